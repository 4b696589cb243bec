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
 * Immutable implementation of {@link FeaturedCardElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableFeaturedCardElement.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableFeaturedCardElement extends FeaturedCardElement {
  private final List<Method> onItemSelected;
  private final String widgetId;
  private final List<Method> onViewed;
  private final String image;
  private final String imageDescription;
  private final HorizontalItemElement item;

  private ImmutableFeaturedCardElement(
      String image,
      String imageDescription,
      HorizontalItemElement item,
      List<Method> onItemSelected,
      String widgetId,
      List<Method> onViewed) {
    this.image = image;
    this.imageDescription = imageDescription;
    this.item = item;
    this.onItemSelected = onItemSelected;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    // Values passed here are already resolved, so the shim is discarded and no default is
    // computed.
    this.initShim = null;
  }

  private ImmutableFeaturedCardElement(ImmutableFeaturedCardElement.Builder builder) {
    this.image = builder.image;
    this.imageDescription = builder.imageDescription;
    this.item = builder.item;
    // The list is handed to the shim only if the builder touched it. An explicitly set empty list
    // still counts as set and overrides the default. The list is cloned so later builder changes
    // do not reach this instance.
    if (builder.onItemSelectedIsSet()) {
      initShim.onItemSelected(createUnmodifiableList(true, builder.onItemSelected));
    }
    // A null here means the builder never set widgetId, so the superclass default applies.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // Reading through the shim forces defaults for every unset attribute before the fields are
    // final, so a cycle or null default fails here rather than later.
    this.onItemSelected = initShim.onItemSelected();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // From this point the accessors use the fields, and all three defaults have been computed
    // exactly once.
    this.initShim = null;
  }


  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  // This shim exists only while a constructor runs. The field initializer creates it before the
  // constructor body starts, and both constructors set it to null at the end. Once it is null, the
  // accessors read the final fields directly.
  private transient volatile InitShim initShim = new InitShim();

  // This resolves onItemSelected, widgetId and onViewed during construction. Any attribute the
  // builder did not set falls back to the superclass accessor, and that accessor may in turn call
  // other accessors on this instance. Each attribute tracks a stage of 0 (unset), -1 (in progress)
  // or 1 (done), so a default that depends on itself fails fast instead of recursing forever.
  private final class InitShim {
    private int onItemSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onItemSelected;

    List<Method> onItemSelected() {
      // Reaching an attribute that is still in progress means its default computation came back to
      // itself, so this reports a cycle rather than overflowing the stack.
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onItemSelectedBuildStage == STAGE_UNINITIALIZED) {
        onItemSelectedBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied into a new list, and a null element throws
        // NullPointerException with the key "element". An empty default becomes the shared empty
        // list.
        this.onItemSelected = createUnmodifiableList(false, createSafeList(ImmutableFeaturedCardElement.super.onItemSelected(), true, false));
        onItemSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onItemSelected;
    }

    /**
     * A value supplied by the builder marks the attribute done, so its superclass default is never
     * consulted.
     */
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
        // The superclass default for widgetId must not be null, otherwise construction fails with
        // NullPointerException "widgetId".
        this.widgetId = Objects.requireNonNull(ImmutableFeaturedCardElement.super.widgetId(), "widgetId");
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
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableFeaturedCardElement.super.onViewed(), true, false));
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
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onItemSelected");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      // This produces, for example, "Cannot build FeaturedCardElement, attribute initializers form
      // cycle[widgetId]".
      return "Cannot build FeaturedCardElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * The image in the featured card element.
   * @return The value of the {@code image} attribute
   */
  @JsonProperty("image")
  @Override
  public String image() {
    return image;
  }

  /**
   * @return The value of the {@code imageDescription} attribute
   */
  @JsonProperty("imageDescription")
  @Override
  public String imageDescription() {
    return imageDescription;
  }

  /**
   * @return The value of the {@code item} attribute
   */
  @JsonProperty("item")
  @Override
  public HorizontalItemElement item() {
    return item;
  }

  /**
   * @return An immutable list containing all the elements in the list
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    // The volatile field is read once into a local so the null check and the call use the same
    // reference.
    InitShim shim = this.initShim;
    return shim != null ? shim.onItemSelected() : this.onItemSelected;
  }

  /**
   * @return An immutable list containing all the elements in the list
   */
  @JsonProperty("onViewed")
  @Override
  public List<Method> onViewed() {
    InitShim shim = this.initShim;
    return shim != null ? shim.onViewed() : this.onViewed;
  }

  /**
   * @return The value of the {@code widgetId} attribute
   */
  @JsonProperty("widgetId")
  @Override
  public String widgetId() {
    InitShim shim = this.initShim;
    return shim != null ? shim.widgetId() : this.widgetId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FeaturedCardElement#image() image} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFeaturedCardElement withImage(String value) {
    if (this.image.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "image");
    return new ImmutableFeaturedCardElement(newValue, this.imageDescription, this.item, this.onItemSelected, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FeaturedCardElement#imageDescription() imageDescription} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for imageDescription (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFeaturedCardElement withImageDescription(String value) {
    // imageDescription may be null, so this uses a null-tolerant comparison.
    if (Objects.equals(this.imageDescription, value)) return this;
    return new ImmutableFeaturedCardElement(this.image, value, this.item, this.onItemSelected, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FeaturedCardElement#item() item} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for item
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFeaturedCardElement withItem(HorizontalItemElement value) {
    if (this.item == value) return this;
    HorizontalItemElement newValue = Objects.requireNonNull(value, "item");
    return new ImmutableFeaturedCardElement(this.image, this.imageDescription, newValue, this.onItemSelected, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FeaturedCardElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFeaturedCardElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only reference identity is checked here. An equal but distinct list is still copied into a
    // new instance.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableFeaturedCardElement(this.image, this.imageDescription, this.item, newValue, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FeaturedCardElement#onItemSelected() onItemSelected}.
   * @param elements An array of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFeaturedCardElement withOnItemSelected(Method... elements) {
    // The array is wrapped and then copied, so later changes to the caller's array do not show
    // through. A null element throws NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableFeaturedCardElement(this.image, this.imageDescription, this.item, newValue, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FeaturedCardElement#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFeaturedCardElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableFeaturedCardElement(this.image, this.imageDescription, this.item, this.onItemSelected, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FeaturedCardElement#onViewed() onViewed}.
   * @param elements An array of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFeaturedCardElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableFeaturedCardElement(this.image, this.imageDescription, this.item, this.onItemSelected, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FeaturedCardElement#widgetId() widgetId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFeaturedCardElement withWidgetId(String value) {
    if (this.widgetId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "widgetId");
    return new ImmutableFeaturedCardElement(this.image, this.imageDescription, this.item, this.onItemSelected, newValue, this.onViewed);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFeaturedCardElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFeaturedCardElement
        && equalTo((ImmutableFeaturedCardElement) another);
  }

  private boolean equalTo(ImmutableFeaturedCardElement another) {
    // All six attributes take part. imageDescription is the only nullable one, so it goes through
    // the null-tolerant helper.
    return image.equals(another.image)
        && equals(imageDescription, another.imageDescription)
        && item.equals(another.item)
        && onItemSelected.equals(another.onItemSelected)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  // This is true when both are null or when first equals second. It is false when only one of them
  // is null.
  private static boolean equals(Object first, Object second) {
    return first == second || first != null && first.equals(second);
  }

  /**
   * Computes a hash code from attributes: {@code image}, {@code imageDescription}, {@code item}, {@code onItemSelected}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The hash starts at 5381 and each step computes h = h*33 + attribute hash. For example, the
    // first step gives 5381 + 5381*32 = 177573, plus image.hashCode(). Overflow simply wraps
    // around.
    int h = 5381;
    h += (h << 5) + image.hashCode();
    h += (h << 5) + hashCode(imageDescription);
    h += (h << 5) + item.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  // A null imageDescription contributes 0 to the hash.
  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code FeaturedCardElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "FeaturedCardElement{"
        + "image=" + image
        + ", imageDescription=" + imageDescription
        + ", item=" + item
        + ", onItemSelected=" + onItemSelected
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link FeaturedCardElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FeaturedCardElement instance
   */
  public static ImmutableFeaturedCardElement copyOf(FeaturedCardElement instance) {
    // An instance that is already immutable is returned unchanged, with no copy made.
    if (instance instanceof ImmutableFeaturedCardElement) {
      return (ImmutableFeaturedCardElement) instance;
    }
    return ImmutableFeaturedCardElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFeaturedCardElement ImmutableFeaturedCardElement}.
   * <pre>
   * ImmutableFeaturedCardElement.builder()
   *    .image(String) // required {@link FeaturedCardElement#image() image}
   *    .imageDescription(String | null) // nullable {@link FeaturedCardElement#imageDescription() imageDescription}
   *    .item(Touch.WidgetsInterface.v1_0.HorizontalItemElement) // required {@link FeaturedCardElement#item() item}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link FeaturedCardElement#onItemSelected() onItemSelected} elements
   *    .widgetId(String) // {@link FeaturedCardElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link FeaturedCardElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableFeaturedCardElement builder
   */
  public static ImmutableFeaturedCardElement.Builder builder() {
    return new ImmutableFeaturedCardElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFeaturedCardElement ImmutableFeaturedCardElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * The init bits and the opt bits share the values 1 and 2 but live in separate words. The init
     * bits track the required attributes; the opt bits record which lists were explicitly touched.
     */
    private static final long INIT_BIT_IMAGE = 0x1L;
    private static final long INIT_BIT_ITEM = 0x2L;
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    private long optBits;

    /**
     * Both required bits start set, at 0x3. Setting image clears 0x1 and setting item clears 0x2,
     * and build() demands that the result be 0.
     */
    private long initBits = 0x3L;

    private String image;
    private String imageDescription;
    private HorizontalItemElement item;
    private List<Method> onItemSelected = new ArrayList<Method>();
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FeaturedCardElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(FeaturedCardElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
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
     * If the object is both kinds of element, both blocks run. Lists are appended to rather than
     * replaced, so calling from twice duplicates their elements.
     */
    private void from(Object object) {
      if (object instanceof FeaturedCardElement) {
        FeaturedCardElement instance = (FeaturedCardElement) object;
        addAllOnItemSelected(instance.onItemSelected());
        image(instance.image());
        item(instance.item());
        // A null imageDescription is skipped, so any value already held by the builder is kept.
        String imageDescriptionValue = instance.imageDescription();
        if (imageDescriptionValue != null) {
          imageDescription(imageDescriptionValue);
        }
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        // widgetId rejects null, so a source that returns a null widgetId makes this throw.
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Sets or replaces the value for {@link FeaturedCardElement#image() image} attribute.
     * @param image The value for image 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = Objects.requireNonNull(image, "image");
      initBits &= ~INIT_BIT_IMAGE;
      return this;
    }

    /**
     * Initializes the value for {@link FeaturedCardElement#imageDescription() imageDescription} attribute.
     * @param imageDescription The value for imageDescription (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("imageDescription")
    public final Builder imageDescription(String imageDescription) {
      this.imageDescription = imageDescription;
      return this;
    }

    /**
     * Sets or replaces the value for {@link FeaturedCardElement#item() item} attribute.
     * @param item The value for item 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("item")
    public final Builder item(HorizontalItemElement item) {
      this.item = Objects.requireNonNull(item, "item");
      initBits &= ~INIT_BIT_ITEM;
      return this;
    }

    /**
     * Adds one element to {@link FeaturedCardElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link FeaturedCardElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link FeaturedCardElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // The list is cleared and then refilled. Even an empty iterable sets the opt bit, so the
      // result is an explicit empty list rather than the default.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link FeaturedCardElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      // Elements are added one at a time, so a null part way through throws after the earlier
      // elements have already been added.
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Sets or replaces the value for {@link FeaturedCardElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // widgetId has no init bit. If it is left unset, build() takes the superclass default.
      this.widgetId = Objects.requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link FeaturedCardElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link FeaturedCardElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link FeaturedCardElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link FeaturedCardElement#onViewed() onViewed} list.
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
     * Builds a new {@link ImmutableFeaturedCardElement ImmutableFeaturedCardElement}.
     * @return An immutable instance of FeaturedCardElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFeaturedCardElement build() {
      // A nonzero value means image, item or both were never set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFeaturedCardElement(this);
    }

    /**
     * This yields, for example, "Cannot build FeaturedCardElement, some of required attributes are
     * not set [image, item]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_IMAGE) != 0) attributes.add("image");
      if ((initBits & INIT_BIT_ITEM) != 0) attributes.add("item");
      return "Cannot build FeaturedCardElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Json aware builder that produces an instance that implements {@code FeaturedCardElement}.
   * Used only for JSON deserialization.
   * @deprecated Use builder instead
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  static final class Json extends FeaturedCardElement {
    /**
     * These fields hold raw JSON values, and null means the property was absent or null. The IsSet
     * flags tell an absent list apart from a given one, including an empty one.
     */
    String image;
    String imageDescription;
    HorizontalItemElement item;
    List<Method> onItemSelected = Collections.emptyList();
    boolean onItemSelectedIsSet;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;

    /**
     * Jackson fills this type only through its setters. The accessors throw, so an instance is
     * never read as a value.
     */
    @Override
    public String image() { throw new UnsupportedOperationException(); }
    @Override
    public String imageDescription() { throw new UnsupportedOperationException(); }
    @Override
    public HorizontalItemElement item() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @JsonProperty("image")
    public void setImage(String image) {
      this.image = image;
    }
    @JsonProperty("imageDescription")
    public void setImageDescription(String imageDescription) {
      this.imageDescription = imageDescription;
    }
    @JsonProperty("item")
    public void setItem(HorizontalItemElement item) {
      this.item = item;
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
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableFeaturedCardElement fromJson(Json json) {
    ImmutableFeaturedCardElement.Builder builder = ImmutableFeaturedCardElement.builder();
    // Null properties are skipped, so a missing image or item surfaces as the builder's
    // required-attribute error instead of a NullPointerException.
    if (json.image != null) {
      builder.image(json.image);
    }
    if (json.imageDescription != null) {
      builder.imageDescription(json.imageDescription);
    }
    if (json.item != null) {
      builder.item(json.item);
    }
    // Lists are forwarded only when present in the JSON, so absent lists fall back to the
    // superclass defaults.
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

  // This throws NullPointerException with the given key as its message.
  private static <T> T requireNonNull(T obj, String key) {
    if (obj == null)
      throw new NullPointerException(key);
    return obj;
  }

  // A null element throws when checkNulls is set, and is dropped when skipNulls is set. An empty
  // collection returns the shared empty list.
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

  // With clone set, the list is copied, so the caller's later changes are not seen. Without it,
  // the list is adopted and trimmed, so the caller must not keep using it.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    // Zero elements give the shared empty list, and one element gives a singleton list; neither
    // needs a copy.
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
}
