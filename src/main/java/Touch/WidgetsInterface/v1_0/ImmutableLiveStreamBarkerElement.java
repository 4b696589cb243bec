/*
 * Holds an immutable set of live-stream barker attributes: seven required strings, an optional
 * tertiaryText, two lists of Method actions and a widgetId. Instances come from the nested
 * Builder, from copyOf, from Jackson through the Json holder and fromJson, or from the with*
 * methods, which copy every field into a new instance with one value changed. While the
 * builder-based constructor runs, a temporary InitShim supplies onItemSelected, widgetId and
 * onViewed, falling back to the superclass defaults when the builder left them unset. Afterwards
 * the shim is dropped and the accessors read the final fields. equals, hashCode and toString cover
 * all eleven attributes, and only tertiaryText is treated as nullable.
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

@SuppressWarnings({"all"})
public final class ImmutableLiveStreamBarkerElement
    extends LiveStreamBarkerElement
{
    // thumbnailImage through secondaryText are required: the Builder only builds once each has a
    // non-null value, and equals, hashCode and the with* methods call methods on them without null
    // checks.
    private final String thumbnailImage;
    private final String avatar;
    private final String wordmark;
    private final String state;
    private final String viewers;
    private final String primaryText;
    private final String secondaryText;
    // The one nullable string; equality, hashing and withTertiaryText use the null-tolerant static
    // helpers for it.
    private final String tertiaryText;
    // Both Method lists are unmodifiable once construction ends and hold no null elements; they
    // may be shared empty or singleton lists from Collections.
    private final List<Method> onItemSelected;
    // Never null after construction: it is either the builder's value or the superclass default,
    // which InitShim passes through requireNonNull.
    private final String widgetId;
    private final List<Method> onViewed;
    @Override
    @JsonProperty("thumbnailImage")
    public String thumbnailImage() {
        return thumbnailImage;
    }
    @Override
    @JsonProperty("avatar")
    public String avatar() {
        return avatar;
    }
    @Override
    @JsonProperty("wordmark")
    public String wordmark() {
        return wordmark;
    }
    @Override
    @JsonProperty("state")
    public String state() {
        return state;
    }
    @Override
    @JsonProperty("viewers")
    public String viewers() {
        return viewers;
    }
    @Override
    @JsonProperty("primaryText")
    public String primaryText() {
        return primaryText;
    }
    @Override
    @JsonProperty("secondaryText")
    public String secondaryText() {
        return secondaryText;
    }
    @Override
    @JsonProperty("tertiaryText")
    public String tertiaryText() {
        return tertiaryText;
    }
    @Override
    @JsonProperty("onItemSelected")
    public List<Method> onItemSelected() {
        // While the builder constructor runs, initShim is still set, so a superclass default that
        // calls this accessor gets the shim's lazily computed value instead of the field, which is
        // not yet assigned; once the constructor nulls the shim, the final field is returned.
        // Copying into a local makes the null test and the call use one reference.
        InitShim shim = this.initShim;
        return shim != null
            ? shim.onItemSelected()
            : this.onItemSelected;
    }
    @Override
    @JsonProperty("widgetId")
    public String widgetId() {
        // Same shim-or-field choice as onItemSelected().
        InitShim shim = this.initShim;
        return shim != null
            ? shim.widgetId()
            : this.widgetId;
    }
    @Override
    @JsonProperty("onViewed")
    public List<Method> onViewed() {
        // Same shim-or-field choice as onItemSelected().
        InitShim shim = this.initShim;
        return shim != null
            ? shim.onViewed()
            : this.onViewed;
    }
    // Created by the field initializer for every instance and set to null at the end of both
    // constructors, so it is non-null only while a constructor body runs. transient keeps it out
    // of Java serialization.
    private transient volatile InitShim initShim = new InitShim();
    // Resolves each defaulted attribute at most once: a value pushed by the builder marks it
    // initialized, and otherwise the first read computes the superclass default. Each attribute
    // has its own stage counter: 0 not yet resolved, -1 resolving, 1 resolved.
    private final class InitShim {
        private int onItemSelectedBuildStage;
        private List<Method> onItemSelected;
        List<Method> onItemSelected() {
            int stage = onItemSelectedBuildStage;
            // Reaching this with stage -1 means a superclass default, directly or through other
            // accessors, asked for onItemSelected while it was still being computed; throwing
            // stops unbounded recursion. Example: if super.onItemSelected() read widgetId() and
            // super.widgetId() read onItemSelected(), the second read lands here and the message
            // names both attributes.
            if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (stage == STAGE_UNINITIALIZED) {
                onItemSelectedBuildStage = STAGE_INITIALIZING;
                // The default is copied with null elements rejected and then wrapped; clone is
                // false because createSafeList already returned a fresh list that nothing else
                // holds.
                this.onItemSelected =
                    createUnmodifiableList(
                        false,
                        createSafeList(ImmutableLiveStreamBarkerElement.super.onItemSelected(), true, false));
                onItemSelectedBuildStage = STAGE_INITIALIZED;
            }
            return onItemSelected;
        }
        /**
         * Called by the builder constructor with an already-wrapped list, so the superclass
         * default is never consulted for this attribute.
         */
        void onItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            onItemSelectedBuildStage = STAGE_INITIALIZED;
        }

        private int widgetIdBuildStage;
        private String widgetId;
        String widgetId() {
            int stage = widgetIdBuildStage;
            if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (stage == STAGE_UNINITIALIZED) {
                widgetIdBuildStage = STAGE_INITIALIZING;
                // Unlike the list defaults, a null default widgetId fails here with a
                // NullPointerException whose message is widgetId.
                this.widgetId =
                    Objects.requireNonNull(
                        ImmutableLiveStreamBarkerElement.super.widgetId(),
                        "widgetId");
                widgetIdBuildStage = STAGE_INITIALIZED;
            }
            return widgetId;
        }
        void widgetId(String widgetId) {
            this.widgetId = widgetId;
            widgetIdBuildStage = STAGE_INITIALIZED;
        }

        private int onViewedBuildStage;
        private List<Method> onViewed;
        /**
         * Mirrors onItemSelected() for the onViewed list, including the cycle check.
         */
        List<Method> onViewed() {
            int stage = onViewedBuildStage;
            if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (stage == STAGE_UNINITIALIZED) {
                onViewedBuildStage = STAGE_INITIALIZING;
                this.onViewed =
                    createUnmodifiableList(
                        false,
                        createSafeList(ImmutableLiveStreamBarkerElement.super.onViewed(), true, false));
                onViewedBuildStage = STAGE_INITIALIZED;
            }
            return onViewed;
        }
        void onViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            onViewedBuildStage = STAGE_INITIALIZED;
        }

        /**
         * Lists each attribute whose stage is still -1; at the moment a cycle is detected, these
         * are exactly the attributes being resolved further up the call stack.
         */
        private String formatInitCycleMessage() {
            List<String> attributes = new ArrayList<>();
            if (onItemSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onItemSelected");
            if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
            if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
            return "Cannot build LiveStreamBarkerElement, attribute initializers form cycle" + attributes;
        }
    }
    // Stage values used by InitShim. A new int field starts at 0, so every attribute begins
    // uninitialized with no explicit setup.
    private static final int STAGE_INITIALIZING = -1;
    private static final int STAGE_UNINITIALIZED = 0;
    private static final int STAGE_INITIALIZED = 1;
    // Used by the with* methods, which pass values already normalized by an earlier construction,
    // so nothing is checked or copied here. Nulling initShim at once makes the accessors read the
    // fields.
    private ImmutableLiveStreamBarkerElement(
        String thumbnailImage,
        String avatar,
        String wordmark,
        String state,
        String viewers,
        String primaryText,
        String secondaryText,
        String tertiaryText,
        List<Method> onItemSelected,
        String widgetId,
        List<Method> onViewed) {
        this.thumbnailImage = thumbnailImage;
        this.avatar = avatar;
        this.wordmark = wordmark;
        this.state = state;
        this.viewers = viewers;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.onItemSelected = onItemSelected;
        this.widgetId = widgetId;
        this.onViewed = onViewed;
        this.initShim = null;
    }
    // The seven required strings are known to be non-null because build() only calls this
    // constructor once initBits is 0.
    private ImmutableLiveStreamBarkerElement(ImmutableLiveStreamBarkerElement.Builder builder) {
        this.thumbnailImage = builder.thumbnailImage;
        this.avatar = builder.avatar;
        this.wordmark = builder.wordmark;
        this.state = builder.state;
        this.viewers = builder.viewers;
        this.primaryText = builder.primaryText;
        this.secondaryText = builder.secondaryText;
        this.tertiaryText = builder.tertiaryText;
        // Builder lists stay mutable and the builder may be reused, so lists of two or more
        // elements are cloned before being handed to the shim.
        if (builder.onItemSelectedIsSet()) {
            initShim.onItemSelected(createUnmodifiableList(true, builder.onItemSelected));
        }
        // widgetId has no init bit, so null here means it was never set, and the shim falls back
        // to the superclass default.
        if (builder.widgetId != null) {
            initShim.widgetId(builder.widgetId);
        }
        if (builder.onViewedIsSet()) {
            initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
        }
        // Reading through the shim resolves any attribute not pushed above from the superclass.
        // The reads happen in this order, so a default for an earlier attribute can still pull in
        // a later one through its accessor while the shim is present.
        this.onItemSelected = initShim.onItemSelected();
        this.widgetId = initShim.widgetId();
        this.onViewed = initShim.onViewed();
        // From here on the three accessors return the fields.
        this.initShim = null;
    }
    // An equal value returns this without allocating. A null value makes equals return false, and
    // requireNonNull then throws, so null never reaches a new instance.
    public final ImmutableLiveStreamBarkerElement withThumbnailImage(String value) {
        if (this.thumbnailImage.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "thumbnailImage");
        return new ImmutableLiveStreamBarkerElement(
            newValue,
            this.avatar,
            this.wordmark,
            this.state,
            this.viewers,
            this.primaryText,
            this.secondaryText,
            this.tertiaryText,
            this.onItemSelected,
            this.widgetId,
            this.onViewed);
    }
    // Same pattern as withThumbnailImage: an equal value returns this, a null one throws.
    public final ImmutableLiveStreamBarkerElement withAvatar(String value) {
        if (this.avatar.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "avatar");
        return new ImmutableLiveStreamBarkerElement(
            this.thumbnailImage,
            newValue,
            this.wordmark,
            this.state,
            this.viewers,
            this.primaryText,
            this.secondaryText,
            this.tertiaryText,
            this.onItemSelected,
            this.widgetId,
            this.onViewed);
    }
    public final ImmutableLiveStreamBarkerElement withWordmark(String value) {
        if (this.wordmark.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "wordmark");
        return new ImmutableLiveStreamBarkerElement(
            this.thumbnailImage,
            this.avatar,
            newValue,
            this.state,
            this.viewers,
            this.primaryText,
            this.secondaryText,
            this.tertiaryText,
            this.onItemSelected,
            this.widgetId,
            this.onViewed);
    }
    public final ImmutableLiveStreamBarkerElement withState(String value) {
        if (this.state.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "state");
        return new ImmutableLiveStreamBarkerElement(
            this.thumbnailImage,
            this.avatar,
            this.wordmark,
            newValue,
            this.viewers,
            this.primaryText,
            this.secondaryText,
            this.tertiaryText,
            this.onItemSelected,
            this.widgetId,
            this.onViewed);
    }
    public final ImmutableLiveStreamBarkerElement withViewers(String value) {
        if (this.viewers.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "viewers");
        return new ImmutableLiveStreamBarkerElement(
            this.thumbnailImage,
            this.avatar,
            this.wordmark,
            this.state,
            newValue,
            this.primaryText,
            this.secondaryText,
            this.tertiaryText,
            this.onItemSelected,
            this.widgetId,
            this.onViewed);
    }
    public final ImmutableLiveStreamBarkerElement withPrimaryText(String value) {
        if (this.primaryText.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "primaryText");
        return new ImmutableLiveStreamBarkerElement(
            this.thumbnailImage,
            this.avatar,
            this.wordmark,
            this.state,
            this.viewers,
            newValue,
            this.secondaryText,
            this.tertiaryText,
            this.onItemSelected,
            this.widgetId,
            this.onViewed);
    }
    public final ImmutableLiveStreamBarkerElement withSecondaryText(String value) {
        if (this.secondaryText.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "secondaryText");
        return new ImmutableLiveStreamBarkerElement(
            this.thumbnailImage,
            this.avatar,
            this.wordmark,
            this.state,
            this.viewers,
            this.primaryText,
            newValue,
            this.tertiaryText,
            this.onItemSelected,
            this.widgetId,
            this.onViewed);
    }
    // tertiaryText may be null, so the comparison uses the static null-safe equals and the value
    // is stored unchecked. withTertiaryText(null) returns this when tertiaryText is already null.
    public final ImmutableLiveStreamBarkerElement withTertiaryText(String value) {
        if (equals(this.tertiaryText, value)) return this;
        return new ImmutableLiveStreamBarkerElement(
            this.thumbnailImage,
            this.avatar,
            this.wordmark,
            this.state,
            this.viewers,
            this.primaryText,
            this.secondaryText,
            value,
            this.onItemSelected,
            this.widgetId,
            this.onViewed);
    }
    // The varargs form always allocates a new instance, even when the elements match the current
    // list; a null element throws NullPointerException with message element. Example:
    // withOnItemSelected(m) stores Collections.singletonList(m).
    public final ImmutableLiveStreamBarkerElement withOnItemSelected(Method... elements) {
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableLiveStreamBarkerElement(
            this.thumbnailImage,
            this.avatar,
            this.wordmark,
            this.state,
            this.viewers,
            this.primaryText,
            this.secondaryText,
            this.tertiaryText,
            newValue,
            this.widgetId,
            this.onViewed);
    }
    // Only the very same list object short-circuits. An equal but distinct Iterable still yields a
    // new instance holding a fresh copy.
    public final ImmutableLiveStreamBarkerElement withOnItemSelected(Iterable<? extends Method> elements) {
        if (this.onItemSelected == elements) return this;
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutableLiveStreamBarkerElement(
            this.thumbnailImage,
            this.avatar,
            this.wordmark,
            this.state,
            this.viewers,
            this.primaryText,
            this.secondaryText,
            this.tertiaryText,
            newValue,
            this.widgetId,
            this.onViewed);
    }
    // Same rule as withThumbnailImage. widgetId is never null after construction, so the equals
    // call on the field cannot throw.
    public final ImmutableLiveStreamBarkerElement withWidgetId(String value) {
        if (this.widgetId.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "widgetId");
        return new ImmutableLiveStreamBarkerElement(
            this.thumbnailImage,
            this.avatar,
            this.wordmark,
            this.state,
            this.viewers,
            this.primaryText,
            this.secondaryText,
            this.tertiaryText,
            this.onItemSelected,
            newValue,
            this.onViewed);
    }
    // Same behavior as the varargs withOnItemSelected, applied to onViewed.
    public final ImmutableLiveStreamBarkerElement withOnViewed(Method... elements) {
        List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
        return new ImmutableLiveStreamBarkerElement(
            this.thumbnailImage,
            this.avatar,
            this.wordmark,
            this.state,
            this.viewers,
            this.primaryText,
            this.secondaryText,
            this.tertiaryText,
            this.onItemSelected,
            this.widgetId,
            newValue);
    }
    // Reference check only, as in withOnItemSelected(Iterable).
    public final ImmutableLiveStreamBarkerElement withOnViewed(Iterable<? extends Method> elements) {
        if (this.onViewed == elements) return this;
        List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
        return new ImmutableLiveStreamBarkerElement(
            this.thumbnailImage,
            this.avatar,
            this.wordmark,
            this.state,
            this.viewers,
            this.primaryText,
            this.secondaryText,
            this.tertiaryText,
            this.onItemSelected,
            this.widgetId,
            newValue);
    }
    // Only another ImmutableLiveStreamBarkerElement can be equal; another LiveStreamBarkerElement
    // implementation holding the same values is not.
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutableLiveStreamBarkerElement
            && equalTo((ImmutableLiveStreamBarkerElement) another);
    }
    private boolean equalTo(ImmutableLiveStreamBarkerElement another) {
        return thumbnailImage.equals(another.thumbnailImage)
            && avatar.equals(another.avatar)
            && wordmark.equals(another.wordmark)
            && state.equals(another.state)
            && viewers.equals(another.viewers)
            && primaryText.equals(another.primaryText)
            && secondaryText.equals(another.secondaryText)
            && equals(tertiaryText, another.tertiaryText)
            && onItemSelected.equals(another.onItemSelected)
            && widgetId.equals(another.widgetId)
            && onViewed.equals(another.onViewed);
    }
    // Null-tolerant comparison used for tertiaryText: two nulls are equal, and null against a
    // string is not.
    private static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }
    @Override
    public int hashCode() {
        // Each step computes h = h * 33 + fieldHash, since h + (h << 5) equals h * 33, and int
        // overflow wraps silently. Example: the first step gives 5381 * 33 +
        // thumbnailImage.hashCode(), which is 177573 plus that hash.
        int h = 5381;
        h += (h << 5) + thumbnailImage.hashCode();
        h += (h << 5) + avatar.hashCode();
        h += (h << 5) + wordmark.hashCode();
        h += (h << 5) + state.hashCode();
        h += (h << 5) + viewers.hashCode();
        h += (h << 5) + primaryText.hashCode();
        h += (h << 5) + secondaryText.hashCode();
        h += (h << 5) + hashCode(tertiaryText);
        h += (h << 5) + onItemSelected.hashCode();
        h += (h << 5) + widgetId.hashCode();
        h += (h << 5) + onViewed.hashCode();
        return h;
    }
    // A null tertiaryText contributes 0 to the hash.
    private static int hashCode(Object obj) {
        return obj != null ? obj.hashCode() : 0;
    }
    @Override
    public String toString() {
        // Prints the type name LiveStreamBarkerElement rather than the implementation name; a null
        // tertiaryText appears as null.
        return "LiveStreamBarkerElement{"
            + "thumbnailImage=" + thumbnailImage
            + ", avatar=" + avatar
            + ", wordmark=" + wordmark
            + ", state=" + state
            + ", viewers=" + viewers
            + ", primaryText=" + primaryText
            + ", secondaryText=" + secondaryText
            + ", tertiaryText=" + tertiaryText
            + ", onItemSelected=" + onItemSelected
            + ", widgetId=" + widgetId
            + ", onViewed=" + onViewed
            + "}";
    }
    // Mutable holder that Jackson fills only through the annotated setters, because field
    // auto-detection is off; fromJson then converts it. Its accessors throw
    // UnsupportedOperationException because the holder is never used as a value.
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    @JsonDeserialize
    @Deprecated
    static final class Json extends LiveStreamBarkerElement {
        String thumbnailImage;
        String avatar;
        String wordmark;
        String state;
        String viewers;
        String primaryText;
        String secondaryText;
        String tertiaryText;
        /**
         * Lists start empty, and an IsSet flag records whether JSON supplied a non-null list, so
         * fromJson can tell an absent list from a present empty one.
         */
        List<Method> onItemSelected = Collections.emptyList();
        boolean onItemSelectedIsSet;
        String widgetId;
        List<Method> onViewed = Collections.emptyList();
        boolean onViewedIsSet;
        @JsonProperty("thumbnailImage")
        public void setThumbnailImage(String thumbnailImage) {
            this.thumbnailImage = thumbnailImage;
        }
        @JsonProperty("avatar")
        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
        @JsonProperty("wordmark")
        public void setWordmark(String wordmark) {
            this.wordmark = wordmark;
        }
        @JsonProperty("state")
        public void setState(String state) {
            this.state = state;
        }
        @JsonProperty("viewers")
        public void setViewers(String viewers) {
            this.viewers = viewers;
        }
        @JsonProperty("primaryText")
        public void setPrimaryText(String primaryText) {
            this.primaryText = primaryText;
        }
        @JsonProperty("secondaryText")
        public void setSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
        }
        @JsonProperty("tertiaryText")
        public void setTertiaryText(String tertiaryText) {
            this.tertiaryText = tertiaryText;
        }
        @JsonProperty("onItemSelected")
        public void setOnItemSelected(List<Method> onItemSelected) {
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
        @Override
        public String thumbnailImage() { throw new UnsupportedOperationException(); }
        @Override
        public String avatar() { throw new UnsupportedOperationException(); }
        @Override
        public String wordmark() { throw new UnsupportedOperationException(); }
        @Override
        public String state() { throw new UnsupportedOperationException(); }
        @Override
        public String viewers() { throw new UnsupportedOperationException(); }
        @Override
        public String primaryText() { throw new UnsupportedOperationException(); }
        @Override
        public String secondaryText() { throw new UnsupportedOperationException(); }
        @Override
        public String tertiaryText() { throw new UnsupportedOperationException(); }
        @Override
        public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
        @Override
        public String widgetId() { throw new UnsupportedOperationException(); }
        @Override
        public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    }
    // Jackson deserializes the whole input into Json and passes it here. Only non-null strings and
    // set lists reach the builder, so a missing or null required field makes build() throw
    // IllegalStateException naming it. A missing widgetId or list falls back to the superclass
    // default.
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    @Deprecated
    static ImmutableLiveStreamBarkerElement fromJson(Json json) {
        ImmutableLiveStreamBarkerElement.Builder builder = ImmutableLiveStreamBarkerElement.builder();
        if (json.thumbnailImage != null) {
            builder.thumbnailImage(json.thumbnailImage);
        }
        if (json.avatar != null) {
            builder.avatar(json.avatar);
        }
        if (json.wordmark != null) {
            builder.wordmark(json.wordmark);
        }
        if (json.state != null) {
            builder.state(json.state);
        }
        if (json.viewers != null) {
            builder.viewers(json.viewers);
        }
        if (json.primaryText != null) {
            builder.primaryText(json.primaryText);
        }
        if (json.secondaryText != null) {
            builder.secondaryText(json.secondaryText);
        }
        if (json.tertiaryText != null) {
            builder.tertiaryText(json.tertiaryText);
        }
        // A list that was explicitly null in JSON leaves the flag unset and is not passed.
        if (json.onItemSelectedIsSet) {
            builder.onItemSelected(json.onItemSelected);
        }
        if (json.widgetId != null) {
            builder.widgetId(json.widgetId);
        }
        if (json.onViewedIsSet) {
            builder.onViewed(json.onViewed);
        }
        return builder.build();
    }
    // Returns the argument itself when it is already this type, since instances never change.
    // Otherwise it copies through the builder, which throws if a required accessor returns null.
    public static ImmutableLiveStreamBarkerElement copyOf(LiveStreamBarkerElement instance) {
        if (instance instanceof ImmutableLiveStreamBarkerElement) {
            return (ImmutableLiveStreamBarkerElement) instance;
        }
        return ImmutableLiveStreamBarkerElement.builder()
            .from(instance)
            .build();
    }
    public static ImmutableLiveStreamBarkerElement.Builder builder() {
        return new ImmutableLiveStreamBarkerElement.Builder();
    }
    // Collects values in mutable fields and turns them into an instance with build(). Each
    // required setter clears its bit in initBits, and optBits records whether either list was
    // touched at all, even with no elements.
    public static final class Builder {
        private static final long INIT_BIT_THUMBNAIL_IMAGE = 0x1L;
        private static final long INIT_BIT_AVATAR = 0x2L;
        private static final long INIT_BIT_WORDMARK = 0x4L;
        private static final long INIT_BIT_STATE = 0x8L;
        private static final long INIT_BIT_VIEWERS = 0x10L;
        private static final long INIT_BIT_PRIMARY_TEXT = 0x20L;
        private static final long INIT_BIT_SECONDARY_TEXT = 0x40L;
        private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
        private static final long OPT_BIT_ON_VIEWED = 0x2L;
        private long optBits;
        /**
         * 0x7f combines bits 0x1 through 0x40, one per required string. Example: after setting
         * only thumbnailImage and avatar, initBits is 0x7c, and build() reports wordmark, state,
         * viewers, primaryText and secondaryText.
         */
        private long initBits = 0x7fL;
        private String thumbnailImage;
        private String avatar;
        private String wordmark;
        private String state;
        private String viewers;
        private String primaryText;
        private String secondaryText;
        private String tertiaryText;
        /**
         * Lists accumulate across add calls and are only cleared by the replacing onItemSelected
         * or onViewed setters.
         */
        private List<Method> onItemSelected = new ArrayList<Method>();
        private String widgetId;
        private List<Method> onViewed = new ArrayList<Method>();
        private Builder() {
        }
        /**
         * Copies attributes from whichever of the two supertypes the object implements. Lists are
         * appended rather than replaced, so calling from twice on one builder duplicates their
         * elements. A null tertiaryText is skipped, which leaves any earlier builder value in
         * place, while a null required string throws NullPointerException.
         */
        private void from(Object object) {
            if (object instanceof LiveStreamBarkerElement) {
                LiveStreamBarkerElement instance = (LiveStreamBarkerElement) object;
                addAllOnItemSelected(instance.onItemSelected());
                viewers(instance.viewers());
                primaryText(instance.primaryText());
                avatar(instance.avatar());
                wordmark(instance.wordmark());
                state(instance.state());
                thumbnailImage(instance.thumbnailImage());
                String tertiaryTextValue = instance.tertiaryText();
                if (tertiaryTextValue != null) {
                    tertiaryText(tertiaryTextValue);
                }
                secondaryText(instance.secondaryText());
            }
            // widgetId and onViewed are copied only when the object is also a WidgetElement.
            if (object instanceof WidgetElement) {
                WidgetElement instance = (WidgetElement) object;
                widgetId(instance.widgetId());
                addAllOnViewed(instance.onViewed());
            }
        }
        @JsonProperty("thumbnailImage")
        public final Builder thumbnailImage(String thumbnailImage) {
            this.thumbnailImage =
                Objects.requireNonNull(thumbnailImage, "thumbnailImage");
            initBits &= ~INIT_BIT_THUMBNAIL_IMAGE;
            return this;
        }
        @JsonProperty("avatar")
        public final Builder avatar(String avatar) {
            this.avatar =
                Objects.requireNonNull(avatar, "avatar");
            initBits &= ~INIT_BIT_AVATAR;
            return this;
        }
        @JsonProperty("wordmark")
        public final Builder wordmark(String wordmark) {
            this.wordmark =
                Objects.requireNonNull(wordmark, "wordmark");
            initBits &= ~INIT_BIT_WORDMARK;
            return this;
        }
        @JsonProperty("state")
        public final Builder state(String state) {
            this.state =
                Objects.requireNonNull(state, "state");
            initBits &= ~INIT_BIT_STATE;
            return this;
        }
        @JsonProperty("viewers")
        public final Builder viewers(String viewers) {
            this.viewers =
                Objects.requireNonNull(viewers, "viewers");
            initBits &= ~INIT_BIT_VIEWERS;
            return this;
        }
        @JsonProperty("primaryText")
        public final Builder primaryText(String primaryText) {
            this.primaryText =
                Objects.requireNonNull(primaryText, "primaryText");
            initBits &= ~INIT_BIT_PRIMARY_TEXT;
            return this;
        }
        @JsonProperty("secondaryText")
        public final Builder secondaryText(String secondaryText) {
            this.secondaryText =
                Objects.requireNonNull(secondaryText, "secondaryText");
            initBits &= ~INIT_BIT_SECONDARY_TEXT;
            return this;
        }
        /**
         * No init bit and no null check: tertiaryText is optional, and passing null clears it.
         */
        @JsonProperty("tertiaryText")
        public final Builder tertiaryText(String tertiaryText) {
            this.tertiaryText = tertiaryText;
            return this;
        }
        public final Builder addOnItemSelected(Method element) {
            this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
            optBits |= OPT_BIT_ON_ITEM_SELECTED;
            return this;
        }
        public final Builder addOnItemSelected(Method... elements) {
            for (Method element : elements) {
                this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
            }
            optBits |= OPT_BIT_ON_ITEM_SELECTED;
            return this;
        }
        @JsonProperty("onItemSelected")
        public final Builder onItemSelected(Iterable<? extends Method> elements) {
            this.onItemSelected.clear();
            return addAllOnItemSelected(elements);
        }
        /**
         * Marks the list as set even when elements is empty, so build() then yields an empty list
         * instead of the superclass default. A null element throws NullPointerException, and the
         * elements added before it stay in the list.
         */
        public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
            for (Method element : elements) {
                this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
            }
            optBits |= OPT_BIT_ON_ITEM_SELECTED;
            return this;
        }
        /**
         * No init bit: if this is never called, the built instance takes widgetId from the
         * superclass default.
         */
        @JsonProperty("widgetId")
        public final Builder widgetId(String widgetId) {
            this.widgetId =
                Objects.requireNonNull(widgetId, "widgetId");
            return this;
        }
        public final Builder addOnViewed(Method element) {
            this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
            optBits |= OPT_BIT_ON_VIEWED;
            return this;
        }
        public final Builder addOnViewed(Method... elements) {
            for (Method element : elements) {
                this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
            }
            optBits |= OPT_BIT_ON_VIEWED;
            return this;
        }
        @JsonProperty("onViewed")
        public final Builder onViewed(Iterable<? extends Method> elements) {
            this.onViewed.clear();
            return addAllOnViewed(elements);
        }
        public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
            for (Method element : elements) {
                this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
            }
            optBits |= OPT_BIT_ON_VIEWED;
            return this;
        }
        /**
         * Both overloads reject a null instance and then share the Object-based copy, which checks
         * each supertype independently.
         */
        public final Builder from(LiveStreamBarkerElement instance) {
            Objects.requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }
        public final Builder from(WidgetElement instance) {
            Objects.requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }
        /**
         * Fails with the names of every still-missing required attribute; otherwise the private
         * constructor reads the builder's fields directly.
         */
        public ImmutableLiveStreamBarkerElement build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableLiveStreamBarkerElement(this);
        }
        private boolean onItemSelectedIsSet() {
            return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
        }
        private boolean onViewedIsSet() {
            return (optBits & OPT_BIT_ON_VIEWED) != 0;
        }
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_THUMBNAIL_IMAGE) != 0) attributes.add("thumbnailImage");
            if ((initBits & INIT_BIT_AVATAR) != 0) attributes.add("avatar");
            if ((initBits & INIT_BIT_WORDMARK) != 0) attributes.add("wordmark");
            if ((initBits & INIT_BIT_STATE) != 0) attributes.add("state");
            if ((initBits & INIT_BIT_VIEWERS) != 0) attributes.add("viewers");
            if ((initBits & INIT_BIT_PRIMARY_TEXT) != 0) attributes.add("primaryText");
            if ((initBits & INIT_BIT_SECONDARY_TEXT) != 0) attributes.add("secondaryText");
            return "Cannot build LiveStreamBarkerElement, some of required attributes are not set " + attributes;
        }
    }
    // Copies the elements into a new ArrayList, either dropping nulls (skipNulls, tested first) or
    // rejecting them with NullPointerException (checkNulls). An empty Collection returns the
    // shared empty list without iterating. Every caller here passes checkNulls true and skipNulls
    // false.
    private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
        ArrayList<T> list;
        if (iterable instanceof Collection) {
            int size = ((Collection<?>) iterable).size();
            if (size == 0) return Collections.emptyList();
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>();
        }
        for (T element : iterable) {
            if (skipNulls && element == null) continue;
            if (checkNulls) Objects.requireNonNull(element, "element");
            list.add(element);
        }
        return list;
    }
    // Returns a read-only list sized to the content: an empty or singleton list from Collections
    // for 0 or 1 elements, and an unmodifiable wrapper otherwise. With clone false the given list
    // is trimmed and wrapped directly, so the caller must not modify it afterwards. Clone true
    // copies it first, which the builder lists need.
    private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
        switch (list.size()) {
        case 0:
            return Collections.emptyList();
        case 1:
            return Collections.singletonList(list.get(0));
        default:
            if (clone) {
                return Collections.unmodifiableList(new ArrayList<>(list));
            }
            if (list instanceof ArrayList<?>) {
                ((ArrayList<?>) list).trimToSize();
            }
            return Collections.unmodifiableList(list);
        }
    }
}
