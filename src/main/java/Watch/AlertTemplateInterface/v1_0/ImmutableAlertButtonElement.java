package Watch.AlertTemplateInterface.v1_0;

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
 * Immutable implementation of {@link AlertButtonElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableAlertButtonElement.builder()}.
 */
public final class ImmutableAlertButtonElement extends AlertButtonElement {
  private final String text;
  private final List<Method> onButtonSelected;

  private ImmutableAlertButtonElement(
      String text,
      List<Method> onButtonSelected) {
    this.text = text;
    this.onButtonSelected = onButtonSelected;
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
   * @return The value of the {@code onButtonSelected} attribute
   */
  @JsonProperty("onButtonSelected")
  @Override
  public List<Method> onButtonSelected() {
    return onButtonSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AlertButtonElement#text() text} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for text
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableAlertButtonElement withText(String value) {
    // Compares before the null check, so a null value gets past here and is then rejected by
    // requireNonNull.
    if (this.text.equals(value)) return this;
    String newValue = requireNonNull(value, "text");
    return new ImmutableAlertButtonElement(newValue, this.onButtonSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AlertButtonElement#onButtonSelected() onButtonSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAlertButtonElement withOnButtonSelected(Method... elements) {
    // The varargs form has no identity shortcut and always builds a new instance, even for the
    // same elements.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableAlertButtonElement(this.text, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AlertButtonElement#onButtonSelected() onButtonSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onButtonSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAlertButtonElement withOnButtonSelected(Iterable<? extends Method> elements) {
    // Only reference identity is checked here; an equal but distinct list still produces a copy.
    if (this.onButtonSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableAlertButtonElement(this.text, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAlertButtonElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAlertButtonElement
        && equalTo((ImmutableAlertButtonElement) another);
  }

  /**
   * Fields are never null once built, so equals needs no null guards.
   */
  private boolean equalTo(ImmutableAlertButtonElement another) {
    return text.equals(another.text)
        && onButtonSelected.equals(another.onButtonSelected);
  }

  /**
   * Computes a hash code from attributes: {@code text}, {@code onButtonSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h * 33 + field hash, starting from 5381; for example, a text hash of 1
    // gives 5381 * 33 + 1 = 177574 before the list is mixed in.
    int h = 5381;
    h += (h << 5) + text.hashCode();
    h += (h << 5) + onButtonSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AlertButtonElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AlertButtonElement{"
        + "text=" + text
        + ", onButtonSelected=" + onButtonSelected
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link AlertButtonElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AlertButtonElement instance
   */
  public static ImmutableAlertButtonElement copyOf(AlertButtonElement instance) {
    // Already-immutable instances are returned as they are, because they cannot change.
    if (instance instanceof ImmutableAlertButtonElement) {
      return (ImmutableAlertButtonElement) instance;
    }
    return ImmutableAlertButtonElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAlertButtonElement ImmutableAlertButtonElement}.
   * <pre>
   * ImmutableAlertButtonElement.builder()
   *    .text(String) // required {@link AlertButtonElement#text() text}
   *    .addOnButtonSelected|addAllOnButtonSelected(CoreInterface.v1_0.Method) // {@link AlertButtonElement#onButtonSelected() onButtonSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableAlertButtonElement builder
   */
  public static ImmutableAlertButtonElement.Builder builder() {
    return new ImmutableAlertButtonElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAlertButtonElement ImmutableAlertButtonElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit in initBits; setting the attribute clears its bit, and
     * build fails while any bit is still set.
     */
    private static final long INIT_BIT_TEXT = 0x1L;
    private long initBits = 0x1L;

    private String text;
    private List<Method> onButtonSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AlertButtonElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(AlertButtonElement instance) {
      // Text is replaced, but list elements are appended after any already added.
      requireNonNull(instance, "instance");
      text(instance.text());
      addAllOnButtonSelected(instance.onButtonSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link AlertButtonElement#text() text} attribute.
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
     * Adds one element to {@link AlertButtonElement#onButtonSelected() onButtonSelected} list.
     * @param element A onButtonSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnButtonSelected(Method element) {
      this.onButtonSelected.add(requireNonNull(element, "onButtonSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link AlertButtonElement#onButtonSelected() onButtonSelected} list.
     * @param elements An array of onButtonSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnButtonSelected(Method... elements) {
      for (Method element : elements) {
        this.onButtonSelected.add(requireNonNull(element, "onButtonSelected element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link AlertButtonElement#onButtonSelected() onButtonSelected} list.
     * @param elements An iterable of onButtonSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onButtonSelected")
    public final Builder onButtonSelected(Iterable<? extends Method> elements) {
      // Clears first so this setter replaces the list, unlike addAllOnButtonSelected, which
      // appends.
      this.onButtonSelected.clear();
      return addAllOnButtonSelected(elements);
    }

    /**
     * Adds elements to {@link AlertButtonElement#onButtonSelected() onButtonSelected} list.
     * @param elements An iterable of onButtonSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnButtonSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onButtonSelected.add(requireNonNull(element, "onButtonSelected element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableAlertButtonElement ImmutableAlertButtonElement}.
     * @return An immutable instance of AlertButtonElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableAlertButtonElement build() {
      // Nonzero means text was never set; the message names every missing attribute.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // The builder's list is copied when it has two or more elements, so later builder changes do
      // not reach the built instance.
      return new ImmutableAlertButtonElement(
          text,
          createUnmodifiableList(true, onButtonSelected));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      return "Cannot build AlertButtonElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Jackson fills this holder through its setters; its accessors throw, so it is only a carrier
   * for fromJson.
   */
  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Deprecated static final class Json extends AlertButtonElement {
    String text;
    /**
     * An absent "onButtonSelected" property leaves an empty list; an explicit null is skipped in
     * fromJson.
     */
    List<Method> onButtonSelected = Collections.emptyList();

    @Override
    public String text() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onButtonSelected() { throw new UnsupportedOperationException(); }

    @JsonProperty("text")
    public void setText(String text) {
      this.text = text;
    }

    @JsonProperty("onButtonSelected")
    public void setOnButtonSelected(List<Method> onButtonSelected) {
      this.onButtonSelected = onButtonSelected;
    }
  }

  /**
   * Builds an instance from the values Jackson collected in a {@link Json} holder.
   * @param json The holder of the deserialized values
   * @return An immutable AlertButtonElement instance
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableAlertButtonElement fromJson(Json json) {
    ImmutableAlertButtonElement.Builder builder = ImmutableAlertButtonElement.builder();
    // A missing text leaves the required bit set, so build throws IllegalStateException.
    if (json.text != null) {
      builder.text(json.text);
    }
    if (json.onButtonSelected != null) {
      builder.addAllOnButtonSelected(json.onButtonSelected);
    }
    return builder.build();
  }

  /**
   * With checkNulls a null element throws NullPointerException; skipNulls drops nulls instead. An
   * empty Collection returns the shared immutable empty list.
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
   * Lists of size 0 and 1 become compact immutable lists; larger ones are wrapped after an
   * optional defensive copy.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      // Without clone the caller's list is wrapped directly, so the caller must not keep modifying
      // it.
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
    Objects.requireNonNull(obj, message);
    return obj;
  }
}
