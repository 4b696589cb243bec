/*
 * Describes one way a title can be played: a playback token, an ASIN, a list of display treatments
 * and rental terms, each of them optional. The Parser reads these from a JSON object, in streaming
 * or tree form, into a mutable Builder. It hands the treatment list to a ListParser of EnumParser
 * over DisplayTreatment and the rental terms to RentalTerms.Parser. No field is required, so an
 * empty object yields an option with every field absent. A contract failure on one field is logged
 * and parsing continues with the rest.
 */
package com.amazon.atv.title.v1.fragment.playback.v1;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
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
 * Details on how the given title may be presented and the playback data pertaining to how it be played.
 */
public class PlaybackOption {

    /**
     * The actual string value of the token.
     */
    public final Optional<String> playbackToken;

    /**
     * The ASIN to play back.
     */
    public final Optional<String> playbackAsin;

    /**
     * The display treatments associated with this playback option.
     */
    public final Optional<ImmutableList<DisplayTreatment>> displayTreatments;

    /**
     * Rental playback terms details.
     */
    public final Optional<RentalTerms> rentalTerms;


    /**
     * Builder must be used to construct PlaybackOption.
     */
    private PlaybackOption(Builder builder) {
        // Each builder field that stayed null, whether missing, JSON null or failed in parsing,
        // becomes Optional.absent().
        playbackToken = Optional.fromNullable(builder.playbackToken);
        playbackAsin = Optional.fromNullable(builder.playbackAsin);
        displayTreatments = Optional.fromNullable(builder.displayTreatments);
        rentalTerms = Optional.fromNullable(builder.rentalTerms);
    }

    /**
     * Builder used to create PlaybackOption.
     */
    public static class Builder {
        public String playbackToken;
        public String playbackAsin;
        /**
         * Holds DisplayTreatment constants as produced by the enum element parser.
         */
        public ImmutableList<DisplayTreatment> displayTreatments;
        public RentalTerms rentalTerms;

        public PlaybackOption build() {
            return new PlaybackOption(this);
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof PlaybackOption)) {
            return false;
        }
        PlaybackOption other = (PlaybackOption)o;
        // All four Optional fields are compared, so two options with the same token but different
        // treatments are not equal.
        return Objects.equal(playbackToken, other.playbackToken)
                && Objects.equal(playbackAsin, other.playbackAsin)
                && Objects.equal(displayTreatments, other.displayTreatments)
                && Objects.equal(rentalTerms, other.rentalTerms);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(playbackToken, playbackAsin, displayTreatments, rentalTerms);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("playbackToken", playbackToken)
                .add("playbackAsin", playbackAsin)
                .add("displayTreatments", displayTreatments)
                .add("rentalTerms", rentalTerms)
                .toString();
    }

    /**
     * Parser for PlaybackOption
     */
    public static class Parser extends JacksonJsonParserBase<PlaybackOption> {

        /**
         * Created once in the constructor and reused for every object this Parser reads.
         */
        private final ListParser<DisplayTreatment> mDisplayTreatmentListParser;
        private final RentalTerms.Parser mRentalTermsParser;
        private final SimpleParsers.StringParser mPlaybackTokenParser;
        private final SimpleParsers.StringParser mASINParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);

            // Elements of displayTreatments are parsed by an EnumParser bound to DisplayTreatment
            // and gathered by the ListParser into the ImmutableList that the builder stores.
            mDisplayTreatmentListParser = ListParser.newParser(EnumParser.newParser(DisplayTreatment.class));
            // Rental terms get their own parser, built from the same ObjectMapper that was passed
            // to this Parser.
            mRentalTermsParser = new RentalTerms.Parser(objectMapper);
            // Token and ASIN are both plain strings and share the one StringParser instance.
            mPlaybackTokenParser = SimpleParsers.StringParser.INSTANCE;
            mASINParser = SimpleParsers.StringParser.INSTANCE;
        }

        private PlaybackOption parseInternal(final com.fasterxml.jackson.core.JsonParser pJsonParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // START_OBJECT
            JsonValidator.checkEqual(JsonToken.START_OBJECT, pJsonParser.getCurrentToken(), pJsonParser);
            // Walks this object's tokens, passing over any token that is not a field name; each
            // field name is followed by a step onto its value before dispatch. For example,
            // {"playbackAsin": "X", "displayTreatments": null, "foo": {"a": 1}} leaves
            // playbackAsin "X" and displayTreatments null, and the foo object is skipped whole.
            while (JsonValidator.isInsideObject(pJsonParser.nextToken())) {
                if (pJsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = pJsonParser.getCurrentName();
                // start parsing the value
                pJsonParser.nextToken();
                // The token is read after the step, so a JSON null can be handled without calling
                // a value parser.
                JsonToken fieldValueToken = pJsonParser.getCurrentToken();
                try {
                    switch (fieldName) {
                    case "playbackToken":
                        builder.playbackToken = fieldValueToken == JsonToken.VALUE_NULL ? null : mPlaybackTokenParser.parse(pJsonParser);
                        break;
                    case "playbackAsin":
                        builder.playbackAsin = fieldValueToken == JsonToken.VALUE_NULL ? null : mASINParser.parse(pJsonParser);
                        break;
                    case "displayTreatments":
                        builder.displayTreatments = fieldValueToken == JsonToken.VALUE_NULL ? null : mDisplayTreatmentListParser.parse(pJsonParser);
                        break;
                    case "rentalTerms":
                        // The stream is passed as it is, so the nested parser starts at the rental
                        // terms' opening token.
                        builder.rentalTerms = fieldValueToken == JsonToken.VALUE_NULL ? null : mRentalTermsParser.parse(pJsonParser);
                        break;
                    default:
                        // Unexpected field, skip
                        pJsonParser.skipChildren();
                        break;
                    }
                } catch (final JsonContractException e) {
                    // Only JsonContractException is caught, so a bad field keeps its builder value
                    // unchanged while stream errors still propagate.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PlaybackOption so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * This is the tree form of the same mapping: the node must be an object, field names are
         * visited in the node's order, and names that match no case are ignored.
         */
        private PlaybackOption parseInternal(final JsonNode pJsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(pJsonNode, "PlaybackOption");

            final Builder builder = new Builder();
            final Iterator<String> it = pJsonNode.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                final JsonNode node = pJsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "playbackToken":
                            builder.playbackToken = node.isNull() ? null : mPlaybackTokenParser.parse(node);
                            break;
                        case "playbackAsin":
                            builder.playbackAsin = node.isNull() ? null : mASINParser.parse(node);
                            break;
                        case "displayTreatments":
                            builder.displayTreatments = node.isNull() ? null : mDisplayTreatmentListParser.parse(node);
                            break;
                        case "rentalTerms":
                            // Nested terms are parsed from their subtree node, so no stream
                            // position has to be kept in step.
                            builder.rentalTerms = node.isNull() ? null : mRentalTermsParser.parse(node);
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PlaybackOption so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public PlaybackOption parse(JsonParser pJsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // The trace span is closed in the finally block, whether parsing returns or throws.
            final Object timerId = serviceTypes.beginTrace("PlaybackOption:Parse");
            try {
                return parseInternal(pJsonParser);
            } finally {
                serviceTypes.endTrace(timerId);
            }
        }

        @Override
        public PlaybackOption parse(JsonNode pJsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // A separate ParseTree label keeps tree parses apart from streaming ones in the
            // traces.
            final Object timerId = serviceTypes.beginTrace("PlaybackOption:ParseTree");
            try {
                return parseInternal(pJsonNode);
            } finally {
                serviceTypes.endTrace(timerId);
            }
        }
    }
}
