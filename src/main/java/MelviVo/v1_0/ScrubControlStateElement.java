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
 * Typed through the "interface" property and CoreResolver, and bound to
 * ImmutableScrubControlStateElement. It has no alt text or description, unlike its sibling
 * controls.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="interface",use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableScrubControlStateElement.class)
@JsonSerialize(as = ImmutableScrubControlStateElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ScrubControlStateElement extends Element {

    /**
    This value either turns this playback control on or off.
    */
    public Boolean isDisabled() {
        // Defaults to enabled when the value is not supplied.
        return false;
    }

    /**
    The Methods to fire when the Scrub control is selected and currently enabled.
    */
    public List<Method> onEnabledScrubControlSelected() {
        // The default is the shared immutable EMPTY_LIST, so mutating it throws
        // UnsupportedOperationException.
        return Collections.EMPTY_LIST;
    }

    /**
    The Methods to fire when the Scrub control is selected and currently disabled.
    */
    public List<Method> onDisabledScrubControlSelected() {
        // When the control is disabled, selecting it fires nothing unless Methods are supplied.
        return Collections.EMPTY_LIST;
    }
}
