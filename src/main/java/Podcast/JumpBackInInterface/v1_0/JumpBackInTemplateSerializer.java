/*
 * Writes a JumpBackInTemplate as a JSON object and provides a SimpleModule that registers this
 * writer on an ObjectMapper. serialize handles null and the enclosing braces. serializeFields
 * emits eight named fields in a fixed order, using the same names the deserializer reads. Method
 * lists go through MethodsSerializer, and strings and numbers go through SimpleSerializers.
 */
package Podcast.JumpBackInInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class JumpBackInTemplateSerializer extends JsonSerializer<JumpBackInTemplate>
{
    /**
     * Shared instance used by MODULE; the serializer keeps no fields.
     */
    public static final JumpBackInTemplateSerializer INSTANCE;
    public static final SimpleModule MODULE;
    
    static {
        INSTANCE = new JumpBackInTemplateSerializer();
        MODULE = new SimpleModule("Podcast.JumpBackInInterface.v1_0.JumpBackInTemplateSerializer", new Version(1, 0, 0, null, null, null));
        JumpBackInTemplateSerializer.MODULE.addSerializer(JumpBackInTemplate.class, JumpBackInTemplateSerializer.INSTANCE);
    }
    
    private JumpBackInTemplateSerializer() {
    }
    
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(JumpBackInTemplateSerializer.MODULE);
    }
    
    /**
     * A null template is written as JSON null; otherwise the fields are wrapped in braces. Because
     * the method is final, a subclass can change the output only through serializeFields.
     */
    @Override
    public final void serialize(final JumpBackInTemplate jumpBackInTemplate, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
        if (jumpBackInTemplate == null) {
            jsonGenerator.writeNull();
        }
        else {
            jsonGenerator.writeStartObject();
            this.serializeFields(jumpBackInTemplate, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }
    
    /**
     * Writes every field name even when its value is null, leaving the form of a null value to
     * SimpleSerializers and MethodsSerializer. No braces are written here, so a direct caller must
     * already have opened an object.
     */
    public void serializeFields(final JumpBackInTemplate jumpBackInTemplate, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeFieldName("header");
        SimpleSerializers.serializeString(jumpBackInTemplate.getHeader(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("backgroundImage");
        SimpleSerializers.serializeString(jumpBackInTemplate.getBackgroundImage(), jsonGenerator, serializerProvider);
        // The fields from cacheSeconds onward come from the Template superclass getters.
        jsonGenerator.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong(jumpBackInTemplate.getCacheSeconds(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(jumpBackInTemplate.getOnCreated(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(jumpBackInTemplate.getOnViewed(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("launchMode");
        SimpleSerializers.serializeString(jumpBackInTemplate.getLaunchMode(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(jumpBackInTemplate.getOnBound(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(jumpBackInTemplate.getOnDismissed(), jsonGenerator, serializerProvider);
    }
}
