/*
 * Parses the session block of a v2 playback-resources response into a value that exposes one
 * optional string token. Parser offers a streaming entry point and a tree entry point, and both
 * read only the "token" key into a Builder. The constructor wraps that value with
 * Optional.fromNullable, so a missing, null or unparseable token leaves it absent. Other keys are
 * skipped, and a JsonContractException while reading the token is reported through
 * ServiceTypesProxy instead of being thrown.
 */
package com.amazon.avod.playbackresourcev2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * Represents a session-block from playback-resources response for v2 of the API.
 */
public class LivePlaybackResourcesSessionResponse {

    /**
     * Absent when "token" was missing, JSON null, or failed to parse as a string.
     */
    private final Optional<String> mToken;

    LivePlaybackResourcesSessionResponse(final LivePlaybackResourcesSessionResponse.Builder builder) {
        mToken = Optional.fromNullable(builder.mToken);
    }

    public Optional<String> getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("token", mToken)
                .toString();
    }

    static class Builder {
        private String mToken;

        LivePlaybackResourcesSessionResponse build() {
            return new LivePlaybackResourcesSessionResponse(this);
        }
    }

    public static class Parser extends PlaybackResourcesParserBase<LivePlaybackResourcesSessionResponse> {

        /**
         * A shared singleton string parser, reused across parse calls.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper, LivePlaybackResourcesSessionResponse.class);
        }

        @Override
        protected LivePlaybackResourcesSessionResponse parseInternal(final JsonParser parser) throws IOException {
            // JsonParser is positioned on START_OBJECT
            Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Records the context of this object's own nesting level. After a failed value, the
            // parser is advanced until it returns to this context, so the loop can resume at the
            // next field.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            for (token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {

                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Steps from the field name onto its value before the key is examined.
                parser.nextToken();
                token = parser.getCurrentToken();

                try {
                    if (fieldName.equals("token")) {
                        // Only the exact, case-sensitive key "token" is read. A JSON null stores
                        // null; any other value goes to the string parser.
                        builder.mToken = (token == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                    } else {
                        // Other keys are skipped whole, including nested objects or arrays, so
                        // their inner fields are never mistaken for this object's fields.
                        parser.skipChildren();
                    }
                } catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reported only after the realignment loop. That loop also stops if the input
                    // ends, in which case the outer loop ends with the next token.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse LivePlaybackResourcesSessionResponse" +
                            "so we may drop this from the response (if field was required)." +
                            "Will try to continue parsing.");
                }
            }

            // If "token" appears more than once, the last value that parsed wins; a later value
            // that fails leaves the earlier one in place.
            return builder.build();
        }

        @Override
        protected LivePlaybackResourcesSessionResponse parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Tree path: rejects a non-object node before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonNode, "LivePlaybackResourcesSessionResponse");

            final LivePlaybackResourcesSessionResponse.Builder livePlaybackResourcesSessionResponseBuilder = new LivePlaybackResourcesSessionResponse.Builder();
            for (Iterator<String> it = jsonNode.fieldNames(); it.hasNext(); ) {
                String fieldName = it.next();
                final JsonNode fieldValue = jsonNode.get(fieldName);

                try {
                    if (fieldName.equals("token")) {
                        // Keys other than "token" are ignored here. An explicit JSON null stores
                        // null, and any other node goes to the string parser.
                        livePlaybackResourcesSessionResponseBuilder.mToken = (fieldValue.isNull())? null : mStringParser.parse(fieldValue);
                    }
                } catch (JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse LivePlaybackResourcesSessionResponse" +
                            "so we may drop this from the response (if field was required)." +
                            "Will try to continue parsing.");
                }
            }

            // Returns a response even when no token was read, with getToken() absent.
            return livePlaybackResourcesSessionResponseBuilder.build();
        }
    }

}
