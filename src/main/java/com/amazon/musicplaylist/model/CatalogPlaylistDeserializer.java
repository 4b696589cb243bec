/*
 * Reads a CatalogPlaylist from a Jackson token stream, given as either JSON null or an object.
 * deserialize validates the opening token. If the first field is __type, that field must name
 * exactly this type before the rest is read. deserializeFields then loops over field/value pairs:
 * it fills tracks and metadata through the nested deserializers' shared instances and skips every
 * other field. INSTANCE is registered in MODULE at class load, so a mapper that adds MODULE uses
 * it for CatalogPlaylist.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CatalogPlaylistDeserializer
        extends JsonDeserializer<CatalogPlaylist> {

    // Public static deserializer instance.
    public static final CatalogPlaylistDeserializer INSTANCE = new CatalogPlaylistDeserializer();
    // Public module instance.
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.CatalogPlaylistDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE and MODULE are already built when
        // this registration runs.
        MODULE.addDeserializer(CatalogPlaylist.class, INSTANCE);
    }

    /**
     * Private constructor, use public static instance instead.
     */
    private CatalogPlaylistDeserializer() {
    }


    @Override()
    public CatalogPlaylist deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        final JsonToken initialToken = parser.getCurrentToken();
        // A JSON null yields a null playlist rather than an empty one.
        if (initialToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (initialToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(
                    parser,
                    "Expected start of object, got " + initialToken,
                    parser.getTokenLocation()
            );
        }
        final JsonToken firstToken = parser.nextToken();
        // For {} this token is END_OBJECT and the result is a playlist whose tracks and metadata
        // are both null.
        if (firstToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            final JsonToken typeNameToken = parser.nextToken();
            if (typeNameToken == null) {
                throw new JsonParseException(
                        parser,
                        "Unexpected end of input",
                        parser.getTokenLocation()
                );
            }
            final String typeName = parser.getText();

            parser.nextToken();
            // Only this exact type string passes; any other __type value ends in
            // UnsupportedOperationException rather than a JsonParseException.
            if ("com.amazon.musicplaylist.model#CatalogPlaylist".equals(typeName)) {
                return INSTANCE.deserializeFields(parser, context);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    public CatalogPlaylist deserializeFields(JsonParser parser, DeserializationContext context)
            throws IOException {
        final CatalogPlaylist output = new CatalogPlaylist();
        // Precondition: the parser is on a field name or on this object's END_OBJECT; the method
        // returns with the parser on that END_OBJECT.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(
                        parser,
                        "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation()
                );
            }

            final String currentName = parser.getCurrentName();
            // Advances onto the value's first token, which is where the nested deserializers
            // expect to start.
            if (parser.nextToken() == null) {
                throw new JsonParseException(
                        parser,
                        "Unexpected end of input",
                        parser.getTokenLocation()
                );
            }
            if ("tracks".equals(currentName)) {
                // The nextToken at the loop's end assumes the nested call leaves the parser on the
                // value's last token. If a name repeats, the later value replaces the earlier one
                // through the setter.
                output.setTracks(CatalogTrackEntriesDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("metadata".equals(currentName)) {
                output.setMetadata(CatalogPlaylistMetadataDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // Unknown fields, nested ones included, are passed over whole so their inner names
                // never reach the name check above.
                parser.skipChildren();
            }

            // Moves to the next field name or END_OBJECT; when input runs out, the loop's check
            // throws on the null token.
            parser.nextToken();
        }
        return output;
    }
}
