/*
 * Writes one LatestItemElement as a JSON object of fourteen named fields. Nested values go to
 * their own element serializers, the three handler lists go to MethodsSerializer, and text and the
 * flag go to SimpleSerializers. The static block adds the single INSTANCE to MODULE, so register
 * makes an ObjectMapper use it for LatestItemElement. serialize handles null and the object
 * braces, while serializeFields writes only the body. LatestItemElementsSerializer calls serialize
 * once for each list element.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementSerializer;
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

public  class  LatestItemElementSerializer extends JsonSerializer<LatestItemElement> {
    public static final LatestItemElementSerializer       INSTANCE = new LatestItemElementSerializer();
    public static final SimpleModule MODULE   = new SimpleModule(LatestItemElementSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        // Static initialisers run in textual order, so INSTANCE is already built when it is added
        // here; moving the INSTANCE declaration below MODULE would add null.
        MODULE.addSerializer(LatestItemElement.class, INSTANCE);
    }

    /**
     * The private constructor keeps INSTANCE as the only instance that code outside this class can
     * obtain.
     */
    private LatestItemElementSerializer() {

    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(LatestItemElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null element becomes the JSON literal null in its array or field slot instead of an
        // empty object.
        if(value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Precondition: the generator is inside an open object and value is non-null, because every
     * getter is called without a check. Each field name is written in this fixed order whatever
     * its value, so the output always carries all fourteen keys.
     */
    public void serializeFields(LatestItemElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {

        jgen.writeFieldName("episodeOptions");
        EpisodeOptionsElementSerializer.INSTANCE.serialize(value.getEpisodeOptions(), jgen, provider);


        jgen.writeFieldName("download");
        DownloadElementSerializer.INSTANCE.serialize(value.getDownload(), jgen, provider);


        jgen.writeFieldName("onPlaySelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnPlaySelected(), jgen, provider);


        jgen.writeFieldName("onImageSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnImageSelected(), jgen, provider);


        jgen.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(value.getSecondaryText(), jgen, provider);


        jgen.writeFieldName("metadata");
        TemplateMetadataElementSerializer.INSTANCE.serialize(value.getMetadata(), jgen, provider);


        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);


        jgen.writeFieldName("bookmark");
        BookmarkElementSerializer.INSTANCE.serialize(value.getBookmark(), jgen, provider);


        jgen.writeFieldName("isDisabled");
        // The getter is named isIsDisabled, while the JSON key written is isDisabled.
        SimpleSerializers.serializeBoolean(value.isIsDisabled(), jgen, provider);


        jgen.writeFieldName("tertiaryText");
        SimpleSerializers.serializeString(value.getTertiaryText(), jgen, provider);


        jgen.writeFieldName("primaryText");
        SimpleSerializers.serializeString(value.getPrimaryText(), jgen, provider);


        jgen.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), jgen, provider);


        jgen.writeFieldName("description");
        SimpleSerializers.serializeString(value.getDescription(), jgen, provider);


        jgen.writeFieldName("label");
        SimpleSerializers.serializeString(value.getLabel(), jgen, provider);

    }
}
