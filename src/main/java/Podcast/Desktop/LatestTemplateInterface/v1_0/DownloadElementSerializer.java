/*
 * Writes a DownloadElement as a JSON object through a Jackson generator, as the INSTANCE that
 * MODULE binds to DownloadElement. serialize emits null for a null element; otherwise it opens an
 * object, calls serializeFields and closes the object. serializeFields writes id as a string and
 * hands the onDownload list to MethodsSerializer.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.List;

public class DownloadElementSerializer
    extends JsonSerializer<DownloadElement>
{

    public final static DownloadElementSerializer INSTANCE = new DownloadElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule(DownloadElementSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(DownloadElement.class, INSTANCE);
    }

    private DownloadElementSerializer() {
    }

    /**
     * Registering MODULE makes the mapper use INSTANCE for DownloadElement values.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(DownloadElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Both field names are written every time, with id first; null values are passed to the
     * helpers as they are, and no __type tag is emitted.
     */
    public void serializeFields(DownloadElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        {
            String toSerializeId = value.getId();
            jgen.writeFieldName("id");
            SimpleSerializers.serializeString(toSerializeId, jgen, provider);
        }
        {
            List<Method> toSerializeOnDownload = value.getOnDownload();
            jgen.writeFieldName("onDownload");
            MethodsSerializer.INSTANCE.serialize(toSerializeOnDownload, jgen, provider);
        }
    }

}
