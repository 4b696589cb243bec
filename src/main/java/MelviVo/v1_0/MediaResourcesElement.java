/*
 * Carries two display strings, a now-playing label and a mini-player description. Jackson reads
 * and writes the element as ImmutableMediaResourcesElement, with its type named in the "interface"
 * property through CoreResolver.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonSerialize(as = ImmutableMediaResourcesElement.class)
@JsonDeserialize(as = ImmutableMediaResourcesElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class MediaResourcesElement extends Element {
  public abstract String nowPlayingLabel();
  public abstract String miniPlayerDescription();
}
