package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * There are no JsonDeserialize or JsonSerialize targets here, unlike sibling elements, so
 * resolution depends on the type id alone.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SeeMoreItemElement extends Element {
    public abstract String text();

    public abstract String icon();

    /**
     * Called when the item is selected.
     * @return List of Method to be invoked in response to an item selection.
     */
    public List<Method> onItemSelected() {
        // When unset, this returns an empty list rather than null.
        return Collections.emptyList();
    }
}
