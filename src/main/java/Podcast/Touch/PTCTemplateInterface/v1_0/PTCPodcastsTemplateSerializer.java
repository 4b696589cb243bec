/*
 * Writes a PTCPodcastsTemplate as a JSON object with a hand-written Jackson serializer, offered as
 * a singleton and through a SimpleModule that register adds to an ObjectMapper. serialize writes
 * either the braces or a JSON null. serializeFields writes twelve name/value pairs in a fixed
 * order, inherited Template values included, each through its matching value serializer. No
 * "__type" field is written, and the deserializer accepts objects without it.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PTCPodcastsTemplateSerializer
    extends JsonSerializer<PTCPodcastsTemplate>
{

    public final static PTCPodcastsTemplateSerializer INSTANCE = new PTCPodcastsTemplateSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.PTCPodcastsTemplateSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Registers INSTANCE for exactly PTCPodcastsTemplate in the module when the class loads.
        MODULE.addSerializer(PTCPodcastsTemplate.class, INSTANCE);
    }

    private PTCPodcastsTemplateSerializer() {
    }

    /**
     *
     * Registers this serializer module with the mapper
     * @param mapper
     *     The object mapper to register the serializer module
     *
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Declared final, so subclasses cannot change the null and brace handling. The
     * SerializerProvider is only passed on to the value serializers.
     */
    @Override
    public final void serialize(PTCPodcastsTemplate instance, JsonGenerator jgen, SerializerProvider unused)
        throws IOException
    {
        if (instance == null) {
            jgen.writeNull();
        } else {
            // serializeFields writes only the pairs, so the start and end calls here must surround
            // it.
            jgen.writeStartObject();
            serializeFields(instance, jgen, unused);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(PTCPodcastsTemplate instance, JsonGenerator jgen, SerializerProvider unused)
        throws IOException
    {
        // Every name is written whatever its value holds, and what a null value becomes is left to
        // the value serializer. The names and their spelling must match the string checks in
        // PTCPodcastsTemplateDeserializer.deserializeFields, or a round trip loses the field.
        jgen.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong(instance.getCacheSeconds(), jgen, unused);
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(instance.getOnEndOfList(), jgen, unused);
        jgen.writeFieldName("subtitle");
        SimpleSerializers.serializeString(instance.getSubtitle(), jgen, unused);
        jgen.writeFieldName("items");
        GridElementsSerializer.INSTANCE.serialize(instance.getItems(), jgen, unused);
        jgen.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(instance.getOnCreated(), jgen, unused);
        jgen.writeFieldName("title");
        SimpleSerializers.serializeString(instance.getTitle(), jgen, unused);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(instance.getOnViewed(), jgen, unused);
        jgen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(instance.getLaunchMode(), jgen, unused);
        jgen.writeFieldName("leadingButton");
        LeadingButtonElementSerializer.INSTANCE.serialize(instance.getLeadingButton(), jgen, unused);
        jgen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(instance.getOnBound(), jgen, unused);
        jgen.writeFieldName("trailingButton");
        TrailingButtonElementSerializer.INSTANCE.serialize(instance.getTrailingButton(), jgen, unused);
        jgen.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(instance.getOnDismissed(), jgen, unused);
    }

}
