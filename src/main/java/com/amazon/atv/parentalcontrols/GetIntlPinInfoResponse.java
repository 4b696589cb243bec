/*
 * Holds a PIN-info response made of two optional nested parts, customer PIN info and metadata, and
 * builds it from JSON through a streaming JsonParser or a JsonNode tree. Each known field goes to
 * a nested parser created once per Parser, and unknown fields are skipped. A nested value that
 * throws JsonContractException is reported through ServiceTypesProxy and that part is left unset
 * while parsing moves on to the next field. Neither field is required, so an empty object yields a
 * response with both parts absent.
 */
package com.amazon.atv.parentalcontrols;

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

public class GetIntlPinInfoResponse {

    /**
     * Optional.absent() when the field was missing, JSON null or failed to parse; the Optional
     * itself is never null.
     */
    public final Optional<IntlCustomerPinInfo> customerPinInfo;
    public final Optional<IntlPinInfoMetadata> metadata;

    private GetIntlPinInfoResponse(Builder builder) {
        this.customerPinInfo = Optional.fromNullable(builder.customerPinInfo);
        this.metadata = Optional.fromNullable(builder.metadata);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetIntlPinInfoResponse)) {
            return false;
        }
        GetIntlPinInfoResponse that = (GetIntlPinInfoResponse)obj;
        return Objects.equal(this.customerPinInfo, that.customerPinInfo) &&
                Objects.equal(this.metadata, that.metadata);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(customerPinInfo, metadata);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("customerPinInfo", customerPinInfo)
                .add("metadata", metadata)
                .toString();
    }

    /**
     * Both fields start null and may stay null; build wraps each one in an Optional.
     */
    public static class Builder {
        public IntlCustomerPinInfo customerPinInfo;
        public IntlPinInfoMetadata metadata;

        public GetIntlPinInfoResponse build() {
            return new GetIntlPinInfoResponse(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetIntlPinInfoResponse> {

        /**
         * Both nested parsers are made on the ObjectMapper given to the constructor and reused for
         * every parse call on this Parser.
         */
        private final IntlCustomerPinInfo.Parser mIntlCustomerPinInfoParser;
        private final IntlPinInfoMetadata.Parser mIntlPinInfoMetadataParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mIntlCustomerPinInfoParser = new IntlCustomerPinInfo.Parser(objectMapper);
            mIntlPinInfoMetadataParser = new IntlPinInfoMetadata.Parser(objectMapper);
        }

        private GetIntlPinInfoResponse parseInternal(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            GetIntlPinInfoResponse.Builder builder = new GetIntlPinInfoResponse.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Captured at the response's own level; after a nested parser fails partway through
            // its object, the handler reads on until this context returns, that is past the nested
            // object's END_OBJECT.
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                jp.nextToken();
                final JsonToken valueToken = jp.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "customerPinInfo":
                            // For JSON null the field stays null; otherwise the nested parser
                            // starts on the value's first token, which the loop has just moved
                            // onto.
                            builder.customerPinInfo = (valueToken == JsonToken.VALUE_NULL) ? null : mIntlCustomerPinInfoParser.parse(jp);
                            break;
                        case "metadata":
                            // e.g. {"customerPinInfo":{...},"metadata":null} yields a present
                            // customerPinInfo and an absent metadata.
                            builder.metadata = (valueToken == JsonToken.VALUE_NULL) ? null : mIntlPinInfoMetadataParser.parse(jp);
                            break;
                        default:
                            // Unknown fields are skipped whole, so their nested tokens never reach
                            // the field-name check.
                            jp.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // This will not crash if the field is nullable.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse " +
                            "when parsing GetIntlPinInfoResponse so we may drop this from the " +
                            "response (if field was required). Will try to continue parsing.");
                }
            }

            // No required-field check: any part left unset is absent in the result.
            return builder.build();
        }

        private GetIntlPinInfoResponse parseInternal(JsonNode jsonTree) throws IOException, JsonContractException {

            JsonParsingUtils.throwIfNotObject(jsonTree, "GetIntlPinInfoResponse");

            Builder builder = new Builder();

            final Iterator<String> fieldNames = jsonTree.fieldNames();

            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // Each name maps to its value node; unknown names reach the empty default case and
                // are ignored.
                JsonNode valueNode = jsonTree.get(fieldName);

                try {
                    switch (fieldName) {

                        case "customerPinInfo":
                            builder.customerPinInfo = (valueNode.isNull()) ? null : mIntlCustomerPinInfoParser.parse(valueNode);
                            break;
                        case "metadata":
                            builder.metadata = (valueNode.isNull()) ? null : mIntlPinInfoMetadataParser.parse(valueNode);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // This will not crash if the field is nullable.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse " +
                            "when parsing GetIntlPinInfoResponse so we may drop this from the " +
                            "response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public GetIntlPinInfoResponse parse(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy profiler = ServiceTypesProxy.getInstance();
            // Ends the trace in finally, so it closes even when parsing throws; the tree path uses
            // a separate trace name.
            final Object traceHandle = profiler.beginTrace("GetIntlPinInfoResponse:Parse");
            try {
                return parseInternal(jp);
            } finally {
                profiler.endTrace(traceHandle);
            }
        }

        @Override
        public GetIntlPinInfoResponse parse(JsonNode jsonTree) throws IOException, JsonContractException {
            final ServiceTypesProxy profiler = ServiceTypesProxy.getInstance();
            final Object traceHandle = profiler.beginTrace("GetIntlPinInfoResponse:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                profiler.endTrace(traceHandle);
            }
        }
    }
}
