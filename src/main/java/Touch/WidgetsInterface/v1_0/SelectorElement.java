/*
 * Models a selector entry with an icon string, a primary text and a selection hook that returns
 * the list of Method to invoke. Unlike SelectionElement, it has no selected flag and no secondary
 * text.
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
@JsonDeserialize(as = ImmutableSelectorElement.class)
@JsonSerialize(as = ImmutableSelectorElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SelectorElement extends Element {
    public abstract String icon();

    public abstract String primaryText();

    /**
     * Called when the item is selected.
     * @return List of Method to be invoked in response to an item selection.
     */
    public List<Method> onItemSelected() {
        // Defaults to an immutable empty list, so a selection triggers no Method unless a subclass
        // overrides this.
        return Collections.emptyList();
    }
}
