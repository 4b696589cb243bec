package DrateNo.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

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
 * Immutable value for the trigger-external-playback method. queue and forced are never null once
 * built, while tracks may be null, meaning "not given", which is kept apart from an empty list.
 */
public final class ImmutableTriggerExternalPlaybackMethod extends TriggerExternalPlaybackMethod {
  private final List<Track> tracks;
  private final Queue queue;
  private final Boolean forced;

  /**
   * Copy constructor for the with* methods: it stores the values as given, so callers must pass
   * lists that are already unmodifiable and the non-null queue and forced of a built instance.
   */
  private ImmutableTriggerExternalPlaybackMethod(
      List<Track> tracks,
      Queue queue,
      Boolean forced) {
    this.tracks = tracks;
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableTriggerExternalPlaybackMethod(ImmutableTriggerExternalPlaybackMethod.Builder builder) {
    // The builder keeps its own list, so it is copied here (clone = true) and later builder calls
    // cannot change this instance; a null list stays null.
    this.tracks = builder.tracks == null ? null : createUnmodifiableList(true, builder.tracks);
    this.queue = builder.queue;
    if (builder.forced != null) {
      this.forced = builder.forced;
    } else {
      // When the builder got no forced value, the superclass default is used, and it must not be
      // null or construction fails with a NullPointerException.
      this.forced = requireNonNull(super.forced(), "forced");
    }
  }

  /**
   * @return The value of the {@code tracks} attribute
   */
  @JsonProperty("tracks")
  @Override
  public List<Track> tracks() {
    return tracks;
  }

  /**
   * @return The value of the {@code queue} attribute
   */
  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
  }

  /**
   * @return The value of the {@code forced} attribute
   */
  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    return forced;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TriggerExternalPlaybackMethod#tracks() tracks} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tracks (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerExternalPlaybackMethod withTracks(Iterable<? extends Track> value) {
    // Only a reference check is done, so an equal but different list still makes a new copy.
    if (this.tracks == value) return this;
    // Null elements are rejected while copying; no clone is needed because createSafeList already
    // produced a fresh list, or the shared empty list for an empty collection.
    List<Track> newValue = value == null ? null : createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableTriggerExternalPlaybackMethod(newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link TriggerExternalPlaybackMethod#tracks() tracks}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableTriggerExternalPlaybackMethod withTracks(Track... elements) {
    // A null array clears tracks to null instead of giving an empty list.
    if (elements == null) return new ImmutableTriggerExternalPlaybackMethod(null, this.queue, this.forced);
    List<Track> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableTriggerExternalPlaybackMethod(newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TriggerExternalPlaybackMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerExternalPlaybackMethod withQueue(Queue value) {
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableTriggerExternalPlaybackMethod(this.tracks, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TriggerExternalPlaybackMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTriggerExternalPlaybackMethod withForced(Boolean value) {
    // forced is never null here, so equals cannot fail; a null value is not equal and then fails
    // in requireNonNull.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableTriggerExternalPlaybackMethod(this.tracks, this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTriggerExternalPlaybackMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTriggerExternalPlaybackMethod
        && equalTo((ImmutableTriggerExternalPlaybackMethod) another);
  }

  private boolean equalTo(ImmutableTriggerExternalPlaybackMethod another) {
    // tracks may be null, so the null-safe helper is used; queue and forced are never null in a
    // built instance.
    return equals(tracks, another.tracks)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code tracks}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash is h = h * 33 + field for each field, starting at 5381; a null tracks adds 0. Overflow
    // just wraps around.
    int h = 5381;
    h += (h << 5) + hashCode(tracks);
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  /**
   * Prints the immutable value {@code TriggerExternalPlaybackMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TriggerExternalPlaybackMethod{"
        + "tracks=" + tracks
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link TriggerExternalPlaybackMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TriggerExternalPlaybackMethod instance
   */
  public static ImmutableTriggerExternalPlaybackMethod copyOf(TriggerExternalPlaybackMethod instance) {
    // Instances of this class are immutable, so they are returned without a copy.
    if (instance instanceof ImmutableTriggerExternalPlaybackMethod) {
      return (ImmutableTriggerExternalPlaybackMethod) instance;
    }
    return ImmutableTriggerExternalPlaybackMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableTriggerExternalPlaybackMethod ImmutableTriggerExternalPlaybackMethod}.
   * <pre>
   * ImmutableTriggerExternalPlaybackMethod.builder()
   *    .addTracks(Track) // {@link TriggerExternalPlaybackMethod#tracks() tracks} elements
   *    .addAllTracks(Iterable&lt;? extends Track&gt;) // {@link TriggerExternalPlaybackMethod#tracks() tracks} elements
   *    .queue(CoreInterface.v1_0.Queue) // required {@link TriggerExternalPlaybackMethod#queue() queue}
   *    .forced(Boolean) // optional {@link TriggerExternalPlaybackMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableTriggerExternalPlaybackMethod builder
   */
  public static ImmutableTriggerExternalPlaybackMethod.Builder builder() {
    return new ImmutableTriggerExternalPlaybackMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTriggerExternalPlaybackMethod ImmutableTriggerExternalPlaybackMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   */
  public static final class Builder {
    /**
     * Each required attribute has one bit; build() fails while any bit is still set. Only queue is
     * required.
     */
    private static final long INIT_BIT_QUEUE = 0x1L;
    private long initBits = 0x1L;

    /**
     * null means tracks were never set, which build() keeps as a null list, not an empty one.
     */
    private List<Track> tracks = null;
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableTriggerExternalPlaybackMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TriggerExternalPlaybackMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableTriggerExternalPlaybackMethod.Builder from(TriggerExternalPlaybackMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Method supplies forced and queue, and TriggerExternalPlaybackMethod adds tracks; one object
     * may match both checks. Tracks are appended, not replaced, so calling from twice repeats
     * them.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        // A null forced or queue from the source throws here.
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof TriggerExternalPlaybackMethod) {
        TriggerExternalPlaybackMethod instance = (TriggerExternalPlaybackMethod) object;
        List<Track> tracksValue = instance.tracks();
        if (tracksValue != null) {
          addAllTracks(tracksValue);
        }
      }
    }

    /**
     * Adds one element to {@link TriggerExternalPlaybackMethod#tracks() tracks} list.
     * @param element A tracks element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableTriggerExternalPlaybackMethod.Builder addTracks(Track element) {
      if (this.tracks == null) {
        this.tracks = new ArrayList<Track>();
      }
      this.tracks.add(requireNonNull(element, "tracks element"));
      return this;
    }

    /**
     * Adds elements to {@link TriggerExternalPlaybackMethod#tracks() tracks} list.
     * @param elements An array of tracks elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableTriggerExternalPlaybackMethod.Builder addTracks(Track... elements) {
      if (this.tracks == null) {
        this.tracks = new ArrayList<Track>();
      }
      for (Track element : elements) {
        this.tracks.add(requireNonNull(element, "tracks element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link TriggerExternalPlaybackMethod#tracks() tracks} list.
     * @param elements An iterable of tracks elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tracks")
    public final ImmutableTriggerExternalPlaybackMethod.Builder tracks(Iterable<? extends Track> elements) {
      // A null iterable resets tracks to "not given"; any other iterable replaces the current
      // elements.
      if (elements == null) {
        this.tracks = null;
        return this;
      }
      this.tracks = new ArrayList<Track>();
      return addAllTracks(elements);
    }

    /**
     * Adds elements to {@link TriggerExternalPlaybackMethod#tracks() tracks} list.
     * @param elements An iterable of tracks elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableTriggerExternalPlaybackMethod.Builder addAllTracks(Iterable<? extends Track> elements) {
      // The iterable itself must not be null, and neither may any element. If an element is null,
      // the elements before it stay added.
      requireNonNull(elements, "tracks element");
      if (this.tracks == null) {
        this.tracks = new ArrayList<Track>();
      }
      for (Track element : elements) {
        this.tracks.add(requireNonNull(element, "tracks element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link TriggerExternalPlaybackMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableTriggerExternalPlaybackMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      // Clears the queue bit so build() can pass.
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link TriggerExternalPlaybackMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableTriggerExternalPlaybackMethod.Builder forced(Boolean forced) {
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableTriggerExternalPlaybackMethod ImmutableTriggerExternalPlaybackMethod}.
     * @return An immutable instance of TriggerExternalPlaybackMethod
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableTriggerExternalPlaybackMethod build() {
      // Any bit still set means a required attribute is missing; the message names them, for
      // example "[queue]".
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableTriggerExternalPlaybackMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build TriggerExternalPlaybackMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Copies an iterable into a new list. An empty Collection gives the shared empty list without
   * being iterated; checkNulls throws on a null element and skipNulls drops it.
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
   * Turns a list into an unmodifiable one: size 0 or 1 uses the compact JDK lists. For more
   * elements, clone copies the list first; without clone the given list is wrapped as it is, so
   * the caller must not keep or change it.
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
   * JSON data type.
   * @deprecated Use {@link ImmutableTriggerExternalPlaybackMethod} instead.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends TriggerExternalPlaybackMethod {
    List<Track> tracks = null;
    Queue queue;
    Boolean forced;

    Json() {
    }

    @JsonProperty("tracks")
    public void setTracks(List<Track> tracks) {
      this.tracks = tracks;
    }

    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }

    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }

    @Override
    public List<Track> tracks() { throw new UnsupportedOperationException(); }

    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }

  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for use by JSON-binding only.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTriggerExternalPlaybackMethod fromJson(Json json) {
    ImmutableTriggerExternalPlaybackMethod.Builder builder = ImmutableTriggerExternalPlaybackMethod.builder();
    if (json.tracks != null) {
      builder.addAllTracks(json.tracks);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }
}
