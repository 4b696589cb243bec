/*
 * Reads an offer's price, video quality and family from JSON into an immutable value, either by
 * streaming tokens from a Jackson JsonParser or by walking an already built JsonNode tree. Both
 * paths fill a mutable Builder one matching key at a time and then call build. The constructor
 * wraps each field in Optional, so a key that is missing or set to JSON null ends up absent. A
 * field that fails its contract is reported through ServiceTypesProxy and left unset, and the
 * remaining keys are still read. Each public parse call runs inside a begin/end trace.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.acquisition;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

import javax.annotation.Nonnull;

public class TvodOfferMetadata {
    /**
     * Each field is absent when the key was omitted, was null or failed to parse, and afterwards
     * these cases can't be told apart.
     */
    public final Optional<Price> price;
    public final Optional<VideoQuality> videoQuality;
    public final Optional<Family> family;

    /**
     * Copies the builder's current values, so changes made to the builder later don't alter this
     * object.
     */
    private TvodOfferMetadata(Builder builder) {
        this.price = Optional.fromNullable(builder.price);
        this.videoQuality = Optional.fromNullable(builder.videoQuality);
        this.family = Optional.fromNullable(builder.family);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof TvodOfferMetadata)) {
            return false;
        }
        TvodOfferMetadata other = (TvodOfferMetadata)object;
        // Optional equality compares the wrapped values, so two absent fields match and an absent
        // field never equals a present one.
        return Objects.equal(this.price, other.price) &&
               Objects.equal(this.videoQuality, other.videoQuality) &&
               Objects.equal(this.family, other.family);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects hash alike.
        return Objects.hashCode(price, videoQuality, family);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                            .add("price", price)
                            .add("videoQuality", videoQuality)
                            .add("family", family)
                            .toString();
    }

    public static class Parser extends JacksonJsonParserBase<TvodOfferMetadata> {
        /**
         * The sub-parsers are created once per Parser and reused on every call, and all per-call
         * state lives in a local Builder.
         */
        private final Price.Parser mPriceParser;
        private final EnumParser<Family> mFamilyParser;
        private final EnumParser<VideoQuality> mVideoQualityParser;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            mPriceParser = new Price.Parser(mapper);
            mFamilyParser = EnumParser.newParser(Family.class);
            mVideoQualityParser = EnumParser.newParser(VideoQuality.class);
        }

        private TvodOfferMetadata parseInternal(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // The caller must leave the parser on the object's opening token, because the check
            // fails on anything else before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Recorded so the recovery loop in the catch block can tell when it has climbed back
            // out of a failed nested value to this object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();

            for (JsonToken t = jp.nextToken(); JsonValidator.isInsideObject(t); t = jp.nextToken()) {
                // Only field names start a dispatch, and any other token reached here is passed
                // over.
                if (t != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentFieldName = jp.getCurrentName();
                // Moves onto the value, so that both the null test and the sub-parser start at the
                // value's first token.
                jp.nextToken();
                final JsonToken token = jp.getCurrentToken();
                try {
                    switch (currentFieldName) {
                        case "price":
                            // A JSON null clears the field instead of calling the sub-parser. If a
                            // key repeats, the later value wins: {"price": {...}, "price": null}
                            // leaves price absent.
                            builder.price = (token == JsonToken.VALUE_NULL ? null : mPriceParser.parse(jp));
                            break;
                        case "videoQuality":
                            builder.videoQuality = (token == JsonToken.VALUE_NULL ? null : mVideoQualityParser.parse(jp));
                            break;
                        case "family":
                            builder.family = (token == JsonToken.VALUE_NULL ? null : mFamilyParser.parse(jp));
                            break;
                        default:
                            // Unknown keys are skipped whole, so an object or array nested under
                            // them is consumed and not mistaken for this object's own fields.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failed field's builder slot is never assigned, so it keeps any earlier
                    // value or stays null and becomes absent.
                    ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse " +
                                    "when parsing TvodOfferMetadata so we may drop this from the response " +
                                    "(if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private TvodOfferMetadata parseInternal(@Nonnull final JsonNode jsonNode)
                throws IOException, JsonContractException {
            // Fails at once if the node is not a JSON object, before any field is looked at.
            JsonParsingUtils.throwIfNotObject(jsonNode, "TvodOfferMetadata");
            final Builder builder = new Builder();
            Iterator<String> fieldNameIterator = jsonNode.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String currentFieldName = fieldNameIterator.next();
                final JsonNode currentNode = jsonNode.get(currentFieldName);
                try {
                    switch (currentFieldName) {
                        case "price":
                            builder.price = (currentNode.isNull())? null : mPriceParser.parse(currentNode);
                            break;
                        case "videoQuality":
                            builder.videoQuality = (currentNode.isNull())? null : mVideoQualityParser.parse(currentNode);
                            break;
                        case "family":
                            builder.family = (currentNode.isNull())? null : mFamilyParser.parse(currentNode);
                            break;
                        default:
                            // Unknown keys are ignored, and nothing needs skipping because the
                            // tree is already fully built.
                            break;
                    }
                } catch (final JsonContractException e) {
                    // No token recovery is needed on this path, and the failed field simply stays
                    // unset.
                    ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse " +
                            "when parsing TvodOfferMetadata so we may drop this from the response " +
                            "(if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Nonnull
        @Override
        public TvodOfferMetadata parse(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace even when parsing throws, so every trace that is
            // begun is also closed. The tree overload uses its own label.
            final Object handle = serviceTypesProxy.beginTrace("TvodOfferMetadata:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(handle);
            }
        }

        @Nonnull
        @Override
        public TvodOfferMetadata parse(@Nonnull final JsonNode jsonNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object handle = serviceTypesProxy.beginTrace("TvodOfferMetadata:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(handle);
            }
        }
    }

    /**
     * The public mutable fields let parsers set values one key at a time. build may be called
     * repeatedly, and each call produces a new object from the values at that moment.
     */
    public static class Builder {
        public Price price;
        public VideoQuality videoQuality;
        public Family family;

        public TvodOfferMetadata build() {
            return new TvodOfferMetadata(this);
        }
    }
}
