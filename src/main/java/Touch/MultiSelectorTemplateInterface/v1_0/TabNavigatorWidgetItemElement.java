package Touch.MultiSelectorTemplateInterface.v1_0;

import Touch.WidgetsInterface.v1_0.WidgetElement;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * A TabNavigatorWidgetItemElement defines a tab with a label and the content of the tab.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include= JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableTabNavigatorWidgetItemElement.class)
@JsonSerialize(as = ImmutableTabNavigatorWidgetItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class TabNavigatorWidgetItemElement extends WidgetElement {

    /**
     * SelectableTextButtonListingElement for the contents of the tab.
     */
    public abstract SelectableTextButtonListingElement items();

    /**
     * Label of the navigator item.
     */
    public abstract String label();
}
