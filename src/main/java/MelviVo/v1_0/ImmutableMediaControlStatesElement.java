package MelviVo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

public final class ImmutableMediaControlStatesElement
    extends MediaControlStatesElement {
  private final PlayControlStateElement play;
  private final NextControlStateElement next;
  private final SkipForwardControlStateElement skipForward;
  private final SkipBackwardControlStateElement skipBackward;
  private final RewindControlStateElement rewind;
  private final FastForwardControlStateElement fastForward;
  private final PlaybackSpeedControlStateElement playbackSpeed;
  private final SleepTimerControlStateElement sleepTimer;
  private final PreviousControlStateElement previous;
  private final ThumbsUpControlStateElement thumbsUp;
  private final ThumbsDownControlStateElement thumbsDown;
  private final RepeatControlStateElement repeat;
  private final ShuffleControlStateElement shuffle;
  private final ScrubControlStateElement scrub;
  private final ActiveQueuesControlStateElement activeQueuesTV;
  private final VisualPlayQueueControlStateElement visualPlayQueue;
  private final ActiveQueuesElement activeQueues;
  private final VolumeControlStateElement volume;

  /**
   * Private so that instances come only from the builder, the with-methods, copyOf and fromJson.
   * Attributes are stored as given, with no null checks, so every attribute may be null.
   */
  private ImmutableMediaControlStatesElement(
      PlayControlStateElement play,
      NextControlStateElement next,
      SkipForwardControlStateElement skipForward,
      SkipBackwardControlStateElement skipBackward,
      RewindControlStateElement rewind,
      FastForwardControlStateElement fastForward,
      PlaybackSpeedControlStateElement playbackSpeed,
      SleepTimerControlStateElement sleepTimer,
      PreviousControlStateElement previous,
      ThumbsUpControlStateElement thumbsUp,
      ThumbsDownControlStateElement thumbsDown,
      RepeatControlStateElement repeat,
      ShuffleControlStateElement shuffle,
      ScrubControlStateElement scrub,
      ActiveQueuesControlStateElement activeQueuesTV,
      VisualPlayQueueControlStateElement visualPlayQueue,
      ActiveQueuesElement activeQueues,
      VolumeControlStateElement volume) {
    this.play = play;
    this.next = next;
    this.skipForward = skipForward;
    this.skipBackward = skipBackward;
    this.rewind = rewind;
    this.fastForward = fastForward;
    this.playbackSpeed = playbackSpeed;
    this.sleepTimer = sleepTimer;
    this.previous = previous;
    this.thumbsUp = thumbsUp;
    this.thumbsDown = thumbsDown;
    this.repeat = repeat;
    this.shuffle = shuffle;
    this.scrub = scrub;
    this.activeQueuesTV = activeQueuesTV;
    this.visualPlayQueue = visualPlayQueue;
    this.activeQueues = activeQueues;
    this.volume = volume;
  }

  /**
   * @return The value of the {@code play} attribute
   */
  @JsonProperty("play")
  @Override
  public PlayControlStateElement play() {
    return play;
  }

  /**
   * @return The value of the {@code next} attribute
   */
  @JsonProperty("next")
  @Override
  public NextControlStateElement next() {
    return next;
  }

  /**
   * @return The value of the {@code skipForward} attribute
   */
  @JsonProperty("skipForward")
  @Override
  public SkipForwardControlStateElement skipForward() {
    return skipForward;
  }

  /**
   * @return The value of the {@code skipBackward} attribute
   */
  @JsonProperty("skipBackward")
  @Override
  public SkipBackwardControlStateElement skipBackward() {
    return skipBackward;
  }

  /**
   * @return The value of the {@code rewind} attribute
   */
  @JsonProperty("rewind")
  @Override
  public RewindControlStateElement rewind() {
    return rewind;
  }

  /**
   * @return The value of the {@code fastForward} attribute
   */
  @JsonProperty("fastForward")
  @Override
  public FastForwardControlStateElement fastForward() {
    return fastForward;
  }

  /**
   * @return The value of the {@code playbackSpeed} attribute
   */
  @JsonProperty("playbackSpeed")
  @Override
  public PlaybackSpeedControlStateElement playbackSpeed() {
    return playbackSpeed;
  }

  /**
   * @return The value of the {@code sleepTimer} attribute
   */
  @JsonProperty("sleepTimer")
  @Override
  public SleepTimerControlStateElement sleepTimer() {
    return sleepTimer;
  }

  /**
   * @return The value of the {@code previous} attribute
   */
  @JsonProperty("previous")
  @Override
  public PreviousControlStateElement previous() {
    return previous;
  }

  /**
   * @return The value of the {@code thumbsUp} attribute
   */
  @JsonProperty("thumbsUp")
  @Override
  public ThumbsUpControlStateElement thumbsUp() {
    return thumbsUp;
  }

  /**
   * @return The value of the {@code thumbsDown} attribute
   */
  @JsonProperty("thumbsDown")
  @Override
  public ThumbsDownControlStateElement thumbsDown() {
    return thumbsDown;
  }

  /**
   * @return The value of the {@code repeat} attribute
   */
  @JsonProperty("repeat")
  @Override
  public RepeatControlStateElement repeat() {
    return repeat;
  }

  /**
   * @return The value of the {@code shuffle} attribute
   */
  @JsonProperty("shuffle")
  @Override
  public ShuffleControlStateElement shuffle() {
    return shuffle;
  }

  /**
   * @return The value of the {@code scrub} attribute
   */
  @JsonProperty("scrub")
  @Override
  public ScrubControlStateElement scrub() {
    return scrub;
  }

  /**
   * @return The value of the {@code activeQueuesTV} attribute
   */
  @JsonProperty("activeQueuesTV")
  @Override
  public ActiveQueuesControlStateElement activeQueuesTV() {
    return activeQueuesTV;
  }

  /**
   * @return The value of the {@code visualPlayQueue} attribute
   */
  @JsonProperty("visualPlayQueue")
  @Override
  public VisualPlayQueueControlStateElement visualPlayQueue() {
    return visualPlayQueue;
  }

  /**
   * @return The value of the {@code activeQueues} attribute
   */
  @JsonProperty("activeQueues")
  @Override
  public ActiveQueuesElement activeQueues() {
    return activeQueues;
  }

  /**
   * @return The value of the {@code volume} attribute
   */
  @JsonProperty("volume")
  @Override
  public VolumeControlStateElement volume() {
    return volume;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#play() play} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for play (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withPlay(PlayControlStateElement value) {
    // Identity check, not equals: passing an equal but distinct object still produces a new
    // instance, while passing the exact same reference, including null when the field is already
    // null, returns this unchanged.
    if (this.play == value) return this;
    // Every attribute except play is carried over by reference; argument order must match the
    // constructor parameter order exactly, since several neighbours would otherwise silently swap.
    return new ImmutableMediaControlStatesElement(
        value,
        this.next,
        this.skipForward,
        this.skipBackward,
        this.rewind,
        this.fastForward,
        this.playbackSpeed,
        this.sleepTimer,
        this.previous,
        this.thumbsUp,
        this.thumbsDown,
        this.repeat,
        this.shuffle,
        this.scrub,
        this.activeQueuesTV,
        this.visualPlayQueue,
        this.activeQueues,
        this.volume);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#next() next} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for next (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withNext(NextControlStateElement value) {
    if (this.next == value) return this;
    return new ImmutableMediaControlStatesElement(
        this.play,
        value,
        this.skipForward,
        this.skipBackward,
        this.rewind,
        this.fastForward,
        this.playbackSpeed,
        this.sleepTimer,
        this.previous,
        this.thumbsUp,
        this.thumbsDown,
        this.repeat,
        this.shuffle,
        this.scrub,
        this.activeQueuesTV,
        this.visualPlayQueue,
        this.activeQueues,
        this.volume);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#skipForward() skipForward} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for skipForward (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withSkipForward(SkipForwardControlStateElement value) {
    if (this.skipForward == value) return this;
    return new ImmutableMediaControlStatesElement(
        this.play,
        this.next,
        value,
        this.skipBackward,
        this.rewind,
        this.fastForward,
        this.playbackSpeed,
        this.sleepTimer,
        this.previous,
        this.thumbsUp,
        this.thumbsDown,
        this.repeat,
        this.shuffle,
        this.scrub,
        this.activeQueuesTV,
        this.visualPlayQueue,
        this.activeQueues,
        this.volume);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#skipBackward() skipBackward} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for skipBackward (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withSkipBackward(SkipBackwardControlStateElement value) {
    if (this.skipBackward == value) return this;
    return new ImmutableMediaControlStatesElement(
        this.play,
        this.next,
        this.skipForward,
        value,
        this.rewind,
        this.fastForward,
        this.playbackSpeed,
        this.sleepTimer,
        this.previous,
        this.thumbsUp,
        this.thumbsDown,
        this.repeat,
        this.shuffle,
        this.scrub,
        this.activeQueuesTV,
        this.visualPlayQueue,
        this.activeQueues,
        this.volume);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#rewind() rewind} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for rewind (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withRewind(RewindControlStateElement value) {
    if (this.rewind == value) return this;
    return new ImmutableMediaControlStatesElement(
        this.play,
        this.next,
        this.skipForward,
        this.skipBackward,
        value,
        this.fastForward,
        this.playbackSpeed,
        this.sleepTimer,
        this.previous,
        this.thumbsUp,
        this.thumbsDown,
        this.repeat,
        this.shuffle,
        this.scrub,
        this.activeQueuesTV,
        this.visualPlayQueue,
        this.activeQueues,
        this.volume);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#fastForward() fastForward} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for fastForward (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withFastForward(FastForwardControlStateElement value) {
    if (this.fastForward == value) return this;
    return new ImmutableMediaControlStatesElement(
        this.play,
        this.next,
        this.skipForward,
        this.skipBackward,
        this.rewind,
        value,
        this.playbackSpeed,
        this.sleepTimer,
        this.previous,
        this.thumbsUp,
        this.thumbsDown,
        this.repeat,
        this.shuffle,
        this.scrub,
        this.activeQueuesTV,
        this.visualPlayQueue,
        this.activeQueues,
        this.volume);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#playbackSpeed() playbackSpeed} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for playbackSpeed (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withPlaybackSpeed(PlaybackSpeedControlStateElement value) {
    if (this.playbackSpeed == value) return this;
    return new ImmutableMediaControlStatesElement(
        this.play,
        this.next,
        this.skipForward,
        this.skipBackward,
        this.rewind,
        this.fastForward,
        value,
        this.sleepTimer,
        this.previous,
        this.thumbsUp,
        this.thumbsDown,
        this.repeat,
        this.shuffle,
        this.scrub,
        this.activeQueuesTV,
        this.visualPlayQueue,
        this.activeQueues,
        this.volume);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#sleepTimer() sleepTimer} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for sleepTimer (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withSleepTimer(SleepTimerControlStateElement value) {
    if (this.sleepTimer == value) return this;
    return new ImmutableMediaControlStatesElement(
        this.play,
        this.next,
        this.skipForward,
        this.skipBackward,
        this.rewind,
        this.fastForward,
        this.playbackSpeed,
        value,
        this.previous,
        this.thumbsUp,
        this.thumbsDown,
        this.repeat,
        this.shuffle,
        this.scrub,
        this.activeQueuesTV,
        this.visualPlayQueue,
        this.activeQueues,
        this.volume);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#previous() previous} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for previous (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withPrevious(PreviousControlStateElement value) {
    if (this.previous == value) return this;
    return new ImmutableMediaControlStatesElement(
        this.play,
        this.next,
        this.skipForward,
        this.skipBackward,
        this.rewind,
        this.fastForward,
        this.playbackSpeed,
        this.sleepTimer,
        value,
        this.thumbsUp,
        this.thumbsDown,
        this.repeat,
        this.shuffle,
        this.scrub,
        this.activeQueuesTV,
        this.visualPlayQueue,
        this.activeQueues,
        this.volume);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#thumbsUp() thumbsUp} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for thumbsUp (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withThumbsUp(ThumbsUpControlStateElement value) {
    if (this.thumbsUp == value) return this;
    return new ImmutableMediaControlStatesElement(
        this.play,
        this.next,
        this.skipForward,
        this.skipBackward,
        this.rewind,
        this.fastForward,
        this.playbackSpeed,
        this.sleepTimer,
        this.previous,
        value,
        this.thumbsDown,
        this.repeat,
        this.shuffle,
        this.scrub,
        this.activeQueuesTV,
        this.visualPlayQueue,
        this.activeQueues,
        this.volume);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#thumbsDown() thumbsDown} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for thumbsDown (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withThumbsDown(ThumbsDownControlStateElement value) {
    if (this.thumbsDown == value) return this;
    return new ImmutableMediaControlStatesElement(
        this.play,
        this.next,
        this.skipForward,
        this.skipBackward,
        this.rewind,
        this.fastForward,
        this.playbackSpeed,
        this.sleepTimer,
        this.previous,
        this.thumbsUp,
        value,
        this.repeat,
        this.shuffle,
        this.scrub,
        this.activeQueuesTV,
        this.visualPlayQueue,
        this.activeQueues,
        this.volume);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#repeat() repeat} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for repeat (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withRepeat(RepeatControlStateElement value) {
    if (this.repeat == value) return this;
    return new ImmutableMediaControlStatesElement(
        this.play,
        this.next,
        this.skipForward,
        this.skipBackward,
        this.rewind,
        this.fastForward,
        this.playbackSpeed,
        this.sleepTimer,
        this.previous,
        this.thumbsUp,
        this.thumbsDown,
        value,
        this.shuffle,
        this.scrub,
        this.activeQueuesTV,
        this.visualPlayQueue,
        this.activeQueues,
        this.volume);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#shuffle() shuffle} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for shuffle (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withShuffle(ShuffleControlStateElement value) {
    if (this.shuffle == value) return this;
    return new ImmutableMediaControlStatesElement(
        this.play,
        this.next,
        this.skipForward,
        this.skipBackward,
        this.rewind,
        this.fastForward,
        this.playbackSpeed,
        this.sleepTimer,
        this.previous,
        this.thumbsUp,
        this.thumbsDown,
        this.repeat,
        value,
        this.scrub,
        this.activeQueuesTV,
        this.visualPlayQueue,
        this.activeQueues,
        this.volume);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#scrub() scrub} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for scrub (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withScrub(ScrubControlStateElement value) {
    if (this.scrub == value) return this;
    return new ImmutableMediaControlStatesElement(
        this.play,
        this.next,
        this.skipForward,
        this.skipBackward,
        this.rewind,
        this.fastForward,
        this.playbackSpeed,
        this.sleepTimer,
        this.previous,
        this.thumbsUp,
        this.thumbsDown,
        this.repeat,
        this.shuffle,
        value,
        this.activeQueuesTV,
        this.visualPlayQueue,
        this.activeQueues,
        this.volume);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#activeQueuesTV() activeQueuesTV} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for activeQueuesTV (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withActiveQueuesTV(ActiveQueuesControlStateElement value) {
    if (this.activeQueuesTV == value) return this;
    return new ImmutableMediaControlStatesElement(
        this.play,
        this.next,
        this.skipForward,
        this.skipBackward,
        this.rewind,
        this.fastForward,
        this.playbackSpeed,
        this.sleepTimer,
        this.previous,
        this.thumbsUp,
        this.thumbsDown,
        this.repeat,
        this.shuffle,
        this.scrub,
        value,
        this.visualPlayQueue,
        this.activeQueues,
        this.volume);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#visualPlayQueue() visualPlayQueue} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for visualPlayQueue (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withVisualPlayQueue(VisualPlayQueueControlStateElement value) {
    if (this.visualPlayQueue == value) return this;
    return new ImmutableMediaControlStatesElement(
        this.play,
        this.next,
        this.skipForward,
        this.skipBackward,
        this.rewind,
        this.fastForward,
        this.playbackSpeed,
        this.sleepTimer,
        this.previous,
        this.thumbsUp,
        this.thumbsDown,
        this.repeat,
        this.shuffle,
        this.scrub,
        this.activeQueuesTV,
        value,
        this.activeQueues,
        this.volume);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#activeQueues() activeQueues} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for activeQueues (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withActiveQueues(ActiveQueuesElement value) {
    if (this.activeQueues == value) return this;
    return new ImmutableMediaControlStatesElement(
        this.play,
        this.next,
        this.skipForward,
        this.skipBackward,
        this.rewind,
        this.fastForward,
        this.playbackSpeed,
        this.sleepTimer,
        this.previous,
        this.thumbsUp,
        this.thumbsDown,
        this.repeat,
        this.shuffle,
        this.scrub,
        this.activeQueuesTV,
        this.visualPlayQueue,
        value,
        this.volume);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaControlStatesElement#volume() volume} attribute.
   * A value strict equality check (identity) is used to determine whether to set the attribute.
   * @param value A new value for volume (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaControlStatesElement withVolume(VolumeControlStateElement value) {
    if (this.volume == value) return this;
    return new ImmutableMediaControlStatesElement(
        this.play,
        this.next,
        this.skipForward,
        this.skipBackward,
        this.rewind,
        this.fastForward,
        this.playbackSpeed,
        this.sleepTimer,
        this.previous,
        this.thumbsUp,
        this.thumbsDown,
        this.repeat,
        this.shuffle,
        this.scrub,
        this.activeQueuesTV,
        this.visualPlayQueue,
        this.activeQueues,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMediaControlStatesElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // Only another ImmutableMediaControlStatesElement can be equal; a different
    // MediaControlStatesElement subclass with the same values is never equal to this one.
    if (this == another) return true;
    return another instanceof ImmutableMediaControlStatesElement
        && equalTo((ImmutableMediaControlStatesElement) another);
  }

  /**
   * Compares all eighteen attributes. Any attribute added to the class must be added here and in
   * hashCode, or equal instances could hash differently.
   */
  private boolean equalTo(ImmutableMediaControlStatesElement another) {
    return equals(play, another.play)
        && equals(next, another.next)
        && equals(skipForward, another.skipForward)
        && equals(skipBackward, another.skipBackward)
        && equals(rewind, another.rewind)
        && equals(fastForward, another.fastForward)
        && equals(playbackSpeed, another.playbackSpeed)
        && equals(sleepTimer, another.sleepTimer)
        && equals(previous, another.previous)
        && equals(thumbsUp, another.thumbsUp)
        && equals(thumbsDown, another.thumbsDown)
        && equals(repeat, another.repeat)
        && equals(shuffle, another.shuffle)
        && equals(scrub, another.scrub)
        && equals(activeQueuesTV, another.activeQueuesTV)
        && equals(visualPlayQueue, another.visualPlayQueue)
        && equals(activeQueues, another.activeQueues)
        && equals(volume, another.volume);
  }

  /**
   * Computes a hash code from attributes: {@code play}, {@code next}, {@code skipForward}, {@code skipBackward}, {@code rewind}, {@code fastForward}, {@code playbackSpeed}, {@code sleepTimer}, {@code previous}, {@code thumbsUp}, {@code thumbsDown}, {@code repeat}, {@code shuffle}, {@code scrub}, {@code activeQueuesTV}, {@code visualPlayQueue}, {@code activeQueues}, {@code volume}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash starts at 5381 and for each attribute does h = h * 33 + attributeHash, since h + (h <<
    // 5) equals 33 * h. With only play set to a value hashing to 1 and the rest null, the first
    // step gives 5381 * 33 + 1 = 177574. Overflow simply wraps in int arithmetic, which is
    // acceptable for a hash.
    int h = 5381;
    // Attribute order matters: the same values placed in different attributes give different
    // hashes, so reordering these lines changes every hash but keeps equals and hashCode
    // consistent as long as every attribute stays included.
    h += (h << 5) + hashCode(play);
    h += (h << 5) + hashCode(next);
    h += (h << 5) + hashCode(skipForward);
    h += (h << 5) + hashCode(skipBackward);
    h += (h << 5) + hashCode(rewind);
    h += (h << 5) + hashCode(fastForward);
    h += (h << 5) + hashCode(playbackSpeed);
    h += (h << 5) + hashCode(sleepTimer);
    h += (h << 5) + hashCode(previous);
    h += (h << 5) + hashCode(thumbsUp);
    h += (h << 5) + hashCode(thumbsDown);
    h += (h << 5) + hashCode(repeat);
    h += (h << 5) + hashCode(shuffle);
    h += (h << 5) + hashCode(scrub);
    h += (h << 5) + hashCode(activeQueuesTV);
    h += (h << 5) + hashCode(visualPlayQueue);
    h += (h << 5) + hashCode(activeQueues);
    h += (h << 5) + hashCode(volume);
    return h;
  }

  /**
   * Prints the immutable value {@code MediaControlStatesElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MediaControlStatesElement{"
        + "play=" + play
        + ", next=" + next
        + ", skipForward=" + skipForward
        + ", skipBackward=" + skipBackward
        + ", rewind=" + rewind
        + ", fastForward=" + fastForward
        + ", playbackSpeed=" + playbackSpeed
        + ", sleepTimer=" + sleepTimer
        + ", previous=" + previous
        + ", thumbsUp=" + thumbsUp
        + ", thumbsDown=" + thumbsDown
        + ", repeat=" + repeat
        + ", shuffle=" + shuffle
        + ", scrub=" + scrub
        + ", activeQueuesTV=" + activeQueuesTV
        + ", visualPlayQueue=" + visualPlayQueue
        + ", activeQueues=" + activeQueues
        + ", volume=" + volume
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link MediaControlStatesElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MediaControlStatesElement instance
   */
  public static ImmutableMediaControlStatesElement copyOf(MediaControlStatesElement instance) {
    // An instance that is already of this class is returned as the same object rather than copied.
    if (instance instanceof ImmutableMediaControlStatesElement) {
      return (ImmutableMediaControlStatesElement) instance;
    }
    // Other implementations are copied through their accessors; null attributes stay null because
    // the builder starts with all fields null.
    return ImmutableMediaControlStatesElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMediaControlStatesElement ImmutableMediaControlStatesElement}.
   * <pre>
   * ImmutableMediaControlStatesElement.builder()
   *    .play(PlayControlStateElement | null) // nullable play
   *    .next(NextControlStateElement | null) // nullable next
   *    .skipForward(SkipForwardControlStateElement | null) // nullable skipForward
   *    .skipBackward(SkipBackwardControlStateElement | null) // nullable skipBackward
   *    .rewind(RewindControlStateElement | null) // nullable rewind
   *    .fastForward(FastForwardControlStateElement | null) // nullable fastForward
   *    .playbackSpeed(PlaybackSpeedControlStateElement | null) // nullable playbackSpeed
   *    .sleepTimer(SleepTimerControlStateElement | null) // nullable sleepTimer
   *    .previous(PreviousControlStateElement | null) // nullable previous
   *    .thumbsUp(ThumbsUpControlStateElement | null) // nullable thumbsUp
   *    .thumbsDown(ThumbsDownControlStateElement | null) // nullable thumbsDown
   *    .repeat(RepeatControlStateElement | null) // nullable repeat
   *    .shuffle(ShuffleControlStateElement | null) // nullable shuffle
   *    .scrub(ScrubControlStateElement | null) // nullable scrub
   *    .activeQueuesTV(ActiveQueuesControlStateElement | null) // nullable activeQueuesTV
   *    .visualPlayQueue(VisualPlayQueueControlStateElement | null) // nullable visualPlayQueue
   *    .activeQueues(ActiveQueuesElement | null) // nullable activeQueues
   *    .volume(VolumeControlStateElement | null) // nullable volume
   *    .build();
   * </pre>
   * @return A new ImmutableMediaControlStatesElement builder
   */
  public static ImmutableMediaControlStatesElement.Builder builder() {
    return new ImmutableMediaControlStatesElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMediaControlStatesElement ImmutableMediaControlStatesElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private PlayControlStateElement play;
    private NextControlStateElement next;
    private SkipForwardControlStateElement skipForward;
    private SkipBackwardControlStateElement skipBackward;
    private RewindControlStateElement rewind;
    private FastForwardControlStateElement fastForward;
    private PlaybackSpeedControlStateElement playbackSpeed;
    private SleepTimerControlStateElement sleepTimer;
    private PreviousControlStateElement previous;
    private ThumbsUpControlStateElement thumbsUp;
    private ThumbsDownControlStateElement thumbsDown;
    private RepeatControlStateElement repeat;
    private ShuffleControlStateElement shuffle;
    private ScrubControlStateElement scrub;
    private ActiveQueuesControlStateElement activeQueuesTV;
    private VisualPlayQueueControlStateElement visualPlayQueue;
    private ActiveQueuesElement activeQueues;
    private VolumeControlStateElement volume;

    /**
     * Private; obtain builders through builder().
     */
    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MediaControlStatesElement} instance.
     * Non-null attribute values replace those in the builder; null values are skipped.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(MediaControlStatesElement instance) {
      // A null instance fails immediately with a NullPointerException carrying the message
      // "instance".
      requireNonNull(instance, "instance");
      // Null values from the source are skipped, so calling from on a builder that already holds
      // values keeps the existing value for any attribute the source leaves null. It does not
      // clear it.
      PlayControlStateElement playValue = instance.play();
      if (playValue != null) {
        play(playValue);
      }
      NextControlStateElement nextValue = instance.next();
      if (nextValue != null) {
        next(nextValue);
      }
      SkipForwardControlStateElement skipForwardValue = instance.skipForward();
      if (skipForwardValue != null) {
        skipForward(skipForwardValue);
      }
      SkipBackwardControlStateElement skipBackwardValue = instance.skipBackward();
      if (skipBackwardValue != null) {
        skipBackward(skipBackwardValue);
      }
      RewindControlStateElement rewindValue = instance.rewind();
      if (rewindValue != null) {
        rewind(rewindValue);
      }
      FastForwardControlStateElement fastForwardValue = instance.fastForward();
      if (fastForwardValue != null) {
        fastForward(fastForwardValue);
      }
      PlaybackSpeedControlStateElement playbackSpeedValue = instance.playbackSpeed();
      if (playbackSpeedValue != null) {
        playbackSpeed(playbackSpeedValue);
      }
      SleepTimerControlStateElement sleepTimerValue = instance.sleepTimer();
      if (sleepTimerValue != null) {
        sleepTimer(sleepTimerValue);
      }
      PreviousControlStateElement previousValue = instance.previous();
      if (previousValue != null) {
        previous(previousValue);
      }
      ThumbsUpControlStateElement thumbsUpValue = instance.thumbsUp();
      if (thumbsUpValue != null) {
        thumbsUp(thumbsUpValue);
      }
      ThumbsDownControlStateElement thumbsDownValue = instance.thumbsDown();
      if (thumbsDownValue != null) {
        thumbsDown(thumbsDownValue);
      }
      RepeatControlStateElement repeatValue = instance.repeat();
      if (repeatValue != null) {
        repeat(repeatValue);
      }
      ShuffleControlStateElement shuffleValue = instance.shuffle();
      if (shuffleValue != null) {
        shuffle(shuffleValue);
      }
      ScrubControlStateElement scrubValue = instance.scrub();
      if (scrubValue != null) {
        scrub(scrubValue);
      }
      ActiveQueuesControlStateElement activeQueuesTVValue = instance.activeQueuesTV();
      if (activeQueuesTVValue != null) {
        activeQueuesTV(activeQueuesTVValue);
      }
      VisualPlayQueueControlStateElement visualPlayQueueValue = instance.visualPlayQueue();
      if (visualPlayQueueValue != null) {
        visualPlayQueue(visualPlayQueueValue);
      }
      ActiveQueuesElement activeQueuesValue = instance.activeQueues();
      if (activeQueuesValue != null) {
        activeQueues(activeQueuesValue);
      }
      VolumeControlStateElement volumeValue = instance.volume();
      if (volumeValue != null) {
        volume(volumeValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#play() play} attribute.
     *
     * @param play The value for play (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("play")
    public final Builder play(PlayControlStateElement play) {
      this.play = play;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#next() next} attribute.
     *
     * @param next The value for next (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("next")
    public final Builder next(NextControlStateElement next) {
      this.next = next;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#skipForward() skipForward} attribute.
     *
     * @param skipForward The value for skipForward (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("skipForward")
    public final Builder skipForward(SkipForwardControlStateElement skipForward) {
      this.skipForward = skipForward;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#skipBackward() skipBackward} attribute.
     *
     * @param skipBackward The value for skipBackward (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("skipBackward")
    public final Builder skipBackward(SkipBackwardControlStateElement skipBackward) {
      this.skipBackward = skipBackward;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#rewind() rewind} attribute.
     *
     * @param rewind The value for rewind (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("rewind")
    public final Builder rewind(RewindControlStateElement rewind) {
      this.rewind = rewind;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#fastForward() fastForward} attribute.
     *
     * @param fastForward The value for fastForward (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("fastForward")
    public final Builder fastForward(FastForwardControlStateElement fastForward) {
      this.fastForward = fastForward;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#playbackSpeed() playbackSpeed} attribute.
     *
     * @param playbackSpeed The value for playbackSpeed (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playbackSpeed")
    public final Builder playbackSpeed(PlaybackSpeedControlStateElement playbackSpeed) {
      this.playbackSpeed = playbackSpeed;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#sleepTimer() sleepTimer} attribute.
     *
     * @param sleepTimer The value for sleepTimer (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("sleepTimer")
    public final Builder sleepTimer(SleepTimerControlStateElement sleepTimer) {
      this.sleepTimer = sleepTimer;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#previous() previous} attribute.
     *
     * @param previous The value for previous (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("previous")
    public final Builder previous(PreviousControlStateElement previous) {
      this.previous = previous;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#thumbsUp() thumbsUp} attribute.
     *
     * @param thumbsUp The value for thumbsUp (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("thumbsUp")
    public final Builder thumbsUp(ThumbsUpControlStateElement thumbsUp) {
      this.thumbsUp = thumbsUp;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#thumbsDown() thumbsDown} attribute.
     *
     * @param thumbsDown The value for thumbsDown (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("thumbsDown")
    public final Builder thumbsDown(ThumbsDownControlStateElement thumbsDown) {
      this.thumbsDown = thumbsDown;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#repeat() repeat} attribute.
     *
     * @param repeat The value for repeat (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("repeat")
    public final Builder repeat(RepeatControlStateElement repeat) {
      this.repeat = repeat;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#shuffle() shuffle} attribute.
     *
     * @param shuffle The value for shuffle (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("shuffle")
    public final Builder shuffle(ShuffleControlStateElement shuffle) {
      this.shuffle = shuffle;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#scrub() scrub} attribute.
     *
     * @param scrub The value for scrub (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("scrub")
    public final Builder scrub(ScrubControlStateElement scrub) {
      this.scrub = scrub;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#activeQueuesTV() activeQueuesTV} attribute.
     *
     * @param activeQueuesTV The value for activeQueuesTV (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("activeQueuesTV")
    public final Builder activeQueuesTV(ActiveQueuesControlStateElement activeQueuesTV) {
      this.activeQueuesTV = activeQueuesTV;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#visualPlayQueue() visualPlayQueue} attribute.
     *
     * @param visualPlayQueue The value for visualPlayQueue (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("visualPlayQueue")
    public final Builder visualPlayQueue(VisualPlayQueueControlStateElement visualPlayQueue) {
      this.visualPlayQueue = visualPlayQueue;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#activeQueues() activeQueues} attribute.
     *
     * @param activeQueues The value for activeQueues (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("activeQueues")
    public final Builder activeQueues(ActiveQueuesElement activeQueues) {
      this.activeQueues = activeQueues;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaControlStatesElement#volume() volume} attribute.
     *
     * @param volume The value for volume (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("volume")
    public final Builder volume(VolumeControlStateElement volume) {
      this.volume = volume;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMediaControlStatesElement ImmutableMediaControlStatesElement}.
     * @return An immutable instance of MediaControlStatesElement
     */
    public ImmutableMediaControlStatesElement build() {
      // Passes the builder state positionally; this order must match the private constructor. The
      // builder may be reused after build, and later setter calls do not affect instances already
      // built.
      return new ImmutableMediaControlStatesElement(play, next, skipForward, skipBackward, rewind, fastForward, playbackSpeed, sleepTimer, previous, thumbsUp, thumbsDown, repeat, shuffle, scrub, activeQueuesTV, visualPlayQueue, activeQueues, volume);
    }
  }

  /**
   * JSON Processing {@link JsonCreator @JsonCreator} and deserializer with visibility detection off
   * for the purposes of detecting the presence of fields during deserialization ("defaults")
   * @deprecated Avoid using this type in user code.
   */
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @Deprecated
  static final class Json
      extends MediaControlStatesElement {

    /**
     * Plain fields written by the setters below during Jackson binding. A field left unset, or set
     * to JSON null, remains null.
     */
    PlayControlStateElement play;
    NextControlStateElement next;
    SkipForwardControlStateElement skipForward;
    SkipBackwardControlStateElement skipBackward;
    RewindControlStateElement rewind;
    FastForwardControlStateElement fastForward;
    PlaybackSpeedControlStateElement playbackSpeed;
    SleepTimerControlStateElement sleepTimer;
    PreviousControlStateElement previous;
    ThumbsUpControlStateElement thumbsUp;
    ThumbsDownControlStateElement thumbsDown;
    RepeatControlStateElement repeat;
    ShuffleControlStateElement shuffle;
    ScrubControlStateElement scrub;
    ActiveQueuesControlStateElement activeQueuesTV;
    VisualPlayQueueControlStateElement visualPlayQueue;
    ActiveQueuesElement activeQueues;
    VolumeControlStateElement volume;

    @JsonProperty("play")
    public void setPlay(PlayControlStateElement play) {
      this.play = play;
    }

    @JsonProperty("next")
    public void setNext(NextControlStateElement next) {
      this.next = next;
    }

    @JsonProperty("skipForward")
    public void setSkipForward(SkipForwardControlStateElement skipForward) {
      this.skipForward = skipForward;
    }

    @JsonProperty("skipBackward")
    public void setSkipBackward(SkipBackwardControlStateElement skipBackward) {
      this.skipBackward = skipBackward;
    }

    @JsonProperty("rewind")
    public void setRewind(RewindControlStateElement rewind) {
      this.rewind = rewind;
    }

    @JsonProperty("fastForward")
    public void setFastForward(FastForwardControlStateElement fastForward) {
      this.fastForward = fastForward;
    }

    @JsonProperty("playbackSpeed")
    public void setPlaybackSpeed(PlaybackSpeedControlStateElement playbackSpeed) {
      this.playbackSpeed = playbackSpeed;
    }

    @JsonProperty("sleepTimer")
    public void setSleepTimer(SleepTimerControlStateElement sleepTimer) {
      this.sleepTimer = sleepTimer;
    }

    @JsonProperty("previous")
    public void setPrevious(PreviousControlStateElement previous) {
      this.previous = previous;
    }

    @JsonProperty("thumbsUp")
    public void setThumbsUp(ThumbsUpControlStateElement thumbsUp) {
      this.thumbsUp = thumbsUp;
    }

    @JsonProperty("thumbsDown")
    public void setThumbsDown(ThumbsDownControlStateElement thumbsDown) {
      this.thumbsDown = thumbsDown;
    }

    @JsonProperty("repeat")
    public void setRepeat(RepeatControlStateElement repeat) {
      this.repeat = repeat;
    }

    @JsonProperty("shuffle")
    public void setShuffle(ShuffleControlStateElement shuffle) {
      this.shuffle = shuffle;
    }

    @JsonProperty("scrub")
    public void setScrub(ScrubControlStateElement scrub) {
      this.scrub = scrub;
    }

    @JsonProperty("activeQueuesTV")
    public void setActiveQueuesTV(ActiveQueuesControlStateElement activeQueuesTV) {
      this.activeQueuesTV = activeQueuesTV;
    }

    @JsonProperty("visualPlayQueue")
    public void setVisualPlayQueue(VisualPlayQueueControlStateElement visualPlayQueue) {
      this.visualPlayQueue = visualPlayQueue;
    }

    @JsonProperty("activeQueues")
    public void setActiveQueues(ActiveQueuesElement activeQueues) {
      this.activeQueues = activeQueues;
    }

    @JsonProperty("volume")
    public void setVolume(VolumeControlStateElement volume) {
      this.volume = volume;
    }

    /**
     * Accessors on this binding class are never meant to be read. fromJson reads the fields
     * directly, so any code that calls these accessors fails with UnsupportedOperationException.
     */
    @Override
    public PlayControlStateElement play() { throw new UnsupportedOperationException(); }

    @Override
    public NextControlStateElement next() { throw new UnsupportedOperationException(); }

    @Override
    public SkipForwardControlStateElement skipForward() { throw new UnsupportedOperationException(); }

    @Override
    public SkipBackwardControlStateElement skipBackward() { throw new UnsupportedOperationException(); }

    @Override
    public RewindControlStateElement rewind() { throw new UnsupportedOperationException(); }

    @Override
    public FastForwardControlStateElement fastForward() { throw new UnsupportedOperationException(); }

    @Override
    public PlaybackSpeedControlStateElement playbackSpeed() { throw new UnsupportedOperationException(); }

    @Override
    public SleepTimerControlStateElement sleepTimer() { throw new UnsupportedOperationException(); }

    @Override
    public PreviousControlStateElement previous() { throw new UnsupportedOperationException(); }

    @Override
    public ThumbsUpControlStateElement thumbsUp() { throw new UnsupportedOperationException(); }

    @Override
    public ThumbsDownControlStateElement thumbsDown() { throw new UnsupportedOperationException(); }

    @Override
    public RepeatControlStateElement repeat() { throw new UnsupportedOperationException(); }

    @Override
    public ShuffleControlStateElement shuffle() { throw new UnsupportedOperationException(); }

    @Override
    public ScrubControlStateElement scrub() { throw new UnsupportedOperationException(); }

    @Override
    public ActiveQueuesControlStateElement activeQueuesTV() { throw new UnsupportedOperationException(); }

    @Override
    public VisualPlayQueueControlStateElement visualPlayQueue() { throw new UnsupportedOperationException(); }

    @Override
    public ActiveQueuesElement activeQueues() { throw new UnsupportedOperationException(); }

    @Override
    public VolumeControlStateElement volume() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMediaControlStatesElement fromJson(Json json) {
    // Null fields are skipped, so an absent JSON property and an explicit null both leave the
    // attribute null in the result.
    ImmutableMediaControlStatesElement.Builder builder = ImmutableMediaControlStatesElement.builder();
    if (json.play != null) {
      builder.play(json.play);
    }
    if (json.next != null) {
      builder.next(json.next);
    }
    if (json.skipForward != null) {
      builder.skipForward(json.skipForward);
    }
    if (json.skipBackward != null) {
      builder.skipBackward(json.skipBackward);
    }
    if (json.rewind != null) {
      builder.rewind(json.rewind);
    }
    if (json.fastForward != null) {
      builder.fastForward(json.fastForward);
    }
    if (json.playbackSpeed != null) {
      builder.playbackSpeed(json.playbackSpeed);
    }
    if (json.sleepTimer != null) {
      builder.sleepTimer(json.sleepTimer);
    }
    if (json.previous != null) {
      builder.previous(json.previous);
    }
    if (json.thumbsUp != null) {
      builder.thumbsUp(json.thumbsUp);
    }
    if (json.thumbsDown != null) {
      builder.thumbsDown(json.thumbsDown);
    }
    if (json.repeat != null) {
      builder.repeat(json.repeat);
    }
    if (json.shuffle != null) {
      builder.shuffle(json.shuffle);
    }
    if (json.scrub != null) {
      builder.scrub(json.scrub);
    }
    if (json.activeQueuesTV != null) {
      builder.activeQueuesTV(json.activeQueuesTV);
    }
    if (json.visualPlayQueue != null) {
      builder.visualPlayQueue(json.visualPlayQueue);
    }
    if (json.activeQueues != null) {
      builder.activeQueues(json.activeQueues);
    }
    if (json.volume != null) {
      builder.volume(json.volume);
    }
    return builder.build();
  }

  /**
   * Throws a NullPointerException using the given message as its text, and otherwise returns the
   * argument so the check can be used inline.
   */
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  /**
   * Null attributes hash to 0, so an instance with every attribute null still gets a stable hash
   * computed from the seed alone.
   */
  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Null-safe equality: two nulls are equal, and a null never equals a non-null value, so absent
   * controls compare consistently between instances.
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
}
