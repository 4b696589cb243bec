/*
 * Holds an immutable value of four attributes (template, screen mode, queue and a forced flag) and
 * creates it through a builder, a copy of another instance, or Jackson deserialization. The
 * builder's setters store values and clear one required bit each for template and queue, and
 * build() rejects a value that lacks either. The builder-based constructor then fills screenMode
 * and forced with the builder's values or the superclass defaults, resolved through InitShim.
 * After that, the shim is dropped and the accessors read the final fields. The withX methods
 * return a copy with one attribute replaced, and equals, hashCode and toString cover all four
 * fields.
 */
package WeldeRio.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateScreenMode;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ImmutableCreateAndBindTemplateMethod
    extends CreateAndBindTemplateMethod {
  private final Template template;
  private final TemplateScreenMode screenMode;
  private final Queue queue;
  private final Boolean forced;

  /**
   * Used by the withX methods, whose values are already resolved and non-null, so the shim created
   * by the field initializer is discarded at once and the accessors read the fields directly.
   */
  private ImmutableCreateAndBindTemplateMethod(
      Template template,
      TemplateScreenMode screenMode,
      Queue queue,
      Boolean forced) {
    this.template = template;
    this.screenMode = screenMode;
    this.queue = queue;
    this.forced = forced;
    this.initShim = null;
  }

  /**
   * Runs only from build(), after template and queue are known to be set; at this point initShim
   * still holds the fresh shim from its field initializer.
   */
  private ImmutableCreateAndBindTemplateMethod(Builder builder) {
    this.template = builder.template;
    this.queue = builder.queue;
    // A value given to the builder marks the shim's stage as initialized, so the read below
    // returns it and never consults the superclass default.
    if (builder.screenMode != null) {
      this.initShim.screenMode(builder.screenMode);
    }
    if (builder.forced != null) {
      this.initShim.forced(builder.forced);
    }
    // Reading through the shim computes each unset attribute from the superclass; if that default
    // calls screenMode() or forced() on this object, the call lands back in the shim, which is how
    // a cycle is detected.
    this.screenMode = this.initShim.screenMode();
    this.forced = this.initShim.forced();
    // Nulling the shim switches screenMode() and forced() over to the final fields; this must
    // happen after both reads above.
    this.initShim = null;
  }

  /**
   * Stage values used per attribute by the shim: -1 while a default is being computed, 0 before
   * anything is known, 1 once a value is fixed.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Non-null only while the builder constructor runs; transient keeps it out of Java
   * serialization.
   */
  private transient volatile InitShim initShim = new InitShim();

  // Resolves defaulted attributes during construction and detects initializer cycles.
  private final class InitShim {
    private int screenModeBuildStage = STAGE_UNINITIALIZED;
    private TemplateScreenMode screenMode;

    TemplateScreenMode screenMode() {
      // Re-entry while the default is still being computed means the defaults depend on each
      // other, e.g. super.screenMode() calling forced() whose default calls screenMode() again.
      if (screenModeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (screenModeBuildStage == STAGE_UNINITIALIZED) {
        screenModeBuildStage = STAGE_INITIALIZING;
        // A null default fails with a NullPointerException naming the attribute, which keeps the
        // field non-null for equals and hashCode.
        this.screenMode = Objects.requireNonNull(ImmutableCreateAndBindTemplateMethod.super.screenMode(), "screenMode");
        screenModeBuildStage = STAGE_INITIALIZED;
      }
      return this.screenMode;
    }

    /**
     * Explicit value from the builder; marking it initialized means the superclass default is
     * never called for this attribute.
     */
    void screenMode(TemplateScreenMode screenMode) {
      this.screenMode = screenMode;
      screenModeBuildStage = STAGE_INITIALIZED;
    }

    private int forcedBuildStage = STAGE_UNINITIALIZED;
    private Boolean forced;

    Boolean forced() {
      if (forcedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (forcedBuildStage == STAGE_UNINITIALIZED) {
        forcedBuildStage = STAGE_INITIALIZING;
        // Same staging as screenMode: the default is computed at most once and must not be null.
        this.forced = Objects.requireNonNull(ImmutableCreateAndBindTemplateMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }

    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still in the initializing stage, giving e.g. [screenMode, forced] for
     * a mutual cycle.
     */
    private String formatInitCycleMessage() {
      List<String> initializing = new ArrayList<String>();
      if (screenModeBuildStage == STAGE_INITIALIZING) initializing.add("screenMode");
      if (forcedBuildStage == STAGE_INITIALIZING) initializing.add("forced");
      return "Cannot build CreateAndBindTemplateMethod, attribute initializers form cycle" + initializing;
    }
  }

  @Override
  @JsonProperty("template")
  public Template template() {
    return template;
  }

  @Override
  @JsonProperty("screenMode")
  public TemplateScreenMode screenMode() {
    // Local copy of the volatile field, so the null check and the use read the same reference.
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.screenMode()
        : this.screenMode;
  }

  @Override
  @JsonProperty("queue")
  public Queue queue() {
    return queue;
  }

  @Override
  @JsonProperty("forced")
  public Boolean forced() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.forced()
        : this.forced;
  }

  public final ImmutableCreateAndBindTemplateMethod withTemplate(Template value) {
    // Identical reference returns this unchanged; a null value reaches requireNonNull and throws.
    if (this.template == value) return this;
    Template newValue = Objects.requireNonNull(value, "template");
    return new ImmutableCreateAndBindTemplateMethod(newValue, this.screenMode, this.queue, this.forced);
  }

  public final ImmutableCreateAndBindTemplateMethod withScreenMode(TemplateScreenMode value) {
    if (this.screenMode == value) return this;
    TemplateScreenMode newValue = Objects.requireNonNull(value, "screenMode");
    return new ImmutableCreateAndBindTemplateMethod(this.template, newValue, this.queue, this.forced);
  }

  public final ImmutableCreateAndBindTemplateMethod withQueue(Queue value) {
    if (this.queue == value) return this;
    Queue newValue = Objects.requireNonNull(value, "queue");
    return new ImmutableCreateAndBindTemplateMethod(this.template, this.screenMode, newValue, this.forced);
  }

  public final ImmutableCreateAndBindTemplateMethod withForced(Boolean value) {
    // Uses equals, not ==, so passing an equal Boolean returns this; a null value fails the
    // comparison and then requireNonNull.
    if (this.forced.equals(value)) return this;
    Boolean newValue = Objects.requireNonNull(value, "forced");
    return new ImmutableCreateAndBindTemplateMethod(this.template, this.screenMode, this.queue, newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCreateAndBindTemplateMethod
        && equalTo((ImmutableCreateAndBindTemplateMethod) another);
  }

  /**
   * Both constructors leave all four fields non-null, so equals is called on them directly.
   */
  private boolean equalTo(ImmutableCreateAndBindTemplateMethod another) {
    return template.equals(another.template)
        && screenMode.equals(another.screenMode)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  @Override
  public int hashCode() {
    // Each step computes h*33 plus the next hash, with int overflow wrapping; from 5381 the first
    // step gives 177573 plus the template's hash.
    int h = 5381;
    h += (h << 5) + template.hashCode();
    h += (h << 5) + screenMode.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "CreateAndBindTemplateMethod{"
        + "template=" + template
        + ", screenMode=" + screenMode
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Jackson fills a Json holder through its setters, and this copies only its non-null properties
   * into a builder; an absent screenMode or forced falls back to the defaults, while an absent
   * template or queue makes build() throw IllegalStateException.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableCreateAndBindTemplateMethod fromJson(Json json) {
    Builder builder = ImmutableCreateAndBindTemplateMethod.builder();
    if (json.template != null) {
      builder.template(json.template);
    }
    if (json.screenMode != null) {
      builder.screenMode(json.screenMode);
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
   * Returns an existing immutable instance as is; any other implementation is copied attribute by
   * attribute, which throws if it returns null for any attribute.
   */
  public static ImmutableCreateAndBindTemplateMethod copyOf(CreateAndBindTemplateMethod instance) {
    if (instance instanceof ImmutableCreateAndBindTemplateMethod) {
      return (ImmutableCreateAndBindTemplateMethod) instance;
    }
    return ImmutableCreateAndBindTemplateMethod.builder()
        .from(instance)
        .build();
  }

  public static ImmutableCreateAndBindTemplateMethod.Builder builder() {
    return new ImmutableCreateAndBindTemplateMethod.Builder();
  }

  public static final class Builder {
    /**
     * Each required attribute owns one bit; initBits starts at 0x3 with both set, and each
     * required setter clears its bit.
     */
    private static final long INIT_BIT_TEMPLATE = 0x1L;
    private static final long INIT_BIT_QUEUE = 0x2L;
    private long initBits = 0x3L;

    private Template template;
    private TemplateScreenMode screenMode;
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    public final Builder from(CreateAndBindTemplateMethod instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    public final Builder from(Method instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Takes Object so both overloads share one body; an object of both types has all four
     * attributes copied, while one that is only a Method contributes forced and queue.
     */
    private void from(Object object) {
      if (object instanceof CreateAndBindTemplateMethod) {
        CreateAndBindTemplateMethod instance = (CreateAndBindTemplateMethod) object;
        template(instance.template());
        screenMode(instance.screenMode());
      }
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
    }

    @JsonProperty("template")
    public final Builder template(Template template) {
      this.template = Objects.requireNonNull(template, "template");
      initBits &= ~INIT_BIT_TEMPLATE;
      return this;
    }

    @JsonProperty("screenMode")
    public final Builder screenMode(TemplateScreenMode screenMode) {
      // No init bit here: when left unset, the constructor takes the superclass default instead.
      this.screenMode = Objects.requireNonNull(screenMode, "screenMode");
      return this;
    }

    @JsonProperty("queue")
    public final Builder queue(Queue queue) {
      this.queue = Objects.requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      this.forced = Objects.requireNonNull(forced, "forced");
      return this;
    }

    public ImmutableCreateAndBindTemplateMethod build() {
      // Example: setting only template leaves initBits at 0x2, so the message names [queue].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableCreateAndBindTemplateMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_TEMPLATE) != 0) attributes.add("template");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build CreateAndBindTemplateMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Mutable holder that Jackson fills through the annotated setters only, because field detection
   * is off; its accessors throw since fromJson reads its fields directly.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends CreateAndBindTemplateMethod {
    Template template;
    TemplateScreenMode screenMode;
    Queue queue;
    Boolean forced;

    @JsonProperty("template")
    public void setTemplate(Template template) {
      this.template = template;
    }

    @JsonProperty("screenMode")
    public void setScreenMode(TemplateScreenMode screenMode) {
      this.screenMode = screenMode;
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
    public Template template() { throw new UnsupportedOperationException(); }

    @Override
    public TemplateScreenMode screenMode() { throw new UnsupportedOperationException(); }

    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }
}
