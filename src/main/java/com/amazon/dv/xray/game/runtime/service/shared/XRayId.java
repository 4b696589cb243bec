/*
 * Holds an X-Ray ID as a non-null pair of an XRayIdType and a string value, and builds it from
 * JSON either as a token stream or as a tree. The public Builder collects the fields unchecked,
 * and build() passes it to the private constructor. Each Parser entry point wraps its work in a
 * trace scope from ServiceTypesProxy and hands off to a matching parseInternal. A field that fails
 * to parse is reported through ServiceTypesProxy.exception and skipped, so parsing goes on. A
 * missing or null type or id is still rejected once the whole object has been read.
 */
package com.amazon.dv.xray.game.runtime.service.shared;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
 * Represents an X-Ray ID together with its type.
 * @see XRayIdType for possible types
 *
 */
public class XRayId {

    /**
     * Type of ID; determines what the ID parameter is referencing
     */
    public final XRayIdType type;

    /**
     * The ID value
     */
    public final String id;

    /**
     * Guava's checkNotNull throws NullPointerException here, so an XRayId can never hold a null
     * field even when a Builder is used directly without the parser.
     */
    private XRayId(final Builder builder) {
        this.type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
        this.id = Preconditions.checkNotNull(builder.id, "Unexpected null field: id");
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof XRayId)) return false;
        final XRayId that = (XRayId) o;
        // Both fields are non-null after construction, so Objects.equal here works as a plain
        // equals on type and id.
        return Objects.equal(this.type, that.type) && Objects.equal(this.id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type, id);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("type", this.type)
            .add("id", this.id)
            .toString();
    }

    public static class Builder {
        public XRayIdType type;
        public String id;

        public XRayId build() {
            return new XRayId(this);
        }
    }

    /**
     * Parser for {@link XRayId}
     */
    public static class Parser extends JacksonJsonParserBase<XRayId> {

        /**
         * Turns the value of the "type" field into an XRayIdType; its failures reach the
         * JsonContractException handler in parseInternal.
         */
        private final EnumParser<XRayIdType> mXRayIdTypeParser = EnumParser.newParser(XRayIdType.class);

        private final SimpleParsers.StringParser mStringValueParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        @Override
        public XRayId parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
            // endTrace runs in finally, so the scope opened here is closed even when parsing
            // throws.
            final Object traceScope = typesProxy.beginTrace("XRayId:Parse");
            try {
                return parseInternal(jp);
            } finally {
                typesProxy.endTrace(traceScope);
            }
        }

        @Override
        public XRayId parse(final JsonNode jsonTree) throws IOException, JsonContractException {
            final ServiceTypesProxy typesProxy = ServiceTypesProxy.getInstance();
            final Object traceScope = typesProxy.beginTrace("XRayId:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                typesProxy.endTrace(traceScope);
            }
        }

        private XRayId parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Precondition: the caller leaves the parser on this object's START_OBJECT. That
            // level's context is saved so the error handler can climb back to it after a failed
            // value.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(jp.nextToken())) {

                // Only field names start work; any other token reached at this level is passed
                // over.
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                // get the current field name
                final String currentField = jp.getCurrentName();
                // advance to the field value
                jp.nextToken();
                final JsonToken currentToken = jp.getCurrentToken();

                try {
                    switch (currentField) {
                        case "type":
                            // An explicit JSON null leaves type null, and the check after the loop
                            // then rejects the object, the same as if the field were absent.
                            builder.type = (currentToken == JsonToken.VALUE_NULL) ? null : mXRayIdTypeParser.parse(jp);
                            break;

                        case "id":
                            builder.id = (currentToken == JsonToken.VALUE_NULL) ? null : mStringValueParser.parse(jp);
                            break;

                        default:
                            // Skip unknown fields
                            jp.skipChildren();
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is only reported, not rethrown. If the field was required, it
                    // stays null and the checks after the loop reject the whole XRayId.
                    ServiceTypesProxy.getInstance().exception(
                        ex,
                        currentField + " failed to parse when parsing XRayId so we may drop this from the response (if field was required). " +
                        "Will try to continue parsing."
                    );
                }
            }

            // Runs once every field has been read, so a later duplicate of a field overrides an
            // earlier one before these checks see it.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");

            // Both fields were checked just above, so the Preconditions in the constructor do not
            // fire on this path.
            return builder.build();
        }

        /**
         * In the tree form each value is its own node, so a failed field needs no resync, and
         * unknown fields need no skipping.
         */
        private XRayId parseInternal(final JsonNode jsonTree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonTree, "XRayId");
            final Builder builder = new Builder();
            final Iterator<String> it = jsonTree.fieldNames();

            while (it.hasNext()) {
                final String key = it.next();
                final JsonNode currentVal = jsonTree.get(key);
                try {
                    switch (key) {
                        case "type":
                            builder.type = (currentVal.isNull()) ? null : mXRayIdTypeParser.parse(currentVal);
                            break;

                        case "id":
                            builder.id = (currentVal.isNull()) ? null : mStringValueParser.parse(currentVal);
                            break;

                        default:
                            // Skip unknown fields
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // As in the streaming path, the failure is logged and the loop goes on to the
                    // next key. A missing required field is caught by the checks after the loop.
                    ServiceTypesProxy.getInstance().exception(
                        ex,
                        key + " failed to parse when parsing XRayId so we may drop this from the response (if field was required). " +
                        "Will try to continue parsing."
                    );
                }
            }

            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");

            return builder.build();
        }
    }
}
