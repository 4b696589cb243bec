/*
 * Holds an optional message and token read from JSON, plus the Parser that builds one either from
 * a streaming JsonParser or from an already parsed JsonNode tree. Both parse paths fill the
 * mutable Builder one field at a time and then call build, which wraps each field in an Optional.
 * A missing key and a JSON null therefore both end as absent. When a field's value fails to parse,
 * ServiceTypesProxy reports it, the field is left as it was, and parsing goes on with the next
 * key. Each public parse method runs inside a trace that it opens and closes on the proxy.
 */
package com.amazon.atvplaybackresource;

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

/**
 * The constructor is private, so instances come only from Builder.build; equality and hashing use
 * both Optional fields.
 */
public class FlashAccessToken {
    public final Optional<String> message;
    public final Optional<String> token;
    private FlashAccessToken(final Builder builder) {
        // Builder values are read once here, so changing the builder afterwards does not affect
        // this instance.
        message = Optional.fromNullable(builder.message);
        token = Optional.fromNullable(builder.token);
    }


    /**
     * Mutable holder that the parsers fill. A key that appears twice keeps its last value, because
     * each assignment overwrites the field. The same builder can be built again to get another
     * instance.
     */
    public static class Builder {
        public String message;
        public String token;

        public FlashAccessToken build() {
            return new FlashAccessToken(this);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FlashAccessToken)) {
            return false;
        }
        final FlashAccessToken rhs = (FlashAccessToken)obj;
        // Optional equality means absent matches absent, and two present values are compared by
        // their strings.
        return
            Objects.equal(this.message, rhs.message) &&
            Objects.equal(this.token, rhs.token);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            this.message,
            this.token);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("message", message)
                .add("token", token)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<FlashAccessToken> {
        private final SimpleParsers.StringParser mmessageParser;
        private final SimpleParsers.StringParser mtokenParser;
        /**
         * Both field parsers are the same StringParser.INSTANCE.
         */
        public Parser(ObjectMapper objectMapper) { 
            super(objectMapper);
            mmessageParser = SimpleParsers.StringParser.INSTANCE;
            mtokenParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming path: the parser must already be on this object's START_OBJECT, and the caller
         * continues from wherever the loop stopped reading.
         */
        private FlashAccessToken parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so that error recovery can tell, by reference comparison, when the parser is
            // back at this object's own nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (true) {
                JsonToken jsonToken = jp.nextToken();
                if (!JsonValidator.isInsideObject(jsonToken)) {
                    break;
                }
                // Only field names drive the switch; any other token at this point is stepped
                // over.
                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Advances onto the value so its token type can be checked for JSON null before
                // any parser runs.
                jp.nextToken();
                final JsonToken token = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "message": 
                            // A JSON null stores null, which build turns into absent; for example
                            // {"message":null,"token":"x"} gives an absent message and a present
                            // token "x".
                            builder.message = token == JsonToken.VALUE_NULL ? null : mmessageParser.parse(jp);
                            break;
                        case "token": 
                            builder.token = token == JsonToken.VALUE_NULL ? null : mtokenParser.parse(jp);
                            break;
                        default: 
                            // Unknown keys are skipped: for an object or array value skipChildren
                            // reads to its matching end token, and for a scalar it reads nothing.
                            jp.skipChildren();
                            break;
                    }
                }
                catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failed field stays null, or keeps an earlier value if the key appeared
                    // before, and the loop reads the next key.
                    ServiceTypesProxy.getInstance().exception(
                        ex,
                        fieldName + " failed to parse when parsing FlashAccessToken so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Tree path: fieldNames yields each key once, and no tokens need skipping on failure
         * because each node is read on its own; unknown keys are simply ignored.
         */
        private FlashAccessToken parseInternal(final JsonNode jsonObject) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonObject, "FlashAccessToken");
            final Builder builder = new Builder();
            for (final Iterator<String> it = jsonObject.fieldNames(); it.hasNext();) {
                final String fieldName = it.next();
                final JsonNode value = jsonObject.get(fieldName);
                try {
                    switch (fieldName) {
                        case "message": 
                            builder.message = value.isNull() ? null : mmessageParser.parse(value);
                            break;
                        case "token": 
                            builder.token = value.isNull() ? null : mtokenParser.parse(value);
                            break;
                        default: 
                            break;
                    }
                }
                catch (JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(
                        ex,
                        fieldName + " failed to parse when parsing FlashAccessToken so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public FlashAccessToken parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("FlashAccessToken:Parse");
            try {
                return parseInternal(jp);
            }
            finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public FlashAccessToken parse(final JsonNode jsonObject) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("FlashAccessToken:ParseTree");
            try {
                return parseInternal(jsonObject);
            }
            finally {
                proxy.endTrace(token);
            }
        }
    }
}
