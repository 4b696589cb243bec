/*
 * Defines a purchase request that adds an optional PIN to the fields of PurchaseVideoRequest,
 * along with a Jackson parser that builds it from JSON given either as a token stream or as a
 * JsonNode tree. Both parse paths fill a mutable Builder one field at a time, turn JSON nulls into
 * unset values, ignore unknown keys, and log and skip any field whose value fails to parse. They
 * then check asin before calling build. The built object holds pin as a Guava Optional and folds
 * it into equals and hashCode alongside the superclass result.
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

import java.io.IOException;
import java.util.Iterator;

public class CdpPurchaseVideoRequest extends PurchaseVideoRequest {

    /**
     * Absent when the builder's pin was null, which includes both a JSON "pin": null and a missing
     * pin key.
     */
    public final Optional<String> pin;

    public static class Builder extends PurchaseVideoRequest.Builder {
        /**
         * Stays null until set; the constructor wraps the value once at build time, so changing
         * this field after build() does not affect the built object.
         */
        public String pin;

        @Override
        public CdpPurchaseVideoRequest build() {
            return new CdpPurchaseVideoRequest(this);
        }
    }

    /**
     * The builder goes to the superclass first so the inherited fields are set there; then pin is
     * wrapped, and a null pin becomes Optional.absent().
     */
    private CdpPurchaseVideoRequest(Builder builder) {
        super(builder);
        this.pin = Optional.fromNullable(builder.pin);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // instanceof is false for null, so equals(null) returns false before the cast is reached.
        if (!(obj instanceof CdpPurchaseVideoRequest)) {
            return false;
        }

        CdpPurchaseVideoRequest that = (CdpPurchaseVideoRequest) obj;

        // Both the superclass comparison and the pin comparison must hold; Optional compares by
        // its contained value, so two absent pins count as equal.
        return super.equals(obj) &&
            Objects.equal(this.pin, that.pin);
    }

    @Override
    public int hashCode() {
        // Mixes the superclass hash with pin, so objects that are equal under equals also get
        // equal hashes.
        return Objects.hashCode(super.hashCode(), this.pin);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("pin", this.pin)
            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<CdpPurchaseVideoRequest> {
        /**
         * These are separate fields, but every one of them refers to the same shared StringParser
         * instance.
         */
        private final SimpleParsers.StringParser mclientIPParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mpinParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser masinParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mpaymentContractIdParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mpurchaseChannelParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mubidParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mAuthSupportedModelParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mfirmwareParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser massociateTagParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mtestAuthorizationParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mclientAppVersionParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(ObjectMapper mapper) {
            super(mapper);
        }

        @Override
        public CdpPurchaseVideoRequest parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object token = stp.beginTrace("CdpPurchaseVideoRequest:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(token);
            }
        }

        @Override
        public CdpPurchaseVideoRequest parse(final JsonNode json) throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object token = stp.beginTrace("CdpPurchaseVideoRequest:ParseTree");
            try {
                return parseInternal(json);
            } finally {
                stp.endTrace(token);
            }
        }

        /**
         * Expects the parser to sit on this request's START_OBJECT token and loops while
         * JsonValidator reports tokens inside that object. objectContext records the object's own
         * nesting level so error recovery can return to it. For example,
         * {"asin":"B1","pin":null,"extra":{"a":1}} sets asin to "B1", leaves pin null so it
         * becomes absent, and skips the whole extra object.
         */
        private CdpPurchaseVideoRequest parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            for (JsonToken nextToken = parser.nextToken();
                 JsonValidator.isInsideObject(nextToken); nextToken = parser.nextToken()) {
                // Only FIELD_NAME tokens start a field; each value is handled inside the switch,
                // so the loop's next nextToken moves on to the following key or the closing brace.
                if (nextToken == JsonToken.FIELD_NAME) {
                    final String currentName = parser.getCurrentName();
                    // Moves from the key onto its value, so token below holds the value's type
                    // rather than FIELD_NAME.
                    parser.nextToken();
                    final JsonToken token = parser.getCurrentToken();

                    try {
                        switch (currentName) {
                            case "purchaseChannel":
                                // A JSON null stores null without calling the string parser; any
                                // other token goes to the parser, which may throw a
                                // JsonContractException that the catch below handles. A repeated
                                // key overwrites the earlier value.
                                builder.purchaseChannel = (token == JsonToken.VALUE_NULL ? null : mpurchaseChannelParser.parse(parser));
                                break;

                            case "pin":
                                builder.pin = (token == JsonToken.VALUE_NULL ? null : mpinParser.parse(parser));
                                break;

                            case "clientIP":
                                builder.clientIP = (token == JsonToken.VALUE_NULL ? null : mclientIPParser.parse(parser));
                                break;

                            case "asin":
                                builder.asin = (token == JsonToken.VALUE_NULL ? null : masinParser.parse(parser));
                                break;

                            case "ubid":
                                builder.ubid = (token == JsonToken.VALUE_NULL ? null : mubidParser.parse(parser));
                                break;

                            case "authSupportedModel":
                                builder.authSupportedModel = (token == JsonToken.VALUE_NULL ? null : mAuthSupportedModelParser.parse(parser));
                                break;

                            case "firmware":
                                builder.firmware = (token == JsonToken.VALUE_NULL ? null : mfirmwareParser.parse(parser));
                                break;

                            case "multiFactorAuthSupportedInApp":
                                // This field is a primitive boolean and cannot hold null, so a
                                // null value is rejected through the same catch and the builder
                                // keeps whatever value it already had.
                                if (token == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field multiFactorAuthSupportedInApp can't be null");
                                }
                                builder.multiFactorAuthSupportedInApp = SimpleParsers.parsePrimitiveBoolean(parser);
                                break;

                            case "associateTag":
                                builder.associateTag = (token == JsonToken.VALUE_NULL ? null : massociateTagParser.parse(parser));
                                break;

                            case "testAuthorization":
                                builder.testAuthorization = (token == JsonToken.VALUE_NULL ? null : mtestAuthorizationParser.parse(parser));
                                break;

                            case "paymentContractId":
                                builder.paymentContractId = (token == JsonToken.VALUE_NULL ? null : mpaymentContractIdParser.parse(parser));
                                break;

                            case "clientAppVersion":
                                builder.clientAppVersion = (token == JsonToken.VALUE_NULL ? null : mclientAppVersionParser.parse(parser));
                                break;

                            default:
                                // Unknown keys are skipped whole: skipChildren jumps past a nested
                                // object or array and does nothing for a scalar, which keeps the
                                // loop aligned on key tokens.
                                parser.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException parseError) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The failure is reported through ServiceTypesProxy and the loop continues
                        // with the next key, so one bad field does not abort the whole object.
                        final StringBuilder error = new StringBuilder();
                        error.append(currentName).
                                append(" failed to parse when parsing CdpPurchaseVideoRequest so we may drop this from the response (if field was required). ")
                                .append("Will try to continue parsing.");
                        ServiceTypesProxy.getInstance().exception(parseError, error.toString());
                    }
                }
            }

            // asin is the only field checked after the loop; it arrives here as null when the key
            // was absent, held a JSON null, or failed and was logged above.
            JsonParsingUtils.checkNotNull(builder.asin, this, "asin");
            return builder.build();
        }

        /**
         * Tree form of the same mapping: it walks the object's keys rather than tokens, so unknown
         * keys need no skipping and a failed field needs no stream recovery.
         */
        private CdpPurchaseVideoRequest parseInternal(final JsonNode json) throws IOException, JsonContractException {
            // Rejects a node that is not an object before any builder is created.
            JsonParsingUtils.throwIfNotObject(json, "CdpPurchaseVideoRequest");

            final Builder builder = new Builder();

            final Iterator<String> its = json.fieldNames();
            while (its.hasNext()) {
                final String currentName = its.next();
                // get returns the node for this key, and a JSON null arrives as a null node, which
                // isNull detects below.
                final JsonNode token = json.get(currentName);
                try {
                    switch (currentName) {
                        case "purchaseChannel":
                            builder.purchaseChannel = (token.isNull() ? null : mpurchaseChannelParser.parse(token));
                            break;

                        case "pin":
                            builder.pin = (token.isNull() ? null : mpinParser.parse(token));
                            break;

                        case "clientIP":
                            builder.clientIP = (token.isNull() ? null : mclientIPParser.parse(token));
                            break;

                        case "asin":
                            builder.asin = (token.isNull() ? null : masinParser.parse(token));
                            break;

                        case "ubid":
                            builder.ubid = (token.isNull() ? null : mubidParser.parse(token));
                            break;

                        case "authSupportedModel":
                            builder.authSupportedModel = (token.isNull() ? null : mAuthSupportedModelParser.parse(token));
                            break;

                        case "firmware":
                            builder.firmware = (token.isNull() ? null : mfirmwareParser.parse(token));
                            break;

                        case "multiFactorAuthSupportedInApp":
                            // Follows the same rule as the streaming path: a null value for this
                            // primitive field is logged as a failure and leaves the builder
                            // unchanged.
                            if (token.isNull()) {
                                throw new JsonContractException("primitive field multiFactorAuthSupportedInApp can't be null");
                            }
                            builder.multiFactorAuthSupportedInApp = SimpleParsers.parsePrimitiveBoolean(token);
                            break;

                        case "associateTag":
                            builder.associateTag = (token.isNull() ? null : massociateTagParser.parse(token));
                            break;

                        case "testAuthorization":
                            builder.testAuthorization = (token.isNull() ? null : mtestAuthorizationParser.parse(token));
                            break;

                        case "paymentContractId":
                            builder.paymentContractId = (token.isNull() ? null : mpaymentContractIdParser.parse(token));
                            break;

                        case "clientAppVersion":
                            builder.clientAppVersion = (token.isNull() ? null : mclientAppVersionParser.parse(token));
                            break;

                        // Unknown keys are ignored; nothing has to be consumed because the tree
                        // has already been fully read.
                        default:
                            break;
                    }
                } catch (final JsonContractException parseError) {
                    final StringBuilder error = new StringBuilder();
                    error.append(currentName).
                            append(" failed to parse when parsing CdpPurchaseVideoRequest so we may drop this from the response (if field was required). ")
                            .append("Will try to continue parsing.");
                    ServiceTypesProxy.getInstance().exception(parseError, error.toString());
                }
            }

            // Applies the same asin check as the streaming path, after every key has been visited.
            JsonParsingUtils.checkNotNull(builder.asin, this, "asin");
            return builder.build();
        }
    }
}
