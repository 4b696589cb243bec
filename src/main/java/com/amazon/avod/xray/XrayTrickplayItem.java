/*
 * Holds one trickplay item: a BlueprintedItem with a required time range and a frame position in
 * milliseconds, built from JSON. The nested Parser reads either a streaming JsonParser or a ready
 * JsonNode tree. Both paths fill a Builder field by field, report and skip any field whose value
 * breaks its contract, then check the required fields before Builder.build calls the private
 * constructor. Each public parse call runs inside a trace that is opened and closed through the
 * ServiceTypesProxy singleton.
 */
package com.amazon.avod.xray;

import com.amazon.atv.discovery.Analytics;
import com.amazon.atv.discovery.Blueprint;
import com.amazon.atv.discovery.BlueprintedItem;
import com.amazon.atv.discovery.Image;
import com.amazon.atv.discovery.ItemType;
import com.amazon.atv.discovery.NavigationalActionBase;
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
 * Immutable value whose identity covers the inherited BlueprintedItem state plus the two trickplay
 * fields, so equals, hashCode and toString must all be kept in step when a field is added.
 */
public class XrayTrickplayItem extends BlueprintedItem {

    /**
     * Never null once built, because the constructor rejects a null value from the builder.
     */
    public final TimeRange trickPlayTimeRange;

    /* position of the trickplay frame in ms. */
    public final long trickplayFramePositionMillis;

    /**
     * Only Builder.build reaches this private constructor, so every instance passes the null check
     * on the time range here. A builder that never set trickplayFramePositionMillis yields 0, the
     * default of a long field.
     */
    private XrayTrickplayItem(final Builder builder) {
        super(builder);
        // Throws NullPointerException with this message, so a caller of build() that skipped the
        // time range fails here instead of holding a half-filled item.
        this.trickPlayTimeRange = Preconditions.checkNotNull(builder.trickPlayTimeRange, "Unexpected null field: trickPlayTimeRange");
        this.trickplayFramePositionMillis = builder.trickplayFramePositionMillis;
    }

    /**
     * Equal only when the inherited fields match and both trickplay fields match; the long is
     * boxed for Objects.equal, so 1500 equals 1500 by value.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof XrayTrickplayItem)) {
            return false;
        }
        final XrayTrickplayItem obj = (XrayTrickplayItem)o;
        return super.equals(o)
                && Objects.equal(this.trickPlayTimeRange, obj.trickPlayTimeRange)
                && Objects.equal(this.trickplayFramePositionMillis, obj.trickplayFramePositionMillis);
    }

    @Override
    public int hashCode() {
        // Folds the superclass hash in with both local fields, matching the fields compared in
        // equals so equal items hash alike.
        return Objects.hashCode(super.hashCode(), this.trickPlayTimeRange, this.trickplayFramePositionMillis);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("trickPlayTimeRange", this.trickPlayTimeRange)
                .add("trickplayFramePositionMillis", this.trickplayFramePositionMillis)
                .toString();
    }

    /**
     * Turns one JSON object into an XrayTrickplayItem. The streaming and tree paths share the same
     * sub-parsers, which are built once per Parser and reused for every call.
     */
    public static class Parser extends JacksonJsonParserBase<XrayTrickplayItem> {

        private final TimeRange.Parser mTimeRangeParser;
        private final Blueprint.Parser mBlueprintParser;
        private final SimpleParsers.StringParser mStringParser;
        private final Analytics.Parser mAnalyticsParser;
        /**
         * String-to-string map parser used for the metadata field.
         */
        private final MapParser<String, String> mStringMapParser;
        private final EnumParser<ItemType> mItemTypeParser;
        private final MapParser<String, NavigationalActionBase> mLinkActionMapParser;
        /**
         * Built at declaration rather than in the constructor, since it needs no ObjectMapper; it
         * serves both accessibilityMap and textMap.
         */
        private final MapParser<String, String> mTextMapParser = MapParser.newParser(
                SimpleParsers.StringParser.INSTANCE,
                SimpleParsers.StringParser.INSTANCE);
        private final MapParser<String, Image> mImageMapParser;

        /**
         * Create a new parser for this class.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Each sub-parser that reads nested objects is given the same ObjectMapper passed to
            // this constructor; the plain string and enum parsers need none.
            mImageMapParser = MapParser.newParser(
                    SimpleParsers.StringParser.INSTANCE,
                    new Image.Parser(objectMapper));
            mLinkActionMapParser = MapParser.newParser(
                    SimpleParsers.StringParser.INSTANCE,
                    new NavigationalActionBase.Parser(objectMapper));
            mItemTypeParser = EnumParser.newParser(ItemType.class);
            mStringMapParser = MapParser.newParser(
                    SimpleParsers.StringParser.INSTANCE,
                    SimpleParsers.StringParser.INSTANCE);
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mBlueprintParser = new Blueprint.Parser(objectMapper);
            mTimeRangeParser = new TimeRange.Parser(objectMapper);
        }

        /**
         * Precondition: the parser is already positioned on the START_OBJECT of this item. On
         * return, the parser has consumed tokens up to the end of the object.
         */
        private XrayTrickplayItem parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final XrayTrickplayItem.Builder builder = new XrayTrickplayItem.Builder();

            final JsonToken start = parser.getCurrentToken();
            // Fails at once when the current token is not START_OBJECT, before any builder field
            // is touched.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, start, parser);

            JsonToken token;
            // Reads one token per turn and leaves the loop when the object closes. Tokens other
            // than field names are skipped, because each value is fully consumed by its sub-parser
            // or by skipChildren.
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String name = parser.getCurrentName();
                // Moves from the field name onto its value, so every sub-parser below starts on
                // the first token of the value.
                parser.nextToken();
                final JsonToken nested = parser.getCurrentToken();

                try {
                    switch (name) {
                        case "accessibilityMap":
                            // An explicit JSON null leaves the field null without calling the
                            // sub-parser; any other value is handed on.
                            builder.accessibilityMap = nested == JsonToken.VALUE_NULL ? null : mTextMapParser.parse(parser);
                            break;
                        case "analytics":
                            builder.analytics = nested == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(parser);
                            break;
                        case "blueprint":
                            builder.blueprint = nested == JsonToken.VALUE_NULL ? null : mBlueprintParser.parse(parser);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = nested == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "id":
                            builder.id = nested == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "imageMap":
                            builder.imageMap = nested == JsonToken.VALUE_NULL ? null : mImageMapParser.parse(parser);
                            break;
                        case "linkActionMap":
                            builder.linkActionMap = nested == JsonToken.VALUE_NULL ? null : mLinkActionMapParser.parse(parser);
                            break;
                        case "metadata":
                            builder.metadata = nested == JsonToken.VALUE_NULL ? null : mStringMapParser.parse(parser);
                            break;
                        case "textMap":
                            builder.textMap = nested == JsonToken.VALUE_NULL ? null : mTextMapParser.parse(parser);
                            break;
                        case "trickPlayTimeRange":
                            builder.trickPlayTimeRange = nested == JsonToken.VALUE_NULL ? null : mTimeRangeParser.parse(parser);
                            break;
                        case "type":
                            builder.type = nested == JsonToken.VALUE_NULL ? null : mItemTypeParser.parse(parser);
                            break;
                        case "version":
                            // A JSON null for a primitive cannot be stored, so it is raised as a
                            // contract error and the catch below reports it; builder.version then
                            // keeps whatever it held before.
                            if (nested == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            } else {
                                builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            }
                            break;
                        case "trickplayFramePositionMillis":
                            // Same rule as version: null is reported, and
                            // trickplayFramePositionMillis stays at its prior value, 0 if it was
                            // never set.
                            if (nested == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field trickplayFramePositionMillis can't be null");
                            } else {
                                builder.trickplayFramePositionMillis = SimpleParsers.parsePrimitiveLong(parser);
                            }
                            break;
                        default:
                            // Moves past the whole unknown value so the next token read is the
                            // next field name. For example, with
                            // {"id":"a","extra":{"x":1},"version":3} the parser skips to the
                            // END_OBJECT of extra, and the next read returns the field name
                            // version.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // A contract error in one field is reported and the loop goes on to the next
                    // field, so one bad field does not stop the whole object. Other exceptions,
                    // such as IOException, are not caught here.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e, name + " failed to parse when parsing XrayTrickplayItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // These checks run outside the per-field try block, so whatever they raise reaches the
            // caller. The check order decides which missing field is named first.
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.trickPlayTimeRange, this, "trickPlayTimeRange");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.trickplayFramePositionMillis, this, "trickplayFramePositionMillis");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");

            return builder.build();
        }

        /**
         * Tree counterpart of the streaming method. It walks the field names of an object node, so
         * there is no token position to keep and unknown names simply fall through the switch.
         */
        private XrayTrickplayItem parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object, before the builder is created.
            JsonParsingUtils.throwIfNotObject(jsonNode, "XrayTrickplayItem");

            final XrayTrickplayItem.Builder builder = new XrayTrickplayItem.Builder();

            Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String name = fieldNames.next();
                // Looks up each value by the name just read; every name comes from this node's own
                // field list.
                final JsonNode node = jsonNode.get(name);

                try {
                    switch (name) {
                        case "accessibilityMap":
                            builder.accessibilityMap = node.isNull() ? null : mTextMapParser.parse(node);
                            break;
                        case "analytics":
                            builder.analytics = node.isNull() ? null : mAnalyticsParser.parse(node);
                            break;
                        case "blueprint":
                            builder.blueprint = node.isNull() ? null : mBlueprintParser.parse(node);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = node.isNull() ? null : mStringParser.parse(node);
                            break;
                        case "id":
                            builder.id = node.isNull() ? null : mStringParser.parse(node);
                            break;
                        case "imageMap":
                            builder.imageMap = node.isNull() ? null : mImageMapParser.parse(node);
                            break;
                        case "linkActionMap":
                            builder.linkActionMap = node.isNull() ? null : mLinkActionMapParser.parse(node);
                            break;
                        case "metadata":
                            builder.metadata = node.isNull() ? null : mStringMapParser.parse(node);
                            break;
                        case "textMap":
                            builder.textMap = node.isNull() ? null : mTextMapParser.parse(node);
                            break;
                        case "trickPlayTimeRange":
                            builder.trickPlayTimeRange = node.isNull() ? null : mTimeRangeParser.parse(node);
                            break;
                        case "type":
                            builder.type = node.isNull() ? null : mItemTypeParser.parse(node);
                            break;
                        case "version":
                            // Uses node.isNull() for the same null-for-primitive rule as the
                            // streaming path, raising a contract error that the catch below
                            // reports.
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            } else {
                                builder.version = SimpleParsers.parsePrimitiveInt(node);
                            }
                            break;
                        case "trickplayFramePositionMillis":
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field trickplayFramePositionMillis can't be null");
                            } else {
                                builder.trickplayFramePositionMillis = SimpleParsers.parsePrimitiveLong(node);
                            }
                            break;
                    }
                } catch (JsonContractException e) {
                    // Same report-and-continue handling as the streaming path, so both inputs give
                    // the same result for the same bad field.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e, name + " failed to parse when parsing XrayTrickplayItem so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Applies the same required-field checks in the same order as the streaming path.
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.trickPlayTimeRange, this, "trickPlayTimeRange");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.trickplayFramePositionMillis, this, "trickplayFramePositionMillis");
            JsonParsingUtils.checkNotNull(builder.blueprint, this, "blueprint");

            return builder.build();
        }

        @Override
        public XrayTrickplayItem parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The token returned by beginTrace is the handle endTrace needs. The finally block
            // closes the trace even when parsing throws.
            Object token = proxy.beginTrace("XrayTrickplayItem:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public XrayTrickplayItem parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Traced under its own name, so tree parses and streaming parses can be told apart.
            Object token = proxy.beginTrace("XrayTrickplayItem:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(token);
            }
        }
    }

    /**
     * Mutable holder that both parse paths fill field by field. build() only adds the time range
     * check on top of what the superclass builder holds.
     */
    public static class Builder extends BlueprintedItem.Builder {
        public TimeRange trickPlayTimeRange;
        /**
         * Primitive, so it starts at 0 and cannot be null; parsing stores into it only when a
         * non-null number is present.
         */
        public long trickplayFramePositionMillis;

        @Override
        public XrayTrickplayItem build() {
            return new XrayTrickplayItem(this);
        }
    }
}
