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
public final class ImmutablePillNavigatorWidgetElement extends PillNavigatorWidgetElement {
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  // The shim lives only while the builder constructor runs, so defaults computed by the superclass
  // can call widgetId() or onViewed() on this object before the final fields are set. It is nulled
  // at the end, and accessors then read the fields directly.
  private transient volatile InitShim initShim = new InitShim();

  private final List<PillNavigatorWidgetItemElement> items;
  private final String header;
  private final PillNavigatorWidgetSeeMoreItemElement seeMore;
  private final String widgetId;
  private final List<Method> onViewed;

  private ImmutablePillNavigatorWidgetElement(ImmutablePillNavigatorWidgetElement.Builder builder) {
    this.items = createUnmodifiableList(true, builder.items);
    this.header = builder.header;
    this.seeMore = builder.seeMore;
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    // The bit test, not emptiness, decides whether a value was supplied, so an explicitly empty
    // onViewed list from the builder still replaces the superclass default.
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // These reads must follow the two explicit sets above: they return the builder value when one
    // was given and only otherwise run the default initializer.
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Nulling the shim after the fields are assigned switches the accessors to the final fields
    // for the rest of the object's life.
    this.initShim = null;
  }

  // Used by the with* methods. Callers must pass lists that are already unmodifiable and
  // null-checked, and a non-null widgetId, because no copy or check is made here.
  private ImmutablePillNavigatorWidgetElement(
      List<PillNavigatorWidgetItemElement> items,
      String header,
      PillNavigatorWidgetSeeMoreItemElement seeMore,
      String widgetId,
      List<Method> onViewed) {
    this.items = items;
    this.header = header;
    this.seeMore = seeMore;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  private final class InitShim {
    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // Runs the superclass initializer only when the builder left widgetId unset; the
        // INITIALIZING mark makes a default that reads this attribute again fail with a cycle
        // error instead of recursing forever. A null default is rejected here, so widgetId is
        // never null once built.
        this.widgetId = Objects.requireNonNull(ImmutablePillNavigatorWidgetElement.super.widgetId(), "widgetId");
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
        // The default from the superclass is copied, null elements make it fail, and an empty
        // result becomes the shared empty list, so later changes to the source list do not reach
        // this instance.
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutablePillNavigatorWidgetElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build PillNavigatorWidgetElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code items} attribute
   */
  @JsonProperty("items")
  @Override
  public List<PillNavigatorWidgetItemElement> items() {
    return items;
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
   * @return The value of the {@code seeMore} attribute
   */
  @JsonProperty("seeMore")
  @Override
  public PillNavigatorWidgetSeeMoreItemElement seeMore() {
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
   * Copy the current immutable object by setting a value for the {@link PillNavigatorWidgetElement#items() items} attribute.
   * @param value New elements for items
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePillNavigatorWidgetElement withItems(PillNavigatorWidgetItemElement... value) {
    // Null elements are rejected, so an array with a null entry throws instead of building a list
    // with holes.
    List<PillNavigatorWidgetItemElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutablePillNavigatorWidgetElement(newValue, this.header, this.seeMore, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PillNavigatorWidgetElement#items() items} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for items
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePillNavigatorWidgetElement withItems(Iterable<? extends PillNavigatorWidgetItemElement> value) {
    // Only the identical list returns this; an equal but distinct iterable is copied into a new
    // instance.
    if (this.items == value) return this;
    List<PillNavigatorWidgetItemElement> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutablePillNavigatorWidgetElement(newValue, this.header, this.seeMore, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PillNavigatorWidgetElement#header() header} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value The value for header (can be {@code null})
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePillNavigatorWidgetElement withHeader(String value) {
    if (Objects.equals(this.header, value)) return this;
    return new ImmutablePillNavigatorWidgetElement(this.items, value, this.seeMore, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PillNavigatorWidgetElement#seeMore() seeMore} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for seeMore (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePillNavigatorWidgetElement withSeeMore(PillNavigatorWidgetSeeMoreItemElement value) {
    if (this.seeMore == value) return this;
    return new ImmutablePillNavigatorWidgetElement(this.items, this.header, value, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PillNavigatorWidgetElement#widgetId() widgetId} attribute.
   * A value strict equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePillNavigatorWidgetElement withWidgetId(String value) {
    // The equality check runs before the null check, so with a null value equals returns false and
    // requireNonNull then throws; widgetId can never become null.
    if (this.widgetId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "widgetId");
    return new ImmutablePillNavigatorWidgetElement(this.items, this.header, this.seeMore, newValue, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PillNavigatorWidgetElement#onViewed() onViewed} attribute.
   * @param value New elements for onViewed
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePillNavigatorWidgetElement withOnViewed(Method... value) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutablePillNavigatorWidgetElement(this.items, this.header, this.seeMore, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PillNavigatorWidgetElement#onViewed() onViewed} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onViewed
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePillNavigatorWidgetElement withOnViewed(Iterable<? extends Method> value) {
    if (this.onViewed == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutablePillNavigatorWidgetElement(this.items, this.header, this.seeMore, this.widgetId, newValue);
  }

  /** 
   * This instance is equal to all instances of {@code ImmutablePillNavigatorWidgetElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePillNavigatorWidgetElement
        && equalTo((ImmutablePillNavigatorWidgetElement) another);
  }

  // header and seeMore may be null and use the null-tolerant helper. items, widgetId and onViewed
  // are never null after construction, so they compare directly.
  private boolean equalTo(ImmutablePillNavigatorWidgetElement another) {
    return items.equals(another.items)
        && equals(header, another.header)
        && equals(seeMore, another.seeMore)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code items}, {@code header}, {@code seeMore}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + field hash, starting from 5381. For example, with an empty
    // items list (hash 1) the first step gives 5381 * 33 + 1 = 177574. Null header or seeMore adds
    // 0. The int arithmetic may overflow and wrap, which is expected.
    int h = 5381;
    h += (h << 5) + items.hashCode();
    h += (h << 5) + hashCode(header);
    h += (h << 5) + hashCode(seeMore);
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  private static int hashCode(Object a) {
    return (a == null) ? 0 : a.hashCode();
  }

  /**
   * Prints the immutable value {@code PillNavigatorWidgetElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PillNavigatorWidgetElement{"
        + "items=" + items
        + ", header=" + header
        + ", seeMore=" + seeMore
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  // checkNulls makes a null element throw; skipNulls drops it instead. An empty Collection returns
  // the shared immutable empty list without iterating, and any other iterable is copied into a new
  // ArrayList that the caller then owns.
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) return Collections.emptyList();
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

  // Sizes 0 and 1 map to compact immutable lists. With clone false the given list is wrapped
  // without a copy, so the caller must not keep or change it afterwards; with clone true the
  // builder's own list is copied, which keeps later builder use from changing a built instance.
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
   * Creates an immutable copy of a {@link PillNavigatorWidgetElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PillNavigatorWidgetElement instance
   */
  public static ImmutablePillNavigatorWidgetElement copyOf(PillNavigatorWidgetElement instance) {
    // An existing immutable instance is returned as is, with no copy, because it cannot change.
    if (instance instanceof ImmutablePillNavigatorWidgetElement) {
      return (ImmutablePillNavigatorWidgetElement) instance;
    }
    return ImmutablePillNavigatorWidgetElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePillNavigatorWidgetElement ImmutablePillNavigatorWidgetElement}.
   * <pre>
   * ImmutablePillNavigatorWidgetElement.builder()
   *    .addItems|addAllItems(PillNavigatorWidgetItemElement | Iterable) // {@link PillNavigatorWidgetElement#items() items} elements
   *    .header(String) // nullable {@link PillNavigatorWidgetElement#header() header}
   *    .seeMore(PillNavigatorWidgetSeeMoreItemElement) // nullable {@link PillNavigatorWidgetElement#seeMore() seeMore}
   *    .widgetId(String) // {@link PillNavigatorWidgetElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method | Iterable) // {@link PillNavigatorWidgetElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutablePillNavigatorWidgetElement builder
   */
  public static ImmutablePillNavigatorWidgetElement.Builder builder() {
    return new ImmutablePillNavigatorWidgetElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePillNavigatorWidgetElement ImmutablePillNavigatorWidgetElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Marks that onViewed was given explicitly, even as an empty list, so build uses it instead of
     * the superclass default. items has no such bit because it has no default here.
     */
    private static final long OPT_BIT_ON_VIEWED = 0x1L;
    private long optBits;

    private List<PillNavigatorWidgetItemElement> items = new ArrayList<PillNavigatorWidgetItemElement>();
    private String header;
    private PillNavigatorWidgetSeeMoreItemElement seeMore;
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WidgetElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code PillNavigatorWidgetElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PillNavigatorWidgetElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * A PillNavigatorWidgetElement may also be a WidgetElement, so both blocks can run on one
     * object. Null header and seeMore are skipped, leaving any value already set on the builder.
     */
    private void from(Object object) {
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
      if (object instanceof PillNavigatorWidgetElement) {
        PillNavigatorWidgetElement instance = (PillNavigatorWidgetElement) object;
        String headerValue = instance.header();
        if (headerValue != null) {
          header(headerValue);
        }
        addAllItems(instance.items());
        PillNavigatorWidgetSeeMoreItemElement seeMoreValue = instance.seeMore();
        if (seeMoreValue != null) {
          seeMore(seeMoreValue);
        }
      }
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Adds one element to {@link PillNavigatorWidgetElement#items() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(PillNavigatorWidgetItemElement element) {
      this.items.add(Objects.requireNonNull(element, "items element"));
      return this;
    }

    /**
     * Adds elements to {@link PillNavigatorWidgetElement#items() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(PillNavigatorWidgetItemElement... elements) {
      for (PillNavigatorWidgetItemElement element : elements) {
        this.items.add(Objects.requireNonNull(element, "items element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PillNavigatorWidgetElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends PillNavigatorWidgetItemElement> elements) {
      // Clearing first makes this a replace; addAllItems keeps what is already there.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link PillNavigatorWidgetElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends PillNavigatorWidgetItemElement> elements) {
      for (PillNavigatorWidgetItemElement element : elements) {
        this.items.add(Objects.requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link PillNavigatorWidgetElement#header() header} attribute.
     * @param header The value for header (can be {@code null})
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("header")
    public final Builder header(String header) {
      this.header = header;
      return this;
    }

    /**
     * Initializes the value for the {@link PillNavigatorWidgetElement#seeMore() seeMore} attribute.
     * @param seeMore The value for seeMore (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("seeMore")
    public final Builder seeMore(PillNavigatorWidgetSeeMoreItemElement seeMore) {
      this.seeMore = seeMore;
      return this;
    }

    /**
     * Initializes the value for the {@link PillNavigatorWidgetElement#widgetId() widgetId} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link PillNavigatorWidgetElement#widgetId() widgetId}.</em>
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // Passing null fails at once, instead of leaving the default initializer to be used.
      this.widgetId = Objects.requireNonNull(widgetId, "widgetId");
      return this;
    }


    /**
     * Adds one element to {@link PillNavigatorWidgetElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link PillNavigatorWidgetElement#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      // The bit is set even for an empty array, so calling this with no arguments still overrides
      // the default.
      for (Method element : elements) {
        this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PillNavigatorWidgetElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      // After a clear, addAllOnViewed still sets the bit, so an empty iterable here yields an
      // explicitly empty onViewed and not the default.
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link PillNavigatorWidgetElement#onViewed() onViewed} list.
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

    /**
     * Builds a new {@link ImmutablePillNavigatorWidgetElement ImmutablePillNavigatorWidgetElement}.
     * @return An immutable instance of PillNavigatorWidgetElement
     */
    public ImmutablePillNavigatorWidgetElement build() {
      return new ImmutablePillNavigatorWidgetElement(this);
    }
  }

  /**
   * Creates an immutable instance of {@link PillNavigatorWidgetElement} from the deserialized JSON bean.
   * This function is meant to be used as the {@code JsonCreator}.
   * @param json JSON bindings deserialized bean
   * @return An immutable instance of PillNavigatorWidgetElement
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutablePillNavigatorWidgetElement fromJson(Json json) {
    // JSON fields that are absent or null are left unset on the builder, so header and seeMore
    // stay null, items stays empty and widgetId falls back to its default.
    ImmutablePillNavigatorWidgetElement.Builder builder = ImmutablePillNavigatorWidgetElement.builder();
    if (json.items != null) {
      builder.addAllItems(json.items);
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
    // The flag is used instead of a null check, so an onViewed present in the JSON, even empty,
    // overrides the default. An explicit JSON null leaves the flag unset.
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  /**
   * Json bindings deserialized bean.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json extends PillNavigatorWidgetElement {
    /**
     * Only a holder for bound values; the accessors throw because fromJson reads the fields
     * directly.
     */
    List<PillNavigatorWidgetItemElement> items = Collections.emptyList();
    String header;
    PillNavigatorWidgetSeeMoreItemElement seeMore;
    String widgetId;
    boolean onViewedIsSet;
    List<Method> onViewed = Collections.emptyList();
    @Override
    public List<PillNavigatorWidgetItemElement> items() { throw new UnsupportedOperationException(); }
    @Override
    public String header() { throw new UnsupportedOperationException(); }
    @Override
    public PillNavigatorWidgetSeeMoreItemElement seeMore() { throw new UnsupportedOperationException(); }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @JsonProperty("items") public void setItems(List<PillNavigatorWidgetItemElement> items) {
      this.items = items;
    }
    @JsonProperty("header") public void setHeader(String header) {
      this.header = header;
    }
    @JsonProperty("seeMore") public void setSeeMore(PillNavigatorWidgetSeeMoreItemElement seeMore) {
      this.seeMore = seeMore;
    }
    @JsonProperty("widgetId") public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }
    /**
     * Records presence separately, since the empty-list start value cannot tell "absent" from
     * "empty".
     */
    @JsonProperty("onViewed") public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
  }
}
