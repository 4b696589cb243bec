/*
 * Describes an alert template with a title, a description, a message and two buttons. Each button
 * is an AlertButtonElement. Jackson reads and writes the template as ImmutableAlertTemplate and
 * names its type in the "interface" property.
 */
package Watch.AlertTemplateInterface.v1_0;

import CoreInterface.v1_0.Template;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM
)
@JsonDeserialize(as = ImmutableAlertTemplate.class)
@JsonSerialize(as = ImmutableAlertTemplate.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class AlertTemplate extends Template {

  public abstract String title();
  public abstract String description();
  public abstract String message();

  /**
   * Both buttons have the same AlertButtonElement shape, so each has its own label and selection
   * methods.
   */
  public abstract AlertButtonElement positiveButton();
  public abstract AlertButtonElement negativeButton();
}
