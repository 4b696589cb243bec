/*
 * Declares an icon button that adds nothing to IconButtonElement; its own type id in the
 * "interface" property, resolved by CoreResolver, is what selects it, and Jackson builds and
 * writes it as ImmutablePlainIconButtonElement.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonDeserialize(as=ImmutablePlainIconButtonElement.class)
@JsonSerialize(as=ImmutablePlainIconButtonElement.class)
@JsonTypeIdResolver(CoreResolver.class)
@JsonTypeInfo(use=JsonTypeInfo.Id.CUSTOM, property="interface", include=JsonTypeInfo.As.PROPERTY)
public abstract class PlainIconButtonElement extends IconButtonElement
{
}
