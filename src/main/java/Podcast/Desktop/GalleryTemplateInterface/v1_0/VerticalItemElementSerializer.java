/*
 * Writes a VerticalItemElement as a JSON object holding its nine fields, delegating each value to
 * the string, boolean, bookmark, metadata or method-list writer. serialize adds the braces and
 * handles a null element. serializeFields writes only the name/value pairs. MODULE binds the
 * single INSTANCE to VerticalItemElement for any ObjectMapper passed to register.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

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

/**
 * Writes a vertical item as JSON.
 */
public class VerticalItemElementSerializer
    extends JsonSerializer<VerticalItemElement>
{

    public final static VerticalItemElementSerializer INSTANCE = new VerticalItemElementSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalItemElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(VerticalItemElement.class, INSTANCE);
    }

    private VerticalItemElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(VerticalItemElement value, JsonGenerator jgen, SerializerProvider synamzer)
        throws IOException
    {
        // A null element is written as JSON null, not as an empty object.
        if (value == null) {
            jgen.writeNull();
            return ;
        }
        jgen.writeStartObject();
        serializeFields(value, jgen, synamzer);
        jgen.writeEndObject();
    }

    /**
     * Writes name/value pairs only, without braces, so the caller must already be inside an open
     * object. Every one of the nine names is written on each call, whatever its value. Only the
     * fields declared in VerticalItemElement are written. No __type field is emitted, and the
     * deserializer accepts objects without one.
     */
    public void serializeFields(VerticalItemElement value, JsonGenerator jgen, SerializerProvider synamzer)
        throws IOException
    {
        jgen.writeFieldName("altText");
        SimpleSerializers.serializeString(value.getAltText(), jgen, synamzer);
        jgen.writeFieldName("bookmark");
        BookmarkElementSerializer.INSTANCE.serialize(value.getBookmark(), jgen, synamzer);
        jgen.writeFieldName("primaryText");
        SimpleSerializers.serializeString(value.getPrimaryText(), jgen, synamzer);
        jgen.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), jgen, synamzer);
        jgen.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(value.getSecondaryText(), jgen, synamzer);
        jgen.writeFieldName("onPlaySelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnPlaySelected(), jgen, synamzer);
        jgen.writeFieldName("isDisabled");
        SimpleSerializers.serializeBoolean(value.isIsDisabled(), jgen, synamzer);
        jgen.writeFieldName("metadata");
        TemplateMetadataElementSerializer.INSTANCE.serialize(value.getMetadata(), jgen, synamzer);
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, synamzer);
    }

}
