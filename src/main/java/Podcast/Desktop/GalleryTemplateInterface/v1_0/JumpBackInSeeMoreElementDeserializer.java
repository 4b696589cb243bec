/*
 * Turns JSON into a JumpBackInSeeMoreElement, the value JumpBackInElementDeserializer reads for
 * its seeMore field. deserialize accepts null or an object, checks an optional leading "__type"
 * tag against this element's type name, and passes the rest to deserializeFields. That method
 * fills text and onItemSelected through the setters until END_OBJECT. INSTANCE is reachable
 * directly or through MODULE, which register adds to an ObjectMapper.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * JSON deserializer for {@link JumpBackInSeeMoreElement}.
 */
public class JumpBackInSeeMoreElementDeserializer
         extends JsonDeserializer<JumpBackInSeeMoreElement>
{
    /**
     * Its place before MODULE and the static block ensures the block sees a constructed instance.
     */
    public static final JumpBackInSeeMoreElementDeserializer INSTANCE = 
        new JumpBackInSeeMoreElementDeserializer();
    public static final SimpleModule MODULE =
        new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInSeeMoreElementDeserializer",
                         new Version(1,0,0,null,null,null));
    
    static
    {
        MODULE.addDeserializer(JumpBackInSeeMoreElement.class,INSTANCE);
    }
    
    private JumpBackInSeeMoreElementDeserializer ()
    {
        // no-op
    }
    
    /**
     * Register deserializer as a module to an {@link ObjectMapper} instance.
     * 
     * @param om - The mapper to register the module with.
     */
    public static void register(ObjectMapper om)
    {
        om.registerModule(MODULE);
    }
    
    @Override
    public JumpBackInSeeMoreElement deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        JumpBackInSeeMoreElement result = null;
        // When called from the parent deserializer, the parser sits on the seeMore value token;
        // JSON null returns null, so the parent's setSeeMore receives null.
        JsonToken current = p.getCurrentToken();
        if(current == JsonToken.VALUE_NULL)
        {
            // no-op
        }
        else if(current != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(p,
                                         "Expected start of object, got " + current,
                                         p.getTokenLocation());
        }
        else
        {
            current = p.nextToken();
            if(current == JsonToken.FIELD_NAME)
            {
                // Only a first field named "__type" is treated as a tag; its value must equal this
                // element's qualified type name exactly, or an UnsupportedOperationException is
                // thrown.
                if("__type".equals(p.getCurrentName()))
                {
                    current = p.nextToken();
                    if(current == null)
                    {
                        throw new JsonParseException(p,
                                                     "Unexpected end of input",
                                                     p.getTokenLocation());
                    }
                    final String subType = p.getText();
                    // Moves from the tag value to the next field name or END_OBJECT, the token
                    // deserializeFields expects to start on.
                    current = p.nextToken();
                    if("Podcast.Desktop.GalleryTemplateInterface.v1_0#JumpBackInSeeMoreElement".equals(subType))
                    {
                        result = INSTANCE.deserializeFields(p,ctxt);
                    }
                    else
                    {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " +
                                                                subType);
                    }
                }
                else
                {
                    result = this.deserializeFields(p,ctxt);
                }
            }
            else
            {
                // An empty object arrives here with END_OBJECT current and yields an element with
                // no setter called; a premature end of input makes current null, and
                // deserializeFields then throws.
                result = this.deserializeFields(p,ctxt);
            }
        }
        return result;
    }
    
    public JumpBackInSeeMoreElement deserializeFields(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        final JumpBackInSeeMoreElement result = new JumpBackInSeeMoreElement();
        JsonToken current = p.getCurrentToken();
        // At the top of each pass, current is a FIELD_NAME or the END_OBJECT closing this object;
        // on return the parser stays on that END_OBJECT so the caller's next nextToken moves past
        // it.
        while(current != JsonToken.END_OBJECT)
        {
            if(current == JsonToken.FIELD_NAME)
            {
                final String fieldName = p.getCurrentName();
                current = p.nextToken();
                // A name with no value after it means the input was cut off.
                if(current == null)
                {
                    throw new JsonParseException(p,
                                                 "Unexpected end of input",
                                                 p.getTokenLocation());
                }
                else if("text".equals(fieldName))
                {
                    // A name seen twice overwrites the earlier value.
                    result.setText(SimpleDeserializers.deserializeString(p,ctxt));
                }
                else if("onItemSelected".equals(fieldName))
                {
                    result.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                }
                else
                {
                    // Fields other than text and onItemSelected are skipped whole, nested objects
                    // and arrays included.
                    p.skipChildren();
                }
            }
            else
            {
                throw new JsonParseException(p,
                                             "Expected field name, got " + current,
                                             p.getTokenLocation());
            }
            current = p.nextToken();
        }
        return result;
    }
}
