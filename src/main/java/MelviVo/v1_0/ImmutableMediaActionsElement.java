package MelviVo.v1_0;

import CoreInterface.v1_0.Method;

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
 * Immutable implementation of {@link MediaActionsElement}.
 * <p>Use the builder to create immutable instances:
 * {@code ImmutableMediaActionsElement.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableMediaActionsElement.copyOf()}.
 */
public final class ImmutableMediaActionsElement extends MediaActionsElement {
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

  private ImmutableMediaActionsElement(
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
      List<Method> onMoveTo) {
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
   * Copy the current immutable object by setting a value for the {@link MediaActionsElement#onNext() onNext} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnNext(Iterable<? extends Method> elements) {
    // The identity check returns this only when given the very list already stored. An equal but
    // separate list still produces a new instance.
    if (this.onNext == elements) return this;
    // The new list is a fresh copy, so it is wrapped without cloning. A null element throws
    // NullPointerException, and this instance stays unchanged.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaActionsElement#onNext() onNext}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnNext(Method... elements) {
    // The array is copied, so changing it after the call does not affect the new instance.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaActionsElement#onPrevious() onPrevious} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnPrevious(Iterable<? extends Method> elements) {
    if (this.onPrevious == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaActionsElement#onPrevious() onPrevious}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnPrevious(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaActionsElement#onRepeatOff() onRepeatOff} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnRepeatOff(Iterable<? extends Method> elements) {
    if (this.onRepeatOff == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaActionsElement#onRepeatOff() onRepeatOff}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnRepeatOff(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaActionsElement#onRepeatOne() onRepeatOne} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnRepeatOne(Iterable<? extends Method> elements) {
    if (this.onRepeatOne == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaActionsElement#onRepeatOne() onRepeatOne}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnRepeatOne(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaActionsElement#onRepeatAll() onRepeatAll} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnRepeatAll(Iterable<? extends Method> elements) {
    if (this.onRepeatAll == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaActionsElement#onRepeatAll() onRepeatAll}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnRepeatAll(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaActionsElement#onShuffleOn() onShuffleOn} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnShuffleOn(Iterable<? extends Method> elements) {
    if (this.onShuffleOn == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaActionsElement#onShuffleOn() onShuffleOn}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnShuffleOn(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaActionsElement#onShuffleOff() onShuffleOff} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnShuffleOff(Iterable<? extends Method> elements) {
    if (this.onShuffleOff == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaActionsElement#onShuffleOff() onShuffleOff}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnShuffleOff(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaActionsElement#onThumbsUp() onThumbsUp} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnThumbsUp(Iterable<? extends Method> elements) {
    if (this.onThumbsUp == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaActionsElement#onThumbsUp() onThumbsUp}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnThumbsUp(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaActionsElement#onUndoThumbsUp() onUndoThumbsUp} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnUndoThumbsUp(Iterable<? extends Method> elements) {
    if (this.onUndoThumbsUp == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaActionsElement#onUndoThumbsUp() onUndoThumbsUp}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnUndoThumbsUp(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaActionsElement#onThumbsDown() onThumbsDown} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnThumbsDown(Iterable<? extends Method> elements) {
    if (this.onThumbsDown == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaActionsElement#onThumbsDown() onThumbsDown}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnThumbsDown(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaActionsElement#onUndoThumbsDown() onUndoThumbsDown} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnUndoThumbsDown(Iterable<? extends Method> elements) {
    if (this.onUndoThumbsDown == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaActionsElement#onUndoThumbsDown() onUndoThumbsDown}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnUndoThumbsDown(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaActionsElement#onVolumeChange() onVolumeChange} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnVolumeChange(Iterable<? extends Method> elements) {
    if (this.onVolumeChange == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaActionsElement#onVolumeChange() onVolumeChange}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnVolumeChange(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMediaActionsElement(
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
        this.onMoveTo);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaActionsElement#onMoveTo() onMoveTo} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnMoveTo(Iterable<? extends Method> elements) {
    if (this.onMoveTo == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMediaActionsElement(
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
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaActionsElement#onMoveTo() onMoveTo}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaActionsElement withOnMoveTo(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMediaActionsElement(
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
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMediaActionsElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // Only another ImmutableMediaActionsElement can be equal. Another MediaActionsElement with the
    // same lists is not equal.
    if (this == another) return true;
    return another instanceof ImmutableMediaActionsElement
        && equalTo((ImmutableMediaActionsElement) another);
  }

  private boolean equalTo(ImmutableMediaActionsElement another) {
    // Lists are compared in element order, so the same methods in a different order are not equal.
    return onNext.equals(another.onNext)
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
        && onMoveTo.equals(another.onMoveTo);
  }

  /**
   * Computes a hash code from attributes: {@code onNext}, {@code onPrevious}, {@code onRepeatOff}, {@code onRepeatOne}, {@code onRepeatAll}, {@code onShuffleOn}, {@code onShuffleOff}, {@code onThumbsUp}, {@code onUndoThumbsUp}, {@code onThumbsDown}, {@code onUndoThumbsDown}, {@code onVolumeChange}, {@code onMoveTo}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash of the form h = 33*h + x over the lists in field order. With all lists empty, each list
    // hash is 1, so the first step gives 5381*33 + 1 = 177574. The int may overflow and wrap,
    // which is allowed for a hash. Equal instances have equal lists and so equal hashes, which
    // keeps this consistent with equals.
    int h = 5381;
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
    return h;
  }

  /**
   * Prints the immutable value {@code MediaActionsElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MediaActionsElement{"
        + "onNext=" + onNext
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
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link MediaActionsElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MediaActionsElement instance
   */
  public static ImmutableMediaActionsElement copyOf(MediaActionsElement instance) {
    // Instances of this class are already immutable and are returned unchanged, with no copy.
    if (instance instanceof ImmutableMediaActionsElement) {
      return (ImmutableMediaActionsElement) instance;
    }
    // Any other implementation is read through its accessors. Its lists must therefore be non-null
    // and hold no null elements.
    return ImmutableMediaActionsElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMediaActionsElement ImmutableMediaActionsElement}.
   * <pre>
   * ImmutableMediaActionsElement.builder()
   *    .addOnNext|addAllOnNext(CoreInterface.v1_0.Method) // {@link MediaActionsElement#onNext() onNext} elements
   *    .addOnPrevious|addAllOnPrevious(CoreInterface.v1_0.Method) // {@link MediaActionsElement#onPrevious() onPrevious} elements
   *    .addOnRepeatOff|addAllOnRepeatOff(CoreInterface.v1_0.Method) // {@link MediaActionsElement#onRepeatOff() onRepeatOff} elements
   *    .addOnRepeatOne|addAllOnRepeatOne(CoreInterface.v1_0.Method) // {@link MediaActionsElement#onRepeatOne() onRepeatOne} elements
   *    .addOnRepeatAll|addAllOnRepeatAll(CoreInterface.v1_0.Method) // {@link MediaActionsElement#onRepeatAll() onRepeatAll} elements
   *    .addOnShuffleOn|addAllOnShuffleOn(CoreInterface.v1_0.Method) // {@link MediaActionsElement#onShuffleOn() onShuffleOn} elements
   *    .addOnShuffleOff|addAllOnShuffleOff(CoreInterface.v1_0.Method) // {@link MediaActionsElement#onShuffleOff() onShuffleOff} elements
   *    .addOnThumbsUp|addAllOnThumbsUp(CoreInterface.v1_0.Method) // {@link MediaActionsElement#onThumbsUp() onThumbsUp} elements
   *    .addOnUndoThumbsUp|addAllOnUndoThumbsUp(CoreInterface.v1_0.Method) // {@link MediaActionsElement#onUndoThumbsUp() onUndoThumbsUp} elements
   *    .addOnThumbsDown|addAllOnThumbsDown(CoreInterface.v1_0.Method) // {@link MediaActionsElement#onThumbsDown() onThumbsDown} elements
   *    .addOnUndoThumbsDown|addAllOnUndoThumbsDown(CoreInterface.v1_0.Method) // {@link MediaActionsElement#onUndoThumbsDown() onUndoThumbsDown} elements
   *    .addOnVolumeChange|addAllOnVolumeChange(CoreInterface.v1_0.Method) // {@link MediaActionsElement#onVolumeChange() onVolumeChange} elements
   *    .addOnMoveTo|addAllOnMoveTo(CoreInterface.v1_0.Method) // {@link MediaActionsElement#onMoveTo() onMoveTo} elements
   *    .build();
   * </pre>
   * @return A new ImmutableMediaActionsElement builder
   */
  public static ImmutableMediaActionsElement.Builder builder() {
    return new ImmutableMediaActionsElement.Builder();
  }

  /**
   * Returns the checked value so a null check and an add fit in one expression.
   */
  private static <T> T requireNonNull(T value, String name) {
    Objects.requireNonNull(value, name);
    return value;
  }

  /**
   * Turns a list into the read-only form stored in instances. Sizes 0 and 1 become the shared
   * empty list or a singleton, so no backing array is kept. For larger lists, clone decides
   * ownership. With true, the caller keeps its list and a copy is wrapped. With false, the list is
   * wrapped as is, so the caller must not hold or change it afterwards.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      return Collections.<T>singletonList(list.get(0));
    default:
      // The builder passes true, because it keeps its own ArrayList and may go on adding to it
      // after build().
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Trimming drops spare capacity from a list that this instance now owns alone.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Copies any iterable into a fresh list that the caller then owns, so it can be passed on with
   * clone set to false. With checkNulls set, a null element throws NullPointerException. With
   * skipNulls set, nulls are dropped before that check runs.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection returns the shared empty list rather than a new ArrayList.
      // createUnmodifiableList maps size 0 to the same result either way.
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    // The copy is taken once, so later changes to the source iterable do not reach the built
    // instance.
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Builds instances of type {@link ImmutableMediaActionsElement ImmutableMediaActionsElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * The builder lists start empty and mutable. build() copies them, so one builder can build
     * several instances and its later changes do not affect ones already built.
     */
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

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MediaActionsElement} instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(MediaActionsElement instance) {
      // Values from the instance are appended to what the builder already holds. Calling from
      // twice on the same instance doubles every list.
      requireNonNull(instance, "instance");
      addAllOnNext(instance.onNext());
      addAllOnPrevious(instance.onPrevious());
      addAllOnRepeatOff(instance.onRepeatOff());
      addAllOnRepeatOne(instance.onRepeatOne());
      addAllOnRepeatAll(instance.onRepeatAll());
      addAllOnShuffleOn(instance.onShuffleOn());
      addAllOnShuffleOff(instance.onShuffleOff());
      addAllOnThumbsUp(instance.onThumbsUp());
      addAllOnUndoThumbsUp(instance.onUndoThumbsUp());
      addAllOnThumbsDown(instance.onThumbsDown());
      addAllOnUndoThumbsDown(instance.onUndoThumbsDown());
      addAllOnVolumeChange(instance.onVolumeChange());
      addAllOnMoveTo(instance.onMoveTo());
      return this;
    }

    /**
     * Adds one element to {@link MediaActionsElement#onNext() onNext} list.
     * @param element A onNext element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnNext(Method element) {
      // A null element throws NullPointerException and is not added.
      this.onNext.add(requireNonNull(element, "onNext element"));
      return this;
    }

    /**
     * Adds elements to {@link MediaActionsElement#onNext() onNext} list.
     * @param elements An array of onNext elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnNext(Method... elements) {
      // Elements before a null one are already added when the exception is thrown, so the builder
      // is left part-filled.
      for (Method element : elements) {
        this.onNext.add(requireNonNull(element, "onNext element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaActionsElement#onNext() onNext} list.
     * @param elements An iterable of onNext elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onNext")
    public final Builder onNext(Iterable<? extends Method> elements) {
      // Clearing first makes this a replacement. This is the setter Jackson binds to onNext.
      this.onNext.clear();
      return addAllOnNext(elements);
    }

    /**
     * Adds elements to {@link MediaActionsElement#onNext() onNext} list.
     * @param elements An iterable of onNext elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnNext(Iterable<? extends Method> elements) {
      // As with the array form, elements before a null one stay added when the exception is
      // thrown.
      for (Method element : elements) {
        this.onNext.add(requireNonNull(element, "onNext element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link MediaActionsElement#onPrevious() onPrevious} list.
     * @param element A onPrevious element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnPrevious(Method element) {
      this.onPrevious.add(requireNonNull(element, "onPrevious element"));
      return this;
    }

    /**
     * Adds elements to {@link MediaActionsElement#onPrevious() onPrevious} list.
     * @param elements An array of onPrevious elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnPrevious(Method... elements) {
      for (Method element : elements) {
        this.onPrevious.add(requireNonNull(element, "onPrevious element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaActionsElement#onPrevious() onPrevious} list.
     * @param elements An iterable of onPrevious elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onPrevious")
    public final Builder onPrevious(Iterable<? extends Method> elements) {
      this.onPrevious.clear();
      return addAllOnPrevious(elements);
    }

    /**
     * Adds elements to {@link MediaActionsElement#onPrevious() onPrevious} list.
     * @param elements An iterable of onPrevious elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnPrevious(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onPrevious.add(requireNonNull(element, "onPrevious element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link MediaActionsElement#onRepeatOff() onRepeatOff} list.
     * @param element A onRepeatOff element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnRepeatOff(Method element) {
      this.onRepeatOff.add(requireNonNull(element, "onRepeatOff element"));
      return this;
    }

    /**
     * Adds elements to {@link MediaActionsElement#onRepeatOff() onRepeatOff} list.
     * @param elements An array of onRepeatOff elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnRepeatOff(Method... elements) {
      for (Method element : elements) {
        this.onRepeatOff.add(requireNonNull(element, "onRepeatOff element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaActionsElement#onRepeatOff() onRepeatOff} list.
     * @param elements An iterable of onRepeatOff elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onRepeatOff")
    public final Builder onRepeatOff(Iterable<? extends Method> elements) {
      this.onRepeatOff.clear();
      return addAllOnRepeatOff(elements);
    }

    /**
     * Adds elements to {@link MediaActionsElement#onRepeatOff() onRepeatOff} list.
     * @param elements An iterable of onRepeatOff elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnRepeatOff(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onRepeatOff.add(requireNonNull(element, "onRepeatOff element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link MediaActionsElement#onRepeatOne() onRepeatOne} list.
     * @param element A onRepeatOne element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnRepeatOne(Method element) {
      this.onRepeatOne.add(requireNonNull(element, "onRepeatOne element"));
      return this;
    }

    /**
     * Adds elements to {@link MediaActionsElement#onRepeatOne() onRepeatOne} list.
     * @param elements An array of onRepeatOne elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnRepeatOne(Method... elements) {
      for (Method element : elements) {
        this.onRepeatOne.add(requireNonNull(element, "onRepeatOne element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaActionsElement#onRepeatOne() onRepeatOne} list.
     * @param elements An iterable of onRepeatOne elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onRepeatOne")
    public final Builder onRepeatOne(Iterable<? extends Method> elements) {
      this.onRepeatOne.clear();
      return addAllOnRepeatOne(elements);
    }

    /**
     * Adds elements to {@link MediaActionsElement#onRepeatOne() onRepeatOne} list.
     * @param elements An iterable of onRepeatOne elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnRepeatOne(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onRepeatOne.add(requireNonNull(element, "onRepeatOne element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link MediaActionsElement#onRepeatAll() onRepeatAll} list.
     * @param element A onRepeatAll element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnRepeatAll(Method element) {
      this.onRepeatAll.add(requireNonNull(element, "onRepeatAll element"));
      return this;
    }

    /**
     * Adds elements to {@link MediaActionsElement#onRepeatAll() onRepeatAll} list.
     * @param elements An array of onRepeatAll elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnRepeatAll(Method... elements) {
      for (Method element : elements) {
        this.onRepeatAll.add(requireNonNull(element, "onRepeatAll element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaActionsElement#onRepeatAll() onRepeatAll} list.
     * @param elements An iterable of onRepeatAll elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onRepeatAll")
    public final Builder onRepeatAll(Iterable<? extends Method> elements) {
      this.onRepeatAll.clear();
      return addAllOnRepeatAll(elements);
    }

    /**
     * Adds elements to {@link MediaActionsElement#onRepeatAll() onRepeatAll} list.
     * @param elements An iterable of onRepeatAll elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnRepeatAll(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onRepeatAll.add(requireNonNull(element, "onRepeatAll element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link MediaActionsElement#onShuffleOn() onShuffleOn} list.
     * @param element A onShuffleOn element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnShuffleOn(Method element) {
      this.onShuffleOn.add(requireNonNull(element, "onShuffleOn element"));
      return this;
    }

    /**
     * Adds elements to {@link MediaActionsElement#onShuffleOn() onShuffleOn} list.
     * @param elements An array of onShuffleOn elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnShuffleOn(Method... elements) {
      for (Method element : elements) {
        this.onShuffleOn.add(requireNonNull(element, "onShuffleOn element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaActionsElement#onShuffleOn() onShuffleOn} list.
     * @param elements An iterable of onShuffleOn elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onShuffleOn")
    public final Builder onShuffleOn(Iterable<? extends Method> elements) {
      this.onShuffleOn.clear();
      return addAllOnShuffleOn(elements);
    }

    /**
     * Adds elements to {@link MediaActionsElement#onShuffleOn() onShuffleOn} list.
     * @param elements An iterable of onShuffleOn elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnShuffleOn(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onShuffleOn.add(requireNonNull(element, "onShuffleOn element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link MediaActionsElement#onShuffleOff() onShuffleOff} list.
     * @param element A onShuffleOff element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnShuffleOff(Method element) {
      this.onShuffleOff.add(requireNonNull(element, "onShuffleOff element"));
      return this;
    }

    /**
     * Adds elements to {@link MediaActionsElement#onShuffleOff() onShuffleOff} list.
     * @param elements An array of onShuffleOff elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnShuffleOff(Method... elements) {
      for (Method element : elements) {
        this.onShuffleOff.add(requireNonNull(element, "onShuffleOff element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaActionsElement#onShuffleOff() onShuffleOff} list.
     * @param elements An iterable of onShuffleOff elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onShuffleOff")
    public final Builder onShuffleOff(Iterable<? extends Method> elements) {
      this.onShuffleOff.clear();
      return addAllOnShuffleOff(elements);
    }

    /**
     * Adds elements to {@link MediaActionsElement#onShuffleOff() onShuffleOff} list.
     * @param elements An iterable of onShuffleOff elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnShuffleOff(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onShuffleOff.add(requireNonNull(element, "onShuffleOff element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link MediaActionsElement#onThumbsUp() onThumbsUp} list.
     * @param element A onThumbsUp element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnThumbsUp(Method element) {
      this.onThumbsUp.add(requireNonNull(element, "onThumbsUp element"));
      return this;
    }

    /**
     * Adds elements to {@link MediaActionsElement#onThumbsUp() onThumbsUp} list.
     * @param elements An array of onThumbsUp elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnThumbsUp(Method... elements) {
      for (Method element : elements) {
        this.onThumbsUp.add(requireNonNull(element, "onThumbsUp element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaActionsElement#onThumbsUp() onThumbsUp} list.
     * @param elements An iterable of onThumbsUp elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onThumbsUp")
    public final Builder onThumbsUp(Iterable<? extends Method> elements) {
      this.onThumbsUp.clear();
      return addAllOnThumbsUp(elements);
    }

    /**
     * Adds elements to {@link MediaActionsElement#onThumbsUp() onThumbsUp} list.
     * @param elements An iterable of onThumbsUp elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnThumbsUp(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onThumbsUp.add(requireNonNull(element, "onThumbsUp element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link MediaActionsElement#onUndoThumbsUp() onUndoThumbsUp} list.
     * @param element A onUndoThumbsUp element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnUndoThumbsUp(Method element) {
      this.onUndoThumbsUp.add(requireNonNull(element, "onUndoThumbsUp element"));
      return this;
    }

    /**
     * Adds elements to {@link MediaActionsElement#onUndoThumbsUp() onUndoThumbsUp} list.
     * @param elements An array of onUndoThumbsUp elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnUndoThumbsUp(Method... elements) {
      for (Method element : elements) {
        this.onUndoThumbsUp.add(requireNonNull(element, "onUndoThumbsUp element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaActionsElement#onUndoThumbsUp() onUndoThumbsUp} list.
     * @param elements An iterable of onUndoThumbsUp elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onUndoThumbsUp")
    public final Builder onUndoThumbsUp(Iterable<? extends Method> elements) {
      this.onUndoThumbsUp.clear();
      return addAllOnUndoThumbsUp(elements);
    }

    /**
     * Adds elements to {@link MediaActionsElement#onUndoThumbsUp() onUndoThumbsUp} list.
     * @param elements An iterable of onUndoThumbsUp elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnUndoThumbsUp(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onUndoThumbsUp.add(requireNonNull(element, "onUndoThumbsUp element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link MediaActionsElement#onThumbsDown() onThumbsDown} list.
     * @param element A onThumbsDown element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnThumbsDown(Method element) {
      this.onThumbsDown.add(requireNonNull(element, "onThumbsDown element"));
      return this;
    }

    /**
     * Adds elements to {@link MediaActionsElement#onThumbsDown() onThumbsDown} list.
     * @param elements An array of onThumbsDown elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnThumbsDown(Method... elements) {
      for (Method element : elements) {
        this.onThumbsDown.add(requireNonNull(element, "onThumbsDown element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaActionsElement#onThumbsDown() onThumbsDown} list.
     * @param elements An iterable of onThumbsDown elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onThumbsDown")
    public final Builder onThumbsDown(Iterable<? extends Method> elements) {
      this.onThumbsDown.clear();
      return addAllOnThumbsDown(elements);
    }

    /**
     * Adds elements to {@link MediaActionsElement#onThumbsDown() onThumbsDown} list.
     * @param elements An iterable of onThumbsDown elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnThumbsDown(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onThumbsDown.add(requireNonNull(element, "onThumbsDown element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link MediaActionsElement#onUndoThumbsDown() onUndoThumbsDown} list.
     * @param element A onUndoThumbsDown element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnUndoThumbsDown(Method element) {
      this.onUndoThumbsDown.add(requireNonNull(element, "onUndoThumbsDown element"));
      return this;
    }

    /**
     * Adds elements to {@link MediaActionsElement#onUndoThumbsDown() onUndoThumbsDown} list.
     * @param elements An array of onUndoThumbsDown elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnUndoThumbsDown(Method... elements) {
      for (Method element : elements) {
        this.onUndoThumbsDown.add(requireNonNull(element, "onUndoThumbsDown element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaActionsElement#onUndoThumbsDown() onUndoThumbsDown} list.
     * @param elements An iterable of onUndoThumbsDown elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onUndoThumbsDown")
    public final Builder onUndoThumbsDown(Iterable<? extends Method> elements) {
      this.onUndoThumbsDown.clear();
      return addAllOnUndoThumbsDown(elements);
    }

    /**
     * Adds elements to {@link MediaActionsElement#onUndoThumbsDown() onUndoThumbsDown} list.
     * @param elements An iterable of onUndoThumbsDown elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnUndoThumbsDown(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onUndoThumbsDown.add(requireNonNull(element, "onUndoThumbsDown element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link MediaActionsElement#onVolumeChange() onVolumeChange} list.
     * @param element A onVolumeChange element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnVolumeChange(Method element) {
      this.onVolumeChange.add(requireNonNull(element, "onVolumeChange element"));
      return this;
    }

    /**
     * Adds elements to {@link MediaActionsElement#onVolumeChange() onVolumeChange} list.
     * @param elements An array of onVolumeChange elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnVolumeChange(Method... elements) {
      for (Method element : elements) {
        this.onVolumeChange.add(requireNonNull(element, "onVolumeChange element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaActionsElement#onVolumeChange() onVolumeChange} list.
     * @param elements An iterable of onVolumeChange elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onVolumeChange")
    public final Builder onVolumeChange(Iterable<? extends Method> elements) {
      this.onVolumeChange.clear();
      return addAllOnVolumeChange(elements);
    }

    /**
     * Adds elements to {@link MediaActionsElement#onVolumeChange() onVolumeChange} list.
     * @param elements An iterable of onVolumeChange elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnVolumeChange(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onVolumeChange.add(requireNonNull(element, "onVolumeChange element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link MediaActionsElement#onMoveTo() onMoveTo} list.
     * @param element A onMoveTo element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnMoveTo(Method element) {
      this.onMoveTo.add(requireNonNull(element, "onMoveTo element"));
      return this;
    }

    /**
     * Adds elements to {@link MediaActionsElement#onMoveTo() onMoveTo} list.
     * @param elements An array of onMoveTo elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnMoveTo(Method... elements) {
      for (Method element : elements) {
        this.onMoveTo.add(requireNonNull(element, "onMoveTo element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaActionsElement#onMoveTo() onMoveTo} list.
     * @param elements An iterable of onMoveTo elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onMoveTo")
    public final Builder onMoveTo(Iterable<? extends Method> elements) {
      this.onMoveTo.clear();
      return addAllOnMoveTo(elements);
    }

    /**
     * Adds elements to {@link MediaActionsElement#onMoveTo() onMoveTo} list.
     * @param elements An iterable of onMoveTo elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnMoveTo(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onMoveTo.add(requireNonNull(element, "onMoveTo element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableMediaActionsElement ImmutableMediaActionsElement}.
     * @return An immutable instance of MediaActionsElement
     */
    public ImmutableMediaActionsElement build() {
      // Each list is copied here, so the instance never shares a list with the builder.
      return new ImmutableMediaActionsElement(
          createUnmodifiableList(true, onNext),
          createUnmodifiableList(true, onPrevious),
          createUnmodifiableList(true, onRepeatOff),
          createUnmodifiableList(true, onRepeatOne),
          createUnmodifiableList(true, onRepeatAll),
          createUnmodifiableList(true, onShuffleOn),
          createUnmodifiableList(true, onShuffleOff),
          createUnmodifiableList(true, onThumbsUp),
          createUnmodifiableList(true, onUndoThumbsUp),
          createUnmodifiableList(true, onThumbsDown),
          createUnmodifiableList(true, onUndoThumbsDown),
          createUnmodifiableList(true, onVolumeChange),
          createUnmodifiableList(true, onMoveTo));
    }
  }

  /**
   * Construct a new immutable instance from JSON constructor arguments.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableMediaActionsElement fromJson(Json json) {
    // Jackson fills a Json holder first, and its lists are then copied through the builder. That
    // applies the same non-null element rule as direct building.
    ImmutableMediaActionsElement.Builder builder = ImmutableMediaActionsElement.builder();
    // A property sent as JSON null sets the holder field to null, so it is skipped and the list
    // stays empty. An absent property keeps the empty default.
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
    return builder.build();
  }

  /**
   * Mutable holder filled by Jackson and then passed to {@link #fromJson(Json)}.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends MediaActionsElement {
    /**
     * An empty default stands for a property missing from the JSON, giving an empty list in the
     * built instance.
     */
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
    /**
     * The holder only carries values into fromJson. Its accessors are never meant to be read, so
     * each one throws.
     */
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
  }
}
