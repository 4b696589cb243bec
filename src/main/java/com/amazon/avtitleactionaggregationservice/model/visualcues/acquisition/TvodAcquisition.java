/*
 * Holds one TVOD offer, made up of its type, its metadata and its rank, and reads it from JSON as
 * a token stream or as a tree. Both Parser paths fill a mutable Builder by dispatching on the
 * field name to an enum parser, a TvodOfferMetadata.Parser or the integer parser. Then build wraps
 * each field in Optional, so fields that are missing, null or failed become absent. A
 * JsonContractException in one field is reported through ServiceTypesProxy and the other fields
 * are still read, so one bad value drops only that field. TvodAcquisitions parses lists of these
 * objects through this Parser.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.acquisition;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avtitleactionaggregationservice.model.acquisitions.TvodOfferType;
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
 * Contains TVOD offer details.
 */
public class TvodAcquisition {
    /**
     * Type of the offer.
     */
    public final Optional<TvodOfferType> tvodOfferType;

    /**
     * Metadata of the offer
     */
    public final Optional<TvodOfferMetadata> tvodOfferMetadata;

    /**
     * Rank order of the offer compared to other offers for same title
     */
    public final Optional<Integer> rank;

    private TvodAcquisition(final Builder builder) {
        // Each field is wrapped on its own, so an instance can carry, for example, a rank with no
        // offer type.
        this.tvodOfferType = Optional.fromNullable(builder.tvodOfferType);
        this.tvodOfferMetadata = Optional.fromNullable(builder.tvodOfferMetadata);
        this.rank = Optional.fromNullable(builder.rank);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof TvodAcquisition)) {
            return false;
        }

        final TvodAcquisition that = (TvodAcquisition) o;
        // All three Optionals must match, and absent equals only absent, so an offer with no rank
        // differs from one whose rank is 0.
        return Objects.equal(tvodOfferType, that.tvodOfferType) &&
               Objects.equal(tvodOfferMetadata, that.tvodOfferMetadata) &&
               Objects.equal(rank, that.rank);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps the two consistent.
        return Objects.hashCode(tvodOfferType, tvodOfferMetadata, rank);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("tvodOfferType", tvodOfferType)
                .add("tvodOfferMetadata", tvodOfferMetadata)
                .add("rank", rank)
                .toString();
    }

    /**
     * Builder
     */
    public static class Builder {

        public TvodOfferType tvodOfferType;

        public TvodOfferMetadata tvodOfferMetadata;

        /**
         * Boxed so that null can mean the rank was not given; build maps that null to absent.
         */
        public Integer rank;

        public TvodAcquisition build() {
            return new TvodAcquisition(this);
        }
    }

    /**
     * Parser
     */
    public static class Parser extends JacksonJsonParserBase<TvodAcquisition> {

        private final SimpleParsers.IntegerParser mIntegerParser;
        private final EnumParser<TvodOfferType> mTvodOfferTypeParser;
        private final TvodOfferMetadata.Parser mTvodOfferMetadataParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // The integer parser is a static instance, while the enum and metadata parsers are
            // made here once per Parser and reused across its calls.
            mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
            mTvodOfferTypeParser = EnumParser.newParser(TvodOfferType.class);
            mTvodOfferMetadataParser = new TvodOfferMetadata.Parser(objectMapper);
        }

        @Override
        public TvodAcquisition parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Ending the trace in finally closes it whether parseInternal returns or throws.
            final Object context = serviceTypesProxy.beginTrace("TvodAcquisition:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(context);
            }
        }

        private TvodAcquisition parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the caller must leave the parser on this object's START_OBJECT token,
            // and checkEqual compares the current token against it.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved before the loop so that, after a failed field, the catch block can advance
            // until the stream is back at this object's own level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (JsonValidator.isInsideObject(parser.nextToken())) {
                /* if we hit a field then advance it, otherwise do nothing */
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String field = parser.getCurrentName();
                // After this call, token is the value's first token, and each case tests it for
                // VALUE_NULL before calling a sub-parser.
                JsonToken token = parser.nextToken();
                try {
                    switch (field) {
                        case "tvodOfferType":
                            // The enum parser runs only for a non-null value; a JSON null leaves
                            // the type absent after build.
                            builder.tvodOfferType = (token == JsonToken.VALUE_NULL) ? null : mTvodOfferTypeParser.parse(parser);
                            break;
                        case "tvodOfferMetadata":
                            // A nested metadata object is read by TvodOfferMetadata.Parser
                            // starting at its first token.
                            builder.tvodOfferMetadata = (token == JsonToken.VALUE_NULL) ? null : mTvodOfferMetadataParser.parse(parser);
                            break;
                        case "rank":
                            // Example: {"rank": 2} sets rank to 2, {"rank": null} makes it absent,
                            // and a value that the integer parser rejects with
                            // JsonContractException is reported below while rank keeps its earlier
                            // value.
                            builder.rank = (token == JsonToken.VALUE_NULL) ? null : mIntegerParser.parse(parser);
                            break;
                        default:
                            // Unknown fields are passed over: skipChildren consumes a whole nested
                            // object or array and leaves a scalar as is.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Only this field is lost; the loop then continues with the next field of the
                    // same object.
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing TvodAcquisition so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public TvodAcquisition parse(JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object context = serviceTypesProxy.beginTrace("TvodAcquisition:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(context);
            }
        }

        private TvodAcquisition parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Runs outside the per-field try, so anything it throws is not caught and logged by
            // this method.
            JsonParsingUtils.throwIfNotObject(jsonNode, "TvodAcquisition");
            final Builder builder = new Builder();

            Iterator<String> iter = jsonNode.fieldNames();
            while(iter.hasNext()) {
                final String field = iter.next();
                final JsonNode jsonField = jsonNode.get(field);
                try {
                    switch (field) {
                        case "tvodOfferType":
                            // Each field comes from its own node, so after a failure no tokens
                            // need skipping before the next field is read.
                            builder.tvodOfferType = jsonField.isNull() ? null : mTvodOfferTypeParser.parse(jsonField);
                            break;
                        case "tvodOfferMetadata":
                            builder.tvodOfferMetadata = jsonField.isNull() ? null : mTvodOfferMetadataParser.parse(jsonField);
                            break;
                        case "rank":
                            // A duplicate-free name list from fieldNames means each case runs at
                            // most once per node here, unlike the stream path, where a repeated
                            // key overwrites.
                            builder.rank = jsonField.isNull() ? null : mIntegerParser.parse(jsonField);
                            break;
                        default:
                            /* unknown fields are ignored */
                    }
                } catch (JsonContractException e) {
                    // The failed field stays null in the builder and becomes absent, while the
                    // remaining names are still visited.
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing TvodAcquisition so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

    }
}
