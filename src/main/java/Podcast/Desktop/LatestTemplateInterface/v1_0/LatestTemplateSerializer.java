/*
 * Writes a LatestTemplate as a JSON object with eleven keys: the inherited cacheSeconds,
 * launchMode and four handler lists, plus this class's five fields. The key names match the ones
 * LatestTemplateDeserializer reads, so its output can be read back by deserializeFields. No __type
 * field is written. MODULE and register install INSTANCE on an ObjectMapper.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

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

public  class  LatestTemplateSerializer extends JsonSerializer<LatestTemplate> {
    public static final LatestTemplateSerializer       INSTANCE = new LatestTemplateSerializer();
    public static final SimpleModule MODULE   = new SimpleModule(LatestTemplateSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(LatestTemplate.class, INSTANCE);
    }

    private LatestTemplateSerializer() {

    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(LatestTemplate value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null template becomes JSON null instead of an object.
        if(value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Precondition: value is non-null and the generator is inside an open object. Every key is
     * written in this order whatever its value.
     */
    public void serializeFields(LatestTemplate value, JsonGenerator jgen, SerializerProvider provider) throws IOException {

        jgen.writeFieldName("cacheSeconds");
        SimpleSerializers.serializeLong(value.getCacheSeconds(), jgen, provider);


        jgen.writeFieldName("metadata");
        TemplateMetadataElementSerializer.INSTANCE.serialize(value.getMetadata(), jgen, provider);


        jgen.writeFieldName("onCreated");
        MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), jgen, provider);


        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jgen, provider);


        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);


        jgen.writeFieldName("launchMode");
        SimpleSerializers.serializeString(value.getLaunchMode(), jgen, provider);


        jgen.writeFieldName("header");
        SimpleSerializers.serializeString(value.getHeader(), jgen, provider);


        jgen.writeFieldName("onBound");
        MethodsSerializer.INSTANCE.serialize(value.getOnBound(), jgen, provider);


        jgen.writeFieldName("featuredPinnedElement");
        FeaturedPinnedElementSerializer.INSTANCE.serialize(value.getFeaturedPinnedElement(), jgen, provider);


        jgen.writeFieldName("items");
        // The list serializer writes null for a null list. Otherwise it writes an array with one
        // item object per element, in list order.
        LatestItemElementsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);


        jgen.writeFieldName("onDismissed");
        MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), jgen, provider);

    }
}
