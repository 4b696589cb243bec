/*
 * Holds a widget that carries an item, an embedded index and an embedded parent id on top of what
 * the base Widget keeps, and builds it from JSON. Parser has two entry points, a streaming
 * JsonParser and a JsonNode tree. Each is wrapped in a trace span, fills a Builder field by field,
 * and then calls build(). A field whose value breaks the contract is logged and skipped so parsing
 * goes on, and the required-field checks run only after the whole object has been read. equals and
 * hashCode fold in the base class's own result.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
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
 * Immutable once built: each field here is final and is set only from a Builder, and the
 * constructor guarantees that item and embeddedParentId are non-null.
 */
public class XRayFloatableWidget extends Widget {
    public final Item item;
    public final int embeddedIndex;
    public final String embeddedParentId;

    /**
     * This should only be called from its Builder.
     */
    private XRayFloatableWidget(final Builder builder) {
        super(builder);
        // Preconditions.checkNotNull throws a NullPointerException with the given message, so a
        // Builder without item or embeddedParentId cannot produce an instance, even when it is
        // used directly outside the Parser.
        this.item = Preconditions.checkNotNull(builder.item, "Unexpected null field: item");
        // A primitive int, so an index that was never set on the Builder arrives here as 0 rather
        // than failing.
        this.embeddedIndex = builder.embeddedIndex;
        this.embeddedParentId = Preconditions.checkNotNull(builder.embeddedParentId, "Unexpected null field: embeddedParentId");
    }

    /**
     * Mutable and unchecked: fields may be set in any order and overwritten, and validation
     * happens only in the constructor that build() calls. The analytics, blueprint,
     * debugAttributes, version, type and id values that the Parser sets are not declared here and
     * come from Widget.Builder.
     */
    public static class Builder extends Widget.Builder{
        public Item item;
        public int embeddedIndex;
        public String embeddedParentId;

        /**
         * Default constructor for {@link Builder}.
         */
        public Builder() { }

        /**
         * Create a new instance of {@link XRayFloatableWidget} from this Builder.
         */
        public XRayFloatableWidget build() {
            // Each call makes a new instance from the Builder's current values, so one Builder can
            // build several times.
            return new XRayFloatableWidget(this);
        }
    }

    /**
     * Creates one child parser per nested type once, in the constructor, and reuses it for every
     * field and every call.
     */
    public static class Parser extends JacksonJsonParserBase<XRayFloatableWidget> {
        private final Analytics.Parser mAnalyticsParser;
        private final Item.Parser mItemParser;
        private final Blueprint.Parser mBlueprintParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            this.mAnalyticsParser = new Analytics.Parser(objectMapper);
            this.mItemParser = new Item.Parser(objectMapper);
            this.mBlueprintParser = new Blueprint.Parser(objectMapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming path: the parser must sit on the object's START_OBJECT token, otherwise
         * JsonValidator rejects it before any field is read.
         */
        private XRayFloatableWidget parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the catch block below can unwind a half-read nested value back to this
            // depth. The same context object becomes current again once every level opened inside
            // it has closed.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while(true) {
                final JsonToken token = parser.nextToken();
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }

                // After a value is consumed, any token other than a field name is stepped over
                // rather than treated as a key.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Moves onto the value so that each case starts at its first token, and fieldToken
                // lets the null check run without consuming anything.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "analytics": {
                            // An explicit JSON null stores null without calling the child parser.
                            // A repeated key simply overwrites the earlier value, so the last one
                            // wins.
                            builder.analytics = (fieldToken == JsonToken.VALUE_NULL) ? null : mAnalyticsParser.parse(parser);
                            continue;
                        }
                        case "blueprint": {
                            builder.blueprint = (fieldToken == JsonToken.VALUE_NULL) ? null : mBlueprintParser.parse(parser);
                            continue;
                        }
                        case "item": {
                            builder.item = (fieldToken == JsonToken.VALUE_NULL) ? null : mItemParser.parse(parser);
                            continue;
                        }
                        case "embeddedIndex": {
                            // int has no null, so a null value is treated as a contract break. It
                            // is caught below and logged, and embeddedIndex keeps its earlier
                            // value, which is 0 if none was set.
                            if (fieldToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field embeddedIndex can't be null");
                            }
                            builder.embeddedIndex = SimpleParsers.parsePrimitiveInt(parser);
                            continue;
                        }
                        case "debugAttributes": {
                            builder.debugAttributes = (fieldToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            continue;
                        }
                        case "version": {
                            // Same rule as embeddedIndex: a null version is logged and skipped
                            // rather than stored.
                            if (fieldToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            continue;
                        }
                        case "type": {
                            builder.type = (fieldToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            continue;
                        }
                        case "embeddedParentId": {
                            // A null is stored here without error and is rejected only later, by
                            // the required-field checks and the constructor.
                            builder.embeddedParentId = (fieldToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            continue;
                        }
                        case "id": {
                            builder.id = (fieldToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            continue;
                        }
                        default: {
                            // Unknown keys are tolerated: skipChildren jumps over a whole nested
                            // object or array and leaves a scalar as it is, so the loop's next
                            // nextToken lands on the following key.
                            parser.skipChildren();
                            continue;
                        }
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The object is not abandoned. For example, in
                    // {"embeddedIndex":null,"item":{...}} the bad index is logged here and item is
                    // still read on the next pass.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing XRayFloatableWidget so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // These checks run only after the loop, so a key that comes late in the object still
            // counts, and a required value left unset by a failed, logged field is seen here.
            JsonParsingUtils.checkNotNull(builder.item, this, "item");
            JsonParsingUtils.checkNotNull(builder.embeddedIndex, this, "embeddedIndex");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.embeddedParentId, this, "embeddedParentId");

            return builder.build();
        }

        /**
         * Tree path: the whole object is already in memory, so unknown keys need no skipping and a
         * failed field needs no unwinding. Otherwise it matches the streaming path case by case,
         * and both must change together when fields change.
         */
        private XRayFloatableWidget parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "XRayFloatableWidget");
            final Builder builder = new Builder();

            for(final Iterator<String> fieldNameIter = node.fieldNames(); fieldNameIter.hasNext();) {
                final String fieldName = fieldNameIter.next();
                final JsonNode fieldNode = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "analytics": {
                            builder.analytics = (fieldNode.isNull()) ? null : mAnalyticsParser.parse(fieldNode);
                            continue;
                        }
                        case "blueprint": {
                            builder.blueprint = (fieldNode.isNull()) ? null : mBlueprintParser.parse(fieldNode);
                            continue;
                        }
                        case "item": {
                            builder.item = (fieldNode.isNull()) ? null : mItemParser.parse(fieldNode);
                            continue;
                        }
                        case "embeddedIndex": {
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field embeddedIndex can't be null");
                            }
                            builder.embeddedIndex = SimpleParsers.parsePrimitiveInt(fieldNode);
                            continue;
                        }
                        case "debugAttributes": {
                            builder.debugAttributes = (fieldNode.isNull()) ? null : mStringParser.parse(fieldNode);
                            continue;
                        }
                        case "version": {
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(fieldNode);
                            continue;
                        }
                        case "type": {
                            builder.type = (fieldNode.isNull()) ? null : mStringParser.parse(fieldNode);
                            continue;
                        }
                        case "embeddedParentId": {
                            builder.embeddedParentId = (fieldNode.isNull()) ? null : mStringParser.parse(fieldNode);
                            continue;
                        }
                        case "id": {
                            builder.id = (fieldNode.isNull()) ? null : mStringParser.parse(fieldNode);
                            continue;
                        }
                        default: {
                            continue;
                        }
                    }
                } catch (JsonContractException e) {
                    // The same logging as the streaming path, after which the loop moves on to the
                    // next key name.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing XRayFloatableWidget so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.item, this, "item");
            JsonParsingUtils.checkNotNull(builder.embeddedIndex, this, "embeddedIndex");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.embeddedParentId, this, "embeddedParentId");

            return builder.build();
        }

        @Override
        public XRayFloatableWidget parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is closed in finally, so the span ends even when parsing throws.
            final Object handle = proxy.beginTrace("XRayFloatableWidget:Parse");

            try {
                return this.parseInternal(parser);
            } finally {
                proxy.endTrace(handle);
            }
        }

        @Override
        public XRayFloatableWidget parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The ParseTree label keeps tree parses apart from streaming parses in traces.
            final Object handle = proxy.beginTrace("XRayFloatableWidget:ParseTree");

            try {
                return this.parseInternal(node);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }

    @Override
    public boolean equals(final Object obj) {
        // Equal only when the base Widget's equals agrees and the three fields here match.
        // Objects.equal boxes embeddedIndex and compares the Integer values.
        if (obj == this) {
            return true;
        } else if (!(obj instanceof XRayFloatableWidget)) {
            return false;
        }
        final XRayFloatableWidget that = (XRayFloatableWidget)obj;
        return super.equals(obj) &&
                Objects.equal(this.item, that.item) &&
                Objects.equal(this.embeddedIndex, that.embeddedIndex) &&
                Objects.equal(this.embeddedParentId, that.embeddedParentId);
    }

    @Override
    public int hashCode() {
        // Mixes in super.hashCode() so that objects equal under equals, which also calls
        // super.equals, get equal hashes.
        return Objects.hashCode(super.hashCode(), this.item, this.embeddedIndex, this.embeddedParentId);
    }

    @Override
    public String toString() {
        // Lists only the three fields declared here, so values held by the base Widget do not
        // appear.
        return MoreObjects.toStringHelper(this)
                .add("item", this.item)
                .add("embeddedIndex", this.embeddedIndex)
                .add("embeddedParentId", this.embeddedParentId)
                .toString();
    }
}
