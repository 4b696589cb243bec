/*
 * Widget pairing a title string with one PillNavigatorWidgetItemElement; both are abstract, so
 * their values come from ImmutableCallToActionElement, which Jackson uses for reading and writing.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * The "interface" property carries the type id that CoreResolver turns into the concrete class.
 */
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableCallToActionElement.class)
@JsonSerialize(as = ImmutableCallToActionElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class CallToActionElement extends WidgetElement {

    public abstract String title();

    public abstract PillNavigatorWidgetItemElement callToAction();
}
