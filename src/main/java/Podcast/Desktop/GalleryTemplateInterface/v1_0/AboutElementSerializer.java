/*
 * Writes an AboutElement as a JSON object with description, compactPillNavigator and trailer, in
 * that order, and offers a module that binds AboutElement to the shared INSTANCE. A null element
 * becomes a JSON null. No "__type" field is written, so AboutElementDeserializer reads this output
 * through its untagged path.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AboutElementSerializer extends JsonSerializer<AboutElement>
{
    public static final AboutElementSerializer INSTANCE = new AboutElementSerializer(); 
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.AboutElementSerializer", new Version(1, 0, 0, null, null, null));
    
    static
    {
        // INSTANCE is declared above MODULE, so it is already set when this static block runs.
        MODULE.addSerializer(AboutElement.class, INSTANCE);
    }
    
    private AboutElementSerializer()
    {
    }

    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    public final void serialize(AboutElement object, JsonGenerator generator, SerializerProvider provider) throws IOException 
    {
        if(object == null)
        {
            generator.writeNull();
        }
        else
        {
            generator.writeStartObject();
            serializeFields(object, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * All three names are written even when a value is null, and each value writer is handed that
     * null. Anyone calling this directly must open and close the object, as serialize does.
     */
    public void serializeFields(AboutElement object, JsonGenerator generator, SerializerProvider provider) throws IOException 
    {        
        generator.writeFieldName("description");
        SimpleSerializers.serializeString(object.getDescription(), generator, provider);
        generator.writeFieldName("compactPillNavigator");
        CompactPillNavigatorSerializer.INSTANCE.serialize(object.getCompactPillNavigator(), generator, provider);
        generator.writeFieldName("trailer");
        TrailerElementSerializer.INSTANCE.serialize(object.getTrailer(), generator, provider);
    }
}
