package MivaVio.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateLaunchMode;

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

/**
 * Immutable implementation of {@link DefaultTemplate}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableDefaultTemplate.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableDefaultTemplate extends DefaultTemplate {
    // All three lists are unmodifiable after construction and never contain null elements.
    private final List<Method> onCreated;
    private final List<Method> onBound;
    private final List<Method> onViewed;
    private final TemplateLaunchMode launchMode;
    private final Long cacheSeconds;
    // Exists only while the builder constructor runs so that getters called from superclass
    // default initializers see values already set; it is nulled at the end, after which getters
    // read the final fields.
    private transient volatile InitShim initShim = new InitShim();

    // Attributes set on the builder are pushed into the shim first, so any superclass default that
    // reads another attribute sees the builder's value instead of recomputing it.
    private ImmutableDefaultTemplate(Builder builder) {
        if (builder.onCreatedIsSet()) {
            // The builder list is cloned because the builder keeps and may keep mutating its own
            // list after build.
            initShim.onCreated(createUnmodifiableList(true, builder.onCreated));
        }
        if (builder.onBoundIsSet()) {
            initShim.onBound(createUnmodifiableList(true, builder.onBound));
        }
        if (builder.onViewedIsSet()) {
            initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
        }
        // A null launchMode or cacheSeconds means "not set" and leaves the superclass default to
        // be used.
        if (builder.launchMode != null) {
            initShim.launchMode(builder.launchMode);
        }
        if (builder.cacheSeconds != null) {
            initShim.cacheSeconds(builder.cacheSeconds);
        }
        // Each read resolves a default through the superclass if the attribute was never set; a
        // default that reads itself throws IllegalStateException.
        this.onCreated = initShim.onCreated();
        this.onBound = initShim.onBound();
        this.onViewed = initShim.onViewed();
        this.launchMode = initShim.launchMode();
        this.cacheSeconds = initShim.cacheSeconds();
        // Clearing the shim switches every getter to the final fields; it must stay the last step.
        this.initShim = null;
    }

    // Used by the with-methods; the arguments are taken as given, so callers must pass
    // unmodifiable, null-free lists and non-null values.
    private ImmutableDefaultTemplate(List<Method> onCreated, List<Method> onBound, List<Method> onViewed, TemplateLaunchMode launchMode, Long cacheSeconds) {
        this.onCreated = onCreated;
        this.onBound = onBound;
        this.onViewed = onViewed;
        this.launchMode = launchMode;
        this.cacheSeconds = cacheSeconds;
        this.initShim = null;
    }

    /**
     * {@inheritDoc}
     */
    @JsonProperty("cacheSeconds")
    @Override
    public Long cacheSeconds() {
        // The shim is read once into a local because it is volatile and may be cleared between the
        // check and the use.
        InitShim shim = this.initShim;
        return shim != null
                ? shim.cacheSeconds()
                : this.cacheSeconds;
    }

    /**
     * Copies this object with a new value for {@code cacheSeconds}.
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableDefaultTemplate withCacheSeconds(Long value) {
        // Returning this on an equal value keeps identity for no-op updates; the equals call is
        // made before the null check, so a null argument reaches requireNonNull only when the
        // current value differs.
        if (this.cacheSeconds.equals(value)) return this;
        Long newValue = requireNonNull(value, "cacheSeconds");
        return new ImmutableDefaultTemplate(this.onCreated, this.onBound, this.onViewed, this.launchMode, newValue);
    }

    /**
     * {@inheritDoc}
     * @return launch mode of the template.
     */
    @JsonProperty("launchMode")
    @Override
    public TemplateLaunchMode launchMode() {
        InitShim shim = this.initShim;
        return shim != null
                ? shim.launchMode()
                : this.launchMode;
    }

    /**
     * Copies this object with a new value for {@code launchMode}.
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableDefaultTemplate withLaunchMode(TemplateLaunchMode value) {
        // Compared by identity, so only the same instance counts as unchanged.
        if (this.launchMode == value) return this;
        TemplateLaunchMode newValue = requireNonNull(value, "launchMode");
        return new ImmutableDefaultTemplate(this.onCreated, this.onBound, this.onViewed, newValue, this.cacheSeconds);
    }

    /**
     * {@inheritDoc}
     * @return methods to call during onBound
     * @see Method Method
     */
    @JsonProperty("onBound")
    @Override
    public List<Method> onBound() {
        InitShim shim = this.initShim;
        return shim != null
                ? shim.onBound()
                : this.onBound;
    }

    /**
     * Copies this object with new elements for {@code onBound}.
     * @param elements The non-null elements for onBound.
     * @return A modified copy of {@code this} object
     */
    public final ImmutableDefaultTemplate withOnBound(Iterable<? extends Method> elements) {
        // Only the very same list instance short-circuits; an equal but distinct iterable still
        // produces a copy.
        if (this.onBound == elements) return this;
        // createSafeList already copied the elements, so the new list is wrapped without cloning
        // again; a null element throws NullPointerException.
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutableDefaultTemplate(this.onCreated, newValue, this.onViewed, this.launchMode, this.cacheSeconds);
    }

    /**
     * Copies this object with new elements for {@code onBound}.
     * @param elements The non-null elements for onBound.
     * @return A modified copy of {@code this} object
     */
    public final ImmutableDefaultTemplate withOnBound(Method... elements) {
        // The varargs form never short-circuits and always returns a new instance.
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableDefaultTemplate(this.onCreated, newValue, this.onViewed, this.launchMode, this.cacheSeconds);
    }

    /**
     * {@inheritDoc}
     * @return methods to call during onCreated
     * @see Method Method
     */
    @JsonProperty("onCreated")
    @Override
    public List<Method> onCreated() {
        InitShim shim = this.initShim;
        return shim != null
                ? shim.onCreated()
                : this.onCreated;
    }

    /**
     * Copies this object with new elements for {@code onCreated}.
     * @param elements The non-null elements for onCreated.
     * @return A modified copy of {@code this} object
     */
    public final ImmutableDefaultTemplate withOnCreated(Iterable<? extends Method> elements) {
        if (this.onCreated == elements) return this;
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutableDefaultTemplate(newValue, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
    }

    /**
     * Copies this object with new elements for {@code onCreated}.
     * @param elements The non-null elements for onCreated.
     * @return A modified copy of {@code this} object
     */
    public final ImmutableDefaultTemplate withOnCreated(Method... elements) {
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableDefaultTemplate(newValue, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
    }

    /**
     * {@inheritDoc}
     * @return methods to call during onViewed
     * @see Method Method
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
     * Copies this object with new elements for {@code onViewed}.
     * @param elements The non-null elements for onViewed.
     * @return A modified copy of {@code this} object
     */
    public final ImmutableDefaultTemplate withOnViewed(Iterable<? extends Method> elements) {
        if (this.onViewed == elements) return this;
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutableDefaultTemplate(this.onCreated, this.onBound, newValue, this.launchMode, this.cacheSeconds);
    }

    /**
     * Copies this object with new elements for {@code onViewed}.
     * @param elements The non-null elements for onViewed.
     * @return A modified copy of {@code this} object
     */
    public final ImmutableDefaultTemplate withOnViewed(Method... elements) {
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableDefaultTemplate(this.onCreated, this.onBound, newValue, this.launchMode, this.cacheSeconds);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableDefaultTemplate} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutableDefaultTemplate
                && equalTo((ImmutableDefaultTemplate) another);
    }

    // All fields are non-null once constructed, so no null checks are needed.
    private boolean equalTo(ImmutableDefaultTemplate another) {
        return onCreated.equals(another.onCreated)
                && onBound.equals(another.onBound)
                && onViewed.equals(another.onViewed)
                && launchMode.equals(another.launchMode)
                && cacheSeconds.equals(another.cacheSeconds);
    }

    /**
     * Computes a hash code from attributes: {@code onCreated}, {@code onBound}, {@code onViewed}, {@code launchMode}, {@code cacheSeconds}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Each step computes h * 33 + field hash; from the seed 5381, the first step gives 5381 *
        // 33 + hash(onCreated).
        int h = 5381;
        h += (h << 5) + onCreated.hashCode();
        h += (h << 5) + onBound.hashCode();
        h += (h << 5) + onViewed.hashCode();
        h += (h << 5) + launchMode.hashCode();
        h += (h << 5) + cacheSeconds.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code DefaultTemplate} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "DefaultTemplate{"
                + "onCreated=" + onCreated
                + ", onBound=" + onBound
                + ", onViewed=" + onViewed
                + ", launchMode=" + launchMode
                + ", cacheSeconds=" + cacheSeconds
                + "}";
    }

    /**
     * Creates an immutable instance from its JSON binding.
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableDefaultTemplate fromJson(Json json) {
        Builder builder = ImmutableDefaultTemplate.builder();
        if (json.onCreatedIsSet) {
            // A JSON null list leaves the flag unset, so it never reaches the builder.
            builder.onCreated(json.onCreated);
        }
        if (json.onBoundIsSet) {
            builder.onBound(json.onBound);
        }
        if (json.onViewedIsSet) {
            builder.onViewed(json.onViewed);
        }
        if (json.launchMode != null) {
            builder.launchMode(json.launchMode);
        }
        if (json.cacheSeconds != null) {
            builder.cacheSeconds(json.cacheSeconds);
        }
        return builder.build();
    }

    /**
     * Creates a copy of the given template, or returns it unchanged if it is already immutable.
     */
    public static ImmutableDefaultTemplate copyOf(DefaultTemplate instance) {
        // Existing immutable instances are returned as they are, since they cannot change.
        if (instance instanceof ImmutableDefaultTemplate) {
            return (ImmutableDefaultTemplate) instance;
        }
        return ImmutableDefaultTemplate.builder().from(instance).build();
    }

    /**
     * Creates a builder for {@link ImmutableDefaultTemplate ImmutableDefaultTemplate}.
     * <pre>
     * ImmutableDefaultTemplate.builder()
     *    .onBound(Iterable&lt;? extends Method&gt;) // {@link DefaultTemplate#onBound() onBound} elements
     *    .launchMode(TemplateLaunchMode) // optional {@link DefaultTemplate#launchMode() launchMode}
     *    .onViewed(Iterable&lt;? extends Method&gt;) // {@link DefaultTemplate#onViewed() onViewed} elements
     *    .onCreated(Iterable&lt;? extends Method&gt;) // {@link DefaultTemplate#onCreated() onCreated} elements
     *    .cacheSeconds(Long) // optional {@link DefaultTemplate#cacheSeconds() cacheSeconds}
     *    .build();
     * </pre>
     * @return A new ImmutableDefaultTemplate builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link ImmutableDefaultTemplate ImmutableDefaultTemplate}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * One bit per list records whether it was touched, because an empty list cannot tell "set
         * to empty" from "never set".
         */
        private static final long OPT_BIT_ON_CREATED = 0x1L;
        private static final long OPT_BIT_ON_BOUND = 0x2L;
        private static final long OPT_BIT_ON_VIEWED = 0x4L;
        private long optBits;

        private List<Method> onCreated = new ArrayList<Method>();
        private List<Method> onBound = new ArrayList<Method>();
        private List<Method> onViewed = new ArrayList<Method>();
        private TemplateLaunchMode launchMode;
        private Long cacheSeconds;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@link DefaultTemplate} instance.
         * Collection elements will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(DefaultTemplate instance) {
            // Both public overloads route to one private method so an argument matching both types
            // is copied only once.
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@link Template} instance.
         * Collection elements will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(Template instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        private void from(Object object) {
            if (object instanceof Template) {
                Template instance = (Template) object;
                // Lists are appended to, not replaced, so calling from twice duplicates elements;
                // launchMode and cacheSeconds from the source must be non-null or
                // NullPointerException is thrown.
                addAllOnBound(instance.onBound());
                launchMode(instance.launchMode());
                addAllOnViewed(instance.onViewed());
                addAllOnCreated(instance.onCreated());
                cacheSeconds(instance.cacheSeconds());
            }
        }

        /**
         * Initializes the value for the {@link DefaultTemplate#onCreated() onCreated} list.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link DefaultTemplate#onCreated() onCreated}.</em>
         * <p>
         * @param elements An iterable of onCreated elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("onCreated")
        public final Builder onCreated(Iterable<? extends Method> elements) {
            // Replaces earlier contents; even an empty iterable marks the list as set, suppressing
            // the superclass default.
            this.onCreated.clear();
            return addAllOnCreated(elements);
        }

        /**
         * Adds elements to the {@link DefaultTemplate#onCreated() onCreated} list.
         * @param elements An iterable of onCreated elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addAllOnCreated(Iterable<? extends Method> elements) {
            for (Method element : elements) {
                this.onCreated.add(requireNonNull(element, "onCreated element"));
            }
            // The bit is set after the loop, so a null element throws before the list counts as
            // set, but elements added before it stay.
            optBits |= OPT_BIT_ON_CREATED;
            return this;
        }

        /**
         * Initializes the value for the {@link DefaultTemplate#onBound() onBound} list.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link DefaultTemplate#onBound() onBound}.</em>
         * <p>
         * @param elements An iterable of onBound elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("onBound")
        public final Builder onBound(Iterable<? extends Method> elements) {
            this.onBound.clear();
            return addAllOnBound(elements);
        }

        /**
         * Adds elements to the {@link DefaultTemplate#onBound() onBound} list.
         * @param elements An iterable of onBound elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addAllOnBound(Iterable<? extends Method> elements) {
            for (Method element : elements) {
                this.onBound.add(requireNonNull(element, "onBound element"));
            }
            optBits |= OPT_BIT_ON_BOUND;
            return this;
        }

        /**
         * Initializes the value for the {@link DefaultTemplate#onViewed() onViewed} list.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link DefaultTemplate#onViewed() onViewed}.</em>
         * <p>
         * @param elements An iterable of onViewed elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("onViewed")
        public final Builder onViewed(Iterable<? extends Method> elements) {
            this.onViewed.clear();
            return addAllOnViewed(elements);
        }

        /**
         * Adds elements to the {@link DefaultTemplate#onViewed() onViewed} list.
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
         * Initializes the value for the {@link DefaultTemplate#launchMode() launchMode} attribute.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link DefaultTemplate#launchMode() launchMode}.</em>
         * @param launchMode The value for launchMode
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("launchMode")
        public final Builder launchMode(TemplateLaunchMode launchMode) {
            // Null is rejected here; leaving launchMode unset is the only way to get the default.
            this.launchMode = requireNonNull(launchMode, "launchMode");
            return this;
        }

        /**
         * Initializes the value for the {@link DefaultTemplate#cacheSeconds() cacheSeconds} attribute.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link DefaultTemplate#cacheSeconds() cacheSeconds}.</em>
         * @param cacheSeconds The value for cacheSeconds
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("cacheSeconds")
        public final Builder cacheSeconds(Long cacheSeconds) {
            this.cacheSeconds = requireNonNull(cacheSeconds, "cacheSeconds");
            return this;
        }

        /**
         * Adds one element to {@link DefaultTemplate#onCreated() onCreated} list.
         * @param element A onCreated element
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addOnCreated(Method element) {
            this.onCreated.add(requireNonNull(element, "onCreated element"));
            optBits |= OPT_BIT_ON_CREATED;
            return this;
        }

        /**
         * Adds elements to {@link DefaultTemplate#onCreated() onCreated} list.
         * @param elements An array of onCreated elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addOnCreated(Method... elements) {
            for (Method element : elements) {
                this.onCreated.add(requireNonNull(element, "onCreated element"));
            }
            optBits |= OPT_BIT_ON_CREATED;
            return this;
        }

        /**
         * Adds one element to {@link DefaultTemplate#onBound() onBound} list.
         * @param element A onBound element
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addOnBound(Method element) {
            this.onBound.add(requireNonNull(element, "onBound element"));
            optBits |= OPT_BIT_ON_BOUND;
            return this;
        }

        /**
         * Adds elements to {@link DefaultTemplate#onBound() onBound} list.
         * @param elements An array of onBound elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addOnBound(Method... elements) {
            for (Method element : elements) {
                this.onBound.add(requireNonNull(element, "onBound element"));
            }
            optBits |= OPT_BIT_ON_BOUND;
            return this;
        }

        /**
         * Adds one element to {@link DefaultTemplate#onViewed() onViewed} list.
         * @param element A onViewed element
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addOnViewed(Method element) {
            this.onViewed.add(requireNonNull(element, "onViewed element"));
            optBits |= OPT_BIT_ON_VIEWED;
            return this;
        }

        /**
         * Adds elements to {@link DefaultTemplate#onViewed() onViewed} list.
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
         * Builds a new {@link ImmutableDefaultTemplate ImmutableDefaultTemplate}.
         * @return An immutable instance of DefaultTemplate
         * @throws java.lang.IllegalStateException if attribute initializers form a cycle
         */
        public ImmutableDefaultTemplate build() {
            // Throws IllegalStateException if superclass default initializers depend on each other
            // in a cycle.
            return new ImmutableDefaultTemplate(this);
        }

        private boolean onCreatedIsSet() {
            return (optBits & OPT_BIT_ON_CREATED) != 0;
        }

        private boolean onBoundIsSet() {
            return (optBits & OPT_BIT_ON_BOUND) != 0;
        }

        private boolean onViewedIsSet() {
            return (optBits & OPT_BIT_ON_VIEWED) != 0;
        }
    }

    private static <T> T requireNonNull(T obj, String message) {
        return Objects.requireNonNull(obj, message);
    }

    // Always copies, except that an empty collection yields the shared empty list; with checkNulls
    // a null element throws NullPointerException, and with skipNulls it is dropped instead.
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

    // Zero and one elements map to compact immutable lists; for larger lists clone must be true
    // unless the caller owns the list outright, since otherwise the wrapper is a live view of it.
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

    /**
     * JSON binding holder; deserialized values are turned into an immutable instance by {@link #fromJson(Json)}.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    @JsonDeserialize
    static final class Json extends DefaultTemplate {
        /**
         * Lists default to empty and carry explicit IsSet flags so that fromJson can tell an
         * absent property from one present in the JSON.
         */
        List<Method> onCreated = Collections.emptyList();
        boolean onCreatedIsSet;
        List<Method> onBound = Collections.emptyList();
        boolean onBoundIsSet;
        List<Method> onViewed = Collections.emptyList();
        boolean onViewedIsSet;
        TemplateLaunchMode launchMode;
        Long cacheSeconds;

        /**
         * This holder exists only to receive JSON properties; it is never used as a template, so
         * its getters throw.
         */
        @Override
        public List<Method> onCreated() { throw new UnsupportedOperationException(); }
        @Override
        public List<Method> onBound() { throw new UnsupportedOperationException(); }
        @Override
        public List<Method> onViewed() { throw new UnsupportedOperationException(); }
        @Override
        public TemplateLaunchMode launchMode() { throw new UnsupportedOperationException(); }
        @Override
        public Long cacheSeconds() { throw new UnsupportedOperationException(); }

        @JsonProperty("onCreated")
        public void setOnCreated(List<Method> onCreated) {
            this.onCreated = onCreated;
            this.onCreatedIsSet = onCreated != null;
        }
        @JsonProperty("onBound")
        public void setOnBound(List<Method> onBound) {
            this.onBound = onBound;
            this.onBoundIsSet = onBound != null;
        }
        @JsonProperty("onViewed")
        public void setOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            this.onViewedIsSet = onViewed != null;
        }
        @JsonProperty("launchMode")
        public void setLaunchMode(TemplateLaunchMode launchMode) {
            this.launchMode = launchMode;
        }
        @JsonProperty("cacheSeconds")
        public void setCacheSeconds(Long cacheSeconds) {
            this.cacheSeconds = cacheSeconds;
        }
    }

    // INITIALIZING marks an attribute whose default is being computed; meeting it again means a
    // cycle.
    private static final int STAGE_UNINITIALIZED = 0;
    private static final int STAGE_INITIALIZING = -1;
    private static final int STAGE_INITIALIZED = 1;

    // Resolves attribute values during construction, falling back to the superclass defaults and detecting cycles.
    private final class InitShim {
        private int onCreatedBuildStage = STAGE_UNINITIALIZED;
        private List<Method> onCreated;

        List<Method> onCreated() {
            // Re-entry while computing this default means the initializers refer back to it.
            if (onCreatedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (onCreatedBuildStage == STAGE_UNINITIALIZED) {
                onCreatedBuildStage = STAGE_INITIALIZING;
                // The superclass default is copied and null-checked so it obeys the same rules as
                // builder input.
                this.onCreated = createUnmodifiableList(false, createSafeList(ImmutableDefaultTemplate.super.onCreated(), true, false));
                onCreatedBuildStage = STAGE_INITIALIZED;
            }
            return this.onCreated;
        }

        void onCreated(List<Method> onCreated) {
            this.onCreated = onCreated;
            onCreatedBuildStage = STAGE_INITIALIZED;
        }

        private int onBoundBuildStage = STAGE_UNINITIALIZED;
        private List<Method> onBound;

        List<Method> onBound() {
            if (onBoundBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (onBoundBuildStage == STAGE_UNINITIALIZED) {
                onBoundBuildStage = STAGE_INITIALIZING;
                this.onBound = createUnmodifiableList(false, createSafeList(ImmutableDefaultTemplate.super.onBound(), true, false));
                onBoundBuildStage = STAGE_INITIALIZED;
            }
            return this.onBound;
        }

        void onBound(List<Method> onBound) {
            this.onBound = onBound;
            onBoundBuildStage = STAGE_INITIALIZED;
        }

        private int onViewedBuildStage = STAGE_UNINITIALIZED;
        private List<Method> onViewed;

        List<Method> onViewed() {
            if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (onViewedBuildStage == STAGE_UNINITIALIZED) {
                onViewedBuildStage = STAGE_INITIALIZING;
                this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableDefaultTemplate.super.onViewed(), true, false));
                onViewedBuildStage = STAGE_INITIALIZED;
            }
            return this.onViewed;
        }

        void onViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            onViewedBuildStage = STAGE_INITIALIZED;
        }

        private int launchModeBuildStage = STAGE_UNINITIALIZED;
        private TemplateLaunchMode launchMode;

        TemplateLaunchMode launchMode() {
            if (launchModeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (launchModeBuildStage == STAGE_UNINITIALIZED) {
                launchModeBuildStage = STAGE_INITIALIZING;
                // A superclass default of null is rejected with NullPointerException rather than
                // stored.
                this.launchMode = requireNonNull(ImmutableDefaultTemplate.super.launchMode(), "launchMode");
                launchModeBuildStage = STAGE_INITIALIZED;
            }
            return this.launchMode;
        }

        void launchMode(TemplateLaunchMode launchMode) {
            this.launchMode = launchMode;
            launchModeBuildStage = STAGE_INITIALIZED;
        }

        private int cacheSecondsBuildStage = STAGE_UNINITIALIZED;
        private Long cacheSeconds;

        Long cacheSeconds() {
            if (cacheSecondsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (cacheSecondsBuildStage == STAGE_UNINITIALIZED) {
                cacheSecondsBuildStage = STAGE_INITIALIZING;
                this.cacheSeconds = requireNonNull(ImmutableDefaultTemplate.super.cacheSeconds(), "cacheSeconds");
                cacheSecondsBuildStage = STAGE_INITIALIZED;
            }
            return this.cacheSeconds;
        }

        void cacheSeconds(Long cacheSeconds) {
            this.cacheSeconds = cacheSeconds;
            cacheSecondsBuildStage = STAGE_INITIALIZED;
        }

        /**
         * Lists every attribute still being computed, which is the chain that formed the cycle.
         */
        private String formatInitCycleMessage() {
            ArrayList<String> attributes = new ArrayList<String>();
            if (onCreatedBuildStage == STAGE_INITIALIZING) attributes.add("onCreated");
            if (onBoundBuildStage == STAGE_INITIALIZING) attributes.add("onBound");
            if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
            if (launchModeBuildStage == STAGE_INITIALIZING) attributes.add("launchMode");
            if (cacheSecondsBuildStage == STAGE_INITIALIZING) attributes.add("cacheSeconds");
            return "Cannot build DefaultTemplate, attribute initializers form cycle" + attributes;
        }
    }
}
