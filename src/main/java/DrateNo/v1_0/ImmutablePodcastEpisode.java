package DrateNo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ImmutablePodcastEpisode
    extends PodcastEpisode
{
    private static final int STAGE_UNINITIALIZED = 0;
    private static final int STAGE_INITIALIZING = -1;
    private static final int STAGE_INITIALIZED = 1;

    /**
     * This is a mutable holder used only for JSON input. Field auto-detection is turned off, so
     * only the annotated setters bind properties. Its accessors throw because it is never meant to
     * be read as a PodcastEpisode.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    @JsonDeserialize
    @Deprecated
    static final class Json
        extends PodcastEpisode
    {
        String episodeId;
        String episodeTitle;
        String podcastId;
        String podcastTitle;
        String image;
        PodcastEpisode.PlaybackSource source;
        String title;
        boolean isFree;
        boolean isFreeIsSet;
        Boolean isPrime;
        Boolean isSonicRush;
        Boolean isUnlimited;
        boolean isExplicit;
        boolean isExplicitIsSet;

        @JsonProperty("episodeId")
        public void setEpisodeId(String episodeId) {
            this.episodeId = episodeId;
        }

        @JsonProperty("episodeTitle")
        public void setEpisodeTitle(String episodeTitle) {
            this.episodeTitle = episodeTitle;
        }

        @JsonProperty("podcastId")
        public void setPodcastId(String podcastId) {
            this.podcastId = podcastId;
        }

        @JsonProperty("podcastTitle")
        public void setPodcastTitle(String podcastTitle) {
            this.podcastTitle = podcastTitle;
        }

        @JsonProperty("image")
        public void setImage(String image) {
            this.image = image;
        }

        @JsonProperty("source")
        public void setSource(PodcastEpisode.PlaybackSource source) {
            this.source = source;
        }

        @JsonProperty("title")
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * isFreeIsSet records that the property was present in the JSON, so that an explicit false
         * is passed on to the builder rather than treated as absent.
         */
        @JsonProperty("isFree")
        public void setIsFree(boolean isFree) {
            this.isFree = isFree;
            this.isFreeIsSet = true;
        }

        @JsonProperty("isPrime")
        public void setIsPrime(Boolean isPrime) {
            this.isPrime = isPrime;
        }

        @JsonProperty("isSonicRush")
        public void setIsSonicRush(Boolean isSonicRush) {
            this.isSonicRush = isSonicRush;
        }

        @JsonProperty("isUnlimited")
        public void setIsUnlimited(Boolean isUnlimited) {
            this.isUnlimited = isUnlimited;
        }

        @JsonProperty("isExplicit")
        public void setIsExplicit(boolean isExplicit) {
            this.isExplicit = isExplicit;
            this.isExplicitIsSet = true;
        }

        @Override
        public String episodeId() { throw new UnsupportedOperationException(); }

        @Override
        public String episodeTitle() { throw new UnsupportedOperationException(); }

        @Override
        public String podcastId() { throw new UnsupportedOperationException(); }

        @Override
        public String podcastTitle() { throw new UnsupportedOperationException(); }

        @Override
        public String image() { throw new UnsupportedOperationException(); }

        @Override
        public PodcastEpisode.PlaybackSource source() { throw new UnsupportedOperationException(); }

        @Override
        public String title() { throw new UnsupportedOperationException(); }

        @Override
        public boolean isFree() { throw new UnsupportedOperationException(); }

        @Override
        public Boolean isPrime() { throw new UnsupportedOperationException(); }

        @Override
        public Boolean isSonicRush() { throw new UnsupportedOperationException(); }

        @Override
        public Boolean isUnlimited() { throw new UnsupportedOperationException(); }

        @Override
        public boolean isExplicit() { throw new UnsupportedOperationException(); }
    }

    private final String episodeId;
    private final String title;
    private final Boolean isUnlimited;
    private final boolean isFree;
    private final Boolean isPrime;
    private final String image;
    private final String podcastTitle;
    private final String podcastId;
    private final PodcastEpisode.PlaybackSource source;
    private final Boolean isSonicRush;
    private final String episodeTitle;
    private final boolean isExplicit;

    /**
     * Plain attributes are copied straight from the builder. Attributes that have a superclass
     * default are routed through initShim: explicit builder values are fed in first, then read
     * back out. The read-back order matters because an unset attribute's default may call
     * accessors for others, and those must already see the builder's values.
     */
    private ImmutablePodcastEpisode(ImmutablePodcastEpisode.Builder builder) {
        this.episodeId = builder.episodeId;
        this.image = builder.image;
        this.title = builder.title;
        this.isPrime = builder.isPrime;
        this.isSonicRush = builder.isSonicRush;
        this.isUnlimited = builder.isUnlimited;
        // A null here means the builder never set episodeTitle, because the setter rejects null.
        // In that case the shim falls back to the superclass default.
        if (builder.episodeTitle != null) {
            initShim.episodeTitle(builder.episodeTitle);
        }
        if (builder.podcastId != null) {
            initShim.podcastId(builder.podcastId);
        }
        if (builder.podcastTitle != null) {
            initShim.podcastTitle(builder.podcastTitle);
        }
        if (builder.source != null) {
            initShim.source(builder.source);
        }
        // The primitive attributes isFree and isExplicit use optBits to record whether they were
        // set, since a boolean field's false cannot tell "unset" apart from "set to false".
        if (builder.isFreeIsSet()) {
            initShim.isFree(builder.isFree);
        }
        if (builder.isExplicitIsSet()) {
            initShim.isExplicit(builder.isExplicit);
        }
        this.episodeTitle = initShim.episodeTitle();
        this.podcastId = initShim.podcastId();
        this.podcastTitle = initShim.podcastTitle();
        this.source = initShim.source();
        this.isFree = initShim.isFree();
        this.isExplicit = initShim.isExplicit();
        // Clearing the shim switches every accessor over to the final fields. This write is
        // volatile, so it also publishes the completed fields to other threads.
        this.initShim = null;
    }

    /**
     * This constructor is used by the with* copy methods. It takes already-resolved values, so no
     * defaults are computed, and it clears the shim straight away.
     */
    private ImmutablePodcastEpisode(
        String episodeId,
        String episodeTitle,
        String podcastId,
        String podcastTitle,
        String image,
        PodcastEpisode.PlaybackSource source,
        String title,
        boolean isFree,
        Boolean isPrime,
        Boolean isSonicRush,
        Boolean isUnlimited,
        boolean isExplicit) {
        this.episodeId = episodeId;
        this.episodeTitle = episodeTitle;
        this.podcastId = podcastId;
        this.podcastTitle = podcastTitle;
        this.image = image;
        this.source = source;
        this.title = title;
        this.isFree = isFree;
        this.isPrime = isPrime;
        this.isSonicRush = isSonicRush;
        this.isUnlimited = isUnlimited;
        this.isExplicit = isExplicit;
        this.initShim = null;
    }

    /**
     * Holds lazily computed defaults while the builder constructor runs; both constructors set it
     * to null at the end, so a non-null value means construction is still in progress. Accessors
     * check it so that a default computed in the superclass can read other attributes before the
     * final fields are assigned.
     */
    private transient volatile InitShim initShim = new InitShim();

    private final class InitShim {
        private int episodeTitleBuildStage = STAGE_UNINITIALIZED;
        private String episodeTitle;

        String episodeTitle() {
            // A stage of INITIALIZING on entry means this default's computation has reached,
            // directly or through other accessors, this same attribute again. Without this check
            // the calls would recurse until the stack overflows, so it throws an
            // IllegalStateException that names the attributes in the cycle.
            if (episodeTitleBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (episodeTitleBuildStage == STAGE_UNINITIALIZED) {
                // The stage is marked INITIALIZING before the superclass default is called, so
                // that a re-entrant call is detected as a cycle instead of computing the value
                // twice.
                episodeTitleBuildStage = STAGE_INITIALIZING;
                // The superclass default is required to be non-null. A null default fails
                // construction with a NullPointerException that names the attribute.
                this.episodeTitle = requireNonNull(ImmutablePodcastEpisode.super.episodeTitle(), "episodeTitle");
                episodeTitleBuildStage = STAGE_INITIALIZED;
            }
            return this.episodeTitle;
        }

        /**
         * A value from the builder takes precedence over the superclass default. Marking the stage
         * INITIALIZED means the default is never consulted for this attribute.
         */
        void episodeTitle(String episodeTitle) {
            this.episodeTitle = episodeTitle;
            episodeTitleBuildStage = STAGE_INITIALIZED;
        }

        private int podcastIdBuildStage = STAGE_UNINITIALIZED;
        private String podcastId;

        String podcastId() {
            if (podcastIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (podcastIdBuildStage == STAGE_UNINITIALIZED) {
                podcastIdBuildStage = STAGE_INITIALIZING;
                this.podcastId = requireNonNull(ImmutablePodcastEpisode.super.podcastId(), "podcastId");
                podcastIdBuildStage = STAGE_INITIALIZED;
            }
            return this.podcastId;
        }

        void podcastId(String podcastId) {
            this.podcastId = podcastId;
            podcastIdBuildStage = STAGE_INITIALIZED;
        }

        private int podcastTitleBuildStage = STAGE_UNINITIALIZED;
        private String podcastTitle;

        String podcastTitle() {
            if (podcastTitleBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (podcastTitleBuildStage == STAGE_UNINITIALIZED) {
                podcastTitleBuildStage = STAGE_INITIALIZING;
                this.podcastTitle = requireNonNull(ImmutablePodcastEpisode.super.podcastTitle(), "podcastTitle");
                podcastTitleBuildStage = STAGE_INITIALIZED;
            }
            return this.podcastTitle;
        }

        void podcastTitle(String podcastTitle) {
            this.podcastTitle = podcastTitle;
            podcastTitleBuildStage = STAGE_INITIALIZED;
        }

        private int sourceBuildStage = STAGE_UNINITIALIZED;
        private PodcastEpisode.PlaybackSource source;

        PodcastEpisode.PlaybackSource source() {
            if (sourceBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (sourceBuildStage == STAGE_UNINITIALIZED) {
                sourceBuildStage = STAGE_INITIALIZING;
                this.source = requireNonNull(ImmutablePodcastEpisode.super.source(), "source");
                sourceBuildStage = STAGE_INITIALIZED;
            }
            return this.source;
        }

        void source(PodcastEpisode.PlaybackSource source) {
            this.source = source;
            sourceBuildStage = STAGE_INITIALIZED;
        }

        private int isFreeBuildStage = STAGE_UNINITIALIZED;
        private boolean isFree;

        boolean isFree() {
            if (isFreeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (isFreeBuildStage == STAGE_UNINITIALIZED) {
                isFreeBuildStage = STAGE_INITIALIZING;
                // A primitive default cannot be null, so unlike the String and source defaults it
                // needs no null check.
                this.isFree = ImmutablePodcastEpisode.super.isFree();
                isFreeBuildStage = STAGE_INITIALIZED;
            }
            return this.isFree;
        }

        void isFree(boolean isFree) {
            this.isFree = isFree;
            isFreeBuildStage = STAGE_INITIALIZED;
        }

        private int isExplicitBuildStage = STAGE_UNINITIALIZED;
        private boolean isExplicit;

        boolean isExplicit() {
            if (isExplicitBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
            if (isExplicitBuildStage == STAGE_UNINITIALIZED) {
                isExplicitBuildStage = STAGE_INITIALIZING;
                this.isExplicit = ImmutablePodcastEpisode.super.isExplicit();
                isExplicitBuildStage = STAGE_INITIALIZED;
            }
            return this.isExplicit;
        }

        void isExplicit(boolean isExplicit) {
            this.isExplicit = isExplicit;
            isExplicitBuildStage = STAGE_INITIALIZED;
        }

        /**
         * Lists every attribute whose stage is INITIALIZING, which is every attribute on the chain
         * of accessors that led into the cycle.
         */
        private String formatInitCycleMessage() {
            List<String> attributes = new ArrayList<>();
            if (episodeTitleBuildStage == STAGE_INITIALIZING) attributes.add("episodeTitle");
            if (podcastIdBuildStage == STAGE_INITIALIZING) attributes.add("podcastId");
            if (podcastTitleBuildStage == STAGE_INITIALIZING) attributes.add("podcastTitle");
            if (sourceBuildStage == STAGE_INITIALIZING) attributes.add("source");
            if (isFreeBuildStage == STAGE_INITIALIZING) attributes.add("isFree");
            if (isExplicitBuildStage == STAGE_INITIALIZING) attributes.add("isExplicit");
            return "Cannot build PodcastEpisode, attribute initializers form cycle" + attributes;
        }
    }

    @Override
    @JsonProperty("episodeId")
    public String episodeId() {
        return episodeId;
    }

    @Override
    @JsonProperty("episodeTitle")
    public String episodeTitle() {
        // The shim is read once into a local, so the null check and the call use the same
        // reference even if another thread clears the field in between.
        InitShim shim = this.initShim;
        return shim != null
            ? shim.episodeTitle()
            : this.episodeTitle;
    }

    @Override
    @JsonProperty("podcastId")
    public String podcastId() {
        InitShim shim = this.initShim;
        return shim != null
            ? shim.podcastId()
            : this.podcastId;
    }

    @Override
    @JsonProperty("podcastTitle")
    public String podcastTitle() {
        InitShim shim = this.initShim;
        return shim != null
            ? shim.podcastTitle()
            : this.podcastTitle;
    }

    @Override
    @JsonProperty("image")
    public String image() {
        return image;
    }

    @Override
    @JsonProperty("source")
    public PodcastEpisode.PlaybackSource source() {
        InitShim shim = this.initShim;
        return shim != null
            ? shim.source()
            : this.source;
    }

    /**
     * @return The value of the {@code title} attribute
     */
    @Override
    @JsonProperty("title")
    public String title() {
        return title;
    }

    @Override
    @JsonProperty("isFree")
    public boolean isFree() {
        InitShim shim = this.initShim;
        return shim != null
            ? shim.isFree()
            : this.isFree;
    }

    @Override
    @JsonProperty("isPrime")
    public Boolean isPrime() {
        return isPrime;
    }

    @Override
    @JsonProperty("isSonicRush")
    public Boolean isSonicRush() {
        return isSonicRush;
    }

    @Override
    @JsonProperty("isUnlimited")
    public Boolean isUnlimited() {
        return isUnlimited;
    }

    @Override
    @JsonProperty("isExplicit")
    public boolean isExplicit() {
        InitShim shim = this.initShim;
        return shim != null
            ? shim.isExplicit()
            : this.isExplicit;
    }

    public final ImmutablePodcastEpisode withEpisodeId(String value) {
        // A value equal to the current one returns this instance without allocating. If value is
        // null, equals returns false and requireNonNull then throws for the required attribute.
        if (this.episodeId.equals(value)) return this;
        String newValue = requireNonNull(value, "episodeId");
        return new ImmutablePodcastEpisode(
            newValue,
            this.episodeTitle,
            this.podcastId,
            this.podcastTitle,
            this.image,
            this.source,
            this.title,
            this.isFree,
            this.isPrime,
            this.isSonicRush,
            this.isUnlimited,
            this.isExplicit);
    }

    public final ImmutablePodcastEpisode withEpisodeTitle(String value) {
        if (this.episodeTitle.equals(value)) return this;
        String newValue = requireNonNull(value, "episodeTitle");
        return new ImmutablePodcastEpisode(
            this.episodeId,
            newValue,
            this.podcastId,
            this.podcastTitle,
            this.image,
            this.source,
            this.title,
            this.isFree,
            this.isPrime,
            this.isSonicRush,
            this.isUnlimited,
            this.isExplicit);
    }

    public final ImmutablePodcastEpisode withPodcastId(String value) {
        if (this.podcastId.equals(value)) return this;
        String newValue = requireNonNull(value, "podcastId");
        return new ImmutablePodcastEpisode(
            this.episodeId,
            this.episodeTitle,
            newValue,
            this.podcastTitle,
            this.image,
            this.source,
            this.title,
            this.isFree,
            this.isPrime,
            this.isSonicRush,
            this.isUnlimited,
            this.isExplicit);
    }

    public final ImmutablePodcastEpisode withPodcastTitle(String value) {
        if (this.podcastTitle.equals(value)) return this;
        String newValue = requireNonNull(value, "podcastTitle");
        return new ImmutablePodcastEpisode(
            this.episodeId,
            this.episodeTitle,
            this.podcastId,
            newValue,
            this.image,
            this.source,
            this.title,
            this.isFree,
            this.isPrime,
            this.isSonicRush,
            this.isUnlimited,
            this.isExplicit);
    }

    public final ImmutablePodcastEpisode withImage(String value) {
        // The null-tolerant equals is used here because image, title, isPrime, isSonicRush and
        // isUnlimited may be null, and a null value is stored as given.
        if (equals(this.image, value)) return this;
        return new ImmutablePodcastEpisode(
            this.episodeId,
            this.episodeTitle,
            this.podcastId,
            this.podcastTitle,
            value,
            this.source,
            this.title,
            this.isFree,
            this.isPrime,
            this.isSonicRush,
            this.isUnlimited,
            this.isExplicit);
    }

    public final ImmutablePodcastEpisode withSource(PodcastEpisode.PlaybackSource value) {
        // Reference comparison is used for source. An equal but distinct object still produces a
        // new copy, which still compares equal.
        if (this.source == value) return this;
        PodcastEpisode.PlaybackSource newValue = requireNonNull(value, "source");
        return new ImmutablePodcastEpisode(
            this.episodeId,
            this.episodeTitle,
            this.podcastId,
            this.podcastTitle,
            this.image,
            newValue,
            this.title,
            this.isFree,
            this.isPrime,
            this.isSonicRush,
            this.isUnlimited,
            this.isExplicit);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PlayableContent#title() title} attribute.
     *
     * @param value New value for title
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePodcastEpisode withTitle(String value) {
        if (equals(this.title, value)) return this;
        return new ImmutablePodcastEpisode(
            this.episodeId,
            this.episodeTitle,
            this.podcastId,
            this.podcastTitle,
            this.image,
            this.source,
            value,
            this.isFree,
            this.isPrime,
            this.isSonicRush,
            this.isUnlimited,
            this.isExplicit);
    }

    public final ImmutablePodcastEpisode withIsFree(boolean value) {
        // If the flag is unchanged, this instance is reused rather than copied.
        if (this.isFree == value) return this;
        return new ImmutablePodcastEpisode(
            this.episodeId,
            this.episodeTitle,
            this.podcastId,
            this.podcastTitle,
            this.image,
            this.source,
            this.title,
            value,
            this.isPrime,
            this.isSonicRush,
            this.isUnlimited,
            this.isExplicit);
    }

    public final ImmutablePodcastEpisode withIsPrime(Boolean value) {
        if (equals(this.isPrime, value)) return this;
        return new ImmutablePodcastEpisode(
            this.episodeId,
            this.episodeTitle,
            this.podcastId,
            this.podcastTitle,
            this.image,
            this.source,
            this.title,
            this.isFree,
            value,
            this.isSonicRush,
            this.isUnlimited,
            this.isExplicit);
    }

    public final ImmutablePodcastEpisode withIsSonicRush(Boolean value) {
        if (equals(this.isSonicRush, value)) return this;
        return new ImmutablePodcastEpisode(
            this.episodeId,
            this.episodeTitle,
            this.podcastId,
            this.podcastTitle,
            this.image,
            this.source,
            this.title,
            this.isFree,
            this.isPrime,
            value,
            this.isUnlimited,
            this.isExplicit);
    }

    public final ImmutablePodcastEpisode withIsUnlimited(Boolean value) {
        if (equals(this.isUnlimited, value)) return this;
        return new ImmutablePodcastEpisode(
            this.episodeId,
            this.episodeTitle,
            this.podcastId,
            this.podcastTitle,
            this.image,
            this.source,
            this.title,
            this.isFree,
            this.isPrime,
            this.isSonicRush,
            value,
            this.isExplicit);
    }

    public final ImmutablePodcastEpisode withIsExplicit(boolean value) {
        if (this.isExplicit == value) return this;
        return new ImmutablePodcastEpisode(
            this.episodeId,
            this.episodeTitle,
            this.podcastId,
            this.podcastTitle,
            this.image,
            this.source,
            this.title,
            this.isFree,
            this.isPrime,
            this.isSonicRush,
            this.isUnlimited,
            value);
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof ImmutablePodcastEpisode
            && equalTo((ImmutablePodcastEpisode) another);
    }

    /**
     * The required attributes are dereferenced directly because construction guarantees they are
     * non-null. Nullable ones go through the null-tolerant equals helper.
     */
    private boolean equalTo(ImmutablePodcastEpisode another) {
        return episodeId.equals(another.episodeId)
            && episodeTitle.equals(another.episodeTitle)
            && podcastId.equals(another.podcastId)
            && podcastTitle.equals(another.podcastTitle)
            && equals(image, another.image)
            && source.equals(another.source)
            && equals(title, another.title)
            && isFree == another.isFree
            && equals(isPrime, another.isPrime)
            && equals(isSonicRush, another.isSonicRush)
            && equals(isUnlimited, another.isUnlimited)
            && isExplicit == another.isExplicit;
    }

    /**
     * Two nulls compare equal. A null on only one side compares unequal.
     */
    private static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Computes a hash code from attributes: {@code episodeId}, {@code episodeTitle}, {@code podcastId}, {@code podcastTitle}, {@code image}, {@code source}, {@code title}, {@code isFree}, {@code isPrime}, {@code isSonicRush}, {@code isUnlimited}, {@code isExplicit}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // This is a djb2-style hash: each step computes h*33 plus the field's hash, and int
        // overflow simply wraps around. The booleans contribute 1231 or 1237, the same constants
        // Boolean.hashCode uses.
        int h = 5381;
        h += (h << 5) + episodeId.hashCode();
        h += (h << 5) + episodeTitle.hashCode();
        h += (h << 5) + podcastId.hashCode();
        h += (h << 5) + podcastTitle.hashCode();
        h += (h << 5) + hashCode(image);
        h += (h << 5) + source.hashCode();
        h += (h << 5) + hashCode(title);
        h += (h << 5) + (isFree ? 1231 : 1237);
        h += (h << 5) + hashCode(isPrime);
        h += (h << 5) + hashCode(isSonicRush);
        h += (h << 5) + hashCode(isUnlimited);
        h += (h << 5) + (isExplicit ? 1231 : 1237);
        return h;
    }

    /**
     * A null attribute contributes 0 to the hash.
     */
    private static int hashCode(Object a) {
        return a != null ? a.hashCode() : 0;
    }

    private static <T> T requireNonNull(T object, String message) {
        Objects.requireNonNull(object, message);
        return object;
    }

    @Override
    public String toString() {
        return "PodcastEpisode{"
            + "episodeId=" + episodeId
            + ", episodeTitle=" + episodeTitle
            + ", podcastId=" + podcastId
            + ", podcastTitle=" + podcastTitle
            + ", image=" + image
            + ", source=" + source
            + ", title=" + title
            + ", isFree=" + isFree
            + ", isPrime=" + isPrime
            + ", isSonicRush=" + isSonicRush
            + ", isUnlimited=" + isUnlimited
            + ", isExplicit=" + isExplicit
            + "}";
    }

    /**
     * Jackson first binds the JSON to the Json holder and then passes it to this method. Absent or
     * null properties are skipped, so builder defaults and superclass defaults still apply; a
     * missing episodeId makes build() throw.
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    @Deprecated
    static ImmutablePodcastEpisode fromJson(Json json) {
        ImmutablePodcastEpisode.Builder builder = ImmutablePodcastEpisode.builder();
        if (json.episodeId != null) {
            builder.episodeId(json.episodeId);
        }
        if (json.episodeTitle != null) {
            builder.episodeTitle(json.episodeTitle);
        }
        if (json.podcastId != null) {
            builder.podcastId(json.podcastId);
        }
        if (json.podcastTitle != null) {
            builder.podcastTitle(json.podcastTitle);
        }
        if (json.image != null) {
            builder.image(json.image);
        }
        if (json.source != null) {
            builder.source(json.source);
        }
        if (json.title != null) {
            builder.title(json.title);
        }
        if (json.isFreeIsSet) {
            builder.isFree(json.isFree);
        }
        if (json.isPrime != null) {
            builder.isPrime(json.isPrime);
        }
        if (json.isSonicRush != null) {
            builder.isSonicRush(json.isSonicRush);
        }
        if (json.isUnlimited != null) {
            builder.isUnlimited(json.isUnlimited);
        }
        if (json.isExplicitIsSet) {
            builder.isExplicit(json.isExplicit);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link PodcastEpisode} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable PodcastEpisode instance
     */
    public static ImmutablePodcastEpisode copyOf(PodcastEpisode instance) {
        // An existing ImmutablePodcastEpisode is returned as the same instance, because it cannot
        // change.
        if (instance instanceof ImmutablePodcastEpisode) {
            return (ImmutablePodcastEpisode) instance;
        }
        return ImmutablePodcastEpisode.builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ImmutablePodcastEpisode ImmutablePodcastEpisode}.
     * <pre>
     * ImmutablePodcastEpisode.builder()
     *    .episodeId(String) // required {@link PodcastEpisode#episodeId() episodeId}
     *    .episodeTitle(String) // optional {@link PodcastEpisode#episodeTitle() episodeTitle}
     *    .podcastId(String) // optional {@link PodcastEpisode#podcastId() podcastId}
     *    .podcastTitle(String) // optional {@link PodcastEpisode#podcastTitle() podcastTitle}
     *    .image(String | null) // nullable {@link PodcastEpisode#image() image}
     *    .source(PodcastEpisode.PlaybackSource) // optional {@link PodcastEpisode#source() source}
     *    .title(String | null) // nullable {@link PodcastEpisode#title() title}
     *    .isFree(boolean) // optional {@link PodcastEpisode#isFree() isFree}
     *    .isPrime(Boolean | null) // nullable {@link PodcastEpisode#isPrime() isPrime}
     *    .isSonicRush(Boolean | null) // nullable {@link PodcastEpisode#isSonicRush() isSonicRush}
     *    .isUnlimited(Boolean | null) // nullable {@link PodcastEpisode#isUnlimited() isUnlimited}
     *    .isExplicit(boolean) // optional {@link PodcastEpisode#isExplicit() isExplicit}
     *    .build();
     * </pre>
     * @return A new ImmutablePodcastEpisode builder
     */
    public static ImmutablePodcastEpisode.Builder builder() {
        return new ImmutablePodcastEpisode.Builder();
    }

    /**
     * Builds instances of type {@link ImmutablePodcastEpisode ImmutablePodcastEpisode}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * initBits starts with one bit per required attribute, here only episodeId; build() fails
         * while any bit is still set. optBits records which primitive optional attributes were set
         * explicitly, and bits are only ever added.
         */
        private static final long INIT_BIT_EPISODE_ID = 0x1L;
        private static final long OPT_BIT_IS_FREE = 0x1L;
        private static final long OPT_BIT_IS_EXPLICIT = 0x2L;
        private long initBits = 0x1L;
        private long optBits;

        private String episodeId;
        private String episodeTitle;
        private String podcastId;
        private String podcastTitle;
        private String image;
        private PodcastEpisode.PlaybackSource source;
        private String title;
        private boolean isFree;
        private Boolean isPrime;
        private Boolean isSonicRush;
        private Boolean isUnlimited;
        private boolean isExplicit;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided
         * {@link PodcastEpisode PodcastEpisode} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutablePodcastEpisode.Builder from(PodcastEpisode instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided
         * {@link PlayableContent PlayableContent} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ImmutablePodcastEpisode.Builder from(PlayableContent instance) {
            requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Copies the PlayableContent attributes first and then the PodcastEpisode ones. Null
         * nullable values are skipped, so they do not clear values already in the builder. The
         * required getters are passed straight to setters that reject null.
         */
        private void from(Object object) {
            if (object instanceof PlayableContent) {
                PlayableContent instance = (PlayableContent) object;
                Boolean isSonicRushValue = instance.isSonicRush();
                if (isSonicRushValue != null) {
                    isSonicRush(isSonicRushValue);
                }
                // The booleans are always copied, which also sets their optBits, so defaults are
                // never used for a copied instance.
                isExplicit(instance.isExplicit());
                Boolean isUnlimitedValue = instance.isUnlimited();
                if (isUnlimitedValue != null) {
                    isUnlimited(isUnlimitedValue);
                }
                isFree(instance.isFree());
                String titleValue = instance.title();
                if (titleValue != null) {
                    title(titleValue);
                }
                Boolean isPrimeValue = instance.isPrime();
                if (isPrimeValue != null) {
                    isPrime(isPrimeValue);
                }
            }
            if (object instanceof PodcastEpisode) {
                PodcastEpisode instance = (PodcastEpisode) object;
                episodeTitle(instance.episodeTitle());
                podcastId(instance.podcastId());
                String imageValue = instance.image();
                if (imageValue != null) {
                    image(imageValue);
                }
                source(instance.source());
                episodeId(instance.episodeId());
                podcastTitle(instance.podcastTitle());
            }
        }

        /**
         * Initializes the value for the {@link PodcastEpisode#episodeId() episodeId} attribute.
         * @param episodeId The value for episodeId 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("episodeId")
        public final ImmutablePodcastEpisode.Builder episodeId(String episodeId) {
            this.episodeId = requireNonNull(episodeId, "episodeId");
            // Clearing the bit marks episodeId as supplied. Setting it again leaves the bit clear.
            initBits &= ~INIT_BIT_EPISODE_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link PodcastEpisode#episodeTitle() episodeTitle} attribute.
         * @param episodeTitle The value for episodeTitle 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("episodeTitle")
        public final ImmutablePodcastEpisode.Builder episodeTitle(String episodeTitle) {
            this.episodeTitle = requireNonNull(episodeTitle, "episodeTitle");
            return this;
        }

        /**
         * Initializes the value for the {@link PodcastEpisode#podcastId() podcastId} attribute.
         * @param podcastId The value for podcastId 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("podcastId")
        public final ImmutablePodcastEpisode.Builder podcastId(String podcastId) {
            this.podcastId = requireNonNull(podcastId, "podcastId");
            return this;
        }

        /**
         * Initializes the value for the {@link PodcastEpisode#podcastTitle() podcastTitle} attribute.
         * @param podcastTitle The value for podcastTitle 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("podcastTitle")
        public final ImmutablePodcastEpisode.Builder podcastTitle(String podcastTitle) {
            this.podcastTitle = requireNonNull(podcastTitle, "podcastTitle");
            return this;
        }

        /**
         * Initializes the value for the {@link PodcastEpisode#image() image} attribute.
         * @param image The value for image (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("image")
        public final ImmutablePodcastEpisode.Builder image(String image) {
            this.image = image;
            return this;
        }

        /**
         * Initializes the value for the {@link PodcastEpisode#source() source} attribute.
         * @param source The value for source 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("source")
        public final ImmutablePodcastEpisode.Builder source(PodcastEpisode.PlaybackSource source) {
            this.source = requireNonNull(source, "source");
            return this;
        }

        /**
         * Initializes the value for the {@link PlayableContent#title() title} attribute.
         * @param title The value for title (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("title")
        public final ImmutablePodcastEpisode.Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Initializes the value for the {@link PlayableContent#isFree() isFree} attribute.
         * @param isFree The value for isFree 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("isFree")
        public final ImmutablePodcastEpisode.Builder isFree(boolean isFree) {
            this.isFree = isFree;
            optBits |= OPT_BIT_IS_FREE;
            return this;
        }

        /**
         * Initializes the value for the {@link PlayableContent#isPrime() isPrime} attribute.
         * @param isPrime The value for isPrime (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("isPrime")
        public final ImmutablePodcastEpisode.Builder isPrime(Boolean isPrime) {
            this.isPrime = isPrime;
            return this;
        }

        /**
         * Initializes the value for the {@link PlayableContent#isSonicRush() isSonicRush} attribute.
         * @param isSonicRush The value for isSonicRush (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("isSonicRush")
        public final ImmutablePodcastEpisode.Builder isSonicRush(Boolean isSonicRush) {
            this.isSonicRush = isSonicRush;
            return this;
        }

        /**
         * Initializes the value for the {@link PlayableContent#isUnlimited() isUnlimited} attribute.
         * @param isUnlimited The value for isUnlimited (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("isUnlimited")
        public final ImmutablePodcastEpisode.Builder isUnlimited(Boolean isUnlimited) {
            this.isUnlimited = isUnlimited;
            return this;
        }

        /**
         * Initializes the value for the {@link PlayableContent#isExplicit() isExplicit} attribute.
         * @param isExplicit The value for isExplicit 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("isExplicit")
        public final ImmutablePodcastEpisode.Builder isExplicit(boolean isExplicit) {
            this.isExplicit = isExplicit;
            optBits |= OPT_BIT_IS_EXPLICIT;
            return this;
        }

        /**
         * Builds a new {@link ImmutablePodcastEpisode ImmutablePodcastEpisode}.
         * @return An immutable instance of PodcastEpisode
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutablePodcastEpisode build() {
            // A nonzero initBits means a required attribute was never set, so build() throws and
            // names the missing attributes.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutablePodcastEpisode(this);
        }

        private boolean isFreeIsSet() {
            return (optBits & OPT_BIT_IS_FREE) != 0;
        }

        private boolean isExplicitIsSet() {
            return (optBits & OPT_BIT_IS_EXPLICIT) != 0;
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_EPISODE_ID) != 0) attributes.add("episodeId");
            return "Cannot build PodcastEpisode, some of required attributes are not set " + attributes;
        }
    }
}
