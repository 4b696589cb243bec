package MelviVo.v1_0;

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
public final class ImmutableSkipForwardControlStateElement
    extends SkipForwardControlStateElement {
  private final String description;
  private final String altText;
  private final Boolean isDisabled;
  private final List<Method> onEnabledSkipForwardControlElementSelected;
  private final List<Method> onDisabledSkipForwardControlElementSelected;
  private final int duration;
  // The shim exists only while the builder constructor runs; it lets the lazily defaulted
  // attributes read each other through the accessors, and is nulled at the end so every accessor
  // then reads the final fields.
  private transient volatile InitShim initShim = new InitShim();

  private ImmutableSkipForwardControlStateElement(ImmutableSkipForwardControlStateElement.Builder builder) {
    this.description = builder.description;
    this.altText = builder.altText;
    this.duration = builder.duration;
    if (builder.isDisabled != null) {
      initShim.isDisabled(builder.isDisabled);
    }
    if (builder.onEnabledSkipForwardControlElementSelectedIsSet()) {
      initShim.onEnabledSkipForwardControlElementSelected(createUnmodifiableList(true, builder.onEnabledSkipForwardControlElementSelected));
    }
    if (builder.onDisabledSkipForwardControlElementSelectedIsSet()) {
      initShim.onDisabledSkipForwardControlElementSelected(createUnmodifiableList(true, builder.onDisabledSkipForwardControlElementSelected));
    }
    // These reads must come after the builder values are pushed into the shim: an attribute the
    // builder did not set falls back to the superclass default at this point, and reading earlier
    // would skip the builder values.
    this.isDisabled = initShim.isDisabled();
    this.onEnabledSkipForwardControlElementSelected = initShim.onEnabledSkipForwardControlElementSelected();
    this.onDisabledSkipForwardControlElementSelected = initShim.onDisabledSkipForwardControlElementSelected();
    // Clearing the shim switches the accessors from shim reads to field reads, so nothing may
    // assign a field after this line.
    this.initShim = null;
  }

  private ImmutableSkipForwardControlStateElement(
      String description,
      String altText,
      int duration,
      Boolean isDisabled,
      List<Method> onEnabledSkipForwardControlElementSelected,
      List<Method> onDisabledSkipForwardControlElementSelected) {
    this.description = description;
    this.altText = altText;
    this.duration = duration;
    this.isDisabled = isDisabled;
    this.onEnabledSkipForwardControlElementSelected = onEnabledSkipForwardControlElementSelected;
    this.onDisabledSkipForwardControlElementSelected = onDisabledSkipForwardControlElementSelected;
    // The direct constructor takes already-normalized values and sets no shim, so the superclass
    // defaults never run for copies made by the with-methods.
    this.initShim = null;
  }

  /**
   * * \full_summary Defines the action state of a skip forward control element.
   * 
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSkipForwardControlStateElement withDescription(String value) {
    // This compare runs before the null check, so withDescription(null) throws
    // NullPointerException from equals only if description were null; otherwise it is rejected by
    // requireNonNull on the next line.
    if (this.description.equals(value)) return this;
    String newValue = requireNonNull(value, "description");
    return new ImmutableSkipForwardControlStateElement(
        newValue,
        this.altText,
        this.duration,
        this.isDisabled,
        this.onEnabledSkipForwardControlElementSelected,
        this.onDisabledSkipForwardControlElementSelected);
  }

  /**
   * * \full_summary Defines the action state of a skip forward control element.
   * 
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSkipForwardControlStateElement withAltText(String value) {
    if (this.altText.equals(value)) return this;
    String newValue = requireNonNull(value, "altText");
    return new ImmutableSkipForwardControlStateElement(
        this.description,
        newValue,
        this.duration,
        this.isDisabled,
        this.onEnabledSkipForwardControlElementSelected,
        this.onDisabledSkipForwardControlElementSelected);
  }

  /**
   * * \full_summary Defines the action state of a skip forward control element.
   * 
   * @param value A new value for duration
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSkipForwardControlStateElement withDuration(int value) {
    if (this.duration == value) return this;
    return new ImmutableSkipForwardControlStateElement(
        this.description,
        this.altText,
        value,
        this.isDisabled,
        this.onEnabledSkipForwardControlElementSelected,
        this.onDisabledSkipForwardControlElementSelected);
  }

  /**
   * * \full_summary Defines the action state of a skip forward control element.
   * 
   * @param value The value for isDisabled
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSkipForwardControlStateElement withIsDisabled(Boolean value) {
    // Equality is tested before the null check, so passing the current value returns this instance
    // unchanged instead of allocating a copy.
    if (this.isDisabled.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "isDisabled");
    return new ImmutableSkipForwardControlStateElement(
        this.description,
        this.altText,
        this.duration,
        newValue,
        this.onEnabledSkipForwardControlElementSelected,
        this.onDisabledSkipForwardControlElementSelected);
  }

  /**
   * * \full_summary Defines the action state of a skip forward control element.
   * 
   * @param elements An array to assign to onEnabledSkipForwardControlElementSelected
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSkipForwardControlStateElement withOnEnabledSkipForwardControlElementSelected(Method... elements) {
    // The varargs overload has no identity shortcut, so it always returns a new instance, even for
    // equal elements; null elements throw NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSkipForwardControlStateElement(
        this.description,
        this.altText,
        this.duration,
        this.isDisabled,
        newValue,
        this.onDisabledSkipForwardControlElementSelected);
  }

  /**
   * * \full_summary Defines the action state of a skip forward control element.
   * 
   * @param elements An iterable to assign to onEnabledSkipForwardControlElementSelected
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSkipForwardControlStateElement withOnEnabledSkipForwardControlElementSelected(Iterable<? extends Method> elements) {
    // Only the same list reference counts as unchanged; an equal but distinct iterable still
    // produces a new instance.
    if (this.onEnabledSkipForwardControlElementSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSkipForwardControlStateElement(
        this.description,
        this.altText,
        this.duration,
        this.isDisabled,
        newValue,
        this.onDisabledSkipForwardControlElementSelected);
  }

  /**
   * * \full_summary Defines the action state of a skip forward control element.
   * 
   * @param elements An array to assign to onDisabledSkipForwardControlElementSelected
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSkipForwardControlStateElement withOnDisabledSkipForwardControlElementSelected(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSkipForwardControlStateElement(
        this.description,
        this.altText,
        this.duration,
        this.isDisabled,
        this.onEnabledSkipForwardControlElementSelected,
        newValue);
  }

  /**
   * * \full_summary Defines the action state of a skip forward control element.
   * 
   * @param elements An iterable to assign to onDisabledSkipForwardControlElementSelected
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSkipForwardControlStateElement withOnDisabledSkipForwardControlElementSelected(Iterable<? extends Method> elements) {
    if (this.onDisabledSkipForwardControlElementSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSkipForwardControlStateElement(
        this.description,
        this.altText,
        this.duration,
        this.isDisabled,
        this.onEnabledSkipForwardControlElementSelected,
        newValue);
  }

  /**
   * * The title of the skip forward operation.
   * 
   *
   * **Associations** : If not a JSON object, altText uses the language definition provided in the
   * {Core/v1_0:Manifest}.language property.
   * @return The value of the {@code altText} attribute
   */
  @Override
  @JsonProperty("altText")
  public String altText() {
    return altText;
  }

  /**
   * * - JSON Objects: A list of conformant multi-culture properties.
   * 
   *
   * \full_summary - Otherwise: The skip forward operation description, using the language
   * definition provided in the {Core/v1_0:Manifest}.language property.
   * 
   *
   * **Associations** : If not a JSON object, altText uses the language definition provided in the
   * {Core/v1_0:Manifest}.language property.
   * @return The value of the {@code description} attribute
   */
  @Override
  @JsonProperty("description")
  public String description() {
    return description;
  }

  /**
   * * The time in milliseconds that a skip forward has on media playback.
   * 
   *
   * **Types** : milliseconds
   * @return The value of the {@code duration} attribute
   */
  @Override
  @JsonProperty("duration")
  public int duration() {
    return duration;
  }

  /**
   * * A Boolean value indicating whether the skip forward element is disabled.
   * 
   * \default_value **true** : the element is disabled.
   * @return The value of the {@code isDisabled} attribute
   */
  @Override
  @JsonProperty("isDisabled")
  public Boolean isDisabled() {
    // While the constructor is running, the value may still be computed lazily through the shim;
    // after construction the field is final and read directly.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDisabled()
        : this.isDisabled;
  }

  /**
   * * A list of methods that perform various logic when a skip forward element is selected.
   * 
   * \default_value A list of {LinkedMethod} elements with the **onEnabledSkipForwardControlElementSelected**
   * method.
   * @return The value of the {@code onEnabledSkipForwardControlElementSelected} attribute
   */
  @Override
  @JsonProperty("onEnabledSkipForwardControlElementSelected")
  public List<Method> onEnabledSkipForwardControlElementSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEnabledSkipForwardControlElementSelected()
        : this.onEnabledSkipForwardControlElementSelected;
  }

  /**
   * * A list of methods that perform various logic when a skip forward element is selected.
   * 
   * \default_value A list of {LinkedMethod} elements with the **onDisabledSkipForwardControlElementSelected**
   * method.
   * @return The value of the {@code onDisabledSkipForwardControlElementSelected} attribute
   */
  @Override
  @JsonProperty("onDisabledSkipForwardControlElementSelected")
  public List<Method> onDisabledSkipForwardControlElementSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onDisabledSkipForwardControlElementSelected()
        : this.onDisabledSkipForwardControlElementSelected;
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSkipForwardControlStateElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSkipForwardControlStateElement
        && equalTo((ImmutableSkipForwardControlStateElement) another);
  }

  private boolean equalTo(ImmutableSkipForwardControlStateElement another) {
    // Every field is compared with equals on a non-null value; the builder and the with-methods
    // reject nulls, and the shim applies requireNonNull to the defaults.
    return description.equals(another.description)
        && altText.equals(another.altText)
        && duration == another.duration
        && isDisabled.equals(another.isDisabled)
        && onEnabledSkipForwardControlElementSelected.equals(another.onEnabledSkipForwardControlElementSelected)
        && onDisabledSkipForwardControlElementSelected.equals(another.onDisabledSkipForwardControlElementSelected);
  }

  /**
   * Computes a hash code from attributes: {@code description}, {@code altText}, {@code duration}, {@code isDisabled}, {@code onEnabledSkipForwardControlElementSelected}, {@code onDisabledSkipForwardControlElementSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // A djb2-style hash: each step is h = h * 33 + fieldHash, starting from 5381. For a single
    // field with hash 1 that gives 5381 * 33 + 1 = 177574, and int overflow wraps silently.
    int h = 5381;
    h += (h << 5) + description.hashCode();
    h += (h << 5) + altText.hashCode();
    // The duration value goes in as it is, with no hashing step, so durations that differ by d
    // change this step by exactly d.
    h += (h << 5) + duration;
    h += (h << 5) + isDisabled.hashCode();
    h += (h << 5) + onEnabledSkipForwardControlElementSelected.hashCode();
    h += (h << 5) + onDisabledSkipForwardControlElementSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code SkipForwardControlStateElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SkipForwardControlStateElement{"
        + "description=" + description
        + ", altText=" + altText
        + ", duration=" + duration
        + ", isDisabled=" + isDisabled
        + ", onEnabledSkipForwardControlElementSelected=" + onEnabledSkipForwardControlElementSelected
        + ", onDisabledSkipForwardControlElementSelected=" + onDisabledSkipForwardControlElementSelected
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableSkipForwardControlStateElement fromJson(Json json) {
    // A null or absent JSON property leaves the builder attribute unset. A missing description,
    // altText or duration makes build throw IllegalStateException, and a missing isDisabled or
    // list falls back to the superclass default.
    ImmutableSkipForwardControlStateElement.Builder builder = ImmutableSkipForwardControlStateElement.builder();
    if (json.description != null) {
      builder.description(json.description);
    }
    if (json.altText != null) {
      builder.altText(json.altText);
    }
    // Duration is a primitive, so a separate flag tells an explicit 0 in the JSON apart from an
    // absent property.
    if (json.durationIsSet) {
      builder.duration(json.duration);
    }
    if (json.isDisabled != null) {
      builder.isDisabled(json.isDisabled);
    }
    if (json.onEnabledSkipForwardControlElementSelectedIsSet) {
      builder.onEnabledSkipForwardControlElementSelected(json.onEnabledSkipForwardControlElementSelected);
    }
    if (json.onDisabledSkipForwardControlElementSelectedIsSet) {
      builder.onDisabledSkipForwardControlElementSelected(json.onDisabledSkipForwardControlElementSelected);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link SkipForwardControlStateElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SkipForwardControlStateElement instance
   */
  public static ImmutableSkipForwardControlStateElement copyOf(SkipForwardControlStateElement instance) {
    // Only an instance of this exact class is returned as-is; any other subclass is copied through
    // the builder using its accessors.
    if (instance instanceof ImmutableSkipForwardControlStateElement) {
      return (ImmutableSkipForwardControlStateElement) instance;
    }
    return ImmutableSkipForwardControlStateElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSkipForwardControlStateElement ImmutableSkipForwardControlStateElement}.
   * <pre>
   * ImmutableSkipForwardControlStateElement.builder()
   *    .description(String) // required {@link SkipForwardControlStateElement#description() description}
   *    .altText(String) // required {@link SkipForwardControlStateElement#altText() altText}
   *    .duration(int) // required {@link SkipForwardControlStateElement#duration() duration}
   *    .isDisabled(Boolean) // optional {@link SkipForwardControlStateElement#isDisabled() isDisabled}
   *    .addOnEnabledSkipForwardControlElementSelected|addAllOnEnabledSkipForwardControlElementSelected(CoreInterface.v1_0.Method) // {@link SkipForwardControlStateElement#onEnabledSkipForwardControlElementSelected() onEnabledSkipForwardControlElementSelected} elements
   *    .addOnDisabledSkipForwardControlElementSelected|addAllOnDisabledSkipForwardControlElementSelected(CoreInterface.v1_0.Method) // {@link SkipForwardControlStateElement#onDisabledSkipForwardControlElementSelected() onDisabledSkipForwardControlElementSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableSkipForwardControlStateElement builder
   */
  public static ImmutableSkipForwardControlStateElement.Builder builder() {
    return new ImmutableSkipForwardControlStateElement.Builder();
  }

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    // An empty collection short-circuits to the shared empty list; any other iterable is copied
    // element by element.
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      // Every caller passes checkNulls=true and skipNulls=false, so a null element throws
      // NullPointerException instead of being dropped.
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  // With clone=false the given list is wrapped without a copy, so callers must pass a list nobody
  // else holds. With clone=true, used for the builder's own lists, the builder can keep mutating
  // its lists afterwards without affecting the built instance.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      // Zero and one element get compact immutable lists; for these sizes the clone flag makes no
      // difference.
      return Collections.singletonList(list.get(0));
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

  private static <T> T requireNonNull(T object, String name) {
    Objects.requireNonNull(object, name);
    return object;
  }

  /**
   * Builds instances of type {@link ImmutableSkipForwardControlStateElement ImmutableSkipForwardControlStateElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_DESCRIPTION = 0x1L;
    private static final long INIT_BIT_ALT_TEXT = 0x2L;
    private static final long INIT_BIT_DURATION = 0x4L;
    private static final long OPT_BIT_ON_ENABLED_SKIP_FORWARD_CONTROL_ELEMENT_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_DISABLED_SKIP_FORWARD_CONTROL_ELEMENT_SELECTED = 0x2L;
    /**
     * All three required bits start set (0x1 | 0x2 | 0x4 = 0x7); each required setter clears its
     * own bit, and build is allowed only once the value reaches 0.
     */
    private long initBits = 0x7L;
    /**
     * The opt bits record that a list was touched at all. This lets an explicitly set empty list
     * override the superclass default, while an untouched list falls back to it.
     */
    private long optBits;

    private String description;
    private String altText;
    private int duration;
    private Boolean isDisabled;
    private List<Method> onEnabledSkipForwardControlElementSelected = new ArrayList<Method>();
    private List<Method> onDisabledSkipForwardControlElementSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SkipForwardControlStateElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSkipForwardControlStateElement.Builder from(SkipForwardControlStateElement instance) {
      requireNonNull(instance, "instance");
      description(instance.description());
      altText(instance.altText());
      duration(instance.duration());
      // This calls isDisabled on the source, so a source whose accessor returns null makes from
      // throw NullPointerException.
      isDisabled(instance.isDisabled());
      // The lists are appended, not replaced, so calling from twice doubles the elements.
      addAllOnEnabledSkipForwardControlElementSelected(instance.onEnabledSkipForwardControlElementSelected());
      addAllOnDisabledSkipForwardControlElementSelected(instance.onDisabledSkipForwardControlElementSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link SkipForwardControlStateElement#description() description} attribute.
     * * - JSON Objects: A list of conformant multi-culture properties.
     * 
     *
     * \full_summary - Otherwise: The skip forward operation description, using the language
     * definition provided in the {Core/v1_0:Manifest}.language property.
     * 
     *
     * **Associations** : If not a JSON object, altText uses the language definition provided in the
     * {Core/v1_0:Manifest}.language property.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("description")
    public final ImmutableSkipForwardControlStateElement.Builder description(String description) {
      this.description = requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link SkipForwardControlStateElement#altText() altText} attribute.
     * The title of the skip forward operation.
     * 
     *
     * **Associations** : If not a JSON object, altText uses the language definition provided in the
     * {Core/v1_0:Manifest}.language property.
     * @param altText The value for altText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("altText")
    public final ImmutableSkipForwardControlStateElement.Builder altText(String altText) {
      this.altText = requireNonNull(altText, "altText");
      initBits &= ~INIT_BIT_ALT_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link SkipForwardControlStateElement#duration() duration} attribute.
     * The time in milliseconds that a skip forward has on media playback.
     * 
     *
     * **Types** : milliseconds
     * @param duration The value for duration 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("duration")
    public final ImmutableSkipForwardControlStateElement.Builder duration(int duration) {
      this.duration = duration;
      initBits &= ~INIT_BIT_DURATION;
      return this;
    }

    /**
     * Initializes the value for the {@link SkipForwardControlStateElement#isDisabled() isDisabled} attribute.
     * A Boolean value indicating whether the skip forward element is disabled.
     * 
     * \default_value **true** : the element is disabled.
     * @param isDisabled The value for isDisabled
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isDisabled")
    public final ImmutableSkipForwardControlStateElement.Builder isDisabled(Boolean isDisabled) {
      // isDisabled has no init bit; when it is not set, the constructor takes the superclass
      // default instead.
      this.isDisabled = requireNonNull(isDisabled, "isDisabled");
      return this;
    }

    /**
     * Adds one element to {@link SkipForwardControlStateElement#onEnabledSkipForwardControlElementSelected() onEnabledSkipForwardControlElementSelected} list.
     * @param element A onEnabledSkipForwardControlElementSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSkipForwardControlStateElement.Builder addOnEnabledSkipForwardControlElementSelected(Method element) {
      this.onEnabledSkipForwardControlElementSelected.add(requireNonNull(element, "onEnabledSkipForwardControlElementSelected element"));
      optBits |= OPT_BIT_ON_ENABLED_SKIP_FORWARD_CONTROL_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link SkipForwardControlStateElement#onEnabledSkipForwardControlElementSelected() onEnabledSkipForwardControlElementSelected} list.
     * @param elements An array of onEnabledSkipForwardControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSkipForwardControlStateElement.Builder addOnEnabledSkipForwardControlElementSelected(Method... elements) {
      for (Method element : elements) {
        this.onEnabledSkipForwardControlElementSelected.add(requireNonNull(element, "onEnabledSkipForwardControlElementSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_SKIP_FORWARD_CONTROL_ELEMENT_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SkipForwardControlStateElement#onEnabledSkipForwardControlElementSelected() onEnabledSkipForwardControlElementSelected} list.
     * @param elements An iterable of onEnabledSkipForwardControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEnabledSkipForwardControlElementSelected")
    public final ImmutableSkipForwardControlStateElement.Builder onEnabledSkipForwardControlElementSelected(Iterable<? extends Method> elements) {
      // Clearing first turns add-all into replace, but the opt bit is still set afterwards, so an
      // empty iterable yields an empty list rather than the default.
      this.onEnabledSkipForwardControlElementSelected.clear();
      return addAllOnEnabledSkipForwardControlElementSelected(elements);
    }

    /**
     * Adds elements to {@link SkipForwardControlStateElement#onEnabledSkipForwardControlElementSelected() onEnabledSkipForwardControlElementSelected} list.
     * @param elements An iterable of onEnabledSkipForwardControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSkipForwardControlStateElement.Builder addAllOnEnabledSkipForwardControlElementSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onEnabledSkipForwardControlElementSelected.add(requireNonNull(element, "onEnabledSkipForwardControlElementSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_SKIP_FORWARD_CONTROL_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Adds one element to {@link SkipForwardControlStateElement#onDisabledSkipForwardControlElementSelected() onDisabledSkipForwardControlElementSelected} list.
     * @param element A onDisabledSkipForwardControlElementSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSkipForwardControlStateElement.Builder addOnDisabledSkipForwardControlElementSelected(Method element) {
      this.onDisabledSkipForwardControlElementSelected.add(requireNonNull(element, "onDisabledSkipForwardControlElementSelected element"));
      optBits |= OPT_BIT_ON_DISABLED_SKIP_FORWARD_CONTROL_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link SkipForwardControlStateElement#onDisabledSkipForwardControlElementSelected() onDisabledSkipForwardControlElementSelected} list.
     * @param elements An array of onDisabledSkipForwardControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSkipForwardControlStateElement.Builder addOnDisabledSkipForwardControlElementSelected(Method... elements) {
      for (Method element : elements) {
        this.onDisabledSkipForwardControlElementSelected.add(requireNonNull(element, "onDisabledSkipForwardControlElementSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_SKIP_FORWARD_CONTROL_ELEMENT_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SkipForwardControlStateElement#onDisabledSkipForwardControlElementSelected() onDisabledSkipForwardControlElementSelected} list.
     * @param elements An iterable of onDisabledSkipForwardControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onDisabledSkipForwardControlElementSelected")
    public final ImmutableSkipForwardControlStateElement.Builder onDisabledSkipForwardControlElementSelected(Iterable<? extends Method> elements) {
      this.onDisabledSkipForwardControlElementSelected.clear();
      return addAllOnDisabledSkipForwardControlElementSelected(elements);
    }

    /**
     * Adds elements to {@link SkipForwardControlStateElement#onDisabledSkipForwardControlElementSelected() onDisabledSkipForwardControlElementSelected} list.
     * @param elements An iterable of onDisabledSkipForwardControlElementSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableSkipForwardControlStateElement.Builder addAllOnDisabledSkipForwardControlElementSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onDisabledSkipForwardControlElementSelected.add(requireNonNull(element, "onDisabledSkipForwardControlElementSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_SKIP_FORWARD_CONTROL_ELEMENT_SELECTED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableSkipForwardControlStateElement ImmutableSkipForwardControlStateElement}.
     * @return An immutable instance of SkipForwardControlStateElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableSkipForwardControlStateElement build() {
      // A nonzero value means at least one required attribute was never set; the message lists the
      // missing names in declaration order.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableSkipForwardControlStateElement(this);
    }

    private boolean onEnabledSkipForwardControlElementSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ENABLED_SKIP_FORWARD_CONTROL_ELEMENT_SELECTED) != 0;
    }

    private boolean onDisabledSkipForwardControlElementSelectedIsSet() {
      return (optBits & OPT_BIT_ON_DISABLED_SKIP_FORWARD_CONTROL_ELEMENT_SELECTED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_DESCRIPTION) != 0) attributes.add("description");
      if ((initBits & INIT_BIT_ALT_TEXT) != 0) attributes.add("altText");
      if ((initBits & INIT_BIT_DURATION) != 0) attributes.add("duration");
      return "Cannot build SkipForwardControlStateElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Lazy initialization support
   */
  private final class InitShim {
    private int isDisabledBuildStage = STAGE_UNINITIALIZED;
    private Boolean isDisabled;

    Boolean isDisabled() {
      // Seeing INITIALIZING means a superclass default reached back into this same accessor during
      // its own computation; it fails fast instead of recursing without end.
      if (isDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isDisabledBuildStage == STAGE_UNINITIALIZED) {
        isDisabledBuildStage = STAGE_INITIALIZING;
        // The superclass default may call other accessors, which also go through the shim while
        // construction is still running.
        this.isDisabled = requireNonNull(ImmutableSkipForwardControlStateElement.super.isDisabled(), "isDisabled");
        isDisabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isDisabled;
    }

    void isDisabled(Boolean isDisabled) {
      // A builder-supplied value marks the attribute initialized directly, so the superclass
      // default is never invoked for it.
      this.isDisabled = isDisabled;
      isDisabledBuildStage = STAGE_INITIALIZED;
    }

    private int onEnabledSkipForwardControlElementSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onEnabledSkipForwardControlElementSelected;

    List<Method> onEnabledSkipForwardControlElementSelected() {
      if (onEnabledSkipForwardControlElementSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEnabledSkipForwardControlElementSelectedBuildStage == STAGE_UNINITIALIZED) {
        onEnabledSkipForwardControlElementSelectedBuildStage = STAGE_INITIALIZING;
        // The default list is defensively copied and checked for null elements before it is
        // stored.
        this.onEnabledSkipForwardControlElementSelected = createUnmodifiableList(false, createSafeList(ImmutableSkipForwardControlStateElement.super.onEnabledSkipForwardControlElementSelected(), true, false));
        onEnabledSkipForwardControlElementSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onEnabledSkipForwardControlElementSelected;
    }

    void onEnabledSkipForwardControlElementSelected(List<Method> onEnabledSkipForwardControlElementSelected) {
      this.onEnabledSkipForwardControlElementSelected = onEnabledSkipForwardControlElementSelected;
      onEnabledSkipForwardControlElementSelectedBuildStage = STAGE_INITIALIZED;
    }

    private int onDisabledSkipForwardControlElementSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onDisabledSkipForwardControlElementSelected;

    List<Method> onDisabledSkipForwardControlElementSelected() {
      if (onDisabledSkipForwardControlElementSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onDisabledSkipForwardControlElementSelectedBuildStage == STAGE_UNINITIALIZED) {
        onDisabledSkipForwardControlElementSelectedBuildStage = STAGE_INITIALIZING;
        this.onDisabledSkipForwardControlElementSelected = createUnmodifiableList(false, createSafeList(ImmutableSkipForwardControlStateElement.super.onDisabledSkipForwardControlElementSelected(), true, false));
        onDisabledSkipForwardControlElementSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onDisabledSkipForwardControlElementSelected;
    }

    void onDisabledSkipForwardControlElementSelected(List<Method> onDisabledSkipForwardControlElementSelected) {
      this.onDisabledSkipForwardControlElementSelected = onDisabledSkipForwardControlElementSelected;
      onDisabledSkipForwardControlElementSelectedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (onEnabledSkipForwardControlElementSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onEnabledSkipForwardControlElementSelected");
      if (onDisabledSkipForwardControlElementSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onDisabledSkipForwardControlElementSelected");
      return "Cannot build SkipForwardControlStateElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @Deprecated
  static final class Json extends SkipForwardControlStateElement {
    /**
     * Every field stays null or empty until Jackson calls the matching setter; fromJson reads only
     * these fields and the set flags.
     */
    String description;
    String altText;
    int duration;
    boolean durationIsSet;
    Boolean isDisabled;
    /**
     * The list defaults to an empty list, and the set flag is what decides whether it is passed
     * on; a JSON null for the list leaves the flag unset.
     */
    List<Method> onEnabledSkipForwardControlElementSelected = Collections.emptyList();
    boolean onEnabledSkipForwardControlElementSelectedIsSet;
    List<Method> onDisabledSkipForwardControlElementSelected = Collections.emptyList();
    boolean onDisabledSkipForwardControlElementSelectedIsSet;
    @JsonProperty("description")
    public void setDescription(String description) {
      this.description = description;
    }
    @JsonProperty("altText")
    public void setAltText(String altText) {
      this.altText = altText;
    }
    @JsonProperty("duration")
    public void setDuration(int duration) {
      this.duration = duration;
      this.durationIsSet = true;
    }
    @JsonProperty("isDisabled")
    public void setIsDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
    }
    @JsonProperty("onEnabledSkipForwardControlElementSelected")
    public void setOnEnabledSkipForwardControlElementSelected(List<Method> onEnabledSkipForwardControlElementSelected) {
      this.onEnabledSkipForwardControlElementSelected = onEnabledSkipForwardControlElementSelected;
      this.onEnabledSkipForwardControlElementSelectedIsSet = onEnabledSkipForwardControlElementSelected != null;
    }
    @JsonProperty("onDisabledSkipForwardControlElementSelected")
    public void setOnDisabledSkipForwardControlElementSelected(List<Method> onDisabledSkipForwardControlElementSelected) {
      this.onDisabledSkipForwardControlElementSelected = onDisabledSkipForwardControlElementSelected;
      this.onDisabledSkipForwardControlElementSelectedIsSet = onDisabledSkipForwardControlElementSelected != null;
    }
    /**
     * These accessors exist only to satisfy the abstract type; Json is a transport holder and is
     * never read through them.
     */
    @Override
    public String description() { throw new UnsupportedOperationException(); }
    @Override
    public String altText() { throw new UnsupportedOperationException(); }
    @Override
    public int duration() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean isDisabled() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onEnabledSkipForwardControlElementSelected() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onDisabledSkipForwardControlElementSelected() { throw new UnsupportedOperationException(); }
  }

  private static final int STAGE_UNINITIALIZED = 0;
  // -1 marks an attribute as in progress, which is what the cycle check looks for; 0 and 1 mark
  // not yet started and done.
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
}
