package Touch.SwipeablePagesTemplateInterface.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;

/**
 * Immutable value with two optional flags; any flag left unset takes the superclass default.
 */
public final class ImmutableSwipeablePagesClientInformation extends SwipeablePagesClientInformation {
  private final boolean isStageEnabled;
  private final boolean isChartsV3Enabled;

  /**
   * Unset flags are resolved through initShim, which calls the superclass accessors; initShim is
   * then cleared so later reads use the final fields.
   */
  private ImmutableSwipeablePagesClientInformation(ImmutableSwipeablePagesClientInformation.Builder builder) {
    if (builder.isStageEnabledIsSet()) {
      initShim.isStageEnabled(builder.isStageEnabled);
    }
    if (builder.isChartsV3EnabledIsSet()) {
      initShim.isChartsV3Enabled(builder.isChartsV3Enabled);
    }
    this.isStageEnabled = initShim.isStageEnabled();
    this.isChartsV3Enabled = initShim.isChartsV3Enabled();
    // Once this is null, the accessors return the fields directly.
    this.initShim = null;
  }

  /**
   * Used by the with- methods: both values are already known, so no shim is needed.
   */
  private ImmutableSwipeablePagesClientInformation(
      boolean isStageEnabled,
      boolean isChartsV3Enabled) {
    this.isStageEnabled = isStageEnabled;
    this.isChartsV3Enabled = isChartsV3Enabled;
    this.initShim = null;
  }

  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Volatile so that once the constructor nulls it, readers see that and switch to the final
   * fields.
   */
  private transient volatile InitShim initShim = new InitShim();

  // Resolves attribute values during construction, falling back to the superclass defaults for unset ones.
  private final class InitShim {
    private int isStageEnabledBuildStage = STAGE_UNINITIALIZED;
    private boolean isStageEnabled;

    boolean isStageEnabled() {
      // Re-entry while a default is being computed means the superclass default depends on itself,
      // directly or through the other flag; this throws instead of recursing without end.
      if (isStageEnabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isStageEnabledBuildStage == STAGE_UNINITIALIZED) {
        isStageEnabledBuildStage = STAGE_INITIALIZING;
        // The superclass default may call the overridden accessor, which routes back here while
        // the shim is still live.
        this.isStageEnabled = ImmutableSwipeablePagesClientInformation.super.isStageEnabled();
        isStageEnabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isStageEnabled;
    }

    /**
     * An explicit builder value marks the flag initialized, so the superclass default is never
     * consulted.
     */
    void isStageEnabled(boolean isStageEnabled) {
      this.isStageEnabled = isStageEnabled;
      isStageEnabledBuildStage = STAGE_INITIALIZED;
    }

    private int isChartsV3EnabledBuildStage = STAGE_UNINITIALIZED;
    private boolean isChartsV3Enabled;

    boolean isChartsV3Enabled() {
      if (isChartsV3EnabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isChartsV3EnabledBuildStage == STAGE_UNINITIALIZED) {
        isChartsV3EnabledBuildStage = STAGE_INITIALIZING;
        this.isChartsV3Enabled = ImmutableSwipeablePagesClientInformation.super.isChartsV3Enabled();
        isChartsV3EnabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isChartsV3Enabled;
    }

    void isChartsV3Enabled(boolean isChartsV3Enabled) {
      this.isChartsV3Enabled = isChartsV3Enabled;
      isChartsV3EnabledBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      ArrayList<String> attributes = new ArrayList<>();
      if (isStageEnabledBuildStage == STAGE_INITIALIZING) attributes.add("isStageEnabled");
      if (isChartsV3EnabledBuildStage == STAGE_INITIALIZING) attributes.add("isChartsV3Enabled");
      return "Cannot build SwipeablePagesClientInformation, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code isStageEnabled} attribute
   */
  @JsonProperty("isStageEnabled")
  @Override
  public boolean isStageEnabled() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isStageEnabled()
        : this.isStageEnabled;
  }

  /**
   * @return The value of the {@code isChartsV3Enabled} attribute
   */
  @JsonProperty("isChartsV3Enabled")
  @Override
  public boolean isChartsV3Enabled() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isChartsV3Enabled()
        : this.isChartsV3Enabled;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SwipeablePagesClientInformation#isStageEnabled() isStageEnabled} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isStageEnabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSwipeablePagesClientInformation withIsStageEnabled(boolean value) {
    // Returns this when the value is unchanged and avoids allocating an equal copy.
    if (this.isStageEnabled == value) return this;
    return new ImmutableSwipeablePagesClientInformation(value, this.isChartsV3Enabled);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SwipeablePagesClientInformation#isChartsV3Enabled() isChartsV3Enabled} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isChartsV3Enabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSwipeablePagesClientInformation withIsChartsV3Enabled(boolean value) {
    if (this.isChartsV3Enabled == value) return this;
    return new ImmutableSwipeablePagesClientInformation(this.isStageEnabled, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSwipeablePagesClientInformation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSwipeablePagesClientInformation
        && equalTo((ImmutableSwipeablePagesClientInformation) another);
  }

  private boolean equalTo(ImmutableSwipeablePagesClientInformation another) {
    return isStageEnabled == another.isStageEnabled
        && isChartsV3Enabled == another.isChartsV3Enabled;
  }

  /**
   * Computes a hash code from attributes: {@code isStageEnabled}, {@code isChartsV3Enabled}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    // Each step computes h * 33 + field hash, so attribute order matters: true,false and
    // false,true hash differently.
    h += (h << 5) + Boolean.hashCode(isStageEnabled);
    h += (h << 5) + Boolean.hashCode(isChartsV3Enabled);
    return h;
  }

  /**
   * Prints the immutable value {@code SwipeablePagesClientInformation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SwipeablePagesClientInformation{isStageEnabled=" + isStageEnabled
        + ", isChartsV3Enabled=" + isChartsV3Enabled + "}";
  }

  /**
   * Creates an immutable copy of a {@link SwipeablePagesClientInformation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SwipeablePagesClientInformation instance
   */
  public static ImmutableSwipeablePagesClientInformation copyOf(SwipeablePagesClientInformation instance) {
    // An instance of this class is already immutable, so it is returned without building a copy.
    if (instance instanceof ImmutableSwipeablePagesClientInformation) {
      return (ImmutableSwipeablePagesClientInformation) instance;
    }
    return ImmutableSwipeablePagesClientInformation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSwipeablePagesClientInformation ImmutableSwipeablePagesClientInformation}.
   * <pre>
   * ImmutableSwipeablePagesClientInformation.builder()
   *    .isStageEnabled(boolean) // optional {@link SwipeablePagesClientInformation#isStageEnabled() isStageEnabled}
   *    .isChartsV3Enabled(boolean) // optional {@link SwipeablePagesClientInformation#isChartsV3Enabled() isChartsV3Enabled}
   *    .build();
   * </pre>
   * @return A new ImmutableSwipeablePagesClientInformation builder
   */
  public static ImmutableSwipeablePagesClientInformation.Builder builder() {
    return new ImmutableSwipeablePagesClientInformation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSwipeablePagesClientInformation ImmutableSwipeablePagesClientInformation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   * <pre>
   * ImmutableSwipeablePagesClientInformation.builder()
   *    .isStageEnabled(boolean) // optional {@link SwipeablePagesClientInformation#isStageEnabled() isStageEnabled}
   *    .isChartsV3Enabled(boolean) // optional {@link SwipeablePagesClientInformation#isChartsV3Enabled() isChartsV3Enabled}
   *    .build();
   * </pre>
   */
  public static final class Builder {
    private static final long OPT_BIT_IS_STAGE_ENABLED = 0x1L;
    private static final long OPT_BIT_IS_CHARTS_V3_ENABLED = 0x2L;
    /**
     * Records which flags were set explicitly, so false can be told apart from unset.
     */
    private long optBits;

    private boolean isStageEnabled;
    private boolean isChartsV3Enabled;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SwipeablePagesClientInformation} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SwipeablePagesClientInformation instance) {
      requireNonNull(instance, "instance");
      // Both flags are always copied and marked set, so the source's resolved values win over the
      // defaults.
      isStageEnabled(instance.isStageEnabled());
      isChartsV3Enabled(instance.isChartsV3Enabled());
      return this;
    }

    /**
     * Initializes the value for the {@link SwipeablePagesClientInformation#isStageEnabled() isStageEnabled} attribute.
     * @param isStageEnabled The value for isStageEnabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isStageEnabled")
    public final Builder isStageEnabled(boolean isStageEnabled) {
      this.isStageEnabled = isStageEnabled;
      optBits |= OPT_BIT_IS_STAGE_ENABLED;
      return this;
    }

    /**
     * Initializes the value for the {@link SwipeablePagesClientInformation#isChartsV3Enabled() isChartsV3Enabled} attribute.
     * @param isChartsV3Enabled The value for isChartsV3Enabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isChartsV3Enabled")
    public final Builder isChartsV3Enabled(boolean isChartsV3Enabled) {
      this.isChartsV3Enabled = isChartsV3Enabled;
      optBits |= OPT_BIT_IS_CHARTS_V3_ENABLED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableSwipeablePagesClientInformation ImmutableSwipeablePagesClientInformation}.
     * @return An immutable instance of SwipeablePagesClientInformation
     */
    public ImmutableSwipeablePagesClientInformation build() {
      return new ImmutableSwipeablePagesClientInformation(this);
    }

    private boolean isStageEnabledIsSet() {
      return (optBits & OPT_BIT_IS_STAGE_ENABLED) != 0;
    }

    private boolean isChartsV3EnabledIsSet() {
      return (optBits & OPT_BIT_IS_CHARTS_V3_ENABLED) != 0;
    }
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends SwipeablePagesClientInformation {
    /**
     * Separate set-markers let fromJson tell an absent JSON property from an explicit false.
     */
    boolean isStageEnabledIsSet;
    boolean isChartsV3EnabledIsSet;
    boolean isStageEnabled;
    boolean isChartsV3Enabled;

    @JsonProperty("isStageEnabled")
    public void setIsStageEnabled(boolean isStageEnabled) {
      this.isStageEnabled = isStageEnabled;
      this.isStageEnabledIsSet = true;
    }

    @JsonProperty("isChartsV3Enabled")
    public void setIsChartsV3Enabled(boolean isChartsV3Enabled) {
      this.isChartsV3Enabled = isChartsV3Enabled;
      this.isChartsV3EnabledIsSet = true;
    }

    @Override
    public boolean isStageEnabled() { throw new UnsupportedOperationException(); } // Should not be called on Json
    @Override
    public boolean isChartsV3Enabled() { throw new UnsupportedOperationException(); } // Should not be called on Json
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for use by framework only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSwipeablePagesClientInformation fromJson(Json json) {
    ImmutableSwipeablePagesClientInformation.Builder builder = ImmutableSwipeablePagesClientInformation.builder();
    // Only properties present in the JSON reach the builder; absent ones fall back to the
    // superclass defaults.
    if (json.isStageEnabledIsSet) {
      builder.isStageEnabled(json.isStageEnabled);
    }
    if (json.isChartsV3EnabledIsSet) {
      builder.isChartsV3Enabled(json.isChartsV3Enabled);
    }
    return builder.build();
  }
}
