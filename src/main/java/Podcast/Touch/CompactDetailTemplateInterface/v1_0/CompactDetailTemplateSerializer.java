/*
 * Writes a CompactDetailTemplate as a JSON object through Jackson. serialize writes JSON null for
 * a null template; otherwise it opens an object, lets serializeFields write each name/value pair
 * in a fixed order, and closes the object. Strings and the long go through SimpleSerializers,
 * while nested elements and callback lists go to each type's singleton serializer. The static
 * block puts the singleton into a SimpleModule, and register adds that module to an ObjectMapper
 * so the mapper uses this serializer for the type.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementSerializer;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CompactDetailTemplateSerializer extends JsonSerializer<CompactDetailTemplate> {

    /**
     * Singleton instance of the serializer
     */
    public static final CompactDetailTemplateSerializer INSTANCE = new CompactDetailTemplateSerializer();
    /**
     * Module that the serializer is added to (as part of it's registration)
     */
    public static final SimpleModule MODULE;

    static {
        // The module is named after this class's full name and carries version 1.0.0.
        MODULE = new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.CompactDetailTemplateSerializer", new Version(1, 0, 0, null, null, null));
        // INSTANCE is declared above this block, so it is already built when added here; moving
        // its declaration below the block would register null.
        MODULE.addSerializer(CompactDetailTemplate.class, INSTANCE);
    }

    /**
     * With the constructor private, INSTANCE is the only object of this class, which the module
     * and any caller share.
     */
    private CompactDetailTemplateSerializer() {
    };

    /**
     * Registers this serializer with the provided ObjectMapper
     *
     * @param  mapper The ObjectMapper to register with
     */
    public static void register(ObjectMapper mapper) {
        // Call this before writing templates with the mapper, or Jackson will not pick this
        // serializer for CompactDetailTemplate.
        mapper.registerModule(MODULE);
    }

    /**
     * @see com.fasterxml.jackson.databind.JsonSerializer#serialize(java.lang.Object, com.fasterxml.jackson.core.JsonGenerator, com.fasterxml.jackson.databind.SerializerProvider)
     */
    @Override
    public final void serialize(final CompactDetailTemplate value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // A null template becomes JSON null rather than an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            // serializeFields writes only name/value pairs, so it must run between
            // writeStartObject and writeEndObject.
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Serializes the fields of the provided CompactDetailTemplate
     *
     * @param  value The CompactDetailTemplate to serialize
     * @param  jgen The JsonGenerator to use for serialization
     * @param  provider The SerializerProvider to use for serialization
     * @throws IOException
     */
    public void serializeFields(final CompactDetailTemplate value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // Field names are written whatever the value holds, and the JSON keeps this order; each
        // name must be followed by exactly one value, or Jackson's generator rejects the next
        // field name.
        jgen.writeFieldName("description");
        SimpleSerializers.serializeString(value.getDescription(), jgen, provider);
        
        jgen.writeFieldName("playbackMode");
        SimpleSerializers.serializeString(value.getPlaybackMode(), jgen, provider);
        
        jgen.writeFieldName("share");
        ShareElementSerializer.INSTANCE.serialize(value.getShare(), jgen, provider);
        
        jgen.writeFieldName("button");
        ButtonElementSerializer.INSTANCE.serialize(value.getButton(), jgen, provider);
        
        jgen.writeFieldName("bookmark");
        BookmarkElementSerializer.INSTANCE.serialize(value.getBookmark(), jgen, provider);
        
        // The onCreated, onViewed, onBound and onDismissed callback lists all share the one
        // MethodsSerializer singleton.
        jgen.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), jgen, provider);
        
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        
        jgen.writeFieldName("badge");
        BadgeElementSerializer.INSTANCE.serialize(value.getBadge(), jgen, provider);
        
        jgen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(value.getOnBound(), jgen, provider);
        
        jgen.writeFieldName("download");
        DownloadElementSerializer.INSTANCE.serialize(value.getDownload(), jgen, provider);
        
        jgen.writeFieldName("episodeOptions");
        // Episode options use a serializer from another package, the only nested element here not
        // serialized in this package.
        EpisodeOptionsElementSerializer.INSTANCE.serialize(value.getEpisodeOptions(), jgen, provider);
        
        jgen.writeFieldName("cacheSeconds");
        // cacheSeconds is the only numeric field and is written through serializeLong.
        SimpleSerializers.serializeLong(value.getCacheSeconds(), jgen, provider);
        
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jgen, provider);
        
        jgen.writeFieldName("save");
        SaveElementSerializer.INSTANCE.serialize(value.getSave(), jgen, provider);
        
        jgen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(value.getLaunchMode(), jgen, provider);
        
        jgen.writeFieldName("header");
        HeaderElementSerializer.INSTANCE.serialize(value.getHeader(), jgen, provider);
        
        jgen.writeFieldName("backgroundImage");
        SimpleSerializers.serializeString(value.getBackgroundImage(), jgen, provider);
        
        jgen.writeFieldName("onDismissed");
        // This is the last pair; serialize then closes the object.
        MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), jgen, provider);
        
    }


}
