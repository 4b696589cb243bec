/*
 * Writes a PodcastDetailTemplate as a JSON object with fifteen fields, nine declared on the
 * template and six read through inherited getters, always in the same order, which matches the
 * order the deserializer checks names in. Every field name is written unconditionally, and each
 * value's serializer gets whatever the getter returns, null included. No "__type" field is
 * written; the deserializer accepts its absence. A field added to the template has to be added
 * here and in the deserializer under the same name.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PodcastDetailTemplateSerializer extends JsonSerializer<PodcastDetailTemplate> {
    public static final PodcastDetailTemplateSerializer INSTANCE = new PodcastDetailTemplateSerializer();
    public static final SimpleModule MODULE = new SimpleModule(PodcastDetailTemplateSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PodcastDetailTemplate.class, INSTANCE);
    }

    private PodcastDetailTemplateSerializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final PodcastDetailTemplate value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // A null template becomes JSON null, which the deserializer reads back as null.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the name and value pairs, without braces, so a caller can write them into an
     * object it opened itself; serialize supplies the braces.
     */
    public void serializeFields(final PodcastDetailTemplate value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jgen, provider);
        jgen.writeFieldName("about");
        AboutElementSerializer.INSTANCE.serialize(value.getAbout(), jgen, provider);
        jgen.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), jgen, provider);
        jgen.writeFieldName("featuredPinnedElement");
        FeaturedPinnedElementSerializer.INSTANCE.serialize(value.getFeaturedPinnedElement(), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        jgen.writeFieldName("refinementBarElement");
        RefinementBarElementSerializer.INSTANCE.serialize(value.getRefinementBarElement(), jgen, provider);
        jgen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(value.getOnBound(), jgen, provider);
        jgen.writeFieldName("items");
        EpisodeItemsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);
        jgen.writeFieldName("header");
        HeaderElementSerializer.INSTANCE.serialize(value.getHeader(), jgen, provider);
        jgen.writeFieldName("backgroundImage");
        SimpleSerializers.serializeString(value.getBackgroundImage(), jgen, provider);
        jgen.writeFieldName("cacheSeconds");
        // cacheSeconds is read through the inherited getter and goes through the long serializer,
        // paired with the deserializer's deserializeLong.
        SimpleSerializers.serializeLong(value.getCacheSeconds(), jgen, provider);
        jgen.writeFieldName("follow");
        FollowElementSerializer.INSTANCE.serialize(value.getFollow(), jgen, provider);
        jgen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(value.getLaunchMode(), jgen, provider);
        jgen.writeFieldName("share");
        ShareElementSerializer.INSTANCE.serialize(value.getShare(), jgen, provider);
        jgen.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), jgen, provider);
    }
}
