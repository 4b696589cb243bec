package Touch.MultiSelectorTemplateInterface.v1_0;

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
 * Immutable implementation of {@link TriggerExternalSelectElementMethod}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableTriggerExternalSelectElementMethod.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableTriggerExternalSelectElementMethod
    extends TriggerExternalSelectElementMethod {
  private final String selectionKey;
  private final String selectionValue;
  private final String selectionType;
  private final Queue queue;
  private final Boolean forced;

  private ImmutableTriggerExternalSelectElementMethod(Builder builder) {
    this.selectionKey = builder.selectionKey;
    this.selectionValue = builder.selectionValue;
    this.selectionType = builder.selectionType;
    this.queue = builder.queue;
    // When forced is absent, the superclass default is used, and it must not be null. Equality,
    // hashing and withForced all dereference forced without a null check.
    this.forced = builder.forced != null
        ? builder.forced
        : Objects.requireNonNull(super.forced(), "forced");
  }

  // Copy constructor for the with* methods. Its values are already checked for null, and forced
  // needs no default here.
  private ImmutableTriggerExternalSelectElementMethod(
      String selectionKey,
      String selectionValue,
      String selectionType,
      Queue queue,
      Boolean forced) {
    this.selectionKey = selectionKey;
    this.selectionValue = selectionValue;
    this.selectionType = selectionType;
    this.queue = queue;
    this.forced = forced;
  }

  /**
   * @return The value of the {@code selectionKey} attribute
   */
  @JsonProperty("selectionKey")
  @Override
  public String selectionKey() {
    return selectionKey;
  }

  /**
   * @return The value of the {@code selectionValue} attribute
   */
  @JsonProperty("selectionValue")
  @Override
  public String selectionValue() {
    return selectionValue;
  }

  /**
   * @return The value of the {@code selectionType} attribute
   */
  @JsonProperty("selectionType")
  @Override
  public String selectionType() {
    return selectionType;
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
   * Copy the current immutable object by setting a value for the {@link TriggerExternalSelectElementMethod#selectionKey() selectionKey} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   * @param value A new value for selectionKey
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerExternalSelectElementMethod withSelectionKey(String value) {
    // The equality test runs before the null check. A value equal to the current one returns this;
    // a null value throws at requireNonNull.
    if (this.selectionKey.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "selectionKey");
    return new ImmutableTriggerExternalSelectElementMethod(
        newValue,
        this.selectionValue,
        this.selectionType,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TriggerExternalSelectElementMethod#selectionValue() selectionValue} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   * @param value A new value for selectionValue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerExternalSelectElementMethod withSelectionValue(String value) {
    if (this.selectionValue.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "selectionValue");
    return new ImmutableTriggerExternalSelectElementMethod(
        this.selectionKey,
        newValue,
        this.selectionType,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TriggerExternalSelectElementMethod#selectionType() selectionType} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   * @param value A new value for selectionType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerExternalSelectElementMethod withSelectionType(String value) {
    if (this.selectionType.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "selectionType");
    return new ImmutableTriggerExternalSelectElementMethod(
        this.selectionKey,
        this.selectionValue,
        newValue,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TriggerExternalSelectElementMethod#queue() queue} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of similar value.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerExternalSelectElementMethod withQueue(Queue value) {
    // Queue copies are skipped only for the same reference. An equal but distinct Queue still
    // produces a new instance.
    if (this.queue == value) return this;
    Queue newValue = Objects.requireNonNull(value, "queue");
    return new ImmutableTriggerExternalSelectElementMethod(
        this.selectionKey,
        this.selectionValue,
        this.selectionType,
        newValue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TriggerExternalSelectElementMethod#forced() forced} attribute.
   * An equality check is used on attribute value to prevent copying of similar value.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerExternalSelectElementMethod withForced(Boolean value) {
    if (this.forced.equals(value)) return this;
    Boolean newValue = Objects.requireNonNull(value, "forced");
    return new ImmutableTriggerExternalSelectElementMethod(
        this.selectionKey,
        this.selectionValue,
        this.selectionType,
        this.queue,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTriggerExternalSelectElementMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTriggerExternalSelectElementMethod
        && equalTo((ImmutableTriggerExternalSelectElementMethod) another);
  }

  private boolean equalTo(ImmutableTriggerExternalSelectElementMethod another) {
    // Every attribute is non-null by construction, so plain equals is used throughout.
    return selectionKey.equals(another.selectionKey)
        && selectionValue.equals(another.selectionValue)
        && selectionType.equals(another.selectionType)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code selectionKey}, {@code selectionValue}, {@code selectionType}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same djb2-style fold as in equalTo order: h = h*33 + attribute hash, wrapping on overflow.
    // Changing the order changes the hash values.
    int h = 5381;
    h += (h << 5) + selectionKey.hashCode();
    h += (h << 5) + selectionValue.hashCode();
    h += (h << 5) + selectionType.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TriggerExternalSelectElementMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TriggerExternalSelectElementMethod{"
        + "selectionKey=" + selectionKey
        + ", selectionValue=" + selectionValue
        + ", selectionType=" + selectionType
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link TriggerExternalSelectElementMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TriggerExternalSelectElementMethod instance
   */
  public static ImmutableTriggerExternalSelectElementMethod copyOf(TriggerExternalSelectElementMethod instance) {
    if (instance instanceof ImmutableTriggerExternalSelectElementMethod) {
      return (ImmutableTriggerExternalSelectElementMethod) instance;
    }
    return ImmutableTriggerExternalSelectElementMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTriggerExternalSelectElementMethod ImmutableTriggerExternalSelectElementMethod}.
   * <pre>
   * ImmutableTriggerExternalSelectElementMethod.builder()
   *    .selectionKey(String) // required {@link TriggerExternalSelectElementMethod#selectionKey() selectionKey}
   *    .selectionValue(String) // required {@link TriggerExternalSelectElementMethod#selectionValue() selectionValue}
   *    .selectionType(String) // required {@link TriggerExternalSelectElementMethod#selectionType() selectionType}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link TriggerExternalSelectElementMethod#queue() queue}
   *    .forced(Boolean) // optional {@link TriggerExternalSelectElementMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableTriggerExternalSelectElementMethod builder
   */
  public static ImmutableTriggerExternalSelectElementMethod.Builder builder() {
    return new ImmutableTriggerExternalSelectElementMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTriggerExternalSelectElementMethod ImmutableTriggerExternalSelectElementMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * There is one bit per required attribute, and 0xf is all four set. forced is optional because
     * it falls back to the superclass default, so it has no bit.
     */
    private static final long INIT_BIT_SELECTION_KEY = 0x1L;
    private static final long INIT_BIT_SELECTION_VALUE = 0x2L;
    private static final long INIT_BIT_SELECTION_TYPE = 0x4L;
    private static final long INIT_BIT_QUEUE = 0x8L;
    private long initBits = 0xfL;

    private String selectionKey;
    private String selectionValue;
    private String selectionType;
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
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TriggerExternalSelectElementMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(TriggerExternalSelectElementMethod instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Method supplies forced and queue, while the subtype supplies the selection fields. A
     * non-null check on a source returning null for any of these throws NullPointerException.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        // Copying forced from the source always overrides the default, even when the source only
        // reports its own default.
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof TriggerExternalSelectElementMethod) {
        TriggerExternalSelectElementMethod instance = (TriggerExternalSelectElementMethod) object;
        selectionKey(instance.selectionKey());
        selectionType(instance.selectionType());
        selectionValue(instance.selectionValue());
      }
    }

    /**
     * Initializes the value for the {@link TriggerExternalSelectElementMethod#selectionKey() selectionKey} attribute.
     * @param selectionKey The value for selectionKey 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("selectionKey")
    public final Builder selectionKey(String selectionKey) {
      this.selectionKey = Objects.requireNonNull(selectionKey, "selectionKey");
      initBits &= ~INIT_BIT_SELECTION_KEY;
      return this;
    }

    /**
     * Initializes the value for the {@link TriggerExternalSelectElementMethod#selectionValue() selectionValue} attribute.
     * @param selectionValue The value for selectionValue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("selectionValue")
    public final Builder selectionValue(String selectionValue) {
      this.selectionValue = Objects.requireNonNull(selectionValue, "selectionValue");
      initBits &= ~INIT_BIT_SELECTION_VALUE;
      return this;
    }

    /**
     * Initializes the value for the {@link TriggerExternalSelectElementMethod#selectionType() selectionType} attribute.
     * @param selectionType The value for selectionType 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("selectionType")
    public final Builder selectionType(String selectionType) {
      this.selectionType = Objects.requireNonNull(selectionType, "selectionType");
      initBits &= ~INIT_BIT_SELECTION_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link TriggerExternalSelectElementMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final Builder queue(Queue queue) {
      this.queue = Objects.requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link TriggerExternalSelectElementMethod#forced() forced} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link TriggerExternalSelectElementMethod#forced() forced}.</em>
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      this.forced = Objects.requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableTriggerExternalSelectElementMethod ImmutableTriggerExternalSelectElementMethod}.
     * @return An immutable instance of TriggerExternalSelectElementMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTriggerExternalSelectElementMethod build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTriggerExternalSelectElementMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_SELECTION_KEY) != 0) attributes.add("selectionKey");
      if ((initBits & INIT_BIT_SELECTION_VALUE) != 0) attributes.add("selectionValue");
      if ((initBits & INIT_BIT_SELECTION_TYPE) != 0) attributes.add("selectionType");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build TriggerExternalSelectElementMethod, some of required attributes are not set " + attributes;
    }
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json
      extends TriggerExternalSelectElementMethod {
    String selectionKey;
    String selectionValue;
    String selectionType;
    Queue queue;
    Boolean forced;

    @JsonProperty("selectionKey")
    public void setSelectionKey(String selectionKey) {
      this.selectionKey = selectionKey;
    }

    @JsonProperty("selectionValue")
    public void setSelectionValue(String selectionValue) {
      this.selectionValue = selectionValue;
    }

    @JsonProperty("selectionType")
    public void setSelectionType(String selectionType) {
      this.selectionType = selectionType;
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
    public String selectionKey() { throw new UnsupportedOperationException(); }

    @Override
    public String selectionValue() { throw new UnsupportedOperationException(); }

    @Override
    public String selectionType() { throw new UnsupportedOperationException(); }

    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTriggerExternalSelectElementMethod fromJson(Json json) {
    // Null fields are skipped so missing required keys are reported together by build() as an
    // IllegalStateException. A missing forced falls back to the superclass default.
    ImmutableTriggerExternalSelectElementMethod.Builder builder = ImmutableTriggerExternalSelectElementMethod.builder();
    if (json.selectionKey != null) {
      builder.selectionKey(json.selectionKey);
    }
    if (json.selectionValue != null) {
      builder.selectionValue(json.selectionValue);
    }
    if (json.selectionType != null) {
      builder.selectionType(json.selectionType);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }
}
