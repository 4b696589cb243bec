package Touch.DialogTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;

import Touch.WidgetsInterface.v1_0.ButtonElement;
import Touch.WidgetsInterface.v1_0.ResourceId;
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
import java.util.Objects;

/**
 * Immutable value type for a dialog button; required values are text and style, and instances are
 * built through the builder, the with-methods or JSON via fromJson.
 */
public final class ImmutableDialogButtonElement extends DialogButtonElement {
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Non-null only while the builder constructor runs, so accessors called from superclass defaults
   * during construction see values being resolved rather than unset final fields.
   */
  private transient volatile InitShim initShim;

  /**
   * Values the builder left unset fall back to the superclass defaults, resolved through the shim
   * so that one default may read another without seeing a half-built object.
   */
  private ImmutableDialogButtonElement(Builder builder) {
    this.initShim = new InitShim();

    this.text = builder.text;
    this.style = builder.style;
    this.resourceId = builder.resourceId;

    if (builder.disabled != null) {
      initShim.disabled(builder.disabled);
    }
    if (builder.onItemSelectedIsSet()) {
      // The builder's list stays mutable and may be reused, so it is copied here; a builder
      // holding ["a","b"] yields an unmodifiable copy, not a view.
      initShim.onItemSelected(createUnmodifiableList(true, builder.onItemSelected));
    }
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // Reading through the shim here fills in any still-unset attribute from its superclass
    // default, and fails with a cycle error if two defaults depend on each other.
    this.disabled = initShim.disabled();
    this.onItemSelected = initShim.onItemSelected();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Cleared last so accessors switch to the final fields only after every field has been
    // assigned.
    this.initShim = null;
  }

  /**
   * Used by the with-methods; takes already-validated values as is and does no copying or
   * defaulting.
   */
  private ImmutableDialogButtonElement(
      String text,
      Style style,
      Boolean disabled,
      List<Method> onItemSelected,
      ResourceId resourceId,
      String widgetId,
      List<Method> onViewed) {
    this.text = text;
    this.style = style;
    this.disabled = disabled;
    this.onItemSelected = onItemSelected;
    this.resourceId = resourceId;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  private final List<Method> onItemSelected;

  private final List<Method> onViewed;

  private final Boolean disabled;

  private final String widgetId;

  private final ResourceId resourceId;

  private final String text;

  private final DialogButtonElement.Style style;

  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onItemSelected()
        : this.onItemSelected;
  }

  @JsonProperty("onViewed")
  @Override
  public List<Method> onViewed() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onViewed()
        : this.onViewed;
  }

  @JsonProperty("resourceId")
  @Override
  public ResourceId resourceId() {
    return resourceId;
  }

  @JsonProperty("disabled")
  @Override
  public Boolean disabled() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.disabled()
        : this.disabled;
  }

  @JsonProperty("widgetId")
  @Override
  public String widgetId() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.widgetId()
        : this.widgetId;
  }

  @JsonProperty("text")
  @Override
  public String text() {
    return text;
  }

  @JsonProperty("style")
  @Override
  public DialogButtonElement.Style style() {
    return style;
  }

  public final ImmutableDialogButtonElement withText(String value) {
    // Equal text returns this instance unchanged; a null value throws a NullPointerException here
    // from equals before requireNonNull is reached.
    if (this.text.equals(value)) return this;
    String newValue = requireNonNull(value, "text");
    return new ImmutableDialogButtonElement(
        newValue,
        this.style,
        this.disabled,
        this.onItemSelected,
        this.resourceId,
        this.widgetId,
        this.onViewed);
  }

  public final ImmutableDialogButtonElement withStyle(DialogButtonElement.Style value) {
    // Identity comparison is enough because Style is an enum.
    if (this.style == value) return this;
    DialogButtonElement.Style newValue = requireNonNull(value, "style");
    return new ImmutableDialogButtonElement(
        this.text,
        newValue,
        this.disabled,
        this.onItemSelected,
        this.resourceId,
        this.widgetId,
        this.onViewed);
  }

  /**
   * The varargs form always builds a new instance, even when the elements match the current list;
   * null elements throw.
   */
  public final ImmutableDialogButtonElement withOnItemSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableDialogButtonElement(
        this.text,
        this.style,
        this.disabled,
        newValue,
        this.resourceId,
        this.widgetId,
        this.onViewed);
  }

  public final ImmutableDialogButtonElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only the very same list object short-circuits; an equal but distinct iterable still produces
    // a copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableDialogButtonElement(
        this.text,
        this.style,
        this.disabled,
        newValue,
        this.resourceId,
        this.widgetId,
        this.onViewed);
  }

  public final ImmutableDialogButtonElement withResourceId(ResourceId value) {
    // resourceId may be null, so it is compared by identity and stored without a null check.
    if (this.resourceId == value) return this;
    return new ImmutableDialogButtonElement(
        this.text,
        this.style,
        this.disabled,
        this.onItemSelected,
        value,
        this.widgetId,
        this.onViewed);
  }

  public final ImmutableDialogButtonElement withDisabled(Boolean value) {
    // A null value throws from Boolean.equals before requireNonNull runs.
    if (this.disabled.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "disabled");
    return new ImmutableDialogButtonElement(
        this.text,
        this.style,
        newValue,
        this.onItemSelected,
        this.resourceId,
        this.widgetId,
        this.onViewed);
  }

  public final ImmutableDialogButtonElement withWidgetId(String value) {
    // A null value throws from String.equals before requireNonNull runs.
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableDialogButtonElement(
        this.text,
        this.style,
        this.disabled,
        this.onItemSelected,
        this.resourceId,
        newValue,
        this.onViewed);
  }

  public final ImmutableDialogButtonElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableDialogButtonElement(
        this.text,
        this.style,
        this.disabled,
        this.onItemSelected,
        this.resourceId,
        this.widgetId,
        newValue);
  }

  public final ImmutableDialogButtonElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableDialogButtonElement(
        this.text,
        this.style,
        this.disabled,
        this.onItemSelected,
        this.resourceId,
        this.widgetId,
        newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDialogButtonElement
        && equalTo((ImmutableDialogButtonElement) another);
  }

  /**
   * resourceId is the only nullable attribute, so it goes through the null-tolerant helper; every
   * other attribute is non-null after construction.
   */
  private boolean equalTo(ImmutableDialogButtonElement another) {
    return text.equals(another.text)
        && style.equals(another.style)
        && disabled.equals(another.disabled)
        && onItemSelected.equals(another.onItemSelected)
        && equals(resourceId, another.resourceId)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + fieldHash, starting from 5381; with text hash 1, the first
    // step gives 5381 + 172192 + 1 = 177574. Keep the order in step with equalTo.
    int h = 5381;
    h += (h << 5) + text.hashCode();
    h += (h << 5) + style.hashCode();
    h += (h << 5) + disabled.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    h += (h << 5) + hashCode(resourceId);
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "DialogButtonElement{"
        + "text=" + text
        + ", style=" + style
        + ", disabled=" + disabled
        + ", onItemSelected=" + onItemSelected
        + ", resourceId=" + resourceId
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link DialogButtonElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DialogButtonElement instance
   */
  public static ImmutableDialogButtonElement copyOf(DialogButtonElement instance) {
    // Already immutable instances are shared, not copied, so copyOf of the same object returns
    // that same object.
    if (instance instanceof ImmutableDialogButtonElement) {
      return (ImmutableDialogButtonElement) instance;
    }
    return ImmutableDialogButtonElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDialogButtonElement ImmutableDialogButtonElement}.
   * @return A new ImmutableDialogButtonElement builder
   */
  public static ImmutableDialogButtonElement.Builder builder() {
    return new ImmutableDialogButtonElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDialogButtonElement ImmutableDialogButtonElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_TEXT = 0x1L;
    private static final long INIT_BIT_STYLE = 0x2L;
    /**
     * These reuse the values of the init bits but live in optBits, which is a separate mask for
     * the two list attributes.
     */
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    /**
     * Both required bits start set; text() and style() each clear one, and build() fails while any
     * remains set.
     */
    private long initBits = 0x3L;
    /**
     * Marks lists the caller touched, even with an empty iterable, so the constructor keeps an
     * explicit empty list instead of taking the superclass default.
     */
    private long optBits;

    private List<Method> onItemSelected;
    private List<Method> onViewed;
    private Boolean disabled;
    private String widgetId;
    private ResourceId resourceId;
    private String text;
    private DialogButtonElement.Style style;

    private Builder() {
      this.onItemSelected = new ArrayList<>();
      this.onViewed = new ArrayList<>();
    }

    /**
     * Fill a builder with attribute values from the provided {@code DialogButtonElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements will be added to the collection maintaining
     * their order.
     * @param instance The instance from which to copy values
     * @return This {@code Builder} instance
     */
    public final Builder from(DialogButtonElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code WidgetElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements will be added to the collection maintaining
     * their order.
     * @param instance The instance from which to copy values
     * @return This {@code Builder} instance
     */
    public final Builder from(WidgetElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ButtonElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements will be added to the collection maintaining
     * their order.
     * @param instance The instance from which to copy values
     * @return This {@code Builder} instance
     */
    public final Builder from(ButtonElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

    /**
     * The checks are independent ifs, not else-ifs, so an object implementing several types
     * contributes the attributes of each.
     */
    private void from(Object object) {
      if (object instanceof DialogButtonElement) {
        DialogButtonElement instance = (DialogButtonElement) object;
        style(instance.style());
        text(instance.text());
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        // Lists are appended to, not replaced, so calling from twice doubles their elements.
        addAllOnViewed(instance.onViewed());
      }
      if (object instanceof ButtonElement) {
        ButtonElement instance = (ButtonElement) object;
        addAllOnItemSelected(instance.onItemSelected());
        {
          ResourceId resourceIdValue = instance.resourceId();
          // A null resourceId leaves any value already set in the builder in place.
          if (resourceIdValue != null) {
            resourceId(resourceIdValue);
          }
        }
        // A null from instance.disabled() makes this call throw a NullPointerException.
        disabled(instance.disabled());
      }
    }

    /**
     * Initializes the value for the {@link DialogButtonElement#text() text} attribute.
     * @param text The value for text 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final Builder text(String text) {
      this.text = requireNonNull(text, "text");
      initBits &= ~INIT_BIT_TEXT;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link DialogButtonElement#style() style} attribute.
     * @param style The value for style 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("style")
    public final Builder style(DialogButtonElement.Style style) {
      this.style = requireNonNull(style, "style");
      initBits &= ~INIT_BIT_STYLE;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link ButtonElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return (Builder) this;
    }

    /**
     * Adds elements to {@link ButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return (Builder) this;
    }

    /**
     * Sets or replaces all elements for {@link ButtonElement#onItemSelected() onItemSelected} list.
     * @param onItemSelected An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> onItemSelected) {
      // Clearing before adding makes this a replacement; addAllOnItemSelected alone appends.
      this.onItemSelected.clear();
      return addAllOnItemSelected(onItemSelected);
    }

    /**
     * Adds elements to {@link ButtonElement#onItemSelected() onItemSelected} list.
     * @param onItemSelected An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> onItemSelected) {
      for (Method element : onItemSelected) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      // Set even when the iterable is empty, so an explicit empty list overrides the default.
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link ButtonElement#resourceId() resourceId} attribute.
     * @param resourceId The value for resourceId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("resourceId")
    public final Builder resourceId(ResourceId resourceId) {
      // Unlike the other setters, null is accepted and stored.
      this.resourceId = resourceId;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link ButtonElement#disabled() disabled} attribute.
     * @param disabled The value for disabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("disabled")
    public final Builder disabled(Boolean disabled) {
      this.disabled = requireNonNull(disabled, "disabled");
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link WidgetElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return (Builder) this;
    }

    /**
     * Adds one element to {@link WidgetElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }

    /**
     * Adds elements to {@link WidgetElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link WidgetElement#onViewed() onViewed} list.
     * @param onViewed An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> onViewed) {
      this.onViewed.clear();
      return addAllOnViewed(onViewed);
    }

    /**
     * Adds elements to {@link WidgetElement#onViewed() onViewed} list.
     * @param onViewed An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> onViewed) {
      for (Method element : onViewed) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }

    /**
     * Builds a new {@link ImmutableDialogButtonElement ImmutableDialogButtonElement}.
     * @return An immutable instance of DialogButtonElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableDialogButtonElement build() {
      // Only text and style are checked here; unset disabled, widgetId and lists are filled from
      // superclass defaults by the constructor.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableDialogButtonElement(this);
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      // With neither set, the message ends with [text, style].
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      if ((initBits & INIT_BIT_STYLE) != 0) attributes.add("style");
      return "Cannot build DialogButtonElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Resolves each defaulted attribute once during construction, tracking a per-attribute stage to
   * detect initialization cycles.
   */
  private final class InitShim {
    private int onItemSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onItemSelected;

    List<Method> onItemSelected() {
      int stage = onItemSelectedBuildStage;
      // Reaching an attribute that is already being computed means its default depends on itself,
      // directly or through another default.
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onItemSelectedBuildStage = STAGE_INITIALIZING;
        // Stage is set to INITIALIZING before calling the superclass default so a re-entrant call
        // lands in the cycle check above.
        this.onItemSelected = createUnmodifiableList(false, createSafeList(ImmutableDialogButtonElement.super.onItemSelected(), true, false));
        onItemSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onItemSelected;
    }

    void onItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      onItemSelectedBuildStage = STAGE_INITIALIZED;
    }

    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onViewed() {
      int stage = onViewedBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableDialogButtonElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    private int disabledBuildStage = STAGE_UNINITIALIZED;
    private Boolean disabled;

    Boolean disabled() {
      int stage = disabledBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        disabledBuildStage = STAGE_INITIALIZING;
        // The superclass default must not return null; a null throws a NullPointerException naming
        // disabled.
        this.disabled = requireNonNull(ImmutableDialogButtonElement.super.disabled(), "disabled");
        disabledBuildStage = STAGE_INITIALIZED;
      }
      return this.disabled;
    }

    void disabled(Boolean disabled) {
      this.disabled = disabled;
      disabledBuildStage = STAGE_INITIALIZED;
    }

    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      int stage = widgetIdBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // The superclass default must not return null; a null throws a NullPointerException naming
        // widgetId.
        this.widgetId = requireNonNull(ImmutableDialogButtonElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (disabledBuildStage == STAGE_INITIALIZING) attributes.add("disabled");
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onItemSelected");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build DialogButtonElement, attribute initializers form cycle" + attributes;
    }
  }

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // Empty collections return the shared empty list without iterating.
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      // When both flags are set, skipping wins and nulls are dropped without an error.
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * With clone false the given list is wrapped directly, so the caller must not change it
   * afterwards; clone true copies it first.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    // One element becomes an immutable singleton list, avoiding a wrapper around a larger backing
    // list.
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  private static <T> T requireNonNull(T t, String message) {
    Objects.requireNonNull(t, message);
    return t;
  }

  /**
   * JSON-bindable model used to deserialize a {@link DialogButtonElement}.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends DialogButtonElement {
    /**
     * Distinguishes a list absent from the JSON from one given as empty; only a present list
     * overrides the default.
     */
    boolean onItemSelectedIsSet;
    boolean onViewedIsSet;
    List<Method> onItemSelected = Collections.emptyList();
    List<Method> onViewed = Collections.emptyList();
    Boolean disabled;
    String widgetId;
    ResourceId resourceId;
    String text;
    DialogButtonElement.Style style;

    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      this.onItemSelectedIsSet = onItemSelected != null;
    }

    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }

    @JsonProperty("resourceId")
    public void setResourceId(ResourceId resourceId) {
      this.resourceId = resourceId;
    }

    @JsonProperty("disabled")
    public void setDisabled(Boolean disabled) {
      this.disabled = disabled;
    }

    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }

    @JsonProperty("text")
    public void setText(String text) {
      this.text = text;
    }

    @JsonProperty("style")
    public void setStyle(DialogButtonElement.Style style) {
      this.style = style;
    }

    /**
     * Json instances only carry parsed values into fromJson; the accessors are unusable and throw.
     */
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }

    @Override
    public ResourceId resourceId() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean disabled() { throw new UnsupportedOperationException(); }

    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }

    @Override
    public String text() { throw new UnsupportedOperationException(); }

    @Override
    public DialogButtonElement.Style style() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableDialogButtonElement fromJson(Json json) {
    ImmutableDialogButtonElement.Builder builder = ImmutableDialogButtonElement.builder();
    // Absent JSON properties are simply left unset; a missing text or style then fails in build()
    // with IllegalStateException.
    if (json.text != null) {
      builder.text(json.text);
    }
    if (json.style != null) {
      builder.style(json.style);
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
}
