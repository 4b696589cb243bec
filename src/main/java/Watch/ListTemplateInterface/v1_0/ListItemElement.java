package Watch.ListTemplateInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * interface: Watch.ListTemplateInterface
 *
 * Base for the rows of a list (text, image, icon, toggle, visual items...), shown directly in the
 * list, in a section or in the overflow; the subtype comes from the "interface" property via
 * CoreResolver.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ListItemElement extends WidgetElement {
}
