/*
 * Writes an AllowedParentalControls as a JSON object with the single field hasExplicitLanguage,
 * and exposes a shared instance plus a Jackson module that registers it. serialize opens and
 * closes the object and hands the body to serializeFields.
 */
package com.amazon.musicplayqueueservice.client.common;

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
            com.amazon.musicplayqueueservice.client.common.AllowedParentalControlsSerializer.class.getName(),
            new Version(1, 0, 0, null, null, null));

    static {
        // The static block runs after both fields above have been initialized, so INSTANCE is
        // already non-null when it is registered for AllowedParentalControls.
        MODULE.addSerializer(AllowedParentalControls.class, INSTANCE);
    }

    private AllowedParentalControlsSerializer() {
    }

    public final void serialize(AllowedParentalControls value, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // A null value is written as JSON null rather than as an empty object.
        if (value == null) {
            jsonGenerator.writeNull();
            return;
        }

        jsonGenerator.writeStartObject();
        this.serializeFields(value, jsonGenerator, serializerProvider);
        jsonGenerator.writeEndObject();
    }

    /**
     * Writes only the field name and value, without braces, so it relies on the caller having
     * already opened an object.
     */
    public void serializeFields(AllowedParentalControls value, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeFieldName("hasExplicitLanguage");
        SimpleSerializers.serializeBoolean(value.isHasExplicitLanguage(), jsonGenerator, serializerProvider);
    }
}
