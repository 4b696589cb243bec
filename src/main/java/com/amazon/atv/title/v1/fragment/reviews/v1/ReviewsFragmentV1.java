/*
 * Extends ReviewsFragment with an optional AmazonRating, and its Parser fills a Builder that also
 * carries the inherited validUntil and version fields. Both parse paths read rating, validUntil
 * and version, hand the rating to a nested AmazonRating.Parser, read the two strings with the
 * shared StringParser instance, and ignore any other field. A JSON null leaves the field null,
 * while a failing field is logged and parsing continues. After the loop, version is checked by
 * JsonParsingUtils.checkNotNull before the fragment is built.
 */
package com.amazon.atv.title.v1.fragment.reviews.v1;

import com.amazon.atv.title.v1.ReviewsFragment;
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * combined fragment containing the human review fields from ReviewsFragment, and the Amazon rating.
 */
public class ReviewsFragmentV1 extends ReviewsFragment {
    /** Object that contains the star rating of a title. */
    public final Optional<AmazonRating> rating;
    
    private ReviewsFragmentV1(Builder builder) {
        // The inherited fields are filled by ReviewsFragment from the same builder before rating
        // is set.
        super(builder);
        // rating becomes absent if the JSON omitted it, gave null, or its parse failed.
        rating = Optional.fromNullable(builder.rating);
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ReviewsFragmentV1)) {
            return false;
        }
        final ReviewsFragmentV1 other = (ReviewsFragmentV1) o;
        // super.equals compares the inherited fields; the Optional comparison then uses
        // AmazonRating.equals when both ratings are present.
        return super.equals(o)
        && com.google.common.base.Objects.equal(rating, other.rating);
    }
    
    @Override
    public int hashCode() {
        // Combines the parent's hash with rating, matching the two parts that equals checks.
        return com.google.common.base.Objects.hashCode(
                super.hashCode(),
                rating);
    }
    
    @Override
    public String toString() {
        // Only rating is printed, so fragments that differ only in inherited fields produce the
        // same text.
        return MoreObjects.toStringHelper(this)
            .add("rating", rating)
            .toString();
    }
    
    /**
     * Inherits validUntil and version from ReviewsFragment.Builder; rating starts null, which the
     * constructor maps to an absent Optional.
     */
    public static class Builder extends ReviewsFragment.Builder {
        public AmazonRating rating;
        
        public ReviewsFragmentV1 build() {
            return new ReviewsFragmentV1(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<ReviewsFragmentV1> {
        /**
         * Created once per Parser with the same ObjectMapper and reused for every rating read.
         */
        private final AmazonRating.Parser mAmazonRatingParser;
        /** The version of the Title data contained within the Fragment. */
        private final SimpleParsers.StringParser mFragmentVersionParser;
        /** Expiration date of the data being returned. */
        private final SimpleParsers.StringParser mValidUntilTimestampParser;
        
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mAmazonRatingParser = new AmazonRating.Parser(objectMapper);
            // Both string fields are read with the one shared StringParser instance.
            this.mFragmentVersionParser = SimpleParsers.StringParser.INSTANCE;
            this.mValidUntilTimestampParser = SimpleParsers.StringParser.INSTANCE;
        }
        
        @Override
        public ReviewsFragmentV1 parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
            // The trace ends in the finally block even when the version check or the nested parse
            // throws.
            final Object trace = serviceProxy.beginTrace("ReviewsFragmentV1:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceProxy.endTrace(trace);
            }
        }
        
        @Override
        public ReviewsFragmentV1 parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceProxy.beginTrace("ReviewsFragmentV1:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceProxy.endTrace(trace);
            }
        }
        
        private ReviewsFragmentV1 parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ReviewsFragmentV1.Builder builder = new ReviewsFragmentV1.Builder();
            
            // As with AmazonRating, the parser must be on this object's START_OBJECT, and the
            // recorded context is the level that recovery returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            
            JsonToken jsonToken = null;
            while (JsonValidator.isInsideObject(jsonToken = parser.nextToken())) {
                if (jsonToken == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                
                    jsonToken = parser.nextToken();
                
                    final JsonToken fieldValueToken = parser.getCurrentToken();
                
                    try {
                        switch(fieldName) {
                                // A null rating is stored as null without calling the nested
                                // parser; otherwise the parser is on the rating's first token, the
                                // START_OBJECT the nested parser requires.
                                case "rating": builder.rating = fieldValueToken == JsonToken.VALUE_NULL ? null : this.mAmazonRatingParser.parse(parser);
                                    break;
                                // An explicit null clears validUntil, which matters if an earlier
                                // duplicate key had set it.
                                case "validUntil": builder.validUntil = fieldValueToken == JsonToken.VALUE_NULL ? null : this.mValidUntilTimestampParser.parse(parser);
                                    break;
                                // Setting version to null here is not final; the check after the
                                // loop then applies to it.
                                case "version": builder.version = fieldValueToken == JsonToken.VALUE_NULL ? null : this.mFragmentVersionParser.parse(parser);
                                    break;
                                default: 
                                    // Skips an unknown object or array whole, so its inner field
                                    // names are not mistaken for this object's fields.
                                    parser.skipChildren();
                                
                                    break;
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
                        // Logged and not rethrown, so a bad rating or string leaves that field
                        // null while the other fields are still read.
                        serviceProxy.exception(e, fieldName + " failed to parse when parsing " + "ReviewsFragmentV1" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }    
                }
            }
            
            // Runs only after the loop, so version may appear anywhere in the object; it is null
            // here if it was missing, explicitly null, or failed to parse.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            
            return builder.build();
        }
        
        private ReviewsFragmentV1 parseInternal(final JsonNode jsonObject) throws IOException, JsonContractException {
            // The node must be an object; no token positioning applies on the tree path.
            JsonParsingUtils.throwIfNotObject(jsonObject, "ReviewsFragmentV1");
            final ReviewsFragmentV1.Builder builder = new ReviewsFragmentV1.Builder();
        
            final Iterator<String> fieldNamesIter = jsonObject.fieldNames();
        
            while (fieldNamesIter.hasNext()) {
                final String fieldName = fieldNamesIter.next();
                final JsonNode fieldValue = jsonObject.get(fieldName);
                try {
                    switch(fieldName) {
                            // The nested tree parser gets the rating's own node; a null node gives
                            // an absent rating.
                            case "rating": builder.rating = fieldValue.isNull() ? null : this.mAmazonRatingParser.parse(fieldValue);
                                break;
                            case "validUntil": builder.validUntil = fieldValue.isNull() ? null : this.mValidUntilTimestampParser.parse(fieldValue);
                                break;
                            case "version": builder.version = fieldValue.isNull() ? null : this.mFragmentVersionParser.parse(fieldValue);
                                break;
                            default: 
                                // Other fields are ignored; their nodes need no skipping.
                                break;
                    }
                } catch (final JsonContractException e) {
                    final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
                    // As on the streaming path, a failing field is only logged and iteration
                    // continues.
                    serviceProxy.exception(e, fieldName + " failed to parse when parsing " + "ReviewsFragmentV1" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            // The same required check as the streaming path, so both paths accept and reject the
            // same version values.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            
            return builder.build();
        }
    }	
}
