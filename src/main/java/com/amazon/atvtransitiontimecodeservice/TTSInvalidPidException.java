/*
 * Represents an invalid-request error carrying an optional message, and reads one from JSON.
 * Instances come from the nested Builder, whose build() passes itself to the private constructor.
 * The nested Parser fills a Builder from either a streaming JsonParser or a JsonNode tree. It
 * reads only the "message" field and ignores every other field. A field that breaks its contract
 * is reported through ServiceTypesProxy and parsing carries on, so one bad value does not abort
 * the whole object.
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

public class TTSInvalidPidException extends TTSInvalidRequestException {
    /**
     * Private, so build() on the nested Builder is the way to create one; the builder's state goes
     * straight up to the parent.
     */
    private TTSInvalidPidException(@Nonnull final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TTSInvalidPidException)) {
            return false;
        }

        final TTSInvalidPidException other = (TTSInvalidPidException) obj;

        return super.equals(obj);
    }

    /**
     * Guava's Objects.hashCode treats the parent hash as a one-element array, giving 31 plus that
     * hash; a parent hash of 7 yields 38.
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
     * Only narrows build() to return this type; the message field the parser assigns is inherited
     * from the parent builder.
     */
    public static class Builder extends TTSInvalidRequestException.Builder {
        
        @Override
        @Nonnull
        public TTSInvalidPidException build() {
            return new TTSInvalidPidException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<TTSInvalidPidException> {
        private final SimpleParsers.StringParser merrorMessageParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Needs the parser on the object's START_OBJECT and reads field by field until the
         * validator reports the object has ended. For example, {"message":"bad","x":[1,2]} sets
         * message to "bad", then skipChildren jumps the whole array so the next token read is the
         * closing brace.
         */
        private TTSInvalidPidException parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final TTSInvalidPidException.Builder builder = new TTSInvalidPidException.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the recovery loop in the catch block can return the parser to this object's
            // nesting level after a failed field.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token = parser.nextToken();

            while (JsonValidator.isInsideObject(token)) {
                if (token == JsonToken.FIELD_NAME) {

                    final String name = parser.getCurrentName();
                    parser.nextToken();

                    final JsonToken currentToken = parser.getCurrentToken();

                    try {
                        switch(name) {
                            case "message":
                                // A JSON null stores null without calling the string parser; if
                                // "message" appears twice, the later value overwrites the earlier
                                // one.
                                builder.message = currentToken != JsonToken.VALUE_NULL ? 
                                        merrorMessageParser.parse(parser) : null;
                                break;
                            default:
                                // Skips a nested object or array in full; on a scalar it does
                                // nothing, and the nextToken at the loop's end steps past it.
                                parser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reports the failure and keeps going, so the result is still built from
                        // whatever fields parsed.
                        ServiceTypesProxy.getInstance().exception(jce, name + 
                                " failed to parse when parsing TTSInvalidPidException so we may drop this from " +
                                "the response (if field was required). Will try to continue parsing.");
                    }
                }


                token = parser.nextToken();
            }

            return builder.build();
        }

        /**
         * Rejects a non-object node first, then visits each field name; unknown names need no
         * skipping because the tree is already fully read.
         */
        private TTSInvalidPidException parseInternal(@Nonnull final JsonNode pojo) 
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(pojo, "TTSInvalidPidException");

            final TTSInvalidPidException.Builder builder = new TTSInvalidPidException.Builder();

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
                    ServiceTypesProxy.getInstance().exception(jce, name + 
                        " failed to parse when parsing TTSInvalidPidException so we may drop this from " +
                        "the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * The guard from beginTrace reaches endTrace in the finally block even when parsing
         * throws.
         */
        @Override
        public TTSInvalidPidException parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object guard = instance.beginTrace("TTSInvalidPidException:Parse");

            try {
                return parseInternal(parser);
            } finally {
                instance.endTrace(guard);
            }
        }

        /**
         * Same tracing pattern as the streaming parse, under its own trace name so tree parses are
         * recorded separately.
         */
        @Override
        public TTSInvalidPidException parse(@Nonnull final JsonNode pojo) 
                throws IOException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object guard = instance.beginTrace("TTSInvalidPidException:ParseTree");

            try {
                return parseInternal(pojo);
            } finally {
                instance.endTrace(guard);
            }
        }
    }
}
