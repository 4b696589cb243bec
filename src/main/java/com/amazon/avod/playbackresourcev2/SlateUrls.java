/*
 * Models the intro and outro slate image URL strings for one slate quality, together with a Parser
 * that fills a Builder from either a streaming JsonParser or a JsonNode tree. Both paths read only
 * the keys intro and outro and skip any other key. A missing key or an explicit JSON null leaves
 * null. A JsonContractException on one field is logged through ServiceTypesProxy before the next
 * field is read, and build() freezes the builder values. SlateResponseModel.Parser uses this
 * parser for its sd and hd entries.
 */
package com.amazon.avod.playbackresourcev2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;

import java.io.IOException;
import java.util.Iterator;

/**
 * Slate urls JSON object: the intro and outro slate image urls.
 */
public class SlateUrls {
    /**
     * Holds the single string parsed from the intro key; null when the key is absent, JSON null or
     * failed to parse.
     */
    private final String mIntroSlateImageUrls;
    private final String mOutroSlateImageUrls;

    /**
     * Unlike SlateResponseModel, there is no explicit null check, so a null builder fails with a
     * NullPointerException on the first field read.
     */
    SlateUrls(final Builder builder) {
        this.mIntroSlateImageUrls = builder.mIntroSlateImageUrls;
        this.mOutroSlateImageUrls = builder.mOutroSlateImageUrls;
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("introSlate", mIntroSlateImageUrls)
                .add("outroSlate", mOutroSlateImageUrls)
                .toString();
    }
    
    /**
     * Parser for {@link SlateUrls}.
     */
    public static class Parser extends  PlaybackResourcesParserBase<SlateUrls> {
        
        /**
         * Exact, case-sensitive keys; any other key in the slate URL object is skipped.
         */
        private static final String SLATE_INTRO_IMAGE_URL_RESPONSE_KEY = "intro";
        private static final String SLATE_OUTRO_IMAGE_URL_RESPONSE_KEY = "outro";
        
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, SlateUrls.class);
        }
        
        @Override
        protected SlateUrls parseInternal(final JsonParser jp) throws IOException, JsonContractException {
            // A fresh Builder per call, so a reused Parser carries no values from one object to
            // the next.
            return parseInternal(jp, new Builder());
        }
        
        /**
         * The caller must position the parser on the object's START_OBJECT token; on return, the
         * cursor sits on the token that ended the loop.
         */
        protected SlateUrls parseInternal(final JsonParser jp, final Builder builder) throws IOException {
            // current token is "{"
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            
            JsonToken eventType = jp.nextToken();
            String responseKey = null;
            
            // Only FIELD_NAME tokens are handled; any other token inside the object goes straight
            // to the nextToken at the bottom.
            while (JsonValidator.isInsideObject(eventType)) {
                if (eventType == JsonToken.FIELD_NAME) {
                    // get the field name
                    responseKey = jp.getCurrentName();
                    
                    // move the cursor to next token, which is the value token or object token (start or end).
                    jp.nextToken();
                    
                    // check if the value is null
                    JsonToken valueType = jp.getCurrentToken();
                                      
                    try {
                        switch (responseKey) {                        
                            // These cases have no braces, so their locals share the switch scope,
                            // which is why the second case uses value1 rather than value.
                            case SLATE_INTRO_IMAGE_URL_RESPONSE_KEY:
                                String value = null;
                                // An explicit null is stored as null without calling the string
                                // parser; any other token goes to mStringParser, and a
                                // JsonContractException from it is logged below and leaves the
                                // field unchanged.
                                if (valueType != JsonToken.VALUE_NULL) {
                                    value = mStringParser.parse(jp);
                                }
                                builder.mIntroSlateImageUrls = value;
                                break;

                            case SLATE_OUTRO_IMAGE_URL_RESPONSE_KEY:
                                String value1 = null;
                                if (valueType != JsonToken.VALUE_NULL) {
                                    value1 = mStringParser.parse(jp);
                                }
                                builder.mOutroSlateImageUrls = value1;
                                break;

                            default:
                                // skipChildren passes over a whole nested object or array for an
                                // unknown key, so the following nextToken lands on the next field
                                // name or on this object's end.
                                jp.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Log an error, but try our best to continue.
                        ServiceTypesProxy.getInstance().exception(e, String.format("%s failed to parse when parsing SlateUrls "
                                + "so we may drop this from the response (if field was required). Will try to continue parsing.", responseKey));
                    }
                }
                // Advances from the last token of the handled value to the next field name or to
                // the token that closes this object.
                eventType = jp.nextToken();
            }
            return builder.build();
        }
        
        @Override
        protected SlateUrls parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Non-object input is rejected before the builder is created.
            JsonParsingUtils.throwIfNotObject(node, "SlateUrls");
            final Builder builder = new Builder();
            for (Iterator<String> it = node.fieldNames(); it.hasNext();) {
                final String responseKey = it.next();
                // Fields in the input JSON that are not recognized are skipped.
                final JsonNode valueNode = node.get(responseKey);
                try {
                    // Unknown keys need no token skipping here because the tree has already been
                    // fully read.
                    switch (responseKey) {
                        case SLATE_INTRO_IMAGE_URL_RESPONSE_KEY:
                            String value = null;
                            if (!valueNode.isNull()) {
                                value = mStringParser.parse(valueNode);
                            }
                            builder.mIntroSlateImageUrls = value;
                            break;

                        case SLATE_OUTRO_IMAGE_URL_RESPONSE_KEY:
                            String value1 = null;
                            if (!valueNode.isNull()) {
                                value1 = mStringParser.parse(valueNode);
                            }
                            builder.mOutroSlateImageUrls = value1;
                            break;

                        default:
                            break;
                    }

                } catch (JsonContractException e) {
                    // Log an error, but try our best to continue.
                    ServiceTypesProxy.getInstance().exception(e, String.format("%s failed to parse when parsing SlateUrls "
                            + "so we may drop this from the response (if field was required). Will try to continue parsing.", responseKey));
                }
            }
            
            // Returned even when both fields failed or were absent, giving a SlateUrls with two
            // null members.
            return builder.build();
        }
    }

    /**
     * Builder for {@link SlateUrls}.
     */
    static class Builder {
        private String mIntroSlateImageUrls;
        private String mOutroSlateImageUrls;

        /**
         * Builds immutable {@link SlateUrls}
         * @return an immutable {@link SlateUrls}
         */
        SlateUrls build() {
            return new SlateUrls(this);
        }
    }
}
