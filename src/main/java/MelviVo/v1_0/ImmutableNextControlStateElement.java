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
public final class ImmutableNextControlStateElement extends NextControlStateElement {
  private final String description;
  private final String altText;
  private final Boolean isDisabled;
  private final List<Method> onEnabledNextControlSelected;
  private final List<Method> onDisabledNextControlSelected;
  // Non-null only while the builder constructor runs, so accessors called from a superclass
  // default initializer see values being set up; every constructor ends by nulling it, and the
  // accessors then read the final fields.
  private transient volatile InitShim initShim = new InitShim();

  // Takes values as they are, with no copying or null checks; callers pass lists that are already
  // unmodifiable and fields already validated.
  private ImmutableNextControlStateElement(
      String description,
      String altText,
      Boolean isDisabled,
      List<Method> onEnabledNextControlSelected,
      List<Method> onDisabledNextControlSelected) {
    this.description = description;
    this.altText = altText;
    this.isDisabled = isDisabled;
    this.onEnabledNextControlSelected = onEnabledNextControlSelected;
    this.onDisabledNextControlSelected = onDisabledNextControlSelected;
    // Instances made here never need defaults resolved, so the accessors use the fields directly
    // from the start.
    this.initShim = null;
  }

  private ImmutableNextControlStateElement(Builder builder) {
    this.description = builder.description;
    this.altText = builder.altText;
    if (builder.isDisabled != null) {
      // Explicit builder values go into the shim first, so superclass defaults for the other
      // attributes that read this one see the supplied value rather than their own default.
      initShim.isDisabled(builder.isDisabled);
    }
    if (builder.onEnabledNextControlSelectedIsSet()) {
      // Copied because the builder keeps its own list and may go on mutating it after build().
      initShim.onEnabledNextControlSelected(createUnmodifiableList(true, builder.onEnabledNextControlSelected));
    }
    if (builder.onDisabledNextControlSelectedIsSet()) {
      initShim.onDisabledNextControlSelected(createUnmodifiableList(true, builder.onDisabledNextControlSelected));
    }
    // Reading through the shim resolves each unset attribute from its superclass default, in this
    // order; a default that reads an attribute resolved later triggers that one's resolution
    // early.
    this.isDisabled = initShim.isDisabled();
    this.onEnabledNextControlSelected = initShim.onEnabledNextControlSelected();
    this.onDisabledNextControlSelected = initShim.onDisabledNextControlSelected();
    // Cleared last so the accessors switch to the final fields only after all three are assigned.
    this.initShim = null;
  }

  @JsonProperty("description")
  @Override
  public String description() {
    return description;
  }

  @JsonProperty("altText")
  @Override
  public String altText() {
    return altText;
  }

  @JsonProperty("isDisabled")
  @Override
  public Boolean isDisabled() {
    // Read once into a local because the field is volatile and may be nulled between the check and
    // the use.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDisabled()
        : this.isDisabled;
  }

  @JsonProperty("onEnabledNextControlSelected")
  @Override
  public List<Method> onEnabledNextControlSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEnabledNextControlSelected()
        : this.onEnabledNextControlSelected;
  }

  @JsonProperty("onDisabledNextControlSelected")
  @Override
  public List<Method> onDisabledNextControlSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onDisabledNextControlSelected()
        : this.onDisabledNextControlSelected;
  }

  public final ImmutableNextControlStateElement withDescription(String value) {
    if (this.description.equals(value)) return this;
    String newValue = requireNonNull(value, "description");
    return new ImmutableNextControlStateElement(
        newValue,
        this.altText,
        this.isDisabled,
        this.onEnabledNextControlSelected,
        this.onDisabledNextControlSelected);
  }

  public final ImmutableNextControlStateElement withAltText(String value) {
    if (this.altText.equals(value)) return this;
    String newValue = requireNonNull(value, "altText");
    return new ImmutableNextControlStateElement(
        this.description,
        newValue,
        this.isDisabled,
        this.onEnabledNextControlSelected,
        this.onDisabledNextControlSelected);
  }

  public final ImmutableNextControlStateElement withIsDisabled(Boolean value) {
    if (this.isDisabled.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "isDisabled");
    return new ImmutableNextControlStateElement(
        this.description,
        this.altText,
        newValue,
        this.onEnabledNextControlSelected,
        this.onDisabledNextControlSelected);
  }

  public final ImmutableNextControlStateElement withOnEnabledNextControlSelected(Method... values) {
    // The varargs array is copied into a new list, so later changes to the caller's array do not
    // leak in; a null element throws NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(values), true, false));
    return new ImmutableNextControlStateElement(
        this.description,
        this.altText,
        this.isDisabled,
        newValue,
        this.onDisabledNextControlSelected);
  }

  public final ImmutableNextControlStateElement withOnEnabledNextControlSelected(Iterable<? extends Method> elements) {
    // Identity check only: passing this instance's own list back returns this, while an equal but
    // different list still produces a new instance.
    if (this.onEnabledNextControlSelected == elements) return this;
    // An empty iterable becomes the shared empty list, and a single element becomes a singleton
    // list.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableNextControlStateElement(
        this.description,
        this.altText,
        this.isDisabled,
        newValue,
        this.onDisabledNextControlSelected);
  }

  public final ImmutableNextControlStateElement withOnDisabledNextControlSelected(Method... values) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(values), true, false));
    return new ImmutableNextControlStateElement(
        this.description,
        this.altText,
        this.isDisabled,
        this.onEnabledNextControlSelected,
        newValue);
  }

  public final ImmutableNextControlStateElement withOnDisabledNextControlSelected(Iterable<? extends Method> elements) {
    if (this.onDisabledNextControlSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableNextControlStateElement(
        this.description,
        this.altText,
        this.isDisabled,
        this.onEnabledNextControlSelected,
        newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableNextControlStateElement
        && equalTo((ImmutableNextControlStateElement) another);
  }

  private boolean equalTo(ImmutableNextControlStateElement another) {
    // All fields are compared with equals, relying on every built instance having non-null fields
    // and lists.
    return description.equals(another.description)
        && altText.equals(another.altText)
        && isDisabled.equals(another.isDisabled)
        && onEnabledNextControlSelected.equals(another.onEnabledNextControlSelected)
        && onDisabledNextControlSelected.equals(another.onDisabledNextControlSelected);
  }

  @Override
  public int hashCode() {
    // Starts at 5381 and folds each field as h * 33 + fieldHash, with int overflow wrapping; for
    // example 5381 + (5381 << 5) + 7 = 177580 after a first field hash of 7.
    int h = 5381;
    h += (h << 5) + description.hashCode();
    h += (h << 5) + altText.hashCode();
    h += (h << 5) + isDisabled.hashCode();
    h += (h << 5) + onEnabledNextControlSelected.hashCode();
    h += (h << 5) + onDisabledNextControlSelected.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "NextControlStateElement{"
        + "description=" + description
        + ", altText=" + altText
        + ", isDisabled=" + isDisabled
        + ", onEnabledNextControlSelected=" + onEnabledNextControlSelected
        + ", onDisabledNextControlSelected=" + onDisabledNextControlSelected
        + "}";
  }

  // Jackson binds the JSON into the Json holder first and this method turns it into a built
  // instance, so builder validation and defaults apply to deserialized input.
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableNextControlStateElement fromJson(Json json) {
    Builder builder = builder();
    // Absent or null JSON values are skipped, leaving the builder to report missing required
    // attributes or fall back to defaults.
    if (json.description != null) {
      builder.description(json.description);
    }
    if (json.altText != null) {
      builder.altText(json.altText);
    }
    if (json.isDisabled != null) {
      builder.isDisabled(json.isDisabled);
    }
    // The IsSet flag tells an explicitly supplied list, including an empty one, apart from an
    // absent property, so only absent lists take the superclass default.
    if (json.onEnabledNextControlSelectedIsSet) {
      builder.onEnabledNextControlSelected(json.onEnabledNextControlSelected);
    }
    if (json.onDisabledNextControlSelectedIsSet) {
      builder.onDisabledNextControlSelected(json.onDisabledNextControlSelected);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link NextControlStateElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable NextControlStateElement instance
   */
  public static ImmutableNextControlStateElement copyOf(NextControlStateElement instance) {
    // Already immutable values are shared, not copied.
    if (instance instanceof ImmutableNextControlStateElement) {
      return (ImmutableNextControlStateElement) instance;
    }
    return ImmutableNextControlStateElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableNextControlStateElement ImmutableNextControlStateElement}.
   * <pre>
   * ImmutableNextControlStateElement.builder()
   *    .description(String) // required {@link NextControlStateElement#description() description}
   *    .altText(String) // required {@link NextControlStateElement#altText() altText}
   *    .isDisabled(Boolean) // optional {@link NextControlStateElement#isDisabled() isDisabled}
   *    .addAllOnEnabledNextControlSelected(Iterable&lt;Method&gt;) // {@link NextControlStateElement#onEnabledNextControlSelected() onEnabledNextControlSelected} elements
   *    .addAllOnDisabledNextControlSelected(Iterable&lt;Method&gt;) // {@link NextControlStateElement#onDisabledNextControlSelected() onDisabledNextControlSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableNextControlStateElement builder
   */
  public static ImmutableNextControlStateElement.Builder builder() {
    return new ImmutableNextControlStateElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableNextControlStateElement ImmutableNextControlStateElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_DESCRIPTION = 0x1L;
    private static final long INIT_BIT_ALT_TEXT = 0x2L;
    private static final long OPT_BIT_ON_ENABLED_NEXT_CONTROL_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_DISABLED_NEXT_CONTROL_SELECTED = 0x2L;
    /**
     * Both required attributes start marked missing; each setter clears its bit, and build()
     * succeeds only when the mask reaches zero.
     */
    private long initBits = 0x3L;
    /**
     * Records which lists were touched, so that an empty but explicitly set list still overrides
     * the superclass default.
     */
    private long optBits;

    private String description;
    private String altText;
    private Boolean isDisabled;
    private List<Method> onEnabledNextControlSelected = new ArrayList<Method>();
    private List<Method> onDisabledNextControlSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code NextControlStateElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(NextControlStateElement instance) {
      requireNonNull(instance, "instance");
      description(instance.description());
      altText(instance.altText());
      // Throws NullPointerException if the source returns null for isDisabled, since the setter
      // rejects null.
      isDisabled(instance.isDisabled());
      // Elements are appended to anything already in the builder, not substituted.
      addAllOnEnabledNextControlSelected(instance.onEnabledNextControlSelected());
      addAllOnDisabledNextControlSelected(instance.onDisabledNextControlSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link NextControlStateElement#description() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("description")
    public final Builder description(String description) {
      this.description = requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link NextControlStateElement#altText() altText} attribute.
     * @param altText The value for altText 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("altText")
    public final Builder altText(String altText) {
      this.altText = requireNonNull(altText, "altText");
      initBits &= ~INIT_BIT_ALT_TEXT;
      return this;
    }

    /**
     * Initializes the value for the {@link NextControlStateElement#isDisabled() isDisabled} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link NextControlStateElement#isDisabled() isDisabled}.</em>
     * @param isDisabled The value for isDisabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isDisabled")
    public final Builder isDisabled(Boolean isDisabled) {
      // Not tracked in initBits: leaving it unset means the superclass default is used at build
      // time.
      this.isDisabled = requireNonNull(isDisabled, "isDisabled");
      return this;
    }

    /**
     * Adds one element to {@link NextControlStateElement#onEnabledNextControlSelected() onEnabledNextControlSelected} list.
     * @param element A onEnabledNextControlSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledNextControlSelected(Method element) {
      this.onEnabledNextControlSelected.add(requireNonNull(element, "onEnabledNextControlSelected element"));
      optBits |= OPT_BIT_ON_ENABLED_NEXT_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link NextControlStateElement#onEnabledNextControlSelected() onEnabledNextControlSelected} list.
     * @param elements An array of onEnabledNextControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledNextControlSelected(Method... elements) {
      for (Method element : elements) {
        this.onEnabledNextControlSelected.add(requireNonNull(element, "onEnabledNextControlSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_NEXT_CONTROL_SELECTED;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link NextControlStateElement#onEnabledNextControlSelected() onEnabledNextControlSelected} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link NextControlStateElement#onEnabledNextControlSelected() onEnabledNextControlSelected}.</em>
     * @param elements An iterable of onEnabledNextControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEnabledNextControlSelected")
    public final Builder onEnabledNextControlSelected(Iterable<? extends Method> elements) {
      // Clears before adding, so this replaces the list; it also sets the list as explicitly given
      // even when elements is empty.
      this.onEnabledNextControlSelected.clear();
      return addAllOnEnabledNextControlSelected(elements);
    }

    /**
     * Adds elements to {@link NextControlStateElement#onEnabledNextControlSelected() onEnabledNextControlSelected} list.
     * @param elements An iterable of onEnabledNextControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEnabledNextControlSelected(Iterable<? extends Method> elements) {
      // A null element throws partway through, leaving the elements before it already added to the
      // builder.
      for (Method element : elements) {
        this.onEnabledNextControlSelected.add(requireNonNull(element, "onEnabledNextControlSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_NEXT_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds one element to {@link NextControlStateElement#onDisabledNextControlSelected() onDisabledNextControlSelected} list.
     * @param element A onDisabledNextControlSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledNextControlSelected(Method element) {
      this.onDisabledNextControlSelected.add(requireNonNull(element, "onDisabledNextControlSelected element"));
      optBits |= OPT_BIT_ON_DISABLED_NEXT_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link NextControlStateElement#onDisabledNextControlSelected() onDisabledNextControlSelected} list.
     * @param elements An array of onDisabledNextControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledNextControlSelected(Method... elements) {
      for (Method element : elements) {
        this.onDisabledNextControlSelected.add(requireNonNull(element, "onDisabledNextControlSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_NEXT_CONTROL_SELECTED;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link NextControlStateElement#onDisabledNextControlSelected() onDisabledNextControlSelected} list.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link NextControlStateElement#onDisabledNextControlSelected() onDisabledNextControlSelected}.</em>
     * @param elements An iterable of onDisabledNextControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onDisabledNextControlSelected")
    public final Builder onDisabledNextControlSelected(Iterable<? extends Method> elements) {
      this.onDisabledNextControlSelected.clear();
      return addAllOnDisabledNextControlSelected(elements);
    }

    /**
     * Adds elements to {@link NextControlStateElement#onDisabledNextControlSelected() onDisabledNextControlSelected} list.
     * @param elements An iterable of onDisabledNextControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnDisabledNextControlSelected(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onDisabledNextControlSelected.add(requireNonNull(element, "onDisabledNextControlSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_NEXT_CONTROL_SELECTED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableNextControlStateElement ImmutableNextControlStateElement}.
     * @return An immutable instance of NextControlStateElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableNextControlStateElement build() {
      // Throws IllegalStateException naming each missing required attribute, for example
      // "[description, altText]" when neither was set.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableNextControlStateElement(this);
    }

    private boolean onEnabledNextControlSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ENABLED_NEXT_CONTROL_SELECTED) != 0;
    }

    private boolean onDisabledNextControlSelectedIsSet() {
      return (optBits & OPT_BIT_ON_DISABLED_NEXT_CONTROL_SELECTED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_DESCRIPTION) != 0) attributes.add("description");
      if ((initBits & INIT_BIT_ALT_TEXT) != 0) attributes.add("altText");
      // The missing names are appended in list form, in the order description then altText.
      return "Cannot build NextControlStateElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Initialization coordination helper.
   * Guards initialization of some attributes that may be derived.
   * Handles construction time initialization cycles.
   */
  private final class InitShim {
    private int isDisabledBuildStage = STAGE_UNINITIALIZED;
    private Boolean isDisabled;

    Boolean isDisabled() {
      // Reaching this while initializing means an attribute default depends on itself through some
      // chain of accessors.
      if (isDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isDisabledBuildStage == STAGE_UNINITIALIZED) {
        isDisabledBuildStage = STAGE_INITIALIZING;
        // Marking the stage as initializing before calling the superclass default means a default
        // that reads isDisabled again, directly or through another attribute, fails fast with a
        // cycle message instead of recursing.
        this.isDisabled = ImmutableNextControlStateElement.super.isDisabled();
        // A superclass default of null is rejected here, so isDisabled is never null on a built
        // instance.
        this.isDisabled = requireNonNull(this.isDisabled, "isDisabled");
        isDisabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isDisabled;
    }

    void isDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
      isDisabledBuildStage = STAGE_INITIALIZED;
    }
    private int onEnabledNextControlSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onEnabledNextControlSelected;

    List<Method> onEnabledNextControlSelected() {
      if (onEnabledNextControlSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEnabledNextControlSelectedBuildStage == STAGE_UNINITIALIZED) {
        onEnabledNextControlSelectedBuildStage = STAGE_INITIALIZING;
        // The superclass default list is copied, null-checked per element and wrapped
        // unmodifiable, so a default returning a mutable or shared list cannot alter this instance
        // later.
        this.onEnabledNextControlSelected = createUnmodifiableList(false, createSafeList(ImmutableNextControlStateElement.super.onEnabledNextControlSelected(), true, false));
        onEnabledNextControlSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onEnabledNextControlSelected;
    }

    void onEnabledNextControlSelected(List<Method> onEnabledNextControlSelected) {
      this.onEnabledNextControlSelected = onEnabledNextControlSelected;
      onEnabledNextControlSelectedBuildStage = STAGE_INITIALIZED;
    }
    private int onDisabledNextControlSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onDisabledNextControlSelected;

    List<Method> onDisabledNextControlSelected() {
      if (onDisabledNextControlSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onDisabledNextControlSelectedBuildStage == STAGE_UNINITIALIZED) {
        onDisabledNextControlSelectedBuildStage = STAGE_INITIALIZING;
        this.onDisabledNextControlSelected = createUnmodifiableList(false, createSafeList(ImmutableNextControlStateElement.super.onDisabledNextControlSelected(), true, false));
        onDisabledNextControlSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onDisabledNextControlSelected;
    }

    void onDisabledNextControlSelected(List<Method> onDisabledNextControlSelected) {
      this.onDisabledNextControlSelected = onDisabledNextControlSelected;
      onDisabledNextControlSelectedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (onEnabledNextControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onEnabledNextControlSelected");
      if (onDisabledNextControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onDisabledNextControlSelected");
      // Lists every attribute still initializing, which names all members of the cycle currently
      // on the stack.
      return "Cannot build NextControlStateElement, attribute initializers form cycle" + attributes;
    }
  }

  // The initializing stage is a distinct third value so that re-entry during resolution can be
  // told apart from both "not yet" and "done".
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * JSON representation for {@link ImmutableNextControlStateElement} to support Jackson binding.
   * @deprecated Do not use this class directly, it exists only to support Jackson
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends NextControlStateElement {
    /**
     * Plain holders with no validation; fromJson applies all checks through the builder.
     */
    String description;
    String altText;
    Boolean isDisabled;
    boolean onEnabledNextControlSelectedIsSet;
    /**
     * Defaults to empty so an absent property never leaves a null list, though the IsSet flag
     * decides whether it is used.
     */
    List<Method> onEnabledNextControlSelected = Collections.emptyList();
    boolean onDisabledNextControlSelectedIsSet;
    List<Method> onDisabledNextControlSelected = Collections.emptyList();

    @Override
    public String description() { throw new UnsupportedOperationException(); }

    @Override
    public String altText() { throw new UnsupportedOperationException(); }

    @Override
    public Boolean isDisabled() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onEnabledNextControlSelected() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onDisabledNextControlSelected() { throw new UnsupportedOperationException(); }

    @JsonProperty("description")
    public void setDescription(String description) {
      this.description = description;
    }

    @JsonProperty("altText")
    public void setAltText(String altText) {
      this.altText = altText;
    }

    @JsonProperty("isDisabled")
    public void setIsDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
    }

    @JsonProperty("onEnabledNextControlSelected")
    public void setOnEnabledNextControlSelected(List<Method> onEnabledNextControlSelected) {
      this.onEnabledNextControlSelected = onEnabledNextControlSelected;
      // Left unset for an explicit JSON null list, so fromJson keeps the default.
      this.onEnabledNextControlSelectedIsSet = onEnabledNextControlSelected != null;
    }

    @JsonProperty("onDisabledNextControlSelected")
    public void setOnDisabledNextControlSelected(List<Method> onDisabledNextControlSelected) {
      this.onDisabledNextControlSelected = onDisabledNextControlSelected;
      this.onDisabledNextControlSelectedIsSet = onDisabledNextControlSelected != null;
    }
  }

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    // For a Collection the size is checked first so an empty one returns the shared empty list
    // without iterating.
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      // With skipNulls, nulls are dropped silently; otherwise checkNulls makes a null element
      // throw NullPointerException.
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    // Sizes 0 and 1 map to the compact shared empty and singleton lists; larger lists are wrapped.
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      // With clone false the given list is wrapped without copying, so callers must not keep or
      // mutate it afterwards.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // Trimming drops spare capacity, since the wrapped list can no longer grow.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  // Returns the argument so checks can be written inline in assignments and calls.
  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }
}
