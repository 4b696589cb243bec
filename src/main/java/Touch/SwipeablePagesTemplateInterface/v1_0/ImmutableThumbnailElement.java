package Touch.SwipeablePagesTemplateInterface.v1_0;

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

public final class ImmutableThumbnailElement extends ThumbnailElement {
  private final String thumbnailImage;
  private final LinkElement link;
  private final List<Method> onItemSelected;

  private ImmutableThumbnailElement(Builder builder) {
    this.thumbnailImage = builder.thumbnailImage;
    this.link = builder.link;
    // When the builder never touched the list, the value falls back to the abstract type's default
    // onItemSelected(), copied and null-checked; once any add/set call ran, the builder's list is
    // cloned so later builder edits cannot leak into this instance.
    this.onItemSelected = builder.onItemSelectedIsSet()
        ? ImmutableThumbnailElement.createUnmodifiableList(true, builder.onItemSelected)
        : ImmutableThumbnailElement.createUnmodifiableList(false, ImmutableThumbnailElement.createSafeList(super.onItemSelected(), true, false));
  }

  private ImmutableThumbnailElement(
      String thumbnailImage,
      LinkElement link,
      List<Method> onItemSelected) {
    this.thumbnailImage = thumbnailImage;
    this.link = link;
    this.onItemSelected = onItemSelected;
  }

  /**
   * @return The value of the {@code thumbnailImage} attribute
   */
  @JsonProperty("thumbnailImage")
  @Override
  public String thumbnailImage() {
    return thumbnailImage;
  }

  /**
   * @return The value of the {@code link} attribute
   */
  @JsonProperty("link")
  @Override
  public LinkElement link() {
    return link;
  }

  /**
   * @return The value of the {@code onItemSelected} attribute
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ThumbnailElement#thumbnailImage() thumbnailImage} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for thumbnailImage
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableThumbnailElement withThumbnailImage(String value) {
    // thumbnailImage is never null in a built instance, so equals on it cannot throw; a null
    // argument that is unequal is rejected by the next line with a NullPointerException.
    if (this.thumbnailImage.equals(value)) return this;
    String newValue = requireNonNull(value, "thumbnailImage");
    return new ImmutableThumbnailElement(
        newValue,
        this.link,
        this.onItemSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ThumbnailElement#link() link} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for link
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableThumbnailElement withLink(LinkElement value) {
    // link may be null; an identical reference (including null to null) returns this without
    // copying.
    if (this.link == value) return this;
    return new ImmutableThumbnailElement(this.thumbnailImage, value, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ThumbnailElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableThumbnailElement withOnItemSelected(Method... elements) {
    // Null elements throw a NullPointerException; zero or one element collapses to an empty or
    // singleton list, so no varargs array is shared with the caller.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableThumbnailElement(this.thumbnailImage, this.link, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ThumbnailElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableThumbnailElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only the very same list object short-circuits; an equal but distinct iterable still produces
    // a copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableThumbnailElement(this.thumbnailImage, this.link, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableThumbnailElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableThumbnailElement
        && equalTo((ImmutableThumbnailElement) another);
  }

  private boolean equalTo(ImmutableThumbnailElement another) {
    return thumbnailImage.equals(another.thumbnailImage)
        && equals(link, another.link)
        && onItemSelected.equals(another.onItemSelected);
  }

  /**
   * Computes a hash code from attributes: {@code thumbnailImage}, {@code link}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash starts at 5381 and folds each attribute in as h*33 + value, e.g. h = 5381 + 5381*32 +
    // thumbnailImage.hashCode() after the first step; int overflow just wraps.
    int h = 5381;
    h += (h << 5) + thumbnailImage.hashCode();
    h += (h << 5) + hashCode(link);
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ThumbnailElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ThumbnailElement{"
        + "thumbnailImage=" + thumbnailImage
        + ", link=" + link
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ThumbnailElement} value.
   * Returns the same instance if it is already immutable.
   * @param instance The instance to copy
   * @return A copied immutable ThumbnailElement instance
   */
  public static ImmutableThumbnailElement copyOf(ThumbnailElement instance) {
    // Already immutable instances are returned as is, since nothing about them can change.
    if (instance instanceof ImmutableThumbnailElement) {
      return (ImmutableThumbnailElement) instance;
    }
    return ImmutableThumbnailElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableThumbnailElement ImmutableThumbnailElement}.
   * <pre>
   * ImmutableThumbnailElement.builder()
   *    .thumbnailImage(String) // required {@link ThumbnailElement#thumbnailImage() thumbnailImage}
   *    .link(Touch.SwipeablePagesTemplateInterface.v1_0.LinkElement) // optional {@link ThumbnailElement#link() link}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link ThumbnailElement#onItemSelected() onItemSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableThumbnailElement builder
   */
  public static ImmutableThumbnailElement.Builder builder() {
    return new ImmutableThumbnailElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableThumbnailElement ImmutableThumbnailElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_THUMBNAIL_IMAGE = 0x1L;
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    /**
     * One bit per required attribute starts set and is cleared when that attribute is given; build
     * fails while any bit remains.
     */
    private long initBits = 0x1L;
    /**
     * Records whether onItemSelected was touched at all, even with an empty iterable, so build can
     * tell "set to empty" from "never set".
     */
    private long optBits;

    private String thumbnailImage;
    private LinkElement link;
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ThumbnailElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ThumbnailElement instance) {
      requireNonNull(instance, "instance");
      // Throws a NullPointerException if the instance reports a null thumbnailImage.
      thumbnailImage(instance.thumbnailImage());
      LinkElement linkValue = instance.link();
      // A null link on the source leaves any link already in the builder in place.
      if (linkValue != null) {
        link(linkValue);
      }
      // Elements are appended to those already present rather than replacing them.
      addAllOnItemSelected(instance.onItemSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link ThumbnailElement#thumbnailImage() thumbnailImage} attribute.
     * @param thumbnailImage The value for thumbnailImage 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("thumbnailImage")
    public final Builder thumbnailImage(String thumbnailImage) {
      this.thumbnailImage = requireNonNull(thumbnailImage, "thumbnailImage");
      initBits &= ~INIT_BIT_THUMBNAIL_IMAGE;
      return this;
    }

    /**
     * Initializes the value for the {@link ThumbnailElement#link() link} attribute.
     * @param link The value for link (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("link")
    public final Builder link(LinkElement link) {
      // Null is accepted and clears a previously set link.
      this.link = link;
      return this;
    }

    /**
     * Adds one element to {@link ThumbnailElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link ThumbnailElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      // A null element throws part way through, leaving the earlier elements already added.
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ThumbnailElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clearing first makes this a replace; the set flag is still raised even when the iterable
      // is empty.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link ThumbnailElement#onItemSelected() onItemSelected} list.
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
     * Builds a new {@link ImmutableThumbnailElement ImmutableThumbnailElement}.
     * @return An immutable instance of ThumbnailElement
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableThumbnailElement build() {
      // Fails when thumbnailImage was never given, listing the missing attribute names.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableThumbnailElement(this);
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_THUMBNAIL_IMAGE) != 0) attributes.add("thumbnailImage");
      return "Cannot build ThumbnailElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Jackson first binds the JSON into this mutable holder; its accessors throw because only
   * fromJson reads its fields directly.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends ThumbnailElement {
    String thumbnailImage;
    LinkElement link;
    List<Method> onItemSelected = Collections.emptyList();
    boolean onItemSelectedIsSet;
    @JsonProperty("thumbnailImage")
    public void setThumbnailImage(String thumbnailImage) {
      this.thumbnailImage = thumbnailImage;
    }
    @JsonProperty("link")
    public void setLink(LinkElement link) {
      this.link = link;
    }
    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      // The flag lets fromJson tell an absent property from one given explicitly.
      this.onItemSelectedIsSet = onItemSelected != null;
    }
    @Override
    public String thumbnailImage() { throw new UnsupportedOperationException(); }
    @Override
    public LinkElement link() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableThumbnailElement fromJson(Json json) {
    ImmutableThumbnailElement.Builder builder = ImmutableThumbnailElement.builder();
    if (json.thumbnailImage != null) {
      builder.thumbnailImage(json.thumbnailImage);
    }
    if (json.link != null) {
      builder.link(json.link);
    }
    if (json.onItemSelectedIsSet) {
      builder.onItemSelected(json.onItemSelected);
    }
    return builder.build();
  }

  /**
   * With checkNulls a null element throws, with skipNulls it is dropped; an empty collection
   * returns the shared empty list without allocating.
   */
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

  /**
   * clone copies lists the caller may still mutate; without it the given list is trimmed and
   * wrapped directly, so it must not be kept or changed by anyone else afterwards.
   */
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
   * Local null check that names the offending attribute in the exception message.
   */
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  private static int hashCode(Object a) {
    return a != null ? a.hashCode() : 0;
  }
}
