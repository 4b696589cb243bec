/*
 * Both parse paths fill a Builder, and the private constructor turns its nullable fields into
 * Optionals. One path reads a streaming JsonParser already on START_OBJECT; the other reads an
 * already-read tree node. In both, a JSON null leaves the field null, and a field whose parser
 * throws JsonContractException is reported to ServiceTypesProxy and skipped, so one bad field does
 * not stop the rest. Each parse runs inside a proxy trace that is ended in a finally block.
 */
package com.amazon.avtitleactionaggregationservice.model.playback.refreshenvelope;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avtitleactionaggregationservice.model.detailpage.playback.refreshenvelope.RefreshPlaybackEnvelopeUnavailableReason;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The refreshed playback envelope of one identifier, or the reason it is unavailable.
 */
public class RefreshPlaybackEnvelopeResponse {
    /**
     * The refreshed playback envelope.
     */
    public final Optional<String> playbackEnvelope;

    /**
     * Why no envelope was returned.
     */
    public final Optional<RefreshPlaybackEnvelopeUnavailableReason> unavailableReason;

    /**
     * Parser for {@link RefreshPlaybackEnvelopeResponse}.
     */
    public static class Parser extends JacksonJsonParserBase<RefreshPlaybackEnvelopeResponse> {
        /**
         * Built once per Parser and reused for every field value it reads, in both the streaming
         * and the tree path.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        private final EnumParser<RefreshPlaybackEnvelopeUnavailableReason> mUnavailableReasonParser =
                EnumParser.newParser(RefreshPlaybackEnvelopeUnavailableReason.class);

        /**
         * The ObjectMapper only goes to the base class; the two field parsers are set up without
         * it.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        @Override
        public RefreshPlaybackEnvelopeResponse parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // The trace opened here is closed in the finally block below, whether the parse
            // returns or throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("RefreshPlaybackEnvelopeResponse:Parse");
            try {
                final Builder builder = new Builder();
                // The stream must already sit on the object's START_OBJECT token; checkEqual
                // rejects anything else before any field is read.
                JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
                while (JsonValidator.isInsideObject(jp.nextToken())) {
                    // Only field names start work; after a value is consumed, the next token is
                    // either the next field name or the closing token that ends the loop.
                    if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                        continue;
                    }
                    final String fieldName = jp.getCurrentName();
                    // Moves onto the value, so val is its first token and the field parsers start
                    // reading from it.
                    jp.nextToken();
                    final JsonToken val = jp.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "playbackEnvelope":
                            // The null check comes before the string parser, so
                            // "playbackEnvelope": null leaves the builder field null, which later
                            // becomes Optional.absent().
                            builder.playbackEnvelope = val == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                            case "unavailableReason":
                            builder.unavailableReason = val == JsonToken.VALUE_NULL ? null : mUnavailableReasonParser.parse(jp);
                            break;
                            default:
                            // An unknown field is skipped whole. For an object or array value,
                            // skipChildren moves to its matching end token, so inner field names
                            // are not read as this object's fields; a scalar needs no skipping.
                            jp.skipChildren();
                        }
                    } catch (JsonContractException ex) {
                        // The field keeps its earlier builder value (null if unset) and the loop
                        // carries on. Exceptions other than JsonContractException, such as an
                        // IOException, still leave the method.
                        proxy.exception(ex, fieldName + " failed to parse when parsing RefreshPlaybackEnvelopeResponse " +
                         "so we may drop this from the response (if field was required). Will try to " +
                         "continue parsing.");
                    }
                }
                // Both fields may still be null here, so a response with neither an envelope nor a
                // reason still builds.
                return builder.build();
            } finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * Follows the same field rules as the streaming parse, but over a node already read whole;
         * throwIfNotObject rejects any node that is not an object.
         */
        @Override
        public RefreshPlaybackEnvelopeResponse parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("RefreshPlaybackEnvelopeResponse:ParseTree");
            try {
                JsonParsingUtils.throwIfNotObject(node, "RefreshPlaybackEnvelopeResponse");
                final Builder builder = new Builder();
                // Unknown names fall through the switch with nothing to skip, because the tree is
                // already fully read.
                final Iterator<String> fieldIt = node.fieldNames();
                while (fieldIt.hasNext()) {
                    final String fieldName = fieldIt.next();
                    final JsonNode nodeVal = node.get(fieldName);
                    try {
                        switch (fieldName) {
                            case "playbackEnvelope": {
                                // As in the streaming path, a JSON null node leaves the field null
                                // instead of being handed to the string parser.
                                builder.playbackEnvelope = nodeVal.isNull() ? null : mStringParser.parse(nodeVal);
                                break;
                            }

                            case "unavailableReason": {
                                builder.unavailableReason = nodeVal.isNull() ? null : mUnavailableReasonParser.parse(nodeVal);
                                break;
                            }

                        }
                    } catch (JsonContractException ex) {
                        // The field stays at its earlier value and iteration moves on to the next
                        // name.
                        proxy.exception(ex, fieldName + " failed to parse when parsing RefreshPlaybackEnvelopeResponse " +
                         "so we may drop this from the response (if field was required). Will try to " +
                         "continue parsing.");
                    }
                }
                return builder.build();
            } finally {
                proxy.endTrace(trace);
            }
        }
    }

    /**
     * Builder for {@link RefreshPlaybackEnvelopeResponse}.
     */
    public static class Builder {
        /**
         * Public and nullable; the constructor maps null to absent.
         */
        public String playbackEnvelope;
        public RefreshPlaybackEnvelopeUnavailableReason unavailableReason;

        @Nonnull
        public RefreshPlaybackEnvelopeResponse build() {
            return new RefreshPlaybackEnvelopeResponse(this);
        }
    }

    /**
     * With playbackEnvelope "abc" and no reason set, this yields Optional.of("abc") and
     * Optional.absent().
     */
    private RefreshPlaybackEnvelopeResponse(@Nonnull final Builder builder) {
        playbackEnvelope = Optional.fromNullable(builder.playbackEnvelope);
        unavailableReason = Optional.fromNullable(builder.unavailableReason);
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RefreshPlaybackEnvelopeResponse)) {
            return false;
        }
        final RefreshPlaybackEnvelopeResponse other = (RefreshPlaybackEnvelopeResponse) o;
        // Compares the two Optionals, so two responses with both fields absent are equal.
        return Objects.equal(playbackEnvelope, other.playbackEnvelope)
            && Objects.equal(unavailableReason, other.unavailableReason);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping the two consistent.
        return Objects.hashCode(playbackEnvelope, unavailableReason);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("playbackEnvelope", playbackEnvelope)
            .add("unavailableReason", unavailableReason)
            .toString();
    }
}
