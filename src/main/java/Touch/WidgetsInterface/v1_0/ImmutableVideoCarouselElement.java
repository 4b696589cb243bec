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

public final class ImmutableVideoCarouselElement extends VideoCarouselElement {
  /**
   * Stage values for each lazily defaulted attribute: UNINITIALIZED means not yet computed,
   * INITIALIZING means computing now (used to detect cycles), INITIALIZED means the value is
   * fixed.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Exists only while the builder constructor runs, so defaulted attributes can be resolved lazily
   * in any order; both constructors set it to null at the end, and accessors then read the final
   * fields.
   */
  private transient volatile InitShim initShim = new InitShim();
  
  private final List<PlayableContentSlideElement> items;
  private final String artworkIntro;
  private final String artwork;
  private final Integer durationSeconds;
  private final List<Method> onSwipeLeft;
  private final List<Method> onSwipeRight;
  private final List<Method> onAutoAdvance;
  private final CarouselNavigationElement leftNavigation;
  private final CarouselNavigationElement rightNavigation;
  private final String widgetId;
  private final List<Method> onViewed;

  private ImmutableVideoCarouselElement(Builder builder) {
    this.items = createUnmodifiableList(true, builder.items);
    this.artworkIntro = builder.artworkIntro;
    this.artwork = builder.artwork;
    this.durationSeconds = builder.durationSeconds;
    this.leftNavigation = builder.leftNavigation;
    this.rightNavigation = builder.rightNavigation;
    // Only attributes flagged in the builder override the defaults; unflagged ones are computed
    // from the base type's initializers when read below.
    if (builder.onSwipeLeftIsSet()) {
      initShim.onSwipeLeft(createUnmodifiableList(true, builder.onSwipeLeft));
    }
    if (builder.onSwipeRightIsSet()) {
      initShim.onSwipeRight(createUnmodifiableList(true, builder.onSwipeRight));
    }
    if (builder.onAutoAdvanceIsSet()) {
      initShim.onAutoAdvance(createUnmodifiableList(true, builder.onAutoAdvance));
    }
    // widgetId has no flag bit; a non-null builder value is what counts as set, otherwise the base
    // initializer must supply it.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // Reading through the shim forces every remaining default to resolve now, while the shim still
    // exists; the order of these reads does not matter because each attribute resolves on first
    // access.
    this.onSwipeLeft = initShim.onSwipeLeft();
    this.onSwipeRight = initShim.onSwipeRight();
    this.onAutoAdvance = initShim.onAutoAdvance();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Clearing the shim makes every accessor return the final fields from here on and frees the
    // shim's state.
    this.initShim = null;
  }

  /**
   * Takes already-prepared values as they are; callers pass unmodifiable lists, so no copying or
   * null checks are done here.
   */
  private ImmutableVideoCarouselElement(
      List<PlayableContentSlideElement> items,
      String artworkIntro,
      String artwork,
      Integer durationSeconds,
      List<Method> onSwipeLeft,
      List<Method> onSwipeRight,
      List<Method> onAutoAdvance,
      CarouselNavigationElement leftNavigation,
      CarouselNavigationElement rightNavigation,
      String widgetId,
      List<Method> onViewed) {
    this.items = items;
    this.artworkIntro = artworkIntro;
    this.artwork = artwork;
    this.durationSeconds = durationSeconds;
    this.onSwipeLeft = onSwipeLeft;
    this.onSwipeRight = onSwipeRight;
    this.onAutoAdvance = onAutoAdvance;
    this.leftNavigation = leftNavigation;
    this.rightNavigation = rightNavigation;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  /**
   * @return A list of carousel items.
   */
  @JsonProperty("items")
  @Override
  public List<PlayableContentSlideElement> items() {
    return items;
  }

  /**
   * @return Artwork intro for the entire carousel (can be {@code null})
   */
  @JsonProperty("artworkIntro")
  @Override
  public String artworkIntro() {
    return artworkIntro;
  }

  /**
   * @return artwork for the entire carousel (can be {@code null})
   */
  @JsonProperty("artwork")
  @Override
  public String artwork() {
    return artwork;
  }

  /**
   * @return duration for the entire carousel (can be {@code null})
   */
  @JsonProperty("durationSeconds")
  @Override
  public Integer durationSeconds() {
    return durationSeconds;
  }

  /**
   * If not set on the builder, the value comes from the initializer of the base type.
   * @return the left swipe behavior
   */
  @JsonProperty("onSwipeLeft")
  @Override
  public List<Method> onSwipeLeft() {
    // The shim is non-null only during construction, which lets a base-type initializer call this
    // accessor and get a lazily computed default.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onSwipeLeft()
        : this.onSwipeLeft;
  }

  /**
   * If not set on the builder, the value comes from the initializer of the base type.
   * @return the right swipe behavior
   */
  @JsonProperty("onSwipeRight")
  @Override
  public List<Method> onSwipeRight() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onSwipeRight()
        : this.onSwipeRight;
  }

  /**
   * If not set on the builder, the value comes from the initializer of the base type.
   * @return the auto advance behavior
   */
  @JsonProperty("onAutoAdvance")
  @Override
  public List<Method> onAutoAdvance() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onAutoAdvance()
        : this.onAutoAdvance;
  }

  /**
   * @return left navigation element (can be {@code null})
   */
  @JsonProperty("leftNavigation")
  @Override
  public CarouselNavigationElement leftNavigation() {
    return leftNavigation;
  }

  /**
   * @return right navigation element (can be {@code null})
   */
  @JsonProperty("rightNavigation")
  @Override
  public CarouselNavigationElement rightNavigation() {
    return rightNavigation;
  }

  /**
   * If not set on the builder, the value comes from the initializer of the base type.
   * @return the widget id, never {@code null}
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
   * If not set on the builder, the value comes from the initializer of the base type.
   * @return List<Method>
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
   * This instance is equal to all instances of {@code ImmutableVideoCarouselElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVideoCarouselElement
        && equalTo((ImmutableVideoCarouselElement) another);
  }

  /**
   * widgetId and the list attributes are compared without null checks because construction
   * guarantees they are non-null; the nullable attributes use the null-tolerant helper.
   */
  private boolean equalTo(ImmutableVideoCarouselElement another) {
    return items.equals(another.items)
        && equals(artworkIntro, another.artworkIntro)
        && equals(artwork, another.artwork)
        && equals(durationSeconds, another.durationSeconds)
        && onSwipeLeft.equals(another.onSwipeLeft)
        && onSwipeRight.equals(another.onSwipeRight)
        && onAutoAdvance.equals(another.onAutoAdvance)
        && equals(leftNavigation, another.leftNavigation)
        && equals(rightNavigation, another.rightNavigation)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Computes a hash code from attributes: {@code items}, {@code artworkIntro}, {@code artwork}, {@code durationSeconds}, {@code onSwipeLeft}, {@code onSwipeRight}, {@code onAutoAdvance}, {@code leftNavigation}, {@code rightNavigation}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h * 33 + attributeHash (h << 5 is h * 32, plus the existing h); the seed
    // 5381 is the first h, so for an empty items list the first step gives 5381 * 33 + 1 = 177574.
    // Overflow simply wraps around.
    int h = 5381;
    h += (h << 5) + items.hashCode();
    h += (h << 5) + hashCode(artworkIntro);
    h += (h << 5) + hashCode(artwork);
    h += (h << 5) + hashCode(durationSeconds);
    h += (h << 5) + onSwipeLeft.hashCode();
    h += (h << 5) + onSwipeRight.hashCode();
    h += (h << 5) + onAutoAdvance.hashCode();
    h += (h << 5) + hashCode(leftNavigation);
    h += (h << 5) + hashCode(rightNavigation);
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code VideoCarouselElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VideoCarouselElement{"
        + "items=" + items
        + ", artworkIntro=" + artworkIntro
        + ", artwork=" + artwork
        + ", durationSeconds=" + durationSeconds
        + ", onSwipeLeft=" + onSwipeLeft
        + ", onSwipeRight=" + onSwipeRight
        + ", onAutoAdvance=" + onAutoAdvance
        + ", leftNavigation=" + leftNavigation
        + ", rightNavigation=" + rightNavigation
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends VideoCarouselElement {
    /**
     * Lists start empty so that a missing JSON property yields an empty list instead of null for
     * items.
     */
    List<PlayableContentSlideElement> items = Collections.emptyList();
    String artworkIntro;
    String artwork;
    Integer durationSeconds;
    List<Method> onSwipeLeft = Collections.emptyList();
    /**
     * Each IsSet flag records that the property appeared in the JSON, even as an empty array, so
     * fromJson can tell an explicit empty list from an absent one and only the absent one falls
     * back to the base-type default.
     */
    boolean onSwipeLeftIsSet;
    List<Method> onSwipeRight = Collections.emptyList();
    boolean onSwipeRightIsSet;
    List<Method> onAutoAdvance = Collections.emptyList();
    boolean onAutoAdvanceIsSet;
    CarouselNavigationElement leftNavigation;
    CarouselNavigationElement rightNavigation;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;
    @Override
    public List<PlayableContentSlideElement> items() { throw new UnsupportedOperationException(); }
    @Override
    public String artworkIntro() { throw new UnsupportedOperationException(); }
    @Override
    public String artwork() { throw new UnsupportedOperationException(); }
    @Override
    public Integer durationSeconds() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onSwipeLeft() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onSwipeRight() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onAutoAdvance() { throw new UnsupportedOperationException(); }
    @Override
    public CarouselNavigationElement leftNavigation() { throw new UnsupportedOperationException(); }
    @Override
    public CarouselNavigationElement rightNavigation() { throw new UnsupportedOperationException(); }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @JsonProperty("items")
    public void setItems(List<PlayableContentSlideElement> items) {
      this.items = items;
    }
    @JsonProperty("artworkIntro")
    public void setArtworkIntro(String artworkIntro) {
      this.artworkIntro = artworkIntro;
    }
    @JsonProperty("artwork")
    public void setArtwork(String artwork) {
      this.artwork = artwork;
    }
    @JsonProperty("durationSeconds")
    public void setDurationSeconds(Integer durationSeconds) {
      this.durationSeconds = durationSeconds;
    }
    @JsonProperty("onSwipeLeft")
    public void setOnSwipeLeft(List<Method> onSwipeLeft) {
      this.onSwipeLeft = onSwipeLeft;
      this.onSwipeLeftIsSet = onSwipeLeft != null;
    }
    @JsonProperty("onSwipeRight")
    public void setOnSwipeRight(List<Method> onSwipeRight) {
      this.onSwipeRight = onSwipeRight;
      this.onSwipeRightIsSet = onSwipeRight != null;
    }
    @JsonProperty("onAutoAdvance")
    public void setOnAutoAdvance(List<Method> onAutoAdvance) {
      this.onAutoAdvance = onAutoAdvance;
      this.onAutoAdvanceIsSet = onAutoAdvance != null;
    }
    @JsonProperty("leftNavigation")
    public void setLeftNavigation(CarouselNavigationElement leftNavigation) {
      this.leftNavigation = leftNavigation;
    }
    @JsonProperty("rightNavigation")
    public void setRightNavigation(CarouselNavigationElement rightNavigation) {
      this.rightNavigation = rightNavigation;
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
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableVideoCarouselElement fromJson(Json json) {
    // Copies only what JSON provided: null scalar values are skipped, and a list attribute is
    // applied only when its setter ran. A missing widgetId leaves the builder unset, so build()
    // falls back to the base-type initializer.
    Builder builder = ImmutableVideoCarouselElement.builder();
    if (json.items != null) {
      builder.addAllItems(json.items);
    }
    if (json.artworkIntro != null) {
      builder.artworkIntro(json.artworkIntro);
    }
    if (json.artwork != null) {
      builder.artwork(json.artwork);
    }
    if (json.durationSeconds != null) {
      builder.durationSeconds(json.durationSeconds);
    }
    if (json.onSwipeLeftIsSet) {
      builder.onSwipeLeft(json.onSwipeLeft);
    }
    if (json.onSwipeRightIsSet) {
      builder.onSwipeRight(json.onSwipeRight);
    }
    if (json.onAutoAdvanceIsSet) {
      builder.onAutoAdvance(json.onAutoAdvance);
    }
    if (json.leftNavigation != null) {
      builder.leftNavigation(json.leftNavigation);
    }
    if (json.rightNavigation != null) {
      builder.rightNavigation(json.rightNavigation);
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
   * Null-safe equality: two nulls are equal, and a null is never equal to a non-null value.
   */
  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Copies any iterable into a new list. checkNulls throws on a null element; skipNulls drops
   * nulls instead and, when set, takes effect first. An empty Collection returns the shared
   * immutable empty list without iterating.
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
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 map to compact immutable JDK lists. With clone set, a copy is wrapped so later
   * changes to the source list cannot leak in; without it, the caller's list is wrapped directly
   * and must not be modified afterwards.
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
   * Creates an immutable copy of a {@link VideoCarouselElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable VideoCarouselElement instance
   */
  public static ImmutableVideoCarouselElement copyOf(VideoCarouselElement instance) {
    // Already immutable, so sharing the instance is enough and no copy is made.
    if (instance instanceof ImmutableVideoCarouselElement) {
      return (ImmutableVideoCarouselElement) instance;
    }
    return ImmutableVideoCarouselElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableVideoCarouselElement ImmutableVideoCarouselElement}.
   * <pre>
   * ImmutableVideoCarouselElement.builder()
   *    .addItems(Touch.WidgetsInterface.v1_0.PlayableContentSlideElement) // {@link VideoCarouselElement#items() items} elements
   *    .artworkIntro(String | null) // nullable {@link VideoCarouselElement#artworkIntro() artworkIntro}
   *    .artwork(String | null) // nullable {@link VideoCarouselElement#artwork() artwork}
   *    .durationSeconds(Integer | null) // nullable {@link VideoCarouselElement#durationSeconds() durationSeconds}
   *    .addOnSwipeLeft|addAllOnSwipeLeft(CoreInterface.v1_0.Method) // {@link VideoCarouselElement#onSwipeLeft() onSwipeLeft} elements
   *    .addOnSwipeRight|addAllOnSwipeRight(CoreInterface.v1_0.Method) // {@link VideoCarouselElement#onSwipeRight() onSwipeRight} elements
   *    .addOnAutoAdvance|addAllOnAutoAdvance(CoreInterface.v1_0.Method) // {@link VideoCarouselElement#onAutoAdvance() onAutoAdvance} elements
   *    .leftNavigation(Touch.WidgetsInterface.v1_0.CarouselNavigationElement | null) // nullable {@link VideoCarouselElement#leftNavigation() leftNavigation}
   *    .rightNavigation(Touch.WidgetsInterface.v1_0.CarouselNavigationElement | null) // nullable {@link VideoCarouselElement#rightNavigation() rightNavigation}
   *    .widgetId(String) // required {@link VideoCarouselElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link VideoCarouselElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableVideoCarouselElement builder
   */
  public static ImmutableVideoCarouselElement.Builder builder() {
    return new ImmutableVideoCarouselElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableVideoCarouselElement ImmutableVideoCarouselElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per defaultable list attribute, marking that a caller touched it through any setter
     * or adder, even with zero elements, so the base-type default is then skipped.
     */
    private static final long OPT_BIT_ON_SWIPE_LEFT = 0x1L;
    private static final long OPT_BIT_ON_SWIPE_RIGHT = 0x2L;
    private static final long OPT_BIT_ON_AUTO_ADVANCE = 0x4L;
    private static final long OPT_BIT_ON_VIEWED = 0x8L;
    private long optBits;

    private List<PlayableContentSlideElement> items = new ArrayList<PlayableContentSlideElement>();
    private String artworkIntro;
    private String artwork;
    private Integer durationSeconds;
    private List<Method> onSwipeLeft = new ArrayList<Method>();
    private List<Method> onSwipeRight = new ArrayList<Method>();
    private List<Method> onAutoAdvance = new ArrayList<Method>();
    private CarouselNavigationElement leftNavigation;
    private CarouselNavigationElement rightNavigation;
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code GenericCarouselElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
  public final Builder from(GenericCarouselElement instance) {
    Objects.requireNonNull(instance, "instance");
    from((Object) instance);
    return this;
  }

    /**
     * Fill a builder with attribute values from the provided {@code VideoCarouselElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(VideoCarouselElement instance) {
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
     * A single object may implement several of these interfaces; every matching block runs, so
     * attributes shared across types are copied once per matching interface. Lists are appended
     * and null scalars keep the builder's current value.
     */
    private void from(Object object) {
      if (object instanceof VideoCarouselElement) {
        VideoCarouselElement instance = (VideoCarouselElement) object;
        addAllItems(instance.items());
        String artworkIntroValue = instance.artworkIntro();
        if (artworkIntroValue != null) {
          artworkIntro(artworkIntroValue);
        }
        String artworkValue = instance.artwork();
        if (artworkValue != null) {
          artwork(artworkValue);
        }
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        // Throws NullPointerException if the source returns a null widgetId.
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
      if (object instanceof GenericCarouselElement) {
        GenericCarouselElement instance = (GenericCarouselElement) object;
        CarouselNavigationElement leftNavigationValue = instance.leftNavigation();
        if (leftNavigationValue != null) {
          leftNavigation(leftNavigationValue);
        }
        CarouselNavigationElement rightNavigationValue = instance.rightNavigation();
        if (rightNavigationValue != null) {
          rightNavigation(rightNavigationValue);
        }
        Integer durationSecondsValue = instance.durationSeconds();
        if (durationSecondsValue != null) {
          durationSeconds(durationSecondsValue);
        }
        addAllOnAutoAdvance(instance.onAutoAdvance());
        addAllOnSwipeLeft(instance.onSwipeLeft());
        addAllOnSwipeRight(instance.onSwipeRight());
      }
    }

    /**
     * Initializes the value for the {@link VideoCarouselElement#items() items} attribute.
     * @param items elements for items
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends PlayableContentSlideElement> items) {
      // Replaces rather than appends: the existing elements are cleared first.
      this.items.clear();
      return addAllItems(items);
    }

    /**
     * Adds one element to {@link VideoCarouselElement#items() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(PlayableContentSlideElement element) {
      // Null elements are rejected at insertion, so the built list never contains null.
      this.items.add(Objects.requireNonNull(element, "items element"));
      return this;
    }

    /**
     * Adds elements to {@link VideoCarouselElement#items() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(PlayableContentSlideElement... elements) {
      for (PlayableContentSlideElement element : elements) {
        this.items.add(Objects.requireNonNull(element, "items element"));
      }
      return this;
    }


    /**
     * Adds elements to {@link VideoCarouselElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends PlayableContentSlideElement> elements) {
      for (PlayableContentSlideElement element : elements) {
        this.items.add(Objects.requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link VideoCarouselElement#artworkIntro() artworkIntro} attribute.
     * @param artworkIntro The value for artworkIntro (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("artworkIntro")
    public final Builder artworkIntro(String artworkIntro) {
      this.artworkIntro = artworkIntro;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoCarouselElement#artwork() artwork} attribute.
     * @param artwork The value for artwork (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("artwork")
    public final Builder artwork(String artwork) {
      this.artwork = artwork;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoCarouselElement#durationSeconds() durationSeconds} attribute.
     * @param durationSeconds The value for durationSeconds (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("durationSeconds")
    public final Builder durationSeconds(Integer durationSeconds) {
      this.durationSeconds = durationSeconds;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoCarouselElement#onSwipeLeft() onSwipeLeft} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link VideoCarouselElement#onSwipeLeft() onSwipeLeft}.</em>
     * @param onSwipeLeft elements for onSwipeLeft
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onSwipeLeft")
    public final Builder onSwipeLeft(Iterable<? extends Method> onSwipeLeft) {
      // Clearing then adding still sets the flag, so passing an empty iterable results in an empty
      // list instead of the base-type default.
      this.onSwipeLeft.clear();
      return addAllOnSwipeLeft(onSwipeLeft);
    }

    /**
     * Adds one element to {@link VideoCarouselElement#onSwipeLeft() onSwipeLeft} list.
     * @param element A onSwipeLeft element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnSwipeLeft(Method element) {
      this.onSwipeLeft.add(Objects.requireNonNull(element, "onSwipeLeft element"));
      optBits |= OPT_BIT_ON_SWIPE_LEFT;
      return this;
    }

    /**
     * Adds elements to {@link VideoCarouselElement#onSwipeLeft() onSwipeLeft} list.
     * @param elements An array of onSwipeLeft elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnSwipeLeft(Method... elements) {
      for (Method element : elements) {
        this.onSwipeLeft.add(Objects.requireNonNull(element, "onSwipeLeft element"));
      }
      optBits |= OPT_BIT_ON_SWIPE_LEFT;
      return this;
    }


    /**
     * Adds elements to {@link VideoCarouselElement#onSwipeLeft() onSwipeLeft} list.
     * @param elements An iterable of onSwipeLeft elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnSwipeLeft(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onSwipeLeft.add(Objects.requireNonNull(element, "onSwipeLeft element"));
      }
      optBits |= OPT_BIT_ON_SWIPE_LEFT;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoCarouselElement#onSwipeRight() onSwipeRight} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link VideoCarouselElement#onSwipeRight() onSwipeRight}.</em>
     * @param onSwipeRight elements for onSwipeRight
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onSwipeRight")
    public final Builder onSwipeRight(Iterable<? extends Method> onSwipeRight) {
      this.onSwipeRight.clear();
      return addAllOnSwipeRight(onSwipeRight);
    }

    /**
     * Adds one element to {@link VideoCarouselElement#onSwipeRight() onSwipeRight} list.
     * @param element A onSwipeRight element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnSwipeRight(Method element) {
      this.onSwipeRight.add(Objects.requireNonNull(element, "onSwipeRight element"));
      optBits |= OPT_BIT_ON_SWIPE_RIGHT;
      return this;
    }

    /**
     * Adds elements to {@link VideoCarouselElement#onSwipeRight() onSwipeRight} list.
     * @param elements An array of onSwipeRight elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnSwipeRight(Method... elements) {
      for (Method element : elements) {
        this.onSwipeRight.add(Objects.requireNonNull(element, "onSwipeRight element"));
      }
      optBits |= OPT_BIT_ON_SWIPE_RIGHT;
      return this;
    }


    /**
     * Adds elements to {@link VideoCarouselElement#onSwipeRight() onSwipeRight} list.
     * @param elements An iterable of onSwipeRight elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnSwipeRight(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onSwipeRight.add(Objects.requireNonNull(element, "onSwipeRight element"));
      }
      optBits |= OPT_BIT_ON_SWIPE_RIGHT;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoCarouselElement#onAutoAdvance() onAutoAdvance} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link VideoCarouselElement#onAutoAdvance() onAutoAdvance}.</em>
     * @param onAutoAdvance elements for onAutoAdvance
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onAutoAdvance")
    public final Builder onAutoAdvance(Iterable<? extends Method> onAutoAdvance) {
      this.onAutoAdvance.clear();
      return addAllOnAutoAdvance(onAutoAdvance);
    }

    /**
     * Adds one element to {@link VideoCarouselElement#onAutoAdvance() onAutoAdvance} list.
     * @param element A onAutoAdvance element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnAutoAdvance(Method element) {
      this.onAutoAdvance.add(Objects.requireNonNull(element, "onAutoAdvance element"));
      optBits |= OPT_BIT_ON_AUTO_ADVANCE;
      return this;
    }

    /**
     * Adds elements to {@link VideoCarouselElement#onAutoAdvance() onAutoAdvance} list.
     * @param elements An array of onAutoAdvance elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnAutoAdvance(Method... elements) {
      for (Method element : elements) {
        this.onAutoAdvance.add(Objects.requireNonNull(element, "onAutoAdvance element"));
      }
      optBits |= OPT_BIT_ON_AUTO_ADVANCE;
      return this;
    }


    /**
     * Adds elements to {@link VideoCarouselElement#onAutoAdvance() onAutoAdvance} list.
     * @param elements An iterable of onAutoAdvance elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnAutoAdvance(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onAutoAdvance.add(Objects.requireNonNull(element, "onAutoAdvance element"));
      }
      optBits |= OPT_BIT_ON_AUTO_ADVANCE;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoCarouselElement#leftNavigation() leftNavigation} attribute.
     * @param leftNavigation The value for leftNavigation (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("leftNavigation")
    public final Builder leftNavigation(CarouselNavigationElement leftNavigation) {
      this.leftNavigation = leftNavigation;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoCarouselElement#rightNavigation() rightNavigation} attribute.
     * @param rightNavigation The value for rightNavigation (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("rightNavigation")
    public final Builder rightNavigation(CarouselNavigationElement rightNavigation) {
      this.rightNavigation = rightNavigation;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoCarouselElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // widgetId is required non-null; passing null fails immediately rather than at build time.
      this.widgetId = Objects.requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Initializes the value for the {@link VideoCarouselElement#onViewed() onViewed} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link VideoCarouselElement#onViewed() onViewed}.</em>
     * @param onViewed elements for onViewed
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> onViewed) {
      this.onViewed.clear();
      return addAllOnViewed(onViewed);
    }

    /**
     * Adds one element to {@link VideoCarouselElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link VideoCarouselElement#onViewed() onViewed} list.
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
     * Adds elements to {@link VideoCarouselElement#onViewed() onViewed} list.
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
     * Builds a new {@link ImmutableVideoCarouselElement ImmutableVideoCarouselElement}.
     * @return An immutable instance of VideoCarouselElement
     * @throws java.lang.IllegalStateException if attribute initializers form a cycle
     */
    public ImmutableVideoCarouselElement build() {
      return new ImmutableVideoCarouselElement(this);
    }

    private boolean onSwipeLeftIsSet() {
      return (optBits & OPT_BIT_ON_SWIPE_LEFT) != 0;
    }

    private boolean onSwipeRightIsSet() {
      return (optBits & OPT_BIT_ON_SWIPE_RIGHT) != 0;
    }

    private boolean onAutoAdvanceIsSet() {
      return (optBits & OPT_BIT_ON_AUTO_ADVANCE) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }
  }

  private final class InitShim {
    private byte onSwipeLeftBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onSwipeLeft;

    List<Method> onSwipeLeft() {
      // Re-entering while this attribute is still being computed means a base-type initializer
      // read another defaulted attribute that in turn read this one; failing fast here stops
      // unbounded recursion.
      if (onSwipeLeftBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onSwipeLeftBuildStage == STAGE_UNINITIALIZED) {
        // Marked INITIALIZING before calling the superclass so a cyclic read is detected by the
        // check above instead of recursing.
        onSwipeLeftBuildStage = STAGE_INITIALIZING;
        // Builds the default from the base type's initializer, rejecting null elements; clone is
        // false because createSafeList already returned a fresh list that nothing else references.
        this.onSwipeLeft = createUnmodifiableList(false, createSafeList(ImmutableVideoCarouselElement.super.onSwipeLeft(), true, false));
        onSwipeLeftBuildStage = STAGE_INITIALIZED;
      }
      return this.onSwipeLeft;
    }

    /**
     * Setting a value from the builder marks the stage INITIALIZED, so a later read never falls
     * back to the base-type initializer.
     */
    void onSwipeLeft(List<Method> onSwipeLeft) {
      this.onSwipeLeft = onSwipeLeft;
      onSwipeLeftBuildStage = STAGE_INITIALIZED;
    }

    private byte onSwipeRightBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onSwipeRight;

    List<Method> onSwipeRight() {
      if (onSwipeRightBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onSwipeRightBuildStage == STAGE_UNINITIALIZED) {
        onSwipeRightBuildStage = STAGE_INITIALIZING;
        this.onSwipeRight = createUnmodifiableList(false, createSafeList(ImmutableVideoCarouselElement.super.onSwipeRight(), true, false));
        onSwipeRightBuildStage = STAGE_INITIALIZED;
      }
      return this.onSwipeRight;
    }

    void onSwipeRight(List<Method> onSwipeRight) {
      this.onSwipeRight = onSwipeRight;
      onSwipeRightBuildStage = STAGE_INITIALIZED;
    }

    private byte onAutoAdvanceBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onAutoAdvance;

    List<Method> onAutoAdvance() {
      if (onAutoAdvanceBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onAutoAdvanceBuildStage == STAGE_UNINITIALIZED) {
        onAutoAdvanceBuildStage = STAGE_INITIALIZING;
        this.onAutoAdvance = createUnmodifiableList(false, createSafeList(ImmutableVideoCarouselElement.super.onAutoAdvance(), true, false));
        onAutoAdvanceBuildStage = STAGE_INITIALIZED;
      }
      return this.onAutoAdvance;
    }

    void onAutoAdvance(List<Method> onAutoAdvance) {
      this.onAutoAdvance = onAutoAdvance;
      onAutoAdvanceBuildStage = STAGE_INITIALIZED;
    }

    private byte widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // Base default for widgetId must be non-null; a null from the superclass initializer fails
        // here with an NPE naming "widgetId", so a built instance never holds a null widgetId.
        this.widgetId = Objects.requireNonNull(ImmutableVideoCarouselElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    private byte onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableVideoCarouselElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still in the INITIALIZING stage, which are the members of the cycle
     * being reported.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (onSwipeLeftBuildStage == STAGE_INITIALIZING) attributes.add("onSwipeLeft");
      if (onSwipeRightBuildStage == STAGE_INITIALIZING) attributes.add("onSwipeRight");
      if (onAutoAdvanceBuildStage == STAGE_INITIALIZING) attributes.add("onAutoAdvance");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build VideoCarouselElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VideoCarouselElement#items() items}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVideoCarouselElement withItems(PlayableContentSlideElement... elements) {
    // Arrays.asList wraps the caller's array, so createSafeList copying it is what keeps later
    // changes to the array from reaching this instance; null elements throw.
    List<PlayableContentSlideElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVideoCarouselElement(newValue, this.artworkIntro, this.artwork, this.durationSeconds, this.onSwipeLeft, this.onSwipeRight, this.onAutoAdvance, this.leftNavigation, this.rightNavigation, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VideoCarouselElement#items() items}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements for items
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVideoCarouselElement withItems(Iterable<? extends PlayableContentSlideElement> elements) {
    // Returns this only when the very same list object is passed; an equal but different list
    // still produces a new copy.
    if (this.items == elements) return this;
    List<PlayableContentSlideElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVideoCarouselElement(newValue, this.artworkIntro, this.artwork, this.durationSeconds, this.onSwipeLeft, this.onSwipeRight, this.onAutoAdvance, this.leftNavigation, this.rightNavigation, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoCarouselElement#artworkIntro() artworkIntro} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for artworkIntro (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoCarouselElement withArtworkIntro(String value) {
    if (equals(this.artworkIntro, value)) return this;
    return new ImmutableVideoCarouselElement(this.items, value, this.artwork, this.durationSeconds, this.onSwipeLeft, this.onSwipeRight, this.onAutoAdvance, this.leftNavigation, this.rightNavigation, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoCarouselElement#artwork() artwork} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for artwork (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoCarouselElement withArtwork(String value) {
    if (equals(this.artwork, value)) return this;
    return new ImmutableVideoCarouselElement(this.items, this.artworkIntro, value, this.durationSeconds, this.onSwipeLeft, this.onSwipeRight, this.onAutoAdvance, this.leftNavigation, this.rightNavigation, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoCarouselElement#durationSeconds() durationSeconds} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for durationSeconds (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoCarouselElement withDurationSeconds(Integer value) {
    if (equals(this.durationSeconds, value)) return this;
    return new ImmutableVideoCarouselElement(this.items, this.artworkIntro, this.artwork, value, this.onSwipeLeft, this.onSwipeRight, this.onAutoAdvance, this.leftNavigation, this.rightNavigation, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VideoCarouselElement#onSwipeLeft() onSwipeLeft}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVideoCarouselElement withOnSwipeLeft(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVideoCarouselElement(this.items, this.artworkIntro, this.artwork, this.durationSeconds, newValue, this.onSwipeRight, this.onAutoAdvance, this.leftNavigation, this.rightNavigation, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VideoCarouselElement#onSwipeLeft() onSwipeLeft}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements for onSwipeLeft
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVideoCarouselElement withOnSwipeLeft(Iterable<? extends Method> elements) {
    if (this.onSwipeLeft == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVideoCarouselElement(this.items, this.artworkIntro, this.artwork, this.durationSeconds, newValue, this.onSwipeRight, this.onAutoAdvance, this.leftNavigation, this.rightNavigation, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VideoCarouselElement#onSwipeRight() onSwipeRight}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVideoCarouselElement withOnSwipeRight(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVideoCarouselElement(this.items, this.artworkIntro, this.artwork, this.durationSeconds, this.onSwipeLeft, newValue, this.onAutoAdvance, this.leftNavigation, this.rightNavigation, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VideoCarouselElement#onSwipeRight() onSwipeRight}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements for onSwipeRight
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVideoCarouselElement withOnSwipeRight(Iterable<? extends Method> elements) {
    if (this.onSwipeRight == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVideoCarouselElement(this.items, this.artworkIntro, this.artwork, this.durationSeconds, this.onSwipeLeft, newValue, this.onAutoAdvance, this.leftNavigation, this.rightNavigation, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VideoCarouselElement#onAutoAdvance() onAutoAdvance}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVideoCarouselElement withOnAutoAdvance(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVideoCarouselElement(this.items, this.artworkIntro, this.artwork, this.durationSeconds, this.onSwipeLeft, this.onSwipeRight, newValue, this.leftNavigation, this.rightNavigation, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VideoCarouselElement#onAutoAdvance() onAutoAdvance}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements for onAutoAdvance
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVideoCarouselElement withOnAutoAdvance(Iterable<? extends Method> elements) {
    if (this.onAutoAdvance == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVideoCarouselElement(this.items, this.artworkIntro, this.artwork, this.durationSeconds, this.onSwipeLeft, this.onSwipeRight, newValue, this.leftNavigation, this.rightNavigation, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoCarouselElement#leftNavigation() leftNavigation} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for leftNavigation (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoCarouselElement withLeftNavigation(CarouselNavigationElement value) {
    // Uses reference identity, not equals, so an equal but distinct navigation element still
    // yields a new instance.
    if (this.leftNavigation == value) return this;
    return new ImmutableVideoCarouselElement(this.items, this.artworkIntro, this.artwork, this.durationSeconds, this.onSwipeLeft, this.onSwipeRight, this.onAutoAdvance, value, this.rightNavigation, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoCarouselElement#rightNavigation() rightNavigation} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rightNavigation (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoCarouselElement withRightNavigation(CarouselNavigationElement value) {
    if (this.rightNavigation == value) return this;
    return new ImmutableVideoCarouselElement(this.items, this.artworkIntro, this.artwork, this.durationSeconds, this.onSwipeLeft, this.onSwipeRight, this.onAutoAdvance, this.leftNavigation, value, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoCarouselElement#widgetId() widgetId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId 
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoCarouselElement withWidgetId(String value) {
    // Null is rejected before comparing, keeping widgetId non-null on every copy.
    String newValue = Objects.requireNonNull(value, "widgetId");
    if (this.widgetId.equals(newValue)) return this;
    return new ImmutableVideoCarouselElement(this.items, this.artworkIntro, this.artwork, this.durationSeconds, this.onSwipeLeft, this.onSwipeRight, this.onAutoAdvance, this.leftNavigation, this.rightNavigation, newValue, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VideoCarouselElement#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVideoCarouselElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVideoCarouselElement(this.items, this.artworkIntro, this.artwork, this.durationSeconds, this.onSwipeLeft, this.onSwipeRight, this.onAutoAdvance, this.leftNavigation, this.rightNavigation, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VideoCarouselElement#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements for onViewed
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVideoCarouselElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVideoCarouselElement(this.items, this.artworkIntro, this.artwork, this.durationSeconds, this.onSwipeLeft, this.onSwipeRight, this.onAutoAdvance, this.leftNavigation, this.rightNavigation, this.widgetId, newValue);
  }
}
