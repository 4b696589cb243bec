/*
 * Describes a list item with an icon, a text and the methods to run when the item is selected. It
 * extends ListItemElement, and Jackson binds it to ImmutableIconListItemElement, naming its type
 * in the "interface" property.
 */
package Watch.ListTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM
)
@JsonDeserialize(as = ImmutableIconListItemElement.class)
@JsonSerialize(as = ImmutableIconListItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class IconListItemElement extends ListItemElement {
  public abstract String icon();
  public abstract String text();
  public abstract List<Method> onItemSelected();
}
