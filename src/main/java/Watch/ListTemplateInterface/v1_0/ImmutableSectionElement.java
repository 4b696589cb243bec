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
 * Immutable value for a list section. header is optional and may be null; items is an unmodifiable
 * list that holds no null elements.
 */
public final class ImmutableSectionElement extends SectionElement {
  private final String header;
  private final List<ListItemElement> items;

  private ImmutableSectionElement(String header, List<ListItemElement> items) {
    this.header = header;
    this.items = items;
  }

  /**
   * Optional section header.
   */
  @JsonProperty("header")
  @Override
  public String header() {
    return header;
  }

  /**
   * @return The value of the {@code items} attribute
   */
  @JsonProperty("items")
  @Override
  public List<ListItemElement> items() {
    return items;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SectionElement#header() header} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for header
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSectionElement withHeader(String value) {
    // Objects.equals handles a null header on either side. Null is an accepted value here and
    // clears the header.
    if (Objects.equals(this.header, value)) return this;
    return new ImmutableSectionElement(value, this.items);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SectionElement#items() items}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSectionElement withItems(ListItemElement... elements) {
    // The array is copied, so later writes to it do not reach this instance. A null element throws
    // NullPointerException.
    List<ListItemElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSectionElement(this.header, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SectionElement#items() items}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of items elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSectionElement withItems(Iterable<? extends ListItemElement> elements) {
    // The shortcut is by reference only. An equal list in another object is still copied.
    if (this.items == elements) return this;
    List<ListItemElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSectionElement(this.header, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSectionElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSectionElement
        && equalTo((ImmutableSectionElement) another);
  }

  private boolean equalTo(ImmutableSectionElement another) {
    // header may be null, so it is compared with Objects.equals. items is never null and is
    // compared directly.
    return Objects.equals(header, another.header)
        && items.equals(another.items);
  }

  /**
   * Computes a hash code from attributes: {@code header}, {@code items}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // Objects.hashCode maps a null header to 0. Each step computes h = h*33 + fieldHash, with int
    // overflow wrapping.
    h += (h << 5) + Objects.hashCode(header);
    h += (h << 5) + items.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SectionElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SectionElement{"
        + "header=" + header
        + ", items=" + items
        + "}";
  }

  /**
   * Creates a builder for {@link ImmutableSectionElement}.
   */
  public static ImmutableSectionElement.Builder builder() {
    return new ImmutableSectionElement.Builder();
  }

  /**
   * Creates an immutable copy of a {@link SectionElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SectionElement instance
   */
  public static ImmutableSectionElement copyOf(SectionElement instance) {
    if (instance instanceof ImmutableSectionElement) {
      return (ImmutableSectionElement) instance;
    }
    return ImmutableSectionElement.builder()
        .from(instance)
        .build();
  }

  private static <T> T requireNonNull(T object, String message) {
    return Objects.requireNonNull(object, message);
  }

  public static final class Builder {
    private String header;
    private List<ListItemElement> items = new ArrayList<ListItemElement>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SectionElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SectionElement instance) {
      requireNonNull(instance, "instance");
      String headerValue = instance.header();
      // A null header is skipped, which keeps any header already set in this builder rather than
      // clearing it.
      if (headerValue != null) {
        header(headerValue);
      }
      // Items are appended, so from() on a builder that already has items merges them.
      addAllItems(instance.items());
      return this;
    }

    /**
     * Initializes the value for the {@link SectionElement#header() header} attribute.
     * @param header The value for header 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("header")
    public final Builder header(String header) {
      // No null check, unlike items: header is optional and null is allowed.
      this.header = header;
      return this;
    }

    /**
     * Adds one element to {@link SectionElement#items() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(ListItemElement element) {
      this.items.add(requireNonNull(element, "items element"));
      return this;
    }

    /**
     * Adds elements to {@link SectionElement#items() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(ListItemElement... elements) {
      for (ListItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SectionElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends ListItemElement> elements) {
      // Replaces the items rather than appending, which is what JSON binding uses.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link SectionElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends ListItemElement> elements) {
      for (ListItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableSectionElement ImmutableSectionElement}.
     * @return An immutable instance of SectionElement
     */
    public ImmutableSectionElement build() {
      // Nothing is required, so build() never fails. The items list is copied so the builder stays
      // independent of the result.
      return new ImmutableSectionElement(header, createUnmodifiableList(true, items));
    }
  }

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
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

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

  /**
   * JSON-bindable data structure consumed by {@link #fromJson(Json)}.
   */
  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class Json extends SectionElement {
    String header;
    /**
     * A missing "items" property gives an empty list, and an explicit null stays null and is
     * skipped in fromJson.
     */
    List<ListItemElement> items = Collections.emptyList();
    @JsonProperty("header")
    public void setHeader(String header) {
      this.header = header;
    }
    @JsonProperty("items")
    public void setItems(List<ListItemElement> items) {
      this.items = items;
    }
    @Override
    public String header() { throw new UnsupportedOperationException(); }
    @Override
    public List<ListItemElement> items() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableSectionElement fromJson(Json json) {
    ImmutableSectionElement.Builder builder = ImmutableSectionElement.builder();
    // A null header is not forwarded, so the built section has a null header.
    if (json.header != null) {
      builder.header(json.header);
    }
    if (json.items != null) {
      builder.addAllItems(json.items);
    }
    return builder.build();
  }
}
