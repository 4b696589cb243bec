/*
 * Writes a JumpBackInSeeMoreElement as a JSON object holding text then onItemSelected, each field
 * name always written and no type tag. JumpBackInElementSerializer calls serialize for its seeMore
 * entry; serialize handles null and the object braces, and serializeFields writes only the two
 * entries.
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
 * JSON serializer for {@link JumpBackInSeeMoreElement}.
 */
public class JumpBackInSeeMoreElementSerializer
         extends JsonSerializer<JumpBackInSeeMoreElement>
{
    /**
     * Its position ahead of MODULE and the static block means the block registers a constructed
     * instance.
     */
    public static final JumpBackInSeeMoreElementSerializer INSTANCE = 
        new JumpBackInSeeMoreElementSerializer();
    public static final SimpleModule MODULE =
        new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInSeeMoreElementSerializer",
                         new Version(1,0,0,null,null,null));
    
    static
    {
        MODULE.addSerializer(JumpBackInSeeMoreElement.class, INSTANCE);
    }
    
    private JumpBackInSeeMoreElementSerializer ()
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
    public final void serialize(JumpBackInSeeMoreElement value, JsonGenerator gen, SerializerProvider provider)
        throws IOException
    {
        if(value == null)
        {
            // Gives the parent's seeMore entry an explicit null value, so the field name already
            // written is still followed by a value.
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
     * Requires an object already started on gen; the order of entries does not matter to the
     * deserializer, which matches fields by name.
     */
    public void serializeFields(JumpBackInSeeMoreElement value, JsonGenerator gen, SerializerProvider provider)
        throws IOException
    {
        gen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(),
                                          gen, 
                                          provider);
        gen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), 
                                             gen, 
                                             provider);
    }
}
