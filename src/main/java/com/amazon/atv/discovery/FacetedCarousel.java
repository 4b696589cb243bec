/*
 * Models a carousel that adds facet data to the inherited carousel fields: an optional
 * string-to-string image map, optional alternate and display text, and a required offer type. The
 * nested Parser turns JSON into it from either a streaming JsonParser or a JsonNode tree, filling
 * a mutable Builder field by field. Each public parse method wraps its private parseInternal in a
 * trace that ServiceTypesProxy begins and ends. A field that breaks its contract is reported and
 * skipped so the rest of the object still parses, and facetType, version and type are checked for
 * null only after every field is read. Builder.build then passes the Builder to the constructor,
 * which wraps the nullable facet fields in Optional.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class FacetedCarousel extends Carousel {
    /**
     * Absent when the JSON omitted facetImageMap, sent an explicit null, or failed to parse it,
     * because the Builder field then stays null and the constructor maps null to
     * Optional.absent().
     */
    public final Optional<ImmutableMap<String, String>> facetImageMap;
    public final Optional<String> facetAlternateText;

    /**
     * Required: the constructor's Preconditions.checkNotNull throws a NullPointerException naming
     * this field when the Builder left it null, so an instance never holds null here.
     */
    public final OfferType facetType;


    public final Optional<String> facetText;

    /**
     * super(builder) runs first, so the inherited fields are set from the same Builder before the
     * facet fields are copied; the three optional facet fields turn null into Optional.absent(),
     * while facetType must be present.
     */
    protected FacetedCarousel(final Builder builder) {
        super(builder);
        facetImageMap = Optional.fromNullable(builder.facetImageMap);
        facetAlternateText = Optional.fromNullable(builder.facetAlternateText);

        facetType = Preconditions.checkNotNull(builder.facetType, "Unexpected null field: facetType");

        facetText = Optional.fromNullable(builder.facetText);
    }

    /**
     * Needs both sides to be FacetedCarousel instances, with the inherited state matching under
     * super.equals, plus the four facet fields compared through Objects.equal; the Optional
     * wrappers compare by their contents.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FacetedCarousel)) {
            return false;
        }
        final FacetedCarousel other = (FacetedCarousel) obj;
        return super.equals(obj) && Objects.equal(facetImageMap, other.facetImageMap) && Objects.equal(facetAlternateText, other.facetAlternateText) && Objects.equal(facetType, other.facetType) && Objects.equal(facetText, other.facetText);
    }

    /**
     * Folds super.hashCode() in with the same four fields that equals compares, so two equal
     * objects keep equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), facetImageMap, facetAlternateText, facetType, facetText);
    }

    /**
     * Only the four facet fields go into this string; the inherited carousel fields are not
     * listed.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("facetImageMap", facetImageMap).add("facetAlternateText", facetAlternateText).add("facetType", facetType).add("facetText", facetText).toString();
    }

    /**
     * One Parser builds each sub-parser once in its constructor from the shared ObjectMapper and
     * reuses them on every call; each parseInternal call makes its own Builder, so no partially
     * filled object carries from one parse to the next.
     */
    public static class Parser extends JacksonJsonParserBase<FacetedCarousel> {
        private final DiagnosticContainer.Parser mDiagnosticContainerParser;
        private final TimeToLive.Parser mTimeToLiveParser;
        private final EnumParser<CollectionType> mCollectionTypeParser;
        private final NavigationalAction.Parser mNavigationalActionParser;
        private final EnumParser<OfferType> mOfferTypeParser;
        private final Items.Parser mItemsParser;
        private final ListParser<Action> mActionListParser;
        private final ListParser<ActionConsequence> mActionConsequencesParser;
        private final MapParser<String,String> mStringMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final MapParser<String,ImmutableList<Action>> mItemTypeToActionMapParser;
        private final PresentationData.Parser mPresentationDataParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * mNavigationalActionParser serves both zoomInLink and zoomOutLink, and mStringParser
         * serves every plain string field; mItemTypeToActionMapParser wraps its own Action.Parser
         * for the list values, separate from the one inside mActionListParser.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mDiagnosticContainerParser = new DiagnosticContainer.Parser(objectMapper);
            mTimeToLiveParser = new TimeToLive.Parser(objectMapper);
            mCollectionTypeParser = EnumParser.newParser(CollectionType.class);
            mNavigationalActionParser = new NavigationalAction.Parser(objectMapper);
            mOfferTypeParser = EnumParser.newParser(OfferType.class);
            mItemsParser = new Items.Parser(objectMapper);
            mActionListParser = ListParser.newParser(new Action.Parser(objectMapper));
            mActionConsequencesParser = ListParser.newParser(new ActionConsequence.Parser(objectMapper));
            mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, ListParser.newParser(new Action.Parser(objectMapper)));
            mPresentationDataParser = new PresentationData.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Precondition: the parser must already sit on this object's START_OBJECT token, or
         * checkEqual fails before any field is read. The loop then moves token by token until
         * isInsideObject reports that the object has ended, and routes each field name's value to
         * the matching sub-parser, which consumes the whole value.
         */
        private FacetedCarousel parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers the object's own nesting level so the catch block below can unwind a
            // half-read nested value back to it.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken nextToken = parser.nextToken(); JsonValidator.isInsideObject(nextToken); nextToken = parser.nextToken()) {
                // After a sub-parser has consumed a value, the loop's nextToken lands on the next
                // FIELD_NAME or on the closing token, so any other token is passed over here.
                if (nextToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String currentFieldName = parser.getCurrentName();
                // Moves onto the value so that currentToken is its first token, for example
                // START_ARRAY for collectionActionList or VALUE_NULL for an explicit null.
                parser.nextToken();
                final JsonToken currentToken = parser.getCurrentToken();
                try {
                    switch (currentFieldName) {
                    case "collectionActionList":
                        // An explicit JSON null stores null without calling the sub-parser, and
                        // every non-primitive case below follows the same pattern; a field that is
                        // absent from the JSON leaves the Builder field at its default of null.
                        builder.collectionActionList = currentToken == JsonToken.VALUE_NULL ? null : mActionListParser.parse(parser);
                        break;
                    case "facetImageMap":
                        builder.facetImageMap = currentToken == JsonToken.VALUE_NULL ? null : mStringMapParser.parse(parser);
                        break;
                    case "analytics":
                        builder.analytics = currentToken == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(parser);
                        break;
                    case "itemTypeToActionMap":
                        builder.itemTypeToActionMap = currentToken == JsonToken.VALUE_NULL ? null : mItemTypeToActionMapParser.parse(parser);
                        break;
                    case "actionConsequences":
                        builder.actionConsequences = currentToken == JsonToken.VALUE_NULL ? null : mActionConsequencesParser.parse(parser);
                        break;
                    case "debugAttributes":
                        builder.debugAttributes = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                        break;
                    case "facetType":
                        builder.facetType = currentToken == JsonToken.VALUE_NULL ? null : mOfferTypeParser.parse(parser);
                        break;
                    case "facetText":
                        builder.facetText = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                        break;
                    case "zoomInLink":
                        builder.zoomInLink = currentToken == JsonToken.VALUE_NULL ? null : mNavigationalActionParser.parse(parser);
                        break;
                    case "presentationData":
                        builder.presentationData = currentToken == JsonToken.VALUE_NULL ? null : mPresentationDataParser.parse(parser);
                        break;
                    case "diagnosticContainer":
                        builder.diagnosticContainer = currentToken == JsonToken.VALUE_NULL ? null : mDiagnosticContainerParser.parse(parser);
                        break;
                    case "collectionId":
                        builder.collectionId = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                        break;
                    case "timeToLive":
                        builder.timeToLive = currentToken == JsonToken.VALUE_NULL ? null : mTimeToLiveParser.parse(parser);
                        break;
                    case "facetAlternateText":
                        builder.facetAlternateText = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                        break;
                    case "zoomOutLink":
                        builder.zoomOutLink = currentToken == JsonToken.VALUE_NULL ? null : mNavigationalActionParser.parse(parser);
                        break;
                    case "text":
                        builder.text = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                        break;
                    // version is read as a primitive int, so an explicit null counts as a contract
                    // error rather than a stored null; the throw is caught just below, logged, and
                    // builder.version is left as it was.
                    case "version":
                        if (currentToken == JsonToken.VALUE_NULL) {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(parser);
                        break;
                    case "items":
                        builder.items = currentToken == JsonToken.VALUE_NULL ? null : mItemsParser.parse(parser);
                        break;
                    case "type":
                        builder.type = currentToken == JsonToken.VALUE_NULL ? null : mCollectionTypeParser.parse(parser);
                        break;
                    case "subtext":
                        builder.subtext = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                        break;
                    default:
                        // Unknown field names are skipped whole, including any nested objects or
                        // arrays, so the next loop step starts past the value; for example
                        // "extra":{"a":[1,2]} is passed over in one call.
                        parser.skipChildren();
                    break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The error is reported, not rethrown, so one bad field does not stop the
                    // parse; if the field was facetType, version or type, the checks after the
                    // loop act on its missing value.
                    ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse when parsing FacetedCarousel so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Required fields are checked only once every field has been read, so their order in
            // the JSON does not matter; a facetType or type that was missing, explicitly null, or
            // failed to parse arrives here still null.
            JsonParsingUtils.checkNotNull(builder.facetType, this, "facetType");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            // By this point the Builder holds every field the JSON supplied; build() passes it to
            // the constructor, which applies its own null check on facetType.
            return builder.build();
        }

        /**
         * Tree variant with the same field mapping as the streaming one, but the values are
         * random-access nodes, so no cursor has to be moved past unknown or failed values.
         * throwIfNotObject rejects a root that is not a JSON object before any Builder is created.
         */
        private FacetedCarousel parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "FacetedCarousel");
            final Builder builder = new Builder();
            for (Iterator<String> fieldIter = tree.fieldNames(); fieldIter.hasNext(); ) {
                final String currentFieldName = fieldIter.next();
                // The name comes from this node's own fieldNames, so get finds a value; an
                // explicit JSON null arrives as a node for which isNull() is true, which the cases
                // below store as null.
                final JsonNode value = tree.get(currentFieldName);
                try {
                    switch (currentFieldName) {
                    case "collectionActionList":
                        builder.collectionActionList = value.isNull() ? null : mActionListParser.parse(value);
                        break;
                    case "facetImageMap":
                        builder.facetImageMap = value.isNull() ? null : mStringMapParser.parse(value);
                        break;
                    case "analytics":
                        builder.analytics = value.isNull() ? null : mAnalyticsParser.parse(value);
                        break;
                    case "itemTypeToActionMap":
                        builder.itemTypeToActionMap = value.isNull() ? null : mItemTypeToActionMapParser.parse(value);
                        break;
                    case "actionConsequences":
                        builder.actionConsequences = value.isNull() ? null : mActionConsequencesParser.parse(value);
                        break;
                    case "debugAttributes":
                        builder.debugAttributes = value.isNull() ? null : mStringParser.parse(value);
                        break;
                    case "facetType":
                        builder.facetType = value.isNull() ? null : mOfferTypeParser.parse(value);
                        break;
                    case "facetText":
                        builder.facetText = value.isNull() ? null : mStringParser.parse(value);
                        break;
                    case "zoomInLink":
                        builder.zoomInLink = value.isNull() ? null : mNavigationalActionParser.parse(value);
                        break;
                    case "presentationData":
                        builder.presentationData = value.isNull() ? null : mPresentationDataParser.parse(value);
                        break;
                    case "diagnosticContainer":
                        builder.diagnosticContainer = value.isNull() ? null : mDiagnosticContainerParser.parse(value);
                        break;
                    case "collectionId":
                        builder.collectionId = value.isNull() ? null : mStringParser.parse(value);
                        break;
                    case "timeToLive":
                        builder.timeToLive = value.isNull() ? null : mTimeToLiveParser.parse(value);
                        break;
                    case "facetAlternateText":
                        builder.facetAlternateText = value.isNull() ? null : mStringParser.parse(value);
                        break;
                    case "zoomOutLink":
                        builder.zoomOutLink = value.isNull() ? null : mNavigationalActionParser.parse(value);
                        break;
                    case "text":
                        builder.text = value.isNull() ? null : mStringParser.parse(value);
                        break;
                    case "version":
                        // Same rule as the streaming path: an explicit null for this primitive is
                        // a contract error, which the catch below logs while builder.version is
                        // left as it was.
                        if (value.isNull()) {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(value);
                        break;
                    case "items":
                        builder.items = value.isNull() ? null : mItemsParser.parse(value);
                        break;
                    case "type":
                        builder.type = value.isNull() ? null : mCollectionTypeParser.parse(value);
                        break;
                    case "subtext":
                        builder.subtext = value.isNull() ? null : mStringParser.parse(value);
                        break;
                    default:
                        // Unknown fields need no skipping here because nothing is consumed from a
                        // shared stream.
                        break;
                    }
                } catch (final JsonContractException e) {
                    // Unlike the streaming path, no unwinding is needed: a failed sub-parse leaves
                    // no cursor part-way through the value, so the loop moves straight on to the
                    // next field name.
                    ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse when parsing FacetedCarousel so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Same post-loop checks as the streaming path, so both input forms apply the same
            // required-field rules to the object they build.
            JsonParsingUtils.checkNotNull(builder.facetType, this, "facetType");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        /**
         * The trace token from beginTrace is passed to endTrace in the finally block, so the trace
         * is closed whether parseInternal returns or throws.
         */
        @Override
        public FacetedCarousel parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("FacetedCarousel:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public FacetedCarousel parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses its own trace name, distinct from the streaming path's, so the two paths can be
            // told apart in the trace output.
            final Object token = proxy.beginTrace("FacetedCarousel:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(token);
            }
        }
    }

     /**
      * Mutable holder with public fields that the parsers fill directly; it adds the four facet
      * fields to those of Carousel.Builder. Any field may stay null until build(), where the
      * constructor accepts null for the three optional facet fields and rejects it for facetType.
      */
     public static class Builder extends Carousel.Builder {
        public ImmutableMap<String, String> facetImageMap;
         public String facetAlternateText;
         public OfferType facetType;
         public String facetText;
         @Override
         public FacetedCarousel build() {
             return new FacetedCarousel(this);
         }
     }

}
