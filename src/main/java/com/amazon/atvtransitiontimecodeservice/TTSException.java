/*
 * Models an error payload whose only data is an optional message string, and reads it from JSON.
 * The Parser walks either a streaming Jackson parser or a JsonNode tree, copying a "message" field
 * into a mutable Builder. Builder.build then makes an immutable object with the message wrapped in
 * a Guava Optional. A failing field is reported through ServiceTypesProxy and parsing continues;
 * other fields are skipped. The constructor is protected and Builder.build can be overridden, so
 * subtypes reuse the message handling while returning their own class.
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

public class TTSException {
    /**
     * The error message of the exception.
     */
    public final Optional<String> message;

    protected TTSException(final Builder builder) {
        // fromNullable keeps null out of the field; subtype builders pass through here too.
        this.message = Optional.fromNullable(builder.message);
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof TTSException)) {
            return false;
        }

        final TTSException exception = (TTSException) obj;
        // The instanceof check lets any subclass instance through, so only the messages decide,
        // and two absent messages compare equal.
        return Objects.equal(this.message, exception.message);
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hash of the single Optional field, consistent with equals.
        return Objects.hashCode(message);
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("message", message)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<TTSException> {
        private final SimpleParsers.StringParser merrorMessageParser;

        public Parser(ObjectMapper om) {
            super(om);
            // Shared string parser for the message value.
            merrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public TTSException parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Paired with endTrace in the finally block, so the trace ends both on success and on
            // exceptions.
            final Object c = proxy.beginTrace("TTSException:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(c);
            }
        }

        private TTSException parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Precondition: the parser is positioned on START_OBJECT. The context captured next
            // marks this object's level for recovery after a failed field.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken t;
            while (JsonValidator.isInsideObject(t = jp.nextToken())) {
                // we are only interested in top level fields
                if (t != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Advances to the value, whose token decides the null case below.
                t = jp.nextToken();
                JsonToken fieldValueToken = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "message":
                            // A JSON null stores null, later seen as an absent message. With a
                            // repeated field, the last successful value wins.
                            builder.message = (fieldValueToken == JsonToken.VALUE_NULL) ?
                                    null : this.merrorMessageParser.parse(jp);
                            break;
                        default:
                            // An unknown field's object or array value is skipped whole, so its
                            // inner fields are not read at this level.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Parsing resumes with the next field, and the message keeps any earlier
                    // value.
                    ServiceTypesProxy.getInstance().exception(jce,
                            fieldName
                                    + " failed to parse when parsing TTSException so we may drop this from the "
                                    + "response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public TTSException parse(final JsonNode jsonNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object c = proxy.beginTrace("TTSException:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(c);
            }
        }

        private TTSException parseInternal(final JsonNode rootNode)
                throws IOException, JsonContractException {
            // Fails at once when the root is not an object.
            JsonParsingUtils.throwIfNotObject(rootNode, TTSException.class.getSimpleName());
            final Builder builder = new Builder();

            JsonNode fieldValueNode;
            for (final Iterator<String> fieldNames = rootNode.fieldNames(); fieldNames.hasNext();) {
                // we are only interested in top level fields
                final String fieldName = fieldNames.next();
                fieldValueNode = rootNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "message":
                            // The tree path needs no token recovery; a failed value is reported
                            // below and the loop continues.
                            builder.message = fieldValueNode.isNull() ? null : merrorMessageParser.parse(fieldValueNode);
                            break;
                        default:
                            //ignore
                    }
                } catch (final JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(jce,
                            fieldName
                                    + " failed to parse when parsing TTSException so we may drop this from the "
                                    + "response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }

    public static class Builder {
        /**
         * Null until set, and build reads it at the moment of the call. Subtype builders inherit
         * this field.
         */
        public String message;

        public TTSException build() {
            return new TTSException(this);
        }
    }
}
