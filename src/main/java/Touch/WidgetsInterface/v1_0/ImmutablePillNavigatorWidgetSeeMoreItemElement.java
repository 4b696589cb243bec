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
import java.util.Objects;

/**
 * Immutable value with a builder, wither copies and Jackson binding. The text and icon fields hold
 * what they were given; onItemSelected and onViewed are held as unmodifiable lists; widgetId is
 * non-null once constructed.
 */
public final class ImmutablePillNavigatorWidgetSeeMoreItemElement
    extends PillNavigatorWidgetSeeMoreItemElement {

  /**
   * Exists only while the builder constructor runs, so that a default read through the superclass
   * accessor can see values already set. It is nulled at the end of construction, and accessors
   * fall back to the final fields after that.
   */
  private transient volatile InitShim initShim = new InitShim();

  private final String text;
  private final String icon;
  private final List<Method> onItemSelected;
  private final String widgetId;
  private final List<Method> onViewed;

  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * Each attribute with a superclass default gets a three-state stage. A read while the stage is
   * INITIALIZING means a default initializer reached back into its own attribute, and that read
   * throws instead of recursing forever.
   */
  private final class InitShim {
    private List<Method> onItemSelected;
    private int onItemSelectedBuildStage = STAGE_UNINITIALIZED;
    List<Method> onItemSelected() {
      int stage = onItemSelectedBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onItemSelectedBuildStage = STAGE_INITIALIZING;
        // Only runs when the builder left this list untouched. It takes the superclass default,
        // rejects null elements and freezes the result.
        this.onItemSelected = createUnmodifiableList(false, createSafeList(ImmutablePillNavigatorWidgetSeeMoreItemElement.super.onItemSelected(), true, false));
        onItemSelectedBuildStage = STAGE_INITIALIZED;
      }
      return onItemSelected;
    }

    /**
     * A value set explicitly marks the stage INITIALIZED, so the superclass default is never
     * consulted for it.
     */
    void onItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      onItemSelectedBuildStage = STAGE_INITIALIZED;
    }

    private String widgetId;
    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    String widgetId() {
      int stage = widgetIdBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // With no widgetId on the builder, the superclass default is used. A null default fails
        // here with a NullPointerException naming "widgetId".
        this.widgetId = requireNonNull(ImmutablePillNavigatorWidgetSeeMoreItemElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    private List<Method> onViewed;
    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    List<Method> onViewed() {
      int stage = onViewedBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutablePillNavigatorWidgetSeeMoreItemElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute caught mid-initialization, so the message names each member of the
     * cycle.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onItemSelected");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build PillNavigatorWidgetSeeMoreItemElement, attribute initializers form cycle"
          + attributes;
    }
  }

  /**
   * The order matters here. Builder values go into the shim first, then all three shim reads
   * resolve defaults, and only then is the shim dropped. Reading before the setters would let
   * defaults override explicit values.
   */
  private ImmutablePillNavigatorWidgetSeeMoreItemElement(Builder builder) {
    this.text = builder.text;
    this.icon = builder.icon;
    if (builder.onItemSelectedIsSet()) {
      // Cloned because the builder keeps its own mutable list, and later builder use must not leak
      // into this instance.
      initShim.onItemSelected(createUnmodifiableList(true, builder.onItemSelected));
    }
    // A null widgetId means "not set" in the builder, since its setter rejects null.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    this.onItemSelected = initShim.onItemSelected();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // From here on, accessors read the final fields directly.
    this.initShim = null;
  }

  /**
   * Takes values that are already validated and frozen, so it does no copying or checks. Withers
   * rely on this.
   */
  private ImmutablePillNavigatorWidgetSeeMoreItemElement(
      String text,
      String icon,
      List<Method> onItemSelected,
      String widgetId,
      List<Method> onViewed) {
    this.text = text;
    this.icon = icon;
    this.onItemSelected = onItemSelected;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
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
   * @return The value of the {@code icon} attribute
   */
  @JsonProperty("icon")
  @Override
  public String icon() {
    return icon;
  }

  /**
   * @return The value of the {@code onItemSelected} attribute
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    // The shim is non-null only during construction, when a superclass default may call this
    // accessor before the field is assigned.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onItemSelected()
        : this.onItemSelected;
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
   * Copy the current immutable object by setting a value for the {@link PillNavigatorWidgetSeeMoreItemElement#text() text} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for text
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePillNavigatorWidgetSeeMoreItemElement withText(String value) {
    // This dereferences this.text directly. That field is non-null for builder-made instances,
    // because build() requires text.
    if (this.text.equals(value)) return this;
    String newValue = requireNonNull(value, "text");
    return new ImmutablePillNavigatorWidgetSeeMoreItemElement(newValue, this.icon, this.onItemSelected, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PillNavigatorWidgetSeeMoreItemElement#icon() icon} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for icon
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePillNavigatorWidgetSeeMoreItemElement withIcon(String value) {
    // Objects.equals is used because icon is nullable. A null value is stored as is and is not
    // rejected.
    if (Objects.equals(this.icon, value)) return this;
    return new ImmutablePillNavigatorWidgetSeeMoreItemElement(this.text, value, this.onItemSelected, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PillNavigatorWidgetSeeMoreItemElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePillNavigatorWidgetSeeMoreItemElement withOnItemSelected(Method... elements) {
    // Array elements are copied and null elements rejected. One element becomes a singleton list,
    // none becomes the empty list.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePillNavigatorWidgetSeeMoreItemElement(this.text, this.icon, newValue, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PillNavigatorWidgetSeeMoreItemElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check on the iterable is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePillNavigatorWidgetSeeMoreItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // The reference check only catches the exact list instance held here. An equal but distinct
    // iterable still produces a copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePillNavigatorWidgetSeeMoreItemElement(this.text, this.icon, newValue, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PillNavigatorWidgetSeeMoreItemElement#widgetId() widgetId} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePillNavigatorWidgetSeeMoreItemElement withWidgetId(String value) {
    // This one is rejected: null throws a NullPointerException naming "widgetId", because the
    // field must stay non-null.
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutablePillNavigatorWidgetSeeMoreItemElement(this.text, this.icon, this.onItemSelected, newValue, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PillNavigatorWidgetSeeMoreItemElement#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePillNavigatorWidgetSeeMoreItemElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePillNavigatorWidgetSeeMoreItemElement(this.text, this.icon, this.onItemSelected, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PillNavigatorWidgetSeeMoreItemElement#onViewed() onViewed}.
   * A shallow reference equality check on the iterable is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePillNavigatorWidgetSeeMoreItemElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePillNavigatorWidgetSeeMoreItemElement(this.text, this.icon, this.onItemSelected, this.widgetId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePillNavigatorWidgetSeeMoreItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePillNavigatorWidgetSeeMoreItemElement
        && equalTo((ImmutablePillNavigatorWidgetSeeMoreItemElement) another);
  }

  private boolean equalTo(ImmutablePillNavigatorWidgetSeeMoreItemElement another) {
    // Only icon may be null, so it alone goes through the null-tolerant helper.
    return text.equals(another.text)
        && equals(icon, another.icon)
        && onItemSelected.equals(another.onItemSelected)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code text}, {@code icon}, {@code onItemSelected}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h*33 + field hash, starting from 5381, with int overflow wrapping
    // silently. For one field with hash 0 the result is 5381*33 = 177573.
    int h = 5381;
    h += (h << 5) + text.hashCode();
    h += (h << 5) + hashCode(icon);
    h += (h << 5) + onItemSelected.hashCode();
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code PillNavigatorWidgetSeeMoreItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PillNavigatorWidgetSeeMoreItemElement{"
        + "text=" + text
        + ", icon=" + icon
        + ", onItemSelected=" + onItemSelected
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link PillNavigatorWidgetSeeMoreItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PillNavigatorWidgetSeeMoreItemElement instance
   */
  public static ImmutablePillNavigatorWidgetSeeMoreItemElement copyOf(PillNavigatorWidgetSeeMoreItemElement instance) {
    // Already immutable, so sharing the instance is equivalent to copying it.
    if (instance instanceof ImmutablePillNavigatorWidgetSeeMoreItemElement) {
      return (ImmutablePillNavigatorWidgetSeeMoreItemElement) instance;
    }
    return ImmutablePillNavigatorWidgetSeeMoreItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePillNavigatorWidgetSeeMoreItemElement ImmutablePillNavigatorWidgetSeeMoreItemElement}.
   * <pre>
   * ImmutablePillNavigatorWidgetSeeMoreItemElement.builder()
   *    .text(String) // required {@link PillNavigatorWidgetSeeMoreItemElement#text() text}
   *    .icon(String | null) // nullable {@link PillNavigatorWidgetSeeMoreItemElement#icon() icon}
   *    .addOnItemSelected|addAllOnItemSelected(Method) // {@link PillNavigatorWidgetSeeMoreItemElement#onItemSelected() onItemSelected} elements
   *    .widgetId(String) // {@link PillNavigatorWidgetSeeMoreItemElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(Method) // {@link PillNavigatorWidgetSeeMoreItemElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutablePillNavigatorWidgetSeeMoreItemElement builder
   */
  public static ImmutablePillNavigatorWidgetSeeMoreItemElement.Builder builder() {
    return new ImmutablePillNavigatorWidgetSeeMoreItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePillNavigatorWidgetSeeMoreItemElement ImmutablePillNavigatorWidgetSeeMoreItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * INIT bits track required attributes still missing; OPT bits track which list attributes were
     * touched. The two masks share bit values but live in separate words.
     */
    private static final long INIT_BIT_TEXT = 0x1L;
    /**
     * Set by any add call, even one that adds nothing. That tells the constructor to use the
     * builder list instead of the superclass default.
     */
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    /**
     * Starts with the text bit set, because text is the only required attribute.
     */
    private long initBits = 0x1L;
    private long optBits;

    private String text;
    private String icon;
    private List<Method> onItemSelected = new ArrayList<Method>();
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PillNavigatorWidgetSeeMoreItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PillNavigatorWidgetSeeMoreItemElement instance) {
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
     * One object may be both types, so both branches can run. The list attributes are appended
     * rather than replaced, so calling from twice doubles their elements.
     */
    private void from(Object object) {
      if (object instanceof PillNavigatorWidgetSeeMoreItemElement) {
        PillNavigatorWidgetSeeMoreItemElement instance = (PillNavigatorWidgetSeeMoreItemElement) object;
        addAllOnItemSelected(instance.onItemSelected());
        String iconValue = instance.icon();
        // A null icon on the source leaves any icon already set in this builder unchanged.
        if (iconValue != null) {
          icon(iconValue);
        }
        text(instance.text());
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    /**
     * Sets or replaces the single value for the {@link PillNavigatorWidgetSeeMoreItemElement#text() text} attribute.
     * @param text The value for text 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final Builder text(String text) {
      this.text = requireNonNull(text, "text");
      // Clearing this bit is what lets build() succeed.
      initBits &= ~INIT_BIT_TEXT;
      return this;
    }

    /**
     * Sets the value for the {@link PillNavigatorWidgetSeeMoreItemElement#icon() icon} attribute.
     * @param icon The value for icon (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
    public final Builder icon(String icon) {
      this.icon = icon;
      return this;
    }

    /**
     * Adds one element to {@link PillNavigatorWidgetSeeMoreItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link PillNavigatorWidgetSeeMoreItemElement#onItemSelected() onItemSelected} list.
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
     * Sets or replaces all elements for {@link PillNavigatorWidgetSeeMoreItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clears the list before adding. An iterable containing a null still fails partway, leaving
      // the list partially refilled.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link PillNavigatorWidgetSeeMoreItemElement#onItemSelected() onItemSelected} list.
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
     * Sets or replaces the single value for the {@link PillNavigatorWidgetSeeMoreItemElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // widgetId is optional in the builder but cannot be explicitly null. When it is left unset,
      // the superclass default applies.
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Adds one element to {@link PillNavigatorWidgetSeeMoreItemElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link PillNavigatorWidgetSeeMoreItemElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link PillNavigatorWidgetSeeMoreItemElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link PillNavigatorWidgetSeeMoreItemElement#onViewed() onViewed} list.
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
     * Builds a new {@link ImmutablePillNavigatorWidgetSeeMoreItemElement ImmutablePillNavigatorWidgetSeeMoreItemElement}.
     * @return An immutable instance of PillNavigatorWidgetSeeMoreItemElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePillNavigatorWidgetSeeMoreItemElement build() {
      // Any bit still set means a required attribute was never supplied.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePillNavigatorWidgetSeeMoreItemElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      return "Cannot build PillNavigatorWidgetSeeMoreItemElement, some of required attributes are not set "
          + attributes;
    }
  }

  /**
   * Copies the iterable into a new list, or returns an empty list for an empty collection.
   * @param <T> The generic type of input/output list
   * @param iterable The iterable to process
   * @param checkNulls The flag to throw {@link java.lang.NullPointerException} on {@code null} elements
   * @param skipNulls The flag to skip {@code null} elements in iterable
   * @return A non-null list
   * @throws java.lang.NullPointerException if nulls are checked, not skipped and an element is {@code null}
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    // Returns the shared empty list for an empty Collection. Other iterables always get a fresh
    // ArrayList, which may stay empty.
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      // With skipNulls false and checkNulls true, as every caller passes, any null element throws
      // a NullPointerException naming "element".
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Wraps the list into an unmodifiable list.
   * @param <T> The generic type of input/output list
   * @param clone The flag to copy the list before wrapping it
   * @param list The input list, could not be {@code null}
   * @return An unmodifiable list
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    // Small sizes become compact immutable lists. A size of 2 or more wraps an ArrayList, which is
    // copied first when clone is true, so the caller keeps no handle on the live list.
    switch (list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      }
      // Without cloning, the list is wrapped in place, so the caller must not keep mutating it.
      // Trimming drops the spare capacity.
      if (list instanceof ArrayList<?>) {
        ((ArrayList<?>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * JSON representation of this immutable value.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends PillNavigatorWidgetSeeMoreItemElement {
    String text;
    String icon;
    /**
     * Distinguishes a list that is absent from the JSON from one that is explicitly given. Only
     * the explicit case overrides the superclass default.
     */
    boolean onItemSelectedIsSet;
    List<Method> onItemSelected = Collections.emptyList();
    String widgetId;
    boolean onViewedIsSet;
    List<Method> onViewed = Collections.emptyList();

    Json() {
    }

    @JsonProperty("text")
    public void setText(String text) {
      this.text = text;
    }
    
    @Override
    public String text() { throw new UnsupportedOperationException(); }

    @JsonProperty("icon")
    public void setIcon(String icon) {
      this.icon = icon;
    }
    
    @Override
    public String icon() { throw new UnsupportedOperationException(); }

    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      this.onItemSelectedIsSet = onItemSelected != null;
    }
    
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }

    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }
    
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }

    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
    
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutablePillNavigatorWidgetSeeMoreItemElement fromJson(Json json) {
    // Null JSON fields are skipped so that the builder's own rules apply. A missing text therefore
    // fails in build() with IllegalStateException rather than as a null.
    ImmutablePillNavigatorWidgetSeeMoreItemElement.Builder builder = builder();
    if (json.text != null) {
      builder.text(json.text);
    }
    if (json.icon != null) {
      builder.icon(json.icon);
    }
    if (json.onItemSelectedIsSet) {
      builder.onItemSelected(json.onItemSelected);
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
