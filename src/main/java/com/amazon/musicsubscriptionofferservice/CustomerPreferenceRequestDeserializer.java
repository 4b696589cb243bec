/*
 * Reads a CustomerPreferenceRequest from a Jackson token stream by stepping through the tokens by
 * hand. deserialize checks the opening token and may consume a leading __type discriminator, which
 * must name exactly this type. It then hands off to deserializeFields, which loops over the field
 * names and fills a new object through its setters. The nested customerPreferences value goes to
 * CustomerPreferencesDeserializer.INSTANCE with the parser already on that value's first token. On
 * success the parser is left on the object's END_OBJECT, as Jackson expects of a deserializer.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CustomerPreferenceRequestDeserializer extends JsonDeserializer<CustomerPreferenceRequest> {

    public static final CustomerPreferenceRequestDeserializer INSTANCE = new CustomerPreferenceRequestDeserializer();
    /**
     * Jackson module that maps CustomerPreferenceRequest to INSTANCE. Registering it on an
     * ObjectMapper makes this the deserializer used for the type.
     */
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.CustomerPreferenceRequestDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(CustomerPreferenceRequest.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance; no state is kept between calls.
     */
    private CustomerPreferenceRequestDeserializer(){
    }

    public CustomerPreferenceRequest deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // Precondition: the parser is on the value's first token, either VALUE_NULL or
        // START_OBJECT. Any other token, such as a JSON string, throws.
        JsonToken currToken = jp.getCurrentToken();
        if (currToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currToken, jp.getTokenLocation());
        } else {
            currToken = jp.nextToken();
            // An empty object {} reaches here with END_OBJECT current, and deserializeFields
            // returns an object with both fields null.
            if (currToken != JsonToken.FIELD_NAME) {
                return deserializeFields(jp, ctxt);
            } else if ("__type".equals(jp.getCurrentName())) {
                currToken = jp.nextToken();
                if (currToken == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String currValue = jp.getText();
                // Steps past the type id to the next field name or END_OBJECT, so
                // deserializeFields starts on a position its loop accepts.
                jp.nextToken();
                // Only this exact type id is accepted. Any other value throws instead of falling
                // back to plain field reading.
                if ("com.amazon.musicsubscriptionofferservice#CustomerPreferenceRequest".equals(currValue)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + currValue);
                }
            } else {
                return deserializeFields(jp, ctxt);
            }
        }
    }

    public CustomerPreferenceRequest deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        CustomerPreferenceRequest obj = new CustomerPreferenceRequest();
        JsonToken currToken;

        // Precondition: the current token is a FIELD_NAME or this object's END_OBJECT. A repeated
        // key calls the setter again, so the last occurrence wins.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            currToken = jp.getCurrentToken();
            if (currToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String key = jp.getCurrentName();
            currToken = jp.nextToken();
            // Input that ends right after a field name throws here. Input that ends right after a
            // value leaves a null current token, and the loop head then throws "Expected field
            // name, got null".
            if (currToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("requireCop".equals(key)) {
                obj.setRequireCop(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("customerPreferences".equals(key)) {
                obj.setCustomerPreferences(CustomerPreferencesDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Skips an unknown field's nested object or array as a whole. For a scalar value
                // it does nothing, and the nextToken below moves on.
                jp.skipChildren();
            }
            // Moves to the next field name or END_OBJECT. This requires each value reader to leave
            // the parser on its value's last token.
            jp.nextToken();
        }

        return obj;
    }
}
