/*
 * Defines a Method whose only added field is a list of nested methods. Jackson reads and writes it
 * as ImmutableOpenSelectionMethod, with CoreResolver matching the type to the "interface"
 * property.
 */
package Touch.SelectionTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeInfo(
    use = JsonTypeInfo.Id.CUSTOM, 
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface")
@JsonDeserialize(
    as = ImmutableOpenSelectionMethod.class)
@JsonSerialize(
    as = ImmutableOpenSelectionMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class OpenSelectionMethod extends Method {
  /**
   * When the builder gets no methods, the immutable class reads this default through super, so
   * built instances hold an empty list, not null.
   */
  public List<Method> methods() {
    return Collections.emptyList();
  }
}
