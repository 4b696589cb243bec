package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * A renderability hint that tells a client that the widget is expected to be rendered by a shoveler.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ShovelerElement extends WidgetElement {
    /**
     * There is no immutable binding here; a concrete subclass resolved by the type id supplies the
     * headers.
     */
    public abstract String primaryHeader();

    public abstract String secondaryHeader();
}
