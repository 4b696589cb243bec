/*
 * Defines a subtype of TTSInvalidRequestException with no fields of its own, plus a JSON parser
 * for it. The Parser reads a "message" field from a streaming Jackson parser or a JsonNode tree
 * into this type's Builder. That Builder inherits the message field through
 * TTSInvalidRequestException.Builder and builds this subtype. Each field is parsed on its own: a
 * JsonContractException is reported through ServiceTypesProxy and parsing continues, and unknown
 * fields are skipped. Equality and hashing defer to the superclass.
 */
package com.amazon.atvtransitiontimecodeservice;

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

import java.io.IOException;
import java.util.Iterator;

public class TTSInvalidEncryptedMarketplaceIdException extends TTSInvalidRequestException {
    private TTSInvalidEncryptedMarketplaceIdException(final Builder builder) {
        // Hands the builder up the hierarchy; this type stores nothing itself.
        super(builder);
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof TTSInvalidEncryptedMarketplaceIdException)) {
            return false;
        }

        final TTSInvalidEncryptedMarketplaceIdException exception = (TTSInvalidEncryptedMarketplaceIdException) obj;
        // Only instances of this type reach here, and the result then comes from
        // TTSInvalidRequestException.equals.
        return super.equals(obj);
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Guava's varargs hashCode of one value gives 31 plus the superclass hash; for example, a
        // superclass hash of 7 becomes 38.
        return Objects.hashCode(super.hashCode());
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Prints the class name with empty braces and no message.
        return MoreObjects.toStringHelper(this)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<TTSInvalidEncryptedMarketplaceIdException> {
        private final SimpleParsers.StringParser merrorMessageParser;

        public Parser(ObjectMapper om) {
            super(om);
            // Shared StringParser for the message value.
            merrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public TTSInvalidEncryptedMarketplaceIdException parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Closed in the finally block, so the trace ends even when parsing throws.
            final Object c = proxy.beginTrace("TTSInvalidEncryptedMarketplaceIdException:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(c);
            }
        }

        private TTSInvalidEncryptedMarketplaceIdException parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            // This type's Builder is used, so build returns the subtype and not
            // TTSInvalidRequestException.
            final Builder builder = new TTSInvalidEncryptedMarketplaceIdException.Builder();

            // As in the sibling parsers, the parser must sit on START_OBJECT. The context captured
            // next is the level that error recovery returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken t;
            while (JsonValidator.isInsideObject(t = jp.nextToken())) {
                // we are only interested in top level fields
                if (t != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Steps onto the field value, whose token is checked for JSON null before parsing.
                t = jp.nextToken();
                JsonToken fieldValueToken = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "message":
                            // A JSON null stores null in the builder. A repeated "message" field
                            // keeps the last value that parsed.
                            builder.message = (fieldValueToken == JsonToken.VALUE_NULL) ?
                                    null : this.merrorMessageParser.parse(jp);
                            break;
                        default:
                            // For an unknown field, skips a nested object or array in full so the
                            // loop stays at this object's level; scalar values are left as they
                            // are.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The builder's message keeps any earlier value, and the loop continues with
                    // the next field.
                    ServiceTypesProxy.getInstance().exception(jce,
                            fieldName
                                    + " failed to parse when parsing TTSInvalidEncryptedMarketplaceIdException so we may"
                                    + " drop this from the response (if field was required). Will try to continue "
                                    + "parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public TTSInvalidEncryptedMarketplaceIdException parse(final JsonNode jsonNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object c = proxy.beginTrace("TTSInvalidEncryptedMarketplaceIdException:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(c);
            }
        }

        private TTSInvalidEncryptedMarketplaceIdException parseInternal(final JsonNode rootNode)
                throws IOException, JsonContractException {
            // Rejects a non-object root at once, naming this type in the error.
            JsonParsingUtils.throwIfNotObject(rootNode, TTSInvalidEncryptedMarketplaceIdException.class.getSimpleName());
            final Builder builder = new TTSInvalidEncryptedMarketplaceIdException.Builder();

            JsonNode fieldValueNode;
            for (final Iterator<String> fieldNames = rootNode.fieldNames(); fieldNames.hasNext();) {
                // we are only interested in top level fields
                final String fieldName = fieldNames.next();
                fieldValueNode = rootNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "message":
                            // No token recovery is needed here; failures are reported in the catch
                            // below and other names are ignored.
                            builder.message = fieldValueNode.isNull() ? null : merrorMessageParser.parse(fieldValueNode);
                            break;
                        default:
                            //ignore
                    }
                } catch (final JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(jce,
                            fieldName
                                    + " failed to parse when parsing TTSInvalidEncryptedMarketplaceIdException so we "
                                    + "may drop this from the response (if field was required). Will try to continue "
                                    + "parsing.");
                }
            }

            return builder.build();
        }
    }

    /**
     * build is overridden so callers of this Builder get the subtype.
     */
    public static class Builder extends TTSInvalidRequestException.Builder {
        @Override
        public TTSInvalidEncryptedMarketplaceIdException build() {
            return new TTSInvalidEncryptedMarketplaceIdException(this);
        }
    }
}
