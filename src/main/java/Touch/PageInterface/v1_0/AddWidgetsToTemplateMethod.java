package Touch.PageInterface.v1_0;

import CoreInterface.v1_0.Method;

import Touch.WidgetsInterface.v1_0.WidgetElement;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * A method that adds widgets to a template.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include= JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableAddWidgetsToTemplateMethod.class)
@JsonSerialize(as = ImmutableAddWidgetsToTemplateMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class AddWidgetsToTemplateMethod extends Method {

    /**
     * Identifier of the widget.
     */
    public abstract String widgetId();

    /**
     * An array of WidgetElements to be inserted.
     */
    public abstract List<WidgetElement> widgets();

    /**
     * Whether existing widgets are replaced by the widgets provided in the method. Defaults to false.
     */
    public boolean shouldReplaceExistingWidgets() {
        // With the default of false, the supplied widgets are added next to the existing ones
        // rather than replacing them. The primitive return type means an absent value reads as
        // false, never null.
        return false;
    }

    /**
     * An array of Methods to be invoked when the end of this widget is reached.
     */
    public List<Method> onEndOfWidget() {
        // An empty list means no methods run at the end of the widget. It is immutable and shared,
        // so never add to it directly.
        return Collections.emptyList();
    }


}
