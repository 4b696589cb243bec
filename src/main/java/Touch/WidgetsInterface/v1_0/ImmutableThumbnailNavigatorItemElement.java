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

@SuppressWarnings({"all"})
public final class ImmutableThumbnailNavigatorItemElement
    extends ThumbnailNavigatorItemElement {
  private final String primaryText;
  private final String image;
  private final List<Method> onItemSelected;

  private ImmutableThumbnailNavigatorItemElement(
      String primaryText,
      String image,
      List<Method> onItemSelected) {
    this.primaryText = primaryText;
    this.image = image;
    this.onItemSelected = onItemSelected;
  }

  // This constructor is used only by build(). The other constructor receives lists that are
  // already unmodifiable.
  private ImmutableThumbnailNavigatorItemElement(ImmutableThumbnailNavigatorItemElement.Builder builder) {
    this.primaryText = builder.primaryText;
    this.image = builder.image;
    // Without elements set on the builder, the abstract type's default list is used
    this.onItemSelected = builder.onItemSelectedIsSet()
        ? createUnmodifiableList(true, builder.onItemSelected)
        : createUnmodifiableList(false, createSafeList(super.onItemSelected(), true, false));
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
    return onItemSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ThumbnailNavigatorItemElement#primaryText() primaryText} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableThumbnailNavigatorItemElement withPrimaryText(String value) {
    // primaryText is never null once built. A null argument fails the equals check and is then
    // rejected.
    if (this.primaryText.equals(value)) return this;
    String newValue = requireNonNull(value, "primaryText");
    return new ImmutableThumbnailNavigatorItemElement(newValue, this.image, this.onItemSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ThumbnailNavigatorItemElement#image() image} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableThumbnailNavigatorItemElement withImage(String value) {
    // image is required in this type, unlike in the slide element. Null is rejected the same way.
    if (this.image.equals(value)) return this;
    String newValue = requireNonNull(value, "image");
    return new ImmutableThumbnailNavigatorItemElement(this.primaryText, newValue, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ThumbnailNavigatorItemElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableThumbnailNavigatorItemElement withOnItemSelected(Method... elements) {
    // The varargs form has no identity shortcut and always returns a new instance, even for
    // identical contents. Null elements throw NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableThumbnailNavigatorItemElement(this.primaryText, this.image, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ThumbnailNavigatorItemElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableThumbnailNavigatorItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // The shortcut only triggers when passing back this instance's own list. Any other iterable is
    // copied and null-checked.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableThumbnailNavigatorItemElement(this.primaryText, this.image, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableThumbnailNavigatorItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableThumbnailNavigatorItemElement
        && equalTo((ImmutableThumbnailNavigatorItemElement) another);
  }

  private boolean equalTo(ImmutableThumbnailNavigatorItemElement another) {
    return primaryText.equals(another.primaryText)
        && image.equals(another.image)
        && onItemSelected.equals(another.onItemSelected);
  }

  /**
   * Computes a hash code from attributes: {@code primaryText}, {@code image}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + image.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ThumbnailNavigatorItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ThumbnailNavigatorItemElement{"
        + "primaryText=" + primaryText
        + ", image=" + image
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * Creates an immutable instance from the values read by Jackson into a {@link Json} holder.
   * @param json The holder with the values read from JSON
   * @return An immutable ThumbnailNavigatorItemElement instance
   * @deprecated Only used by Jackson; use {@link #builder()} to create instances of this class.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableThumbnailNavigatorItemElement fromJson(Json json) {
    Builder builder = builder();
    if (json.primaryText != null) {
      builder.primaryText(json.primaryText);
    }
    if (json.image != null) {
      builder.image(json.image);
    }
    // The set flag separates an explicit "onItemSelected" key, including an empty array, from an
    // absent key. When the key is absent, the abstract type's default list is used.
    if (json.onItemSelectedIsSet) {
      builder.onItemSelected(json.onItemSelected);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ThumbnailNavigatorItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ThumbnailNavigatorItemElement instance
   */
  public static ImmutableThumbnailNavigatorItemElement copyOf(ThumbnailNavigatorItemElement instance) {
    if (instance instanceof ImmutableThumbnailNavigatorItemElement) {
      return (ImmutableThumbnailNavigatorItemElement) instance;
    }
    return ImmutableThumbnailNavigatorItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableThumbnailNavigatorItemElement ImmutableThumbnailNavigatorItemElement}.
   * <pre>
   * ImmutableThumbnailNavigatorItemElement.builder()
   *    .primaryText(String) // required {@link ThumbnailNavigatorItemElement#primaryText() primaryText}
   *    .image(String) // required {@link ThumbnailNavigatorItemElement#image() image}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link ThumbnailNavigatorItemElement#onItemSelected() onItemSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableThumbnailNavigatorItemElement builder
   */
  public static ImmutableThumbnailNavigatorItemElement.Builder builder() {
    return new ImmutableThumbnailNavigatorItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableThumbnailNavigatorItemElement ImmutableThumbnailNavigatorItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private static final long INIT_BIT_IMAGE = 0x2L;
    /**
     * This is a separate bit space from initBits. It records whether any onItemSelected method was
     * called, even one that added nothing.
     */
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    private long initBits = 0x3L;
    private long optBits;

    private String primaryText;
    private String image;
    /**
     * The builder owns this list and mutates it in place. The built instance takes a copy
     * (clone=true), so reusing the builder does not affect it.
     */
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ThumbnailNavigatorItemElement instance) {
      requireNonNull(instance, "instance");
      primaryText(instance.primaryText());
      image(instance.image());
      addAllOnItemSelected(instance.onItemSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link ThumbnailNavigatorItemElement#primaryText() primaryText} attribute.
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
     * Initializes the value for the {@link ThumbnailNavigatorItemElement#image() image} attribute.
     * @param image The value for image 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = requireNonNull(image, "image");
      initBits &= ~INIT_BIT_IMAGE;
      return this;
    }

    /**
     * Adds one element to {@link ThumbnailNavigatorItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link ThumbnailNavigatorItemElement#onItemSelected() onItemSelected} list.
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
     * Sets or replaces all elements for {@link ThumbnailNavigatorItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics. addAll then sets the optional bit even for an
      // empty iterable, so an explicit empty list overrides the default.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link ThumbnailNavigatorItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      // A null element throws partway through. Elements added before it stay in the list.
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableThumbnailNavigatorItemElement ImmutableThumbnailNavigatorItemElement}.
     * @return An immutable instance of ThumbnailNavigatorItemElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableThumbnailNavigatorItemElement build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableThumbnailNavigatorItemElement(this);
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      if ((initBits & INIT_BIT_IMAGE) != 0) attributes.add("image");
      return "Cannot build ThumbnailNavigatorItemElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Holds the JSON properties of a {@link ThumbnailNavigatorItemElement} while it is being read.
   * @deprecated Use {@link ImmutableThumbnailNavigatorItemElement#builder()} or
   * {@link ImmutableThumbnailNavigatorItemElement#copyOf(ThumbnailNavigatorItemElement)}
   * to create instances of this class.
   */
  @Deprecated
  @SuppressWarnings("Immutable") // only used for construction
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends ThumbnailNavigatorItemElement {
    String primaryText;
    String image;
    boolean onItemSelectedIsSet;
    /**
     * A JSON null value is stored here but leaves the flag unset, so fromJson keeps the default.
     */
    List<Method> onItemSelected = Collections.emptyList();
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
      // The flag is set only when Jackson sees the key. fromJson depends on it.
      this.onItemSelected = onItemSelected;
      this.onItemSelectedIsSet = onItemSelected != null;
    }
    @Override
    public String primaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String image() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
  }

  // Size 0 and size 1 map to shared immutable forms. With clone=false the caller's list is wrapped
  // without copying, so it must be a fresh list owned by no one else.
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

  // Collections with size 0 return the immutable empty list. The caller must not mutate that
  // result, which is true because createUnmodifiableList only reads it.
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
      // With skipNulls false, as all callers pass it, nulls reach the check below and throw
      // NullPointerException("element").
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  private static <T> T requireNonNull(T value, String name) {
    if (value == null) throw new NullPointerException(name);
    return value;
  }
}
