/*
 * Writes a VisualRowTemplate as a JSON object containing the inherited Template fields and its own
 * header, items and onEndOfList. A shared instance is wrapped in a module for ObjectMapper
 * registration. serialize writes null or adds braces around serializeFields, which writes every
 * name in a fixed order and delegates each value.
 */
package Podcast.Touch.VisualRowTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class VisualRowTemplateSerializer
    extends JsonSerializer<VisualRowTemplate>
{

    /**
     * A private constructor keeps this stateless instance as the only one.
     */
    public final static VisualRowTemplateSerializer INSTANCE = new VisualRowTemplateSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowTemplateSerializer", new Version(1, 0, 0, null, null, null));
    
    static {
        // INSTANCE is initialized before this static block, so a non-null serializer is
        // registered.
        MODULE.addSerializer(VisualRowTemplate.class, INSTANCE);
    }
    
    private VisualRowTemplateSerializer() {
    }
    
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(VisualRowTemplate value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null template is written as JSON null.
        if ((value) == (null)) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(((VisualRowTemplate) value), jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes pairs without braces, so the caller must have an object open.
     */
    public void serializeFields(VisualRowTemplate item, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Every key is written each time. The order matches the deserializer's dispatch chain,
        // though the deserializer accepts keys in any order.
        jgen.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong((item.getCacheSeconds()), jgen, provider);
        jgen.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize((item.getOnCreated()), jgen, provider);
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize((item.getOnEndOfList()), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize((item.getOnViewed()), jgen, provider);
        jgen.writeFieldName("header");
        SimpleSerializers.serializeString((item.getHeader()), jgen, provider);
        jgen.writeFieldName("launchMode");
        SimpleSerializers.serializeString((item.getLaunchMode()), jgen, provider);
        jgen.writeFieldName("items");
        // The list serializer writes either an array of item objects or null.
        VisualRowItemElementsSerializer.INSTANCE.serialize((item.getItems()), jgen, provider);
        jgen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize((item.getOnBound()), jgen, provider);
        jgen.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize((item.getOnDismissed()), jgen, provider);
    }

}
