/*
 * Describes an abstract list item with an image, primary and secondary text, and selection
 * methods. CircleImageListItemElement extends it.
 */
package Watch.ListTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Names no concrete class to read or write as, so that binding is left to subtypes such as
 * CircleImageListItemElement.
 */
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ImageListItemElement extends ListItemElement {
  public abstract String image();
  public abstract String primaryText();
  public abstract String secondaryText();
  public abstract List<Method> onItemSelected();
}
