/*
 * Static helpers around playback state and the now-playing screen. They answer questions about
 * what is playing: the collection type, station, video, explicit or side-loaded status, and
 * position in the queue. They also build intents that lead from the current track to its album,
 * its artist or the now-playing screen, and they stop playback and empty the queue. Most queries
 * read the shared sPlaybackController, while sequencer checks go through Playback.getInstance()
 * and its current provider. Clearing sends stop and hide broadcasts, optionally clears the widget,
 * then stops the controller and clears PlayQueueSequencer on a background thread; showing sends
 * the matching show broadcasts.
 */
package com.amazon.mp3.playback.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.cloudqueue.sequencer.FreeTierSequencer;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.item.ItemWrapper;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.LibraryMediaItem;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingManager;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueHelper;
import com.amazon.mp3.library.util.ShopLinkUtil;
import com.amazon.mp3.playback.KatanaNPSBadgeProvider;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.PlaybackAudioQualityToAudioQuality;
import com.amazon.mp3.playback.harley.PlayQueueSequencer;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.CatalogPlaylistTrack;
import com.amazon.mp3.prime.PrimePlaylistTracksTable;
import com.amazon.mp3.store.activity.HTMLStoreActivityFactory;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.extensions.MediaItemExtensions;
import com.amazon.mp3.widget.PlayerWidgetController;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackAudioQuality;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.PlaybackProvider;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.impl.DefaultPlaybackProvider;
import com.amazon.music.media.playback.sequencer.Sequencer;
import com.amazon.music.media.playback.sequencer.impl.StationSequencer;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.voice.VoiceManagerSingleton;

import java.util.Collection;
import java.util.List;

public class NowPlayingUtil
{
    private static final String TAG = NowPlayingUtil.class.getSimpleName();
    /**
     * Kept as a Float, so isSmallScreen unboxes it and widens the int pixel width before
     * comparing; the limit itself is inclusive.
     */
    private static final Float SMALL_SCREEN_THRESHOLD_WIDTH_PIXELS = 720f;
    /**
     * Fetched once when the class loads and shared by most query methods below; clear,
     * isExplicitTrackPlaying and isSideLoadedTrackPlaying look up a controller on each call
     * instead.
     */
    private static final PlaybackController sPlaybackController = PlaybackControllerProvider.getController(ControlSource.APP_UI);

    /**
     * Playback stops on the calling thread, but the queue is cleared later on a background thread,
     * so the queue may still hold items when this method returns.
     */
    public static void clear()
    {
        Log.debug(TAG, "Clearing now playing list");

        PlaybackController playbackController = PlaybackControllerProvider.getController(ControlSource.APP_UI);
        // SOURCE_MODIFIED tells controller listeners that playback stopped because its source
        // changed, not because of an ordinary pause or stop.
        playbackController.stop(ChangeReason.SOURCE_MODIFIED);

        // The sequencer clear is handed to ThreadUtils.runInBackground so the caller, which may be
        // the UI thread, does not wait for it.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                PlayQueueSequencer.getInstance().clear();
            }
        });
    }

    /**
     * Convenience overload that always passes true for the widget flag, so the home-screen widget
     * is cleared as well.
     */
    public static void clearAndFinishNowPlaying(Context context, PlayStateMutationReason reason)
    {
        NowPlayingUtil.clearAndFinishNowPlaying(context, true, reason);
    }

    /**
     * Steps run in a fixed order: a stop broadcast carrying the reason, hide broadcasts for the
     * now-playing activity and the mini player, an optional widget clear, and finally clear(),
     * which stops the controller and empties the queue.
     */
    public static void clearAndFinishNowPlaying(Context context, boolean isWidgetProviderActive, PlayStateMutationReason reason)
    {
        // Stop playback incase it was playing
        Intent stopNowPlayingIntent = new Intent("com.amazon.mp3.playerservicecommand.stop");
        // The mutation reason travels as an intent extra so the receiver of the stop command can
        // tell why playback was stopped.
        stopNowPlayingIntent.putExtra("com.amazon.mp3.playstate_mutation_reason", reason);
        context.sendBroadcast(stopNowPlayingIntent);

        // Hide the nowplaying activity if it was shown
        Intent hideNowPlayingIntent = new Intent("com.amazon.mp3.library.activity.nowplaying.finish");
        context.sendBroadcast(hideNowPlayingIntent);

        // Hide the mini player if it was shown
        Intent hideMiniPlayerIntent = new Intent("com.amazon.mp3.playback.view.miniplayer.hide");
        context.sendBroadcast(hideMiniPlayerIntent);

        // Callers pass false when no widget provider is active, which skips the
        // PlayerWidgetController call.
        if(isWidgetProviderActive)
        {
            PlayerWidgetController.getInstance().clearWidget(context);
        }

        // Empty out the playlist
        clear();
    }

    /**
     * Stop and clear the now playing if the given collection is the one currently playing
     * @param uri to clear
     */
    public static void clearCollection(Context context, Uri uri, PlayStateMutationReason reason)
    {
        // The current URI may be null; uri.equals(null) is then false and nothing is cleared. The
        // uri argument itself must not be null.
        Uri npUri = NowPlayingManager.getInstance().getCurrentUri();

        if (uri.equals(npUri))
        {
            clearAndFinishNowPlaying(context, reason);
        }
    }

    /**
     * Returns null when nothing is playing, so callers must check the result before starting an
     * activity with it.
     */
    public static Intent getAlbumDetailIntent(Context context)
    {
        MediaItem item = sPlaybackController.getCurrentMediaItem();
        if (item == null)
        {
            return null;
        }

        // Pre-widevine tracks are sent with the cirrus source so the correct album uri is built
        String source;
        // The "cirrus" source overrides the item's own source for pre-Widevine library items, as
        // the existing comment explains; all other items use the source that MediaItemHelper
        // reports.
        if (item instanceof LibraryMediaItem && ((LibraryMediaItem) item).isPreWidevine())
        {
            source = "cirrus";
        }
        else
        {
            source = MediaItemHelper.getSource(item);
        }

        String albumName = item.getAlbumName();
        String albumAsin = MediaItemHelper.getAlbumAsin(item);
        long albumId = MediaItemHelper.getAlbumId(item);

        // A non-positive album id is treated as unknown, and an id is derived from the album ASIN
        // and name so the album content URI can still be built.
        if (albumId <= 0)
        {
            albumId = IdGenerator.generateAlbumId(albumAsin, albumName);
        }

        Intent intent = LibraryActivityFactory.getIntentForContentUri(context, MediaProvider.Albums.getContentUri(source, albumId));
        intent.putExtra("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
        // The source goes into the extras as well as into the content URI, so the album screen
        // receives it both ways.
        intent.putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", source);

        return intent;
    }

    /**
     * column names the column of the current track's row that holds the artist id, for example
     * MediaStore.Audio.Media.ARTIST_ID. The query projects only that column and reads a long from
     * the cursor. With no current track, id stays at the -1 sentinel and null is returned. If the
     * row yields 42, the result is the artist URI with id 42 in the same source as the track URI.
     */
    public static Uri getArtistContentUri(String column)
    {
        Uri contentUri = null;
        long id = -1;

        Uri trackUri = getTrackContentUri();
        if (trackUri != null)
        {
            Cursor cursor = AmazonApplication.getContext().getContentResolver().query(trackUri, new String[] { column }, null, null, null);
            id = DbUtil.longFromCursor(cursor);
        }

        if (id != -1)
        {
            // The source comes from the track URI so the artist is looked up in the same library
            // source as the playing track.
            contentUri = MediaProvider.Artists.getContentUri(MediaProvider.getSource(trackUri), id);
        }

        return contentUri;
    }

    public static Intent getArtistExploreIntent(Context context)
    {
        String artistName = getArtistName();
        // For a blacklisted artist name, the generic store start page is returned instead of an
        // artist explore page.
        if (ShopLinkUtil.isArtistBlacklisted(artistName))
        {
            return HTMLStoreActivityFactory.getStartIntent(context);
        }

        Uri artist = NowPlayingUtil.getArtistContentUri(MediaStore.Audio.Media.ARTIST_ID);
        // When no artist URI could be resolved, the id stays null and is passed on as null along
        // with the artist name.
        String id = (artist == null) ? null : String.valueOf(MediaProvider.Artists.getArtistId(artist));
        return ShopLinkUtil.getArtistExploreIntent(context, id, artistName, ItemWrapper.ItemType.ARTIST);
    }

    /**
     * Returns null when nothing is playing, unlike getTrackString, which returns an empty string.
     */
    public static String getArtistName()
    {
        String artistName;
        MediaItem mediaItem = sPlaybackController.getCurrentMediaItem();

        if (mediaItem != null)
        {
            artistName = mediaItem.getArtistName();
        }
        else
        {
            artistName = null;
        }

        return artistName;
    }

    /**
     * Get the playback audio quality for the currently playing track.
     * @param res The resource to use for string lookup.
     * @return The string for the current playback quality.
     */
    public static String getCurrentQualityBadgeTitle(Resources res)
    {
        // The checks run in a fixed order and the first match wins. If the quality matches none of
        // the five, null is returned, so callers must handle a missing title.
        PlaybackAudioQualityToAudioQuality playbackAudioQualityToAudioQuality = new PlaybackAudioQualityToAudioQuality();
        PlaybackAudioQuality quality = KatanaNPSBadgeProvider.getCurrentPlaybackAudioQuality();
        if (playbackAudioQualityToAudioQuality.isHD(quality))
        {
            return res.getString(R.string.dmusic_nerd_stats_hd_quality);
        }
        else if (playbackAudioQualityToAudioQuality.isUHD(quality))
        {
            return res.getString(R.string.dmusic_nerd_stats_ultra_hd_quality);
        }
        else if (playbackAudioQualityToAudioQuality.isAtmos(quality))
        {
            return res.getString(R.string.dmusic_nerd_stats_dolby_atmos_quality);
        }
        else if (playbackAudioQualityToAudioQuality.isRa360(quality))
        {
            return res.getString(R.string.dmusic_nerd_stats_360_quality);
        }
        else if (playbackAudioQualityToAudioQuality.isStandard(quality))
        {
            return res.getString(R.string.dmusic_nps_audio_quality_badge_sd_text);
        }
        else
        {
            return null;
        }
    }

    /**
     * songId is stored under the track-position key and selection under the sort-order key, so the
     * receiving screen reads them under those names.
     */
    public static Intent getNowPlayingIntent(Uri collection, String selection, int songId, FragmentActivity activity)
    {
        Intent intent = LibraryActivityFactory.getIntentForContentUri(activity, MediaProvider.NowPlaying.CONTENT_URI);

        intent.putExtra("com.amazon.mp3.library.EXTRA_COLLECTION_URI", collection);
        intent.putExtra("com.amazon.mp3.library.EXTRA_COLLECTION_SORT_ORDER", selection);

        intent.putExtra("com.amazon.mp3.library.EXTRA_TRACK_POSITION", songId);

        return intent;
    }

    /**
     * Reads the track from NowPlayingManager rather than from the playback controller's media
     * item, and returns null when there is no current track.
     */
    public static Uri getTrackContentUri()
    {
        NowPlayingManager nowPlayingManager = NowPlayingManager.getInstance();
        MusicTrack currentTrack = nowPlayingManager.getCurrentTrack();

        if (currentTrack == null)
        {
            return null;
        }

        return getTrackContentUri(currentTrack);
    }

    /**
     * Falls back to a "cirrus" track URI built from the LUID when the track has no content URI.
     * The result is null only when both are missing.
     */
    private static Uri getTrackContentUri(MusicTrack track)
    {
        Uri contentUri = track.getContentUri();

        if (contentUri == null && track.getLuid() != null)
        {
            contentUri = MediaProvider.Tracks.getContentUri("cirrus",
                                                            track.getLuid());
        }

        return contentUri;
    }

    /**
     * Returns an empty string rather than null when nothing is playing, so callers can show the
     * result directly.
     */
    public static String getTrackString()
    {
        String trackName;
        MediaItem mediaItem = sPlaybackController.getCurrentMediaItem();

        if (mediaItem != null)
        {
            trackName = mediaItem.getName();
        }
        else
        {
            trackName = "";
        }

        return trackName;
    }

    public static boolean isDownloaded(MediaItem item)
    {
        return false;
    }

    /**
     * Each link of the chain is null-checked, so a missing item or missing access info yields
     * false instead of throwing.
     */
    public static boolean isExplicitTrackPlaying()
    {
        MediaItem mediaItem = PlaybackControllerProvider
                .getController(ControlSource.APP_UI)
                .getCurrentMediaItem();
        return mediaItem != null && mediaItem.getMediaAccessInfo() != null && mediaItem.getMediaAccessInfo().isExplicit();
    }

    /**
     * Like the other collection-type checks here, this returns false when there is no collection
     * info or no type.
     */
    public static boolean isGoldenPlaylistPlaying()
    {
        MediaCollectionInfo info = sPlaybackController.getMediaCollectionInfo();
        return info != null && info.getType() != null && info.getType().equals(MediaCollectionType.GOLDEN_PLAYLIST);
    }

    /**
     * Compares the media item by reference, so an equal but distinct instance counts as a change.
     * For example, the same item with shouldBePlaying true while playback is paused returns true.
     */
    public static boolean isPlayingChanged(MediaItem mediaItem, boolean shouldBePlaying)
    {
        MediaItem nowPlaying = sPlaybackController.getCurrentMediaItem();
        boolean nowShouldBePlaying = sPlaybackController.getPlayStatus().shouldBePlaying();

        return (nowPlaying != mediaItem || nowShouldBePlaying != shouldBePlaying);
    }

    public static boolean isPrimeOrAMUStationPlaying()
    {
        MediaCollectionInfo info = sPlaybackController.getMediaCollectionInfo();
        return info != null && info.getType() != null && (info.getType().equals(MediaCollectionType.UNLIMITED_STATION)
                || info.getType().equals(MediaCollectionType.PRIME_STATION));
    }

    /**
     * Matches only the seeded station types, including the AMF seed. Unseeded stations are handled
     * by isPrimeOrAMUStationPlaying and isAMFStationPlaying.
     */
    public static boolean isSFAStationPlaying()
    {
        MediaCollectionInfo info = sPlaybackController.getMediaCollectionInfo();
        return info != null && info.getType() != null && (info.getType().equals(MediaCollectionType.UNLIMITED_STATION_SEED)
                || info
                .getType().equals(MediaCollectionType.PRIME_STATION_SEED) || info.getType()
                .equals(MediaCollectionType.AMF_STATION_SEED));
    }

    public static boolean isSideLoadedTrackPlaying()
    {
        boolean isLocalFile = false;
        MediaItem item = Playback.getInstance().getPlaybackController(ControlSource.APP_UI).getCurrentMediaItem();
        if (item != null)
        {
            String source = MediaItemHelper.getSource(item);
            String asin = MediaItemHelper.getAsin(item);
            // A track counts as side-loaded only when its source is "cirrus-local" and it has no
            // ASIN; a local copy of a catalog track carries an ASIN and returns false.
            if (source.equals("cirrus-local") && (asin == null))
            {
                isLocalFile = true;
            }
        }
        return isLocalFile;
    }

    /**
     * Returns true if the screen width is at most 720 pixels.
     */
    public static boolean isSmallScreen(Context context)
    {
        // For example, a width of 720 returns true and 1080 returns false.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return (screenWidth <= SMALL_SCREEN_THRESHOLD_WIDTH_PIXELS);
    }

    public static boolean isStationPlaying()
    {
        boolean isStationPlaying = false;

        // With cloud-queue playback enabled, the answer depends on the sequencer's class. A
        // StationSequencer always counts; a FreeTierSequencer counts only in station playback; a
        // CloudQueueSequencer counts during online interaction. Any other sequencer gives false.
        if (AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled())
        {
            Playback playback = Playback.getInstance();
            // In this branch the provider is cast to SequencerPlaybackProvider without an
            // instanceof check.
            SequencerPlaybackProvider playbackProvider = (SequencerPlaybackProvider)playback.getPlaybackProvider();
            if (playbackProvider.getSequencer() instanceof StationSequencer)
            {
                isStationPlaying = true;
            }
            else if (playbackProvider.getSequencer() instanceof FreeTierSequencer
                    && ((FreeTierSequencer)playbackProvider.getSequencer()).isStationPlayback())
            {
                isStationPlaying = true;
            }
            else if (playbackProvider.getSequencer() instanceof CloudQueueSequencer)
            {
                CloudQueueSequencer cloudQueueSequencer = (CloudQueueSequencer)playbackProvider.getSequencer();
                isStationPlaying = cloudQueueSequencer.isOnlineInteraction();
            }
        }
        else
        {
            // Without cloud-queue playback, the collection type decides, and only the four prime
            // and unlimited station types, seeded or not, match.
            MediaCollectionInfo info = sPlaybackController.getMediaCollectionInfo();
            isStationPlaying = info != null && info.getType() != null && (info.getType().equals(MediaCollectionType.PRIME_STATION)
                    || info.getType().equals(MediaCollectionType.UNLIMITED_STATION)
                    || info.getType().equals(MediaCollectionType.UNLIMITED_STATION_SEED)
                    || info.getType().equals(MediaCollectionType.PRIME_STATION_SEED));
        }

        return isStationPlaying;
    }

    public static boolean isUserPlaylistPlaying()
    {
        MediaCollectionInfo info = sPlaybackController.getMediaCollectionInfo();
        return info != null && info.getType() != null && (info.getType().equals(MediaCollectionType.USER_PLAYLIST));
    }

    public static boolean isAlexaPlaying()
    {
        Playback playback = Playback.getInstance();

        // Only a sequencer-based provider carries the collection info this check needs; any other
        // provider returns false.
        if (!(playback.getPlaybackProvider() instanceof SequencerPlaybackProvider))
        {
            return false;
        }

        SequencerPlaybackProvider sequencerPlaybackProvider = (SequencerPlaybackProvider)playback.getPlaybackProvider();
        if (sequencerPlaybackProvider == null || sequencerPlaybackProvider.getSequencer() == null)
        {
            return false;
        }
        if (sequencerPlaybackProvider == null || sequencerPlaybackProvider.getSequencer() == null || sequencerPlaybackProvider.getSequencer()
                .getMediaCollectionInfo() == null)
        {
            return false;
        }
        // Both the id object and its string must be present, because the string is parsed as a URI
        // below.
        if (sequencerPlaybackProvider.getSequencer().getMediaCollectionInfo().getId() == null || sequencerPlaybackProvider.getSequencer()
                .getMediaCollectionInfo().getId().getId() == null)
        {
            return false;
        }

        Uri alexaUri = Uri.parse(sequencerPlaybackProvider.getSequencer().getMediaCollectionInfo().getId().getId());
        // 35 is the uri match code of the Alexa queue
        if (DefaultUriMatcher.match(alexaUri) == 35 && VoiceManagerSingleton.isInitialized())
        {
            return true;
        }
        return false;
    }

    /**
     * Handles only prime playlist URIs and track URIs; any other URI returns false.
     */
    public static boolean isVideoContent(Uri uri)
    {
        if (MediaProvider.PrimePlaylists.isPrimePlaylist(uri))
        {
            CatalogPlaylist primePlaylist = AmazonApplication.getLibraryItemFactory().getPrimePlaylist(uri);
            if (primePlaylist != null)
            {
                Collection<CatalogPlaylistTrack> catalogPlaylistTracks = primePlaylist.getTracks();
                // Only the first track's asset type is checked, so a playlist whose first entry is
                // a video counts as video content. An empty playlist returns false.
                if (catalogPlaylistTracks.size() != 0
                        && PrimePlaylistTracksTable.AssetType.VIDEO.equals(catalogPlaylistTracks.iterator().next().getAssetType()))
                {
                    return true;
                }
            }
        }
        else if (MediaProvider.Tracks.isTrack(uri))
        {
            MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(uri);
            // A URI that the library factory cannot resolve to a track returns false.
            if (track != null && PrimePlaylistTracksTable.AssetType.VIDEO.equals(track.getAssetType()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Decided by the collection's primary type, MPQS, not by its MediaCollectionType.
     */
    public static boolean isCloudqueuePlaying(){
        MediaCollectionInfo info = sPlaybackController.getMediaCollectionInfo();
        return info != null && info.getPrimaryType() != null
                && info.getPrimaryType().equals(MediaCollectionId.Type.MPQS);
    }

    public static boolean isVideoPresentInPlayQueue(Context context)
    {
        NowPlayingQueueHelper queueHelper = new NowPlayingQueueHelper(context);
        // try-with-resources closes the cursor even when the loop returns early on the first
        // video.
        try (Cursor cursor = queueHelper.queryNowPlayingTracks(null, ""))
        {
            // The scan stops at the first video row; an empty queue returns false.
            while (cursor.moveToNext())
            {
                MusicTrack theTrack = AmazonApplication.getLibraryItemFactory().getTrack(cursor);
                if (PrimePlaylistTracksTable.AssetType.VIDEO == theTrack.getAssetType())
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any FreeTierSequencer counts here, whether or not it is in station playback, unlike the
     * FreeTierSequencer branch of isStationPlaying.
     */
    public static boolean isCloudStationPlaying()
    {
        Playback playback = Playback.getInstance();
        if (!(playback.getPlaybackProvider() instanceof SequencerPlaybackProvider))
        {
            return false;
        }

        SequencerPlaybackProvider sequencerPlaybackProvider = (SequencerPlaybackProvider)playback.getPlaybackProvider();
        if (sequencerPlaybackProvider.getSequencer() instanceof FreeTierSequencer)
        {
            return true;
        }
        return false;
    }

    public static boolean isAMFStationPlaying()
    {
        MediaCollectionInfo info = sPlaybackController.getMediaCollectionInfo();
        return info != null && info.getType() != null && (info.getType().equals(MediaCollectionType.AMF_STATION));
    }

    /**
     * The queue is at its start when the sequencer reports no previous item. For example, a null
     * or empty list returns true, while one previous item returns false.
     */
    public static boolean isStartOfPlayQueue()
    {
        PlaybackProvider playbackProvider = Playback.getInstance().getPlaybackProvider();
        // Providers other than DefaultPlaybackProvider have no sequencer to ask here, so they
        // return false.
        if (playbackProvider instanceof DefaultPlaybackProvider)
        {
            Sequencer sequencer = ((DefaultPlaybackProvider)playbackProvider).getSequencer();
            List<MediaItem> previousItems = sequencer.getPreviousMediaItems(1);
            return previousItems != null && !previousItems.isEmpty() ? false : true;
        }

        return false;
    }

    /**
     * nextItem chooses the direction: true looks one item ahead and false one item back. A missing
     * neighbour returns false.
     */
    public static boolean isAdjacentItemVideo(boolean nextItem)
    {
        PlaybackProvider playbackProvider = Playback.getInstance().getPlaybackProvider();
        if (playbackProvider instanceof DefaultPlaybackProvider)
        {
            Sequencer sequencer = ((DefaultPlaybackProvider)playbackProvider).getSequencer();
            List<MediaItem> upcomingMediaItems = nextItem ? sequencer.getUpcomingMediaItems(1)
                                                          : sequencer.getPreviousMediaItems(1);
            return upcomingMediaItems != null && !upcomingMediaItems.isEmpty() && MediaItemExtensions
                    .isVideo(upcomingMediaItems.get(0));
        }
        return false;
    }

    public static boolean isVideoPlaying()
    {
        return MediaItemExtensions.isVideo(Playback.getInstance().getPlaybackController(ControlSource.APP_UI).getCurrentMediaItem());
    }

    /**
     * Counterpart to the hide broadcasts in clearAndFinishNowPlaying; the two broadcasts are sent
     * one after the other.
     */
    public static void showNowPlaying(Context context)
    {
        // Show the now playing view
        context.sendBroadcast(new Intent("com.amazon.mp3.library.activity.nowplaying.show"));

        // Show the mini player
        context.sendBroadcast(new Intent("com.amazon.mp3.playback.view.miniplayer.show"));
    }
}
