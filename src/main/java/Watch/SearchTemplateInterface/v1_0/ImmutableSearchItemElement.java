package Watch.SearchTemplateInterface.v1_0;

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
 * Immutable implementation of {@link SearchItemElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSearchItemElement.builder()}.
 */
public final class ImmutableSearchItemElement extends SearchItemElement {
  private final String text;
  private final List<Method> onItemSelected;

  private ImmutableSearchItemElement(String text, List<Method> onItemSelected) {
    this.text = text;
    this.onItemSelected = onItemSelected;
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
   * @return The value of the {@code onItemSelected} attribute
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchItemElement#text() text} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for text
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSearchItemElement withText(String value) {
    // Objects.equals keeps a null text valid here, and an equal value returns this without
    // allocating.
    if (Objects.equals(this.text, value)) return this;
    return new ImmutableSearchItemElement(value, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SearchItemElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchItemElement withOnItemSelected(Method... elements) {
    // Null elements throw NullPointerException, and an empty array yields the shared empty list.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSearchItemElement(this.text, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SearchItemElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only the same list instance short-circuits; an equal but distinct iterable is still copied.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSearchItemElement(this.text, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSearchItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSearchItemElement
        && equalTo((ImmutableSearchItemElement) another);
  }

  private boolean equalTo(ImmutableSearchItemElement another) {
    // text may be null, so it is compared null-safely, while onItemSelected is never null after
    // construction.
    return Objects.equals(text, another.text)
        && onItemSelected.equals(another.onItemSelected);
  }

  /**
   * Computes a hash code from attributes: {@code text}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The hash starts at 5381 and each step multiplies by 33 and adds the field hash, so h = 33*h
    // + hash and field order changes the result.
    int h = 5381;
    h += (h << 5) + Objects.hashCode(text);
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SearchItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("SearchItemElement{");
    builder.append("text=").append(text);
    builder.append(", ");
    builder.append("onItemSelected=").append(onItemSelected);
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link SearchItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SearchItemElement instance
   */
  public static ImmutableSearchItemElement copyOf(SearchItemElement instance) {
    if (instance instanceof ImmutableSearchItemElement) {
      return (ImmutableSearchItemElement) instance;
    }
    return ImmutableSearchItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSearchItemElement ImmutableSearchItemElement}.
   * @return A new ImmutableSearchItemElement builder
   */
  public static ImmutableSearchItemElement.Builder builder() {
    return new ImmutableSearchItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSearchItemElement ImmutableSearchItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * text has no required bit and may stay null through build().
     */
    private String text;
    /**
     * The builder owns this mutable list; build() copies it, so reusing the builder cannot change
     * built instances.
     */
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SearchItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SearchItemElement instance) {
      // A null text from the source instance leaves the builder's current text unchanged rather
      // than clearing it.
      requireNonNull(instance, "instance");
      String textValue = instance.text();
      if (textValue != null) {
        text(textValue);
      }
      addAllOnItemSelected(instance.onItemSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link SearchItemElement#text() text} attribute.
     * @param text The value for text 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final Builder text(String text) {
      this.text = text;
      return this;
    }

    /**
     * Adds one element to {@link SearchItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link SearchItemElement#onItemSelected() onItemSelected} list.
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
     * Sets or replaces all elements for {@link SearchItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clearing first makes this a replace; addAllOnItemSelected alone would append.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link SearchItemElement#onItemSelected() onItemSelected} list.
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
     * Builds a new {@link ImmutableSearchItemElement ImmutableSearchItemElement}.
     * @return An immutable instance of SearchItemElement
     */
    public ImmutableSearchItemElement build() {
      // clone is true because the builder keeps its own list and may keep adding to it after
      // build().
      return new ImmutableSearchItemElement(text, createUnmodifiableList(true, onItemSelected));
    }
  }

  /**
   * With checkNulls a null element throws; with skipNulls it is dropped first, so skipNulls takes
   * precedence when both are set.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection returns the shared immutable empty list instead of a new ArrayList.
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
   * Lists of size 0 and 1 become compact immutable lists; larger ones are wrapped, copied only
   * when clone is true.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Without cloning, the caller's list is wrapped directly, so the caller must not keep or
        // modify it.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends SearchItemElement {
    String text;
    /**
     * Defaults to empty so an absent JSON property yields no actions rather than null.
     */
    List<Method> onItemSelected = Collections.emptyList();
    @JsonProperty("text")
    public void setText(String text) {
      this.text = text;
    }
    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
    }
    /**
     * Accessors throw because this type only carries parsed values into fromJson and is never used
     * as a value.
     */
    @Override
    public String text() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSearchItemElement fromJson(Json json) {
    ImmutableSearchItemElement.Builder builder = ImmutableSearchItemElement.builder();
    if (json.text != null) {
      builder.text(json.text);
    }
    // An explicit JSON null for onItemSelected is treated like an absent one and gives an empty
    // list.
    if (json.onItemSelected != null) {
      builder.addAllOnItemSelected(json.onItemSelected);
    }
    return builder.build();
  }
}
