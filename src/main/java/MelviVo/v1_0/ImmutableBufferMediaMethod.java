package MelviVo.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Immutable value for BufferMediaMethod. mediaId and queue are required and never null once built,
 * forced is never null, and the four URI and format strings may be null. Instances come from the
 * builder, from JSON through fromJson, or from the with* methods.
 */
public final class ImmutableBufferMediaMethod extends BufferMediaMethod {
  /**
   * Exists only while the builder constructor runs, so the superclass default initializers can
   * call this object's accessors and get their values resolved on demand. It is set to null when
   * construction ends, and the accessors then read the final fields.
   */
  private transient volatile ImmutableBufferMediaMethod.InitShim initShim = new ImmutableBufferMediaMethod.InitShim();
  private final String mediaId;
  private final String audioUri;
  private final String audioStreamFormat;
  private final String videoUri;
  private final String videoStreamFormat;
  private final boolean deferPlayback;
  private final Queue queue;
  private final Boolean forced;

  private ImmutableBufferMediaMethod(ImmutableBufferMediaMethod.Builder builder) {
    this.mediaId = builder.mediaId;
    this.audioUri = builder.audioUri;
    this.audioStreamFormat = builder.audioStreamFormat;
    this.videoUri = builder.videoUri;
    this.videoStreamFormat = builder.videoStreamFormat;
    this.queue = builder.queue;
    // Only a deferPlayback value the builder marked as set overrides the superclass default.
    // Without that mark, a builder holding false could not be told apart from one never given a
    // value.
    if (builder.deferPlaybackIsSet()) {
      initShim.deferPlayback(builder.deferPlayback);
    }
    // A null forced in the builder means no value was given, so the superclass default is used
    // instead.
    if (builder.forced != null) {
      initShim.forced(builder.forced);
    }
    // These reads run the superclass initializers for any attribute still unset, and may throw
    // IllegalStateException when initializers depend on each other in a cycle.
    this.deferPlayback = initShim.deferPlayback();
    this.forced = initShim.forced();
    // From here on the accessors return the fields. A null shim is what marks construction as
    // finished.
    this.initShim = null;
  }

  /**
   * Used by the with* methods. The values are taken as they are, with no defaults applied and no
   * null checks, so callers must validate them first.
   */
  private ImmutableBufferMediaMethod(
      String mediaId,
      String audioUri,
      String audioStreamFormat,
      String videoUri,
      String videoStreamFormat,
      boolean deferPlayback,
      Queue queue,
      Boolean forced) {
    this.mediaId = mediaId;
    this.audioUri = audioUri;
    this.audioStreamFormat = audioStreamFormat;
    this.videoUri = videoUri;
    this.videoStreamFormat = videoStreamFormat;
    this.deferPlayback = deferPlayback;
    this.queue = queue;
    this.forced = forced;
    this.initShim = null;
  }

  /**
   * Resolves default attribute values from the superclass during construction,
   * detecting initializers that depend on each other in a cycle.
   */
  private final class InitShim {
    private boolean deferPlayback;
    /**
     * Stage moves from UNINITIALIZED to INITIALIZING to INITIALIZED. Finding INITIALIZING on entry
     * means the default initializer has called back into itself through another attribute.
     */
    private int deferPlaybackBuildStage = STAGE_UNINITIALIZED;
    /**
     * Lists every attribute still INITIALIZING, which is the set caught in the cycle. For example,
     * two initializers that read each other produce "[deferPlayback, forced]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (deferPlaybackBuildStage == STAGE_INITIALIZING) attributes.add("deferPlayback");
      if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
      return "Cannot build BufferMediaMethod, attribute initializers form cycle" + attributes;
    }

    boolean deferPlayback() {
      if (deferPlaybackBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (deferPlaybackBuildStage == STAGE_UNINITIALIZED) {
        deferPlaybackBuildStage = STAGE_INITIALIZING;
        // Calls the superclass implementation directly, because this class's own override would
        // route back through the shim.
        this.deferPlayback = ImmutableBufferMediaMethod.super.deferPlayback();
        deferPlaybackBuildStage = STAGE_INITIALIZED;
      }
      return this.deferPlayback;
    }

    void deferPlayback(boolean deferPlayback) {
      this.deferPlayback = deferPlayback;
      deferPlaybackBuildStage = STAGE_INITIALIZED;
    }

    private int forcedBuildStage = STAGE_UNINITIALIZED;
    private Boolean forced;
    Boolean forced() {
      if (forcedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (forcedBuildStage == STAGE_UNINITIALIZED) {
        forcedBuildStage = STAGE_INITIALIZING;
        // The default for forced must not be null, so a null result from the superclass fails with
        // NullPointerException here, during build.
        this.forced = requireNonNull(ImmutableBufferMediaMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }

    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }
  }

  /**
   * Negative marks a value being computed, zero the starting state, and one a value that is ready.
   * These constants are shared by every shim attribute.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * Returns the value of the {@code mediaId} attribute
   */
  @JsonProperty("mediaId")
  @Override
  public String mediaId() {
    return mediaId;
  }

  /**
   * Returns the value of the {@code audioUri} attribute
   */
  @JsonProperty("audioUri")
  @Override
  public String audioUri() {
    return audioUri;
  }

  /**
   * Returns the value of the {@code audioStreamFormat} attribute
   */
  @JsonProperty("audioStreamFormat")
  @Override
  public String audioStreamFormat() {
    return audioStreamFormat;
  }

  /**
   * Returns the value of the {@code videoUri} attribute
   */
  @JsonProperty("videoUri")
  @Override
  public String videoUri() {
    return videoUri;
  }

  /**
   * Returns the value of the {@code videoStreamFormat} attribute
   */
  @JsonProperty("videoStreamFormat")
  @Override
  public String videoStreamFormat() {
    return videoStreamFormat;
  }

  /**
   * Returns the value of the {@code deferPlayback} attribute
   */
  @JsonProperty("deferPlayback")
  @Override
  public boolean deferPlayback() {
    // Copies the volatile field into a local once, so the null check and the call see the same
    // shim.
    ImmutableBufferMediaMethod.InitShim shim = this.initShim;
    return shim != null
        ? shim.deferPlayback()
        : this.deferPlayback;
  }

  /**
   * Returns the value of the {@code queue} attribute
   */
  @JsonProperty("queue")
  @Override
  public Queue queue() {
    return queue;
  }

  /**
   * Returns the value of the {@code forced} attribute
   */
  @JsonProperty("forced")
  @Override
  public Boolean forced() {
    ImmutableBufferMediaMethod.InitShim shim = this.initShim;
    return shim != null
        ? shim.forced()
        : this.forced;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BufferMediaMethod#mediaId() mediaId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mediaId (should not be {@code null})
   * @return either this or a modified copy of the object with the modified attribute
   * @throws java.lang.NullPointerException if {@code null} value is passed as the attribute value
   */
  public final ImmutableBufferMediaMethod withMediaId(String value) {
    // mediaId is never null on a built instance, so the equals call cannot fail. A null argument
    // compares unequal and then reaches requireNonNull, which throws.
    if (this.mediaId.equals(value)) return this;
    String newValue = requireNonNull(value, "mediaId");
    return new ImmutableBufferMediaMethod(
        newValue,
        this.audioUri,
        this.audioStreamFormat,
        this.videoUri,
        this.videoStreamFormat,
        this.deferPlayback,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BufferMediaMethod#audioUri() audioUri} attribute (can be {@code null}).
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for audioUri (can be {@code null})
   * @return either this or a modified copy of the object with the modified attribute
   */
  public final ImmutableBufferMediaMethod withAudioUri(String value) {
    if (equals(this.audioUri, value)) return this;
    return new ImmutableBufferMediaMethod(
        this.mediaId,
        value,
        this.audioStreamFormat,
        this.videoUri,
        this.videoStreamFormat,
        this.deferPlayback,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BufferMediaMethod#audioStreamFormat() audioStreamFormat} attribute (can be {@code null}).
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for audioStreamFormat (can be {@code null})
   * @return either this or a modified copy of the object with the modified attribute
   */
  public final ImmutableBufferMediaMethod withAudioStreamFormat(String value) {
    if (equals(this.audioStreamFormat, value)) return this;
    return new ImmutableBufferMediaMethod(
        this.mediaId,
        this.audioUri,
        value,
        this.videoUri,
        this.videoStreamFormat,
        this.deferPlayback,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BufferMediaMethod#videoUri() videoUri} attribute (can be {@code null}).
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for videoUri (can be {@code null})
   * @return either this or a modified copy of the object with the modified attribute
   */
  public final ImmutableBufferMediaMethod withVideoUri(String value) {
    if (equals(this.videoUri, value)) return this;
    return new ImmutableBufferMediaMethod(
        this.mediaId,
        this.audioUri,
        this.audioStreamFormat,
        value,
        this.videoStreamFormat,
        this.deferPlayback,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BufferMediaMethod#videoStreamFormat() videoStreamFormat} attribute (can be {@code null}).
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for videoStreamFormat (can be {@code null})
   * @return either this or a modified copy of the object with the modified attribute
   */
  public final ImmutableBufferMediaMethod withVideoStreamFormat(String value) {
    if (equals(this.videoStreamFormat, value)) return this;
    return new ImmutableBufferMediaMethod(
        this.mediaId,
        this.audioUri,
        this.audioStreamFormat,
        this.videoUri,
        value,
        this.deferPlayback,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BufferMediaMethod#deferPlayback() deferPlayback} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for deferPlayback
   * @return either this or a modified copy of the object with the modified attribute
   */
  public final ImmutableBufferMediaMethod withDeferPlayback(boolean value) {
    if (this.deferPlayback == value) return this;
    return new ImmutableBufferMediaMethod(
        this.mediaId,
        this.audioUri,
        this.audioStreamFormat,
        this.videoUri,
        this.videoStreamFormat,
        value,
        this.queue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BufferMediaMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue (should not be {@code null})
   * @return either this or a modified copy of the object with the modified attribute
   * @throws java.lang.NullPointerException if {@code null} value is passed as the attribute value
   */
  public final ImmutableBufferMediaMethod withQueue(Queue value) {
    // This is a reference check only. A Queue that is equal but a different object still produces
    // a new copy.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableBufferMediaMethod(
        this.mediaId,
        this.audioUri,
        this.audioStreamFormat,
        this.videoUri,
        this.videoStreamFormat,
        this.deferPlayback,
        newValue,
        this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BufferMediaMethod#forced() forced} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced (should not be {@code null})
   * @return either this or a modified copy of the object with the modified attribute
   * @throws java.lang.NullPointerException if {@code null} value is passed as the attribute value
   */
  public final ImmutableBufferMediaMethod withForced(Boolean value) {
    // forced is never null on a built instance. A null argument is unequal, so requireNonNull
    // rejects it.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableBufferMediaMethod(
        this.mediaId,
        this.audioUri,
        this.audioStreamFormat,
        this.videoUri,
        this.videoStreamFormat,
        this.deferPlayback,
        this.queue,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBufferMediaMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBufferMediaMethod
        && equalTo((ImmutableBufferMediaMethod) another);
  }

  private boolean equalTo(ImmutableBufferMediaMethod another) {
    // Required fields are compared directly because they are never null. Nullable fields go
    // through the null-tolerant helper.
    return mediaId.equals(another.mediaId)
        && equals(audioUri, another.audioUri)
        && equals(audioStreamFormat, another.audioStreamFormat)
        && equals(videoUri, another.videoUri)
        && equals(videoStreamFormat, another.videoStreamFormat)
        && deferPlayback == another.deferPlayback
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  private static boolean equals(Object a, Object b) {
    // Two nulls count as equal. A null compared with a non-null value counts as unequal.
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code mediaId}, {@code audioUri}, {@code audioStreamFormat}, {@code videoUri}, {@code videoStreamFormat}, {@code deferPlayback}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The hash starts at 5381 and each step computes h*33 + x, with int overflow simply wrapping.
    // Null attributes add 0, and the booleans add 1231 or 1237, the same values Boolean.hashCode
    // uses.
    int h = 5381;
    h += (h << 5) + mediaId.hashCode();
    h += (h << 5) + hashCode(audioUri);
    h += (h << 5) + hashCode(audioStreamFormat);
    h += (h << 5) + hashCode(videoUri);
    h += (h << 5) + hashCode(videoStreamFormat);
    h += (h << 5) + (deferPlayback ? 1231 : 1237);
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static <T> T requireNonNull(T obj, String message) {
    Objects.requireNonNull(obj, message);
    return obj;
  }

  /**
   * Prints the immutable value {@code BufferMediaMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "BufferMediaMethod{"
        + "mediaId=" + mediaId
        + ", audioUri=" + audioUri
        + ", audioStreamFormat=" + audioStreamFormat
        + ", videoUri=" + videoUri
        + ", videoStreamFormat=" + videoStreamFormat
        + ", deferPlayback=" + deferPlayback
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Construct a new immutable {@code BufferMediaMethod} instance.
   * @return An immutable instance of BufferMediaMethod
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableBufferMediaMethod fromJson(Json json) {
    // JSON properties that are missing or null are skipped, so the builder defaults apply. A
    // missing mediaId or queue therefore makes build throw IllegalStateException.
    ImmutableBufferMediaMethod.Builder builder = ImmutableBufferMediaMethod.builder();
    if (json.mediaId != null) {
      builder.mediaId(json.mediaId);
    }
    if (json.audioUri != null) {
      builder.audioUri(json.audioUri);
    }
    if (json.audioStreamFormat != null) {
      builder.audioStreamFormat(json.audioStreamFormat);
    }
    if (json.videoUri != null) {
      builder.videoUri(json.videoUri);
    }
    if (json.videoStreamFormat != null) {
      builder.videoStreamFormat(json.videoStreamFormat);
    }
    // Uses the explicit flag, because a primitive boolean cannot show whether the property was
    // present in the JSON.
    if (json.deferPlaybackIsSet) {
      builder.deferPlayback(json.deferPlayback);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link BufferMediaMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BufferMediaMethod instance
   */
  public static ImmutableBufferMediaMethod copyOf(BufferMediaMethod instance) {
    // An existing immutable instance is returned itself with no copy. Any other instance is read
    // through its accessors.
    if (instance instanceof ImmutableBufferMediaMethod) {
      return (ImmutableBufferMediaMethod) instance;
    }
    return ImmutableBufferMediaMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBufferMediaMethod ImmutableBufferMediaMethod}.
   * <pre>
   * ImmutableBufferMediaMethod.builder()
   *    .mediaId(String) // required {@link BufferMediaMethod#mediaId() mediaId}
   *    .audioUri(String | null) // nullable {@link BufferMediaMethod#audioUri() audioUri}
   *    .audioStreamFormat(String | null) // nullable {@link BufferMediaMethod#audioStreamFormat() audioStreamFormat}
   *    .videoUri(String | null) // nullable {@link BufferMediaMethod#videoUri() videoUri}
   *    .videoStreamFormat(String | null) // nullable {@link BufferMediaMethod#videoStreamFormat() videoStreamFormat}
   *    .deferPlayback(boolean) // optional {@link BufferMediaMethod#deferPlayback() deferPlayback}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link BufferMediaMethod#queue() queue}
   *    .forced(Boolean) // optional {@link BufferMediaMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new ImmutableBufferMediaMethod builder
   */
  public static ImmutableBufferMediaMethod.Builder builder() {
    return new ImmutableBufferMediaMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableBufferMediaMethod ImmutableBufferMediaMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_MEDIA_ID = 0x1L;
    private static final long INIT_BIT_QUEUE = 0x2L;
    private static final long OPT_BIT_DEFER_PLAYBACK = 0x1L;
    /**
     * Each set bit is a required attribute not yet supplied: 0x1 for mediaId and 0x2 for queue.
     * build needs both bits cleared.
     */
    private long initBits = 0x3L;
    /**
     * Tracks optional primitive attributes that were set explicitly. Only deferPlayback has a bit.
     */
    private long optBits;

    private String mediaId;
    private String audioUri;
    private String audioStreamFormat;
    private String videoUri;
    private String videoStreamFormat;
    private boolean deferPlayback;
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance from which to copy values
     * @return this {@code Builder} instance
     */
    public final ImmutableBufferMediaMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance from which to copy values
     * @return this {@code Builder} instance
     */
    public final ImmutableBufferMediaMethod.Builder from(BufferMediaMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fills from the Method part first and then the BufferMediaMethod part, so one object
     * implementing both contributes all of its attributes. Null string values are skipped and
     * leave earlier builder values in place, while forced, queue and mediaId must be non-null or
     * this throws NullPointerException.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof BufferMediaMethod) {
        BufferMediaMethod instance = (BufferMediaMethod) object;
        {
          String value = instance.videoStreamFormat();
          if (value != null) {
            videoStreamFormat(value);
          }
        }
        {
          String value = instance.videoUri();
          if (value != null) {
            videoUri(value);
          }
        }
        mediaId(instance.mediaId());
        {
          String value = instance.audioUri();
          if (value != null) {
            audioUri(value);
          }
        }
        {
          String value = instance.audioStreamFormat();
          if (value != null) {
            audioStreamFormat(value);
          }
        }
        // The source's value is always marked as set, so the copy keeps it rather than falling
        // back to the default.
        deferPlayback(instance.deferPlayback());
      }
    }

    /**
     * Initializes the value for the {@link BufferMediaMethod#mediaId() mediaId} attribute.
     * @param mediaId The value for mediaId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("mediaId")
    public final ImmutableBufferMediaMethod.Builder mediaId(String mediaId) {
      this.mediaId = requireNonNull(mediaId, "mediaId");
      initBits &= ~INIT_BIT_MEDIA_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link BufferMediaMethod#audioUri() audioUri} attribute.
     * @param audioUri The value for audioUri (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("audioUri")
    public final ImmutableBufferMediaMethod.Builder audioUri(String audioUri) {
      this.audioUri = audioUri;
      return this;
    }

    /**
     * Initializes the value for the {@link BufferMediaMethod#audioStreamFormat() audioStreamFormat} attribute.
     * @param audioStreamFormat The value for audioStreamFormat (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("audioStreamFormat")
    public final ImmutableBufferMediaMethod.Builder audioStreamFormat(String audioStreamFormat) {
      this.audioStreamFormat = audioStreamFormat;
      return this;
    }

    /**
     * Initializes the value for the {@link BufferMediaMethod#videoUri() videoUri} attribute.
     * @param videoUri The value for videoUri (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("videoUri")
    public final ImmutableBufferMediaMethod.Builder videoUri(String videoUri) {
      this.videoUri = videoUri;
      return this;
    }

    /**
     * Initializes the value for the {@link BufferMediaMethod#videoStreamFormat() videoStreamFormat} attribute.
     * @param videoStreamFormat The value for videoStreamFormat (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("videoStreamFormat")
    public final ImmutableBufferMediaMethod.Builder videoStreamFormat(String videoStreamFormat) {
      this.videoStreamFormat = videoStreamFormat;
      return this;
    }

    /**
     * Initializes the value for the {@link BufferMediaMethod#deferPlayback() deferPlayback} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link BufferMediaMethod#deferPlayback() deferPlayback}.</em>
     * @param deferPlayback The value for deferPlayback 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("deferPlayback")
    public final ImmutableBufferMediaMethod.Builder deferPlayback(boolean deferPlayback) {
      this.deferPlayback = deferPlayback;
      // Marks the value as explicit, so the default initializer is skipped even when the value is
      // false.
      optBits |= OPT_BIT_DEFER_PLAYBACK;
      return this;
    }

    /**
     * Initializes the value for the {@link BufferMediaMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableBufferMediaMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link BufferMediaMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableBufferMediaMethod.Builder forced(Boolean forced) {
      // forced is optional, yet null is rejected here. To get the default, leave forced unset.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableBufferMediaMethod ImmutableBufferMediaMethod}.
     * @return An immutable instance of BufferMediaMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableBufferMediaMethod build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableBufferMediaMethod(this);
    }

    private boolean deferPlaybackIsSet() {
      return (optBits & OPT_BIT_DEFER_PLAYBACK) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_MEDIA_ID) != 0) attributes.add("mediaId");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build BufferMediaMethod, some of required attributes are not set " + attributes;
    }
  }

  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends BufferMediaMethod {
    String mediaId;
    String audioUri;
    String audioStreamFormat;
    String videoUri;
    String videoStreamFormat;
    boolean deferPlayback;
    boolean deferPlaybackIsSet;
    Queue queue;
    Boolean forced;
    @Override
    public String mediaId() { throw new UnsupportedOperationException(); }
    @Override
    public String audioUri() { throw new UnsupportedOperationException(); }
    @Override
    public String audioStreamFormat() { throw new UnsupportedOperationException(); }
    @Override
    public String videoUri() { throw new UnsupportedOperationException(); }
    @Override
    public String videoStreamFormat() { throw new UnsupportedOperationException(); }
    @Override
    public boolean deferPlayback() { throw new UnsupportedOperationException(); }
    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
    @JsonProperty("mediaId")
    public void setMediaId(String mediaId) {
      this.mediaId = mediaId;
    }
    @JsonProperty("audioUri")
    public void setAudioUri(String audioUri) {
      this.audioUri = audioUri;
    }
    @JsonProperty("audioStreamFormat")
    public void setAudioStreamFormat(String audioStreamFormat) {
      this.audioStreamFormat = audioStreamFormat;
    }
    @JsonProperty("videoUri")
    public void setVideoUri(String videoUri) {
      this.videoUri = videoUri;
    }
    @JsonProperty("videoStreamFormat")
    public void setVideoStreamFormat(String videoStreamFormat) {
      this.videoStreamFormat = videoStreamFormat;
    }
    @JsonProperty("deferPlayback")
    public void setDeferPlayback(boolean deferPlayback) {
      this.deferPlayback = deferPlayback;
      // Records that the property appeared in the JSON, so fromJson can tell an explicit false
      // from a missing value.
      this.deferPlaybackIsSet = true;
    }
    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }
    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }
  }
}
