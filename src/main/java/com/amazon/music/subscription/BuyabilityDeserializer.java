/*
 * Reads a Buyability from a Jackson token stream. deserialize accepts JSON null or an object and
 * honours an optional leading __type field, which must name the Buyability shape exactly. It then
 * hands the fields to deserializeFields, which fills isBuyable and reasons and skips any other
 * field. The shared INSTANCE is registered on MODULE, so an ObjectMapper can use it once that
 * module is added.
 */
package com.amazon.music.subscription;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BuyabilityDeserializer
extends JsonDeserializer<Buyability> {
    public static final BuyabilityDeserializer INSTANCE = new BuyabilityDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.BuyabilityDeserializer", new Version(1, 0, 0, null, null, null));

    private BuyabilityDeserializer() {
    }

    static {
        // INSTANCE and MODULE are declared above this block, so both already exist when the
        // registration runs.
        MODULE.addDeserializer(Buyability.class, INSTANCE);
    }

    @Override
    public Buyability deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        // An empty object reaches END_OBJECT here, and deserializeFields then returns a Buyability
        // whose fields are both null.
        if (jp.nextToken() == JsonToken.FIELD_NAME) {
            if ("__type".equals(jp.getCurrentName())) {
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String subTypeName = jp.getText();
                // Moves past the type name, so deserializeFields starts on the next field name or
                // on the closing brace.
                jp.nextToken();
                if ("com.amazon.music.subscription#Buyability".equals(subTypeName)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                }
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
            }
            return this.deserializeFields(jp, ctxt);
        }
        return this.deserializeFields(jp, ctxt);
    }

    public Buyability deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        Buyability result = new Buyability();
        // Each pass expects the parser on a field name and leaves it on the next field name. The
        // loop stops with the parser on the object's closing brace.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("isBuyable".equals(fieldName)) {
                result.setIsBuyable(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("reasons".equals(fieldName)) {
                result.setReasons(ReasonsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // skipChildren jumps over a whole nested object or array, and leaves a scalar
                // value in place for the nextToken below.
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return result;
    }
}
