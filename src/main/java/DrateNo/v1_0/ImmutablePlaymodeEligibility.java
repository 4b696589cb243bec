package DrateNo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Immutable value for four playback-mode flags; every flag is required when built through the
 * Builder or from JSON, and there is no default for any of them.
 */
public final class ImmutablePlaymodeEligibility
    extends PlaymodeEligibility {
  private final boolean canPlayOnDemand;
  private final boolean canPlayShuffle;
  private final boolean canPlayAugmentedShuffle;
  private final boolean canPlaySFA;

  private ImmutablePlaymodeEligibility(
      boolean canPlayOnDemand,
      boolean canPlayShuffle,
      boolean canPlayAugmentedShuffle,
      boolean canPlaySFA) {
    this.canPlayOnDemand = canPlayOnDemand;
    this.canPlayShuffle = canPlayShuffle;
    this.canPlayAugmentedShuffle = canPlayAugmentedShuffle;
    this.canPlaySFA = canPlaySFA;
  }

  /**
   * @return The value of the {@code canPlayOnDemand} attribute
   */
  @JsonProperty("canPlayOnDemand")
  @Override
  public boolean canPlayOnDemand() {
    return canPlayOnDemand;
  }

  /**
   * @return The value of the {@code canPlayShuffle} attribute
   */
  @JsonProperty("canPlayShuffle")
  @Override
  public boolean canPlayShuffle() {
    return canPlayShuffle;
  }

  /**
   * @return The value of the {@code canPlayAugmentedShuffle} attribute
   */
  @JsonProperty("canPlayAugmentedShuffle")
  @Override
  public boolean canPlayAugmentedShuffle() {
    return canPlayAugmentedShuffle;
  }

  /**
   * @return The value of the {@code canPlaySFA} attribute
   */
  @JsonProperty("canPlaySFA")
  @Override
  public boolean canPlaySFA() {
    return canPlaySFA;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlaymodeEligibility#canPlayOnDemand() canPlayOnDemand} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for canPlayOnDemand
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaymodeEligibility withCanPlayOnDemand(boolean value) {
    // Primitive comparison: if the flag already holds the value, the same instance is returned, so
    // callers must not rely on getting a new object.
    if (this.canPlayOnDemand == value) return this;
    return new ImmutablePlaymodeEligibility(value, this.canPlayShuffle, this.canPlayAugmentedShuffle, this.canPlaySFA);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlaymodeEligibility#canPlayShuffle() canPlayShuffle} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for canPlayShuffle
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaymodeEligibility withCanPlayShuffle(boolean value) {
    if (this.canPlayShuffle == value) return this;
    return new ImmutablePlaymodeEligibility(this.canPlayOnDemand, value, this.canPlayAugmentedShuffle, this.canPlaySFA);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlaymodeEligibility#canPlayAugmentedShuffle() canPlayAugmentedShuffle} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for canPlayAugmentedShuffle
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaymodeEligibility withCanPlayAugmentedShuffle(boolean value) {
    if (this.canPlayAugmentedShuffle == value) return this;
    return new ImmutablePlaymodeEligibility(this.canPlayOnDemand, this.canPlayShuffle, value, this.canPlaySFA);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlaymodeEligibility#canPlaySFA() canPlaySFA} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for canPlaySFA
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaymodeEligibility withCanPlaySFA(boolean value) {
    if (this.canPlaySFA == value) return this;
    return new ImmutablePlaymodeEligibility(this.canPlayOnDemand, this.canPlayShuffle, this.canPlayAugmentedShuffle, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePlaymodeEligibility} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    // Only this concrete class can compare equal; another PlaymodeEligibility subclass holding the
    // same flags is never equal, which keeps equals symmetric.
    return another instanceof ImmutablePlaymodeEligibility
        && equalTo((ImmutablePlaymodeEligibility) another);
  }

  private boolean equalTo(ImmutablePlaymodeEligibility another) {
    return canPlayOnDemand == another.canPlayOnDemand
        && canPlayShuffle == another.canPlayShuffle
        && canPlayAugmentedShuffle == another.canPlayAugmentedShuffle
        && canPlaySFA == another.canPlaySFA;
  }

  /**
   * Computes a hash code from attributes: {@code canPlayOnDemand}, {@code canPlayShuffle}, {@code canPlayAugmentedShuffle}, {@code canPlaySFA}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash starts at 5381 and each step computes h = h * 33 + flagHash, with Boolean.hashCode
    // giving 1231 for true and 1237 for false; int overflow wraps and is harmless, because only
    // equality with equal instances matters.
    int h = 5381;
    h += (h << 5) + Boolean.hashCode(canPlayOnDemand);
    h += (h << 5) + Boolean.hashCode(canPlayShuffle);
    h += (h << 5) + Boolean.hashCode(canPlayAugmentedShuffle);
    h += (h << 5) + Boolean.hashCode(canPlaySFA);
    return h;
  }

  /**
   * Prints the immutable value {@code PlaymodeEligibility} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PlaymodeEligibility{"
        + "canPlayOnDemand=" + canPlayOnDemand
        + ", canPlayShuffle=" + canPlayShuffle
        + ", canPlayAugmentedShuffle=" + canPlayAugmentedShuffle
        + ", canPlaySFA=" + canPlaySFA
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link PlaymodeEligibility} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PlaymodeEligibility instance
   */
  public static ImmutablePlaymodeEligibility copyOf(PlaymodeEligibility instance) {
    // Instances of this class are returned unchanged because they cannot be modified; any other
    // subtype is read through its accessors.
    if (instance instanceof ImmutablePlaymodeEligibility) {
      return (ImmutablePlaymodeEligibility) instance;
    }
    return ImmutablePlaymodeEligibility.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePlaymodeEligibility ImmutablePlaymodeEligibility}.
   * <pre>
   * ImmutablePlaymodeEligibility.builder()
   *    .canPlayOnDemand(boolean) // required {@link PlaymodeEligibility#canPlayOnDemand() canPlayOnDemand}
   *    .canPlayShuffle(boolean) // required {@link PlaymodeEligibility#canPlayShuffle() canPlayShuffle}
   *    .canPlayAugmentedShuffle(boolean) // required {@link PlaymodeEligibility#canPlayAugmentedShuffle() canPlayAugmentedShuffle}
   *    .canPlaySFA(boolean) // required {@link PlaymodeEligibility#canPlaySFA() canPlaySFA}
   *    .build();
   * </pre>
   * @return A new ImmutablePlaymodeEligibility builder
   */
  public static ImmutablePlaymodeEligibility.Builder builder() {
    return new ImmutablePlaymodeEligibility.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePlaymodeEligibility ImmutablePlaymodeEligibility}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_CAN_PLAY_ON_DEMAND = 0x1L;
    private static final long INIT_BIT_CAN_PLAY_SHUFFLE = 0x2L;
    private static final long INIT_BIT_CAN_PLAY_AUGMENTED_SHUFFLE = 0x4L;
    private static final long INIT_BIT_CAN_PLAY_S_F_A = 0x8L;
    /**
     * One bit per required flag; each setter clears its bit, and build() refuses while any bit
     * remains set. Example: if only canPlayOnDemand was set, initBits is 0xE and the error lists
     * the other three names.
     */
    private long initBits = 0xfL;

    private boolean canPlayOnDemand;
    private boolean canPlayShuffle;
    private boolean canPlayAugmentedShuffle;
    private boolean canPlaySFA;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PlaymodeEligibility} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PlaymodeEligibility instance) {
      // Rejects null before any flag is read, so the builder is left untouched when the argument
      // is null.
      requireNonNull(instance, "instance");
      canPlayOnDemand(instance.canPlayOnDemand());
      canPlayShuffle(instance.canPlayShuffle());
      canPlayAugmentedShuffle(instance.canPlayAugmentedShuffle());
      canPlaySFA(instance.canPlaySFA());
      return this;
    }

    /**
     * Initializes the value for the {@link PlaymodeEligibility#canPlayOnDemand() canPlayOnDemand} attribute.
     * @param canPlayOnDemand The value for canPlayOnDemand 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("canPlayOnDemand")
    public final Builder canPlayOnDemand(boolean canPlayOnDemand) {
      this.canPlayOnDemand = canPlayOnDemand;
      initBits &= ~INIT_BIT_CAN_PLAY_ON_DEMAND;
      return this;
    }

    /**
     * Initializes the value for the {@link PlaymodeEligibility#canPlayShuffle() canPlayShuffle} attribute.
     * @param canPlayShuffle The value for canPlayShuffle 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("canPlayShuffle")
    public final Builder canPlayShuffle(boolean canPlayShuffle) {
      this.canPlayShuffle = canPlayShuffle;
      initBits &= ~INIT_BIT_CAN_PLAY_SHUFFLE;
      return this;
    }

    /**
     * Initializes the value for the {@link PlaymodeEligibility#canPlayAugmentedShuffle() canPlayAugmentedShuffle} attribute.
     * @param canPlayAugmentedShuffle The value for canPlayAugmentedShuffle 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("canPlayAugmentedShuffle")
    public final Builder canPlayAugmentedShuffle(boolean canPlayAugmentedShuffle) {
      this.canPlayAugmentedShuffle = canPlayAugmentedShuffle;
      initBits &= ~INIT_BIT_CAN_PLAY_AUGMENTED_SHUFFLE;
      return this;
    }

    /**
     * Initializes the value for the {@link PlaymodeEligibility#canPlaySFA() canPlaySFA} attribute.
     * @param canPlaySFA The value for canPlaySFA 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("canPlaySFA")
    public final Builder canPlaySFA(boolean canPlaySFA) {
      this.canPlaySFA = canPlaySFA;
      initBits &= ~INIT_BIT_CAN_PLAY_S_F_A;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePlaymodeEligibility ImmutablePlaymodeEligibility}.
     * @return An immutable instance of PlaymodeEligibility
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePlaymodeEligibility build() {
      // A primitive boolean cannot show whether it was set, so initBits is the only record of a
      // missing flag; without this check a missing flag would silently become false.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePlaymodeEligibility(canPlayOnDemand, canPlayShuffle, canPlayAugmentedShuffle, canPlaySFA);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Names are added in declaration order, so the message always lists missing flags in the
      // same order.
      if ((initBits & INIT_BIT_CAN_PLAY_ON_DEMAND) != 0) attributes.add("canPlayOnDemand");
      if ((initBits & INIT_BIT_CAN_PLAY_SHUFFLE) != 0) attributes.add("canPlayShuffle");
      if ((initBits & INIT_BIT_CAN_PLAY_AUGMENTED_SHUFFLE) != 0) attributes.add("canPlayAugmentedShuffle");
      if ((initBits & INIT_BIT_CAN_PLAY_S_F_A) != 0) attributes.add("canPlaySFA");
      return "Cannot build PlaymodeEligibility, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Json representation for {@link ImmutablePlaymodeEligibility ImmutablePlaymodeEligibility}
   */
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @Deprecated
  static final class Json
      extends PlaymodeEligibility {
    /**
     * Each value is paired with an IsSet marker, because a primitive field defaults to false and
     * could not otherwise tell an absent JSON property from an explicit false.
     */
    boolean canPlayOnDemand;
    boolean canPlayOnDemandIsSet;
    boolean canPlayShuffle;
    boolean canPlayShuffleIsSet;
    boolean canPlayAugmentedShuffle;
    boolean canPlayAugmentedShuffleIsSet;
    boolean canPlaySFA;
    boolean canPlaySFAIsSet;

    Json() {
    }

    @JsonProperty("canPlayOnDemand")
    public void setCanPlayOnDemand(boolean canPlayOnDemand) {
      this.canPlayOnDemand = canPlayOnDemand;
      this.canPlayOnDemandIsSet = true;
    }

    @JsonProperty("canPlayShuffle")
    public void setCanPlayShuffle(boolean canPlayShuffle) {
      this.canPlayShuffle = canPlayShuffle;
      this.canPlayShuffleIsSet = true;
    }

    @JsonProperty("canPlayAugmentedShuffle")
    public void setCanPlayAugmentedShuffle(boolean canPlayAugmentedShuffle) {
      this.canPlayAugmentedShuffle = canPlayAugmentedShuffle;
      this.canPlayAugmentedShuffleIsSet = true;
    }

    @JsonProperty("canPlaySFA")
    public void setCanPlaySFA(boolean canPlaySFA) {
      this.canPlaySFA = canPlaySFA;
      this.canPlaySFAIsSet = true;
    }

    /**
     * This type only holds parsed JSON; its accessors throw so it cannot pass as a real value, and
     * fromJson reads its fields directly.
     */
    @Override
    public boolean canPlayOnDemand() { throw new UnsupportedOperationException(); }

    @Override
    public boolean canPlayShuffle() { throw new UnsupportedOperationException(); }

    @Override
    public boolean canPlayAugmentedShuffle() { throw new UnsupportedOperationException(); }

    @Override
    public boolean canPlaySFA() { throw new UnsupportedOperationException(); }
  }

  /**
   * Jackson first binds the whole JSON object into Json and then calls this method, so the
   * builder's required-attribute check covers deserialized input too.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutablePlaymodeEligibility fromJson(Json json) {
    ImmutablePlaymodeEligibility.Builder builder = ImmutablePlaymodeEligibility.builder();
    // Only properties that were present are passed on; an absent one leaves its bit set, and
    // build() then throws IllegalStateException.
    if (json.canPlayOnDemandIsSet) {
      builder.canPlayOnDemand(json.canPlayOnDemand);
    }
    if (json.canPlayShuffleIsSet) {
      builder.canPlayShuffle(json.canPlayShuffle);
    }
    if (json.canPlayAugmentedShuffleIsSet) {
      builder.canPlayAugmentedShuffle(json.canPlayAugmentedShuffle);
    }
    if (json.canPlaySFAIsSet) {
      builder.canPlaySFA(json.canPlaySFA);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }
}
