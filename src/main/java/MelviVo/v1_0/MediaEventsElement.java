/*
 * Maps each playback event, from start, pause and resume through finish, error, license, scrub,
 * rebuffer and stop, to the list of Method objects to run when it occurs. Unlike the actions
 * element, every accessor here has a body that returns an empty list. An instance therefore
 * overrides only the events it handles, and any event it leaves unset yields an empty list.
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
@JsonSerialize(as = ImmutableMediaEventsElement.class)
@JsonDeserialize(as = ImmutableMediaEventsElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class MediaEventsElement extends Element {
  /**
   * Collections.emptyList() is unmodifiable, so adding to the result throws
   * UnsupportedOperationException instead of registering a handler.
   */
  public List<Method> onStarted() {
    return Collections.emptyList();
  }

  public List<Method> onPaused() {
    return Collections.emptyList();
  }

  public List<Method> onResumed() {
    return Collections.emptyList();
  }

  public List<Method> onFinished() {
    return Collections.emptyList();
  }

  /**
   * Kept separate from onFinished, so one event can have handlers without the other.
   */
  public List<Method> onCompletedThresholdElapsed() {
    return Collections.emptyList();
  }

  public List<Method> onError() {
    return Collections.emptyList();
  }

  public List<Method> onLicenseRequired() {
    return Collections.emptyList();
  }

  public List<Method> onScrubbed() {
    return Collections.emptyList();
  }

  public List<Method> onRebuffered() {
    return Collections.emptyList();
  }

  public List<Method> onStopped() {
    return Collections.emptyList();
  }
}
