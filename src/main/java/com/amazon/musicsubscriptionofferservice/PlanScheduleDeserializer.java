/*
 * Turns a JSON object into a PlanSchedule and registers that logic as a Jackson module.
 * deserialize accepts JSON null or an object and checks an optional leading "__type" field against
 * the one supported type name. It then hands the parser to deserializeFields, which reads
 * field/value pairs into a new PlanSchedule until the closing brace. Callers must place the parser
 * on the value's first token; on return it rests on the object's END_OBJECT, or on the null token.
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

public class PlanScheduleDeserializer extends JsonDeserializer<PlanSchedule> {

    /**
     * Single stateless instance, shared by the module and by callers that read nested PlanSchedule
     * values directly.
     */
    public static final PlanScheduleDeserializer INSTANCE = new PlanScheduleDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(PlanScheduleDeserializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));

    static {
        // Registering here means any mapper that adds MODULE uses INSTANCE for PlanSchedule
        // without further setup.
        MODULE.addDeserializer(PlanSchedule.class, INSTANCE);
    }

    private PlanScheduleDeserializer() {
    }

    /**
     * Deserializes JSON content from given JSON parser into a {@code PlanSchedule}
     * instance.
     *
     * @param p the JSON parser.
     * @param ctxt the deserialization context.
     * @return an instance of {@code PlanSchedule}.
     * @throws IOException if there is a low-level I/O problem.
     */
    @Override
    public PlanSchedule deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken t = p.getCurrentToken();
        // A JSON null yields a null PlanSchedule rather than an empty one.
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
        }
        // Steps onto the first field name, or onto END_OBJECT for {}, which deserializeFields then
        // reads as an object with no fields.
        t = p.nextToken();
        if (t == JsonToken.FIELD_NAME) {
            // The type marker is only recognised as the first field; a later "__type" reaches
            // deserializeFields and is skipped as an unknown key.
            if ("__type".equals(p.getCurrentName())) {
                t = p.nextToken();
                if (t == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                String typeName = p.getText();
                // Moves past the type value so that deserializeFields starts on the next field
                // name or END_OBJECT; for {"__type":..., "scheduleId":"a"} it starts on
                // "scheduleId".
                t = p.nextToken();
                if ("com.amazon.musicsubscriptionofferservice#PlanSchedule".equals(typeName)) {
                    return INSTANCE.deserializeFields(p, ctxt);
                }
                // Any other type name is rejected outright rather than read as a PlanSchedule.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        }
        return deserializeFields(p, ctxt);
    }

    /**
     * Deserializes fields of the content from given JSON parser into
     * a {@code PlanSchedule} instance.
     *
     * @param p the JSON parser.
     * @param ctxt the deserialization context.
     * @return an instance of {@code PlanSchedule}.
     * @throws IOException if there is a low-level I/O problem.
     */
    public PlanSchedule deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        PlanSchedule instance = new PlanSchedule();
        // At the top of each pass the current token is a field name or END_OBJECT; setters for
        // keys absent from the JSON are never called.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            String key = p.getCurrentName();
            // Steps onto the value; null here means the input ended right after a field name.
            JsonToken t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("scheduleId".equals(key)) {
                instance.setScheduleId(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("addonRequired".equals(key)) {
                instance.setAddonRequired(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("subscriptionType".equals(key)) {
                instance.setSubscriptionType(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("musicSubscriptionOfferMetadata".equals(key)) {
                instance.setMusicSubscriptionOfferMetadata(MusicSubscriptionOfferMetadataDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("promoType".equals(key)) {
                instance.setPromoType(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("addonScheduleIds".equals(key)) {
                instance.setAddonScheduleIds(AddonScheduleIdsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("planOffers".equals(key)) {
                instance.setPlanOffers(PlanOffersDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                // Unknown keys are passed over whole, including nested objects or arrays, so extra
                // fields do not fail the read.
                p.skipChildren();
            }
            // Each value reader leaves the parser on the value's last token, so this advances to
            // the next field name or the closing brace.
            t = p.nextToken();
        }
        return instance;
    }
}
