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
 * Immutable value of SetPlaybackLicenseMethod. Every field is non-null once built, so equals and
 * hashCode call the fields' own methods directly.
 */
public final class ImmutableSetPlaybackLicenseMethod extends SetPlaybackLicenseMethod {

  private final String mediaId;
  private final String assetId;
  private final String license;
  private final Queue queue;
  private final Boolean forced;

  /**
   * Used by the with* methods, which have already checked their new value, so this constructor
   * does no checks.
   */
  private ImmutableSetPlaybackLicenseMethod(
    String mediaId,
    String assetId,
    String license,
    Queue queue,
    Boolean forced) {
    this.mediaId = mediaId;
    this.assetId = assetId;
    this.license = license;
    this.queue = queue;
    this.forced = forced;
  }

  private ImmutableSetPlaybackLicenseMethod(ImmutableSetPlaybackLicenseMethod.Builder builder) {
    this.mediaId = builder.mediaId;
    this.assetId = builder.assetId;
    this.license = builder.license;
    this.queue = builder.queue;
    // An unset forced falls back to the superclass accessor's default. That default must not be
    // null, or construction fails with a NullPointerException naming "forced".
    this.forced = builder.forced != null
        ? builder.forced
        : requireNonNull(super.forced(), "forced");
  }

  @JsonProperty("mediaId")
  @Override
  public String mediaId() {
    return mediaId;
  }

  @JsonProperty("assetId")
  @Override
  public String assetId() {
    return assetId;
  }

  @JsonProperty("license")
  @Override
  public String license() {
    return license;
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
   * This instance is equal to all instances of {@code ImmutableSetPlaybackLicenseMethod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSetPlaybackLicenseMethod
        && equalTo((ImmutableSetPlaybackLicenseMethod) another);
  }

  private boolean equalTo(ImmutableSetPlaybackLicenseMethod another) {
    return mediaId.equals(another.mediaId)
        && assetId.equals(another.assetId)
        && license.equals(another.license)
        && queue.equals(another.queue)
        && forced.equals(another.forced);
  }

  /**
   * Computes a hash code from attributes: {@code mediaId}, {@code assetId}, {@code license}, {@code queue}, {@code forced}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + fieldHash, with int overflow wrapping, starting from 5381.
    // Keep the field order the same as in equalTo.
    int h = 5381;
    h += (h << 5) + mediaId.hashCode();
    h += (h << 5) + assetId.hashCode();
    h += (h << 5) + license.hashCode();
    h += (h << 5) + queue.hashCode();
    h += (h << 5) + forced.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SetPlaybackLicenseMethod} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SetPlaybackLicenseMethod{"
        + "mediaId=" + mediaId
        + ", assetId=" + assetId
        + ", license=" + license
        + ", queue=" + queue
        + ", forced=" + forced
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link SetPlaybackLicenseMethod} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SetPlaybackLicenseMethod instance
   */
  public static ImmutableSetPlaybackLicenseMethod copyOf(SetPlaybackLicenseMethod instance) {
    // An instance that is already immutable is returned as is, not copied.
    if (instance instanceof ImmutableSetPlaybackLicenseMethod) {
      return (ImmutableSetPlaybackLicenseMethod) instance;
    }
    return ImmutableSetPlaybackLicenseMethod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link SetPlaybackLicenseMethod SetPlaybackLicenseMethod}.
   * <pre>
   * ImmutableSetPlaybackLicenseMethod.builder()
   *    .mediaId(String) // required {@link SetPlaybackLicenseMethod#mediaId() mediaId}
   *    .assetId(String) // required {@link SetPlaybackLicenseMethod#assetId() assetId}
   *    .license(String) // required {@link SetPlaybackLicenseMethod#license() license}
   *    .queue(CoreInterface.v1_0.Queue) // required {@link SetPlaybackLicenseMethod#queue() queue}
   *    .forced(Boolean) // optional {@link SetPlaybackLicenseMethod#forced() forced}
   *    .build();
   * </pre>
   * @return A new SetPlaybackLicenseMethod builder
   */
  public static ImmutableSetPlaybackLicenseMethod.Builder builder() {
    return new ImmutableSetPlaybackLicenseMethod.Builder();
  }

  /**
   * Builds instances of type {@link SetPlaybackLicenseMethod SetPlaybackLicenseMethod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each of the four required attributes has one bit. initBits starts at 0xf with all bits set,
     * and each required setter clears its bit. build() succeeds only when all four have been set.
     */
    private static final long INIT_BIT_MEDIA_ID = 0x1L;
    private static final long INIT_BIT_ASSET_ID = 0x2L;
    private static final long INIT_BIT_LICENSE = 0x4L;
    private static final long INIT_BIT_QUEUE = 0x8L;
    private long initBits = 0xfL;

    private String mediaId;
    private String assetId;
    private String license;
    private Queue queue;
    private Boolean forced;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SetPlaybackLicenseMethod} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetPlaybackLicenseMethod.Builder from(SetPlaybackLicenseMethod instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Method} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSetPlaybackLicenseMethod.Builder from(Method instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Both blocks can run for one object. Every value is copied unconditionally, so a source
     * returning null for any field throws a NullPointerException naming that field.
     */
    private void from(Object object) {
      if (object instanceof Method) {
        Method instance = (Method) object;
        forced(instance.forced());
        queue(instance.queue());
      }
      if (object instanceof SetPlaybackLicenseMethod) {
        SetPlaybackLicenseMethod instance = (SetPlaybackLicenseMethod) object;
        mediaId(instance.mediaId());
        license(instance.license());
        assetId(instance.assetId());
      }
    }

    /**
     * Initializes the value for the current {@link SetPlaybackLicenseMethod#mediaId() mediaId} attribute.
     * @param mediaId The value for mediaId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("mediaId")
    public final ImmutableSetPlaybackLicenseMethod.Builder mediaId(String mediaId) {
      this.mediaId = requireNonNull(mediaId, "mediaId");
      initBits &= ~INIT_BIT_MEDIA_ID;
      return this;
    }

    /**
     * Initializes the value for the current {@link SetPlaybackLicenseMethod#assetId() assetId} attribute.
     * @param assetId The value for assetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("assetId")
    public final ImmutableSetPlaybackLicenseMethod.Builder assetId(String assetId) {
      this.assetId = requireNonNull(assetId, "assetId");
      initBits &= ~INIT_BIT_ASSET_ID;
      return this;
    }

    /**
     * Initializes the value for the current {@link SetPlaybackLicenseMethod#license() license} attribute.
     * @param license The value for license 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("license")
    public final ImmutableSetPlaybackLicenseMethod.Builder license(String license) {
      this.license = requireNonNull(license, "license");
      initBits &= ~INIT_BIT_LICENSE;
      return this;
    }

    /**
     * Initializes the value for the current {@link SetPlaybackLicenseMethod#queue() queue} attribute.
     * @param queue The value for queue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queue")
    public final ImmutableSetPlaybackLicenseMethod.Builder queue(Queue queue) {
      this.queue = requireNonNull(queue, "queue");
      initBits &= ~INIT_BIT_QUEUE;
      return this;
    }

    /**
     * Initializes the value for the current {@link SetPlaybackLicenseMethod#forced() forced} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link SetPlaybackLicenseMethod#forced() forced}.</em>
     * @param forced The value for forced 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("forced")
    public final ImmutableSetPlaybackLicenseMethod.Builder forced(Boolean forced) {
      // A null argument throws. Leaving forced unset is the only way to get the superclass
      // default.
      this.forced = requireNonNull(forced, "forced");
      return this;
    }

    /**
     * Builds a new {@link ImmutableSetPlaybackLicenseMethod ImmutableSetPlaybackLicenseMethod}.
     * @return An immutable instance of SetPlaybackLicenseMethod
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableSetPlaybackLicenseMethod build() {
      // Reports all missing required attributes together, listed in bit order, e.g. ["assetId",
      // "license"].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSetPlaybackLicenseMethod(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_MEDIA_ID) != 0) attributes.add("mediaId");
      if ((initBits & INIT_BIT_ASSET_ID) != 0) attributes.add("assetId");
      if ((initBits & INIT_BIT_LICENSE) != 0) attributes.add("license");
      if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
      return "Cannot build SetPlaybackLicenseMethod, some of required attributes are not set " + attributes;
    }
  }

  /**
   * JSON-bindable holder used by Jackson to deserialize into {@link ImmutableSetPlaybackLicenseMethod}.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends SetPlaybackLicenseMethod {
    String mediaId;
    String assetId;
    String license;
    Queue queue;
    Boolean forced;

    @Override
    public String mediaId() { throw new UnsupportedOperationException(); }

    @Override
    public String assetId() { throw new UnsupportedOperationException(); }

    @Override
    public String license() { throw new UnsupportedOperationException(); }

    @Override
    public Queue queue() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean forced() { throw new UnsupportedOperationException(); }

    @JsonProperty("mediaId")
    public void setMediaId(String mediaId) {
      this.mediaId = mediaId;
    }

    @JsonProperty("assetId")
    public void setAssetId(String assetId) {
      this.assetId = assetId;
    }

    @JsonProperty("license")
    public void setLicense(String license) {
      this.license = license;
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

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSetPlaybackLicenseMethod fromJson(Json json) {
    ImmutableSetPlaybackLicenseMethod.Builder builder = ImmutableSetPlaybackLicenseMethod.builder();
    if (json.mediaId != null) {
      builder.mediaId(json.mediaId);
    }
    if (json.assetId != null) {
      builder.assetId(json.assetId);
    }
    if (json.license != null) {
      builder.license(json.license);
    }
    if (json.queue != null) {
      builder.queue(json.queue);
    }
    if (json.forced != null) {
      builder.forced(json.forced);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T obj, String name) {
    Objects.requireNonNull(obj, name);
    return obj;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetPlaybackLicenseMethod#mediaId() mediaId} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mediaId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetPlaybackLicenseMethod withMediaId(String value) {
    // Uses value equality, so an equal but distinct string returns this. A null argument fails the
    // check and then throws a NullPointerException.
    if (this.mediaId.equals(value)) return this;
    String newValue = requireNonNull(value, "mediaId");
    return new ImmutableSetPlaybackLicenseMethod(newValue, this.assetId, this.license, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetPlaybackLicenseMethod#assetId() assetId} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for assetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetPlaybackLicenseMethod withAssetId(String value) {
    if (this.assetId.equals(value)) return this;
    String newValue = requireNonNull(value, "assetId");
    return new ImmutableSetPlaybackLicenseMethod(this.mediaId, newValue, this.license, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetPlaybackLicenseMethod#license() license} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for license
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetPlaybackLicenseMethod withLicense(String value) {
    if (this.license.equals(value)) return this;
    String newValue = requireNonNull(value, "license");
    return new ImmutableSetPlaybackLicenseMethod(this.mediaId, this.assetId, newValue, this.queue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetPlaybackLicenseMethod#queue() queue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for queue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetPlaybackLicenseMethod withQueue(Queue value) {
    // Queue uses reference identity here, not equals, so an equal but distinct Queue still
    // produces a new copy.
    if (this.queue == value) return this;
    Queue newValue = requireNonNull(value, "queue");
    return new ImmutableSetPlaybackLicenseMethod(this.mediaId, this.assetId, this.license, newValue, this.forced);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetPlaybackLicenseMethod#forced() forced} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for forced
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSetPlaybackLicenseMethod withForced(Boolean value) {
    // The equals check comes first, so null gets past it and is then rejected by requireNonNull.
    if (this.forced.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "forced");
    return new ImmutableSetPlaybackLicenseMethod(this.mediaId, this.assetId, this.license, this.queue, newValue);
  }
}
