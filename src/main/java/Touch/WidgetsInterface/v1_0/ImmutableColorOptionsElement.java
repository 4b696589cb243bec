package Touch.WidgetsInterface.v1_0;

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
import java.util.Map;
import java.util.Objects;

/**
 * Immutable implementation of {@link ColorOptionsElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableColorOptionsElement.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableColorOptionsElement extends ColorOptionsElement {
  private final List<Map<String, String>> colors;
  private final String text;

  private ImmutableColorOptionsElement(List<Map<String, String>> colors, String text) {
    this.colors = colors;
    this.text = text;
  }

  /**
   * @return The value of the {@code colors} attribute
   */
  @JsonProperty("colors")
  @Override
  public List<Map<String, String>> colors() {
    return colors;
  }

  /**
   * @return The value of the {@code text} attribute
   */
  @JsonProperty("text")
  @Override
  public String text() {
    return text;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ColorOptionsElement#colors() colors}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  @SafeVarargs
  public final ImmutableColorOptionsElement withColors(Map<String, String>... elements) {
    // Null elements throw NullPointerException, keeping the rule that colors never holds null.
    List<Map<String, String>> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableColorOptionsElement(newValue, this.text);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ColorOptionsElement#colors() colors}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of colors elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableColorOptionsElement withColors(Iterable<? extends Map<String, String>> elements) {
    // Only reference identity is checked, so an equal but distinct list still produces a new
    // instance holding a fresh copy.
    if (this.colors == elements) return this;
    List<Map<String, String>> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableColorOptionsElement(newValue, this.text);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ColorOptionsElement#text() text} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for text
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableColorOptionsElement withText(String value) {
    // Null is allowed for text, and null to null returns this.
    if (Objects.equals(this.text, value)) return this;
    return new ImmutableColorOptionsElement(this.colors, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableColorOptionsElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableColorOptionsElement
        && equalTo((ImmutableColorOptionsElement) another);
  }

  private boolean equalTo(ImmutableColorOptionsElement another) {
    // colors is never null (builder and with-methods always set a list), so no null check is
    // needed here, unlike text.
    return colors.equals(another.colors)
        && Objects.equals(text, another.text);
  }

  /**
   * Computes a hash code from attributes: {@code colors}, {@code text}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Accumulates h = h * 33 + attributeHash for each attribute in order; the seed and order must
    // stay fixed for hashes to stay stable. Example: with both attribute hashes 0, 5381 becomes
    // 177573, then 5859909.
    int h = 5381;
    h += (h << 5) + colors.hashCode();
    h += (h << 5) + Objects.hashCode(text);
    return h;
  }

  /**
   * Prints the immutable value {@code ColorOptionsElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ColorOptionsElement{"
        + "colors=" + colors
        + ", text=" + text
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ColorOptionsElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ColorOptionsElement instance
   */
  public static ImmutableColorOptionsElement copyOf(ColorOptionsElement instance) {
    // An instance of this class cannot change, so it is returned as is rather than copied.
    if (instance instanceof ImmutableColorOptionsElement) {
      return (ImmutableColorOptionsElement) instance;
    }
    return ImmutableColorOptionsElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableColorOptionsElement ImmutableColorOptionsElement}.
   * <pre>
   * ImmutableColorOptionsElement.builder()
   *    .addColors|addAllColors(Map&amp;lt;String, String&amp;gt;) // {@link ColorOptionsElement#colors() colors} elements
   *    .text(String | null) // nullable {@link ColorOptionsElement#text() text}
   *    .build();
   * </pre>
   * @return A new ImmutableColorOptionsElement builder
   */
  public static ImmutableColorOptionsElement.Builder builder() {
    return new ImmutableColorOptionsElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableColorOptionsElement ImmutableColorOptionsElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private List<Map<String, String>> colors = new ArrayList<Map<String, String>>();
    private String text;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ColorOptionsElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ColorOptionsElement instance) {
      Objects.requireNonNull(instance, "instance");
      // Appends rather than replaces, so calling from on a builder that already has colors yields
      // the concatenation.
      addAllColors(instance.colors());
      String textValue = instance.text();
      // A null text leaves any text already set in the builder in place.
      if (textValue != null) {
        text(textValue);
      }
      return this;
    }

    /**
     * Adds one element to {@link ColorOptionsElement#colors() colors} list.
     * @param element A colors element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addColors(Map<String, String> element) {
      // The map itself is stored by reference; only the list is copied on build, not the maps
      // inside it.
      this.colors.add(Objects.requireNonNull(element, "colors element"));
      return this;
    }

    /**
     * Adds elements to {@link ColorOptionsElement#colors() colors} list.
     * @param elements An array of colors elements
     * @return {@code this} builder for use in a chained invocation
     */
    @SafeVarargs
    public final Builder addColors(Map<String, String>... elements) {
      for (Map<String, String> element : elements) {
        this.colors.add(Objects.requireNonNull(element, "colors element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ColorOptionsElement#colors() colors} list.
     * @param elements An iterable of colors elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("colors")
    public final Builder colors(Iterable<? extends Map<String, String>> elements) {
      // Clearing first gives replace semantics; this is the setter Jackson would call for "colors"
      // on the builder.
      this.colors.clear();
      return addAllColors(elements);
    }

    /**
     * Adds elements to {@link ColorOptionsElement#colors() colors} list.
     * @param elements An iterable of colors elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllColors(Iterable<? extends Map<String, String>> elements) {
      // A null iterable throws NullPointerException, and a null element throws after earlier
      // elements have already been added.
      for (Map<String, String> element : elements) {
        this.colors.add(Objects.requireNonNull(element, "colors element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ColorOptionsElement#text() text} attribute.
     * @param text The value for text (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final Builder text(String text) {
      this.text = text;
      return this;
    }

    /**
     * Builds a new {@link ImmutableColorOptionsElement ImmutableColorOptionsElement}.
     * @return An immutable instance of ColorOptionsElement
     */
    public ImmutableColorOptionsElement build() {
      // The builder can be reused after build(), since the list is copied here.
      return new ImmutableColorOptionsElement(createUnmodifiableList(true, colors), text);
    }
  }

  /**
   * Jackson DTO mapping object for {@code ImmutableColorOptionsElement}; allows direct deserialization
   * of this type using the Jackson marshaling library.
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(
      use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(
      fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends Touch.WidgetsInterface.v1_0.ColorOptionsElement {
    /**
     * Starts empty so a JSON document without "colors" gives an empty list; an explicit JSON null
     * makes it null, which fromJson handles.
     */
    List<Map<String, String>> colors = Collections.emptyList();
    String text;

    public Json() {
    }

    @JsonProperty("colors")
    public void setColors(List<Map<String, String>> elements) {
      this.colors = elements;
    }

    @JsonProperty("text")
    public void setText(String text) {
      this.text = text;
    }

    /**
     * Json only carries values into fromJson; the accessors are never meant to be called, so they
     * throw.
     */
    @Override
    public List<Map<String, String>> colors() { throw new UnsupportedOperationException(); }

    @Override
    public String text() { throw new UnsupportedOperationException(); }
  }

  /**
   * A fake constructor to support de-serialization library such as Jackson.
   * @param json The JSON mapping object
   * @return An immutable instance of ColorOptionsElement
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableColorOptionsElement fromJson(Json json) {
    ImmutableColorOptionsElement.Builder builder = ImmutableColorOptionsElement.builder();
    // A null colors value from JSON is treated as an empty list instead of failing.
    if (json.colors != null) {
      builder.addAllColors(json.colors);
    }
    // A JSON null or missing text leaves text null.
    if (json.text != null) {
      builder.text(json.text);
    }
    return builder.build();
  }

  // Copies the elements into a fresh list, so later changes to the caller's iterable never reach
  // this object. An empty Collection returns the shared empty list without iterating; a
  // non-Collection iterable is always walked. With checkNulls, a null element throws
  // NullPointerException; with skipNulls, nulls are dropped first.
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
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  // With clone false the given list is wrapped directly, so callers must pass a list nobody else
  // holds. The results of createSafeList and the builder copy (clone true) meet that rule. Sizes 0
  // and 1 map to the compact JDK forms.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      // The builder passes clone true because its own list stays mutable and reachable after
      // build(); wrapping it directly would let later add calls change a built instance.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Trimming is only safe because the list is owned here and never grows after wrapping.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
