/*
 * Writes a RefinementBarElement as a JSON object through Jackson's streaming generator. It exposes
 * a shared instance and a module that registers that instance for the type. serialize handles null
 * and the surrounding braces. serializeFields writes the nine field names in a fixed order and
 * hands each value to its type-specific serializer.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElementSerializer;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElementSerializer;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * 
 * Serializer for Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementBarElement
 * 
 */
public class RefinementBarElementSerializer
    extends JsonSerializer<RefinementBarElement>
{

    /**
     * A single shared serializer with no per-call state; the static block maps the element type to
     * it in MODULE when the class loads.
     */
    public static final RefinementBarElementSerializer INSTANCE = new RefinementBarElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementBarElementSerializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(RefinementBarElement.class, INSTANCE);
    }

    private RefinementBarElementSerializer() {
        super();
    }

    /**
     * 
     * @param objectMapper
     */
    public static void register(final ObjectMapper objectMapper) {
        // After registration the mapper uses INSTANCE whenever it writes a RefinementBarElement.
        objectMapper.registerModule(MODULE);
    }

    /**
     * 
     * 
     * @param value
     * @param gen
     * @param provider
     * @throws IOException
     */
    @Override
    public final void serialize(final RefinementBarElement value, final JsonGenerator gen, final SerializerProvider provider)
        throws IOException
    {
        // A null element is written as JSON null instead of an object.
        if (value == null) {
            gen.writeNull();
        } else {
            gen.writeStartObject();
            // serializeFields writes no braces of its own, so a caller using it directly must
            // already be inside an open object.
            serializeFields(value, gen, provider);
            gen.writeEndObject();
        }
    }

    /**
     * 
     * @param value
     * @param gen
     * @param provider
     * @throws IOException if there is a serialization issue.
     */
    public void serializeFields(final RefinementBarElement value, final JsonGenerator gen, final SerializerProvider provider)
        throws IOException
    {
        // All nine names are written on every call, whatever their values; how a null value is
        // written is left to each delegate serializer. No "__type" field is written, and the
        // deserializer accepts that because the tag is optional there.
        gen.writeFieldName("onChangeWithDownloadFilter");
        MethodsSerializer.INSTANCE.serialize(value.getOnChangeWithDownloadFilter(), gen, provider);
        gen.writeFieldName("seasonOptions");
        CheckBoxRefinementOptionElementSerializer.INSTANCE.serialize(value.getSeasonOptions(), gen, provider);
        gen.writeFieldName("downloadFilter");
        ToggleRefinementOptionElementSerializer.INSTANCE.serialize(value.getDownloadFilter(), gen, provider);
        gen.writeFieldName("timeout");
        SimpleSerializers.serializeInteger(value.getTimeout(), gen, provider);
        gen.writeFieldName("podcastId");
        SimpleSerializers.serializeString(value.getPodcastId(), gen, provider);
        gen.writeFieldName("sortingOptions");
        CheckBoxRefinementOptionElementSerializer.INSTANCE.serialize(value.getSortingOptions(), gen, provider);
        gen.writeFieldName("onChange");
        MethodsSerializer.INSTANCE.serialize(value.getOnChange(), gen, provider);
        gen.writeFieldName("clientStateName");
        SimpleSerializers.serializeString(value.getClientStateName(), gen, provider);
        gen.writeFieldName("unplayedFilter");
        ToggleRefinementOptionElementSerializer.INSTANCE.serialize(value.getUnplayedFilter(), gen, provider);
    }

}
