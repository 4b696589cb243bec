package Touch.DetailTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateLaunchMode;

import Touch.WidgetsInterface.v1_0.VerticalItemElement;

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

public final class ImmutableDetailTemplate extends DetailTemplate {

  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  private transient volatile InitShim initShim = new InitShim();

  private final String label;
  private final String header;
  private final List<String> headerBadgeImages;
  private final String subHeader;
  private final String tertiaryHeader;
  private final String backgroundImage;
  private final boolean shouldBlurBackgroundImage;
  private final Boolean isItemIndexingEnabled;
  private final List<VerticalItemElement> items;
  private final List<Method> onEndOfList;
  private final List<Method> onCreated;
  private final List<Method> onBound;
  private final List<Method> onViewed;
  private final TemplateLaunchMode launchMode;
  private final Long cacheSeconds;

  /**
   * Builds from a builder in two phases. First, each value the builder marked as set is pushed
   * into the shim. Then every attribute is read back through the shim, so any attribute left unset
   * gets its default from the DetailTemplate initializer. The shim is dropped at the end, and from
   * then on the accessors return the final fields.
   */
  private ImmutableDetailTemplate(Builder builder) {
    this.label = builder.label;
    this.header = builder.header;
    // A null list is kept as null rather than turned into an empty list, so an absent value and an
    // empty value stay distinct. The copy (clone true) stops the builder's list from being shared
    // with this instance.
    this.headerBadgeImages =
        builder.headerBadgeImages == null ? null : createUnmodifiableList(true, builder.headerBadgeImages);
    this.subHeader = builder.subHeader;
    this.tertiaryHeader = builder.tertiaryHeader;
    this.backgroundImage = builder.backgroundImage;
    // The boolean needs a separate set bit because false cannot be told apart from "not given".
    // Nullable attributes such as isItemIndexingEnabled use null for that instead.
    if (builder.shouldBlurBackgroundImageIsSet()) {
      initShim.shouldBlurBackgroundImage(builder.shouldBlurBackgroundImage);
    }
    if (builder.isItemIndexingEnabled != null) {
      initShim.isItemIndexingEnabled(builder.isItemIndexingEnabled);
    }
    if (builder.itemsIsSet()) {
      // Copied with clone true because the builder still owns its ArrayList and may keep adding to
      // it after build().
      initShim.items(createUnmodifiableList(true, builder.items));
    }
    if (builder.onEndOfListIsSet()) {
      initShim.onEndOfList(createUnmodifiableList(true, builder.onEndOfList));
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
    if (builder.launchMode != null) {
      initShim.launchMode(builder.launchMode);
    }
    if (builder.cacheSeconds != null) {
      initShim.cacheSeconds(builder.cacheSeconds);
    }
    // Once this read-back has run, every non-null attribute (isItemIndexingEnabled, the four
    // Method lists, items, launchMode, cacheSeconds) has either a builder value or a checked
    // default. equals and hashCode rely on that and call these fields without null checks.
    this.shouldBlurBackgroundImage = initShim.shouldBlurBackgroundImage();
    this.isItemIndexingEnabled = initShim.isItemIndexingEnabled();
    this.items = initShim.items();
    this.onEndOfList = initShim.onEndOfList();
    this.onCreated = initShim.onCreated();
    this.onBound = initShim.onBound();
    this.onViewed = initShim.onViewed();
    this.launchMode = initShim.launchMode();
    this.cacheSeconds = initShim.cacheSeconds();
    // Clearing the shim switches every accessor to its plain field. The field is volatile, so
    // another thread that sees null also sees the fields assigned above.
    this.initShim = null;
  }

  /**
   * Copy constructor used by the with* methods. It takes values that are already validated and
   * already unmodifiable, so it copies nothing and runs no defaults.
   */
  private ImmutableDetailTemplate(
      String label,
      String header,
      List<String> headerBadgeImages,
      String subHeader,
      String tertiaryHeader,
      String backgroundImage,
      boolean shouldBlurBackgroundImage,
      Boolean isItemIndexingEnabled,
      List<VerticalItemElement> items,
      List<Method> onEndOfList,
      List<Method> onCreated,
      List<Method> onBound,
      List<Method> onViewed,
      TemplateLaunchMode launchMode,
      Long cacheSeconds) {
    this.label = label;
    this.header = header;
    this.headerBadgeImages = headerBadgeImages;
    this.subHeader = subHeader;
    this.tertiaryHeader = tertiaryHeader;
    this.backgroundImage = backgroundImage;
    this.shouldBlurBackgroundImage = shouldBlurBackgroundImage;
    this.isItemIndexingEnabled = isItemIndexingEnabled;
    this.items = items;
    this.onEndOfList = onEndOfList;
    this.onCreated = onCreated;
    this.onBound = onBound;
    this.onViewed = onViewed;
    this.launchMode = launchMode;
    this.cacheSeconds = cacheSeconds;
    this.initShim = null;
  }

  /**
   * Runs default initializers lazily during construction. Each attribute has a stage: 0 means not
   * yet computed, -1 means being computed, and 1 means done. If an initializer in DetailTemplate
   * calls another accessor that is still at -1, an IllegalStateException names every attribute
   * caught in the cycle, instead of the calls recursing without end.
   */
  private final class InitShim {
    private int shouldBlurBackgroundImageBuildStage = STAGE_UNINITIALIZED;
    private boolean shouldBlurBackgroundImage;

    boolean shouldBlurBackgroundImage() {

      // A stage of -1 here means this accessor was re-entered from its own initializer chain.
      if (shouldBlurBackgroundImageBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (shouldBlurBackgroundImageBuildStage == STAGE_UNINITIALIZED) {
        shouldBlurBackgroundImageBuildStage = STAGE_INITIALIZING;
        // Calls the DetailTemplate default directly. Calling the overridden accessor would route
        // back into this shim.
        this.shouldBlurBackgroundImage = ImmutableDetailTemplate.super.shouldBlurBackgroundImage();
        shouldBlurBackgroundImageBuildStage = STAGE_INITIALIZED;
      }
      return this.shouldBlurBackgroundImage;
    }

    /**
     * Setting a value explicitly marks it done, so the default initializer is never run for it.
     */
    void shouldBlurBackgroundImage(boolean shouldBlurBackgroundImage) {
      this.shouldBlurBackgroundImage = shouldBlurBackgroundImage;
      shouldBlurBackgroundImageBuildStage = STAGE_INITIALIZED;
    }
    private int isItemIndexingEnabledBuildStage = STAGE_UNINITIALIZED;
    private Boolean isItemIndexingEnabled;

    Boolean isItemIndexingEnabled() {

      if (isItemIndexingEnabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isItemIndexingEnabledBuildStage == STAGE_UNINITIALIZED) {
        isItemIndexingEnabledBuildStage = STAGE_INITIALIZING;
        this.isItemIndexingEnabled = ImmutableDetailTemplate.super.isItemIndexingEnabled();
        // A default initializer that returns null fails construction, because this attribute must
        // not be null.
        this.isItemIndexingEnabled = requireNonNull(isItemIndexingEnabled, "isItemIndexingEnabled");
        isItemIndexingEnabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isItemIndexingEnabled;
    }

    void isItemIndexingEnabled(Boolean isItemIndexingEnabled) {
      this.isItemIndexingEnabled = isItemIndexingEnabled;
      isItemIndexingEnabledBuildStage = STAGE_INITIALIZED;
    }
    private int itemsBuildStage = STAGE_UNINITIALIZED;
    private List<VerticalItemElement> items;

    List<VerticalItemElement> items() {

      if (itemsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (itemsBuildStage == STAGE_UNINITIALIZED) {
        itemsBuildStage = STAGE_INITIALIZING;
        this.items = ImmutableDetailTemplate.super.items();
        // The list a default initializer returns is copied, checked for nulls and made
        // unmodifiable, so a mutable default cannot leak into the instance.
        this.items = createUnmodifiableList(false, createSafeList(items, true, false));
        itemsBuildStage = STAGE_INITIALIZED;
      }
      return this.items;
    }

    void items(List<VerticalItemElement> items) {
      this.items = items;
      itemsBuildStage = STAGE_INITIALIZED;
    }
    private int onEndOfListBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onEndOfList;

    List<Method> onEndOfList() {

      if (onEndOfListBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEndOfListBuildStage == STAGE_UNINITIALIZED) {
        onEndOfListBuildStage = STAGE_INITIALIZING;
        this.onEndOfList = ImmutableDetailTemplate.super.onEndOfList();
        this.onEndOfList = createUnmodifiableList(false, createSafeList(onEndOfList, true, false));
        onEndOfListBuildStage = STAGE_INITIALIZED;
      }
      return this.onEndOfList;
    }

    void onEndOfList(List<Method> onEndOfList) {
      this.onEndOfList = onEndOfList;
      onEndOfListBuildStage = STAGE_INITIALIZED;
    }
    private int onCreatedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onCreated;

    List<Method> onCreated() {

      if (onCreatedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onCreatedBuildStage == STAGE_UNINITIALIZED) {
        onCreatedBuildStage = STAGE_INITIALIZING;
        this.onCreated = ImmutableDetailTemplate.super.onCreated();
        this.onCreated = createUnmodifiableList(false, createSafeList(onCreated, true, false));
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
        this.onBound = ImmutableDetailTemplate.super.onBound();
        this.onBound = createUnmodifiableList(false, createSafeList(onBound, true, false));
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
        this.onViewed = ImmutableDetailTemplate.super.onViewed();
        this.onViewed = createUnmodifiableList(false, createSafeList(onViewed, true, false));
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
        this.launchMode = ImmutableDetailTemplate.super.launchMode();
        // launchMode must end up non-null whether it comes from the builder or from the default.
        this.launchMode = requireNonNull(launchMode, "launchMode");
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
        this.cacheSeconds = ImmutableDetailTemplate.super.cacheSeconds();
        // cacheSeconds must end up non-null whether it comes from the builder or from the default.
        this.cacheSeconds = requireNonNull(cacheSeconds, "cacheSeconds");
        cacheSecondsBuildStage = STAGE_INITIALIZED;
      }
      return this.cacheSeconds;
    }

    void cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
      cacheSecondsBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists only the attributes whose stage is still -1. For example, if items' initializer reads
     * onBound, and onBound's initializer reads items, the message ends in [items, onBound].
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (shouldBlurBackgroundImageBuildStage == STAGE_INITIALIZING) attributes.add("shouldBlurBackgroundImage");
      if (isItemIndexingEnabledBuildStage == STAGE_INITIALIZING) attributes.add("isItemIndexingEnabled");
      if (itemsBuildStage == STAGE_INITIALIZING) attributes.add("items");
      if (onEndOfListBuildStage == STAGE_INITIALIZING) attributes.add("onEndOfList");
      if (onCreatedBuildStage == STAGE_INITIALIZING) attributes.add("onCreated");
      if (onBoundBuildStage == STAGE_INITIALIZING) attributes.add("onBound");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      if (launchModeBuildStage == STAGE_INITIALIZING) attributes.add("launchMode");
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) attributes.add("cacheSeconds");
      return "Cannot build DetailTemplate, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code label} attribute
   */
  @JsonProperty("label")
  @Override
  public String label() {
    return label;
  }

  /**
   * @return The value of the {@code header} attribute
   */
  @JsonProperty("header")
  @Override
  public String header() {
    return header;
  }

  /**
   * @return The value of the {@code headerBadgeImages} attribute
   */
  @JsonProperty("headerBadgeImages")
  @Override
  public List<String> headerBadgeImages() {
    return headerBadgeImages;
  }

  /**
   * @return The value of the {@code subHeader} attribute
   */
  @JsonProperty("subHeader")
  @Override
  public String subHeader() {
    return subHeader;
  }

  /**
   * @return The value of the {@code tertiaryHeader} attribute
   */
  @JsonProperty("tertiaryHeader")
  @Override
  public String tertiaryHeader() {
    return tertiaryHeader;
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
   * @return The value of the {@code shouldBlurBackgroundImage} attribute
   */
  @JsonProperty("shouldBlurBackgroundImage")
  @Override
  public boolean shouldBlurBackgroundImage() {
    // The shim is read into a local only once, so the null check and the call see the same
    // reference. A non-null shim means this accessor was called during construction, for example
    // from a default initializer.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.shouldBlurBackgroundImage()
        : this.shouldBlurBackgroundImage;
  }

  /**
   * @return The value of the {@code isItemIndexingEnabled} attribute
   */
  @JsonProperty("isItemIndexingEnabled")
  @Override
  public Boolean isItemIndexingEnabled() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isItemIndexingEnabled()
        : this.isItemIndexingEnabled;
  }

  /**
   * @return The value of the {@code items} attribute
   */
  @JsonProperty("items")
  @Override
  public List<VerticalItemElement> items() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.items()
        : this.items;
  }

  /**
   * @return The value of the {@code onEndOfList} attribute
   */
  @JsonProperty("onEndOfList")
  @Override
  public List<Method> onEndOfList() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEndOfList()
        : this.onEndOfList;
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
   * Copy the current immutable object by setting a value for the {@link DetailTemplate#label() label} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableDetailTemplate withLabel(String value) {
    if (Objects.equals(this.label, value)) return this;
    return new ImmutableDetailTemplate(
        value,
        this.header,
        this.headerBadgeImages,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        this.items,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DetailTemplate#header() header} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for header
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableDetailTemplate withHeader(String value) {
    if (Objects.equals(this.header, value)) return this;
    return new ImmutableDetailTemplate(
        this.label,
        value,
        this.headerBadgeImages,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        this.items,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link DetailTemplate#headerBadgeImages() headerBadgeImages}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDetailTemplate withHeaderBadgeImages(String... elements) {
    if (elements == null) {
      return new ImmutableDetailTemplate(
          this.label,
          this.header,
          null,
          this.subHeader,
          this.tertiaryHeader,
          this.backgroundImage,
          this.shouldBlurBackgroundImage,
          this.isItemIndexingEnabled,
          this.items,
          this.onEndOfList,
          this.onCreated,
          this.onBound,
          this.onViewed,
          this.launchMode,
          this.cacheSeconds);
    }
    // Varargs elements are copied into a fresh list, so later changes to the caller's array are
    // not seen.
    List<String> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        newValue,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        this.items,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link DetailTemplate#headerBadgeImages() headerBadgeImages}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of headerBadgeImages elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDetailTemplate withHeaderBadgeImages(Iterable<String> elements) {
    // A reference check only. An equal but different iterable still produces a new instance.
    if (this.headerBadgeImages == elements) return this;
    List<String> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        newValue,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        this.items,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DetailTemplate#subHeader() subHeader} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for subHeader
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableDetailTemplate withSubHeader(String value) {
    if (Objects.equals(this.subHeader, value)) return this;
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        this.headerBadgeImages,
        value,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        this.items,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DetailTemplate#tertiaryHeader() tertiaryHeader} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tertiaryHeader
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableDetailTemplate withTertiaryHeader(String value) {
    if (Objects.equals(this.tertiaryHeader, value)) return this;
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        this.headerBadgeImages,
        this.subHeader,
        value,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        this.items,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DetailTemplate#backgroundImage() backgroundImage} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for backgroundImage
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableDetailTemplate withBackgroundImage(String value) {
    if (Objects.equals(this.backgroundImage, value)) return this;
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        this.headerBadgeImages,
        this.subHeader,
        this.tertiaryHeader,
        value,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        this.items,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DetailTemplate#shouldBlurBackgroundImage() shouldBlurBackgroundImage} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for shouldBlurBackgroundImage
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableDetailTemplate withShouldBlurBackgroundImage(boolean value) {
    if (this.shouldBlurBackgroundImage == value) return this;
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        this.headerBadgeImages,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        value,
        this.isItemIndexingEnabled,
        this.items,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DetailTemplate#isItemIndexingEnabled() isItemIndexingEnabled} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isItemIndexingEnabled
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableDetailTemplate withIsItemIndexingEnabled(Boolean value) {
    // Null is rejected before comparing; the current value is never null after construction.
    Boolean newValue = requireNonNull(value, "isItemIndexingEnabled");
    if (this.isItemIndexingEnabled.equals(newValue)) return this;
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        this.headerBadgeImages,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        newValue,
        this.items,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link DetailTemplate#items() items}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDetailTemplate withItems(VerticalItemElement... elements) {
    // A null array or a null element throws NullPointerException. An empty array gives an empty
    // list.
    List<VerticalItemElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        this.headerBadgeImages,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        newValue,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link DetailTemplate#items() items}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of items elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDetailTemplate withItems(Iterable<? extends VerticalItemElement> elements) {
    // A reference check only. An equal but different iterable still produces a new instance.
    if (this.items == elements) return this;
    List<VerticalItemElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        this.headerBadgeImages,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        newValue,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link DetailTemplate#onEndOfList() onEndOfList}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDetailTemplate withOnEndOfList(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        this.headerBadgeImages,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        this.items,
        newValue,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link DetailTemplate#onEndOfList() onEndOfList}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onEndOfList elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDetailTemplate withOnEndOfList(Iterable<? extends Method> elements) {
    if (this.onEndOfList == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        this.headerBadgeImages,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        this.items,
        newValue,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Template#onCreated() onCreated}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDetailTemplate withOnCreated(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        this.headerBadgeImages,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        this.items,
        this.onEndOfList,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Template#onCreated() onCreated}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onCreated elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDetailTemplate withOnCreated(Iterable<? extends Method> elements) {
    if (this.onCreated == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        this.headerBadgeImages,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        this.items,
        this.onEndOfList,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Template#onBound() onBound}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDetailTemplate withOnBound(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        this.headerBadgeImages,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        this.items,
        this.onEndOfList,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Template#onBound() onBound}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onBound elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDetailTemplate withOnBound(Iterable<? extends Method> elements) {
    if (this.onBound == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        this.headerBadgeImages,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        this.items,
        this.onEndOfList,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Template#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDetailTemplate withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        this.headerBadgeImages,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        this.items,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Template#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDetailTemplate withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        this.headerBadgeImages,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        this.items,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Template#launchMode() launchMode} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for launchMode
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableDetailTemplate withLaunchMode(TemplateLaunchMode value) {
    // Compared by identity, which is reliable for an enum constant.
    if (this.launchMode == value) return this;
    TemplateLaunchMode newValue = requireNonNull(value, "launchMode");
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        this.headerBadgeImages,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        this.items,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        newValue,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Template#cacheSeconds() cacheSeconds} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cacheSeconds
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableDetailTemplate withCacheSeconds(Long value) {
    // Null is rejected before the equals check; the current value is never null after
    // construction.
    Long newValue = requireNonNull(value, "cacheSeconds");
    if (this.cacheSeconds.equals(newValue)) return this;
    return new ImmutableDetailTemplate(
        this.label,
        this.header,
        this.headerBadgeImages,
        this.subHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.shouldBlurBackgroundImage,
        this.isItemIndexingEnabled,
        this.items,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDetailTemplate} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDetailTemplate
        && equalTo((ImmutableDetailTemplate) another);
  }

  /**
   * isItemIndexingEnabled, the lists, launchMode and cacheSeconds are called directly because
   * construction guarantees they are non-null. The nullable strings and headerBadgeImages go
   * through Objects.equals.
   */
  private boolean equalTo(ImmutableDetailTemplate another) {
    return Objects.equals(label, another.label)
        && Objects.equals(header, another.header)
        && Objects.equals(headerBadgeImages, another.headerBadgeImages)
        && Objects.equals(subHeader, another.subHeader)
        && Objects.equals(tertiaryHeader, another.tertiaryHeader)
        && Objects.equals(backgroundImage, another.backgroundImage)
        && shouldBlurBackgroundImage == another.shouldBlurBackgroundImage
        && isItemIndexingEnabled.equals(another.isItemIndexingEnabled)
        && items.equals(another.items)
        && onEndOfList.equals(another.onEndOfList)
        && onCreated.equals(another.onCreated)
        && onBound.equals(another.onBound)
        && onViewed.equals(another.onViewed)
        && launchMode.equals(another.launchMode)
        && cacheSeconds.equals(another.cacheSeconds);
  }

  /**
   * Computes a hash code from attributes: {@code label}, {@code header}, {@code headerBadgeImages}, {@code subHeader}, {@code tertiaryHeader}, {@code backgroundImage}, {@code shouldBlurBackgroundImage}, {@code isItemIndexingEnabled}, {@code items}, {@code onEndOfList}, {@code onCreated}, {@code onBound}, {@code onViewed}, {@code launchMode}, {@code cacheSeconds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // A djb2-style hash: each step computes h*33 + fieldHash, overflowing int silently. For
    // example, starting from 5381, a null label gives 5381*33 + 0 = 177573.
    int h = 5381;
    h += (h << 5) + Objects.hashCode(label);
    h += (h << 5) + Objects.hashCode(header);
    h += (h << 5) + Objects.hashCode(headerBadgeImages);
    h += (h << 5) + Objects.hashCode(subHeader);
    h += (h << 5) + Objects.hashCode(tertiaryHeader);
    h += (h << 5) + Objects.hashCode(backgroundImage);
    // Boolean.hashCode gives 1231 for true and 1237 for false.
    h += (h << 5) + Boolean.hashCode(shouldBlurBackgroundImage);
    h += (h << 5) + isItemIndexingEnabled.hashCode();
    h += (h << 5) + items.hashCode();
    h += (h << 5) + onEndOfList.hashCode();
    h += (h << 5) + onCreated.hashCode();
    h += (h << 5) + onBound.hashCode();
    h += (h << 5) + onViewed.hashCode();
    h += (h << 5) + launchMode.hashCode();
    h += (h << 5) + cacheSeconds.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code DetailTemplate} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DetailTemplate{"
        + "label=" + label
        + ", header=" + header
        + ", headerBadgeImages=" + headerBadgeImages
        + ", subHeader=" + subHeader
        + ", tertiaryHeader=" + tertiaryHeader
        + ", backgroundImage=" + backgroundImage
        + ", shouldBlurBackgroundImage=" + shouldBlurBackgroundImage
        + ", isItemIndexingEnabled=" + isItemIndexingEnabled
        + ", items=" + items
        + ", onEndOfList=" + onEndOfList
        + ", onCreated=" + onCreated
        + ", onBound=" + onBound
        + ", onViewed=" + onViewed
        + ", launchMode=" + launchMode
        + ", cacheSeconds=" + cacheSeconds
        + "}";
  }

  /**
   * Returns the given instance if it is already an {@code ImmutableDetailTemplate}, otherwise builds an immutable copy of it.
   * @return An immutable instance of DetailTemplate
   */
  public static ImmutableDetailTemplate copyOf(DetailTemplate instance) {
    // Instances of this class are immutable, so returning the same object is a valid copy.
    if (instance instanceof ImmutableDetailTemplate) {
      return (ImmutableDetailTemplate) instance;
    }
    // Copying through the builder applies its null checks and runs defaults for any unset
    // attributes.
    return ImmutableDetailTemplate.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDetailTemplate ImmutableDetailTemplate}.
   * <pre>
   * ImmutableDetailTemplate.builder()
   *    .label(String) // optional {@link DetailTemplate#label() label}
   *    .header(String) // optional {@link DetailTemplate#header() header}
   *    .addAllHeaderBadgeImages|addHeaderBadgeImages(String) // {@link DetailTemplate#headerBadgeImages() headerBadgeImages} elements
   *    .subHeader(String) // optional {@link DetailTemplate#subHeader() subHeader}
   *    .tertiaryHeader(String) // optional {@link DetailTemplate#tertiaryHeader() tertiaryHeader}
   *    .backgroundImage(String) // optional {@link DetailTemplate#backgroundImage() backgroundImage}
   *    .shouldBlurBackgroundImage(boolean) // optional {@link DetailTemplate#shouldBlurBackgroundImage() shouldBlurBackgroundImage}
   *    .isItemIndexingEnabled(Boolean) // optional {@link DetailTemplate#isItemIndexingEnabled() isItemIndexingEnabled}
   *    .addAllItems|addItems(VerticalItemElement) // {@link DetailTemplate#items() items} elements
   *    .addAllOnEndOfList|addOnEndOfList(Method) // {@link DetailTemplate#onEndOfList() onEndOfList} elements
   *    .addAllOnCreated|addOnCreated(Method) // {@link Template#onCreated() onCreated} elements
   *    .addAllOnBound|addOnBound(Method) // {@link Template#onBound() onBound} elements
   *    .addAllOnViewed|addOnViewed(Method) // {@link Template#onViewed() onViewed} elements
   *    .launchMode(TemplateLaunchMode) // optional {@link Template#launchMode() launchMode}
   *    .cacheSeconds(Long) // optional {@link Template#cacheSeconds() cacheSeconds}
   *    .build();
   * </pre>
   * @return A new ImmutableDetailTemplate builder
   */
  public static ImmutableDetailTemplate.Builder builder() {
    return new ImmutableDetailTemplate.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDetailTemplate ImmutableDetailTemplate}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per attribute that needs to record "explicitly given" apart from its value. The bit
     * is set even when an empty list is added, so an explicit empty list still overrides the
     * default.
     */
    private static final long OPT_BIT_SHOULD_BLUR_BACKGROUND_IMAGE = 0x1L;
    private static final long OPT_BIT_ITEMS = 0x2L;
    private static final long OPT_BIT_ON_END_OF_LIST = 0x4L;
    private static final long OPT_BIT_ON_CREATED = 0x8L;
    private static final long OPT_BIT_ON_BOUND = 0x10L;
    private static final long OPT_BIT_ON_VIEWED = 0x20L;
    private long optBits;

    private String label;
    private String header;
    /**
     * Starts as null, not as an empty list, so that build() keeps headerBadgeImages null unless
     * something was added or set.
     */
    private List<String> headerBadgeImages = null;
    private String subHeader;
    private String tertiaryHeader;
    private String backgroundImage;
    private boolean shouldBlurBackgroundImage;
    private Boolean isItemIndexingEnabled;
    private List<VerticalItemElement> items = new ArrayList<VerticalItemElement>();
    private List<Method> onEndOfList = new ArrayList<Method>();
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
     * Fill a builder with attribute values from the provided {@code DetailTemplate} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(DetailTemplate instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Shared by both public from methods. A DetailTemplate is also checked as a Template, so the
     * Template attributes are copied in the second block for either argument type. Nullable
     * strings are copied only when non-null, so they never clear a value already in the builder.
     * Lists are appended to, not replaced.
     */
    private void from(Object object) {
      if (object instanceof DetailTemplate) {
        DetailTemplate instance = (DetailTemplate) object;
        shouldBlurBackgroundImage(instance.shouldBlurBackgroundImage());
        String tertiaryHeaderValue = instance.tertiaryHeader();
        if (tertiaryHeaderValue != null) {
          tertiaryHeader(tertiaryHeaderValue);
        }
        String backgroundImageValue = instance.backgroundImage();
        if (backgroundImageValue != null) {
          backgroundImage(backgroundImageValue);
        }
        String headerValue = instance.header();
        if (headerValue != null) {
          header(headerValue);
        }
        String labelValue = instance.label();
        if (labelValue != null) {
          label(labelValue);
        }
        // The source must return a non-null value here, because the builder setter rejects null.
        isItemIndexingEnabled(instance.isItemIndexingEnabled());
        List<String> headerBadgeImagesValue = instance.headerBadgeImages();
        if (headerBadgeImagesValue != null) {
          addAllHeaderBadgeImages(headerBadgeImagesValue);
        }
        addAllOnEndOfList(instance.onEndOfList());
        addAllItems(instance.items());
        String subHeaderValue = instance.subHeader();
        if (subHeaderValue != null) {
          subHeader(subHeaderValue);
        }
      }
      if (object instanceof Template) {
        Template instance = (Template) object;
        addAllOnBound(instance.onBound());
        // launchMode and cacheSeconds from the source must be non-null, or the builder setters
        // throw.
        launchMode(instance.launchMode());
        addAllOnViewed(instance.onViewed());
        addAllOnCreated(instance.onCreated());
        cacheSeconds(instance.cacheSeconds());
      }
    }

    /**
     * Initializes the value for the {@link DetailTemplate#label() label} attribute.
     * @param label The value for label (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link DetailTemplate#header() header} attribute.
     * @param header The value for header (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("header")
    public final Builder header(String header) {
      this.header = header;
      return this;
    }

    /**
     * Adds one element to {@link DetailTemplate#headerBadgeImages() headerBadgeImages} list.
     * @param element A headerBadgeImages element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addHeaderBadgeImages(String element) {
      if (this.headerBadgeImages == null) {
        this.headerBadgeImages = new ArrayList<String>();
      }
      this.headerBadgeImages.add(requireNonNull(element, "headerBadgeImages element"));
      return this;
    }

    /**
     * Adds elements to {@link DetailTemplate#headerBadgeImages() headerBadgeImages} list.
     * @param elements An array of headerBadgeImages elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addHeaderBadgeImages(String... elements) {
      if (this.headerBadgeImages == null) {
        this.headerBadgeImages = new ArrayList<String>();
      }
      for (String elementValue : elements) {
        this.headerBadgeImages.add(requireNonNull(elementValue, "headerBadgeImages element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link DetailTemplate#headerBadgeImages() headerBadgeImages} list.
     * A tri-state is used for if-absent-add semantics
     * @param elements An iterable of headerBadgeImages elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("headerBadgeImages")
    public final Builder headerBadgeImages(Iterable<String> elements) {
      // Passing null resets the list to absent. Any other iterable replaces the contents, and an
      // empty iterable leaves an empty but present list.
      if (elements == null) {
        this.headerBadgeImages = null;
        return this;
      }
      this.headerBadgeImages = new ArrayList<String>();
      return addAllHeaderBadgeImages(elements);
    }

    /**
     * Adds elements to {@link DetailTemplate#headerBadgeImages() headerBadgeImages} list.
     * @param elements An iterable of headerBadgeImages elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllHeaderBadgeImages(Iterable<String> elements) {
      // A null iterable throws NullPointerException; only headerBadgeImages(null) clears the list.
      requireNonNull(elements, "headerBadgeImages element");
      if (this.headerBadgeImages == null) {
        this.headerBadgeImages = new ArrayList<String>();
      }
      for (String element : elements) {
        this.headerBadgeImages.add(requireNonNull(element, "headerBadgeImages element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link DetailTemplate#subHeader() subHeader} attribute.
     * @param subHeader The value for subHeader (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("subHeader")
    public final Builder subHeader(String subHeader) {
      this.subHeader = subHeader;
      return this;
    }

    /**
     * Initializes the value for the {@link DetailTemplate#tertiaryHeader() tertiaryHeader} attribute.
     * @param tertiaryHeader The value for tertiaryHeader (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tertiaryHeader")
    public final Builder tertiaryHeader(String tertiaryHeader) {
      this.tertiaryHeader = tertiaryHeader;
      return this;
    }

    /**
     * Initializes the value for the {@link DetailTemplate#backgroundImage() backgroundImage} attribute.
     * @param backgroundImage The value for backgroundImage (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("backgroundImage")
    public final Builder backgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
      return this;
    }

    /**
     * Initializes the value for the {@link DetailTemplate#shouldBlurBackgroundImage() shouldBlurBackgroundImage} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link DetailTemplate#shouldBlurBackgroundImage() shouldBlurBackgroundImage}.
     * @param shouldBlurBackgroundImage The value for shouldBlurBackgroundImage 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("shouldBlurBackgroundImage")
    public final Builder shouldBlurBackgroundImage(boolean shouldBlurBackgroundImage) {
      this.shouldBlurBackgroundImage = shouldBlurBackgroundImage;
      optBits |= OPT_BIT_SHOULD_BLUR_BACKGROUND_IMAGE;
      return this;
    }

    /**
     * Initializes the value for the {@link DetailTemplate#isItemIndexingEnabled() isItemIndexingEnabled} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link DetailTemplate#isItemIndexingEnabled() isItemIndexingEnabled}.
     * @param isItemIndexingEnabled The value for isItemIndexingEnabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isItemIndexingEnabled")
    public final Builder isItemIndexingEnabled(Boolean isItemIndexingEnabled) {
      // Null is rejected here; to use the default, leave the setter uncalled.
      this.isItemIndexingEnabled = requireNonNull(isItemIndexingEnabled, "isItemIndexingEnabled");
      return this;
    }

    /**
     * Adds one element to {@link DetailTemplate#items() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(VerticalItemElement element) {
      this.items.add(requireNonNull(element, "items element"));
      optBits |= OPT_BIT_ITEMS;
      return this;
    }

    /**
     * Adds elements to {@link DetailTemplate#items() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(VerticalItemElement... elements) {
      for (VerticalItemElement elementValue : elements) {
        this.items.add(requireNonNull(elementValue, "items element"));
      }
      optBits |= OPT_BIT_ITEMS;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link DetailTemplate#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends VerticalItemElement> elements) {
      // Clears first, so this replaces the contents. It still marks the attribute as set, so an
      // empty iterable gives an empty list rather than the default.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link DetailTemplate#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends VerticalItemElement> elements) {
      // A null element throws partway through the loop. Elements before it stay added, and the set
      // bit is not updated.
      for (VerticalItemElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      optBits |= OPT_BIT_ITEMS;
      return this;
    }

    /**
     * Adds one element to {@link DetailTemplate#onEndOfList() onEndOfList} list.
     * @param element A onEndOfList element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEndOfList(Method element) {
      this.onEndOfList.add(requireNonNull(element, "onEndOfList element"));
      optBits |= OPT_BIT_ON_END_OF_LIST;
      return this;
    }

    /**
     * Adds elements to {@link DetailTemplate#onEndOfList() onEndOfList} list.
     * @param elements An array of onEndOfList elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEndOfList(Method... elements) {
      for (Method elementValue : elements) {
        this.onEndOfList.add(requireNonNull(elementValue, "onEndOfList element"));
      }
      optBits |= OPT_BIT_ON_END_OF_LIST;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link DetailTemplate#onEndOfList() onEndOfList} list.
     * @param elements An iterable of onEndOfList elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEndOfList")
    public final Builder onEndOfList(Iterable<? extends Method> elements) {
      this.onEndOfList.clear();
      return addAllOnEndOfList(elements);
    }

    /**
     * Adds elements to {@link DetailTemplate#onEndOfList() onEndOfList} list.
     * @param elements An iterable of onEndOfList elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEndOfList(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEndOfList.add(requireNonNull(element, "onEndOfList element"));
      }
      optBits |= OPT_BIT_ON_END_OF_LIST;
      return this;
    }

    /**
     * Adds one element to {@link Template#onCreated() onCreated} list.
     * @param element A onCreated element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCreated(Method element) {
      this.onCreated.add(requireNonNull(element, "onCreated element"));
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }

    /**
     * Adds elements to {@link Template#onCreated() onCreated} list.
     * @param elements An array of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCreated(Method... elements) {
      for (Method elementValue : elements) {
        this.onCreated.add(requireNonNull(elementValue, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link Template#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onCreated")
    public final Builder onCreated(Iterable<? extends Method> elements) {
      this.onCreated.clear();
      return addAllOnCreated(elements);
    }

    /**
     * Adds elements to {@link Template#onCreated() onCreated} list.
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
     * Adds one element to {@link Template#onBound() onBound} list.
     * @param element A onBound element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnBound(Method element) {
      this.onBound.add(requireNonNull(element, "onBound element"));
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }

    /**
     * Adds elements to {@link Template#onBound() onBound} list.
     * @param elements An array of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnBound(Method... elements) {
      for (Method elementValue : elements) {
        this.onBound.add(requireNonNull(elementValue, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link Template#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onBound")
    public final Builder onBound(Iterable<? extends Method> elements) {
      this.onBound.clear();
      return addAllOnBound(elements);
    }

    /**
     * Adds elements to {@link Template#onBound() onBound} list.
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
     * Adds one element to {@link Template#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link Template#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method elementValue : elements) {
        this.onViewed.add(requireNonNull(elementValue, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link Template#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link Template#onViewed() onViewed} list.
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
     * Initializes the value for the {@link Template#launchMode() launchMode} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link Template#launchMode() launchMode}.
     * @param launchMode The value for launchMode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("launchMode")
    public final Builder launchMode(TemplateLaunchMode launchMode) {
      this.launchMode = requireNonNull(launchMode, "launchMode");
      return this;
    }

    /**
     * Initializes the value for the {@link Template#cacheSeconds() cacheSeconds} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link Template#cacheSeconds() cacheSeconds}.
     * @param cacheSeconds The value for cacheSeconds 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cacheSeconds")
    public final Builder cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = requireNonNull(cacheSeconds, "cacheSeconds");
      return this;
    }

    /**
     * Builds a new {@link ImmutableDetailTemplate ImmutableDetailTemplate}.
     * @return An immutable instance of DetailTemplate
     */
    public ImmutableDetailTemplate build() {
      // Each call makes a new instance and copies the builder's lists, so the builder may be
      // reused.
      return new ImmutableDetailTemplate(this);
    }

    private boolean shouldBlurBackgroundImageIsSet() {
      return (optBits & OPT_BIT_SHOULD_BLUR_BACKGROUND_IMAGE) != 0;
    }

    private boolean itemsIsSet() {
      return (optBits & OPT_BIT_ITEMS) != 0;
    }

    private boolean onEndOfListIsSet() {
      return (optBits & OPT_BIT_ON_END_OF_LIST) != 0;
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
   * Wraps a list for storage in an instance; an empty list becomes the shared
   * Collections.emptyList() and a single element becomes a singletonList, so small lists need no
   * backing ArrayList. With clone true, a list of two or more is copied first, so later changes to
   * the caller's list cannot show through; with clone false, the given list itself is wrapped and
   * must not be touched by anyone afterwards.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Only reached when clone is false, where this method owns the list outright, so trimming
        // its spare capacity changes nothing anyone else can see.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Copies any Iterable into a fresh list. With checkNulls true, a null element throws
   * NullPointerException("element") partway through. With skipNulls true, nulls are dropped before
   * that check runs. An empty Collection returns the shared immutable empty list at once and never
   * starts the loop.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // The returned empty list is immutable, which is fine because every caller passes the result
      // straight to createUnmodifiableList.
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

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * JSON property constructor for {@link DetailTemplate}.
   * @deprecated Do not use this constructor, for Jackson use only.
   * @return A new ImmutableDetailTemplate
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableDetailTemplate fromJson(Json json) {
    // Each value is passed on only when the JSON carried it. Nullable attributes are recognised as
    // present by being non-null, and lists and the boolean by their IsSet flags. Anything absent
    // falls to the DetailTemplate defaults in build().
    Builder builder = ImmutableDetailTemplate.builder();
    if (json.label != null) {
      builder.label(json.label);
    }
    if (json.header != null) {
      builder.header(json.header);
    }
    // Uses add rather than set on a fresh builder, so the result is the same: the JSON list is
    // copied and null elements are rejected.
    if (json.headerBadgeImages != null) {
      builder.addAllHeaderBadgeImages(json.headerBadgeImages);
    }
    if (json.subHeader != null) {
      builder.subHeader(json.subHeader);
    }
    if (json.tertiaryHeader != null) {
      builder.tertiaryHeader(json.tertiaryHeader);
    }
    if (json.backgroundImage != null) {
      builder.backgroundImage(json.backgroundImage);
    }
    if (json.shouldBlurBackgroundImageIsSet) {
      builder.shouldBlurBackgroundImage(json.shouldBlurBackgroundImage);
    }
    if (json.isItemIndexingEnabled != null) {
      builder.isItemIndexingEnabled(json.isItemIndexingEnabled);
    }
    // An explicit JSON null for items leaves the flag unset, so the default is kept.
    if (json.itemsIsSet) {
      builder.items(json.items);
    }
    if (json.onEndOfListIsSet) {
      builder.onEndOfList(json.onEndOfList);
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
   * Mutable holder that Jackson fills through the setters. It exists only to carry values into
   * fromJson.
   */
  @Deprecated
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonDeserialize
  static final class Json extends DetailTemplate {
    String label;
    String header;
    List<String> headerBadgeImages = null;
    String subHeader;
    String tertiaryHeader;
    String backgroundImage;
    boolean shouldBlurBackgroundImage;
    /**
     * Records whether the property was present, because a missing boolean and false look the same.
     */
    boolean shouldBlurBackgroundImageIsSet;
    Boolean isItemIndexingEnabled;
    /**
     * Empty defaults keep a list read safe before any setter has run.
     */
    List<VerticalItemElement> items = Collections.emptyList();
    boolean itemsIsSet;
    List<Method> onEndOfList = Collections.emptyList();
    boolean onEndOfListIsSet;
    List<Method> onCreated = Collections.emptyList();
    boolean onCreatedIsSet;
    List<Method> onBound = Collections.emptyList();
    boolean onBoundIsSet;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;
    TemplateLaunchMode launchMode;
    Long cacheSeconds;
    @JsonProperty("label")
    public void setLabel(String label) {
      this.label = label;
    }
    @JsonProperty("header")
    public void setHeader(String header) {
      this.header = header;
    }
    @JsonProperty("headerBadgeImages")
    public void setHeaderBadgeImages(List<String> headerBadgeImages) {
      this.headerBadgeImages = headerBadgeImages;
    }
    @JsonProperty("subHeader")
    public void setSubHeader(String subHeader) {
      this.subHeader = subHeader;
    }
    @JsonProperty("tertiaryHeader")
    public void setTertiaryHeader(String tertiaryHeader) {
      this.tertiaryHeader = tertiaryHeader;
    }
    @JsonProperty("backgroundImage")
    public void setBackgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
    }
    @JsonProperty("shouldBlurBackgroundImage")
    public void setShouldBlurBackgroundImage(boolean shouldBlurBackgroundImage) {
      this.shouldBlurBackgroundImage = shouldBlurBackgroundImage;
      this.shouldBlurBackgroundImageIsSet = true;
    }
    @JsonProperty("isItemIndexingEnabled")
    public void setIsItemIndexingEnabled(Boolean isItemIndexingEnabled) {
      this.isItemIndexingEnabled = isItemIndexingEnabled;
    }
    @JsonProperty("items")
    public void setItems(List<VerticalItemElement> items) {
      this.items = items;
      this.itemsIsSet = items != null;
    }
    @JsonProperty("onEndOfList")
    public void setOnEndOfList(List<Method> onEndOfList) {
      this.onEndOfList = onEndOfList;
      this.onEndOfListIsSet = onEndOfList != null;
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
     * This holder is never used as a real DetailTemplate; its accessors throw so that no code
     * reads it that way by mistake.
     */
    @Override
    public String label() { throw new UnsupportedOperationException(); }
    @Override
    public String header() { throw new UnsupportedOperationException(); }
    @Override
    public List<String> headerBadgeImages() { throw new UnsupportedOperationException(); }
    @Override
    public String subHeader() { throw new UnsupportedOperationException(); }
    @Override
    public String tertiaryHeader() { throw new UnsupportedOperationException(); }
    @Override
    public String backgroundImage() { throw new UnsupportedOperationException(); }
    @Override
    public boolean shouldBlurBackgroundImage() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean isItemIndexingEnabled() { throw new UnsupportedOperationException(); }
    @Override
    public List<VerticalItemElement> items() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onEndOfList() { throw new UnsupportedOperationException(); }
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
}
