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
 * Immutable implementation of {@link SelectionElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSelectionElement.builder()}.
 */
public final class ImmutableSelectionElement extends SelectionElement {
  private final String primaryText;
  private final String secondaryText;
  private final String selectedIcon;
  private final String unSelectedIcon;
  private final boolean isSelected;
  private final List<Method> onItemSelected;

  private ImmutableSelectionElement(Builder builder) {
    this.primaryText = builder.primaryText;
    this.secondaryText = builder.secondaryText;
    this.selectedIcon = builder.selectedIcon;
    this.unSelectedIcon = builder.unSelectedIcon;
    this.isSelected = builder.isSelected;
    // When no onItemSelected method was called on the builder, the list falls back to the value
    // from the abstract type's default accessor, copied and null-checked. An explicitly set list,
    // even an empty one, always wins over that default.
    this.onItemSelected = builder.onItemSelectedIsSet()
        ? createUnmodifiableList(true, builder.onItemSelected)
        : createUnmodifiableList(false, createSafeList(super.onItemSelected(), true, false));
  }

  /**
   * Used by the with-methods, which pass fields that are already validated and a list that is
   * already unmodifiable, so nothing is checked or copied here.
   */
  private ImmutableSelectionElement(
      String primaryText,
      String secondaryText,
      String selectedIcon,
      String unSelectedIcon,
      boolean isSelected,
      List<Method> onItemSelected) {
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.selectedIcon = selectedIcon;
    this.unSelectedIcon = unSelectedIcon;
    this.isSelected = isSelected;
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

  
  @JsonProperty("secondaryText")
  @Override
  public String secondaryText() {
    return secondaryText;
  }

  /**
   * Required attribute
   */
  @JsonProperty("selectedIcon")
  @Override
  public String selectedIcon() {
    return selectedIcon;
  }

  /**
   * Required attribute
   */
  @JsonProperty("unSelectedIcon")
  @Override
  public String unSelectedIcon() {
    return unSelectedIcon;
  }

  /**
   * Required attribute
   */
  @JsonProperty("isSelected")
  @Override
  public boolean isSelected() {
    return isSelected;
  }

  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SelectionElement#primaryText() primaryText} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryText
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSelectionElement withPrimaryText(String value) {
    // Dereferencing the current value is fine because primaryText is never null once built. A null
    // argument fails the equality check and then throws from requireNonNull below.
    if (this.primaryText.equals(value)) return this;
    String newValue = requireNonNull(value, "primaryText");
    return new ImmutableSelectionElement(newValue, this.secondaryText, this.selectedIcon, this.unSelectedIcon, this.isSelected, this.onItemSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SelectionElement#secondaryText() secondaryText} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryText (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSelectionElement withSecondaryText(String value) {
    // Uses the static null-tolerant equals because secondaryText may be null on either side.
    if (equals(this.secondaryText, value)) return this;
    return new ImmutableSelectionElement(this.primaryText, value, this.selectedIcon, this.unSelectedIcon, this.isSelected, this.onItemSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SelectionElement#selectedIcon() selectedIcon} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for selectedIcon
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSelectionElement withSelectedIcon(String value) {
    // selectedIcon is never null once built, so calling equals on it cannot throw. A null argument
    // reaches requireNonNull and throws there.
    if (this.selectedIcon.equals(value)) return this;
    String newValue = requireNonNull(value, "selectedIcon");
    return new ImmutableSelectionElement(this.primaryText, this.secondaryText, newValue, this.unSelectedIcon, this.isSelected, this.onItemSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SelectionElement#unSelectedIcon() unSelectedIcon} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for unSelectedIcon
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSelectionElement withUnSelectedIcon(String value) {
    // unSelectedIcon is never null once built, so calling equals on it cannot throw. A null
    // argument reaches requireNonNull and throws there.
    if (this.unSelectedIcon.equals(value)) return this;
    String newValue = requireNonNull(value, "unSelectedIcon");
    return new ImmutableSelectionElement(this.primaryText, this.secondaryText, this.selectedIcon, newValue, this.isSelected, this.onItemSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SelectionElement#isSelected() isSelected} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isSelected
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSelectionElement withIsSelected(boolean value) {
    if (this.isSelected == value) return this;
    return new ImmutableSelectionElement(this.primaryText, this.secondaryText, this.selectedIcon, this.unSelectedIcon, value, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SelectionElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSelectionElement withOnItemSelected(Method... elements) {
    // There is no identity short-cut here, so this always returns a new instance, even for the
    // same elements. A null element throws NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSelectionElement(this.primaryText, this.secondaryText, this.selectedIcon, this.unSelectedIcon, this.isSelected, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link SelectionElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSelectionElement withOnItemSelected(Iterable<? extends Method> elements) {
    // This is a reference check only, so an equal list passed as a different object still produces
    // a copy. Passing back the list from onItemSelected() returns this.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSelectionElement(this.primaryText, this.secondaryText, this.selectedIcon, this.unSelectedIcon, this.isSelected, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSelectionElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSelectionElement
        && equalTo((ImmutableSelectionElement) another);
  }

  private boolean equalTo(ImmutableSelectionElement another) {
    // secondaryText is the only field compared null-safely. The list comparison is ordered and
    // element-wise, as List.equals defines it.
    return primaryText.equals(another.primaryText)
        && equals(secondaryText, another.secondaryText)
        && selectedIcon.equals(another.selectedIcon)
        && unSelectedIcon.equals(another.unSelectedIcon)
        && isSelected == another.isSelected
        && onItemSelected.equals(another.onItemSelected);
  }

  /**
   * This is a static helper and is separate from the instance equals(Object). It is true when both
   * values are null or when first.equals(second).
   */
  private static boolean equals(Object first, Object second) {
    return first == second || first != null && first.equals(second);
  }

  /**
   * Computes a hash code from attributes: {@code primaryText}, {@code secondaryText}, {@code selectedIcon}, {@code unSelectedIcon}, {@code isSelected}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is a djb2-style mix: each step computes h*33 + fieldHash, with int overflow wrapping
    // silently. For example, starting from 5381, a primaryText hash of 0 gives 5381*33 = 177573.
    int h = 5381;
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + hashCode(secondaryText);
    h += (h << 5) + selectedIcon.hashCode();
    h += (h << 5) + unSelectedIcon.hashCode();
    // The two constants match what Boolean.hashCode returns for true and false, so the result
    // agrees with hashing a boxed Boolean.
    h += (h << 5) + (isSelected ? 1231 : 1237);
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SelectionElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SelectionElement{"
        + "primaryText=" + primaryText
        + ", secondaryText=" + secondaryText
        + ", selectedIcon=" + selectedIcon
        + ", unSelectedIcon=" + unSelectedIcon
        + ", isSelected=" + isSelected
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link SelectionElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SelectionElement instance
   */
  public static ImmutableSelectionElement copyOf(SelectionElement instance) {
    // Instances that are already immutable are returned as they are, with no copy and no
    // revalidation.
    if (instance instanceof ImmutableSelectionElement) {
      return (ImmutableSelectionElement) instance;
    }
    // Every accessor on instance is called, so a required value that is null throws
    // NullPointerException here.
    return ImmutableSelectionElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSelectionElement ImmutableSelectionElement}.
   * <pre>
   * ImmutableSelectionElement.builder()
   *    .primaryText(String) // required {@link SelectionElement#primaryText() primaryText}
   *    .secondaryText(String | null) // nullable {@link SelectionElement#secondaryText() secondaryText}
   *    .selectedIcon(String) // required {@link SelectionElement#selectedIcon() selectedIcon}
   *    .unSelectedIcon(String) // required {@link SelectionElement#unSelectedIcon() unSelectedIcon}
   *    .isSelected(boolean) // required {@link SelectionElement#isSelected() isSelected}
   *    .addOnItemSelected(CoreInterface.v1_0.Method) // {@link SelectionElement#onItemSelected() onItemSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableSelectionElement builder
   */
  public static ImmutableSelectionElement.Builder builder() {
    return new ImmutableSelectionElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSelectionElement ImmutableSelectionElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit in initBits. Its setter clears that bit, and build()
     * refuses while any bit is still set.
     */
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private static final long INIT_BIT_SELECTED_ICON = 0x2L;
    private static final long INIT_BIT_UN_SELECTED_ICON = 0x4L;
    private static final long INIT_BIT_IS_SELECTED = 0x8L;
    /**
     * This bit lives in optBits, not initBits, so reusing the value 0x1 does not clash with
     * INIT_BIT_PRIMARY_TEXT.
     */
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    /**
     * 0xf is the four required bits 0x1|0x2|0x4|0x8 set together, so every required attribute
     * starts out missing.
     */
    private long initBits = 0xfL;
    private long optBits;

    private String primaryText;
    private String secondaryText;
    private String selectedIcon;
    private String unSelectedIcon;
    private boolean isSelected;
    /**
     * The builder owns this mutable list. The instance copies it when built, so later builder
     * calls do not affect instances already built.
     */
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SelectionElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SelectionElement instance) {
      requireNonNull(instance, "instance");
      primaryText(instance.primaryText());
      String secondaryTextValue = instance.secondaryText();
      // A null secondaryText is skipped rather than stored, so a value already on this builder is
      // kept.
      if (secondaryTextValue != null) {
        secondaryText(secondaryTextValue);
      }
      selectedIcon(instance.selectedIcon());
      unSelectedIcon(instance.unSelectedIcon());
      isSelected(instance.isSelected());
      // Elements are appended to whatever the builder already holds, and the list is marked as set
      // even when the source list is empty.
      addAllOnItemSelected(instance.onItemSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link SelectionElement#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      this.primaryText = requireNonNull(primaryText, "primaryText");
      // Calling this again is harmless, because clearing a bit that is already clear changes
      // nothing.
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link SelectionElement#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link SelectionElement#selectedIcon() selectedIcon} attribute.
     * @param selectedIcon The value for selectedIcon 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("selectedIcon")
    public final Builder selectedIcon(String selectedIcon) {
      this.selectedIcon = requireNonNull(selectedIcon, "selectedIcon");
      initBits &= ~INIT_BIT_SELECTED_ICON;
      return this;
    }

    /**
     * Initializes the value for the {@link SelectionElement#unSelectedIcon() unSelectedIcon} attribute.
     * @param unSelectedIcon The value for unSelectedIcon 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("unSelectedIcon")
    public final Builder unSelectedIcon(String unSelectedIcon) {
      this.unSelectedIcon = requireNonNull(unSelectedIcon, "unSelectedIcon");
      initBits &= ~INIT_BIT_UN_SELECTED_ICON;
      return this;
    }

    /**
     * Initializes the value for the {@link SelectionElement#isSelected() isSelected} attribute.
     * @param isSelected The value for isSelected 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isSelected")
    public final Builder isSelected(boolean isSelected) {
      this.isSelected = isSelected;
      // isSelected is a primitive, so the bit is the only way to tell an explicit false apart from
      // the default.
      initBits &= ~INIT_BIT_IS_SELECTED;
      return this;
    }

    /**
     * Adds one element to {@link SelectionElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link SelectionElement#onItemSelected() onItemSelected} list.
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
     * Sets or replaces all elements for {@link SelectionElement#onItemSelected() onItemSelected} list.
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
     * Adds elements to {@link SelectionElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      // A null iterable throws NullPointerException from the for-each loop. A null element throws
      // with the attribute name as the message.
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
     * Builds a new {@link ImmutableSelectionElement ImmutableSelectionElement}.
     * @return An immutable instance of SelectionElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSelectionElement build() {
      // Fails fast, listing every required attribute still missing rather than just the first one.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSelectionElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      // The names are checked in a fixed order, for example "[selectedIcon, isSelected]" when only
      // those two are missing.
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      if ((initBits & INIT_BIT_SELECTED_ICON) != 0) attributes.add("selectedIcon");
      if ((initBits & INIT_BIT_UN_SELECTED_ICON) != 0) attributes.add("unSelectedIcon");
      if ((initBits & INIT_BIT_IS_SELECTED) != 0) attributes.add("isSelected");
      return "Cannot build SelectionElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * With checkNulls a null element throws, and with skipNulls it is dropped. An empty Collection
   * returns the shared empty list without iterating.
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

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * @deprecated Do not use this type, it should only be used by a JSON binding library.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo (use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends SelectionElement {
    String primaryText;
    String secondaryText;
    String selectedIcon;
    String unSelectedIcon;
    // A separate flag is kept because a primitive boolean cannot show whether the JSON contained
    // isSelected.
    boolean isSelectedIsSet;
    boolean isSelected;
    // The list stays empty unless the JSON supplies it. The flag below records whether it was
    // supplied at all.
    List<Method> onItemSelected = Collections.emptyList();
    boolean onItemSelectedIsSet;
    @JsonProperty("primaryText")
    public void setPrimaryText(String primaryText) {
      this.primaryText = primaryText;
    }
    @JsonProperty("secondaryText")
    public void setSecondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
    }
    @JsonProperty("selectedIcon")
    public void setSelectedIcon(String selectedIcon) {
      this.selectedIcon = selectedIcon;
    }
    @JsonProperty("unSelectedIcon")
    public void setUnSelectedIcon(String unSelectedIcon) {
      this.unSelectedIcon = unSelectedIcon;
    }
    @JsonProperty("isSelected")
    public void setIsSelected(boolean isSelected) {
      this.isSelected = isSelected;
      this.isSelectedIsSet = true;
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
    public String secondaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String selectedIcon() { throw new UnsupportedOperationException(); }
    @Override
    public String unSelectedIcon() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isSelected() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @deprecated Do not use this method, it should only be used by a JSON binding library
   * @return An immutable instance of SelectionElement
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSelectionElement fromJson(Json json) {
    ImmutableSelectionElement.Builder builder = ImmutableSelectionElement.builder();
    // JSON nulls and missing keys are treated alike and left unset, so build() reports missing
    // required fields as IllegalStateException.
    if (json.primaryText != null) {
      builder.primaryText(json.primaryText);
    }
    if (json.secondaryText != null) {
      builder.secondaryText(json.secondaryText);
    }
    if (json.selectedIcon != null) {
      builder.selectedIcon(json.selectedIcon);
    }
    if (json.unSelectedIcon != null) {
      builder.unSelectedIcon(json.unSelectedIcon);
    }
    if (json.isSelectedIsSet) {
      builder.isSelected(json.isSelected);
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
