/*
 * Holds a request with a single required string, refreshToken, and builds it from JSON. The nested
 * Parser reads either a streaming JsonParser or a JsonNode tree into a mutable Builder, then calls
 * build(). The private constructor refuses a null token. Unknown fields are ignored. A value that
 * throws JsonContractException is reported to ServiceTypesProxy, and parsing continues. Each
 * public parse method wraps its parseInternal variant in a trace that ends even when parsing
 * throws.
 */
package com.amazon.atvplaybackoptimizationservice;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class RefreshPlaybackSettingsRequest {

    public final String refreshToken;

    private RefreshPlaybackSettingsRequest(@Nonnull final Builder builder) {
        // Throws NullPointerException naming refreshToken when the builder never received a
        // non-null value, so an instance always carries a token.
        refreshToken = Preconditions.checkNotNull(builder.refreshToken, "Unexpected null field: refreshToken");
    }

    /**
     * The builder.
     */
    public static class Builder {

        public String refreshToken;

        @Nonnull
        public RefreshPlaybackSettingsRequest build() {
            // Builds a fresh instance on every call from whatever refreshToken holds at that
            // moment.
            return new RefreshPlaybackSettingsRequest(this);
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof RefreshPlaybackSettingsRequest)) {
            return false;
        }

        final RefreshPlaybackSettingsRequest that = (RefreshPlaybackSettingsRequest) other;

        // Compare the values
        if (Objects.equal(this.refreshToken, that.refreshToken)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the one field equals compares, so the two stay consistent.
        return Objects.hashCode(refreshToken);
    }

    @Override
    @Nonnull
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("refreshToken", refreshToken)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<RefreshPlaybackSettingsRequest> {

        private final SimpleParsers.StringParser stringParser;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            stringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Nonnull
        private RefreshPlaybackSettingsRequest parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // Precondition: the parser sits on the object's START_OBJECT. The captured context
            // below is the level the failure handler skips back to.
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Each field name is followed by a single nextToken call, which moves onto its value
            // before the switch reads it.
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                parser.nextToken();

                final JsonToken token = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "refreshToken":
                            // An explicit null keeps refreshToken null. A later duplicate key
                            // replaces an earlier value.
                            builder.refreshToken = token == JsonToken.VALUE_NULL ? null : stringParser.parse(parser);
                            break;
                        default:
                            // Example: in {"extra":[1,2],"refreshToken":"t"}, skipChildren moves
                            // from the array start to its end, so the next step lands on
                            // refreshToken. On a scalar it does nothing.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // refreshToken keeps its previous value because the assignment never
                    // completed. Unless an earlier duplicate set it, it stays null and the check
                    // below flags it.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                        + " failed to parse"
                        + " when parsing RefreshPlaybackSettingsRequest"
                        + " so we may drop this from the response (if field was required)."
                        + " Will try to continue parsing.");
                }
            }

            // Checked before build(), so a missing or null token reaches JsonParsingUtils first,
            // tagged with this parser and the field name.
            JsonParsingUtils.checkNotNull(builder.refreshToken, this, "refreshToken");

            return builder.build();
        }

        @Nonnull
        private RefreshPlaybackSettingsRequest parseInternal(@Nonnull final JsonNode jsonNode) throws IOException, JsonContractException {
            // Guards against arrays, scalars or null nodes before fieldNames() is used.
            JsonParsingUtils.throwIfNotObject(jsonNode, "RefreshPlaybackSettingsRequest");

            final Builder builder = new Builder();

            Iterator<String> fieldNames = jsonNode.fieldNames();
            // Tree access is by key, so unknown fields need no skipping and a failed value needs
            // no resynchronising. The error is just logged.
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode currentNode = jsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "refreshToken":
                            builder.refreshToken = currentNode.isNull() ? null : stringParser.parse(currentNode);
                            break;
                        default:
                            // Do nothing
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                        + " failed to parse"
                        + " when parsing RefreshPlaybackSettingsRequest"
                        + " so we may drop this from the response (if field was required)."
                        + " Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.refreshToken, this, "refreshToken");

            return builder.build();
        }

        @Override
        @Nonnull
        public RefreshPlaybackSettingsRequest parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // endTrace sits in finally, so a throwing parse still closes the trace. The Parse
            // label marks the streaming path.
            Object trace = serviceTypes.beginTrace("RefreshPlaybackSettingsRequest:Parse");

            try {
                return parseInternal(parser);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }

        @Override
        @Nonnull
        public RefreshPlaybackSettingsRequest parse(@Nonnull final JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // Labelled ParseTree to tell JsonNode parses apart from streaming ones.
            Object trace = serviceTypes.beginTrace("RefreshPlaybackSettingsRequest:ParseTree");

            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }
    }

}
