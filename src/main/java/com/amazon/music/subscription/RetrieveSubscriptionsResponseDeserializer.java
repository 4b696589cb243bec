/*
 * Reads a RetrieveSubscriptionsResponse from a Jackson token stream. deserialize checks the
 * opening token and handles an optional leading "__type" tag, then passes the parser to
 * deserializeFields. That method loops over keys up to the closing brace, fills subscriptions
 * through SubscriptionsDeserializer, and skips every other key. The static block adds the shared
 * INSTANCE to MODULE for register to install on a mapper.
 */
package com.amazon.music.subscription;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RetrieveSubscriptionsResponseDeserializer extends JsonDeserializer<RetrieveSubscriptionsResponse> {

    private RetrieveSubscriptionsResponseDeserializer() {
    }

    public static final RetrieveSubscriptionsResponseDeserializer INSTANCE = new RetrieveSubscriptionsResponseDeserializer();

    public  static final SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.RetrieveSubscriptionsResponseDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(RetrieveSubscriptionsResponse.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public RetrieveSubscriptionsResponse deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        // The caller must leave the parser on the value's first token. VALUE_NULL yields null, and
        // any other non-object token is an error; for example, an array gives "Expected start of
        // object, got START_ARRAY".
        JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got "+token, jsonParser.getTokenLocation());
        }
        token = jsonParser.nextToken();
        // Only a leading "__type" key is treated as a tag; an empty object {} goes straight to
        // deserializeFields on END_OBJECT and returns an empty response.
        if (token == JsonToken.FIELD_NAME) {
            if ("__type".equals(jsonParser.getCurrentName())) {
              token = jsonParser.nextToken();
              if (token == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
              }
              String subTypeId = jsonParser.getText();
              // Advances past the tag's value so that deserializeFields starts on the next key or
              // on the closing brace.
              jsonParser.nextToken();
              if ("com.amazon.music.subscription#RetrieveSubscriptionsResponse".equals(subTypeId)) {
                return INSTANCE.deserializeFields(jsonParser, deserializationContext);
              } else {
                // A tag other than the exact name above is refused, not ignored.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeId);
              }
            }
        }
        return deserializeFields(jsonParser, deserializationContext);
     }

    /**
     * Builds the response one key at a time; if "subscriptions" appears twice, the later list
     * overwrites the earlier one.
     */
    public RetrieveSubscriptionsResponse deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        RetrieveSubscriptionsResponse value = new RetrieveSubscriptionsResponse();
        JsonToken token;
        while ((token = jsonParser.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got "+jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
            String fieldName = jsonParser.getCurrentName();
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("subscriptions".equals(fieldName)) {
                value.setSubscriptions(SubscriptionsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            } else {
                // Unknown keys, including a "__type" that is not first, are passed over with
                // skipChildren, so whole nested values are consumed.
                jsonParser.skipChildren();
            }
            // Advances from the value's last token to the next key or END_OBJECT, which the loop
            // condition then reads.
            jsonParser.nextToken();
        }
        return value;
    }
}
