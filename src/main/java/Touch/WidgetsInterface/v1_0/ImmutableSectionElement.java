package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Element;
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

@SuppressWarnings({"all", "Generated"})
public final class ImmutableSectionElement extends SectionElement {
  @SuppressWarnings("immutables")
  private transient volatile InitShim initShim = new InitShim();

  // A stage moves from 0 to -1 while its initializer runs, and then to 1. Meeting -1 again means
  // the defaults call each other in a loop.
  private static final int STAGE_UNINITIALIZED = 0;

  private static final int STAGE_INITIALIZING = -1;

  private static final int STAGE_INITIALIZED = 1;

  private final class InitShim {
    private String widgetId;

    private int widgetIdBuildStage;

    /**
     * The first call computes the default from the superclass. Later calls return the cached
     * value, and a re-entrant call during computation throws instead of recursing without end.
     */
    String widgetId() {
      int stage = widgetIdBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        // The stage is marked before the initializer runs, so that a nested call to this accessor
        // is detected as a cycle.
        widgetIdBuildStage = STAGE_INITIALIZING;

        this.widgetId = widgetIdInitialize();

        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    /**
     * A value supplied by the builder marks the stage initialized, so the superclass default is
     * never consulted for it.
     */
    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    private List<Method> onViewed;

    private int onViewedBuildStage;

    List<Method> onViewed() {
      int stage = onViewedBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;

        // The superclass default is copied, and null elements are rejected with a
        // NullPointerException.
        this.onViewed = createUnmodifiableList(false, 
            createSafeList(onViewedInitialize(), true, false));

        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    private List<Element> items;

    private int itemsBuildStage;

    List<Element> items() {
      int stage = itemsBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        itemsBuildStage = STAGE_INITIALIZING;

        this.items = createUnmodifiableList(false, 
            createSafeList(itemsInitialize(), true, false));

        itemsBuildStage = STAGE_INITIALIZED;
      }
      return this.items;
    }

    void items(List<Element> items) {
      this.items = items;
      itemsBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Names every attribute whose initializer is still running, which shows which defaults take
     * part in the loop.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (itemsBuildStage == STAGE_INITIALIZING) attributes.add("items");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build SectionElement, attribute initializers form cycle" + attributes;
    }
  }

  // The superclass default must not be null. A null here fails construction with a
  // NullPointerException naming widgetId.
  private String widgetIdInitialize() {
    return Objects.requireNonNull(super.widgetId(), "widgetId");
  }

  private List<Method> onViewedInitialize() {
    return super.onViewed();
  }

  private List<Element> itemsInitialize() {
    return super.items();
  }

  private final String primaryHeader;
  private final String secondaryHeader;
  private final String widgetId;
  private final List<Method> onViewed;
  private final List<Element> items;

  // Builder values are pushed into the shim before any shim accessor runs. Otherwise an earlier
  // default could read a later attribute's superclass default instead of its builder value.
  private ImmutableSectionElement(ImmutableSectionElement.Builder builder) {
    this.primaryHeader = builder.primaryHeader;
    this.secondaryHeader = builder.secondaryHeader;
    if (builder.itemsIsSet()) {
      // The builder's list is copied because the builder stays mutable and may be reused after
      // build().
      initShim.items(createUnmodifiableList(true, builder.items));
    }
    // A null widgetId here means none was set, so the superclass default is used.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // Reading through the shim resolves defaults in dependency order. The shim must be cleared
    // only after all three fields are assigned.
    this.items = initShim.items();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    this.initShim = null;
  }

  // Used by the with* copies. The values must already be validated and unmodifiable, because they
  // are stored as given.
  private ImmutableSectionElement(
      String primaryHeader,
      String secondaryHeader,
      String widgetId,
      List<Method> onViewed,
      List<Element> items) {
    this.primaryHeader = primaryHeader;
    this.secondaryHeader = secondaryHeader;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.items = items;
    this.initShim = null;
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
   * @return The value of the {@code secondaryHeader} attribute
   */
  @JsonProperty("secondaryHeader")
  @Override
  public String secondaryHeader() {
    return secondaryHeader;
  }

  /**
   * @return The value of the {@code widgetId} attribute
   */
  @JsonProperty("widgetId")
  @Override
  public String widgetId() {
    // The shim is non-null only during construction. Default initializers invoked then get here
    // before the final field is assigned.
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
   * @return The value of the {@code items} attribute
   */
  @JsonProperty("items")
  @Override
  public List<Element> items() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.items()
        : this.items;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SectionElement#primaryHeader() primaryHeader} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryHeader
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSectionElement withPrimaryHeader(String value) {
    // The current value is never null, so a null argument compares unequal and then fails the null
    // check below.
    if (this.primaryHeader.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "primaryHeader");
    return new ImmutableSectionElement(
        newValue,
        this.secondaryHeader,
        this.widgetId,
        this.onViewed,
        this.items);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SectionElement#secondaryHeader() secondaryHeader} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryHeader (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSectionElement withSecondaryHeader(String value) {
    // Both values may be null, so Objects.equals is used and null is accepted.
    if (Objects.equals(this.secondaryHeader, value)) return this;
    return new ImmutableSectionElement(
        this.primaryHeader,
        value,
        this.widgetId,
        this.onViewed,
        this.items);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SectionElement#widgetId() widgetId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSectionElement withWidgetId(String value) {
    if (this.widgetId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "widgetId");
    return new ImmutableSectionElement(
        this.primaryHeader,
        this.secondaryHeader,
        newValue,
        this.onViewed,
        this.items);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SectionElement#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSectionElement withOnViewed(Method... elements) {
    // Without an identity shortcut, this always returns a new instance, even for equal contents.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSectionElement(
        this.primaryHeader,
        this.secondaryHeader,
        this.widgetId,
        newValue,
        this.items);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SectionElement#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSectionElement withOnViewed(Iterable<? extends Method> elements) {
    // Only the same list instance returns this. An equal but distinct list still produces a copy.
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSectionElement(
        this.primaryHeader,
        this.secondaryHeader,
        this.widgetId,
        newValue,
        this.items);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SectionElement#items() items}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSectionElement withItems(Element... elements) {
    List<Element> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSectionElement(
        this.primaryHeader,
        this.secondaryHeader,
        this.widgetId,
        this.onViewed,
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SectionElement#items() items}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of items elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSectionElement withItems(Iterable<? extends Element> elements) {
    if (this.items == elements) return this;
    List<Element> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSectionElement(
        this.primaryHeader,
        this.secondaryHeader,
        this.widgetId,
        this.onViewed,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSectionElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSectionElement
        && equalTo((ImmutableSectionElement) another);
  }

  // Only secondaryHeader may be null. The other attributes are compared directly.
  private boolean equalTo(ImmutableSectionElement another) {
    return primaryHeader.equals(another.primaryHeader)
        && Objects.equals(secondaryHeader, another.secondaryHeader)
        && items.equals(another.items)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Computes a hash code from attributes: {@code primaryHeader}, {@code secondaryHeader}, {@code items}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + attributeHash, since (h << 5) + h is 33h. For example,
    // starting from 5381 with a hash of 1, the first step gives 177574. Overflow wraps, as int
    // arithmetic does.
    int h = 5381;
    h += (h << 5) + primaryHeader.hashCode();
    h += (h << 5) + Objects.hashCode(secondaryHeader);
    h += (h << 5) + items.hashCode();
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SectionElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SectionElement{"
        + "primaryHeader=" + primaryHeader
        + ", secondaryHeader=" + secondaryHeader
        + ", items=" + items
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  @SuppressWarnings("ImmutablesStyle")
  static final class Json extends SectionElement {
    String primaryHeader;
    String secondaryHeader;
    String widgetId;
    /**
     * The isSet flags tell an absent JSON property apart from an explicit empty list. Only a
     * present property replaces the default.
     */
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;
    List<Element> items = Collections.emptyList();
    boolean itemsIsSet;
    @JsonProperty("primaryHeader")
    public void setPrimaryHeader(String primaryHeader) {
      this.primaryHeader = primaryHeader;
    }
    @JsonProperty("secondaryHeader")
    public void setSecondaryHeader(String secondaryHeader) {
      this.secondaryHeader = secondaryHeader;
    }
    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
    @JsonProperty("items")
    public void setItems(List<Element> items) {
      this.items = items;
      this.itemsIsSet = items != null;
    }
    /**
     * These accessors throw because this type only collects JSON input and is never used as a
     * value.
     */
    @Override
    public String primaryHeader() { throw new UnsupportedOperationException(); }
    @Override
    public String secondaryHeader() { throw new UnsupportedOperationException(); }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @Override
    public List<Element> items() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSectionElement fromJson(Json json) {
    ImmutableSectionElement.Builder builder = ImmutableSectionElement.builder();
    // Absent properties are left unset. A missing primaryHeader therefore makes build() throw, and
    // a missing widgetId falls back to the superclass default.
    if (json.primaryHeader != null) {
      builder.primaryHeader(json.primaryHeader);
    }
    if (json.secondaryHeader != null) {
      builder.secondaryHeader(json.secondaryHeader);
    }
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    if (json.itemsIsSet) {
      builder.items(json.items);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link SectionElement} value.
   * If the instance is already an {@code ImmutableSectionElement}, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SectionElement instance
   */
  public static ImmutableSectionElement copyOf(SectionElement instance) {
    // No copy is made for an existing instance, because it cannot be changed.
    if (instance instanceof ImmutableSectionElement) {
      return (ImmutableSectionElement) instance;
    }
    return ImmutableSectionElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSectionElement ImmutableSectionElement}.
   * @return A new ImmutableSectionElement builder
   */
  public static ImmutableSectionElement.Builder builder() {
    return new ImmutableSectionElement.Builder();
  }


  /**
   * Builds instances of type {@link ImmutableSectionElement ImmutableSectionElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * An init bit marks a required attribute that is still missing. The option bits record that a
     * list was touched at all, so even an empty list given to the builder overrides the default.
     */
    private static final long INIT_BIT_PRIMARY_HEADER = 0x1L;
    private static final long OPT_BIT_ITEMS = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    /**
     * Starts with the primaryHeader bit set. build() throws until primaryHeader() clears it.
     */
    private long initBits = 0x1L;
    private long optBits;

    private String primaryHeader;
    private String secondaryHeader;
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();
    private List<Element> items = new ArrayList<Element>();

    private Builder() {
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
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SectionElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SectionElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Both branches run when the object is of both types. The lists are appended to rather than
     * replaced, and a null secondaryHeader does not overwrite a value already set.
     */
    private void from(Object object) {
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
      if (object instanceof SectionElement) {
        SectionElement instance = (SectionElement) object;
        String secondaryHeaderValue = instance.secondaryHeader();
        if (secondaryHeaderValue != null) {
          secondaryHeader(secondaryHeaderValue);
        }
        addAllItems(instance.items());
        // This throws if the instance returns a null primaryHeader.
        primaryHeader(instance.primaryHeader());
      }
    }

    /**
     * Initializes the value for the {@link SectionElement#primaryHeader() primaryHeader} attribute.
     * @param primaryHeader The value for primaryHeader 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryHeader")
    public final Builder primaryHeader(String primaryHeader) {
      this.primaryHeader = Objects.requireNonNull(primaryHeader, "primaryHeader");
      // The bit is cleared only after the null check passes, so a rejected null leaves the
      // attribute missing.
      initBits &= ~INIT_BIT_PRIMARY_HEADER;
      return this;
    }

    /**
     * Initializes the value for the {@link SectionElement#secondaryHeader() secondaryHeader} attribute.
     * @param secondaryHeader The value for secondaryHeader (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryHeader")
    public final Builder secondaryHeader(String secondaryHeader) {
      this.secondaryHeader = secondaryHeader;
      return this;
    }

    /**
     * Initializes the value for the {@link SectionElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      this.widgetId = Objects.requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link SectionElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link SectionElement#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SectionElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      // Clearing happens before validation. A null element part-way through therefore leaves the
      // list holding only the elements added before it.
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link SectionElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      // This sets the option bit even when the iterable is empty. An empty input still replaces
      // the superclass default with an empty list.
      for (Method element : elements) {
        this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds one element to {@link SectionElement#items() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(Element element) {
      this.items.add(Objects.requireNonNull(element, "items element"));
      optBits |= OPT_BIT_ITEMS;
      return this;
    }

    /**
     * Adds elements to {@link SectionElement#items() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(Element... elements) {
      for (Element element : elements) {
        this.items.add(Objects.requireNonNull(element, "items element"));
      }
      optBits |= OPT_BIT_ITEMS;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SectionElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends Element> elements) {
      // Clearing happens before validation, so a null element leaves a partial list.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link SectionElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends Element> elements) {
      for (Element element : elements) {
        this.items.add(Objects.requireNonNull(element, "items element"));
      }
      optBits |= OPT_BIT_ITEMS;
      return this;
    }

    /**
     * Builds a new {@link ImmutableSectionElement ImmutableSectionElement}.
     * @return An immutable instance of SectionElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSectionElement build() {
      // The only required attribute checked here is primaryHeader. widgetId is checked later, when
      // its default is resolved.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSectionElement(this);
    }

    private boolean itemsIsSet() {
      return (optBits & OPT_BIT_ITEMS) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_PRIMARY_HEADER) != 0) attributes.add("primaryHeader");
      return "Cannot build SectionElement, some of required attributes are not set " + attributes;
    }
  }

  // An empty collection returns the shared empty list without iterating. With checkNulls set and
  // skipNulls unset, the first null element throws.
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
      if (!skipNulls || element != null) {
        if (checkNulls) Objects.requireNonNull(element, "element");
        list.add(element);
      }
    }
    return list;
  }

  // When clone is false, the list is assumed to be freshly built and owned here, so it is trimmed
  // and wrapped without copying. Lists of size 0 and 1 become compact immutable forms.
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
}
