/*
 * Models a widget that adds a required Item, a required parent id string and an integer index to
 * the base Widget, and builds it from JSON. The nested Parser reads either a streaming JsonParser
 * or a JsonNode tree. It fills a mutable Builder field by field, logs and skips any field whose
 * value breaks the contract, and then checks the required fields before calling build. The other
 * fields the parser sets (analytics, id, version, type, blueprint, debugAttributes) belong to
 * Widget.Builder and reach the base class through super(builder).
 */
package com.amazon.avod.xray;

import com.amazon.atv.discovery.Analytics;
import com.amazon.atv.discovery.Blueprint;
import com.amazon.atv.discovery.Item;
import com.amazon.atv.discovery.Widget;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

import java.io.IOException;
import java.util.Iterator;

/**
 * The three fields declared here are final and set only from a Builder in the private constructor,
 * so they cannot change after construction.
 */
public class XRayFloatableWidget extends Widget {
    public final Item item;
    public final String embeddedParentId;
    /**
     * Holds 0 when the JSON has no embeddedIndex, because the Builder field is a primitive int
     * that starts at 0.
     */
    public final int embeddedIndex;

    /**
     * Runs the base constructor first, then rejects a null item or embeddedParentId with a
     * NullPointerException naming the field, so a Builder filled by hand must set both before
     * build.
     */
    private XRayFloatableWidget(final Builder builder) {
        super(builder);
        this.item = Preconditions.checkNotNull(builder.item, "Unexpected null field: item");
        this.embeddedParentId = Preconditions.checkNotNull(builder.embeddedParentId, "Unexpected null field: embeddedParentId");
        this.embeddedIndex = builder.embeddedIndex;
    }

    /**
     * Two widgets are equal only if super.equals matches the inherited Widget state and the three
     * fields here also match; Objects.equal boxes embeddedIndex and compares the int values.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof XRayFloatableWidget)) {
            return false;
        }
        XRayFloatableWidget that = (XRayFloatableWidget) obj;
        return super.equals(obj)
            && Objects.equal(this.item, that.item)
            && Objects.equal(this.embeddedParentId, that.embeddedParentId)
            && Objects.equal(this.embeddedIndex, that.embeddedIndex);
    }

    @Override
    public int hashCode() {
        // Mixes in the base hash so that objects equal under equals, which also checks
        // super.equals, get equal hashes.
        return Objects.hashCode(super.hashCode(), this.item, this.embeddedParentId, this.embeddedIndex);
    }

    /**
     * Prints only the three fields declared in this class; inherited Widget fields do not appear
     * in the output.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("item", this.item)
            .add("embeddedParentId", this.embeddedParentId)
            .add("embeddedIndex", this.embeddedIndex)
            .toString();
    }

    /**
     * Keeps one sub-parser per nested type, created once in the constructor and reused on every
     * call; the ObjectMapper goes to the base class and to each sub-parser that takes one.
     */
    public static class Parser extends JacksonJsonParserBase<XRayFloatableWidget> {
        private final Analytics.Parser mAnalyticsParser;
        private final Item.Parser mItemParser;
        private final SimpleParsers.StringParser mStringParser;
        private final Blueprint.Parser mBlueprintParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mAnalyticsParser = new Analytics.Parser(objectMapper);
            mItemParser = new Item.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mBlueprintParser = new Blueprint.Parser(objectMapper);
        }

        /**
         * Precondition: the parser must sit on this widget's START_OBJECT. Fields may arrive in
         * any order, and a repeated field name overwrites the earlier value in the Builder.
         */
        private XRayFloatableWidget parseInternal(final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            final XRayFloatableWidget.Builder builder = new XRayFloatableWidget.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured once, before any field is read; the catch block compares against it, so it
            // must be this object's context and not a child's.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken currentToken = parser.getCurrentToken();

                // Values are consumed inside the switch, so a token that is not a field name at
                // this point is passed over rather than treated as data.
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();

                parser.nextToken(); // Skip the FIELD_NAME
                // Read once so each case can tell a JSON null from a real value before handing the
                // parser to a sub-parser.
                final JsonToken currentValue = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "analytics":
                            // Object and string fields accept a JSON null and leave the Builder
                            // field null; for required fields such as item, the checks after the
                            // loop then catch it.
                            builder.analytics = currentValue == JsonToken.VALUE_NULL ? null : mAnalyticsParser.parse(parser);
                            break;
                        case "item":
                            builder.item = currentValue == JsonToken.VALUE_NULL ? null : mItemParser.parse(parser);
                            break;
                        case "id":
                            builder.id = currentValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "version":
                            // A null cannot be stored in a primitive int, so it becomes a contract
                            // error. The parser is still on VALUE_NULL at this object's level, so
                            // the catch block's skip loop does nothing and parsing resumes at the
                            // next field.
                            if (currentValue == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        case "type":
                            builder.type = currentValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "embeddedIndex":
                            if (currentValue == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field embeddedIndex can't be null");
                            }
                            builder.embeddedIndex = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        case "embeddedParentId":
                            builder.embeddedParentId = currentValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case "blueprint":
                            builder.blueprint = currentValue == JsonToken.VALUE_NULL ? null : mBlueprintParser.parse(parser);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = currentValue == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        default:
                            // Unknown fields are ignored: skipChildren jumps past a nested object
                            // or array and leaves a scalar as it is, so the next loop step starts
                            // at the following field.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The error is only logged, and the Builder keeps whatever it held for this
                    // field before, so one bad field does not abort the rest of the widget.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing XRayFloatableWidget so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // The required-field checks run only after every field has been read, so a required
            // field that was absent, null or failed above is reported here rather than inside the
            // loop.
            JsonParsingUtils.checkNotNull(builder.item, this, "item");
            JsonParsingUtils.checkNotNull(builder.embeddedParentId, this, "embeddedParentId");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.embeddedIndex, this, "embeddedIndex");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        /**
         * Tree form of the same mapping. The whole object is already in memory, so no stream
         * position needs restoring on error and unknown fields need no skipping.
         */
        private XRayFloatableWidget parseInternal(final JsonNode node)
            throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "XRayFloatableWidget");

            final XRayFloatableWidget.Builder builder = new XRayFloatableWidget.Builder();

            final Iterator<String> fields = node.fieldNames();
            while (fields.hasNext()) {
                final String fieldName = fields.next();
                // Taken straight from a name the iterator just returned, so it is a real node; a
                // JSON null arrives as a null node, which isNull detects.
                final JsonNode currentNode = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "analytics":
                            builder.analytics = currentNode.isNull() ? null : mAnalyticsParser.parse(currentNode);
                            break;
                        case "item":
                            builder.item = currentNode.isNull() ? null : mItemParser.parse(currentNode);
                            break;
                        case "id":
                            builder.id = currentNode.isNull() ? null : mStringParser.parse(currentNode);
                            break;
                        case "version":
                            // Same rule as the streaming path: a null primitive is logged through
                            // the catch block and the Builder keeps its current value.
                            if (currentNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(currentNode);
                            break;
                        case "type":
                            builder.type = currentNode.isNull() ? null : mStringParser.parse(currentNode);
                            break;
                        case "embeddedIndex":
                            if (currentNode.isNull()) {
                                throw new JsonContractException("primitive field embeddedIndex can't be null");
                            }
                            builder.embeddedIndex = SimpleParsers.parsePrimitiveInt(currentNode);
                            break;
                        case "embeddedParentId":
                            builder.embeddedParentId = currentNode.isNull() ? null : mStringParser.parse(currentNode);
                            break;
                        case "blueprint":
                            builder.blueprint = currentNode.isNull() ? null : mBlueprintParser.parse(currentNode);
                            break;
                        case "debugAttributes":
                            builder.debugAttributes = currentNode.isNull() ? null : mStringParser.parse(currentNode);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing XRayFloatableWidget so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.item, this, "item");
            JsonParsingUtils.checkNotNull(builder.embeddedParentId, this, "embeddedParentId");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.embeddedIndex, this, "embeddedIndex");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            return builder.build();
        }

        /**
         * Wraps the streaming parse in a trace; endTrace runs in finally, so the trace closes
         * whether parsing returns or throws.
         */
        @Override
        public XRayFloatableWidget parse(final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("XRayFloatableWidget:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        /**
         * Traces the same way under a separate label, so tree parses and stream parses can be told
         * apart.
         */
        @Override
        public XRayFloatableWidget parse(final JsonNode node)
            throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("XRayFloatableWidget:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }

    /**
     * Mutable holder with public fields, filled by the Parser or by hand; until set, item and
     * embeddedParentId are null and embeddedIndex is 0.
     */
    public static class Builder extends Widget.Builder {
        public Item item;
        public String embeddedParentId;
        public int embeddedIndex;

        public XRayFloatableWidget build() {
            return new XRayFloatableWidget(this);
        }
    }
}
