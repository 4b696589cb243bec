/*
 * Describes a list item made of a list of IconButtonElement values, each with its own icon and
 * selection methods. Jackson binds it to ImmutableHorizontalIconButtonsListItemElement.
 */
package Watch.ListTemplateInterface.v1_0;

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
@JsonDeserialize(as = ImmutableHorizontalIconButtonsListItemElement.class)
@JsonSerialize(as = ImmutableHorizontalIconButtonsListItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class HorizontalIconButtonsListItemElement extends ListItemElement {
  /**
   * Selection is handled by each button, so this item declares no onItemSelected list of its own,
   * unlike IconListItemElement.
   */
  public abstract List<IconButtonElement> icons();
}
