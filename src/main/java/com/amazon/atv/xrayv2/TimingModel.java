/*
 * Describes how playback time is measured: a required TimeType and an optional reference
 * timestamp. The nested Parser reads a streaming JsonParser or a JsonNode tree into a Builder,
 * using a shared date parser for referenceTime and an enum parser for type. It reports per-field
 * contract failures through ServiceTypesProxy, keeps going, and requires only type before build().
 * A missing or null referenceTime becomes Optional.absent().
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Holds the two timing values in final fields, set once by the constructor from a Builder.
 */
public class TimingModel {
    /**
     * The optional reference time stamp.
     */
    public final Optional<Date> referenceTime;

    /**
     * Never null, because the constructor rejects a null type.
     */
    public final TimeType type;

    /**
     * fromNullable turns an unset referenceTime into absent, and a null type throws
     * NullPointerException.
     */
    private TimingModel(@Nonnull final Builder builder) {
        referenceTime = Optional.fromNullable(builder.referenceTime);
        type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
    }

    /**
     * Equal when both fields are equal. Dates compare by their millisecond value inside the
     * Optional, so two models with the same instant and type match.
     */
    @Override
    public boolean equals(@Nullable final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TimingModel)) {
            return false;
        }
        final TimingModel other = (TimingModel)obj;
        return Objects.equal(referenceTime, other.referenceTime)
            && Objects.equal(type, other.type);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(referenceTime,
                                type);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("referenceTime", referenceTime)
            .add("type", type)
            .toString();
    }

    /**
     * Holds a date parser for referenceTime and an enum parser for type, reused on every call.
     */
    public static class Parser extends JacksonJsonParserBase<TimingModel> {
        private final SimpleParsers.DateParser mTimestampParser = SimpleParsers.DateParser.INSTANCE;

        private final EnumParser<TimeType> mTimeTypeParser = EnumParser.newParser(TimeType.class);

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Expects the parser on START_OBJECT and accepts fields in any order. The required type is
         * checked only after the object is read, and a repeated field keeps its last good value.
         */
        private TimingModel parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new TimingModel.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Lets the catch block skip back to this object's level if a value fails partway
            // through.
            final JsonStreamContext objectContext = parser.getParsingContext();

            for (JsonToken jsonToken = parser.nextToken(); JsonValidator.isInsideObject(jsonToken); jsonToken =
                    parser.nextToken()) {
                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();

                // Puts the parser on the value token that the field parsers start from.
                jsonToken = parser.nextToken();

                try {
                    final JsonToken fieldValue = parser.getCurrentToken();

                    switch (fieldName) {
                        case "referenceTime":
                            // A JSON null leaves referenceTime unset, which the constructor turns
                            // into Optional.absent().
                            builder.referenceTime =
                                (fieldValue == JsonToken.VALUE_NULL) ? null : mTimestampParser.parse(parser);
                            break;
                        case "type":
                            // A null type leaves the builder's type null, which the check after
                            // the loop reports.
                            builder.type = (fieldValue == JsonToken.VALUE_NULL) ? null : mTimeTypeParser.parse(parser);
                            break;
                        default:
                            // Unknown fields are skipped, nested content included.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reported rather than rethrown, so the other field can still be read.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing TimingModel so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // referenceTime is optional, so type is the only required field.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * Tree counterpart with the same rules. Each field is its own node, so no skipping is
         * needed, and unknown names fall through the empty default.
         */
        private TimingModel parseInternal(@Nonnull final JsonNode tree)
            throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "TimingModel");

            final Builder builder = new TimingModel.Builder();

            for (Iterator<String> fieldIterator = tree.fieldNames(); fieldIterator.hasNext();) {
                final String fieldName = fieldIterator.next();
                final JsonNode fieldNode = tree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "referenceTime":
                            builder.referenceTime = fieldNode.isNull() ? null : mTimestampParser.parse(fieldNode);
                            break;
                        case "type":
                            builder.type = fieldNode.isNull() ? null : mTimeTypeParser.parse(fieldNode);
                            break;
                        default:
                    }
                } catch (JsonContractException e) {
                    // Same log-and-continue handling as the streaming path.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing TimingModel so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * Streaming entry point. The trace ends in finally even on failure.
         */
        @Nonnull
        @Override
        public TimingModel parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy st = ServiceTypesProxy.getInstance();
            final Object methodDecorator = st.beginTrace("TimingModel:Parse");
            try {
                return parseInternal(parser);
            } finally {
                st.endTrace(methodDecorator);
            }
        }

        /**
         * Tree entry point, traced under its own name.
         */
        @Nonnull
        @Override
        public TimingModel parse(@Nonnull final JsonNode tree)
            throws IOException, JsonContractException  {
            final ServiceTypesProxy st = ServiceTypesProxy.getInstance();
            final Object methodDecorator = st.beginTrace("TimingModel:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                st.endTrace(methodDecorator);
            }
        }
    }

    /**
     * Mutable holder that the parser fills. referenceTime may stay null, but type must be set
     * before build().
     */
    public static class Builder {
        /**
         * The optional reference time stamp.
         */
        public Date referenceTime;

        public TimeType type;

        /**
         * Makes a new instance from the current values. It throws NullPointerException if type is
         * null.
         */
        public TimingModel build() {
            return new TimingModel(this);
        }
    }
}
