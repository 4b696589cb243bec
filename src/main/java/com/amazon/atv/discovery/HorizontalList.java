/*
 * Reads a HorizontalList from JSON, either by streaming tokens from a Jackson JsonParser or by
 * walking a JsonNode tree that has already been read. Each path opens a named trace and fills a
 * Builder one field at a time, handing each field to the nested parser kept in Parser. When a
 * field breaks the JSON contract, the failure is logged, that field is skipped, and the other
 * fields are still read. Once every field has been seen, version and type are checked and build()
 * passes the Builder to the Collection constructor. HorizontalList declares no state of its own,
 * so equality and hashing rely on Collection.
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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * A horizontal row consisting of a list of items along with links and metadata
 */
public class HorizontalList extends Collection {
    /**
     * Hands the whole builder to the Collection constructor, since HorizontalList adds no fields
     * that would need copying here.
     */
    private HorizontalList(Builder builder){
        super(builder);
    }

    /**
     * The instanceof test means a plain Collection, or any other subclass with the same content,
     * is never equal to a HorizontalList. Past that test, the comparison is entirely up to
     * Collection.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof HorizontalList))
            return false;
        HorizontalList objTyped = (HorizontalList) obj;
        return super.equals(obj);}

    /**
     * Wraps super.hashCode() in a one-element Objects.hashCode, so the number differs from
     * Collection's own hash. Two lists that equals accepts still hash alike, because both methods
     * depend only on Collection's state.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString(){
        return MoreObjects.toStringHelper(this).toString();
    }

    /**
     * Keeps one parser per nested field type. They are built once in the constructor and reused by
     * both entry points for every object this Parser reads.
     */
    public static class Parser extends JacksonJsonParserBase<HorizontalList> {
        private final DiagnosticContainer.Parser mDiagnosticContainerParser;
        private final ListParser<Action> mActionListParser;
        /**
         * Reads a JSON object whose keys are strings and whose values are arrays of Action. For
         * example, {"movie":[a1,a2]} becomes a map from "movie" to a two-element list.
         */
        private final MapParser<String, ImmutableList<Action>> mItemTypeToActionMapParser;
        /**
         * Used for both zoomInLink and zoomOutLink, because both fields have the same shape.
         */
        private final NavigationalAction.Parser mNavigationalActionParser;
        private final Analytics.Parser mAnalyticsParser;
        private final PresentationData.Parser mPresentationDataParser;
        private final Items.Parser mItemsParser;
        private final SimpleParsers.StringParser mStringParser;
        private final TimeToLive.Parser mTimeToLiveParser;
        private final ListParser<ActionConsequence> mActionConsequencesParser;
        private final EnumParser<CollectionType> mCollectionTypeParser;

        /**
         * Every nested parser gets the same ObjectMapper. The action list and the map's value
         * lists each get their own Action.Parser instance.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);      
            mTimeToLiveParser = new TimeToLive.Parser(objectMapper);
            mCollectionTypeParser = EnumParser.newParser(CollectionType.class);
            mNavigationalActionParser = new NavigationalAction.Parser(objectMapper);
            mDiagnosticContainerParser = new DiagnosticContainer.Parser(objectMapper);
            mItemsParser = new Items.Parser(objectMapper);
            mActionListParser = ListParser.newParser(new Action.Parser(objectMapper));
            mActionConsequencesParser = ListParser.newParser(new ActionConsequence.Parser(objectMapper));
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, ListParser.newParser(new Action.Parser(objectMapper)));
            mPresentationDataParser = new PresentationData.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Entry point for streaming input. The trace opened here is closed in finally, so it ends
         * whether parseInternal returns normally or throws.
         */
        @Override
        public HorizontalList parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object listener = serviceTypesProxy.beginTrace("HorizontalList:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(listener);
            }
        }

        /**
         * Walks the tokens of one JSON object and copies recognised fields into a fresh Builder. A
         * key that appears more than once overwrites the builder, so its last occurrence wins.
         */
        private HorizontalList parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final HorizontalList.Builder builder = new HorizontalList.Builder();
        
            // Precondition: the parser must already sit on this object's START_OBJECT token; any
            // other current token fails this check before anything is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);                  
            // Remembers this object's context so the catch below can tell when a partly read
            // nested value has been fully consumed and the parser is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // The loop keeps going only while isInsideObject accepts the token just read. Any
            // token at this level that is not a field name is passed over without being used.
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                // Reads the key first, then advances onto its value. Each case therefore starts on
                // the value's first token: a scalar, START_OBJECT, START_ARRAY or VALUE_NULL.
                final String fieldName = parser.getCurrentName();
                parser.nextToken();
                final JsonToken token = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                    
                        // A JSON null and a missing key both leave type null. Only a non-null
                        // value goes through the enum parser, and the check after the loop rejects
                        // a null type.
                        case "type": {
                            CollectionType type = null;
                            if (token != JsonToken.VALUE_NULL) {
                                type = mCollectionTypeParser.parse(parser);
                            }             
                            builder.type = type;
                            break;
                        }
                        // Like text, subtext and collectionId, this is a nullable string. An
                        // explicit null is written into the builder, so it also clears any value
                        // set earlier for the same key.
                        case "debugAttributes": {
                            String debugAttributes = null;
                            if (token != JsonToken.VALUE_NULL) {
                                debugAttributes = mStringParser.parse(parser);
                            }             
                            builder.debugAttributes = debugAttributes;
                            break;
                        }
                        // Analytics are parsed from the value's first token by the nested parser.
                        // If a contract failure occurs deep inside, the catch skips whatever is
                        // left of the value.
                        case "analytics": {
                            Analytics analytics = null;
                            if (token != JsonToken.VALUE_NULL) {
                                analytics = mAnalyticsParser.parse(parser);
                            }             
                            builder.analytics = analytics;
                            break;
                        }
                        case "text": {
                            String text = null;
                            if (token != JsonToken.VALUE_NULL) {
                                text = mStringParser.parse(parser);
                            }             
                            builder.text = text;
                            break;
                        }
                        case "subtext": {
                            String subtext = null;
                            if (token != JsonToken.VALUE_NULL) {
                                subtext = mStringParser.parse(parser);
                            }             
                            builder.subtext = subtext;
                            break;
                        }
                        // Null stays null; any other value must be something
                        // DiagnosticContainer.Parser accepts, or the failure is logged and the
                        // field stays as it was.
                        case "diagnosticContainer": {
                            DiagnosticContainer diagnosticContainer = null;
                            if (token != JsonToken.VALUE_NULL) {
                                diagnosticContainer = mDiagnosticContainerParser.parse(parser);
                            }             
                            builder.diagnosticContainer = diagnosticContainer;
                            break;
                        }
                        // The nested TimeToLive parser reads the value as it stands here; this
                        // method applies no range or unit rules of its own.
                        case "timeToLive": {
                            TimeToLive timeToLive = null;
                            if (token != JsonToken.VALUE_NULL) {
                                timeToLive = mTimeToLiveParser.parse(parser);
                            }             
                            builder.timeToLive = timeToLive;
                            break;
                        }
                        case "collectionId": {
                            String collectionId = null;
                            if (token != JsonToken.VALUE_NULL) {
                                collectionId = mStringParser.parse(parser);
                            }             
                            builder.collectionId = collectionId;
                            break;
                        }
                        // Items is usually the largest value in the object. If its parser throws a
                        // JsonContractException partway through, the catch advances until the
                        // parser leaves every nested array and object opened inside items.
                        case "items": {
                            Items items = null;
                            if (token != JsonToken.VALUE_NULL) {
                                items = mItemsParser.parse(parser);
                            }             
                            builder.items = items;
                            break;
                        }
                        // Presentation data follows the same pattern: JSON null keeps the field
                        // null, and anything else goes to PresentationData.Parser.
                        case "presentationData": {
                            PresentationData presentationData = null;
                            if (token != JsonToken.VALUE_NULL) {
                                presentationData = mPresentationDataParser.parse(parser);
                            }             
                            builder.presentationData = presentationData;
                            break;
                        }
                        // For example, {"itemTypeToActionMap":{"a":[x]}} stores a one-entry map.
                        // Writing null for the whole map stores null rather than an empty map.
                        case "itemTypeToActionMap": {
                            ImmutableMap<String, ImmutableList<Action>> itemTypeToActionMap = null;
                            if (token != JsonToken.VALUE_NULL) {
                                itemTypeToActionMap = mItemTypeToActionMapParser.parse(parser);
                            }             
                            builder.itemTypeToActionMap = itemTypeToActionMap;
                            break;
                        }
                        // zoomInLink and zoomOutLink go through the same NavigationalAction.Parser
                        // but are stored in separate builder fields.
                        case "zoomInLink": {
                            NavigationalAction zoomInLink = null;
                            if (token != JsonToken.VALUE_NULL) {
                                zoomInLink = mNavigationalActionParser.parse(parser);
                            }             
                            builder.zoomInLink = zoomInLink;
                            break;
                        }
                        case "zoomOutLink": {
                            NavigationalAction zoomOutLink = null;
                            if (token != JsonToken.VALUE_NULL) {
                                zoomOutLink = mNavigationalActionParser.parse(parser);
                            }             
                            builder.zoomOutLink = zoomOutLink;
                            break;
                        }
                        // A null array leaves collectionActionList null. An empty array goes to
                        // the list parser, so the field is no longer null.
                        case "collectionActionList": {
                            ImmutableList<Action> collectionActionList = null;
                            if (token != JsonToken.VALUE_NULL) {
                                collectionActionList = mActionListParser.parse(parser);
                            }             
                            builder.collectionActionList = collectionActionList;
                            break;
                        }
                        // Read with a separate list parser built over ActionConsequence.Parser,
                        // with the same null rule as collectionActionList.
                        case "actionConsequences": {
                            ImmutableList<ActionConsequence> actionConsequences = null;
                            if (token != JsonToken.VALUE_NULL) {
                                actionConsequences = mActionConsequencesParser.parse(parser);
                            }             
                            builder.actionConsequences = actionConsequences;
                            break;
                        }
                        // Unlike the other fields, version may not be JSON null. The exception
                        // thrown here is caught below, so an explicit null leaves version as unset
                        // as a missing key would.
                        case "version": {
                            if (token == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            } else {
                                builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            }             
                            break;
                        }
                        default:
                            // In case the json object has field that was not defined in the class, consume the entire occurrence, so the parsing can continue.
                            parser.skipChildren();
                            break;
                    }
                } catch(JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logs the failure with the field name, then carries on with the next field.
                    // The builder keeps whatever that field held before, which for a first
                    // occurrence is its default.
                    final ServiceTypesProxy logger = ServiceTypesProxy.getInstance();
                    logger.exception(jce, fieldName + " failed to parse when parsing HorizontalList so " 
                            + "we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Both checks run only after every field has been read, so where version and type sit
            // in the object makes no difference.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            // Reached only once both checks have been passed; builds from the builder's current
            // values.
            return builder.build();
        }

        /**
         * Tree entry point. Its trace is named apart from the streaming one and is likewise closed
         * in finally.
         */
        @Override
        public HorizontalList parse(final JsonNode objectNode) throws IOException, JsonContractException {

            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object listener = serviceTypesProxy.beginTrace("HorizontalList:ParseTree");
            try {
                return parseInternal(objectNode);
            } finally {
                serviceTypesProxy.endTrace(listener);
            }
        }

        /**
         * Walks an object node that has already been read. Each field is its own subtree, so a
         * failure in one field needs no token skipping to reach the next.
         */
        private HorizontalList parseInternal(final JsonNode objectNode) throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any field is looked at, so the loop
            // below only ever sees an object's fields.
            JsonParsingUtils.throwIfNotObject(objectNode, "HorizontalList");

            final HorizontalList.Builder builder = new HorizontalList.Builder();
        
            // Goes through the names the node holds, in the node's own order; the tree keeps at
            // most one value per name.
            final Iterator<String> iterator = objectNode.fieldNames();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                // The name came from the node's own fieldNames, so get returns a node here, which
                // is NullNode when the JSON value was null.
                final JsonNode fieldNode = objectNode.get(fieldName);

                try {
                    switch (fieldName) {
                    
                        // isNull is the tree form of the VALUE_NULL test used on the streaming
                        // path. The null rules for each field are the same on both paths.
                        case "type": {
                            CollectionType type = null;
                            if (!fieldNode.isNull()) {
                                type = mCollectionTypeParser.parse(fieldNode);
                            }             
                            builder.type = type;
                            break;
                        }
                        case "debugAttributes": {
                            String debugAttributes = null;
                            if (!fieldNode.isNull()) {
                                debugAttributes = mStringParser.parse(fieldNode);
                            }             
                            builder.debugAttributes = debugAttributes;
                            break;
                        }
                        case "analytics": {
                            Analytics analytics = null;
                            if (!fieldNode.isNull()) {
                                analytics = mAnalyticsParser.parse(fieldNode);
                            }             
                            builder.analytics = analytics;
                            break;
                        }
                        case "text": {
                            String text = null;
                            if (!fieldNode.isNull()) {
                                text = mStringParser.parse(fieldNode);
                            }             
                            builder.text = text;
                            break;
                        }
                        case "subtext": {
                            String subtext = null;
                            if (!fieldNode.isNull()) {
                                subtext = mStringParser.parse(fieldNode);
                            }             
                            builder.subtext = subtext;
                            break;
                        }
                        case "diagnosticContainer": {
                            DiagnosticContainer diagnosticContainer = null;
                            if (!fieldNode.isNull()) {
                                diagnosticContainer = mDiagnosticContainerParser.parse(fieldNode);
                            }             
                            builder.diagnosticContainer = diagnosticContainer;
                            break;
                        }
                        case "timeToLive": {
                            TimeToLive timeToLive = null;
                            if (!fieldNode.isNull()) {
                                timeToLive = mTimeToLiveParser.parse(fieldNode);
                            }             
                            builder.timeToLive = timeToLive;
                            break;
                        }
                        case "collectionId": {
                            String collectionId = null;
                            if (!fieldNode.isNull()) {
                                collectionId = mStringParser.parse(fieldNode);
                            }             
                            builder.collectionId = collectionId;
                            break;
                        }
                        case "items": {
                            Items items = null;
                            if (!fieldNode.isNull()) {
                                items = mItemsParser.parse(fieldNode);
                            }             
                            builder.items = items;
                            break;
                        }
                        case "presentationData": {
                            PresentationData presentationData = null;
                            if (!fieldNode.isNull()) {
                                presentationData = mPresentationDataParser.parse(fieldNode);
                            }             
                            builder.presentationData = presentationData;
                            break;
                        }
                        // The map parser gets the whole object subtree here, instead of the
                        // position in a token stream.
                        case "itemTypeToActionMap": {
                            ImmutableMap<String, ImmutableList<Action>> itemTypeToActionMap = null;
                            if (!fieldNode.isNull()) {
                                itemTypeToActionMap = mItemTypeToActionMapParser.parse(fieldNode);
                            }             
                            builder.itemTypeToActionMap = itemTypeToActionMap;
                            break;
                        }
                        case "zoomInLink": {
                            NavigationalAction zoomInLink = null;
                            if (!fieldNode.isNull()) {
                                zoomInLink = mNavigationalActionParser.parse(fieldNode);
                            }             
                            builder.zoomInLink = zoomInLink;
                            break;
                        }
                        case "zoomOutLink": {
                            NavigationalAction zoomOutLink = null;
                            if (!fieldNode.isNull()) {
                                zoomOutLink = mNavigationalActionParser.parse(fieldNode);
                            }             
                            builder.zoomOutLink = zoomOutLink;
                            break;
                        }
                        case "collectionActionList": {
                            ImmutableList<Action> collectionActionList = null;
                            if (!fieldNode.isNull()) {
                                collectionActionList = mActionListParser.parse(fieldNode);
                            }             
                            builder.collectionActionList = collectionActionList;
                            break;
                        }
                        case "actionConsequences": {
                            ImmutableList<ActionConsequence> actionConsequences = null;
                            if (!fieldNode.isNull()) {
                                actionConsequences = mActionConsequencesParser.parse(fieldNode);
                            }             
                            builder.actionConsequences = actionConsequences;
                            break;
                        }
                        // The null rule matches the streaming path: a null version throws, is
                        // logged below, and leaves the builder's version as it was.
                        case "version": {
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            } else {
                                builder.version = SimpleParsers.parsePrimitiveInt(fieldNode);
                            }             
                            break;
                        }
                        default:
                            // Fields not defined in the class are ignored.
                            break;
                    }
                } catch(JsonContractException jce) {
                    // Logs the failure and moves on. The next iteration just takes the next name,
                    // and nothing needs to be skipped.
                    final ServiceTypesProxy logger = ServiceTypesProxy.getInstance();
                    logger.exception(jce, fieldName + " failed to parse when parsing HorizontalList so " 
                            +  "we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // The same post-loop checks as the streaming path, so both inputs are held to the same
            // required fields.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }
    }

    /**
     * Adds only build() to Collection.Builder. Both parse paths write the inherited fields
     * directly, without setters.
     */
    public static class Builder extends Collection.Builder {

        public Builder() { }

        /**
         * Each call makes a new HorizontalList from the builder's current field values.
         */
        public HorizontalList build() {
            return new HorizontalList(this);
        }
    }
}
