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

public final class ImmutableThumbsDownControlStateElement
    extends ThumbsDownControlStateElement
{
    private final State state;
    private final Map<State, String> descriptions;
    private final Map<State, String> altTexts;
    private final Boolean isDisabled;
    private final List<Method> onEnabledThumbsDownControlSelected;
    private final List<Method> onDisabledThumbsDownControlSelected;
    /**
     * Non-null only while the builder constructor runs. Field initializers run before the
     * constructor body, so the shim is ready before any attribute is resolved. It is cleared at
     * the end, so later accessor calls read the final fields directly.
     */
    private transient volatile InitShim initShim = new InitShim();

    private ImmutableThumbsDownControlStateElement(Builder builder) {
        this.state = builder.state;
        // Nulls were already rejected when entries entered the builder, so no null check is
        // repeated here. An empty builder map becomes the shared empty map.
        this.descriptions = createUnmodifiableEnumMap(false, false, builder.descriptions);
        this.altTexts = createUnmodifiableEnumMap(false, false, builder.altTexts);
        // A null builder value means it was never set. The builder setter rejects null, so null
        // here can only mean unset.
        if (builder.isDisabled != null) {
            initShim.isDisabled(builder.isDisabled);
        }
        // This checks whether the list was touched at all, not whether it is non-empty. An
        // explicitly set empty list is kept as empty instead of falling back to the superclass
        // default.
        if (builder.onEnabledThumbsDownControlSelectedIsSet()) {
            // clone is true because the builder keeps its own mutable list. Without the copy,
            // later builder calls would change this instance's contents.
            initShim.onEnabledThumbsDownControlSelected(createUnmodifiableList(true, builder.onEnabledThumbsDownControlSelected));
        }
        if (builder.onDisabledThumbsDownControlSelectedIsSet()) {
            initShim.onDisabledThumbsDownControlSelected(createUnmodifiableList(true, builder.onDisabledThumbsDownControlSelected));
        }
        // Reading through the shim forces the superclass default for any attribute the builder
        // left unset. Resolution order matters only when defaults depend on each other; a cycle
        // among them throws IllegalStateException here.
        this.isDisabled = initShim.isDisabled();
        this.onEnabledThumbsDownControlSelected = initShim.onEnabledThumbsDownControlSelected();
        this.onDisabledThumbsDownControlSelected = initShim.onDisabledThumbsDownControlSelected();
        // From now on the accessors see a null shim and return the fields. The shim must stay
        // non-null until all three reads above have finished.
        this.initShim = null;
    }

    /**
     * Copy constructor for the with-methods. Arguments are stored as given, so callers must pass
     * values that are already immutable and validated.
     */
    private ImmutableThumbsDownControlStateElement(
        State state,
        Map<State, String> descriptions,
        Map<State, String> altTexts,
        Boolean isDisabled,
        List<Method> onEnabledThumbsDownControlSelected,
        List<Method> onDisabledThumbsDownControlSelected) {
        this.state = state;
        this.descriptions = descriptions;
        this.altTexts = altTexts;
        this.isDisabled = isDisabled;
        this.onEnabledThumbsDownControlSelected = onEnabledThumbsDownControlSelected;
        this.onDisabledThumbsDownControlSelected = onDisabledThumbsDownControlSelected;
        this.initShim = null;
    }

    /**
     * Resolves each defaultable attribute once during construction. It takes a value from the
     * builder or falls back to the superclass default. A default may call other accessors, which
     * are routed back here. Each attribute has a stage counter so that a default which depends on
     * itself, directly or through others, is detected rather than recursing forever.
     */
    private final class InitShim {
        private int isDisabledBuildStage;
        private Boolean isDisabled;

        Boolean isDisabled() {
            int stage = isDisabledBuildStage;
            if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (stage == STAGE_UNINITIALIZED) {
                // Set before calling the default, so that a re-entrant call for the same attribute
                // sees INITIALIZING and reports a cycle.
                isDisabledBuildStage = STAGE_INITIALIZING;
                this.isDisabled = ImmutableThumbsDownControlStateElement.super.isDisabled();
                // The superclass default must not be null. A null default fails construction with
                // NullPointerException("isDisabled").
                this.isDisabled = requireNonNull(isDisabled, "isDisabled");
                isDisabledBuildStage = STAGE_INITIALIZED;
            }
            return this.isDisabled;
        }

        /**
         * Used by the builder constructor for explicitly set values. Marking the attribute
         * INITIALIZED means its superclass default is never consulted.
         */
        void isDisabled(Boolean isDisabled) {
            this.isDisabled = isDisabled;
            isDisabledBuildStage = STAGE_INITIALIZED;
        }
        private int onEnabledThumbsDownControlSelectedBuildStage;
        private List<Method> onEnabledThumbsDownControlSelected;

        List<Method> onEnabledThumbsDownControlSelected() {
            int stage = onEnabledThumbsDownControlSelectedBuildStage;
            if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (stage == STAGE_UNINITIALIZED) {
                onEnabledThumbsDownControlSelectedBuildStage = STAGE_INITIALIZING;
                // The superclass default list is copied, and a null element throws. The copy is
                // fresh, so it is wrapped without cloning again. An empty default becomes the
                // shared empty list.
                this.onEnabledThumbsDownControlSelected = createUnmodifiableList(false, createSafeList(ImmutableThumbsDownControlStateElement.super.onEnabledThumbsDownControlSelected(), true, false));
                onEnabledThumbsDownControlSelectedBuildStage = STAGE_INITIALIZED;
            }
            return this.onEnabledThumbsDownControlSelected;
        }

        void onEnabledThumbsDownControlSelected(List<Method> onEnabledThumbsDownControlSelected) {
            this.onEnabledThumbsDownControlSelected = onEnabledThumbsDownControlSelected;
            onEnabledThumbsDownControlSelectedBuildStage = STAGE_INITIALIZED;
        }
        private int onDisabledThumbsDownControlSelectedBuildStage;
        private List<Method> onDisabledThumbsDownControlSelected;

        List<Method> onDisabledThumbsDownControlSelected() {
            int stage = onDisabledThumbsDownControlSelectedBuildStage;
            if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (stage == STAGE_UNINITIALIZED) {
                onDisabledThumbsDownControlSelectedBuildStage = STAGE_INITIALIZING;
                // Same rules as the enabled list: the default is copied, a null element throws,
                // and an empty default becomes the shared empty list.
                this.onDisabledThumbsDownControlSelected = createUnmodifiableList(false, createSafeList(ImmutableThumbsDownControlStateElement.super.onDisabledThumbsDownControlSelected(), true, false));
                onDisabledThumbsDownControlSelectedBuildStage = STAGE_INITIALIZED;
            }
            return this.onDisabledThumbsDownControlSelected;
        }

        void onDisabledThumbsDownControlSelected(List<Method> onDisabledThumbsDownControlSelected) {
            this.onDisabledThumbsDownControlSelected = onDisabledThumbsDownControlSelected;
            onDisabledThumbsDownControlSelectedBuildStage = STAGE_INITIALIZED;
        }

        /**
         * Lists every attribute still INITIALIZING, which is the set of attributes forming the
         * cycle.
         */
        private String formatInitCycleMessage() {
            List<String> attributes = new ArrayList<>();
            if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
            if (onEnabledThumbsDownControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onEnabledThumbsDownControlSelected");
            if (onDisabledThumbsDownControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onDisabledThumbsDownControlSelected");
            return "Cannot build ThumbsDownControlStateElement, attribute initializers form cycle" + attributes;
        }
    }

    /**
     * @return The value of the {@code state} attribute
     */
    @JsonProperty("state")
    @Override
    public State state() {
        return state;
    }

    /**
     * @return The value of the {@code descriptions} attribute
     */
    @JsonProperty("descriptions")
    @Override
    public Map<State, String> descriptions() {
        return descriptions;
    }

    /**
     * @return The value of the {@code altTexts} attribute
     */
    @JsonProperty("altTexts")
    @Override
    public Map<State, String> altTexts() {
        return altTexts;
    }

    /**
     * @return The value of the {@code isDisabled} attribute
     */
    @JsonProperty("isDisabled")
    @Override
    public Boolean isDisabled() {
        // The shim is non-null only during construction, for example when a superclass default
        // calls this accessor. In that case the value is resolved, or taken from the builder,
        // through the shim instead of the field, which is not yet assigned.
        InitShim shim = this.initShim;
        return shim != null
            ? shim.isDisabled()
            : this.isDisabled;
    }

    /**
     * @return The value of the {@code onEnabledThumbsDownControlSelected} attribute
     */
    @JsonProperty("onEnabledThumbsDownControlSelected")
    @Override
    public List<Method> onEnabledThumbsDownControlSelected() {
        InitShim shim = this.initShim;
        return shim != null
            ? shim.onEnabledThumbsDownControlSelected()
            : this.onEnabledThumbsDownControlSelected;
    }

    /**
     * @return The value of the {@code onDisabledThumbsDownControlSelected} attribute
     */
    @JsonProperty("onDisabledThumbsDownControlSelected")
    @Override
    public List<Method> onDisabledThumbsDownControlSelected() {
        InitShim shim = this.initShim;
        return shim != null
            ? shim.onDisabledThumbsDownControlSelected()
            : this.onDisabledThumbsDownControlSelected;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ThumbsDownControlStateElement#state() state} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for state
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableThumbsDownControlStateElement withState(State value) {
        // State is compared by reference, which for an enum equals value equality. Passing null
        // differs from any current value and then throws NullPointerException("state").
        if (this.state == value) return this;
        State newValue = requireNonNull(value, "state");
        return new ImmutableThumbsDownControlStateElement(
            newValue,
            this.descriptions,
            this.altTexts,
            this.isDisabled,
            this.onEnabledThumbsDownControlSelected,
            this.onDisabledThumbsDownControlSelected);
    }

    /**
     * Copy the current immutable object by replacing the {@link ThumbsDownControlStateElement#descriptions() descriptions} map with the specified map.
     * Nulls are not permitted as keys or values.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param entries The entries to be added to the descriptions map
     * @return A modified copy of {@code this} object
     */
    public final ImmutableThumbsDownControlStateElement withDescriptions(Map<State, ? extends String> entries) {
        // Only the identical map instance short-circuits. An equal but distinct map still produces
        // a new copy, with nulls checked.
        if (this.descriptions == entries) return this;
        Map<State, String> newValue = createUnmodifiableEnumMap(true, false, entries);
        return new ImmutableThumbsDownControlStateElement(
            this.state,
            newValue,
            this.altTexts,
            this.isDisabled,
            this.onEnabledThumbsDownControlSelected,
            this.onDisabledThumbsDownControlSelected);
    }

    /**
     * Copy the current immutable object by replacing the {@link ThumbsDownControlStateElement#altTexts() altTexts} map with the specified map.
     * Nulls are not permitted as keys or values.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param entries The entries to be added to the altTexts map
     * @return A modified copy of {@code this} object
     */
    public final ImmutableThumbsDownControlStateElement withAltTexts(Map<State, ? extends String> entries) {
        if (this.altTexts == entries) return this;
        Map<State, String> newValue = createUnmodifiableEnumMap(true, false, entries);
        return new ImmutableThumbsDownControlStateElement(
            this.state,
            this.descriptions,
            newValue,
            this.isDisabled,
            this.onEnabledThumbsDownControlSelected,
            this.onDisabledThumbsDownControlSelected);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ThumbsDownControlStateElement#isDisabled() isDisabled} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for isDisabled
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableThumbsDownControlStateElement withIsDisabled(Boolean value) {
        // Value equality: Boolean.TRUE and a separately boxed true both return this. A null
        // argument is not equal, so it reaches requireNonNull and throws.
        if (this.isDisabled.equals(value)) return this;
        Boolean newValue = requireNonNull(value, "isDisabled");
        return new ImmutableThumbsDownControlStateElement(
            this.state,
            this.descriptions,
            this.altTexts,
            newValue,
            this.onEnabledThumbsDownControlSelected,
            this.onDisabledThumbsDownControlSelected);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link ThumbsDownControlStateElement#onEnabledThumbsDownControlSelected() onEnabledThumbsDownControlSelected}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableThumbsDownControlStateElement withOnEnabledThumbsDownControlSelected(Method... elements) {
        // Varargs overloads have no identity check and always return a new instance, even for
        // identical contents.
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableThumbsDownControlStateElement(
            this.state,
            this.descriptions,
            this.altTexts,
            this.isDisabled,
            newValue,
            this.onDisabledThumbsDownControlSelected);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link ThumbsDownControlStateElement#onEnabledThumbsDownControlSelected() onEnabledThumbsDownControlSelected}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of onEnabledThumbsDownControlSelected elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableThumbsDownControlStateElement withOnEnabledThumbsDownControlSelected(Iterable<? extends Method> elements) {
        // Short-circuits only when passed this instance's own list. Any other iterable is copied,
        // and a null element throws.
        if (this.onEnabledThumbsDownControlSelected == elements) return this;
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutableThumbsDownControlStateElement(
            this.state,
            this.descriptions,
            this.altTexts,
            this.isDisabled,
            newValue,
            this.onDisabledThumbsDownControlSelected);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link ThumbsDownControlStateElement#onDisabledThumbsDownControlSelected() onDisabledThumbsDownControlSelected}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableThumbsDownControlStateElement withOnDisabledThumbsDownControlSelected(Method... elements) {
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableThumbsDownControlStateElement(
            this.state,
            this.descriptions,
            this.altTexts,
            this.isDisabled,
            this.onEnabledThumbsDownControlSelected,
            newValue);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link ThumbsDownControlStateElement#onDisabledThumbsDownControlSelected() onDisabledThumbsDownControlSelected}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of onDisabledThumbsDownControlSelected elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableThumbsDownControlStateElement withOnDisabledThumbsDownControlSelected(Iterable<? extends Method> elements) {
        if (this.onDisabledThumbsDownControlSelected == elements) return this;
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutableThumbsDownControlStateElement(
            this.state,
            this.descriptions,
            this.altTexts,
            this.isDisabled,
            this.onEnabledThumbsDownControlSelected,
            newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableThumbsDownControlStateElement} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutableThumbsDownControlStateElement
            && equalTo((ImmutableThumbsDownControlStateElement) another);
    }

    /**
     * All compared fields are non-null after construction: state is required, maps and lists
     * default to empty, and isDisabled is resolved to a non-null value. So no null guards are
     * needed.
     */
    private boolean equalTo(ImmutableThumbsDownControlStateElement another) {
        return state.equals(another.state)
            && descriptions.equals(another.descriptions)
            && altTexts.equals(another.altTexts)
            && isDisabled.equals(another.isDisabled)
            && onEnabledThumbsDownControlSelected.equals(another.onEnabledThumbsDownControlSelected)
            && onDisabledThumbsDownControlSelected.equals(another.onDisabledThumbsDownControlSelected);
    }

    /**
     * Computes a hash code from attributes: {@code state}, {@code descriptions}, {@code altTexts}, {@code isDisabled}, {@code onEnabledThumbsDownControlSelected}, {@code onDisabledThumbsDownControlSelected}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Uses h = h * 33 + x per attribute, since h += (h << 5) + x adds 32h + x to h. Starting
        // from 5381, an attribute hash of 7 gives 5381 * 33 + 7 = 177580. Overflow simply wraps as
        // int arithmetic.
        int h = 5381;
        h += (h << 5) + state.hashCode();
        h += (h << 5) + descriptions.hashCode();
        h += (h << 5) + altTexts.hashCode();
        h += (h << 5) + isDisabled.hashCode();
        h += (h << 5) + onEnabledThumbsDownControlSelected.hashCode();
        h += (h << 5) + onDisabledThumbsDownControlSelected.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code ThumbsDownControlStateElement} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "ThumbsDownControlStateElement{"
            + "state=" + state
            + ", descriptions=" + descriptions
            + ", altTexts=" + altTexts
            + ", isDisabled=" + isDisabled
            + ", onEnabledThumbsDownControlSelected=" + onEnabledThumbsDownControlSelected
            + ", onDisabledThumbsDownControlSelected=" + onDisabledThumbsDownControlSelected
            + "}";
    }

    /**
     * Creates an immutable copy of a {@link ThumbsDownControlStateElement} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable ThumbsDownControlStateElement instance
     */
    public static ImmutableThumbsDownControlStateElement copyOf(ThumbsDownControlStateElement instance) {
        // Already immutable, so the same instance is returned instead of copying.
        if (instance instanceof ImmutableThumbsDownControlStateElement) {
            return (ImmutableThumbsDownControlStateElement) instance;
        }
        // Other implementations are read through their accessors. A null state from the instance
        // makes state() throw NullPointerException.
        return ImmutableThumbsDownControlStateElement.builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ImmutableThumbsDownControlStateElement ImmutableThumbsDownControlStateElement}.
     * <pre>
     * ImmutableThumbsDownControlStateElement.builder()
     *    .state(MelviVo.v1_0.ThumbsDownControlStateElement.State) // required {@link ThumbsDownControlStateElement#state() state}
     *    .descriptions(Map&amp;lt;MelviVo.v1_0.ThumbsDownControlStateElement.State, String&amp;gt;) // {@link ThumbsDownControlStateElement#descriptions() descriptions} mappings
     *    .altTexts(Map&amp;lt;MelviVo.v1_0.ThumbsDownControlStateElement.State, String&amp;gt;) // {@link ThumbsDownControlStateElement#altTexts() altTexts} mappings
     *    .isDisabled(Boolean) // {@link ThumbsDownControlStateElement#isDisabled() isDisabled}
     *    .addOnEnabledThumbsDownControlSelected|addAllOnEnabledThumbsDownControlSelected(CoreInterface.v1_0.Method) // {@link ThumbsDownControlStateElement#onEnabledThumbsDownControlSelected() onEnabledThumbsDownControlSelected} elements
     *    .addOnDisabledThumbsDownControlSelected|addAllOnDisabledThumbsDownControlSelected(CoreInterface.v1_0.Method) // {@link ThumbsDownControlStateElement#onDisabledThumbsDownControlSelected() onDisabledThumbsDownControlSelected} elements
     *    .build();
     * </pre>
     * @return A new ImmutableThumbsDownControlStateElement builder
     */
    public static ImmutableThumbsDownControlStateElement.Builder builder() {
        return new ImmutableThumbsDownControlStateElement.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableThumbsDownControlStateElement ImmutableThumbsDownControlStateElement}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * A required attribute owns a bit in initBits that stays set until it is supplied.
         * Optional lists own bits in optBits, which are set once touched. The shared value 0x1 is
         * harmless because the two constants live in different words.
         */
        private static final long INIT_BIT_STATE = 0x1L;
        private static final long OPT_BIT_ON_ENABLED_THUMBS_DOWN_CONTROL_SELECTED = 0x1L;
        private static final long OPT_BIT_ON_DISABLED_THUMBS_DOWN_CONTROL_SELECTED = 0x2L;
        private long optBits;

        /**
         * Starts with the state bit set. build() refuses to run until state(...) clears it.
         */
        private long initBits = 0x1L;

        private State state;
        private EnumMap<State, String> descriptions = new EnumMap<State, String>(State.class);
        private EnumMap<State, String> altTexts = new EnumMap<State, String>(State.class);
        private Boolean isDisabled;
        private List<Method> onEnabledThumbsDownControlSelected = new ArrayList<Method>();
        private List<Method> onDisabledThumbsDownControlSelected = new ArrayList<Method>();

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code ThumbsDownControlStateElement} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Collection elements and entries will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(ThumbsDownControlStateElement instance) {
            // Scalar attributes are overwritten, while map entries and list elements are appended.
            // Calling from twice therefore duplicates list elements.
            requireNonNull(instance, "instance");
            state(instance.state());
            putAllDescriptions(instance.descriptions());
            putAllAltTexts(instance.altTexts());
            isDisabled(instance.isDisabled());
            addAllOnEnabledThumbsDownControlSelected(instance.onEnabledThumbsDownControlSelected());
            addAllOnDisabledThumbsDownControlSelected(instance.onDisabledThumbsDownControlSelected());
            return this;
        }

        /**
         * Initializes the value for the {@link ThumbsDownControlStateElement#state() state} attribute.
         * @param state The value for state 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("state")
        public final Builder state(State state) {
            this.state = requireNonNull(state, "state");
            // Clears the required bit. Calling state again just replaces the value.
            initBits &= ~INIT_BIT_STATE;
            return this;
        }

        /**
         * Put one entry to the {@link ThumbsDownControlStateElement#descriptions() descriptions} map.
         * @param key The key in the descriptions map
         * @param value The associated value in the descriptions map
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder putDescriptions(State key, String value) {
            // Null keys and values are rejected on entry. Because of this, the builder constructor
            // copies the map without a second null check. An existing key is overwritten.
            this.descriptions.put(requireNonNull(key, "descriptions key"), requireNonNull(value, "descriptions value"));
            return this;
        }

        /**
         * Put one entry to the {@link ThumbsDownControlStateElement#descriptions() descriptions} map.
         * @param entry The key and value entry
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder putDescriptions(Map.Entry<State, ? extends String> entry) {
            State k = entry.getKey();
            String v = entry.getValue();
            descriptions.put(requireNonNull(k, "descriptions key"), requireNonNull(v, "descriptions value"));
            return this;
        }

        /**
         * Sets or replaces all mappings from the specified map as entries for the {@link ThumbsDownControlStateElement#descriptions() descriptions} map. Nulls are not permitted
         * @param entries The entries that will be added to the descriptions map
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("descriptions")
        public final Builder descriptions(Map<State, ? extends String> entries) {
            // Clears first, so the map ends up with exactly the given entries. This setter is the
            // JSON entry point.
            descriptions.clear();
            return putAllDescriptions(entries);
        }

        /**
         * Put all mappings from the specified map as entries to {@link ThumbsDownControlStateElement#descriptions() descriptions} map. Nulls are not permitted
         * @param entries The entries that will be added to the descriptions map
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder putAllDescriptions(Map<State, ? extends String> entries) {
            // Entries are checked one by one. A null in the middle throws after earlier entries
            // were already put, leaving the builder partly updated.
            for (Map.Entry<State, ? extends String> e : entries.entrySet()) {
                State k = e.getKey();
                String v = e.getValue();
                descriptions.put(requireNonNull(k, "descriptions key"), requireNonNull(v, "descriptions value"));
            }
            return this;
        }

        /**
         * Put one entry to the {@link ThumbsDownControlStateElement#altTexts() altTexts} map.
         * @param key The key in the altTexts map
         * @param value The associated value in the altTexts map
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder putAltTexts(State key, String value) {
            this.altTexts.put(requireNonNull(key, "altTexts key"), requireNonNull(value, "altTexts value"));
            return this;
        }

        /**
         * Put one entry to the {@link ThumbsDownControlStateElement#altTexts() altTexts} map.
         * @param entry The key and value entry
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder putAltTexts(Map.Entry<State, ? extends String> entry) {
            State k = entry.getKey();
            String v = entry.getValue();
            altTexts.put(requireNonNull(k, "altTexts key"), requireNonNull(v, "altTexts value"));
            return this;
        }

        /**
         * Sets or replaces all mappings from the specified map as entries for the {@link ThumbsDownControlStateElement#altTexts() altTexts} map. Nulls are not permitted
         * @param entries The entries that will be added to the altTexts map
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("altTexts")
        public final Builder altTexts(Map<State, ? extends String> entries) {
            altTexts.clear();
            return putAllAltTexts(entries);
        }

        /**
         * Put all mappings from the specified map as entries to {@link ThumbsDownControlStateElement#altTexts() altTexts} map. Nulls are not permitted
         * @param entries The entries that will be added to the altTexts map
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder putAllAltTexts(Map<State, ? extends String> entries) {
            for (Map.Entry<State, ? extends String> e : entries.entrySet()) {
                State k = e.getKey();
                String v = e.getValue();
                altTexts.put(requireNonNull(k, "altTexts key"), requireNonNull(v, "altTexts value"));
            }
            return this;
        }

        /**
         * Initializes the value for the {@link ThumbsDownControlStateElement#isDisabled() isDisabled} attribute.
         * @param isDisabled The value for isDisabled 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("isDisabled")
        public final Builder isDisabled(Boolean isDisabled) {
            // Null is rejected. The builder's own null value is therefore reserved to mean "not
            // set", and the superclass default is used.
            this.isDisabled = requireNonNull(isDisabled, "isDisabled");
            return this;
        }

        /**
         * Adds one element to {@link ThumbsDownControlStateElement#onEnabledThumbsDownControlSelected() onEnabledThumbsDownControlSelected} list.
         * @param element A onEnabledThumbsDownControlSelected element
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addOnEnabledThumbsDownControlSelected(Method element) {
            this.onEnabledThumbsDownControlSelected.add(requireNonNull(element, "onEnabledThumbsDownControlSelected element"));
            // Marks the list as explicitly set, so the built instance keeps it instead of the
            // superclass default.
            optBits |= OPT_BIT_ON_ENABLED_THUMBS_DOWN_CONTROL_SELECTED;
            return this;
        }

        /**
         * Adds elements to {@link ThumbsDownControlStateElement#onEnabledThumbsDownControlSelected() onEnabledThumbsDownControlSelected} list.
         * @param elements An array of onEnabledThumbsDownControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addOnEnabledThumbsDownControlSelected(Method... elements) {
            for (Method element : elements) {
                this.onEnabledThumbsDownControlSelected.add(requireNonNull(element, "onEnabledThumbsDownControlSelected element"));
            }
            // The bit is set even for an empty array. An explicit empty call still overrides the
            // default with an empty list.
            optBits |= OPT_BIT_ON_ENABLED_THUMBS_DOWN_CONTROL_SELECTED;
            return this;
        }


        /**
         * Sets or replaces all elements for {@link ThumbsDownControlStateElement#onEnabledThumbsDownControlSelected() onEnabledThumbsDownControlSelected} list.
         * @param elements An iterable of onEnabledThumbsDownControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("onEnabledThumbsDownControlSelected")
        public final Builder onEnabledThumbsDownControlSelected(Iterable<? extends Method> elements) {
            // Replaces the contents. The opt bit is then set by the addAll call, even when the
            // iterable is empty.
            this.onEnabledThumbsDownControlSelected.clear();
            return addAllOnEnabledThumbsDownControlSelected(elements);
        }

        /**
         * Adds elements to {@link ThumbsDownControlStateElement#onEnabledThumbsDownControlSelected() onEnabledThumbsDownControlSelected} list.
         * @param elements An iterable of onEnabledThumbsDownControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addAllOnEnabledThumbsDownControlSelected(Iterable<? extends Method> elements) {
            // A null element throws partway through, after earlier elements were added.
            for (Method element : elements) {
                this.onEnabledThumbsDownControlSelected.add(requireNonNull(element, "onEnabledThumbsDownControlSelected element"));
            }
            optBits |= OPT_BIT_ON_ENABLED_THUMBS_DOWN_CONTROL_SELECTED;
            return this;
        }

        /**
         * Adds one element to {@link ThumbsDownControlStateElement#onDisabledThumbsDownControlSelected() onDisabledThumbsDownControlSelected} list.
         * @param element A onDisabledThumbsDownControlSelected element
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addOnDisabledThumbsDownControlSelected(Method element) {
            this.onDisabledThumbsDownControlSelected.add(requireNonNull(element, "onDisabledThumbsDownControlSelected element"));
            optBits |= OPT_BIT_ON_DISABLED_THUMBS_DOWN_CONTROL_SELECTED;
            return this;
        }

        /**
         * Adds elements to {@link ThumbsDownControlStateElement#onDisabledThumbsDownControlSelected() onDisabledThumbsDownControlSelected} list.
         * @param elements An array of onDisabledThumbsDownControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addOnDisabledThumbsDownControlSelected(Method... elements) {
            for (Method element : elements) {
                this.onDisabledThumbsDownControlSelected.add(requireNonNull(element, "onDisabledThumbsDownControlSelected element"));
            }
            optBits |= OPT_BIT_ON_DISABLED_THUMBS_DOWN_CONTROL_SELECTED;
            return this;
        }


        /**
         * Sets or replaces all elements for {@link ThumbsDownControlStateElement#onDisabledThumbsDownControlSelected() onDisabledThumbsDownControlSelected} list.
         * @param elements An iterable of onDisabledThumbsDownControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("onDisabledThumbsDownControlSelected")
        public final Builder onDisabledThumbsDownControlSelected(Iterable<? extends Method> elements) {
            this.onDisabledThumbsDownControlSelected.clear();
            return addAllOnDisabledThumbsDownControlSelected(elements);
        }

        /**
         * Adds elements to {@link ThumbsDownControlStateElement#onDisabledThumbsDownControlSelected() onDisabledThumbsDownControlSelected} list.
         * @param elements An iterable of onDisabledThumbsDownControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addAllOnDisabledThumbsDownControlSelected(Iterable<? extends Method> elements) {
            for (Method element : elements) {
                this.onDisabledThumbsDownControlSelected.add(requireNonNull(element, "onDisabledThumbsDownControlSelected element"));
            }
            // Set after the loop, so the bit is set even when the iterable was empty.
            optBits |= OPT_BIT_ON_DISABLED_THUMBS_DOWN_CONTROL_SELECTED;
            return this;
        }

        /**
         * Builds a new {@link ImmutableThumbsDownControlStateElement ImmutableThumbsDownControlStateElement}.
         * @return An immutable instance of ThumbsDownControlStateElement
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableThumbsDownControlStateElement build() {
            // Any remaining bit names a missing required attribute. Currently the only such
            // attribute is state.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableThumbsDownControlStateElement(this);
        }

        private boolean onEnabledThumbsDownControlSelectedIsSet() {
            return (optBits & OPT_BIT_ON_ENABLED_THUMBS_DOWN_CONTROL_SELECTED) != 0;
        }

        private boolean onDisabledThumbsDownControlSelectedIsSet() {
            return (optBits & OPT_BIT_ON_DISABLED_THUMBS_DOWN_CONTROL_SELECTED) != 0;
        }

        /**
         * Lists the names of the required attributes whose bits are still set.
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_STATE) != 0) attributes.add("state");
            return "Cannot build ThumbsDownControlStateElement, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Jackson deserializes JSON into this mutable holder, then fromJson converts it. Its accessors
     * throw because the holder is only read through its fields.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
    @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
    @JsonDeserialize
    static final class Json
        extends ThumbsDownControlStateElement
    {
        State state;
        Map<State, String> descriptions;
        Map<State, String> altTexts;
        Boolean isDisabled;
        List<Method> onEnabledThumbsDownControlSelected = Collections.emptyList();
        /**
         * Records whether the property appeared in the JSON. An absent list then keeps the
         * superclass default, while a present empty list overrides it.
         */
        boolean onEnabledThumbsDownControlSelectedIsSet;
        List<Method> onDisabledThumbsDownControlSelected = Collections.emptyList();
        boolean onDisabledThumbsDownControlSelectedIsSet;
        @JsonProperty("state")
        public void setState(State state) {
            this.state = state;
        }
        @Override
        public State state() { throw new UnsupportedOperationException(); }
        @JsonProperty("descriptions")
        public void setDescriptions(Map<State, String> descriptions) {
            this.descriptions = descriptions;
        }
        @Override
        public Map<State, String> descriptions() { throw new UnsupportedOperationException(); }
        @JsonProperty("altTexts")
        public void setAltTexts(Map<State, String> altTexts) {
            this.altTexts = altTexts;
        }
        @Override
        public Map<State, String> altTexts() { throw new UnsupportedOperationException(); }
        @JsonProperty("isDisabled")
        public void setIsDisabled(Boolean isDisabled) {
            this.isDisabled = isDisabled;
        }
        @Override
        public Boolean isDisabled() { throw new UnsupportedOperationException(); }
        @JsonProperty("onEnabledThumbsDownControlSelected")
        public void setOnEnabledThumbsDownControlSelected(List<Method> onEnabledThumbsDownControlSelected) {
            this.onEnabledThumbsDownControlSelected = onEnabledThumbsDownControlSelected;
            this.onEnabledThumbsDownControlSelectedIsSet = onEnabledThumbsDownControlSelected != null;
        }
        @JsonProperty("onDisabledThumbsDownControlSelected")
        public void setOnDisabledThumbsDownControlSelected(List<Method> onDisabledThumbsDownControlSelected) {
            this.onDisabledThumbsDownControlSelected = onDisabledThumbsDownControlSelected;
            this.onDisabledThumbsDownControlSelectedIsSet = onDisabledThumbsDownControlSelected != null;
        }
        @Override
        public List<Method> onEnabledThumbsDownControlSelected() { throw new UnsupportedOperationException(); }
        @Override
        public List<Method> onDisabledThumbsDownControlSelected() { throw new UnsupportedOperationException(); }
    }

    /**
     * Delegating creator. A missing state reaches build() and throws IllegalStateException. Maps
     * are merged into the empty builder maps, and a null map value throws NullPointerException.
     */
    @Deprecated
    @JsonCreator(mode=JsonCreator.Mode.DELEGATING)
    static
    ImmutableThumbsDownControlStateElement fromJson(Json json) {
        Builder builder = ImmutableThumbsDownControlStateElement.builder();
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
        if (json.onEnabledThumbsDownControlSelectedIsSet) {
            builder.onEnabledThumbsDownControlSelected(json.onEnabledThumbsDownControlSelected);
        }
        if (json.onDisabledThumbsDownControlSelectedIsSet) {
            builder.onDisabledThumbsDownControlSelected(json.onDisabledThumbsDownControlSelected);
        }
        return builder.build();
    }

    /**
     * Always returns a new mutable list, so the caller may wrap it without cloning. The one
     * exception is an empty Collection, which returns the shared immutable empty list. A
     * non-Collection iterable is always copied, even when empty.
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
            // With checkNulls, a null element throws NullPointerException("element") and no list
            // is returned.
            if (checkNulls) requireNonNull(element, "element");
            list.add(element);
        }
        return list;
    }

    /**
     * Returns an unmodifiable EnumMap copy, which iterates in the enum's declaration order. Empty
     * input returns the shared empty map.
     */
    private static <K extends Enum<K>, V> Map<K, V> createUnmodifiableEnumMap(boolean checkNulls, boolean skipNulls, Map<K, ? extends V> map) {
        // EnumMap cannot copy an empty map that is not itself an EnumMap
        if (map.isEmpty()) return Collections.emptyMap();
        EnumMap<K, V> enumMap = new EnumMap<>(map);
        if (checkNulls || skipNulls) {
            Iterator<? extends V> it = map.values().iterator();
            while (it.hasNext()) {
                V v = it.next();
                if (checkNulls) {
                    requireNonNull(v, "value");
                } else if (skipNulls && v == null) {
                    it.remove();
                }
            }
        }
        return Collections.unmodifiableMap(enumMap);
    }

    /**
     * Returns singletonList for one element, which avoids a backing array. With clone false, the
     * caller hands over ownership: the list is trimmed and wrapped, not copied. It must not be
     * changed afterwards.
     */
    private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
        switch(list.size()) {
        case 0: return Collections.emptyList();
        case 1: return Collections.singletonList(list.get(0));
        default:
            // Clone when the source stays mutable elsewhere, such as a builder list.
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
     * Local helper, so the null message names the attribute or entry that was missing.
     */
    private static <T> T requireNonNull(T object, String type) {
        if (object == null) throw new NullPointerException(type);
        return object;
    }

    /**
     * INITIALIZING marks an attribute whose default is being computed; meeting it again means a
     * cycle. UNINITIALIZED is 0, the default value of an int field, so every stage counter starts
     * uninitialized without explicit setup.
     */
    private static final int STAGE_INITIALIZING = -1;
    private static final int STAGE_UNINITIALIZED = 0;
    private static final int STAGE_INITIALIZED = 1;
}
