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

@SuppressWarnings({"all"})
public final class ImmutableDescriptiveListingElement extends DescriptiveListingElement {
  private final List<HorizontalItemElement> items;
  private final String primaryHeader;
  private final String secondaryHeader;
  private final String widgetId;
  private final List<Method> onEndOfWidget;
  private final List<Method> onViewed;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  // Non-null only while the builder constructor runs; the accessors below consult it so that a
  // superclass default which calls another accessor during construction sees values set so far.
  // Set to null at the end, after which accessors read the final fields.
  private transient volatile InitShim initShim = new InitShim();
  
  private ImmutableDescriptiveListingElement(ImmutableDescriptiveListingElement.Builder builder) {
    this.items = createUnmodifiableList(true, builder.items);
    this.primaryHeader = builder.primaryHeader;
    this.secondaryHeader = builder.secondaryHeader;
    // Only when the builder's tri-state bit is set is the builder list used; otherwise the
    // superclass default applies. An explicitly set empty list therefore overrides a non-empty
    // default.
    if (builder.onEndOfWidgetIsSet()) {
      initShim.onEndOfWidget(createUnmodifiableList(true, builder.onEndOfWidget));
    }
    // widgetId has no opt bit; null in the builder means unset and leads to the superclass
    // default, which must itself be non-null.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // Each call either returns the value stored above or computes the default now; order matters
    // only in that a default may read another attribute through the shim.
    this.onEndOfWidget = initShim.onEndOfWidget();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Clearing the shim switches all accessors to the final fields; the volatile write publishes
    // that switch.
    this.initShim = null;
  }
  
  // Used by the with-methods; arguments must already be unmodifiable and non-null where required,
  // because nothing is checked or copied here.
  private ImmutableDescriptiveListingElement(
      List<HorizontalItemElement> items,
      List<Method> onEndOfWidget,
      String primaryHeader,
      String secondaryHeader,
      String widgetId,
      List<Method> onViewed) {
    this.items = items;
    this.onEndOfWidget = onEndOfWidget;
    this.primaryHeader = primaryHeader;
    this.secondaryHeader = secondaryHeader;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }
  
  @Override
  @JsonProperty("onEndOfWidget")
  public List<Method> onEndOfWidget() {
    // Read the volatile field once so the null check and the use see the same reference.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEndOfWidget()
        : this.onEndOfWidget;
  }
  
  @Override
  @JsonProperty("onViewed")
  public List<Method> onViewed() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onViewed()
        : this.onViewed;
  }
  
  /**
   * @return unmodifiable list of {@code items} items
   */
  @Override
  @JsonProperty("items")
  public List<HorizontalItemElement> items() {
    return items;
  }
  
  /**
   * @return The value of the {@code primaryHeader} attribute or {@code null} if no value is present.
   */
  @Override
  @JsonProperty("primaryHeader")
  public String primaryHeader() {
    return primaryHeader;
  }
  
  /**
   * @return The value of the {@code secondaryHeader} attribute or {@code null} if no value is present.
   */
  @Override
  @JsonProperty("secondaryHeader")
  public String secondaryHeader() {
    return secondaryHeader;
  }
  
  /**
   * @return The value of the {@code widgetId} attribute
   */
  @Override
  @JsonProperty("widgetId")
  public String widgetId() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.widgetId()
        : this.widgetId;
  }
  
  /**
   * Construct a new immutable descriptive listing element instance.
   * @param items New value for items
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDescriptiveListingElement withItems(Iterable<? extends HorizontalItemElement> items) {
    // Identity check only: an equal but different list still produces a new copy.
    if (this.items == items) return this;
    // The fresh list from createSafeList is not shared, so it is wrapped without cloning; null
    // elements throw NullPointerException.
    List<HorizontalItemElement> newValue = createUnmodifiableList(false, createSafeList(items, true, false));
    return new ImmutableDescriptiveListingElement(newValue, this.onEndOfWidget, this.primaryHeader, this.secondaryHeader, this.widgetId, this.onViewed);
  }
  
  /**
   * Construct a new immutable descriptive listing element instance.
   * @param items The elements for items
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDescriptiveListingElement withItems(HorizontalItemElement... items) {
    List<HorizontalItemElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(items), true, false));
    return new ImmutableDescriptiveListingElement(newValue, this.onEndOfWidget, this.primaryHeader, this.secondaryHeader, this.widgetId, this.onViewed);
  }
  
  /**
   * Construct a new immutable descriptive listing element instance.
   * @param onEndOfWidget New value for onEndOfWidget
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDescriptiveListingElement withOnEndOfWidget(Iterable<? extends Method> onEndOfWidget) {
    if (this.onEndOfWidget == onEndOfWidget) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(onEndOfWidget, true, false));
    return new ImmutableDescriptiveListingElement(this.items, newValue, this.primaryHeader, this.secondaryHeader, this.widgetId, this.onViewed);
  }
  
  /**
   * Construct a new immutable descriptive listing element instance.
   * @param onEndOfWidget The elements for onEndOfWidget
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDescriptiveListingElement withOnEndOfWidget(Method... onEndOfWidget) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(onEndOfWidget), true, false));
    return new ImmutableDescriptiveListingElement(this.items, newValue, this.primaryHeader, this.secondaryHeader, this.widgetId, this.onViewed);
  }
  
  /**
   * Construct a new immutable descriptive listing element instance.
   * @param onViewed New value for onViewed
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDescriptiveListingElement withOnViewed(Iterable<? extends Method> onViewed) {
    if (this.onViewed == onViewed) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(onViewed, true, false));
    return new ImmutableDescriptiveListingElement(this.items, this.onEndOfWidget, this.primaryHeader, this.secondaryHeader, this.widgetId, newValue);
  }
  
  /**
   * Construct a new immutable descriptive listing element instance.
   * @param onViewed The elements for onViewed
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDescriptiveListingElement withOnViewed(Method... onViewed) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(onViewed), true, false));
    return new ImmutableDescriptiveListingElement(this.items, this.onEndOfWidget, this.primaryHeader, this.secondaryHeader, this.widgetId, newValue);
  }
  
  /**
   * Copy the current immutable {@code ImmutableDescriptiveListingElement} with a specified value for the {@link DescriptiveListingElement#primaryHeader() primaryHeader} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryHeader (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDescriptiveListingElement withPrimaryHeader(String value) {
    if (equals(this.primaryHeader, value)) return this;
    return new ImmutableDescriptiveListingElement(this.items, this.onEndOfWidget, value, this.secondaryHeader, this.widgetId, this.onViewed);
  }
  
  /**
   * Copy the current immutable {@code ImmutableDescriptiveListingElement} with a specified value for the {@link DescriptiveListingElement#secondaryHeader() secondaryHeader} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryHeader (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDescriptiveListingElement withSecondaryHeader(String value) {
    if (equals(this.secondaryHeader, value)) return this;
    return new ImmutableDescriptiveListingElement(this.items, this.onEndOfWidget, this.primaryHeader, value, this.widgetId, this.onViewed);
  }
  
  /**
   * Copy the current immutable {@code ImmutableDescriptiveListingElement} with a specified value for the {@link DescriptiveListingElement#widgetId() widgetId} attribute.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDescriptiveListingElement withWidgetId(String value) {
    // Compares before the null check, so passing the current value returns this and passing null
    // throws from requireNonNull.
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableDescriptiveListingElement(this.items, this.onEndOfWidget, this.primaryHeader, this.secondaryHeader, newValue, this.onViewed);
  }
  
  /**
   * This instance is equal to all instances of {@code ImmutableDescriptiveListingElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDescriptiveListingElement
        && equalTo((ImmutableDescriptiveListingElement) another);
  }
  
  private boolean equalTo(ImmutableDescriptiveListingElement another) {
    // items, onEndOfWidget, widgetId and onViewed are never null after construction, so they are
    // compared directly; only the headers need the null-tolerant helper.
    return items.equals(another.items)
        && onEndOfWidget.equals(another.onEndOfWidget)
        && equals(primaryHeader, another.primaryHeader)
        && equals(secondaryHeader, another.secondaryHeader)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }
  
  /**
   * Computes a hash code from attributes: {@code items}, {@code onEndOfWidget}, {@code primaryHeader}, {@code secondaryHeader}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // djb2-style mixing: each step computes h*33 + next hash, in the fixed attribute order below,
    // with int overflow wrapping silently. Changing the order changes every hash value.
    int h = 5381;
    h += (h << 5) + items.hashCode();
    h += (h << 5) + onEndOfWidget.hashCode();
    h += (h << 5) + hashCode(primaryHeader);
    h += (h << 5) + hashCode(secondaryHeader);
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }
  
  // Null-tolerant equality; two nulls are equal.
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
  
  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }
  
  /**
   * Prints the immutable value {@code DescriptiveListingElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DescriptiveListingElement{"
        + "items=" + items
        + ", onEndOfWidget=" + onEndOfWidget
        + ", primaryHeader=" + primaryHeader
        + ", secondaryHeader=" + secondaryHeader
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }
  
  /**
   * Creates an immutable copy of a {@link DescriptiveListingElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DescriptiveListingElement instance
   */
  public static ImmutableDescriptiveListingElement copyOf(DescriptiveListingElement instance) {
    // Already-immutable instances are shared rather than copied.
    if (instance instanceof ImmutableDescriptiveListingElement) {
      return (ImmutableDescriptiveListingElement) instance;
    }
    return ImmutableDescriptiveListingElement.builder()
        .from(instance)
        .build();
  }
  
  /**
   * Creates a builder for {@link ImmutableDescriptiveListingElement ImmutableDescriptiveListingElement}.
   * <pre>
   * ImmutableDescriptiveListingElement.builder()
   *    .addItems|addAllItems(Touch.WidgetsInterface.v1_0.HorizontalItemElement) // {@link DescriptiveListingElement#items() items} elements
   *    .addOnEndOfWidget|addAllOnEndOfWidget(CoreInterface.v1_0.Method) // {@link DescriptiveListingElement#onEndOfWidget() onEndOfWidget} elements
   *    .primaryHeader(String | null) // nullable {@link DescriptiveListingElement#primaryHeader() primaryHeader}
   *    .secondaryHeader(String | null) // nullable {@link DescriptiveListingElement#secondaryHeader() secondaryHeader}
   *    .widgetId(String) // required {@link DescriptiveListingElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link DescriptiveListingElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableDescriptiveListingElement builder
   */
  public static ImmutableDescriptiveListingElement.Builder builder() {
    return new ImmutableDescriptiveListingElement.Builder();
  }
  
  /**
   * Builds instances of type {@link ImmutableDescriptiveListingElement ImmutableDescriptiveListingElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per list attribute whose default can be overridden; a set bit means the caller
     * supplied the list, even if it is empty.
     */
    private static final long OPT_BIT_ON_END_OF_WIDGET = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    private long optBits;
    
    private List<HorizontalItemElement> items = new ArrayList<HorizontalItemElement>();
    private List<Method> onEndOfWidget = new ArrayList<Method>();
    private String primaryHeader;
    private String secondaryHeader;
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();
    
    private Builder() {
    }
    
    /**
     * Copies attribute values from every supertype the given object implements.
     * Null header values do not replace present values.
     * Collection elements are added, not replaced.
     */
    private void from(Object object) {
      if (object instanceof ListingElement) {
        ListingElement instance = (ListingElement) object;
        String secondaryHeaderValue = instance.secondaryHeader();
        // A null header in the source keeps any value already in the builder.
        if (secondaryHeaderValue != null) {
          secondaryHeader(secondaryHeaderValue);
        }
        String primaryHeaderValue = instance.primaryHeader();
        if (primaryHeaderValue != null) {
          primaryHeader(primaryHeaderValue);
        }
      }
      if (object instanceof DescriptiveListingElement) {
        DescriptiveListingElement instance = (DescriptiveListingElement) object;
        addAllOnEndOfWidget(instance.onEndOfWidget());
        addAllItems(instance.items());
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        // Throws NullPointerException if the source returns a null widgetId.
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
    }
    
    private boolean onEndOfWidgetIsSet() {
      return (optBits & OPT_BIT_ON_END_OF_WIDGET) != 0;
    }
    
    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }
    
    /**
     * Initializes the value for the {@link DescriptiveListingElement#primaryHeader() primaryHeader} attribute.
     * @param primaryHeader A new value for primaryHeader  (can be {@code null})
     * @return {@code this} Builder for use in a chained invocation
     */
    @JsonProperty("primaryHeader")
    public final Builder primaryHeader(String primaryHeader) {
      this.primaryHeader = primaryHeader;
      return this;
    }
    
    /**
     * Initializes the value for the {@link DescriptiveListingElement#secondaryHeader() secondaryHeader} attribute.
     * @param secondaryHeader A new value for secondaryHeader  (can be {@code null})
     * @return {@code this} Builder for use in a chained invocation
     */
    @JsonProperty("secondaryHeader")
    public final Builder secondaryHeader(String secondaryHeader) {
      this.secondaryHeader = secondaryHeader;
      return this;
    }
    
    /**
     * Initializes the value for the {@link DescriptiveListingElement#widgetId() widgetId} attribute.
     * @param widgetId A new value for widgetId 
     * @return {@code this} Builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // Null is rejected here, so the only way to leave widgetId unset is never to call this
      // setter.
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }
    
    /**
     * Adds one element to {@link DescriptiveListingElement#onEndOfWidget() onEndOfWidget} collection.
     * @param element A onEndOfWidget element
     * @return {@code this} Builder for use in a chained invocation
     */
    public final Builder addOnEndOfWidget(Method element) {
      this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      // Marks the list as explicitly set so the superclass default is skipped at build time.
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return this;
    }
    
    /**
     * Adds elements to {@link DescriptiveListingElement#onEndOfWidget() onEndOfWidget} collection.
     * @param elements An array of onEndOfWidget elements
     * @return {@code this} Builder for use in a chained invocation
     */
    public final Builder addOnEndOfWidget(Method... elements) {
      for (Method element : elements) {
        this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      }
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return this;
    }
    
    /**
     * Sets or replaces all elements for {@link DescriptiveListingElement#onEndOfWidget() onEndOfWidget} collection.
     * A tri-state option for onEndOfWidget attribute initializer is used to distinguish set and unset states.
     * @param elements An iterable of onEndOfWidget elements
     * @return {@code this} Builder for use in a chained invocation
     */
    @JsonProperty("onEndOfWidget")
    public final Builder onEndOfWidget(Iterable<? extends Method> elements) {
      // Clearing then adding keeps the same ArrayList; the set bit is raised even for an empty
      // iterable, so an empty list still overrides the default.
      this.onEndOfWidget.clear();
      return addAllOnEndOfWidget(elements);
    }
    
    /**
     * Adds elements to {@link DescriptiveListingElement#onEndOfWidget() onEndOfWidget} collection.
     * A tri-state option for onEndOfWidget attribute initializer is used to distinguish set and unset states.
     * @param elements An iterable of onEndOfWidget elements
     * @return {@code this} Builder for use in a chained invocation
     */
    public final Builder addAllOnEndOfWidget(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      }
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return this;
    }
    
    /**
     * Adds one element to {@link DescriptiveListingElement#items() items} collection.
     * @param element A items element
     * @return {@code this} Builder for use in a chained invocation
     */
    public final Builder addItems(HorizontalItemElement element) {
      // items has no opt bit: it has no default path and is always taken from the builder, empty
      // if nothing was added.
      this.items.add(requireNonNull(element, "items element"));
      return this;
    }
    
    /**
     * Adds elements to {@link DescriptiveListingElement#items() items} collection.
     * @param elements An array of items elements
     * @return {@code this} Builder for use in a chained invocation
     */
    public final Builder addItems(HorizontalItemElement... elements) {
      for (HorizontalItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }
    
    /**
     * Sets or replaces all elements for {@link DescriptiveListingElement#items() items} collection.
     * @param elements An iterable of items elements
     * @return {@code this} Builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends HorizontalItemElement> elements) {
      this.items.clear();
      return addAllItems(elements);
    }
    
    /**
     * Adds elements to {@link DescriptiveListingElement#items() items} collection.
     * @param elements An iterable of items elements
     * @return {@code this} Builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends HorizontalItemElement> elements) {
      for (HorizontalItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }
    
    /**
     * Adds one element to {@link DescriptiveListingElement#onViewed() onViewed} collection.
     * @param element A onViewed element
     * @return {@code this} Builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }
    
    /**
     * Adds elements to {@link DescriptiveListingElement#onViewed() onViewed} collection.
     * @param elements An array of onViewed elements
     * @return {@code this} Builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }
    
    /**
     * Sets or replaces all elements for {@link DescriptiveListingElement#onViewed() onViewed} collection.
     * A tri-state option for onViewed attribute initializer is used to distinguish set and unset states.
     * @param elements An iterable of onViewed elements
     * @return {@code this} Builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }
    
    /**
     * Adds elements to {@link DescriptiveListingElement#onViewed() onViewed} collection.
     * A tri-state option for onViewed attribute initializer is used to distinguish set and unset states.
     * @param elements An iterable of onViewed elements
     * @return {@code this} Builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }
    
    /**
     * Fill a builder with attribute values from the provided {@code DescriptiveListingElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(DescriptiveListingElement instance) {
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
     * Fill a builder with attribute values from the provided {@code ListingElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ListingElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }
    
    /**
     * Initializes a new instance from the builder state set. Value attribute values are checked for null.
     * @return An immutable instance of DescriptiveListingElement
     */
    public ImmutableDescriptiveListingElement build() {
      // The constructor copies the builder lists, so the builder can be reused or changed
      // afterwards without affecting the instance.
      return new ImmutableDescriptiveListingElement(this);
    }
  }
  
  // Intermediate bean that Jackson fills through the setters; field detection is off, so only the
  // annotated setters bind. Its getters throw because it is never used as a value, only read by
  // fromJson.
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @Deprecated
  @JsonDeserialize
  static final class Json extends DescriptiveListingElement {
    List<HorizontalItemElement> items = Collections.emptyList();
    List<Method> onEndOfWidget = Collections.emptyList();
    /**
     * Records whether the JSON contained the property at all, so an absent property leaves the
     * superclass default in effect while an explicit empty array overrides it.
     */
    boolean onEndOfWidgetIsSet;
    String primaryHeader;
    String secondaryHeader;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;
    
    @Override
    public List<HorizontalItemElement> items() {
      throw new UnsupportedOperationException();
    }
    
    @Override
    public List<Method> onEndOfWidget() {
      throw new UnsupportedOperationException();
    }
    
    @Override
    public List<Method> onViewed() {
      throw new UnsupportedOperationException();
    }
    
    @JsonProperty("items")
    public void setItems(List<HorizontalItemElement> items) {
      this.items = items;
    }
    
    /**
     * Called by Jackson only when the property is present, which is what sets the flag.
     */
    @JsonProperty("onEndOfWidget")
    public void setOnEndOfWidget(List<Method> onEndOfWidget) {
      this.onEndOfWidget = onEndOfWidget;
      this.onEndOfWidgetIsSet = onEndOfWidget != null;
    }
    
    @Override
    public String primaryHeader() { throw new UnsupportedOperationException(); }
    
    @Override
    public String secondaryHeader() { throw new UnsupportedOperationException(); }
    
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
    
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
  }
  
  // Delegating creator: Jackson first deserializes into Json, then this method copies fields into
  // a builder.
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableDescriptiveListingElement fromJson(Json json) {
    ImmutableDescriptiveListingElement.Builder builder = ImmutableDescriptiveListingElement.builder();
    // A JSON null for items leaves the builder list empty instead of failing.
    if (json.items != null) {
      builder.addAllItems(json.items);
    }
    if (json.onEndOfWidgetIsSet) {
      builder.onEndOfWidget(json.onEndOfWidget);
    }
    // Absent or null headers stay null.
    if (json.primaryHeader != null) {
      builder.primaryHeader(json.primaryHeader);
    }
    if (json.secondaryHeader != null) {
      builder.secondaryHeader(json.secondaryHeader);
    }
    // A missing widgetId falls back to the superclass default during build, which throws if that
    // default is null.
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }
  
  // Copies into a new list. With checkNulls a null element throws NullPointerException; with
  // skipNulls nulls are dropped, and skipping is tested first. An empty Collection returns the
  // shared immutable empty list without iterating.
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
  
  // Sizes 0 and 1 map to compact immutable lists. With clone false the list is wrapped in place,
  // so the caller must not keep or modify it; with clone true, as for builder lists, it is copied
  // first.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Drops spare capacity since the wrapped list will never grow.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
  
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }
  
  // Per-attribute lazy initializer used only during construction. Each attribute moves from
  // STAGE_UNINITIALIZED to STAGE_INITIALIZED either when the builder supplies a value or when the
  // superclass default is computed on first access. STAGE_INITIALIZING marks a computation in
  // progress, so re-entering it means two defaults depend on each other and raises
  // IllegalStateException instead of recursing forever.
  private final class InitShim {
    private String widgetId;
    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    
    String widgetId() {
      // Re-entry while this default is being computed means a dependency cycle between attribute
      // initializers.
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // Falls back to the superclass default when the builder had no widgetId; a null default is
        // rejected, so widgetId is never null after construction.
        this.widgetId = requireNonNull(ImmutableDescriptiveListingElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }
    
    /**
     * A builder-supplied value wins and marks the stage done, so the superclass default is never
     * consulted for this attribute.
     */
    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }
    
    private List<Method> onEndOfWidget;
    private int onEndOfWidgetBuildStage = STAGE_UNINITIALIZED;
    
    List<Method> onEndOfWidget() {
      if (onEndOfWidgetBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEndOfWidgetBuildStage == STAGE_UNINITIALIZED) {
        onEndOfWidgetBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied with null elements rejected and wrapped unmodifiable,
        // so a default list returned by the superclass cannot be changed through this instance
        // afterwards.
        this.onEndOfWidget = createUnmodifiableList(false, createSafeList(ImmutableDescriptiveListingElement.super.onEndOfWidget(), true, false));
        onEndOfWidgetBuildStage = STAGE_INITIALIZED;
      }
      return this.onEndOfWidget;
    }
    
    void onEndOfWidget(List<Method> onEndOfWidget) {
      this.onEndOfWidget = onEndOfWidget;
      onEndOfWidgetBuildStage = STAGE_INITIALIZED;
    }
    
    private List<Method> onViewed;
    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    
    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableDescriptiveListingElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }
    
    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }
    
    /**
     * Lists every attribute currently mid-initialization, which names the members of the cycle,
     * e.g. "...form cycle[onEndOfWidget, onViewed]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (onEndOfWidgetBuildStage == STAGE_INITIALIZING) attributes.add("onEndOfWidget");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build DescriptiveListingElement, attribute initializers form cycle" + attributes;
    }
  }
}
