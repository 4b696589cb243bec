package MelviVo.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ImmutableSetVolumeMethod extends SetVolumeMethod {
  private final double volume;
  private final Queue queue;
  private final Boolean forced;

  /**
   * Non-null only while the Builder constructor runs, so superclass default initializers that call
   * other accessors are answered by the shim instead of unset fields.
   */
  private volatile transient InitShim initShim;

  /**
   * Used by the with-methods, whose values are already resolved, so no shim or default lookup is
   * needed.
   */
  private ImmutableSetVolumeMethod(double volume, Queue queue, Boolean forced) {
    this.volume = volume;
    this.queue = queue;
    this.forced = forced;
    this.initShim = null;
  }

  private ImmutableSetVolumeMethod(Builder builder) {
    // The shim must exist before any default is resolved, because the superclass initializers may
    // call the public accessors, which route through it.
    this.initShim = new InitShim();
    this.queue = builder.queue;
    if (builder.volumeIsSet()) {
      initShim.volume(builder.volume);
    }
    if (builder.forced != null) {
      initShim.forced(builder.forced);
    }
    // Reading through the shim runs the superclass default only when the builder gave no value;
    // the shim is cleared afterwards so the accessors switch to the final fields.
    this.volume = initShim.volume();
    this.forced = initShim.forced();
    this.initShim = null;
  }

  /** Resolves attribute values during construction, falling back to the defaults of the superclass. */
  private final class InitShim {
    private int volumeBuildStage = STAGE_UNINITIALIZED;
    private double volume;

    double volume() {
      int stage = volumeBuildStage;
      // Re-entering while this attribute is still being computed means a default initializer
      // depends on itself, directly or through another attribute; fail instead of recursing.
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        volumeBuildStage = STAGE_INITIALIZING;
        // The superclass accessor holds the default initializer for volume.
        this.volume = ImmutableSetVolumeMethod.super.volume();
        volumeBuildStage = STAGE_INITIALIZED;
      }
      return this.volume;
    }

    void volume(double volume) {
      this.volume = volume;
      volumeBuildStage = STAGE_INITIALIZED;
    }

    private int forcedBuildStage = STAGE_UNINITIALIZED;
    private Boolean forced;

    Boolean forced() {
      int stage = forcedBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        forcedBuildStage = STAGE_INITIALIZING;
        // A null default is rejected, so a built instance never holds a null forced.
        this.forced =
            Objects.requireNonNull(
                ImmutableSetVolumeMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }

    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (volumeBuildStage == STAGE_INITIALIZING) attributes.add("volume");
      if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
      return "Cannot build SetVolumeMethod, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Each attribute moves from uninitialized (0) to initializing (-1) to initialized (1); only the
   * middle state signals a cycle.
   */
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * @return The volume value
   */
  @JsonProperty("volume")
  @Override
  public double volume() {
    InitShim shim = this.initShim;
    return shim != null ? shim.volume() : this.volume;
  }

  /**
   * @return The forced value
   */
  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    InitShim shim = this.initShim;
    return shim != null ? shim.forced() : this.forced;
  }

  /**
   * @return The queue value
   */
  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetVolumeMethod#volume()
   * volume} attribute. A value strict bits equality check is used to prevent copying of the same
   * value by returning {@code this}.
   *
   * @param value A new value for volume
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetVolumeMethod withVolume(double value) {
    // Bit comparison makes NaN match NaN but treats 0.0 and -0.0 as different, so withVolume(-0.0)
    // on 0.0 returns a new copy.
    if (Double.doubleToLongBits(this.volume) == Double.doubleToLongBits(value)) return this;
    return new ImmutableSetVolumeMethod(value, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetVolumeMethod#forced()
   * forced} attribute. An equals check is used to prevent copying of the same value by returning
   * {@code this}.
   *
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetVolumeMethod withForced(Boolean value) {
    // Equality is checked before the null check; forced is never null here, so passing null always
    // throws.
    if (Objects.equals(this.forced, value)) return this;
    Boolean newValue = Objects.requireNonNull(value, "forced");
    return new ImmutableSetVolumeMethod(this.volume, this.queue, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetVolumeMethod#queue()
   * queue} attribute. A shallow reference equality check is used to prevent copying of the same
   * value by returning {@code this}.
   *
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetVolumeMethod withQueue(Queue value) {
    // Only the reference is compared; an equal but distinct queue still produces a new copy.
    if (this.queue == value) return this;
    Queue newValue = Objects.requireNonNull(value, "queue");
    return new ImmutableSetVolumeMethod(this.volume, newValue, this.forced);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSetVolumeMethod} that have equal
   * attribute values.
   *
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSetVolumeMethod && equalTo((ImmutableSetVolumeMethod) another);
  }

  private boolean equalTo(ImmutableSetVolumeMethod another) {
    // Reads fields directly; queue and forced are never null once built, so equals needs no null
    // guards.
    return Double.doubleToLongBits(volume) == Double.doubleToLongBits(another.volume)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code volume}, {@code queue}, {@code forced}.
   *
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h * 33 + x, starting from 5381; with a volume hash of 0 the first step
    // gives 5381 * 33 = 177573.
    int h = 5381;
    h += (h << 5) + Double.valueOf(volume).hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SetVolumeMethod} with attribute values.
   *
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SetVolumeMethod" + "{"
        + "volume=" + volume
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link SetVolumeMethod} value. Uses accessors to get values to
   * initialize the new immutable instance. If an instance is already immutable, it is returned as
   * is.
   *
   * @param instance The instance to copy
   * @return A copied immutable SetVolumeMethod instance
   */
  public static ImmutableSetVolumeMethod copyOf(SetVolumeMethod instance) {
    // An existing immutable instance is returned as is, not copied.
    if (instance instanceof ImmutableSetVolumeMethod) return (ImmutableSetVolumeMethod) instance;
    return ImmutableSetVolumeMethod.builder().from(instance).build();
  }

  /**
   * Creates a builder for {@link ImmutableSetVolumeMethod ImmutableSetVolumeMethod}.
   *
   * <pre>
   * ImmutableSetVolumeMethod.builder()
   *    .volume(double) // optional, defaults to the initializer of {@code volume}
   *    .queue(CoreInterface.v1_0.Queue) // required {@code queue}
   *    .forced(Boolean) // optional, defaults to the initializer of {@code forced}
   *    .build();
   * </pre>
   *
   * @return A new ImmutableSetVolumeMethod builder
   */
  public static ImmutableSetVolumeMethod.Builder builder() {
    return new ImmutableSetVolumeMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSetVolumeMethod ImmutableSetVolumeMethod}. Initialize
   * attributes and then invoke the {@link #build()} method to create an immutable instance.
   *
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or
   * collection, but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * Shares its value with INIT_BIT_QUEUE but lives in a separate word, optBits, so the two never
     * collide.
     */
    private static final long OPT_BIT_VOLUME = 0x1L;
    /**
     * Starts with the queue bit set; build fails until queue() clears it.
     */
    private long initBits = 0x1L;
    private long optBits;

    private double volume;
    private Queue queue;
    private Boolean forced;

    private Builder() {}

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     *
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Method instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SetVolumeMethod} instance.
     *
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SetVolumeMethod instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * An object of both types contributes forced and queue through Method and volume through
     * SetVolumeMethod; later setter calls overwrite earlier ones.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof SetVolumeMethod) {
        SetVolumeMethod instance = (SetVolumeMethod) object;
        volume(instance.volume());
      }
    }

    /**
     * Initializes the value for the {@link SetVolumeMethod#volume() volume} attribute.
     *
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of
     * {@link SetVolumeMethod#volume() volume}.</em>
     *
     * @param volume The value for volume
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("volume")
    public final Builder volume(double volume) {
      this.volume = volume;
      // The bit is needed because the primitive volume cannot show whether it was set; 0.0 is a
      // valid value.
      optBits |= OPT_BIT_VOLUME;
      return this;
    }

    /**
     * Initializes the value for the {@link SetVolumeMethod#forced() forced} attribute.
     *
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of
     * {@link SetVolumeMethod#forced() forced}.</em>
     *
     * @param forced The value for forced
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // Null is rejected, so leaving forced unset is the only way to get the superclass default.
      this.forced = Objects.requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Initializes the value for the {@link SetVolumeMethod#queue() queue} attribute.
     *
     * @param queue The value for queue
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final Builder queue(Queue queue) {
      this.queue = Objects.requireNonNull(queue, "queue");
      // Clearing the bit marks the one required attribute as supplied; calling this again keeps it
      // cleared.
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableSetVolumeMethod ImmutableSetVolumeMethod}.
     *
     * @return An immutable instance of SetVolumeMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSetVolumeMethod build() {
      // Any remaining bit names a required attribute that was never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSetVolumeMethod(this);
    }

    private boolean volumeIsSet() {
      return (optBits & OPT_BIT_VOLUME) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build SetVolumeMethod, some of required attributes are not set " + attributes;
    }
  }

  /** Json Deserializer Class */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends SetVolumeMethod {
    Boolean forced;
    Queue queue;
    double volume;
    /**
     * Tells an absent JSON volume apart from an explicit 0.0, so an absent value falls back to the
     * default.
     */
    boolean volumeIsSet;

    @JsonProperty("volume")
    public void setVolume(double volume) {
      this.volume = volume;
      this.volumeIsSet = true;
    }

    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }

    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }

    /**
     * This class only carries deserialized values into fromJson; its accessors are not meant to be
     * read.
     */
    @Override
    public double volume() {throw new UnsupportedOperationException();}

    @Override
    public Boolean forced() {throw new UnsupportedOperationException();}

    @Override
    public Queue queue() {throw new UnsupportedOperationException();}
  }

  /**
   * @param json JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This method is only for the {@code Jackson} library
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSetVolumeMethod fromJson(Json json) {
    ImmutableSetVolumeMethod.Builder builder = ImmutableSetVolumeMethod.builder();
    if (json.volumeIsSet) {
      builder.volume(json.volume);
    }
    // A JSON null or missing queue leaves the builder bit set, so build throws
    // IllegalStateException.
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    // A JSON null forced is treated as absent and takes the superclass default, avoiding the
    // builder's null rejection.
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }
}
