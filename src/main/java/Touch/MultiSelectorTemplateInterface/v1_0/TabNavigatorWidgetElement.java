package Touch.MultiSelectorTemplateInterface.v1_0;

import Touch.WidgetsInterface.v1_0.WidgetElement;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * An array of TabNavigatorWidgetItemElements that defines the tabs.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include= JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableTabNavigatorWidgetElement.class)
@JsonSerialize(as = ImmutableTabNavigatorWidgetElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class TabNavigatorWidgetElement extends WidgetElement {

    /**
     * List of tabs in this navigator.
     */
    public abstract List<TabNavigatorWidgetItemElement> items();

    /**
     * An index number (0-based) specifying which tab is to be selected. Defaults to 0.
     */
    public Integer selectedItem () {
        // This is a 0-based index into items(), so the first tab is selected by default. The
        // return type is the boxed Integer, yet this default is never null. Nothing here checks
        // the range, so with an empty items() list the default 0 points at no tab.
        return 0;
    }
}
