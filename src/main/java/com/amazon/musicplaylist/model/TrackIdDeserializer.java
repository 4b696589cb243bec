/*
 * Reads a polymorphic TrackId using the "__type" discriminator, which must be the first field of
 * the JSON object. It dispatches to the LibraryTrack or CatalogTrack deserializer's
 * deserializeFields, with the parser already past the discriminator. TrackId itself is abstract,
 * so an object without a leading discriminator, or one naming TrackId, reaches deserializeFields
 * here and throws. MODULE registers the shared INSTANCE for TrackId.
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

public class TrackIdDeserializer extends JsonDeserializer<TrackId> {
    public static final TrackIdDeserializer INSTANCE = new TrackIdDeserializer();
    public static final SimpleModule MODULE =
            new SimpleModule(
                    TrackIdDeserializer.class.getName(),
                    new Version(1, 0, 0, null, null, null));

    static {
        // Registered after INSTANCE is set, because static initialisers run in textual order.
        MODULE.addDeserializer(TrackId.class, INSTANCE);
    }

    private TrackIdDeserializer() {
    }

    @Override
    public TrackId deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        JsonToken startTok = parser.getCurrentToken();
        if (startTok == JsonToken.VALUE_NULL) {
            return null;
        } else if (startTok != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + startTok, parser.getTokenLocation());
        }
        JsonToken nextTok = parser.nextToken();
        if (nextTok != JsonToken.FIELD_NAME) {
            // An empty {}, or an object whose first field is not "__type", lands here and throws,
            // because no concrete subtype can be chosen.
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            nextTok = parser.nextToken();
            if (nextTok == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String subTypeName = parser.getText();
            // Positions the parser on the next field name or END_OBJECT, the starting point each
            // deserializeFields expects.
            parser.nextToken();
            if ("com.amazon.musicplaylist.model#LibraryTrack".equals(subTypeName)) {
                return LibraryTrackDeserializer.INSTANCE.deserializeFields(parser, context);
            } else if ("com.amazon.musicplaylist.model#CatalogTrack".equals(subTypeName)) {
                return CatalogTrackDeserializer.INSTANCE.deserializeFields(parser, context);
            } else if ("com.amazon.musicplaylist.model#TrackId".equals(subTypeName)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            // Any value other than the three names above ends here.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
        }
        return deserializeFields(parser, context);
    }

    public TrackId deserializeFields(JsonParser parser, DeserializationContext context)
            throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
