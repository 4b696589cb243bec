/*
 * Writes an AccentOutlineBadgeElement as a JSON object holding onItemSelected, through
 * MethodsSerializer, and text. serialize owns the braces and serializeFields writes only the two
 * fields, so a caller that has already opened an object can reuse serializeFields. No "__type"
 * field is written here.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AccentOutlineBadgeElementSerializer extends JsonSerializer<AccentOutlineBadgeElement> {
    public static final AccentOutlineBadgeElementSerializer INSTANCE = new AccentOutlineBadgeElementSerializer();

    public static final SimpleModule MODULE;

    /**
     * Registers this serializer with the provided ObjectMapper
     * @param om An ObjectMapper
     */
    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    private AccentOutlineBadgeElementSerializer() {
        // Hide constructor
    }

    @Override
    public final void serialize(
            AccentOutlineBadgeElement value,
            JsonGenerator jgen,
            SerializerProvider provider) throws IOException {
        // A null element is written as JSON null, with no braces.
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();

        serializeFields(value, jgen, provider);

        jgen.writeEndObject();
    }

    public void serializeFields(
            AccentOutlineBadgeElement value,
            JsonGenerator jgen,
            SerializerProvider provider) throws IOException {
        // Both fields are written unconditionally, even when their values are null; how a null
        // appears is up to MethodsSerializer and SimpleSerializers.
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);

        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jgen, provider);
    }

    static {
        // Registering this module maps AccentOutlineBadgeElement.class to INSTANCE.
        MODULE = new SimpleModule("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AccentOutlineBadgeElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(AccentOutlineBadgeElement.class, INSTANCE);
    }
}
