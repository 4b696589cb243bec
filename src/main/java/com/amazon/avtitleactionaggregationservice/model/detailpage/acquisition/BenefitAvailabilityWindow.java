/*
 * Describes a window with optional start and end dates and an optional VideoQuality, read from
 * JSON. Parser reads the dates with SimpleParsers.DateParser and the quality with an EnumParser,
 * from either a streaming JsonParser positioned on the object's start or a JsonNode tree. It fills
 * a Builder whose build call wraps each value in Optional. Each field is handled on its own: a
 * missing key, JSON null or a JsonContractException leaves just that field absent, and unknown
 * keys are ignored. Both public parse methods run inside a trace that always ends.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avtitleactionaggregationservice.model.VideoQuality;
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
import java.util.Date;
import java.util.Iterator;

public class BenefitAvailabilityWindow {

    /**
     * The two dates are parsed independently; either may be present while the other is absent, and
     * nothing here compares them.
     */
    public final Optional<Date> windowStart;

    public final Optional<Date> windowEnd;

    public final Optional<VideoQuality> videoQuality;


    /**
     * Snapshots the builder's current values into a new instance, with null turning into an absent
     * Optional.
     */
    private BenefitAvailabilityWindow(final Builder builder) {
        windowStart = Optional.fromNullable(builder.windowStart);
        windowEnd = Optional.fromNullable(builder.windowEnd);
        videoQuality = Optional.fromNullable(builder.videoQuality);
    }

    /**
     * Compares both dates and the quality through Optional equality, so two windows with the same
     * present values and the same absences are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BenefitAvailabilityWindow)) {
            return false;
        }

        final BenefitAvailabilityWindow other = (BenefitAvailabilityWindow) o;

        return (Objects.equal(windowStart, other.windowStart)) &&
                (Objects.equal(windowEnd, other.windowEnd)) &&
                (Objects.equal(videoQuality, other.videoQuality));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(windowStart, windowEnd, videoQuality);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("windowStart", windowStart)
                .add("windowEnd", windowEnd)
                .add("videoQuality", videoQuality)
                .toString();
    }

    /**
     * Fields start null; a key repeated in the stream makes the later value win.
     */
    public static class Builder {
        public Date windowStart;
        public Date windowEnd;
        public VideoQuality videoQuality;

        public BenefitAvailabilityWindow build() {
            return new BenefitAvailabilityWindow(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<BenefitAvailabilityWindow> {

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Both parsers are held for the Parser's lifetime; windowStart and windowEnd share the
         * same date parser.
         */
        private final SimpleParsers.DateParser mDateTimeParser = SimpleParsers.DateParser.INSTANCE;
        private final EnumParser<VideoQuality> mVideoQualityParser = EnumParser.newParser(VideoQuality.class);

        private BenefitAvailabilityWindow parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonToken nextToken;
            // Precondition: jp must already sit on this object's START_OBJECT; checkEqual rejects
            // any other current token before reading.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Compared by identity in the catch block below.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(nextToken = jp.nextToken())) {
                switch (nextToken) {
                    case FIELD_NAME:
                        final String fieldName = jp.getCurrentName();
                        nextToken = jp.nextToken();
                        // For example {"windowEnd": null} leaves fieldToken at VALUE_NULL, so
                        // windowEnd stays null without calling the date parser.
                        final JsonToken fieldToken = jp.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "windowStart":
                                    builder.windowStart = fieldToken == JsonToken.VALUE_NULL ? null : mDateTimeParser.parse(jp);
                                    break;
                                case "windowEnd":
                                    builder.windowEnd = fieldToken == JsonToken.VALUE_NULL ? null : mDateTimeParser.parse(jp);
                                    break;
                                case "videoQuality":
                                    builder.videoQuality = fieldToken == JsonToken.VALUE_NULL ? null : mVideoQualityParser.parse(jp);
                                    break;
                                default:
                                    // Skips an unknown key's object or array up to its matching
                                    // end token; a scalar value needs no skipping, so jp stays
                                    // where it is.
                                    jp.skipChildren();
                                    continue;
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // Only logged: the field keeps its earlier value, normally null, so a
                            // videoQuality that fails with JsonContractException leaves the dates
                            // untouched. IOException and JsonParseException are not caught.
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing BenefitAvailabilityWindow so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                }
            }
            return builder.build();
        }

        private BenefitAvailabilityWindow parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Tree path: the node must be an object, then each field name is looked up and routed
            // as in the stream path, minus any skipping.
            JsonParsingUtils.throwIfNotObject(node, "BenefitAvailabilityWindow");
            final Builder builder = new Builder();
            for (final Iterator<String> iterator = node.fieldNames(); iterator.hasNext(); ) {
                final String fieldName = iterator.next();
                final JsonNode fieldNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "windowStart":
                            builder.windowStart = fieldNode.isNull() ? null : mDateTimeParser.parse(fieldNode);
                            break;
                        case "windowEnd":
                            builder.windowEnd = fieldNode.isNull() ? null : mDateTimeParser.parse(fieldNode);
                            break;
                        case "videoQuality":
                            builder.videoQuality = fieldNode.isNull() ? null : mVideoQualityParser.parse(fieldNode);
                            break;
                    }
                } catch (JsonContractException e) {
                    // Per-field failure is logged and the loop moves to the next name; the builder
                    // still produces a window from what succeeded.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing BenefitAvailabilityWindow so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Ends the "BenefitAvailabilityWindow:Parse" trace in finally, whether parseInternal
         * returns or throws.
         */
        @Override
        public BenefitAvailabilityWindow parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("BenefitAvailabilityWindow:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * Same pattern under "BenefitAvailabilityWindow:ParseTree".
         */
        @Override
        public BenefitAvailabilityWindow parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("BenefitAvailabilityWindow:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }

    }


}
