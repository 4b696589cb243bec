/*
 * Declares a Method carrying a double volume level whose accessor has a default instead of being
 * abstract.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Jackson binds this type to ImmutableSetVolumeMethod, with the type id in the interface property.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="interface",use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableSetVolumeMethod.class)
@JsonSerialize(as = ImmutableSetVolumeMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SetVolumeMethod extends Method {

    /**
    The volume level of the media between `0.0` and `1.0`.
    */
    public double volume() {
        // The default 1.0 is the top of the documented 0.0 to 1.0 range; this method does no range
        // check.
        return 1.0;
    }
}
