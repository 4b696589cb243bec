/*
 * Declares an artist as playable content. Jackson reads and writes it as ImmutableArtist, with a
 * CoreResolver type id in the "interface" property.
 */
package DrateNo.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface",
        use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableArtist.class)
@JsonSerialize(as = ImmutableArtist.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class Artist extends PlayableContent {

    public abstract String asin();

    public abstract PlaymodeEligibility playmodeEligibility();

    /**
     * Has a concrete default of false, unlike the abstract accessors, so an implementation may
     * leave it as is.
     */
    public boolean shuffle() {
        return false;
    }

    public abstract PlaybackSource source();

    /**
     * Also defaults to false.
     */
    public boolean startStation() {
        return false;
    }

    /**
     * A distinct type from Album.PlaybackSource that has the same constants.
     */
    public enum PlaybackSource {
        LIBRARY,
        CATALOG
    }
}
