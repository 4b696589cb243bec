/*
 * Models one customer record with three required strings and seven optional values, and builds it
 * from JSON. Customer.Parser reads either a streaming JsonParser or a JsonNode tree and sends each
 * known field to its own field parser. The results go into a mutable Builder, and the required
 * fields are checked before build is called. The private constructor copies the builder into final
 * fields, wraps the optional values in Optional and rejects null required ones. Each public parse
 * opens a trace on ServiceTypesProxy around the matching parseInternal; a field that fails is
 * reported to that proxy and the parse goes on.
 */
package com.amazon.atvplaybackresource;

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
 * Immutable once built: every field is final and is set only by the constructor from a Builder.
 * Parser creates instances through Builder.build after its own required-field checks.
 */
public class Customer {
    /**
     * Required: the constructor rejects a null customerSessionId, encryptedCustomerId or ip with a
     * NullPointerException, so these three are never null on a built instance.
     */
    public final String customerSessionId;
    public final String encryptedCustomerId;
    public final String ip;
    /**
     * Absent when the builder value was null, whether the JSON field was missing, explicitly null,
     * or failed to parse; the same holds for every Optional field below.
     */
    public final Optional<String> currentCountry;
    public final Optional<GeographicalCoordinates> geographicalCoordinates;
    public final Optional<String> identityContext;
    public final Optional<String> preferredLanguage;
    public final Optional<String> countryOfResidence;
    public final Optional<String> currentTerritory;
    public final Optional<String> geoToken;

    private Customer(final Builder builder) {
        // String type
        this.currentCountry = Optional.fromNullable(builder.currentCountry);
        // Preconditions.checkNotNull returns its argument when it is non-null and otherwise throws
        // NullPointerException with the given message. A Builder missing any one of the three
        // required values therefore fails in this constructor.
        this.customerSessionId = Preconditions.checkNotNull(builder.customerSessionId,
                "Unexpected null field: customerSessionId");
        // GeographicalCoordinates type
        this.geographicalCoordinates = Optional.fromNullable(builder.geographicalCoordinates);
        // String type
        this.identityContext = Optional.fromNullable(builder.identityContext);
        // String type
        this.preferredLanguage = Optional.fromNullable(builder.preferredLanguage);
        // String type
        this.encryptedCustomerId =  Preconditions.checkNotNull(builder.encryptedCustomerId,
                "Unexpected null field: encryptedCustomerId");
        // String type
        this.countryOfResidence = Optional.fromNullable(builder.countryOfResidence);
        // String type
        this.currentTerritory = Optional.fromNullable(builder.currentTerritory);
        // String type
        this.geoToken = Optional.fromNullable(builder.geoToken);
        // String type
        this.ip =  Preconditions.checkNotNull(builder.ip,
                "Unexpected null field: ip");
    }

    /**
     * Two customers are equal when all ten fields match; Optional values compare by presence and
     * content, so absent equals absent and Optional.of("DE") equals another Optional.of("DE").
     */
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof Customer)) {
            return false;
        }

        final Customer rhs = (Customer)object;
        boolean result = true;

        // The chained && stops comparing once one field differs; the order of these lines does not
        // change the result.
        result = result && Objects.equal(this.currentCountry, rhs.currentCountry);
        result = result && Objects.equal(this.customerSessionId, rhs.customerSessionId);
        result = result && Objects.equal(this.geographicalCoordinates, rhs.geographicalCoordinates);
        result = result && Objects.equal(this.identityContext, rhs.identityContext);
        result = result && Objects.equal(this.preferredLanguage, rhs.preferredLanguage);
        result = result && Objects.equal(this.encryptedCustomerId, rhs.encryptedCustomerId);
        result = result && Objects.equal(this.countryOfResidence, rhs.countryOfResidence);
        result = result && Objects.equal(this.currentTerritory, rhs.currentTerritory);
        result = result && Objects.equal(this.geoToken, rhs.geoToken);
        result = result && Objects.equal(this.ip, rhs.ip);
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal instances get equal hash
        // codes; a change to the field set of one method needs the same change in the other.
        return Objects.hashCode(currentCountry, customerSessionId, geographicalCoordinates, identityContext, preferredLanguage, encryptedCustomerId, countryOfResidence, currentTerritory, geoToken, ip);
    }

    @Override
    public String toString() {
        // Optional fields print through their own toString, so an absent value shows as
        // Optional.absent() and a present one as Optional.of(value).
        return MoreObjects.toStringHelper(this)
            .add("currentCountry", currentCountry)
            .add("customerSessionId", customerSessionId)
            .add("geographicalCoordinates", geographicalCoordinates)
            .add("identityContext", identityContext)
            .add("preferredLanguage", preferredLanguage)
            .add("encryptedCustomerId", encryptedCustomerId)
            .add("countryOfResidence", countryOfResidence)
            .add("currentTerritory", currentTerritory)
            .add("geoToken", geoToken)
            .add("ip", ip)
            .toString();
    }

    /**
     * Mutable holder with public fields that Parser fills one JSON field at a time. Any field left
     * null becomes an absent Optional, except the three required ones, which make build throw. A
     * builder can be built more than once, and each call creates a new Customer from its current
     * values.
     */
    public static class Builder {
        public String currentCountry;
        public String customerSessionId;
        public GeographicalCoordinates geographicalCoordinates;
        public String identityContext;
        public String preferredLanguage;
        public String encryptedCustomerId;
        public String countryOfResidence;
        public String currentTerritory;
        public String geoToken;
        public String ip;

        public Customer build() {
            return new Customer( this );
        }
    }

    /**
     * Parses a {@link Customer}
     */
    public static class Parser extends JacksonJsonParserBase<Customer> {
        /**
         * Every string field here holds the same SimpleParsers.StringParser.INSTANCE; they differ
         * only in which switch case uses them, and geoToken is read through mstringTargetParser.
         */
        private final SimpleParsers.StringParser mcurrentCountryParser;
        private final SimpleParsers.StringParser mcustomerSessionIdParser;
        /**
         * The only nested-object parser; it is built with this parser's ObjectMapper and kept for
         * the lifetime of this Parser.
         */
        private final GeographicalCoordinates.Parser mGeographicalCoordinatesParser;
        private final SimpleParsers.StringParser midentityContextParser;
        private final SimpleParsers.StringParser mpreferredLanguageParser;
        private final SimpleParsers.StringParser mencryptedCustomerIdParser;
        private final SimpleParsers.StringParser mcountryOfResidenceParser;
        private final SimpleParsers.StringParser mcurrentTerritoryParser;
        private final SimpleParsers.StringParser mstringTargetParser;
        private final SimpleParsers.StringParser mipParser;

        public Parser(final ObjectMapper objectMapper) {
            super( objectMapper );
            mcurrentCountryParser = SimpleParsers.StringParser.INSTANCE;
            mcustomerSessionIdParser = SimpleParsers.StringParser.INSTANCE;
            mGeographicalCoordinatesParser = new GeographicalCoordinates.Parser( objectMapper );
            midentityContextParser = SimpleParsers.StringParser.INSTANCE;
            mpreferredLanguageParser = SimpleParsers.StringParser.INSTANCE;
            mencryptedCustomerIdParser = SimpleParsers.StringParser.INSTANCE;
            mcountryOfResidenceParser = SimpleParsers.StringParser.INSTANCE;
            mcurrentTerritoryParser = SimpleParsers.StringParser.INSTANCE;
            mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
            mipParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Actual parsing logic. This is called from parse so as to encapsulate
         * it with a trace.
         */
        private Customer parseInternal( final JsonParser jp ) throws IOException, JsonParseException, JsonContractException {
            // The proxy receives per-field failures from the catch block below. The Builder is
            // local, so each call starts with all values null and separate calls share no field
            // state.
            final ServiceTypesProxy atProxy = ServiceTypesProxy.getInstance();
            final Builder builder = new Builder();
            String currentFieldName;

            // Precondition: jp must already sit on the START_OBJECT token of the customer; this
            // check compares that token with the current one before any field is read.
            JsonValidator.checkEqual( JsonToken.START_OBJECT, jp.getCurrentToken(), jp );
            // Holds this object's context so the catch block can tell when the parser is back at
            // this level after a failed nested value, such as one inside geographicalCoordinates.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while( JsonValidator.isInsideObject( jp.nextToken() ) ) {
                // Tokens other than field names at this level are passed over; after each value is
                // consumed, the next token is normally the following FIELD_NAME.
                if( jp.getCurrentToken() != JsonToken.FIELD_NAME ) {
                    continue;
                }

                currentFieldName = jp.getCurrentName();
                // Moves onto the field's value so the switch can test it for VALUE_NULL and the
                // chosen parser starts on its first token.
                jp.nextToken();
                final JsonToken currentToken = jp.getCurrentToken();

                try {
                    switch( currentFieldName ) {
                    case "currentCountry":
                        // An explicit JSON null stores null without calling the parser, so the
                        // field ends up absent. A field that appears twice keeps its last value,
                        // and a later null clears an earlier value.
                        builder.currentCountry =
                                        currentToken == JsonToken.VALUE_NULL ? null : mcurrentCountryParser.parse( jp );
                        break;
                    case "customerSessionId":
                        builder.customerSessionId =
                                        currentToken == JsonToken.VALUE_NULL ? null : mcustomerSessionIdParser.parse( jp );
                        break;
                    case "geographicalCoordinates":
                        // The nested parser is handed jp at the value's first token and consumes
                        // the object. If it throws a JsonContractException from inside, jp is left
                        // partway through the object, and the catch block moves it back to this
                        // level.
                        builder.geographicalCoordinates =
                                        currentToken == JsonToken.VALUE_NULL ? null : mGeographicalCoordinatesParser.parse( jp );
                        break;
                    case "identityContext":
                        builder.identityContext =
                                        currentToken == JsonToken.VALUE_NULL ? null : midentityContextParser.parse( jp );
                        break;
                    case "preferredLanguage":
                        builder.preferredLanguage =
                                        currentToken == JsonToken.VALUE_NULL ? null : mpreferredLanguageParser.parse( jp );
                        break;
                    case "encryptedCustomerId":
                        builder.encryptedCustomerId =
                                        currentToken == JsonToken.VALUE_NULL ? null : mencryptedCustomerIdParser.parse( jp );
                        break;
                    case "countryOfResidence":
                        builder.countryOfResidence =
                                        currentToken == JsonToken.VALUE_NULL ? null : mcountryOfResidenceParser.parse( jp );
                        break;
                    case "currentTerritory":
                        builder.currentTerritory =
                                        currentToken == JsonToken.VALUE_NULL ? null : mcurrentTerritoryParser.parse( jp );
                        break;
                    case "geoToken":
                        builder.geoToken =
                                        currentToken == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse( jp );
                        break;
                    case "ip":
                        builder.ip =
                                        currentToken == JsonToken.VALUE_NULL ? null : mipParser.parse( jp );
                        break;
                    default:
                        // Unknown fields are ignored: skipChildren passes over a whole object or
                        // array value and leaves a scalar as it is, so the next nextToken reaches
                        // the following field.
                        jp.skipChildren();
                    }
                } catch( final JsonContractException e ) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is reported, not rethrown. The field keeps whatever the builder
                    // already held (null if this was its first occurrence), so a failed required
                    // field is caught by the checks after the loop.
                    atProxy.exception( e, currentFieldName + " failed to parse when parsing Customer so we may drop " +
                                    "this from the response (if field was required). " +
                                    "Will try to continue parsing." );
                }
            }

            // Required fields
            JsonParsingUtils.checkNotNull( builder.customerSessionId, this, "customerSessionId" );
            // These checks run only after the whole object has been read, so required fields may
            // appear in any position. They go through JsonParsingUtils with this parser as
            // context, before the constructor's own null checks are reached.
            JsonParsingUtils.checkNotNull( builder.encryptedCustomerId, this, "encryptedCustomerId" );
            JsonParsingUtils.checkNotNull( builder.ip, this, "ip" );
            return builder.build();
        }

        /**
         * Actual parsing logic. This is called from parse so as to encapsulate
         * it with a trace.
         */
        private Customer parseInternal( final JsonNode jsonNode ) throws IOException, JsonContractException {
            // Tree variant: throwIfNotObject checks that the node is an object before any of its
            // fields are iterated.
            JsonParsingUtils.throwIfNotObject( jsonNode, "Customer" );
            final ServiceTypesProxy atProxy = ServiceTypesProxy.getInstance();
            final Builder builder = new Builder();

            // Field names come from the object node, where each name occurs at most once, so
            // unlike the streaming path a field cannot be assigned twice here.
            for( final Iterator<String> it = jsonNode.fieldNames(); it.hasNext(); ) {
                final String currentFieldName = it.next();
                final JsonNode currentValue = jsonNode.get( currentFieldName );

                try {
                    switch( currentFieldName ) {
                    case "currentCountry":
                        // Same null rule as the streaming path: a null node leaves the field null,
                        // and it is absent in the result.
                        builder.currentCountry =
                                        currentValue.isNull() ? null : mcurrentCountryParser.parse( currentValue );
                        break;
                    case "customerSessionId":
                        builder.customerSessionId =
                                        currentValue.isNull() ? null : mcustomerSessionIdParser.parse( currentValue );
                        break;
                    case "geographicalCoordinates":
                        builder.geographicalCoordinates =
                                        currentValue.isNull() ? null : mGeographicalCoordinatesParser.parse( currentValue );
                        break;
                    case "identityContext":
                        builder.identityContext =
                                        currentValue.isNull() ? null : midentityContextParser.parse( currentValue );
                        break;
                    case "preferredLanguage":
                        builder.preferredLanguage =
                                        currentValue.isNull() ? null : mpreferredLanguageParser.parse( currentValue );
                        break;
                    case "encryptedCustomerId":
                        builder.encryptedCustomerId =
                                        currentValue.isNull() ? null : mencryptedCustomerIdParser.parse( currentValue );
                        break;
                    case "countryOfResidence":
                        builder.countryOfResidence =
                                        currentValue.isNull() ? null : mcountryOfResidenceParser.parse( currentValue );
                        break;
                    case "currentTerritory":
                        builder.currentTerritory =
                                        currentValue.isNull() ? null : mcurrentTerritoryParser.parse( currentValue );
                        break;
                    case "geoToken":
                        builder.geoToken =
                                        currentValue.isNull() ? null : mstringTargetParser.parse( currentValue );
                        break;
                    case "ip":
                        builder.ip =
                                        currentValue.isNull() ? null : mipParser.parse( currentValue );
                        break;
                    default:
                        // Unknown fields need no skipping here, because each value is a separate
                        // node rather than a position in a stream.
                        break;
                    }
                } catch( final JsonContractException e ) {
                    // Unlike the streaming path, a failure needs no token skipping; the loop
                    // simply moves on to the next field name.
                    atProxy.exception( e, currentFieldName + " failed to parse when parsing Customer so we may drop " +
                                    "this from the response (if field was required). " +
                                    "Will try to continue parsing." );
                }
            }

            // Required fields
            JsonParsingUtils.checkNotNull( builder.customerSessionId, this, "customerSessionId" );
            // Same required-field checks as the streaming path, so both kinds of input reject the
            // same missing fields.
            JsonParsingUtils.checkNotNull( builder.encryptedCustomerId, this, "encryptedCustomerId" );
            JsonParsingUtils.checkNotNull( builder.ip, this, "ip" );
            return builder.build();
        }

        @Override
        public Customer parse( final JsonParser jp ) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy atProxy = ServiceTypesProxy.getInstance();

            // The trace covers the whole parse, including nested geographicalCoordinates parsing
            // and any reported field failures. The finally block ends it even when parsing throws.
            final Object atTraceId = atProxy.beginTrace( "Customer:Parse" );
            try {
                return parseInternal( jp );
            } finally {
                atProxy.endTrace( atTraceId );
            }
        }

        @Override
        public Customer parse( final JsonNode jsonNode ) throws IOException, JsonContractException {
            final ServiceTypesProxy atProxy = ServiceTypesProxy.getInstance();

            // The name "Customer:ParseTree" marks tree parsing in the trace output, apart from
            // "Customer:Parse" for streams.
            final Object atTraceId = atProxy.beginTrace( "Customer:ParseTree" );
            try {
                return parseInternal( jsonNode );
            } finally {
                atProxy.endTrace( atTraceId );
            }
        }
    }
}
