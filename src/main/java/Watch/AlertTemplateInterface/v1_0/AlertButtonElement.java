/*
 * Declares an alert button that has a text label and a list of methods to run when it is selected.
 * Jackson reads and writes it as ImmutableAlertButtonElement.
 */
package Watch.AlertTemplateInterface.v1_0;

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
@JsonDeserialize(as = ImmutableAlertButtonElement.class)
@JsonSerialize(as = ImmutableAlertButtonElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class AlertButtonElement extends Element {
  /**
   * Required. The builder rejects null and fails the build with IllegalStateException if text is
   * never set.
   */
  public abstract String text();

  /**
   * Null elements are rejected, and the built list cannot be modified.
   */
  public abstract List<Method> onButtonSelected();
}
