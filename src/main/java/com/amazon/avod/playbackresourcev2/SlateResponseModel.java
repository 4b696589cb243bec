/*
 * Models a slate block from a playback resources response: an optional maximum display duration in
 * seconds and optional SD and HD SlateUrls, any of which may be null. The nested Parser fills a
 * Builder in one of two ways: by walking a streaming JsonParser token by token, or by iterating
 * the field names of a JsonNode tree. Both paths dispatch on the keys maxDuration, sd and hd, and
 * hand the sd and hd objects to SlateUrls.Parser. Unknown keys are skipped, an explicit JSON null
 * stores null, and a JsonContractException on one field is reported through ServiceTypesProxy so
 * the remaining fields are still read. build() then copies the builder fields into the immutable
 * model.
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * Holds Slate Object: the max display duration and the SD and HD slate urls.
 */
public class SlateResponseModel {
    /**
     * Null when the key is absent, the value is JSON null or its parse failed; no range check is
     * applied, so zero or negative values pass through unchanged.
     */
    private final Integer mSlateMaxDisplayDurationInSeconds;
    private final SlateUrls mSDSlateUrls;
    private final SlateUrls mHDSlateUrls;

    /**
     * Package-private so instances come from Builder.build(); a null builder fails fast in
     * Preconditions.checkNotNull with a NullPointerException.
     */
    SlateResponseModel(final Builder builder) {
        Preconditions.checkNotNull(builder, "builder");
        this.mSlateMaxDisplayDurationInSeconds = builder.mSlateMaxDisplayDurationInSeconds;
        this.mSDSlateUrls = builder.mSDSlateUrls;
        this.mHDSlateUrls = builder.mHDSlateUrls;
    }

    @Override
    public String toString() {
        // Nested SlateUrls print through their own toString, e.g.
        // SlateResponseModel{maxDisplayDurationInSec=5, sdSlateUrls=SlateUrls{introSlate=...,
        // outroSlate=...}, hdSlateUrls=null}.
        return MoreObjects.toStringHelper(this)
                .add("maxDisplayDurationInSec", mSlateMaxDisplayDurationInSeconds)
                .add("sdSlateUrls", mSDSlateUrls)
                .add("hdSlateUrls", mHDSlateUrls)
                .toString();
    }
    
    /**
     * Parser for {@link SlateResponseModel}.
     */
    public static class Parser extends  PlaybackResourcesParserBase<SlateResponseModel> {
        
        /**
         * Matched exactly and case-sensitively by the switch statements in both parse paths; any
         * other key is ignored.
         */
        private static final String SLATE_MAX_DISPLAY_DURATION_RESPONSE_KEY = "maxDuration";
        private static final String SD_SLATE_IMAGE_URLS_RESPONSE_KEY = "sd";
        private static final String HD_SLATE_IMAGE_URLS_RESPONSE_KEY = "hd";
        
        private final SimpleParsers.IntegerParser mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
        /**
         * Created with this parser's ObjectMapper and reused for both the sd and hd entries.
         */
        private final SlateUrls.Parser mSlateUrlsParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, SlateResponseModel.class);
            this.mSlateUrlsParser = new SlateUrls.Parser(objectMapper);
        }
        
        @Override
        protected SlateResponseModel parseInternal(final JsonParser jp) throws IOException, JsonContractException {
            return parseInternal(jp, new Builder());
        }
        
        /**
         * With a caller-supplied Builder, values already set survive unless the input carries the
         * same key; then the later value, an explicit null included, replaces them.
         */
        protected SlateResponseModel parseInternal(final JsonParser jp, final Builder builder) throws IOException {
            // current token is "{"
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            
            // responseKey is declared outside the loop so the catch block can name the field whose
            // value failed.
            JsonToken eventType = jp.nextToken();
            String responseKey = null;
            
            // Tokens other than FIELD_NAME, such as the cursor left on a nested value's closing
            // token, fall through to the nextToken at the bottom.
            while (JsonValidator.isInsideObject(eventType)) {
                if (eventType == JsonToken.FIELD_NAME) {
                    // get the field name
                    responseKey = jp.getCurrentName();
                    
                    // move the cursor to next token, which is the value token or object token (start or end).
                    jp.nextToken();
                    
                    // check if the value is null
                    JsonToken valueType = jp.getCurrentToken();
                                      
                    // A failure in one field's value is contained here so the rest of the object
                    // can still be read; the builder field for that key keeps whatever it held
                    // before.
                    try {
                        switch (responseKey) {                        
                            case SLATE_MAX_DISPLAY_DURATION_RESPONSE_KEY: {
                                Integer value = null;
                                // JSON null is checked before the integer parser runs, so
                                // {"maxDuration": null} yields null rather than a parse error.
                                if (valueType != JsonToken.VALUE_NULL) {
                                    value = mIntegerParser.parse(jp);
                                }
                                builder.mSlateMaxDisplayDurationInSeconds = value;
                                break;
                            }
                            case HD_SLATE_IMAGE_URLS_RESPONSE_KEY: {
                                SlateUrls value = null;
                                if (valueType != JsonToken.VALUE_NULL) {
                                    value = mSlateUrlsParser.parse(jp);
                                }
                                builder.mHDSlateUrls = value;
                                break;
                            }
                            case SD_SLATE_IMAGE_URLS_RESPONSE_KEY: {
                                SlateUrls value = null;
                                if (valueType != JsonToken.VALUE_NULL) {
                                    value = mSlateUrlsParser.parse(jp);
                                }
                                builder.mSDSlateUrls = value;
                                break;
                            }
                            default:
                                // For an unknown key, skipChildren jumps over a whole object or
                                // array value and does nothing for a scalar, leaving the cursor on
                                // the value's last token.
                                jp.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Log an error, but try our best to continue.
                        ServiceTypesProxy.getInstance().exception(e, String.format("%s failed to parse when parsing SlatesResponse "
                                + "so we may drop this from the response (if field was required). Will try to continue parsing.", responseKey));
                    }
                }
                // Advances from the last token of the value just handled; the loop stops once
                // JsonValidator no longer reports the token as inside this object.
                eventType = jp.nextToken();
            }
            // Built even when fields failed or were missing, so callers get a model with null
            // members rather than an exception.
            return builder.build();
        }
        
        @Override
        protected SlateResponseModel parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // A non-object node is rejected before any builder field is written.
            JsonParsingUtils.throwIfNotObject(node, "SlateResponseModel");
            final Builder builder = new Builder();
            // Each key comes from the node itself, so node.get never returns null inside this
            // loop.
            for (Iterator<String> it = node.fieldNames(); it.hasNext();) {
                final String responseKey = it.next();
                // Fields in the input JSON that are not recognized are skipped.
                final JsonNode valueNode = node.get(responseKey);
                try {
                    switch (responseKey) {
                        case SLATE_MAX_DISPLAY_DURATION_RESPONSE_KEY:
                            Integer value = null;
                            // isNull is true only for a JSON null node; any other value goes to
                            // the integer parser, and a JsonContractException it raises is logged
                            // by the catch below.
                            if (!valueNode.isNull()) {
                                value = mIntegerParser.parse(valueNode);
                            }
                            builder.mSlateMaxDisplayDurationInSeconds = value;
                            break;
                        case HD_SLATE_IMAGE_URLS_RESPONSE_KEY:
                            SlateUrls valueUrls = null;
                            if (!valueNode.isNull()) {
                                valueUrls = mSlateUrlsParser.parse(valueNode);
                            }
                            builder.mHDSlateUrls = valueUrls;
                            break;
                        case SD_SLATE_IMAGE_URLS_RESPONSE_KEY:
                            SlateUrls value1 = null;
                            if (!valueNode.isNull()) {
                                value1 = mSlateUrlsParser.parse(valueNode);
                            }
                            builder.mSDSlateUrls = value1;
                            break;
                        default:
                            // Ignore other fields
                            break;
                    }

                } catch (JsonContractException e) {
                    // Log an error, but try our best to continue.
                    ServiceTypesProxy.getInstance().exception(e, String.format("%s failed to parse when parsing SlatesResponse "
                            + "so we may drop this from the response (if field was required). Will try to continue parsing.", responseKey));
                }
            }
            
            return builder.build();
        }
    }
    

    /**
     * Builder for {@link SlateResponseModel}.
     */
    static class Builder {
        /**
         * Written directly by the Parser; anything left unset stays null in the built model.
         */
        private Integer mSlateMaxDisplayDurationInSeconds;
        private SlateUrls mSDSlateUrls;
        private SlateUrls mHDSlateUrls;

        /**
         * Builds immutable {@link SlateResponseModel}
         * @return an immutable {@link SlateResponseModel}
         */
        SlateResponseModel build() {
            // Each call makes a new model from the current field values, so later writes to the
            // builder do not change a model already built.
            return new SlateResponseModel(this);
        }
    }
}
