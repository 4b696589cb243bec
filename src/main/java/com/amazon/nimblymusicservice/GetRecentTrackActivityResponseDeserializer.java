/*
 * Reads a GetRecentTrackActivityResponse from JSON for Jackson, keeping only the recentActivityMap
 * field. deserialize accepts null or an object, and when the first key is "__type" it requires the
 * one matching type name. deserializeFields loops over the remaining name/value pairs up to the
 * closing brace, sending recentActivityMap to its own map deserializer and skipping every other
 * field. The shared INSTANCE is added to MODULE during class initialisation, and register puts
 * that module on a mapper.
 */
package com.amazon.nimblymusicservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetRecentTrackActivityResponseDeserializer extends JsonDeserializer<GetRecentTrackActivityResponse> {
    /**
     * Private constructor below, so this stateless instance is the only one.
     */
    public static final GetRecentTrackActivityResponseDeserializer INSTANCE = new GetRecentTrackActivityResponseDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
            GetRecentTrackActivityResponseDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(GetRecentTrackActivityResponse.class, GetRecentTrackActivityResponseDeserializer.INSTANCE);
    }
    
    private GetRecentTrackActivityResponseDeserializer() { }
    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public GetRecentTrackActivityResponse deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        // Reads the token the parser is already on, which must be the start of this value.
        JsonToken token = parser.getCurrentToken();
        
        if (token == JsonToken.VALUE_NULL) {
            // JSON null produces a null response.
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
        token = parser.nextToken();
        // An empty object leaves the parser on END_OBJECT, and deserializeFields returns a
        // response whose map is still null.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }
        // Only a first-position "__type" is treated as a type marker; in any other position it is
        // skipped as an unknown field.
        if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final String deserializerName = parser.getText();
            // Steps past the type name's value so deserializeFields begins on the next field name
            // or on END_OBJECT.
            parser.nextToken();
            if ("com.amazon.nimblymusicservice#GetRecentTrackActivityResponse".equals(deserializerName))
            {
                return GetRecentTrackActivityResponseDeserializer.INSTANCE.deserializeFields(parser, context);
            }
            else
            {
                // Names other than this exact type name are rejected instead of being read as this
                // type.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + deserializerName);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    /**
     * Starts on a FIELD_NAME or END_OBJECT and leaves the parser on END_OBJECT without consuming
     * it. For {"a":1,"recentActivityMap":{...}} it skips the scalar 1, steps to the map key,
     * delegates, then steps to END_OBJECT.
     */
    public GetRecentTrackActivityResponse deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
        final GetRecentTrackActivityResponse instance = new GetRecentTrackActivityResponse();
        JsonToken token = parser.getCurrentToken();
        while (token != JsonToken.END_OBJECT)
        {
            if (token == JsonToken.FIELD_NAME) {
                final String fieldName = parser.getCurrentName();
                token = parser.nextToken();
                // A missing value token means the input stopped partway through the object.
                if (token == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                } else {
                    if ("recentActivityMap".equals(fieldName))
                    {
                        // The map deserializer starts on the value's first token and is expected
                        // to finish on its last, which the nextToken below depends on.
                        instance.setRecentActivityMap(RecentTrackPlaybackMapDeserializer.INSTANCE.deserialize(parser, context));
                    }
                    else {
                        // Jumps to the end of a nested object or array and does nothing for a
                        // scalar, so the next step reaches the following key either way.
                        parser.skipChildren();
                    }
                    parser.nextToken();
                }
            }
            else {
                // Fails on any token other than a field name, such as a bare value in key
                // position.
                throw new JsonParseException(parser, "Expected field name, got " + token, parser.getTokenLocation());
            }
            // Picks up wherever the branches above left the parser before testing for END_OBJECT
            // again.
            token = parser.getCurrentToken();
        }
        
        return instance;
    }
}
