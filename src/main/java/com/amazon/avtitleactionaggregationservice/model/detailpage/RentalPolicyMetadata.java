/*
 * Reads the rental terms of a rented entitlement from JSON into an immutable RentalPolicyMetadata:
 * whether the rental clock has started, three dates and two long durations. Parser reads either a
 * streaming JsonParser or a JsonNode tree. It traces each call and delegates to a matching
 * parseInternal, which fills a Builder key by key before calling build. Build turns every null
 * builder field into an absent Optional. A value failing with JsonContractException is reported
 * under its field name and left unset, and reading continues with the next key, so one bad value
 * does not lose the whole object.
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
import java.util.Date;
import java.util.Iterator;

/**
 * An object that holds the rental policy information for a rented entitlement.
 */
public class RentalPolicyMetadata {

    /**
     * Like all six fields, this is absent when the key was missing, was JSON null, or failed to
     * parse.
     */
    public final Optional<Boolean> isRentalClockStarted;
    public final Optional<Date> rentalExpiryTime;
    /**
     * Both durations are read with the same long parser and are not checked here against each
     * other or against the dates.
     */
    public final Optional<Long> durationOfPermittedWindowFromPlayback;
    public final Optional<Long> durationOfPermittedWindowFromEntitlementGrant;
    public final Optional<Date> entitlementGrantTime;
    public final Optional<Date> playbackStartTime;

    /**
     * Each builder value is wrapped once, so reassigning builder fields afterwards does not affect
     * this instance.
     */
    private RentalPolicyMetadata(final Builder builder) {
        this.isRentalClockStarted = Optional.fromNullable(builder.isRentalClockStarted);
        this.rentalExpiryTime = Optional.fromNullable(builder.rentalExpiryTime);
        this.durationOfPermittedWindowFromPlayback = Optional.fromNullable(builder.durationOfPermittedWindowFromPlayback);
        this.durationOfPermittedWindowFromEntitlementGrant = Optional.fromNullable(builder.durationOfPermittedWindowFromEntitlementGrant);
        this.entitlementGrantTime = Optional.fromNullable(builder.entitlementGrantTime);
        this.playbackStartTime = Optional.fromNullable(builder.playbackStartTime);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof RentalPolicyMetadata)) {
            return false;
        }

        final RentalPolicyMetadata rentalPolicyMetadata = (RentalPolicyMetadata) o;

        // All six Optionals must match; Optional equality makes two absent values equal and an
        // absent value unequal to any present one.
        return Objects.equal(this.isRentalClockStarted, rentalPolicyMetadata.isRentalClockStarted) &&
               Objects.equal(this.rentalExpiryTime, rentalPolicyMetadata.rentalExpiryTime) &&
               Objects.equal(this.durationOfPermittedWindowFromPlayback, rentalPolicyMetadata.durationOfPermittedWindowFromPlayback) &&
               Objects.equal(this.durationOfPermittedWindowFromEntitlementGrant, rentalPolicyMetadata.durationOfPermittedWindowFromEntitlementGrant) &&
               Objects.equal(this.entitlementGrantTime, rentalPolicyMetadata.entitlementGrantTime) &&
               Objects.equal(this.playbackStartTime, rentalPolicyMetadata.playbackStartTime);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the six fields that equals compares, so equal instances share a hash
        // code.
        return Objects.hashCode(
                this.isRentalClockStarted,
                this.rentalExpiryTime,
                this.durationOfPermittedWindowFromPlayback,
                this.durationOfPermittedWindowFromEntitlementGrant,
                this.entitlementGrantTime,
                this.playbackStartTime
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("isRentalClockStarted", this.isRentalClockStarted)
                .add("rentalExpiryTime", this.rentalExpiryTime)
                .add("durationOfPermittedWindowFromPlayback", this.durationOfPermittedWindowFromPlayback)
                .add("durationOfPermittedWindowFromEntitlementGrant", this.durationOfPermittedWindowFromEntitlementGrant)
                .add("entitlementGrantTime", this.entitlementGrantTime)
                .add("playbackStartTime", this.playbackStartTime)
                .toString();
    }

    /**
     * Fields are public and mutable so the parse methods can assign them directly; none is
     * required, and a field never assigned becomes absent.
     */
    public static class Builder {
        public Boolean isRentalClockStarted;
        public Date rentalExpiryTime;
        public Long durationOfPermittedWindowFromPlayback;
        public Long durationOfPermittedWindowFromEntitlementGrant;
        public Date entitlementGrantTime;
        public Date playbackStartTime;

        /**
         * @return A {@link RentalPolicyMetadata} object that aggregates the information from the builder's
         * attributes.
         */
        public RentalPolicyMetadata build() {
            // Each call makes a new instance from the builder's current field values, so the
            // builder can be reused.
            return new RentalPolicyMetadata(this);
        }
    }

    /**
     * Responsible for parsing {@link RentalPolicyMetadata} response data.
     */
    public static class Parser extends JacksonJsonParserBase<RentalPolicyMetadata> {

        /**
         * These are shared singleton instances; the three dates share one date parser and both
         * durations share one long parser.
         */
        private final SimpleParsers.BooleanParser mBooleanParser;
        private final SimpleParsers.DateParser mDateTimeParser;
        private final SimpleParsers.LongParser mTimeMillisecondsParser;

        /**
         * The mapper is only passed to the base class, since none of the field parsers here is
         * built from it.
         */
        public Parser(
                final ObjectMapper mapper
        ) {
            super(mapper);
            this.mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
            this.mDateTimeParser = SimpleParsers.DateParser.INSTANCE;
            this.mTimeMillisecondsParser = SimpleParsers.LongParser.INSTANCE;
        }

        /**
         * Expects the stream positioned on this object's START_OBJECT; otherwise the format check
         * below throws before any field is read.
         */
        private RentalPolicyMetadata parseInternal(final JsonParser parser) throws IOException, JsonParseException,
                JsonContractException {
            final Builder rentalPolicyMetadataBuilder = new Builder();

            // Do format validation - throw if the RentalPolicyMetadata object isn't an object literal
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured before any field is read; the recovery loop compares against this exact
            // context to find its way back to this level after a failed value.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Each pass starts on a token of this object, and the loop ends once the validator
            // says the stream has left the object.
            for (JsonToken nextToken = parser.nextToken(); JsonValidator.isInsideObject(nextToken); nextToken = parser.nextToken()) {
                // Anything that is not a field name is stepped over without effect.
                if (nextToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String name = parser.getCurrentName();
                // Advance from field name to value and get current token
                parser.nextToken();
                // For the boolean and number fields the value is a single token, so the current
                // token is the whole value.
                final JsonToken valueToken = parser.getCurrentToken();

                try {
                    switch (name) {
                        case "isRentalClockStarted":
                            // JSON null is checked first and stored as null, giving an absent
                            // field, rather than being handed to the boolean parser; a repeated
                            // key overwrites the earlier value.
                            rentalPolicyMetadataBuilder.isRentalClockStarted = valueToken == JsonToken.VALUE_NULL ?
                                    null :
                                    this.mBooleanParser.parse(parser);
                            break;
                        case "rentalExpiryTime":
                            rentalPolicyMetadataBuilder.rentalExpiryTime = valueToken == JsonToken.VALUE_NULL ?
                                    null :
                                    this.mDateTimeParser.parse(parser);
                            break;
                        case "durationOfPermittedWindowFromPlayback":
                            // Example: a value of null leaves this field absent, while a value the
                            // long parser rejects is reported in the catch below and also leaves
                            // it absent unless an earlier duplicate key had set it.
                            rentalPolicyMetadataBuilder.durationOfPermittedWindowFromPlayback = valueToken == JsonToken.VALUE_NULL ?
                                    null :
                                    this.mTimeMillisecondsParser.parse(parser);
                            break;
                        case "durationOfPermittedWindowFromEntitlementGrant":
                            rentalPolicyMetadataBuilder.durationOfPermittedWindowFromEntitlementGrant = valueToken == JsonToken.VALUE_NULL ?
                                    null :
                                    this.mTimeMillisecondsParser.parse(parser);
                            break;
                        case "entitlementGrantTime":
                            rentalPolicyMetadataBuilder.entitlementGrantTime = valueToken == JsonToken.VALUE_NULL ?
                                    null :
                                    this.mDateTimeParser.parse(parser);
                            break;
                        case "playbackStartTime":
                            rentalPolicyMetadataBuilder.playbackStartTime = valueToken == JsonToken.VALUE_NULL ?
                                    null :
                                    this.mDateTimeParser.parse(parser);
                            break;
                        default:
                            // Unknown keys may hold objects or arrays; skipChildren moves past the
                            // whole value so the next field name is found at this level, and for a
                            // scalar it does nothing.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // When a scalar fails, the stream is already at this level and the loop above
                    // does not advance; either way the failure is reported with the field name and
                    // parsing moves on to the next key.
                    ServiceTypesProxy.getInstance().exception(
                            e, name +
                                    " failed to parse when parsing RentalPolicyMetadata so we may drop this from the response (if field was required)." +
                                    " Will try to continue parsing."
                    );
                }
            }

            // Returns even when every field failed or was missing, giving an instance with all six
            // fields absent.
            return rentalPolicyMetadataBuilder.build();
        }

        /**
         * Tree-based counterpart with the same field rules; the node must be an object, and since
         * no stream position is involved a failed field only needs reporting.
         */
        private RentalPolicyMetadata parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "RentalPolicyMetadata");
            final Builder rentalPolicyMetadataBuilder = new Builder();

            // Visits every key of the node, each paired with its child node, in the node's own
            // field order.
            for (final Iterator<String> iterator = node.fieldNames(); iterator.hasNext(); ) {
                final String name = iterator.next();
                final JsonNode valueToken = node.get(name);

                try {
                    switch (name) {
                        case "isRentalClockStarted":
                            rentalPolicyMetadataBuilder.isRentalClockStarted = valueToken.isNull() ?
                                    null :
                                    this.mBooleanParser.parse(valueToken);
                            break;
                        case "rentalExpiryTime":
                            rentalPolicyMetadataBuilder.rentalExpiryTime = valueToken.isNull() ?
                                    null :
                                    this.mDateTimeParser.parse(valueToken);
                            break;
                        case "durationOfPermittedWindowFromPlayback":
                            // As in the streaming path, an explicit null is stored as null and so
                            // becomes absent in the result.
                            rentalPolicyMetadataBuilder.durationOfPermittedWindowFromPlayback= valueToken.isNull() ?
                                    null :
                                    this.mTimeMillisecondsParser.parse(valueToken);
                            break;
                        case "durationOfPermittedWindowFromEntitlementGrant":
                            rentalPolicyMetadataBuilder.durationOfPermittedWindowFromEntitlementGrant = valueToken.isNull() ?
                                    null :
                                    this.mTimeMillisecondsParser.parse(valueToken);
                            break;
                        case "entitlementGrantTime":
                            rentalPolicyMetadataBuilder.entitlementGrantTime = valueToken.isNull() ?
                                    null :
                                    this.mDateTimeParser.parse(valueToken);
                            break;
                        case "playbackStartTime":
                            rentalPolicyMetadataBuilder.playbackStartTime = valueToken.isNull() ?
                                    null :
                                    this.mDateTimeParser.parse(valueToken);
                            break;
                        // Unknown keys are ignored; a tree needs no skipping.
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // The failing field is left unset, and the loop continues with the next key
                    // name.
                    ServiceTypesProxy.getInstance().exception(
                            e, name +
                                    " failed to parse when parsing RentalPolicyMetadata so we may drop this from the response (if field was required)." +
                                    " Will try to continue parsing."
                    );
                }
            }

            return rentalPolicyMetadataBuilder.build();
        }

        /**
         * Tracing wraps the whole parse and ends in finally, so the trace closes whether parsing
         * returns or throws.
         */
        @Override
        public RentalPolicyMetadata parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("RentalPolicyMetadata:Parse");

            try {
                return this.parseInternal(parser);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        /**
         * Same pattern as the streaming entry point, under its own trace label so tree parses can
         * be told apart.
         */
        @Override
        public RentalPolicyMetadata parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("RentalPolicyMetadata:ParseTree");

            try {
                return this.parseInternal(jsonNode);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }
}
