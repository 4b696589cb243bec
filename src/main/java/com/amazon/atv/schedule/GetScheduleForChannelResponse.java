/*
 * Holds a schedule-for-channel reply: whatever ScheduleResponse carries, plus an optional list of
 * ChannelSchedule entries, read from JSON either as a token stream or as an already parsed tree.
 * Builder collects nullable values, and build() hands it to the private constructor, which wraps
 * result in Guava's Optional. Parser reads "result" with a ChannelSchedule list parser and fills
 * the inherited "now" and "expiry" builder fields with a date parser. Each public parse method
 * wraps its private parseInternal in a trace. A field that fails to parse is logged and skipped,
 * so the reply is still built from the remaining keys.
 */
package com.amazon.atv.schedule;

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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetScheduleForChannelResponse extends ScheduleResponse {
    /**
     * Absent when builder.result was still null at build time: the key was missing, was JSON null,
     * or failed to parse with no earlier duplicate key having set it.
     */
    public final Optional<ImmutableList<ChannelSchedule>> result;

    private GetScheduleForChannelResponse(@Nonnull final Builder builder) {
        super(builder);
        result = Optional.fromNullable(builder.result);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof GetScheduleForChannelResponse)) {
            return false;
        }

        final GetScheduleForChannelResponse other = (GetScheduleForChannelResponse)obj;
        // Requires the inherited ScheduleResponse equality as well as an equal result, so two
        // replies with the same list but different inherited state are not equal.
        return super.equals(obj) &&
               Objects.equal(result, other.result)
        ;
    }

    @Override
    public int hashCode() {
        // Mixes super.hashCode with result, matching the two parts that equals compares.
        return Objects.hashCode(super.hashCode(), result);
    }

    @Override
    public String toString() {
        // Only result is printed, so the inherited fields do not show up in this string.
        return MoreObjects.toStringHelper(this)
                .add("result", result)
                .toString();
    }

    /**
     * Its fields are public and mutable. Nothing here requires result to be set, because the
     * constructor only wraps it.
     */
    static public class Builder extends ScheduleResponse.Builder {
        @Nullable
        public ImmutableList<ChannelSchedule> result;

        @Nonnull
        public GetScheduleForChannelResponse build() {
            return new GetScheduleForChannelResponse(this);
        }
    }

    static public class Parser extends JacksonJsonParserBase<GetScheduleForChannelResponse> {
        @Nonnull
        private final ListParser<ChannelSchedule> mChannelScheduleListParser;
        @Nonnull
        private final SimpleParsers.DateParser mTimestampParser;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            // Each list element is handed to a ChannelSchedule.Parser built on the same mapper.
            mChannelScheduleListParser = ListParser.newParser(new ChannelSchedule.Parser(mapper));
            mTimestampParser = SimpleParsers.DateParser.INSTANCE;
        }

        @Override
        @Nonnull
        public GetScheduleForChannelResponse parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxyInstance = ServiceTypesProxy.getInstance();
            final Object traceHandle = serviceTypesProxyInstance.beginTrace("GetScheduleForChannelResponse:Parse");
            try {
                return parseInternal(jp);
            }
            finally {
                serviceTypesProxyInstance.endTrace(traceHandle);
            }
        }

        @Nonnull
        private GetScheduleForChannelResponse parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final GetScheduleForChannelResponse.Builder builder = new GetScheduleForChannelResponse.Builder();

            // The caller must leave jp on this object's START_OBJECT. The context saved below is
            // what the catch block compares against to know it is back at this object's level.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(jp.nextToken())) {
                JsonToken fieldToken = jp.getCurrentToken();
                if (fieldToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Steps onto the value, so the null test and the sub-parsers both start from the
                // value's first token.
                jp.nextToken();
                fieldToken = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "result":
                            // A JSON null skips the list parser; for example {"result": null}
                            // builds a reply whose result is absent.
                            builder.result = (fieldToken == JsonToken.VALUE_NULL) ? null : mChannelScheduleListParser.parse(jp);
                            break;
                        case "now":
                            builder.now = (fieldToken == JsonToken.VALUE_NULL) ? null : mTimestampParser.parse(jp);
                            break;
                        case "expiry":
                            builder.expiry = (fieldToken == JsonToken.VALUE_NULL) ? null : mTimestampParser.parse(jp);
                            break;
                        default:
                            // Skips an unknown key's whole nested array or object, so its inner
                            // field names are never read as keys of this object.
                            jp.skipChildren();
                            break;
                    }
                } catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The exception is logged, not rethrown, so the builder field keeps its
                    // earlier value and the loop continues with the next key.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing GetScheduleForChannelResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // No fields are required, so an empty object {} still builds a reply, with result
            // absent.
            return builder.build();
        }

        @Nonnull
        @Override
        public GetScheduleForChannelResponse parse(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxyInstance = ServiceTypesProxy.getInstance();
            final Object traceHandle = serviceTypesProxyInstance.beginTrace("GetScheduleForChannelResponse:ParseTree");
            try {
                return parseInternal(tree);
            }
            finally {
                serviceTypesProxyInstance.endTrace(traceHandle);
            }
        }

        @Nonnull
        private GetScheduleForChannelResponse parseInternal(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "GetScheduleForChannelResponse");
            final GetScheduleForChannelResponse.Builder builder = new GetScheduleForChannelResponse.Builder();
            // The tree is already fully read, so unknown keys need no skipping and a failure needs
            // no stream resync, only logging.
            final Iterator<String> iter = tree.fieldNames();
            while (iter.hasNext()) {
                final String fieldName = iter.next();
                final JsonNode fieldValue = tree.get(fieldName);
                try {
                    switch (fieldName) {
                        case "result":
                            builder.result = fieldValue.isNull() ? null : mChannelScheduleListParser.parse(fieldValue);
                            break;
                        case "now":
                            builder.now = fieldValue.isNull() ? null : mTimestampParser.parse(fieldValue);
                            break;
                        case "expiry":
                            builder.expiry = fieldValue.isNull() ? null : mTimestampParser.parse(fieldValue);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing GetScheduleForChannelResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }
}
