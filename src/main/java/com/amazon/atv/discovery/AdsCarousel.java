/*
 * Defines a Collection subclass that adds no state of its own, together with a JSON parser that
 * fills the inherited Collection.Builder fields from either a token stream or a tree. The Parser
 * creates one sub-parser per field kind in its constructor and reuses them for every object, and
 * each public parse call wraps the matching parseInternal in a begin/end trace pair. Both parse
 * paths accept fields in any order, skip unknown ones, log and continue past a field that fails,
 * and check version and type only after the whole object is read.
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

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class AdsCarousel extends Collection {

    // ===========================================================================
    // Constructors
    // ===========================================================================

    private AdsCarousel(final AdsCarousel.Builder builder) {
        // All state lives in Collection; this constructor only forwards the builder.
        super(builder);
    }

    // ===========================================================================
    // Overridden methods
    // ===========================================================================

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof AdsCarousel)) {
            // Requiring an AdsCarousel here keeps this side from matching a plain Collection or
            // another subclass; everything else is left to super.equals.
            return false;
        } else {
            final AdsCarousel object = (AdsCarousel) o;
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Wrapping the inherited hash in Objects.hashCode gives 31 + super.hashCode() rather than
        // the same value, which still gives equal objects equal hashes.
        return Objects.hashCode(
                super.hashCode());
    }

    @Override
    @Nonnull
    public String toString() {
        // No fields are added, so this prints only the class name with empty braces,
        // AdsCarousel{}, without the inherited values.
        return MoreObjects.toStringHelper(this)
                .toString();
    }

    // ===========================================================================
    // Static inner classes
    // ===========================================================================

    public static class Parser extends JacksonJsonParserBase<AdsCarousel> {

        /**
         * Each field kind gets one sub-parser, created once in the constructor and shared across
         * parses; both zoom links share mNavigationalActionParser, and collectionId,
         * debugAttributes, subtext and text share mStringParser.
         */
        private final TimeToLive.Parser mTimeToLiveParser;
        private final EnumParser<CollectionType> mCollectionTypeParser;
        private final NavigationalAction.Parser mNavigationalActionParser;
        private final DiagnosticContainer.Parser mDiagnosticContainerParser;
        private final Items.Parser mItemsParser;
        private final ListParser<Action> mActionListParser;
        private final ListParser<ActionConsequence> mActionConsequencesParser;
        private final Analytics.Parser mAnalyticsParser;
        /**
         * Parses a JSON object whose keys are strings and whose values are arrays of Actions.
         */
        private final MapParser<String, ImmutableList<Action>> mItemTypeToActionMapParser;
        private final PresentationData.Parser mPresentationDataParser;
        private final SimpleParsers.StringParser mStringParser;

        // ===========================================================================
        // Constructors
        // ===========================================================================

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
            // This map parser gets its own Action.Parser rather than sharing the one built for
            // mActionListParser.
            mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, ListParser.newParser(new Action.Parser(objectMapper)));
            mPresentationDataParser = new PresentationData.Parser(objectMapper);
            // StringParser.INSTANCE is a shared singleton, the same one used as the map's key
            // parser above.
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        // ===========================================================================
        // Private methods
        // ===========================================================================

        private AdsCarousel parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Make sure we are at the start of an object
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the error handler below can return to this object's nesting level after a
            // failed field.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Iterate through all of the json fields ( each of these is a new field )
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                String fieldName = null;
                // Only field names start a new field; anything else is skipped
                if (JsonToken.FIELD_NAME == token) {
                    fieldName = parser.getCurrentName();
                    // After getting the field name move on to its value
                    parser.nextToken();
                } else {
                    continue;
                }
                // Track the field token type
                final JsonToken fieldToken = parser.getCurrentToken();
                // handled starts true and only the default branch clears it, so only unknown
                // fields get skipChildren.
                boolean handled = true;
                try {
                    switch (fieldName) {
                        case "timeToLive": {
                            // Each case tests the value token captured before parsing: a JSON null
                            // stores null without calling the sub-parser, otherwise the sub-parser
                            // consumes the whole value.
                            builder.timeToLive = JsonToken.VALUE_NULL == fieldToken ? null : mTimeToLiveParser.parse(parser);
                            break;
                        }
                        case "collectionId": {
                            builder.collectionId = JsonToken.VALUE_NULL == fieldToken ? null : mStringParser.parse(parser);
                            break;
                        }
                        case "type": {
                            // type is required: a JSON null or an unparsable enum value leaves it
                            // null, which the required-field check after the loop then sees.
                            builder.type = JsonToken.VALUE_NULL == fieldToken ? null : mCollectionTypeParser.parse(parser);
                            break;
                        }
                        case "zoomInLink": {
                            // Both zoom links go through the same NavigationalAction parser, each
                            // value being an object of its own.
                            builder.zoomInLink = JsonToken.VALUE_NULL == fieldToken ? null : mNavigationalActionParser.parse(parser);
                            break;
                        }
                        case "zoomOutLink": {
                            builder.zoomOutLink = JsonToken.VALUE_NULL == fieldToken ? null : mNavigationalActionParser.parse(parser);
                            break;
                        }
                        case "diagnosticContainer": {
                            builder.diagnosticContainer = JsonToken.VALUE_NULL == fieldToken ? null : mDiagnosticContainerParser.parse(parser);
                            break;
                        }
                        case "items": {
                            builder.items = JsonToken.VALUE_NULL == fieldToken ? null : mItemsParser.parse(parser);
                            break;
                        }
                        case "collectionActionList": {
                            // collectionActionList is a JSON array whose elements are each read as
                            // an Action.
                            builder.collectionActionList = JsonToken.VALUE_NULL == fieldToken ? null : mActionListParser.parse(parser);
                            break;
                        }
                        case "actionConsequences": {
                            builder.actionConsequences = JsonToken.VALUE_NULL == fieldToken ? null : mActionConsequencesParser.parse(parser);
                            break;
                        }
                        case "presentationData": {
                            builder.presentationData = JsonToken.VALUE_NULL == fieldToken ? null : mPresentationDataParser.parse(parser);
                            break;
                        }
                        case "debugAttributes": {
                            builder.debugAttributes = JsonToken.VALUE_NULL == fieldToken ? null : mStringParser.parse(parser);
                            break;
                        }
                        case "analytics": {
                            builder.analytics = JsonToken.VALUE_NULL == fieldToken ? null : mAnalyticsParser.parse(parser);
                            break;
                        }
                        case "subtext": {
                            builder.subtext = JsonToken.VALUE_NULL == fieldToken ? null : mStringParser.parse(parser);
                            break;
                        }
                        case "itemTypeToActionMap": {
                            // Each key maps to its own array of Actions, read by
                            // mItemTypeToActionMapParser.
                            builder.itemTypeToActionMap = JsonToken.VALUE_NULL == fieldToken ? null : mItemTypeToActionMapParser.parse(parser);
                            break;
                        }
                        case "text": {
                            builder.text = JsonToken.VALUE_NULL == fieldToken ? null : mStringParser.parse(parser);
                            break;
                        }
                        case "version": {
                            if (JsonToken.VALUE_NULL == fieldToken) {
                                // A primitive int cannot hold null, so a JSON null becomes a
                                // contract error; it is thrown inside the try, so the catch below
                                // logs it and parsing goes on with version left as before.
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            // parsePrimitiveInt reads the current value token as an int.
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        }
                        default:
                            handled = false;
                    }
                    // If we didn't handle this field fall back to skipping it's children
                    if (!handled) {
                        // For an unknown object or array this jumps to its closing token so the
                        // next step finds the next field name; a scalar needs no skipping.
                        parser.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logging instead of rethrowing lets the rest of the carousel load, and the
                    // failed field keeps its earlier value. For example, if something nested
                    // inside items fails, the loop above reads on until the closing token of items
                    // restores this object's context, and the for loop then reads the next field;
                    // the null test stops it at end of input.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(jce, fieldName
                            + " failed to parse when parsing AdsCarousel so we may drop this from the response"
                            + " (if field was required). Will try to continue parsing.");
                }
            }
            // Check that all the required fields exist
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            // version and type are checked only once every field is read, so their position does
            // not matter and a later duplicate can overwrite an earlier null or failed value.
            final AdsCarousel adsCarousel = builder.build();
            return adsCarousel;
        }

        private AdsCarousel parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // A non-object node is rejected before any field is read; the tree path needs no
            // context tracking because each value is a whole subtree.
            JsonParsingUtils.throwIfNotObject(node, "AdsCarousel");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValue = node.get(fieldName);
                try {
                    // Unknown fields are ignored
                    switch (fieldName) {
                        case "timeToLive": {
                            builder.timeToLive = fieldValue.isNull() ? null : mTimeToLiveParser.parse(fieldValue);
                            break;
                        }
                        case "collectionId": {
                            builder.collectionId = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        }
                        case "type": {
                            // Same null rule as the stream path: a JSON null leaves type null for
                            // the required check after the loop.
                            builder.type = fieldValue.isNull() ? null : mCollectionTypeParser.parse(fieldValue);
                            break;
                        }
                        case "zoomInLink": {
                            builder.zoomInLink = fieldValue.isNull() ? null : mNavigationalActionParser.parse(fieldValue);
                            break;
                        }
                        case "zoomOutLink": {
                            builder.zoomOutLink = fieldValue.isNull() ? null : mNavigationalActionParser.parse(fieldValue);
                            break;
                        }
                        case "diagnosticContainer": {
                            builder.diagnosticContainer = fieldValue.isNull() ? null : mDiagnosticContainerParser.parse(fieldValue);
                            break;
                        }
                        case "items": {
                            builder.items = fieldValue.isNull() ? null : mItemsParser.parse(fieldValue);
                            break;
                        }
                        case "collectionActionList": {
                            builder.collectionActionList = fieldValue.isNull() ? null : mActionListParser.parse(fieldValue);
                            break;
                        }
                        case "actionConsequences": {
                            builder.actionConsequences = fieldValue.isNull() ? null : mActionConsequencesParser.parse(fieldValue);
                            break;
                        }
                        case "presentationData": {
                            builder.presentationData = fieldValue.isNull() ? null : mPresentationDataParser.parse(fieldValue);
                            break;
                        }
                        case "debugAttributes": {
                            builder.debugAttributes = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        }
                        case "analytics": {
                            builder.analytics = fieldValue.isNull() ? null : mAnalyticsParser.parse(fieldValue);
                            break;
                        }
                        case "subtext": {
                            builder.subtext = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        }
                        case "itemTypeToActionMap": {
                            builder.itemTypeToActionMap = fieldValue.isNull() ? null : mItemTypeToActionMapParser.parse(fieldValue);
                            break;
                        }
                        case "text": {
                            builder.text = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        }
                        case "version": {
                            // fieldValue.isNull() is the tree counterpart of the VALUE_NULL test
                            // in the stream path; the thrown error is caught below like any other
                            // failed field.
                            if (fieldValue.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(fieldValue);
                            break;
                        }
                        default:
                            // Unknown fields fall through here and are simply not read; nothing
                            // needs skipping in a tree.
                            break;
                    }
                } catch (final JsonContractException jce) {
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    // Logged and skipped as in the stream path; iteration continues with the next
                    // field name.
                    proxy.exception(jce, fieldName
                            + " failed to parse when parsing AdsCarousel so we may drop this from the response"
                            + " (if field was required). Will try to continue parsing.");
                }
            }
            // Check that all the required fields exist
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            final AdsCarousel adsCarousel = builder.build();
            return adsCarousel;
        }

        // ===========================================================================
        // Public methods
        // ===========================================================================

        @Nonnull
        @Override
        public AdsCarousel parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Stream and tree entry points trace under different names, AdsCarousel:Parse and
            // AdsCarousel:ParseTree.
            final Object traceToken = proxy.beginTrace("AdsCarousel:Parse");
            try {
                return parseInternal(parser);
            } finally {
                // endTrace sits in finally, so the trace is closed even when parseInternal throws.
                proxy.endTrace(traceToken);
            }
        }

        @Nonnull
        @Override
        public AdsCarousel parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("AdsCarousel:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

    public static class Builder extends Collection.Builder {

        // ===========================================================================
        // Public methods
        // ===========================================================================

        public AdsCarousel build() {
            // The builder inherits every field from Collection.Builder and only adds a build that
            // returns an AdsCarousel.
            return new AdsCarousel(this);
        }
    }
}
