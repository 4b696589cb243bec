/*
 * Writes an Eligibility as a one-key JSON object holding tier, or as JSON null when the value
 * itself is null. serialize writes the braces around serializeFields, and MODULE binds INSTANCE to
 * Eligibility for an ObjectMapper that registers it.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class EligibilitySerializer extends JsonSerializer<Eligibility> {
    public static final EligibilitySerializer INSTANCE;
    public static final SimpleModule MODULE;

    static {
        INSTANCE = new EligibilitySerializer();

        MODULE = new SimpleModule("com.amazon.tenzing.textsearch.v1_1.EligibilitySerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(Eligibility.class, INSTANCE);
    }

    private EligibilitySerializer() {
        // prevent external instantiation
    }

    @Override
    public final void serialize(Eligibility value,
                                JsonGenerator jgen,
                                SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes just the tier pair with no braces, so an object must already be open on jgen; the key
     * is written even when getTier returns null, leaving that value to SimpleSerializers.
     */
    public void serializeFields(Eligibility input,
                                JsonGenerator jgen,
                                SerializerProvider provider) throws IOException {
        jgen.writeFieldName("tier");
        SimpleSerializers.serializeString(input.getTier(), jgen, provider);
    }
}
