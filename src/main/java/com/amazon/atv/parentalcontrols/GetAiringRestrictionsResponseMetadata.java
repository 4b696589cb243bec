/*
 * Holds the optional customer PIN info from a get-airing-restrictions response and builds it from
 * JSON, either by streaming through a Jackson JsonParser or by walking an already-read JsonNode
 * tree. Both parse entry points open a ServiceTypesProxy trace, delegate to the matching
 * parseInternal, and close the trace in a finally block even when parsing throws. Each
 * parseInternal fills a mutable Builder, hands any customerPin value to a nested
 * IntlCustomerPinInfo.Parser, reports a field that fails to parse through ServiceTypesProxy
 * instead of throwing, and then calls build to get the immutable result.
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

public class GetAiringRestrictionsResponseMetadata {
    /**
     * Absent whenever the builder's field was null at build time, as with a missing key, a JSON
     * null, or a first customerPin whose value failed to parse.
     */
    public final Optional<IntlCustomerPinInfo> customerPin;

    private GetAiringRestrictionsResponseMetadata(Builder builder) {
        // fromNullable turns a null into Optional.absent(), so the public field itself is never
        // null.
        customerPin = Optional.fromNullable(builder.customerPin);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetAiringRestrictionsResponseMetadata)) {
            return false;
        }
        GetAiringRestrictionsResponseMetadata other = (GetAiringRestrictionsResponseMetadata) obj;
        // Two absent Optionals compare equal; present ones compare their contained pin info.
        return Objects.equal(customerPin, other.customerPin);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(customerPin);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("customerPin", customerPin)
                .toString();
    }

    public static class Builder {
        /**
         * Public and mutable so the parser can assign it directly; a later duplicate customerPin
         * key overwrites an earlier value.
         */
        public IntlCustomerPinInfo customerPin;

        public GetAiringRestrictionsResponseMetadata build() {
            return new GetAiringRestrictionsResponseMetadata(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetAiringRestrictionsResponseMetadata> {
        /**
         * Built once per Parser from the same ObjectMapper and reused for every customerPin value.
         */
        private final IntlCustomerPinInfo.Parser mIntlCustomerPinInfoParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mIntlCustomerPinInfoParser = new IntlCustomerPinInfo.Parser(objectMapper);
        }

        @Override
        public GetAiringRestrictionsResponseMetadata parse(final JsonParser jp) throws
                IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("GetAiringRestrictionsResponseMetadata:Parse");
            try {
                return parseInternal(jp);
            } finally {
                // Runs even when parsing throws, so every beginTrace is paired with an endTrace.
                serviceTypesProxy.endTrace(trace);
            }
        }

        @Override
        public GetAiringRestrictionsResponseMetadata parse(final JsonNode jsonNode) throws
                IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("GetAiringRestrictionsResponseMetadata:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        private GetAiringRestrictionsResponseMetadata parseInternal(final JsonParser jp) throws
                IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // The parser must already sit on this object's START_OBJECT token; the method reads
            // from there instead of advancing to it.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Saved so the error path can tell when the parser is back at this object's own
            // nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            // CHECKSTYLE:OFF InnerAssignment
            for (JsonToken token;
                    JsonValidator.isInsideObject(token = jp.nextToken());)
            // CHECKSTYLE:ON
            {
                // Only a field name starts a new key; any other token seen at this point is passed
                // over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String name = jp.getCurrentName();
                // Moves onto the value so the nested parser starts on its first token, for example
                // START_OBJECT for customerPin.
                jp.nextToken();
                final JsonToken nextToken = jp.getCurrentToken();
                try {
                    // CHECKSTYLE:OFF StringLiteralEquality
                    switch(name) {
                        case "customerPin": {
                            // A JSON null leaves the builder field null, which build turns into an
                            // absent Optional.
                            builder.customerPin = nextToken == JsonToken.VALUE_NULL ? null : mIntlCustomerPinInfoParser.parse(jp);
                            break;
                        }

                        // Unknown fields are skipped along with any nested json subtree.
                        default: {
                            jp.skipChildren();
                            break;
                        }
                    }
                    // CHECKSTYLE:ON
                } catch (JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // For "customerPin": {"pin": [1, 2]} failing at the 1, the skip loop above has
                    // already stepped past the closing bracket and brace, so the next nextToken
                    // reads the following field name; the failure is then reported and parsing
                    // goes on.
                    final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                    serviceTypesProxy.exception(jce, name + " failed to parse when parsing " +
                            "GetAiringRestrictionsResponseMetadata so we may drop this from the "
                            + "response (if field was required). Will try to continue parsing.");
                }
            }

            // There is no required-field check for this type, so an empty object {} yields a
            // result with an absent customerPin.
            return builder.build();
        }

        private GetAiringRestrictionsResponseMetadata parseInternal(final JsonNode jsonNode) throws
                IOException, JsonContractException {
            // A non-object node is rejected before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonNode, "GetAiringRestrictionsResponseMetadata");

            final Builder builder = new Builder();

            // Tree fields are separate nodes, so a failed value needs no token skipping as in the
            // streaming path; the loop just moves to the next name.
            for (Iterator<String> fieldNames = jsonNode.fieldNames(); fieldNames.hasNext();) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldNode = jsonNode.get(fieldName);
                try {
                    // CHECKSTYLE:OFF StringLiteralEquality
                    switch(fieldName) {
                        case "customerPin": {
                            builder.customerPin = fieldNode.isNull() ? null : mIntlCustomerPinInfoParser.parse(fieldNode);
                            break;
                        }
                        default: {
                            // Unknown keys are ignored; the tree is already fully read, so nothing
                            // has to be consumed.
                            break;
                        }
                    }
                    // CHECKSTYLE:ON
                } catch (JsonContractException jce) {
                    final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
                    serviceTypesProxy.exception(jce, fieldName + " failed to parse when parsing " +
                            "GetAiringRestrictionsResponseMetadata so we may drop this from the "
                            + "response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }
}
