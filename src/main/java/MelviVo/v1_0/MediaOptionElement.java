/*
 * Describes one selectable media option with a description, alt text and the methods to run when
 * it is chosen.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonSerialize(as = ImmutableMediaOptionElement.class)
@JsonDeserialize(as = ImmutableMediaOptionElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class MediaOptionElement extends Element {
  public abstract String description(); //The Description of this option
  public abstract String altText(); //The AltText of this option

  public List<Method> onOptionSelected() {
    // Uses the raw Collections.EMPTY_LIST constant, which is the same shared unmodifiable empty
    // list that emptyList() returns, reached here through an unchecked conversion to List<Method>.
    return Collections.EMPTY_LIST;
  }
}
