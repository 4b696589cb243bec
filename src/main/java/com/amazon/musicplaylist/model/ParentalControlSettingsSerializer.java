/*
 * Writes a ParentalControlSettings as a JSON object holding its single flag, through MODULE or
 * INSTANCE. serialize handles null and the enclosing braces, while serializeFields emits only the
 * key and its value.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ParentalControlSettingsSerializer extends JsonSerializer<ParentalControlSettings> {
    public static final ParentalControlSettingsSerializer INSTANCE = new ParentalControlSettingsSerializer();

    public static final SimpleModule MODULE = new SimpleModule(ParentalControlSettingsSerializer.class.getName(), new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(ParentalControlSettings.class, INSTANCE);
    }

    private ParentalControlSettingsSerializer() {
        // private serialization constructor
    }

    @Override
    public final void serialize(ParentalControlSettings value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null settings value becomes JSON null, not an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {

            jgen.writeStartObject();

            serializeFields(value, jgen, provider);

            jgen.writeEndObject();
        }
    }

    /**
     * Writes the fields without the enclosing object.
     */
    public void serializeFields(ParentalControlSettings value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // The flag is written even when false, so a default instance yields
        // {"explicitLanguageAllowed":false}. The value must be non-null here, because only
        // serialize checks for null.
        jgen.writeFieldName("explicitLanguageAllowed");
        com.amazon.cloud9.jackson.SimpleSerializers.serializePrimitiveBoolean(value.isExplicitLanguageAllowed(), jgen, provider);
    }
}
