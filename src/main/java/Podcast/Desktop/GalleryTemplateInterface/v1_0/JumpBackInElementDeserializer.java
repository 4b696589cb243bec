/*
 * Reads a JumpBackInElement from a Jackson token stream. deserialize handles the opening token:
 * JSON null yields null, and an object may start with an optional "__type" tag that must name this
 * element. It then hands the rest to deserializeFields, which walks field/value pairs up to the
 * closing brace and fills a new element through its setters. Nested seeMore and onViewed values go
 * to the singletons of their own deserializers, and register installs the static module that maps
 * the class to INSTANCE.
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
 * JSON deserializer for {@link JumpBackInElement}.
 */
public class JumpBackInElementDeserializer
         extends JsonDeserializer<JumpBackInElement>
{
    /**
     * Declared before MODULE and the static block, so the textual order of static initializers
     * guarantees it is set when the block adds it.
     */
    public static final JumpBackInElementDeserializer INSTANCE = 
        new JumpBackInElementDeserializer();
    public static final SimpleModule MODULE =
        new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInElementDeserializer",
                         new Version(1,0,0,null,null,null));
    
    static
    {
        MODULE.addDeserializer(JumpBackInElement.class,INSTANCE);
    }
    
    private JumpBackInElementDeserializer ()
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
    public JumpBackInElement deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        JumpBackInElement result = null;
        // The parser must already sit on the value's first token, as Jackson positions it for a
        // deserializer; anything but null or an object start fails with a JsonParseException.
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
                // The tag is recognized only as the first field, and it is optional, so untagged
                // objects go straight to field reading.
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
                    // Steps past the tag value so deserializeFields starts on the next field name
                    // or on END_OBJECT.
                    current = p.nextToken();
                    if("Podcast.Desktop.GalleryTemplateInterface.v1_0#JumpBackInElement".equals(subType))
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
                // An empty object lands here with END_OBJECT current, so deserializeFields skips
                // its loop and returns an element on which no setter was called.
                result = this.deserializeFields(p,ctxt);
            }
        }
        return result;
    }
    
    public JumpBackInElement deserializeFields(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        final JumpBackInElement result = new JumpBackInElement();
        JsonToken current = p.getCurrentToken();
        // Ends with the parser on this object's END_OBJECT, as Jackson expects. If input is cut
        // off, nextToken returns null, which is neither END_OBJECT nor FIELD_NAME, so the else
        // branch throws "Expected field name, got null".
        while(current != JsonToken.END_OBJECT)
        {
            if(current == JsonToken.FIELD_NAME)
            {
                final String fieldName = p.getCurrentName();
                current = p.nextToken();
                if(current == null)
                {
                    throw new JsonParseException(p,
                                                 "Unexpected end of input",
                                                 p.getTokenLocation());
                }
                else if("header".equals(fieldName))
                {
                    // Fields may come in any order; a repeated name calls the setter again, so the
                    // last occurrence wins.
                    result.setHeader(SimpleDeserializers.deserializeString(p,ctxt));
                }
                else if("seeMore".equals(fieldName))
                {
                    result.setSeeMore(JumpBackInSeeMoreElementDeserializer.INSTANCE.deserialize(p, ctxt));
                }
                else if("onViewed".equals(fieldName))
                {
                    result.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                }
                else
                {
                    // Unknown names, including a later "__type", are ignored: skipChildren jumps
                    // to the end of an object or array value and leaves a scalar in place, so the
                    // following nextToken lands on the next field.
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
