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
 * Element representing a button which toggles between off/on based on its current state.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.CUSTOM,
    property = "interface",
    include = JsonTypeInfo.As.PROPERTY
)
@JsonDeserialize(as = ImmutableFastForwardControlStateElement.class)
@JsonSerialize(as = ImmutableFastForwardControlStateElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class FastForwardControlStateElement extends Element {
    /**
     * Get the alt text.
     * 
     * @return  The alt text.
     */
    public abstract String altText();

    /**
     * Get the description.
     * 
     * @return  The description.
     */
    public abstract String description();

    /**
     * Check if the element is disabled.
     */
    public Boolean isDisabled() {
        // Default when the payload omits the flag, so the button starts enabled; the boxed type
        // lets an override return null.
        return false;
    }

    /**
     * Get a list of methods that will be executed when the disabled version of this element is selected (i.e this
     * element will become enabled).
     * 
     * @return  List of methods.
     */
    public List<Method> onDisabledFastForwardControlElementSelected() {
        // Runs when the button is selected while disabled; an empty default means selecting it
        // triggers no methods.
        return Collections.emptyList();
    }

    /**
     * Get a list of methods that will be executed when the enabled version of this element is selected (i.e this
     * element will become disabled).
     * 
     * @return  List of methods.
     */
    public List<Method> onEnabledFastForwardControlElementSelected() {
        // Runs when the button is selected while enabled; an empty default keeps it inert.
        return Collections.emptyList();
    }
}
