/*
 * Turns JSON describing a rotator carousel into a RotatorCarousel, either by streaming tokens from
 * a Jackson JsonParser or by walking an already built JsonNode tree. Both paths read the same
 * named fields into a Builder and hand each nested value to a sub-parser created once in the
 * Parser constructor. They then check version and type before calling build. A field whose value
 * breaks its contract is reported through ServiceTypesProxy and the parse moves on to the next
 * field, while I/O and syntax errors escape to the caller. The public parse methods wrap the work
 * in a ServiceTypesProxy trace, and RotatorCarousel itself adds no state to Collection.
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
 * Declares no fields of its own: all data is inherited from Collection and set through
 * Collection.Builder, so its own type is what equals uses to tell it apart from other Collection
 * values.
 */
public class RotatorCarousel extends Collection {
    /**
     * Private, so outside code can only obtain instances through Builder.build or the Parser; the
     * whole builder is passed up for Collection to read.
     */
    private RotatorCarousel(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Any object that is not a RotatorCarousel is rejected here, even a Collection with
        // identical inherited values; only then is the inherited comparison run.
        if (!(o instanceof RotatorCarousel)) {
            return false;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Guava's varargs Objects.hashCode wraps the single value in an array, giving 31 +
        // super.hashCode(); for example, a superclass hash of 10 yields 41. Equal carousels still
        // hash equally as long as the superclass keeps its own equals and hashCode consistent.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // No fields are added to the helper, so the result is only the class name with empty
        // braces, such as "RotatorCarousel{}", and no inherited values appear.
        return MoreObjects.toStringHelper(this).toString();
    }

    /**
     * Holds only sub-parsers, which are built once and reused; every parse call creates its own
     * Builder, so no field values carry over from one call to the next.
     */
    public static class Parser extends JacksonJsonParserBase<RotatorCarousel> {
        private final TimeToLive.Parser mTimeToLiveParser;
        /**
         * Turns the "type" value into a CollectionType constant.
         */
        private final EnumParser<CollectionType> mCollectionTypeParser;
        /**
         * Shared by both zoomInLink and zoomOutLink, since the two have the same shape.
         */
        private final NavigationalAction.Parser mNavigationalActionParser;
        private final DiagnosticContainer.Parser mDiagnosticContainerParser;
        private final Items.Parser mItemsParser;
        private final ListParser<Action> mActionListParser;
        private final ListParser<ActionConsequence> mActionConsequencesParser;
        private final Analytics.Parser mAnalyticsParser;
        /**
         * Reads a JSON object whose keys are strings and whose values are arrays of actions,
         * giving a map from each key to its list of Action.
         */
        private final MapParser<String, ImmutableList<Action>> mItemTypeToActionMapParser;
        private final PresentationData.Parser mPresentationDataParser;
        /**
         * The same string parser is used for debugAttributes, collectionId, text and subtext.
         */
        private final SimpleParsers.StringParser mStringParser;

        /**
         * All sub-parsers that need Jackson get the same ObjectMapper passed in here. The list and
         * map wrappers add the array and object handling around the element parsers.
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
            // Uses its own Action.Parser instance instead of the one inside mActionListParser,
            // wrapped in a second list parser for the map values.
            mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, ListParser.newParser(new Action.Parser(objectMapper)));
            mPresentationDataParser = new PresentationData.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Precondition: the parser must be positioned on the START_OBJECT of the carousel, or
         * checkEqual rejects it before any field is read. Fields may arrive in any order.
         */
        private RotatorCarousel parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so that, after a field fails, the catch block can unwind nested arrays or
            // objects until the parser is back at this object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            // Only a starting value; the loop condition reassigns it before it is first read.
            JsonToken currentToken = JsonToken.FIELD_NAME;

            // Each pass takes the next token, and the loop ends once isInsideObject reports that
            // the object is finished or input has run out.
            while (JsonValidator.isInsideObject(currentToken = jp.nextToken())) {
                // Only field names begin a field. Any other token that reaches this point is
                // passed over so the switch always sees a name.
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentName = jp.getCurrentName();
                // Moves onto the value, so each sub-parser below starts on the value's first
                // token, such as START_OBJECT, START_ARRAY or a scalar.
                jp.nextToken();
                currentToken = jp.getCurrentToken();
                // The try covers one field at a time, so a contract failure loses only this field
                // and the loop carries on with the next name.
                try {

                    switch (currentName) {
                        case "collectionActionList": {
                            ImmutableList<Action> collectionActionList = null;
                            // A JSON null is stored as a null builder value without calling the
                            // sub-parser; every nullable field below follows the same pattern.
                            if (currentToken != JsonToken.VALUE_NULL) {
                                collectionActionList = mActionListParser.parse(jp);
                            }
                            // A repeated key overwrites the earlier value, so the last occurrence
                            // in the object wins.
                            builder.collectionActionList = collectionActionList;
                            break;
                        }
                        case "analytics": {
                            Analytics analytics = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                analytics = mAnalyticsParser.parse(jp);
                            }
                            builder.analytics = analytics;
                            break;
                        }
                        case "itemTypeToActionMap": {
                            ImmutableMap<String, ImmutableList<Action>> itemTypeToActionMap = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                itemTypeToActionMap = mItemTypeToActionMapParser.parse(jp);
                            }
                            builder.itemTypeToActionMap = itemTypeToActionMap;
                            break;
                        }
                        case "actionConsequences": {
                            ImmutableList<ActionConsequence> actionConsequences = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                actionConsequences = mActionConsequencesParser.parse(jp);
                            }
                            builder.actionConsequences = actionConsequences;
                            break;
                        }
                        case "debugAttributes": {
                            String debugAttributes = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                debugAttributes = mStringParser.parse(jp);
                            }
                            builder.debugAttributes = debugAttributes;
                            break;
                        }
                        case "zoomInLink": {
                            NavigationalAction zoomInLink = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                zoomInLink = mNavigationalActionParser.parse(jp);
                            }
                            builder.zoomInLink = zoomInLink;
                            break;
                        }
                        case "presentationData": {
                            PresentationData presentationData = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                presentationData = mPresentationDataParser.parse(jp);
                            }
                            builder.presentationData = presentationData;
                            break;
                        }
                        case "diagnosticContainer": {
                            DiagnosticContainer diagnosticContainer = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                diagnosticContainer = mDiagnosticContainerParser.parse(jp);
                            }
                            builder.diagnosticContainer = diagnosticContainer;
                            break;
                        }
                        case "collectionId": {
                            String collectionId = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                collectionId = mStringParser.parse(jp);
                            }
                            builder.collectionId = collectionId;
                            break;
                        }
                        case "timeToLive": {
                            TimeToLive timeToLive = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                timeToLive = mTimeToLiveParser.parse(jp);
                            }
                            builder.timeToLive = timeToLive;
                            break;
                        }
                        case "zoomOutLink": {
                            NavigationalAction zoomOutLink = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                zoomOutLink = mNavigationalActionParser.parse(jp);
                            }
                            builder.zoomOutLink = zoomOutLink;
                            break;
                        }
                        case "text": {
                            String text = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                text = mStringParser.parse(jp);
                            }
                            builder.text = text;
                            break;
                        }
                        case "version": {
                            // Unlike the other fields, null is refused here. The exception is
                            // caught below, so the builder's version simply stays as it was.
                            if (currentToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            // Reads the current token as an int, which is then assigned into the
                            // builder's version field.
                            final int version = SimpleParsers.parsePrimitiveInt(jp);
                            builder.version = version;
                            break;
                        }
                        case "items": {
                            Items items = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                items = mItemsParser.parse(jp);
                            }
                            builder.items = items;
                            break;
                        }
                        case "type": {
                            CollectionType type = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                // The enum parser converts the JSON value to a CollectionType; a
                                // value it cannot map fails inside the try and is reported like
                                // any other bad field.
                                type = mCollectionTypeParser.parse(jp);
                            }
                            builder.type = type;
                            break;
                        }
                        case "subtext": {
                            String subtext = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                subtext = mStringParser.parse(jp);
                            }
                            builder.subtext = subtext;
                            break;
                        }
                        default:
                            // Unknown field names are ignored. skipChildren jumps past a whole
                            // object or array, and for a scalar it does nothing, so the next
                            // nextToken moves on by itself.
                            jp.skipChildren();
                    }

                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is handled; IOException and JsonParseException
                    // leave the loop and abort the parse. The failure goes to the proxy with the
                    // field name, and the builder keeps whatever it held before.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e, currentName
                            + " failed to parse when parsing RotatorCarousel so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // A failed or missing version or type only becomes visible here, because field
            // failures above were caught. Both values go through JsonParsingUtils.checkNotNull
            // before build is called.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        /**
         * Reads the same fields as the streaming version from an object node that is already in
         * memory. Because each value is a self-contained node, nothing needs to be skipped when a
         * field fails or is unknown.
         */
        private RotatorCarousel parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Precondition: the node must be a JSON object, checked before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "RotatorCarousel");

            final Builder builder = new Builder();

            // Fields are visited in the order the node returns their names.
            final Iterator<String> fieldNameIterator = node.fieldNames();

            while (fieldNameIterator.hasNext()) {
                final String currentName = fieldNameIterator.next();
                // The node is looked up by the name just returned, so it is present. A JSON null
                // shows up as a null node, which isNull detects.
                final JsonNode currentNode = node.get(currentName);
                try {

                    // There is no default branch, so unknown field names fall through the switch
                    // and are ignored.
                    switch (currentName) {
                        case "collectionActionList": {
                            ImmutableList<Action> collectionActionList = null;
                            if (!currentNode.isNull()) {
                                collectionActionList = mActionListParser.parse(currentNode);
                            }
                            builder.collectionActionList = collectionActionList;
                            break;
                        }
                        case "analytics": {
                            Analytics analytics = null;
                            if (!currentNode.isNull()) {
                                analytics = mAnalyticsParser.parse(currentNode);
                            }
                            builder.analytics = analytics;
                            break;
                        }
                        case "itemTypeToActionMap": {
                            ImmutableMap<String, ImmutableList<Action>> itemTypeToActionMap = null;
                            if (!currentNode.isNull()) {
                                itemTypeToActionMap = mItemTypeToActionMapParser.parse(currentNode);
                            }
                            builder.itemTypeToActionMap = itemTypeToActionMap;
                            break;
                        }
                        case "actionConsequences": {
                            ImmutableList<ActionConsequence> actionConsequences = null;
                            if (!currentNode.isNull()) {
                                actionConsequences = mActionConsequencesParser.parse(currentNode);
                            }
                            builder.actionConsequences = actionConsequences;
                            break;
                        }
                        case "debugAttributes": {
                            String debugAttributes = null;
                            if (!currentNode.isNull()) {
                                debugAttributes = mStringParser.parse(currentNode);
                            }
                            builder.debugAttributes = debugAttributes;
                            break;
                        }
                        case "zoomInLink": {
                            NavigationalAction zoomInLink = null;
                            if (!currentNode.isNull()) {
                                zoomInLink = mNavigationalActionParser.parse(currentNode);
                            }
                            builder.zoomInLink = zoomInLink;
                            break;
                        }
                        case "presentationData": {
                            PresentationData presentationData = null;
                            if (!currentNode.isNull()) {
                                presentationData = mPresentationDataParser.parse(currentNode);
                            }
                            builder.presentationData = presentationData;
                            break;
                        }
                        case "diagnosticContainer": {
                            DiagnosticContainer diagnosticContainer = null;
                            if (!currentNode.isNull()) {
                                diagnosticContainer = mDiagnosticContainerParser.parse(currentNode);
                            }
                            builder.diagnosticContainer = diagnosticContainer;
                            break;
                        }
                        case "collectionId": {
                            String collectionId = null;
                            if (!currentNode.isNull()) {
                                collectionId = mStringParser.parse(currentNode);
                            }
                            builder.collectionId = collectionId;
                            break;
                        }
                        case "timeToLive": {
                            TimeToLive timeToLive = null;
                            if (!currentNode.isNull()) {
                                timeToLive = mTimeToLiveParser.parse(currentNode);
                            }
                            builder.timeToLive = timeToLive;
                            break;
                        }
                        case "zoomOutLink": {
                            NavigationalAction zoomOutLink = null;
                            if (!currentNode.isNull()) {
                                zoomOutLink = mNavigationalActionParser.parse(currentNode);
                            }
                            builder.zoomOutLink = zoomOutLink;
                            break;
                        }
                        case "text": {
                            String text = null;
                            if (!currentNode.isNull()) {
                                text = mStringParser.parse(currentNode);
                            }
                            builder.text = text;
                            break;
                        }
                        case "version": {
                            // As in the streaming path, a null version throws into the catch below
                            // and leaves the builder's version as it was.
                            if (currentNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            final int version = SimpleParsers.parsePrimitiveInt(currentNode);
                            builder.version = version;
                            break;
                        }
                        case "items": {
                            Items items = null;
                            if (!currentNode.isNull()) {
                                items = mItemsParser.parse(currentNode);
                            }
                            builder.items = items;
                            break;
                        }
                        case "type": {
                            CollectionType type = null;
                            if (!currentNode.isNull()) {
                                type = mCollectionTypeParser.parse(currentNode);
                            }
                            builder.type = type;
                            break;
                        }
                        case "subtext": {
                            String subtext = null;
                            if (!currentNode.isNull()) {
                                subtext = mStringParser.parse(currentNode);
                            }
                            builder.subtext = subtext;
                            break;
                        }
                    }

                } catch (final JsonContractException e) {
                    // Reports the failing field by name and moves on to the next one; other
                    // exceptions are not caught and end the parse.
                    ServiceTypesProxy.getInstance().exception(e, currentName
                            + " failed to parse when parsing RotatorCarousel so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same required-field check as the streaming path: version and type go through
            // checkNotNull before build is called.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        @Override
        public RotatorCarousel parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is opened before parsing starts, and the token it returns is needed to
            // close that same trace.
            final Object traceToken = proxy.beginTrace("RotatorCarousel:Parse");
            try {
                return parseInternal(jp);
            } finally {
                // Closed in finally, so the trace ends whether parseInternal returns or throws.
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public RotatorCarousel parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses a label different from the streaming path, so tree parses and token parses show
            // up as separate traces.
            final Object traceToken = proxy.beginTrace("RotatorCarousel:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                // Closed in finally, so a contract failure on a required field still ends the
                // trace.
                proxy.endTrace(traceToken);
            }
        }
    }

    /**
     * Adds no fields; every value the parsers set lives in Collection.Builder. Its only job is to
     * produce the RotatorCarousel subtype.
     */
    public static class Builder extends Collection.Builder {
        public RotatorCarousel build() {
            // Hands this builder to the private constructor, which passes it to Collection to copy
            // the values out.
            return new RotatorCarousel(this);
        }
    }
}
