package MelviVo.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * VolumeControlStateElement is the state for the volume control element.
 */
@JsonTypeInfo(property = "interface", use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY)
@JsonTypeIdResolver(CoreResolver.class)
@JsonSerialize(as = ImmutableVolumeControlStateElement.class)
@JsonDeserialize(as = ImmutableVolumeControlStateElement.class)
public abstract class VolumeControlStateElement extends Element {

    /**
     * Property to tell whether the volume control element is disabled.
     */
    public Boolean isDisabled() {
        // Defaults to enabled; an immutable implementation may override this default.
        return false;
    }

    /**
     * A list of methods to be executed when the volume control element is selected and the element is disabled.
     */
    public List<Method> onDisabledVolumeControlSelected() {
        // Defaults to an empty list rather than null, so callers can iterate without a null check.
        return Collections.emptyList();
    }

    /**
     * A list of methods to be executed when the volume control element is selected and the element is enabled.
     */
    public List<Method> onEnabledVolumeControlSelected() {
        // Empty by default, like the disabled-selection list, so selecting an enabled element runs
        // nothing unless it is overridden.
        return Collections.emptyList();
    }
}
