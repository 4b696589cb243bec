/*
 * Models one linear asset as an immutable value and reads it from JSON. Every field is a Guava
 * Optional except the primitive stitched flag. The nested Parser fills a mutable Builder one field
 * at a time, from either a streaming JsonParser or a JsonNode tree, and then calls build, which
 * wraps each nullable builder field with Optional.fromNullable. The urls array goes to a
 * ListParser around LinearAssetUrl.Parser, so each element also gets that class's per-field
 * recovery. A field that throws JsonContractException is reported through ServiceTypesProxy and
 * left unset, and the rest of the object is still parsed.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * equals, hashCode and toString all cover the same six fields, so two assets whose JSON differs
 * only in unknown keys compare equal.
 */
public class LinearAsset {
    public final Optional<Long> duration;
    public final Optional<String> streamingTechnology;
    public final Optional<String> playbackId;
    public final Optional<Integer> sequence;
    /**
     * This is a primitive, so a missing or rejected stitched field reads as false instead of
     * absent, and callers cannot tell those cases apart.
     */
    public final boolean stitched;
    public final Optional<ImmutableList<LinearAssetUrl>> urls;

    private LinearAsset(final Builder builder) {
        // A JSON null and a missing key both leave the builder field null, so both become
        // Optional.absent().
        duration = Optional.fromNullable(builder.duration);
        streamingTechnology = Optional.fromNullable(builder.streamingTechnology);
        playbackId = Optional.fromNullable(builder.playbackId);
        sequence = Optional.fromNullable(builder.sequence);
        stitched = builder.stitched;
        urls = Optional.fromNullable(builder.urls);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinearAsset)) {
            return false;
        }

        final LinearAsset that = (LinearAsset) obj;
        return Objects.equal(duration, that.duration)
                && Objects.equal(streamingTechnology, that.streamingTechnology)
                && Objects.equal(playbackId, that.playbackId)
                && Objects.equal(sequence, that.sequence)
                && Objects.equal(stitched, that.stitched)
                && Objects.equal(urls, that.urls);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, which keeps the two consistent.
        return Objects.hashCode(duration, streamingTechnology, playbackId, sequence, stitched, urls);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("duration", duration)
                .add("streamingTechnology", streamingTechnology)
                .add("playbackId", playbackId)
                .add("sequence", sequence)
                .add("stitched", stitched)
                .add("urls", urls)
                .toString();
    }


    /**
     * Mutable holder that the parser writes into. Each build call makes a new LinearAsset from the
     * current values, and the urls list instance is shared with it rather than copied.
     */
    public static class Builder {
        public Long duration;
        public String streamingTechnology;
        public String playbackId;
        public Integer sequence;
        public boolean stitched;
        public ImmutableList<LinearAssetUrl> urls;

        public LinearAsset build() {
            return new LinearAsset(this);
        }
    }


    public static class Parser extends JacksonJsonParserBase<LinearAsset> {

        private final SimpleParsers.LongParser mLongParser;
        private final SimpleParsers.StringParser mStringParser;
        private final SimpleParsers.IntegerParser mIntegerParser;
        private final ListParser<LinearAssetUrl> mLinearAssetUrlListParser;

        /**
         * The element parser for urls is created once here with the same ObjectMapper, so one
         * Parser instance can be reused for many assets.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            mLinearAssetUrlListParser = ListParser.newParser(new LinearAssetUrl.Parser(objectMapper));
            mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
            mLongParser = SimpleParsers.LongParser.INSTANCE;
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private LinearAsset parseInternal(final JsonParser in) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // The stream must already be on this object's START_OBJECT token. The context captured
            // next is the level that error recovery returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, in.getCurrentToken(), in);
            final JsonStreamContext objectContext = in.getParsingContext();
            // Each pass reads one field: its name, then its value. The value parser consumes the
            // whole value, so the next nextToken lands on the following field name or the closing
            // brace.
            while (JsonValidator.isInsideObject(in.nextToken())) {
                // Any token at this level that is not a field name is passed over instead of being
                // read as a key.
                if (in.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = in.getCurrentName();
                in.nextToken(); // Move to value
                final JsonToken value = in.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "duration":
                            // An explicit JSON null is never handed to the value parser. The field
                            // stays null, exactly as if the key were missing.
                            builder.duration = value != JsonToken.VALUE_NULL ? mLongParser.parse(in) : null;
                            break;
                        case "streamingTechnology":
                            builder.streamingTechnology = value != JsonToken.VALUE_NULL ? mStringParser.parse(in) : null;
                            break;
                        case "playbackId":
                            builder.playbackId = value != JsonToken.VALUE_NULL ? mStringParser.parse(in) : null;
                            break;
                        case "sequence":
                            builder.sequence = value != JsonToken.VALUE_NULL ? mIntegerParser.parse(in) : null;
                            break;
                        case "stitched":
                            // stitched has no null state, so a JSON null is treated as a contract
                            // failure. The catch below reports it, and stitched keeps the Builder
                            // default of false.
                            if (value == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field stitched can't be null");
                            }
                            builder.stitched = SimpleParsers.parsePrimitiveBoolean(in);
                            break;
                        case "urls":
                            builder.urls = value != JsonToken.VALUE_NULL ? mLinearAssetUrlListParser.parse(in) : null;
                            break;
                        default:
                            // Unknown keys are ignored. For an object or array value, skipChildren
                            // jumps to its closing token so its inner fields are not read as this
                            // asset's fields; for a scalar it does nothing.
                            in.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (in.getParsingContext() != objectContext && in.nextToken() != null) { }
                    final String errorMessage = String.format("%s failed to parse when parsing LinearAsset so we may drop this from the "
                            + "response (if field was required). Will try to continue parsing.", fieldName);
                    // After the report, parsing goes on with the next field, so the returned asset
                    // simply lacks the failed one.
                    ServiceTypesProxy.getInstance().exception(e, errorMessage);
                }
            }
            return builder.build();
        }

        /**
         * Tree version of the same mapping, with the same null and stitched rules. It needs no
         * token skipping because each value is already a complete node.
         */
        private LinearAsset parseInternal(final JsonNode in) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(in, "LinearAsset");
            final Builder builder = new Builder();

            final Iterator<String> fieldNames = in.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // get cannot return Java null here because the name comes from this node's own
                // field iterator. A JSON null arrives as a node whose isNull is true.
                final JsonNode value = in.get(fieldName);
                try {
                    switch (fieldName) {
                        case "duration":
                            builder.duration = !value.isNull() ? mLongParser.parse(value) : null;
                            break;
                        case "streamingTechnology":
                            builder.streamingTechnology = !value.isNull() ? mStringParser.parse(value) : null;
                            break;
                        case "playbackId":
                            builder.playbackId = !value.isNull() ? mStringParser.parse(value) : null;
                            break;
                        case "sequence":
                            builder.sequence = !value.isNull() ? mIntegerParser.parse(value) : null;
                            break;
                        case "stitched":
                            if (value.isNull()) {
                                throw new JsonContractException("primitive field stitched can't be null");
                            }
                            builder.stitched = SimpleParsers.parsePrimitiveBoolean(value);
                            break;
                        case "urls":
                            builder.urls = !value.isNull() ? mLinearAssetUrlListParser.parse(value) : null;
                            break;
                        default:
                            // Unknown keys are ignored; a tree needs nothing consumed to move on.
                            break;
                    }
                } catch (JsonContractException e) {
                    final String errorMessage = String.format("%s failed to parse when parsing LinearAsset so we may drop this"
                            + " from the response (if field was required). Will try to continue parsing.", fieldName);
                    ServiceTypesProxy.getInstance().exception(e, errorMessage);
                }
            }
            return builder.build();
        }

        /**
         * Parses a JSON stream into a {@link LinearAsset} instance.
         *
         * @param in the parser
         * @return representation of the parsed {@link LinearAsset} object.
         * @throws IOException              if the reader throws {@link IOException} while parsing.
         * @throws JsonContractException    if the JSON being read does not satisfy the schemas used to parse it.
         */
        @Override
        public LinearAsset parse(final JsonParser in) throws IOException, JsonParseException, JsonContractException {
            // The trace ends in the finally block, so it is closed whether parseInternal returns
            // normally or throws, for example when the START_OBJECT check fails.
            final ServiceTypesProxy diagnostics = ServiceTypesProxy.getInstance();
            final Object requestToken = diagnostics.beginTrace("LinearAsset:Parse");

            try {
                return parseInternal(in);
            } finally {
                diagnostics.endTrace(requestToken);
            }
        }

        @Override
        public LinearAsset parse(final JsonNode in) throws IOException, JsonContractException {
            final ServiceTypesProxy diagnostics = ServiceTypesProxy.getInstance();
            // This trace label differs from the streaming path's, so the two parse routes are
            // recorded separately.
            final Object requestToken = diagnostics.beginTrace("LinearAsset:ParseTree");

            try {
                return parseInternal(in);
            } finally {
                diagnostics.endTrace(requestToken);
            }

        }

    }

}
