/*
 * Turns a JSON object into a Shard, reading "create" and "createAndBind" through
 * TemplateDeserializer and skipping any other key. deserialize accepts null or an opening brace,
 * consumes an optional leading "__type" entry that must name BrabeNix.v1_0#Shard, then passes the
 * parser to deserializeFields, which walks key/value pairs up to the closing brace. The static
 * block puts INSTANCE into MODULE so register only has to add the module.
 */
package BrabeNix.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ShardDeserializer extends JsonDeserializer<Shard> {

    public static final ShardDeserializer INSTANCE = new ShardDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "BrabeNix.v1_0.ShardDeserializer",
            new Version(1, 0, 0, null, null, null));


    private ShardDeserializer() {
    }

    static {
        MODULE.addDeserializer(Shard.class, INSTANCE);
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public Shard deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t != JsonToken.START_OBJECT) {
            // Any other start, such as an array or a number, is rejected at once.
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }

        if (jp.nextToken() == JsonToken.FIELD_NAME) {
            String value = jp.getCurrentName();
            if ("__type".equals(value)) {
                if (jp.nextToken() != null) {
                    value = jp.getText();
                    // Leaves the parser on the next key or END_OBJECT, which is where
                    // deserializeFields expects to begin.
                    jp.nextToken();
                    if ("BrabeNix.v1_0#Shard".equals(value)) {
                        return INSTANCE.deserializeFields(jp, ctxt);
                    } else {
                        // Any other type name, including one for a Template, is refused outright
                        // rather than read as a Shard.
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + value);
                    }
                } else {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
            } else {
                return deserializeFields(jp, ctxt);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }
    }
    /**
     * Expects the parser on a key or END_OBJECT and leaves it on the object's END_OBJECT. A
     * missing key keeps that template null; a repeated key overwrites the earlier value.
     */
    public Shard deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        Shard obj = new Shard();

        JsonToken t;
        while ((t = jp.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String value = jp.getCurrentName();
            if ((t = jp.nextToken()) == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("create".equals(value)) {
                // Both keys go through the same TemplateDeserializer, so each value follows that
                // deserializer's own rules.
                obj.setCreate(TemplateDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("createAndBind".equals(value)) {
                obj.setCreateAndBind(TemplateDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Unknown keys are tolerated: a nested object or array is skipped whole, a scalar
                // needs no skipping.
                jp.skipChildren();
            }
            jp.nextToken();
        }

        return obj;
    }
}
