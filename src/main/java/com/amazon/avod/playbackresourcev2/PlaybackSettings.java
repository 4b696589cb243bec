/*
 * Holds the playback settings group of a PRSv2 response: a callback, caching data, a raw settings
 * blob, a settings id and a format version, each optional. The nested Parser builds it from either
 * streaming Jackson tokens or a JsonNode tree. It fills a mutable Builder field by field and then
 * freezes the result into this immutable object. A JSON null leaves a field absent. A field that
 * breaks its contract is reported through ServiceTypesProxy and dropped while parsing goes on.
 * Only the streaming path also reads fields nested in a "result" object, merging them into the
 * same builder.
 */
package com.amazon.avod.playbackresourcev2;

import com.amazon.atvplaybackresource.Caching;
import com.amazon.atvplaybackresource.Callback;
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;

/**
 * Contains fields relating to the group of playback settings.
 */
public class PlaybackSettings {
    private final Optional<Callback> mCallback;

    /**
     * Holds the bytes that the blob parser decodes from the "playbackSettings" JSON field; this
     * class does not interpret them.
     */
    private final Optional<ByteBuffer> mPlaybackSettings;

    private final Optional<String> mSettingsId;

    private final Optional<Caching> mCaching;
    
    /**
     * Filled from the "formatVersion" field and printed by toString.
     */
    private final Optional<String> mFormatVersion;

    /**
     * Private, so Builder.build is the only way to create an instance; each builder field that is
     * still null becomes an absent Optional.
     */
    private PlaybackSettings(final Builder builder) {
        mCallback = Optional.fromNullable(builder.mCallback);
        mPlaybackSettings = Optional.fromNullable(builder.mPlaybackSettings);
        mSettingsId = Optional.fromNullable(builder.mSettingsId);
        mCaching = Optional.fromNullable(builder.mCaching);
        
        mFormatVersion = Optional.fromNullable(builder.mFormatVersion);
    }

    /**
     * Get the value of caching
     * 
     * @return {@link Caching} (Optional)
     */
    public Optional<Caching> getCaching() {
        return mCaching;
    }

    /**
     * Get the value of callback
     * 
     * @return {@link Callback} (Optional)
     */
    public Optional<Callback> getCallback() {
        return mCallback;
    }

    /**
     * Get the value of playbackSettings
     * 
     * @return {@link ByteBuffer} (Optional)
     */
    public Optional<ByteBuffer> getPlaybackSettings() {
        return mPlaybackSettings;
    }

    /**
     * Get the value of settingsId
     * 
     * @return {@link String} (Optional)
     */
    public Optional<String> getSettingsId() {
        return mSettingsId;
    }

    @Override
    public String toString() {
        // Prints each Optional as Guava renders it, so an unset field shows as Optional.absent()
        // rather than null.
        return MoreObjects.toStringHelper(this)
            .add("callback", mCallback)
            .add("playbackSettings", mPlaybackSettings)
            .add("settingsId", mSettingsId)
            .add("caching", mCaching)
            .add("formatVersion", mFormatVersion)
            .toString();
    }

    /**
     * A class for parsing build and validate instances of {@link PlaybackSettings}
     * objects from streams.
     */
    public static class Parser extends PlaybackResourcesParserBase<PlaybackSettings> {

        private final Callback.Parser mCallbackParser;

        private final Caching.Parser mCachingParser;

        /**
         * The string and blob parsers are shared singleton instances, while the caching and
         * callback parsers are built per Parser from the given mapper.
         */
        private final SimpleParsers.StringParser mStringTargetParser;

        private final SimpleParsers.BlobParser mblobTargetParser;
        
        public Parser(final ObjectMapper mapper) {
            super(mapper, PlaybackSettings.class);
            mCachingParser = new Caching.Parser(mapper);
            mCallbackParser = new Callback.Parser(mapper);
            mblobTargetParser = SimpleParsers.BlobParser.INSTANCE;
            mStringTargetParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming entry point: each call gets a fresh builder, so nothing carries over between
         * parses.
         */
        @Override
        protected PlaybackSettings parseInternal(final JsonParser parser) throws IOException {
            final Builder builder = new Builder();
            return parseInternal(parser, builder);
        }

        /**
         * The parser must be positioned on the START_OBJECT of the settings; the loop then reads
         * tokens until JsonValidator reports they are no longer inside that object.
         */
        private PlaybackSettings parseInternal(final JsonParser parser,
            final Builder builder) throws IOException {
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token =
                parser.nextToken()) {
                if (token == JsonToken.FIELD_NAME) {
                    final String currentName = parser.getCurrentName();
                    // Moves onto the field's value so that the null test and each field parser
                    // start at the value token, not at the name.
                    parser.nextToken();
                    final JsonToken currentToken = parser.getCurrentToken();
                    try {
                        switch (currentName) {
                        // The nested parse writes into the shared builder and its return value is
                        // dropped, so the last write of a field wins. Example:
                        // {"result":{"settingsId":"a"},"settingsId":"b"} ends with settingsId "b",
                        // and the reverse order ends with "a".
                        case "result": {
                            // the settings may be nested in a "result" object; parse it into the same builder
                            parseInternal(parser, builder);
                            break;
                        }
                        case "caching": {
                            // An explicit JSON null sets the field back to null, overriding any
                            // value that an earlier occurrence of the same field set.
                            builder.mCaching =
                                currentToken == JsonToken.VALUE_NULL ? null : mCachingParser
                                    .parse(parser);
                            break;
                        }
                        case "callback": {
                            builder.mCallback =
                                currentToken == JsonToken.VALUE_NULL ? null : mCallbackParser
                                    .parse(parser);
                            break;
                        }
                        case "playbackSettings": {
                            builder.mPlaybackSettings =
                                currentToken == JsonToken.VALUE_NULL ? null : mblobTargetParser
                                    .parse(parser);
                            break;
                        }
                        case "settingsId": {
                            builder.mSettingsId =
                                currentToken == JsonToken.VALUE_NULL ? null : mStringTargetParser
                                    .parse(parser);
                            break;
                        }
                        case "formatVersion": {
                            builder.mFormatVersion =
                                    currentToken == JsonToken.VALUE_NULL ? null : mStringTargetParser
                                        .parse(parser);
                                break;
                            }
                        default: {
                            // Skips the whole value of an unknown field, including any nested
                            // object or array, so the next token read is the following field name;
                            // for a scalar value nothing needs skipping.
                            parser.skipChildren();
                        }
                        }
                    }
                    catch (final JsonContractException e) {
                        // The failed field keeps whatever the builder already held, which is null
                        // and so absent unless an earlier occurrence set it; the loop then goes on
                        // to the next token.
                        ServiceTypesProxy.getInstance()
                            .exception(
                                e,
                                currentName
                                    + " failed to parse when parsing PlaybackSettings so we may drop "
                                    + "this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Builds even when some fields failed or were missing, so callers must handle absent
            // values.
            return builder.build();
        }

        @Override
        protected PlaybackSettings parseInternal(final JsonNode node) throws IOException,
            JsonContractException {
            // A node that is not a JSON object is rejected with an exception naming
            // PlaybackSettings.
            JsonParsingUtils.throwIfNotObject(node, PlaybackSettings.class.getSimpleName());
            final PlaybackSettings.Builder builder = new PlaybackSettings.Builder();
            JsonNode fieldNode;
            // Walks the node's fields in their stored order. The switch has no default and no
            // "result" case, so unknown fields and anything nested under "result" are ignored on
            // this path.
            for (Iterator<String> iterator = node.fieldNames(); iterator.hasNext();) {
                final String field = iterator.next();
                fieldNode = node.get(field);
                try {
                    switch (field) {
                    case "caching": {
                        builder.mCaching = fieldNode.isNull() ? null : mCachingParser.parse(fieldNode);
                        break;
                    }
                    case "callback": {
                        builder.mCallback =
                            fieldNode.isNull() ? null : mCallbackParser.parse(fieldNode);
                        break;
                    }
                    case "playbackSettings": {
                        builder.mPlaybackSettings = fieldNode.isNull() ? null : mblobTargetParser.parse(fieldNode);
                        break;
                    }
                    case "settingsId": {
                        builder.mSettingsId = fieldNode.isNull() ? null : mStringTargetParser.parse(fieldNode);
                        break;
                    }
                    case "formatVersion": {
                        builder.mFormatVersion = fieldNode.isNull() ? null : mStringTargetParser.parse(fieldNode);
                        break;
                    }
                }
                }
                catch (final JsonContractException e) {
                    // Same recovery as the streaming path: the field is left unset and the next
                    // field is parsed.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            field
                                    + " failed to parse when parsing PlaybackSettings "
                                    + "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }

    /**
     * Package-private, with public mutable fields that the Parser writes directly; build may be
     * called more than once, and each call gives an independent snapshot of the fields.
     */
    static class Builder {
        public Caching mCaching;

        public Callback mCallback;

        public ByteBuffer mPlaybackSettings;

        public String mSettingsId;
        
        public String mFormatVersion;

        PlaybackSettings build() {
            return new PlaybackSettings(this);
        }
    }
}
