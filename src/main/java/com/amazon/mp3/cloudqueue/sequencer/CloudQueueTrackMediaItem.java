/*
 * Adapts a cloud-queue song entity into a playable media item. The entity decides the item's
 * access rules and its capability checks. It is also the single source of the track's rating. The
 * constructor adds artist and album collections when their names are present. It registers the
 * track ID as a second item ID and takes the session ID from the metrics context. Display, rate,
 * seek and capability queries all go back to the entity's per-action capabilities. setRating
 * converts between integer rating codes and Rating values, asks the rating manager to apply the
 * change, and notifies the listener only if the stored rating actually changed.
 */
package com.amazon.mp3.cloudqueue.sequencer;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.mp3.cloudqueue.PlaybackActionCapability;
import com.amazon.mp3.cloudqueue.RateTrackManager;
import com.amazon.mp3.cloudqueue.Rating;
import com.amazon.mp3.cloudqueue.model.SongEntity;
import com.amazon.music.ContentAccessType;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.MediaLinkProvider;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.media.playback.ratings.RatingsProvider;
import com.amazon.music.media.playback.util.StringUtils;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CloudQueueTrackMediaItem extends MediaItem implements PlaybackActionCapabilityQueryable, PlaybackControlVisibilityQueryable {

    private final Uri albumArtUri;
    private final SongEntity trackItem;
    private final RateTrackManager rateTrackManager;
    private final RatingsProvider.OnRatingsChangedListener listener;

    public CloudQueueTrackMediaItem(@NonNull SongEntity trackItem,
                                    @NonNull RateTrackManager rateTrackManager,
                                    @NonNull MediaCollectionInfo mediaCollectionInfo,
                                    @NonNull RatingsProvider.OnRatingsChangedListener listener,
                                    @NonNull MediaLinkProvider linkProvider,
                                    @NonNull ImageUriProvider imageUriProvider,
                                    @NonNull PlaybackPageType pageType) {
        // The duration is converted from seconds to milliseconds. Castability requires the CASTING
        // capability's action status to be 0.
        super(
                new MediaItemId(MediaItemId.Type.ASIN, trackItem.getAsin()),
                trackItem.getTitle(),
                TimeUnit.SECONDS.toMillis(trackItem.getTrackDuration().longValue()),
                getMediaType(trackItem),
                new MediaAccessInfo.Builder()
                        .withAvailableOffline(false)
                        .withAllowedOnline(true)
                        .withCastable(trackItem.getPlaybackActionCapability("CASTING").getActionStatus() == 0)
                        .withExplicit(trackItem.isExplicit())
                        .withContentAccessType(getContentAccessType(trackItem))
                        .build(),
                null,
                linkProvider,
                imageUriProvider,
                pageType,
                false,
                mediaCollectionInfo
        );

        String artistName = trackItem.getArtistName();
        if (!StringUtils.isEmpty(artistName)) {
            // A collection is added only when the name is non-empty. A missing ASIN still adds the
            // collection, but with a null page ID.
            MediaCollectionId pageId = StringUtils.isEmpty(trackItem.getTrackArtistAsin()) ? null : new MediaCollectionId(MediaCollectionId.Type.ASIN, trackItem.getTrackArtistAsin());
            addMediaCollectionInfo(new MediaCollectionInfo(artistName, null, pageId, MediaCollectionType.ARTIST, getMediaAccessInfo()));
        }

        final String albumName = trackItem.getAlbumTitle();
        if (!StringUtils.isEmpty(albumName)) {
            MediaCollectionId pageId = StringUtils.isEmpty(trackItem.getAlbumAsin()) ? null : new MediaCollectionId(MediaCollectionId.Type.ASIN, trackItem.getAlbumAsin());
            addMediaCollectionInfo(new MediaCollectionInfo(albumName, null, pageId, MediaCollectionType.ALBUM, getMediaAccessInfo()));
        }

        // Adds an MPQS-type ID built from the track ID alongside the ASIN ID given to the
        // superclass.
        addMediaItemId(new MediaItemId(MediaItemId.Type.MPQS, trackItem.getTrackId()));

        // Parsed once and reused by all three image getters, whatever size is requested.
        albumArtUri = Uri.parse(trackItem.getAlbumArtImageUrl());

        this.trackItem = trackItem;
        this.rateTrackManager = rateTrackManager;
        this.listener = listener;

        Map<String, String> metricsContext = trackItem.getMetricsContext();
        setMetricsContext(metricsContext);
        if (metricsContext != null) {
            // Only set when a metrics context exists. A missing key passes null on.
            setSessionId(metricsContext.get("selectionSourceSessionId"));
        }
    }

    @Nullable
    private static ContentAccessType getContentAccessType(@NonNull SongEntity trackItem) {
        if (trackItem.isNightWing()) {
            return ContentAccessType.NIGHTWING;
        } else if (trackItem.isPrime()) {
            return ContentAccessType.PRIME;
        } else if (trackItem.isMusicSubscription()) {
            return ContentAccessType.HAWKFIRE;
        } else {
            // A null here pairs with Type.UNAVAILABLE from getMediaType.
            return null; 
        }
    }

    @NonNull
    private static Type getMediaType(@NonNull SongEntity trackItem) {
        if (trackItem.isNightWing()) {
            return Type.NIGHTWING_CONTENT;
        } else if (trackItem.isPrime()) {
            return Type.PRIME_CONTENT;
        } else if (trackItem.isMusicSubscription()) {
            return Type.UNLIMITED_CONTENT;
        } else {
            return Type.UNAVAILABLE;
        }
    }

    /**
     * Maps THUMBS_DOWN to 2, THUMBS_UP to 1 and NEUTRAL to 0. Any other Rating leaves the -1
     * default.
     */
    private static int fromStationRating(@NonNull Rating rating) {
        int ratingCode = -1;
        switch (rating) {
            case THUMBS_DOWN:
                ratingCode = 2;
                break;
            case THUMBS_UP:
                ratingCode = 1;
                break;
            case NEUTRAL:
                ratingCode = 0;
        }
        return ratingCode;
    }

    /**
     * Inverse of fromStationRating for 1 and 2. Every other code, including -1 and 0, becomes
     * NEUTRAL.
     */
    private static Rating toStationRating(int extratoneRating) {
        switch (extratoneRating) {
            case 2:
                return Rating.THUMBS_DOWN;
            case 1:
                return Rating.THUMBS_UP;
            default:
                return Rating.NEUTRAL;
        }
    }

    @Override
    public boolean canDisplay(@NonNull String displayAction) {
        PlaybackActionCapability displayCtrl = trackItem.getPlaybackActionCapability(displayAction);
        return displayCtrl != null
                ? displayCtrl.canDisplay()
                : false;
    }

    @Override
    public boolean canRate() {
        // Any status other than 1 allows rating.
        return trackItem.getPlaybackActionCapability("RATE_TRACK").getActionStatus() != 1;
    }

    @Override
    public boolean canSeek() {
        // True if either scrub direction has a status other than 1, so blocking only one direction
        // still leaves seeking on.
        return trackItem.getPlaybackActionCapability("SCRUB_BACKWARD").getActionStatus() != 1 || trackItem.getPlaybackActionCapability("SCRUB_FORWARD").getActionStatus() != 1;
    }

    @Override
    public Uri getAlbumImageUri(int width, int height) {
        return albumArtUri;
    }

    @Override
    public Uri getArtistImageUri(int width, int height) {
        return albumArtUri;
    }

    @Override
    public Uri getMediaItemImageUri(int width, int height) {
        return albumArtUri;
    }

    @Nullable
    @Override
    public PlaybackActionCapability getPlaybackActionCapability(@NonNull String actionName) {
        return trackItem.getPlaybackActionCapability(actionName);
    }

    @Override
    public int getRating() {
        return fromStationRating(trackItem.getTrackRating());
    }

    /**
     * For example, with the current rating NEUTRAL and rating set to 1, the code becomes
     * THUMBS_UP, the rating manager applies it, and the listener receives (0, 1). A code such as 5
     * maps to NEUTRAL, so when the current rating is already NEUTRAL nothing is done.
     */
    @Override
    public void setRating(int rating, long flags) {
        Rating currentRating = trackItem.getTrackRating();
        Rating transformedRating = toStationRating(rating);
        if (currentRating != transformedRating) {
            updateLikeStateFromRating(rating);
            rateTrackManager.rateTrack(trackItem.getTrackId(), null, trackItem.changeTrackRating(transformedRating), (int) flags);

            // The rating is read again after the request, so the listener fires only if the
            // entity's stored rating really changed.
            Rating newRating = trackItem.getTrackRating();
            if (currentRating != newRating) {
                listener.onRatingsChanged(this, fromStationRating(currentRating), fromStationRating(newRating));
            }
        }
    }
}
