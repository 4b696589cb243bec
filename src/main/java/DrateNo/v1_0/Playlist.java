/*
 * Describes a PlayableContent that holds a list of Track values, artwork, two string identifiers
 * and its own PlaymodeEligibility. Jackson builds ImmutablePlaylist whenever this abstract type is
 * read.
 */
package DrateNo.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutablePlaylist.class)
@JsonSerialize(as = ImmutablePlaylist.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class Playlist extends PlayableContent {
    public abstract PlaymodeEligibility playmodeEligibility();
    public abstract String playlistArtworkUrl();
    /**
     * Each Track here carries its own PlaymodeEligibility, separate from the playlist-level one
     * above.
     */
    public abstract List<Track> playlistTracks();
    public abstract String luid();
    public abstract String asin();
}
