package Watch.TetheredInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Immutable value form of SetMediaActionsMethod. It holds eighteen required handler lists and two
 * optional ones, where null and empty mean different things. It also holds a required queue and a
 * forced flag that is never null. All stored lists are unmodifiable, and the with* methods return
 * modified copies instead of changing this instance.
 */
public final class ImmutableSetMediaActionsMethod
    extends SetMediaActionsMethod {
  private final List<Method> onPause;
  private final List<Method> onResume;
  private final List<Method> onNext;
  private final List<Method> onPrevious;
  private final List<Method> onRepeatOff;
  private final List<Method> onRepeatOne;
  private final List<Method> onRepeatAll;
  private final List<Method> onShuffleOn;
  private final List<Method> onShuffleOff;
  private final List<Method> onThumbsUp;
  private final List<Method> onUndoThumbsUp;
  private final List<Method> onThumbsDown;
  private final List<Method> onUndoThumbsDown;
  private final List<Method> onVolumeChange;
  private final List<Method> onMoveTo;
  private final List<Method> onSkipForward;
  private final List<Method> onSkipBackward;
  private final List<Method> onPlaybackSpeedChange;
  private final List<Method> onRemotePlaybackActivated;
  private final List<Method> onRemotePlaybackDeactivated;
  private final Queue queue;
  private final Boolean forced;

  /**
   * Builds from a builder. Every list is copied into an unmodifiable form, so the new instance
   * shares no mutable state with the builder.
   */
  private ImmutableSetMediaActionsMethod(ImmutableSetMediaActionsMethod.Builder builder) {
    // Passing true copies the builder's list, because the builder still owns and can change its
    // list after build(). Without the copy, adding to a reused builder would change an instance
    // that was already built.
    this.onPause = createUnmodifiableList(true, builder.onPause);
    this.onResume = createUnmodifiableList(true, builder.onResume);
    this.onNext = createUnmodifiableList(true, builder.onNext);
    this.onPrevious = createUnmodifiableList(true, builder.onPrevious);
    this.onRepeatOff = createUnmodifiableList(true, builder.onRepeatOff);
    this.onRepeatOne = createUnmodifiableList(true, builder.onRepeatOne);
    this.onRepeatAll = createUnmodifiableList(true, builder.onRepeatAll);
    this.onShuffleOn = createUnmodifiableList(true, builder.onShuffleOn);
    this.onShuffleOff = createUnmodifiableList(true, builder.onShuffleOff);
    this.onThumbsUp = createUnmodifiableList(true, builder.onThumbsUp);
    this.onUndoThumbsUp = createUnmodifiableList(true, builder.onUndoThumbsUp);
    this.onThumbsDown = createUnmodifiableList(true, builder.onThumbsDown);
    this.onUndoThumbsDown = createUnmodifiableList(true, builder.onUndoThumbsDown);
    this.onVolumeChange = createUnmodifiableList(true, builder.onVolumeChange);
    this.onMoveTo = createUnmodifiableList(true, builder.onMoveTo);
    this.onSkipForward = createUnmodifiableList(true, builder.onSkipForward);
    this.onSkipBackward = createUnmodifiableList(true, builder.onSkipBackward);
    this.onPlaybackSpeedChange = createUnmodifiableList(true, builder.onPlaybackSpeedChange);
    // This list stays null when it was never set, so null and an empty list remain two different
    // states. equals, hashCode and toString all tell them apart.
    this.onRemotePlaybackActivated = builder.onRemotePlaybackActivated == null
        ? null
        : createUnmodifiableList(true, builder.onRemotePlaybackActivated);
    // Same rule as onRemotePlaybackActivated: null means never set, which is not the same as an
    // empty list.
    this.onRemotePlaybackDeactivated = builder.onRemotePlaybackDeactivated == null
        ? null
        : createUnmodifiableList(true, builder.onRemotePlaybackDeactivated);
    // The queue needs no null check here, because build() refuses to run until queue() has stored
    // a non-null value.
    this.queue = builder.queue;
    // When the builder never received a value for forced, the default comes from the abstract
    // type's own forced() initializer. If that initializer returns null, construction fails with a
    // NullPointerException named "forced", so the field is never null.
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
  }

  /**
   * Stores its arguments as given, with no copying and no null checks. Callers must pass lists
   * that are already unmodifiable, or reuse fields from an existing instance, or the new object
   * would not be immutable.
   */
  private ImmutableSetMediaActionsMethod(
      List<Method> onPause,
      List<Method> onResume,
      List<Method> onNext,
      List<Method> onPrevious,
      List<Method> onRepeatOff,
      List<Method> onRepeatOne,
      List<Method> onRepeatAll,
      List<Method> onShuffleOn,
      List<Method> onShuffleOff,
      List<Method> onThumbsUp,
      List<Method> onUndoThumbsUp,
      List<Method> onThumbsDown,
      List<Method> onUndoThumbsDown,
      List<Method> onVolumeChange,
      List<Method> onMoveTo,
      List<Method> onSkipForward,
      List<Method> onSkipBackward,
      List<Method> onPlaybackSpeedChange,
      List<Method> onRemotePlaybackActivated,
      List<Method> onRemotePlaybackDeactivated,
      Queue queue,
      Boolean forced) {
    this.onPause = onPause;
    this.onResume = onResume;
    this.onNext = onNext;
    this.onPrevious = onPrevious;
    this.onRepeatOff = onRepeatOff;
    this.onRepeatOne = onRepeatOne;
    this.onRepeatAll = onRepeatAll;
    this.onShuffleOn = onShuffleOn;
    this.onShuffleOff = onShuffleOff;
    this.onThumbsUp = onThumbsUp;
    this.onUndoThumbsUp = onUndoThumbsUp;
    this.onThumbsDown = onThumbsDown;
    this.onUndoThumbsDown = onUndoThumbsDown;
    this.onVolumeChange = onVolumeChange;
    this.onMoveTo = onMoveTo;
    this.onSkipForward = onSkipForward;
    this.onSkipBackward = onSkipBackward;
    this.onPlaybackSpeedChange = onPlaybackSpeedChange;
    this.onRemotePlaybackActivated = onRemotePlaybackActivated;
    this.onRemotePlaybackDeactivated = onRemotePlaybackDeactivated;
    this.queue = queue;
    this.forced = forced;
  }

  /**
   * @return The value of the {@code onPause} attribute
   */
  @JsonProperty("onPause")
  @Override
  public List<Method> onPause() {
    return onPause;
  }

  /**
   * @return The value of the {@code onResume} attribute
   */
  @JsonProperty("onResume")
  @Override
  public List<Method> onResume() {
    return onResume;
  }

  /**
   * @return The value of the {@code onNext} attribute
   */
  @JsonProperty("onNext")
  @Override
  public List<Method> onNext() {
    return onNext;
  }

  /**
   * @return The value of the {@code onPrevious} attribute
   */
  @JsonProperty("onPrevious")
  @Override
  public List<Method> onPrevious() {
    return onPrevious;
  }

  /**
   * @return The value of the {@code onRepeatOff} attribute
   */
  @JsonProperty("onRepeatOff")
  @Override
  public List<Method> onRepeatOff() {
    return onRepeatOff;
  }

  /**
   * @return The value of the {@code onRepeatOne} attribute
   */
  @JsonProperty("onRepeatOne")
  @Override
  public List<Method> onRepeatOne() {
    return onRepeatOne;
  }

  /**
   * @return The value of the {@code onRepeatAll} attribute
   */
  @JsonProperty("onRepeatAll")
  @Override
  public List<Method> onRepeatAll() {
    return onRepeatAll;
  }

  /**
   * @return The value of the {@code onShuffleOn} attribute
   */
  @JsonProperty("onShuffleOn")
  @Override
  public List<Method> onShuffleOn() {
    return onShuffleOn;
  }

  /**
   * @return The value of the {@code onShuffleOff} attribute
   */
  @JsonProperty("onShuffleOff")
  @Override
  public List<Method> onShuffleOff() {
    return onShuffleOff;
  }

  /**
   * @return The value of the {@code onThumbsUp} attribute
   */
  @JsonProperty("onThumbsUp")
  @Override
  public List<Method> onThumbsUp() {
    return onThumbsUp;
  }

  /**
   * @return The value of the {@code onUndoThumbsUp} attribute
   */
  @JsonProperty("onUndoThumbsUp")
  @Override
  public List<Method> onUndoThumbsUp() {
    return onUndoThumbsUp;
  }

  /**
   * @return The value of the {@code onThumbsDown} attribute
   */
  @JsonProperty("onThumbsDown")
  @Override
  public List<Method> onThumbsDown() {
    return onThumbsDown;
  }

  /**
   * @return The value of the {@code onUndoThumbsDown} attribute
   */
  @JsonProperty("onUndoThumbsDown")
  @Override
  public List<Method> onUndoThumbsDown() {
    return onUndoThumbsDown;
  }

  /**
   * @return The value of the {@code onVolumeChange} attribute
   */
  @JsonProperty("onVolumeChange")
  @Override
  public List<Method> onVolumeChange() {
    return onVolumeChange;
  }

  /**
   * @return The value of the {@code onMoveTo} attribute
   */
  @JsonProperty("onMoveTo")
  @Override
  public List<Method> onMoveTo() {
    return onMoveTo;
  }

  /**
   * @return The value of the {@code onSkipForward} attribute
   */
  @JsonProperty("onSkipForward")
  @Override
  public List<Method> onSkipForward() {
    return onSkipForward;
  }

  /**
   * @return The value of the {@code onSkipBackward} attribute
   */
  @JsonProperty("onSkipBackward")
  @Override
  public List<Method> onSkipBackward() {
    return onSkipBackward;
  }

  /**
   * @return The value of the {@code onPlaybackSpeedChange} attribute
   */
  @JsonProperty("onPlaybackSpeedChange")
  @Override
  public List<Method> onPlaybackSpeedChange() {
    return onPlaybackSpeedChange;
  }

  /**
   * @return The value of the {@code onRemotePlaybackActivated} attribute
   */
  @JsonProperty("onRemotePlaybackActivated")
  @Override
  public List<Method> onRemotePlaybackActivated() {
    return onRemotePlaybackActivated;
  }

  /**
   * @return The value of the {@code onRemotePlaybackDeactivated} attribute
   */
  @JsonProperty("onRemotePlaybackDeactivated")
  @Override
  public List<Method> onRemotePlaybackDeactivated() {
    return onRemotePlaybackDeactivated;
  }

  /**
   * @return The value of the {@code queue} attribute
   */
  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
  }

  /**
   * @return The value of the {@code forced} attribute
   */
  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    return forced;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onPause() onPause} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onPause
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnPause(Iterable<? extends Method> value) {
    // The shortcut only fires when the exact same list object is passed back in, such as the value
    // from onPause(). A different list with equal contents still produces a new instance.
    if (this.onPause == value) return this;
    // Elements are copied and null-checked first, so later changes to the caller's Iterable are
    // not seen, and a null element throws before any new instance exists. Passing false to
    // createUnmodifiableList avoids a second copy, since createSafeList already made a list that
    // only this method holds.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        newValue,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onPause() onPause}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnPause(Method... elements) {
    // The varargs form has no same-reference shortcut and always builds a new instance.
    // Arrays.asList only wraps the array, but createSafeList copies it, so later writes into the
    // caller's array are not seen. A null array throws from Arrays.asList.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        newValue,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onResume() onResume} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onResume
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnResume(Iterable<? extends Method> value) {
    if (this.onResume == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        newValue,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onResume() onResume}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnResume(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        newValue,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onNext() onNext} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onNext
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnNext(Iterable<? extends Method> value) {
    if (this.onNext == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        newValue,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onNext() onNext}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnNext(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        newValue,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onPrevious() onPrevious} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onPrevious
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnPrevious(Iterable<? extends Method> value) {
    if (this.onPrevious == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        newValue,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onPrevious() onPrevious}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnPrevious(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        newValue,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onRepeatOff() onRepeatOff} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onRepeatOff
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnRepeatOff(Iterable<? extends Method> value) {
    if (this.onRepeatOff == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        newValue,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onRepeatOff() onRepeatOff}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnRepeatOff(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        newValue,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onRepeatOne() onRepeatOne} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onRepeatOne
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnRepeatOne(Iterable<? extends Method> value) {
    if (this.onRepeatOne == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        newValue,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onRepeatOne() onRepeatOne}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnRepeatOne(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        newValue,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onRepeatAll() onRepeatAll} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onRepeatAll
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnRepeatAll(Iterable<? extends Method> value) {
    if (this.onRepeatAll == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        newValue,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onRepeatAll() onRepeatAll}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnRepeatAll(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        newValue,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onShuffleOn() onShuffleOn} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onShuffleOn
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnShuffleOn(Iterable<? extends Method> value) {
    if (this.onShuffleOn == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        newValue,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onShuffleOn() onShuffleOn}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnShuffleOn(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        newValue,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onShuffleOff() onShuffleOff} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onShuffleOff
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnShuffleOff(Iterable<? extends Method> value) {
    if (this.onShuffleOff == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        newValue,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onShuffleOff() onShuffleOff}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnShuffleOff(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        newValue,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onThumbsUp() onThumbsUp} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onThumbsUp
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnThumbsUp(Iterable<? extends Method> value) {
    if (this.onThumbsUp == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        newValue,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onThumbsUp() onThumbsUp}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnThumbsUp(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        newValue,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onUndoThumbsUp() onUndoThumbsUp} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onUndoThumbsUp
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnUndoThumbsUp(Iterable<? extends Method> value) {
    if (this.onUndoThumbsUp == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        newValue,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onUndoThumbsUp() onUndoThumbsUp}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnUndoThumbsUp(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        newValue,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onThumbsDown() onThumbsDown} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onThumbsDown
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnThumbsDown(Iterable<? extends Method> value) {
    if (this.onThumbsDown == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        newValue,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onThumbsDown() onThumbsDown}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnThumbsDown(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        newValue,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onUndoThumbsDown() onUndoThumbsDown} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onUndoThumbsDown
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnUndoThumbsDown(Iterable<? extends Method> value) {
    if (this.onUndoThumbsDown == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        newValue,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onUndoThumbsDown() onUndoThumbsDown}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnUndoThumbsDown(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        newValue,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onVolumeChange() onVolumeChange} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onVolumeChange
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnVolumeChange(Iterable<? extends Method> value) {
    if (this.onVolumeChange == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        newValue,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onVolumeChange() onVolumeChange}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnVolumeChange(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        newValue,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onMoveTo() onMoveTo} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onMoveTo
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnMoveTo(Iterable<? extends Method> value) {
    if (this.onMoveTo == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        newValue,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onMoveTo() onMoveTo}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnMoveTo(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        newValue,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onSkipForward() onSkipForward} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onSkipForward
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnSkipForward(Iterable<? extends Method> value) {
    if (this.onSkipForward == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        newValue,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onSkipForward() onSkipForward}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnSkipForward(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        newValue,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onSkipBackward() onSkipBackward} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onSkipBackward
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnSkipBackward(Iterable<? extends Method> value) {
    if (this.onSkipBackward == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        newValue,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onSkipBackward() onSkipBackward}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnSkipBackward(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        newValue,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onPlaybackSpeedChange() onPlaybackSpeedChange} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onPlaybackSpeedChange
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnPlaybackSpeedChange(Iterable<? extends Method> value) {
    if (this.onPlaybackSpeedChange == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        newValue,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onPlaybackSpeedChange() onPlaybackSpeedChange}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnPlaybackSpeedChange(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        newValue,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onRemotePlaybackActivated() onRemotePlaybackActivated} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onRemotePlaybackActivated (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnRemotePlaybackActivated(Iterable<? extends Method> value) {
    // A null argument is allowed here. It clears the attribute back to the never-set state, not to
    // an empty list.
    if (this.onRemotePlaybackActivated == value) return this;
    // Null is kept as null. Any other Iterable is copied and null-checked like the required lists.
    List<Method> newValue = value == null ? null : createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        newValue,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onRemotePlaybackActivated() onRemotePlaybackActivated}.
   * If the elements is {@code null}, the value will be cleared.
   * @param elements The elements to set (can be {@code null})
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnRemotePlaybackActivated(Method... elements) {
    // A null array clears the attribute to null. An empty array sets it to an empty list instead.
    if (elements == null) {
      return new ImmutableSetMediaActionsMethod(
          this.onPause,
          this.onResume,
          this.onNext,
          this.onPrevious,
          this.onRepeatOff,
          this.onRepeatOne,
          this.onRepeatAll,
          this.onShuffleOn,
          this.onShuffleOff,
          this.onThumbsUp,
          this.onUndoThumbsUp,
          this.onThumbsDown,
          this.onUndoThumbsDown,
          this.onVolumeChange,
          this.onMoveTo,
          this.onSkipForward,
          this.onSkipBackward,
          this.onPlaybackSpeedChange,
          null,
          this.onRemotePlaybackDeactivated,
          this.queue,
          this.forced);
    }
    // This point is only reached with a non-null array, so the list always goes through
    // createSafeList and createUnmodifiableList.
    List<Method> newValue = Arrays.asList(elements) == null ? null : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        newValue,
        this.onRemotePlaybackDeactivated,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#onRemotePlaybackDeactivated() onRemotePlaybackDeactivated} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onRemotePlaybackDeactivated (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnRemotePlaybackDeactivated(Iterable<? extends Method> value) {
    // A null argument clears the attribute to the never-set state rather than to an empty list.
    if (this.onRemotePlaybackDeactivated == value) return this;
    List<Method> newValue = value == null ? null : createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        newValue,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SetMediaActionsMethod#onRemotePlaybackDeactivated() onRemotePlaybackDeactivated}.
   * If the elements is {@code null}, the value will be cleared.
   * @param elements The elements to set (can be {@code null})
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withOnRemotePlaybackDeactivated(Method... elements) {
    // A null array clears the attribute to null. An empty array sets it to an empty list instead.
    if (elements == null) {
      return new ImmutableSetMediaActionsMethod(
          this.onPause,
          this.onResume,
          this.onNext,
          this.onPrevious,
          this.onRepeatOff,
          this.onRepeatOne,
          this.onRepeatAll,
          this.onShuffleOn,
          this.onShuffleOff,
          this.onThumbsUp,
          this.onUndoThumbsUp,
          this.onThumbsDown,
          this.onUndoThumbsDown,
          this.onVolumeChange,
          this.onMoveTo,
          this.onSkipForward,
          this.onSkipBackward,
          this.onPlaybackSpeedChange,
          this.onRemotePlaybackActivated,
          null,
          this.queue,
          this.forced);
    }
    // This point is only reached with a non-null array, so the list always goes through
    // createSafeList and createUnmodifiableList.
    List<Method> newValue = Arrays.asList(elements) == null ? null : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        newValue,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetMediaActionsMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetMediaActionsMethod withQueue(Queue value) {
    // Same-reference shortcut. Any other value must be non-null, or the call throws a
    // NullPointerException named "queue".
    if (this.queue == value) return this;
    Queue newValue = Objects.requireNonNull(value, "queue");
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        newValue,
        this.forced);
  }

  /**
   * Copy the current immutable object with the specified boolean value for the {@link SetMediaActionsMethod#forced() forced} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value The new forced value
   * @return A modified copy of this object.
   */
  public final ImmutableSetMediaActionsMethod withForced(Boolean value) {
    // This uses value equality, not reference equality, so Boolean.TRUE and new Boolean(true) both
    // return this. The field is never null, so the call is safe. A null argument fails equals and
    // then throws on the next line.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableSetMediaActionsMethod(
        this.onPause,
        this.onResume,
        this.onNext,
        this.onPrevious,
        this.onRepeatOff,
        this.onRepeatOne,
        this.onRepeatAll,
        this.onShuffleOn,
        this.onShuffleOff,
        this.onThumbsUp,
        this.onUndoThumbsUp,
        this.onThumbsDown,
        this.onUndoThumbsDown,
        this.onVolumeChange,
        this.onMoveTo,
        this.onSkipForward,
        this.onSkipBackward,
        this.onPlaybackSpeedChange,
        this.onRemotePlaybackActivated,
        this.onRemotePlaybackDeactivated,
        this.queue,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSetMediaActionsMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // The identity check comes first so that comparing an instance with itself skips all 22
    // attribute comparisons.
    if (this == another) return true;
    // Only other ImmutableSetMediaActionsMethod instances can be equal. A different implementation
    // of SetMediaActionsMethod with the same values is never equal to this one.
    return another instanceof ImmutableSetMediaActionsMethod
        && equalTo((ImmutableSetMediaActionsMethod) another);
  }

  /**
   * The eighteen required lists, queue and forced are never null, so their own equals is called
   * directly. List equality is element by element and depends on order. The two remote-playback
   * lists may be null, so they go through the null-aware helper.
   */
  private boolean equalTo(ImmutableSetMediaActionsMethod another) {
    return onPause.equals(another.onPause)
        && onResume.equals(another.onResume)
        && onNext.equals(another.onNext)
        && onPrevious.equals(another.onPrevious)
        && onRepeatOff.equals(another.onRepeatOff)
        && onRepeatOne.equals(another.onRepeatOne)
        && onRepeatAll.equals(another.onRepeatAll)
        && onShuffleOn.equals(another.onShuffleOn)
        && onShuffleOff.equals(another.onShuffleOff)
        && onThumbsUp.equals(another.onThumbsUp)
        && onUndoThumbsUp.equals(another.onUndoThumbsUp)
        && onThumbsDown.equals(another.onThumbsDown)
        && onUndoThumbsDown.equals(another.onUndoThumbsDown)
        && onVolumeChange.equals(another.onVolumeChange)
        && onMoveTo.equals(another.onMoveTo)
        && onSkipForward.equals(another.onSkipForward)
        && onSkipBackward.equals(another.onSkipBackward)
        && onPlaybackSpeedChange.equals(another.onPlaybackSpeedChange)
        && equals(onRemotePlaybackActivated, another.onRemotePlaybackActivated)
        && equals(onRemotePlaybackDeactivated, another.onRemotePlaybackDeactivated)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Compute a hash code for the given inputs.
   * @param obj the object
   * @return the computed hash value
   */
  private static int hashCode(Object obj) {
    // A null attribute adds 0 to the hash, which keeps it consistent with the null-aware equals
    // below.
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Two nulls are equal, and null never equals a non-null list. This keeps "never set" apart from
   * "set to empty".
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code onPause}, {@code onResume}, {@code onNext}, {@code onPrevious}, {@code onRepeatOff}, {@code onRepeatOne}, {@code onRepeatAll}, {@code onShuffleOn}, {@code onShuffleOff}, {@code onThumbsUp}, {@code onUndoThumbsUp}, {@code onThumbsDown}, {@code onUndoThumbsDown}, {@code onVolumeChange}, {@code onMoveTo}, {@code onSkipForward}, {@code onSkipBackward}, {@code onPlaybackSpeedChange}, {@code onRemotePlaybackActivated}, {@code onRemotePlaybackDeactivated}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The running hash starts at 5381. Each step h += (h << 5) + x works out to h = 33 * h + x.
    // For example, when the first list's hash is 1, h becomes 5381 * 33 + 1 = 177574. int overflow
    // wraps silently, which is harmless for hashing.
    int h = 5381;
    h += (h << 5) + onPause.hashCode();
    h += (h << 5) + onResume.hashCode();
    h += (h << 5) + onNext.hashCode();
    h += (h << 5) + onPrevious.hashCode();
    h += (h << 5) + onRepeatOff.hashCode();
    h += (h << 5) + onRepeatOne.hashCode();
    h += (h << 5) + onRepeatAll.hashCode();
    h += (h << 5) + onShuffleOn.hashCode();
    h += (h << 5) + onShuffleOff.hashCode();
    h += (h << 5) + onThumbsUp.hashCode();
    h += (h << 5) + onUndoThumbsUp.hashCode();
    h += (h << 5) + onThumbsDown.hashCode();
    h += (h << 5) + onUndoThumbsDown.hashCode();
    h += (h << 5) + onVolumeChange.hashCode();
    h += (h << 5) + onMoveTo.hashCode();
    h += (h << 5) + onSkipForward.hashCode();
    h += (h << 5) + onSkipBackward.hashCode();
    h += (h << 5) + onPlaybackSpeedChange.hashCode();
    // The nullable lists add 0 when null, matching the null-aware equality above.
    h += (h << 5) + hashCode(onRemotePlaybackActivated);
    h += (h << 5) + hashCode(onRemotePlaybackDeactivated);
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    // Every attribute that equalTo compares is mixed in here, so equal instances always give equal
    // hashes.
    return h;
  }

  /**
   * Prints the immutable value {@code SetMediaActionsMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The label uses the abstract type's name, not the Immutable class name. Null remote-playback
    // lists print as "null", while empty ones print as "[]".
    return "SetMediaActionsMethod{"
        + "onPause=" + onPause
        + ", onResume=" + onResume
        + ", onNext=" + onNext
        + ", onPrevious=" + onPrevious
        + ", onRepeatOff=" + onRepeatOff
        + ", onRepeatOne=" + onRepeatOne
        + ", onRepeatAll=" + onRepeatAll
        + ", onShuffleOn=" + onShuffleOn
        + ", onShuffleOff=" + onShuffleOff
        + ", onThumbsUp=" + onThumbsUp
        + ", onUndoThumbsUp=" + onUndoThumbsUp
        + ", onThumbsDown=" + onThumbsDown
        + ", onUndoThumbsDown=" + onUndoThumbsDown
        + ", onVolumeChange=" + onVolumeChange
        + ", onMoveTo=" + onMoveTo
        + ", onSkipForward=" + onSkipForward
        + ", onSkipBackward=" + onSkipBackward
        + ", onPlaybackSpeedChange=" + onPlaybackSpeedChange
        + ", onRemotePlaybackActivated=" + onRemotePlaybackActivated
        + ", onRemotePlaybackDeactivated=" + onRemotePlaybackDeactivated
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This method is only for the {@code Jackson} parser.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSetMediaActionsMethod fromJson(Json json) {
    // Turns the Jackson-filled Json holder into an instance by going through the builder. This way
    // the same null checks, defaults and required-attribute rule apply to parsed input.
    ImmutableSetMediaActionsMethod.Builder builder = ImmutableSetMediaActionsMethod.builder();
    // A list that arrives as JSON null is skipped and keeps the builder's empty list. A null
    // element inside a list throws a NullPointerException.
    if (json.onPause != null) {
      builder.addAllOnPause(json.onPause);
    }
    if (json.onResume != null) {
      builder.addAllOnResume(json.onResume);
    }
    if (json.onNext != null) {
      builder.addAllOnNext(json.onNext);
    }
    if (json.onPrevious != null) {
      builder.addAllOnPrevious(json.onPrevious);
    }
    if (json.onRepeatOff != null) {
      builder.addAllOnRepeatOff(json.onRepeatOff);
    }
    if (json.onRepeatOne != null) {
      builder.addAllOnRepeatOne(json.onRepeatOne);
    }
    if (json.onRepeatAll != null) {
      builder.addAllOnRepeatAll(json.onRepeatAll);
    }
    if (json.onShuffleOn != null) {
      builder.addAllOnShuffleOn(json.onShuffleOn);
    }
    if (json.onShuffleOff != null) {
      builder.addAllOnShuffleOff(json.onShuffleOff);
    }
    if (json.onThumbsUp != null) {
      builder.addAllOnThumbsUp(json.onThumbsUp);
    }
    if (json.onUndoThumbsUp != null) {
      builder.addAllOnUndoThumbsUp(json.onUndoThumbsUp);
    }
    if (json.onThumbsDown != null) {
      builder.addAllOnThumbsDown(json.onThumbsDown);
    }
    if (json.onUndoThumbsDown != null) {
      builder.addAllOnUndoThumbsDown(json.onUndoThumbsDown);
    }
    if (json.onVolumeChange != null) {
      builder.addAllOnVolumeChange(json.onVolumeChange);
    }
    if (json.onMoveTo != null) {
      builder.addAllOnMoveTo(json.onMoveTo);
    }
    if (json.onSkipForward != null) {
      builder.addAllOnSkipForward(json.onSkipForward);
    }
    if (json.onSkipBackward != null) {
      builder.addAllOnSkipBackward(json.onSkipBackward);
    }
    if (json.onPlaybackSpeedChange != null) {
      builder.addAllOnPlaybackSpeedChange(json.onPlaybackSpeedChange);
    }
    // These lists are only set when present, so a missing or null JSON value leaves the attribute
    // null rather than empty.
    if (json.onRemotePlaybackActivated != null) {
      builder.addAllOnRemotePlaybackActivated(json.onRemotePlaybackActivated);
    }
    if (json.onRemotePlaybackDeactivated != null) {
      builder.addAllOnRemotePlaybackDeactivated(json.onRemotePlaybackDeactivated);
    }
    // When queue is missing from the JSON, it is never set, and build() below throws an
    // IllegalStateException that names "queue".
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    // A missing forced falls back to the abstract type's default in the constructor.
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  /**
   * Wraps a list so it cannot be changed. Sizes 0 and 1 become the JDK's shared empty list and a
   * singleton list, so no extra backing array is kept. Larger lists are copied when clone is true.
   * When clone is false the caller must hand over a list that nothing else refers to, because that
   * list becomes the backing store.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch (list.size()) {
      // Every empty attribute list ends up as the same shared empty list, whatever list the caller
      // passed.
      case 0: return Collections.emptyList();
      case 1: return Collections.singletonList(list.get(0));
      default:
        // Use clone == true when someone else still holds the source list, such as a builder's
        // ArrayList.
        if (clone) {
          return Collections.unmodifiableList(new ArrayList<>(list));
        } else {
          // Trimming drops unused capacity. For example, an ArrayList of 3 elements with room for
          // 10 shrinks to room for 3 before it is stored for the life of the instance.
          if (list instanceof ArrayList<?>) {
            ((ArrayList<?>) list).trimToSize();
          }
          // No copy is made here, so the list passed in must not be kept or changed anywhere else.
          return Collections.unmodifiableList(list);
        }
    }
  }

  /**
   * Copies any Iterable into a fresh list that only the caller holds. With checkNulls, the first
   * null element throws a NullPointerException named "element". With skipNulls, null elements are
   * dropped instead.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty Collection returns the shared empty list rather than a new ArrayList.
      // createUnmodifiableList then maps it to the same empty list through its size-0 case.
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    // A plain Iterable that is not a Collection has no size to check first. An empty one therefore
    // comes back as an empty ArrayList.
    for (T element : iterable) {
      // The skip test comes before the null check, so when both flags are set, null elements are
      // dropped rather than rejected.
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  private static <T> T requireNonNull(T obj, String name) {
    if (obj == null) throw new NullPointerException(name);
    return obj;
  }

  /**
   * Creates an immutable copy of a {@link SetMediaActionsMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SetMediaActionsMethod instance
   */
  public static ImmutableSetMediaActionsMethod copyOf(SetMediaActionsMethod instance) {
    // No copy is needed, because an existing ImmutableSetMediaActionsMethod cannot change.
    if (instance instanceof ImmutableSetMediaActionsMethod) {
      return (ImmutableSetMediaActionsMethod) instance;
    }
    // Any other implementation is read through its accessors. Its queue must be non-null, or the
    // builder throws.
    return ImmutableSetMediaActionsMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSetMediaActionsMethod ImmutableSetMediaActionsMethod}.
   * @return A new ImmutableSetMediaActionsMethod builder
   */
  public static ImmutableSetMediaActionsMethod.Builder builder() {
    return new ImmutableSetMediaActionsMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSetMediaActionsMethod ImmutableSetMediaActionsMethod}.
   * Builder is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.
   */
  public static final class Builder {
    /**
     * One bit for each required attribute. queue is the only one, and forced has a default.
     */
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * Starts with the queue bit set. build() refuses to run until queue() clears it.
     */
    private long initBits = 0x1L;

    /**
     * The required lists start empty, so a builder that never touches them produces empty lists,
     * not null ones.
     */
    private List<Method> onPause = new ArrayList<Method>();
    private List<Method> onResume = new ArrayList<Method>();
    private List<Method> onNext = new ArrayList<Method>();
    private List<Method> onPrevious = new ArrayList<Method>();
    private List<Method> onRepeatOff = new ArrayList<Method>();
    private List<Method> onRepeatOne = new ArrayList<Method>();
    private List<Method> onRepeatAll = new ArrayList<Method>();
    private List<Method> onShuffleOn = new ArrayList<Method>();
    private List<Method> onShuffleOff = new ArrayList<Method>();
    private List<Method> onThumbsUp = new ArrayList<Method>();
    private List<Method> onUndoThumbsUp = new ArrayList<Method>();
    private List<Method> onThumbsDown = new ArrayList<Method>();
    private List<Method> onUndoThumbsDown = new ArrayList<Method>();
    private List<Method> onVolumeChange = new ArrayList<Method>();
    private List<Method> onMoveTo = new ArrayList<Method>();
    private List<Method> onSkipForward = new ArrayList<Method>();
    private List<Method> onSkipBackward = new ArrayList<Method>();
    private List<Method> onPlaybackSpeedChange = new ArrayList<Method>();
    /**
     * The optional lists start null and are created only when first added to. An untouched builder
     * therefore yields null, not an empty list.
     */
    private List<Method> onRemotePlaybackActivated = null;
    private List<Method> onRemotePlaybackDeactivated = null;
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder from(Method instance) {
      // Rejects null before the shared copy logic runs, so the error names "instance".
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SetMediaActionsMethod} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder from(SetMediaActionsMethod instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Both instanceof checks run on their own. An object that is both a Method and a
     * SetMediaActionsMethod gets its queue and forced copied as well as every list. Lists are
     * appended to what the builder already holds, not replaced, so calling from twice doubles
     * their contents.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        // The source's forced value must not be null, or the builder throws. After this copy, the
        // default from the constructor is never used.
        forced(instance.forced());
        // A null queue from the source throws here, so from() with an incomplete source fails
        // early instead of failing at build().
        queue(instance.queue());
      }
      if (object instanceof SetMediaActionsMethod) {
        SetMediaActionsMethod instance = (SetMediaActionsMethod) object;
        addAllOnShuffleOn(instance.onShuffleOn());
        addAllOnMoveTo(instance.onMoveTo());
        {
          // A null optional list is skipped, so the builder keeps whatever it already held, and a
          // null here never clears a value that was already present.
          List<Method> onRemotePlaybackDeactivatedValue = instance.onRemotePlaybackDeactivated();
          if (onRemotePlaybackDeactivatedValue != null) {
            addAllOnRemotePlaybackDeactivated(onRemotePlaybackDeactivatedValue);
          }
        }
        addAllOnThumbsUp(instance.onThumbsUp());
        addAllOnShuffleOff(instance.onShuffleOff());
        addAllOnSkipForward(instance.onSkipForward());
        addAllOnPause(instance.onPause());
        addAllOnSkipBackward(instance.onSkipBackward());
        addAllOnVolumeChange(instance.onVolumeChange());
        addAllOnThumbsDown(instance.onThumbsDown());
        addAllOnResume(instance.onResume());
        addAllOnUndoThumbsDown(instance.onUndoThumbsDown());
        addAllOnNext(instance.onNext());
        addAllOnRepeatOff(instance.onRepeatOff());
        addAllOnUndoThumbsUp(instance.onUndoThumbsUp());
        addAllOnPlaybackSpeedChange(instance.onPlaybackSpeedChange());
        {
          List<Method> onRemotePlaybackActivatedValue = instance.onRemotePlaybackActivated();
          if (onRemotePlaybackActivatedValue != null) {
            addAllOnRemotePlaybackActivated(onRemotePlaybackActivatedValue);
          }
        }
        addAllOnRepeatOne(instance.onRepeatOne());
        addAllOnPrevious(instance.onPrevious());
        addAllOnRepeatAll(instance.onRepeatAll());
      }
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onPause() onPause} list.
     * @param element A onPause element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnPause(Method element) {
      // A null element throws before anything is added, so the list is unchanged.
      this.onPause.add(Objects.requireNonNull(element, "onPause element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onPause() onPause} list.
     * @param elements An array of onPause elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnPause(Method... elements) {
      // Elements are checked one at a time. If a null appears partway through, the elements before
      // it stay added when the exception is thrown.
      for (Method element : elements) {
        this.onPause.add(Objects.requireNonNull(element, "onPause element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onPause() onPause} list.
     * @param elements An iterable of onPause elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onPause")
    public final ImmutableSetMediaActionsMethod.Builder onPause(Iterable<? extends Method> elements) {
      // The list is cleared before the new elements are added. If the Iterable holds a null, the
      // call throws, and the list keeps only the elements that came before the null.
      this.onPause.clear();
      return addAllOnPause(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onPause() onPause} list.
     * @param elements An iterable of onPause elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnPause(Iterable<? extends Method> elements) {
      // A null Iterable throws when the loop starts. A null element throws partway through, and
      // the elements before it stay added.
      for (Method element : elements) {
        this.onPause.add(Objects.requireNonNull(element, "onPause element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onResume() onResume} list.
     * @param element A onResume element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnResume(Method element) {
      this.onResume.add(Objects.requireNonNull(element, "onResume element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onResume() onResume} list.
     * @param elements An array of onResume elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnResume(Method... elements) {
      for (Method element : elements) {
        this.onResume.add(Objects.requireNonNull(element, "onResume element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onResume() onResume} list.
     * @param elements An iterable of onResume elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onResume")
    public final ImmutableSetMediaActionsMethod.Builder onResume(Iterable<? extends Method> elements) {
      this.onResume.clear();
      return addAllOnResume(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onResume() onResume} list.
     * @param elements An iterable of onResume elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnResume(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onResume.add(Objects.requireNonNull(element, "onResume element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onNext() onNext} list.
     * @param element A onNext element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnNext(Method element) {
      this.onNext.add(Objects.requireNonNull(element, "onNext element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onNext() onNext} list.
     * @param elements An array of onNext elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnNext(Method... elements) {
      for (Method element : elements) {
        this.onNext.add(Objects.requireNonNull(element, "onNext element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onNext() onNext} list.
     * @param elements An iterable of onNext elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onNext")
    public final ImmutableSetMediaActionsMethod.Builder onNext(Iterable<? extends Method> elements) {
      this.onNext.clear();
      return addAllOnNext(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onNext() onNext} list.
     * @param elements An iterable of onNext elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnNext(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onNext.add(Objects.requireNonNull(element, "onNext element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onPrevious() onPrevious} list.
     * @param element A onPrevious element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnPrevious(Method element) {
      this.onPrevious.add(Objects.requireNonNull(element, "onPrevious element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onPrevious() onPrevious} list.
     * @param elements An array of onPrevious elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnPrevious(Method... elements) {
      for (Method element : elements) {
        this.onPrevious.add(Objects.requireNonNull(element, "onPrevious element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onPrevious() onPrevious} list.
     * @param elements An iterable of onPrevious elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onPrevious")
    public final ImmutableSetMediaActionsMethod.Builder onPrevious(Iterable<? extends Method> elements) {
      this.onPrevious.clear();
      return addAllOnPrevious(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onPrevious() onPrevious} list.
     * @param elements An iterable of onPrevious elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnPrevious(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onPrevious.add(Objects.requireNonNull(element, "onPrevious element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onRepeatOff() onRepeatOff} list.
     * @param element A onRepeatOff element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnRepeatOff(Method element) {
      this.onRepeatOff.add(Objects.requireNonNull(element, "onRepeatOff element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onRepeatOff() onRepeatOff} list.
     * @param elements An array of onRepeatOff elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnRepeatOff(Method... elements) {
      for (Method element : elements) {
        this.onRepeatOff.add(Objects.requireNonNull(element, "onRepeatOff element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onRepeatOff() onRepeatOff} list.
     * @param elements An iterable of onRepeatOff elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onRepeatOff")
    public final ImmutableSetMediaActionsMethod.Builder onRepeatOff(Iterable<? extends Method> elements) {
      this.onRepeatOff.clear();
      return addAllOnRepeatOff(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onRepeatOff() onRepeatOff} list.
     * @param elements An iterable of onRepeatOff elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnRepeatOff(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onRepeatOff.add(Objects.requireNonNull(element, "onRepeatOff element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onRepeatOne() onRepeatOne} list.
     * @param element A onRepeatOne element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnRepeatOne(Method element) {
      this.onRepeatOne.add(Objects.requireNonNull(element, "onRepeatOne element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onRepeatOne() onRepeatOne} list.
     * @param elements An array of onRepeatOne elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnRepeatOne(Method... elements) {
      for (Method element : elements) {
        this.onRepeatOne.add(Objects.requireNonNull(element, "onRepeatOne element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onRepeatOne() onRepeatOne} list.
     * @param elements An iterable of onRepeatOne elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onRepeatOne")
    public final ImmutableSetMediaActionsMethod.Builder onRepeatOne(Iterable<? extends Method> elements) {
      this.onRepeatOne.clear();
      return addAllOnRepeatOne(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onRepeatOne() onRepeatOne} list.
     * @param elements An iterable of onRepeatOne elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnRepeatOne(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onRepeatOne.add(Objects.requireNonNull(element, "onRepeatOne element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onRepeatAll() onRepeatAll} list.
     * @param element A onRepeatAll element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnRepeatAll(Method element) {
      this.onRepeatAll.add(Objects.requireNonNull(element, "onRepeatAll element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onRepeatAll() onRepeatAll} list.
     * @param elements An array of onRepeatAll elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnRepeatAll(Method... elements) {
      for (Method element : elements) {
        this.onRepeatAll.add(Objects.requireNonNull(element, "onRepeatAll element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onRepeatAll() onRepeatAll} list.
     * @param elements An iterable of onRepeatAll elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onRepeatAll")
    public final ImmutableSetMediaActionsMethod.Builder onRepeatAll(Iterable<? extends Method> elements) {
      this.onRepeatAll.clear();
      return addAllOnRepeatAll(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onRepeatAll() onRepeatAll} list.
     * @param elements An iterable of onRepeatAll elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnRepeatAll(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onRepeatAll.add(Objects.requireNonNull(element, "onRepeatAll element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onShuffleOn() onShuffleOn} list.
     * @param element A onShuffleOn element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnShuffleOn(Method element) {
      this.onShuffleOn.add(Objects.requireNonNull(element, "onShuffleOn element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onShuffleOn() onShuffleOn} list.
     * @param elements An array of onShuffleOn elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnShuffleOn(Method... elements) {
      for (Method element : elements) {
        this.onShuffleOn.add(Objects.requireNonNull(element, "onShuffleOn element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onShuffleOn() onShuffleOn} list.
     * @param elements An iterable of onShuffleOn elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onShuffleOn")
    public final ImmutableSetMediaActionsMethod.Builder onShuffleOn(Iterable<? extends Method> elements) {
      this.onShuffleOn.clear();
      return addAllOnShuffleOn(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onShuffleOn() onShuffleOn} list.
     * @param elements An iterable of onShuffleOn elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnShuffleOn(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onShuffleOn.add(Objects.requireNonNull(element, "onShuffleOn element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onShuffleOff() onShuffleOff} list.
     * @param element A onShuffleOff element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnShuffleOff(Method element) {
      this.onShuffleOff.add(Objects.requireNonNull(element, "onShuffleOff element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onShuffleOff() onShuffleOff} list.
     * @param elements An array of onShuffleOff elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnShuffleOff(Method... elements) {
      for (Method element : elements) {
        this.onShuffleOff.add(Objects.requireNonNull(element, "onShuffleOff element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onShuffleOff() onShuffleOff} list.
     * @param elements An iterable of onShuffleOff elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onShuffleOff")
    public final ImmutableSetMediaActionsMethod.Builder onShuffleOff(Iterable<? extends Method> elements) {
      this.onShuffleOff.clear();
      return addAllOnShuffleOff(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onShuffleOff() onShuffleOff} list.
     * @param elements An iterable of onShuffleOff elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnShuffleOff(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onShuffleOff.add(Objects.requireNonNull(element, "onShuffleOff element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onThumbsUp() onThumbsUp} list.
     * @param element A onThumbsUp element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnThumbsUp(Method element) {
      this.onThumbsUp.add(Objects.requireNonNull(element, "onThumbsUp element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onThumbsUp() onThumbsUp} list.
     * @param elements An array of onThumbsUp elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnThumbsUp(Method... elements) {
      for (Method element : elements) {
        this.onThumbsUp.add(Objects.requireNonNull(element, "onThumbsUp element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onThumbsUp() onThumbsUp} list.
     * @param elements An iterable of onThumbsUp elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onThumbsUp")
    public final ImmutableSetMediaActionsMethod.Builder onThumbsUp(Iterable<? extends Method> elements) {
      this.onThumbsUp.clear();
      return addAllOnThumbsUp(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onThumbsUp() onThumbsUp} list.
     * @param elements An iterable of onThumbsUp elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnThumbsUp(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onThumbsUp.add(Objects.requireNonNull(element, "onThumbsUp element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onUndoThumbsUp() onUndoThumbsUp} list.
     * @param element A onUndoThumbsUp element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnUndoThumbsUp(Method element) {
      this.onUndoThumbsUp.add(Objects.requireNonNull(element, "onUndoThumbsUp element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onUndoThumbsUp() onUndoThumbsUp} list.
     * @param elements An array of onUndoThumbsUp elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnUndoThumbsUp(Method... elements) {
      for (Method element : elements) {
        this.onUndoThumbsUp.add(Objects.requireNonNull(element, "onUndoThumbsUp element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onUndoThumbsUp() onUndoThumbsUp} list.
     * @param elements An iterable of onUndoThumbsUp elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onUndoThumbsUp")
    public final ImmutableSetMediaActionsMethod.Builder onUndoThumbsUp(Iterable<? extends Method> elements) {
      this.onUndoThumbsUp.clear();
      return addAllOnUndoThumbsUp(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onUndoThumbsUp() onUndoThumbsUp} list.
     * @param elements An iterable of onUndoThumbsUp elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnUndoThumbsUp(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onUndoThumbsUp.add(Objects.requireNonNull(element, "onUndoThumbsUp element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onThumbsDown() onThumbsDown} list.
     * @param element A onThumbsDown element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnThumbsDown(Method element) {
      this.onThumbsDown.add(Objects.requireNonNull(element, "onThumbsDown element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onThumbsDown() onThumbsDown} list.
     * @param elements An array of onThumbsDown elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnThumbsDown(Method... elements) {
      for (Method element : elements) {
        this.onThumbsDown.add(Objects.requireNonNull(element, "onThumbsDown element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onThumbsDown() onThumbsDown} list.
     * @param elements An iterable of onThumbsDown elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onThumbsDown")
    public final ImmutableSetMediaActionsMethod.Builder onThumbsDown(Iterable<? extends Method> elements) {
      this.onThumbsDown.clear();
      return addAllOnThumbsDown(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onThumbsDown() onThumbsDown} list.
     * @param elements An iterable of onThumbsDown elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnThumbsDown(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onThumbsDown.add(Objects.requireNonNull(element, "onThumbsDown element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onUndoThumbsDown() onUndoThumbsDown} list.
     * @param element A onUndoThumbsDown element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnUndoThumbsDown(Method element) {
      this.onUndoThumbsDown.add(Objects.requireNonNull(element, "onUndoThumbsDown element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onUndoThumbsDown() onUndoThumbsDown} list.
     * @param elements An array of onUndoThumbsDown elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnUndoThumbsDown(Method... elements) {
      for (Method element : elements) {
        this.onUndoThumbsDown.add(Objects.requireNonNull(element, "onUndoThumbsDown element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onUndoThumbsDown() onUndoThumbsDown} list.
     * @param elements An iterable of onUndoThumbsDown elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onUndoThumbsDown")
    public final ImmutableSetMediaActionsMethod.Builder onUndoThumbsDown(Iterable<? extends Method> elements) {
      this.onUndoThumbsDown.clear();
      return addAllOnUndoThumbsDown(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onUndoThumbsDown() onUndoThumbsDown} list.
     * @param elements An iterable of onUndoThumbsDown elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnUndoThumbsDown(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onUndoThumbsDown.add(Objects.requireNonNull(element, "onUndoThumbsDown element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onVolumeChange() onVolumeChange} list.
     * @param element A onVolumeChange element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnVolumeChange(Method element) {
      this.onVolumeChange.add(Objects.requireNonNull(element, "onVolumeChange element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onVolumeChange() onVolumeChange} list.
     * @param elements An array of onVolumeChange elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnVolumeChange(Method... elements) {
      for (Method element : elements) {
        this.onVolumeChange.add(Objects.requireNonNull(element, "onVolumeChange element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onVolumeChange() onVolumeChange} list.
     * @param elements An iterable of onVolumeChange elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onVolumeChange")
    public final ImmutableSetMediaActionsMethod.Builder onVolumeChange(Iterable<? extends Method> elements) {
      this.onVolumeChange.clear();
      return addAllOnVolumeChange(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onVolumeChange() onVolumeChange} list.
     * @param elements An iterable of onVolumeChange elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnVolumeChange(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onVolumeChange.add(Objects.requireNonNull(element, "onVolumeChange element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onMoveTo() onMoveTo} list.
     * @param element A onMoveTo element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnMoveTo(Method element) {
      this.onMoveTo.add(Objects.requireNonNull(element, "onMoveTo element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onMoveTo() onMoveTo} list.
     * @param elements An array of onMoveTo elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnMoveTo(Method... elements) {
      for (Method element : elements) {
        this.onMoveTo.add(Objects.requireNonNull(element, "onMoveTo element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onMoveTo() onMoveTo} list.
     * @param elements An iterable of onMoveTo elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onMoveTo")
    public final ImmutableSetMediaActionsMethod.Builder onMoveTo(Iterable<? extends Method> elements) {
      this.onMoveTo.clear();
      return addAllOnMoveTo(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onMoveTo() onMoveTo} list.
     * @param elements An iterable of onMoveTo elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnMoveTo(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onMoveTo.add(Objects.requireNonNull(element, "onMoveTo element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onSkipForward() onSkipForward} list.
     * @param element A onSkipForward element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnSkipForward(Method element) {
      this.onSkipForward.add(Objects.requireNonNull(element, "onSkipForward element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onSkipForward() onSkipForward} list.
     * @param elements An array of onSkipForward elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnSkipForward(Method... elements) {
      for (Method element : elements) {
        this.onSkipForward.add(Objects.requireNonNull(element, "onSkipForward element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onSkipForward() onSkipForward} list.
     * @param elements An iterable of onSkipForward elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onSkipForward")
    public final ImmutableSetMediaActionsMethod.Builder onSkipForward(Iterable<? extends Method> elements) {
      this.onSkipForward.clear();
      return addAllOnSkipForward(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onSkipForward() onSkipForward} list.
     * @param elements An iterable of onSkipForward elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnSkipForward(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onSkipForward.add(Objects.requireNonNull(element, "onSkipForward element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onSkipBackward() onSkipBackward} list.
     * @param element A onSkipBackward element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnSkipBackward(Method element) {
      this.onSkipBackward.add(Objects.requireNonNull(element, "onSkipBackward element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onSkipBackward() onSkipBackward} list.
     * @param elements An array of onSkipBackward elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnSkipBackward(Method... elements) {
      for (Method element : elements) {
        this.onSkipBackward.add(Objects.requireNonNull(element, "onSkipBackward element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onSkipBackward() onSkipBackward} list.
     * @param elements An iterable of onSkipBackward elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onSkipBackward")
    public final ImmutableSetMediaActionsMethod.Builder onSkipBackward(Iterable<? extends Method> elements) {
      this.onSkipBackward.clear();
      return addAllOnSkipBackward(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onSkipBackward() onSkipBackward} list.
     * @param elements An iterable of onSkipBackward elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnSkipBackward(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onSkipBackward.add(Objects.requireNonNull(element, "onSkipBackward element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onPlaybackSpeedChange() onPlaybackSpeedChange} list.
     * @param element A onPlaybackSpeedChange element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnPlaybackSpeedChange(Method element) {
      this.onPlaybackSpeedChange.add(Objects.requireNonNull(element, "onPlaybackSpeedChange element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onPlaybackSpeedChange() onPlaybackSpeedChange} list.
     * @param elements An array of onPlaybackSpeedChange elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnPlaybackSpeedChange(Method... elements) {
      for (Method element : elements) {
        this.onPlaybackSpeedChange.add(Objects.requireNonNull(element, "onPlaybackSpeedChange element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onPlaybackSpeedChange() onPlaybackSpeedChange} list.
     * @param elements An iterable of onPlaybackSpeedChange elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onPlaybackSpeedChange")
    public final ImmutableSetMediaActionsMethod.Builder onPlaybackSpeedChange(Iterable<? extends Method> elements) {
      this.onPlaybackSpeedChange.clear();
      return addAllOnPlaybackSpeedChange(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onPlaybackSpeedChange() onPlaybackSpeedChange} list.
     * @param elements An iterable of onPlaybackSpeedChange elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnPlaybackSpeedChange(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onPlaybackSpeedChange.add(Objects.requireNonNull(element, "onPlaybackSpeedChange element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onRemotePlaybackActivated() onRemotePlaybackActivated} list.
     * @param element A onRemotePlaybackActivated element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnRemotePlaybackActivated(Method element) {
      // Creates the list on first use. From then on the attribute counts as set, even if it is
      // later left empty.
      if (this.onRemotePlaybackActivated == null) {
        this.onRemotePlaybackActivated = new ArrayList<Method>();
      }
      this.onRemotePlaybackActivated.add(Objects.requireNonNull(element, "onRemotePlaybackActivated element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onRemotePlaybackActivated() onRemotePlaybackActivated} list.
     * @param elements An array of onRemotePlaybackActivated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnRemotePlaybackActivated(Method... elements) {
      // The list is created before the loop, so even an empty array moves the attribute from null
      // to an empty list.
      if (this.onRemotePlaybackActivated == null) {
        this.onRemotePlaybackActivated = new ArrayList<Method>();
      }
      for (Method element : elements) {
        this.onRemotePlaybackActivated.add(Objects.requireNonNull(element, "onRemotePlaybackActivated element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onRemotePlaybackActivated() onRemotePlaybackActivated} list.
     * @param elements An iterable of onRemotePlaybackActivated elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onRemotePlaybackActivated")
    public final ImmutableSetMediaActionsMethod.Builder onRemotePlaybackActivated(Iterable<? extends Method> elements) {
      // A null argument resets the attribute to the never-set state, and build() then gives null
      // rather than an empty list.
      if (elements == null) {
        this.onRemotePlaybackActivated = null;
        return this;
      }
      // A new list replaces the old one instead of clearing it, so an empty Iterable leaves the
      // attribute set to an empty list.
      this.onRemotePlaybackActivated = new ArrayList<Method>();
      return addAllOnRemotePlaybackActivated(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onRemotePlaybackActivated() onRemotePlaybackActivated} list.
     * @param elements An iterable of onRemotePlaybackActivated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnRemotePlaybackActivated(Iterable<? extends Method> elements) {
      // Unlike the setter above, this method rejects a null Iterable. The error message reuses the
      // element wording.
      Objects.requireNonNull(elements, "onRemotePlaybackActivated element");
      if (this.onRemotePlaybackActivated == null) {
        this.onRemotePlaybackActivated = new ArrayList<Method>();
      }
      for (Method element : elements) {
        this.onRemotePlaybackActivated.add(Objects.requireNonNull(element, "onRemotePlaybackActivated element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SetMediaActionsMethod#onRemotePlaybackDeactivated() onRemotePlaybackDeactivated} list.
     * @param element A onRemotePlaybackDeactivated element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnRemotePlaybackDeactivated(Method element) {
      // Creates the list on first use. From then on the attribute counts as set, even if it is
      // later left empty.
      if (this.onRemotePlaybackDeactivated == null) {
        this.onRemotePlaybackDeactivated = new ArrayList<Method>();
      }
      this.onRemotePlaybackDeactivated.add(Objects.requireNonNull(element, "onRemotePlaybackDeactivated element"));
      return this;
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onRemotePlaybackDeactivated() onRemotePlaybackDeactivated} list.
     * @param elements An array of onRemotePlaybackDeactivated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addOnRemotePlaybackDeactivated(Method... elements) {
      if (this.onRemotePlaybackDeactivated == null) {
        this.onRemotePlaybackDeactivated = new ArrayList<Method>();
      }
      for (Method element : elements) {
        this.onRemotePlaybackDeactivated.add(Objects.requireNonNull(element, "onRemotePlaybackDeactivated element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SetMediaActionsMethod#onRemotePlaybackDeactivated() onRemotePlaybackDeactivated} list.
     * @param elements An iterable of onRemotePlaybackDeactivated elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onRemotePlaybackDeactivated")
    public final ImmutableSetMediaActionsMethod.Builder onRemotePlaybackDeactivated(Iterable<? extends Method> elements) {
      // A null argument resets the attribute to the never-set state, and build() then gives null
      // rather than an empty list.
      if (elements == null) {
        this.onRemotePlaybackDeactivated = null;
        return this;
      }
      this.onRemotePlaybackDeactivated = new ArrayList<Method>();
      return addAllOnRemotePlaybackDeactivated(elements);
    }

    /**
     * Adds elements to {@link SetMediaActionsMethod#onRemotePlaybackDeactivated() onRemotePlaybackDeactivated} list.
     * @param elements An iterable of onRemotePlaybackDeactivated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetMediaActionsMethod.Builder addAllOnRemotePlaybackDeactivated(Iterable<? extends Method> elements) {
      // Unlike the setter, this method rejects a null Iterable.
      Objects.requireNonNull(elements, "onRemotePlaybackDeactivated element");
      if (this.onRemotePlaybackDeactivated == null) {
        this.onRemotePlaybackDeactivated = new ArrayList<Method>();
      }
      for (Method element : elements) {
        this.onRemotePlaybackDeactivated.add(Objects.requireNonNull(element, "onRemotePlaybackDeactivated element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link SetMediaActionsMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableSetMediaActionsMethod.Builder queue(Queue queue) {
      // The null check runs before the bit is cleared, so a failed call still leaves queue counted
      // as missing.
      this.queue = Objects.requireNonNull(queue, "queue");
      // Clears only the queue bit. Setting queue again is allowed and simply replaces the value.
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the boolean value for {@link SetMediaActionsMethod#forced() forced} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link SetMediaActionsMethod#forced() forced}.
     * @param forced The boolean value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableSetMediaActionsMethod.Builder forced(Boolean forced) {
      // Null is rejected. To keep the default, do not call this method at all.
      this.forced = Objects.requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableSetMediaActionsMethod ImmutableSetMediaActionsMethod}.
     * @return An immutable instance of SetMediaActionsMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSetMediaActionsMethod build() {
      // Any bit still set means a required attribute is missing. The message lists each one by
      // name.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // The constructor copies every list, so this builder can keep being used without affecting
      // the instance it returned.
      return new ImmutableSetMediaActionsMethod(this);
    }

    /**
     * Builds the error text from the bits still set. Today that can only name "queue".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build SetMediaActionsMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Wraps JSON answer to initialize.
   * @deprecated only for Jackson
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends SetMediaActionsMethod {
    /**
     * Jackson fills these fields through the annotated setters. Lists absent from the JSON stay
     * empty, while lists given as an explicit JSON null become null and are then skipped by
     * fromJson.
     */
    List<Method> onPause = Collections.emptyList();
    List<Method> onResume = Collections.emptyList();
    List<Method> onNext = Collections.emptyList();
    List<Method> onPrevious = Collections.emptyList();
    List<Method> onRepeatOff = Collections.emptyList();
    List<Method> onRepeatOne = Collections.emptyList();
    List<Method> onRepeatAll = Collections.emptyList();
    List<Method> onShuffleOn = Collections.emptyList();
    List<Method> onShuffleOff = Collections.emptyList();
    List<Method> onThumbsUp = Collections.emptyList();
    List<Method> onUndoThumbsUp = Collections.emptyList();
    List<Method> onThumbsDown = Collections.emptyList();
    List<Method> onUndoThumbsDown = Collections.emptyList();
    List<Method> onVolumeChange = Collections.emptyList();
    List<Method> onMoveTo = Collections.emptyList();
    List<Method> onSkipForward = Collections.emptyList();
    List<Method> onSkipBackward = Collections.emptyList();
    List<Method> onPlaybackSpeedChange = Collections.emptyList();
    /**
     * These start null, so an absent JSON value stays null and reaches the built instance as null,
     * never as an empty list.
     */
    List<Method> onRemotePlaybackActivated = null;
    List<Method> onRemotePlaybackDeactivated = null;
    Queue queue;
    Boolean forced;
    @JsonProperty("onPause")
    public void setOnPause(List<Method> onPause) {
      this.onPause = onPause;
    }
    @JsonProperty("onResume")
    public void setOnResume(List<Method> onResume) {
      this.onResume = onResume;
    }
    @JsonProperty("onNext")
    public void setOnNext(List<Method> onNext) {
      this.onNext = onNext;
    }
    @JsonProperty("onPrevious")
    public void setOnPrevious(List<Method> onPrevious) {
      this.onPrevious = onPrevious;
    }
    @JsonProperty("onRepeatOff")
    public void setOnRepeatOff(List<Method> onRepeatOff) {
      this.onRepeatOff = onRepeatOff;
    }
    @JsonProperty("onRepeatOne")
    public void setOnRepeatOne(List<Method> onRepeatOne) {
      this.onRepeatOne = onRepeatOne;
    }
    @JsonProperty("onRepeatAll")
    public void setOnRepeatAll(List<Method> onRepeatAll) {
      this.onRepeatAll = onRepeatAll;
    }
    @JsonProperty("onShuffleOn")
    public void setOnShuffleOn(List<Method> onShuffleOn) {
      this.onShuffleOn = onShuffleOn;
    }
    @JsonProperty("onShuffleOff")
    public void setOnShuffleOff(List<Method> onShuffleOff) {
      this.onShuffleOff = onShuffleOff;
    }
    @JsonProperty("onThumbsUp")
    public void setOnThumbsUp(List<Method> onThumbsUp) {
      this.onThumbsUp = onThumbsUp;
    }
    @JsonProperty("onUndoThumbsUp")
    public void setOnUndoThumbsUp(List<Method> onUndoThumbsUp) {
      this.onUndoThumbsUp = onUndoThumbsUp;
    }
    @JsonProperty("onThumbsDown")
    public void setOnThumbsDown(List<Method> onThumbsDown) {
      this.onThumbsDown = onThumbsDown;
    }
    @JsonProperty("onUndoThumbsDown")
    public void setOnUndoThumbsDown(List<Method> onUndoThumbsDown) {
      this.onUndoThumbsDown = onUndoThumbsDown;
    }
    @JsonProperty("onVolumeChange")
    public void setOnVolumeChange(List<Method> onVolumeChange) {
      this.onVolumeChange = onVolumeChange;
    }
    @JsonProperty("onMoveTo")
    public void setOnMoveTo(List<Method> onMoveTo) {
      this.onMoveTo = onMoveTo;
    }
    @JsonProperty("onSkipForward")
    public void setOnSkipForward(List<Method> onSkipForward) {
      this.onSkipForward = onSkipForward;
    }
    @JsonProperty("onSkipBackward")
    public void setOnSkipBackward(List<Method> onSkipBackward) {
      this.onSkipBackward = onSkipBackward;
    }
    @JsonProperty("onPlaybackSpeedChange")
    public void setOnPlaybackSpeedChange(List<Method> onPlaybackSpeedChange) {
      this.onPlaybackSpeedChange = onPlaybackSpeedChange;
    }
    @JsonProperty("onRemotePlaybackActivated")
    public void setOnRemotePlaybackActivated(List<Method> onRemotePlaybackActivated) {
      this.onRemotePlaybackActivated = onRemotePlaybackActivated;
    }
    @JsonProperty("onRemotePlaybackDeactivated")
    public void setOnRemotePlaybackDeactivated(List<Method> onRemotePlaybackDeactivated) {
      this.onRemotePlaybackDeactivated = onRemotePlaybackDeactivated;
    }
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
    /**
     * Json only carries parsed values into fromJson, which reads its fields directly. Its
     * accessors are never meant to be called, so each one throws.
     */
    @Override
    public List<Method> onPause() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onResume() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onNext() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onPrevious() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onRepeatOff() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onRepeatOne() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onRepeatAll() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onShuffleOn() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onShuffleOff() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onThumbsUp() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onUndoThumbsUp() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onThumbsDown() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onUndoThumbsDown() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onVolumeChange() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onMoveTo() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onSkipForward() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onSkipBackward() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onPlaybackSpeedChange() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onRemotePlaybackActivated() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onRemotePlaybackDeactivated() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }
}
