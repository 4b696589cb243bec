package Touch.WidgetsTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateLaunchMode;

import Touch.WidgetsInterface.v1_0.WidgetElement;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Immutable implementation of {@link WidgetsTemplate}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableWidgetsTemplate.builder()}.
 */
public final class ImmutableWidgetsTemplate
    extends WidgetsTemplate {
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Non-null only while the constructor that takes the builder runs. Accessors called from
   * superclass defaults during that window go through the shim, so one default can read another
   * attribute. Setting it to null at the end switches every accessor to the final fields.
   */
  private transient volatile InitShim initShim = new InitShim();
  private final List<WidgetElement> widgets;
  private final List<Method> onCreated;
  private final List<Method> onBound;
  private final List<Method> onViewed;
  private final TemplateLaunchMode launchMode;
  private final Long cacheSeconds;
  
  private ImmutableWidgetsTemplate(Builder builder) {
    // Only lists the builder explicitly touched override the default. An explicitly set empty list
    // still counts as set and suppresses the superclass default. Builder lists are cloned because
    // the builder stays mutable after build().
    if (builder.widgetsIsSet()) {
      initShim.widgets(createUnmodifiableList(true, builder.widgets));
    }
    if (builder.onCreatedIsSet()) {
      initShim.onCreated(createUnmodifiableList(true, builder.onCreated));
    }
    if (builder.onBoundIsSet()) {
      initShim.onBound(createUnmodifiableList(true, builder.onBound));
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // A null here means launchMode was never given. Resolution then falls to the superclass
    // default through the shim.
    if (builder.launchMode != null) {
      initShim.launchMode(builder.launchMode);
    }
    if (builder.cacheSeconds != null) {
      initShim.cacheSeconds(builder.cacheSeconds);
    }
    // Each read either returns the builder value or triggers the default, in field order. A
    // default that depends on a later attribute resolves it on demand through the shim.
    this.widgets = initShim.widgets();
    this.onCreated = initShim.onCreated();
    this.onBound = initShim.onBound();
    this.onViewed = initShim.onViewed();
    this.launchMode = initShim.launchMode();
    this.cacheSeconds = initShim.cacheSeconds();
    // After this point the accessors read the fields directly. The shim and its stage counters
    // become unreachable.
    this.initShim = null;
  }
  
  /**
   * Used by the with* copies. The arguments are expected to be already validated and unmodifiable,
   * so no checks or defaults run here.
   */
  private ImmutableWidgetsTemplate(
      List<WidgetElement> widgets,
      List<Method> onCreated,
      List<Method> onBound,
      List<Method> onViewed,
      TemplateLaunchMode launchMode,
      Long cacheSeconds) {
    this.widgets = widgets;
    this.onCreated = onCreated;
    this.onBound = onBound;
    this.onViewed = onViewed;
    this.launchMode = launchMode;
    this.cacheSeconds = cacheSeconds;
    this.initShim = null;
  }
  
  /**
   * Resolves attribute values during construction, falling back to the superclass defaults
   * and detecting cycles between attribute initializers.
   */
  private final class InitShim {
    private int widgetsBuildStage = STAGE_UNINITIALIZED;
    private List<WidgetElement> widgets;

    List<WidgetElement> widgets() {
      // Reaching this while the stage is INITIALIZING means a superclass default for widgets
      // asked, directly or through other defaults, for widgets again. Throwing here stops endless
      // recursion and names every attribute caught in the cycle.
      if (widgetsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetsBuildStage == STAGE_UNINITIALIZED) {
        // The stage is marked before calling the superclass default so that a re-entrant call sees
        // INITIALIZING rather than UNINITIALIZED.
        widgetsBuildStage = STAGE_INITIALIZING;
        // The superclass default may return any list. It is copied with nulls rejected, then
        // wrapped unmodifiable without a second copy, since the copy is already private.
        this.widgets = createUnmodifiableList(false, createSafeList(ImmutableWidgetsTemplate.super.widgets(), true, false));
        widgetsBuildStage = STAGE_INITIALIZED;
      }
      return this.widgets;
    }

    /**
     * A value from the builder wins over the default. Marking it INITIALIZED means the superclass
     * default is never consulted for this attribute.
     */
    void widgets(List<WidgetElement> widgets) {
      this.widgets = widgets;
      widgetsBuildStage = STAGE_INITIALIZED;
    }
    private int onCreatedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onCreated;

    List<Method> onCreated() {
      if (onCreatedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onCreatedBuildStage == STAGE_UNINITIALIZED) {
        onCreatedBuildStage = STAGE_INITIALIZING;
        this.onCreated = createUnmodifiableList(false, createSafeList(ImmutableWidgetsTemplate.super.onCreated(), true, false));
        onCreatedBuildStage = STAGE_INITIALIZED;
      }
      return this.onCreated;
    }

    void onCreated(List<Method> onCreated) {
      this.onCreated = onCreated;
      onCreatedBuildStage = STAGE_INITIALIZED;
    }
    private int onBoundBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onBound;

    List<Method> onBound() {
      if (onBoundBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onBoundBuildStage == STAGE_UNINITIALIZED) {
        onBoundBuildStage = STAGE_INITIALIZING;
        this.onBound = createUnmodifiableList(false, createSafeList(ImmutableWidgetsTemplate.super.onBound(), true, false));
        onBoundBuildStage = STAGE_INITIALIZED;
      }
      return this.onBound;
    }

    void onBound(List<Method> onBound) {
      this.onBound = onBound;
      onBoundBuildStage = STAGE_INITIALIZED;
    }
    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableWidgetsTemplate.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }
    private int launchModeBuildStage = STAGE_UNINITIALIZED;
    private TemplateLaunchMode launchMode;

    TemplateLaunchMode launchMode() {
      if (launchModeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (launchModeBuildStage == STAGE_UNINITIALIZED) {
        launchModeBuildStage = STAGE_INITIALIZING;
        // Unlike the lists, a missing launchMode has no empty fallback. The superclass default
        // must return non-null, or building fails with a NullPointerException naming launchMode.
        this.launchMode = requireNonNull(ImmutableWidgetsTemplate.super.launchMode(), "launchMode");
        launchModeBuildStage = STAGE_INITIALIZED;
      }
      return this.launchMode;
    }

    void launchMode(TemplateLaunchMode launchMode) {
      this.launchMode = launchMode;
      launchModeBuildStage = STAGE_INITIALIZED;
    }
    private int cacheSecondsBuildStage = STAGE_UNINITIALIZED;
    private Long cacheSeconds;

    Long cacheSeconds() {
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (cacheSecondsBuildStage == STAGE_UNINITIALIZED) {
        cacheSecondsBuildStage = STAGE_INITIALIZING;
        // cacheSeconds follows the same rule as launchMode: the superclass default must supply a
        // non-null value when the builder gave none.
        this.cacheSeconds = requireNonNull(ImmutableWidgetsTemplate.super.cacheSeconds(), "cacheSeconds");
        cacheSecondsBuildStage = STAGE_INITIALIZED;
      }
      return this.cacheSeconds;
    }

    void cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
      cacheSecondsBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Only attributes currently INITIALIZING are listed, so the message shows the chain in
     * progress, for example "[widgets, onBound]" when the widgets default reads onBound and that
     * default reads widgets back.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (widgetsBuildStage == STAGE_INITIALIZING) attributes.add("widgets");
      if (onCreatedBuildStage == STAGE_INITIALIZING) attributes.add("onCreated");
      if (onBoundBuildStage == STAGE_INITIALIZING) attributes.add("onBound");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      if (launchModeBuildStage == STAGE_INITIALIZING) attributes.add("launchMode");
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) attributes.add("cacheSeconds");
      return "Cannot build WidgetsTemplate, attribute initializers form cycle" + attributes;
    }
  }
  
  /**
   * @return The value of the {@code widgets} attribute
   */
  @JsonProperty("widgets")
  @Override
  public List<WidgetElement> widgets() {
    // The field is read once into a local so a concurrent write that sets initShim to null cannot
    // happen between the check and the call.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.widgets()
        : this.widgets;
  }
  
  /**
   * @return The value of the {@code onCreated} attribute
   */
  @JsonProperty("onCreated")
  @Override
  public List<Method> onCreated() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onCreated()
        : this.onCreated;
  }
  
  /**
   * @return The value of the {@code onBound} attribute
   */
  @JsonProperty("onBound")
  @Override
  public List<Method> onBound() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onBound()
        : this.onBound;
  }
  
  /**
   * @return The value of the {@code onViewed} attribute
   */
  @JsonProperty("onViewed")
  @Override
  public List<Method> onViewed() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onViewed()
        : this.onViewed;
  }
  
  /**
   * @return The value of the {@code launchMode} attribute
   */
  @JsonProperty("launchMode")
  @Override
  public TemplateLaunchMode launchMode() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.launchMode()
        : this.launchMode;
  }
  
  /**
   * @return The value of the {@code cacheSeconds} attribute
   */
  @JsonProperty("cacheSeconds")
  @Override
  public Long cacheSeconds() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.cacheSeconds()
        : this.cacheSeconds;
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link WidgetsTemplate#widgets() widgets} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgets (must not contain nulls)
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetsTemplate withWidgets(Iterable<? extends WidgetElement> value) {
    // Reference check only. A different list with equal contents still produces a new instance.
    if (this.widgets == value) return this;
    List<WidgetElement> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableWidgetsTemplate(
        newValue,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }
  
  /**
   * Copy the current immutable object with elements that replace the content of {@link WidgetsTemplate#widgets() widgets}.
   * @param elements The elements to set (must not contain nulls)
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWidgetsTemplate withWidgets(WidgetElement... elements) {
    // The varargs form has no identity shortcut. It always copies and always returns a new
    // instance.
    List<WidgetElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableWidgetsTemplate(
        newValue,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link WidgetsTemplate#onCreated() onCreated} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onCreated (must not contain nulls)
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetsTemplate withOnCreated(Iterable<? extends Method> value) {
    if (this.onCreated == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableWidgetsTemplate(
        this.widgets,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }
  
  /**
   * Copy the current immutable object with elements that replace the content of {@link WidgetsTemplate#onCreated() onCreated}.
   * @param elements The elements to set (must not contain nulls)
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWidgetsTemplate withOnCreated(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableWidgetsTemplate(
        this.widgets,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link WidgetsTemplate#onBound() onBound} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onBound (must not contain nulls)
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetsTemplate withOnBound(Iterable<? extends Method> value) {
    if (this.onBound == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableWidgetsTemplate(
        this.widgets,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }
  
  /**
   * Copy the current immutable object with elements that replace the content of {@link WidgetsTemplate#onBound() onBound}.
   * @param elements The elements to set (must not contain nulls)
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWidgetsTemplate withOnBound(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableWidgetsTemplate(
        this.widgets,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link WidgetsTemplate#onViewed() onViewed} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onViewed (must not contain nulls)
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetsTemplate withOnViewed(Iterable<? extends Method> value) {
    if (this.onViewed == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableWidgetsTemplate(
        this.widgets,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }
  
  /**
   * Copy the current immutable object with elements that replace the content of {@link WidgetsTemplate#onViewed() onViewed}.
   * @param elements The elements to set (must not contain nulls)
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWidgetsTemplate withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableWidgetsTemplate(
        this.widgets,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link WidgetsTemplate#launchMode() launchMode} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for launchMode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetsTemplate withLaunchMode(TemplateLaunchMode value) {
    // Checked by reference before the null check. Passing null when the current value is non-null
    // reaches requireNonNull and throws.
    if (this.launchMode == value) return this;
    TemplateLaunchMode newValue = requireNonNull(value, "launchMode");
    return new ImmutableWidgetsTemplate(
        this.widgets,
        this.onCreated,
        this.onBound,
        this.onViewed,
        newValue,
        this.cacheSeconds);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link WidgetsTemplate#cacheSeconds() cacheSeconds} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cacheSeconds
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWidgetsTemplate withCacheSeconds(Long value) {
    // Value equality, not identity, so a boxed Long with the same number returns this. A null
    // argument makes equals return false, and requireNonNull then throws.
    if (this.cacheSeconds.equals(value)) return this;
    Long newValue = requireNonNull(value, "cacheSeconds");
    return new ImmutableWidgetsTemplate(
        this.widgets,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        newValue);
  }
  
  /**
   * This instance is equal to all instances of {@code ImmutableWidgetsTemplate} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableWidgetsTemplate
        && equalTo((ImmutableWidgetsTemplate) another);
  }
  
  private boolean equalTo(ImmutableWidgetsTemplate another) {
    // Every field is dereferenced without a null guard. This relies on construction guaranteeing
    // that all six attributes are non-null.
    return widgets.equals(another.widgets)
        && onCreated.equals(another.onCreated)
        && onBound.equals(another.onBound)
        && onViewed.equals(another.onViewed)
        && launchMode.equals(another.launchMode)
        && cacheSeconds.equals(another.cacheSeconds);
  }
  
  /**
   * Computes a hash code from attributes: {@code widgets}, {@code onCreated}, {@code onBound}, {@code onViewed}, {@code launchMode}, {@code cacheSeconds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts from 5381 and folds each attribute with h * 33 + value, written as h += (h << 5) +
    // value. Field order matters, and overflow wraps silently as int arithmetic.
    int h = 5381;
    h += (h << 5) + widgets.hashCode();
    h += (h << 5) + onCreated.hashCode();
    h += (h << 5) + onBound.hashCode();
    h += (h << 5) + onViewed.hashCode();
    h += (h << 5) + launchMode.hashCode();
    h += (h << 5) + cacheSeconds.hashCode();
    return h;
  }
  
  /**
   * Prints the immutable value {@code WidgetsTemplate} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "WidgetsTemplate{"
        + "widgets=" + widgets
        + ", onCreated=" + onCreated
        + ", onBound=" + onBound
        + ", onViewed=" + onViewed
        + ", launchMode=" + launchMode
        + ", cacheSeconds=" + cacheSeconds
        + "}";
  }
  
  /**
   * Creates an immutable copy of a {@link WidgetsTemplate} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy, may not be {@code null}.
   * @return A copied immutable WidgetsTemplate instance
   */
  public static ImmutableWidgetsTemplate copyOf(WidgetsTemplate instance) {
    // Already-immutable instances are returned unchanged rather than copied. Any other
    // implementation is read through its accessors by the builder.
    if (instance instanceof ImmutableWidgetsTemplate) {
      return (ImmutableWidgetsTemplate) instance;
    }
    return ImmutableWidgetsTemplate.builder()
        .from(instance)
        .build();
  }
  
  /**
   * Creates a builder for {@link ImmutableWidgetsTemplate ImmutableWidgetsTemplate}.
   * @return A new ImmutableWidgetsTemplate builder
   */
  public static ImmutableWidgetsTemplate.Builder builder() {
    return new ImmutableWidgetsTemplate.Builder();
  }
  
  /**
   * Builds instances of type {@link ImmutableWidgetsTemplate ImmutableWidgetsTemplate}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long OPT_BIT_WIDGETS = 0x1L;
    private static final long OPT_BIT_ON_CREATED = 0x2L;
    private static final long OPT_BIT_ON_BOUND = 0x4L;
    private static final long OPT_BIT_ON_VIEWED = 0x8L;
    /**
     * One bit per list attribute records that the caller set it, even to an empty list. launchMode
     * and cacheSeconds use null for "not set" instead.
     */
    private long optBits;
    
    private List<WidgetElement> widgets = new ArrayList<WidgetElement>();
    private List<Method> onCreated = new ArrayList<Method>();
    private List<Method> onBound = new ArrayList<Method>();
    private List<Method> onViewed = new ArrayList<Method>();
    private TemplateLaunchMode launchMode;
    private Long cacheSeconds;
    
    private Builder() {
    }
    
    /**
     * Fill a builder with attribute values from the provided {@code Template} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Template instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }
    
    /**
     * Fill a builder with attribute values from the provided {@code WidgetsTemplate} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetsTemplate instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }
    
    /**
     * A WidgetsTemplate is also checked against Template, so both blocks run for it. Lists are
     * appended to what the builder already holds, while launchMode and cacheSeconds are
     * overwritten. A null launchMode or cacheSeconds from the source throws.
     */
    private void from(Object object) {
      if (object instanceof WidgetsTemplate) {
        WidgetsTemplate instance = (WidgetsTemplate) object;
        addAllWidgets(instance.widgets());
      }
      if (object instanceof Template) {
        Template instance = (Template) object;
        addAllOnBound(instance.onBound());
        launchMode(instance.launchMode());
        addAllOnViewed(instance.onViewed());
        addAllOnCreated(instance.onCreated());
        cacheSeconds(instance.cacheSeconds());
      }
    }
    
    /**
     * Adds one element to {@link WidgetsTemplate#widgets() widgets} list.
     * @param element A widgets element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addWidgets(WidgetElement element) {
      this.widgets.add(requireNonNull(element, "widgets element"));
      optBits |= OPT_BIT_WIDGETS;
      return this;
    }
    
    /**
     * Adds elements to {@link WidgetsTemplate#widgets() widgets} list.
     * @param elements An array of widgets elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addWidgets(WidgetElement... elements) {
      // Elements are added one by one, so a null partway through leaves the earlier elements in
      // the list. The set bit is then not updated.
      for (WidgetElement element : elements) {
        this.widgets.add(requireNonNull(element, "widgets element"));
      }
      optBits |= OPT_BIT_WIDGETS;
      return this;
    }
    
    private boolean widgetsIsSet() {
      return (optBits & OPT_BIT_WIDGETS) != 0;
    }
    
    /**
     * Sets or replaces all elements for {@link WidgetsTemplate#widgets() widgets} list.
     * @param elements An iterable of widgets elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgets")
    public final Builder widgets(Iterable<? extends WidgetElement> elements) {
      // The list is cleared first, so this replaces the contents. The set bit stays on even if
      // elements is empty, which keeps the superclass default from applying.
      this.widgets.clear();
      return addAllWidgets(elements);
    }
    
    /**
     * Adds elements to {@link WidgetsTemplate#widgets() widgets} list.
     * @param elements An iterable of widgets elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllWidgets(Iterable<? extends WidgetElement> elements) {
      for (WidgetElement element : elements) {
        this.widgets.add(requireNonNull(element, "widgets element"));
      }
      optBits |= OPT_BIT_WIDGETS;
      return this;
    }
    
    /**
     * Adds one element to {@link WidgetsTemplate#onCreated() onCreated} list.
     * @param element A onCreated element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCreated(Method element) {
      this.onCreated.add(requireNonNull(element, "onCreated element"));
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }
    
    /**
     * Adds elements to {@link WidgetsTemplate#onCreated() onCreated} list.
     * @param elements An array of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCreated(Method... elements) {
      for (Method element : elements) {
        this.onCreated.add(requireNonNull(element, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }
    
    private boolean onCreatedIsSet() {
      return (optBits & OPT_BIT_ON_CREATED) != 0;
    }
    
    /**
     * Sets or replaces all elements for {@link WidgetsTemplate#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onCreated")
    public final Builder onCreated(Iterable<? extends Method> elements) {
      this.onCreated.clear();
      return addAllOnCreated(elements);
    }
    
    /**
     * Adds elements to {@link WidgetsTemplate#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnCreated(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onCreated.add(requireNonNull(element, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }
    
    /**
     * Adds one element to {@link WidgetsTemplate#onBound() onBound} list.
     * @param element A onBound element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnBound(Method element) {
      this.onBound.add(requireNonNull(element, "onBound element"));
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }
    
    /**
     * Adds elements to {@link WidgetsTemplate#onBound() onBound} list.
     * @param elements An array of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnBound(Method... elements) {
      for (Method element : elements) {
        this.onBound.add(requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }
    
    private boolean onBoundIsSet() {
      return (optBits & OPT_BIT_ON_BOUND) != 0;
    }
    
    /**
     * Sets or replaces all elements for {@link WidgetsTemplate#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onBound")
    public final Builder onBound(Iterable<? extends Method> elements) {
      this.onBound.clear();
      return addAllOnBound(elements);
    }
    
    /**
     * Adds elements to {@link WidgetsTemplate#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnBound(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onBound.add(requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }
    
    /**
     * Adds one element to {@link WidgetsTemplate#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }
    
    /**
     * Adds elements to {@link WidgetsTemplate#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }
    
    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }
    
    /**
     * Sets or replaces all elements for {@link WidgetsTemplate#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }
    
    /**
     * Adds elements to {@link WidgetsTemplate#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }
    
    /**
     * Initializes the value for the {@link WidgetsTemplate#launchMode() launchMode} attribute.
     * @param launchMode The value for launchMode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("launchMode")
    public final Builder launchMode(TemplateLaunchMode launchMode) {
      // The builder rejects null eagerly. Leaving the setter uncalled is the only way to fall back
      // to the default.
      this.launchMode = requireNonNull(launchMode, "launchMode");
      return this;
    }
    
    /**
     * Initializes the value for the {@link WidgetsTemplate#cacheSeconds() cacheSeconds} attribute.
     * @param cacheSeconds The value for cacheSeconds 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cacheSeconds")
    public final Builder cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = requireNonNull(cacheSeconds, "cacheSeconds");
      return this;
    }
    
    /**
     * Builds a new {@link ImmutableWidgetsTemplate ImmutableWidgetsTemplate}.
     * @return An immutable instance of WidgetsTemplate
     */
    public ImmutableWidgetsTemplate build() {
      return new ImmutableWidgetsTemplate(this);
    }
  }
  
  /**
   * Data structure used to read an immutable object from its JSON representation.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends WidgetsTemplate {
    /**
     * Jackson fills these through the setters. The IsSet flags tell a field that was absent from
     * the JSON apart from one given as an empty list, so absent fields still get superclass
     * defaults.
     */
    List<Method> onCreated = Collections.emptyList();
    List<WidgetElement> widgets = Collections.emptyList();
    List<Method> onBound = Collections.emptyList();
    List<Method> onViewed = Collections.emptyList();
    TemplateLaunchMode launchMode;
    Long cacheSeconds;
    boolean onBoundIsSet;
    boolean onCreatedIsSet;
    boolean widgetsIsSet;
    boolean onViewedIsSet;
    
    Json() {
    }
    
    @JsonProperty("onCreated")
    public void setOnCreated(List<Method> onCreated) {
      this.onCreated = onCreated;
      this.onCreatedIsSet = onCreated != null;
    }
    
    @JsonProperty("widgets")
    public void setWidgets(List<WidgetElement> widgets) {
      this.widgets = widgets;
      this.widgetsIsSet = widgets != null;
    }
    
    @JsonProperty("onBound")
    public void setOnBound(List<Method> onBound) {
      this.onBound = onBound;
      this.onBoundIsSet = onBound != null;
    }
    
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
    
    @JsonProperty("launchMode")
    public void setLaunchMode(TemplateLaunchMode launchMode) {
      // An explicit JSON null is indistinguishable from an absent key here. Both leave launchMode
      // to the superclass default.
      this.launchMode = launchMode;
    }
    
    @JsonProperty("cacheSeconds")
    public void setCacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
    }
    
    @Override
    public List<WidgetElement> widgets() { throw new UnsupportedOperationException(); } // Should not be called on Json

    @Override
    public List<Method> onCreated() { throw new UnsupportedOperationException(); } // Should not be called on Json

    @Override
    public List<Method> onBound() { throw new UnsupportedOperationException(); } // Should not be called on Json

    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); } // Should not be called on Json

    @Override
    public TemplateLaunchMode launchMode() { throw new UnsupportedOperationException(); } // Should not be called on Json

    @Override
    public Long cacheSeconds() { throw new UnsupportedOperationException(); } // Should not be called on Json

  }
  
  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableWidgetsTemplate fromJson(Json json) {
    Builder builder = ImmutableWidgetsTemplate.builder();
    // A JSON list holding a null element fails here with a NullPointerException naming the
    // attribute element.
    if (json.widgetsIsSet) {
      builder.widgets(json.widgets);
    }
    if (json.onCreatedIsSet) {
      builder.onCreated(json.onCreated);
    }
    if (json.onBoundIsSet) {
      builder.onBound(json.onBound);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    if (json.launchMode != null) {
      builder.launchMode(json.launchMode);
    }
    if (json.cacheSeconds != null) {
      builder.cacheSeconds(json.cacheSeconds);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    // An empty Collection returns the shared immutable empty list without iterating. Other
    // Iterables are always walked.
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      // skipNulls is tested before checkNulls, so with both true nulls are dropped silently rather
      // than rejected.
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 get compact immutable lists whatever clone is. With clone false the given list
   * is wrapped, not copied, so the caller must not keep and mutate it.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // The list is trimmed so the wrapped array holds no spare capacity for the life of the
        // immutable instance.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
