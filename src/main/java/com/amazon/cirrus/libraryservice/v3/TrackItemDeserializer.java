/*
 * Reads a TrackItem from JSON with Jackson. deserialize accepts null or an object, accepts a
 * leading "__type" only when it names TrackItem, and then defers to deserializeFields.
 * deserializeFields recognises only the metadata field, read by MetadataDeserializer, and skips
 * all other keys.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class TrackItemDeserializer extends JsonDeserializer<TrackItem> {
    
    /**
     * Thread-safe singleton instance.
     */
    public static final TrackItemDeserializer INSTANCE = new TrackItemDeserializer();
    
    /**
     * Module that registers this deserializer for {@link TrackItem}.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.cirrus.libraryservice.v3.TrackItemDeserializer", new Version(1, 0, 0,
            null, null, null)).addDeserializer(TrackItem.class, INSTANCE);
    
    private TrackItemDeserializer() {}
    
    @Override
    public TrackItem deserialize(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        TrackItem data;
        final JsonToken _token = jp.getCurrentToken();
        if (_token == JsonToken.VALUE_NULL) {
            data = null;
        } else if (_token == JsonToken.START_OBJECT) {
            // For {} the token here is END_OBJECT, and deserializeFields returns an empty
            // TrackItem at once.
            if (jp.nextToken() != JsonToken.FIELD_NAME) {
               data = deserializeFields(jp, ctx);
            } else {
                // Check for the type designator
                final String name = jp.getCurrentName();
                // Only the first field is checked for the designator. A later "__type" is skipped
                // like any unknown key.
                if ("__type".equals(name)) {
                    if (jp.nextToken() == null) {
                        throw new JsonParseException(jp,
                                "Unexpected end of input",
                                jp.getTokenLocation());
                    }
                    final String typeName = jp.getText();
                    // The parser now sits on the next field name or END_OBJECT, the start state
                    // deserializeFields needs. For {"__type":"...#TrackItem"} that is END_OBJECT,
                    // and an empty item results.
                    jp.nextToken(); // move past the type value
                    if ("com.amazon.cirrus.libraryservice.v3#TrackItem".equals(typeName)) {
                            return TrackItemDeserializer.INSTANCE.deserializeFields(
                                    jp, ctx);
                    } else {
                        // A type name other than TrackItem is refused here instead of being parsed
                        // as a TrackItem.
                        throw new UnsupportedOperationException(
                                "Deserialization for the Sub-Type not supported: " + typeName);
                    }
                } else {
                    // if no __type then assume is root.
                    data = deserializeFields(jp, ctx);
                }
            }
        } else {
            // Arrays and scalars are rejected when an object or null is required.
            throw new JsonParseException(jp, "Expected start of object, got "
                    + _token, jp.getTokenLocation());
        }
        return data;
    }

    /**
     * Reads the fields up to the END_OBJECT token, skipping unknown ones.
     */
    public TrackItem deserializeFields(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        TrackItem data = new TrackItem();
            // The loop ends on the object's END_OBJECT and leaves it for the caller. Running out
            // of input gives a null token, which the check below reports.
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
                // Metadata is the only field read here. A key such as "trackId" falls through to
                // skipChildren, and the last duplicate metadata value wins.
                if ("metadata".equals(_fieldName)) {

                    data.setMetadata(MetadataDeserializer.INSTANCE.deserialize(
                            jp, ctx));

                } else {
                    // This discards the value of any other key, nested arrays and objects
                    // included.
                    jp.skipChildren();
                }
                
                // This relies on the value reader stopping on the value's last token, so this call
                // reaches the next key or END_OBJECT.
                jp.nextToken();
            }
        return data;
    }

}
