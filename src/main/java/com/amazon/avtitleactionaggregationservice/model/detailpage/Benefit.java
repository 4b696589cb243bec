/*
 * Holds one optional string, benefitId, which is read from a JSON object either as a token stream
 * or as a tree. Both parse paths fill a mutable Builder, and build wraps the value in Optional, so
 * a missing key, a JSON null or a value that fails to parse all give absent. Other keys are
 * ignored, and a parse failure is reported through ServiceTypesProxy instead of ending the parse.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage;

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
 * equals, hashCode and toString all rest on benefitId alone, so two instances with the same id, or
 * both with an absent id, are equal.
 */
public class Benefit {
    public final Optional<String> benefitId;

    private Benefit(final Builder builder) {
        // A null builder slot becomes Optional.absent(), so benefitId itself is never null.
        this.benefitId = Optional.fromNullable(builder.benefitId);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Benefit)) {
            return false;
        }

        final Benefit other = (Benefit) obj;
        return Objects.equal(this.benefitId, other.benefitId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.benefitId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("benefitId", this.benefitId).toString();
    }

    public static class Parser extends JacksonJsonParserBase<Benefit> {
        private final SimpleParsers.StringParser mStringParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            // Uses the shared StringParser singleton; each parse call works on its own Builder, so
            // one Parser can serve repeated calls.
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public Benefit parse(JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy servicesProxy = ServiceTypesProxy.getInstance();
            // The finally block ends the Benefit:Parse trace even when parseInternal throws.
            final Object traceToken = servicesProxy.beginTrace("Benefit:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                servicesProxy.endTrace(traceToken);
            }
        }

        @Override
        public Benefit parse(JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy servicesProxy = ServiceTypesProxy.getInstance();
            final Object traceToken = servicesProxy.beginTrace("Benefit:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                servicesProxy.endTrace(traceToken);
            }
        }

        private Benefit parseInternal(JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder result = new Builder();
            // The parser must already sit on the object's START_OBJECT token; the context saved
            // next marks this object's level for the error path.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            // Only FIELD_NAME tokens start work, and each case ends on the last token of its
            // value, so the next pull reaches the next key or the end of the object.
            while (JsonValidator.isInsideObject(jsonParser.nextToken())) {
                if (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String fieldName = jsonParser.getCurrentName();
                    jsonParser.nextToken();
                    final JsonToken token = jsonParser.getCurrentToken();

                    try {
                        switch (fieldName) {
                            case "benefitId":
                                // For {"benefitId": null} the string parser is not called and
                                // benefitId stays absent; a repeated benefitId key overwrites the
                                // earlier value.
                                result.benefitId = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(
                                    jsonParser);
                                break;
                            default:
                                // Skips a nested object or array under an unknown key so its inner
                                // field names are not read as Benefit keys; a scalar needs
                                // nothing.
                                jsonParser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                        // benefitId keeps its earlier value, which is null unless a previous
                        // duplicate key set it, and the loop continues with the next key.
                        ServiceTypesProxy.getInstance()
                                .exception(
                                        e,
                                        fieldName +
                                                " failed to parse when parsing Benefit so we may drop this from the " +
                                                "response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Example: {"benefitId": "b1", "other": {"x": 1}} builds benefitId as
            // Optional.of("b1"), and the nested "x" is never looked at.
            return result.build();
        }

        private Benefit parseInternal(JsonNode jsonNode) throws IOException, JsonContractException {
            // A node that is not an object is rejected before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonNode, "Benefit");
            final Builder result = new Builder();
            final Iterator<String> iter = jsonNode.fieldNames();

            while (iter.hasNext()) {
                final String fieldName = iter.next();
                final JsonNode fieldNode = jsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "benefitId":
                            result.benefitId = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                            break;
                        // Unknown keys are ignored; in a tree nothing has to be skipped.
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // There is no token position to restore here; the failure is reported and the
                    // next field name is tried.
                    ServiceTypesProxy.getInstance()
                            .exception(
                                    e,
                                    fieldName +
                                            " failed to parse when parsing Benefit so we may drop this from the " +
                                            "response (if field was required). Will try to continue parsing.");
                }
            }

            return result.build();
        }
    }

    /**
     * Mutable holder; build can run repeatedly, and each call makes a new Benefit from the current
     * benefitId.
     */
    public static class Builder {
        public String benefitId;

        public Builder() {
        }

        public Benefit build() {
            return new Benefit(this);
        }
    }
}
