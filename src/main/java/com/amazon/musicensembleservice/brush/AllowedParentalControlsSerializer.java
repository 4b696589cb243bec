/*
 * Writes an AllowedParentalControls as a JSON object holding its one flag, using a single shared
 * serializer that MODULE registers for the type.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AllowedParentalControlsSerializer extends JsonSerializer<AllowedParentalControls> {

    public static final AllowedParentalControlsSerializer INSTANCE = new AllowedParentalControlsSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
            AllowedParentalControlsSerializer.class.getName(),
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(AllowedParentalControls.class, INSTANCE);
    }

    private AllowedParentalControlsSerializer() {
    }

    @Override
    public final void serialize(AllowedParentalControls value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null value is written as JSON null, not as an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the name/value pair, without braces, so the caller must already be inside an
     * open object. The name is written whatever the flag holds; how a null flag appears is decided
     * by SimpleSerializers.serializeBoolean.
     */
    public void serializeFields(AllowedParentalControls value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        
        jgen.writeFieldName("hasExplicitLanguage");
        SimpleSerializers.serializeBoolean(value.isHasExplicitLanguage(), jgen, provider);
    }

}
