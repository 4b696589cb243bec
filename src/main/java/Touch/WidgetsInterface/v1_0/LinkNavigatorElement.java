/*
 * Describes a link navigator widget as a header string plus a list of LinkNavigatorItemElement
 * entries; Jackson binds it through ImmutableLinkNavigatorElement and reads the concrete type from
 * an "interface" property via CoreResolver.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Because both annotations name the same as-class, a field typed as this abstract class still
 * round-trips through JSON.
 */
@JsonDeserialize(as=ImmutableLinkNavigatorElement.class)
@JsonSerialize(as=ImmutableLinkNavigatorElement.class)
@JsonTypeIdResolver(CoreResolver.class)
@JsonTypeInfo(use=JsonTypeInfo.Id.CUSTOM, property="interface", include=JsonTypeInfo.As.PROPERTY)
public abstract class LinkNavigatorElement extends WidgetElement
{
    /**
     * @return the header text for the LinkNavigator
     */
    public abstract String header();

    /**
     * @return List of {@link LinkNavigatorItemElement}
     */
    public abstract List<LinkNavigatorItemElement> items();
}
