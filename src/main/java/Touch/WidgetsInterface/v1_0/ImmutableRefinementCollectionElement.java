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

public final class ImmutableRefinementCollectionElement
    extends RefinementCollectionElement {
  /**
   * Non-null only while the builder constructor runs; accessors check it so that defaults computed
   * by the supertype can call other accessors before the final fields are assigned. It is cleared
   * once construction ends, so later reads go straight to the fields.
   */
  private transient volatile InitShim initShim = new InitShim();

  private final List<RefinementElement> refinementOptions;
  private final String resetText;
  private final String widgetId;
  private final List<Method> onViewed;

  private ImmutableRefinementCollectionElement(ImmutableRefinementCollectionElement.Builder builder) {
    this.resetText = builder.resetText;
    if (builder.refinementOptionsIsSet()) {
      // The builder's list is copied (clone = true), so later changes to the builder cannot show
      // through into this instance.
      initShim.refinementOptions(createUnmodifiableList(true, builder.refinementOptions));
    }
    // A builder with no widgetId falls through to the supertype default, which must be non-null or
    // construction fails with "widgetId".
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // These reads resolve defaults for any attribute the builder left unset. The order matters
    // only when a default reads another attribute; a default that reads back into its own
    // attribute throws the cycle error instead of looping.
    this.refinementOptions = initShim.refinementOptions();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Clearing the shim switches every accessor to the final fields. Any accessor call made after
    // this point must not reach the shim.
    this.initShim = null;
  }

  /**
   * Copy constructor for the with-methods: the values are taken as given, already unmodifiable and
   * checked, and no defaults are computed.
   */
  private ImmutableRefinementCollectionElement(
      List<RefinementElement> refinementOptions,
      String resetText,
      String widgetId,
      List<Method> onViewed) {
    this.refinementOptions = refinementOptions;
    this.resetText = resetText;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  /**
   * Per-attribute stages inside InitShim. INITIALIZING marks an attribute whose default is being
   * computed, so reentering it is a cycle.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  // Resolves attribute values during construction, falling back to the defaults of the
  // abstract type and detecting initializer cycles.
  private final class InitShim {
    private List<Method> onViewed;
    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    List<Method> onViewed() {
      // Reentry while the default is still being computed means the default depends on itself,
      // directly or through other attributes.
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        // A default list from the supertype is copied with nulls rejected. A null element throws
        // NullPointerException("element").
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableRefinementCollectionElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    /**
     * An explicit value from the builder marks the attribute done, so the supertype default is
     * never consulted.
     */
    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    private List<RefinementElement> refinementOptions;
    private int refinementOptionsBuildStage = STAGE_UNINITIALIZED;
    List<RefinementElement> refinementOptions() {
      if (refinementOptionsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (refinementOptionsBuildStage == STAGE_UNINITIALIZED) {
        refinementOptionsBuildStage = STAGE_INITIALIZING;
        this.refinementOptions = createUnmodifiableList(false, createSafeList(ImmutableRefinementCollectionElement.super.refinementOptions(), true, false));
        refinementOptionsBuildStage = STAGE_INITIALIZED;
      }
      return this.refinementOptions;
    }

    void refinementOptions(List<RefinementElement> refinementOptions) {
      this.refinementOptions = refinementOptions;
      refinementOptionsBuildStage = STAGE_INITIALIZED;
    }

    private String widgetId;
    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        this.widgetId = requireNonNull(ImmutableRefinementCollectionElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (refinementOptionsBuildStage == STAGE_INITIALIZING) attributes.add("refinementOptions");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      // The list of attributes caught mid-initialization is appended, for example "...form
      // cycle[widgetId, onViewed]".
      return "Cannot build RefinementCollectionElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code refinementOptions} attribute
   */
  @JsonProperty("refinementOptions")
  @Override
  public List<RefinementElement> refinementOptions() {
    // The shim is read into a local once, so the null check and the call use the same reference
    // while another thread may be clearing the volatile field.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.refinementOptions()
        : this.refinementOptions;
  }

  /**
   * @return The value of the {@code resetText} attribute
   */
  @JsonProperty("resetText")
  @Override
  public String resetText() {
    return resetText;
  }

  /**
   * @return The value of the {@code widgetId} attribute
   */
  @JsonProperty("widgetId")
  @Override
  public String widgetId() {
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
   * Copy the current immutable object by setting a value for the {@link RefinementCollectionElement#refinementOptions() refinementOptions} attribute.
   * @param value A new value for refinementOptions (must not contain null elements)
   * @return A modified copy
   */
  public final ImmutableRefinementCollectionElement withRefinementOptions(RefinementElement... value) {
    // Arrays.asList wraps the varargs array, so the list is copied before being stored; a caller
    // who later changes the array cannot affect this instance.
    List<RefinementElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutableRefinementCollectionElement(newValue, this.resetText, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefinementCollectionElement#refinementOptions() refinementOptions} attribute.
   * A shallow reference equality check is used to prevent copying if the value is the same.
   * @param elements An iterable of refinementOptions elements to set
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableRefinementCollectionElement withRefinementOptions(Iterable<? extends RefinementElement> elements) {
    // This is reference identity only. An equal but distinct list still produces a new instance.
    if (this.refinementOptions == elements) return this;
    List<RefinementElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRefinementCollectionElement(newValue, this.resetText, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefinementCollectionElement#resetText() resetText} attribute.
   * A value equality check is used to prevent copying if the value is the same.
   * @param value A new value for resetText
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableRefinementCollectionElement withResetText(String value) {
    String newValue = value;
    // The static null-tolerant equals is used because resetText may be null on either side.
    if (equals(this.resetText, newValue)) return this;
    return new ImmutableRefinementCollectionElement(this.refinementOptions, newValue, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefinementCollectionElement#widgetId() widgetId} attribute.
   * A value equality check is used to prevent copying if the value is the same.
   * @param value A new value for widgetId
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableRefinementCollectionElement withWidgetId(String value) {
    // The existing widgetId is never null, so equals is safe here. A null argument is not equal to
    // it and then fails in requireNonNull.
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableRefinementCollectionElement(this.refinementOptions, this.resetText, newValue, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefinementCollectionElement#onViewed() onViewed} attribute.
   * @param value A new value for onViewed (must not contain null elements)
   * @return A modified copy
   */
  public final ImmutableRefinementCollectionElement withOnViewed(Method... value) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(value), true, false));
    return new ImmutableRefinementCollectionElement(this.refinementOptions, this.resetText, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefinementCollectionElement#onViewed() onViewed} attribute.
   * A shallow reference equality check is used to prevent copying if the value is the same.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableRefinementCollectionElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableRefinementCollectionElement(this.refinementOptions, this.resetText, this.widgetId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRefinementCollectionElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRefinementCollectionElement
        && equalTo((ImmutableRefinementCollectionElement) another);
  }

  private boolean equalTo(ImmutableRefinementCollectionElement another) {
    // Only resetText may be null. The other three fields are always non-null after construction,
    // so they are compared directly.
    return refinementOptions.equals(another.refinementOptions)
        && equals(resetText, another.resetText)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  private static boolean equals(Object a, Object b) {
    return a == b || a != null && a.equals(b);
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Computes a hash code from attributes: {@code refinementOptions}, {@code resetText}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // A djb2-style mix: each step computes h = h*33 + fieldHash, with int overflow wrapping
    // silently. Starting from 5381, an empty refinementOptions list (hash 1) gives 5381*33 + 1 =
    // 177574 before the next field.
    int h = 5381;
    h += (h << 5) + refinementOptions.hashCode();
    h += (h << 5) + hashCode(resetText);
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code RefinementCollectionElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RefinementCollectionElement{"
        + "refinementOptions=" + refinementOptions
        + ", resetText=" + resetText
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link RefinementCollectionElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RefinementCollectionElement instance
   */
  public static ImmutableRefinementCollectionElement copyOf(RefinementCollectionElement instance) {
    // An existing immutable instance is returned without copying, because it cannot change.
    if (instance instanceof ImmutableRefinementCollectionElement) {
      return (ImmutableRefinementCollectionElement) instance;
    }
    return ImmutableRefinementCollectionElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRefinementCollectionElement ImmutableRefinementCollectionElement}.
   * <pre>
   * ImmutableRefinementCollectionElement.builder()
   *    .addAllRefinementOptions(List&lt;RefinementElement&gt;) // {@link RefinementCollectionElement#refinementOptions() refinementOptions} elements
   *    .resetText(String | null) // nullable {@link RefinementCollectionElement#resetText() resetText}
   *    .widgetId(String) // required {@link RefinementCollectionElement#widgetId() widgetId}
   *    .addAllOnViewed(List&lt;Method&gt;) // {@link RefinementCollectionElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableRefinementCollectionElement builder
   */
  public static ImmutableRefinementCollectionElement.Builder builder() {
    return new ImmutableRefinementCollectionElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRefinementCollectionElement ImmutableRefinementCollectionElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * These bits record whether a list was touched at all, even with no elements. An explicitly
     * empty list then overrides the supertype default, while an untouched list lets the default
     * apply.
     */
    private static final long OPT_BIT_REFINEMENT_OPTIONS = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    private long optBits;

    private List<RefinementElement> refinementOptions = new ArrayList<RefinementElement>();
    private String resetText;
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RefinementCollectionElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements will be added, not replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(RefinementCollectionElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code WidgetElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements will be added, not replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      if (object instanceof RefinementCollectionElement) {
        RefinementCollectionElement instance = (RefinementCollectionElement) object;
        // A null resetText in the source does not clear a value already in the builder.
        String resetTextValue = instance.resetText();
        if (resetTextValue != null) {
          resetText(resetTextValue);
        }
        // Lists are appended, not replaced, so calling from twice doubles the elements.
        addAllRefinementOptions(instance.refinementOptions());
      }
      // This is a separate check, not else-if: a RefinementCollectionElement is expected to also
      // be a WidgetElement, so both blocks run for one instance.
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
    }

    private boolean refinementOptionsIsSet() {
      return (optBits & OPT_BIT_REFINEMENT_OPTIONS) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Adds one element to {@link RefinementCollectionElement#refinementOptions() refinementOptions} list.
     * @param element A refinementOptions element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addRefinementOptions(RefinementElement element) {
      this.refinementOptions.add(requireNonNull(element, "refinementOptions element"));
      optBits |= OPT_BIT_REFINEMENT_OPTIONS;
      return this;
    }

    /**
     * Adds elements to {@link RefinementCollectionElement#refinementOptions() refinementOptions} list.
     * @param elements An array of refinementOptions elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addRefinementOptions(RefinementElement... elements) {
      for (RefinementElement element : elements) {
        this.refinementOptions.add(requireNonNull(element, "refinementOptions element"));
      }
      optBits |= OPT_BIT_REFINEMENT_OPTIONS;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RefinementCollectionElement#refinementOptions() refinementOptions} list.
     * @param elements An iterable of refinementOptions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("refinementOptions")
    public final Builder refinementOptions(Iterable<? extends RefinementElement> elements) {
      // Clearing does not reset the opt bit. After this call the list counts as set, even if
      // elements is empty.
      this.refinementOptions.clear();
      return addAllRefinementOptions(elements);
    }

    /**
     * Adds elements to {@link RefinementCollectionElement#refinementOptions() refinementOptions} list.
     * @param elements An iterable of refinementOptions elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllRefinementOptions(Iterable<? extends RefinementElement> elements) {
      for (RefinementElement element : elements) {
        this.refinementOptions.add(requireNonNull(element, "refinementOptions element"));
      }
      optBits |= OPT_BIT_REFINEMENT_OPTIONS;
      return this;
    }

    /**
     * Initializes the value for the {@link RefinementCollectionElement#resetText() resetText} attribute.
     * @param resetText The value for resetText (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("resetText")
    public final Builder resetText(String resetText) {
      this.resetText = resetText;
      return this;
    }

    /**
     * Initializes the value for the {@link RefinementCollectionElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // widgetId rejects null eagerly. It is required, but a builder with no widgetId call still
      // builds by falling back to the supertype default.
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link RefinementCollectionElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link RefinementCollectionElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link RefinementCollectionElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link RefinementCollectionElement#onViewed() onViewed} list.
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
     * Builds a new {@link ImmutableRefinementCollectionElement ImmutableRefinementCollectionElement}.
     * @return An immutable instance of RefinementCollectionElement
     */
    public ImmutableRefinementCollectionElement build() {
      return new ImmutableRefinementCollectionElement(this);
    }
  }
  /**
   * Collections of size 0 short-circuit to the shared empty list. With checkNulls a null element
   * throws NullPointerException("element"); with skipNulls it is dropped instead. skipNulls wins
   * if both are set.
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
   * With clone set to false the given list is wrapped in place and trimmed, so callers must pass a
   * fresh list that nobody else keeps. Sizes 0 and 1 always get compact immutable lists.
   */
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
  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }

  /**
   * Builds an immutable {@link RefinementCollectionElement} from its deserialized JSON form.
   * @param json The deserialized attribute values
   * @return An immutable RefinementCollectionElement instance
   * @deprecated Do not use this method directly, it exists only for <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableRefinementCollectionElement fromJson(ImmutableRefinementCollectionElement.Json json) {
    ImmutableRefinementCollectionElement.Builder builder = ImmutableRefinementCollectionElement.builder();
    // The IsSet flags are used so that a JSON "refinementOptions": [] still counts as set and
    // overrides the default, while a missing property leaves the default in place.
    if (json.refinementOptionsIsSet) {
      builder.refinementOptions(json.refinementOptions);
    }
    // A JSON null or a missing resetText both leave it unset.
    if (json.resetText != null) {
      builder.resetText(json.resetText);
    }
    // A missing widgetId falls back to the supertype default at build time rather than failing
    // here.
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends RefinementCollectionElement {
    boolean refinementOptionsIsSet;
    boolean onViewedIsSet;
    /**
     * These are empty by default, but fromJson reads the lists only when their IsSet flag is true.
     */
    List<RefinementElement> refinementOptions = Collections.emptyList();
    String resetText;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    @JsonProperty("refinementOptions")
    public void setRefinementOptions(List<RefinementElement> refinementOptions) {
      // An explicit JSON null leaves the flag unset, so fromJson keeps the default.
      this.refinementOptions = refinementOptions;
      this.refinementOptionsIsSet = refinementOptions != null;
    }
    @JsonProperty("resetText")
    public void setResetText(String resetText) {
      this.resetText = resetText;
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
    @Override
    public List<RefinementElement> refinementOptions() { throw new UnsupportedOperationException(); }
    @Override
    public String resetText() { throw new UnsupportedOperationException(); }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
  }
}
