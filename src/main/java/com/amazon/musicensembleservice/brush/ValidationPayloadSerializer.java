/*
 * Writes a ValidationPayload as a JSON object with the keys widgetGroupId, includeAllWidgets and
 * campaignMetadata, in that order, delegating each value to a shared serializer. The single
 * INSTANCE is registered in MODULE so an ObjectMapper can use it for ValidationPayload.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * ValidationPayloadSerializer type serializer.
 */
public class ValidationPayloadSerializer extends JsonSerializer<ValidationPayload> {
    /**
     * Serializer instance.
     */
    public static final ValidationPayloadSerializer INSTANCE = new ValidationPayloadSerializer();

    /**
     * ValidationPayloadSerializer module.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.musicensembleservice.brush.ValidationPayloadSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is initialized before this block runs, because static initializers run in
        // source order.
        MODULE.addSerializer(ValidationPayload.class, INSTANCE);
    }

    private ValidationPayloadSerializer() {}

    /**
     * Serialize ValidationPayload.
     *
     * @param value value to serialize
     * @param jgen generator to write to
     * @param provider serializer provider
     */
    @Override
    public final void serialize(
        ValidationPayload value,
        JsonGenerator jgen,
        SerializerProvider provider
    ) throws IOException {
        // A null payload becomes JSON null, not an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            // serializeFields writes only name/value pairs, so the braces written around it here
            // complete the object; it can also add these pairs to an object that is already open.
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(
        ValidationPayload value,
        JsonGenerator jgen,
        SerializerProvider provider
    ) throws IOException {
        // Every key is written whatever its value, so a missing value goes to the value serializer
        // instead of the key being left out.
        jgen.writeFieldName("widgetGroupId");
        SimpleSerializers.serializeString(value.getWidgetGroupId(), jgen, provider);

        jgen.writeFieldName("includeAllWidgets");
        SimpleSerializers.serializeBoolean(value.isIncludeAllWidgets(), jgen, provider);

        jgen.writeFieldName("campaignMetadata");
        MetadataMapSerializer.INSTANCE.serialize(
            value.getCampaignMetadata(), 
            jgen, 
            provider
        );

    }
}
