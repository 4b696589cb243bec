package MelviVo.v1_0;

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
 * Immutable value for MediaOptionElement. description and altText are never null once built, and
 * onOptionSelected is always an unmodifiable list with no null elements. Instances are compared by
 * value, not identity.
 */
@SuppressWarnings({"all"})
public final class ImmutableMediaOptionElement extends MediaOptionElement {
  private final String description;
  private final String altText;
  private final List<Method> onOptionSelected;

  // The builder path is used by build(). Required fields were already null-checked in the builder
  // setters, so only the list needs handling here.
  private ImmutableMediaOptionElement(ImmutableMediaOptionElement.Builder builder) {
    this.description = builder.description;
    this.altText = builder.altText;
    // Falls back to the default from the abstract type when the builder did not set the list
    this.onOptionSelected = builder.onOptionSelectedIsSet()
        ? createUnmodifiableList(true, builder.onOptionSelected)
        : createUnmodifiableList(false, createSafeList(super.onOptionSelected(), true, false));
  }

  // Copy path for the with* methods. It trusts its arguments as they are, so callers must pass
  // non-null strings and an already unmodifiable list.
  private ImmutableMediaOptionElement(
      String description,
      String altText,
      List<Method> onOptionSelected) {
    this.description = description;
    this.altText = altText;
    this.onOptionSelected = onOptionSelected;
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @JsonProperty("description")
  @Override
  public String description() {
    return description;
  }

  /**
   * @return The value of the {@code altText} attribute
   */
  @JsonProperty("altText")
  @Override
  public String altText() {
    return altText;
  }

  /**
   * @return The value of the {@code onOptionSelected} attribute
   */
  @JsonProperty("onOptionSelected")
  @Override
  public List<Method> onOptionSelected() {
    return onOptionSelected;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMediaOptionElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMediaOptionElement
        && equalTo((ImmutableMediaOptionElement) another);
  }

  // Plain equals is enough here because every instance reaching this point has non-null
  // description, altText and onOptionSelected.
  private boolean equalTo(ImmutableMediaOptionElement another) {
    return description.equals(another.description)
        && altText.equals(another.altText)
        && onOptionSelected.equals(another.onOptionSelected);
  }

  /**
   * Computes a hash code from attributes: {@code description}, {@code altText}, {@code onOptionSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the djb2-style seed 5381 with h += h*32 + field, which is h*33 + field. Field order
    // matters: swapping description and altText changes the hash. int overflow simply wraps.
    int h = 5381;
    h += (h << 5) + description.hashCode();
    h += (h << 5) + altText.hashCode();
    h += (h << 5) + onOptionSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MediaOptionElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MediaOptionElement{"
        + "description=" + description
        + ", altText=" + altText
        + ", onOptionSelected=" + onOptionSelected
        + "}";
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaOptionElement#description() description} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaOptionElement withDescription(String value) {
    // Comparing before the null check means withDescription(null) fails in requireNonNull, not in
    // equals, because this.description is never null.
    if (this.description.equals(value)) return this;
    String newValue = requireNonNull(value, "description");
    return new ImmutableMediaOptionElement(newValue, this.altText, this.onOptionSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaOptionElement#altText() altText} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for altText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaOptionElement withAltText(String value) {
    if (this.altText.equals(value)) return this;
    String newValue = requireNonNull(value, "altText");
    return new ImmutableMediaOptionElement(this.description, newValue, this.onOptionSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaOptionElement#onOptionSelected() onOptionSelected}.
   * A tweak is applied to the immutable list setter method to allow a direct replacement of the list. 
   * If the same list instance is passed as parameter, the method returns this same instance.
   * This instance is read-only and unmodifiable.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaOptionElement withOnOptionSelected(Iterable<? extends Method> elements) {
    // Only a reference check is made. An equal but distinct list still produces a new copy.
    if (this.onOptionSelected == elements) return this;
    // The list is copied first and null elements are rejected, so later changes to the caller's
    // iterable do not reach this instance.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMediaOptionElement(this.description, this.altText, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaOptionElement#onOptionSelected() onOptionSelected}.
   * The array is used to create immutable list instance,
   * a defensive copy of this list will be created, so further changes in array will be lost.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaOptionElement withOnOptionSelected(Method... elements) {
    // Arrays.asList only wraps the array. createSafeList then copies it, which is why later array
    // writes are lost.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMediaOptionElement(this.description, this.altText, newValue);
  }

  /**
   * Creates an immutable copy of a {@link MediaOptionElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MediaOptionElement instance
   */
  public static ImmutableMediaOptionElement copyOf(MediaOptionElement instance) {
    // Returning the same instance is fine because instances cannot be changed after construction.
    if (instance instanceof ImmutableMediaOptionElement) {
      return (ImmutableMediaOptionElement) instance;
    }
    return ImmutableMediaOptionElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMediaOptionElement ImmutableMediaOptionElement}.
   * <pre>
   * ImmutableMediaOptionElement.builder()
   *    .description(String) // required {@link MediaOptionElement#description() description}
   *    .altText(String) // required {@link MediaOptionElement#altText() altText}
   *    .addOnOptionSelected|addAllOnOptionSelected(CoreInterface.v1_0.Method) // {@link MediaOptionElement#onOptionSelected() onOptionSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableMediaOptionElement builder
   */
  public static ImmutableMediaOptionElement.Builder builder() {
    return new ImmutableMediaOptionElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMediaOptionElement ImmutableMediaOptionElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each bit marks a required attribute that has not been set yet. 0x3 means both are missing,
     * and each setter clears its own bit.
     */
    private static final long INIT_BIT_DESCRIPTION = 0x1L;
    private static final long INIT_BIT_ALT_TEXT = 0x2L;
    private long initBits = 0x3L;

    private String description;
    private String altText;
    private List<Method> onOptionSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MediaOptionElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaOptionElement.Builder from(MediaOptionElement instance) {
      requireNonNull(instance, "instance");
      description(instance.description());
      altText(instance.altText());
      // Appends to the builder's existing list, so calling from() twice doubles the elements.
      addAllOnOptionSelected(instance.onOptionSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link MediaOptionElement#description() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("description")
    public final ImmutableMediaOptionElement.Builder description(String description) {
      this.description = requireNonNull(description, "description");
      // Setting the same attribute again just overwrites the value; the bit stays cleared.
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link MediaOptionElement#altText() altText} attribute.
     * @param altText The value for altText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("altText")
    public final ImmutableMediaOptionElement.Builder altText(String altText) {
      this.altText = requireNonNull(altText, "altText");
      initBits &= ~INIT_BIT_ALT_TEXT;
      return this;
    }

    /**
     * Adds one element to {@link MediaOptionElement#onOptionSelected() onOptionSelected} list.
     * @param element A onOptionSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaOptionElement.Builder addOnOptionSelected(Method element) {
      this.onOptionSelected.add(requireNonNull(element, "onOptionSelected element"));
      // optBits records that the list was touched, even if it is left empty, so the constructor
      // uses the builder list instead of the abstract default.
      optBits |= OPT_BIT_ON_OPTION_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link MediaOptionElement#onOptionSelected() onOptionSelected} list.
     * @param elements An array of onOptionSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaOptionElement.Builder addOnOptionSelected(Method... elements) {
      for (Method element : elements) {
        this.onOptionSelected.add(requireNonNull(element, "onOptionSelected element"));
      }
      optBits |= OPT_BIT_ON_OPTION_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaOptionElement#onOptionSelected() onOptionSelected} list.
     * @param elements An iterable of onOptionSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onOptionSelected")
    public final ImmutableMediaOptionElement.Builder onOptionSelected(Iterable<? extends Method> elements) {
      // Clearing and then adding still marks the list as set, so an explicit empty list overrides
      // the default.
      this.onOptionSelected.clear();
      return addAllOnOptionSelected(elements);
    }

    /**
     * Adds elements to {@link MediaOptionElement#onOptionSelected() onOptionSelected} list.
     * @param elements An iterable of onOptionSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaOptionElement.Builder addAllOnOptionSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onOptionSelected.add(requireNonNull(element, "onOptionSelected element"));
      }
      optBits |= OPT_BIT_ON_OPTION_SELECTED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMediaOptionElement ImmutableMediaOptionElement}.
     * @return An immutable instance of MediaOptionElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMediaOptionElement build() {
      // Any leftover bit means a required attribute is missing. For example, initBits == 0x2
      // reports [altText].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMediaOptionElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_DESCRIPTION) != 0) attributes.add("description");
      if ((initBits & INIT_BIT_ALT_TEXT) != 0) attributes.add("altText");
      return "Cannot build MediaOptionElement, some of required attributes are not set " + attributes;
    }

    private long optBits;

    private static final long OPT_BIT_ON_OPTION_SELECTED = 0x1L;

    /**
     * Distinguishes an empty list supplied on purpose from a list that was never supplied.
     */
    private boolean onOptionSelectedIsSet() {
      return (optBits & OPT_BIT_ON_OPTION_SELECTED) != 0;
    }
  }

  // Mutable holder that Jackson fills through the setters. Its accessors throw because it only
  // feeds fromJson.
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends MediaOptionElement {
    String description;
    String altText;
    List<Method> onOptionSelected = Collections.emptyList();
    boolean onOptionSelectedIsSet;

    @JsonProperty("description")
    public void setDescription(String description) {
      this.description = description;
    }

    @JsonProperty("altText")
    public void setAltText(String altText) {
      this.altText = altText;
    }

    @JsonProperty("onOptionSelected")
    public void setOnOptionSelected(List<Method> onOptionSelected) {
      // This flag lets an explicit JSON "onOptionSelected": [] differ from an absent key, which
      // falls back to the default.
      this.onOptionSelectedIsSet = onOptionSelected != null;
      this.onOptionSelected = onOptionSelected;
    }

    @Override
    public String description() { throw new UnsupportedOperationException(); }
    @Override
    public String altText() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onOptionSelected() { throw new UnsupportedOperationException(); }
  }

  // Null JSON strings are skipped rather than passed on, so a missing description or altText
  // surfaces as an IllegalStateException from build(), not an NPE.
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMediaOptionElement fromJson(Json json) {
    ImmutableMediaOptionElement.Builder builder = ImmutableMediaOptionElement.builder();
    if (json.description != null) {
      builder.description(json.description);
    }
    if (json.altText != null) {
      builder.altText(json.altText);
    }
    if (json.onOptionSelectedIsSet) {
      builder.onOptionSelected(json.onOptionSelected);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  /**
   * Utility function to copy an iterable into a new list.
   * Elements are traversed only once. An empty collection yields an immutable empty list.
   * @param checkNulls if elements should be checked for null values
   * @param skipNulls if null elements should be left out
   * @param iterable input iterable, could not be null
   * @return new list instance
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    // An empty Collection returns the shared immutable empty list without iterating.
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
      // With checkNulls, the first null element throws a NullPointerException and the partial copy
      // is discarded.
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Utility function to create an immutable and ordered list out of input.
   * Resulted list will be unmodifiable.
   * @param clone if the list should be copied instead of wrapped
   * @param list list to be copied
   * @return new list instance
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    // Sizes 0 and 1 map to compact immutable JDK lists. Larger lists are wrapped, after being
    // copied when clone is true.
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // When clone is false the caller hands over ownership of the list. It is wrapped, not
        // copied, so it must not be kept or changed afterwards.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
