/*
 * A Method subtype that pairs one PlayableContent with a name string. Jackson maps it to
 * ImmutableShowUpsellMethod.
 */
package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableShowUpsellMethod.class)
@JsonSerialize(as = ImmutableShowUpsellMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ShowUpsellMethod extends Method {
  /**
   * Declared as the abstract PlayableContent, so the concrete kind is picked from the interface
   * property inside the nested JSON object.
   */
  public abstract PlayableContent playableContent();

  public abstract String name();
}
