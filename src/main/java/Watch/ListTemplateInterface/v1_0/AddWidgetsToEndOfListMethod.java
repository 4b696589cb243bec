/*
 * Describes a method that adds widgets to the end of a list and can name further methods to run.
 * Jackson binds it to ImmutableAddWidgetsToEndOfListMethod, with its type named in the "interface"
 * property.
 */
package Watch.ListTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM
)
@JsonDeserialize(as = ImmutableAddWidgetsToEndOfListMethod.class)
@JsonSerialize(as = ImmutableAddWidgetsToEndOfListMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class AddWidgetsToEndOfListMethod extends Method {
  public abstract List<WidgetElement> widgets();
  /**
   * This is concrete, not abstract, so an implementation that does not override it returns an
   * empty list instead of null.
   */
  public List<Method> onEndOfWidgetsReached() { return Collections.emptyList(); }
}
