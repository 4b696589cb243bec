/*
 * Writes a ParentalControls as a JSON object holding its hasExplicitLanguage flag, either through
 * MODULE on a mapper or through INSTANCE. serialize adds null handling and the braces around
 * serializeFields.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ParentalControlsSerializer extends JsonSerializer<ParentalControls> {
    public static final ParentalControlsSerializer INSTANCE = new ParentalControlsSerializer();

    public static final SimpleModule MODULE = new SimpleModule(ParentalControlsSerializer.class.getName(), new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(ParentalControls.class, INSTANCE);
    }

    private ParentalControlsSerializer() {
        // private serialization constructor
    }

    @Override
    public final void serialize(ParentalControls value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // Null becomes JSON null. No "__type" key is written, which ParentalControlsDeserializer
        // accepts because that key is optional there.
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
    public void serializeFields(ParentalControls value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // The flag is always written, so a default instance gives {"hasExplicitLanguage":false};
        // value must not be null.
        jgen.writeFieldName("hasExplicitLanguage");
        com.amazon.cloud9.jackson.SimpleSerializers.serializePrimitiveBoolean(value.isHasExplicitLanguage(), jgen, provider);
    }
}
