package StorageInterface.Persistent.v1_0;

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
 * Immutable implementation of {@link WriteMethodsToStorageMethod}.
 */
@SuppressWarnings("ALL")
public final class ImmutableWriteMethodsToStorageMethod extends WriteMethodsToStorageMethod {
  /**
   * All four fields are non-null once built: the builder rejects null for each, build() refuses
   * missing key, serializedMethods or queue, and forced falls back to the superclass default.
   */
  private final String key;
  private final String serializedMethods;
  private final Queue queue;
  private final Boolean forced;

  private ImmutableWriteMethodsToStorageMethod(ImmutableWriteMethodsToStorageMethod.Builder builder) {
    this.key = builder.key;
    this.serializedMethods = builder.serializedMethods;
    this.queue = builder.queue;
    // An unset forced takes the value of the superclass forced() accessor, read here through super
    // because this class overrides it; a null default fails construction with "forced".
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
  }

  /**
   * Used only by the with* methods, which pass already checked non-null values, so no defaulting
   * or validation is repeated.
   */
  private ImmutableWriteMethodsToStorageMethod(String key, String serializedMethods, Queue queue, Boolean forced) {
    this.key = key;
    this.serializedMethods = serializedMethods;
    this.queue = queue;
    this.forced = forced;
  }

  /**
   * Builds a new {@link ImmutableWriteMethodsToStorageMethod ImmutableWriteMethodsToStorageMethod}.
   * @return An instance of ImmutableWriteMethodsToStorageMethod
   */
  public static ImmutableWriteMethodsToStorageMethod.Builder builder() {
    return new ImmutableWriteMethodsToStorageMethod.Builder();
  }

  /**
   * This instance is equal to all instances of {@code ImmutableWriteMethodsToStorageMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableWriteMethodsToStorageMethod
        && equalTo((ImmutableWriteMethodsToStorageMethod) another);
  }

  private boolean equalTo(ImmutableWriteMethodsToStorageMethod another) {
    // Plain equals calls with no null guards; this relies on the non-null invariant of every
    // field.
    return key.equals(another.key)
        && serializedMethods.equals(another.serializedMethods)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code key}, {@code serializedMethods}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h * 33 + fieldHash, starting from 5381, with int overflow wrapping
    // silently. For example, with h = 5381 and a field hash of 1, the next h is 5381 + 172192 + 1
    // = 177574.
    int h = 5381;
    h += (h << 5) + key.hashCode();
    h += (h << 5) + serializedMethods.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Identification key.
   * @return key
   */
  @JsonProperty("key")
  @Override
  public String key() {
    return key;
  }

  /**
   * Serialized methods.
   * @return serializedMethods
   */
  @JsonProperty("serializedMethods")
  @Override
  public String serializedMethods() {
    return serializedMethods;
  }

  /**
   * Queue
   * @return queue
   */
  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
  }

  /**
   * Turns force on or off.
   * @return forced
   */
  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    return forced;
  }

  /**
   * Prints the immutable value {@code WriteMethodsToStorageMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "WriteMethodsToStorageMethod{"
        + "key=" + key
        + ", serializedMethods=" + serializedMethods
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * JSON creator for deserialization, only used by Jackson.
   * @param json A JSON-bindable data structure
   * @return An instance of ImmutableWriteMethodsToStorageMethod
   * @deprecated This creator is only used by Jackson library
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableWriteMethodsToStorageMethod fromJson(ImmutableWriteMethodsToStorageMethod.Json json) {
    // Absent or null JSON properties are left unset, so a missing key, serializedMethods or queue
    // surfaces as the IllegalStateException from build(), and a missing forced takes the default.
    ImmutableWriteMethodsToStorageMethod.Builder builder = ImmutableWriteMethodsToStorageMethod.builder();
    if (json.key != null) {
      builder.key(json.key);
    }
    if (json.serializedMethods != null) {
      builder.serializedMethods(json.serializedMethods);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link WriteMethodsToStorageMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable WriteMethodsToStorageMethod instance
   */
  public static ImmutableWriteMethodsToStorageMethod copyOf(WriteMethodsToStorageMethod instance) {
    // No copy is made here, so the returned object may be the very argument.
    if (instance instanceof ImmutableWriteMethodsToStorageMethod) {
      return (ImmutableWriteMethodsToStorageMethod) instance;
    }
    return ImmutableWriteMethodsToStorageMethod.builder()
        .from(instance)
        .build();
  }

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WriteMethodsToStorageMethod#key() key} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for key
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWriteMethodsToStorageMethod withKey(String value) {
    // equals runs before the null check, so a null value gives false and then fails in
    // requireNonNull with "key" rather than returning this.
    if (this.key.equals(value)) return this;
    String newValue = requireNonNull(value, "key");
    return new ImmutableWriteMethodsToStorageMethod(newValue, this.serializedMethods, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WriteMethodsToStorageMethod#serializedMethods() serializedMethods} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for serializedMethods
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWriteMethodsToStorageMethod withSerializedMethods(String value) {
    if (this.serializedMethods.equals(value)) return this;
    String newValue = requireNonNull(value, "serializedMethods");
    return new ImmutableWriteMethodsToStorageMethod(this.key, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WriteMethodsToStorageMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWriteMethodsToStorageMethod withQueue(Queue value) {
    // Unlike the String and Boolean setters, this compares references, so an equal but distinct
    // Queue still produces a new instance.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableWriteMethodsToStorageMethod(this.key, this.serializedMethods, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WriteMethodsToStorageMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWriteMethodsToStorageMethod withForced(Boolean value) {
    // Boxed equality, so passing a different Boolean object holding the same value still returns
    // this.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableWriteMethodsToStorageMethod(this.key, this.serializedMethods, this.queue, newValue);
  }

  /**
   * JSON-bindable data structure for deserialization, only used by Jackson.
   * @deprecated This class is only used by Jackson
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json extends WriteMethodsToStorageMethod {
    String key;
    String serializedMethods;
    Queue queue;
    Boolean forced;
    public Json() {
    }
    /**
     * These accessors throw because the class is only a holder for Jackson to fill through the
     * setters, and fromJson reads the fields directly.
     */
    @Override public String key() { throw new UnsupportedOperationException(); } // meant to be ignored by Jackson
    @JsonProperty("key") public void setKey(String key) { this.key = key; }
    @Override public String serializedMethods() { throw new UnsupportedOperationException(); } // meant to be ignored by Jackson
    @JsonProperty("serializedMethods") public void setSerializedMethods(String serializedMethods) { this.serializedMethods = serializedMethods; }
    @Override public Queue queue() { throw new UnsupportedOperationException(); } // meant to be ignored by Jackson
    @JsonProperty("queue") public void setQueue(Queue queue) { this.queue = queue; }
    @Override public Boolean forced() { throw new UnsupportedOperationException(); } // meant to be ignored by Jackson
    @JsonProperty("forced") public void setForced(Boolean forced) { this.forced = forced; }
  }

  /**
   * Builds instances of type {@link ImmutableWriteMethodsToStorageMethod ImmutableWriteMethodsToStorageMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit that starts set and is cleared by its setter; forced
     * has no bit because it has a default. 0x7 is the three bits 0x1 | 0x2 | 0x4.
     */
    private static final long INIT_BIT_KEY = 0x1L;
    private static final long INIT_BIT_SERIALIZED_METHODS = 0x2L;
    private static final long INIT_BIT_QUEUE = 0x4L;
    private long initBits = 0x7L;

    private String key;
    private String serializedMethods;
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableWriteMethodsToStorageMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code WriteMethodsToStorageMethod} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableWriteMethodsToStorageMethod.Builder from(WriteMethodsToStorageMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // Both checks run independently, so a WriteMethodsToStorageMethod fills all four attributes,
      // while a plain Method fills only forced and queue and leaves key and serializedMethods to
      // be set before build().
      if (object instanceof Method) {
        Method instance = (Method) object;
        // instance.forced() is passed straight to the null-rejecting setter, so a source with a
        // null forced fails here instead of getting the default.
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof WriteMethodsToStorageMethod) {
        WriteMethodsToStorageMethod instance = (WriteMethodsToStorageMethod) object;
        serializedMethods(instance.serializedMethods());
        key(instance.key());
      }
    }

    /**
     * Initializes the value for the {@link WriteMethodsToStorageMethod#key() key} attribute.
     * @param key The value for key
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("key")
    public final ImmutableWriteMethodsToStorageMethod.Builder key(String key) {
      this.key = requireNonNull(key, "key");
      // Setting an attribute twice just overwrites the value; the bit stays cleared.
      initBits &= ~INIT_BIT_KEY;
      return this;
    }

    /**
     * Initializes the value for the {@link WriteMethodsToStorageMethod#serializedMethods() serializedMethods} attribute.
     * @param serializedMethods The value for serializedMethods
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("serializedMethods")
    public final ImmutableWriteMethodsToStorageMethod.Builder serializedMethods(String serializedMethods) {
      this.serializedMethods = requireNonNull(serializedMethods, "serializedMethods");
      initBits &= ~INIT_BIT_SERIALIZED_METHODS;
      return this;
    }

    /**
     * Initializes the value for the {@link WriteMethodsToStorageMethod#queue() queue} attribute.
     * @param queue The value for queue
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableWriteMethodsToStorageMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link WriteMethodsToStorageMethod#forced() forced} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link WriteMethodsToStorageMethod#forced() forced}.
     * @param forced The value for forced
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableWriteMethodsToStorageMethod.Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableWriteMethodsToStorageMethod ImmutableWriteMethodsToStorageMethod}.
     * @return An immutable instance of WriteMethodsToStorageMethod
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableWriteMethodsToStorageMethod build() {
      // Any bit still set names a required attribute that was never given. For example, initBits =
      // 0x5 lists [key, queue].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableWriteMethodsToStorageMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_KEY) != 0) attributes.add("key");
      if ((initBits & INIT_BIT_SERIALIZED_METHODS) != 0) attributes.add("serializedMethods");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build WriteMethodsToStorageMethod, some of required attributes are not set " + attributes;
    }
  }
}
