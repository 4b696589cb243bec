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
 * Immutable implementation of {@link VisualShovelerElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableVisualShovelerElement.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableVisualShovelerElement extends VisualShovelerElement {
  private final List<VerticalItemElement> items;
  private final SeeMoreItemElement seeMore;
  private final List<ButtonElement> additionalActionButtons;
  private final String primaryHeader;
  private final String secondaryHeader;
  private final String widgetId;
  private final List<Method> onViewed;
  private final boolean isCompact;
  // Holds lazily computed defaults only while the constructor runs. It is nulled at the end of
  // construction, so afterwards the accessors read the final fields directly. Being volatile,
  // other threads see the null once construction is done.
  private transient volatile InitShim initShim = new InitShim();

  // Works out the derived defaults of isCompact, widgetId and onViewed, which come from the
  // superclass initializers. Each attribute moves from UNINITIALIZED to INITIALIZING to
  // INITIALIZED. Finding INITIALIZING on entry means one default initializer has called back into
  // another attribute that is still being computed, which is a cycle.
  private final class InitShim {
    private static final int STAGE_INITIALIZING = -1;
    private static final int STAGE_UNINITIALIZED = 0;
    private static final int STAGE_INITIALIZED = 1;
    private int isCompactBuildStage = STAGE_UNINITIALIZED;
    private boolean isCompact;

    boolean isCompact() {
      // Re-entry while this attribute is being computed means its initializer depends on itself,
      // directly or through another attribute, so this fails fast instead of recursing without
      // end.
      if (isCompactBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isCompactBuildStage == STAGE_UNINITIALIZED) {
        // The stage is marked before the superclass initializer is called, so a re-entrant call
        // from that initializer hits the cycle check above.
        isCompactBuildStage = STAGE_INITIALIZING;
        this.isCompact = ImmutableVisualShovelerElement.super.isCompact();
        isCompactBuildStage = STAGE_INITIALIZED;
      }
      return this.isCompact;
    }

    /**
     * A value from the builder bypasses the superclass default entirely. Marking the stage as
     * INITIALIZED means the default initializer is never called for this attribute.
     */
    void isCompact(boolean isCompact) {
      this.isCompact = isCompact;
      isCompactBuildStage = STAGE_INITIALIZED;
    }

    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // The superclass default for widgetId must not be null. A null default fails construction
        // with a NullPointerException naming widgetId.
        this.widgetId = requireNonNull(ImmutableVisualShovelerElement.super.widgetId(), "widgetId");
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
        // The superclass default list is copied and null-checked element by element. The copy is
        // then wrapped unmodifiable without a second clone, because it is already a private copy.
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableVisualShovelerElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute that is still INITIALIZING at the time of the failure. These are the
     * members of the cycle, for example "[isCompact, widgetId]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (isCompactBuildStage == STAGE_INITIALIZING) attributes.add("isCompact");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build VisualShovelerElement, attribute initializers form cycle" + attributes;
    }
  }

  // This constructor is the builder path. Explicitly set values are pushed into the shim first, so
  // that a default initializer that reads another attribute sees the set value rather than its
  // default.
  private ImmutableVisualShovelerElement(Builder builder) {
    // The builder's list is cloned, so later changes to the builder cannot reach this instance.
    this.items = createUnmodifiableList(true, builder.items);
    this.seeMore = builder.seeMore;
    // Null is kept as null. An absent button list stays distinct from an empty one, and equals,
    // hashCode and toString all see that difference.
    this.additionalActionButtons = builder.additionalActionButtons == null ? null : createUnmodifiableList(true, builder.additionalActionButtons);
    this.primaryHeader = builder.primaryHeader;
    this.secondaryHeader = builder.secondaryHeader;
    if (builder.isCompactIsSet()) {
      initShim.isCompact(builder.isCompact);
    }
    // A null builder widgetId means it was never set. The builder setter rejects null, so null can
    // only mean unset.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // Reading through the shim runs each remaining default initializer exactly once, in this
    // order. An initializer that reads a later attribute triggers that attribute's computation
    // early.
    this.isCompact = initShim.isCompact();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // After this point the accessors use the final fields. Nulling the shim also releases it.
    this.initShim = null;
  }

  // This constructor is the copy path for the with* methods. It takes values that are already
  // validated and made unmodifiable, runs no defaults and makes no copies.
  private ImmutableVisualShovelerElement(
      List<VerticalItemElement> items,
      SeeMoreItemElement seeMore,
      List<ButtonElement> additionalActionButtons,
      boolean isCompact,
      String primaryHeader,
      String secondaryHeader,
      String widgetId,
      List<Method> onViewed) {
    this.items = items;
    this.seeMore = seeMore;
    this.additionalActionButtons = additionalActionButtons;
    this.isCompact = isCompact;
    this.primaryHeader = primaryHeader;
    this.secondaryHeader = secondaryHeader;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  /**
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVisualShovelerElement withAdditionalActionButtons(ButtonElement... elements) {
    // A null varargs array clears the optional button list to null, instead of failing inside
    // Arrays.asList.
    if (elements == null) {
      return new ImmutableVisualShovelerElement(items, seeMore, null, isCompact, primaryHeader, secondaryHeader, widgetId, onViewed);
    }
    List<ButtonElement> values = elements == null ? null : Arrays.asList(elements);
    List<ButtonElement> newValue = values == null ? null : createUnmodifiableList(false, createSafeList(values, true, false));
    return new ImmutableVisualShovelerElement(items, seeMore, newValue, isCompact, primaryHeader, secondaryHeader, widgetId, onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of an optional List attribute
   * A shallow reference equality check is used to determine "no change".
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  @SuppressWarnings("unchecked")
  public final ImmutableVisualShovelerElement withAdditionalActionButtons(Iterable<? extends ButtonElement> elements) {
    // The reference comparison only short-circuits when the same list instance is passed back. An
    // equal but distinct list still produces a new copy.
    if (this.additionalActionButtons == elements) return this;
    // Null removes the list. Any other iterable is copied, and null elements in it throw.
    List<ButtonElement> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVisualShovelerElement(this.items, this.seeMore, newValue, this.isCompact, this.primaryHeader, this.secondaryHeader, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VisualShovelerElement#isCompact() isCompact} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isCompact
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVisualShovelerElement withIsCompact(boolean value) {
    // A primitive comparison is exact, so an unchanged flag returns this and nothing is allocated.
    if (this.isCompact == value) return this;
    return new ImmutableVisualShovelerElement(this.items, this.seeMore, this.additionalActionButtons, value, this.primaryHeader, this.secondaryHeader, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VisualShovelerElement#items() items}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  @SuppressWarnings("unchecked")
  public final ImmutableVisualShovelerElement withItems(VerticalItemElement... elements) {
    // A null element throws NullPointerException. An empty array yields the shared empty list.
    List<VerticalItemElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVisualShovelerElement(newValue, this.seeMore, this.additionalActionButtons, this.isCompact, this.primaryHeader, this.secondaryHeader, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VisualShovelerElement#items() items}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  @SuppressWarnings("unchecked")
  public final ImmutableVisualShovelerElement withItems(Iterable<? extends VerticalItemElement> elements) {
    // Only an identical reference returns this. A new iterable is always copied, even when its
    // contents are equal.
    if (this.items == elements) return this;
    List<VerticalItemElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVisualShovelerElement(newValue, this.seeMore, this.additionalActionButtons, this.isCompact, this.primaryHeader, this.secondaryHeader, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VisualShovelerElement#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  @SuppressWarnings("unchecked")
  public final ImmutableVisualShovelerElement withOnViewed(Method... elements) {
    // The result replaces the whole onViewed list; it does not append to it.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVisualShovelerElement(this.items, this.seeMore, this.additionalActionButtons, this.isCompact, this.primaryHeader, this.secondaryHeader, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VisualShovelerElement#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  @SuppressWarnings("unchecked")
  public final ImmutableVisualShovelerElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVisualShovelerElement(this.items, this.seeMore, this.additionalActionButtons, this.isCompact, this.primaryHeader, this.secondaryHeader, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VisualShovelerElement#primaryHeader() primaryHeader} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryHeader
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVisualShovelerElement withPrimaryHeader(String value) {
    // An equal header returns this unchanged. The field itself is never null, because the builder
    // requires it.
    if (this.primaryHeader.equals(value)) return this;
    String newValue = requireNonNull(value, "primaryHeader");
    return new ImmutableVisualShovelerElement(this.items, this.seeMore, this.additionalActionButtons, this.isCompact, newValue, this.secondaryHeader, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link VisualShovelerElement#secondaryHeader() secondaryHeader} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryHeader (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVisualShovelerElement withSecondaryHeader(String value) {
    // Objects.equals is used here because secondaryHeader may be null on either side.
    if (Objects.equals(this.secondaryHeader, value)) return this;
    return new ImmutableVisualShovelerElement(this.items, this.seeMore, this.additionalActionButtons, this.isCompact, this.primaryHeader, value, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link VisualShovelerElement#seeMore() seeMore} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for seeMore (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVisualShovelerElement withSeeMore(SeeMoreItemElement value) {
    // Only the identical element returns this, so an equal but distinct element still produces a
    // copy.
    if (this.seeMore == value) return this;
    return new ImmutableVisualShovelerElement(this.items, value, this.additionalActionButtons, this.isCompact, this.primaryHeader, this.secondaryHeader, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VisualShovelerElement#widgetId() widgetId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVisualShovelerElement withWidgetId(String value) {
    // widgetId is never null after construction, so calling equals on the field is safe here. A
    // null argument reaches requireNonNull and throws.
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableVisualShovelerElement(this.items, this.seeMore, this.additionalActionButtons, this.isCompact, this.primaryHeader, this.secondaryHeader, newValue, this.onViewed);
  }

  /**
   * A collection of vertical elements.
   * @return An immutable list of vertical items
   */
  @JsonProperty("items")
  @Override
  public List<VerticalItemElement> items() {
    return items;
  }

  /**
   * An optional 'see more' action.
   * @return SeeMoreItemElement instance or null
   */
  @JsonProperty("seeMore")
  @Override
  public SeeMoreItemElement seeMore() {
    return seeMore;
  }

  /**
   * Optional additional action buttons.
   * @return An immutable list of button elements, or null
   */
  @JsonProperty("additionalActionButtons")
  @Override
  public List<ButtonElement> additionalActionButtons() {
    return additionalActionButtons;
  }

  /**
   * ShovelerElement
   * @return The value of the {@code primaryHeader} attribute
   */
  @JsonProperty("primaryHeader")
  @Override
  public String primaryHeader() {
    return primaryHeader;
  }

  /**
   * Optional secondary header.
   * @return The value of the {@code secondaryHeader} attribute
   */
  @JsonProperty("secondaryHeader")
  @Override
  public String secondaryHeader() {
    return secondaryHeader;
  }

  /**
   * VisualShovelerElement
   * @return The value of the {@code isCompact} attribute
   */
  @JsonProperty("isCompact")
  @Override
  public boolean isCompact() {
    // The shim is read into a local once, so the null test and the use see the same reference. It
    // is non-null only while the constructor is still computing defaults, for example when a
    // default initializer calls this accessor.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isCompact()
        : this.isCompact;
  }

  /**
   * WidgetElement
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
   * WidgetElement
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
   * This instance is equal to all instances of {@code ImmutableVisualShovelerElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVisualShovelerElement
        && equalTo((ImmutableVisualShovelerElement) another);
  }

  // Every attribute is compared. The nullable ones (seeMore, additionalActionButtons,
  // secondaryHeader) go through the null-tolerant helper. The others are never null, so equals is
  // called on them directly.
  private boolean equalTo(ImmutableVisualShovelerElement another) {
    return items.equals(another.items)
        && equals(seeMore, another.seeMore)
        && equals(additionalActionButtons, another.additionalActionButtons)
        && isCompact == another.isCompact
        && primaryHeader.equals(another.primaryHeader)
        && equals(secondaryHeader, another.secondaryHeader)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Computes a hash code from attributes: {@code items}, {@code seeMore}, {@code additionalActionButtons}, {@code isCompact}, {@code primaryHeader}, {@code secondaryHeader}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is a djb2-style hash: each step computes h = h * 33 + attribute hash. For example,
    // starting from 5381, the first step gives 5381 * 33 + items.hashCode() = 177573 +
    // items.hashCode(). The addition may overflow and wrap, which is harmless for a hash code.
    int h = 5381;
    h += (h << 5) + items.hashCode();
    h += (h << 5) + hashCode(seeMore);
    h += (h << 5) + hashCode(additionalActionButtons);
    // These are the same constants that Boolean.hashCode uses for true and false.
    h += (h << 5) + (isCompact ? 1231 : 1237);
    h += (h << 5) + primaryHeader.hashCode();
    h += (h << 5) + hashCode(secondaryHeader);
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code VisualShovelerElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VisualShovelerElement{"
        + "items=" + items
        + ", seeMore=" + seeMore
        + ", additionalActionButtons=" + additionalActionButtons
        + ", isCompact=" + isCompact
        + ", primaryHeader=" + primaryHeader
        + ", secondaryHeader=" + secondaryHeader
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Construct a new immutable {@code VisualShovelerElement} instance.
   * @param json JSON-binding-compatible instance
   * @return An immutable instance of VisualShovelerElement
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableVisualShovelerElement fromJson(Json json) {
    // Only the fields that are present in the JSON are applied, so any missing optional field
    // falls back to the builder's defaults. A missing primaryHeader leaves its init bit set, and
    // build() then throws.
    Builder builder = ImmutableVisualShovelerElement.builder();
    if (json.items != null) {
      builder.addAllItems(json.items);
    }
    if (json.seeMore != null) {
      builder.seeMore(json.seeMore);
    }
    if (json.additionalActionButtons != null) {
      builder.addAllAdditionalActionButtons(json.additionalActionButtons);
    }
    // The explicit flag is needed because a boolean cannot be null. Without it, a JSON false would
    // be indistinguishable from an absent field, and the superclass default would never apply.
    if (json.isCompactIsSet) {
      builder.isCompact(json.isCompact);
    }
    if (json.primaryHeader != null) {
      builder.primaryHeader(json.primaryHeader);
    }
    if (json.secondaryHeader != null) {
      builder.secondaryHeader(json.secondaryHeader);
    }
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    // This flag tells an explicit list, including an explicit empty one, apart from an absent
    // list. Only an absent list leads to the default initializer.
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link VisualShovelerElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable VisualShovelerElement instance
   */
  public static ImmutableVisualShovelerElement copyOf(VisualShovelerElement instance) {
    // An instance that is already immutable is returned as it is, with no copy, because it cannot
    // change.
    if (instance instanceof ImmutableVisualShovelerElement) {
      return (ImmutableVisualShovelerElement) instance;
    }
    return ImmutableVisualShovelerElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableVisualShovelerElement ImmutableVisualShovelerElement}.
   * <pre>
   * ImmutableVisualShovelerElement.builder()
   *    .addItems|addAllItems(Touch.WidgetsInterface.v1_0.VerticalItemElement) // {@link VisualShovelerElement#items() items} elements
   *    .seeMore(Touch.WidgetsInterface.v1_0.SeeMoreItemElement) // optional {@link VisualShovelerElement#seeMore() seeMore}
   *    .addAdditionalActionButtons|addAllAdditionalActionButtons(Touch.WidgetsInterface.v1_0.ButtonElement) // {@link VisualShovelerElement#additionalActionButtons() additionalActionButtons} elements
   *    .isCompact(boolean) // optional {@link VisualShovelerElement#isCompact() isCompact}
   *    .primaryHeader(String) // required {@link VisualShovelerElement#primaryHeader() primaryHeader}
   *    .secondaryHeader(String | null) // nullable {@link VisualShovelerElement#secondaryHeader() secondaryHeader}
   *    .widgetId(String) // optional {@link VisualShovelerElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link VisualShovelerElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableVisualShovelerElement builder
   */
  public static ImmutableVisualShovelerElement.Builder builder() {
    return new ImmutableVisualShovelerElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableVisualShovelerElement ImmutableVisualShovelerElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * The two bit families are separate masks. The init bits track required attributes, and
     * initBits starts with every required bit set. The opt bits track optional attributes with
     * defaults. Overlapping bit values across the two families are therefore fine.
     */
    private static final long INIT_BIT_PRIMARY_HEADER = 0x1L;
    private static final long OPT_BIT_IS_COMPACT = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    /**
     * The single required attribute, primaryHeader, starts as missing. Its setter clears this bit.
     */
    private long initBits = 0x1L;
    private long optBits;

    private List<VerticalItemElement> items = new ArrayList<>();
    private SeeMoreItemElement seeMore;
    /**
     * Null means "never set". Adding any button creates the list, so an empty but present list is
     * possible.
     */
    private List<ButtonElement> additionalActionButtons = null;
    private boolean isCompact;
    private String primaryHeader;
    private String secondaryHeader;
    private String widgetId;
    private List<Method> onViewed = new ArrayList<>();

    private Builder() {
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
     * Fill a builder with attribute values from the provided {@code VisualShovelerElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(VisualShovelerElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * All three public overloads land here. The instanceof checks are independent, not else-if, so
     * one object that implements several interfaces contributes the attributes of each.
     */
    private void from(Object object) {
      if (object instanceof VisualShovelerElement) {
        VisualShovelerElement instance = (VisualShovelerElement) object;
        List<ButtonElement> additionalActionButtonsValue = instance.additionalActionButtons();
        // Null lists and null elements are skipped here, so they never reach the builder's
        // null-rejecting setters.
        if (additionalActionButtonsValue != null) {
          addAllAdditionalActionButtons(additionalActionButtonsValue);
        }
        // Copying isCompact always sets its opt bit. The source value therefore overrides the
        // default initializer.
        isCompact(instance.isCompact());
        SeeMoreItemElement seeMoreValue = instance.seeMore();
        if (seeMoreValue != null) {
          seeMore(seeMoreValue);
        }
        // Items are appended to what the builder already holds; they do not replace it.
        addAllItems(instance.items());
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        // This always sets the onViewed opt bit, even for an empty source list, so the default
        // does not run.
        addAllOnViewed(instance.onViewed());
      }
      if (object instanceof ShovelerElement) {
        ShovelerElement instance = (ShovelerElement) object;
        String secondaryHeaderValue = instance.secondaryHeader();
        if (secondaryHeaderValue != null) {
          secondaryHeader(secondaryHeaderValue);
        }
        // A null primaryHeader on the source throws here.
        primaryHeader(instance.primaryHeader());
      }
    }

    /**
     * A collection of vertical elements.
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends VerticalItemElement> items) {
      // This replaces the current contents, whereas addAllItems appends. A null iterable throws
      // when it is iterated.
      this.items.clear();
      return addAllItems(items);
    }

    /**
     * An optional 'see more' action.
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("seeMore")
    public final Builder seeMore(SeeMoreItemElement seeMore) {
      this.seeMore = seeMore;
      return this;
    }

    /**
     * Optional additional action buttons.
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("additionalActionButtons")
    public final Builder additionalActionButtons(Iterable<? extends ButtonElement> additionalActionButtons) {
      // Null here resets the attribute to absent, which is different from an empty list.
      if (additionalActionButtons == null) {
        this.additionalActionButtons = null;
        return this;
      }
      this.additionalActionButtons = new ArrayList<ButtonElement>();
      return addAllAdditionalActionButtons(additionalActionButtons);
    }

    /**
     * If {@code true} this vertical element collection is minified.
     * <p>
     * <em>If not set, this attribute will have a default value as returned by the initializer of {@link VisualShovelerElement#isCompact() isCompact}.</em>
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isCompact")
    public final Builder isCompact(boolean isCompact) {
      this.isCompact = isCompact;
      // Setting the bit keeps an explicit false from being replaced by the default initializer.
      optBits |= OPT_BIT_IS_COMPACT;
      return this;
    }

    /**
     * The primary header of this whole element.
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryHeader")
    public final Builder primaryHeader(String primaryHeader) {
      this.primaryHeader = requireNonNull(primaryHeader, "primaryHeader");
      // Clearing the bit marks the required attribute as provided, so build() no longer lists it.
      initBits &= ~INIT_BIT_PRIMARY_HEADER;
      return this;
    }

    /**
     * Optional secondary header of this whole element.
     * @param secondaryHeader The value for {@code secondaryHeader} (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryHeader")
    public final Builder secondaryHeader(String secondaryHeader) {
      this.secondaryHeader = secondaryHeader;
      return this;
    }

    /**
     * The unique widget id.
     * <p>
     * <em>If not set, this attribute will have a default value as returned by the initializer of {@link VisualShovelerElement#widgetId() widgetId}.</em>
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // Null is rejected here, because a null widgetId stands for "not set" in the constructor.
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * The action list which will be executed when the item is viewed.
     * <p>
     * <em>If not set, this attribute will have a default value as returned by the initializer of {@link VisualShovelerElement#onViewed() onViewed}.</em>
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> onViewed) {
      // This replaces the contents, and also marks onViewed as set through addAllOnViewed. An
      // empty iterable therefore still suppresses the default.
      this.onViewed.clear();
      return addAllOnViewed(onViewed);
    }

    /**
     * Adds one element to {@link VisualShovelerElement#items() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(VerticalItemElement element) {
      this.items.add(requireNonNull(element, "items element"));
      return this;
    }

    /**
     * Adds elements to {@link VisualShovelerElement#items() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(VerticalItemElement... elements) {
      for (VerticalItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }


    /**
     * Adds all elements to {@link VisualShovelerElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends VerticalItemElement> elements) {
      for (VerticalItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link VisualShovelerElement#additionalActionButtons() additionalActionButtons} list.
     * @param element A additionalActionButtons element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAdditionalActionButtons(ButtonElement element) {
      // The list is created lazily, so the first add turns an absent list into a present one.
      if (this.additionalActionButtons == null) {
        this.additionalActionButtons = new ArrayList<ButtonElement>();
      }
      this.additionalActionButtons.add(requireNonNull(element, "additionalActionButtons element"));
      return this;
    }

    /**
     * Adds elements to {@link VisualShovelerElement#additionalActionButtons() additionalActionButtons} list.
     * @param elements An array of additionalActionButtons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAdditionalActionButtons(ButtonElement... elements) {
      if (this.additionalActionButtons == null) {
        this.additionalActionButtons = new ArrayList<ButtonElement>();
      }
      for (ButtonElement element : elements) {
        this.additionalActionButtons.add(requireNonNull(element, "additionalActionButtons element"));
      }
      return this;
    }


    /**
     * Adds all elements to {@link VisualShovelerElement#additionalActionButtons() additionalActionButtons} list.
     * @param elements An iterable of additionalActionButtons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllAdditionalActionButtons(Iterable<? extends ButtonElement> elements) {
      // The whole iterable must be non-null. Each element is then checked as well.
      requireNonNull(elements, "additionalActionButtons element");
      if (this.additionalActionButtons == null) {
        this.additionalActionButtons = new ArrayList<ButtonElement>();
      }
      for (ButtonElement element : elements) {
        this.additionalActionButtons.add(requireNonNull(element, "additionalActionButtons element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link VisualShovelerElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      // Any add marks the list as explicitly set, so the superclass default is skipped.
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link VisualShovelerElement#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      // The bit is set even for an empty varargs call, so an empty list overrides the default.
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Adds all elements to {@link VisualShovelerElement#onViewed() onViewed} list.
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
     * Builds a new {@link ImmutableVisualShovelerElement ImmutableVisualShovelerElement}.
     * @return An immutable instance of VisualShovelerElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableVisualShovelerElement build() {
      // A non-zero initBits means at least one required attribute was never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableVisualShovelerElement(this);
    }

    private boolean isCompactIsSet() {
      return (optBits & OPT_BIT_IS_COMPACT) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Names each required attribute whose bit is still set, for example "[primaryHeader]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PRIMARY_HEADER) != 0) attributes.add("primaryHeader");
      return "Cannot build VisualShovelerElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Json-binding-compatible mutable minimal implementation of {@link VisualShovelerElement}.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends VisualShovelerElement {
    /**
     * The empty defaults keep fromJson from seeing null when the field is absent. An explicit JSON
     * null still arrives as null, and fromJson then skips it.
     */
    List<VerticalItemElement> items = Collections.emptyList();
    SeeMoreItemElement seeMore;
    List<ButtonElement> additionalActionButtons = null;
    boolean isCompact;
    boolean isCompactIsSet;
    String primaryHeader;
    String secondaryHeader;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;

    /**
     * A collection of vertical elements.
     */
    @JsonProperty("items")
    public void setItems(List<VerticalItemElement> items) {
      this.items = items;
    }

    /**
     * An optional 'see more' action.
     */
    @JsonProperty("seeMore")
    public void setSeeMore(SeeMoreItemElement seeMore) {
      this.seeMore = seeMore;
    }

    /**
     * Optional additional action buttons.
     */
    @JsonProperty("additionalActionButtons")
    public void setAdditionalActionButtons(List<ButtonElement> additionalActionButtons) {
      this.additionalActionButtons = additionalActionButtons;
    }

    /**
     * If {@code true} this vertical element collection is minified.
     */
    @JsonProperty("isCompact")
    public void setIsCompact(boolean isCompact) {
      this.isCompact = isCompact;
      this.isCompactIsSet = true;
    }

    /**
     * The primary header of this whole element.
     */
    @JsonProperty("primaryHeader")
    public void setPrimaryHeader(String primaryHeader) {
      this.primaryHeader = primaryHeader;
    }

    /**
     * Optional secondary header of this whole element.
     */
    @JsonProperty("secondaryHeader")
    public void setSecondaryHeader(String secondaryHeader) {
      this.secondaryHeader = secondaryHeader;
    }

    /**
     * The unique widget id.
     */
    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }

    /**
     * The action list which will be executed when the item is viewed.
     */
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }

    @Override
    public List<VerticalItemElement> items() { throw new UnsupportedOperationException(); }
    @Override
    public SeeMoreItemElement seeMore() { throw new UnsupportedOperationException(); }
    @Override
    public List<ButtonElement> additionalActionButtons() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isCompact() { throw new UnsupportedOperationException(); }
    @Override
    public String primaryHeader() { throw new UnsupportedOperationException(); }
    @Override
    public String secondaryHeader() { throw new UnsupportedOperationException(); }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
  }

  // Copies any iterable into a new list, or returns the shared empty list for an empty collection.
  // With checkNulls, a null element throws NullPointerException. With skipNulls, it is dropped
  // instead.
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

  // With clone set, a new list is copied, so the caller's list can change later without effect.
  // Without it, the given list is wrapped directly and trimmed, which is only correct when the
  // caller owns that list. Sizes 0 and 1 use compact immutable forms either way.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        if (list instanceof ArrayList<?>) ((ArrayList<?>) list).trimToSize();
        return Collections.unmodifiableList(list);
      }
    }
  }

  // Both arguments may be null. Two nulls count as equal.
  private static boolean equals(Object a, Object b) { return (a == b) || (a != null && a.equals(b)); }
  private static int hashCode(Object o) { return o == null ? 0 : o.hashCode(); }
  // Throws with the attribute name as the message, so the failing field is identified.
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) throw new NullPointerException(message);
    return object;
  }
}
