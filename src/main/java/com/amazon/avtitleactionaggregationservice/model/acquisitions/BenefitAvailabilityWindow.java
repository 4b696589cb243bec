/*
 * Holds an optional start date, end date and video quality for a benefit product's availability
 * window, and reads them from JSON either by streaming tokens or from an already parsed tree. A
 * mutable Builder collects raw nullable values, and the private constructor wraps each one in a
 * Guava Optional, so a built object has no null fields and its fields are final. Each public parse
 * method in Parser opens a trace, delegates to the matching parseInternal and closes the trace.
 * Both parseInternal paths fill a fresh Builder field by field; when one field fails with a
 * JsonContractException they report it and go on, so that value stays absent instead of the whole
 * object failing.
 */
package com.amazon.avtitleactionaggregationservice.model.acquisitions;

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

/**
 * windowEnd – The end of the availability window for the benefit product.
 * videoQuality – the video quality of the benefit product.
 * windowStart – The start of the availability window for the benefit product.
 */

public class BenefitAvailabilityWindow {

    /**
     * Absent when the field was missing, was JSON null or failed to parse; this object cannot tell
     * these three cases apart.
     */
    public final Optional<Date> windowEnd;

    public final Optional<VideoQuality> videoQuality;

    public final Optional<Date> windowStart;

    /**
     * Only Builder.build calls this, so every instance passes through the fromNullable wrapping
     * and no field holds a null reference.
     */
    private BenefitAvailabilityWindow (final Builder builder) {
        this.windowEnd = Optional.fromNullable(builder.windowEnd);
        this.videoQuality = Optional.fromNullable(builder.videoQuality);
        this.windowStart = Optional.fromNullable(builder.windowStart);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof BenefitAvailabilityWindow)) {
            return false;
        }

        BenefitAvailabilityWindow castOther = (BenefitAvailabilityWindow) other;

        // Optional equality compares the wrapped values, so two windows with the same dates and
        // quality, or the same absences, are equal; hashCode uses the same three fields so it
        // stays consistent with this.
        return Objects.equal(windowEnd, castOther.windowEnd)
                && Objects.equal(videoQuality, castOther.videoQuality)
                && Objects.equal(windowStart, castOther.windowStart);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(windowEnd, videoQuality, windowStart);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("windowEnd", windowEnd)
            .add("videoQuality", videoQuality)
            .add("windowStart", windowStart)
            .toString();
    }

    /**
     * The fields are public and unchecked, and any of them may stay null. Each build call makes a
     * new instance from the values set at that moment.
     */
    public static class Builder {
        public Date windowEnd;

        public VideoQuality videoQuality;

        public Date windowStart;

        public BenefitAvailabilityWindow build() {
            return new BenefitAvailabilityWindow(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<BenefitAvailabilityWindow> {

        /**
         * Shared by windowEnd and windowStart, and used by both the streaming and the tree path.
         */
        private final SimpleParsers.DateParser mDateTimeParser = SimpleParsers.DateParser.INSTANCE;

        private final EnumParser<VideoQuality> mVideoQualityParser = EnumParser.<VideoQuality>newParser(VideoQuality.class);

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Precondition: jp must be on the object's START_OBJECT token. objectContext records this
         * object's nesting level so that error recovery can return to it.
         */
        private BenefitAvailabilityWindow parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new BenefitAvailabilityWindow.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                final JsonToken token = jp.getCurrentToken();
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Moves onto the value token. That token decides below whether null is stored or
                // the value parser runs with jp positioned on the value.
                jp.nextToken();
                final JsonToken fieldValue = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                            case "windowEnd":
                                    // An explicit JSON null stores null without calling the
                                    // parser, which later becomes an absent Optional. A repeated
                                    // key overwrites the earlier value, but a repeat that fails to
                                    // parse leaves the earlier value in place, because the
                                    // assignment never happens.
                                    builder.windowEnd = fieldValue == JsonToken.VALUE_NULL ? null : mDateTimeParser.parse(jp);
                                    break;
                            case "videoQuality":
                                    builder.videoQuality = fieldValue == JsonToken.VALUE_NULL ? null : mVideoQualityParser.parse(jp);
                                    break;
                            case "windowStart":
                                    builder.windowStart = fieldValue == JsonToken.VALUE_NULL ? null : mDateTimeParser.parse(jp);
                                    break;
                        default:
                            // Unknown fields are skipped whole. For an object or array value,
                            // skipChildren moves to its closing token; for a scalar it does
                            // nothing. Either way, the next loop step lands on the following field
                            // name.
                            jp.skipChildren();
                    }
                } catch (JsonContractException exception) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Example: if windowStart holds an object and the date parser throws while
                    // inside it, the loop above reads on to that object's END_OBJECT, where the
                    // context is this object's again, and the outer loop resumes at the next
                    // field. A failing scalar is already at this level, so nothing is skipped. The
                    // error is reported here, not rethrown.
                    ServiceTypesProxy.getInstance().exception(exception, fieldName + " failed to parse when parsing BenefitAvailabilityWindow so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Tree variant: it rejects a root that is not an object, then walks the field names in the
         * node's order. Unknown names match no case and are ignored, and nothing needs skipping
         * because the tree is already built.
         */
        private BenefitAvailabilityWindow parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(rootNode, "BenefitAvailabilityWindow");
            Builder builder = new BenefitAvailabilityWindow.Builder();
            final Iterator<String> fieldNames = rootNode.fieldNames();

            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode node = rootNode.get(fieldName);

                try {
                    switch (fieldName) {
                            case "windowEnd":
                                    // node.isNull() handles JSON null the same way the streaming
                                    // path does. A failed parse is reported below and leaves the
                                    // field null.
                                    builder.windowEnd = node.isNull() ? null : mDateTimeParser.parse(node);
                                    break;
                            case "videoQuality":
                                    builder.videoQuality = node.isNull() ? null : mVideoQualityParser.parse(node);
                                    break;
                            case "windowStart":
                                    builder.windowStart = node.isNull() ? null : mDateTimeParser.parse(node);
                                    break;
                    }
                } catch (JsonContractException exception) {
                    ServiceTypesProxy.getInstance().exception(exception, fieldName + " failed to parse when parsing BenefitAvailabilityWindow so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public BenefitAvailabilityWindow parse (final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // The trace ends in finally, so it is closed even when parsing throws, for example
            // when the current token is not START_OBJECT.
            ServiceTypesProxy STProxy = ServiceTypesProxy.getInstance();
            Object tCtx = STProxy.beginTrace("BenefitAvailabilityWindow:Parse");
            try {
                return parseInternal(jp);
            } finally {
                STProxy.endTrace(tCtx);
            }
        }

        @Override
        public BenefitAvailabilityWindow parse (final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy STProxy = ServiceTypesProxy.getInstance();
            Object tCtx = STProxy.beginTrace("BenefitAvailabilityWindow:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                STProxy.endTrace(tCtx);
            }
        }
    }
}
