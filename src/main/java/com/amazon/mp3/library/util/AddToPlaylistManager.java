package com.amazon.mp3.library.util;

import android.content.Context;
import android.net.Uri;

import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;

/**
 * Chooses whether a track is added to a playlist by ASIN or by LUID and hands the work to an
 * asynchronous task; results reach the listener passed in.
 */
public class AddToPlaylistManager {

    private static final String TAG = AddToPlaylistManager.class.getSimpleName();

    private final Context mContext;
    private final AddToPlaylistListener mListener;

    public enum ErrorReason {
        ITEM_ALREADY_IN_PLAYLIST,
        MAX_PLAYLIST_SIZE_REACHED
    }

    public interface AddToPlaylistListener {
        public void onSuccess();
        public void onError(ErrorReason error);
    }

    /**
     * The listener is passed on to every task started by this manager, so it must stay valid until
     * the task reports back.
     */
    public AddToPlaylistManager(Context context, AddToPlaylistListener listener) {
        mContext = context;
        mListener = listener;
    }

    private void addToPlaylistByLuid(Uri playlist, Uri track) {
        new AddToPlaylistByLuidTask(mContext,
                playlist, track, mListener).execute();
    }

    private void addtoPlaylistByAsin(Uri playlist, Uri track) {
        new AddToPlaylistByAsinTask(mContext,
                playlist, track, mListener).execute();
    }

    /**
     * Performs the operation of adding a track to the end of a playlist.
     * @param playlist the URI of the playlist where a track must be added.
     * @param track the URI of the track that should be added to playlist.
     * The track can be AsinUri or LuidUri type.
     */
    public void addToPlaylist(Uri playlist, Uri track){
        // Only a playlist whose source is "cirrus" can take the ASIN path; all other sources
        // always add by LUID.
        final boolean isCirrusPlaylist = "cirrus".equals(
                MediaProvider.getSource(playlist));
        final boolean isAdditionalPrimeTrack = CirrusDatabase.Tracks.isPrimeAdditionalTrack(track);
        final boolean isCatalogTrackInPlaylist = CirrusDatabase.Tracks
                .isCatalogTrackInPlaylist(track);
        final boolean isPrimeAsinLuidTrack = CirrusDatabase.Tracks.isPrimeAsinLuidTrack(track);
        // Both album checks query through the context, so this method reads data on the calling
        // thread before a task is started.
        final boolean isAsinOnlyTrackUri = MediaProvider.Albums.Tracks.isAllAsinTracksAlbum(mContext,track);
        final boolean isLuidOnlyTrackUri = MediaProvider.Albums.Tracks.isAllLuidTracksAlbum(mContext,track);

        // Tracks added to a Cirrus playlist are added by ASIN when they are prime, catalog or
        // ASIN-only tracks, unless they are LUID-only tracks; everything else is added by LUID.
        if (isCirrusPlaylist && (isAdditionalPrimeTrack || isCatalogTrackInPlaylist ||
                isPrimeAsinLuidTrack || isAsinOnlyTrackUri) &&
                !isLuidOnlyTrackUri) {
            addtoPlaylistByAsin(playlist, track);
        } else {
            addToPlaylistByLuid(playlist,track);
        }
    }

}
