/*
 * Represents the error raised when no timecode exists for a pid, with an optional message, and
 * parses it from JSON. It extends TTSException directly, not the invalid-request exception, so it
 * does not match an instanceof check for invalid-request errors. The nested Builder calls the
 * private constructor, and the nested Parser fills a Builder from a streaming JsonParser or a
 * JsonNode tree. It reads only the "message" field, and a field that fails its contract is
 * reported through ServiceTypesProxy while parsing continues.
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

import javax.annotation.Nonnull;

public class TTSNoTimecodeForPidException extends TTSException {
    /**
     * Private, so instances are made through build() on the nested Builder, which hands its state
     * to the parent.
     */
    private TTSNoTimecodeForPidException(@Nonnull final Builder builder) {
        super(builder);
    }

    /**
     * Once the identity and type checks pass, equality depends only on the parent's comparison.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TTSNoTimecodeForPidException)) {
            return false;
        }

        final TTSNoTimecodeForPidException other = (TTSNoTimecodeForPidException) obj;

        return super.equals(obj);
    }

    /**
     * Guava's Objects.hashCode sees a one-element array, giving 31 plus the parent hash; a parent
     * hash of 1 gives 32.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode());
    }


    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).
                toString();
    }


    /**
     * Extends TTSException's builder directly, matching the class hierarchy, and only narrows the
     * type build() returns.
     */
    public static class Builder extends TTSException.Builder {
        
        @Override
        @Nonnull
        public TTSNoTimecodeForPidException build() {
            return new TTSNoTimecodeForPidException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<TTSNoTimecodeForPidException> {
        private final SimpleParsers.StringParser merrorMessageParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * The parser must be on START_OBJECT when called; fields are read until the validator
         * reports the end of this object. Example: {"message":"none","meta":{"k":[1]}} sets
         * message to "none", then one skipChildren call consumes the whole "meta" object.
         */
        private TTSNoTimecodeForPidException parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final TTSNoTimecodeForPidException.Builder builder = new TTSNoTimecodeForPidException.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Lets the catch block advance the parser back to this object's level after a value
            // fails partway through.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token = parser.nextToken();

            while (JsonValidator.isInsideObject(token)) {
                if (token == JsonToken.FIELD_NAME) {

                    final String name = parser.getCurrentName();
                    // Moves from the field name onto the value token that the switch reads.
                    parser.nextToken();

                    final JsonToken currentToken = parser.getCurrentToken();

                    try {
                        switch(name) {
                            case "message":
                                // A null token gives a null message without calling the string
                                // parser; a duplicate "message" field overwrites the earlier one.
                                builder.message = currentToken != JsonToken.VALUE_NULL ? 
                                        merrorMessageParser.parse(parser) : null;
                                break;
                            default:
                                // Consumes a nested object or array; for a scalar it does nothing,
                                // and the trailing nextToken moves on.
                                parser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The failure is reported and the loop continues with the next field.
                        ServiceTypesProxy.getInstance().exception(jce, name + 
                                " failed to parse when parsing TTSNoTimecodeForPidException so we may drop this from " +
                                "the response (if field was required). Will try to continue parsing.");
                    }
                }


                token = parser.nextToken();
            }

            return builder.build();
        }

        /**
         * Throws if the node is not an object; otherwise walks each field and ignores any name
         * other than "message".
         */
        private TTSNoTimecodeForPidException parseInternal(@Nonnull final JsonNode pojo) 
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(pojo, "TTSNoTimecodeForPidException");

            final TTSNoTimecodeForPidException.Builder builder = new TTSNoTimecodeForPidException.Builder();

            final Iterator<String> iter = pojo.fieldNames();
            while (iter.hasNext()) {
                final String name = iter.next();
                final JsonNode child = pojo.get(name);

                try {
                    switch(name) {
                        case "message":
                            builder.message = child.isNull() ? 
                                    null : merrorMessageParser.parse(child);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException jce) {
                    // Unlike the streaming path, no skipping is needed after a failure, because
                    // the tree is already fully built.
                    ServiceTypesProxy.getInstance().exception(jce, name + 
                        " failed to parse when parsing TTSNoTimecodeForPidException so we may drop this from " +
                        "the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * endTrace runs in the finally block, so the trace closes even when parseInternal throws.
         */
        @Override
        public TTSNoTimecodeForPidException parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object guard = instance.beginTrace("TTSNoTimecodeForPidException:Parse");

            try {
                return parseInternal(parser);
            } finally {
                instance.endTrace(guard);
            }
        }

        /**
         * Tree input is traced under its own name, separate from the streaming parse.
         */
        @Override
        public TTSNoTimecodeForPidException parse(@Nonnull final JsonNode pojo) 
                throws IOException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object guard = instance.beginTrace("TTSNoTimecodeForPidException:ParseTree");

            try {
                return parseInternal(pojo);
            } finally {
                instance.endTrace(guard);
            }
        }
    }
}
