package ValdeRen.v1_0;

import CoreInterface.v1_0.Queue;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable implementation of {@link SingleThreadedQueue}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSingleThreadedQueue.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableSingleThreadedQueue extends SingleThreadedQueue {
  // Never null: only Builder.id, which rejects null, supplies it.
  private final String id;

  private ImmutableSingleThreadedQueue(String id) {
    this.id = id;
  }

  /**
   * Creates a builder for {@link ImmutableSingleThreadedQueue ImmutableSingleThreadedQueue}.
   * <pre>
   * ImmutableSingleThreadedQueue.builder()
   *    .id(String) // required {@link CoreInterface.v1_0.Queue#id() id}
   *    .build();
   * </pre>
   * @return A new ImmutableSingleThreadedQueue builder
   */
  public static ImmutableSingleThreadedQueue.Builder builder() {
    return new ImmutableSingleThreadedQueue.Builder();
  }

  /**
   * Creates an immutable copy of a {@link SingleThreadedQueue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SingleThreadedQueue instance
   */
  public static ImmutableSingleThreadedQueue copyOf(SingleThreadedQueue instance) {
    // Already immutable, so the same reference is returned.
    if (instance instanceof ImmutableSingleThreadedQueue) {
      return (ImmutableSingleThreadedQueue) instance;
    }
    return ImmutableSingleThreadedQueue.builder()
        .from(instance)
        .build();
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty("id")
  @Override
  public String id() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CoreInterface.v1_0.Queue#id() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSingleThreadedQueue withId(String value) {
    // Equality is checked before the null check, so withId(null) throws NullPointerException from
    // requireNonNull.
    if (this.id.equals(value)) return this;
    String newValue = requireNonNull(value, "id");
    return new ImmutableSingleThreadedQueue(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSingleThreadedQueue} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSingleThreadedQueue
        && equalTo((ImmutableSingleThreadedQueue) another);
  }

  private boolean equalTo(ImmutableSingleThreadedQueue another) {
    return id.equals(another.id);
  }

  /**
   * Computes a hash code from attributes: {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Computes h = 5381 * 33 + id.hashCode() with wrapping int arithmetic; for an id hashing to 0
    // the result is 177573.
    int h = 5381;
    h += (h << 5) + id.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SingleThreadedQueue} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SingleThreadedQueue{"
        + "id=" + id
        + "}";
  }

  /**
   * Construct a new immutable {@code SingleThreadedQueue} instance from its deserialized form.
   * @param json The deserialized attribute values
   * @return An immutable SingleThreadedQueue instance
   * @deprecated Used by deserialization.
   * Use {@link ImmutableSingleThreadedQueue#builder()} builder instead.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSingleThreadedQueue fromJson(Json json) {
    ImmutableSingleThreadedQueue.Builder builder = ImmutableSingleThreadedQueue.builder();
    // A null or absent id is left unset so build() throws IllegalStateException naming "id".
    if (json.id != null) {
      builder.id(json.id);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T instance, String paramName) {
    if (instance == null) {
      throw new NullPointerException(paramName);
    }
    return instance;
  }

  /**
   * Builds instances of type {@link ImmutableSingleThreadedQueue ImmutableSingleThreadedQueue}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_ID = 0x1L;
    /**
     * Starts with the id bit set; build() fails until id(...) clears it.
     */
    private long initBits = 0x1L;

    private String id;

    private Builder() {
    }

    private void from(Object object) {
      // Accepts any Queue; other objects leave the builder unchanged.
      if (object instanceof Queue) {
        Queue instance = (Queue) object;
        id(instance.id());
      }
    }

    /**
     * Initializes the value for the {@link CoreInterface.v1_0.Queue#id() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("id")
    public final Builder id(String id) {
      this.id = requireNonNull(id, "id");
      // Clears the required bit; repeated calls just overwrite the value.
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * Is equivalent to calling {@code        from((Object) instance)}.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SingleThreadedQueue instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * Is equivalent to calling {@code        from((Object) instance)}.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Queue instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Builds a new {@link ImmutableSingleThreadedQueue ImmutableSingleThreadedQueue}.
     * @return An immutable instance of SingleThreadedQueue
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSingleThreadedQueue build() {
      // A nonzero mask means id was never supplied.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSingleThreadedQueue(id);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      return "Cannot build SingleThreadedQueue, some of required attributes are not set " + attributes;
    }
  }

  /**
   * @deprecated Deserialization holder only; not to be used by clients.
   */
  @Deprecated
  @SuppressWarnings("ClassWithOnlyPrivateConstructors")
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json extends SingleThreadedQueue {
    String id;
    @JsonProperty("id")
    public void setId(String id) {
      this.id = id;
    }
    @Override
    public String id() { throw new UnsupportedOperationException(); } // Should not be called on deserialized instance
  }
}
