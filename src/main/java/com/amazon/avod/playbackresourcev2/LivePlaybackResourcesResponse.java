/*
 * Turns a v2 live playback-resources JSON object into an immutable value that holds eight optional
 * blocks. Parser offers two entry points, one over a streaming JsonParser and one over a JsonNode
 * tree. Both walk the object's fields, hand each known key to its own sub-parser, and store the
 * result in a Builder; the constructor then wraps every Builder field with Optional.fromNullable.
 * A JSON null or a missing key leaves that block absent. A JsonContractException from one
 * sub-parser is reported through ServiceTypesProxy and parsing goes on with the next field. On the
 * streaming path only, when PlaybackResourcesV2Config enables a response override and the
 * configured file exists, that file's JSON is parsed instead of the incoming stream.
 */
package com.amazon.avod.playbackresourcev2;

import com.amazon.avod.content.config.PlaybackResourcesV2Config;
import com.amazon.avod.json.JacksonJsonFactoryCache;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/**
 * Represents a playback-resources response JSON for v2 of the API.
 */
public class LivePlaybackResourcesResponse {

    /**
     * Each field holds an Optional and is never null itself; a block is absent when its key was
     * missing, was JSON null, or its sub-parser threw a JsonContractException.
     */
    private final Optional<LivePlaybackUrls> mLivePlaybackUrls;
    private final Optional<LivePlaybackUrls> mRapidRecapPlaybackUrls;
    private final Optional<SlateResponseModel> mSlateInformation;
    private final Optional<SyeUrlResponseV2> mSyeUrlResponseV2;
    private final Optional<LivePlaybackResourcesSessionResponse> mSession;
    private final Optional<XRayFragmentBaseV2> mXrayMetadata;
    private final Optional<PlaybackData> mPlaybackData;
    private final Optional<Prsv2Error> mError;

    /**
     * Package-private, so instances come only from Builder.build(). The builder's current values
     * are read once here, so later assignments to the builder do not reach this instance.
     */
    LivePlaybackResourcesResponse(final Builder builder) {
        Preconditions.checkNotNull(builder, "builder");
        mLivePlaybackUrls = Optional.fromNullable(builder.mLivePlaybackUrls);
        mRapidRecapPlaybackUrls = Optional.fromNullable(builder.mRapidRecapPlaybackUrls);
        mSlateInformation = Optional.fromNullable(builder.mSlateResponseModel);
        mSyeUrlResponseV2 = Optional.fromNullable(builder.mSyeUrlResponseV2);
        mSession = Optional.fromNullable(builder.mSession);
        mXrayMetadata = Optional.fromNullable(builder.mXrayMetadata);
        mPlaybackData = Optional.fromNullable(builder.mPlaybackData);
        mError = Optional.fromNullable(builder.mError);
    }

    /**
     * Represents the Error block of the response. Will be only present if error exists.
     */
    public Optional<Prsv2Error> getError() {
        return mError;
    }

    /**
     * Represents the LivePlaybackUrls block of the response.
     */
    public Optional<LivePlaybackUrls> getLivePlaybackUrls() {
        return mLivePlaybackUrls;
    }

    /**
     * Represents the PlaybackData block of the response.
     */
    public Optional<PlaybackData> getPlaybackData() {
        return mPlaybackData;
    }

    /**
     * Represents the Session block of the response.
     */
    public Optional<LivePlaybackResourcesSessionResponse> getSession() {
        return mSession;
    }

    /**
     * Represents the SYE-URLs block of the response.
     */
    public Optional<SyeUrlResponseV2> getSyeUrls() {
        return mSyeUrlResponseV2;
    }

    /**
     * Holds the block parsed from the "xrayMetadata" key, or absent under the same rules as the
     * other getters.
     */
    public Optional<XRayFragmentBaseV2> getXrayMetadata() {
        return mXrayMetadata;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("livePlaybackUrls", mLivePlaybackUrls)
                .add("rapidRecapPlaybackUrls", mRapidRecapPlaybackUrls)
                .add("slateInformation", mSlateInformation)
                .add("session", mSession)
                .add("playbackData", mPlaybackData)
                .add("syeUrls", mSyeUrlResponseV2)
                .add("globalError", mError)
                .add("xRayMetaData", mXrayMetadata)
                .toString();
    }

    /**
     * A mutable holder that only Parser fills, one field per recognised key. A field stays null
     * unless its key appears with a non-null value. If a key appears twice, the later value
     * overwrites the earlier one.
     */
    public static class Builder {
        private LivePlaybackUrls mLivePlaybackUrls;
        private LivePlaybackUrls mRapidRecapPlaybackUrls;
        private SlateResponseModel mSlateResponseModel;
        private LivePlaybackResourcesSessionResponse mSession;
        private PlaybackData mPlaybackData;
        private SyeUrlResponseV2 mSyeUrlResponseV2;
        private Prsv2Error mError;
        private XRayFragmentBaseV2 mXrayMetadata;

        /**
         * Each call creates a new response from the builder's values at that moment.
         */
        LivePlaybackResourcesResponse build() {
            return new LivePlaybackResourcesResponse(this);
        }
    }

    /**
     * Dispatches the top-level keys of the response to block-specific parsers and collects the
     * results in a Builder.
     */
    public static class Parser extends PlaybackResourcesParserBase<LivePlaybackResourcesResponse> {

        /**
         * Keys that we care about parsing from the response.
         */
        private static final String LIVE_PLAYBACK_URLS_RESPONSE_KEY = "livePlaybackUrls";
        /**
         * The switch statements compare keys exactly and case-sensitively against these constants,
         * so a key spelled any other way falls to the default branch.
         */
        private static final String RAPID_RECAP_PLAYBACK_URLS_RESPONSE_KEY = "rapidRecapPlaybackUrls";
        private static final String SLATES_RESPONSE_KEY = "slates";
        private static final String SESSION_RESPONSE_KEY = "session";
        private static final String PLAYBACK_DATA_RESPONSE_KEY = "playbackData";
        private static final String SYE_URLS_RESPONSE_KEY = "syeUrls";
        private static final String GLOBAL_ERROR_RESPONSE_KEY = "globalError";
        private static final String XRAY_META_DATA_RESPONSE_KEY = "xrayMetadata";

        /**
         * Sub-parsers are created once per Parser and reused for every parse call; rapid-recap
         * URLs use the same parser type as live URLs.
         */
        private final LivePlaybackUrls.Parser mLivePlaybackUrlsParser;
        private final LivePlaybackUrls.Parser mRapidRecapPlaybackUrlsParser;
        private final SlateResponseModel.Parser mSlatesResponseParser;
        private final LivePlaybackResourcesSessionResponse.Parser mLivePlaybackResourcesSessionResponseParser;
        private final PlaybackData.Parser mPlaybackDataParser;
        private final SyeUrlResponseV2.Parser mSyeUrlsParser;
        private final Prsv2Error.Parser mErrorParser;
        private final XRayFragmentBaseV2.Parser mXrayFragmentBaseParser;
        /**
         * Captured once in the constructor. It may be null, which parseInternal checks before
         * reading any override setting.
         */
        private final PlaybackResourcesV2Config mPRSv2Config;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, LivePlaybackResourcesResponse.class);

            mLivePlaybackUrlsParser = new LivePlaybackUrls.Parser(objectMapper);
            mRapidRecapPlaybackUrlsParser = new LivePlaybackUrls.Parser(objectMapper);
            mSlatesResponseParser = new SlateResponseModel.Parser(objectMapper);
            mSyeUrlsParser = new SyeUrlResponseV2.Parser(objectMapper);
            mLivePlaybackResourcesSessionResponseParser = new LivePlaybackResourcesSessionResponse.Parser(objectMapper);
            mPlaybackDataParser = new PlaybackData.Parser(objectMapper);
            mErrorParser = new Prsv2Error.Parser(objectMapper);
            mXrayFragmentBaseParser = new XRayFragmentBaseV2.Parser(objectMapper);
            // Only the instance is stored here; the override flag and file path are queried anew
            // on every streaming parse.
            mPRSv2Config = PlaybackResourcesV2Config.getInstance();
        }

        @Override
        protected LivePlaybackResourcesResponse parseInternal(JsonParser parser) throws IOException {
            final LivePlaybackResourcesResponse.Builder livePlaybackResourcesResponseBuilder = new LivePlaybackResourcesResponse.Builder();

            // Either the caller's parser or a parser this method opens on the override file; only
            // the second kind is closed here.
            JsonParser localParser = parser;
            if (mPRSv2Config != null && mPRSv2Config.isPRSv2ResponseOverrideEnabled()) {
                JsonFactory factory = JacksonJsonFactoryCache.JSON_FACTORY;

                // If the configured file does not exist, the override is skipped without logging
                // and the incoming stream is used.
                File f = new File(mPRSv2Config.getPRSv2ResponseOverrideFilepath());
                if (f.exists()) {
                    try {
                        localParser = factory.createParser(f);
                        // Advancing to the first token puts the file parser in the same state as
                        // the incoming one, so the START_OBJECT check below applies to both.
                        localParser.nextToken();

                        DLog.devf("Override LivePlaybackResourcesResponse: %s", f.getAbsolutePath());
                    } catch (JsonParseException e) {
                        // createParser may succeed before nextToken throws, so a parser already
                        // opened on the file is closed before the method falls back.
                        if (localParser != parser) {
                            localParser.close();
                        }

                        DLog.devf("Override LivePlaybackResourcesResponse failed: %s, JsonParseException exception: %s", f.getAbsolutePath(), e);
                        // if override failed then use original parser input.
                        localParser = parser;
                    } catch (IOException e) {
                        // Same cleanup for I/O failures. The incoming parser has not been advanced
                        // by the override attempt, so it is still on its START_OBJECT.
                        if (localParser != parser) {
                            localParser.close();
                        }

                        DLog.devf("Override LivePlaybackResourcesResponse failed: %s, IOException exception: %s", f.getAbsolutePath(), e);
                        // if override failed then use original parser input.
                        localParser = parser;
                    }
                }
            }

            // Checks the chosen parser, whether file or stream, against START_OBJECT before any
            // field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, localParser.getCurrentToken(), localParser);

            JsonToken token;
            // Iterates until isInsideObject rejects the token, at which point this object's fields
            // are exhausted.
            for (token = localParser.nextToken(); JsonValidator.isInsideObject(token); token = localParser.nextToken()) {
                // After each value handler the parser is left on that value's last token, so the
                // next call to nextToken should yield the next FIELD_NAME.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                String fieldName = localParser.getCurrentName();
                // Moves from the field name onto its value; the branches below look at that first
                // value token.
                localParser.nextToken();
                token = localParser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case LIVE_PLAYBACK_URLS_RESPONSE_KEY:
                            // A JSON null stores null, so the getter later returns absent. Any
                            // other value is handed to the sub-parser while the parser sits on
                            // that value's first token.
                            livePlaybackResourcesResponseBuilder.mLivePlaybackUrls = (token != JsonToken.VALUE_NULL) ? mLivePlaybackUrlsParser.parse(localParser) : null;
                            break;
                        case RAPID_RECAP_PLAYBACK_URLS_RESPONSE_KEY:
                            livePlaybackResourcesResponseBuilder.mRapidRecapPlaybackUrls = (token != JsonToken.VALUE_NULL) ? mRapidRecapPlaybackUrlsParser.parse(localParser) : null;
                            break;
                        case SLATES_RESPONSE_KEY:
                            livePlaybackResourcesResponseBuilder.mSlateResponseModel = (token != JsonToken.VALUE_NULL) ? mSlatesResponseParser.parse(localParser) : null;
                            break;
                        case SESSION_RESPONSE_KEY:
                            livePlaybackResourcesResponseBuilder.mSession = (token != JsonToken.VALUE_NULL) ? mLivePlaybackResourcesSessionResponseParser.parse(localParser) : null;
                            break;
                        case PLAYBACK_DATA_RESPONSE_KEY:
                            livePlaybackResourcesResponseBuilder.mPlaybackData = (token != JsonToken.VALUE_NULL) ? mPlaybackDataParser.parse(localParser) : null;
                            break;
                        case SYE_URLS_RESPONSE_KEY:
                            livePlaybackResourcesResponseBuilder.mSyeUrlResponseV2 = (token != JsonToken.VALUE_NULL) ? mSyeUrlsParser.parse(localParser) : null;
                            break;
                        case GLOBAL_ERROR_RESPONSE_KEY:
                            livePlaybackResourcesResponseBuilder.mError = (token != JsonToken.VALUE_NULL) ? mErrorParser.parse(localParser) : null;
                            break;
                        case XRAY_META_DATA_RESPONSE_KEY:
                            livePlaybackResourcesResponseBuilder.mXrayMetadata = (token != JsonToken.VALUE_NULL) ? mXrayFragmentBaseParser.parse(localParser) : null;
                            break;
                        default:
                            // skipChildren jumps past a whole object or array value and leaves a
                            // scalar as it is. For example, {"extra":{"a":1}} is passed over in
                            // one step.
                            localParser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing LivePlaybackResourcesResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Only a parser opened on the override file is closed; the caller's parser stays open
            // for the caller to manage.
            if (parser != localParser) {
                localParser.close();
            }

            return livePlaybackResourcesResponseBuilder.build();
        }

        @Override
        protected LivePlaybackResourcesResponse parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "LivePlaybackResourcesResponse");

            final LivePlaybackResourcesResponse.Builder liveResourcesResponseBuilder = new LivePlaybackResourcesResponse.Builder();
            for (Iterator<String> it = jsonNode.fieldNames(); it.hasNext(); ) {
                String fieldName = it.next();
                final JsonNode fieldValue = jsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case LIVE_PLAYBACK_URLS_RESPONSE_KEY:
                            // isNull is true only for an explicit JSON null. Every other node
                            // type, including an empty object, goes to the sub-parser.
                            liveResourcesResponseBuilder.mLivePlaybackUrls = fieldValue.isNull() ? null : mLivePlaybackUrlsParser.parse(fieldValue);
                            break;
                        case RAPID_RECAP_PLAYBACK_URLS_RESPONSE_KEY:
                            liveResourcesResponseBuilder.mRapidRecapPlaybackUrls = fieldValue.isNull() ? null : mLivePlaybackUrlsParser.parse(fieldValue);
                            break;
                        case SLATES_RESPONSE_KEY:
                            liveResourcesResponseBuilder.mSlateResponseModel = fieldValue.isNull() ? null : mSlatesResponseParser.parse(fieldValue);
                            break;
                        case SESSION_RESPONSE_KEY:
                            liveResourcesResponseBuilder.mSession = fieldValue.isNull() ? null : mLivePlaybackResourcesSessionResponseParser.parse(fieldValue);
                            break;
                        case PLAYBACK_DATA_RESPONSE_KEY:
                            liveResourcesResponseBuilder.mPlaybackData = fieldValue.isNull() ? null : mPlaybackDataParser.parse(fieldValue);
                            break;
                        case SYE_URLS_RESPONSE_KEY:
                            liveResourcesResponseBuilder.mSyeUrlResponseV2 = fieldValue.isNull() ? null : mSyeUrlsParser.parse(fieldValue);
                            break;
                        case GLOBAL_ERROR_RESPONSE_KEY:
                            liveResourcesResponseBuilder.mError = fieldValue.isNull() ? null : mErrorParser.parse(fieldValue);
                            break;
                        case XRAY_META_DATA_RESPONSE_KEY:
                            liveResourcesResponseBuilder.mXrayMetadata = fieldValue.isNull() ? null : mXrayFragmentBaseParser.parse(fieldValue);
                            break;
                        // Unknown keys are ignored; a tree needs no skipping.
                        default:
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing LivePlaybackResourcesResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return liveResourcesResponseBuilder.build();
        }
    }

}
