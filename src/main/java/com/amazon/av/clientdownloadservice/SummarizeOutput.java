/*
 * Holds a decoded summary response whose only field is an optional list of DownloadSummaryItem
 * values. The Parser builds it from a streaming JsonParser or from an already built JsonNode tree.
 * Both paths fill a mutable Builder field by field and then call build, which wraps the list in an
 * Optional, so a missing key and a JSON null both end up absent. Each parse call sits inside a
 * trace begin/end pair, and a field that breaks its contract is reported and left unset instead of
 * failing the whole object.
 */
package com.amazon.av.clientdownloadservice;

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

public class SummarizeOutput {

    /**
     * List of DownloadSummaryItem.
     */
    public final Optional<ImmutableList<DownloadSummaryItem>> results;

    private SummarizeOutput(Builder builder) {
        // fromNullable turns a builder value that was never set, or was set from JSON null, into
        // Optional.absent(), so readers never see a null field.
        results = Optional.fromNullable(builder.results);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SummarizeOutput)) {
            return false;
        }
        final SummarizeOutput t = (SummarizeOutput)other;
        // Equality rests only on the wrapped list, and two instances that both lack results are
        // equal because absent Optionals compare equal.
        return Objects.equal(results, t.results);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal instances hash alike.
        return Objects.hashCode(results);
    }

    @Override
    public String toString() {
         MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("results", results);
        return helper.toString();
    }

    public static class Builder {
        /**
         * Left null unless a parser assigns it. A later assignment replaces an earlier one, so a
         * key repeated in the JSON keeps its last value.
         */
        public ImmutableList<DownloadSummaryItem> results;

        public Builder() {
        }

        public SummarizeOutput build() {
            // Reads the builder's value at call time, so each call yields a new instance and later
            // changes to the builder do not touch earlier results.
            return new SummarizeOutput(this);
        }
    }

    /**
     * Parser for SummarizeOutput
     */
    public static class Parser extends JacksonJsonParserBase<SummarizeOutput> {

        private final ListParser<DownloadSummaryItem> mDownloadSummaryListTypeParser;

        /**
         * Instantiates a new instance of the parser.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Built once here and reused on every parse call; it hands each array element to a
            // DownloadSummaryItem parser sharing the same ObjectMapper.
            mDownloadSummaryListTypeParser = ListParser.newParser(new DownloadSummaryItem.Parser(objectMapper));
        }

        private SummarizeOutput parseInternal(final JsonParser aJsonParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the parser must already sit on the object's opening brace, or this
            // check fails before anything is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, aJsonParser.getCurrentToken(), aJsonParser);
            // Remembers this object's nesting level so the error path can drain tokens back to it.
            final JsonStreamContext objectContext = aJsonParser.getParsingContext();
            while (JsonValidator.isInsideObject(aJsonParser.nextToken())) {
                // Only a field name starts an entry, so any other token at this level is passed
                // over.
                if (aJsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = aJsonParser.getCurrentName();
                // Moves onto the value so that its first token decides between the null case and a
                // delegated parse.
                aJsonParser.nextToken();
                final JsonToken valueToken = aJsonParser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "results":
                            // A JSON null leaves results null, which build turns into absent;
                            // otherwise the list parser consumes the whole array.
                            builder.results = valueToken == JsonToken.VALUE_NULL ? null : mDownloadSummaryListTypeParser.parse(aJsonParser);
                            break;
                        default:
                            // Unknown keys are skipped with their whole subtree; for {"extra":
                            // {"a": 1}, "results": []} the inner object is passed over, so the
                            // next token read is the results key.
                            aJsonParser.skipChildren();
                    }
                }
                catch (final JsonContractException jsonContractException) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (aJsonParser.getParsingContext() != objectContext && aJsonParser.nextToken() != null) { }
                    // The failing field keeps whatever the builder already held and parsing goes
                    // on; exceptions other than JsonContractException still propagate.
                    ServiceTypesProxy.getInstance().exception(jsonContractException, fieldName + " failed to parse when parsing SummarizeOutput so we may drop this from the response (if field was required). Will try to continue parsing.");
                    continue;
                }
            }
            return builder.build();
        }

        private SummarizeOutput parseInternal(final JsonNode aJsonNode) throws IOException, JsonContractException {
            // Rejects any node that is not a JSON object before iterating, so arrays or scalars
            // fail at once instead of giving an empty result.
            JsonParsingUtils.throwIfNotObject(aJsonNode, "SummarizeOutput");
            final Builder builder = new Builder();
            final Iterator<String> fieldNameIterator = aJsonNode.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode valueNode = aJsonNode.get(fieldName);
                try {
                    // With no default branch, other keys are simply ignored; no skipping is needed
                    // because each value is a separate node.
                    switch (fieldName) {
                        case "results":
                            builder.results = valueNode.isNull() ? null : mDownloadSummaryListTypeParser.parse(valueNode);
                            break;
                    }
                }
                catch (final JsonContractException jsonContractException) {
                    // Unlike the streaming path there are no tokens to drain here, so the failure
                    // is only reported before the next key.
                    ServiceTypesProxy.getInstance().exception(jsonContractException, fieldName + " failed to parse when parsing SummarizeOutput so we may drop this from the response (if field was required). Will try to continue parsing.");
                    continue;
                }
            }
            return builder.build();
        }

        @Override
        public SummarizeOutput parse(final JsonParser aJsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace("SummarizeOutput:Parse");
            try {
                return parseInternal(aJsonParser);
            } finally {
                // Ending the trace in finally matches every beginTrace even when parsing throws.
                proxy.endTrace(handle);
            }
        }

        @Override
        public SummarizeOutput parse(final JsonNode aJsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // This label differs from the streaming one, which keeps the two entry points apart in
            // trace output.
            final Object handle = proxy.beginTrace("SummarizeOutput:ParseTree");
            try {
                return parseInternal(aJsonNode);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }
}
