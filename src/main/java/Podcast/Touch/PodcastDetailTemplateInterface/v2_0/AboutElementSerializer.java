package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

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
 * Responsible for serialization of {@link AboutElement} to the given JSON generation.
 * @see com.fasterxml.jackson.databind.JsonSerializer
 */

public class AboutElementSerializer
    extends JsonSerializer<AboutElement>
{
    /**
     * Singleton instance
     */
    public final static AboutElementSerializer INSTANCE = new AboutElementSerializer();
    /**
     * Singleton instance of module to contain AboutElementSerializer
     */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AboutElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs once at class load; the module is shared by every mapper it is registered with.
        MODULE.addSerializer(AboutElement.class, INSTANCE);
    }
    private AboutElementSerializer() {
    }

    /**
     * Registers {@link AboutElementSerializer} with the given {@link ObjectMapper} instance.
     * @param mapper ObjectMapper to be updated with registration.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }


    /**
     * Produce JSON from the given {@link AboutElement} instance.
     * @param obj The instance to be produced into JSON.
     * @param gen the JSON writer instance
     * @param provider the tree of {@link SerializerProvider} instances
     * @see com.fasterxml.jackson.databind.JsonSerializer#serialize(java.lang.Object, com.fasterxml.jackson.core.JsonGenerator, com.fasterxml.jackson.databind.SerializerProvider)
     */
    @Override
    public final void serialize(AboutElement obj, JsonGenerator gen, SerializerProvider provider)
        throws IOException
    {
        if (obj == null) {
            // Null becomes JSON null, mirroring the deserializer.
            gen.writeNull();
            return;
        }
        gen.writeStartObject();

        // This object doesn't have a __type set. Just move on with the serialization.
        serializeFields(obj, gen, provider);
        gen.writeEndObject();
    }

    /**
    * Produce JSON from the given {@link AboutElement} instance, without the enclosing "JsonGenerator.writeStartObject()" and "JsonGenerator.writeEndObject()".
    * @param obj The instance to be produced into JSON.
    * @param gen the JSON writer instance
    * @param provider the tree of {@link SerializerProvider} instances
    * @see java.io.IOException
    */
    public void serializeFields(AboutElement obj, JsonGenerator gen, SerializerProvider provider)
        throws IOException
    {
        // Both fields are always written, including nulls, giving a fixed key set.
        gen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(obj.getOnItemSelected(), gen, provider);
        gen.writeFieldName("description");
        SimpleSerializers.serializeString(obj.getDescription(), gen, provider);
    }
}
