package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Writes a PlanSchedule as a JSON object with every field present, writing unset fields through
 * their serializers rather than omitting them.
 */
public class PlanScheduleSerializer extends JsonSerializer<PlanSchedule> {

    public static final PlanScheduleSerializer INSTANCE = new PlanScheduleSerializer();
    /**
     * Module that registers INSTANCE for PlanSchedule so an ObjectMapper can use this serializer.
     */
    public static final SimpleModule MODULE = new SimpleModule(PlanScheduleSerializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PlanSchedule.class, INSTANCE);
    }

    private PlanScheduleSerializer() {
    }

    /**
     * Serializes {@code PlanSchedule} instances into JSON format using
     * the given JSON generator.
     *
     * @param value the object to serialize.
     * @param g the JSON generator.
     * @param p the serializer provider.
     * @throws IOException if there is a low-level I/O problem.
     */
    @Override
    public final void serialize(PlanSchedule value, JsonGenerator g, SerializerProvider p) throws IOException {
        // A null PlanSchedule becomes JSON null, not an empty object.
        if (value == null) {
            g.writeNull();
        } else {
            g.writeStartObject();
            serializeFields(value, g, p);
            g.writeEndObject();
        }
    }

    /**
     * Serializes associated fields of {@code PlanSchedule} into JSON format
     * using the given JSON generator. The generator's object is left open.
     *
     * @param value the object to serialize.
     * @param g the JSON generator.
     * @param p the serializer provider.
     * @throws IOException if there is a low-level I/O problem.
     */
    public void serializeFields(PlanSchedule value, JsonGenerator g, SerializerProvider p) throws IOException {
        // All seven fields are always written in this fixed order; no "__type" field is written,
        // and PlanScheduleDeserializer accepts input without one.
        g.writeFieldName("scheduleId");
        SimpleSerializers.serializeString(value.getScheduleId(), g, p);
        g.writeFieldName("addonRequired");
        // The value from isAddonRequired is handed straight to serializeBoolean.
        SimpleSerializers.serializeBoolean(value.isAddonRequired(), g, p);
        g.writeFieldName("subscriptionType");
        SimpleSerializers.serializeString(value.getSubscriptionType(), g, p);
        g.writeFieldName("musicSubscriptionOfferMetadata");
        MusicSubscriptionOfferMetadataSerializer.INSTANCE.serialize(value.getMusicSubscriptionOfferMetadata(), g, p);
        g.writeFieldName("promoType");
        SimpleSerializers.serializeString(value.getPromoType(), g, p);
        g.writeFieldName("addonScheduleIds");
        AddonScheduleIdsSerializer.INSTANCE.serialize(value.getAddonScheduleIds(), g, p);
        g.writeFieldName("planOffers");
        PlanOffersSerializer.INSTANCE.serialize(value.getPlanOffers(), g, p);
    }
}
