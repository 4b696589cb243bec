/*
 * Builds a CustomerPreferences from a Jackson token stream. deserialize accepts JSON null or an
 * object, optionally checks a leading __type discriminator, and then defers to deserializeFields.
 * deserializeFields reads the cop and lop keys in any order through
 * SimpleDeserializers.deserializeString and skips every other key.
 * CustomerPreferenceRequestDeserializer calls deserialize directly for its nested field, so the
 * parser must already be on the value's first token. On success the parser is left on the closing
 * END_OBJECT.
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

public class CustomerPreferencesDeserializer extends JsonDeserializer<CustomerPreferences> {

    public static final CustomerPreferencesDeserializer INSTANCE = new CustomerPreferencesDeserializer();
    /**
     * Jackson module mapping CustomerPreferences to the single INSTANCE; it is registered on an
     * ObjectMapper to take effect.
     */
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.CustomerPreferencesDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(CustomerPreferences.class, INSTANCE);
    }

    /**
     * Private constructor, so INSTANCE is the only instance.
     */
    private CustomerPreferencesDeserializer(){
    }

    public CustomerPreferences deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // A JSON null yields a null result. Anything other than null or an object, such as an
        // array, throws a parse error.
        JsonToken currToken = jp.getCurrentToken();
        if (currToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currToken, jp.getTokenLocation());
        } else {
            currToken = jp.nextToken();
            // With {} the current token is END_OBJECT here, and the result has cop and lop both
            // null.
            if (currToken != JsonToken.FIELD_NAME) {
                return deserializeFields(jp, ctxt);
            } else if ("__type".equals(jp.getCurrentName())) {
                currToken = jp.nextToken();
                if (currToken == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String currValue = jp.getText();
                jp.nextToken();
                // An exact match on the type id is required. Any other id throws
                // UnsupportedOperationException rather than a parse error.
                if ("com.amazon.musicsubscriptionofferservice#CustomerPreferences".equals(currValue)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + currValue);
                }
            } else {
                return deserializeFields(jp, ctxt);
            }
        }
    }

    public CustomerPreferences deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        CustomerPreferences obj = new CustomerPreferences();
        JsonToken currToken;

        // Loops until this object's END_OBJECT. Each pass must start on a FIELD_NAME, and a
        // repeated key overwrites the earlier value.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            currToken = jp.getCurrentToken();
            if (currToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String key = jp.getCurrentName();
            currToken = jp.nextToken();
            // A null token means the input ended after a field name. Input that ends after a value
            // instead fails at the loop head with "Expected field name, got null".
            if (currToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("cop".equals(key)) {
                // The same string reader handles both keys. What it returns for a JSON null or a
                // non-string token is decided by SimpleDeserializers.
                obj.setCop(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("lop".equals(key)) {
                obj.setLop(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Unknown keys are ignored. A nested object or array is skipped to its closing
                // token, so the nextToken below lands on the following field.
                jp.skipChildren();
            }
            // Advances past the value just read to the next FIELD_NAME or END_OBJECT.
            jp.nextToken();
        }

        return obj;
    }
}
