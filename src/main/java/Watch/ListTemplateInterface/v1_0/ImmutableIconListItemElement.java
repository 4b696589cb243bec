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

/** Immutable implementation of {@link IconListItemElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableIconListItemElement.builder()}.
 */
public final class ImmutableIconListItemElement
    extends IconListItemElement {
  /**
   * icon is never null on an instance; equals, hashCode and withIcon dereference it without a
   * check.
   */
  private final String icon;
  private final String text;
  /**
   * Always an unmodifiable list with no null elements, whichever factory path built the instance.
   */
  private final List<Method> onItemSelected;

  /**
   * Takes the list as given, with no copy; every caller must pass a list that nothing else can
   * modify.
   */
  private ImmutableIconListItemElement(
      String icon,
      String text,
      List<Method> onItemSelected) {
    this.icon = icon;
    this.text = text;
    this.onItemSelected = onItemSelected;
  }

  /**
   * @return The value of the {@code icon} attribute
   */
  @JsonProperty("icon")
  @Override
  public String icon() {
    return icon;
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
   * Copy the current immutable object by setting a value for the {@link IconListItemElement#icon() icon} attribute.
   * A value equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for icon
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIconListItemElement withIcon(String value) {
    // A null value is not equal to the current icon, so it falls through to requireNonNull and
    // throws NullPointerException instead of returning this.
    if (this.icon.equals(value)) return this;
    String newValue = requireNonNull(value, "icon");
    return new ImmutableIconListItemElement(newValue, this.text, this.onItemSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link IconListItemElement#text() text} attribute.
   * A value equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for text
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableIconListItemElement withText(String value) {
    // A null value fails this check and then throws NullPointerException on the next line.
    if (this.text.equals(value)) return this;
    String newValue = requireNonNull(value, "text");
    return new ImmutableIconListItemElement(this.icon, newValue, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link IconListItemElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableIconListItemElement withOnItemSelected(Method... elements) {
    // No identity shortcut here, because a varargs array is always new. A null element throws
    // NullPointerException. An empty array gives the shared empty list.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableIconListItemElement(this.icon, this.text, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link IconListItemElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableIconListItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only the same list instance short-circuits. An equal but distinct list still produces a new
    // copy.
    if (this.onItemSelected == elements) return this;
    // createSafeList has already copied into a private ArrayList, so createUnmodifiableList can
    // wrap it without a second copy.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableIconListItemElement(this.icon, this.text, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableIconListItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableIconListItemElement
        && equalTo((ImmutableIconListItemElement) another);
  }

  private boolean equalTo(ImmutableIconListItemElement another) {
    // No null handling is needed because the builder and the with-methods reject null for all
    // three fields.
    return icon.equals(another.icon)
        && text.equals(another.text)
        && onItemSelected.equals(another.onItemSelected);
  }

  /**
   * Computes a hash code from attributes: {@code icon}, {@code text}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = 33 * h + fieldHash. For example, the first step gives 5381 * 33 +
    // icon.hashCode() = 177573 + icon.hashCode(). Overflow wraps silently.
    int h = 5381;
    h += (h << 5) + icon.hashCode();
    h += (h << 5) + text.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code IconListItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "IconListItemElement{"
        + "icon=" + icon
        + ", text=" + text
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link IconListItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable IconListItemElement instance
   */
  public static ImmutableIconListItemElement copyOf(IconListItemElement instance) {
    // Instances are already immutable, so sharing this one is equivalent to copying it.
    if (instance instanceof ImmutableIconListItemElement) {
      return (ImmutableIconListItemElement) instance;
    }
    return ImmutableIconListItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableIconListItemElement ImmutableIconListItemElement}.
   * <pre>
   * ImmutableIconListItemElement.builder()
   *    .icon(String) // required {@link IconListItemElement#icon() icon}
   *    .text(String) // required {@link IconListItemElement#text() text}
   *    .addOnItemSelected|addAllOnItemSelected(Method) // {@link IconListItemElement#onItemSelected() onItemSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableIconListItemElement builder
   */
  public static ImmutableIconListItemElement.Builder builder() {
    return new ImmutableIconListItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableIconListItemElement ImmutableIconListItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_ICON = 0x1L;
    private static final long INIT_BIT_TEXT = 0x2L;
    /**
     * One bit per required attribute, both set at start. Each setter clears its bit. For example,
     * if only icon is set, 0x2 remains and build reports [text].
     */
    private long initBits = 0x3L;

    private String icon;
    private String text;
    /**
     * Builder-owned and mutable. build copies it, so a later add cannot change instances already
     * built.
     */
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code IconListItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(IconListItemElement instance) {
      // Checked here so that a null instance fails with the message "instance", not inside an
      // accessor call.
      requireNonNull(instance, "instance");
      icon(instance.icon());
      text(instance.text());
      // Appends to any elements already added, so calling from twice duplicates list entries.
      addAllOnItemSelected(instance.onItemSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link IconListItemElement#icon() icon} attribute.
     * @param icon The value for icon 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
    public final Builder icon(String icon) {
      // Rejects null eagerly, so build never sees a cleared bit with a null value.
      this.icon = requireNonNull(icon, "icon");
      initBits &= ~INIT_BIT_ICON;
      return this;
    }

    /**
     * Initializes the value for the {@link IconListItemElement#text() text} attribute.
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
     * Adds one element to {@link IconListItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link IconListItemElement#onItemSelected() onItemSelected} list.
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
     * Sets or replaces all elements for {@link IconListItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clears before adding. If an element is null, the list is left holding only the elements
      // before it.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link IconListItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      // Elements before a null one stay added when the NullPointerException is thrown.
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableIconListItemElement ImmutableIconListItemElement}.
     * @return An immutable instance of IconListItemElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableIconListItemElement build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // The clone flag is true because the builder keeps its own list and may keep being used
      // after build.
      return new ImmutableIconListItemElement(icon, text, createUnmodifiableList(true, onItemSelected));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_ICON) != 0) attributes.add("icon");
      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      return "Cannot build IconListItemElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Copies into a new list and rejects or drops nulls as the flags say. An empty Collection
   * returns the shared empty list and skips the allocation.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // The empty list is immutable; createUnmodifiableList accepts it because it checks size
      // before any cast.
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
   * Sizes 0 and 1 use compact JDK lists. When clone is false, the caller hands over exclusive
   * ownership of the list, so it is trimmed and wrapped in place.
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

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }


  /**
   * Deserializes the immutable value from the Json value  .
     * @param json Represents properties of generated values.
     * @return An immutable instance of IconListItemElement
     */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableIconListItemElement fromJson(Json json) {
    Builder builder = ImmutableIconListItemElement.builder();
    // Absent JSON fields stay null and are not passed on, so a missing icon or text leaves its bit
    // set and build throws IllegalStateException.
    if (json.icon != null) {
      builder.icon(json.icon);
    }
    if (json.text != null) {
      builder.text(json.text);
    }
    // An explicit JSON null replaces the default empty list and is skipped here, which yields an
    // empty list.
    if (json.onItemSelected != null) {
      builder.addAllOnItemSelected(json.onItemSelected);
    }
    return builder.build();
  }

  /**
   * Internal Json deserialization.
   * <i>This type is used only by JSON Binding or by tools.</i>
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends IconListItemElement {
    String icon;
    String text;
    /**
     * Defaults to empty, so an absent onItemSelected field deserializes to an empty list.
     */
    List<Method> onItemSelected = Collections.emptyList();

    @JsonProperty("icon")
    public void setIcon(String icon) {
      this.icon = icon;
    }

    /**
     * Json only carries setter values into fromJson. Its accessors are never meant to be read.
     */
    @Override
    public String icon() { throw new UnsupportedOperationException(); }

    @JsonProperty("text")
    public void setText(String text) {
      this.text = text;
    }

    @Override
    public String text() { throw new UnsupportedOperationException(); }

    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
    }

    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }

  }
}
