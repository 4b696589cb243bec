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

@SuppressWarnings("all")
public final class ImmutableMediaEventsElement extends MediaEventsElement {
  /**
   * Holds per-attribute lazy state only while the constructor runs. The constructor sets it to
   * null as its last step, and from then on the accessors read the final fields. It is volatile so
   * an accessor on another thread sees either the shim or null, never a stale shim after
   * construction.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Marks an attribute whose default is being computed right now. Reaching this stage again means
   * the defaults depend on each other in a cycle.
   */
  private static final int STAGE_INITIALIZING = -1;
  /**
   * Neither the builder nor a default computation has produced a value for this attribute yet.
   */
  private static final int STAGE_UNINITIALIZED = 0;
  /**
   * The value is final for this attribute; later reads return the cached list without recomputing.
   */
  private static final int STAGE_INITIALIZED = 1;
  private final List<Method> onLicenseRequired;
  private final List<Method> onStarted;
  private final List<Method> onResumed;
  private final List<Method> onScrubbed;
  private final List<Method> onPaused;
  private final List<Method> onFinished;
  private final List<Method> onStopped;
  private final List<Method> onCompletedThresholdElapsed;
  private final List<Method> onRebuffered;
  private final List<Method> onError;

  /**
   * Resolves each attribute once: either from the builder or from the superclass default. A
   * superclass default that calls another accessor is routed here during construction, so defaults
   * may depend on each other in any order, but not in a cycle.
   */
  private final class InitShim {
    private List<Method> onLicenseRequired;
    private int onLicenseRequiredBuildStage = STAGE_UNINITIALIZED;
    List<Method> onLicenseRequired() {
      // A re-entrant call while this attribute is still being computed means its default reached
      // itself through other accessors. It fails with the names of all attributes in progress
      // instead of recursing until the stack overflows.
      if (onLicenseRequiredBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      // The superclass default is used only when the builder never touched this attribute. Any
      // builder call, even one adding zero elements, marks it initialized first.
      if (onLicenseRequiredBuildStage == STAGE_UNINITIALIZED) {
        onLicenseRequiredBuildStage = STAGE_INITIALIZING;
        // The superclass value is copied into a new list that rejects null elements. An empty
        // result becomes the shared empty list, so a default that is null or has a null element
        // throws here, at build time.
        this.onLicenseRequired = createUnmodifiableList(false, createSafeList(ImmutableMediaEventsElement.super.onLicenseRequired(), true, false));
        onLicenseRequiredBuildStage = STAGE_INITIALIZED;
      }
      return this.onLicenseRequired;
    }
    /**
     * Stores a value the builder supplied and marks it final, so the getter never consults the
     * superclass default for this attribute.
     */
    void onLicenseRequired(List<Method> onLicenseRequired) {
      this.onLicenseRequired = onLicenseRequired;
      onLicenseRequiredBuildStage = STAGE_INITIALIZED;
    }

    private List<Method> onStarted;
    private int onStartedBuildStage = STAGE_UNINITIALIZED;
    List<Method> onStarted() {
      if (onStartedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onStartedBuildStage == STAGE_UNINITIALIZED) {
        onStartedBuildStage = STAGE_INITIALIZING;
        this.onStarted = createUnmodifiableList(false, createSafeList(ImmutableMediaEventsElement.super.onStarted(), true, false));
        onStartedBuildStage = STAGE_INITIALIZED;
      }
      return this.onStarted;
    }
    void onStarted(List<Method> onStarted) {
      this.onStarted = onStarted;
      onStartedBuildStage = STAGE_INITIALIZED;
    }

    private List<Method> onResumed;
    private int onResumedBuildStage = STAGE_UNINITIALIZED;
    List<Method> onResumed() {
      if (onResumedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onResumedBuildStage == STAGE_UNINITIALIZED) {
        onResumedBuildStage = STAGE_INITIALIZING;
        this.onResumed = createUnmodifiableList(false, createSafeList(ImmutableMediaEventsElement.super.onResumed(), true, false));
        onResumedBuildStage = STAGE_INITIALIZED;
      }
      return this.onResumed;
    }
    void onResumed(List<Method> onResumed) {
      this.onResumed = onResumed;
      onResumedBuildStage = STAGE_INITIALIZED;
    }

    private List<Method> onScrubbed;
    private int onScrubbedBuildStage = STAGE_UNINITIALIZED;
    List<Method> onScrubbed() {
      if (onScrubbedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onScrubbedBuildStage == STAGE_UNINITIALIZED) {
        onScrubbedBuildStage = STAGE_INITIALIZING;
        this.onScrubbed = createUnmodifiableList(false, createSafeList(ImmutableMediaEventsElement.super.onScrubbed(), true, false));
        onScrubbedBuildStage = STAGE_INITIALIZED;
      }
      return this.onScrubbed;
    }
    void onScrubbed(List<Method> onScrubbed) {
      this.onScrubbed = onScrubbed;
      onScrubbedBuildStage = STAGE_INITIALIZED;
    }

    private List<Method> onPaused;
    private int onPausedBuildStage = STAGE_UNINITIALIZED;
    List<Method> onPaused() {
      if (onPausedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onPausedBuildStage == STAGE_UNINITIALIZED) {
        onPausedBuildStage = STAGE_INITIALIZING;
        this.onPaused = createUnmodifiableList(false, createSafeList(ImmutableMediaEventsElement.super.onPaused(), true, false));
        onPausedBuildStage = STAGE_INITIALIZED;
      }
      return this.onPaused;
    }
    void onPaused(List<Method> onPaused) {
      this.onPaused = onPaused;
      onPausedBuildStage = STAGE_INITIALIZED;
    }

    private List<Method> onFinished;
    private int onFinishedBuildStage = STAGE_UNINITIALIZED;
    List<Method> onFinished() {
      if (onFinishedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onFinishedBuildStage == STAGE_UNINITIALIZED) {
        onFinishedBuildStage = STAGE_INITIALIZING;
        this.onFinished = createUnmodifiableList(false, createSafeList(ImmutableMediaEventsElement.super.onFinished(), true, false));
        onFinishedBuildStage = STAGE_INITIALIZED;
      }
      return this.onFinished;
    }
    void onFinished(List<Method> onFinished) {
      this.onFinished = onFinished;
      onFinishedBuildStage = STAGE_INITIALIZED;
    }

    private List<Method> onStopped;
    private int onStoppedBuildStage = STAGE_UNINITIALIZED;
    List<Method> onStopped() {
      if (onStoppedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onStoppedBuildStage == STAGE_UNINITIALIZED) {
        onStoppedBuildStage = STAGE_INITIALIZING;
        this.onStopped = createUnmodifiableList(false, createSafeList(ImmutableMediaEventsElement.super.onStopped(), true, false));
        onStoppedBuildStage = STAGE_INITIALIZED;
      }
      return this.onStopped;
    }
    void onStopped(List<Method> onStopped) {
      this.onStopped = onStopped;
      onStoppedBuildStage = STAGE_INITIALIZED;
    }

    private List<Method> onCompletedThresholdElapsed;
    private int onCompletedThresholdElapsedBuildStage = STAGE_UNINITIALIZED;
    List<Method> onCompletedThresholdElapsed() {
      if (onCompletedThresholdElapsedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onCompletedThresholdElapsedBuildStage == STAGE_UNINITIALIZED) {
        onCompletedThresholdElapsedBuildStage = STAGE_INITIALIZING;
        this.onCompletedThresholdElapsed = createUnmodifiableList(false, createSafeList(ImmutableMediaEventsElement.super.onCompletedThresholdElapsed(), true, false));
        onCompletedThresholdElapsedBuildStage = STAGE_INITIALIZED;
      }
      return this.onCompletedThresholdElapsed;
    }
    void onCompletedThresholdElapsed(List<Method> onCompletedThresholdElapsed) {
      this.onCompletedThresholdElapsed = onCompletedThresholdElapsed;
      onCompletedThresholdElapsedBuildStage = STAGE_INITIALIZED;
    }

    private List<Method> onRebuffered;
    private int onRebufferedBuildStage = STAGE_UNINITIALIZED;
    List<Method> onRebuffered() {
      if (onRebufferedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onRebufferedBuildStage == STAGE_UNINITIALIZED) {
        onRebufferedBuildStage = STAGE_INITIALIZING;
        this.onRebuffered = createUnmodifiableList(false, createSafeList(ImmutableMediaEventsElement.super.onRebuffered(), true, false));
        onRebufferedBuildStage = STAGE_INITIALIZED;
      }
      return this.onRebuffered;
    }
    void onRebuffered(List<Method> onRebuffered) {
      this.onRebuffered = onRebuffered;
      onRebufferedBuildStage = STAGE_INITIALIZED;
    }

    private List<Method> onError;
    private int onErrorBuildStage = STAGE_UNINITIALIZED;
    List<Method> onError() {
      if (onErrorBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onErrorBuildStage == STAGE_UNINITIALIZED) {
        onErrorBuildStage = STAGE_INITIALIZING;
        this.onError = createUnmodifiableList(false, createSafeList(ImmutableMediaEventsElement.super.onError(), true, false));
        onErrorBuildStage = STAGE_INITIALIZED;
      }
      return this.onError;
    }
    void onError(List<Method> onError) {
      this.onError = onError;
      onErrorBuildStage = STAGE_INITIALIZED;
    }
    /**
     * Lists every attribute still in the initializing stage, which is the chain that formed the
     * cycle. For example, if the onStarted default reads onPaused and onPaused reads onStarted,
     * the message ends with "[onStarted, onPaused]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (onLicenseRequiredBuildStage == STAGE_INITIALIZING) attributes.add("onLicenseRequired");
      if (onStartedBuildStage == STAGE_INITIALIZING) attributes.add("onStarted");
      if (onResumedBuildStage == STAGE_INITIALIZING) attributes.add("onResumed");
      if (onScrubbedBuildStage == STAGE_INITIALIZING) attributes.add("onScrubbed");
      if (onPausedBuildStage == STAGE_INITIALIZING) attributes.add("onPaused");
      if (onFinishedBuildStage == STAGE_INITIALIZING) attributes.add("onFinished");
      if (onStoppedBuildStage == STAGE_INITIALIZING) attributes.add("onStopped");
      if (onCompletedThresholdElapsedBuildStage == STAGE_INITIALIZING) attributes.add("onCompletedThresholdElapsed");
      if (onRebufferedBuildStage == STAGE_INITIALIZING) attributes.add("onRebuffered");
      if (onErrorBuildStage == STAGE_INITIALIZING) attributes.add("onError");
      return "Cannot build MediaEventsElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Construction runs in two phases. First every attribute the builder set is pushed into the
   * shim. Only then are all attributes read through the shim. This order guarantees that a
   * superclass default which reads another attribute sees the builder's value rather than that
   * attribute's own default.
   */
  private ImmutableMediaEventsElement(ImmutableMediaEventsElement.Builder builder) {
    if (builder.onLicenseRequiredIsSet()) {
      // The builder's list is cloned because the builder stays usable and its lists can still be
      // changed after build().
      initShim.onLicenseRequired(createUnmodifiableList(true, builder.onLicenseRequired));
    }
    if (builder.onStartedIsSet()) {
      initShim.onStarted(createUnmodifiableList(true, builder.onStarted));
    }
    if (builder.onResumedIsSet()) {
      initShim.onResumed(createUnmodifiableList(true, builder.onResumed));
    }
    if (builder.onScrubbedIsSet()) {
      initShim.onScrubbed(createUnmodifiableList(true, builder.onScrubbed));
    }
    if (builder.onPausedIsSet()) {
      initShim.onPaused(createUnmodifiableList(true, builder.onPaused));
    }
    if (builder.onFinishedIsSet()) {
      initShim.onFinished(createUnmodifiableList(true, builder.onFinished));
    }
    if (builder.onStoppedIsSet()) {
      initShim.onStopped(createUnmodifiableList(true, builder.onStopped));
    }
    if (builder.onCompletedThresholdElapsedIsSet()) {
      initShim.onCompletedThresholdElapsed(createUnmodifiableList(true, builder.onCompletedThresholdElapsed));
    }
    if (builder.onRebufferedIsSet()) {
      initShim.onRebuffered(createUnmodifiableList(true, builder.onRebuffered));
    }
    if (builder.onErrorIsSet()) {
      initShim.onError(createUnmodifiableList(true, builder.onError));
    }
    // Reading through the shim fills any attribute the builder left unset from the superclass
    // default, with cycle detection. Each field is therefore non-null after this block.
    this.onLicenseRequired = initShim.onLicenseRequired();
    this.onStarted = initShim.onStarted();
    this.onResumed = initShim.onResumed();
    this.onScrubbed = initShim.onScrubbed();
    this.onPaused = initShim.onPaused();
    this.onFinished = initShim.onFinished();
    this.onStopped = initShim.onStopped();
    this.onCompletedThresholdElapsed = initShim.onCompletedThresholdElapsed();
    this.onRebuffered = initShim.onRebuffered();
    this.onError = initShim.onError();
    // Dropping the shim switches every accessor to the final fields. It must come after all fields
    // are assigned, or an accessor could read a field that is still null.
    this.initShim = null;
  }

  /**
   * Used by the with* copy methods. The arguments are already unmodifiable lists taken from an
   * existing instance or freshly built, so no defaults or copying are applied here.
   */
  private ImmutableMediaEventsElement(
      List<Method> onLicenseRequired,
      List<Method> onStarted,
      List<Method> onResumed,
      List<Method> onScrubbed,
      List<Method> onPaused,
      List<Method> onFinished,
      List<Method> onStopped,
      List<Method> onCompletedThresholdElapsed,
      List<Method> onRebuffered,
      List<Method> onError) {
    this.onLicenseRequired = onLicenseRequired;
    this.onStarted = onStarted;
    this.onResumed = onResumed;
    this.onScrubbed = onScrubbed;
    this.onPaused = onPaused;
    this.onFinished = onFinished;
    this.onStopped = onStopped;
    this.onCompletedThresholdElapsed = onCompletedThresholdElapsed;
    this.onRebuffered = onRebuffered;
    this.onError = onError;
    this.initShim = null;
  }

  /**
   * @return The value of the {@code onLicenseRequired} attribute
   */
  @Override
  @JsonProperty("onLicenseRequired")
  public List<Method> onLicenseRequired() {
    // The field is read once into a local so a concurrent change to null between the check and the
    // use cannot cause a NullPointerException.
    InitShim shim = this.initShim;
    // A non-null shim means the constructor is still running, for example a superclass default
    // calling this accessor. The shim computes or returns the value in progress.
    return shim != null
        ? shim.onLicenseRequired()
        : this.onLicenseRequired;
  }

  /**
   * @return The value of the {@code onStarted} attribute
   */
  @Override
  @JsonProperty("onStarted")
  public List<Method> onStarted() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onStarted()
        : this.onStarted;
  }

  /**
   * @return The value of the {@code onResumed} attribute
   */
  @Override
  @JsonProperty("onResumed")
  public List<Method> onResumed() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onResumed()
        : this.onResumed;
  }

  /**
   * @return The value of the {@code onScrubbed} attribute
   */
  @Override
  @JsonProperty("onScrubbed")
  public List<Method> onScrubbed() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onScrubbed()
        : this.onScrubbed;
  }

  /**
   * @return The value of the {@code onPaused} attribute
   */
  @Override
  @JsonProperty("onPaused")
  public List<Method> onPaused() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onPaused()
        : this.onPaused;
  }

  /**
   * @return The value of the {@code onFinished} attribute
   */
  @Override
  @JsonProperty("onFinished")
  public List<Method> onFinished() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onFinished()
        : this.onFinished;
  }

  /**
   * @return The value of the {@code onStopped} attribute
   */
  @Override
  @JsonProperty("onStopped")
  public List<Method> onStopped() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onStopped()
        : this.onStopped;
  }

  /**
   * @return The value of the {@code onCompletedThresholdElapsed} attribute
   */
  @Override
  @JsonProperty("onCompletedThresholdElapsed")
  public List<Method> onCompletedThresholdElapsed() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onCompletedThresholdElapsed()
        : this.onCompletedThresholdElapsed;
  }

  /**
   * @return The value of the {@code onRebuffered} attribute
   */
  @Override
  @JsonProperty("onRebuffered")
  public List<Method> onRebuffered() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onRebuffered()
        : this.onRebuffered;
  }

  /**
   * @return The value of the {@code onError} attribute
   */
  @Override
  @JsonProperty("onError")
  public List<Method> onError() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onError()
        : this.onError;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onLicenseRequired() onLicenseRequired} attribute.
   * @param value A new value for onLicenseRequired
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnLicenseRequired(Method... value) {
    // There is no identity shortcut on the array form, so this always returns a new instance. A
    // null element throws NullPointerException from the null check. A zero-length array gives an
    // empty list.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    // All other attributes are passed through by reference. They are already unmodifiable, so
    // sharing them between instances is allowed.
    return new ImmutableMediaEventsElement(
        newValue,
        this.onStarted,
        this.onResumed,
        this.onScrubbed,
        this.onPaused,
        this.onFinished,
        this.onStopped,
        this.onCompletedThresholdElapsed,
        this.onRebuffered,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onLicenseRequired() onLicenseRequired} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onLicenseRequired
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnLicenseRequired(Iterable<? extends Method> value) {
    // Returns this unchanged only when the exact stored list object is passed back, for example
    // the result of onLicenseRequired(). An equal but different list still creates a copy.
    if (this.onLicenseRequired == value) return this;
    // The new value is copied element by element with null checks. The caller's iterable is not
    // kept, so later changes to it do not affect the new instance.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableMediaEventsElement(
        newValue,
        this.onStarted,
        this.onResumed,
        this.onScrubbed,
        this.onPaused,
        this.onFinished,
        this.onStopped,
        this.onCompletedThresholdElapsed,
        this.onRebuffered,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onStarted() onStarted} attribute.
   * @param value A new value for onStarted
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnStarted(Method... value) {
    // Same as the other array forms: always a new instance, null elements rejected.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        newValue,
        this.onResumed,
        this.onScrubbed,
        this.onPaused,
        this.onFinished,
        this.onStopped,
        this.onCompletedThresholdElapsed,
        this.onRebuffered,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onStarted() onStarted} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onStarted
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnStarted(Iterable<? extends Method> value) {
    // Identity, not equality, decides the shortcut.
    if (this.onStarted == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        newValue,
        this.onResumed,
        this.onScrubbed,
        this.onPaused,
        this.onFinished,
        this.onStopped,
        this.onCompletedThresholdElapsed,
        this.onRebuffered,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onResumed() onResumed} attribute.
   * @param value A new value for onResumed
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnResumed(Method... value) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        this.onStarted,
        newValue,
        this.onScrubbed,
        this.onPaused,
        this.onFinished,
        this.onStopped,
        this.onCompletedThresholdElapsed,
        this.onRebuffered,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onResumed() onResumed} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onResumed
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnResumed(Iterable<? extends Method> value) {
    // Identity, not equality, decides the shortcut.
    if (this.onResumed == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        this.onStarted,
        newValue,
        this.onScrubbed,
        this.onPaused,
        this.onFinished,
        this.onStopped,
        this.onCompletedThresholdElapsed,
        this.onRebuffered,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onScrubbed() onScrubbed} attribute.
   * @param value A new value for onScrubbed
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnScrubbed(Method... value) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        this.onStarted,
        this.onResumed,
        newValue,
        this.onPaused,
        this.onFinished,
        this.onStopped,
        this.onCompletedThresholdElapsed,
        this.onRebuffered,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onScrubbed() onScrubbed} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onScrubbed
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnScrubbed(Iterable<? extends Method> value) {
    // Identity, not equality, decides the shortcut.
    if (this.onScrubbed == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        this.onStarted,
        this.onResumed,
        newValue,
        this.onPaused,
        this.onFinished,
        this.onStopped,
        this.onCompletedThresholdElapsed,
        this.onRebuffered,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onPaused() onPaused} attribute.
   * @param value A new value for onPaused
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnPaused(Method... value) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        this.onStarted,
        this.onResumed,
        this.onScrubbed,
        newValue,
        this.onFinished,
        this.onStopped,
        this.onCompletedThresholdElapsed,
        this.onRebuffered,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onPaused() onPaused} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onPaused
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnPaused(Iterable<? extends Method> value) {
    // Identity, not equality, decides the shortcut.
    if (this.onPaused == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        this.onStarted,
        this.onResumed,
        this.onScrubbed,
        newValue,
        this.onFinished,
        this.onStopped,
        this.onCompletedThresholdElapsed,
        this.onRebuffered,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onFinished() onFinished} attribute.
   * @param value A new value for onFinished
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnFinished(Method... value) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        this.onStarted,
        this.onResumed,
        this.onScrubbed,
        this.onPaused,
        newValue,
        this.onStopped,
        this.onCompletedThresholdElapsed,
        this.onRebuffered,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onFinished() onFinished} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onFinished
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnFinished(Iterable<? extends Method> value) {
    // Identity, not equality, decides the shortcut.
    if (this.onFinished == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        this.onStarted,
        this.onResumed,
        this.onScrubbed,
        this.onPaused,
        newValue,
        this.onStopped,
        this.onCompletedThresholdElapsed,
        this.onRebuffered,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onStopped() onStopped} attribute.
   * @param value A new value for onStopped
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnStopped(Method... value) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        this.onStarted,
        this.onResumed,
        this.onScrubbed,
        this.onPaused,
        this.onFinished,
        newValue,
        this.onCompletedThresholdElapsed,
        this.onRebuffered,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onStopped() onStopped} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onStopped
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnStopped(Iterable<? extends Method> value) {
    // Identity, not equality, decides the shortcut.
    if (this.onStopped == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        this.onStarted,
        this.onResumed,
        this.onScrubbed,
        this.onPaused,
        this.onFinished,
        newValue,
        this.onCompletedThresholdElapsed,
        this.onRebuffered,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onCompletedThresholdElapsed() onCompletedThresholdElapsed} attribute.
   * @param value A new value for onCompletedThresholdElapsed
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnCompletedThresholdElapsed(Method... value) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        this.onStarted,
        this.onResumed,
        this.onScrubbed,
        this.onPaused,
        this.onFinished,
        this.onStopped,
        newValue,
        this.onRebuffered,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onCompletedThresholdElapsed() onCompletedThresholdElapsed} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onCompletedThresholdElapsed
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnCompletedThresholdElapsed(Iterable<? extends Method> value) {
    // Identity, not equality, decides the shortcut.
    if (this.onCompletedThresholdElapsed == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        this.onStarted,
        this.onResumed,
        this.onScrubbed,
        this.onPaused,
        this.onFinished,
        this.onStopped,
        newValue,
        this.onRebuffered,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onRebuffered() onRebuffered} attribute.
   * @param value A new value for onRebuffered
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnRebuffered(Method... value) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        this.onStarted,
        this.onResumed,
        this.onScrubbed,
        this.onPaused,
        this.onFinished,
        this.onStopped,
        this.onCompletedThresholdElapsed,
        newValue,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onRebuffered() onRebuffered} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onRebuffered
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnRebuffered(Iterable<? extends Method> value) {
    // Identity, not equality, decides the shortcut.
    if (this.onRebuffered == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        this.onStarted,
        this.onResumed,
        this.onScrubbed,
        this.onPaused,
        this.onFinished,
        this.onStopped,
        this.onCompletedThresholdElapsed,
        newValue,
        this.onError);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onError() onError} attribute.
   * @param value A new value for onError
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnError(Method... value) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        this.onStarted,
        this.onResumed,
        this.onScrubbed,
        this.onPaused,
        this.onFinished,
        this.onStopped,
        this.onCompletedThresholdElapsed,
        this.onRebuffered,
        newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaEventsElement#onError() onError} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onError
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaEventsElement withOnError(Iterable<? extends Method> value) {
    // Identity, not equality, decides the shortcut.
    if (this.onError == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableMediaEventsElement(
        this.onLicenseRequired,
        this.onStarted,
        this.onResumed,
        this.onScrubbed,
        this.onPaused,
        this.onFinished,
        this.onStopped,
        this.onCompletedThresholdElapsed,
        this.onRebuffered,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMediaEventsElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // This reference check is a fast path. Otherwise only another ImmutableMediaEventsElement can
    // be equal; a different MediaEventsElement implementation with the same lists is not.
    if (this == another) return true;
    return another instanceof ImmutableMediaEventsElement
        && equalTo((ImmutableMediaEventsElement) another);
  }

  /**
   * The fields are compared directly; they are never null once construction finishes. Lists
   * compare by order and elements, so the same Methods in a different order are not equal.
   */
  private boolean equalTo(ImmutableMediaEventsElement another) {
    return onLicenseRequired.equals(another.onLicenseRequired)
        && onStarted.equals(another.onStarted)
        && onResumed.equals(another.onResumed)
        && onScrubbed.equals(another.onScrubbed)
        && onPaused.equals(another.onPaused)
        && onFinished.equals(another.onFinished)
        && onStopped.equals(another.onStopped)
        && onCompletedThresholdElapsed.equals(another.onCompletedThresholdElapsed)
        && onRebuffered.equals(another.onRebuffered)
        && onError.equals(another.onError);
  }

  /**
   * Computes a hash code from attributes: {@code onLicenseRequired}, {@code onStarted}, {@code onResumed}, {@code onScrubbed}, {@code onPaused}, {@code onFinished}, {@code onStopped}, {@code onCompletedThresholdElapsed}, {@code onRebuffered}, {@code onError}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h*33 + hash, because h + (h << 5) is h*33. Overflow wraps silently in
    // int arithmetic. Worked example with every list empty (an empty list hashes to 1): the first
    // step gives 5381*33 + 1 = 177574, the next 177574*33 + 1 = 5859943, and so on.
    int h = 5381;
    // The attributes are folded in a fixed order, so changing this order changes every hash value.
    // It has to stay consistent with equalTo.
    h += (h << 5) + onLicenseRequired.hashCode();
    h += (h << 5) + onStarted.hashCode();
    h += (h << 5) + onResumed.hashCode();
    h += (h << 5) + onScrubbed.hashCode();
    h += (h << 5) + onPaused.hashCode();
    h += (h << 5) + onFinished.hashCode();
    h += (h << 5) + onStopped.hashCode();
    h += (h << 5) + onCompletedThresholdElapsed.hashCode();
    h += (h << 5) + onRebuffered.hashCode();
    h += (h << 5) + onError.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MediaEventsElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Uses the fields directly, so the output reflects the final resolved values, including
    // defaults.
    StringBuilder builder = new StringBuilder("MediaEventsElement{");
    builder.append("onLicenseRequired=").append(onLicenseRequired);
    builder.append(", ");
    builder.append("onStarted=").append(onStarted);
    builder.append(", ");
    builder.append("onResumed=").append(onResumed);
    builder.append(", ");
    builder.append("onScrubbed=").append(onScrubbed);
    builder.append(", ");
    builder.append("onPaused=").append(onPaused);
    builder.append(", ");
    builder.append("onFinished=").append(onFinished);
    builder.append(", ");
    builder.append("onStopped=").append(onStopped);
    builder.append(", ");
    builder.append("onCompletedThresholdElapsed=").append(onCompletedThresholdElapsed);
    builder.append(", ");
    builder.append("onRebuffered=").append(onRebuffered);
    builder.append(", ");
    builder.append("onError=").append(onError);
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link MediaEventsElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MediaEventsElement instance
   */
  public static ImmutableMediaEventsElement copyOf(MediaEventsElement instance) {
    // An existing instance is already unmodifiable, so it is returned as is rather than copied.
    if (instance instanceof ImmutableMediaEventsElement) {
      return (ImmutableMediaEventsElement) instance;
    }
    // Other implementations go through the builder. All ten attributes are then marked set, so the
    // source's values are used instead of the superclass defaults.
    return ImmutableMediaEventsElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMediaEventsElement ImmutableMediaEventsElement}.
   * <pre>
   * ImmutableMediaEventsElement.builder()
   *    .addOnLicenseRequired|addAllOnLicenseRequired(Method) // {@link MediaEventsElement#onLicenseRequired() onLicenseRequired}
   *    .addOnStarted|addAllOnStarted(Method) // {@link MediaEventsElement#onStarted() onStarted}
   *    .addOnResumed|addAllOnResumed(Method) // {@link MediaEventsElement#onResumed() onResumed}
   *    .addOnScrubbed|addAllOnScrubbed(Method) // {@link MediaEventsElement#onScrubbed() onScrubbed}
   *    .addOnPaused|addAllOnPaused(Method) // {@link MediaEventsElement#onPaused() onPaused}
   *    .addOnFinished|addAllOnFinished(Method) // {@link MediaEventsElement#onFinished() onFinished}
   *    .addOnStopped|addAllOnStopped(Method) // {@link MediaEventsElement#onStopped() onStopped}
   *    .addOnCompletedThresholdElapsed|addAllOnCompletedThresholdElapsed(Method) // {@link MediaEventsElement#onCompletedThresholdElapsed() onCompletedThresholdElapsed}
   *    .addOnRebuffered|addAllOnRebuffered(Method) // {@link MediaEventsElement#onRebuffered() onRebuffered}
   *    .addOnError|addAllOnError(Method) // {@link MediaEventsElement#onError() onError}
   *    .build();
   * </pre>
   * @return A new ImmutableMediaEventsElement builder
   */
  public static ImmutableMediaEventsElement.Builder builder() {
    return new ImmutableMediaEventsElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMediaEventsElement ImmutableMediaEventsElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per attribute records whether any builder method touched that list. Ten bits fit
     * easily in the long. Example: calling only addOnStarted and addOnError gives optBits = 0x2 |
     * 0x200 = 0x202.
     */
    private static final long OPT_BIT_ON_LICENSE_REQUIRED = 0x1L;
    private static final long OPT_BIT_ON_STARTED = 0x2L;
    private static final long OPT_BIT_ON_RESUMED = 0x4L;
    private static final long OPT_BIT_ON_SCRUBBED = 0x8L;
    private static final long OPT_BIT_ON_PAUSED = 0x10L;
    private static final long OPT_BIT_ON_FINISHED = 0x20L;
    private static final long OPT_BIT_ON_STOPPED = 0x40L;
    private static final long OPT_BIT_ON_COMPLETED_THRESHOLD_ELAPSED = 0x80L;
    private static final long OPT_BIT_ON_REBUFFERED = 0x100L;
    private static final long OPT_BIT_ON_ERROR = 0x200L;
    /**
     * Kept separate from list emptiness. An attribute set to an empty list must still override a
     * non-empty superclass default, which an emptiness check could not tell apart.
     */
    private long optBits;

    /**
     * Each list starts empty and mutable. The constructor copies it, so the builder can be reused
     * after build() without affecting instances already built.
     */
    private List<Method> onLicenseRequired = new ArrayList<Method>();
    private List<Method> onStarted = new ArrayList<Method>();
    private List<Method> onResumed = new ArrayList<Method>();
    private List<Method> onScrubbed = new ArrayList<Method>();
    private List<Method> onPaused = new ArrayList<Method>();
    private List<Method> onFinished = new ArrayList<Method>();
    private List<Method> onStopped = new ArrayList<Method>();
    private List<Method> onCompletedThresholdElapsed = new ArrayList<Method>();
    private List<Method> onRebuffered = new ArrayList<Method>();
    private List<Method> onError = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MediaEventsElement} instance.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder from(MediaEventsElement instance) {
      // Elements are appended to what the builder already holds, not replaced. Calling from twice
      // therefore duplicates every element.
      requireNonNull(instance, "instance");
      // Every attribute is marked set even when the source list is empty, so the copy never falls
      // back to the superclass default.
      addAllOnLicenseRequired(instance.onLicenseRequired());
      addAllOnStarted(instance.onStarted());
      addAllOnResumed(instance.onResumed());
      addAllOnScrubbed(instance.onScrubbed());
      addAllOnPaused(instance.onPaused());
      addAllOnFinished(instance.onFinished());
      addAllOnStopped(instance.onStopped());
      addAllOnCompletedThresholdElapsed(instance.onCompletedThresholdElapsed());
      addAllOnRebuffered(instance.onRebuffered());
      addAllOnError(instance.onError());
      return this;
    }

    /**
     * Adds one element to {@link MediaEventsElement#onLicenseRequired() onLicenseRequired} list.
     * @param element A onLicenseRequired element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnLicenseRequired(Method element) {
      // A null element throws NullPointerException before anything is added. The message names the
      // attribute.
      this.onLicenseRequired.add(requireNonNull(element, "onLicenseRequired element"));
      optBits |= OPT_BIT_ON_LICENSE_REQUIRED;
      return this;
    }

    /**
     * Adds elements to {@link MediaEventsElement#onLicenseRequired() onLicenseRequired} list.
     * @param elements An array of onLicenseRequired elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnLicenseRequired(Method... elements) {
      // If a null appears partway through the array, the earlier elements stay added but the bit
      // is not set. The builder is then left half-updated.
      for (Method element : elements) {
        this.onLicenseRequired.add(requireNonNull(element, "onLicenseRequired element"));
      }
      // The bit is set even for a zero-length array. That explicitly selects an empty list over
      // the default.
      optBits |= OPT_BIT_ON_LICENSE_REQUIRED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaEventsElement#onLicenseRequired() onLicenseRequired} list.
     * @param elements An iterable of onLicenseRequired elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onLicenseRequired")
    public final ImmutableMediaEventsElement.Builder onLicenseRequired(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics. This is also the setter JSON binding uses for the
      // property. A null iterable throws NullPointerException in the loop after the list has
      // already been cleared.
      this.onLicenseRequired.clear();
      return addAllOnLicenseRequired(elements);
    }

    /**
     * Adds elements to {@link MediaEventsElement#onLicenseRequired() onLicenseRequired} list.
     * @param elements An iterable of onLicenseRequired elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addAllOnLicenseRequired(Iterable<? extends Method> elements) {
      // Iterating a null iterable throws NullPointerException. Elements added before a null
      // element remain in the list.
      for (Method element : elements) {
        this.onLicenseRequired.add(requireNonNull(element, "onLicenseRequired element"));
      }
      // Set even when the iterable was empty, so an empty input still overrides the superclass
      // default.
      optBits |= OPT_BIT_ON_LICENSE_REQUIRED;
      return this;
    }

    /**
     * Adds one element to {@link MediaEventsElement#onStarted() onStarted} list.
     * @param element A onStarted element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnStarted(Method element) {
      // A null element throws before anything is added.
      this.onStarted.add(requireNonNull(element, "onStarted element"));
      optBits |= OPT_BIT_ON_STARTED;
      return this;
    }

    /**
     * Adds elements to {@link MediaEventsElement#onStarted() onStarted} list.
     * @param elements An array of onStarted elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnStarted(Method... elements) {
      // A null element partway through leaves the earlier elements added and the bit unset.
      for (Method element : elements) {
        this.onStarted.add(requireNonNull(element, "onStarted element"));
      }
      optBits |= OPT_BIT_ON_STARTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaEventsElement#onStarted() onStarted} list.
     * @param elements An iterable of onStarted elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onStarted")
    public final ImmutableMediaEventsElement.Builder onStarted(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics. The list is already cleared if the input then
      // fails.
      this.onStarted.clear();
      return addAllOnStarted(elements);
    }

    /**
     * Adds elements to {@link MediaEventsElement#onStarted() onStarted} list.
     * @param elements An iterable of onStarted elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addAllOnStarted(Iterable<? extends Method> elements) {
      // The bit is set even for an empty iterable.
      for (Method element : elements) {
        this.onStarted.add(requireNonNull(element, "onStarted element"));
      }
      optBits |= OPT_BIT_ON_STARTED;
      return this;
    }

    /**
     * Adds one element to {@link MediaEventsElement#onResumed() onResumed} list.
     * @param element A onResumed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnResumed(Method element) {
      // A null element throws before anything is added.
      this.onResumed.add(requireNonNull(element, "onResumed element"));
      optBits |= OPT_BIT_ON_RESUMED;
      return this;
    }

    /**
     * Adds elements to {@link MediaEventsElement#onResumed() onResumed} list.
     * @param elements An array of onResumed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnResumed(Method... elements) {
      // A null element partway through leaves the earlier elements added and the bit unset.
      for (Method element : elements) {
        this.onResumed.add(requireNonNull(element, "onResumed element"));
      }
      optBits |= OPT_BIT_ON_RESUMED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaEventsElement#onResumed() onResumed} list.
     * @param elements An iterable of onResumed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onResumed")
    public final ImmutableMediaEventsElement.Builder onResumed(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics. The list is already cleared if the input then
      // fails.
      this.onResumed.clear();
      return addAllOnResumed(elements);
    }

    /**
     * Adds elements to {@link MediaEventsElement#onResumed() onResumed} list.
     * @param elements An iterable of onResumed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addAllOnResumed(Iterable<? extends Method> elements) {
      // The bit is set even for an empty iterable.
      for (Method element : elements) {
        this.onResumed.add(requireNonNull(element, "onResumed element"));
      }
      optBits |= OPT_BIT_ON_RESUMED;
      return this;
    }

    /**
     * Adds one element to {@link MediaEventsElement#onScrubbed() onScrubbed} list.
     * @param element A onScrubbed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnScrubbed(Method element) {
      // A null element throws before anything is added.
      this.onScrubbed.add(requireNonNull(element, "onScrubbed element"));
      optBits |= OPT_BIT_ON_SCRUBBED;
      return this;
    }

    /**
     * Adds elements to {@link MediaEventsElement#onScrubbed() onScrubbed} list.
     * @param elements An array of onScrubbed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnScrubbed(Method... elements) {
      // A null element partway through leaves the earlier elements added and the bit unset.
      for (Method element : elements) {
        this.onScrubbed.add(requireNonNull(element, "onScrubbed element"));
      }
      optBits |= OPT_BIT_ON_SCRUBBED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaEventsElement#onScrubbed() onScrubbed} list.
     * @param elements An iterable of onScrubbed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onScrubbed")
    public final ImmutableMediaEventsElement.Builder onScrubbed(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics. The list is already cleared if the input then
      // fails.
      this.onScrubbed.clear();
      return addAllOnScrubbed(elements);
    }

    /**
     * Adds elements to {@link MediaEventsElement#onScrubbed() onScrubbed} list.
     * @param elements An iterable of onScrubbed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addAllOnScrubbed(Iterable<? extends Method> elements) {
      // The bit is set even for an empty iterable.
      for (Method element : elements) {
        this.onScrubbed.add(requireNonNull(element, "onScrubbed element"));
      }
      optBits |= OPT_BIT_ON_SCRUBBED;
      return this;
    }

    /**
     * Adds one element to {@link MediaEventsElement#onPaused() onPaused} list.
     * @param element A onPaused element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnPaused(Method element) {
      // A null element throws before anything is added.
      this.onPaused.add(requireNonNull(element, "onPaused element"));
      optBits |= OPT_BIT_ON_PAUSED;
      return this;
    }

    /**
     * Adds elements to {@link MediaEventsElement#onPaused() onPaused} list.
     * @param elements An array of onPaused elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnPaused(Method... elements) {
      // A null element partway through leaves the earlier elements added and the bit unset.
      for (Method element : elements) {
        this.onPaused.add(requireNonNull(element, "onPaused element"));
      }
      optBits |= OPT_BIT_ON_PAUSED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaEventsElement#onPaused() onPaused} list.
     * @param elements An iterable of onPaused elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onPaused")
    public final ImmutableMediaEventsElement.Builder onPaused(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics. The list is already cleared if the input then
      // fails.
      this.onPaused.clear();
      return addAllOnPaused(elements);
    }

    /**
     * Adds elements to {@link MediaEventsElement#onPaused() onPaused} list.
     * @param elements An iterable of onPaused elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addAllOnPaused(Iterable<? extends Method> elements) {
      // The bit is set even for an empty iterable.
      for (Method element : elements) {
        this.onPaused.add(requireNonNull(element, "onPaused element"));
      }
      optBits |= OPT_BIT_ON_PAUSED;
      return this;
    }

    /**
     * Adds one element to {@link MediaEventsElement#onFinished() onFinished} list.
     * @param element A onFinished element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnFinished(Method element) {
      // A null element throws before anything is added.
      this.onFinished.add(requireNonNull(element, "onFinished element"));
      optBits |= OPT_BIT_ON_FINISHED;
      return this;
    }

    /**
     * Adds elements to {@link MediaEventsElement#onFinished() onFinished} list.
     * @param elements An array of onFinished elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnFinished(Method... elements) {
      // A null element partway through leaves the earlier elements added and the bit unset.
      for (Method element : elements) {
        this.onFinished.add(requireNonNull(element, "onFinished element"));
      }
      optBits |= OPT_BIT_ON_FINISHED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaEventsElement#onFinished() onFinished} list.
     * @param elements An iterable of onFinished elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onFinished")
    public final ImmutableMediaEventsElement.Builder onFinished(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics. The list is already cleared if the input then
      // fails.
      this.onFinished.clear();
      return addAllOnFinished(elements);
    }

    /**
     * Adds elements to {@link MediaEventsElement#onFinished() onFinished} list.
     * @param elements An iterable of onFinished elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addAllOnFinished(Iterable<? extends Method> elements) {
      // The bit is set even for an empty iterable.
      for (Method element : elements) {
        this.onFinished.add(requireNonNull(element, "onFinished element"));
      }
      optBits |= OPT_BIT_ON_FINISHED;
      return this;
    }

    /**
     * Adds one element to {@link MediaEventsElement#onStopped() onStopped} list.
     * @param element A onStopped element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnStopped(Method element) {
      // A null element throws before anything is added.
      this.onStopped.add(requireNonNull(element, "onStopped element"));
      optBits |= OPT_BIT_ON_STOPPED;
      return this;
    }

    /**
     * Adds elements to {@link MediaEventsElement#onStopped() onStopped} list.
     * @param elements An array of onStopped elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnStopped(Method... elements) {
      // A null element partway through leaves the earlier elements added and the bit unset.
      for (Method element : elements) {
        this.onStopped.add(requireNonNull(element, "onStopped element"));
      }
      optBits |= OPT_BIT_ON_STOPPED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaEventsElement#onStopped() onStopped} list.
     * @param elements An iterable of onStopped elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onStopped")
    public final ImmutableMediaEventsElement.Builder onStopped(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics. The list is already cleared if the input then
      // fails.
      this.onStopped.clear();
      return addAllOnStopped(elements);
    }

    /**
     * Adds elements to {@link MediaEventsElement#onStopped() onStopped} list.
     * @param elements An iterable of onStopped elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addAllOnStopped(Iterable<? extends Method> elements) {
      // The bit is set even for an empty iterable.
      for (Method element : elements) {
        this.onStopped.add(requireNonNull(element, "onStopped element"));
      }
      optBits |= OPT_BIT_ON_STOPPED;
      return this;
    }

    /**
     * Adds one element to {@link MediaEventsElement#onCompletedThresholdElapsed() onCompletedThresholdElapsed} list.
     * @param element A onCompletedThresholdElapsed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnCompletedThresholdElapsed(Method element) {
      // A null element throws before anything is added.
      this.onCompletedThresholdElapsed.add(requireNonNull(element, "onCompletedThresholdElapsed element"));
      optBits |= OPT_BIT_ON_COMPLETED_THRESHOLD_ELAPSED;
      return this;
    }

    /**
     * Adds elements to {@link MediaEventsElement#onCompletedThresholdElapsed() onCompletedThresholdElapsed} list.
     * @param elements An array of onCompletedThresholdElapsed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnCompletedThresholdElapsed(Method... elements) {
      // A null element partway through leaves the earlier elements added and the bit unset.
      for (Method element : elements) {
        this.onCompletedThresholdElapsed.add(requireNonNull(element, "onCompletedThresholdElapsed element"));
      }
      optBits |= OPT_BIT_ON_COMPLETED_THRESHOLD_ELAPSED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaEventsElement#onCompletedThresholdElapsed() onCompletedThresholdElapsed} list.
     * @param elements An iterable of onCompletedThresholdElapsed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onCompletedThresholdElapsed")
    public final ImmutableMediaEventsElement.Builder onCompletedThresholdElapsed(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics. The list is already cleared if the input then
      // fails.
      this.onCompletedThresholdElapsed.clear();
      return addAllOnCompletedThresholdElapsed(elements);
    }

    /**
     * Adds elements to {@link MediaEventsElement#onCompletedThresholdElapsed() onCompletedThresholdElapsed} list.
     * @param elements An iterable of onCompletedThresholdElapsed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addAllOnCompletedThresholdElapsed(Iterable<? extends Method> elements) {
      // The bit is set even for an empty iterable.
      for (Method element : elements) {
        this.onCompletedThresholdElapsed.add(requireNonNull(element, "onCompletedThresholdElapsed element"));
      }
      optBits |= OPT_BIT_ON_COMPLETED_THRESHOLD_ELAPSED;
      return this;
    }

    /**
     * Adds one element to {@link MediaEventsElement#onRebuffered() onRebuffered} list.
     * @param element A onRebuffered element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnRebuffered(Method element) {
      // A null element throws before anything is added.
      this.onRebuffered.add(requireNonNull(element, "onRebuffered element"));
      optBits |= OPT_BIT_ON_REBUFFERED;
      return this;
    }

    /**
     * Adds elements to {@link MediaEventsElement#onRebuffered() onRebuffered} list.
     * @param elements An array of onRebuffered elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnRebuffered(Method... elements) {
      // A null element partway through leaves the earlier elements added and the bit unset.
      for (Method element : elements) {
        this.onRebuffered.add(requireNonNull(element, "onRebuffered element"));
      }
      optBits |= OPT_BIT_ON_REBUFFERED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaEventsElement#onRebuffered() onRebuffered} list.
     * @param elements An iterable of onRebuffered elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onRebuffered")
    public final ImmutableMediaEventsElement.Builder onRebuffered(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics. The list is already cleared if the input then
      // fails.
      this.onRebuffered.clear();
      return addAllOnRebuffered(elements);
    }

    /**
     * Adds elements to {@link MediaEventsElement#onRebuffered() onRebuffered} list.
     * @param elements An iterable of onRebuffered elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addAllOnRebuffered(Iterable<? extends Method> elements) {
      // The bit is set even for an empty iterable.
      for (Method element : elements) {
        this.onRebuffered.add(requireNonNull(element, "onRebuffered element"));
      }
      optBits |= OPT_BIT_ON_REBUFFERED;
      return this;
    }

    /**
     * Adds one element to {@link MediaEventsElement#onError() onError} list.
     * @param element A onError element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnError(Method element) {
      // A null element throws before anything is added.
      this.onError.add(requireNonNull(element, "onError element"));
      optBits |= OPT_BIT_ON_ERROR;
      return this;
    }

    /**
     * Adds elements to {@link MediaEventsElement#onError() onError} list.
     * @param elements An array of onError elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addOnError(Method... elements) {
      // A null element partway through leaves the earlier elements added and the bit unset.
      for (Method element : elements) {
        this.onError.add(requireNonNull(element, "onError element"));
      }
      optBits |= OPT_BIT_ON_ERROR;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaEventsElement#onError() onError} list.
     * @param elements An iterable of onError elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onError")
    public final ImmutableMediaEventsElement.Builder onError(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics. The list is already cleared if the input then
      // fails.
      this.onError.clear();
      return addAllOnError(elements);
    }

    /**
     * Adds elements to {@link MediaEventsElement#onError() onError} list.
     * @param elements An iterable of onError elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaEventsElement.Builder addAllOnError(Iterable<? extends Method> elements) {
      // The bit is set even for an empty iterable.
      for (Method element : elements) {
        this.onError.add(requireNonNull(element, "onError element"));
      }
      optBits |= OPT_BIT_ON_ERROR;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMediaEventsElement ImmutableMediaEventsElement}.
     * @return An immutable instance of MediaEventsElement
     */
    public ImmutableMediaEventsElement build() {
      // Each call builds an independent instance from the builder's current state. Defaults for
      // unset attributes are computed again each time.
      return new ImmutableMediaEventsElement(this);
    }

    /**
     * True once any add, addAll, set or from call touched this attribute, even with zero elements.
     */
    private boolean onLicenseRequiredIsSet() {
      return (optBits & OPT_BIT_ON_LICENSE_REQUIRED) != 0;
    }

    private boolean onStartedIsSet() {
      return (optBits & OPT_BIT_ON_STARTED) != 0;
    }

    private boolean onResumedIsSet() {
      return (optBits & OPT_BIT_ON_RESUMED) != 0;
    }

    private boolean onScrubbedIsSet() {
      return (optBits & OPT_BIT_ON_SCRUBBED) != 0;
    }

    private boolean onPausedIsSet() {
      return (optBits & OPT_BIT_ON_PAUSED) != 0;
    }

    private boolean onFinishedIsSet() {
      return (optBits & OPT_BIT_ON_FINISHED) != 0;
    }

    private boolean onStoppedIsSet() {
      return (optBits & OPT_BIT_ON_STOPPED) != 0;
    }

    private boolean onCompletedThresholdElapsedIsSet() {
      return (optBits & OPT_BIT_ON_COMPLETED_THRESHOLD_ELAPSED) != 0;
    }

    private boolean onRebufferedIsSet() {
      return (optBits & OPT_BIT_ON_REBUFFERED) != 0;
    }

    private boolean onErrorIsSet() {
      return (optBits & OPT_BIT_ON_ERROR) != 0;
    }
  }

  /**
   * A mutable holder that Jackson fills through the annotated setters only, since field detection
   * is off and type info is disabled. It exists so fromJson can tell which keys were present in
   * the input.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  @SuppressWarnings("Immutable")
  static final class Json extends MediaEventsElement {
    /**
     * Each flag records whether the key appeared in the JSON. A key that is absent leaves the
     * attribute to its superclass default.
     */
    boolean onLicenseRequiredIsSet;
    boolean onStartedIsSet;
    boolean onResumedIsSet;
    boolean onScrubbedIsSet;
    boolean onPausedIsSet;
    boolean onFinishedIsSet;
    boolean onStoppedIsSet;
    boolean onCompletedThresholdElapsedIsSet;
    boolean onRebufferedIsSet;
    boolean onErrorIsSet;
    /**
     * Starts as an empty list, but this value is passed on only if the matching flag is set.
     */
    List<Method> onLicenseRequired = Collections.emptyList();
    List<Method> onStarted = Collections.emptyList();
    List<Method> onResumed = Collections.emptyList();
    List<Method> onScrubbed = Collections.emptyList();
    List<Method> onPaused = Collections.emptyList();
    List<Method> onFinished = Collections.emptyList();
    List<Method> onStopped = Collections.emptyList();
    List<Method> onCompletedThresholdElapsed = Collections.emptyList();
    List<Method> onRebuffered = Collections.emptyList();
    List<Method> onError = Collections.emptyList();
    @JsonProperty("onLicenseRequired")
    public void setOnLicenseRequired(List<Method> onLicenseRequired) {
      // An explicit JSON null leaves the flag unset, so fromJson keeps the default.
      this.onLicenseRequired = onLicenseRequired;
      this.onLicenseRequiredIsSet = onLicenseRequired != null;
    }
    @JsonProperty("onStarted")
    public void setOnStarted(List<Method> onStarted) {
      this.onStarted = onStarted;
      this.onStartedIsSet = onStarted != null;
    }
    @JsonProperty("onResumed")
    public void setOnResumed(List<Method> onResumed) {
      this.onResumed = onResumed;
      this.onResumedIsSet = onResumed != null;
    }
    @JsonProperty("onScrubbed")
    public void setOnScrubbed(List<Method> onScrubbed) {
      this.onScrubbed = onScrubbed;
      this.onScrubbedIsSet = onScrubbed != null;
    }
    @JsonProperty("onPaused")
    public void setOnPaused(List<Method> onPaused) {
      this.onPaused = onPaused;
      this.onPausedIsSet = onPaused != null;
    }
    @JsonProperty("onFinished")
    public void setOnFinished(List<Method> onFinished) {
      this.onFinished = onFinished;
      this.onFinishedIsSet = onFinished != null;
    }
    @JsonProperty("onStopped")
    public void setOnStopped(List<Method> onStopped) {
      this.onStopped = onStopped;
      this.onStoppedIsSet = onStopped != null;
    }
    @JsonProperty("onCompletedThresholdElapsed")
    public void setOnCompletedThresholdElapsed(List<Method> onCompletedThresholdElapsed) {
      this.onCompletedThresholdElapsed = onCompletedThresholdElapsed;
      this.onCompletedThresholdElapsedIsSet = onCompletedThresholdElapsed != null;
    }
    @JsonProperty("onRebuffered")
    public void setOnRebuffered(List<Method> onRebuffered) {
      this.onRebuffered = onRebuffered;
      this.onRebufferedIsSet = onRebuffered != null;
    }
    @JsonProperty("onError")
    public void setOnError(List<Method> onError) {
      this.onError = onError;
      this.onErrorIsSet = onError != null;
    }
    /**
     * The holder carries raw JSON data only and is never used as a MediaEventsElement value. Any
     * accessor call fails immediately.
     */
    @Override
    public List<Method> onLicenseRequired() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onStarted() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onResumed() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onScrubbed() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onPaused() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onFinished() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onStopped() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onCompletedThresholdElapsed() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onRebuffered() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onError() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return A new ImmutableMediaEventsElement
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  @SuppressWarnings("Immutable")
  static ImmutableMediaEventsElement fromJson(Json json) {
    // Only keys present in the JSON are copied into the builder. Absent keys keep their bits
    // clear, so the constructor falls back to the superclass defaults. Elements are still
    // null-checked, so a JSON null inside an array fails the build.
    ImmutableMediaEventsElement.Builder builder = ImmutableMediaEventsElement.builder();
    if (json.onLicenseRequiredIsSet) {
      // Uses the replacing setter, so the builder's list holds exactly the JSON elements.
      builder.onLicenseRequired(json.onLicenseRequired);
    }
    if (json.onStartedIsSet) {
      builder.onStarted(json.onStarted);
    }
    if (json.onResumedIsSet) {
      builder.onResumed(json.onResumed);
    }
    if (json.onScrubbedIsSet) {
      builder.onScrubbed(json.onScrubbed);
    }
    if (json.onPausedIsSet) {
      builder.onPaused(json.onPaused);
    }
    if (json.onFinishedIsSet) {
      builder.onFinished(json.onFinished);
    }
    if (json.onStoppedIsSet) {
      builder.onStopped(json.onStopped);
    }
    if (json.onCompletedThresholdElapsedIsSet) {
      builder.onCompletedThresholdElapsed(json.onCompletedThresholdElapsed);
    }
    if (json.onRebufferedIsSet) {
      builder.onRebuffered(json.onRebuffered);
    }
    if (json.onErrorIsSet) {
      builder.onError(json.onError);
    }
    return builder.build();
  }

  /**
   * Returns its argument so it can wrap an expression inline. The message identifies which
   * attribute held the null.
   */
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }

    return obj;
  }

  /**
   * Sizes 0 and 1 map to the library's compact lists; both are unmodifiable. For larger lists,
   * clone=true copies the input so later changes to the caller's list are not seen. clone=false
   * wraps the list in place. Callers may pass false only for a list nobody else holds, such as a
   * fresh result of createSafeList.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
      case 0: return Collections.<T>emptyList();
      case 1: return Collections.<T>singletonList(list.get(0));
      default:
        if (clone) {
          return Collections.unmodifiableList(new ArrayList<T>(list));
        } else {
          // The list is already exclusively owned here, so its spare capacity is released before
          // it is wrapped for the lifetime of the instance.
          if (list instanceof ArrayList<?>) {
            ((ArrayList<?>) list).trimToSize();
          }
          return Collections.unmodifiableList(list);
        }
    }
  }

  /**
   * Always produces a new list, except for an empty collection, which returns the shared empty
   * list. The copy has no tie to the source iterable. With checkNulls a null element throws
   * NullPointerException with message "element". With skipNulls nulls are dropped instead. Every
   * call in this class uses checkNulls=true and skipNulls=false.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection returns early without allocating. A non-collection iterable is always
      // walked, even when it turns out to be empty.
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      // Skipping is checked before the null check, so when both flags are true, nulls are dropped
      // rather than rejected.
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }
}
