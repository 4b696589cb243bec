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
import java.util.Objects;

@SuppressWarnings({"all"})
public final class ImmutableFullScreenButtonWidgetElement
    extends FullScreenButtonWidgetElement {
  private final ButtonElement button;
  private final String widgetId;
  private final List<Method> onViewed;
  // Non-null only while the builder constructor runs; accessors read through it so that defaults
  // computed by the superclass's widgetId() and onViewed() can call other accessors before the
  // final fields are assigned. It is cleared at the end of every constructor, so later reads go
  // straight to the fields.
  private transient volatile InitShim initShim = new InitShim();

  private ImmutableFullScreenButtonWidgetElement(
      ButtonElement button,
      String widgetId,
      List<Method> onViewed) {
    // The copy constructor receives already validated values, so no deferred defaults are needed
    // and the shim is dropped at once.
    this.initShim = null;
    this.button = button;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
  }

  private ImmutableFullScreenButtonWidgetElement(Builder builder) {
    this.button = builder.button;
    // When the builder has no widgetId, the shim falls back to the superclass default, and that
    // default must not be null or construction fails.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    // onViewed is copied only if some add or set call ran; otherwise the superclass default is
    // used, even if the builder list is empty.
    if (builder.onViewedIsSet()) {
      // A clone is taken because the builder keeps its own mutable list and may be reused after
      // build().
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // These reads must come after the explicit values are pushed into the shim and before it is
    // cleared, so each field gets either the builder value or the computed default.
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Clearing the shim makes every later accessor call return the final fields, and leaves no
    // mutable state reachable from a published instance.
    this.initShim = null;
  }

  /**
   * @return The value of the {@code button} attribute
   */
  @JsonProperty("button")
  @Override
  public ButtonElement button() {
    return button;
  }

  /**
   * @return The value of the {@code onViewed} attribute
   */
  @JsonProperty("onViewed")
  @Override
  public List<Method> onViewed() {
    // A local copy of the volatile field is read once, so the null check and the call use the same
    // reference.
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.onViewed()
        : this.onViewed;
  }

  /**
   * @return The value of the {@code widgetId} attribute
   */
  @JsonProperty("widgetId")
  @Override
  public String widgetId() {
    InitShim initShim = this.initShim;
    return initShim != null
        ? initShim.widgetId()
        : this.widgetId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FullScreenButtonWidgetElement#button() button} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for button
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFullScreenButtonWidgetElement withButton(ButtonElement value) {
    // A reference check only; an equal but distinct button still yields a new instance.
    if (this.button == value) return this;
    ButtonElement newValue = requireNonNull(value, "button");
    return new ImmutableFullScreenButtonWidgetElement(newValue, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FullScreenButtonWidgetElement#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFullScreenButtonWidgetElement withOnViewed(Method... elements) {
    // Nulls in the array cause a NullPointerException, and the fresh list is handed over without a
    // second copy.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableFullScreenButtonWidgetElement(this.button, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FullScreenButtonWidgetElement#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFullScreenButtonWidgetElement withOnViewed(Iterable<? extends Method> elements) {
    // Returns this only when the very same list object is passed; an equal list still builds a
    // copy.
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableFullScreenButtonWidgetElement(this.button, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FullScreenButtonWidgetElement#widgetId() widgetId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFullScreenButtonWidgetElement withWidgetId(String value) {
    // Since widgetId is never null after construction, a null argument gives false here and then
    // fails in requireNonNull.
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableFullScreenButtonWidgetElement(this.button, newValue, this.onViewed);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFullScreenButtonWidgetElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFullScreenButtonWidgetElement
        && equalTo((ImmutableFullScreenButtonWidgetElement) another);
  }

  private boolean equalTo(ImmutableFullScreenButtonWidgetElement another) {
    // All three fields are non-null after construction, so they are compared without null checks.
    return button.equals(another.button)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Computes a hash code from attributes: {@code button}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + part, starting from 5381; int overflow wraps, which is
    // harmless for a hash.
    int h = 5381;
    h += (h << 5) + button.hashCode();
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FullScreenButtonWidgetElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "FullScreenButtonWidgetElement{"
        + "button=" + button
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link FullScreenButtonWidgetElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FullScreenButtonWidgetElement instance
   */
  public static ImmutableFullScreenButtonWidgetElement copyOf(FullScreenButtonWidgetElement instance) {
    // Instances of this class are already immutable, so they are returned without copying.
    if (instance instanceof ImmutableFullScreenButtonWidgetElement) {
      return (ImmutableFullScreenButtonWidgetElement) instance;
    }
    return ImmutableFullScreenButtonWidgetElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFullScreenButtonWidgetElement ImmutableFullScreenButtonWidgetElement}.
   * <pre>
   * ImmutableFullScreenButtonWidgetElement.builder()
   *    .button(Touch.WidgetsInterface.v1_0.ButtonElement) // required {@link FullScreenButtonWidgetElement#button() button}
   *    .onViewed&#40;CoreInterface.v1_0.Method&nbsp;|&nbsp;Iterable&lt;CoreInterface.v1_0.Method&gt; | ...&#41; // all optional from {@link WidgetElement#onViewed() onViewed}
   *    .widgetId(String) // optional {@link FullScreenButtonWidgetElement#widgetId() widgetId}
   *    .build();
   * </pre>
   * @return A new ImmutableFullScreenButtonWidgetElement builder
   */
  public static ImmutableFullScreenButtonWidgetElement.Builder builder() {
    return new ImmutableFullScreenButtonWidgetElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFullScreenButtonWidgetElement ImmutableFullScreenButtonWidgetElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Both masks are 0x1L but live in separate words: initBits tracks required attributes still
     * missing, optBits tracks optional attributes that were set.
     */
    private static final long INIT_BIT_BUTTON = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x1L;
    /**
     * Starts with the button bit set; build() fails until button() clears it.
     */
    private long initBits = 0x1L;
    private long optBits;

    private ButtonElement button;
    private List<Method> onViewed = new ArrayList<Method>();
    private String widgetId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Touch.WidgetsInterface.v1_0.FullScreenButtonWidgetElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements will be added, not replaced, with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(FullScreenButtonWidgetElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Touch.WidgetsInterface.v1_0.WidgetElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements will be added, not replaced, with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The two instanceof checks are independent, so an object of both types contributes all three
     * attributes.
     */
    private void from(Object object) {
      if (object instanceof FullScreenButtonWidgetElement) {
        FullScreenButtonWidgetElement instance = (FullScreenButtonWidgetElement) object;
        button(instance.button());
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        // Elements are appended to the builder list, not replacing what was added before.
        addAllOnViewed(instance.onViewed());
      }
    }

    /**
     * Initializes the value for the {@link FullScreenButtonWidgetElement#button() button} attribute.
     * @param button The value for button 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("button")
    public final Builder button(ButtonElement button) {
      this.button = requireNonNull(button, "button");
      initBits &= ~INIT_BIT_BUTTON;
      return this;
    }

    /**
     * Adds one element to {@link FullScreenButtonWidgetElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link FullScreenButtonWidgetElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link FullScreenButtonWidgetElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      // Clears first and then marks onViewed as set, so passing an empty iterable still overrides
      // the superclass default with an empty list.
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link FullScreenButtonWidgetElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      // A null element throws midway, leaving the elements before it already added.
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Initializes the value for the {@link FullScreenButtonWidgetElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // Passing null throws; leave the attribute unset to get the superclass default instead.
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Builds a new {@link ImmutableFullScreenButtonWidgetElement ImmutableFullScreenButtonWidgetElement}.
     * @return An immutable instance of FullScreenButtonWidgetElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFullScreenButtonWidgetElement build() {
      // Only button is required; widgetId and onViewed may stay unset and then come from the
      // superclass.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFullScreenButtonWidgetElement(this);
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_BUTTON) != 0) attributes.add("button");
      return "Cannot build FullScreenButtonWidgetElement, some of required attributes are not set " + attributes;
    }
  }

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    // An empty collection returns the shared empty list without iterating.
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      // With skipNulls false, every caller here takes the checkNulls path, so a null element
      // throws instead of being dropped.
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    // Lists of size 0 and 1 are replaced by compact immutable lists, so the input is never exposed
    // for those sizes.
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      // With clone false, the caller's list is wrapped directly and must not be changed later.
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

  private static <T> T requireNonNull(T object, String name) {
    Objects.requireNonNull(object, name);
    return object;
  }

  /**
   * JSON property type is deprecated. Allows to deserialize FullScreenButtonWidgetElement.
   * Must not be used or implemented by clients.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends FullScreenButtonWidgetElement {
    /**
     * Fields stay null or empty until Jackson calls a setter; fromJson passes on only the values
     * that were present.
     */
    ButtonElement button;
    List<Method> onViewed = Collections.emptyList();
    /**
     * Tells an explicit onViewed in the JSON, even an empty array, from one that is missing, so a
     * missing one falls back to the default.
     */
    boolean onViewedIsSet;
    String widgetId;
    @JsonProperty("button")
    public void setButton(ButtonElement button) {
      this.button = button;
    }
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }
    /**
     * This type is used only to carry parsed values into fromJson, so its accessors throw.
     */
    @Override
    public ButtonElement button() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableFullScreenButtonWidgetElement fromJson(Json json) {
    ImmutableFullScreenButtonWidgetElement.Builder builder = ImmutableFullScreenButtonWidgetElement.builder();
    // A missing button leaves the required bit set, and build() throws IllegalStateException
    // naming "button".
    if (json.button != null) {
      builder.button(json.button);
    }
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  // Each attribute moves from uninitialized to initializing to initialized; hitting initializing
  // again means the default calls back into its own accessor, which is reported as a cycle instead
  // of recursing forever.
  private final class InitShim {
    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied, nulls are rejected, and the list is made unmodifiable
        // before it is cached.
        this.onViewed = ImmutableFullScreenButtonWidgetElement.createUnmodifiableList(false, ImmutableFullScreenButtonWidgetElement.createSafeList(ImmutableFullScreenButtonWidgetElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    /**
     * Explicit builder values skip the default computation entirely.
     */
    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        this.widgetId = ImmutableFullScreenButtonWidgetElement.requireNonNull(ImmutableFullScreenButtonWidgetElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      // Lists every attribute still initializing, which names the attributes in the cycle.
      return "Cannot build FullScreenButtonWidgetElement, attribute initializers form cycle" + attributes;
    }
  }
}
