/*
 * Models one access metadata record and reads it from JSON. Its four fields are sequence numbers,
 * other sources, a change date and a message id, and all are optional. The nested Parser fills a
 * Builder from either a streaming JsonParser or an already built JsonNode tree. Builder.build then
 * passes the builder to the private constructor, which wraps each null field as an absent
 * Optional. Both parse entry points run inside a ServiceTypesProxy trace. A field whose value
 * fails to parse is reported to ServiceTypesProxy and left unset while parsing goes on, and nested
 * other sources are read by OtherSource.Parser through a ListParser.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.metadata;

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
import java.util.Date;
import java.util.Iterator;

/**
 * All fields are final and public; a field missing from the JSON, or given as JSON null, ends up
 * as Optional.absent().
 */
public class AccessMetadata {

    public final Optional<ImmutableList<Integer>> sequenceNumbers;

    public final Optional<ImmutableList<OtherSource>> otherSources;

    public final Optional<Date> accessChangeDate;

    public final Optional<String> messageId;

    private AccessMetadata(final Builder builder) {
        // fromNullable turns each unset builder field into absent, so callers test isPresent
        // instead of comparing to null.
        sequenceNumbers = Optional.<ImmutableList<Integer>>fromNullable(builder.sequenceNumbers);
        otherSources = Optional.<ImmutableList<OtherSource>>fromNullable(builder.otherSources);
        accessChangeDate = Optional.<Date>fromNullable(builder.accessChangeDate);
        messageId = Optional.<String>fromNullable(builder.messageId);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof AccessMetadata)) {
            return false;
        } else {
            AccessMetadata other = (AccessMetadata) obj;
            // Compares the Optional wrappers, so two records that both lack a field are equal on
            // it, while a present empty list differs from an absent one.
            return Objects.equal(sequenceNumbers, other.sequenceNumbers) && Objects.equal(otherSources, other.otherSources) &&
                    Objects.equal(accessChangeDate, other.accessChangeDate) && Objects.equal(messageId, other.messageId);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, which keeps equal objects at equal
        // hash codes.
        return Objects.hashCode(sequenceNumbers, otherSources, accessChangeDate, messageId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).
                add("sequenceNumbers", sequenceNumbers).
                add("otherSources", otherSources).
                add("accessChangeDate", accessChangeDate).
                add("messageId", messageId).
                toString();
    }

    /**
     * Parses an JSON object into an in-memory representation.
     */
    public static class Parser extends JacksonJsonParserBase<AccessMetadata> {
        /**
         * Built once per Parser and reused for every object that parser reads.
         */
        private final ListParser<Integer> mSequenceNumbersParser = ListParser.newParser(SimpleParsers.IntegerParser.INSTANCE);
        private final ListParser<OtherSource> mOtherSourcesParser;
        private final SimpleParsers.DateParser mDateTimeParser;
        private final SimpleParsers.StringParser mmessageIdParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            // The other-sources list parser wraps an OtherSource.Parser built with the same mapper
            // passed to this parser.
            mOtherSourcesParser = ListParser.newParser(new OtherSource.Parser(mapper));
            mDateTimeParser = SimpleParsers.DateParser.INSTANCE;
            mmessageIdParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Create instance out of a json token stream.
         */
        private AccessMetadata parseInternal(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // Requires the current token to be this object's START_OBJECT, so the caller must
            // already have advanced the stream onto it.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Remembers this object's own context so the error recovery below can tell when the
            // stream is back at this level.
            final JsonStreamContext objectContext = p.getParsingContext();
            JsonToken token = null;
            // Reads tokens until JsonValidator.isInsideObject rejects one; only FIELD_NAME tokens
            // start work, and anything else at this level is passed over.
            while (JsonValidator.isInsideObject(token = p.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = p.getCurrentName();
                // Steps from the field name onto its value, so each branch starts on the value
                // token; token is refreshed so JSON null can be caught before any sub-parser runs.
                p.nextToken();
                token = p.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "sequenceNumbers":
                            // JSON null stores null, which becomes absent after build, instead of
                            // calling the list parser; if a name repeats, the later value
                            // overwrites the earlier one.
                            builder.sequenceNumbers = token == JsonToken.VALUE_NULL ? null : mSequenceNumbersParser.parse(p); break;
                        case "otherSources":
                            builder.otherSources = token == JsonToken.VALUE_NULL ? null : mOtherSourcesParser.parse(p); break;
                        case "accessChangeDate":
                            builder.accessChangeDate = token == JsonToken.VALUE_NULL ? null : mDateTimeParser.parse(p); break;
                        case "messageId":
                            builder.messageId = token == JsonToken.VALUE_NULL ? null : mmessageIdParser.parse(p); break;
                        // Unknown fields are skipped: skipChildren jumps past a whole object or
                        // array value and does nothing on a scalar, so the next nextToken lands on
                        // the following field name.
                        default: p.skipChildren(); break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                    // Reports the failure and keeps going, so one bad field stays unset, or keeps
                    // an earlier value of the same name, instead of failing the whole record.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing AccessMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Create instance out of json encoded node.
         */
        private AccessMetadata parseInternal(final JsonNode root)
                throws IOException, JsonContractException {

            // The tree form checks up front that the node is an object, in place of the stream
            // form's start-token check.
            JsonParsingUtils.throwIfNotObject(root, "AccessMetadata");

            final Builder builder = new Builder();

            // Walks the field names of a fully built tree; no skipping or context recovery is
            // needed because each value is already a complete node.
            for (final Iterator<String> itr = root.fieldNames(); itr.hasNext(); /**/) {
                final String fieldName = itr.next();

                final JsonNode value = root.get(fieldName);
                try {
                    switch (fieldName) {
                        case "sequenceNumbers":
                            builder.sequenceNumbers = value.isNull() ? null : mSequenceNumbersParser.parse(value); break;
                        case "otherSources":
                            builder.otherSources = value.isNull() ? null : mOtherSourcesParser.parse(value); break;
                        case "accessChangeDate":
                            builder.accessChangeDate = value.isNull() ? null : mDateTimeParser.parse(value); break;
                        case "messageId":
                            builder.messageId = value.isNull() ? null : mmessageIdParser.parse(value); break;
                        // Unknown names are simply ignored here, since nothing has to be consumed.
                        default: break;
                    }
                } catch (JsonContractException e) {
                    // Same reporting as the stream form; the field stays unset and the loop moves
                    // to the next name.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing AccessMetadata so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public AccessMetadata parse(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // endTrace runs in finally, so the trace is closed even when parseInternal throws.
            Object trace = proxy.beginTrace("AccessMetadata:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        public AccessMetadata parse(final JsonNode element)
                throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate trace label keeps tree parsing apart from stream parsing.
            Object trace = proxy.beginTrace("AccessMetadata:ParseTree");
            try {
                return parseInternal(element);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }

    /**
     * Builds an in-memory representation of a AccessMetadata.
     */
    public static class Builder {
        /**
         * Builder fields are public and unchecked; any left null becomes absent in the built
         * object.
         */
        public ImmutableList<Integer> sequenceNumbers;
        public ImmutableList<OtherSource> otherSources;
        public Date accessChangeDate;
        public String messageId;

        /**
         * Each call creates a new AccessMetadata from the builder's current field values.
         */
        public AccessMetadata build() {
            return new AccessMetadata(this);
        }
    }
}
