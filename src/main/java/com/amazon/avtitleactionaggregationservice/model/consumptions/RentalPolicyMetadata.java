/*
 * Holds six optional rental-policy values: two Long durations, three Date times and a
 * clock-started flag. They are read from a JSON object either as a token stream or as a tree. Each
 * parse path fills a mutable Builder, and Builder.build wraps every slot in Optional, so a key
 * that is missing, null or fails to parse comes out absent. A failure in one field is reported and
 * parsing carries on with the remaining keys instead of failing the whole object.
 */
package com.amazon.avtitleactionaggregationservice.model.consumptions;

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
 * Value type whose equals, hashCode and toString cover all six fields; instances come only from
 * Builder.build because the constructor is private.
 */
public class RentalPolicyMetadata {
    /**
     * Absent covers three cases the class does not tell apart: the key was missing, its value was
     * JSON null, or its parser threw JsonContractException.
     */
    public final Optional<Long> durationOfPermittedWindowFromPlayback;
    public final Optional<Date> entitlementGrantTime;
    public final Optional<Date> playbackStartTime;
    public final Optional<Long> durationOfPermittedWindowFromEntitlementGrant;
    public final Optional<Date> rentalExpiryTime;
    public final Optional<Boolean> isRentalClockStarted;

    private RentalPolicyMetadata(final Builder builder) {
        // Optional.fromNullable turns a null builder slot into Optional.absent(), so none of the
        // public fields is ever null.
        this.durationOfPermittedWindowFromPlayback = Optional.fromNullable(builder.durationOfPermittedWindowFromPlayback);
        this.entitlementGrantTime = Optional.fromNullable(builder.entitlementGrantTime);
        this.playbackStartTime = Optional.fromNullable(builder.playbackStartTime);
        this.durationOfPermittedWindowFromEntitlementGrant = Optional.fromNullable(
            builder.durationOfPermittedWindowFromEntitlementGrant);
        this.rentalExpiryTime = Optional.fromNullable(builder.rentalExpiryTime);
        this.isRentalClockStarted = Optional.fromNullable(builder.isRentalClockStarted);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RentalPolicyMetadata)) {
            return false;
        }

        final RentalPolicyMetadata other = (RentalPolicyMetadata) obj;
        // Compares the Optional wrappers, so two absent values match and present values match by
        // their own equals; Date compares by its millisecond instant.
        return Objects.equal(this.durationOfPermittedWindowFromPlayback, other.durationOfPermittedWindowFromPlayback)
                && Objects.equal(this.entitlementGrantTime, other.entitlementGrantTime)
                && Objects.equal(this.playbackStartTime, other.playbackStartTime)
                && Objects.equal(
                        this.durationOfPermittedWindowFromEntitlementGrant,
                        other.durationOfPermittedWindowFromEntitlementGrant)
                && Objects.equal(this.rentalExpiryTime, other.rentalExpiryTime)
                && Objects.equal(this.isRentalClockStarted, other.isRentalClockStarted);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal instances get equal hash
        // codes.
        return Objects.hashCode(
                this.durationOfPermittedWindowFromPlayback,
                this.entitlementGrantTime,
                this.playbackStartTime,
                this.durationOfPermittedWindowFromEntitlementGrant,
                this.rentalExpiryTime,
                this.isRentalClockStarted);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("durationOfPermittedWindowFromPlayback", this.durationOfPermittedWindowFromPlayback)
                .add("entitlementGrantTime", this.entitlementGrantTime)
                .add("playbackStartTime", this.playbackStartTime)
                .add("durationOfPermittedWindowFromEntitlementGrant", this.durationOfPermittedWindowFromEntitlementGrant)
                .add("rentalExpiryTime", this.rentalExpiryTime)
                .add("isRentalClockStarted", this.isRentalClockStarted)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<RentalPolicyMetadata> {
        private final SimpleParsers.BooleanParser mBooleanParser;
        private final SimpleParsers.DateParser mDateTimeParser;
        private final SimpleParsers.LongParser mTimeMillisecondsParser;

        /**
         * The objectMapper goes to JacksonJsonParserBase and the three value parsers are the
         * shared SimpleParsers singletons; each parse builds a fresh Builder, so these fields
         * carry no per-call state.
         */
        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
            mDateTimeParser = SimpleParsers.DateParser.INSTANCE;
            mTimeMillisecondsParser = SimpleParsers.LongParser.INSTANCE;
        }

        @Override
        public RentalPolicyMetadata parse(JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            // Wraps the streaming parse in the RentalPolicyMetadata:Parse trace; the finally block
            // ends the trace whether parseInternal returns or throws.
            final ServiceTypesProxy servicesProxy = ServiceTypesProxy.getInstance();
            final Object traceToken = servicesProxy.beginTrace("RentalPolicyMetadata:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                servicesProxy.endTrace(traceToken);
            }
        }

        @Override
        public RentalPolicyMetadata parse(JsonNode jsonNode) throws IOException, JsonContractException {
            // Same wrapping for the tree form, under its own trace name.
            final ServiceTypesProxy servicesProxy = ServiceTypesProxy.getInstance();
            final Object traceToken = servicesProxy.beginTrace("RentalPolicyMetadata:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                servicesProxy.endTrace(traceToken);
            }
        }

        private RentalPolicyMetadata parseInternal(JsonParser jsonParser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder result = new Builder();
            // Precondition: the caller must leave jsonParser on this object's START_OBJECT token,
            // which is checked before anything is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Remembers this object's context so the error path can tell when the nested tokens of
            // a broken value have been passed.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            // Each pass pulls one token and only FIELD_NAME tokens start work, so each case must
            // end on the last token of its value for the next pull to reach the next key or the
            // end.
            while (JsonValidator.isInsideObject(jsonParser.nextToken())) {
                if (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String fieldName = jsonParser.getCurrentName();
                    // Moves onto the value, so token is the value's first token and each case sees
                    // the parser positioned on it.
                    jsonParser.nextToken();
                    final JsonToken token = jsonParser.getCurrentToken();

                    try {
                        switch (fieldName) {
                            // For example {"durationOfPermittedWindowFromPlayback": null} leaves
                            // the slot null, hence absent, without calling the long parser; a
                            // repeated key overwrites the earlier value.
                            case "durationOfPermittedWindowFromPlayback":
                                result.durationOfPermittedWindowFromPlayback = token == JsonToken.VALUE_NULL ? null :
                                    mTimeMillisecondsParser.parse(jsonParser);
                                break;
                            case "entitlementGrantTime":
                                result.entitlementGrantTime = token == JsonToken.VALUE_NULL ? null : mDateTimeParser
                                    .parse(jsonParser);
                                break;
                            case "playbackStartTime":
                                result.playbackStartTime = token == JsonToken.VALUE_NULL ? null : mDateTimeParser.parse(
                                    jsonParser);
                                break;
                            case "durationOfPermittedWindowFromEntitlementGrant":
                                result.durationOfPermittedWindowFromEntitlementGrant = token == JsonToken.VALUE_NULL
                                        ? null : mTimeMillisecondsParser.parse(jsonParser);
                                break;
                            case "rentalExpiryTime":
                                result.rentalExpiryTime = token == JsonToken.VALUE_NULL ? null : mDateTimeParser.parse(
                                    jsonParser);
                                break;
                            case "isRentalClockStarted":
                                result.isRentalClockStarted = token == JsonToken.VALUE_NULL ? null : mBooleanParser
                                    .parse(jsonParser);
                                break;
                            default:
                                // skipChildren jumps past a nested object or array to its closing
                                // token and does nothing for a scalar, so inner keys of unknown
                                // fields are never mistaken for this object's keys.
                                jsonParser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                        // The failed field's builder slot keeps whatever it held before, which is
                        // null unless an earlier duplicate key set it; the exception and field
                        // name are passed to ServiceTypesProxy and the loop moves on.
                        ServiceTypesProxy.getInstance()
                                .exception(
                                        e,
                                        fieldName +
                                                " failed to parse when parsing RentalPolicyMetadata so we may drop " +
                                                "this from the response (if field was required). Will try to continue " +
                                                "parsing.");
                    }
                }
            }

            // Example: {"rentalExpiryTime": null, "extra": [1, 2], "isRentalClockStarted": true}
            // builds isRentalClockStarted as Optional.of(true) and leaves the other five fields
            // absent.
            return result.build();
        }

        private RentalPolicyMetadata parseInternal(JsonNode jsonNode)
                throws IOException, JsonContractException {
            // A node that is not an object is rejected through JsonParsingUtils.throwIfNotObject
            // before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonNode, "RentalPolicyMetadata");
            final Builder result = new Builder();
            final Iterator<String> iter = jsonNode.fieldNames();

            while (iter.hasNext()) {
                final String fieldName = iter.next();
                // The name comes from this node's own field names, so the lookup finds a node; a
                // JSON null arrives as a node whose isNull() is true.
                final JsonNode fieldNode = jsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "durationOfPermittedWindowFromPlayback":
                            result.durationOfPermittedWindowFromPlayback = fieldNode.isNull() ? null :
                                mTimeMillisecondsParser.parse(fieldNode);
                            break;
                        case "entitlementGrantTime":
                            result.entitlementGrantTime = fieldNode.isNull() ? null : mDateTimeParser.parse(fieldNode);
                            break;
                        case "playbackStartTime":
                            result.playbackStartTime = fieldNode.isNull() ? null : mDateTimeParser.parse(fieldNode);
                            break;
                        case "durationOfPermittedWindowFromEntitlementGrant":
                            result.durationOfPermittedWindowFromEntitlementGrant = fieldNode.isNull() ? null :
                                mTimeMillisecondsParser.parse(fieldNode);
                            break;
                        case "rentalExpiryTime":
                            result.rentalExpiryTime = fieldNode.isNull() ? null : mDateTimeParser.parse(fieldNode);
                            break;
                        case "isRentalClockStarted":
                            result.isRentalClockStarted = fieldNode.isNull() ? null : mBooleanParser.parse(fieldNode);
                            break;
                        default:
                            // Unknown keys need no skipping here, since the tree already holds the
                            // whole value and nothing is consumed.
                            break;
                    }
                } catch (JsonContractException e) {
                    // Unlike the streaming path there is no token position to repair after a
                    // failure; the field stays as it was and the next name is tried.
                    ServiceTypesProxy.getInstance()
                            .exception(
                                    e,
                                    fieldName +
                                            " failed to parse when parsing RentalPolicyMetadata so we may drop this " +
                                            "from the response (if field was required). Will try to continue parsing.");
                }
            }

            return result.build();
        }
    }

    /**
     * Mutable holder in which null means absent; build may be called more than once, and each call
     * makes a new RentalPolicyMetadata from the current slot values.
     */
    public static class Builder {
        public Long durationOfPermittedWindowFromPlayback;
        public Date entitlementGrantTime;
        public Date playbackStartTime;
        public Long durationOfPermittedWindowFromEntitlementGrant;
        public Date rentalExpiryTime;
        public Boolean isRentalClockStarted;

        public Builder() {
        }

        public RentalPolicyMetadata build() {
            return new RentalPolicyMetadata(this);
        }
    }
}
