package Touch.DialogTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateLaunchMode;

import Touch.WidgetsInterface.v1_0.PlainIconButtonElement;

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
public final class ImmutableDialogTemplate
    extends DialogTemplate
{

  // The shim exists only while the builder constructor runs. Attributes the builder left unset
  // fall back to the defaults from DialogTemplate, and those defaults are computed lazily and may
  // call other accessors. The constructor sets this field to null at the end, so afterwards every
  // accessor reads the final fields directly.
  @SuppressWarnings("Immutable")
  private transient volatile InitShim initShim = new InitShim();

  private final String header;
  private final String body;
  private final PlainIconButtonElement closeButton;
  private final List<DialogButtonElement> buttons;
  private final List<Method> onCreated;
  private final List<Method> onBound;
  private final List<Method> onViewed;
  private final TemplateLaunchMode launchMode;
  private final Long cacheSeconds;

  private ImmutableDialogTemplate(
      String header,
      String body,
      List<DialogButtonElement> buttons,
      PlainIconButtonElement closeButton,
      List<Method> onCreated,
      List<Method> onBound,
      List<Method> onViewed,
      TemplateLaunchMode launchMode,
      Long cacheSeconds) {
    this.header = header;
    this.body = body;
    this.buttons = buttons;
    this.closeButton = closeButton;
    this.onCreated = onCreated;
    this.onBound = onBound;
    this.onViewed = onViewed;
    this.launchMode = launchMode;
    this.cacheSeconds = cacheSeconds;
    // Every value is supplied here, so no defaults need computing and the shim is dropped at once.
    // The accessors then return the fields.
    this.initShim = null;
  }

  private ImmutableDialogTemplate(Builder builder) {
    this.header = builder.header;
    this.body = builder.body;
    this.closeButton = builder.closeButton;
    // Values set on the builder go into the shim first, marked as initialized. Then a default
    // computed for another attribute that reads this one sees the builder value, not the
    // superclass default.
    if (builder.buttonsIsSet()) {
      initShim.buttons(createUnmodifiableList(true, builder.buttons));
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
    // A null launchMode or cacheSeconds on the builder means "not set", so the shim falls back to
    // the superclass default for it.
    if (builder.launchMode != null) {
      initShim.launchMode(builder.launchMode);
    }
    if (builder.cacheSeconds != null) {
      initShim.cacheSeconds(builder.cacheSeconds);
    }
    // Each read through the shim either returns the value stored above or computes the default on
    // first use. The order of these reads does not matter, because the defaults pull each other in
    // on demand and any loop is reported.
    this.buttons = initShim.buttons();
    this.onCreated = initShim.onCreated();
    this.onBound = initShim.onBound();
    this.onViewed = initShim.onViewed();
    this.launchMode = initShim.launchMode();
    this.cacheSeconds = initShim.cacheSeconds();
    // Clearing the shim switches buttons(), onCreated() and the other shim-backed accessors over
    // to the final fields.
    this.initShim = null;
  }

  // Per-attribute build stages. INITIALIZING is a sentinel used to detect a default that, directly
  // or indirectly, asks for its own value.
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  // Holds each defaultable attribute with its own stage flag. It is an inner class so it can reach
  // the superclass default accessors through ImmutableDialogTemplate.super.
  private final class InitShim {
    private int buttonsBuildStage = STAGE_UNINITIALIZED;
    private List<DialogButtonElement> buttons;

    List<DialogButtonElement> buttons() {
      // Re-entering while this attribute is still INITIALIZING means the defaults form a cycle,
      // for example a buttons default that reads onCreated, whose default reads buttons. This
      // throws IllegalStateException instead of recursing without end.
      if (buttonsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (buttonsBuildStage == STAGE_UNINITIALIZED) {
        buttonsBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied and a null element is rejected. The result is then
        // wrapped as unmodifiable, so a later change to the list the superclass returned cannot
        // leak into this object.
        this.buttons = ImmutableDialogTemplate.createUnmodifiableList(false, createSafeList(ImmutableDialogTemplate.super.buttons(), true, false));
        buttonsBuildStage = STAGE_INITIALIZED;
      }
      return this.buttons;
    }

    /**
     * Stores a value taken from the builder. Marking the attribute INITIALIZED means the
     * superclass default is never consulted for it.
     */
    void buttons(List<DialogButtonElement> buttons) {
      this.buttons = buttons;
      buttonsBuildStage = STAGE_INITIALIZED;
    }

    private int onCreatedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onCreated;

    List<Method> onCreated() {
      if (onCreatedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onCreatedBuildStage == STAGE_UNINITIALIZED) {
        onCreatedBuildStage = STAGE_INITIALIZING;
        this.onCreated = ImmutableDialogTemplate.createUnmodifiableList(false, createSafeList(ImmutableDialogTemplate.super.onCreated(), true, false));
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
        this.onBound = ImmutableDialogTemplate.createUnmodifiableList(false, createSafeList(ImmutableDialogTemplate.super.onBound(), true, false));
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
        this.onViewed = ImmutableDialogTemplate.createUnmodifiableList(false, createSafeList(ImmutableDialogTemplate.super.onViewed(), true, false));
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
        // The default must not be null. A null here throws NullPointerException naming launchMode,
        // because equals and hashCode dereference this field.
        this.launchMode = requireNonNull(ImmutableDialogTemplate.super.launchMode(), "launchMode");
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
        // As with launchMode, a null default cacheSeconds throws NullPointerException naming the
        // attribute.
        this.cacheSeconds = requireNonNull(ImmutableDialogTemplate.super.cacheSeconds(), "cacheSeconds");
        cacheSecondsBuildStage = STAGE_INITIALIZED;
      }
      return this.cacheSeconds;
    }

    void cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
      cacheSecondsBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute caught mid-initialization, so the message names all the members of the
     * cycle, for example "[buttons, onCreated]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (buttonsBuildStage == STAGE_INITIALIZING) attributes.add("buttons");
      if (onCreatedBuildStage == STAGE_INITIALIZING) attributes.add("onCreated");
      if (onBoundBuildStage == STAGE_INITIALIZING) attributes.add("onBound");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      if (launchModeBuildStage == STAGE_INITIALIZING) attributes.add("launchMode");
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) attributes.add("cacheSeconds");
      return "Cannot build DialogTemplate, attribute initializers form cycle" + attributes;
    }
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
   * @return The value of the {@code body} attribute
   */
  @JsonProperty("body")
  @Override
  public String body() {
    return body;
  }

  /**
   * @return The value of the {@code buttons} attribute
   */
  @JsonProperty("buttons")
  @Override
  public List<DialogButtonElement> buttons() {
    // The shim is non-null only during construction. This covers a superclass default that calls
    // buttons() before the field is assigned: it gets the shim's lazily computed value instead of
    // a null field.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.buttons()
        : this.buttons;
  }

  /**
   * @return The value of the {@code closeButton} attribute
   */
  @JsonProperty("closeButton")
  @Override
  public PlainIconButtonElement closeButton() {
    return closeButton;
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
   * Copy the current immutable object by setting a value for the {@link DialogTemplate#header() header} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for header
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDialogTemplate withHeader(String value) {
    // When the value is equal, the same instance is returned, so callers can compare by reference
    // to see whether anything changed.
    if (this.header.equals(value)) return this;
    // The null check comes after the equals test, but a null value is still rejected with
    // NullPointerException naming header.
    String newValue = requireNonNull(value, "header");
    return new ImmutableDialogTemplate(
        newValue,
        this.body,
        this.buttons,
        this.closeButton,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DialogTemplate#body() body} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for body
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDialogTemplate withBody(String value) {
    if (this.body.equals(value)) return this;
    String newValue = requireNonNull(value, "body");
    return new ImmutableDialogTemplate(
        this.header,
        newValue,
        this.buttons,
        this.closeButton,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link DialogTemplate#buttons() buttons}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDialogTemplate withButtons(DialogButtonElement... elements) {
    // The varargs array is copied, so later writes to the caller's array do not affect the new
    // instance. A null element throws NullPointerException. An empty array gives the shared empty
    // list.
    List<DialogButtonElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableDialogTemplate(
        this.header,
        this.body,
        newValue,
        this.closeButton,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link DialogTemplate#buttons() buttons}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of buttons elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDialogTemplate withButtons(Iterable<? extends DialogButtonElement> elements) {
    // This is identity only. A different list with the same elements still produces a new copy,
    // while passing this.buttons back returns this unchanged.
    if (this.buttons == elements) return this;
    // The iterable is copied element by element, so the new instance never shares the caller's
    // collection.
    List<DialogButtonElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableDialogTemplate(
        this.header,
        this.body,
        newValue,
        this.closeButton,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DialogTemplate#closeButton() closeButton} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for closeButton
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDialogTemplate withCloseButton(PlainIconButtonElement value) {
    // Reference comparison is used, so an equal but distinct closeButton still produces a copy.
    if (this.closeButton == value) return this;
    PlainIconButtonElement newValue = requireNonNull(value, "closeButton");
    return new ImmutableDialogTemplate(
        this.header,
        this.body,
        this.buttons,
        newValue,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link DialogTemplate#onCreated() onCreated}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDialogTemplate withOnCreated(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableDialogTemplate(
        this.header,
        this.body,
        this.buttons,
        this.closeButton,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link DialogTemplate#onCreated() onCreated}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onCreated elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDialogTemplate withOnCreated(Iterable<? extends Method> elements) {
    if (this.onCreated == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableDialogTemplate(
        this.header,
        this.body,
        this.buttons,
        this.closeButton,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link DialogTemplate#onBound() onBound}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDialogTemplate withOnBound(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableDialogTemplate(
        this.header,
        this.body,
        this.buttons,
        this.closeButton,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link DialogTemplate#onBound() onBound}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onBound elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDialogTemplate withOnBound(Iterable<? extends Method> elements) {
    if (this.onBound == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableDialogTemplate(
        this.header,
        this.body,
        this.buttons,
        this.closeButton,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link DialogTemplate#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDialogTemplate withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableDialogTemplate(
        this.header,
        this.body,
        this.buttons,
        this.closeButton,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link DialogTemplate#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDialogTemplate withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableDialogTemplate(
        this.header,
        this.body,
        this.buttons,
        this.closeButton,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DialogTemplate#launchMode() launchMode} attribute.
   * A value strict equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for launchMode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDialogTemplate withLaunchMode(TemplateLaunchMode value) {
    // Reference comparison. The same launchMode returns this; any other non-null value builds a
    // copy.
    if (this.launchMode == value) return this;
    TemplateLaunchMode newValue = requireNonNull(value, "launchMode");
    return new ImmutableDialogTemplate(
        this.header,
        this.body,
        this.buttons,
        this.closeButton,
        this.onCreated,
        this.onBound,
        this.onViewed,
        newValue,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DialogTemplate#cacheSeconds() cacheSeconds} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cacheSeconds
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDialogTemplate withCacheSeconds(Long value) {
    // When the value is equal, this is returned. A different value must still be non-null.
    if (this.cacheSeconds.equals(value)) return this;
    Long newValue = requireNonNull(value, "cacheSeconds");
    return new ImmutableDialogTemplate(
        this.header,
        this.body,
        this.buttons,
        this.closeButton,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDialogTemplate} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // The reference check is a shortcut. Otherwise every attribute is compared by equals, lists
    // included, which compares them element by element in order.
    if (this == another) return true;
    return another instanceof ImmutableDialogTemplate
        && equalTo((ImmutableDialogTemplate) another);
  }

  private boolean equalTo(ImmutableDialogTemplate another) {
    // No null checks are needed: the builder and the with-methods reject null for every attribute.
    return header.equals(another.header)
        && body.equals(another.body)
        && buttons.equals(another.buttons)
        && closeButton.equals(another.closeButton)
        && onCreated.equals(another.onCreated)
        && onBound.equals(another.onBound)
        && onViewed.equals(another.onViewed)
        && launchMode.equals(another.launchMode)
        && cacheSeconds.equals(another.cacheSeconds);
  }

  /**
   * Computes a hash code from attributes: {@code header}, {@code body}, {@code buttons}, {@code closeButton}, {@code onCreated}, {@code onBound}, {@code onViewed}, {@code launchMode}, {@code cacheSeconds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = 33 * h + attributeHash, because h + (h << 5) equals 33h. Starting
    // from 5381, the first step gives 177573 + header.hashCode(). Overflow wraps silently under
    // int arithmetic, which is fine for a hash.
    int h = 5381;
    h += (h << 5) + header.hashCode();
    h += (h << 5) + body.hashCode();
    h += (h << 5) + buttons.hashCode();
    h += (h << 5) + closeButton.hashCode();
    h += (h << 5) + onCreated.hashCode();
    h += (h << 5) + onBound.hashCode();
    h += (h << 5) + onViewed.hashCode();
    h += (h << 5) + launchMode.hashCode();
    h += (h << 5) + cacheSeconds.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code DialogTemplate} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Output has the form DialogTemplate{header=..., body=..., ...}, in declaration order.
    return "DialogTemplate{"
        + "header=" + header
        + ", body=" + body
        + ", buttons=" + buttons
        + ", closeButton=" + closeButton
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
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends DialogTemplate {
    /**
     * Mutable holder that Jackson fills through the annotated setters. fromJson then turns it into
     * an immutable instance.
     */
    String header;
    String body;
    List<DialogButtonElement> buttons = Collections.emptyList();
    /**
     * The IsSet flags tell a missing JSON property apart from an explicitly present one, including
     * an empty array. A missing list keeps the superclass default; a present one overrides it.
     */
    boolean buttonsIsSet;
    PlainIconButtonElement closeButton;
    List<Method> onCreated = Collections.emptyList();
    boolean onCreatedIsSet;
    List<Method> onBound = Collections.emptyList();
    boolean onBoundIsSet;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;
    TemplateLaunchMode launchMode;
    Long cacheSeconds;
    @JsonProperty("header")
    public void setHeader(String header) {
      this.header = header;
    }
    @JsonProperty("body")
    public void setBody(String body) {
      this.body = body;
    }
    @JsonProperty("buttons")
    public void setButtons(List<DialogButtonElement> buttons) {
      this.buttons = buttons;
      this.buttonsIsSet = buttons != null;
    }
    @JsonProperty("closeButton")
    public void setCloseButton(PlainIconButtonElement closeButton) {
      this.closeButton = closeButton;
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
     * The accessors throw UnsupportedOperationException because this type is only a data carrier.
     * It extends DialogTemplate just to satisfy the binding, and its getters are never meant to be
     * read.
     */
    @Override
    public String header() { throw new UnsupportedOperationException(); }
    @Override
    public String body() { throw new UnsupportedOperationException(); }
    @Override
    public List<DialogButtonElement> buttons() { throw new UnsupportedOperationException(); }
    @Override
    public PlainIconButtonElement closeButton() { throw new UnsupportedOperationException(); }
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
  static ImmutableDialogTemplate fromJson(Json json) {
    // Everything goes through the builder, so JSON input gets the same null checks,
    // required-attribute check and default handling as hand-built instances.
    ImmutableDialogTemplate.Builder builder = ImmutableDialogTemplate.builder();
    // A missing or null header is skipped here. build() then fails with IllegalStateException
    // listing it as missing. The same applies to body and closeButton.
    if (json.header != null) {
      builder.header(json.header);
    }
    if (json.body != null) {
      builder.body(json.body);
    }
    // A list is forwarded only when its property appeared in the JSON. An absent one falls back to
    // the superclass default during construction.
    if (json.buttonsIsSet) {
      builder.buttons(json.buttons);
    }
    if (json.closeButton != null) {
      builder.closeButton(json.closeButton);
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
   * Creates an immutable copy of a {@link DialogTemplate} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DialogTemplate instance
   */
  public static ImmutableDialogTemplate copyOf(DialogTemplate instance) {
    // An existing immutable instance is returned as is, without copying.
    if (instance instanceof ImmutableDialogTemplate) {
      return (ImmutableDialogTemplate) instance;
    }
    return ImmutableDialogTemplate.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDialogTemplate ImmutableDialogTemplate}.
   * <pre>
   * ImmutableDialogTemplate.builder()
   *    .header(String) // required {@link DialogTemplate#header() header}
   *    .body(String) // required {@link DialogTemplate#body() body}
   *    .addButtons|addAllButtons(Touch.DialogTemplateInterface.v1_0.DialogButtonElement) // {@link DialogTemplate#buttons() buttons} elements
   *    .closeButton(Touch.WidgetsInterface.v1_0.PlainIconButtonElement) // required {@link DialogTemplate#closeButton() closeButton}
   *    .addOnCreated|addAllOnCreated(CoreInterface.v1_0.Method) // {@link DialogTemplate#onCreated() onCreated} elements
   *    .addOnBound|addAllOnBound(CoreInterface.v1_0.Method) // {@link DialogTemplate#onBound() onBound} elements
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link DialogTemplate#onViewed() onViewed} elements
   *    .launchMode(CoreInterface.v1_0.TemplateLaunchMode) // {@link DialogTemplate#launchMode() launchMode}
   *    .cacheSeconds(Long) // {@link DialogTemplate#cacheSeconds() cacheSeconds}
   *    .build();
   * </pre>
   * @return A new ImmutableDialogTemplate builder
   */
  public static ImmutableDialogTemplate.Builder builder() {
    return new ImmutableDialogTemplate.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDialogTemplate ImmutableDialogTemplate}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Bits for the three required attributes. The initial initBits value 0x7 has all three set,
     * and each setter clears its own bit.
     */
    private static final long INIT_BIT_HEADER = 0x1L;
    private static final long INIT_BIT_BODY = 0x2L;
    private static final long INIT_BIT_CLOSE_BUTTON = 0x4L;
    /**
     * Bits recording which list attributes were touched. A list counts as set even when only an
     * empty iterable was added, and then it overrides the superclass default with an empty list.
     */
    private static final long OPT_BIT_BUTTONS = 0x1L;
    private static final long OPT_BIT_ON_CREATED = 0x2L;
    private static final long OPT_BIT_ON_BOUND = 0x4L;
    private static final long OPT_BIT_ON_VIEWED = 0x8L;
    private long initBits = 0x7L;
    private long optBits;

    private String header;
    private String body;
    /**
     * These lists belong to the builder and stay mutable. The constructor copies them (clone =
     * true), so reusing the builder afterwards cannot change an instance already built.
     */
    private List<DialogButtonElement> buttons = new ArrayList<DialogButtonElement>();
    private PlainIconButtonElement closeButton;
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
    public final Builder from(Template instance) {
      // A null instance throws NullPointerException naming "instance" before any values are
      // copied.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code DialogTemplate} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(DialogTemplate instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

    /**
     * Both branches run when the object is both a Template and a DialogTemplate. Single values are
     * overwritten, while list elements are appended to whatever the builder already holds. Any
     * null value or null list element from the instance throws NullPointerException.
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
      if (object instanceof DialogTemplate) {
        DialogTemplate instance = (DialogTemplate) object;
        header(instance.header());
        addAllButtons(instance.buttons());
        body(instance.body());
        closeButton(instance.closeButton());
      }
    }

    /** @see DialogTemplate#header() */
    @JsonProperty("header")
    public final Builder header(String header) {
      // Rejecting null here means a required attribute can never be cleared back to null once set.
      this.header = requireNonNull(header, "header");
      // Clearing the bit marks header as supplied; calling this again keeps it cleared.
      initBits &= ~INIT_BIT_HEADER;
      return (Builder) this;
    }

    /** @see DialogTemplate#body() */
    @JsonProperty("body")
    public final Builder body(String body) {
      this.body = requireNonNull(body, "body");
      initBits &= ~INIT_BIT_BODY;
      return (Builder) this;
    }

    /**
     * @see DialogTemplate#buttons()
     * @return A reference to this Builder
     */
    public final Builder addButtons(DialogButtonElement element) {
      this.buttons.add(requireNonNull(element, "buttons element"));
      optBits |= OPT_BIT_BUTTONS;
      return (Builder) this;
    }

    /**
     * @see DialogTemplate#buttons()
     * @return A reference to this Builder
     */
    public final Builder addButtons(DialogButtonElement... elements) {
      // If an element is null, the elements before it are already added, but the exception stops
      // the method before it marks the list as set.
      for (DialogButtonElement element : elements) {
        buttons.add(requireNonNull(element, "buttons element"));
      }
      optBits |= OPT_BIT_BUTTONS;
      return (Builder) this;
    }


    /**
     * @see DialogTemplate#buttons()
     * @param elements An iterable of buttons elements
     * @return A reference to this Builder
     */
    @JsonProperty("buttons")
    public final Builder buttons(Iterable<? extends DialogButtonElement> elements) {
      // Replaces the contents rather than appending. Passing an empty iterable still marks buttons
      // as set, which yields an empty list instead of the default.
      this.buttons.clear();
      return addAllButtons(elements);
    }

    /**
     * @see DialogTemplate#buttons()
     * @param elements An iterable of buttons elements
     * @return A reference to this Builder
     */
    public final Builder addAllButtons(Iterable<? extends DialogButtonElement> elements) {
      // Appends the elements. Passing null as the iterable itself throws NullPointerException when
      // the loop starts.
      for (DialogButtonElement element : elements) {
        this.buttons.add(requireNonNull(element, "buttons element"));
      }
      optBits |= OPT_BIT_BUTTONS;
      return (Builder) this;
    }

    /** @see DialogTemplate#closeButton() */
    @JsonProperty("closeButton")
    public final Builder closeButton(PlainIconButtonElement closeButton) {
      this.closeButton = requireNonNull(closeButton, "closeButton");
      initBits &= ~INIT_BIT_CLOSE_BUTTON;
      return (Builder) this;
    }

    /**
     * @see DialogTemplate#onCreated()
     * @return A reference to this Builder
     */
    public final Builder addOnCreated(Method element) {
      this.onCreated.add(requireNonNull(element, "onCreated element"));
      optBits |= OPT_BIT_ON_CREATED;
      return (Builder) this;
    }

    /**
     * @see DialogTemplate#onCreated()
     * @return A reference to this Builder
     */
    public final Builder addOnCreated(Method... elements) {
      for (Method element : elements) {
        onCreated.add(requireNonNull(element, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return (Builder) this;
    }


    /**
     * @see DialogTemplate#onCreated()
     * @param elements An iterable of onCreated elements
     * @return A reference to this Builder
     */
    @JsonProperty("onCreated")
    public final Builder onCreated(Iterable<? extends Method> elements) {
      // Replace semantics: clear first, then append through addAllOnCreated, so the set flag is
      // updated in one place.
      this.onCreated.clear();
      return addAllOnCreated(elements);
    }

    /**
     * @see DialogTemplate#onCreated()
     * @param elements An iterable of onCreated elements
     * @return A reference to this Builder
     */
    public final Builder addAllOnCreated(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onCreated.add(requireNonNull(element, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return (Builder) this;
    }

    /**
     * @see DialogTemplate#onBound()
     * @return A reference to this Builder
     */
    public final Builder addOnBound(Method element) {
      this.onBound.add(requireNonNull(element, "onBound element"));
      optBits |= OPT_BIT_ON_BOUND;
      return (Builder) this;
    }

    /**
     * @see DialogTemplate#onBound()
     * @return A reference to this Builder
     */
    public final Builder addOnBound(Method... elements) {
      for (Method element : elements) {
        onBound.add(requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return (Builder) this;
    }


    /**
     * @see DialogTemplate#onBound()
     * @param elements An iterable of onBound elements
     * @return A reference to this Builder
     */
    @JsonProperty("onBound")
    public final Builder onBound(Iterable<? extends Method> elements) {
      // Replace semantics, the same as onCreated.
      this.onBound.clear();
      return addAllOnBound(elements);
    }

    /**
     * @see DialogTemplate#onBound()
     * @param elements An iterable of onBound elements
     * @return A reference to this Builder
     */
    public final Builder addAllOnBound(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onBound.add(requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return (Builder) this;
    }

    /**
     * @see DialogTemplate#onViewed()
     * @return A reference to this Builder
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }

    /**
     * @see DialogTemplate#onViewed()
     * @return A reference to this Builder
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }


    /**
     * @see DialogTemplate#onViewed()
     * @param elements An iterable of onViewed elements
     * @return A reference to this Builder
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      // Replace semantics, the same as onCreated.
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * @see DialogTemplate#onViewed()
     * @param elements An iterable of onViewed elements
     * @return A reference to this Builder
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }

    /** @see DialogTemplate#launchMode() */
    @JsonProperty("launchMode")
    public final Builder launchMode(TemplateLaunchMode launchMode) {
      // launchMode is optional on the builder, but null is still rejected. Leaving it unset is the
      // only way to get the superclass default.
      this.launchMode = requireNonNull(launchMode, "launchMode");
      return (Builder) this;
    }

    /** @see DialogTemplate#cacheSeconds() */
    @JsonProperty("cacheSeconds")
    public final Builder cacheSeconds(Long cacheSeconds) {
      // As with launchMode, leave cacheSeconds unset to use the default; null is rejected.
      this.cacheSeconds = requireNonNull(cacheSeconds, "cacheSeconds");
      return (Builder) this;
    }

    /**
     * Builds a new {@link ImmutableDialogTemplate ImmutableDialogTemplate}.
     * @return An immutable instance of DialogTemplate
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableDialogTemplate build() {
      // Any bit still set in initBits means header, body or closeButton was never supplied. For
      // example, initBits 0x5 reports [header, closeButton].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // Defaults for unset optional attributes are resolved inside this constructor, so a default
      // cycle surfaces here as IllegalStateException.
      return new ImmutableDialogTemplate(this);
    }

    private boolean buttonsIsSet() {
      return (optBits & OPT_BIT_BUTTONS) != 0;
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
     * Names each missing required attribute, in the order header, body, closeButton.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_HEADER) != 0) attributes.add("header");
      if ((initBits & INIT_BIT_BODY) != 0) attributes.add("body");
      if ((initBits & INIT_BIT_CLOSE_BUTTON) != 0) attributes.add("closeButton");
      return "Cannot build DialogTemplate, some of required attributes are not set " + attributes;
    }
  }

  // Returns its argument so a check and an assignment fit in one expression. The message becomes
  // the NullPointerException text.
  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  // Copies the elements, optionally rejecting or skipping nulls
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty collection returns the shared immutable empty list without iterating. An empty
      // non-collection iterable yields an empty ArrayList instead.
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

  // Zero and one elements map to compact immutable lists. Larger lists are copied only when clone
  // is true, which is needed when the caller keeps a mutable reference, as the builder does.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch (list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      return Collections.singletonList(list.get(0));
    default:
      // With clone false, the list passed in is wrapped directly. The caller must not keep or
      // modify it, or the wrapped view would change.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // Trimming drops unused capacity, because this list is stored for the lifetime of the
        // instance.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
