/*
 * A VerticalItemElement subtype with no members of its own; JSON whose "interface" id CoreResolver
 * maps here is read into ImmutableCircleVerticalItemElement, and instances are written through
 * that same class.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableCircleVerticalItemElement.class)
@JsonSerialize(as = ImmutableCircleVerticalItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class CircleVerticalItemElement extends VerticalItemElement {
}
