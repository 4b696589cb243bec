/*
 * Holds a request made of a list of airing IDs, a required video territory and an optional
 * regulatory territory, and builds it from JSON through the nested Parser. Either parse entry
 * point opens a trace and walks the JSON object field by field into a mutable Builder. It then
 * checks the two required fields and calls build(), whose private constructor rejects nulls and
 * wraps the optional field. The streaming and tree paths accept the same three keys. A field that
 * fails to parse is reported and left unset while parsing goes on, so the failure matters only if
 * that field is required.
 */
package com.amazon.atv.schedule.distribution;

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

public class GetRatingsForLinearAiringsRequest {
    
    public final ImmutableList<String> airingIds;
    public final String videoTerritory;
    /**
     * Absent both when the key is missing and when it is JSON null, because the constructor wraps
     * the builder value with fromNullable.
     */
    public final Optional<String> regulatoryTerritory;

    /**
     * Guava's checkNotNull throws NullPointerException with the given message if a required
     * builder field is still null; a Builder with only airingIds set fails on videoTerritory.
     */
    private GetRatingsForLinearAiringsRequest(Builder builder) {
        this.airingIds = Preconditions.checkNotNull(builder.airingIds, "Unexpected null field: airingIds");
        this.videoTerritory = Preconditions.checkNotNull(builder.videoTerritory, "Unexpected null field: videoTerritory");
        this.regulatoryTerritory = Optional.fromNullable(builder.regulatoryTerritory);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof GetRatingsForLinearAiringsRequest)) {
            return false;
        }
        
        final GetRatingsForLinearAiringsRequest other =
            (GetRatingsForLinearAiringsRequest)obj;
        // Compares all three fields, and ImmutableList equality depends on order, so the same IDs
        // in a different order make two requests unequal; hashCode uses the same fields to stay
        // consistent.
        return Objects.equal(this.airingIds, other.airingIds)
            && Objects.equal(this.videoTerritory, other.videoTerritory)
            && Objects.equal(this.regulatoryTerritory, other.regulatoryTerritory);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            this.airingIds, this.videoTerritory, this.regulatoryTerritory
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("airingIds", this.airingIds)
            .add("videoTerritory", this.videoTerritory)
            .add("regulatoryTerritory", this.regulatoryTerritory)
            .toString();
    }

    /**
     * Public mutable fields with no checks of their own; validation happens only when build() runs
     * the constructor.
     */
    public static class Builder {
        public ImmutableList<String> airingIds;
        public String videoTerritory;
        public String regulatoryTerritory;

        public GetRatingsForLinearAiringsRequest build() {
            return new GetRatingsForLinearAiringsRequest(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetRatingsForLinearAiringsRequest> {

        /**
         * Built once per Parser and reused for every request it parses; the single shared string
         * parser instance below serves both territory fields.
         */
        private final ListParser<String> mAiringIdListParser =
            ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
        
        private final SimpleParsers.StringParser mTerritoryParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        private GetRatingsForLinearAiringsRequest parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Sits outside the per-field try, so a value that is not an object fails the whole
            // parse instead of being logged and skipped.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured before any field is read; this is the depth the catch unwinds back to.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                switch (parser.getCurrentToken()) {
                    case FIELD_NAME:
                        final String fieldName = parser.getCurrentName();
                        // Advances onto the value so each field parser starts at its first token;
                        // a JSON null is detected here and stored as null without calling a
                        // parser.
                        final JsonToken fieldVal = parser.nextToken();
                        try {
                            switch (fieldName) {
                            case "airingIds":
                                // A duplicate key overwrites the earlier value, since the builder
                                // field is simply reassigned.
                                builder.airingIds = fieldVal != JsonToken.VALUE_NULL ? mAiringIdListParser.parse(parser) : null;
                                break;
                            case "videoTerritory":
                                builder.videoTerritory = fieldVal != JsonToken.VALUE_NULL ? mTerritoryParser.parse(parser) : null;
                                break;
                            case "regulatoryTerritory":
                                builder.regulatoryTerritory = fieldVal != JsonToken.VALUE_NULL ? mTerritoryParser.parse(parser) : null;
                                break;
                            default:
                                // skipChildren jumps past an unknown object or array and does
                                // nothing for a scalar, so {"extra":{"x":1}} is passed over and
                                // the next token read is the following field name.
                                parser.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // Only JsonContractException is caught; IOException and
                            // JsonParseException from the stream propagate out of parse. The
                            // builder field keeps whatever it held before, usually null.
                            ServiceTypesProxy.getInstance().exception(e, 
                                fieldName + " failed to parse when parsing GetRatingsForLinearAiringsRequest " +
                                "so we may drop this from the response (if field was required). " +
                                "Will try to continue parsing.");
                        }
                        break;
                    default:
                        break;
                }
            }

            // Runs after the loop because keys may come in any order; a required field that was
            // missing, null or failed is reported through JsonParsingUtils with this parser and
            // the field name. For {"airingIds":["a1"],"videoTerritory":"US"} both checks pass and
            // regulatoryTerritory ends up absent.
            JsonParsingUtils.checkNotNull(builder.airingIds, this, "airingIds");
            JsonParsingUtils.checkNotNull(builder.videoTerritory, this, "videoTerritory");
            return builder.build();
        }

        private GetRatingsForLinearAiringsRequest parseInternal(JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "GetRatingsForLinearAiringsRequest");
            final Builder builder = new Builder();
            for (Iterator<String> fieldNameIter = jsonNode.fieldNames(); fieldNameIter.hasNext();) {
                final String fieldName = fieldNameIter.next();
                JsonNode fieldVal = jsonNode.get(fieldName);
                try {
                    switch (fieldName) {
                    case "airingIds":
                        // isNull is true only for an explicit JSON null; a missing key never
                        // reaches here because only the names present in the node are iterated.
                        builder.airingIds = !fieldVal.isNull() ? mAiringIdListParser.parse(fieldVal) : null;
                        break;
                    case "videoTerritory":
                        builder.videoTerritory = !fieldVal.isNull() ? mTerritoryParser.parse(fieldVal) : null;
                        break;
                    case "regulatoryTerritory":
                        builder.regulatoryTerritory = !fieldVal.isNull() ? mTerritoryParser.parse(fieldVal) : null;
                        break;
                    // The tree is already fully read, so an unknown key needs no skipping and a
                    // failed field needs no unwinding.
                    default:
                        break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, 
                        fieldName + " failed to parse when parsing GetRatingsForLinearAiringsRequest " +
                        "so we may drop this from the response (if field was required). " +
                        "Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.airingIds, this, "airingIds");
            JsonParsingUtils.checkNotNull(builder.videoTerritory, this, "videoTerritory");
            return builder.build();
        }

        @Override
        public GetRatingsForLinearAiringsRequest parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it closes even when parsing throws; its name
            // differs from the tree entry point's, which keeps the two paths apart.
            final Object traceToken = proxy.beginTrace("GetRatingsForLinearAiringsRequest:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public GetRatingsForLinearAiringsRequest parse(JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Same trace wrapping for an already-built JsonNode tree.
            final Object traceToken = proxy.beginTrace("GetRatingsForLinearAiringsRequest:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }
}
