/*
 * Writes a NowPlayingTemplate as a JSON object through a single shared serializer and a module
 * that binds it when register is called. serialize writes JSON null for a null template, and
 * otherwise opens a brace, calls serializeFields and closes the brace. serializeFields writes six
 * fields in a fixed order. Numbers and strings go to simple helpers and the four method lists to
 * one list serializer. Because it writes no braces itself, serializeFields can also fill an object
 * the caller has opened.
 */
package Podcast.Touch.NowPlayingTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class NowPlayingTemplateSerializer
    extends JsonSerializer<NowPlayingTemplate>
{

    public final static NowPlayingTemplateSerializer INSTANCE = new NowPlayingTemplateSerializer();
    public final static SimpleModule MODULE = new SimpleModule((("Podcast.Touch.NowPlayingTemplateInterface.v1_0"+ ".")+ NowPlayingTemplateSerializer.class.getSimpleName()), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(NowPlayingTemplate.class, INSTANCE);
    }

    private NowPlayingTemplateSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(NowPlayingTemplate value, JsonGenerator jgen, SerializerProvider ctxt)
        throws IOException
    {
        // A null template is written as JSON null instead of an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, ctxt);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(NowPlayingTemplate value, JsonGenerator jgen, SerializerProvider ctxt)
        throws IOException
    {
        // All six names are written whether or not their values are set, and each value's
        // serializer handles null.
        jgen.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong(value.getCacheSeconds(), jgen, ctxt);
        jgen.writeFieldName("onCreated");
        // The four method-list fields share one serializer, which mirrors the deserializer's
        // reading of the same keys.
        MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), jgen, ctxt);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, ctxt);
        jgen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(value.getLaunchMode(), jgen, ctxt);
        jgen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(value.getOnBound(), jgen, ctxt);
        jgen.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), jgen, ctxt);
    }

}
