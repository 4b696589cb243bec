/*
 * Turns a JSON object into a playlist-sharing response using a Jackson streaming parser.
 * deserialize checks the opening token and handles an optional leading "__type" discriminator,
 * then hands off to deserializeFields. deserializeFields loops over the field names, routes each
 * known key to its reader and setter, and skips unknown ones. A single shared instance does the
 * work, exposed both directly and through a Jackson module that register adds to an ObjectMapper.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.List;

public class SociallySharePlaylistResponseDeserializer extends JsonDeserializer<SociallySharePlaylistResponse> {
    /**
     * The private constructor keeps INSTANCE as the only instance. The deserializer keeps no
     * per-call state, so one instance can be shared.
     */
    private SociallySharePlaylistResponseDeserializer() {}

    public static final SociallySharePlaylistResponseDeserializer INSTANCE = new SociallySharePlaylistResponseDeserializer();

    @Override
    public SociallySharePlaylistResponse deserialize(final JsonParser parser,
            final DeserializationContext context) throws IOException {
        // Jackson calls a deserializer with the parser already positioned on the value's first
        // token.
        final JsonToken startToken = parser.getCurrentToken();
        // A JSON null maps to a null response rather than an empty object.
        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        }
        // Arrays, strings and numbers are rejected with the token's location in the message.
        if (startToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + startToken, parser.getTokenLocation());
        }
        final JsonToken nameToken = parser.nextToken();
        if (nameToken != JsonToken.FIELD_NAME) {
            // An empty object "{}" leaves the parser on END_OBJECT, so deserializeFields returns a
            // response with every field at its default.
            return deserializeFields(parser, context);
        }
        // The discriminator is honoured only as the first field. A "__type" key found later is
        // treated as unknown and skipped.
        if ("__type".equals(parser.getCurrentName())) {
            // Moves to the discriminator's value. A null token means the input ended.
            final JsonToken subTypeToken = parser.nextToken();
            if (subTypeToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final String subType = parser.getText();
            // Advances past the type value so deserializeFields starts on the next field name or
            // on END_OBJECT.
            parser.nextToken();
            if ("com.amazon.musicplaylist.model#SociallySharePlaylistResponse".equals(subType)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            // Any other type name fails here instead of being read as this class.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
        }
        return deserializeFields(parser, context);
    }

    public SociallySharePlaylistResponse deserializeFields(final JsonParser parser,
            final DeserializationContext context) throws IOException {
        final SociallySharePlaylistResponse result = new SociallySharePlaylistResponse();
        // Before each pass the parser must sit on a FIELD_NAME or on the closing END_OBJECT. After
        // the loop it is left on END_OBJECT, where the caller expects it.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                // At end of input the current token is null, so truncated JSON ends up here as
                // "Expected field name, got null".
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),  parser.getTokenLocation());
            }
            final String fieldName = parser.getCurrentName();
            // Steps from the name onto its value token, which each reader below starts from.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // A key that appears more than once is read each time, and the last value wins through
            // the setter.
            if ("unshareableTracks".equals(fieldName)) {
                // The readers are expected to leave the parser on the value's last token, so that
                // the nextToken at the bottom of the loop lands on the next field.
                final List<PlaylistTrackEntry> deserializedValue = PlaylistTrackEntriesDeserializer.INSTANCE.deserialize(parser, context);
                result.setUnshareableTracks(deserializedValue);
            } else if ("shareBlurb".equals(fieldName)) {
                final String deserializedValue = SimpleDeserializers.deserializeString(parser, context);
                result.setShareBlurb(deserializedValue);
            } else if ("collaborativeMode".equals(fieldName)) {
                final String deserializedValue = SimpleDeserializers.deserializeString(parser, context);
                result.setCollaborativeMode(deserializedValue);
            } else if ("url".equals(fieldName)) {
                final String deserializedValue = SimpleDeserializers.deserializeString(parser, context);
                result.setUrl(deserializedValue);
            } else if ("shareableTracks".equals(fieldName)) {
                final List<PlaylistTrackEntry> deserializedValue = PlaylistTrackEntriesDeserializer.INSTANCE.deserialize(parser, context);
                result.setShareableTracks(deserializedValue);
            } else if ("playlistVersion".equals(fieldName)) {
                final String deserializedValue = SimpleDeserializers.deserializeString(parser, context);
                result.setPlaylistVersion(deserializedValue);
            } else if ("visibility".equals(fieldName)) {
                final String deserializedValue = SimpleDeserializers.deserializeString(parser, context);
                result.setVisibility(deserializedValue);
            } else if ("socialPlaylistId".equals(fieldName)) {
                final String deserializedValue = SimpleDeserializers.deserializeString(parser, context);
                result.setSocialPlaylistId(deserializedValue);
            } else if ("profileId".equals(fieldName)) {
                final String deserializedValue = SimpleDeserializers.deserializeString(parser, context);
                result.setProfileId(deserializedValue);
            } else if ("numberOfTracksInPlaylist".equals(fieldName)) {
                // Both count fields are read as primitive ints, so a missing key leaves 0.
                final int deserializedValue = SimpleDeserializers.deserializePrimitiveInt(parser, context);
                result.setNumberOfTracksInPlaylist(deserializedValue);
            } else if ("curatedBy".equals(fieldName)) {
                final String deserializedValue = SimpleDeserializers.deserializeString(parser, context);
                result.setCuratedBy(deserializedValue);
            } else if ("numberOfShareableTracks".equals(fieldName)) {
                final int deserializedValue = SimpleDeserializers.deserializePrimitiveInt(parser, context);
                result.setNumberOfShareableTracks(deserializedValue);
            } else {
                // Skips an unknown key's whole nested object or array. For a scalar value it does
                // nothing, because the value is already one token.
                parser.skipChildren();
            }
            // Moves to the next field name or to the closing END_OBJECT.
            parser.nextToken();
        }
        return result;
    }

    /**
     * <p>
     * Registers a {@linkplain SociallySharePlaylistResponseDeserializer} with
     * the specified {@linkplain ObjectMapper} instance.
     * </p>
     *
     * @param mapper
     *            The mapper to which the {@linkplain SociallySharePlaylistResponseDeserializer} should be registered.
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Module name and version identify this registration to Jackson.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.SociallySharePlaylistResponseDeserializer",
        new Version(1, 0, 0, null, null, null));
    static {
        // This block runs after INSTANCE is initialised, because static initialisers run in
        // textual order, so a non-null deserializer is added.
        MODULE.addDeserializer(SociallySharePlaylistResponse.class, INSTANCE);
    }
}
