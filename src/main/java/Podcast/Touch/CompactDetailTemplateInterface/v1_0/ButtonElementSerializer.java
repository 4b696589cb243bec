/*
 * Writes a ButtonElement as a JSON object through one shared serializer registered in a Jackson
 * module. serialize wraps serializeFields in object start and end and writes JSON null for a null
 * element; no __type tag is written, and the deserializer accepts objects without one.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ButtonElementSerializer extends JsonSerializer<ButtonElement> {
    public static final ButtonElementSerializer INSTANCE;
    public static final SimpleModule MODULE;

    static {
        INSTANCE = new ButtonElementSerializer();
        MODULE = new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.ButtonElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(ButtonElement.class, INSTANCE);
    }

    private ButtonElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public final void serialize(ButtonElement request, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (request == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(request, jgen, provider);
        jgen.writeEndObject();
    }

    public void serializeFields(ButtonElement request, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // Both fields are written on every call in this order, with null values left to the
        // delegate serializers; serializeFields can be called alone to put these fields inside an
        // object the caller has opened.
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(request.getOnItemSelected(), jgen, provider);
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(request.getText(), jgen, provider);
    }
}
