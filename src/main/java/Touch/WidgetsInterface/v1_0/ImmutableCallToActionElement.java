package Touch.WidgetsInterface.v1_0;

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

/**
 * Immutable implementation of {@link CallToActionElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCallToActionElement.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableCallToActionElement.copyOf(CallToActionElement)}.
 */
public final class ImmutableCallToActionElement extends CallToActionElement {
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * This holds per-attribute build stages for widgetId and onViewed, whose defaults come from the
   * superclass. It exists only while the builder constructor runs; both constructors set it to
   * null before returning.
   */
  private transient volatile InitShim initShim = new InitShim();
  private final String title;
  private final PillNavigatorWidgetItemElement callToAction;
  private final String widgetId;
  private final List<Method> onViewed;

  private ImmutableCallToActionElement(
      String title,
      PillNavigatorWidgetItemElement callToAction,
      String widgetId,
      List<Method> onViewed) {
    this.title = title;
    this.callToAction = callToAction;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    // Every value passed here is already final, so no lazy resolution is needed. Clearing the shim
    // makes the accessors return the fields directly.
    this.initShim = null;
  }

  private ImmutableCallToActionElement(ImmutableCallToActionElement.Builder builder) {
    this.title = builder.title;
    this.callToAction = builder.callToAction;
    // A null widgetId in the builder means it was never set, because the builder setter rejects
    // null. The value is then derived from the superclass in the read below.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    // The list is taken from the builder only when an add or set method ran, even if it added
    // nothing. An explicitly empty list therefore overrides the superclass default. An untouched
    // builder falls through to that default.
    if (builder.onViewedIsSet()) {
      // The builder keeps its own mutable list and may be reused after build, so the list is
      // copied (clone true) rather than wrapped in place.
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // These reads must come after the explicit values are pushed into the shim. A value the
    // builder supplied then wins, and only unset attributes fall back to the inherited default
    // from the superclass.
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // The shim is cleared last. Until this point, accessors called from superclass default methods
    // still route through the shim and its cycle detection, never through the still-unassigned
    // fields.
    this.initShim = null;
  }

  private final class InitShim {
    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      // Seeing STAGE_INITIALIZING here means the superclass default for widgetId called back into
      // widgetId, directly or through onViewed. The call fails instead of recursing without end.
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // The superclass default must not return null. A null default fails at build time with the
        // attribute name as the message.
        this.widgetId = requireNonNull(ImmutableCallToActionElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        // The inherited default list is copied with nulls rejected, then wrapped unmodifiable.
        // Later changes to the source list therefore cannot reach this instance.
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableCallToActionElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * The message names every attribute currently mid-initialization, for example "[widgetId,
     * onViewed]" when each default reads the other.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build CallToActionElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Null elements either fail with a NullPointerException naming "element" (checkNulls) or are
   * dropped (skipNulls). An empty collection returns the shared empty list.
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
   * Sizes 0 and 1 map to the compact JDK immutable lists. Larger lists are wrapped unmodifiable:
   * they are copied first when clone is true, otherwise wrapped in place. The in-place case is
   * only correct when the caller owns the list and keeps no other reference to it.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // A freshly built ArrayList is trimmed so the wrapped list holds no spare capacity.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * @return The value of the {@code title} attribute
   */
  @JsonProperty("title")
  @Override
  public String title() {
    return title;
  }

  /**
   * @return The value of the {@code callToAction} attribute
   */
  @JsonProperty("callToAction")
  @Override
  public PillNavigatorWidgetItemElement callToAction() {
    return callToAction;
  }

  /**
   * @return The value of the {@code widgetId} attribute
   */
  @JsonProperty("widgetId")
  @Override
  public String widgetId() {
    // The volatile shim is read once into a local so the null check and the call use the same
    // reference. While the builder constructor is running, the shim is non-null and this accessor
    // resolves the value through it. After construction it is null and the final field is
    // returned.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.widgetId()
        : this.widgetId;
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
   * Copy the current immutable object by setting a value for the {@link CallToActionElement#title() title} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCallToActionElement withTitle(String value) {
    if (this.title.equals(value)) return this;
    String newValue = requireNonNull(value, "title");
    return new ImmutableCallToActionElement(newValue, this.callToAction, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CallToActionElement#callToAction() callToAction} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for callToAction
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCallToActionElement withCallToAction(PillNavigatorWidgetItemElement value) {
    if (this.callToAction == value) return this;
    PillNavigatorWidgetItemElement newValue = requireNonNull(value, "callToAction");
    return new ImmutableCallToActionElement(this.title, newValue, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CallToActionElement#widgetId() widgetId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCallToActionElement withWidgetId(String value) {
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableCallToActionElement(this.title, this.callToAction, newValue, this.onViewed);
  }

  /**
   * Copy the current immutable object by replacing the {@link CallToActionElement#onViewed() onViewed} list with the specified elements.
   * Nulls are not permitted.
   * @param elements The elements to set to onViewed
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCallToActionElement withOnViewed(Method... elements) {
    // The varargs array is copied element by element, so changing the array afterwards does not
    // affect the result. A null element throws a NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableCallToActionElement(this.title, this.callToAction, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object by replacing the {@link CallToActionElement#onViewed() onViewed} list with the specified elements.
   * A shallow reference equality check is used on unboxed {@code Iterable} to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCallToActionElement withOnViewed(Iterable<? extends Method> elements) {
    // This is a reference check only. Passing back the list this object returned gives this
    // instance; an equal but different list still builds a copy.
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableCallToActionElement(this.title, this.callToAction, this.widgetId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCallToActionElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCallToActionElement
        && equalTo((ImmutableCallToActionElement) another);
  }

  private boolean equalTo(ImmutableCallToActionElement another) {
    // All four fields are non-null on any built instance, so equals is called on them directly.
    return title.equals(another.title)
        && callToAction.equals(another.callToAction)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Computes a hash code from attributes: {@code title}, {@code callToAction}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is the djb2-style mix: h += (h << 5) + x is h * 33 + x. Starting at 5381, after the
    // first step h is 5381 * 33 + title.hashCode() = 177573 + title.hashCode(). Overflow wraps
    // silently and is harmless for hashing.
    int h = 5381;
    h += (h << 5) + title.hashCode();
    h += (h << 5) + callToAction.hashCode();
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CallToActionElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CallToActionElement{"
        + "title=" + title
        + ", callToAction=" + callToAction
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link CallToActionElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CallToActionElement instance
   */
  public static ImmutableCallToActionElement copyOf(CallToActionElement instance) {
    // Instances are immutable, so an existing one is returned without copying.
    if (instance instanceof ImmutableCallToActionElement) {
      return (ImmutableCallToActionElement) instance;
    }
    return ImmutableCallToActionElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCallToActionElement ImmutableCallToActionElement}.
   * <pre>
   * ImmutableCallToActionElement.builder()
   *    .title(String) // required {@link CallToActionElement#title() title}
   *    .callToAction(Touch.WidgetsInterface.v1_0.PillNavigatorWidgetItemElement) // required {@link CallToActionElement#callToAction() callToAction}
   *    .widgetId(String) // optional and initializable {@link CallToActionElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link CallToActionElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableCallToActionElement builder
   */
  public static ImmutableCallToActionElement.Builder builder() {
    return new ImmutableCallToActionElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCallToActionElement ImmutableCallToActionElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_TITLE = 0x1L;
    private static final long INIT_BIT_CALL_TO_ACTION = 0x2L;
    private static final long OPT_BIT_ON_VIEWED = 0x1L;
    /**
     * Each set bit marks a required attribute not yet supplied: bit 0x1 is title and bit 0x2 is
     * callToAction. Each setter clears its bit, and build requires the value to be zero. For
     * example, setting only title leaves 0x2, and the error lists callToAction.
     */
    private long initBits = 0x3L;
    /**
     * This tracks whether onViewed was touched at all. It is kept apart from initBits because
     * onViewed is optional and may legitimately end up empty.
     */
    private long optBits;

    private String title;
    private PillNavigatorWidgetItemElement callToAction;
    private String widgetId;
    /**
     * The list is mutable and owned by the builder. The instance constructor copies it, so later
     * builder calls do not leak into built instances.
     */
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CallToActionElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(CallToActionElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code WidgetElement} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Copies the attributes of every supported type the given object implements.
     * @param object The instance from which to copy values
     */
    private void from(Object object) {
      // The two checks are independent, not else-if. An object implementing both types copies all
      // four attributes.
      if (object instanceof CallToActionElement) {
        CallToActionElement instance = (CallToActionElement) object;
        title(instance.title());
        callToAction(instance.callToAction());
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        // This appends to, rather than replaces, anything already added, so calling from twice
        // accumulates onViewed elements.
        addAllOnViewed(instance.onViewed());
      }
    }

    /**
     * Initializes the value for the {@link CallToActionElement#title() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final Builder title(String title) {
      this.title = requireNonNull(title, "title");
      initBits &= ~INIT_BIT_TITLE;
      return this;
    }

    /**
     * Initializes the value for the {@link CallToActionElement#callToAction() callToAction} attribute.
     * @param callToAction The value for callToAction 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("callToAction")
    public final Builder callToAction(PillNavigatorWidgetItemElement callToAction) {
      this.callToAction = requireNonNull(callToAction, "callToAction");
      initBits &= ~INIT_BIT_CALL_TO_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // Null is rejected here, which lets the instance constructor treat a null field as "not
      // set".
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link WidgetElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link WidgetElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link WidgetElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      // The builder's own list is cleared first, so this replaces rather than appends.
      // Deserialization goes through this method so a JSON array is taken as the whole list.
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link WidgetElement#onViewed() onViewed} list.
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

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Builds a new {@link ImmutableCallToActionElement ImmutableCallToActionElement}.
     * @return An immutable instance of CallToActionElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCallToActionElement build() {
      // Any bit still set means a required attribute is missing. The build fails before the
      // constructor runs.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableCallToActionElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
      if ((initBits & INIT_BIT_CALL_TO_ACTION) != 0) attributes.add("callToAction");
      return "Cannot build CallToActionElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * This is the local null check. The thrown message is the attribute or element name, which
   * identifies the missing value.
   */
  private static <T> T requireNonNull(T obj, String name) {
    if (obj == null) {
      throw new NullPointerException(name);
    }
    return obj;
  }

  /**
   * Deserialization-only holder that Jackson fills before {@link #fromJson(Json)} builds the instance.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends CallToActionElement {
    /**
     * These fields start null and are filled by Jackson only for properties that appear in the
     * input. fromJson uses null to tell that a property was absent.
     */
    String title;
    PillNavigatorWidgetItemElement callToAction;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    /**
     * This separates an absent onViewed property from an explicit empty array. Only a present
     * property overrides the superclass default.
     */
    boolean onViewedIsSet;
    @JsonProperty("title")
    public void setTitle(String title) {
      this.title = title;
    }
    @JsonProperty("callToAction")
    public void setCallToAction(PillNavigatorWidgetItemElement callToAction) {
      this.callToAction = callToAction;
    }
    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
    /**
     * This type only carries parsed values; its accessors are never meant to be read, so they all
     * throw.
     */
    @Override
    public String title() { throw new UnsupportedOperationException(); }
    @Override
    public PillNavigatorWidgetItemElement callToAction() { throw new UnsupportedOperationException(); }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json The deserialized attribute holder
   * @return An immutable CallToActionElement instance
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableCallToActionElement fromJson(Json json) {
    ImmutableCallToActionElement.Builder builder = ImmutableCallToActionElement.builder();
    // Absent properties are skipped rather than passed to setters that reject null. A missing
    // title or callToAction then surfaces from build as an IllegalStateException listing the
    // names.
    if (json.title != null) {
      builder.title(json.title);
    }
    if (json.callToAction != null) {
      builder.callToAction(json.callToAction);
    }
    // When widgetId is absent, the built instance derives it from the superclass default.
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }
}
