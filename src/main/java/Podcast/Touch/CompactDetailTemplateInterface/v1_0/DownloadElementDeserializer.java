/*
 * Reads a DownloadElement from JSON through Jackson. deserialize returns null for JSON null and
 * rejects anything but an object. If the first key is "__type", it checks the value against the
 * DownloadElement tag before reading. It then passes the parser to deserializeFields, positioned
 * at the first real key or at END_OBJECT. deserializeFields walks the key/value pairs, filling id
 * and onDownload and skipping other keys, until it reaches END_OBJECT. The static block puts the
 * singleton into a SimpleModule that register adds to an ObjectMapper.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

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

public class DownloadElementDeserializer extends JsonDeserializer<DownloadElement> {

    /**
     * Singleton instance of the deserializer
     */
    public static final DownloadElementDeserializer INSTANCE = new DownloadElementDeserializer();
    /**
     * Module that the deserializer is added to (as part of it's registration)
     */
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.DownloadElementDeserializer", new Version(1, 0, 0, null, null, null));
        // Binds DownloadElement to the singleton, which is already built because it is declared
        // above this block.
        MODULE.addDeserializer(DownloadElement.class, INSTANCE);
    }

    private DownloadElementDeserializer() {
    };

    /**
     * Registers this deserializer with the provided ObjectMapper
     *
     * @param  mapper The ObjectMapper to register with
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(com.fasterxml.jackson.core.JsonParser, com.fasterxml.jackson.databind.DeserializationContext)
     */
    @Override
    public DownloadElement deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        // The parser must already sit on the value's first token.
        JsonToken current = jp.getCurrentToken();
        if (current == JsonToken.VALUE_NULL) {
            return null;
        } else if (current != JsonToken.START_OBJECT) {
            // Arrays and scalars end here with a JsonParseException.
            throw new JsonParseException(jp, "Expected start of object, got " + current, jp.getTokenLocation());
        }
        
        // For an empty object {} this is END_OBJECT, so deserializeFields returns an element with
        // id and onDownload both null.
        current = jp.nextToken();
        if (current != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        } else if ("__type".equals(jp.getCurrentName())) {
           current = jp.nextToken();
            if (current == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subType = jp.getText();
            // Stepping past the type value leaves the parser on the next key or END_OBJECT, as
            // deserializeFields expects.
            current = jp.nextToken();
            if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#DownloadElement".equals(subType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                // Any other tag raises UnsupportedOperationException, not a JsonParseException.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Deserializes the fields for DownloadElement
     *
     * @param  jp The JsonParser positioned at the first key in the object
     * @param  ctxt The DeserializationContext to use for deserialization
     * @return The deserialized DownloadElement instance
     * @throws IOException
     */
    public DownloadElement deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        DownloadElement result = new DownloadElement();
        JsonToken current = jp.getCurrentToken();
        while (current != JsonToken.END_OBJECT) {
            if (current != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            final String key = jp.getCurrentName();
            // Moves onto the value; a null token means the input ended inside the object.
            current = jp.nextToken();
            if (current == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            
            if ("id".equals(key)) {
                result.setId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else 
            if ("onDownload".equals(key)) {
                // The list reader starts on the value's first token.
                result.setOnDownload(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Skips a whole nested object or array for an unknown key; for example, in
                // {"x":{"a":1},"id":"d1"} it passes over x's object and id is then set to "d1".
                jp.skipChildren();
            }
            // Each value read leaves the parser on its last token, so this step lands on the next
            // key or END_OBJECT; a repeated key overwrites the earlier value.
            current = jp.nextToken();   
        }
        // The parser is left on END_OBJECT, which Jackson expects when a deserializer returns.
        return result;
    }    
}
