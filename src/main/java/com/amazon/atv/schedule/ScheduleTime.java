/*
 * Represents a time window with an optional start, end and time-zone label, and reads it from
 * JSON. Its Parser walks either a token stream or a tree, sends "timezone" through an enum parser
 * and both time keys through one date parser, and stores the results in a Builder; build wraps
 * each in an Optional. TimeZone here is this package's enum, not java.util.TimeZone, since only
 * Date and Iterator are imported from java.util. Each field fails on its own: a bad value is
 * reported and left absent while the others are still read.
 */
package com.amazon.atv.schedule;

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

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

public class ScheduleTime {

    /**
     * Holds only the label; no offset is applied to startTime or endTime anywhere in this class.
     */
    public final Optional<TimeZone> timezone;

    public final Optional<Date> endTime;

    /**
     * Start and end are stored independently and nothing here compares them, so an end before the
     * start is kept as given.
     */
    public final Optional<Date> startTime;

    private ScheduleTime(Builder builder) {
        this.timezone = Optional.fromNullable(builder.timezone);
        this.endTime = Optional.fromNullable(builder.endTime);
        this.startTime = Optional.fromNullable(builder.startTime);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof com.amazon.atv.schedule.ScheduleTime)) {
            return false;
        }
        com.amazon.atv.schedule.ScheduleTime other = (com.amazon.atv.schedule.ScheduleTime) obj;
        // All three Optionals must match; Date equality is by millisecond instant.
        return Objects.equal(this.timezone, other.timezone) && Objects.equal(this.endTime, other.endTime) && Objects.equal(this.startTime, other.startTime);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.timezone, this.endTime, this.startTime);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("timezone", this.timezone)
                .add("endTime", this.endTime)
                .add("startTime", this.startTime)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<com.amazon.atv.schedule.ScheduleTime> {

        public Parser(ObjectMapper om) {
            super(om);
        }

        /**
         * One enum parser per Parser instance; how strings map to TimeZone constants is decided by
         * EnumParser.
         */
        private final EnumParser<TimeZone> mTimeZoneParser = EnumParser.newParser(TimeZone.class);

        /**
         * A single shared date parser serves both startTime and endTime, so both are read in the
         * same format.
         */
        private final SimpleParsers.DateParser mTimestampParser = SimpleParsers.DateParser.INSTANCE;

        private com.amazon.atv.schedule.ScheduleTime parseInternal(JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so that after a failed nested value, the error path can advance back to this
            // object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken jsonToken;
            while (JsonValidator.isInsideObject((jsonToken = jp.nextToken()))) {
                if (jsonToken == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    jp.nextToken();
                    final JsonToken fieldValue = jp.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "timezone":
                                // A later key wins, including null:
                                // {"timezone":"UTC","timezone":null} leaves timezone absent.
                                builder.timezone = fieldValue == JsonToken.VALUE_NULL ? null : mTimeZoneParser.parse(jp);
                                break;
                            case "endTime":
                                // If the date parser throws, endTime keeps its earlier value and
                                // the catch below reports it; startTime and timezone are
                                // unaffected.
                                builder.endTime = fieldValue == JsonToken.VALUE_NULL ? null : mTimestampParser.parse(jp);
                                break;
                            case "startTime":
                                builder.startTime = fieldValue == JsonToken.VALUE_NULL ? null : mTimestampParser.parse(jp);
                                break;
                            default:
                                // Keys other than the three are skipped; skipChildren passes over
                                // a whole nested object or array and leaves scalars in place.
                                jp.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Example: for {"startTime":{"x":1},"endTime":...}, a failure on the
                        // nested object makes the loop above consume tokens through its closing
                        // brace, so the next read lands on "endTime" rather than inside the nested
                        // object.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ScheduleTime so we may drop this from the response (if field was required). Will try to continue parsing.");
                        // continue parsing anyway - a low level parsing error gets thrown to caller
                    }
                }
            }
            return builder.build();
        }

        private com.amazon.atv.schedule.ScheduleTime parseInternal(JsonNode node)
                throws IOException, JsonContractException {
            // Rejects a non-object node before any field is read; after that, each key is looked
            // up by name and unknown keys fall through the switch untouched.
            JsonParsingUtils.throwIfNotObject(node, "ScheduleTime");
            Builder builder = new Builder();

            final Iterator<String> itr = node.fieldNames();
            while (itr.hasNext()) {
                final String fieldName = itr.next();
                final JsonNode fieldValue = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "timezone":
                            // isNull holds only for an explicit JSON null; a missing key is never
                            // visited, so both cases leave the field null.
                            builder.timezone = fieldValue.isNull() ? null : mTimeZoneParser.parse(fieldValue);
                            break;
                        case "endTime":
                            builder.endTime = fieldValue.isNull() ? null : mTimestampParser.parse(fieldValue);
                            break;
                        case "startTime":
                            builder.startTime = fieldValue.isNull() ? null : mTimestampParser.parse(fieldValue);
                            break;
                    }
                } catch (JsonContractException e) {
                    // Only JsonContractException is absorbed here; IOException escapes to the
                    // caller of parse.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing ScheduleTime so we may drop this from the response (if field was required). Will try to continue parsing.");
                    // continue parsing anyway - a low level parsing error gets thrown to caller
                }
            }
            return builder.build();
        }

        @Override
        public com.amazon.atv.schedule.ScheduleTime parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so a thrown exception still closes it.
            final Object obj = stp.beginTrace("ScheduleTime:Parse");
            try {
                return parseInternal(jp);
            } finally {
                stp.endTrace(obj);
            }
        }

        @Override
        public com.amazon.atv.schedule.ScheduleTime parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The ":ParseTree" label separates tree parses from stream parses in the trace.
            final Object obj = stp.beginTrace("ScheduleTime:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stp.endTrace(obj);
            }
        }
    }

    /**
     * Public fields are filled directly by the parsers; build can run repeatedly and copies the
     * current values into a new ScheduleTime.
     */
    public static class Builder {

        public TimeZone timezone;

        public Date endTime;

        public Date startTime;

        public ScheduleTime build() {
            return new ScheduleTime(this);
        }
    }
}
