/*
 * Holds a reply that carries only an optional list of ChannelSchedule entries, read from JSON as a
 * token stream or as a parsed tree. Builder holds the nullable list, and build() passes it to the
 * private constructor, which wraps it in Optional. Parser reads the "result" key with a list
 * parser whose elements go to ChannelSchedule.Parser, and ignores every other key. Each public
 * parse method wraps its private parseInternal in a trace that is always closed. A "result" that
 * fails to parse is logged, and the reply is still built with result absent.
 */
package com.amazon.atv.schedule;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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

public class GetSchedulesWithEntryCountResponse {
    /**
     * Absent when the key was missing, was JSON null, or failed to parse with no earlier duplicate
     * key having set it.
     */
    public final Optional<ImmutableList<ChannelSchedule>> result;

    private GetSchedulesWithEntryCountResponse(@Nonnull final Builder builder) {
        result = Optional.fromNullable(builder.result);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof GetSchedulesWithEntryCountResponse)) {
            return false;
        }

        final GetSchedulesWithEntryCountResponse other = (GetSchedulesWithEntryCountResponse)obj;
        // Equality, hashCode and toString all depend on result alone.
        return Objects.equal(result, other.result)
        ;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(result);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("result", result)
                .toString();
    }

    /**
     * No field is required, so build() on a fresh Builder yields a reply with result absent.
     */
    static public class Builder {
        @Nullable
        public ImmutableList<ChannelSchedule> result;

        @Nonnull
        public GetSchedulesWithEntryCountResponse build() {
            return new GetSchedulesWithEntryCountResponse(this);
        }
    }

    static public class Parser extends JacksonJsonParserBase<GetSchedulesWithEntryCountResponse> {
        @Nonnull
        private final ListParser<ChannelSchedule> mChannelScheduleListParser;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            // List elements are parsed by a ChannelSchedule.Parser that shares this parser's
            // mapper.
            mChannelScheduleListParser = ListParser.newParser(new ChannelSchedule.Parser(mapper));
        }

        @Override
        @Nonnull
        public GetSchedulesWithEntryCountResponse parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxyInstance = ServiceTypesProxy.getInstance();
            final Object traceHandle = serviceTypesProxyInstance.beginTrace("GetSchedulesWithEntryCountResponse:Parse");
            try {
                return parseInternal(jp);
            }
            finally {
                serviceTypesProxyInstance.endTrace(traceHandle);
            }
        }

        @Nonnull
        private GetSchedulesWithEntryCountResponse parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final GetSchedulesWithEntryCountResponse.Builder builder = new GetSchedulesWithEntryCountResponse.Builder();

            // The caller must leave jp on START_OBJECT. The saved context marks this object's
            // level, so the catch block can drain a half-read value.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            // Loops until isInsideObject reports the object has ended; any token other than a
            // field name is passed over.
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                JsonToken fieldToken = jp.getCurrentToken();
                if (fieldToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                jp.nextToken();
                fieldToken = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "result":
                            // A JSON null skips the list parser, so {"result": null} and {} both
                            // give an absent result.
                            builder.result = (fieldToken == JsonToken.VALUE_NULL) ? null : mChannelScheduleListParser.parse(jp);
                            break;
                        default:
                            // Unknown keys have their whole nested value skipped, so inner keys
                            // never reach this switch.
                            jp.skipChildren();
                            break;
                    }
                } catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is logged, not rethrown, so a bad "result" still yields a built
                    // reply.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing GetSchedulesWithEntryCountResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Nothing is required, so this build always succeeds once the loop ends.
            return builder.build();
        }

        @Nonnull
        @Override
        public GetSchedulesWithEntryCountResponse parse(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxyInstance = ServiceTypesProxy.getInstance();
            final Object traceHandle = serviceTypesProxyInstance.beginTrace("GetSchedulesWithEntryCountResponse:ParseTree");
            try {
                return parseInternal(tree);
            }
            finally {
                serviceTypesProxyInstance.endTrace(traceHandle);
            }
        }

        @Nonnull
        private GetSchedulesWithEntryCountResponse parseInternal(@Nonnull final JsonNode tree) throws IOException, JsonContractException {
            // The input is rejected unless it is a JSON object, before any field is read.
            JsonParsingUtils.throwIfNotObject(tree, "GetSchedulesWithEntryCountResponse");
            final GetSchedulesWithEntryCountResponse.Builder builder = new GetSchedulesWithEntryCountResponse.Builder();
            final Iterator<String> iter = tree.fieldNames();
            while (iter.hasNext()) {
                final String fieldName = iter.next();
                final JsonNode fieldValue = tree.get(fieldName);
                try {
                    switch (fieldName) {
                        case "result":
                            // This mirrors the stream path: a null node gives a null list, and the
                            // list parser runs otherwise.
                            builder.result = fieldValue.isNull() ? null : mChannelScheduleListParser.parse(fieldValue);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException ex) {
                    // A tree has no stream position to restore, so logging is the whole recovery.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing GetSchedulesWithEntryCountResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }
    }
}
