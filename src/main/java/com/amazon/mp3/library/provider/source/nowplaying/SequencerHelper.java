package com.amazon.mp3.library.provider.source.nowplaying;

import android.net.Uri;

import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.service.metrics.mts.SelectionSourceHelper;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.media.playback.util.ObjectUtils;
import com.amazon.music.media.playback.util.StringUtils;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;
import com.amazon.music.metrics.mts.event.types.SelectionSourceType;

public class SequencerHelper
{
    /**
     * Sentinel passed as albumId when there is no album; only a value different from this adds a
     * CUSTOM id to the collection info.
     */
    public static long NO_ALBUMID_AVAILABLE = -2;

    /**
     * Builds eligibility for a source type. Every branch passes !deviceRegistered and
     * deviceRegistered in the third and fourth slots, so exactly one of them is set.
     */
    public static MediaAccessInfo getMediaAccessInfo(SelectionSourceType selectionSourceType, boolean deviceRegistered)
    {
        switch (selectionSourceType) {
            case PRIME_PLAYLIST:
            case PRIME_STATION:
            case PRIME_STATION_SEED:
                // Prime playlists and stations differ from the default only in the fifth flag,
                // which is false here.
                return MediaAccessInfo.forEligibility(false, true, !deviceRegistered, deviceRegistered, false,
                        true, true, true, false);
            case UNLIMITED_PLAYLIST:
            case UNLIMITED_STATION:
            case UNLIMITED_STATION_SEED:
                // Unlimited sources also clear the sixth and seventh flags, so they are the most
                // restricted of the three branches.
                return MediaAccessInfo.forEligibility(false, true, !deviceRegistered, deviceRegistered, false,
                        false, false, true, false);
            default:
                return MediaAccessInfo.forEligibility(false, true, !deviceRegistered, deviceRegistered, true,
                        true, true, true, false);
        }
    }

    /**
     * Any source type not listed, including null-free unknown values, maps to SONGS.
     */
    public static MediaCollectionType getMediaCollectionType(SelectionSourceType selectionSourceType)
    {
        switch(selectionSourceType)
        {
            case ALBUM:
                return MediaCollectionType.ALBUM;
            case AUTO_PLAYLIST:
                return MediaCollectionType.AUTO_PLAYLIST;
            case GENRE:
                return MediaCollectionType.GENRE;
            case ARTIST:
                return MediaCollectionType.ARTIST;
            case GOLDEN_PLAYLIST:
                return MediaCollectionType.GOLDEN_PLAYLIST;
            case SHARED_PLAYLIST:
                return MediaCollectionType.SHARED_PLAYLIST;
            case USER_PLAYLIST:
                return MediaCollectionType.USER_PLAYLIST;
            case PRIME_STATION:
                return MediaCollectionType.PRIME_STATION;
            case PRIME_PLAYLIST:
                return MediaCollectionType.PRIME_PLAYLIST;
            case PRIME_STATION_SEED:
                return MediaCollectionType.PRIME_STATION_SEED;
            case UNLIMITED_PLAYLIST:
                return MediaCollectionType.UNLIMITED_PLAYLIST;
            case UNLIMITED_STATION:
                return MediaCollectionType.UNLIMITED_STATION;
            case UNLIMITED_STATION_SEED:
                return MediaCollectionType.UNLIMITED_STATION_SEED;
            default:
                return MediaCollectionType.SONGS;
        }

    }

    /**
     * Creates a base media collection info.
     * @param sourceProvider The source track provider.
     * @param currentCollectionInfo The current collection info, if it exists.
     * @param sourceUri The source uri to use to create a new collection info.
     * @param refInfo The reference info of the current track.
     * @param trackInfo The track info of the current track.
     * @param albumId The albumId.
     * @return Returns a base media collection info.
     */
    public static MediaCollectionInfo updateMediaCollectionInfo(TrackProvider sourceProvider, MediaCollectionInfo currentCollectionInfo, Uri sourceUri,
            String refInfo, String trackInfo, long albumId)
    {
        MediaCollectionInfo collectionInfo;
        String sourceCollectionName = sourceProvider.getCollectionName();
        String selectionSourceIdTemp = null;

        // May return null; the later steps then keep whatever the current collection info held.
        SelectionSourceInfo mtsSelectionSourceInfo =
                SelectionSourceHelper.getSelectionSourceInfo(sourceProvider.getUri(), refInfo, trackInfo, sourceCollectionName);

        MediaCollectionType type = null;
        MediaAccessInfo mediaAccess = null;
        MediaCollectionId mediaCollectionId = null;

        // Use the information in the old mediaCollectionInfo object to create the new one.
        if (currentCollectionInfo != null) {
            type = currentCollectionInfo.getType();
            mediaAccess = currentCollectionInfo.getMediaAccessInfo();
            mediaCollectionId = currentCollectionInfo.getId();
        }

        // If the mediaCollectionId is not set by the source track provider, just create a LIBRARY_COLLECTION id type with
        // the colleciton URI here
        if (mediaCollectionId == null) {
            // Falls back to the source URI as a LIBRARY_COLLECTION id, so mediaCollectionId is
            // never null past this point and sourceUri must not be null.
            mediaCollectionId = new MediaCollectionId(MediaCollectionId.Type.LIBRARY_COLLECTION, sourceUri.toString());
        }

        // If we have a valid mts Music MTS SelectionSourceInfo, replace the old info.
        if (mtsSelectionSourceInfo != null) {
            // Type and access from the existing info win; they are derived from the source type
            // only when either is missing, and then both are replaced together.
            if (type == null || mediaAccess == null) {
                type =  SequencerHelper.getMediaCollectionType(mtsSelectionSourceInfo.getSelectionSourceType());
                mediaAccess = SequencerHelper.getMediaAccessInfo(mtsSelectionSourceInfo.getSelectionSourceType(), true);
            }
            selectionSourceIdTemp = mtsSelectionSourceInfo.getSelectionSourceId();
        }

        // type and mediaAccess may still be null here when there is neither current info nor
        // selection source info.
        collectionInfo = new MediaCollectionInfo(sourceCollectionName, null, mediaCollectionId, type, mediaAccess);

        // In some paths we are not able to get a SelectionSourceId from MTS,
        // therefore, we want to make sure that if collection type is not LIBRARY_COLLECTION, we don't overwrite the
        // MediaCollectionId with LIBRARY_COLLECTION id, since that's not the correct Id to associate.
        if (mtsSelectionSourceInfo != null && (mediaCollectionId.getType() == MediaCollectionId.Type.LIBRARY_COLLECTION
                || type == MediaCollectionType.SONGS || !StringUtils.isEmpty(selectionSourceIdTemp))
                && !ObjectUtils.equal(selectionSourceIdTemp, mediaCollectionId.getId())) {
            // A null selection source id is stored as an empty string. The id is skipped when it
            // equals the collection id already present, which avoids a duplicate.
            collectionInfo.addId(new MediaCollectionId(MediaCollectionId.Type.SELECTION_SOURCE_ID, StringUtils.nullToEmpty(selectionSourceIdTemp)));
        }

        if (albumId != NO_ALBUMID_AVAILABLE) {
            collectionInfo.addId(new MediaCollectionId(MediaCollectionId.Type.CUSTOM, String.valueOf(albumId)));
        }
        return collectionInfo;
    }

    /**
     * All conditions must hold: a non-empty queue, no station, Alexa or cloud station playback,
     * casting support for the queue and the feature gate on.
     */
    public static boolean canModifyQueue()
    {
        return PlaybackControllerProvider.getController(ControlSource.APP_UI).getCurrentQueue().size() > 0
                && !NowPlayingUtil.isStationPlaying()
                && !NowPlayingUtil.isAlexaPlaying() && !NowPlayingUtil.isCloudStationPlaying()
                && CastingUtil.isPlayQueueSupported() && Feature.context_menu_play_queue.isEnabled();
    }
}
