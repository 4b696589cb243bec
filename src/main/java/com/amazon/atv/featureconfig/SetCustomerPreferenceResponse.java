/*
 * Holds the single boolean result of setting a customer preference, and reads it from JSON as
 * either a token stream or a parsed tree. Both parse paths handle only the "value" field, ignore
 * other fields, and report a failed value to ServiceTypesProxy instead of failing the whole
 * object. Nothing is required, so a missing, null or failed "value" leaves the boolean at false.
 */
package com.amazon.atv.featureconfig;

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

public class SetCustomerPreferenceResponse {
    /**
     * False unless the JSON carried a valid boolean for "value".
     */
    public final boolean value;

    /**
     * The field starts at false, Java's default for boolean, and build() copies it without any
     * check.
     */
    public static class Builder {
        public boolean value;

        public Builder() {
        }

        public SetCustomerPreferenceResponse build() {
            return new SetCustomerPreferenceResponse(this);
        }
    }

    private SetCustomerPreferenceResponse(final Builder builder) {
        value = builder.value;
    }

    public static class Parser extends JacksonJsonParserBase<SetCustomerPreferenceResponse> {
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Tracing wraps the streaming parse; the finally block ends the trace even if parsing
         * throws.
         */
        @Override
        public SetCustomerPreferenceResponse parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("SetCustomerPreferenceResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }

        private SetCustomerPreferenceResponse parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final SetCustomerPreferenceResponse.Builder builder = new SetCustomerPreferenceResponse.Builder();
            // Precondition: the parser must be on this object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token == JsonToken.FIELD_NAME) {
                    final String name = parser.getCurrentName();
                    parser.nextToken();
                    final JsonToken valueToken = parser.getCurrentToken();

                    try {
                        switch (name) {
                            case "value" :
                                // A primitive cannot hold null, so JSON null is turned into a
                                // contract failure, which the catch below reports before parsing
                                // continues.
                                if (valueToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field value can't be null");
                                }
                                // Example: for {"value":null,"value":true}, the first entry is
                                // reported and skipped, and the second sets true; if a key
                                // repeats, the last valid value wins.
                                builder.value = SimpleParsers.parsePrimitiveBoolean(parser);
                                break;
                            default :
                                // Skips the nested content of an unknown field so that the loop
                                // resumes at the next field name.
                                parser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reports the failure and goes on; builder.value keeps its previous value,
                        // which is false unless an earlier entry set it.
                        ServiceTypesProxy.getInstance().exception(
                                jce,
                                name
                                + " failed to parse when parsing SetCustomerPreferenceResponse so we may drop this from the response (if field was required). Will try to continue parsing."
                        );
                    }
                }
            }
            // There are no required-field checks, so an empty object {} builds a response with
            // value false.
            return builder.build();
        }

        @Override
        public SetCustomerPreferenceResponse parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("SetCustomerPreferenceResponse:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }

        /**
         * Tree form of the same rules; the argument must be a JSON object, or throwIfNotObject
         * rejects it.
         */
        private SetCustomerPreferenceResponse parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "SetCustomerPreferenceResponse");
            final SetCustomerPreferenceResponse.Builder builder = new SetCustomerPreferenceResponse.Builder();
            final Iterator<String> iterator = tree.fieldNames();

            while (iterator.hasNext()) {
                final String name = iterator.next();
                final JsonNode node = tree.get(name);
                try {
                    switch (name) {
                        case "value" :
                            // As in the streaming path, null is rejected explicitly because it
                            // cannot be stored in a boolean.
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field value can't be null");
                            }
                            builder.value = SimpleParsers.parsePrimitiveBoolean(node);
                            break;
                        default :
                            // Do nothing
                            break;
                    }
                } catch (JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(
                            jce,
                            name
                            + " failed to parse when parsing SetCustomerPreferenceResponse so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }
            return builder.build();
        }

    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof SetCustomerPreferenceResponse)) {
            return false;
        }
        final SetCustomerPreferenceResponse other = (SetCustomerPreferenceResponse) object;
        // The two booleans are boxed for Objects.equal, which gives the same result as comparing
        // them with ==.
        return  Objects.equal(value, other.value)
        ;
    }

    @Override
    public int hashCode() {
        // Hashes only value, matching what equals compares.
        return Objects.hashCode(
                value
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("value", value)
                .toString();
    }
}
