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
 * Writes a TrailerElement as a JSON object with the fields text and onItemSelected.
 */
public class TrailerElementSerializer
    extends JsonSerializer<TrailerElement>
{
    /**
     * Default (stateless) instance.
     */
    public static final TrailerElementSerializer INSTANCE = 
            new TrailerElementSerializer();
    
    /**
     * Simple module implementation.
     */
    public static final SimpleModule MODULE =
            new SimpleModule(
                "Podcast.Touch.GalleryTemplateInterface.v1_0.TrailerElementSerializer",
                    new Version(1, 0, 0, null, null, null));
    
    static {
        // The module maps TrailerElement to the shared stateless INSTANCE.
        MODULE.addSerializer(TrailerElement.class, INSTANCE);
    }
    
    /**
     * Adds this serializer to the object mapper.
     * @param mapper object mapper instance.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    private TrailerElementSerializer() {
        
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void serialize(
            TrailerElement object, 
            JsonGenerator generator,
            SerializerProvider provider
            ) throws IOException
    {
        // A null element is written as a JSON null value.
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
            TrailerElement object, 
            JsonGenerator generator,
            SerializerProvider provider
            ) throws IOException
    {
        // Both keys are always written, even when their values are null. No __type field is
        // written, and the deserializer does not require one.
        generator.writeFieldName("text");
        SimpleSerializers.serializeString(
            object.getText(), generator, provider);
        generator.writeFieldName("onItemSelected");
        // The methods list is written by the shared methods serializer.
        MethodsSerializer.INSTANCE.serialize(
            object.getOnItemSelected(), generator, provider);
    }
}
