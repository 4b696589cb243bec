/*
 * Holds an immutable record of four optional string fields about a customer and reads it from
 * JSON, either from a token stream or from a JsonNode tree. Each parse path writes the fields it
 * recognises into a mutable Builder, and build wraps them in Optional. Keys that are missing, null
 * or rejected by the string parser all leave the field absent. A JsonContractException on one
 * field is reported and parsing goes on with the next field. The two public parse methods only add
 * tracing around the matching parseInternal.
 */
package com.amazon.urlvending;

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
 * Information about the customer
 */
public class Customer {
    /**
     * All four fields are Optional and never null; equals, hashCode and toString each use all four
     * in the same order.
     */
    public final Optional<String> geoToken;
    public final Optional<String> preferredLanguage;
    public final Optional<String> ipAddress;
    public final Optional<String> encryptedCustomerId;

    /**
     * Each builder field is wrapped with fromNullable, so an unassigned field becomes absent
     * instead of null.
     */
    private Customer(final Builder builder) {
        geoToken = Optional.fromNullable(builder.geoToken);
        preferredLanguage = Optional.fromNullable(builder.preferredLanguage);
        ipAddress = Optional.fromNullable(builder.ipAddress);
        encryptedCustomerId = Optional.fromNullable(builder.encryptedCustomerId);
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Customer)) {
            return false;
        }
        // The instanceof check above means a null argument or another type returns false before
        // this cast.
        final Customer that = (Customer) object;

        // equal if all fields are equal
        return Objects.equal(this.geoToken, that.geoToken)
                && Objects.equal(this.preferredLanguage, that.preferredLanguage)
                && Objects.equal(this.ipAddress, that.ipAddress)
                && Objects.equal(this.encryptedCustomerId, that.encryptedCustomerId);
    }

    @Override
    public int hashCode() {
        // Built from the same four fields equals compares, keeping hashCode consistent with
        // equals.
        return Objects.hashCode(geoToken, preferredLanguage, ipAddress, encryptedCustomerId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("geoToken", geoToken)
                .add("preferredLanguage", preferredLanguage)
                .add("ipAddress", ipAddress)
                .add("encryptedCustomerId", encryptedCustomerId)
                .toString();
    }

    /**
     * The parsers write these public fields directly, and build snapshots them into a new
     * Customer; reusing the builder after build leaves earlier results unchanged, because their
     * fields were already read.
     */
    public static class Builder {
        public String geoToken;
        public String preferredLanguage;
        public String ipAddress;
        public String encryptedCustomerId;

        public Customer build() {
            return new Customer(this);
        }
    }



    /**
     * Parser. Will parse json into an object of this type.
     */
    public static class Parser extends JacksonJsonParserBase<Customer> {
        /**
         * A single shared string parser serves all four fields, since each one is a plain JSON
         * string.
         */
        private final SimpleParsers.StringParser mStringParser =
                SimpleParsers.StringParser.INSTANCE;

        /**
         * Constructor.
         *
         * @param objectMapper The Jackson {@link ObjectMapper} to use for this parser.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Expects the stream to sit on the object's START_OBJECT token, which checkEqual enforces.
         * Each loop pass handles one key: the name is read, the stream advances onto the value,
         * and the name selects the target field.
         */
        private Customer parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept as the nesting level to return to if a field's value fails partway through.
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken nextToken;
            while (JsonValidator.isInsideObject(nextToken = jp.nextToken())) {
                if (nextToken == JsonToken.FIELD_NAME) {
                    String currentName = jp.getCurrentName();
                    // After this call the current token is the value's first token, which both the
                    // null check and the string parser rely on.
                    jp.nextToken();
                    JsonToken currentValueToken = jp.getCurrentToken();
                    try {
                        switch (currentName) {
                            case "geoToken":
                                // For {"geoToken": null, "ipAddress": "x"}, geoToken stays null
                                // and builds as absent while ipAddress is present; a repeated key
                                // overwrites the earlier value.
                                builder.geoToken = currentValueToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringParser.parse(jp);
                                break;
                            case "preferredLanguage":
                                builder.preferredLanguage = currentValueToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringParser.parse(jp);
                                break;
                            case "ipAddress":
                                builder.ipAddress = currentValueToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringParser.parse(jp);
                                break;
                            case "encryptedCustomerId":
                                builder.encryptedCustomerId = currentValueToken == JsonToken.VALUE_NULL
                                        ? null
                                        : mStringParser.parse(jp);
                                break;
                            default:
                                // Any other key is passed over: skipChildren moves to the end of a
                                // nested object or array, and a scalar is left for the next
                                // nextToken to step past.
                                jp.skipChildren();
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The exception is reported and swallowed, so the customer is still built
                        // with this field unset; stream read errors are not caught here and
                        // propagate to the caller.
                        ServiceTypesProxy.getInstance().exception(e,
                                currentName + " failed to parse when parsing Customer" +
                                        " so we may drop this from the response (if field was required)." +
                                        " Will try to continue parsing.");
                    }
                }
            }

            return builder.build();
        }

        /**
         * Tree form of the parse: throwIfNotObject rejects anything but an object node, then each
         * key is handled independently, so no stream position has to be restored after a failure.
         */
        private Customer parseInternal(final JsonNode jsonNode)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "Customer");

            final Builder builder = new Builder();
            final Iterator<String> itr = jsonNode.fieldNames();
            while (itr.hasNext()) {
                final String currentName = itr.next();
                // The node comes from a key the iterator has just produced, so it exists; isNull
                // tells a JSON null apart from a real value.
                final JsonNode currentNode = jsonNode.get(currentName);
                try {
                    // Without a default branch, unrecognised keys fall through the switch and are
                    // ignored.
                    switch (currentName) {
                        case "geoToken":
                            builder.geoToken = currentNode.isNull()
                                    ? null
                                    : mStringParser.parse(currentNode);
                            break;
                        case "preferredLanguage":
                            builder.preferredLanguage = currentNode.isNull()
                                    ? null
                                    : mStringParser.parse(currentNode);
                            break;
                        case "ipAddress":
                            builder.ipAddress = currentNode.isNull()
                                    ? null
                                    : mStringParser.parse(currentNode);
                            break;
                        case "encryptedCustomerId":
                            builder.encryptedCustomerId = currentNode.isNull()
                                    ? null
                                    : mStringParser.parse(currentNode);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Same reporting as the streaming path; the loop continues with the next key
                    // and the failed field builds as absent.
                    ServiceTypesProxy.getInstance().exception(e,
                        currentName + " failed to parse when parsing Customer" +
                                " so we may drop this from the response (if field was required)." +
                                " Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public Customer parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy sdbProxy = ServiceTypesProxy.getInstance();
            // The trace token is released in finally, so an exception from parseInternal still
            // ends the trace.
            final Object parserToken = sdbProxy.beginTrace("Customer:Parse");
            try {
                return parseInternal(jp);
            } finally {
                sdbProxy.endTrace(parserToken);
            }
        }

        @Override
        public Customer parse(final JsonNode jsonNode)
                throws IOException, JsonContractException  {
            final ServiceTypesProxy sdbProxy = ServiceTypesProxy.getInstance();
            // Distinct label from the streaming entry point, so tree parses are traced separately.
            final Object parserToken = sdbProxy.beginTrace("Customer:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                sdbProxy.endTrace(parserToken);
            }
        }
    }

}
