/*
 * Models a vertical list collection from a JSON response and reads it with a Jackson-based parser.
 * VerticalListV2 adds no fields of its own: its state and equality come from CollectionV2, and its
 * Builder only makes build return this subclass. The nested Parser has two entry points, one for a
 * token stream and one for a JsonNode tree. Each wraps its work in a service trace, fills a
 * Builder field by field, and logs and skips any field whose value breaks the contract. It then
 * checks version and type before building. A Parser is built once with an ObjectMapper and holds
 * the sub-parsers that both paths share.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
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

public class VerticalListV2 extends CollectionV2 {

    /**
     * Private so instances come only from Builder.build, which passes the builder up to
     * CollectionV2.
     */
    private VerticalListV2(Builder builder) {
        super(builder);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The instanceof test stops a plain CollectionV2 or another subclass from matching here;
        // all remaining comparison is left to CollectionV2.equals.
        if (!(obj instanceof VerticalListV2)) {
            return false;
        }
        VerticalListV2 other = (VerticalListV2) obj;
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Guava hashes a one-element array, so the result is 31 plus the CollectionV2 hash; for a
        // super hash of 10 this returns 41.
        return Objects.hashCode(super.hashCode());
    }


    @Override
    public String toString() {
        // No fields are added to the helper, so the text is the class name followed by empty
        // braces, as in VerticalListV2{}.
        return MoreObjects.toStringHelper(this)
            .toString();

    }

    /**
     * Turns one JSON object into a VerticalListV2: parse(JsonParser) reads tokens from a stream,
     * parse(JsonNode) walks an already-built tree, and both apply the same per-field rules.
     */
    public static class Parser extends JacksonJsonParserBase<VerticalListV2> {

        /**
         * Reads itemTypeToActionMap: string keys, each mapped to a list of Action values.
         */
        private final MapParser<String, ImmutableList<Action>> mItemTypeToActionMapParser;

        /**
         * Reads collectionActions: keys become CollectionActionType constants through EnumParser,
         * and each key maps to one Action.
         */
        private final MapParser<CollectionActionType, Action> mCollectionActionMapParser;

        private final Analytics.Parser mAnalyticsParser;

        private final Blueprint.Parser mBlueprintParser;

        private final SimpleParsers.StringParser mStringParser;

        private final ItemsBase.Parser mItemsBaseParser;

        /**
         * Builds every sub-parser once, so both parse paths and repeated calls reuse them; the
         * ObjectMapper is passed down to each object-valued parser.
         */
        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                    ListParser.newParser(new Action.Parser(objectMapper)));

            mCollectionActionMapParser = MapParser.newParser(EnumParser.newParser(CollectionActionType.class), new Action.Parser(objectMapper));

            mAnalyticsParser = new Analytics.Parser(objectMapper);

            mBlueprintParser = new Blueprint.Parser(objectMapper);

            mStringParser = SimpleParsers.StringParser.INSTANCE;

            mItemsBaseParser = new ItemsBase.Parser(objectMapper);

        }

        /**
         * The parser must sit on the START_OBJECT of the list. The loop's own nextToken assumes
         * each field branch left the parser on the last token of that field's value, so that the
         * next token read is the following field name or the object's end.
         */
        private VerticalListV2 parseInternal(JsonParser parser) throws IOException, JsonParseException,
            JsonContractException {
            final VerticalListV2.Builder builder = new VerticalListV2.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers this object's context so the error handler can tell when it has climbed
            // back out of a half-read nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken innerToken = parser.nextToken(); JsonValidator.isInsideObject(innerToken); innerToken = parser.nextToken()) {
                if (innerToken == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    // Moves from the field name to its value; currentToken is then the value's
                    // first token, e.g. START_OBJECT for analytics or VALUE_STRING for text.
                    parser.nextToken();
                    final JsonToken currentToken = parser.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "text":
                                // An explicit JSON null clears the builder field instead of
                                // reaching the sub-parser; the same pattern repeats for each
                                // nullable field below.
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    builder.text = null;
                                } else {
                                    builder.text = mStringParser.parse(parser);
                                }
                                break;
                            case "analytics":
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    builder.analytics = null;
                                } else {
                                    builder.analytics = mAnalyticsParser.parse(parser);
                                }
                                break;
                            case "blueprint":
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    builder.blueprint = null;
                                } else {
                                    builder.blueprint = mBlueprintParser.parse(parser);
                                }
                                break;
                            case "debugAttributes":
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    builder.debugAttributes = null;
                                } else {
                                    builder.debugAttributes = mStringParser.parse(parser);
                                }
                                break;
                            case "version":
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    // version has no null form, so a null is raised as a contract
                                    // error; the catch below logs it and the builder keeps
                                    // whatever version it held before.
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                                builder.version = SimpleParsers.parsePrimitiveInt(parser);
                                break;
                            case "itemTypeToActionMap":
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    builder.itemTypeToActionMap = null;
                                } else {
                                    builder.itemTypeToActionMap = mItemTypeToActionMapParser.parse(parser);
                                }
                                break;
                            case "type":
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    builder.type = null;
                                } else {
                                    builder.type = mStringParser.parse(parser);
                                }
                                break;
                            case "subtext":
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    builder.subtext = null;
                                } else {
                                    builder.subtext = mStringParser.parse(parser);
                                }
                                break;
                            case "collectionActions":
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    builder.collectionActions = null;
                                } else {
                                    builder.collectionActions = mCollectionActionMapParser.parse(parser);
                                }
                                break;
                            case "items":
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    builder.items = null;
                                } else {
                                    builder.items = mItemsBaseParser.parse(parser);
                                }
                                break;
                            case "id":
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    builder.id = null;
                                } else {
                                    builder.id = mStringParser.parse(parser);
                                }
                                break;
                            default:
                                // Unknown fields are skipped: for an object or array value
                                // skipChildren jumps to its matching end token, and for a scalar
                                // it does nothing, so the loop is ready for the next field name
                                // either way.
                                parser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The error is reported through the service proxy rather than rethrown, so
                        // one bad field costs only that field. Example: if analytics fails two
                        // levels deep, the loop above reads on until the context is this object's
                        // again, and parsing resumes at the next field.
                        ServiceTypesProxy.getInstance().exception(e, fieldName +
                                " failed to parse when parsing VerticalListV2 so we may drop this" +
                                " from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // These run after the loop because a field that never appears leaves the builder
            // untouched and never reaches the switch; version and type are the two values this
            // parse checks before build.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * Tree counterpart of the streaming parse: the whole object is already in memory, so there
         * is no token position to keep and nothing to skip on error.
         */
        private VerticalListV2 parseInternal(JsonNode tree) throws IOException, JsonContractException {
            // Checked up front so field iteration only runs on an object node, with VerticalListV2
            // passed as the name.
            JsonParsingUtils.throwIfNotObject(tree, "VerticalListV2");

            final VerticalListV2.Builder builder = new VerticalListV2.Builder();

            for (Iterator<String> it = tree.fieldNames(); it.hasNext();) {
                final String fieldName = it.next();

                // get always finds a node here because the name came from this node's own field
                // list; an explicit JSON null arrives as a null node, which isNull detects.
                final JsonNode valueNode = tree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "text":
                            if (valueNode.isNull()) {
                                builder.text = null;
                            } else {
                                builder.text = mStringParser.parse(valueNode);
                            }
                            break;
                        case "analytics":
                            if (valueNode.isNull()) {
                                builder.analytics = null;
                            } else {
                                builder.analytics = mAnalyticsParser.parse(valueNode);
                            }
                            break;
                        case "blueprint":
                            if (valueNode.isNull()) {
                                builder.blueprint = null;
                            } else {
                                builder.blueprint = mBlueprintParser.parse(valueNode);
                            }
                            break;
                        case "debugAttributes":
                            if (valueNode.isNull()) {
                                builder.debugAttributes = null;
                            } else {
                                builder.debugAttributes = mStringParser.parse(valueNode);
                            }
                            break;
                        case "version":
                            if (valueNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(valueNode);
                            break;
                        case "itemTypeToActionMap":
                            if (valueNode.isNull()) {
                                builder.itemTypeToActionMap = null;
                            } else {
                                builder.itemTypeToActionMap = mItemTypeToActionMapParser.parse(valueNode);
                            }
                            break;
                        case "type":
                            if (valueNode.isNull()) {
                                builder.type = null;
                            } else {
                                builder.type = mStringParser.parse(valueNode);
                            }
                            break;
                        case "subtext":
                            if (valueNode.isNull()) {
                                builder.subtext = null;
                            } else {
                                builder.subtext = mStringParser.parse(valueNode);
                            }
                            break;
                        case "collectionActions":
                            if (valueNode.isNull()) {
                                builder.collectionActions = null;
                            } else {
                                builder.collectionActions = mCollectionActionMapParser.parse(valueNode);
                            }
                            break;
                        case "items":
                            if (valueNode.isNull()) {
                                builder.items = null;
                            } else {
                                builder.items = mItemsBaseParser.parse(valueNode);
                            }
                            break;
                        case "id":
                            if (valueNode.isNull()) {
                                builder.id = null;
                            } else {
                                builder.id = mStringParser.parse(valueNode);
                            }
                            break;
                        default:
                            // Unknown fields need no skipping in a tree, so the default case does
                            // nothing.
                            break;
                    }
                } catch (JsonContractException e) {
                    // Logs and moves on to the next field name; the failed field keeps the
                    // builder's earlier value.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing VerticalListV2 so we may drop this" +
                                    " from the response (if field was required). Will try to continue parsing.");
                }
            }
            // checkNotNull is harmless if field was primitive, fine to include
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * Streaming entry point; the trace is opened before parsing and closed in finally, so it
         * is ended even when parsing throws.
         */
        @Override
        public VerticalListV2 parse(JsonParser parser) throws IOException, JsonParseException,
                JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object context = proxy.beginTrace("VerticalListV2:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(context);
            }

        }

        /**
         * Tree entry point, traced under its own name so tree parses can be told apart from
         * streaming ones.
         */
        @Override
        public VerticalListV2 parse(JsonNode tree) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object context = proxy.beginTrace("VerticalListV2:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(context);
            }

        }
    }

    /**
     * Adds nothing to CollectionV2.Builder except build, which returns the concrete
     * VerticalListV2.
     */
    public static class Builder extends CollectionV2.Builder {
        @Override
        public VerticalListV2 build() {
            return new VerticalListV2(this);
        }
    }
}
