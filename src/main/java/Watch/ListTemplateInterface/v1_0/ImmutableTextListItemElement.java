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
 * Immutable list item holding text and a selection method list. text is never null and
 * onItemSelected is never null.
 */
public final class ImmutableTextListItemElement extends TextListItemElement {
  private final String text;
  private final List<Method> onItemSelected;

  /**
   * Arguments are stored as given. Callers validate text and wrap the list first.
   */
  private ImmutableTextListItemElement(String text, List<Method> onItemSelected) {
    this.text = text;
    this.onItemSelected = onItemSelected;
  }

  @JsonProperty("text")
  @Override
  public String text() {
    return text;
  }

  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  public final ImmutableTextListItemElement withText(String text) {
    // text is never null, so equals is called on it directly. A null argument then reaches
    // requireNonNull and throws NullPointerException.
    if (this.text.equals(text)) return this;
    String newValue = requireNonNull(text, "text");
    return new ImmutableTextListItemElement(newValue, this.onItemSelected);
  }

  public final ImmutableTextListItemElement withOnItemSelected(Method... elements) {
    // Always builds a new instance. A null element throws NullPointerException. The freshly built
    // list is wrapped without a clone.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableTextListItemElement(this.text, newValue);
  }

  public final ImmutableTextListItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only identity short-circuits. An equal but distinct iterable still yields a new instance.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableTextListItemElement(this.text, newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTextListItemElement
        && equalTo((ImmutableTextListItemElement) another);
  }

  private boolean equalTo(ImmutableTextListItemElement another) {
    return text.equals(another.text)
        && onItemSelected.equals(another.onItemSelected);
  }

  /**
   * Computes a hash code from attributes: {@code text}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Multiply-by-33 mixing (h + h<<5): text is added first, then the list hash, so the order
    // matters. Overflow wraps.
    int h = 172192;
    h += 5381 + text.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TextListItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TextListItemElement{"
        + "text=" + text
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * @deprecated Do not use this method directly. Should only be used by Jackson for deserialization.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTextListItemElement fromJson(Json json) {
    Builder builder = ImmutableTextListItemElement.builder();
    // Missing text leaves the required bit set, so build throws IllegalStateException for JSON
    // without text.
    if (json.text != null) {
      builder.text(json.text);
    }
    // Guards against an explicit JSON null for the list. Null elements inside it throw
    // NullPointerException.
    if (json.onItemSelected != null) {
      builder.addAllOnItemSelected(json.onItemSelected);
    }
    return builder.build();
  }

  /**
   * Empty collections return the shared empty list. checkNulls throws on the first null element,
   * and skipNulls drops nulls instead.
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
   * With clone false the caller's list is wrapped without copying. With clone true a copy protects
   * the builder's list from later changes.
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

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }

  /**
   * Creates an immutable copy of a {@link TextListItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TextListItemElement instance
   */
  public static ImmutableTextListItemElement copyOf(TextListItemElement instance) {
    // Existing immutable instances are reused without copying.
    if (instance instanceof ImmutableTextListItemElement) {
      return (ImmutableTextListItemElement) instance;
    }
    return ImmutableTextListItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTextListItemElement ImmutableTextListItemElement}.
   * <pre>
   * ImmutableTextListItemElement.builder()
   *    .text(String) // required {@link TextListItemElement#text() text}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link TextListItemElement#onItemSelected() onItemSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableTextListItemElement builder
   */
  public static ImmutableTextListItemElement.Builder builder() {
    return new ImmutableTextListItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTextListItemElement ImmutableTextListItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_TEXT = 0x1L;
    /**
     * Bit 0x1 marks text as still unset until text() clears it.
     */
    private long initBits = 0x1L;

    private String text;
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TextListItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(TextListItemElement instance) {
      requireNonNull(instance, "instance");
      // Throws NullPointerException if the source's text is null. List elements are appended to
      // any already added.
      text(instance.text());
      addAllOnItemSelected(instance.onItemSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link TextListItemElement#text() text} attribute.
     * @param text The value for text 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final Builder text(String text) {
      this.text = requireNonNull(text, "text");
      initBits &= ~INIT_BIT_TEXT;
      return this;
    }

    /**
     * Adds one element to {@link TextListItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link TextListItemElement#onItemSelected() onItemSelected} list.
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
     * Sets or replaces all elements for {@link TextListItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Replaces rather than appends, unlike addAllOnItemSelected.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link TextListItemElement#onItemSelected() onItemSelected} list.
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
     * Builds a new {@link ImmutableTextListItemElement ImmutableTextListItemElement}.
     * @return An immutable instance of TextListItemElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableTextListItemElement build() {
      // A set bit means text was never supplied.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTextListItemElement(
          text,
          createUnmodifiableList(true, onItemSelected));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      return "Cannot build TextListItemElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * JSON representation for {@link ImmutableTextListItemElement} that can be used with 
   * a Jackson deserializer.
   * @deprecated For use from JSON deserialization only.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends TextListItemElement {
    String text;
    /**
     * Empty when the key is absent; null only for an explicit JSON null, which fromJson checks
     * for.
     */
    List<Method> onItemSelected = Collections.emptyList();

    /**
     * Throws because this holder exists only to pass parsed fields to fromJson.
     */
    @Override public String text() { throw new UnsupportedOperationException(); }
    @Override public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }

    @JsonProperty("text")
    public void setText(String text) {
      this.text = text;
    }

    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
    }
  }
}
