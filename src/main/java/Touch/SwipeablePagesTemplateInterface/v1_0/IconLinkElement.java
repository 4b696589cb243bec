package Touch.SwipeablePagesTemplateInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * A {@link LinkElement} rendered as an icon.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface")
@JsonSerialize(
        as = ImmutableIconLinkElement.class)
@JsonDeserialize(
        as = ImmutableIconLinkElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class IconLinkElement extends LinkElement {

    /**
     * The ID of the icon to render.
     */
    public abstract String icon();
}
