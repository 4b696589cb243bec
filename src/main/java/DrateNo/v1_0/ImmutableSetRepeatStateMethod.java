package DrateNo.v1_0;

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

/**
 * Immutable repeat-state command; state and queue are required and non-null, while forced is
 * optional and falls back to the abstract type's default.
 */
public final class ImmutableSetRepeatStateMethod
    extends SetRepeatStateMethod {
  private final State state;
  private final Queue queue;
  private final Boolean forced;

  private ImmutableSetRepeatStateMethod(
      State state,
      Queue queue,
      Boolean forced) {
    this.state = state;
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableSetRepeatStateMethod(ImmutableSetRepeatStateMethod.Builder builder) {
    this.state = builder.state;
    this.queue = builder.queue;
    // An unset forced value falls back to the default of the abstract type
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
  }

  /**
   * @return The value of the {@code state} attribute
   */
  @JsonProperty("state")
  @Override
  public State state() {
    return state;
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
   * Copy the current immutable object by setting a value for the {@link SetRepeatStateMethod#state() state} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for state
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetRepeatStateMethod withState(State value) {
    // The identity check comes before the null check, so passing the current state returns this; a
    // different null value throws NullPointerException.
    if (this.state == value) return this;
    State newValue = requireNonNull(value, "state");
    return new ImmutableSetRepeatStateMethod(newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetRepeatStateMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetRepeatStateMethod withQueue(Queue value) {
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableSetRepeatStateMethod(this.state, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetRepeatStateMethod#forced() forced} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetRepeatStateMethod withForced(Boolean value) {
    Boolean newValue = requireNonNull(value, "forced");
    // Compared by equals rather than by reference, so a distinct Boolean with the same value still
    // returns this.
    if (this.forced.equals(newValue)) return this;
    return new ImmutableSetRepeatStateMethod(this.state, this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSetRepeatStateMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSetRepeatStateMethod
        && equalTo((ImmutableSetRepeatStateMethod) another);
  }

  private boolean equalTo(ImmutableSetRepeatStateMethod another) {
    // All three fields are non-null by construction, so they are compared without null guards.
    return state.equals(another.state)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code state}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + state.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SetRepeatStateMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SetRepeatStateMethod{"
        + "state=" + state
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link SetRepeatStateMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SetRepeatStateMethod instance
   */
  public static ImmutableSetRepeatStateMethod copyOf(SetRepeatStateMethod instance) {
    if (instance instanceof ImmutableSetRepeatStateMethod) {
      return (ImmutableSetRepeatStateMethod) instance;
    }
    return ImmutableSetRepeatStateMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSetRepeatStateMethod ImmutableSetRepeatStateMethod}.
   * <pre>
   * ImmutableSetRepeatStateMethod.builder()
   *    .state(DrateNo.v1_0.SetRepeatStateMethod.State) // required {@link SetRepeatStateMethod#state() state}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link SetRepeatStateMethod#queue() queue}
   *    .forced(Boolean) // optional {@link SetRepeatStateMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableSetRepeatStateMethod builder
   */
  public static ImmutableSetRepeatStateMethod.Builder builder() {
    return new ImmutableSetRepeatStateMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSetRepeatStateMethod ImmutableSetRepeatStateMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_STATE = 0x1L;
    private static final long INIT_BIT_QUEUE = 0x2L;
    /**
     * Bits 0x1 for state and 0x2 for queue start out set; example: setting only queue leaves 0x1,
     * and build() reports [state].
     */
    private long initBits = 0x3L;

    private State state;
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SetRepeatStateMethod} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SetRepeatStateMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // Both checks run on purpose: a SetRepeatStateMethod is also a Method here, so forced and
      // queue come from the first branch and state from the second.
      if (object instanceof Method) {
        Method instance = (Method) object;
        // forced and queue are required from the source; if either returns null the builder throws
        // partway through and is left partly filled.
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof SetRepeatStateMethod) {
        SetRepeatStateMethod instance = (SetRepeatStateMethod) object;
        state(instance.state());
      }
    }

    /**
     * Initializes the value for the {@link SetRepeatStateMethod#state() state} attribute.
     * @param state The value for state 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("state")
    public final Builder state(State state) {
      this.state = requireNonNull(state, "state");
      initBits &= ~INIT_BIT_STATE;
      return this;
    }

    /**
     * Initializes the value for the {@link SetRepeatStateMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link SetRepeatStateMethod#forced() forced} attribute.
     * @param forced The value for forced
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableSetRepeatStateMethod ImmutableSetRepeatStateMethod}.
     * @return An immutable instance of SetRepeatStateMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSetRepeatStateMethod build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSetRepeatStateMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_STATE) != 0) attributes.add("state");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build SetRepeatStateMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Json representation for {@link ImmutableSetRepeatStateMethod ImmutableSetRepeatStateMethod}
   */
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @Deprecated
  static final class Json
      extends SetRepeatStateMethod {
    State state;
    Queue queue;
    Boolean forced;

    Json() {
    }

    @JsonProperty("state")
    public void setState(State state) {
      this.state = state;
    }

    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }

    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }

    @Override
    public State state() { throw new UnsupportedOperationException(); }

    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableSetRepeatStateMethod fromJson(Json json) {
    ImmutableSetRepeatStateMethod.Builder builder = ImmutableSetRepeatStateMethod.builder();
    // An absent or null JSON property is skipped rather than passed on, so a missing state or
    // queue produces IllegalStateException from build() instead of a NullPointerException.
    if (json.state != null) {
      builder.state(json.state);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }
}
