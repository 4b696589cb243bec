/*
 * Declares a widget element with no attributes of its own; only its type id, written to the
 * "interface" property and resolved by CoreResolver, sets it apart, and Jackson binds it through
 * ImmutableNavigationBarSpacerElement.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonDeserialize(as=ImmutableNavigationBarSpacerElement.class)
@JsonSerialize(as=ImmutableNavigationBarSpacerElement.class)
@JsonTypeIdResolver(CoreResolver.class)
@JsonTypeInfo(use=JsonTypeInfo.Id.CUSTOM, property="interface", include=JsonTypeInfo.As.PROPERTY)
public abstract class NavigationBarSpacerElement extends WidgetElement
{
}
