/*
 * Holds an action target that carries a required Item on top of the base target fields, and reads
 * it from JSON by streaming tokens or from a parsed tree. Each path fills a Builder with type,
 * version and item, reports and skips a field whose value breaks its contract, and then checks all
 * three. Only after that does build() run the constructor, which rejects a null item a second
 * time.
 */
package com.amazon.atv.xrayv2;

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
 *  An X-Ray action target that carries an item.
 */
public class XRayItemActionTarget extends XRayActionTargetBase {

    /**
     * Never null once built, because the constructor rejects a null item from the builder.
     */
    public final Item item;

    private XRayItemActionTarget(final Builder builder) {
        super(builder);
        item = Preconditions.checkNotNull(builder.item, "Unexpected null field: item");
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof XRayItemActionTarget)) {
            return false;
        }
        final XRayItemActionTarget other = (XRayItemActionTarget) obj;
        // Equality needs matching superclass state as well as an equal item.
        return super.equals(obj)
            && Objects.equal(this.item, other.item);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), this.item);
    }

    @Override
    public String toString() {
        // Prints only item, not the inherited type or version.
        return MoreObjects.toStringHelper(this)
            .add("item", this.item)
            .toString();
    }

    /**
     * Mutable holder with no checks of its own; item must be set before build(), or the
     * constructor throws a NullPointerException.
     */
    public static class Builder extends XRayActionTargetBase.Builder {
        public Item item;

        public XRayItemActionTarget build() {
            return new XRayItemActionTarget(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<XRayItemActionTarget> {

        private final Item.Parser mItemParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Creates a new Parser to create an instance of this parser's T
         * using the {@code mapper} to process json.
         *
         * @param mapper Jackson ObjectMapper used to process json.
         */
        public Parser(ObjectMapper mapper) {
            super(mapper);
            mItemParser = new Item.Parser(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Expects the cursor on the target's START_OBJECT. Unlike the graphed item, type here is
         * read as a plain string, not an enum.
         */
        private XRayItemActionTarget parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final XRayItemActionTarget.Builder builder = new XRayItemActionTarget.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue; //Yes, skip this token. We're only interested in names at the start of the loop.
                }
                final String field = parser.getCurrentName();
                parser.nextToken();
                final JsonToken nullableCheck = parser.getCurrentToken();
                try {
                    // Each case sees the cursor on the field's value; a JSON null leaves type or
                    // item null, and the checks after the loop catch that.
                    switch (field) {
                        case "type":
                            builder.type = (nullableCheck == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "version":
                            // version is a primitive int, so null is refused; the throw is caught
                            // below and reported, and version then fails the required check after
                            // the loop.
                            if(nullableCheck == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;
                        case "item":
                            builder.item = (nullableCheck == JsonToken.VALUE_NULL) ? null : mItemParser.parse(parser);
                            break;
                        default:
                            // Unknown fields are skipped whole: skipChildren passes over an object
                            // or array value and leaves a scalar for the loop's next step.
                            parser.skipChildren();
                            break;
                    }
                }
                catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the field name and carries on. For example, after a failure deep
                    // inside item's value, the loop above first skips to item's closing brace, so
                    // the next token read is the following field name or the target's own
                    // END_OBJECT.
                    ServiceTypesProxy.getInstance().exception(e,
                            field + " failed to parse when parsing XRayItemActionTarget so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Runs after every field is read, so a field that was missing, null, or failed above
            // reaches these checks unset.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            JsonParsingUtils.checkNotNull(builder.item, this, "item");
            return builder.build();
        }

        /**
         * Tree form of the same mapping; the switch has no default case, so unknown field names
         * are ignored, and a failure needs no cursor recovery since each value is its own node.
         */
        private XRayItemActionTarget parseInternal(final JsonNode parser) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(parser, "XRayItemActionTarget");
            final XRayItemActionTarget.Builder builder = new XRayItemActionTarget.Builder();
            for (final Iterator<String> iterator = parser.fieldNames(); iterator.hasNext(); ) {
                final String field = iterator.next();
                final JsonNode fieldParser = parser.get(field);
                try {
                    switch (field) {
                        case "type":
                            builder.type = (fieldParser.isNull()) ? null : mStringParser.parse(fieldParser);
                            break;
                        case "version":
                            if(fieldParser.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(fieldParser);
                            break;
                        case "item":
                            builder.item = (fieldParser.isNull()) ? null : mItemParser.parse(fieldParser);
                            break;
                        }
                }
                catch (JsonContractException e) {
                    // Reports the failure and continues with the next field name; the builder
                    // field keeps any value it held before.
                    ServiceTypesProxy.getInstance().exception(e,
                            field + " failed to parse when parsing XRayItemActionTarget so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            JsonParsingUtils.checkNotNull(builder.item, this, "item");
            return builder.build();
        }

        /**
         * Traces the streaming parse under its own label; endTrace sits in finally, so the trace
         * closes even when parsing throws.
         */
        @Override
        public XRayItemActionTarget parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceObject = proxy.beginTrace("XRayItemActionTarget:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                proxy.endTrace(traceObject);
            }
        }

        /**
         * Same tracing for the tree path, under the ParseTree label.
         */
        @Override
        public XRayItemActionTarget parse(final JsonNode parser) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceObject = proxy.beginTrace("XRayItemActionTarget:ParseTree");
            try {
                return parseInternal(parser);
            }
            finally {
                proxy.endTrace(traceObject);
            }
        }
    }
}
