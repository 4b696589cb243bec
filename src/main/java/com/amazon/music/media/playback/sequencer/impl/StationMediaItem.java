package com.amazon.music.media.playback.sequencer.impl;

import android.net.Uri;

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
import com.amazon.music.station.RateTrackManager;
import com.amazon.music.station.Rating;
import com.amazon.music.station.StationItem;
import com.amazon.music.station.SynchronizedTrackItem;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A MediaItem implementation that wraps a Station track item.
 */
public class StationMediaItem extends MediaItem {

    /**
     * A rate track manager that allows us to set the rating for the station track.
     */
    private final RateTrackManager rateTrackManager;

    /**
     * The station track item wrapped by this media item.
     */
    private final SynchronizedTrackItem trackItem;

    /**
     * The album art URI for this media item.
     */
    private final Uri albumArtUri;

    /**
     * The parent station item.
     */
    private final StationItem stationItem;

    /**
     * A rating listener for this media item.
     */
    private final RatingsProvider.OnRatingsChangedListener listener;

    /**
     * A flag to detect whether this is an interlude media item.
     */
    private final boolean isInterlude;

    /**
     * Constructs a StationMediaItem.
     *
     * @param trackItem the track item used to populate the media item
     * @param stationItem the parent station item
     * @param rateTrackManager the rating manager to perform ratings
     * @param collectionInfo the collection info for this media item
     * @param listener the rating listener for the rating changes
     * @param mediaLinkProvider the media link provider for this media
     * @param imageUriProvider to provide image URIs
     * @param playbackPageType the page type that initiated this media playback
     */
    public StationMediaItem(SynchronizedTrackItem trackItem,
                            StationItem stationItem,
                            RateTrackManager rateTrackManager,
                            MediaCollectionInfo collectionInfo,
                            RatingsProvider.OnRatingsChangedListener listener,
                            final MediaLinkProvider mediaLinkProvider,
                            final ImageUriProvider imageUriProvider,
                            final PlaybackPageType playbackPageType) {
        // The duration is given in seconds and converted to milliseconds. The owned-content flag
        // is derived from the identifier type, so an OBJECT_ID track is marked as owned.
        super(null,
              trackItem.getTitle(),
              TimeUnit.SECONDS.toMillis(trackItem.getTrackDuration().longValue()),
              Type.UNLIMITED_CONTENT,
              MediaAccessInfo.forEligibility(trackItem.isExplicit(),
              true,
              false,
              true,
              getMediaItemIdType(trackItem.getIdentifierType()) == MediaItemId.Type.OWNED,
              stationItem.isPrime(),
              false,
              stationItem.isMusicSubscription(),
              false),
              null,
              mediaLinkProvider,
              imageUriProvider,
              playbackPageType,
              false,
              collectionInfo);

        // Add the primary MediaCollectionInfo entities (artist, album)
        if (!StringUtils.isEmpty(trackItem.getArtistName())) {
            // The artist entry is added whenever a name exists. Its id is null when the track
            // carries no artist ASIN, so the name alone is still shown.
            final MediaCollectionId id =
            StringUtils.isEmpty(
                trackItem.getTrackArtistAsin()) ? null :
                    new MediaCollectionId(MediaCollectionId.Type.ASIN,trackItem.getTrackArtistAsin());

            final MediaCollectionInfo artist =
                new MediaCollectionInfo(trackItem.getArtistName(),
                                        null,
                                        id,
                                        MediaCollectionType.ARTIST,
                                        getMediaAccessInfo());
            addMediaCollectionInfo(artist);
        }

        // An album with no title is skipped even if an album ASIN exists.
        if (!StringUtils.isEmpty(trackItem.getAlbumTitle())) {
            final MediaCollectionId id =
                StringUtils.isEmpty(trackItem.getAlbumAsin()) ? null :
                    new MediaCollectionId(MediaCollectionId.Type.ASIN,trackItem.getAlbumAsin());
            final MediaCollectionInfo album =
                new MediaCollectionInfo(trackItem.getAlbumTitle(),
                                        null,
                                        id,
                                        MediaCollectionType.ALBUM,
                                        getMediaAccessInfo());
                addMediaCollectionInfo(album);
        }

        // Interlude tracks are keyed by their streaming URL instead of an ASIN. They get no MPQS
        // id.
        if ("INTERLUDE_ID".equals(trackItem.getIdentifierType())) {
            String streamingUrl = trackItem.getStreamingURL();
            if (!StringUtils.isEmpty(streamingUrl)) {
                // The unmodified URL is registered first as a plain URL id. Only the copy used for
                // the INTERLUDE id has its first "https" replaced by "interlude".
                addMediaItemId(new MediaItemId(MediaItemId.Type.URL, streamingUrl));
                streamingUrl = streamingUrl.replaceFirst("https", "interlude");
            }
            // This runs even when the streaming URL is empty or null, so an interlude always gets
            // an INTERLUDE id, possibly with an empty value.
            addMediaItemId(new MediaItemId(MediaItemId.Type.INTERLUDE, streamingUrl));
            isInterlude = true;
            if (trackItem.getMetricsContext() != null) {
                setMetricsContext(trackItem.getMetricsContext());
            }
        } else {
            addMediaItemId(new MediaItemId(getMediaItemIdType(trackItem.getIdentifierType()),trackItem.getIdentifier()));
            addMediaItemId(new MediaItemId(MediaItemId.Type.MPQS, trackItem.getTrackId()));
            isInterlude = false;
        }

        // The same parsed URI is returned for every image request, whatever size is asked for.
        this.albumArtUri = Uri.parse(trackItem.getAlbumArtImageUrl());
        this.trackItem = trackItem;
        this.stationItem = stationItem;
        this.rateTrackManager = rateTrackManager;
        this.listener = listener;
        // The session id comes from the selectionSourceSessionId entry of the track's metrics
        // context. It is only set when a context exists.
        final Map<String, String> trackMetricsContext = trackItem.getMetricsContext();
        if (trackMetricsContext != null) {
            setSessionId(trackMetricsContext.get("selectionSourceSessionId"));
        }
    }

    /**
     * Only OBJECT_ID maps to OWNED. Every other identifier type, including null, is treated as an
     * ASIN.
     */
    private static MediaItemId.Type getMediaItemIdType(String idType) {
        if ("OBJECT_ID".equals(idType)) {
            return MediaItemId.Type.OWNED;
        } else {
            return MediaItemId.Type.ASIN;
        }
    }

    /**
     * Converts a station rating to a media item rating value.
     */
    private static int fromStationRating(Rating rating) {
        // Station ratings map to 2 for thumbs down, 1 for thumbs up and 0 for neutral. Any other
        // value gives -1.
        switch (rating) {
            case THUMBS_DOWN:
                return 2;
            case NEUTRAL:
                return 0;
            case THUMBS_UP:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Converts a media item rating value to a station rating.
     */
    private static Rating toStationRating(int rating) {
        // This is the inverse of fromStationRating. Any value other than 1 or 2, including -1,
        // becomes NEUTRAL.
        switch (rating) {
            case 2:
                return Rating.THUMBS_DOWN;
            case 1:
                return Rating.THUMBS_UP;
            default:
                return Rating.NEUTRAL;
        }
    }

    @Override
    public boolean canRate() {
        // Interludes cannot be rated. All other station tracks can.
        if (isInterlude()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public Uri getAlbumImageUri(final int width, final int height) {
        return albumArtUri;
    }

    @Override
    public Uri getArtistImageUri(final int width, final int height) {
        return albumArtUri;
    }

    @Override
    public Uri getMediaItemImageUri(final int width, final int height) {
        return albumArtUri;
    }

    @Override
    public int getRating() {
        return fromStationRating(trackItem.getTrackRating());
    }

    /**
     * Gets the wrapped track item.
     *
     * @return the wrapped track item
     */
    public SynchronizedTrackItem getTrackItem() {
        return trackItem;
    }

    @Override
    public boolean isInterlude() {
        return isInterlude;
    }

    @Override
    public void setRating(final int rating, final long timestamp) {
        // The current rating is read before the call because rateTrack may change the track item's
        // rating.
        final Rating initialRating = trackItem.getTrackRating();
        final Rating targetRating = toStationRating(rating);
        // Nothing is sent when the requested rating already matches. For example, setRating(5) on
        // a neutral track does nothing, because 5 maps to NEUTRAL.
        if (initialRating != targetRating) {
            // The timestamp is narrowed to int, so larger long values are truncated.
            rateTrackManager.rateTrack(trackItem, targetRating, (int)timestamp);
            mLikeState = getLikeStateFromRating(rating);
            // The rating is re-read after the call. Listeners are told only if the stored rating
            // really changed, so a rateTrack call that leaves the rating unchanged fires no event.
            final Rating postRating = trackItem.getTrackRating();
            if (initialRating != postRating) {
                listener.onRatingsChanged(this, fromStationRating(initialRating), fromStationRating(postRating));
            }
        }
    }
}
