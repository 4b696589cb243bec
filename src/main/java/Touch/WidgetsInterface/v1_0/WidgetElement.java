package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Only the type property and resolver are set here; no concrete class is bound, so each subclass
 * must name its own deserialization target.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface"
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class WidgetElement extends Element {
    /**
     * @return list of Method objects that will execute when this element is viewed; empty by default.
     */
    public List<Method> onViewed(){
        return Collections.emptyList();
    }

    /**
     * A widget identifier; by default a new random UUID on each call.
     */
    public String widgetId() {
        // Not stable: two calls on the same element return different values, so read it once and
        // keep it if the id must match across uses.
        return UUID.randomUUID().toString();
    }
}
