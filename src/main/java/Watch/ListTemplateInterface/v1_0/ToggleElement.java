package Watch.ListTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * interface: Watch.ListTemplateInterface
 */


@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableToggleElement.class)
@JsonSerialize(as = ImmutableToggleElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ToggleElement extends ListItemElement {


    /**
     * Label of the toggle
     */
    abstract public String text();

    /**
     * Initial state. Defaults to off.
     */
    public Boolean isOn() {
        // A non-abstract override point that returns false, so the item starts off when no value
        // is given. It is boxed Boolean, and this default never returns null, so callers may unbox
        // it.
        return false;
    }

    /**
     * List of methods to be invoked when toggled on.
     */
    abstract public List<Method> onToggledOn();

    /**
     * List of methods to be invoked when toggled off.
     */
    abstract public List<Method> onToggledOff();

}
