/*
 * Parses a JSON object into an immutable AcquisitionFragmentV1 that holds a display string, price
 * summaries and a list of SvodOffer values, along with the inherited version and validUntil.
 * Nested values go to child parsers: PriceSummaries.Parser, and a ListParser over
 * SvodOffer.Parser, all built from the same ObjectMapper in the constructor. Both public parse
 * methods wrap a private parseInternal in a trace. The streaming form walks tokens and the tree
 * form walks field names, and each fills a Builder that builds the fragment once at the end. A
 * JsonContractException from one field is reported and parsing goes on; version is passed to
 * checkNotNull before building.
 */
package com.amazon.atv.title.v1.fragment.acquisition.v1;

import com.amazon.atv.title.v1.AcquisitionFragment;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class AcquisitionFragmentV1 extends AcquisitionFragment {

    /**
     * Public mutable fields filled by Parser; version and validUntil come from the inherited
     * Builder.
     */
    public static class Builder extends AcquisitionFragment.Builder {
        public String summaryDisplayString;
        public PriceSummaries priceSummaries;
        public ImmutableList<SvodOffer> svodOffers;

        public AcquisitionFragmentV1 build() {
            return new AcquisitionFragmentV1(this);
        }
    }

    /**
     * Each parse creates its own Builder, so between calls the Parser keeps only its child
     * parsers.
     */
    public static class Parser extends JacksonJsonParserBase<AcquisitionFragmentV1> {

        /**
         * Applies SvodOffer.Parser to each element of the svodOffers array.
         */
        private final ListParser<SvodOffer> mSvodOfferListParser;
        private final SimpleParsers.StringParser mbasicStringParser;
        private final SimpleParsers.StringParser mFragmentVersionParser;
        private final SimpleParsers.StringParser mValidUntilTimestampParser;
        private final PriceSummaries.Parser mPriceSummariesParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mSvodOfferListParser = ListParser.newParser(new SvodOffer.Parser(objectMapper));
            // All three string parsers refer to the same StringParser.INSTANCE; the separate
            // fields only name the JSON field each one reads.
            mbasicStringParser = SimpleParsers.StringParser.INSTANCE;
            mFragmentVersionParser = SimpleParsers.StringParser.INSTANCE;
            mValidUntilTimestampParser = SimpleParsers.StringParser.INSTANCE;
            mPriceSummariesParser = new PriceSummaries.Parser(objectMapper);
        }

        /**
         * The parser must sit on START_OBJECT, which checkEqual checks before any further token is
         * read. A repeated key overwrites the earlier Builder value.
         */
        private AcquisitionFragmentV1 parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final AcquisitionFragmentV1.Builder builder = new AcquisitionFragmentV1.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Example: a child parser throws inside one SvodOffer of the svodOffers array, two
            // levels down. The recovery loop then reads on until the context is this one again,
            // which happens once the array's END_ARRAY is read. If the throw comes while still on
            // a scalar at this level, the context already matches and nothing is skipped.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken t = jp.nextToken(); JsonValidator.isInsideObject(t); t = jp.nextToken()) {
                if (t != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentName = jp.getCurrentName();
                // Moves onto the value so that each case sees its first token; VALUE_NULL becomes
                // a null Builder field without calling a child parser.
                jp.nextToken();
                final JsonToken nextToken = jp.getCurrentToken();
                try {
                    switch (currentName) {
                        case "summaryDisplayString":
                            builder.summaryDisplayString = (nextToken == JsonToken.VALUE_NULL) ? null : mbasicStringParser.parse(jp);
                            break;
                        case "priceSummaries":
                            builder.priceSummaries = (nextToken == JsonToken.VALUE_NULL) ? null : mPriceSummariesParser.parse(jp);
                            break;
                        case "svodOffers":
                            builder.svodOffers = (nextToken == JsonToken.VALUE_NULL) ? null : mSvodOfferListParser.parse(jp);
                            break;
                        case "version":
                            builder.version = (nextToken == JsonToken.VALUE_NULL) ? null : mFragmentVersionParser.parse(jp);
                            break;
                        case "validUntil":
                            builder.validUntil = (nextToken == JsonToken.VALUE_NULL) ? null : mValidUntilTimestampParser.parse(jp);
                            break;
                        // Unknown fields are skipped whole: skipChildren passes over a nested
                        // object or array and leaves a scalar as it is.
                        default:
                            jp.skipChildren();
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is caught here; IO and JSON syntax errors leave
                    // the method. The failed field keeps its earlier Builder value, which is null
                    // unless the key appeared before.
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing AcquisitionFragmentV1 so we may drop this from the response (if field was required). Will try to continue parsing.");
                    continue;
                }
            }
            // Runs after the loop, so version may appear anywhere in the object. A version that is
            // missing, null or failed to parse reaches this check as null.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        /**
         * Tree form: each field value is a separate JsonNode, so a failed field needs no token
         * recovery before the next one is read.
         */
        private AcquisitionFragmentV1 parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "AcquisitionFragmentV1");
            final AcquisitionFragmentV1.Builder builder = new AcquisitionFragmentV1.Builder();
            final Iterator<String> iterator = jsonNode.fieldNames();
            while (iterator.hasNext()) {
                final String currentName = iterator.next();
                final JsonNode nextToken = jsonNode.get(currentName);
                try {
                    // There is no default branch: unknown names match no case and are ignored.
                    switch (currentName) {
                        case "summaryDisplayString":
                            builder.summaryDisplayString = nextToken.isNull() ? null : mbasicStringParser.parse(nextToken);
                            break;
                        case "priceSummaries":
                            builder.priceSummaries = nextToken.isNull() ? null : mPriceSummariesParser.parse(nextToken);
                            break;
                        case "svodOffers":
                            builder.svodOffers = nextToken.isNull() ? null : mSvodOfferListParser.parse(nextToken);
                            break;
                        case "version":
                            builder.version = nextToken.isNull() ? null : mFragmentVersionParser.parse(nextToken);
                            break;
                        case "validUntil":
                            builder.validUntil = nextToken.isNull() ? null : mValidUntilTimestampParser.parse(nextToken);
                            break;
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing AcquisitionFragmentV1 so we may drop this from the response (if field was required). Will try to continue parsing.");
                    continue;
                }
            }
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }

        /**
         * The trace ends in finally, so it is closed on both return and exception.
         */
        @Override
        public AcquisitionFragmentV1 parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            Object trace = instance.beginTrace("AcquisitionFragmentV1:Parse");
            try {
                return parseInternal(jp);
            } finally {
                instance.endTrace(trace);
            }
        }

        /**
         * Uses the ParseTree label so that tree parsing is traced apart from the streaming path.
         */
        @Override
        public AcquisitionFragmentV1 parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            Object trace = instance.beginTrace("AcquisitionFragmentV1:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                instance.endTrace(trace);
            }
        }
    }

    /**
     * Each Optional here is absent when its field was missing, null or failed to parse.
     */
    public final Optional<String> summaryDisplayString;
    public final Optional<PriceSummaries> priceSummaries;
    /**
     * Holds an ImmutableList, so the list of offers cannot be changed after building.
     */
    public final Optional<ImmutableList<SvodOffer>> svodOffers;

    private AcquisitionFragmentV1(final Builder builder) {
        // The base class takes the inherited Builder values; the three fields declared here are
        // wrapped in Optional.
        super(builder);
        this.summaryDisplayString = Optional.fromNullable(builder.summaryDisplayString);
        this.priceSummaries = Optional.fromNullable(builder.priceSummaries);
        this.svodOffers = Optional.fromNullable(builder.svodOffers);
    }

    /**
     * Compares the base-class state and the three fields declared here; instanceof also lets
     * subclasses compare equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AcquisitionFragmentV1)) {
            return false;
        }
        final AcquisitionFragmentV1 other = (AcquisitionFragmentV1)obj;

        return super.equals(obj) &&
                Objects.equal(summaryDisplayString, other.summaryDisplayString) &&
                Objects.equal(priceSummaries, other.priceSummaries) &&
                Objects.equal(svodOffers, other.svodOffers);
    }

    /**
     * Hashes the same values that equals compares, starting with the base-class hash.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                super.hashCode(),
                summaryDisplayString,
                priceSummaries,
                svodOffers);
    }

    /**
     * Lists only the three fields declared here, not the values held by the base class.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("summaryDisplayString", summaryDisplayString)
                .add("priceSummaries", priceSummaries)
                .add("svodOffers", svodOffers)
                .toString();
    }
}
