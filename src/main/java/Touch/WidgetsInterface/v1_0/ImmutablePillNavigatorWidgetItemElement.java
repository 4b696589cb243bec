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

public final class ImmutablePillNavigatorWidgetItemElement
    extends PillNavigatorWidgetItemElement {
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  private transient volatile ImmutablePillNavigatorWidgetItemElement.InitShim initShim =
      new InitShim();
  private final String primaryText;
  private final String image;
  private final List<Method> onItemSelected;
  private final String widgetId;
  private final List<Method> onViewed;

  /**
   * Builder path. Each attribute the builder supplied is pushed into the shim first, and only then
   * are the final fields read back from it. Attributes the builder left unset fall through to the
   * superclass defaults, which may themselves call other accessors while the shim is still live.
   */
  private ImmutablePillNavigatorWidgetItemElement(ImmutablePillNavigatorWidgetItemElement.Builder builder) {
    this.primaryText = builder.primaryText;
    this.image = builder.image;
    if (builder.onItemSelectedIsSet()) {
      // The builder's list is still owned and mutable by the builder, so it is copied here (clone
      // = true). Reusing the builder afterwards cannot change this instance.
      initShim.onItemSelected(ImmutablePillNavigatorWidgetItemElement.createUnmodifiableList(true, builder.onItemSelected));
    }
    // widgetId is not tracked by a required-bit. When the builder never set it, the superclass
    // default is used, and a null default fails in requireNonNull inside the shim.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(ImmutablePillNavigatorWidgetItemElement.createUnmodifiableList(true, builder.onViewed));
    }
    // The read order matters. A superclass default for one attribute may call another accessor,
    // and the shim's stage flags turn a circular dependency into an IllegalStateException instead
    // of unbounded recursion.
    this.onItemSelected = initShim.onItemSelected();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Dropping the shim marks construction as finished. From here on the accessors read the final
    // fields directly, and the volatile write publishes the completed state.
    this.initShim = null;
  }

  /**
   * Copy path used by the with* methods. The arguments are already-validated, immutable values
   * from an existing instance, so they are stored as given and no shim work happens.
   */
  private ImmutablePillNavigatorWidgetItemElement(
      String primaryText,
      String image,
      List<Method> onItemSelected,
      String widgetId,
      List<Method> onViewed) {
    this.primaryText = primaryText;
    this.image = image;
    this.onItemSelected = onItemSelected;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  /**
   * Holds per-attribute stage flags only while the constructor runs. Each flag goes from
   * UNINITIALIZED to INITIALIZING to INITIALIZED. Finding INITIALIZING on entry means the
   * attribute's own default computation reached back to it, which is a cycle.
   */
  private final class InitShim {
    private int onItemSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onItemSelected;

    List<Method> onItemSelected() {
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onItemSelectedBuildStage == STAGE_UNINITIALIZED) {
        onItemSelectedBuildStage = STAGE_INITIALIZING;
        // Superclass default for onItemSelected. Nulls are rejected (checkNulls = true, skipNulls
        // = false). The fresh list is wrapped without cloning because nothing else holds it.
        this.onItemSelected = ImmutablePillNavigatorWidgetItemElement.createUnmodifiableList(false, ImmutablePillNavigatorWidgetItemElement.createSafeList(ImmutablePillNavigatorWidgetItemElement.super.onItemSelected(), true, false));
        onItemSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onItemSelected;
    }

    void onItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      onItemSelectedBuildStage = STAGE_INITIALIZED;
    }

    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // A null default for widgetId is not allowed. It fails here with the attribute name in the
        // message.
        this.widgetId = ImmutablePillNavigatorWidgetItemElement.requireNonNull(ImmutablePillNavigatorWidgetItemElement.super.widgetId(), "widgetId");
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
        this.onViewed = ImmutablePillNavigatorWidgetItemElement.createUnmodifiableList(false, ImmutablePillNavigatorWidgetItemElement.createSafeList(ImmutablePillNavigatorWidgetItemElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still mid-computation, so the message names all members of the cycle,
     * for example "[onItemSelected, onViewed]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onItemSelected");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build PillNavigatorWidgetItemElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code primaryText} attribute
   */
  @JsonProperty("primaryText")
  @Override
  public String primaryText() {
    return primaryText;
  }

  /**
   * @return The value of the {@code image} attribute
   */
  @JsonProperty("image")
  @Override
  public String image() {
    return image;
  }

  /**
   * @return The value of the {@code onItemSelected} attribute
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    // The shim is non-null only during construction. This lets superclass defaults call this
    // accessor before the final field has been assigned.
    InitShim shim = initShim;
    return shim != null
        ? shim.onItemSelected()
        : this.onItemSelected;
  }

  /**
   * The value of the {@code widgetId} attribute
   * @return The computed attribute value
   */
  @JsonProperty("widgetId")
  @Override
  public String widgetId() {
    InitShim shim = initShim;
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
    InitShim shim = initShim;
    return shim != null
        ? shim.onViewed()
        : this.onViewed;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PillNavigatorWidgetItemElement#primaryText() primaryText} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePillNavigatorWidgetItemElement withPrimaryText(String value) {
    // This dereferences this.primaryText, which is guaranteed non-null by construction. A null
    // argument compares unequal and then fails in requireNonNull.
    if (this.primaryText.equals(value)) return this;
    String newValue = requireNonNull(value, "primaryText");
    return new ImmutablePillNavigatorWidgetItemElement(newValue, this.image, this.onItemSelected, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PillNavigatorWidgetItemElement#image() image} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePillNavigatorWidgetItemElement withImage(String value) {
    if (Objects.equals(this.image, value)) return this;
    return new ImmutablePillNavigatorWidgetItemElement(this.primaryText, value, this.onItemSelected, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PillNavigatorWidgetItemElement#onItemSelected() onItemSelected}.
   * @param elements The elements to replace
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePillNavigatorWidgetItemElement withOnItemSelected(Method... elements) {
    // Arrays.asList wraps the caller's array. createSafeList copies the elements into a new list,
    // so later writes to the array do not leak in. A null element throws.
    List<Method> newValue = ImmutablePillNavigatorWidgetItemElement.createUnmodifiableList(false, ImmutablePillNavigatorWidgetItemElement.createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePillNavigatorWidgetItemElement(this.primaryText, this.image, newValue, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PillNavigatorWidgetItemElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used on unboxed elements to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePillNavigatorWidgetItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Reference identity only. An equal but distinct iterable still produces a new copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = ImmutablePillNavigatorWidgetItemElement.createUnmodifiableList(false, ImmutablePillNavigatorWidgetItemElement.createSafeList(elements, true, false));
    return new ImmutablePillNavigatorWidgetItemElement(this.primaryText, this.image, newValue, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PillNavigatorWidgetItemElement#widgetId() widgetId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePillNavigatorWidgetItemElement withWidgetId(String value) {
    // Same null handling as withPrimaryText: an equal value returns this, and a null value throws
    // NullPointerException.
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutablePillNavigatorWidgetItemElement(this.primaryText, this.image, this.onItemSelected, newValue, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PillNavigatorWidgetItemElement#onViewed() onViewed}.
   * @param elements The elements to replace
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePillNavigatorWidgetItemElement withOnViewed(Method... elements) {
    List<Method> newValue = ImmutablePillNavigatorWidgetItemElement.createUnmodifiableList(false, ImmutablePillNavigatorWidgetItemElement.createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePillNavigatorWidgetItemElement(this.primaryText, this.image, this.onItemSelected, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PillNavigatorWidgetItemElement#onViewed() onViewed}.
   * A shallow reference equality check is used on unboxed elements to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePillNavigatorWidgetItemElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = ImmutablePillNavigatorWidgetItemElement.createUnmodifiableList(false, ImmutablePillNavigatorWidgetItemElement.createSafeList(elements, true, false));
    return new ImmutablePillNavigatorWidgetItemElement(this.primaryText, this.image, this.onItemSelected, this.widgetId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePillNavigatorWidgetItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePillNavigatorWidgetItemElement
        && equalTo((ImmutablePillNavigatorWidgetItemElement) another);
  }

  private boolean equalTo(ImmutablePillNavigatorWidgetItemElement another) {
    // primaryText, widgetId and both lists are non-null by construction. Only image can be null
    // and needs the null-tolerant helper.
    return primaryText.equals(another.primaryText)
        && equals(image, another.image)
        && onItemSelected.equals(another.onItemSelected)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code primaryText}, {@code image}, {@code onItemSelected}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is the DJB2-style hash: h = h * 33 + next. It starts at 5381, so for example the first
    // step is 5381 + (5381 << 5) + primaryText.hashCode(). Integer overflow simply wraps.
    int h = 5381;
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + hashCode(image);
    h += (h << 5) + onItemSelected.hashCode();
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code PillNavigatorWidgetItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PillNavigatorWidgetItemElement{"
        + "primaryText=" + primaryText
        + ", image=" + image
        + ", onItemSelected=" + onItemSelected
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link PillNavigatorWidgetItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PillNavigatorWidgetItemElement instance
   */
  public static ImmutablePillNavigatorWidgetItemElement copyOf(PillNavigatorWidgetItemElement instance) {
    // Instances are immutable, so an existing one is shared rather than rebuilt.
    if (instance instanceof ImmutablePillNavigatorWidgetItemElement) {
      return (ImmutablePillNavigatorWidgetItemElement) instance;
    }
    return ImmutablePillNavigatorWidgetItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * The result is either the shared empty list or a new ArrayList the caller owns outright. With
   * checkNulls set and skipNulls clear, any null element throws NullPointerException named
   * "element".
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection returns the shared immutable empty list without allocating.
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

  /*
   * Returns an unmodifiable view of the list, copying it first when clone is set.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    // Sizes 0 and 1 map to compact immutable JDK lists. For larger lists, clone = false means the
    // caller hands over ownership, so the list is trimmed and wrapped without copying.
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

  private static <T> T requireNonNull(T object, String name) {
    return Objects.requireNonNull(object, name);
  }

  /**
   * Creates a builder for {@link ImmutablePillNavigatorWidgetItemElement ImmutablePillNavigatorWidgetItemElement}.
   * <pre>
   * ImmutablePillNavigatorWidgetItemElement.builder()
   *    .primaryText(String) // required {@link PillNavigatorWidgetItemElement#primaryText() primaryText}
   *    .image(String | null) // nullable {@link PillNavigatorWidgetItemElement#image() image}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link PillNavigatorWidgetItemElement#onItemSelected() onItemSelected} elements
   *    .onViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link PillNavigatorWidgetItemElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutablePillNavigatorWidgetItemElement builder
   */
  public static ImmutablePillNavigatorWidgetItemElement.Builder builder() {
    return new ImmutablePillNavigatorWidgetItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePillNavigatorWidgetItemElement ImmutablePillNavigatorWidgetItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * INIT_BIT and OPT_BIT values share 0x1L, but they live in separate masks (initBits versus
     * optBits), so they never collide.
     */
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    /**
     * Starts with the primaryText bit set. primaryText() clears it, and build() refuses while any
     * bit remains.
     */
    private long initBits = 0x1L;
    /**
     * Records whether each list was touched at all. An untouched list falls back to the superclass
     * default, while an explicitly empty list stays empty.
     */
    private long optBits;

    private String primaryText;
    private String image;
    private List<Method> onItemSelected = new ArrayList<Method>();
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
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code PillNavigatorWidgetItemElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PillNavigatorWidgetItemElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * One object may be both a WidgetElement and a PillNavigatorWidgetItemElement. List attributes
     * are appended, not replaced, so calling from twice, or an object that passes both checks,
     * adds the elements twice.
     */
    private void from(Object object) {
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
      if (object instanceof PillNavigatorWidgetItemElement) {
        PillNavigatorWidgetItemElement instance = (PillNavigatorWidgetItemElement) object;
        addAllOnItemSelected(instance.onItemSelected());
        String imageValue = instance.image();
        // A null image is skipped so that it does not overwrite an image already set on this
        // builder.
        if (imageValue != null) {
          image(imageValue);
        }
        primaryText(instance.primaryText());
      }
    }

    /**
     * Initializes the value for the {@link PillNavigatorWidgetItemElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      this.primaryText = requireNonNull(primaryText, "primaryText");
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link PillNavigatorWidgetItemElement#image() image} attribute.
     * @param image The value for image (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = image;
      return this;
    }

    /**
     * Adds one element to {@link PillNavigatorWidgetItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link PillNavigatorWidgetItemElement#onItemSelected() onItemSelected} list.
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
     * Sets or replaces all elements for {@link PillNavigatorWidgetItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Replaces the list instead of appending, and still marks it as set. An empty iterable
      // therefore yields an empty list rather than the default.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link PillNavigatorWidgetItemElement#onItemSelected() onItemSelected} list.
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
     * Initializes the value for the {@link PillNavigatorWidgetItemElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link PillNavigatorWidgetItemElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link PillNavigatorWidgetItemElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link PillNavigatorWidgetItemElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link PillNavigatorWidgetItemElement#onViewed() onViewed} list.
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
     * Builds a new {@link ImmutablePillNavigatorWidgetItemElement ImmutablePillNavigatorWidgetItemElement}.
     * @return An immutable instance of PillNavigatorWidgetItemElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePillNavigatorWidgetItemElement build() {
      // Only primaryText is enforced here. widgetId and the lists are resolved in the constructor,
      // possibly from superclass defaults.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePillNavigatorWidgetItemElement(this);
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      return "Cannot build PillNavigatorWidgetItemElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Mutable holder that Jackson fills field by field. Its accessors throw because it exists only
   * to be passed to fromJson.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json extends PillNavigatorWidgetItemElement {
    String primaryText;
    String image;
    List<Method> onItemSelected = Collections.emptyList();
    /**
     * The IsSet flags tell an absent JSON property apart from one given as an empty array. Only
     * present properties override defaults.
     */
    boolean onItemSelectedIsSet;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;
    @Override
    public String primaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String image() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @JsonProperty("primaryText")
    public void setPrimaryText(String primaryText) {
      this.primaryText = primaryText;
    }
    @JsonProperty("image")
    public void setImage(String image) {
      this.image = image;
    }
    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      this.onItemSelectedIsSet = onItemSelected != null;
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
   * Absent or null properties are left unset on the builder. A missing primaryText therefore fails
   * in build(), and a missing widgetId falls back to the superclass default.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePillNavigatorWidgetItemElement fromJson(Json json) {
    ImmutablePillNavigatorWidgetItemElement.Builder builder = ImmutablePillNavigatorWidgetItemElement.builder();
    if (json.primaryText != null) {
      builder.primaryText(json.primaryText);
    }
    if (json.image != null) {
      builder.image(json.image);
    }
    if (json.onItemSelectedIsSet) {
      // A JSON array containing null makes the builder throw NullPointerException for the element.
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
