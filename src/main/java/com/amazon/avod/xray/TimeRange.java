/*
 * Holds a start time and an end time as two longs and reads them from JSON, through a Parser that
 * takes either a streaming JsonParser or a JsonNode tree. Both paths fill a Builder whose fields
 * start at 0 and reject JSON null for either time by reporting a JsonContractException and moving
 * on. Unknown fields are skipped or ignored, and the builder is then built.
 */
package com.amazon.avod.xray;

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

import java.io.IOException;
import java.util.Iterator;

public class TimeRange {
    public final long startTime;
    public final long endTime;

    /**
     * Copies both longs as given, so no ordering between start and end is enforced.
     */
    private TimeRange(Builder builder) {
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TimeRange)) {
            return false;
        }
        TimeRange other = (TimeRange)o;

        // Objects.equal boxes the longs, so the comparison is by value.
        return (Objects.equal(this.startTime, other.startTime)) && (Objects.equal(this.endTime, other.endTime));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(startTime, endTime);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("startTime", startTime)
                          .add("endTime", endTime)
                          .toString();
    }

    /**
     * Both fields default to 0, so an absent field yields 0. For example, {"endTime":5000} builds
     * startTime 0, endTime 5000.
     */
    public static class Builder {
        public long startTime;
        public long endTime;

        public TimeRange build() {
            return new TimeRange(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<TimeRange> {

        /**
         * Needs no sub-parsers, since both fields are read with the static SimpleParsers helpers.
         */
        public Parser(ObjectMapper objectMapper) {            super(objectMapper);
        }

        private TimeRange parseInternal(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();

            // Precondition: the parser must sit on this object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                    String fieldName = jp.getCurrentName();
                    jp.nextToken();
                    JsonToken token = jp.getCurrentToken();

                    try {
                        switch (fieldName) {

                            case "startTime":
                                // A long cannot hold null, so a JSON null throws. The catch
                                // reports it and the builder keeps its earlier value, 0 if none
                                // was read. A repeated field overwrites the earlier value.
                                if (token == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field startTime can't be null");
                                }
                                builder.startTime = SimpleParsers.parsePrimitiveLong(jp);
                                break;
                            case "endTime":
                                if (token == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field endTime can't be null");
                                }
                                builder.endTime = SimpleParsers.parsePrimitiveLong(jp);
                                break;


                            // Leaves the parser on the last token of the unknown value, whether it
                            // is a scalar or a nested structure.
                            default:  // {extra field}
                                jp.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TimeRange so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }

                }
            }

            JsonParsingUtils.checkNotNull(builder.startTime, this, "startTime");
            JsonParsingUtils.checkNotNull(builder.endTime, this, "endTime");

            return builder.build();
        }

        private TimeRange parseInternal(JsonNode jn) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jn, "TimeRange");
            Builder builder = new Builder();

            Iterator<String> propertyNames = jn.fieldNames();

            while (propertyNames.hasNext()) {
                String fieldName = propertyNames.next();
                JsonNode child = jn.get(fieldName);
                try {

                    // There is no default case, so unknown field names are ignored.
                    switch (fieldName) {

                        case "startTime":
                            if (child.isNull()) {
                                throw new JsonContractException("primitive field startTime can't be null");
                            }
                            builder.startTime = SimpleParsers.parsePrimitiveLong(child);
                            break;
                        case "endTime":
                            if (child.isNull()) {
                                throw new JsonContractException("primitive field endTime can't be null");
                            }
                            builder.endTime = SimpleParsers.parsePrimitiveLong(child);
                            break;


                    }
                } catch (JsonContractException e) {
                    // A failed child does not disturb field-name iteration, so parsing resumes
                    // with the next field.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TimeRange so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.startTime, this, "startTime");
            JsonParsingUtils.checkNotNull(builder.endTime, this, "endTime");

            return builder.build();
        }

        @Override
        public TimeRange parse(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Ending the trace in finally closes it even when parsing throws.
            final Object traceToken = proxy.beginTrace("TimeRange:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public TimeRange parse(JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // ParseTree marks tree parses apart from streaming ones.
            final Object traceToken = proxy.beginTrace("TimeRange:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }
}
