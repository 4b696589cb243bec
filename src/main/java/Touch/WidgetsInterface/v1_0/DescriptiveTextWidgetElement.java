/*
 * Text widget made of DescriptiveTextWidgetItemElement entries, each a primary and a secondary
 * string, plus an interpunct string and a footer; Jackson binds it through
 * ImmutableDescriptiveTextWidgetElement using the "interface" id.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableDescriptiveTextWidgetElement.class)
@JsonSerialize(as = ImmutableDescriptiveTextWidgetElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class DescriptiveTextWidgetElement extends WidgetElement {

    public abstract List<DescriptiveTextWidgetItemElement> textWidgetItems();

    /**
     * One string for the whole widget, not set per item.
     */
    public abstract String interpunct();

    public abstract String footer();
}
