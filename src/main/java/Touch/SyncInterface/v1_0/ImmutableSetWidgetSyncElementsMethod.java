package Touch.SyncInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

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
 * Immutable implementation of {@link SetWidgetSyncElementsMethod}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSetWidgetSyncElementsMethod.builder()}.
 */
public final class ImmutableSetWidgetSyncElementsMethod extends SetWidgetSyncElementsMethod {
    /**
     * All four fields are non-null once built. Here elements is an unmodifiable list, and equals
     * and hashCode rely on that.
     */
    private final List<WidgetSyncElement> elements;
    private final PageContext pageContext;
    private final Queue queue;
    private final Boolean forced;

    /**
     * Builder path: the element list is cloned, so later changes to the builder do not leak into
     * this instance.
     */
    private ImmutableSetWidgetSyncElementsMethod(Builder builder) {
        this.elements = createUnmodifiableList(true, builder.elements);
        this.pageContext = builder.pageContext;
        this.queue = builder.queue;
        if (builder.forced != null) {
            this.forced = builder.forced;
        } else {
            // If forced was never set, the inherited default from super.forced() is used, and it
            // must not be null.
            this.forced = requireNonNull(super.forced(), "forced");
        }
    }

    /**
     * Raw path for the with* copies: callers must pass values that are already validated and
     * immutable.
     */
    private ImmutableSetWidgetSyncElementsMethod(
            List<WidgetSyncElement> elements,
            PageContext pageContext,
            Queue queue,
            Boolean forced) {
        this.elements = elements;
        this.pageContext = pageContext;
        this.queue = queue;
        this.forced = forced;
    }

    /**
     * Creates a builder for {@link ImmutableSetWidgetSyncElementsMethod
     * ImmutableSetWidgetSyncElementsMethod}.
     * @return A new ImmutableSetWidgetSyncElementsMethod builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Creates an immutable copy of a {@link SetWidgetSyncElementsMethod} value.
     * @param instance The instance to copy
     * @return A copied immutable SetWidgetSyncElementsMethod instance
     */
    public static ImmutableSetWidgetSyncElementsMethod copyOf(SetWidgetSyncElementsMethod instance) {
        // An instance that is already immutable is returned as is, with no copy made.
        if (instance instanceof ImmutableSetWidgetSyncElementsMethod) {
            return (ImmutableSetWidgetSyncElementsMethod) instance;
        }
        return ImmutableSetWidgetSyncElementsMethod.builder()
            .from(instance)
            .build();
    }

    /**
     * Returns the shared empty list for an empty Collection. The null flags choose between
     * skipping nulls and throwing NullPointerException on them.
     */
    private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
        ArrayList<T> list;
        if (iterable instanceof Collection<?>) {
            int size = ((Collection<?>) iterable).size();
            if (size == 0) {
                return Collections.emptyList();
            }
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
     * With clone false the given list is wrapped and trimmed rather than copied, so the caller
     * must not keep or change it.
     */
    private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
        // Sizes 0 and 1 use the compact JDK lists. Both are unmodifiable, so every path gives a
        // read-only result.
        switch(list.size()) {
        case 0:
            return Collections.emptyList();
        case 1:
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

    /**
     * No null checks here, since the constructors guarantee that every field is non-null.
     */
    private boolean equalTo(ImmutableSetWidgetSyncElementsMethod another) {
        return elements.equals(another.elements)
            && pageContext.equals(another.pageContext)
            && queue.equals(another.queue)
            && forced.equals(another.forced);
    }

    /**
     * Jackson reads into the mutable Json DTO first, then rebuilds through the builder so the
     * required-field checks still run.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    @Deprecated
    static ImmutableSetWidgetSyncElementsMethod fromJson(Json json) {
        Builder builder = ImmutableSetWidgetSyncElementsMethod.builder();
        // Absent JSON properties are skipped here. A missing pageContext or queue then makes
        // build() throw IllegalStateException.
        if (json.elements != null) {
            builder.addAllElements(json.elements);
        }
        if (json.pageContext != null) {
            builder.pageContext(json.pageContext);
        }
        if (json.queue != null) {
            builder.queue(json.queue);
        }
        if (json.forced != null) {
            builder.forced(json.forced);
        }
        return builder.build();
    }

    private static <T> T requireNonNull(T instance, String name) {
        return Objects.requireNonNull(instance, name);
    }

    /**
     * Returns the widget sync elements property.
     * @return A list of widget sync elements
     */
    @Override
    @JsonProperty("elements")
    public List<WidgetSyncElement> elements() {
        return elements;
    }

    /**
     * Returns the forced property.
     * @return The forced flag
     */
    @Override
    @JsonProperty("forced")
    public Boolean forced() {
        return forced;
    }

    /**
     * Returns the page context property.
     * @return The page context
     */
    @Override
    @JsonProperty("pageContext")
    public PageContext pageContext() {
        return pageContext;
    }

    /**
     * Returns the queue property.
     * @return A queue
     */
    @Override
    @JsonProperty("queue")
    public Queue queue() {
        return queue;
    }

    /**
     * This instance is equal to all instances of {@code ImmutableSetWidgetSyncElementsMethod} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutableSetWidgetSyncElementsMethod
            && equalTo((ImmutableSetWidgetSyncElementsMethod) another);
    }

    /**
     * Computes a hash code from attributes: {@code elements}, {@code pageContext}, {@code queue}, {@code forced}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // djb2-style mix: h starts at 5381 and each step adds h*32 plus the field hash. Int
        // overflow wraps silently, which is harmless here.
        int h = 5381;
        h += (h << 5) + elements.hashCode();
        h += (h << 5) + pageContext.hashCode();
        h += (h << 5) + queue.hashCode();
        h += (h << 5) + forced.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code SetWidgetSyncElementsMethod} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "SetWidgetSyncElementsMethod{"
            + "elements=" + elements
            + ", pageContext=" + pageContext
            + ", queue=" + queue
            + ", forced=" + forced
            + "}";
    }

    /**
     * Copy the current immutable object by setting a value for the {@link SetWidgetSyncElementsMethod#elements() elements} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for elements
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableSetWidgetSyncElementsMethod withElements(Iterable<? extends WidgetSyncElement> value) {
        // This is a reference check only, so an equal but distinct list still produces a new copy.
        if (elements == value) return this;
        // A null element throws NullPointerException. The fresh safe list is owned here, so it can
        // be wrapped without cloning.
        List<WidgetSyncElement> newValue = createUnmodifiableList(false, createSafeList(value, true, false));
        return new ImmutableSetWidgetSyncElementsMethod(newValue, this.pageContext, this.queue, this.forced);
    }

    /**
     * Copy the current immutable object with elements that replace the content of the {@link SetWidgetSyncElementsMethod#elements() elements} attribute.
     * @param elements The elements to set for elements
     * @return A modified copy of {@code this} object
     */
    public final ImmutableSetWidgetSyncElementsMethod withElements(WidgetSyncElement... elements) {
        // The varargs form always builds a new instance, because it makes no identity check.
        List<WidgetSyncElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableSetWidgetSyncElementsMethod(newValue, this.pageContext, this.queue, this.forced);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link SetWidgetSyncElementsMethod#forced() forced} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for forced
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableSetWidgetSyncElementsMethod withForced(Boolean value) {
        // The equality check comes before the null check, so withForced(null) reaches
        // requireNonNull and throws there.
        if (this.forced.equals(value)) return this;
        Boolean newValue = requireNonNull(value, "forced");
        return new ImmutableSetWidgetSyncElementsMethod(this.elements, this.pageContext, this.queue, newValue);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link SetWidgetSyncElementsMethod#pageContext() pageContext} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for pageContext
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableSetWidgetSyncElementsMethod withPageContext(PageContext value) {
        if (this.pageContext == value) return this;
        PageContext newValue = requireNonNull(value, "pageContext");
        return new ImmutableSetWidgetSyncElementsMethod(this.elements, newValue, this.queue, this.forced);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link SetWidgetSyncElementsMethod#queue() queue} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for queue
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableSetWidgetSyncElementsMethod withQueue(Queue value) {
        if (this.queue == value) return this;
        Queue newValue = requireNonNull(value, "queue");
        return new ImmutableSetWidgetSyncElementsMethod(this.elements, this.pageContext, newValue, this.forced);
    }

    /**
     * Builds instances of type {@link ImmutableSetWidgetSyncElementsMethod
     * ImmutableSetWidgetSyncElementsMethod}. Initialize attributes and then
     * invoke the {@link #build()} method to create an immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or
     * collection, but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * Each required attribute clears one bit. initBits starts as 0x3, meaning pageContext and
         * queue are both missing.
         */
        private static final long INIT_BIT_PAGE_CONTEXT = 0x1L;
        private static final long INIT_BIT_QUEUE = 0x2L;
        private long initBits = 0x3L;

        /**
         * Adds accumulate in this list, and only elements(Iterable) clears it first.
         */
        private List<WidgetSyncElement> elements = new ArrayList<WidgetSyncElement>();
        private PageContext pageContext;
        private Queue queue;
        private Boolean forced;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code Object} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Collection elements and entries will be added, not replaced.
         * @param source The instance from whose attributes will be copied
         */
        private void from(Object source) {
            // Method supplies forced and queue; the subtype adds pageContext and elements. The
            // elements are appended, not replaced.
            if (source instanceof Method) {
                forced(((Method) source).forced());
                queue(((Method) source).queue());
            }
            if (source instanceof SetWidgetSyncElementsMethod) {
                pageContext(((SetWidgetSyncElementsMethod) source).pageContext());
                addAllElements(((SetWidgetSyncElementsMethod) source).elements());
            }
        }

        /**
         * Adds one element to {@link SetWidgetSyncElementsMethod#elements() elements} list.
         * @param element An elements element
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addElements(WidgetSyncElement element) {
            this.elements.add(requireNonNull(element, "elements element"));
            return this;
        }

        /**
         * Add one or more {@code elements} elements.
         * @param elements An array of elements elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addElements(WidgetSyncElement... elements) {
            for (WidgetSyncElement e : elements) {
                this.elements.add(requireNonNull(e, "elements element"));
            }
            return this;
        }


        /**
         * Add elements for {@link SetWidgetSyncElementsMethod#elements() elements} attribute.
         * An alternative to {@link #elements(Iterable)}.
         * @param elements The elements to set for elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addAllElements(Iterable<? extends WidgetSyncElement> elements) {
            for (WidgetSyncElement e : elements) {
                this.elements.add(requireNonNull(e, "elements element"));
            }
            return this;
        }

        /**
         * Initializes the value for the {@link SetWidgetSyncElementsMethod#pageContext() pageContext} attribute.
         * @param pageContext The value for pageContext
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("pageContext")
        public final Builder pageContext(PageContext pageContext) {
            // A null value throws before the bit is cleared, so a failed call leaves the attribute
            // still counted as missing.
            this.pageContext = requireNonNull(pageContext, "pageContext");
            initBits &= ~INIT_BIT_PAGE_CONTEXT;
            return this;
        }

        /**
         * Sets or replaces all elements for {@link SetWidgetSyncElementsMethod#elements() elements} list.
         * @param elements The elements elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("elements")
        public final Builder elements(Iterable<? extends WidgetSyncElement> elements) {
            this.elements.clear();
            return addAllElements(elements);
        }

        /**
         * Initializes the value for the {@link SetWidgetSyncElementsMethod#queue() queue} attribute.
         * @param queue The value for queue
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("queue")
        public final Builder queue(Queue queue) {
            this.queue = requireNonNull(queue, "queue");
            initBits &= ~INIT_BIT_QUEUE;
            return this;
        }

        /**
         * Initializes the value for the {@link SetWidgetSyncElementsMethod#forced() forced} attribute.
         * @param forced The value for forced
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("forced")
        public final Builder forced(Boolean forced) {
            // forced has no init bit because build() falls back to the inherited default when it
            // is unset.
            this.forced = requireNonNull(forced, "forced");
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code SetWidgetSyncElementsMethod} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Collection elements and entries will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(SetWidgetSyncElementsMethod instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code Method} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Collection elements and entries will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(Method instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Builds a new {@link ImmutableSetWidgetSyncElementsMethod
         * ImmutableSetWidgetSyncElementsMethod}.
         * @return An immutable instance of SetWidgetSyncElementsMethod
         * @throws IllegalStateException if any required attributes are missing
         */
        public ImmutableSetWidgetSyncElementsMethod build() {
            // Any remaining bit means a required attribute was never set, and the message lists
            // exactly those.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableSetWidgetSyncElementsMethod(this);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<String>();
            if ((initBits & INIT_BIT_PAGE_CONTEXT) != 0) attributes.add("pageContext");
            if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
            return "Cannot build SetWidgetSyncElementsMethod, some of required attributes are not set " + attributes;
        }
    }

    /**
     * JSON-binding DTO.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    @JsonDeserialize
    @Deprecated
    static final class Json extends SetWidgetSyncElementsMethod {
        /**
         * Defaults to empty, so JSON without "elements" yields an empty list and not a null list.
         */
        List<WidgetSyncElement> elements = Collections.emptyList();
        Boolean forced;
        PageContext pageContext;
        Queue queue;
        Json() {
        }
        @JsonProperty("elements")
        public void setElements(List<WidgetSyncElement> elements) {
            this.elements = elements;
        }
        @JsonProperty("forced")
        public void setForced(Boolean forced) {
            this.forced = forced;
        }
        @JsonProperty("pageContext")
        public void setPageContext(PageContext pageContext) {
            this.pageContext = pageContext;
        }
        @JsonProperty("queue")
        public void setQueue(Queue queue) {
            this.queue = queue;
        }
        /**
         * The getters exist only to satisfy the abstract type; this DTO is read through its
         * fields, never through these methods.
         */
        @Override
        public List<WidgetSyncElement> elements() { throw new UnsupportedOperationException(); }
        @Override
        public Boolean forced() { throw new UnsupportedOperationException(); }
        @Override
        public PageContext pageContext() { throw new UnsupportedOperationException(); }
        @Override
        public Queue queue() { throw new UnsupportedOperationException(); }
    }
}
