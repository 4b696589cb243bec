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
 * Typed through the "interface" property and CoreResolver. Jackson binds only
 * ImmutableRepeatControlStateElement, so changes to the accessors below change the wire shape.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="interface",use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableRepeatControlStateElement.class)
@JsonSerialize(as = ImmutableRepeatControlStateElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class RepeatControlStateElement extends Element {

    /**
     * The three constants are matched by name in JSON and used as keys of altTexts and
     * descriptions. Renaming one breaks both the state value and those map keys.
     */
    public enum State {
        /**
        Repeat all enabled for the current play context.
        */
        ALL,
        /**
        Repeat one enabled of the current item.
        */
        ONE,
        /**
        Repeat inactive.
        */
        OFF};

    /**
    The current State of the `repeat`.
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
        // Defaults to enabled when the value is not supplied. Because the type is Boolean rather
        // than boolean, callers should not assume it can never be null.
        return false;
    }

    /**
    Whether the `repeat all` state is disabled.
    */
    public Boolean isRepeatAllDisabled() {
        // Defaults to false, so the ALL state stays selectable unless it is turned off explicitly.
        return false;
    }

    /**
    The text description for the accessibility reader. Does not contain repeat state descriptions (ex. "Repeat all", "Repeat one", "Repeat off").
    */
    public abstract Map<State,String> descriptions();

    /**
    The Methods to fire when the Repeat control is selected and currently enabled.
    */
    public List<Method> onEnabledRepeatControlSelected() {
        // The shared raw EMPTY_LIST is immutable, so adding Methods to the default throws
        // UnsupportedOperationException. The enabled case fires nothing unless a list is supplied.
        return Collections.EMPTY_LIST;
    }

    /**
    The Methods to fire when the Repeat control is selected and currently disabled.
    */
    public List<Method> onDisabledRepeatControlSelected() {
        // Returns the same immutable empty default, so a disabled selection fires nothing unless
        // Methods are given.
        return Collections.EMPTY_LIST;
    }
}
