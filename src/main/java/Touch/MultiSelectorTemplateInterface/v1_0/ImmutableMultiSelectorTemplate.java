package Touch.MultiSelectorTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateLaunchMode;

import Touch.WidgetsInterface.v1_0.ButtonElement;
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

public final class ImmutableMultiSelectorTemplate extends MultiSelectorTemplate {
  /**
   * Holds the construction-time state for attributes whose defaults come from the superclass.
   * Those default methods may read other attributes through the public accessors, so while this is
   * non-null the accessors go through the shim rather than the still-unset final fields. It is
   * volatile and reset to null at the end of every constructor, after which accessors read the
   * final fields directly.
   */
  private transient volatile InitShim initShim = new InitShim();
  private final String title;
  private final String subtitle;
  private final ButtonElement closeButton;
  private final ButtonElement callToActionButton;
  private final TabNavigatorWidgetElement tabNavigatorWidgetElement;
  private final String backgroundImage;
  private final List<WidgetElement> widgetElements;
  private final List<Method> onCreated;
  private final List<Method> onBound;
  private final List<Method> onViewed;
  private final TemplateLaunchMode launchMode;
  private final Long cacheSeconds;

  private static final int STAGE_UNINITIALIZED = 0;
  /**
   * Marks an attribute whose default is being computed. If that attribute is read again during the
   * computation, the initializers depend on each other in a loop, and the read throws
   * IllegalStateException instead of recursing forever.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * Values the builder set explicitly are stored in the shim first. The shim getters then produce
   * every final field, so any unset attribute falls back to the superclass default. Defaults that
   * read other attributes see the builder's values, or those attributes' own defaults.
   */
  private ImmutableMultiSelectorTemplate(ImmutableMultiSelectorTemplate.Builder builder) {
    this.title = builder.title;
    this.subtitle = builder.subtitle;
    this.closeButton = builder.closeButton;
    this.callToActionButton = builder.callToActionButton;
    this.tabNavigatorWidgetElement = builder.tabNavigatorWidgetElement;
    this.backgroundImage = builder.backgroundImage;
    // The bit is tested rather than emptiness, so an explicitly set empty list still overrides the
    // superclass default.
    if (builder.widgetElementsIsSet()) {
      // The clone flag is true because the builder keeps its ArrayList and may add to it after
      // build(). Without a copy, later builder calls would change this instance's list.
      initShim.widgetElements(createUnmodifiableList(true, builder.widgetElements));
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
    // A null here means launchMode was never set, because the builder setter rejects null. The
    // shim then asks the superclass for a default.
    if (builder.launchMode != null) {
      initShim.launchMode(builder.launchMode);
    }
    if (builder.cacheSeconds != null) {
      initShim.cacheSeconds(builder.cacheSeconds);
    }
    // Fields are read in declaration order. A default that reads an attribute not yet finalized
    // gets it from the shim, which computes it on demand.
    this.widgetElements = initShim.widgetElements();
    this.onCreated = initShim.onCreated();
    this.onBound = initShim.onBound();
    this.onViewed = initShim.onViewed();
    this.launchMode = initShim.launchMode();
    this.cacheSeconds = initShim.cacheSeconds();
    // From here on, the accessors return the final fields. Any code reached before this line still
    // sees the shim.
    this.initShim = null;
  }

  /**
   * Used by the with* copy methods. It takes already-validated, already-unmodifiable values and
   * skips the shim and default logic entirely, so the arguments must never be mutable or null
   * where a non-null value is required.
   */
  private ImmutableMultiSelectorTemplate(
      String title,
      String subtitle,
      ButtonElement closeButton,
      ButtonElement callToActionButton,
      TabNavigatorWidgetElement tabNavigatorWidgetElement,
      List<WidgetElement> widgetElements,
      String backgroundImage,
      List<Method> onCreated,
      List<Method> onBound,
      List<Method> onViewed,
      TemplateLaunchMode launchMode,
      Long cacheSeconds) {
    this.title = title;
    this.subtitle = subtitle;
    this.closeButton = closeButton;
    this.callToActionButton = callToActionButton;
    this.tabNavigatorWidgetElement = tabNavigatorWidgetElement;
    this.widgetElements = widgetElements;
    this.backgroundImage = backgroundImage;
    this.onCreated = onCreated;
    this.onBound = onBound;
    this.onViewed = onViewed;
    this.launchMode = launchMode;
    this.cacheSeconds = cacheSeconds;
    this.initShim = null;
  }

  /**
   * Each attribute has its own stage counter, so a cycle is reported precisely. The setter forms
   * mark an attribute as INITIALIZED without going through INITIALIZING, so an explicitly set
   * value never calls the superclass default.
   */
  private final class InitShim {
    private int widgetElementsBuildStage = STAGE_UNINITIALIZED;
    private List<WidgetElement> widgetElements;

    List<WidgetElement> widgetElements() {
      if (widgetElementsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetElementsBuildStage == STAGE_UNINITIALIZED) {
        widgetElementsBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied with nulls rejected. The unmodifiable wrapper is then
        // applied without cloning, because the copy is already private. A null element in the
        // default throws NullPointerException with the message "element".
        this.widgetElements = createUnmodifiableList(false, createSafeList(ImmutableMultiSelectorTemplate.super.widgetElements(), true, false));
        widgetElementsBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetElements;
    }

    void widgetElements(List<WidgetElement> widgetElements) {
      this.widgetElements = widgetElements;
      widgetElementsBuildStage = STAGE_INITIALIZED;
    }

    private int onCreatedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onCreated;

    List<Method> onCreated() {
      if (onCreatedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onCreatedBuildStage == STAGE_UNINITIALIZED) {
        onCreatedBuildStage = STAGE_INITIALIZING;
        this.onCreated = createUnmodifiableList(false, createSafeList(ImmutableMultiSelectorTemplate.super.onCreated(), true, false));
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
        this.onBound = createUnmodifiableList(false, createSafeList(ImmutableMultiSelectorTemplate.super.onBound(), true, false));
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
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableMultiSelectorTemplate.super.onViewed(), true, false));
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
        // The superclass default must not be null. A null default fails construction with
        // NullPointerException naming launchMode.
        this.launchMode = requireNonNull(ImmutableMultiSelectorTemplate.super.launchMode(), "launchMode");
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
        // As with launchMode, a null default for cacheSeconds fails construction here. Every built
        // instance therefore has a non-null cacheSeconds.
        this.cacheSeconds = requireNonNull(ImmutableMultiSelectorTemplate.super.cacheSeconds(), "cacheSeconds");
        cacheSecondsBuildStage = STAGE_INITIALIZED;
      }
      return this.cacheSeconds;
    }

    void cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
      cacheSecondsBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute currently mid-initialization. When the cycle exception is thrown, that
     * is the full chain of attributes involved. For example, if onBound's default reads onViewed,
     * and onViewed's default reads onBound, the message ends with [onBound, onViewed].
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (widgetElementsBuildStage == STAGE_INITIALIZING) attributes.add("widgetElements");
      if (onCreatedBuildStage == STAGE_INITIALIZING) attributes.add("onCreated");
      if (onBoundBuildStage == STAGE_INITIALIZING) attributes.add("onBound");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      if (launchModeBuildStage == STAGE_INITIALIZING) attributes.add("launchMode");
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) attributes.add("cacheSeconds");
      return "Cannot build MultiSelectorTemplate, attribute initializers form cycle" + attributes;
    }
  }

  /** {@inheritDoc} */
  @JsonProperty("title")
  @Override
  public String title() {
    return title;
  }

  /** {@inheritDoc} */
  @JsonProperty("subtitle")
  @Override
  public String subtitle() {
    return subtitle;
  }

  /** {@inheritDoc} */
  @JsonProperty("closeButton")
  @Override
  public ButtonElement closeButton() {
    return closeButton;
  }

  /** {@inheritDoc} */
  @JsonProperty("callToActionButton")
  @Override
  public ButtonElement callToActionButton() {
    return callToActionButton;
  }

  /** {@inheritDoc} */
  @JsonProperty("tabNavigatorWidgetElement")
  @Override
  public TabNavigatorWidgetElement tabNavigatorWidgetElement() {
    return tabNavigatorWidgetElement;
  }

  /** {@inheritDoc} */
  @JsonProperty("widgetElements")
  @Override
  public List<WidgetElement> widgetElements() {
    // Reads the volatile field once into a local, so the null check and the call use the same
    // reference.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.widgetElements()
        : this.widgetElements;
  }

  /** {@inheritDoc} */
  @JsonProperty("backgroundImage")
  @Override
  public String backgroundImage() {
    return backgroundImage;
  }

  /** {@inheritDoc} */
  @JsonProperty("onCreated")
  @Override
  public List<Method> onCreated() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onCreated()
        : this.onCreated;
  }

  /** {@inheritDoc} */
  @JsonProperty("onBound")
  @Override
  public List<Method> onBound() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onBound()
        : this.onBound;
  }

  /** {@inheritDoc} */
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

  /** {@inheritDoc} */
  @JsonProperty("cacheSeconds")
  @Override
  public Long cacheSeconds() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.cacheSeconds()
        : this.cacheSeconds;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MultiSelectorTemplate#title() title} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMultiSelectorTemplate withTitle(String value) {
    // Uses the null-tolerant equals helper, so replacing a null title with null returns this.
    if (equals(this.title, value)) return this;
    return new ImmutableMultiSelectorTemplate(
        value,
        this.subtitle,
        this.closeButton,
        this.callToActionButton,
        this.tabNavigatorWidgetElement,
        this.widgetElements,
        this.backgroundImage,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MultiSelectorTemplate#subtitle() subtitle} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for subtitle
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMultiSelectorTemplate withSubtitle(String value) {
    if (equals(this.subtitle, value)) return this;
    return new ImmutableMultiSelectorTemplate(
        this.title,
        value,
        this.closeButton,
        this.callToActionButton,
        this.tabNavigatorWidgetElement,
        this.widgetElements,
        this.backgroundImage,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MultiSelectorTemplate#closeButton() closeButton} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for closeButton
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMultiSelectorTemplate withCloseButton(ButtonElement value) {
    // Only reference identity is compared here. An equal but distinct ButtonElement still produces
    // a new copy.
    if (this.closeButton == value) return this;
    return new ImmutableMultiSelectorTemplate(
        this.title,
        this.subtitle,
        value,
        this.callToActionButton,
        this.tabNavigatorWidgetElement,
        this.widgetElements,
        this.backgroundImage,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MultiSelectorTemplate#callToActionButton() callToActionButton} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for callToActionButton
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMultiSelectorTemplate withCallToActionButton(ButtonElement value) {
    if (this.callToActionButton == value) return this;
    return new ImmutableMultiSelectorTemplate(
        this.title,
        this.subtitle,
        this.closeButton,
        value,
        this.tabNavigatorWidgetElement,
        this.widgetElements,
        this.backgroundImage,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MultiSelectorTemplate#tabNavigatorWidgetElement() tabNavigatorWidgetElement} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tabNavigatorWidgetElement
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMultiSelectorTemplate withTabNavigatorWidgetElement(TabNavigatorWidgetElement value) {
    if (this.tabNavigatorWidgetElement == value) return this;
    return new ImmutableMultiSelectorTemplate(
        this.title,
        this.subtitle,
        this.closeButton,
        this.callToActionButton,
        value,
        this.widgetElements,
        this.backgroundImage,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MultiSelectorTemplate#widgetElements() widgetElements}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMultiSelectorTemplate withWidgetElements(WidgetElement... elements) {
    // The varargs form has no identity shortcut and always returns a new instance, even for
    // identical contents. A null element throws NullPointerException.
    List<WidgetElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMultiSelectorTemplate(
        this.title,
        this.subtitle,
        this.closeButton,
        this.callToActionButton,
        this.tabNavigatorWidgetElement,
        newValue,
        this.backgroundImage,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MultiSelectorTemplate#widgetElements() widgetElements}.
   * A shallow reference equality check is used on unboxed elements
   * to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of widgetElements elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMultiSelectorTemplate withWidgetElements(Iterable<? extends WidgetElement> elements) {
    // Returns this only when the exact same list object is passed back, such as the result of
    // widgetElements(). Any other iterable, even with equal contents, is copied.
    if (this.widgetElements == elements) return this;
    // The copy goes through createSafeList, so the new instance never shares the caller's
    // iterable. An empty iterable that is a Collection yields the shared empty list.
    List<WidgetElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMultiSelectorTemplate(
        this.title,
        this.subtitle,
        this.closeButton,
        this.callToActionButton,
        this.tabNavigatorWidgetElement,
        newValue,
        this.backgroundImage,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MultiSelectorTemplate#backgroundImage() backgroundImage} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for backgroundImage
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMultiSelectorTemplate withBackgroundImage(String value) {
    if (equals(this.backgroundImage, value)) return this;
    return new ImmutableMultiSelectorTemplate(
        this.title,
        this.subtitle,
        this.closeButton,
        this.callToActionButton,
        this.tabNavigatorWidgetElement,
        this.widgetElements,
        value,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MultiSelectorTemplate#onCreated() onCreated}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMultiSelectorTemplate withOnCreated(Method... elements) {
    // As with withWidgetElements, the varargs form always builds a new instance and rejects null
    // elements.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMultiSelectorTemplate(
        this.title,
        this.subtitle,
        this.closeButton,
        this.callToActionButton,
        this.tabNavigatorWidgetElement,
        this.widgetElements,
        this.backgroundImage,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MultiSelectorTemplate#onCreated() onCreated}.
   * A shallow reference equality check is used on unboxed elements
   * to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onCreated elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMultiSelectorTemplate withOnCreated(Iterable<? extends Method> elements) {
    // Identity check only. Passing the list returned by onCreated() yields this unchanged.
    if (this.onCreated == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMultiSelectorTemplate(
        this.title,
        this.subtitle,
        this.closeButton,
        this.callToActionButton,
        this.tabNavigatorWidgetElement,
        this.widgetElements,
        this.backgroundImage,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MultiSelectorTemplate#onBound() onBound}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMultiSelectorTemplate withOnBound(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMultiSelectorTemplate(
        this.title,
        this.subtitle,
        this.closeButton,
        this.callToActionButton,
        this.tabNavigatorWidgetElement,
        this.widgetElements,
        this.backgroundImage,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MultiSelectorTemplate#onBound() onBound}.
   * A shallow reference equality check is used on unboxed elements
   * to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onBound elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMultiSelectorTemplate withOnBound(Iterable<? extends Method> elements) {
    if (this.onBound == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMultiSelectorTemplate(
        this.title,
        this.subtitle,
        this.closeButton,
        this.callToActionButton,
        this.tabNavigatorWidgetElement,
        this.widgetElements,
        this.backgroundImage,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MultiSelectorTemplate#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMultiSelectorTemplate withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMultiSelectorTemplate(
        this.title,
        this.subtitle,
        this.closeButton,
        this.callToActionButton,
        this.tabNavigatorWidgetElement,
        this.widgetElements,
        this.backgroundImage,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MultiSelectorTemplate#onViewed() onViewed}.
   * A shallow reference equality check is used on unboxed elements
   * to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMultiSelectorTemplate withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMultiSelectorTemplate(
        this.title,
        this.subtitle,
        this.closeButton,
        this.callToActionButton,
        this.tabNavigatorWidgetElement,
        this.widgetElements,
        this.backgroundImage,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MultiSelectorTemplate#launchMode() launchMode} attribute.
   * A value strict equality check (using ==) is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for launchMode (can not be null)
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMultiSelectorTemplate withLaunchMode(TemplateLaunchMode value) {
    // The identity check runs before the null check. A null argument is rejected only when it
    // differs from the current value, and since the current value is never null, a null argument
    // always throws NullPointerException.
    if (this.launchMode == value) return this;
    TemplateLaunchMode newValue = requireNonNull(value, "launchMode");
    return new ImmutableMultiSelectorTemplate(
        this.title,
        this.subtitle,
        this.closeButton,
        this.callToActionButton,
        this.tabNavigatorWidgetElement,
        this.widgetElements,
        this.backgroundImage,
        this.onCreated,
        this.onBound,
        this.onViewed,
        newValue,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MultiSelectorTemplate#cacheSeconds() cacheSeconds} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cacheSeconds (can not be null)
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMultiSelectorTemplate withCacheSeconds(Long value) {
    // cacheSeconds is non-null in every instance, so calling equals on it is valid. A null
    // argument is then rejected by requireNonNull.
    if (this.cacheSeconds.equals(value)) return this;
    Long newValue = requireNonNull(value, "cacheSeconds");
    return new ImmutableMultiSelectorTemplate(
        this.title,
        this.subtitle,
        this.closeButton,
        this.callToActionButton,
        this.tabNavigatorWidgetElement,
        this.widgetElements,
        this.backgroundImage,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMultiSelectorTemplate} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMultiSelectorTemplate
        && equalTo((ImmutableMultiSelectorTemplate) another);
  }

  /**
   * The list fields, launchMode and cacheSeconds are compared with a direct equals call because
   * every construction path leaves them non-null. The other attributes may be null and go through
   * the helper.
   */
  private boolean equalTo(ImmutableMultiSelectorTemplate another) {
    return equals(title, another.title)
        && equals(subtitle, another.subtitle)
        && equals(closeButton, another.closeButton)
        && equals(callToActionButton, another.callToActionButton)
        && equals(tabNavigatorWidgetElement, another.tabNavigatorWidgetElement)
        && widgetElements.equals(another.widgetElements)
        && equals(backgroundImage, another.backgroundImage)
        && onCreated.equals(another.onCreated)
        && onBound.equals(another.onBound)
        && onViewed.equals(another.onViewed)
        && launchMode.equals(another.launchMode)
        && cacheSeconds.equals(another.cacheSeconds);
  }

  /**
   * Null-tolerant equality: two nulls are equal, and null never equals a non-null value.
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code title}, {@code subtitle}, {@code closeButton}, {@code callToActionButton}, {@code tabNavigatorWidgetElement}, {@code widgetElements}, {@code backgroundImage}, {@code onCreated}, {@code onBound}, {@code onViewed}, {@code launchMode}, {@code cacheSeconds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + attributeHash, since h + (h << 5) equals 33h, with int
    // overflow wrapping silently. Starting from 5381 with a null title (hash 0), the first step
    // gives 5381 * 33 = 177573. Because each step multiplies, the order of attributes matters, and
    // it mirrors the order in equalTo.
    int h = 5381;
    h += (h << 5) + hashCode(title);
    h += (h << 5) + hashCode(subtitle);
    h += (h << 5) + hashCode(closeButton);
    h += (h << 5) + hashCode(callToActionButton);
    h += (h << 5) + hashCode(tabNavigatorWidgetElement);
    // Direct hashCode calls are used only on attributes that are never null, matching the direct
    // equals calls in equalTo.
    h += (h << 5) + widgetElements.hashCode();
    h += (h << 5) + hashCode(backgroundImage);
    h += (h << 5) + onCreated.hashCode();
    h += (h << 5) + onBound.hashCode();
    h += (h << 5) + onViewed.hashCode();
    h += (h << 5) + launchMode.hashCode();
    h += (h << 5) + cacheSeconds.hashCode();
    return h;
  }

  /**
   * Null attributes contribute 0 to the hash.
   */
  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code MultiSelectorTemplate} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MultiSelectorTemplate{"
        + "title=" + title
        + ", subtitle=" + subtitle
        + ", closeButton=" + closeButton
        + ", callToActionButton=" + callToActionButton
        + ", tabNavigatorWidgetElement=" + tabNavigatorWidgetElement
        + ", widgetElements=" + widgetElements
        + ", backgroundImage=" + backgroundImage
        + ", onCreated=" + onCreated
        + ", onBound=" + onBound
        + ", onViewed=" + onViewed
        + ", launchMode=" + launchMode
        + ", cacheSeconds=" + cacheSeconds
        + "}";
  }

  /**
   * Creates an immutable copy of a {@code MultiSelectorTemplate} value, or returns it as is if it is already immutable.
   */
  public static ImmutableMultiSelectorTemplate copyOf(MultiSelectorTemplate instance) {
    // An existing instance is returned as is, without copying, because its fields cannot change.
    if (instance instanceof ImmutableMultiSelectorTemplate) {
      return (ImmutableMultiSelectorTemplate) instance;
    }
    return ImmutableMultiSelectorTemplate.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMultiSelectorTemplate ImmutableMultiSelectorTemplate}.
   * <pre>
   * ImmutableMultiSelectorTemplate.builder()
   *    .widgetElements(java.util.List&lt;Touch.WidgetsInterface.v1_0.WidgetElement&gt;) // {@link MultiSelectorTemplate#widgetElements() widgetElements} elements
   *    .addOnCreated|addAllOnCreated(CoreInterface.v1_0.Method) // {@link MultiSelectorTemplate#onCreated() onCreated} elements
   *    .addOnBound|addAllOnBound(CoreInterface.v1_0.Method) // {@link MultiSelectorTemplate#onBound() onBound} elements
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link MultiSelectorTemplate#onViewed() onViewed} elements
   *    .cacheSeconds(Long) // optional {@link MultiSelectorTemplate#cacheSeconds() cacheSeconds}
   *    .launchMode(CoreInterface.v1_0.TemplateLaunchMode) // optional {@link MultiSelectorTemplate#launchMode() launchMode}
   *    .title(String) // optional {@link MultiSelectorTemplate#title() title}
   *    .subtitle(String) // optional {@link MultiSelectorTemplate#subtitle() subtitle}
   *    .closeButton(Touch.WidgetsInterface.v1_0.ButtonElement) // optional {@link MultiSelectorTemplate#closeButton() closeButton}
   *    .callToActionButton(Touch.WidgetsInterface.v1_0.ButtonElement) // optional {@link MultiSelectorTemplate#callToActionButton() callToActionButton}
   *    .tabNavigatorWidgetElement(TabNavigatorWidgetElement) // optional {@link MultiSelectorTemplate#tabNavigatorWidgetElement() tabNavigatorWidgetElement}
   *    .backgroundImage(String) // optional {@link MultiSelectorTemplate#backgroundImage() backgroundImage}
   *    .build();
   * </pre>
   * @return A new ImmutableMultiSelectorTemplate builder
   */
  public static ImmutableMultiSelectorTemplate.Builder builder() {
    return new ImmutableMultiSelectorTemplate.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMultiSelectorTemplate ImmutableMultiSelectorTemplate}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per list attribute records whether any add or set call happened. This lets an
     * explicitly empty list be told apart from an untouched one, which must fall back to the
     * superclass default.
     */
    private static final long OPT_BIT_WIDGET_ELEMENTS = 0x1L;
    private static final long OPT_BIT_ON_CREATED = 0x2L;
    private static final long OPT_BIT_ON_BOUND = 0x4L;
    private static final long OPT_BIT_ON_VIEWED = 0x8L;
    private long optBits;

    private String title;
    private String subtitle;
    private ButtonElement closeButton;
    private ButtonElement callToActionButton;
    private TabNavigatorWidgetElement tabNavigatorWidgetElement;
    /**
     * This list is owned by the builder and keeps growing across calls. build() clones it, so one
     * builder can produce several independent instances.
     */
    private List<WidgetElement> widgetElements = new ArrayList<WidgetElement>();
    private String backgroundImage;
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
      // Both public overloads route to the private Object form. An object implementing
      // MultiSelectorTemplate then gets both its own attributes and its Template attributes copied
      // in a single pass.
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code MultiSelectorTemplate} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(MultiSelectorTemplate instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The two instanceof checks are independent, not else-if. A MultiSelectorTemplate that is also
     * a Template runs both blocks.
     */
    private void from(Object object) {
      if (object instanceof MultiSelectorTemplate) {
        MultiSelectorTemplate instance = (MultiSelectorTemplate) object;
        ButtonElement callToActionButtonValue = instance.callToActionButton();
        // Null optional values are skipped, so they never clear a value already set on this
        // builder.
        if (callToActionButtonValue != null) {
          callToActionButton(callToActionButtonValue);
        }
        ButtonElement closeButtonValue = instance.closeButton();
        if (closeButtonValue != null) {
          closeButton(closeButtonValue);
        }
        String backgroundImageValue = instance.backgroundImage();
        if (backgroundImageValue != null) {
          backgroundImage(backgroundImageValue);
        }
        String subtitleValue = instance.subtitle();
        if (subtitleValue != null) {
          subtitle(subtitleValue);
        }
        TabNavigatorWidgetElement tabNavigatorWidgetElementValue = instance.tabNavigatorWidgetElement();
        if (tabNavigatorWidgetElementValue != null) {
          tabNavigatorWidgetElement(tabNavigatorWidgetElementValue);
        }
        String titleValue = instance.title();
        if (titleValue != null) {
          title(titleValue);
        }
        // List attributes are appended to, not replaced. Calling from twice duplicates the
        // elements.
        addAllWidgetElements(instance.widgetElements());
      }
      if (object instanceof Template) {
        Template instance = (Template) object;
        addAllOnBound(instance.onBound());
        // launchMode and cacheSeconds are copied unconditionally. A source returning null for
        // either throws NullPointerException here.
        launchMode(instance.launchMode());
        addAllOnViewed(instance.onViewed());
        addAllOnCreated(instance.onCreated());
        cacheSeconds(instance.cacheSeconds());
      }
    }

    /**
     * Initializes the value for the {@link MultiSelectorTemplate#title() title} attribute.
     * @param title The value for title (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final Builder title(String title) {
      this.title = title;
      return this;
    }

    /**
     * Initializes the value for the {@link MultiSelectorTemplate#subtitle() subtitle} attribute.
     * @param subtitle The value for subtitle (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("subtitle")
    public final Builder subtitle(String subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    /**
     * Initializes the value for the {@link MultiSelectorTemplate#closeButton() closeButton} attribute.
     * @param closeButton The value for closeButton (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("closeButton")
    public final Builder closeButton(ButtonElement closeButton) {
      this.closeButton = closeButton;
      return this;
    }

    /**
     * Initializes the value for the {@link MultiSelectorTemplate#callToActionButton() callToActionButton} attribute.
     * @param callToActionButton The value for callToActionButton (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("callToActionButton")
    public final Builder callToActionButton(ButtonElement callToActionButton) {
      this.callToActionButton = callToActionButton;
      return this;
    }

    /**
     * Initializes the value for the {@link MultiSelectorTemplate#tabNavigatorWidgetElement() tabNavigatorWidgetElement} attribute.
     * @param tabNavigatorWidgetElement The value for tabNavigatorWidgetElement (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tabNavigatorWidgetElement")
    public final Builder tabNavigatorWidgetElement(TabNavigatorWidgetElement tabNavigatorWidgetElement) {
      this.tabNavigatorWidgetElement = tabNavigatorWidgetElement;
      return this;
    }

    /**
     * Adds one element to {@link MultiSelectorTemplate#widgetElements() widgetElements} list.
     * @param element A widgetElements element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addWidgetElements(WidgetElement element) {
      // Null elements are rejected when added, so the built list never holds nulls.
      this.widgetElements.add(requireNonNull(element, "widgetElements element"));
      optBits |= OPT_BIT_WIDGET_ELEMENTS;
      return this;
    }

    /**
     * Adds elements to {@link MultiSelectorTemplate#widgetElements() widgetElements} list.
     * @param elements An array of widgetElements elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addWidgetElements(WidgetElement... elements) {
      // If an element in the middle of the array is null, the elements before it are already added
      // when NullPointerException is thrown. The set bit is also skipped, so a partial list can
      // remain in the builder.
      for (WidgetElement element : elements) {
        this.widgetElements.add(requireNonNull(element, "widgetElements element"));
      }
      optBits |= OPT_BIT_WIDGET_ELEMENTS;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link MultiSelectorTemplate#widgetElements() widgetElements} list.
     * @param elements An iterable of widgetElements elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetElements")
    public final Builder widgetElements(Iterable<? extends WidgetElement> elements) {
      // The list is cleared before adding, and the set bit is raised even when elements is empty.
      // So widgetElements(emptyList) yields an empty list rather than the default.
      this.widgetElements.clear();
      return addAllWidgetElements(elements);
    }

    /**
     * Adds elements to {@link MultiSelectorTemplate#widgetElements() widgetElements} list.
     * @param elements An iterable of widgetElements elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllWidgetElements(Iterable<? extends WidgetElement> elements) {
      for (WidgetElement element : elements) {
        this.widgetElements.add(requireNonNull(element, "widgetElements element"));
      }
      optBits |= OPT_BIT_WIDGET_ELEMENTS;
      return this;
    }

    /**
     * Initializes the value for the {@link MultiSelectorTemplate#backgroundImage() backgroundImage} attribute.
     * @param backgroundImage The value for backgroundImage (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("backgroundImage")
    public final Builder backgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
      return this;
    }

    /**
     * Adds one element to {@link MultiSelectorTemplate#onCreated() onCreated} list.
     * @param element A onCreated element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCreated(Method element) {
      this.onCreated.add(requireNonNull(element, "onCreated element"));
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }

    /**
     * Adds elements to {@link MultiSelectorTemplate#onCreated() onCreated} list.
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
     * Sets or replaces all elements for {@link MultiSelectorTemplate#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onCreated")
    public final Builder onCreated(Iterable<? extends Method> elements) {
      this.onCreated.clear();
      return addAllOnCreated(elements);
    }

    /**
     * Adds elements to {@link MultiSelectorTemplate#onCreated() onCreated} list.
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
     * Adds one element to {@link MultiSelectorTemplate#onBound() onBound} list.
     * @param element A onBound element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnBound(Method element) {
      this.onBound.add(requireNonNull(element, "onBound element"));
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }

    /**
     * Adds elements to {@link MultiSelectorTemplate#onBound() onBound} list.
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
     * Sets or replaces all elements for {@link MultiSelectorTemplate#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onBound")
    public final Builder onBound(Iterable<? extends Method> elements) {
      this.onBound.clear();
      return addAllOnBound(elements);
    }

    /**
     * Adds elements to {@link MultiSelectorTemplate#onBound() onBound} list.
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
     * Adds one element to {@link MultiSelectorTemplate#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link MultiSelectorTemplate#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link MultiSelectorTemplate#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link MultiSelectorTemplate#onViewed() onViewed} list.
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
     * Initializes the value for the {@link MultiSelectorTemplate#launchMode() launchMode} attribute.
     * @param launchMode The value for launchMode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("launchMode")
    public final Builder launchMode(TemplateLaunchMode launchMode) {
      // Null is refused, so a null launchMode in the builder always means "never set" and triggers
      // the default.
      this.launchMode = requireNonNull(launchMode, "launchMode");
      return this;
    }

    /**
     * Initializes the value for the {@link MultiSelectorTemplate#cacheSeconds() cacheSeconds} attribute.
     * @param cacheSeconds The value for cacheSeconds 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cacheSeconds")
    public final Builder cacheSeconds(Long cacheSeconds) {
      // Same rule as launchMode: a null field in the builder means unset, and build() falls back
      // to the superclass default.
      this.cacheSeconds = requireNonNull(cacheSeconds, "cacheSeconds");
      return this;
    }

    /**
     * Builds a new {@link ImmutableMultiSelectorTemplate ImmutableMultiSelectorTemplate}.
     * @return An immutable instance of MultiSelectorTemplate
     * @throws java.lang.IllegalStateException if attribute initializers form a cycle
     */
    public ImmutableMultiSelectorTemplate build() {
      // Throws IllegalStateException if the default initializers form a cycle. It throws
      // NullPointerException if a required default is null.
      return new ImmutableMultiSelectorTemplate(this);
    }

    private boolean widgetElementsIsSet() {
      return (optBits & OPT_BIT_WIDGET_ELEMENTS) != 0;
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
   * Used for JSON deserialization only.
   * Do not use this class directly.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends MultiSelectorTemplate {
    String title;
    String subtitle;
    ButtonElement closeButton;
    ButtonElement callToActionButton;
    TabNavigatorWidgetElement tabNavigatorWidgetElement;
    /**
     * These default to an empty list, and the IsSet flags record whether the key appeared in the
     * JSON at all. An absent key therefore keeps the superclass default, while an explicit []
     * overrides it.
     */
    List<WidgetElement> widgetElements = Collections.emptyList();
    String backgroundImage;
    List<Method> onCreated = Collections.emptyList();
    List<Method> onBound = Collections.emptyList();
    List<Method> onViewed = Collections.emptyList();
    TemplateLaunchMode launchMode;
    boolean widgetElementsIsSet;
    boolean onCreatedIsSet;
    boolean onBoundIsSet;
    boolean onViewedIsSet;
    Long cacheSeconds;
    @JsonProperty("title")
    public void setTitle(String title) {
      this.title = title;
    }
    @JsonProperty("subtitle")
    public void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
    }
    @JsonProperty("closeButton")
    public void setCloseButton(ButtonElement closeButton) {
      this.closeButton = closeButton;
    }
    @JsonProperty("callToActionButton")
    public void setCallToActionButton(ButtonElement callToActionButton) {
      this.callToActionButton = callToActionButton;
    }
    @JsonProperty("tabNavigatorWidgetElement")
    public void setTabNavigatorWidgetElement(TabNavigatorWidgetElement tabNavigatorWidgetElement) {
      this.tabNavigatorWidgetElement = tabNavigatorWidgetElement;
    }
    @JsonProperty("widgetElements")
    public void setWidgetElements(List<WidgetElement> widgetElements) {
      this.widgetElements = widgetElements;
      // A JSON null leaves the flag unset, so fromJson keeps the default.
      this.widgetElementsIsSet = widgetElements != null;
    }
    @JsonProperty("backgroundImage")
    public void setBackgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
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
    public String title() { throw new UnsupportedOperationException(); }
    @Override
    public String subtitle() { throw new UnsupportedOperationException(); }
    @Override
    public ButtonElement closeButton() { throw new UnsupportedOperationException(); }
    @Override
    public ButtonElement callToActionButton() { throw new UnsupportedOperationException(); }
    @Override
    public TabNavigatorWidgetElement tabNavigatorWidgetElement() { throw new UnsupportedOperationException(); }
    @Override
    public List<WidgetElement> widgetElements() { throw new UnsupportedOperationException(); }
    @Override
    public String backgroundImage() { throw new UnsupportedOperationException(); }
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
   * @param json A JSON-bindings-compatible value
   * @return An immutable value type
   * @deprecated This creator is only for use by JSON-binding libraries
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMultiSelectorTemplate fromJson(Json json) {
    // Null scalar fields are skipped so that JSON nulls and absent keys behave alike. Scalars then
    // stay null, and launchMode and cacheSeconds fall back to their defaults.
    ImmutableMultiSelectorTemplate.Builder builder = ImmutableMultiSelectorTemplate.builder();
    if (json.title != null) {
      builder.title(json.title);
    }
    if (json.subtitle != null) {
      builder.subtitle(json.subtitle);
    }
    if (json.closeButton != null) {
      builder.closeButton(json.closeButton);
    }
    if (json.callToActionButton != null) {
      builder.callToActionButton(json.callToActionButton);
    }
    if (json.tabNavigatorWidgetElement != null) {
      builder.tabNavigatorWidgetElement(json.tabNavigatorWidgetElement);
    }
    // A list is passed on only when its key was present, so the builder bit stays clear otherwise.
    if (json.widgetElementsIsSet) {
      builder.widgetElements(json.widgetElements);
    }
    if (json.backgroundImage != null) {
      builder.backgroundImage(json.backgroundImage);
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

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    // An empty Collection short-circuits to the shared immutable empty list, without iterating.
    // Other iterables, and non-empty collections, are copied element by element into a fresh
    // ArrayList.
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      // With checkNulls true and skipNulls false, as in every call in this class, a null element
      // throws NullPointerException with the message "element".
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * With clone false, the caller must hand over a list nothing else refers to, because it is
   * wrapped, not copied. Sizes 0 and 1 always get compact immutable lists regardless of the flag.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      return Collections.singletonList(list.get(0));
    default:
      // Cloning protects the result from later changes to the source, such as a builder's list.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Trimming drops spare capacity from the private copy before it is wrapped for the
        // instance's lifetime.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Returns its argument, so checks can be written inline in assignments and add calls. It throws
   * NullPointerException carrying the given message.
   */
  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }
}
