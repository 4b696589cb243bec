/*
 * Offers a fluent builder that appends tracks to an online playlist. Callers set the playlist id
 * and the track ids, then call submit. Submit reads the marketplace and device details, sorts each
 * id into a catalog or library track, and sends one request synchronously through PlaylistService.
 * A playlist-edited metric is logged only after a successful send, and service failures come back
 * as PlaylistException.
 */
package com.amazon.mp3.playlist.service;

import android.content.Context;

import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.library.util.EditPlaylistMetricsLogger;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.util.Log;
import com.amazon.musicplaylist.model.AppendTracksToPlaylistRequest;
import com.amazon.musicplaylist.model.CatalogTrack;
import com.amazon.musicplaylist.model.LibraryTrack;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class Playlists
{
    private static final String TAG = Playlists.class.getSimpleName();

    public static AppendTracksToPlaylistBuilder append(Context context)
    {
        return new AppendTracksToPlaylistBuilder(context);
    }
    
    public static class AppendTracksToPlaylistBuilder
    {
        private final Context mContext;
        
        private String mId;
        /**
         * Must be set before submit, which reads its size and iterates it; a null list fails with
         * NullPointerException.
         */
        private List<String> mTrackAsins;
        
        private AppendTracksToPlaylistBuilder(Context context)
        {
            mContext = context;
        }
        
        public AppendTracksToPlaylistBuilder withId(String id)
        {
            mId = id;
            return this;
        }
        
        public AppendTracksToPlaylistBuilder withTrackAsins(List<String> trackAsins)
        {
            mTrackAsins = trackAsins;
            return this;
        }
        
        public void submit() throws PlaylistException
        {
            // Account details, credentials and the service are looked up on every submit rather
            // than when the builder is created.
            String marketplaceId = AccountDetailUtil.get(mContext).getHomeMarketPlaceId();
            AccountCredentialStorage credentialStorage = AccountCredentialStorage.get(mContext);
            PlaylistService playlistService = PlaylistServiceFactory.create(mContext);
            
            Log.debug(TAG, "Adding %d tracks to playlist %s", mTrackAsins.size(), mId);
            
            // A raw list, because it holds both CatalogTrack and LibraryTrack objects; its
            // capacity matches the number of ids.
            List tracks = new ArrayList<>(mTrackAsins.size());
            for (String trackId : mTrackAsins)
            {
                // IDs that are ASINs are treated as catalog tracks, anything else as library tracks
                boolean isPrimeTrack = PrimePlaylistUtil.isAsin(trackId);
                
                Object track;
                
                // Only catalog tracks carry the home marketplace id; library tracks are sent with
                // their object id alone.
                if (isPrimeTrack)
                {
                    track = CatalogTrack.builder().withAsin(trackId).withMarketplaceId(marketplaceId).build();
                }
                else
                {
                    track = LibraryTrack.builder().withObjectId(trackId).build();
                }
                tracks.add(track);
            }
            
            List<String> featureSet = new ArrayList<String>();
            // Sent because the list built above can mix catalog and library entries in one
            // request.
            featureSet.add("SUPPORT_MIXED_ID_TYPES");
            
            // Device id and type come from stored credentials; the API revision, the version and
            // duplicate rejection are the same for every request.
            AppendTracksToPlaylistRequest request = AppendTracksToPlaylistRequest.builder()
                    .withPlaylistId(mId)
                    .withDeviceId(credentialStorage.getDeviceId())
                    .withDeviceType(credentialStorage.getDeviceType())
                    .withFeatureSet(featureSet)
                    .withTracks(tracks)
                    .withApiRevision(1)
                    .withVersion("1")
                    .withRejectDuplicateTracks(true)
                    .build();
            
            try
            {
                playlistService.appendTracksToPlaylists(request);
            }
            catch (VolleyError e)
            {
                // Only VolleyError is wrapped; runtime exceptions from the call propagate
                // unchanged.
                throw new PlaylistException(e);
            }
            
            // Reached only when the append returned without error, so failed edits send no metric.
            new EditPlaylistMetricsLogger(mContext).sendOnlinePlaylistEdited();
        }
    }
}
