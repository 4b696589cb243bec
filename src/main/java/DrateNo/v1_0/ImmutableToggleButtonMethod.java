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
 * Immutable value form of ToggleButtonMethod. Queue is required. WidgetId and isActive may be
 * null. Forced is never null once built.
 */
@SuppressWarnings({"all"})
public final class ImmutableToggleButtonMethod extends ToggleButtonMethod {
  private final String widgetId;
  private final Boolean isActive;
  private final Queue queue;
  private final Boolean forced;

  private ImmutableToggleButtonMethod(
      String widgetId,
      Boolean isActive,
      Queue queue,
      Boolean forced) {
    this.widgetId = widgetId;
    this.isActive = isActive;
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableToggleButtonMethod(ImmutableToggleButtonMethod.Builder builder) {
    this.widgetId = builder.widgetId;
    this.isActive = builder.isActive;
    this.queue = builder.queue;
    // WidgetId and isActive are copied as they are, including null. Forced falls back to the
    // default from ToggleButtonMethod's forced() when it was never set.
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
  }

  /**
   * @return The value of the {@code widgetId} attribute
   */
  @JsonProperty("widgetId")
  @Override
  public String widgetId() {
    return widgetId;
  }

  /**
   * @return The value of the {@code isActive} attribute
   */
  @JsonProperty("isActive")
  @Override
  public Boolean isActive() {
    return isActive;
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
   * Copy the current immutable object by setting a value for the {@link ToggleButtonMethod#widgetId() widgetId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableToggleButtonMethod withWidgetId(String value) {
    // Null-aware comparison: a null value is accepted, and passing the current value returns this.
    if (equals(this.widgetId, value)) return this;
    return new ImmutableToggleButtonMethod(value, this.isActive, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ToggleButtonMethod#isActive() isActive} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isActive (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableToggleButtonMethod withIsActive(Boolean value) {
    if (equals(this.isActive, value)) return this;
    return new ImmutableToggleButtonMethod(this.widgetId, value, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ToggleButtonMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableToggleButtonMethod withQueue(Queue value) {
    // Identity check: the same reference returns this before any null check. An equal but distinct
    // Queue still produces a new copy.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableToggleButtonMethod(this.widgetId, this.isActive, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ToggleButtonMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableToggleButtonMethod withForced(Boolean value) {
    Boolean newValue = requireNonNull(value, "forced");
    if (this.forced.equals(newValue)) return this;
    return new ImmutableToggleButtonMethod(this.widgetId, this.isActive, this.queue, newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableToggleButtonMethod
        && equalTo((ImmutableToggleButtonMethod) another);
  }

  private boolean equalTo(ImmutableToggleButtonMethod other) {
    // The optional fields use the null-safe equals helper below. Queue and forced are guaranteed
    // non-null, so they call equals directly.
    return equals(widgetId, other.widgetId)
        && equals(isActive, other.isActive)
        && queue.equals(other.queue)
        && forced.equals(other.forced);
  }

  // Treats two nulls as equal. A null a with a non-null b is unequal and never dereferenced.
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code widgetId}, {@code isActive}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // A null optional field hashes as 0 through the helper below. The hash is h = 33 * h + field
    // hash, starting from 5381.
    h += (h << 5) + hashCode(widgetId);
    h += (h << 5) + hashCode(isActive);
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  private static int hashCode(Object v) {
    return v != null ? v.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code ToggleButtonMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ToggleButtonMethod{"
        + "widgetId=" + widgetId
        + ", isActive=" + isActive
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ToggleButtonMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ToggleButtonMethod instance
   */
  public static ImmutableToggleButtonMethod copyOf(ToggleButtonMethod instance) {
    if (instance instanceof ImmutableToggleButtonMethod) {
      return (ImmutableToggleButtonMethod) instance;
    }
    return ImmutableToggleButtonMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableToggleButtonMethod ImmutableToggleButtonMethod}.
   * @return A new ImmutableToggleButtonMethod builder
   */
  public static ImmutableToggleButtonMethod.Builder builder() {
    return new ImmutableToggleButtonMethod.Builder();
  }

  /**
   * Builds instances of {@code ImmutableToggleButtonMethod}.
   * Builder is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.
   */
  public static final class Builder {
    private static final long INIT_BIT_QUEUE = 0x1L;
    /**
     * Only queue has a bit. The optional fields and forced can be left unset, and build() still
     * succeeds.
     */
    private long initBits = 0x1L;

    private String widgetId;
    private Boolean isActive;
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ToggleButtonMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ToggleButtonMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * A ToggleButtonMethod is also a Method, so both blocks run for it. Null optional values are
     * skipped, so a value already in the builder is kept. Null queue or forced on the source still
     * throws NullPointerException.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof ToggleButtonMethod) {
        ToggleButtonMethod instance = (ToggleButtonMethod) object;
        {
          Boolean value = instance.isActive();
          if (value != null) {
            isActive(value);
          }
        }
        {
          String value = instance.widgetId();
          if (value != null) {
            widgetId(value);
          }
        }
      }
    }

    /**
     * Initializes the value for the {@link ToggleButtonMethod#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // Unlike queue and forced, this setter accepts null and clears any earlier value.
      this.widgetId = widgetId;
      return this;
    }

    /**
     * Initializes the value for the {@link ToggleButtonMethod#isActive() isActive} attribute.
     * @param isActive The value for isActive (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isActive")
    public final Builder isActive(Boolean isActive) {
      this.isActive = isActive;
      return this;
    }

    /**
     * Initializes the value for the {@link ToggleButtonMethod#queue() queue} attribute.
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
     * Initializes the value for the {@link ToggleButtonMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableToggleButtonMethod ImmutableToggleButtonMethod}.
     * @return An immutable instance of ToggleButtonMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableToggleButtonMethod build() {
      // Fails with IllegalStateException only when queue was never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableToggleButtonMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build ToggleButtonMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Creates an immutable instance of {@link ToggleButtonMethod} using the static factory method.
   * <p>Note that the result of this constructor can be correctly deserialized with Jackson library.
   * @deprecated This constructor is non-public and is generated only to be used by the Jackson library.
   * @return An immutable ToggleButtonMethod instance
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableToggleButtonMethod fromJson(Json json) {
    ImmutableToggleButtonMethod.Builder builder = ImmutableToggleButtonMethod.builder();
    // Null JSON values are skipped. For the optional fields this gives the same result as setting
    // null. A missing queue still fails in build().
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.isActive != null) {
      builder.isActive(json.isActive);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T obj, String message) {
    Objects.requireNonNull(obj, message);
    return obj;
  }

  /**
   * JSON representation of {@link ToggleButtonMethod} for Jackson library.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends ToggleButtonMethod {
    String widgetId;
    Boolean isActive;
    Queue queue;
    Boolean forced;
    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }
    @JsonProperty("isActive")
    public void setIsActive(Boolean isActive) {
      this.isActive = isActive;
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
    public String widgetId() { throw new UnsupportedOperationException(); } // Should not be called from generated code, but can be used by Jackson library
    @Override
    public Boolean isActive() { throw new UnsupportedOperationException(); } // Should not be called from generated code, but can be used by Jackson library
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); } // Should not be called from generated code, but can be used by Jackson library
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); } // Should not be called from generated code, but can be used by Jackson library
  }
}
