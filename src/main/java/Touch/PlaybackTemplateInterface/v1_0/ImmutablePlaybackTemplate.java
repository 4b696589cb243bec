package Touch.PlaybackTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateLaunchMode;

import DrateNo.v1_0.PlayableContent;

import Touch.WidgetsInterface.v1_0.ButtonElement;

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
public final class ImmutablePlaybackTemplate extends PlaybackTemplate {
  // While non-null, accessors route through this shim so that a default value from the abstract
  // class can call another accessor during construction; the constructor sets it to null once
  // every field is assigned, and from then on the final fields are read directly.
  private transient volatile ImmutablePlaybackTemplate.InitShim initShim = new ImmutablePlaybackTemplate.InitShim();

  // Tracks each defaulted attribute through three stages so a default that depends on another
  // default gets the value it needs, and a default that ends up depending on itself fails with an
  // exception rather than recursing without end.
  private final class InitShim {
    private int actionButtonsBuildStage;
    private List<ButtonElement> actionButtons;

    List<ButtonElement> actionButtons() {
      // Reaching this in the INITIALIZING stage means the superclass default for actionButtons
      // has, directly or through another accessor, asked for actionButtons again.
      if (actionButtonsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (actionButtonsBuildStage == STAGE_UNINITIALIZED) {
        // The stage is marked before calling the superclass, so a re-entrant call hits the cycle
        // check above instead of recursing.
        actionButtonsBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied, checked for null elements and made unmodifiable, so a
        // list returned by the abstract type cannot change this instance later or sneak in a null
        // element.
        this.actionButtons = createUnmodifiableList(false, createSafeList(ImmutablePlaybackTemplate.super.actionButtons(), true, false));
        actionButtonsBuildStage = STAGE_INITIALIZED;
      }
      return this.actionButtons;
    }

    /**
     * Called by the constructor when the builder supplied a value; marking the stage INITIALIZED
     * means the superclass default is never consulted for this attribute.
     */
    void actionButtons(List<ButtonElement> actionButtons) {
      this.actionButtons = actionButtons;
      actionButtonsBuildStage = STAGE_INITIALIZED;
    }
    private int onAudioEndedBuildStage;
    private List<Method> onAudioEnded;

    List<Method> onAudioEnded() {
      // The same cycle guard as actionButtons, applied to onAudioEnded.
      if (onAudioEndedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onAudioEndedBuildStage == STAGE_UNINITIALIZED) {
        onAudioEndedBuildStage = STAGE_INITIALIZING;
        // The default list is copied and null-checked in the same way as actionButtons.
        this.onAudioEnded = createUnmodifiableList(false, createSafeList(ImmutablePlaybackTemplate.super.onAudioEnded(), true, false));
        onAudioEndedBuildStage = STAGE_INITIALIZED;
      }
      return this.onAudioEnded;
    }

    void onAudioEnded(List<Method> onAudioEnded) {
      this.onAudioEnded = onAudioEnded;
      onAudioEndedBuildStage = STAGE_INITIALIZED;
    }
    private int onSwipedUpBuildStage;
    private List<Method> onSwipedUp;

    List<Method> onSwipedUp() {
      // The same cycle guard, applied to onSwipedUp.
      if (onSwipedUpBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onSwipedUpBuildStage == STAGE_UNINITIALIZED) {
        onSwipedUpBuildStage = STAGE_INITIALIZING;
        this.onSwipedUp = createUnmodifiableList(false, createSafeList(ImmutablePlaybackTemplate.super.onSwipedUp(), true, false));
        onSwipedUpBuildStage = STAGE_INITIALIZED;
      }
      return this.onSwipedUp;
    }

    void onSwipedUp(List<Method> onSwipedUp) {
      this.onSwipedUp = onSwipedUp;
      onSwipedUpBuildStage = STAGE_INITIALIZED;
    }
    private int onCreatedBuildStage;
    private List<Method> onCreated;

    List<Method> onCreated() {
      // The same cycle guard, applied to onCreated.
      if (onCreatedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onCreatedBuildStage == STAGE_UNINITIALIZED) {
        onCreatedBuildStage = STAGE_INITIALIZING;
        this.onCreated = createUnmodifiableList(false, createSafeList(ImmutablePlaybackTemplate.super.onCreated(), true, false));
        onCreatedBuildStage = STAGE_INITIALIZED;
      }
      return this.onCreated;
    }

    void onCreated(List<Method> onCreated) {
      this.onCreated = onCreated;
      onCreatedBuildStage = STAGE_INITIALIZED;
    }
    private int onBoundBuildStage;
    private List<Method> onBound;

    List<Method> onBound() {
      // The same cycle guard, applied to onBound.
      if (onBoundBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onBoundBuildStage == STAGE_UNINITIALIZED) {
        onBoundBuildStage = STAGE_INITIALIZING;
        this.onBound = createUnmodifiableList(false, createSafeList(ImmutablePlaybackTemplate.super.onBound(), true, false));
        onBoundBuildStage = STAGE_INITIALIZED;
      }
      return this.onBound;
    }

    void onBound(List<Method> onBound) {
      this.onBound = onBound;
      onBoundBuildStage = STAGE_INITIALIZED;
    }
    private int onViewedBuildStage;
    private List<Method> onViewed;

    List<Method> onViewed() {
      // The same cycle guard, applied to onViewed.
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutablePlaybackTemplate.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }
    private int launchModeBuildStage;
    private TemplateLaunchMode launchMode;

    TemplateLaunchMode launchMode() {
      // The same cycle guard, applied to launchMode.
      if (launchModeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (launchModeBuildStage == STAGE_UNINITIALIZED) {
        launchModeBuildStage = STAGE_INITIALIZING;
        // The builder treats launchMode as optional, but the final value may not be null; if it
        // was not set and the superclass default returns null, construction fails here with a
        // NullPointerException naming launchMode.
        this.launchMode = requireNonNull(ImmutablePlaybackTemplate.super.launchMode(), "launchMode");
        launchModeBuildStage = STAGE_INITIALIZED;
      }
      return this.launchMode;
    }

    void launchMode(TemplateLaunchMode launchMode) {
      this.launchMode = launchMode;
      launchModeBuildStage = STAGE_INITIALIZED;
    }
    private int cacheSecondsBuildStage;
    private Long cacheSeconds;

    Long cacheSeconds() {
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (cacheSecondsBuildStage == STAGE_UNINITIALIZED) {
        cacheSecondsBuildStage = STAGE_INITIALIZING;
        // cacheSeconds follows the same rule: it is optional in the builder, yet the superclass
        // default must supply a non-null value when it was not set.
        this.cacheSeconds = requireNonNull(ImmutablePlaybackTemplate.super.cacheSeconds(), "cacheSeconds");
        cacheSecondsBuildStage = STAGE_INITIALIZED;
      }
      return this.cacheSeconds;
    }

    void cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
      cacheSecondsBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute that is INITIALIZING at the moment of failure. Because defaults can
     * call one another in a chain, more than one name can appear, for example [onBound, onViewed].
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (actionButtonsBuildStage == STAGE_INITIALIZING) attributes.add("actionButtons");
      if (onAudioEndedBuildStage == STAGE_INITIALIZING) attributes.add("onAudioEnded");
      if (onSwipedUpBuildStage == STAGE_INITIALIZING) attributes.add("onSwipedUp");
      if (onCreatedBuildStage == STAGE_INITIALIZING) attributes.add("onCreated");
      if (onBoundBuildStage == STAGE_INITIALIZING) attributes.add("onBound");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      if (launchModeBuildStage == STAGE_INITIALIZING) attributes.add("launchMode");
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) attributes.add("cacheSeconds");
      return "Cannot build PlaybackTemplate, attribute initializers form cycle" + attributes;
    }
  }

  // UNINITIALIZED is 0 so that the int stage fields, which default to 0, start out uninitialized
  // with no explicit setup.
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  private final String primaryText;
  private final String secondaryText;
  private final String tertiaryText;
  private final PlayableContent playableContent;
  private final String backgroundImage;
  private final List<ButtonElement> actionButtons;
  private final List<Method> onAudioEnded;
  private final List<Method> onSwipedUp;
  private final List<Method> onCreated;
  private final List<Method> onBound;
  private final List<Method> onViewed;
  private final TemplateLaunchMode launchMode;
  private final Long cacheSeconds;

  // The builder path. Values the builder supplied are pushed into the shim first, and only then
  // are all eight defaulted fields read, so any superclass default that reads another attribute
  // sees the supplied value rather than a second default.
  private ImmutablePlaybackTemplate(ImmutablePlaybackTemplate.Builder builder) {
    this.primaryText = builder.primaryText;
    this.secondaryText = builder.secondaryText;
    this.tertiaryText = builder.tertiaryText;
    this.playableContent = builder.playableContent;
    this.backgroundImage = builder.backgroundImage;
    // optBits records whether the list was ever touched, not whether it has elements. A builder
    // that was handed an empty iterable still overrides the superclass default with an empty list.
    if (builder.actionButtonsIsSet()) {
      // The builder's list is cloned, because the builder stays mutable after build() and could
      // otherwise change this instance.
      initShim.actionButtons(createUnmodifiableList(true, builder.actionButtons));
    }
    if (builder.onAudioEndedIsSet()) {
      initShim.onAudioEnded(createUnmodifiableList(true, builder.onAudioEnded));
    }
    if (builder.onSwipedUpIsSet()) {
      initShim.onSwipedUp(createUnmodifiableList(true, builder.onSwipedUp));
    }
    if (builder.onCreatedIsSet()) {
      initShim.onCreated(createUnmodifiableList(true, builder.onCreated));
    }
    if (builder.onBoundIsSet()) {
      initShim.onBound(createUnmodifiableList(true, builder.onBound));
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // A null launchMode in the builder means "not set", so the superclass default decides the
    // value instead.
    if (builder.launchMode != null) {
      initShim.launchMode(builder.launchMode);
    }
    if (builder.cacheSeconds != null) {
      initShim.cacheSeconds(builder.cacheSeconds);
    }
    // The order of these reads does not matter for correctness, because the shim resolves any
    // dependency on first access, whichever attribute is read first.
    this.actionButtons = initShim.actionButtons();
    this.onAudioEnded = initShim.onAudioEnded();
    this.onSwipedUp = initShim.onSwipedUp();
    this.onCreated = initShim.onCreated();
    this.onBound = initShim.onBound();
    this.onViewed = initShim.onViewed();
    this.launchMode = initShim.launchMode();
    this.cacheSeconds = initShim.cacheSeconds();
    // Clearing the shim switches every accessor over to the final fields. The shim field is
    // volatile, so another thread that sees null also sees the fields assigned above.
    this.initShim = null;
  }

  // The copy path used by the with* methods. The arguments are stored exactly as given, so callers
  // must pass lists that are already unmodifiable and values that are already validated. No
  // defaults are computed here.
  private ImmutablePlaybackTemplate(
      String primaryText,
      String secondaryText,
      String tertiaryText,
      PlayableContent playableContent,
      String backgroundImage,
      List<ButtonElement> actionButtons,
      List<Method> onAudioEnded,
      List<Method> onSwipedUp,
      List<Method> onCreated,
      List<Method> onBound,
      List<Method> onViewed,
      TemplateLaunchMode launchMode,
      Long cacheSeconds) {
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.playableContent = playableContent;
    this.backgroundImage = backgroundImage;
    this.actionButtons = actionButtons;
    this.onAudioEnded = onAudioEnded;
    this.onSwipedUp = onSwipedUp;
    this.onCreated = onCreated;
    this.onBound = onBound;
    this.onViewed = onViewed;
    this.launchMode = launchMode;
    this.cacheSeconds = cacheSeconds;
    this.initShim = null;
  }

  /**
   * @return The value of the {@code primaryText} attribute
   */
  @JsonProperty("primaryText")
  @Override
  public String primaryText() {
    return primaryText;
  }

  /**
   * @return The value of the {@code secondaryText} attribute
   */
  @JsonProperty("secondaryText")
  @Override
  public String secondaryText() {
    return secondaryText;
  }

  /**
   * @return The value of the {@code tertiaryText} attribute
   */
  @JsonProperty("tertiaryText")
  @Override
  public String tertiaryText() {
    return tertiaryText;
  }

  /**
   * @return The value of the {@code playableContent} attribute
   */
  @JsonProperty("playableContent")
  @Override
  public PlayableContent playableContent() {
    return playableContent;
  }

  /**
   * @return The value of the {@code backgroundImage} attribute
   */
  @JsonProperty("backgroundImage")
  @Override
  public String backgroundImage() {
    return backgroundImage;
  }

  /**
   * @return The value of the {@code actionButtons} attribute
   */
  @JsonProperty("actionButtons")
  @Override
  public List<ButtonElement> actionButtons() {
    // The shim is read into a local once, so the null check and the call use the same reference
    // even if construction clears the field in between.
    ImmutablePlaybackTemplate.InitShim shim = this.initShim;
    return shim != null
        ? shim.actionButtons()
        : this.actionButtons;
  }

  /**
   * @return The value of the {@code onAudioEnded} attribute
   */
  @JsonProperty("onAudioEnded")
  @Override
  public List<Method> onAudioEnded() {
    ImmutablePlaybackTemplate.InitShim shim = this.initShim;
    return shim != null
        ? shim.onAudioEnded()
        : this.onAudioEnded;
  }

  /**
   * @return The value of the {@code onSwipedUp} attribute
   */
  @JsonProperty("onSwipedUp")
  @Override
  public List<Method> onSwipedUp() {
    ImmutablePlaybackTemplate.InitShim shim = this.initShim;
    return shim != null
        ? shim.onSwipedUp()
        : this.onSwipedUp;
  }

  /**
   * @return The value of the {@code onCreated} attribute
   */
  @JsonProperty("onCreated")
  @Override
  public List<Method> onCreated() {
    ImmutablePlaybackTemplate.InitShim shim = this.initShim;
    return shim != null
        ? shim.onCreated()
        : this.onCreated;
  }

  /**
   * @return The value of the {@code onBound} attribute
   */
  @JsonProperty("onBound")
  @Override
  public List<Method> onBound() {
    ImmutablePlaybackTemplate.InitShim shim = this.initShim;
    return shim != null
        ? shim.onBound()
        : this.onBound;
  }

  /**
   * @return The value of the {@code onViewed} attribute
   */
  @JsonProperty("onViewed")
  @Override
  public List<Method> onViewed() {
    ImmutablePlaybackTemplate.InitShim shim = this.initShim;
    return shim != null
        ? shim.onViewed()
        : this.onViewed;
  }

  /**
   * @return The value of the {@code launchMode} attribute
   */
  @JsonProperty("launchMode")
  @Override
  public TemplateLaunchMode launchMode() {
    ImmutablePlaybackTemplate.InitShim shim = this.initShim;
    return shim != null
        ? shim.launchMode()
        : this.launchMode;
  }

  /**
   * @return The value of the {@code cacheSeconds} attribute
   */
  @JsonProperty("cacheSeconds")
  @Override
  public Long cacheSeconds() {
    ImmutablePlaybackTemplate.InitShim shim = this.initShim;
    return shim != null
        ? shim.cacheSeconds()
        : this.cacheSeconds;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlaybackTemplate#primaryText() primaryText} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for primaryText
   * @return A modified copy or the {@code this} object
   */
  public final ImmutablePlaybackTemplate withPrimaryText(String value) {
    // This check dereferences primaryText before validating value. It relies on primaryText being
    // non-null, which build() guarantees through the required-attribute check.
    if (this.primaryText.equals(value)) return this;
    // The null check runs only after the equality shortcut; a null argument fails here with a
    // NullPointerException.
    String newValue = requireNonNull(value, "primaryText");
    return new ImmutablePlaybackTemplate(
        newValue,
        this.secondaryText,
        this.tertiaryText,
        this.playableContent,
        this.backgroundImage,
        this.actionButtons,
        this.onAudioEnded,
        this.onSwipedUp,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlaybackTemplate#secondaryText() secondaryText} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for secondaryText (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutablePlaybackTemplate withSecondaryText(String value) {
    // A null-tolerant comparison, because secondaryText is nullable on both sides.
    if (equals(this.secondaryText, value)) return this;
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        value,
        this.tertiaryText,
        this.playableContent,
        this.backgroundImage,
        this.actionButtons,
        this.onAudioEnded,
        this.onSwipedUp,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlaybackTemplate#tertiaryText() tertiaryText} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tertiaryText (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutablePlaybackTemplate withTertiaryText(String value) {
    if (equals(this.tertiaryText, value)) return this;
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        this.secondaryText,
        value,
        this.playableContent,
        this.backgroundImage,
        this.actionButtons,
        this.onAudioEnded,
        this.onSwipedUp,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlaybackTemplate#playableContent() playableContent} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for playableContent
   * @return A modified copy or the {@code this} object
   */
  public final ImmutablePlaybackTemplate withPlayableContent(PlayableContent value) {
    // playableContent is compared by reference, not by equals. An equal but distinct object still
    // produces a new copy.
    if (this.playableContent == value) return this;
    PlayableContent newValue = requireNonNull(value, "playableContent");
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        newValue,
        this.backgroundImage,
        this.actionButtons,
        this.onAudioEnded,
        this.onSwipedUp,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlaybackTemplate#backgroundImage() backgroundImage} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for backgroundImage (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutablePlaybackTemplate withBackgroundImage(String value) {
    if (equals(this.backgroundImage, value)) return this;
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.playableContent,
        value,
        this.actionButtons,
        this.onAudioEnded,
        this.onSwipedUp,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackTemplate#actionButtons() actionButtons}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackTemplate withActionButtons(ButtonElement... elements) {
    // A varargs call always copies and always returns a new instance, even when the elements match
    // the current list. A null element throws a NullPointerException.
    List<ButtonElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.playableContent,
        this.backgroundImage,
        newValue,
        this.onAudioEnded,
        this.onSwipedUp,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackTemplate#actionButtons() actionButtons}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of actionButtons elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackTemplate withActionButtons(Iterable<? extends ButtonElement> elements) {
    // A reference check only: passing back the very list returned by actionButtons() returns this,
    // while an equal but distinct list builds a new copy.
    if (this.actionButtons == elements) return this;
    // The iterable is copied, so later changes to the caller's collection do not reach the new
    // instance.
    List<ButtonElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.playableContent,
        this.backgroundImage,
        newValue,
        this.onAudioEnded,
        this.onSwipedUp,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackTemplate#onAudioEnded() onAudioEnded}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackTemplate withOnAudioEnded(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.playableContent,
        this.backgroundImage,
        this.actionButtons,
        newValue,
        this.onSwipedUp,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackTemplate#onAudioEnded() onAudioEnded}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onAudioEnded elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackTemplate withOnAudioEnded(Iterable<? extends Method> elements) {
    if (this.onAudioEnded == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.playableContent,
        this.backgroundImage,
        this.actionButtons,
        newValue,
        this.onSwipedUp,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackTemplate#onSwipedUp() onSwipedUp}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackTemplate withOnSwipedUp(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.playableContent,
        this.backgroundImage,
        this.actionButtons,
        this.onAudioEnded,
        newValue,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackTemplate#onSwipedUp() onSwipedUp}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onSwipedUp elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackTemplate withOnSwipedUp(Iterable<? extends Method> elements) {
    if (this.onSwipedUp == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.playableContent,
        this.backgroundImage,
        this.actionButtons,
        this.onAudioEnded,
        newValue,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackTemplate#onCreated() onCreated}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackTemplate withOnCreated(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.playableContent,
        this.backgroundImage,
        this.actionButtons,
        this.onAudioEnded,
        this.onSwipedUp,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackTemplate#onCreated() onCreated}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onCreated elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackTemplate withOnCreated(Iterable<? extends Method> elements) {
    if (this.onCreated == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.playableContent,
        this.backgroundImage,
        this.actionButtons,
        this.onAudioEnded,
        this.onSwipedUp,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackTemplate#onBound() onBound}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackTemplate withOnBound(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.playableContent,
        this.backgroundImage,
        this.actionButtons,
        this.onAudioEnded,
        this.onSwipedUp,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackTemplate#onBound() onBound}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onBound elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackTemplate withOnBound(Iterable<? extends Method> elements) {
    if (this.onBound == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.playableContent,
        this.backgroundImage,
        this.actionButtons,
        this.onAudioEnded,
        this.onSwipedUp,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackTemplate#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackTemplate withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.playableContent,
        this.backgroundImage,
        this.actionButtons,
        this.onAudioEnded,
        this.onSwipedUp,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PlaybackTemplate#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackTemplate withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.playableContent,
        this.backgroundImage,
        this.actionButtons,
        this.onAudioEnded,
        this.onSwipedUp,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PlaybackTemplate#launchMode() launchMode} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for launchMode
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackTemplate withLaunchMode(TemplateLaunchMode value) {
    // launchMode is compared by reference; null is rejected on the next line unless the current
    // value matches it, and the current value is never null once built.
    if (this.launchMode == value) return this;
    TemplateLaunchMode newValue = requireNonNull(value, "launchMode");
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.playableContent,
        this.backgroundImage,
        this.actionButtons,
        this.onAudioEnded,
        this.onSwipedUp,
        this.onCreated,
        this.onBound,
        this.onViewed,
        newValue,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PlaybackTemplate#cacheSeconds() cacheSeconds} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for cacheSeconds
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaybackTemplate withCacheSeconds(Long value) {
    // The current cacheSeconds is always non-null, so equals is safe here. Passing null returns
    // false and then fails the requireNonNull that follows.
    if (this.cacheSeconds.equals(value)) return this;
    Long newValue = requireNonNull(value, "cacheSeconds");
    return new ImmutablePlaybackTemplate(
        this.primaryText,
        this.secondaryText,
        this.tertiaryText,
        this.playableContent,
        this.backgroundImage,
        this.actionButtons,
        this.onAudioEnded,
        this.onSwipedUp,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePlaybackTemplate} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePlaybackTemplate
        && equalTo((ImmutablePlaybackTemplate) another);
  }

  // The required and defaulted attributes are compared with equals directly, because construction
  // guarantees they are non-null; only the three nullable strings go through the null-safe helper.
  private boolean equalTo(ImmutablePlaybackTemplate another) {
    return primaryText.equals(another.primaryText)
        && equals(secondaryText, another.secondaryText)
        && equals(tertiaryText, another.tertiaryText)
        && playableContent.equals(another.playableContent)
        && equals(backgroundImage, another.backgroundImage)
        && actionButtons.equals(another.actionButtons)
        && onAudioEnded.equals(another.onAudioEnded)
        && onSwipedUp.equals(another.onSwipedUp)
        && onCreated.equals(another.onCreated)
        && onBound.equals(another.onBound)
        && onViewed.equals(another.onViewed)
        && launchMode.equals(another.launchMode)
        && cacheSeconds.equals(another.cacheSeconds);
  }

  // A static overload that is separate from equals(Object): it treats two nulls as equal and never
  // calls a method on a null reference.
  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Creates an immutable copy of a {@link PlaybackTemplate} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PlaybackTemplate instance
   */
  public static ImmutablePlaybackTemplate copyOf(PlaybackTemplate instance) {
    // An instance that is already immutable is returned as is, without any copy.
    if (instance instanceof ImmutablePlaybackTemplate) {
      return (ImmutablePlaybackTemplate) instance;
    }
    // Any other implementation is read through its accessors, so its defaults and validation apply
    // just as they would for a builder.
    return ImmutablePlaybackTemplate.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePlaybackTemplate ImmutablePlaybackTemplate}.
   * <pre>
   * ImmutablePlaybackTemplate.builder()
   *    .primaryText(String) // required {@link PlaybackTemplate#primaryText() primaryText}
   *    .secondaryText(String | null) // nullable {@link PlaybackTemplate#secondaryText() secondaryText}
   *    .tertiaryText(String | null) // nullable {@link PlaybackTemplate#tertiaryText() tertiaryText}
   *    .playableContent(DrateNo.v1_0.PlayableContent) // required {@link PlaybackTemplate#playableContent() playableContent}
   *    .backgroundImage(String | null) // nullable {@link PlaybackTemplate#backgroundImage() backgroundImage}
   *    .addActionButtons|addAllActionButtons(Touch.WidgetsInterface.v1_0.ButtonElement) // {@link PlaybackTemplate#actionButtons() actionButtons} elements
   *    .addOnAudioEnded|addAllOnAudioEnded(CoreInterface.v1_0.Method) // {@link PlaybackTemplate#onAudioEnded() onAudioEnded} elements
   *    .addOnSwipedUp|addAllOnSwipedUp(CoreInterface.v1_0.Method) // {@link PlaybackTemplate#onSwipedUp() onSwipedUp} elements
   *    .addOnCreated|addAllOnCreated(CoreInterface.v1_0.Method) // {@link Template#onCreated() onCreated} elements
   *    .addOnBound|addAllOnBound(CoreInterface.v1_0.Method) // {@link Template#onBound() onBound} elements
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link Template#onViewed() onViewed} elements
   *    .launchMode(CoreInterface.v1_0.TemplateLaunchMode) // optional {@link Template#launchMode() launchMode}
   *    .cacheSeconds(Long) // optional {@link Template#cacheSeconds() cacheSeconds}
   *    .build();
   * </pre>
   * @return A new ImmutablePlaybackTemplate builder
   */
  public static ImmutablePlaybackTemplate.Builder builder() {
    return new ImmutablePlaybackTemplate.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePlaybackTemplate ImmutablePlaybackTemplate}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * A set bit in initBits marks a required attribute that is still missing. The starting value
     * 0x3 means both primaryText (0x1) and playableContent (0x2) are unset, and build() succeeds
     * only once both bits have been cleared.
     */
    private static final long INIT_BIT_PRIMARY_TEXT = 0x1L;
    private static final long INIT_BIT_PLAYABLE_CONTENT = 0x2L;
    /**
     * optBits marks which lists were touched in any way. These bits are a separate bit space from
     * initBits, which is why their values overlap.
     */
    private static final long OPT_BIT_ACTION_BUTTONS = 0x1L;
    private static final long OPT_BIT_ON_AUDIO_ENDED = 0x2L;
    private static final long OPT_BIT_ON_SWIPED_UP = 0x4L;
    private static final long OPT_BIT_ON_CREATED = 0x8L;
    private static final long OPT_BIT_ON_BOUND = 0x10L;
    private static final long OPT_BIT_ON_VIEWED = 0x20L;
    private long initBits = 0x3L;
    private long optBits;

    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    private PlayableContent playableContent;
    private String backgroundImage;
    private List<ButtonElement> actionButtons = new ArrayList<ButtonElement>();
    private List<Method> onAudioEnded = new ArrayList<Method>();
    private List<Method> onSwipedUp = new ArrayList<Method>();
    private List<Method> onCreated = new ArrayList<Method>();
    private List<Method> onBound = new ArrayList<Method>();
    private List<Method> onViewed = new ArrayList<Method>();
    private TemplateLaunchMode launchMode;
    private Long cacheSeconds;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Template} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Template instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code PlaybackTemplate} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PlaybackTemplate instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * A single Object overload serves both public from methods, so a PlaybackTemplate, which is
     * also a Template, is handled by both branches in one pass and no attribute is read twice.
     */
    private void from(Object object) {
      if (object instanceof Template) {
        Template instance = (Template) object;
        // The list attributes are appended, not replaced. Calling from twice with the same source
        // doubles every list.
        addAllOnBound(instance.onBound());
        // launchMode and cacheSeconds reject null, so a source whose accessors return null makes
        // from throw a NullPointerException.
        launchMode(instance.launchMode());
        addAllOnViewed(instance.onViewed());
        addAllOnCreated(instance.onCreated());
        cacheSeconds(instance.cacheSeconds());
      }
      if (object instanceof PlaybackTemplate) {
        PlaybackTemplate instance = (PlaybackTemplate) object;
        primaryText(instance.primaryText());
        String backgroundImageValue = instance.backgroundImage();
        // Null nullable values are skipped, so an absent value in the source leaves any value
        // already set in this builder unchanged.
        if (backgroundImageValue != null) {
          backgroundImage(backgroundImageValue);
        }
        addAllOnAudioEnded(instance.onAudioEnded());
        addAllOnSwipedUp(instance.onSwipedUp());
        addAllActionButtons(instance.actionButtons());
        playableContent(instance.playableContent());
        String tertiaryTextValue = instance.tertiaryText();
        if (tertiaryTextValue != null) {
          tertiaryText(tertiaryTextValue);
        }
        String secondaryTextValue = instance.secondaryText();
        if (secondaryTextValue != null) {
          secondaryText(secondaryTextValue);
        }
      }
    }

    /**
     * Initializes the value for the {@link PlaybackTemplate#primaryText() primaryText} attribute.
     * @param primaryText The value for primaryText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryText")
    public final Builder primaryText(String primaryText) {
      this.primaryText = requireNonNull(primaryText, "primaryText");
      // Clearing the bit records that primaryText was provided. Setting it a second time is
      // harmless.
      initBits &= ~INIT_BIT_PRIMARY_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link PlaybackTemplate#secondaryText() secondaryText} attribute.
     * @param secondaryText The value for secondaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("secondaryText")
    public final Builder secondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link PlaybackTemplate#tertiaryText() tertiaryText} attribute.
     * @param tertiaryText The value for tertiaryText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tertiaryText")
    public final Builder tertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
      return this;
    }

    /**
     * Initializes the value for the {@link PlaybackTemplate#playableContent() playableContent} attribute.
     * @param playableContent The value for playableContent 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playableContent")
    public final Builder playableContent(PlayableContent playableContent) {
      this.playableContent = requireNonNull(playableContent, "playableContent");
      initBits &= ~INIT_BIT_PLAYABLE_CONTENT;
      return this;
    }

    /**
     * Initializes the value for the {@link PlaybackTemplate#backgroundImage() backgroundImage} attribute.
     * @param backgroundImage The value for backgroundImage (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("backgroundImage")
    public final Builder backgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
      return this;
    }

    /**
     * Adds one element to {@link PlaybackTemplate#actionButtons() actionButtons} list.
     * @param element A actionButtons element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addActionButtons(ButtonElement element) {
      // Null elements are rejected as they are added, so the builder's list never holds a null.
      this.actionButtons.add(requireNonNull(element, "actionButtons element"));
      optBits |= OPT_BIT_ACTION_BUTTONS;
      return this;
    }

    /**
     * Adds elements to {@link PlaybackTemplate#actionButtons() actionButtons} list.
     * @param elements An array of actionButtons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addActionButtons(ButtonElement... elements) {
      // If a later element is null, the elements before it stay in the list and optBits is not
      // updated. The builder is then left partly modified.
      for (ButtonElement element : elements) {
        this.actionButtons.add(requireNonNull(element, "actionButtons element"));
      }
      optBits |= OPT_BIT_ACTION_BUTTONS;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PlaybackTemplate#actionButtons() actionButtons} list.
     * @param elements An iterable of actionButtons elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("actionButtons")
    public final Builder actionButtons(Iterable<? extends ButtonElement> elements) {
      // Clearing first gives replace semantics. This is the method Jackson calls through
      // @JsonProperty.
      this.actionButtons.clear();
      return addAllActionButtons(elements);
    }

    /**
     * Adds elements to {@link PlaybackTemplate#actionButtons() actionButtons} list.
     * @param elements An iterable of actionButtons elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllActionButtons(Iterable<? extends ButtonElement> elements) {
      // Even an empty iterable sets the bit, which marks the list as explicitly provided and so
      // suppresses the superclass default.
      for (ButtonElement element : elements) {
        this.actionButtons.add(requireNonNull(element, "actionButtons element"));
      }
      optBits |= OPT_BIT_ACTION_BUTTONS;
      return this;
    }

    /**
     * Adds one element to {@link PlaybackTemplate#onAudioEnded() onAudioEnded} list.
     * @param element A onAudioEnded element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnAudioEnded(Method element) {
      this.onAudioEnded.add(requireNonNull(element, "onAudioEnded element"));
      optBits |= OPT_BIT_ON_AUDIO_ENDED;
      return this;
    }

    /**
     * Adds elements to {@link PlaybackTemplate#onAudioEnded() onAudioEnded} list.
     * @param elements An array of onAudioEnded elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnAudioEnded(Method... elements) {
      for (Method element : elements) {
        this.onAudioEnded.add(requireNonNull(element, "onAudioEnded element"));
      }
      optBits |= OPT_BIT_ON_AUDIO_ENDED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PlaybackTemplate#onAudioEnded() onAudioEnded} list.
     * @param elements An iterable of onAudioEnded elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onAudioEnded")
    public final Builder onAudioEnded(Iterable<? extends Method> elements) {
      this.onAudioEnded.clear();
      return addAllOnAudioEnded(elements);
    }

    /**
     * Adds elements to {@link PlaybackTemplate#onAudioEnded() onAudioEnded} list.
     * @param elements An iterable of onAudioEnded elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnAudioEnded(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onAudioEnded.add(requireNonNull(element, "onAudioEnded element"));
      }
      optBits |= OPT_BIT_ON_AUDIO_ENDED;
      return this;
    }

    /**
     * Adds one element to {@link PlaybackTemplate#onSwipedUp() onSwipedUp} list.
     * @param element A onSwipedUp element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnSwipedUp(Method element) {
      this.onSwipedUp.add(requireNonNull(element, "onSwipedUp element"));
      optBits |= OPT_BIT_ON_SWIPED_UP;
      return this;
    }

    /**
     * Adds elements to {@link PlaybackTemplate#onSwipedUp() onSwipedUp} list.
     * @param elements An array of onSwipedUp elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnSwipedUp(Method... elements) {
      for (Method element : elements) {
        this.onSwipedUp.add(requireNonNull(element, "onSwipedUp element"));
      }
      optBits |= OPT_BIT_ON_SWIPED_UP;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PlaybackTemplate#onSwipedUp() onSwipedUp} list.
     * @param elements An iterable of onSwipedUp elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onSwipedUp")
    public final Builder onSwipedUp(Iterable<? extends Method> elements) {
      this.onSwipedUp.clear();
      return addAllOnSwipedUp(elements);
    }

    /**
     * Adds elements to {@link PlaybackTemplate#onSwipedUp() onSwipedUp} list.
     * @param elements An iterable of onSwipedUp elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnSwipedUp(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onSwipedUp.add(requireNonNull(element, "onSwipedUp element"));
      }
      optBits |= OPT_BIT_ON_SWIPED_UP;
      return this;
    }

    /**
     * Adds one element to {@link PlaybackTemplate#onCreated() onCreated} list.
     * @param element A onCreated element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCreated(Method element) {
      this.onCreated.add(requireNonNull(element, "onCreated element"));
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }

    /**
     * Adds elements to {@link PlaybackTemplate#onCreated() onCreated} list.
     * @param elements An array of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCreated(Method... elements) {
      for (Method element : elements) {
        this.onCreated.add(requireNonNull(element, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PlaybackTemplate#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onCreated")
    public final Builder onCreated(Iterable<? extends Method> elements) {
      this.onCreated.clear();
      return addAllOnCreated(elements);
    }

    /**
     * Adds elements to {@link PlaybackTemplate#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnCreated(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onCreated.add(requireNonNull(element, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }

    /**
     * Adds one element to {@link PlaybackTemplate#onBound() onBound} list.
     * @param element A onBound element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnBound(Method element) {
      this.onBound.add(requireNonNull(element, "onBound element"));
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }

    /**
     * Adds elements to {@link PlaybackTemplate#onBound() onBound} list.
     * @param elements An array of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnBound(Method... elements) {
      for (Method element : elements) {
        this.onBound.add(requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PlaybackTemplate#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onBound")
    public final Builder onBound(Iterable<? extends Method> elements) {
      this.onBound.clear();
      return addAllOnBound(elements);
    }

    /**
     * Adds elements to {@link PlaybackTemplate#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnBound(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onBound.add(requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }

    /**
     * Adds one element to {@link PlaybackTemplate#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link PlaybackTemplate#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PlaybackTemplate#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link PlaybackTemplate#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Initializes the optional value {@link PlaybackTemplate#launchMode() launchMode} to launchMode.
     * @param launchMode The value for launchMode
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("launchMode")
    public final Builder launchMode(TemplateLaunchMode launchMode) {
      // Passing null throws a NullPointerException, so there is no way to reset launchMode to "not
      // set" once it has been given.
      this.launchMode = requireNonNull(launchMode, "launchMode");
      return this;
    }

    /**
     * Initializes the optional value {@link PlaybackTemplate#cacheSeconds() cacheSeconds} to cacheSeconds.
     * @param cacheSeconds The value for cacheSeconds
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("cacheSeconds")
    public final Builder cacheSeconds(Long cacheSeconds) {
      // As with launchMode, null throws a NullPointerException, so the value cannot be reset to
      // "not set".
      this.cacheSeconds = requireNonNull(cacheSeconds, "cacheSeconds");
      return this;
    }

    /**
     * Builds a new {@link ImmutablePlaybackTemplate ImmutablePlaybackTemplate}.
     * @return An immutable instance of PlaybackTemplate
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutablePlaybackTemplate build() {
      // Any bit still set means a required attribute is missing; the message names each one.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePlaybackTemplate(this);
    }

    private boolean actionButtonsIsSet() {
      return (optBits & OPT_BIT_ACTION_BUTTONS) != 0;
    }

    private boolean onAudioEndedIsSet() {
      return (optBits & OPT_BIT_ON_AUDIO_ENDED) != 0;
    }

    private boolean onSwipedUpIsSet() {
      return (optBits & OPT_BIT_ON_SWIPED_UP) != 0;
    }

    private boolean onCreatedIsSet() {
      return (optBits & OPT_BIT_ON_CREATED) != 0;
    }

    private boolean onBoundIsSet() {
      return (optBits & OPT_BIT_ON_BOUND) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
      if ((initBits & INIT_BIT_PLAYABLE_CONTENT) != 0) attributes.add("playableContent");
      return "Cannot build PlaybackTemplate, some of required attributes are not set " + attributes;
    }
  }

  // When checkNulls is true, the first null element throws a NullPointerException; skipNulls drops
  // null elements instead. An empty Collection returns the shared empty list without allocating.
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  // Sizes 0 and 1 map to compact immutable JDK lists. With clone false, the given list is wrapped
  // without copying, so the caller must own it and must not keep any other reference to it.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // The list is trimmed to drop unused capacity, because it is retained for the life of the
        // immutable value.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static <T> T requireNonNull(T obj, String message) {
    return Objects.requireNonNull(obj, message);
  }

  /**
   * Computes a hash code from all attribute values.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // A djb2-style hash: each step computes h*33 plus the next attribute's hash, with int overflow
    // wrapping silently. Starting from h = 5381 with a string whose hash is 1, the first step
    // gives 5381 + 172192 + 1 = 177574.
    int h = 5381;
    h += (h << 5) + primaryText.hashCode();
    h += (h << 5) + hashCode(secondaryText);
    h += (h << 5) + hashCode(tertiaryText);
    h += (h << 5) + playableContent.hashCode();
    h += (h << 5) + hashCode(backgroundImage);
    h += (h << 5) + actionButtons.hashCode();
    h += (h << 5) + onAudioEnded.hashCode();
    h += (h << 5) + onSwipedUp.hashCode();
    h += (h << 5) + onCreated.hashCode();
    h += (h << 5) + onBound.hashCode();
    h += (h << 5) + onViewed.hashCode();
    h += (h << 5) + launchMode.hashCode();
    h += (h << 5) + cacheSeconds.hashCode();
    return h;
  }


  /**
   * Prints the immutable value {@code PlaybackTemplate}.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PlaybackTemplate{"
        + "primaryText=" + primaryText
        + ", secondaryText=" + secondaryText
        + ", tertiaryText=" + tertiaryText
        + ", playableContent=" + playableContent
        + ", backgroundImage=" + backgroundImage
        + ", actionButtons=" + actionButtons
        + ", onAudioEnded=" + onAudioEnded
        + ", onSwipedUp=" + onSwipedUp
        + ", onCreated=" + onCreated
        + ", onBound=" + onBound
        + ", onViewed=" + onViewed
        + ", launchMode=" + launchMode
        + ", cacheSeconds=" + cacheSeconds
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonDeserialize
  static final class Json extends PlaybackTemplate {
    String primaryText;
    String secondaryText;
    String tertiaryText;
    PlayableContent playableContent;
    String backgroundImage;
    List<ButtonElement> actionButtons = Collections.emptyList();
    /**
     * A separate flag is kept because the empty default list cannot tell "absent from the JSON"
     * apart from "present but empty".
     */
    boolean actionButtonsIsSet;
    List<Method> onAudioEnded = Collections.emptyList();
    boolean onAudioEndedIsSet;
    List<Method> onSwipedUp = Collections.emptyList();
    boolean onSwipedUpIsSet;
    List<Method> onCreated = Collections.emptyList();
    boolean onCreatedIsSet;
    List<Method> onBound = Collections.emptyList();
    boolean onBoundIsSet;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;
    TemplateLaunchMode launchMode;
    Long cacheSeconds;
    @JsonProperty("primaryText")
    public void setPrimaryText(String primaryText) {
      this.primaryText = primaryText;
    }
    @JsonProperty("secondaryText")
    public void setSecondaryText(String secondaryText) {
      this.secondaryText = secondaryText;
    }
    @JsonProperty("tertiaryText")
    public void setTertiaryText(String tertiaryText) {
      this.tertiaryText = tertiaryText;
    }
    @JsonProperty("playableContent")
    public void setPlayableContent(PlayableContent playableContent) {
      this.playableContent = playableContent;
    }
    @JsonProperty("backgroundImage")
    public void setBackgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
    }
    @JsonProperty("actionButtons")
    public void setActionButtons(List<ButtonElement> actionButtons) {
      this.actionButtons = actionButtons;
      // A JSON null leaves the flag unset, so fromJson keeps the default.
      this.actionButtonsIsSet = actionButtons != null;
    }
    @JsonProperty("onAudioEnded")
    public void setOnAudioEnded(List<Method> onAudioEnded) {
      this.onAudioEnded = onAudioEnded;
      this.onAudioEndedIsSet = onAudioEnded != null;
    }
    @JsonProperty("onSwipedUp")
    public void setOnSwipedUp(List<Method> onSwipedUp) {
      this.onSwipedUp = onSwipedUp;
      this.onSwipedUpIsSet = onSwipedUp != null;
    }
    @JsonProperty("onCreated")
    public void setOnCreated(List<Method> onCreated) {
      this.onCreated = onCreated;
      this.onCreatedIsSet = onCreated != null;
    }
    @JsonProperty("onBound")
    public void setOnBound(List<Method> onBound) {
      this.onBound = onBound;
      this.onBoundIsSet = onBound != null;
    }
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
    @JsonProperty("launchMode")
    public void setLaunchMode(TemplateLaunchMode launchMode) {
      this.launchMode = launchMode;
    }
    @JsonProperty("cacheSeconds")
    public void setCacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
    }
    /**
     * The accessors exist only to satisfy the abstract type. Nothing should read data through
     * them, so each one throws.
     */
    @Override
    public String primaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String secondaryText() { throw new UnsupportedOperationException(); }
    @Override
    public String tertiaryText() { throw new UnsupportedOperationException(); }
    @Override
    public PlayableContent playableContent() { throw new UnsupportedOperationException(); }
    @Override
    public String backgroundImage() { throw new UnsupportedOperationException(); }
    @Override
    public List<ButtonElement> actionButtons() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onAudioEnded() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onSwipedUp() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onCreated() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onBound() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @Override
    public TemplateLaunchMode launchMode() { throw new UnsupportedOperationException(); }
    @Override
    public Long cacheSeconds() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePlaybackTemplate fromJson(Json json) {
    ImmutablePlaybackTemplate.Builder builder = ImmutablePlaybackTemplate.builder();
    // Absent JSON fields are simply not forwarded. Missing required fields then surface as the
    // IllegalStateException from build(), and missing optional fields fall back to the superclass
    // defaults.
    if (json.primaryText != null) {
      builder.primaryText(json.primaryText);
    }
    if (json.secondaryText != null) {
      builder.secondaryText(json.secondaryText);
    }
    if (json.tertiaryText != null) {
      builder.tertiaryText(json.tertiaryText);
    }
    if (json.playableContent != null) {
      builder.playableContent(json.playableContent);
    }
    if (json.backgroundImage != null) {
      builder.backgroundImage(json.backgroundImage);
    }
    // The list is forwarded only when the JSON had the key, so a missing key keeps the superclass
    // default while an empty array overrides it with an empty list.
    if (json.actionButtonsIsSet) {
      builder.actionButtons(json.actionButtons);
    }
    if (json.onAudioEndedIsSet) {
      builder.onAudioEnded(json.onAudioEnded);
    }
    if (json.onSwipedUpIsSet) {
      builder.onSwipedUp(json.onSwipedUp);
    }
    if (json.onCreatedIsSet) {
      builder.onCreated(json.onCreated);
    }
    if (json.onBoundIsSet) {
      builder.onBound(json.onBound);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    if (json.launchMode != null) {
      builder.launchMode(json.launchMode);
    }
    if (json.cacheSeconds != null) {
      builder.cacheSeconds(json.cacheSeconds);
    }
    return builder.build();
  }
}
