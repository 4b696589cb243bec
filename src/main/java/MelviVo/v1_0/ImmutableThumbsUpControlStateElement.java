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
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"all"})
public final class ImmutableThumbsUpControlStateElement extends ThumbsUpControlStateElement {
  // Holds defaults while the constructor runs so that a default computed from the supertype can
  // read other attributes through the public accessors; it is set to null at the end of
  // construction, and from then on the accessors read the final fields.
  private transient volatile InitShim initShim = new InitShim();
  private final State state;
  private final Map<State, String> descriptions;
  private final Map<State, String> altTexts;
  private final Boolean isDisabled;
  private final List<Method> onEnabledThumbsUpControlSelected;
  private final List<Method> onDisabledThumbsUpControlSelected;

  // Attributes the builder did not set are filled from the supertype's default methods through the
  // shim, so a default that reads another attribute gets the builder value if one was given, or
  // that attribute's own default otherwise.
  private ImmutableThumbsUpControlStateElement(Builder builder) {
    this.state = builder.state;
    // The builder already rejected null keys and values, so the maps are copied here without
    // another null check.
    this.descriptions = createUnmodifiableEnumMap(false, false, builder.descriptions);
    this.altTexts = createUnmodifiableEnumMap(false, false, builder.altTexts);
    if (builder.isDisabled != null) {
      initShim.isDisabled(builder.isDisabled);
    }
    // The opt bit, not list emptiness, decides whether the supertype default is used: an
    // explicitly set empty list stays empty instead of being replaced by the default.
    if (builder.onEnabledThumbsUpControlSelectedIsSet()) {
      // The builder's list is cloned because the builder stays usable and could change it after
      // build.
      initShim.onEnabledThumbsUpControlSelected(createUnmodifiableList(true, builder.onEnabledThumbsUpControlSelected));
    }
    if (builder.onDisabledThumbsUpControlSelectedIsSet()) {
      initShim.onDisabledThumbsUpControlSelected(createUnmodifiableList(true, builder.onDisabledThumbsUpControlSelected));
    }
    // The final fields are read back through the shim so that any attribute not yet computed gets
    // its default now, in this order; a default that reads one still being computed throws
    // IllegalStateException.
    this.isDisabled = initShim.isDisabled();
    this.onEnabledThumbsUpControlSelected = initShim.onEnabledThumbsUpControlSelected();
    this.onDisabledThumbsUpControlSelected = initShim.onDisabledThumbsUpControlSelected();
    // Clearing the shim switches every accessor to the final fields; the volatile write publishes
    // that switch to other threads.
    this.initShim = null;
  }

  // Used by the with-methods, which pass values that are already checked and unmodifiable; no
  // defaults are applied and no shim is needed.
  private ImmutableThumbsUpControlStateElement(
      State state,
      Map<State, String> descriptions,
      Map<State, String> altTexts,
      Boolean isDisabled,
      List<Method> onEnabledThumbsUpControlSelected,
      List<Method> onDisabledThumbsUpControlSelected) {
    this.state = state;
    this.descriptions = descriptions;
    this.altTexts = altTexts;
    this.isDisabled = isDisabled;
    this.onEnabledThumbsUpControlSelected = onEnabledThumbsUpControlSelected;
    this.onDisabledThumbsUpControlSelected = onDisabledThumbsUpControlSelected;
    this.initShim = null;
  }

  // Tracks each defaulted attribute through three stages so that defaults which depend on each
  // other are computed once, and a default that depends on itself, directly or through others,
  // fails with the names of the attributes involved instead of recursing without end.
  private final class InitShim {
    private int onDisabledThumbsUpControlSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onDisabledThumbsUpControlSelected;

    List<Method> onDisabledThumbsUpControlSelected() {
      // Reaching this attribute again while its default is still being computed means the defaults
      // form a cycle.
      if (onDisabledThumbsUpControlSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onDisabledThumbsUpControlSelectedBuildStage == STAGE_UNINITIALIZED) {
        // The stage is marked before the supertype is called, so a re-entrant call through the
        // public accessor is caught above.
        onDisabledThumbsUpControlSelectedBuildStage = STAGE_INITIALIZING;
        // Null elements in the default list raise NullPointerException, and the result is wrapped
        // as unmodifiable.
        this.onDisabledThumbsUpControlSelected = createUnmodifiableList(false, createSafeList(ImmutableThumbsUpControlStateElement.super.onDisabledThumbsUpControlSelected(), true, false));
        onDisabledThumbsUpControlSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onDisabledThumbsUpControlSelected;
    }

    /**
     * A value from the builder counts as final, so the supertype default is never consulted for
     * this attribute.
     */
    void onDisabledThumbsUpControlSelected(List<Method> onDisabledThumbsUpControlSelected) {
      this.onDisabledThumbsUpControlSelected = onDisabledThumbsUpControlSelected;
      onDisabledThumbsUpControlSelectedBuildStage = STAGE_INITIALIZED;
    }

    private int onEnabledThumbsUpControlSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onEnabledThumbsUpControlSelected;

    List<Method> onEnabledThumbsUpControlSelected() {
      if (onEnabledThumbsUpControlSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onEnabledThumbsUpControlSelectedBuildStage == STAGE_UNINITIALIZED) {
        onEnabledThumbsUpControlSelectedBuildStage = STAGE_INITIALIZING;
        this.onEnabledThumbsUpControlSelected = createUnmodifiableList(false, createSafeList(ImmutableThumbsUpControlStateElement.super.onEnabledThumbsUpControlSelected(), true, false));
        onEnabledThumbsUpControlSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onEnabledThumbsUpControlSelected;
    }

    void onEnabledThumbsUpControlSelected(List<Method> onEnabledThumbsUpControlSelected) {
      this.onEnabledThumbsUpControlSelected = onEnabledThumbsUpControlSelected;
      onEnabledThumbsUpControlSelectedBuildStage = STAGE_INITIALIZED;
    }

    private int isDisabledBuildStage = STAGE_UNINITIALIZED;
    private Boolean isDisabled;

    Boolean isDisabled() {
      if (isDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isDisabledBuildStage == STAGE_UNINITIALIZED) {
        isDisabledBuildStage = STAGE_INITIALIZING;
        // A null default is rejected, so isDisabled is never null after construction.
        this.isDisabled = requireNonNull(ImmutableThumbsUpControlStateElement.super.isDisabled(), "isDisabled");
        isDisabledBuildStage = STAGE_INITIALIZED;
      }
      return this.isDisabled;
    }

    void isDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
      isDisabledBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute still in the initializing stage, which is the whole cycle when more
     * than one default is involved.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
      if (onEnabledThumbsUpControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onEnabledThumbsUpControlSelected");
      if (onDisabledThumbsUpControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onDisabledThumbsUpControlSelected");
      return "Cannot build ThumbsUpControlStateElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * {@inheritDoc}
   * @return The value of the state attribute
   */
  @JsonProperty("state")
  @Override
  public State state() {
    return state;
  }

  /**
   * {@inheritDoc}
   * @return The value of the descriptions attribute
   */
  @JsonProperty("descriptions")
  @Override
  public Map<State, String> descriptions() {
    return descriptions;
  }

  /**
   * {@inheritDoc}
   * @return The value of the altTexts attribute
   */
  @JsonProperty("altTexts")
  @Override
  public Map<State, String> altTexts() {
    return altTexts;
  }

  /**
   * {@inheritDoc}
   * @return The value of the isDisabled attribute
   */
  @JsonProperty("isDisabled")
  @Override
  public Boolean isDisabled() {
    // The shim is read once into a local, because the constructor can null the field between a
    // check and a use.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isDisabled()
        : this.isDisabled;
  }

  /**
   * {@inheritDoc}
   * @return The value of the onDisabledThumbsUpControlSelected attribute
   */
  @JsonProperty("onDisabledThumbsUpControlSelected")
  @Override
  public List<Method> onDisabledThumbsUpControlSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onDisabledThumbsUpControlSelected()
        : this.onDisabledThumbsUpControlSelected;
  }

  /**
   * {@inheritDoc}
   * @return The value of the onEnabledThumbsUpControlSelected attribute
   */
  @JsonProperty("onEnabledThumbsUpControlSelected")
  @Override
  public List<Method> onEnabledThumbsUpControlSelected() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onEnabledThumbsUpControlSelected()
        : this.onEnabledThumbsUpControlSelected;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ThumbsUpControlStateElement#state() state} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for state
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableThumbsUpControlStateElement withState(State value) {
    // Identity comparison only: an equal but distinct State still produces a copy.
    if (this.state == value) return this;
    State newValue = requireNonNull(value, "state");
    return new ImmutableThumbsUpControlStateElement(
        newValue,
        this.descriptions,
        this.altTexts,
        this.isDisabled,
        this.onEnabledThumbsUpControlSelected,
        this.onDisabledThumbsUpControlSelected);
  }

  /**
   * Copy the current immutable object by replacing the {@link ThumbsUpControlStateElement#descriptions() descriptions} map with the specified map.
   * Nulls are not permitted as keys or values.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the descriptions map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableThumbsUpControlStateElement withDescriptions(Map<State, ? extends String> entries) {
    // Only the same map instance returns this; an equal map is still copied.
    if (this.descriptions == entries) return this;
    // Null values are rejected here, unlike in the builder constructor, because the argument has
    // not passed through the builder's checks.
    Map<State, String> newValue = createUnmodifiableEnumMap(true, false, entries);
    return new ImmutableThumbsUpControlStateElement(
        this.state,
        newValue,
        this.altTexts,
        this.isDisabled,
        this.onEnabledThumbsUpControlSelected,
        this.onDisabledThumbsUpControlSelected);
  }

  /**
   * Copy the current immutable object by replacing the {@link ThumbsUpControlStateElement#altTexts() altTexts} map with the specified map.
   * Nulls are not permitted as keys or values.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the altTexts map
   * @return A modified copy of {@code this} object
   */
  public final ImmutableThumbsUpControlStateElement withAltTexts(Map<State, ? extends String> entries) {
    if (this.altTexts == entries) return this;
    Map<State, String> newValue = createUnmodifiableEnumMap(true, false, entries);
    return new ImmutableThumbsUpControlStateElement(
        this.state,
        this.descriptions,
        newValue,
        this.isDisabled,
        this.onEnabledThumbsUpControlSelected,
        this.onDisabledThumbsUpControlSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ThumbsUpControlStateElement#isDisabled() isDisabled} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isDisabled
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableThumbsUpControlStateElement withIsDisabled(Boolean value) {
    // Compares by value, so Boolean.TRUE and an equal Boolean return this without a copy.
    if (this.isDisabled.equals(value)) return this;
    Boolean newValue = requireNonNull(value, "isDisabled");
    return new ImmutableThumbsUpControlStateElement(
        this.state,
        this.descriptions,
        this.altTexts,
        newValue,
        this.onEnabledThumbsUpControlSelected,
        this.onDisabledThumbsUpControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ThumbsUpControlStateElement#onEnabledThumbsUpControlSelected() onEnabledThumbsUpControlSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableThumbsUpControlStateElement withOnEnabledThumbsUpControlSelected(Method... elements) {
    // The array has no reference check like the Iterable overload, so every call makes a new
    // instance; null elements raise NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableThumbsUpControlStateElement(
        this.state,
        this.descriptions,
        this.altTexts,
        this.isDisabled,
        newValue,
        this.onDisabledThumbsUpControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ThumbsUpControlStateElement#onEnabledThumbsUpControlSelected() onEnabledThumbsUpControlSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onEnabledThumbsUpControlSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableThumbsUpControlStateElement withOnEnabledThumbsUpControlSelected(Iterable<? extends Method> elements) {
    // Only the same list instance returns this, which happens when the value came from this
    // object's own accessor.
    if (this.onEnabledThumbsUpControlSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableThumbsUpControlStateElement(
        this.state,
        this.descriptions,
        this.altTexts,
        this.isDisabled,
        newValue,
        this.onDisabledThumbsUpControlSelected);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ThumbsUpControlStateElement#onDisabledThumbsUpControlSelected() onDisabledThumbsUpControlSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableThumbsUpControlStateElement withOnDisabledThumbsUpControlSelected(Method... elements) {
    // Always builds a new instance, and null elements raise NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableThumbsUpControlStateElement(
        this.state,
        this.descriptions,
        this.altTexts,
        this.isDisabled,
        this.onEnabledThumbsUpControlSelected,
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ThumbsUpControlStateElement#onDisabledThumbsUpControlSelected() onDisabledThumbsUpControlSelected}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onDisabledThumbsUpControlSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableThumbsUpControlStateElement withOnDisabledThumbsUpControlSelected(Iterable<? extends Method> elements) {
    // Only the same list instance returns this; any other iterable is copied even when its
    // elements are equal.
    if (this.onDisabledThumbsUpControlSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableThumbsUpControlStateElement(
        this.state,
        this.descriptions,
        this.altTexts,
        this.isDisabled,
        this.onEnabledThumbsUpControlSelected,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableThumbsUpControlStateElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableThumbsUpControlStateElement
        && equalTo((ImmutableThumbsUpControlStateElement) another);
  }

  // Every attribute is compared with equals and none is checked for null, because construction
  // leaves all of them non-null except state when set through the with-methods, which also rejects
  // null.
  private boolean equalTo(ImmutableThumbsUpControlStateElement another) {
    return state.equals(another.state)
        && descriptions.equals(another.descriptions)
        && altTexts.equals(another.altTexts)
        && isDisabled.equals(another.isDisabled)
        && onEnabledThumbsUpControlSelected.equals(another.onEnabledThumbsUpControlSelected)
        && onDisabledThumbsUpControlSelected.equals(another.onDisabledThumbsUpControlSelected);
  }

  /**
   * Computes a hash code from attributes: {@code state}, {@code descriptions}, {@code altTexts}, {@code isDisabled}, {@code onEnabledThumbsUpControlSelected}, {@code onDisabledThumbsUpControlSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h * 33 + attribute hash; for example, starting at 5381 with a state hash
    // of 1, the first step gives 5381 + 172192 + 1 = 177574. Overflow wraps silently, which is
    // acceptable for a hash.
    int h = 5381;
    h += (h << 5) + state.hashCode();
    h += (h << 5) + descriptions.hashCode();
    h += (h << 5) + altTexts.hashCode();
    h += (h << 5) + isDisabled.hashCode();
    h += (h << 5) + onEnabledThumbsUpControlSelected.hashCode();
    h += (h << 5) + onDisabledThumbsUpControlSelected.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ThumbsUpControlStateElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ThumbsUpControlStateElement{"
        + "state=" + state
        + ", descriptions=" + descriptions
        + ", altTexts=" + altTexts
        + ", isDisabled=" + isDisabled
        + ", onEnabledThumbsUpControlSelected=" + onEnabledThumbsUpControlSelected
        + ", onDisabledThumbsUpControlSelected=" + onDisabledThumbsUpControlSelected
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  @SuppressWarnings("Immutable")
  static final class Json extends ThumbsUpControlStateElement {
    State state;
    Map<State, String> descriptions;
    Map<State, String> altTexts;
    Boolean isDisabled;
    /**
     * Starts as an empty list, and the IsSet flag records whether JSON named the property, so an
     * empty array in JSON differs from a missing one.
     */
    List<Method> onEnabledThumbsUpControlSelected = Collections.emptyList();
    boolean onEnabledThumbsUpControlSelectedIsSet;
    List<Method> onDisabledThumbsUpControlSelected = Collections.emptyList();
    boolean onDisabledThumbsUpControlSelectedIsSet;
    @JsonProperty("state")
    public void setState(State state) {
      this.state = state;
    }
    @JsonProperty("descriptions")
    public void setDescriptions(Map<State, String> descriptions) {
      this.descriptions = descriptions;
    }
    @JsonProperty("altTexts")
    public void setAltTexts(Map<State, String> altTexts) {
      this.altTexts = altTexts;
    }
    @JsonProperty("isDisabled")
    public void setIsDisabled(Boolean isDisabled) {
      this.isDisabled = isDisabled;
    }
    @JsonProperty("onEnabledThumbsUpControlSelected")
    public void setOnEnabledThumbsUpControlSelected(List<Method> onEnabledThumbsUpControlSelected) {
      this.onEnabledThumbsUpControlSelected = onEnabledThumbsUpControlSelected;
      // Marks the property as present even when the JSON list is empty, so fromJson passes it on
      // and the supertype default is not used.
      this.onEnabledThumbsUpControlSelectedIsSet = onEnabledThumbsUpControlSelected != null;
    }
    @JsonProperty("onDisabledThumbsUpControlSelected")
    public void setOnDisabledThumbsUpControlSelected(List<Method> onDisabledThumbsUpControlSelected) {
      this.onDisabledThumbsUpControlSelected = onDisabledThumbsUpControlSelected;
      this.onDisabledThumbsUpControlSelectedIsSet = onDisabledThumbsUpControlSelected != null;
    }
    @Override
    public State state() { throw new UnsupportedOperationException(); }
    @Override
    public Map<State, String> descriptions() { throw new UnsupportedOperationException(); }
    @Override
    public Map<State, String> altTexts() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean isDisabled() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onEnabledThumbsUpControlSelected() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onDisabledThumbsUpControlSelected() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableThumbsUpControlStateElement fromJson(Json json) {
    // A property missing from JSON, or null there, leaves the builder attribute unset, so a null
    // state makes build throw and a null isDisabled falls back to the supertype default.
    ImmutableThumbsUpControlStateElement.Builder builder = new ImmutableThumbsUpControlStateElement.Builder();
    if (json.state != null) {
      builder.state(json.state);
    }
    if (json.descriptions != null) {
      builder.putAllDescriptions(json.descriptions);
    }
    if (json.altTexts != null) {
      builder.putAllAltTexts(json.altTexts);
    }
    if (json.isDisabled != null) {
      builder.isDisabled(json.isDisabled);
    }
    // The IsSet flags, not null checks, decide whether the lists are passed on, so an explicit
    // empty array overrides the default.
    if (json.onEnabledThumbsUpControlSelectedIsSet) {
      builder.onEnabledThumbsUpControlSelected(json.onEnabledThumbsUpControlSelected);
    }
    if (json.onDisabledThumbsUpControlSelectedIsSet) {
      builder.onDisabledThumbsUpControlSelected(json.onDisabledThumbsUpControlSelected);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ThumbsUpControlStateElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ThumbsUpControlStateElement instance
   */
  public static ImmutableThumbsUpControlStateElement copyOf(ThumbsUpControlStateElement instance) {
    // Returned as is because instances of this class never change.
    if (instance instanceof ImmutableThumbsUpControlStateElement) {
      return (ImmutableThumbsUpControlStateElement) instance;
    }
    return ImmutableThumbsUpControlStateElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableThumbsUpControlStateElement ImmutableThumbsUpControlStateElement}.
   * <pre>
   * ImmutableThumbsUpControlStateElement.builder()
   *    .state(MelviVo.v1_0.ThumbsUpControlStateElement.State) // required {@link ThumbsUpControlStateElement#state() state}
   *    .putDescriptions|putAllDescriptions(MelviVo.v1_0.ThumbsUpControlStateElement.State =&gt; String) // {@link ThumbsUpControlStateElement#descriptions() descriptions} mappings
   *    .putAltTexts|putAllAltTexts(MelviVo.v1_0.ThumbsUpControlStateElement.State =&gt; String) // {@link ThumbsUpControlStateElement#altTexts() altTexts} mappings
   *    .isDisabled(Boolean) // optional {@link ThumbsUpControlStateElement#isDisabled() isDisabled}
   *    .addOnEnabledThumbsUpControlSelected|addAllOnEnabledThumbsUpControlSelected(CoreInterface.v1_0.Method) // {@link ThumbsUpControlStateElement#onEnabledThumbsUpControlSelected() onEnabledThumbsUpControlSelected} elements
   *    .addOnDisabledThumbsUpControlSelected|addAllOnDisabledThumbsUpControlSelected(CoreInterface.v1_0.Method) // {@link ThumbsUpControlStateElement#onDisabledThumbsUpControlSelected() onDisabledThumbsUpControlSelected} elements
   *    .build();
   * </pre>
   * @return A new ImmutableThumbsUpControlStateElement builder
   */
  public static ImmutableThumbsUpControlStateElement.Builder builder() {
    return new ImmutableThumbsUpControlStateElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableThumbsUpControlStateElement ImmutableThumbsUpControlStateElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Bit positions in initBits count required attributes, and those in optBits count list
     * attributes; the two sets are separate and may reuse the same values.
     */
    private static final long INIT_BIT_STATE = 0x1L;
    private static final long OPT_BIT_ON_ENABLED_THUMBS_UP_CONTROL_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_DISABLED_THUMBS_UP_CONTROL_SELECTED = 0x2L;
    /**
     * Starts with the bit of every required attribute set; build fails while any of them is still
     * set.
     */
    private long initBits = 0x1L;
    /**
     * Records which list attributes were touched, so an empty list that was set explicitly is kept
     * instead of being replaced by the default.
     */
    private long optBits;

    private State state;
    private EnumMap<State, String> descriptions = new EnumMap<State, String>(State.class);
    private EnumMap<State, String> altTexts = new EnumMap<State, String>(State.class);
    private Boolean isDisabled;
    private List<Method> onEnabledThumbsUpControlSelected = new ArrayList<Method>();
    private List<Method> onDisabledThumbsUpControlSelected = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ThumbsUpControlStateElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ThumbsUpControlStateElement instance) {
      // Maps and lists are merged into what the builder already holds, while state and isDisabled
      // are replaced.
      requireNonNull(instance, "instance");
      state(instance.state());
      putAllDescriptions(instance.descriptions());
      putAllAltTexts(instance.altTexts());
      // Reads through the accessor, so for a non-immutable instance the supertype default is taken
      // and marked as set; build then does not compute it again.
      isDisabled(instance.isDisabled());
      addAllOnEnabledThumbsUpControlSelected(instance.onEnabledThumbsUpControlSelected());
      addAllOnDisabledThumbsUpControlSelected(instance.onDisabledThumbsUpControlSelected());
      return this;
    }

    /**
     * Initializes the value for the {@link ThumbsUpControlStateElement#state() state} attribute.
     * @param state The value for state 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("state")
    public final Builder state(State state) {
      this.state = requireNonNull(state, "state");
      // Clears only the state bit; calling this again is allowed and keeps the last value.
      initBits &= ~INIT_BIT_STATE;
      return this;
    }

    /**
     * Put one entry to the {@link ThumbsUpControlStateElement#descriptions() descriptions} map.
     * @param key The key in the descriptions map
     * @param value The associated value in the descriptions map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putDescriptions(State key, String value) {
      this.descriptions.put(
          requireNonNull(key, "descriptions key"),
          requireNonNull(value, "descriptions value"));
      return this;
    }

    /**
     * Put one entry to the {@link ThumbsUpControlStateElement#descriptions() descriptions} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putDescriptions(Map.Entry<State, ? extends String> entry) {
      State k = entry.getKey();
      String v = entry.getValue();
      this.descriptions.put(
          requireNonNull(k, "descriptions key"),
          requireNonNull(v, "descriptions value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link ThumbsUpControlStateElement#descriptions() descriptions} map. Nulls are not permitted
     * @param entries The entries that will be added to the descriptions map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("descriptions")
    public final Builder descriptions(Map<State, ? extends String> entries) {
      // Clears before adding; if putAll then fails on a null, the map stays partly filled.
      this.descriptions.clear();
      return putAllDescriptions(entries);
    }

    /**
     * Put all mappings from the specified map as entries to the {@link ThumbsUpControlStateElement#descriptions() descriptions} map. Nulls are not permitted
     * @param entries The entries that will be added to the descriptions map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllDescriptions(Map<State, ? extends String> entries) {
      // Entries are checked one at a time, so a null part way through leaves the earlier entries
      // already added.
      for (Map.Entry<State, ? extends String> e : entries.entrySet()) {
        State k = e.getKey();
        String v = e.getValue();
        this.descriptions.put(
            requireNonNull(k, "descriptions key"),
            requireNonNull(v, "descriptions value"));
      }
      return this;
    }

    /**
     * Put one entry to the {@link ThumbsUpControlStateElement#altTexts() altTexts} map.
     * @param key The key in the altTexts map
     * @param value The associated value in the altTexts map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAltTexts(State key, String value) {
      this.altTexts.put(
          requireNonNull(key, "altTexts key"),
          requireNonNull(value, "altTexts value"));
      return this;
    }

    /**
     * Put one entry to the {@link ThumbsUpControlStateElement#altTexts() altTexts} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAltTexts(Map.Entry<State, ? extends String> entry) {
      State k = entry.getKey();
      String v = entry.getValue();
      this.altTexts.put(
          requireNonNull(k, "altTexts key"),
          requireNonNull(v, "altTexts value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link ThumbsUpControlStateElement#altTexts() altTexts} map. Nulls are not permitted
     * @param entries The entries that will be added to the altTexts map
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("altTexts")
    public final Builder altTexts(Map<State, ? extends String> entries) {
      this.altTexts.clear();
      return putAllAltTexts(entries);
    }

    /**
     * Put all mappings from the specified map as entries to the {@link ThumbsUpControlStateElement#altTexts() altTexts} map. Nulls are not permitted
     * @param entries The entries that will be added to the altTexts map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllAltTexts(Map<State, ? extends String> entries) {
      for (Map.Entry<State, ? extends String> e : entries.entrySet()) {
        State k = e.getKey();
        String v = e.getValue();
        this.altTexts.put(
            requireNonNull(k, "altTexts key"),
            requireNonNull(v, "altTexts value"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ThumbsUpControlStateElement#isDisabled() isDisabled} attribute.
     * @param isDisabled The value for isDisabled 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isDisabled")
    public final Builder isDisabled(Boolean isDisabled) {
      // Keeps no bit of its own; a non-null field is what tells the constructor that isDisabled
      // was set.
      this.isDisabled = requireNonNull(isDisabled, "isDisabled");
      return this;
    }

    /**
     * Adds one element to {@link ThumbsUpControlStateElement#onEnabledThumbsUpControlSelected() onEnabledThumbsUpControlSelected} list.
     * @param element A onEnabledThumbsUpControlSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledThumbsUpControlSelected(Method element) {
      this.onEnabledThumbsUpControlSelected.add(requireNonNull(element, "onEnabledThumbsUpControlSelected element"));
      optBits |= OPT_BIT_ON_ENABLED_THUMBS_UP_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link ThumbsUpControlStateElement#onEnabledThumbsUpControlSelected() onEnabledThumbsUpControlSelected} list.
     * @param elements An array of onEnabledThumbsUpControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnEnabledThumbsUpControlSelected(Method... elements) {
      // Null elements raise NullPointerException, and elements before the null stay added; the opt
      // bit is set even for an empty array.
      for (Method element : elements) {
        this.onEnabledThumbsUpControlSelected.add(requireNonNull(element, "onEnabledThumbsUpControlSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_THUMBS_UP_CONTROL_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ThumbsUpControlStateElement#onEnabledThumbsUpControlSelected() onEnabledThumbsUpControlSelected} list.
     * @param elements An iterable of onEnabledThumbsUpControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onEnabledThumbsUpControlSelected")
    public final Builder onEnabledThumbsUpControlSelected(Iterable<? extends Method> elements) {
      // Clearing first makes this a replacement, and addAll sets the opt bit, so an empty iterable
      // yields an explicitly empty list.
      this.onEnabledThumbsUpControlSelected.clear();
      return addAllOnEnabledThumbsUpControlSelected(elements);
    }

    /**
     * Adds elements to {@link ThumbsUpControlStateElement#onEnabledThumbsUpControlSelected() onEnabledThumbsUpControlSelected} list.
     * @param elements An iterable of onEnabledThumbsUpControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnEnabledThumbsUpControlSelected(Iterable<? extends Method> elements) {
      // The opt bit is set even when the iterable is empty, which makes the result empty instead
      // of the supertype default.
      for (Method element : elements) {
        this.onEnabledThumbsUpControlSelected.add(requireNonNull(element, "onEnabledThumbsUpControlSelected element"));
      }
      optBits |= OPT_BIT_ON_ENABLED_THUMBS_UP_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds one element to {@link ThumbsUpControlStateElement#onDisabledThumbsUpControlSelected() onDisabledThumbsUpControlSelected} list.
     * @param element A onDisabledThumbsUpControlSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledThumbsUpControlSelected(Method element) {
      this.onDisabledThumbsUpControlSelected.add(requireNonNull(element, "onDisabledThumbsUpControlSelected element"));
      optBits |= OPT_BIT_ON_DISABLED_THUMBS_UP_CONTROL_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link ThumbsUpControlStateElement#onDisabledThumbsUpControlSelected() onDisabledThumbsUpControlSelected} list.
     * @param elements An array of onDisabledThumbsUpControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnDisabledThumbsUpControlSelected(Method... elements) {
      for (Method element : elements) {
        this.onDisabledThumbsUpControlSelected.add(requireNonNull(element, "onDisabledThumbsUpControlSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_THUMBS_UP_CONTROL_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ThumbsUpControlStateElement#onDisabledThumbsUpControlSelected() onDisabledThumbsUpControlSelected} list.
     * @param elements An iterable of onDisabledThumbsUpControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onDisabledThumbsUpControlSelected")
    public final Builder onDisabledThumbsUpControlSelected(Iterable<? extends Method> elements) {
      // Replaces the current elements, and an empty iterable still marks the list as set.
      this.onDisabledThumbsUpControlSelected.clear();
      return addAllOnDisabledThumbsUpControlSelected(elements);
    }

    /**
     * Adds elements to {@link ThumbsUpControlStateElement#onDisabledThumbsUpControlSelected() onDisabledThumbsUpControlSelected} list.
     * @param elements An iterable of onDisabledThumbsUpControlSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnDisabledThumbsUpControlSelected(Iterable<? extends Method> elements) {
      // The opt bit is set even for an empty iterable, which keeps the supertype default from
      // being used.
      for (Method element : elements) {
        this.onDisabledThumbsUpControlSelected.add(requireNonNull(element, "onDisabledThumbsUpControlSelected element"));
      }
      optBits |= OPT_BIT_ON_DISABLED_THUMBS_UP_CONTROL_SELECTED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableThumbsUpControlStateElement ImmutableThumbsUpControlStateElement}.
     * @return An immutable instance of ThumbsUpControlStateElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableThumbsUpControlStateElement build() {
      // Any bit still set in initBits means a required attribute was never given; the message
      // names which ones.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableThumbsUpControlStateElement(this);
    }

    private boolean onEnabledThumbsUpControlSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ENABLED_THUMBS_UP_CONTROL_SELECTED) != 0;
    }

    private boolean onDisabledThumbsUpControlSelectedIsSet() {
      return (optBits & OPT_BIT_ON_DISABLED_THUMBS_UP_CONTROL_SELECTED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_STATE) != 0) attributes.add("state");
      return "Cannot build ThumbsUpControlStateElement, some of required attributes are not set " + attributes;
    }
  }

  // The stages used by the shim; INITIALIZING is set only while an attribute's default is being
  // computed.
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  // Always returns a new list the caller can hand on without copying again, or a shared empty list
  // when a collection is empty; with checkNulls a null element raises NullPointerException.
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      // Only emptiness is checked through the size; the size is not used to presize the list.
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

  // Copies into an EnumMap so that iteration follows the order in which the enum constants are
  // declared, and wraps the copy as unmodifiable; with checkNulls a null value raises
  // NullPointerException.
  private static <K extends Enum<K>, V> Map<K, V> createUnmodifiableEnumMap(boolean checkNulls, boolean skipNulls, Map<K, ? extends V> map) {
    if (map.isEmpty()) return Collections.emptyMap();
    EnumMap<K, V> enumMap = new EnumMap<>(map);
    if (checkNulls || skipNulls) {
      Iterator<? extends Map.Entry<K, ? extends V>> it = map.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<K, ? extends V> e = it.next();
        if (checkNulls) {
          requireNonNull(e.getValue(), "value");
        } else if (skipNulls && e.getValue() == null) it.remove();
      }
    }
    return Collections.unmodifiableMap(enumMap);
  }

  // Sizes 0 and 1 map to the shared empty list and a singleton; with clone false a larger list is
  // wrapped without copying, so the caller must not keep and change it.
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // Trims spare capacity, since the wrapped list is never added to again.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  // Kept local so the messages name the attribute, as in "state" or "descriptions key".
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }
}
