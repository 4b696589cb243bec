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
 * Immutable value form of ShowUpsellMethod; every field is non-null once built, which is what lets
 * equals, hashCode and the with-methods dereference fields without null checks.
 */
public final class ImmutableShowUpsellMethod extends ShowUpsellMethod {
    private final PlayableContent playableContent;
    private final String name;
    private final Queue queue;
    private final Boolean forced;

    private ImmutableShowUpsellMethod(ImmutableShowUpsellMethod.Builder builder) {
        this.playableContent = builder.playableContent;
        this.name = builder.name;
        this.queue = builder.queue;
        // When the builder was never given forced, the default comes from the superclass accessor,
        // called on this half-built instance; it must not read subclass fields, and a null default
        // fails here rather than later.
        this.forced = builder.forced != null
                ? builder.forced
                : requireNonNull(super.forced(), "forced");
    }

    /**
     * Used only by the with-methods, which pass values already checked or taken from a built
     * instance, so no checks are repeated here.
     */
    private ImmutableShowUpsellMethod(
            PlayableContent playableContent,
            String name,
            Queue queue,
            Boolean forced) {
        this.playableContent = playableContent;
        this.name = name;
        this.queue = queue;
        this.forced = forced;
    }

    /**
     * This instance is equal to all instances of {@code ImmutableShowUpsellMethod} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another){
            return true;
        }
        // Only the same concrete class can be equal, so another ShowUpsellMethod implementation
        // with equal values is never equal to this one.
        return another instanceof ImmutableShowUpsellMethod
                && equalTo((ImmutableShowUpsellMethod) another);
    }

    private boolean equalTo(ImmutableShowUpsellMethod another) {
        return playableContent.equals(another.playableContent)
                && name.equals(another.name)
                && queue.equals(another.queue)
                && forced.equals(another.forced);
    }

    /**
     * @return The computed-at-construction value of the {@code playableContent} attribute
     */
    @Override
    @JsonProperty("playableContent")
    public PlayableContent playableContent() {
        return playableContent;
    }

    /**
     * @return The computed-at-construction value of the {@code name} attribute
     */
    @Override
    @JsonProperty("name")
    public String name() {
        return name;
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
     * Computes a hash code from attributes: {@code playableContent}, {@code name}, {@code queue}, {@code forced}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running value by 33 and adds the next attribute hash, so
        // attribute order matters; for example, starting from 5381 with a first hash of 1 gives
        // 5381 + 172192 + 1 = 177574. Overflow simply wraps.
        int h = 5381;
        h += (h << 5) + playableContent.hashCode();
        h += (h << 5) + name.hashCode();
        h += (h << 5) + queue.hashCode();
        h += (h << 5) + forced.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code ShowUpsellMethod} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "ShowUpsellMethod{"
                + "playableContent=" + playableContent
                + ", name=" + name
                + ", queue=" + queue
                + ", forced=" + forced
                + "}";
    }

    /**
     * Creates an immutable copy of a {@link ShowUpsellMethod} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable ShowUpsellMethod instance
     */
    public static ImmutableShowUpsellMethod copyOf(ShowUpsellMethod instance) {
        // Returning the same instance is possible only because this class cannot change after
        // construction.
        if (instance instanceof ImmutableShowUpsellMethod) {
            return (ImmutableShowUpsellMethod) instance;
        }
        return ImmutableShowUpsellMethod.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableShowUpsellMethod ImmutableShowUpsellMethod}.
     * <pre>
     * ImmutableShowUpsellMethod.builder()
     *    .playableContent(DrateNo.v1_0.PlayableContent) // required {@link ShowUpsellMethod#playableContent() playableContent}
     *    .name(String) // required {@link ShowUpsellMethod#name() name}
     *    .queue(CoreInterface.v1_0.Queue) // required {@link ShowUpsellMethod#queue() queue}
     *    .forced(Boolean) // optional {@link ShowUpsellMethod#forced() forced}
     *    .build();
     * </pre>
     * @return A new ImmutableShowUpsellMethod builder
     */
    public static ImmutableShowUpsellMethod.Builder builder() {
        return new ImmutableShowUpsellMethod.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableShowUpsellMethod ImmutableShowUpsellMethod}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * Each required attribute owns one bit; initBits starts with all three set (0x7) and a
         * setter clears its bit, so build succeeds only at zero. forced has no bit because it has
         * a default.
         */
        private static final long INIT_BIT_PLAYABLE_CONTENT = 0x1L;
        private static final long INIT_BIT_NAME = 0x2L;
        private static final long INIT_BIT_QUEUE = 0x4L;
        private long initBits = 0x7L;

        private PlayableContent playableContent;
        private String name;
        private Queue queue;
        private Boolean forced;

        private Builder() {
        }

        /**
         * Fill a builder with the {@code forced} and {@code queue} values from the provided {@code Method} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableShowUpsellMethod.Builder from(Method instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code ShowUpsellMethod} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableShowUpsellMethod.Builder from(ShowUpsellMethod instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Both checks run, not else-if, because a ShowUpsellMethod is presumably also a Method;
         * forced and queue come from the Method side and name and playableContent from the
         * ShowUpsellMethod side. Each setter rejects null, so a source returning null from any
         * accessor throws NullPointerException.
         */
        private void from(Object object) {
            if (object instanceof Method) {
                Method instance = (Method) object;
                forced(instance.forced());
                queue(instance.queue());
            }
            if (object instanceof ShowUpsellMethod) {
                ShowUpsellMethod instance = (ShowUpsellMethod) object;
                name(instance.name());
                playableContent(instance.playableContent());
            }
        }

        /**
         * Initializes the value for the {@link ShowUpsellMethod#playableContent() playableContent} attribute.
         * @param playableContent The value for playableContent 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("playableContent")
        public final ImmutableShowUpsellMethod.Builder playableContent(PlayableContent playableContent) {
            this.playableContent = requireNonNull(playableContent, "playableContent");
            initBits &= ~INIT_BIT_PLAYABLE_CONTENT;
            return this;
        }

        /**
         * Initializes the value for the {@link ShowUpsellMethod#name() name} attribute.
         * @param name The value for name 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("name")
        public final ImmutableShowUpsellMethod.Builder name(String name) {
            this.name = requireNonNull(name, "name");
            initBits &= ~INIT_BIT_NAME;
            return this;
        }

        /**
         * Initializes the value for the {@link ShowUpsellMethod#queue() queue} attribute.
         * @param queue The value for queue 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("queue")
        public final ImmutableShowUpsellMethod.Builder queue(Queue queue) {
            this.queue = requireNonNull(queue, "queue");
            initBits &= ~INIT_BIT_QUEUE;
            return this;
        }

        /**
         * Initializes the value for the {@link ShowUpsellMethod#forced() forced} attribute.
         * @param forced The value for forced 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("forced")
        public final ImmutableShowUpsellMethod.Builder forced(Boolean forced) {
            // Setting forced clears no bit; leaving it unset makes the constructor fall back to
            // the default.
            this.forced = requireNonNull(forced, "forced");
            return this;
        }

        /**
         * Builds a new {@link ImmutableShowUpsellMethod ImmutableShowUpsellMethod}.
         * @return An immutable instance of ShowUpsellMethod
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableShowUpsellMethod build() {
            // Any bit still set means a required setter was never called; the message lists which
            // ones.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableShowUpsellMethod(this);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_PLAYABLE_CONTENT) != 0) attributes.add("playableContent");
            if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
            if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
            return "Cannot build ShowUpsellMethod, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Mutable JSON-bindable form, only read by {@link #fromJson(Json)}.
     */
    @Deprecated
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class Json extends ShowUpsellMethod {
        PlayableContent playableContent;
        String name;
        Queue queue;
        Boolean forced;

        Json() {
        }

        @JsonProperty("playableContent")
        public void setPlayableContent(PlayableContent playableContent) {
            this.playableContent = playableContent;
        }

        @JsonProperty("name")
        public void setName(String name) {
            this.name = name;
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
        public PlayableContent playableContent() { throw new UnsupportedOperationException(); }

        @Override
        public String name() { throw new UnsupportedOperationException(); }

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
    static ImmutableShowUpsellMethod fromJson(Json json) {
        // Absent JSON properties stay null and are skipped, so a missing required property
        // surfaces as IllegalStateException from build, while a missing forced takes the default.
        ImmutableShowUpsellMethod.Builder builder = ImmutableShowUpsellMethod.builder();
        if (json.playableContent != null) {
            builder.playableContent(json.playableContent);
        }
        if (json.name != null) {
            builder.name(json.name);
        }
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
    public final ImmutableShowUpsellMethod withForced(Boolean value) {
        // Comparing against a null value returns false, so null then reaches requireNonNull and
        // throws NullPointerException.
        if (this.forced.equals(value)) return this;
        Boolean newValue = requireNonNull(value, "forced");
        return new ImmutableShowUpsellMethod(this.playableContent, this.name, this.queue, newValue);
    }

    /**
     * Copy current instance with changed attribute, ignoring if the new attribute value is the same.
     * A value equality check is used to prevent copying of undifferentiated instance.
     * @param value A new value for name
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableShowUpsellMethod withName(String value) {
        if (this.name.equals(value)) return this;
        String newValue = requireNonNull(value, "name");
        return new ImmutableShowUpsellMethod(this.playableContent, newValue, this.queue, this.forced);
    }

    /**
     * Copy current instance with changed attribute, ignoring if the new attribute value is the same.
     * A reference equality check is used to prevent copying of undifferentiated instance.
     * @param value A new value for playableContent
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableShowUpsellMethod withPlayableContent(PlayableContent value) {
        // Reference comparison means an equal but distinct playableContent still produces a new
        // copy.
        if (this.playableContent == value) return this;
        PlayableContent newValue = requireNonNull(value, "playableContent");
        return new ImmutableShowUpsellMethod(newValue, this.name, this.queue, this.forced);
    }

    /**
     * Copy current instance with changed attribute, ignoring if the new attribute value is the same.
     * A reference equality check is used to prevent copying of undifferentiated instance.
     * @param value A new value for queue
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableShowUpsellMethod withQueue(Queue value) {
        // As with playableContent, only the identical queue reference short-circuits.
        if (this.queue == value) return this;
        Queue newValue = requireNonNull(value, "queue");
        return new ImmutableShowUpsellMethod(this.playableContent, this.name, newValue, this.forced);
    }
}
