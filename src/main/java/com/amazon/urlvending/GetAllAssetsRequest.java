/*
 * Parses a request object holding an optional nested GetAssetsRequest and an optional tenantId
 * string, and keeps them as immutable Optionals with value-based equality. The Parser owns a
 * nested GetAssetsRequest.Parser built from the same ObjectMapper and uses it for the
 * getAssetsRequest key. Both streaming and tree entry points trace the call and delegate to a
 * private parseInternal. Each overload fills a Builder, ignores unknown keys, and reports a failed
 * value without stopping the outer object. build then wraps each field with Optional.fromNullable.
 */
package com.amazon.urlvending;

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
import java.util.Iterator;

/**
 * The request parameters for the GetAllAssets API.
 */
public class GetAllAssetsRequest {
    /**
     * Absent when the key was missing, JSON null or rejected by the nested parser.
     */
    public final Optional<GetAssetsRequest> getAssetsRequest;
    public final Optional<String> tenantId;

    /**
     * Only Builder.build calls this. Optional.fromNullable makes a null builder field absent, so
     * no field of the result is null.
     */
    private GetAllAssetsRequest(final Builder builder) {
        this.getAssetsRequest = Optional.fromNullable(builder.getAssetsRequest);
        this.tenantId = Optional.fromNullable(builder.tenantId);
    }

    /**
     * Equality also covers the nested request, so it rests on GetAssetsRequest's own equals
     * through Optional.equals.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetAllAssetsRequest)) {
            return false;
        }
        final GetAllAssetsRequest other = (GetAllAssetsRequest) o;
        return Objects.equal(this.getAssetsRequest, other.getAssetsRequest)
            && Objects.equal(this.tenantId, other.tenantId);
    }

    /**
     * Hashes the same fields that equals compares, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
            this.getAssetsRequest,
            this.tenantId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("getAssetsRequest", this.getAssetsRequest)
            .add("tenantId", this.tenantId)
            .toString();
    }

    /**
     * A {@link com.amazon.avod.util.json.JsonParser} that supports streaming deserialization of a {@link GetAllAssetsRequest}
     */
     public static class Parser extends JacksonJsonParserBase<GetAllAssetsRequest> {
        /**
         * Built once per Parser with the same ObjectMapper and reused for every getAssetsRequest
         * value in both parse paths.
         */
        private final GetAssetsRequest.Parser mGetAssetsRequestParser;
        private final SimpleParsers.StringParser mStringParser;

         public Parser(final ObjectMapper objectMapper) {
             super(objectMapper);
            this.mGetAssetsRequestParser = new GetAssetsRequest.Parser(objectMapper);
             this.mStringParser = SimpleParsers.StringParser.INSTANCE;
         }

        /**
         * The parser must be on START_OBJECT, which checkEqual tests first. Example:
         * {"tenantId":"t1","getAssetsRequest":null} gives tenantId "t1" and getAssetsRequest
         * absent, without calling the nested parser.
         */
        private GetAllAssetsRequest parseInternal(final JsonParser jsonParser)
            throws IOException, JsonParseException, JsonContractException {
            final Builder out = new Builder();

            // Try retrieve all possible fields from the data.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Stored because a nested parse can fail deep inside its own object; the handler then
            // reads tokens until the context is back at this level.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            while (JsonValidator.isInsideObject(jsonParser.nextToken())) {
                // Tokens other than field names are passed over.
                if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jsonParser.getCurrentName();
                // Moves onto the value so its first token decides between null and parsing.
                jsonParser.nextToken();
                final JsonToken t = jsonParser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "getAssetsRequest":
                        // The nested parser takes over at the value's first token; when it
                        // returns, the loop carries on from wherever the nested parser left the
                        // stream.
                        out.getAssetsRequest = t == JsonToken.VALUE_NULL ? null : mGetAssetsRequestParser.parse(jsonParser);
                        break;
                        case "tenantId":
                        // A JSON null is stored as null, and a repeated key keeps the last value.
                        out.tenantId = t == JsonToken.VALUE_NULL ? null : mStringParser.parse(jsonParser);
                        break;

                        default:
                        // Unknown key: skipChildren consumes a nested object or array. A scalar
                        // needs nothing more, since the loop's nextToken moves past it.
                        jsonParser.skipChildren();
                        break;
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // After recovery the failed field keeps its earlier builder value, usually
                    // null, so only that field is lost.
                    final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
                    serviceTypes.exception(jce, fieldName + " failed to parse when parsing GetAllAssetsRequest so we may drop this"
                    + " from the response (if field was required). Will try to continue parsing.");
                }
            }

            return out.build();
        }

        /**
         * Same key handling as the streaming overload, applied to a tree. A failure in one child
         * node leaves no stream position to repair, so the loop just continues.
         */
        private GetAllAssetsRequest parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "GetAllAssetsRequest");
            final Builder out = new Builder();

            // Try retrieve all possible fields from the data.
            final Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // The name comes from iterating this node's own field names, so the lookup returns
                // a node.
                final JsonNode value = jsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "getAssetsRequest":
                        // Passes the child node to the nested parser's tree overload.
                        out.getAssetsRequest = value.isNull() ? null : mGetAssetsRequestParser.parse(value);
                        break;
                        case "tenantId":
                        out.tenantId = value.isNull() ? null : mStringParser.parse(value);
                        break;

                        // Unknown keys are ignored.
                        default:
                        // skip the child node
                        break;
                    }
                } catch (final JsonContractException jce) {
                    final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
                    serviceTypes.exception(jce, fieldName + " failed to parse when parsing GetAllAssetsRequest so we may drop this"
                    + " from the response (if field was required). Will try to continue parsing.");
                }
            }

            return out.build();
        }

        /**
         * endTrace in finally pairs with beginTrace even when parseInternal throws.
         */
        @Override
        public GetAllAssetsRequest parse(final JsonParser jsonParser) throws IOException, JsonParseException,
                JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object _token = serviceTypesProxy.beginTrace("GetAllAssetsRequest:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                serviceTypesProxy.endTrace(_token);
            }
        }

        @Override
        public GetAllAssetsRequest parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The label differs from the streaming one so the two entry points are traced
            // separately.
            final Object _token = serviceTypesProxy.beginTrace("GetAllAssetsRequest:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(_token);
            }
        }

    }

    /**
     * A builder for a {@link GetAllAssetsRequest}.
     */
    public static class Builder {

        /**
         * The parser assigns this directly; it stays null, and so absent once built, unless a
         * non-null value parsed.
         */
        public GetAssetsRequest getAssetsRequest;
        public String tenantId;

        /**
         * Makes a new instance from the builder's current fields on each call.
         */
        public GetAllAssetsRequest build() {
            return new GetAllAssetsRequest(this);
        }

    }

}
