/*
 * Writes a spell correction feedback object as JSON with a single "id" key, or as JSON null for a
 * null value; MODULE registers INSTANCE with an ObjectMapper.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class SpellCorrectionFeedbackSerializer extends JsonSerializer<SpellCorrectionFeedback> {
    public static final SpellCorrectionFeedbackSerializer INSTANCE = new SpellCorrectionFeedbackSerializer();

    public static final SimpleModule MODULE = new SimpleModule(SpellCorrectionFeedbackSerializer.class
            .getName(), new Version(1, 0, 0, null, null, null)).addSerializer(SpellCorrectionFeedback.class,
                    INSTANCE);

    private SpellCorrectionFeedbackSerializer() {
    }

    @Override
    public final void serialize(SpellCorrectionFeedback value, JsonGenerator gen, SerializerProvider provider)
            throws IOException { if (value == null) { gen.writeNull(); } else { gen.writeStartObject(); serializeFields(value, gen, provider); gen.writeEndObject(); } }

    /**
     * Writes only the key and value, without braces, so it can be called inside an object another
     * serializer has opened. The "id" key is written even when the id is null, and the value is
     * left to SimpleSerializers.serializeString.
     */
    public void serializeFields(SpellCorrectionFeedback value, JsonGenerator gen, SerializerProvider provider)
            throws IOException { gen.writeFieldName("id"); SimpleSerializers.serializeString(value.getId(), gen, provider); }
}
