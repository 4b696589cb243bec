package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Method;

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
 * Immutable value of FullScreenButtonElement. style and resourceId may be null. text, disabled,
 * widgetId and both lists are never null once built, so equals, hashCode and the with-methods call
 * methods on them directly.
 */
public final class ImmutableFullScreenButtonElement extends FullScreenButtonElement {
  private final FullScreenButtonElement.Style style;
  private final String text;
  private final Boolean disabled;
  private final List<Method> onItemSelected;
  private final ResourceId resourceId;
  private final String widgetId;
  private final List<Method> onViewed;

  /**
   * Used by the with-methods, whose arguments are already resolved and checked. No default lookup
   * is needed, so the shim is cleared at once and the accessors read the fields.
   */
  private ImmutableFullScreenButtonElement(
      FullScreenButtonElement.Style style,
      String text,
      Boolean disabled,
      List<Method> onItemSelected,
      ResourceId resourceId,
      String widgetId,
      List<Method> onViewed) {
    this.style = style;
    this.text = text;
    this.disabled = disabled;
    this.onItemSelected = onItemSelected;
    this.resourceId = resourceId;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  /**
   * Explicit builder values go into the shim first. Only then are the shim accessors read back, so
   * a superclass default that calls another accessor sees the builder's value rather than its own
   * default.
   */
  private ImmutableFullScreenButtonElement(ImmutableFullScreenButtonElement.Builder builder) {
    this.style = builder.style;
    this.text = builder.text;
    this.resourceId = builder.resourceId;
    if (builder.disabled != null) {
      // Marks disabled as initialized, so the superclass default for it is never called.
      initShim.disabled(builder.disabled);
    }
    if (builder.onItemSelectedIsSet()) {
      // The builder's list is copied (clone true), so later changes to the builder cannot reach
      // this instance.
      initShim.onItemSelected(createUnmodifiableList(true, builder.onItemSelected));
    }
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // Reading through the shim resolves any attribute the builder left unset from the superclass
    // default. A null default throws NullPointerException here.
    this.disabled = initShim.disabled();
    this.onItemSelected = initShim.onItemSelected();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Clearing the shim switches every accessor to the final fields. This must stay the last step
    // of construction.
    this.initShim = null;
  }

  /**
   * Per-attribute state for resolving defaults. INITIALIZING marks a default that is being
   * computed right now.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * The shim exists only during construction. It is volatile, and each accessor reads it once into
   * a local, so an accessor never sees it switch from non-null to null between the test and the
   * use.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Resolves the disabled, onItemSelected, widgetId and onViewed defaults lazily and at most once
   * each. Reentering an attribute that is still being computed means two defaults depend on each
   * other, and it throws IllegalStateException instead of recursing.
   */
  private final class InitShim {
    private int disabledBuildStage = STAGE_UNINITIALIZED;
    private Boolean disabled;

    Boolean disabled() {
      // Reaching this state means this default's own computation asked for this same attribute,
      // directly or through another default.
      if (disabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (disabledBuildStage == STAGE_UNINITIALIZED) {
        disabledBuildStage = STAGE_INITIALIZING;
        this.disabled = requireNonNull(ImmutableFullScreenButtonElement.super.disabled(), "disabled");
        disabledBuildStage = STAGE_INITIALIZED;
      }
      return this.disabled;
    }

    void disabled(Boolean disabled) {
      this.disabled = disabled;
      disabledBuildStage = STAGE_INITIALIZED;
    }
    private int onItemSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onItemSelected;

    List<Method> onItemSelected() {
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onItemSelectedBuildStage == STAGE_UNINITIALIZED) {
        onItemSelectedBuildStage = STAGE_INITIALIZING;
        // The superclass default list is copied and checked for null elements. An empty default
        // becomes the shared empty list.
        this.onItemSelected = createUnmodifiableList(false, createSafeList(ImmutableFullScreenButtonElement.super.onItemSelected(), true, false));
        onItemSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onItemSelected;
    }

    void onItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      onItemSelectedBuildStage = STAGE_INITIALIZED;
    }
    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        this.widgetId = requireNonNull(ImmutableFullScreenButtonElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }
    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableFullScreenButtonElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Names every attribute caught in the cycle. The message is built only when a cycle has been
     * found.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (disabledBuildStage == STAGE_INITIALIZING) attributes.add("disabled");
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onItemSelected");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build FullScreenButtonElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code style} attribute
   */
  @JsonProperty("style")
  @Override
  public FullScreenButtonElement.Style style() {
    return style;
  }

  /**
   * @return The value of the {@code text} attribute
   */
  @JsonProperty("text")
  @Override
  public String text() {
    return text;
  }

  /**
   * @return The value of the {@code disabled} attribute
   */
  @JsonProperty("disabled")
  @Override
  public Boolean disabled() {
    // While the shim exists, the value may still be resolving. After construction, the field holds
    // the final value.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.disabled()
        : this.disabled;
  }

  /**
   * @return The value of the {@code onItemSelected} attribute
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onItemSelected()
        : this.onItemSelected;
  }

  /**
   * @return The value of the {@code resourceId} attribute
   */
  @JsonProperty("resourceId")
  @Override
  public ResourceId resourceId() {
    return resourceId;
  }

  /**
   * @return The value of the {@code widgetId} attribute
   */
  @JsonProperty("widgetId")
  @Override
  public String widgetId() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.widgetId()
        : this.widgetId;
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
   * @param value A new value for style
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFullScreenButtonElement withStyle(FullScreenButtonElement.Style value) {
    // Compares by identity, so an equal but distinct style still yields a new copy.
    if (this.style == value) return this;
    return new ImmutableFullScreenButtonElement(value, this.text, this.disabled, this.onItemSelected, this.resourceId, this.widgetId, this.onViewed);
  }

  /**
   * @param value A new value for text
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFullScreenButtonElement withText(String value) {
    // Returns this when the text is unchanged. Otherwise the new value must be non-null.
    if (this.text.equals(value)) return this;
    String newValue = requireNonNull(value, "text");
    return new ImmutableFullScreenButtonElement(this.style, newValue, this.disabled, this.onItemSelected, this.resourceId, this.widgetId, this.onViewed);
  }

  /**
   * @param value A new value for disabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFullScreenButtonElement withDisabled(Boolean value) {
    if (this.disabled.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "disabled");
    return new ImmutableFullScreenButtonElement(this.style, this.text, newValue, this.onItemSelected, this.resourceId, this.widgetId, this.onViewed);
  }

  /**
   * <p><strong>Replaces all</strong> previously added {@link Method} elements to the list.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFullScreenButtonElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only the very same list instance short-circuits. Any other iterable is copied, and null
    // elements throw.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableFullScreenButtonElement(this.style, this.text, this.disabled, newValue, this.resourceId, this.widgetId, this.onViewed);
  }

  /**
   * <p><strong>Replaces all</strong> previously added {@link Method} elements to the list.
   * @param elements An array of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFullScreenButtonElement withOnItemSelected(Method... elements) {
    // The array is copied, so later writes to it do not affect the new instance.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableFullScreenButtonElement(this.style, this.text, this.disabled, newValue, this.resourceId, this.widgetId, this.onViewed);
  }

  /**
   * @param value A new value for resourceId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFullScreenButtonElement withResourceId(ResourceId value) {
    // Null is allowed here, matching the nullable resourceId.
    if (this.resourceId == value) return this;
    return new ImmutableFullScreenButtonElement(this.style, this.text, this.disabled, this.onItemSelected, value, this.widgetId, this.onViewed);
  }

  /**
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFullScreenButtonElement withWidgetId(String value) {
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableFullScreenButtonElement(this.style, this.text, this.disabled, this.onItemSelected, this.resourceId, newValue, this.onViewed);
  }

  /**
   * <p><strong>Replaces all</strong> previously added {@link Method} elements to the list.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFullScreenButtonElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableFullScreenButtonElement(this.style, this.text, this.disabled, this.onItemSelected, this.resourceId, this.widgetId, newValue);
  }

  /**
   * <p><strong>Replaces all</strong> previously added {@link Method} elements to the list.
   * @param elements An array of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFullScreenButtonElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableFullScreenButtonElement(this.style, this.text, this.disabled, this.onItemSelected, this.resourceId, this.widgetId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFullScreenButtonElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFullScreenButtonElement
        && equalTo((ImmutableFullScreenButtonElement) another);
  }

  /**
   * Only style and resourceId need a null-safe compare. The other attributes are non-null by
   * construction.
   */
  private boolean equalTo(ImmutableFullScreenButtonElement another) {
    return equals(style, another.style)
        && text.equals(another.text)
        && disabled.equals(another.disabled)
        && onItemSelected.equals(another.onItemSelected)
        && equals(resourceId, another.resourceId)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Computes a hash code from attributes: {@code style}, {@code text}, {@code disabled}, {@code onItemSelected}, {@code resourceId}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + hash, because h + (h << 5) is 33h. For example, a null style
    // gives 5381 * 33 + 0 = 177573. Overflow wraps silently, which is harmless for a hash.
    int h = 5381;
    h += (h << 5) + hashCode(style);
    h += (h << 5) + text.hashCode();
    h += (h << 5) + disabled.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    h += (h << 5) + hashCode(resourceId);
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FullScreenButtonElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "FullScreenButtonElement{"
        + "style=" + style
        + ", text=" + text
        + ", disabled=" + disabled
        + ", onItemSelected=" + onItemSelected
        + ", resourceId=" + resourceId
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link FullScreenButtonElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FullScreenButtonElement instance
   */
  public static ImmutableFullScreenButtonElement copyOf(FullScreenButtonElement instance) {
    // An instance already of this class is immutable, so it is shared rather than copied.
    if (instance instanceof ImmutableFullScreenButtonElement) {
      return (ImmutableFullScreenButtonElement) instance;
    }
    return ImmutableFullScreenButtonElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFullScreenButtonElement ImmutableFullScreenButtonElement}.
   * <pre>
   * ImmutableFullScreenButtonElement.builder()
   *    .style(Touch.WidgetsInterface.v1_0.FullScreenButtonElement.Style) // optional {@link FullScreenButtonElement#style() style}
   *    .text(String) // required {@link FullScreenButtonElement#text() text}
   *    .disabled(Boolean) // optional {@link FullScreenButtonElement#disabled() disabled}
   *    .addOnItemSelected|addAllOnItemSelected(Method) // {@link FullScreenButtonElement#onItemSelected() onItemSelected} elements
   *    .resourceId(ResourceId | null) // nullable {@link FullScreenButtonElement#resourceId() resourceId}
   *    .widgetId(String) // optional {@link FullScreenButtonElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(Method) // {@link FullScreenButtonElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableFullScreenButtonElement builder
   */
  public static ImmutableFullScreenButtonElement.Builder builder() {
    return new ImmutableFullScreenButtonElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFullScreenButtonElement ImmutableFullScreenButtonElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * The first two bits in this group share the value 0x1 but live in different masks. initBits
     * tracks required attributes still missing, and optBits tracks lists that were touched.
     */
    private static final long INIT_BIT_TEXT = 0x1L;
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    /**
     * Starts with the text bit set. build() fails until text() clears it.
     */
    private long initBits = 0x1L;
    /**
     * A set bit means the list was assigned, even if it ended up empty. That empty list then
     * overrides the superclass default instead of falling back to it.
     */
    private long optBits;

    private FullScreenButtonElement.Style style;
    private String text;
    private Boolean disabled;
    private List<Method> onItemSelected = new ArrayList<Method>();
    private ResourceId resourceId;
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FullScreenButtonElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(FullScreenButtonElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code WidgetElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ButtonElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ButtonElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The instanceof checks run in sequence, so an object implementing several of these interfaces
     * contributes each group of attributes once. List elements are appended to what the builder
     * already holds. A null resourceId or style never erases a value that was already set.
     */
    private void from(Object object) {
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
      if (object instanceof ButtonElement) {
        ButtonElement instance = (ButtonElement) object;
        addAllOnItemSelected(instance.onItemSelected());
        ResourceId resourceIdValue = instance.resourceId();
        if (resourceIdValue != null) {
          resourceId(resourceIdValue);
        }
        // Passes the source's disabled value as is. A null here throws NullPointerException.
        disabled(instance.disabled());
      }
      if (object instanceof FullScreenButtonElement) {
        FullScreenButtonElement instance = (FullScreenButtonElement) object;
        FullScreenButtonElement.Style styleValue = instance.style();
        if (styleValue != null) {
          style(styleValue);
        }
        text(instance.text());
      }
    }

    /**
     * Initializes the value for the {@link FullScreenButtonElement#style() style} attribute.
     * @param style The value for style (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("style")
    public final Builder style(FullScreenButtonElement.Style style) {
      this.style = style;
      return this;
    }

    /**
     * Initializes the value for the {@link FullScreenButtonElement#text() text} attribute.
     * @param text The value for text 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final Builder text(String text) {
      this.text = requireNonNull(text, "text");
      // Clears the required bit. Setting text again keeps it cleared.
      initBits &= ~INIT_BIT_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link FullScreenButtonElement#disabled() disabled} attribute.
     * @param disabled The value for disabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("disabled")
    public final Builder disabled(Boolean disabled) {
      // A null is rejected rather than stored. Leaving disabled unset is the only way to get the
      // superclass default.
      this.disabled = requireNonNull(disabled, "disabled");
      return this;
    }

    /**
     * Adds one element to {@link FullScreenButtonElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      // Flags the list as set, so the superclass default is not used.
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link FullScreenButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link FullScreenButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clears existing elements, then appends. The set flag is raised even when the iterable is
      // empty.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link FullScreenButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Initializes the value for the {@link FullScreenButtonElement#resourceId() resourceId} attribute.
     * @param resourceId The value for resourceId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("resourceId")
    public final Builder resourceId(ResourceId resourceId) {
      this.resourceId = resourceId;
      return this;
    }

    /**
     * Initializes the value for the {@link FullScreenButtonElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // Null is rejected. An unset widgetId falls back to the superclass default when build()
      // runs.
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link FullScreenButtonElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link FullScreenButtonElement#onViewed() onViewed} list.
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


    /**
     * Sets or replaces all elements for {@link FullScreenButtonElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link FullScreenButtonElement#onViewed() onViewed} list.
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
     * Builds a new {@link ImmutableFullScreenButtonElement ImmutableFullScreenButtonElement}.
     * @return An immutable instance of FullScreenButtonElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFullScreenButtonElement build() {
      // The bits still set name the required attributes that are missing, and these are listed in
      // the message.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFullScreenButtonElement(this);
    }

    /**
     * Lets the constructor tell an explicitly empty list apart from an untouched one.
     */
    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      return "Cannot build FullScreenButtonElement, some of required attributes are not set " + attributes;
    }
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends FullScreenButtonElement {
    FullScreenButtonElement.Style style;
    String text;
    Boolean disabled;
    /**
     * Records whether the JSON contained the key, so an explicit empty array still overrides the
     * default.
     */
    boolean onItemSelectedIsSet;
    List<Method> onItemSelected = Collections.emptyList();
    ResourceId resourceId;
    String widgetId;
    boolean onViewedIsSet;
    List<Method> onViewed = Collections.emptyList();
    @Override
    public FullScreenButtonElement.Style style() { throw new UnsupportedOperationException(); } // Should not be called
    @Override
    public String text() { throw new UnsupportedOperationException(); } // Should not be called
    @Override
    public Boolean disabled() { throw new UnsupportedOperationException(); } // Should not be called
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); } // Should not be called
    @Override
    public ResourceId resourceId() { throw new UnsupportedOperationException(); } // Should not be called
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); } // Should not be called
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); } // Should not be called
    @JsonProperty("style") public void setStyle(FullScreenButtonElement.Style style) { this.style = style; }
    @JsonProperty("text") public void setText(String text) { this.text = text; }
    @JsonProperty("disabled") public void setDisabled(Boolean disabled) { this.disabled = disabled; }
    @JsonProperty("onItemSelected") public void setOnItemSelected(List<Method> onItemSelected) { this.onItemSelected = onItemSelected; this.onItemSelectedIsSet = onItemSelected != null; }
    @JsonProperty("resourceId") public void setResourceId(ResourceId resourceId) { this.resourceId = resourceId; }
    @JsonProperty("widgetId") public void setWidgetId(String widgetId) { this.widgetId = widgetId; }
    @JsonProperty("onViewed") public void setOnViewed(List<Method> onViewed) { this.onViewed = onViewed; this.onViewedIsSet = onViewed != null; }
  }

  /**
   * Absent or null JSON values leave the builder unset. That lets defaults apply, and a missing
   * text makes build() throw IllegalStateException.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableFullScreenButtonElement fromJson(Json json) {
    Builder builder = ImmutableFullScreenButtonElement.builder();
    if (json.style != null) {
      builder.style(json.style);
    }
    if (json.text != null) {
      builder.text(json.text);
    }
    if (json.disabled != null) {
      builder.disabled(json.disabled);
    }
    if (json.onItemSelectedIsSet) {
      builder.onItemSelected(json.onItemSelected);
    }
    if (json.resourceId != null) {
      builder.resourceId(json.resourceId);
    }
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  /**
   * Null elements throw here, since checkNulls is true and skipNulls is false at every call. An
   * empty collection returns the shared immutable empty list without iterating.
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
   * Zero or one element returns a compact immutable list. When clone is false, the caller's
   * freshly built list is trimmed and wrapped without copying, so the caller must not keep and
   * modify it.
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

  /**
   * Returns its argument, so it can be used inline in assignments.
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) throw new NullPointerException(message);
    return object;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Null-safe equality: two nulls are equal, and null never equals a non-null value.
   */
  private static boolean equals(Object o1, Object o2) {
    return o1 == o2 || o1 != null && o1.equals(o2);
  }
}
