package Podcast.Web.WidgetsInterface;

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

/**
 * Immutable implementation of {@link UnborderedBadgeElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableUnborderedBadgeElement.builder()}.
 */
@SuppressWarnings({"all"})
public final class ImmutableUnborderedBadgeElement
    extends UnborderedBadgeElement
{
    // Never null: every path that sets it goes through Builder.text, which rejects null, so
    // equals, hashCode and withText can dereference it without a check.
    private final String text;
    // Always an unmodifiable list with no null elements; empty and one-element lists are the
    // shared Collections instances.
    private final List<Method> onItemSelected;

    private ImmutableUnborderedBadgeElement(Builder builder) {
        this.text = builder.text;

        // The builder's list is copied only when a caller touched it; otherwise the inherited
        // default from super.onItemSelected() is used instead of the builder's empty list.
        if (builder.onItemSelectedIsSet()) {
            this.onItemSelected =
                createUnmodifiableList(
                    true,
                    builder.onItemSelected);
        } else {
            // Here the list comes from a fresh createSafeList result that nothing else holds, so
            // no defensive clone is needed. A null element in the default throws
            // NullPointerException.
            this.onItemSelected =
                createUnmodifiableList(
                    false,
                    createSafeList(
                        super.onItemSelected(),
                        true,
                        false));
        }
    }

    // Used by the with* methods; the caller must pass a list that is already unmodifiable and
    // null-free, because it is stored as given.
    private ImmutableUnborderedBadgeElement(
        String text,
        List<Method> onItemSelected) {
        this.text = text;
        this.onItemSelected = onItemSelected;
    }

    /**
     * Creates a builder for {@link ImmutableUnborderedBadgeElement ImmutableUnborderedBadgeElement}.
     * <pre>
     * ImmutableUnborderedBadgeElement.builder()
     *    .onItemSelected(Iterable&amp;lt;? extends Method&amp;gt;) // {@link UnborderedBadgeElement#onItemSelected() onItemSelected}
     *    .text(String) // required {@link UnborderedBadgeElement#text() text}
     *    .build();
     * </pre>
     * @return A new ImmutableUnborderedBadgeElement builder
     */
    public static ImmutableUnborderedBadgeElement.Builder builder() {
        return new ImmutableUnborderedBadgeElement.Builder();
    }

    /**
     * Creates an immutable copy of a {@link UnborderedBadgeElement} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable UnborderedBadgeElement instance
     */
    public static ImmutableUnborderedBadgeElement copyOf(
        UnborderedBadgeElement instance) {
        // An instance of this class is already immutable, so the same reference is returned rather
        // than a copy.
        if (instance instanceof ImmutableUnborderedBadgeElement) {
            return (ImmutableUnborderedBadgeElement) instance;
        }
        return ImmutableUnborderedBadgeElement.builder()
            .from(instance)
            .build();
    }

    // Copies any Iterable into a new mutable list. With checkNulls a null element throws
    // NullPointerException; with skipNulls it is dropped first, so skipNulls wins when both are
    // set. An empty Collection returns the shared empty list without iterating.
    private static <T> List<T> createSafeList(Iterable<? extends T> iterable,
        boolean checkNulls,
        boolean skipNulls) {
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

    // Wraps a list as unmodifiable. Sizes 0 and 1 map to compact shared forms; for larger lists
    // clone=true copies first so later changes to the source cannot show through, while
    // clone=false wraps the given list and trims its spare capacity.
    private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
        switch(list.size()) {
        case 0: return Collections.emptyList();
        case 1: {
            return Collections.singletonList(list.get(0));
        }
        default:
          // The builder keeps mutating its own list after build(), so it must be copied before
          // wrapping.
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
     * @return The value of the {@code onItemSelected} attribute
     */
    @JsonProperty("onItemSelected")
    @Override
    public List<Method> onItemSelected() {
        return onItemSelected;
    }

    /**
     * @return The value of the {@code text} attribute
     */
    @JsonProperty("text")
    @Override
    public String text() {
        return text;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link UnborderedBadgeElement#onItemSelected() onItemSelected} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements The value for onItemSelected
     * @return A modified copy of {@code this} object
     */
    public final ImmutableUnborderedBadgeElement withOnItemSelected(Iterable<? extends Method> elements) {
        // Reference check only: an equal but distinct list still produces a new instance. Passing
        // the list returned by onItemSelected() yields this.
        if (this.onItemSelected == elements) return this;
        List<Method> newValue =
            createUnmodifiableList(
                false,
                createSafeList(
                    elements,
                    true,
                    false));
        return new ImmutableUnborderedBadgeElement(this.text, newValue);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link UnborderedBadgeElement#onItemSelected() onItemSelected}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ImmutableUnborderedBadgeElement withOnItemSelected(
        Method... elements) {
        // A null array throws NullPointerException from Arrays.asList; a null element throws from
        // createSafeList.
        List<Method> newValue =
            createUnmodifiableList(
                false,
                createSafeList(
                    Arrays.asList(elements),
                    true,
                    false));
        return new ImmutableUnborderedBadgeElement(this.text, newValue);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link UnborderedBadgeElement#text() text} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for text
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableUnborderedBadgeElement withText(String value) {
        // Compares before the null check, so withText(null) on any instance throws only because
        // equals returned false and requireNonNull then rejects it.
        if (this.text.equals(value)) return this;
        String newValue = requireNonNull(value, "text");
        return new ImmutableUnborderedBadgeElement(newValue, this.onItemSelected);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableUnborderedBadgeElement} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutableUnborderedBadgeElement
            && equalTo((ImmutableUnborderedBadgeElement) another);
    }

    private boolean equalTo(ImmutableUnborderedBadgeElement another) {
        return text.equals(another.text)
            && onItemSelected.equals(another.onItemSelected);
    }

    /**
     * Computes a hash code from attributes: {@code text}, {@code onItemSelected}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Starts from 5381 and folds each attribute as h = h * 33 + value; int overflow wraps
        // silently. With an empty text (hash 0): 5381 + 172192 + 0 = 177573 before the list is
        // folded in.
        int h = 5381;
        h += (h << 5) + text.hashCode();
        h += (h << 5) + onItemSelected.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code UnborderedBadgeElement} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "UnborderedBadgeElement{"
            + "text=" + text
            + ", onItemSelected=" + onItemSelected
            + "}";
    }

    /**
     * Construct a new immutable {@code UnborderedBadgeElement} instance from its deserialized form.
     * @param json The deserialized attribute values
     * @return An immutable UnborderedBadgeElement instance
     * @deprecated Used by deserialization.
     * Use {@link ImmutableUnborderedBadgeElement#builder()} builder instead.
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableUnborderedBadgeElement fromJson(Json json) {
        ImmutableUnborderedBadgeElement.Builder builder = ImmutableUnborderedBadgeElement.builder();
        // A missing or null text is left unset so build() reports it as a required attribute
        // rather than a bare null.
        if (json.text != null) {
            builder.text(json.text);
        }
        // Only an explicitly present onItemSelected property overrides the default; an absent one
        // keeps super.onItemSelected().
        if (json.onItemSelectedIsSet) {
            builder.onItemSelected(json.onItemSelected);
        }
        return builder.build();
    }

    private static <T> T requireNonNull(T instance, String paramName) {
        if (instance == null) {
            throw new NullPointerException(paramName);
        }
        return instance;
    }

    /**
     * Builds instances of type {@link ImmutableUnborderedBadgeElement ImmutableUnborderedBadgeElement}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        private static final long INIT_BIT_TEXT = 0x1L;
        /**
         * Same bit value as INIT_BIT_TEXT but tracked in the separate optBits field, so the two
         * never collide.
         */
        private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
        /**
         * Starts with the text bit set; build() fails until text(...) clears it.
         */
        private long initBits = 0x1L;
        private long optBits;

        private String text;
        private List<Method> onItemSelected = new ArrayList<Method>();

        private Builder() {
        }

        private void from(Object object) {
            // Copies from any BadgeElement; other objects leave the builder unchanged.
            // onItemSelected is appended, not replaced, so calling from twice duplicates elements.
            if (object instanceof BadgeElement) {
                BadgeElement instance = (BadgeElement) object;
                addAllOnItemSelected(instance.onItemSelected());
                text(instance.text());
            }
        }

        private boolean onItemSelectedIsSet() {
            return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
        }

        /**
         * @see UnborderedBadgeElement#onItemSelected() onItemSelected
         * @param element A Method element
         * @return {@code this} builder for chained invocation
         */
        public final Builder addOnItemSelected(Method element) {
            // Nulls are rejected at insertion, so the list handed to the constructor is already
            // null-free.
            this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
            optBits |= OPT_BIT_ON_ITEM_SELECTED;
            return this;
        }

        /**
         * @see UnborderedBadgeElement#onItemSelected() onItemSelected
         * @param elements An array of Method elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addOnItemSelected(Method... elements) {
            // If a null element appears midway, the earlier elements stay added and the set bit is
            // not recorded.
            for (Method element : elements) {
                this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
            }
            optBits |= OPT_BIT_ON_ITEM_SELECTED;
            return this;
        }

        /**
         * Sets or replaces all elements for {@link UnborderedBadgeElement#onItemSelected() onItemSelected} list.
         * @param elements An iterable of onItemSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("onItemSelected")
        public final Builder onItemSelected(Iterable<? extends Method> elements) {
            // Clears first so this call replaces rather than appends; the bit is still set for an
            // empty iterable, which overrides the default with an empty list.
            this.onItemSelected.clear();
            return addAllOnItemSelected(elements);
        }

        /**
         * Adds elements to {@link UnborderedBadgeElement#onItemSelected() onItemSelected} list.
         * @param elements An iterable of onItemSelected elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
            for (Method element : elements) {
                this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
            }
            optBits |= OPT_BIT_ON_ITEM_SELECTED;
            return this;
        }

        /**
         * Initializes the value for the {@link UnborderedBadgeElement#text() text} attribute.
         * @param text The value for text 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("text")
        public final Builder text(String text) {
            this.text = requireNonNull(text, "text");
            // Clearing the bit records that text was supplied; calling text again just overwrites
            // the value.
            initBits &= ~INIT_BIT_TEXT;
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code instance}.
         * Is equivalent to calling {@code        from((Object) instance)}.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(UnborderedBadgeElement instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code instance}.
         * Is equivalent to calling {@code        from((Object) instance)}.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(BadgeElement instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Builds a new {@link ImmutableUnborderedBadgeElement ImmutableUnborderedBadgeElement}.
         * @return An immutable instance of UnborderedBadgeElement
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableUnborderedBadgeElement build() {
            // Any remaining bit means a required attribute was never set; the message lists which.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableUnborderedBadgeElement(this);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<String>();
            if ((initBits & INIT_BIT_TEXT) != 0) attributes.add("text");
            return "Cannot build UnborderedBadgeElement, some of required attributes are not set " + attributes;
        }
    }

    /**
     * @deprecated Deserialization holder only; not to be used by clients.
     */
    @Deprecated
    @SuppressWarnings("ClassWithOnlyPrivateConstructors")
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    static final class Json extends UnborderedBadgeElement {
        String text;
        List<Method> onItemSelected = Collections.emptyList();
        @JsonProperty("text")
        public void setText(String text) {
            this.text = text;
        }
        @JsonProperty("onItemSelected")
        public void setOnItemSelected(List<Method> onItemSelected) {
            // Setting the flag here distinguishes an explicit empty or present array from an
            // absent property.
            this.onItemSelected = onItemSelected;
            this.onItemSelectedIsSet = onItemSelected != null;
        }
        boolean onItemSelectedIsSet;
        @Override
        public String text() { throw new UnsupportedOperationException(); } // Should not be called on deserialized instance
        @Override
        public List<Method> onItemSelected() { throw new UnsupportedOperationException(); } // Should not be called on deserialized instance
    }
}
