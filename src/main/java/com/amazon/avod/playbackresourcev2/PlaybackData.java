/*
 * Reads a content id, a maximum live lookback period and an error from JSON, as either a token
 * stream or a tree, into a Builder. The Builder then yields an immutable PlaybackData with each
 * value wrapped in Optional. Both paths also descend into a nested "result" object and write its
 * fields into the same builder, so nested and top-level keys merge into one result. Keys not
 * listed are skipped. A field whose value fails to parse is reported through ServiceTypesProxy
 * while parsing goes on.
 */
package com.amazon.avod.playbackresourcev2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import org.joda.time.Period;

/**
 * Parsed representation from JSON of the PRSv2 API response field "playbackData".
 */
public class PlaybackData {
    private final Optional<String> mContentId;
    private final Optional<Period> mMaxLiveLookback;
    private final Optional<Prsv2Error> mError;

    /**
     * Rejects a null builder; any builder field left null becomes Optional.absent().
     */
    PlaybackData(final Builder builder) {
        Preconditions.checkNotNull(builder, "builder");
        this.mContentId = Optional.fromNullable(builder.mContentId);
        this.mMaxLiveLookback = Optional.fromNullable(builder.mMaxLiveLookback);
        this.mError = Optional.fromNullable(builder.mError);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("contentId", this.mContentId)
                .add("maxLiveLookback", this.mMaxLiveLookback)
                .toString();
    }

    /**
     * Fields stay null until parsed. A repeated key, or the same key inside "result", overwrites
     * the earlier value, so the last one read wins.
     */
    static class Builder {
        private String mContentId;
        private Period mMaxLiveLookback;
        private Prsv2Error mError;

        PlaybackData build() {
            return new PlaybackData(this);
        }
    }

    /**
     * Class used to parse the JSON body of the {@link PlaybackResources} into the {@link PlaybackData} field.
     */
    public static class Parser extends PlaybackResourcesParserBase<PlaybackData> {

        private static final String CONTENT_ID_FIELD_NAME = "contentId";
        private static final String MAX_LIVE_LOOKBACK_FIELD_NAME = "maxLiveLookback";
        private static final String ERROR_FIELD_NAME = "error";
        private static final String RESULT_FIELD_NAME = "result";
        private final SimpleParsers.StringParser mStringParser;
        private final Prsv2Error.Parser mErrorParser;

        /**
         * The string parser is a shared singleton instance; the error parser is built with the
         * same ObjectMapper as this parser.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, PlaybackData.class);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            this.mErrorParser = new Prsv2Error.Parser(objectMapper);
        }

        @Override
        protected PlaybackData parseInternal(final JsonParser parser) throws IOException {
            // Starts the top-level object with an empty builder that nested "result" objects will
            // share.
            final Builder builder = new Builder();
            return this.parseInternal(parser, builder);
        }

        // Takes an existing builder so that fields nested in a "result" object are parsed into the same builder.
        private PlaybackData parseInternal(final JsonParser parser, final Builder builder) throws IOException {
            // Requires the parser to be on the object's opening brace; each nested "result" object
            // passes through this same check.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Steps onto the value token before any check or sub-parser reads it.
                parser.nextToken();
                final JsonToken fieldNameToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case CONTENT_ID_FIELD_NAME:
                            builder.mContentId =
                                    fieldNameToken == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(parser);
                            break;
                        case MAX_LIVE_LOOKBACK_FIELD_NAME:
                            // The string goes to Joda's Period.parse, which reads ISO 8601
                            // periods; for example, "PT2H" gives two hours. A string in another
                            // format makes Period.parse throw IllegalArgumentException, which the
                            // JsonContractException handler below does not catch.
                            builder.mMaxLiveLookback = fieldNameToken == JsonToken.VALUE_NULL
                                    ? null
                                    : Period.parse(this.mStringParser.parse(parser));
                            break;
                        // Recursion writes into the same builder. With {"contentId": "a",
                        // "result": {"contentId": "b"}}, the later "b" wins. The PlaybackData
                        // returned by the recursive call is dropped.
                        case RESULT_FIELD_NAME:
                            parseInternal(parser, builder);
                            break;
                        case ERROR_FIELD_NAME:
                            builder.mError = fieldNameToken == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mErrorParser.parse(parser);
                            break;
                        default:
                            // Skips an unknown object or array as a whole; a scalar needs no extra
                            // skipping.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Logs the failure and moves on to the next token; the field keeps any earlier
                    // value.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing PlaybackData so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        protected PlaybackData parseInternal(final JsonNode parser) throws IOException, JsonContractException {
            // Starts the top-level node with an empty builder that nested "result" nodes will
            // share.
            return this.parseInternal(parser, new Builder());
        }

        // Takes an existing builder so that fields nested in a "result" object are parsed into the same builder.
        private PlaybackData parseInternal(final JsonNode parser, final Builder builder) throws IOException, JsonContractException {
            // Both the top-level node and any "result" node must be objects; both checks pass the
            // label "playbackData".
            JsonParsingUtils.throwIfNotObject(parser, "playbackData");
            final Iterator<String> fieldIterator = parser.fieldNames();
            while (fieldIterator.hasNext()) {
                final String fieldName = fieldIterator.next();
                final JsonNode fieldValueNode = parser.get(fieldName);
                try {
                    switch (fieldName) {
                        case CONTENT_ID_FIELD_NAME:
                            builder.mContentId = fieldValueNode.isNull() ? null : this.mStringParser.parse(fieldValueNode);
                            break;
                        case MAX_LIVE_LOOKBACK_FIELD_NAME:
                            // Uses the same ISO 8601 conversion as the streaming path, with the
                            // same IllegalArgumentException on a malformed string.
                            builder.mMaxLiveLookback = fieldValueNode.isNull() ? null : Period.parse(this.mStringParser.parse(fieldValueNode));
                            break;
                        case RESULT_FIELD_NAME:
                            // Fields inside "result" are written into the outer builder, as in
                            // the streaming path.
                            parseInternal(fieldValueNode, builder);
                            break;
                        case ERROR_FIELD_NAME:
                            builder.mError = fieldValueNode.isNull() ? null : this.mErrorParser.parse(fieldValueNode);
                            break;
                        default:
                            // no-op as we ignore the unknown field
                            break;
                    }
                } catch (final JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing PlaybackData so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }
}
