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
@JsonDeserialize(as = ImmutableVisualItemElement.class)
@JsonSerialize(as = ImmutableVisualItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class VisualItemElement extends ListItemElement {


    /**
     * Label of the item
     */
    abstract public String label();

    /**
     * Primary text of the item
     */
    abstract public String primaryText();

    /**
     * Secondary text of the item
     */
    abstract public String secondaryText();

    /**
     * Image of the item
     */
    abstract public String image();

    /**
     * List of methods to execute when selected
     */
    abstract public List<Method> onItemSelected();
}
