package Watch.TetheredInterface.v1_0;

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

public final class ImmutableTetheredMultiplexorMethod extends TetheredMultiplexorMethod {
    private final List<Method> tetheredModeIsOnMethods;
    private final List<Method> tetheredModeIsOffMethods;
    private final Queue queue;
    private final Boolean forced;

    private ImmutableTetheredMultiplexorMethod(Builder builder) {
        // The builder keeps its own mutable ArrayList and may add to it after build(). Copying
        // here (clone = true) keeps later builder calls from changing this instance.
        this.tetheredModeIsOnMethods = createUnmodifiableList(true, builder.tetheredModeIsOnMethods);
        // This is copied for the same reason as the on-list: the builder's list stays mutable
        // after build().
        this.tetheredModeIsOffMethods = createUnmodifiableList(true, builder.tetheredModeIsOffMethods);
        this.queue = builder.queue;
        // When the builder never set forced, this falls back to the default from the superclass's
        // forced(). That default must be non-null, or construction fails with a
        // NullPointerException naming "forced".
        this.forced = builder.forced != null ? builder.forced : requireNonNull(super.forced(), "forced");
    }

    /**
     * This constructor does no validation or copying. Every caller must pass lists that are
     * already unmodifiable and values that are already non-null.
     */
    private ImmutableTetheredMultiplexorMethod(
            List<Method> tetheredModeIsOnMethods,
            List<Method> tetheredModeIsOffMethods,
            Queue queue,
            Boolean forced) {
        this.tetheredModeIsOnMethods = tetheredModeIsOnMethods;
        this.tetheredModeIsOffMethods = tetheredModeIsOffMethods;
        this.queue = queue;
        this.forced = forced;
    }

    /**
     * @return The value of the {@code tetheredModeIsOnMethods} attribute
     */
    @Override
    @JsonProperty("tetheredModeIsOnMethods")
    public List<Method> tetheredModeIsOnMethods() {
        return tetheredModeIsOnMethods;
    }

    /**
     * @return The value of the {@code tetheredModeIsOffMethods} attribute
     */
    @Override
    @JsonProperty("tetheredModeIsOffMethods")
    public List<Method> tetheredModeIsOffMethods() {
        return tetheredModeIsOffMethods;
    }

    /**
     * @return The value of the {@code queue} attribute
     */
    @Override
    @JsonProperty("queue")
    public Queue queue() {
        return queue;
    }

    /**
     * @return The value of the {@code forced} attribute
     */
    @Override
    @JsonProperty("forced")
    public Boolean forced() {
        return forced;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TetheredMultiplexorMethod#forced() forced} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for forced
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableTetheredMultiplexorMethod withForced(Boolean value) {
        // A null value is not equal to the stored value, so null reaches requireNonNull and throws
        // instead of returning this.
        if (this.forced.equals(value)) return this;
        Boolean newValue = requireNonNull(value, "forced");
        return new ImmutableTetheredMultiplexorMethod(this.tetheredModeIsOnMethods, this.tetheredModeIsOffMethods, this.queue, newValue);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link TetheredMultiplexorMethod#queue() queue} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for queue
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableTetheredMultiplexorMethod withQueue(Queue value) {
        // This is an identity check only. An equal but distinct Queue still produces a new copy.
        if (this.queue == value) return this;
        Queue newValue = requireNonNull(value, "queue");
        return new ImmutableTetheredMultiplexorMethod(this.tetheredModeIsOnMethods, this.tetheredModeIsOffMethods, newValue, this.forced);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TetheredMultiplexorMethod#tetheredModeIsOffMethods() tetheredModeIsOffMethods}.
     * A shallow reference equality check on the collection is used to prevent copying of the same value by returning {@code this}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTetheredMultiplexorMethod withTetheredModeIsOffMethods(Iterable<? extends Method> elements) {
        // The shortcut only fires when the exact stored list is passed back, for example the
        // result of tetheredModeIsOffMethods(). An equal list with another identity is copied.
        if (this.tetheredModeIsOffMethods == elements) return this;
        // createSafeList always returns a fresh list or the shared empty list, so no clone is
        // needed. An ArrayList result is trimmed to its size and wrapped as it is.
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutableTetheredMultiplexorMethod(this.tetheredModeIsOnMethods, newValue, this.queue, this.forced);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TetheredMultiplexorMethod#tetheredModeIsOffMethods() tetheredModeIsOffMethods}.
     * @param elements An array of tetheredModeIsOffMethods elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTetheredMultiplexorMethod withTetheredModeIsOffMethods(Method... elements) {
        // A varargs array is never the stored list, so there is no identity shortcut. A copy is
        // always made, even when the contents are equal.
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableTetheredMultiplexorMethod(this.tetheredModeIsOnMethods, newValue, this.queue, this.forced);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TetheredMultiplexorMethod#tetheredModeIsOnMethods() tetheredModeIsOnMethods}.
     * A shallow reference equality check on the collection is used to prevent copying of the same value by returning {@code this}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTetheredMultiplexorMethod withTetheredModeIsOnMethods(Iterable<? extends Method> elements) {
        // This has the same identity-only shortcut as the off-list variant.
        if (this.tetheredModeIsOnMethods == elements) return this;
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutableTetheredMultiplexorMethod(newValue, this.tetheredModeIsOffMethods, this.queue, this.forced);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link TetheredMultiplexorMethod#tetheredModeIsOnMethods() tetheredModeIsOnMethods}.
     * @param elements An array of tetheredModeIsOnMethods elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableTetheredMultiplexorMethod withTetheredModeIsOnMethods(Method... elements) {
        // A copy is always made, as in the varargs off-list variant.
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableTetheredMultiplexorMethod(newValue, this.tetheredModeIsOffMethods, this.queue, this.forced);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableTetheredMultiplexorMethod} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutableTetheredMultiplexorMethod
            && equalTo((ImmutableTetheredMultiplexorMethod) another);
    }

    private boolean equalTo(ImmutableTetheredMultiplexorMethod another) {
        // Fields are compared in order. queue and forced are never null here, because the builder
        // and the with-methods reject null.
        return tetheredModeIsOnMethods.equals(another.tetheredModeIsOnMethods)
            && tetheredModeIsOffMethods.equals(another.tetheredModeIsOffMethods)
            && queue.equals(another.queue)
            && forced.equals(another.forced);
    }

    /**
     * Computes a hash code from attributes: {@code tetheredModeIsOnMethods}, {@code tetheredModeIsOffMethods}, {@code queue}, {@code forced}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Each step works out to h = h * 33 + fieldHash, starting from 5381. Overflow wraps
        // silently. For example, if every field hash were 0, the result would be 5381 * 33^4.
        int h = 5381;
        h += (h << 5) + tetheredModeIsOnMethods.hashCode();
        h += (h << 5) + tetheredModeIsOffMethods.hashCode();
        h += (h << 5) + queue.hashCode();
        h += (h << 5) + forced.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code TetheredMultiplexorMethod} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "TetheredMultiplexorMethod{"
            + "tetheredModeIsOnMethods=" + tetheredModeIsOnMethods
            + ", tetheredModeIsOffMethods=" + tetheredModeIsOffMethods
            + ", queue=" + queue
            + ", forced=" + forced
            + "}";
    }

    /**
     * @deprecated
     * This static factory is non-public and provided solely for JSON deserialization
     * and should not be used programmatically.
     * */
    @JsonCreator(mode=JsonCreator.Mode.DELEGATING)
    @Deprecated
    static ImmutableTetheredMultiplexorMethod fromJson(Json json) {
        Builder builder = ImmutableTetheredMultiplexorMethod.builder();
        // A list given as JSON null is skipped, and an absent list keeps the empty default from
        // Json. Either way the instance gets an empty list.
        if (json.tetheredModeIsOnMethods != null) {
            builder.addAllTetheredModeIsOnMethods(json.tetheredModeIsOnMethods);
        }
        if (json.tetheredModeIsOffMethods != null) {
            builder.addAllTetheredModeIsOffMethods(json.tetheredModeIsOffMethods);
        }
        // If queue is absent or null in the JSON, it is never set, and build() throws an
        // IllegalStateException naming "queue".
        if (json.queue != null) {
            builder.queue(json.queue);
        }
        // If forced is absent, the builder leaves it unset, and the constructor applies the
        // superclass default.
        if (json.forced != null) {
            builder.forced(json.forced);
        }
        return builder.build();
    }

    /**
     * This is a mutable holder filled only through its setters during deserialization. Its getters
     * throw, so it must never be used as a value.
     */
    @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
    @JsonTypeInfo(use=JsonTypeInfo.Id.NONE, include=JsonTypeInfo.As.PROPERTY)
    @JsonDeserialize
    @Deprecated
    static final class Json extends TetheredMultiplexorMethod {
        /**
         * The empty default lets fromJson treat a missing list like an empty one.
         */
        List<Method> tetheredModeIsOnMethods = Collections.emptyList();
        List<Method> tetheredModeIsOffMethods = Collections.emptyList();
        Queue queue;
        Boolean forced;
        public List<Method> tetheredModeIsOnMethods() { throw new UnsupportedOperationException(); }
        @JsonProperty("tetheredModeIsOnMethods")
        public void setTetheredModeIsOnMethods(List<Method> tetheredModeIsOnMethods) {
            this.tetheredModeIsOnMethods = tetheredModeIsOnMethods;
        }
        public List<Method> tetheredModeIsOffMethods() { throw new UnsupportedOperationException(); }
        @JsonProperty("tetheredModeIsOffMethods")
        public void setTetheredModeIsOffMethods(List<Method> tetheredModeIsOffMethods) {
            this.tetheredModeIsOffMethods = tetheredModeIsOffMethods;
        }
        public Queue queue() { throw new UnsupportedOperationException(); }
        @JsonProperty("queue")
        public void setQueue(Queue queue) {
            this.queue = queue;
        }
        public Boolean forced() { throw new UnsupportedOperationException(); }
        @JsonProperty("forced")
        public void setForced(Boolean forced) {
            this.forced = forced;
        }
    }

    /**
     * Sizes 0 and 1 map to the shared empty list and a singleton, so no backing array is kept.
     * With clone = false, a larger list is wrapped without copying, so the caller must not keep
     * and mutate it.
     */
    private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
        switch(list.size()) {
        case 0: return Collections.emptyList();
        case 1: return Collections.singletonList(list.get(0));
        default:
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
     * A Collection of size 0 returns the shared empty list without iterating. With checkNulls set,
     * the first null element throws a NullPointerException named "element", and nothing is stored.
     * When skipNulls is also set, nulls are dropped before that check.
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
            if (checkNulls) requireNonNull(element, "element");
            list.add(element);
        }
        return list;
    }

    private static <T> T requireNonNull(T t, String attribute) {
        if (t == null) {
           throw new NullPointerException(attribute);
        }
        return t;
    }

    /**
     * Creates a builder for {@link ImmutableTetheredMultiplexorMethod ImmutableTetheredMultiplexorMethod}.
     * @return A new ImmutableTetheredMultiplexorMethod builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Creates an immutable copy of a {@link TetheredMultiplexorMethod} value.
     * @param instance The instance to copy
     * @return The given instance if it is already immutable, otherwise a copied immutable instance
     */
    public static ImmutableTetheredMultiplexorMethod copyOf(TetheredMultiplexorMethod instance) {
        // An instance that is already immutable is returned as it is, not copied.
        if (instance instanceof ImmutableTetheredMultiplexorMethod) {
            return (ImmutableTetheredMultiplexorMethod) instance;
        }
        // Other implementations are copied through the builder. A missing queue therefore throws
        // here, and null list elements throw a NullPointerException.
        return ImmutableTetheredMultiplexorMethod.builder().from(instance).build();
    }

    /**
     * Builds instances of type {@link ImmutableTetheredMultiplexorMethod ImmutableTetheredMultiplexorMethod}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * Each required attribute owns one bit. queue is the only required one, because the lists
         * may be empty and forced has a default.
         */
        private static final long INIT_BIT_QUEUE = 0x1L;
        /**
         * The queue bit starts set, and only queue() clears it.
         */
        private long initBits = 0x1L;

        private List<Method> tetheredModeIsOnMethods = new ArrayList<Method>();
        private List<Method> tetheredModeIsOffMethods = new ArrayList<Method>();
        private Queue queue;
        private Boolean forced;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@link Method} instance.
         * @param instance The instance from which to copy values
         * @return A reference to this Builder
         */
        public final Builder from(Method instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@link TetheredMultiplexorMethod} instance.
         * @param instance The instance from which to copy values
         * @return A reference to this Builder
         */
        public final Builder from(TetheredMultiplexorMethod instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Both branches run for a TetheredMultiplexorMethod. The lists are appended to, not
         * replaced, so calling from() twice duplicates their elements.
         */
        private void from(Object object) {
            if (object instanceof Method) {
                Method instance = (Method) object;
                // forced() and queue() both reject null, so a source whose queue is null fails
                // here with a NullPointerException.
                forced(instance.forced());
                queue(instance.queue());
            }
            if (object instanceof TetheredMultiplexorMethod) {
                TetheredMultiplexorMethod instance = (TetheredMultiplexorMethod) object;
                addAllTetheredModeIsOnMethods(instance.tetheredModeIsOnMethods());
                addAllTetheredModeIsOffMethods(instance.tetheredModeIsOffMethods());
            }
        }

        /**
         * Adds one element to {@link TetheredMultiplexorMethod#tetheredModeIsOnMethods() tetheredModeIsOnMethods} list.
         * @param element A tetheredModeIsOnMethods element
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addTetheredModeIsOnMethods(Method element) {
            this.tetheredModeIsOnMethods.add(requireNonNull(element, "tetheredModeIsOnMethods element"));
            return this;
        }

        /**
         * Adds elements to {@link TetheredMultiplexorMethod#tetheredModeIsOnMethods() tetheredModeIsOnMethods} list.
         * @param elements An array of tetheredModeIsOnMethods elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addTetheredModeIsOnMethods(Method... elements) {
            for (Method element : elements) {
                this.tetheredModeIsOnMethods.add(requireNonNull(element, "tetheredModeIsOnMethods element"));
            }
            return this;
        }

        /**
         * Sets or replaces all elements for {@link TetheredMultiplexorMethod#tetheredModeIsOnMethods() tetheredModeIsOnMethods} list.
         * @param elements An iterable of tetheredModeIsOnMethods elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("tetheredModeIsOnMethods")
        public final Builder tetheredModeIsOnMethods(Iterable<? extends Method> elements) {
            // The list is cleared before the new elements are checked. A null element therefore
            // leaves the list holding only the elements added before it.
            this.tetheredModeIsOnMethods.clear();
            return addAllTetheredModeIsOnMethods(elements);
        }

        /**
         * Adds elements to {@link TetheredMultiplexorMethod#tetheredModeIsOnMethods() tetheredModeIsOnMethods} list.
         * @param elements An iterable of tetheredModeIsOnMethods elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addAllTetheredModeIsOnMethods(Iterable<? extends Method> elements) {
            // Elements are added one at a time. A null stops the loop and leaves the earlier
            // elements in the list.
            for (Method element : elements) {
                this.tetheredModeIsOnMethods.add(requireNonNull(element, "tetheredModeIsOnMethods element"));
            }
            return this;
        }

        /**
         * Adds one element to {@link TetheredMultiplexorMethod#tetheredModeIsOffMethods() tetheredModeIsOffMethods} list.
         * @param element A tetheredModeIsOffMethods element
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addTetheredModeIsOffMethods(Method element) {
            this.tetheredModeIsOffMethods.add(requireNonNull(element, "tetheredModeIsOffMethods element"));
            return this;
        }

        /**
         * Adds elements to {@link TetheredMultiplexorMethod#tetheredModeIsOffMethods() tetheredModeIsOffMethods} list.
         * @param elements An array of tetheredModeIsOffMethods elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addTetheredModeIsOffMethods(Method... elements) {
            for (Method element : elements) {
                this.tetheredModeIsOffMethods.add(requireNonNull(element, "tetheredModeIsOffMethods element"));
            }
            return this;
        }

        /**
         * Sets or replaces all elements for {@link TetheredMultiplexorMethod#tetheredModeIsOffMethods() tetheredModeIsOffMethods} list.
         * @param elements An iterable of tetheredModeIsOffMethods elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("tetheredModeIsOffMethods")
        public final Builder tetheredModeIsOffMethods(Iterable<? extends Method> elements) {
            // This clears first, so a null element leaves the list partly replaced, as with the
            // on-list.
            this.tetheredModeIsOffMethods.clear();
            return addAllTetheredModeIsOffMethods(elements);
        }

        /**
         * Adds elements to {@link TetheredMultiplexorMethod#tetheredModeIsOffMethods() tetheredModeIsOffMethods} list.
         * @param elements An iterable of tetheredModeIsOffMethods elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addAllTetheredModeIsOffMethods(Iterable<? extends Method> elements) {
            for (Method element : elements) {
                this.tetheredModeIsOffMethods.add(requireNonNull(element, "tetheredModeIsOffMethods element"));
            }
            return this;
        }

        /**
         * Initializes the value for the {@link TetheredMultiplexorMethod#queue() queue} attribute.
         * @param queue The value for queue 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("queue")
        public final Builder queue(Queue queue) {
            // Setting queue again replaces the value. The bit stays cleared.
            this.queue = requireNonNull(queue, "queue");
            initBits &= ~INIT_BIT_QUEUE;
            return this;
        }

        /**
         * Initializes the value for the {@link TetheredMultiplexorMethod#forced() forced} attribute.
         * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link TetheredMultiplexorMethod#forced() forced}.</em> 
         * @param forced The value for forced
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("forced")
        public final Builder forced(Boolean forced) {
            // There is no init bit, because the constructor supplies a default when forced is left
            // null.
            this.forced = requireNonNull(forced, "forced");
            return this;
        }

        /**
         * Builds a new {@link ImmutableTetheredMultiplexorMethod ImmutableTetheredMultiplexorMethod}.
         * @return An immutable instance of TetheredMultiplexorMethod
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableTetheredMultiplexorMethod build() {
            // Any bit still set means a required attribute was never given.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableTetheredMultiplexorMethod(this);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            // The message lists every missing attribute by its name.
            if ((initBits & INIT_BIT_QUEUE) != 0) attributes.add("queue");
            return "Cannot build TetheredMultiplexorMethod, some of required attributes are not set " + attributes;
        }
    }
}
