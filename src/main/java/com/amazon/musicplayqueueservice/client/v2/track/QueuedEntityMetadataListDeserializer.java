/*
 * Reads a JSON array of tagged entity metadata objects into a list, handing each element to
 * QueuedEntityMetadataBaseDeserializer.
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

public class QueuedEntityMetadataListDeserializer extends JsonDeserializer<List<QueuedEntityMetadataBase>> {

    public static final JsonDeserializer<List<QueuedEntityMetadataBase>> INSTANCE = new QueuedEntityMetadataListDeserializer();

    private QueuedEntityMetadataListDeserializer() {
    }

    @Override
    public List<QueuedEntityMetadataBase> deserialize(
        final JsonParser jp,
        final DeserializationContext ctxt
    ) throws IOException {
        // JSON null gives a null list; an empty array gives an empty list.
        JsonToken curToken = jp.getCurrentToken();
        if (curToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (curToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + curToken, jp.getTokenLocation());
        }
        final List<QueuedEntityMetadataBase> result = new ArrayList<QueuedEntityMetadataBase>();
        while (true) {
            // The element deserializer leaves the parser on the element's last token, so nextToken
            // here lands on the next element or on END_ARRAY.
            curToken = jp.nextToken();
            if (curToken == JsonToken.END_ARRAY) {
                 break;
            }
            // Input that ends before END_ARRAY is reported as a parse error.
            if (jp.isClosed()) {
                 throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // A null element is added as a null entry; an element that is not an object fails
            // inside the element deserializer.
            result.add(QueuedEntityMetadataBaseDeserializer.INSTANCE.deserialize(jp, ctxt));
        }
        return result;
    }
}
