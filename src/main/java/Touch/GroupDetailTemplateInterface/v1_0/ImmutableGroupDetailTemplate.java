package Touch.GroupDetailTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateLaunchMode;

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
 * Immutable implementation of {@link GroupDetailTemplate}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableGroupDetailTemplate.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableGroupDetailTemplate
    extends GroupDetailTemplate {

  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  private final String primaryHeader;
  private final String secondaryHeader;
  private final String tertiaryHeader;
  private final String backgroundImage;
  private final List<WidgetElement> elements;
  private final List<Method> onEndOfList;
  private final List<Method> onCreated;
  private final List<Method> onBound;
  private final List<Method> onViewed;
  private final TemplateLaunchMode launchMode;
  private final Long cacheSeconds;

  // Used by the with* copy methods. The values passed in are already resolved and wrapped, so the
  // shim is dropped immediately and no defaults are recomputed.
  private ImmutableGroupDetailTemplate(
      String primaryHeader,
      String secondaryHeader,
      String tertiaryHeader,
      String backgroundImage,
      List<WidgetElement> elements,
      List<Method> onEndOfList,
      List<Method> onCreated,
      List<Method> onBound,
      List<Method> onViewed,
      TemplateLaunchMode launchMode,
      Long cacheSeconds) {
    this.primaryHeader = primaryHeader;
    this.secondaryHeader = secondaryHeader;
    this.tertiaryHeader = tertiaryHeader;
    this.backgroundImage = backgroundImage;
    this.elements = elements;
    this.onEndOfList = onEndOfList;
    this.onCreated = onCreated;
    this.onBound = onBound;
    this.onViewed = onViewed;
    this.launchMode = launchMode;
    this.cacheSeconds = cacheSeconds;
    this.initShim = null;
  }

  // The order matters: explicit builder values are pushed into the shim first, and only then is
  // each final field read back through the shim. An attribute without a value falls back to its
  // superclass default, and that default may itself read other attributes through the shim.
  private ImmutableGroupDetailTemplate(Builder builder) {
    this.primaryHeader = builder.primaryHeader;
    this.secondaryHeader = builder.secondaryHeader;
    this.tertiaryHeader = builder.tertiaryHeader;
    this.backgroundImage = builder.backgroundImage;
    // The set bit, not list emptiness, decides whether the builder list is used. An explicitly
    // added empty list therefore still overrides the default.
    if (builder.elementsIsSet()) {
      // The list is cloned because the builder's list stays mutable and the builder could be
      // reused after build().
      initShim.elements(createUnmodifiableList(true, builder.elements));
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
    // launchMode and cacheSeconds are treated as set when they are non-null, since their builder
    // setters reject null.
    if (builder.launchMode != null) {
      initShim.launchMode(builder.launchMode);
    }
    if (builder.cacheSeconds != null) {
      initShim.cacheSeconds(builder.cacheSeconds);
    }
    this.elements = initShim.elements();
    this.onEndOfList = initShim.onEndOfList();
    this.onCreated = initShim.onCreated();
    this.onBound = initShim.onBound();
    this.onViewed = initShim.onViewed();
    this.launchMode = initShim.launchMode();
    this.cacheSeconds = initShim.cacheSeconds();
    this.initShim = null;
  }

  // Every instance starts with a fresh shim because field initializers run before either
  // constructor body. The builder constructor relies on that to resolve defaults. Both
  // constructors null it at the end, so accessors then read the final fields directly.
  private transient volatile InitShim initShim = new InitShim();

  // Resolves attribute values during construction. It uses the explicit builder value when one was
  // set, and otherwise the superclass accessor's default. Each attribute has a stage flag (0
  // unset, -1 in progress, 1 done), so a default that reads another attribute gets that
  // attribute's resolved value rather than an unset field.
  private final class InitShim {
    private int elementsBuildStage = STAGE_UNINITIALIZED;
    private List<WidgetElement> elements;

    List<WidgetElement> elements() {
      // A stage of -1 here means this attribute's default is being computed further up the call
      // stack. A superclass default has read back into itself, directly or through other
      // attributes, so construction fails instead of recursing without end.
      if (elementsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (elementsBuildStage == STAGE_UNINITIALIZED) {
        elementsBuildStage = STAGE_INITIALIZING;
        // The default list is copied and nulls are rejected. The copy is wrapped without a second
        // clone because it is already a private list.
        elements = createUnmodifiableList(false, createSafeList(ImmutableGroupDetailTemplate.super.elements(), true, false));
        elementsBuildStage = STAGE_INITIALIZED;
      }
      return this.elements;
    }

    /**
     * An explicit value marks the attribute done straight away, so the superclass default is never
     * consulted for it.
     */
    void elements(List<WidgetElement> elements) {
      this.elements = elements;
      elementsBuildStage = STAGE_INITIALIZED;
    }

    private int onEndOfListBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onEndOfList;

    List<Method> onEndOfList() {
      if (onEndOfListBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEndOfListBuildStage == STAGE_UNINITIALIZED) {
        onEndOfListBuildStage = STAGE_INITIALIZING;
        onEndOfList = createUnmodifiableList(false, createSafeList(ImmutableGroupDetailTemplate.super.onEndOfList(), true, false));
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
        onCreated = createUnmodifiableList(false, createSafeList(ImmutableGroupDetailTemplate.super.onCreated(), true, false));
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
        onBound = createUnmodifiableList(false, createSafeList(ImmutableGroupDetailTemplate.super.onBound(), true, false));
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
        onViewed = createUnmodifiableList(false, createSafeList(ImmutableGroupDetailTemplate.super.onViewed(), true, false));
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
        // A default launchMode is required to be non-null, and the same rule holds in the builder
        // setter and in withLaunchMode.
        this.launchMode = requireNonNull(ImmutableGroupDetailTemplate.super.launchMode(), "launchMode");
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
        // cacheSeconds has the same non-null rule as launchMode. A null default fails here with
        // the attribute name in the message.
        this.cacheSeconds = requireNonNull(ImmutableGroupDetailTemplate.super.cacheSeconds(), "cacheSeconds");
        cacheSecondsBuildStage = STAGE_INITIALIZED;
      }
      return this.cacheSeconds;
    }

    void cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
      cacheSecondsBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still at stage -1, which are the attributes taking part in the current
     * cycle, in declaration order. For example, "...form cycle[elements, launchMode]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (elementsBuildStage == STAGE_INITIALIZING) attributes.add("elements");
      if (onEndOfListBuildStage == STAGE_INITIALIZING) attributes.add("onEndOfList");
      if (onCreatedBuildStage == STAGE_INITIALIZING) attributes.add("onCreated");
      if (onBoundBuildStage == STAGE_INITIALIZING) attributes.add("onBound");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      if (launchModeBuildStage == STAGE_INITIALIZING) attributes.add("launchMode");
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) attributes.add("cacheSeconds");
      return "Cannot build GroupDetailTemplate, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code primaryHeader} attribute
   */
  @JsonProperty("primaryHeader")
  @Override
  public String primaryHeader() {
    return primaryHeader;
  }

  /**
   * @return The value of the {@code secondaryHeader} attribute
   */
  @JsonProperty("secondaryHeader")
  @Override
  public String secondaryHeader() {
    return secondaryHeader;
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
   * @return The value of the {@code elements} attribute
   */
  @JsonProperty("elements")
  @Override
  public List<WidgetElement> elements() {
    // The field is read once into a local because it is volatile and is set to null at the end of
    // construction. Reading it twice could see non-null for the check and null for the call.
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.elements()
        : this.elements;
  }

  /**
   * @return The value of the {@code onEndOfList} attribute
   */
  @JsonProperty("onEndOfList")
  @Override
  public List<Method> onEndOfList() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.onEndOfList()
        : this.onEndOfList;
  }

  /**
   * @return The value of the {@code onCreated} attribute
   */
  @JsonProperty("onCreated")
  @Override
  public List<Method> onCreated() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.onCreated()
        : this.onCreated;
  }

  /**
   * @return The value of the {@code onBound} attribute
   */
  @JsonProperty("onBound")
  @Override
  public List<Method> onBound() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.onBound()
        : this.onBound;
  }

  /**
   * @return The value of the {@code onViewed} attribute
   */
  @JsonProperty("onViewed")
  @Override
  public List<Method> onViewed() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.onViewed()
        : this.onViewed;
  }

  /**
   * @return The value of the {@code launchMode} attribute
   */
  @JsonProperty("launchMode")
  @Override
  public TemplateLaunchMode launchMode() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.launchMode()
        : this.launchMode;
  }

  /**
   * @return The value of the {@code cacheSeconds} attribute
   */
  @JsonProperty("cacheSeconds")
  @Override
  public Long cacheSeconds() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.cacheSeconds()
        : this.cacheSeconds;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GroupDetailTemplate#primaryHeader() primaryHeader} attribute.
   * A value equality check is used to prevent copying if the value is not actually changed.
   * @param value A new value for {@code primaryHeader} (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGroupDetailTemplate withPrimaryHeader(String value) {
    // Equality is by value and null-safe, so passing the current header, or null when it is
    // already null, returns this unchanged.
    if (equals(this.primaryHeader, value)) return this;
    return new ImmutableGroupDetailTemplate(
        value,
        this.secondaryHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.elements,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GroupDetailTemplate#secondaryHeader() secondaryHeader} attribute.
   * A value equality check is used to prevent copying if the value is not actually changed.
   * @param value A new value for {@code secondaryHeader} (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGroupDetailTemplate withSecondaryHeader(String value) {
    if (equals(this.secondaryHeader, value)) return this;
    return new ImmutableGroupDetailTemplate(
        this.primaryHeader,
        value,
        this.tertiaryHeader,
        this.backgroundImage,
        this.elements,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GroupDetailTemplate#tertiaryHeader() tertiaryHeader} attribute.
   * A value equality check is used to prevent copying if the value is not actually changed.
   * @param value A new value for {@code tertiaryHeader} (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGroupDetailTemplate withTertiaryHeader(String value) {
    if (equals(this.tertiaryHeader, value)) return this;
    return new ImmutableGroupDetailTemplate(
        this.primaryHeader,
        this.secondaryHeader,
        value,
        this.backgroundImage,
        this.elements,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GroupDetailTemplate#backgroundImage() backgroundImage} attribute.
   * A value equality check is used to prevent copying if the value is not actually changed.
   * @param value A new value for {@code backgroundImage} (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGroupDetailTemplate withBackgroundImage(String value) {
    if (equals(this.backgroundImage, value)) return this;
    return new ImmutableGroupDetailTemplate(
        this.primaryHeader,
        this.secondaryHeader,
        this.tertiaryHeader,
        value,
        this.elements,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of the {@link GroupDetailTemplate#elements() elements} attribute.
   * @param elements The elements elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGroupDetailTemplate withElements(WidgetElement... elements) {
    // The varargs array is copied, and a null element throws before any copy is made.
    List<WidgetElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableGroupDetailTemplate(
        this.primaryHeader,
        this.secondaryHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        newValue,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of the {@link GroupDetailTemplate#elements() elements} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of elements elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGroupDetailTemplate withElements(Iterable<? extends WidgetElement> elements) {
    // Only a reference match returns this. An equal but distinct iterable still produces a new
    // copy.
    if (this.elements == elements) return this;
    List<WidgetElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableGroupDetailTemplate(
        this.primaryHeader,
        this.secondaryHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        newValue,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of the {@link GroupDetailTemplate#onEndOfList() onEndOfList} attribute.
   * @param elements The elements elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGroupDetailTemplate withOnEndOfList(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableGroupDetailTemplate(
        this.primaryHeader,
        this.secondaryHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.elements,
        newValue,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of the {@link GroupDetailTemplate#onEndOfList() onEndOfList} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of elements elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGroupDetailTemplate withOnEndOfList(Iterable<? extends Method> elements) {
    if (this.onEndOfList == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableGroupDetailTemplate(
        this.primaryHeader,
        this.secondaryHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.elements,
        newValue,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of the {@link GroupDetailTemplate#onCreated() onCreated} attribute.
   * @param elements The elements elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGroupDetailTemplate withOnCreated(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableGroupDetailTemplate(
        this.primaryHeader,
        this.secondaryHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.elements,
        this.onEndOfList,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of the {@link GroupDetailTemplate#onCreated() onCreated} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of elements elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGroupDetailTemplate withOnCreated(Iterable<? extends Method> elements) {
    if (this.onCreated == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableGroupDetailTemplate(
        this.primaryHeader,
        this.secondaryHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.elements,
        this.onEndOfList,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of the {@link GroupDetailTemplate#onBound() onBound} attribute.
   * @param elements The elements elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGroupDetailTemplate withOnBound(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableGroupDetailTemplate(
        this.primaryHeader,
        this.secondaryHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.elements,
        this.onEndOfList,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of the {@link GroupDetailTemplate#onBound() onBound} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of elements elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGroupDetailTemplate withOnBound(Iterable<? extends Method> elements) {
    if (this.onBound == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableGroupDetailTemplate(
        this.primaryHeader,
        this.secondaryHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.elements,
        this.onEndOfList,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of the {@link GroupDetailTemplate#onViewed() onViewed} attribute.
   * @param elements The elements elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGroupDetailTemplate withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableGroupDetailTemplate(
        this.primaryHeader,
        this.secondaryHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.elements,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of the {@link GroupDetailTemplate#onViewed() onViewed} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of elements elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableGroupDetailTemplate withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableGroupDetailTemplate(
        this.primaryHeader,
        this.secondaryHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.elements,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GroupDetailTemplate#launchMode() launchMode} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for {@code launchMode}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGroupDetailTemplate withLaunchMode(TemplateLaunchMode value) {
    // The reference check comes before the null check. A null argument therefore reaches
    // requireNonNull and throws, unless the current value is the same reference.
    if (this.launchMode == value) return this;
    TemplateLaunchMode newValue = requireNonNull(value, "launchMode");
    return new ImmutableGroupDetailTemplate(
        this.primaryHeader,
        this.secondaryHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.elements,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        newValue,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GroupDetailTemplate#cacheSeconds() cacheSeconds} attribute.
   * A value equality check is used to prevent copying if the value is not actually changed.
   * @param value A new value for {@code cacheSeconds}
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableGroupDetailTemplate withCacheSeconds(Long value) {
    // Equality is by value, so a different Long object with the same number returns this. A null
    // argument makes equals false and then fails in requireNonNull.
    if (this.cacheSeconds.equals(value)) return this;
    Long newValue = requireNonNull(value, "cacheSeconds");
    return new ImmutableGroupDetailTemplate(
        this.primaryHeader,
        this.secondaryHeader,
        this.tertiaryHeader,
        this.backgroundImage,
        this.elements,
        this.onEndOfList,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableGroupDetailTemplate} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableGroupDetailTemplate
        && equalTo((ImmutableGroupDetailTemplate) another);
  }

  // The four header strings may be null, so they use the null-safe helper. The remaining
  // attributes are compared directly because construction always leaves them non-null.
  private boolean equalTo(ImmutableGroupDetailTemplate another) {
    return equals(primaryHeader, another.primaryHeader)
        && equals(secondaryHeader, another.secondaryHeader)
        && equals(tertiaryHeader, another.tertiaryHeader)
        && equals(backgroundImage, another.backgroundImage)
        && elements.equals(another.elements)
        && onEndOfList.equals(another.onEndOfList)
        && onCreated.equals(another.onCreated)
        && onBound.equals(another.onBound)
        && onViewed.equals(another.onViewed)
        && launchMode.equals(another.launchMode)
        && cacheSeconds.equals(another.cacheSeconds);
  }

  // A null-safe equality test: true when both are the same reference, including both null.
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code primaryHeader}, {@code secondaryHeader}, {@code tertiaryHeader}, {@code backgroundImage}, {@code elements}, {@code onEndOfList}, {@code onCreated}, {@code onBound}, {@code onViewed}, {@code launchMode}, {@code cacheSeconds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is the djb2 scheme: each step computes h = h * 33 + fieldHash, because h + (h << 5)
    // equals 33h. For example, a null primaryHeader turns 5381 into 177573. Overflow wraps
    // silently, as int arithmetic does.
    int h = 5381;
    h += (h << 5) + hashCode(primaryHeader);
    h += (h << 5) + hashCode(secondaryHeader);
    h += (h << 5) + hashCode(tertiaryHeader);
    h += (h << 5) + hashCode(backgroundImage);
    h += (h << 5) + elements.hashCode();
    h += (h << 5) + onEndOfList.hashCode();
    h += (h << 5) + onCreated.hashCode();
    h += (h << 5) + onBound.hashCode();
    h += (h << 5) + onViewed.hashCode();
    h += (h << 5) + launchMode.hashCode();
    h += (h << 5) + cacheSeconds.hashCode();
    return h;
  }

  // A null attribute contributes 0 to the hash, which matches equals treating two nulls as equal.
  private static int hashCode(Object a) {
    return a != null ? a.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code GroupDetailTemplate} with attribute values: {@code primaryHeader}, {@code secondaryHeader}, {@code tertiaryHeader}, {@code backgroundImage}, {@code elements}, {@code onEndOfList}, {@code onCreated}, {@code onBound}, {@code onViewed}, {@code launchMode}, {@code cacheSeconds}.
   * @return A string representation
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("GroupDetailTemplate{");
    builder.append("primaryHeader=").append(primaryHeader);
    builder.append(", secondaryHeader=").append(secondaryHeader);
    builder.append(", tertiaryHeader=").append(tertiaryHeader);
    builder.append(", backgroundImage=").append(backgroundImage);
    builder.append(", elements=").append(elements);
    builder.append(", onEndOfList=").append(onEndOfList);
    builder.append(", onCreated=").append(onCreated);
    builder.append(", onBound=").append(onBound);
    builder.append(", onViewed=").append(onViewed);
    builder.append(", launchMode=").append(launchMode);
    builder.append(", cacheSeconds=").append(cacheSeconds);
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link GroupDetailTemplate} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable GroupDetailTemplate instance
   */
  public static ImmutableGroupDetailTemplate copyOf(GroupDetailTemplate instance) {
    // Instances of this class are returned as they are rather than copied, since they cannot
    // change.
    if (instance instanceof ImmutableGroupDetailTemplate) {
      return (ImmutableGroupDetailTemplate) instance;
    }
    // Other implementations are copied through their accessors, so any derived defaults are
    // captured as explicit values.
    return ImmutableGroupDetailTemplate.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableGroupDetailTemplate ImmutableGroupDetailTemplate}.
   * <pre>
   * ImmutableGroupDetailTemplate.builder()
   *    .primaryHeader(String | null) // nullable {@link GroupDetailTemplate#primaryHeader() primaryHeader}
   *    .secondaryHeader(String | null) // nullable {@link GroupDetailTemplate#secondaryHeader() secondaryHeader}
   *    .tertiaryHeader(String | null) // nullable {@link GroupDetailTemplate#tertiaryHeader() tertiaryHeader}
   *    .backgroundImage(String | null) // nullable {@link GroupDetailTemplate#backgroundImage() backgroundImage}
   *    .addElements|addAllElements(Touch.WidgetsInterface.v1_0.WidgetElement) // {@link GroupDetailTemplate#elements() elements} elements
   *    .addOnEndOfList|addAllOnEndOfList(CoreInterface.v1_0.Method) // {@link GroupDetailTemplate#onEndOfList() onEndOfList} elements
   *    .addOnCreated|addAllOnCreated(CoreInterface.v1_0.Method) // {@link GroupDetailTemplate#onCreated() onCreated} elements
   *    .addOnBound|addAllOnBound(CoreInterface.v1_0.Method) // {@link GroupDetailTemplate#onBound() onBound} elements
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link GroupDetailTemplate#onViewed() onViewed} elements
   *    .launchMode(CoreInterface.v1_0.TemplateLaunchMode) // {@link GroupDetailTemplate#launchMode() launchMode}
   *    .cacheSeconds(Long) // {@link GroupDetailTemplate#cacheSeconds() cacheSeconds}
   *    .build();
   * </pre>
   * @return A new ImmutableGroupDetailTemplate builder
   */
  public static ImmutableGroupDetailTemplate.Builder builder() {
    return new ImmutableGroupDetailTemplate.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableGroupDetailTemplate ImmutableGroupDetailTemplate}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per list attribute records that the attribute was touched. This separates
     * "explicitly set, possibly empty" from "never set, so use the default".
     */
    private static final long OPT_BIT_ELEMENTS = 0x1L;
    private static final long OPT_BIT_ON_END_OF_LIST = 0x2L;
    private static final long OPT_BIT_ON_CREATED = 0x4L;
    private static final long OPT_BIT_ON_BOUND = 0x8L;
    private static final long OPT_BIT_ON_VIEWED = 0x10L;
    private long optBits;

    private String primaryHeader;
    private String secondaryHeader;
    private String tertiaryHeader;
    private String backgroundImage;
    private List<WidgetElement> elements = new ArrayList<WidgetElement>();
    private List<Method> onEndOfList = new ArrayList<Method>();
    private List<Method> onCreated = new ArrayList<Method>();
    private List<Method> onBound = new ArrayList<Method>();
    private List<Method> onViewed = new ArrayList<Method>();
    private TemplateLaunchMode launchMode;
    private Long cacheSeconds;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code GroupDetailTemplate} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return A reference to this Builder
     */
    public final Builder from(GroupDetailTemplate instance) {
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
     * @return A reference to this Builder
     */
    public final Builder from(Template instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Template attributes are copied first and GroupDetailTemplate attributes second; an object of
     * both types gets both passes. List attributes are appended to whatever the builder already
     * holds. Null headers are skipped so they do not overwrite a header already set. launchMode
     * and cacheSeconds throw if the source returns null.
     */
    private void from(Object object) {
      if (object instanceof Template) {
        Template instance = (Template) object;
        addAllOnBound(instance.onBound());
        launchMode(instance.launchMode());
        addAllOnViewed(instance.onViewed());
        addAllOnCreated(instance.onCreated());
        cacheSeconds(instance.cacheSeconds());
      }
      if (object instanceof GroupDetailTemplate) {
        GroupDetailTemplate instance = (GroupDetailTemplate) object;
        String secondaryHeaderValue = instance.secondaryHeader();
        if (secondaryHeaderValue != null) {
          secondaryHeader(secondaryHeaderValue);
        }
        String tertiaryHeaderValue = instance.tertiaryHeader();
        if (tertiaryHeaderValue != null) {
          tertiaryHeader(tertiaryHeaderValue);
        }
        addAllOnEndOfList(instance.onEndOfList());
        String backgroundImageValue = instance.backgroundImage();
        if (backgroundImageValue != null) {
          backgroundImage(backgroundImageValue);
        }
        addAllElements(instance.elements());
        String primaryHeaderValue = instance.primaryHeader();
        if (primaryHeaderValue != null) {
          primaryHeader(primaryHeaderValue);
        }
      }
    }

    /**
     * Initializes the value for the {@link GroupDetailTemplate#primaryHeader() primaryHeader} attribute.
     * @param primaryHeader The value for primaryHeader (can be {@code null})
     * @return A reference to this Builder
     */
    @JsonProperty("primaryHeader")
    public final Builder primaryHeader(String primaryHeader) {
      this.primaryHeader = primaryHeader;
      return this;
    }

    /**
     * Initializes the value for the {@link GroupDetailTemplate#secondaryHeader() secondaryHeader} attribute.
     * @param secondaryHeader The value for secondaryHeader (can be {@code null})
     * @return A reference to this Builder
     */
    @JsonProperty("secondaryHeader")
    public final Builder secondaryHeader(String secondaryHeader) {
      this.secondaryHeader = secondaryHeader;
      return this;
    }

    /**
     * Initializes the value for the {@link GroupDetailTemplate#tertiaryHeader() tertiaryHeader} attribute.
     * @param tertiaryHeader The value for tertiaryHeader (can be {@code null})
     * @return A reference to this Builder
     */
    @JsonProperty("tertiaryHeader")
    public final Builder tertiaryHeader(String tertiaryHeader) {
      this.tertiaryHeader = tertiaryHeader;
      return this;
    }

    /**
     * Initializes the value for the {@link GroupDetailTemplate#backgroundImage() backgroundImage} attribute.
     * @param backgroundImage The value for backgroundImage (can be {@code null})
     * @return A reference to this Builder
     */
    @JsonProperty("backgroundImage")
    public final Builder backgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
      return this;
    }

    /**
     * Adds one element to {@link GroupDetailTemplate#elements() elements} list.
     * @param element A elements element
     * @return A reference to this Builder
     */
    public final Builder addElements(WidgetElement element) {
      this.elements.add(requireNonNull(element, "elements element"));
      optBits |= OPT_BIT_ELEMENTS;
      return this;
    }

    /**
     * Adds elements to {@link GroupDetailTemplate#elements() elements} list.
     * @param elements An array of elements elements
     * @return A reference to this Builder
     */
    public final Builder addElements(WidgetElement... elements) {
      // Elements before a null one are already added when the NullPointerException is thrown, so a
      // failed call can leave the list partly filled.
      for (WidgetElement element : elements) {
        this.elements.add(requireNonNull(element, "elements element"));
      }
      optBits |= OPT_BIT_ELEMENTS;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link GroupDetailTemplate#elements() elements} list.
     * @param elements An iterable of elements elements
     * @return A reference to this Builder
     */
    @JsonProperty("elements")
    public final Builder elements(Iterable<? extends WidgetElement> elements) {
      // Clearing first makes this a replace operation. The set bit is still raised by the add call
      // that follows, even when the iterable is empty.
      this.elements.clear();
      return addAllElements(elements);
    }

    /**
     * Adds elements from elements to {@link GroupDetailTemplate#elements() elements} list.
     * @param elements An iterable of elements elements
     * @return A reference to this Builder
     */
    public final Builder addAllElements(Iterable<? extends WidgetElement> elements) {
      // Each element is null-checked before it is added. Iterating a null iterable throws
      // NullPointerException.
      for (WidgetElement element : elements) {
        this.elements.add(requireNonNull(element, "elements element"));
      }
      optBits |= OPT_BIT_ELEMENTS;
      return this;
    }

    private boolean elementsIsSet() {
      return (optBits & OPT_BIT_ELEMENTS) != 0;
    }


    /**
     * Adds one element to {@link GroupDetailTemplate#onEndOfList() onEndOfList} list.
     * @param element A onEndOfList element
     * @return A reference to this Builder
     */
    public final Builder addOnEndOfList(Method element) {
      this.onEndOfList.add(requireNonNull(element, "onEndOfList element"));
      optBits |= OPT_BIT_ON_END_OF_LIST;
      return this;
    }

    /**
     * Adds elements to {@link GroupDetailTemplate#onEndOfList() onEndOfList} list.
     * @param elements An array of onEndOfList elements
     * @return A reference to this Builder
     */
    public final Builder addOnEndOfList(Method... elements) {
      for (Method element : elements) {
        this.onEndOfList.add(requireNonNull(element, "onEndOfList element"));
      }
      optBits |= OPT_BIT_ON_END_OF_LIST;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link GroupDetailTemplate#onEndOfList() onEndOfList} list.
     * @param elements An iterable of onEndOfList elements
     * @return A reference to this Builder
     */
    @JsonProperty("onEndOfList")
    public final Builder onEndOfList(Iterable<? extends Method> elements) {
      this.onEndOfList.clear();
      return addAllOnEndOfList(elements);
    }

    /**
     * Adds elements from elements to {@link GroupDetailTemplate#onEndOfList() onEndOfList} list.
     * @param elements An iterable of onEndOfList elements
     * @return A reference to this Builder
     */
    public final Builder addAllOnEndOfList(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEndOfList.add(requireNonNull(element, "onEndOfList element"));
      }
      optBits |= OPT_BIT_ON_END_OF_LIST;
      return this;
    }

    private boolean onEndOfListIsSet() {
      return (optBits & OPT_BIT_ON_END_OF_LIST) != 0;
    }


    /**
     * Adds one element to {@link GroupDetailTemplate#onCreated() onCreated} list.
     * @param element A onCreated element
     * @return A reference to this Builder
     */
    public final Builder addOnCreated(Method element) {
      this.onCreated.add(requireNonNull(element, "onCreated element"));
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }

    /**
     * Adds elements to {@link GroupDetailTemplate#onCreated() onCreated} list.
     * @param elements An array of onCreated elements
     * @return A reference to this Builder
     */
    public final Builder addOnCreated(Method... elements) {
      for (Method element : elements) {
        this.onCreated.add(requireNonNull(element, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link GroupDetailTemplate#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return A reference to this Builder
     */
    @JsonProperty("onCreated")
    public final Builder onCreated(Iterable<? extends Method> elements) {
      this.onCreated.clear();
      return addAllOnCreated(elements);
    }

    /**
     * Adds elements from elements to {@link GroupDetailTemplate#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return A reference to this Builder
     */
    public final Builder addAllOnCreated(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onCreated.add(requireNonNull(element, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }

    private boolean onCreatedIsSet() {
      return (optBits & OPT_BIT_ON_CREATED) != 0;
    }


    /**
     * Adds one element to {@link GroupDetailTemplate#onBound() onBound} list.
     * @param element A onBound element
     * @return A reference to this Builder
     */
    public final Builder addOnBound(Method element) {
      this.onBound.add(requireNonNull(element, "onBound element"));
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }

    /**
     * Adds elements to {@link GroupDetailTemplate#onBound() onBound} list.
     * @param elements An array of onBound elements
     * @return A reference to this Builder
     */
    public final Builder addOnBound(Method... elements) {
      for (Method element : elements) {
        this.onBound.add(requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link GroupDetailTemplate#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return A reference to this Builder
     */
    @JsonProperty("onBound")
    public final Builder onBound(Iterable<? extends Method> elements) {
      this.onBound.clear();
      return addAllOnBound(elements);
    }

    /**
     * Adds elements from elements to {@link GroupDetailTemplate#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return A reference to this Builder
     */
    public final Builder addAllOnBound(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onBound.add(requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }

    private boolean onBoundIsSet() {
      return (optBits & OPT_BIT_ON_BOUND) != 0;
    }


    /**
     * Adds one element to {@link GroupDetailTemplate#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return A reference to this Builder
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link GroupDetailTemplate#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return A reference to this Builder
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link GroupDetailTemplate#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return A reference to this Builder
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements from elements to {@link GroupDetailTemplate#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return A reference to this Builder
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Initializes the value for the {@link GroupDetailTemplate#launchMode() launchMode} attribute.
     * @param launchMode The value for launchMode 
     * @return A reference to this Builder
     */
    @JsonProperty("launchMode")
    public final Builder launchMode(TemplateLaunchMode launchMode) {
      // launchMode rejects null here. The null check in the builder constructor then serves as a
      // "was it set" test.
      this.launchMode = requireNonNull(launchMode, "launchMode");
      return this;
    }

    /**
     * Initializes the value for the {@link GroupDetailTemplate#cacheSeconds() cacheSeconds} attribute.
     * @param cacheSeconds The value for cacheSeconds 
     * @return A reference to this Builder
     */
    @JsonProperty("cacheSeconds")
    public final Builder cacheSeconds(Long cacheSeconds) {
      // cacheSeconds rejects null here, for the same reason as launchMode.
      this.cacheSeconds = requireNonNull(cacheSeconds, "cacheSeconds");
      return this;
    }

    /**
     * Builds a new {@link ImmutableGroupDetailTemplate ImmutableGroupDetailTemplate}.
     * @return An immutable instance of GroupDetailTemplate
     */
    public ImmutableGroupDetailTemplate build() {
      // Each call produces a new instance. The builder's lists are cloned, so the builder can be
      // changed afterwards without affecting instances already built.
      return new ImmutableGroupDetailTemplate(this);
    }
  }

  // Jackson reads JSON into this mutable holder first, and fromJson then turns it into an
  // immutable instance. Field auto-detection is off, so only the annotated setters bind
  // properties.
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends GroupDetailTemplate {
    String primaryHeader;
    String secondaryHeader;
    String tertiaryHeader;
    String backgroundImage;
    List<WidgetElement> elements = Collections.emptyList();
    /**
     * Each IsSet flag is raised when the property appears in the input, even as an empty array.
     * That lets an explicit [] override the default, while an absent property falls back to the
     * default.
     */
    boolean elementsIsSet;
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
    @JsonProperty("primaryHeader")
    public void setPrimaryHeader(String primaryHeader) {
      this.primaryHeader = primaryHeader;
    }
    @JsonProperty("secondaryHeader")
    public void setSecondaryHeader(String secondaryHeader) {
      this.secondaryHeader = secondaryHeader;
    }
    @JsonProperty("tertiaryHeader")
    public void setTertiaryHeader(String tertiaryHeader) {
      this.tertiaryHeader = tertiaryHeader;
    }
    @JsonProperty("backgroundImage")
    public void setBackgroundImage(String backgroundImage) {
      this.backgroundImage = backgroundImage;
    }
    @JsonProperty("elements")
    public void setElements(List<WidgetElement> elements) {
      this.elements = elements;
      this.elementsIsSet = elements != null;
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
     * The accessors throw because this holder only carries parsed values into fromJson. It is
     * never used as a real GroupDetailTemplate.
     */
    @Override
    public String primaryHeader() { throw new UnsupportedOperationException(); }
    @Override
    public String secondaryHeader() { throw new UnsupportedOperationException(); }
    @Override
    public String tertiaryHeader() { throw new UnsupportedOperationException(); }
    @Override
    public String backgroundImage() { throw new UnsupportedOperationException(); }
    @Override
    public List<WidgetElement> elements() { throw new UnsupportedOperationException(); }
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

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableGroupDetailTemplate fromJson(Json json) {
    ImmutableGroupDetailTemplate.Builder builder = ImmutableGroupDetailTemplate.builder();
    // Null or absent headers are not passed on, which leaves the builder's null in place.
    if (json.primaryHeader != null) {
      builder.primaryHeader(json.primaryHeader);
    }
    if (json.secondaryHeader != null) {
      builder.secondaryHeader(json.secondaryHeader);
    }
    if (json.tertiaryHeader != null) {
      builder.tertiaryHeader(json.tertiaryHeader);
    }
    if (json.backgroundImage != null) {
      builder.backgroundImage(json.backgroundImage);
    }
    if (json.elementsIsSet) {
      // Setting the list through the builder rejects null elements from the input with
      // NullPointerException.
      builder.elements(json.elements);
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
    // An absent launchMode or cacheSeconds leaves the builder unset, so build() falls back to the
    // superclass default. If that default is null, build() throws.
    if (json.launchMode != null) {
      builder.launchMode(json.launchMode);
    }
    if (json.cacheSeconds != null) {
      builder.cacheSeconds(json.cacheSeconds);
    }
    return builder.build();
  }

  // When checkNulls is true, any null element throws NullPointerException with the message
  // "element". When skipNulls is true, nulls are dropped before that check. An empty Collection
  // returns the shared empty list without iterating.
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

  // Zero and one elements map to shared or compact immutable lists. When clone is false, the
  // caller's list is wrapped directly and becomes owned by the result, so the caller must not keep
  // mutating it. When clone is true, the list is copied first.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  // This returns its argument so a null check can be used inline in assignments and method
  // arguments.
  private static <T> T requireNonNull(T object, String name) {
    Objects.requireNonNull(object, name);
    return object;
  }
}
