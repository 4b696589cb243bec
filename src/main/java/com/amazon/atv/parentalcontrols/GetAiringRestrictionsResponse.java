/*
 * Holds the outcome of an airing restrictions lookup and builds it from JSON. The outcome is split
 * into a list of successful airings, a list of failed airings and response metadata. All three
 * fields are optional: the Builder collects whatever the parser finds, and build() wraps each null
 * in an absent Optional. Parsing works over either a token stream or a tree, and each run is
 * traced through ServiceTypesProxy. Each known key goes to its nested parser, other keys are
 * ignored, and a value that breaks its contract is logged while parsing carries on. No presence
 * checks follow, so an empty JSON object yields a response with every field absent.
 */
package com.amazon.atv.parentalcontrols;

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

/**
 * This class has no superclass, so equals, hashCode and toString cover all of its state.
 */
public class GetAiringRestrictionsResponse
{
    
    /**
     * A list of airings and the restrictions on them.
     */
    public final Optional<ImmutableList<SuccessfulRestrictedAiring>> successfulRestrictedAiringList;

    /**
     * Metadata returned with the response.
     */
    public final Optional<GetAiringRestrictionsResponseMetadata> metadata;

    /**
     * A list of failed airing responses.
     */
    public final Optional<ImmutableList<FailedRestrictedAiring>> failedRestrictedAiringList;

    /**
     * No field is required. Only a null becomes absent, and an empty list stays present.
     */
    private GetAiringRestrictionsResponse (final Builder builder) {
        this.successfulRestrictedAiringList = Optional.<ImmutableList<SuccessfulRestrictedAiring>>fromNullable(builder.successfulRestrictedAiringList);
        this.metadata = Optional.<GetAiringRestrictionsResponseMetadata>fromNullable(builder.metadata);
        this.failedRestrictedAiringList = Optional.<ImmutableList<FailedRestrictedAiring>>fromNullable(builder.failedRestrictedAiringList);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetAiringRestrictionsResponse)) {
            return false;
        }
        GetAiringRestrictionsResponse other = (GetAiringRestrictionsResponse)o;
        // Compares all three Optionals, so a present empty list and an absent list are not equal.
        return Objects.equal(successfulRestrictedAiringList, other.successfulRestrictedAiringList)
        && Objects.equal(metadata, other.metadata)
        && Objects.equal(failedRestrictedAiringList, other.failedRestrictedAiringList)
;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps the two consistent.
        return Objects.hashCode(successfulRestrictedAiringList, metadata, failedRestrictedAiringList);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("successfulRestrictedAiringList", successfulRestrictedAiringList)
                .add("metadata", metadata)
                .add("failedRestrictedAiringList", failedRestrictedAiringList)
                .toString();
    }

    /**
     * Fields left null here turn into absent Optionals, and build() may be called again after
     * changing them.
     */
    public static class Builder {
        public ImmutableList<SuccessfulRestrictedAiring> successfulRestrictedAiringList;
        public GetAiringRestrictionsResponseMetadata metadata;
        public ImmutableList<FailedRestrictedAiring> failedRestrictedAiringList;

        public GetAiringRestrictionsResponse build () {
            return new GetAiringRestrictionsResponse(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetAiringRestrictionsResponse>
    {
        private final ListParser<SuccessfulRestrictedAiring> mSuccessfulRestrictedAiringListParser;
        private final ListParser<FailedRestrictedAiring> mFailedRestrictedAiringListParser;
        private final GetAiringRestrictionsResponseMetadata.Parser mGetAiringRestrictionsResponseMetadataParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // One list parser per element type is made once and reused for every parse.
            mSuccessfulRestrictedAiringListParser = ListParser.newParser(new SuccessfulRestrictedAiring.Parser(objectMapper));
            mFailedRestrictedAiringListParser = ListParser.newParser(new FailedRestrictedAiring.Parser(objectMapper));
            mGetAiringRestrictionsResponseMetadataParser = new GetAiringRestrictionsResponseMetadata.Parser(objectMapper);
        }

        private GetAiringRestrictionsResponse parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            Builder builder = new GetAiringRestrictionsResponse.Builder();

            // We expect to start on an object token. Enforce this
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembered so a failure deep inside a list element or the metadata object can be
            // drained back to this level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            for(JsonToken currentToken = parser.nextToken(); JsonValidator.isInsideObject(currentToken); currentToken = parser.nextToken()) {
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Steps onto the value, so each nested parser begins on the value's opening token.
                parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "successfulRestrictedAiringList":
                            // For example, with "metadata": null the metadata stays absent while
                            // both lists are still parsed normally.
                            builder.successfulRestrictedAiringList = valueToken == JsonToken.VALUE_NULL ? null : mSuccessfulRestrictedAiringListParser.parse(parser);
                            break;
                        case "metadata":
                            builder.metadata = valueToken == JsonToken.VALUE_NULL ? null : mGetAiringRestrictionsResponseMetadataParser.parse(parser);
                            break;
                        case "failedRestrictedAiringList":
                            builder.failedRestrictedAiringList = valueToken == JsonToken.VALUE_NULL ? null : mFailedRestrictedAiringListParser.parse(parser);
                            break;
                        default:
                            // Unknown keys, with any nested content, are passed over without
                            // affecting the known fields.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Example: with a successful list whose second element fails and a metadata
                    // object after it, suppose the list parser throws on that element. The drain
                    // loop stops on the list's END_ARRAY and this logs the error. Metadata is
                    // still parsed, but the successful list stays absent.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetAiringRestrictionsResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        private GetAiringRestrictionsResponse parseInternal(final JsonNode root)
                throws IOException, JsonContractException
        {
            // Rejects a non-object root before any field is read. Keys are then visited in the
            // node's own order.
            JsonParsingUtils.throwIfNotObject(root, "GetAiringRestrictionsResponse");
            final Builder builder = new GetAiringRestrictionsResponse.Builder();

            final Iterator<String> fieldNameIterator = root.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode valueNode = root.get(fieldName);

                try {
                    switch (fieldName) {
                        case "successfulRestrictedAiringList":
                            builder.successfulRestrictedAiringList = valueNode.isNull() ? null : mSuccessfulRestrictedAiringListParser.parse(valueNode);
                            break;
                        case "metadata":
                            builder.metadata = valueNode.isNull() ? null : mGetAiringRestrictionsResponseMetadataParser.parse(valueNode);
                            break;
                        case "failedRestrictedAiringList":
                            builder.failedRestrictedAiringList = valueNode.isNull() ? null : mFailedRestrictedAiringListParser.parse(valueNode);
                            break;
                    }
                } catch (JsonContractException e) {
                    // No draining is needed, because the tree is fully built and the next key
                    // comes straight from the iterator.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetAiringRestrictionsResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public GetAiringRestrictionsResponse parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // This label marks the stream path, and the finally block closes the trace even when
            // parsing throws.
            final Object trace = serviceTypesProxy.beginTrace("GetAiringRestrictionsResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        @Override
        public GetAiringRestrictionsResponse parse(final JsonNode node) throws IOException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("GetAiringRestrictionsResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }
    }
}
