/*
 * Writes a ChromeTemplate as a JSON object with streaming Jackson calls, and exposes a module that
 * registers one shared instance with an ObjectMapper. serialize wraps the braces around
 * serializeFields. That method writes eight fields in a fixed order: the template's own two first,
 * then the inherited ones. Each value goes to the list, methods or simple-value serializers. No
 * __type field is written, which the matching deserializer accepts because it treats that field as
 * optional.
 */
package Podcast.Touch.ChromeTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings("unused")
public class ChromeTemplateSerializer
        extends JsonSerializer<ChromeTemplate>
{

    public static final ChromeTemplateSerializer INSTANCE = new ChromeTemplateSerializer();

    public static final SimpleModule MODULE =
            new SimpleModule(ChromeTemplateSerializer.class.getCanonicalName(),
                    new Version(1, 0, 0, null, null, null));

    static {
        // Filled once at class load, before any caller can register MODULE.
        MODULE.addSerializer(ChromeTemplate.class, INSTANCE);
    }

    private ChromeTemplateSerializer()
    {
    }

    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(
            ChromeTemplate value,
            JsonGenerator jgen,
            SerializerProvider provider)
            throws IOException
    {
        // A null template becomes a JSON null instead of an empty object.
        if (value == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        // serializeFields writes only names and values, so it depends on the start and end object
        // calls around it.
        serializeFields(value, jgen, provider);

        jgen.writeEndObject();
    }

    public void serializeFields(
            ChromeTemplate value,
            JsonGenerator jgen,
            SerializerProvider provider)
            throws IOException
    {
        // Every field name is written even when its value is null, so the output always has all
        // eight keys. The delegated serializer decides how a null value appears.
        jgen.writeFieldName("items");
        ChromeTemplateShardElementsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);
        jgen.writeFieldName("selectedShardPosition");
        SimpleSerializers.serializePrimitiveInt(value.getSelectedShardPosition(), jgen, provider);
        jgen.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong(value.getCacheSeconds(), jgen, provider);
        jgen.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        jgen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(value.getLaunchMode(), jgen, provider);
        jgen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(value.getOnBound(), jgen, provider);
        jgen.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), jgen, provider);
    }
}
