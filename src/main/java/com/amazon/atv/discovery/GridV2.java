/*
 * Turns JSON into a GridV2, a collection type that adds no state of its own to CollectionV2. The
 * nested Parser fills a GridV2.Builder either from a streaming JsonParser or from a JsonNode tree,
 * then calls build(). Each path matches field names, stores null for a JSON null (except version,
 * which is rejected), and hands each value to a sub-parser made once in the constructor. A
 * JsonContractException from one field is reported through ServiceTypesProxy and parsing moves on
 * to the next field. Afterwards version and type are passed to JsonParsingUtils.checkNotNull, and
 * the public parse methods wrap the work in a trace.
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
 * Every field is inherited from CollectionV2 and set through the inherited builder fields, so the
 * members here only fix the runtime type and identity rules.
 */
public class GridV2 extends CollectionV2 {
    /**
     * Private, so instances come only from Builder.build().
     */
    private GridV2(Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Rejects null and any object that is not a GridV2, before equality is handed to the
        // superclass.
        if (!(o instanceof GridV2)) {
            return false;
        }

        GridV2 other = (GridV2) o;
        // Equality rests entirely on CollectionV2's fields, because this class adds none.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode hashes a one-element array, giving 31 + super.hashCode(); for example,
        // a superclass hash of 5 becomes 36. This stays consistent with equals because equal
        // objects share the superclass hash.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // No fields are added to the helper, so the output is only the simple class name with
        // empty braces, "GridV2{}".
        return MoreObjects.toStringHelper(this).toString();
    }

    /**
     * Overrides build() only so that the result is typed as GridV2.
     */
    public static class Builder extends CollectionV2.Builder {
        @Override
        public GridV2 build() {
            return new GridV2(this);
        }
    }

    /**
     * The sub-parsers are built once per Parser and reused across every parse call.
     */
    public static class Parser extends JacksonJsonParserBase<GridV2> {
        private final MapParser<String,ImmutableList<Action>> mItemTypeToActionMapParser;
        private final MapParser<CollectionActionType,Action> mCollectionActionMapParser;
        private final Analytics.Parser mAnalyticsParser;
        private final SimpleParsers.StringParser mStringParser;
        private final Blueprint.Parser mBlueprintParser;
        private final ItemsBase.Parser mItemsBaseParser;
        public Parser(ObjectMapper mapper) {
            super(mapper);
            // Keys are read as plain strings, and each value is a list whose elements are parsed
            // as Action objects.
            mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,ListParser.newParser(new Action.Parser(mapper)));
            // Keys must parse as CollectionActionType constants, and each value is a single
            // Action.
            mCollectionActionMapParser = MapParser.newParser(EnumParser.newParser(CollectionActionType.class),new Action.Parser(mapper));
            mAnalyticsParser = new Analytics.Parser(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mBlueprintParser = new Blueprint.Parser(mapper);
            mItemsBaseParser = new ItemsBase.Parser(mapper);
        }

        /**
         * Requires the parser to sit on the object's START_OBJECT token, and reads the fields
         * until the object ends. If the same key appears twice, the later value overwrites the
         * earlier one in the builder.
         */
        private GridV2 parseInternal(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            GridV2.Builder builder = new GridV2.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the catch block can tell when the stream is back at this object's own
            // nesting level after a nested value fails part-way through.
            JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken t = parser.nextToken(); JsonValidator.isInsideObject(t); t = parser.nextToken()) {
                if (t == JsonToken.FIELD_NAME) {
                    String currentName = parser.getCurrentName();
                    // Moves onto the value's first token, which is where the sub-parsers and the
                    // null checks expect the stream to be.
                    t = parser.nextToken();
                    JsonToken currentToken = parser.getCurrentToken();
                    try {
                        switch (currentName) {
                        case "analytics":
                            // A JSON null leaves the field null without calling the sub-parser, so
                            // sub-parsers never see a null token.
                            builder.analytics = currentToken == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(parser);
                            break;
                        case "itemTypeToActionMap":
                            builder.itemTypeToActionMap = currentToken == JsonToken.VALUE_NULL ? null : mItemTypeToActionMapParser.parse(parser);
                            break;
                       case "subtext":
                            builder.subtext = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                       case "text":
                            builder.text = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                       case "version":
                            // Version is primitive, so a null is raised as a contract error. That
                            // error is caught below, so version stays unset and is caught again by
                            // the check after the loop.
                            if (currentToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            } else {
                                builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            }
                            break;
                       case "blueprint":
                            builder.blueprint = currentToken == JsonToken.VALUE_NULL ? null : mBlueprintParser.parse(parser);
                            break;
                       case "debugAttributes":
                            builder.debugAttributes = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                       case "id":
                            builder.id = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                       case "items":
                            builder.items = currentToken == JsonToken.VALUE_NULL ? null : mItemsBaseParser.parse(parser);
                            break;
                       case "collectionActions":
                            builder.collectionActions = currentToken == JsonToken.VALUE_NULL ? null : mCollectionActionMapParser.parse(parser);
                            break;
                       case "type":
                            builder.type = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                       // Unknown fields are skipped. skipChildren jumps over a whole object or
                       // array, and does nothing for a scalar, which the next nextToken call then
                       // passes over.
                       default:
                            parser.skipChildren();
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reports the failure and continues. The failed field keeps whatever value
                        // the builder already held.
                        ServiceTypesProxy.getInstance().exception(e,currentName +
                                        " failed to parse when parsing GridV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Required fields are checked only once every field has been seen, because JSON fields
            // may arrive in any order.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        /**
         * Tree variant: each field is its own JsonNode, so a failure needs no stream
         * resynchronisation.
         */
        private GridV2 parseInternal(JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GridV2");
            GridV2.Builder builder = new GridV2.Builder();
            Iterator<String> itr = node.fieldNames();
            while(itr.hasNext()) {
                String currentName = itr.next();
                // The name comes from fieldNames(), so this lookup always finds the node.
                JsonNode fieldNode = node.get(currentName);
                try {
                    // There is no default branch, so unknown fields are ignored.
                    switch (currentName) {
                    case "analytics":
                        builder.analytics = fieldNode.isNull() ? null : mAnalyticsParser.parse(fieldNode);
                        break;
                    case "itemTypeToActionMap":
                        builder.itemTypeToActionMap = fieldNode.isNull() ? null : mItemTypeToActionMapParser.parse(fieldNode);
                        break;
                   case "subtext":
                        builder.subtext = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                        break;
                   case "text":
                        builder.text = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                        break;
                   case "version":
                        // Same rule as the streaming path: a null version becomes a contract error
                        // that is logged, and the field is left unset.
                        if (fieldNode.isNull()) {
                            throw new JsonContractException("primitive field version can't be null");
                        } else {
                            builder.version = SimpleParsers.parsePrimitiveInt(fieldNode);
                        }
                        break;
                   case "blueprint":
                        builder.blueprint = fieldNode.isNull() ? null : mBlueprintParser.parse(fieldNode);
                        break;
                   case "debugAttributes":
                        builder.debugAttributes = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                        break;
                   case "id":
                        builder.id = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                        break;
                   case "items":
                        builder.items = fieldNode.isNull() ? null : mItemsBaseParser.parse(fieldNode);
                        break;
                   case "collectionActions":
                        builder.collectionActions = fieldNode.isNull() ? null : mCollectionActionMapParser.parse(fieldNode);
                        break;
                   case "type":
                        builder.type = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                        break;
                   }
                } catch (JsonContractException e) {
                    // Logged and skipped, so one bad field does not abort the whole grid.
                    ServiceTypesProxy.getInstance().exception(e,currentName +
                                    " failed to parse when parsing GridV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Runs after every field has been visited, so a version that failed above is caught
            // here.
            JsonParsingUtils.checkNotNull(builder.version, this,"version");
            JsonParsingUtils.checkNotNull(builder.type, this,"type");
            return builder.build();
        }

        @Override
        public GridV2 parse(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace even when parsing throws, so every beginTrace is
            // matched by an endTrace.
            Object handle = proxy.beginTrace("GridV2:Parse");
            try {
               return parseInternal(parser);
            } finally {
               proxy.endTrace(handle);
            }
        }

        @Override
        public GridV2 parse(JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses a separate label so that tree parsing and stream parsing show up apart in
            // traces.
            Object handle = proxy.beginTrace("GridV2:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }

}
