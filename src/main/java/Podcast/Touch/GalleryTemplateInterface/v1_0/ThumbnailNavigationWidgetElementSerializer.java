package Podcast.Touch.GalleryTemplateInterface.v1_0;

import Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0.ThumbnailNavigatorItemElementsSerializer;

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
 * Writes a ThumbnailNavigationWidgetElement as a JSON object with the fields items, id, header,
 * onViewed and onContentFirstViewed, always in that order.
 */
public class ThumbnailNavigationWidgetElementSerializer
    extends JsonSerializer<ThumbnailNavigationWidgetElement>
{
    /**
     * Default (stateless) instance.
     */
    public static final ThumbnailNavigationWidgetElementSerializer INSTANCE = 
            new ThumbnailNavigationWidgetElementSerializer();
    
    /**
     * Simple module implementation.
     */
    public static final SimpleModule MODULE =
            new SimpleModule(
                "Podcast.Touch.GalleryTemplateInterface.v1_0.ThumbnailNavigationWidgetElementSerializer",
                    new Version(1, 0, 0, null, null, null));
    
    static {
        // The module maps the element class to the shared INSTANCE, so every mapper that registers
        // it uses the same stateless serializer.
        MODULE.addSerializer(ThumbnailNavigationWidgetElement.class, INSTANCE);
    }
    
    /**
     * Adds this serializer to the object mapper.
     * @param mapper object mapper instance.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    private ThumbnailNavigationWidgetElementSerializer() {
        
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void serialize(
            ThumbnailNavigationWidgetElement object, 
            JsonGenerator generator,
            SerializerProvider provider
            ) throws IOException
    {
        // A null element is written as a JSON null value, not as an empty object.
        if (object == null)
            generator.writeNull();
        else {
            generator.writeStartObject();
            serializeFields(object, generator, provider);
            generator.writeEndObject();
        }
    }
    
    /**
     * Serializes the data members of this type.
     * @param object object to serialize.
     * @param generator JSON generator instance used to serialize the object.
     * @param provider provider provides methods to serialize data and contains
     * application specific configurations and information.
     * @throws IOException if an IO error occurs while serializing data.
     */
    public void serializeFields(
            ThumbnailNavigationWidgetElement object, 
            JsonGenerator generator,
            SerializerProvider provider
            ) throws IOException
    {
        // Every field name is written even when its value is null, so the output always carries
        // all five keys. The value written for a null is left to the delegate serializers.
        generator.writeFieldName("items");
        // The items list goes through the list serializer of the navigator item package, so the
        // encoding of each item is decided there.
        ThumbnailNavigatorItemElementsSerializer.INSTANCE.serialize(
            object.getItems(), generator, provider);
        generator.writeFieldName("id");
        SimpleSerializers.serializeString(
            object.getId(), generator, provider);
        generator.writeFieldName("header");
        SimpleSerializers.serializeString(
            object.getHeader(), generator, provider);
        generator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(
            object.getOnViewed(), generator, provider);
        generator.writeFieldName("onContentFirstViewed");
        MethodsSerializer.INSTANCE.serialize(
            object.getOnContentFirstViewed(), generator, provider);
    }
}
