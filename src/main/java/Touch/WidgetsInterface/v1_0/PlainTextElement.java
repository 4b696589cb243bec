/*
 * Declares a text element that adds no attributes to TextElement; Jackson reads and writes it as
 * ImmutablePlainTextElement, and the "interface" property, resolved by CoreResolver, names this
 * subtype.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonDeserialize(as=ImmutablePlainTextElement.class)
@JsonSerialize(as=ImmutablePlainTextElement.class)
@JsonTypeIdResolver(CoreResolver.class)
@JsonTypeInfo(use=JsonTypeInfo.Id.CUSTOM, property="interface", include=JsonTypeInfo.As.PROPERTY)
public abstract class PlainTextElement extends TextElement
{
}
