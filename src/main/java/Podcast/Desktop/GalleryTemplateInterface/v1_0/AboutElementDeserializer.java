/*
 * Reads an AboutElement from a Jackson token stream and exposes a module that binds AboutElement
 * to one shared instance of this reader. deserialize checks the opening token and an optional
 * leading "__type" tag, then hands off to deserializeFields. deserializeFields walks the field
 * names, hands description to the string reader and the two nested fields to their own
 * deserializers' INSTANCE, and skips any other name. The parser must be on the object's
 * START_OBJECT, or on a null, when deserialize is called.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import static com.fasterxml.jackson.core.JsonToken.END_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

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

public class AboutElementDeserializer extends JsonDeserializer<AboutElement> 
{
    public static final AboutElementDeserializer INSTANCE = new AboutElementDeserializer(); 
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.AboutElementDeserializer", new Version(1, 0, 0, null, null, null));
    
    static
    {
        // Static fields initialise in textual order, so INSTANCE already exists when it is added
        // to MODULE here.
        MODULE.addDeserializer(AboutElement.class, INSTANCE);
    }
    
    /**
     * Private, so INSTANCE is the only object this class creates; callers use it directly or
     * through MODULE.
     */
    private AboutElementDeserializer()
    {
    }

    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    public AboutElement deserialize(JsonParser parser, DeserializationContext context) throws IOException 
    {
        JsonToken token = parser.getCurrentToken();
        // A JSON null yields a null result rather than an empty object; any token other than
        // START_OBJECT is rejected just below.
        if (token == VALUE_NULL)
        {
            return null;
        }
        if (token != START_OBJECT)
        {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
        token = parser.nextToken();
        if (token == FIELD_NAME)
        {
            // Only a tag in the first position is recognised; a "__type" field later in the object
            // reaches deserializeFields and is skipped as unknown.
            if ("__type".equals(parser.getCurrentName()))
            {
                token = parser.nextToken();
                if (token == null)
                {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                final String actualObjectType = parser.getText();
                // Steps past the tag value so deserializeFields starts on the next field name or
                // END_OBJECT;
                // {"__type":"Podcast.Desktop.GalleryTemplateInterface.v1_0#AboutElement","description":"x"}
                // leaves the parser on the "description" name.
                parser.nextToken();
                if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#AboutElement".equals(actualObjectType))
                {
                    return INSTANCE.deserializeFields(parser, context);
                }
                
                // A tag naming any other type throws UnsupportedOperationException rather than a
                // JsonParseException.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ actualObjectType);
            }
            else
            {                
                return deserializeFields(parser, context);
            }
        }
        // Reached for an empty object, where the token is already END_OBJECT, which gives an
        // AboutElement with all fields null; any other token makes deserializeFields throw.
        return deserializeFields(parser, context);
    }

    /**
     * Expects the parser on a field name or END_OBJECT, and returns with it on the object's
     * END_OBJECT. If the input ends early, getCurrentToken turns null and the field-name check
     * throws.
     */
    public AboutElement deserializeFields(JsonParser parser, DeserializationContext context) throws IOException 
    {
        AboutElement object = new AboutElement();
        while (parser.getCurrentToken() != END_OBJECT) {
            if (parser.getCurrentToken() != FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            JsonToken token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // A key that appears twice calls its setter twice, so the last value wins.
            if(("description").equals(fieldName)) {
                object.setDescription(SimpleDeserializers.deserializeString(parser, context));
            }
            else if(("compactPillNavigator").equals(fieldName)) {
                object.setCompactPillNavigator(CompactPillNavigatorDeserializer.INSTANCE.deserialize(parser, context));
            }
            else if(("trailer").equals(fieldName)) {
                object.setTrailer(TrailerElementDeserializer.INSTANCE.deserialize(parser, context));
            }
            else { // ignore unknown fields
                // skipChildren moves to the matching end of an object or array and leaves a scalar
                // where it is, so the step below lands on the next field in both cases.
                parser.skipChildren();
            }
            // Each field reader has to leave the parser on the last token of its value for this
            // step to reach the next field name.
            parser.nextToken();
        }
        return object;
    }

}
