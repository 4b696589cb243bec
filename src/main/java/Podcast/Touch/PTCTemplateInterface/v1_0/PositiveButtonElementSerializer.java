/*
 * Writes a PositiveButtonElement as a JSON object through one shared serializer instance that a
 * SimpleModule registers for that class. serialize writes either null or the object braces and
 * delegates the body to serializeFields. serializeFields emits the same four keys that
 * PositiveButtonElementDeserializer reads back.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PositiveButtonElementSerializer extends JsonSerializer<PositiveButtonElement> {
    public static final PositiveButtonElementSerializer INSTANCE;
    public static final SimpleModule MODULE;

    static {
        INSTANCE = new PositiveButtonElementSerializer();
        MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.PositiveButtonElementSerializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
        PositiveButtonElementSerializer.MODULE.addSerializer(PositiveButtonElement.class, PositiveButtonElementSerializer.INSTANCE);
    }

    private PositiveButtonElementSerializer() { }

    public static void register(final com.fasterxml.jackson.databind.ObjectMapper mapper) {
        mapper.registerModule(PositiveButtonElementSerializer.MODULE);
    }

    @Override
    public final void serialize(final PositiveButtonElement bean, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
    	if (bean == null) {
        jsonGenerator.writeNull();
        } else {
        jsonGenerator.writeStartObject();
        this.serializeFields(bean, jsonGenerator, serializerProvider);
        jsonGenerator.writeEndObject();
        }
    }

    /**
     * Writes all four keys in a fixed order every time, with no "__type" tag, passing each value
     * as it is to the string or Methods serializer even when it is null. Must run between
     * writeStartObject and writeEndObject, as serialize arranges.
     */
    public void serializeFields(final PositiveButtonElement bean, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeFieldName("deselectedText");
        SimpleSerializers.serializeString(bean.getDeselectedText(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(bean.getOnItemSelected(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("selectedText");
        SimpleSerializers.serializeString(bean.getSelectedText(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onItemDeselected");
        MethodsSerializer.INSTANCE.serialize(bean.getOnItemDeselected(), jsonGenerator, serializerProvider);
    }
}
