/*
 * Wraps a server SongMetadata as a queue entity and exposes its track, album and artist fields
 * along with a locally held rating. The constructor first sets the rating from the metadata. When
 * the capability flag is on and the selection source is an on-demand playlist, it enables the
 * scrub capabilities. Only after that does it pass the capabilities to processActionMap, so the
 * override is included. Rating reads and toggles are synchronized on the instance, and the tier
 * checks compare the metadata's service tier string with fixed names.
 */
package com.amazon.mp3.cloudqueue.model;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.cloudqueue.Rating;
import com.amazon.mp3.cloudqueue.SynchronizedPlayableEntity;
import com.amazon.mp3.ondemandplaylists.api.GetOnDemandPlaylistsService;
import com.amazon.musicplayqueueservice.client.common.ParentalControls;
import com.amazon.musicplayqueueservice.client.v2.track.BooleanActionStrategy;
import com.amazon.musicplayqueueservice.client.v2.track.Capability;
import com.amazon.musicplayqueueservice.client.v2.track.SongMetadata;

import java.util.Map;

public class SongEntity extends SynchronizedPlayableEntity {
    private SongMetadata songMetadata;
    private Rating trackRating;

    public SongEntity(SongMetadata songMetadata) {
        this.songMetadata = songMetadata;

        // A missing rating means neutral; any other value must exactly match a Rating constant
        // name, or valueOf throws and construction fails.
        if (songMetadata.getRating() == null) {
            trackRating = Rating.NEUTRAL;
        } else {
            trackRating = Rating.valueOf(this.songMetadata.getRating());
        }

        // Scrubbing is always allowed on on-demand playlists for free tier users
        if (AmazonApplication.getCapabilities().isFreeTierScrubbingOnDemandPlaylistsEnabled()) {
            // The selection source id is read from the metadata's metrics context, which must be
            // non-null for this check.
            if (GetOnDemandPlaylistsService.Companion.get().isOnDemandPlaylist(songMetadata.getMetricsContext().get("selectionSourceId"))) {
                for (final Capability capability : songMetadata.getCapabilities()) {
                    if (capability.getAction().equals("SCRUB_BACKWARD") || 
                        capability.getAction().equals("SCRUB_FORWARD")) {
                        // This replaces the strategy on the metadata's own Capability objects, so
                        // songMetadata itself carries the enabled scrub actions; other
                        // capabilities are left untouched.
                        capability.setActionStrategy(BooleanActionStrategy.builder()
                            .withActionAvailable(true)
                            .build());
                    }
                }
            }
        }
        // Must come after the scrub override, otherwise the processed actions would miss the
        // forced scrubbing.
        processActionMap(songMetadata.getCapabilities());
    }

    /**
     * Works as a toggle: passing the current rating clears it to NEUTRAL, and passing any other
     * rating sets it. For example, calling this twice with the same rating returns that rating and
     * then NEUTRAL.
     */
    public synchronized Rating changeTrackRating(Rating rating) {
        if (rating.equals(this.trackRating)) {
            this.trackRating = Rating.NEUTRAL;
        } else {
            this.trackRating = rating;
        }
        return this.trackRating;
    }

    public String getAlbumArtImageUrl() {
        // Only the "FULL" album art entry is used; the result is null when that key is absent.
        return songMetadata.getAlbumArt().get("FULL");
    }

    public String getAlbumAsin() {
        return songMetadata.getAlbum().getAsin();
    }

    public String getAlbumTitle() {
        return songMetadata.getAlbum().getName();
    }

    public String getArtistName() {
        return songMetadata.getArtistName();
    }

    public String getAsin() {
        return songMetadata.getIdentifier();
    }

    public Map<String, String> getMetricsContext() {
        return songMetadata.getMetricsContext();
    }

    public String getTitle() {
        return songMetadata.getName();
    }

    public String getTrackArtistAsin() {
        // Uses the first listed artist only and returns null when the list is missing or empty.
        if (songMetadata.getArtists() != null && songMetadata.getArtists().size() > 0) {
            return songMetadata.getArtists().get(0).getAsin();
        }
        return null;
    }

    public Double getTrackDuration() {
        return songMetadata.getDurationInSeconds();
    }

    public String getTrackId() {
        return songMetadata.getEntityReference();
    }

    public synchronized Rating getTrackRating() {
        return trackRating;
    }

    public boolean isExplicit() {
        ParentalControls parentalControls = songMetadata.getParentalControls();
        // Missing parental controls are treated as not explicit.
        if (parentalControls == null) {
            return false;
        }
        return parentalControls.isHasExplicitLanguage();
    }

    public Boolean isMusicSubscription() {
        // Comparing from the literal makes a null tier return false instead of throwing.
        return "SUBSCRIPTION".equals(songMetadata.getServiceTier());
    }

    public Boolean isNightWing() {
        return "NIGHTWING".equals(songMetadata.getServiceTier());
    }

    public Boolean isPrime() {
        return "PRIME".equals(songMetadata.getServiceTier());
    }
}
