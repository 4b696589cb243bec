/*
 * Describes a deprecated artist spotlight that wraps another playable item. Jackson reads and
 * writes it as ImmutableArtistSpotlight, with a CoreResolver type id under "interface".
 */
package DrateNo.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@Deprecated
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface",
        use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableArtistSpotlight.class)
@JsonSerialize(as = ImmutableArtistSpotlight.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ArtistSpotlight extends PlayableContent {

    public abstract String artistAsin();

    public abstract String artistName();

    /**
     * Holds another PlayableContent, such as an Album or Artist, so a spotlight can nest any
     * content subtype.
     */
    public abstract PlayableContent featuredContent();

    public abstract String spotlightArtwork();

    public abstract String spotlightPlaybackContent();
}
