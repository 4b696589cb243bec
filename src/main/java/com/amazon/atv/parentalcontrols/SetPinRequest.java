/*
 * Holds a request to set a PIN and turns JSON into it. The class adds optional usages and pin
 * values to the fields kept by CustomerRequest. Its Parser reads identityContext, customerId and
 * marketplaceId into the same Builder, which is then handed to the constructor. Parser offers two
 * paths with the same field rules: one over a streaming JsonParser and one over an already read
 * JsonNode tree, each wrapped in a trace span by its public parse method. A field whose value
 * fails to parse is reported and left unset while the rest of the object is still read, and
 * marketplaceId is checked for presence after the loop.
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Request for Set PIN requests
 */
public class SetPinRequest extends CustomerRequest {

    /**
     * The base class receives the whole builder, so the inherited request fields come from it; the
     * two fields below are read from the same builder afterwards.
     */
    private SetPinRequest(@Nonnull final Builder builder) {
        super(builder);
        // A null builder value, whether from an absent key or a JSON null, becomes
        // Optional.absent(), so callers never see null in these fields.
        this.usages = Optional.fromNullable(builder.usages);
        this.pin = Optional.fromNullable(builder.pin);
    }

    /**
     * The use cases for which the set pin intended
     */
    @Nonnull
    public final Optional<PinUsages> usages;

    /**
     * The pin value
     */
    @Nonnull
    public final Optional<String> pin;

    @Override
    public boolean equals(@Nullable final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof SetPinRequest)) {
            return false;
        }
        final SetPinRequest that = (SetPinRequest) object;
        // Two requests are equal only if CustomerRequest finds the inherited fields equal and both
        // Optionals match; an absent value never matches a present one.
        return super.equals(object) &&
                Objects.equal(this.usages, that.usages) &&
                Objects.equal(this.pin, that.pin);
    }

    @Override
    public int hashCode() {
        // Folds in the base hash so that objects equal under equals above also share a hash code.
        return Objects.hashCode(super.hashCode(), usages, pin);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("usages", usages)
                          .add("pin", pin)
                          .toString();
    }

    /**
     * Parser
     */
    public static class Parser extends JacksonJsonParserBase<SetPinRequest> {
        /**
         * Each Parser owns one PinUsages parser built with the same ObjectMapper; the four string
         * parser fields all hold the shared SimpleParsers.StringParser.INSTANCE.
         */
        private final PinUsages.Parser mPinUsagesParser;
        private final SimpleParsers.StringParser mpinValueParser;
        private final SimpleParsers.StringParser midentityContextParser;
        private final SimpleParsers.StringParser mlegacyCustomerIdParser;
        private final SimpleParsers.StringParser mmarketplaceIdParser;

        public Parser(@Nonnull ObjectMapper objectMapper) {
            super(objectMapper);
            mPinUsagesParser = new PinUsages.Parser(objectMapper);
            mpinValueParser = SimpleParsers.StringParser.INSTANCE;
            midentityContextParser = SimpleParsers.StringParser.INSTANCE;
            mlegacyCustomerIdParser = SimpleParsers.StringParser.INSTANCE;
            mmarketplaceIdParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Nonnull
        private SetPinRequest parseInternal(@Nonnull final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must leave the parser on the object's opening brace; any other token is
            // rejected before a field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // The object's own context is saved so that, after a failed value, the catch block can
            // tell when the cursor is back at this object's level.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            while (JsonValidator.isInsideObject(jsonParser.nextToken())) {
                if (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    String fieldName = jsonParser.getCurrentName();
                    // Moves from the key to its value, so token is the value's first token and
                    // each field parser starts on it.
                    jsonParser.nextToken();
                    JsonToken token = jsonParser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case ("usages"):
                                // A JSON null clears the field instead of calling the parser; a
                                // repeated key overwrites the earlier value.
                                builder.usages = (token == JsonToken.VALUE_NULL) ? null : mPinUsagesParser.parse(jsonParser);
                                break;
                            case ("pin"):
                                builder.pin = (token == JsonToken.VALUE_NULL) ? null : mpinValueParser.parse(jsonParser);
                                break;
                            case ("identityContext"):
                                builder.identityContext = (token == JsonToken.VALUE_NULL) ? null : midentityContextParser.parse(jsonParser);
                                break;
                            case ("customerId"):
                                builder.customerId = (token == JsonToken.VALUE_NULL) ? null : mlegacyCustomerIdParser.parse(jsonParser);
                                break;
                            case ("marketplaceId"):
                                builder.marketplaceId = (token == JsonToken.VALUE_NULL) ? null : mmarketplaceIdParser.parse(jsonParser);
                                break;
                            default:
                                // Unknown keys are skipped whole: for an object or array value
                                // skipChildren moves to its closing token, so
                                // {"extra":{"a":[1]},"marketplaceId":"m"} still reaches
                                // marketplaceId; for a scalar it does nothing.
                                jsonParser.skipChildren();
                        }
                    } catch(JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                        // The failed field keeps whatever the builder held before, null unless an
                        // earlier duplicate key set it, and the loop goes on with the next key.
                        ServiceTypesProxy.getInstance().exception(ex,
                                fieldName + " failed to parse when parsing SetPinRequest so we may drop this from the response " +
                                        "(if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Only marketplaceId is checked here; usages, pin, identityContext and customerId may
            // all end up null.
            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            return builder.build();
        }

        @Nonnull
        private SetPinRequest parseInternal(@Nonnull final JsonNode rootNode)
                throws IOException, JsonContractException {

            // The tree path needs an object node; there is no cursor position to check.
            JsonParsingUtils.throwIfNotObject(rootNode, "SetPinRequest");
            final Builder builder = new Builder();
            final Iterator<String> rootNodeFieldNames = rootNode.fieldNames();
            while (rootNodeFieldNames.hasNext()) {
                final String fieldName = rootNodeFieldNames.next();
                final JsonNode jsonNode = rootNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case ("usages"):
                            builder.usages = (jsonNode.isNull()) ? null : mPinUsagesParser.parse(jsonNode);
                            break;
                        case ("pin"):
                            builder.pin = (jsonNode.isNull()) ? null : mpinValueParser.parse(jsonNode);
                            break;
                        case ("identityContext"):
                            builder.identityContext = (jsonNode.isNull()) ? null : midentityContextParser.parse(jsonNode);
                            break;
                        case ("customerId"):
                            builder.customerId = (jsonNode.isNull()) ? null : mlegacyCustomerIdParser.parse(jsonNode);
                            break;
                        case ("marketplaceId"):
                            builder.marketplaceId = (jsonNode.isNull()) ? null : mmarketplaceIdParser.parse(jsonNode);
                            break;
                        default:
                            // Unknown keys are ignored; nothing has to be skipped because the tree
                            // is already fully read.
                            break;
                    }
                } catch(JsonContractException ex) {
                    // No resync is needed after a failure here; the iterator simply moves to the
                    // next key.
                    ServiceTypesProxy.getInstance().exception(ex,
                            fieldName + " failed to parse when parsing SetPinRequest so we may drop this from the response " +
                                    "(if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            return builder.build();
        }

        @Override
        public SetPinRequest parse(@Nonnull final JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace label is started before parsing and closed in finally, so it ends even
            // when parsing throws.
            final Object currentLabel = serviceTypesProxy.beginTrace("SetPinRequest:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                serviceTypesProxy.endTrace(currentLabel);
            }
        }

        @Override
        public SetPinRequest parse(@Nonnull final JsonNode rootNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The tree path uses its own label, ParseTree, so the two paths can be told apart in
            // traces.
            final Object currentLabel = serviceTypesProxy.beginTrace("SetPinRequest:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                serviceTypesProxy.endTrace(currentLabel);
            }
        }
    }

    /**
     * Pojo Builder
     */
    public static class Builder extends CustomerRequest.Builder {
        /** The use cases for which the set pin intended **/
        public PinUsages usages;
        /** The pin value **/
        public String pin;
        /** Constructs a {@code SetPinRequest}. */
        public SetPinRequest build() {
            // No field is checked in this Builder; this class enforces marketplaceId only in its
            // parser, not for a hand-built request.
            return new SetPinRequest(this);
        }
    }
}
