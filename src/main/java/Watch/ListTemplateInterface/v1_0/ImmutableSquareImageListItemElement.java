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

/**
 * Immutable value for a square image list item. primaryText is never null in any instance; image
 * and secondaryText may be null; onItemSelected is never null and is wrapped unmodifiable when it
 * has two or more elements.
 */
public final class ImmutableSquareImageListItemElement extends SquareImageListItemElement {
  private final String image;
  private final String primaryText;
  private final String secondaryText;
  private final List<Method> onItemSelected;

  /**
   * Callers pass already-checked values: primaryText non-null and the list already wrapped. The
   * constructor neither checks nor copies.
   */
  private ImmutableSquareImageListItemElement(
      String image,
      String primaryText,
      String secondaryText,
      List<Method> onItemSelected) {
    this.image = image;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.onItemSelected = onItemSelected;
  }

  @JsonProperty("image")
  @Override
  public String image() {
    return image;
  }

  @JsonProperty("primaryText")
  @Override
  public String primaryText() {
    return primaryText;
  }

  @JsonProperty("secondaryText")
  @Override
  public String secondaryText() {
    return secondaryText;
  }

  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  public final ImmutableSquareImageListItemElement withImage(String image) {
    // Null-aware compare, since image may be null. An equal value returns this instance rather
    // than a copy.
    if (equals(this.image, image)) return this;
    return new ImmutableSquareImageListItemElement(image, this.primaryText, this.secondaryText, this.onItemSelected);
  }

  public final ImmutableSquareImageListItemElement withPrimaryText(String primaryText) {
    // primaryText is never null here, so equals can be called on it directly. Passing null
    // therefore falls through to requireNonNull and throws NullPointerException.
    if (this.primaryText.equals(primaryText)) return this;
    String newValue = requireNonNull(primaryText, "primaryText");
    return new ImmutableSquareImageListItemElement(this.image, newValue, this.secondaryText, this.onItemSelected);
  }

  public final ImmutableSquareImageListItemElement withSecondaryText(String secondaryText) {
    // secondaryText is nullable, so it uses the null-tolerant static equals.
    if (equals(this.secondaryText, secondaryText)) return this;
    return new ImmutableSquareImageListItemElement(this.image, this.primaryText, secondaryText, this.onItemSelected);
  }

  public final ImmutableSquareImageListItemElement withOnItemSelected(Method... elements) {
    // No identity shortcut in this overload, so every call builds a new instance. A null element
    // throws NullPointerException. No clone is needed because createSafeList already returned a
    // fresh list.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSquareImageListItemElement(this.image, this.primaryText, this.secondaryText, newValue);
  }

  public final ImmutableSquareImageListItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only an identity match short-circuits. An equal but distinct list still produces a new
    // instance.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSquareImageListItemElement(this.image, this.primaryText, this.secondaryText, newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSquareImageListItemElement
        && equalTo((ImmutableSquareImageListItemElement) another);
  }

  private boolean equalTo(ImmutableSquareImageListItemElement another) {
    // Nullable fields use the static null-tolerant equals; primaryText and onItemSelected are
    // never null, so they call equals directly.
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
    // Each step multiplies the running hash by 33 (h + h<<5) before adding the next field, so
    // field order changes the result. Overflow simply wraps. A null image or secondaryText
    // contributes 0.
    int h = 172192;
    h += 5381 + hashCode(image);
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + hashCode(secondaryText);
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code SquareImageListItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SquareImageListItemElement{"
        + "image=" + image
        + ", primaryText=" + primaryText
        + ", secondaryText=" + secondaryText
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * @deprecated Do not use this method directly. Should only be used by Jackson for deserialization.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSquareImageListItemElement fromJson(Json json) {
    // Null JSON fields are skipped, so absent optional values stay null. A missing primaryText
    // makes build throw IllegalStateException.
    Builder builder = ImmutableSquareImageListItemElement.builder();
    if (json.image != null) {
      builder.image(json.image);
    }
    if (json.primaryText != null) {
      builder.primaryText(json.primaryText);
    }
    if (json.secondaryText != null) {
      builder.secondaryText(json.secondaryText);
    }
    if (json.onItemSelected != null) {
      // The null check matters because Jackson can set the list to null for an explicit JSON null.
      // A null element inside the list throws NullPointerException.
      builder.addAllOnItemSelected(json.onItemSelected);
    }
    return builder.build();
  }

  /**
   * Copies the iterable into a new list. When checkNulls is set, the first null throws; when
   * skipNulls is set, nulls are dropped instead. A Collection reported as empty returns the shared
   * empty list without iterating.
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
   * Zero and one element use the compact immutable lists. With clone false the given list is
   * wrapped in place, so the caller must not keep or mutate it. With clone true a copy is taken,
   * which the builder needs because it keeps its own list.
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

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }

  /**
   * Creates an immutable copy of a {@link SquareImageListItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SquareImageListItemElement instance
   */
  public static ImmutableSquareImageListItemElement copyOf(SquareImageListItemElement instance) {
    // Already-immutable instances are returned as is, with no copy.
    if (instance instanceof ImmutableSquareImageListItemElement) {
      return (ImmutableSquareImageListItemElement) instance;
    }
    return ImmutableSquareImageListItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSquareImageListItemElement ImmutableSquareImageListItemElement}.
   * <pre>
   * ImmutableSquareImageListItemElement.builder()
   *    .image(String) // optional {@link SquareImageListItemElement#image() image}
   *    .primaryText(String) // required {@link SquareImageListItemElement#primaryText() primaryText}
   *    .secondaryText(String) // optional {@link SquareImageListItemElement#secondaryText() secondaryText}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link SquareImageListItemElement#onItemSelected() onItemSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableSquareImageListItemElement builder
   */
  public static ImmutableSquareImageListItemElement.Builder builder() {
    return new ImmutableSquareImageListItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSquareImageListItemElement ImmutableSquareImageListItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    /**
     * One bit per required attribute. The bit starts set and is cleared when primaryText is
     * assigned, so build can tell what is still missing.
     */
    private long initBits = 0x1L;

    private String image;
    private String primaryText;
    private String secondaryText;
    /**
     * Mutable working list. build copies it, so the builder can be reused without affecting built
     * instances.
     */
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SquareImageListItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SquareImageListItemElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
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
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // Both public overloads route through here. Copying from a SquareImageListItemElement also
      // works through this branch, which implies it is an ImageListItemElement. List elements are
      // appended, not replaced.
      if (object instanceof ImageListItemElement) {
        ImageListItemElement instance = (ImageListItemElement) object;
        addAllOnItemSelected(instance.onItemSelected());
        String imageValue = instance.image();
        // Null optional values are skipped, so they do not overwrite values already set in this
        // builder.
        if (imageValue != null) {
          image(imageValue);
        }
        // Throws NullPointerException if the source's primaryText is null.
        primaryText(instance.primaryText());
        String secondaryTextValue = instance.secondaryText();
        if (secondaryTextValue != null) {
          secondaryText(secondaryTextValue);
        }
      }
    }

    /**
     * Initializes the value for the {@link SquareImageListItemElement#image() image} attribute.
     * @param image The value for image (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = image;
      return this;
    }

    /**
     * Initializes the value for the {@link SquareImageListItemElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      this.primaryText = requireNonNull(primaryText, "primaryText");
      // Clears the required bit. Calling it again just overwrites the value.
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link SquareImageListItemElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }

    /**
     * Adds one element to {@link SquareImageListItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link SquareImageListItemElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link SquareImageListItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clears first, so this replaces the list. The add methods append instead.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link SquareImageListItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableSquareImageListItemElement ImmutableSquareImageListItemElement}.
     * @return An immutable instance of SquareImageListItemElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSquareImageListItemElement build() {
      // Any bit still set means a required attribute was never given.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSquareImageListItemElement(
          image,
          primaryText,
          secondaryText,
          createUnmodifiableList(true, onItemSelected));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      return "Cannot build SquareImageListItemElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * JSON representation for {@link ImmutableSquareImageListItemElement} that can be used with 
   * a Jackson deserializer.
   * @deprecated For use from JSON deserialization only.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends SquareImageListItemElement {
    String image;
    String primaryText;
    String secondaryText;
    /**
     * Defaults to empty when the JSON omits the key; it is only null when the JSON sets it null
     * explicitly.
     */
    List<Method> onItemSelected = Collections.emptyList();

    /**
     * Accessors throw because this holder only carries parsed fields into fromJson; it is never
     * used as a value.
     */
    @Override public String image() { throw new UnsupportedOperationException(); }
    @Override public String primaryText() { throw new UnsupportedOperationException(); }
    @Override public String secondaryText() { throw new UnsupportedOperationException(); }
    @Override public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }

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
  }
}
