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

public final class ImmutableFeaturedHorizontalShovelerElement
    extends FeaturedHorizontalShovelerElement {

  private final List<HorizontalItemElement> items;
  private final List<Method> onEndOfWidget;
  private final String primaryHeader;
  private final String secondaryHeader;
  private final String widgetId;
  private final List<Method> onViewed;

  /**
   * Non-null only while the builder constructor runs; it is set to null at the end so every later
   * read goes straight to the final fields. Defaults that depend on other attributes are computed
   * through it in the meantime.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Builds from a builder that has already passed the required-attribute check. Lists are copied
   * here, so later changes to the builder do not reach this instance.
   */
  private ImmutableFeaturedHorizontalShovelerElement(Builder builder) {
    this.items = createUnmodifiableList(true, builder.items);
    this.primaryHeader = builder.primaryHeader;
    this.secondaryHeader = builder.secondaryHeader;
    // An optional list is taken from the builder only if one of its setters or adders ran, even
    // with no elements. Otherwise the supertype default applies.
    if (builder.onEndOfWidgetIsSet()) {
      initShim.onEndOfWidget(createUnmodifiableList(true, builder.onEndOfWidget));
    }
    // The builder's widgetId setter rejects null, so null here means unset and the default is
    // used.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // These reads must come after every value from the builder has been stored in the shim. A
    // default computed here that calls another accessor on this object then sees the builder's
    // value rather than an unset one.
    this.onEndOfWidget = initShim.onEndOfWidget();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Clearing the shim makes the accessors return the final fields. Anything that reads these
    // attributes after this line never reaches the initializers again.
    this.initShim = null;
  }

  /**
   * Used by the with-methods. The arguments are stored as given, so callers must pass values that
   * are already checked and read-only.
   */
  private ImmutableFeaturedHorizontalShovelerElement(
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

  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * Tracks, per defaulted attribute, whether its value was given, is being computed, or is done. A
   * default initializer in the supertype may call other accessors during construction, and this
   * resolves them in dependency order.
   */
  private final class InitShim {
    private int onEndOfWidgetBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onEndOfWidget;

    List<Method> onEndOfWidget() {
      // Re-entering an attribute whose default is still being computed means two initializers
      // depend on each other. It fails with the cycle message instead of recursing without end.
      if (onEndOfWidgetBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEndOfWidgetBuildStage == STAGE_UNINITIALIZED) {
        // The stage is marked before the supertype initializer is called, so a call back into this
        // same accessor is caught as a cycle.
        onEndOfWidgetBuildStage = STAGE_INITIALIZING;
        // The supertype's default list is copied with a null check on every element and then
        // wrapped read-only. A null element in the default fails construction with a
        // NullPointerException.
        this.onEndOfWidget = createUnmodifiableList(false, createSafeList(ImmutableFeaturedHorizontalShovelerElement.super.onEndOfWidget(), true, false));
        onEndOfWidgetBuildStage = STAGE_INITIALIZED;
      }
      return this.onEndOfWidget;
    }

    /**
     * A value supplied by the builder marks the stage as done, so the supertype initializer is
     * never consulted for this attribute.
     */
    void onEndOfWidget(List<Method> onEndOfWidget) {
      this.onEndOfWidget = onEndOfWidget;
      onEndOfWidgetBuildStage = STAGE_INITIALIZED;
    }

    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // The supertype's default widgetId must be non-null, otherwise construction fails.
        this.widgetId = requireNonNull(ImmutableFeaturedHorizontalShovelerElement.super.widgetId(), "widgetId");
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
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableFeaturedHorizontalShovelerElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still mid-computation, which names the members of the cycle, for
     * example "[onEndOfWidget, widgetId]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (onEndOfWidgetBuildStage == STAGE_INITIALIZING) attributes.add("onEndOfWidget");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build FeaturedHorizontalShovelerElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code items} attribute
   */
  @JsonProperty("items")
  @Override
  public List<HorizontalItemElement> items() {
    return items;
  }

  /**
   * @return The value of the {@code onEndOfWidget} attribute
   */
  @JsonProperty("onEndOfWidget")
  @Override
  public List<Method> onEndOfWidget() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEndOfWidget()
        : this.onEndOfWidget;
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
    InitShim shim = this.initShim;
    return shim != null
        ? shim.widgetId()
        : this.widgetId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FeaturedHorizontalShovelerElement#items() items} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for items
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFeaturedHorizontalShovelerElement withItems(Iterable<? extends HorizontalItemElement> value) {
    // The identity test only short-circuits when the very list held by this instance is passed
    // back. An equal but distinct list still produces a new copy.
    if (this.items == value) return this;
    List<HorizontalItemElement> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableFeaturedHorizontalShovelerElement(
        newValue,
        this.onEndOfWidget,
        this.primaryHeader,
        this.secondaryHeader,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FeaturedHorizontalShovelerElement#items() items}.
   * If an array is passed, it is always copied.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFeaturedHorizontalShovelerElement withItems(HorizontalItemElement... elements) {
    // Arrays.asList only views the array, so createSafeList copies it before it is stored. Later
    // writes to the array do not show through.
    List<HorizontalItemElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableFeaturedHorizontalShovelerElement(
        newValue,
        this.onEndOfWidget,
        this.primaryHeader,
        this.secondaryHeader,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FeaturedHorizontalShovelerElement#onEndOfWidget() onEndOfWidget} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onEndOfWidget
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFeaturedHorizontalShovelerElement withOnEndOfWidget(Iterable<? extends Method> value) {
    if (this.onEndOfWidget == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableFeaturedHorizontalShovelerElement(
        this.items,
        newValue,
        this.primaryHeader,
        this.secondaryHeader,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FeaturedHorizontalShovelerElement#onEndOfWidget() onEndOfWidget}.
   * If an array is passed, it is always copied.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFeaturedHorizontalShovelerElement withOnEndOfWidget(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableFeaturedHorizontalShovelerElement(
        this.items,
        newValue,
        this.primaryHeader,
        this.secondaryHeader,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FeaturedHorizontalShovelerElement#onViewed() onViewed} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for onViewed
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFeaturedHorizontalShovelerElement withOnViewed(Iterable<? extends Method> value) {
    if (this.onViewed == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableFeaturedHorizontalShovelerElement(
        this.items,
        this.onEndOfWidget,
        this.primaryHeader,
        this.secondaryHeader,
        this.widgetId,
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FeaturedHorizontalShovelerElement#onViewed() onViewed}.
   * If an array is passed, it is always copied.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFeaturedHorizontalShovelerElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableFeaturedHorizontalShovelerElement(
        this.items,
        this.onEndOfWidget,
        this.primaryHeader,
        this.secondaryHeader,
        this.widgetId,
        newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FeaturedHorizontalShovelerElement#primaryHeader() primaryHeader} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryHeader
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFeaturedHorizontalShovelerElement withPrimaryHeader(String value) {
    // The comparison runs against the current non-null header. Equal text returns this unchanged.
    if (this.primaryHeader.equals(value)) return this;
    String newValue = requireNonNull(value, "primaryHeader");
    return new ImmutableFeaturedHorizontalShovelerElement(
        this.items,
        this.onEndOfWidget,
        newValue,
        this.secondaryHeader,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FeaturedHorizontalShovelerElement#secondaryHeader() secondaryHeader} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryHeader
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFeaturedHorizontalShovelerElement withSecondaryHeader(String value) {
    // secondaryHeader is optional, so the null-tolerant comparison is used and null is stored as
    // given.
    if (equals(this.secondaryHeader, value)) return this;
    return new ImmutableFeaturedHorizontalShovelerElement(
        this.items,
        this.onEndOfWidget,
        this.primaryHeader,
        value,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FeaturedHorizontalShovelerElement#widgetId() widgetId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFeaturedHorizontalShovelerElement withWidgetId(String value) {
    // widgetId is always non-null after construction, so equals can be called on it directly.
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableFeaturedHorizontalShovelerElement(
        this.items,
        this.onEndOfWidget,
        this.primaryHeader,
        this.secondaryHeader,
        newValue,
        this.onViewed);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFeaturedHorizontalShovelerElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFeaturedHorizontalShovelerElement
        && equalTo((ImmutableFeaturedHorizontalShovelerElement) another);
  }

  /**
   * secondaryHeader is the only attribute allowed to be null, so it alone uses the null-tolerant
   * comparison.
   */
  private boolean equalTo(ImmutableFeaturedHorizontalShovelerElement another) {
    return this.items.equals(another.items)
        && this.onEndOfWidget.equals(another.onEndOfWidget)
        && this.primaryHeader.equals(another.primaryHeader)
        && equals(this.secondaryHeader, another.secondaryHeader)
        && this.widgetId.equals(another.widgetId)
        && this.onViewed.equals(another.onViewed);
  }

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code items}, {@code onEndOfWidget}, {@code primaryHeader}, {@code secondaryHeader}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + value hash. With one attribute of hash 1, 5381 becomes 5381
    // * 33 + 1 = 177574. The attribute order here must stay the same or hash values change.
    int h = 5381;
    h += (h << 5) + this.items.hashCode();
    h += (h << 5) + this.onEndOfWidget.hashCode();
    h += (h << 5) + this.primaryHeader.hashCode();
    h += (h << 5) + hashCode(this.secondaryHeader);
    h += (h << 5) + this.widgetId.hashCode();
    h += (h << 5) + this.onViewed.hashCode();
    return h;
  }

  /**
   * A null secondaryHeader contributes 0.
   */
  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code FeaturedHorizontalShovelerElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "FeaturedHorizontalShovelerElement{"
        + "items=" + items
        + ", onEndOfWidget=" + onEndOfWidget
        + ", primaryHeader=" + primaryHeader
        + ", secondaryHeader=" + secondaryHeader
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link FeaturedHorizontalShovelerElement} value.
   * An instance that is already immutable is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FeaturedHorizontalShovelerElement instance
   */
  public static ImmutableFeaturedHorizontalShovelerElement copyOf(FeaturedHorizontalShovelerElement instance) {
    // Instances of this class are returned as they are, since they cannot change. Anything else is
    // copied through the builder, which applies the same null checks and defaults.
    if (instance instanceof ImmutableFeaturedHorizontalShovelerElement) {
      return (ImmutableFeaturedHorizontalShovelerElement) instance;
    }
    return ImmutableFeaturedHorizontalShovelerElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFeaturedHorizontalShovelerElement ImmutableFeaturedHorizontalShovelerElement}.
   * @return A new ImmutableFeaturedHorizontalShovelerElement builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * With clone true the list is copied, so the caller's list can change without affecting the
   * result. With clone false the given list itself is wrapped, so the caller must not keep using
   * it. Sizes 0 and 1 become the shared empty list and a singleton list.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
      case 0: return Collections.emptyList();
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

  /**
   * An empty collection returns the shared empty list without iterating. Iterables that are not
   * collections are always walked. With checkNulls a null element throws a NullPointerException
   * naming "element". skipNulls drops nulls before that check.
   */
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

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  /**
   * A builder for creating immutable instances of {@link FeaturedHorizontalShovelerElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * The init and opt bit masks share the value 0x1 but live in separate fields, initBits and
     * optBits, so they do not collide.
     */
    private static final long INIT_BIT_PRIMARY_HEADER = 0x1L;
    private static final long OPT_BIT_ON_END_OF_WIDGET = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    private long optBits;

    /**
     * Starts with the bit for each required attribute set. Setting primaryHeader clears its bit,
     * and build fails while any bit remains.
     */
    private long initBits = 0x1L;

    private List<HorizontalItemElement> items = new ArrayList<HorizontalItemElement>();
    private List<Method> onEndOfWidget = new ArrayList<Method>();
    private List<Method> onViewed = new ArrayList<Method>();
    private String primaryHeader;
    private String secondaryHeader;
    private String widgetId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FeaturedHorizontalShovelerElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(FeaturedHorizontalShovelerElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ShovelerElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ShovelerElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code WidgetElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * One instance can match several of these types, so the checks are independent ifs and not
     * else-ifs. Lists are appended to, while single values overwrite what is already there.
     */
    private void from(Object object) {
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
      if (object instanceof ShovelerElement) {
        ShovelerElement instance = (ShovelerElement) object;
        String secondaryHeaderValue = instance.secondaryHeader();
        // A null optional value leaves any existing secondaryHeader in place instead of erasing
        // it.
        if (secondaryHeaderValue != null) {
          secondaryHeader(secondaryHeaderValue);
        }
        primaryHeader(instance.primaryHeader());
      }
      if (object instanceof FeaturedHorizontalShovelerElement) {
        FeaturedHorizontalShovelerElement instance = (FeaturedHorizontalShovelerElement) object;
        addAllOnEndOfWidget(instance.onEndOfWidget());
        addAllItems(instance.items());
      }
    }

    /**
     * Initializes the value for the {@link FeaturedHorizontalShovelerElement#items() items} attribute.
     * @param items The elements for items
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends HorizontalItemElement> items) {
      // Replaces the contents, unlike the add methods. A null element stops the copy partway and
      // leaves the elements taken so far in the list.
      this.items.clear();
      return addAllItems(items);
    }

    /**
     * Adds one element to {@link FeaturedHorizontalShovelerElement#items() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(HorizontalItemElement element) {
      this.items.add(requireNonNull(element, "items element"));
      return this;
    }

    /**
     * Adds elements to {@link FeaturedHorizontalShovelerElement#items() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(HorizontalItemElement... elements) {
      for (HorizontalItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }


    /**
     * Adds elements to {@link FeaturedHorizontalShovelerElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends HorizontalItemElement> elements) {
      for (HorizontalItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link FeaturedHorizontalShovelerElement#onEndOfWidget() onEndOfWidget} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link FeaturedHorizontalShovelerElement#onEndOfWidget() onEndOfWidget}.</em>
     * @param onEndOfWidget The elements for onEndOfWidget
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEndOfWidget")
    public final Builder onEndOfWidget(Iterable<? extends Method> onEndOfWidget) {
      // This replaces the earlier contents. It still marks the attribute as set, so an empty
      // iterable yields an empty list rather than the supertype default.
      this.onEndOfWidget.clear();
      return addAllOnEndOfWidget(onEndOfWidget);
    }

    /**
     * Adds one element to {@link FeaturedHorizontalShovelerElement#onEndOfWidget() onEndOfWidget} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link FeaturedHorizontalShovelerElement#onEndOfWidget() onEndOfWidget}.</em>
     * @param element A onEndOfWidget element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEndOfWidget(Method element) {
      // Any add, including one of zero elements through the array or iterable forms, counts as
      // setting the attribute and suppresses the default.
      this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return this;
    }

    /**
     * Adds elements to {@link FeaturedHorizontalShovelerElement#onEndOfWidget() onEndOfWidget} list.
     * @param elements An array of onEndOfWidget elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEndOfWidget(Method... elements) {
      for (Method element : elements) {
        this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      }
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return this;
    }


    /**
     * Adds elements to {@link FeaturedHorizontalShovelerElement#onEndOfWidget() onEndOfWidget} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link FeaturedHorizontalShovelerElement#onEndOfWidget() onEndOfWidget}.</em>
     * @param elements An iterable of onEndOfWidget elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEndOfWidget(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEndOfWidget.add(requireNonNull(element, "onEndOfWidget element"));
      }
      optBits |= OPT_BIT_ON_END_OF_WIDGET;
      return this;
    }

    /**
     * Initializes the value for the {@link FeaturedHorizontalShovelerElement#onViewed() onViewed} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link FeaturedHorizontalShovelerElement#onViewed() onViewed}.</em>
     * @param onViewed The elements for onViewed
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> onViewed) {
      this.onViewed.clear();
      return addAllOnViewed(onViewed);
    }

    /**
     * Adds one element to {@link FeaturedHorizontalShovelerElement#onViewed() onViewed} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link FeaturedHorizontalShovelerElement#onViewed() onViewed}.</em>
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link FeaturedHorizontalShovelerElement#onViewed() onViewed} list.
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
     * Adds elements to {@link FeaturedHorizontalShovelerElement#onViewed() onViewed} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link FeaturedHorizontalShovelerElement#onViewed() onViewed}.</em>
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
     * Initializes the value for the {@link FeaturedHorizontalShovelerElement#primaryHeader() primaryHeader} attribute.
     * @param primaryHeader The value for primaryHeader 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryHeader")
    public final Builder primaryHeader(String primaryHeader) {
      this.primaryHeader = requireNonNull(primaryHeader, "primaryHeader");
      // Clearing this bit records that the required attribute has been given.
      initBits &= ~INIT_BIT_PRIMARY_HEADER;
      return this;
    }

    /**
     * Initializes the value for the {@link FeaturedHorizontalShovelerElement#secondaryHeader() secondaryHeader} attribute.
     * @param secondaryHeader The value for secondaryHeader (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryHeader")
    public final Builder secondaryHeader(String secondaryHeader) {
      // Null is accepted and clears any earlier value.
      this.secondaryHeader = secondaryHeader;
      return this;
    }

    /**
     * Initializes the value for the {@link FeaturedHorizontalShovelerElement#widgetId() widgetId} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link FeaturedHorizontalShovelerElement#widgetId() widgetId}.</em>
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // Null is rejected at once, so the constructor can use non-null to mean that a value was
      // given.
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Builds a new {@link ImmutableFeaturedHorizontalShovelerElement ImmutableFeaturedHorizontalShovelerElement}.
     * @return An immutable instance of FeaturedHorizontalShovelerElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFeaturedHorizontalShovelerElement build() {
      // Only primaryHeader is required. Missing it throws IllegalStateException with the attribute
      // names listed.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFeaturedHorizontalShovelerElement(this);
    }

    private boolean onEndOfWidgetIsSet() {
      return (optBits & OPT_BIT_ON_END_OF_WIDGET) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PRIMARY_HEADER) != 0) attributes.add("primaryHeader");
      return "Cannot build FeaturedHorizontalShovelerElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Jackson delegates to this: the JSON body is first bound to Json, then passed through the
   * builder, so deserialized values get the same checks and defaults as built ones.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableFeaturedHorizontalShovelerElement fromJson(Json json) {
    Builder builder = ImmutableFeaturedHorizontalShovelerElement.builder();
    // items is pushed even when absent from the JSON, as the empty list default. An explicit JSON
    // null for it is skipped.
    if (json.items != null) {
      builder.addAllItems(json.items);
    }
    // The set flags separate an absent key, which keeps the supertype default, from a key that was
    // present. A present JSON null leaves the flag unset and keeps the default.
    if (json.onEndOfWidgetIsSet) {
      builder.onEndOfWidget(json.onEndOfWidget);
    }
    // A missing primaryHeader is not rejected here. It is left for build to report as a required
    // attribute.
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
    return builder.build();
  }

  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class Json extends FeaturedHorizontalShovelerElement {
    boolean onEndOfWidgetIsSet;
    List<HorizontalItemElement> items = Collections.emptyList();
    List<Method> onEndOfWidget = Collections.emptyList();
    String primaryHeader;
    String secondaryHeader;
    String widgetId;
    boolean onViewedIsSet;
    List<Method> onViewed = Collections.emptyList();
    @Override
    public List<HorizontalItemElement> items() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onEndOfWidget() { throw new UnsupportedOperationException(); }
    @Override
    public String primaryHeader() { throw new UnsupportedOperationException(); }
    @Override
    public String secondaryHeader() { throw new UnsupportedOperationException(); }
    @JsonProperty("items")
    public void setItems(List<HorizontalItemElement> items) {
      this.items = items;
    }
    @JsonProperty("onEndOfWidget")
    public void setOnEndOfWidget(List<Method> onEndOfWidget) {
      // The flag is what lets fromJson tell an explicitly supplied list apart from the default
      // empty one.
      this.onEndOfWidgetIsSet = onEndOfWidget != null;
      this.onEndOfWidget = onEndOfWidget;
    }
    @JsonProperty("primaryHeader")
    public void setPrimaryHeader(String primaryHeader) {
      this.primaryHeader = primaryHeader;
    }
    @JsonProperty("secondaryHeader")
    public void setSecondaryHeader(String secondaryHeader) {
      this.secondaryHeader = secondaryHeader;
    }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewedIsSet = onViewed != null;
      this.onViewed = onViewed;
    }
  }
}
