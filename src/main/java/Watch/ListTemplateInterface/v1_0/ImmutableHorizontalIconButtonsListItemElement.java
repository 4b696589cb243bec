package Watch.ListTemplateInterface.v1_0;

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
 * Horizontal Icon-Buttons list item element
 * <p>
 * Immutable implementation of {@link HorizontalIconButtonsListItemElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableHorizontalIconButtonsListItemElement.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableHorizontalIconButtonsListItemElement
    extends HorizontalIconButtonsListItemElement {
  // Always unmodifiable and never null; it is shared with a caller only through the reference
  // check in withIcons(Iterable).
  private final List<IconButtonElement> icons;

  private ImmutableHorizontalIconButtonsListItemElement(List<IconButtonElement> icons) {
    this.icons = icons;
  }

  /**
   * @return The value of the {@code icons} attribute
   */
  @JsonProperty("icons")
  @Override
  public List<IconButtonElement> icons() {
    return icons;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link HorizontalIconButtonsListItemElement#icons() icons}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHorizontalIconButtonsListItemElement withIcons(IconButtonElement... elements) {
    // Any null element throws NullPointerException. The freshly built list needs no further copy.
    List<IconButtonElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableHorizontalIconButtonsListItemElement(newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link HorizontalIconButtonsListItemElement#icons() icons}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of icons elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHorizontalIconButtonsListItemElement withIcons(Iterable<? extends IconButtonElement> elements) {
    // Returns this only for the identical list object; an equal but distinct list still produces a
    // new instance.
    if (this.icons == elements) return this;
    List<IconButtonElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableHorizontalIconButtonsListItemElement(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableHorizontalIconButtonsListItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableHorizontalIconButtonsListItemElement
        && equalTo((ImmutableHorizontalIconButtonsListItemElement) another);
  }

  private boolean equalTo(ImmutableHorizontalIconButtonsListItemElement another) {
    // icons is never null on built instances, so equals is called directly.
    return icons.equals(another.icons);
  }

  /**
   * Computes a hash code from attributes: {@code icons}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // With a single attribute the hash is 5381 * 33 + icons.hashCode(), that is 177573 plus the
    // list hash, with int overflow wrapping.
    int h = 5381;
    h += (h << 5) + icons.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code HorizontalIconButtonsListItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "HorizontalIconButtonsListItemElement{"
        + "icons=" + icons
        + "}";
  }

  /**
   * Jackson entry point: builds an instance from the values collected in a {@link Json} holder.
   * @param json The deserialized holder
   * @return An immutable HorizontalIconButtonsListItemElement instance
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableHorizontalIconButtonsListItemElement fromJson(Json json) {
    ImmutableHorizontalIconButtonsListItemElement.Builder builder = ImmutableHorizontalIconButtonsListItemElement.builder();
    // Guards against an explicit JSON null; an absent field keeps the empty default.
    if (json.icons != null) {
      builder.addAllIcons(json.icons);
    }
    // No required attributes, so build() never throws and an empty icons list is valid.
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HorizontalIconButtonsListItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HorizontalIconButtonsListItemElement instance
   */
  public static ImmutableHorizontalIconButtonsListItemElement copyOf(HorizontalIconButtonsListItemElement instance) {
    if (instance instanceof ImmutableHorizontalIconButtonsListItemElement) {
      return (ImmutableHorizontalIconButtonsListItemElement) instance;
    }
    return ImmutableHorizontalIconButtonsListItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHorizontalIconButtonsListItemElement ImmutableHorizontalIconButtonsListItemElement}.
   * <pre>
   * ImmutableHorizontalIconButtonsListItemElement.builder()
   *    .addIcons|addAllIcons(Watch.ListTemplateInterface.v1_0.IconButtonElement) // {@link HorizontalIconButtonsListItemElement#icons() icons} elements
   *    .build();
   * </pre>
   * @return A new ImmutableHorizontalIconButtonsListItemElement builder
   */
  public static ImmutableHorizontalIconButtonsListItemElement.Builder builder() {
    return new ImmutableHorizontalIconButtonsListItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHorizontalIconButtonsListItemElement ImmutableHorizontalIconButtonsListItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private List<IconButtonElement> icons = new ArrayList<IconButtonElement>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HorizontalIconButtonsListItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(HorizontalIconButtonsListItemElement instance) {
      Objects.requireNonNull(instance, "instance");
      // Appends, not replaces, so copying into a builder that already holds icons keeps the
      // earlier ones as well.
      addAllIcons(instance.icons());
      return this;
    }

    /**
     * Adds one element to {@link HorizontalIconButtonsListItemElement#icons() icons} list.
     * @param element A icons element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addIcons(IconButtonElement element) {
      this.icons.add(Objects.requireNonNull(element, "icons element"));
      return this;
    }

    /**
     * Adds elements to {@link HorizontalIconButtonsListItemElement#icons() icons} list.
     * @param elements An array of icons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addIcons(IconButtonElement... elements) {
      for (IconButtonElement element : elements) {
        this.icons.add(Objects.requireNonNull(element, "icons element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link HorizontalIconButtonsListItemElement#icons() icons} list.
     * @param elements An iterable of icons elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icons")
    public final Builder icons(Iterable<? extends IconButtonElement> elements) {
      // Clears first so that the Jackson-set value fully replaces any earlier additions.
      this.icons.clear();
      return addAllIcons(elements);
    }

    /**
     * Adds elements to {@link HorizontalIconButtonsListItemElement#icons() icons} list.
     * @param elements An iterable of icons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllIcons(Iterable<? extends IconButtonElement> elements) {
      // A null iterable or a null element throws NullPointerException; elements added before the
      // null one stay in the list.
      for (IconButtonElement element : elements) {
        this.icons.add(Objects.requireNonNull(element, "icons element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableHorizontalIconButtonsListItemElement ImmutableHorizontalIconButtonsListItemElement}.
     * @return An immutable instance of HorizontalIconButtonsListItemElement
     */
    public ImmutableHorizontalIconButtonsListItemElement build() {
      // safe=true copies, so later builder mutations do not leak into the built instance.
      return new ImmutableHorizontalIconButtonsListItemElement(createUnmodifiableList(true, icons));
    }
  }

  /**
   * Holder that Jackson fills through its setters; {@link #fromJson(Json)} turns it into an immutable instance.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends HorizontalIconButtonsListItemElement {
    /**
     * Starts empty so a missing property means no icons; a JSON null sets it to null, which
     * fromJson handles.
     */
    List<IconButtonElement> icons = Collections.emptyList();

    @JsonProperty("icons")
    public void setIcons(List<IconButtonElement> icons) {
      this.icons = icons;
    }

    @Override
    public List<IconButtonElement> icons() {
      // Accessors exist only to satisfy the abstract type; fromJson reads the field directly.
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
    // Sizes 0 and 1 map to the immutable empty and singleton lists; larger lists are wrapped.
    switch(list.size()) {
      case 0:
        return Collections.emptyList();
      case 1:
        return Collections.singletonList(list.get(0));
      default:
        if (safe) {
          return Collections.unmodifiableList(new ArrayList<T>(list));
        }
        // Without a copy the caller must not keep the list; it is trimmed so that no spare
        // capacity is kept.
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
    // An empty Collection short-circuits to the shared empty list; other Iterables are iterated.
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
    }
    ArrayList<T> list = new ArrayList<T>();
    for (T element : iterable) {
      // skipNulls takes precedence over checkNulls for null elements.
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
