/*
 * Writes a DetailTemplate to JSON by opening an object and handing each of its fourteen
 * properties, in a fixed order, to the serializer singleton for that property's type. serialize
 * deals with a null template and writes the braces, while serializeFields writes only the
 * name/value pairs, so it is valid only after an object has been opened. The static block puts the
 * shared INSTANCE into MODULE, and register attaches that module to a mapper so the mapper uses
 * INSTANCE for DetailTemplate values.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DetailTemplateSerializer extends JsonSerializer<DetailTemplate> {

    /**
     * The private constructor means this is the only instance, and it is the one the static block
     * adds to MODULE.
     */
    public static final DetailTemplateSerializer INSTANCE = new DetailTemplateSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateSerializer", new Version(1, 0, 0, null, null, null));

    static {

        // Static initializers run in textual order, so INSTANCE and MODULE are both already built
        // here; moving this block above either field would register a null serializer or touch a
        // null module.
        MODULE.addSerializer(DetailTemplate.class, INSTANCE);
    }

    private DetailTemplateSerializer() {
    }

    public static void register(final ObjectMapper mapper) {

        // After this call, the mapper picks INSTANCE whenever it meets a DetailTemplate.
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final DetailTemplate detailTemplate, final JsonGenerator jgen, final SerializerProvider provider)
            throws IOException {

        // A null template becomes a JSON null rather than an empty object.
        if (detailTemplate == null) {

            jgen.writeNull();
        } else {

            jgen.writeStartObject();
            // serializeFields writes no braces of its own, so the start and end calls around it
            // keep the output a well-formed object.
            serializeFields(detailTemplate, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Every key is written on every call, even when its getter returns null; how a null value
     * appears is left to each delegate. The caller must already have opened an object.
     */
    public void serializeFields(final DetailTemplate detailTemplate, final JsonGenerator jgen, final SerializerProvider provider)
            throws IOException {

        jgen.writeFieldName("featuredPinnedElement");
        FeaturedPinnedElementSerializer.INSTANCE.serialize(detailTemplate.getFeaturedPinnedElement(), jgen, provider);

        jgen.writeFieldName("shards");
        DetailTemplateShardsElementSerializer.INSTANCE.serialize(detailTemplate.getShards(), jgen, provider);

        jgen.writeFieldName("share");
        ShareElementSerializer.INSTANCE.serialize(detailTemplate.getShare(), jgen, provider);

        jgen.writeFieldName("onCreated");
        // onCreated, onViewed, onBound and onDismissed all go through the same MethodsSerializer
        // singleton.
        MethodsSerializer.INSTANCE.serialize(detailTemplate.getOnCreated(), jgen, provider);

        jgen.writeFieldName("backgroundImage");
        SimpleSerializers.serializeString(detailTemplate.getBackgroundImage(), jgen, provider);

        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(detailTemplate.getOnViewed(), jgen, provider);

        jgen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(detailTemplate.getOnBound(), jgen, provider);

        jgen.writeFieldName("header");
        HeaderElementSerializer.INSTANCE.serialize(detailTemplate.getHeader(), jgen, provider);

        jgen.writeFieldName("cacheSeconds");
        // cacheSeconds goes through serializeLong, alongside the two string properties written
        // with serializeString.
        SimpleSerializers.serializeLong(detailTemplate.getCacheSeconds(), jgen, provider);

        jgen.writeFieldName("about");
        AboutElementSerializer.INSTANCE.serialize(detailTemplate.getAbout(), jgen, provider);

        jgen.writeFieldName("featuredItem");
        FeaturedElementSerializer.INSTANCE.serialize(detailTemplate.getFeaturedItem(), jgen, provider);

        jgen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(detailTemplate.getLaunchMode(), jgen, provider);

        jgen.writeFieldName("follow");
        FollowElementSerializer.INSTANCE.serialize(detailTemplate.getFollow(), jgen, provider);

        jgen.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(detailTemplate.getOnDismissed(), jgen, provider);
    }
}
