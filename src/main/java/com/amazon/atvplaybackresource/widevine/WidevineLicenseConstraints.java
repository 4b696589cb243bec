/*
 * Wraps an optional Widevine HDCP constraint as an immutable value built from a Builder, and
 * parses it from JSON given either as a token stream or as a JsonNode tree. Both parse paths read
 * only the "hdcp" field through WidevineLicenseHdcpConstraint.Parser, ignore every other field,
 * and log rather than rethrow a contract failure in that field. With no required fields, any JSON
 * object, including {}, yields an instance, with hdcp absent whenever it is missing, null or fails
 * to parse. The public parse methods wrap each path in a begin/end trace.
 */
package com.amazon.atvplaybackresource.widevine;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * Contains all license constraints for a Widevine key.
 *
 * This class is immutable.
 */
public class WidevineLicenseConstraints {
    /**
     * Hdcp obligations for the playback client.
     */
    public final Optional<WidevineLicenseHdcpConstraint> hdcp;

    /**
     * Only a null-to-absent conversion happens, so an empty Builder builds a usable instance.
     */
    private WidevineLicenseConstraints(final Builder builder) {
        this.hdcp = Optional.fromNullable(builder.hdcp);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WidevineLicenseConstraints)) {
            return false;
        }
        WidevineLicenseConstraints other = (WidevineLicenseConstraints)obj;
        // Two instances are equal when both lack hdcp or both hold equal constraints.
        return Objects.equal(hdcp, other.hdcp);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(hdcp);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("hdcp", hdcp)
            .toString();
    }

    /**
     * A builder for WidevineLicenseConstraints.
     */
    public static class Builder {

        /**
         * See {@link WidevineLicenseConstraints#hdcp}.
         */
        public WidevineLicenseHdcpConstraint hdcp;

        /**
         * Nothing is validated, so build() does not fail on missing fields.
         */
        public WidevineLicenseConstraints build() {
            return new WidevineLicenseConstraints(this);
        }
    }

    /**
     * A parser/deserializer for WidevineLicenseConstraints.
     */
    public static class Parser extends JacksonJsonParserBase<WidevineLicenseConstraints> {

        private final WidevineLicenseHdcpConstraint.Parser mWidevineLicenseHdcpConstraintParser;

        /**
         * Constructor
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mWidevineLicenseHdcpConstraintParser = new WidevineLicenseHdcpConstraint.Parser(objectMapper);
        }

        /**
         * Requires the parser on the object's START_OBJECT token; objectContext is that object's
         * nesting level, used to get back in step after a failed value in the catch block.
         */
        private WidevineLicenseConstraints parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token = parser.nextToken();

            while(JsonValidator.isInsideObject(token)) {
                if (token != JsonToken.FIELD_NAME) {
                    token = parser.nextToken();
                    continue;
                }
                String fieldName = parser.getCurrentName();
                // Advances to the value; the hdcp sub-parser reads from this token.
                token = parser.nextToken();
                JsonToken currentToken = parser.getCurrentToken();
                
                try {
                    switch (fieldName) {
                        case "hdcp":
                            // A JSON null bypasses the sub-parser and leaves hdcp absent.
                            builder.hdcp = currentToken == JsonToken.VALUE_NULL
                                ? null
                                : mWidevineLicenseHdcpConstraintParser.parse(parser);
                            break;

                        default:
                            // Skips a nested object or array to its matching end token; a scalar
                            // is left in place and the nextToken below moves past it. Example: for
                            // {"other":[1,2],"hdcp":null}, the array is skipped, then hdcp is read
                            // as null, giving an absent hdcp.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logs and continues; hdcp keeps its earlier value, normally null, and since
                    // nothing is required the object still builds.
                    ServiceTypesProxy.getInstance().exception(
                            e, fieldName + " failed to parse when parsing WidevineLicenseConstraints so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
                // Moves past the value to the next field name or the end of this object.
                token = parser.nextToken();
            }
            return builder.build();
        }

        /**
         * The tree is already fully read, so a failed field needs no token recovery and other
         * fields are simply never looked at.
         */
        private WidevineLicenseConstraints parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "WidevineLicenseConstraints");
            Builder builder = new Builder();
            Iterator<String> iterator = tree.fieldNames();

            while(iterator.hasNext()) {
                String fieldName = iterator.next();
                JsonNode child = tree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "hdcp":
                            builder.hdcp = child.isNull() ? null : mWidevineLicenseHdcpConstraintParser.parse(child);
                            break;

                        // Other field names are ignored.
                        default:
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(
                            e, fieldName + " failed to parse when parsing WidevineLicenseConstraints so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public WidevineLicenseConstraints parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // endTrace runs in finally, so the trace is closed even when parsing throws.
            Object beginToken = proxy.beginTrace("WidevineLicenseConstraints:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(beginToken);
            }
        }

        @Override
        public WidevineLicenseConstraints parse(final JsonNode tree) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object beginToken = proxy.beginTrace("WidevineLicenseConstraints:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(beginToken);
            }
        }
    }
}
