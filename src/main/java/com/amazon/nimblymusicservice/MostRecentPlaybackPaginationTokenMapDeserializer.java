package com.amazon.nimblymusicservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class deserializes the given JsonParser into a Map<String, String> object
 * given that custom deserializers have already been registered with the deserializer provider.
 */
public class MostRecentPlaybackPaginationTokenMapDeserializer
      extends JsonDeserializer<Map<String, String>> {

    /** This is a reusable instance. */
    public static final JsonDeserializer<Map<String, String>> INSTANCE =
       new MostRecentPlaybackPaginationTokenMapDeserializer();

    private MostRecentPlaybackPaginationTokenMapDeserializer() {
        // Do nothing.
    }

    /**
     * Deserializes a JSON object into a map of String keys to String values.
     * @param parser The JSON parser which is assumed to contain a map of String objects
     *               to String objects in a buffered, queue-like fashion.
     * @param ctxt The context for the deserialization process. If custom deserializers
     *             are needed, they should be registered in 'ctxt' prior to generating
     *             this deserializer utility.
     * @return A map of deserialized String keys to String values.
     * @throws IOException Thrown in an IO error occurs while attempting to read from
     *         the parser.
     */
    @Override
    public Map<String, String> deserialize(final JsonParser parser,
                                           final DeserializationContext ctxt)
                                           throws IOException {
        // The parser must already be on START_OBJECT or VALUE_NULL.
        final JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            // JSON null gives null, which is not the same as an empty map.
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of map, got " + currentToken,
                    parser.getTokenLocation());
        }
        // A HashMap drops the JSON key order, and a repeated key overwrites the earlier value.
        final Map<String, String> deserializedObject = new HashMap<String, String>();
        // At end of input nextToken returns null, so the field-name check below throws instead of
        // the loop spinning.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                // The message shows the map's opening token, not the offending one.
                throw new JsonParseException(parser, "Expected field name, got " + currentToken,
                        parser.getTokenLocation());
            }
            final String keyToken = parser.getCurrentName();
            // Moves onto the value token, which deserializeString then reads.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }
            final String val =
                SimpleDeserializers.deserializeString(parser, ctxt);
            // Whatever deserializeString returns for this value is stored under its key.
            deserializedObject.put(keyToken, val);
        }
        return deserializedObject;
    }
}
