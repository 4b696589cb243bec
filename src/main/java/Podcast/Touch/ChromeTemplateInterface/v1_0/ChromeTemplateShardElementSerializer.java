/*
 * Writes a ChromeTemplateShardElement as a JSON object holding shard and then header, through
 * ShardSerializer and SimpleSerializers. It also exposes a module that registers one shared
 * instance with an ObjectMapper. A null element is written as JSON null.
 */
package Podcast.Touch.ChromeTemplateInterface.v1_0;

import BrabeNix.v1_0.ShardSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings("unused")
public class ChromeTemplateShardElementSerializer
        extends JsonSerializer<ChromeTemplateShardElement>
{

    public static final ChromeTemplateShardElementSerializer INSTANCE =
            new ChromeTemplateShardElementSerializer();

    public static final SimpleModule MODULE =
            new SimpleModule(
                    ChromeTemplateShardElementSerializer.class.getCanonicalName(),
                    new Version(1, 0, 0, null, null, null));

    static {
        // Runs once at class load, so MODULE is ready before register is called.
        MODULE.addSerializer(ChromeTemplateShardElement.class, INSTANCE);
    }

    private ChromeTemplateShardElementSerializer()
    {
    }

    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(
            ChromeTemplateShardElement value,
            JsonGenerator jgen,
            SerializerProvider provider)
            throws IOException
    {
        // Writes JSON null rather than an empty object, keeping null entries distinct in an items
        // array.
        if (value == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        serializeFields(value, jgen, provider);

        jgen.writeEndObject();
    }

    public void serializeFields(
            ChromeTemplateShardElement value,
            JsonGenerator jgen,
            SerializerProvider provider)
            throws IOException
    {
        // Both names are always written, even for null values. How a null shard or header appears
        // is up to the delegated serializer.
        jgen.writeFieldName("shard");
        ShardSerializer.INSTANCE.serialize(value.getShard(), jgen, provider);
        jgen.writeFieldName("header");
        SimpleSerializers.serializeString(value.getHeader(), jgen, provider);
    }
}
