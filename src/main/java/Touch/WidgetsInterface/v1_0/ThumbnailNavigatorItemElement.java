/*
 * Models one thumbnail entry with an image string and a primary text, plus an onItemSelected hook
 * that returns the Method list to run on selection. ThumbnailNavigatorWidgetElement holds these
 * entries in its items list.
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
@JsonDeserialize(as = ImmutableThumbnailNavigatorItemElement.class)
@JsonSerialize(as = ImmutableThumbnailNavigatorItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ThumbnailNavigatorItemElement extends Element {
    public abstract String image();

    public abstract String primaryText();

    /**
     * Called when the item is selected item.
     * @return List of Method to be invoked in response to an item selection.
     */
    public List<Method> onItemSelected() {
        // Empty and immutable by default; override this to attach selection actions.
        return Collections.emptyList();
    }
}
