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

public final class ImmutableSearchBarElement
    extends SearchBarElement {
  /**
   * Per-attribute build stages used by InitShim. INITIALIZING marks an attribute whose default is
   * being computed right now, so reaching that attribute again means a cycle.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Non-null only while the Builder constructor runs. Accessors check it because a superclass
   * default can call other accessors before the final fields are assigned. It is cleared once
   * every field is set.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Resolves the list attributes while the instance is being constructed,
   * falling back to the defaults of {@link SearchBarElement} and detecting initializer cycles.
   */
  private final class InitShim {
    private int onInputSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onInputSelected;

    List<Method> onInputSelected() {
      // Reaching this while the same attribute is still being computed means its default depends
      // on itself, directly or through other defaults. This throws IllegalStateException instead
      // of recursing without end.
      if (onInputSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onInputSelectedBuildStage == STAGE_UNINITIALIZED) {
        // The stage is set before calling the superclass default. If that default reads this
        // attribute again, the call fails at the check above.
        onInputSelectedBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied, and a null element there throws NullPointerException.
        // An empty or one-element default becomes the shared empty or singleton list.
        this.onInputSelected = createUnmodifiableList(false, createSafeList(ImmutableSearchBarElement.super.onInputSelected(), true, false));
        onInputSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onInputSelected;
    }

    /**
     * Explicit value from the builder. It marks the attribute done, so the superclass default is
     * never consulted for it.
     */
    void onInputSelected(List<Method> onInputSelected) {
      this.onInputSelected = onInputSelected;
      onInputSelectedBuildStage = STAGE_INITIALIZED;
    }

    private int onQueryChangedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onQueryChanged;

    List<Method> onQueryChanged() {
      if (onQueryChangedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onQueryChangedBuildStage == STAGE_UNINITIALIZED) {
        onQueryChangedBuildStage = STAGE_INITIALIZING;
        this.onQueryChanged = createUnmodifiableList(false, createSafeList(ImmutableSearchBarElement.super.onQueryChanged(), true, false));
        onQueryChangedBuildStage = STAGE_INITIALIZED;
      }
      return this.onQueryChanged;
    }

    void onQueryChanged(List<Method> onQueryChanged) {
      this.onQueryChanged = onQueryChanged;
      onQueryChangedBuildStage = STAGE_INITIALIZED;
    }

    private int onQueryEnteredBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onQueryEntered;

    List<Method> onQueryEntered() {
      if (onQueryEnteredBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onQueryEnteredBuildStage == STAGE_UNINITIALIZED) {
        onQueryEnteredBuildStage = STAGE_INITIALIZING;
        this.onQueryEntered = createUnmodifiableList(false, createSafeList(ImmutableSearchBarElement.super.onQueryEntered(), true, false));
        onQueryEnteredBuildStage = STAGE_INITIALIZED;
      }
      return this.onQueryEntered;
    }

    void onQueryEntered(List<Method> onQueryEntered) {
      this.onQueryEntered = onQueryEntered;
      onQueryEnteredBuildStage = STAGE_INITIALIZED;
    }

    private int onQueryClearedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onQueryCleared;

    List<Method> onQueryCleared() {
      if (onQueryClearedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onQueryClearedBuildStage == STAGE_UNINITIALIZED) {
        onQueryClearedBuildStage = STAGE_INITIALIZING;
        this.onQueryCleared = createUnmodifiableList(false, createSafeList(ImmutableSearchBarElement.super.onQueryCleared(), true, false));
        onQueryClearedBuildStage = STAGE_INITIALIZED;
      }
      return this.onQueryCleared;
    }

    void onQueryCleared(List<Method> onQueryCleared) {
      this.onQueryCleared = onQueryCleared;
      onQueryClearedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * The message lists every attribute still INITIALIZING, which means every attribute taking
     * part in the cycle, e.g. "[onQueryChanged, onQueryEntered]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (onInputSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onInputSelected");
      if (onQueryChangedBuildStage == STAGE_INITIALIZING) attributes.add("onQueryChanged");
      if (onQueryEnteredBuildStage == STAGE_INITIALIZING) attributes.add("onQueryEntered");
      if (onQueryClearedBuildStage == STAGE_INITIALIZING) attributes.add("onQueryCleared");
      return "Cannot build SearchBarElement, attribute initializers form cycle" + attributes;
    }
  }

  private final List<Method> onInputSelected;
  private final List<Method> onQueryChanged;
  private final List<Method> onQueryEntered;
  private final List<Method> onQueryCleared;
  private final String queryHint;
  private final AlexaButtonElement alexaButton;

  /**
   * Explicitly set lists are pushed into the shim first. Only then are all four read back, so
   * unset lists resolve to superclass defaults that can see the explicit ones.
   */
  private ImmutableSearchBarElement(Builder builder) {
    this.queryHint = builder.queryHint;
    this.alexaButton = builder.alexaButton;
    // The set flag, not emptiness, decides this. An explicitly empty list still overrides a
    // non-empty default.
    if (builder.onInputSelectedIsSet()) {
      // clone is true because the builder keeps its own ArrayList and may go on mutating it after
      // build().
      initShim.onInputSelected(createUnmodifiableList(true, builder.onInputSelected));
    }
    if (builder.onQueryChangedIsSet()) {
      initShim.onQueryChanged(createUnmodifiableList(true, builder.onQueryChanged));
    }
    if (builder.onQueryEnteredIsSet()) {
      initShim.onQueryEntered(createUnmodifiableList(true, builder.onQueryEntered));
    }
    if (builder.onQueryClearedIsSet()) {
      initShim.onQueryCleared(createUnmodifiableList(true, builder.onQueryCleared));
    }
    this.onInputSelected = initShim.onInputSelected();
    this.onQueryChanged = initShim.onQueryChanged();
    this.onQueryEntered = initShim.onQueryEntered();
    this.onQueryCleared = initShim.onQueryCleared();
    // From here on, accessors return the final fields directly.
    this.initShim = null;
  }

  /**
   * Used by the with* copies. Values must already be unmodifiable and null-free, because nothing
   * is checked here.
   */
  private ImmutableSearchBarElement(
      List<Method> onInputSelected,
      List<Method> onQueryChanged,
      List<Method> onQueryEntered,
      List<Method> onQueryCleared,
      String queryHint,
      AlexaButtonElement alexaButton) {
    this.onInputSelected = onInputSelected;
    this.onQueryChanged = onQueryChanged;
    this.onQueryEntered = onQueryEntered;
    this.onQueryCleared = onQueryCleared;
    this.queryHint = queryHint;
    this.alexaButton = alexaButton;
    this.initShim = null;
  }

  /**
   * @return The value of the {@code onInputSelected} attribute
   */
  @JsonProperty("onInputSelected")
  @Override
  public List<Method> onInputSelected() {
    // The field is read once into a local, so the null check and the call see the same reference.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onInputSelected()
        : this.onInputSelected;
  }

  /**
   * @return The value of the {@code onQueryChanged} attribute
   */
  @JsonProperty("onQueryChanged")
  @Override
  public List<Method> onQueryChanged() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onQueryChanged()
        : this.onQueryChanged;
  }

  /**
   * @return The value of the {@code onQueryEntered} attribute
   */
  @JsonProperty("onQueryEntered")
  @Override
  public List<Method> onQueryEntered() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onQueryEntered()
        : this.onQueryEntered;
  }

  /**
   * @return The value of the {@code onQueryCleared} attribute
   */
  @JsonProperty("onQueryCleared")
  @Override
  public List<Method> onQueryCleared() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onQueryCleared()
        : this.onQueryCleared;
  }

  /**
   * @return The value of the {@code queryHint} attribute
   */
  @JsonProperty("queryHint")
  @Override
  public String queryHint() {
    return queryHint;
  }

  /**
   * @return The value of the {@code alexaButton} attribute
   */
  @JsonProperty("alexaButton")
  @Override
  public AlexaButtonElement alexaButton() {
    return alexaButton;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchBarElement#onInputSelected() onInputSelected} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>The original objects's collection of elements does not have to be equal to the provided collection</em>.</p>
   * @param elements The elements for onInputSelected
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchBarElement withOnInputSelected(Iterable<? extends Method> elements) {
    // Only reference identity counts here. An equal but distinct Iterable is still copied into a
    // new instance.
    if (this.onInputSelected == elements) return this;
    // A null element throws NullPointerException. An empty input yields the shared empty list.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSearchBarElement(
        newValue,
        this.onQueryChanged,
        this.onQueryEntered,
        this.onQueryCleared,
        this.queryHint,
        this.alexaButton);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchBarElement#onInputSelected() onInputSelected} attribute.
   * <p><em>The original object's elements does not have to be equal to the provided elements</em>.</p>
   * <p>This method can replace initialized value of the collection with empty one.
   * @param elements The elements for onInputSelected
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchBarElement withOnInputSelected(Method... elements) {
    // The varargs form has no identity check, so it always returns a new instance. Calling it with
    // no arguments replaces the list with an empty one.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSearchBarElement(
        newValue,
        this.onQueryChanged,
        this.onQueryEntered,
        this.onQueryCleared,
        this.queryHint,
        this.alexaButton);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchBarElement#onQueryChanged() onQueryChanged} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>The original objects's collection of elements does not have to be equal to the provided collection</em>.</p>
   * @param elements The elements for onQueryChanged
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchBarElement withOnQueryChanged(Iterable<? extends Method> elements) {
    if (this.onQueryChanged == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSearchBarElement(
        this.onInputSelected,
        newValue,
        this.onQueryEntered,
        this.onQueryCleared,
        this.queryHint,
        this.alexaButton);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchBarElement#onQueryChanged() onQueryChanged} attribute.
   * <p><em>The original object's elements does not have to be equal to the provided elements</em>.</p>
   * <p>This method can replace initialized value of the collection with empty one.
   * @param elements The elements for onQueryChanged
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchBarElement withOnQueryChanged(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSearchBarElement(
        this.onInputSelected,
        newValue,
        this.onQueryEntered,
        this.onQueryCleared,
        this.queryHint,
        this.alexaButton);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchBarElement#onQueryEntered() onQueryEntered} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>The original objects's collection of elements does not have to be equal to the provided collection</em>.</p>
   * @param elements The elements for onQueryEntered
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchBarElement withOnQueryEntered(Iterable<? extends Method> elements) {
    if (this.onQueryEntered == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSearchBarElement(
        this.onInputSelected,
        this.onQueryChanged,
        newValue,
        this.onQueryCleared,
        this.queryHint,
        this.alexaButton);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchBarElement#onQueryEntered() onQueryEntered} attribute.
   * <p><em>The original object's elements does not have to be equal to the provided elements</em>.</p>
   * <p>This method can replace initialized value of the collection with empty one.
   * @param elements The elements for onQueryEntered
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchBarElement withOnQueryEntered(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSearchBarElement(
        this.onInputSelected,
        this.onQueryChanged,
        newValue,
        this.onQueryCleared,
        this.queryHint,
        this.alexaButton);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchBarElement#onQueryCleared() onQueryCleared} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * <p><em>The original objects's collection of elements does not have to be equal to the provided collection</em>.</p>
   * @param elements The elements for onQueryCleared
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchBarElement withOnQueryCleared(Iterable<? extends Method> elements) {
    if (this.onQueryCleared == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSearchBarElement(
        this.onInputSelected,
        this.onQueryChanged,
        this.onQueryEntered,
        newValue,
        this.queryHint,
        this.alexaButton);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchBarElement#onQueryCleared() onQueryCleared} attribute.
   * <p><em>The original object's elements does not have to be equal to the provided elements</em>.</p>
   * <p>This method can replace initialized value of the collection with empty one.
   * @param elements The elements for onQueryCleared
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchBarElement withOnQueryCleared(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSearchBarElement(
        this.onInputSelected,
        this.onQueryChanged,
        this.onQueryEntered,
        newValue,
        this.queryHint,
        this.alexaButton);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link SearchBarElement#queryHint() queryHint} attribute.
   * @param value The value for queryHint
   * @return A modified copy of {@code this} object
   */
  public final ImmutableSearchBarElement withQueryHint(String value) {
    // equals, not identity, is used here. An equal string returns this, and null is accepted as a
    // value.
    if (Objects.equals(this.queryHint, value)) return this;
    return new ImmutableSearchBarElement(
        this.onInputSelected,
        this.onQueryChanged,
        this.onQueryEntered,
        this.onQueryCleared,
        value,
        this.alexaButton);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchBarElement#alexaButton() alexaButton} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for alexaButton
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableSearchBarElement withAlexaButton(AlexaButtonElement value) {
    // Only reference identity is checked. An equal but distinct button still produces a copy. Null
    // is accepted.
    if (this.alexaButton == value) return this;
    return new ImmutableSearchBarElement(
        this.onInputSelected,
        this.onQueryChanged,
        this.onQueryEntered,
        this.onQueryCleared,
        this.queryHint,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSearchBarElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSearchBarElement
        && equalTo((ImmutableSearchBarElement) another);
  }

  private boolean equalTo(ImmutableSearchBarElement another) {
    // The list fields are never null after construction, so equals is called on them directly.
    // queryHint and alexaButton may be null and go through Objects.equals.
    return onInputSelected.equals(another.onInputSelected)
        && onQueryChanged.equals(another.onQueryChanged)
        && onQueryEntered.equals(another.onQueryEntered)
        && onQueryCleared.equals(another.onQueryCleared)
        && Objects.equals(queryHint, another.queryHint)
        && Objects.equals(alexaButton, another.alexaButton);
  }

  /**
   * Computes a hash code from attributes: {@code onInputSelected}, {@code onQueryChanged}, {@code onQueryEntered}, {@code onQueryCleared}, {@code queryHint}, {@code alexaButton}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = 33 * h + next hash. With int overflow it wraps. For example, the
    // first step with an empty onInputSelected, whose hash is 1, gives 5381 * 33 + 1 = 177574. The
    // order of the lines is part of the result.
    int h = 5381;
    h += (h << 5) + onInputSelected.hashCode();
    h += (h << 5) + onQueryChanged.hashCode();
    h += (h << 5) + onQueryEntered.hashCode();
    h += (h << 5) + onQueryCleared.hashCode();
    h += (h << 5) + Objects.hashCode(queryHint);
    h += (h << 5) + Objects.hashCode(alexaButton);
    return h;
  }

  /**
   * Prints the immutable value {@code SearchBarElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SearchBarElement{onInputSelected=" + onInputSelected
        + ", onQueryChanged=" + onQueryChanged
        + ", onQueryEntered=" + onQueryEntered
        + ", onQueryCleared=" + onQueryCleared
        + ", queryHint=" + queryHint
        + ", alexaButton=" + alexaButton
        + "}";
  }

  /**
   * Jackson first reads the JSON into a Json holder and then builds through the Builder. Defaults
   * and null checks therefore apply the same way as for hand-built instances.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableSearchBarElement fromJson(Json json) {
    ImmutableSearchBarElement.Builder builder = ImmutableSearchBarElement.builder();
    // Only lists that appeared in the input are passed on, so absent lists keep the superclass
    // defaults. A list present in the input with a null element throws NullPointerException from
    // the builder.
    if (json.onInputSelectedIsSet) {
      builder.onInputSelected(json.onInputSelected);
    }
    if (json.onQueryChangedIsSet) {
      builder.onQueryChanged(json.onQueryChanged);
    }
    if (json.onQueryEnteredIsSet) {
      builder.onQueryEntered(json.onQueryEntered);
    }
    if (json.onQueryClearedIsSet) {
      builder.onQueryCleared(json.onQueryCleared);
    }
    // A null or absent queryHint or alexaButton leaves the builder field null as well.
    if (json.queryHint != null) {
      builder.queryHint(json.queryHint);
    }
    if (json.alexaButton != null) {
      builder.alexaButton(json.alexaButton);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link SearchBarElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SearchBarElement instance
   */
  public static ImmutableSearchBarElement copyOf(SearchBarElement instance) {
    // Instances of this class are returned as they are, without copying.
    if (instance instanceof ImmutableSearchBarElement) {
      return (ImmutableSearchBarElement) instance;
    }
    return ImmutableSearchBarElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSearchBarElement ImmutableSearchBarElement}.
   * <pre>
   * ImmutableSearchBarElement.builder()
   *    .addOnInputSelected|addAllOnInputSelected(CoreInterface.v1_0.Method) // {@link SearchBarElement#onInputSelected() onInputSelected} elements
   *    .addOnQueryChanged|addAllOnQueryChanged(CoreInterface.v1_0.Method) // {@link SearchBarElement#onQueryChanged() onQueryChanged} elements
   *    .addOnQueryEntered|addAllOnQueryEntered(CoreInterface.v1_0.Method) // {@link SearchBarElement#onQueryEntered() onQueryEntered} elements
   *    .addOnQueryCleared|addAllOnQueryCleared(CoreInterface.v1_0.Method) // {@link SearchBarElement#onQueryCleared() onQueryCleared} elements
   *    .queryHint(String) // optional {@link SearchBarElement#queryHint() queryHint}
   *    .alexaButton(Touch.WidgetsInterface.v1_0.AlexaButtonElement | null) // nullable {@link SearchBarElement#alexaButton() alexaButton}
   *    .build();
   * </pre>
   * @return A new ImmutableSearchBarElement builder
   */
  public static ImmutableSearchBarElement.Builder builder() {
    return new ImmutableSearchBarElement.Builder();
  }

  /**
   * Copies the elements into a new list, optionally rejecting or skipping null elements.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    // An empty Collection returns the shared empty list at once, without iterating. Any other
    // Iterable is always walked.
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      // With skipNulls, null elements are dropped before the null check can throw. With only
      // checkNulls, the first null throws NullPointerException.
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Wraps the list as unmodifiable; with {@code clone} set, the elements are copied first.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    // Sizes 0 and 1 map to the shared empty list and the singleton list, so no backing array is
    // kept for them.
    switch (list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      return Collections.singletonList(list.get(0));
    default:
      // With clone set, the caller's list is copied, so later changes to it do not leak in.
      // Without clone, the list passed in is wrapped directly and must not be changed afterwards.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      }
      // The spare capacity is dropped only when the list is wrapped in place.
      if (list instanceof ArrayList<?>) {
        ((ArrayList<?>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
  }

  /**
   * Builds instances of type {@link ImmutableSearchBarElement ImmutableSearchBarElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Bit mask of the explicitly set lists, one bit per list: 0x1, 0x2, 0x4, 0x8. A bit set with
     * no elements still means "set to empty", which is why the bits and not the list sizes are
     * tested.
     */
    private long optBits;
    private static final long OPT_BIT_ON_INPUT_SELECTED = 0x1L;
    private List<Method> onInputSelected = new ArrayList<Method>();
    private static final long OPT_BIT_ON_QUERY_CHANGED = 0x2L;
    private List<Method> onQueryChanged = new ArrayList<Method>();
    private static final long OPT_BIT_ON_QUERY_ENTERED = 0x4L;
    private List<Method> onQueryEntered = new ArrayList<Method>();
    private static final long OPT_BIT_ON_QUERY_CLEARED = 0x8L;
    private List<Method> onQueryCleared = new ArrayList<Method>();
    private String queryHint;
    private AlexaButtonElement alexaButton;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SearchBarElement} instance.
     * @param instance The instance from which to copy values
     * @return A reference to this Builder
     */
    public final Builder from(SearchBarElement instance) {
      // from appends to the lists already in the builder rather than replacing them. Calling it
      // twice doubles the elements.
      Objects.requireNonNull(instance, "instance");
      addAllOnInputSelected(instance.onInputSelected());
      addAllOnQueryChanged(instance.onQueryChanged());
      addAllOnQueryEntered(instance.onQueryEntered());
      addAllOnQueryCleared(instance.onQueryCleared());
      String queryHintValue = instance.queryHint();
      // A null queryHint or alexaButton from the source leaves the builder value as it is, so a
      // value set earlier survives.
      if (queryHintValue != null) {
        queryHint(queryHintValue);
      }
      AlexaButtonElement alexaButtonValue = instance.alexaButton();
      if (alexaButtonValue != null) {
        alexaButton(alexaButtonValue);
      }
      return this;
    }

    /**
     * Adds one element to {@link SearchBarElement#onInputSelected() onInputSelected} list.
     * @param element A onInputSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnInputSelected(Method element) {
      // A null element throws NullPointerException before the set bit is changed.
      this.onInputSelected.add(Objects.requireNonNull(element, "onInputSelected element"));
      optBits |= OPT_BIT_ON_INPUT_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link SearchBarElement#onInputSelected() onInputSelected} list.
     * @param elements An array of onInputSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnInputSelected(Method... elements) {
      // The elements are added one by one. If a null appears midway, the elements before it stay
      // added and the bit is not set.
      for (Method element : elements) {
        this.onInputSelected.add(Objects.requireNonNull(element, "onInputSelected element"));
      }
      optBits |= OPT_BIT_ON_INPUT_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SearchBarElement#onInputSelected() onInputSelected} list.
     * @param elements An iterable of onInputSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onInputSelected")
    public final Builder onInputSelected(Iterable<? extends Method> elements) {
      // Clears and refills. Even an empty iterable sets the bit, so it overrides the default with
      // an empty list.
      this.onInputSelected.clear();
      return addAllOnInputSelected(elements);
    }

    /**
     * Adds elements to {@link SearchBarElement#onInputSelected() onInputSelected} list.
     * @param elements An iterable of onInputSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnInputSelected(Iterable<? extends Method> elements) {
      // The bit is set even when elements is empty.
      for (Method element : elements) {
        this.onInputSelected.add(Objects.requireNonNull(element, "onInputSelected element"));
      }
      optBits |= OPT_BIT_ON_INPUT_SELECTED;
      return this;
    }

    /**
     *
     * @return whether onInputSelected is explicitly set
     */
    private boolean onInputSelectedIsSet() {
      return (optBits & OPT_BIT_ON_INPUT_SELECTED) != 0;
    }

    /**
     * Adds one element to {@link SearchBarElement#onQueryChanged() onQueryChanged} list.
     * @param element A onQueryChanged element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnQueryChanged(Method element) {
      this.onQueryChanged.add(Objects.requireNonNull(element, "onQueryChanged element"));
      optBits |= OPT_BIT_ON_QUERY_CHANGED;
      return this;
    }

    /**
     * Adds elements to {@link SearchBarElement#onQueryChanged() onQueryChanged} list.
     * @param elements An array of onQueryChanged elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnQueryChanged(Method... elements) {
      for (Method element : elements) {
        this.onQueryChanged.add(Objects.requireNonNull(element, "onQueryChanged element"));
      }
      optBits |= OPT_BIT_ON_QUERY_CHANGED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SearchBarElement#onQueryChanged() onQueryChanged} list.
     * @param elements An iterable of onQueryChanged elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onQueryChanged")
    public final Builder onQueryChanged(Iterable<? extends Method> elements) {
      this.onQueryChanged.clear();
      return addAllOnQueryChanged(elements);
    }

    /**
     * Adds elements to {@link SearchBarElement#onQueryChanged() onQueryChanged} list.
     * @param elements An iterable of onQueryChanged elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnQueryChanged(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onQueryChanged.add(Objects.requireNonNull(element, "onQueryChanged element"));
      }
      optBits |= OPT_BIT_ON_QUERY_CHANGED;
      return this;
    }

    /**
     *
     * @return whether onQueryChanged is explicitly set
     */
    private boolean onQueryChangedIsSet() {
      return (optBits & OPT_BIT_ON_QUERY_CHANGED) != 0;
    }

    /**
     * Adds one element to {@link SearchBarElement#onQueryEntered() onQueryEntered} list.
     * @param element A onQueryEntered element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnQueryEntered(Method element) {
      this.onQueryEntered.add(Objects.requireNonNull(element, "onQueryEntered element"));
      optBits |= OPT_BIT_ON_QUERY_ENTERED;
      return this;
    }

    /**
     * Adds elements to {@link SearchBarElement#onQueryEntered() onQueryEntered} list.
     * @param elements An array of onQueryEntered elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnQueryEntered(Method... elements) {
      for (Method element : elements) {
        this.onQueryEntered.add(Objects.requireNonNull(element, "onQueryEntered element"));
      }
      optBits |= OPT_BIT_ON_QUERY_ENTERED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SearchBarElement#onQueryEntered() onQueryEntered} list.
     * @param elements An iterable of onQueryEntered elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onQueryEntered")
    public final Builder onQueryEntered(Iterable<? extends Method> elements) {
      this.onQueryEntered.clear();
      return addAllOnQueryEntered(elements);
    }

    /**
     * Adds elements to {@link SearchBarElement#onQueryEntered() onQueryEntered} list.
     * @param elements An iterable of onQueryEntered elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnQueryEntered(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onQueryEntered.add(Objects.requireNonNull(element, "onQueryEntered element"));
      }
      optBits |= OPT_BIT_ON_QUERY_ENTERED;
      return this;
    }

    /**
     *
     * @return whether onQueryEntered is explicitly set
     */
    private boolean onQueryEnteredIsSet() {
      return (optBits & OPT_BIT_ON_QUERY_ENTERED) != 0;
    }

    /**
     * Adds one element to {@link SearchBarElement#onQueryCleared() onQueryCleared} list.
     * @param element A onQueryCleared element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnQueryCleared(Method element) {
      this.onQueryCleared.add(Objects.requireNonNull(element, "onQueryCleared element"));
      optBits |= OPT_BIT_ON_QUERY_CLEARED;
      return this;
    }

    /**
     * Adds elements to {@link SearchBarElement#onQueryCleared() onQueryCleared} list.
     * @param elements An array of onQueryCleared elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnQueryCleared(Method... elements) {
      for (Method element : elements) {
        this.onQueryCleared.add(Objects.requireNonNull(element, "onQueryCleared element"));
      }
      optBits |= OPT_BIT_ON_QUERY_CLEARED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SearchBarElement#onQueryCleared() onQueryCleared} list.
     * @param elements An iterable of onQueryCleared elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onQueryCleared")
    public final Builder onQueryCleared(Iterable<? extends Method> elements) {
      this.onQueryCleared.clear();
      return addAllOnQueryCleared(elements);
    }

    /**
     * Adds elements to {@link SearchBarElement#onQueryCleared() onQueryCleared} list.
     * @param elements An iterable of onQueryCleared elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnQueryCleared(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onQueryCleared.add(Objects.requireNonNull(element, "onQueryCleared element"));
      }
      optBits |= OPT_BIT_ON_QUERY_CLEARED;
      return this;
    }

    /**
     *
     * @return whether onQueryCleared is explicitly set
     */
    private boolean onQueryClearedIsSet() {
      return (optBits & OPT_BIT_ON_QUERY_CLEARED) != 0;
    }

    /**
     * Initializes the value for the {@link SearchBarElement#queryHint() queryHint} attribute.
     * @param queryHint The value for queryHint
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("queryHint")
    public final Builder queryHint(String queryHint) {
      this.queryHint = queryHint;
      return this;
    }

    /**
     * Initializes the value for the {@link SearchBarElement#alexaButton() alexaButton} attribute.
     * @param alexaButton The value for alexaButton (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("alexaButton")
    public final Builder alexaButton(AlexaButtonElement alexaButton) {
      this.alexaButton = alexaButton;
      return this;
    }

    /**
     * Builds a new {@link ImmutableSearchBarElement ImmutableSearchBarElement}.
     * @return An immutable instance of SearchBarElement
     */
    public ImmutableSearchBarElement build() {
      // Each call builds from the builder's current lists. The constructor copies them, so reusing
      // the builder does not affect instances already built.
      return new ImmutableSearchBarElement(this);
    }
  }

  /**
   * Holder used for JSON deserialization; its accessors throw.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends SearchBarElement {
    /**
     * Lists start empty, and the IsSet flags record whether JSON actually supplied each list. An
     * explicit JSON list of any size overrides the default, while an absent one does not.
     */
    List<Method> onInputSelected = Collections.emptyList();
    boolean onInputSelectedIsSet;
    List<Method> onQueryChanged = Collections.emptyList();
    boolean onQueryChangedIsSet;
    List<Method> onQueryEntered = Collections.emptyList();
    boolean onQueryEnteredIsSet;
    List<Method> onQueryCleared = Collections.emptyList();
    boolean onQueryClearedIsSet;
    String queryHint;
    AlexaButtonElement alexaButton;
    @JsonProperty("onInputSelected")
    public void setOnInputSelected(List<Method> onInputSelected) {
      // A JSON null for a list leaves it unset, so fromJson keeps the default.
      this.onInputSelected = onInputSelected;
      this.onInputSelectedIsSet = onInputSelected != null;
    }
    @JsonProperty("onQueryChanged")
    public void setOnQueryChanged(List<Method> onQueryChanged) {
      this.onQueryChanged = onQueryChanged;
      this.onQueryChangedIsSet = onQueryChanged != null;
    }
    @JsonProperty("onQueryEntered")
    public void setOnQueryEntered(List<Method> onQueryEntered) {
      this.onQueryEntered = onQueryEntered;
      this.onQueryEnteredIsSet = onQueryEntered != null;
    }
    @JsonProperty("onQueryCleared")
    public void setOnQueryCleared(List<Method> onQueryCleared) {
      this.onQueryCleared = onQueryCleared;
      this.onQueryClearedIsSet = onQueryCleared != null;
    }
    @JsonProperty("queryHint")
    public void setQueryHint(String queryHint) {
      this.queryHint = queryHint;
    }
    @JsonProperty("alexaButton")
    public void setAlexaButton(AlexaButtonElement alexaButton) {
      this.alexaButton = alexaButton;
    }
    /**
     * These accessors throw, so only the fields of this holder are meant to be read.
     */
    @Override
    public List<Method> onInputSelected() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onQueryChanged() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onQueryEntered() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onQueryCleared() { throw new UnsupportedOperationException(); }
    @Override
    public String queryHint() { throw new UnsupportedOperationException(); }
    @Override
    public AlexaButtonElement alexaButton() { throw new UnsupportedOperationException(); }
  }

}
