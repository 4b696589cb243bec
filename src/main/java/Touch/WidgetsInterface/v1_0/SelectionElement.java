/*
 * Models a selectable row with primary and secondary text, a selected flag, and separate icons for
 * the selected and unselected states. onItemSelected supplies the Method list for a selection and
 * is empty by default.
 */
package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableSelectionElement.class)
@JsonSerialize(as = ImmutableSelectionElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SelectionElement extends Element {
    public abstract String primaryText();

    public abstract String secondaryText();

    /**
     * Because this is a primitive boolean, the flag is always true or false and never null.
     */
    public abstract boolean isSelected();

    public abstract String selectedIcon();

    public abstract String unSelectedIcon();

    /**
     * Called when the item is selected.
     * @return List of Method to be invoked in response to an item selection.
     */
    public List<Method> onItemSelected() {
        return Collections.emptyList();
    }
}
