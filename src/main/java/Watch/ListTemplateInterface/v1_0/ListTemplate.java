package Watch.ListTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * A template that displays a ListTemplate.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableListTemplate.class)
@JsonSerialize(as = ImmutableListTemplate.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ListTemplate extends Template {
    /**
     * Title for the list template page that should be rendered in a platform-specific format.
     *
     * <p><b>Required</b></p>
     */
    public abstract String title();

    /**
     * List of widgets rendered side by side in the widget scroller UI at the top of Posse
     */
    public List<WidgetElement> widgets() { return Collections.emptyList(); }

    /**
     * List of view models displayed in a ListItemGroup item view
     */
    public List<ListItemElement> overflowItems() { return Collections.emptyList(); }

    /**
     * List of methods that are invoked when the user scrolls to the end of the widgets
     */
    public List<Method> onEndOfWidgetsReached() { return Collections.emptyList(); }
}
