/*
 * A Method subtype carrying one required State of ON or OFF. Jackson reads and writes it through
 * ImmutableSetShuffleStateMethod, with the type id in the interface property.
 */
package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableSetShuffleStateMethod.class)
@JsonSerialize(as = ImmutableSetShuffleStateMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SetShuffleStateMethod extends Method {

    public abstract State state();

    /**
     * This nested State is a different type from the State enums in SetRepeatStateMethod and
     * SetThumbsUpStateMethod, even where the constant names match.
     */
    public enum State {
        ON,
        OFF
    }
}
