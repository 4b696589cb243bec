/*
 * Reads a Request from JSON: null for a JSON null token, JsonParseException for any other
 * non-object token, and otherwise the object's fields. A leading "__type" field is accepted only
 * when it names Request; it is skipped and the remaining fields are read as usual.
 * deserializeFields walks the field names, passes the values of clientStates, extra and identity
 * to their own deserializers, and reads preset as a string. It leaves the parser on the object's
 * END_OBJECT. The static block adds INSTANCE to MODULE for register to attach to an ObjectMapper.
 */
package ZalleDor.v1_0;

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

public class RequestDeserializer extends JsonDeserializer<Request> {
    public static final SimpleModule MODULE = new SimpleModule(RequestDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null));
    public static final RequestDeserializer INSTANCE = new RequestDeserializer();

    private RequestDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public Request deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + jp.getCurrentToken(), jp.getTokenLocation());
        }
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(jp, ctxt);
        }
        if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String type = jp.getText();
            jp.nextToken();
            if ("ZalleDor.v1_0#Request".equals(type)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
        }
        return this.deserializeFields(jp, ctxt);
    }

    /**
     * Expects the parser on a field name or on END_OBJECT; for {} it returns a Request with all
     * four fields null.
     */
    public Request deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        Request obj = new Request();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            // Input that ends mid-object leaves the current token null, which fails here with
            // "Expected field name, got null".
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            // Moves onto the value, so each nested reader starts on the value's first token, such
            // as START_OBJECT for a map.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("clientStates".equals(fieldName)) {
                obj.setClientStates(ClientStatesDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("preset".equals(fieldName)) {
                obj.setPreset(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("extra".equals(fieldName)) {
                obj.setExtra(ExtraDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("identity".equals(fieldName)) {
                obj.setIdentity(IdentityDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Unknown fields are dropped: skipChildren moves past a nested object or array and
                // leaves a scalar value where it is.
                jp.skipChildren();
            }
            // Steps from the last token of the value to the next field name or to the closing
            // END_OBJECT. A repeated field name is read again, and its later value wins.
            jp.nextToken();
        }
        return obj;
    }

    static {
        MODULE.addDeserializer(Request.class, INSTANCE);
    }
}
