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
import java.util.Map;

/**
 * Typed through the "interface" property and CoreResolver, and bound to
 * ImmutableThumbsUpControlStateElement for reading and writing.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="interface",use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableThumbsUpControlStateElement.class)
@JsonSerialize(as = ImmutableThumbsUpControlStateElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ThumbsUpControlStateElement extends Element {

    /**
    The possible states for the Thumbs Up control.
    */
    public enum State {
        /**
        Thumbs up is active.
        */
        ON,
        /**
        Thumbs up is inactive.
        */
        OFF
    };

    /**
    The current state of the Thumbs Up control.
    */
    public abstract State state();

    /**
    The text description for the accessibility reader.
    */
    public abstract Map<State,String> altTexts();

    /**
    This value either turns this playback control on or off.
    */
    public Boolean isDisabled() {
        // Defaults to enabled when the value is absent. The Boolean type still permits null from a
        // subclass.
        return false;
    }

    /**
    The text description for the accessibility reader. Does not contain thumbs up state descriptions (ex. "Liked", "No preference")
    */
    public abstract Map<State,String> descriptions();

    /**
    The Methods to fire when the Thumbs Up control is selected and currently enabled.
    */
    public List<Method> onEnabledThumbsUpControlSelected() {
        // The default is the shared immutable EMPTY_LIST, so adding Methods to it throws.
        return Collections.EMPTY_LIST;
    }

    /**
    The Methods to fire when the Thumbs Up control is selected and currently disabled.
    */
    public List<Method> onDisabledThumbsUpControlSelected() {
        // Selecting the control while it is disabled fires nothing unless Methods are supplied.
        return Collections.EMPTY_LIST;
    }
}
