/*
 * An immutable action aimed at an item, with a builder to fill it and a parser that reads it from
 * JSON through either a streaming JsonParser or a JsonNode tree. Both paths read the fields
 * "item", "type" and "version" into a Builder and ignore unknown names. When one field fails its
 * contract, the parser reports it to ServiceTypesProxy and moves on to the next field. After all
 * fields are read it checks that type, version and item are present, then calls build(), where the
 * constructor rejects a null item. The public parse methods wrap this work in a trace that is
 * begun and ended on ServiceTypesProxy.
 */
package com.amazon.avod.xray;

import com.amazon.atv.discovery.Item;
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

import javax.annotation.Nonnull;

/**
 * An action targeting an item.
 */
public class XRayItemActionTarget extends XRayActionTargetBase {
    /**
     * Set once in the constructor and never null afterwards, because a null item stops
     * construction.
     */
    public final Item item;

    /**
     * The base constructor runs first and takes its own fields from the same builder. A builder
     * whose item is still null then fails here with a NullPointerException carrying the message
     * below.
     */
    private XRayItemActionTarget(Builder builder) {
        super(builder);
        this.item = Preconditions.checkNotNull(builder.item, "Unexpected null field: item");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The instanceof test also accepts subclasses. The base-class part of the comparison is
        // left to super.equals.
        if (!(obj instanceof XRayItemActionTarget)) {
            return false;
        }
        XRayItemActionTarget other = (XRayItemActionTarget) obj;
        return super.equals(obj)
                && Objects.equal(this.item, other.item);
    }

    @Override
    public int hashCode() {
        // Combines the base hash with item, so two objects that are equal under equals() also get
        // the same hash.
        return Objects.hashCode(super.hashCode(), this.item);
    }

    @Override
    public String toString() {
        // Only item is printed; state held by the base class does not appear in this string.
        return MoreObjects.toStringHelper(this)
                .add("item", this.item)
                .toString();
    }

    /**
     * A non-thread-safe builder for immutable {@link com.amazon.avod.xray.XRayItemActionTarget} instances.
     */
    public static class Builder extends XRayActionTargetBase.Builder {
        /**
         * Public and mutable, and left null until the caller or the parser sets it. Calling
         * build() while it is still null throws.
         */
        public Item item;

        /**
         * Builds a new {@link com.amazon.avod.xray.XRayItemActionTarget} instance.
         */
        public XRayItemActionTarget build() {
            return new XRayItemActionTarget(this);
        }
    }

    /**
     * Parser implementation for XRayItemActionTarget.
     */
    public static class Parser extends JacksonJsonParserBase<XRayItemActionTarget> {
        /**
         * Built once for each Parser with the same mapper and reused for every nested item this
         * parser reads.
         */
        private final Item.Parser mItemParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            this.mItemParser = new Item.Parser(mapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * The streaming parser must be positioned on the START_OBJECT of this entity, or the first
         * check fails. Fields are read until JsonValidator.isInsideObject reports that the current
         * token is no longer inside the object.
         */
        private XRayItemActionTarget parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final XRayItemActionTarget.Builder builder = new XRayItemActionTarget.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so that, after a field fails, the recovery loop can advance until the parser
            // is back at this object's own nesting level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // iterate over all the fields in this object
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token == JsonToken.FIELD_NAME) {
                    // Parse field name and advance token to field value
                    final String fname = parser.getCurrentName();
                    // Moves from the field name onto the first token of its value, so that val and
                    // the sub-parsers see that value.
                    parser.nextToken();

                    final JsonToken val = parser.getCurrentToken();

                    try {
                        switch (fname) {

                        case "item":
                            // An explicit JSON null leaves item null, which is caught by the
                            // required-field check after the loop rather than here.
                            builder.item = (val == JsonToken.VALUE_NULL)
                                    ? null
                                    : this.mItemParser.parse(parser);
                            break;

                        case "type":
                            builder.type = (val == JsonToken.VALUE_NULL)
                                    ? null
                                    : this.mStringParser.parse(parser);
                            break;

                        case "version":
                            // Version is rejected at once when it is null. The exception is caught
                            // below, so builder.version keeps whatever value it had before this
                            // field.
                            if (val == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            break;

                        // skipChildren passes over a whole object or array value. For a scalar
                        // value it does nothing, and the loop's next nextToken() moves past it.
                        default:
                            // for compatibility with newer entities that may have added fields.
                            parser.skipChildren();
                            break;
                        }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The failure is only reported. Parsing then goes on with the next field,
                        // and the field that failed keeps its earlier builder value.
                        ServiceTypesProxy.getInstance().exception(jce, fname + " failed to parse when parsing XRayItemActionTarget so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // These run only after every field has been seen, so a field that is missing or failed
            // is reported here by name, checked in the order type, version, item.
            JsonParsingUtils.checkNotNull(builder.type,
                    this, "type");
            JsonParsingUtils.checkNotNull(builder.version,
                    this, "version");
            JsonParsingUtils.checkNotNull(builder.item,
                    this, "item");

            return builder.build();
        }

        /**
         * Tree variant: fields come from node.fieldNames() in the node's own order. No tokens need
         * skipping, so unknown names and failed fields need no recovery step.
         */
        private XRayItemActionTarget parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            // A node that is not a JSON object is rejected before any builder is created.
            JsonParsingUtils.throwIfNotObject(node, "XRayItemActionTarget");

            final Builder builder = new Builder();

            for (Iterator<String> ifieldNames = node.fieldNames(); ifieldNames.hasNext();) {
                String fieldName = ifieldNames.next();
                // Never null here, because fieldName was taken from this same node. A JSON null
                // arrives as a node whose isNull() is true.
                JsonNode val = node.get(fieldName);

                try {
                    switch (fieldName) {

                    case "item":
                        builder.item = (val.isNull())
                                ? null
                                : this.mItemParser.parse(val);
                        break;

                    case "type":
                        builder.type = (val.isNull())
                                ? null
                                : this.mStringParser.parse(val);
                        break;

                    case "version":
                        if (val.isNull()) {
                            throw new JsonContractException("primitive field version can't be null");
                        }
                        builder.version = SimpleParsers.parsePrimitiveInt(val);
                        break;

                    default:
                        // for compatibility with newer entities that may have added fields.
                        break;
                    }
                } catch (final JsonContractException jce) {
                    // The error is reported and the loop goes on to the next field name.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing XRayItemActionTarget so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.type,
                    this, "type");
            JsonParsingUtils.checkNotNull(builder.version,
                    this, "version");
            JsonParsingUtils.checkNotNull(builder.item,
                    this, "item");

            return builder.build();
        }

        /**
         * The finally block ends the trace even when parseInternal throws, so each beginTrace is
         * matched by one endTrace.
         */
        @Override
        public XRayItemActionTarget parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object traceMarker = stp.beginTrace("XRayItemActionTarget:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(traceMarker);
            }
        }

        /**
         * Uses its own trace name, "ParseTree", so tree parses can be told apart from streaming
         * ones.
         */
        @Override
        public XRayItemActionTarget parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object traceMarker = stp.beginTrace("XRayItemActionTarget:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stp.endTrace(traceMarker);
            }
        }
    }
}
