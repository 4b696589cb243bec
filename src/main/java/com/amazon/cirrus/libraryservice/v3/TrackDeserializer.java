/*
 * Reads a Track from JSON with Jackson. deserialize accepts null or an object that may begin with
 * a "__type" field naming the Track type, then hands the rest to deserializeFields.
 * deserializeFields sets metadata through MetadataDeserializer, reads trackId as a string and
 * skips every other field. TrackListDeserializer reuses INSTANCE for each array element.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class TrackDeserializer extends JsonDeserializer<Track> {
    
    /**
     * Thread-safe singleton instance.
     */
    public static final TrackDeserializer INSTANCE = new TrackDeserializer();
    
    /**
     * Module that registers this deserializer for {@link Track}.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.cirrus.libraryservice.v3.TrackDeserializer", new Version(1, 0, 0,
            null, null, null)).addDeserializer(Track.class, INSTANCE);
    
    private TrackDeserializer() {}
    
    @Override
    public Track deserialize(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        Track data;
        final JsonToken _token = jp.getCurrentToken();
        if (_token == JsonToken.VALUE_NULL) {
            data = null;
        } else if (_token == JsonToken.START_OBJECT) {
            // After START_OBJECT the next token is either a field name or, for {}, END_OBJECT. In
            // the second case deserializeFields sees END_OBJECT at once and returns a Track whose
            // fields are both null.
            if (jp.nextToken() != JsonToken.FIELD_NAME) {
               data = deserializeFields(jp, ctx);
            } else {
                // Check for the type designator
                final String name = jp.getCurrentName();
                // Only a leading "__type" is checked. A "__type" placed after other fields reaches
                // deserializeFields as an unknown name and is skipped.
                if ("__type".equals(name)) {
                    if (jp.nextToken() == null) {
                        throw new JsonParseException(jp,
                                "Unexpected end of input",
                                jp.getTokenLocation());
                    }
                    final String typeName = jp.getText();
                    // This lands on the next FIELD_NAME or on END_OBJECT, which is where
                    // deserializeFields must start. For {"__type":"...#Track","trackId":"a"} it
                    // lands on "trackId".
                    jp.nextToken(); // move past the type value
                    if ("com.amazon.cirrus.libraryservice.v3#Track".equals(typeName)) {
                            return TrackDeserializer.INSTANCE.deserializeFields(
                                    jp, ctx);
                    } else {
                        // Any other type name, a subtype's included, is rejected instead of being
                        // read as a plain Track.
                        throw new UnsupportedOperationException(
                                "Deserialization for the Sub-Type not supported: " + typeName);
                    }
                } else {
                    // if no __type then assume is root.
                    data = deserializeFields(jp, ctx);
                }
            }
        } else {
            // A scalar or an array where a Track is expected stops parsing, and the message names
            // the token that was found.
            throw new JsonParseException(jp, "Expected start of object, got "
                    + _token, jp.getTokenLocation());
        }
        return data;
    }

    /**
     * Reads the fields up to the END_OBJECT token, skipping unknown ones.
     */
    public Track deserializeFields(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        Track data = new Track();
            // The loop starts on a field name or END_OBJECT and stops on END_OBJECT without
            // consuming it. If input runs out, the current token is null and the check below
            // throws.
            while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
                final JsonToken _token2 = jp.getCurrentToken();
                if (_token2 != JsonToken.FIELD_NAME) {
                    throw new JsonParseException(jp,
                            "Expected field name, got " + _token2,
                            jp.getTokenLocation());
                }
                final String _fieldName = jp.getCurrentName();
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp,
                            "Unexpected end of input", jp.getTokenLocation());
                }
                // A repeated field name calls its setter again, so the last value wins.
                if ("metadata".equals(_fieldName)) {

                    data.setMetadata(MetadataDeserializer.INSTANCE.deserialize(
                            jp, ctx));

                } else if ("trackId".equals(_fieldName)) {

                    data.setTrackId(SimpleDeserializers.deserializeString(jp,
                            ctx));

                } else {
                    // This skips a nested object or array whole. For a scalar it does nothing,
                    // because the parser already sits on the value.
                    jp.skipChildren();
                }
                
                // Each value reader must leave the parser on the value's last token, so this step
                // reaches the next field name or END_OBJECT.
                jp.nextToken();
            }
        return data;
    }

}
