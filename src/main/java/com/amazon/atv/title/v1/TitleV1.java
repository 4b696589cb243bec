/*
 * Represents a title as the inherited Title data plus nine optional fragments, and parses it from
 * JSON either token by token or from a JsonNode tree. The parser keeps one fragment parser per
 * fragment, built once in its constructor and reused for every parse. Each field fills the
 * matching nullable slot on the Builder; a JSON null or a missing key leaves that slot null. A
 * JsonContractException from one field is reported and that field is dropped while parsing carries
 * on. The private constructor then wraps each builder slot in a Guava Optional, so readers see
 * Optional.absent() instead of null.
 */
package com.amazon.atv.title.v1;

import com.amazon.atv.title.Title;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A title together with its optional fragments.
 */
public class TitleV1
        extends Title {
    // Field Declarations

    /** Reviews fragment of the title. */
    @Nonnull
    public final Optional<ReviewsFragment> reviews;
    /** Playback fragment of the title. */
    @Nonnull
    public final Optional<PlaybackFragment> playback;
    /** Imdb fragment of the title. */
    @Nonnull
    public final Optional<ImdbFragment> imdb;
    /** Acquisition fragment of the title. */
    @Nonnull
    public final Optional<AcquisitionFragment> acquisition;
    /** Computed fragment of the title. */
    @Nonnull
    public final Optional<ComputedFragment> computed;
    /** Catalog fragment of the title. */
    @Nonnull
    public final Optional<CatalogFragment> catalog;
    /** Family fragment of the title. */
    @Nonnull
    public final Optional<FamilyFragment> family;
    /** Images fragment of the title. */
    @Nonnull
    public final Optional<ImagesFragment> images;
    /** Accessibility fragment of the title. */
    @Nonnull
    public final Optional<AccessibilityFragment> accessibility;

    // Object Methods

    /**
     * Indicates whether some other object is "equal to" this one by using pair-wise comparison.
     */
    @Override
    public boolean equals(final Object object) {
        // A fast path for comparing an object with itself. It also makes comparing a title to
        // itself cheap, despite the nine fragment comparisons below.
        if (object == this) {
            return true;
        }

        if (!(object instanceof TitleV1)) {
            return false;
        }

        final TitleV1 other = (TitleV1) object;
        // Compares the inherited state first and then each fragment Optional. Two absent Optionals
        // are equal, so titles that both lack, for example, imdb still match on that field.
        return super.equals(other)
                && Objects.equal(reviews, other.reviews)
                && Objects.equal(playback, other.playback)
                && Objects.equal(imdb, other.imdb)
                && Objects.equal(acquisition, other.acquisition)
                && Objects.equal(computed, other.computed)
                && Objects.equal(catalog, other.catalog)
                && Objects.equal(family, other.family)
                && Objects.equal(images, other.images)
                && Objects.equal(accessibility, other.accessibility);
    }

    /**
     * Generate a hash code based on all fields of the class.
     */
    @Override
    public int hashCode() {
        // Mixes the inherited hash with every fragment, which keeps it consistent with equals:
        // every field compared there is hashed here.
        return Objects.hashCode(
                super.hashCode(),
                reviews,
                playback,
                imdb,
                acquisition,
                computed,
                catalog,
                family,
                images,
                accessibility);
    }

    /**
     * Serialize the object into a String.
     */
    @Override
    public String toString() {
        // Only the nine fragment fields are printed here. Inherited fields such as version do not
        // appear in this output.
        return MoreObjects.toStringHelper(this)
                .add("reviews", reviews)
                .add("playback", playback)
                .add("imdb", imdb)
                .add("acquisition", acquisition)
                .add("computed", computed)
                .add("catalog", catalog)
                .add("family", family)
                .add("images", images)
                .add("accessibility", accessibility)
                .toString();
    }

    // Builder

    /**
     * Builder for TitleV1.
     */
    public static class Builder
            extends Title.Builder {
        // Builder-Specific Field Declarations

        /** Reviews fragment of the title. */
        @Nullable
        public ReviewsFragment reviews;
        /** Playback fragment of the title. */
        @Nullable
        public PlaybackFragment playback;
        /** Imdb fragment of the title. */
        @Nullable
        public ImdbFragment imdb;
        /** Acquisition fragment of the title. */
        @Nullable
        public AcquisitionFragment acquisition;
        /** Computed fragment of the title. */
        @Nullable
        public ComputedFragment computed;
        /** Catalog fragment of the title. */
        @Nullable
        public CatalogFragment catalog;
        /** Family fragment of the title. */
        @Nullable
        public FamilyFragment family;
        /** Images fragment of the title. */
        @Nullable
        public ImagesFragment images;
        /** Accessibility fragment of the title. */
        @Nullable
        public AccessibilityFragment accessibility;

        // Public Constructor

        /**
         * Public constructor.
         */
        public Builder() {
        }

        // Build Method

        public TitleV1 build() {
            // Fragments left null on the builder become Optional.absent() in the constructor, so
            // build can be called with any subset of fragments set.
            return new TitleV1(this);
        }
    }

    // Parser

    /**
     * Parser for the TitleV1 object.
     */
    public static class Parser extends JacksonJsonParserBase<TitleV1> {
        // Field Declarations

        /** Parser for {@link TitleV1#reviews}. */
        @Nonnull
        private final ReviewsFragment.Parser mReviewsFragmentParser;
        /** Parser for {@link TitleV1#acquisition}. */
        @Nonnull
        private final AcquisitionFragment.Parser mAcquisitionFragmentParser;
        /** Parser for {@link TitleV1#computed}. */
        @Nonnull
        private final ComputedFragment.Parser mComputedFragmentParser;
        /** Parser for {@link TitleV1#playback}. */
        @Nonnull
        private final PlaybackFragment.Parser mPlaybackFragmentParser;
        /** Parser for {@link TitleV1#images}. */
        @Nonnull
        private final ImagesFragment.Parser mImagesFragmentParser;
        /** Parser for {@link TitleV1#imdb}. */
        @Nonnull
        private final ImdbFragment.Parser mImdbFragmentParser;
        /** Parser for {@link TitleV1#accessibility}. */
        @Nonnull
        private final AccessibilityFragment.Parser mAccessibilityFragmentParser;
        /** Parser for {@link TitleV1#catalog}. */
        @Nonnull
        private final CatalogFragment.Parser mCatalogFragmentParser;
        /** Parser for {@link TitleV1#family}. */
        @Nonnull
        private final FamilyFragment.Parser mFamilyFragmentParser;

        /**
         * Reads the inherited version field. It holds the shared
         * SimpleParsers.StringParser.INSTANCE, not a new parser of its own.
         */
        @Nonnull
        private final SimpleParsers.StringParser mTitleVersionParser;

        // Public Constructor

        /**
         * Create a parser for {@link TitleV1} objects.
         *
         * @param objectMapper For parsing JSON.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);

            // Each fragment parser is created once here and kept for the life of this parser. The
            // reviews parser is polymorphic and picks a concrete fragment type through a type map.
            mReviewsFragmentParser = new ReviewsFragment.Parser(objectMapper);
            mAcquisitionFragmentParser = new AcquisitionFragment.Parser(objectMapper);
            mComputedFragmentParser= new ComputedFragment.Parser(objectMapper);
            mPlaybackFragmentParser = new PlaybackFragment.Parser(objectMapper);
            mImagesFragmentParser = new ImagesFragment.Parser(objectMapper);
            mImdbFragmentParser = new ImdbFragment.Parser(objectMapper);
            mAccessibilityFragmentParser = new AccessibilityFragment.Parser(objectMapper);
            mCatalogFragmentParser = new CatalogFragment.Parser(objectMapper);
            mFamilyFragmentParser = new FamilyFragment.Parser(objectMapper);

            mTitleVersionParser = SimpleParsers.StringParser.INSTANCE;
        }

        // JSON Parsing

        private TitleV1 parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {

            // The builder starts with every fragment null, so any key that never appears in the
            // JSON ends up absent.
            final Builder builder = new Builder();

            // The start object token is passed in to this method
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captures the nesting level of this object. After a field fails, the recovery loop
            // reads tokens until it is back at this level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (true) {
                // Get the next token from the parser
                JsonToken token = parser.nextToken();

                // If we have reached the end of this object, stop
                if (!JsonValidator.isInsideObject(token)) {
                    // Ends the loop at the first token that JsonValidator.isInsideObject rejects.
                    // The parser is then left on that token for the caller.
                    break;
                }

                // Ignore tokens until we get to a field name
                if (token != JsonToken.FIELD_NAME) {
                    // Only field names start a step. Other tokens at this level are passed over.
                    continue;
                }

                // Get the name of the field
                String fieldName = parser.getCurrentName();

                // Get the value token
                token = parser.nextToken();

                // Every fragment case follows the same rule: a JSON null stores null, and anything
                // else is handed to that fragment's parser with the parser sitting on the value
                // token. For example, {"imdb":null} leaves imdb absent after build.
                try {
                    switch (fieldName) {
                        case "reviews":
                            builder.reviews = token != JsonToken.VALUE_NULL
                                    ? mReviewsFragmentParser.parse(parser)
                                    : null;
                            break;
                        case "playback":
                            builder.playback = token != JsonToken.VALUE_NULL
                                    ? mPlaybackFragmentParser.parse(parser)
                                    : null;
                            break;
                        case "imdb":
                            builder.imdb = token != JsonToken.VALUE_NULL
                                    ? mImdbFragmentParser.parse(parser)
                                    : null;
                            break;
                        case "acquisition":
                            builder.acquisition = token != JsonToken.VALUE_NULL
                                    ? mAcquisitionFragmentParser.parse(parser)
                                    : null;
                            break;
                        // version is the only non-fragment field read here. It is stored on the
                        // builder field inherited from Title.Builder.
                        case "version":
                            builder.version = token != JsonToken.VALUE_NULL
                                    ? mTitleVersionParser.parse(parser)
                                    : null;
                            break;
                        case "computed":
                            builder.computed = token != JsonToken.VALUE_NULL
                                    ? mComputedFragmentParser.parse(parser)
                                    : null;
                            break;
                        case "catalog":
                            builder.catalog = token != JsonToken.VALUE_NULL
                                    ? mCatalogFragmentParser.parse(parser)
                                    : null;
                            break;
                        case "family":
                            builder.family = token != JsonToken.VALUE_NULL
                                    ? mFamilyFragmentParser.parse(parser)
                                    : null;
                            break;
                        case "images":
                            builder.images = token != JsonToken.VALUE_NULL
                                    ? mImagesFragmentParser.parse(parser)
                                    : null;
                            break;
                        case "accessibility":
                            builder.accessibility = token != JsonToken.VALUE_NULL ?
                                    mAccessibilityFragmentParser.parse(parser) :
                                    null;
                            break;
                        // Unknown keys are skipped whole, so a later schema can add fields, even
                        // nested ones such as {"extra":[1,{"a":2}]}, without breaking this parser.
                        default:
                            // Ignore any field that we don't understand
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the failure together with the field name. The field keeps whatever
                    // value it had before, which is null unless an earlier duplicate key had set
                    // it, and parsing moves on. IOException and JsonParseException are not caught
                    // and still end the parse.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing TitleV1 so we may drop this from the " +
                                    "response (if field was required). Will try to continue parsing.");
                }
            }

            // Build the object
            return builder.build();
        }

        private TitleV1 parseInternal(@Nonnull final JsonNode root)
                throws IOException, JsonContractException {

            // Fails at once for a root that is not an object, such as an array or a string.
            JsonParsingUtils.throwIfNotObject(root, "TitleV1");

            final Builder builder = new Builder();

            // Goes through the keys in the tree's own order. The outcome does not depend on this
            // order, because each key writes only its own builder slot.
            final Iterator<String> fieldIter = root.fieldNames();
            while (fieldIter.hasNext()) {
                String fieldName = fieldIter.next();
                // node.isNull() is true only for an explicit JSON null. A key that is absent is
                // never visited, so its slot stays null for that reason instead.
                JsonNode node = root.get(fieldName);
                try {
                    // There is no default branch: keys the switch does not match need no skipping
                    // in a tree and are ignored.
                    switch (fieldName) {
                        case "reviews":
                            builder.reviews = !node.isNull()
                                    ? mReviewsFragmentParser.parse(node)
                                    : null;
                            break;
                        case "playback":
                            builder.playback = !node.isNull()
                                    ? mPlaybackFragmentParser.parse(node)
                                    : null;
                            break;
                        case "imdb":
                            builder.imdb = !node.isNull()
                                    ? mImdbFragmentParser.parse(node)
                                    : null;
                            break;
                        case "acquisition":
                            builder.acquisition = !node.isNull()
                                    ? mAcquisitionFragmentParser.parse(node)
                                    : null;
                            break;
                        case "version":
                            builder.version = !node.isNull()
                                    ? mTitleVersionParser.parse(node)
                                    : null;
                            break;
                        case "computed":
                            builder.computed = !node.isNull()
                                    ? mComputedFragmentParser.parse(node)
                                    : null;
                            break;
                        case "catalog":
                            builder.catalog = !node.isNull()
                                    ? mCatalogFragmentParser.parse(node)
                                    : null;
                            break;
                        case "family":
                            builder.family = !node.isNull()
                                    ? mFamilyFragmentParser.parse(node)
                                    : null;
                            break;
                        case "images":
                            builder.images = !node.isNull()
                                    ? mImagesFragmentParser.parse(node)
                                    : null;
                            break;
                        case "accessibility":
                            builder.accessibility = !node.isNull() ?
                                    mAccessibilityFragmentParser.parse(node) :
                                    null;
                            break;
                    }
                } catch (JsonContractException e) {
                    // Because the tree is read by key, the next key is read directly after
                    // reporting, with no token resynchronising.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing TitleV1 so we may drop this from the " +
                                    "response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Nonnull
        @Override
        public TitleV1 parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is closed in finally, so a thrown parse error does not leave the trace
            // open.
            Object traceToken = proxy.beginTrace("TitleV1:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        @Nonnull
        @Override
        public TitleV1 parse(@Nonnull final JsonNode root)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses a separate trace name from the streaming path, so tree parses and stream parses
            // can be told apart.
            Object traceToken = proxy.beginTrace("TitleV1:ParseTree");
            try {
                return parseInternal(root);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

    // Private Constructor

    /**
     * Builder constructor.
     * Pass through to the base class constructor.
     *
     * @param builder The Builder for this object.
     */
    private TitleV1(final Builder builder) {
        // The inherited fields, such as version, are set by the base constructor from the same
        // builder before the fragments are wrapped.
        super(builder);

        // Optional.fromNullable turns a null builder slot into Optional.absent(), which keeps the
        // @Nonnull promise on these fields whatever the builder held.
        reviews = Optional.fromNullable(builder.reviews);
        playback = Optional.fromNullable(builder.playback);
        imdb = Optional.fromNullable(builder.imdb);
        acquisition = Optional.fromNullable(builder.acquisition);
        computed = Optional.fromNullable(builder.computed);
        catalog = Optional.fromNullable(builder.catalog);
        family = Optional.fromNullable(builder.family);
        images = Optional.fromNullable(builder.images);
        accessibility = Optional.fromNullable(builder.accessibility);
    }
}
