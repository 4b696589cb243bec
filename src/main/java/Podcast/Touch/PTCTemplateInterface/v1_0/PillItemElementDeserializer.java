/*
 * Reads a PillItemElement from JSON. deserialize accepts null or an object. A leading "__type"
 * field must name exactly this type and is consumed before the remaining fields are parsed.
 * deserializeFields reads fields by name until END_OBJECT. It sends text and id to a string helper
 * and both action lists to the methods deserializer, and skips anything else. Fields may appear in
 * any order, and any field left absent stays null on the result.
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

public class PillItemElementDeserializer extends JsonDeserializer<PillItemElement> {

    public static final PillItemElementDeserializer INSTANCE = new PillItemElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.PillItemElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(PillItemElement.class, INSTANCE);
    }

    private PillItemElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public PillItemElement deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // The parser must sit on the value's first token. Anything other than null or
        // START_OBJECT, such as an array or a string, raises a parse error.
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if ((t != JsonToken.START_OBJECT)) {
            throw new JsonParseException(p, ("Expected start of object, got " + t), p.getTokenLocation());
        } else {
            // Moves past START_OBJECT. For "{}" the next token is END_OBJECT, and
            // deserializeFields returns a pill with all fields null.
            t = p.nextToken();
            if (t != JsonToken.FIELD_NAME) {
                return deserializeFields(p, ctxt);
            } else if ("__type".equals(p.getCurrentName())) {
                t = p.nextToken();
                if (t == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                String typeId = p.getText();
                // Steps past the type id so field parsing starts at the next name or END_OBJECT.
                // Example:
                // {"__type":"Podcast.Touch.PTCTemplateInterface.v1_0#PillItemElement","id":"a"}
                // yields a pill with id "a".
                p.nextToken();
                if ("Podcast.Touch.PTCTemplateInterface.v1_0#PillItemElement".equals(typeId)) {
                    return INSTANCE.deserializeFields(p, ctxt);
                } else {
                    // Any other id, including a subtype name, fails rather than being read as a
                    // plain PillItemElement.
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + typeId));
                }
            } else {
                return deserializeFields(p, ctxt);
            }
        }
    }

    /**
     * Entry requires the parser on a field name or END_OBJECT, and the method returns with it on
     * END_OBJECT. Each pass reads a name, moves onto the value, handles it, then advances.
     */
    public PillItemElement deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        PillItemElement result = new PillItemElement();
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, ("Expected field name, got " + p.getCurrentToken()), p.getTokenLocation());
            } else {
                String currentField = p.getCurrentName();
                // A null token means the input ended before the value, so parsing stops with an
                // error.
                JsonToken t = p.nextToken();
                if (t == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                // Name checks are exact and case-sensitive. A repeated field is read again, and
                // its last value wins.
                if ("text".equals(currentField)) {
                    result.setText(SimpleDeserializers.deserializeString(p, ctxt));
                } else {
                    if ("onItemDeselected".equals(currentField)) {
                        result.setOnItemDeselected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                    } else {
                        if ("onItemSelected".equals(currentField)) {
                            result.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                        } else {
                            if ("id".equals(currentField)) {
                                result.setId(SimpleDeserializers.deserializeString(p, ctxt));
                            } else {
                                // For an unknown field, skipChildren passes a whole nested object
                                // or array. A scalar needs no skipping and is passed by the
                                // nextToken below.
                                p.skipChildren();
                            }
                        }
                    }
                }
                // Value handlers stop on the value's last token, so this moves to the next field
                // name or the closing END_OBJECT.
                p.nextToken();
            }
        }
        return result;
    }
}
