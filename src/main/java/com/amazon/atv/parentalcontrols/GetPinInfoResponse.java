/*
 * Represents a PIN-information result with two required parts, a CustomerPinInfo and a PinInfo.
 * The Parser reads it from JSON either token by token from a streaming JsonParser or from an
 * already built JsonNode tree. Each path fills the public fields of a Builder one JSON field at a
 * time, handing nested objects to sub-parsers created once in the Parser constructor. It then runs
 * JsonParsingUtils.checkNotNull on both fields before calling build(). If a nested parse throws
 * JsonContractException, the failure is reported through ServiceTypesProxy, the field is left
 * unset, and parsing goes on with the next field. The private constructor rejects null for either
 * field, so every built instance holds both.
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * get PIN information
 */
public class GetPinInfoResponse  {

    /**
     * Both fields are non-null in every instance, because the only constructor checks them.
     */
    public final CustomerPinInfo customerPinInfo;
    public final PinInfo        pinInfo;

    /**
     * Private, so instances come only from Builder.build(). Preconditions.checkNotNull throws a
     * NullPointerException naming the field if the builder left customerPinInfo or pinInfo unset.
     */
    private GetPinInfoResponse(@Nonnull Builder builder) {
        this.customerPinInfo = Preconditions.checkNotNull(builder.customerPinInfo, "Unexpected null field: customerPinInfo");
        this.pinInfo = Preconditions.checkNotNull(builder.pinInfo, "Unexpected null field: pinInfo");
    }

    @Override
    public boolean equals(@Nonnull final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof GetPinInfoResponse)) {
            return false;
        }

        GetPinInfoResponse other = (GetPinInfoResponse) obj;
        // Both comparisons always run, and the flag ends true only if every field matched.
        boolean equalFieldValues = true;
        equalFieldValues &= Objects.equal(this.customerPinInfo, other.customerPinInfo);

        equalFieldValues &= Objects.equal(this.pinInfo, other.pinInfo);

        return equalFieldValues;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects get equal hash codes.
        return Objects.hashCode(customerPinInfo, pinInfo);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("customerPinInfo", customerPinInfo)
                .add("pinInfo", pinInfo)
                .toString();
    }

    /**
     * Sub-parsers are built once per Parser from the same ObjectMapper and reused for every parse
     * call.
     */
    public static class Parser extends JacksonJsonParserBase<GetPinInfoResponse> {

        private final CustomerPinInfo.Parser mCustomerPinInfoParser;

        private final PinInfo.Parser mPinInfoParser;

        public Parser(ObjectMapper mapper) {
            super(mapper);
            
            mCustomerPinInfoParser = new CustomerPinInfo.Parser(mapper);

            mPinInfoParser = new PinInfo.Parser(mapper);
        }

        private GetPinInfoResponse parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final GetPinInfoResponse.Builder result = new GetPinInfoResponse.Builder();

            // Precondition: the parser must already sit on this object's START_OBJECT token, which
            // JsonValidator.checkEqual compares against the current token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers this object's parsing context so the error handler can read forward back
            // to this nesting level after a nested value fails halfway.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Only FIELD_NAME tokens start a field, so any other token met at this level is
                // passed over.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String name = parser.getCurrentName();
                // Moves onto the field's value, so sub-parsers start on its first token, for
                // example START_OBJECT for customerPinInfo.
                parser.nextToken();
                final JsonToken currentToken = parser.getCurrentToken();
                try {
                    switch (name) {
                        
                        case "customerPinInfo": {
                            final CustomerPinInfo customerPinInfo;
                            // An explicit JSON null is stored as null without calling the
                            // sub-parser, which leaves the field to fail the required check after
                            // the loop.
                            if (currentToken == JsonToken.VALUE_NULL) {
                                customerPinInfo = null;
                            } else {
                                customerPinInfo = mCustomerPinInfoParser.parse(parser);
                            }
                            // A repeated key overwrites the earlier value, so the last occurrence
                            // wins.
                            result.customerPinInfo = customerPinInfo;
                            continue;
                        }

                        case "pinInfo": {
                            final PinInfo pinInfo;
                            if (currentToken == JsonToken.VALUE_NULL) {
                                pinInfo = null;
                            } else {
                                pinInfo = mPinInfoParser.parse(parser);
                            }
                            result.pinInfo = pinInfo;
                            continue;
                        }

                        default:
                          // unknown field
                          parser.skipChildren();
                          continue;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the failure and moves on, and the field keeps whatever it held
                    // before, usually null. For example, if customerPinInfo is malformed but
                    // pinInfo is valid, pinInfo is still parsed and the missing customerPinInfo is
                    // caught by the check below.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            name + " failed to parse when"
                                    + " parsing GetPinInfoResponse so we may drop this from the response (if field was required). Will try to"
                                    + " continue parsing.");
                    continue;
                }
            }

            // Required fields are checked only after the whole object is read, because JSON fields
            // may come in any order.
            JsonParsingUtils.checkNotNull(result.customerPinInfo, this, "customerPinInfo");
            JsonParsingUtils.checkNotNull(result.pinInfo, this, "pinInfo");
            return result.build();
        }

        /**
         * The tree variant needs no token skipping or context unwinding, since the whole value is
         * already in memory.
         */
        private GetPinInfoResponse parseInternal(@Nonnull final JsonNode node)  throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GetPinInfoResponse");
            final GetPinInfoResponse.Builder result = new GetPinInfoResponse.Builder();

            for(final Iterator<String> it = node.fieldNames(); it.hasNext(); ) {
                final String name = it.next();
                // Each name from fieldNames() is present, so get(name) returns its node. A JSON
                // null value arrives as a null node, not a Java null.
                final JsonNode currentValueAsTree = node.get(name);
                try {
                    switch (name) {
                        
                        case "customerPinInfo": {
                            final CustomerPinInfo customerPinInfo;
                            if (currentValueAsTree.isNull()) {
                                customerPinInfo = null;
                            } else {
                                customerPinInfo = mCustomerPinInfoParser.parse(currentValueAsTree);
                            }
                            result.customerPinInfo = customerPinInfo;
                            continue;
                        }

                        case "pinInfo": {
                            final PinInfo pinInfo;
                            if (currentValueAsTree.isNull()) {
                                pinInfo = null;
                            } else {
                                pinInfo = mPinInfoParser.parse(currentValueAsTree);
                            }
                            result.pinInfo = pinInfo;
                            continue;
                        }

                        default:
                          // unknown field
                          continue;
                    }
                } catch (final JsonContractException e) {
                    // Recovers the same way as the streaming path but without reading forward: the
                    // failed field is reported and the next name is read.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            name + " failed to parse when"
                                    + " parsing GetPinInfoResponse so we may drop this from the response (if field was required). Will try to"
                                    + " continue parsing.");
                    continue;
                }
            }

            JsonParsingUtils.checkNotNull(result.customerPinInfo, this, "customerPinInfo");
            JsonParsingUtils.checkNotNull(result.pinInfo, this, "pinInfo");
            return result.build();
        }

        /**
         * Wraps parsing in a trace named for this type, and the finally block ends the trace even
         * when parsing throws.
         */
        @Override
        public GetPinInfoResponse parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object monitor = proxy.beginTrace("GetPinInfoResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(monitor);
            }
        }

        @Override
        public GetPinInfoResponse parse(@Nonnull final JsonNode node)  throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object monitor = proxy.beginTrace("GetPinInfoResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(monitor);
            }
        }
    }

    /**
     * The parsers fill these public mutable fields. Each build() call makes a new instance and
     * runs the constructor's null checks.
     */
    public static class Builder {

        public CustomerPinInfo customerPinInfo;
        public PinInfo pinInfo;

        public GetPinInfoResponse build() {
            return new GetPinInfoResponse(this);
        }
    }
}
