/*
 * Writes a DefaultTemplate as a JSON object with six entries in a fixed order, with names that
 * match DefaultTemplateDeserializer's and no "__type" tag. serialize writes null or frames the
 * object, and serializeFields writes the pairs, passing values to SimpleSerializers and
 * MethodsSerializer. INSTANCE is exposed through MODULE and register.
 */
package Podcast.Desktop.MivaVio.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DefaultTemplateSerializer extends JsonSerializer<DefaultTemplate> {
    public static final DefaultTemplateSerializer INSTANCE = new DefaultTemplateSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.MivaVio.v1_0.DefaultTemplateSerializer",
                                                                                                                                               new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(DefaultTemplate.class, INSTANCE);
    }

    private DefaultTemplateSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final DefaultTemplate bean,
            final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider)
            throws IOException {
        // null becomes a JSON null, which the deserializer reads back as a null DefaultTemplate.
        if (bean == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(bean, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Emits pairs only, so it must be called between writeStartObject and writeEndObject. Each
     * name is written whether or not its value is set, and needs exactly one value after it, or
     * the generator refuses the next name.
     */
    public void serializeFields(final DefaultTemplate bean,
        final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider)
        throws IOException {
        // These names and the deserializer's branches must stay in step; a name written here that
        // the deserializer does not list is skipped when read.
        jsonGenerator.writeFieldName("cacheSeconds");
        
        SimpleSerializers.serializeLong(
         bean.getCacheSeconds(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onCreated");
        
        MethodsSerializer.INSTANCE.serialize(
         bean.getOnCreated(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onViewed");
        
        MethodsSerializer.INSTANCE.serialize(
         bean.getOnViewed(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("launchMode");
        
        SimpleSerializers.serializeString(
         bean.getLaunchMode(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onBound");
        
        MethodsSerializer.INSTANCE.serialize(
         bean.getOnBound(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onDismissed");
        
        MethodsSerializer.INSTANCE.serialize(
         bean.getOnDismissed(), jsonGenerator, serializerProvider);
    }
}
