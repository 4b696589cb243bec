package MelviVo.v1_0;

import CoreInterface.v1_0.Method;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

@SuppressWarnings({"all"})
public final class ImmutableMediaMetadataElement extends MediaMetadataElement {
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  // Non-null only while a constructor runs; both constructors set it to null at the end, so after
  // construction the accessors read the final fields and never touch the shim.
  private transient volatile InitShim initShim = new InitShim();

  /**
   * ID of the media entity.
   */
  private final String mediaId;

  /**
   * Media title.
   */
  private final String title;

  /**
   * Url to the album art for the media.
   */
  private final String artwork;

  /**
   * Url of the logo for the media.
   */
  private final String logo;

  /**
   * Duration of the media in seconds.
   */
  private final Integer durationSeconds;

  /**
   * Optional sub title to display under media title.
   */
  private final String subTitle;

  /**
   * Container used to display subtitle.
   */
  private final String subTitleContainerType;

  /**
   * Artist name associated with the media.
   */
  private final String artistName;

  /**
   * Album name associated with the media.
   */
  private final String albumName;

  /**
   * Methods to be invoked when a background image must be rendered.
   */
  private final List<Method> onBackgroundImageRequired;

  /**
   * Methods to be invoked when lyrics are required for media.
   */
  private final List<Method> onLyricsRequired;

  /**
   * Methods to be invoked when media has been rendered to the screen.
   */
  private final List<Method> onMediaViewed;

  // Explicit builder values go into the shim first, so any superclass default that reads another
  // attribute sees the builder value rather than its own default.
  private ImmutableMediaMetadataElement(ImmutableMediaMetadataElement.Builder builder) {
    this.mediaId = builder.mediaId;
    this.title = builder.title;
    this.artwork = builder.artwork;
    this.logo = builder.logo;
    this.durationSeconds = builder.durationSeconds;
    this.subTitle = builder.subTitle;
    this.subTitleContainerType = builder.subTitleContainerType;
    if (builder.artistName != null) {
      initShim.artistName(builder.artistName);
    }
    if (builder.albumName != null) {
      initShim.albumName(builder.albumName);
    }
    if (builder.onBackgroundImageRequiredIsSet()) {
      // The builder's ArrayList stays with the builder and can still change, so clone=true copies
      // it before wrapping.
      initShim.onBackgroundImageRequired(createUnmodifiableList(true, builder.onBackgroundImageRequired));
    }
    if (builder.onLyricsRequiredIsSet()) {
      initShim.onLyricsRequired(createUnmodifiableList(true, builder.onLyricsRequired));
    }
    if (builder.onMediaViewedIsSet()) {
      initShim.onMediaViewed(createUnmodifiableList(true, builder.onMediaViewed));
    }
    // Reading back through the shim fills every attribute not yet set with its default. This must
    // come after all of the setter calls above, or a default could win over an explicit value.
    this.artistName = initShim.artistName();
    this.albumName = initShim.albumName();
    this.onBackgroundImageRequired = initShim.onBackgroundImageRequired();
    this.onLyricsRequired = initShim.onLyricsRequired();
    this.onMediaViewed = initShim.onMediaViewed();
    // Clearing the shim switches the accessors over to the final fields; leaving it set would keep
    // routing reads through the lazy defaults.
    this.initShim = null;
  }

  // Used by the with* copy methods. The values have already been checked and made read-only, so
  // they are stored as given and no defaults are computed again.
  private ImmutableMediaMetadataElement(
      String mediaId,
      String title,
      String artwork,
      String logo,
      Integer durationSeconds,
      String subTitle,
      String subTitleContainerType,
      String artistName,
      String albumName,
      List<Method> onBackgroundImageRequired,
      List<Method> onLyricsRequired,
      List<Method> onMediaViewed) {
    this.mediaId = mediaId;
    this.title = title;
    this.artwork = artwork;
    this.logo = logo;
    this.durationSeconds = durationSeconds;
    this.subTitle = subTitle;
    this.subTitleContainerType = subTitleContainerType;
    this.artistName = artistName;
    this.albumName = albumName;
    this.onBackgroundImageRequired = onBackgroundImageRequired;
    this.onLyricsRequired = onLyricsRequired;
    this.onMediaViewed = onMediaViewed;
    this.initShim = null;
  }

  // Resolves the optional attributes once each during construction, tracking a stage per
  // attribute: -1 while its default is being computed, 0 before that, 1 once it holds a value.
  private final class InitShim {
    private int artistNameBuildStage = STAGE_UNINITIALIZED;
    private String artistName;

    String artistName() {
      // A default that calls back into this same accessor while it is still being computed lands
      // here and fails instead of recursing forever.
      if (artistNameBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (artistNameBuildStage == STAGE_UNINITIALIZED) {
        artistNameBuildStage = STAGE_INITIALIZING;
        // Falls back to the default from MediaMetadataElement when the builder gave no artistName;
        // a null default fails here with a NullPointerException naming "artistName".
        this.artistName = requireNonNull(ImmutableMediaMetadataElement.super.artistName(), "artistName");
        artistNameBuildStage = STAGE_INITIALIZED;
      }
      return this.artistName;
    }

    void artistName(String artistName) {
      this.artistName = artistName;
      artistNameBuildStage = STAGE_INITIALIZED;
    }

    private int albumNameBuildStage = STAGE_UNINITIALIZED;
    private String albumName;

    String albumName() {
      if (albumNameBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (albumNameBuildStage == STAGE_UNINITIALIZED) {
        albumNameBuildStage = STAGE_INITIALIZING;
        this.albumName = requireNonNull(ImmutableMediaMetadataElement.super.albumName(), "albumName");
        albumNameBuildStage = STAGE_INITIALIZED;
      }
      return this.albumName;
    }

    void albumName(String albumName) {
      this.albumName = albumName;
      albumNameBuildStage = STAGE_INITIALIZED;
    }

    private int onBackgroundImageRequiredBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onBackgroundImageRequired;

    List<Method> onBackgroundImageRequired() {
      if (onBackgroundImageRequiredBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onBackgroundImageRequiredBuildStage == STAGE_UNINITIALIZED) {
        onBackgroundImageRequiredBuildStage = STAGE_INITIALIZING;
        // Default list from the superclass: nulls are rejected, and the copy is wrapped read-only
        // so later changes to the superclass list can't leak in.
        this.onBackgroundImageRequired = createUnmodifiableList(false, createSafeList(ImmutableMediaMetadataElement.super.onBackgroundImageRequired(), true, false));
        onBackgroundImageRequiredBuildStage = STAGE_INITIALIZED;
      }
      return this.onBackgroundImageRequired;
    }

    void onBackgroundImageRequired(List<Method> onBackgroundImageRequired) {
      this.onBackgroundImageRequired = onBackgroundImageRequired;
      onBackgroundImageRequiredBuildStage = STAGE_INITIALIZED;
    }

    private int onLyricsRequiredBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onLyricsRequired;

    List<Method> onLyricsRequired() {
      if (onLyricsRequiredBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onLyricsRequiredBuildStage == STAGE_UNINITIALIZED) {
        onLyricsRequiredBuildStage = STAGE_INITIALIZING;
        this.onLyricsRequired = createUnmodifiableList(false, createSafeList(ImmutableMediaMetadataElement.super.onLyricsRequired(), true, false));
        onLyricsRequiredBuildStage = STAGE_INITIALIZED;
      }
      return this.onLyricsRequired;
    }

    void onLyricsRequired(List<Method> onLyricsRequired) {
      this.onLyricsRequired = onLyricsRequired;
      onLyricsRequiredBuildStage = STAGE_INITIALIZED;
    }

    private int onMediaViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onMediaViewed;

    List<Method> onMediaViewed() {
      if (onMediaViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onMediaViewedBuildStage == STAGE_UNINITIALIZED) {
        onMediaViewedBuildStage = STAGE_INITIALIZING;
        this.onMediaViewed = createUnmodifiableList(false, createSafeList(ImmutableMediaMetadataElement.super.onMediaViewed(), true, false));
        onMediaViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onMediaViewed;
    }

    void onMediaViewed(List<Method> onMediaViewed) {
      this.onMediaViewed = onMediaViewed;
      onMediaViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Names every attribute that is still being computed, i.e. the attributes on the cycle.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (artistNameBuildStage == STAGE_INITIALIZING) attributes.add("artistName");
      if (albumNameBuildStage == STAGE_INITIALIZING) attributes.add("albumName");
      if (onBackgroundImageRequiredBuildStage == STAGE_INITIALIZING) attributes.add("onBackgroundImageRequired");
      if (onLyricsRequiredBuildStage == STAGE_INITIALIZING) attributes.add("onLyricsRequired");
      if (onMediaViewedBuildStage == STAGE_INITIALIZING) attributes.add("onMediaViewed");
      return "Cannot build MediaMetadataElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * ID of the media entity.
   * @return The value of the {@code mediaId} attribute
   */
  @JsonProperty("mediaId")
  @Override
  public String mediaId() {
    return mediaId;
  }

  /**
   * Media title.
   * @return The value of the {@code title} attribute
   */
  @JsonProperty("title")
  @Override
  public String title() {
    return title;
  }

  /**
   * Url to the album art for the media.
   * @return The value of the {@code artwork} attribute
   */
  @JsonProperty("artwork")
  @Override
  public String artwork() {
    return artwork;
  }

  /**
   * Url of the logo for the media.
   * @return The value of the {@code logo} attribute
   */
  @JsonProperty("logo")
  @Override
  public String logo() {
    return logo;
  }

  /**
   * Duration of the media in seconds.
   * @return The value of the {@code durationSeconds} attribute
   */
  @JsonProperty("durationSeconds")
  @Override
  public Integer durationSeconds() {
    return durationSeconds;
  }

  /**
   * Optional sub title to display under media title.
   * @return The value of the {@code subTitle} attribute
   */
  @JsonProperty("subTitle")
  @Override
  public String subTitle() {
    return subTitle;
  }

  /**
   * Container used to display subtitle.
   * @return The value of the {@code subTitleContainerType} attribute
   */
  @JsonProperty("subTitleContainerType")
  @Override
  public String subTitleContainerType() {
    return subTitleContainerType;
  }

  /**
   * Artist name associated with the media.
   * @return The value of the {@code artistName} attribute
   */
  @JsonProperty("artistName")
  @Override
  public String artistName() {
    // The local copy reads the volatile field once, so the null check and the call below use the
    // same reference.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.artistName()
        : this.artistName;
  }

  /**
   * Album name associated with the media.
   * @return The value of the {@code albumName} attribute
   */
  @JsonProperty("albumName")
  @Override
  public String albumName() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.albumName()
        : this.albumName;
  }

  /**
   * Methods to be invoked when a background image must be rendered.
   * @return The value of the {@code onBackgroundImageRequired} attribute
   */
  @JsonProperty("onBackgroundImageRequired")
  @Override
  public List<Method> onBackgroundImageRequired() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onBackgroundImageRequired()
        : this.onBackgroundImageRequired;
  }

  /**
   * Methods to be invoked when lyrics are required for media.
   * @return The value of the {@code onLyricsRequired} attribute
   */
  @JsonProperty("onLyricsRequired")
  @Override
  public List<Method> onLyricsRequired() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onLyricsRequired()
        : this.onLyricsRequired;
  }

  /**
   * Methods to be invoked when media has been rendered to the screen.
   * @return The value of the {@code onMediaViewed} attribute
   */
  @JsonProperty("onMediaViewed")
  @Override
  public List<Method> onMediaViewed() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onMediaViewed()
        : this.onMediaViewed;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaMetadataElement#mediaId() mediaId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mediaId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaMetadataElement withMediaId(String value) {
    // Throws a NullPointerException when this.mediaId is null; on a built instance it never is,
    // since the builder requires it. A null argument makes equals false, and requireNonNull then
    // rejects it. withTitle, withArtwork, withLogo, withArtistName and withAlbumName follow the
    // same pattern.
    if (this.mediaId.equals(value)) return this;
    String newValue = requireNonNull(value, "mediaId");
    return new ImmutableMediaMetadataElement(
        newValue,
        this.title,
        this.artwork,
        this.logo,
        this.durationSeconds,
        this.subTitle,
        this.subTitleContainerType,
        this.artistName,
        this.albumName,
        this.onBackgroundImageRequired,
        this.onLyricsRequired,
        this.onMediaViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaMetadataElement#title() title} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaMetadataElement withTitle(String value) {
    if (this.title.equals(value)) return this;
    String newValue = requireNonNull(value, "title");
    return new ImmutableMediaMetadataElement(
        this.mediaId,
        newValue,
        this.artwork,
        this.logo,
        this.durationSeconds,
        this.subTitle,
        this.subTitleContainerType,
        this.artistName,
        this.albumName,
        this.onBackgroundImageRequired,
        this.onLyricsRequired,
        this.onMediaViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaMetadataElement#artwork() artwork} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for artwork
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaMetadataElement withArtwork(String value) {
    if (this.artwork.equals(value)) return this;
    String newValue = requireNonNull(value, "artwork");
    return new ImmutableMediaMetadataElement(
        this.mediaId,
        this.title,
        newValue,
        this.logo,
        this.durationSeconds,
        this.subTitle,
        this.subTitleContainerType,
        this.artistName,
        this.albumName,
        this.onBackgroundImageRequired,
        this.onLyricsRequired,
        this.onMediaViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaMetadataElement#logo() logo} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for logo
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaMetadataElement withLogo(String value) {
    if (this.logo.equals(value)) return this;
    String newValue = requireNonNull(value, "logo");
    return new ImmutableMediaMetadataElement(
        this.mediaId,
        this.title,
        this.artwork,
        newValue,
        this.durationSeconds,
        this.subTitle,
        this.subTitleContainerType,
        this.artistName,
        this.albumName,
        this.onBackgroundImageRequired,
        this.onLyricsRequired,
        this.onMediaViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaMetadataElement#durationSeconds() durationSeconds} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for durationSeconds
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaMetadataElement withDurationSeconds(Integer value) {
    // Nullable attribute, so it is compared with Objects.equals and null is accepted as the new
    // value.
    if (Objects.equals(this.durationSeconds, value)) return this;
    return new ImmutableMediaMetadataElement(
        this.mediaId,
        this.title,
        this.artwork,
        this.logo,
        value,
        this.subTitle,
        this.subTitleContainerType,
        this.artistName,
        this.albumName,
        this.onBackgroundImageRequired,
        this.onLyricsRequired,
        this.onMediaViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaMetadataElement#subTitle() subTitle} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for subTitle
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaMetadataElement withSubTitle(String value) {
    if (Objects.equals(this.subTitle, value)) return this;
    return new ImmutableMediaMetadataElement(
        this.mediaId,
        this.title,
        this.artwork,
        this.logo,
        this.durationSeconds,
        value,
        this.subTitleContainerType,
        this.artistName,
        this.albumName,
        this.onBackgroundImageRequired,
        this.onLyricsRequired,
        this.onMediaViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaMetadataElement#subTitleContainerType() subTitleContainerType} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for subTitleContainerType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaMetadataElement withSubTitleContainerType(String value) {
    if (Objects.equals(this.subTitleContainerType, value)) return this;
    return new ImmutableMediaMetadataElement(
        this.mediaId,
        this.title,
        this.artwork,
        this.logo,
        this.durationSeconds,
        this.subTitle,
        value,
        this.artistName,
        this.albumName,
        this.onBackgroundImageRequired,
        this.onLyricsRequired,
        this.onMediaViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaMetadataElement#artistName() artistName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for artistName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaMetadataElement withArtistName(String value) {
    if (this.artistName.equals(value)) return this;
    String newValue = requireNonNull(value, "artistName");
    return new ImmutableMediaMetadataElement(
        this.mediaId,
        this.title,
        this.artwork,
        this.logo,
        this.durationSeconds,
        this.subTitle,
        this.subTitleContainerType,
        newValue,
        this.albumName,
        this.onBackgroundImageRequired,
        this.onLyricsRequired,
        this.onMediaViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MediaMetadataElement#albumName() albumName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for albumName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMediaMetadataElement withAlbumName(String value) {
    if (this.albumName.equals(value)) return this;
    String newValue = requireNonNull(value, "albumName");
    return new ImmutableMediaMetadataElement(
        this.mediaId,
        this.title,
        this.artwork,
        this.logo,
        this.durationSeconds,
        this.subTitle,
        this.subTitleContainerType,
        this.artistName,
        newValue,
        this.onBackgroundImageRequired,
        this.onLyricsRequired,
        this.onMediaViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaMetadataElement#onBackgroundImageRequired() onBackgroundImageRequired}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaMetadataElement withOnBackgroundImageRequired(Method... elements) {
    // The varargs overload always makes a new instance. Its elements are null-checked and copied
    // into a fresh list, so later writes to the caller's array don't show up.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMediaMetadataElement(
        this.mediaId,
        this.title,
        this.artwork,
        this.logo,
        this.durationSeconds,
        this.subTitle,
        this.subTitleContainerType,
        this.artistName,
        this.albumName,
        newValue,
        this.onLyricsRequired,
        this.onMediaViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaMetadataElement#onBackgroundImageRequired() onBackgroundImageRequired}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onBackgroundImageRequired elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaMetadataElement withOnBackgroundImageRequired(Iterable<? extends Method> elements) {
    // The shortcut only works on reference identity. A different list with equal contents still
    // produces a new instance.
    if (this.onBackgroundImageRequired == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMediaMetadataElement(
        this.mediaId,
        this.title,
        this.artwork,
        this.logo,
        this.durationSeconds,
        this.subTitle,
        this.subTitleContainerType,
        this.artistName,
        this.albumName,
        newValue,
        this.onLyricsRequired,
        this.onMediaViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaMetadataElement#onLyricsRequired() onLyricsRequired}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaMetadataElement withOnLyricsRequired(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMediaMetadataElement(
        this.mediaId,
        this.title,
        this.artwork,
        this.logo,
        this.durationSeconds,
        this.subTitle,
        this.subTitleContainerType,
        this.artistName,
        this.albumName,
        this.onBackgroundImageRequired,
        newValue,
        this.onMediaViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaMetadataElement#onLyricsRequired() onLyricsRequired}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onLyricsRequired elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaMetadataElement withOnLyricsRequired(Iterable<? extends Method> elements) {
    if (this.onLyricsRequired == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMediaMetadataElement(
        this.mediaId,
        this.title,
        this.artwork,
        this.logo,
        this.durationSeconds,
        this.subTitle,
        this.subTitleContainerType,
        this.artistName,
        this.albumName,
        this.onBackgroundImageRequired,
        newValue,
        this.onMediaViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaMetadataElement#onMediaViewed() onMediaViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaMetadataElement withOnMediaViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMediaMetadataElement(
        this.mediaId,
        this.title,
        this.artwork,
        this.logo,
        this.durationSeconds,
        this.subTitle,
        this.subTitleContainerType,
        this.artistName,
        this.albumName,
        this.onBackgroundImageRequired,
        this.onLyricsRequired,
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MediaMetadataElement#onMediaViewed() onMediaViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onMediaViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMediaMetadataElement withOnMediaViewed(Iterable<? extends Method> elements) {
    if (this.onMediaViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMediaMetadataElement(
        this.mediaId,
        this.title,
        this.artwork,
        this.logo,
        this.durationSeconds,
        this.subTitle,
        this.subTitleContainerType,
        this.artistName,
        this.albumName,
        this.onBackgroundImageRequired,
        this.onLyricsRequired,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMediaMetadataElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMediaMetadataElement
        && equalTo((ImmutableMediaMetadataElement) another);
  }

  private boolean equalTo(ImmutableMediaMetadataElement another) {
    // The required and optional attributes are never null once built, so they call equals
    // directly. The three nullable ones go through the null-tolerant helper.
    return mediaId.equals(another.mediaId)
        && title.equals(another.title)
        && artwork.equals(another.artwork)
        && logo.equals(another.logo)
        && equals(durationSeconds, another.durationSeconds)
        && equals(subTitle, another.subTitle)
        && equals(subTitleContainerType, another.subTitleContainerType)
        && artistName.equals(another.artistName)
        && albumName.equals(another.albumName)
        && onBackgroundImageRequired.equals(another.onBackgroundImageRequired)
        && onLyricsRequired.equals(another.onLyricsRequired)
        && onMediaViewed.equals(another.onMediaViewed);
  }

  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code mediaId}, {@code title}, {@code artwork}, {@code logo}, {@code durationSeconds}, {@code subTitle}, {@code subTitleContainerType}, {@code artistName}, {@code albumName}, {@code onBackgroundImageRequired}, {@code onLyricsRequired}, {@code onMediaViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h*33 + field hash, starting from 5381. Field order counts: swapping
    // two attributes changes the result. Overflow just wraps, as int arithmetic does.
    int h = 5381;
    h += (h << 5) + mediaId.hashCode();
    h += (h << 5) + title.hashCode();
    h += (h << 5) + artwork.hashCode();
    h += (h << 5) + logo.hashCode();
    h += (h << 5) + hashCode(durationSeconds);
    h += (h << 5) + hashCode(subTitle);
    h += (h << 5) + hashCode(subTitleContainerType);
    h += (h << 5) + artistName.hashCode();
    h += (h << 5) + albumName.hashCode();
    h += (h << 5) + onBackgroundImageRequired.hashCode();
    h += (h << 5) + onLyricsRequired.hashCode();
    h += (h << 5) + onMediaViewed.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MediaMetadataElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MediaMetadataElement{"
        + "mediaId=" + mediaId
        + ", title=" + title
        + ", artwork=" + artwork
        + ", logo=" + logo
        + ", durationSeconds=" + durationSeconds
        + ", subTitle=" + subTitle
        + ", subTitleContainerType=" + subTitleContainerType
        + ", artistName=" + artistName
        + ", albumName=" + albumName
        + ", onBackgroundImageRequired=" + onBackgroundImageRequired
        + ", onLyricsRequired=" + onLyricsRequired
        + ", onMediaViewed=" + onMediaViewed
        + "}";
  }

  // Jackson binds the input into Json first, then this copies it over. Only present, non-null
  // fields reach the builder, so a missing required field comes out as the builder's
  // IllegalStateException rather than a null. An explicit JSON null for a list leaves its flag
  // unset, so the default is kept.
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableMediaMetadataElement fromJson(Json json) {
    ImmutableMediaMetadataElement.Builder builder = ImmutableMediaMetadataElement.builder();
    if (json.mediaId != null) {
      builder.mediaId(json.mediaId);
    }
    if (json.title != null) {
      builder.title(json.title);
    }
    if (json.artwork != null) {
      builder.artwork(json.artwork);
    }
    if (json.logo != null) {
      builder.logo(json.logo);
    }
    if (json.durationSeconds != null) {
      builder.durationSeconds(json.durationSeconds);
    }
    if (json.subTitle != null) {
      builder.subTitle(json.subTitle);
    }
    if (json.subTitleContainerType != null) {
      builder.subTitleContainerType(json.subTitleContainerType);
    }
    if (json.artistName != null) {
      builder.artistName(json.artistName);
    }
    if (json.albumName != null) {
      builder.albumName(json.albumName);
    }
    // The flag is set only when the key was present, so a missing list falls back to the
    // superclass default instead of becoming empty.
    if (json.onBackgroundImageRequiredIsSet) {
      builder.onBackgroundImageRequired(json.onBackgroundImageRequired);
    }
    if (json.onLyricsRequiredIsSet) {
      builder.onLyricsRequired(json.onLyricsRequired);
    }
    if (json.onMediaViewedIsSet) {
      builder.onMediaViewed(json.onMediaViewed);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MediaMetadataElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MediaMetadataElement instance
   */
  public static ImmutableMediaMetadataElement copyOf(MediaMetadataElement instance) {
    // Instances of this class are never modified, so the same object can be handed back.
    if (instance instanceof ImmutableMediaMetadataElement) {
      return (ImmutableMediaMetadataElement) instance;
    }
    return ImmutableMediaMetadataElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMediaMetadataElement ImmutableMediaMetadataElement}.
   * <pre>
   * ImmutableMediaMetadataElement.builder()
   *    .mediaId(String) // required {@link MediaMetadataElement#mediaId() mediaId}
   *    .title(String) // required {@link MediaMetadataElement#title() title}
   *    .artwork(String) // required {@link MediaMetadataElement#artwork() artwork}
   *    .logo(String) // required {@link MediaMetadataElement#logo() logo}
   *    .durationSeconds(Integer | null) // nullable {@link MediaMetadataElement#durationSeconds() durationSeconds}
   *    .subTitle(String | null) // nullable {@link MediaMetadataElement#subTitle() subTitle}
   *    .subTitleContainerType(String | null) // nullable {@link MediaMetadataElement#subTitleContainerType() subTitleContainerType}
   *    .artistName(String) // optional {@link MediaMetadataElement#artistName() artistName}
   *    .albumName(String) // optional {@link MediaMetadataElement#albumName() albumName}
   *    .addOnBackgroundImageRequired|addAllOnBackgroundImageRequired(CoreInterface.v1_0.Method) // {@link MediaMetadataElement#onBackgroundImageRequired() onBackgroundImageRequired} elements
   *    .addOnLyricsRequired|addAllOnLyricsRequired(CoreInterface.v1_0.Method) // {@link MediaMetadataElement#onLyricsRequired() onLyricsRequired} elements
   *    .addOnMediaViewed|addAllOnMediaViewed(CoreInterface.v1_0.Method) // {@link MediaMetadataElement#onMediaViewed() onMediaViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableMediaMetadataElement builder
   */
  public static ImmutableMediaMetadataElement.Builder builder() {
    return new ImmutableMediaMetadataElement.Builder();
  }

  public static final class Builder {
    private static final long INIT_BIT_MEDIA_ID = 0x1L;
    private static final long INIT_BIT_TITLE = 0x2L;
    private static final long INIT_BIT_ARTWORK = 0x4L;
    private static final long INIT_BIT_LOGO = 0x8L;
    private static final long OPT_BIT_ON_BACKGROUND_IMAGE_REQUIRED = 0x1L;
    private static final long OPT_BIT_ON_LYRICS_REQUIRED = 0x2L;
    private static final long OPT_BIT_ON_MEDIA_VIEWED = 0x4L;
    /**
     * One bit per required attribute (mediaId, title, artwork, logo). Each setter clears its bit,
     * and build fails while any bit is still set. For example, with only mediaId and title set,
     * 0xf becomes 0xc, so artwork and logo get reported.
     */
    private long initBits = 0xfL;
    /**
     * Records which lists were touched through the builder, even when nothing was added. A list
     * whose bit is clear gets the superclass default.
     */
    private long optBits;

    private String mediaId;
    private String title;
    private String artwork;
    private String logo;
    private Integer durationSeconds;
    private String subTitle;
    private String subTitleContainerType;
    private String artistName;
    private String albumName;
    private List<Method> onBackgroundImageRequired = new ArrayList<Method>();
    private List<Method> onLyricsRequired = new ArrayList<Method>();
    private List<Method> onMediaViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MediaMetadataElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
  
    public final ImmutableMediaMetadataElement.Builder from(MediaMetadataElement instance) {
      // This copies all three lists with addAll, which marks each one as set. Any superclass
      // default for those lists is therefore skipped, even when the copied list is empty.
      requireNonNull(instance, "instance");
      mediaId(instance.mediaId());
      title(instance.title());
      artwork(instance.artwork());
      logo(instance.logo());
      // Nullable attributes are copied only when they are present, so a null in the source won't
      // clear a value already in the builder.
      Integer durationSecondsValue = instance.durationSeconds();
      if (durationSecondsValue != null) {
        durationSeconds(durationSecondsValue);
      }
      String subTitleValue = instance.subTitle();
      if (subTitleValue != null) {
        subTitle(subTitleValue);
      }
      String subTitleContainerTypeValue = instance.subTitleContainerType();
      if (subTitleContainerTypeValue != null) {
        subTitleContainerType(subTitleContainerTypeValue);
      }
      artistName(instance.artistName());
      albumName(instance.albumName());
      addAllOnBackgroundImageRequired(instance.onBackgroundImageRequired());
      addAllOnLyricsRequired(instance.onLyricsRequired());
      addAllOnMediaViewed(instance.onMediaViewed());
      return this;
    }

    /**
     * ID of the media entity.
     * @param mediaId The value for mediaId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("mediaId")
    public final ImmutableMediaMetadataElement.Builder mediaId(String mediaId) {
      this.mediaId = requireNonNull(mediaId, "mediaId");
      initBits &= ~INIT_BIT_MEDIA_ID;
      return this;
    }

    /**
     * Media title.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final ImmutableMediaMetadataElement.Builder title(String title) {
      this.title = requireNonNull(title, "title");
      initBits &= ~INIT_BIT_TITLE;
      return this;
    }

    /**
     * Url to the album art for the media.
     * @param artwork The value for artwork 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("artwork")
    public final ImmutableMediaMetadataElement.Builder artwork(String artwork) {
      this.artwork = requireNonNull(artwork, "artwork");
      initBits &= ~INIT_BIT_ARTWORK;
      return this;
    }

    /**
     * Url of the logo for the media.
     * @param logo The value for logo 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("logo")
    public final ImmutableMediaMetadataElement.Builder logo(String logo) {
      this.logo = requireNonNull(logo, "logo");
      initBits &= ~INIT_BIT_LOGO;
      return this;
    }

    /**
     * Duration of the media in seconds.
     * @param durationSeconds The value for durationSeconds (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("durationSeconds")
    public final ImmutableMediaMetadataElement.Builder durationSeconds(Integer durationSeconds) {
      this.durationSeconds = durationSeconds;
      return this;
    }

    /**
     * Optional sub title to display under media title.
     * @param subTitle The value for subTitle (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("subTitle")
    public final ImmutableMediaMetadataElement.Builder subTitle(String subTitle) {
      this.subTitle = subTitle;
      return this;
    }

    /**
     * Container used to display subtitle.
     * @param subTitleContainerType The value for subTitleContainerType (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("subTitleContainerType")
    public final ImmutableMediaMetadataElement.Builder subTitleContainerType(String subTitleContainerType) {
      this.subTitleContainerType = subTitleContainerType;
      return this;
    }

    /**
     * Artist name associated with the media.
     * @param artistName The value for artistName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("artistName")
    public final ImmutableMediaMetadataElement.Builder artistName(String artistName) {
      // Optional but non-null: leaving it unset means the superclass default is used, while
      // passing null is rejected right away.
      this.artistName = requireNonNull(artistName, "artistName");
      return this;
    }

    /**
     * Album name associated with the media.
     * @param albumName The value for albumName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("albumName")
    public final ImmutableMediaMetadataElement.Builder albumName(String albumName) {
      this.albumName = requireNonNull(albumName, "albumName");
      return this;
    }

    /**
     * Adds one element to {@link MediaMetadataElement#onBackgroundImageRequired() onBackgroundImageRequired} list.
     * @param element A onBackgroundImageRequired element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaMetadataElement.Builder addOnBackgroundImageRequired(Method element) {
      this.onBackgroundImageRequired.add(requireNonNull(element, "onBackgroundImageRequired element"));
      optBits |= OPT_BIT_ON_BACKGROUND_IMAGE_REQUIRED;
      return this;
    }

    /**
     * Adds elements to {@link MediaMetadataElement#onBackgroundImageRequired() onBackgroundImageRequired} list.
     * @param elements An array of onBackgroundImageRequired elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaMetadataElement.Builder addOnBackgroundImageRequired(Method... elements) {
      for (Method element : elements) {
        this.onBackgroundImageRequired.add(requireNonNull(element, "onBackgroundImageRequired element"));
      }
      optBits |= OPT_BIT_ON_BACKGROUND_IMAGE_REQUIRED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaMetadataElement#onBackgroundImageRequired() onBackgroundImageRequired} list.
     * @param elements An iterable of onBackgroundImageRequired elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onBackgroundImageRequired")
    public final ImmutableMediaMetadataElement.Builder onBackgroundImageRequired(Iterable<? extends Method> elements) {
      // Clears out earlier adds and from() contents before the new elements are added. The list
      // ends up marked as set even when elements is empty.
      this.onBackgroundImageRequired.clear();
      return addAllOnBackgroundImageRequired(elements);
    }

    /**
     * Adds elements to {@link MediaMetadataElement#onBackgroundImageRequired() onBackgroundImageRequired} list.
     * @param elements An iterable of onBackgroundImageRequired elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaMetadataElement.Builder addAllOnBackgroundImageRequired(Iterable<? extends Method> elements) {
      // A null element throws partway through, and the elements before it stay added.
      for (Method element : elements) {
        this.onBackgroundImageRequired.add(requireNonNull(element, "onBackgroundImageRequired element"));
      }
      optBits |= OPT_BIT_ON_BACKGROUND_IMAGE_REQUIRED;
      return this;
    }

    /**
     * Adds one element to {@link MediaMetadataElement#onLyricsRequired() onLyricsRequired} list.
     * @param element A onLyricsRequired element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaMetadataElement.Builder addOnLyricsRequired(Method element) {
      this.onLyricsRequired.add(requireNonNull(element, "onLyricsRequired element"));
      optBits |= OPT_BIT_ON_LYRICS_REQUIRED;
      return this;
    }

    /**
     * Adds elements to {@link MediaMetadataElement#onLyricsRequired() onLyricsRequired} list.
     * @param elements An array of onLyricsRequired elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaMetadataElement.Builder addOnLyricsRequired(Method... elements) {
      for (Method element : elements) {
        this.onLyricsRequired.add(requireNonNull(element, "onLyricsRequired element"));
      }
      optBits |= OPT_BIT_ON_LYRICS_REQUIRED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaMetadataElement#onLyricsRequired() onLyricsRequired} list.
     * @param elements An iterable of onLyricsRequired elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onLyricsRequired")
    public final ImmutableMediaMetadataElement.Builder onLyricsRequired(Iterable<? extends Method> elements) {
      this.onLyricsRequired.clear();
      return addAllOnLyricsRequired(elements);
    }

    /**
     * Adds elements to {@link MediaMetadataElement#onLyricsRequired() onLyricsRequired} list.
     * @param elements An iterable of onLyricsRequired elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaMetadataElement.Builder addAllOnLyricsRequired(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onLyricsRequired.add(requireNonNull(element, "onLyricsRequired element"));
      }
      optBits |= OPT_BIT_ON_LYRICS_REQUIRED;
      return this;
    }

    /**
     * Adds one element to {@link MediaMetadataElement#onMediaViewed() onMediaViewed} list.
     * @param element A onMediaViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaMetadataElement.Builder addOnMediaViewed(Method element) {
      this.onMediaViewed.add(requireNonNull(element, "onMediaViewed element"));
      optBits |= OPT_BIT_ON_MEDIA_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link MediaMetadataElement#onMediaViewed() onMediaViewed} list.
     * @param elements An array of onMediaViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaMetadataElement.Builder addOnMediaViewed(Method... elements) {
      for (Method element : elements) {
        this.onMediaViewed.add(requireNonNull(element, "onMediaViewed element"));
      }
      optBits |= OPT_BIT_ON_MEDIA_VIEWED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link MediaMetadataElement#onMediaViewed() onMediaViewed} list.
     * @param elements An iterable of onMediaViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onMediaViewed")
    public final ImmutableMediaMetadataElement.Builder onMediaViewed(Iterable<? extends Method> elements) {
      this.onMediaViewed.clear();
      return addAllOnMediaViewed(elements);
    }

    /**
     * Adds elements to {@link MediaMetadataElement#onMediaViewed() onMediaViewed} list.
     * @param elements An iterable of onMediaViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableMediaMetadataElement.Builder addAllOnMediaViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onMediaViewed.add(requireNonNull(element, "onMediaViewed element"));
      }
      optBits |= OPT_BIT_ON_MEDIA_VIEWED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMediaMetadataElement ImmutableMediaMetadataElement}.
     * @return An immutable instance of MediaMetadataElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMediaMetadataElement build() {
      // Only required attributes are checked here; a failing optional default surfaces from the
      // constructor instead.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMediaMetadataElement(this);
    }

    private boolean onBackgroundImageRequiredIsSet() {
      return (optBits & OPT_BIT_ON_BACKGROUND_IMAGE_REQUIRED) != 0;
    }

    private boolean onLyricsRequiredIsSet() {
      return (optBits & OPT_BIT_ON_LYRICS_REQUIRED) != 0;
    }

    private boolean onMediaViewedIsSet() {
      return (optBits & OPT_BIT_ON_MEDIA_VIEWED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_MEDIA_ID) != 0) attributes.add("mediaId");
      if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
      if ((initBits & INIT_BIT_ARTWORK) != 0) attributes.add("artwork");
      if ((initBits & INIT_BIT_LOGO) != 0) attributes.add("logo");
      return "Cannot build MediaMetadataElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json extends MediaMetadataElement {
    String mediaId;
    String title;
    String artwork;
    String logo;
    Integer durationSeconds;
    String subTitle;
    String subTitleContainerType;
    String artistName;
    String albumName;
    /**
     * Starts as an empty list, but the IsSet flag below is what decides whether the value gets
     * used.
     */
    List<Method> onBackgroundImageRequired = Collections.emptyList();
    boolean onBackgroundImageRequiredIsSet;
    List<Method> onLyricsRequired = Collections.emptyList();
    boolean onLyricsRequiredIsSet;
    List<Method> onMediaViewed = Collections.emptyList();
    boolean onMediaViewedIsSet;

    @JsonProperty("mediaId")
    public void setMediaId(String mediaId) {
      this.mediaId = mediaId;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
      this.title = title;
    }

    @JsonProperty("artwork")
    public void setArtwork(String artwork) {
      this.artwork = artwork;
    }

    @JsonProperty("logo")
    public void setLogo(String logo) {
      this.logo = logo;
    }

    @JsonProperty("durationSeconds")
    public void setDurationSeconds(Integer durationSeconds) {
      this.durationSeconds = durationSeconds;
    }

    @JsonProperty("subTitle")
    public void setSubTitle(String subTitle) {
      this.subTitle = subTitle;
    }

    @JsonProperty("subTitleContainerType")
    public void setSubTitleContainerType(String subTitleContainerType) {
      this.subTitleContainerType = subTitleContainerType;
    }

    @JsonProperty("artistName")
    public void setArtistName(String artistName) {
      this.artistName = artistName;
    }

    @JsonProperty("albumName")
    public void setAlbumName(String albumName) {
      this.albumName = albumName;
    }

    @JsonProperty("onBackgroundImageRequired")
    public void setOnBackgroundImageRequired(List<Method> onBackgroundImageRequired) {
      this.onBackgroundImageRequired = onBackgroundImageRequired;
      this.onBackgroundImageRequiredIsSet = onBackgroundImageRequired != null;
    }

    @JsonProperty("onLyricsRequired")
    public void setOnLyricsRequired(List<Method> onLyricsRequired) {
      this.onLyricsRequired = onLyricsRequired;
      this.onLyricsRequiredIsSet = onLyricsRequired != null;
    }

    @JsonProperty("onMediaViewed")
    public void setOnMediaViewed(List<Method> onMediaViewed) {
      this.onMediaViewed = onMediaViewed;
      this.onMediaViewedIsSet = onMediaViewed != null;
    }

    @Override
    public String mediaId() { throw new UnsupportedOperationException(); }

    @Override
    public String title() { throw new UnsupportedOperationException(); }

    @Override
    public String artwork() { throw new UnsupportedOperationException(); }

    @Override
    public String logo() { throw new UnsupportedOperationException(); }

    @Override
    public Integer durationSeconds() { throw new UnsupportedOperationException(); }

    @Override
    public String subTitle() { throw new UnsupportedOperationException(); }

    @Override
    public String subTitleContainerType() { throw new UnsupportedOperationException(); }

    @Override
    public String artistName() { throw new UnsupportedOperationException(); }

    @Override
    public String albumName() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onBackgroundImageRequired() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onLyricsRequired() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onMediaViewed() { throw new UnsupportedOperationException(); }
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static <T> T requireNonNull(T instance, String name) {
    return Objects.requireNonNull(instance, name);
  }

  // checkNulls rejects null elements with a NullPointerException, while skipNulls drops them;
  // skipNulls is tested first. An empty collection comes back as the shared immutable empty list,
  // with no allocation.
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  // Returns the shared immutable forms for sizes 0 and 1. Larger lists get a read-only view;
  // clone=false wraps the list passed in, so callers must not keep references to it.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
