package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * A renderability hint that tells a client that the widget is expected to be rendered as a
 * showcase (a few items under a header, with an optional see-more item).
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ShowcaseElement extends WidgetElement {

    /**
     * Both headers come from the concrete subtype picked by the "interface" property; this base
     * only names them.
     */
    public abstract String primaryHeader();

    public abstract String secondaryHeader();

}
