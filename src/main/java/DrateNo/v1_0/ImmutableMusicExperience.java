package DrateNo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Objects;

public final class ImmutableMusicExperience extends MusicExperience {
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Volatile and transient because it only lives during construction. It is null in every fully
   * built instance, and both constructors clear it.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Resolves isFree and isExplicit while the instance is being built. Each flag is UNINITIALIZED,
   * then INITIALIZING while the superclass default runs, then INITIALIZED. Reaching a flag that is
   * still INITIALIZING means the defaults call each other. In that case construction fails instead
   * of recursing forever.
   */
  private final class InitShim {
    private int isFreeBuildStage = STAGE_UNINITIALIZED;
    private boolean isFree;

    boolean isFree() {
      // Re-entry while the default is still being computed means isFree's default reached isFree
      // again.
      if (isFreeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isFreeBuildStage == STAGE_UNINITIALIZED) {
        isFreeBuildStage = STAGE_INITIALIZING;
        // Runs the superclass default only when no explicit value was stored first. The stage is
        // set to INITIALIZING before the call so that re-entry can be detected.
        this.isFree = ImmutableMusicExperience.super.isFree();
        isFreeBuildStage = STAGE_INITIALIZED;
      }
      return this.isFree;
    }

    /**
     * An explicit value wins outright, and the superclass default is then never consulted.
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
        this.isExplicit = ImmutableMusicExperience.super.isExplicit();
        isExplicitBuildStage = STAGE_INITIALIZED;
      }
      return this.isExplicit;
    }

    void isExplicit(boolean isExplicit) {
      this.isExplicit = isExplicit;
      isExplicitBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every flag still in the INITIALIZING stage. With a cycle through both flags the
     * message ends in [isFree, isExplicit].
     */
    private String formatInitCycleMessage() {
      ArrayList<String> attributes = new ArrayList<>();
      if (isFreeBuildStage == STAGE_INITIALIZING) attributes.add("isFree");
      if (isExplicitBuildStage == STAGE_INITIALIZING) attributes.add("isExplicit");
      return "Cannot build MusicExperience, attribute initializers form cycle" + attributes;
    }
  }

  private final String artistName;
  private final String artistAsin;
  private final String artistArtwork;
  private final String musicExperienceArtwork;
  private final MusicExperienceType musicExperienceType;
  private final String musicExperiencePlaybackContent;
  private final PlayableContent featuredContent;
  private final String experienceId;
  private final Boolean isExpired;
  private final String title;
  private final boolean isFree;
  private final Boolean isPrime;
  private final Boolean isSonicRush;
  private final Boolean isUnlimited;
  private final boolean isExplicit;

  /**
   * Construction order matters: builder values go into the shim first, then both flags are read
   * through it, and only then is the shim dropped. A superclass default that calls isFree() or
   * isExplicit() on this object during construction therefore sees the value already supplied or
   * computed, not a bare field.
   */
  private ImmutableMusicExperience(Builder builder) {
    this.artistName = builder.artistName;
    this.artistAsin = builder.artistAsin;
    this.artistArtwork = builder.artistArtwork;
    this.musicExperienceArtwork = builder.musicExperienceArtwork;
    this.musicExperienceType = builder.musicExperienceType;
    this.musicExperiencePlaybackContent = builder.musicExperiencePlaybackContent;
    this.featuredContent = builder.featuredContent;
    this.experienceId = builder.experienceId;
    this.isExpired = builder.isExpired;
    this.title = builder.title;
    this.isPrime = builder.isPrime;
    this.isSonicRush = builder.isSonicRush;
    this.isUnlimited = builder.isUnlimited;
    // When the builder never received isFree, nothing is stored here and the shim falls back to
    // the superclass default on the next line.
    if (builder.isFreeIsSet()) {
      initShim.isFree(builder.isFree);
    }
    if (builder.isExplicitIsSet()) {
      initShim.isExplicit(builder.isExplicit);
    }
    // These two reads also compute the superclass defaults for flags the builder left unset. A
    // default that depends on itself, directly or through the other flag, throws here.
    this.isFree = initShim.isFree();
    this.isExplicit = initShim.isExplicit();
    // After this point the accessors read the final fields. The shim is never reused by this
    // instance.
    this.initShim = null;
  }

  /**
   * Used by the with* methods. The values are already resolved, so no shim or default lookup is
   * needed.
   */
  private ImmutableMusicExperience(
      String artistName,
      String artistAsin,
      String artistArtwork,
      String musicExperienceArtwork,
      MusicExperienceType musicExperienceType,
      String musicExperiencePlaybackContent,
      PlayableContent featuredContent,
      String experienceId,
      Boolean isExpired,
      String title,
      boolean isFree,
      Boolean isPrime,
      Boolean isSonicRush,
      Boolean isUnlimited,
      boolean isExplicit) {
    this.artistName = artistName;
    this.artistAsin = artistAsin;
    this.artistArtwork = artistArtwork;
    this.musicExperienceArtwork = musicExperienceArtwork;
    this.musicExperienceType = musicExperienceType;
    this.musicExperiencePlaybackContent = musicExperiencePlaybackContent;
    this.featuredContent = featuredContent;
    this.experienceId = experienceId;
    this.isExpired = isExpired;
    this.title = title;
    this.isFree = isFree;
    this.isPrime = isPrime;
    this.isSonicRush = isSonicRush;
    this.isUnlimited = isUnlimited;
    this.isExplicit = isExplicit;
    this.initShim = null;
  }

  /**
   * @return The value of the {@code artistName} attribute
   */
  @JsonProperty("artistName")
  @Override
  public String artistName() {
    return artistName;
  }

  /**
   * @return The value of the {@code artistAsin} attribute
   */
  @JsonProperty("artistAsin")
  @Override
  public String artistAsin() {
    return artistAsin;
  }

  /**
   * @return The value of the {@code artistArtwork} attribute
   */
  @JsonProperty("artistArtwork")
  @Override
  public String artistArtwork() {
    return artistArtwork;
  }

  /**
   * @return The value of the {@code musicExperienceArtwork} attribute
   */
  @JsonProperty("musicExperienceArtwork")
  @Override
  public String musicExperienceArtwork() {
    return musicExperienceArtwork;
  }

  /**
   * @return The value of the {@code musicExperienceType} attribute
   */
  @JsonProperty("musicExperienceType")
  @Override
  public MusicExperienceType musicExperienceType() {
    return musicExperienceType;
  }

  /**
   * @return The value of the {@code musicExperiencePlaybackContent} attribute
   */
  @JsonProperty("musicExperiencePlaybackContent")
  @Override
  public String musicExperiencePlaybackContent() {
    return musicExperiencePlaybackContent;
  }

  /**
   * @return The value of the {@code featuredContent} attribute
   */
  @JsonProperty("featuredContent")
  @Override
  public PlayableContent featuredContent() {
    return featuredContent;
  }

  /**
   * @return The value of the {@code experienceId} attribute
   */
  @JsonProperty("experienceId")
  @Override
  public String experienceId() {
    return experienceId;
  }

  /**
   * @return The value of the {@code isExpired} attribute
   */
  @JsonProperty("isExpired")
  @Override
  public Boolean isExpired() {
    return isExpired;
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
   * @return The value of the {@code isFree} attribute
   */
  @JsonProperty("isFree")
  @Override
  public boolean isFree() {
    // The shim is non-null only while the constructor runs, for example when a superclass default
    // calls this accessor. It is read into a local once so the null check and the use see the same
    // reference.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isFree()
        : this.isFree;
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
   * @return The value of the {@code isExplicit} attribute
   */
  @JsonProperty("isExplicit")
  @Override
  public boolean isExplicit() {
    // Same pattern as isFree(): the shim only while constructing, the final field afterwards.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isExplicit()
        : this.isExplicit;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MusicExperience#artistName() artistName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for artistName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMusicExperience withArtistName(String value) {
    // Returns this unchanged when the value is equal, so a chain of no-op withers allocates
    // nothing.
    if (equals(this.artistName, value)) return this;
    return new ImmutableMusicExperience(
        value,
        this.artistAsin,
        this.artistArtwork,
        this.musicExperienceArtwork,
        this.musicExperienceType,
        this.musicExperiencePlaybackContent,
        this.featuredContent,
        this.experienceId,
        this.isExpired,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MusicExperience#artistAsin() artistAsin} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for artistAsin
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMusicExperience withArtistAsin(String value) {
    if (equals(this.artistAsin, value)) return this;
    return new ImmutableMusicExperience(
        this.artistName,
        value,
        this.artistArtwork,
        this.musicExperienceArtwork,
        this.musicExperienceType,
        this.musicExperiencePlaybackContent,
        this.featuredContent,
        this.experienceId,
        this.isExpired,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MusicExperience#artistArtwork() artistArtwork} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for artistArtwork
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMusicExperience withArtistArtwork(String value) {
    if (equals(this.artistArtwork, value)) return this;
    return new ImmutableMusicExperience(
        this.artistName,
        this.artistAsin,
        value,
        this.musicExperienceArtwork,
        this.musicExperienceType,
        this.musicExperiencePlaybackContent,
        this.featuredContent,
        this.experienceId,
        this.isExpired,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MusicExperience#musicExperienceArtwork() musicExperienceArtwork} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for musicExperienceArtwork
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMusicExperience withMusicExperienceArtwork(String value) {
    if (equals(this.musicExperienceArtwork, value)) return this;
    return new ImmutableMusicExperience(
        this.artistName,
        this.artistAsin,
        this.artistArtwork,
        value,
        this.musicExperienceType,
        this.musicExperiencePlaybackContent,
        this.featuredContent,
        this.experienceId,
        this.isExpired,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MusicExperience#musicExperienceType() musicExperienceType} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for musicExperienceType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMusicExperience withMusicExperienceType(MusicExperienceType value) {
    // The enum is compared by identity, which is exact for enum constants.
    if (this.musicExperienceType == value) return this;
    return new ImmutableMusicExperience(
        this.artistName,
        this.artistAsin,
        this.artistArtwork,
        this.musicExperienceArtwork,
        value,
        this.musicExperiencePlaybackContent,
        this.featuredContent,
        this.experienceId,
        this.isExpired,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MusicExperience#musicExperiencePlaybackContent() musicExperiencePlaybackContent} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for musicExperiencePlaybackContent
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMusicExperience withMusicExperiencePlaybackContent(String value) {
    if (equals(this.musicExperiencePlaybackContent, value)) return this;
    return new ImmutableMusicExperience(
        this.artistName,
        this.artistAsin,
        this.artistArtwork,
        this.musicExperienceArtwork,
        this.musicExperienceType,
        value,
        this.featuredContent,
        this.experienceId,
        this.isExpired,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MusicExperience#featuredContent() featuredContent} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for featuredContent
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMusicExperience withFeaturedContent(PlayableContent value) {
    // Reference check only. An equal but distinct PlayableContent still yields a new copy.
    if (this.featuredContent == value) return this;
    return new ImmutableMusicExperience(
        this.artistName,
        this.artistAsin,
        this.artistArtwork,
        this.musicExperienceArtwork,
        this.musicExperienceType,
        this.musicExperiencePlaybackContent,
        value,
        this.experienceId,
        this.isExpired,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MusicExperience#experienceId() experienceId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for experienceId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMusicExperience withExperienceId(String value) {
    if (equals(this.experienceId, value)) return this;
    return new ImmutableMusicExperience(
        this.artistName,
        this.artistAsin,
        this.artistArtwork,
        this.musicExperienceArtwork,
        this.musicExperienceType,
        this.musicExperiencePlaybackContent,
        this.featuredContent,
        value,
        this.isExpired,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MusicExperience#isExpired() isExpired} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isExpired
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMusicExperience withIsExpired(Boolean value) {
    if (equals(this.isExpired, value)) return this;
    return new ImmutableMusicExperience(
        this.artistName,
        this.artistAsin,
        this.artistArtwork,
        this.musicExperienceArtwork,
        this.musicExperienceType,
        this.musicExperiencePlaybackContent,
        this.featuredContent,
        this.experienceId,
        value,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MusicExperience#title() title} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMusicExperience withTitle(String value) {
    if (equals(this.title, value)) return this;
    return new ImmutableMusicExperience(
        this.artistName,
        this.artistAsin,
        this.artistArtwork,
        this.musicExperienceArtwork,
        this.musicExperienceType,
        this.musicExperiencePlaybackContent,
        this.featuredContent,
        this.experienceId,
        this.isExpired,
        value,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MusicExperience#isFree() isFree} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isFree
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMusicExperience withIsFree(boolean value) {
    // Compares the stored field directly, because the shim is gone once construction finishes.
    if (this.isFree == value) return this;
    return new ImmutableMusicExperience(
        this.artistName,
        this.artistAsin,
        this.artistArtwork,
        this.musicExperienceArtwork,
        this.musicExperienceType,
        this.musicExperiencePlaybackContent,
        this.featuredContent,
        this.experienceId,
        this.isExpired,
        this.title,
        value,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MusicExperience#isPrime() isPrime} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isPrime
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMusicExperience withIsPrime(Boolean value) {
    if (equals(this.isPrime, value)) return this;
    return new ImmutableMusicExperience(
        this.artistName,
        this.artistAsin,
        this.artistArtwork,
        this.musicExperienceArtwork,
        this.musicExperienceType,
        this.musicExperiencePlaybackContent,
        this.featuredContent,
        this.experienceId,
        this.isExpired,
        this.title,
        this.isFree,
        value,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MusicExperience#isSonicRush() isSonicRush} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isSonicRush
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMusicExperience withIsSonicRush(Boolean value) {
    if (equals(this.isSonicRush, value)) return this;
    return new ImmutableMusicExperience(
        this.artistName,
        this.artistAsin,
        this.artistArtwork,
        this.musicExperienceArtwork,
        this.musicExperienceType,
        this.musicExperiencePlaybackContent,
        this.featuredContent,
        this.experienceId,
        this.isExpired,
        this.title,
        this.isFree,
        this.isPrime,
        value,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MusicExperience#isUnlimited() isUnlimited} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isUnlimited
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMusicExperience withIsUnlimited(Boolean value) {
    if (equals(this.isUnlimited, value)) return this;
    return new ImmutableMusicExperience(
        this.artistName,
        this.artistAsin,
        this.artistArtwork,
        this.musicExperienceArtwork,
        this.musicExperienceType,
        this.musicExperiencePlaybackContent,
        this.featuredContent,
        this.experienceId,
        this.isExpired,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        value,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MusicExperience#isExplicit() isExplicit} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isExplicit
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMusicExperience withIsExplicit(boolean value) {
    if (this.isExplicit == value) return this;
    return new ImmutableMusicExperience(
        this.artistName,
        this.artistAsin,
        this.artistArtwork,
        this.musicExperienceArtwork,
        this.musicExperienceType,
        this.musicExperiencePlaybackContent,
        this.featuredContent,
        this.experienceId,
        this.isExpired,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMusicExperience} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // Only another ImmutableMusicExperience can be equal. Other MusicExperience implementations
    // with the same values are not.
    if (this == another) return true;
    return another instanceof ImmutableMusicExperience
        && equalTo((ImmutableMusicExperience) another);
  }

  /**
   * Compares every field. The primitive flags use ==, and all others use the null-safe helper
   * below. This must stay in step with hashCode.
   */
  private boolean equalTo(ImmutableMusicExperience another) {
    return equals(artistName, another.artistName)
        && equals(artistAsin, another.artistAsin)
        && equals(artistArtwork, another.artistArtwork)
        && equals(musicExperienceArtwork, another.musicExperienceArtwork)
        && equals(musicExperienceType, another.musicExperienceType)
        && equals(musicExperiencePlaybackContent, another.musicExperiencePlaybackContent)
        && equals(featuredContent, another.featuredContent)
        && equals(experienceId, another.experienceId)
        && equals(isExpired, another.isExpired)
        && equals(title, another.title)
        && isFree == another.isFree
        && equals(isPrime, another.isPrime)
        && equals(isSonicRush, another.isSonicRush)
        && equals(isUnlimited, another.isUnlimited)
        && isExplicit == another.isExplicit;
  }

  /**
   * Null-safe equality: two nulls are equal, and a null never equals a non-null.
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code artistName}, {@code artistAsin}, {@code artistArtwork}, {@code musicExperienceArtwork}, {@code musicExperienceType}, {@code musicExperiencePlaybackContent}, {@code featuredContent}, {@code experienceId}, {@code isExpired}, {@code title}, {@code isFree}, {@code isPrime}, {@code isSonicRush}, {@code isUnlimited}, {@code isExplicit}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash over all fields in a fixed order, using h = h * 33 + field hash; (h << 5) + h is h *
    // 33. The first step gives 5381 * 33 = 177573 plus the artistName hash. Int overflow wraps
    // silently, which is harmless for a hash. Null fields contribute 0. Any field added to equalTo
    // must be added here too, or equal objects may hash differently.
    int h = 5381;
    // Written as h += ..., which equals h = h + (h << 5) + ..., the same form as the lines below.
    h += (h << 5) + hashCode(artistName);
    h = h + (h << 5) + hashCode(artistAsin);
    h = h + (h << 5) + hashCode(artistArtwork);
    h = h + (h << 5) + hashCode(musicExperienceArtwork);
    h = h + (h << 5) + hashCode(musicExperienceType);
    h = h + (h << 5) + hashCode(musicExperiencePlaybackContent);
    h = h + (h << 5) + hashCode(featuredContent);
    h = h + (h << 5) + hashCode(experienceId);
    h = h + (h << 5) + hashCode(isExpired);
    h = h + (h << 5) + hashCode(title);
    // Primitive flags use Boolean.hashCode: true gives 1231 and false gives 1237.
    h = h + (h << 5) + Boolean.hashCode(isFree);
    h = h + (h << 5) + hashCode(isPrime);
    h = h + (h << 5) + hashCode(isSonicRush);
    h = h + (h << 5) + hashCode(isUnlimited);
    h = h + (h << 5) + Boolean.hashCode(isExplicit);
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code MusicExperience} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MusicExperience{"
        + "artistName=" + artistName
        + ", artistAsin=" + artistAsin
        + ", artistArtwork=" + artistArtwork
        + ", musicExperienceArtwork=" + musicExperienceArtwork
        + ", musicExperienceType=" + musicExperienceType
        + ", musicExperiencePlaybackContent=" + musicExperiencePlaybackContent
        + ", featuredContent=" + featuredContent
        + ", experienceId=" + experienceId
        + ", isExpired=" + isExpired
        + ", title=" + title
        + ", isFree=" + isFree
        + ", isPrime=" + isPrime
        + ", isSonicRush=" + isSonicRush
        + ", isUnlimited=" + isUnlimited
        + ", isExplicit=" + isExplicit
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link MusicExperience} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MusicExperience instance
   */
  public static ImmutableMusicExperience copyOf(MusicExperience instance) {
    // An instance that is already immutable is returned as is, without being copied.
    if (instance instanceof ImmutableMusicExperience) {
      return (ImmutableMusicExperience) instance;
    }
    // Any other implementation is read through its accessors. Null attribute values are skipped by
    // from(), and isFree/isExplicit are always copied.
    return ImmutableMusicExperience.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMusicExperience ImmutableMusicExperience}.
   * @return A new ImmutableMusicExperience builder
   */
  public static ImmutableMusicExperience.Builder builder() {
    return new ImmutableMusicExperience.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMusicExperience ImmutableMusicExperience}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per primitive attribute records whether it was set explicitly, since a boolean field
     * cannot express "absent". An unset bit lets the constructor use the superclass default
     * instead of false.
     */
    private static final long OPT_BIT_IS_FREE = 0x1L;
    private static final long OPT_BIT_IS_EXPLICIT = 0x2L;
    private long optBits;

    private String artistName;
    private String artistAsin;
    private String artistArtwork;
    private String musicExperienceArtwork;
    private MusicExperienceType musicExperienceType;
    private String musicExperiencePlaybackContent;
    private PlayableContent featuredContent;
    private String experienceId;
    private Boolean isExpired;
    private String title;
    private boolean isFree;
    private Boolean isPrime;
    private Boolean isSonicRush;
    private Boolean isUnlimited;
    private boolean isExplicit;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MusicExperience} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(MusicExperience instance) {
      // A null source is rejected before any builder field is touched.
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
     * An object that is both a MusicExperience and a PlayableContent goes through both blocks.
     * Null-returning accessors are skipped, so they never clear a value already in the builder.
     */
    private void from(Object object) {
      if (object instanceof MusicExperience) {
        MusicExperience instance = (MusicExperience) object;
        String experienceIdValue = instance.experienceId();
        if (experienceIdValue != null) {
          experienceId(experienceIdValue);
        }
        String musicExperienceArtworkValue = instance.musicExperienceArtwork();
        if (musicExperienceArtworkValue != null) {
          musicExperienceArtwork(musicExperienceArtworkValue);
        }
        MusicExperienceType musicExperienceTypeValue = instance.musicExperienceType();
        if (musicExperienceTypeValue != null) {
          musicExperienceType(musicExperienceTypeValue);
        }
        String artistArtworkValue = instance.artistArtwork();
        if (artistArtworkValue != null) {
          artistArtwork(artistArtworkValue);
        }
        String musicExperiencePlaybackContentValue = instance.musicExperiencePlaybackContent();
        if (musicExperiencePlaybackContentValue != null) {
          musicExperiencePlaybackContent(musicExperiencePlaybackContentValue);
        }
        String artistNameValue = instance.artistName();
        if (artistNameValue != null) {
          artistName(artistNameValue);
        }
        PlayableContent featuredContentValue = instance.featuredContent();
        if (featuredContentValue != null) {
          featuredContent(featuredContentValue);
        }
        Boolean isExpiredValue = instance.isExpired();
        if (isExpiredValue != null) {
          isExpired(isExpiredValue);
        }
        String artistAsinValue = instance.artistAsin();
        if (artistAsinValue != null) {
          artistAsin(artistAsinValue);
        }
      }
      if (object instanceof PlayableContent) {
        PlayableContent instance = (PlayableContent) object;
        Boolean isSonicRushValue = instance.isSonicRush();
        if (isSonicRushValue != null) {
          isSonicRush(isSonicRushValue);
        }
        // Primitive flags are always copied and marked as set. The source's value, even false,
        // therefore overrides any default.
        isExplicit(instance.isExplicit());
        Boolean isUnlimitedValue = instance.isUnlimited();
        if (isUnlimitedValue != null) {
          isUnlimited(isUnlimitedValue);
        }
        String titleValue = instance.title();
        if (titleValue != null) {
          title(titleValue);
        }
        isFree(instance.isFree());
        Boolean isPrimeValue = instance.isPrime();
        if (isPrimeValue != null) {
          isPrime(isPrimeValue);
        }
      }
    }

    /**
     * Initializes the value for the {@link MusicExperience#artistName() artistName} attribute.
     * @param artistName The value for artistName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("artistName")
    public final Builder artistName(String artistName) {
      this.artistName = artistName;
      return this;
    }

    /**
     * Initializes the value for the {@link MusicExperience#artistAsin() artistAsin} attribute.
     * @param artistAsin The value for artistAsin 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("artistAsin")
    public final Builder artistAsin(String artistAsin) {
      this.artistAsin = artistAsin;
      return this;
    }

    /**
     * Initializes the value for the {@link MusicExperience#artistArtwork() artistArtwork} attribute.
     * @param artistArtwork The value for artistArtwork 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("artistArtwork")
    public final Builder artistArtwork(String artistArtwork) {
      this.artistArtwork = artistArtwork;
      return this;
    }

    /**
     * Initializes the value for the {@link MusicExperience#musicExperienceArtwork() musicExperienceArtwork} attribute.
     * @param musicExperienceArtwork The value for musicExperienceArtwork 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("musicExperienceArtwork")
    public final Builder musicExperienceArtwork(String musicExperienceArtwork) {
      this.musicExperienceArtwork = musicExperienceArtwork;
      return this;
    }

    /**
     * Initializes the value for the {@link MusicExperience#musicExperienceType() musicExperienceType} attribute.
     * @param musicExperienceType The value for musicExperienceType 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("musicExperienceType")
    public final Builder musicExperienceType(MusicExperienceType musicExperienceType) {
      this.musicExperienceType = musicExperienceType;
      return this;
    }

    /**
     * Initializes the value for the {@link MusicExperience#musicExperiencePlaybackContent() musicExperiencePlaybackContent} attribute.
     * @param musicExperiencePlaybackContent The value for musicExperiencePlaybackContent 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("musicExperiencePlaybackContent")
    public final Builder musicExperiencePlaybackContent(String musicExperiencePlaybackContent) {
      this.musicExperiencePlaybackContent = musicExperiencePlaybackContent;
      return this;
    }

    /**
     * Initializes the value for the {@link MusicExperience#featuredContent() featuredContent} attribute.
     * @param featuredContent The value for featuredContent 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("featuredContent")
    public final Builder featuredContent(PlayableContent featuredContent) {
      this.featuredContent = featuredContent;
      return this;
    }

    /**
     * Initializes the value for the {@link MusicExperience#experienceId() experienceId} attribute.
     * @param experienceId The value for experienceId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("experienceId")
    public final Builder experienceId(String experienceId) {
      this.experienceId = experienceId;
      return this;
    }

    /**
     * Initializes the value for the {@link MusicExperience#isExpired() isExpired} attribute.
     * @param isExpired The value for isExpired 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isExpired")
    public final Builder isExpired(Boolean isExpired) {
      this.isExpired = isExpired;
      return this;
    }

    /**
     * Initializes the value for the {@link MusicExperience#title() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final Builder title(String title) {
      this.title = title;
      return this;
    }

    /**
     * Initializes the value for the {@link MusicExperience#isFree() isFree} attribute.
     * @param isFree The value for isFree 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isFree")
    public final Builder isFree(boolean isFree) {
      // Marks isFree as explicitly set, even when the value is false.
      this.isFree = isFree;
      optBits |= OPT_BIT_IS_FREE;
      return this;
    }

    /**
     * Initializes the value for the {@link MusicExperience#isPrime() isPrime} attribute.
     * @param isPrime The value for isPrime 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isPrime")
    public final Builder isPrime(Boolean isPrime) {
      this.isPrime = isPrime;
      return this;
    }

    /**
     * Initializes the value for the {@link MusicExperience#isSonicRush() isSonicRush} attribute.
     * @param isSonicRush The value for isSonicRush 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isSonicRush")
    public final Builder isSonicRush(Boolean isSonicRush) {
      this.isSonicRush = isSonicRush;
      return this;
    }

    /**
     * Initializes the value for the {@link MusicExperience#isUnlimited() isUnlimited} attribute.
     * @param isUnlimited The value for isUnlimited 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isUnlimited")
    public final Builder isUnlimited(Boolean isUnlimited) {
      this.isUnlimited = isUnlimited;
      return this;
    }

    /**
     * Initializes the value for the {@link MusicExperience#isExplicit() isExplicit} attribute.
     * @param isExplicit The value for isExplicit 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isExplicit")
    public final Builder isExplicit(boolean isExplicit) {
      // Marks isExplicit as explicitly set, even when the value is false.
      this.isExplicit = isExplicit;
      optBits |= OPT_BIT_IS_EXPLICIT;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMusicExperience ImmutableMusicExperience}.
     * @return An immutable instance of MusicExperience
     */
    public ImmutableMusicExperience build() {
      // A builder may be built more than once. Each call reads its current fields into a new
      // instance.
      return new ImmutableMusicExperience(this);
    }

    /**
     * True only after isFree(boolean) has been called on this builder.
     */
    private boolean isFreeIsSet() {
      return (optBits & OPT_BIT_IS_FREE) != 0;
    }

    private boolean isExplicitIsSet() {
      return (optBits & OPT_BIT_IS_EXPLICIT) != 0;
    }
  }

  /**
   * Holder that Jackson fills through its annotated setters; fields are not auto-detected.
   * Used by {@link #fromJson(Json)} to build an {@link ImmutableMusicExperience ImmutableMusicExperience}.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends MusicExperience {
    /**
     * Jackson fills these only through the annotated setters below, because field detection is
     * turned off.
     */
    String artistName;
    String artistAsin;
    String artistArtwork;
    String musicExperienceArtwork;
    MusicExperienceType musicExperienceType;
    String musicExperiencePlaybackContent;
    PlayableContent featuredContent;
    String experienceId;
    Boolean isExpired;
    String title;
    boolean isFree;
    /**
     * Records whether the JSON carried isFree at all. A missing property then falls back to the
     * superclass default rather than false.
     */
    boolean isFreeIsSet;
    Boolean isPrime;
    Boolean isSonicRush;
    Boolean isUnlimited;
    boolean isExplicit;
    boolean isExplicitIsSet;

    Json() {
    }

    @JsonProperty("artistName")
    public void setArtistName(String artistName) {
      this.artistName = artistName;
    }

    @JsonProperty("artistAsin")
    public void setArtistAsin(String artistAsin) {
      this.artistAsin = artistAsin;
    }

    @JsonProperty("artistArtwork")
    public void setArtistArtwork(String artistArtwork) {
      this.artistArtwork = artistArtwork;
    }

    @JsonProperty("musicExperienceArtwork")
    public void setMusicExperienceArtwork(String musicExperienceArtwork) {
      this.musicExperienceArtwork = musicExperienceArtwork;
    }

    @JsonProperty("musicExperienceType")
    public void setMusicExperienceType(MusicExperienceType musicExperienceType) {
      this.musicExperienceType = musicExperienceType;
    }

    @JsonProperty("musicExperiencePlaybackContent")
    public void setMusicExperiencePlaybackContent(String musicExperiencePlaybackContent) {
      this.musicExperiencePlaybackContent = musicExperiencePlaybackContent;
    }

    @JsonProperty("featuredContent")
    public void setFeaturedContent(PlayableContent featuredContent) {
      this.featuredContent = featuredContent;
    }

    @JsonProperty("experienceId")
    public void setExperienceId(String experienceId) {
      this.experienceId = experienceId;
    }

    @JsonProperty("isExpired")
    public void setIsExpired(Boolean isExpired) {
      this.isExpired = isExpired;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
      this.title = title;
    }

    /**
     * Called only when the property appears in the input, so the set flag means "present in JSON".
     */
    @JsonProperty("isFree")
    public void setIsFree(boolean isFree) {
      this.isFree = isFree;
      this.isFreeIsSet = true;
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

    @JsonProperty("isExplicit")
    public void setIsExplicit(boolean isExplicit) {
      this.isExplicit = isExplicit;
      this.isExplicitIsSet = true;
    }

    /**
     * This holder is only a carrier for parsed values. Its accessors throw, so it must not be
     * passed where MusicExperience values are read, including the superclass defaults.
     */
    @Override
    public String artistName() { throw new UnsupportedOperationException(); }

    @Override
    public String artistAsin() { throw new UnsupportedOperationException(); }

    @Override
    public String artistArtwork() { throw new UnsupportedOperationException(); }

    @Override
    public String musicExperienceArtwork() { throw new UnsupportedOperationException(); }

    @Override
    public MusicExperienceType musicExperienceType() { throw new UnsupportedOperationException(); }

    @Override
    public String musicExperiencePlaybackContent() { throw new UnsupportedOperationException(); }

    @Override
    public PlayableContent featuredContent() { throw new UnsupportedOperationException(); }

    @Override
    public String experienceId() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean isExpired() { throw new UnsupportedOperationException(); }

    @Override
    public String title() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isFree() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean isPrime() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean isSonicRush() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean isUnlimited() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isExplicit() { throw new UnsupportedOperationException(); }
  }

  /**
   * Delegating creator: Jackson first binds the whole JSON object into Json, and this method
   * converts it.
   */
  @Deprecated
  @JsonCreator(mode=JsonCreator.Mode.DELEGATING)
  static ImmutableMusicExperience fromJson(Json json) {
    Builder builder = ImmutableMusicExperience.builder();
    // Null or missing object properties are not forwarded, so the builder keeps its own nulls.
    if (json.artistName != null) {
      builder.artistName(json.artistName);
    }
    if (json.artistAsin != null) {
      builder.artistAsin(json.artistAsin);
    }
    if (json.artistArtwork != null) {
      builder.artistArtwork(json.artistArtwork);
    }
    if (json.musicExperienceArtwork != null) {
      builder.musicExperienceArtwork(json.musicExperienceArtwork);
    }
    if (json.musicExperienceType != null) {
      builder.musicExperienceType(json.musicExperienceType);
    }
    if (json.musicExperiencePlaybackContent != null) {
      builder.musicExperiencePlaybackContent(json.musicExperiencePlaybackContent);
    }
    if (json.featuredContent != null) {
      builder.featuredContent(json.featuredContent);
    }
    if (json.experienceId != null) {
      builder.experienceId(json.experienceId);
    }
    if (json.isExpired != null) {
      builder.isExpired(json.isExpired);
    }
    if (json.title != null) {
      builder.title(json.title);
    }
    // isFree is forwarded only if the JSON contained it. Otherwise build() computes the superclass
    // default.
    if (json.isFreeIsSet) {
      builder.isFree(json.isFree);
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
    // isExplicit follows the same rule: absent in the JSON means the default is used, not false.
    if (json.isExplicitIsSet) {
      builder.isExplicit(json.isExplicit);
    }
    return builder.build();
  }

  /**
   * Throws NullPointerException with the given message when the object is null. Otherwise it
   * passes the object through for inline use.
   */
  private static <T> T requireNonNull(T object, String message) {
      Objects.requireNonNull(object, message);
      return object;
  }
}
