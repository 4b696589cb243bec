package MelviVo.v1_0;

import CoreInterface.v1_0.Method;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An Immutable implementation of {@link SetBackgroundImageMethod}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSetBackgroundImageMethod.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableSetBackgroundImageMethod
  extends SetBackgroundImageMethod {
  private final String image;
  private final CoreInterface.v1_0.Queue queue;
  private final Boolean forced;

  // Trusts its arguments: only the with-methods call it, and each passes a value already checked
  // for null or taken from this instance.
  private ImmutableSetBackgroundImageMethod(
    String image,
    CoreInterface.v1_0.Queue queue,
    Boolean forced) {
    this.image = image;
    this.queue = queue;
    this.forced = forced;
  }

  // Image and queue are taken from the builder unchecked, since build() has already verified that
  // both were set.
  private ImmutableSetBackgroundImageMethod(ImmutableSetBackgroundImageMethod.Builder builder) {
    this.image = builder.image;
    this.queue = builder.queue;
    if (builder.forced != null) {
      this.forced = builder.forced;
    } else {
      // When the builder never received forced, the default comes from the superclass accessor; a
      // null default fails here rather than later in equals or hashCode.
      this.forced = requireNonNull(super.forced(), "forced");
    }
  }

  // Every field is non-null after construction, so the calls need no null guard.
  private boolean equalTo(ImmutableSetBackgroundImageMethod another) {
    return image.equals(another.image)
      && queue.equals(another.queue)
      && forced.equals(another.forced);
  }

  /**
   * @return the background image
   */
  @JsonProperty("image")
  @Override
  public String image() {
    return image;
  }

  /**
   * @return queue the command should be added to
   */
  @JsonProperty("queue")
  @Override
  public CoreInterface.v1_0.Queue queue() {
    return queue;
  }

  /**
   * @return the forced flag
   */
  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    return forced;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSetBackgroundImageMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSetBackgroundImageMethod
      && equalTo((ImmutableSetBackgroundImageMethod) another);
  }

  /**
   * Computes a hash code from attributes: {@code image}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 5381 and folds in each attribute as h = h * 33 + attributeHash; int overflow
    // simply wraps. With a single attribute hashing to 1, the result would be 5381 * 33 + 1 =
    // 177574.
    int h = 5381;
    h += (h << 5) + image.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SetBackgroundImageMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SetBackgroundImageMethod{"
      + "image=" + image
      + ", queue=" + queue
      + ", forced=" + forced
      + "}";
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetBackgroundImageMethod#forced() forced} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetBackgroundImageMethod withForced(Boolean value) {
    // The comparison comes before the null check, so a null argument reaches requireNonNull and
    // throws, and an equal value returns this without allocating.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableSetBackgroundImageMethod(this.image, this.queue, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetBackgroundImageMethod#image() image} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetBackgroundImageMethod withImage(String value) {
    // String content equality is used, so an equal but distinct string still returns this.
    if (this.image.equals(value)) return this;
    String newValue = requireNonNull(value, "image");
    return new ImmutableSetBackgroundImageMethod(newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetBackgroundImageMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetBackgroundImageMethod withQueue(CoreInterface.v1_0.Queue value) {
    // Identity only: a distinct Queue that is equal still produces a new copy.
    if (this.queue == value) return this;
    CoreInterface.v1_0.Queue newValue = requireNonNull(value, "queue");
    return new ImmutableSetBackgroundImageMethod(this.image, newValue, this.forced);
  }

  /**
   * Creates an immutable copy of a {@link SetBackgroundImageMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SetBackgroundImageMethod instance
   */
  public static ImmutableSetBackgroundImageMethod copyOf(SetBackgroundImageMethod instance) {
    // A value of this class is already immutable, so it is returned without copying.
    if (instance instanceof ImmutableSetBackgroundImageMethod) {
      return (ImmutableSetBackgroundImageMethod) instance;
    }
    return ImmutableSetBackgroundImageMethod.builder()
      .from(instance)
      .build();
  }

  /**
   * Creates a builder for {@link ImmutableSetBackgroundImageMethod ImmutableSetBackgroundImageMethod}.
   * <pre>
   * ImmutableSetBackgroundImageMethod.builder()
   *    .image(String) // required {@link SetBackgroundImageMethod#image() image}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link SetBackgroundImageMethod#queue() queue}
   *    .forced(Boolean) // optional {@link SetBackgroundImageMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableSetBackgroundImageMethod builder
   */
  public static ImmutableSetBackgroundImageMethod.Builder builder() {
    return new ImmutableSetBackgroundImageMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSetBackgroundImageMethod ImmutableSetBackgroundImageMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit; initBits starts at 0x3 with both set, and each setter
     * clears its own bit.
     */
    private static final long INIT_BIT_IMAGE = 0x1L;
    private static final long INIT_BIT_QUEUE = 0x2L;
    private long initBits = 0x3L;

    private String image;
    private CoreInterface.v1_0.Queue queue;
    /**
     * Left null until forced(...) is called, which the outer constructor reads as a request for
     * the default.
     */
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Method instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SetBackgroundImageMethod} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SetBackgroundImageMethod instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Both public overloads share this helper. It checks each supertype separately, so a
     * SetBackgroundImageMethod supplies all three values, while a plain Method supplies only
     * forced and queue.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        // Copies the source's forced value as is; because the setter rejects null, a source
        // returning null throws here.
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof SetBackgroundImageMethod) {
        SetBackgroundImageMethod instance = (SetBackgroundImageMethod) object;
        image(instance.image());
      }
    }

    /**
     * Initializes the value for the {@link SetBackgroundImageMethod#image() image} attribute.
     * @param image The value for image 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = requireNonNull(image, "image");
      initBits &= ~INIT_BIT_IMAGE;
      return this;
    }

    /**
     * Initializes the value for the {@link SetBackgroundImageMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final Builder queue(CoreInterface.v1_0.Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link SetBackgroundImageMethod#forced() forced} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link SetBackgroundImageMethod#forced() forced}.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // Clears no init bit because forced is optional.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableSetBackgroundImageMethod ImmutableSetBackgroundImageMethod}.
     * @return An immutable instance of SetBackgroundImageMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSetBackgroundImageMethod build() {
      // Any bit still set names a required attribute that was never set. For example, initBits ==
      // 0x2 means queue is missing.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSetBackgroundImageMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Lists the missing names in bit order, image before queue.
      if ((initBits & INIT_BIT_IMAGE) != 0) attributes.add("image");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build SetBackgroundImageMethod, some of required attributes are not set " + attributes;
    }
  }

  // Throws NullPointerException with the attribute name as its message, keeping the failure tied
  // to the field.
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  /**
   * @deprecated This class is not meant to be used as a builder.
   */
  @SuppressWarnings("unused")
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends SetBackgroundImageMethod {
    /**
     * Each field stays null when its JSON property is absent.
     */
    String image;
    CoreInterface.v1_0.Queue queue;
    Boolean forced;

    Json() {
    }

    @JsonProperty("image")
    public void setImage(String image) {
      this.image = image;
    }

    @JsonProperty("queue")
    public void setQueue(CoreInterface.v1_0.Queue queue) {
      this.queue = queue;
    }

    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }

    @Override
    public String image() { throw new UnsupportedOperationException(); }

    @Override
    public CoreInterface.v1_0.Queue queue() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSetBackgroundImageMethod fromJson(Json json) {
    // Absent properties are skipped, so a missing image or queue fails in build() with
    // IllegalStateException rather than NullPointerException, and a missing forced falls back to
    // the default.
    ImmutableSetBackgroundImageMethod.Builder builder = ImmutableSetBackgroundImageMethod.builder();
    if (json.image != null) {
      builder.image(json.image);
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
