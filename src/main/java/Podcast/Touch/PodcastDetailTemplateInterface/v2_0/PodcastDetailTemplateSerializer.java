/*
 * Writes a PodcastDetailTemplate as a JSON object for Jackson. serialize handles the null case and
 * the object braces. serializeFields then writes the eighteen properties in a fixed order, passing
 * each value to the serializer for its type: the SimpleSerializers helpers for strings and the
 * long, MethodsSerializer for method lists, and one serializer per nested element type. An
 * ObjectMapper picks up the shared INSTANCE by registering MODULE.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementsSerializer;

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
    /**
     * Single shared instance. It is declared before MODULE because static initializers run in
     * textual order, so it is already set when the static block below adds it to the module.
     */
    public static final PodcastDetailTemplateSerializer INSTANCE = new PodcastDetailTemplateSerializer();
    /**
     * Module named after this class, with version 1.0.0. Registering it maps PodcastDetailTemplate
     * to INSTANCE.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplateSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PodcastDetailTemplate.class, INSTANCE);
    }

    /**
     * Private so that INSTANCE is the only instance. Sharing it is possible because the serializer
     * keeps no state between calls.
     */
    private PodcastDetailTemplateSerializer() {

    }

    /**
     * After this call, the mapper writes PodcastDetailTemplate values through serialize.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * A null value becomes JSON null. Otherwise the braces are written here and the body is left
     * to serializeFields.
     */
    public final void serialize(PodcastDetailTemplate value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the name/value pairs, without braces, so it must run inside an object the caller
     * has already opened. Every field name is written whatever its value, so a null property still
     * produces its key, and what follows the key is up to that field's serializer. The key order
     * in the output follows the order of these calls.
     */
    public void serializeFields(PodcastDetailTemplate value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jgen, provider);
        jgen.writeFieldName("items");
        EpisodeRowItemElementsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);
        jgen.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        jgen.writeFieldName("header");
        HeaderElementSerializer.INSTANCE.serialize(value.getHeader(), jgen, provider);
        jgen.writeFieldName("backgroundImage");
        SimpleSerializers.serializeString(value.getBackgroundImage(), jgen, provider);
        jgen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(value.getOnBound(), jgen, provider);
        jgen.writeFieldName("share");
        ShareElementSerializer.INSTANCE.serialize(value.getShare(), jgen, provider);
        jgen.writeFieldName("badge");
        BadgeElementSerializer.INSTANCE.serialize(value.getBadge(), jgen, provider);
        // cacheSeconds is the only property written through the long helper.
        jgen.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong(value.getCacheSeconds(), jgen, provider);
        jgen.writeFieldName("featuredPinnedElement");
        FeaturedPinnedElementSerializer.INSTANCE.serialize(value.getFeaturedPinnedElement(), jgen, provider);
        jgen.writeFieldName("refinementBarElement");
        RefinementBarElementSerializer.INSTANCE.serialize(value.getRefinementBarElement(), jgen, provider);
        jgen.writeFieldName("button");
        ButtonElementSerializer.INSTANCE.serialize(value.getButton(), jgen, provider);
        jgen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(value.getLaunchMode(), jgen, provider);
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jgen, provider);
        jgen.writeFieldName("follow");
        FollowElementSerializer.INSTANCE.serialize(value.getFollow(), jgen, provider);
        jgen.writeFieldName("about");
        AboutElementSerializer.INSTANCE.serialize(value.getAbout(), jgen, provider);
        jgen.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), jgen, provider);
    }
}
