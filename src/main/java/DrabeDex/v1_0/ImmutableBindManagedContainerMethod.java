package DrabeDex.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;
import CoreInterface.v1_0.Template;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Immutable value of BindManagedContainerMethod whose template, queue and forced are all non-null
 * after construction. Instances are built through Builder, fromJson or the with* copies.
 */
@SuppressWarnings("ALL")
public final class ImmutableBindManagedContainerMethod extends BindManagedContainerMethod {
  private final Template template;
  private final Queue queue;
  private final Boolean forced;

  /**
   * Used only by the with* methods, which hand over values already checked for null, so nothing is
   * defaulted here.
   */
  private ImmutableBindManagedContainerMethod(Template template, Queue queue, Boolean forced) {
    this.template = template;
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableBindManagedContainerMethod(ImmutableBindManagedContainerMethod.Builder builder) {
    this.template = builder.template;
    this.queue = builder.queue;
    // An unset forced takes the superclass forced() default, read through super because this class
    // overrides it; a null default fails with "forced".
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
  }

  /**
   * Builds a new {@link ImmutableBindManagedContainerMethod ImmutableBindManagedContainerMethod}.
   * @return An instance of ImmutableBindManagedContainerMethod
   */
  public static ImmutableBindManagedContainerMethod.Builder builder() {
    return new ImmutableBindManagedContainerMethod.Builder();
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBindManagedContainerMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBindManagedContainerMethod
        && equalTo((ImmutableBindManagedContainerMethod) another);
  }

  private boolean equalTo(ImmutableBindManagedContainerMethod another) {
    // Plain equals calls with no null guards; this relies on the fields never being null.
    return template.equals(another.template)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code template}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h * 33 + fieldHash from a start of 5381, and int overflow wraps silently.
    // For example, 5381 with a template hash of 0 becomes 177573.
    int h = 5381;
    h += (h << 5) + template.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Template for this method.
   * @return template
   */
  @JsonProperty("template")
  @Override
  public Template template() {
    return template;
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
   * Forced
   * @return forced
   */
  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    return forced;
  }

  /**
   * Prints the immutable value {@code BindManagedContainerMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "BindManagedContainerMethod{"
        + "template=" + template
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * JSON creator for deserialization, only used by Jackson.
   * @param json A JSON-bindable data structure
   * @return An instance of ImmutableBindManagedContainerMethod
   * @deprecated This creator is only used by Jackson library
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableBindManagedContainerMethod fromJson(ImmutableBindManagedContainerMethod.Json json) {
    ImmutableBindManagedContainerMethod.Builder builder = ImmutableBindManagedContainerMethod.builder();
    // Null or absent properties are skipped, so a missing template or queue fails in build(),
    // while a missing forced takes the default.
    if (json.template != null) {
      builder.template(json.template);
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
   * Creates an immutable copy of a {@link BindManagedContainerMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BindManagedContainerMethod instance
   */
  public static ImmutableBindManagedContainerMethod copyOf(BindManagedContainerMethod instance) {
    // The argument itself is returned when it is already immutable, so no copy is made.
    if (instance instanceof ImmutableBindManagedContainerMethod) {
      return (ImmutableBindManagedContainerMethod) instance;
    }
    return ImmutableBindManagedContainerMethod.builder()
        .from(instance)
        .build();
  }

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BindManagedContainerMethod#template() template} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for template
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBindManagedContainerMethod withTemplate(Template value) {
    // Reference comparison, so an equal but distinct Template still yields a new instance; a null
    // value passes this check and then fails with "template".
    if (this.template == value) return this;
    Template newValue = requireNonNull(value, "template");
    return new ImmutableBindManagedContainerMethod(newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BindManagedContainerMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBindManagedContainerMethod withQueue(Queue value) {
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableBindManagedContainerMethod(this.template, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BindManagedContainerMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBindManagedContainerMethod withForced(Boolean value) {
    // equals runs before the null check, so a null value reaches requireNonNull and throws with
    // "forced".
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableBindManagedContainerMethod(this.template, this.queue, newValue);
  }

  /**
   * JSON-bindable data structure for deserialization, only used by Jackson.
   * @deprecated This class is only used by Jackson
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json extends BindManagedContainerMethod {
    Template template;
    Queue queue;
    Boolean forced;
    public Json() {
    }
    /**
     * These accessors throw because Jackson fills this holder only through the setters, and
     * fromJson reads its fields directly.
     */
    @Override public Template template() { throw new UnsupportedOperationException(); } // meant to be ignored by Jackson
    @JsonProperty("template") public void setTemplate(Template template) { this.template = template; }
    @Override public Queue queue() { throw new UnsupportedOperationException(); } // meant to be ignored by Jackson
    @JsonProperty("queue") public void setQueue(Queue queue) { this.queue = queue; }
    @Override public Boolean forced() { throw new UnsupportedOperationException(); } // meant to be ignored by Jackson
    @JsonProperty("forced") public void setForced(Boolean forced) { this.forced = forced; }
  }

  /**
   * Builds instances of type {@link ImmutableBindManagedContainerMethod ImmutableBindManagedContainerMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * template and queue each own a bit that is cleared when set; forced has no bit because it has
     * a default. 0x3 is 0x1 | 0x2.
     */
    private static final long INIT_BIT_TEMPLATE = 0x1L;
    private static final long INIT_BIT_QUEUE = 0x2L;
    private long initBits = 0x3L;

    private Template template;
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableBindManagedContainerMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code BindManagedContainerMethod} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableBindManagedContainerMethod.Builder from(BindManagedContainerMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // A plain Method supplies only forced and queue, and template must still be set before
      // build(); a BindManagedContainerMethod fills all three.
      if (object instanceof Method) {
        Method instance = (Method) object;
        // A null forced from the source is rejected here rather than being replaced by the
        // default.
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof BindManagedContainerMethod) {
        BindManagedContainerMethod instance = (BindManagedContainerMethod) object;
        template(instance.template());
      }
    }

    /**
     * Initializes the value for the {@link BindManagedContainerMethod#template() template} attribute.
     * @param template The value for template
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("template")
    public final ImmutableBindManagedContainerMethod.Builder template(Template template) {
      this.template = requireNonNull(template, "template");
      initBits &= ~INIT_BIT_TEMPLATE;
      return this;
    }

    /**
     * Initializes the value for the {@link BindManagedContainerMethod#queue() queue} attribute.
     * @param queue The value for queue
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableBindManagedContainerMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link BindManagedContainerMethod#forced() forced} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link BindManagedContainerMethod#forced() forced}.
     * @param forced The value for forced
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableBindManagedContainerMethod.Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableBindManagedContainerMethod ImmutableBindManagedContainerMethod}.
     * @return An immutable instance of BindManagedContainerMethod
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableBindManagedContainerMethod build() {
      // A remaining bit names the missing attribute. For example, initBits = 0x2 reports [queue].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableBindManagedContainerMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TEMPLATE) != 0) attributes.add("template");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build BindManagedContainerMethod, some of required attributes are not set " + attributes;
    }
  }
}
