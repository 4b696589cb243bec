/*
 * Writes a VisualRowItemElement as a JSON object through Jackson. One shared instance is wrapped
 * in a module that register adds to an ObjectMapper. serialize writes JSON null for a null
 * element, or opens an object and lets serializeFields fill it. serializeFields writes each
 * property name in a fixed order, then hands the value to a simple string or boolean serializer or
 * to the matching nested element or Methods serializer.
 */
package Podcast.Touch.VisualRowTemplateInterface.v1_0;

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

public class VisualRowItemElementSerializer
    extends JsonSerializer<VisualRowItemElement>
{

    /**
     * The constructor is private, so the module, the list serializer and any other caller all use
     * this one stateless instance.
     */
    public static final VisualRowItemElementSerializer INSTANCE = new VisualRowItemElementSerializer();
    /**
     * The module is named after this class's full name, with version 1.0.0 and no snapshot or
     * artifact details.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowItemElementSerializer", new Version(1, 0, 0, null, null, null));
    
    static {
        // Static initializers run in text order, so INSTANCE is already built when it is added
        // here.
        MODULE.addSerializer(VisualRowItemElement.class, INSTANCE);
    }
    
    private VisualRowItemElementSerializer() {
    }
    
    /**
     * Registering the module makes the mapper use this serializer whenever it meets a
     * VisualRowItemElement.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(VisualRowItemElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A missing element is written as JSON null, not as an empty object.
        if ((value) == (null)) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(((VisualRowItemElement) value), jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the name/value pairs, without braces, so the caller must already have opened an
     * object; being public, it can also be called inside an object another serializer opened.
     */
    public void serializeFields(VisualRowItemElement item, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Each name is written whatever its value is; what follows for a null property is left to
        // the delegate.
        jgen.writeFieldName("primaryText");
        SimpleSerializers.serializeString((item.getPrimaryText()), jgen, provider);
        jgen.writeFieldName("image");
        SimpleSerializers.serializeString((item.getImage()), jgen, provider);
        jgen.writeFieldName("isDisabled");
        SimpleSerializers.serializeBoolean((item.isIsDisabled()), jgen, provider);
        jgen.writeFieldName("label");
        SimpleSerializers.serializeString((item.getLabel()), jgen, provider);
        jgen.writeFieldName("download");
        // Nested elements go straight to their serializer's INSTANCE rather than being looked up
        // through the provider.
        DownloadElementSerializer.INSTANCE.serialize((item.getDownload()), jgen, provider);
        jgen.writeFieldName("description");
        SimpleSerializers.serializeString((item.getDescription()), jgen, provider);
        jgen.writeFieldName("onImageSelected");
        // Event handler lists, here and for onItemSelected, go through the shared Methods
        // serializer.
        MethodsSerializer.INSTANCE.serialize((item.getOnImageSelected()), jgen, provider);
        jgen.writeFieldName("bookmark");
        BookmarkElementSerializer.INSTANCE.serialize((item.getBookmark()), jgen, provider);
        jgen.writeFieldName("secondaryText");
        SimpleSerializers.serializeString((item.getSecondaryText()), jgen, provider);
        jgen.writeFieldName("tertiaryText");
        SimpleSerializers.serializeString((item.getTertiaryText()), jgen, provider);
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize((item.getOnItemSelected()), jgen, provider);
        jgen.writeFieldName("episodeOptions");
        EpisodeOptionsElementSerializer.INSTANCE.serialize((item.getEpisodeOptions()), jgen, provider);
    }

}
