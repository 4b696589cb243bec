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
 * Immutable value form of VisualItemElement. image and primaryText are never null, label and
 * secondaryText may be null, and onItemSelected is always an unmodifiable list.
 */
public final class ImmutableVisualItemElement extends VisualItemElement {
  private final String image;
  private final String label;
  private final String primaryText;
  private final String secondaryText;
  private final List<Method> onItemSelected;

  /**
   * Has no builder-based constructor. Build passes an already cloned list, and the with-methods
   * pass lists built fresh.
   */
  private ImmutableVisualItemElement(
      String image,
      String label,
      String primaryText,
      String secondaryText,
      List<Method> onItemSelected) {
    this.image = image;
    this.label = label;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.onItemSelected = onItemSelected;
  }

  /**
   * image at the leading edge of the visual item element
   * &lt;p&gt;&lt;b&gt;Required&lt;/b&gt;
   */
  @JsonProperty("image")
  @Override
  public String image() {
    return image;
  }

  /**
   * optional label to the right of the image provides context for the visual item element
   */
  @JsonProperty("label")
  @Override
  public String label() {
    return label;
  }

  /**
   * primary text to be rendered in the body of the visual item element
   * &lt;p&gt;&lt;b&gt;Required&lt;/b&gt;
   */
  @JsonProperty("primaryText")
  @Override
  public String primaryText() {
    return primaryText;
  }

  /**
   * secondary text to be rendered underneath the primary text of the visual item element
   */
  @JsonProperty("secondaryText")
  @Override
  public String secondaryText() {
    return secondaryText;
  }

  /**
   * methods that will be invoked when the visual item element is selected
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VisualItemElement#image() image} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableVisualItemElement withImage(String value) {
    // image is never null, so equals is safe. A null value fails the check and then throws in
    // requireNonNull.
    if (this.image.equals(value)) return this;
    String newValue = requireNonNull(value, "image");
    return new ImmutableVisualItemElement(
        newValue,
        this.label,
        this.primaryText,
        this.secondaryText,
        this.onItemSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link VisualItemElement#label() label} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for label
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualItemElement withLabel(String value) {
    // label is optional, so the null-tolerant equals is used and null is accepted as a way to
    // clear it.
    if (equals(this.label, value)) return this;
    return new ImmutableVisualItemElement(
        this.image,
        value,
        this.primaryText,
        this.secondaryText,
        this.onItemSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VisualItemElement#primaryText() primaryText} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryText
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableVisualItemElement withPrimaryText(String value) {
    if (this.primaryText.equals(value)) return this;
    String newValue = requireNonNull(value, "primaryText");
    return new ImmutableVisualItemElement(
        this.image,
        this.label,
        newValue,
        this.secondaryText,
        this.onItemSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link VisualItemElement#secondaryText() secondaryText} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for secondaryText
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualItemElement withSecondaryText(String value) {
    // Like label, null is allowed and clears secondaryText.
    if (equals(this.secondaryText, value)) return this;
    return new ImmutableVisualItemElement(
        this.image,
        this.label,
        this.primaryText,
        value,
        this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VisualItemElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualItemElement withOnItemSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVisualItemElement(
        this.image,
        this.label,
        this.primaryText,
        this.secondaryText,
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VisualItemElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Reference identity only. An equal list held elsewhere still produces a copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVisualItemElement(
        this.image,
        this.label,
        this.primaryText,
        this.secondaryText,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableVisualItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVisualItemElement
        && equalTo((ImmutableVisualItemElement) another);
  }

  private boolean equalTo(ImmutableVisualItemElement another) {
    // Required fields use a direct equals, and the optional ones go through the null-tolerant
    // helper.
    return image.equals(another.image)
        && equals(label, another.label)
        && primaryText.equals(another.primaryText)
        && equals(secondaryText, another.secondaryText)
        && onItemSelected.equals(another.onItemSelected);
  }

  /**
   * Two nulls count as equal. This static overload is chosen by arity and does not conflict with
   * equals(Object).
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code image}, {@code label}, {@code primaryText}, {@code secondaryText}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same h*33 + field hash scheme as the other values. A null optional field contributes 0
    // through hashCode(Object).
    int h = 5381;
    h += (h << 5) + image.hashCode();
    h += (h << 5) + hashCode(label);
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + hashCode(secondaryText);
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  private static int hashCode(Object a) {
    return a == null ? 0 : a.hashCode();
  }

  /**
   * Prints the immutable value {@code VisualItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VisualItemElement{"
        + "image=" + image
        + ", label=" + label
        + ", primaryText=" + primaryText
        + ", secondaryText=" + secondaryText
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * Absent optional strings stay null. Missing required strings make build throw
   * IllegalStateException naming them.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableVisualItemElement fromJson(Json json) {
    ImmutableVisualItemElement.Builder builder = ImmutableVisualItemElement.builder();
    if (json.image != null) {
      builder.image(json.image);
    }
    if (json.label != null) {
      builder.label(json.label);
    }
    if (json.primaryText != null) {
      builder.primaryText(json.primaryText);
    }
    if (json.secondaryText != null) {
      builder.secondaryText(json.secondaryText);
    }
    if (json.onItemSelected != null) {
      builder.addAllOnItemSelected(json.onItemSelected);
    }
    return builder.build();
  }

  /**
   * Creates a builder for {@link ImmutableVisualItemElement ImmutableVisualItemElement}.
   * @return A new ImmutableVisualItemElement builder
   */
  public static ImmutableVisualItemElement.Builder builder() {
    return new ImmutableVisualItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableVisualItemElement ImmutableVisualItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_IMAGE = 0x1L;
    private static final long INIT_BIT_PRIMARY_TEXT = 0x2L;
    /**
     * 0x3 combines INIT_BIT_IMAGE (0x1) and INIT_BIT_PRIMARY_TEXT (0x2), so both required
     * attributes start out unset.
     */
    private long initBits = 0x3L;

    private String image;
    private String label;
    private String primaryText;
    private String secondaryText;
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code VisualItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(VisualItemElement instance) {
      // Optional values are copied only when present, so a null in the source keeps any value
      // already in this builder.
      requireNonNull(instance, "instance");
      image(instance.image());
      String labelValue = instance.label();
      if (labelValue != null) {
        label(labelValue);
      }
      primaryText(instance.primaryText());
      String secondaryTextValue = instance.secondaryText();
      if (secondaryTextValue != null) {
        secondaryText(secondaryTextValue);
      }
      addAllOnItemSelected(instance.onItemSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link VisualItemElement#image() image} attribute.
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
     * Initializes the optional value {@link VisualItemElement#label() label} to label.
     * @param label The value for label
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      // Not validated. Null means absent.
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link VisualItemElement#primaryText() primaryText} attribute.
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
     * Initializes the optional value {@link VisualItemElement#secondaryText() secondaryText} to secondaryText.
     * @param secondaryText The value for secondaryText
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }

    /**
     * Adds one element to {@link VisualItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link VisualItemElement#onItemSelected() onItemSelected} list.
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
     * Sets or replaces all elements for {@link VisualItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link VisualItemElement#onItemSelected() onItemSelected} list.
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
     * Builds a new {@link ImmutableVisualItemElement ImmutableVisualItemElement}.
     * @return An immutable instance of VisualItemElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableVisualItemElement build() {
      // For example, initBits == 0x2 means primaryText is missing, and the message lists just
      // "primaryText".
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableVisualItemElement(
          image,
          label,
          primaryText,
          secondaryText,
          createUnmodifiableList(true, onItemSelected));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_IMAGE) != 0) attributes.add("image");
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      return "Cannot build VisualItemElement, some of required attributes are not set " + attributes;
    }
  }

  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends VisualItemElement {
    String image;
    String label;
    String primaryText;
    String secondaryText;
    List<Method> onItemSelected = Collections.emptyList();

    /**
     * image at the leading edge of the visual item element
     * <p><b>Required</b>
     */
    @JsonProperty("image")
    public void setImage(String image) {
      this.image = image;
    }

    /**
     * optional label to the right of the image provides context for the visual item element
     */
    @JsonProperty("label")
    public void setLabel(String label) {
      this.label = label;
    }

    /**
     * primary text to be rendered in the body of the visual item element
     * <p><b>Required</b>
     */
    @JsonProperty("primaryText")
    public void setPrimaryText(String primaryText) {
      this.primaryText = primaryText;
    }

    /**
     * secondary text to be rendered underneath the primary text of the visual item element
     */
    @JsonProperty("secondaryText")
    public void setSecondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
    }

    /**
     * methods that will be invoked when the visual item element is selected
     */
    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
    }

    @Override
    public String image() { throw new UnsupportedOperationException(); }

    @Override
    public String label() { throw new UnsupportedOperationException(); }

    @Override
    public String primaryText() { throw new UnsupportedOperationException(); }

    @Override
    public String secondaryText() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
  }

  private static <T> T requireNonNull(T obj, String arg) {
    if (obj == null) {
      throw new NullPointerException(String.valueOf(arg));
    }
    return obj;
  }

  /**
   * Copy if a not already immutable list
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch (list.size()) {
      case 0:
        return Collections.emptyList();
      case 1:
        return Collections.singletonList(list.get(0));
      default:
        if (clone) {
          return Collections.unmodifiableList(new ArrayList<T>(list));
        }
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
    }
  }

  /**
   * Generated non-public method to filter invalid list values
   * either throwing or ignoring according to strictness settings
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
}
