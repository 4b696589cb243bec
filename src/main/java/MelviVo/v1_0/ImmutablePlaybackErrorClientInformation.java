package MelviVo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Immutable error report: message is required and never null; context may be null.
 */
@SuppressWarnings({"all"})
public final class ImmutablePlaybackErrorClientInformation
    extends PlaybackErrorClientInformation
{
    private final String message;
    private final String context;

    // Arguments are stored as given; callers have already checked message for null.
    private ImmutablePlaybackErrorClientInformation(String message, String context) {
        this.message = message;
        this.context = context;
    }

    /**
     * @return the value of the {@code message} attribute
     */
    @JsonProperty("message")
    @Override
    public String message() {
        return message;
    }

    /**
     * @return the value of the {@code context} attribute
     */
    @JsonProperty("context")
    @Override
    public String context() {
        return context;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PlaybackErrorClientInformation#message() message} attribute.
     * A value equality used to compare attribute values.
     * @param value A new value for message
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePlaybackErrorClientInformation withMessage(String value) {
        // message is never null here, so a null argument is not equal and reaches requireNonNull,
        // which throws.
        if (this.message.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "message");
        return new ImmutablePlaybackErrorClientInformation(newValue, context);
    }

    /**
     * Copy the current immutable object by setting a <i>nullable</i> value for the {@link PlaybackErrorClientInformation#context() context} attribute.
     * An equals comparison used to compare attribute values.
     * @param value A new value for context (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePlaybackErrorClientInformation withContext(String value) {
        // Objects.equals allows null on both sides, so clearing an already null context returns
        // this instance.
        if (Objects.equals(this.context, value)) return this;
        return new ImmutablePlaybackErrorClientInformation(message, value);
    }

    /**
     * This instance is equal to all instances of {@code ImmutablePlaybackErrorClientInformation} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutablePlaybackErrorClientInformation
            && equalTo((ImmutablePlaybackErrorClientInformation) another);
    }

    // message is non-null after build; context may be null and uses the null-tolerant helper.
    private boolean equalTo(ImmutablePlaybackErrorClientInformation another) {
        return message.equals(another.message)
            && equals(context, another.context);
    }

    /**
     * Computes a hash code from attributes: {@code message}, {@code context}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Hash in the djb2 style from 5381; a null context adds 0 through the helper.
        int h = 5381;
        h += (h << 5) + message.hashCode();
        h += (h << 5) + hashCode(context);
        return h;
    }

    /**
     * Prints the immutable value {@code PlaybackErrorClientInformation} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "PlaybackErrorClientInformation{"
            + "message=" + message
            + ", context=" + context
            + "}";
    }

    // Null-tolerant equality: two nulls are equal, and a null never equals a non-null value.
    private static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Creates an immutable copy of a {@link PlaybackErrorClientInformation} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable PlaybackErrorClientInformation instance
     */
    public static ImmutablePlaybackErrorClientInformation copyOf(PlaybackErrorClientInformation instance) {
        // A value that is already immutable is returned as is, with no copy.
        if (instance instanceof ImmutablePlaybackErrorClientInformation) {
            return (ImmutablePlaybackErrorClientInformation) instance;
        }
        return ImmutablePlaybackErrorClientInformation.builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ImmutablePlaybackErrorClientInformation ImmutablePlaybackErrorClientInformation}.
     * <pre>
     * ImmutablePlaybackErrorClientInformation.builder()
     *    .message(String) // required {@link PlaybackErrorClientInformation#message() message}
     *    .context(String | null) // nullable {@link PlaybackErrorClientInformation#context() context}
     *    .build();
     * </pre>
     * @return A new ImmutablePlaybackErrorClientInformation builder
     */
    public static ImmutablePlaybackErrorClientInformation.Builder builder() {
        return new ImmutablePlaybackErrorClientInformation.Builder();
    }

    /**
     * Builds instances of type {@link ImmutablePlaybackErrorClientInformation ImmutablePlaybackErrorClientInformation}.
     *    Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        private static final long INIT_BIT_MESSAGE = 0x1L;
        /**
         * Starts with the message bit set; message() clears it, and build() requires zero.
         */
        private long initBits = 0x1L;

        private String message;
        private String context;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code PlaybackErrorClientInformation} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(PlaybackErrorClientInformation instance) {
            Objects.requireNonNull(instance, "instance");
            message(instance.message());
            // A null context on the source keeps any context already set on the builder.
            String contextValue = instance.context();
            if (contextValue != null) {
                context(contextValue);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link PlaybackErrorClientInformation#message() message} attribute.
         * @param message The value for message 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("message")
        public final Builder message(String message) {
            // Null is rejected at once, so the missing-attribute error in build() only covers a
            // message that was never set.
            this.message = Objects.requireNonNull(message, "message");
            initBits &= ~INIT_BIT_MESSAGE;
            return this;
        }

        /**
         * Initializes the value for the {@link PlaybackErrorClientInformation#context() context} attribute.
         * @param context The value for context (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("context")
        public final Builder context(String context) {
            this.context = context;
            return this;
        }

        /**
         * Builds a new {@link ImmutablePlaybackErrorClientInformation ImmutablePlaybackErrorClientInformation}.
         * @return An immutable instance of PlaybackErrorClientInformation
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutablePlaybackErrorClientInformation build() {
            // A message that was never set makes build() throw IllegalStateException naming
            // "message".
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutablePlaybackErrorClientInformation(message, context);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<String>();
            if ((initBits & INIT_BIT_MESSAGE) != 0) attributes.add("message");
            return "Cannot build PlaybackErrorClientInformation, some of required attributes are not set " + attributes;
        }
    }

    // Jackson target that collects raw properties; fromJson copies them into the builder. Its
    // accessors throw because it never serves as a value.
    @SuppressWarnings("unused")
    @Deprecated
    @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    @JsonDeserialize
    static final class Json
        extends PlaybackErrorClientInformation
    {
        @Override
        public String message() { throw new UnsupportedOperationException(); }
        String message;
        @Override
        public String context() { throw new UnsupportedOperationException(); }
        String context;
        @JsonProperty("message")
        public void setMessage(String message) {
            this.message = message;
        }
        @JsonProperty("context")
        public void setContext(String context) {
            this.context = context;
        }
    }

    // A JSON message that is absent or null is skipped, so build() throws IllegalStateException
    // rather than NullPointerException.
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    @Deprecated
    static ImmutablePlaybackErrorClientInformation fromJson(Json json) {
        ImmutablePlaybackErrorClientInformation.Builder builder = ImmutablePlaybackErrorClientInformation.builder();
        if (json.message != null) {
            builder.message(json.message);
        }
        if (json.context != null) {
            builder.context(json.context);
        }
        return builder.build();
    }

    // Maps null to 0 so that a null context gives a stable hash.
    private static int hashCode(Object obj) {
        return obj != null ? obj.hashCode() : 0;
    }
}
