package MelviVo.v1_0;

import CoreInterface.v1_0.Method;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An Immutable implementation of {@link SetLyricsMethod}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSetLyricsMethod.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableSetLyricsMethod
  extends SetLyricsMethod {
  private final LyricsElement lyrics;

  private final CoreInterface.v1_0.Queue queue;
  private final Boolean forced;

  // Trusts its arguments: only the with-methods call it, and each passes a value already checked
  // for null or taken from this instance.
  private ImmutableSetLyricsMethod(
    LyricsElement lyrics,
    CoreInterface.v1_0.Queue queue,
    Boolean forced) {
    this.lyrics = lyrics;
    this.queue = queue;
    this.forced = forced;
  }

  // Lyrics and queue are taken from the builder unchecked, since build() has already verified that
  // both were set.
  private ImmutableSetLyricsMethod(ImmutableSetLyricsMethod.Builder builder) {
    this.lyrics = builder.lyrics;
    this.queue = builder.queue;
    if (builder.forced != null) {
      this.forced = builder.forced;
    } else {
      // When forced was never set, the default comes from the superclass accessor; a null default
      // fails here at construction.
      this.forced = requireNonNull(super.forced(), "forced");
    }
  }

  private boolean equalTo(ImmutableSetLyricsMethod another) {
    return lyrics.equals(another.lyrics)
      && queue.equals(another.queue)
      && forced.equals(another.forced);
  }

  /**
   * @return the {@link LyricsElement LyricsElement} of this method
   */
  @JsonProperty("lyrics")
  @Override
  public LyricsElement lyrics() {
    return lyrics;
  }

  /**
   * @return queue the command should be added to
   */
  @JsonProperty("queue")
  @Override
  public CoreInterface.v1_0.Queue queue() {
    return queue;
  }

  /**
   * @return the forced flag
   */
  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    return forced;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSetLyricsMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSetLyricsMethod
      && equalTo((ImmutableSetLyricsMethod) another);
  }

  /**
   * Computes a hash code from attributes: {@code lyrics}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Computes h = h * 33 + attributeHash for each attribute, starting from 5381; int overflow
    // wraps silently.
    int h = 5381;
    h += (h << 5) + lyrics.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SetLyricsMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SetLyricsMethod{"
      + "lyrics=" + lyrics
      + ", queue=" + queue
      + ", forced=" + forced
      + "}";
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetLyricsMethod#forced() forced} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetLyricsMethod withForced(Boolean value) {
    // The comparison comes before the null check, so null still throws, and an equal Boolean
    // returns this.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableSetLyricsMethod(this.lyrics, this.queue, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetLyricsMethod#lyrics() lyrics} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lyrics
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetLyricsMethod withLyrics(LyricsElement value) {
    // Identity only: an equal but distinct LyricsElement still produces a new copy.
    if (this.lyrics == value) return this;
    LyricsElement newValue = requireNonNull(value, "lyrics");
    return new ImmutableSetLyricsMethod(newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetLyricsMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetLyricsMethod withQueue(CoreInterface.v1_0.Queue value) {
    if (this.queue == value) return this;
    CoreInterface.v1_0.Queue newValue = requireNonNull(value, "queue");
    return new ImmutableSetLyricsMethod(this.lyrics, newValue, this.forced);
  }

  /**
   * Creates an immutable copy of a {@link SetLyricsMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SetLyricsMethod instance
   */
  public static ImmutableSetLyricsMethod copyOf(SetLyricsMethod instance) {
    // A value of this class is already immutable, so it is returned without copying.
    if (instance instanceof ImmutableSetLyricsMethod) {
      return (ImmutableSetLyricsMethod) instance;
    }
    return ImmutableSetLyricsMethod.builder()
      .from(instance)
      .build();
  }

  /**
   * Creates a builder for {@link ImmutableSetLyricsMethod ImmutableSetLyricsMethod}.
   * <pre>
   * ImmutableSetLyricsMethod.builder()
   *    .lyrics(LyricsElement) // required {@link SetLyricsMethod#lyrics() lyrics}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link SetLyricsMethod#queue() queue}
   *    .forced(Boolean) // optional {@link SetLyricsMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableSetLyricsMethod builder
   */
  public static ImmutableSetLyricsMethod.Builder builder() {
    return new ImmutableSetLyricsMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSetLyricsMethod ImmutableSetLyricsMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Lyrics owns bit 0x1 and queue owns bit 0x2; build() requires initBits to reach 0.
     */
    private static final long INIT_BIT_LYRICS = 0x1L;
    private static final long INIT_BIT_QUEUE = 0x2L;
    private long initBits = 0x3L;

    private LyricsElement lyrics;
    private CoreInterface.v1_0.Queue queue;
    /**
     * Null means forced was never set, and the constructor then applies the superclass default.
     */
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Method instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SetLyricsMethod} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SetLyricsMethod instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * A SetLyricsMethod matches both branches and fills every attribute; a plain Method leaves
     * lyrics unset, so build() would then fail.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof SetLyricsMethod) {
        SetLyricsMethod instance = (SetLyricsMethod) object;
        lyrics(instance.lyrics());
      }
    }

    /**
     * Initializes the value for the {@link SetLyricsMethod#lyrics() lyrics} attribute.
     * @param lyrics The value for lyrics 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("lyrics")
    public final Builder lyrics(LyricsElement lyrics) {
      this.lyrics = requireNonNull(lyrics, "lyrics");
      initBits &= ~INIT_BIT_LYRICS;
      return this;
    }

    /**
     * Initializes the value for the {@link SetLyricsMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final Builder queue(CoreInterface.v1_0.Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link SetLyricsMethod#forced() forced} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link SetLyricsMethod#forced() forced}.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // Optional attribute, so no init bit is cleared.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableSetLyricsMethod ImmutableSetLyricsMethod}.
     * @return An immutable instance of SetLyricsMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSetLyricsMethod build() {
      // A non-zero remainder lists what is missing. For example, 0x3 means neither lyrics nor
      // queue was set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSetLyricsMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_LYRICS) != 0) attributes.add("lyrics");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build SetLyricsMethod, some of required attributes are not set " + attributes;
    }
  }

  // Throws NullPointerException carrying the attribute name.
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  /**
   * @deprecated This class is not meant to be used as a builder.
   */
  @SuppressWarnings("unused")
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends SetLyricsMethod {
    LyricsElement lyrics;
    CoreInterface.v1_0.Queue queue;
    Boolean forced;

    Json() {
    }

    @JsonProperty("lyrics")
    public void setLyrics(LyricsElement lyrics) {
      this.lyrics = lyrics;
    }

    @JsonProperty("queue")
    public void setQueue(CoreInterface.v1_0.Queue queue) {
      this.queue = queue;
    }

    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }

    @Override
    public LyricsElement lyrics() { throw new UnsupportedOperationException(); }

    @Override
    public CoreInterface.v1_0.Queue queue() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSetLyricsMethod fromJson(Json json) {
    // Null fields mean absent properties. Required ones then fail in build() with
    // IllegalStateException, and a missing forced takes the default.
    ImmutableSetLyricsMethod.Builder builder = ImmutableSetLyricsMethod.builder();
    if (json.lyrics != null) {
      builder.lyrics(json.lyrics);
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
