/*
 * Holds one X-ray trickplay item, a BlueprintedItem with a frame position in milliseconds and a
 * required time range, and turns JSON into it. The Parser reads either a streaming JsonParser or
 * an already built JsonNode tree; both paths map each field name to an index and store the decoded
 * value in a shared mutable Builder. A field whose value fails its contract is logged and skipped,
 * so the rest of the object still parses. The required fields are then checked, and Builder.build
 * passes the filled Builder to the private constructor, which copies it into final fields.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * Instances are immutable once built and can only be made through Builder.build, because the
 * constructor is private.
 */
public class XrayTrickplayItem extends BlueprintedItem {
    /**
     * Defaults to 0 when the JSON has no trickplayFramePositionMillis field, because the Builder
     * field is a primitive long.
     */
    public final long trickplayFramePositionMillis;
    /**
     * Never null on a built instance, because the constructor rejects a Builder that lacks it.
     */
    public final TimeRange trickPlayTimeRange;

    /**
     * The superclass constructor runs first and reads the inherited Builder fields, then the two
     * fields declared here are copied. Preconditions.checkNotNull throws NullPointerException with
     * the given message if the Builder has no time range, so build fails even when the parser's
     * own checks were skipped.
     */
    private XrayTrickplayItem(final Builder builder) {
        super(builder);
        this.trickplayFramePositionMillis = builder.trickplayFramePositionMillis;
        this.trickPlayTimeRange = Preconditions.checkNotNull(builder.trickPlayTimeRange, "Unexpected null field: trickPlayTimeRange");
    }

    /**
     * Two items are equal only when the inherited state, the frame position and the time range all
     * match; the instanceof test also returns false for null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof XrayTrickplayItem)) {
            return false;
        }
        XrayTrickplayItem pojoInstance = (XrayTrickplayItem) obj;
        // The long is boxed to Long only so that Objects.equal can compare it in the same way as
        // the reference field.
        return super.equals(obj) && Objects.equal(Long.valueOf(this.trickplayFramePositionMillis), Long.valueOf(pojoInstance.trickplayFramePositionMillis)) && Objects.equal(this.trickPlayTimeRange, pojoInstance.trickPlayTimeRange);
    }

    @Override
    public int hashCode() {
        // Folds the superclass hash in with both local fields, so items that are equal under
        // equals also get the same hash code.
        return Objects.hashCode(Integer.valueOf(super.hashCode()), Long.valueOf(this.trickplayFramePositionMillis), this.trickPlayTimeRange);
    }

    @Override
    public String toString() {
        // Only the two fields declared in this class appear in the text; the inherited fields are
        // not listed.
        return MoreObjects.toStringHelper(this).add("trickplayFramePositionMillis", this.trickplayFramePositionMillis).add("trickPlayTimeRange", this.trickPlayTimeRange).toString();
    }

    /**
     * Decodes an XrayTrickplayItem from JSON, with one child parser for each kind of nested value.
     * The child parsers are created once in the constructor and reused on every call to parse.
     */
    public static class Parser extends JacksonJsonParserBase<XrayTrickplayItem> {
        /**
         * Turns the "type" value into an ItemType constant.
         */
        private final EnumParser<ItemType> mItemTypeParser;
        private final Analytics.Parser mAnalyticsParser;
        private final Blueprint.Parser mBlueprintParser;
        private final MapParser<String, Image> mImageMapParser;
        private final MapParser<String, NavigationalActionBase> mLinkActionMapParser;
        private final MapParser<String, String> mStringMapParser;
        private final SimpleParsers.StringParser mStringParser;
        /**
         * Reused for both "textMap" and "accessibilityMap", because both are maps from string to
         * string.
         */
        private final MapParser<String, String> mTextMapParser;
        private final TimeRange.Parser mTimeRangeParser;

        /**
         * Every nested parser that decodes objects gets the same ObjectMapper. The
         * string-to-string map parsers and the plain string parser are built from the shared
         * StringParser.INSTANCE.
         */
        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            this.mItemTypeParser = EnumParser.newParser(ItemType.class);
            this.mTextMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            this.mImageMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new Image.Parser(objectMapper));
            this.mLinkActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new NavigationalActionBase.Parser(objectMapper));
            this.mAnalyticsParser = new Analytics.Parser(objectMapper);
            this.mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            this.mTimeRangeParser = new TimeRange.Parser(objectMapper);
            this.mBlueprintParser = new Blueprint.Parser(objectMapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming path, which reads tokens from the parser in sequence. The parser must be
         * positioned on the START_OBJECT of the item, and each child parser is called while the
         * parser sits on the first token of that field's value.
         */
        private XrayTrickplayItem parseInternal(JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            TimeRange timeRange;
            Builder builder = new Builder();
            // Fails at once if the parser is not at the start of an object, before any field is
            // read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Records the object's own nesting level. The error handler below uses it to skip
            // forward to this level after a nested value fails.
            JsonStreamContext objectContext = jsonParser.getParsingContext();
            // Reads token by token for as long as JsonValidator.isInsideObject accepts the token.
            // Only FIELD_NAME tokens start work; the value tokens are consumed by the child
            // parsers or by skipChildren.
            while (JsonValidator.isInsideObject(jsonParser.nextToken())) {
                if (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    String currentName = jsonParser.getCurrentName();
                    // Moves from the field name onto its value. The null test below and every
                    // child parser depend on this position.
                    jsonParser.nextToken();
                    JsonToken currentToken = jsonParser.getCurrentToken();
                    // Index of the known field, -1 for unknown fields
                    int fieldIndex = -1;
                    try {
                        // The index numbers only link this switch to the switch below them; they
                        // follow no order. A new field needs a case in both switches, and the two
                        // switches in the tree path must change in the same way.
                        switch (currentName) {
                            case "textMap":
                                fieldIndex = 0;
                                break;
                            case "accessibilityMap":
                                fieldIndex = 8;
                                break;
                            case "trickPlayTimeRange":
                                fieldIndex = 12;
                                break;
                            case "imageMap":
                                fieldIndex = 9;
                                break;
                            case "metadata":
                                fieldIndex = 3;
                                break;
                            case "id":
                                fieldIndex = 1;
                                break;
                            case "type":
                                fieldIndex = 4;
                                break;
                            case "version":
                                fieldIndex = 5;
                                break;
                            case "linkActionMap":
                                fieldIndex = 11;
                                break;
                            case "blueprint":
                                fieldIndex = 6;
                                break;
                            case "trickplayFramePositionMillis":
                                fieldIndex = 7;
                                break;
                            case "debugAttributes":
                                fieldIndex = 10;
                                break;
                            case "analytics":
                                fieldIndex = 2;
                                break;
                            default:
                                break;
                        }
                        // These locals are reset to null for every field. So a JSON null stores
                        // null in the builder, and a repeated key overwrites the earlier value
                        // with whatever the later one holds.
                        Analytics analytics = null;
                        Blueprint blueprint = null;
                        String stringValue = null;
                        ItemType itemType = null;
                        ImmutableMap immutableMap = null;
                        // Example: for {"id":"a","extra":{"x":1}}, "id" gives index 1 and sets
                        // builder.id to "a". "extra" matches no case and keeps index -1, so the
                        // default branch skips the whole {"x":1} value.
                        switch (fieldIndex) {
                            case 0:
                                // A JSON null leaves immutableMap as null, so the builder field is
                                // set to null and no child parser runs.
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    immutableMap = this.mTextMapParser.parse(jsonParser);
                                }
                                builder.textMap = immutableMap;
                                break;
                            case 1:
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    stringValue = this.mStringParser.parse(jsonParser);
                                }
                                builder.id = stringValue;
                                break;
                            case 2:
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    analytics = this.mAnalyticsParser.parse(jsonParser);
                                }
                                builder.analytics = analytics;
                                break;
                            case 3:
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    immutableMap = this.mStringMapParser.parse(jsonParser);
                                }
                                builder.metadata = immutableMap;
                                break;
                            case 4:
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    itemType = this.mItemTypeParser.parse(jsonParser);
                                }
                                builder.type = itemType;
                                break;
                            case 5:
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    // The value is read as a primitive int, so a null cannot be
                                    // stored; that is why the null branch throws.
                                    builder.version = SimpleParsers.parsePrimitiveInt(jsonParser);
                                    break;
                                } else {
                                    // This exception is caught just below, so a null version is
                                    // logged and parsing goes on. The version then keeps whatever
                                    // value the Builder held before.
                                    throw new JsonContractException("primitive field version can't be null");
                                }
                            case 6:
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    blueprint = this.mBlueprintParser.parse(jsonParser);
                                }
                                builder.blueprint = blueprint;
                                break;
                            case 7:
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    // Stores the frame position as a primitive long. A later
                                    // occurrence of the same key overwrites this value.
                                    builder.trickplayFramePositionMillis = SimpleParsers.parsePrimitiveLong(jsonParser);
                                    break;
                                } else {
                                    throw new JsonContractException("primitive field trickplayFramePositionMillis can't be null");
                                }
                            case 8:
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    // Uses the same parser as textMap, so it expects a map from
                                    // string to string.
                                    immutableMap = this.mTextMapParser.parse(jsonParser);
                                }
                                builder.accessibilityMap = immutableMap;
                                break;
                            case 9:
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    immutableMap = this.mImageMapParser.parse(jsonParser);
                                }
                                builder.imageMap = immutableMap;
                                break;
                            case 10:
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    stringValue = this.mStringParser.parse(jsonParser);
                                }
                                builder.debugAttributes = stringValue;
                                break;
                            case 11:
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    immutableMap = this.mLinkActionMapParser.parse(jsonParser);
                                }
                                builder.linkActionMap = immutableMap;
                                break;
                            case 12:
                                if (currentToken != JsonToken.VALUE_NULL) {
                                    timeRange = this.mTimeRangeParser.parse(jsonParser);
                                } else {
                                    timeRange = null;
                                }
                                // Stores null when the JSON value is null. The required-field
                                // checks after the loop, and the constructor, then deal with the
                                // missing range.
                                builder.trickPlayTimeRange = timeRange;
                                break;
                            default:
                                // Skips the whole value of an unknown field, including any nested
                                // object or array, so the next token read is the following field
                                // name or the end of the object.
                                jsonParser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                        // The failure is reported and the field is left unset or partly set in the
                        // builder. Whether the item as a whole fails depends only on the
                        // required-field checks after the loop.
                        ServiceTypesProxy.getInstance().exception(e, currentName + " failed to parse when parsing XrayTrickplayItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // These checks run after every field has been read, so the fields may appear in any
            // order. The six names checked here are the fields this parser treats as required.
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
            JsonParsingUtils.checkNotNull(Long.valueOf(builder.trickplayFramePositionMillis), this, "trickplayFramePositionMillis");
            JsonParsingUtils.checkNotNull(builder.trickPlayTimeRange, this, "trickPlayTimeRange");
            // Builds the item. The constructor checks trickPlayTimeRange for null once more.
            return builder.build();
        }

        /**
         * Tree path, which follows the same field-to-index mapping as the streaming method above,
         * but reads each value from the already parsed JsonNode. No token position has to be
         * restored after a failure.
         */
        private XrayTrickplayItem parseInternal(JsonNode jsonNode) throws IOException, JsonContractException {
            TimeRange timeRange;
            // Rejects a node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonNode, "XrayTrickplayItem");
            Builder builder = new Builder();
            // Walks the object's field names; each lookup below returns that field's value node.
            Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                String next = fieldNames.next();
                // A field present with a JSON null value gives a node for which isNull is true,
                // which the cases below treat as an absent value.
                JsonNode fieldNode = jsonNode.get(next);
                // Index of the known field, -1 for unknown fields
                int fieldIndex = -1;
                try {
                    switch (next) {
                        case "textMap":
                            fieldIndex = 0;
                            break;
                        case "accessibilityMap":
                            fieldIndex = 8;
                            break;
                        case "trickPlayTimeRange":
                            fieldIndex = 12;
                            break;
                        case "imageMap":
                            fieldIndex = 9;
                            break;
                        case "metadata":
                            fieldIndex = 3;
                            break;
                        case "id":
                            fieldIndex = 1;
                            break;
                        case "type":
                            fieldIndex = 4;
                            break;
                        case "version":
                            fieldIndex = 5;
                            break;
                        case "linkActionMap":
                            fieldIndex = 11;
                            break;
                        case "blueprint":
                            fieldIndex = 6;
                            break;
                        case "trickplayFramePositionMillis":
                            fieldIndex = 7;
                            break;
                        case "debugAttributes":
                            fieldIndex = 10;
                            break;
                        case "analytics":
                            fieldIndex = 2;
                            break;
                        default:
                            break;
                    }
                    // Reset for each field, as in the streaming path, so a null value writes null
                    // into the builder.
                    Blueprint blueprint = null;
                    Analytics analytics = null;
                    ItemType itemType = null;
                    String str = null;
                    ImmutableMap immutableMap = null;
                    // This switch has no default branch, so a field name with index -1 is ignored;
                    // there are no tokens to skip in a tree.
                    switch (fieldIndex) {
                        case 0:
                            if (!fieldNode.isNull()) {
                                immutableMap = this.mTextMapParser.parse(fieldNode);
                            }
                            builder.textMap = immutableMap;
                            break;
                        case 1:
                            if (!fieldNode.isNull()) {
                                str = this.mStringParser.parse(fieldNode);
                            }
                            builder.id = str;
                            break;
                        case 2:
                            if (!fieldNode.isNull()) {
                                analytics = this.mAnalyticsParser.parse(fieldNode);
                            }
                            builder.analytics = analytics;
                            break;
                        case 3:
                            if (!fieldNode.isNull()) {
                                immutableMap = this.mStringMapParser.parse(fieldNode);
                            }
                            builder.metadata = immutableMap;
                            break;
                        case 4:
                            if (!fieldNode.isNull()) {
                                itemType = this.mItemTypeParser.parse(fieldNode);
                            }
                            builder.type = itemType;
                            break;
                        case 5:
                            if (!fieldNode.isNull()) {
                                builder.version = SimpleParsers.parsePrimitiveInt(fieldNode);
                                break;
                            } else {
                                // Caught just below, like the streaming case: the version is
                                // logged as failed and parsing goes on with the remaining field
                                // names.
                                throw new JsonContractException("primitive field version can't be null");
                            }
                        case 6:
                            if (!fieldNode.isNull()) {
                                blueprint = this.mBlueprintParser.parse(fieldNode);
                            }
                            builder.blueprint = blueprint;
                            break;
                        case 7:
                            if (!fieldNode.isNull()) {
                                builder.trickplayFramePositionMillis = SimpleParsers.parsePrimitiveLong(fieldNode);
                                break;
                            } else {
                                throw new JsonContractException("primitive field trickplayFramePositionMillis can't be null");
                            }
                        case 8:
                            if (!fieldNode.isNull()) {
                                immutableMap = this.mTextMapParser.parse(fieldNode);
                            }
                            builder.accessibilityMap = immutableMap;
                            break;
                        case 9:
                            if (!fieldNode.isNull()) {
                                immutableMap = this.mImageMapParser.parse(fieldNode);
                            }
                            builder.imageMap = immutableMap;
                            break;
                        case 10:
                            if (!fieldNode.isNull()) {
                                str = this.mStringParser.parse(fieldNode);
                            }
                            builder.debugAttributes = str;
                            break;
                        case 11:
                            if (!fieldNode.isNull()) {
                                immutableMap = this.mLinkActionMapParser.parse(fieldNode);
                            }
                            builder.linkActionMap = immutableMap;
                            break;
                        case 12:
                            if (!fieldNode.isNull()) {
                                timeRange = this.mTimeRangeParser.parse(fieldNode);
                            } else {
                                timeRange = null;
                            }
                            builder.trickPlayTimeRange = timeRange;
                            break;
                    }
                } catch (JsonContractException e) {
                    // Unlike the streaming handler, nothing has to be skipped here; the loop
                    // simply moves on to the next field name.
                    ServiceTypesProxy.getInstance().exception(e, next + " failed to parse when parsing XrayTrickplayItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // The same required-field checks as the streaming path, so both inputs accept and
            // reject the same objects.
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");
            JsonParsingUtils.checkNotNull(Long.valueOf(builder.trickplayFramePositionMillis), this, "trickplayFramePositionMillis");
            JsonParsingUtils.checkNotNull(builder.trickPlayTimeRange, this, "trickPlayTimeRange");
            return builder.build();
        }

        /**
         * Entry point for streaming input. It wraps parseInternal in a trace named
         * "XrayTrickplayItem:Parse".
         */
        @Override
        public XrayTrickplayItem parse(JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            Object beginTrace = instance.beginTrace("XrayTrickplayItem:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                instance.endTrace(beginTrace);
            }
        }

        @Override
        public XrayTrickplayItem parse(JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            Object beginTrace = instance.beginTrace("XrayTrickplayItem:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                instance.endTrace(beginTrace);
            }
        }
    }

    /**
     * Mutable holder filled field by field by the Parser; the inherited fields come from
     * BlueprintedItem.Builder. It can be reused, but each build call makes a new item.
     */
    public static class Builder extends BlueprintedItem.Builder {
        /**
         * Must be set before build; a null value makes the constructor throw.
         */
        public TimeRange trickPlayTimeRange;
        public long trickplayFramePositionMillis;

        /**
         * Copying happens in the constructor, so later changes to this Builder do not affect an
         * item already built.
         */
        @Override
        public XrayTrickplayItem build() {
            return new XrayTrickplayItem(this);
        }
    }
}
