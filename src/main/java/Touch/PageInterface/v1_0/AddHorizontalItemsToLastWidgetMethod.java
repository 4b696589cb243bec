package Touch.PageInterface.v1_0;

import CoreInterface.v1_0.Method;

import Touch.WidgetsInterface.v1_0.HorizontalItemElement;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * A method that adds horizontal items to the last widget.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include= JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableAddHorizontalItemsToLastWidgetMethod.class)
@JsonSerialize(as = ImmutableAddHorizontalItemsToLastWidgetMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class AddHorizontalItemsToLastWidgetMethod extends Method {

    /**
     * An array of HorizontalItemElement to be inserted.
     */
    public abstract List<HorizontalItemElement> items();

    /**
     * An array of Methods to be invoked when the end of this widget is reached.
     */
    public List<Method> onEndOfWidget() {
        // Empty means no follow-up is triggered when the end of the widget is reached, for example
        // no further page of items is requested. The result is an immutable list shared by all
        // callers, so it must not be modified in place.
        return Collections.emptyList();
    }

    /**
     * Methods to be invoked when the widget is viewed.
     */
    public List<Method> onViewed() {
        // This is kept apart from onEndOfWidget() because viewing the widget and reaching its end
        // are separate triggers. With the empty default, nothing is invoked on view, and the
        // result is immutable.
        return Collections.emptyList();
    }
}
