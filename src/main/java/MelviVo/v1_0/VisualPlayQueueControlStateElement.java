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
 * ImmutableVisualPlayQueueControlStateElement for reading and writing.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="interface",use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableVisualPlayQueueControlStateElement.class)
@JsonSerialize(as = ImmutableVisualPlayQueueControlStateElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class VisualPlayQueueControlStateElement extends Element {

    /**
    The text description for the accessibility reader.
    */
    public abstract String altText();

    /**
    This value either turns this playback control on or off.
    */
    public Boolean isDisabled() {
        // Defaults to enabled when the value is not supplied.
        return false;
    }

    /**
    The description present in the Visual Play Queue Control.
    */
    public abstract String description();

    /**
    The Methods to fire when the VisualPlayQueue control is selected and currently enabled.
    */
    public List<Method> onEnabledVisualPlayQueueControlSelected() {
        // The default is the shared immutable EMPTY_LIST, so mutating it throws
        // UnsupportedOperationException.
        return Collections.EMPTY_LIST;
    }

    /**
    The Methods to fire when the VisualPlayQueue control is selected and currently disabled.
    */
    public List<Method> onDisabledVisualPlayQueueControlSelected() {
        // Selecting the control while it is disabled fires nothing unless Methods are supplied.
        return Collections.EMPTY_LIST;
    }
}
