/*
 * Plain Element with two strings, primaryText and secondaryText, used as the entries of
 * DescriptiveTextWidgetElement.textWidgetItems; it extends Element rather than WidgetElement, and
 * Jackson reads and writes it as ImmutableDescriptiveTextWidgetItemElement.
 */
package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableDescriptiveTextWidgetItemElement.class)
@JsonSerialize(as = ImmutableDescriptiveTextWidgetItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class DescriptiveTextWidgetItemElement extends Element {

    public abstract String primaryText();

    public abstract String secondaryText();
}
