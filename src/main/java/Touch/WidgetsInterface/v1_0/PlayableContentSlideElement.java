package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Method;

import DrateNo.v1_0.PlayableContent;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * Jackson reads the "interface" property to choose the concrete type through CoreResolver, and
 * both directions use the generated immutable class.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutablePlayableContentSlideElement.class)
@JsonSerialize(as = ImmutablePlayableContentSlideElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class PlayableContentSlideElement extends GenericCarouselSlideElement {
    /**
     * Abstract with no default, so a value must be supplied when building the immutable instance.
     */
    public abstract PlayableContent content();

    /**
     * Called when the item is selected.
     * @return List of Method to be invoked in response to a select.
     */
    public List<Method> onItemSelected() {
        // When nothing is set, an empty list is returned rather than null, so callers can iterate
        // without a null check.
        return Collections.emptyList();
    }

    /**
     * Called when the item is viewed.
     * @return List of Method to be invoked in response to a view.
     */
    public List<Method> onViewed() {
        // This also defaults to an empty list, so a view triggers no methods unless they are
        // supplied.
        return Collections.emptyList();
    }
}
