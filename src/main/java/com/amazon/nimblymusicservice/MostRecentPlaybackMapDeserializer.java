package com.amazon.nimblymusicservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class deserializes the given JsonParser into a Map<String, List<RecentActivityData>>
 * object given that custom deserializers have already been registered with the
 * deserializer provider.
 */
public class MostRecentPlaybackMapDeserializer
      extends JsonDeserializer<Map<String, List<RecentActivityData>>> {

    /** This is a reusable instance. */
    public static final JsonDeserializer<Map<String, List<RecentActivityData>>> INSTANCE =
       new MostRecentPlaybackMapDeserializer();

    private MostRecentPlaybackMapDeserializer() {
        // Do nothing.
    }

    /**
     * Deserializes a JSON object into a map of String objects to lists of RecentActivityData objects.
     * @param parser The JSON parser which is assumed to contain a map of String objects
     *               to a list of 0 or more RecentActivityData objects in a buffered, queue-like fashion.
     * @param ctxt The context for the deserialization process. If custom deserializers
     *             are needed, they should be registered in 'ctxt' prior to generating
     *             this deserializer utility.
     * @return A map of deserialized String object to RecentActivityData objects list.
     * @throws IOException Thrown in an IO error occurs while attempting to read from
     *         the parser.
     */
    @Override
    public Map<String, List<RecentActivityData>> deserialize(final JsonParser parser,
                                                              final DeserializationContext ctxt)
                                                                throws IOException {
        // The parser must already be on START_OBJECT or VALUE_NULL.
        final JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            // JSON null gives a null map, which is not the same as an empty map.
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of map, got "
                    + currentToken, parser.getTokenLocation());
        }
        // A HashMap does not keep the JSON key order. A repeated key keeps the last value read.
        final Map<String, List<RecentActivityData>> deserializedObject =
            new HashMap<String, List<RecentActivityData>>();
        // Reaching end of input makes nextToken return null, which fails the field-name check
        // below instead of looping forever.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                // The message reports the token that began this map, not the unexpected token that
                // was just read.
                throw new JsonParseException(parser, "Expected field name, got " + currentToken,
                        parser.getTokenLocation());
            }
            final String keyToken = parser.getCurrentName();
            // Moves to the value's first token, which the list deserializer requires.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }
            // A null value gives a null list. Anything that is not an array throws.
            final List<RecentActivityData> val =
                MostRecentPlaybackListDeserializer.INSTANCE.deserialize(parser, ctxt);
            deserializedObject.put(keyToken, val);
        }
        // An empty JSON object gives an empty map.
        return deserializedObject;
    }
}
