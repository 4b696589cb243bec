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

/**
 * Immutable implementation of {@link PlayControlStateElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePlayControlStateElement.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutablePlayControlStateElement.copyOf()}.
 */
public final class ImmutablePlayControlStateElement
        extends PlayControlStateElement {
    private static final int STAGE_INITIALIZING = -1;
    private static final int STAGE_UNINITIALIZED = 0;
    private static final int STAGE_INITIALIZED = 1;
    /**
     * Non-null only while the builder constructor runs. Accessors read the shim while it exists,
     * so a default initializer on the superclass that calls another attribute's accessor gets that
     * attribute's builder value or its own default. The constructor nulls it once every final
     * field is set.
     */
    private transient volatile InitShim initShim = new InitShim();
    private final Map<PlayControlStateElement.State, String> descriptions;
    private final Map<PlayControlStateElement.State, String> altTexts;
    private final Boolean isDisabled;
    private final List<Method> onEnabledPlayControlSelected;
    private final List<Method> onDisabledPlayControlSelected;

    private ImmutablePlayControlStateElement(
            ImmutablePlayControlStateElement.Builder builder) {
        // Builder maps were already null-checked on every put, so no second check runs here. The
        // EnumMap copy keeps later builder changes from reaching this instance.
        this.descriptions =
                createUnmodifiableEnumMap(false, false,
                        builder.descriptions);
        this.altTexts = createUnmodifiableEnumMap(false, false, builder.altTexts);
        if (builder.isDisabled != null) {
            initShim.isDisabled(builder.isDisabled);
        }
        // The list is only taken from the builder when an add method ran. Otherwise the superclass
        // default is used, so an explicit empty addAll call still counts as set and overrides the
        // default with an empty list.
        if (builder.onEnabledPlayControlSelectedIsSet()) {
            // The list is cloned because the builder keeps its own list and may keep adding to it
            // after build().
            initShim.onEnabledPlayControlSelected(createUnmodifiableList(true,
                    builder.onEnabledPlayControlSelected));
        }
        if (builder.onDisabledPlayControlSelectedIsSet()) {
            initShim.onDisabledPlayControlSelected(createUnmodifiableList(true,
                    builder.onDisabledPlayControlSelected));
        }
        // Reading through the shim after the builder values are pushed in means an attribute not
        // set on the builder falls back to the superclass default. For example, isDisabled left
        // null on the builder calls super.isDisabled() here, and a null result fails with a
        // NullPointerException.
        this.isDisabled = initShim.isDisabled();
        this.onEnabledPlayControlSelected = initShim.onEnabledPlayControlSelected();
        this.onDisabledPlayControlSelected = initShim.onDisabledPlayControlSelected();
        // Set to null last, so accessors switch to the final fields only after all three are
        // assigned.
        this.initShim = null;
    }

    /**
     * Used by the with-methods. Arguments must already be unmodifiable and null-free, because this
     * constructor stores them without copying or checking.
     */
    private ImmutablePlayControlStateElement(
            Map<PlayControlStateElement.State, String> descriptions,
            Map<PlayControlStateElement.State, String> altTexts,
            Boolean isDisabled,
            List<Method> onEnabledPlayControlSelected,
            List<Method> onDisabledPlayControlSelected) {
        this.descriptions = descriptions;
        this.altTexts = altTexts;
        this.isDisabled = isDisabled;
        this.onEnabledPlayControlSelected = onEnabledPlayControlSelected;
        this.onDisabledPlayControlSelected = onDisabledPlayControlSelected;
        this.initShim = null;
    }

    /**
     * @return The value of the {@code descriptions} attribute
     */
    @JsonProperty("descriptions")
    @Override
    public Map<PlayControlStateElement.State, String> descriptions() {
        return descriptions;
    }

    /**
     * @return The value of the {@code altTexts} attribute
     */
    @JsonProperty("altTexts")
    @Override
    public Map<PlayControlStateElement.State, String> altTexts() {
        return altTexts;
    }

    /**
     * @return The value of the {@code isDisabled} attribute
     */
    @JsonProperty("isDisabled")
    @Override
    public Boolean isDisabled() {
        // The local copy reads the volatile field once, so the null test and the call act on the
        // same shim even after the constructor clears it.
        InitShim initShim = this.initShim;
        return initShim != null ? initShim.isDisabled() : this.isDisabled;
    }

    /**
     * @return The value of the {@code onEnabledPlayControlSelected} attribute
     */
    @JsonProperty("onEnabledPlayControlSelected")
    @Override
    public List<Method> onEnabledPlayControlSelected() {
        InitShim initShim = this.initShim;
        return initShim != null ? initShim.onEnabledPlayControlSelected() : this.onEnabledPlayControlSelected;
    }

    /**
     * @return The value of the {@code onDisabledPlayControlSelected} attribute
     */
    @JsonProperty("onDisabledPlayControlSelected")
    @Override
    public List<Method> onDisabledPlayControlSelected() {
        InitShim initShim = this.initShim;
        return initShim != null ? initShim.onDisabledPlayControlSelected() : this.onDisabledPlayControlSelected;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PlayControlStateElement#descriptions() descriptions} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for descriptions
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePlayControlStateElement withDescriptions(
            Map<PlayControlStateElement.State, ? extends String> value) {
        // Only the same reference short-circuits. An equal but distinct map still produces a new
        // instance.
        if (this.descriptions == value) return this;
        // Unlike the builder path, this checks values for null, because the caller's map has not
        // been validated.
        Map<PlayControlStateElement.State, String> newValue = createUnmodifiableEnumMap(true, false, value);
        return new ImmutablePlayControlStateElement(newValue, this.altTexts, this.isDisabled, this.onEnabledPlayControlSelected, this.onDisabledPlayControlSelected);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PlayControlStateElement#altTexts() altTexts} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for altTexts
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePlayControlStateElement withAltTexts(
            Map<PlayControlStateElement.State, ? extends String> value) {
        if (this.altTexts == value) return this;
        Map<PlayControlStateElement.State, String> newValue = createUnmodifiableEnumMap(true, false, value);
        return new ImmutablePlayControlStateElement(this.descriptions, newValue, this.isDisabled, this.onEnabledPlayControlSelected, this.onDisabledPlayControlSelected);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PlayControlStateElement#isDisabled() isDisabled} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for isDisabled
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePlayControlStateElement withIsDisabled(Boolean value) {
        // The equals check runs before the null check, so withIsDisabled(null) reaches
        // requireNonNull and throws instead of returning this.
        if (this.isDisabled.equals(value)) return this;
        Boolean newValue = requireNonNull(value, "isDisabled");
        return new ImmutablePlayControlStateElement(this.descriptions, this.altTexts, newValue, this.onEnabledPlayControlSelected, this.onDisabledPlayControlSelected);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link PlayControlStateElement#onEnabledPlayControlSelected() onEnabledPlayControlSelected}.
     * A shallow reference equality check is used on unboxed value of {@code onEnabledPlayControlSelected} to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of onEnabledPlayControlSelected elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutablePlayControlStateElement withOnEnabledPlayControlSelected(
            Iterable<? extends Method> elements) {
        // Comparing against the stored unmodifiable list only matches when a caller passes back
        // the list it got from the accessor.
        if (this.onEnabledPlayControlSelected == elements) return this;
        // createSafeList already made a fresh list, so createUnmodifiableList need not clone it
        // again.
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutablePlayControlStateElement(this.descriptions, this.altTexts, this.isDisabled, newValue, this.onDisabledPlayControlSelected);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link PlayControlStateElement#onEnabledPlayControlSelected() onEnabledPlayControlSelected}.
     * @param elements An array of onEnabledPlayControlSelected elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutablePlayControlStateElement withOnEnabledPlayControlSelected(
            Method... elements) {
        // The varargs form has no identity shortcut and always returns a new instance. A null
        // element throws a NullPointerException.
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutablePlayControlStateElement(this.descriptions, this.altTexts, this.isDisabled, newValue, this.onDisabledPlayControlSelected);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link PlayControlStateElement#onDisabledPlayControlSelected() onDisabledPlayControlSelected}.
     * A shallow reference equality check is used on unboxed value of {@code onDisabledPlayControlSelected} to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of onDisabledPlayControlSelected elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutablePlayControlStateElement withOnDisabledPlayControlSelected(
            Iterable<? extends Method> elements) {
        if (this.onDisabledPlayControlSelected == elements) return this;
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutablePlayControlStateElement(this.descriptions, this.altTexts, this.isDisabled, this.onEnabledPlayControlSelected, newValue);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link PlayControlStateElement#onDisabledPlayControlSelected() onDisabledPlayControlSelected}.
     * @param elements An array of onDisabledPlayControlSelected elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutablePlayControlStateElement withOnDisabledPlayControlSelected(
            Method... elements) {
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutablePlayControlStateElement(this.descriptions, this.altTexts, this.isDisabled, this.onEnabledPlayControlSelected, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutablePlayControlStateElement} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutablePlayControlStateElement
                && equalTo((ImmutablePlayControlStateElement) another);
    }

    private boolean equalTo(
            ImmutablePlayControlStateElement another) {
        // All fields are non-null after construction, so equals is called on them directly.
        return descriptions.equals(another.descriptions)
                && altTexts.equals(another.altTexts)
                && isDisabled.equals(another.isDisabled)
                && onEnabledPlayControlSelected.equals(another.onEnabledPlayControlSelected)
                && onDisabledPlayControlSelected.equals(another.onDisabledPlayControlSelected);
    }

    /**
     * Computes a hash code from attributes: {@code descriptions}, {@code altTexts}, {@code isDisabled}, {@code onEnabledPlayControlSelected}, {@code onDisabledPlayControlSelected}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Each step computes h = h * 33 + part, since h + (h << 5) equals 33h. Starting from 5381,
        // an empty first part gives 5381 * 33 = 177573. Overflow wraps silently, which is fine for
        // a hash.
        int h = 5381;
        h += (h << 5) + descriptions.hashCode();
        h += (h << 5) + altTexts.hashCode();
        h += (h << 5) + isDisabled.hashCode();
        h += (h << 5) + onEnabledPlayControlSelected.hashCode();
        h += (h << 5) + onDisabledPlayControlSelected.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code PlayControlStateElement} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "PlayControlStateElement{"
                + "descriptions=" + descriptions
                + ", altTexts=" + altTexts
                + ", isDisabled=" + isDisabled
                + ", onEnabledPlayControlSelected=" + onEnabledPlayControlSelected
                + ", onDisabledPlayControlSelected=" + onDisabledPlayControlSelected
                + "}";
    }

    /**
     * Creates an immutable copy of a {@link PlayControlStateElement} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable PlayControlStateElement instance
     */
    public static ImmutablePlayControlStateElement copyOf(
            PlayControlStateElement instance) {
        // Instances of this class are immutable, so sharing the same one is equivalent to copying
        // it.
        if (instance instanceof ImmutablePlayControlStateElement) {
            return (ImmutablePlayControlStateElement) instance;
        }
        // Going through the builder re-validates nulls and copies each collection.
        return ImmutablePlayControlStateElement.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutablePlayControlStateElement ImmutablePlayControlStateElement}.
     * <pre>
     * ImmutablePlayControlStateElement.builder()
     *    .putDescriptions|putAllDescriptions(PlayControlStateElement.State =&gt; String) // {@link PlayControlStateElement#descriptions() descriptions} mappings
     *    .putAltTexts|putAllAltTexts(PlayControlStateElement.State =&gt; String) // {@link PlayControlStateElement#altTexts() altTexts} mappings
     *    .isDisabled(Boolean) // optional {@link PlayControlStateElement#isDisabled() isDisabled}
     *    .addOnEnabledPlayControlSelected|addAllOnEnabledPlayControlSelected(CoreInterface.v1_0.Method) // {@link PlayControlStateElement#onEnabledPlayControlSelected() onEnabledPlayControlSelected} elements
     *    .addOnDisabledPlayControlSelected|addAllOnDisabledPlayControlSelected(CoreInterface.v1_0.Method) // {@link PlayControlStateElement#onDisabledPlayControlSelected() onDisabledPlayControlSelected} elements
     *    .build();
     * </pre>
     * @return A new ImmutablePlayControlStateElement builder
     */
    public static ImmutablePlayControlStateElement.Builder builder() {
        return new ImmutablePlayControlStateElement.Builder();
    }

    /**
     * This returns the argument so checks can be written inline inside put and add calls.
     */
    private static <T> T requireNonNull(T reference, String parameterName) {
        Objects.requireNonNull(reference, parameterName);
        return reference;
    }

    /**
     * If checkNulls is true, a null element throws. If only skipNulls is true, nulls are dropped.
     * An empty Collection returns the shared immutable empty list without allocating.
     */
    private static <E, C extends Iterable<? extends E>> List<E>
    createSafeList(C iterable, boolean checkNulls, boolean skipNulls) {
        ArrayList<E> list;
        if (iterable instanceof Collection<?>) {
            int size = ((Collection<?>) iterable).size();
            if (size == 0) return Collections.emptyList();
            list = new ArrayList<E>();
        } else {
            list = new ArrayList<E>();
        }
        for (E element : iterable) {
            if (skipNulls && element == null) continue;
            if (checkNulls) requireNonNull(element, "element");
            list.add(element);
        }
        return list;
    }

    private static <K extends Enum<K>, V>
    Map<K, V> createUnmodifiableEnumMap(boolean checkNulls, boolean skipNulls, Map<K, ? extends V> map) {
        // The EnumMap copy constructor cannot infer the key type from an empty map that is not
        // itself an EnumMap, so an empty map returns the shared immutable empty map instead.
        if (map.isEmpty()) return Collections.emptyMap();
        EnumMap<K, V> enumMap = new EnumMap<K, V>(map);
        // Null checks iterate the source map, not the copy, so any removal by skipNulls acts on
        // the caller's map rather than the copy that is returned.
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
     * Sizes 0 and 1 map to the compact JDK forms. With clone false, the list is wrapped in place,
     * so the caller must not keep a reference to it.
     */
    private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
        switch (list.size()) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(list.get(0));
            default:
                if (clone) {
                    return Collections.unmodifiableList(new ArrayList<T>(list));
                } else {
                    // Trimming drops spare capacity, since the wrapped list never grows again.
                    if (list instanceof ArrayList<?>) {
                        ((ArrayList<?>) list).trimToSize();
                    }
                    return Collections.unmodifiableList(list);
                }
        }
    }

    /**
     * Builds instances of type {@link ImmutablePlayControlStateElement ImmutablePlayControlStateElement}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * These bits record whether any add or set call touched a list, so an empty list can be
         * told apart from one that was never set.
         */
        private static final long OPT_BIT_ON_ENABLED_PLAY_CONTROL_SELECTED = 0x1L;
        private static final long OPT_BIT_ON_DISABLED_PLAY_CONTROL_SELECTED = 0x2L;
        private long optBits;

        private EnumMap<PlayControlStateElement.State, String> descriptions =
                new EnumMap<PlayControlStateElement.State, String>(PlayControlStateElement.State.class);
        private EnumMap<PlayControlStateElement.State, String> altTexts =
                new EnumMap<PlayControlStateElement.State, String>(PlayControlStateElement.State.class);
        private Boolean isDisabled;
        private List<Method> onEnabledPlayControlSelected =
                new ArrayList<Method>();
        private List<Method> onDisabledPlayControlSelected =
                new ArrayList<Method>();

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code PlayControlStateElement} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Collection elements and entries will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(PlayControlStateElement instance) {
            requireNonNull(instance, "instance");
            putAllDescriptions(instance.descriptions());
            putAllAltTexts(instance.altTexts());
            isDisabled(instance.isDisabled());
            addAllOnEnabledPlayControlSelected(instance.onEnabledPlayControlSelected());
            addAllOnDisabledPlayControlSelected(instance.onDisabledPlayControlSelected());
            return this;
        }

        /**
         * Put one entry to the {@link PlayControlStateElement#descriptions() descriptions} map.
         * @param key The key in the descriptions map
         * @param value The associated value in the descriptions map
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder putDescriptions(
                PlayControlStateElement.State key, String value) {
            this.descriptions.put(
                    requireNonNull(key, "descriptions key"),
                    requireNonNull(value, "descriptions value"));
            return this;
        }

        /**
         * Put one entry to the {@link PlayControlStateElement#descriptions() descriptions} map. Nulls are not permitted.
         * @param entry The key and value entry
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder putDescriptions(
                Map.Entry<PlayControlStateElement.State, ? extends String> entry) {
            PlayControlStateElement.State k = entry.getKey();
            String v = entry.getValue();
            this.descriptions.put(
                    requireNonNull(k, "descriptions key"),
                    requireNonNull(v, "descriptions value"));
            return this;
        }

        /**
         * Sets or replaces all mappings from the specified map as entries for the {@link PlayControlStateElement#descriptions() descriptions} map. Nulls are not permitted
         * @param entries The entries that will be added to the descriptions map
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("descriptions")
        public final Builder descriptions(
                Map<PlayControlStateElement.State, ? extends String> entries) {
            // Clearing before putAll gives replace semantics. This is the setter Jackson binds to.
            this.descriptions.clear();
            return putAllDescriptions(entries);
        }

        /**
         * Put all mappings from the specified map as entries to {@link PlayControlStateElement#descriptions() descriptions} map. Nulls are not permitted
         * @param entries The entries that will be added to the descriptions map
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder putAllDescriptions(
                Map<PlayControlStateElement.State, ? extends String> entries) {
            for (Map.Entry<PlayControlStateElement.State, ? extends String> e : entries.entrySet()) {
                PlayControlStateElement.State k = e.getKey();
                String v = e.getValue();
                this.descriptions.put(
                        requireNonNull(k, "descriptions key"),
                        requireNonNull(v, "descriptions value"));
            }
            return this;
        }

        /**
         * Put one entry to the {@link PlayControlStateElement#altTexts() altTexts} map.
         * @param key The key in the altTexts map
         * @param value The associated value in the altTexts map
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder putAltTexts(
                PlayControlStateElement.State key, String value) {
            this.altTexts.put(
                    requireNonNull(key, "altTexts key"),
                    requireNonNull(value, "altTexts value"));
            return this;
        }

        /**
         * Put one entry to the {@link PlayControlStateElement#altTexts() altTexts} map. Nulls are not permitted.
         * @param entry The key and value entry
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder putAltTexts(
                Map.Entry<PlayControlStateElement.State, ? extends String> entry) {
            PlayControlStateElement.State k = entry.getKey();
            String v = entry.getValue();
            this.altTexts.put(
                    requireNonNull(k, "altTexts key"),
                    requireNonNull(v, "altTexts value"));
            return this;
        }

        /**
         * Sets or replaces all mappings from the specified map as entries for the {@link PlayControlStateElement#altTexts() altTexts} map. Nulls are not permitted
         * @param entries The entries that will be added to the altTexts map
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("altTexts")
        public final Builder altTexts(
                Map<PlayControlStateElement.State, ? extends String> entries) {
            this.altTexts.clear();
            return putAllAltTexts(entries);
        }

        /**
         * Put all mappings from the specified map as entries to {@link PlayControlStateElement#altTexts() altTexts} map. Nulls are not permitted
         * @param entries The entries that will be added to the altTexts map
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder putAllAltTexts(
                Map<PlayControlStateElement.State, ? extends String> entries) {
            for (Map.Entry<PlayControlStateElement.State, ? extends String> e : entries.entrySet()) {
                PlayControlStateElement.State k = e.getKey();
                String v = e.getValue();
                this.altTexts.put(
                        requireNonNull(k, "altTexts key"),
                        requireNonNull(v, "altTexts value"));
            }
            return this;
        }

        /**
         * Initializes the value for the {@link PlayControlStateElement#isDisabled() isDisabled} attribute.
         * <p><em>If not set, the value returned by the initializer of {@code isDisabled} is used.</em>
         * @param isDisabled The value for isDisabled
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("isDisabled")
        public final Builder isDisabled(Boolean isDisabled) {
            // Null is rejected here. An unset value stays null, so build() falls back to the
            // superclass default.
            this.isDisabled = requireNonNull(isDisabled, "isDisabled");
            return this;
        }

        /**
         * Adds one element to {@link PlayControlStateElement#onEnabledPlayControlSelected() onEnabledPlayControlSelected} list.
         * @param element A onEnabledPlayControlSelected element
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addOnEnabledPlayControlSelected(Method element) {
            this.onEnabledPlayControlSelected.add(requireNonNull(element, "onEnabledPlayControlSelected element"));
            optBits |= OPT_BIT_ON_ENABLED_PLAY_CONTROL_SELECTED;
            return this;
        }

        /**
         * Adds elements to {@link PlayControlStateElement#onEnabledPlayControlSelected() onEnabledPlayControlSelected} list.
         * @param elements An array of onEnabledPlayControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addOnEnabledPlayControlSelected(Method... elements) {
            for (Method element : elements) {
                this.onEnabledPlayControlSelected.add(requireNonNull(element, "onEnabledPlayControlSelected element"));
            }
            optBits |= OPT_BIT_ON_ENABLED_PLAY_CONTROL_SELECTED;
            return this;
        }


        /**
         * Sets or replaces all elements for {@link PlayControlStateElement#onEnabledPlayControlSelected() onEnabledPlayControlSelected} list.
         * @param elements An iterable of onEnabledPlayControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("onEnabledPlayControlSelected")
        public final Builder onEnabledPlayControlSelected(Iterable<? extends Method> elements) {
            // The set bit stays on after the clear even if elements is empty, so an explicit empty
            // list overrides the default.
            this.onEnabledPlayControlSelected.clear();
            return addAllOnEnabledPlayControlSelected(elements);
        }

        /**
         * Adds elements to {@link PlayControlStateElement#onEnabledPlayControlSelected() onEnabledPlayControlSelected} list.
         * @param elements An iterable of onEnabledPlayControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addAllOnEnabledPlayControlSelected(Iterable<? extends Method> elements) {
            // Elements added before a null element stay in the list when that null element throws,
            // so a failed call can leave the builder partly filled.
            for (Method element : elements) {
                this.onEnabledPlayControlSelected.add(requireNonNull(element, "onEnabledPlayControlSelected element"));
            }
            optBits |= OPT_BIT_ON_ENABLED_PLAY_CONTROL_SELECTED;
            return this;
        }

        private boolean onEnabledPlayControlSelectedIsSet() {
            return (optBits & OPT_BIT_ON_ENABLED_PLAY_CONTROL_SELECTED) != 0;
        }

        /**
         * Adds one element to {@link PlayControlStateElement#onDisabledPlayControlSelected() onDisabledPlayControlSelected} list.
         * @param element A onDisabledPlayControlSelected element
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addOnDisabledPlayControlSelected(Method element) {
            this.onDisabledPlayControlSelected.add(requireNonNull(element, "onDisabledPlayControlSelected element"));
            optBits |= OPT_BIT_ON_DISABLED_PLAY_CONTROL_SELECTED;
            return this;
        }

        /**
         * Adds elements to {@link PlayControlStateElement#onDisabledPlayControlSelected() onDisabledPlayControlSelected} list.
         * @param elements An array of onDisabledPlayControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addOnDisabledPlayControlSelected(Method... elements) {
            for (Method element : elements) {
                this.onDisabledPlayControlSelected.add(requireNonNull(element, "onDisabledPlayControlSelected element"));
            }
            optBits |= OPT_BIT_ON_DISABLED_PLAY_CONTROL_SELECTED;
            return this;
        }


        /**
         * Sets or replaces all elements for {@link PlayControlStateElement#onDisabledPlayControlSelected() onDisabledPlayControlSelected} list.
         * @param elements An iterable of onDisabledPlayControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("onDisabledPlayControlSelected")
        public final Builder onDisabledPlayControlSelected(Iterable<? extends Method> elements) {
            this.onDisabledPlayControlSelected.clear();
            return addAllOnDisabledPlayControlSelected(elements);
        }

        /**
         * Adds elements to {@link PlayControlStateElement#onDisabledPlayControlSelected() onDisabledPlayControlSelected} list.
         * @param elements An iterable of onDisabledPlayControlSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addAllOnDisabledPlayControlSelected(Iterable<? extends Method> elements) {
            for (Method element : elements) {
                this.onDisabledPlayControlSelected.add(requireNonNull(element, "onDisabledPlayControlSelected element"));
            }
            optBits |= OPT_BIT_ON_DISABLED_PLAY_CONTROL_SELECTED;
            return this;
        }

        private boolean onDisabledPlayControlSelectedIsSet() {
            return (optBits & OPT_BIT_ON_DISABLED_PLAY_CONTROL_SELECTED) != 0;
        }

        /**
         * Builds a new {@link ImmutablePlayControlStateElement ImmutablePlayControlStateElement}.
         * @return An immutable instance of PlayControlStateElement
         * @throws java.lang.IllegalStateException if attribute initializers form a cycle
         */
        public ImmutablePlayControlStateElement build() {
            return new ImmutablePlayControlStateElement(this);
        }
    }

    /**
     * Initialization shim contains all stages of attributes that contain
     * initializers. Shim itself is volatile and attributes state is memoized.
     */
    private final class InitShim {
        /**
         * These stages detect initializer cycles. STAGE_INITIALIZING marks an attribute whose
         * default is being computed right now. Reading it again during that computation means a
         * cycle.
         */
        private int isDisabledBuildStage = STAGE_UNINITIALIZED;
        private Boolean isDisabled;

        Boolean isDisabled() {
            int stage = isDisabledBuildStage;
            // The default is computed at most once, and the result is memoized for the other
            // accessors.
            if (stage == STAGE_UNINITIALIZED) {
                isDisabledBuildStage = STAGE_INITIALIZING;
                this.isDisabled =
                        requireNonNull(ImmutablePlayControlStateElement.super.isDisabled(), "isDisabled");
                isDisabledBuildStage = STAGE_INITIALIZED;
            } else if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            return this.isDisabled;
        }

        /**
         * The builder-supplied value marks the attribute as initialized, so its superclass default
         * is never called.
         */
        void isDisabled(Boolean isDisabled) {
            this.isDisabled = isDisabled;
            isDisabledBuildStage = STAGE_INITIALIZED;
        }

        private int onEnabledPlayControlSelectedBuildStage = STAGE_UNINITIALIZED;
        private List<Method> onEnabledPlayControlSelected;

        List<Method> onEnabledPlayControlSelected() {
            int stage = onEnabledPlayControlSelectedBuildStage;
            if (stage == STAGE_UNINITIALIZED) {
                onEnabledPlayControlSelectedBuildStage = STAGE_INITIALIZING;
                this.onEnabledPlayControlSelected =
                        createUnmodifiableList(false, createSafeList(ImmutablePlayControlStateElement.super.onEnabledPlayControlSelected(), true, false));
                onEnabledPlayControlSelectedBuildStage = STAGE_INITIALIZED;
            } else if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            return this.onEnabledPlayControlSelected;
        }

        void onEnabledPlayControlSelected(List<Method> onEnabledPlayControlSelected) {
            this.onEnabledPlayControlSelected = onEnabledPlayControlSelected;
            onEnabledPlayControlSelectedBuildStage = STAGE_INITIALIZED;
        }

        private int onDisabledPlayControlSelectedBuildStage = STAGE_UNINITIALIZED;
        private List<Method> onDisabledPlayControlSelected;

        List<Method> onDisabledPlayControlSelected() {
            int stage = onDisabledPlayControlSelectedBuildStage;
            if (stage == STAGE_UNINITIALIZED) {
                onDisabledPlayControlSelectedBuildStage = STAGE_INITIALIZING;
                this.onDisabledPlayControlSelected =
                        createUnmodifiableList(false, createSafeList(ImmutablePlayControlStateElement.super.onDisabledPlayControlSelected(), true, false));
                onDisabledPlayControlSelectedBuildStage = STAGE_INITIALIZED;
            } else if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            return this.onDisabledPlayControlSelected;
        }

        void onDisabledPlayControlSelected(List<Method> onDisabledPlayControlSelected) {
            this.onDisabledPlayControlSelected = onDisabledPlayControlSelected;
            onDisabledPlayControlSelectedBuildStage = STAGE_INITIALIZED;
        }

        /**
         * The message lists every attribute that is still mid-initialization, which together form
         * the cycle.
         */
        private String formatInitCycleMessage() {
            List<String> attributes = new ArrayList<String>();
            if (isDisabledBuildStage == STAGE_INITIALIZING) attributes.add("isDisabled");
            if (onEnabledPlayControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onEnabledPlayControlSelected");
            if (onDisabledPlayControlSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onDisabledPlayControlSelected");
            return "Cannot build PlayControlStateElement, attribute initializers form cycle" + attributes;
        }
    }

    /**
     * Mutable holder used for Jackson deserialization.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    @JsonDeserialize
    @Deprecated
    static final class Json
            extends PlayControlStateElement {
        Map<PlayControlStateElement.State, String> descriptions;
        Map<PlayControlStateElement.State, String> altTexts;
        Boolean isDisabled;
        /**
         * Flags separate an absent JSON property from an empty array. Only a present array
         * replaces the superclass default.
         */
        boolean onEnabledPlayControlSelectedIsSet;
        List<Method> onEnabledPlayControlSelected =
                Collections.emptyList();
        boolean onDisabledPlayControlSelectedIsSet;
        List<Method> onDisabledPlayControlSelected =
                Collections.emptyList();

        @JsonProperty("descriptions")
        public void setDescriptions(Map<PlayControlStateElement.State, String> descriptions) {
            this.descriptions = descriptions;
        }

        @JsonProperty("altTexts")
        public void setAltTexts(Map<PlayControlStateElement.State, String> altTexts) {
            this.altTexts = altTexts;
        }

        @JsonProperty("isDisabled")
        public void setIsDisabled(Boolean isDisabled) {
            this.isDisabled = isDisabled;
        }

        @JsonProperty("onEnabledPlayControlSelected")
        public void setOnEnabledPlayControlSelected(List<Method> onEnabledPlayControlSelected) {
            this.onEnabledPlayControlSelected = onEnabledPlayControlSelected;
            this.onEnabledPlayControlSelectedIsSet = onEnabledPlayControlSelected != null;
        }

        @JsonProperty("onDisabledPlayControlSelected")
        public void setOnDisabledPlayControlSelected(List<Method> onDisabledPlayControlSelected) {
            this.onDisabledPlayControlSelected = onDisabledPlayControlSelected;
            this.onDisabledPlayControlSelectedIsSet = onDisabledPlayControlSelected != null;
        }

        /**
         * The holder is never used as a value, so its accessors are unsupported.
         */
        @Override
        public Map<PlayControlStateElement.State, String> descriptions() { throw new UnsupportedOperationException(); }
        @Override
        public Map<PlayControlStateElement.State, String> altTexts() { throw new UnsupportedOperationException(); }
        @Override
        public Boolean isDisabled() { throw new UnsupportedOperationException(); }
        @Override
        public List<Method> onEnabledPlayControlSelected() { throw new UnsupportedOperationException(); }
        @Override
        public List<Method> onDisabledPlayControlSelected() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    @Deprecated
    static ImmutablePlayControlStateElement fromJson(Json json) {
        ImmutablePlayControlStateElement.Builder builder =
                ImmutablePlayControlStateElement.builder();
        // Null or absent maps are skipped and leave them empty. Null entries inside a map throw in
        // the builder.
        if (json.descriptions != null) {
            builder.putAllDescriptions(json.descriptions);
        }
        if (json.altTexts != null) {
            builder.putAllAltTexts(json.altTexts);
        }
        // An absent or null isDisabled falls back to the superclass default.
        if (json.isDisabled != null) {
            builder.isDisabled(json.isDisabled);
        }
        if (json.onEnabledPlayControlSelectedIsSet) {
            // The setter form clears first, which has no effect on a fresh builder but still sets
            // the set bit for an empty array. An explicit JSON null list never reaches here.
            builder.onEnabledPlayControlSelected(json.onEnabledPlayControlSelected);
        }
        if (json.onDisabledPlayControlSelectedIsSet) {
            builder.onDisabledPlayControlSelected(json.onDisabledPlayControlSelected);
        }
        return builder.build();
    }

}
