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

/**
 * Reads a Promotion object, accepting an optional leading "__type" field that must name this exact
 * type.
 */
public class PromotionDeserializer extends JsonDeserializer<Promotion> {

    public static final PromotionDeserializer INSTANCE = new PromotionDeserializer();
    /**
     * Module that registers INSTANCE for Promotion so an ObjectMapper can use this deserializer.
     */
    public static final SimpleModule MODULE = new SimpleModule(PromotionDeserializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(Promotion.class, INSTANCE);
    }

    /**
     * Private so INSTANCE stays the only instance.
     */
    private PromotionDeserializer() {
    }

    /**
     * Deserializes JSON content from given JSON parser into a {@code Promotion}
     * instance.
     *
     * @param p the JSON parser.
     * @param ctxt the deserialization context.
     * @return an instance of {@code Promotion}.
     * @throws IOException if there is a low-level I/O problem.
     */
    @Override
    public Promotion deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
        }
        t = p.nextToken();
        // Only the first field is checked for "__type"; a "__type" appearing later is skipped like
        // any unknown field.
        if (t == JsonToken.FIELD_NAME) {
            if ("__type".equals(p.getCurrentName())) {
                t = p.nextToken();
                if (t == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                String typeName = p.getText();
                // Advances past the type name so deserializeFields starts on a field name or on
                // END_OBJECT.
                t = p.nextToken();
                if ("com.amazon.musicsubscriptionofferservice#Promotion".equals(typeName)) {
                    return INSTANCE.deserializeFields(p, ctxt);
                }
                // Any other type name is rejected rather than read as a Promotion.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        }
        return deserializeFields(p, ctxt);
    }

    /**
     * Deserializes fields of the content from given JSON parser into
     * a {@code Promotion} instance.
     *
     * @param p the JSON parser.
     * @param ctxt the deserialization context.
     * @return an instance of {@code Promotion}.
     * @throws IOException if there is a low-level I/O problem.
     */
    public Promotion deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        // Expects the parser on a FIELD_NAME or END_OBJECT; an empty object gives an instance with
        // every field unset.
        Promotion instance = new Promotion();
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            String key = p.getCurrentName();
            JsonToken t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("basePrice".equals(key)) {
                instance.setBasePrice(MonetaryAmountDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("baseCommitmentPeriod".equals(key)) {
                instance.setBaseCommitmentPeriod(PeriodDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("promotionId".equals(key)) {
                instance.setPromotionId(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("effective".equals(key)) {
                instance.setEffective(DateRangeDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                // Unknown fields are skipped along with any nested content.
                p.skipChildren();
            }
            // Moves to the next field name or to END_OBJECT.
            t = p.nextToken();
        }
        return instance;
    }
}
