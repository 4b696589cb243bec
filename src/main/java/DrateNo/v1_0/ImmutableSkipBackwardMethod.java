package DrateNo.v1_0;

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
 * Immutable value form of SkipBackwardMethod; both fields are non-null after construction, so
 * equals, hashCode and withForced dereference them directly.
 */
public final class ImmutableSkipBackwardMethod extends SkipBackwardMethod {
    private final Queue queue;
    private final Boolean forced;

    /**
     * Used only by the with-methods with values already checked, so it skips the default and null
     * handling of the builder constructor.
     */
    private ImmutableSkipBackwardMethod(Queue queue, Boolean forced) {
        this.queue = queue;
        this.forced = forced;
    }

    private ImmutableSkipBackwardMethod(ImmutableSkipBackwardMethod.Builder builder) {
        this.queue = builder.queue;
        // An unset forced falls back to the superclass default, read from this instance before
        // construction is finished; a null default throws here.
        this.forced = builder.forced != null
                ? builder.forced
                : requireNonNull(super.forced(), "forced");
    }

    /**
     * This instance is equal to all instances of {@code ImmutableSkipBackwardMethod} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another){
            return true;
        }
        // Equality needs the same concrete class, so other SkipBackwardMethod implementations
        // never compare equal.
        return another instanceof ImmutableSkipBackwardMethod
                && equalTo((ImmutableSkipBackwardMethod) another);
    }

    private boolean equalTo(ImmutableSkipBackwardMethod another) {
        return queue.equals(another.queue)
                && forced.equals(another.forced);
    }

    /**
     * @return The computed-at-construction value of the {@code queue} attribute
     */
    @Override
    @JsonProperty("queue")
    public Queue queue() {
        return queue;
    }

    /**
     * @return The computed-at-construction value of the {@code forced} attribute
     */
    @Override
    @JsonProperty("forced")
    public Boolean forced() {
        return forced;
    }

    /**
     * Computes a hash code from attributes: {@code queue}, {@code forced}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Multiply-by-33-and-add over queue then forced; swapping the order changes the result,
        // and int overflow wraps silently.
        int h = 5381;
        h += (h << 5) + queue.hashCode();
        h += (h << 5) + forced.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code SkipBackwardMethod} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "SkipBackwardMethod{"
                + "queue=" + queue
                + ", forced=" + forced
                + "}";
    }

    /**
     * Creates an immutable copy of a {@link SkipBackwardMethod} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable SkipBackwardMethod instance
     */
    public static ImmutableSkipBackwardMethod copyOf(SkipBackwardMethod instance) {
        // An instance of this class is returned unchanged, which is sound only because it is
        // immutable.
        if (instance instanceof ImmutableSkipBackwardMethod) {
            return (ImmutableSkipBackwardMethod) instance;
        }
        return ImmutableSkipBackwardMethod.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableSkipBackwardMethod ImmutableSkipBackwardMethod}.
     * <pre>
     * ImmutableSkipBackwardMethod.builder()
     *    .queue(CoreInterface.v1_0.Queue) // required {@link SkipBackwardMethod#queue() queue}
     *    .forced(Boolean) // optional {@link SkipBackwardMethod#forced() forced}
     *    .build();
     * </pre>
     * @return A new ImmutableSkipBackwardMethod builder
     */
    public static ImmutableSkipBackwardMethod.Builder builder() {
        return new ImmutableSkipBackwardMethod.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableSkipBackwardMethod ImmutableSkipBackwardMethod}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * queue is the only required attribute, so initBits starts at 0x1 and reaches zero when
         * queue is set.
         */
        private static final long INIT_BIT_QUEUE = 0x1L;
        private long initBits = 0x1L;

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
        public final ImmutableSkipBackwardMethod.Builder from(Method instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code SkipBackwardMethod} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableSkipBackwardMethod.Builder from(SkipBackwardMethod instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Every value is taken through the Method view; SkipBackwardMethod adds no attributes of
         * its own here. A null from either accessor makes the setter throw.
         */
        private void from(Object object) {
            if (object instanceof Method) {
                Method instance = (Method) object;
                forced(instance.forced());
                queue(instance.queue());
            }
        }

        /**
         * Initializes the value for the {@link SkipBackwardMethod#queue() queue} attribute.
         * @param queue The value for queue 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("queue")
        public final ImmutableSkipBackwardMethod.Builder queue(Queue queue) {
            this.queue = requireNonNull(queue, "queue");
            initBits &= ~INIT_BIT_QUEUE;
            return this;
        }

        /**
         * Initializes the value for the {@link SkipBackwardMethod#forced() forced} attribute.
         * @param forced The value for forced 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("forced")
        public final ImmutableSkipBackwardMethod.Builder forced(Boolean forced) {
            this.forced = requireNonNull(forced, "forced");
            return this;
        }

        /**
         * Builds a new {@link ImmutableSkipBackwardMethod ImmutableSkipBackwardMethod}.
         * @return An immutable instance of SkipBackwardMethod
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableSkipBackwardMethod build() {
            // A nonzero initBits means queue was never set.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableSkipBackwardMethod(this);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
            return "Cannot build SkipBackwardMethod, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Mutable JSON-bindable form, only read by {@link #fromJson(Json)}.
     */
    @Deprecated
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class Json extends SkipBackwardMethod {
        Queue queue;
        Boolean forced;

        Json() {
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
        public Queue queue() { throw new UnsupportedOperationException(); }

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
    static ImmutableSkipBackwardMethod fromJson(Json json) {
        // Null or absent properties are skipped so the builder can report a missing queue and
        // apply the forced default.
        ImmutableSkipBackwardMethod.Builder builder = ImmutableSkipBackwardMethod.builder();
        if (json.queue != null) {
            builder.queue(json.queue);
        }
        if (json.forced != null) {
            builder.forced(json.forced);
        }
        return builder.build();
    }

    private static <T> T requireNonNull(T instance, String name) {
        Objects.requireNonNull(instance, name);
        return instance;
    }

    /**
     * Copy current instance with changed attribute, ignoring if the new attribute value is the same.
     * A value equality check is used to prevent copying of undifferentiated instance.
     * @param value A new value for forced
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableSkipBackwardMethod withForced(Boolean value) {
        // A null argument fails the equals check and is then rejected by requireNonNull.
        if (this.forced.equals(value)) return this;
        Boolean newValue = requireNonNull(value, "forced");
        return new ImmutableSkipBackwardMethod(this.queue, newValue);
    }

    /**
     * Copy current instance with changed attribute, ignoring if the new attribute value is the same.
     * A reference equality check is used to prevent copying of undifferentiated instance.
     * @param value A new value for queue
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableSkipBackwardMethod withQueue(Queue value) {
        // Only the identical queue reference returns this; an equal copy still creates a new
        // instance.
        if (this.queue == value) return this;
        Queue newValue = requireNonNull(value, "queue");
        return new ImmutableSkipBackwardMethod(newValue, this.forced);
    }
}
