/*
 * Turns a JSON object into a concrete Playlist subtype for Jackson by reading a leading "__type"
 * field and handing the rest of the object to the matching subtype deserializer. INSTANCE is the
 * single shared instance, and MODULE registers it for Playlist, so a mapper that registers MODULE
 * uses it. JSON null yields null; any other token that does not open an object is a parse error.
 */
package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

import javax.annotation.Nullable;

public class PlaylistDeserializer extends JsonDeserializer<Playlist> {
    public static final PlaylistDeserializer INSTANCE = new PlaylistDeserializer();
    /**
     * Static fields initialise in textual order, so INSTANCE exists before the static block below
     * adds it to MODULE.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.PlaylistDeserializer", new Version(1, 0, 0, (String) null, (String) null, (String) null));

    static {
        MODULE.addDeserializer(Playlist.class, INSTANCE);
    }

    private PlaylistDeserializer() {
    }

    @Nullable
    @Override
    public Playlist deserialize(final JsonParser p, final DeserializationContext ctxt)
            throws IOException {
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        }
        // The type tag is honoured only as the object's first field; if it comes later, or the
        // object has no fields, control reaches deserializeFields, which throws because Playlist
        // is abstract.
        token = p.nextToken();
        if (token == JsonToken.FIELD_NAME) {
            if ("__type".equals(p.getCurrentName())) {
                token = p.nextToken();
                // nextToken returns null at end of input, so a "__type" name with no value is
                // reported here.
                if (token == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                final String typeId = p.getText();
                // Advances past the type value so each subtype deserializer starts on the token
                // after it.
                token = p.nextToken();
                if ("com.amazon.music.platform.model#CatalogVideoPlaylist".equals(typeId)) {
                    return CatalogVideoPlaylistDeserializer.INSTANCE.deserializeFields(p, ctxt);
                } else if ("com.amazon.music.platform.model#CatalogPlaylist".equals(typeId)) {
                    return CatalogPlaylistDeserializer.INSTANCE.deserializeFields(p, ctxt);
                } else if ("com.amazon.music.platform.model#CommunityPlaylist".equals(typeId)) {
                    return CommunityPlaylistDeserializer.INSTANCE.deserializeFields(p, ctxt);
                } else if ("com.amazon.music.platform.model#LibraryPlaylist".equals(typeId)) {
                    return LibraryPlaylistDeserializer.INSTANCE.deserializeFields(p, ctxt);
                } else if ("com.amazon.music.platform.model#Playlist".equals(typeId)) {
                    // A type tag naming Playlist itself still ends in the abstract
                    // deserializeFields and throws.
                    return INSTANCE.deserializeFields(p, ctxt);
                } else {
                    throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + typeId);
                }
            } else {
                return deserializeFields(p, ctxt);
            }
        } else {
            return deserializeFields(p, ctxt);
        }
    }

    /**
     * Always throws, since {@link Playlist} is abstract and cannot be built directly.
     */
    public Playlist deserializeFields(final JsonParser p, final DeserializationContext ctxt)
            throws IOException {
        throw new UnsupportedOperationException(
            "Deserialization for abstract type not supported");
    }
}
