package DrateNo.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

// todo make this an interface
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableStation.class)
@JsonSerialize(as = ImmutableStation.class)
// When get or return play content, use the concrete class that it represents.
@JsonTypeIdResolver(CoreResolver.class)
public abstract class Station extends PlayableContent  {
    /**
     * Bound to ImmutableStation; key, eligibility and image are required along with the inherited
     * content fields.
     */
    public abstract String key();

    public abstract PlaymodeEligibility playmodeEligibility();

    public abstract String image();

    /**
     * Defaults to an empty immutable list when no seed is given; each seed item is typed by its
     * own "interface" property.
     */
    public List<PlayableContent> seed() {
        return Collections.emptyList();
    }
}
