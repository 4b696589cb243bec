/*
 * Reads a Preset from JSON, returning null for a JSON null token and throwing JsonParseException
 * for any other non-object token. Inside an object it looks only at the first field: when that
 * field is "__type", its string value picks the reader, and the parser is moved past it before
 * field reading starts. Every object path ends in deserializeFields, which throws
 * UnsupportedOperationException, or in that same exception for an unknown type. The static block
 * adds INSTANCE to MODULE, which register hands to an ObjectMapper.
 */
package ZalleDor.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PresetDeserializer extends JsonDeserializer<Preset> {
    public static final SimpleModule MODULE = new SimpleModule(PresetDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null));
    public static final PresetDeserializer INSTANCE = new PresetDeserializer();

    private PresetDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public Preset deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + jp.getCurrentToken(), jp.getTokenLocation());
        }
        // An empty object reaches here with END_OBJECT current and goes straight to field reading.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(jp, ctxt);
        }
        if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String type = jp.getText();
            // Moves past the type string so field reading starts on the next field name or on
            // END_OBJECT.
            jp.nextToken();
            if ("ZalleDor.v1_0#Preset".equals(type)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
        }
        return this.deserializeFields(jp, ctxt);
    }

    public Preset deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

    static {
        MODULE.addDeserializer(Preset.class, INSTANCE);
    }
}
