/*
 * Holds an immutable purchase request for a single offer and turns JSON into it. It adds an offer
 * token, country and payment options to the base request fields. The nested Builder collects raw
 * values: nullable strings, and booleans that default to false. build() copies them into the
 * request, wrapping strings in Optional and requiring offerToken. The nested Parser reads either a
 * streaming JsonParser or a JsonNode tree, sets the matching Builder field for each known name,
 * reports and skips any field that fails with JsonContractException, then checks offerToken and
 * builds.
 */
package com.amazon.atv.purchase;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * Equality and hashing include the base request fields through super, while toString shows only
 * the fields declared here.
 */
public class PurchaseOfferRequest extends PurchaseRequest {
    public final Optional<String> countryOfResidence;

    /**
     * Plain booleans, so a request whose JSON leaves them out carries the Builder's default of
     * false.
     */
    public final boolean useEmpPayment;

    public final boolean isEmpTestOrder;

    /**
     * The only field that build() requires, so it is never null in a built instance.
     */
    public final String offerToken;

    public final Optional<String> currentCountry;

    public final Optional<String> empApplicationId;

    public final Optional<String> paymentContractId;

    /**
     * Reads the builder's values once, at call time, so later changes to the Builder do not reach
     * this instance. Null strings become Optional.absent(), and a null offerToken throws
     * NullPointerException with the given message.
     */
    private PurchaseOfferRequest(final Builder builder) {
        super(builder);

        this.countryOfResidence = Optional.fromNullable(builder.countryOfResidence);
        this.useEmpPayment = builder.useEmpPayment;
        this.isEmpTestOrder = builder.isEmpTestOrder;
        this.offerToken = Preconditions.checkNotNull(builder.offerToken, "Unexpected null field: offerToken");
        this.currentCountry = Optional.fromNullable(builder.currentCountry);
        this.empApplicationId = Optional.fromNullable(builder.empApplicationId);
        this.paymentContractId = Optional.fromNullable(builder.paymentContractId);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof PurchaseOfferRequest)) {
            return false;
        }

        final PurchaseOfferRequest objPurchaseOfferRequest = (PurchaseOfferRequest) obj;

        // super.equals runs first; it checks instanceof PurchaseRequest and compares the nine base
        // fields. The two booleans are boxed for Objects.equal.
        return super.equals(obj) &&
               Objects.equal(this.countryOfResidence, objPurchaseOfferRequest.countryOfResidence) &&
               Objects.equal(this.useEmpPayment, objPurchaseOfferRequest.useEmpPayment) &&
               Objects.equal(this.isEmpTestOrder, objPurchaseOfferRequest.isEmpTestOrder) &&
               Objects.equal(this.offerToken, objPurchaseOfferRequest.offerToken) &&
               Objects.equal(this.currentCountry, objPurchaseOfferRequest.currentCountry) &&
               Objects.equal(this.empApplicationId, objPurchaseOfferRequest.empApplicationId) &&
               Objects.equal(this.paymentContractId, objPurchaseOfferRequest.paymentContractId);
    }

    @Override
    public int hashCode() {
        // Folds the base class's hash in as the first element, so base fields count toward the
        // hash just as they count toward equals.
        return Objects.hashCode(super.hashCode(),
                this.countryOfResidence,
                this.useEmpPayment,
                this.isEmpTestOrder,
                this.offerToken,
                this.currentCountry,
                this.empApplicationId,
                this.paymentContractId);
    }

    @Override
    public String toString() {
        // Prints only this class's seven fields; the inherited request fields do not appear in the
        // output.
        return MoreObjects.toStringHelper(this)
        .add("countryOfResidence",countryOfResidence)
        .add("useEmpPayment",useEmpPayment)
        .add("isEmpTestOrder",isEmpTestOrder)
        .add("offerToken",offerToken)
        .add("currentCountry",currentCountry)
        .add("empApplicationId",empApplicationId)
        .add("paymentContractId",paymentContractId)
        .toString();
    }

    /**
     * A mutable Builder for PurchaseOfferRequest.
     */
    public static class Builder extends PurchaseRequest.Builder {
        public String countryOfResidence;

        public boolean useEmpPayment;

        public boolean isEmpTestOrder;

        public String offerToken;

        public String currentCountry;

        public String empApplicationId;

        public String paymentContractId;

        /**
         * Each call makes a new instance from the Builder's current values and throws
         * NullPointerException while offerToken is still null.
         */
        public PurchaseOfferRequest build() {
            return new PurchaseOfferRequest(this);
        }
    }

    /**
     * A JsonParser for PurchaseOfferRequest.
     */
    public static class Parser extends JacksonJsonParserBase<PurchaseOfferRequest> {
        /**
         * All thirteen field parsers refer to the same StringParser.INSTANCE; each one is named
         * after the JSON field it reads.
         */
        private final SimpleParsers.StringParser mempApplicationIdParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser mcountryOfResidenceParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser mofferTokenParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser mcurrentCountryParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser mclientAppVersionParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser mpaymentContractIdParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser mpurchaseChannelParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser mtestAuthorizationParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser mclientIPParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser mubidParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser mAuthSupportedModelParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser mfirmwareParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser massociateTagParser = SimpleParsers.StringParser.INSTANCE;
        

        /**
         * The ObjectMapper is handed to JacksonJsonParserBase; nothing in this class uses it
         * directly.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Requires the parser to sit on the object's START_OBJECT token, which checkEqual
         * verifies. The object's parsing context is saved so that a failed field can be unwound
         * back to this level.
         */
        private PurchaseOfferRequest parseInternal(final JsonParser parser) throws IOException, JsonParseException,
                                                                                   JsonContractException {

            final PurchaseOfferRequest.Builder builder = new PurchaseOfferRequest.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Only FIELD_NAME tokens start work; any other token reached at this point is passed
            // over.
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                // Takes the name, then steps onto its value, so token holds the value's type and
                // an explicit JSON null can be told apart from a real value.
                final String field = parser.getCurrentName();
                parser.nextToken();
                token = parser.getCurrentToken();

                // A JsonContractException is caught per field, so the rest of the object still
                // parses. IOException and JsonParseException are not caught and end the whole
                // parse.
                try {
                    switch (field) {
                        case "empApplicationId": {
                            // A JSON null stores null, which build() turns into Optional.absent().
                            // If the same name appears twice, the later value overwrites the
                            // earlier one, null included.
                            builder.empApplicationId = (token != JsonToken.VALUE_NULL) ?
                                    mempApplicationIdParser.parse(parser) : null;
                            break;
                        }

                        case "countryOfResidence": {
                            builder.countryOfResidence = (token != JsonToken.VALUE_NULL) ?
                                    mcountryOfResidenceParser.parse(parser) : null;
                            break;
                        }

                        case "offerToken": {
                            builder.offerToken = (token != JsonToken.VALUE_NULL) ?
                                    mofferTokenParser.parse(parser) : null;
                            break;
                        }

                        case "currentCountry": {
                            builder.currentCountry = (token != JsonToken.VALUE_NULL) ?
                                    mcurrentCountryParser.parse(parser) : null;
                            break;
                        }

                        case "clientAppVersion": {
                            builder.clientAppVersion = (token != JsonToken.VALUE_NULL) ?
                                    mclientAppVersionParser.parse(parser) : null;
                            break;
                        }

                        case "paymentContractId": {
                            builder.paymentContractId = (token != JsonToken.VALUE_NULL) ?
                                    mpaymentContractIdParser.parse(parser) : null;
                            break;
                        }

                        case "purchaseChannel": {
                            builder.purchaseChannel = (token != JsonToken.VALUE_NULL) ?
                                    mpurchaseChannelParser.parse(parser) : null;
                            break;
                        }

                        case "testAuthorization": {
                            builder.testAuthorization = (token != JsonToken.VALUE_NULL) ?
                                    mtestAuthorizationParser.parse(parser) : null;
                            break;
                        }

                        case "clientIP": {
                            builder.clientIP = (token != JsonToken.VALUE_NULL) ?
                                    mclientIPParser.parse(parser) : null;
                            break;
                        }

                        case "ubid": {
                            builder.ubid = (token != JsonToken.VALUE_NULL) ?
                                    mubidParser.parse(parser) : null;
                            break;
                        }

                        case "authSupportedModel": {
                            builder.authSupportedModel = (token != JsonToken.VALUE_NULL) ?
                                    mAuthSupportedModelParser.parse(parser) : null;
                            break;
                        }

                        case "firmware": {
                            builder.firmware = (token != JsonToken.VALUE_NULL) ?
                                    mfirmwareParser.parse(parser) : null;
                            break;
                        }

                        case "multiFactorAuthSupportedInApp": {
                            // A primitive boolean cannot hold null, so an explicit null is treated
                            // as a contract error and the field keeps its earlier value, which is
                            // false if nothing set it.
                            if (token == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field " +
                                        "multiFactorAuthSupportedInApp can't be null");
                            }
                            builder.multiFactorAuthSupportedInApp = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        }

                        case "associateTag": {
                            builder.associateTag = (token != JsonToken.VALUE_NULL) ?
                                    massociateTagParser.parse(parser) : null;
                            break;
                        }

                        case "useEmpPayment": {
                            // Example: {"offerToken":"t","useEmpPayment":null} throws here. The
                            // parser is already at the object's level, so the unwinding loop exits
                            // at once, the error is reported, useEmpPayment stays false, and a
                            // request with offerToken "t" is still built.
                            if (token == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field " +
                                        "useEmpPayment can't be null");
                            }
                            builder.useEmpPayment = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        }

                        case "isEmpTestOrder": {
                            if (token == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field " +
                                        "isEmpTestOrder can't be null");
                            }
                            builder.isEmpTestOrder = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        }

                        default:
                            // Unknown fields are skipped. skipChildren jumps past a nested object
                            // or array and leaves a scalar alone, so the next nextToken lands on
                            // the following field.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                // Hands the exception and the field's name to the shared proxy, then continues.
                // The builder keeps whatever value it already held for that field.
                ServiceTypesProxy.getInstance().exception(e, field
                        + " failed to parse when parsing PurchaseOfferRequest so we may drop this from the response" +
                        " (if field was required). Will try to continue parsing.");
                }
            }

            // Checked only after the loop, because offerToken may appear anywhere in the object or
            // not at all. build() also throws NullPointerException if it is still null.
            JsonParsingUtils.checkNotNull(builder.offerToken,this,"offerToken");

            return builder.build();
        }

        /**
         * Tree counterpart of the streaming method, with the same fields, null rules and per-field
         * error handling. It walks node.fieldNames(), so no token position has to be restored
         * after a failure.
         */
        private PurchaseOfferRequest parseInternal(final JsonNode node) throws IOException,
                JsonContractException {

            // The node and the type name go to JsonParsingUtils.throwIfNotObject before any field
            // is read.
            JsonParsingUtils.throwIfNotObject(node, "PurchaseOfferRequest");

            final PurchaseOfferRequest.Builder builder = new PurchaseOfferRequest.Builder();

            for (final Iterator<String> fieldIter = node.fieldNames(); fieldIter.hasNext();) {
                final String field = fieldIter.next();
                // fieldNode is not Java null because the name came from this node; a JSON null
                // arrives as a node whose isNull() is true.
                final JsonNode fieldNode = node.get(field);

                try {
                    switch (field) {
                        case "empApplicationId": {
                            builder.empApplicationId =
                                    (!fieldNode.isNull()) ?
                                            mempApplicationIdParser.parse(fieldNode) : null;
                            break;
                        }

                        case "countryOfResidence": {
                            builder.countryOfResidence =
                                    (!fieldNode.isNull()) ?
                                            mcountryOfResidenceParser.parse(fieldNode) : null;
                            break;
                        }

                        case "offerToken": {
                            builder.offerToken =
                                    (!fieldNode.isNull()) ?
                                            mofferTokenParser.parse(fieldNode) : null;
                            break;
                        }

                        case "currentCountry": {
                            builder.currentCountry =
                                    (!fieldNode.isNull()) ?
                                            mcurrentCountryParser.parse(fieldNode) : null;
                            break;
                        }

                        case "clientAppVersion": {
                            builder.clientAppVersion =
                                    (!fieldNode.isNull()) ?
                                            mclientAppVersionParser.parse(fieldNode) : null;
                            break;
                        }

                        case "paymentContractId": {
                            builder.paymentContractId =
                                    (!fieldNode.isNull()) ?
                                            mpaymentContractIdParser.parse(fieldNode) : null;
                            break;
                        }

                        case "purchaseChannel": {
                            builder.purchaseChannel =
                                    (!fieldNode.isNull()) ?
                                            mpurchaseChannelParser.parse(fieldNode) : null;
                            break;
                        }

                        case "testAuthorization": {
                            builder.testAuthorization =
                                    (!fieldNode.isNull()) ?
                                            mtestAuthorizationParser.parse(fieldNode) : null;
                            break;
                        }

                        case "clientIP": {
                            builder.clientIP =
                                    (!fieldNode.isNull()) ?
                                            mclientIPParser.parse(fieldNode) : null;
                            break;
                        }

                        case "ubid": {
                            builder.ubid =
                                    (!fieldNode.isNull()) ?
                                            mubidParser.parse(fieldNode) : null;
                            break;
                        }

                        case "authSupportedModel": {
                            builder.authSupportedModel =
                                    (!fieldNode.isNull()) ?
                                            mAuthSupportedModelParser.parse(fieldNode) : null;
                            break;
                        }

                        case "firmware": {
                            builder.firmware =
                                    (!fieldNode.isNull()) ?
                                            mfirmwareParser.parse(fieldNode) : null;
                            break;
                        }

                        case "multiFactorAuthSupportedInApp": {
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field " +
                                        "multiFactorAuthSupportedInApp can't be null");
                            }
                            builder.multiFactorAuthSupportedInApp = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            break;
                        }

                        case "associateTag": {
                            builder.associateTag =
                                    (!fieldNode.isNull()) ?
                                            massociateTagParser.parse(fieldNode) : null;
                            break;
                        }

                        case "useEmpPayment": {
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field " +
                                        "useEmpPayment can't be null");
                            }
                            builder.useEmpPayment = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            break;
                        }

                        case "isEmpTestOrder": {
                            if (fieldNode.isNull()) {
                                throw new JsonContractException("primitive field " +
                                        "isEmpTestOrder can't be null");
                            }
                            builder.isEmpTestOrder = SimpleParsers.parsePrimitiveBoolean(fieldNode);
                            break;
                        }

                        // A tree needs no skipping, so unknown fields are simply ignored.
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                // Same report as the streaming path; the builder keeps its earlier value for this
                // field.
                ServiceTypesProxy.getInstance().exception(e, field
                        + " failed to parse when parsing PurchaseOfferRequest so we may drop this from the response" +
                        " (if field was required). Will try to continue parsing.");
                }
            }

            // Same check as in the streaming path, for the same reason: offerToken may be absent,
            // and build() fails without it.
            JsonParsingUtils.checkNotNull(builder.offerToken,this,"offerToken");

            return builder.build();
        }

        @Override
        public PurchaseOfferRequest parse(final JsonParser parser) throws IOException, JsonParseException,
                                                                          JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it closes whether parsing returns or throws.
            final Object timer = proxy.beginTrace("PurchaseOfferRequest:Parse");

            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(timer);
            }
        }

        @Override
        public PurchaseOfferRequest parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses its own trace name, so tree parses are timed apart from streaming parses.
            final Object timer = proxy.beginTrace("PurchaseOfferRequest:ParseTree");

            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(timer);
            }
        }
    }
}
