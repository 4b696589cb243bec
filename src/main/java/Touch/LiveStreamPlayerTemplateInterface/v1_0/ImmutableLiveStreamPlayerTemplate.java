package Touch.LiveStreamPlayerTemplateInterface.v1_0;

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
 * Immutable implementation of {@link LiveStreamPlayerTemplate}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableLiveStreamPlayerTemplate.builder()}.
 */
public final class ImmutableLiveStreamPlayerTemplate
    extends LiveStreamPlayerTemplate {
  /**
   * Non-null only while the builder constructor runs; it is set to null at the end of that
   * constructor, so accessors read the final fields directly afterwards. While it is set, an
   * accessor called from a superclass default initializer goes through the shim, which lets
   * defaults depend on other attributes.
   */
  private transient volatile InitShim initShim = new InitShim();
  private final LiveVideoAndChatWebElement videoAndChat;
  private final TitleBarElement titleBar;
  private final List<WidgetElement> widgets;
  private final List<Method> onCreated;
  private final List<Method> onBound;
  private final List<Method> onViewed;
  private final TemplateLaunchMode launchMode;
  private final Long cacheSeconds;

  /**
   * Copies the builder's state into final fields. Explicitly set attributes are pushed into the
   * shim first, so a default initializer that reads another attribute sees the explicit value and
   * not its own default.
   */
  private ImmutableLiveStreamPlayerTemplate(ImmutableLiveStreamPlayerTemplate.Builder builder) {
    this.videoAndChat = builder.videoAndChat;
    this.titleBar = builder.titleBar;
    // A list counts as set once any add or replace method ran on the builder, even with zero
    // elements; an explicitly empty list therefore overrides the superclass default.
    if (builder.widgetsIsSet()) {
      // The builder list is cloned here, so later use of the same builder does not change this
      // instance.
      initShim.widgets(createUnmodifiableList(true, builder.widgets));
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
    // A null launchMode in the builder means "not set", so the superclass default applies in that
    // case.
    if (builder.launchMode != null) {
      initShim.launchMode(builder.launchMode);
    }
    if (builder.cacheSeconds != null) {
      initShim.cacheSeconds(builder.cacheSeconds);
    }
    // Reading through the shim fills in any attribute not set above by calling the superclass
    // default initializer. The order of these reads decides which defaults are computed first; a
    // default that reads an attribute still being computed throws IllegalStateException.
    this.widgets = initShim.widgets();
    this.onCreated = initShim.onCreated();
    this.onBound = initShim.onBound();
    this.onViewed = initShim.onViewed();
    this.launchMode = initShim.launchMode();
    this.cacheSeconds = initShim.cacheSeconds();
    // Once the shim is cleared, every accessor returns the final fields and no default initializer
    // is called again.
    this.initShim = null;
  }

  /**
   * Used by the with-methods. Values are stored as given, with no copying and no null checks, so
   * callers must pass lists that are already unmodifiable and values that are non-null.
   */
  private ImmutableLiveStreamPlayerTemplate(
      LiveVideoAndChatWebElement videoAndChat,
      TitleBarElement titleBar,
      List<WidgetElement> widgets,
      List<Method> onCreated,
      List<Method> onBound,
      List<Method> onViewed,
      TemplateLaunchMode launchMode,
      Long cacheSeconds) {
    this.videoAndChat = videoAndChat;
    this.titleBar = titleBar;
    this.widgets = widgets;
    this.onCreated = onCreated;
    this.onBound = onBound;
    this.onViewed = onViewed;
    this.launchMode = launchMode;
    this.cacheSeconds = cacheSeconds;
    this.initShim = null;
  }

  /**
   * Per-attribute state in the shim: -1 marks an attribute whose initializer is running, which is
   * how a cycle between default initializers is detected.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Lazy per-attribute holder used only during construction. Each getter computes its default at
   * most once and records the stage so that re-entry is reported and not recursed into.
   */
  private final class InitShim {
    private int widgetsBuildStage = STAGE_UNINITIALIZED;
    private List<WidgetElement> widgets;

    List<WidgetElement> widgets() {
      // Reaching this line means this attribute's initializer, directly or through other
      // accessors, asked for its own value.
      if (widgetsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetsBuildStage == STAGE_UNINITIALIZED) {
        widgetsBuildStage = STAGE_INITIALIZING;
        // The default list must not contain nulls; a null element throws NullPointerException with
        // the message "element".
        this.widgets = createUnmodifiableList(false, createSafeList(ImmutableLiveStreamPlayerTemplate.super.widgets(), true, false));
        widgetsBuildStage = STAGE_INITIALIZED;
      }
      return this.widgets;
    }

    /**
     * Explicit value from the builder; marking it initialized means the superclass default is
     * never consulted for this attribute.
     */
    void widgets(List<WidgetElement> widgets) {
      this.widgets = widgets;
      widgetsBuildStage = STAGE_INITIALIZED;
    }

    private int onCreatedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onCreated;

    List<Method> onCreated() {
      if (onCreatedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onCreatedBuildStage == STAGE_UNINITIALIZED) {
        onCreatedBuildStage = STAGE_INITIALIZING;
        this.onCreated = createUnmodifiableList(false, createSafeList(ImmutableLiveStreamPlayerTemplate.super.onCreated(), true, false));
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
        this.onBound = createUnmodifiableList(false, createSafeList(ImmutableLiveStreamPlayerTemplate.super.onBound(), true, false));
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
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableLiveStreamPlayerTemplate.super.onViewed(), true, false));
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
        // A default initializer returning null fails construction with NullPointerException naming
        // "launchMode".
        this.launchMode = requireNonNull(ImmutableLiveStreamPlayerTemplate.super.launchMode(), "launchMode");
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
        // Same as launchMode: a null default for cacheSeconds fails construction.
        this.cacheSeconds = requireNonNull(ImmutableLiveStreamPlayerTemplate.super.cacheSeconds(), "cacheSeconds");
        cacheSecondsBuildStage = STAGE_INITIALIZED;
      }
      return this.cacheSeconds;
    }

    void cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
      cacheSecondsBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute currently mid-initialization, so the message names all members of the
     * cycle, for example "[widgets, onBound]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (widgetsBuildStage == STAGE_INITIALIZING) attributes.add("widgets");
      if (onCreatedBuildStage == STAGE_INITIALIZING) attributes.add("onCreated");
      if (onBoundBuildStage == STAGE_INITIALIZING) attributes.add("onBound");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      if (launchModeBuildStage == STAGE_INITIALIZING) attributes.add("launchMode");
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) attributes.add("cacheSeconds");
      return "Cannot build LiveStreamPlayerTemplate, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return the value of the {@link LiveStreamPlayerTemplate#videoAndChat() videoAndChat} attribute
   */
  @JsonProperty("videoAndChat")
  @Override
  public LiveVideoAndChatWebElement videoAndChat() {
    return videoAndChat;
  }

  /**
   * @return the value of the {@link LiveStreamPlayerTemplate#titleBar() titleBar} attribute
   */
  @JsonProperty("titleBar")
  @Override
  public TitleBarElement titleBar() {
    return titleBar;
  }

  /**
   * @return The value of the {@code widgets} attribute
   */
  @JsonProperty("widgets")
  @Override
  public List<WidgetElement> widgets() {
    // Copied into a local so the volatile field is read once; the shim can become null between two
    // reads while construction is still under way.
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.widgets()
        : this.widgets;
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
   * Copy the current immutable object with a different value for {@link LiveStreamPlayerTemplate#videoAndChat() videoAndChat}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for videoAndChat
   *
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableLiveStreamPlayerTemplate withVideoAndChat(LiveVideoAndChatWebElement value) {
    // Reference comparison only; an equal but distinct element still produces a new instance,
    // after the null check.
    if (this.videoAndChat == value) return this;
    // Null is rejected only when it differs from the current value; since the current value is
    // never null after a build, null always throws here.
    LiveVideoAndChatWebElement newValue = requireNonNull(value, "videoAndChat");
    return new ImmutableLiveStreamPlayerTemplate(newValue, this.titleBar, this.widgets, this.onCreated, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with a different value for {@link LiveStreamPlayerTemplate#titleBar() titleBar}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for titleBar
   *
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableLiveStreamPlayerTemplate withTitleBar(TitleBarElement value) {
    if (this.titleBar == value) return this;
    TitleBarElement newValue = requireNonNull(value, "titleBar");
    return new ImmutableLiveStreamPlayerTemplate(this.videoAndChat, newValue, this.widgets, this.onCreated, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LiveStreamPlayerTemplate#widgets() widgets} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLiveStreamPlayerTemplate withWidgets(WidgetElement... elements) {
    // The varargs array is copied, so later changes to the caller's array do not leak in. Null
    // elements throw NullPointerException.
    List<WidgetElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableLiveStreamPlayerTemplate(this.videoAndChat, this.titleBar, newValue, this.onCreated, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LiveStreamPlayerTemplate#widgets() widgets}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of widgets elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLiveStreamPlayerTemplate withWidgets(Iterable<? extends WidgetElement> elements) {
    // Returns this only when passed the very list this instance holds, such as the result of
    // widgets(); any other iterable is copied even if its contents are equal.
    if (this.widgets == elements) return this;
    List<WidgetElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableLiveStreamPlayerTemplate(this.videoAndChat, this.titleBar, newValue, this.onCreated, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LiveStreamPlayerTemplate#onCreated() onCreated} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLiveStreamPlayerTemplate withOnCreated(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableLiveStreamPlayerTemplate(this.videoAndChat, this.titleBar, this.widgets, newValue, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LiveStreamPlayerTemplate#onCreated() onCreated}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onCreated elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLiveStreamPlayerTemplate withOnCreated(Iterable<? extends Method> elements) {
    if (this.onCreated == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableLiveStreamPlayerTemplate(this.videoAndChat, this.titleBar, this.widgets, newValue, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LiveStreamPlayerTemplate#onBound() onBound} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLiveStreamPlayerTemplate withOnBound(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableLiveStreamPlayerTemplate(this.videoAndChat, this.titleBar, this.widgets, this.onCreated, newValue, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LiveStreamPlayerTemplate#onBound() onBound}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onBound elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLiveStreamPlayerTemplate withOnBound(Iterable<? extends Method> elements) {
    if (this.onBound == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableLiveStreamPlayerTemplate(this.videoAndChat, this.titleBar, this.widgets, this.onCreated, newValue, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LiveStreamPlayerTemplate#onViewed() onViewed} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLiveStreamPlayerTemplate withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableLiveStreamPlayerTemplate(this.videoAndChat, this.titleBar, this.widgets, this.onCreated, this.onBound, newValue, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LiveStreamPlayerTemplate#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLiveStreamPlayerTemplate withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableLiveStreamPlayerTemplate(this.videoAndChat, this.titleBar, this.widgets, this.onCreated, this.onBound, newValue, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with a different value for {@link LiveStreamPlayerTemplate#launchMode() launchMode}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for launchMode
   *
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableLiveStreamPlayerTemplate withLaunchMode(TemplateLaunchMode value) {
    if (this.launchMode == value) return this;
    TemplateLaunchMode newValue = requireNonNull(value, "launchMode");
    return new ImmutableLiveStreamPlayerTemplate(this.videoAndChat, this.titleBar, this.widgets, this.onCreated, this.onBound, this.onViewed, newValue, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with a different value for {@link LiveStreamPlayerTemplate#cacheSeconds() cacheSeconds}.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for cacheSeconds
   *
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableLiveStreamPlayerTemplate withCacheSeconds(Long value) {
    // Unlike the other scalar with-methods this compares by value, because distinct Long objects
    // can hold the same number; passing an equal value returns this without allocating.
    if (Objects.equals(this.cacheSeconds, value)) return this;
    Long newValue = requireNonNull(value, "cacheSeconds");
    return new ImmutableLiveStreamPlayerTemplate(this.videoAndChat, this.titleBar, this.widgets, this.onCreated, this.onBound, this.onViewed, this.launchMode, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableLiveStreamPlayerTemplate} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // Equality covers all eight attributes, including the defaulted ones, and only other instances
    // of this class; another implementation of the base type is never equal.
    if (this == another) return true;
    return another instanceof ImmutableLiveStreamPlayerTemplate
        && equalTo((ImmutableLiveStreamPlayerTemplate) another);
  }

  private boolean equalTo(ImmutableLiveStreamPlayerTemplate another) {
    // No null checks are needed because construction guarantees every field is non-null.
    return videoAndChat.equals(another.videoAndChat)
        && titleBar.equals(another.titleBar)
        && widgets.equals(another.widgets)
        && onCreated.equals(another.onCreated)
        && onBound.equals(another.onBound)
        && onViewed.equals(another.onViewed)
        && launchMode.equals(another.launchMode)
        && cacheSeconds.equals(another.cacheSeconds);
  }

  /**
   * Computes a hash code from attributes: {@code videoAndChat}, {@code titleBar}, {@code widgets}, {@code onCreated}, {@code onBound}, {@code onViewed}, {@code launchMode}, {@code cacheSeconds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + attributeHash. Starting from 5381 with a first hash of 0
    // gives 5381 * 33 = 177573. Overflow wraps silently, as int arithmetic does.
    int h = 5381;
    h += (h << 5) + videoAndChat.hashCode();
    h += (h << 5) + titleBar.hashCode();
    h += (h << 5) + widgets.hashCode();
    h += (h << 5) + onCreated.hashCode();
    h += (h << 5) + onBound.hashCode();
    h += (h << 5) + onViewed.hashCode();
    h += (h << 5) + launchMode.hashCode();
    h += (h << 5) + cacheSeconds.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code LiveStreamPlayerTemplate} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "LiveStreamPlayerTemplate{"
        + "videoAndChat=" + videoAndChat
        + ", titleBar=" + titleBar
        + ", widgets=" + widgets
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
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class Json extends LiveStreamPlayerTemplate {
    /**
     * Mutable holder that Jackson fills through the setters below before fromJson turns it into an
     * immutable instance.
     */
    LiveVideoAndChatWebElement videoAndChat;
    TitleBarElement titleBar;
    /**
     * The IsSet flags tell an absent JSON field apart from one given as an empty array; only a
     * present field overrides the superclass default.
     */
    List<WidgetElement> widgets = Collections.emptyList();
    boolean widgetsIsSet;
    List<Method> onCreated = Collections.emptyList();
    boolean onCreatedIsSet;
    List<Method> onBound = Collections.emptyList();
    boolean onBoundIsSet;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;
    TemplateLaunchMode launchMode;
    Long cacheSeconds;
    @JsonProperty("videoAndChat")
    public void setVideoAndChat(LiveVideoAndChatWebElement videoAndChat) {
      this.videoAndChat = videoAndChat;
    }
    @JsonProperty("titleBar")
    public void setTitleBar(TitleBarElement titleBar) {
      this.titleBar = titleBar;
    }
    @JsonProperty("widgets")
    public void setWidgets(List<WidgetElement> widgets) {
      // A JSON null leaves the flag unset, so fromJson keeps the default.
      this.widgets = widgets;
      this.widgetsIsSet = widgets != null;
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
     * This type only carries parsed values into fromJson; its accessors are never meant to be
     * read, so they throw.
     */
    @Override
    public LiveVideoAndChatWebElement videoAndChat() { throw new UnsupportedOperationException(); }
    @Override
    public TitleBarElement titleBar() { throw new UnsupportedOperationException(); }
    @Override
    public List<WidgetElement> widgets() { throw new UnsupportedOperationException(); }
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
  static ImmutableLiveStreamPlayerTemplate fromJson(Json json) {
    ImmutableLiveStreamPlayerTemplate.Builder builder = ImmutableLiveStreamPlayerTemplate.builder();
    // Required attributes that are missing from the JSON are left unset here, so build() throws
    // IllegalStateException listing them.
    if (json.videoAndChat != null) {
      builder.videoAndChat(json.videoAndChat);
    }
    if (json.titleBar != null) {
      builder.titleBar(json.titleBar);
    }
    if (json.widgetsIsSet) {
      builder.widgets(json.widgets);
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
    // An absent or null launchMode or cacheSeconds falls back to the superclass default.
    if (json.launchMode != null) {
      builder.launchMode(json.launchMode);
    }
    if (json.cacheSeconds != null) {
      builder.cacheSeconds(json.cacheSeconds);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link LiveStreamPlayerTemplate} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LiveStreamPlayerTemplate instance
   */
  public static ImmutableLiveStreamPlayerTemplate copyOf(LiveStreamPlayerTemplate instance) {
    // Instances of this class are already immutable, so they are shared and not copied.
    if (instance instanceof ImmutableLiveStreamPlayerTemplate) {
      return (ImmutableLiveStreamPlayerTemplate) instance;
    }
    return ImmutableLiveStreamPlayerTemplate.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableLiveStreamPlayerTemplate ImmutableLiveStreamPlayerTemplate}.
   * <pre>
   * ImmutableLiveStreamPlayerTemplate.builder()
   *    .videoAndChat(Touch.LiveStreamPlayerTemplateInterface.v1_0.LiveVideoAndChatWebElement) // required {@link LiveStreamPlayerTemplate#videoAndChat() videoAndChat}
   *    .titleBar(Touch.LiveStreamPlayerTemplateInterface.v1_0.TitleBarElement) // required {@link LiveStreamPlayerTemplate#titleBar() titleBar}
   *    .addWidgets|addAllWidgets(Touch.WidgetsInterface.v1_0.WidgetElement) // {@link LiveStreamPlayerTemplate#widgets() widgets} elements
   *    .addOnCreated|addAllOnCreated(CoreInterface.v1_0.Method) // {@link LiveStreamPlayerTemplate#onCreated() onCreated} elements
   *    .addOnBound|addAllOnBound(CoreInterface.v1_0.Method) // {@link LiveStreamPlayerTemplate#onBound() onBound} elements
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link LiveStreamPlayerTemplate#onViewed() onViewed} elements
   *    .launchMode(CoreInterface.v1_0.TemplateLaunchMode) // {@link LiveStreamPlayerTemplate#launchMode() launchMode}
   *    .cacheSeconds(Long) // {@link LiveStreamPlayerTemplate#cacheSeconds() cacheSeconds}
   *    .build();
   * </pre>
   * @return A new ImmutableLiveStreamPlayerTemplate builder
   */
  public static ImmutableLiveStreamPlayerTemplate.Builder builder() {
    return new ImmutableLiveStreamPlayerTemplate.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableLiveStreamPlayerTemplate ImmutableLiveStreamPlayerTemplate}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Required-attribute bits start set in initBits, with 0x3 covering both, and are cleared by
     * their setters. Optional bits are a separate mask recording which lists were touched, so the
     * two masks may reuse the same values.
     */
    private static final long INIT_BIT_VIDEO_AND_CHAT = 0x1L;
    private static final long INIT_BIT_TITLE_BAR = 0x2L;
    private static final long OPT_BIT_WIDGETS = 0x1L;
    private static final long OPT_BIT_ON_CREATED = 0x2L;
    private static final long OPT_BIT_ON_BOUND = 0x4L;
    private static final long OPT_BIT_ON_VIEWED = 0x8L;
    /**
     * Both required attributes begin missing; build() succeeds only once this reaches 0.
     */
    private long initBits = 0x3L;
    private long optBits;

    private LiveVideoAndChatWebElement videoAndChat;
    private TitleBarElement titleBar;
    private List<WidgetElement> widgets = new ArrayList<WidgetElement>();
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
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLiveStreamPlayerTemplate.Builder from(Template instance) {
      // The two public from overloads share one private method so that an object implementing both
      // types is copied in a single pass.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code LiveStreamPlayerTemplate} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLiveStreamPlayerTemplate.Builder from(LiveStreamPlayerTemplate instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // Collection attributes are appended to what the builder already holds, while scalars
      // overwrite. Calling from twice with the same instance therefore duplicates list elements.
      if (object instanceof Template) {
        Template instance = (Template) object;
        addAllOnBound(instance.onBound());
        // launchMode and cacheSeconds reject null, so a source whose accessors return null makes
        // from throw NullPointerException.
        launchMode(instance.launchMode());
        addAllOnViewed(instance.onViewed());
        addAllOnCreated(instance.onCreated());
        cacheSeconds(instance.cacheSeconds());
      }
      if (object instanceof LiveStreamPlayerTemplate) {
        LiveStreamPlayerTemplate instance = (LiveStreamPlayerTemplate) object;
        addAllWidgets(instance.widgets());
        videoAndChat(instance.videoAndChat());
        titleBar(instance.titleBar());
      }
    }

    /**
     * Initializes the value for the {@link LiveStreamPlayerTemplate#videoAndChat() videoAndChat} attribute.
     * @param videoAndChat The value for videoAndChat 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("videoAndChat")
    public final ImmutableLiveStreamPlayerTemplate.Builder videoAndChat(LiveVideoAndChatWebElement videoAndChat) {
      // The bit is cleared only after the null check passes, so a failed call leaves the attribute
      // still marked as missing.
      this.videoAndChat = requireNonNull(videoAndChat, "videoAndChat");
      initBits &= ~INIT_BIT_VIDEO_AND_CHAT;
      return this;
    }

    /**
     * Initializes the value for the {@link LiveStreamPlayerTemplate#titleBar() titleBar} attribute.
     * @param titleBar The value for titleBar 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("titleBar")
    public final ImmutableLiveStreamPlayerTemplate.Builder titleBar(TitleBarElement titleBar) {
      this.titleBar = requireNonNull(titleBar, "titleBar");
      initBits &= ~INIT_BIT_TITLE_BAR;
      return this;
    }

    /**
     * Initializes the value for the {@link LiveStreamPlayerTemplate#widgets() widgets} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link LiveStreamPlayerTemplate#widgets() widgets}.</em>
     * @param widgets The elements for widgets
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgets")
    public final ImmutableLiveStreamPlayerTemplate.Builder widgets(Iterable<? extends WidgetElement> widgets) {
      // Replaces the current contents. Because addAllWidgets sets the optional bit, even an empty
      // iterable marks the attribute as explicitly set.
      this.widgets.clear();
      return addAllWidgets(widgets);
    }

    /**
     * Adds one element to {@link LiveStreamPlayerTemplate#widgets() widgets} list.
     * @param element A widgets element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLiveStreamPlayerTemplate.Builder addWidgets(WidgetElement element) {
      this.widgets.add(requireNonNull(element, "widgets element"));
      optBits |= OPT_BIT_WIDGETS;
      return this;
    }

    /**
     * Adds elements to {@link LiveStreamPlayerTemplate#widgets() widgets} list.
     * @param elements An array of widgets elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLiveStreamPlayerTemplate.Builder addWidgets(WidgetElement... elements) {
      // A null element throws partway through, and the elements before it stay added; the set bit
      // is then not updated by this call.
      for (WidgetElement element : elements) {
        this.widgets.add(requireNonNull(element, "widgets element"));
      }
      optBits |= OPT_BIT_WIDGETS;
      return this;
    }


    /**
     * Adds elements to {@link LiveStreamPlayerTemplate#widgets() widgets} list.
     * @param elements An iterable of widgets elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLiveStreamPlayerTemplate.Builder addAllWidgets(Iterable<? extends WidgetElement> elements) {
      for (WidgetElement element : elements) {
        this.widgets.add(requireNonNull(element, "widgets element"));
      }
      optBits |= OPT_BIT_WIDGETS;
      return this;
    }

    /**
     * Initializes the value for the {@link LiveStreamPlayerTemplate#onCreated() onCreated} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link LiveStreamPlayerTemplate#onCreated() onCreated}.</em>
     * @param onCreated The elements for onCreated
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onCreated")
    public final ImmutableLiveStreamPlayerTemplate.Builder onCreated(Iterable<? extends Method> onCreated) {
      this.onCreated.clear();
      return addAllOnCreated(onCreated);
    }

    /**
     * Adds one element to {@link LiveStreamPlayerTemplate#onCreated() onCreated} list.
     * @param element A onCreated element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLiveStreamPlayerTemplate.Builder addOnCreated(Method element) {
      this.onCreated.add(requireNonNull(element, "onCreated element"));
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }

    /**
     * Adds elements to {@link LiveStreamPlayerTemplate#onCreated() onCreated} list.
     * @param elements An array of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLiveStreamPlayerTemplate.Builder addOnCreated(Method... elements) {
      for (Method element : elements) {
        this.onCreated.add(requireNonNull(element, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }


    /**
     * Adds elements to {@link LiveStreamPlayerTemplate#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLiveStreamPlayerTemplate.Builder addAllOnCreated(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onCreated.add(requireNonNull(element, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }

    /**
     * Initializes the value for the {@link LiveStreamPlayerTemplate#onBound() onBound} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link LiveStreamPlayerTemplate#onBound() onBound}.</em>
     * @param onBound The elements for onBound
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onBound")
    public final ImmutableLiveStreamPlayerTemplate.Builder onBound(Iterable<? extends Method> onBound) {
      this.onBound.clear();
      return addAllOnBound(onBound);
    }

    /**
     * Adds one element to {@link LiveStreamPlayerTemplate#onBound() onBound} list.
     * @param element A onBound element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLiveStreamPlayerTemplate.Builder addOnBound(Method element) {
      this.onBound.add(requireNonNull(element, "onBound element"));
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }

    /**
     * Adds elements to {@link LiveStreamPlayerTemplate#onBound() onBound} list.
     * @param elements An array of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLiveStreamPlayerTemplate.Builder addOnBound(Method... elements) {
      for (Method element : elements) {
        this.onBound.add(requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }


    /**
     * Adds elements to {@link LiveStreamPlayerTemplate#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLiveStreamPlayerTemplate.Builder addAllOnBound(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onBound.add(requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }

    /**
     * Initializes the value for the {@link LiveStreamPlayerTemplate#onViewed() onViewed} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link LiveStreamPlayerTemplate#onViewed() onViewed}.</em>
     * @param onViewed The elements for onViewed
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final ImmutableLiveStreamPlayerTemplate.Builder onViewed(Iterable<? extends Method> onViewed) {
      this.onViewed.clear();
      return addAllOnViewed(onViewed);
    }

    /**
     * Adds one element to {@link LiveStreamPlayerTemplate#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLiveStreamPlayerTemplate.Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link LiveStreamPlayerTemplate#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLiveStreamPlayerTemplate.Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Adds elements to {@link LiveStreamPlayerTemplate#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableLiveStreamPlayerTemplate.Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Initializes the value for the {@link LiveStreamPlayerTemplate#launchMode() launchMode} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link LiveStreamPlayerTemplate#launchMode() launchMode}.</em>
     * @param launchMode The value for launchMode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("launchMode")
    public final ImmutableLiveStreamPlayerTemplate.Builder launchMode(TemplateLaunchMode launchMode) {
      // No bit is tracked; a non-null field alone marks the value as given, which is why null is
      // refused here.
      this.launchMode = requireNonNull(launchMode, "launchMode");
      return this;
    }

    /**
     * Initializes the value for the {@link LiveStreamPlayerTemplate#cacheSeconds() cacheSeconds} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link LiveStreamPlayerTemplate#cacheSeconds() cacheSeconds}.</em>
     * @param cacheSeconds The value for cacheSeconds
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cacheSeconds")
    public final ImmutableLiveStreamPlayerTemplate.Builder cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = requireNonNull(cacheSeconds, "cacheSeconds");
      return this;
    }

    /**
     * Builds a new {@link ImmutableLiveStreamPlayerTemplate ImmutableLiveStreamPlayerTemplate}.
     * @return An immutable instance of LiveStreamPlayerTemplate
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableLiveStreamPlayerTemplate build() {
      // Missing required attributes are reported by name, and no instance is created.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableLiveStreamPlayerTemplate(this);
    }

    private boolean widgetsIsSet() {
      return (optBits & OPT_BIT_WIDGETS) != 0;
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
      if ((initBits & INIT_BIT_VIDEO_AND_CHAT) != 0) attributes.add("videoAndChat");
      if ((initBits & INIT_BIT_TITLE_BAR) != 0) attributes.add("titleBar");
      return "Cannot build LiveStreamPlayerTemplate, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Copies any iterable into a fresh list, checking or skipping nulls as asked. An empty
   * Collection returns the shared immutable empty list immediately. A non-Collection iterable is
   * always walked, even when it yields nothing, and then returns an empty ArrayList.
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
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 use compact immutable JDK lists. With clone false the given list is wrapped
   * without copying, so callers must pass a list that nobody else keeps, such as the fresh one
   * from createSafeList.
   */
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

    /**
     * Local check so the NullPointerException message names the attribute, such as "titleBar", and
     * the value is returned for use inline.
     */
    private static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
