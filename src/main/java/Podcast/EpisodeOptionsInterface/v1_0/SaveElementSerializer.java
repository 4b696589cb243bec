/*
 * Writes a SaveElement to a Jackson generator as a JSON object with id, onUnsave and onSave
 * fields, handing each value to a shared string or method-list serializer. As with the
 * deserializer, one stateless instance is exposed directly and through a module that an
 * ObjectMapper can register.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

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

public class SaveElementSerializer
    extends JsonSerializer<SaveElement>
{

    public final static SaveElementSerializer INSTANCE = new SaveElementSerializer();
    public final static SimpleModule MODULE;
    static {
        MODULE = new SimpleModule("Podcast.EpisodeOptionsInterface.v1_0.SaveElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(SaveElement.class, INSTANCE);
    }

    private SaveElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * A null element becomes JSON null; otherwise the braces wrap whatever serializeFields writes.
     */
    public final void serialize(SaveElement value, JsonGenerator jgen, SerializerProvider provider)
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
     * Writes all three field names unconditionally and in a fixed order. The caller must already
     * have opened an object and must close it afterwards.
     */
    public void serializeFields(SaveElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("id");
        final String id;
        id = value.getId();
        SimpleSerializers.serializeString(id, jgen, provider);
        jgen.writeFieldName("onUnsave");
        final List<Method> onUnsave;
        onUnsave = value.getOnUnsave();
        MethodsSerializer.INSTANCE.serialize(onUnsave, jgen, provider);
        jgen.writeFieldName("onSave");
        final List<Method> onSave;
        onSave = value.getOnSave();
        MethodsSerializer.INSTANCE.serialize(onSave, jgen, provider);
    }

}
