/*
 * Writes a PodcastPlayElement to JSON through Jackson, using a SimpleModule bound to the single
 * instance. serialize writes null for a null element, and otherwise wraps serializeFields in an
 * object. serializeFields writes collectionId and then onPlaySelected, passing the values to the
 * string and Method-list serializers. No __type entry is written, which the deserializer accepts.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PodcastPlayElementSerializer
    extends JsonSerializer<PodcastPlayElement>
{
    /**
     * The Jackson module that registers this serializer.
     */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastPlayElementSerializer", new Version(1, 0, 0, null, null, null));
    /**
     * The single public instance of the PodcastPlayElementSerializer class.
     */
    public final static PodcastPlayElementSerializer INSTANCE = new PodcastPlayElementSerializer();

    static {
        // Static fields initialise in textual order, so INSTANCE exists when this block registers
        // it.
        MODULE.addSerializer(PodcastPlayElement.class, INSTANCE);
    }

    private PodcastPlayElementSerializer() {
    }

    /**
     * Registers the PodcastPlayElementSerializer's module with an {@linkplain com.fasterxml.jackson.databind.ObjectMapper}.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Writes the element as a JSON object, or a JSON null if it is null.
     */
    @Override
    public final void serialize(PodcastPlayElement sv, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // serializeFields is called here only with a non-null element; called directly, it
        // dereferences sv.
        if (sv == null) {
            jgen.writeNull();
        }
        else {
            jgen.writeStartObject();
            serializeFields(sv, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Serializes the field data.
     */
    public void serializeFields(PodcastPlayElement sv, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Both field names are written unconditionally, so the value serializers must write some
        // value even for a null property to keep the JSON well formed.
        jgen.writeFieldName("collectionId");
        SimpleSerializers.serializeString(sv.getCollectionId(), jgen, provider);
        jgen.writeFieldName("onPlaySelected");
        MethodsSerializer.INSTANCE.serialize(sv.getOnPlaySelected(), jgen, provider);
    }

}
