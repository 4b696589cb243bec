/*
 * Writes a FeaturesRequest as a JSON object through Jackson's streaming generator, passing each
 * nested value to that type's shared serializer INSTANCE. serialize opens and closes the object,
 * and serializeFields writes the key-value pairs in between. serializeFields therefore needs an
 * object already open on the generator. MODULE registers INSTANCE so that an ObjectMapper can pick
 * it up.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * JSON serializer module for FeaturesRequest
 */
public class FeaturesRequestSerializer extends JsonSerializer<FeaturesRequest> {

    public static final FeaturesRequestSerializer INSTANCE = new FeaturesRequestSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.tenzing.textsearch.v1_1.FeaturesRequestSerializer",
        new Version(
            1,
            0,
            0,
            null,
            null,
            null));

    static {
        // INSTANCE is declared above MODULE, so it is already set when this static block runs.
        MODULE.addSerializer(FeaturesRequest.class, INSTANCE);
    }

    private FeaturesRequestSerializer() {}

    /**
     * Writes the request as a JSON object, or null if there is none.
     */
    @Override
    public final void serialize(final FeaturesRequest value,
                                final JsonGenerator jgen,
                                final SerializerProvider provider)
                                    throws IOException {
        // A null request becomes a JSON null rather than an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            // All three keys are written on every call, in the order spellCorrection, spiritual,
            // upsell, even when a field is null; what is written for a null value is left to that
            // field's serializer.
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes each field name followed by its value.
     */
    public void serializeFields(final FeaturesRequest value,
                                final JsonGenerator jgen,
                                final SerializerProvider provider)
                                    throws IOException {
        // Field Name
        jgen.writeFieldName("spellCorrection");

        // Field Value
        SpellCorrectionRequestSerializer.INSTANCE.serialize(value.getSpellCorrection(), jgen, provider);

        // Field Name
        jgen.writeFieldName("spiritual");

        // Field Value
        SpiritualRequestSerializer.INSTANCE.serialize(value.getSpiritual(), jgen, provider);

        // Field Name
        jgen.writeFieldName("upsell");

        // Field Value
        UpsellRequestSerializer.INSTANCE.serialize(value.getUpsell(), jgen, provider);

    }
}
