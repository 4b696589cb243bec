package Touch.GroupDetailTemplateInterface.v1_0;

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
 * Jackson reads and writes the type id in an "interface" property, resolved by CoreResolver; both
 * directions go through the immutable implementation.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonTypeIdResolver(CoreResolver.class)
@JsonDeserialize(as = ImmutableAddWidgetElementsMethod.class)
@JsonSerialize(as = ImmutableAddWidgetElementsMethod.class)
public abstract class AddWidgetElementsMethod extends Method {

    /**
     * The elements.
     * The default is an empty list.
     * @return the elements.
     */
    public List<WidgetElement> elements() {
        // Empty default so an instance built without elements still returns a non-null list.
        return Collections.emptyList();
    }

    /**
     * The methods to execute on end of list.
     * The default is an empty list.
     * @return the on end of list.
     */
    public List<Method> onEndOfList() {
        // Empty default so nothing runs at end of list unless methods are supplied.
        return Collections.emptyList();
    }
}
