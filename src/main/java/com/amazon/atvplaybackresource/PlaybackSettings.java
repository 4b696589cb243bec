/*
 * Reads a playback settings record from JSON and holds it as an immutable value with five optional
 * parts: a callback, a raw byte payload, a settings id, caching details and a format version. The
 * Parser fills a mutable Builder from either a Jackson token stream or a JsonNode tree, and build
 * wraps each Builder field in an Optional. A part is absent when its key is missing, its value is
 * JSON null, or its nested parser throws a JsonContractException. That failure is reported and the
 * rest of the object is still read.
 */
package com.amazon.atvplaybackresource;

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
import java.nio.ByteBuffer;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PlaybackSettings {

    @Nonnull
    public final Optional<Callback> callback;

    /**
     * Filled by the blob parser. ByteBuffer equality and hashing depend on the bytes between its
     * position and limit, so reading from or repositioning this buffer changes equals and hashCode
     * for this object.
     */
    @Nonnull
    public final Optional<ByteBuffer> playbackSettings;

    /**
     * Read as a plain string. It is absent for JSON null, when the key is missing, or after a
     * contract failure.
     */
    @Nonnull
    public final Optional<String> settingsId;

    @Nonnull
    public final Optional<Caching> caching;

    /**
     * Read with the same string parser as settingsId.
     */
    @Nonnull
    public final Optional<String> formatVersion;

    /**
     * Private constructor. Use {@link Builder} instead.
     */
    private PlaybackSettings(final Builder builder){
        // A Builder field still null at build time becomes Optional.absent() rather than a null
        // reference.
        callback = Optional.fromNullable(builder.callback);
        playbackSettings = Optional.fromNullable(builder.playbackSettings);
        settingsId = Optional.fromNullable(builder.settingsId);
        caching = Optional.fromNullable(builder.caching);
        formatVersion = Optional.fromNullable(builder.formatVersion);
    }

    /**
     * Overrides {@link Object#equals(Object o)}
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PlaybackSettings)) {
            return false;
        }
        final PlaybackSettings other = (PlaybackSettings) o;
        // Each Optional compares by content, and absent equals absent. When a field is added, it
        // must also be added to hashCode and toString.
        return Objects.equal(callback, other.callback) &&
                Objects.equal(playbackSettings, other.playbackSettings) &&
                Objects.equal(settingsId, other.settingsId) &&
                Objects.equal(caching, other.caching) &&
                Objects.equal(formatVersion, other.formatVersion);
    }

    /**
     * Overrides {@link Object#hashCode()}
     */
    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal settings always hash alike.
        return Objects.hashCode(callback, playbackSettings, settingsId, caching, formatVersion);
    }

    /**
     * Overrides {@link Object#toString()}.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("callback", callback)
                .add("playbackSettings", playbackSettings)
                .add("settingsId", settingsId)
                .add("caching", caching)
                .add("formatVersion", formatVersion)
                .toString();
    }

    /**
     * Builder class for instantiating {@link PlaybackSettings} instances.
     */
    public static class Builder{
        
        /**
         * Public, mutable and null by default. The constructor reads these once, so later changes
         * do not affect instances already built.
         */
        public Callback callback;
        public ByteBuffer playbackSettings;
        public String settingsId;
        public Caching caching;
        public String formatVersion;

        /**
         * Construct an immutable {@link PlaybackSettings} instance based on the fields
         * supplied to this builder.
         */
        @Nonnull
        public PlaybackSettings build(){
            return new PlaybackSettings(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<PlaybackSettings> {

        private final Caching.Parser mCachingParser;
        private final Callback.Parser mCallbackParser;
        /**
         * Both simple parsers are shared INSTANCE objects. The string parser serves settingsId and
         * formatVersion alike.
         */
        private final SimpleParsers.BlobParser mblobTargetParser;
        private final SimpleParsers.StringParser mstringTargetParser;

        /**
         * The mapper may be null. It is passed unchanged to the superclass and to the Caching and
         * Callback parsers.
         */
        public Parser(@Nullable final ObjectMapper mapper) {
            super(mapper);
            mCachingParser = new Caching.Parser(mapper);
            mCallbackParser = new Callback.Parser(mapper);
            mblobTargetParser = SimpleParsers.BlobParser.INSTANCE;
            mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Nonnull
        private PlaybackSettings parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            
            // Precondition: the current token must be the START_OBJECT of this record. Otherwise
            // JsonValidator rejects it before anything is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the error handler can tell when the stream has returned to this record's
            // own level after a failed nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            
            JsonToken token;
            // Being final and set from literals, these are compile-time constants, which is what
            // allows them as case labels in the switch below.
            final String propertyCaching = "caching";
            final String propertyPlaybacksettings = "playbackSettings";
            final String propertyFormatversion = "formatVersion";
            final String propertySettingsid = "settingsId";
            final String propertyCallback = "callback";
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token == JsonToken.FIELD_NAME) {
                    final String currentFieldName = parser.getCurrentName();
                    // Steps onto the value. fieldNameToken then holds its first token, for example
                    // VALUE_NULL for "caching": null.
                    parser.nextToken();
                    final JsonToken fieldNameToken = parser.getCurrentToken();
                    try {
                        switch (currentFieldName) {
                            case propertyCaching:
                            {
                                final Caching fieldName;
                                // A null value skips the nested parser and stores null, which
                                // build turns into absent. The remaining cases use the same rule.
                                if (fieldNameToken != JsonToken.VALUE_NULL) {
                                    fieldName = mCachingParser.parse(parser);
                                } else {
                                    fieldName = null;
                                }
                                builder.caching = fieldName;
                                break;
                            }
                            case propertyPlaybacksettings:
                            {
                                final ByteBuffer fieldName;
                                if (fieldNameToken != JsonToken.VALUE_NULL) {
                                    // The blob parser turns the value into a ByteBuffer. When the
                                    // value does not fit, it throws and the handler below records
                                    // the failure.
                                    fieldName = mblobTargetParser.parse(parser);
                                } else {
                                    fieldName = null;
                                }
                                builder.playbackSettings = fieldName;
                                break;
                            }
                            case propertyFormatversion:
                            {
                                final String fieldName;
                                if (fieldNameToken != JsonToken.VALUE_NULL) {
                                    fieldName = mstringTargetParser.parse(parser);
                                } else {
                                    fieldName = null;
                                }
                                builder.formatVersion = fieldName;
                                break;
                            }
                            case propertySettingsid:
                            {
                                final String fieldName;
                                if (fieldNameToken != JsonToken.VALUE_NULL) {
                                    fieldName = mstringTargetParser.parse(parser);
                                } else {
                                    fieldName = null;
                                }
                                builder.settingsId = fieldName;
                                break;
                            }
                            case propertyCallback:
                            {
                                final Callback fieldName;
                                if (fieldNameToken != JsonToken.VALUE_NULL) {
                                    fieldName = mCallbackParser.parse(parser);
                                } else {
                                    fieldName = null;
                                }
                                // Assigned only after the parse succeeds. For a repeated key the
                                // later copy wins, unless it fails, in which case the earlier
                                // value stays.
                                builder.callback = fieldName;
                                break;
                            }
                            default:
                            {
                                // Skips an unknown key's value whole, including a nested object or
                                // array, so the next token is the following key or this record's
                                // end.
                                parser.skipChildren();
                                break;
                            }
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Example: {"settingsId":"a","formatVersion":null,"caching":<value Caching
                        // rejects>} gives settingsId "a", formatVersion absent and caching absent,
                        // plus one reported failure. IOException and JsonParseException are not
                        // caught and end the whole parse.
                        ServiceTypesProxy.getInstance().exception(e,
                            currentFieldName + " failed to parse when parsing PlaybackSettings so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // An empty object {} gives all five parts absent.
            return builder.build();
        }

        @Nonnull
        private PlaybackSettings parseInternal(@Nonnull final JsonNode node)
                throws IOException, JsonContractException {
            // A node that is not an object is rejected before any Builder is made.
            JsonParsingUtils.throwIfNotObject(node, "PlaybackSettings");
            final Builder builder = new Builder();
            final Iterator<String> fieldNamesIterator = node.fieldNames();
            
            final String propertyCaching = "caching";
            final String propertyPlaybacksettings = "playbackSettings";
            final String propertyFormatversion = "formatVersion";
            final String propertySettingsid = "settingsId";
            final String propertyCallback = "callback";
            // Iterates only the keys the node actually has, so keys missing from the JSON never
            // reach the switch.
            while (fieldNamesIterator.hasNext()) {

                final String currentFieldName = fieldNamesIterator.next();
                final JsonNode fieldNode = node.get(currentFieldName);
                try {
                    // This switch has no default branch, so unrecognised keys are passed over.
                    switch (currentFieldName) {
                        case propertyCaching:
                        {
                            final Caching fieldName;
                            // Only an explicit JSON null counts as null here. Every other node
                            // goes to the nested parser, which decides whether it fits.
                            if (!fieldNode.isNull()) {
                                fieldName = mCachingParser.parse(fieldNode);
                            } else {
                                fieldName = null;
                            }
                            builder.caching = fieldName;
                            break;
                        }
                        case propertyPlaybacksettings:
                        {
                            final ByteBuffer fieldName;
                            if (!fieldNode.isNull()) {
                                fieldName = mblobTargetParser.parse(fieldNode);
                            } else {
                                fieldName = null;
                            }
                            builder.playbackSettings = fieldName;
                            break;
                        }
                        case propertyFormatversion:
                        {
                            final String fieldName;
                            if (!fieldNode.isNull()) {
                                fieldName = mstringTargetParser.parse(fieldNode);
                            } else {
                                fieldName = null;
                            }
                            builder.formatVersion = fieldName;
                            break;
                        }
                        case propertySettingsid:
                        {
                            final String fieldName;
                            if (!fieldNode.isNull()) {
                                fieldName = mstringTargetParser.parse(fieldNode);
                            } else {
                                fieldName = null;
                            }
                            builder.settingsId = fieldName;
                            break;
                        }
                        case propertyCallback:
                        {
                            final Callback fieldName;
                            if (!fieldNode.isNull()) {
                                fieldName = mCallbackParser.parse(fieldNode);
                            } else {
                                fieldName = null;
                            }
                            builder.callback = fieldName;
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // The tree needs no repositioning after a failure, since each field node is
                    // looked up independently, so the loop just moves to the next key.
                    ServiceTypesProxy.getInstance().exception(e,
                        currentFieldName + " failed to parse when parsing PlaybackSettings so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Nonnull
        @Override
        public PlaybackSettings parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace whether parseInternal returns or throws.
            final Object json_parse_trace = serviceTypesProxy.beginTrace("PlaybackSettings:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(json_parse_trace);
            }
        }

        @Nonnull
        @Override
        public PlaybackSettings parse(@Nonnull final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Uses its own trace name, so tree parses are recorded separately from stream parses.
            final Object json_treeparse_trace = serviceTypesProxy.beginTrace("PlaybackSettings:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(json_treeparse_trace);
            }
        }
    }
}
