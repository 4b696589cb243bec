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

public final class ImmutableThumbnailNavigatorWidgetElement
    extends ThumbnailNavigatorWidgetElement {
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  private transient volatile InitShim initShim = new InitShim();

  private final String header;
  private final List<ThumbnailNavigatorItemElement> items;
  private final SeeMoreItemElement seeMore;
  private final String widgetId;
  private final List<Method> onViewed;

  private ImmutableThumbnailNavigatorWidgetElement(Builder builder) {
    this.header = builder.header;
    this.seeMore = builder.seeMore;
    // Lists are only taken from the builder when something was added or set, even an empty
    // iterable; otherwise the shim falls back to the superclass default for the attribute.
    if (builder.itemsIsSet()) {
      initShim.items(createUnmodifiableList(true, builder.items));
    }
    // A null widgetId in the builder is not rejected here; the shim then asks the superclass
    // default, which must return non-null or construction fails with a NullPointerException naming
    // "widgetId".
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // These reads run after all builder values are pushed into the shim, so any attribute not
    // supplied is computed from its superclass default at this point, in the order items,
    // widgetId, onViewed.
    this.items = initShim.items();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Dropping the shim after the final fields are assigned switches the accessors to read those
    // fields directly; until then, calls into the superclass defaults resolve through the shim.
    this.initShim = null;
  }

  private ImmutableThumbnailNavigatorWidgetElement(
      List<ThumbnailNavigatorItemElement> items,
      String header,
      SeeMoreItemElement seeMore,
      String widgetId,
      List<Method> onViewed) {
    this.items = items;
    this.header = header;
    this.seeMore = seeMore;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  /**
   * Tracks each derived attribute through three stages so that a superclass default which reads
   * another attribute still gets a value, and one that loops back to itself fails fast instead of
   * recursing.
   */
  private final class InitShim {
    private List<ThumbnailNavigatorItemElement> items;
    private int itemsBuildStage = STAGE_UNINITIALIZED;
    List<ThumbnailNavigatorItemElement> items() {
      // Reaching this while the same attribute is still being computed means its default reached
      // itself through other accessors; the message lists every attribute caught mid-computation.
      if (itemsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (itemsBuildStage == STAGE_UNINITIALIZED) {
        itemsBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied, rejecting any null element, and wrapped read-only, so
        // the stored list never aliases the caller's list.
        this.items = createUnmodifiableList(false, createSafeList(ImmutableThumbnailNavigatorWidgetElement.super.items(), true, false));
        itemsBuildStage = STAGE_INITIALIZED;
      }
      return this.items;
    }
    void items(List<ThumbnailNavigatorItemElement> items) {
      this.items = items;
      itemsBuildStage = STAGE_INITIALIZED;
    }

    private String widgetId;
    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // A null from the superclass default is refused here, so widgetId is never null once
        // construction succeeds.
        this.widgetId = Objects.requireNonNull(ImmutableThumbnailNavigatorWidgetElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }
    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    private List<Method> onViewed;
    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableThumbnailNavigatorWidgetElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }
    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (itemsBuildStage == STAGE_INITIALIZING) attributes.add("items");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build ThumbnailNavigatorWidgetElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code header} attribute
   */
  @JsonProperty("header")
  @Override
  public String header() {
    return header;
  }

  /**
   * @return An immutable list of {@link ThumbnailNavigatorItemElement} items
   */
  @JsonProperty("items")
  @Override
  public List<ThumbnailNavigatorItemElement> items() {
    // The field is read once into a local because it is volatile and set to null at the end of
    // construction; reading it twice could see a live shim and then null.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.items()
        : this.items;
  }

  /**
   * @return An immutable list of {@link Method} onViewed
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
   * @return The value of the {@code seeMore} attribute
   */
  @JsonProperty("seeMore")
  @Override
  public SeeMoreItemElement seeMore() {
    return seeMore;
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
   * Copy the current immutable object by setting a new value for the {@link ThumbnailNavigatorWidgetElement#header() header} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for header
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableThumbnailNavigatorWidgetElement withHeader(String value) {
    if (Objects.equals(this.header, value)) return this;
    return new ImmutableThumbnailNavigatorWidgetElement(this.items, value, this.seeMore, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ThumbnailNavigatorWidgetElement#items() items}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableThumbnailNavigatorWidgetElement withItems(ThumbnailNavigatorItemElement... elements) {
    List<ThumbnailNavigatorItemElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableThumbnailNavigatorWidgetElement(newValue, this.header, this.seeMore, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ThumbnailNavigatorWidgetElement#items() items}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of items elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableThumbnailNavigatorWidgetElement withItems(Iterable<? extends ThumbnailNavigatorItemElement> elements) {
    // Only an identical reference short-circuits; an equal but distinct iterable still produces a
    // new instance.
    if (this.items == elements) return this;
    List<ThumbnailNavigatorItemElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableThumbnailNavigatorWidgetElement(newValue, this.header, this.seeMore, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ThumbnailNavigatorWidgetElement#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableThumbnailNavigatorWidgetElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableThumbnailNavigatorWidgetElement(this.items, this.header, this.seeMore, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ThumbnailNavigatorWidgetElement#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableThumbnailNavigatorWidgetElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableThumbnailNavigatorWidgetElement(this.items, this.header, this.seeMore, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ThumbnailNavigatorWidgetElement#seeMore() seeMore} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for seeMore
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableThumbnailNavigatorWidgetElement withSeeMore(SeeMoreItemElement value) {
    if (this.seeMore == value) return this;
    return new ImmutableThumbnailNavigatorWidgetElement(this.items, this.header, value, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a new value for the {@link ThumbnailNavigatorWidgetElement#widgetId() widgetId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableThumbnailNavigatorWidgetElement withWidgetId(String value) {
    // widgetId is known non-null, so equals is called on it; a null argument falls through to
    // requireNonNull and throws.
    if (this.widgetId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "widgetId");
    return new ImmutableThumbnailNavigatorWidgetElement(this.items, this.header, this.seeMore, newValue, this.onViewed);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableThumbnailNavigatorWidgetElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableThumbnailNavigatorWidgetElement
        && equalTo((ImmutableThumbnailNavigatorWidgetElement) another);
  }

  private boolean equalTo(ImmutableThumbnailNavigatorWidgetElement another) {
    // items, widgetId and onViewed are never null after construction, so they are compared
    // directly; header and seeMore may be null and go through the null-tolerant helper.
    return items.equals(another.items)
        && equals(header, another.header)
        && equals(seeMore, another.seeMore)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Computes a hash code from attributes: {@code items}, {@code header}, {@code seeMore}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h * 33 + fieldHash, since h += (h << 5) + x equals h + 32h + x. Starting
    // at 5381, an items hash of 0 gives 5381 * 33 = 177573 after the first step; overflow simply
    // wraps.
    int h = 5381;
    h += (h << 5) + items.hashCode();
    h += (h << 5) + hashCode(header);
    h += (h << 5) + hashCode(seeMore);
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code ThumbnailNavigatorWidgetElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ThumbnailNavigatorWidgetElement{"
        + "items=" + items
        + ", header=" + header
        + ", seeMore=" + seeMore
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ThumbnailNavigatorWidgetElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ThumbnailNavigatorWidgetElement instance
   */
  public static ImmutableThumbnailNavigatorWidgetElement copyOf(ThumbnailNavigatorWidgetElement instance) {
    // Instances of this class are already immutable, so they are returned as they are rather than
    // copied.
    if (instance instanceof ImmutableThumbnailNavigatorWidgetElement) {
      return (ImmutableThumbnailNavigatorWidgetElement) instance;
    }
    return ImmutableThumbnailNavigatorWidgetElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableThumbnailNavigatorWidgetElement ImmutableThumbnailNavigatorWidgetElement}.
   * <pre>
   * ImmutableThumbnailNavigatorWidgetElement.builder()
   *    .header(String) // optional {@link ThumbnailNavigatorWidgetElement#header() header}
   *    .addItems|addAllItems(Touch.WidgetsInterface.v1_0.ThumbnailNavigatorItemElement) // {@link ThumbnailNavigatorWidgetElement#items() items} elements
   *    .seeMore(Touch.WidgetsInterface.v1_0.SeeMoreItemElement) // optional {@link ThumbnailNavigatorWidgetElement#seeMore() seeMore}
   *    .widgetId(String) // {@link ThumbnailNavigatorWidgetElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link ThumbnailNavigatorWidgetElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableThumbnailNavigatorWidgetElement builder
   */
  public static ImmutableThumbnailNavigatorWidgetElement.Builder builder() {
    return new ImmutableThumbnailNavigatorWidgetElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableThumbnailNavigatorWidgetElement ImmutableThumbnailNavigatorWidgetElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Bit flags record whether each list was touched at all, separately from its contents, so an
     * explicitly empty list is still treated as set.
     */
    private static final long OPT_BIT_ITEMS = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    private long optBits;

    private String header;
    private SeeMoreItemElement seeMore;
    private String widgetId;
    private List<ThumbnailNavigatorItemElement> items = new ArrayList<ThumbnailNavigatorItemElement>();
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ThumbnailNavigatorWidgetElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ThumbnailNavigatorWidgetElement instance) {
      Objects.requireNonNull(instance, "instance");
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
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Takes Object so that one pass can handle an instance implementing both types; each block
     * only copies the attributes belonging to its own type, and none are copied twice.
     */
    private void from(Object object) {
      if (object instanceof ThumbnailNavigatorWidgetElement) {
        ThumbnailNavigatorWidgetElement instance = (ThumbnailNavigatorWidgetElement) object;
        {
          String header = instance.header();
          // A null header or seeMore on the source leaves any value already in the builder
          // unchanged instead of clearing it.
          if (header != null) {
            header(header);
          }
        }
        // List elements are appended to those already in the builder, not replaced.
        addAllItems(instance.items());
        {
          SeeMoreItemElement seeMore = instance.seeMore();
          if (seeMore != null) {
            seeMore(seeMore);
          }
        }
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        // widgetId from the source must be non-null; the setter rejects null.
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
    }

    /**
     * Initializes the value for the {@link ThumbnailNavigatorWidgetElement#header() header} attribute.
     * @param header The value for header
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("header")
    public final Builder header(String header) {
      this.header = header;
      return this;
    }

    /**
     * Adds one element to {@link ThumbnailNavigatorWidgetElement#items() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(ThumbnailNavigatorItemElement element) {
      // Null elements are rejected as they are added, so the built lists never contain null.
      this.items.add(Objects.requireNonNull(element, "items element"));
      optBits |= OPT_BIT_ITEMS;
      return this;
    }

    /**
     * Adds elements to {@link ThumbnailNavigatorWidgetElement#items() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(ThumbnailNavigatorItemElement... elements) {
      for (ThumbnailNavigatorItemElement element : elements) {
        this.items.add(Objects.requireNonNull(element, "items element"));
      }
      optBits |= OPT_BIT_ITEMS;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ThumbnailNavigatorWidgetElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends ThumbnailNavigatorItemElement> elements) {
      // Clearing first makes this a full replacement; addAllItems then marks the list as set, even
      // when the iterable is empty.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link ThumbnailNavigatorWidgetElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends ThumbnailNavigatorItemElement> elements) {
      for (ThumbnailNavigatorItemElement element : elements) {
        this.items.add(Objects.requireNonNull(element, "items element"));
      }
      optBits |= OPT_BIT_ITEMS;
      return this;
    }

    /**
     * Initializes the value for the {@link ThumbnailNavigatorWidgetElement#seeMore() seeMore} attribute.
     * @param seeMore The value for seeMore (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("seeMore")
    public final Builder seeMore(SeeMoreItemElement seeMore) {
      this.seeMore = seeMore;
      return this;
    }

    /**
     * Initializes the value for the {@link ThumbnailNavigatorWidgetElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // Unlike header and seeMore, widgetId rejects null right away.
      this.widgetId = Objects.requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link ThumbnailNavigatorWidgetElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link ThumbnailNavigatorWidgetElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link ThumbnailNavigatorWidgetElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link ThumbnailNavigatorWidgetElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    private boolean itemsIsSet() {
      return (optBits & OPT_BIT_ITEMS) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Builds a new {@link ImmutableThumbnailNavigatorWidgetElement ImmutableThumbnailNavigatorWidgetElement}.
     * @return An immutable instance of ThumbnailNavigatorWidgetElement
     */
    public ImmutableThumbnailNavigatorWidgetElement build() {
      // Builder state is copied into the instance, so later changes to this builder do not affect
      // what it already built.
      return new ImmutableThumbnailNavigatorWidgetElement(this);
    }
  }

  /**
   * Data holder used only for JSON deserialization.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends ThumbnailNavigatorWidgetElement {
    String header;
    /**
     * Records whether the property was present in the JSON, so that a missing list falls back to
     * the superclass default while an explicit empty array stays empty.
     */
    boolean itemsIsSet;
    List<ThumbnailNavigatorItemElement> items = Collections.emptyList();
    SeeMoreItemElement seeMore;
    String widgetId;
    boolean onViewedIsSet;
    List<Method> onViewed = Collections.emptyList();
    @Override
    public String header() { throw new UnsupportedOperationException(); }
    @Override
    public List<ThumbnailNavigatorItemElement> items() { throw new UnsupportedOperationException(); }
    @Override
    public SeeMoreItemElement seeMore() { throw new UnsupportedOperationException(); }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @JsonProperty("header")
    public void setHeader(String header) {
      this.header = header;
    }
    @JsonProperty("items")
    public void setItems(List<ThumbnailNavigatorItemElement> elements) {
      this.items = elements;
      this.itemsIsSet = elements != null;
    }
    @JsonProperty("seeMore")
    public void setSeeMore(SeeMoreItemElement seeMore) {
      this.seeMore = seeMore;
    }
    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> elements) {
      this.onViewed = elements;
      this.onViewedIsSet = elements != null;
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for use by JSON framework only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableThumbnailNavigatorWidgetElement fromJson(Json json) {
    ImmutableThumbnailNavigatorWidgetElement.Builder builder = ImmutableThumbnailNavigatorWidgetElement.builder();
    // Absent properties are skipped, so the builder keeps its own defaults; a JSON null widgetId
    // is skipped too and is left to the superclass default.
    if (json.itemsIsSet) {
      builder.items(json.items);
    }
    if (json.header != null) {
      builder.header(json.header);
    }
    if (json.seeMore != null) {
      builder.seeMore(json.seeMore);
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
   * Copies any iterable into a new list. A Collection of size 0 returns the shared empty list
   * right away without iterating; with checkNulls set, a null element throws instead of being
   * copied.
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
   * 0 and 1 elements map to compact immutable lists. For larger lists, clone copies first when the
   * caller still holds the list; otherwise the list is trimmed and wrapped in place, so the caller
   * must not keep or mutate it.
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
}
