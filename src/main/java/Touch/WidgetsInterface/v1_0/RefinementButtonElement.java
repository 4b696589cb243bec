package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Refinement item to be presented within a refinement collection.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableRefinementButtonElement.class)
@JsonSerialize(as = ImmutableRefinementButtonElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class RefinementButtonElement extends RefinementElement {
    /**
     * The text, both icon resources and both handlers are abstract, so each one has to be provided
     * when building.
     */
    public abstract String text();

    public abstract ImageResources leftIconResources();

    public abstract ImageResources rightIconResources();

    /**
     * Indicates if the user has selected this refinement item.
     * @return If this item is selected.
     */
    public Boolean isActive() {
        // This is a boxed Boolean but the default is false, so an unset value reads as not
        // selected.
        return false;
    }

    /**
     * Called when the user selects this refinement item.
     * @return List of Method to be invoked in response to an item selection.
     */
    public abstract List<Method> onItemSelected();

    /**
     * Called when the user deselects this refinement item.
     * @return List of Method to be invoked in response to an item deselection.
     */
    public abstract List<Method> onItemDeselected();
}
