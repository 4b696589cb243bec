/*
 * Reads a JSON array into a List of AdAudioDetails by calling AdAudioDetailsDeserializer once per
 * entry; JSON null yields a null list and any other non-array token throws.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdAudioDetailsListDeserializer
        extends
        JsonDeserializer<List<AdAudioDetails>> {

    public static final JsonDeserializer<List<com.amazon.musicplayqueueservice.client.v2.track.AdAudioDetails>> INSTANCE =
            new com.amazon.musicplayqueueservice.client.v2.track.AdAudioDetailsListDeserializer();

    private AdAudioDetailsListDeserializer() {
    }

    @Override
    public List<AdAudioDetails> deserialize(
            final JsonParser parser,
            final DeserializationContext context) throws IOException {
        final JsonToken token = parser.getCurrentToken();
        final List<AdAudioDetails> result;
        if (token == JsonToken.VALUE_NULL) {
            result = null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser,
                    "Expected start of array, got " + token,
                    parser.getTokenLocation());
        } else {
            // Each nextToken moves to the next element's START_OBJECT or VALUE_NULL, and the
            // element deserializer leaves the parser on that element's last token. A null entry
            // adds null to the list, and [] yields an empty list.
            result = new ArrayList<AdAudioDetails>();
            while (parser.nextToken() != JsonToken.END_ARRAY) {
                // If input ends before END_ARRAY, this throws instead of looping.
                if (parser.isClosed()) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                } else {
                    result.add(AdAudioDetailsDeserializer.INSTANCE.deserialize(parser, context));
                }
            }
        }

        return result;
    }
}
