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
 * ImmutableShuffleControlStateElement for reading and writing.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="interface",use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableShuffleControlStateElement.class)
@JsonSerialize(as = ImmutableShuffleControlStateElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ShuffleControlStateElement extends Element {

    /**
    The possible states for the Shuffle control.
    */
    public enum State {
        /**
         * ON and OFF are matched by name in JSON and also key altTexts and descriptions, so a
         * rename must change all three.
         */
        ON,
        OFF
    };

    /**
    The current state of the Shuffle control.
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
        // Defaults to enabled when the value is absent. The Boolean type allows null from a
        // subclass.
        return false;
    }

    /**
    The text description for the accessibility reader.
    */
    public abstract Map<State,String> descriptions();

    /**
    The Methods to fire when the Shuffle control is selected and currently enabled.
    */
    public List<Method> onEnabledShuffleControlSelected() {
        // The default is the shared raw EMPTY_LIST, which is immutable, so adding to it throws.
        return Collections.EMPTY_LIST;
    }

    /**
    The Methods to fire when the Shuffle control is selected and currently disabled.
    */
    public List<Method> onDisabledShuffleControlSelected() {
        // Selecting the control while it is disabled fires nothing unless Methods are supplied.
        return Collections.EMPTY_LIST;
    }
}
