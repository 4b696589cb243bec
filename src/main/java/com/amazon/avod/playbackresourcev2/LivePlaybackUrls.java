/*
 * Holds a parsed live playback URL response: a cache key, a default URL set id, playback settings,
 * a list of URL sets and an error, each optional. The nested Parser reads JSON from either a token
 * stream or a tree and fills a mutable Builder one field at a time. The Builder then passes itself
 * to the constructor, which wraps every field in Optional, so missing or JSON-null values come out
 * absent. When a field's value fails to parse, the failure is reported through ServiceTypesProxy,
 * that field is not assigned from it, and the remaining fields are still read.
 */
package com.amazon.avod.playbackresourcev2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.urlvending.PlaybackUrlSet;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class LivePlaybackUrls {
    private final Optional<String> mCacheKey; //A key that can be used for caching.
    private final Optional<String> mDefaultUrlSetId;
    private final Optional<PlaybackSettings> mPlaybackSettings;
    private final Optional<ImmutableList<PlaybackUrlSet>> mUrlSets;

    /**
     * Set when the response carries an "error" object. The parser never clears the URL fields
     * because of it, so an error and URLs can both be present.
     */
    private final Optional<Prsv2Error> mError;

    /**
     * Package-private, so code outside the package gets instances only through a Parser. A null
     * builder fails fast with NullPointerException, and a null builder field becomes
     * Optional.absent().
     */
    LivePlaybackUrls(final Builder builder) {
        Preconditions.checkNotNull(builder, "builder");
        mCacheKey = Optional.fromNullable(builder.mCacheKey);
        mDefaultUrlSetId = Optional.fromNullable(builder.mDefaultUrlSetId);
        mPlaybackSettings = Optional.fromNullable(builder.mPlaybackSettings);
        mUrlSets = Optional.fromNullable(builder.mUrlSets);
        mError = Optional.fromNullable(builder.mError);
    }

    public Optional<String> getCacheKey() {
        return mCacheKey;
    }

    public Optional<String> getDefaultUrlSetId() {
        return mDefaultUrlSetId;
    }

    public Optional<Prsv2Error> getError() {
        return mError;
    }

    public Optional<PlaybackSettings> getPlaybackSettings() {
        return mPlaybackSettings;
    }

    public Optional<ImmutableList<PlaybackUrlSet>> getUrlSets() {
        return mUrlSets;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("cacheKey", mCacheKey)
            .add("urlSets", mUrlSets)
            .add("defaultUrlSetId", mDefaultUrlSetId)
            .add("playbackSettings", mPlaybackSettings)
            .toString();
    }

    /**
     * The two entry points accept the same keys, except that only the streaming one descends into
     * "result". Unknown keys are ignored, and when a key appears twice the later value replaces
     * the earlier one.
     */
    public static class Parser extends PlaybackResourcesParserBase<LivePlaybackUrls> {
        // JSON element (including object) names
        private static final String CACHE_KEY_FIELD = "cacheKey";
        private static final String URL_SETS_FIELD = "urlSets";
        private static final String DEFAULT_URL_SET_ID_FIELD = "defaultUrlSetId";
        private static final String PLAYBACK_SETTINGS_FIELD = "playbackSettings";
        private static final String RESULT_FIELD = "result";
        private static final String ERROR_FIELD = "error";

        private final PlaybackSettings.Parser mPlaybackSettingsParser;
        private final ListParser<PlaybackUrlSet> mPlaybackUrlSetListParser;
        private final SimpleParsers.StringParser mStringParser;
        private final Prsv2Error.Parser mErrorParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, LivePlaybackUrls.class);
            mPlaybackSettingsParser = new PlaybackSettings.Parser(objectMapper);
            // Wraps the element parser so that a JSON array of URL sets becomes the ImmutableList
            // the builder field expects.
            mPlaybackUrlSetListParser = ListParser.newParser(new PlaybackUrlSet.Parser(objectMapper));
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mErrorParser = new Prsv2Error.Parser(objectMapper);
        }

        @Override
        protected LivePlaybackUrls parseInternal(final JsonParser parser) throws IOException {
            // Starts from an empty builder; the two-argument overload does all the reading.
            return parseInternal(parser, new Builder());
        }

        // Overload that allows reuse of the same builder object as the object is nested in the result object.
        protected LivePlaybackUrls parseInternal(final JsonParser parser,
                                                 final Builder builder) throws IOException {
            // The parser must already sit on the object's opening brace. The loop then advances
            // one token at a time for as long as JsonValidator.isInsideObject accepts the token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                // Only field-name tokens start work; any other token reached at this level is
                // passed over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves onto the value so that the null checks and the sub-parsers below see the
                // value token rather than the name.
                parser.nextToken();
                final JsonToken fieldNameToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case CACHE_KEY_FIELD:
                            // A JSON null clears the field. So "cacheKey": null, arriving after an
                            // earlier "cacheKey": "k", leaves the cache key absent.
                            builder.mCacheKey =
                                    fieldNameToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case DEFAULT_URL_SET_ID_FIELD:
                            builder.mDefaultUrlSetId =
                                    fieldNameToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        case PLAYBACK_SETTINGS_FIELD:
                            builder.mPlaybackSettings = fieldNameToken == JsonToken.VALUE_NULL ? null
                                    : mPlaybackSettingsParser.parse(parser);
                            break;
                        case URL_SETS_FIELD:
                            builder.mUrlSets =
                                    fieldNameToken == JsonToken.VALUE_NULL ? null : mPlaybackUrlSetListParser.parse(parser);
                            break;
                        // Nested fields go into this same builder. For example, {"result":
                        // {"cacheKey": "k"}, "defaultUrlSetId": "d"} yields cacheKey "k" and
                        // defaultUrlSetId "d". The object built by the recursive call is
                        // discarded, and because the call bypasses parse() it opens no trace of
                        // its own.
                        case RESULT_FIELD:
                            parseInternal(parser, builder); // Use the overload that allows reuse of the same builder object as the result object schema is flattened.
                            break;
                        case ERROR_FIELD:
                            builder.mError = fieldNameToken == JsonToken.VALUE_NULL ? null
                                    : mErrorParser.parse(parser);
                            break;
                        default:
                            // Skips the whole subtree of an unknown object or array value. For a
                            // scalar the parser already sits on the value, so nothing more is
                            // consumed.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Logs the failure with the field name and keeps looping; the builder keeps
                    // whatever that field held before.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing LivePlaybackUrls so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Every value collected so far, including those from nested "result" objects, goes
            // into one new instance.
            return builder.build();
        }

        @Override
        protected LivePlaybackUrls parseInternal(final JsonNode root) throws IOException,
                JsonContractException {
            // Rejects a root that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(root, "LivePlaybackUrls");
            final Builder builder = new Builder();
            final Iterator<String> fieldIterator = root.fieldNames();
            while (fieldIterator.hasNext()) {
                final String fieldName = fieldIterator.next();
                final JsonNode fieldValueNode = root.get(fieldName);
                try {
                    switch(fieldName) {
                        case CACHE_KEY_FIELD:
                            builder.mCacheKey =
                                    fieldValueNode.isNull() ? null : mStringParser.parse(fieldValueNode);
                            break;
                        case DEFAULT_URL_SET_ID_FIELD:
                            builder.mDefaultUrlSetId =
                                    fieldValueNode.isNull() ? null : mStringParser.parse(fieldValueNode);
                            break;
                        case PLAYBACK_SETTINGS_FIELD:
                            builder.mPlaybackSettings = fieldValueNode.isNull() ? null :
                                    mPlaybackSettingsParser.parse(fieldValueNode);
                            break;
                        case URL_SETS_FIELD:
                            builder.mUrlSets =
                                    fieldValueNode.isNull() ? null : mPlaybackUrlSetListParser.parse(fieldValueNode);
                            break;
                        case ERROR_FIELD:
                            builder.mError = fieldValueNode.isNull() ? null :
                                    mErrorParser.parse(fieldValueNode);
                            break;
                        // A "result" key also lands here, so on the tree path nested fields are
                        // not merged into the outer object.
                        default:
                            // no-op as we ignore the unknown field
                            break;
                    }
                } catch (final JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing LivePlaybackUrls so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }

    /**
     * Mutable collector that Parser writes directly. Each field stays null until a value is
     * parsed, and build() works at any point because every field is optional.
     */
    static class Builder {
        private String mCacheKey;
        private String mDefaultUrlSetId;
        private Prsv2Error mError;
        private PlaybackSettings mPlaybackSettings;
        private ImmutableList<PlaybackUrlSet> mUrlSets;

        LivePlaybackUrls build() {
            return  new LivePlaybackUrls(this);
        }
    }
}
