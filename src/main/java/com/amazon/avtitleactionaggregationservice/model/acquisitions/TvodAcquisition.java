/*
 * Holds one TVOD acquisition as ten optional values and reads it from JSON, either as a token
 * stream or as a parsed tree. The Builder collects nullable values, and build() passes them to the
 * private constructor, which wraps each one in an Optional. The Parser reads each known field name
 * with its own sub-parser: scalar parsers for rank and strings, enum parsers, and nested parsers
 * for Price, LanguageProperties and Treatments. When a field fails with JsonContractException, the
 * failure is logged, that field is left out, and parsing of the other fields continues. Each
 * public parse call wraps its work in a trace that is started and ended on ServiceTypesProxy.
 */
package com.amazon.avtitleactionaggregationservice.model.acquisitions;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avtitleactionaggregationservice.model.LanguageProperties;
import com.amazon.avtitleactionaggregationservice.model.VideoQuality;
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

public class TvodAcquisition {

    /**
     * Each field is Optional.absent() when the JSON omitted the key, gave it null, or its value
     * failed to parse. Because Optional.fromNullable never returns null, callers can dereference
     * these fields without a null check.
     */
    public final Optional<VideoQuality> videoQuality;
    public final Optional<Integer> rank;
    public final Optional<TvodOfferType> tvodOfferType;
    public final Optional<String> offerAsin;
    public final Optional<Family> family;
    /**
     * originalPrice and price share one type and one parser. The parser does not relate them, so
     * the JSON alone decides which is which.
     */
    public final Optional<Price> originalPrice;
    public final Optional<String> offerToken;
    public final Optional<LanguageProperties> languageProperties;
    public final Optional<Treatments> treatments;
    public final Optional<Price> price;

    /**
     * Builds a TvodAcquisition from the fields in the supplied {@link Builder}.
     *
     * @param builder {@link Builder} containing the data that should be used to build the object.
     */
    private TvodAcquisition(final Builder builder) {
        // Each builder value is read once here, so assigning builder fields after build() does not
        // change an object already built.
        videoQuality = Optional.fromNullable(builder.videoQuality);
        rank = Optional.fromNullable(builder.rank);
        tvodOfferType = Optional.fromNullable(builder.tvodOfferType);
        offerAsin = Optional.fromNullable(builder.offerAsin);
        family = Optional.fromNullable(builder.family);
        originalPrice = Optional.fromNullable(builder.originalPrice);
        offerToken = Optional.fromNullable(builder.offerToken);
        languageProperties = Optional.fromNullable(builder.languageProperties);
        treatments = Optional.fromNullable(builder.treatments);
        price = Optional.fromNullable(builder.price);

    }

    /**
     * Builder used for mutation and building of {@link TvodAcquisition} objects.
     */
    public static class Builder {

        /**
         * Builder fields are public and start as null, and null means absent. A Builder can be
         * reused: calling build() twice without changes gives two distinct objects that are equal.
         */
        public VideoQuality videoQuality;
        public Integer rank;
        public TvodOfferType tvodOfferType;
        public String offerAsin;
        public Family family;
        public Price originalPrice;
        public String offerToken;
        public LanguageProperties languageProperties;
        public Treatments treatments;
        public Price price;

        /**
         * Creates a new {@link com.amazon.avtitleactionaggregationservice.model.acquisitions.TvodAcquisition.Builder} ready for building.
         */
        public Builder() {
        }

        /**
         * Builds a new {@link TvodAcquisition} from the data set in this Builder.
         *
         * @return Fully constructed {@link TvodAcquisition}.
         */
        public TvodAcquisition build() {
            // No required-field or consistency check is made, so a Builder with nothing set
            // produces an instance with all ten fields absent.
            return new TvodAcquisition(this);
        }
    }

    /**
     * Compares the specified object with this {@link TvodAcquisition}. Returns {@code true} only if the supplied object is also an
     * {@link TvodAcquisition} and has all the same data values. Returns {@code false} if any differences are identified.
     *
     * @param obj Object to compare to.
     * @return {@code boolean} {@code true} if the supplied object is the same as this {@link TvodAcquisition}, {@code false} otherwise.
     */
    @Override
    public boolean equals(final Object obj) {
        //compare references first.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TvodAcquisition)) {
            return false;
        }
        final TvodAcquisition object = (TvodAcquisition) obj;
        // Optional equality compares contents, so two absent values are equal, and Optional.of(x)
        // equals Optional.of(y) only when x.equals(y).
        return Objects.equal(videoQuality, object.videoQuality) &&
               Objects.equal(rank, object.rank) &&
               Objects.equal(tvodOfferType, object.tvodOfferType) &&
               Objects.equal(offerAsin, object.offerAsin) &&
               Objects.equal(family, object.family) &&
               Objects.equal(originalPrice, object.originalPrice) &&
               Objects.equal(offerToken, object.offerToken) &&
               Objects.equal(languageProperties, object.languageProperties) &&
               Objects.equal(treatments, object.treatments) &&
               Objects.equal(price, object.price);
    }

    /**
     * Returns a hash code value for this {@link TvodAcquisition}, based on the hash codes of all the fields held within the object.
     *
     * @return {@code int} hash code for this object.
     */
    @Override
    public int hashCode() {
        // Uses the same ten fields as equals, which keeps equal instances on equal hash codes as
        // hash-based collections require.
        return Objects.hashCode(
            videoQuality,
            rank,
            tvodOfferType,
            offerAsin,
            family,
            originalPrice,
            offerToken,
            languageProperties,
            treatments,
            price);
    }

    @Override
    public String toString() {
        // Values print in their Optional wrappers, for example rank=Optional.of(3) or
        // price=Optional.absent().
        return MoreObjects.toStringHelper(this)
                .add("videoQuality", videoQuality)
                .add("rank", rank)
                .add("tvodOfferType", tvodOfferType)
                .add("offerAsin", offerAsin)
                .add("family", family)
                .add("originalPrice", originalPrice)
                .add("offerToken", offerToken)
                .add("languageProperties", languageProperties)
                .add("treatments", treatments)
                .add("price", price)
                .toString();
    }

    /**
     * Streaming and tree parsing apply the same field-to-parser mapping. They differ only in how
     * they move to the next field and how they recover after a field fails.
     */
    public static class Parser extends JacksonJsonParserBase<TvodAcquisition> {

        //Parsers for all fields.
        private final LanguageProperties.Parser mLanguagePropertiesParser;
        /**
         * rank is read with the shared IntegerParser singleton.
         */
        private final SimpleParsers.IntegerParser mIntegerParser;
        private final Treatments.Parser mTreatmentsParser;
        private final EnumParser<VideoQuality> mVideoQualityParser;
        /**
         * Shared by offerAsin and offerToken, since both are plain strings.
         */
        private final SimpleParsers.StringParser mStringParser;
        /**
         * Shared by originalPrice and price.
         */
        private final Price.Parser mPriceParser;
        private final EnumParser<Family> mFamilyParser;
        private final EnumParser<TvodOfferType> mTvodOfferTypeParser;

        /**
         * Creates a new {@link TvodAcquisition.Parser} instance that is configured using the supplied {@link ObjectMapper}.
         *
         * @param objectMapper The {@link ObjectMapper} to configure the parser with.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Nested object parsers get this parser's ObjectMapper. The enum parsers are built
            // from their enum classes alone, and the scalar parsers are shared singletons.
            mPriceParser = new Price.Parser(objectMapper);
            mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
            mFamilyParser = EnumParser.newParser(Family.class);
            mTreatmentsParser = new Treatments.Parser(objectMapper);
            mTvodOfferTypeParser = EnumParser.newParser(TvodOfferType.class);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mVideoQualityParser = EnumParser.newParser(VideoQuality.class);
            mLanguagePropertiesParser = new LanguageProperties.Parser(objectMapper);
        }

        /**
         * Precondition: the stream is positioned on this object's START_OBJECT. Each sub-parser
         * must leave the stream on the last token of its value, because the loop always calls
         * nextToken() before it reads the next field name.
         */
        private TvodAcquisition parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();
            // Checks the starting token before any state is created, so a stream that is not at an
            // object start is rejected instead of being scanned for fields.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Records this object's nesting level. The recovery loop below uses it to find its way
            // back after a nested value fails partway through.
            final JsonStreamContext objectContext = p.getParsingContext();
            
            // Moves from START_OBJECT to the first field name. For an empty object {} this is
            // END_OBJECT, and the result has every field absent.
            JsonToken token = p.nextToken();
            while (JsonValidator.isInsideObject(token)) {
                
                // Only FIELD_NAME tokens do work. Value tokens are consumed inside the per-field
                // handling, so at this point the loop should see only field names or the closing
                // token.
                switch (token) {
                
                // we found a field name
                case FIELD_NAME: {
                    final String fieldName = p.getCurrentName();
                    // Moves onto the value so that fieldValue can be tested for JSON null and the
                    // sub-parser starts on the value's first token.
                    p.nextToken();
                    final JsonToken fieldValue = p.getCurrentToken();
                    
                    try {
                        // Duplicate keys are handled in document order, and the later one wins.
                        // For {"rank":3,"rank":null}, the second entry sets builder.rank back to
                        // null, so rank ends up absent.
                        switch (fieldName) {
                        
                        case "videoQuality": {
                            VideoQuality value = null;
                            // A JSON null is not passed to the sub-parser. It stores null, which
                            // the constructor turns into an absent Optional.
                            if (fieldValue != JsonToken.VALUE_NULL) {
                                // The builder field is assigned only after parse returns. On a
                                // contract failure it keeps whatever it held before, null or an
                                // earlier duplicate's value.
                                value = mVideoQualityParser.parse(p);
                            }
                            builder.videoQuality = value;
                            break;
                        }
                        
                        case "rank": {
                            Integer value = null;
                            if (fieldValue != JsonToken.VALUE_NULL) {
                                value = mIntegerParser.parse(p);
                            }
                            builder.rank = value;
                            break;
                        }
                        
                        case "tvodOfferType": {
                            TvodOfferType value = null;
                            if (fieldValue != JsonToken.VALUE_NULL) {
                                value = mTvodOfferTypeParser.parse(p);
                            }
                            builder.tvodOfferType = value;
                            break;
                        }
                        
                        case "offerAsin": {
                            String value = null;
                            if (fieldValue != JsonToken.VALUE_NULL) {
                                value = mStringParser.parse(p);
                            }
                            builder.offerAsin = value;
                            break;
                        }
                        
                        case "family": {
                            Family value = null;
                            if (fieldValue != JsonToken.VALUE_NULL) {
                                value = mFamilyParser.parse(p);
                            }
                            builder.family = value;
                            break;
                        }
                        
                        case "originalPrice": {
                            Price value = null;
                            if (fieldValue != JsonToken.VALUE_NULL) {
                                value = mPriceParser.parse(p);
                            }
                            builder.originalPrice = value;
                            break;
                        }
                        
                        case "offerToken": {
                            String value = null;
                            if (fieldValue != JsonToken.VALUE_NULL) {
                                value = mStringParser.parse(p);
                            }
                            builder.offerToken = value;
                            break;
                        }
                        
                        case "languageProperties": {
                            LanguageProperties value = null;
                            if (fieldValue != JsonToken.VALUE_NULL) {
                                value = mLanguagePropertiesParser.parse(p);
                            }
                            builder.languageProperties = value;
                            break;
                        }
                        
                        case "treatments": {
                            Treatments value = null;
                            if (fieldValue != JsonToken.VALUE_NULL) {
                                // A Treatments value is parsed by Treatments.Parser, which logs
                                // and recovers from its own field failures internally. Only a
                                // failure of the treatments value as a whole reaches the catch
                                // below.
                                value = mTreatmentsParser.parse(p);
                            }
                            builder.treatments = value;
                            break;
                        }
                        
                        case "price": {
                            Price value = null;
                            if (fieldValue != JsonToken.VALUE_NULL) {
                                value = mPriceParser.parse(p);
                            }
                            builder.price = value;
                            break;
                        }
                            
                        default:
                            // Unknown keys are ignored. skipChildren() does nothing on a scalar
                            // and moves to the matching end token on an object or array, so the
                            // next nextToken() lands on the following field.
                            p.skipChildren();
                            break;
                        }
                        
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                        // Only JsonContractException is absorbed here. IOException and
                        // JsonParseException propagate and abort the whole parse, because a
                        // malformed stream cannot be resynchronised.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TvodAcquisition so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
                }
                // Moves to the next FIELD_NAME or to this object's END_OBJECT, which ends the
                // loop.
                token = p.nextToken();
            }
            // Missing fields are not checked here. Deciding what is required is left to code that
            // reads the Optionals.
            return builder.build();
        }

        /**
         * Tree form: each field is a separate JsonNode, so a failed field needs no stream
         * repositioning before the next one.
         */
        private TvodAcquisition parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Rejects a non-object node, such as an array or a scalar, before iterating, because
            // only object nodes have named fields to dispatch on.
            JsonParsingUtils.throwIfNotObject(node, TvodAcquisition.class.getSimpleName());
            final Builder builder = new Builder();
            
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // The name comes from this node's own field list, so get() finds a node, and a
                // JSON null appears here as a node whose isNull() is true.
                final JsonNode fieldNode = node.get(fieldName);
                
                try {
                    switch (fieldName) {
                    
                    case "videoQuality": {
                        VideoQuality value = null;
                        // Same null rule as the streaming form: a JSON null becomes an absent
                        // field without calling the sub-parser.
                        if (!fieldNode.isNull()) {
                            value = mVideoQualityParser.parse(fieldNode);
                        }
                        builder.videoQuality = value;
                        break;
                    }
                    
                    case "rank": {
                        Integer value = null;
                        if (!fieldNode.isNull()) {
                            value = mIntegerParser.parse(fieldNode);
                        }
                        builder.rank = value;
                        break;
                    }
                    
                    case "tvodOfferType": {
                        TvodOfferType value = null;
                        if (!fieldNode.isNull()) {
                            value = mTvodOfferTypeParser.parse(fieldNode);
                        }
                        builder.tvodOfferType = value;
                        break;
                    }
                    
                    case "offerAsin": {
                        String value = null;
                        if (!fieldNode.isNull()) {
                            value = mStringParser.parse(fieldNode);
                        }
                        builder.offerAsin = value;
                        break;
                    }
                    
                    case "family": {
                        Family value = null;
                        if (!fieldNode.isNull()) {
                            value = mFamilyParser.parse(fieldNode);
                        }
                        builder.family = value;
                        break;
                    }
                    
                    case "originalPrice": {
                        Price value = null;
                        if (!fieldNode.isNull()) {
                            value = mPriceParser.parse(fieldNode);
                        }
                        builder.originalPrice = value;
                        break;
                    }
                    
                    case "offerToken": {
                        String value = null;
                        if (!fieldNode.isNull()) {
                            value = mStringParser.parse(fieldNode);
                        }
                        builder.offerToken = value;
                        break;
                    }
                    
                    case "languageProperties": {
                        LanguageProperties value = null;
                        if (!fieldNode.isNull()) {
                            value = mLanguagePropertiesParser.parse(fieldNode);
                        }
                        builder.languageProperties = value;
                        break;
                    }
                    
                    case "treatments": {
                        Treatments value = null;
                        if (!fieldNode.isNull()) {
                            value = mTreatmentsParser.parse(fieldNode);
                        }
                        builder.treatments = value;
                        break;
                    }
                    
                    case "price": {
                        Price value = null;
                        if (!fieldNode.isNull()) {
                            value = mPriceParser.parse(fieldNode);
                        }
                        builder.price = value;
                        break;
                    }
                        
                    // Unknown fields need no skipping in a tree. Leaving the case empty is enough
                    // to ignore them.
                    default:
                        break;
                    }
                } catch (final JsonContractException e) {
                    // As in the streaming form, the field keeps its previous builder value, and
                    // the other fields are still processed.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TvodAcquisition so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * The finally block ends the trace even when parsing throws, so every begun trace is
         * closed. The "Parse" label separates streaming calls from tree calls.
         */
        @Override
        public TvodAcquisition parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("TvodAcquisition:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * Tree counterpart of the streaming entry point, traced under the "ParseTree" label with
         * the same finally guarantee.
         */
        @Override
        public TvodAcquisition parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("TvodAcquisition:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
