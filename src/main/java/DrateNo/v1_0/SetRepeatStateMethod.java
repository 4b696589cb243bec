/*
 * A Method subtype carrying one required State value chosen from ALL, OFF and ONE. Jackson reads
 * and writes it through ImmutableSetRepeatStateMethod, tagged by the interface property.
 */
package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableSetRepeatStateMethod.class)
@JsonSerialize(as = ImmutableSetRepeatStateMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SetRepeatStateMethod extends Method {

    public abstract State state();

    /**
     * SetShuffleStateMethod and SetThumbsUpStateMethod each declare their own two-value State.
     * These are separate enums, so their OFF is not this OFF.
     */
    public enum State {
        ALL,
        OFF,
        ONE
    }
}
