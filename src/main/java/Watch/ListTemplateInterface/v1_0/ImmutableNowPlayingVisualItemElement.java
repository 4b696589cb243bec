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

/** Immutable implementation of {@link NowPlayingVisualItemElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableNowPlayingVisualItemElement.builder()}.
 */
public final class ImmutableNowPlayingVisualItemElement
    extends NowPlayingVisualItemElement {
  /**
   * Optional and may be null. equalTo and hashCode therefore use the null-tolerant helpers.
   */
  private final VisualItemElement defaultNoPlaybackItem;
  /**
   * Always an unmodifiable list with no null elements.
   */
  private final List<Method> onItemSelected;

  /**
   * Stores the list without copying; callers must pass a list nothing else can modify.
   */
  private ImmutableNowPlayingVisualItemElement(
      VisualItemElement defaultNoPlaybackItem,
      List<Method> onItemSelected) {
    this.defaultNoPlaybackItem = defaultNoPlaybackItem;
    this.onItemSelected = onItemSelected;
  }

  /**
   * @return The value of the {@code defaultNoPlaybackItem} attribute
   */
  @JsonProperty("defaultNoPlaybackItem")
  @Override
  public VisualItemElement defaultNoPlaybackItem() {
    return defaultNoPlaybackItem;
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
   * Copy the current immutable object by setting a value for the {@link NowPlayingVisualItemElement#defaultNoPlaybackItem() defaultNoPlaybackItem} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * <p><em>If the same as existing value instance specified then no modifications performed and {@code this} returned.</em>
   * @param value A new value for defaultNoPlaybackItem
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNowPlayingVisualItemElement withDefaultNoPlaybackItem(VisualItemElement value) {
    // Compares by reference only, so an equal but distinct value still produces a new instance.
    // Null is accepted because the attribute is optional.
    if (this.defaultNoPlaybackItem == value) return this;
    return new ImmutableNowPlayingVisualItemElement(value, this.onItemSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link NowPlayingVisualItemElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableNowPlayingVisualItemElement withOnItemSelected(Method... elements) {
    // A null element throws NullPointerException. An empty array gives the shared empty list.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableNowPlayingVisualItemElement(this.defaultNoPlaybackItem, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link NowPlayingVisualItemElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableNowPlayingVisualItemElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only the identical list instance returns this. An equal but separate list still produces a
    // copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableNowPlayingVisualItemElement(this.defaultNoPlaybackItem, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableNowPlayingVisualItemElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableNowPlayingVisualItemElement
        && equalTo((ImmutableNowPlayingVisualItemElement) another);
  }

  private boolean equalTo(ImmutableNowPlayingVisualItemElement another) {
    // Uses the static null-safe equals, because defaultNoPlaybackItem may be null on either side.
    return equals(defaultNoPlaybackItem, another.defaultNoPlaybackItem)
        && onItemSelected.equals(another.onItemSelected);
  }

  /**
   * Computes a hash code from attributes: {@code defaultNoPlaybackItem}, {@code onItemSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // A null item contributes 0. Each step is h = 33 * h + fieldHash, starting with 5381 * 33 =
    // 177573.
    h += (h << 5) + hashCode(defaultNoPlaybackItem);
    h += (h << 5) + onItemSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code NowPlayingVisualItemElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "NowPlayingVisualItemElement{"
        + "defaultNoPlaybackItem=" + defaultNoPlaybackItem
        + ", onItemSelected=" + onItemSelected
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link NowPlayingVisualItemElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable NowPlayingVisualItemElement instance
   */
  public static ImmutableNowPlayingVisualItemElement copyOf(NowPlayingVisualItemElement instance) {
    // Instances of this class are immutable, so the same object is returned and no copy is made.
    if (instance instanceof ImmutableNowPlayingVisualItemElement) {
      return (ImmutableNowPlayingVisualItemElement) instance;
    }
    return ImmutableNowPlayingVisualItemElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableNowPlayingVisualItemElement ImmutableNowPlayingVisualItemElement}.
   * <pre>
   * ImmutableNowPlayingVisualItemElement.builder()
   *    .defaultNoPlaybackItem(VisualItemElement) // optional {@link NowPlayingVisualItemElement#defaultNoPlaybackItem() defaultNoPlaybackItem}
   *    .addOnItemSelected|addAllOnItemSelected(Method) // {@link NowPlayingVisualItemElement#onItemSelected() onItemSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableNowPlayingVisualItemElement builder
   */
  public static ImmutableNowPlayingVisualItemElement.Builder builder() {
    return new ImmutableNowPlayingVisualItemElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableNowPlayingVisualItemElement ImmutableNowPlayingVisualItemElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private VisualItemElement defaultNoPlaybackItem;
    private List<Method> onItemSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code NowPlayingVisualItemElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(NowPlayingVisualItemElement instance) {
      // Fails fast with the message "instance" on null input.
      requireNonNull(instance, "instance");
      VisualItemElement defaultNoPlaybackItemValue = instance.defaultNoPlaybackItem();
      // A null from the source does not clear an item already set on this builder.
      if (defaultNoPlaybackItemValue != null) {
        defaultNoPlaybackItem(defaultNoPlaybackItemValue);
      }
      // Appends to existing elements rather than replacing them.
      addAllOnItemSelected(instance.onItemSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link NowPlayingVisualItemElement#defaultNoPlaybackItem() defaultNoPlaybackItem} attribute.
     * @param defaultNoPlaybackItem The value for defaultNoPlaybackItem (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("defaultNoPlaybackItem")
    public final Builder defaultNoPlaybackItem(VisualItemElement defaultNoPlaybackItem) {
      // Unlike the list adders, this setter accepts null, which means the attribute is absent.
      this.defaultNoPlaybackItem = defaultNoPlaybackItem;
      return this;
    }

    /**
     * Adds one element to {@link NowPlayingVisualItemElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      return this;
    }

    /**
     * Adds elements to {@link NowPlayingVisualItemElement#onItemSelected() onItemSelected} list.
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
     * Sets or replaces all elements for {@link NowPlayingVisualItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Replaces the current elements. If an element is null, only the elements before it remain.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link NowPlayingVisualItemElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      // A null element throws NullPointerException after the earlier elements were already added.
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableNowPlayingVisualItemElement ImmutableNowPlayingVisualItemElement}.
     * @return An immutable instance of NowPlayingVisualItemElement
     */
    public ImmutableNowPlayingVisualItemElement build() {
      // There are no required attributes, so build never throws. The list is cloned because the
      // builder may still be reused.
      return new ImmutableNowPlayingVisualItemElement(defaultNoPlaybackItem, createUnmodifiableList(true, onItemSelected));
    }
  }

  /**
   * Copies and null-checks the input. An empty Collection returns the shared immutable empty list.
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
   * Sizes 0 and 1 use compact JDK lists. When clone is false, the list is owned by the caller and
   * is trimmed and wrapped without a copy.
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
   * Utility substitute for {@link Object#equals(Object)}.
   */
  private static boolean equals(Object a, Object b) {
    // Treats two nulls as equal and never calls equals on null.
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Utility substitute for {@link Object#hashCode()}.
   */
  private static int hashCode(Object o) {
    // Null hashes to 0, which keeps hashCode consistent with the null-tolerant equals.
    return o != null ? o.hashCode() : 0;
  }


  /**
   * Deserializes the immutable value from the Json value  .
     * @param json Represents properties of generated values.
     * @return An immutable instance of NowPlayingVisualItemElement
     */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableNowPlayingVisualItemElement fromJson(Json json) {
    Builder builder = ImmutableNowPlayingVisualItemElement.builder();
    // An absent field stays null and is not set on the builder, which keeps the attribute null.
    if (json.defaultNoPlaybackItem != null) {
      builder.defaultNoPlaybackItem(json.defaultNoPlaybackItem);
    }
    // Skips an explicit JSON null; the result then has an empty list.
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
  static final class Json extends NowPlayingVisualItemElement {
    VisualItemElement defaultNoPlaybackItem;
    /**
     * Defaults to empty, so an absent field yields an empty list.
     */
    List<Method> onItemSelected = Collections.emptyList();

    @JsonProperty("defaultNoPlaybackItem")
    public void setDefaultNoPlaybackItem(VisualItemElement defaultNoPlaybackItem) {
      this.defaultNoPlaybackItem = defaultNoPlaybackItem;
    }

    /**
     * Json only carries values into fromJson. Its accessors are not meant to be called.
     */
    @Override
    public VisualItemElement defaultNoPlaybackItem() { throw new UnsupportedOperationException(); }

    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
    }

    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }

  }
}
