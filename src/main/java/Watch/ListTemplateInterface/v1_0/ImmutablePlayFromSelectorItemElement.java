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
import java.util.Objects;

/**
 * Immutable value for a selector item: label is required and never null, and both lists are
 * unmodifiable and hold no null elements. Instances come only from the builder or the with-copy
 * methods.
 */
public final class ImmutablePlayFromSelectorItemElement extends PlayFromSelectorItemElement {
  private final String label;
  private final List<Method> onTurnOffTetheredModeSelected;
  private final List<Method> onTurnOnTetheredModeSelected;

  private ImmutablePlayFromSelectorItemElement(
      String label,
      List<Method> onTurnOffTetheredModeSelected,
      List<Method> onTurnOnTetheredModeSelected) {
    this.label = label;
    this.onTurnOffTetheredModeSelected = onTurnOffTetheredModeSelected;
    this.onTurnOnTetheredModeSelected = onTurnOnTetheredModeSelected;
  }

  /**
   * @return The value of the {@code label} attribute
   */
  @JsonProperty("label")
  @Override
  public String label() {
    return label;
  }

  /**
   * @return The value of the {@code onTurnOffTetheredModeSelected} attribute
   */
  @JsonProperty("onTurnOffTetheredModeSelected")
  @Override
  public List<Method> onTurnOffTetheredModeSelected() {
    return onTurnOffTetheredModeSelected;
  }

  /**
   * @return The value of the {@code onTurnOnTetheredModeSelected} attribute
   */
  @JsonProperty("onTurnOnTetheredModeSelected")
  @Override
  public List<Method> onTurnOnTetheredModeSelected() {
    return onTurnOnTetheredModeSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlayFromSelectorItemElement#label() label} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlayFromSelectorItemElement withLabel(String value) {
    // Comparing first means a null value is checked against the current label, and requireNonNull
    // then rejects it with "label". An equal label returns this without copying.
    if (this.label.equals(value)) return this;
    String newValue = requireNonNull(value, "label");
    return new ImmutablePlayFromSelectorItemElement(newValue, this.onTurnOffTetheredModeSelected, this.onTurnOnTetheredModeSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlayFromSelectorItemElement#onTurnOffTetheredModeSelected() onTurnOffTetheredModeSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlayFromSelectorItemElement withOnTurnOffTetheredModeSelected(Method... elements) {
    // The varargs array is wrapped and then copied into a fresh list, so later writes to the
    // caller's array do not reach this instance. A null element throws NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePlayFromSelectorItemElement(this.label, newValue, this.onTurnOnTetheredModeSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlayFromSelectorItemElement#onTurnOffTetheredModeSelected() onTurnOffTetheredModeSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onTurnOffTetheredModeSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlayFromSelectorItemElement withOnTurnOffTetheredModeSelected(Iterable<? extends Method> elements) {
    // The shortcut is by reference only. An equal list in a different object is still copied, and
    // the copy is equal to the original.
    if (this.onTurnOffTetheredModeSelected == elements) return this;
    // createSafeList returns a fresh list for any non-empty input, so it is safe to pass
    // clone=false here and wrap that list directly.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePlayFromSelectorItemElement(this.label, newValue, this.onTurnOnTetheredModeSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlayFromSelectorItemElement#onTurnOnTetheredModeSelected() onTurnOnTetheredModeSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlayFromSelectorItemElement withOnTurnOnTetheredModeSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePlayFromSelectorItemElement(this.label, this.onTurnOffTetheredModeSelected, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlayFromSelectorItemElement#onTurnOnTetheredModeSelected() onTurnOnTetheredModeSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onTurnOnTetheredModeSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlayFromSelectorItemElement withOnTurnOnTetheredModeSelected(Iterable<? extends Method> elements) {
    // The shortcut is by reference only, as in the off-list overload. A different but equal
    // iterable produces a new equal instance.
    if (this.onTurnOnTetheredModeSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePlayFromSelectorItemElement(this.label, this.onTurnOffTetheredModeSelected, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePlayFromSelectorItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePlayFromSelectorItemElement
        && equalTo((ImmutablePlayFromSelectorItemElement) another);
  }

  private boolean equalTo(ImmutablePlayFromSelectorItemElement another) {
    // Fields are dereferenced without null checks. This relies on every construction path keeping
    // label and both lists non-null.
    return label.equals(another.label)
        && onTurnOffTetheredModeSelected.equals(another.onTurnOffTetheredModeSelected)
        && onTurnOnTetheredModeSelected.equals(another.onTurnOnTetheredModeSelected);
  }

  /**
   * Computes a hash code from attributes: {@code label}, {@code onTurnOffTetheredModeSelected}, {@code onTurnOnTetheredModeSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The hash starts at 5381 and each step computes h = h*33 + fieldHash, so the field order
    // changes the result. int overflow wraps silently, which is harmless for a hash.
    int h = 5381;
    h += (h << 5) + label.hashCode();
    h += (h << 5) + onTurnOffTetheredModeSelected.hashCode();
    h += (h << 5) + onTurnOnTetheredModeSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PlayFromSelectorItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PlayFromSelectorItemElement{"
        + "label=" + label
        + ", onTurnOffTetheredModeSelected=" + onTurnOffTetheredModeSelected
        + ", onTurnOnTetheredModeSelected=" + onTurnOnTetheredModeSelected
        + "}";
  }

  /**
   * Creates a builder for {@link ImmutablePlayFromSelectorItemElement}.
   */
  public static ImmutablePlayFromSelectorItemElement.Builder builder() {
    return new ImmutablePlayFromSelectorItemElement.Builder();
  }

  /**
   * Creates an immutable copy of a {@link PlayFromSelectorItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PlayFromSelectorItemElement instance
   */
  public static ImmutablePlayFromSelectorItemElement copyOf(PlayFromSelectorItemElement instance) {
    // An immutable instance is returned as is, not copied. Any other subclass is rebuilt through
    // its accessors, so a null label from it fails in the builder.
    if (instance instanceof ImmutablePlayFromSelectorItemElement) {
      return (ImmutablePlayFromSelectorItemElement) instance;
    }
    return ImmutablePlayFromSelectorItemElement.builder()
        .from(instance)
        .build();
  }

  private static <T> T requireNonNull(T object, String message) {
    return Objects.requireNonNull(object, message);
  }

  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts with every required bit set, and
     * setting an attribute clears its bit.
     */
    private static final long INIT_BIT_LABEL = 0x1L;
    private long initBits = 0x1L;

    private String label;
    private List<Method> onTurnOffTetheredModeSelected = new ArrayList<Method>();
    private List<Method> onTurnOnTetheredModeSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PlayFromSelectorItemElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PlayFromSelectorItemElement instance) {
      requireNonNull(instance, "instance");
      label(instance.label());
      // The lists are appended to, not replaced, so calling from() on a builder that already has
      // elements merges both sets.
      addAllOnTurnOffTetheredModeSelected(instance.onTurnOffTetheredModeSelected());
      addAllOnTurnOnTetheredModeSelected(instance.onTurnOnTetheredModeSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link PlayFromSelectorItemElement#label() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      // A null label is rejected here, at set time, rather than at build().
      this.label = requireNonNull(label, "label");
      // Clearing the bit marks label as set. Calling label() again replaces the value and leaves
      // the bit cleared.
      initBits &= ~INIT_BIT_LABEL;
      return this;
    }

    /**
     * Adds one element to {@link PlayFromSelectorItemElement#onTurnOffTetheredModeSelected() onTurnOffTetheredModeSelected} list.
     * @param element A onTurnOffTetheredModeSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnTurnOffTetheredModeSelected(Method element) {
      this.onTurnOffTetheredModeSelected.add(requireNonNull(element, "onTurnOffTetheredModeSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link PlayFromSelectorItemElement#onTurnOffTetheredModeSelected() onTurnOffTetheredModeSelected} list.
     * @param elements An array of onTurnOffTetheredModeSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnTurnOffTetheredModeSelected(Method... elements) {
      for (Method element : elements) {
        this.onTurnOffTetheredModeSelected.add(requireNonNull(element, "onTurnOffTetheredModeSelected element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PlayFromSelectorItemElement#onTurnOffTetheredModeSelected() onTurnOffTetheredModeSelected} list.
     * @param elements An iterable of onTurnOffTetheredModeSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onTurnOffTetheredModeSelected")
    public final Builder onTurnOffTetheredModeSelected(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics for JSON binding and explicit calls. The add-style
      // methods append instead.
      this.onTurnOffTetheredModeSelected.clear();
      return addAllOnTurnOffTetheredModeSelected(elements);
    }

    /**
     * Adds elements to {@link PlayFromSelectorItemElement#onTurnOffTetheredModeSelected() onTurnOffTetheredModeSelected} list.
     * @param elements An iterable of onTurnOffTetheredModeSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnTurnOffTetheredModeSelected(Iterable<? extends Method> elements) {
      // A null element throws partway through, leaving the elements already added in the builder
      // list.
      for (Method element : elements) {
        this.onTurnOffTetheredModeSelected.add(requireNonNull(element, "onTurnOffTetheredModeSelected element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link PlayFromSelectorItemElement#onTurnOnTetheredModeSelected() onTurnOnTetheredModeSelected} list.
     * @param element A onTurnOnTetheredModeSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnTurnOnTetheredModeSelected(Method element) {
      this.onTurnOnTetheredModeSelected.add(requireNonNull(element, "onTurnOnTetheredModeSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link PlayFromSelectorItemElement#onTurnOnTetheredModeSelected() onTurnOnTetheredModeSelected} list.
     * @param elements An array of onTurnOnTetheredModeSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnTurnOnTetheredModeSelected(Method... elements) {
      for (Method element : elements) {
        this.onTurnOnTetheredModeSelected.add(requireNonNull(element, "onTurnOnTetheredModeSelected element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PlayFromSelectorItemElement#onTurnOnTetheredModeSelected() onTurnOnTetheredModeSelected} list.
     * @param elements An iterable of onTurnOnTetheredModeSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onTurnOnTetheredModeSelected")
    public final Builder onTurnOnTetheredModeSelected(Iterable<? extends Method> elements) {
      this.onTurnOnTetheredModeSelected.clear();
      return addAllOnTurnOnTetheredModeSelected(elements);
    }

    /**
     * Adds elements to {@link PlayFromSelectorItemElement#onTurnOnTetheredModeSelected() onTurnOnTetheredModeSelected} list.
     * @param elements An iterable of onTurnOnTetheredModeSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnTurnOnTetheredModeSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onTurnOnTetheredModeSelected.add(requireNonNull(element, "onTurnOnTetheredModeSelected element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutablePlayFromSelectorItemElement ImmutablePlayFromSelectorItemElement}.
     * @return An immutable instance of PlayFromSelectorItemElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePlayFromSelectorItemElement build() {
      // Any bit still set means a required attribute was never given, so building fails with
      // IllegalStateException.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // clone=true copies the builder's lists, so further use of the builder cannot change the
      // built instance.
      return new ImmutablePlayFromSelectorItemElement(
          label,
          createUnmodifiableList(true, onTurnOffTetheredModeSelected),
          createUnmodifiableList(true, onTurnOnTetheredModeSelected));
    }

    /**
     * Lists by name each required attribute whose bit is still set, for the exception message.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_LABEL) != 0) attributes.add("label");
      return "Cannot build PlayFromSelectorItemElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Copies an iterable into a new list. A Collection of size 0 returns the shared empty list. With
   * checkNulls set and skipNulls unset, any null element throws NullPointerException.
   */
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
      // skipNulls is tested before checkNulls, so when both are set, nulls are dropped rather than
      // rejected.
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 map to compact immutable lists. Larger lists are wrapped read-only, after
   * copying when clone is set; otherwise the caller must hand over a list nobody else holds.
   */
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
  static final class Json extends PlayFromSelectorItemElement {
    /**
     * Bound by the setters below. The lists default to empty, so a missing JSON property yields an
     * empty list, while an explicit null is passed in as null.
     */
    String label;
    List<Method> onTurnOffTetheredModeSelected = Collections.emptyList();
    List<Method> onTurnOnTetheredModeSelected = Collections.emptyList();
    @JsonProperty("label")
    public void setLabel(String label) {
      this.label = label;
    }
    @JsonProperty("onTurnOffTetheredModeSelected")
    public void setOnTurnOffTetheredModeSelected(List<Method> onTurnOffTetheredModeSelected) {
      this.onTurnOffTetheredModeSelected = onTurnOffTetheredModeSelected;
    }
    @JsonProperty("onTurnOnTetheredModeSelected")
    public void setOnTurnOnTetheredModeSelected(List<Method> onTurnOnTetheredModeSelected) {
      this.onTurnOnTetheredModeSelected = onTurnOnTetheredModeSelected;
    }
    @Override
    public String label() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onTurnOffTetheredModeSelected() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onTurnOnTetheredModeSelected() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutablePlayFromSelectorItemElement fromJson(Json json) {
    ImmutablePlayFromSelectorItemElement.Builder builder = ImmutablePlayFromSelectorItemElement.builder();
    // A missing or null label leaves the required bit set, so build() throws IllegalStateException
    // for such JSON.
    if (json.label != null) {
      builder.label(json.label);
    }
    // A null list from JSON is treated like an empty one. Null elements inside the list are still
    // rejected by the builder.
    if (json.onTurnOffTetheredModeSelected != null) {
      builder.addAllOnTurnOffTetheredModeSelected(json.onTurnOffTetheredModeSelected);
    }
    if (json.onTurnOnTetheredModeSelected != null) {
      builder.addAllOnTurnOnTetheredModeSelected(json.onTurnOnTetheredModeSelected);
    }
    return builder.build();
  }
}
