/*
 * Declares a list item with a label and two Method lists. It is an abstract value type that
 * Jackson reads and writes through ImmutablePlayFromSelectorItemElement. CoreResolver maps the
 * type id held in the "interface" JSON property.
 */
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
@JsonDeserialize(as = ImmutablePlayFromSelectorItemElement.class)
@JsonSerialize(as = ImmutablePlayFromSelectorItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class PlayFromSelectorItemElement extends ListItemElement {


    /**
     * Text for the item.
     */
    abstract public String label();

    /**
     * Method list tied to turning tethered mode off.
     */
    abstract public List<Method> onTurnOffTetheredModeSelected();

    /**
     * Counterpart list for turning tethered mode on; it is declared apart from the off list.
     */
    abstract public List<Method> onTurnOnTetheredModeSelected();

}
