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
 * Immutable implementation of {@link VideoStoryContent}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableVideoStoryContent.builder()}.
 */
public final class ImmutableVideoStoryContent extends VideoStoryContent {

  /**
   * Each defaulted attribute moves from uninitialized (0) to initializing (-1) and then to
   * initialized (1); finding -1 on entry means a default read itself back through a cycle.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * The shim is non-null only while the builder constructor runs, so the isFree() and isExplicit()
   * accessors can route through it; every constructor ends by clearing it to null.
   */
  private transient volatile InitShim initShim;

  private final String artworkUrl;
  private final String asin;
  private final Integer duration;
  private final String introUri;
  private final String uri;
  private final String videoPid;
  private final String title;
  private final Boolean isPrime;
  private final Boolean isSonicRush;
  private final Boolean isUnlimited;
  private final boolean isFree;
  private final boolean isExplicit;

  /**
   * Values the builder set explicitly go into the shim first, so a superclass default that calls
   * the other accessor sees the builder's value rather than an unset field.
   */
  private ImmutableVideoStoryContent(Builder builder) {
    this.uri = builder.uri;
    this.introUri = builder.introUri;
    this.asin = builder.asin;
    this.artworkUrl = builder.artworkUrl;
    this.videoPid = builder.videoPid;
    this.duration = builder.duration;
    this.title = builder.title;
    this.isPrime = builder.isPrime;
    this.isSonicRush = builder.isSonicRush;
    this.isUnlimited = builder.isUnlimited;
    this.initShim = new InitShim();
    // The builder's value is used only when isFree was set explicitly; otherwise the shim asks the
    // superclass default for it.
    if (builder.isFreeIsSet()) {
      initShim.isFree(builder.isFree);
    }
    if (builder.isExplicitIsSet()) {
      initShim.isExplicit(builder.isExplicit);
    }
    // Reading through the shim runs at most one default per attribute; these two reads can throw
    // IllegalStateException if the two defaults depend on each other.
    this.isFree = initShim.isFree();
    this.isExplicit = initShim.isExplicit();
    // Once cleared, the accessors read the final fields, and the shim can no longer be reached
    // from this instance.
    this.initShim = null;
  }

  /**
   * Used by the with* methods, which already hold resolved values, so no shim or default lookup is
   * needed; argument order differs from the field declaration order.
   */
  private ImmutableVideoStoryContent(
      String uri,
      String introUri,
      String asin,
      String artworkUrl,
      String videoPid,
      Integer duration,
      String title,
      boolean isFree,
      Boolean isPrime,
      Boolean isSonicRush,
      Boolean isUnlimited,
      boolean isExplicit) {
    this.uri = uri;
    this.introUri = introUri;
    this.asin = asin;
    this.artworkUrl = artworkUrl;
    this.videoPid = videoPid;
    this.duration = duration;
    this.title = title;
    this.isFree = isFree;
    this.isPrime = isPrime;
    this.isSonicRush = isSonicRush;
    this.isUnlimited = isUnlimited;
    this.isExplicit = isExplicit;
    this.initShim = null;
  }

  /**
   * Resolves the two primitive attributes that have superclass defaults, guarding each against
   * re-entry while its default is being computed.
   */
  private final class InitShim {
    private int isFreeBuildStage = STAGE_UNINITIALIZED;
    private boolean isFree;

    boolean isFree() {
      // Re-entry while this default is still computing means a cycle, for example isFree's default
      // reading isExplicit whose default reads isFree.
      if (isFreeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isFreeBuildStage == STAGE_UNINITIALIZED) {
        isFreeBuildStage = STAGE_INITIALIZING;
        this.isFree = ImmutableVideoStoryContent.super.isFree();
        isFreeBuildStage = STAGE_INITIALIZED;
      }
      return this.isFree;
    }

    /**
     * An explicit value marks the attribute initialized, so its superclass default is never
     * called.
     */
    void isFree(boolean isFree) {
      this.isFree = isFree;
      isFreeBuildStage = STAGE_INITIALIZED;
    }

    private int isExplicitBuildStage = STAGE_UNINITIALIZED;
    private boolean isExplicit;

    boolean isExplicit() {
      if (isExplicitBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isExplicitBuildStage == STAGE_UNINITIALIZED) {
        isExplicitBuildStage = STAGE_INITIALIZING;
        this.isExplicit = ImmutableVideoStoryContent.super.isExplicit();
        isExplicitBuildStage = STAGE_INITIALIZED;
      }
      return this.isExplicit;
    }

    void isExplicit(boolean isExplicit) {
      this.isExplicit = isExplicit;
      isExplicitBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still at the initializing stage, for example "[isFree, isExplicit]"
     * when each default reads the other.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (isFreeBuildStage == STAGE_INITIALIZING) attributes.add("isFree");
      if (isExplicitBuildStage == STAGE_INITIALIZING) attributes.add("isExplicit");
      return "Cannot build VideoStoryContent, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code artworkUrl} attribute
   */
  @JsonProperty("artworkUrl")
  @Override
  public String artworkUrl() {
    return artworkUrl;
  }

  /**
   * @return The value of the {@code asin} attribute
   */
  @JsonProperty("asin")
  @Override
  public String asin() {
    return asin;
  }

  /**
   * @return The value of the {@code duration} attribute
   */
  @JsonProperty("duration")
  @Override
  public Integer duration() {
    return duration;
  }

  /**
   * @return The value of the {@code introUri} attribute
   */
  @JsonProperty("introUri")
  @Override
  public String introUri() {
    return introUri;
  }

  /**
   * @return The value of the {@code uri} attribute
   */
  @JsonProperty("uri")
  @Override
  public String uri() {
    return uri;
  }

  /**
   * @return The value of the {@code videoPid} attribute
   */
  @JsonProperty("videoPid")
  @Override
  public String videoPid() {
    return videoPid;
  }

  /**
   * @return The value of the {@code title} attribute
   */
  @JsonProperty("title")
  @Override
  public String title() {
    return title;
  }

  /**
   * @return The value of the {@code isPrime} attribute
   */
  @JsonProperty("isPrime")
  @Override
  public Boolean isPrime() {
    return isPrime;
  }

  /**
   * @return The value of the {@code isSonicRush} attribute
   */
  @JsonProperty("isSonicRush")
  @Override
  public Boolean isSonicRush() {
    return isSonicRush;
  }

  /**
   * @return The value of the {@code isUnlimited} attribute
   */
  @JsonProperty("isUnlimited")
  @Override
  public Boolean isUnlimited() {
    return isUnlimited;
  }

  /**
   * @return The value of the {@code isFree} attribute
   */
  @JsonProperty("isFree")
  @Override
  public boolean isFree() {
    // The field is read once into a local so that the null check and the call use the same
    // reference.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isFree()
        : this.isFree;
  }

  /**
   * @return The value of the {@code isExplicit} attribute
   */
  @JsonProperty("isExplicit")
  @Override
  public boolean isExplicit() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isExplicit()
        : this.isExplicit;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoStoryContent#artworkUrl() artworkUrl} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for artworkUrl
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoStoryContent withArtworkUrl(String value) {
    // Equality is null-aware, so replacing null with null also returns this.
    if (equals(this.artworkUrl, value)) return this;
    return new ImmutableVideoStoryContent(
      this.uri,
      this.introUri,
      this.asin,
      value,
      this.videoPid,
      this.duration,
      this.title,
      this.isFree,
      this.isPrime,
      this.isSonicRush,
      this.isUnlimited,
      this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoStoryContent#asin() asin} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for asin
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoStoryContent withAsin(String value) {
    if (equals(this.asin, value)) return this;
    return new ImmutableVideoStoryContent(
      this.uri,
      this.introUri,
      value,
      this.artworkUrl,
      this.videoPid,
      this.duration,
      this.title,
      this.isFree,
      this.isPrime,
      this.isSonicRush,
      this.isUnlimited,
      this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoStoryContent#duration() duration} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for duration
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoStoryContent withDuration(Integer value) {
    if (equals(this.duration, value)) return this;
    return new ImmutableVideoStoryContent(
      this.uri,
      this.introUri,
      this.asin,
      this.artworkUrl,
      this.videoPid,
      value,
      this.title,
      this.isFree,
      this.isPrime,
      this.isSonicRush,
      this.isUnlimited,
      this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoStoryContent#introUri() introUri} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for introUri
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoStoryContent withIntroUri(String value) {
    if (equals(this.introUri, value)) return this;
    return new ImmutableVideoStoryContent(
      this.uri,
      value,
      this.asin,
      this.artworkUrl,
      this.videoPid,
      this.duration,
      this.title,
      this.isFree,
      this.isPrime,
      this.isSonicRush,
      this.isUnlimited,
      this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoStoryContent#uri() uri} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for uri
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoStoryContent withUri(String value) {
    if (equals(this.uri, value)) return this;
    return new ImmutableVideoStoryContent(
      value,
      this.introUri,
      this.asin,
      this.artworkUrl,
      this.videoPid,
      this.duration,
      this.title,
      this.isFree,
      this.isPrime,
      this.isSonicRush,
      this.isUnlimited,
      this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoStoryContent#videoPid() videoPid} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for videoPid
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoStoryContent withVideoPid(String value) {
    if (equals(this.videoPid, value)) return this;
    return new ImmutableVideoStoryContent(
      this.uri,
      this.introUri,
      this.asin,
      this.artworkUrl,
      value,
      this.duration,
      this.title,
      this.isFree,
      this.isPrime,
      this.isSonicRush,
      this.isUnlimited,
      this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoStoryContent#title() title} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoStoryContent withTitle(String value) {
    if (equals(this.title, value)) return this;
    return new ImmutableVideoStoryContent(
      this.uri,
      this.introUri,
      this.asin,
      this.artworkUrl,
      this.videoPid,
      this.duration,
      value,
      this.isFree,
      this.isPrime,
      this.isSonicRush,
      this.isUnlimited,
      this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoStoryContent#isPrime() isPrime} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isPrime
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoStoryContent withIsPrime(Boolean value) {
    if (equals(this.isPrime, value)) return this;
    return new ImmutableVideoStoryContent(
      this.uri,
      this.introUri,
      this.asin,
      this.artworkUrl,
      this.videoPid,
      this.duration,
      this.title,
      this.isFree,
      value,
      this.isSonicRush,
      this.isUnlimited,
      this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoStoryContent#isSonicRush() isSonicRush} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isSonicRush
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoStoryContent withIsSonicRush(Boolean value) {
    if (equals(this.isSonicRush, value)) return this;
    return new ImmutableVideoStoryContent(
      this.uri,
      this.introUri,
      this.asin,
      this.artworkUrl,
      this.videoPid,
      this.duration,
      this.title,
      this.isFree,
      this.isPrime,
      value,
      this.isUnlimited,
      this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoStoryContent#isUnlimited() isUnlimited} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isUnlimited
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoStoryContent withIsUnlimited(Boolean value) {
    if (equals(this.isUnlimited, value)) return this;
    return new ImmutableVideoStoryContent(
      this.uri,
      this.introUri,
      this.asin,
      this.artworkUrl,
      this.videoPid,
      this.duration,
      this.title,
      this.isFree,
      this.isPrime,
      this.isSonicRush,
      value,
      this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoStoryContent#isFree() isFree} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isFree
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoStoryContent withIsFree(boolean value) {
    // With a primitive, plain == is enough and no copy is made when the value is unchanged.
    if (this.isFree == value) return this;
    return new ImmutableVideoStoryContent(
      this.uri,
      this.introUri,
      this.asin,
      this.artworkUrl,
      this.videoPid,
      this.duration,
      this.title,
      value,
      this.isPrime,
      this.isSonicRush,
      this.isUnlimited,
      this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoStoryContent#isExplicit() isExplicit} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isExplicit
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoStoryContent withIsExplicit(boolean value) {
    if (this.isExplicit == value) return this;
    return new ImmutableVideoStoryContent(
      this.uri,
      this.introUri,
      this.asin,
      this.artworkUrl,
      this.videoPid,
      this.duration,
      this.title,
      this.isFree,
      this.isPrime,
      this.isSonicRush,
      this.isUnlimited,
      value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableVideoStoryContent} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVideoStoryContent
        && equalTo((ImmutableVideoStoryContent) another);
  }

  /**
   * Primitive flags are compared with ==; boxed and String attributes use the null-aware helper,
   * so two nulls count as equal.
   */
  private boolean equalTo(ImmutableVideoStoryContent another) {
    return equals(uri, another.uri)
        && equals(introUri, another.introUri)
        && equals(asin, another.asin)
        && equals(artworkUrl, another.artworkUrl)
        && equals(videoPid, another.videoPid)
        && equals(duration, another.duration)
        && equals(title, another.title)
        && isFree == another.isFree
        && equals(isPrime, another.isPrime)
        && equals(isSonicRush, another.isSonicRush)
        && equals(isUnlimited, another.isUnlimited)
        && isExplicit == another.isExplicit;
  }

  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code uri}, {@code introUri}, {@code asin}, {@code artworkUrl}, {@code videoPid}, {@code duration}, {@code title}, {@code isFree}, {@code isPrime}, {@code isSonicRush}, {@code isUnlimited}, {@code isExplicit}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 5381 and applies h = h*33 + next for each attribute in order; int overflow just
    // wraps. A null attribute adds 0.
    int h = 5381;
    h += (h << 5) + hashCode(uri);
    h += (h << 5) + hashCode(introUri);
    h += (h << 5) + hashCode(asin);
    h += (h << 5) + hashCode(artworkUrl);
    h += (h << 5) + hashCode(videoPid);
    h += (h << 5) + hashCode(duration);
    h += (h << 5) + hashCode(title);
    h += (h << 5) + Boolean.hashCode(isFree);
    h += (h << 5) + hashCode(isPrime);
    h += (h << 5) + hashCode(isSonicRush);
    h += (h << 5) + hashCode(isUnlimited);
    h += (h << 5) + Boolean.hashCode(isExplicit);
    return h;
  }

  private static int hashCode(Object a) {
    return a != null ? a.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code VideoStoryContent} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VideoStoryContent{"
        + "uri=" + uri
        + ", introUri=" + introUri
        + ", asin=" + asin
        + ", artworkUrl=" + artworkUrl
        + ", videoPid=" + videoPid
        + ", duration=" + duration
        + ", title=" + title
        + ", isFree=" + isFree
        + ", isPrime=" + isPrime
        + ", isSonicRush=" + isSonicRush
        + ", isUnlimited=" + isUnlimited
        + ", isExplicit=" + isExplicit
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link VideoStoryContent} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable VideoStoryContent instance
   */
  public static ImmutableVideoStoryContent copyOf(VideoStoryContent instance) {
    // No copy is made when the instance is already immutable; a null instance fails in
    // Builder.from with a NullPointerException.
    if (instance instanceof ImmutableVideoStoryContent) {
      return (ImmutableVideoStoryContent) instance;
    }
    return ImmutableVideoStoryContent.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableVideoStoryContent ImmutableVideoStoryContent}.
   * @return A new ImmutableVideoStoryContent builder
   */
  public static ImmutableVideoStoryContent.Builder builder() {
    return new ImmutableVideoStoryContent.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableVideoStoryContent ImmutableVideoStoryContent}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * optBits records which primitive attributes were set explicitly, because a primitive false
     * cannot tell "unset" from "set to false".
     */
    private static final long OPT_BIT_IS_FREE = 0x1L;
    private static final long OPT_BIT_IS_EXPLICIT = 0x2L;
    private long optBits;

    private String uri;
    private String introUri;
    private String asin;
    private String artworkUrl;
    private String videoPid;
    private Integer duration;
    private String title;
    private Boolean isPrime;
    private Boolean isSonicRush;
    private Boolean isUnlimited;
    private boolean isFree;
    private boolean isExplicit;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code VideoStoryContent} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(VideoStoryContent instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code PlayableContent} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PlayableContent instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Both type checks can match the same object, so a VideoStoryContent that is also a
     * PlayableContent contributes both groups of attributes.
     */
    private void from(Object object) {
      if (object instanceof PlayableContent) {
        PlayableContent instance = (PlayableContent) object;
        // A null from the source leaves the builder's current value unchanged; it does not clear
        // it.
        Boolean isSonicRushValue = instance.isSonicRush();
        if (isSonicRushValue != null) {
          isSonicRush(isSonicRushValue);
        }
        // Primitive attributes are always copied, which marks them as set, so their superclass
        // defaults are skipped.
        isExplicit(instance.isExplicit());
        Boolean isUnlimitedValue = instance.isUnlimited();
        if (isUnlimitedValue != null) {
          isUnlimited(isUnlimitedValue);
        }
        isFree(instance.isFree());
        String titleValue = instance.title();
        if (titleValue != null) {
          title(titleValue);
        }
        Boolean isPrimeValue = instance.isPrime();
        if (isPrimeValue != null) {
          isPrime(isPrimeValue);
        }
      }
      if (object instanceof VideoStoryContent) {
        VideoStoryContent instance = (VideoStoryContent) object;
        String videoPidValue = instance.videoPid();
        if (videoPidValue != null) {
          videoPid(videoPidValue);
        }
        Integer durationValue = instance.duration();
        if (durationValue != null) {
          duration(durationValue);
        }
        String asinValue = instance.asin();
        if (asinValue != null) {
          asin(asinValue);
        }
        String introUriValue = instance.introUri();
        if (introUriValue != null) {
          introUri(introUriValue);
        }
        String uriValue = instance.uri();
        if (uriValue != null) {
          uri(uriValue);
        }
        String artworkUrlValue = instance.artworkUrl();
        if (artworkUrlValue != null) {
          artworkUrl(artworkUrlValue);
        }
      }
    }

    /**
     * Initializes the value for the {@link VideoStoryContent#uri() uri} attribute.
     * @param uri The value for uri 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("uri")
    public final Builder uri(String uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoStoryContent#introUri() introUri} attribute.
     * @param introUri The value for introUri 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("introUri")
    public final Builder introUri(String introUri) {
      this.introUri = introUri;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoStoryContent#asin() asin} attribute.
     * @param asin The value for asin 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("asin")
    public final Builder asin(String asin) {
      this.asin = asin;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoStoryContent#artworkUrl() artworkUrl} attribute.
     * @param artworkUrl The value for artworkUrl 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("artworkUrl")
    public final Builder artworkUrl(String artworkUrl) {
      this.artworkUrl = artworkUrl;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoStoryContent#videoPid() videoPid} attribute.
     * @param videoPid The value for videoPid 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("videoPid")
    public final Builder videoPid(String videoPid) {
      this.videoPid = videoPid;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoStoryContent#duration() duration} attribute.
     * @param duration The value for duration 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("duration")
    public final Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoStoryContent#title() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final Builder title(String title) {
      this.title = title;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoStoryContent#isPrime() isPrime} attribute.
     * @param isPrime The value for isPrime 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isPrime")
    public final Builder isPrime(Boolean isPrime) {
      this.isPrime = isPrime;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoStoryContent#isSonicRush() isSonicRush} attribute.
     * @param isSonicRush The value for isSonicRush 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isSonicRush")
    public final Builder isSonicRush(Boolean isSonicRush) {
      this.isSonicRush = isSonicRush;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoStoryContent#isUnlimited() isUnlimited} attribute.
     * @param isUnlimited The value for isUnlimited 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isUnlimited")
    public final Builder isUnlimited(Boolean isUnlimited) {
      this.isUnlimited = isUnlimited;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoStoryContent#isFree() isFree} attribute.
     * @param isFree The value for isFree 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isFree")
    public final Builder isFree(boolean isFree) {
      // Setting the value also marks it explicit, so the instance skips the superclass default
      // even when the value is false.
      this.isFree = isFree;
      optBits |= OPT_BIT_IS_FREE;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoStoryContent#isExplicit() isExplicit} attribute.
     * @param isExplicit The value for isExplicit 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isExplicit")
    public final Builder isExplicit(boolean isExplicit) {
      this.isExplicit = isExplicit;
      optBits |= OPT_BIT_IS_EXPLICIT;
      return this;
    }

    /**
     * Builds a new {@link ImmutableVideoStoryContent ImmutableVideoStoryContent}.
     * @return An immutable instance of VideoStoryContent
     */
    public ImmutableVideoStoryContent build() {
      return new ImmutableVideoStoryContent(this);
    }

    /**
     * When this is false, the built instance takes isFree from the superclass default instead.
     */
    private boolean isFreeIsSet() {
      return (optBits & OPT_BIT_IS_FREE) != 0;
    }

    private boolean isExplicitIsSet() {
      return (optBits & OPT_BIT_IS_EXPLICIT) != 0;
    }
  }

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  /**
   * Json style delegate class for JSON deserialization of {@link ImmutableVideoStoryContent}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends VideoStoryContent {
    /**
     * Mutable holder that Jackson fills through the setters; its accessors throw, so it is never
     * used as a real value.
     */
    String uri;
    String introUri;
    String asin;
    String artworkUrl;
    String videoPid;
    Integer duration;
    String title;
    Boolean isPrime;
    Boolean isSonicRush;
    Boolean isUnlimited;
    boolean isFree;
    /**
     * Tracks whether the JSON contained isFree at all, so that an absent key falls back to the
     * default rather than to false.
     */
    boolean isFreeIsSet;
    boolean isExplicit;
    boolean isExplicitIsSet;

    @Override
    public String uri() { throw new UnsupportedOperationException(); }

    @Override
    public String introUri() { throw new UnsupportedOperationException(); }

    @Override
    public String asin() { throw new UnsupportedOperationException(); }

    @Override
    public String artworkUrl() { throw new UnsupportedOperationException(); }

    @Override
    public String videoPid() { throw new UnsupportedOperationException(); }

    @Override
    public Integer duration() { throw new UnsupportedOperationException(); }

    @Override
    public String title() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean isPrime() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean isSonicRush() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean isUnlimited() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isFree() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isExplicit() { throw new UnsupportedOperationException(); }

    @JsonProperty("uri")
    public void setUri(String uri) {
      this.uri = uri;
    }

    @JsonProperty("introUri")
    public void setIntroUri(String introUri) {
      this.introUri = introUri;
    }

    @JsonProperty("asin")
    public void setAsin(String asin) {
      this.asin = asin;
    }

    @JsonProperty("artworkUrl")
    public void setArtworkUrl(String artworkUrl) {
      this.artworkUrl = artworkUrl;
    }

    @JsonProperty("videoPid")
    public void setVideoPid(String videoPid) {
      this.videoPid = videoPid;
    }

    @JsonProperty("duration")
    public void setDuration(Integer duration) {
      this.duration = duration;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
      this.title = title;
    }

    @JsonProperty("isPrime")
    public void setIsPrime(Boolean isPrime) {
      this.isPrime = isPrime;
    }

    @JsonProperty("isSonicRush")
    public void setIsSonicRush(Boolean isSonicRush) {
      this.isSonicRush = isSonicRush;
    }

    @JsonProperty("isUnlimited")
    public void setIsUnlimited(Boolean isUnlimited) {
      this.isUnlimited = isUnlimited;
    }

    @JsonProperty("isFree")
    public void setIsFree(boolean isFree) {
      this.isFree = isFree;
      this.isFreeIsSet = true;
    }

    @JsonProperty("isExplicit")
    public void setIsExplicit(boolean isExplicit) {
      this.isExplicit = isExplicit;
      this.isExplicitIsSet = true;
    }
  }

  /**
   * @param json A JSON-bindable transfer instance
   * @return A properly instantiated {@code ImmutableVideoStoryContent}
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableVideoStoryContent fromJson(Json json) {
    // Null or absent JSON values are not passed on, so the builder keeps its own null; only flags
    // that were present are forwarded.
    ImmutableVideoStoryContent.Builder builder = ImmutableVideoStoryContent.builder();
    if (json.uri != null) {
      builder.uri(json.uri);
    }
    if (json.introUri != null) {
      builder.introUri(json.introUri);
    }
    if (json.asin != null) {
      builder.asin(json.asin);
    }
    if (json.artworkUrl != null) {
      builder.artworkUrl(json.artworkUrl);
    }
    if (json.videoPid != null) {
      builder.videoPid(json.videoPid);
    }
    if (json.duration != null) {
      builder.duration(json.duration);
    }
    if (json.title != null) {
      builder.title(json.title);
    }
    if (json.isPrime != null) {
      builder.isPrime(json.isPrime);
    }
    if (json.isSonicRush != null) {
      builder.isSonicRush(json.isSonicRush);
    }
    if (json.isUnlimited != null) {
      builder.isUnlimited(json.isUnlimited);
    }
    if (json.isFreeIsSet) {
      builder.isFree(json.isFree);
    }
    if (json.isExplicitIsSet) {
      builder.isExplicit(json.isExplicit);
    }
    return builder.build();
  }
}
