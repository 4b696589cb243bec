package Watch.ListTemplateInterface.v1_0;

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
 * Value List Item element with circular image widget
 * <p>
 * Immutable implementation of {@link CircleImageListItemElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCircleImageListItemElement.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableCircleImageListItemElement
    extends CircleImageListItemElement {
  // Null only when built with no image; the builder, fromJson and the with-methods all let null
  // through for image.
  private final String image;
  private final String primaryText;
  private final String secondaryText;
  // Always an unmodifiable list and never null; it may be shared with a caller only when that
  // caller passed this same list to withOnItemSelected(Iterable).
  private final List<Method> onItemSelected;

  // Takes the list as given; callers must already have wrapped it as unmodifiable, because the
  // accessor hands out this reference directly.
  private ImmutableCircleImageListItemElement(
      String image,
      String primaryText,
      String secondaryText,
      List<Method> onItemSelected) {
    this.image = image;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.onItemSelected = onItemSelected;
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
   * @return The value of the {@code primaryText} attribute
   */
  @JsonProperty("primaryText")
  @Override
  public String primaryText() {
    return primaryText;
  }

  /**
   * @return The value of the {@code secondaryText} attribute
   */
  @JsonProperty("secondaryText")
  @Override
  public String secondaryText() {
    return secondaryText;
  }

  /**
   * Optional
   * @return The value of the {@code onItemSelected} attribute
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CircleImageListItemElement#image() image} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleImageListItemElement withImage(String value) {
    // The null-tolerant equals helper is used because image may be null on either side.
    if (equals(this.image, value)) return this;
    return new ImmutableCircleImageListItemElement(value, this.primaryText, this.secondaryText, this.onItemSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CircleImageListItemElement#primaryText() primaryText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleImageListItemElement withPrimaryText(String value) {
    // primaryText is never null on a built instance, so equals can be called on it first; a null
    // value returns false here and then fails in requireNonNull.
    if (this.primaryText.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "primaryText");
    return new ImmutableCircleImageListItemElement(this.image, newValue, this.secondaryText, this.onItemSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CircleImageListItemElement#secondaryText() secondaryText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryText (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCircleImageListItemElement withSecondaryText(String value) {
    if (equals(this.secondaryText, value)) return this;
    return new ImmutableCircleImageListItemElement(this.image, this.primaryText, value, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CircleImageListItemElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCircleImageListItemElement withOnItemSelected(Method... elements) {
    // Null elements throw NullPointerException. The fresh list from createSafeList is wrapped
    // without a second copy, since nothing else holds it.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableCircleImageListItemElement(this.image, this.primaryText, this.secondaryText, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CircleImageListItemElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCircleImageListItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Reference check only: passing the list returned by onItemSelected() gives back this, while
    // an equal but distinct list still builds a copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableCircleImageListItemElement(this.image, this.primaryText, this.secondaryText, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCircleImageListItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCircleImageListItemElement
        && equalTo((ImmutableCircleImageListItemElement) another);
  }

  private boolean equalTo(ImmutableCircleImageListItemElement another) {
    // image and secondaryText are compared null-safely; primaryText and onItemSelected are never
    // null, so they are compared directly.
    return equals(image, another.image)
        && primaryText.equals(another.primaryText)
        && equals(secondaryText, another.secondaryText)
        && onItemSelected.equals(another.onItemSelected);
  }

  /**
   * Computes a hash code from attributes: {@code image}, {@code primaryText}, {@code secondaryText}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Multiply-by-33 style hash seeded with 5381, since h += (h << 5) + x equals h * 33 + x. With
    // one attribute of hash 0 the result is 5381 * 33 = 177573. Overflow wraps silently.
    int h = 5381;
    // A null image contributes 0, so null and an attribute whose hashCode is 0 collide.
    h += (h << 5) + hashCode(image);
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + hashCode(secondaryText);
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code CircleImageListItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CircleImageListItemElement{"
        + "image=" + image
        + ", primaryText=" + primaryText
        + ", secondaryText=" + secondaryText
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * Jackson entry point: builds an instance from the values collected in a {@link Json} holder.
   * @param json The deserialized holder
   * @return An immutable CircleImageListItemElement instance
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableCircleImageListItemElement fromJson(Json json) {
    ImmutableCircleImageListItemElement.Builder builder = ImmutableCircleImageListItemElement.builder();
    // JSON null or absent fields are skipped so that the builder's own defaults apply; a missing
    // primaryText then fails in build() with IllegalStateException.
    if (json.image != null) {
      builder.image(json.image);
    }
    if (json.primaryText != null) {
      builder.primaryText(json.primaryText);
    }
    if (json.secondaryText != null) {
      builder.secondaryText(json.secondaryText);
    }
    // An explicit JSON null sets the list to null, so it is guarded; an absent field keeps the
    // empty default.
    if (json.onItemSelected != null) {
      builder.addAllOnItemSelected(json.onItemSelected);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link CircleImageListItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CircleImageListItemElement instance
   */
  public static ImmutableCircleImageListItemElement copyOf(CircleImageListItemElement instance) {
    // No copy is needed because instances of this class cannot change.
    if (instance instanceof ImmutableCircleImageListItemElement) {
      return (ImmutableCircleImageListItemElement) instance;
    }
    return ImmutableCircleImageListItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCircleImageListItemElement ImmutableCircleImageListItemElement}.
   * <pre>
   * ImmutableCircleImageListItemElement.builder()
   *    .image(String | null) // nullable {@link CircleImageListItemElement#image() image}
   *    .primaryText(String) // required {@link CircleImageListItemElement#primaryText() primaryText}
   *    .secondaryText(String | null) // nullable {@link CircleImageListItemElement#secondaryText() secondaryText}
   *    .addOnItemSelected|addAllOnItemSelected(Method) // {@link CircleImageListItemElement#onItemSelected() onItemSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableCircleImageListItemElement builder
   */
  public static ImmutableCircleImageListItemElement.Builder builder() {
    return new ImmutableCircleImageListItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCircleImageListItemElement ImmutableCircleImageListItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Bit mask for the one required attribute. initBits starts with it set and build() demands
     * that it be cleared.
     */
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private long initBits = 0x1L;

    private String image;
    private String primaryText;
    private String secondaryText;
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ImageListItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ImageListItemElement instance) {
      Objects.requireNonNull(instance, "instance");
      // List elements are appended to anything already added, not replaced, so calling from twice
      // duplicates them.
      addAllOnItemSelected(instance.onItemSelected());
      String imageValue = instance.image();
      if (imageValue != null) {
        image(imageValue);
      }
      // Unlike the optional fields, primaryText is copied unconditionally; a null value from the
      // instance throws NullPointerException.
      primaryText(instance.primaryText());
      String secondaryTextValue = instance.secondaryText();
      if (secondaryTextValue != null) {
        secondaryText(secondaryTextValue);
      }
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code CircleImageListItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(CircleImageListItemElement instance) {
      Objects.requireNonNull(instance, "instance");
      // Upcasts to Object so that the private overload is chosen instead of recursing into this
      // method.
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // A value that is not an ImageListItemElement leaves the builder untouched.
      if (object instanceof ImageListItemElement) {
        ImageListItemElement instance = (ImageListItemElement) object;
        addAllOnItemSelected(instance.onItemSelected());
        String imageValue = instance.image();
        if (imageValue != null) {
          image(imageValue);
        }
        primaryText(instance.primaryText());
        String secondaryTextValue = instance.secondaryText();
        if (secondaryTextValue != null) {
          secondaryText(secondaryTextValue);
        }
      }
    }

    /**
     * Initializes the value for the {@link CircleImageListItemElement#image() image} attribute.
     * @param image The value for image (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = image;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleImageListItemElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      this.primaryText = Objects.requireNonNull(primaryText, "primaryText");
      // Clears the required bit; setting primaryText again keeps it cleared.
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link CircleImageListItemElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }

    /**
     * Adds one element to {@link CircleImageListItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link CircleImageListItemElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link CircleImageListItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Replaces rather than appends, so Jackson setting the property yields exactly the JSON
      // list.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link CircleImageListItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      // A null iterable throws NullPointerException from the loop, as does any null element.
      // Elements before the null one remain added.
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableCircleImageListItemElement ImmutableCircleImageListItemElement}.
     * @return An immutable instance of CircleImageListItemElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCircleImageListItemElement build() {
      // Any remaining set bit means a required attribute was never given.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // safe=true copies the builder's list, so adding to this builder after build() cannot change
      // the built instance.
      return new ImmutableCircleImageListItemElement(image, primaryText, secondaryText, createUnmodifiableList(true, onItemSelected));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      // Lists only the missing names, for example "... not set [primaryText]".
      return "Cannot build CircleImageListItemElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Holder that Jackson fills through its setters; {@link #fromJson(Json)} turns it into an immutable instance.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends CircleImageListItemElement {
    /**
     * Fields stay null until Jackson calls a setter, which lets fromJson tell absent from present.
     */
    String image;
    String primaryText;
    String secondaryText;
    /**
     * Defaults to empty so an absent property adds nothing; an explicit JSON null replaces it with
     * null.
     */
    List<Method> onItemSelected = Collections.emptyList();

    @JsonProperty("image")
    public void setImage(String image) {
      this.image = image;
    }

    @JsonProperty("primaryText")
    public void setPrimaryText(String primaryText) {
      this.primaryText = primaryText;
    }

    @JsonProperty("secondaryText")
    public void setSecondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
    }

    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
    }

    @Override
    public String image() {
      // Accessors exist only to satisfy the abstract type; the holder is read through its fields
      // by fromJson.
      throw new UnsupportedOperationException();
    }

    @Override
    public String primaryText() {
      throw new UnsupportedOperationException();
    }

    @Override
    public String secondaryText() {
      throw new UnsupportedOperationException();
    }

    @Override
    public List<Method> onItemSelected() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Wraps a list as an unmodifiable list.
   * @param <T> type of list elements
   * @param safe whether to copy the list before wrapping it
   * @param list the list to wrap
   * @return an empty, singleton or unmodifiable list with the same elements
   */
  private static <T> List<T> createUnmodifiableList(boolean safe, List<T> list) {
    // Size 0 and size 1 return shared or singleton immutable lists, so no mutable list is retained
    // for them.
    switch(list.size()) {
      case 0:
        return Collections.emptyList();
      case 1:
        return Collections.singletonList(list.get(0));
      default:
        if (safe) {
          // Defensive copy for callers that keep using the source list, such as the builder.
          return Collections.unmodifiableList(new ArrayList<T>(list));
        }
        // Without a copy the caller must not keep the list; it is trimmed so that spare capacity
        // is not held for the object's lifetime.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>)list).trimToSize();
        }
        return Collections.unmodifiableList(list);
    }
  }

  /**
   * Copies the elements of an iterable into a new list.
   * @param <T> type of list elements
   * @param iterable the source elements
   * @param checkNulls whether a {@code null} element throws
   * @param skipNulls whether {@code null} elements are left out
   * @return a list with the copied elements
   * @throws NullPointerException if {@code checkNulls} is set and a {@code null} element is not skipped
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    // An empty Collection returns the shared empty list without iterating; other Iterables are
    // always walked.
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
    }
    ArrayList<T> list = new ArrayList<T>();
    for (T element : iterable) {
      // skipNulls is checked first, so with both flags set nulls are dropped rather than thrown.
      if (skipNulls && element == null) {
        continue;
      }
      if (checkNulls) {
        Objects.requireNonNull(element, "element");
      }
      list.add(element);
    }
    return list;
  }

}
