package MelviVo.v1_0;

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

public final class ImmutableEnqueueMediaMethod extends EnqueueMediaMethod {
  /**
   * Holds attribute defaults only while the builder constructor runs, then is set to null. A
   * non-null value means the object is still being built, and the accessors route through it.
   */
  private transient volatile InitShim initShim = new InitShim();
  private final String mediaId;
  private final String audioUri;
  private final String audioStreamFormat;
  private final List<Method> onEnqueuedStart;
  private final List<Method> onSkippedToNextTrack;
  private final Queue queue;
  private final Boolean forced;

  /**
   * Used by the with* copies, which pass fully resolved values, so no defaults are needed and the
   * shim is dropped at once.
   */
  private ImmutableEnqueueMediaMethod(String mediaId, String audioUri, String audioStreamFormat, List<Method> onEnqueuedStart, List<Method> onSkippedToNextTrack, Queue queue, Boolean forced) {
    this.mediaId = mediaId;
    this.audioUri = audioUri;
    this.audioStreamFormat = audioStreamFormat;
    this.onEnqueuedStart = onEnqueuedStart;
    this.onSkippedToNextTrack = onSkippedToNextTrack;
    this.queue = queue;
    this.forced = forced;
    this.initShim = null;
  }

  /**
   * Explicit builder values are pushed into the shim first. Only attributes left unset then fall
   * back to superclass defaults, which may read the explicit ones through the accessors.
   */
  private ImmutableEnqueueMediaMethod(Builder builder) {
    this.mediaId = builder.mediaId;
    this.audioUri = builder.audioUri;
    this.audioStreamFormat = builder.audioStreamFormat;
    this.queue = builder.queue;
    if (builder.onEnqueuedStartIsSet()) {
      // The builder's list stays mutable and the builder can be reused, so the list is cloned
      // before it is wrapped.
      initShim.onEnqueuedStart(createUnmodifiableList(true, builder.onEnqueuedStart));
    }
    if (builder.onSkippedToNextTrackIsSet()) {
      initShim.onSkippedToNextTrack(createUnmodifiableList(true, builder.onSkippedToNextTrack));
    }
    if (builder.forced != null) {
      initShim.forced(builder.forced);
    }
    this.onEnqueuedStart = initShim.onEnqueuedStart();
    this.onSkippedToNextTrack = initShim.onSkippedToNextTrack();
    this.forced = initShim.forced();
    // After this point every accessor returns the final fields directly.
    this.initShim = null;
  }

  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Computes defaults for onEnqueuedStart, onSkippedToNextTrack and forced from the superclass on
   * first request. Each attribute has a stage so a default that reads another attribute still
   * being computed fails instead of recursing.
   */
  private final class InitShim {
    private int onEnqueuedStartBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onEnqueuedStart;

    List<Method> onEnqueuedStart() {
      // Reaching this while INITIALIZING means a superclass default asked for this attribute again
      // during its own computation.
      if (onEnqueuedStartBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEnqueuedStartBuildStage == STAGE_UNINITIALIZED) {
        onEnqueuedStartBuildStage = STAGE_INITIALIZING;
        // The superclass list is copied and null elements are rejected, so later changes to the
        // source list do not reach this instance.
        this.onEnqueuedStart = createUnmodifiableList(false, createSafeList(ImmutableEnqueueMediaMethod.super.onEnqueuedStart(), true, false));
        onEnqueuedStartBuildStage = STAGE_INITIALIZED;
      }
      return this.onEnqueuedStart;
    }

    /**
     * An explicit value from the builder marks the attribute INITIALIZED, so the superclass
     * default is never consulted for it.
     */
    void onEnqueuedStart(List<Method> onEnqueuedStart) {
      this.onEnqueuedStart = onEnqueuedStart;
      onEnqueuedStartBuildStage = STAGE_INITIALIZED;
    }

    private int onSkippedToNextTrackBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onSkippedToNextTrack;

    List<Method> onSkippedToNextTrack() {
      if (onSkippedToNextTrackBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onSkippedToNextTrackBuildStage == STAGE_UNINITIALIZED) {
        onSkippedToNextTrackBuildStage = STAGE_INITIALIZING;
        this.onSkippedToNextTrack = createUnmodifiableList(false, createSafeList(ImmutableEnqueueMediaMethod.super.onSkippedToNextTrack(), true, false));
        onSkippedToNextTrackBuildStage = STAGE_INITIALIZED;
      }
      return this.onSkippedToNextTrack;
    }

    void onSkippedToNextTrack(List<Method> onSkippedToNextTrack) {
      this.onSkippedToNextTrack = onSkippedToNextTrack;
      onSkippedToNextTrackBuildStage = STAGE_INITIALIZED;
    }

    private int forcedBuildStage = STAGE_UNINITIALIZED;
    private Boolean forced;

    Boolean forced() {
      if (forcedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (forcedBuildStage == STAGE_UNINITIALIZED) {
        forcedBuildStage = STAGE_INITIALIZING;
        // The superclass default for forced must not be null; a null default fails construction
        // with a NullPointerException naming "forced".
        this.forced = requireNonNull(ImmutableEnqueueMediaMethod.super.forced(), "forced");
        forcedBuildStage = STAGE_INITIALIZED;
      }
      return this.forced;
    }

    void forced(Boolean forced) {
      this.forced = forced;
      forcedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute caught mid-initialization, e.g. "...form cycle[onEnqueuedStart,
     * forced]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (onEnqueuedStartBuildStage == STAGE_INITIALIZING) attributes.add("onEnqueuedStart");
      if (onSkippedToNextTrackBuildStage == STAGE_INITIALIZING) attributes.add("onSkippedToNextTrack");
      if (forcedBuildStage == STAGE_INITIALIZING) attributes.add("forced");
      return "Cannot build EnqueueMediaMethod, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code mediaId} attribute
   */
  @JsonProperty("mediaId")
  @Override
  public String mediaId() {
    return mediaId;
  }

  /**
   * @return The value of the {@code audioUri} attribute
   */
  @JsonProperty("audioUri")
  @Override
  public String audioUri() {
    return audioUri;
  }

  /**
   * @return The value of the {@code audioStreamFormat} attribute
   */
  @JsonProperty("audioStreamFormat")
  @Override
  public String audioStreamFormat() {
    return audioStreamFormat;
  }

  /**
   * The list of methods to execute when this content is enqueued up and playback begins.
   * @return The value of the {@code onEnqueuedStart} attribute
   */
  @JsonProperty("onEnqueuedStart")
  @Override
  public List<Method> onEnqueuedStart() {
    // The shim is read into a local once because the field is volatile and may become null between
    // the check and the call.
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.onEnqueuedStart()
        : this.onEnqueuedStart;
  }

  /**
   * The list of methods to execute when the next item in the queue is skipped to and playback
   * begins of this method content.
   * @return The value of the {@code onSkippedToNextTrack} attribute
   */
  @JsonProperty("onSkippedToNextTrack")
  @Override
  public List<Method> onSkippedToNextTrack() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.onSkippedToNextTrack()
        : this.onSkippedToNextTrack;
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
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.forced()
        : this.forced;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EnqueueMediaMethod#mediaId() mediaId} attribute.
   * @param value A new value for mediaId
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEnqueueMediaMethod withMediaId(String value) {
    // The equality check runs before the null check. A null argument compares unequal and is then
    // rejected by requireNonNull.
    if (this.mediaId.equals(value)) return this;
    String newValue = requireNonNull(value, "mediaId");
    return new ImmutableEnqueueMediaMethod(newValue, this.audioUri, this.audioStreamFormat, this.onEnqueuedStart, this.onSkippedToNextTrack, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EnqueueMediaMethod#audioUri() audioUri} attribute.
   * @param value A new value for audioUri
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEnqueueMediaMethod withAudioUri(String value) {
    if (this.audioUri.equals(value)) return this;
    String newValue = requireNonNull(value, "audioUri");
    return new ImmutableEnqueueMediaMethod(this.mediaId, newValue, this.audioStreamFormat, this.onEnqueuedStart, this.onSkippedToNextTrack, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EnqueueMediaMethod#audioStreamFormat() audioStreamFormat} attribute.
   * @param value A new value for audioStreamFormat (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEnqueueMediaMethod withAudioStreamFormat(String value) {
    // audioStreamFormat is nullable, so the null-tolerant helper is used and passing null stores
    // null.
    if (equals(this.audioStreamFormat, value)) return this;
    return new ImmutableEnqueueMediaMethod(this.mediaId, this.audioUri, value, this.onEnqueuedStart, this.onSkippedToNextTrack, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EnqueueMediaMethod#onEnqueuedStart() onEnqueuedStart}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableEnqueueMediaMethod withOnEnqueuedStart(Method... elements) {
    // Always builds a new instance, even when the elements match the current list; null elements
    // throw.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableEnqueueMediaMethod(this.mediaId, this.audioUri, this.audioStreamFormat, newValue, this.onSkippedToNextTrack, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EnqueueMediaMethod#onEnqueuedStart() onEnqueuedStart}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onEnqueuedStart elements to set
   * @return A modified copy or {@code this} if not changed
   */
  public final ImmutableEnqueueMediaMethod withOnEnqueuedStart(Iterable<? extends Method> elements) {
    // Only the same list reference short-circuits; an equal but distinct list still produces a
    // copy.
    if (this.onEnqueuedStart == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableEnqueueMediaMethod(this.mediaId, this.audioUri, this.audioStreamFormat, newValue, this.onSkippedToNextTrack, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EnqueueMediaMethod#onSkippedToNextTrack() onSkippedToNextTrack}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableEnqueueMediaMethod withOnSkippedToNextTrack(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableEnqueueMediaMethod(this.mediaId, this.audioUri, this.audioStreamFormat, this.onEnqueuedStart, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EnqueueMediaMethod#onSkippedToNextTrack() onSkippedToNextTrack}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onSkippedToNextTrack elements to set
   * @return A modified copy or {@code this} if not changed
   */
  public final ImmutableEnqueueMediaMethod withOnSkippedToNextTrack(Iterable<? extends Method> elements) {
    if (this.onSkippedToNextTrack == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableEnqueueMediaMethod(this.mediaId, this.audioUri, this.audioStreamFormat, this.onEnqueuedStart, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EnqueueMediaMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEnqueueMediaMethod withQueue(Queue value) {
    // Reference comparison only; an equal but distinct Queue still yields a new instance.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableEnqueueMediaMethod(this.mediaId, this.audioUri, this.audioStreamFormat, this.onEnqueuedStart, this.onSkippedToNextTrack, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EnqueueMediaMethod#forced() forced} attribute.
   * @param value A new value for forced
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableEnqueueMediaMethod withForced(Boolean value) {
    // forced is never null once constructed, so calling equals on it is safe; a null argument
    // reaches requireNonNull and throws.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableEnqueueMediaMethod(this.mediaId, this.audioUri, this.audioStreamFormat, this.onEnqueuedStart, this.onSkippedToNextTrack, this.queue, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableEnqueueMediaMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableEnqueueMediaMethod
        && equalTo((ImmutableEnqueueMediaMethod) another);
  }

  /**
   * audioStreamFormat is the only nullable attribute and is compared with the null-tolerant
   * helper; the rest are non-null here.
   */
  private boolean equalTo(ImmutableEnqueueMediaMethod another) {
    return mediaId.equals(another.mediaId)
        && audioUri.equals(another.audioUri)
        && equals(audioStreamFormat, another.audioStreamFormat)
        && onEnqueuedStart.equals(another.onEnqueuedStart)
        && onSkippedToNextTrack.equals(another.onSkippedToNextTrack)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code mediaId}, {@code audioUri}, {@code audioStreamFormat}, {@code onEnqueuedStart}, {@code onSkippedToNextTrack}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h*33 + attributeHash, since h + (h << 5) equals 33*h. For example, 5381
    // followed by an attribute hashing to 0 gives 177573. Overflow simply wraps.
    int h = 5381;
    h += (h << 5) + mediaId.hashCode();
    h += (h << 5) + audioUri.hashCode();
    // A null audioStreamFormat contributes 0.
    h += (h << 5) + hashCode(audioStreamFormat);
    h += (h << 5) + onEnqueuedStart.hashCode();
    h += (h << 5) + onSkippedToNextTrack.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code EnqueueMediaMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Prints the fields directly; attribute order matches equals and hashCode.
    return "EnqueueMediaMethod{"
        + "mediaId=" + mediaId
        + ", audioUri=" + audioUri
        + ", audioStreamFormat=" + audioStreamFormat
        + ", onEnqueuedStart=" + onEnqueuedStart
        + ", onSkippedToNextTrack=" + onSkippedToNextTrack
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Builds an instance from the JSON-binding-oriented {@link Json} holder, copying only the attributes that were set.
   * @param json The deserialized holder
   * @return An immutable EnqueueMediaMethod instance
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableEnqueueMediaMethod fromJson(Json json) {
    // Absent JSON fields are left unset on the builder. A missing mediaId, audioUri or queue
    // therefore surfaces as an IllegalStateException from build().
    Builder builder = builder();
    if (json.mediaId != null) {
      builder.mediaId(json.mediaId);
    }
    if (json.audioUri != null) {
      builder.audioUri(json.audioUri);
    }
    if (json.audioStreamFormat != null) {
      builder.audioStreamFormat(json.audioStreamFormat);
    }
    // The IsSet flags separate an explicit list, even an empty one, from an absent key. Only an
    // absent key lets the superclass default apply.
    if (json.onEnqueuedStartIsSet) {
      builder.onEnqueuedStart(json.onEnqueuedStart);
    }
    if (json.onSkippedToNextTrackIsSet) {
      builder.onSkippedToNextTrack(json.onSkippedToNextTrack);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    // An absent forced is left for the superclass default rather than set to a value here.
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  /**
   * Copies any iterable into a fresh list. An empty Collection returns the shared empty list. With
   * checkNulls a null element throws; with skipNulls it is dropped first.
   */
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

  /**
   * Sizes 0 and 1 map to compact immutable lists. For larger lists, clone=true copies a list the
   * caller still owns, and clone=false wraps a list the caller hands over.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // The list is owned here, so excess capacity can be released before wrapping.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  private static <T> T requireNonNull(T obj, String name) {
    Objects.requireNonNull(obj, name);
    return obj;
  }

  /**
   * @return A new EnqueueMediaMethod builder
   */
  public static ImmutableEnqueueMediaMethod.Builder builder() {
    return new ImmutableEnqueueMediaMethod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableEnqueueMediaMethod ImmutableEnqueueMediaMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Bits for required attributes; each is cleared when its setter is called, and build() needs
     * all of them cleared.
     */
    private static final long INIT_BIT_MEDIA_ID = 0x1L;
    private static final long INIT_BIT_AUDIO_URI = 0x2L;
    private static final long INIT_BIT_QUEUE = 0x4L;
    /**
     * Bits recording that a list was touched on the builder. An untouched list leaves room for the
     * superclass default, while a touched one, even if empty, overrides it.
     */
    private static final long OPT_BIT_ON_ENQUEUED_START = 0x1L;
    private static final long OPT_BIT_ON_SKIPPED_TO_NEXT_TRACK = 0x2L;
    /**
     * All three required bits start set. For example, after only mediaId(...) the value is 0x6,
     * and build() reports audioUri and queue.
     */
    private long initBits = 0x7L;
    private long optBits;

    private String mediaId;
    private String audioUri;
    private String audioStreamFormat;
    private List<Method> onEnqueuedStart = new ArrayList<Method>();
    private List<Method> onSkippedToNextTrack = new ArrayList<Method>();
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EnqueueMediaMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Any values for collection or chained attributes will be added to existing collection.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(EnqueueMediaMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Any values for collection or chained attributes will be added to existing collection.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * An instance may be both a Method and an EnqueueMediaMethod, so both checks run
     * independently. List attributes are appended to what the builder already holds rather than
     * replaced.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof EnqueueMediaMethod) {
        EnqueueMediaMethod instance = (EnqueueMediaMethod) object;
        addAllOnSkippedToNextTrack(instance.onSkippedToNextTrack());
        addAllOnEnqueuedStart(instance.onEnqueuedStart());
        mediaId(instance.mediaId());
        audioUri(instance.audioUri());
        // A null audioStreamFormat on the source does not overwrite a value already on the
        // builder.
        String audioStreamFormatValue = instance.audioStreamFormat();
        if (audioStreamFormatValue != null) {
          audioStreamFormat(audioStreamFormatValue);
        }
      }
    }

    private boolean onEnqueuedStartIsSet() {
      return (optBits & OPT_BIT_ON_ENQUEUED_START) != 0;
    }

    private boolean onSkippedToNextTrackIsSet() {
      return (optBits & OPT_BIT_ON_SKIPPED_TO_NEXT_TRACK) != 0;
    }

    /**
     * Initializes the value for the {@link EnqueueMediaMethod#mediaId() mediaId} attribute.
     * @param mediaId The value for mediaId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("mediaId")
    public final Builder mediaId(String mediaId) {
      this.mediaId = requireNonNull(mediaId, "mediaId");
      initBits &= ~INIT_BIT_MEDIA_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link EnqueueMediaMethod#audioUri() audioUri} attribute.
     * @param audioUri The value for audioUri 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("audioUri")
    public final Builder audioUri(String audioUri) {
      this.audioUri = requireNonNull(audioUri, "audioUri");
      initBits &= ~INIT_BIT_AUDIO_URI;
      return this;
    }

    /**
     * Initializes the value for the {@link EnqueueMediaMethod#audioStreamFormat() audioStreamFormat} attribute.
     * @param audioStreamFormat The value for audioStreamFormat (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("audioStreamFormat")
    public final Builder audioStreamFormat(String audioStreamFormat) {
      // Not tracked in initBits; null is allowed and is the value when never set.
      this.audioStreamFormat = audioStreamFormat;
      return this;
    }

    /**
     * Adds one element to {@link EnqueueMediaMethod#onEnqueuedStart() onEnqueuedStart} list.
     * @param element A onEnqueuedStart element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnqueuedStart(Method element) {
      this.onEnqueuedStart.add(requireNonNull(element, "onEnqueuedStart element"));
      optBits |= OPT_BIT_ON_ENQUEUED_START;
      return this;
    }

    /**
     * Adds elements to {@link EnqueueMediaMethod#onEnqueuedStart() onEnqueuedStart} list.
     * @param elements An array of onEnqueuedStart elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnqueuedStart(Method... elements) {
      for (Method element : elements) {
        this.onEnqueuedStart.add(requireNonNull(element, "onEnqueuedStart element"));
      }
      optBits |= OPT_BIT_ON_ENQUEUED_START;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link EnqueueMediaMethod#onEnqueuedStart() onEnqueuedStart} list.
     * @param elements An iterable of onEnqueuedStart elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEnqueuedStart")
    public final Builder onEnqueuedStart(Iterable<? extends Method> elements) {
      // Clearing first gives replace semantics. The flag is still set, so an empty iterable
      // produces an explicitly empty list.
      this.onEnqueuedStart.clear();
      return addAllOnEnqueuedStart(elements);
    }

    /**
     * Adds elements to {@link EnqueueMediaMethod#onEnqueuedStart() onEnqueuedStart} list.
     * @param elements An iterable of onEnqueuedStart elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEnqueuedStart(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEnqueuedStart.add(requireNonNull(element, "onEnqueuedStart element"));
      }
      optBits |= OPT_BIT_ON_ENQUEUED_START;
      return this;
    }

    /**
     * Adds one element to {@link EnqueueMediaMethod#onSkippedToNextTrack() onSkippedToNextTrack} list.
     * @param element A onSkippedToNextTrack element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnSkippedToNextTrack(Method element) {
      this.onSkippedToNextTrack.add(requireNonNull(element, "onSkippedToNextTrack element"));
      optBits |= OPT_BIT_ON_SKIPPED_TO_NEXT_TRACK;
      return this;
    }

    /**
     * Adds elements to {@link EnqueueMediaMethod#onSkippedToNextTrack() onSkippedToNextTrack} list.
     * @param elements An array of onSkippedToNextTrack elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnSkippedToNextTrack(Method... elements) {
      for (Method element : elements) {
        this.onSkippedToNextTrack.add(requireNonNull(element, "onSkippedToNextTrack element"));
      }
      optBits |= OPT_BIT_ON_SKIPPED_TO_NEXT_TRACK;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link EnqueueMediaMethod#onSkippedToNextTrack() onSkippedToNextTrack} list.
     * @param elements An iterable of onSkippedToNextTrack elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onSkippedToNextTrack")
    public final Builder onSkippedToNextTrack(Iterable<? extends Method> elements) {
      this.onSkippedToNextTrack.clear();
      return addAllOnSkippedToNextTrack(elements);
    }

    /**
     * Adds elements to {@link EnqueueMediaMethod#onSkippedToNextTrack() onSkippedToNextTrack} list.
     * @param elements An iterable of onSkippedToNextTrack elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnSkippedToNextTrack(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onSkippedToNextTrack.add(requireNonNull(element, "onSkippedToNextTrack element"));
      }
      optBits |= OPT_BIT_ON_SKIPPED_TO_NEXT_TRACK;
      return this;
    }

    /**
     * Initializes the value for the {@link EnqueueMediaMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the {@link EnqueueMediaMethod#forced() forced} attribute.
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final Builder forced(Boolean forced) {
      // forced is not required by build(). Leaving it unset defers to the superclass default,
      // which must itself be non-null.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableEnqueueMediaMethod ImmutableEnqueueMediaMethod}.
     * @return An immutable instance of EnqueueMediaMethod
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableEnqueueMediaMethod build() {
      // Any remaining bit means a required attribute was never given; the message names each
      // missing one.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableEnqueueMediaMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_MEDIA_ID) != 0) attributes.add("mediaId");
      if ((initBits & INIT_BIT_AUDIO_URI) != 0) attributes.add("audioUri");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build EnqueueMediaMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Creates an immutable copy of a {@link EnqueueMediaMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EnqueueMediaMethod instance
   */
  public static ImmutableEnqueueMediaMethod copyOf(EnqueueMediaMethod instance) {
    // An existing immutable instance is returned as-is, not copied.
    if (instance instanceof ImmutableEnqueueMediaMethod) {
      return (ImmutableEnqueueMediaMethod) instance;
    }
    return ImmutableEnqueueMediaMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * JSON-binding-oriented holder with the same attributes, used to build
   * {@code ImmutableEnqueueMediaMethod} instances through the strict builder.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends EnqueueMediaMethod {
    String mediaId;
    String audioUri;
    String audioStreamFormat;
    /**
     * The empty defaults are only placeholders; fromJson reads the IsSet flags, not these values,
     * to decide whether the key was present.
     */
    List<Method> onEnqueuedStart = Collections.emptyList();
    boolean onEnqueuedStartIsSet;
    List<Method> onSkippedToNextTrack = Collections.emptyList();
    boolean onSkippedToNextTrackIsSet;
    Queue queue;
    Boolean forced;

    Json() {
    }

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

    @JsonProperty("onEnqueuedStart")
    public void setOnEnqueuedStart(List<Method> onEnqueuedStart) {
      this.onEnqueuedStart = onEnqueuedStart;
      this.onEnqueuedStartIsSet = onEnqueuedStart != null;
    }

    @JsonProperty("onSkippedToNextTrack")
    public void setOnSkippedToNextTrack(List<Method> onSkippedToNextTrack) {
      this.onSkippedToNextTrack = onSkippedToNextTrack;
      this.onSkippedToNextTrackIsSet = onSkippedToNextTrack != null;
    }

    @JsonProperty("queue")
    public void setQueue(Queue queue) {
      this.queue = queue;
    }

    @JsonProperty("forced")
    public void setForced(Boolean forced) {
      this.forced = forced;
    }

    /**
     * The holder is never used as a value, so its accessors refuse to answer.
     */
    @Override
    public String mediaId() { throw new UnsupportedOperationException(); }

    @Override
    public String audioUri() { throw new UnsupportedOperationException(); }

    @Override
    public String audioStreamFormat() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onEnqueuedStart() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onSkippedToNextTrack() { throw new UnsupportedOperationException(); }

    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }
  }
}
