/*
 * Reads a FastForwardElement from JSON with Jackson. deserialize handles the outer shape and
 * deserializeFields handles the field loop. deserialize accepts JSON null or an object. If the
 * object's first field is __type, that field must name exactly this type, otherwise an
 * UnsupportedOperationException is thrown. deserializeFields sets onItemSelected through
 * MethodsDeserializer, skips every other field, and returns with the parser on the object's
 * END_OBJECT. One shared INSTANCE is exposed, together with a module that binds it to the type.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FastForwardElementDeserializer
    extends JsonDeserializer<FastForwardElement>
{
    
    public final static FastForwardElementDeserializer INSTANCE = new FastForwardElementDeserializer();
    public final static SimpleModule MODULE = new SimpleModule(("Podcast.MelviVo.v1_0.FastForwardElementDeserializer"), new Version(1, 0, 0, null, null, null));
    
    static {
        // INSTANCE is initialised before this block runs, so the module always receives a non-null
        // deserializer.
        MODULE.addDeserializer(FastForwardElement.class, INSTANCE);
    }
    
    /**
     * Private, so callers go through INSTANCE or register.
     */
    private FastForwardElementDeserializer() {
    }
    
    /**
     * Registering the module makes the mapper use INSTANCE whenever it reads a FastForwardElement.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
    
    public FastForwardElement deserialize(JsonParser jsonParser, DeserializationContext ctxt)
        throws IOException
    {
        // The parser must already sit on the value's first token, which is where Jackson leaves it
        // when it calls a deserializer.
        JsonToken currentTokenId = jsonParser.getCurrentToken();
        FastForwardElement com_amazon_podcast_melvivo_fastforwardelement = null;
        if (currentTokenId == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentTokenId!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, ("Expected start of object, got "+ currentTokenId), jsonParser.getTokenLocation());
        }
        // For an empty object {} this token is END_OBJECT, and deserializeFields then returns a
        // new element with the list left null.
        currentTokenId = jsonParser.nextToken();
        if (currentTokenId!= JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, ctxt);
        }
        String fieldName = jsonParser.getCurrentName();
        // Only the first field is checked for a type tag. A __type field appearing later is
        // skipped like any unknown field.
        if ("__type".equals(fieldName)) {
            currentTokenId = jsonParser.nextToken();
            if (currentTokenId == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            String objectType = jsonParser.getText();
            // Moves past the tag value, so deserializeFields starts on the next field name or on
            // END_OBJECT.
            currentTokenId = jsonParser.nextToken();
            // Only an exact match is accepted. Any other tag throws instead of reading the fields.
            if ("Podcast.MelviVo.v1_0#FastForwardElement".equals(objectType)) {
                com_amazon_podcast_melvivo_fastforwardelement = FastForwardElementDeserializer.INSTANCE.deserializeFields(jsonParser, ctxt);
                return com_amazon_podcast_melvivo_fastforwardelement;
            } else {
                throw new java.lang.UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ objectType));
            }
        } else {
            return deserializeFields(jsonParser, ctxt);
        }
        
    }
    
    /**
     * Precondition: the current token is a FIELD_NAME or the END_OBJECT of the object being read.
     * Each call returns a new element.
     */
    public FastForwardElement deserializeFields(JsonParser jsonParser, DeserializationContext ctxt)
        throws IOException
    {
        FastForwardElement com_amazon_podcast_melvivo_fastforwardelement = new FastForwardElement();
        while (jsonParser.getCurrentToken()!= JsonToken.END_OBJECT) {
            // If input ends inside the object, the nextToken call at the bottom of the loop
            // returns null, and the next pass fails here reporting "got null".
            if (jsonParser.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, ("Expected field name, got "+ jsonParser.getCurrentToken()), jsonParser.getTokenLocation());
            }
            String fieldName = jsonParser.getCurrentName();
            JsonToken currentTokenId = jsonParser.nextToken();
            if (currentTokenId == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("onItemSelected".equals(fieldName)) {
                // The parser is on the list's opening token here. MethodsDeserializer is expected
                // to leave it on the list's last token, so the nextToken call below moves on to
                // the next field.
                com_amazon_podcast_melvivo_fastforwardelement.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jsonParser, ctxt));
            } else {
                // skipChildren jumps over a nested object or array. For a scalar value it leaves
                // the parser where it is.
                jsonParser.skipChildren();
            }
            // Advances to the next field name or to the closing END_OBJECT, which ends the loop
            // and stays the current token.
            currentTokenId = jsonParser.nextToken();
        }
        return com_amazon_podcast_melvivo_fastforwardelement;
    }
    
}
