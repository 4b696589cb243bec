/*
 * Writes an AllowedParentalControls as a JSON object holding a single hasExplicitLanguage key, or
 * as JSON null when the value is null. A single shared instance is added to MODULE, so any
 * ObjectMapper that registers MODULE uses this serializer for the type.
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

@SuppressWarnings({ "SimplifiableIfStatement" })
public class AllowedParentalControlsSerializer extends JsonSerializer<AllowedParentalControls> {

    public static final AllowedParentalControlsSerializer INSTANCE = new AllowedParentalControlsSerializer();

    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule(AllowedParentalControlsSerializer.class.getName(), new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so this relies on INSTANCE already being
        // assigned above it. If the two are swapped, the module gets a null serializer.
        MODULE.addSerializer(AllowedParentalControls.class, INSTANCE);
    }

    // Private, so INSTANCE is the only instance; callers reach it through INSTANCE or MODULE.
    private AllowedParentalControlsSerializer() {

    }


    @Override
    public final void serialize(AllowedParentalControls value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }


    // Writes the key and value without the surrounding braces, so the caller must already have
    // opened an object. The key is always written, even when the flag is null.
    public void serializeFields(AllowedParentalControls value, JsonGenerator jgen, SerializerProvider provider) throws IOException {

        jgen.writeFieldName("hasExplicitLanguage");
        SimpleSerializers.serializeBoolean(value.isHasExplicitLanguage(), jgen, provider);

    }

}
