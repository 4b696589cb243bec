/*
 * Represents the decoded result of a sync: an optional number of minutes until the next sync, an
 * optional list of OnDeviceDownloadAction values and two optional status objects. JSON reaches it
 * through a streaming JsonParser or a JsonNode tree. Both paths fill a mutable Builder and call
 * build, which wraps every field in an Optional, so missing keys and JSON nulls both read as
 * absent. Each nested type has its own parser, created once per Parser instance and reused. A
 * field whose value breaks its contract is reported and left unset while the remaining fields
 * still parse.
 */
package com.amazon.av.clientdownloadservice;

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

public class SyncOutput {

    /**
     * Minutes to next sync
     */
    public final Optional<Integer> minutesToNextSync;

    /**
     * Download actions returned by the sync
     */
    public final Optional<ImmutableList<OnDeviceDownloadAction>> results;

    public final Optional<autodownloadsResponseStatus> autodownloadsResponseStatus;

    public final Optional<responseStatus> responseStatus;

    private SyncOutput(final Builder builder) {
        // Each of the four fields is wrapped on its own, so any mix of present and absent values
        // can result; {"minutesToNextSync": 30} gives minutesToNextSync of 30 and the other three
        // absent.
        minutesToNextSync = Optional.fromNullable(builder.minutesToNextSync);
        results = Optional.fromNullable(builder.results);
        autodownloadsResponseStatus = Optional.fromNullable(builder.autodownloadsResponseStatus);
        responseStatus = Optional.fromNullable(builder.responseStatus);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SyncOutput)) {
            return false;
        }
        final SyncOutput t = (SyncOutput)other;
        // The negated conjunction inside the conditional returns true only when all four Optionals
        // are pairwise equal.
        return !(Objects.equal(minutesToNextSync, t.minutesToNextSync) && Objects.equal(results, t.results) && Objects.equal(autodownloadsResponseStatus, t.autodownloadsResponseStatus) && Objects.equal(responseStatus, t.responseStatus)) ? false : true;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal instances share a hash code.
        return Objects.hashCode(minutesToNextSync, results, autodownloadsResponseStatus, responseStatus);
    }

    @Override
    public String toString() {
         MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("minutesToNextSync", minutesToNextSync);
        helper.add("results", results);
        helper.add("autodownloadsResponseStatus", autodownloadsResponseStatus);
        helper.add("responseStatus", responseStatus);
        return helper.toString();
    }

    public static class Builder {
        /**
         * Builder fields start null and stay null for keys the JSON omits; a repeated key keeps
         * the last value assigned.
         */
        public Integer minutesToNextSync;
        public ImmutableList<OnDeviceDownloadAction> results;
        public autodownloadsResponseStatus autodownloadsResponseStatus;
        public responseStatus responseStatus;

        public Builder() {
        }

        public SyncOutput build() {
            // Copies the builder's values at call time into a new instance; the builder can be
            // changed or reused afterward without affecting it.
            return new SyncOutput(this);
        }
    }

    /**
     * Parser for SyncOutput
     */
    public static class Parser extends JacksonJsonParserBase<SyncOutput> {

        /**
         * There is one parser per nested type, built once in the constructor and shared by both
         * parse paths.
         */
        private final responseStatus.Parser mresponseStatusParser;
        private final ListParser<OnDeviceDownloadAction> mOnDeviceDownloadActionListTypeParser;
        private final autodownloadsResponseStatus.Parser mautodownloadsResponseStatusParser;
        private final SimpleParsers.IntegerParser mintTypeParser;

        /**
         * Instantiates a new instance of the parser.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mresponseStatusParser = new responseStatus.Parser(objectMapper);
            // Wraps the per-element parser so that the results array is decoded into an immutable
            // list of actions.
            mOnDeviceDownloadActionListTypeParser = ListParser.newParser(new OnDeviceDownloadAction.Parser(objectMapper));
            mautodownloadsResponseStatusParser = new autodownloadsResponseStatus.Parser(objectMapper);
            // The integer parser is a shared singleton rather than a per-instance object.
            mintTypeParser = SimpleParsers.IntegerParser.INSTANCE;
        }

        private SyncOutput parseInternal(final JsonParser aJsonParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the parser sits on the object's opening brace; otherwise the check
            // fails before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, aJsonParser.getCurrentToken(), aJsonParser);
            // Kept so the error path can bring the stream back to this object's level after a
            // nested failure.
            final JsonStreamContext objectContext = aJsonParser.getParsingContext();
            while (JsonValidator.isInsideObject(aJsonParser.nextToken())) {
                if (aJsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = aJsonParser.getCurrentName();
                // Advances to the value token, whose type decides between the null branch and a
                // delegated parse that consumes the whole value.
                aJsonParser.nextToken();
                final JsonToken valueToken = aJsonParser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "minutesToNextSync":
                            // For each field, a JSON null stores null, which build turns into
                            // absent, instead of calling that field's parser.
                            builder.minutesToNextSync = valueToken == JsonToken.VALUE_NULL ? null : mintTypeParser.parse(aJsonParser);
                            break;
                        case "results":
                            builder.results = valueToken == JsonToken.VALUE_NULL ? null : mOnDeviceDownloadActionListTypeParser.parse(aJsonParser);
                            break;
                        case "autodownloadsResponseStatus":
                            builder.autodownloadsResponseStatus = valueToken == JsonToken.VALUE_NULL ? null : mautodownloadsResponseStatusParser.parse(aJsonParser);
                            break;
                        case "responseStatus":
                            builder.responseStatus = valueToken == JsonToken.VALUE_NULL ? null : mresponseStatusParser.parse(aJsonParser);
                            break;
                        default:
                            // Unknown keys are skipped together with any nested object or array,
                            // so the next token read is the next key at this level.
                            aJsonParser.skipChildren();
                    }
                }
                catch (final JsonContractException jsonContractException) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (aJsonParser.getParsingContext() != objectContext && aJsonParser.nextToken() != null) { }
                    // The failing field keeps whatever the builder already held, often null, and
                    // parsing goes on; exceptions other than JsonContractException still escape.
                    ServiceTypesProxy.getInstance().exception(jsonContractException, fieldName + " failed to parse when parsing SyncOutput so we may drop this from the response (if field was required). Will try to continue parsing.");
                    continue;
                }
            }
            return builder.build();
        }

        private SyncOutput parseInternal(final JsonNode aJsonNode) throws IOException, JsonContractException {
            // Non-object nodes are rejected up front, before any field is read.
            JsonParsingUtils.throwIfNotObject(aJsonNode, "SyncOutput");
            final Builder builder = new Builder();
            final Iterator<String> fieldNameIterator = aJsonNode.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode valueNode = aJsonNode.get(fieldName);
                try {
                    // With no default branch, unknown keys are ignored; no skipping is needed
                    // because each value is its own node.
                    switch (fieldName) {
                        case "minutesToNextSync":
                            builder.minutesToNextSync = valueNode.isNull() ? null : mintTypeParser.parse(valueNode);
                            break;
                        case "results":
                            builder.results = valueNode.isNull() ? null : mOnDeviceDownloadActionListTypeParser.parse(valueNode);
                            break;
                        case "autodownloadsResponseStatus":
                            builder.autodownloadsResponseStatus = valueNode.isNull() ? null : mautodownloadsResponseStatusParser.parse(valueNode);
                            break;
                        case "responseStatus":
                            builder.responseStatus = valueNode.isNull() ? null : mresponseStatusParser.parse(valueNode);
                            break;
                    }
                }
                catch (final JsonContractException jsonContractException) {
                    // Nothing needs draining in a tree, so the failure is only reported before the
                    // next key is handled.
                    ServiceTypesProxy.getInstance().exception(jsonContractException, fieldName + " failed to parse when parsing SyncOutput so we may drop this from the response (if field was required). Will try to continue parsing.");
                    continue;
                }
            }
            return builder.build();
        }

        @Override
        public SyncOutput parse(final JsonParser aJsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace("SyncOutput:Parse");
            try {
                return parseInternal(aJsonParser);
            } finally {
                // Ending the trace in finally pairs it with beginTrace even when parsing throws.
                proxy.endTrace(handle);
            }
        }

        @Override
        public SyncOutput parse(final JsonNode aJsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate trace label marks tree parsing apart from streaming parsing.
            final Object handle = proxy.beginTrace("SyncOutput:ParseTree");
            try {
                return parseInternal(aJsonNode);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }
}
