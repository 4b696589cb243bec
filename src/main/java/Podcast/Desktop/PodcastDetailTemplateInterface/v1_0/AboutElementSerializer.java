/*
 * Writes an AboutElement as a JSON object with a single onItemSelected field, handing the list to
 * MethodsSerializer. serialize deals with null and the braces, while serializeFields writes only
 * the inner field, so it can be called inside an object that is already open. MODULE carries
 * INSTANCE, and register installs it on an ObjectMapper.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AboutElementSerializer
    extends JsonSerializer<AboutElement>
{

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AboutElementSerializer", new Version(1, 0, 0, null, null, null));
    public static final AboutElementSerializer INSTANCE = new AboutElementSerializer();

    static {
        // Static initialisers run in textual order, so MODULE and INSTANCE are already set when
        // this block runs.
        MODULE.addSerializer(AboutElement.class, INSTANCE);
    }

    /**
     * This constructor is private. Use the shared INSTANCE instead.
     * 
     */
    private AboutElementSerializer() {
    }

    /**
     * This method will register the module with the object mapper provided.
     * 
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(AboutElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes the fields of the value without the enclosing object markers.
     * 
     */
    public void serializeFields(AboutElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // The key is written even when the list is null, and how a null value is written is left
        // to MethodsSerializer; no __type is emitted, which the deserializer accepts.
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
    }

}
