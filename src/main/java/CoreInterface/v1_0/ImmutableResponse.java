package CoreInterface.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Holds an unmodifiable, null-free list of methods; list order is kept and counts for equality.
 */
@SuppressWarnings("all")
public final class ImmutableResponse extends Response {
  private final List<Method> methods;

  private ImmutableResponse(List<Method> methods) {
    this.methods = methods;
  }

  /**
   * @return The value of the {@code methods} attribute
   */
  @JsonProperty("methods")
  @Override
  public List<Method> methods() {
    return methods;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Response#methods() methods}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableResponse withMethods(Method... elements) {
    // Null elements throw; the list is freshly built, so no clone is needed before wrapping.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableResponse(newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Response#methods() methods}.
   * A shallow reference equality check is used on unboxed collection to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of methods elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableResponse withMethods(Iterable<? extends Method> elements) {
    // Reference check only: an equal but distinct iterable still produces a new copy.
    if (this.methods == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableResponse(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableResponse
        && equalTo((ImmutableResponse) another);
  }

  private boolean equalTo(ImmutableResponse another) {
    // List equality, so the same methods in a different order are not equal.
    return methods.equals(another.methods);
  }

  /**
   * Computes a hash code from attributes: {@code methods}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same h * 33 + x scheme as the other value classes, wrapping on overflow.
    int h = 5381;
    h += (h << 5) + methods.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Response} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Response{"
        + "methods=" + methods
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link Response} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Response instance
   */
  public static ImmutableResponse copyOf(Response instance) {
    // Immutable instances are shared as is.
    if (instance instanceof ImmutableResponse) {
      return (ImmutableResponse) instance;
    }
    return ImmutableResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableResponse ImmutableResponse}.
   * <pre>
   * ImmutableResponse.builder()
   *    .addMethods|addAllMethods(CoreInterface.v1_0.Method) // {@link Response#methods() methods} elements
   *    .build();
   * </pre>
   * @return A new ImmutableResponse builder
   */
  public static ImmutableResponse.Builder builder() {
    return new ImmutableResponse.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableResponse ImmutableResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each builder owns its own list; build copies it so later builder calls cannot change built
     * objects.
     */
    private List<Method> methods = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Response} instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Response instance) {
      // Appends rather than replaces, so calling from twice duplicates the methods.
      Objects.requireNonNull(instance, "instance");
      addAllMethods(instance.methods());
      return this;
    }

    /**
     * Adds one element to {@link Response#methods() methods} list.
     * @param element A methods element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addMethods(Method element) {
      this.methods.add(Objects.requireNonNull(element, "methods element"));
      return this;
    }

    /**
     * Adds elements to {@link Response#methods() methods} list.
     * @param elements An array of methods elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addMethods(Method... elements) {
      for (Method element : elements) {
        this.methods.add(Objects.requireNonNull(element, "methods element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link Response#methods() methods} list.
     * @param elements An iterable of methods elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("methods")
    public final Builder methods(Iterable<? extends Method> elements) {
      // Replaces earlier additions; unlike addAllMethods, this is what the JSON property maps to.
      this.methods.clear();
      return addAllMethods(elements);
    }

    /**
     * Adds elements to {@link Response#methods() methods} list.
     * @param elements An iterable of methods elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllMethods(Iterable<? extends Method> elements) {
      // A null element throws midway, leaving the elements before it already added.
      for (Method element : elements) {
        this.methods.add(Objects.requireNonNull(element, "methods element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ImmutableResponse ImmutableResponse}.
     * @return An immutable instance of Response
     */
    public ImmutableResponse build() {
      // Clone is true because the builder keeps this list and could still change it.
      return new ImmutableResponse(createUnmodifiableList(true, methods));
    }
  }

  /**
   * Empty collections return the shared empty list; for other iterables an empty result is a new
   * ArrayList.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // Shortcut only; the empty case for non-collections is handled by createUnmodifiableList.
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 use the compact JDK lists; larger lists are either copied (clone) or trimmed and
   * wrapped in place.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Without clone the caller gives up the list, so wrapping it directly is only valid for
        // lists nobody else holds.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonDeserialize
  @SuppressWarnings("all")
  @Deprecated
  static final class Json extends Response {
    /**
     * Defaults to empty so a missing "methods" property builds an empty response.
     */
    List<Method> methods = Collections.emptyList();

    @JsonProperty("methods")
    public void setMethods(List<Method> methods) {
      this.methods = methods;
    }

    @Override
    public List<Method> methods() { throw new UnsupportedOperationException(); }
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableResponse fromJson(Json json) {
    ImmutableResponse.Builder builder = ImmutableResponse.builder();
    // An explicit JSON null leaves the list empty instead of failing.
    if (json.methods != null) {
      builder.addAllMethods(json.methods);
    }
    return builder.build();
  }
}
