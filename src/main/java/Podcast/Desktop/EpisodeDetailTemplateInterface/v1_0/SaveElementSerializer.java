/*
 * Writes a SaveElement as a JSON object with onUnsave, onSave and id in that order. The lists go
 * to MethodsSerializer and the id to SimpleSerializers, and a null element becomes JSON null. The
 * singleton is registered for SaveElement in a SimpleModule that register adds to an ObjectMapper.
 * No "__type" field is written, which the deserializer's untagged path accepts.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SaveElementSerializer
    extends JsonSerializer<SaveElement>
{

    public final static SaveElementSerializer INSTANCE = new SaveElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.SaveElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(SaveElement.class, INSTANCE);
    }

    private SaveElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(SaveElement theSaveElement, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (theSaveElement == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(theSaveElement, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes all three names whatever the values are, so what a null list or id becomes depends on
     * the delegated serializers. A caller invoking this directly must open and close the object
     * itself, as serialize does.
     */
    public void serializeFields(SaveElement theSaveElement, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("onUnsave");
        MethodsSerializer.INSTANCE.serialize(theSaveElement.getOnUnsave(), jgen, provider);
        jgen.writeFieldName("onSave");
        MethodsSerializer.INSTANCE.serialize(theSaveElement.getOnSave(), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(theSaveElement.getId(), jgen, provider);
    }

}
