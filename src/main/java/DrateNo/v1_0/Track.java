/*
 * Describes a PlayableContent with an optional video flag, duration, album and artist names and
 * identifiers, artwork and its own PlaymodeEligibility. Playlist and TriggerExternalPlaybackMethod
 * hold lists of this type. Jackson maps it to ImmutableTrack.
 */
package DrateNo.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

// todo make this an interface
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableTrack.class)
@JsonSerialize(as = ImmutableTrack.class)
// When get or return play content, use the concrete class that it represents.
@JsonTypeIdResolver(CoreResolver.class)
public abstract class Track extends PlayableContent {

    /**
     * Returns false unless overridden; videoPid is abstract regardless of this flag.
     */
    public boolean isVideo() { return false; }

    /**
     * A boxed Integer, so it can be null; nothing here sets its unit.
     */
    public abstract Integer duration();

    public abstract String albumName();

    public abstract String artistName();

    public abstract String artistAsin();

    public abstract String albumAsin();

    public abstract String videoPid();

    public abstract String asin();

    public abstract String albumArtworkUrl();

    /**
     * Declared separately from Playlist's eligibility, so a track inside a playlist can report
     * different flags from the playlist.
     */
    public abstract PlaymodeEligibility playmodeEligibility();
}
