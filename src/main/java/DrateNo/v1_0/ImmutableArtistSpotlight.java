/*
 * Holds one artist spotlight as an immutable value with eleven attributes, created through the
 * nested Builder, through copyOf from another ArtistSpotlight, or from JSON, where Jackson fills
 * the Json holder by its setters and fromJson copies the supplied values into a Builder. Building
 * runs the private Builder constructor, which copies the reference attributes first and then
 * resolves isFree and isExplicit through a short-lived InitShim: an explicitly set value wins,
 * otherwise the ArtistSpotlight default is asked once, and a reentrant request is reported as a
 * cycle. After the shim is cleared, accessors read final fields, and each with method returns this
 * for an unchanged value or a copy made by the all-arguments constructor, which skips the shim.
 */
package DrateNo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Deprecated
public final class ImmutableArtistSpotlight extends ArtistSpotlight {
    /**
     * Name the three stage values InitShim tracks per defaulted attribute: -1 while its default is
     * being computed, 0 before any value exists, 1 once the value is fixed.
     */
    private static final int STAGE_INITIALIZING = -1;
    private static final int STAGE_UNINITIALIZED = 0;
    private static final int STAGE_INITIALIZED = 1;
    /**
     * Non-null only while a constructor runs; isFree() and isExplicit() consult it while it
     * exists, so a superclass default that reads the other flag during construction gets the
     * resolved value instead of an unassigned field. Both constructors set it to null before
     * returning.
     */
    private transient volatile InitShim initShim = new InitShim();
    private final String artistName;
    private final String artistAsin;
    private final String spotlightArtwork;
    private final String spotlightPlaybackContent;
    private final PlayableContent featuredContent;
    private final String title;
    /**
     * These three flags are nullable Boolean, so null means absent and is kept as is, unlike
     * isFree and isExplicit which always hold a primitive value.
     */
    private final Boolean isPrime;
    private final Boolean isSonicRush;
    private final Boolean isUnlimited;
    private final boolean isFree;
    private final boolean isExplicit;

    /**
     * Reference attributes are assigned before the shim resolves the flags, so an ArtistSpotlight
     * default for isFree or isExplicit that reads title() or another accessor already sees the
     * builder's value.
     */
    private ImmutableArtistSpotlight(ImmutableArtistSpotlight.Builder builder) {
        this.artistName = builder.artistName;
        this.artistAsin = builder.artistAsin;
        this.spotlightArtwork = builder.spotlightArtwork;
        this.spotlightPlaybackContent = builder.spotlightPlaybackContent;
        this.featuredContent = builder.featuredContent;
        this.title = builder.title;
        this.isPrime = builder.isPrime;
        this.isSonicRush = builder.isSonicRush;
        this.isUnlimited = builder.isUnlimited;
        // Only flags whose builder bit is set are pushed into the shim; an unset flag stays at
        // stage 0 and is filled from the superclass default when read on the next lines.
        if (builder.isFreeIsSet()) {
            this.initShim.isFree(builder.isFree);
        }

        if (builder.isExplicitIsSet()) {
            this.initShim.isExplicit(builder.isExplicit);
        }

        // Reading isFree before isExplicit fixes the order defaults run in; if the isFree default
        // reads isExplicit, the shim computes isExplicit inside that call and the second read just
        // returns the stored value.
        this.isFree = this.initShim.isFree();
        this.isExplicit = this.initShim.isExplicit();
        // Clearing the shim switches the accessors over to the final fields for the rest of the
        // object's life.
        this.initShim = null;
    }

    /**
     * Used only by the with methods, which already hold resolved flag values, so no defaults are
     * consulted and the shim is dropped at once.
     */
    private ImmutableArtistSpotlight(String artistName, String artistAsin, String spotlightArtwork, String spotlightPlaybackContent, PlayableContent featuredContent, String title, boolean isFree, Boolean isPrime, Boolean isSonicRush, Boolean isUnlimited, boolean isExplicit) {
        this.artistName = artistName;
        this.artistAsin = artistAsin;
        this.spotlightArtwork = spotlightArtwork;
        this.spotlightPlaybackContent = spotlightPlaybackContent;
        this.featuredContent = featuredContent;
        this.title = title;
        this.isFree = isFree;
        this.isPrime = isPrime;
        this.isSonicRush = isSonicRush;
        this.isUnlimited = isUnlimited;
        this.isExplicit = isExplicit;
        this.initShim = null;
    }

    public static ImmutableArtistSpotlight.Builder builder() {
        return new ImmutableArtistSpotlight.Builder();
    }

    /**
     * Returns the argument unchanged when it is already immutable; otherwise every non-null
     * attribute is copied through the Builder, and a null argument fails in Builder.from with a
     * NullPointerException named "instance".
     */
    public static ImmutableArtistSpotlight copyOf(ArtistSpotlight instance) {
        if (instance instanceof ImmutableArtistSpotlight) {
            return (ImmutableArtistSpotlight)instance;
        } else {
            ImmutableArtistSpotlight.Builder builder = builder();
            builder.from(instance);
            return builder.build();
        }
    }

    /**
     * Compares all eleven attributes: reference values through the null-aware helper below, the
     * two primitive flags with ==, so two instances with null titles and equal other values are
     * equal.
     */
    private boolean equalTo(ImmutableArtistSpotlight another) {
        return this.equals(this.artistName, another.artistName) && this.equals(this.artistAsin, another.artistAsin) && this.equals(this.spotlightArtwork, another.spotlightArtwork) && this.equals(this.spotlightPlaybackContent, another.spotlightPlaybackContent) && this.equals(this.featuredContent, another.featuredContent) && this.equals(this.title, another.title) && this.isFree == another.isFree && this.equals(this.isPrime, another.isPrime) && this.equals(this.isSonicRush, another.isSonicRush) && this.equals(this.isUnlimited, another.isUnlimited) && this.isExplicit == another.isExplicit;
    }

    /**
     * True when both are the same reference, including both null; otherwise delegates to
     * a.equals(b), and a null a with a non-null b gives false.
     */
    private static boolean equals(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    /**
     * Jackson deserializes the input into a Json holder and hands it here; reference values are
     * copied only when non-null, and the two primitive flags only when their setter ran, so an
     * absent isFree or isExplicit falls back to the ArtistSpotlight default during build.
     */
    @Deprecated
    @JsonCreator(
        mode = JsonCreator.Mode.DELEGATING
    )
    static ImmutableArtistSpotlight fromJson(Json json) {
        ImmutableArtistSpotlight.Builder builder = builder();
        if (json.artistName != null) {
            builder.artistName(json.artistName);
        }

        if (json.artistAsin != null) {
            builder.artistAsin(json.artistAsin);
        }

        if (json.spotlightArtwork != null) {
            builder.spotlightArtwork(json.spotlightArtwork);
        }

        if (json.spotlightPlaybackContent != null) {
            builder.spotlightPlaybackContent(json.spotlightPlaybackContent);
        }

        if (json.featuredContent != null) {
            builder.featuredContent(json.featuredContent);
        }

        if (json.title != null) {
            builder.title(json.title);
        }

        // A JSON false and a missing isFree both leave json.isFree false; the isFreeIsSet flag is
        // what tells them apart.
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
     * Null maps to 0, so a missing attribute still contributes a fixed value to the combined hash.
     */
    private static int hashCode(Object o) {
        return o != null ? o.hashCode() : 0;
    }

    /**
     * Fails with a NullPointerException whose message is the given name, returning the object
     * otherwise.
     */
    private static <T> T requireNonNull(T object, String name) {
        return Objects.requireNonNull(object, name);
    }

    @JsonProperty("artistAsin")
    public String artistAsin() {
        return this.artistAsin;
    }

    @JsonProperty("artistName")
    public String artistName() {
        return this.artistName;
    }

    /**
     * A non-ImmutableArtistSpotlight, including another ArtistSpotlight with the same values, is
     * never equal.
     */
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        } else {
            return another instanceof ImmutableArtistSpotlight && this.equalTo((ImmutableArtistSpotlight)another);
        }
    }

    @JsonProperty("featuredContent")
    public PlayableContent featuredContent() {
        return this.featuredContent;
    }

    /**
     * Applies h = h * 33 + value for each attribute starting from 5381; with a null artistName the
     * first step gives 5381 + 5381 * 32 + 0 = 177573, and int overflow just wraps.
     */
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + hashCode(this.artistName);
        h = h + (h << 5) + hashCode(this.artistAsin);
        h = h + (h << 5) + hashCode(this.spotlightArtwork);
        h = h + (h << 5) + hashCode(this.spotlightPlaybackContent);
        h = h + (h << 5) + hashCode(this.featuredContent);
        h = h + (h << 5) + hashCode(this.title);
        // The primitive flags use 1231 for true and 1237 for false, the same values
        // Boolean.hashCode returns, so a flag hashes alike whether held boxed or primitive.
        h = h + (h << 5) + (this.isFree ? 1231 : 1237);
        h = h + (h << 5) + hashCode(this.isPrime);
        h = h + (h << 5) + hashCode(this.isSonicRush);
        h = h + (h << 5) + hashCode(this.isUnlimited);
        h = h + (h << 5) + (this.isExplicit ? 1231 : 1237);
        return h;
    }

    /**
     * The field is read once into a local so the null test and the use see the same reference even
     * if the volatile field is cleared in between.
     */
    @JsonProperty("isExplicit")
    public boolean isExplicit() {
        InitShim shim = this.initShim;
        return shim != null ? shim.isExplicit() : this.isExplicit;
    }

    @JsonProperty("isFree")
    public boolean isFree() {
        InitShim shim = this.initShim;
        return shim != null ? shim.isFree() : this.isFree;
    }

    @JsonProperty("isPrime")
    public Boolean isPrime() {
        return this.isPrime;
    }

    @JsonProperty("isSonicRush")
    public Boolean isSonicRush() {
        return this.isSonicRush;
    }

    @JsonProperty("isUnlimited")
    public Boolean isUnlimited() {
        return this.isUnlimited;
    }

    @JsonProperty("spotlightArtwork")
    public String spotlightArtwork() {
        return this.spotlightArtwork;
    }

    @JsonProperty("spotlightPlaybackContent")
    public String spotlightPlaybackContent() {
        return this.spotlightPlaybackContent;
    }

    @JsonProperty("title")
    public String title() {
        return this.title;
    }

    public String toString() {
        return "ArtistSpotlight{artistName=" + this.artistName + ", artistAsin=" + this.artistAsin + ", spotlightArtwork=" + this.spotlightArtwork + ", spotlightPlaybackContent=" + this.spotlightPlaybackContent + ", featuredContent=" + this.featuredContent + ", title=" + this.title + ", isFree=" + this.isFree + ", isPrime=" + this.isPrime + ", isSonicRush=" + this.isSonicRush + ", isUnlimited=" + this.isUnlimited + ", isExplicit=" + this.isExplicit + "}";
    }

    /**
     * Each with method returns this when the new value equals the current one, so
     * withArtistAsin(artistAsin()) allocates nothing; any other value yields a fresh instance
     * carrying all other attributes over.
     */
    public final ImmutableArtistSpotlight withArtistAsin(String value) {
        return this.equals(this.artistAsin, value) ? this : new ImmutableArtistSpotlight(this.artistName, value, this.spotlightArtwork, this.spotlightPlaybackContent, this.featuredContent, this.title, this.isFree, this.isPrime, this.isSonicRush, this.isUnlimited, this.isExplicit);
    }

    public final ImmutableArtistSpotlight withArtistName(String value) {
        return this.equals(this.artistName, value) ? this : new ImmutableArtistSpotlight(value, this.artistAsin, this.spotlightArtwork, this.spotlightPlaybackContent, this.featuredContent, this.title, this.isFree, this.isPrime, this.isSonicRush, this.isUnlimited, this.isExplicit);
    }

    /**
     * Here only the very same reference returns this; an equal but distinct PlayableContent still
     * produces a new instance.
     */
    public final ImmutableArtistSpotlight withFeaturedContent(PlayableContent value) {
        return this.featuredContent == value ? this : new ImmutableArtistSpotlight(this.artistName, this.artistAsin, this.spotlightArtwork, this.spotlightPlaybackContent, value, this.title, this.isFree, this.isPrime, this.isSonicRush, this.isUnlimited, this.isExplicit);
    }

    /**
     * Primitive flags compare with ==, so withIsExplicit(true) on an instance that is already
     * explicit returns it unchanged.
     */
    public final ImmutableArtistSpotlight withIsExplicit(boolean value) {
        return this.isExplicit == value ? this : new ImmutableArtistSpotlight(this.artistName, this.artistAsin, this.spotlightArtwork, this.spotlightPlaybackContent, this.featuredContent, this.title, this.isFree, this.isPrime, this.isSonicRush, this.isUnlimited, value);
    }

    public final ImmutableArtistSpotlight withIsFree(boolean value) {
        return this.isFree == value ? this : new ImmutableArtistSpotlight(this.artistName, this.artistAsin, this.spotlightArtwork, this.spotlightPlaybackContent, this.featuredContent, this.title, value, this.isPrime, this.isSonicRush, this.isUnlimited, this.isExplicit);
    }

    public final ImmutableArtistSpotlight withIsPrime(Boolean value) {
        return this.equals(this.isPrime, value) ? this : new ImmutableArtistSpotlight(this.artistName, this.artistAsin, this.spotlightArtwork, this.spotlightPlaybackContent, this.featuredContent, this.title, this.isFree, value, this.isSonicRush, this.isUnlimited, this.isExplicit);
    }

    public final ImmutableArtistSpotlight withIsSonicRush(Boolean value) {
        return this.equals(this.isSonicRush, value) ? this : new ImmutableArtistSpotlight(this.artistName, this.artistAsin, this.spotlightArtwork, this.spotlightPlaybackContent, this.featuredContent, this.title, this.isFree, this.isPrime, value, this.isUnlimited, this.isExplicit);
    }

    public final ImmutableArtistSpotlight withIsUnlimited(Boolean value) {
        return this.equals(this.isUnlimited, value) ? this : new ImmutableArtistSpotlight(this.artistName, this.artistAsin, this.spotlightArtwork, this.spotlightPlaybackContent, this.featuredContent, this.title, this.isFree, this.isPrime, this.isSonicRush, value, this.isExplicit);
    }

    public final ImmutableArtistSpotlight withSpotlightArtwork(String value) {
        return this.equals(this.spotlightArtwork, value) ? this : new ImmutableArtistSpotlight(this.artistName, this.artistAsin, value, this.spotlightPlaybackContent, this.featuredContent, this.title, this.isFree, this.isPrime, this.isSonicRush, this.isUnlimited, this.isExplicit);
    }

    public final ImmutableArtistSpotlight withSpotlightPlaybackContent(String value) {
        return this.equals(this.spotlightPlaybackContent, value) ? this : new ImmutableArtistSpotlight(this.artistName, this.artistAsin, this.spotlightArtwork, value, this.featuredContent, this.title, this.isFree, this.isPrime, this.isSonicRush, this.isUnlimited, this.isExplicit);
    }

    public final ImmutableArtistSpotlight withTitle(String value) {
        return this.equals(this.title, value) ? this : new ImmutableArtistSpotlight(this.artistName, this.artistAsin, this.spotlightArtwork, this.spotlightPlaybackContent, this.featuredContent, value, this.isFree, this.isPrime, this.isSonicRush, this.isUnlimited, this.isExplicit);
    }

    /**
     * Mutable and not reused per build: build() can be called repeatedly, each time producing a
     * new instance from the values currently held, and setters accept null for every reference
     * attribute without checks.
     */
    public static final class Builder {
        /**
         * Bits in optBits recording whether isFree (bit value 1) or isExplicit (bit value 2) was
         * set explicitly; for example after isFree(true) alone optBits is 1, so isFreeIsSet() is
         * true and isExplicitIsSet() is false.
         */
        private static final long OPT_BIT_IS_FREE = 1L;
        private static final long OPT_BIT_IS_EXPLICIT = 2L;
        private long optBits;
        private String artistName;
        private String artistAsin;
        private String spotlightArtwork;
        private String spotlightPlaybackContent;
        private PlayableContent featuredContent;
        private String title;
        private Boolean isPrime;
        private Boolean isSonicRush;
        private Boolean isUnlimited;
        private boolean isFree;
        private boolean isExplicit;

        private Builder() {
        }

        /**
         * Copies from whichever of the two types the instance is, PlayableContent attributes first
         * and ArtistSpotlight attributes second; null reference values are skipped so they never
         * overwrite a value already in the builder.
         */
        private void from(Object instance) {
            if (instance instanceof PlayableContent) {
                PlayableContent object = (PlayableContent)instance;
                Boolean sonicRush = object.isSonicRush();
                if (sonicRush != null) {
                    this.isSonicRush(sonicRush);
                }

                // The primitive flags are always copied and therefore mark their bits as set, so
                // the built instance takes the source's flag values instead of recomputing
                // defaults.
                this.isExplicit(object.isExplicit());
                Boolean unlimited = object.isUnlimited();
                if (unlimited != null) {
                    this.isUnlimited(unlimited);
                }

                this.isFree(object.isFree());
                String titleValue = object.title();
                if (titleValue != null) {
                    this.title(titleValue);
                }

                Boolean prime = object.isPrime();
                if (prime != null) {
                    this.isPrime(prime);
                }
            }

            // A separate if, not an else, so an object that is both types contributes both groups
            // of attributes.
            if (instance instanceof ArtistSpotlight) {
                ArtistSpotlight object = (ArtistSpotlight)instance;
                String playbackContent = object.spotlightPlaybackContent();
                if (playbackContent != null) {
                    this.spotlightPlaybackContent(playbackContent);
                }

                String name = object.artistName();
                if (name != null) {
                    this.artistName(name);
                }

                PlayableContent content = object.featuredContent();
                if (content != null) {
                    this.featuredContent(content);
                }

                String asin = object.artistAsin();
                if (asin != null) {
                    this.artistAsin(asin);
                }

                String artwork = object.spotlightArtwork();
                if (artwork != null) {
                    this.spotlightArtwork(artwork);
                }
            }

        }

        /**
         * Tests bit value 1 of optBits, set only by isFree(boolean).
         */
        private boolean isFreeIsSet() {
            return (this.optBits & 1L) != 0L;
        }

        private boolean isExplicitIsSet() {
            return (this.optBits & 2L) != 0L;
        }

        @JsonProperty("artistAsin")
        public final ImmutableArtistSpotlight.Builder artistAsin(String artistAsin) {
            this.artistAsin = artistAsin;
            return this;
        }

        @JsonProperty("artistName")
        public final ImmutableArtistSpotlight.Builder artistName(String artistName) {
            this.artistName = artistName;
            return this;
        }

        /**
         * Flags that were never set are resolved from ArtistSpotlight defaults inside the
         * constructor, which can throw IllegalStateException if those defaults read each other in
         * a cycle.
         */
        public ImmutableArtistSpotlight build() {
            return new ImmutableArtistSpotlight(this);
        }

        @JsonProperty("featuredContent")
        public final ImmutableArtistSpotlight.Builder featuredContent(PlayableContent featuredContent) {
            this.featuredContent = featuredContent;
            return this;
        }

        /**
         * Both overloads reject null up front and then share the same copying logic, so the error
         * names "instance" whichever overload is used.
         */
        public final ImmutableArtistSpotlight.Builder from(ArtistSpotlight instance) {
            ImmutableArtistSpotlight.requireNonNull(instance, "instance");
            this.from((Object)instance);
            return this;
        }

        public final ImmutableArtistSpotlight.Builder from(PlayableContent instance) {
            ImmutableArtistSpotlight.requireNonNull(instance, "instance");
            this.from((Object)instance);
            return this;
        }

        /**
         * Sets bit value 2 besides storing the value, so even an explicit false stops the default
         * from being consulted at build time.
         */
        @JsonProperty("isExplicit")
        public final ImmutableArtistSpotlight.Builder isExplicit(boolean isExplicit) {
            this.isExplicit = isExplicit;
            this.optBits |= 2L;
            return this;
        }

        /**
         * Sets bit value 1 besides storing the value; an explicit false is thus distinguished from
         * never calling this method.
         */
        @JsonProperty("isFree")
        public final ImmutableArtistSpotlight.Builder isFree(boolean isFree) {
            this.isFree = isFree;
            this.optBits |= 1L;
            return this;
        }

        /**
         * A null argument clears any earlier value, which the built instance keeps as null.
         */
        @JsonProperty("isPrime")
        public final ImmutableArtistSpotlight.Builder isPrime(Boolean isPrime) {
            this.isPrime = isPrime;
            return this;
        }

        @JsonProperty("isSonicRush")
        public final ImmutableArtistSpotlight.Builder isSonicRush(Boolean isSonicRush) {
            this.isSonicRush = isSonicRush;
            return this;
        }

        @JsonProperty("isUnlimited")
        public final ImmutableArtistSpotlight.Builder isUnlimited(Boolean isUnlimited) {
            this.isUnlimited = isUnlimited;
            return this;
        }

        @JsonProperty("spotlightArtwork")
        public final ImmutableArtistSpotlight.Builder spotlightArtwork(String spotlightArtwork) {
            this.spotlightArtwork = spotlightArtwork;
            return this;
        }

        @JsonProperty("spotlightPlaybackContent")
        public final ImmutableArtistSpotlight.Builder spotlightPlaybackContent(String spotlightPlaybackContent) {
            this.spotlightPlaybackContent = spotlightPlaybackContent;
            return this;
        }

        @JsonProperty("title")
        public final ImmutableArtistSpotlight.Builder title(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * A mutable holder Jackson fills through the annotated setters alone, since field
     * auto-detection is turned off and type information is disabled; fromJson then turns it into
     * the immutable value.
     */
    @Deprecated
    @JsonDeserialize
    @JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonTypeInfo(
        use = JsonTypeInfo.Id.NONE
    )
    static final class Json extends ArtistSpotlight {
        String artistName;
        String artistAsin;
        String spotlightArtwork;
        String spotlightPlaybackContent;
        PlayableContent featuredContent;
        String title;
        boolean isFree;
        /**
         * Becomes true only when setIsFree runs, which lets fromJson tell an absent property from
         * an explicit false.
         */
        boolean isFreeIsSet;
        Boolean isPrime;
        Boolean isSonicRush;
        Boolean isUnlimited;
        boolean isExplicit;
        boolean isExplicitIsSet;

        Json() {
        }

        @JsonProperty("artistAsin")
        public void setArtistAsin(String artistAsin) {
            this.artistAsin = artistAsin;
        }

        @JsonProperty("artistName")
        public void setArtistName(String artistName) {
            this.artistName = artistName;
        }

        @JsonProperty("featuredContent")
        public void setFeaturedContent(PlayableContent featuredContent) {
            this.featuredContent = featuredContent;
        }

        /**
         * Records that the property was present as well as its value, mirroring the builder's bit
         * for the same flag.
         */
        @JsonProperty("isExplicit")
        public void setIsExplicit(boolean isExplicit) {
            this.isExplicit = isExplicit;
            this.isExplicitIsSet = true;
        }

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

        @JsonProperty("spotlightArtwork")
        public void setSpotlightArtwork(String spotlightArtwork) {
            this.spotlightArtwork = spotlightArtwork;
        }

        @JsonProperty("spotlightPlaybackContent")
        public void setSpotlightPlaybackContent(String spotlightPlaybackContent) {
            this.spotlightPlaybackContent = spotlightPlaybackContent;
        }

        @JsonProperty("title")
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * The accessors of this holder all throw UnsupportedOperationException; its values are
         * read only through its fields by fromJson.
         */
        public String artistName() {
            throw new UnsupportedOperationException();
        }

        public String artistAsin() {
            throw new UnsupportedOperationException();
        }

        public String spotlightArtwork() {
            throw new UnsupportedOperationException();
        }

        public String spotlightPlaybackContent() {
            throw new UnsupportedOperationException();
        }

        public PlayableContent featuredContent() {
            throw new UnsupportedOperationException();
        }

        public String title() {
            throw new UnsupportedOperationException();
        }

        public boolean isFree() {
            throw new UnsupportedOperationException();
        }

        public Boolean isPrime() {
            throw new UnsupportedOperationException();
        }

        public Boolean isSonicRush() {
            throw new UnsupportedOperationException();
        }

        public Boolean isUnlimited() {
            throw new UnsupportedOperationException();
        }

        public boolean isExplicit() {
            throw new UnsupportedOperationException();
        }
    }

    // Resolves defaulted attributes during construction and detects initializer cycles.
    private final class InitShim {
        /**
         * The stage field goes 0 to 1 when a value is pushed in or computed, and passes through -1
         * only while the superclass default is running.
         */
        private int isFreeBuildStage;
        private boolean isFree;
        private int isExplicitBuildStage;
        private boolean isExplicit;

        private InitShim() {
            this.isFreeBuildStage = 0;
            this.isExplicitBuildStage = 0;
        }

        void isFree(boolean isFree) {
            this.isFree = isFree;
            this.isFreeBuildStage = 1;
        }

        /**
         * Returns the stored value at stage 1; at stage 0 it computes the ArtistSpotlight default
         * and caches it, so the default runs at most once per construction.
         */
        boolean isFree() {
            // Stage -1 here means the default for isFree is still running and has led back to this
            // getter, so continuing would recurse without end.
            if (this.isFreeBuildStage == -1) {
                throw new IllegalStateException(this.formatInitCycleMessage());
            } else {
                if (this.isFreeBuildStage == 0) {
                    // Marked in progress before calling the default, so a reentrant read is caught
                    // by the check above instead of overflowing the stack.
                    this.isFreeBuildStage = -1;
                    this.isFree = ImmutableArtistSpotlight.super.isFree();
                    this.isFreeBuildStage = 1;
                }

                return this.isFree;
            }
        }

        void isExplicit(boolean isExplicit) {
            this.isExplicit = isExplicit;
            this.isExplicitBuildStage = 1;
        }

        /**
         * Works like isFree(): the stored value at stage 1, a single default computation at stage
         * 0, and an IllegalStateException when reached again while that computation is running.
         */
        boolean isExplicit() {
            if (this.isExplicitBuildStage == -1) {
                throw new IllegalStateException(this.formatInitCycleMessage());
            } else {
                if (this.isExplicitBuildStage == 0) {
                    this.isExplicitBuildStage = -1;
                    this.isExplicit = ImmutableArtistSpotlight.super.isExplicit();
                    this.isExplicitBuildStage = 1;
                }

                return this.isExplicit;
            }
        }

        /**
         * Lists every attribute currently at stage -1, so when the isFree default reads isExplicit
         * whose default reads isFree again, both names appear.
         */
        private String formatInitCycleMessage() {
            List<String> attributes = new ArrayList<>();
            if (this.isFreeBuildStage == -1) {
                attributes.add("isFree");
            }

            if (this.isExplicitBuildStage == -1) {
                attributes.add("isExplicit");
            }

            // Appends the list in its standard form, for example "...form cycle[isFree,
            // isExplicit]".
            return "Cannot build ArtistSpotlight, attribute initializers form cycle" + attributes;
        }
    }
}
