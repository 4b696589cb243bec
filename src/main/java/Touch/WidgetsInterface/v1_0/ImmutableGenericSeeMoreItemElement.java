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
 * Immutable value with a required non-null text, an optional icon that may be null, and an
 * onItemSelected list that is never null and holds no null elements.
 */
public final class ImmutableGenericSeeMoreItemElement extends GenericSeeMoreItemElement {
  private final String icon;
  private final List<Method> onItemSelected;
  private final String text;

  private ImmutableGenericSeeMoreItemElement(Builder builder) {
    this.text = builder.text;
    this.icon = builder.icon;
    // When the builder never touched the list, the superclass default is copied and null-checked
    // instead, so build() never keeps a builder list it did not fill.
    this.onItemSelected = builder.onItemSelectedIsSet()
        ? createUnmodifiableList(true, builder.onItemSelected)
        : createUnmodifiableList(false, createSafeList(super.onItemSelected(), true, false));
  }

  /**
   * Shortcut for the with* methods: the arguments are stored as given, so callers must pass an
   * already unmodifiable list and a non-null text.
   */
  private ImmutableGenericSeeMoreItemElement(
      String text,
      String icon,
      List<Method> onItemSelected) {
    this.text = text;
    this.icon = icon;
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
   * {@inheritDoc}
   * @return an immutable list containing all the elements, in order, of {@link #onItemSelected()}
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    return onItemSelected;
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
   * This instance is equal to all instances of {@code ImmutableGenericSeeMoreItemElement} that have
   * equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableGenericSeeMoreItemElement
        && equalTo((ImmutableGenericSeeMoreItemElement) another);
  }

  private boolean equalTo(ImmutableGenericSeeMoreItemElement another) {
    // text is dereferenced directly because every construction path rejects a null text; icon goes
    // through the null-tolerant helper.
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
    // Each step computes h * 33 + hash, starting from 5381; for one attribute with hash 0 the
    // result is 5381 + 5381 * 32 = 177573.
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
   * Prints the immutable value {@code GenericSeeMoreItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "GenericSeeMoreItemElement{"
        + "text=" + text
        + ", icon=" + icon
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GenericSeeMoreItemElement#icon() icon} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for icon
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGenericSeeMoreItemElement withIcon(String value) {
    // Uses null-tolerant equality because icon may be null, so withIcon(null) on a null icon
    // returns this.
    if (equals(this.icon, value)) return this;
    return new ImmutableGenericSeeMoreItemElement(this.text, value, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link GenericSeeMoreItemElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGenericSeeMoreItemElement withOnItemSelected(Method... elements) {
    // Arrays.asList wraps the caller's array, so createSafeList copies it; later writes to the
    // array do not reach this instance.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableGenericSeeMoreItemElement(this.text, this.icon, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link GenericSeeMoreItemElement#onItemSelected() onItemSelected}.
   * A defensive copy of {@code elements} is used, but no null elements are allowed.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGenericSeeMoreItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only an identical reference short-circuits; an equal but distinct iterable still produces a
    // new copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableGenericSeeMoreItemElement(this.text, this.icon, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GenericSeeMoreItemElement#text() text} attribute.
   * An equality check is used on the prospective and current value of the attribute to prevent copying of similar value.
   * @param value A new value for text (can be different)
   * @return A modified copy of {@code this} object or {@code this} if similar value was passed
   */
  public final ImmutableGenericSeeMoreItemElement withText(String value) {
    // Comparing before the null check means withText(null) fails in requireNonNull, never in
    // equals, because this.text is non-null.
    if (this.text.equals(value)) return this;
    String newValue = requireNonNull(value, "text");
    return new ImmutableGenericSeeMoreItemElement(newValue, this.icon, this.onItemSelected);
  }

  /**
   * Creates an immutable copy of a {@link GenericSeeMoreItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable GenericSeeMoreItemElement instance
   */
  public static ImmutableGenericSeeMoreItemElement copyOf(GenericSeeMoreItemElement instance) {
    if (instance instanceof ImmutableGenericSeeMoreItemElement) {
      return (ImmutableGenericSeeMoreItemElement) instance;
    }
    return ImmutableGenericSeeMoreItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableGenericSeeMoreItemElement ImmutableGenericSeeMoreItemElement}.
   * <pre>
   * ImmutableGenericSeeMoreItemElement.builder()
   *    .icon(String) // optional {@link GenericSeeMoreItemElement#icon() icon}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link GenericSeeMoreItemElement#onItemSelected() onItemSelected} elements
   *    .text(String) // required {@link GenericSeeMoreItemElement#text() text}
   *    .build();
   * </pre>
   * @return A new ImmutableGenericSeeMoreItemElement builder
   */
  public static ImmutableGenericSeeMoreItemElement.Builder builder() {
    return new ImmutableGenericSeeMoreItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableGenericSeeMoreItemElement ImmutableGenericSeeMoreItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Required and optional flags live in separate words, so both can use bit 0 without clashing.
     */
    private static final long INIT_BIT_TEXT = 0x1L;
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    /**
     * Starts with the text bit set; build() fails until text(...) clears it.
     */
    private long initBits = 0x1L;
    private long optBits;

    private String icon;
    private List<Method> onItemSelected = new ArrayList<Method>();
    private String text;

    private Builder() {
    }

    /**
     * Fills in the initial values and stores the remaining builder state and constraints
     */
    private void from(Object value) {
      // Accepts any SeeMoreItemElement, so both public from overloads share this path; list
      // elements are appended to what the builder already holds, not replacing it.
      if (value instanceof SeeMoreItemElement) {
        SeeMoreItemElement instance = (SeeMoreItemElement) value;
        this.addAllOnItemSelected(instance.onItemSelected());
        String iconValue = instance.icon();
        // A null icon in the source leaves any icon already set on the builder untouched.
        if (iconValue != null) {
          icon(iconValue);
        }
        text(instance.text());
      }
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    /**
     * Builds a new {@link ImmutableGenericSeeMoreItemElement ImmutableGenericSeeMoreItemElement}.
     * @return An immutable instance of GenericSeeMoreItemElement
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableGenericSeeMoreItemElement build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableGenericSeeMoreItemElement(this);
    }

    /**
     * Initializes the value for the {@link GenericSeeMoreItemElement#icon() icon} attribute.
     * @param icon The value for icon
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icon")
    public final Builder icon(String icon) {
      this.icon = icon;
      return this;
    }

    /**
     * Adds one element to {@link GenericSeeMoreItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      // Marks the list as set even when it stays empty, so the constructor uses the builder list
      // rather than the superclass default.
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link GenericSeeMoreItemElement#onItemSelected() onItemSelected} list.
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
     * Sets or replaces all elements for {@link GenericSeeMoreItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clears first so this replaces earlier adds, as JSON binding expects; a null element then
      // fails partway and leaves the list partly filled.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link GenericSeeMoreItemElement#onItemSelected() onItemSelected} list.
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
     * Initializes the value for the {@link GenericSeeMoreItemElement#text() text} attribute.
     * @param text The value for text 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final Builder text(String text) {
      this.text = requireNonNull(text, "text");
      // Clearing the bit lets build() pass; calling text again just overwrites the value.
      initBits &= ~INIT_BIT_TEXT;
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code GenericSeeMoreItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(GenericSeeMoreItemElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SeeMoreItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SeeMoreItemElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
      return "Cannot build GenericSeeMoreItemElement, some of required attributes are not set " + attributes;
    }
  }

  // Json value type, for deserialization only
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonDeserialize
  @Deprecated
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  static final class Json extends GenericSeeMoreItemElement {
    String icon;
    /**
     * The list stays empty with the flag false when JSON has no onItemSelected key, so fromJson
     * can tell a missing key from an explicit list.
     */
    List<Method> onItemSelected = Collections.emptyList();
    boolean onItemSelectedIsSet;
    String text;
    @JsonProperty("icon")
    public void setIcon(String icon) {
      this.icon = icon;
    }
    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      onItemSelectedIsSet = onItemSelected != null;
    }
    @JsonProperty("text")
    public void setText(String text) {
      this.text = text;
    }
    @Override
    public String icon() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
    @Override
    public String text() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it is used by JSON framework
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableGenericSeeMoreItemElement fromJson(Json json) {
    ImmutableGenericSeeMoreItemElement.Builder builder = ImmutableGenericSeeMoreItemElement.builder();
    // A null or missing text leaves the required bit set, so build() throws IllegalStateException
    // naming text.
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

  private static <T> T requireNonNull(T obj, String message) {
    Objects.requireNonNull(obj, message);
    return obj;
  }

  /**
   * With checkNulls a null element throws NullPointerException; with skipNulls it is dropped. An
   * empty Collection returns the shared empty list without iterating.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) {
        return Collections.emptyList();
      }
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
   * Sizes 0 and 1 get compact immutable lists; larger lists are copied only when clone is true,
   * otherwise the given list is trimmed and wrapped, so the caller must not keep and change it.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: 
      return Collections.emptyList();
    case 1: 
      return Collections.singletonList(list.get(0));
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
}
