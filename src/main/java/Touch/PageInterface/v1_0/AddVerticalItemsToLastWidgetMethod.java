package Touch.PageInterface.v1_0;

import CoreInterface.v1_0.Method;

import Touch.WidgetsInterface.v1_0.VerticalItemElement;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * A method that adds vertical items to the last widget.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include= JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableAddVerticalItemsToLastWidgetMethod.class)
@JsonSerialize(as = ImmutableAddVerticalItemsToLastWidgetMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class AddVerticalItemsToLastWidgetMethod extends Method {

    /**
     * An array of VerticalItemElement to be added.
     */
    public abstract List<VerticalItemElement> items();

    /**
     * An array of Methods to be invoked when the end of this widget is reached.
     */
    public List<Method> onEndOfWidget() {
        // This mirrors the horizontal variant: the empty default means no further methods fire at
        // the end of the widget. The result is immutable, so any change must be made on a copy.
        return Collections.emptyList();
    }

    /**
     * Methods to be invoked when the widget is viewed.
     */
    public List<Method> onViewed() {
        // An empty immutable default means nothing fires when the widget is viewed. Keep this
        // independent of onEndOfWidget(), since the two hooks may carry different methods.
        return Collections.emptyList();
    }

}
