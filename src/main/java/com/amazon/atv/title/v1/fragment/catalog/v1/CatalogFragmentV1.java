/*
 * Reads a catalog fragment JSON object into an immutable CatalogFragmentV1, either by streaming
 * tokens from a Jackson JsonParser or by walking an already built JsonNode tree. Both entry points
 * open a ServiceTypesProxy trace and fill a mutable Builder field by field, using delegate parsers
 * created once in the Parser constructor. A field whose value breaks its contract is logged and
 * skipped, and then id, version, title and type are required before build is called. The private
 * constructor wraps each optional builder value in a Guava Optional and rejects a null id, title
 * or type; equals, hashCode and toString cover the same fields on top of the superclass.
 */
package com.amazon.atv.title.v1.fragment.catalog.v1;

import com.amazon.atv.title.v1.CatalogFragment;
import com.amazon.atv.title.v1.Timestamp;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Immutable value built only through Builder.build, since the constructor is private; absent
 * optional values are held as Optional.absent() rather than null.
 */
public class CatalogFragmentV1 extends CatalogFragment {
    /**
     * Holds one delegate parser per value shape, so a Parser instance can be reused for many
     * fragments; both parse paths map the same field names to the same delegates.
     */
    public static class Parser extends JacksonJsonParserBase<CatalogFragmentV1> {

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // genreCodes is a list of lists, so for input such as [[a,b],[c]] the outer ListParser
            // yields two inner lists of two and one GenreCode.
            mGenreListParser = ListParser.newParser(ListParser.newParser(new GenreCode.Parser(objectMapper)));
            mStringListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
            // Integer fields are only handed to this parser when the token is not JSON null; the
            // null case is handled at each call site.
            mNullableIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
            mTitleTypeParser = EnumParser.newParser(TitleType.class);
            mTimestampParser = new Timestamp.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mFragmentVersionParser = SimpleParsers.StringParser.INSTANCE;
            // validUntil is kept as the raw string and is not turned into a Timestamp, unlike the
            // date fields that go through mTimestampParser.
            mValidUntilTimestampParser = SimpleParsers.StringParser.INSTANCE;
            mContributorsParser = new Contributors.Parser(objectMapper);
        }

        private final ListParser<ImmutableList<GenreCode>> mGenreListParser;
        private final ListParser<String> mStringListParser;
        private final SimpleParsers.IntegerParser mNullableIntegerParser;
        private final EnumParser<TitleType> mTitleTypeParser;
        private final Timestamp.Parser mTimestampParser;
        private final SimpleParsers.StringParser mStringParser;
        private final SimpleParsers.StringParser mFragmentVersionParser;
        private final SimpleParsers.StringParser mValidUntilTimestampParser;
        private final Contributors.Parser mContributorsParser;

        @Override
        public CatalogFragmentV1 parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            // The trace is opened before parsing and closed in the finally block, so it is ended
            // even when parseInternal throws.
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object serializedTrace = serviceTypesProxy.beginTrace("CatalogFragmentV1:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(serializedTrace);
            }
        }

        /**
         * Streaming path; the parser must already be positioned on the fragment's START_OBJECT,
         * and on return it is left on the token that ended the loop.
         */
        private CatalogFragmentV1 parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            CatalogFragmentV1.Builder builder = new Builder();
            //Ensuring it's an object
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers the fragment's own nesting level so that error recovery can rewind the
            // stream back to it, however deep a failed value went.
            final JsonStreamContext fragmentContext = parser.getParsingContext();
            // Runs while JsonValidator.isInsideObject accepts the token; each iteration is meant
            // to begin on a FIELD_NAME at the fragment's level.
            for (JsonToken token = parser.nextToken();
                 JsonValidator.isInsideObject(token);
                 token = parser.nextToken()) {
                //Skipping every token that's not a field
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                // The name is read before advancing, because after nextToken the parser sits on
                // the field's value.
                String currentName = parser.getCurrentName();
                parser.nextToken();
                // Captured once so each case can test for VALUE_NULL before choosing whether to
                // call a delegate.
                JsonToken fieldToken = parser.getCurrentToken();
                // Only the field name is kept for the log message if this field's parse fails.
                String serializedTrace = currentName;
                //Attempting to parse each field based on field name; a null value clears the field
                try {
                    // Each matched case ends in continue, which skips the skipChildren call below.
                    // The delegate must therefore leave the parser on the value's last token (for
                    // example END_ARRAY) for the next nextToken to reach the following field. A
                    // repeated field name simply overwrites the earlier value.
                    switch(currentName) {
                        case "runtimeSeconds":
                            // Example: "runtimeSeconds": null stores null, which the constructor
                            // turns into Optional.absent(), while "runtimeSeconds": 5400 stores
                            // 5400.
                            builder.runtimeSeconds = fieldToken != JsonToken.VALUE_NULL ? mNullableIntegerParser.parse(parser) : null;
                            continue;
                        case "originalAirDate":
                            builder.originalAirDate = fieldToken != JsonToken.VALUE_NULL ? mTimestampParser.parse(parser) : null;
                            continue;
                        case "id":
                            // A JSON null here leaves id null, and the checkNotNull call after the
                            // loop then rejects the fragment.
                            builder.id = fieldToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                            continue;
                        case "version":
                            // version is not declared in this Builder, so it is the field
                            // inherited from CatalogFragment.Builder.
                            builder.version = fieldToken != JsonToken.VALUE_NULL ? mFragmentVersionParser.parse(parser) : null;
                            continue;
                        case "regulatoryRating":
                            builder.regulatoryRating = fieldToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                            continue;
                        case "genreCodes":
                            // A nested list value is fully consumed by the delegate, including its
                            // closing brackets, which the continue path relies on.
                            builder.genreCodes = fieldToken != JsonToken.VALUE_NULL ? mGenreListParser.parse(parser) : null;
                            continue;
                        case "productSiteLaunchDate":
                            builder.productSiteLaunchDate = fieldToken != JsonToken.VALUE_NULL ? mTimestampParser.parse(parser) : null;
                            continue;
                        case "synopsis":
                            builder.synopsis = fieldToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                            continue;
                        case "title":
                            builder.title = fieldToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                            continue;
                        case "seasonNumber":
                            builder.seasonNumber = fieldToken != JsonToken.VALUE_NULL ? mNullableIntegerParser.parse(parser) : null;
                            continue;
                        case "theatricalReleaseDate":
                            builder.theatricalReleaseDate = fieldToken != JsonToken.VALUE_NULL ? mTimestampParser.parse(parser) : null;
                            continue;
                        case "amazonMaturityRating":
                            builder.amazonMaturityRating = fieldToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                            continue;
                        case "dvdStreetDate":
                            builder.dvdStreetDate = fieldToken != JsonToken.VALUE_NULL ? mTimestampParser.parse(parser) : null;
                            continue;
                        case "episodeNumber":
                            builder.episodeNumber = fieldToken != JsonToken.VALUE_NULL ? mNullableIntegerParser.parse(parser) : null;
                            continue;
                        case "language":
                            builder.language = fieldToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                            continue;
                        case "publicReleaseDate":
                            builder.publicReleaseDate = fieldToken != JsonToken.VALUE_NULL ? mTimestampParser.parse(parser) : null;
                            continue;
                        case "preorderReleaseDate":
                            builder.preorderReleaseDate = fieldToken != JsonToken.VALUE_NULL ? mTimestampParser.parse(parser) : null;
                            continue;
                        case "amazonMaturityRatingAstId":
                            builder.amazonMaturityRatingAstId = fieldToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                            continue;
                        case "studios":
                            // studios and genres share one string-list parser and become
                            // ImmutableList<String> values.
                            builder.studios = fieldToken != JsonToken.VALUE_NULL ? mStringListParser.parse(parser) : null;
                            continue;
                        case "genres":
                            builder.genres = fieldToken != JsonToken.VALUE_NULL ? mStringListParser.parse(parser) : null;
                            continue;
                        case "validUntil":
                            // Like version, validUntil is the inherited builder field and is
                            // stored as a string.
                            builder.validUntil = fieldToken != JsonToken.VALUE_NULL ? mValidUntilTimestampParser.parse(parser) : null;
                            continue;
                        case "contributors":
                            // The Contributors delegate consumes the whole nested value.
                            builder.contributors = fieldToken != JsonToken.VALUE_NULL ? mContributorsParser.parse(parser) : null;
                            continue;
                        case "entityType":
                            builder.entityType = fieldToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                            continue;
                        case "type":
                            // TitleType values are parsed through EnumParser; type is one of the
                            // required fields checked after the loop.
                            builder.type = fieldToken != JsonToken.VALUE_NULL ? mTitleTypeParser.parse(parser) : null;
                            continue;
                    }
                    //Skipping all fields that are not listed above
                    parser.skipChildren();
                } catch (final JsonContractException ex) {
                    // Moves past any part of the value left unread, so the loop resumes at the
                    // fragment's own level.
                    while (parser.getParsingContext() != fragmentContext && parser.nextToken() != null) {
                        // consume the rest of the value
                    }
                    // When a field fails, its builder value stays as it was (null unless an
                    // earlier duplicate set it), and parsing goes on with the next field. If that
                    // field was required, the check after the loop still rejects the fragment.
                    ServiceTypesProxy.getInstance().exception(
                        ex,
                        serializedTrace + " failed to parse when parsing CatalogFragmentV1 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // These run after every field has been read, so a required field may appear anywhere
            // in the object; an absent, null or unparseable id, version, title or type fails here.
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.title, this, "title");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            // The constructor repeats the null check for id, title and type with
            // Preconditions.checkNotNull, which throws NullPointerException.
            return builder.build();
        }

        /**
         * Tree path with the same field mapping as the streaming path, traced under its own name.
         */
        @Override
        public CatalogFragmentV1 parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object serializedTrace = serviceTypesProxy.beginTrace("CatalogFragmentV1:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(serializedTrace);
            }
        }

        /**
         * Field names come from the node itself, so no token positioning or recovery is needed: a
         * failed value cannot leave anything unread.
         */
        private CatalogFragmentV1 parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Rejects anything that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "CatalogFragmentV1");

            CatalogFragmentV1.Builder builder = new Builder();

            // Iterates the names present in the node; required fields that are missing simply stay
            // null until the checks below.
            Iterator<String> iter = node.fieldNames();
            while (iter.hasNext()) {
                String currentName = iter.next();
                // get never misses here, because the name came from the same node's fieldNames; a
                // JSON null value is a NullNode, which isNull detects.
                JsonNode jsonNode = node.get(currentName);
                String serializedTrace = currentName;

                try {
                    // Unlike the streaming switch, unmatched names fall out of the switch and are
                    // ignored, with nothing to skip.
                    switch (currentName) {
                        case "runtimeSeconds":
                            // Same null rule as the streaming path: a NullNode stores null, and
                            // any other node goes to the delegate.
                            builder.runtimeSeconds = !jsonNode.isNull() ? mNullableIntegerParser.parse(jsonNode) : null;
                            break;
                        case "originalAirDate":
                            builder.originalAirDate = !jsonNode.isNull() ? mTimestampParser.parse(jsonNode) : null;
                            break;
                        case "id":
                            builder.id = !jsonNode.isNull() ? mStringParser.parse(jsonNode) : null;
                            break;
                        case "version":
                            builder.version = !jsonNode.isNull() ? mFragmentVersionParser.parse(jsonNode) : null;
                            break;
                        case "regulatoryRating":
                            builder.regulatoryRating = !jsonNode.isNull() ? mStringParser.parse(jsonNode) : null;
                            break;
                        case "genreCodes":
                            builder.genreCodes = !jsonNode.isNull() ? mGenreListParser.parse(jsonNode) : null;
                            break;
                        case "productSiteLaunchDate":
                            builder.productSiteLaunchDate = !jsonNode.isNull() ? mTimestampParser.parse(jsonNode) : null;
                            break;
                        case "synopsis":
                            builder.synopsis = !jsonNode.isNull() ? mStringParser.parse(jsonNode) : null;
                            break;
                        case "title":
                            builder.title = !jsonNode.isNull() ? mStringParser.parse(jsonNode) : null;
                            break;
                        case "seasonNumber":
                            builder.seasonNumber = !jsonNode.isNull() ? mNullableIntegerParser.parse(jsonNode) : null;
                            break;
                        case "theatricalReleaseDate":
                            builder.theatricalReleaseDate = !jsonNode.isNull() ? mTimestampParser.parse(jsonNode) : null;
                            break;
                        case "amazonMaturityRating":
                            builder.amazonMaturityRating = !jsonNode.isNull() ? mStringParser.parse(jsonNode) : null;
                            break;
                        case "dvdStreetDate":
                            builder.dvdStreetDate = !jsonNode.isNull() ? mTimestampParser.parse(jsonNode) : null;
                            break;
                        case "episodeNumber":
                            builder.episodeNumber = !jsonNode.isNull() ? mNullableIntegerParser.parse(jsonNode) : null;
                            break;
                        case "language":
                            builder.language = !jsonNode.isNull() ? mStringParser.parse(jsonNode) : null;
                            break;
                        case "publicReleaseDate":
                            builder.publicReleaseDate = !jsonNode.isNull() ? mTimestampParser.parse(jsonNode) : null;
                            break;
                        case "preorderReleaseDate":
                            builder.preorderReleaseDate = !jsonNode.isNull() ? mTimestampParser.parse(jsonNode) : null;
                            break;
                        case "amazonMaturityRatingAstId":
                            builder.amazonMaturityRatingAstId = !jsonNode.isNull() ? mStringParser.parse(jsonNode) : null;
                            break;
                        case "studios":
                            builder.studios = !jsonNode.isNull() ? mStringListParser.parse(jsonNode) : null;
                            break;
                        case "genres":
                            builder.genres = !jsonNode.isNull() ? mStringListParser.parse(jsonNode) : null;
                            break;
                        case "validUntil":
                            builder.validUntil = !jsonNode.isNull() ? mValidUntilTimestampParser.parse(jsonNode) : null;
                            break;
                        case "contributors":
                            builder.contributors = !jsonNode.isNull() ? mContributorsParser.parse(jsonNode) : null;
                            break;
                        case "entityType":
                            builder.entityType = !jsonNode.isNull() ? mStringParser.parse(jsonNode) : null;
                            break;
                        case "type":
                            builder.type = !jsonNode.isNull() ? mTitleTypeParser.parse(jsonNode) : null;
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Logs with the field name and keeps iterating; the builder keeps whatever
                    // value it had before the failed field.
                    ServiceTypesProxy.getInstance().exception(
                        ex,
                        serializedTrace + " failed to parse when parsing CatalogFragmentV1 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same required-field checks as the streaming path, applied once every field has been
            // seen.
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.title, this, "title");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            // Builds only after the four checks; the constructor would otherwise throw
            // NullPointerException for a null id, title or type.
            return builder.build();
        }


    }

    /**
     * Each Optional field is absent when the input omitted the field, gave null, or failed to
     * parse it.
     */
    public final Optional<Integer> runtimeSeconds;
    public final Optional<Timestamp> originalAirDate;
    /**
     * id, title and type are plain non-null values, guaranteed by the constructor's checks.
     */
    public final String id;
    public final Optional<String> regulatoryRating;
    /**
     * Outer list keeps the grouping from the input; each inner list is one group of GenreCode
     * values.
     */
    public final Optional<ImmutableList<ImmutableList<GenreCode>>> genreCodes;
    public final Optional<Timestamp> productSiteLaunchDate;
    public final Optional<String> synopsis;
    public final String title;
    public final Optional<Integer> seasonNumber;
    public final Optional<Timestamp> theatricalReleaseDate;
    public final Optional<String> amazonMaturityRating;
    public final Optional<Timestamp> dvdStreetDate;
    public final Optional<Integer> episodeNumber;
    public final Optional<String> language;
    public final Optional<Timestamp> publicReleaseDate;
    public final Optional<Timestamp> preorderReleaseDate;
    public final Optional<String> amazonMaturityRatingAstId;
    public final Optional<ImmutableList<String>> studios;
    public final Optional<ImmutableList<String>> genres;
    public final Optional<Contributors> contributors;
    public final Optional<String> entityType;
    /**
     * Required enum value; never null on a built instance.
     */
    public final TitleType type;

    /**
     * super(builder) handles the inherited builder state such as version and validUntil before
     * this class copies its own fields.
     */
    private CatalogFragmentV1(CatalogFragmentV1.Builder builder) {
        super(builder);
        // Optional.fromNullable maps null to absent, so a builder left at null yields an empty
        // Optional rather than a failure.
        this.runtimeSeconds = Optional.fromNullable(builder.runtimeSeconds);
        this.originalAirDate = Optional.fromNullable(builder.originalAirDate);
        // Fails with NullPointerException and this message if the builder was built without an id,
        // for example when Builder.build is called directly.
        this.id = Preconditions.checkNotNull(builder.id, "Unexpected null field: id");
        this.regulatoryRating = Optional.fromNullable(builder.regulatoryRating);
        this.genreCodes = Optional.fromNullable(builder.genreCodes);
        this.productSiteLaunchDate = Optional.fromNullable(builder.productSiteLaunchDate);
        this.synopsis = Optional.fromNullable(builder.synopsis);
        this.title = Preconditions.checkNotNull(builder.title, "Unexpected null field: title");
        this.seasonNumber = Optional.fromNullable(builder.seasonNumber);
        this.theatricalReleaseDate = Optional.fromNullable(builder.theatricalReleaseDate);
        this.amazonMaturityRating = Optional.fromNullable(builder.amazonMaturityRating);
        this.dvdStreetDate = Optional.fromNullable(builder.dvdStreetDate);
        this.episodeNumber = Optional.fromNullable(builder.episodeNumber);
        this.language = Optional.fromNullable(builder.language);
        this.publicReleaseDate = Optional.fromNullable(builder.publicReleaseDate);
        this.preorderReleaseDate = Optional.fromNullable(builder.preorderReleaseDate);
        this.amazonMaturityRatingAstId = Optional.fromNullable(builder.amazonMaturityRatingAstId);
        this.studios = Optional.fromNullable(builder.studios);
        this.genres = Optional.fromNullable(builder.genres);
        this.contributors = Optional.fromNullable(builder.contributors);
        this.entityType = Optional.fromNullable(builder.entityType);
        // type is checked last, so when several required fields are null the message names the
        // first of id, title, type that is missing.
        this.type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
    }

    /**
     * Equality requires the other object to be a CatalogFragmentV1, superclass equality, and
     * equality of every field declared here.
     */
    @Override
    public boolean equals(final Object obj) {
        // Identity shortcut before any field comparison.
        if (obj == this) {
            return true;
        }
        // instanceof also returns false for null, so obj is never null past this check.
        if (!(obj instanceof CatalogFragmentV1)) {
            return false;
        }

        final CatalogFragmentV1 that = (CatalogFragmentV1) obj;

        // The ternary binds looser than ||, so the whole disjunction is evaluated first. Any
        // single mismatch, including in super.equals, gives false, and true is returned only when
        // every comparison matches. Objects.equal treats two nulls as equal and compares Optionals
        // by content.
        return !super.equals(obj) || !Objects.equal(this.runtimeSeconds, that.runtimeSeconds) || !Objects.equal(this.originalAirDate, that.originalAirDate) || !Objects.equal(this.id, that.id) || !Objects.equal(this.regulatoryRating, that.regulatoryRating) || !Objects.equal(this.genreCodes, that.genreCodes) || !Objects.equal(this.productSiteLaunchDate, that.productSiteLaunchDate) || !Objects.equal(this.synopsis, that.synopsis) || !Objects.equal(this.title, that.title) || !Objects.equal(this.seasonNumber, that.seasonNumber) || !Objects.equal(this.theatricalReleaseDate, that.theatricalReleaseDate) || !Objects.equal(this.amazonMaturityRating, that.amazonMaturityRating) || !Objects.equal(this.dvdStreetDate, that.dvdStreetDate) || !Objects.equal(this.episodeNumber, that.episodeNumber) || !Objects.equal(this.language, that.language) || !Objects.equal(this.publicReleaseDate, that.publicReleaseDate) || !Objects.equal(this.preorderReleaseDate, that.preorderReleaseDate) || !Objects.equal(this.amazonMaturityRatingAstId, that.amazonMaturityRatingAstId) || !Objects.equal(this.studios, that.studios) || !Objects.equal(this.genres, that.genres) || !Objects.equal(this.contributors, that.contributors) || !Objects.equal(this.entityType, that.entityType) || !Objects.equal(this.type, that.type) ? false : true;
    }

    @Override
    public int hashCode() {
        // Hashes super.hashCode() and the same fields that equals compares, so equal instances
        // produce equal hashes.
        return Objects.hashCode(
                super.hashCode(),
                this.runtimeSeconds,
                this.originalAirDate,
                this.id,
                this.regulatoryRating,
                this.genreCodes,
                this.productSiteLaunchDate,
                this.synopsis,
                this.title,
                this.seasonNumber,
                this.theatricalReleaseDate,
                this.amazonMaturityRating,
                this.dvdStreetDate,
                this.episodeNumber,
                this.language,
                this.publicReleaseDate,
                this.preorderReleaseDate,
                this.amazonMaturityRatingAstId,
                this.studios,
                this.genres,
                this.contributors,
                this.entityType,
                this.type
        );
    }

    /**
     * @return A string representation of all fields
     */
    @Override
    public String toString() {
        // Lists only the fields declared in this class; inherited fields such as version are not
        // printed here.
        return MoreObjects.toStringHelper(this)
            .add("runtimeSeconds", runtimeSeconds)
            .add("originalAirDate", originalAirDate)
            .add("id", id)
            .add("regulatoryRating", regulatoryRating)
            .add("genreCodes", genreCodes)
            .add("productSiteLaunchDate", productSiteLaunchDate)
            .add("synopsis", synopsis)
            .add("title", title)
            .add("seasonNumber", seasonNumber)
            .add("theatricalReleaseDate", theatricalReleaseDate)
            .add("amazonMaturityRating", amazonMaturityRating)
            .add("dvdStreetDate", dvdStreetDate)
            .add("episodeNumber", episodeNumber)
            .add("language", language)
            .add("publicReleaseDate", publicReleaseDate)
            .add("preorderReleaseDate", preorderReleaseDate)
            .add("amazonMaturityRatingAstId", amazonMaturityRatingAstId)
            .add("studios", studios)
            .add("genres", genres)
            .add("contributors", contributors)
            .add("entityType", entityType)
            .add("type", type)
            .toString();
    }

    // CHECKSTYLE:OFF
    public static class Builder extends CatalogFragment.Builder {

        /**
         * Builder fields are public and nullable; the parsers assign them directly, and null means
         * absent for optional fields.
         */
        public Integer runtimeSeconds;
        public Timestamp originalAirDate;
        /**
         * Must be non-null before build, or the constructor throws.
         */
        public String id;
        public String regulatoryRating;
        /**
         * Holds the already nested lists produced by mGenreListParser.
         */
        public ImmutableList<ImmutableList<GenreCode>> genreCodes;
        public Timestamp productSiteLaunchDate;
        public String synopsis;
        public String title;
        public Integer seasonNumber;
        public Timestamp theatricalReleaseDate;
        public String amazonMaturityRating;
        public Timestamp dvdStreetDate;
        public Integer episodeNumber;
        public String language;
        public Timestamp publicReleaseDate;
        public Timestamp preorderReleaseDate;
        public String amazonMaturityRatingAstId;
        public ImmutableList<String> studios;
        public ImmutableList<String> genres;
        public Contributors contributors;
        public String entityType;
        /**
         * Must be non-null before build, together with id and title.
         */
        public TitleType type;


        /**
         * Each call creates a new instance from the builder's current values, so the builder can
         * be changed and built again.
         */
        public CatalogFragmentV1 build() {
            return new CatalogFragmentV1(this);
        }
    }
    // CHECKSTYLE:ON
}
