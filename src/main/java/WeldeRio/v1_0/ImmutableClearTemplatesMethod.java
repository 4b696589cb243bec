package WeldeRio.v1_0;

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
 * Immutable implementation of {@link ClearTemplatesMethod}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableClearTemplatesMethod.builder()}.
 */
public final class ImmutableClearTemplatesMethod extends ClearTemplatesMethod {
    private final Queue queue;
    private final Boolean forced;

    private ImmutableClearTemplatesMethod(Queue queue, Boolean forced) {
        this.queue = queue;
        this.forced = forced;
    }

    /**
     * Queue is non-null once build() succeeds. forced falls back to Method's default when it was
     * never given.
     */
    private ImmutableClearTemplatesMethod(ImmutableClearTemplatesMethod.Builder builder) {
        this.queue = builder.queue;
        if (builder.forced != null) {
            this.forced = builder.forced;
        } else {
            // super.forced() is used because this.forced is not yet assigned. A null default
            // aborts construction.
            this.forced = requireNonNull(super.forced(), "forced");
        }
    }

    @JsonProperty("queue")
    @Override
    public Queue queue() {
        return queue;
    }

    @JsonProperty("forced")
    @Override
    public Boolean forced() {
        return forced;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ClearTemplatesMethod#queue() queue} attribute.
     * A shallow reference equality check (==) is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for queue
     * @return Either {@code this} or a new copied instance
     */
    public final ImmutableClearTemplatesMethod withQueue(Queue value) {
        // Reference identity only, so a distinct but equal queue still yields a new copy.
        if (this.queue == value) {
            return this;
        }
        Queue newValue = requireNonNull(value, "queue");
        return new ImmutableClearTemplatesMethod(newValue, this.forced);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ClearTemplatesMethod#forced() forced} attribute.
     * A value equality check (equals) is used to determine whether to return
     * {@code this} or a new copied instance.
     * @param value A new value for forced
     * @return Either {@code this} or a new copied instance
     */
    public final ImmutableClearTemplatesMethod withForced(Boolean value) {
        // forced is never null here. A null argument reaches requireNonNull and throws.
        if (this.forced.equals(value)) {
            return this;
        }
        Boolean newValue = requireNonNull(value, "forced");
        return new ImmutableClearTemplatesMethod(this.queue, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableClearTemplatesMethod} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ImmutableClearTemplatesMethod
            && equalTo((ImmutableClearTemplatesMethod) another);
    }

    private boolean equalTo(ImmutableClearTemplatesMethod another) {
        return queue.equals(another.queue)
            && forced.equals(another.forced);
    }

    /**
     * Computes a hash code from attributes: {@code queue}, {@code forced}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // The same h*33 + value scheme: 5381*33 + queue hash, then times 33 plus the forced hash,
        // with overflow wrapping.
        int h = 5381;
        h += (h << 5) + queue.hashCode();
        h += (h << 5) + forced.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code ClearTemplatesMethod} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "ClearTemplatesMethod{"
            + "queue=" + queue
            + ", forced=" + forced
            + "}";
    }

    private static <T> T requireNonNull(T object, String message) {
        Objects.requireNonNull(object, message);
        return object;
    }

    /**
     * Creates an immutable copy of a {@link ClearTemplatesMethod} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable ClearTemplatesMethod instance
     */
    public static ImmutableClearTemplatesMethod copyOf(ClearTemplatesMethod instance) {
        // Instances of this class are returned unchanged instead of being rebuilt.
        if (instance instanceof ImmutableClearTemplatesMethod) {
            return (ImmutableClearTemplatesMethod) instance;
        }
        return ImmutableClearTemplatesMethod.builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ImmutableClearTemplatesMethod ImmutableClearTemplatesMethod}.
     * <pre>
     * ImmutableClearTemplatesMethod.builder()
     *    .queue(CoreInterface.v1_0.Queue) // required {@link ClearTemplatesMethod#queue() queue}
     *    .forced(Boolean) // optional {@link ClearTemplatesMethod#forced() forced}
     *    .build();
     * </pre>
     * @return A new ImmutableClearTemplatesMethod builder
     */
    public static ImmutableClearTemplatesMethod.Builder builder() {
        return new ImmutableClearTemplatesMethod.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableClearTemplatesMethod ImmutableClearTemplatesMethod}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        private static final long INIT_BIT_QUEUE = 0x1L;
        /**
         * Only queue is required. Bit 0x1 stays set until queue(...) is called, and build()
         * rejects any nonzero value.
         */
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
        public final ImmutableClearTemplatesMethod.Builder from(Method instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code ClearTemplatesMethod} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableClearTemplatesMethod.Builder from(ClearTemplatesMethod instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * ClearTemplatesMethod adds no fields, so copying the Method attributes covers everything.
         */
        private void from(Object object) {
            if (object instanceof Method) {
                Method instance = (Method) object;
                // Nulls from the source's accessors throw here, because the setters reject null.
                forced(instance.forced());
                queue(instance.queue());
            }
        }

        /**
         * Initializes the value for the {@link ClearTemplatesMethod#queue() queue} attribute.
         * @param queue The value for queue 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("queue")
        public final ImmutableClearTemplatesMethod.Builder queue(Queue queue) {
            this.queue = requireNonNull(queue, "queue");
            initBits &= ~INIT_BIT_QUEUE;
            return this;
        }

        /**
         * Initializes the value for the {@link ClearTemplatesMethod#forced() forced} attribute.
         * @param forced The value for forced 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("forced")
        public final ImmutableClearTemplatesMethod.Builder forced(Boolean forced) {
            // Optional and clears no bit. When it is absent, Method's default is used at
            // construction.
            this.forced = requireNonNull(forced, "forced");
            return this;
        }

        /**
         * Builds a new {@link ImmutableClearTemplatesMethod ImmutableClearTemplatesMethod}.
         * @return An immutable instance of ClearTemplatesMethod
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableClearTemplatesMethod build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableClearTemplatesMethod(this);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
            return "Cannot build ClearTemplatesMethod, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Temporary target for Jackson with the type id disabled. Its accessors throw because fromJson
     * reads the fields directly.
     */
    @JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonTypeInfo(
        use = JsonTypeInfo.Id.NONE
    )
    @JsonDeserialize
    @Deprecated
    static final class Json extends ClearTemplatesMethod {
        Queue queue;
        Boolean forced;

        @JsonProperty("queue")
        public void setQueue(Queue queue) {
            this.queue = queue;
        }

        @Override
        public Queue queue() { throw new UnsupportedOperationException(); }

        @JsonProperty("forced")
        public void setForced(Boolean forced) {
            this.forced = forced;
        }

        @Override
        public Boolean forced() { throw new UnsupportedOperationException(); }
    }

    @JsonCreator(
        mode = JsonCreator.Mode.DELEGATING
    )
    @Deprecated
    static ImmutableClearTemplatesMethod fromJson(ImmutableClearTemplatesMethod.Json json) {
        ImmutableClearTemplatesMethod.Builder builder = ImmutableClearTemplatesMethod.builder();
        if (json.queue != null) {
            builder.queue(json.queue);
        }
        if (json.forced != null) {
            builder.forced(json.forced);
        }
        return builder.build();
    }
}
