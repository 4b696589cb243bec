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
 * ImmutableSkipBackwardControlStateElement. The duration has no stated unit and no sign check.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="interface",use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableSkipBackwardControlStateElement.class)
@JsonSerialize(as = ImmutableSkipBackwardControlStateElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SkipBackwardControlStateElement extends Element {

    /**
    The duration to skip backward.
    */
    public abstract int duration();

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
    The description present in the Skip Backward Control.
    */
    public abstract String description();

    /**
    The Methods to fire when the SkipBackward control is selected and currently enabled.
    */
    public List<Method> onEnabledSkipBackwardControlStateElementSelected() {
        // The default is the typed Collections.emptyList(), which is still immutable, so adding to
        // it throws UnsupportedOperationException.
        return Collections.emptyList();
    }

    /**
    The Methods to fire when the SkipBackward control is selected and currently disabled.
    */
    public List<Method> onDisabledSkipBackwardControlStateElementSelected() {
        // A disabled selection fires nothing by default, and the returned list cannot be modified.
        return Collections.emptyList();
    }
}
