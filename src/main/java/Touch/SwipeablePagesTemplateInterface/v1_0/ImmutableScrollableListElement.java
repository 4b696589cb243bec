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
 * Immutable value for a scrollable-list page. The label and shouldBlurBackground are required and
 * non-null. The duration, speed and backgroundImage may be null. The elements and onViewed lists
 * are never null and never hold nulls.
 */
@SuppressWarnings({"all"})
public final class ImmutableScrollableListElement extends ScrollableListElement {
  private final List<Element> elements;
  private final SwipeablePageLabelElement label;
  private final Integer duration;
  private final Integer speed;
  private final String backgroundImage;
  private final Boolean shouldBlurBackground;
  private final List<Method> onViewed;

  private ImmutableScrollableListElement(ImmutableScrollableListElement.Builder builder) {
    this.label = builder.label;
    this.duration = builder.duration;
    this.speed = builder.speed;
    this.backgroundImage = builder.backgroundImage;
    this.shouldBlurBackground = builder.shouldBlurBackground;
    // Unlike onViewed, elements has no default from the supertype, so when nothing was added it is
    // simply empty.
    this.elements = createUnmodifiableList(true, builder.elements);
    if (builder.onViewedIsSet()) {
      this.onViewed = createUnmodifiableList(true, builder.onViewed);
    } else {
      // When the builder never touched onViewed, the default comes from the supertype's onViewed()
      // and every entry is null-checked here.
      this.onViewed = createUnmodifiableList(false, createSafeList(super.onViewed(), true, false));
    }
  }

  // Used by the with-methods. The arguments must already meet the invariants, because this
  // constructor copies and checks nothing.
  private ImmutableScrollableListElement(
      List<Element> elements,
      SwipeablePageLabelElement label,
      Integer duration,
      Integer speed,
      String backgroundImage,
      Boolean shouldBlurBackground,
      List<Method> onViewed) {
    this.elements = elements;
    this.label = label;
    this.duration = duration;
    this.speed = speed;
    this.backgroundImage = backgroundImage;
    this.shouldBlurBackground = shouldBlurBackground;
    this.onViewed = onViewed;
  }

  /**
   * The collection of elements if this module is a scrollable list.
   */
  @JsonProperty("elements")
  @Override
  public List<Element> elements() {
    return elements;
  }

  /**
   * The label of the page.<br>
   * <strong>Required</strong>.
   */
  @JsonProperty("label")
  @Override
  public SwipeablePageLabelElement label() {
    return label;
  }

  /**
   * The duration(Seconds) this element must be displayed on the screen
   */
  @JsonProperty("duration")
  @Override
  public Integer duration() {
    return duration;
  }

  /**
   * The speed at which the previous element will leave the screen and new element to be transitioned
   */
  @JsonProperty("speed")
  @Override
  public Integer speed() {
    return speed;
  }

  /**
   * The background image to display if no background image is necessary pass 'null'.<br>
   */
  @JsonProperty("backgroundImage")
  @Override
  public String backgroundImage() {
    return backgroundImage;
  }

  /**
   * Should the background image be blurred<br>
   * <strong>Required</strong>.
   */
  @JsonProperty("shouldBlurBackground")
  @Override
  public Boolean shouldBlurBackground() {
    return shouldBlurBackground;
  }

  /**
   * The method calls to invoke when the page becomes visible
   */
  @JsonProperty("onViewed")
  @Override
  public List<Method> onViewed() {
    return onViewed;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScrollableListElement#elements() elements} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The new elements elements
   * @return A modified copy of {@code this} object
   */
  public final ImmutableScrollableListElement withElements(Iterable<? extends Element> elements) {
    // The same-reference check only returns this when the argument is this instance's own list
    // object.
    if (this.elements == elements) return this;
    List<Element> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableScrollableListElement(
        newValue,
        this.label,
        this.duration,
        this.speed,
        this.backgroundImage,
        this.shouldBlurBackground,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ScrollableListElement#elements() elements}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableScrollableListElement withElements(Element... elements) {
    List<Element> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableScrollableListElement(
        newValue,
        this.label,
        this.duration,
        this.speed,
        this.backgroundImage,
        this.shouldBlurBackground,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a <i>not-null</i> value for the {@link ScrollableListElement#label() label} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableScrollableListElement withLabel(SwipeablePageLabelElement value) {
    // Only a reference check is used here, so passing a label that is equal but a distinct object
    // still produces a new copy.
    if (this.label == value) return this;
    SwipeablePageLabelElement newValue = requireNonNull(value, "label");
    return new ImmutableScrollableListElement(
        this.elements,
        newValue,
        this.duration,
        this.speed,
        this.backgroundImage,
        this.shouldBlurBackground,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScrollableListElement#duration() duration} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for duration (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableScrollableListElement withDuration(Integer value) {
    // Objects.equals treats null as a valid value, so setting null when the duration is already
    // null returns this.
    if (Objects.equals(this.duration, value)) return this;
    return new ImmutableScrollableListElement(
        this.elements,
        this.label,
        value,
        this.speed,
        this.backgroundImage,
        this.shouldBlurBackground,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScrollableListElement#speed() speed} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for speed (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableScrollableListElement withSpeed(Integer value) {
    if (Objects.equals(this.speed, value)) return this;
    return new ImmutableScrollableListElement(
        this.elements,
        this.label,
        this.duration,
        value,
        this.backgroundImage,
        this.shouldBlurBackground,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by replacing the {@link ScrollableListElement#backgroundImage() backgroundImage} attribute with the specified value.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value The value for backgroundImage (can be {@code null})
   * @return A modified copy of {@code this} with the value replaced
   */
  public final ImmutableScrollableListElement withBackgroundImage(String value) {
    if (Objects.equals(this.backgroundImage, value)) return this;
    return new ImmutableScrollableListElement(
        this.elements,
        this.label,
        this.duration,
        this.speed,
        value,
        this.shouldBlurBackground,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a <i>not-null</i> value for the {@link ScrollableListElement#shouldBlurBackground() shouldBlurBackground} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for shouldBlurBackground
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableScrollableListElement withShouldBlurBackground(Boolean value) {
    // shouldBlurBackground is never null, so calling equals on it is safe. A null value fails the
    // equals check and then throws in requireNonNull.
    if (this.shouldBlurBackground.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "shouldBlurBackground");
    return new ImmutableScrollableListElement(
        this.elements,
        this.label,
        this.duration,
        this.speed,
        this.backgroundImage,
        newValue,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScrollableListElement#onViewed() onViewed} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements for onViewed
   * @return A modified copy of {@code this} object
   */
  public final ImmutableScrollableListElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableScrollableListElement(
        this.elements,
        this.label,
        this.duration,
        this.speed,
        this.backgroundImage,
        this.shouldBlurBackground,
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ScrollableListElement#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableScrollableListElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableScrollableListElement(
        this.elements,
        this.label,
        this.duration,
        this.speed,
        this.backgroundImage,
        this.shouldBlurBackground,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableScrollableListElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableScrollableListElement
        && equalTo((ImmutableScrollableListElement) another);
  }

  private boolean equalTo(ImmutableScrollableListElement another) {
    // The label and shouldBlurBackground are compared directly because they are never null. The
    // nullable fields go through Objects.equals.
    return elements.equals(another.elements)
        && label.equals(another.label)
        && Objects.equals(duration, another.duration)
        && Objects.equals(speed, another.speed)
        && Objects.equals(backgroundImage, another.backgroundImage)
        && shouldBlurBackground.equals(another.shouldBlurBackground)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Computes a hash code from attributes: {@code elements}, {@code label}, {@code duration}, {@code speed}, {@code backgroundImage}, {@code shouldBlurBackground}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same h*33 + part scheme as equals uses, with Objects.hashCode giving 0 for any null nullable
    // field.
    int h = 5381;
    h += (h << 5) + elements.hashCode();
    h += (h << 5) + label.hashCode();
    h += (h << 5) + Objects.hashCode(duration);
    h += (h << 5) + Objects.hashCode(speed);
    h += (h << 5) + Objects.hashCode(backgroundImage);
    h += (h << 5) + shouldBlurBackground.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ScrollableListElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ScrollableListElement{"
        + "elements=" + elements
        + ", label=" + label
        + ", duration=" + duration
        + ", speed=" + speed
        + ", backgroundImage=" + backgroundImage
        + ", shouldBlurBackground=" + shouldBlurBackground
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ScrollableListElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ScrollableListElement instance
   */
  public static ImmutableScrollableListElement copyOf(ScrollableListElement instance) {
    // An instance that is already immutable is returned as it is, with no copy made.
    if (instance instanceof ImmutableScrollableListElement) {
      return (ImmutableScrollableListElement) instance;
    }
    return ImmutableScrollableListElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableScrollableListElement ImmutableScrollableListElement}.
   * @return A new ImmutableScrollableListElement builder
   */
  public static ImmutableScrollableListElement.Builder builder() {
    return new ImmutableScrollableListElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableScrollableListElement ImmutableScrollableListElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * These bits are cleared by label() and shouldBlurBackground(). initBits starts at 0x3, which
     * covers both of them.
     */
    private static final long INIT_BIT_LABEL = 0x1L;
    private static final long INIT_BIT_SHOULD_BLUR_BACKGROUND = 0x2L;
    /**
     * Kept in optBits, which is separate from initBits, so sharing the value 0x1 with
     * INIT_BIT_LABEL does no harm.
     */
    private static final long OPT_BIT_ON_VIEWED = 0x1L;
    private long initBits = 0x3L;
    private long optBits;

    private List<Element> elements = new ArrayList<Element>();
    private SwipeablePageLabelElement label;
    private Integer duration;
    private Integer speed;
    private String backgroundImage;
    private Boolean shouldBlurBackground;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    // Copies the attributes of whichever supertypes the given instance implements.
    private void from(Object object) {
      // SwipeablePageElement attributes are copied first, and the ScrollableListElement attributes
      // below are then added when the object is also of that type.
      if (object instanceof SwipeablePageElement) {
        SwipeablePageElement instance = (SwipeablePageElement) object;
        // A null duration, speed or backgroundImage is skipped, so a value already in the builder
        // is kept instead of being cleared.
        Integer durationValue = instance.duration();
        if (durationValue != null) {
          duration(durationValue);
        }
        // A null label or shouldBlurBackground here throws NullPointerException, because both
        // setters require a non-null value.
        label(instance.label());
        // The onViewed entries are appended and the opt bit is set, so the supertype default is
        // replaced even when the source list is empty.
        addAllOnViewed(instance.onViewed());
        shouldBlurBackground(instance.shouldBlurBackground());
        String backgroundImageValue = instance.backgroundImage();
        if (backgroundImageValue != null) {
          backgroundImage(backgroundImageValue);
        }
        Integer speedValue = instance.speed();
        if (speedValue != null) {
          speed(speedValue);
        }
      }
      if (object instanceof ScrollableListElement) {
        ScrollableListElement instance = (ScrollableListElement) object;
        // The elements are appended to what the builder already holds, so calling from twice
        // doubles the list.
        addAllElements(instance.elements());
      }
    }

    /**
     * Adds one element to {@link ScrollableListElement#elements() elements} list.
     * @param element A elements element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableScrollableListElement.Builder addElements(Element element) {
      this.elements.add(requireNonNull(element, "elements element"));
      return this;
    }

    /**
     * Adds elements to {@link ScrollableListElement#elements() elements} list.
     * @param elements An array of elements elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableScrollableListElement.Builder addElements(Element... elements) {
      for (Element element : elements) {
        this.elements.add(requireNonNull(element, "elements element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ScrollableListElement#elements() elements} attribute.
     * @param elements The elements for elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("elements")
    public final ImmutableScrollableListElement.Builder elements(Iterable<? extends Element> elements) {
      // Clears first, so this call replaces the list instead of adding to it.
      this.elements.clear();
      return addAllElements(elements);
    }

    /**
     * Adds elements to {@link ScrollableListElement#elements() elements} list.
     * @param elements An iterable of elements elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableScrollableListElement.Builder addAllElements(Iterable<? extends Element> elements) {
      for (Element element : elements) {
        this.elements.add(requireNonNull(element, "elements element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ScrollableListElement#label() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final ImmutableScrollableListElement.Builder label(SwipeablePageLabelElement label) {
      this.label = requireNonNull(label, "label");
      initBits &= ~INIT_BIT_LABEL;
      return this;
    }

    /**
     * Initializes the value for the {@link ScrollableListElement#duration() duration} attribute.
     * @param duration The value for duration (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("duration")
    public final ImmutableScrollableListElement.Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    /**
     * Initializes the value for the {@link ScrollableListElement#speed() speed} attribute.
     * @param speed The value for speed (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("speed")
    public final ImmutableScrollableListElement.Builder speed(Integer speed) {
      this.speed = speed;
      return this;
    }

    /**
     * Initializes the value for the {@link ScrollableListElement#backgroundImage() backgroundImage} attribute.
     * @param backgroundImage The value for backgroundImage (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("backgroundImage")
    public final ImmutableScrollableListElement.Builder backgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
      return this;
    }

    /**
     * Initializes the value for the {@link ScrollableListElement#shouldBlurBackground() shouldBlurBackground} attribute.
     * @param shouldBlurBackground The value for shouldBlurBackground 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("shouldBlurBackground")
    public final ImmutableScrollableListElement.Builder shouldBlurBackground(Boolean shouldBlurBackground) {
      this.shouldBlurBackground = requireNonNull(shouldBlurBackground, "shouldBlurBackground");
      initBits &= ~INIT_BIT_SHOULD_BLUR_BACKGROUND;
      return this;
    }

    /**
     * Initializes the value for the {@link ScrollableListElement#onViewed() onViewed} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link ScrollableListElement#onViewed() onViewed}.
     * @param onViewed The elements for onViewed
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final ImmutableScrollableListElement.Builder onViewed(Iterable<? extends Method> onViewed) {
      // Clears and then adds, which sets the opt bit even for an empty iterable, so an explicitly
      // empty onViewed overrides the default.
      this.onViewed.clear();
      return addAllOnViewed(onViewed);
    }

    /**
     * Adds one element to {@link ScrollableListElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableScrollableListElement.Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link ScrollableListElement#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableScrollableListElement.Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link ScrollableListElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableScrollableListElement.Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ScrollableListElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableScrollableListElement.Builder from(ScrollableListElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SwipeablePageElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableScrollableListElement.Builder from(SwipeablePageElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Builds a new {@link ImmutableScrollableListElement ImmutableScrollableListElement}.
     * @return An immutable instance of ScrollableListElement
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableScrollableListElement build() {
      // Each bit still set here names a required attribute that was never given a value, and the
      // message lists them.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableScrollableListElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_LABEL) != 0) attributes.add("label");
      if ((initBits & INIT_BIT_SHOULD_BLUR_BACKGROUND) != 0) attributes.add("shouldBlurBackground");
      return "Cannot build ScrollableListElement, some of required attributes are not set " + attributes;
    }
  }

  // With checkNulls set, a null element throws. An empty Collection returns the shared immutable
  // empty list.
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

  // With clone false, the caller's list is wrapped without a copy, so it must not be changed
  // afterwards. With clone true, a copy is taken only when there are two or more items.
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

  private static <T> T requireNonNull(T object, String message) {
    return Objects.requireNonNull(object, message);
  }

  /**
   * JSON representation with support for deserialization.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends ScrollableListElement {
    /**
     * Jackson fills this holder through the setters. The accessors throw, so only fromJson reads
     * the fields.
     */
    List<Element> elements = Collections.emptyList();
    SwipeablePageLabelElement label;
    Integer duration;
    Integer speed;
    String backgroundImage;
    Boolean shouldBlurBackground;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;
    @Override
    public List<Element> elements() { throw new UnsupportedOperationException(); }
    @JsonProperty("elements")
    public void setElements(List<Element> elements) {
      this.elements = elements;
    }
    @Override
    public SwipeablePageLabelElement label() { throw new UnsupportedOperationException(); }
    @JsonProperty("label")
    public void setLabel(SwipeablePageLabelElement label) {
      this.label = label;
    }
    @Override
    public Integer duration() { throw new UnsupportedOperationException(); }
    @JsonProperty("duration")
    public void setDuration(Integer duration) {
      this.duration = duration;
    }
    @Override
    public Integer speed() { throw new UnsupportedOperationException(); }
    @JsonProperty("speed")
    public void setSpeed(Integer speed) {
      this.speed = speed;
    }
    @Override
    public String backgroundImage() { throw new UnsupportedOperationException(); }
    @JsonProperty("backgroundImage")
    public void setBackgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
    }
    @Override
    public Boolean shouldBlurBackground() { throw new UnsupportedOperationException(); }
    @JsonProperty("shouldBlurBackground")
    public void setShouldBlurBackground(Boolean shouldBlurBackground) {
      this.shouldBlurBackground = shouldBlurBackground;
    }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> elements) {
      this.onViewed = elements;
      this.onViewedIsSet = elements != null;
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode=JsonCreator.Mode.DELEGATING)
  static ImmutableScrollableListElement fromJson(Json json) {
    ImmutableScrollableListElement.Builder builder = ImmutableScrollableListElement.builder();
    // Starts as an empty list, so a missing key adds nothing. A JSON null for "elements" sets
    // null, and the null check skips it.
    if (json.elements != null) {
      builder.addAllElements(json.elements);
    }
    // A missing label or shouldBlurBackground leaves its init bit set, so build() then throws
    // IllegalStateException.
    if (json.label != null) {
      builder.label(json.label);
    }
    if (json.duration != null) {
      builder.duration(json.duration);
    }
    if (json.speed != null) {
      builder.speed(json.speed);
    }
    if (json.backgroundImage != null) {
      builder.backgroundImage(json.backgroundImage);
    }
    if (json.shouldBlurBackground != null) {
      builder.shouldBlurBackground(json.shouldBlurBackground);
    }
    // Only a key that is actually present and not null replaces the supertype default.
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }
}
