/*
 * Reads a TrackError from JSON with Jackson. deserialize accepts null or an object, checks an
 * optional leading "__type" field against the TrackError type name, and passes the remaining
 * fields to deserializeFields. deserializeFields fills cirrusError and trackId from string values
 * and skips everything else. TrackErrorListDeserializer calls INSTANCE once for each array
 * element.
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

public class TrackErrorDeserializer extends JsonDeserializer<TrackError> {
    
    /**
     * Thread-safe singleton instance.
     */
    public static final TrackErrorDeserializer INSTANCE = new TrackErrorDeserializer();
    
    /**
     * Module that registers this deserializer for {@link TrackError}.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.cirrus.libraryservice.v3.TrackErrorDeserializer", new Version(1, 0, 0,
            null, null, null)).addDeserializer(TrackError.class, INSTANCE);
    
    private TrackErrorDeserializer() {}
    
    @Override
    public TrackError deserialize(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        TrackError data;
        final JsonToken _token = jp.getCurrentToken();
        if (_token == JsonToken.VALUE_NULL) {
            data = null;
        } else if (_token == JsonToken.START_OBJECT) {
            // An empty object {} gives END_OBJECT here, and deserializeFields then returns a
            // TrackError with both strings null.
            if (jp.nextToken() != JsonToken.FIELD_NAME) {
               data = deserializeFields(jp, ctx);
            } else {
                // Check for the type designator
                final String name = jp.getCurrentName();
                // The type designator is honoured only as the first field. Later in the object it
                // is an unknown field and is skipped.
                if ("__type".equals(name)) {
                    if (jp.nextToken() == null) {
                        throw new JsonParseException(jp,
                                "Unexpected end of input",
                                jp.getTokenLocation());
                    }
                    final String typeName = jp.getText();
                    // This moves to the token after the type value, either the next field name or
                    // END_OBJECT, so deserializeFields starts where its loop expects.
                    jp.nextToken(); // move past the type value
                    if ("com.amazon.cirrus.libraryservice.v3#TrackError".equals(typeName)) {
                            return TrackErrorDeserializer.INSTANCE.deserializeFields(
                                    jp, ctx);
                    } else {
                        // A "__type" naming any type other than TrackError ends deserialization
                        // with this exception, not a parse error.
                        throw new UnsupportedOperationException(
                                "Deserialization for the Sub-Type not supported: " + typeName);
                    }
                } else {
                    // if no __type then assume is root.
                    data = deserializeFields(jp, ctx);
                }
            }
        } else {
            // Input that is neither null nor an object, for example a bare string, is rejected
            // here.
            throw new JsonParseException(jp, "Expected start of object, got "
                    + _token, jp.getTokenLocation());
        }
        return data;
    }

    /**
     * Reads the fields up to the END_OBJECT token, skipping unknown ones.
     */
    public TrackError deserializeFields(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        TrackError data = new TrackError();
            // On return the parser is on the object's own END_OBJECT, not past it. Truncated input
            // leaves a null current token, which the field-name check turns into a parse error.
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
                // Duplicate keys overwrite: {"cirrusError":"x","cirrusError":"y"} yields "y".
                if ("cirrusError".equals(_fieldName)) {

                    data.setCirrusError(SimpleDeserializers.deserializeString(
                            jp, ctx));

                } else if ("trackId".equals(_fieldName)) {

                    data.setTrackId(SimpleDeserializers.deserializeString(jp,
                            ctx));

                } else {
                    // This skips the whole value of an unrecognised key, nested structures
                    // included.
                    jp.skipChildren();
                }
                
                // This assumes the value reader stopped on the value's final token, so one step
                // reaches the next key or END_OBJECT.
                jp.nextToken();
            }
        return data;
    }

}
