package Touch.SwipeablePagesTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateLaunchMode;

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
 * Immutable value for a swipeable pages template. Fields are final and the list fields only ever
 * hold unmodifiable lists, so instances can be shared. Attributes the builder leaves unset fall
 * back to the defaults of SwipeablePagesTemplate, resolved once during construction through
 * InitShim.
 */
@SuppressWarnings("ALL")
public final class ImmutableSwipeablePagesTemplate
    extends SwipeablePagesTemplate {
  private final List<SwipeablePageElement> pages;
  private final SwipeablePageLabelElement terminatingLabel;
  private final List<Method> onCreated;
  private final List<Method> onBound;
  private final List<Method> onViewed;
  private final TemplateLaunchMode launchMode;
  private final Long cacheSeconds;

  /**
   * Used by the with* copy methods. The values come from an already built instance or were checked
   * by the caller, so the defaults are not run again and the shim is dropped at once.
   */
  private ImmutableSwipeablePagesTemplate(
      List<SwipeablePageElement> pages,
      SwipeablePageLabelElement terminatingLabel,
      List<Method> onCreated,
      List<Method> onBound,
      List<Method> onViewed,
      TemplateLaunchMode launchMode,
      Long cacheSeconds) {
    this.pages = pages;
    this.terminatingLabel = terminatingLabel;
    this.onCreated = onCreated;
    this.onBound = onBound;
    this.onViewed = onViewed;
    this.launchMode = launchMode;
    this.cacheSeconds = cacheSeconds;
    // The field initializer made a shim. Clearing it makes every accessor read the final fields
    // directly.
    this.initShim = null;
  }

  /**
   * Builder path. Attributes set on the builder go into the shim first. The shim then fills each
   * unset attribute from the superclass default. A default may call other accessors of this
   * half-built object, and those calls go through the shim as well.
   */
  private ImmutableSwipeablePagesTemplate(ImmutableSwipeablePagesTemplate.Builder builder) {
    // terminatingLabel has no default and may be null, so it is assigned directly and never goes
    // through the shim.
    this.terminatingLabel = builder.terminatingLabel;
    if (builder.pagesIsSet()) {
      // The copy is made because the builder list stays mutable and may be reused after build().
      initShim.pages(createUnmodifiableList(true, builder.pages));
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
    // The builder stores these only when they are non-null, so null here means unset and the
    // superclass default is used.
    if (builder.launchMode != null) {
      initShim.launchMode(builder.launchMode);
    }
    if (builder.cacheSeconds != null) {
      initShim.cacheSeconds(builder.cacheSeconds);
    }
    // Each read resolves a default if needed. Any order works, because a default that needs
    // another attribute triggers it inside the shim.
    this.pages = initShim.pages();
    this.onCreated = initShim.onCreated();
    this.onBound = initShim.onBound();
    this.onViewed = initShim.onViewed();
    this.launchMode = initShim.launchMode();
    this.cacheSeconds = initShim.cacheSeconds();
    // From here on, accessors return the fields, and the shim with its stage bytes can be
    // collected.
    this.initShim = null;
  }

  /**
   * Per-attribute resolution states. INITIALIZING marks a default that is still being computed, so
   * reaching it again means a cycle.
   */
  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;
  /**
   * Volatile so that the final null write is seen by threads reading through the accessors.
   * Transient so that it is never serialized with the value.
   */
  @SuppressWarnings("Immutable")
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Resolves each attribute once, either from an explicit value or from the superclass default. It
   * detects defaults that depend on each other in a loop and fails fast instead of recursing
   * without end.
   */
  private final class InitShim {
    private byte pagesBuildStage = STAGE_UNINITIALIZED;
    private List<SwipeablePageElement> pages;

    List<SwipeablePageElement> pages() {
      // Reentry while still computing means a default for pages reached pages again through other
      // attributes.
      if (pagesBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (pagesBuildStage == STAGE_UNINITIALIZED) {
        pagesBuildStage = STAGE_INITIALIZING;
        // The default is copied, rejecting null elements, and then wrapped. An empty default
        // becomes Collections.emptyList().
        this.pages = createUnmodifiableList(false, createSafeList(ImmutableSwipeablePagesTemplate.super.pages(), true, false));
        pagesBuildStage = STAGE_INITIALIZED;
      }
      return this.pages;
    }

    /**
     * An explicit value marks the attribute resolved, so the superclass default is never called
     * for it.
     */
    void pages(List<SwipeablePageElement> pages) {
      this.pages = pages;
      pagesBuildStage = STAGE_INITIALIZED;
    }

    private byte onCreatedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onCreated;

    List<Method> onCreated() {
      if (onCreatedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onCreatedBuildStage == STAGE_UNINITIALIZED) {
        onCreatedBuildStage = STAGE_INITIALIZING;
        this.onCreated = createUnmodifiableList(false, createSafeList(ImmutableSwipeablePagesTemplate.super.onCreated(), true, false));
        onCreatedBuildStage = STAGE_INITIALIZED;
      }
      return this.onCreated;
    }

    void onCreated(List<Method> onCreated) {
      this.onCreated = onCreated;
      onCreatedBuildStage = STAGE_INITIALIZED;
    }

    private byte onBoundBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onBound;

    List<Method> onBound() {
      if (onBoundBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onBoundBuildStage == STAGE_UNINITIALIZED) {
        onBoundBuildStage = STAGE_INITIALIZING;
        this.onBound = createUnmodifiableList(false, createSafeList(ImmutableSwipeablePagesTemplate.super.onBound(), true, false));
        onBoundBuildStage = STAGE_INITIALIZED;
      }
      return this.onBound;
    }

    void onBound(List<Method> onBound) {
      this.onBound = onBound;
      onBoundBuildStage = STAGE_INITIALIZED;
    }

    private byte onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableSwipeablePagesTemplate.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    private byte launchModeBuildStage = STAGE_UNINITIALIZED;
    private TemplateLaunchMode launchMode;

    TemplateLaunchMode launchMode() {
      if (launchModeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (launchModeBuildStage == STAGE_UNINITIALIZED) {
        launchModeBuildStage = STAGE_INITIALIZING;
        // A default of null is rejected here. launchMode is required.
        this.launchMode = Objects.requireNonNull(ImmutableSwipeablePagesTemplate.super.launchMode(), "launchMode");
        launchModeBuildStage = STAGE_INITIALIZED;
      }
      return this.launchMode;
    }

    void launchMode(TemplateLaunchMode launchMode) {
      this.launchMode = launchMode;
      launchModeBuildStage = STAGE_INITIALIZED;
    }

    private byte cacheSecondsBuildStage = STAGE_UNINITIALIZED;
    private Long cacheSeconds;

    Long cacheSeconds() {
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (cacheSecondsBuildStage == STAGE_UNINITIALIZED) {
        cacheSecondsBuildStage = STAGE_INITIALIZING;
        // A default of null is rejected here. cacheSeconds is required.
        this.cacheSeconds = Objects.requireNonNull(ImmutableSwipeablePagesTemplate.super.cacheSeconds(), "cacheSeconds");
        cacheSecondsBuildStage = STAGE_INITIALIZED;
      }
      return this.cacheSeconds;
    }

    void cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
      cacheSecondsBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute caught mid-resolution. For example, if pages and onBound each read the
     * other, the message ends with "[pages, onBound]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (pagesBuildStage == STAGE_INITIALIZING) attributes.add("pages");
      if (onCreatedBuildStage == STAGE_INITIALIZING) attributes.add("onCreated");
      if (onBoundBuildStage == STAGE_INITIALIZING) attributes.add("onBound");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      if (launchModeBuildStage == STAGE_INITIALIZING) attributes.add("launchMode");
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) attributes.add("cacheSeconds");
      return "Cannot build SwipeablePagesTemplate, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code pages} attribute
   */
  @JsonProperty("pages")
  @Override
  public List<SwipeablePageElement> pages() {
    // Read the volatile once. The shim is only non-null while a constructor is still running, for
    // example when a superclass default calls back into this accessor.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.pages()
        : this.pages;
  }

  /**
   * @return The value of the {@code terminatingLabel} attribute
   */
  @JsonProperty("terminatingLabel")
  @Override
  public SwipeablePageLabelElement terminatingLabel() {
    // Never resolved through the shim. Null stands for an absent label.
    return terminatingLabel;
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
   * Copy the current immutable object by setting a value for the {@link SwipeablePagesTemplate#pages() pages} attribute.
   *
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSwipeablePagesTemplate withPages(SwipeablePageElement... elements) {
    // Elements are copied into a new list and null elements are rejected. No identity check is
    // made, so this always returns a new instance.
    List<SwipeablePageElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSwipeablePagesTemplate(
        newValue,
        this.terminatingLabel,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SwipeablePagesTemplate#pages() pages} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param elements An iterable of pages elements to set
   * @return A modified copy of {@code this} object
   * @throws NullPointerException if {@code elements} is null or contains a null element
   */
  public final ImmutableSwipeablePagesTemplate withPages(Iterable<? extends SwipeablePageElement> elements) {
    // Only an identical list reference short-circuits. An equal but distinct iterable still
    // produces a copy.
    if (this.pages == elements) return this;
    List<SwipeablePageElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSwipeablePagesTemplate(
        newValue,
        this.terminatingLabel,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with an updated {@link SwipeablePagesTemplate#terminatingLabel() terminatingLabel} value.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value The new value for terminatingLabel (can be null)
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSwipeablePagesTemplate withTerminatingLabel(SwipeablePageLabelElement value) {
    SwipeablePageLabelElement newValue = value;
    // Reference comparison. null passed in while the label is already null returns this.
    if (this.terminatingLabel == newValue) return this;
    return new ImmutableSwipeablePagesTemplate(
        this.pages,
        newValue,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SwipeablePagesTemplate#onCreated() onCreated} attribute.
   *
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSwipeablePagesTemplate withOnCreated(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSwipeablePagesTemplate(
        this.pages,
        this.terminatingLabel,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SwipeablePagesTemplate#onCreated() onCreated} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param elements An iterable of onCreated elements to set
   * @return A modified copy of {@code this} object
   * @throws NullPointerException if {@code elements} is null or contains a null element
   */
  public final ImmutableSwipeablePagesTemplate withOnCreated(Iterable<? extends Method> elements) {
    if (this.onCreated == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSwipeablePagesTemplate(
        this.pages,
        this.terminatingLabel,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SwipeablePagesTemplate#onBound() onBound} attribute.
   *
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSwipeablePagesTemplate withOnBound(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSwipeablePagesTemplate(
        this.pages,
        this.terminatingLabel,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SwipeablePagesTemplate#onBound() onBound} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param elements An iterable of onBound elements to set
   * @return A modified copy of {@code this} object
   * @throws NullPointerException if {@code elements} is null or contains a null element
   */
  public final ImmutableSwipeablePagesTemplate withOnBound(Iterable<? extends Method> elements) {
    if (this.onBound == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSwipeablePagesTemplate(
        this.pages,
        this.terminatingLabel,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SwipeablePagesTemplate#onViewed() onViewed} attribute.
   *
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSwipeablePagesTemplate withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSwipeablePagesTemplate(
        this.pages,
        this.terminatingLabel,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SwipeablePagesTemplate#onViewed() onViewed} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   * @throws NullPointerException if {@code elements} is null or contains a null element
   */
  public final ImmutableSwipeablePagesTemplate withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSwipeablePagesTemplate(
        this.pages,
        this.terminatingLabel,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with an updated {@link SwipeablePagesTemplate#launchMode() launchMode} value.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for launchMode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSwipeablePagesTemplate withLaunchMode(TemplateLaunchMode value) {
    // The identity check comes before the null check, so it only matters when the value is
    // non-null and the same constant.
    if (this.launchMode == value) return this;
    TemplateLaunchMode newValue = Objects.requireNonNull(value, "launchMode");
    return new ImmutableSwipeablePagesTemplate(
        this.pages,
        this.terminatingLabel,
        this.onCreated,
        this.onBound,
        this.onViewed,
        newValue,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with an updated {@link SwipeablePagesTemplate#cacheSeconds() cacheSeconds} value.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for cacheSeconds
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSwipeablePagesTemplate withCacheSeconds(Long value) {
    // The current value is never null after construction, so the equals call is safe. A null
    // argument is not equal, and requireNonNull then rejects it.
    if (this.cacheSeconds.equals(value)) return this;
    Long newValue = Objects.requireNonNull(value, "cacheSeconds");
    return new ImmutableSwipeablePagesTemplate(
        this.pages,
        this.terminatingLabel,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSwipeablePagesTemplate} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSwipeablePagesTemplate
        && equalTo((ImmutableSwipeablePagesTemplate) another);
  }

  private boolean equalTo(ImmutableSwipeablePagesTemplate another) {
    // Fields are read directly. Once construction ends the shim is null, so they hold the resolved
    // values. Only terminatingLabel can be null, so only it uses the null-aware helper.
    return pages.equals(another.pages)
        && equals(terminatingLabel, another.terminatingLabel)
        && onCreated.equals(another.onCreated)
        && onBound.equals(another.onBound)
        && onViewed.equals(another.onViewed)
        && launchMode.equals(another.launchMode)
        && cacheSeconds.equals(another.cacheSeconds);
  }

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code pages}, {@code terminatingLabel}, {@code onCreated}, {@code onBound}, {@code onViewed}, {@code launchMode}, {@code cacheSeconds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is a djb2-style mix: each step computes h*33 + x, since h + (h << 5) equals 33h. After
    // the first step with a pages hash of 0, h is 5381 * 33 = 177573. Overflow wraps silently, as
    // int arithmetic does.
    int h = 5381;
    h += (h << 5) + pages.hashCode();
    // A null label contributes 0.
    h += (h << 5) + hashCode(terminatingLabel);
    h += (h << 5) + onCreated.hashCode();
    h += (h << 5) + onBound.hashCode();
    h += (h << 5) + onViewed.hashCode();
    h += (h << 5) + launchMode.hashCode();
    h += (h << 5) + cacheSeconds.hashCode();
    return h;
  }

  private static int hashCode(Object a) {
    return a != null ? a.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code SwipeablePagesTemplate} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The field order matches equals and hashCode.
    return "SwipeablePagesTemplate{"
        + "pages=" + pages
        + ", terminatingLabel=" + terminatingLabel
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
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  static final class Json
      extends SwipeablePagesTemplate {
    /**
     * The lists start empty, and the IsSet flags tell an absent JSON property apart from an
     * explicit empty array. Only set lists reach the builder, so absent ones get the superclass
     * default.
     */
    List<SwipeablePageElement> pages = Collections.emptyList();
    boolean pagesIsSet;
    SwipeablePageLabelElement terminatingLabel;
    List<Method> onCreated = Collections.emptyList();
    boolean onCreatedIsSet;
    List<Method> onBound = Collections.emptyList();
    boolean onBoundIsSet;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;
    TemplateLaunchMode launchMode;
    Long cacheSeconds;
    @JsonProperty("pages")
    public void setPages(List<SwipeablePageElement> pages) {
      // An explicit JSON null leaves the flag unset, so fromJson keeps the default.
      this.pages = pages;
      this.pagesIsSet = pages != null;
    }
    @JsonProperty("terminatingLabel")
    public void setTerminatingLabel(SwipeablePageLabelElement terminatingLabel) {
      this.terminatingLabel = terminatingLabel;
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
    public List<SwipeablePageElement> pages() { throw new UnsupportedOperationException(); }
    @Override
    public SwipeablePageLabelElement terminatingLabel() { throw new UnsupportedOperationException(); }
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
   * @param json A JSON-bind-compatible object
   * @return An immutable object of type {@code SwipeablePagesTemplate}
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSwipeablePagesTemplate fromJson(Json json) {
    // Only values that are present are forwarded. Null launchMode or cacheSeconds is skipped,
    // because the builder setters reject null, and skipping lets the defaults apply.
    ImmutableSwipeablePagesTemplate.Builder builder = ImmutableSwipeablePagesTemplate.builder();
    if (json.pagesIsSet) {
      builder.pages(json.pages);
    }
    if (json.terminatingLabel != null) {
      builder.terminatingLabel(json.terminatingLabel);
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
   * Copies into a fresh list. With checkNulls set, the copy throws NullPointerException on the
   * first null element. With skipNulls set, null elements are dropped instead. An empty Collection
   * returns Collections.emptyList() without iterating.
   */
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
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 use the compact JDK immutable lists. Larger lists are wrapped. With clone set to
   * false, the caller must own the list and keep no reference to it, because the wrapper is a view
   * of it and not a copy.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // Drops spare capacity, since the list will never grow again.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Creates an immutable copy of a {@link SwipeablePagesTemplate} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SwipeablePagesTemplate instance
   */
  public static ImmutableSwipeablePagesTemplate copyOf(SwipeablePagesTemplate instance) {
    // Returns the same instance with no copy, because it is already immutable.
    if (instance instanceof ImmutableSwipeablePagesTemplate) {
      return (ImmutableSwipeablePagesTemplate) instance;
    }
    return ImmutableSwipeablePagesTemplate.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSwipeablePagesTemplate ImmutableSwipeablePagesTemplate}.
   * @return A new ImmutableSwipeablePagesTemplate builder
   */
  public static ImmutableSwipeablePagesTemplate.Builder builder() {
    return new ImmutableSwipeablePagesTemplate.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSwipeablePagesTemplate ImmutableSwipeablePagesTemplate}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per list attribute records that some adder ran, even one that added no elements.
     * This lets an explicitly empty list override the superclass default.
     */
    private static final long OPT_BIT_PAGES = 0x1L;
    private static final long OPT_BIT_ON_CREATED = 0x2L;
    private static final long OPT_BIT_ON_BOUND = 0x4L;
    private static final long OPT_BIT_ON_VIEWED = 0x8L;
    private long optBits;

    private List<SwipeablePageElement> pages = new ArrayList<SwipeablePageElement>();
    private SwipeablePageLabelElement terminatingLabel;
    private List<Method> onCreated = new ArrayList<Method>();
    private List<Method> onBound = new ArrayList<Method>();
    private List<Method> onViewed = new ArrayList<Method>();
    private TemplateLaunchMode launchMode;
    private Long cacheSeconds;

    private Builder() {
    }

    private boolean pagesIsSet() {
      return (optBits & OPT_BIT_PAGES) != 0;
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

    /**
     * Fill a builder with attribute values from the provided {@code Template} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
  public final Builder from(Template instance) {
      // Goes through the Object overload so that an instance implementing both types is read for
      // each type once.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code SwipeablePagesTemplate} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
  public final Builder from(SwipeablePagesTemplate instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

    /**
     * Template attributes are copied first, then the SwipeablePagesTemplate ones. Lists are
     * appended to what the builder holds, while launchMode and cacheSeconds are replaced. A null
     * label is skipped so it does not clear a label already set.
     */
    private void from(Object object) {
      if (object instanceof Template) {
        Template instance = (Template) object;
        // The source accessors must return non-null values. The builder throws on a null list, on
        // null elements, and on a null launchMode or cacheSeconds.
        addAllOnBound(instance.onBound());
        launchMode(instance.launchMode());
        addAllOnViewed(instance.onViewed());
        addAllOnCreated(instance.onCreated());
        cacheSeconds(instance.cacheSeconds());
      }
      if (object instanceof SwipeablePagesTemplate) {
        SwipeablePagesTemplate instance = (SwipeablePagesTemplate) object;
        SwipeablePageLabelElement terminatingLabelValue = instance.terminatingLabel();
        if (terminatingLabelValue != null) {
          terminatingLabel(terminatingLabelValue);
        }
        addAllPages(instance.pages());
      }
    }

    /**
     * Adds one element to {@link SwipeablePagesTemplate#pages() pages} list.
     * @param element A pages element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addPages(SwipeablePageElement element) {
      this.pages.add(Objects.requireNonNull(element, "pages element"));
      // Marked as set even if this builder later ends up holding an empty list.
      optBits |= OPT_BIT_PAGES;
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SwipeablePagesTemplate#pages() pages} list.
     * @param elements An array of pages elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addPages(SwipeablePageElement... elements) {
      for (SwipeablePageElement element : elements) {
        this.pages.add(Objects.requireNonNull(element, "pages element"));
      }
      // The bit is set even when the array is empty, so an empty list overrides the default.
      optBits |= OPT_BIT_PAGES;
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SwipeablePagesTemplate#pages() pages} list.
     * @param elements An iterable of pages elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("pages")
    public final Builder pages(Iterable<? extends SwipeablePageElement> elements) {
      // Clearing and then adding means the list counts as set even when elements is empty. A null
      // element throws partway through, leaving the list partly filled.
      this.pages.clear();
      return addAllPages(elements);
    }

    /**
     * Adds elements to {@link SwipeablePagesTemplate#pages() pages} list.
     * @param elements An iterable of pages elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllPages(Iterable<? extends SwipeablePageElement> elements) {
      for (SwipeablePageElement element : elements) {
        this.pages.add(Objects.requireNonNull(element, "pages element"));
      }
      // Set after the loop, so an exception from a null element leaves the bit unchanged.
      optBits |= OPT_BIT_PAGES;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SwipeablePagesTemplate#terminatingLabel() terminatingLabel} attribute.
     * @param terminatingLabel The value for terminatingLabel (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("terminatingLabel")
    public final Builder terminatingLabel(SwipeablePageLabelElement terminatingLabel) {
      // Null is accepted here and means no label.
      this.terminatingLabel = terminatingLabel;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link SwipeablePagesTemplate#onCreated() onCreated} list.
     * @param element A onCreated element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCreated(Method element) {
      this.onCreated.add(Objects.requireNonNull(element, "onCreated element"));
      optBits |= OPT_BIT_ON_CREATED;
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SwipeablePagesTemplate#onCreated() onCreated} list.
     * @param elements An array of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCreated(Method... elements) {
      for (Method element : elements) {
        this.onCreated.add(Objects.requireNonNull(element, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SwipeablePagesTemplate#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onCreated")
    public final Builder onCreated(Iterable<? extends Method> elements) {
      this.onCreated.clear();
      return addAllOnCreated(elements);
    }

    /**
     * Adds elements to {@link SwipeablePagesTemplate#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnCreated(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onCreated.add(Objects.requireNonNull(element, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link SwipeablePagesTemplate#onBound() onBound} list.
     * @param element A onBound element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnBound(Method element) {
      this.onBound.add(Objects.requireNonNull(element, "onBound element"));
      optBits |= OPT_BIT_ON_BOUND;
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SwipeablePagesTemplate#onBound() onBound} list.
     * @param elements An array of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnBound(Method... elements) {
      for (Method element : elements) {
        this.onBound.add(Objects.requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SwipeablePagesTemplate#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onBound")
    public final Builder onBound(Iterable<? extends Method> elements) {
      this.onBound.clear();
      return addAllOnBound(elements);
    }

    /**
     * Adds elements to {@link SwipeablePagesTemplate#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnBound(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onBound.add(Objects.requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link SwipeablePagesTemplate#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }

    /**
     * Adds elements to {@link SwipeablePagesTemplate#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link SwipeablePagesTemplate#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link SwipeablePagesTemplate#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SwipeablePagesTemplate#launchMode() launchMode} attribute.
     * @param launchMode The value for launchMode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("launchMode")
    public final Builder launchMode(TemplateLaunchMode launchMode) {
      // Null is rejected. Leave launchMode unset to get the superclass default instead.
      this.launchMode = Objects.requireNonNull(launchMode, "launchMode");
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link SwipeablePagesTemplate#cacheSeconds() cacheSeconds} attribute.
     * @param cacheSeconds The value for cacheSeconds 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cacheSeconds")
    public final Builder cacheSeconds(Long cacheSeconds) {
      // Null is rejected. Leave cacheSeconds unset to get the superclass default instead.
      this.cacheSeconds = Objects.requireNonNull(cacheSeconds, "cacheSeconds");
      return (Builder) this;
    }

    /**
     * Builds a new {@link ImmutableSwipeablePagesTemplate ImmutableSwipeablePagesTemplate}.
     * @return An immutable instance of SwipeablePagesTemplate
     * @throws java.lang.IllegalStateException if attribute initializers form a cycle
     */
    public ImmutableSwipeablePagesTemplate build() {
      // Throws IllegalStateException if defaults form a cycle, or NullPointerException if a
      // required default returns null. The builder is left unchanged and may be reused.
      return new ImmutableSwipeablePagesTemplate(this);
    }
  }
}
