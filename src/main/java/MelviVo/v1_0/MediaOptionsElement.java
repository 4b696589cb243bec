/*
 * Bundles a description and alt text with three MediaOptionElement choices: station, artist and
 * album. Each choice has its own selection methods.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonSerialize(as = ImmutableMediaOptionsElement.class)
@JsonDeserialize(as = ImmutableMediaOptionsElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class MediaOptionsElement extends Element {
  public abstract String description(); //The Description of this option
  public abstract String altText(); //The AltText of this option

  /**
   * The choices are fixed named slots rather than a list, so adding another kind of option means
   * adding an accessor here.
   */
  public abstract MediaOptionElement station();
  public abstract MediaOptionElement artist();
  public abstract MediaOptionElement album();
}
