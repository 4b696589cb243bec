package Watch.ListTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateLaunchMode;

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
import java.util.Objects;

// CHECKSTYLE:OFF
public final class ImmutableListTemplate
        extends ListTemplate {
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Holds values while the constructor runs and is set to null once the final fields are filled.
   * Until then the accessors read through it, so a superclass default that calls another accessor
   * gets a resolved value rather than a still-null field. It is transient, so it is never
   * serialized, and volatile, so the null written at the end of construction is seen by other
   * threads.
   */
  private transient volatile ImmutableListTemplate.InitShim initShim = new ImmutableListTemplate.InitShim();

  /**
   * Builder values are pushed into the shim first and only then read back. This order lets a
   * superclass default for an unset attribute see every attribute the builder did set. A list the
   * builder never touched stays unresolved in the shim, so its superclass default is used; a list
   * the caller set explicitly, even to empty, wins over that default.
   */
  private ImmutableListTemplate(ImmutableListTemplate.Builder builder) {
    this.title = builder.title;
    if (builder.overflowItemsIsSet()) {
      // The builder list is cloned here because the builder can still be changed after build();
      // without the copy, later builder calls would change this instance.
      initShim.overflowItems(ImmutableListTemplate.createUnmodifiableList(true, builder.overflowItems));
    }
    if (builder.widgetsIsSet()) {
      initShim.widgets(ImmutableListTemplate.createUnmodifiableList(true, builder.widgets));
    }
    if (builder.onEndOfWidgetsReachedIsSet()) {
      initShim.onEndOfWidgetsReached(ImmutableListTemplate.createUnmodifiableList(true, builder.onEndOfWidgetsReached));
    }
    if (builder.onCreatedIsSet()) {
      initShim.onCreated(ImmutableListTemplate.createUnmodifiableList(true, builder.onCreated));
    }
    if (builder.onBoundIsSet()) {
      initShim.onBound(ImmutableListTemplate.createUnmodifiableList(true, builder.onBound));
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(ImmutableListTemplate.createUnmodifiableList(true, builder.onViewed));
    }
    // A null launchMode means it was never set, so the shim falls back to the superclass default.
    // That default must not be null, or launchMode() throws a NullPointerException during
    // construction.
    if (builder.launchMode != null) {
      initShim.launchMode(builder.launchMode);
    }
    // As with launchMode, an unset cacheSeconds takes the superclass default, which must be
    // non-null.
    if (builder.cacheSeconds != null) {
      initShim.cacheSeconds(builder.cacheSeconds);
    }
    // Reading each attribute through the shim resolves any defaults still pending. A default that
    // refers back to itself, directly or through another attribute, throws IllegalStateException
    // here instead of looping.
    this.overflowItems = this.initShim.overflowItems();
    this.widgets = this.initShim.widgets();
    this.onEndOfWidgetsReached = this.initShim.onEndOfWidgetsReached();
    this.onCreated = this.initShim.onCreated();
    this.onBound = this.initShim.onBound();
    this.onViewed = this.initShim.onViewed();
    this.launchMode = this.initShim.launchMode();
    this.cacheSeconds = this.initShim.cacheSeconds();
    // After this point every accessor reads the final fields, and the shim and its build stages
    // can be collected.
    this.initShim = null;
  }

  /**
   * Used by the with* copy methods. It assumes every argument is already checked and unmodifiable,
   * so it does no copying and no null checks except those its callers perform.
   */
  private ImmutableListTemplate(
      String title,
      List<ListItemElement> overflowItems,
      List<WidgetElement> widgets,
      List<Method> onEndOfWidgetsReached,
      List<Method> onCreated,
      List<Method> onBound,
      List<Method> onViewed,
      TemplateLaunchMode launchMode,
      Long cacheSeconds) {
    this.title = title;
    this.overflowItems = overflowItems;
    this.widgets = widgets;
    this.onEndOfWidgetsReached = onEndOfWidgetsReached;
    this.onCreated = onCreated;
    this.onBound = onBound;
    this.onViewed = onViewed;
    this.launchMode = launchMode;
    this.cacheSeconds = cacheSeconds;
    this.initShim = null;
  }

  /**
   * Tracks one build stage per attribute. STAGE_UNINITIALIZED (0, the int default) means the value
   * is not resolved yet. STAGE_INITIALIZING (-1) means its default is being computed right now.
   * STAGE_INITIALIZED (1) means the value is ready. Meeting -1 again while resolving means the
   * defaults form a cycle.
   */
  private final class InitShim {
    private int overflowItemsBuildStage;
    private List<ListItemElement> overflowItems;

    List<ListItemElement> overflowItems() {
      int stage = overflowItemsBuildStage;
      // Re-entering while this attribute is still being computed can only happen through a cyclic
      // default, so it fails rather than returning the null field.
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        overflowItemsBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied, rejecting null elements. Because the copy is fresh,
        // createUnmodifiableList may wrap it without cloning it again.
        this.overflowItems = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(ImmutableListTemplate.super.overflowItems(), true, false));
        overflowItemsBuildStage = STAGE_INITIALIZED;
      }
      return this.overflowItems;
    }

    /**
     * An explicitly set value skips the superclass default entirely.
     */
    void overflowItems(List<ListItemElement> overflowItems) {
      this.overflowItems = overflowItems;
      overflowItemsBuildStage = STAGE_INITIALIZED;
    }

    private int widgetsBuildStage;
    private List<WidgetElement> widgets;

    List<WidgetElement> widgets() {
      int stage = widgetsBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        widgetsBuildStage = STAGE_INITIALIZING;
        this.widgets = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(ImmutableListTemplate.super.widgets(), true, false));
        widgetsBuildStage = STAGE_INITIALIZED;
      }
      return this.widgets;
    }

    void widgets(List<WidgetElement> widgets) {
      this.widgets = widgets;
      widgetsBuildStage = STAGE_INITIALIZED;
    }

    private int onEndOfWidgetsReachedBuildStage;
    private List<Method> onEndOfWidgetsReached;

    List<Method> onEndOfWidgetsReached() {
      int stage = onEndOfWidgetsReachedBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onEndOfWidgetsReachedBuildStage = STAGE_INITIALIZING;
        this.onEndOfWidgetsReached = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(ImmutableListTemplate.super.onEndOfWidgetsReached(), true, false));
        onEndOfWidgetsReachedBuildStage = STAGE_INITIALIZED;
      }
      return this.onEndOfWidgetsReached;
    }

    void onEndOfWidgetsReached(List<Method> onEndOfWidgetsReached) {
      this.onEndOfWidgetsReached = onEndOfWidgetsReached;
      onEndOfWidgetsReachedBuildStage = STAGE_INITIALIZED;
    }

    private int onCreatedBuildStage;
    private List<Method> onCreated;

    List<Method> onCreated() {
      int stage = onCreatedBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onCreatedBuildStage = STAGE_INITIALIZING;
        this.onCreated = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(ImmutableListTemplate.super.onCreated(), true, false));
        onCreatedBuildStage = STAGE_INITIALIZED;
      }
      return this.onCreated;
    }

    void onCreated(List<Method> onCreated) {
      this.onCreated = onCreated;
      onCreatedBuildStage = STAGE_INITIALIZED;
    }

    private int onBoundBuildStage;
    private List<Method> onBound;

    List<Method> onBound() {
      int stage = onBoundBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onBoundBuildStage = STAGE_INITIALIZING;
        this.onBound = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(ImmutableListTemplate.super.onBound(), true, false));
        onBoundBuildStage = STAGE_INITIALIZED;
      }
      return this.onBound;
    }

    void onBound(List<Method> onBound) {
      this.onBound = onBound;
      onBoundBuildStage = STAGE_INITIALIZED;
    }

    private int onViewedBuildStage;
    private List<Method> onViewed;

    List<Method> onViewed() {
      int stage = onViewedBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(ImmutableListTemplate.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    private int launchModeBuildStage;
    private TemplateLaunchMode launchMode;

    TemplateLaunchMode launchMode() {
      int stage = launchModeBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        launchModeBuildStage = STAGE_INITIALIZING;
        // A default that returns null is rejected with a NullPointerException naming the
        // attribute, so the final field can never be null.
        this.launchMode = ImmutableListTemplate.requireNonNull(ImmutableListTemplate.super.launchMode(), "launchMode");
        launchModeBuildStage = STAGE_INITIALIZED;
      }
      return this.launchMode;
    }

    void launchMode(TemplateLaunchMode launchMode) {
      this.launchMode = launchMode;
      launchModeBuildStage = STAGE_INITIALIZED;
    }

    private int cacheSecondsBuildStage;
    private Long cacheSeconds;

    Long cacheSeconds() {
      int stage = cacheSecondsBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        cacheSecondsBuildStage = STAGE_INITIALIZING;
        // The same non-null rule applies to the default for cacheSeconds. equals, hashCode and
        // withCacheSeconds depend on it.
        this.cacheSeconds = ImmutableListTemplate.requireNonNull(ImmutableListTemplate.super.cacheSeconds(), "cacheSeconds");
        cacheSecondsBuildStage = STAGE_INITIALIZED;
      }
      return this.cacheSeconds;
    }

    void cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
      cacheSecondsBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute that is mid-initialization, so the message names the whole cycle. For
     * example, it might read "...form cycle[widgets, launchMode]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (overflowItemsBuildStage == STAGE_INITIALIZING) attributes.add("overflowItems");
      if (widgetsBuildStage == STAGE_INITIALIZING) attributes.add("widgets");
      if (onEndOfWidgetsReachedBuildStage == STAGE_INITIALIZING) attributes.add("onEndOfWidgetsReached");
      if (onCreatedBuildStage == STAGE_INITIALIZING) attributes.add("onCreated");
      if (onBoundBuildStage == STAGE_INITIALIZING) attributes.add("onBound");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      if (launchModeBuildStage == STAGE_INITIALIZING) attributes.add("launchMode");
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) attributes.add("cacheSeconds");
      return "Cannot build ListTemplate, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * The overflow items of the list template.
   */
  private final List<ListItemElement> overflowItems;

  /**
   * The widgets displayed by the list template.
   */
  private final List<WidgetElement> widgets;

  /**
   * The methods invoked when the end of the widgets has been reached.
   */
  private final List<Method> onEndOfWidgetsReached;

  /**
   * The methods invoked when the template is created.
   */
  private final List<Method> onCreated;

  /**
   * The methods invoked when the template has been bound.
   */
  private final List<Method> onBound;

  /**
   * The methods invoked when the template is viewed.
   */
  private final List<Method> onViewed;

  /**
   * The template launch behavior.
   */
  private final TemplateLaunchMode launchMode;

  /**
   * The number of seconds the template may be cached.
   */
  private final Long cacheSeconds;

  /**
   * The headline title of the list template.
   */
  private final String title;

  /**
   * @return The overflow items
   */
  @Override
  @JsonProperty("overflowItems")
  public List<ListItemElement> overflowItems() {
    // A local copy of the volatile field is read once, so the null check and the call use the same
    // reference.
    ImmutableListTemplate.InitShim shim = this.initShim;
    return shim != null
        ? shim.overflowItems()
        : this.overflowItems;
  }

  /**
   * @return The widgets
   */
  @Override
  @JsonProperty("widgets")
  public List<WidgetElement> widgets() {
    ImmutableListTemplate.InitShim shim = this.initShim;
    return shim != null
        ? shim.widgets()
        : this.widgets;
  }

  /**
   * @return The methods invoked when the end of the widgets has been reached
   */
  @Override
  @JsonProperty("onEndOfWidgetsReached")
  public List<Method> onEndOfWidgetsReached() {
    ImmutableListTemplate.InitShim shim = this.initShim;
    return shim != null
        ? shim.onEndOfWidgetsReached()
        : this.onEndOfWidgetsReached;
  }

  /**
   * @return The methods invoked when the template is created
   */
  @Override
  @JsonProperty("onCreated")
  public List<Method> onCreated() {
    ImmutableListTemplate.InitShim shim = this.initShim;
    return shim != null
        ? shim.onCreated()
        : this.onCreated;
  }

  /**
   * @return The methods invoked when the template has been bound
   */
  @Override
  @JsonProperty("onBound")
  public List<Method> onBound() {
    ImmutableListTemplate.InitShim shim = this.initShim;
    return shim != null
        ? shim.onBound()
        : this.onBound;
  }

  /**
   * @return The methods invoked when the template is viewed
   */
  @Override
  @JsonProperty("onViewed")
  public List<Method> onViewed() {
    ImmutableListTemplate.InitShim shim = this.initShim;
    return shim != null
        ? shim.onViewed()
        : this.onViewed;
  }

  /**
   * The template launch behavior.
   */
  @Override
  @JsonProperty("launchMode")
  public TemplateLaunchMode launchMode() {
    ImmutableListTemplate.InitShim shim = this.initShim;
    return shim != null
        ? shim.launchMode()
        : this.launchMode;
  }

  /**
   * @return The number of seconds the template may be cached
   */
  @Override
  @JsonProperty("cacheSeconds")
  public Long cacheSeconds() {
    ImmutableListTemplate.InitShim shim = this.initShim;
    return shim != null
        ? shim.cacheSeconds()
        : this.cacheSeconds;
  }

  /**
   * The headline title of the list template.
   */
  @Override
  @JsonProperty("title")
  public String title() {
    // title has no shim entry because it has no superclass default. It may be null.
    return this.title;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableListTemplate} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableListTemplate
        && equalTo((ImmutableListTemplate) another);
  }

  /**
   * Only title can be null. Every other field is filled with a non-null value at construction, so
   * it is compared directly.
   */
  private boolean equalTo(ImmutableListTemplate another) {
    return equals(title, another.title)
        && overflowItems.equals(another.overflowItems)
        && widgets.equals(another.widgets)
        && onEndOfWidgetsReached.equals(another.onEndOfWidgetsReached)
        && onCreated.equals(another.onCreated)
        && onBound.equals(another.onBound)
        && onViewed.equals(another.onViewed)
        && launchMode.equals(another.launchMode)
        && cacheSeconds.equals(another.cacheSeconds);
  }

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code title}, {@code overflowItems}, {@code widgets}, 
   * {@code onEndOfWidgetsReached}, {@code onCreated}, {@code onBound}, {@code onViewed}, {@code launchMode}, {@code cacheSeconds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + value, because (h << 5) + h is h * 32 + h. Starting from
    // 5381, the first step gives 5381 * 33 + hash(title), which is 177573 when title is null. int
    // overflow wraps around silently, which is harmless for a hash.
    int h = 5381;
    h += (h << 5) + hashCode(title);
    h += (h << 5) + overflowItems.hashCode();
    h += (h << 5) + widgets.hashCode();
    h += (h << 5) + onEndOfWidgetsReached.hashCode();
    h += (h << 5) + onCreated.hashCode();
    h += (h << 5) + onBound.hashCode();
    h += (h << 5) + onViewed.hashCode();
    h += (h << 5) + launchMode.hashCode();
    h += (h << 5) + cacheSeconds.hashCode();
    return h;
  }

  private static int hashCode(Object a) {
    return a != null ? a.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code ListTemplate} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Reads the fields directly. This is only correct after construction, when the shim is gone.
    return "ListTemplate"
        + "{"
        + "title=" + title
        + ", overflowItems=" + overflowItems
        + ", widgets=" + widgets
        + ", onEndOfWidgetsReached=" + onEndOfWidgetsReached
        + ", onCreated=" + onCreated
        + ", onBound=" + onBound
        + ", onViewed=" + onViewed
        + ", launchMode=" + launchMode
        + ", cacheSeconds=" + cacheSeconds
        + "}";
  }

  /**
   * Builds an instance from the values bound by Jackson.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableListTemplate fromJson(ImmutableListTemplate.Json json) {
    // Only values present in the JSON reach the builder. Absent lists keep their isSet flag false,
    // and absent or null launchMode and cacheSeconds are skipped, so in all these cases the
    // superclass defaults apply.
    ImmutableListTemplate.Builder builder = ImmutableListTemplate.builder();
    if (json.title != null) {
      builder.title(json.title);
    }
    // A list given in the JSON, even an empty one, counts as set and overrides the default. A JSON
    // null leaves the flag unset.
    if (json.overflowItemsIsSet) {
      builder.overflowItems(json.overflowItems);
    }
    if (json.widgetsIsSet) {
      builder.widgets(json.widgets);
    }
    if (json.onEndOfWidgetsReachedIsSet) {
      builder.onEndOfWidgetsReached(json.onEndOfWidgetsReached);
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

  /**
   * Creates an immutable copy of a {@link ListTemplate} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ListTemplate instance
   */
  public static ImmutableListTemplate copyOf(ListTemplate instance) {
    // An existing instance is returned as it is, with no copy. This works only because every field
    // is final and every list is unmodifiable.
    if (instance instanceof ImmutableListTemplate) {
      return (ImmutableListTemplate) instance;
    }
    return ImmutableListTemplate.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableListTemplate ImmutableListTemplate}.
   * @return A new ImmutableListTemplate builder
   */
  public static ImmutableListTemplate.Builder builder() {
    return new ImmutableListTemplate.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableListTemplate ImmutableListTemplate}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per list attribute records whether the caller touched it. An empty list alone cannot
     * tell "never set" apart from "set to empty", and the constructor needs that difference to
     * decide whether the superclass default applies.
     */
    private static final long OPT_BIT_OVERFLOW_ITEMS = 0x1L;
    private static final long OPT_BIT_WIDGETS = 0x2L;
    private static final long OPT_BIT_ON_END_OF_WIDGETS_REACHED = 0x4L;
    private static final long OPT_BIT_ON_CREATED = 0x8L;
    private static final long OPT_BIT_ON_BOUND = 0x10L;
    private static final long OPT_BIT_ON_VIEWED = 0x20L;
    private long optBits;

    private List<ListItemElement> overflowItems = new ArrayList<ListItemElement>();
    private List<WidgetElement> widgets = new ArrayList<WidgetElement>();
    private List<Method> onEndOfWidgetsReached = new ArrayList<Method>();
    private List<Method> onCreated = new ArrayList<Method>();
    private List<Method> onBound = new ArrayList<Method>();
    private List<Method> onViewed = new ArrayList<Method>();
    private TemplateLaunchMode launchMode;
    private Long cacheSeconds;
    private String title;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Template} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder from(Template instance) {
      ImmutableListTemplate.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ListTemplate} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder from(ListTemplate instance) {
      ImmutableListTemplate.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Copies the values of a {@code Template} and/or {@code ListTemplate} instance into this builder.
     * List values are appended to the ones already present; a null title is not copied.
     * @param object The instance from which to copy values
     */
    private void from(Object object) {
      // Both checks run, so an object that is both a Template and a ListTemplate contributes every
      // attribute. Lists are appended, not replaced, so calling from twice duplicates list
      // elements. launchMode and cacheSeconds go through setters that reject null, so a source
      // returning null for either throws.
      if (object instanceof Template) {
        Template instance = (Template) object;
        addAllOnBound(instance.onBound());
        launchMode(instance.launchMode());
        addAllOnViewed(instance.onViewed());
        addAllOnCreated(instance.onCreated());
        cacheSeconds(instance.cacheSeconds());
      }
      if (object instanceof ListTemplate) {
        ListTemplate instance = (ListTemplate) object;
        String titleValue = instance.title();
        // A null title is skipped, so it never erases a title set earlier on this builder.
        if (titleValue != null) {
          title(titleValue);
        }
        addAllWidgets(instance.widgets());
        addAllOverflowItems(instance.overflowItems());
        addAllOnEndOfWidgetsReached(instance.onEndOfWidgetsReached());
      }
    }

    /**
     * Adds one element to {@link ListTemplate#overflowItems() overflowItems} list.
     * @param element A overflowItems element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addOverflowItems(ListItemElement element) {
      // Null elements are rejected at once with the attribute name in the message, so the final
      // list never contains null.
      this.overflowItems.add(ImmutableListTemplate.requireNonNull(element, "overflowItems element"));
      optBits |= OPT_BIT_OVERFLOW_ITEMS;
      return this;
    }

    /**
     * Adds elements to {@link ListTemplate#overflowItems() overflowItems} list.
     * @param elements An array of overflowItems elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addOverflowItems(ListItemElement... elements) {
      for (ListItemElement element : elements) {
        this.overflowItems.add(ImmutableListTemplate.requireNonNull(element, "overflowItems element"));
      }
      // The bit is set even for an empty array, so addOverflowItems() with no arguments still
      // marks the list as explicitly empty.
      optBits |= OPT_BIT_OVERFLOW_ITEMS;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ListTemplate#overflowItems() overflowItems} list.
     * @param overflowItems An iterable of overflowItems elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("overflowItems")
    public final ImmutableListTemplate.Builder overflowItems(Iterable<? extends ListItemElement> overflowItems) {
      // The old contents are cleared before the new elements are checked. If the iterable is null
      // or contains null, the builder is left with the list cleared or only partly filled.
      this.overflowItems.clear();
      return addAllOverflowItems(overflowItems);
    }

    /**
     * Adds elements to {@link ListTemplate#overflowItems() overflowItems} list.
     * @param elements An iterable of overflowItems elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addAllOverflowItems(Iterable<? extends ListItemElement> elements) {
      for (ListItemElement element : elements) {
        this.overflowItems.add(ImmutableListTemplate.requireNonNull(element, "overflowItems element"));
      }
      optBits |= OPT_BIT_OVERFLOW_ITEMS;
      return this;
    }

    /**
     * Adds one element to {@link ListTemplate#widgets() widgets} list.
     * @param element A widgets element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addWidgets(WidgetElement element) {
      this.widgets.add(ImmutableListTemplate.requireNonNull(element, "widgets element"));
      optBits |= OPT_BIT_WIDGETS;
      return this;
    }

    /**
     * Adds elements to {@link ListTemplate#widgets() widgets} list.
     * @param elements An array of widgets elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addWidgets(WidgetElement... elements) {
      for (WidgetElement element : elements) {
        this.widgets.add(ImmutableListTemplate.requireNonNull(element, "widgets element"));
      }
      optBits |= OPT_BIT_WIDGETS;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ListTemplate#widgets() widgets} list.
     * @param widgets An iterable of widgets elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgets")
    public final ImmutableListTemplate.Builder widgets(Iterable<? extends WidgetElement> widgets) {
      this.widgets.clear();
      return addAllWidgets(widgets);
    }

    /**
     * Adds elements to {@link ListTemplate#widgets() widgets} list.
     * @param elements An iterable of widgets elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addAllWidgets(Iterable<? extends WidgetElement> elements) {
      for (WidgetElement element : elements) {
        this.widgets.add(ImmutableListTemplate.requireNonNull(element, "widgets element"));
      }
      optBits |= OPT_BIT_WIDGETS;
      return this;
    }

    /**
     * Adds one element to {@link ListTemplate#onEndOfWidgetsReached() onEndOfWidgetsReached} list.
     * @param element A onEndOfWidgetsReached element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addOnEndOfWidgetsReached(Method element) {
      this.onEndOfWidgetsReached.add(ImmutableListTemplate.requireNonNull(element, "onEndOfWidgetsReached element"));
      optBits |= OPT_BIT_ON_END_OF_WIDGETS_REACHED;
      return this;
    }

    /**
     * Adds elements to {@link ListTemplate#onEndOfWidgetsReached() onEndOfWidgetsReached} list.
     * @param elements An array of onEndOfWidgetsReached elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addOnEndOfWidgetsReached(Method... elements) {
      for (Method element : elements) {
        this.onEndOfWidgetsReached.add(ImmutableListTemplate.requireNonNull(element, "onEndOfWidgetsReached element"));
      }
      optBits |= OPT_BIT_ON_END_OF_WIDGETS_REACHED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ListTemplate#onEndOfWidgetsReached() onEndOfWidgetsReached} list.
     * @param onEndOfWidgetsReached An iterable of onEndOfWidgetsReached elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEndOfWidgetsReached")
    public final ImmutableListTemplate.Builder onEndOfWidgetsReached(Iterable<? extends Method> onEndOfWidgetsReached) {
      this.onEndOfWidgetsReached.clear();
      return addAllOnEndOfWidgetsReached(onEndOfWidgetsReached);
    }

    /**
     * Adds elements to {@link ListTemplate#onEndOfWidgetsReached() onEndOfWidgetsReached} list.
     * @param elements An iterable of onEndOfWidgetsReached elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addAllOnEndOfWidgetsReached(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEndOfWidgetsReached.add(ImmutableListTemplate.requireNonNull(element, "onEndOfWidgetsReached element"));
      }
      optBits |= OPT_BIT_ON_END_OF_WIDGETS_REACHED;
      return this;
    }

    /**
     * Adds one element to {@link ListTemplate#onCreated() onCreated} list.
     * @param element A onCreated element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addOnCreated(Method element) {
      this.onCreated.add(ImmutableListTemplate.requireNonNull(element, "onCreated element"));
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }

    /**
     * Adds elements to {@link ListTemplate#onCreated() onCreated} list.
     * @param elements An array of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addOnCreated(Method... elements) {
      for (Method element : elements) {
        this.onCreated.add(ImmutableListTemplate.requireNonNull(element, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ListTemplate#onCreated() onCreated} list.
     * @param onCreated An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onCreated")
    public final ImmutableListTemplate.Builder onCreated(Iterable<? extends Method> onCreated) {
      this.onCreated.clear();
      return addAllOnCreated(onCreated);
    }

    /**
     * Adds elements to {@link ListTemplate#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addAllOnCreated(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onCreated.add(ImmutableListTemplate.requireNonNull(element, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }

    /**
     * Adds one element to {@link ListTemplate#onBound() onBound} list.
     * @param element A onBound element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addOnBound(Method element) {
      this.onBound.add(ImmutableListTemplate.requireNonNull(element, "onBound element"));
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }

    /**
     * Adds elements to {@link ListTemplate#onBound() onBound} list.
     * @param elements An array of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addOnBound(Method... elements) {
      for (Method element : elements) {
        this.onBound.add(ImmutableListTemplate.requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ListTemplate#onBound() onBound} list.
     * @param onBound An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onBound")
    public final ImmutableListTemplate.Builder onBound(Iterable<? extends Method> onBound) {
      this.onBound.clear();
      return addAllOnBound(onBound);
    }

    /**
     * Adds elements to {@link ListTemplate#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addAllOnBound(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onBound.add(ImmutableListTemplate.requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }

    /**
     * Adds one element to {@link ListTemplate#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addOnViewed(Method element) {
      this.onViewed.add(ImmutableListTemplate.requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link ListTemplate#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(ImmutableListTemplate.requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ListTemplate#onViewed() onViewed} list.
     * @param onViewed An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final ImmutableListTemplate.Builder onViewed(Iterable<? extends Method> onViewed) {
      this.onViewed.clear();
      return addAllOnViewed(onViewed);
    }

    /**
     * Adds elements to {@link ListTemplate#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableListTemplate.Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(ImmutableListTemplate.requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Initializes the value for the {@link ListTemplate#launchMode() launchMode} attribute.
     * @param launchMode The value for launchMode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("launchMode")
    public final ImmutableListTemplate.Builder launchMode(TemplateLaunchMode launchMode) {
      // launchMode is required, so null is rejected here instead of waiting for build().
      this.launchMode = ImmutableListTemplate.requireNonNull(launchMode, "launchMode");
      return this;
    }

    /**
     * Initializes the value for the {@link ListTemplate#cacheSeconds() cacheSeconds} attribute.
     * @param cacheSeconds The value for cacheSeconds 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cacheSeconds")
    public final ImmutableListTemplate.Builder cacheSeconds(Long cacheSeconds) {
      // cacheSeconds is required as well. Passing null throws here instead of falling back to the
      // default.
      this.cacheSeconds = ImmutableListTemplate.requireNonNull(cacheSeconds, "cacheSeconds");
      return this;
    }


    /**
     * Initializes the optional value {@link ListTemplate#title() title} to title.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final ImmutableListTemplate.Builder title(String title) {
      // title is optional, so null is stored and later overrides nothing, since title has no
      // default.
      this.title = title;
      return this;
    }


    /**
     * Builds a new {@link ImmutableListTemplate ImmutableListTemplate}.
     * @return An immutable instance of ListTemplate
     */
    public ImmutableListTemplate build() {
      return new ImmutableListTemplate(this);
    }

    private boolean overflowItemsIsSet() {
      return (optBits & OPT_BIT_OVERFLOW_ITEMS) != 0;
    }

    private boolean onBoundIsSet() {
      return (optBits & OPT_BIT_ON_BOUND) != 0;
    }

    private boolean onCreatedIsSet() {
      return (optBits & OPT_BIT_ON_CREATED) != 0;
    }

    private boolean onEndOfWidgetsReachedIsSet() {
      return (optBits & OPT_BIT_ON_END_OF_WIDGETS_REACHED) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private boolean widgetsIsSet() {
      return (optBits & OPT_BIT_WIDGETS) != 0;
    }
  }

  /**
   * Always returns a fresh list, or the shared empty list for a Collection of size 0, so the
   * caller owns the result. With checkNulls set, a null element throws a NullPointerException.
   * With skipNulls set, null elements are dropped instead; skipNulls is checked first, so it wins
   * when both are set.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 use compact immutable lists. For larger lists, clone=true copies the input
   * first, and the builder uses this because it keeps its own list. clone=false wraps the list
   * itself, so the caller must own it and never change it again. That holds for lists coming
   * straight from createSafeList.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch (list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Trimming is done only on a list that is about to be wrapped for good, so the extra
        // capacity is not kept forever.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }
  /**
   * @deprecated Do not use this type directly
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends ListTemplate {
    /**
     * Jackson calls a setter only for properties present in the input, so these flags tell
     * fromJson which lists appeared in the JSON.
     */
    boolean overflowItemsIsSet;
    boolean widgetsIsSet;
    boolean onEndOfWidgetsReachedIsSet;
    boolean onCreatedIsSet;
    boolean onBoundIsSet;
    boolean onViewedIsSet;
    String title;
    /**
     * Empty defaults mean an absent list is never null here. fromJson still checks the flags and
     * not these values.
     */
    List<ListItemElement> overflowItems = Collections.emptyList();
    List<WidgetElement> widgets = Collections.emptyList();
    List<Method> onEndOfWidgetsReached = Collections.emptyList();
    List<Method> onCreated = Collections.emptyList();
    List<Method> onBound = Collections.emptyList();
    List<Method> onViewed = Collections.emptyList();
    TemplateLaunchMode launchMode;
    Long cacheSeconds;
    @JsonProperty("overflowItems")
    public void setOverflowItems(List<ListItemElement> overflowItems) {
      this.overflowItems = overflowItems;
      this.overflowItemsIsSet = overflowItems != null;
    }
    @JsonProperty("widgets")
    public void setWidgets(List<WidgetElement> widgets) {
      this.widgets = widgets;
      this.widgetsIsSet = widgets != null;
    }
    @JsonProperty("onEndOfWidgetsReached")
    public void setOnEndOfWidgetsReached(List<Method> onEndOfWidgetsReached) {
      this.onEndOfWidgetsReached = onEndOfWidgetsReached;
      this.onEndOfWidgetsReachedIsSet = onEndOfWidgetsReached != null;
    }
    @JsonProperty("onCreated")
    public void setOnCreated(List<Method> onCreated) {
      this.onCreated = onCreated;
      this.onCreatedIsSet = onCreated != null;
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
      this.launchMode = launchMode;
    }

    @JsonProperty("cacheSeconds")
    public void setCacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
    }
    @JsonProperty("title")
    public void setTitle(String title) {
      this.title = title;
    }

    /**
     * This type only carries bound values into fromJson. Its accessors throw, so it cannot be
     * mistaken for a usable ListTemplate.
     */
    @Override
    public List<ListItemElement> overflowItems() { throw new UnsupportedOperationException(); }
    @Override
    public List<WidgetElement> widgets() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onEndOfWidgetsReached() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onCreated() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onBound() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @Override
    public TemplateLaunchMode launchMode() { throw new UnsupportedOperationException(); }
    @Override
    public Long cacheSeconds() { throw new UnsupportedOperationException(); }
    @Override
    public String title() { throw new UnsupportedOperationException(); }
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ListTemplate#overflowItems() overflowItems}.
   * @param elements The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListTemplate withOverflowItems(ListItemElement... elements) {
    // The array form has no identity shortcut and always builds a new instance. A null element
    // throws a NullPointerException.
    List<ListItemElement> newValue = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableListTemplate(this.title, newValue, this.widgets, this.onEndOfWidgetsReached, this.onCreated, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy method for {@code overflowItems} attribute.
   * @param elements The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListTemplate withOverflowItems(Iterable<? extends ListItemElement> elements) {
    // The shortcut uses identity only, so passing this instance's own list returns this. An equal
    // but different list still produces a copy.
    if (this.overflowItems == elements) return this;
    List<ListItemElement> newValue = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(elements, true, false));
    return new ImmutableListTemplate(this.title, newValue, this.widgets, this.onEndOfWidgetsReached, this.onCreated, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ListTemplate#widgets() widgets}.
   * @param elements The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListTemplate withWidgets(WidgetElement... elements) {
    List<WidgetElement> newValue = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableListTemplate(this.title, this.overflowItems, newValue, this.onEndOfWidgetsReached, this.onCreated, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy method for {@code widgets} attribute.
   * @param elements The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListTemplate withWidgets(Iterable<? extends WidgetElement> elements) {
    if (this.widgets == elements) return this;
    List<WidgetElement> newValue = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(elements, true, false));
    return new ImmutableListTemplate(this.title, this.overflowItems, newValue, this.onEndOfWidgetsReached, this.onCreated, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ListTemplate#onEndOfWidgetsReached() onEndOfWidgetsReached}.
   * @param elements The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListTemplate withOnEndOfWidgetsReached(Method... elements) {
    List<Method> newValue = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableListTemplate(this.title, this.overflowItems, this.widgets, newValue, this.onCreated, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy method for {@code onEndOfWidgetsReached} attribute.
   * @param elements The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListTemplate withOnEndOfWidgetsReached(Iterable<? extends Method> elements) {
    if (this.onEndOfWidgetsReached == elements) return this;
    List<Method> newValue = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(elements, true, false));
    return new ImmutableListTemplate(this.title, this.overflowItems, this.widgets, newValue, this.onCreated, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ListTemplate#onCreated() onCreated}.
   * @param elements The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListTemplate withOnCreated(Method... elements) {
    List<Method> newValue = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableListTemplate(this.title, this.overflowItems, this.widgets, this.onEndOfWidgetsReached, newValue, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy method for {@code onCreated} attribute.
   * @param elements The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListTemplate withOnCreated(Iterable<? extends Method> elements) {
    if (this.onCreated == elements) return this;
    List<Method> newValue = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(elements, true, false));
    return new ImmutableListTemplate(this.title, this.overflowItems, this.widgets, this.onEndOfWidgetsReached, newValue, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ListTemplate#onBound() onBound}.
   * @param elements The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListTemplate withOnBound(Method... elements) {
    List<Method> newValue = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableListTemplate(this.title, this.overflowItems, this.widgets, this.onEndOfWidgetsReached, this.onCreated, newValue, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy method for {@code onBound} attribute.
   * @param elements The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListTemplate withOnBound(Iterable<? extends Method> elements) {
    if (this.onBound == elements) return this;
    List<Method> newValue = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(elements, true, false));
    return new ImmutableListTemplate(this.title, this.overflowItems, this.widgets, this.onEndOfWidgetsReached, this.onCreated, newValue, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ListTemplate#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListTemplate withOnViewed(Method... elements) {
    List<Method> newValue = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableListTemplate(this.title, this.overflowItems, this.widgets, this.onEndOfWidgetsReached, this.onCreated, this.onBound, newValue, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy method for {@code onViewed} attribute.
   * @param elements The elements to set
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableListTemplate withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = ImmutableListTemplate.createUnmodifiableList(false, ImmutableListTemplate.createSafeList(elements, true, false));
    return new ImmutableListTemplate(this.title, this.overflowItems, this.widgets, this.onEndOfWidgetsReached, this.onCreated, this.onBound, newValue, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy method for {@code launchMode} attribute.
   */
  public final ImmutableListTemplate withLaunchMode(TemplateLaunchMode value) {
    // The shortcut compares by reference. A null value is not equal to the non-null field, so it
    // reaches requireNonNull and throws.
    if (this.launchMode == value) return this;
    TemplateLaunchMode newValue = ImmutableListTemplate.requireNonNull(value, "launchMode");
    return new ImmutableListTemplate(this.title, this.overflowItems, this.widgets, this.onEndOfWidgetsReached, this.onCreated, this.onBound, this.onViewed, newValue, this.cacheSeconds);
  }

  /**
   * Copy method for {@code cacheSeconds} attribute.
   */
  public final ImmutableListTemplate withCacheSeconds(Long value) {
    // The field is never null, so equals is safe to call. A null value compares unequal and then
    // throws in requireNonNull.
    if (this.cacheSeconds.equals(value)) return this;
    Long newValue = ImmutableListTemplate.requireNonNull(value, "cacheSeconds");
    return new ImmutableListTemplate(this.title, this.overflowItems, this.widgets, this.onEndOfWidgetsReached, this.onCreated, this.onBound, this.onViewed, this.launchMode, newValue);
  }

  /**
   * Copy method for optional {@code title} attribute; {@code null} is accepted.
   */
  public final ImmutableListTemplate withTitle(String value) {
    // The null-safe equals handles a null title on either side.
    if (equals(this.title, value)) return this;
    String newValue = value;
    return new ImmutableListTemplate(newValue, this.overflowItems, this.widgets, this.onEndOfWidgetsReached, this.onCreated, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }
}
// CHECKSTYLE:ON
