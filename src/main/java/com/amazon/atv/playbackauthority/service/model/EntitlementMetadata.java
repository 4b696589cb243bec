/*
 * Holds the metadata attached to an entitlement as an immutable value and reads it from JSON,
 * either by streaming through a JsonParser or by walking a JsonNode tree. Both parse paths copy
 * each recognised field into a mutable Builder. A field whose parser throws JsonContractException
 * is logged and skipped. Afterwards both paths require windowStart, entitlementType and
 * grantedByCustomerId before calling build. The private constructor, reached only through
 * Builder.build, keeps those three as plain non-null values and wraps the other eleven fields in
 * Guava Optional. equals, hashCode and toString all cover the same fourteen fields.
 */
package com.amazon.atv.playbackauthority.service.model;

import com.amazon.atv.playbackauthority.service.EntitlementType;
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

/**
 * Additional metadata about the entitlement.
 */
public class EntitlementMetadata {

    /**
     * Identifiable of the entitlement tied to the playback request.
     */
    @Nonnull
    public final Optional<String> entitlementReferenceId;

    /**
     * Whether the rental clock is started
     */
    @Nonnull
    public final Optional<Boolean> isRentalClockStarted;

    /**
     * Identifiable of the contract.
     */
    @Nonnull
    public final Optional<String> contractId;

    /**
     * The day from which watching the title is allowed.
     */
    @Nonnull
    public final Date windowStart;

    /**
     * The policy under which this purchase was made.
     */
    @Nonnull
    public final Optional<String> policyId;

    /**
     * Identifiable of the playable video.
     */
    @Nonnull
    public final Optional<String> playableVideoId;

    /**
     * Identifiable of the order.
     */
    @Nonnull
    public final Optional<String> orderId;

    /**
     * The type of entitlement.
     */
    @Nonnull
    public final EntitlementType entitlementType;

    /**
     * The day from which watching the title is no longer allowed.
     */
    @Nonnull
    public final Optional<Date> windowEnd;

    /**
     * The number of hours between purchase to when the playback can start.
     */
    @Nonnull
    public final Optional<Integer> rentalTermHoursToStart;

    /**
     * Identifiable of the prime benefit.
     */
    @Nonnull
    public final Optional<String> benefitId;

    /**
     * Identifiable of the prime benefit tier.
     */
    @Nonnull
    public final Optional<String> benefitTierId;

    /**
     * Identifiable of the customer who gave the entitlement to a user.
     */
    @Nonnull
    public final String grantedByCustomerId;

    /**
     * The number hours between purchase to when the title expires.
     */
    @Nonnull
    public final Optional<Integer> rentalTermHoursToPlayback;

    /**
     * Only Builder.build calls this constructor. It reads every Builder field once. Required
     * fields are checked as they are assigned, so the first null among windowStart,
     * entitlementType and grantedByCustomerId, in that order, throws NullPointerException naming
     * that field.
     */
    private EntitlementMetadata(@Nonnull final Builder builder) {
        // Optional.fromNullable turns a null Builder field into Optional.absent(), so optional
        // fields are themselves never null. For example, JSON with no orderId key gives
        // orderId.isPresent() == false.
        entitlementReferenceId = Optional.fromNullable(builder.entitlementReferenceId);
        isRentalClockStarted = Optional.fromNullable(builder.isRentalClockStarted);
        contractId = Optional.fromNullable(builder.contractId);
        // Required field: a null here throws with the message shown, and no object is created.
        windowStart = Preconditions.checkNotNull(builder.windowStart,
                "Unexpected null field: windowStart");
        policyId = Optional.fromNullable(builder.policyId);
        playableVideoId = Optional.fromNullable(builder.playableVideoId);
        orderId = Optional.fromNullable(builder.orderId);
        // Second required field. Reaching this check means windowStart was already non-null.
        entitlementType = Preconditions.checkNotNull(builder.entitlementType,
                "Unexpected null field: entitlementType");
        windowEnd = Optional.fromNullable(builder.windowEnd);
        rentalTermHoursToStart = Optional.fromNullable(builder.rentalTermHoursToStart);
        benefitId = Optional.fromNullable(builder.benefitId);
        benefitTierId = Optional.fromNullable(builder.benefitTierId);
        // Third and last required field. Once past it, all three required values are non-null for
        // the life of the object.
        grantedByCustomerId = Preconditions.checkNotNull(builder.grantedByCustomerId,
                "Unexpected null field: grantedByCustomerId");
        // Like the other optional fields, an absent JSON value and an explicit JSON null both end
        // up as Optional.absent() here.
        rentalTermHoursToPlayback = Optional.fromNullable(builder.rentalTermHoursToPlayback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object obj) {
        // Identity shortcut. After it, instanceof also returns false for a null argument.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EntitlementMetadata)) {
            return false;
        }

        final EntitlementMetadata rhs = (EntitlementMetadata)obj;
        // Compares all fourteen fields. Optional fields compare by presence and then by content,
        // so two objects that both lack orderId agree on that field.
        return Objects.equal(this.entitlementReferenceId, rhs.entitlementReferenceId)
                && Objects.equal(this.isRentalClockStarted, rhs.isRentalClockStarted)
                && Objects.equal(this.contractId, rhs.contractId)
                && Objects.equal(this.windowStart, rhs.windowStart)
                && Objects.equal(this.policyId, rhs.policyId)
                && Objects.equal(this.playableVideoId, rhs.playableVideoId)
                && Objects.equal(this.orderId, rhs.orderId)
                && Objects.equal(this.entitlementType, rhs.entitlementType)
                && Objects.equal(this.windowEnd, rhs.windowEnd)
                && Objects.equal(this.rentalTermHoursToStart, rhs.rentalTermHoursToStart)
                && Objects.equal(this.benefitId, rhs.benefitId)
                && Objects.equal(this.benefitTierId, rhs.benefitTierId)
                && Objects.equal(this.grantedByCustomerId, rhs.grantedByCustomerId)
                && Objects.equal(this.rentalTermHoursToPlayback, rhs.rentalTermHoursToPlayback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Hashes the same fourteen fields that equals compares, so objects that are equal under
        // equals hash alike.
        return Objects.hashCode(entitlementReferenceId, isRentalClockStarted, contractId, windowStart, policyId, playableVideoId, orderId, entitlementType, windowEnd, rentalTermHoursToStart, benefitId, benefitTierId, grantedByCustomerId, rentalTermHoursToPlayback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Optional fields print in Guava's own form, for example Optional.absent() or
        // Optional.of(value), so a reader can tell a missing value from a present one.
        return MoreObjects.toStringHelper(this)
                    .add("entitlementReferenceId", entitlementReferenceId)
                    .add("isRentalClockStarted", isRentalClockStarted)
                    .add("contractId", contractId)
                    .add("windowStart", windowStart)
                    .add("policyId", policyId)
                    .add("playableVideoId", playableVideoId)
                    .add("orderId", orderId)
                    .add("entitlementType", entitlementType)
                    .add("windowEnd", windowEnd)
                    .add("rentalTermHoursToStart", rentalTermHoursToStart)
                    .add("benefitId", benefitId)
                    .add("benefitTierId", benefitTierId)
                    .add("grantedByCustomerId", grantedByCustomerId)
                    .add("rentalTermHoursToPlayback", rentalTermHoursToPlayback)
                    .toString();
    }

    /**
     * A parser to deserialize instances of {@link EntitlementMetadata}.
     */
    @ThreadSafe
    public static class Parser extends JacksonJsonParserBase<EntitlementMetadata> {
        /**
         * Created once per Parser instance and reused to turn the entitlementType value into an
         * EntitlementType.
         */
        private final EnumParser<EntitlementType> mEntitlementTypeParser = EnumParser.newParser(EntitlementType.class);
        /**
         * The date, boolean, integer and string helpers below all refer to shared SimpleParsers
         * INSTANCE objects. Fields of the same helper type point at the same object and differ
         * only by name.
         */
        private final SimpleParsers.DateParser mwindowStartTimestampParser = SimpleParsers.DateParser.INSTANCE;

        private final SimpleParsers.DateParser mwindowEndTimestampParser = SimpleParsers.DateParser.INSTANCE;

        private final SimpleParsers.BooleanParser misRentalClockStartedBooleanParser = SimpleParsers.BooleanParser.INSTANCE;

        private final SimpleParsers.IntegerParser mrentalTermHoursToStartIntegerParser = SimpleParsers.IntegerParser.INSTANCE;

        private final SimpleParsers.IntegerParser mrentalTermHoursToPlaybackIntegerParser = SimpleParsers.IntegerParser.INSTANCE;

        private final SimpleParsers.StringParser mentitlementReferenceIdParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mcontractIdStringParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mpolicyIdStringParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mplayableVideoIdStringParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser morderIdStringParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mbenefitIdStringParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mbenefitTierIdStringParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mgrantedByCustomerIdStringParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * Creates a new {@link EntitlementMetadata.Parser} for reuse.
         *
         * @param objectMapper The Jackson {@link ObjectMapper} to use in deserialization.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            // The ObjectMapper goes only to the base class; the parse methods here do not use it
            // directly.
            super(objectMapper);
        }

        /**
         * Streaming path. It expects the parser on this object's START_OBJECT token and walks its
         * fields until the stream leaves the object. Field order in the JSON does not matter, and
         * for a repeated key the last occurrence wins.
         */
        private EntitlementMetadata parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so that error recovery can tell when the parser is back at this object's level
            // after failing inside a nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (true) {
                final JsonToken nextToken = parser.nextToken();
                // Ends the loop once JsonValidator reports that the token no longer lies inside
                // this object.
                if (!JsonValidator.isInsideObject(nextToken)) {
                    break;
                }
                // Any token at this level other than a field name is passed over.
                if (nextToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Advances onto the value. For "rentalTermHoursToStart":48, currentToken becomes
                // an integer value token and the helper then reads 48 from the parser.
                parser.nextToken();
                final JsonToken currentToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                    case "entitlementReferenceId":
                        // Each case follows the same pattern: an explicit JSON null stores null,
                        // otherwise the matching helper reads the value. A stored null later
                        // becomes Optional.absent() for optional fields, or fails the checks after
                        // the loop for required ones.
                        builder.entitlementReferenceId = currentToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mentitlementReferenceIdParser.parse(parser);
                        break;
                    case "isRentalClockStarted":
                        builder.isRentalClockStarted = currentToken == JsonToken.VALUE_NULL
                                    ? null
                                    : misRentalClockStartedBooleanParser.parse(parser);
                        break;
                    case "contractId":
                        builder.contractId = currentToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mcontractIdStringParser.parse(parser);
                        break;
                    // windowStart is required. A null, a missing key or a value whose parse throws
                    // JsonContractException leaves it null, and the check after the loop then
                    // rejects the whole object.
                    case "windowStart":
                        builder.windowStart = currentToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mwindowStartTimestampParser.parse(parser);
                        break;
                    case "policyId":
                        builder.policyId = currentToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mpolicyIdStringParser.parse(parser);
                        break;
                    case "playableVideoId":
                        builder.playableVideoId = currentToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mplayableVideoIdStringParser.parse(parser);
                        break;
                    case "orderId":
                        builder.orderId = currentToken == JsonToken.VALUE_NULL
                                    ? null
                                    : morderIdStringParser.parse(parser);
                        break;
                    // entitlementType is required. A failed enum parse is logged by the catch
                    // below, leaves the field null, and then fails the check after the loop.
                    case "entitlementType":
                        builder.entitlementType = currentToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mEntitlementTypeParser.parse(parser);
                        break;
                    // windowEnd is optional, so a JSON null or a failed parse simply yields
                    // Optional.absent(); it is not compared with windowStart anywhere in this
                    // class.
                    case "windowEnd":
                        builder.windowEnd = currentToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mwindowEndTimestampParser.parse(parser);
                        break;
                    case "rentalTermHoursToStart":
                        builder.rentalTermHoursToStart = currentToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mrentalTermHoursToStartIntegerParser.parse(parser);
                        break;
                    case "benefitId":
                        builder.benefitId = currentToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mbenefitIdStringParser.parse(parser);
                        break;
                    case "benefitTierId":
                        builder.benefitTierId = currentToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mbenefitTierIdStringParser.parse(parser);
                        break;
                    // grantedByCustomerId is the only required String field. An explicit null here
                    // fails the check after the loop, unlike the other String ids.
                    case "grantedByCustomerId":
                        builder.grantedByCustomerId = currentToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mgrantedByCustomerIdStringParser.parse(parser);
                        break;
                    case "rentalTermHoursToPlayback":
                        builder.rentalTermHoursToPlayback = currentToken == JsonToken.VALUE_NULL
                                    ? null
                                    : mrentalTermHoursToPlaybackIntegerParser.parse(parser);
                        break;
                    default:
                        // Unknown fields are skipped whole. skipChildren moves past a nested
                        // object or array and does nothing for a scalar, so the next nextToken
                        // lands on the following field name.
                        parser.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Only JsonContractException is caught. It is logged and swallowed, and the
                    // field keeps whatever value it held before, so one bad optional value does
                    // not reject the object.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(jce, fieldName + " failed to parse when parsing "
                            + "EntitlementMetadata so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            // The three required checks run in this order before build. For example, JSON carrying
            // only entitlementType and grantedByCustomerId fails on windowStart first.
            JsonParsingUtils.checkNotNull(builder.windowStart, this, "windowStart");
            JsonParsingUtils.checkNotNull(builder.entitlementType, this, "entitlementType");
            JsonParsingUtils.checkNotNull(builder.grantedByCustomerId, this, "grantedByCustomerId");
            return builder.build();
        }

        /**
         * Tree path. The whole object is already in memory, so fields are read by name from the
         * node, and no token skipping or context tracking is needed. The cases mirror the
         * streaming path field for field.
         */
        private EntitlementMetadata parseInternal(@Nonnull final JsonNode parser)
                throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any field is read, using the type
            // name in the report.
            JsonParsingUtils.throwIfNotObject(parser, "EntitlementMetadata");
            final Builder builder = new Builder();
            final Iterator<String> iterator = parser.fieldNames();
            while (iterator.hasNext()) {
                final String fieldName = iterator.next();
                // A JSON null comes back as a null node rather than Java null, which is why each
                // case tests isNull.
                final JsonNode currentToken = parser.get(fieldName);
                try {
                    switch (fieldName) {
                    case "entitlementReferenceId":
                        builder.entitlementReferenceId = currentToken.isNull()
                                    ? null
                                    : mentitlementReferenceIdParser.parse(currentToken);
                        break;
                    case "isRentalClockStarted":
                        builder.isRentalClockStarted = currentToken.isNull()
                                    ? null
                                    : misRentalClockStartedBooleanParser.parse(currentToken);
                        break;
                    case "contractId":
                        builder.contractId = currentToken.isNull()
                                    ? null
                                    : mcontractIdStringParser.parse(currentToken);
                        break;
                    case "windowStart":
                        builder.windowStart = currentToken.isNull()
                                    ? null
                                    : mwindowStartTimestampParser.parse(currentToken);
                        break;
                    case "policyId":
                        builder.policyId = currentToken.isNull()
                                    ? null
                                    : mpolicyIdStringParser.parse(currentToken);
                        break;
                    case "playableVideoId":
                        builder.playableVideoId = currentToken.isNull()
                                    ? null
                                    : mplayableVideoIdStringParser.parse(currentToken);
                        break;
                    case "orderId":
                        builder.orderId = currentToken.isNull()
                                    ? null
                                    : morderIdStringParser.parse(currentToken);
                        break;
                    case "entitlementType":
                        builder.entitlementType = currentToken.isNull()
                                    ? null
                                    : mEntitlementTypeParser.parse(currentToken);
                        break;
                    case "windowEnd":
                        builder.windowEnd = currentToken.isNull()
                                    ? null
                                    : mwindowEndTimestampParser.parse(currentToken);
                        break;
                    case "rentalTermHoursToStart":
                        builder.rentalTermHoursToStart = currentToken.isNull()
                                    ? null
                                    : mrentalTermHoursToStartIntegerParser.parse(currentToken);
                        break;
                    case "benefitId":
                        builder.benefitId = currentToken.isNull()
                                    ? null
                                    : mbenefitIdStringParser.parse(currentToken);
                        break;
                    case "benefitTierId":
                        builder.benefitTierId = currentToken.isNull()
                                    ? null
                                    : mbenefitTierIdStringParser.parse(currentToken);
                        break;
                    case "grantedByCustomerId":
                        builder.grantedByCustomerId = currentToken.isNull()
                                    ? null
                                    : mgrantedByCustomerIdStringParser.parse(currentToken);
                        break;
                    case "rentalTermHoursToPlayback":
                        builder.rentalTermHoursToPlayback = currentToken.isNull()
                                    ? null
                                    : mrentalTermHoursToPlaybackIntegerParser.parse(currentToken);
                        break;
                    // Unknown field names are ignored; there is nothing to skip because the tree
                    // is already built.
                    default:
                    }
                } catch (final JsonContractException jce) {
                    // Logged and swallowed as in the streaming path; the failed field keeps its
                    // earlier value, often null.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(jce, fieldName + " failed to parse when parsing "
                            + "EntitlementMetadata so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            // Same three required checks in the same order as the streaming path, so both paths
            // accept and reject the same inputs here.
            JsonParsingUtils.checkNotNull(builder.windowStart, this, "windowStart");
            JsonParsingUtils.checkNotNull(builder.entitlementType, this, "entitlementType");
            JsonParsingUtils.checkNotNull(builder.grantedByCustomerId, this, "grantedByCustomerId");
            return builder.build();
        }

        /**
         * Streaming entry point. The finally block ends the trace whether parseInternal returns or
         * throws.
         */
        @Override
        public EntitlementMetadata parse(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("EntitlementMetadata:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        /**
         * Tree entry point, traced under its own name so the two parse paths can be told apart.
         */
        @Override
        public EntitlementMetadata parse(@Nonnull final JsonNode jp)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("EntitlementMetadata:ParseTree");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

    /**
     * Builder of EntitlementMetadata objects.
     */
    public static class Builder {
        /**
         * Identifiable of the entitlement tied to the playback request.
         */
        @Nullable
        public String entitlementReferenceId;
        /**
         * Whether the rental clock is started
         */
        @Nullable
        public Boolean isRentalClockStarted;
        /**
         * Identifiable of the contract.
         */
        @Nullable
        public String contractId;
        /**
         * The day from which watching the title is allowed.
         */
        @Nullable
        public Date windowStart;
        /**
         * The policy under which this purchase was made.
         */
        @Nullable
        public String policyId;
        /**
         * Identifiable of the playable video.
         */
        @Nullable
        public String playableVideoId;
        /**
         * Identifiable of the order.
         */
        @Nullable
        public String orderId;
        /**
         * The type of entitlement.
         */
        @Nullable
        public EntitlementType entitlementType;
        /**
         * The day from which watching the title is no longer allowed.
         */
        @Nullable
        public Date windowEnd;
        /**
         * The number of hours between purchase to when the playback can start.
         */
        @Nullable
        public Integer rentalTermHoursToStart;
        /**
         * Identifiable of the prime benefit.
         */
        @Nullable
        public String benefitId;
        /**
         * Identifiable of the prime benefit tier.
         */
        @Nullable
        public String benefitTierId;
        /**
         * Identifiable of the customer who gave the entitlement to a user.
         */
        @Nullable
        public String grantedByCustomerId;
        /**
         * The number hours between purchase to when the title expires.
         */
        @Nullable
        public Integer rentalTermHoursToPlayback;
        /**
         * Builds an object with the data accumulated in {@code this}.
         * @return the built object
         */
        @Nonnull
        public EntitlementMetadata build() {
            // Each call builds a new instance from the Builder's current fields. A Builder still
            // missing a required field makes the constructor throw instead of returning an object.
            return new EntitlementMetadata(this);
        }

    }
}
