package Touch.LiveStreamPlayerTemplateInterface.v1_0;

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
 * Immutable implementation of {@link ActionButtonElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableActionButtonElement.builder()}.
 */
public final class ImmutableActionButtonElement extends ActionButtonElement {
  /**
   * All three fields are non-null once built; equals and hashCode depend on that.
   */
  private final ActionButtonType type;
  private final String text;
  /**
   * Always an unmodifiable list, so callers cannot change the handlers after construction.
   */
  private final List<Method> onItemSelected;

  /**
   * Takes values as given without checks; every caller must pass non-null values and an
   * unmodifiable list.
   */
  private ImmutableActionButtonElement(
      ActionButtonType type,
      String text,
      List<Method> onItemSelected) {
    this.type = type;
    this.text = text;
    this.onItemSelected = onItemSelected;
  }

  /**
   * The text attribute.
   * @return The value of the {@code text} attribute
   */
  @JsonProperty("text")
  @Override
  public String text() {
    return text;
  }

  /**
   * Called on selecting the button
   * @return The value of the {@code onItemSelected} attribute
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  @JsonProperty("type")
  @Override
  public ActionButtonType type() {
    return type;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ActionButtonElement#type() type} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableActionButtonElement withType(ActionButtonType value) {
    // A reference match returns this before the null check, so a null type here would still throw
    // only when it differs.
    if (this.type == value) return this;
    ActionButtonType newValue = requireNonNull(value, "type");
    return new ImmutableActionButtonElement(newValue, this.text, this.onItemSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ActionButtonElement#text() text} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for text
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableActionButtonElement withText(String value) {
    // Throws a NullPointerException from equals only if text were null, which construction
    // prevents; a null argument fails in requireNonNull below.
    if (this.text.equals(value)) return this;
    String newValue = requireNonNull(value, "text");
    return new ImmutableActionButtonElement(this.type, newValue, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ActionButtonElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableActionButtonElement withOnItemSelected(Method... elements) {
    // The list from createSafeList is freshly made, so it is wrapped without a second copy; null
    // elements throw.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableActionButtonElement(this.type, this.text, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ActionButtonElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableActionButtonElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only the very same list instance short-circuits; an equal but different list still produces
    // a copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableActionButtonElement(this.type, this.text, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableActionButtonElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableActionButtonElement
        && equalTo((ImmutableActionButtonElement) another);
  }

  private boolean equalTo(ImmutableActionButtonElement another) {
    // Every field is compared with equals, so no field may be null.
    return type.equals(another.type)
        && text.equals(another.text)
        && onItemSelected.equals(another.onItemSelected);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code text}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step multiplies by 33 and adds the next hash: starting at 5381, h becomes 5381 * 33 +
    // type hash, and so on. Order of fields affects the result.
    int h = 5381;
    h += (h << 5) + type.hashCode();
    h += (h << 5) + text.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ActionButtonElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ActionButtonElement{"
        + "type=" + type
        + ", text=" + text
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ActionButtonElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ActionButtonElement instance
   */
  public static ImmutableActionButtonElement copyOf(ActionButtonElement instance) {
    if (instance instanceof ImmutableActionButtonElement) {
      return (ImmutableActionButtonElement) instance;
    }
    return ImmutableActionButtonElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableActionButtonElement ImmutableActionButtonElement}.
   * <pre>
   * ImmutableActionButtonElement.builder()
   *    .type(Touch.LiveStreamPlayerTemplateInterface.v1_0.ActionButtonType) // required {@link ActionButtonElement#type() type}
   *    .text(String) // required {@link ActionButtonElement#text() text}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link ActionButtonElement#onItemSelected() onItemSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableActionButtonElement builder
   */
  public static ImmutableActionButtonElement.Builder builder() {
    return new ImmutableActionButtonElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableActionButtonElement ImmutableActionButtonElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per required attribute; a set bit means that attribute is still missing.
     */
    private static final long INIT_BIT_TYPE = 0x1L;
    private static final long INIT_BIT_TEXT = 0x2L;
    /**
     * Both bits set at start (0x1 | 0x2), so build fails until type and text are given.
     */
    private long initBits = 0x3L;

    private ActionButtonType type;
    private String text;
    /**
     * Collects elements in order; duplicates are kept.
     */
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ActionButtonElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ActionButtonElement instance) {
      requireNonNull(instance, "instance");
      type(instance.type());
      text(instance.text());
      // Appends to any elements already added rather than replacing them.
      addAllOnItemSelected(instance.onItemSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link ActionButtonElement#type() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("type")
    public final Builder type(ActionButtonType type) {
      this.type = requireNonNull(type, "type");
      // Clears the type bit so build no longer reports it missing.
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link ActionButtonElement#text() text} attribute.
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
     * Adds one element to {@link ActionButtonElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link ActionButtonElement#onItemSelected() onItemSelected} list.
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
     * Sets or replaces all elements for {@link ActionButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Replaces rather than appends; Jackson uses this setter for the onItemSelected property.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link ActionButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      // A null element throws partway through, leaving the earlier elements already added.
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableActionButtonElement ImmutableActionButtonElement}.
     * @return An immutable instance of ActionButtonElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableActionButtonElement build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // Copies the builder list so later builder changes cannot reach the built object.
      return new ImmutableActionButtonElement(type, text, createUnmodifiableList(true, onItemSelected));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      // Lists every missing attribute, e.g. "[type, text]" when neither was set.
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      return "Cannot build ActionButtonElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Creates a safe list of specified elements. If specified iterable is an empty collection,
   * an empty list is returned, otherwise new list is dynamically grown with added elements.
   * <p>If 'checkNulls' is true, then check for {@code null} each element is performed.
   * <p>If 'ignoreNulls' is true, this method will ignore {@code null} elements, this is
   * required to support 'collection of nullables' models.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean ignoreNulls) {
    ArrayList<T> list;
    // An empty collection returns the shared empty list without iterating; other iterables are
    // always copied.
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      // Nulls are skipped before the check, so ignoreNulls wins when both flags are true.
      if (ignoreNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Creates an unmodifiable list either using the {@link Collections#unmodifiableList} wrapper
   * or, if single element list, using the {@link Collections#singletonList} wrapper
   * or, if empty, using the {@link Collections#emptyList()}.
   * <p>
   * Depending on the {@code cloneList} argument, it either uses a passed list instance
   * directly or creates a defensive copy of the list.
   */
  private static <T> List<T> createUnmodifiableList(boolean cloneList, List<T> list) {
    // Empty and single-element lists use the compact JDK forms; equality with other lists is
    // unaffected.
    switch (list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (cloneList) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Without cloning, the list passed in becomes the stored value, so it must not be held
        // elsewhere.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Supports Json deserialization with builder.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends ActionButtonElement {
    /**
     * Setters fill these without null checks; fromJson skips nulls so the builder reports them as
     * missing.
     */
    ActionButtonType type;
    String text;
    /**
     * An absent property leaves the empty list, giving no handlers.
     */
    List<Method> onItemSelected = Collections.emptyList();
    /**
     * Only the fields are used; the accessors exist to satisfy the abstract type.
     */
    public ActionButtonType type() { throw new UnsupportedOperationException(); }
    @JsonProperty("type")
    public void setType(ActionButtonType type) {
      this.type = type;
    }
    public String text() { throw new UnsupportedOperationException(); }
    @JsonProperty("text")
    public void setText(String text) {
      this.text = text;
    }
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> items) { this.onItemSelected = items; }
  }

  /**
   * Creates an immutable instance of {@link ActionButtonElement} using {@code Json}
   * representation.
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This creator is only for Jackson, not meant to be used by end users
   */
  @JsonCreator(mode=JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableActionButtonElement fromJson(Json json) {
    ImmutableActionButtonElement.Builder builder = ImmutableActionButtonElement.builder();
    // A missing type or text in JSON leads build to throw IllegalStateException rather than
    // NullPointerException.
    if (json.type != null) {
        builder.type(json.type);
    }
    if (json.text != null) {
        builder.text(json.text);
    }
    // An explicit JSON null for the list is treated as no handlers.
    if (json.onItemSelected != null) {
        builder.addAllOnItemSelected(json.onItemSelected);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }
}
