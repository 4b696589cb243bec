package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * A widget element that holds a single button
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableFullScreenButtonWidgetElement.class)
@JsonSerialize(as = ImmutableFullScreenButtonWidgetElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class FullScreenButtonWidgetElement extends WidgetElement {

    /**
     * the button to render
     */
    public abstract ButtonElement button();
}
