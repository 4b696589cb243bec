/*
 * Describes one button made of an icon and the methods to run when it is selected.
 * HorizontalIconButtonsListItemElement holds a list of these, and Jackson binds each one to
 * ImmutableIconButtonElement.
 */
package Watch.ListTemplateInterface.v1_0;

import CoreInterface.v1_0.Element;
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
@JsonDeserialize(as = ImmutableIconButtonElement.class)
@JsonSerialize(as = ImmutableIconButtonElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class IconButtonElement extends Element {
  /**
   * An icon string takes the place of the text label that AlertButtonElement uses.
   */
  public abstract String icon();
  public abstract List<Method> onItemSelected();
}
