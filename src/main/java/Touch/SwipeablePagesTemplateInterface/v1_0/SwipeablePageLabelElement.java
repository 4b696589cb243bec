/*
 * Declares a page label with an icon and a title. It does not extend Element, yet it still carries
 * an "interface" type id and binds to ImmutableSwipeablePageLabelElement for JSON.
 */
package Touch.SwipeablePagesTemplateInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface")
@JsonDeserialize(
        as = ImmutableSwipeablePageLabelElement.class)
@JsonSerialize(
        as = ImmutableSwipeablePageLabelElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SwipeablePageLabelElement {
    /**
     * Both accessors are abstract, so each implementation supplies its own values.
     */
    public abstract String icon();
    public abstract String title();
}
