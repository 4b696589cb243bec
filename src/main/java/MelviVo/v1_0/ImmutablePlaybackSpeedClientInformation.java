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
 * Immutable holder for a single required, non-null playbackSpeed.
 */
@SuppressWarnings({"all"})
public final class ImmutablePlaybackSpeedClientInformation
    extends PlaybackSpeedClientInformation
{
    private final Double playbackSpeed;

    private ImmutablePlaybackSpeedClientInformation(Double playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }

    /**
     * @return the value of the {@code playbackSpeed} attribute
     */
    @JsonProperty("playbackSpeed")
    @Override
    public Double playbackSpeed() {
        return playbackSpeed;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PlaybackSpeedClientInformation#playbackSpeed() playbackSpeed} attribute.
     * A value equality used to compare attribute values.
     * @param value A new value for playbackSpeed
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePlaybackSpeedClientInformation withPlaybackSpeed(Double value) {
        // playbackSpeed is never null here; Double.equals compares bit patterns, so 0.0 and -0.0
        // differ and NaN equals NaN.
        if (this.playbackSpeed.equals(value)) return this;
        Double newValue = Objects.requireNonNull(value, "playbackSpeed");
        return new ImmutablePlaybackSpeedClientInformation(newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutablePlaybackSpeedClientInformation} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutablePlaybackSpeedClientInformation
            && equalTo((ImmutablePlaybackSpeedClientInformation) another);
    }

    // Double.equals treats NaN as equal to itself, which keeps equality consistent with hashCode.
    private boolean equalTo(ImmutablePlaybackSpeedClientInformation another) {
        return playbackSpeed.equals(another.playbackSpeed);
    }

    /**
     * Computes a hash code from attributes: {@code playbackSpeed}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // With one attribute this comes to 5381*33 plus the Double hash, wrapped in int.
        int h = 5381;
        h += (h << 5) + playbackSpeed.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code PlaybackSpeedClientInformation} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "PlaybackSpeedClientInformation{"
            + "playbackSpeed=" + playbackSpeed
            + "}";
    }

    /**
     * Creates an immutable copy of a {@link PlaybackSpeedClientInformation} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable PlaybackSpeedClientInformation instance
     */
    public static ImmutablePlaybackSpeedClientInformation copyOf(PlaybackSpeedClientInformation instance) {
        // A value that is already immutable is shared rather than copied.
        if (instance instanceof ImmutablePlaybackSpeedClientInformation) {
            return (ImmutablePlaybackSpeedClientInformation) instance;
        }
        return ImmutablePlaybackSpeedClientInformation.builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ImmutablePlaybackSpeedClientInformation ImmutablePlaybackSpeedClientInformation}.
     * <pre>
     * ImmutablePlaybackSpeedClientInformation.builder()
     *    .playbackSpeed(Double) // required {@link PlaybackSpeedClientInformation#playbackSpeed() playbackSpeed}
     *    .build();
     * </pre>
     * @return A new ImmutablePlaybackSpeedClientInformation builder
     */
    public static ImmutablePlaybackSpeedClientInformation.Builder builder() {
        return new ImmutablePlaybackSpeedClientInformation.Builder();
    }

    /**
     * Builds instances of type {@link ImmutablePlaybackSpeedClientInformation ImmutablePlaybackSpeedClientInformation}.
     *    Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        private static final long INIT_BIT_PLAYBACK_SPEED = 0x1L;
        /**
         * Starts with the playbackSpeed bit set; only a non-null playbackSpeed() call clears it.
         */
        private long initBits = 0x1L;

        private Double playbackSpeed;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code PlaybackSpeedClientInformation} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(PlaybackSpeedClientInformation instance) {
            Objects.requireNonNull(instance, "instance");
            // A source returning null throws NullPointerException here, not the missing-attribute
            // error.
            playbackSpeed(instance.playbackSpeed());
            return this;
        }

        /**
         * Initializes the value for the {@link PlaybackSpeedClientInformation#playbackSpeed() playbackSpeed} attribute.
         * @param playbackSpeed The value for playbackSpeed 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("playbackSpeed")
        public final Builder playbackSpeed(Double playbackSpeed) {
            this.playbackSpeed = Objects.requireNonNull(playbackSpeed, "playbackSpeed");
            initBits &= ~INIT_BIT_PLAYBACK_SPEED;
            return this;
        }

        /**
         * Builds a new {@link ImmutablePlaybackSpeedClientInformation ImmutablePlaybackSpeedClientInformation}.
         * @return An immutable instance of PlaybackSpeedClientInformation
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutablePlaybackSpeedClientInformation build() {
            // A speed that was never set makes build() throw IllegalStateException naming
            // "playbackSpeed".
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutablePlaybackSpeedClientInformation(playbackSpeed);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<String>();
            if ((initBits & INIT_BIT_PLAYBACK_SPEED) != 0) attributes.add("playbackSpeed");
            return "Cannot build PlaybackSpeedClientInformation, some of required attributes are not set " + attributes;
        }
    }

    // Jackson target that takes the raw property; fromJson passes it on to the builder. Its
    // accessor throws because it never acts as a value.
    @SuppressWarnings("unused")
    @Deprecated
    @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    @JsonDeserialize
    static final class Json
        extends PlaybackSpeedClientInformation
    {
        @Override
        public Double playbackSpeed() { throw new UnsupportedOperationException(); }
        Double playbackSpeed;
        @JsonProperty("playbackSpeed")
        public void setPlaybackSpeed(Double playbackSpeed) {
            this.playbackSpeed = playbackSpeed;
        }
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    @Deprecated
    static ImmutablePlaybackSpeedClientInformation fromJson(Json json) {
        ImmutablePlaybackSpeedClientInformation.Builder builder = ImmutablePlaybackSpeedClientInformation.builder();
        // An absent or null JSON speed is skipped, so build() throws IllegalStateException for a
        // missing speed.
        if (json.playbackSpeed != null) {
            builder.playbackSpeed(json.playbackSpeed);
        }
        return builder.build();
    }
}
