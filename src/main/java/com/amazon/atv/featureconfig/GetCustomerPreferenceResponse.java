/*
 * Holds a response that carries at most one customer preference, and reads it from JSON given
 * either as a token stream or as an already parsed tree. Both parse paths fill a mutable Builder
 * field by field and then call build. build wraps the collected value in an Optional, so a missing
 * key and an explicit JSON null both end up absent. The Parser hands the nested object to a
 * CustomerPreference.Parser, created once in its constructor with the same ObjectMapper. A value
 * that breaks its contract is reported through ServiceTypesProxy and left unset, and parsing goes
 * on with the remaining keys instead of failing the whole response.
 */
package com.amazon.atv.featureconfig;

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

import javax.annotation.Nonnull;

public class GetCustomerPreferenceResponse {

    /**
     * Absent when the key was missing, held JSON null, or failed to parse; otherwise it holds the
     * parsed preference.
     */
    public final Optional<CustomerPreference> customerPreference;

    /**
     * Each parseInternal call creates its own Builder, so no parsed state carries over from one
     * parse to the next.
     */
    public static class Builder {
        // Non-final fields used by the parsers.
        public CustomerPreference customerPreference;

        public GetCustomerPreferenceResponse build() {
            return new GetCustomerPreferenceResponse(this);
        }
    }

    /**
     * Private, so instances come only from Builder.build; fromNullable turns a null builder field
     * into Optional.absent().
     */
    private GetCustomerPreferenceResponse(@Nonnull final Builder builder) {
        customerPreference = Optional.fromNullable(builder.customerPreference);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetCustomerPreferenceResponse)) {
            return false;
        }

        final GetCustomerPreferenceResponse that = (GetCustomerPreferenceResponse)other;
        // Compares only the Optionals, so two responses without a preference are equal however the
        // value came to be absent.
        return Objects.equal(this.customerPreference, that.customerPreference);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, keeping the two consistent.
        return Objects.hashCode(
                this.customerPreference);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("customerPreference", this.customerPreference)
                .toString();
    }

    /**
     * Both parse overloads open a named trace and end it in finally, so the trace is closed even
     * when parsing throws.
     */
    public static class Parser extends JacksonJsonParserBase<GetCustomerPreferenceResponse> {
        private final CustomerPreference.Parser mCustomerPreferenceParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mCustomerPreferenceParser = new CustomerPreference.Parser(objectMapper);
        }

        @Override
        public GetCustomerPreferenceResponse parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypes.beginTrace("GetCustomerPreferenceResponse:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }

        private GetCustomerPreferenceResponse parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            String fieldName;

            // The caller must have placed the parser on the object's START_OBJECT token; any other
            // token fails this check before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Captured so that recovery after a failed nested value can consume tokens until the
            // parser is back at this object's nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                    fieldName = jp.getCurrentName();
                    // Moves from the field name onto its value, so both the nested parser and
                    // skipChildren start at the value's first token.
                    jp.nextToken();
                    final JsonToken value = jp.getCurrentToken();
                    try {
                        switch (fieldName) {
                        case Keys.CUSTOMER_PREFERENCE:
                            // An explicit null is stored as null rather than passed to the nested
                            // parser, so it becomes Optional.absent(); a repeated key overwrites
                            // the earlier value.
                            builder.customerPreference = value == JsonToken.VALUE_NULL ? null : mCustomerPreferenceParser.parse(jp);
                            break;
                        default:
                            // skipChildren jumps past a whole nested object or array of an unknown
                            // key and leaves a scalar as the current token, so the next nextToken
                            // lands on the following field name or the closing brace.
                            jp.skipChildren();
                            break;
                        }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
                        // The failed assignment never happened, so the builder field keeps its
                        // earlier value: null unless an earlier duplicate key parsed successfully.
                        serviceTypes.exception(jce, fieldName + " failed to parse when parsing GetCustomerPreferenceResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            return builder.build();
        }

        @Override
        public GetCustomerPreferenceResponse parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypes.beginTrace("GetCustomerPreferenceResponse:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }

        private GetCustomerPreferenceResponse parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before a builder is even created.
            JsonParsingUtils.throwIfNotObject(jsonNode, "GetCustomerPreferenceResponse");

            final Builder builder = new Builder();
            final Iterator<String> iterator = jsonNode.fieldNames();

            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                final JsonNode value = jsonNode.get(fieldName);
                try {
                    switch(fieldName) {
                    case Keys.CUSTOMER_PREFERENCE:
                        // Same null rule as the streaming path; no token skipping is needed
                        // because each value here is a separate node.
                        builder.customerPreference = value.isNull() ? null : mCustomerPreferenceParser.parse(value);
                        break;
                    default:
                        // Unknown keys are ignored.
                        break;
                    }
                } catch (final JsonContractException jce) {
                    final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
                    serviceTypes.exception(jce, fieldName + " failed to parse when parsing GetCustomerPreferenceResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }

    /**
     * Holds the JSON key matched by both switch statements, so the two parse paths cannot drift
     * apart.
     */
    private static class Keys {
        public static final String CUSTOMER_PREFERENCE = "customerPreference";
    }
}
