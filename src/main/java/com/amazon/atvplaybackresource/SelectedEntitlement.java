/*
 * Holds an immutable, all-optional record of a selected entitlement and builds it from JSON,
 * either by streaming a JsonParser or by walking a JsonNode tree. Both parse paths fill a mutable
 * Builder whose public fields start null, and build() wraps each one in a Guava Optional, so a key
 * that is missing, null or unparseable all read as absent. A JsonContractException on one field is
 * reported through ServiceTypesProxy, the field keeps whatever value it had, and parsing carries
 * on with the rest of the object; other IOExceptions propagate to the caller. Each public parse
 * call runs inside a ServiceTypesProxy trace that is ended in a finally block. equals, hashCode
 * and toString all cover the same seven fields.
 */
package com.amazon.atvplaybackresource;

import com.amazon.atvplaybackresource.types.EntitlementType;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
 * Entitlement metadata selected for consumption.
 */
public class SelectedEntitlement {

    /** Builder for SelectedEntitlement. */
    public static class Builder {

        /**
         * Every field starts null; the parser, or any caller, assigns them directly, and a field
         * left null becomes Optional.absent() once built.
         */
        public Boolean isRentalClockStarted;
        public String consumptionExpiration;
        public PRSException rightsException;
        public String grantedByCustomerId;
        public Integer rentalTermHoursToPlayback;
        public EntitlementType entitlementType;
        public String customerIdentityContext;

        /** Returns a new instance of the class initialized from the builder. */
        public SelectedEntitlement build() {
            // Each call reads the builder's current references, so later changes to the builder do
            // not reach instances already built, and one builder can produce several objects.
            return new SelectedEntitlement(this);
        }

    }

    /**
     * Absent when the key was missing, held JSON null or failed to parse; the same holds for every
     * Optional field below, so callers must check presence before reading.
     */
    public final Optional<Boolean> isRentalClockStarted;

    /** End of period during which the entitlement can be used for consumption. */
    public final Optional<String> consumptionExpiration;

    /** Rights exception attached to the selected entitlement, if any. */
    public final Optional<PRSException> rightsException;

    /** Encrypted customer id who granted the entitlement. */
    public final Optional<String> grantedByCustomerId;

    /** Rental term in hours after initial playback during which consumption may continue. */
    public final Optional<Integer> rentalTermHoursToPlayback;

    /** Entitlement type. */
    public final Optional<EntitlementType> entitlementType;

    /** Identity context in which the selected entitlement was computed. */
    public final Optional<String> customerIdentityContext;

    /**
     * Private, so instances come only from Builder.build(); each nullable builder field is wrapped
     * once here and the final fields never change afterwards.
     */
    private SelectedEntitlement(final Builder builder) {
        isRentalClockStarted = Optional.fromNullable(builder.isRentalClockStarted);
        consumptionExpiration = Optional.fromNullable(builder.consumptionExpiration);
        rightsException = Optional.fromNullable(builder.rightsException);
        grantedByCustomerId = Optional.fromNullable(builder.grantedByCustomerId);
        rentalTermHoursToPlayback = Optional.fromNullable(builder.rentalTermHoursToPlayback);
        entitlementType = Optional.fromNullable(builder.entitlementType);
        customerIdentityContext = Optional.fromNullable(builder.customerIdentityContext);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // The instanceof test also returns false for a null argument, so no separate null check is
        // needed.
        if (!(o instanceof SelectedEntitlement)) {
            return false;
        }
        final SelectedEntitlement other = (SelectedEntitlement) o;
        // Optional equality compares the wrapped values, so two absent fields match and an absent
        // field never matches a present one.
        return Objects.equal(this.isRentalClockStarted, other.isRentalClockStarted)
               && Objects.equal(this.consumptionExpiration, other.consumptionExpiration)
               && Objects.equal(this.rightsException, other.rightsException)
               && Objects.equal(this.grantedByCustomerId, other.grantedByCustomerId)
               && Objects.equal(this.rentalTermHoursToPlayback, other.rentalTermHoursToPlayback)
               && Objects.equal(this.entitlementType, other.entitlementType)
               && Objects.equal(this.customerIdentityContext, other.customerIdentityContext);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the seven fields that equals compares, so equal instances always hash
        // alike.
        return Objects.hashCode(isRentalClockStarted, consumptionExpiration, rightsException,
            grantedByCustomerId, rentalTermHoursToPlayback, entitlementType, customerIdentityContext);
    }

    @Override
    public String toString() {
        // Absent fields still appear, printed as Optional.absent(), so the output always names all
        // seven fields.
        return MoreObjects.toStringHelper(this)
                .add("isRentalClockStarted", isRentalClockStarted)
                .add("consumptionExpiration", consumptionExpiration)
                .add("rightsException", rightsException)
                .add("grantedByCustomerId", grantedByCustomerId)
                .add("rentalTermHoursToPlayback", rentalTermHoursToPlayback)
                .add("entitlementType", entitlementType)
                .add("customerIdentityContext", customerIdentityContext)
                .toString();
    }

    /**
     * A parser to parse JsonParser or an ObjectNode to an instance of SelectedEntitlement.
     * Partial data is allowed as the parser will try to populate as much fields as possible, but such
     * partial data won't trigger an exception to the client.
     */
    public static class Parser extends JacksonJsonParserBase<SelectedEntitlement> {
        /**
         * Sub-parsers are set up once in the constructor and reused for every object this Parser
         * reads; the three String sub-parsers all point at the same shared StringParser instance.
         */
        private final SimpleParsers.BooleanParser mbooleanTargetParser;
        private final SimpleParsers.IntegerParser mintegerTargetParser;
        private final EnumParser<EntitlementType> mentitlementTypeParser;
        private final SimpleParsers.StringParser mstringTargetParser;
        private final SimpleParsers.StringParser mencryptedCustomerIdParser;
        private final SimpleParsers.StringParser midentityContextParser;
        private final PRSException.Parser mPRSExceptionParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            this.mbooleanTargetParser = SimpleParsers.BooleanParser.INSTANCE;
            this.mintegerTargetParser = SimpleParsers.IntegerParser.INSTANCE;
            this.mentitlementTypeParser = EnumParser.newParser(EntitlementType.class);
            this.mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
            this.mencryptedCustomerIdParser = SimpleParsers.StringParser.INSTANCE;
            this.midentityContextParser = SimpleParsers.StringParser.INSTANCE;
            // The nested rights-exception parser is built with the same ObjectMapper that was
            // passed to this parser.
            this.mPRSExceptionParser = new PRSException.Parser(mapper);

        }

        /**
         * Streaming path: walks tokens from the opening brace through this object, dispatches each
         * known key to its sub-parser and records the result in a fresh Builder. When a key
         * appears twice, the later assignment overwrites the earlier one, so the last value wins.
         */
        private SelectedEntitlement parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must leave the parser on the object's START_OBJECT token; this check
            // happens before any token is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Taken while on START_OBJECT, this is the context of this object, not its parent; the
            // recovery loop in the catch block stops once it is back here.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (true) {
                final JsonToken jsonToken = jp.nextToken();
                // Once the token is no longer inside the object, the fields read so far are built
                // into the result.
                if (!JsonValidator.isInsideObject(jsonToken)) {
                    return builder.build();
                }
                // Only FIELD_NAME tokens start a key; anything else at this point is passed over.
                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
                // Steps onto the value so each sub-parser starts on the value's first token, for
                // example START_OBJECT for rightsException.
                jp.nextToken();
                final JsonToken token = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "isRentalClockStarted":
                            // An explicit JSON null is checked before the sub-parser runs and
                            // stores null, which also clears any earlier value for the same key.
                            builder.isRentalClockStarted =
                                token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mbooleanTargetParser.parse(jp);
                            break;
                        case "consumptionExpiration":
                            builder.consumptionExpiration =
                                token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mstringTargetParser.parse(jp);
                            break;
                        case "rightsException":
                            // The nested PRSException parser is handed the stream positioned on
                            // the embedded value's first token.
                            builder.rightsException =
                                token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mPRSExceptionParser.parse(jp);
                            break;
                        case "grantedByCustomerId":
                            builder.grantedByCustomerId =
                                token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mencryptedCustomerIdParser.parse(jp);
                            break;
                        case "rentalTermHoursToPlayback":
                            builder.rentalTermHoursToPlayback =
                                token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mintegerTargetParser.parse(jp);
                            break;
                        case "entitlementType":
                            builder.entitlementType =
                                token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.mentitlementTypeParser.parse(jp);
                            break;
                        case "customerIdentityContext":
                            builder.customerIdentityContext =
                                token == JsonToken.VALUE_NULL
                                    ? null
                                    : this.midentityContextParser.parse(jp);
                            break;
                        default:
                            // Unknown keys are ignored: skipChildren jumps past a whole nested
                            // object or array, and for a scalar the parser already sits on the
                            // complete value.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is reported and the loop goes on, so the field keeps its prior
                    // value, null unless the key appeared before. Example: if the value {"a":1}
                    // makes a sub-parser throw while still on its START_OBJECT, the context is
                    // already the inner object, so the recovery loop reads up to the inner
                    // END_OBJECT, stops back at this object, and the next key is read normally.
                    ServiceTypesProxy.getInstance().exception(
                        e,
                        fieldName + " failed to parse when parsing SelectedEntitlement so we may drop this from "
                        + "the response (if field was required). Will try to continue parsing.");
                }
            }
        }

        /**
         * Tree path: visits each field of an already-built JsonNode and applies the same key
         * dispatch and null handling as the streaming path, with no token position to manage.
         */
        private SelectedEntitlement parseInternal(final JsonNode node)
            throws IOException, JsonContractException {
            // A non-object node, such as an array or a scalar, is rejected before any field is
            // read.
            JsonParsingUtils.throwIfNotObject(node, "SelectedEntitlement");
            final Builder builder = new Builder();

            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // The key comes from this node's own field names, so get returns a node here; a
                // JSON null arrives as a node that isNull reports on.
                final JsonNode field = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "isRentalClockStarted":
                            builder.isRentalClockStarted =
                                field.isNull()
                                    ? null
                                    : this.mbooleanTargetParser.parse(field);
                            break;
                        case "consumptionExpiration":
                            builder.consumptionExpiration =
                                field.isNull()
                                    ? null
                                    : this.mstringTargetParser.parse(field);
                            break;
                        case "rightsException":
                            builder.rightsException =
                                field.isNull()
                                    ? null
                                    : this.mPRSExceptionParser.parse(field);
                            break;
                        case "grantedByCustomerId":
                            builder.grantedByCustomerId =
                                field.isNull()
                                    ? null
                                    : this.mencryptedCustomerIdParser.parse(field);
                            break;
                        case "rentalTermHoursToPlayback":
                            builder.rentalTermHoursToPlayback =
                                field.isNull()
                                    ? null
                                    : this.mintegerTargetParser.parse(field);
                            break;
                        case "entitlementType":
                            builder.entitlementType =
                                field.isNull()
                                    ? null
                                    : this.mentitlementTypeParser.parse(field);
                            break;
                        case "customerIdentityContext":
                            builder.customerIdentityContext =
                                field.isNull()
                                    ? null
                                    : this.midentityContextParser.parse(field);
                            break;
                        // Unknown keys need no skipping in a tree, so they are simply ignored.
                        default:
                    }
                } catch (final JsonContractException e) {
                    // Reported and skipped as on the streaming path; the remaining fields are
                    // still visited.
                    ServiceTypesProxy.getInstance().exception(
                        e,
                        fieldName + " failed to parse when parsing SelectedEntitlement so we may drop this from "
                        + "the response (if field was required). Will try to continue parsing.");
                }
            }
            // Built after every field has been visited, whether or not some failed.
            return builder.build();
        }

        @Override
        public SelectedEntitlement parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace begins before parsing and is closed in the finally block, so it ends even
            // when parseInternal throws.
            final Object tracer = proxy.beginTrace("SelectedEntitlement:Parse");
            try {
                return this.parseInternal(jp);
            } finally {
                proxy.endTrace(tracer);
            }
        }

        @Override
        public SelectedEntitlement parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A distinct trace name, ParseTree, separates tree parses from streaming parses in the
            // trace output.
            final Object tracer = proxy.beginTrace("SelectedEntitlement:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                proxy.endTrace(tracer);
            }
        }
    }

}
