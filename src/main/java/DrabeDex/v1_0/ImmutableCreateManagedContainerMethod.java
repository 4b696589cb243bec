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

/**
 * Immutable value holding a template, a queue and a forced flag; every field is non-null once
 * built, so equals, hashCode and withForced can dereference them without checks.
 */
public final class ImmutableCreateManagedContainerMethod extends CreateManagedContainerMethod {

  private final Template template;
  private final Queue queue;
  private final Boolean forced;

  private ImmutableCreateManagedContainerMethod(
      Template template,
      Queue queue,
      Boolean forced) {
    this.template = template;
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableCreateManagedContainerMethod(ImmutableCreateManagedContainerMethod.Builder builder) {
    this.template = builder.template;
    this.queue = builder.queue;
    // When forced was never set on the builder, the default comes from the superclass accessor,
    // read here before the field is assigned; a null default fails with
    // NullPointerException("forced").
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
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
   * @return The value of the {@code queue} attribute
   */
  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
  }

  /**
   * @return The value of the {@code template} attribute
   */
  @JsonProperty("template")
  @Override
  public Template template() {
    return template;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CreateManagedContainerMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableCreateManagedContainerMethod withForced(Boolean value) {
    // Compares by value, so withForced(Boolean.TRUE) on an instance already true returns this; a
    // null argument misses the check and then fails in requireNonNull.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableCreateManagedContainerMethod(this.template, this.queue, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CreateManagedContainerMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableCreateManagedContainerMethod withQueue(Queue value) {
    // Only the identical reference returns this; an equal but distinct Queue still produces a new
    // copy.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableCreateManagedContainerMethod(this.template, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CreateManagedContainerMethod#template() template} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for template
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableCreateManagedContainerMethod withTemplate(Template value) {
    // Same reference check as withQueue: an equal but distinct Template still yields a new
    // instance.
    if (this.template == value) return this;
    Template newValue = requireNonNull(value, "template");
    return new ImmutableCreateManagedContainerMethod(newValue, this.queue, this.forced);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCreateManagedContainerMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // Only other ImmutableCreateManagedContainerMethod instances can compare equal, not other
    // subclasses of CreateManagedContainerMethod, even with the same attribute values.
    if (this == another) return true;
    return another instanceof ImmutableCreateManagedContainerMethod
        && equalTo((ImmutableCreateManagedContainerMethod) another);
  }

  private boolean equalTo(ImmutableCreateManagedContainerMethod another) {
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
    // Each step computes h = h * 33 + fieldHash, starting at 5381; the int arithmetic wraps on
    // overflow, which is harmless for a hash. Field order matters: swapping two fields changes the
    // result.
    int h = 5381;
    h += (h << 5) + template.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CreateManagedContainerMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CreateManagedContainerMethod{"
        + "template=" + template
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link CreateManagedContainerMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CreateManagedContainerMethod instance
   */
  public static ImmutableCreateManagedContainerMethod copyOf(CreateManagedContainerMethod instance) {
    // An existing immutable instance is returned as is rather than copied.
    if (instance instanceof ImmutableCreateManagedContainerMethod) {
      return (ImmutableCreateManagedContainerMethod) instance;
    }
    return ImmutableCreateManagedContainerMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCreateManagedContainerMethod ImmutableCreateManagedContainerMethod}.
   * <pre>
   * ImmutableCreateManagedContainerMethod.builder()
   *    .forced(Boolean) // optional {@link CreateManagedContainerMethod#forced() forced}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link CreateManagedContainerMethod#queue() queue}
   *    .template(CoreInterface.v1_0.Template) // required {@link CreateManagedContainerMethod#template() template}
   *    .build();
   * </pre>
   * @return A new ImmutableCreateManagedContainerMethod builder
   */
  public static ImmutableCreateManagedContainerMethod.Builder builder() {
    return new ImmutableCreateManagedContainerMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCreateManagedContainerMethod ImmutableCreateManagedContainerMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit of initBits; the bit is cleared when its setter runs.
     * forced has no bit because the constructor supplies a default.
     */
    private static final long INIT_BIT_QUEUE = 0x2L;
    private static final long INIT_BIT_TEMPLATE = 0x1L;
    /**
     * Starts as 0x3 (both template and queue missing); build() succeeds only when every bit is
     * cleared.
     */
    private long initBits = 0x3L;

    private Template template;
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CoreInterface.v1_0.Method} instance.
     * Inherited attributes from superclasses will not be copied.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCreateManagedContainerMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code DrabeDex.v1_0.CreateManagedContainerMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableCreateManagedContainerMethod.Builder from(CreateManagedContainerMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // The Method branch copies forced and queue, then the subtype branch adds template. An
      // object that is both sets all three, and later calls replace earlier builder values.
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof CreateManagedContainerMethod) {
        CreateManagedContainerMethod instance = (CreateManagedContainerMethod) object;
        template(instance.template());
      }
    }

    /**
     * Initializes the value for the {@link CreateManagedContainerMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableCreateManagedContainerMethod.Builder forced(Boolean forced) {
      // Explicit null is rejected here; leaving forced unset is the only way to get the default.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Initializes the value for the {@link CreateManagedContainerMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableCreateManagedContainerMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link CreateManagedContainerMethod#template() template} attribute.
     * @param template The value for template 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("template")
    public final ImmutableCreateManagedContainerMethod.Builder template(Template template) {
      this.template = requireNonNull(template, "template");
      initBits &= ~INIT_BIT_TEMPLATE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCreateManagedContainerMethod ImmutableCreateManagedContainerMethod}.
     * @return An immutable instance of CreateManagedContainerMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCreateManagedContainerMethod build() {
      // Any remaining bit means template or queue was never set; the message lists which ones are
      // missing.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableCreateManagedContainerMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Missing names are listed template before queue, whatever order the setters were called in.
      if ((initBits & INIT_BIT_TEMPLATE) != 0) attributes.add("template");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build CreateManagedContainerMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Local null check that throws NullPointerException carrying the attribute name as its message.
   */
  private static <T> T requireNonNull(T obj, String key) {
    if (obj == null) throw new NullPointerException(key);
    return obj;
  }

  /**
   * @deprecated Do not use this Json DTO class in your code. It is only for Json serialization.
   */
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends CreateManagedContainerMethod {
    Boolean forced;
    Queue queue;
    Template template;
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
    @JsonProperty("template")
    public void setTemplate(Template template) {
      this.template = template;
    }

    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Template template() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableCreateManagedContainerMethod fromJson(Json json) {
    // Absent or null JSON properties are skipped, so forced falls back to the default, while a
    // missing template or queue makes build() throw IllegalStateException.
    ImmutableCreateManagedContainerMethod.Builder builder = ImmutableCreateManagedContainerMethod.builder();
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.template != null) {
      builder.template(json.template);
    }
    return builder.build();
  }
}
