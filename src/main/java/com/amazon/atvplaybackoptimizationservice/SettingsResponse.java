/*
 * Holds a settings response whose five fields are all optional, and builds it from JSON. The
 * nested Parser fills a mutable Builder from a streaming JsonParser or a JsonNode tree. It hands
 * callback and caching to their own nested parsers, strings to StringParser, and playbackSettings
 * to BlobParser. The private constructor wraps each builder value with Optional.fromNullable, so a
 * field that was missing, null, or failed to parse becomes absent. Because nothing is required,
 * parsing a valid object never fails for lack of a field. Per-field JsonContractExceptions are
 * reported to ServiceTypesProxy, and parsing continues.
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;

import javax.annotation.Nonnull;

public class SettingsResponse {

    /**
     * Absent when the JSON omits callback, sets it to null, or its value throws
     * JsonContractException while parsing.
     */
    public final Optional<Callback> callback;

    /**
     * The settings ID
     */
    public final Optional<String> settingsId;

    public final Optional<String> formatVersion;

    public final Optional<Caching> caching;

    /**
     * Filled by BlobParser. ByteBuffer equality and hash depend on the remaining bytes, so moving
     * the buffer's position changes equals and hashCode for this response.
     */
    public final Optional<ByteBuffer> playbackSettings;

    private SettingsResponse(@Nonnull final Builder builder) {
        // fromNullable maps a null builder value to Optional.absent(), so no field of the response
        // is ever null.
        callback = Optional.fromNullable(builder.callback);
        settingsId = Optional.fromNullable(builder.settingsId);
        formatVersion = Optional.fromNullable(builder.formatVersion);
        caching = Optional.fromNullable(builder.caching);
        playbackSettings = Optional.fromNullable(builder.playbackSettings);
    }

    /**
     * The builder.
     */
    public static class Builder {

        public Callback callback;

        public String settingsId;

        public String formatVersion;

        public Caching caching;

        public ByteBuffer playbackSettings;

        @Nonnull
        public SettingsResponse build() {
            // Never fails: every field may be null, and each becomes absent.
            return new SettingsResponse(this);
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof SettingsResponse)) {
            return false;
        }

        final SettingsResponse that = (SettingsResponse) other;

        // Compare the values
        if (Objects.equal(this.callback, that.callback)
            && Objects.equal(this.settingsId, that.settingsId)
            && Objects.equal(this.formatVersion, that.formatVersion)
            && Objects.equal(this.caching, that.caching)
            && Objects.equal(this.playbackSettings, that.playbackSettings)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Covers the same five fields as equals, keeping the two consistent.
        return Objects.hashCode(callback, settingsId, formatVersion, caching, playbackSettings);
    }

    @Override
    @Nonnull
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("callback", callback)
            .add("settingsId", settingsId)
            .add("formatVersion", formatVersion)
            .add("caching", caching)
            .add("playbackSettings", playbackSettings)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<SettingsResponse> {

        private final Callback.Parser callbackParser;
        private final SimpleParsers.StringParser stringParser;
        private final Caching.Parser cachingParser;
        private final SimpleParsers.BlobParser blobParser;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            // The nested parsers get the same ObjectMapper and are built once per Parser, then
            // reused for every response it parses.
            callbackParser = new Callback.Parser(objectMapper);
            stringParser = SimpleParsers.StringParser.INSTANCE;
            cachingParser = new Caching.Parser(objectMapper);
            blobParser = SimpleParsers.BlobParser.INSTANCE;
        }

        @Nonnull
        private SettingsResponse parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // Expects the parser on the response's START_OBJECT. The saved context is the level a
            // failed field is skipped back to.
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Only field-name tokens are acted on. One nextToken call then puts the parser on the
            // value the switch reads.
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                parser.nextToken();

                final JsonToken token = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "callback":
                            // A non-null value is handed to Callback.Parser while the parser
                            // stands on that value's first token. An explicit null leaves callback
                            // absent.
                            builder.callback = token == JsonToken.VALUE_NULL ? null : callbackParser.parse(parser);
                            break;
                        case "settingsId":
                            builder.settingsId = token == JsonToken.VALUE_NULL ? null : stringParser.parse(parser);
                            break;
                        case "formatVersion":
                            builder.formatVersion = token == JsonToken.VALUE_NULL ? null : stringParser.parse(parser);
                            break;
                        case "caching":
                            builder.caching = token == JsonToken.VALUE_NULL ? null : cachingParser.parse(parser);
                            break;
                        case "playbackSettings":
                            // BlobParser turns the value into a ByteBuffer. A repeated key
                            // overwrites the earlier buffer.
                            builder.playbackSettings = token == JsonToken.VALUE_NULL ? null : blobParser.parse(parser);
                            break;
                        default:
                            // skipChildren passes over a whole nested object or array and leaves a
                            // scalar as is, so the next step finds the following field name.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Example: in {"caching":{"x":{"y":1}},"settingsId":"s"}, if Caching.Parser
                    // fails inside "x", the loop above reads on past caching's END_OBJECT. The
                    // next step then finds settingsId. If the failed value was a scalar, the
                    // context already matches and nothing is skipped.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                        + " failed to parse"
                        + " when parsing SettingsResponse"
                        + " so we may drop this from the response (if field was required)."
                        + " Will try to continue parsing.");
                }
            }

            // There is no required-field check, so {} yields a response with every field absent.
            return builder.build();
        }

        @Nonnull
        private SettingsResponse parseInternal(@Nonnull final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "SettingsResponse");

            final Builder builder = new Builder();

            Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // Reads by key from the tree, so unknown fields are just ignored. After a failure
                // no cursor needs to be moved.
                final JsonNode currentNode = jsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "callback":
                            // Callback.Parser's tree variant gets the subnode directly. A null
                            // node leaves callback absent.
                            builder.callback = currentNode.isNull() ? null : callbackParser.parse(currentNode);
                            break;
                        case "settingsId":
                            builder.settingsId = currentNode.isNull() ? null : stringParser.parse(currentNode);
                            break;
                        case "formatVersion":
                            builder.formatVersion = currentNode.isNull() ? null : stringParser.parse(currentNode);
                            break;
                        case "caching":
                            builder.caching = currentNode.isNull() ? null : cachingParser.parse(currentNode);
                            break;
                        case "playbackSettings":
                            builder.playbackSettings = currentNode.isNull() ? null : blobParser.parse(currentNode);
                            break;
                        default:
                            // Do nothing
                    }
                } catch (JsonContractException e) {
                    // The failed field keeps its earlier builder value, usually null, which
                    // becomes absent in the built response.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                        + " failed to parse"
                        + " when parsing SettingsResponse"
                        + " so we may drop this from the response (if field was required)."
                        + " Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        @Nonnull
        public SettingsResponse parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // Closing the trace in finally ends it even when parseInternal throws. Parse marks the
            // streaming path, while ParseTree below marks the JsonNode path.
            Object trace = serviceTypes.beginTrace("SettingsResponse:Parse");

            try {
                return parseInternal(parser);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }

        @Override
        @Nonnull
        public SettingsResponse parse(@Nonnull final JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            Object trace = serviceTypes.beginTrace("SettingsResponse:ParseTree");

            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }
    }

}
