/*
 * Writes an EpisodeRowTemplate as a JSON object through Jackson. serialize writes null for a null
 * value. Otherwise it puts serializeFields between the object's start and end markers.
 * serializeFields writes ten keys, the six parent fields and this class's four, in the same order
 * the deserializer's name chain checks them. It hands each value to the serializer for its type.
 * No __type key is written, so EpisodeRowTemplateDeserializer reads this output through its plain
 * branch.
 */
package Podcast.Desktop.EpisodesTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementSerializer;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class EpisodeRowTemplateSerializer
    extends JsonSerializer<EpisodeRowTemplate>
{

    /**
     * Singleton
     */
    public static final EpisodeRowTemplateSerializer INSTANCE =
        new EpisodeRowTemplateSerializer();
    /**
     * MODULE containing the Serializer
     */
    public final static SimpleModule MODULE =
        (new SimpleModule("Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowTemplateSerializer",
                          new Version(1, 0, 0, null, null, null)));

    static
    {
        // Relies on INSTANCE and MODULE already being set, which textual static-initialisation
        // order ensures.
        MODULE.addSerializer(EpisodeRowTemplate.class, INSTANCE);
    }

    /**
     * Specific constructor
     *
     */
    private EpisodeRowTemplateSerializer()
    {

    }


    /**
     * Registers the Serializer into ObjectMapper.
     *
     */
    public static void register(ObjectMapper objectMapper) {
        // After this call the mapper sends EpisodeRowTemplate values to INSTANCE.
        objectMapper.registerModule(MODULE);
    }

    /**
     * @see com.fasterxml.jackson.databind.JsonSerializer#serialize(java.lang.Object,
     *      com.fasterxml.jackson.core.JsonGenerator,
     *      com.fasterxml.jackson.databind.SerializerProvider)
     */
    @Override
    public final void serialize(EpisodeRowTemplate value, JsonGenerator jgen,
                                SerializerProvider provider)
        throws IOException
    {
        // A null template becomes the JSON literal null rather than an empty object.
        if (value == null)
        {
            jgen.writeNull();
        }
        else
        {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * @param jgen Json generator writing the serialized form
     * @param provider SerializerProvider for this instance
     *
     * Generates serialized form for the fields of this particular data type
     * instance
     */
    public void serializeFields(EpisodeRowTemplate value, JsonGenerator jgen,
                                SerializerProvider provider)
        throws IOException
    {
        // Does not open an object itself, so it is only valid after writeStartObject; serialize
        // does that. Every key is written for every template, whatever its value.
        jgen.writeFieldName("cacheSeconds");
        // cacheSeconds comes from Template and goes through SimpleSerializers as a Long, which may
        // be null.
        SimpleSerializers.serializeLong(value.getCacheSeconds(), jgen, provider);
        jgen.writeFieldName("metadata");
        TemplateMetadataElementSerializer
            .INSTANCE.serialize(value.getMetadata(), jgen, provider);
        jgen.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        jgen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(value.getLaunchMode(), jgen, provider);
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer
            .INSTANCE.serialize(value.getOnEndOfList(), jgen, provider);
        jgen.writeFieldName("header");
        SimpleSerializers.serializeString(value.getHeader(), jgen, provider);
        jgen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(value.getOnBound(), jgen, provider);
        jgen.writeFieldName("items");
        // The list serializer writes null for a null list and [] for an empty one, so the
        // deserializer gets back a null or an empty list to match.
        EpisodeRowItemElementsSerializer
            .INSTANCE.serialize(value.getItems(), jgen, provider);
        jgen.writeFieldName("onDismissed");
        // Last key; serialize closes the object right after this returns.
        MethodsSerializer
            .INSTANCE.serialize(value.getOnDismissed(), jgen, provider);
    }

}
