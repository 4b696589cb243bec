/*
 * Reads an ApplicationIdentity from a Jackson token stream, following the same steps as
 * AccountIdentityDeserializer: null or an object, an optional leading "__type" entry checked
 * against the one accepted type name, then a loop over fields. Only the "version" key is read,
 * through SimpleDeserializers, and every other key is skipped. The shared instance and
 * SimpleModule let an ObjectMapper use it after register is called.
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

public class ApplicationIdentityDeserializer extends JsonDeserializer<ApplicationIdentity> {
    public static final ApplicationIdentityDeserializer INSTANCE;
    public static final SimpleModule MODULE;

    static {
        INSTANCE = new ApplicationIdentityDeserializer();
        MODULE = new SimpleModule("ZalleDor.v1_0.ApplicationIdentityDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(ApplicationIdentity.class, INSTANCE);
    }

    private ApplicationIdentityDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Called with the parser on the value's first token; when deserializeFields returns, the
     * parser sits on the object's closing '}'.
     */
    public ApplicationIdentity deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        } else if (p.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        } else {
            // A "__type" value other than the accepted name throws instead of falling back to this
            // type; a "__type" key in any later position is skipped like any unknown key.
            if ("__type".equals(p.getCurrentName())) {
                String subType;
                if (p.nextToken() == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                subType = p.getText();
                p.nextToken();
                if ("ZalleDor.v1_0#ApplicationIdentity".equals(subType)) {
                    return INSTANCE.deserializeFields(p, ctxt);
                }
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
            }
            return deserializeFields(p, ctxt);
        }
    }

    /**
     * At the top of each pass the parser is on a field name or '}'; a missing value token throws a
     * JsonParseException rather than looping on.
     */
    public ApplicationIdentity deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        ApplicationIdentity obj = new ApplicationIdentity();
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            String key;
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            key = p.getCurrentName();
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }else if ("version".equals(key)) {
                obj.setVersion(SimpleDeserializers.deserializeString(p, ctxt));
            } else {
                // Skips a nested object or array in one step; for a scalar value the following
                // nextToken is enough to move on.
                p.skipChildren();
            }
            p.nextToken();
        }
        return obj;
    }
}
