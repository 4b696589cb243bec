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
 * Immutable value for a play-media call: mediaId and queue are required, startOffsetMs may be
 * null, and deferPlayback and forced fall back to the defaults of PlayMediaMethod when not given.
 */
@SuppressWarnings({"all"})
public final class ImmutablePlayMediaMethod
    extends PlayMediaMethod
{
    private final String mediaId;
    private final Long startOffsetMs;
    private final boolean deferPlayback;
    private final Queue queue;
    private final Boolean forced;

    // Used only by the with-methods, which already hold resolved values, so the shim is dropped at
    // once and the accessors read the final fields.
    private ImmutablePlayMediaMethod(
        String mediaId,
        Long startOffsetMs,
        boolean deferPlayback,
        Queue queue,
        Boolean forced)
    {
        this.mediaId = mediaId;
        this.startOffsetMs = startOffsetMs;
        this.deferPlayback = deferPlayback;
        this.queue = queue;
        this.forced = forced;
        this.initShim = null;
    }

    // Explicit builder values are pushed into the shim first, so that only the attributes left
    // unset call the superclass defaults.
    private ImmutablePlayMediaMethod(ImmutablePlayMediaMethod.Builder builder) {
        this.mediaId = builder.mediaId;
        this.startOffsetMs = builder.startOffsetMs;
        this.queue = builder.queue;
        if (builder.deferPlaybackIsSet()) {
            // Marking the stage initialized here stops the shim from calling
            // PlayMediaMethod.deferPlayback() for this attribute.
            initShim.deferPlayback(builder.deferPlayback);
        }
        if (builder.forced != null) {
            initShim.forced(builder.forced);
        }
        // Reading through the shim resolves any default now; a default that calls back into an
        // accessor still being resolved throws IllegalStateException.
        this.deferPlayback = initShim.deferPlayback();
        this.forced = initShim.forced();
        // Clearing the shim after construction makes the public accessors return the final fields
        // from then on.
        this.initShim = null;
    }

    // Per-attribute stage markers: INITIALIZING marks a default computation in progress, so
    // re-entry into it is a cycle.
    private static final int STAGE_UNINITIALIZED = 0;
    private static final int STAGE_INITIALIZING = -1;
    private static final int STAGE_INITIALIZED = 1;
    // Volatile so that another thread sees the null written at the end of construction and does
    // not use a half-used shim.
    private transient volatile InitShim initShim = new InitShim();

    // Resolves default attribute values while the object is being built, including defaults that
    // read other attributes through this instance's accessors.
    private final class InitShim {
        private int deferPlaybackBuildStage = STAGE_UNINITIALIZED;
        private boolean deferPlayback;

        boolean deferPlayback() {
            if (deferPlaybackBuildStage  == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (deferPlaybackBuildStage  == STAGE_UNINITIALIZED) {
                deferPlaybackBuildStage  = STAGE_INITIALIZING;
                // Calls the superclass default, which may call other accessors of this instance
                // that are being resolved too.
                this.deferPlayback = ImmutablePlayMediaMethod.super.deferPlayback();
                deferPlaybackBuildStage  = STAGE_INITIALIZED;
            }
            return this.deferPlayback;
        }

        void deferPlayback(boolean deferPlayback) {
            this.deferPlayback = deferPlayback;
            deferPlaybackBuildStage  = STAGE_INITIALIZED;
        }

        private int forcedBuildStage = STAGE_UNINITIALIZED;
        private Boolean forced;

        Boolean forced() {
            if (forcedBuildStage  == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (forcedBuildStage  == STAGE_UNINITIALIZED) {
                forcedBuildStage  = STAGE_INITIALIZING;
                // A superclass default of null for forced is rejected, so the built instance never
                // holds a null forced.
                this.forced = Objects.requireNonNull(ImmutablePlayMediaMethod.super.forced(), "forced");
                forcedBuildStage  = STAGE_INITIALIZED;
            }
            return this.forced;
        }

        void forced(Boolean forced) {
            this.forced = forced;
            forcedBuildStage  = STAGE_INITIALIZED;
        }

        /**
         * Names every attribute whose default is still being computed, for example
         * "[deferPlayback, forced]" when the two defaults read each other.
         */
        private String formatInitCycleMessage() {
            List<String> attributes = new ArrayList<String>();
            if (deferPlaybackBuildStage  == STAGE_INITIALIZING) attributes.add("deferPlayback");
            if (forcedBuildStage  == STAGE_INITIALIZING) attributes.add("forced");
            return "Cannot build PlayMediaMethod, attribute initializers form cycle" + attributes;
        }
    }

    /**
     * @return the value of the {@code deferPlayback} attribute
     */
    @JsonProperty("deferPlayback")
    @Override
    public boolean deferPlayback() {
        // A local copy is read because the field can change from shim to null between the check
        // and the use.
        InitShim shim = this.initShim;
        return shim != null
            ? shim.deferPlayback()
            : this.deferPlayback;
    }

    /**
     * @return the value of the {@code forced} attribute
     */
    @JsonProperty("forced")
    @Override
    public Boolean forced() {
        InitShim shim = this.initShim;
        return shim != null
            ? shim.forced()
            : this.forced;
    }

    /**
     * @return the value of the {@code mediaId} attribute
     */
    @JsonProperty("mediaId")
    @Override
    public String mediaId() {
        return mediaId;
    }

    /**
     * @return the value of the {@code queue} attribute
     */
    @JsonProperty("queue")
    @Override
    public Queue queue() {
        return queue;
    }

    /**
     * @return the value of the {@code startOffsetMs} attribute
     */
    @JsonProperty("startOffsetMs")
    @Override
    public Long startOffsetMs() {
        return startOffsetMs;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PlayMediaMethod#deferPlayback() deferPlayback} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for deferPlayback
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePlayMediaMethod withDeferPlayback(boolean value) {
        // Returns this instance when the value does not change, which avoids a new allocation.
        if (this.deferPlayback == value) return this;
        return new ImmutablePlayMediaMethod(mediaId, startOffsetMs, value, queue, forced);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PlayMediaMethod#forced() forced} attribute.
     * An equals comparison used to compare attribute values.
     * @param value A new value for forced
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePlayMediaMethod withForced(Boolean value) {
        // The equality check runs before the null check, so withForced(null) throws
        // NullPointerException unless forced already equals null.
        if (Objects.equals(this.forced, value)) return this;
        Boolean newValue = Objects.requireNonNull(value, "forced");
        return new ImmutablePlayMediaMethod(mediaId, startOffsetMs, deferPlayback, queue, newValue);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PlayMediaMethod#mediaId() mediaId} attribute.
     * A value equality used to compare attribute values.
     * @param value A new value for mediaId
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePlayMediaMethod withMediaId(String value) {
        // mediaId is never null after build, so equals can be called on it directly; a null
        // argument is then rejected by requireNonNull.
        if (this.mediaId.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "mediaId");
        return new ImmutablePlayMediaMethod(newValue, startOffsetMs, deferPlayback, queue, forced);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PlayMediaMethod#queue() queue} attribute.
     * A value equality used to compare attribute values.
     * @param value A new value for queue
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePlayMediaMethod withQueue(Queue value) {
        // Queue is compared by reference here, so an equal but distinct Queue still produces a new
        // copy.
        if (this.queue == value) return this;
        Queue newValue = Objects.requireNonNull(value, "queue");
        return new ImmutablePlayMediaMethod(mediaId, startOffsetMs, deferPlayback, newValue, forced);
    }

    /**
     * Copy the current immutable object by setting a <i>nullable</i> value for the {@link PlayMediaMethod#startOffsetMs() startOffsetMs} attribute.
     * An equals comparison used to compare attribute values.
     * @param value A new value for startOffsetMs (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePlayMediaMethod withStartOffsetMs(Long value) {
        if (Objects.equals(this.startOffsetMs, value)) return this;
        return new ImmutablePlayMediaMethod(mediaId, value, deferPlayback, queue, forced);
    }

    /**
     * This instance is equal to all instances of {@code ImmutablePlayMediaMethod} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutablePlayMediaMethod
            && equalTo((ImmutablePlayMediaMethod) another);
    }

    private boolean equalTo(ImmutablePlayMediaMethod another) {
        // mediaId, queue and forced are non-null once built; only startOffsetMs needs the
        // null-tolerant comparison.
        return mediaId.equals(another.mediaId)
            && equals(startOffsetMs, another.startOffsetMs)
            && deferPlayback == another.deferPlayback
            && queue.equals(another.queue)
            && forced.equals(another.forced);
    }

    /**
     * Computes a hash code from attributes: {@code mediaId}, {@code startOffsetMs}, {@code deferPlayback}, {@code queue}, {@code forced}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Hash in the djb2 style starting at 5381: each step adds h*32 plus the attribute hash,
        // and int overflow wraps silently.
        int h = 5381;
        h += (h << 5) + mediaId.hashCode();
        h += (h << 5) + hashCode(startOffsetMs);
        h += (h << 5) + Boolean.hashCode(deferPlayback);
        h += (h << 5) + queue.hashCode();
        h += (h << 5) + forced.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code PlayMediaMethod} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "PlayMediaMethod{"
            + "mediaId=" + mediaId
            + ", startOffsetMs=" + startOffsetMs
            + ", deferPlayback=" + deferPlayback
            + ", queue=" + queue
            + ", forced=" + forced
            + "}";
    }

    private static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Creates an immutable copy of a {@link PlayMediaMethod} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable PlayMediaMethod instance
     */
    public static ImmutablePlayMediaMethod copyOf(PlayMediaMethod instance) {
        // A value that is already immutable is shared rather than copied.
        if (instance instanceof ImmutablePlayMediaMethod) {
            return (ImmutablePlayMediaMethod) instance;
        }
        return ImmutablePlayMediaMethod.builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ImmutablePlayMediaMethod ImmutablePlayMediaMethod}.
     * <pre>
     * ImmutablePlayMediaMethod.builder()
     *    .mediaId(String) // required {@link PlayMediaMethod#mediaId() mediaId}
     *    .startOffsetMs(Long | null) // nullable {@link PlayMediaMethod#startOffsetMs() startOffsetMs}
     *    .deferPlayback(boolean) // optional {@link PlayMediaMethod#deferPlayback() deferPlayback}
     *    .queue(CoreInterface.v1_0.Queue) // required {@link PlayMediaMethod#queue() queue}
     *    .forced(Boolean) // optional {@link PlayMediaMethod#forced() forced}
     *    .build();
     * </pre>
     * @return A new ImmutablePlayMediaMethod builder
     */
    public static ImmutablePlayMediaMethod.Builder builder() {
        return new ImmutablePlayMediaMethod.Builder();
    }

    /**
     * Builds instances of type {@link ImmutablePlayMediaMethod ImmutablePlayMediaMethod}.
     *    Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * Required attributes each clear one bit of initBits, and build() runs only once initBits
         * reaches zero; optBits records which optional primitives were set.
         */
        private static final long INIT_BIT_MEDIA_ID = 0x1L;
        private static final long INIT_BIT_QUEUE = 0x2L;
        private static final long OPT_BIT_DEFER_PLAYBACK = 0x1L;
        /**
         * 0x3 has both the mediaId and queue bits set, so both are missing at the start.
         */
        private long initBits = 0x3L;
        private long optBits;

        private String mediaId;
        private Long startOffsetMs;
        private boolean deferPlayback;
        private Queue queue;
        private Boolean forced;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code PlayMediaMethod} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(PlayMediaMethod instance) {
            Objects.requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code Method} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(Method instance) {
            Objects.requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * An object that is both a Method and a PlayMediaMethod has both groups of attributes
         * copied by one call.
         */
        private void from(Object object) {
            if (object instanceof Method) {
                Method instance = (Method) object;
                // forced() goes through requireNonNull, so a source whose forced is null throws
                // NullPointerException here.
                forced(instance.forced());
                queue(instance.queue());
            }
            if (object instanceof PlayMediaMethod) {
                PlayMediaMethod instance = (PlayMediaMethod) object;
                mediaId(instance.mediaId());
                deferPlayback(instance.deferPlayback());
                Long startOffsetMsValue = instance.startOffsetMs();
                // A null offset on the source leaves any offset already in the builder in place.
                if (startOffsetMsValue != null) {
                    startOffsetMs(startOffsetMsValue);
                }
            }
        }

        /**
         * Initializes the value for the {@link PlayMediaMethod#mediaId() mediaId} attribute.
         * @param mediaId The value for mediaId 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("mediaId")
        public final Builder mediaId(String mediaId) {
            this.mediaId = Objects.requireNonNull(mediaId, "mediaId");
            initBits &= ~INIT_BIT_MEDIA_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link PlayMediaMethod#startOffsetMs() startOffsetMs} attribute.
         * @param startOffsetMs The value for startOffsetMs (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("startOffsetMs")
        public final Builder startOffsetMs(Long startOffsetMs) {
            this.startOffsetMs = startOffsetMs;
            return this;
        }

        /**
         * Initializes the value for the {@link PlayMediaMethod#deferPlayback() deferPlayback} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link PlayMediaMethod#deferPlayback() deferPlayback}.
         * @param deferPlayback The value for deferPlayback 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("deferPlayback")
        public final Builder deferPlayback(boolean deferPlayback) {
            this.deferPlayback = deferPlayback;
            optBits |= OPT_BIT_DEFER_PLAYBACK;
            return this;
        }

        /**
         * Initializes the value for the {@link PlayMediaMethod#queue() queue} attribute.
         * @param queue The value for queue 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("queue")
        public final Builder queue(Queue queue) {
            this.queue = Objects.requireNonNull(queue, "queue");
            initBits &= ~INIT_BIT_QUEUE;
            return this;
        }

        /**
         * Initializes the value for the {@link PlayMediaMethod#forced() forced} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link PlayMediaMethod#forced() forced}.
         * @param forced The value for forced 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("forced")
        public final Builder forced(Boolean forced) {
            // Unlike startOffsetMs, forced does not accept null; leave it unset to get the
            // default.
            this.forced = Objects.requireNonNull(forced, "forced");
            return this;
        }

        /**
         * Builds a new {@link ImmutablePlayMediaMethod ImmutablePlayMediaMethod}.
         * @return An immutable instance of PlayMediaMethod
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutablePlayMediaMethod build() {
            // Any bit still set means a required attribute was never given; the message lists
            // which ones.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutablePlayMediaMethod(this);
        }

        private boolean deferPlaybackIsSet() {
            return (optBits & OPT_BIT_DEFER_PLAYBACK) != 0;
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<String>();
            if ((initBits & INIT_BIT_MEDIA_ID) != 0) attributes.add("mediaId");
            if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
            return "Cannot build PlayMediaMethod, some of required attributes are not set " + attributes;
        }
    }

    // Target used only by Jackson: it collects raw JSON properties into fields, and fromJson
    // passes them to the builder. Its accessors throw because it never acts as a real value.
    @SuppressWarnings("unused")
    @Deprecated
    @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    @JsonDeserialize
    static final class Json
        extends PlayMediaMethod
    {
        @Override
        public String mediaId() { throw new UnsupportedOperationException(); }
        String mediaId;
        @Override
        public Long startOffsetMs() { throw new UnsupportedOperationException(); }
        Long startOffsetMs;
        @Override
        public boolean deferPlayback() { throw new UnsupportedOperationException(); }
        boolean deferPlayback;
        /**
         * Records whether deferPlayback was present in the JSON, since a primitive false cannot
         * show absence.
         */
        boolean deferPlaybackIsSet;
        @Override
        public Queue queue() { throw new UnsupportedOperationException(); }
        Queue queue;
        @Override
        public Boolean forced() { throw new UnsupportedOperationException(); }
        Boolean forced;
        @JsonProperty("mediaId")
        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }
        @JsonProperty("startOffsetMs")
        public void setStartOffsetMs(Long startOffsetMs) {
            this.startOffsetMs = startOffsetMs;
        }
        @JsonProperty("deferPlayback")
        public void setDeferPlayback(boolean deferPlayback) {
            this.deferPlayback = deferPlayback;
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

    // Absent or null JSON values are skipped, so required ones fail in build() with
    // IllegalStateException and optional ones take their defaults.
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    @Deprecated
    static ImmutablePlayMediaMethod fromJson(Json json) {
        ImmutablePlayMediaMethod.Builder builder = ImmutablePlayMediaMethod.builder();
        if (json.mediaId != null) {
            builder.mediaId(json.mediaId);
        }
        if (json.startOffsetMs != null) {
            builder.startOffsetMs(json.startOffsetMs);
        }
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

    private static int hashCode(Object obj) {
        return obj != null ? obj.hashCode() : 0;
    }
}
