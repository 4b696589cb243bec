/*
 * Writes a ShareElement as a JSON object whose keys are its nine string properties, always in the
 * same order. serialize handles a null bean and the enclosing braces, while serializeFields writes
 * only the key/value pairs, so another serializer can place them inside an object it has already
 * opened. The shared INSTANCE reaches Jackson through MODULE, which register installs on an
 * ObjectMapper.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ShareElementSerializer
            extends com.fasterxml.jackson.databind.JsonSerializer<ShareElement>
{

    /**
     * Single shared instance: the constructor is private, so MODULE and every caller use this one
     * object, and it keeps no per-call state.
     */
    public static final ShareElementSerializer INSTANCE = new ShareElementSerializer();

    public static final SimpleModule MODULE = 
            new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.ShareElementSerializer"
            , new Version(1,0,0,null,null,null) );

    static {
        // Runs once when the class loads, so MODULE already maps ShareElement to INSTANCE before
        // register can be called.
        MODULE.addSerializer(ShareElement.class, INSTANCE);
    }

    private ShareElementSerializer() {}

    public static void register(ObjectMapper m) {
        m.registerModule(MODULE);
    }

    public final void serialize(ShareElement __bean,
          JsonGenerator __generator,
          SerializerProvider __provider)
          throws IOException
    {
        // A null bean is written as a JSON null rather than as an empty object.
        if (__bean == null) { __generator.writeNull(); return; }
        __generator.writeStartObject();
        serializeFields(__bean, __generator, __provider);
        __generator.writeEndObject();
    }

    /**
     * Writes the field pairs without braces, so the caller must already have opened an object and
     * must close it afterwards.
     */
    public void serializeFields(ShareElement __bean,
        JsonGenerator __generator,
        SerializerProvider __provider)
        throws IOException
    { 
        
        // Every key is written even when its getter returns null, and what value appears then is
        // left to SimpleSerializers.serializeString; no "__type" key is written here.
        __generator.writeFieldName("title");
        SimpleSerializers.serializeString(__bean.getTitle(),
                        __generator, __provider);
        
        
        __generator.writeFieldName("description");
        SimpleSerializers.serializeString(__bean.getDescription(),
                        __generator, __provider);
        
        
        __generator.writeFieldName("metricsEntityType");
        SimpleSerializers.serializeString(__bean.getMetricsEntityType(),
                        __generator, __provider);
        
        
        __generator.writeFieldName("id");
        SimpleSerializers.serializeString(__bean.getId(),
                        __generator, __provider);
        
        
        __generator.writeFieldName("subtitle");
        SimpleSerializers.serializeString(__bean.getSubtitle(),
                        __generator, __provider);
        
        
        __generator.writeFieldName("label");
        SimpleSerializers.serializeString(__bean.getLabel(),
                        __generator, __provider);
        
        
        __generator.writeFieldName("imageUrl");
        SimpleSerializers.serializeString(__bean.getImageUrl(),
                        __generator, __provider);
        
        
        __generator.writeFieldName("deeplinkUrl");
        SimpleSerializers.serializeString(__bean.getDeeplinkUrl(),
                        __generator, __provider);
        
        
        __generator.writeFieldName("prompt");
        SimpleSerializers.serializeString(__bean.getPrompt(),
                        __generator, __provider);
        
    }
}
