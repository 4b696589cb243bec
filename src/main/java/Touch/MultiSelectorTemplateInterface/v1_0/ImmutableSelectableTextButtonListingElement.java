package Touch.MultiSelectorTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;

import Touch.WidgetsInterface.v1_0.TextButtonElement;
import Touch.WidgetsInterface.v1_0.WidgetElement;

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
 * An implementation of {@link SelectableTextButtonListingElement 
 * SelectableTextButtonListingElement}.
 * 
 */
public final class ImmutableSelectableTextButtonListingElement extends
        SelectableTextButtonListingElement {
    /**
     * Per-attribute states of the init shim: INITIALIZING marks a default that is currently being
     * computed, which is how a cycle is detected.
     */
    private static final int STAGE_INITIALIZING = -1;
    private static final int STAGE_UNINITIALIZED = 0;
    private static final int STAGE_INITIALIZED = 1;
    /**
     * Volatile so each accessor reads it once into a local. It is non-null only inside the builder
     * constructor; both constructors set it to null before returning.
     */
    private transient volatile InitShim initShim = new InitShim();
    private final List<TextButtonElement> items;

    private final boolean isSearchable;
    private final List<Method> onEndOfWidget;

    private final String widgetId;
    private final List<Method> onViewed;
    @SuppressWarnings("unchecked")
    private ImmutableSelectableTextButtonListingElement(
            final Builder builder) {

        // items never goes through the shim. It always comes from the builder, and an empty
        // builder list becomes an empty immutable list.
        items = createUnmodifiableList(true, builder.items);

        if (builder.isSearchableIsSet()) {
            initShim.isSearchable(builder.isSearchable);
        }
        if (builder.onEndOfWidgetIsSet()) {
            initShim.onEndOfWidget(createUnmodifiableList(true,
                    builder.onEndOfWidget));
        }
        // The builder marks an unset widgetId by leaving it null, not by an opt bit. Skipping the
        // call makes the shim fall back to the superclass default, and that default must not be
        // null.
        if (null != builder.widgetId) {
            initShim.widgetId(builder.widgetId);
        }
  
        if (builder.onViewedIsSet()) {
            initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
        }

        // These reads are what trigger superclass defaults for attributes the builder left unset.
        // Each default may read the others through the shim, so the order here does not change the
        // result; a cycle fails whatever the order.
        isSearchable = initShim.isSearchable();
        onEndOfWidget = initShim.onEndOfWidget();
        widgetId = initShim.widgetId();
        onViewed = initShim.onViewed();

        // After this, accessors read the final fields directly. If this line is removed, accessors
        // keep going through the shim and hold on to the builder-time state.
        initShim = null;
    }

    /**
     * Stores the arguments as given. Every caller passes either this instance's fields or lists
     * just built by createSafeList, and checks widgetId before the call.
     */
    private ImmutableSelectableTextButtonListingElement(
            final List<TextButtonElement> items,
            final boolean isSearchable,
            final List<Method> onEndOfWidget,
            final String widgetId,
            final List<Method> onViewed) {

        this.items = items;
        this.isSearchable = isSearchable;
        this.onEndOfWidget = onEndOfWidget;
        this.widgetId = widgetId;
        this.onViewed = onViewed;

        this.initShim = null;
    }

    /**
     * Creates a new builder for {@link ImmutableSelectableTextButtonListingElement 
     * ImmutableSelectableTextButtonListingElement}. 
     * @return A new builder
     */
    public static ImmutableSelectableTextButtonListingElement.Builder builder() {
        return new ImmutableSelectableTextButtonListingElement.Builder();
    }

    /**
     * Creates an immutable copy of a SelectableTextButtonListingElement.
     * @param instance The instance to copy
     * @return The instance itself if already immutable, otherwise an immutable copy
     */

    public static ImmutableSelectableTextButtonListingElement copyOf(
            final SelectableTextButtonListingElement instance) {

        // Returns an immutable argument as is, without copying. Any other instance is rebuilt
        // through the builder. A null argument throws in Builder.from.
        if (instance instanceof ImmutableSelectableTextButtonListingElement) {
            return (ImmutableSelectableTextButtonListingElement) instance;
        }
        return ImmutableSelectableTextButtonListingElement
                .builder().from(instance)
                .build();
    }

    private static <T> List<T> createSafeList(
            final Iterable<? extends T> iterable,
            final boolean checkNulls,
            final boolean skipNulls) {

        ArrayList<T> list;
        // Only a Collection can be checked for emptiness up front. An empty one returns the shared
        // immutable empty list. Any other Iterable, even an empty one, yields a new ArrayList.
        if (iterable instanceof Collection<?>) {
            int size = ((Collection<?>) iterable).size();
            if (0 == size) {
                return Collections.emptyList();
            }
            list = new ArrayList<T>();
        } else {
            list = new ArrayList<T>();
        }
        for (T elem : iterable) {
            // skipNulls is tested first, so when both flags are true, nulls are dropped rather
            // than rejected.
            if (skipNulls && null == elem) {
                continue;
            } else if (checkNulls) {
                requireNonNull(elem, "element");
            }
            list.add(elem);
        }
        return list;
    }

    private static <T> List<T> createUnmodifiableList(
            final boolean clone,
            final List<T> list) {
        switch (list.size()) {
        case 0:
            return Collections.emptyList();
        case 1:
            return Collections.singletonList(list.get(0));
        default:
            // Builder lists stay mutable and reusable after build, so they are copied here. Later
            // builder calls then cannot change an instance that was already built.
            if (clone) {
                return Collections
                        .unmodifiableList(new ArrayList<T>(list));
            } else {
                // Wraps the caller's list without copying. This is only used for lists just made
                // by createSafeList, which nothing else references.
                if (list instanceof ArrayList<?>) {
                    ((ArrayList<?>) list).trimToSize();
                }
                return Collections.unmodifiableList(list);
            }
        }
    }

    private boolean equalTo(
            final ImmutableSelectableTextButtonListingElement
            another) {
        // Compares every attribute, including isSearchable, by value. widgetId can be dereferenced
        // because both constructors leave it non-null.
        return
                items.equals(another.items)
                && isSearchable == another.isSearchable
                && onEndOfWidget.equals(another.onEndOfWidget)
                && widgetId.equals(another.widgetId)
                && onViewed.equals(another.onViewed);
    }

    /**
     * Construct a new immutable SelectableTextButtonListingElement instance
     * from its JSON representation.
     * @param json The JSON representation of the object
     * @return An immutable instance of SelectableTextButtonListingElement
     * @deprecated Deprecated method
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableSelectableTextButtonListingElement fromJson(
            final Json json) {

        // Absent JSON fields leave the builder untouched, so build falls back to the superclass
        // defaults. The IsSet flags tell an absent field apart from one given explicitly,
        // including one given as false or as an empty list.
        Builder builder = ImmutableSelectableTextButtonListingElement
                .builder();
        // json.items starts as an empty list, so it is null only when the JSON holds an explicit
        // null for it. That case then adds nothing.
        if (null != json.items) {
            builder.addAllItems(json.items);
        }
        if (json.isSearchableIsSet) {
            builder.isSearchable(json.isSearchable);
        }
        if (json.onEndOfWidgetIsSet) {
            builder.onEndOfWidget(json.onEndOfWidget);
        }
        if (null != json.widgetId) {
            builder.widgetId(json.widgetId);
        }
        if (json.onViewedIsSet) {
            builder.onViewed(json.onViewed);
        }
        return builder.build();
    }

    /**
     * Returns its argument so the check can be used inline in assignments and add calls.
     */
    private static <T> T requireNonNull(final T obj, final String msg) {
        Objects.requireNonNull(obj, msg);
        return obj;
    }

    /**
     * Compares two objects.
     * @return True if the two objects are equal, false otherwise
     */
    @Override
    public boolean equals(final Object another) {
        if (this == another) {
            return true;
        }
        // The class is final, so this matches only this exact type. Another
        // SelectableTextButtonListingElement with the same values is not equal to this one.
        return another instanceof ImmutableSelectableTextButtonListingElement
                && equalTo((ImmutableSelectableTextButtonListingElement) another);
    }


    /**
     * Calculates a hashcode from the attributes of this object.
     * @return A number hashcode for this object
     */
    @Override
    public int hashCode() {
        // Hash of the form h = h * 33 + x, written as h += (h << 5) + x, starting at 5381 and
        // wrapping silently on int overflow. With empty items (hash 1) the first step gives 5381 *
        // 33 + 1 = 177574. 1231 and 1237 are the values Boolean.hashCode uses.
        int hashCode = 5381;
        hashCode += (hashCode << 5) + items.hashCode();
        hashCode += (hashCode << 5) + (isSearchable ? 1231 : 1237);
        hashCode += (hashCode << 5) + onEndOfWidget.hashCode();
        hashCode += (hashCode << 5) + widgetId.hashCode();
        hashCode += (hashCode << 5) + onViewed.hashCode();
        return hashCode;
    }

    /**
     * Checks whether the element is searchable.
     * @return A boolean value 
     */
    @Override
    @JsonProperty("isSearchable")
    public boolean isSearchable() {
        // Reads the volatile field once so it cannot turn null between the check and the use.
        // During construction the value comes from the shim; afterwards it comes from the field.
        InitShim shim = initShim;
        return null != shim
                ? shim.isSearchable()
                : isSearchable;
    }

    /**
     * Fetches a list of items.
     * @return A list of items
     */
    @Override
    @JsonProperty("items")
    public List<TextButtonElement> items() {
        return items;
    }


    /**
     * Fetches a list of onEndOfWidget events.
     * @return A list of onEndOfWidget events
     */
    @Override
    @JsonProperty("onEndOfWidget")
    public List<Method> onEndOfWidget() {

        InitShim shim = this.initShim;
        return null != shim
                ? shim.onEndOfWidget()
                : onEndOfWidget;

    }


    /**
     * Fetches a list of onViewed events.
     * @return A list of onViewed events
     */
    @Override
    @JsonProperty("onViewed")
    public List<Method> onViewed() {
        InitShim shim = initShim;
        return null != shim
                ? shim.onViewed()
                : onViewed;

    }

    /**
     * Describes the attributes of this object.
     * @return A string representing the properties of the object.
     */
    @Override
    public String toString() {
        return "SelectableTextButtonListingElement{items="
                + items + ", isSearchable="
                + isSearchable
                + ", onEndOfWidget="
                + onEndOfWidget
                + ", widgetId="
                + widgetId
                + ", onViewed="
                + onViewed + "}";
    }

    /**
     * Fetches the ID of the widget.
     * @return The widget ID
     */
    @Override
    @JsonProperty("widgetId")
    public String widgetId() {
        InitShim shim = initShim;
        return null != shim
                ? shim.widgetId()
                : widgetId;
    }


    
    /**
     * Copies the ImmutableSelectableTextButtonListingElement instance 
     * replacing the
     * isSearchable property with the input and leaving 
     * other elements unchanged.
     * @param value The Boolean indicating whether the 
     * SelectableTextButtonListingElement
     * is searchable
     * @return The SelectableTextButtonListingElement instance with searchable
     * value
     */
    public final ImmutableSelectableTextButtonListingElement withIsSearchable(
            final boolean value) {
        // Returns this when the value is unchanged, so no new instance is allocated.
        return this.isSearchable == value
                ? this
                : new ImmutableSelectableTextButtonListingElement(
                        this.items,
                        value,
                        this.onEndOfWidget,
                        this.widgetId,
                        this.onViewed);
    }

    /**
     * Copies the ImmutableSelectableTextButtonListingElement instance 
     * replacing the
     * items property with the input and leaving other elements unchanged.
     * @param nullItems The list of items
     * @return The SelectableTextButtonListingElement instance with item values
     * 
     */
    public final ImmutableSelectableTextButtonListingElement withItems(
            final Iterable<? extends TextButtonElement> nullItems) {
        // Only the same list instance short-circuits. An equal but different list still produces a
        // new instance.
        if (this.items == nullItems) {
            return this;
        }
        final List<TextButtonElement> newValue 
        = createUnmodifiableList(false, createSafeList(nullItems, true, false));
        return new ImmutableSelectableTextButtonListingElement(
                newValue,
                this.isSearchable,
                this.onEndOfWidget,
                this.widgetId,
                this.onViewed);
    }


    /**
     * Copies the ImmutableSelectableTextButtonListingElement instance 
     * replacing the
     * items property with the input and leaving other elements unchanged.
     * @param nullItems The items
     * @return The SelectableTextButtonListingElement instance with item values
     */
    public final ImmutableSelectableTextButtonListingElement withItems(
            final TextButtonElement... nullItems) {
        // Has no identity shortcut and always builds a new instance. A null element throws
        // NullPointerException.
        final List<TextButtonElement> newValue 
        = createUnmodifiableList(false, createSafeList(
                Arrays.asList(nullItems), true, false));
        return new ImmutableSelectableTextButtonListingElement(
                newValue,
                this.isSearchable,
                this.onEndOfWidget,
                this.widgetId,
                this.onViewed);
    }



    /**
     * Copies the ImmutableSelectableTextButtonListingElement instance
     * replacing the
     * onEndOfWidget property with the input and leaving other elements 
     * unchanged.
     * @param nullOnEndOfWidget The list of onEndOfWidget events
     * @return The SelectableTextButtonListingElement instance with 
     * onEndOfWidget values
     */
    public final ImmutableSelectableTextButtonListingElement withOnEndOfWidget(
            final Iterable<? extends Method> nullOnEndOfWidget) {
        if (this.onEndOfWidget == nullOnEndOfWidget) {
            return this;
        }
        final List<Method> newValue 
        = createUnmodifiableList(false, createSafeList(nullOnEndOfWidget, 
                true, false));
        return new ImmutableSelectableTextButtonListingElement(
                this.items,
                this.isSearchable,
                newValue,
                this.widgetId,
                this.onViewed);
    }


    /**
     * Copies the ImmutableSelectableTextButtonListingElement instance
     * replacing the
     * onEndOfWidget property with the input and leaving other elements 
     * unchanged.
     * @param nullOnEndOfWidget The onEndOfWidget events
     * @return The SelectableTextButtonListingElement instance with 
     * onEndOfWidget values
     */
    public final ImmutableSelectableTextButtonListingElement withOnEndOfWidget(
            final Method... nullOnEndOfWidget) {
        final List<Method> newValue 
        = createUnmodifiableList(false, createSafeList(Arrays.asList(
                nullOnEndOfWidget), true, false));
        return new ImmutableSelectableTextButtonListingElement(
                this.items,
                this.isSearchable,
                newValue,
                this.widgetId,
                this.onViewed);
    }


    /**
     * Copies the ImmutableSelectableTextButtonListingElement instance
     * replacing the onViewed property with the input and leaving other 
     * elements unchanged.
     * @param nullOnViewed The list of onViewed events
     * @return The SelectableTextButtonListingElement instance with 
     * onViewed values
     */
    public final ImmutableSelectableTextButtonListingElement withOnViewed(
            final Iterable<? extends Method> nullOnViewed) {
        if (this.onViewed == nullOnViewed) {
            return this;
        }
        final List<Method> newValue 
        = createUnmodifiableList(false, createSafeList(nullOnViewed, true, 
                false));
        return new ImmutableSelectableTextButtonListingElement(
                this.items,
                this.isSearchable,
                this.onEndOfWidget,
                this.widgetId,
                newValue);
    }


    /**
     * Copies the ImmutableSelectableTextButtonListingElement instance
     * replacing the onViewed property with the input and leaving other 
     * elements unchanged.
     * @param nullOnViewed The onViewed events
     * @return The SelectableTextButtonListingElement instance with onViewed
     * values
     */
    public final ImmutableSelectableTextButtonListingElement withOnViewed(
            final Method... nullOnViewed) {
        final List<Method> newValue 
        = createUnmodifiableList(false, createSafeList(Arrays.asList(
                nullOnViewed), true, false));
        return new ImmutableSelectableTextButtonListingElement(
                this.items,
                this.isSearchable,
                this.onEndOfWidget,
                this.widgetId,
                newValue);
    }

    /**
     * Copies the ImmutableSelectableTextButtonListingElement instance 
     * replacing the
     * widgetId property with the input and leaving other elements unchanged.
     * @param value The widget ID
     * @return The SelectableTextButtonListingElement instance with widgetId
     * value
     */
    public final ImmutableSelectableTextButtonListingElement 
    withWidgetId(final String value) {
        // equals runs first, so a null value is not equal and then fails requireNonNull with the
        // message "widgetId". An equal string returns this instance.
        if (this.widgetId.equals(value)) {
            return this;
        }
        String newValue = requireNonNull(value, "widgetId");
        return new ImmutableSelectableTextButtonListingElement(
                this.items,
                this.isSearchable,
                this.onEndOfWidget,
                newValue,
                this.onViewed);
    }

    /**
     * Builder class for ImmutableSelectableTextButtonListingElement.
     */
    public static final class Builder {
        private static final long OPT_BIT_IS_SEARCHABLE = 0x1L;
        private static final long OPT_BIT_ON_END_OF_WIDGET = 0x2L;

        private static final long OPT_BIT_ON_VIEWED = 0x4L;
        /**
         * One bit per defaulted attribute. A set bit means the builder value wins, even an empty
         * list; a clear bit means the superclass default is used. items has no bit because it has
         * no default. widgetId uses null instead of a bit.
         */
        private long optBits;

        private List<TextButtonElement> items = new ArrayList<TextButtonElement>();
        private boolean isSearchable;
        private List<Method> onEndOfWidget = new ArrayList<Method>();
 
        private String widgetId;
        private List<Method> onViewed = new ArrayList<Method>();
        private Builder() { }
        /**
         * Copies through both interfaces the object implements. Lists are appended to what the
         * builder already holds, not replaced. Copying onEndOfWidget and onViewed also sets their
         * bits, so the copy keeps the source's values instead of recomputing defaults. A null
         * widgetId from the source throws here.
         */
        private void from(final Object object) {
            if (object instanceof SelectableTextButtonListingElement) {
                SelectableTextButtonListingElement instance 
                = (SelectableTextButtonListingElement) object;
                addAllOnEndOfWidget(instance.onEndOfWidget());
                addAllItems(instance.items());
                isSearchable(instance.isSearchable());
                }
            if (object instanceof WidgetElement) {
                WidgetElement instance = (WidgetElement) object;
                widgetId(instance.widgetId());
                addAllOnViewed(instance.onViewed());
            }
        }

        private boolean isSearchableIsSet() {
            return 0 != (optBits & OPT_BIT_IS_SEARCHABLE);
        }


        private boolean onEndOfWidgetIsSet() {
            return 0 != (optBits & OPT_BIT_ON_END_OF_WIDGET);
        }

        private boolean onViewedIsSet() {
            return 0 != (optBits & OPT_BIT_ON_VIEWED);
        }

        /**
         * Adds elements to the items list.
         * @param iterable The items to be added
         * @return This builder
         */
        public final ImmutableSelectableTextButtonListingElement.Builder 
        addAllItems(
                final Iterable<? extends TextButtonElement> iterable) {
            for (TextButtonElement element : iterable) {
                this.items.add(requireNonNull(element, "items element"));
            }
            return this;
        }

        /**
         * Adds elements to the list of onEndOfWidget events.
         * @param iterable The onEndOfWidget events to be added
         * @return This builder
         */
        public final
        ImmutableSelectableTextButtonListingElement.Builder addAllOnEndOfWidget(
                final Iterable<? extends Method> iterable) {
            for (Method element : iterable) {
                this.onEndOfWidget.add(requireNonNull(element, 
                        "onEndOfWidget element"));
            }
            // The bit is set after the loop. If a null element throws, the earlier elements are
            // already appended but the bit stays clear, so build ignores that list unless another
            // call sets the bit. An empty iterable still sets the bit and overrides the default
            // with an empty list.
            optBits |= OPT_BIT_ON_END_OF_WIDGET;
            return this;
        }

        /**
         * Adds elements to the list of onViewed events.
         * @param iterable The onViewed events to be added
         * @return This builder
         */
        public final
        ImmutableSelectableTextButtonListingElement.Builder addAllOnViewed(
                final Iterable<? extends Method> iterable) {
            for (Method element : iterable) {
                this.onViewed.add(requireNonNull(element, "onViewed element"));
            }
            optBits |= OPT_BIT_ON_VIEWED;
            return this;
        }

        /**
         * Adds an element to the items list.
         * @param element An element to add to the items list
         * @return This builder
         */
        public final Builder addItems(
                final TextButtonElement element) {
            this.items.add(requireNonNull(element, "items element"));
            return this;
        }

        /**
         * Adds elements to the items list.
         * @param elements An array of elements to be added
         * @return This builder
         */
        public final ImmutableSelectableTextButtonListingElement.Builder 
        addItems(
                final TextButtonElement... elements) {
            for (TextButtonElement element : elements) {
                this.items.add(requireNonNull(element, "items element"));
            }
            return this;
        }

        /**
         * Adds an element to the onEndOfWidget list.
         * @param element An element to be added to the onEndOfWidget list
         * @return This builder
         */
        public final
        ImmutableSelectableTextButtonListingElement.Builder addOnEndOfWidget(
                final Method element) {
            this.onEndOfWidget.add(requireNonNull(element, 
                    "onEndOfWidget element"));
            optBits |= OPT_BIT_ON_END_OF_WIDGET;
            return this;
        }

        /**
         * Adds elements to the onEndOfWidget list.
         * @param elements Array of elements to be added to the onEndOfWidget list
         * @return This builder
         */
        public final
        ImmutableSelectableTextButtonListingElement.Builder addOnEndOfWidget(
                final Method... elements) {
            for (Method element : elements) {
                this.onEndOfWidget.add(requireNonNull(element, 
                        "onEndOfWidget element"));
            }
            optBits |= OPT_BIT_ON_END_OF_WIDGET;
            return this;
        }

        /**
         * Adds an element to the onViewed list.
         * @param element An element to be added to the onViewed list
         * @return This builder
         */
        public final
        ImmutableSelectableTextButtonListingElement.Builder addOnViewed(
                final Method element) {
            this.onViewed.add(requireNonNull(element, "onViewed element"));
            optBits |= OPT_BIT_ON_VIEWED;
            return this;
        }

        /**
         * Adds elements to the onViewed list.
         * @param elements Elements to be added to the onViewed list
         * @return This builder
         */
        public final
        ImmutableSelectableTextButtonListingElement.Builder addOnViewed(
                final Method... elements) {
            
            for (Method element : elements) {
                this.onViewed.add(requireNonNull(element, "onViewed element"));
            }
            optBits |= OPT_BIT_ON_VIEWED;
            return this;
        }


        /**
         * Builds an ImmutableSelectableTextButtonListingElement.
         * @return SelectableTextButtonListingElement object
         */
        public ImmutableSelectableTextButtonListingElement build() {
            // Each call makes a new instance from the builder's current state. The builder's lists
            // are copied, so the builder can keep being used afterwards.
            return new ImmutableSelectableTextButtonListingElement(this);
        }

        /**
         * Fills this builder from the input SelectableTextButtonListingElement instance.
         * @param instance A SelectableTextButtonListingElement instance
         * @return This builder
         */
        public final ImmutableSelectableTextButtonListingElement.Builder 
        from(final SelectableTextButtonListingElement instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fills this builder from the input WidgetElement instance.
         * @param instance A WidgetElement instance
         * @return This builder
         */
        public final
        ImmutableSelectableTextButtonListingElement.Builder from(
                final WidgetElement instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Sets whether the element is searchable.
         * @param isSearchable A Boolean representing if searchable or not
         * @return The SelectableTextButtonListingElement Builder
         */
        @JsonProperty("isSearchable")
        public final ImmutableSelectableTextButtonListingElement.Builder 
        isSearchable(
                final boolean isSearchable) {
            this.isSearchable = isSearchable;
            optBits |= OPT_BIT_IS_SEARCHABLE;
            return this;
        }

        /**
         * Replaces the list of items.
         * @param newItems The items
         * @return The builder object of an ImmutableSelectableTextButtonListingElement
         */
        @JsonProperty("items")
        public final ImmutableSelectableTextButtonListingElement.Builder 
        items(
                final Iterable<? extends TextButtonElement> 
        newItems) {

            // Replaces rather than appends, unlike addAllItems. The clear happens before the new
            // elements are checked, so a null element leaves the list holding only the part added
            // before it.
            this.items.clear();
            return addAllItems(newItems);
        }

        /**
         * Replaces the list of onEndOfWidget events.
         * @param newOnEndOfWidget The onEndOfWidget events
         * @return The builder object of an ImmutableSelectableTextButtonListingElement
         */

        @JsonProperty("onEndOfWidget")
        public final ImmutableSelectableTextButtonListingElement.Builder 
        onEndOfWidget(
                final Iterable<? extends Method> newOnEndOfWidget) {


            // Replaces the list, and through addAllOnEndOfWidget sets the bit, so even an empty
            // argument overrides the superclass default.
            this.onEndOfWidget.clear();
            return addAllOnEndOfWidget(newOnEndOfWidget);
        }


        /**
         * Replaces the list of onViewed events.
         * @param newOnViewed The onViewed events
         * @return The builder object of an ImmutableSelectableTextButtonListingElement
         */

        @JsonProperty("onViewed")
        public final ImmutableSelectableTextButtonListingElement.Builder 
        onViewed(
                final Iterable<? extends Method> newOnViewed) {


            this.onViewed.clear();
            return addAllOnViewed(newOnViewed);
        }

        /**
         * Initializes the widget ID.
         * @param widgetId A string to be set as widget ID
         * @return The builder object of an ImmutableSelectableTextButtonListingElement
         */
        @JsonProperty("widgetId")
        public final ImmutableSelectableTextButtonListingElement.Builder 
        widgetId(
                final String widgetId) {
            this.widgetId = requireNonNull(widgetId, "widgetId");
            return this;
        }

    }

    /*
     * Holder for JSON deserialization; its accessors are not supported.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    @JsonDeserialize()
    static final class Json extends SelectableTextButtonListingElement {

        /**
         * Carrier that only collects values from the annotated setters; field autodetection is
         * off. Its accessors throw, so it must never be used as a real element.
         */
        List<TextButtonElement> items = Collections.emptyList();
        boolean isSearchableIsSet;
        boolean isSearchable;
        boolean onEndOfWidgetIsSet;

        List<Method> onEndOfWidget = Collections.emptyList();
        /**
         * Stays null when the JSON has no widgetId, which fromJson treats as unset.
         */
        String widgetId;
        boolean onViewedIsSet;

        List<Method> onViewed = Collections.emptyList();
        Json() {
        }

        @JsonProperty("items")
        public void setItems(final List<TextButtonElement> items) {
            this.items = items;

        }

        @JsonProperty("isSearchable")
        public void setIsSearchable(final boolean isSearchable) {
            this.isSearchable = isSearchable;
            this.isSearchableIsSet = true;
        }

        @JsonProperty("onEndOfWidget")
        public void setOnEndOfWidget(final List<Method> onEndOfWidget) {
            this.onEndOfWidget = onEndOfWidget;
            onEndOfWidgetIsSet = onEndOfWidget != null;
        }

        @JsonProperty("onViewed")
        public void setOnViewed(final List<Method> onViewed) {
            this.onViewed = onViewed;
            onViewedIsSet = onViewed != null;
        }

        @JsonProperty("widgetId")
        public void setWidgetId(final String widgetId) {
            this.widgetId = widgetId;

        }

        @Override
        public List<TextButtonElement> items() { throw new UnsupportedOperationException(); }

        @Override
        public boolean isSearchable() { throw new UnsupportedOperationException(); }

        @Override
        public List<Method> onEndOfWidget() { throw new UnsupportedOperationException(); }

        @Override
        public String widgetId() { throw new UnsupportedOperationException(); }

        @Override
        public List<Method> onViewed() { throw new UnsupportedOperationException(); }  
    }

    /**
     * Lives only while the builder constructor runs. It resolves each defaulted attribute at most
     * once, taking either the builder's value or the superclass default. A superclass default
     * method that calls another accessor gets a resolved value instead of an unset final field.
     */
    private final class InitShim {
        private boolean isSearchable;
        private int isSearchableBuildStage = STAGE_UNINITIALIZED;
        boolean isSearchable() {
            // INITIALIZING here means the default for this attribute is still being computed and
            // has called back into this accessor, directly or through other defaults. Throwing
            // stops unbounded recursion and names every attribute caught in the cycle.
            if (isSearchableBuildStage == STAGE_INITIALIZING) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (isSearchableBuildStage == STAGE_UNINITIALIZED) {
                isSearchableBuildStage = STAGE_INITIALIZING;
                this.isSearchable = ImmutableSelectableTextButtonListingElement.super
                        .isSearchable();
                isSearchableBuildStage = STAGE_INITIALIZED;
            }
            return this.isSearchable;
        }

        /**
         * An explicit value marks the attribute INITIALIZED, so the superclass default is never
         * called for it.
         */
        void isSearchable(final boolean isSearchable) {
            this.isSearchable = isSearchable;
            isSearchableBuildStage = STAGE_INITIALIZED;
        }

        private List<Method> onEndOfWidget;

        private int onEndOfWidgetBuildStage = STAGE_UNINITIALIZED;

        List<Method> onEndOfWidget() {

            if (onEndOfWidgetBuildStage == STAGE_INITIALIZING) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (onEndOfWidgetBuildStage == STAGE_UNINITIALIZED) {
                onEndOfWidgetBuildStage = STAGE_INITIALIZING;
                // A superclass default is copied like builder input. A null element throws
                // NullPointerException with the message "element". A null list also throws,
                // because the for-each loop in createSafeList cannot iterate null.
                this.onEndOfWidget = createUnmodifiableList(false, 
                        createSafeList(ImmutableSelectableTextButtonListingElement.super
                                .onEndOfWidget(), true, false));
                onEndOfWidgetBuildStage = STAGE_INITIALIZED;
            }
            return this.onEndOfWidget;
        }

        void onEndOfWidget(final List<Method> onEndOfWidget) {
            this.onEndOfWidget = onEndOfWidget;
            onEndOfWidgetBuildStage = STAGE_INITIALIZED;
        }


        private List<Method> onViewed;
        private int onViewedBuildStage = STAGE_UNINITIALIZED;

        List<Method> onViewed() {
            if (onViewedBuildStage == STAGE_INITIALIZING) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (onViewedBuildStage == STAGE_UNINITIALIZED) {
                onViewedBuildStage = STAGE_INITIALIZING;
                this.onViewed = createUnmodifiableList(false,
                        createSafeList(ImmutableSelectableTextButtonListingElement.super.onViewed(), true, false));
                onViewedBuildStage = STAGE_INITIALIZED;
            }
            return this.onViewed;
        }

        void onViewed(final List<Method> onViewed) {
            this.onViewed = onViewed;
            onViewedBuildStage = STAGE_INITIALIZED;
        }

        private String widgetId;
        private int widgetIdBuildStage = STAGE_UNINITIALIZED;

        String widgetId() {
            if (widgetIdBuildStage == STAGE_INITIALIZING) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
                widgetIdBuildStage = STAGE_INITIALIZING;
                // widgetId has no empty fallback: a null superclass default ends construction with
                // NullPointerException. equalTo and hashCode rely on this field being non-null.
                this.widgetId =  requireNonNull(ImmutableSelectableTextButtonListingElement.super.widgetId(), "widgetId");
                widgetIdBuildStage = STAGE_INITIALIZED;
            }
            return this.widgetId;
        }

        void widgetId(final String widgetId) {
            this.widgetId = widgetId;
            widgetIdBuildStage = STAGE_INITIALIZED;
        }
      

        /**
         * Lists every attribute still INITIALIZING. This can be more than one when defaults call
         * each other in a chain.
         */
        private String formatInitCycleMessage() {
            List<String> attributes = new ArrayList<String>();
            if (isSearchableBuildStage == STAGE_INITIALIZING) {
                attributes.add("isSearchable");
            }
            if (onEndOfWidgetBuildStage == STAGE_INITIALIZING) {
                attributes.add("onEndOfWidget");
            }
            if (widgetIdBuildStage == STAGE_INITIALIZING) {
                attributes.add("widgetId");
            }
            if (onViewedBuildStage == STAGE_INITIALIZING) {
                attributes.add("onViewed");
            }
            return "Cannot build SelectableTextButtonListingElement"
                    + ", attribute initializers form cycle" + attributes;
        }
    }
}
