/*
 * Reads a RetrieveEligibleSubscriptionOffersResponse from a Jackson token stream, starting with
 * the parser on the value's first token. deserialize accepts null or an object and honours an
 * optional leading "__type" tag. It then hands the parser to deserializeFields, which walks
 * name/value pairs up to the closing brace. That method fills paid and trial through
 * PlanOffersDeserializer and skips every other key. The static block adds the shared INSTANCE to
 * MODULE, and register installs that module on a mapper.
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

public class RetrieveEligibleSubscriptionOffersResponseDeserializer extends JsonDeserializer<RetrieveEligibleSubscriptionOffersResponse> {

    private RetrieveEligibleSubscriptionOffersResponseDeserializer() {
    }

    public static final RetrieveEligibleSubscriptionOffersResponseDeserializer INSTANCE = new RetrieveEligibleSubscriptionOffersResponseDeserializer();

    public  static final SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.RetrieveEligibleSubscriptionOffersResponseDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(RetrieveEligibleSubscriptionOffersResponse.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public RetrieveEligibleSubscriptionOffersResponse deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        // Reads the current token without advancing, so the caller must leave the parser on the
        // value's first token; VALUE_NULL yields null and anything but START_OBJECT throws.
        JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got "+token, jsonParser.getTokenLocation());
        }
        token = jsonParser.nextToken();
        // The tag is recognised only as the first key; a "__type" key later in the object is
        // treated as an unknown field and skipped.
        if (token == JsonToken.FIELD_NAME) {
            if ("__type".equals(jsonParser.getCurrentName())) {
              // Steps onto the tag's value and then past it, which leaves the parser on the next
              // key or on END_OBJECT, the position deserializeFields expects.
              token = jsonParser.nextToken();
              if (token == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
              }
              String subTypeId = jsonParser.getText();
              jsonParser.nextToken();
              // Only this exact type string continues into the field loop, for example into a
              // following "paid" key; any other tag throws instead of falling back to the plain
              // path.
              if ("com.amazon.music.subscription#RetrieveEligibleSubscriptionOffersResponse".equals(subTypeId)) {
                return INSTANCE.deserializeFields(jsonParser, deserializationContext);
              } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeId);
              }
            }
        }
        return deserializeFields(jsonParser, deserializationContext);
     }

    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT inside the object. Keys that are
     * absent leave their list null; for example {} reaches END_OBJECT at once and yields both
     * lists null.
     */
    public RetrieveEligibleSubscriptionOffersResponse deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        RetrieveEligibleSubscriptionOffersResponse value = new RetrieveEligibleSubscriptionOffersResponse();
        JsonToken token;
        while ((token = jsonParser.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got "+jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
            String fieldName = jsonParser.getCurrentName();
            // Moves onto the value, and rejects a name that has no value because input ended.
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("paid".equals(fieldName)) {
                value.setPaid(PlanOffersDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            } else if ("trial".equals(fieldName)) {
                value.setTrial(PlanOffersDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            } else {
                // skipChildren jumps over a nested object or array to its closing token and leaves
                // a scalar where it is, so the following advance lands on the next key.
                jsonParser.skipChildren();
            }
            // If input ends before the closing brace, this yields null, and the next loop check
            // throws "Expected field name, got null".
            jsonParser.nextToken();
        }
        return value;
    }
}
