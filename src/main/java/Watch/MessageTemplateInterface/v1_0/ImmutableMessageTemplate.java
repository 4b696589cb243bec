package Watch.MessageTemplateInterface.v1_0;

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
 * Immutable implementation of {@link MessageTemplate}.
 */
public final class ImmutableMessageTemplate extends MessageTemplate {
  private static final int STAGE_UNINITIALIZED = 0x0;
  private static final int STAGE_INITIALIZING = -0x1;
  private static final int STAGE_INITIALIZED = 0x1;
  /**
   * The shim is created per instance and dropped at the end of each constructor, so a non-null
   * shim means construction is still in progress. It is volatile so accessors see the cleared
   * value.
   */
  private transient volatile InitShim initShim = new InitShim();

    private ImmutableMessageTemplate(ImmutableMessageTemplate.Builder builder) {
    this.title = builder.title;
    this.message = builder.message;
    this.subMessage = builder.subMessage;
    if (builder.onCreatedIsSet()) {
      // The builder's list stays mutable and can change after build, so it is copied here (clone
      // true) rather than wrapped.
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
    // Reading through the shim resolves any attribute the builder left unset by calling the
    // superclass default. A default that reads another attribute gets that attribute resolved
    // first, whatever the declared order.
    this.onCreated = initShim.onCreated();
    this.onBound = initShim.onBound();
    this.onViewed = initShim.onViewed();
    this.launchMode = initShim.launchMode();
    this.cacheSeconds = initShim.cacheSeconds();
    // Clearing the shim only after every field is read keeps accessor calls from default methods
    // in the superclass routed through the shim while construction is still running; once it is
    // null, accessors read the final fields directly.
    this.initShim = null;
  }
  
  private ImmutableMessageTemplate(
      String title,
      String message,
      String subMessage,
      List<Method> onCreated,
      List<Method> onBound,
      List<Method> onViewed,
      TemplateLaunchMode launchMode,
      Long cacheSeconds) {
    this.title = title;
    this.message = message;
    this.subMessage = subMessage;
    this.onCreated = onCreated;
    this.onBound = onBound;
    this.onViewed = onViewed;
    this.launchMode = launchMode;
    this.cacheSeconds = cacheSeconds;
    this.initShim = null;
  }

  /**
   * Creates a builder for {@link ImmutableMessageTemplate ImmutableMessageTemplate}.
   * @return A new ImmutableMessageTemplate builder
   */
  public static ImmutableMessageTemplate.Builder builder() {
    return new ImmutableMessageTemplate.Builder();
  }

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }
  
  // Resolves default attribute values lazily during construction and detects initializer cycles
  private final class InitShim {
    private int onCreatedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onCreated;

    List<Method> onCreated() {
      // A default initializer that reaches back to this same attribute, directly or through
      // another attribute, finds it mid-initialization; failing here stops endless recursion and
      // names every attribute in the cycle.
      if (onCreatedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onCreatedBuildStage == STAGE_UNINITIALIZED) {
        onCreatedBuildStage = STAGE_INITIALIZING;
        // The superclass default must be non-null with non-null elements, or construction fails
        // with a NullPointerException naming "element". The list it builds is fresh, so it is
        // wrapped without a second copy.
        this.onCreated = createUnmodifiableList(false, createSafeList(ImmutableMessageTemplate.super.onCreated(), true, false));
        onCreatedBuildStage = STAGE_INITIALIZED;
      }
      return this.onCreated;
    }
    
    /**
     * A value supplied by the builder marks the attribute done, so the superclass default is never
     * called for it.
     */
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
        this.onBound = createUnmodifiableList(false, createSafeList(ImmutableMessageTemplate.super.onBound(), true, false));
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
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableMessageTemplate.super.onViewed(), true, false));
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
        // A default launchMode of null is rejected, so a built instance never holds a null
        // launchMode.
        this.launchMode = requireNonNull(ImmutableMessageTemplate.super.launchMode(), "launchMode");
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
        // A default cacheSeconds of null is rejected, so a built instance never holds a null
        // cacheSeconds.
        this.cacheSeconds = requireNonNull(ImmutableMessageTemplate.super.cacheSeconds(), "cacheSeconds");
        cacheSecondsBuildStage = STAGE_INITIALIZED;
      }
      return this.cacheSeconds;
    }
    
    void cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
      cacheSecondsBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> initializing = new ArrayList<>();
      if (onCreatedBuildStage == STAGE_INITIALIZING) initializing.add("onCreated");
      if (onBoundBuildStage == STAGE_INITIALIZING) initializing.add("onBound");
      if (onViewedBuildStage == STAGE_INITIALIZING) initializing.add("onViewed");
      if (launchModeBuildStage == STAGE_INITIALIZING) initializing.add("launchMode");
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) initializing.add("cacheSeconds");
      return "Cannot build MessageTemplate, attribute initializers form cycle" + initializing;
    }
  }

  /**
   * With clone false, the caller must hand over a list no one else will change, because more than
   * one element is wrapped in place, not copied. Zero or one element becomes a shared empty list
   * or a singleton list, whatever clone says.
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
   * A Collection of size zero returns the shared immutable empty list, so callers must not add to
   * the result. Any other input is copied into a new ArrayList. With checkNulls set, a null
   * element throws; skipNulls only drops nulls before that check runs.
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

  private final String title;
  private final String message;
  private final String subMessage;
  private final List<Method> onCreated;
  private final List<Method> onBound;
  private final List<Method> onViewed;
  private final TemplateLaunchMode launchMode;
  private final Long cacheSeconds;

  /**
   * @return property value or {@code null} if not present
   */
  @JsonProperty("title")
  @Override
  public String title() {
    return title;
  }

  /**
   * @return property value, not {@code null}
   */
  @JsonProperty("message")
  @Override
  public String message() {
    return message;
  }

  /**
   * @return property value or {@code null} if not present
   */
  @JsonProperty("subMessage")
  @Override
  public String subMessage() {
    return subMessage;
  }

  /**
   * @return property value, not {@code null}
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
   * @return property value, not {@code null}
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
   * @return property value, not {@code null}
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
   * @return property value, not {@code null}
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
   * @return property value, not {@code null}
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
   * Copy the current immutable object by setting a value for the {@link MessageTemplate#title() title} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMessageTemplate withTitle(String value) {
    // Uses the null-tolerant static equals because title may be null, so a null-to-null change
    // returns this.
    if (equals(this.title, value)) return this;
    return new ImmutableMessageTemplate(
        value,
        this.message,
        this.subMessage,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MessageTemplate#message() message} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for message
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMessageTemplate withMessage(String value) {
    // message is never null on a built instance, so calling equals on the field is fine. A null
    // argument does not equal it and then fails in requireNonNull on the next line.
    if (this.message.equals(value)) return this;
    String newValue = requireNonNull(value, "message");
    return new ImmutableMessageTemplate(
        this.title,
        newValue,
        this.subMessage,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MessageTemplate#subMessage() subMessage} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for subMessage (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMessageTemplate withSubMessage(String value) {
    if (equals(this.subMessage, value)) return this;
    return new ImmutableMessageTemplate(
        this.title,
        this.message,
        value,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MessageTemplate#onCreated() onCreated}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMessageTemplate withOnCreated(Method... elements) {
    // The varargs forms skip the sameness check and always return a new instance. A null element
    // throws a NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMessageTemplate(
        this.title,
        this.message,
        this.subMessage,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MessageTemplate#onCreated() onCreated}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onCreated elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMessageTemplate withOnCreated(Iterable<? extends Method> elements) {
    // Only the very list object this instance holds counts as unchanged; an equal but different
    // list is still copied.
    if (this.onCreated == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMessageTemplate(
        this.title,
        this.message,
        this.subMessage,
        newValue,
        this.onBound,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MessageTemplate#onBound() onBound}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMessageTemplate withOnBound(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMessageTemplate(
        this.title,
        this.message,
        this.subMessage,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MessageTemplate#onBound() onBound}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onBound elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMessageTemplate withOnBound(Iterable<? extends Method> elements) {
    if (this.onBound == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMessageTemplate(
        this.title,
        this.message,
        this.subMessage,
        this.onCreated,
        newValue,
        this.onViewed,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MessageTemplate#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMessageTemplate withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableMessageTemplate(
        this.title,
        this.message,
        this.subMessage,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MessageTemplate#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMessageTemplate withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableMessageTemplate(
        this.title,
        this.message,
        this.subMessage,
        this.onCreated,
        this.onBound,
        newValue,
        this.launchMode,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MessageTemplate#launchMode() launchMode} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for launchMode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMessageTemplate withLaunchMode(TemplateLaunchMode value) {
    // Enum-style reference comparison: passing the current value returns this. A null argument
    // falls through and throws on the next line.
    if (this.launchMode == value) return this;
    TemplateLaunchMode newValue = requireNonNull(value, "launchMode");
    return new ImmutableMessageTemplate(
        this.title,
        this.message,
        this.subMessage,
        this.onCreated,
        this.onBound,
        this.onViewed,
        newValue,
        this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MessageTemplate#cacheSeconds() cacheSeconds} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cacheSeconds
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMessageTemplate withCacheSeconds(Long value) {
    // cacheSeconds is never null on a built instance. Long values are compared by value, so a
    // different Long object with the same number returns this.
    if (this.cacheSeconds.equals(value)) return this;
    Long newValue = requireNonNull(value, "cacheSeconds");
    return new ImmutableMessageTemplate(
        this.title,
        this.message,
        this.subMessage,
        this.onCreated,
        this.onBound,
        this.onViewed,
        this.launchMode,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMessageTemplate} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMessageTemplate
        && equalTo((ImmutableMessageTemplate) another);
  }

  private boolean equalTo(ImmutableMessageTemplate another) {
    // title and subMessage may be null and use the null-tolerant helper. Every other attribute is
    // non-null on a built instance, so its own equals is called directly.
    return equals(title, another.title)
        && message.equals(another.message)
        && equals(subMessage, another.subMessage)
        && onCreated.equals(another.onCreated)
        && onBound.equals(another.onBound)
        && onViewed.equals(another.onViewed)
        && launchMode.equals(another.launchMode)
        && cacheSeconds.equals(another.cacheSeconds);
  }

  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code title}, {@code message}, {@code subMessage}, {@code onCreated}, {@code onBound}, {@code onViewed}, {@code launchMode}, {@code cacheSeconds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step works out to h = h * 33 + attribute hash, with int overflow wrapping silently.
    // Attribute order changes the result, so it must stay the same as the fields compared in
    // equalTo.
    int h = 5381;
    h += (h << 5) + hashCode(title);
    h += (h << 5) + message.hashCode();
    h += (h << 5) + hashCode(subMessage);
    h += (h << 5) + onCreated.hashCode();
    h += (h << 5) + onBound.hashCode();
    h += (h << 5) + onViewed.hashCode();
    h += (h << 5) + launchMode.hashCode();
    h += (h << 5) + cacheSeconds.hashCode();
    return h;
  }

  private static int hashCode(Object obj) {
    // A null attribute adds 0, the same as an attribute whose hash is 0.
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code MessageTemplate} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MessageTemplate{"
        + "title=" + title
        + ", message=" + message
        + ", subMessage=" + subMessage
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
  static final class Json extends MessageTemplate {
    /**
     * Jackson fills these through the setters; fromJson then passes them through the builder so
     * the same null checks and required-field rules apply to JSON input.
     */
    String title;
    String message;
    String subMessage;
    /**
     * The IsSet flags tell fromJson whether a list key was present in the input. An absent key
     * leaves the builder untouched so the superclass default applies.
     */
    List<Method> onCreated = Collections.emptyList();
    boolean onCreatedIsSet;
    List<Method> onBound = Collections.emptyList();
    boolean onBoundIsSet;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;
    TemplateLaunchMode launchMode;
    Long cacheSeconds;
    @JsonProperty("title")
    public void setTitle(String title) {
      this.title = title;
    }
    @JsonProperty("message")
    public void setMessage(String message) {
      this.message = message;
    }
    @JsonProperty("subMessage")
    public void setSubMessage(String subMessage) {
      this.subMessage = subMessage;
    }
    @JsonProperty("onCreated")
    public void setOnCreated(List<Method> onCreated) {
      // A JSON null leaves the flag unset, so fromJson keeps the default.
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
    public String message() { throw new UnsupportedOperationException(); }
    @Override
    public String subMessage() { throw new UnsupportedOperationException(); }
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
  static ImmutableMessageTemplate fromJson(Json json) {
    // Absent or null scalar keys are skipped. A missing message then fails in build() with
    // IllegalStateException, and a missing launchMode or cacheSeconds falls back to the superclass
    // default.
    ImmutableMessageTemplate.Builder builder = ImmutableMessageTemplate.builder();
    if (json.title != null) {
      builder.title(json.title);
    }
    if (json.message != null) {
      builder.message(json.message);
    }
    if (json.subMessage != null) {
      builder.subMessage(json.subMessage);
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
   * Creates an immutable copy of a {@link MessageTemplate} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MessageTemplate instance
   */
  public static ImmutableMessageTemplate copyOf(MessageTemplate instance) {
    // Instances are immutable, so sharing is fine; any other implementation goes through the
    // builder, which re-runs all checks.
    if (instance instanceof ImmutableMessageTemplate) {
      return (ImmutableMessageTemplate) instance;
    }
    return ImmutableMessageTemplate.builder()
        .from(instance)
        .build();
  }

  /**
   * A builder for creating immutable instances of {@link MessageTemplate}.
   * <p>
   * Use a builder to create instance with required attributes and optionally initialize the rest. If attribute is mandatory and not initialized, {@code IllegalStateException} will be thrown from the {@link #build()} method.
   */
  public static final class Builder {
    private static final long INIT_BIT_MESSAGE = 0x1L;
    private static final long OPT_BIT_ON_CREATED = 0x1L;
    private static final long OPT_BIT_ON_BOUND = 0x2L;
    private static final long OPT_BIT_ON_VIEWED = 0x4L;
    /**
     * Each set bit is a required attribute still missing; build() needs the value to be 0. Only
     * message (bit 0x1) is required.
     */
    private long initBits = 0x1L;
    /**
     * A set bit means the list was touched, even with zero elements. The constructor then uses the
     * builder's list, an empty one included, instead of calling the superclass default.
     */
    private long optBits;

    private String title;
    private String message;
    private String subMessage;
    private List<Method> onCreated = new ArrayList<Method>();
    private List<Method> onBound = new ArrayList<Method>();
    private List<Method> onViewed = new ArrayList<Method>();
    private TemplateLaunchMode launchMode;
    private Long cacheSeconds;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MessageTemplate} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(MessageTemplate instance) {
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
     * One object may be both a Template and a MessageTemplate, so both checks run. List attributes
     * are appended to, not replaced, and a null launchMode or cacheSeconds from the source throws.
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
      if (object instanceof MessageTemplate) {
        MessageTemplate template = (MessageTemplate) object;
        String title = template.title();
        // Null title and subMessage are skipped, so an earlier value already in the builder
        // survives.
        if (title != null) {
          title(title);
        }
        message(template.message());
        String subMessage = template.subMessage();
        if (subMessage != null) {
          subMessage(subMessage);
        }
      }
    }

    /**
     * Initializes the value for the {@link MessageTemplate#title() title} attribute.
     * @param title The value for title (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final Builder title(String title) {
      this.title = title;
      return this;
    }

    /**
     * Initializes the value for the {@link MessageTemplate#message() message} attribute.
     * @param message The value for message 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("message")
    public final Builder message(String message) {
      // A null message throws here and leaves the required bit set.
      this.message = requireNonNull(message, "message");
      initBits &= ~INIT_BIT_MESSAGE;
      return this;
    }

    /**
     * Initializes the value for the {@link MessageTemplate#subMessage() subMessage} attribute.
     * @param subMessage The value for subMessage (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("subMessage")
    public final Builder subMessage(String subMessage) {
      this.subMessage = subMessage;
      return this;
    }

    /**
     * Adds one element to {@link MessageTemplate#onCreated() onCreated} list.
     * @param element A onCreated element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCreated(Method element) {
      this.onCreated.add(requireNonNull(element, "onCreated element"));
      optBits |= OPT_BIT_ON_CREATED;
      return this;
    }

    /**
     * Adds elements to {@link MessageTemplate#onCreated() onCreated} list.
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
     * Sets or replaces all elements for {@link MessageTemplate#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onCreated")
    public final Builder onCreated(Iterable<? extends Method> elements) {
      // Clearing first makes this a replacement, unlike addAllOnCreated. Even an empty iterable
      // marks the list as set.
      this.onCreated.clear();
      return addAllOnCreated(elements);
    }

    /**
     * Adds elements to {@link MessageTemplate#onCreated() onCreated} list.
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
     * Adds one element to {@link MessageTemplate#onBound() onBound} list.
     * @param element A onBound element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnBound(Method element) {
      this.onBound.add(requireNonNull(element, "onBound element"));
      optBits |= OPT_BIT_ON_BOUND;
      return this;
    }

    /**
     * Adds elements to {@link MessageTemplate#onBound() onBound} list.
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
     * Sets or replaces all elements for {@link MessageTemplate#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onBound")
    public final Builder onBound(Iterable<? extends Method> elements) {
      this.onBound.clear();
      return addAllOnBound(elements);
    }

    /**
     * Adds elements to {@link MessageTemplate#onBound() onBound} list.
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
     * Adds one element to {@link MessageTemplate#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link MessageTemplate#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link MessageTemplate#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link MessageTemplate#onViewed() onViewed} list.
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
     * Initializes the value for the {@link MessageTemplate#launchMode() launchMode} attribute.
     * @param launchMode The value for launchMode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("launchMode")
    public final Builder launchMode(TemplateLaunchMode launchMode) {
      // launchMode cannot be cleared back to null once set; leaving it unset is the only way to
      // get the superclass default.
      this.launchMode = requireNonNull(launchMode, "launchMode");
      return this;
    }

    /**
     * Initializes the value for the {@link MessageTemplate#cacheSeconds() cacheSeconds} attribute.
     * @param cacheSeconds The value for cacheSeconds 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cacheSeconds")
    public final Builder cacheSeconds(Long cacheSeconds) {
      // Same rule as launchMode: null throws, and leaving it unset picks up the superclass
      // default.
      this.cacheSeconds = requireNonNull(cacheSeconds, "cacheSeconds");
      return this;
    }

    /**
     * Builds a new {@link ImmutableMessageTemplate ImmutableMessageTemplate}.
     * @return An immutable instance of MessageTemplate
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMessageTemplate build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // The builder stays usable after build; lists are copied by the constructor, so later
      // additions do not reach this instance.
      return new ImmutableMessageTemplate(this);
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
      if ((initBits & INIT_BIT_MESSAGE) != 0) attributes.add("message");
      return "Cannot build MessageTemplate, some of required attributes are not set " + attributes;
    }
  }
}
