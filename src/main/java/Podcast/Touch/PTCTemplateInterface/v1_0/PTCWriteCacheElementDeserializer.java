/*
 * Reads a PTCWriteCacheElement from JSON. deserialize accepts null or an object. If the object's
 * first field is "__type", that value must name exactly this type, and the field is consumed
 * before the other fields are read. deserializeFields walks the object one field at a time. It
 * sends onInvalidated to the methods deserializer and didPlayTrailer to a boolean helper, and
 * skips unknown fields. It stops with the parser on the object's END_OBJECT token.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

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

public class PTCWriteCacheElementDeserializer extends JsonDeserializer<PTCWriteCacheElement> {

    public static final PTCWriteCacheElementDeserializer INSTANCE = new PTCWriteCacheElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.PTCWriteCacheElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(PTCWriteCacheElement.class, INSTANCE);
    }

    private PTCWriteCacheElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public PTCWriteCacheElement deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // Expects the parser to sit on the value's first token, as Jackson provides when it calls
        // a deserializer. Any other start token, such as an array, is rejected with a parse error.
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if ((t != JsonToken.START_OBJECT)) {
            throw new JsonParseException(p, ("Expected start of object, got " + t), p.getTokenLocation());
        } else {
            // Moves past START_OBJECT. For an empty object "{}" this yields END_OBJECT, and
            // deserializeFields returns an element with every field unset.
            t = p.nextToken();
            if (t != JsonToken.FIELD_NAME) {
                return deserializeFields(p, ctxt);
            } else if ("__type".equals(p.getCurrentName())) {
                t = p.nextToken();
                if (t == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                String typeId = p.getText();
                // Steps past the type id value so deserializeFields starts on the next field name
                // or on END_OBJECT. Example:
                // {"__type":"Podcast.Touch.PTCTemplateInterface.v1_0#PTCWriteCacheElement","didPlayTrailer":true}
                // ends with the flag set to true.
                p.nextToken();
                if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCWriteCacheElement".equals(typeId)) {
                    return INSTANCE.deserializeFields(p, ctxt);
                } else {
                    // Any other type id, including a subtype name, fails instead of falling back
                    // to this type.
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + typeId));
                }
            } else {
                return deserializeFields(p, ctxt);
            }
        }
    }

    /**
     * On entry the current token must be a field name or END_OBJECT. Each pass reads one name,
     * moves onto its value, fills or skips it, then advances to the next name.
     */
    public PTCWriteCacheElement deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        PTCWriteCacheElement result = new PTCWriteCacheElement();
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, ("Expected field name, got " + p.getCurrentToken()), p.getTokenLocation());
            } else {
                String currentField = p.getCurrentName();
                // Moves onto the value. A null token means the input ended inside the object.
                JsonToken t = p.nextToken();
                if (t == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                if ("onInvalidated".equals(currentField)) {
                    result.setOnInvalidated(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                } else {
                    if ("didPlayTrailer".equals(currentField)) {
                        result.setDidPlayTrailer(SimpleDeserializers.deserializeBoolean(p, ctxt));
                    } else {
                        // skipChildren passes over a whole nested object or array of an unknown
                        // field. For a scalar it leaves the parser on that scalar, which the
                        // nextToken below then passes.
                        p.skipChildren();
                    }
                }
                // Each value handler leaves the parser on the value's last token, so this step
                // lands on the next field name or END_OBJECT.
                p.nextToken();
            }
        }
        return result;
    }
}
