/*
 * Builds grid collection values, which add no state of their own to CollectionV2, and parses them
 * from JSON with Jackson. Parsing works from either a streaming token parser or a ready-made tree.
 * Each path fills a Builder field by field from a fixed set of names, then requires version and
 * type before calling build. The public parse methods wrap each path in a trace span. A field that
 * breaks its contract is reported through the service proxy and skipped, so parsing continues with
 * the remaining fields.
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

import javax.annotation.Nonnull;

public class GridV2 extends CollectionV2 {

    // Constructor that is called by the builder
    private GridV2(Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Returns false for any object that is not a GridV2, even one that shares all of the
        // inherited values; for two grids, the superclass comparison alone decides.
        if (!(obj instanceof GridV2)) {
            return false;
        }
        GridV2 lhs = ((GridV2) obj);
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode hashes a one-element array holding the superclass hash, so the result
        // differs from super.hashCode(). It still agrees with equals, because equal grids have
        // equal superclass hashes.
        return Objects.hashCode(super.hashCode());
    }

    @Nonnull
    @Override
    public String toString() {
        // No fields are added to the helper, so the output is only the simple class name followed
        // by empty braces.
        return MoreObjects.toStringHelper(this).toString();
    }

     // Static Builder class
    public static class Builder extends CollectionV2.Builder {

        @Nonnull @Override
        public GridV2 build() {
            // The private constructor passes the builder on to CollectionV2, which makes build the
            // only way outside this class to create a GridV2.
            return new GridV2(this);
        }
    }

    // Static JsonParser class
    public static class Parser extends JacksonJsonParserBase<GridV2> {

        /**
         * Keys are read as plain strings, and each maps to a list of actions parsed by the shared
         * Action parser.
         */
        @Nonnull
        private final MapParser<String, ImmutableList<Action>> mItemTypeToActionMapParser;

        /**
         * Keys are read as CollectionActionType constants through the enum parser, and each maps
         * to a single Action rather than a list.
         */
        @Nonnull
        private final MapParser<CollectionActionType, Action> mCollectionActionMapParser;

        @Nonnull
        private final Analytics.Parser mAnalyticsParser;

        @Nonnull
        private final Blueprint.Parser mBlueprintParser;

        @Nonnull
        private final SimpleParsers.StringParser mStringParser;

        @Nonnull
        private final ItemsBase.Parser mItemsBaseParser;

        /**
         * Every sub-parser is built once here against the same ObjectMapper and reused for every
         * object this parser reads.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            mItemTypeToActionMapParser =
                    MapParser.newParser(SimpleParsers.StringParser.INSTANCE, ListParser.newParser(new Action.Parser(objectMapper)));
            mCollectionActionMapParser =
                    MapParser.newParser(EnumParser.newParser(CollectionActionType.class), new Action.Parser(objectMapper));
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mBlueprintParser = new Blueprint.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mItemsBaseParser = new ItemsBase.Parser(objectMapper);
        }

        @Nonnull
        private GridV2 parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException,
            JsonContractException {
            GridV2.Builder builder = new GridV2.Builder();
            // Precondition: the parser must already sit on the opening brace of the object, or
            // validation fails before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Records this object's nesting level so the recovery loop can skip forward to exactly
            // this depth after a field fails midway.
            JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken jsonToken;
            while (JsonValidator.isInsideObject(jsonToken = jp.nextToken())) {
                // Only field names start work; after a sub-parser returns, the next token read is
                // normally the following name or the closing brace.
                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = jp.getCurrentName();
                // Moves from the field name onto its value, so each sub-parser and the null checks
                // below start on the value's first token.
                jp.nextToken();
                jsonToken = jp.getCurrentToken();
                try {
                    switch(fieldName) {
                        case "subtext":
                            // An explicit JSON null stores null without calling the sub-parser,
                            // while an absent field leaves the builder's value untouched.
                            builder.subtext = jsonToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                        case "analytics":
                            builder.analytics = jsonToken == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(jp);
                            break;
                        case "collectionActions":
                            builder.collectionActions = jsonToken == JsonToken.VALUE_NULL ? null : mCollectionActionMapParser.parse(jp);
                            break;
                        case "id":
                            builder.id = jsonToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                        case "text":
                            builder.text = jsonToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                        case "type":
                            builder.type = jsonToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                        case "items":
                            builder.items = jsonToken == JsonToken.VALUE_NULL ? null : mItemsBaseParser.parse(jp);
                            break;
                        case "version":
                            // Version is a primitive int, so a null here counts as a contract
                            // error rather than an empty value. The catch below reports it, and
                            // version stays as it was, so the check after the loop rejects the
                            // object unless an earlier version field set it.
                            if (jsonToken == JsonToken.VALUE_NULL ) {
                                throw new JsonContractException("primitive field version can't be null");
                            } else {
                                builder.version = SimpleParsers.parsePrimitiveInt(jp);
                            }
                            break;
                        case "itemTypeToActionMap":
                            builder.itemTypeToActionMap = jsonToken == JsonToken.VALUE_NULL ? null : mItemTypeToActionMapParser.parse(jp);
                            break;
                        case "blueprint":
                            builder.blueprint = jsonToken == JsonToken.VALUE_NULL ? null : mBlueprintParser.parse(jp);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = jsonToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                        default:
                            // skipChildren passes over a whole nested object or array; a scalar is
                            // a single token, so nothing more needs skipping.
                            jp.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // After the report, the field keeps whatever the builder held before, and the
                    // loop reads the next field name.
                    ServiceTypesProxy.getInstance().exception(e, fieldName +
                        " failed to parse when parsing GridV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Both required fields are checked only after every field has been read. For example,
            // {"type":"grid"} with no version passes the loop but fails here, and so does "type":
            // null.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        @Nonnull
        private GridV2 parseInternal(@Nonnull final JsonNode treeNode) throws IOException, JsonContractException {
            // The tree path needs an object node; any other node type is rejected before the
            // builder is created.
            JsonParsingUtils.throwIfNotObject(treeNode, "GridV2");
            GridV2.Builder builder = new GridV2.Builder();
            // Visits the names in the tree node's own order; each value is fetched by name and
            // handled by the same per-field rules as the streaming path.
            Iterator<String> fieldItr = treeNode.fieldNames();
            while (fieldItr.hasNext()) {
                String fieldName = fieldItr.next();
                JsonNode fieldNode = treeNode.get(fieldName);
                try {
                    switch(fieldName) {
                        case "subtext":
                            builder.subtext = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                            break;
                        case "analytics":
                            builder.analytics = fieldNode.isNull() ? null : mAnalyticsParser.parse(fieldNode);
                            break;
                        case "collectionActions":
                            builder.collectionActions = fieldNode.isNull() ? null : mCollectionActionMapParser.parse(fieldNode);
                            break;
                        case "id":
                            builder.id = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                            break;
                        case "text":
                            builder.text = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                            break;
                        case "type":
                            builder.type = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                            break;
                        case "items":
                            builder.items = fieldNode.isNull() ? null : mItemsBaseParser.parse(fieldNode);
                            break;
                        case "version":
                            // Same rule as the streaming path: a null version is reported through
                            // the catch below and never stored.
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            } else {
                                builder.version = SimpleParsers.parsePrimitiveInt(fieldNode);
                            }
                            break;
                        case "itemTypeToActionMap":
                            builder.itemTypeToActionMap = fieldNode.isNull() ? null : mItemTypeToActionMapParser
                                .parse(fieldNode);
                            break;
                        case "blueprint":
                            builder.blueprint = fieldNode.isNull() ? null : mBlueprintParser.parse(fieldNode);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                            break;
                        // Unknown names need no skipping here, because the tree is fully built and
                        // no stream position has to be kept in step.
                        default:
                            // do nothing.
                    }
                } catch (JsonContractException e) {
                    // No recovery loop is needed on this path: a failed field leaves no half-read
                    // tokens, so the next name can be read at once.
                    ServiceTypesProxy.getInstance().exception(e, fieldName +
                        " failed to parse when parsing GridV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same required-field rule as the streaming path, applied once after all names have
            // been visited.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        @Nonnull
        @Override
        public GridV2 parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException,
            JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The span opens before any token is read, and the finally block closes it whether
            // parsing returns or throws, so each begin has a matching end.
            Object handle = proxy.beginTrace("GridV2:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(handle);
            }
        }

        @Nonnull
        @Override
        public GridV2 parse(@Nonnull final JsonNode treeNode) throws IOException,
            JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate trace name keeps tree parses apart from streaming parses in the recorded
            // spans; the finally block again always closes the span.
            Object handle = proxy.beginTrace("GridV2:ParseTree");
            try {
                return parseInternal(treeNode);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }
}
