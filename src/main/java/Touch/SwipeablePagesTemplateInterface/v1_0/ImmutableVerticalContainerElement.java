package Touch.SwipeablePagesTemplateInterface.v1_0;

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

/**
 * Immutable implementation of {@link VerticalContainerElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableVerticalContainerElement.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableVerticalContainerElement.copyOf()}.
 */
public final class ImmutableVerticalContainerElement extends VerticalContainerElement {
  /**
   * Each list field holds an unmodifiable list with no null entries, built by
   * createUnmodifiableList in every constructor path.
   */
  private final List<Element> elements;
  private final String backgroundImage;
  /**
   * Never null once constructed: the builder path fills it from the initializer shim, which
   * rejects null.
   */
  private final Boolean shouldBlurBackground;
  private final Boolean canSpillOverToNextSection;
  private final List<Method> onViewed;


  /**
   * Field-wise constructor used by the with* methods; callers pass already validated, unmodifiable
   * values, so nothing is copied or checked here.
   */
  private ImmutableVerticalContainerElement(
      List<Element> elements,
      String backgroundImage,
      Boolean shouldBlurBackground,
      Boolean canSpillOverToNextSection,
      List<Method> onViewed) {
    this.elements = elements;
    this.backgroundImage = backgroundImage;
    this.shouldBlurBackground = shouldBlurBackground;
    this.canSpillOverToNextSection = canSpillOverToNextSection;
    this.onViewed = onViewed;
    // Clearing the shim switches the accessors to the final fields.
    this.initShim = null;
  }

  /**
   * Builder constructor: values set on the builder win, and unset attributes fall back to the
   * superclass defaults through the shim.
   */
  private ImmutableVerticalContainerElement(Builder builder) {
    this.elements = createUnmodifiableList(true, builder.elements);
    this.backgroundImage = builder.backgroundImage;
    if (builder.shouldBlurBackground != null) {
      // Marking the stage initialized here keeps the shim from ever calling the superclass default
      // for this attribute.
      initShim.shouldBlurBackground(builder.shouldBlurBackground);
    }
    if (builder.canSpillOverToNextSection != null) {
      initShim.canSpillOverToNextSection(builder.canSpillOverToNextSection);
    }
    // The flag is consulted rather than emptiness, so an explicitly set empty list still overrides
    // the superclass default.
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // Reading through the shim computes any default not yet set; a default that reads another
    // defaulted attribute is resolved in order, and a cycle throws IllegalStateException.
    this.shouldBlurBackground = initShim.shouldBlurBackground();
    this.canSpillOverToNextSection = initShim.canSpillOverToNextSection();
    this.onViewed = initShim.onViewed();
    // From here on the accessors read the fields; the volatile write publishes the finished state.
    this.initShim = null;
  }


  /**
   * Construct a new immutable {@code VerticalContainerElement} builder.
   * @return A new ImmutableVerticalContainerElement builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates an immutable copy of a {@link VerticalContainerElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable VerticalContainerElement instance
   */
  public static ImmutableVerticalContainerElement copyOf(VerticalContainerElement instance) {
    // An instance of this class is already immutable, so it is returned without copying.
    if (instance instanceof ImmutableVerticalContainerElement) {
      return (ImmutableVerticalContainerElement) instance;
    }
    return ImmutableVerticalContainerElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Copies an iterable into a fresh mutable list. With checkNulls, a null entry throws
   * NullPointerException; with skipNulls, nulls are dropped instead.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection yields the shared empty list rather than a new ArrayList.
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
  
  /**
   * Wraps a list as unmodifiable. With clone false the caller's list is wrapped directly, so it
   * must not be touched afterwards; size 0 and 1 use the compact JDK forms.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch (list.size()) {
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
   * Exists only while the builder constructor runs; null afterwards. Transient, so it is not
   * serialized.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Target that Jackson fills through the setters before fromJson converts it; its accessors are
   * not meant to be called and throw.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends VerticalContainerElement {
    List<Element> elements = Collections.emptyList();
    String backgroundImage;
    Boolean shouldBlurBackground;
    Boolean canSpillOverToNextSection;
    List<Method> onViewed = Collections.emptyList();
    /**
     * Tells fromJson whether onViewed appeared in the input, so an absent key keeps the superclass
     * default.
     */
    boolean onViewedIsSet;

    Json() {
    }

    public String backgroundImage() {
      throw new UnsupportedOperationException();
    }

    public Boolean canSpillOverToNextSection() {
      throw new UnsupportedOperationException();
    }

    public List<Element> elements() {
      throw new UnsupportedOperationException();
    }

    public List<Method> onViewed() {
      throw new UnsupportedOperationException();
    }

    public Boolean shouldBlurBackground() {
      throw new UnsupportedOperationException();
    }

    @JsonProperty("elements")
    public void setElements(List<Element> elements) {
      this.elements = elements;
    }

    @JsonProperty("backgroundImage")
    public void setBackgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
    }

    @JsonProperty("shouldBlurBackground")
    public void setShouldBlurBackground(Boolean shouldBlurBackground) {
      this.shouldBlurBackground = shouldBlurBackground;
    }

    @JsonProperty("canSpillOverToNextSection")
    public void setCanSpillOverToNextSection(Boolean canSpillOverToNextSection) {
      this.canSpillOverToNextSection = canSpillOverToNextSection;
    }

    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
  }

  /**
   * shouldBlurBackground and canSpillOverToNextSection are compared with equals directly because
   * they are never null after construction; backgroundImage may be null.
   */
  private boolean equalTo(ImmutableVerticalContainerElement other) {
    return elements.equals(other.elements)
        && equals(backgroundImage, other.backgroundImage)
        && shouldBlurBackground.equals(other.shouldBlurBackground)
        && canSpillOverToNextSection.equals(other.canSpillOverToNextSection)
        && onViewed.equals(other.onViewed);
  }

  private static <T> T requireNonNull(T obj, String message) {
    return Objects.requireNonNull(obj, message);
  }


  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Jackson entry point: only non-null values are copied to the builder, so missing JSON keys fall
   * back to the builder and superclass defaults.
   */
  @Deprecated
  @JsonCreator(mode=JsonCreator.Mode.DELEGATING)
  static ImmutableVerticalContainerElement fromJson(Json json) {
    Builder builder = ImmutableVerticalContainerElement.builder();
    if (json.elements != null) {
      builder.addAllElements(json.elements);
    }
    if (json.backgroundImage != null) {
      builder.backgroundImage(json.backgroundImage);
    }
    if (json.shouldBlurBackground != null) {
      builder.shouldBlurBackground(json.shouldBlurBackground);
    }
    if (json.canSpillOverToNextSection != null) {
      builder.canSpillOverToNextSection(json.canSpillOverToNextSection);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  /**
   * @return The value of the {@code elements} attribute
   */
  @JsonProperty("elements")
  public List<Element> elements() {
    return elements;
  }

  /**
   * @return The value of the {@code backgroundImage} attribute
   */
  @JsonProperty("backgroundImage")
  public String backgroundImage() {
    return backgroundImage;
  }

  /**
   * @return The value of the {@code shouldBlurBackground} attribute
   */
  @JsonProperty("shouldBlurBackground")
  public Boolean shouldBlurBackground() {
    // While construction is still running the shim is consulted, so a default that reads this
    // accessor sees the resolved value.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.shouldBlurBackground()
        : this.shouldBlurBackground;
  }

  /**
   * @return The value of the {@code canSpillOverToNextSection} attribute
   */
  @JsonProperty("canSpillOverToNextSection")
  public Boolean canSpillOverToNextSection() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.canSpillOverToNextSection()
        : this.canSpillOverToNextSection;
  }

  /**
   * @return The value of the {@code onViewed} attribute
   */
  @JsonProperty("onViewed")
  public List<Method> onViewed() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onViewed()
        : this.onViewed;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VerticalContainerElement#elements() elements} attribute.
   * @param value A new value for elements
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVerticalContainerElement withElements(Element... value) {
    List<Element> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutableVerticalContainerElement(newValue, this.backgroundImage, this.shouldBlurBackground, this.canSpillOverToNextSection, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VerticalContainerElement#elements() elements} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of elements
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVerticalContainerElement withElements(Iterable<? extends Element> elements) {
    // Only reference identity short-circuits; an equal but distinct iterable still produces a new
    // instance.
    if (this.elements == elements) return this;
    List<Element> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVerticalContainerElement(newValue, this.backgroundImage, this.shouldBlurBackground, this.canSpillOverToNextSection, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VerticalContainerElement#backgroundImage() backgroundImage} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for backgroundImage
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVerticalContainerElement withBackgroundImage(String value) {
    if (equals(this.backgroundImage, value)) return this;
    return new ImmutableVerticalContainerElement(this.elements, value, this.shouldBlurBackground, this.canSpillOverToNextSection, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VerticalContainerElement#shouldBlurBackground() shouldBlurBackground} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for shouldBlurBackground
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVerticalContainerElement withShouldBlurBackground(Boolean value) {
    // The equality check comes before the null check, so passing null reaches requireNonNull and
    // throws NullPointerException.
    if (this.shouldBlurBackground.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "shouldBlurBackground");
    return new ImmutableVerticalContainerElement(this.elements, this.backgroundImage, newValue, this.canSpillOverToNextSection, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VerticalContainerElement#canSpillOverToNextSection() canSpillOverToNextSection} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for canSpillOverToNextSection
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVerticalContainerElement withCanSpillOverToNextSection(Boolean value) {
    if (this.canSpillOverToNextSection.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "canSpillOverToNextSection");
    return new ImmutableVerticalContainerElement(this.elements, this.backgroundImage, this.shouldBlurBackground, newValue, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VerticalContainerElement#onViewed() onViewed} attribute.
   * @param value A new value for onViewed
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVerticalContainerElement withOnViewed(Method... value) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutableVerticalContainerElement(this.elements, this.backgroundImage, this.shouldBlurBackground, this.canSpillOverToNextSection, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VerticalContainerElement#onViewed() onViewed} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param onViewed An iterable of onViewed
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVerticalContainerElement withOnViewed(Iterable<? extends Method> onViewed) {
    // Unlike the builder, this always replaces onViewed, including with an empty list.
    if (this.onViewed == onViewed) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(onViewed, true, false));
    return new ImmutableVerticalContainerElement(this.elements, this.backgroundImage, this.shouldBlurBackground, this.canSpillOverToNextSection, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableVerticalContainerElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVerticalContainerElement
        && equalTo((ImmutableVerticalContainerElement) another);
  }

  /**
   * Computes a hash code from attributes: {@code elements}, {@code backgroundImage}, {@code shouldBlurBackground}, {@code canSpillOverToNextSection}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 5381 and applies h = h * 33 + field for each attribute, with int overflow
    // wrapping; a null backgroundImage contributes 0.
    int h = 5381;
    h += (h << 5) + elements.hashCode();
    h += (h << 5) + hashCode(backgroundImage);
    h += (h << 5) + shouldBlurBackground.hashCode();
    h += (h << 5) + canSpillOverToNextSection.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code VerticalContainerElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VerticalContainerElement{"
        + "elements=" + elements
        + ", backgroundImage=" + backgroundImage
        + ", shouldBlurBackground=" + shouldBlurBackground
        + ", canSpillOverToNextSection=" + canSpillOverToNextSection
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Tracks each defaulted attribute through uninitialized, initializing and initialized, so
   * mutually dependent defaults resolve lazily and a cycle is detected instead of recursing
   * forever.
   */
  private final class InitShim {
    private int shouldBlurBackgroundBuildStage = STAGE_UNINITIALIZED;
    private Boolean shouldBlurBackground;

    Boolean shouldBlurBackground() {
      int stage = shouldBlurBackgroundBuildStage;
      if (stage == STAGE_UNINITIALIZED) {
        // Setting the stage before calling the superclass default makes a re-entrant call see
        // initializing and throw.
        shouldBlurBackgroundBuildStage = STAGE_INITIALIZING;
        this.shouldBlurBackground = requireNonNull(ImmutableVerticalContainerElement.super.shouldBlurBackground(), "shouldBlurBackground");
        shouldBlurBackgroundBuildStage = STAGE_INITIALIZED;
      }
      else if (stage == STAGE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      return this.shouldBlurBackground;
    }

    void shouldBlurBackground(Boolean shouldBlurBackground) {
      this.shouldBlurBackground = shouldBlurBackground;
      shouldBlurBackgroundBuildStage = STAGE_INITIALIZED;
    }

    private int canSpillOverToNextSectionBuildStage = STAGE_UNINITIALIZED;
    private Boolean canSpillOverToNextSection;

    Boolean canSpillOverToNextSection() {
      int stage = canSpillOverToNextSectionBuildStage;
      if (stage == STAGE_UNINITIALIZED) {
        canSpillOverToNextSectionBuildStage = STAGE_INITIALIZING;
        this.canSpillOverToNextSection = requireNonNull(ImmutableVerticalContainerElement.super.canSpillOverToNextSection(), "canSpillOverToNextSection");
        canSpillOverToNextSectionBuildStage = STAGE_INITIALIZED;
      }
      else if (stage == STAGE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      return this.canSpillOverToNextSection;
    }

    void canSpillOverToNextSection(Boolean canSpillOverToNextSection) {
      this.canSpillOverToNextSection = canSpillOverToNextSection;
      canSpillOverToNextSectionBuildStage = STAGE_INITIALIZED;
    }

    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onViewed() {
      int stage = onViewedBuildStage;
      if (stage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied and null-checked, so a default list containing null
        // fails construction.
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableVerticalContainerElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      else if (stage == STAGE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute caught mid-initialization, to name the members of the cycle.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (shouldBlurBackgroundBuildStage == STAGE_INITIALIZING) attributes.add("shouldBlurBackground");
      if (canSpillOverToNextSectionBuildStage == STAGE_INITIALIZING) attributes.add("canSpillOverToNextSection");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build VerticalContainerElement, attribute initializers form cycle" + attributes;
    }
  }

  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * Builds instances of type {@link ImmutableVerticalContainerElement ImmutableVerticalContainerElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Bit records that onViewed was touched, even when the resulting list is empty.
     */
    private static final long OPT_BIT_ON_VIEWED = 0x1L;
    private long optBits;

    private List<Element> elements = new ArrayList<Element>();
    private String backgroundImage;
    private Boolean shouldBlurBackground;
    private Boolean canSpillOverToNextSection;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code VerticalContainerElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(VerticalContainerElement instance) {
      // Lists are appended to existing builder content; a null backgroundImage leaves the current
      // value unchanged.
      requireNonNull(instance, "instance");
      addAllElements(instance.elements());
      String backgroundImage = instance.backgroundImage();
      if (backgroundImage != null) {
        backgroundImage(backgroundImage);
      }
      shouldBlurBackground(instance.shouldBlurBackground());
      canSpillOverToNextSection(instance.canSpillOverToNextSection());
      addAllOnViewed(instance.onViewed());
      return this;
    }

    /**
     * Adds one element to {@link VerticalContainerElement#elements() elements} list.
     * @param element A elements element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addElements(Element element) {
      this.elements.add(requireNonNull(element, "elements element"));
      return this;
    }

    /**
     * Adds elements to {@link VerticalContainerElement#elements() elements} list.
     * @param elements An array of elements elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addElements(Element... elements) {
      for (Element element : elements) {
        this.elements.add(requireNonNull(element, "elements element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link VerticalContainerElement#elements() elements} list.
     * @param elements An iterable of elements elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("elements")
    public final Builder elements(Iterable<? extends Element> elements) {
      // Clearing first makes this a replacement; addAllElements alone only appends.
      this.elements.clear();
      return addAllElements(elements);
    }

    /**
     * Adds elements to {@link VerticalContainerElement#elements() elements} list.
     * @param elements An iterable of elements elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllElements(Iterable<? extends Element> elements) {
      for (Element element : elements) {
        this.elements.add(requireNonNull(element, "elements element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link VerticalContainerElement#backgroundImage() backgroundImage} attribute.
     * @param backgroundImage The value for backgroundImage 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("backgroundImage")
    public final Builder backgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
      return this;
    }

    /**
     * Initializes the value for the {@link VerticalContainerElement#shouldBlurBackground() shouldBlurBackground} attribute.
     * @param shouldBlurBackground The value for shouldBlurBackground
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("shouldBlurBackground")
    public final Builder shouldBlurBackground(Boolean shouldBlurBackground) {
      // The builder rejects null here, so leaving the attribute unset is the only way to get the
      // superclass default.
      this.shouldBlurBackground = requireNonNull(shouldBlurBackground, "shouldBlurBackground");
      return this;
    }

    /**
     * Initializes the value for the {@link VerticalContainerElement#canSpillOverToNextSection() canSpillOverToNextSection} attribute.
     * @param canSpillOverToNextSection The value for canSpillOverToNextSection
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("canSpillOverToNextSection")
    public final Builder canSpillOverToNextSection(Boolean canSpillOverToNextSection) {
      this.canSpillOverToNextSection = requireNonNull(canSpillOverToNextSection, "canSpillOverToNextSection");
      return this;
    }

    /**
     * Adds one element to {@link VerticalContainerElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link VerticalContainerElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link VerticalContainerElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      // Clears, then sets the onViewed flag through addAllOnViewed, so even an empty iterable
      // overrides the default.
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link VerticalContainerElement#onViewed() onViewed} list.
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
     * Builds a new {@link ImmutableVerticalContainerElement ImmutableVerticalContainerElement}.
     * @return An immutable instance of VerticalContainerElement
     */
    public ImmutableVerticalContainerElement build() {
      return new ImmutableVerticalContainerElement(this);
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }
  }
}
