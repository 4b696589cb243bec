/*
 * Models a PIN-info request that carries only the customer values inherited from CustomerRequest,
 * and parses it from JSON. The Parser reads a streaming JsonParser or a JsonNode tree and fills
 * the inherited Builder fields marketplaceId, identityContext and customerId. It then checks
 * marketplaceId and calls build, which passes everything to the superclass constructor. Unknown
 * fields are ignored, and a field that fails to parse is logged and left unset.
 */
package com.amazon.atv.parentalcontrols;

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

import java.io.IOException;
import java.util.Iterator;

/**
 * Declares no fields of its own; all request state lives in CustomerRequest.
 */
public class GetPinInfoRequest extends CustomerRequest {
    private GetPinInfoRequest(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // With nothing else to compare, equality rests wholly on instanceof and super.equals, and
        // instanceof also admits subclasses.
        return o instanceof GetPinInfoRequest && super.equals(o);
    }

    @Override
    public int hashCode() {
        // Wraps the inherited hash in Objects.hashCode. The number differs from super.hashCode(),
        // but equal objects still share it.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // No field is added to the helper, so the output is just the type name, e.g.
        // GetPinInfoRequest{}, with none of the inherited values.
        return MoreObjects.toStringHelper(this).toString();
    }

    public static class Builder extends CustomerRequest.Builder
    {
        /**
         * Does no validation of its own; only the Parser checks marketplaceId before calling it.
         */
        public GetPinInfoRequest build() {
            return new GetPinInfoRequest(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetPinInfoRequest>
    {
        /**
         * All three fields hold the same StringParser singleton; they are kept apart only to name
         * which inherited value each one reads.
         */
        private final SimpleParsers.StringParser midentityContextParser;
        /**
         * Reads the JSON key customerId, whose value is stored in the builder's customerId field.
         */
        private final SimpleParsers.StringParser mlegacyCustomerIdParser;
        private final SimpleParsers.StringParser mmarketplaceIdParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.midentityContextParser = SimpleParsers.StringParser.INSTANCE;
            this.mlegacyCustomerIdParser = SimpleParsers.StringParser.INSTANCE;
            this.mmarketplaceIdParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public GetPinInfoRequest parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace even when parseInternal throws.
            final Object traceToken = proxy.beginTrace("GetPinInfoRequest:Parse");
            try {
                return this.parseInternal(jsonParser);
            }
            finally {
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public GetPinInfoRequest parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("GetPinInfoRequest:ParseTree");
            try {
                return this.parseInternal(jsonNode);
            }
            finally {
                proxy.endTrace(traceToken);
            }
        }

        /**
         * Expects the parser on START_OBJECT and reads that object's fields until
         * JsonValidator.isInsideObject returns false.
         */
        private GetPinInfoRequest parseInternal(final JsonParser startParser) throws IOException, JsonParseException, JsonContractException {
            final Builder returnBuilder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, startParser.getCurrentToken(), startParser);
            // Kept so a failed nested value can be skipped back to this object's level in the
            // catch block.
            final JsonStreamContext objectContext = startParser.getParsingContext();
            JsonToken jsonToken;
            while (JsonValidator.isInsideObject(jsonToken = startParser.nextToken())) {
                if (jsonToken == JsonToken.FIELD_NAME) {
                    final String currentFieldName = startParser.getCurrentName();
                    // Steps from the name to its value's first token, which the null test and the
                    // sub-parsers read.
                    startParser.nextToken();
                    final JsonToken currentToken = startParser.getCurrentToken();
                    try {

                        String fieldName = currentFieldName;
                        byte fieldIndex = -1;
                        // The hash selects a case and equals then confirms the name. A name that
                        // shares a hash but differs in text keeps -1 and is skipped.
                        switch(fieldName.hashCode()) {
                            case -1581184615:
                                if (fieldName.equals("customerId")) {
                                    fieldIndex = 2;
                                }
                                break;
                            case 197700369:
                                if (fieldName.equals("identityContext")) {
                                    fieldIndex = 1;
                                }
                                break;
                            case 1412836550:
                                if (fieldName.equals("marketplaceId")) {
                                    fieldIndex = 0;
                                }
                        }

                        switch(fieldIndex) {
                            case 0:
                                String value = null;
                                // A JSON null stores null and bypasses the sub-parser, so
                                // {"marketplaceId": null} reaches the check after the loop with a
                                // null value.
                                returnBuilder.marketplaceId = currentToken == JsonToken.VALUE_NULL?value:this.mmarketplaceIdParser.parse(startParser);
                                break;
                            case 1:
                                String value1 = null;
                                returnBuilder.identityContext = currentToken == JsonToken.VALUE_NULL?value1:this.midentityContextParser.parse(startParser);
                                break;
                            case 2:
                                String value2 = null;
                                // The JSON key is customerId, and it is read through the parser
                                // field named for a legacy id.
                                returnBuilder.customerId = currentToken == JsonToken.VALUE_NULL?value2:this.mlegacyCustomerIdParser.parse(startParser);
                                break;
                            default:
                                // Moves past an unknown field's object or array in one step; for a
                                // scalar it does nothing.
                                startParser.skipChildren();
                        }
                    }
                    catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (startParser.getParsingContext() != objectContext && startParser.nextToken() != null) { }
                        // Logs and continues with the next field, leaving this one as it was.
                        ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse when parsing GetPinInfoRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // marketplaceId is the only value checked, and only after the whole object is read;
            // identityContext and customerId may be missing or null.
            JsonParsingUtils.checkNotNull(returnBuilder.marketplaceId, this, "marketplaceId");
            return returnBuilder.build();
        }

        /**
         * Tree form of the parse. It uses the same three name mappings but needs no token skipping
         * or stream recovery.
         */
        private GetPinInfoRequest parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(rootNode, "GetPinInfoRequest");
            final Builder returnBuilder = new Builder();
            final Iterator<String> it = rootNode.fieldNames();
            while (it.hasNext()) {
                final String currentFieldName = it.next();
                final JsonNode currentValue = rootNode.get(currentFieldName);
                try {

                    String fieldName = currentFieldName;
                    byte fieldIndex = -1;
                    switch(fieldName.hashCode()) {
                        case -1581184615:
                            if (fieldName.equals("customerId")) {
                                fieldIndex = 2;
                            }
                            break;
                        case 197700369:
                            if (fieldName.equals("identityContext")) {
                                fieldIndex = 1;
                            }
                            break;
                        case 1412836550:
                            if (fieldName.equals("marketplaceId")) {
                                fieldIndex = 0;
                            }
                    }

                    // There is no default case, so an unknown name leaves the builder unchanged.
                    switch(fieldIndex) {
                        case 0:
                            String value = null;
                            returnBuilder.marketplaceId = currentValue.isNull()?value:this.mmarketplaceIdParser.parse(currentValue);
                            break;
                        case 1:
                            String value1 = null;
                            returnBuilder.identityContext = currentValue.isNull()?value1:this.midentityContextParser.parse(currentValue);
                            break;
                        case 2:
                            String value2 = null;
                            returnBuilder.customerId = currentValue.isNull()?value2:this.mlegacyCustomerIdParser.parse(currentValue);
                    }
                }
                catch (JsonContractException e) {
                    // Only logs; the iterator then supplies the next name.
                    ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse when parsing GetPinInfoRequest so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same single required field as the streaming path, so both input forms accept an
            // object that holds only marketplaceId.
            JsonParsingUtils.checkNotNull(returnBuilder.marketplaceId, this, "marketplaceId");
            return returnBuilder.build();
        }
    }
}
