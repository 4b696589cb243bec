/*
 * Adds no members to SeeMoreItemElement; its only effect is the Jackson mapping below, which puts
 * its type id in the "interface" property via CoreResolver and binds reading and writing to
 * ImmutableVisualShovelerSeeMoreItemElement.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface"
)
@JsonDeserialize(
        as = ImmutableVisualShovelerSeeMoreItemElement.class
)
@JsonSerialize(
        as = ImmutableVisualShovelerSeeMoreItemElement.class
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class VisualShovelerSeeMoreItemElement extends SeeMoreItemElement {
}
