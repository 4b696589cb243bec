/*
 * Reads one entitlement's type, source id, linear flag, rank and benefit name from JSON into an
 * immutable value, by streaming a JsonParser or by walking a JsonNode tree. Each matching key sets
 * one Builder field, and build wraps every field in Optional, so omitted or JSON-null keys become
 * absent. A contract failure on one key is reported via ServiceTypesProxy and that field stays
 * unset while the other keys are still read. Both public parse methods wrap the work in a
 * begin/end trace that is always closed. The Entitlement list parser builds one of these parsers
 * to read its elements.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.entitlement;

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

import javax.annotation.Nonnull;

public class EntitlementDetails {
    /**
     * Each of the five fields is absent when its key was missing, null or failed to parse. rank in
     * particular gets no default value.
     */
    public final Optional<EntitlementType> entitlementType;
    public final Optional<String> entitlementSourceId;
    public final Optional<Boolean> isLinear;
    public final Optional<Integer> rank;
    public final Optional<String> benefitName;

    private EntitlementDetails(Builder builder) {
        // Snapshots the builder's fields at construction, so later changes to the builder don't
        // alter this object.
        this.entitlementType = Optional.fromNullable(builder.entitlementType);
        this.entitlementSourceId = Optional.fromNullable(builder.entitlementSourceId);
        this.isLinear = Optional.fromNullable(builder.isLinear);
        this.rank = Optional.fromNullable(builder.rank);
        this.benefitName = Optional.fromNullable(builder.benefitName);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof EntitlementDetails)) {
            return false;
        }
        EntitlementDetails other = (EntitlementDetails)object;
        // All five fields take part, and Optional equality treats two absent values as equal.
        return Objects.equal(this.entitlementType, other.entitlementType) &&
               Objects.equal(this.entitlementSourceId, other.entitlementSourceId) &&
               Objects.equal(this.isLinear, other.isLinear) &&
               Objects.equal(this.rank, other.rank) &&
               Objects.equal(this.benefitName, other.benefitName);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal objects hash alike.
        return Objects.hashCode(entitlementType, entitlementSourceId, isLinear, rank, benefitName);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                            .add("entitlementType", entitlementType)
                            .add("entitlementSourceId", entitlementSourceId)
                            .add("isLinear", isLinear)
                            .add("rank", rank)
                            .add("benefitName", benefitName)
                            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<EntitlementDetails> {
        private final SimpleParsers.BooleanParser mBooleanParser;
        private final SimpleParsers.IntegerParser mIntegerParser;
        /**
         * A single string parser serves both entitlementSourceId and benefitName.
         */
        private final SimpleParsers.StringParser mStringParser;
        private final EnumParser<EntitlementType> mEntitlementTypeParser;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
            mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            // Built once per Parser and reused for every entitlementType value.
            mEntitlementTypeParser = EnumParser.newParser(EntitlementType.class);
        }

        private EntitlementDetails parseInternal(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // The parser must already be on the object's opening token before this method is
            // called, and the check fails otherwise.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // This object's nesting level, which the catch block unwinds back to after a nested
            // value fails part way.
            final JsonStreamContext objectContext = jp.getParsingContext();

            for (JsonToken t = jp.nextToken(); JsonValidator.isInsideObject(t); t = jp.nextToken()) {
                // Only field names start a dispatch, and any other token is passed over.
                if (t != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentFieldname = jp.getCurrentName();
                // Moves onto the value so that the null test and the chosen sub-parser both start
                // at its first token.
                jp.nextToken();
                final JsonToken token = jp.getCurrentToken();
                try {
                    switch (currentFieldname) {
                        case "entitlementType":
                            // A null type leaves the field absent. If the key repeats, the last
                            // occurrence decides the value.
                            builder.entitlementType = (token == JsonToken.VALUE_NULL ? null : mEntitlementTypeParser.parse(jp));
                            break;
                        case "entitlementSourceId":
                            builder.entitlementSourceId = (token == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp));
                            break;
                        case "isLinear":
                            builder.isLinear = (token == JsonToken.VALUE_NULL ? null : mBooleanParser.parse(jp));
                            break;
                        case "rank":
                            // For {"rank": 3, "isLinear": null, "extra": {"a": [1]}} the result is
                            // rank 3 with isLinear absent, and the extra object is consumed whole
                            // by the default branch.
                            builder.rank = (token == JsonToken.VALUE_NULL ? null : mIntegerParser.parse(jp));
                            break;
                        case "benefitName":
                            builder.benefitName = (token == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp));
                            break;
                        default:
                            // Skips the unknown value along with everything nested under it, so
                            // its inner keys never reach the switch.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The slot for the failed field is never assigned, so it keeps an earlier
                    // value from a repeated key or stays null.
                    ServiceTypesProxy.getInstance().exception(e, currentFieldname + " failed to parse " +
                                    "when parsing EntitlementDetails so we may drop this from the response " +
                                    "(if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private EntitlementDetails parseInternal(@Nonnull final JsonNode jsonNode)
                throws IOException, JsonContractException {
            // Throws for a node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonNode, "EntitlementDetails");
            final Builder builder = new Builder();
            Iterator<String> fieldNameIterator = jsonNode.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String currentFieldname = fieldNameIterator.next();
                final JsonNode currentNode = jsonNode.get(currentFieldname);
                try {
                    switch (currentFieldname) {
                        case "entitlementType":
                            builder.entitlementType = (currentNode.isNull())? null : mEntitlementTypeParser.parse(currentNode);
                            break;
                        case "entitlementSourceId":
                            builder.entitlementSourceId = (currentNode.isNull())? null : mStringParser.parse(currentNode);
                            break;
                        case "isLinear":
                            builder.isLinear = (currentNode.isNull())? null : mBooleanParser.parse(currentNode);
                            break;
                        case "rank":
                            builder.rank = (currentNode.isNull())? null : mIntegerParser.parse(currentNode);
                            break;
                        case "benefitName":
                            builder.benefitName = (currentNode.isNull())? null : mStringParser.parse(currentNode);
                            break;
                        default:
                            // Unknown keys are ignored, and because the tree is already built
                            // nothing has to be skipped.
                            break;
                    }
                } catch (final JsonContractException e) {
                    // No token unwinding is needed on this path, so the failed field just stays
                    // unset.
                    ServiceTypesProxy.getInstance().exception(e, currentFieldname + " failed to parse " +
                            "when parsing EntitlementDetails so we may drop this from the response " +
                            "(if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Nonnull
        @Override
        public EntitlementDetails parse(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace even when parsing throws. The tree overload uses
            // the ParseTree label so the two paths can be told apart.
            final Object handle = serviceTypesProxy.beginTrace("EntitlementDetails:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(handle);
            }
        }

        @Nonnull
        @Override
        public EntitlementDetails parse(@Nonnull final JsonNode jsonNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object handle = serviceTypesProxy.beginTrace("EntitlementDetails:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(handle);
            }
        }
    }

    /**
     * The public mutable fields let the parsers set values one key at a time. Each call to build
     * creates a new EntitlementDetails from the values current at that moment.
     */
    public static class Builder {
        public EntitlementType entitlementType;
        public String entitlementSourceId;
        public Boolean isLinear;
        public Integer rank;
        public String benefitName;

        public EntitlementDetails build() {
            return new EntitlementDetails(this);
        }
    }
}
