/*
 * A Method subtype carrying one required State of ON or OFF. Jackson maps it to and from
 * ImmutableSetThumbsUpStateMethod, tagged by the interface property.
 */
package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableSetThumbsUpStateMethod.class)
@JsonSerialize(as = ImmutableSetThumbsUpStateMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SetThumbsUpStateMethod extends Method {

    public abstract State state();

    /**
     * This nested State is separate from SetShuffleStateMethod.State despite identical constants,
     * so values cannot be passed between the two without conversion.
     */
    public enum State {
        ON,
        OFF
    }
}
