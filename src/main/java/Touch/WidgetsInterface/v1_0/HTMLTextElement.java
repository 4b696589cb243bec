/*
 * Declares an HTML text variant with no members beyond TextElement, and nothing here parses or
 * checks the HTML.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Jackson binds it through ImmutableHTMLTextElement, with the type id stored in the "interface"
 * property.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableHTMLTextElement.class)
@JsonSerialize(as = ImmutableHTMLTextElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class HTMLTextElement extends TextElement {

}
