package MelviVo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Immutable value holding a list of non-null integers. The stored list is always unmodifiable, so
 * viewedLines() can hand it out directly.
 */
@SuppressWarnings({"all"})
public final class ImmutableLyricLinesClientInformation
    extends LyricLinesClientInformation {
  private final List<Integer> viewedLines;

  // Private so that every stored list comes from createUnmodifiableList.
  private ImmutableLyricLinesClientInformation(List<Integer> viewedLines) {
    this.viewedLines = viewedLines;
  }

  /**
   * @return The value of the {@code viewedLines} attribute
   */
  @JsonProperty("viewedLines")
  @Override
  public List<Integer> viewedLines() {
    return viewedLines;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LyricLinesClientInformation#viewedLines() viewedLines}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLyricLinesClientInformation withViewedLines(int... elements) {
    // Primitives are boxed into a fresh list sized to the array, so the caller's array is never
    // shared.
    ArrayList<Integer> wrappedList = new ArrayList<>(elements.length);
    for (int element : elements) {
      wrappedList.add(element);
    }
    // clone is false because wrappedList is private to this call, so wrapping it without a copy is
    // enough. An empty array yields the shared empty list.
    List<Integer> newValue = createUnmodifiableList(false, wrappedList);
    return new ImmutableLyricLinesClientInformation(newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LyricLinesClientInformation#viewedLines() viewedLines}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of viewedLines elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLyricLinesClientInformation withViewedLines(Iterable<Integer> elements) {
    // Only a reference check is possible here because the argument may be any iterable. An equal
    // but distinct list still produces a new instance.
    if (this.viewedLines == elements) return this;
    // createSafeList copies the elements and rejects null entries with the message "element", so
    // later changes to the caller's iterable do not reach this instance.
    List<Integer> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableLyricLinesClientInformation(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableLyricLinesClientInformation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableLyricLinesClientInformation
        && equalTo((ImmutableLyricLinesClientInformation) another);
  }

  private boolean equalTo(ImmutableLyricLinesClientInformation another) {
    // List equality is element-wise and order-sensitive, so [1, 2] and [2, 1] are different
    // values.
    return viewedLines.equals(another.viewedLines);
  }

  /**
   * Computes a hash code from attributes: {@code viewedLines}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the same h * 33 + hash scheme, with the list's own element-based hashCode.
    int h = 5381;
    h += (h << 5) + viewedLines.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code LyricLinesClientInformation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "LyricLinesClientInformation{"
        + "viewedLines=" + viewedLines
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link LyricLinesClientInformation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LyricLinesClientInformation instance
   */
  public static ImmutableLyricLinesClientInformation copyOf(LyricLinesClientInformation instance) {
    // Immutable instances are returned as is. Others are rebuilt from their accessor, which must
    // not return null.
    if (instance instanceof ImmutableLyricLinesClientInformation) {
      return (ImmutableLyricLinesClientInformation) instance;
    }
    return ImmutableLyricLinesClientInformation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableLyricLinesClientInformation ImmutableLyricLinesClientInformation}.
   * <pre>
   * ImmutableLyricLinesClientInformation.builder()
   *    .addViewedLines|addAllViewedLines(int) // {@link LyricLinesClientInformation#viewedLines() viewedLines} elements
   *    .build();
   * </pre>
   * @return A new ImmutableLyricLinesClientInformation builder
   */
  public static ImmutableLyricLinesClientInformation.Builder builder() {
    return new ImmutableLyricLinesClientInformation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableLyricLinesClientInformation ImmutableLyricLinesClientInformation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Accumulates elements in insertion order, and duplicates are kept. build copies this list, so
     * the builder can keep being used afterwards.
     */
    private List<Integer> viewedLines = new ArrayList<Integer>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LyricLinesClientInformation} instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(LyricLinesClientInformation instance) {
      // from appends rather than replaces, so calling it twice doubles the elements.
      requireNonNull(instance, "instance");
      addAllViewedLines(instance.viewedLines());
      return this;
    }

    /**
     * Adds one element to {@link LyricLinesClientInformation#viewedLines() viewedLines} list.
     * @param element A viewedLines element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addViewedLines(int element) {
      // The int argument is autoboxed, so no null check is needed.
      this.viewedLines.add(element);
      return this;
    }

    /**
     * Adds elements to {@link LyricLinesClientInformation#viewedLines() viewedLines} list.
     * @param elements An array of viewedLines elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addViewedLines(int... elements) {
      for (int element : elements) {
        this.viewedLines.add(element);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link LyricLinesClientInformation#viewedLines() viewedLines} list.
     * @param elements An iterable of viewedLines elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("viewedLines")
    public final Builder viewedLines(Iterable<Integer> elements) {
      // Replaces the content; this is the property Jackson binds when the builder is used
      // directly.
      this.viewedLines.clear();
      return addAllViewedLines(elements);
    }

    /**
     * Adds elements to {@link LyricLinesClientInformation#viewedLines() viewedLines} list.
     * @param elements An iterable of viewedLines elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllViewedLines(Iterable<Integer> elements) {
      // Each element is null-checked, so a null entry throws partway through and the elements
      // before it stay in the builder.
      for (Integer element : elements) {
        this.viewedLines.add(requireNonNull(element, "viewedLines element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableLyricLinesClientInformation ImmutableLyricLinesClientInformation}.
     * @return An immutable instance of LyricLinesClientInformation
     */
    public ImmutableLyricLinesClientInformation build() {
      // clone is true because the builder's list stays mutable and reusable. Without the copy,
      // later adds would leak into built instances.
      return new ImmutableLyricLinesClientInformation(createUnmodifiableList(true, viewedLines));
    }
  }

  // Copies an iterable into a new list. With skipNulls, null elements are dropped; otherwise, with
  // checkNulls, they throw. An empty collection returns the shared immutable empty list.
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // The emptiness shortcut applies only to Collection inputs; other iterables are always
      // walked.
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

  // Picks the smallest unmodifiable form: the shared empty list for 0 elements, a singleton list
  // for 1, and a wrapper for more. Callers must not rely on the list type.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      // clone must be true whenever the caller keeps a reference to the list, because the
      // unmodifiable wrapper is only a view.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // Without cloning, the list is owned by the new instance, so its spare capacity is trimmed
        // before it is wrapped.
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
   * JSON property bridge for {@link #viewedLines()}.
   * Used to deserialize from JSON object.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends LyricLinesClientInformation {
    /**
     * Defaults to empty, so a JSON object without viewedLines builds an instance with an empty
     * list.
     */
    List<Integer> viewedLines = Collections.emptyList();

    @Override
    public List<Integer> viewedLines() { throw new UnsupportedOperationException(); }

    @JsonProperty("viewedLines")
    public void setViewedLines(List<Integer> viewedLines) {
      // An explicit JSON null sets this field to null, and fromJson treats that like an absent
      // property.
      this.viewedLines = viewedLines;
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of LyricLinesClientInformation
   * @deprecated This creator is only for use by Jackson library
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableLyricLinesClientInformation fromJson(Json json) {
    ImmutableLyricLinesClientInformation.Builder builder = ImmutableLyricLinesClientInformation.builder();
    // Elements pass through addAllViewedLines, so a null element inside the JSON array throws
    // NullPointerException.
    if (json.viewedLines != null) {
      builder.addAllViewedLines(json.viewedLines);
    }
    return builder.build();
  }
}
