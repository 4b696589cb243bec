package Watch.ListTemplateInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * interface: Watch.ListTemplateInterface
 */


@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableSectionElement.class)
@JsonSerialize(as = ImmutableSectionElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SectionElement extends WidgetElement {


    /**
     * Section header
     */
    abstract public String header();

    /**
     * List of other list items wrapped in this widget
     */
    abstract public List<ListItemElement> items();

}
