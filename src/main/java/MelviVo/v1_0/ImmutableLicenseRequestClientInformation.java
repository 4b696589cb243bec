package MelviVo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable value holding three required strings. Every instance built by the builder, the copy
 * methods or the JSON creator has non-null attributes, so equals, hashCode and the with-methods
 * can dereference fields without null checks.
 */
@SuppressWarnings({"all"})
public final class ImmutableLicenseRequestClientInformation
    extends LicenseRequestClientInformation {
  private final String mediaId;
  private final String assetId;
  private final String licenseInfo;

  // Private so that every instance goes through the builder or a with-method, which enforce
  // non-null values before this constructor runs.
  private ImmutableLicenseRequestClientInformation(
      String mediaId,
      String assetId,
      String licenseInfo) {
    this.mediaId = mediaId;
    this.assetId = assetId;
    this.licenseInfo = licenseInfo;
  }

  /**
   * @return The value of the {@code assetId} attribute
   */
  @JsonProperty("assetId")
  @Override
  public String assetId() {
    return assetId;
  }

  /**
   * @return The value of the {@code licenseInfo} attribute
   */
  @JsonProperty("licenseInfo")
  @Override
  public String licenseInfo() {
    return licenseInfo;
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
   * Copy the current immutable object by setting a value for the {@link LicenseRequestClientInformation#assetId() assetId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for assetId
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableLicenseRequestClientInformation withAssetId(String value) {
    // The equality check comes first. A null argument compares unequal here and then fails in
    // requireNonNull with the attribute name, instead of producing an instance with a null field.
    if (this.assetId.equals(value)) return this;
    // Non-null is rechecked on the copy path because the constructor stores whatever it is given.
    String newValue = requireNonNull(value, "assetId");
    // Only assetId changes. The other two fields are shared references, which is fine because they
    // are immutable strings.
    return new ImmutableLicenseRequestClientInformation(this.mediaId, newValue, this.licenseInfo);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LicenseRequestClientInformation#licenseInfo() licenseInfo} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for licenseInfo
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableLicenseRequestClientInformation withLicenseInfo(String value) {
    // Returns the same instance when the value is equal, so callers may see reference identity
    // preserved across no-op updates.
    if (this.licenseInfo.equals(value)) return this;
    String newValue = requireNonNull(value, "licenseInfo");
    return new ImmutableLicenseRequestClientInformation(this.mediaId, this.assetId, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LicenseRequestClientInformation#mediaId() mediaId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mediaId
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableLicenseRequestClientInformation withMediaId(String value) {
    // Same pattern as the other with-methods: an equal value returns this, and null is rejected
    // with the message "mediaId".
    if (this.mediaId.equals(value)) return this;
    String newValue = requireNonNull(value, "mediaId");
    return new ImmutableLicenseRequestClientInformation(newValue, this.assetId, this.licenseInfo);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableLicenseRequestClientInformation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    // instanceof also rejects null and other LicenseRequestClientInformation implementations, so
    // equality never holds across implementation classes even with identical values.
    return another instanceof ImmutableLicenseRequestClientInformation
        && equalTo((ImmutableLicenseRequestClientInformation) another);
  }

  // Fields are known non-null, so plain equals calls are used without null guards.
  private boolean equalTo(ImmutableLicenseRequestClientInformation another) {
    return mediaId.equals(another.mediaId)
        && assetId.equals(another.assetId)
        && licenseInfo.equals(another.licenseInfo);
  }

  /**
   * Computes a hash code from attributes: {@code mediaId}, {@code assetId}, {@code licenseInfo}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The hash starts from 5381, and each step computes h = h * 33 + fieldHash, since (h << 5) + h
    // equals h * 33. Int overflow simply wraps. Field order matters: swapping mediaId and assetId
    // values changes the hash.
    int h = 5381;
    h += (h << 5) + mediaId.hashCode();
    h += (h << 5) + assetId.hashCode();
    h += (h << 5) + licenseInfo.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code LicenseRequestClientInformation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Prints the abstract type's name rather than the Immutable class name. Values are printed as
    // they are, so avoid logging instances whose fields carry sensitive content.
    return "LicenseRequestClientInformation{"
        + "mediaId=" + mediaId
        + ", assetId=" + assetId
        + ", licenseInfo=" + licenseInfo
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link LicenseRequestClientInformation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LicenseRequestClientInformation instance
   */
  public static ImmutableLicenseRequestClientInformation copyOf(LicenseRequestClientInformation instance) {
    // Already-immutable instances are returned without copying. This relies on the class being
    // final and its fields never changing.
    if (instance instanceof ImmutableLicenseRequestClientInformation) {
      return (ImmutableLicenseRequestClientInformation) instance;
    }
    // Other implementations are copied through their accessors, so build fails if any accessor
    // returns null.
    return ImmutableLicenseRequestClientInformation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableLicenseRequestClientInformation ImmutableLicenseRequestClientInformation}.
   * <pre>
   * ImmutableLicenseRequestClientInformation.builder()
   *    .mediaId(String) // required {@link LicenseRequestClientInformation#mediaId() mediaId}
   *    .assetId(String) // required {@link LicenseRequestClientInformation#assetId() assetId}
   *    .licenseInfo(String) // required {@link LicenseRequestClientInformation#licenseInfo() licenseInfo}
   *    .build();
   * </pre>
   * @return A new ImmutableLicenseRequestClientInformation builder
   */
  public static ImmutableLicenseRequestClientInformation.Builder builder() {
    return new ImmutableLicenseRequestClientInformation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableLicenseRequestClientInformation ImmutableLicenseRequestClientInformation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts with all three set (0x7 = 0x1 | 0x2 |
     * 0x4), and each setter clears its bit. For example, after mediaId and licenseInfo are set,
     * initBits is 0x2, so only assetId is reported missing.
     */
    private static final long INIT_BIT_MEDIA_ID = 0x1L;
    private static final long INIT_BIT_ASSET_ID = 0x2L;
    private static final long INIT_BIT_LICENSE_INFO = 0x4L;
    /**
     * When adding a required attribute, give it the next power-of-two bit and include that bit in
     * this initial mask. Otherwise build would accept the attribute as unset.
     */
    private long initBits = 0x7L;

    private String mediaId;
    private String assetId;
    private String licenseInfo;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LicenseRequestClientInformation} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(LicenseRequestClientInformation instance) {
      // Fails fast on a null source before any builder field is touched.
      requireNonNull(instance, "instance");
      // Each setter null-checks and clears its bit. A source returning null aborts here with the
      // attribute name, and the builder is left partly filled.
      mediaId(instance.mediaId());
      assetId(instance.assetId());
      licenseInfo(instance.licenseInfo());
      return this;
    }

    /**
     * Initializes the value for the {@link LicenseRequestClientInformation#mediaId() mediaId} attribute.
     * @param mediaId The value for mediaId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("mediaId")
    public final Builder mediaId(String mediaId) {
      // Setting the same attribute again overwrites the value; clearing an already-cleared bit is
      // harmless.
      this.mediaId = requireNonNull(mediaId, "mediaId");
      initBits &= ~INIT_BIT_MEDIA_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link LicenseRequestClientInformation#assetId() assetId} attribute.
     * @param assetId The value for assetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("assetId")
    public final Builder assetId(String assetId) {
      this.assetId = requireNonNull(assetId, "assetId");
      initBits &= ~INIT_BIT_ASSET_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link LicenseRequestClientInformation#licenseInfo() licenseInfo} attribute.
     * @param licenseInfo The value for licenseInfo 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("licenseInfo")
    public final Builder licenseInfo(String licenseInfo) {
      this.licenseInfo = requireNonNull(licenseInfo, "licenseInfo");
      initBits &= ~INIT_BIT_LICENSE_INFO;
      return this;
    }

    /**
     * Builds a new {@link ImmutableLicenseRequestClientInformation ImmutableLicenseRequestClientInformation}.
     * @return An immutable instance of LicenseRequestClientInformation
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableLicenseRequestClientInformation build() {
      // Any remaining set bit means a required attribute was never supplied.
      if (initBits != 0) {
        // The builder keeps its state after this exception, so the missing values can still be set
        // and build called again.
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableLicenseRequestClientInformation(mediaId, assetId, licenseInfo);
    }

    /**
     * Lists the missing attribute names in declaration order, for example "[assetId]" when only
     * that bit remains.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_MEDIA_ID) != 0) attributes.add("mediaId");
      if ((initBits & INIT_BIT_ASSET_ID) != 0) attributes.add("assetId");
      if ((initBits & INIT_BIT_LICENSE_INFO) != 0) attributes.add("licenseInfo");
      return "Cannot build LicenseRequestClientInformation, some of required attributes are not set " + attributes;
    }
  }

  // Local helper that throws NullPointerException with the attribute name as its message.
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * JSON property bridge.
   * Used to deserialize from JSON object.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends LicenseRequestClientInformation {
    /**
     * Mutable holder filled by Jackson through the setters below. Fields stay null when a property
     * is absent from the JSON.
     */
    String assetId;
    String licenseInfo;
    String mediaId;

    /**
     * The accessors throw because this type only carries parsed values into fromJson and is never
     * used as a value itself.
     */
    @Override
    public String assetId() { throw new UnsupportedOperationException(); }

    @Override
    public String licenseInfo() { throw new UnsupportedOperationException(); }

    @Override
    public String mediaId() { throw new UnsupportedOperationException(); }

    @JsonProperty("assetId")
    public void setAssetId(String assetId) {
      this.assetId = assetId;
    }

    @JsonProperty("licenseInfo")
    public void setLicenseInfo(String licenseInfo) {
      this.licenseInfo = licenseInfo;
    }

    @JsonProperty("mediaId")
    public void setMediaId(String mediaId) {
      this.mediaId = mediaId;
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of LicenseRequestClientInformation
   * @deprecated This creator is only for use by Jackson library
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableLicenseRequestClientInformation fromJson(Json json) {
    // Only present properties are passed to the builder, so an absent or null property leaves its
    // bit set and build throws IllegalStateException naming it, rather than a
    // NullPointerException.
    ImmutableLicenseRequestClientInformation.Builder builder = ImmutableLicenseRequestClientInformation.builder();
    if (json.mediaId != null) {
      builder.mediaId(json.mediaId);
    }
    if (json.assetId != null) {
      builder.assetId(json.assetId);
    }
    if (json.licenseInfo != null) {
      builder.licenseInfo(json.licenseInfo);
    }
    return builder.build();
  }
}
