/*
 * Builds and holds an immutable four-attribute value (template, screen mode, queue and forced
 * flag) for a template-creation method, by a builder, by copying, or from JSON through Jackson.
 * The builder requires template and queue, tracked by two bits, and build() throws if either is
 * missing. The builder-based constructor resolves screenMode and forced through InitShim, taking
 * builder values first and superclass defaults otherwise. Then it drops the shim so the accessors
 * return plain fields. Each withX method yields a copy with one attribute changed, and equality,
 * hashing and text form use all four attributes.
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

public final class ImmutableCreateTemplateMethod
    extends CreateTemplateMethod {
  private final Template template;
  private final TemplateScreenMode screenMode;
  private final Queue queue;
  private final Boolean forced;

  /**
   * Used by the withX methods; every value is already resolved and non-null, so the shim from the
   * field initializer is discarded right away.
   */
  private ImmutableCreateTemplateMethod(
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
   * Reached only through build(), once template and queue are present; initShim is still the shim
   * created by its field initializer.
   */
  private ImmutableCreateTemplateMethod(Builder builder) {
    this.template = builder.template;
    this.queue = builder.queue;
    // Pushing a builder value into the shim marks it initialized, so the superclass default for
    // that attribute is skipped.
    if (builder.screenMode != null) {
      this.initShim.screenMode(builder.screenMode);
    }
    if (builder.forced != null) {
      this.initShim.forced(builder.forced);
    }
    // Unset attributes are computed here from the superclass; a default that calls screenMode() or
    // forced() on this object is routed into the shim, where a mutual dependency throws.
    this.screenMode = this.initShim.screenMode();
    this.forced = this.initShim.forced();
    // From here on the accessors read the fields; the shim must stay set until both reads above
    // finish.
    this.initShim = null;
  }

  /**
   * Per-attribute stages: -1 while its default is being computed, 0 before, 1 once the value is
   * fixed.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Present only during the builder constructor; transient excludes it from Java serialization.
   */
  private transient volatile InitShim initShim = new InitShim();

  // Resolves defaulted attributes during construction and detects initializer cycles.
  private final class InitShim {
    private int screenModeBuildStage = STAGE_UNINITIALIZED;
    private TemplateScreenMode screenMode;

    TemplateScreenMode screenMode() {
      // Seeing the initializing stage again means this default was reached while it was still
      // being computed, so the defaults form a cycle.
      if (screenModeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (screenModeBuildStage == STAGE_UNINITIALIZED) {
        screenModeBuildStage = STAGE_INITIALIZING;
        // The superclass default must be non-null, or construction fails with a
        // NullPointerException naming screenMode.
        this.screenMode = Objects.requireNonNull(ImmutableCreateTemplateMethod.super.screenMode(), "screenMode");
        screenModeBuildStage = STAGE_INITIALIZED;
      }
      return this.screenMode;
    }

    /**
     * A value supplied by the builder; the superclass default is then never evaluated.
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
        // Same staging as screenMode: computed once, rejected if null.
        this.forced = Objects.requireNonNull(ImmutableCreateTemplateMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }

    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Names every attribute caught mid-computation, e.g. [forced] when forced's default loops back
     * to itself.
     */
    private String formatInitCycleMessage() {
      List<String> initializing = new ArrayList<String>();
      if (screenModeBuildStage == STAGE_INITIALIZING) initializing.add("screenMode");
      if (forcedBuildStage == STAGE_INITIALIZING) initializing.add("forced");
      return "Cannot build CreateTemplateMethod, attribute initializers form cycle" + initializing;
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
    // Reads the volatile shim once, so the null check and the call use the same reference.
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

  public final ImmutableCreateTemplateMethod withTemplate(Template value) {
    // Returns this for the identical reference; otherwise a null value throws through
    // requireNonNull.
    if (this.template == value) return this;
    Template newValue = Objects.requireNonNull(value, "template");
    return new ImmutableCreateTemplateMethod(newValue, this.screenMode, this.queue, this.forced);
  }

  public final ImmutableCreateTemplateMethod withScreenMode(TemplateScreenMode value) {
    if (this.screenMode == value) return this;
    TemplateScreenMode newValue = Objects.requireNonNull(value, "screenMode");
    return new ImmutableCreateTemplateMethod(this.template, newValue, this.queue, this.forced);
  }

  public final ImmutableCreateTemplateMethod withQueue(Queue value) {
    if (this.queue == value) return this;
    Queue newValue = Objects.requireNonNull(value, "queue");
    return new ImmutableCreateTemplateMethod(this.template, this.screenMode, newValue, this.forced);
  }

  public final ImmutableCreateTemplateMethod withForced(Boolean value) {
    // Value comparison, so an equal Boolean such as TRUE against TRUE returns this; null fails
    // equals and then requireNonNull.
    if (this.forced.equals(value)) return this;
    Boolean newValue = Objects.requireNonNull(value, "forced");
    return new ImmutableCreateTemplateMethod(this.template, this.screenMode, this.queue, newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCreateTemplateMethod
        && equalTo((ImmutableCreateTemplateMethod) another);
  }

  /**
   * Fields are non-null after construction, so each comparison calls equals on them without a null
   * check.
   */
  private boolean equalTo(ImmutableCreateTemplateMethod another) {
    return template.equals(another.template)
        && screenMode.equals(another.screenMode)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  @Override
  public int hashCode() {
    // Computes h = h*33 + hash per attribute, wrapping on int overflow; starting at 5381 the first
    // step yields 177573 plus the template's hash.
    int h = 5381;
    h += (h << 5) + template.hashCode();
    h += (h << 5) + screenMode.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "CreateTemplateMethod{"
        + "template=" + template
        + ", screenMode=" + screenMode
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Jackson deserializes into the Json holder first; only non-null properties reach the builder,
   * so a missing screenMode or forced uses the defaults, and a missing template or queue makes
   * build() throw IllegalStateException.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableCreateTemplateMethod fromJson(Json json) {
    Builder builder = ImmutableCreateTemplateMethod.builder();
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
   * An instance of this class is returned unchanged; any other is rebuilt through the builder,
   * which throws on a null attribute.
   */
  public static ImmutableCreateTemplateMethod copyOf(CreateTemplateMethod instance) {
    if (instance instanceof ImmutableCreateTemplateMethod) {
      return (ImmutableCreateTemplateMethod) instance;
    }
    return ImmutableCreateTemplateMethod.builder()
        .from(instance)
        .build();
  }

  public static ImmutableCreateTemplateMethod.Builder builder() {
    return new ImmutableCreateTemplateMethod.Builder();
  }

  public static final class Builder {
    /**
     * One bit per required attribute; initBits begins at 0x3 and each required setter clears its
     * bit.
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

    public final Builder from(CreateTemplateMethod instance) {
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
     * Shared body for both overloads; forced and queue come from a Method, and template and
     * screenMode are copied only when the object is also a CreateTemplateMethod.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof CreateTemplateMethod) {
        CreateTemplateMethod instance = (CreateTemplateMethod) object;
        template(instance.template());
        screenMode(instance.screenMode());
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
      // Optional: without a value here the constructor falls back to the superclass default.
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

    public ImmutableCreateTemplateMethod build() {
      // Example: with only queue set, initBits is 0x1 and the message names [template].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableCreateTemplateMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_TEMPLATE) != 0) attributes.add("template");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build CreateTemplateMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Mutable holder Jackson fills through its annotated setters, with field detection off; fromJson
   * reads its fields, so its accessors only throw.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends CreateTemplateMethod {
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
