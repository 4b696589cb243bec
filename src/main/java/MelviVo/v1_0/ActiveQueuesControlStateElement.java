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
 * Element for enabling/disabling showing active queues.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.CUSTOM,
    property = "interface",
    include = JsonTypeInfo.As.PROPERTY
)
@JsonDeserialize(as = ImmutableActiveQueuesControlStateElement.class)
@JsonSerialize(as = ImmutableActiveQueuesControlStateElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ActiveQueuesControlStateElement extends Element {
    /**
     * The states are the keys of altTexts and descriptions, so a new constant needs an entry in
     * both maps.
     */
    public static enum State {
        ON,
        OFF
    }

    /**
     * Get the alt texts for all possible states.
     * 
     * @return  The alt texts.
     */
    public abstract Map<State, String> altTexts();

    /**
     * Get the descriptions for all possible states.
     * 
     * @return  The descriptions.
     */
    public abstract Map<State, String> descriptions();

    /**
     * Check if the element is disabled.
     */
    public Boolean isDisabled() {
        // Default used when the payload omits the flag, so the element starts enabled; the boxed
        // type lets an override return null.
        return false;
    }

    /**
     * Get a list of methods that will be executed when showing active queues is turned off.
     * 
     * @return  List of methods.
     */
    public List<Method> onCloseSelected() {
        // An empty list means turning the state off runs no methods; it is never null.
        return Collections.emptyList();
    }

    /**
     * Get a list of methods that will be executed when showing active queues is turned on.
     * 
     * @return  List of methods.
     */
    public List<Method> onOpenSelected() {
        // An empty list means turning the state on runs no methods; it is never null.
        return Collections.emptyList();
    }
}
