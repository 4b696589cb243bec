package Touch.SelectionTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateLaunchMode;

import Touch.WidgetsInterface.v1_0.ButtonElement;
import Touch.WidgetsInterface.v1_0.SelectionElement;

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
 * Immutable implementation of {@link SelectionTemplate}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSelectionTemplate.builder()}.
 */
public final class ImmutableSelectionTemplate extends SelectionTemplate {
  /**
   * Non-null only while the constructor runs. Accessors called during construction (including from
   * superclass default methods) go through it, so defaults can depend on other attributes. It is
   * cleared to null at the end of each constructor.
   */
  private transient volatile InitShim initShim = new InitShim();
  private final String primaryHeader;
  private final List<SelectionElement> items;
  private final ButtonElement primaryButton;
  private final ButtonElement secondaryButton;
  private final List<Method> onCreated;
  private final List<Method> onBound;
  private final List<Method> onViewed;
  private final TemplateLaunchMode launchMode;
  private final Long cacheSeconds;

  /**
   * Builder-supplied values are pushed into the shim first. Superclass defaults are then computed
   * only for attributes the builder left unset. The final fields are read back from the shim in
   * one fixed order.
   */
  private ImmutableSelectionTemplate(Builder builder) {
    this.primaryHeader = builder.primaryHeader;
    // The builder's list is copied (clone=true). Later changes to that list through the builder
    // cannot reach this instance.
    this.items = createUnmodifiableList(true, builder.items);
    this.primaryButton = builder.primaryButton;
    this.secondaryButton = builder.secondaryButton;
    // Only lists marked as set in the builder are taken. An unset list falls back to the
    // superclass default, even if the builder holds an empty list.
    if (builder.onCreatedIsSet()) {
      initShim.onCreated(createUnmodifiableList(true, builder.onCreated));
    }
    if (builder.onBoundIsSet()) {
      initShim.onBound(createUnmodifiableList(true, builder.onBound));
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // launchMode and cacheSeconds have no init bit. Null here means "use the superclass default",
    // which must itself be non-null.
    if (builder.launchMode != null) {
      initShim.launchMode(builder.launchMode);
    }
    if (builder.cacheSeconds != null) {
      initShim.cacheSeconds(builder.cacheSeconds);
    }
    // Each read either returns the builder value or computes the default now. After this block
    // every field is filled, so the shim can be dropped.
    this.onCreated = initShim.onCreated();
    this.onBound = initShim.onBound();
    this.onViewed = initShim.onViewed();
    this.launchMode = initShim.launchMode();
    this.cacheSeconds = initShim.cacheSeconds();
    // From here on, every accessor reads the final fields directly.
    this.initShim = null;
  }

  /**
   * Used by the with* methods. Callers must pass values that are already non-null and
   * unmodifiable, because nothing is checked or copied here.
   */
  private ImmutableSelectionTemplate(
      String primaryHeader,
      List<SelectionElement> items,
      ButtonElement primaryButton,
      ButtonElement secondaryButton,
      List<Method> onCreated,
      List<Method> onBound,
      List<Method> onViewed,
      TemplateLaunchMode launchMode,
      Long cacheSeconds) {
    this.primaryHeader = primaryHeader;
    this.items = items;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.onCreated = onCreated;
    this.onBound = onBound;
    this.onViewed = onViewed;
    this.launchMode = launchMode;
    this.cacheSeconds = cacheSeconds;
    this.initShim = null;
  }

  /**
   * Per-attribute states for lazy default computation. INITIALIZING marks an attribute whose
   * default is being computed right now.
   */
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * Computes each defaulted attribute at most once. A stage seen as INITIALIZING on re-entry means
   * two defaults depend on each other, and this raises IllegalStateException instead of recursing
   * forever.
   */
  private final class InitShim {
    private int cacheSecondsBuildStage;
    private Long cacheSeconds;

    /**
     * The stage is set to INITIALIZING before calling the superclass default and to INITIALIZED
     * after it. A default that reads cacheSeconds again, directly or through another attribute,
     * hits the cycle check.
     */
    Long cacheSeconds() {
      int stage = cacheSecondsBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        cacheSecondsBuildStage = STAGE_INITIALIZING;
        // A null default is rejected with NullPointerException, so cacheSeconds is never null on a
        // built instance.
        this.cacheSeconds = requireNonNull(ImmutableSelectionTemplate.super.cacheSeconds(), "cacheSeconds");
        cacheSecondsBuildStage = STAGE_INITIALIZED;
      }
      return this.cacheSeconds;
    }

    /**
     * A value from the builder marks the attribute INITIALIZED, so its default is never computed.
     */
    void cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
      cacheSecondsBuildStage = STAGE_INITIALIZED;
    }

    private int launchModeBuildStage;
    private TemplateLaunchMode launchMode;

    TemplateLaunchMode launchMode() {
      int stage = launchModeBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        launchModeBuildStage = STAGE_INITIALIZING;
        // As with cacheSeconds, a null default fails with NullPointerException naming launchMode.
        this.launchMode = requireNonNull(ImmutableSelectionTemplate.super.launchMode(), "launchMode");
        launchModeBuildStage = STAGE_INITIALIZED;
      }
      return this.launchMode;
    }

    void launchMode(TemplateLaunchMode launchMode) {
      this.launchMode = launchMode;
      launchModeBuildStage = STAGE_INITIALIZED;
    }

    private int onCreatedBuildStage;
    private List<Method> onCreated;

    List<Method> onCreated() {
      int stage = onCreatedBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onCreatedBuildStage = STAGE_INITIALIZING;
        // The default list is null-checked per element and then wrapped unmodifiable without a
        // second copy. An empty default becomes the shared empty list.
        this.onCreated = createUnmodifiableList(false, createSafeList(ImmutableSelectionTemplate.super.onCreated(), true, false));
        this.onCreatedBuildStage = STAGE_INITIALIZED;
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
        this.onBound = createUnmodifiableList(false, createSafeList(ImmutableSelectionTemplate.super.onBound(), true, false));
        this.onBoundBuildStage = STAGE_INITIALIZED;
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
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableSelectionTemplate.super.onViewed(), true, false));
        this.onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still INITIALIZING, which is the set taking part in the cycle, e.g.
     * "[onCreated, launchMode]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (onCreatedBuildStage == STAGE_INITIALIZING) attributes.add("onCreated");
      if (onBoundBuildStage == STAGE_INITIALIZING) attributes.add("onBound");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      if (launchModeBuildStage == STAGE_INITIALIZING) attributes.add("launchMode");
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) attributes.add("cacheSeconds");
      return "Cannot build SelectionTemplate, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * {@inheritDoc}
   */
  @JsonProperty("cacheSeconds")
  @Override
  public Long cacheSeconds() {
    // The instance is read into a local once, so the null check and the call use the same
    // reference.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.cacheSeconds()
        : this.cacheSeconds;
  }

  /**
   * @return The value of the {@code items} attribute
   */
  @JsonProperty("items")
  @Override
  public List<SelectionElement> items() {
    return items;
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
   * @return The value of the {@code primaryButton} attribute
   */
  @JsonProperty("primaryButton")
  @Override
  public ButtonElement primaryButton() {
    return primaryButton;
  }

  /**
   * @return The value of the {@code primaryHeader} attribute
   */
  @JsonProperty("primaryHeader")
  @Override
  public String primaryHeader() {
    return primaryHeader;
  }

  /**
   * @return The value of the {@code secondaryButton} attribute
   */
  @JsonProperty("secondaryButton")
  @Override
  public ButtonElement secondaryButton() {
    return secondaryButton;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSelectionTemplate} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSelectionTemplate
        && equalTo((ImmutableSelectionTemplate) another);
  }

  private boolean equalTo(ImmutableSelectionTemplate another) {
    // Every attribute is dereferenced without a null check. This relies on the builder and the
    // with* methods rejecting nulls for all nine fields.
    return primaryHeader.equals(another.primaryHeader)
        && items.equals(another.items)
        && primaryButton.equals(another.primaryButton)
        && secondaryButton.equals(another.secondaryButton)
        && onCreated.equals(another.onCreated)
        && onBound.equals(another.onBound)
        && onViewed.equals(another.onViewed)
        && launchMode.equals(another.launchMode)
        && cacheSeconds.equals(another.cacheSeconds);
  }

  /**
   * Computes a hash code from attributes: {@code primaryHeader}, {@code items}, {@code primaryButton}, {@code secondaryButton}, {@code onCreated}, {@code onBound}, {@code onViewed}, {@code launchMode}, {@code cacheSeconds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is the djb2-style step h = h * 33 + x, since h += (h << 5) + x adds 32h + x to h.
    // Starting from 5381, one attribute with hash 7 gives 5381 * 33 + 7 = 177580. Overflow simply
    // wraps.
    int h = 5381;
    h += (h << 5) + primaryHeader.hashCode();
    h += (h << 5) + items.hashCode();
    h += (h << 5) + primaryButton.hashCode();
    h += (h << 5) + secondaryButton.hashCode();
    h += (h << 5) + onCreated.hashCode();
    h += (h << 5) + onBound.hashCode();
    h += (h << 5) + onViewed.hashCode();
    h += (h << 5) + launchMode.hashCode();
    h += (h << 5) + cacheSeconds.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SelectionTemplate} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Fields are printed directly, so the output reflects the final values, never the shim.
    return "SelectionTemplate{"
        + "primaryHeader=" + primaryHeader
        + ", items=" + items
        + ", primaryButton=" + primaryButton
        + ", secondaryButton=" + secondaryButton
        + ", onCreated=" + onCreated
        + ", onBound=" + onBound
        + ", onViewed=" + onViewed
        + ", launchMode=" + launchMode
        + ", cacheSeconds=" + cacheSeconds
        + "}";
  }

  /**
   * Creates a builder for {@link ImmutableSelectionTemplate ImmutableSelectionTemplate}.
   * @return A new ImmutableSelectionTemplate builder
   */
  public static ImmutableSelectionTemplate.Builder builder() {
    return new ImmutableSelectionTemplate.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSelectionTemplate ImmutableSelectionTemplate}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * The INIT bits track the three required attributes. The OPT bits track which lists were
     * touched, which matters for defaults. Both bit sets reuse the values 0x1, 0x2 and 0x4 in
     * separate fields.
     */
    private static final long INIT_BIT_PRIMARY_HEADER = 0x1L;
    private static final long INIT_BIT_PRIMARY_BUTTON = 0x2L;
    private static final long INIT_BIT_SECONDARY_BUTTON = 0x4L;
    private static final long OPT_BIT_ON_CREATED = 0x1L;
    private static final long OPT_BIT_ON_BOUND = 0x2L;
    private static final long OPT_BIT_ON_VIEWED = 0x4L;
    private long initBits;
    private long optBits;

    private String primaryHeader;
    private List<SelectionElement> items = new ArrayList<SelectionElement>();
    private ButtonElement primaryButton;
    private ButtonElement secondaryButton;
    private List<Method> onCreated = new ArrayList<Method>();
    private List<Method> onBound = new ArrayList<Method>();
    private List<Method> onViewed = new ArrayList<Method>();
    private TemplateLaunchMode launchMode;
    private Long cacheSeconds;

    private Builder() {
      // 0x7 sets all three required bits (1 | 2 | 4). Each required setter clears its bit, and
      // build() succeeds only when the value reaches 0.
      initBits = 0x7;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Template} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Template instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SelectionTemplate} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SelectionTemplate instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

    /**
     * A single instance may match both branches, so both run. Scalars are overwritten while list
     * attributes are appended to what the builder already holds. Copying from a Template also
     * marks all three lists as set, even when they are empty.
     */
    private void from(Object object) {
      if (object instanceof Template) {
        Template instance = (Template) object;
        addAllOnBound(instance.onBound());
        launchMode(instance.launchMode());
        addAllOnViewed(instance.onViewed());
        addAllOnCreated(instance.onCreated());
        cacheSeconds(instance.cacheSeconds());
      }
      if (object instanceof SelectionTemplate) {
        SelectionTemplate instance = (SelectionTemplate) object;
        primaryButton(instance.primaryButton());
        secondaryButton(instance.secondaryButton());
        addAllItems(instance.items());
        primaryHeader(instance.primaryHeader());
      }
    }

    /**
     * True once any add or replace method has run for onCreated. An empty list still counts as
     * set.
     */
    private boolean onCreatedIsSet() {
      return (optBits & OPT_BIT_ON_CREATED) != 0;
    }

    private boolean onBoundIsSet() {
      return (optBits & OPT_BIT_ON_BOUND) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Initializes the value for the {@link SelectionTemplate#primaryHeader() primaryHeader} attribute.
     * @param primaryHeader The value for primaryHeader 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryHeader")
    public final Builder primaryHeader(String primaryHeader) {
      this.primaryHeader = requireNonNull(primaryHeader, "primaryHeader");
      // Clearing the bit records that the required attribute was given. Calling the setter again
      // keeps it cleared.
      initBits &= ~INIT_BIT_PRIMARY_HEADER;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link SelectionTemplate#items() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(SelectionElement element) {
      // Null elements are rejected with NullPointerException. Elements added before a failing one
      // stay in the list.
      this.items.add(requireNonNull(element, "items element"));
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SelectionTemplate#items() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(SelectionElement... elements) {
      for (SelectionElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SelectionTemplate#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends SelectionElement> elements) {
      // Clears first, so this replaces the list. The addAll form appends instead.
      this.items.clear();
      return (Builder) addAllItems(elements);
    }

    /**
     * Adds elements to {@link SelectionTemplate#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends SelectionElement> elements) {
      for (SelectionElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SelectionTemplate#primaryButton() primaryButton} attribute.
     * @param primaryButton The value for primaryButton 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryButton")
    public final Builder primaryButton(ButtonElement primaryButton) {
      this.primaryButton = requireNonNull(primaryButton, "primaryButton");
      initBits &= ~INIT_BIT_PRIMARY_BUTTON;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SelectionTemplate#secondaryButton() secondaryButton} attribute.
     * @param secondaryButton The value for secondaryButton 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryButton")
    public final Builder secondaryButton(ButtonElement secondaryButton) {
      this.secondaryButton = requireNonNull(secondaryButton, "secondaryButton");
      initBits &= ~INIT_BIT_SECONDARY_BUTTON;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link SelectionTemplate#onCreated() onCreated} list.
     * @param element A onCreated element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCreated(Method element) {
      this.onCreated.add(requireNonNull(element, "onCreated element"));
      // Marks the list as explicitly set, so build() uses it instead of the superclass default.
      optBits |= OPT_BIT_ON_CREATED;
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SelectionTemplate#onCreated() onCreated} list.
     * @param elements An array of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCreated(Method... elements) {
      for (Method element : elements) {
        this.onCreated.add(requireNonNull(element, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SelectionTemplate#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onCreated")
    public final Builder onCreated(Iterable<? extends Method> elements) {
      // Replacing with an empty iterable still marks onCreated as set. The result is then an empty
      // list rather than the default.
      this.onCreated.clear();
      return (Builder) addAllOnCreated(elements);
    }

    /**
     * Adds elements to {@link SelectionTemplate#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnCreated(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onCreated.add(requireNonNull(element, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link SelectionTemplate#onBound() onBound} list.
     * @param element A onBound element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnBound(Method element) {
      this.onBound.add(requireNonNull(element, "onBound element"));
      optBits |= OPT_BIT_ON_BOUND;
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SelectionTemplate#onBound() onBound} list.
     * @param elements An array of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnBound(Method... elements) {
      for (Method element : elements) {
        this.onBound.add(requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SelectionTemplate#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onBound")
    public final Builder onBound(Iterable<? extends Method> elements) {
      this.onBound.clear();
      return (Builder) addAllOnBound(elements);
    }

    /**
     * Adds elements to {@link SelectionTemplate#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnBound(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onBound.add(requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link SelectionTemplate#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SelectionTemplate#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SelectionTemplate#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return (Builder) addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link SelectionTemplate#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SelectionTemplate#launchMode() launchMode} attribute.
     * @param launchMode The value for launchMode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("launchMode")
    public final Builder launchMode(TemplateLaunchMode launchMode) {
      // Null is rejected. To keep the default, do not call this setter, because launchMode has no
      // init bit.
      this.launchMode = requireNonNull(launchMode, "launchMode");
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SelectionTemplate#cacheSeconds() cacheSeconds} attribute.
     * @param cacheSeconds The value for cacheSeconds 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cacheSeconds")
    public final Builder cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = requireNonNull(cacheSeconds, "cacheSeconds");
      return (Builder) this;
    }

    /**
     * Builds a new {@link ImmutableSelectionTemplate ImmutableSelectionTemplate}.
     * @return An immutable instance of SelectionTemplate
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSelectionTemplate build() {
      // Any remaining bit means a required attribute was never set. The message names each missing
      // one.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSelectionTemplate(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_PRIMARY_HEADER) != 0) attributes.add("primaryHeader");
      if ((initBits & INIT_BIT_PRIMARY_BUTTON) != 0) attributes.add("primaryButton");
      if ((initBits & INIT_BIT_SECONDARY_BUTTON) != 0) attributes.add("secondaryButton");
      return "Cannot build SelectionTemplate, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Copies the elements into a new list. An empty Collection short-circuits to the shared
   * immutable empty list, and other Iterables are always copied element by element. With
   * checkNulls set, a null element throws NullPointerException.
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
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 return compact immutable lists. With clone=false, the given list itself is
   * wrapped, so the caller must not keep or modify it. That is why it is only used on lists fresh
   * from createSafeList.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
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
   * Creates an immutable copy of a {@link SelectionTemplate} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SelectionTemplate instance
   */
  public static ImmutableSelectionTemplate copyOf(SelectionTemplate instance) {
    // An instance that is already immutable is returned as is, not copied.
    if (instance instanceof ImmutableSelectionTemplate) {
      return (ImmutableSelectionTemplate) instance;
    }
    return ImmutableSelectionTemplate.builder()
        .from(instance)
        .build();
  }

  /**
   * This annotation-redrive type is used for de-serialization.
   */
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class Json extends SelectionTemplate {
    String primaryHeader;
    List<SelectionElement> items = Collections.emptyList();
    ButtonElement primaryButton;
    ButtonElement secondaryButton;
    List<Method> onCreated = Collections.emptyList();
    List<Method> onBound = Collections.emptyList();
    List<Method> onViewed = Collections.emptyList();
    /**
     * These flags separate "list absent from the input" from "list present but empty". Only
     * present lists override the superclass default.
     */
    boolean onCreatedIsSet;
    boolean onBoundIsSet;
    boolean onViewedIsSet;
    TemplateLaunchMode launchMode;
    Long cacheSeconds;

    @JsonProperty("primaryHeader") public void setPrimaryHeader(String primaryHeader) {
      this.primaryHeader = primaryHeader;
    }

    @JsonProperty("items") public void setItems(List<SelectionElement> items) {
      this.items = items;
    }

    @JsonProperty("primaryButton") public void setPrimaryButton(ButtonElement primaryButton) {
      this.primaryButton = primaryButton;
    }

    @JsonProperty("secondaryButton") public void setSecondaryButton(ButtonElement secondaryButton) {
      this.secondaryButton = secondaryButton;
    }

    @JsonProperty("onCreated") public void setOnCreated(List<Method> onCreated) {
      this.onCreated = onCreated;
      this.onCreatedIsSet = onCreated != null;
    }

    @JsonProperty("onBound") public void setOnBound(List<Method> onBound) {
      this.onBound = onBound;
      this.onBoundIsSet = onBound != null;
    }

    @JsonProperty("onViewed") public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }

    @JsonProperty("launchMode") public void setLaunchMode(TemplateLaunchMode launchMode) {
      this.launchMode = launchMode;
    }

    @JsonProperty("cacheSeconds") public void setCacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
    }

    @Override
    public String primaryHeader() { throw new UnsupportedOperationException(); }

    @Override
    public List<SelectionElement> items() { throw new UnsupportedOperationException(); }

    @Override
    public ButtonElement primaryButton() { throw new UnsupportedOperationException(); }

    @Override
    public ButtonElement secondaryButton() { throw new UnsupportedOperationException(); }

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
  }

  /**
   * Construct an immutable instance of {@code SelectionTemplate} from parsed Json attribute shims.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableSelectionTemplate fromJson(Json json) {
    // Null or absent scalars are skipped. A missing required attribute therefore surfaces as the
    // IllegalStateException from build().
    ImmutableSelectionTemplate.Builder builder = ImmutableSelectionTemplate.builder();
    if (json.primaryHeader != null) {
      builder.primaryHeader(json.primaryHeader);
    }
    if (json.items != null) {
      builder.addAllItems(json.items);
    }
    if (json.primaryButton != null) {
      builder.primaryButton(json.primaryButton);
    }
    if (json.secondaryButton != null) {
      builder.secondaryButton(json.secondaryButton);
    }
    // Lists are applied only when the key appeared in the input. Otherwise the default computed in
    // the constructor applies.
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
   * @param cacheSeconds A new value for cacheSeconds
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSelectionTemplate withCacheSeconds(Long cacheSeconds) {
    // An equal value returns this instance unchanged. A null argument is not equal, so it reaches
    // the null check and throws NullPointerException.
    if (this.cacheSeconds.equals(cacheSeconds)) return this;
    Long newValue = requireNonNull(cacheSeconds, "cacheSeconds");
    return new ImmutableSelectionTemplate(primaryHeader, items, primaryButton, secondaryButton, onCreated, onBound, onViewed, launchMode, newValue);
  }

  /**
   * @param elements Elements for items
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSelectionTemplate withItems(Iterable<? extends SelectionElement> elements) {
    // Passing this instance's own list returns this. Any other iterable is copied and
    // null-checked, even if it has equal contents.
    if (this.items == elements) return this;
    List<SelectionElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSelectionTemplate(primaryHeader, newValue, primaryButton, secondaryButton, onCreated, onBound, onViewed, launchMode, cacheSeconds);
  }

  /**
   * @param elements Array of items elements
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSelectionTemplate withItems(SelectionElement... elements) {
    List<SelectionElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSelectionTemplate(primaryHeader, newValue, primaryButton, secondaryButton, onCreated, onBound, onViewed, launchMode, cacheSeconds);
  }

  /**
   * @param launchMode A new value for launchMode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSelectionTemplate withLaunchMode(TemplateLaunchMode launchMode) {
    // Identity comparison: only the very same launchMode object skips the copy.
    if (this.launchMode == launchMode) return this;
    TemplateLaunchMode newValue = requireNonNull(launchMode, "launchMode");
    return new ImmutableSelectionTemplate(primaryHeader, items, primaryButton, secondaryButton, onCreated, onBound, onViewed, newValue, cacheSeconds);
  }

  /**
   * @param elements Elements for onBound
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSelectionTemplate withOnBound(Iterable<? extends Method> elements) {
    if (this.onBound == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSelectionTemplate(primaryHeader, items, primaryButton, secondaryButton, onCreated, newValue, onViewed, launchMode, cacheSeconds);
  }

  /**
   * @param elements Array of onBound elements
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSelectionTemplate withOnBound(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSelectionTemplate(primaryHeader, items, primaryButton, secondaryButton, onCreated, newValue, onViewed, launchMode, cacheSeconds);
  }

  /**
   * @param elements Elements for onCreated
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSelectionTemplate withOnCreated(Iterable<? extends Method> elements) {
    if (this.onCreated == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSelectionTemplate(primaryHeader, items, primaryButton, secondaryButton, newValue, onBound, onViewed, launchMode, cacheSeconds);
  }

  /**
   * @param elements Array of onCreated elements
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSelectionTemplate withOnCreated(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSelectionTemplate(primaryHeader, items, primaryButton, secondaryButton, newValue, onBound, onViewed, launchMode, cacheSeconds);
  }

  /**
   * @param elements Elements for onViewed
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSelectionTemplate withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSelectionTemplate(primaryHeader, items, primaryButton, secondaryButton, onCreated, onBound, newValue, launchMode, cacheSeconds);
  }

  /**
   * @param elements Array of onViewed elements
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSelectionTemplate withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSelectionTemplate(primaryHeader, items, primaryButton, secondaryButton, onCreated, onBound, newValue, launchMode, cacheSeconds);
  }

  /**
   * @param primaryButton A new value for primaryButton
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSelectionTemplate withPrimaryButton(ButtonElement primaryButton) {
    if (this.primaryButton == primaryButton) return this;
    ButtonElement newValue = requireNonNull(primaryButton, "primaryButton");
    return new ImmutableSelectionTemplate(primaryHeader, items, newValue, secondaryButton, onCreated, onBound, onViewed, launchMode, cacheSeconds);
  }

  /**
   * @param primaryHeader A new value for primaryHeader
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSelectionTemplate withPrimaryHeader(String primaryHeader) {
    // Compared by equals, so an equal string returns this instance without copying.
    if (this.primaryHeader.equals(primaryHeader)) return this;
    String newValue = requireNonNull(primaryHeader, "primaryHeader");
    return new ImmutableSelectionTemplate(newValue, items, primaryButton, secondaryButton, onCreated, onBound, onViewed, launchMode, cacheSeconds);
  }

  /**
   * @param secondaryButton A new value for secondaryButton
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSelectionTemplate withSecondaryButton(ButtonElement secondaryButton) {
    if (this.secondaryButton == secondaryButton) return this;
    ButtonElement newValue = requireNonNull(secondaryButton, "secondaryButton");
    return new ImmutableSelectionTemplate(primaryHeader, items, primaryButton, newValue, onCreated, onBound, onViewed, launchMode, cacheSeconds);
  }
}
