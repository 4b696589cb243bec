/*
 * Sends a playback error from the client as ClientInformation, with a message and a context
 * string.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.ClientInformation;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonSerialize(as = ImmutablePlaybackErrorClientInformation.class)
@JsonDeserialize(as = ImmutablePlaybackErrorClientInformation.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class PlaybackErrorClientInformation extends ClientInformation {
  public abstract String message();
  /**
   * Context is free text; nothing here limits its form or length.
   */
  public abstract String context();
}
