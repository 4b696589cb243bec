/*
 * Writes a RewindElement as a JSON object holding a single onItemSelected field, and offers itself
 * to an ObjectMapper through the SimpleModule that register adds.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RewindElementSerializer
    extends com.fasterxml.jackson.databind.JsonSerializer<RewindElement>
{

    public final static RewindElementSerializer INSTANCE = new RewindElementSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.MelviVo.v1_0.RewindElementSerializer",new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(RewindElement.class, INSTANCE);
    }

    private RewindElementSerializer() {
        // do nothing.
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(RewindElement value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException
    {
        // Null becomes JSON null, matching the deserializer, which reads JSON null back as null.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(RewindElement value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException
    {
        // Only onItemSelected is written, without a "__type" tag, and inherited PlaybackElement
        // fields are not emitted here. The list is passed to MethodsSerializer even when it is
        // null.
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
    }

}
