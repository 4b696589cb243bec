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

@SuppressWarnings({ "all", "deprecation" })
public final class ImmutableSwipeableSectionsElement extends SwipeableSectionsElement {
  private final List<Element> sections;
  private final Boolean showInAutoSequencePreview;
  private final SwipeablePageLabelElement label;
  private final Integer duration;
  private final Integer speed;
  private final String backgroundImage;
  private final Boolean shouldBlurBackground;
  private final List<Method> onViewed;

  private ImmutableSwipeableSectionsElement(Builder builder) {
    // The builder's own list is cloned because the builder stays usable after build() and could
    // otherwise change this instance's sections.
    this.sections = createUnmodifiableList(true, builder.sections);
    this.showInAutoSequencePreview = builder.showInAutoSequencePreview;
    this.label = builder.label;
    this.duration = builder.duration;
    this.speed = builder.speed;
    this.backgroundImage = builder.backgroundImage;
    this.shouldBlurBackground = builder.shouldBlurBackground;
    // onViewed falls back to the inherited default only when no builder call touched it. Any add
    // or replace call marks it as set, even with an empty iterable, so an explicitly empty list
    // overrides a non-empty default.
    this.onViewed = builder.onViewedIsSet()
        ? createUnmodifiableList(true, builder.onViewed)
        : createUnmodifiableList(false, createSafeList(super.onViewed(), true, false));
  }

  // This constructor does no copying or null checks. Callers must pass lists that are already
  // unmodifiable, and must pass a non-null label and shouldBlurBackground, because equals and
  // hashCode dereference them.
  private ImmutableSwipeableSectionsElement(
      List<Element> sections,
      Boolean showInAutoSequencePreview,
      SwipeablePageLabelElement label,
      Integer duration,
      Integer speed,
      String backgroundImage,
      Boolean shouldBlurBackground,
      List<Method> onViewed) {
    this.sections = sections;
    this.showInAutoSequencePreview = showInAutoSequencePreview;
    this.label = label;
    this.duration = duration;
    this.speed = speed;
    this.backgroundImage = backgroundImage;
    this.shouldBlurBackground = shouldBlurBackground;
    this.onViewed = onViewed;
  }

  @JsonProperty("backgroundImage")
  @Override
  public String backgroundImage() {
    return backgroundImage;
  }

  @JsonProperty("duration")
  @Override
  public Integer duration() {
    return duration;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SwipeableSectionsElement#backgroundImage() backgroundImage} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for backgroundImage (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSwipeableSectionsElement withBackgroundImage(String value) {
    if (Objects.equals(this.backgroundImage, value)) return this;
    return new ImmutableSwipeableSectionsElement(
        this.sections,
        this.showInAutoSequencePreview,
        this.label,
        this.duration,
        this.speed,
        value,
        this.shouldBlurBackground,
        this.onViewed);
  }

  @JsonProperty("label")
  @Override
  public SwipeablePageLabelElement label() {
    return label;
  }

  @JsonProperty("onViewed")
  @Override
  public List<Method> onViewed() {
    return onViewed;
  }

  @JsonProperty("sections")
  @Override
  public List<Element> sections() {
    return sections;
  }

  @JsonProperty("shouldBlurBackground")
  @Override
  public Boolean shouldBlurBackground() {
    return shouldBlurBackground;
  }

  @JsonProperty("showInAutoSequencePreview")
  @Override
  public Boolean showInAutoSequencePreview() {
    return showInAutoSequencePreview;
  }

  @JsonProperty("speed")
  @Override
  public Integer speed() {
    return speed;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SwipeableSectionsElement#duration() duration} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for duration (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSwipeableSectionsElement withDuration(Integer value) {
    if (Objects.equals(this.duration, value)) return this;
    return new ImmutableSwipeableSectionsElement(
        this.sections,
        this.showInAutoSequencePreview,
        this.label,
        value,
        this.speed,
        this.backgroundImage,
        this.shouldBlurBackground,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SwipeableSectionsElement#label() label} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSwipeableSectionsElement withLabel(SwipeablePageLabelElement value) {
    // A reference check is used here, not equals. An equal but distinct label still produces a
    // copy. A null argument never matches the non-null field, so it reaches requireNonNull and
    // throws.
    if (this.label == value) return this;
    SwipeablePageLabelElement newValue = requireNonNull(value, "label");
    return new ImmutableSwipeableSectionsElement(
        this.sections,
        this.showInAutoSequencePreview,
        newValue,
        this.duration,
        this.speed,
        this.backgroundImage,
        this.shouldBlurBackground,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SwipeableSectionsElement#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSwipeableSectionsElement withOnViewed(Method... elements) {
    // Null elements throw NullPointerException. An empty array gives the shared empty list, and
    // one element gives a singleton list.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSwipeableSectionsElement(
        this.sections,
        this.showInAutoSequencePreview,
        this.label,
        this.duration,
        this.speed,
        this.backgroundImage,
        this.shouldBlurBackground,
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SwipeableSectionsElement#onViewed() onViewed}.
   * A shallow reference equality check is used on unboxed collection to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSwipeableSectionsElement withOnViewed(Iterable<? extends Method> elements) {
    // This returns this only when the very same list object is passed back, for example the result
    // of onViewed(). An equal but distinct iterable still makes a copy.
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSwipeableSectionsElement(
        this.sections,
        this.showInAutoSequencePreview,
        this.label,
        this.duration,
        this.speed,
        this.backgroundImage,
        this.shouldBlurBackground,
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SwipeableSectionsElement#sections() sections}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSwipeableSectionsElement withSections(Element... elements) {
    // Null elements are rejected here the same way as in the builder, so sections never holds
    // null.
    List<Element> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSwipeableSectionsElement(
        newValue,
        this.showInAutoSequencePreview,
        this.label,
        this.duration,
        this.speed,
        this.backgroundImage,
        this.shouldBlurBackground,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SwipeableSectionsElement#sections() sections}.
   * A shallow reference equality check is used on unboxed collection to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of sections elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSwipeableSectionsElement withSections(Iterable<? extends Element> elements) {
    // This is the same identity shortcut as withOnViewed. Passing sections() back returns this
    // instance unchanged.
    if (this.sections == elements) return this;
    List<Element> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSwipeableSectionsElement(
        newValue,
        this.showInAutoSequencePreview,
        this.label,
        this.duration,
        this.speed,
        this.backgroundImage,
        this.shouldBlurBackground,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SwipeableSectionsElement#shouldBlurBackground() shouldBlurBackground} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for shouldBlurBackground
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSwipeableSectionsElement withShouldBlurBackground(Boolean value) {
    // This dereferences the current value without a null guard. It relies on shouldBlurBackground
    // being non-null in every instance, which build() enforces. A null argument is not equal, so
    // it falls through to requireNonNull and throws NullPointerException.
    if (this.shouldBlurBackground.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "shouldBlurBackground");
    return new ImmutableSwipeableSectionsElement(
        this.sections,
        this.showInAutoSequencePreview,
        this.label,
        this.duration,
        this.speed,
        this.backgroundImage,
        newValue,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SwipeableSectionsElement#showInAutoSequencePreview() showInAutoSequencePreview} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for showInAutoSequencePreview (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSwipeableSectionsElement withShowInAutoSequencePreview(Boolean value) {
    if (Objects.equals(this.showInAutoSequencePreview, value)) return this;
    return new ImmutableSwipeableSectionsElement(
        this.sections,
        value,
        this.label,
        this.duration,
        this.speed,
        this.backgroundImage,
        this.shouldBlurBackground,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SwipeableSectionsElement#speed() speed} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for speed (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSwipeableSectionsElement withSpeed(Integer value) {
    if (Objects.equals(this.speed, value)) return this;
    return new ImmutableSwipeableSectionsElement(
        this.sections,
        this.showInAutoSequencePreview,
        this.label,
        this.duration,
        value,
        this.backgroundImage,
        this.shouldBlurBackground,
        this.onViewed);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSwipeableSectionsElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSwipeableSectionsElement
        && equalTo((ImmutableSwipeableSectionsElement) another);
  }

  // label, shouldBlurBackground, sections and onViewed are compared without null guards, because
  // every construction path keeps them non-null. The nullable attributes go through the
  // null-tolerant equals helper.
  private boolean equalTo(ImmutableSwipeableSectionsElement another) {
    return sections.equals(another.sections)
        && equals(showInAutoSequencePreview, another.showInAutoSequencePreview)
        && label.equals(another.label)
        && equals(duration, another.duration)
        && equals(speed, another.speed)
        && equals(backgroundImage, another.backgroundImage)
        && shouldBlurBackground.equals(another.shouldBlurBackground)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Computes a hash code from attributes: {@code sections}, {@code showInAutoSequencePreview}, {@code label}, {@code duration}, {@code speed}, {@code backgroundImage}, {@code shouldBlurBackground}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is a djb2-style hash. Each step computes h = h*33 + fieldHash, starting from 5381, so
    // field order matters. Overflow wraps silently, which is fine for a hash. For example, with a
    // sections hash of 1, the first step gives 5381*33 + 1 = 177574.
    int h = 5381;
    h += (h << 5) + sections.hashCode();
    h += (h << 5) + hashCode(showInAutoSequencePreview);
    h += (h << 5) + label.hashCode();
    h += (h << 5) + hashCode(duration);
    h += (h << 5) + hashCode(speed);
    h += (h << 5) + hashCode(backgroundImage);
    h += (h << 5) + shouldBlurBackground.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SwipeableSectionsElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SwipeableSectionsElement{"
        + "sections=" + sections
        + ", showInAutoSequencePreview=" + showInAutoSequencePreview
        + ", label=" + label
        + ", duration=" + duration
        + ", speed=" + speed
        + ", backgroundImage=" + backgroundImage
        + ", shouldBlurBackground=" + shouldBlurBackground
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link SwipeableSectionsElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SwipeableSectionsElement instance
   */
  public static ImmutableSwipeableSectionsElement copyOf(SwipeableSectionsElement instance) {
    // An existing immutable instance is returned as is, without copying, because it cannot change.
    if (instance instanceof ImmutableSwipeableSectionsElement) {
      return (ImmutableSwipeableSectionsElement) instance;
    }
    return ImmutableSwipeableSectionsElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSwipeableSectionsElement ImmutableSwipeableSectionsElement}.
   * <pre>
   * ImmutableSwipeableSectionsElement.builder()
   *    .addSections|addAllSections(CoreInterface.v1_0.Element) // {@link SwipeableSectionsElement#sections() sections} elements
   *    .showInAutoSequencePreview(Boolean | null) // nullable {@link SwipeableSectionsElement#showInAutoSequencePreview() showInAutoSequencePreview}
   *    .label(Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePageLabelElement) // required {@link SwipeableSectionsElement#label() label}
   *    .duration(Integer | null) // nullable {@link SwipeableSectionsElement#duration() duration}
   *    .speed(Integer | null) // nullable {@link SwipeableSectionsElement#speed() speed}
   *    .backgroundImage(String | null) // nullable {@link SwipeableSectionsElement#backgroundImage() backgroundImage}
   *    .shouldBlurBackground(Boolean) // required {@link SwipeableSectionsElement#shouldBlurBackground() shouldBlurBackground}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link SwipeableSectionsElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableSwipeableSectionsElement builder
   */
  public static ImmutableSwipeableSectionsElement.Builder builder() {
    return new ImmutableSwipeableSectionsElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSwipeableSectionsElement ImmutableSwipeableSectionsElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit in initBits. Both start set (0x3), and the setter for
     * an attribute clears its bit. build() fails while any bit remains. A new required attribute
     * needs a new bit and a widened initial mask.
     */
    private static final long INIT_BIT_LABEL = 0x1L;
    private static final long INIT_BIT_SHOULD_BLUR_BACKGROUND = 0x2L;
    /**
     * optBits records whether onViewed was touched through any add or replace call. This is
     * separate from whether the list is empty. It lets the constructor tell an explicitly empty
     * list apart from the default.
     */
    private static final long OPT_BIT_ON_VIEWED = 0x1L;
    private long initBits = 0x3L;
    private long optBits;

    private List<Element> sections = new ArrayList<Element>();
    private Boolean showInAutoSequencePreview;
    private SwipeablePageLabelElement label;
    private Integer duration;
    private Integer speed;
    private String backgroundImage;
    private Boolean shouldBlurBackground;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Touch.SwipeablePagesTemplateInterface.v1_0.SwipeableSectionsElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SwipeableSectionsElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePageElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SwipeablePageElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * A single Object parameter lets an instance of both types be handled by both branches. The
     * shared attributes are read once, from the SwipeablePageElement branch, before the
     * sections-specific ones. Nullable attributes are copied only when present, so absent values
     * keep what the builder already holds. Lists are appended to, not replaced.
     */
    private void from(Object object) {
      if (object instanceof SwipeablePageElement) {
        SwipeablePageElement instance = (SwipeablePageElement) object;
        Integer duration = instance.duration();
        if (duration != null) {
          duration(duration);
        }
        label(instance.label());
        // This marks onViewed as set even when the source list is empty, so a copy keeps the
        // source's list and does not revert to the default.
        addAllOnViewed(instance.onViewed());
        shouldBlurBackground(instance.shouldBlurBackground());
        String backgroundImage = instance.backgroundImage();
        if (backgroundImage != null) {
          backgroundImage(backgroundImage);
        }
        Integer speed = instance.speed();
        if (speed != null) {
          speed(speed);
        }
      }
      if (object instanceof SwipeableSectionsElement) {
        SwipeableSectionsElement instance = (SwipeableSectionsElement) object;
        addAllSections(instance.sections());
        Boolean showInAutoSequencePreview = instance.showInAutoSequencePreview();
        if (showInAutoSequencePreview != null) {
          showInAutoSequencePreview(showInAutoSequencePreview);
        }
      }
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Adds one element to {@link SwipeableSectionsElement#sections() sections} list.
     * @param element A sections element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addSections(Element element) {
      this.sections.add(requireNonNull(element, "sections element"));
      return this;
    }

    /**
     * Adds elements to {@link SwipeableSectionsElement#sections() sections} list.
     * @param elements An array of sections elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addSections(Element... elements) {
      for (Element element : elements) {
        this.sections.add(requireNonNull(element, "sections element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SwipeableSectionsElement#sections() sections} list.
     * @param elements An iterable of sections elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("sections")
    public final Builder sections(Iterable<? extends Element> elements) {
      // Replace semantics come from clearing first and then appending. A null element midway
      // throws NullPointerException and leaves the list partly filled.
      this.sections.clear();
      return addAllSections(elements);
    }

    /**
     * Adds elements to {@link SwipeableSectionsElement#sections() sections} list.
     * @param elements An iterable of sections elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllSections(Iterable<? extends Element> elements) {
      for (Element element : elements) {
        this.sections.add(requireNonNull(element, "sections element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link SwipeableSectionsElement#showInAutoSequencePreview() showInAutoSequencePreview} attribute.
     * @param showInAutoSequencePreview The value for showInAutoSequencePreview (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("showInAutoSequencePreview")
    public final Builder showInAutoSequencePreview(Boolean showInAutoSequencePreview) {
      this.showInAutoSequencePreview = showInAutoSequencePreview;
      return this;
    }

    /**
     * Initializes the value for the {@link SwipeableSectionsElement#label() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(SwipeablePageLabelElement label) {
      this.label = requireNonNull(label, "label");
      initBits &= ~INIT_BIT_LABEL;
      return this;
    }

    /**
     * Initializes the value for the {@link SwipeableSectionsElement#duration() duration} attribute.
     * @param duration The value for duration (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("duration")
    public final Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    /**
     * Initializes the value for the {@link SwipeableSectionsElement#speed() speed} attribute.
     * @param speed The value for speed (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("speed")
    public final Builder speed(Integer speed) {
      this.speed = speed;
      return this;
    }

    /**
     * Initializes the value for the {@link SwipeableSectionsElement#backgroundImage() backgroundImage} attribute.
     * @param backgroundImage The value for backgroundImage (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("backgroundImage")
    public final Builder backgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
      return this;
    }

    /**
     * Initializes the value for the {@link SwipeableSectionsElement#shouldBlurBackground() shouldBlurBackground} attribute.
     * @param shouldBlurBackground The value for shouldBlurBackground 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("shouldBlurBackground")
    public final Builder shouldBlurBackground(Boolean shouldBlurBackground) {
      this.shouldBlurBackground = requireNonNull(shouldBlurBackground, "shouldBlurBackground");
      initBits &= ~INIT_BIT_SHOULD_BLUR_BACKGROUND;
      return this;
    }

    /**
     * Adds one element to {@link SwipeableSectionsElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link SwipeableSectionsElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link SwipeableSectionsElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      // Replacing counts as setting onViewed, through addAllOnViewed, even when the replacement is
      // empty.
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link SwipeableSectionsElement#onViewed() onViewed} list.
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
     * Builds a new {@link ImmutableSwipeableSectionsElement ImmutableSwipeableSectionsElement}.
     * @return An immutable instance of SwipeableSectionsElement
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableSwipeableSectionsElement build() {
      // This fails when label or shouldBlurBackground was never set, and the message names each
      // missing attribute.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSwipeableSectionsElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_LABEL) != 0) attributes.add("label");
      if ((initBits & INIT_BIT_SHOULD_BLUR_BACKGROUND) != 0) attributes.add("shouldBlurBackground");
      return "Cannot build SwipeableSectionsElement, some of required attributes are not set " + attributes;
    }
  }

  // When checkNulls is true, a null element throws NullPointerException. When skipNulls is true,
  // null elements are dropped instead, and skipNulls is checked first. An empty Collection returns
  // the shared empty list without iterating. Other iterables are always walked.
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

  // Sizes 0 and 1 map to the compact JDK immutable lists. For larger lists, clone=true copies
  // first, so later changes to the source cannot leak in. With clone=false the list is wrapped
  // directly, so callers must pass a list nobody else holds.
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

  // A null value hashes to 0.
  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static boolean equals(Object a, Object b) {
    // This is null-safe: two nulls are equal, and a null is never equal to a non-null.
    return (a == b) || (a != null && a.equals(b));
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) throw new NullPointerException(message);
    return object;
  }

  /**
   * Adapts deprecated JSON parameter representation to a set of builder calls.
   * If adapted value or set of values are not present the corresponding attribute is
   * not set for builder and then default or derived value will be used.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends SwipeableSectionsElement {
    List<Element> sections = Collections.emptyList();
    Boolean showInAutoSequencePreview;
    SwipeablePageLabelElement label;
    Integer duration;
    Integer speed;
    String backgroundImage;
    Boolean shouldBlurBackground;
    /**
     * This tracks whether the onViewed property appeared in the input at all. Only then does
     * fromJson override the default.
     */
    boolean onViewedIsSet;
    List<Method> onViewed = Collections.emptyList();
    @Override
    public List<Element> sections() { throw new UnsupportedOperationException(); }
    @JsonProperty("sections")
    public void setSections(List<Element> sections) {
      this.sections = sections;
    }
    @Override
    public Boolean showInAutoSequencePreview() { throw new UnsupportedOperationException(); }
    @JsonProperty("showInAutoSequencePreview")
    public void setShowInAutoSequencePreview(Boolean showInAutoSequencePreview) {
      this.showInAutoSequencePreview = showInAutoSequencePreview;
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
  static ImmutableSwipeableSectionsElement fromJson(Json json) {
    // Null or absent properties are skipped, so the builder's defaults and required-attribute
    // checks apply. A missing label or shouldBlurBackground makes build() throw
    // IllegalStateException.
    ImmutableSwipeableSectionsElement.Builder builder = ImmutableSwipeableSectionsElement.builder();
    // An explicit JSON null for sections leaves the list empty instead of failing.
    if (json.sections != null) {
      builder.addAllSections(json.sections);
    }
    if (json.showInAutoSequencePreview != null) {
      builder.showInAutoSequencePreview(json.showInAutoSequencePreview);
    }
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
    // An explicit JSON null for onViewed leaves the flag unset, so the default is kept.
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }
}
