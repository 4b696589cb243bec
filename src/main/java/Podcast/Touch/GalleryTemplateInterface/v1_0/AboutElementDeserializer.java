/*
 * Reads an AboutElement from JSON with Jackson's streaming parser, taking only the trailer,
 * compactPillNavigator and description keys and skipping any other key. The shared instance is
 * also packed into a SimpleModule, so calling register on an ObjectMapper makes that mapper use it
 * for AboutElement. deserialize checks the opening token and an optional leading __type tag, then
 * hands the parser to deserializeFields, which fills a new object key by key.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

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

public class AboutElementDeserializer
    extends JsonDeserializer<AboutElement>
    
{

    /**
     * Declared before MODULE so the static block registers a non-null instance; the private
     * constructor keeps this the only instance.
     */
    public final static AboutElementDeserializer INSTANCE = new AboutElementDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.AboutElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(AboutElement.class, INSTANCE);
    }

    private AboutElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * The parser must be on the value's first token. JSON null gives null, and on return the
     * parser rests on the object's END_OBJECT, which the caller has to step past.
     */
    public AboutElement deserialize(JsonParser jp, DeserializationContext context)
        throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ currentToken), jp.getTokenLocation());
        }
        // Only a __type key in first position is treated as a type tag, and any value other than
        // the exact AboutElement type name is rejected. An empty object reaches deserializeFields
        // already on END_OBJECT and yields an AboutElement with every field null.
        if (jp.nextToken() == JsonToken.FIELD_NAME) {
            if ("__type".equals(jp.getCurrentName())) {
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                final String runtimeType = jp.getText();
                jp.nextToken();
                if (!"Podcast.Touch.GalleryTemplateInterface.v1_0#AboutElement".equals(runtimeType)) {
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ runtimeType));
                }
                return INSTANCE.deserializeFields(jp, context);
            }
        }
        return deserializeFields(jp, context);
    }

    public AboutElement deserializeFields(JsonParser jp, DeserializationContext context)
        throws IOException
    {
        AboutElement result = new AboutElement();
        // Each pass starts on a key, advances to its value, hands the value to the matching
        // reader, then steps to the next key or END_OBJECT. Input cut off mid-object leaves a null
        // current token, which fails the key check. Unknown keys are passed over with
        // skipChildren, which skips a whole nested object or array.
        while (jp.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jp.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("trailer".equals(fieldName)) {
                result.setTrailer(TrailerElementDeserializer.INSTANCE.deserialize(jp, context));
            } else if ("compactPillNavigator".equals(fieldName)) {
                result.setCompactPillNavigator(CompactPillNavigatorDeserializer.INSTANCE.deserialize(jp, context));
            } else if ("description".equals(fieldName)) {
                result.setDescription(SimpleDeserializers.deserializeString(jp, context));
            } else {
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return result;
    }

}
