package Touch.GalleryTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateLaunchMode;

import Touch.WidgetsInterface.v1_0.MessageElement;
import Touch.WidgetsInterface.v1_0.NavigationBarElement;
import Touch.WidgetsInterface.v1_0.TextButtonElement;
import Touch.WidgetsInterface.v1_0.WidgetElement;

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

/**
 * Immutable implementation of {@link GalleryTemplate}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableGalleryTemplate.builder()}.
 */
public final class ImmutableGalleryTemplate
    extends GalleryTemplate {
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Holds the lazy defaults while the constructor runs. The builder constructor sets it to null as
   * its last step, so every accessor that sees null reads the final field. It is volatile so a
   * reader on another thread sees the null once it is written, and transient so it is not
   * serialized with the value.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Resolves defaulted attributes one at a time. Each attribute has a stage that goes
   * UNINITIALIZED, then INITIALIZING while the supertype default runs, then INITIALIZED. If a
   * default in GalleryTemplate reads another defaulted attribute through this class's accessors,
   * the call comes back here. It then either returns the already resolved value or finds a stage
   * still INITIALIZING and throws instead of recursing forever.
   */
  private final class InitShim {
    private int widgetElementsBuildStage = STAGE_UNINITIALIZED;
    private List<WidgetElement> widgetElements;

    List<WidgetElement> widgetElements() {
      // Reaching this line with the stage at INITIALIZING means the supertype default for
      // widgetElements has, directly or through another default, asked for widgetElements again.
      // Throwing here turns endless recursion into an IllegalStateException that names every
      // attribute caught in the cycle.
      if (widgetElementsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetElementsBuildStage == STAGE_UNINITIALIZED) {
        widgetElementsBuildStage = STAGE_INITIALIZING;
        // The default from GalleryTemplate is copied and checked for null elements, then wrapped
        // unmodifiable. A null element in the default list throws NullPointerException here,
        // inside build(). The stage is left at INITIALIZING in that case, but the instance under
        // construction is never published.
        this.widgetElements = createUnmodifiableList(false, createSafeList(ImmutableGalleryTemplate.super.widgetElements(), true, false));
        widgetElementsBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetElements;
    }

    /**
     * Called only from the builder constructor when the builder recorded an explicit value.
     * Marking the stage INITIALIZED here means the supertype default is never consulted for this
     * attribute.
     */
    void widgetElements(List<WidgetElement> widgetElements) {
      this.widgetElements = widgetElements;
      widgetElementsBuildStage = STAGE_INITIALIZED;
    }

    private int canSwipeToRefreshBuildStage = STAGE_UNINITIALIZED;
    private boolean canSwipeToRefresh;

    boolean canSwipeToRefresh() {
      // Same cycle check as widgetElements. A boolean has no null state, so the stage field alone
      // tells whether the default has been taken.
      if (canSwipeToRefreshBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (canSwipeToRefreshBuildStage == STAGE_UNINITIALIZED) {
        canSwipeToRefreshBuildStage = STAGE_INITIALIZING;
        this.canSwipeToRefresh = ImmutableGalleryTemplate.super.canSwipeToRefresh();
        canSwipeToRefreshBuildStage = STAGE_INITIALIZED;
      }
      return this.canSwipeToRefresh;
    }

    void canSwipeToRefresh(boolean canSwipeToRefresh) {
      this.canSwipeToRefresh = canSwipeToRefresh;
      canSwipeToRefreshBuildStage = STAGE_INITIALIZED;
    }

    private int onCreatedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onCreated;

    List<Method> onCreated() {
      if (onCreatedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onCreatedBuildStage == STAGE_UNINITIALIZED) {
        onCreatedBuildStage = STAGE_INITIALIZING;
        this.onCreated = createUnmodifiableList(false, createSafeList(ImmutableGalleryTemplate.super.onCreated(), true, false));
        onCreatedBuildStage = STAGE_INITIALIZED;
      }
      return this.onCreated;
    }

    void onCreated(List<Method> onCreated) {
      this.onCreated = onCreated;
      onCreatedBuildStage = STAGE_INITIALIZED;
    }

    private int onBoundBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onBound;

    List<Method> onBound() {
      if (onBoundBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onBoundBuildStage == STAGE_UNINITIALIZED) {
        onBoundBuildStage = STAGE_INITIALIZING;
        this.onBound = createUnmodifiableList(false, createSafeList(ImmutableGalleryTemplate.super.onBound(), true, false));
        onBoundBuildStage = STAGE_INITIALIZED;
      }
      return this.onBound;
    }

    void onBound(List<Method> onBound) {
      this.onBound = onBound;
      onBoundBuildStage = STAGE_INITIALIZED;
    }

    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableGalleryTemplate.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    private int launchModeBuildStage = STAGE_UNINITIALIZED;
    private TemplateLaunchMode launchMode;

    TemplateLaunchMode launchMode() {
      if (launchModeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (launchModeBuildStage == STAGE_UNINITIALIZED) {
        launchModeBuildStage = STAGE_INITIALIZING;
        // A null default from GalleryTemplate is rejected here. A built instance therefore never
        // holds a null launchMode, and equals and hashCode rely on that.
        this.launchMode = requireNonNull(ImmutableGalleryTemplate.super.launchMode(), "launchMode");
        launchModeBuildStage = STAGE_INITIALIZED;
      }
      return this.launchMode;
    }

    void launchMode(TemplateLaunchMode launchMode) {
      this.launchMode = launchMode;
      launchModeBuildStage = STAGE_INITIALIZED;
    }

    private int cacheSecondsBuildStage = STAGE_UNINITIALIZED;
    private Long cacheSeconds;

    Long cacheSeconds() {
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (cacheSecondsBuildStage == STAGE_UNINITIALIZED) {
        cacheSecondsBuildStage = STAGE_INITIALIZING;
        // The supertype default must not be null. This is what lets equalTo and hashCode call
        // cacheSeconds.equals and cacheSeconds.hashCode without null guards.
        this.cacheSeconds = requireNonNull(ImmutableGalleryTemplate.super.cacheSeconds(), "cacheSeconds");
        cacheSecondsBuildStage = STAGE_INITIALIZED;
      }
      return this.cacheSeconds;
    }

    void cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
      cacheSecondsBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute whose stage is INITIALIZING at the moment of the throw, which is the
     * chain of defaults that led back into itself. The list can name more than one attribute; for
     * example "[widgetElements, onCreated]" if one default reads the other.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (widgetElementsBuildStage == STAGE_INITIALIZING) attributes.add("widgetElements");
      if (canSwipeToRefreshBuildStage == STAGE_INITIALIZING) attributes.add("canSwipeToRefresh");
      if (onCreatedBuildStage == STAGE_INITIALIZING) attributes.add("onCreated");
      if (onBoundBuildStage == STAGE_INITIALIZING) attributes.add("onBound");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      if (launchModeBuildStage == STAGE_INITIALIZING) attributes.add("launchMode");
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) attributes.add("cacheSeconds");
      return "Cannot build GalleryTemplate, attribute initializers form cycle" + attributes;
    }
  }

  private final String mainText;
  private final String backgroundColor;
  private final String backgroundImage;
  private final NavigationBarElement navigationBarElement;
  private final List<WidgetElement> widgetElements;
  private final boolean canSwipeToRefresh;
  private final TextButtonElement button;
  private final MessageElement messageElement;
  private final List<Method> onCreated;
  private final List<Method> onBound;
  private final List<Method> onViewed;
  private final TemplateLaunchMode launchMode;
  private final Long cacheSeconds;

  /**
   * Order matters in this constructor. First, explicitly set values are pushed into initShim. Only
   * then are all seven defaulted attributes read through initShim, so a supertype default that
   * reads another attribute sees the builder's value rather than its own default. Finally initShim
   * is cleared.
   */
  private ImmutableGalleryTemplate(Builder builder) {
    this.mainText = builder.mainText;
    this.backgroundColor = builder.backgroundColor;
    this.backgroundImage = builder.backgroundImage;
    this.navigationBarElement = builder.navigationBarElement;
    this.button = builder.button;
    this.messageElement = builder.messageElement;
    // Only lists the builder marked as set are used. An untouched builder list (empty but unset)
    // falls through to the GalleryTemplate default instead. An explicitly set empty list stays
    // empty.
    if (builder.widgetElementsIsSet()) {
      // clone is true because the builder keeps its own ArrayList and may be reused after build().
      // The instance must not share that mutable list.
      initShim.widgetElements(createUnmodifiableList(true, builder.widgetElements));
    }
    if (builder.canSwipeToRefreshIsSet()) {
      initShim.canSwipeToRefresh(builder.canSwipeToRefresh);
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
    // launchMode and cacheSeconds use null in the builder, rather than a set bit, to mean "not
    // given". The builder setters reject null, so non-null always means explicitly set.
    if (builder.launchMode != null) {
      initShim.launchMode(builder.launchMode);
    }
    if (builder.cacheSeconds != null) {
      initShim.cacheSeconds(builder.cacheSeconds);
    }
    // Every defaulted field is read through initShim, including those set above. This guarantees
    // each final field is assigned exactly once, with the explicit value when present and the
    // resolved default otherwise.
    this.widgetElements = initShim.widgetElements();
    this.canSwipeToRefresh = initShim.canSwipeToRefresh();
    this.onCreated = initShim.onCreated();
    this.onBound = initShim.onBound();
    this.onViewed = initShim.onViewed();
    this.launchMode = initShim.launchMode();
    this.cacheSeconds = initShim.cacheSeconds();
    // From here on the accessors return the final fields directly. Any call into them before this
    // line, such as from a supertype default, goes through initShim instead.
    this.initShim = null;
  }

  /**
   * Used only by the with* methods, which pass values already validated and already unmodifiable.
   * No copying or default resolution happens here, and initShim is cleared at once.
   */
  private ImmutableGalleryTemplate(
      String mainText,
      String backgroundColor,
      String backgroundImage,
      NavigationBarElement navigationBarElement,
      List<WidgetElement> widgetElements,
      boolean canSwipeToRefresh,
      TextButtonElement button,
      MessageElement messageElement,
      List<Method> onCreated,
      List<Method> onBound,
      List<Method> onViewed,
      TemplateLaunchMode launchMode,
      Long cacheSeconds) {
    this.mainText = mainText;
    this.backgroundColor = backgroundColor;
    this.backgroundImage = backgroundImage;
    this.navigationBarElement = navigationBarElement;
    this.widgetElements = widgetElements;
    this.canSwipeToRefresh = canSwipeToRefresh;
    this.button = button;
    this.messageElement = messageElement;
    this.onCreated = onCreated;
    this.onBound = onBound;
    this.onViewed = onViewed;
    this.launchMode = launchMode;
    this.cacheSeconds = cacheSeconds;
    this.initShim = null;
  }

  /**
   * @return The value of the {@code mainText} attribute
   */
  @JsonProperty("mainText")
  @Override
  public String mainText() {
    return mainText;
  }

  /**
   * @return The value of the {@code backgroundColor} attribute
   */
  @JsonProperty("backgroundColor")
  @Override
  public String backgroundColor() {
    return backgroundColor;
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
   * @return The value of the {@code navigationBarElement} attribute
   */
  @JsonProperty("navigationBarElement")
  @Override
  public NavigationBarElement navigationBarElement() {
    return navigationBarElement;
  }

  /**
   * @return The value of the {@code widgetElements} attribute
   */
  @JsonProperty("widgetElements")
  @Override
  public List<WidgetElement> widgetElements() {
    // The local copy reads the volatile field once. A non-null value means the call came from
    // inside construction, through a supertype default, so the value must come from initShim;
    // otherwise the final field is already assigned.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.widgetElements()
        : this.widgetElements;
  }

  /**
   * @return The value of the {@code canSwipeToRefresh} attribute
   */
  @JsonProperty("canSwipeToRefresh")
  @Override
  public boolean canSwipeToRefresh() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.canSwipeToRefresh()
        : this.canSwipeToRefresh;
  }

  /**
   * @return The value of the {@code button} attribute
   */
  @JsonProperty("button")
  @Override
  public TextButtonElement button() {
    return button;
  }

  /**
   * @return The value of the {@code messageElement} attribute
   */
  @JsonProperty("messageElement")
  @Override
  public MessageElement messageElement() {
    return messageElement;
  }

  /**
   * @return The value of the {@code onCreated} attribute
   */
  @JsonProperty("onCreated")
  @Override
  public List<Method> onCreated() {
    InitShim shim = this.initShim;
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
    InitShim shim = this.initShim;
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
    InitShim shim = this.initShim;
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
    InitShim shim = this.initShim;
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
    InitShim shim = this.initShim;
    return shim != null
        ? shim.cacheSeconds()
        : this.cacheSeconds;
  }

  /**
   * Copy the current immutable object with a value for {@code mainText}.
   * An equals check is used to prevent copy of the same value by returning {@code this}.
   * @param value A new value for {@code mainText}
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableGalleryTemplate withMainText(String value) {
    if (Objects.equals(this.mainText, value)) return this;
    return new ImmutableGalleryTemplate(
        value,
        this.backgroundColor,
        this.backgroundImage,
        this.navigationBarElement,
        this.widgetElements,
        this.canSwipeToRefresh,
        this.button,
        this.messageElement,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with a value for {@code backgroundColor}.
   * An equals check is used to prevent copy of the same value by returning {@code this}.
   * @param value A new value for {@code backgroundColor}
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableGalleryTemplate withBackgroundColor(String value) {
    if (Objects.equals(this.backgroundColor, value)) return this;
    return new ImmutableGalleryTemplate(
        this.mainText,
        value,
        this.backgroundImage,
        this.navigationBarElement,
        this.widgetElements,
        this.canSwipeToRefresh,
        this.button,
        this.messageElement,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with a value for {@code backgroundImage}.
   * An equals check is used to prevent copy of the same value by returning {@code this}.
   * @param value A new value for {@code backgroundImage}
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableGalleryTemplate withBackgroundImage(String value) {
    if (Objects.equals(this.backgroundImage, value)) return this;
    return new ImmutableGalleryTemplate(
        this.mainText,
        this.backgroundColor,
        value,
        this.navigationBarElement,
        this.widgetElements,
        this.canSwipeToRefresh,
        this.button,
        this.messageElement,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with a value for {@code navigationBarElement}.
   * A shallow reference equality check is used on attribute value to prevent copy of the same value by returning {@code this}.
   * @param value A new value for {@code navigationBarElement}
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableGalleryTemplate withNavigationBarElement(NavigationBarElement value) {
    if (this.navigationBarElement == value) return this;
    return new ImmutableGalleryTemplate(
        this.mainText,
        this.backgroundColor,
        this.backgroundImage,
        value,
        this.widgetElements,
        this.canSwipeToRefresh,
        this.button,
        this.messageElement,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@code widgetElements}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGalleryTemplate withWidgetElements(WidgetElement... elements) {
    // The varargs array is copied into a fresh list, so later writes to the caller's array do not
    // show through. A null element throws NullPointerException before any new instance is made.
    // This overload always returns a new instance, even for identical contents.
    List<WidgetElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableGalleryTemplate(
        this.mainText,
        this.backgroundColor,
        this.backgroundImage,
        this.navigationBarElement,
        newValue,
        this.canSwipeToRefresh,
        this.button,
        this.messageElement,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with a value for {@code widgetElements}.
   * A shallow reference equality check is used on attribute value to prevent copy of the same value by returning {@code this}.
   * @param value A new value for {@code widgetElements}
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableGalleryTemplate withWidgetElements(Iterable<? extends WidgetElement> value) {
    // The shortcut only matches when the very list held by this instance is passed back. An equal
    // but distinct list still produces a copy.
    if (this.widgetElements == value) return this;
    // An empty collection becomes Collections.emptyList() and a single element becomes a
    // singletonList. Larger inputs are copied into a trimmed ArrayList behind an unmodifiable
    // view.
    List<WidgetElement> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableGalleryTemplate(
        this.mainText,
        this.backgroundColor,
        this.backgroundImage,
        this.navigationBarElement,
        newValue,
        this.canSwipeToRefresh,
        this.button,
        this.messageElement,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with a value for {@code canSwipeToRefresh}.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for {@code canSwipeToRefresh}
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableGalleryTemplate withCanSwipeToRefresh(boolean value) {
    // For a primitive boolean, == is exact equality, so the same value returns this unchanged.
    if (this.canSwipeToRefresh == value) return this;
    return new ImmutableGalleryTemplate(
        this.mainText,
        this.backgroundColor,
        this.backgroundImage,
        this.navigationBarElement,
        this.widgetElements,
        value,
        this.button,
        this.messageElement,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with a value for {@code button}.
   * A shallow reference equality check is used on attribute value to prevent copy of the same value by returning {@code this}.
   * @param value A new value for {@code button}
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableGalleryTemplate withButton(TextButtonElement value) {
    if (this.button == value) return this;
    return new ImmutableGalleryTemplate(
        this.mainText,
        this.backgroundColor,
        this.backgroundImage,
        this.navigationBarElement,
        this.widgetElements,
        this.canSwipeToRefresh,
        value,
        this.messageElement,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with a value for {@code messageElement}.
   * A shallow reference equality check is used on attribute value to prevent copy of the same value by returning {@code this}.
   * @param value A new value for {@code messageElement}
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableGalleryTemplate withMessageElement(MessageElement value) {
    if (this.messageElement == value) return this;
    return new ImmutableGalleryTemplate(
        this.mainText,
        this.backgroundColor,
        this.backgroundImage,
        this.navigationBarElement,
        this.widgetElements,
        this.canSwipeToRefresh,
        this.button,
        value,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@code onCreated}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGalleryTemplate withOnCreated(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableGalleryTemplate(
        this.mainText,
        this.backgroundColor,
        this.backgroundImage,
        this.navigationBarElement,
        this.widgetElements,
        this.canSwipeToRefresh,
        this.button,
        this.messageElement,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with a value for {@code onCreated}.
   * A shallow reference equality check is used on attribute value to prevent copy of the same value by returning {@code this}.
   * @param value A new value for {@code onCreated}
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableGalleryTemplate withOnCreated(Iterable<? extends Method> value) {
    if (this.onCreated == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableGalleryTemplate(
        this.mainText,
        this.backgroundColor,
        this.backgroundImage,
        this.navigationBarElement,
        this.widgetElements,
        this.canSwipeToRefresh,
        this.button,
        this.messageElement,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@code onBound}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGalleryTemplate withOnBound(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableGalleryTemplate(
        this.mainText,
        this.backgroundColor,
        this.backgroundImage,
        this.navigationBarElement,
        this.widgetElements,
        this.canSwipeToRefresh,
        this.button,
        this.messageElement,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with a value for {@code onBound}.
   * A shallow reference equality check is used on attribute value to prevent copy of the same value by returning {@code this}.
   * @param value A new value for {@code onBound}
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableGalleryTemplate withOnBound(Iterable<? extends Method> value) {
    if (this.onBound == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableGalleryTemplate(
        this.mainText,
        this.backgroundColor,
        this.backgroundImage,
        this.navigationBarElement,
        this.widgetElements,
        this.canSwipeToRefresh,
        this.button,
        this.messageElement,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@code onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGalleryTemplate withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableGalleryTemplate(
        this.mainText,
        this.backgroundColor,
        this.backgroundImage,
        this.navigationBarElement,
        this.widgetElements,
        this.canSwipeToRefresh,
        this.button,
        this.messageElement,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with a value for {@code onViewed}.
   * A shallow reference equality check is used on attribute value to prevent copy of the same value by returning {@code this}.
   * @param value A new value for {@code onViewed}
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableGalleryTemplate withOnViewed(Iterable<? extends Method> value) {
    if (this.onViewed == value) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
    return new ImmutableGalleryTemplate(
        this.mainText,
        this.backgroundColor,
        this.backgroundImage,
        this.navigationBarElement,
        this.widgetElements,
        this.canSwipeToRefresh,
        this.button,
        this.messageElement,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with a value for {@code launchMode}.
   * A shallow reference equality check is used on attribute value to prevent copy of the same value by returning {@code this}.
   * @param value A new value for {@code launchMode}
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableGalleryTemplate withLaunchMode(TemplateLaunchMode value) {
    // The identity check runs before the null check. Passing null on an instance whose launchMode
    // is non-null (always, after construction) reaches requireNonNull and throws
    // NullPointerException.
    if (this.launchMode == value) return this;
    TemplateLaunchMode newValue = requireNonNull(value, "launchMode");
    return new ImmutableGalleryTemplate(
        this.mainText,
        this.backgroundColor,
        this.backgroundImage,
        this.navigationBarElement,
        this.widgetElements,
        this.canSwipeToRefresh,
        this.button,
        this.messageElement,
        this.onCreated,
        this.onBound,
        this.onViewed,
        newValue,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with a value for {@code cacheSeconds}.
   * An equals check is used to prevent copy of the same value by returning {@code this}.
   * @param value A new value for {@code cacheSeconds}
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableGalleryTemplate withCacheSeconds(Long value) {
    // cacheSeconds is never null on a built instance, so calling equals on it is safe. A null
    // argument makes equals return false, and the next line then throws NullPointerException.
    // Equal Long values, for example two separately boxed 300L, return this.
    if (this.cacheSeconds.equals(value)) return this;
    Long newValue = requireNonNull(value, "cacheSeconds");
    return new ImmutableGalleryTemplate(
        this.mainText,
        this.backgroundColor,
        this.backgroundImage,
        this.navigationBarElement,
        this.widgetElements,
        this.canSwipeToRefresh,
        this.button,
        this.messageElement,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableGalleryTemplate} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // Only ImmutableGalleryTemplate instances can be equal. Another GalleryTemplate implementation
    // with the same attribute values is not equal to this one.
    if (this == another) return true;
    return another instanceof ImmutableGalleryTemplate
        && equalTo((ImmutableGalleryTemplate) another);
  }

  /**
   * The list, launchMode and cacheSeconds fields are compared with a direct equals because
   * construction guarantees they are non-null. The nullable attributes go through Objects.equals.
   * List equality is order-sensitive, so the same handlers in a different order make two templates
   * unequal.
   */
  private boolean equalTo(ImmutableGalleryTemplate another) {
    return Objects.equals(mainText, another.mainText)
        && Objects.equals(backgroundColor, another.backgroundColor)
        && Objects.equals(backgroundImage, another.backgroundImage)
        && Objects.equals(navigationBarElement, another.navigationBarElement)
        && widgetElements.equals(another.widgetElements)
        && canSwipeToRefresh == another.canSwipeToRefresh
        && Objects.equals(button, another.button)
        && Objects.equals(messageElement, another.messageElement)
        && onCreated.equals(another.onCreated)
        && onBound.equals(another.onBound)
        && onViewed.equals(another.onViewed)
        && launchMode.equals(another.launchMode)
        && cacheSeconds.equals(another.cacheSeconds);
  }

  /**
   * Computes a hash code from attributes: {@code mainText}, {@code backgroundColor}, {@code backgroundImage}, {@code navigationBarElement}, {@code widgetElements}, {@code canSwipeToRefresh}, {@code button}, {@code messageElement}, {@code onCreated}, {@code onBound}, {@code onViewed}, {@code launchMode}, {@code cacheSeconds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the djb2 scheme: starting at 5381, each step computes h = h * 33 + fieldHash, since h +
    // (h << 5) equals 33 * h. Overflow wraps silently, as int arithmetic does. For example, after
    // the first step with a null mainText, h is 5381 * 33 + 0 = 177573. Field order matters, so
    // reordering these lines changes every hash.
    int h = 5381;
    h += (h << 5) + hashCode(mainText);
    h += (h << 5) + hashCode(backgroundColor);
    h += (h << 5) + hashCode(backgroundImage);
    h += (h << 5) + hashCode(navigationBarElement);
    h += (h << 5) + widgetElements.hashCode();
    // Boolean.hashCode gives 1231 for true and 1237 for false, so the flag always changes the
    // hash.
    h += (h << 5) + Boolean.hashCode(canSwipeToRefresh);
    h += (h << 5) + hashCode(button);
    h += (h << 5) + hashCode(messageElement);
    h += (h << 5) + onCreated.hashCode();
    h += (h << 5) + onBound.hashCode();
    h += (h << 5) + onViewed.hashCode();
    h += (h << 5) + launchMode.hashCode();
    h += (h << 5) + cacheSeconds.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code GalleryTemplate} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "GalleryTemplate{"
        + "mainText=" + mainText
        + ", backgroundColor=" + backgroundColor
        + ", backgroundImage=" + backgroundImage
        + ", navigationBarElement=" + navigationBarElement
        + ", widgetElements=" + widgetElements
        + ", canSwipeToRefresh=" + canSwipeToRefresh
        + ", button=" + button
        + ", messageElement=" + messageElement
        + ", onCreated=" + onCreated
        + ", onBound=" + onBound
        + ", onViewed=" + onViewed
        + ", launchMode=" + launchMode
        + ", cacheSeconds=" + cacheSeconds
        + "}";
  }

  /**
   * Jackson target for reading JSON. Setters record what was present, and fromJson then feeds only
   * those values into a Builder, so absent properties fall back to the GalleryTemplate defaults.
   * Its accessors throw because it is a bare holder that is never meant to be used as a template.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json
      extends GalleryTemplate {
    String mainText;
    String backgroundColor;
    String backgroundImage;
    NavigationBarElement navigationBarElement;
    /**
     * Starts as an empty list and is replaced only by the setter. widgetElementsIsSet, not the
     * list contents, decides whether fromJson passes the value on, so an explicit empty JSON array
     * is kept as empty.
     */
    List<WidgetElement> widgetElements = Collections.emptyList();
    boolean widgetElementsIsSet;
    boolean canSwipeToRefresh;
    boolean canSwipeToRefreshIsSet;
    TextButtonElement button;
    MessageElement messageElement;
    List<Method> onCreated = Collections.emptyList();
    boolean onCreatedIsSet;
    List<Method> onBound = Collections.emptyList();
    boolean onBoundIsSet;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;
    TemplateLaunchMode launchMode;
    Long cacheSeconds;
    @JsonProperty("mainText")
    public void setMainText(String mainText) {
      this.mainText = mainText;
    }
    @JsonProperty("backgroundColor")
    public void setBackgroundColor(String backgroundColor) {
      this.backgroundColor = backgroundColor;
    }
    @JsonProperty("backgroundImage")
    public void setBackgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
    }
    @JsonProperty("navigationBarElement")
    public void setNavigationBarElement(NavigationBarElement navigationBarElement) {
      this.navigationBarElement = navigationBarElement;
    }
    @JsonProperty("widgetElements")
    public void setWidgetElements(List<WidgetElement> widgetElements) {
      // A JSON null leaves the flag unset, so fromJson keeps the default.
      this.widgetElements = widgetElements;
      this.widgetElementsIsSet = widgetElements != null;
    }
    @JsonProperty("canSwipeToRefresh")
    public void setCanSwipeToRefresh(boolean canSwipeToRefresh) {
      // The IsSet flag is needed because a primitive boolean cannot tell "false in the JSON" apart
      // from "absent".
      this.canSwipeToRefresh = canSwipeToRefresh;
      this.canSwipeToRefreshIsSet = true;
    }
    @JsonProperty("button")
    public void setButton(TextButtonElement button) {
      this.button = button;
    }
    @JsonProperty("messageElement")
    public void setMessageElement(MessageElement messageElement) {
      this.messageElement = messageElement;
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
    @Override
    public String mainText() { throw new UnsupportedOperationException(); }
    @Override
    public String backgroundColor() { throw new UnsupportedOperationException(); }
    @Override
    public String backgroundImage() { throw new UnsupportedOperationException(); }
    @Override
    public NavigationBarElement navigationBarElement() { throw new UnsupportedOperationException(); }
    @Override
    public List<WidgetElement> widgetElements() { throw new UnsupportedOperationException(); }
    @Override
    public boolean canSwipeToRefresh() { throw new UnsupportedOperationException(); }
    @Override
    public TextButtonElement button() { throw new UnsupportedOperationException(); }
    @Override
    public MessageElement messageElement() { throw new UnsupportedOperationException(); }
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
   * Builds instances of {@link ImmutableGalleryTemplate}.
   * @see ImmutableGalleryTemplate#builder()
   */
  public static final class Builder {
    /**
     * One bit per attribute that has a supertype default and no null sentinel: the four lists and
     * the boolean. launchMode and cacheSeconds use null in their fields instead, so they need no
     * bit.
     */
    private static final long OPT_BIT_WIDGET_ELEMENTS = 0x1L;
    private static final long OPT_BIT_CAN_SWIPE_TO_REFRESH = 0x2L;
    private static final long OPT_BIT_ON_CREATED = 0x4L;
    private static final long OPT_BIT_ON_BOUND = 0x8L;
    private static final long OPT_BIT_ON_VIEWED = 0x10L;
    private long optBits;

    private String mainText;
    private String backgroundColor;
    private String backgroundImage;
    private NavigationBarElement navigationBarElement;
    private List<WidgetElement> widgetElements;
    private boolean canSwipeToRefresh;
    private TextButtonElement button;
    private MessageElement messageElement;
    private List<Method> onCreated;
    private List<Method> onBound;
    private List<Method> onViewed;
    private TemplateLaunchMode launchMode;
    private Long cacheSeconds;

    /**
     * The lists start empty and mutable. They are added to in place, and build() copies them, so
     * one builder can be reused after build().
     */
    private Builder() {
      widgetElements = new ArrayList<WidgetElement>();
      onCreated = new ArrayList<Method>();
      onBound = new ArrayList<Method>();
      onViewed = new ArrayList<Method>();
    }

    /**
     * Fill a builder with attribute values from the provided {@code GalleryTemplate} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(GalleryTemplate instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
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
     * A GalleryTemplate is also a Template, so both branches run for it. A plain Template fills
     * only the lifecycle lists, launchMode and cacheSeconds. Null scalar values never overwrite
     * values already in the builder. Lists are appended to, so calling from twice duplicates their
     * elements.
     */
    private void from(Object object) {
      if (object instanceof GalleryTemplate) {
        GalleryTemplate instance = (GalleryTemplate) object;
        {
          TextButtonElement value = instance.button();
          if (value != null) {
            button(value);
          }
        }
        {
          String value = instance.backgroundColor();
          if (value != null) {
            backgroundColor(value);
          }
        }
        // A boolean has no absent state, so the source value is always copied and always marks the
        // attribute as set.
        canSwipeToRefresh(instance.canSwipeToRefresh());
        {
          NavigationBarElement value = instance.navigationBarElement();
          if (value != null) {
            navigationBarElement(value);
          }
        }
        {
          String value = instance.backgroundImage();
          if (value != null) {
            backgroundImage(value);
          }
        }
        {
          String value = instance.mainText();
          if (value != null) {
            mainText(value);
          }
        }
        {
          MessageElement value = instance.messageElement();
          if (value != null) {
            messageElement(value);
          }
        }
        // Appends, and marks the list as set even when the source list is empty. The built
        // instance then keeps an empty list rather than taking the default.
        addAllWidgetElements(instance.widgetElements());
      }
      if (object instanceof Template) {
        Template instance = (Template) object;
        addAllOnBound(instance.onBound());
        // Throws NullPointerException if the source Template returns null here, because the
        // builder setter rejects null.
        launchMode(instance.launchMode());
        addAllOnViewed(instance.onViewed());
        addAllOnCreated(instance.onCreated());
        // Same as launchMode: a null cacheSeconds from the source throws NullPointerException.
        cacheSeconds(instance.cacheSeconds());
      }
    }

    /**
     * Initializes the value for the {@link GalleryTemplate#mainText() mainText} attribute.
     * @param mainText The value for mainText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("mainText")
    public final Builder mainText(String mainText) {
      this.mainText = mainText;
      return this;
    }

    /**
     * Initializes the value for the {@link GalleryTemplate#backgroundColor() backgroundColor} attribute.
     * @param backgroundColor The value for backgroundColor 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("backgroundColor")
    public final Builder backgroundColor(String backgroundColor) {
      this.backgroundColor = backgroundColor;
      return this;
    }

    /**
     * Initializes the value for the {@link GalleryTemplate#backgroundImage() backgroundImage} attribute.
     * @param backgroundImage The value for backgroundImage 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("backgroundImage")
    public final Builder backgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
      return this;
    }

    /**
     * Initializes the value for the {@link GalleryTemplate#navigationBarElement() navigationBarElement} attribute.
     * @param navigationBarElement The value for navigationBarElement 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("navigationBarElement")
    public final Builder navigationBarElement(NavigationBarElement navigationBarElement) {
      this.navigationBarElement = navigationBarElement;
      return this;
    }

    /**
     * Adds one element to {@link GalleryTemplate#widgetElements() widgetElements} list.
     * @param element A widgetElements element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addWidgetElements(WidgetElement element) {
      // Elements are checked one by one as they are added. A null stops the call with
      // NullPointerException, leaving any earlier elements of the same call in the list and the
      // set bit unchanged.
      this.widgetElements.add(requireNonNull(element, "widgetElements element"));
      optBits |= OPT_BIT_WIDGET_ELEMENTS;
      return this;
    }

    /**
     * Adds elements to {@link GalleryTemplate#widgetElements() widgetElements} list.
     * @param elements An array of widgetElements elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addWidgetElements(WidgetElement... elements) {
      // With a null in the array, elements before it are already added and the bit is not yet set.
      // If no other call sets the bit, build() then ignores those elements and uses the default.
      for (WidgetElement element : elements) {
        this.widgetElements.add(requireNonNull(element, "widgetElements element"));
      }
      optBits |= OPT_BIT_WIDGET_ELEMENTS;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link GalleryTemplate#widgetElements() widgetElements} list.
     * @param elements An iterable of widgetElements elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetElements")
    public final Builder widgetElements(Iterable<? extends WidgetElement> elements) {
      // Clears first, so this replaces the contents. Even an empty iterable marks the list as set,
      // which overrides the default with an empty list.
      this.widgetElements.clear();
      return addAllWidgetElements(elements);
    }

    /**
     * Adds elements to {@link GalleryTemplate#widgetElements() widgetElements} list.
     * @param elements An iterable of widgetElements elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllWidgetElements(Iterable<? extends WidgetElement> elements) {
      // The set bit is raised even for an empty iterable. Passing an empty list is therefore
      // enough to suppress the GalleryTemplate default.
      for (WidgetElement element : elements) {
        this.widgetElements.add(requireNonNull(element, "widgetElements element"));
      }
      optBits |= OPT_BIT_WIDGET_ELEMENTS;
      return this;
    }

    /**
     * Initializes the value for the {@link GalleryTemplate#canSwipeToRefresh() canSwipeToRefresh} attribute.
     * @param canSwipeToRefresh The value for canSwipeToRefresh 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("canSwipeToRefresh")
    public final Builder canSwipeToRefresh(boolean canSwipeToRefresh) {
      // Marks the attribute as set even when the value is false. An explicit false overrides a
      // default of true.
      this.canSwipeToRefresh = canSwipeToRefresh;
      optBits |= OPT_BIT_CAN_SWIPE_TO_REFRESH;
      return this;
    }

    /**
     * Initializes the value for the {@link GalleryTemplate#button() button} attribute.
     * @param button The value for button 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("button")
    public final Builder button(TextButtonElement button) {
      this.button = button;
      return this;
    }

    /**
     * Initializes the value for the {@link GalleryTemplate#messageElement() messageElement} attribute.
     * @param messageElement The value for messageElement 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("messageElement")
    public final Builder messageElement(MessageElement messageElement) {
      this.messageElement = messageElement;
      return this;
    }

    /**
     * Adds one element to {@link GalleryTemplate#onCreated() onCreated} list.
     * @param element A onCreated element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCreated(Method element) {
      this.onCreated.add(requireNonNull(element, "onCreated element"));
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }

    /**
     * Adds elements to {@link GalleryTemplate#onCreated() onCreated} list.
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
     * Sets or replaces all elements for {@link GalleryTemplate#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onCreated")
    public final Builder onCreated(Iterable<? extends Method> elements) {
      this.onCreated.clear();
      return addAllOnCreated(elements);
    }

    /**
     * Adds elements to {@link GalleryTemplate#onCreated() onCreated} list.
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
     * Adds one element to {@link GalleryTemplate#onBound() onBound} list.
     * @param element A onBound element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnBound(Method element) {
      this.onBound.add(requireNonNull(element, "onBound element"));
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }

    /**
     * Adds elements to {@link GalleryTemplate#onBound() onBound} list.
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
     * Sets or replaces all elements for {@link GalleryTemplate#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onBound")
    public final Builder onBound(Iterable<? extends Method> elements) {
      this.onBound.clear();
      return addAllOnBound(elements);
    }

    /**
     * Adds elements to {@link GalleryTemplate#onBound() onBound} list.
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
     * Adds one element to {@link GalleryTemplate#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link GalleryTemplate#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link GalleryTemplate#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link GalleryTemplate#onViewed() onViewed} list.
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
     * Initializes the value for the {@link GalleryTemplate#launchMode() launchMode} attribute.
     * @param launchMode The value for launchMode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("launchMode")
    public final Builder launchMode(TemplateLaunchMode launchMode) {
      // Null is rejected here so that a null field in the builder can only mean "never given",
      // which the constructor treats as "use the default".
      this.launchMode = requireNonNull(launchMode, "launchMode");
      return this;
    }

    /**
     * Initializes the value for the {@link GalleryTemplate#cacheSeconds() cacheSeconds} attribute.
     * @param cacheSeconds The value for cacheSeconds 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cacheSeconds")
    public final Builder cacheSeconds(Long cacheSeconds) {
      // Like launchMode, null is reserved to mean "not given", so it is refused as an explicit
      // value.
      this.cacheSeconds = requireNonNull(cacheSeconds, "cacheSeconds");
      return this;
    }

    /**
     * Builds a new {@link ImmutableGalleryTemplate ImmutableGalleryTemplate}.
     * @return An immutable instance of GalleryTemplate
     * @throws java.lang.IllegalStateException if attribute initializers form a cycle
     */
    public ImmutableGalleryTemplate build() {
      // Throws IllegalStateException if supertype defaults form a cycle, and NullPointerException
      // if a default yields null for launchMode or cacheSeconds or contains a null list element.
      return new ImmutableGalleryTemplate(this);
    }

    private boolean widgetElementsIsSet() {
      return (optBits & OPT_BIT_WIDGET_ELEMENTS) != 0;
    }

    private boolean canSwipeToRefreshIsSet() {
      return (optBits & OPT_BIT_CAN_SWIPE_TO_REFRESH) != 0;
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
  }

  /**
   * Always returns a new list, or the shared empty list for an empty Collection, so later changes
   * to the source do not show through. checkNulls makes a null element throw NullPointerException,
   * while skipNulls drops nulls instead; if both are set, skipping wins. A non-Collection iterable
   * that yields nothing returns a new empty ArrayList, not the shared one.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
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

  /**
   * Sizes 0 and 1 map to the JDK's compact immutable lists. clone is required whenever the caller
   * still holds the list, as in the builder constructor. Without it the unmodifiable view wraps
   * the caller's list directly and would reflect later changes to it.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Safe to trim only because clone is false, which means this list was just made by
        // createSafeList and nobody else holds it.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Creates a builder for {@link ImmutableGalleryTemplate ImmutableGalleryTemplate}.
   * <pre>
   * ImmutableGalleryTemplate.builder()
   *    .mainText(String | null) // nullable {@link GalleryTemplate#mainText() mainText}
   *    .backgroundColor(String | null) // nullable {@link GalleryTemplate#backgroundColor() backgroundColor}
   *    .backgroundImage(String | null) // nullable {@link GalleryTemplate#backgroundImage() backgroundImage}
   *    .navigationBarElement(NavigationBarElement | null) // nullable {@link GalleryTemplate#navigationBarElement() navigationBarElement}
   *    .addWidgetElements|addAllWidgetElements(WidgetElement) // {@link GalleryTemplate#widgetElements() widgetElements} elements
   *    .canSwipeToRefresh(boolean) // optional {@link GalleryTemplate#canSwipeToRefresh() canSwipeToRefresh}
   *    .button(TextButtonElement | null) // nullable {@link GalleryTemplate#button() button}
   *    .messageElement(MessageElement | null) // nullable {@link GalleryTemplate#messageElement() messageElement}
   *    .addOnCreated|addAllOnCreated(Method) // {@link GalleryTemplate#onCreated() onCreated} elements
   *    .addOnBound|addAllOnBound(Method) // {@link GalleryTemplate#onBound() onBound} elements
   *    .addOnViewed|addAllOnViewed(Method) // {@link GalleryTemplate#onViewed() onViewed} elements
   *    .launchMode(CoreInterface.v1_0.TemplateLaunchMode) // optional {@link GalleryTemplate#launchMode() launchMode}
   *    .cacheSeconds(Long) // optional {@link GalleryTemplate#cacheSeconds() cacheSeconds}
   *    .build();
   * </pre>
   * @return A new ImmutableGalleryTemplate builder
   */
  public static ImmutableGalleryTemplate.Builder builder() {
    return new ImmutableGalleryTemplate.Builder();
  }

  /**
   * Creates an immutable copy of a {@link GalleryTemplate} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable GalleryTemplate instance
   */
  public static ImmutableGalleryTemplate copyOf(GalleryTemplate instance) {
    // Any existing instance is returned without copying. This relies on ImmutableGalleryTemplate
    // being final and its fields never changing after construction.
    if (instance instanceof ImmutableGalleryTemplate) {
      return (ImmutableGalleryTemplate) instance;
    }
    return ImmutableGalleryTemplate.builder()
        .from(instance)
        .build();
  }

  /** @deprecated This creator is only for Jackson */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableGalleryTemplate fromJson(Json json) {
    // Each value goes through the Builder, so JSON input gets the same null checks and defaults as
    // code-built instances. Absent or null scalar properties leave the builder untouched, and
    // lists are applied only when present in the JSON.
    ImmutableGalleryTemplate.Builder builder = ImmutableGalleryTemplate.builder();
    if (json.mainText != null) {
      builder.mainText(json.mainText);
    }
    if (json.backgroundColor != null) {
      builder.backgroundColor(json.backgroundColor);
    }
    if (json.backgroundImage != null) {
      builder.backgroundImage(json.backgroundImage);
    }
    if (json.navigationBarElement != null) {
      builder.navigationBarElement(json.navigationBarElement);
    }
    if (json.widgetElementsIsSet) {
      // Uses the replacing setter, which also marks the list as set. An empty JSON array therefore
      // yields an empty list, not the default.
      builder.widgetElements(json.widgetElements);
    }
    if (json.canSwipeToRefreshIsSet) {
      builder.canSwipeToRefresh(json.canSwipeToRefresh);
    }
    if (json.button != null) {
      builder.button(json.button);
    }
    if (json.messageElement != null) {
      builder.messageElement(json.messageElement);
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

  /**
   * Null-safe equality: two nulls are equal, and a null on the left never calls equals.
   */
  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Null maps to 0, so a null attribute still adds a fixed amount to the hash chain.
   */
  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Returns its argument so checks can be written inline in assignments. The message names the
   * attribute that was null.
   */
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }
}
