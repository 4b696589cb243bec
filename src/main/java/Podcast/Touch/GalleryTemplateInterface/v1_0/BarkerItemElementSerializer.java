/*
 * Writes a BarkerItemElement as a JSON object through Jackson, with one shared INSTANCE and a
 * MODULE that binds the class to it for register. serialize handles null and the surrounding
 * braces. serializeFields then emits the seven name/value pairs in a fixed order, passing text
 * fields to SimpleSerializers and the action list to MethodsSerializer. No "__type" entry is
 * written, and BarkerItemElementDeserializer accepts that because it treats the tag as optional.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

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
 * Serializer for BarkerItemElement.
**/
public class BarkerItemElementSerializer
    extends JsonSerializer<BarkerItemElement>
{
    /**
     * instance to serialize.
    **/
    public static final BarkerItemElementSerializer INSTANCE = new BarkerItemElementSerializer();
    /**
     * SimpleModule of this serializer.
    **/
    public static final SimpleModule MODULE;
    
    static {
        MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.BarkerItemElementSerializer", new Version(1, 0, 0, null, null, null));
        // INSTANCE is declared before this block, so it is non-null when it is bound here.
        BarkerItemElementSerializer.MODULE.addSerializer(BarkerItemElement.class, BarkerItemElementSerializer.INSTANCE);
    }
    
    /**
     * The constructor is private, so INSTANCE and MODULE are the ways callers reach this
     * serializer.
     */
    private  BarkerItemElementSerializer() {
    }
    
    /**
     * Registers the custom Serializer.
     * 
     * @param objectMapper contains the object for serialization
    **/
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
    
    /**
     * gets called on serialization.
     * 
     * @param barkerItemElement is the object for serialization
     * @param jsonGenerator 
     * @param serializerProvider 
     * @throws IOException if parser has any issue in serialization
    **/
    @Override
    public final void serialize(final BarkerItemElement barkerItemElement, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider)
        throws IOException
    {
        // A null element becomes JSON null, which BarkerItemElementDeserializer turns back into
        // null.
        if (barkerItemElement == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            // The fields go between the braces written on either side, so serializeFields never
            // opens or closes the object itself.
            serializeFields(barkerItemElement, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }
    
    /**
     * This writes only the pairs, not the braces, so a caller must already have an object open.
     * Every name is written even when its getter returns null, and the helper for that field
     * decides how the value appears.
     */
    public void serializeFields(final BarkerItemElement bean, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider)
        throws IOException
    {
        jsonGenerator.writeFieldName("backgroundImageSmall");
        SimpleSerializers.serializeString(bean.getBackgroundImageSmall(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("image");
        SimpleSerializers.serializeString(bean.getImage(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(bean.getSecondaryText(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(bean.getOnItemSelected(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("backgroundImageLarge");
        SimpleSerializers.serializeString(bean.getBackgroundImageLarge(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("label");
        SimpleSerializers.serializeString(bean.getLabel(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("primaryText");
        SimpleSerializers.serializeString(bean.getPrimaryText(), jsonGenerator, serializerProvider);
    }
    
}
