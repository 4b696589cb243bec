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
 * Immutable implementation of {@link CloseButtonElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCloseButtonElement.builder()}.
 */
public final class ImmutableCloseButtonElement extends CloseButtonElement {
  /**
   * Never null and always unmodifiable, set by one of the two constructors.
   */
  private final List<Method> onItemSelected;

  private ImmutableCloseButtonElement(Builder builder) {
    // When no elements were ever added, the inherited default from CloseButtonElement is used,
    // copied and null-checked.
    this.onItemSelected = builder.onItemSelectedIsSet()
        ? createUnmodifiableList(true, builder.onItemSelected)
        : createUnmodifiableList(false, createSafeList(super.onItemSelected(), true, false));
  }

  /**
   * Used by the with-methods, which pass an already unmodifiable list.
   */
  private ImmutableCloseButtonElement(List<Method> onItemSelected) {
    this.onItemSelected = onItemSelected;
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

  /**
   * Copy the current immutable object with elements that replace the content of {@link CloseButtonElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCloseButtonElement withOnItemSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableCloseButtonElement(newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CloseButtonElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCloseButtonElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only the same list instance returns this; an equal copy still builds a new object.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableCloseButtonElement(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCloseButtonElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCloseButtonElement
        && equalTo((ImmutableCloseButtonElement) another);
  }

  private boolean equalTo(ImmutableCloseButtonElement another) {
    return onItemSelected.equals(another.onItemSelected);
  }

  /**
   * Computes a hash code from attributes: {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // 5381 * 33 plus the list hash; an empty list hash of 1 gives 177574.
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CloseButtonElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CloseButtonElement{"
        + "onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link CloseButtonElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CloseButtonElement instance
   */
  public static ImmutableCloseButtonElement copyOf(CloseButtonElement instance) {
    if (instance instanceof ImmutableCloseButtonElement) {
      return (ImmutableCloseButtonElement) instance;
    }
    return ImmutableCloseButtonElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCloseButtonElement ImmutableCloseButtonElement}.
   * <pre>
   * ImmutableCloseButtonElement.builder()
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link CloseButtonElement#onItemSelected() onItemSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableCloseButtonElement builder
   */
  public static ImmutableCloseButtonElement.Builder builder() {
    return new ImmutableCloseButtonElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCloseButtonElement ImmutableCloseButtonElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    /**
     * Tracks whether any add method ran, even one that added zero elements, so that an explicit
     * empty list overrides the default.
     */
    private long optBits;

    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CloseButtonElement} instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(CloseButtonElement instance) {
      requireNonNull(instance, "instance");
      // Marks the list as set, so a copy keeps the source's handlers instead of the default.
      addAllOnItemSelected(instance.onItemSelected());
      return this;
    }

    /**
     * Adds one element to {@link CloseButtonElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link CloseButtonElement#onItemSelected() onItemSelected} list.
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
     * Sets or replaces all elements for {@link CloseButtonElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clears then appends; the set bit is raised by addAllOnItemSelected, so an empty iterable
      // still counts as set.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link CloseButtonElement#onItemSelected() onItemSelected} list.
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
     * Builds a new {@link ImmutableCloseButtonElement ImmutableCloseButtonElement}.
     * @return An immutable instance of CloseButtonElement
     */
    public ImmutableCloseButtonElement build() {
      // The constructor reads this builder's fields, so the builder must not change during
      // construction.
      return new ImmutableCloseButtonElement(this);
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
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
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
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
    switch (list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (cloneList) {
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
   * Supports Json deserialization with builder.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends CloseButtonElement {
    /**
     * Distinguishes an absent property from one given, so only a present property bypasses the
     * default.
     */
    boolean onItemSelectedIsSet;
    List<Method> onItemSelected = Collections.emptyList();
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> items) { this.onItemSelected = items; this.onItemSelectedIsSet = items != null; }
  }

  /**
   * Creates an immutable instance of {@link CloseButtonElement} using {@code Json}
   * representation.
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This creator is only for Jackson, not meant to be used by end users
   */
  @JsonCreator(mode=JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableCloseButtonElement fromJson(Json json) {
    ImmutableCloseButtonElement.Builder builder = ImmutableCloseButtonElement.builder();
    // An absent property leaves the builder unset, so the CloseButtonElement default applies.
    if (json.onItemSelectedIsSet) {
        builder.onItemSelected(json.onItemSelected);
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
