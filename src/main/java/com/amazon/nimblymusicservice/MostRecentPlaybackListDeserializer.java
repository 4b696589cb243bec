package com.amazon.nimblymusicservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class deserializes the given JsonParser into a List<RecentActivityData> object
 * given that custom deserializers have already been registered with the deserializer provider.
 */
public class MostRecentPlaybackListDeserializer
      extends JsonDeserializer<List<RecentActivityData>> {

    /** This is a reusable instance. */
    public static final JsonDeserializer<List<RecentActivityData>> INSTANCE =
       new MostRecentPlaybackListDeserializer();

    private MostRecentPlaybackListDeserializer() {
        // Do nothing.
    }

    /**
     * Deserializes a JSON list into a list of RecentActivityData objects.
     * @param parser The JSON parser which is assumed to contain a list of 0 or more
     *               RecentActivityData objects in a buffered, queue-like fashion.
     * @param ctxt The context for the deserialization process. If custom deserializers
     *             are needed, they should be registered in 'ctxt' prior to generating
     *             this deserializer utility.
     * @return A list of deserialized RecentActivityData objects.
     * @throws IOException Thrown in an IO error occurs while attempting to read from
     *         the parser.
     */
    @Override
    public List<RecentActivityData> deserialize(final JsonParser parser,
                                                 final DeserializationContext ctxt)
                                                   throws IOException {
        // The parser must already be on the value's first token. This method does not advance to
        // it.
        final JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            // JSON null gives a null list, which is not the same as an empty list.
            return null;
        } else if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got "
                     + currentToken, parser.getTokenLocation());
        }
        final List<RecentActivityData> deserializedObject = new ArrayList<RecentActivityData>();
        // Each nextToken moves to the next element's first token, where the element deserializer
        // starts. The element deserializer is expected to consume exactly one element.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // The input ended before the array was closed.
            if (parser.isClosed()) {
                // At end of input nextToken returns null rather than END_ARRAY, so without this
                // check the loop would keep going after input runs out.
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }
            // Elements are kept in array order, and null elements are kept if the element
            // deserializer returns them.
            deserializedObject.add(
                    RecentActivityDataDeserializer.INSTANCE.deserialize(
                    parser, ctxt));
        }
        // An empty JSON array gives an empty ArrayList, not null.
        return deserializedObject;
    }
}
