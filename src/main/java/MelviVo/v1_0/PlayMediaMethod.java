package MelviVo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * The "interface" property picks ImmutablePlayMediaMethod through CoreResolver.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonSerialize(as = ImmutablePlayMediaMethod.class)
@JsonDeserialize(as = ImmutablePlayMediaMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class PlayMediaMethod extends Method {
  public abstract String mediaId();
  /**
   * Boxed Long, so the offset may be null; unboxing it without a check can throw.
   */
  public abstract Long startOffsetMs(); // The startOffsetMs is the location in the media stream to begin playback of a media item, in milliseconds.
  /**
   * Defaults to false, so playback starts as soon as the method runs unless this is set.
   */
  public boolean deferPlayback() {
    return false;
  }
}
