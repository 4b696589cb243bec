/*
 * Writes a JumpBackInElement as a JSON object with header, seeMore and onViewed in that order,
 * each field name always written and no "__type" tag, which the deserializer does not require.
 * serialize brackets the entries with start and end object, serializeFields writes only the
 * entries, and a static module ties the shared instance to the class.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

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
 * JSON serializer for {@link JumpBackInElement}.
 */
public class JumpBackInElementSerializer
         extends JsonSerializer<JumpBackInElement>
{
    /**
     * Declared ahead of MODULE and the static block, so it is already non-null when the block
     * registers it.
     */
    public static final JumpBackInElementSerializer INSTANCE = 
        new JumpBackInElementSerializer();
    public static final SimpleModule MODULE =
        new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInElementSerializer",
                         new Version(1,0,0,null,null,null));
    
    static
    {
        MODULE.addSerializer(JumpBackInElement.class, INSTANCE);
    }
    
    private JumpBackInElementSerializer ()
    {
        // no-op
    }
    
    /**
     * Register serializer as a module to an {@link ObjectMapper} instance.
     * 
     * @param om - The mapper to register the module with.
     */
    public static void register(ObjectMapper om)
    {
        om.registerModule(MODULE);
    }
    
    @Override
    public final void serialize(JumpBackInElement value, JsonGenerator gen, SerializerProvider provider)
        throws IOException
    {
        if(value == null)
        {
            // A null element becomes JSON null, which the deserializer turns back into null.
            gen.writeNull();
        }
        else
        {
            gen.writeStartObject();
            this.serializeFields(value,gen,provider);
            gen.writeEndObject();
        }
    }
    
    /**
     * Assumes an object is already open on gen. The nested seeMore goes through its serializer's
     * serialize, which writes null or a complete object after the field name.
     */
    public void serializeFields(JumpBackInElement value, JsonGenerator gen, SerializerProvider provider)
        throws IOException
    {
        gen.writeFieldName("header");
        SimpleSerializers.serializeString(value.getHeader(),
                                          gen, 
                                          provider);
        gen.writeFieldName("seeMore");
        JumpBackInSeeMoreElementSerializer.INSTANCE.serialize(value.getSeeMore(), 
                                                              gen, 
                                                              provider);
        gen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), 
                                             gen, 
                                             provider);
    }
}
