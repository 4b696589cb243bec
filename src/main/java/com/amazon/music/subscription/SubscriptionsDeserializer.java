/*
 * Turns a JSON array into a List of Subscription by handing each element to
 * SubscriptionDeserializer; it returns null for a JSON null and throws JsonParseException for any
 * other non-array token. An empty array yields an empty list, not null.
 */
package com.amazon.music.subscription;

import com.amazon.stratus.Subscription;
import com.amazon.stratus.SubscriptionDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserializer for a list of subscriptions
 *
 */
public class SubscriptionsDeserializer extends JsonDeserializer<List<Subscription>> {
    /**
     * Shared stateless instance; the private constructor keeps it the only one.
     */
    public static final JsonDeserializer<List<Subscription>> INSTANCE = new SubscriptionsDeserializer();

    private SubscriptionsDeserializer() {
        super();
    }

    @Override
    public List<Subscription> deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        final JsonToken token = parser.getCurrentToken();
        List<Subscription> list;
        if (token == JsonToken.VALUE_NULL) {
            list = null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + token, parser.getTokenLocation());
        } else {
            list = new ArrayList<Subscription>();
            // Each nextToken moves onto the next element's first token, where the element
            // deserializer expects the parser to be, and elements are added in array order.
            while(parser.nextToken() != JsonToken.END_ARRAY) {
                // Throws if the parser has been closed before END_ARRAY was seen, rather than
                // handing a closed parser to the element deserializer.
                if (parser.isClosed()) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                Subscription subscription = SubscriptionDeserializer.INSTANCE.deserialize(parser, ctxt);
                list.add(subscription);
            }
        }
        return list;
    }
}
