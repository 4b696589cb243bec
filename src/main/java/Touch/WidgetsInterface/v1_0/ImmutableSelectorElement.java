package Touch.WidgetsInterface.v1_0;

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
 * Immutable implementation of {@link SelectorElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSelectorElement.builder()}.
 */
public final class ImmutableSelectorElement extends SelectorElement {
  private final String primaryText;
  private final String icon;
  private final List<Method> onItemSelected;

  private ImmutableSelectorElement(Builder builder) {
    this.primaryText = builder.primaryText;
    this.icon = builder.icon;
    // When no onItemSelected method was called on the builder, the list falls back to the value
    // from the abstract type's default accessor, copied and null-checked. An explicitly set list,
    // even an empty one, always wins over that default.
    this.onItemSelected = builder.onItemSelectedIsSet()
        ? createUnmodifiableList(true, builder.onItemSelected)
        : createUnmodifiableList(false, createSafeList(super.onItemSelected(), true, false));
  }

  /**
   * Used by the with-methods, which pass values that are already validated and a list that is
   * already unmodifiable, so nothing is copied here.
   */
  private ImmutableSelectorElement(
      String primaryText,
      String icon,
      List<Method> onItemSelected) {
    this.primaryText = primaryText;
    this.icon = icon;
    this.onItemSelected = onItemSelected;
  }

  /**
   * Required attribute
   */
  @JsonProperty("primaryText")
  @Override
  public String primaryText() {
    return primaryText;
  }

  /**
   * Required attribute
   */
  @JsonProperty("icon")
  @Override
  public String icon() {
    return icon;
  }

  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SelectorElement#primaryText() primaryText} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSelectorElement withPrimaryText(String value) {
    // primaryText is never null once built, so calling equals on it cannot throw. A null argument
    // throws from requireNonNull below.
    if (this.primaryText.equals(value)) return this;
    String newValue = requireNonNull(value, "primaryText");
    return new ImmutableSelectorElement(newValue, this.icon, this.onItemSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SelectorElement#icon() icon} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for icon
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSelectorElement withIcon(String value) {
    // icon is never null once built, so calling equals on it cannot throw. A null argument throws
    // from requireNonNull below.
    if (this.icon.equals(value)) return this;
    String newValue = requireNonNull(value, "icon");
    return new ImmutableSelectorElement(this.primaryText, newValue, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SelectorElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSelectorElement withOnItemSelected(Method... elements) {
    // There is no identity short-cut, so this always returns a new instance. A null element throws
    // NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSelectorElement(this.primaryText, this.icon, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SelectorElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSelectorElement withOnItemSelected(Iterable<? extends Method> elements) {
    // This is a reference check only, so an equal list passed as a different object still produces
    // a copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSelectorElement(this.primaryText, this.icon, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSelectorElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSelectorElement
        && equalTo((ImmutableSelectorElement) another);
  }

  private boolean equalTo(ImmutableSelectorElement another) {
    // Both strings are non-null by construction, so no null-safe comparison is needed. The list
    // comparison depends on order.
    return primaryText.equals(another.primaryText)
        && icon.equals(another.icon)
        && onItemSelected.equals(another.onItemSelected);
  }

  /**
   * Computes a hash code from attributes: {@code primaryText}, {@code icon}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is a djb2-style mix: each step computes h*33 + fieldHash, with int overflow wrapping
    // silently. For example, starting from 5381, a field hash of 1 gives 177574.
    int h = 5381;
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + icon.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SelectorElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SelectorElement{"
        + "primaryText=" + primaryText
        + ", icon=" + icon
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link SelectorElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SelectorElement instance
   */
  public static ImmutableSelectorElement copyOf(SelectorElement instance) {
    // Instances that are already immutable are returned as they are, with no copy.
    if (instance instanceof ImmutableSelectorElement) {
      return (ImmutableSelectorElement) instance;
    }
    return ImmutableSelectorElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSelectorElement ImmutableSelectorElement}.
   * <pre>
   * ImmutableSelectorElement.builder()
   *    .primaryText(String) // required {@link SelectorElement#primaryText() primaryText}
   *    .icon(String) // required {@link SelectorElement#icon() icon}
   *    .addOnItemSelected(CoreInterface.v1_0.Method) // {@link SelectorElement#onItemSelected() onItemSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableSelectorElement builder
   */
  public static ImmutableSelectorElement.Builder builder() {
    return new ImmutableSelectorElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSelectorElement ImmutableSelectorElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit in initBits, and the optional list uses its own bit in
     * optBits.
     */
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private static final long INIT_BIT_ICON = 0x2L;
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    /**
     * 0x3 is the two required bits 0x1|0x2, so both attributes start out missing.
     */
    private long initBits = 0x3L;
    private long optBits;

    private String primaryText;
    private String icon;
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SelectorElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SelectorElement instance) {
      requireNonNull(instance, "instance");
      primaryText(instance.primaryText());
      icon(instance.icon());
      // Elements are appended to the builder's existing list, not used to replace it.
      addAllOnItemSelected(instance.onItemSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link SelectorElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      this.primaryText = requireNonNull(primaryText, "primaryText");
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link SelectorElement#icon() icon} attribute.
     * @param icon The value for icon 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
    public final Builder icon(String icon) {
      this.icon = requireNonNull(icon, "icon");
      initBits &= ~INIT_BIT_ICON;
      return this;
    }

    /**
     * Adds one element to {@link SelectorElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link SelectorElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      // Marks the list as set even for an empty array, which means the superclass default is not
      // used.
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SelectorElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clears and refills in place. If a null element throws midway, the list is left partly
      // filled.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link SelectorElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    /**
     * Builds a new {@link ImmutableSelectorElement ImmutableSelectorElement}.
     * @return An immutable instance of SelectorElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSelectorElement build() {
      // Fails while any required bit remains. The message lists every attribute still missing.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSelectorElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      if ((initBits & INIT_BIT_ICON) != 0) attributes.add("icon");
      return "Cannot build SelectorElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * With checkNulls a null element throws, and with skipNulls it is dropped. An empty Collection
   * returns the shared empty list.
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
   * Zero and one elements map to compact JDK lists. With clone false the caller's list is wrapped
   * without copying, so the caller must not keep or change it afterwards.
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

  /**
   * @deprecated Do not use this type, it should only be used by a JSON binding library.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo (use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends SelectorElement {
    String primaryText;
    String icon;
    // The list stays empty unless the JSON supplies it. The flag below records whether it was
    // supplied.
    List<Method> onItemSelected = Collections.emptyList();
    boolean onItemSelectedIsSet;
    @JsonProperty("primaryText")
    public void setPrimaryText(String primaryText) {
      this.primaryText = primaryText;
    }
    @JsonProperty("icon")
    public void setIcon(String icon) {
      this.icon = icon;
    }
    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      this.onItemSelectedIsSet = onItemSelected != null;
    }
    // This type only carries parsed values into fromJson, so its accessors are never meant to be
    // read.
    @Override
    public String primaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String icon() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @deprecated Do not use this method, it should only be used by a JSON binding library
   * @return An immutable instance of SelectorElement
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSelectorElement fromJson(Json json) {
    ImmutableSelectorElement.Builder builder = ImmutableSelectorElement.builder();
    // JSON nulls and missing keys are treated alike and left unset, so build() reports them as
    // IllegalStateException.
    if (json.primaryText != null) {
      builder.primaryText(json.primaryText);
    }
    if (json.icon != null) {
      builder.icon(json.icon);
    }
    if (json.onItemSelectedIsSet) {
      // Only a non-null list present in the JSON replaces the default.
      builder.onItemSelected(json.onItemSelected);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }
}
