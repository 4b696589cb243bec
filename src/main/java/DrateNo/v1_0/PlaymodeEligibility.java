/*
 * Four boolean flags that Playlist, Station and Track each return from playmodeEligibility().
 * Jackson reads and writes them through ImmutablePlaymodeEligibility. Unlike the Boolean flags on
 * PlayableContent, these are primitives, so a caller never gets null from them.
 */
package DrateNo.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutablePlaymodeEligibility.class)
@JsonSerialize(as = ImmutablePlaymodeEligibility.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class PlaymodeEligibility {

    public abstract boolean canPlayAugmentedShuffle();

    public abstract boolean canPlayShuffle();

    public abstract boolean canPlaySFA();

    public abstract boolean canPlayOnDemand();
}
