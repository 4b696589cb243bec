/*
 * Models a tile as a Collection that adds no fields of its own. Equality, hashing and all stored
 * data come from Collection, and the Builder only changes the type that build() returns. The
 * nested Parser reads every Collection field from JSON, either by streaming tokens from a
 * JsonParser or by walking a JsonNode tree. It fills a Tile.Builder and hands nested values to
 * sub-parsers it creates once in its constructor. A field that breaks the contract is reported
 * through ServiceTypesProxy and left unset. After all fields have been read, only version and type
 * are checked before build(), and each public parse overload is wrapped in a named trace.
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

public class Tile extends Collection {

    /**
     * Passes the builder straight to Collection, which takes every value. Tile itself checks
     * nothing here, so the version and type checks live only in the Parser.
     */
    private Tile(
            final Builder builder) {
        super(builder);
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(final Object other) {
        // Identity returns true at once. Null or any non-Tile fails the instanceof test. Otherwise
        // Collection.equals alone decides, since Tile holds no extra state.
        if (other == this) {
            return true;
        }
        if (!(other instanceof Tile)) {
            return false;
        }
        final Tile o = (Tile) other;
        return
            super.equals(other);
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Wraps Collection's hash in Objects.hashCode, which for a single value h gives 31 * 1 +
        // h. A Collection hash of 10 therefore becomes 41. Equal Tiles still hash alike, because
        // both equality and this value depend only on Collection.
        return Objects.hashCode(
            super.hashCode());
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // toStringHelper with no added values yields just the simple class name with empty braces,
        // "Tile{}". No field value is printed.
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    /**
     * Builder for Tile.
     *
     */
    public static class Builder extends Collection.Builder {
        /**
         *
         * @return Newly built instance of Tile
         */
        public Tile build() {
            // Each call creates a new Tile from the builder's current values. Nothing here checks
            // version or type, so a builder filled by hand skips the checks the Parser applies.
            return new Tile(this);
        }
    };

    /**
     * Parser for Tile
     *
     */
    public static class Parser extends JacksonJsonParserBase<Tile> {
        /**
         * Built once in the constructor and shared by both readers. Each parse keeps its progress
         * in a local Builder, not in these fields.
         */
        private final TimeToLive.Parser mTimeToLiveParser;
        private final EnumParser<CollectionType> mCollectionTypeParser;
        private final NavigationalAction.Parser mNavigationalActionParser;
        private final DiagnosticContainer.Parser mDiagnosticContainerParser;
        private final Items.Parser mItemsParser;
        /**
         * ListParser is given the element parser it applies to the array entries. Action and
         * ActionConsequence lists each get their own wrapper.
         */
        private final ListParser<Action> mActionListParser;
        private final ListParser<ActionConsequence> mActionConsequencesParser;
        private final Analytics.Parser mAnalyticsParser;
        /**
         * Maps string keys to lists of Action. Its list parser owns a separate Action.Parser from
         * the one in mActionListParser, and both are built on the same ObjectMapper.
         */
        private final MapParser<String, ImmutableList<Action>> mItemTypeToActionMapParser;
        private final PresentationData.Parser mPresentationDataParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Constructs a new instance.
         */
        public Parser(final ObjectMapper objectMapper) {
            // The nested object parsers receive the same ObjectMapper as the base class. The enum,
            // list, map and string wrappers are built around parsers or instances instead.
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
         * The caller must leave the parser on the START_OBJECT token of a Tile, and checkEqual
         * compares against it before any field is read. The sixteen names below may appear in any
         * order. A repeated name replaces the earlier value, because every case assigns its
         * builder field directly.
         */
        private Tile parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Tile.Builder builder = new Tile.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // This is the object's own context, kept so that error recovery can return to this
            // level after a nested failure.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // The loop continues while isInsideObject accepts the token. Every case must stop on
            // the last token of its value, so the next nextToken() reaches the following field
            // name.
            for(JsonToken tok = parser.nextToken();
                    JsonValidator.isInsideObject(tok);
                    tok = parser.nextToken()) {
                if (tok != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Steps from the name to the value. tok now holds the value's first token, which
                // both the null test and the sub-parser use.
                tok = parser.nextToken();
                try {
                    switch (fieldName) {
                        case "collectionActionList": {

                            final ImmutableList<Action> parsed;
                            // A JSON null stores null for the action list rather than an empty
                            // list. The same holds for every optional field below.
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mActionListParser.parse(parser);
                            }
                            builder.collectionActionList = parsed;
                            break;
                        }
                        case "analytics": {

                            final Analytics parsed;
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mAnalyticsParser.parse(parser);
                            }
                            builder.analytics = parsed;
                            break;
                        }
                        case "itemTypeToActionMap": {

                            // If a JsonContractException escapes the map parser, even from one
                            // Action inside one list, the whole itemTypeToActionMap stays unset
                            // rather than partly filled.
                            final ImmutableMap<String,ImmutableList<Action>> parsed;
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mItemTypeToActionMapParser.parse(parser);
                            }
                            builder.itemTypeToActionMap = parsed;
                            break;
                        }
                        case "actionConsequences": {

                            final ImmutableList<ActionConsequence> parsed;
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mActionConsequencesParser.parse(parser);
                            }
                            builder.actionConsequences = parsed;
                            break;
                        }
                        case "debugAttributes": {

                            final String parsed;
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mStringParser.parse(parser);
                            }
                            builder.debugAttributes = parsed;
                            break;
                        }
                        // zoomInLink and zoomOutLink are both read through the single
                        // mNavigationalActionParser, one after the other.
                        case "zoomInLink": {

                            final NavigationalAction parsed;
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mNavigationalActionParser.parse(parser);
                            }
                            builder.zoomInLink = parsed;
                            break;
                        }
                        case "presentationData": {

                            // presentationData and diagnosticContainer are nested objects parsed
                            // by their own parsers. A null for either leaves the builder value
                            // null without raising an error.
                            final PresentationData parsed;
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mPresentationDataParser.parse(parser);
                            }
                            builder.presentationData = parsed;
                            break;
                        }
                        case "diagnosticContainer": {

                            final DiagnosticContainer parsed;
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mDiagnosticContainerParser.parse(parser);
                            }
                            builder.diagnosticContainer = parsed;
                            break;
                        }
                        case "collectionId": {

                            final String parsed;
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mStringParser.parse(parser);
                            }
                            builder.collectionId = parsed;
                            break;
                        }
                        case "timeToLive": {

                            final TimeToLive parsed;
                            // A null timeToLive is stored as null, so the Tile may be built
                            // without one.
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mTimeToLiveParser.parse(parser);
                            }
                            builder.timeToLive = parsed;
                            break;
                        }
                        case "zoomOutLink": {

                            final NavigationalAction parsed;
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mNavigationalActionParser.parse(parser);
                            }
                            builder.zoomOutLink = parsed;
                            break;
                        }
                        case "text": {

                            final String parsed;
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mStringParser.parse(parser);
                            }
                            builder.text = parsed;
                            break;
                        }
                        case "version": {

                            // version is the one field here that rejects JSON null. The contract
                            // error is caught below and logged, and builder.version is not
                            // assigned from this field. The required check after the loop then
                            // examines whatever value the builder holds.
                            if (tok == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        }
                        case "items": {

                            final Items parsed;
                            // A null items value is accepted and stored as null, because items is
                            // not among the required fields.
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mItemsParser.parse(parser);
                            }
                            builder.items = parsed;
                            break;
                        }
                        case "type": {

                            // type is read as a CollectionType enum. A null is stored, but the
                            // required check after the loop then rejects it.
                            final CollectionType parsed;
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mCollectionTypeParser.parse(parser);
                            }
                            builder.type = parsed;
                            break;
                        }
                        case "subtext": {

                            final String parsed;
                            if (tok == JsonToken.VALUE_NULL) {
                                parsed = null;
                            } else {
                                parsed = mStringParser.parse(parser);
                            }
                            builder.subtext = parsed;
                            break;
                        }
                        // When an unknown value is an array of objects, skipChildren passes over
                        // the whole array. None of the inner names can then be mistaken for a Tile
                        // field.
                        default: {
                            // Unknown fields are skipped.
                            parser.skipChildren();
                        }
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Example: for {"version": null, "text": "A"}, the version case throws while
                    // the parser is still on the scalar null. The context is already
                    // objectContext, so the skip loop reads nothing, and "text" is the next field
                    // parsed and stored as "A".
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Tile so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            final Tile typeToReturn;
            // Only version and type are required. The other fourteen named fields may be absent or
            // null. The check runs after the loop, because JSON may list fields in any order.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            typeToReturn = builder.build();
            return typeToReturn;

        }

        /**
         * Reads the same sixteen names from a tree, after jsonNode has been passed to
         * throwIfNotObject. Because the tree is already complete, a failure needs no position
         * repair.
         */
        private Tile parseInternal(final JsonNode jsonNode)
                throws IOException, JsonContractException {

            JsonParsingUtils.throwIfNotObject(jsonNode, "Tile");
            final Tile.Builder builder = new Tile.Builder();
            final Iterator<String> fields = jsonNode.fieldNames();

            while (fields.hasNext()) {
                final String fieldName = fields.next();
                // get always finds a node here, because the name came from this object's own
                // iteration. A JSON null arrives as a node whose isNull() is true.
                final JsonNode node = jsonNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "collectionActionList": {

                            final ImmutableList<Action> parsed;
                            // An explicit null yields a null list, exactly as in the stream
                            // reader.
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mActionListParser.parse(node);
                            }
                            builder.collectionActionList = parsed;
                            break;
                        }
                        case "analytics": {

                            final Analytics parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mAnalyticsParser.parse(node);
                            }
                            builder.analytics = parsed;
                            break;
                        }
                        case "itemTypeToActionMap": {

                            final ImmutableMap<String,ImmutableList<Action>> parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                // A contract error from any Action in the map leaves the whole map
                                // unset.
                                parsed = mItemTypeToActionMapParser.parse(node);
                            }
                            builder.itemTypeToActionMap = parsed;
                            break;
                        }
                        case "actionConsequences": {

                            final ImmutableList<ActionConsequence> parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mActionConsequencesParser.parse(node);
                            }
                            builder.actionConsequences = parsed;
                            break;
                        }
                        case "debugAttributes": {

                            final String parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mStringParser.parse(node);
                            }
                            builder.debugAttributes = parsed;
                            break;
                        }
                        case "zoomInLink": {

                            final NavigationalAction parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mNavigationalActionParser.parse(node);
                            }
                            builder.zoomInLink = parsed;
                            break;
                        }
                        case "presentationData": {

                            final PresentationData parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mPresentationDataParser.parse(node);
                            }
                            builder.presentationData = parsed;
                            break;
                        }
                        case "diagnosticContainer": {

                            final DiagnosticContainer parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mDiagnosticContainerParser.parse(node);
                            }
                            builder.diagnosticContainer = parsed;
                            break;
                        }
                        case "collectionId": {

                            final String parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mStringParser.parse(node);
                            }
                            builder.collectionId = parsed;
                            break;
                        }
                        case "timeToLive": {

                            final TimeToLive parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mTimeToLiveParser.parse(node);
                            }
                            builder.timeToLive = parsed;
                            break;
                        }
                        case "zoomOutLink": {

                            final NavigationalAction parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mNavigationalActionParser.parse(node);
                            }
                            builder.zoomOutLink = parsed;
                            break;
                        }
                        case "text": {

                            final String parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mStringParser.parse(node);
                            }
                            builder.text = parsed;
                            break;
                        }
                        case "version": {

                            // A null version in the tree is rejected with the same contract error,
                            // which is logged and not stored.
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(node);
                            break;
                        }
                        case "items": {

                            final Items parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mItemsParser.parse(node);
                            }
                            builder.items = parsed;
                            break;
                        }
                        case "type": {

                            final CollectionType parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                // Reads type from the enum node. A null stores null, which the
                                // required check below rejects.
                                parsed = mCollectionTypeParser.parse(node);
                            }
                            builder.type = parsed;
                            break;
                        }
                        case "subtext": {

                            final String parsed;
                            if (node.isNull()) {
                                parsed = null;
                            } else {
                                parsed = mStringParser.parse(node);
                            }
                            builder.subtext = parsed;
                            break;
                        }
                        // Unknown names are ignored, since a tree needs no skipping.
                        default: {
                        }
                    }
                } catch (final JsonContractException e) {
                    // The failed field stays unset and iteration continues with the next name.
                    // Only the checks below decide whether a Tile is still returned.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Tile so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            final Tile typeToReturn;
            // The same two required fields are checked as in the stream reader, so both reading
            // paths accept and reject the same inputs.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            typeToReturn = builder.build();
            return typeToReturn;

        }

        /**
         * Opens a trace labelled for the streaming path and closes it in finally, so the trace
         * ends even when parseInternal throws.
         */
        @Override
        public Tile parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("Tile:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * Uses a separate trace label, so tree parsing can be told apart from stream parsing.
         */
        @Override
        public Tile parse(final JsonNode jsonNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("Tile:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
