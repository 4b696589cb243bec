/*
 * Holds an optional station identifier and optional start and end times, and reads them from JSON
 * either by streaming tokens or from an already built tree. Both parse paths fill a mutable
 * Builder one key at a time and finish with build(), which wraps each value with
 * Optional.fromNullable. So a missing key and an explicit JSON null both end up absent. Each
 * public parse wraps its private parseInternal in a ServiceTypesProxy trace, and the trace is
 * ended in a finally block even when parsing throws. A value that fails with JsonContractException
 * is reported and left unset, and the remaining keys are still read.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.acquisition;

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

import javax.annotation.Nonnull;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;
import lombok.RequiredArgsConstructor;

/**
 * The generated private constructor takes the final fields in declaration order, so build() must
 * pass station, start and end in that order. Because build() is the only caller and always uses
 * fromNullable, no field ever holds a null reference.
 */
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class LinearData {
    @Nonnull public final Optional<String> stationId;
    @Nonnull public final Optional<Date> linearStartTime;
    @Nonnull public final Optional<Date> linearEndTime;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LinearData)) {
            return false;
        }
        LinearData other = (LinearData) o;
        return Objects.equal(stationId, other.stationId)
                && Objects.equal(linearStartTime, other.linearStartTime)
                && Objects.equal(linearEndTime, other.linearEndTime);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(stationId, linearStartTime, linearEndTime);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("stationId", stationId)
                .add("linearStartTime", linearStartTime)
                .add("linearEndTime", linearEndTime)
                .toString();
    }

    @NoArgsConstructor
    public static class Builder {
        public String stationId;
        public Date linearStartTime;
        public Date linearEndTime;

        @Nonnull
        public LinearData build() {
            return new LinearData(Optional.fromNullable(stationId), Optional.fromNullable(linearStartTime), Optional.fromNullable(linearEndTime));
        }
    }

    public static class Parser extends JacksonJsonParserBase<LinearData> {
        private final SimpleParsers.DateParser mDateTimeParser = SimpleParsers.DateParser.INSTANCE;
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
        }

        @Nonnull
        @Override
        public LinearData parse(@Nonnull final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("LinearData:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Nonnull
        private LinearData parseInternal(@Nonnull final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
   		    // The caller must leave p on this object's START_OBJECT token, and checkEqual enforces
   		    // that before any key is read. The context captured next marks this object's own
   		    // level, which the recovery loop in the catch block compares against.
   		    JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
   		    final JsonStreamContext objectContext = p.getParsingContext();
            // Each pass reads one token. Only FIELD_NAME tokens start a key, and the loop ends
            // once isInsideObject rejects the token just read.
            while (JsonValidator.isInsideObject(p.nextToken())) {
                if (p.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String fieldName = p.getCurrentName();
                    // Moving onto the value here means every sub-parser and skipChildren start on
                    // the value's first token.
                    p.nextToken();
                    final JsonToken valueToken = p.getCurrentToken();
                    try {
                        switch(fieldName) {
                                case "stationId":
                                    // A repeated key overwrites the earlier value, and a repeated
                                    // JSON null clears it. If the repeat fails to parse, the
                                    // earlier value survives, because the assignment never runs.
                                    builder.stationId = valueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(p);
                                    break;
                                case "linearStartTime":
                                    builder.linearStartTime = valueToken == JsonToken.VALUE_NULL ? null : mDateTimeParser.parse(p);
                                    break;
                                case "linearEndTime":
                                    builder.linearEndTime = valueToken == JsonToken.VALUE_NULL ? null : mDateTimeParser.parse(p);
                                    break;
                                default:
                                    // Unknown keys are passed over whole. skipChildren consumes a
                                    // nested object or array, and for a scalar nothing more is
                                    // read, since p already sits on its only token.
                                    p.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                            // If a sub-parser throws while p is inside a nested object or array,
                            // the loop above reads tokens until the context is back at this
                            // object. If p is already at this level, nothing is read. Only
                            // JsonContractException is caught, so IOException and
                            // JsonParseException abort the whole parse.
                            final String msg = fieldName + " failed to parse when parsing LinearData so we may drop this from the response (if field was required). Will try to continue parsing.";
                            ServiceTypesProxy.getInstance().exception(e, msg);
                        }
                }
            }
            return builder.build();
        }

        @Nonnull
        @Override
        public LinearData parse(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("LinearData:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Nonnull
        private LinearData parseInternal(@Nonnull final JsonNode t) throws IOException, JsonContractException {
            // The tree path rejects a non-object node up front instead of checking a start token.
            JsonParsingUtils.throwIfNotObject(t, "LinearData");
            final Builder builder = new Builder();
            Iterator<String> it = t.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                // node is never null here, because the key came from this node's own field names.
                // A JSON null arrives as a null node and is detected with isNull().
                final JsonNode node = t.get(fieldName);
                try {
                    // There is no default branch because a tree needs no skipping: unknown keys
                    // are simply ignored. A failed key also needs no resynchronising, since there
                    // is no cursor to move.
                    switch (fieldName) {
                        case "stationId":
                            builder.stationId = node.isNull() ? null : mStringParser.parse(node);
                            break;
                        case "linearStartTime":
                            builder.linearStartTime = node.isNull() ? null : mDateTimeParser.parse(node);
                            break;
                        case "linearEndTime":
                            builder.linearEndTime = node.isNull() ? null : mDateTimeParser.parse(node);
                            break;
                    }
                } catch (JsonContractException e) {
                    final String msg = fieldName + " failed to parse when parsing LinearData so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e, msg);
                }
            }
            return builder.build();
        }

    }
}
