/*
 * Holds an optional start and end time and reads them from JSON. Callers fill the mutable Builder,
 * directly or through Parser, and build() freezes it into an instance whose two times are
 * Optionals, with null becoming absent. Parser offers a streaming path over a JsonParser and a
 * tree path over a JsonNode. Both read only the two time keys through one shared date parser,
 * report a bad value through ServiceTypesProxy and keep going, and run inside a named trace.
 */
package com.amazon.avtitleactionaggregationservice.model;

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
import java.util.Date;
import java.util.Iterator;

public class LinearData {
    /**
     * No checks are made, so either field may stay null. Each build() call makes a new LinearData
     * from whatever the fields hold at that moment, so one builder can yield several instances.
     */
    public static class Builder {
        public Date linearStartTime;
        public Date linearEndTime;

        public LinearData build() {
            return new LinearData(this);
        }
    }

    public final Optional<Date> linearStartTime;
    public final Optional<Date> linearEndTime;

    /**
     * Null builder fields become Optional.absent(), so neither public field is ever null itself.
     */
    private LinearData(final Builder b) {
        linearStartTime = Optional.fromNullable(b.linearStartTime);
        linearEndTime = Optional.fromNullable(b.linearEndTime);
    }


    /**
     * Equal when both Optionals match. Absent equals absent, and present times compare with
     * Date.equals, so they must agree to the millisecond.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof LinearData)) return false;
        final LinearData other = (LinearData) o;
        if (!Objects.equal(linearStartTime, other.linearStartTime) ||
                !Objects.equal(linearEndTime, other.linearEndTime) ||
            false) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same two Optionals as equals, so equal instances hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                linearStartTime,
                linearEndTime);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("linearStartTime", linearStartTime)
                .add("linearEndTime", linearEndTime)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<LinearData> {
        /**
         * Single shared date parser used by both parse paths.
         */
        private final SimpleParsers.DateParser mDateTimeParser = SimpleParsers.DateParser.INSTANCE;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
        }

        
        /**
         * The parser must sit on the object's START_OBJECT token, and this consumes tokens up to
         * the end of that object. A repeated key overwrites the earlier value unless the later one
         * fails to parse, in which case the earlier value stands.
         */
        private LinearData parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder result = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembered so that recovery after a failed value can unwind back to this object's
            // level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                JsonToken token = parser.getCurrentToken();
                // Only a field name starts work, and any other token the loop meets is stepped
                // past.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                String keyName = parser.getCurrentName();
                // Moves onto the value so that nextValue holds its token type.
                parser.nextToken();
                JsonToken nextValue = parser.getCurrentToken();
                switch (keyName) {
                    case "linearStartTime":
                        try {
                            // A JSON null sets the field to null, which build() turns into absent,
                            // without calling the date parser.
                            result.linearStartTime =  nextValue == JsonToken.VALUE_NULL
                              ? 
                            null
                              : 
                            mDateTimeParser.parse(parser);
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // Reports the failure and carries on. The field keeps its previous
                            // value, null if never set, so an instance is still built.
                            ServiceTypesProxy.getInstance().exception(e, keyName + " failed to parse when parsing LinearData so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    case "linearEndTime":
                        try {
                            result.linearEndTime =  nextValue == JsonToken.VALUE_NULL
                              ? 
                            null
                              : 
                            mDateTimeParser.parse(parser);
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            ServiceTypesProxy.getInstance().exception(e, keyName + " failed to parse when parsing LinearData so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    default:
                        // Skips a whole nested object or array, and does nothing for a scalar,
                        // since the parser already sits on it.
                        parser.skipChildren();
                }
            }
            return result.build();
        }

        
        /**
         * Reads the same two keys from an already parsed tree after throwIfNotObject rejects a
         * non-object node. Unknown keys fall to the empty default and are ignored, and no skipping
         * is needed because the tree holds each value whole.
         */
        private LinearData parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "LinearData");
            final Builder result = new Builder();
            for (final Iterator<String> fields = tree.fieldNames(); fields.hasNext(); ) {
                final String fieldKey = fields.next();
                final JsonNode fieldNode = tree.get(fieldKey);
                switch (fieldKey) {
                case "linearStartTime":
                    try {
                        result.linearStartTime =  fieldNode.isNull()
                              ? 
                        null
                              : 
                        mDateTimeParser.parse(fieldNode);
                    } catch (final JsonContractException e) {
                        // Same recovery as the streaming path without the token catch-up: the
                        // failure is logged and the field is left as it was.
                        ServiceTypesProxy.getInstance().exception(e, fieldKey + " failed to parse when parsing LinearData so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                    break;
                case "linearEndTime":
                    try {
                        result.linearEndTime =  fieldNode.isNull()
                              ? 
                        null
                              : 
                        mDateTimeParser.parse(fieldNode);
                    } catch (final JsonContractException e) {
                        ServiceTypesProxy.getInstance().exception(e, fieldKey + " failed to parse when parsing LinearData so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                    break;
                default:
                }
            }
            return result.build();
        }

        /**
         * Opens a "LinearData:Parse" trace and closes it in finally, so the trace ends even when
         * parsing throws.
         */
        @Override
        public LinearData parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceToken = proxy.beginTrace("LinearData:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        /**
         * Same tracing as the streaming overload, under the name "LinearData:ParseTree".
         */
        @Override
        public LinearData parse(final JsonNode tree) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceToken = proxy.beginTrace("LinearData:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

}
