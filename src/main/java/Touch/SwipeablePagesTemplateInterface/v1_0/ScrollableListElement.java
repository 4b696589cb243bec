/*
 * Declares a swipeable page whose content is a list of child elements. It inherits the label,
 * speed, duration, background image, blur flag and onViewed accessors from SwipeablePageElement,
 * and Jackson binds it to ImmutableScrollableListElement.
 */
package Touch.SwipeablePagesTemplateInterface.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface")
@JsonDeserialize(
        as = ImmutableScrollableListElement.class)
@JsonSerialize(
        as = ImmutableScrollableListElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ScrollableListElement extends SwipeablePageElement {
    /**
     * This accessor has no default, so each implementation must supply the list.
     */
    public abstract List<Element> elements();
}
