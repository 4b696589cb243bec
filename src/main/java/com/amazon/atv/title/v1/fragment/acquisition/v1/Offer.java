/*
 * Models one acquisition offer with five optional parts: a current Price, display treatments,
 * metadata, and two strings, offerAsin and offerToken. Offer.Parser reads an object from either a
 * streaming JsonParser or a JsonNode tree and sets the matching fields on an Offer.Builder.
 * build() then wraps each field in a Guava Optional, so a missing, null or failed field becomes
 * absent. Nested values go to Price, Metadata and DisplayTreatments parsers that the Parser keeps
 * for its whole life. A JsonContractException on one field is logged through ServiceTypesProxy and
 * parsing goes on, so a bad field costs only that field.
 */
package com.amazon.atv.title.v1.fragment.acquisition.v1;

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
import java.util.Iterator;

public class Offer {

    /**
     * Mutable holder that the parser fills field by field; a field left null ends up absent, and a
     * repeated JSON key overwrites the earlier value.
     */
    public static class Builder {
        public Price currentPrice;
        public DisplayTreatments displayTreatments;
        public Metadata metadata;
        public String offerAsin;
        public String offerToken;

        /**
         * The Offer reads these fields once, in its constructor, so later changes to the builder
         * do not reach an Offer already built.
         */
        public Offer build() {
            return new Offer(this);
        }

        public Builder() {}
    }

    /**
     * Both paths use the same field names and the same null and error handling; only the streaming
     * path has to skip unknown values token by token.
     */
    public static class Parser extends JacksonJsonParserBase<Offer> {

        /**
         * Builds the nested parsers once from the same ObjectMapper and keeps them in final
         * fields, so each parse call reuses them.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mPriceParser = new Price.Parser(objectMapper);
            mMetadataParser = new Metadata.Parser(objectMapper);
            mbasicStringParser = SimpleParsers.StringParser.INSTANCE;
            mDisplayTreatmentsParser = new DisplayTreatments.Parser(objectMapper);
        }

        /**
         * The trace is ended in finally even when parsing throws, and IOException, including
         * JsonParseException, passes out to the caller uncaught.
         */
        @Override
        public Offer parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object object = proxy.beginTrace("Offer:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(object);
            }
        }

        /**
         * Same tracing pattern for an already-read tree, so there is no token position to manage.
         */
        @Override
        public Offer parse(final JsonNode jsonTree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object object = proxy.beginTrace("Offer:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                proxy.endTrace(object);
            }
        }

        /**
         * Example: for {"offerToken": null, "extra": {"a": [1]}}, offerToken stays null and so
         * becomes absent. "extra" hits the default branch, where skipChildren moves from its
         * START_OBJECT to the matching END_OBJECT, so the next nextToken reaches the outer
         * object's end and the loop stops.
         */
        private Offer parseInternal(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Offer.Builder offerBuilder = new Offer.Builder();
            // Precondition: the caller must already have moved the parser onto this object's
            // START_OBJECT; the check looks at the current token and does not read a new one.
            JsonValidator.checkEqual(
                JsonToken.START_OBJECT, jp.getCurrentToken(), jp
            );
            // Saved so that the error path below can move forward until the parser is back at this
            // object's level after a failure deep inside a nested value.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken jsonToken = jp.nextToken(); JsonValidator.isInsideObject(jsonToken); jsonToken = jp.nextToken()) {
                if (jsonToken == JsonToken.FIELD_NAME) {
                    final String intern = jp.getCurrentName();
                    // Moves from the field name onto its value, so each nested parser starts on
                    // the value's first token, just as this method expects to start on
                    // START_OBJECT.
                    jp.nextToken();
                    final JsonToken currentToken = jp.getCurrentToken();
                    try {
                        switch (intern) {

                            // A JSON null stores null, which build() turns into absent, the same
                            // as a missing key; every case below follows this pattern.
                            case "offerToken":
                            {
                                final String field = (currentToken != JsonToken.VALUE_NULL) ?
                                    mbasicStringParser.parse(jp) : null ;
                                offerBuilder.offerToken = field;
                                break;
                            }
                            case "metadata":
                            {
                                final Metadata field = (currentToken != JsonToken.VALUE_NULL) ?
                                    mMetadataParser.parse(jp) : null ;
                                offerBuilder.metadata = field;
                                break;
                            }
                            case "currentPrice":
                            {
                                final Price field = (currentToken != JsonToken.VALUE_NULL) ?
                                    mPriceParser.parse(jp) : null ;
                                offerBuilder.currentPrice = field;
                                break;
                            }
                            case "offerAsin":
                            {
                                final String field = (currentToken != JsonToken.VALUE_NULL) ?
                                    mbasicStringParser.parse(jp) : null ;
                                offerBuilder.offerAsin = field;
                                break;
                            }
                            case "displayTreatments":
                            {
                                final DisplayTreatments field1 = (currentToken != JsonToken.VALUE_NULL) ?
                                    mDisplayTreatmentsParser.parse(jp) : null ;
                                offerBuilder.displayTreatments = field1;
                                break;
                            }

                            // skipChildren passes over a whole unknown object or array and does
                            // nothing for a scalar, which the loop's next nextToken then steps
                            // past.
                            default:
                                jp.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException jsonContractException) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Logs with the field name; the builder field keeps its earlier value,
                        // which is null unless the key appeared before.
                        ServiceTypesProxy.getInstance().exception(jsonContractException, intern + " failed to parse "
                                + "when parsing Offer so we may drop this from " + "the response (if field was required). Will "
                                + "try to continue parsing.");
                        // Goes to the loop update, whose nextToken reads the token after the
                        // failed value.
                        continue;
                    }
                }
            }
            // Builds even when fields failed or never appeared, so callers must check each
            // Optional.
            return offerBuilder.build();
        }

        /**
         * Tree version: throwIfNotObject rejects a non-object node first, then the node's fields
         * are read in the node's own order.
         */
        private Offer parseInternal(JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "Offer");
            final Offer.Builder offerBuilder = new Offer.Builder();
            final Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String intern = fieldNames.next();
                JsonNode jsonNode2 = jsonNode.get(intern);
                try {
                    // There is no default branch: unknown keys match no case and have no effect,
                    // and nothing needs skipping because the tree is random access.
                    switch (intern) {

                        case "offerToken":
                        {
                            final String field = (!jsonNode2.isNull()) ?
                                mbasicStringParser.parse(jsonNode2) : null ;
                            offerBuilder.offerToken = field;
                            break;
                        }
                        case "metadata":
                        {
                            final Metadata field2 = (!jsonNode2.isNull()) ?
                                mMetadataParser.parse(jsonNode2) : null ;
                            offerBuilder.metadata = field2;
                            break;
                        }
                        case "currentPrice":
                        {
                            final Price field3 = (!jsonNode2.isNull()) ? mPriceParser.parse(jsonNode2)
                                    : null;
                            offerBuilder.currentPrice = field3;
                            break;
                        }
                        case "offerAsin":
                        {
                            final String field = (!jsonNode2.isNull()) ?
                                mbasicStringParser.parse(jsonNode2) : null;
                            offerBuilder.offerAsin = field;
                            break;
                        }
                        case "displayTreatments":
                        {
                            final DisplayTreatments field4 = (!jsonNode2.isNull()) ?
                                mDisplayTreatmentsParser
                                    .parse(jsonNode2) : null;
                            offerBuilder.displayTreatments = field4;
                            break;
                        }
                    }
                } catch (final JsonContractException ex) {
                    // Nothing needs rewinding here; the iterator moves on to the next field name.
                    ServiceTypesProxy.getInstance().exception(ex, intern + " failed to parse when parsing "
                            + "Offer so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return offerBuilder.build();
        }

        private final SimpleParsers.StringParser mbasicStringParser;
        private final DisplayTreatments.Parser mDisplayTreatmentsParser;
        private final Metadata.Parser mMetadataParser;
        private final Price.Parser mPriceParser;
    }

    /**
     * Optional.fromNullable turns each null into absent, so none of the public fields is ever
     * null.
     */
    protected Offer(Builder b) {
        currentPrice = Optional.fromNullable(b.currentPrice);
        displayTreatments = Optional.fromNullable(b.displayTreatments);
        metadata = Optional.fromNullable(b.metadata);
        offerAsin = Optional.fromNullable(b.offerAsin);
        offerToken = Optional.fromNullable(b.offerToken);

    }

    /**
     * Equal when all five Optionals are equal, which compares the wrapped values with their own
     * equals; the leading true has no effect.
     */
    @Override
    public boolean equals(final Object other)
    {
        if (other == this){
            return true;
        }
        if ((other instanceof Offer) == false){
            return false;
        }
        final Offer that = (Offer) other;
        return true && Objects.equal(this.currentPrice, that.currentPrice) && Objects
            .equal(this.displayTreatments, that.displayTreatments) && Objects
                .equal(this.metadata, that.metadata) && Objects.equal(this.offerAsin, that.offerAsin) && Objects
                    .equal(this.offerToken, that.offerToken);
    }
    public final Optional<Price> currentPrice;
    public final Optional<DisplayTreatments> displayTreatments;
    public final Optional<Metadata> metadata;
    public final Optional<String> offerAsin;
    public final Optional<String> offerToken;

    /**
     * Hashes the same five fields that equals compares, so equal offers get equal hashes.
     */
    @Override
    public int hashCode()
    {
        return Objects
            .hashCode(new Object[] {currentPrice, displayTreatments, metadata, offerAsin, offerToken});
    }

    /**
     * An absent field prints as Optional.absent(), which keeps a missing field apart from an empty
     * string.
     */
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
            .add("currentPrice", currentPrice)
            .add("displayTreatments", displayTreatments)
            .add("metadata", metadata)
            .add("offerAsin", offerAsin)
            .add("offerToken", offerToken)
            .toString();
    }
}
