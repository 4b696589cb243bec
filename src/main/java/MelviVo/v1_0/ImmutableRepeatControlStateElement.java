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
import java.util.Objects;

@SuppressWarnings({"all"})
public final class ImmutableRepeatControlStateElement
        extends RepeatControlStateElement {
    private static final int STAGE_UNINITIALIZED = 0;
    private static final int STAGE_INITIALIZING = -1;
    private static final int STAGE_INITIALIZED = 1;
    // Set to null at the end of both constructors, so accessors read the final fields afterwards;
    // volatile so a thread that sees null also sees the assigned fields.
    private transient volatile InitShim initShim = new InitShim();

    // InitShim holds defaulted attributes only while the constructor runs; each attribute moves
    // from uninitialized to initializing to initialized, so a superclass default that reads
    // another attribute still being computed throws instead of recursing forever.
    private final class InitShim {
        private int isDisabledBuildStage = STAGE_UNINITIALIZED;
        private Boolean isDisabled;

        Boolean isDisabled() {
            // Re-entering while this attribute is still being computed means its default depends,
            // directly or through another default, on itself.
            if (isDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (isDisabledBuildStage == STAGE_UNINITIALIZED) {
                isDisabledBuildStage = STAGE_INITIALIZING;
                // The superclass default must not return null; a null default fails construction
                // with a NullPointerException naming isDisabled.
                this.isDisabled = requireNonNull(ImmutableRepeatControlStateElement.super.isDisabled(), "isDisabled");
                isDisabledBuildStage = STAGE_INITIALIZED;
            }
            return this.isDisabled;
        }

        /**
         * Called only when the builder supplied a value, which then wins over the superclass
         * default and marks the stage done without calling it.
         */
        void isDisabled(Boolean isDisabled) {
            this.isDisabled = isDisabled;
            isDisabledBuildStage = STAGE_INITIALIZED;
        }
        private int isRepeatAllDisabledBuildStage = STAGE_UNINITIALIZED;
        private Boolean isRepeatAllDisabled;

        Boolean isRepeatAllDisabled() {
            if (isRepeatAllDisabledBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (isRepeatAllDisabledBuildStage == STAGE_UNINITIALIZED) {
                isRepeatAllDisabledBuildStage = STAGE_INITIALIZING;
                this.isRepeatAllDisabled = requireNonNull(ImmutableRepeatControlStateElement.super.isRepeatAllDisabled(), "isRepeatAllDisabled");
                isRepeatAllDisabledBuildStage = STAGE_INITIALIZED;
            }
            return this.isRepeatAllDisabled;
        }

        void isRepeatAllDisabled(Boolean isRepeatAllDisabled) {
            this.isRepeatAllDisabled = isRepeatAllDisabled;
            isRepeatAllDisabledBuildStage = STAGE_INITIALIZED;
        }
        private int onEnabledRepeatControlSelectedBuildStage = STAGE_UNINITIALIZED;
        private List<Method> onEnabledRepeatControlSelected;

        List<Method> onEnabledRepeatControlSelected() {
            if (onEnabledRepeatControlSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (onEnabledRepeatControlSelectedBuildStage == STAGE_UNINITIALIZED) {
                onEnabledRepeatControlSelectedBuildStage = STAGE_INITIALIZING;
                // The default list is copied with nulls rejected, then wrapped; an empty default
                // becomes the shared empty list and a one-element default a singleton.
                this.onEnabledRepeatControlSelected = createUnmodifiableList(false, createSafeList(ImmutableRepeatControlStateElement.super.onEnabledRepeatControlSelected(), true, false));
                onEnabledRepeatControlSelectedBuildStage = STAGE_INITIALIZED;
            }
            return this.onEnabledRepeatControlSelected;
        }

        void onEnabledRepeatControlSelected(List<Method> onEnabledRepeatControlSelected) {
            this.onEnabledRepeatControlSelected = onEnabledRepeatControlSelected;
            onEnabledRepeatControlSelectedBuildStage = STAGE_INITIALIZED;
        }
        private int onDisabledRepeatControlSelectedBuildStage = STAGE_UNINITIALIZED;
        private List<Method> onDisabledRepeatControlSelected;

        List<Method> onDisabledRepeatControlSelected() {
            if (onDisabledRepeatControlSelectedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (onDisabledRepeatControlSelectedBuildStage == STAGE_UNINITIALIZED) {
                onDisabledRepeatControlSelectedBuildStage = STAGE_INITIALIZING;
                this.onDisabledRepeatControlSelected = createUnmodifiableList(false, createSafeList(ImmutableRepeatControlStateElement.super.onDisabledRepeatControlSelected(), true, false));
                onDisabledRepeatControlSelectedBuildStage = STAGE_INITIALIZED;
            }
            return this.onDisabledRepeatControlSelected;
        }

        void onDisabledRepeatControlSelected(List<Method> onDisabledRepeatControlSelected) {
            this.onDisabledRepeatControlSelected = onDisabledRepeatControlSelected;
            onDisabledRepeatControlSelectedBuildStage = STAGE_INITIALIZED;
        }

        /**
         * Lists every attribute currently mid-computation, so a cycle through two defaults names
         * both, e.g. "[isDisabled, isRepeatAllDisabled]".
         */
        private String formatInitCycleMessage() {
            List<String> attributes = new ArrayList<>();
            if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
            if (isRepeatAllDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isRepeatAllDisabled");
            if (onEnabledRepeatControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onEnabledRepeatControlSelected");
            if (onDisabledRepeatControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onDisabledRepeatControlSelected");
            return "Cannot build RepeatControlStateElement, attribute initializers form cycle" + attributes;
        }
    }
    private final RepeatControlStateElement.State state;
    private final Map<RepeatControlStateElement.State, String> descriptions;
    private final Map<RepeatControlStateElement.State, String> altTexts;
    private final Boolean isDisabled;
    private final Boolean isRepeatAllDisabled;
    private final List<Method> onEnabledRepeatControlSelected;
    private final List<Method> onDisabledRepeatControlSelected;

    // Order matters: explicit builder values are pushed into the shim first, and only then are the
    // shim getters read, so defaults are computed just for attributes left unset and may read the
    // explicit ones.
    private ImmutableRepeatControlStateElement(ImmutableRepeatControlStateElement.Builder builder) {
        this.state = builder.state;
        // The builder's maps were null-checked on every put, so no further null check is done
        // here; the copy keeps later builder edits from reaching this instance.
        this.descriptions = createUnmodifiableEnumMap(false, false, builder.descriptions);
        this.altTexts = createUnmodifiableEnumMap(false, false, builder.altTexts);
        if (builder.isDisabled != null) {
            initShim.isDisabled(builder.isDisabled);
        }
        if (builder.isRepeatAllDisabled != null) {
            initShim.isRepeatAllDisabled(builder.isRepeatAllDisabled);
        }
        // The opt bit rather than list emptiness decides: an explicitly added but empty list still
        // replaces the superclass default.
        if (builder.onEnabledRepeatControlSelectedIsSet()) {
            // Copied defensively because the builder keeps its own list and may go on mutating it.
            initShim.onEnabledRepeatControlSelected(createUnmodifiableList(true, builder.onEnabledRepeatControlSelected));
        }
        if (builder.onDisabledRepeatControlSelectedIsSet()) {
            initShim.onDisabledRepeatControlSelected(createUnmodifiableList(true, builder.onDisabledRepeatControlSelected));
        }
        this.isDisabled = initShim.isDisabled();
        this.isRepeatAllDisabled = initShim.isRepeatAllDisabled();
        this.onEnabledRepeatControlSelected = initShim.onEnabledRepeatControlSelected();
        this.onDisabledRepeatControlSelected = initShim.onDisabledRepeatControlSelected();
        // After this point every accessor returns the stored field; the shim and its cycle
        // tracking are dropped.
        this.initShim = null;
    }

    // Used by the with-methods; it trusts its arguments to be already null-checked and
    // unmodifiable and skips both the shim and the default computation.
    private ImmutableRepeatControlStateElement(
            RepeatControlStateElement.State state,
            Map<RepeatControlStateElement.State, String> descriptions,
            Map<RepeatControlStateElement.State, String> altTexts,
            Boolean isDisabled,
            Boolean isRepeatAllDisabled,
            List<Method> onEnabledRepeatControlSelected,
            List<Method> onDisabledRepeatControlSelected) {
        this.state = state;
        this.descriptions = descriptions;
        this.altTexts = altTexts;
        this.isDisabled = isDisabled;
        this.isRepeatAllDisabled = isRepeatAllDisabled;
        this.onEnabledRepeatControlSelected = onEnabledRepeatControlSelected;
        this.onDisabledRepeatControlSelected = onDisabledRepeatControlSelected;
        this.initShim = null;
    }

    /**
     * @return The value of the {@code state} attribute
     */
    @Override
    @JsonProperty("state")
    public RepeatControlStateElement.State state() {
        return state;
    }

    /**
     * @return The value of the {@code descriptions} attribute
     */
    @Override
    @JsonProperty("descriptions")
    public Map<RepeatControlStateElement.State, String> descriptions() {
        return descriptions;
    }

    /**
     * @return The value of the {@code altTexts} attribute
     */
    @Override
    @JsonProperty("altTexts")
    public Map<RepeatControlStateElement.State, String> altTexts() {
        return altTexts;
    }

    /**
     * @return The value of the {@code isDisabled} attribute
     */
    @Override
    @JsonProperty("isDisabled")
    public Boolean isDisabled() {
        // Read once into a local because the field can turn null between the check and the call;
        // during construction this routes reads from superclass defaults through the shim.
        InitShim initShim = this.initShim;
        return initShim != null
                ? initShim.isDisabled()
                : this.isDisabled;
    }

    /**
     * @return The value of the {@code isRepeatAllDisabled} attribute
     */
    @Override
    @JsonProperty("isRepeatAllDisabled")
    public Boolean isRepeatAllDisabled() {
        InitShim initShim = this.initShim;
        return initShim != null
                ? initShim.isRepeatAllDisabled()
                : this.isRepeatAllDisabled;
    }

    /**
     * @return The value of the {@code onEnabledRepeatControlSelected} attribute
     */
    @Override
    @JsonProperty("onEnabledRepeatControlSelected")
    public List<Method> onEnabledRepeatControlSelected() {
        InitShim initShim = this.initShim;
        return initShim != null
                ? initShim.onEnabledRepeatControlSelected()
                : this.onEnabledRepeatControlSelected;
    }

    /**
     * @return The value of the {@code onDisabledRepeatControlSelected} attribute
     */
    @Override
    @JsonProperty("onDisabledRepeatControlSelected")
    public List<Method> onDisabledRepeatControlSelected() {
        InitShim initShim = this.initShim;
        return initShim != null
                ? initShim.onDisabledRepeatControlSelected()
                : this.onDisabledRepeatControlSelected;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link RepeatControlStateElement#state() state} attribute.
     * An equality check is used on attribute value to determine whether a new object needs to be created.
     * @param value A new value for state
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableRepeatControlStateElement withState(RepeatControlStateElement.State value) {
        // Enum state compares by identity; a null value differs from the non-null current state
        // and is then rejected on the next line.
        if (this.state == value) return this;
        RepeatControlStateElement.State newValue = requireNonNull(value, "state");
        return new ImmutableRepeatControlStateElement(newValue, this.descriptions, this.altTexts, this.isDisabled, this.isRepeatAllDisabled, this.onEnabledRepeatControlSelected, this.onDisabledRepeatControlSelected);
    }

    /**
     * Copy the current immutable object by replacing the {@link RepeatControlStateElement#descriptions() descriptions} map with the specified map.
     * Nulls are not permitted as keys or values.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param entries The entries to be added to the descriptions map
     * @return A modified copy of {@code this} object
     */
    public final ImmutableRepeatControlStateElement withDescriptions(Map<RepeatControlStateElement.State, ? extends String> entries) {
        // Only the same map reference short-circuits; an equal but distinct map still produces a
        // new instance.
        if (this.descriptions == entries) return this;
        // Unlike the builder path, the given map is checked here for null values while being
        // copied.
        Map<RepeatControlStateElement.State, String> newValue = createUnmodifiableEnumMap(true, false, entries);
        return new ImmutableRepeatControlStateElement(this.state, newValue, this.altTexts, this.isDisabled, this.isRepeatAllDisabled, this.onEnabledRepeatControlSelected, this.onDisabledRepeatControlSelected);
    }

    /**
     * Copy the current immutable object by replacing the {@link RepeatControlStateElement#altTexts() altTexts} map with the specified map.
     * Nulls are not permitted as keys or values.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param entries The entries to be added to the altTexts map
     * @return A modified copy of {@code this} object
     */
    public final ImmutableRepeatControlStateElement withAltTexts(Map<RepeatControlStateElement.State, ? extends String> entries) {
        if (this.altTexts == entries) return this;
        Map<RepeatControlStateElement.State, String> newValue = createUnmodifiableEnumMap(true, false, entries);
        return new ImmutableRepeatControlStateElement(this.state, this.descriptions, newValue, this.isDisabled, this.isRepeatAllDisabled, this.onEnabledRepeatControlSelected, this.onDisabledRepeatControlSelected);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link RepeatControlStateElement#isDisabled() isDisabled} attribute.
     * An equality check is used on attribute value to determine whether a new object needs to be created.
     * @param value A new value for isDisabled
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableRepeatControlStateElement withIsDisabled(Boolean value) {
        // The current value is never null, so equals is called on it; passing null returns false
        // and then fails the null check.
        if (this.isDisabled.equals(value)) return this;
        Boolean newValue = requireNonNull(value, "isDisabled");
        return new ImmutableRepeatControlStateElement(this.state, this.descriptions, this.altTexts, newValue, this.isRepeatAllDisabled, this.onEnabledRepeatControlSelected, this.onDisabledRepeatControlSelected);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link RepeatControlStateElement#isRepeatAllDisabled() isRepeatAllDisabled} attribute.
     * An equality check is used on attribute value to determine whether a new object needs to be created.
     * @param value A new value for isRepeatAllDisabled
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableRepeatControlStateElement withIsRepeatAllDisabled(Boolean value) {
        if (this.isRepeatAllDisabled.equals(value)) return this;
        Boolean newValue = requireNonNull(value, "isRepeatAllDisabled");
        return new ImmutableRepeatControlStateElement(this.state, this.descriptions, this.altTexts, this.isDisabled, newValue, this.onEnabledRepeatControlSelected, this.onDisabledRepeatControlSelected);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link RepeatControlStateElement#onEnabledRepeatControlSelected() onEnabledRepeatControlSelected}.
     * A shallow reference equality check on the given iterable is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of onEnabledRepeatControlSelected elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableRepeatControlStateElement withOnEnabledRepeatControlSelected(Iterable<? extends Method> elements) {
        // Identity check only; passing the very list this instance returns yields this, any other
        // iterable is copied with nulls rejected.
        if (this.onEnabledRepeatControlSelected == elements) return this;
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutableRepeatControlStateElement(this.state, this.descriptions, this.altTexts, this.isDisabled, this.isRepeatAllDisabled, newValue, this.onDisabledRepeatControlSelected);
    }


    /**
     * Copy the current immutable object with elements that replace the content of {@link RepeatControlStateElement#onEnabledRepeatControlSelected() onEnabledRepeatControlSelected}.
     * @param elements An array of onEnabledRepeatControlSelected elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableRepeatControlStateElement withOnEnabledRepeatControlSelected(Method... elements) {
        // The varargs form has no short-circuit and always creates a new instance, even for
        // identical elements.
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableRepeatControlStateElement(this.state, this.descriptions, this.altTexts, this.isDisabled, this.isRepeatAllDisabled, newValue, this.onDisabledRepeatControlSelected);
    }


    /**
     * Copy the current immutable object with elements that replace the content of {@link RepeatControlStateElement#onDisabledRepeatControlSelected() onDisabledRepeatControlSelected}.
     * A shallow reference equality check on the given iterable is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of onDisabledRepeatControlSelected elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableRepeatControlStateElement withOnDisabledRepeatControlSelected(Iterable<? extends Method> elements) {
        if (this.onDisabledRepeatControlSelected == elements) return this;
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutableRepeatControlStateElement(this.state, this.descriptions, this.altTexts, this.isDisabled, this.isRepeatAllDisabled, this.onEnabledRepeatControlSelected, newValue);
    }


    /**
     * Copy the current immutable object with elements that replace the content of {@link RepeatControlStateElement#onDisabledRepeatControlSelected() onDisabledRepeatControlSelected}.
     * @param elements An array of onDisabledRepeatControlSelected elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableRepeatControlStateElement withOnDisabledRepeatControlSelected(Method... elements) {
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableRepeatControlStateElement(this.state, this.descriptions, this.altTexts, this.isDisabled, this.isRepeatAllDisabled, this.onEnabledRepeatControlSelected, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableRepeatControlStateElement} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutableRepeatControlStateElement
                && equalTo((ImmutableRepeatControlStateElement) another);
    }

    // All fields are non-null after construction, so equals is called on them directly without
    // null guards.
    private boolean equalTo(ImmutableRepeatControlStateElement another) {
        return state.equals(another.state)
                && descriptions.equals(another.descriptions)
                && altTexts.equals(another.altTexts)
                && isDisabled.equals(another.isDisabled)
                && isRepeatAllDisabled.equals(another.isRepeatAllDisabled)
                && onEnabledRepeatControlSelected.equals(another.onEnabledRepeatControlSelected)
                && onDisabledRepeatControlSelected.equals(another.onDisabledRepeatControlSelected);
    }

    /**
     * Computes a hash code from attributes: {@code state}, {@code descriptions}, {@code altTexts}, {@code isDisabled}, {@code isRepeatAllDisabled}, {@code onEnabledRepeatControlSelected}, {@code onDisabledRepeatControlSelected}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Starts at 5381 and folds each attribute as h = h*33 + hash; e.g. with a state hash of 7,
        // after the first step h is 5381 + 172192 + 7 = 177580. Overflow wraps silently, which is
        // acceptable for a hash.
        int h = 5381;
        h += (h << 5) + state.hashCode();
        h += (h << 5) + descriptions.hashCode();
        h += (h << 5) + altTexts.hashCode();
        h += (h << 5) + isDisabled.hashCode();
        h += (h << 5) + isRepeatAllDisabled.hashCode();
        h += (h << 5) + onEnabledRepeatControlSelected.hashCode();
        h += (h << 5) + onDisabledRepeatControlSelected.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code RepeatControlStateElement} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "RepeatControlStateElement{"
                + "state=" + state
                + ", descriptions=" + descriptions
                + ", altTexts=" + altTexts
                + ", isDisabled=" + isDisabled
                + ", isRepeatAllDisabled=" + isRepeatAllDisabled
                + ", onEnabledRepeatControlSelected=" + onEnabledRepeatControlSelected
                + ", onDisabledRepeatControlSelected=" + onDisabledRepeatControlSelected
                + "}";
    }

    /**
     * Creates an immutable copy of a {@link RepeatControlStateElement} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable RepeatControlStateElement instance
     */
    public static ImmutableRepeatControlStateElement copyOf(RepeatControlStateElement instance) {
        // An existing immutable instance is returned as is, so copyOf never creates a duplicate of
        // one.
        if (instance instanceof ImmutableRepeatControlStateElement) {
            return (ImmutableRepeatControlStateElement) instance;
        }
        // Other implementations go through the builder, so their accessor values get the same null
        // checks as builder input.
        return ImmutableRepeatControlStateElement.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableRepeatControlStateElement ImmutableRepeatControlStateElement}.
     * <pre>
     * ImmutableRepeatControlStateElement.builder()
     *    .state(MelviVo.v1_0.RepeatControlStateElement.State) // required {@link RepeatControlStateElement#state() state}
     *    .putDescriptions|putAllDescriptions(RepeatControlStateElement.State =&gt; String) // {@link RepeatControlStateElement#descriptions() descriptions} mappings
     *    .putAltTexts|putAllAltTexts(MelviVo.v1_0.RepeatControlStateElement.State =&gt; String) // {@link RepeatControlStateElement#altTexts() altTexts} mappings
     *    .isDisabled(Boolean) // {@link RepeatControlStateElement#isDisabled() isDisabled}
     *    .isRepeatAllDisabled(Boolean) // {@link RepeatControlStateElement#isRepeatAllDisabled() isRepeatAllDisabled}
     *    .addOnEnabledRepeatControlSelected|addAllOnEnabledRepeatControlSelected(CoreInterface.v1_0.Method) // {@link RepeatControlStateElement#onEnabledRepeatControlSelected() onEnabledRepeatControlSelected} elements
     *    .addOnDisabledRepeatControlSelected|addAllOnDisabledRepeatControlSelected(CoreInterface.v1_0.Method) // {@link RepeatControlStateElement#onDisabledRepeatControlSelected() onDisabledRepeatControlSelected} elements
     *    .build();
     * </pre>
     * @return A new ImmutableRepeatControlStateElement builder
     */
    public static ImmutableRepeatControlStateElement.Builder builder() {
        return new ImmutableRepeatControlStateElement.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableRepeatControlStateElement ImmutableRepeatControlStateElement}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * State is the only required attribute; its init bit starts set and is cleared when state
         * is supplied, and build fails while any init bit remains.
         */
        private static final long INIT_BIT_STATE = 0x1L;
        /**
         * Opt bits share numbering with init bits but live in a separate word; they record whether
         * a list was touched at all, even with no elements.
         */
        private static final long OPT_BIT_ON_ENABLED_REPEAT_CONTROL_SELECTED = 0x1L;
        private static final long OPT_BIT_ON_DISABLED_REPEAT_CONTROL_SELECTED = 0x2L;
        private long initBits = 0x1L;
        private long optBits;

        private RepeatControlStateElement.State state;
        private EnumMap<RepeatControlStateElement.State, String> descriptions = new EnumMap<RepeatControlStateElement.State, String>(RepeatControlStateElement.State.class);
        private EnumMap<RepeatControlStateElement.State, String> altTexts = new EnumMap<RepeatControlStateElement.State, String>(RepeatControlStateElement.State.class);
        private Boolean isDisabled;
        private Boolean isRepeatAllDisabled;
        private List<Method> onEnabledRepeatControlSelected = new ArrayList<Method>();
        private List<Method> onDisabledRepeatControlSelected = new ArrayList<Method>();

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code RepeatControlStateElement} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Collection elements and entries will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableRepeatControlStateElement.Builder from(RepeatControlStateElement instance) {
            // Maps and lists are merged into what the builder already holds, while state and the
            // two flags are overwritten.
            requireNonNull(instance, "instance");
            state(instance.state());
            putAllDescriptions(instance.descriptions());
            putAllAltTexts(instance.altTexts());
            isDisabled(instance.isDisabled());
            isRepeatAllDisabled(instance.isRepeatAllDisabled());
            addAllOnEnabledRepeatControlSelected(instance.onEnabledRepeatControlSelected());
            addAllOnDisabledRepeatControlSelected(instance.onDisabledRepeatControlSelected());
            return this;
        }

        /**
         * Initializes the value for the {@link RepeatControlStateElement#state() state} attribute.
         * @param state The value for state 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("state")
        public final ImmutableRepeatControlStateElement.Builder state(RepeatControlStateElement.State state) {
            // A null state is rejected here, so the init bit is cleared only for a real value.
            this.state = requireNonNull(state, "state");
            initBits &= ~INIT_BIT_STATE;
            return this;
        }

        /**
         * Put one entry to the {@link RepeatControlStateElement#descriptions() descriptions} map.
         * @param key The key in the descriptions map
         * @param value The associated value in the descriptions map
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableRepeatControlStateElement.Builder putDescriptions(RepeatControlStateElement.State key, String value) {
            this.descriptions.put(
                    requireNonNull(key, "descriptions key"),
                    requireNonNull(value, "descriptions value"));
            return this;
        }

        /**
         * Put one entry to the {@link RepeatControlStateElement#descriptions() descriptions} map. Nulls are not permitted
         * @param entry The key and value entry
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableRepeatControlStateElement.Builder putDescriptions(Map.Entry<RepeatControlStateElement.State, ? extends String> entry) {
            RepeatControlStateElement.State k = entry.getKey();
            String v = entry.getValue();
            this.descriptions.put(
                    requireNonNull(k, "descriptions key"),
                    requireNonNull(v, "descriptions value"));
            return this;
        }

        /**
         * Sets or replaces all mappings from the specified map as entries for the {@link RepeatControlStateElement#descriptions() descriptions} map. Nulls are not permitted
         * @param entries The entries that will be added to the descriptions map
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("descriptions")
        public final ImmutableRepeatControlStateElement.Builder descriptions(Map<RepeatControlStateElement.State, ? extends String> entries) {
            // Clearing first turns this into replace semantics, matching how Jackson sets a whole
            // property; putAllDescriptions alone would merge.
            this.descriptions.clear();
            return putAllDescriptions(entries);
        }

        /**
         * Put all mappings from the specified map as entries to the {@link RepeatControlStateElement#descriptions() descriptions} map. Nulls are not permitted
         * @param entries The entries that will be added to the descriptions map
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableRepeatControlStateElement.Builder putAllDescriptions(Map<RepeatControlStateElement.State, ? extends String> entries) {
            // A null key or value fails mid-loop, leaving the entries already put in the builder.
            for (Map.Entry<RepeatControlStateElement.State, ? extends String> e : entries.entrySet()) {
                RepeatControlStateElement.State k = e.getKey();
                String v = e.getValue();
                this.descriptions.put(
                        requireNonNull(k, "descriptions key"),
                        requireNonNull(v, "descriptions value"));
            }
            return this;
        }

        /**
         * Put one entry to the {@link RepeatControlStateElement#altTexts() altTexts} map.
         * @param key The key in the altTexts map
         * @param value The associated value in the altTexts map
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableRepeatControlStateElement.Builder putAltTexts(RepeatControlStateElement.State key, String value) {
            this.altTexts.put(
                    requireNonNull(key, "altTexts key"),
                    requireNonNull(value, "altTexts value"));
            return this;
        }

        /**
         * Put one entry to the {@link RepeatControlStateElement#altTexts() altTexts} map. Nulls are not permitted
         * @param entry The key and value entry
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableRepeatControlStateElement.Builder putAltTexts(Map.Entry<RepeatControlStateElement.State, ? extends String> entry) {
            RepeatControlStateElement.State k = entry.getKey();
            String v = entry.getValue();
            this.altTexts.put(
                    requireNonNull(k, "altTexts key"),
                    requireNonNull(v, "altTexts value"));
            return this;
        }

        /**
         * Sets or replaces all mappings from the specified map as entries for the {@link RepeatControlStateElement#altTexts() altTexts} map. Nulls are not permitted
         * @param entries The entries that will be added to the altTexts map
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("altTexts")
        public final ImmutableRepeatControlStateElement.Builder altTexts(Map<RepeatControlStateElement.State, ? extends String> entries) {
            this.altTexts.clear();
            return putAllAltTexts(entries);
        }

        /**
         * Put all mappings from the specified map as entries to the {@link RepeatControlStateElement#altTexts() altTexts} map. Nulls are not permitted
         * @param entries The entries that will be added to the altTexts map
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableRepeatControlStateElement.Builder putAllAltTexts(Map<RepeatControlStateElement.State, ? extends String> entries) {
            for (Map.Entry<RepeatControlStateElement.State, ? extends String> e : entries.entrySet()) {
                RepeatControlStateElement.State k = e.getKey();
                String v = e.getValue();
                this.altTexts.put(
                        requireNonNull(k, "altTexts key"),
                        requireNonNull(v, "altTexts value"));
            }
            return this;
        }

        /**
         * Initializes the value for the {@link RepeatControlStateElement#isDisabled() isDisabled} attribute.
         * @param isDisabled The value for isDisabled
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("isDisabled")
        public final ImmutableRepeatControlStateElement.Builder isDisabled(Boolean isDisabled) {
            // The flags accept no null; leaving one unset, rather than passing null, is what lets
            // the superclass default apply.
            this.isDisabled = requireNonNull(isDisabled, "isDisabled");
            return this;
        }

        /**
         * Initializes the value for the {@link RepeatControlStateElement#isRepeatAllDisabled() isRepeatAllDisabled} attribute.
         * @param isRepeatAllDisabled The value for isRepeatAllDisabled
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("isRepeatAllDisabled")
        public final ImmutableRepeatControlStateElement.Builder isRepeatAllDisabled(Boolean isRepeatAllDisabled) {
            this.isRepeatAllDisabled = requireNonNull(isRepeatAllDisabled, "isRepeatAllDisabled");
            return this;
        }

        /**
         * Adds one element to {@link RepeatControlStateElement#onEnabledRepeatControlSelected() onEnabledRepeatControlSelected} list.
         * @param element A onEnabledRepeatControlSelected element
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableRepeatControlStateElement.Builder addOnEnabledRepeatControlSelected(Method element) {
            this.onEnabledRepeatControlSelected.add(requireNonNull(element, "onEnabledRepeatControlSelected element"));
            // Sets the opt bit even though only one element is added, marking the list as
            // explicitly given.
            optBits |= OPT_BIT_ON_ENABLED_REPEAT_CONTROL_SELECTED;
            return this;
        }

        /**
         * Adds elements to {@link RepeatControlStateElement#onEnabledRepeatControlSelected() onEnabledRepeatControlSelected} list.
         * @param elements An array of onEnabledRepeatControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableRepeatControlStateElement.Builder addOnEnabledRepeatControlSelected(Method... elements) {
            for (Method element : elements) {
                this.onEnabledRepeatControlSelected.add(requireNonNull(element, "onEnabledRepeatControlSelected element"));
            }
            // The bit is set even for an empty array, so an empty call still overrides the
            // superclass default list.
            optBits |= OPT_BIT_ON_ENABLED_REPEAT_CONTROL_SELECTED;
            return this;
        }


        /**
         * Sets or replaces all elements for {@link RepeatControlStateElement#onEnabledRepeatControlSelected() onEnabledRepeatControlSelected} list.
         * @param elements An iterable of onEnabledRepeatControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("onEnabledRepeatControlSelected")
        public final ImmutableRepeatControlStateElement.Builder onEnabledRepeatControlSelected(Iterable<? extends Method> elements) {
            // Clearing and then adding still sets the opt bit, so passing an empty iterable yields
            // an explicitly empty list rather than the default.
            this.onEnabledRepeatControlSelected.clear();
            return addAllOnEnabledRepeatControlSelected(elements);
        }

        /**
         * Adds elements to {@link RepeatControlStateElement#onEnabledRepeatControlSelected() onEnabledRepeatControlSelected} list.
         * @param elements An iterable of onEnabledRepeatControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableRepeatControlStateElement.Builder addAllOnEnabledRepeatControlSelected(Iterable<? extends Method> elements) {
            for (Method element : elements) {
                this.onEnabledRepeatControlSelected.add(requireNonNull(element, "onEnabledRepeatControlSelected element"));
            }
            optBits |= OPT_BIT_ON_ENABLED_REPEAT_CONTROL_SELECTED;
            return this;
        }

        private boolean onEnabledRepeatControlSelectedIsSet() {
            return (optBits & OPT_BIT_ON_ENABLED_REPEAT_CONTROL_SELECTED) != 0;
        }

        /**
         * Adds one element to {@link RepeatControlStateElement#onDisabledRepeatControlSelected() onDisabledRepeatControlSelected} list.
         * @param element A onDisabledRepeatControlSelected element
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableRepeatControlStateElement.Builder addOnDisabledRepeatControlSelected(Method element) {
            this.onDisabledRepeatControlSelected.add(requireNonNull(element, "onDisabledRepeatControlSelected element"));
            optBits |= OPT_BIT_ON_DISABLED_REPEAT_CONTROL_SELECTED;
            return this;
        }

        /**
         * Adds elements to {@link RepeatControlStateElement#onDisabledRepeatControlSelected() onDisabledRepeatControlSelected} list.
         * @param elements An array of onDisabledRepeatControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableRepeatControlStateElement.Builder addOnDisabledRepeatControlSelected(Method... elements) {
            for (Method element : elements) {
                this.onDisabledRepeatControlSelected.add(requireNonNull(element, "onDisabledRepeatControlSelected element"));
            }
            optBits |= OPT_BIT_ON_DISABLED_REPEAT_CONTROL_SELECTED;
            return this;
        }


        /**
         * Sets or replaces all elements for {@link RepeatControlStateElement#onDisabledRepeatControlSelected() onDisabledRepeatControlSelected} list.
         * @param elements An iterable of onDisabledRepeatControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("onDisabledRepeatControlSelected")
        public final ImmutableRepeatControlStateElement.Builder onDisabledRepeatControlSelected(Iterable<? extends Method> elements) {
            this.onDisabledRepeatControlSelected.clear();
            return addAllOnDisabledRepeatControlSelected(elements);
        }

        /**
         * Adds elements to {@link RepeatControlStateElement#onDisabledRepeatControlSelected() onDisabledRepeatControlSelected} list.
         * @param elements An iterable of onDisabledRepeatControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutableRepeatControlStateElement.Builder addAllOnDisabledRepeatControlSelected(Iterable<? extends Method> elements) {
            for (Method element : elements) {
                this.onDisabledRepeatControlSelected.add(requireNonNull(element, "onDisabledRepeatControlSelected element"));
            }
            optBits |= OPT_BIT_ON_DISABLED_REPEAT_CONTROL_SELECTED;
            return this;
        }

        private boolean onDisabledRepeatControlSelectedIsSet() {
            return (optBits & OPT_BIT_ON_DISABLED_REPEAT_CONTROL_SELECTED) != 0;
        }

        /**
         * Builds a new {@link ImmutableRepeatControlStateElement ImmutableRepeatControlStateElement}.
         * @return An immutable instance of RepeatControlStateElement
         * @throws IllegalStateException if any required attributes are missing
         */
        public ImmutableRepeatControlStateElement build() {
            // Only the required state is checked; unset flags and lists are filled later by the
            // superclass defaults in the constructor.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableRepeatControlStateElement(this);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_STATE) != 0) attributes.add("state");
            return "Cannot build RepeatControlStateElement, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Copies the elements of an iterable into a new list preserving order.
     * @param iterable iterable of new list elements
     * @param checkNulls performs element {@code null} check during construction
     * @param skipNulls skips {@code null} elements during construction
     * @param <T> list element type
     * @return new list, or an empty list for an empty collection
     */
    private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
        ArrayList<T> list;
        // A known-empty collection returns the shared empty list without iterating; non-collection
        // iterables are always walked.
        if (iterable instanceof Collection<?>) {
            int size = ((Collection<?>) iterable).size();
            if (size == 0) return Collections.emptyList();
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>();
        }
        for (T element : iterable) {
            // With skipNulls true null elements are dropped; otherwise, with checkNulls true, a
            // null element fails the whole copy.
            if (skipNulls && element == null) continue;
            if (checkNulls) requireNonNull(element, "element");
            list.add(element);
        }
        return list;
    }

    /**
     * One time creation of an unmodifiable enum map copy.
     * @param checkNulls performs value {@code null} check during construction.
     * @param skipNulls removes {@code null} valued entries from the given map.
     * @return unmodifiable view of a copy of {@code enumMap}
     * @throws NullPointerException if {@code checkNulls} is {@code true} and {@code enumMap} has a {@code null} value
     */
    private static <K extends Enum<K>, V> Map<K, V> createUnmodifiableEnumMap(boolean checkNulls, boolean skipNulls, Map<K, ? extends V> enumMap) {
        // EnumMap's copy constructor requires a non-empty map when given a plain Map, so an empty
        // input returns the shared empty map before the copy is made.
        if (enumMap.isEmpty()) return Collections.emptyMap();
        EnumMap<K, V> copy = new EnumMap<>(enumMap);
        if (checkNulls || skipNulls) {
            // The scan runs over the source map, not the copy, so a null value is detected from
            // the caller's data.
            Iterator<? extends V> it = enumMap.values().iterator();
            while (it.hasNext()) {
                V n = it.next();
                if (checkNulls) {
                    requireNonNull(n, "value");
                } else if (skipNulls && n == null) {
                    it.remove();
                }
            }
        }
        return Collections.unmodifiableMap(copy);
    }

    /**
     * One time creation of a finalized unmodifiable list preserving the order.
     * @param copy is a defensive copy required
     * @param list existing list
     * @param <T> list element type
     * @return unmodifiable list
     */
    private static <T> List<T> createUnmodifiableList(boolean copy, List<T> list) {
        // Zero and one element use the compact shared empty and singleton lists, so a caller must
        // not rely on getting an ArrayList back.
        switch(list.size()) {
        case 0:
            return Collections.emptyList();
        case 1:
            return Collections.singletonList(list.get(0));
        default:
            // Without copy the given list itself is wrapped and trimmed, so callers passing copy
            // false must own a list no one else changes.
            if (copy) {
                return Collections.unmodifiableList(new ArrayList<>(list));
            }
            if (list instanceof ArrayList<?>) {
                ((ArrayList<?>) list).trimToSize();
            }
            return Collections.unmodifiableList(list);
        }
    }

    // Every null rejection in this class goes through here, so the message always names the
    // offending attribute or "element"/"value".
    private static <T> T requireNonNull(T instance, String name) {
        return Objects.requireNonNull(instance, name);
    }

    /**
     * Mutable holder bound by Jackson during deserialization and turned into an
     * immutable value by {@link #fromJson(Json)}.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    @JsonDeserialize
    @Deprecated
    static final class Json extends RepeatControlStateElement {
        /**
         * Jackson fills these fields through the setters; a property absent from the input stays
         * null, which fromJson treats as not given.
         */
        RepeatControlStateElement.State state;
        Map<RepeatControlStateElement.State, String> descriptions;
        Map<RepeatControlStateElement.State, String> altTexts;
        Boolean isDisabled;
        Boolean isRepeatAllDisabled;
        List<Method> onEnabledRepeatControlSelected = Collections.emptyList();
        /**
         * Separate flags tell an absent list from one present in the input, since the list fields
         * start as the empty list rather than null.
         */
        boolean onEnabledRepeatControlSelectedIsSet;
        List<Method> onDisabledRepeatControlSelected = Collections.emptyList();
        boolean onDisabledRepeatControlSelectedIsSet;
        Json() {
        }
        @JsonProperty("state")
        public void setState(RepeatControlStateElement.State state) {
            this.state = state;
        }
        @JsonProperty("descriptions")
        public void setDescriptions(Map<RepeatControlStateElement.State, String> descriptions) {
            this.descriptions = descriptions;
        }
        @JsonProperty("altTexts")
        public void setAltTexts(Map<RepeatControlStateElement.State, String> altTexts) {
            this.altTexts = altTexts;
        }
        @JsonProperty("isDisabled")
        public void setIsDisabled(Boolean isDisabled) {
            this.isDisabled = isDisabled;
        }
        @JsonProperty("isRepeatAllDisabled")
        public void setIsRepeatAllDisabled(Boolean isRepeatAllDisabled) {
            this.isRepeatAllDisabled = isRepeatAllDisabled;
        }
        @JsonProperty("onEnabledRepeatControlSelected")
        public void setOnEnabledRepeatControlSelected(List<Method> onEnabledRepeatControlSelected) {
            this.onEnabledRepeatControlSelected = onEnabledRepeatControlSelected;
            this.onEnabledRepeatControlSelectedIsSet = onEnabledRepeatControlSelected != null;
        }
        @JsonProperty("onDisabledRepeatControlSelected")
        public void setOnDisabledRepeatControlSelected(List<Method> onDisabledRepeatControlSelected) {
            this.onDisabledRepeatControlSelected = onDisabledRepeatControlSelected;
            this.onDisabledRepeatControlSelectedIsSet = onDisabledRepeatControlSelected != null;
        }
        /**
         * This holder only carries raw properties; its accessors throw so it can never stand in
         * for a real value.
         */
        @Override
        public RepeatControlStateElement.State state() { throw new UnsupportedOperationException(); }
        @Override
        public Map<RepeatControlStateElement.State, String> descriptions() { throw new UnsupportedOperationException(); }
        @Override
        public Map<RepeatControlStateElement.State, String> altTexts() { throw new UnsupportedOperationException(); }
        @Override
        public Boolean isDisabled() { throw new UnsupportedOperationException(); }
        @Override
        public Boolean isRepeatAllDisabled() { throw new UnsupportedOperationException(); }
        @Override
        public List<Method> onEnabledRepeatControlSelected() { throw new UnsupportedOperationException(); }
        @Override
        public List<Method> onDisabledRepeatControlSelected() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableRepeatControlStateElement fromJson(Json json) {
        // Building through the builder gives JSON input the same null checks and required-state
        // check as Java callers; a missing state fails in build.
        ImmutableRepeatControlStateElement.Builder builder = ImmutableRepeatControlStateElement.builder();
        if (json.state != null) {
            builder.state(json.state);
        }
        if (json.descriptions != null) {
            builder.putAllDescriptions(json.descriptions);
        }
        if (json.altTexts != null) {
            builder.putAllAltTexts(json.altTexts);
        }
        // An absent flag is left unset so the superclass default applies; a JSON null is treated
        // the same as absent.
        if (json.isDisabled != null) {
            builder.isDisabled(json.isDisabled);
        }
        if (json.isRepeatAllDisabled != null) {
            builder.isRepeatAllDisabled(json.isRepeatAllDisabled);
        }
        // Only lists present in the input are passed on, so an absent list keeps the default while
        // an explicit empty array overrides it.
        if (json.onEnabledRepeatControlSelectedIsSet) {
            builder.onEnabledRepeatControlSelected(json.onEnabledRepeatControlSelected);
        }
        if (json.onDisabledRepeatControlSelectedIsSet) {
            builder.onDisabledRepeatControlSelected(json.onDisabledRepeatControlSelected);
        }
        return builder.build();
    }
}
