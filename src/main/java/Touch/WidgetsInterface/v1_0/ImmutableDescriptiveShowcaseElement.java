/*
 * Holds an immutable showcase widget value: a list of horizontal items, an optional see-more
 * element, a required primary header, an optional secondary header, a widget id and a list of view
 * callbacks. Values are gathered in the Builder, whose build() checks that the required header is
 * set and then hands itself to the private constructor. That constructor copies the lists and
 * resolves widgetId and onViewed either from the builder or from the superclass defaults, using a
 * temporary InitShim. The with* methods return modified copies through a second constructor that
 * skips that resolution, while Jackson binds JSON into the Json holder and fromJson replays it
 * into a Builder.
 */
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

/**
 * Every instance that finishes construction has non-null items, primaryHeader, widgetId and
 * onViewed, while seeMore and secondaryHeader may be null, which is why equality and hashing treat
 * the two groups differently.
 */
public final class ImmutableDescriptiveShowcaseElement
extends DescriptiveShowcaseElement {
    /**
     * Non-null only while the builder constructor runs; widgetId() and onViewed() read through it,
     * so superclass defaults that call those accessors see resolved values. Each constructor sets
     * it to null at the end, so later reads go to the final fields.
     */
    private transient volatile InitShim initShim = new InitShim();
    private final List<HorizontalItemElement> items;
    private final SeeMoreItemElement seeMore;
    private final String primaryHeader;
    private final String secondaryHeader;
    private final String widgetId;
    private final List<Method> onViewed;

    /**
     * Copies the builder's item list so later builder changes cannot reach this instance. widgetId
     * and onViewed are seeded into the shim only when the builder has them; otherwise the shim
     * computes the superclass default on the reads below.
     */
    private ImmutableDescriptiveShowcaseElement(Builder builder) {
        this.items = ImmutableDescriptiveShowcaseElement.createUnmodifiableList(true, builder.items);
        this.seeMore = builder.seeMore;
        this.primaryHeader = builder.primaryHeader;
        this.secondaryHeader = builder.secondaryHeader;
        // Builder.widgetId rejects null, so a non-null builder value means it was set explicitly.
        if (builder.widgetId != null) {
            this.initShim.widgetId(builder.widgetId);
        }
        // Tests the option bit rather than list emptiness, so an explicitly supplied empty list
        // still overrides the superclass default.
        if (builder.onViewedIsSet()) {
            this.initShim.onViewed(ImmutableDescriptiveShowcaseElement.createUnmodifiableList(true, builder.onViewed));
        }
        // These reads compute defaults for unset attributes; if the widgetId default calls
        // onViewed(), the shim resolves onViewed at that moment, and a default that reads back
        // into its own attribute throws IllegalStateException.
        this.widgetId = this.initShim.widgetId();
        this.onViewed = this.initShim.onViewed();
        // Dropping the shim switches the accessors to the final fields, so it has to come after
        // both reads.
        this.initShim = null;
    }

    /**
     * Used by the with* methods with values already validated and wrapped, so no copying or
     * default resolution happens here.
     */
    private ImmutableDescriptiveShowcaseElement(List<HorizontalItemElement> items, SeeMoreItemElement seeMore, String primaryHeader, String secondaryHeader, String widgetId, List<Method> onViewed) {
        this.items = items;
        this.seeMore = seeMore;
        this.primaryHeader = primaryHeader;
        this.secondaryHeader = secondaryHeader;
        this.widgetId = widgetId;
        this.onViewed = onViewed;
        this.initShim = null;
    }

    /**
     * Copies an iterable into a new list, throwing NullPointerException on a null element when
     * checkNulls is set or dropping it when skipNulls is set; every caller here passes true,
     * false. An empty Collection returns the shared empty list without allocating, which
     * createUnmodifiableList then handles in its size-zero case.
     */
    private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
        ArrayList<T> list;
        if (iterable instanceof Collection) {
            int size = ((Collection)iterable).size();
            if (size == 0) {
                return Collections.emptyList();
            }
            list = new ArrayList<T>();
        } else {
            list = new ArrayList<T>();
        }
        for (T element : iterable) {
            if (skipNulls && element == null) continue;
            if (checkNulls) {
                ImmutableDescriptiveShowcaseElement.requireNonNull(element, "element");
            }
            list.add(element);
        }
        return list;
    }

    /**
     * Wraps a list read-only in a form chosen by size: zero elements give the shared empty list
     * and one gives a singleton holding that element. Larger lists are copied first when clone is
     * true, or otherwise trimmed and wrapped in place, so a caller passing false must own the list
     * and not change it afterwards.
     */
    private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
        switch (list.size()) {
            case 0: {
                return Collections.emptyList();
            }
            case 1: {
                return Collections.singletonList(list.get(0));
            }
        }
        if (clone) {
            return Collections.unmodifiableList(new ArrayList<T>(list));
        }
        if (list instanceof ArrayList) {
            ((ArrayList)list).trimToSize();
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * primaryHeader and widgetId are compared with equals directly because every constructed
     * instance holds non-null values for them; seeMore and secondaryHeader may be null and go
     * through the null-safe helper.
     */
    private boolean equalTo(ImmutableDescriptiveShowcaseElement another) {
        return this.items.equals(another.items) && ImmutableDescriptiveShowcaseElement.equals(this.seeMore, another.seeMore) && this.primaryHeader.equals(another.primaryHeader) && ImmutableDescriptiveShowcaseElement.equals(this.secondaryHeader, another.secondaryHeader) && this.widgetId.equals(another.widgetId) && this.onViewed.equals(another.onViewed);
    }

    /**
     * True when both are the same reference, including both null, or when the first is non-null
     * and equal to the second.
     */
    private static boolean equals(Object object, Object another) {
        return object == another || object != null && object.equals(another);
    }

    private static int hashCode(Object object) {
        return object != null ? object.hashCode() : 0;
    }

    private static <T> T requireNonNull(T t, String string) {
        return Objects.requireNonNull(t, string);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns the argument itself when it is already immutable; any other implementation is read
     * through Builder.from, which throws NullPointerException if its primaryHeader or widgetId is
     * null.
     */
    public static ImmutableDescriptiveShowcaseElement copyOf(DescriptiveShowcaseElement instance) {
        if (instance instanceof ImmutableDescriptiveShowcaseElement) {
            return (ImmutableDescriptiveShowcaseElement)instance;
        }
        return ImmutableDescriptiveShowcaseElement.builder().from(instance).build();
    }

    /**
     * Jackson first binds the whole JSON object into Json and then passes it here. Each attribute
     * is forwarded only when present and non-null, so a missing primaryHeader makes build throw
     * IllegalStateException, and an absent or null onViewed lets the superclass default apply.
     */
    @JsonCreator(mode=JsonCreator.Mode.DELEGATING)
    @Deprecated
    static ImmutableDescriptiveShowcaseElement fromJson(Json json) {
        Builder builder = ImmutableDescriptiveShowcaseElement.builder();
        // Json starts items as an empty list, but an explicit JSON null can replace it through the
        // setter, hence the check.
        if (json.items != null) {
            builder.addAllItems(json.items);
        }
        if (json.seeMore != null) {
            builder.seeMore(json.seeMore);
        }
        if (json.primaryHeader != null) {
            builder.primaryHeader(json.primaryHeader);
        }
        if (json.secondaryHeader != null) {
            builder.secondaryHeader(json.secondaryHeader);
        }
        if (json.widgetId != null) {
            builder.widgetId(json.widgetId);
        }
        if (json.onViewedIsSet) {
            builder.onViewed(json.onViewed);
        }
        return builder.build();
    }

    @Override
    @JsonProperty("items")
    public List<HorizontalItemElement> items() {
        return this.items;
    }

    /**
     * The shim branch is taken only while the builder constructor is still running, for example
     * when a superclass default for widgetId calls onViewed().
     */
    @Override
    @JsonProperty("onViewed")
    public List<Method> onViewed() {
        InitShim shim = this.initShim;
        return shim != null ? shim.onViewed() : this.onViewed;
    }

    @Override
    @JsonProperty("primaryHeader")
    public String primaryHeader() {
        return this.primaryHeader;
    }

    @Override
    @JsonProperty("secondaryHeader")
    public String secondaryHeader() {
        return this.secondaryHeader;
    }

    @Override
    @JsonProperty("seeMore")
    public SeeMoreItemElement seeMore() {
        return this.seeMore;
    }

    @Override
    @JsonProperty("widgetId")
    public String widgetId() {
        // Same routing as onViewed(): during construction the value comes from the shim,
        // afterwards from the final field.
        InitShim shim = this.initShim;
        return shim != null ? shim.widgetId() : this.widgetId;
    }

    /**
     * Always builds a new instance, even for the same elements; a null element throws
     * NullPointerException in createSafeList. The list from createSafeList is freshly made, so it
     * is wrapped without a second copy.
     */
    public final ImmutableDescriptiveShowcaseElement withItems(HorizontalItemElement ... elements) {
        List<HorizontalItemElement> newValue = ImmutableDescriptiveShowcaseElement.createUnmodifiableList(false, ImmutableDescriptiveShowcaseElement.createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableDescriptiveShowcaseElement(newValue, this.seeMore, this.primaryHeader, this.secondaryHeader, this.widgetId, this.onViewed);
    }

    public final ImmutableDescriptiveShowcaseElement withItems(Iterable<? extends HorizontalItemElement> elements) {
        // Returns this only when given the very list this instance holds, such as the result of
        // items(); an equal but different iterable still produces a new instance.
        if (this.items == elements) {
            return this;
        }
        List<HorizontalItemElement> newValue = ImmutableDescriptiveShowcaseElement.createUnmodifiableList(false, ImmutableDescriptiveShowcaseElement.createSafeList(elements, true, false));
        return new ImmutableDescriptiveShowcaseElement(newValue, this.seeMore, this.primaryHeader, this.secondaryHeader, this.widgetId, this.onViewed);
    }

    public final ImmutableDescriptiveShowcaseElement withSeeMore(SeeMoreItemElement value) {
        // Compares by reference; null is accepted and clears the see-more element.
        if (this.seeMore == value) {
            return this;
        }
        return new ImmutableDescriptiveShowcaseElement(this.items, value, this.primaryHeader, this.secondaryHeader, this.widgetId, this.onViewed);
    }

    public final ImmutableDescriptiveShowcaseElement withOnViewed(Method ... elements) {
        // Replaces the stored list with exactly the given elements and does not consult the
        // superclass default, even when the array is empty.
        List<Method> newValue = ImmutableDescriptiveShowcaseElement.createUnmodifiableList(false, ImmutableDescriptiveShowcaseElement.createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableDescriptiveShowcaseElement(this.items, this.seeMore, this.primaryHeader, this.secondaryHeader, this.widgetId, newValue);
    }

    public final ImmutableDescriptiveShowcaseElement withOnViewed(Iterable<? extends Method> elements) {
        if (this.onViewed == elements) {
            return this;
        }
        List<Method> newValue = ImmutableDescriptiveShowcaseElement.createUnmodifiableList(false, ImmutableDescriptiveShowcaseElement.createSafeList(elements, true, false));
        return new ImmutableDescriptiveShowcaseElement(this.items, this.seeMore, this.primaryHeader, this.secondaryHeader, this.widgetId, newValue);
    }

    public final ImmutableDescriptiveShowcaseElement withPrimaryHeader(String value) {
        // A null value fails this equals check and then throws NullPointerException from
        // requireNonNull, so primaryHeader stays non-null.
        if (this.primaryHeader.equals(value)) {
            return this;
        }
        String newValue = ImmutableDescriptiveShowcaseElement.requireNonNull(value, "primaryHeader");
        return new ImmutableDescriptiveShowcaseElement(this.items, this.seeMore, newValue, this.secondaryHeader, this.widgetId, this.onViewed);
    }

    public final ImmutableDescriptiveShowcaseElement withSecondaryHeader(String value) {
        // Null is accepted; the null-safe comparison returns this when the value is unchanged,
        // including null to null.
        if (ImmutableDescriptiveShowcaseElement.equals(this.secondaryHeader, value)) {
            return this;
        }
        return new ImmutableDescriptiveShowcaseElement(this.items, this.seeMore, this.primaryHeader, value, this.widgetId, this.onViewed);
    }

    public final ImmutableDescriptiveShowcaseElement withWidgetId(String value) {
        // Keeps widgetId non-null the same way as withPrimaryHeader; the new value replaces any
        // superclass default without consulting it.
        if (this.widgetId.equals(value)) {
            return this;
        }
        String newValue = ImmutableDescriptiveShowcaseElement.requireNonNull(value, "widgetId");
        return new ImmutableDescriptiveShowcaseElement(this.items, this.seeMore, this.primaryHeader, this.secondaryHeader, newValue, this.onViewed);
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ImmutableDescriptiveShowcaseElement && this.equalTo((ImmutableDescriptiveShowcaseElement)another);
    }

    @Override
    public int hashCode() {
        // Each step computes h = h * 33 + field hash, with int overflow wrapping silently; in the
        // first step 5381 shifted left by five is 172192, so h becomes 177573 plus the items hash.
        // Null optional fields contribute zero through the helper.
        int h = 5381;
        h += (h << 5) + this.items.hashCode();
        h += (h << 5) + ImmutableDescriptiveShowcaseElement.hashCode(this.seeMore);
        h += (h << 5) + this.primaryHeader.hashCode();
        h += (h << 5) + ImmutableDescriptiveShowcaseElement.hashCode(this.secondaryHeader);
        h += (h << 5) + this.widgetId.hashCode();
        return h += (h << 5) + this.onViewed.hashCode();
    }

    @Override
    public String toString() {
        // Uses the abstract type name and prints null for absent optional fields.
        return "DescriptiveShowcaseElement{items=" + this.items + ", seeMore=" + this.seeMore + ", primaryHeader=" + this.primaryHeader + ", secondaryHeader=" + this.secondaryHeader + ", widgetId=" + this.widgetId + ", onViewed=" + this.onViewed + "}";
    }

    // Resolves defaulted attributes during construction and detects initializer cycles.
    private final class InitShim {
        /**
         * Stage values: 0 means not yet resolved, -1 means resolution is in progress, 1 means
         * resolved or supplied by the builder.
         */
        private int onViewedBuildStage = 0;
        private List<Method> onViewed;
        private int widgetIdBuildStage = 0;
        private String widgetId;

        private InitShim() {
        }

        /**
         * On the first call marks the stage as in progress, reads the superclass default and
         * copies it into a read-only list, rejecting null elements. A re-entrant call during that
         * read sees -1 and throws, which turns endless recursion between defaults into an
         * IllegalStateException.
         */
        List<Method> onViewed() {
            if (this.onViewedBuildStage == -1) {
                throw new IllegalStateException(this.formatInitCycleMessage());
            }
            if (this.onViewedBuildStage == 0) {
                this.onViewedBuildStage = -1;
                this.onViewed = ImmutableDescriptiveShowcaseElement.createUnmodifiableList(false, ImmutableDescriptiveShowcaseElement.createSafeList(ImmutableDescriptiveShowcaseElement.super.onViewed(), true, false));
                this.onViewedBuildStage = 1;
            }
            return this.onViewed;
        }

        /**
         * A supplied value marks the stage resolved, so the superclass default is never consulted.
         */
        void onViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            this.onViewedBuildStage = 1;
        }

        /**
         * Same three-stage scheme as onViewed(); a null default fails with NullPointerException
         * instead of being stored.
         */
        String widgetId() {
            if (this.widgetIdBuildStage == -1) {
                throw new IllegalStateException(this.formatInitCycleMessage());
            }
            if (this.widgetIdBuildStage == 0) {
                this.widgetIdBuildStage = -1;
                this.widgetId = ImmutableDescriptiveShowcaseElement.requireNonNull(ImmutableDescriptiveShowcaseElement.super.widgetId(), "widgetId");
                this.widgetIdBuildStage = 1;
            }
            return this.widgetId;
        }

        void widgetId(String widgetId) {
            this.widgetId = widgetId;
            this.widgetIdBuildStage = 1;
        }

        /**
         * Names every attribute still in progress, so a cycle passing through both gives a message
         * ending in [widgetId, onViewed].
         */
        private String formatInitCycleMessage() {
            ArrayList<String> attributes = new ArrayList<String>();
            if (this.widgetIdBuildStage == -1) {
                attributes.add("widgetId");
            }
            if (this.onViewedBuildStage == -1) {
                attributes.add("onViewed");
            }
            return "Cannot build DescriptiveShowcaseElement, attribute initializers form cycle" + attributes;
        }
    }

    /**
     * Mutable and unsynchronized; build() can be called repeatedly because the constructor copies
     * both lists, so later additions do not reach instances already built.
     */
    public static final class Builder {
        private static final long INIT_BIT_PRIMARY_HEADER = 1L;
        private static final long OPT_BIT_ON_VIEWED = 1L;
        /**
         * Starts with the primaryHeader bit set; primaryHeader() clears it, and build() refuses
         * while any bit remains.
         */
        private long initBits = 1L;
        /**
         * Bit one records that onViewed was given explicitly, even as an empty list, so the built
         * instance uses it instead of the superclass default.
         */
        private long optBits;
        private List<HorizontalItemElement> items = new ArrayList<HorizontalItemElement>();
        private SeeMoreItemElement seeMore;
        private String primaryHeader;
        private String secondaryHeader;
        private String widgetId;
        private List<Method> onViewed = new ArrayList<Method>();

        private Builder() {
        }

        /**
         * The typed overloads reject null and then share the instanceof-driven copy below.
         */
        public final Builder from(DescriptiveShowcaseElement instance) {
            ImmutableDescriptiveShowcaseElement.requireNonNull(instance, "instance");
            this.from((Object)instance);
            return this;
        }

        public final Builder from(WidgetElement instance) {
            ImmutableDescriptiveShowcaseElement.requireNonNull(instance, "instance");
            this.from((Object)instance);
            return this;
        }

        public final Builder from(ShowcaseElement instance) {
            ImmutableDescriptiveShowcaseElement.requireNonNull(instance, "instance");
            this.from((Object)instance);
            return this;
        }

        /**
         * Each instanceof block runs independently, so an object implementing several of these
         * types contributes the attributes of each. Items and onViewed are appended to what the
         * builder already holds rather than replacing it, and copying onViewed marks it as set
         * even when the source list is empty. A null primaryHeader or widgetId on the source
         * throws NullPointerException.
         */
        private void from(Object object) {
            if (object instanceof DescriptiveShowcaseElement) {
                DescriptiveShowcaseElement instance = (DescriptiveShowcaseElement)object;
                this.addAllItems(instance.items());
                SeeMoreItemElement seeMoreValue = instance.seeMore();
                if (seeMoreValue != null) {
                    this.seeMore(seeMoreValue);
                }
            }
            if (object instanceof ShowcaseElement) {
                ShowcaseElement instance = (ShowcaseElement)object;
                String secondaryHeaderValue = instance.secondaryHeader();
                if (secondaryHeaderValue != null) {
                    this.secondaryHeader(secondaryHeaderValue);
                }
                this.primaryHeader(instance.primaryHeader());
            }
            if (object instanceof WidgetElement) {
                WidgetElement instance = (WidgetElement)object;
                this.widgetId(instance.widgetId());
                this.addAllOnViewed(instance.onViewed());
            }
        }

        @JsonProperty("items")
        public final Builder items(Iterable<? extends HorizontalItemElement> elements) {
            // Clearing comes first, so if a later element is null the builder keeps only the
            // elements added before it.
            this.items.clear();
            return this.addAllItems(elements);
        }

        @JsonProperty("seeMore")
        public final Builder seeMore(SeeMoreItemElement seeMore) {
            this.seeMore = seeMore;
            return this;
        }

        @JsonProperty("primaryHeader")
        public final Builder primaryHeader(String primaryHeader) {
            this.primaryHeader = ImmutableDescriptiveShowcaseElement.requireNonNull(primaryHeader, "primaryHeader");
            // Clears bit one, the primaryHeader bit, leaving any other bits untouched.
            this.initBits &= 0xFFFFFFFFFFFFFFFEL;
            return this;
        }

        @JsonProperty("secondaryHeader")
        public final Builder secondaryHeader(String secondaryHeader) {
            this.secondaryHeader = secondaryHeader;
            return this;
        }

        @JsonProperty("widgetId")
        public final Builder widgetId(String widgetId) {
            // Sets no bit; the constructor instead treats a non-null widgetId field as explicitly
            // set.
            this.widgetId = ImmutableDescriptiveShowcaseElement.requireNonNull(widgetId, "widgetId");
            return this;
        }

        @JsonProperty("onViewed")
        public final Builder onViewed(Iterable<? extends Method> elements) {
            // Like items(), clears before adding, and addAllOnViewed then sets the option bit even
            // for an empty iterable.
            this.onViewed.clear();
            return this.addAllOnViewed(elements);
        }

        public final Builder addItems(HorizontalItemElement element) {
            this.items.add(ImmutableDescriptiveShowcaseElement.requireNonNull(element, "items element"));
            return this;
        }

        public final Builder addItems(HorizontalItemElement ... elements) {
            for (HorizontalItemElement element : elements) {
                this.items.add(ImmutableDescriptiveShowcaseElement.requireNonNull(element, "items element"));
            }
            return this;
        }

        public final Builder addAllItems(Iterable<? extends HorizontalItemElement> elements) {
            for (HorizontalItemElement element : elements) {
                this.items.add(ImmutableDescriptiveShowcaseElement.requireNonNull(element, "items element"));
            }
            return this;
        }

        public final Builder addOnViewed(Method element) {
            this.onViewed.add(ImmutableDescriptiveShowcaseElement.requireNonNull(element, "onViewed element"));
            this.optBits |= 1L;
            return this;
        }

        /**
         * Every onViewed adder sets the option bit, so even an empty varargs call selects an
         * explicit empty list over the superclass default.
         */
        public final Builder addOnViewed(Method ... elements) {
            for (Method element : elements) {
                this.onViewed.add(ImmutableDescriptiveShowcaseElement.requireNonNull(element, "onViewed element"));
            }
            this.optBits |= 1L;
            return this;
        }

        public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
            for (Method element : elements) {
                this.onViewed.add(ImmutableDescriptiveShowcaseElement.requireNonNull(element, "onViewed element"));
            }
            this.optBits |= 1L;
            return this;
        }

        public ImmutableDescriptiveShowcaseElement build() {
            // For example, a builder given only items and widgetId still has initBits equal to 1,
            // so this throws with a message listing primaryHeader.
            if (this.initBits != 0L) {
                throw new IllegalStateException(this.formatRequiredAttributesMessage());
            }
            return new ImmutableDescriptiveShowcaseElement(this);
        }

        private boolean onViewedIsSet() {
            return (this.optBits & 1L) != 0L;
        }

        /**
         * Produces a message ending in [primaryHeader] when that bit is still set.
         */
        private String formatRequiredAttributesMessage() {
            ArrayList<String> attributes = new ArrayList<String>();
            if ((this.initBits & 1L) != 0L) {
                attributes.add("primaryHeader");
            }
            return "Cannot build DescriptiveShowcaseElement, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Json is a plain mutable holder for Jackson binding; field auto-detection is off, so only the
     * annotated setters bind, and type information is disabled for it.
     */
    @JsonDeserialize
    @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
    @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
    @Deprecated
    static final class Json
    extends DescriptiveShowcaseElement {
        List<HorizontalItemElement> items = Collections.emptyList();
        SeeMoreItemElement seeMore;
        String primaryHeader;
        String secondaryHeader;
        String widgetId;
        List<Method> onViewed = Collections.emptyList();
        /**
         * Set by setOnViewed only for a non-null list, letting fromJson tell an explicit list from
         * an absent or null property.
         */
        boolean onViewedIsSet;

        Json() {
        }

        @JsonProperty("items")
        public void setItems(List<HorizontalItemElement> items) {
            this.items = items;
        }

        @JsonProperty("seeMore")
        public void setSeeMore(SeeMoreItemElement seeMore) {
            this.seeMore = seeMore;
        }

        @JsonProperty("primaryHeader")
        public void setPrimaryHeader(String primaryHeader) {
            this.primaryHeader = primaryHeader;
        }

        @JsonProperty("secondaryHeader")
        public void setSecondaryHeader(String secondaryHeader) {
            this.secondaryHeader = secondaryHeader;
        }

        @JsonProperty("widgetId")
        public void setWidgetId(String widgetId) {
            this.widgetId = widgetId;
        }

        @JsonProperty("onViewed")
        public void setOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            this.onViewedIsSet = onViewed != null;
        }

        /**
         * fromJson reads the fields directly and never calls these accessors, so each of them
         * throws UnsupportedOperationException.
         */
        @Override
        public List<HorizontalItemElement> items() {
            throw new UnsupportedOperationException();
        }

        @Override
        public SeeMoreItemElement seeMore() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String primaryHeader() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String secondaryHeader() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String widgetId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<Method> onViewed() {
            throw new UnsupportedOperationException();
        }
    }
}
