/*
 * Represents an invalid-request error for a bad vcid, carrying an optional message, and parses it
 * from JSON. It extends the general invalid-request exception and adds no fields, so its message
 * comes from the inherited builder state. The nested Builder calls the private constructor, and
 * the nested Parser fills a Builder from either a streaming JsonParser or a JsonNode tree. Only
 * "message" is read. A field that fails its contract is reported through ServiceTypesProxy and
 * parsing continues.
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

public class TTSInvalidVcidException extends TTSInvalidRequestException {
    /**
     * Private, so build() on the nested Builder is the way to get an instance; the builder is
     * forwarded unchanged to the parent.
     */
    private TTSInvalidVcidException(@Nonnull final Builder builder) {
        super(builder);
    }

    /**
     * Equality is decided by the parent once the identity and type checks pass.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TTSInvalidVcidException)) {
            return false;
        }

        final TTSInvalidVcidException other = (TTSInvalidVcidException) obj;

        return super.equals(obj);
    }

    /**
     * Guava hashes the parent hash as a one-element array, giving 31 plus it; a parent hash of 100
     * yields 131.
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
     * Inherits the message field and only narrows build() to this exception type.
     */
    public static class Builder extends TTSInvalidRequestException.Builder {
        
        @Override
        @Nonnull
        public TTSInvalidVcidException build() {
            return new TTSInvalidVcidException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<TTSInvalidVcidException> {
        private final SimpleParsers.StringParser merrorMessageParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Starts on START_OBJECT, which checkEqual enforces, and reads fields until the validator
         * says the object is done. Tracing {"message":null,"y":5}: message becomes null, then "y"
         * is skipped and the loop reaches the closing brace.
         */
        private TTSInvalidVcidException parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final TTSInvalidVcidException.Builder builder = new TTSInvalidVcidException.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so a failed field can be recovered from by advancing until the parser is back
            // at this object's level.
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
                                // A null token sets null directly; a second "message" field
                                // replaces the first.
                                builder.message = currentToken != JsonToken.VALUE_NULL ? 
                                        merrorMessageParser.parse(parser) : null;
                                break;
                            default:
                                // Consumes a whole nested object or array; a scalar is left for
                                // the nextToken at the loop's end to pass.
                                parser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reported instead of rethrown, so the remaining fields still parse and
                        // build() still runs.
                        ServiceTypesProxy.getInstance().exception(jce, name + 
                                " failed to parse when parsing TTSInvalidVcidException so we may drop this from " +
                                "the response (if field was required). Will try to continue parsing.");
                    }
                }


                token = parser.nextToken();
            }

            return builder.build();
        }

        /**
         * Fails fast on a non-object node, then iterates its field names; only "message" is acted
         * on.
         */
        private TTSInvalidVcidException parseInternal(@Nonnull final JsonNode pojo) 
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(pojo, "TTSInvalidVcidException");

            final TTSInvalidVcidException.Builder builder = new TTSInvalidVcidException.Builder();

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
                    // Nothing to resynchronise here, because a failed child leaves no cursor
                    // mid-value.
                    ServiceTypesProxy.getInstance().exception(jce, name + 
                        " failed to parse when parsing TTSInvalidVcidException so we may drop this from " +
                        "the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Trace begin and end are paired through try/finally, so a parse error still closes the
         * trace.
         */
        @Override
        public TTSInvalidVcidException parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object guard = instance.beginTrace("TTSInvalidVcidException:Parse");

            try {
                return parseInternal(parser);
            } finally {
                instance.endTrace(guard);
            }
        }

        /**
         * Same pattern for tree input, under a separate trace name.
         */
        @Override
        public TTSInvalidVcidException parse(@Nonnull final JsonNode pojo) 
                throws IOException, JsonContractException {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object guard = instance.beginTrace("TTSInvalidVcidException:ParseTree");

            try {
                return parseInternal(pojo);
            } finally {
                instance.endTrace(guard);
            }
        }
    }
}
