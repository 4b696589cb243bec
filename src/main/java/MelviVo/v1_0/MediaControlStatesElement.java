/*
 * Groups the state elements of the media controls into one element, with one abstract accessor per
 * control. Each accessor returns its own element type. Several of these, such as previous, next,
 * play and playback speed, carry their own description, alt text, disabled flag and selection
 * methods. Jackson handles the grouped element polymorphically through the "interface" property.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonSerialize(as = ImmutableMediaControlStatesElement.class)
@JsonDeserialize(as = ImmutableMediaControlStatesElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class MediaControlStatesElement extends Element {
  /**
   * The two queue accessors have different types: activeQueues returns an ActiveQueuesElement,
   * while activeQueuesTV returns a control-state element, so each is set independently.
   */
  public abstract ActiveQueuesElement activeQueues();
  public abstract ActiveQueuesControlStateElement activeQueuesTV();

  public abstract VolumeControlStateElement volume();
  public abstract PreviousControlStateElement previous();
  public abstract NextControlStateElement next();
  public abstract ScrubControlStateElement scrub();
  public abstract RewindControlStateElement rewind();
  public abstract FastForwardControlStateElement fastForward();
  public abstract PlaybackSpeedControlStateElement playbackSpeed();

  public abstract ShuffleControlStateElement shuffle();
  public abstract RepeatControlStateElement repeat();

  public abstract ThumbsUpControlStateElement thumbsUp();
  public abstract ThumbsDownControlStateElement thumbsDown();

  /**
   * A single element covers both play and pause; its description and alt-text maps are keyed by
   * PlayControlStateElement.State.
   */
  public abstract PlayControlStateElement play();

  public abstract SleepTimerControlStateElement sleepTimer();
  public abstract VisualPlayQueueControlStateElement visualPlayQueue();
  public abstract SkipForwardControlStateElement skipForward();
  public abstract SkipBackwardControlStateElement skipBackward();
}
