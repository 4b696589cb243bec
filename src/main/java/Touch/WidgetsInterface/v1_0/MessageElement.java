/*
 * Carries a message and a sub-message string with an optional list of text buttons; Jackson reads
 * and writes it as ImmutableMessageElement, with the subtype named in the "interface" property.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonDeserialize(as = ImmutableMessageElement.class)
@JsonSerialize(as = ImmutableMessageElement.class)
@JsonTypeIdResolver(CoreResolver.class)
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, property = "interface", include = JsonTypeInfo.As.PROPERTY)
public abstract class MessageElement extends WidgetElement
{
    public abstract String message();

    public abstract String subMessage();

    /**
     * The buttons default to an immutable empty list, so a message with no actions needs no button
     * entries.
     */
    public List<TextButtonElement> buttons()
    {
        return Collections.emptyList();
    }
}
