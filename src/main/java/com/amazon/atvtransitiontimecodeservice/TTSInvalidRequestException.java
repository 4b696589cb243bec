/*
 * Represents the general invalid-request error, with an optional message, and reads it from JSON.
 * Its constructor is protected so more specific invalid-request exceptions can extend it and pass
 * their own builders up. The nested Builder creates instances, and the nested Parser fills one
 * from a streaming JsonParser or a JsonNode tree. Only "message" is read; other fields are
 * skipped. Contract failures on a field are reported through ServiceTypesProxy rather than thrown,
 * and parsing continues.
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

public class TTSInvalidRequestException extends TTSException {
    /**
     * Protected rather than private because subclasses such as the Pid and Vcid exceptions chain
     * their builders through here to the parent.
     */
    protected TTSInvalidRequestException(@Nonnull final Builder builder) {
        super(builder);
    }

    /**
     * Adds no state of its own: after the identity and type checks, equality is decided entirely
     * by the parent.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TTSInvalidRequestException)) {
            return false;
        }

        final TTSInvalidRequestException other = (TTSInvalidRequestException) obj;

        return super.equals(obj);
    }

    /**
     * Wraps the parent hash as a one-element array via Guava, giving 31 plus that hash; a parent
     * hash of 0 gives 31.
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
     * Subclass builders extend this one and override build() to produce their own type.
     */
    public static class Builder extends TTSException.Builder {
        
        @Override
        @Nonnull
        public TTSInvalidRequestException build() {
            return new TTSInvalidRequestException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<TTSInvalidRequestException> {
        private final SimpleParsers.StringParser merrorMessageParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Entry requires START_OBJECT as the current token; the loop runs until the validator
         * reports the token has left this object. For example, {"extra":{"a":1},"message":"m"}
         * skips the whole nested object, then sets message to "m".
         */
        private TTSInvalidRequestException parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final TTSInvalidRequestException.Builder builder = new TTSInvalidRequestException.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Reference point for the catch block, which advances the parser until the context is
            // this object again.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token = parser.nextToken();

            while (JsonValidator.isInsideObject(token)) {
                if (token == JsonToken.FIELD_NAME) {

                    final String name = parser.getCurrentName();
                    // Steps from the field name onto its value, which the switch expects as the
                    // current token.
                    parser.nextToken();

                    final JsonToken currentToken = parser.getCurrentToken();

                    try {
                        switch(name) {
                            case "message":
                                // A JSON null gives a null message without calling the string
                                // parser; a repeated "message" field overwrites the earlier value.
                                builder.message = currentToken != JsonToken.VALUE_NULL ? 
                                        merrorMessageParser.parse(parser) : null;
                                break;
                            default:
                                // For an object or array this consumes up to its matching close;
                                // for a scalar it is a no-op, and the nextToken at the loop's end
                                // moves past it.
                                parser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Logs the failed field and continues, so the built exception may lack
                        // that field.
                        ServiceTypesProxy.getInstance().exception(jce, name + 
                                " failed to parse when parsing TTSInvalidRequestException so we may drop this from " +
                                "the response (if field was required). Will try to continue parsing.");
                    }
                }


                token = parser.nextToken();
            }

            return builder.build();
        }

        /**
         * Throws at once if the node is not an object, then walks each field name; unrecognised
         * names are ignored.
         */
        private TTSInvalidRequestException parseInternal(@Nonnull final JsonNode pojo) 
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(pojo, "TTSInvalidRequestException");

            final TTSInvalidRequestException.Builder builder = new TTSInvalidRequestException.Builder();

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
                        " failed to parse when parsing TTSInvalidRequestException so we may drop this from " +
                        "the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * The trace opened here is closed in finally, so an exception from parsing still ends it.
         */
        @Override
        public TTSInvalidRequestException parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object guard = instance.beginTrace("TTSInvalidRequestException:Parse");

            try {
                return parseInternal(parser);
            } finally {
                instance.endTrace(guard);
            }
        }

        /**
         * Tree-based counterpart of the streaming parse, traced under a distinct name.
         */
        @Override
        public TTSInvalidRequestException parse(@Nonnull final JsonNode pojo) 
                throws IOException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object guard = instance.beginTrace("TTSInvalidRequestException:ParseTree");

            try {
                return parseInternal(pojo);
            } finally {
                instance.endTrace(guard);
            }
        }
    }
}
