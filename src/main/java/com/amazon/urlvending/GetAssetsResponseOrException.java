/*
 * Parses a JSON envelope carrying an "error" and a "getAssetsResponse" into an immutable value
 * with two optional fields. Its Parser reads "error" through UrlVendingException.Parser and
 * "getAssetsResponse" through GetAssetsResponse.Parser, both created once in the constructor. It
 * accepts either a streaming JsonParser or a JsonNode tree, fills a Builder, then builds. The code
 * does not require exactly one of the two fields: both, either or neither may be present. A field
 * whose sub-parser throws JsonContractException is reported and left absent, while the other field
 * is still read.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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
import java.util.Iterator;

public class GetAssetsResponseOrException
{
    /**
     * A getAssetsResponse whose inner sections fail is still returned by its own parser, with
     * those sections absent. Only a JsonContractException that escapes that parser is caught here,
     * and it leaves the whole response absent.
     */
    public static class Parser extends JacksonJsonParserBase<GetAssetsResponseOrException>
    {
        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
            mGetAssetsResponseParser = new GetAssetsResponse.Parser(objectMapper);
            mUrlVendingExceptionParser = new UrlVendingException.Parser(objectMapper);
        }

        /**
         * Same contract as the streaming parser of GetAssetsResponse: it starts on START_OBJECT,
         * skips unknown keys, treats JSON null as absent and lets a repeated key overwrite the
         * earlier value.
         */
        private GetAssetsResponseOrException parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept for identity comparison in the recovery loop, which may have to unwind out of
            // objects that the failed sub-parser opened but did not finish.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                switch (parser.getCurrentToken()) {
                    case FIELD_NAME:
                        final String fieldName = parser.getCurrentName();
                        parser.nextToken();
                        final JsonToken token = parser.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "error": {
                                    // Example: {"error": null, "getAssetsResponse": {...}} leaves
                                    // error null and parses only the response.
                                    builder.error = token == JsonToken.VALUE_NULL ? null : mUrlVendingExceptionParser.parse(parser);
                                    break;
                                }
                                case "getAssetsResponse": {
                                    builder.getAssetsResponse = token == JsonToken.VALUE_NULL ? null : mGetAssetsResponseParser.parse(parser);
                                    break;
                                }
                                default: {
                                    // Steps over an unknown key's whole value, objects and arrays
                                    // included.
                                    parser.skipChildren();
                                    break;
                                }
                            }
                        } catch (final JsonContractException ex) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // Recovery leaves the failed field as it was, so a malformed "error"
                            // object still lets a following "getAssetsResponse" be read.
                            ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse "
                                    + "when parsing GetAssetsResponseOrException so we may drop "
                                    + "this from the response (if field was required). Will try "
                                    + "to continue parsing.");
                        }
                        break;
                }
            }
            return builder.build();
        }

        /**
         * Tree version with the same field handling; with no token stream there is nothing to skip
         * or unwind after a failure.
         */
        private GetAssetsResponseOrException parseInternal(final JsonNode node)
                throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(node, "GetAssetsResponseOrException");
            final Builder builder = new Builder();
            for (final Iterator<String> fieldNameIt = node.fieldNames(); fieldNameIt.hasNext(); ) {
                final String fieldName = fieldNameIt.next();
                final JsonNode fieldValue = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "error": {
                            builder.error = fieldValue.isNull() ? null : mUrlVendingExceptionParser.parse(fieldValue);
                            break;
                        }
                        case "getAssetsResponse": {
                            builder.getAssetsResponse = fieldValue.isNull() ? null : mGetAssetsResponseParser.parse(fieldValue);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                } catch (final JsonContractException ex) {
                    // The failed field stays null, and iteration continues with the next key.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse "
                            + "when parsing GetAssetsResponseOrException so we may drop "
                            + "this from the response (if field was required). Will try "
                            + "to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Ends the trace span in finally whether parsing returns or throws.
         */
        @Override
        public GetAssetsResponseOrException parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object span = instance.beginTrace("GetAssetsResponseOrException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                instance.endTrace(span);
            }
        }

        /**
         * Uses its own span name so tree parses can be separated from streaming ones.
         */
        @Override
        public GetAssetsResponseOrException parse(final JsonNode node)
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object span = instance.beginTrace("GetAssetsResponseOrException:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                instance.endTrace(span);
            }
        }

        private final GetAssetsResponse.Parser mGetAssetsResponseParser;
        private final UrlVendingException.Parser mUrlVendingExceptionParser;
    }

    /**
     * Each field becomes absent when unset, so callers check error and getAssetsResponse
     * separately.
     */
    private GetAssetsResponseOrException(final Builder builder)
    {
        this.error = Optional.fromNullable(builder.error);
        this.getAssetsResponse = Optional.fromNullable(builder.getAssetsResponse);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetAssetsResponseOrException)) {
            return false;
        }
        final GetAssetsResponseOrException other = (GetAssetsResponseOrException) obj;
        // True only when both Optionals match.
        return !Objects.equal(error, other.error) ||
                !Objects.equal(getAssetsResponse, other.getAssetsResponse) ? false : true;
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(error, getAssetsResponse);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this).add(
                "error", error).add("getAssetsResponse", getAssetsResponse).toString();
    }

    /**
     * Holds public fields that the parser assigns directly; build accepts any combination,
     * including neither field set.
     */
    public static class Builder
    {
        public Builder()
        {
        }

        public GetAssetsResponseOrException build()
        {
            return new GetAssetsResponseOrException(this);
        }

        public UrlVendingException error;
        public GetAssetsResponse getAssetsResponse;
    }

    /**
     * Present only when the envelope had a non-null "error" value that parsed.
     */
    public final Optional<UrlVendingException> error;

    public final Optional<GetAssetsResponse> getAssetsResponse;
}
