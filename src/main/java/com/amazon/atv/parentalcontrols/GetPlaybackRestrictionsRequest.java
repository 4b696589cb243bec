/*
 * Describes a getPlaybackRestrictions request: a required locale, an optional PIN proof and a
 * required list of title identifiers. These sit on top of the client details and geo token held by
 * GeoCustomerWithClientDetailsRequest. The Parser reads the request from a streaming JsonParser or
 * from a JsonNode tree, filling one Builder that carries both these fields and the inherited
 * client and geoToken. It then runs JsonParsingUtils.checkNotNull on locale, geoToken, client and
 * identifiers before build(). Strings go through the shared SimpleParsers.StringParser instance,
 * identifiers through a ListParser of strings, and client through ClientDetails.Parser. If a
 * field's parse throws JsonContractException, the failure is reported through ServiceTypesProxy,
 * the field is left unset, and parsing continues.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * Request object for getPlaybackRestrictions.
 */
public class GetPlaybackRestrictionsRequest extends GeoCustomerWithClientDetailsRequest  {


    /**
     * The locale identifying the language preference of the requesting customer.
     */
    @Nonnull
    public final String locale;


    /**
     * A PIN proof that the customer has re-entered his account PIN recently.
     */
    public final Optional<String> pinProof;


    /**
     * The title identifiers to get restrictions for.
     */
    @Nonnull
    public final ImmutableList<String> identifiers;

    /**
     * Private, so instances come only from Builder.build(). The superclass constructor runs first
     * on the same builder. Then locale and identifiers must be non-null or Preconditions throws
     * NullPointerException. A null pinProof becomes Optional.absent(), so pinProof itself is never
     * null.
     */
    private GetPlaybackRestrictionsRequest(@Nonnull Builder builder) {
        super(builder);
        
        this.locale = Preconditions.checkNotNull(builder.locale, "Unexpected null field: locale");
        
        this.pinProof = Optional.fromNullable(builder.pinProof);
        
        this.identifiers = Preconditions.checkNotNull(builder.identifiers, "Unexpected null field: identifiers");
    }

    @Override
    public boolean equals(@Nonnull final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof GetPlaybackRestrictionsRequest)) {
            return false;
        }

        GetPlaybackRestrictionsRequest other = (GetPlaybackRestrictionsRequest) obj;
        boolean equalFieldValues = true;
        // Folds in the superclass's equals result, so whatever it compares must match as well.
        equalFieldValues &= super.equals(obj);
        
        equalFieldValues &= Objects.equal(this.locale, other.locale);

        // Optional values compare equal when both are absent or both hold equal strings.
        equalFieldValues &= Objects.equal(this.pinProof, other.pinProof);

        equalFieldValues &= Objects.equal(this.identifiers, other.identifiers);

        return equalFieldValues;
    }

    @Override
    public int hashCode() {
        // Mixes the superclass hash in with the three local fields, matching the equals above,
        // which also consults the superclass.
        return Objects.hashCode(super.hashCode(), locale, pinProof, identifiers);
    }

    @Override
    public String toString() {
        // Lists only the three fields declared here, so client and geoToken do not appear in the
        // output.
        return MoreObjects.toStringHelper(this)
                .add("locale", locale)
                .add("pinProof", pinProof)
                .add("identifiers", identifiers)
                .toString();
    }

    /**
     * Holds one sub-parser per JSON field, including client and geoToken, which belong to the
     * superclass's builder.
     */
    public static class Parser extends JacksonJsonParserBase<GetPlaybackRestrictionsRequest> {

        private final SimpleParsers.StringParser mlocaleParser;

        private final SimpleParsers.StringParser mpinProofParser;

        /**
         * Built at declaration without the ObjectMapper. Each element of the identifiers array
         * goes through the shared StringParser instance.
         */
        private final ListParser<String> mboundedIdentifierListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);

        private final ClientDetails.Parser mClientDetailsParser;

        private final SimpleParsers.StringParser mgeoTokenParser;

        public Parser(ObjectMapper mapper) {
            super(mapper);
            
            // locale, pinProof and geoToken all share the one StringParser.INSTANCE.
            mlocaleParser = SimpleParsers.StringParser.INSTANCE;

            mpinProofParser = SimpleParsers.StringParser.INSTANCE;

            
            // ClientDetails is the only field here whose sub-parser is built from the mapper.
            mClientDetailsParser = new ClientDetails.Parser(mapper);

            mgeoTokenParser = SimpleParsers.StringParser.INSTANCE;
        }

        private GetPlaybackRestrictionsRequest parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final GetPlaybackRestrictionsRequest.Builder result = new GetPlaybackRestrictionsRequest.Builder();

            // Precondition: the parser sits on this request's START_OBJECT token, checked by
            // JsonValidator.checkEqual.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the error handler can read tokens until the parser is back at this object's
            // level after a nested value, such as client, fails midway.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String name = parser.getCurrentName();
                // Steps onto the value so each sub-parser starts at its first token, for example
                // the START_ARRAY of identifiers.
                parser.nextToken();
                final JsonToken currentToken = parser.getCurrentToken();
                try {
                    switch (name) {
                        
                        case "locale": {
                            final String locale;
                            // JSON null bypasses the sub-parser. For locale, that leaves null in
                            // the builder, which the required check after the loop reports.
                            if (currentToken == JsonToken.VALUE_NULL) {
                                locale = null;
                            } else {
                                locale = mlocaleParser.parse(parser);
                            }
                            result.locale = locale;
                            continue;
                        }

                        case "pinProof": {
                            final String pinProof;
                            // A null or missing pinProof is allowed: no check follows the loop for
                            // it, and the constructor turns null into Optional.absent().
                            if (currentToken == JsonToken.VALUE_NULL) {
                                pinProof = null;
                            } else {
                                pinProof = mpinProofParser.parse(parser);
                            }
                            result.pinProof = pinProof;
                            continue;
                        }

                        case "identifiers": {
                            final ImmutableList<String> boundedIdentifier;
                            // A null identifiers value skips the ListParser and leaves the
                            // required field unset.
                            if (currentToken == JsonToken.VALUE_NULL) {
                                boundedIdentifier = null;
                            } else {
                                boundedIdentifier = mboundedIdentifierListParser.parse(parser);
                            }
                            result.identifiers = boundedIdentifier;
                            continue;
                        }

                        case "client": {
                            final ClientDetails client;
                            if (currentToken == JsonToken.VALUE_NULL) {
                                client = null;
                            } else {
                                client = mClientDetailsParser.parse(parser);
                            }
                            // Fills the inherited client field of the superclass builder.
                            result.client = client;
                            continue;
                        }

                        case "geoToken": {
                            final String geoToken;
                            if (currentToken == JsonToken.VALUE_NULL) {
                                geoToken = null;
                            } else {
                                geoToken = mgeoTokenParser.parse(parser);
                            }
                            // geoToken also lands in an inherited builder field and is required
                            // below.
                            result.geoToken = geoToken;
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
                    // Reports the field that failed and keeps going. For example, if parsing
                    // client throws JsonContractException, client stays null, locale and the other
                    // fields are still read, and the client check below then reports it.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            name + " failed to parse when"
                                    + " parsing GetPlaybackRestrictionsRequest so we may drop this from the response (if field was required). Will try to"
                                    + " continue parsing.");
                    continue;
                }
            }

            // Four fields are required, and they are checked only after every field has been read,
            // since JSON may list them in any order. pinProof is not checked.
            JsonParsingUtils.checkNotNull(result.locale, this, "locale");
            JsonParsingUtils.checkNotNull(result.geoToken, this, "geoToken");
            JsonParsingUtils.checkNotNull(result.client, this, "client");
            JsonParsingUtils.checkNotNull(result.identifiers, this, "identifiers");
            return result.build();
        }

        /**
         * Applies the same mapping as the streaming version, but over a JsonNode tree.
         * throwIfNotObject guards the input, and no token skipping or unwinding is needed.
         */
        private GetPlaybackRestrictionsRequest parseInternal(@Nonnull final JsonNode node)  throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GetPlaybackRestrictionsRequest");
            final GetPlaybackRestrictionsRequest.Builder result = new GetPlaybackRestrictionsRequest.Builder();

            for(final Iterator<String> it = node.fieldNames(); it.hasNext(); ) {
                final String name = it.next();
                // get(name) returns the node for a listed name. A JSON null value is a null node,
                // which isNull() detects.
                final JsonNode currentValueAsTree = node.get(name);
                try {
                    switch (name) {
                        
                        case "locale": {
                            final String locale;
                            if (currentValueAsTree.isNull()) {
                                locale = null;
                            } else {
                                locale = mlocaleParser.parse(currentValueAsTree);
                            }
                            result.locale = locale;
                            continue;
                        }

                        case "pinProof": {
                            final String pinProof;
                            if (currentValueAsTree.isNull()) {
                                pinProof = null;
                            } else {
                                pinProof = mpinProofParser.parse(currentValueAsTree);
                            }
                            result.pinProof = pinProof;
                            continue;
                        }

                        case "identifiers": {
                            final ImmutableList<String> boundedIdentifier;
                            if (currentValueAsTree.isNull()) {
                                boundedIdentifier = null;
                            } else {
                                // The ListParser's tree overload reads the identifiers array node.
                                boundedIdentifier = mboundedIdentifierListParser.parse(currentValueAsTree);
                            }
                            result.identifiers = boundedIdentifier;
                            continue;
                        }

                        case "client": {
                            final ClientDetails client;
                            if (currentValueAsTree.isNull()) {
                                client = null;
                            } else {
                                client = mClientDetailsParser.parse(currentValueAsTree);
                            }
                            result.client = client;
                            continue;
                        }

                        case "geoToken": {
                            final String geoToken;
                            if (currentValueAsTree.isNull()) {
                                geoToken = null;
                            } else {
                                geoToken = mgeoTokenParser.parse(currentValueAsTree);
                            }
                            result.geoToken = geoToken;
                            continue;
                        }

                        default:
                          // unknown field
                          continue;
                    }
                } catch (final JsonContractException e) {
                    // Failures are reported per field and the loop moves to the next name, so one
                    // bad field does not stop the others from being read.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            name + " failed to parse when"
                                    + " parsing GetPlaybackRestrictionsRequest so we may drop this from the response (if field was required). Will try to"
                                    + " continue parsing.");
                    continue;
                }
            }

            // Checks the same four required fields as the streaming path.
            JsonParsingUtils.checkNotNull(result.locale, this, "locale");
            JsonParsingUtils.checkNotNull(result.geoToken, this, "geoToken");
            JsonParsingUtils.checkNotNull(result.client, this, "client");
            JsonParsingUtils.checkNotNull(result.identifiers, this, "identifiers");
            return result.build();
        }

        /**
         * Brackets parseInternal with a trace named for this request, and the finally block ends
         * the trace whether parsing returns or throws.
         */
        @Override
        public GetPlaybackRestrictionsRequest parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object monitor = proxy.beginTrace("GetPlaybackRestrictionsRequest:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(monitor);
            }
        }

        @Override
        public GetPlaybackRestrictionsRequest parse(@Nonnull final JsonNode node)  throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object monitor = proxy.beginTrace("GetPlaybackRestrictionsRequest:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(monitor);
            }
        }
    }

    /**
     * Extends the superclass builder, which supplies the client and geoToken fields the Parser
     * assigns.
     */
    public static class Builder extends GeoCustomerWithClientDetailsRequest.Builder {

        public String locale;
        public String pinProof;
        public ImmutableList<String> identifiers;

        /**
         * Each call builds a new request and reruns the constructor's checks, so it throws if
         * locale or identifiers is unset.
         */
        public GetPlaybackRestrictionsRequest build() {
            return new GetPlaybackRestrictionsRequest(this);
        }
    }
}
