/*
 * Holds one immutable link-navigator item: a required mainText, an optional icon and
 * backgroundColor, two lists of Method actions and a widgetId, with Jackson annotations for
 * reading and writing JSON. Instances come from Builder.build, copyOf, the Json holder through
 * fromJson, or the with* methods, which pass every current field but one to the value-taking
 * constructor. The builder-taking constructor routes onItemSelected, widgetId and onViewed through
 * a short-lived InitShim, so any of them the builder left unset falls back to the superclass
 * implementation, computed once with cycle detection. After the shim is dropped, accessors read
 * the final fields.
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
import java.util.Iterator;
import java.util.List;

public final class ImmutableLinkNavigatorItemElement extends LinkNavigatorItemElement {
    /**
     * Non-null only while the builder-taking constructor runs; the three shim-backed accessors
     * check it, so a superclass default evaluated mid-construction reads values through the shim
     * instead of unassigned final fields.
     */
    private transient volatile InitShim initShim;
    /**
     * Never null: the builder enforces it through requireNonNull and initBits, and withMainText
     * checks before copying.
     */
    private final String mainText;
    /**
     * icon and backgroundColor may be null, so equalTo and hashCode use the null-tolerant static
     * helpers for them.
     */
    private final String icon;
    private final String backgroundColor;
    /**
     * Unmodifiable and never null once constructed, so equalTo and hashCode call its methods
     * directly.
     */
    private final List<Method> onItemSelected;
    /**
     * Non-null on every path: the builder setter, InitShim.widgetId and withWidgetId each pass it
     * through requireNonNull.
     */
    private final String widgetId;
    private final List<Method> onViewed;

    /**
     * Copies the plain attributes and resolves the other three through the shim. Each is either an
     * explicit builder value or a superclass default.
     */
    private ImmutableLinkNavigatorItemElement(ImmutableLinkNavigatorItemElement.Builder builder) {
        this.initShim = new ImmutableLinkNavigatorItemElement.InitShim();
        this.mainText = builder.mainText;
        this.icon = builder.icon;
        this.backgroundColor = builder.backgroundColor;
        // Explicit values go into the shim before any default is computed, so a superclass default
        // that reads another of these attributes gets the builder's value.
        if (builder.onItemSelectedIsSet()) {
            // clone is true because the Builder keeps its own ArrayList and may go on mutating it
            // after build.
            this.initShim.onItemSelected(createUnmodifiableList(true, builder.onItemSelected));
        }

        // widgetId has no opt bit; a null builder field is what marks it unset.
        if (builder.widgetId != null) {
            this.initShim.widgetId(builder.widgetId);
        }

        if (builder.onViewedIsSet()) {
            this.initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
        }

        // Reading back through the shim fills unset attributes. For example, a builder with no
        // onViewed calls leaves optBits bit 2 clear, so onViewed() here evaluates super.onViewed()
        // and stores an unmodifiable, null-checked copy.
        this.onItemSelected = this.initShim.onItemSelected();
        this.widgetId = this.initShim.widgetId();
        this.onViewed = this.initShim.onViewed();
        // From here on the accessors return the final fields.
        this.initShim = null;
    }

    /**
     * Used only by the with* methods, whose arguments are already validated and unmodifiable, so
     * they are stored as given with no defaulting.
     */
    private ImmutableLinkNavigatorItemElement(String mainText, String icon, String backgroundColor, List<Method> onItemSelected, String widgetId, List<Method> onViewed) {
        this.initShim = new ImmutableLinkNavigatorItemElement.InitShim();
        this.mainText = mainText;
        this.icon = icon;
        this.backgroundColor = backgroundColor;
        this.onItemSelected = onItemSelected;
        this.widgetId = widgetId;
        this.onViewed = onViewed;
        this.initShim = null;
    }

    @JsonProperty("mainText")
    public String mainText() {
        return this.mainText;
    }

    @JsonProperty("icon")
    public String icon() {
        return this.icon;
    }

    @JsonProperty("backgroundColor")
    public String backgroundColor() {
        return this.backgroundColor;
    }

    @JsonProperty("onItemSelected")
    public List<Method> onItemSelected() {
        // The shim is read once into a local so the null test and the call use the same reference.
        InitShim shim = this.initShim;
        return shim != null ? shim.onItemSelected() : this.onItemSelected;
    }

    @JsonProperty("widgetId")
    public String widgetId() {
        InitShim shim = this.initShim;
        return shim != null ? shim.widgetId() : this.widgetId;
    }

    @JsonProperty("onViewed")
    public List<Method> onViewed() {
        InitShim shim = this.initShim;
        return shim != null ? shim.onViewed() : this.onViewed;
    }

    public final ImmutableLinkNavigatorItemElement withMainText(String value) {
        // A null value fails this equals test and then requireNonNull throws
        // NullPointerException("mainText"). An equal value returns this instance unchanged.
        if (this.mainText.equals(value)) {
            return this;
        } else {
            String newValue = (String)requireNonNull(value, "mainText");
            return new ImmutableLinkNavigatorItemElement(newValue, this.icon, this.backgroundColor, this.onItemSelected, this.widgetId, this.onViewed);
        }
    }

    public final ImmutableLinkNavigatorItemElement withIcon(String value) {
        // Null is accepted here. A value equal to the current one, including null to null, returns
        // the same instance.
        return equals(this.icon, value) ? this : new ImmutableLinkNavigatorItemElement(this.mainText, value, this.backgroundColor, this.onItemSelected, this.widgetId, this.onViewed);
    }

    public final ImmutableLinkNavigatorItemElement withBackgroundColor(String value) {
        return equals(this.backgroundColor, value) ? this : new ImmutableLinkNavigatorItemElement(this.mainText, this.icon, value, this.onItemSelected, this.widgetId, this.onViewed);
    }

    public final ImmutableLinkNavigatorItemElement withOnItemSelected(Method... elements) {
        // Always builds a new instance, even for equal contents. A null element throws
        // NullPointerException("element"), and zero or one elements become an empty or singleton
        // list.
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableLinkNavigatorItemElement(this.mainText, this.icon, this.backgroundColor, newValue, this.widgetId, this.onViewed);
    }

    public final ImmutableLinkNavigatorItemElement withOnItemSelected(Iterable<? extends Method> elements) {
        // Only the identical list instance short-circuits; an equal but distinct iterable still
        // produces a new object.
        if (this.onItemSelected == elements) {
            return this;
        } else {
            List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
            return new ImmutableLinkNavigatorItemElement(this.mainText, this.icon, this.backgroundColor, newValue, this.widgetId, this.onViewed);
        }
    }

    public final ImmutableLinkNavigatorItemElement withWidgetId(String value) {
        // Same rule as withMainText: null reaches requireNonNull and throws
        // NullPointerException("widgetId").
        if (this.widgetId.equals(value)) {
            return this;
        } else {
            String newValue = (String)requireNonNull(value, "widgetId");
            return new ImmutableLinkNavigatorItemElement(this.mainText, this.icon, this.backgroundColor, this.onItemSelected, newValue, this.onViewed);
        }
    }

    public final ImmutableLinkNavigatorItemElement withOnViewed(Method... elements) {
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableLinkNavigatorItemElement(this.mainText, this.icon, this.backgroundColor, this.onItemSelected, this.widgetId, newValue);
    }

    public final ImmutableLinkNavigatorItemElement withOnViewed(Iterable<? extends Method> elements) {
        if (this.onViewed == elements) {
            return this;
        } else {
            List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
            return new ImmutableLinkNavigatorItemElement(this.mainText, this.icon, this.backgroundColor, this.onItemSelected, this.widgetId, newValue);
        }
    }

    public boolean equals(Object another) {
        if (this == another) {
            return true;
        } else {
            // Other LinkNavigatorItemElement implementations are never equal to this one, even
            // when their attribute values match.
            return another instanceof ImmutableLinkNavigatorItemElement && this.equalTo((ImmutableLinkNavigatorItemElement)another);
        }
    }

    private boolean equalTo(ImmutableLinkNavigatorItemElement another) {
        // The non-null attributes are compared directly, and the nullable icon and backgroundColor
        // go through the static equals helper.
        return this.mainText.equals(another.mainText) && equals(this.icon, another.icon) && equals(this.backgroundColor, another.backgroundColor) && this.onItemSelected.equals(another.onItemSelected) && this.widgetId.equals(another.widgetId) && this.onViewed.equals(another.onViewed);
    }

    public int hashCode() {
        // Each step computes h*33 plus the next hash. Starting from 5381, the first step gives
        // 177573 plus the mainText hash, and int overflow simply wraps.
        int h = 5381;
        h = h + (h << 5) + this.mainText.hashCode();
        h = h + (h << 5) + hashCode(this.icon);
        h = h + (h << 5) + hashCode(this.backgroundColor);
        h = h + (h << 5) + this.onItemSelected.hashCode();
        h = h + (h << 5) + this.widgetId.hashCode();
        h = h + (h << 5) + this.onViewed.hashCode();
        return h;
    }

    public String toString() {
        // Prints every attribute, including null icon or backgroundColor as "null".
        return "LinkNavigatorItemElement{mainText=" + this.mainText + ", icon=" + this.icon + ", backgroundColor=" + this.backgroundColor + ", onItemSelected=" + this.onItemSelected + ", widgetId=" + this.widgetId + ", onViewed=" + this.onViewed + "}";
    }

    public static ImmutableLinkNavigatorItemElement copyOf(LinkNavigatorItemElement instance) {
        // An instance that is already immutable is returned as is. Any other implementation is
        // copied through Builder.from, so its required mainText and widgetId must be non-null.
        return instance instanceof ImmutableLinkNavigatorItemElement ? (ImmutableLinkNavigatorItemElement)instance : builder().from(instance).build();
    }

    public static ImmutableLinkNavigatorItemElement.Builder builder() {
        return new ImmutableLinkNavigatorItemElement.Builder();
    }

    /**
     * The message is the attribute name, so the exception identifies which field was null.
     */
    private static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        } else {
            return obj;
        }
    }

    /**
     * Copies any Iterable into a fresh ArrayList. An empty Collection returns
     * Collections.emptyList without iterating, while other iterables are always walked.
     */
    private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
        ArrayList list;
        if (iterable instanceof Collection) {
            int size = ((Collection)iterable).size();
            if (size == 0) {
                return Collections.emptyList();
            }

            list = new ArrayList();
        } else {
            list = new ArrayList();
        }

        Iterator iterator = iterable.iterator();

        while(iterator.hasNext()) {
            T element = (T) iterator.next();
            // Every call in this class passes checkNulls=true and skipNulls=false, so a null
            // element throws NullPointerException("element") instead of being dropped.
            if (!skipNulls || element != null) {
                if (checkNulls) {
                    requireNonNull(element, "element");
                }

                list.add(element);
            }
        }

        return list;
    }

    private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
        // Size 0 and size 1 become the compact JDK immutable lists. For example, a one-element
        // list becomes Collections.singletonList of that element whatever the clone flag.
        switch(list.size()) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.singletonList(list.get(0));
            default:
                // clone=true copies first, so later changes to the caller's list cannot show
                // through the wrapper.
                if (clone) {
                    return Collections.unmodifiableList(new ArrayList(list));
                } else {
                    // Callers pass clone=false only for lists that createSafeList just built, so
                    // wrapping them without a copy is enough; trimming drops spare capacity.
                    if (list instanceof ArrayList) {
                        ((ArrayList)list).trimToSize();
                    }

                    return Collections.unmodifiableList(list);
                }
        }
    }

    private static boolean equals(Object a, Object b) {
        // Null-tolerant equality: two nulls are equal, and a null never equals a non-null.
        return a == b || a != null && a.equals(b);
    }

    private static int hashCode(Object o) {
        // Null hashes to 0, matching the helper equals above.
        return o != null ? o.hashCode() : 0;
    }

    /**
     * Mutable holder that Jackson fills through the annotated setters. Field auto-detection is off
     * and no type id is read, and fromJson then turns it into an immutable instance.
     */
    @JsonDeserialize
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NONE
    )
    @JsonAutoDetect(
            fieldVisibility = JsonAutoDetect.Visibility.NONE
    )
    @Deprecated
    static final class Json extends LinkNavigatorItemElement {
        /**
         * Package-private so fromJson can read the raw values; null means the key was absent or
         * explicitly null.
         */
        String mainText;
        String icon;
        String backgroundColor;
        /**
         * The list defaults are empty, but only the IsSet flags tell fromJson whether a list was
         * supplied.
         */
        List<Method> onItemSelected = Collections.emptyList();
        boolean onItemSelectedIsSet;
        String widgetId;
        List<Method> onViewed = Collections.emptyList();
        boolean onViewedIsSet;

        Json() {
        }

        @JsonProperty("mainText")
        public void setMainText(String mainText) {
            this.mainText = mainText;
        }

        @JsonProperty("icon")
        public void setIcon(String icon) {
            this.icon = icon;
        }

        @JsonProperty("backgroundColor")
        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        @JsonProperty("onItemSelected")
        public void setOnItemSelected(List<Method> onItemSelected) {
            // A JSON null list leaves the flag unset, so fromJson keeps the default.
            this.onItemSelected = onItemSelected;
            this.onItemSelectedIsSet = onItemSelected != null;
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
         * The holder is never used as a real element, so every accessor it inherits throws
         * UnsupportedOperationException.
         */
        public String mainText() {
            throw new UnsupportedOperationException();
        }

        public String icon() {
            throw new UnsupportedOperationException();
        }

        public String backgroundColor() {
            throw new UnsupportedOperationException();
        }

        public List<Method> onItemSelected() {
            throw new UnsupportedOperationException();
        }

        public String widgetId() {
            throw new UnsupportedOperationException();
        }

        public List<Method> onViewed() {
            throw new UnsupportedOperationException();
        }
    }

    @JsonCreator(
            mode = JsonCreator.Mode.DELEGATING
    )
    @Deprecated
    static ImmutableLinkNavigatorItemElement fromJson(ImmutableLinkNavigatorItemElement.Json json) {
        ImmutableLinkNavigatorItemElement.Builder builder = builder();
        // Null fields are skipped. A document without mainText leaves initBits set, so build
        // throws IllegalStateException.
        if (json.mainText != null) {
            builder.mainText(json.mainText);
        }

        if (json.icon != null) {
            builder.icon(json.icon);
        }

        if (json.backgroundColor != null) {
            builder.backgroundColor(json.backgroundColor);
        }

        // A supplied list, even an empty one, replaces the superclass default because the builder
        // marks it set.
        if (json.onItemSelectedIsSet) {
            builder.onItemSelected(json.onItemSelected);
        }

        // When widgetId is absent, the constructor falls back to super.widgetId(), which must then
        // be non-null.
        if (json.widgetId != null) {
            builder.widgetId(json.widgetId);
        }

        if (json.onViewedIsSet) {
            builder.onViewed(json.onViewed);
        }

        return builder.build();
    }

    /**
     * Mutable, single-use accumulator. initBits tracks required attributes still missing, and
     * optBits tracks which lists were explicitly given.
     */
    public static final class Builder {
        /**
         * Bit 1 appears in both masks, but initBits and optBits are separate words, so there is no
         * clash.
         */
        private static final long INIT_BIT_MAIN_TEXT = 1L;
        private static final long OPT_BIT_ON_ITEM_SELECTED = 1L;
        private static final long OPT_BIT_ON_VIEWED = 2L;
        private long initBits;
        private long optBits;
        private String mainText;
        private String icon;
        private String backgroundColor;
        private List<Method> onItemSelected;
        private String widgetId;
        private List<Method> onViewed;

        private Builder() {
            // Starts with the mainText bit set; only mainText() clears it.
            this.initBits = 1L;
            this.onItemSelected = new ArrayList();
            this.onViewed = new ArrayList();
        }

        /**
         * Appends rather than replaces: calling from twice doubles the list entries.
         */
        public final ImmutableLinkNavigatorItemElement.Builder from(LinkNavigatorItemElement instance) {
            ImmutableLinkNavigatorItemElement.requireNonNull(instance, "instance");
            this.from((Object)instance);
            return this;
        }

        public final ImmutableLinkNavigatorItemElement.Builder from(WidgetElement instance) {
            ImmutableLinkNavigatorItemElement.requireNonNull(instance, "instance");
            this.from((Object)instance);
            return this;
        }

        /**
         * Copies the LinkNavigatorItemElement attributes, and also widgetId and onViewed when the
         * object is a WidgetElement.
         */
        private void from(Object object) {
            if (object instanceof LinkNavigatorItemElement) {
                LinkNavigatorItemElement instance = (LinkNavigatorItemElement)object;
                this.addAllOnItemSelected(instance.onItemSelected());
                String iconValue = instance.icon();
                // Null icon and backgroundColor are skipped, so values already set on this builder
                // survive.
                if (iconValue != null) {
                    this.icon(iconValue);
                }

                // A source with a null mainText throws NullPointerException("mainText") here.
                this.mainText(instance.mainText());
                String backgroundColorValue = instance.backgroundColor();
                if (backgroundColorValue != null) {
                    this.backgroundColor(backgroundColorValue);
                }
            }

            if (object instanceof WidgetElement) {
                WidgetElement instance = (WidgetElement)object;
                // A source with a null widgetId throws NullPointerException("widgetId") here.
                this.widgetId(instance.widgetId());
                this.addAllOnViewed(instance.onViewed());
            }

        }

        @JsonProperty("mainText")
        public final ImmutableLinkNavigatorItemElement.Builder mainText(String mainText) {
            this.mainText = (String)ImmutableLinkNavigatorItemElement.requireNonNull(mainText, "mainText");
            // Clearing bit 1 marks the only required attribute as supplied.
            this.initBits &= ~1L;
            return this;
        }

        @JsonProperty("icon")
        public final ImmutableLinkNavigatorItemElement.Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        @JsonProperty("backgroundColor")
        public final ImmutableLinkNavigatorItemElement.Builder backgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public final ImmutableLinkNavigatorItemElement.Builder addOnItemSelected(Method element) {
            // Setting the opt bit makes the constructor use this list instead of the superclass
            // default.
            this.onItemSelected.add(ImmutableLinkNavigatorItemElement.requireNonNull(element, "onItemSelected element"));
            this.optBits |= 1L;
            return this;
        }

        public final ImmutableLinkNavigatorItemElement.Builder addOnItemSelected(Method... elements) {
            Method[] methods = elements;
            int length = elements.length;

            for(int i = 0; i < length; ++i) {
                Method element = methods[i];
                // A null in the middle throws after earlier elements were already added, so they
                // stay in the builder.
                this.onItemSelected.add(ImmutableLinkNavigatorItemElement.requireNonNull(element, "onItemSelected element"));
            }

            this.optBits |= 1L;
            return this;
        }

        @JsonProperty("onItemSelected")
        public final ImmutableLinkNavigatorItemElement.Builder onItemSelected(Iterable<? extends Method> elements) {
            // Clears first, so this call replaces the list, unlike addAllOnItemSelected.
            this.onItemSelected.clear();
            return this.addAllOnItemSelected(elements);
        }

        public final ImmutableLinkNavigatorItemElement.Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
            Iterator iterator = elements.iterator();

            while(iterator.hasNext()) {
                Method element = (Method) iterator.next();
                this.onItemSelected.add(ImmutableLinkNavigatorItemElement.requireNonNull(element, "onItemSelected element"));
            }

            // The bit is set even when the iterable was empty, so onItemSelected(emptyList) yields
            // an empty list, not the superclass default.
            this.optBits |= 1L;
            return this;
        }

        @JsonProperty("widgetId")
        public final ImmutableLinkNavigatorItemElement.Builder widgetId(String widgetId) {
            // Unlike icon, null is rejected immediately.
            this.widgetId = (String)ImmutableLinkNavigatorItemElement.requireNonNull(widgetId, "widgetId");
            return this;
        }

        public final ImmutableLinkNavigatorItemElement.Builder addOnViewed(Method element) {
            this.onViewed.add(ImmutableLinkNavigatorItemElement.requireNonNull(element, "onViewed element"));
            this.optBits |= 2L;
            return this;
        }

        public final ImmutableLinkNavigatorItemElement.Builder addOnViewed(Method... elements) {
            Method[] methods = elements;
            int length = elements.length;

            for(int i = 0; i < length; ++i) {
                Method element = methods[i];
                this.onViewed.add(ImmutableLinkNavigatorItemElement.requireNonNull(element, "onViewed element"));
            }

            this.optBits |= 2L;
            return this;
        }

        @JsonProperty("onViewed")
        public final ImmutableLinkNavigatorItemElement.Builder onViewed(Iterable<? extends Method> elements) {
            // Clears first, so this call replaces the list, unlike addAllOnViewed.
            this.onViewed.clear();
            return this.addAllOnViewed(elements);
        }

        public final ImmutableLinkNavigatorItemElement.Builder addAllOnViewed(Iterable<? extends Method> elements) {
            Iterator iterator = elements.iterator();

            while(iterator.hasNext()) {
                Method element = (Method) iterator.next();
                this.onViewed.add(ImmutableLinkNavigatorItemElement.requireNonNull(element, "onViewed element"));
            }

            // As with onItemSelected, an empty iterable still marks onViewed as explicitly set.
            this.optBits |= 2L;
            return this;
        }

        public ImmutableLinkNavigatorItemElement build() {
            // For example, builder().build() with no mainText call leaves initBits at 1 and throws
            // with the message ending "[mainText]".
            if (this.initBits != 0L) {
                throw new IllegalStateException(this.formatRequiredAttributesMessage());
            } else {
                return new ImmutableLinkNavigatorItemElement(this);
            }
        }

        private boolean onItemSelectedIsSet() {
            return (this.optBits & 1L) != 0L;
        }

        private boolean onViewedIsSet() {
            return (this.optBits & 2L) != 0L;
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList();
            // Lists each required attribute whose bit is still set; mainText is currently the only
            // one.
            if ((this.initBits & 1L) != 0L) {
                attributes.add("mainText");
            }

            return "Cannot build LinkNavigatorItemElement, some of required attributes are not set " + attributes;
        }
    }

    // Resolves derived attributes during construction; stage -1 marks an attribute being computed to detect cycles.
    private final class InitShim {
        /**
         * Stage is 0 when not yet resolved, -1 while computing, and 1 once resolved or explicitly
         * set.
         */
        private int onItemSelectedBuildStage;
        private List<Method> onItemSelected;
        private int widgetIdBuildStage;
        private String widgetId;
        private int onViewedBuildStage;
        private List<Method> onViewed;

        private InitShim() {
            this.onItemSelectedBuildStage = 0;
            this.widgetIdBuildStage = 0;
            this.onViewedBuildStage = 0;
        }

        /**
         * Resolves the default lazily and at most once. A re-entrant call while the stage is -1
         * means the superclass default depends on itself.
         */
        List<Method> onItemSelected() {
            if (this.onItemSelectedBuildStage == -1) {
                throw new IllegalStateException(this.formatInitCycleMessage());
            } else {
                if (this.onItemSelectedBuildStage == 0) {
                    this.onItemSelectedBuildStage = -1;
                    // super. selects the superclass implementation, not this class's accessor,
                    // which would route back into the shim.
                    this.onItemSelected = ImmutableLinkNavigatorItemElement.createUnmodifiableList(false, ImmutableLinkNavigatorItemElement.createSafeList(ImmutableLinkNavigatorItemElement.super.onItemSelected(), true, false));
                    this.onItemSelectedBuildStage = 1;
                }

                return this.onItemSelected;
            }
        }

        /**
         * Explicit values skip computation entirely by jumping to stage 1.
         */
        void onItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            this.onItemSelectedBuildStage = 1;
        }

        String widgetId() {
            if (this.widgetIdBuildStage == -1) {
                throw new IllegalStateException(this.formatInitCycleMessage());
            } else {
                if (this.widgetIdBuildStage == 0) {
                    this.widgetIdBuildStage = -1;
                    // A null superclass default throws NullPointerException("widgetId"), so
                    // widgetId is always non-null afterwards.
                    this.widgetId = (String)ImmutableLinkNavigatorItemElement.requireNonNull(ImmutableLinkNavigatorItemElement.super.widgetId(), "widgetId");
                    this.widgetIdBuildStage = 1;
                }

                return this.widgetId;
            }
        }

        void widgetId(String widgetId) {
            this.widgetId = widgetId;
            this.widgetIdBuildStage = 1;
        }

        List<Method> onViewed() {
            if (this.onViewedBuildStage == -1) {
                throw new IllegalStateException(this.formatInitCycleMessage());
            } else {
                if (this.onViewedBuildStage == 0) {
                    this.onViewedBuildStage = -1;
                    // Same defaulting as onItemSelected: the result is null-checked and
                    // unmodifiable.
                    this.onViewed = ImmutableLinkNavigatorItemElement.createUnmodifiableList(false, ImmutableLinkNavigatorItemElement.createSafeList(ImmutableLinkNavigatorItemElement.super.onViewed(), true, false));
                    this.onViewedBuildStage = 1;
                }

                return this.onViewed;
            }
        }

        void onViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            this.onViewedBuildStage = 1;
        }

        private String formatInitCycleMessage() {
            // Names every attribute still at stage -1. For example, if widgetId's default reads
            // onViewed, whose default reads widgetId, both are listed as "[widgetId, onViewed]".
            List<String> attributes = new ArrayList();
            if (this.onItemSelectedBuildStage == -1) {
                attributes.add("onItemSelected");
            }

            if (this.widgetIdBuildStage == -1) {
                attributes.add("widgetId");
            }

            if (this.onViewedBuildStage == -1) {
                attributes.add("onViewed");
            }

            return "Cannot build LinkNavigatorItemElement, attribute initializers form cycle" + attributes;
        }
    }
}
