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
import java.util.Objects;

/**
 * Immutable value of a see-more item with a required non-null text, an optional icon that may be
 * null, and an unmodifiable list of methods run when the item is selected.
 */
@SuppressWarnings({"all"})
public final class ImmutableVisualShovelerSeeMoreItemElement
  extends VisualShovelerSeeMoreItemElement {
  private final String text;
  private final String icon;
  private final List<Method> onItemSelected;

  private ImmutableVisualShovelerSeeMoreItemElement(Builder builder) {
    this.text = builder.text;
    this.icon = builder.icon;
    // When the builder never touched the list, the value falls back to the list supplied by the
    // supertype's onItemSelected(). Any list set on the builder is copied here, so later builder
    // changes cannot reach this instance.
    this.onItemSelected =
        builder.onItemSelectedIsSet()
            ? createUnmodifiableList(true, builder.onItemSelected)
            : createUnmodifiableList(false, createSafeList(super.onItemSelected(), true, false));
  }

  // Assigns the fields as given without copying or checking. Callers must pass a non-null text and
  // a list that is already unmodifiable.
  private ImmutableVisualShovelerSeeMoreItemElement(
      String text,
      String icon,
      List<Method> onItemSelected) {
    this.text = text;
    this.icon = icon;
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
   * @return The value of the {@code icon} attribute
   */
  @JsonProperty("icon")
  @Override
  public String icon() {
    return icon;
  }

  /**
   * The Method to be invoked when the {@code SeeMoreItem} is selected
   * @return The value of the {@code onItemSelected} attribute
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VisualShovelerSeeMoreItemElement#text() text} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for text
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVisualShovelerSeeMoreItemElement withText(String value) {
    // Calling equals on the current text puts a null argument through requireNonNull and rejects
    // it with a NullPointerException. An equal value hands back this same instance.
    if (this.text.equals(value)) return this;
    String newValue = requireNonNull(value, "text");
    return new ImmutableVisualShovelerSeeMoreItemElement(newValue, this.icon, this.onItemSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VisualShovelerSeeMoreItemElement#icon() icon} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for icon
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVisualShovelerSeeMoreItemElement withIcon(String value) {
    // The icon may be null, so the null-tolerant equals is used here and a null value is stored as
    // given.
    if (equals(this.icon, value)) return this;
    return new ImmutableVisualShovelerSeeMoreItemElement(this.text, value, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VisualShovelerSeeMoreItemElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualShovelerSeeMoreItemElement withOnItemSelected(Method... elements) {
    // Throws a NullPointerException if any element is null. The array is copied into a fresh list,
    // so later writes to the caller's array do not reach this instance.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVisualShovelerSeeMoreItemElement(this.text, this.icon, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VisualShovelerSeeMoreItemElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVisualShovelerSeeMoreItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only an identical list reference short-circuits. An equal list held in a different object
    // still produces a new instance.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVisualShovelerSeeMoreItemElement(this.text, this.icon, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableVisualShovelerSeeMoreItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVisualShovelerSeeMoreItemElement
        && equalTo((ImmutableVisualShovelerSeeMoreItemElement) another);
  }

  private boolean equalTo(ImmutableVisualShovelerSeeMoreItemElement another) {
    // Text is never null on a built instance, so calling it directly is fine, while the icon needs
    // the null-tolerant comparison.
    return text.equals(another.text)
        && equals(icon, another.icon)
        && onItemSelected.equals(another.onItemSelected);
  }

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code text}, {@code icon}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // A djb2-style hash where each step computes h*33 plus the field's hash. Int overflow wraps
    // silently and is harmless for hashing.
    int h = 5381;
    h += (h << 5) + text.hashCode();
    h += (h << 5) + hashCode(icon);
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code VisualShovelerSeeMoreItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VisualShovelerSeeMoreItemElement{"
        + "text=" + text
        + ", icon=" + icon
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  // Mutable holder used only by Jackson for binding. Its accessors throw, so the instance can only
  // be read through fromJson.
  @Deprecated
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @SuppressWarnings("all")
  static final class Json extends VisualShovelerSeeMoreItemElement {
    String text;
    String icon;
    List<Method> onItemSelected = Collections.emptyList();
    /**
     * Tracks whether "onItemSelected" appeared in the input at all, so an absent list keeps the
     * supertype's default instead of becoming empty.
     */
    boolean onItemSelectedIsSet;

    Json() {
    }

    @JsonProperty("text")
    public void setText(String text) {
      this.text = text;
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

    @Override
    public String text() { throw new UnsupportedOperationException(); }

    @Override
    public String icon() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
  }

  // A missing or null "text" is never passed to the builder, so build() fails with an
  // IllegalStateException naming "text".
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableVisualShovelerSeeMoreItemElement fromJson(Json json) {
    Builder builder = builder();
    if (json.text != null) {
      builder.text(json.text);
    }
    if (json.icon != null) {
      builder.icon(json.icon);
    }
    if (json.onItemSelectedIsSet) {
      builder.onItemSelected(json.onItemSelected);
    }
    return builder.build();
  }

  // Copies the input into a new list. An empty collection returns the shared empty list instead.
  // When checkNulls is set, a null element throws before the list is returned, and when skipNulls
  // is set, nulls are dropped instead.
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

  // Sizes 0 and 1 map to compact immutable lists. With clone false, the given list itself is
  // wrapped, so the caller must not keep or change it afterwards.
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

  private static <T> T requireNonNull(T obj, String message) {
    Objects.requireNonNull(obj, message);
    return obj;
  }

  /**
   * Creates an immutable copy of a {@link VisualShovelerSeeMoreItemElement} value.
   * @param instance The instance to copy
   * @return A copied immutable VisualShovelerSeeMoreItemElement instance
   */
  public static ImmutableVisualShovelerSeeMoreItemElement copyOf(VisualShovelerSeeMoreItemElement instance) {
    // An instance that is already immutable is returned as is, since it cannot change.
    if (instance instanceof ImmutableVisualShovelerSeeMoreItemElement) {
      return (ImmutableVisualShovelerSeeMoreItemElement) instance;
    }
    return ImmutableVisualShovelerSeeMoreItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableVisualShovelerSeeMoreItemElement ImmutableVisualShovelerSeeMoreItemElement}.
   * @return A new ImmutableVisualShovelerSeeMoreItemElement builder
   */
  public static ImmutableVisualShovelerSeeMoreItemElement.Builder builder() {
    return new ImmutableVisualShovelerSeeMoreItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableVisualShovelerSeeMoreItemElement ImmutableVisualShovelerSeeMoreItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * A set bit in initBits marks a required attribute that is still missing. Text is the only
     * one, so the starting value 0x1 means text is unset.
     */
    private static final long INIT_BIT_TEXT = 0x1L;
    /**
     * Records that the list was touched by any add or set, even an empty one, which decides
     * whether the supertype default is used.
     */
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    private long initBits = 0x1L;
    private long optBits;

    private String text;
    private String icon;
    /**
     * The builder's list keeps growing over many add calls. build copies it, so reusing the
     * builder does not change instances already built.
     */
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code VisualShovelerSeeMoreItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(VisualShovelerSeeMoreItemElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SeeMoreItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SeeMoreItemElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The list is appended, not replaced, so calling from after earlier adds keeps those earlier
     * elements. A null icon in the source leaves the builder's current icon in place.
     */
    private void from(Object object) {
      if (object instanceof SeeMoreItemElement) {
        SeeMoreItemElement instance = (SeeMoreItemElement) object;
        addAllOnItemSelected(instance.onItemSelected());
        String iconValue = instance.icon();
        if (iconValue != null) {
          icon(iconValue);
        }
        text(instance.text());
      }
    }

    /**
     * Initializes the value for the {@link VisualShovelerSeeMoreItemElement#text() text} attribute.
     * @param text The value for text 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final Builder text(String text) {
      // Throws on null before clearing the bit, so a failed call leaves text still counted as
      // missing.
      this.text = requireNonNull(text, "text");
      initBits &= ~INIT_BIT_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link VisualShovelerSeeMoreItemElement#icon() icon} attribute.
     * @param icon The value for icon (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
    public final Builder icon(String icon) {
      this.icon = icon;
      return this;
    }

    /**
     * Adds one element to {@link VisualShovelerSeeMoreItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link VisualShovelerSeeMoreItemElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link VisualShovelerSeeMoreItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clears the list first. If a null element then throws, the list is left holding only the
      // elements added before that null.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link VisualShovelerSeeMoreItemElement#onItemSelected() onItemSelected} list.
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

    /**
     * Builds a new {@link ImmutableVisualShovelerSeeMoreItemElement ImmutableVisualShovelerSeeMoreItemElement}.
     * @return An immutable instance of VisualShovelerSeeMoreItemElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableVisualShovelerSeeMoreItemElement build() {
      // Any set bit means a required attribute is missing. The message lists each one, for example
      // "[text]".
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableVisualShovelerSeeMoreItemElement(this);
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_TEXT) != 0) {
        attributes.add("text");
      }
      return "Cannot build VisualShovelerSeeMoreItemElement, some of required attributes are not set " + attributes;
    }
  }
}
