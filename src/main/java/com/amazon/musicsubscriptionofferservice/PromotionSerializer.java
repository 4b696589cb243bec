package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Writes a Promotion as a JSON object with every field present, writing null fields through their
 * serializers.
 */
public class PromotionSerializer extends JsonSerializer<Promotion> {

    public static final PromotionSerializer INSTANCE = new PromotionSerializer();
    /**
     * Module that registers INSTANCE for Promotion so an ObjectMapper can use this serializer.
     */
    public static final SimpleModule MODULE = new SimpleModule(PromotionSerializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(Promotion.class, INSTANCE);
    }

    private PromotionSerializer() {
    }

    /**
     * Serializes {@code Promotion} instances into JSON format using
     * the given JSON generator.
     *
     * @param value the object to serialize.
     * @param g the JSON generator.
     * @param p the serializer provider.
     * @throws IOException if there is a low-level I/O problem.
     */
    @Override
    public final void serialize(Promotion value, JsonGenerator g, SerializerProvider p) throws IOException {
        // A null Promotion becomes JSON null.
        if (value == null) {
            g.writeNull();
        } else {
            g.writeStartObject();
            serializeFields(value, g, p);
            g.writeEndObject();
        }
    }

    /**
     * Serializes associated fields of {@code Promotion} into JSON format
     * using the given JSON generator. The generator's object is left open.
     *
     * @param value the object to serialize.
     * @param g the JSON generator.
     * @param p the serializer provider.
     * @throws IOException if there is a low-level I/O problem.
     */
    public void serializeFields(Promotion value, JsonGenerator g, SerializerProvider p) throws IOException {
        // The four fields are always written in this order, without a "__type" field.
        g.writeFieldName("basePrice");
        MonetaryAmountSerializer.INSTANCE.serialize(value.getBasePrice(), g, p);
        g.writeFieldName("baseCommitmentPeriod");
        PeriodSerializer.INSTANCE.serialize(value.getBaseCommitmentPeriod(), g, p);
        g.writeFieldName("promotionId");
        SimpleSerializers.serializeString(value.getPromotionId(), g, p);
        g.writeFieldName("effective");
        DateRangeSerializer.INSTANCE.serialize(value.getEffective(), g, p);
    }
}
