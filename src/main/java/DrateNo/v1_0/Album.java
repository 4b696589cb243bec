/*
 * Declares an album as playable content through abstract accessors only. Jackson reads and writes
 * it as ImmutableAlbum and adds an "interface" property holding a type id produced by
 * CoreResolver.
 */
package DrateNo.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Date;
import java.util.List;

@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface",
        use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableAlbum.class)
@JsonSerialize(as = ImmutableAlbum.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class Album extends PlayableContent {

    public abstract String albumArtworkUrl();

    public abstract List<Track> albumTracks();

    public abstract String artistAsin();

    public abstract String artistName();

    public abstract String asin();

    /**
     * Held as java.util.Date, so the release date also carries a time of day.
     */
    public abstract Date originalReleaseDate();

    public abstract PlaymodeEligibility playmodeEligibility();

    /**
     * Typed by the nested enum below, which is a separate type from Artist.PlaybackSource even
     * though the constants match.
     */
    public abstract PlaybackSource source();

    public enum PlaybackSource {
        LIBRARY,
        CATALOG
    }
}
