/*
 * Defines a TTSException subtype that adds no state and carries only the inherited optional
 * message. Its Parser reads a "message" field from a streaming Jackson parser or a JsonNode tree
 * into a Builder. The Builder's build returns this subtype through the protected TTSException
 * constructor. Parsing is per field: a JsonContractException is reported through ServiceTypesProxy
 * and parsing continues, and unknown fields are skipped. Equality and hashing rest on the
 * inherited message.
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

public class TTSDependencyException extends TTSException {
    private TTSDependencyException(final Builder builder) {
        // The base constructor copies builder.message into the Optional message field.
        super(builder);
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof TTSDependencyException)) {
            return false;
        }

        final TTSDependencyException exception = (TTSDependencyException) obj;
        // Only instances of this type pass the check above, and for those the base comparison of
        // messages decides the result.
        return super.equals(obj);
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Wraps the base hash in a one-element varargs array, giving 31 plus the base hash; for
        // example, a base hash of 5 yields 36. Equal messages still give equal hashes, matching
        // equals.
        return Objects.hashCode(super.hashCode());
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Prints only the class name with empty braces, for example TTSDependencyException{},
        // without the message.
        return MoreObjects.toStringHelper(this)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<TTSDependencyException> {
        private final SimpleParsers.StringParser merrorMessageParser;

        public Parser(ObjectMapper om) {
            super(om);
            // The shared StringParser instance reads the message value.
            merrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public TTSDependencyException parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Closed in the finally block, so the trace ends even if parsing throws.
            final Object c = proxy.beginTrace("TTSDependencyException:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(c);
            }
        }

        private TTSDependencyException parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            // The subtype's Builder is used so that build returns TTSDependencyException and not
            // the base type.
            final Builder builder = new TTSDependencyException.Builder();

            // The parser must already be on this object's START_OBJECT token. The context saved
            // next is where the error recovery loop stops.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken t;
            while (JsonValidator.isInsideObject(t = jp.nextToken())) {
                // we are only interested in top level fields
                if (t != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                t = jp.nextToken();
                JsonToken fieldValueToken = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "message":
                            // A JSON null leaves the message null, which the base constructor
                            // turns into an absent Optional. A repeated "message" field keeps the
                            // last value that parsed.
                            builder.message = (fieldValueToken == JsonToken.VALUE_NULL) ?
                                    null : this.merrorMessageParser.parse(jp);
                            break;
                        default:
                            // Skips the whole nested object or array of an unknown field so its
                            // inner names are not read as top-level fields.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The message keeps whatever it held before this value, and parsing goes on
                    // with the next field.
                    ServiceTypesProxy.getInstance().exception(jce,
                            fieldName
                                    + " failed to parse when parsing TTSDependencyException so we may drop this from "
                                    + "the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public TTSDependencyException parse(final JsonNode jsonNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object c = proxy.beginTrace("TTSDependencyException:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(c);
            }
        }

        private TTSDependencyException parseInternal(final JsonNode rootNode)
                throws IOException, JsonContractException {
            // A non-object root is rejected up front, naming this type in the error.
            JsonParsingUtils.throwIfNotObject(rootNode, TTSDependencyException.class.getSimpleName());
            final Builder builder = new TTSDependencyException.Builder();

            JsonNode fieldValueNode;
            for (final Iterator<String> fieldNames = rootNode.fieldNames(); fieldNames.hasNext();) {
                // we are only interested in top level fields
                final String fieldName = fieldNames.next();
                fieldValueNode = rootNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "message":
                            // Tree parsing needs no token recovery: a failure is reported in the
                            // catch below and the loop moves on, while names other than "message"
                            // are ignored.
                            builder.message = fieldValueNode.isNull() ? null : merrorMessageParser.parse(fieldValueNode);
                            break;
                        default:
                            //ignore
                    }
                } catch (final JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(jce,
                            fieldName
                                    + " failed to parse when parsing TTSDependencyException so we may drop this from "
                                    + "the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }

    /**
     * Inherits the public message field; build is overridden so the subtype is returned.
     */
    public static class Builder extends TTSException.Builder {
        @Override
        public TTSDependencyException build() {
            return new TTSDependencyException(this);
        }
    }
}
