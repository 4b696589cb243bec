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
 * ImmutableRewindControlStateElement for both reading and writing.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="interface",use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableRewindControlStateElement.class)
@JsonSerialize(as = ImmutableRewindControlStateElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class RewindControlStateElement extends Element {

    /**
    The text description for the accessibility reader.
    */
    public abstract String altText();

    /**
    This value either turns this playback control on or off.
    */
    public Boolean isDisabled() {
        // Defaults to enabled when the value is absent. A Boolean return lets a subclass produce
        // null.
        return false;
    }

    /**
    The description present in the Rewind Control.
    */
    public abstract String description();

    /**
    The Methods to fire when the Rewind control is selected and currently enabled.
    */
    public List<Method> onEnabledRewindControlStateElementSelected() {
        // The default is the shared immutable EMPTY_LIST, so appending to it throws. An enabled
        // selection fires nothing by default.
        return Collections.EMPTY_LIST;
    }

    /**
    The Methods to fire when the Rewind control is selected and currently disabled.
    */
    public List<Method> onDisabledRewindControlStateElementSelected() {
        // The same immutable empty default applies when the control is disabled.
        return Collections.EMPTY_LIST;
    }
}
