/*
 * Reads one Purchase from a JSON object token by token, returning null for a JSON null and failing
 * on any other token that is not an object start. An optional leading "__type" field must name
 * this exact type. After it, deserializeFields walks the remaining name/value pairs and hands each
 * known value to a per-field reader. That reader must leave the parser on the value's last token
 * so the loop's nextToken reaches the next field. MODULE registers the single instance with
 * Jackson for Purchase.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializes {@link Purchase} objects.
 */
public class PurchaseDeserializer extends JsonDeserializer<Purchase> {
    public static final PurchaseDeserializer INSTANCE = new PurchaseDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.music.storeservice.model.PurchaseDeserializer",
        new Version(1, 0, 0, null, null, null)
        );

    static {
        // INSTANCE is declared above this block, so it is already built when the module registers
        // it.
        MODULE.addDeserializer(Purchase.class, INSTANCE);
    }

    private PurchaseDeserializer() {}

    @Override
    public Purchase deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }
    
        // Moves past START_OBJECT; an empty object yields END_OBJECT here, and deserializeFields
        // then returns a Purchase with all fields null.
        t = jp.nextToken();
        if (t != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        // Only a "__type" in first position is checked; one appearing later is skipped like any
        // unknown field.
        if ("__type".equals(jp.getCurrentName())) {
            if ((t = jp.nextToken()) == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            final String typ = jp.getText();
            // Advances to the next field name or END_OBJECT before the type check, so
            // deserializeFields starts on the token it expects.
            t = jp.nextToken();
            if (!"com.amazon.music.storeservice.model#Purchase".equals(typ)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typ);
            }
            return INSTANCE.deserializeFields(jp, ctxt);
        }
        return deserializeFields(jp, ctxt);
    }

    public Purchase deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        Purchase r = new Purchase();
 
        JsonToken t;
        for (t = jp.getCurrentToken(); t != JsonToken.END_OBJECT; t = jp.nextToken()) {
            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
    
            String n = jp.getCurrentName();
            t = jp.nextToken();
    
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
    
            if ("currency".equals(n)) {
                r.setCurrency(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("deliveryRestrictions".equals(n)) {
                r.setDeliveryRestrictions(DeliveryRestrictionsListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("price".equals(n)) {
                r.setPrice(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("owned".equals(n)) {
                r.setOwned(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else {
                // For an object or array value this jumps to its closing token; for a scalar it
                // stays put, and either way the loop's nextToken moves on to the next field.
                jp.skipChildren();
            }
        }
    
        return r;
    }
}
