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

@SuppressWarnings({"all"})
public final class ImmutableLinkNavigatorElement extends LinkNavigatorElement {
  private static final int STAGE_INITIALIZED = 1;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private transient volatile InitShim initShim = new InitShim();
  private final List<LinkNavigatorItemElement> items;
  private final String header;
  private final String widgetId;
  private final List<Method> onViewed;

  // The builder's lists are always copied, so later use of the builder cannot change this
  // instance. widgetId and onViewed go through the shim: a value set on the builder is used as is,
  // otherwise the superclass default is computed once.
  private ImmutableLinkNavigatorElement(ImmutableLinkNavigatorElement.Builder builder) {
    this.items = createUnmodifiableList(true, builder.items);
    this.header = builder.header;
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // Reading through the shim here fixes the final fields; if widgetId was never set and the
    // superclass default returns null, this throws NullPointerException, so build() fails without
    // a widgetId unless a default exists.
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Once cleared, the accessors read the final fields instead of the shim. Until then, a
    // superclass default that calls widgetId() or onViewed() goes through the shim.
    this.initShim = null;
  }

  // Used by the with* copy methods. Callers must pass lists that are already unmodifiable and a
  // non-null widgetId, because nothing is checked or copied here.
  private ImmutableLinkNavigatorElement(
      List<LinkNavigatorItemElement> items,
      String header,
      String widgetId,
      List<Method> onViewed) {
    this.items = items;
    this.header = header;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  // Resolves defaulted attributes while the constructor runs. Each attribute moves from
  // UNINITIALIZED to INITIALIZING to INITIALIZED, so a default that reads itself, directly or
  // through the other attribute, is caught as a cycle instead of recursing without end.
  private final class InitShim {
    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      // Reaching INITIALIZING again means the superclass default for widgetId depends on itself.
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        this.widgetId = requireNonNull(ImmutableLinkNavigatorElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    /**
     * A value from the builder marks the attribute INITIALIZED, so the superclass default is never
     * consulted for it.
     */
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
        this.onViewed = ImmutableLinkNavigatorElement.super.onViewed();
        // The default list is copied and any null element is rejected. An empty default becomes
        // the shared empty list.
        this.onViewed = ImmutableLinkNavigatorElement.createUnmodifiableList(false, ImmutableLinkNavigatorElement.createSafeList(this.onViewed, true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute caught mid-initialization, for example "[widgetId, onViewed]" when the
     * two defaults call each other.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build LinkNavigatorElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code items} attribute
   */
  @Override
  @JsonProperty("items")
  public List<LinkNavigatorItemElement> items() {
    return items;
  }

  /**
   * @return The value of the {@code header} attribute
   */
  @Override
  @JsonProperty("header")
  public String header() {
    return header;
  }

  // The shim is read once into a local, so the null check and the call see the same reference even
  // if the constructor clears it concurrently.
  @Override
  @JsonProperty("widgetId")
  public String widgetId() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.widgetId()
        : this.widgetId;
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
   * Copy the current immutable object by setting a value for the {@link LinkNavigatorElement#header() header} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for header (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLinkNavigatorElement withHeader(String value) {
    // Returns this when the header is equal, including when both values are null.
    if (Objects.equals(this.header, value)) return this;
    return new ImmutableLinkNavigatorElement(this.items, value, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LinkNavigatorElement#items() items}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLinkNavigatorElement withItems(LinkNavigatorItemElement... elements) {
    // The varargs array is copied element by element and nulls are rejected, so later changes to
    // the caller's array do not reach this instance.
    List<LinkNavigatorItemElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableLinkNavigatorElement(newValue, this.header, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LinkNavigatorElement#items() items}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of items elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLinkNavigatorElement withItems(Iterable<? extends LinkNavigatorItemElement> elements) {
    // Returns this only when the same list instance is passed; an equal but different list still
    // produces a copy.
    if (this.items == elements) return this;
    List<LinkNavigatorItemElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableLinkNavigatorElement(newValue, this.header, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LinkNavigatorElement#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLinkNavigatorElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableLinkNavigatorElement(this.items, this.header, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LinkNavigatorElement#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLinkNavigatorElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableLinkNavigatorElement(this.items, this.header, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkNavigatorElement#widgetId() widgetId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLinkNavigatorElement withWidgetId(String value) {
    // Checked before the null test, so withWidgetId(null) throws NullPointerException from
    // requireNonNull, not from equals.
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableLinkNavigatorElement(this.items, this.header, newValue, this.onViewed);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableLinkNavigatorElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableLinkNavigatorElement
        && equalTo((ImmutableLinkNavigatorElement) another);
  }

  private boolean equalTo(ImmutableLinkNavigatorElement another) {
    // header is the only attribute that may be null, so it alone uses the null-tolerant
    // comparison.
    return items.equals(another.items)
        && equals(header, another.header)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code items}, {@code header}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 5381 and folds in each attribute as h = h * 33 + value, because h += (h << 5) adds
    // 32h to h. With wrapping int overflow the hash depends on attribute order.
    int h = 5381;
    h += (h << 5) + items.hashCode();
    h += (h << 5) + hashCode(header);
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code LinkNavigatorElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "LinkNavigatorElement{"
        + "items=" + items
        + ", header=" + header
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Converts a deserialized {@code Json} representation into an immutable {@code LinkNavigatorElement} instance.
   * @return An immutable instance of LinkNavigatorElement
   * @deprecated This bindings are internal, however used by serialization frameworks, such as jackson
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableLinkNavigatorElement fromJson(Json json) {
    // Fields that are absent or null in the JSON are left unset on the builder, so a missing
    // widgetId falls back to the superclass default, and build() fails if there is none.
    ImmutableLinkNavigatorElement.Builder builder = ImmutableLinkNavigatorElement.builder();
    if (json.items != null) {
      builder.addAllItems(json.items);
    }
    if (json.header != null) {
      builder.header(json.header);
    }
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    // onViewedIsSet, not a null check, decides here, so an explicit empty list still counts as set
    // and overrides any superclass default.
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link LinkNavigatorElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LinkNavigatorElement instance
   */
  public static ImmutableLinkNavigatorElement copyOf(LinkNavigatorElement instance) {
    // An existing immutable instance is returned without copying; any other implementation is
    // copied through its accessors.
    if (instance instanceof ImmutableLinkNavigatorElement) {
      return (ImmutableLinkNavigatorElement) instance;
    }
    return ImmutableLinkNavigatorElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableLinkNavigatorElement ImmutableLinkNavigatorElement}.
   * <pre>
   * ImmutableLinkNavigatorElement.builder()
   *    .addAllItems(Iterable&lt;? extends Touch.WidgetsInterface.v1_0.LinkNavigatorItemElement&gt;) // {@link LinkNavigatorElement#items() items} elements
   *    .header(String | null) // nullable {@link LinkNavigatorElement#header() header}
   *    .widgetId(String) // {@link LinkNavigatorElement#widgetId() widgetId}
   *    .addAllOnViewed(Iterable&lt;? extends CoreInterface.v1_0.Method&gt;) // {@link LinkNavigatorElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableLinkNavigatorElement builder
   */
  public static ImmutableLinkNavigatorElement.Builder builder() {
    return new ImmutableLinkNavigatorElement.Builder();
  }

  // Copies the elements into a list, optionally rejecting or skipping nulls
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  // With clone false the given list is wrapped in place, so the caller must not keep or change it
  // afterwards. Zero and one element become compact immutable lists whatever clone is.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch (list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      }
      // Only the uncloned list is trimmed, since it becomes the stored backing list.
      if (list instanceof ArrayList<?>) {
        ((ArrayList<?>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
  }

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  /**
   * Builds instances of type {@link ImmutableLinkNavigatorElement ImmutableLinkNavigatorElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Records whether onViewed was touched at all, so an explicitly empty onViewed still overrides
     * the superclass default, while an untouched builder uses the default.
     */
    private static final long OPT_BIT_ON_VIEWED = 0x1L;
    private long optBits;

    private String widgetId;
    private List<LinkNavigatorItemElement> items = new ArrayList<LinkNavigatorItemElement>();
    private String header;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Touch.WidgetsInterface.v1_0.LinkNavigatorElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(LinkNavigatorElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Touch.WidgetsInterface.v1_0.WidgetElement} instance.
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
     * Takes Object so an instance that is both a LinkNavigatorElement and a WidgetElement gets
     * both groups of attributes copied. A null header in the source leaves the builder's header as
     * it was, and list elements are appended, not replaced.
     */
    private void from(Object object) {
      if (object instanceof LinkNavigatorElement) {
        LinkNavigatorElement instance = (LinkNavigatorElement) object;
        String headerValue = instance.header();
        if (headerValue != null) {
          header(headerValue);
        }
        addAllItems(instance.items());
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Adds one element to {@link LinkNavigatorElement#items() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(LinkNavigatorItemElement element) {
      this.items.add(requireNonNull(element, "items element"));
      return this;
    }

    /**
     * Adds elements to {@link LinkNavigatorElement#items() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(LinkNavigatorItemElement... elements) {
      for (LinkNavigatorItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link LinkNavigatorElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends LinkNavigatorItemElement> elements) {
      // Clears first, so this call replaces the list while addAllItems appends to it.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link LinkNavigatorElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends LinkNavigatorItemElement> elements) {
      for (LinkNavigatorItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link LinkNavigatorElement#header() header} attribute.
     * @param header The value for header (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("header")
    public final Builder header(String header) {
      this.header = header;
      return this;
    }

    /**
     * Initializes the value for the {@link LinkNavigatorElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link LinkNavigatorElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link LinkNavigatorElement#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      // The flag is set even for an empty array, which marks onViewed as explicitly empty.
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link LinkNavigatorElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      // Clearing and then adding still sets the flag, so an empty iterable gives an explicit empty
      // onViewed.
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link LinkNavigatorElement#onViewed() onViewed} list.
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
     * Builds a new {@link ImmutableLinkNavigatorElement ImmutableLinkNavigatorElement}.
     * @return An immutable instance of LinkNavigatorElement
     */
    public ImmutableLinkNavigatorElement build() {
      // The builder can be reused after build(), because the constructor copies its lists.
      return new ImmutableLinkNavigatorElement(this);
    }
  }

  /**
   * Json representation with any supported previous versions included as optional fields.
   * Attribute names are consistent with those attributes defined in {@link LinkNavigatorElement}.
   * This class is used as target for deserialization bindings and afterwards converted to real immutable object
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends LinkNavigatorElement {
    List<LinkNavigatorItemElement> items = Collections.emptyList();
    String header;
    String widgetId;
    boolean onViewedIsSet;
    /**
     * Defaults to empty, so JSON without onViewed leaves onViewedIsSet false and fromJson uses the
     * superclass default.
     */
    List<Method> onViewed = Collections.emptyList();

    /**
     * The accessors throw because this object is only a data holder and is never read as a
     * LinkNavigatorElement.
     */
    @Override
    public List<LinkNavigatorItemElement> items() { throw new UnsupportedOperationException(); }
    @Override
    public String header() { throw new UnsupportedOperationException(); }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }

    @JsonProperty("items")
    public void setItems(List<LinkNavigatorItemElement> items) {
      this.items = items;
    }

    @JsonProperty("header")
    public void setHeader(String header) {
      this.header = header;
    }

    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }

    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      // Left unset when the JSON value is null, so fromJson falls back to the superclass default.
      this.onViewedIsSet = onViewed != null;
      this.onViewed = onViewed;
    }
  }
}
