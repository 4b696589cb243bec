/*
 * Builds an immutable batch request, with an optional encrypted marketplace ID and an optional
 * list of VCID strings, from JSON using the nested Parser and the Builder. Parser reads either a
 * streaming JsonParser or a JsonNode tree, and each path runs inside its own trace. The string
 * field goes through the shared StringParser, and the list through a ListParser that wraps that
 * same StringParser. A field that raises JsonContractException is logged and skipped, so it stays
 * absent while the other field can still be read.
 */
package com.amazon.atvtransitiontimecodeservice;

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

/**
 * Each member is absent when its key is missing, is JSON null, or failed to parse.
 */
public class TTSBatchRequest
{
    /** The encrypted marketplace ID for this request */
    public final Optional<String> encryptedMarketplaceId;

    /** The list of VCIDs to fetch details for */
    public final Optional<ImmutableList<String>> vcids;

    /**
     * Only the Builder's references are read here, so reassigning a Builder field after build()
     * leaves this request unchanged.
     */
    private TTSBatchRequest(final Builder builder) {
        encryptedMarketplaceId = Optional.fromNullable(builder.encryptedMarketplaceId);
        vcids = Optional.fromNullable(builder.vcids);
    }


    /**
     * Equality check for TTSBatchRequest.
     * @param other The object to check for equality.
     * @return True if equal, false otherwise.
     */
    @Override
    public boolean equals(final Object other)
    {
        if(other == this)
        {
            return true;
        }
        // Also returns false for null, since null is never an instance of any type.
        if(!(other instanceof TTSBatchRequest))
        {
            return false;
        }

        final TTSBatchRequest otherCast = (TTSBatchRequest) other;
        // Lists compare through ImmutableList.equals inside Optional, so order and every element
        // must match, e.g. ["a","b"] is not equal to ["b","a"].
        return
            Objects.equal(encryptedMarketplaceId, otherCast.encryptedMarketplaceId) &&
            Objects.equal(vcids, otherCast.vcids);
    }

    @Override
    public int hashCode()
    {
        // Uses the same two members as equals, which keeps hash codes consistent with equality.
        return Objects.hashCode(encryptedMarketplaceId, vcids);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
            .add("encryptedMarketplaceId", encryptedMarketplaceId)
            .add("vcids", vcids)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<TTSBatchRequest>
    {
        /**
         * One list parser, reused for every call, parses each array element with the string
         * parser.
         */
        private final ListParser<String> mvcidListParser;
        private final SimpleParsers.StringParser mencryptedMarketplaceIdParser;

        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
            mvcidListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
            mencryptedMarketplaceIdParser = SimpleParsers.StringParser.INSTANCE;
        }
        /**
         * Internal implementation of the parse method.
         * @param parser A stateful JsonParser.
         */
        private TTSBatchRequest parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final TTSBatchRequest.Builder builder = new TTSBatchRequest.Builder();
            // The parser must already sit on this request's opening START_OBJECT token, as this
            // method reads forward from there.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept for the catch block, which reads tokens until the parser's context is this
            // object again.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Each pass reads one token at this object's level; values are consumed inside the
            // switch, so the loop mainly sees field names until the object ends.
            while (JsonValidator.isInsideObject(parser.nextToken()))
            {
                if (parser.getCurrentToken() == JsonToken.FIELD_NAME)
                {
                    final String fieldName = parser.getCurrentName();
                    // Steps onto the value so the switch can test for VALUE_NULL before choosing a
                    // parser.
                    parser.nextToken();
                    final JsonToken currentToken = parser.getCurrentToken();
                    try
                    {
                        switch(fieldName)
                        {
                            case "encryptedMarketplaceId":
                            {
                                builder.encryptedMarketplaceId = (currentToken == JsonToken.VALUE_NULL) ? null : mencryptedMarketplaceIdParser.parse(parser);
                                break;
                            }
                            case "vcids":
                            {
                                // If the list parser throws partway through the array, the catch
                                // block skips the rest of that array and vcids keeps its earlier
                                // value, usually null.
                                builder.vcids = (currentToken == JsonToken.VALUE_NULL) ? null : mvcidListParser.parse(parser);
                                break;
                            }
                            default:
                            {
                                // An unknown object or array value is skipped whole, so its inner
                                // field names are never mistaken for this request's fields.
                                parser.skipChildren();
                                break;
                            }
                        }
                    }
                    catch(JsonContractException jsonContractException)
                    {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // For {"vcids":[{"x":1}],"encryptedMarketplaceId":"a"}, a failure inside
                        // the array leaves vcids unset, yet the loop still reads
                        // encryptedMarketplaceId as "a".
                        ServiceTypesProxy.getInstance().exception(jsonContractException, fieldName + " failed to parse when parsing TTSBatchRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Always returns a request, so {} gives one with both members absent.
            return builder.build();
        }
        private TTSBatchRequest parseInternal(final JsonNode rootNode) throws IOException, JsonContractException
        {
            // A root that is not a JSON object, such as an array or a string, is rejected before
            // any field is read.
            JsonParsingUtils.throwIfNotObject(rootNode, "TTSBatchRequest");
            final TTSBatchRequest.Builder builder = new TTSBatchRequest.Builder();
            // Names missing from the switch fall through untouched, which is how the tree path
            // ignores unknown fields.
            for (Iterator<String> it = rootNode.fieldNames(); it.hasNext();)
            {
                final String fieldName = it.next();
                final JsonNode currentNode = rootNode.get(fieldName);
                try
                {
                    switch(fieldName)
                    {
                        case "encryptedMarketplaceId":
                        {
                            builder.encryptedMarketplaceId = currentNode.isNull() ? null : mencryptedMarketplaceIdParser.parse(currentNode);
                            break;
                        }
                        case "vcids":
                        {
                            // A list that fails here is logged below, and the loop still goes on
                            // to the remaining field names.
                            builder.vcids = currentNode.isNull() ? null : mvcidListParser.parse(currentNode);
                            break;
                        }
                    }
                }
                catch(JsonContractException jsonContractException)
                {
                    // Only JsonContractException is caught, so an IOException ends the whole parse
                    // instead of being logged.
                    ServiceTypesProxy.getInstance().exception(jsonContractException, fieldName + " failed to parse when parsing TTSBatchRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
        /**
         * Parse method to create an instance of TTSBatchRequest.
         * @param parser the parser to read the TTSBatchRequest from.
         */
        @Override
        public TTSBatchRequest parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The finally block ends this trace even when parsing throws, so begin and end calls
            // always pair up.
            final Object trace = serviceTypesProxy.beginTrace("TTSBatchRequest:Parse");
            try
            {
                return parseInternal(parser);
            }
            finally
            {
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * Parse method to create an instance of TTSBatchRequest.
         * @param rootNode the node to read a TTSBatchRequest from.
         */
        @Override
        public TTSBatchRequest parse(final JsonNode rootNode) throws IOException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("TTSBatchRequest:ParseTree");
            try
            {
                return parseInternal(rootNode);
            }
            finally
            {
                serviceTypesProxy.endTrace(trace);
            }
        }
    }

    /**
     * Fields are public and hold no checks; leaving one null gives an absent member in the built
     * request.
     */
    public static class Builder
    {
        /** @see TTSBatchRequest#encryptedMarketplaceId */
        public String encryptedMarketplaceId;
        /** @see TTSBatchRequest#vcids */
        public ImmutableList<String> vcids;

        /**
         * Each call makes a separate request from the Builder's current field values.
         */
        public TTSBatchRequest build()
        {
            return new TTSBatchRequest(this);
        }
    }}
