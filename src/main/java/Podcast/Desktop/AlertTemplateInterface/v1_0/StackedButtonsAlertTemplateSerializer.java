/*
 * Writes a StackedButtonsAlertTemplate as a JSON object with twelve named entries in a fixed
 * order, using the same names StackedButtonsAlertTemplateDeserializer reads. serialize handles
 * null and the braces, and serializeFields emits only the name/value pairs, handing each value to
 * SimpleSerializers, MethodsSerializer or a button serializer. No "__type" entry is written, so
 * the output is read back through the deserializer's untagged path. One shared INSTANCE is wrapped
 * in MODULE, which register adds to an ObjectMapper.
 */
package Podcast.Desktop.AlertTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class StackedButtonsAlertTemplateSerializer extends JsonSerializer<StackedButtonsAlertTemplate> {
    public static final StackedButtonsAlertTemplateSerializer INSTANCE = new StackedButtonsAlertTemplateSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplateSerializer",
                                                                                                                                               new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(StackedButtonsAlertTemplate.class, INSTANCE);
    }

    private StackedButtonsAlertTemplateSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Declared final, so a subclass cannot change how the null case and the braces around
     * serializeFields are handled.
     */
    @Override
    public final void serialize(final StackedButtonsAlertTemplate bean,
            final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider)
            throws IOException {
        // A null template becomes a JSON null rather than an empty object, and the deserializer
        // turns that null back into null.
        if (bean == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(bean, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Writes no braces, so the caller must already have opened an object on jsonGenerator. Every
     * name is written whether or not its value is set, and each must be followed by exactly one
     * value write, or Jackson's generator refuses the next field name.
     */
    public void serializeFields(final StackedButtonsAlertTemplate bean,
        final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider)
        throws IOException {
        // The order of the calls here is the output order; if one of these strings stops matching
        // the deserializer's, that entry is skipped when read back.
        jsonGenerator.writeFieldName("subtitle");
        
        SimpleSerializers.serializeString(
         bean.getSubtitle(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("cacheSeconds");
        
        SimpleSerializers.serializeLong(
         bean.getCacheSeconds(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("image");
        
        SimpleSerializers.serializeString(
         bean.getImage(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onDismiss");
        
        MethodsSerializer.INSTANCE.serialize(
         bean.getOnDismiss(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("negativeButton");
        
        NegativeButtonElementSerializer.INSTANCE.serialize(
         bean.getNegativeButton(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("title");
        
        SimpleSerializers.serializeString(
         bean.getTitle(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onCreated");
        
        MethodsSerializer.INSTANCE.serialize(
         bean.getOnCreated(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onViewed");
        
        MethodsSerializer.INSTANCE.serialize(
         bean.getOnViewed(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("launchMode");
        
        SimpleSerializers.serializeString(
         bean.getLaunchMode(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("positiveButton");
        
        PositiveButtonElementSerializer.INSTANCE.serialize(
         bean.getPositiveButton(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onBound");
        
        MethodsSerializer.INSTANCE.serialize(
         bean.getOnBound(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onDismissed");
        
        MethodsSerializer.INSTANCE.serialize(
         bean.getOnDismissed(), jsonGenerator, serializerProvider);
    }
}
