/*
 * Reads a CategoryFollowOperationsClientState from a Jackson token stream, and exposes a shared
 * instance plus a SimpleModule that maps the class to it for ObjectMapper registration.
 * deserialize accepts a JSON null or an object and checks for an optional leading "__type" field
 * naming this exact type. It then passes the parser to deserializeFields, which reads field name
 * and value pairs until END_OBJECT. Only operations is read, through OperationsDeserializer, and
 * any other field is skipped.
 */
package Podcast.CategoryFollowInterface.v1_0;

import TorviLor.v1_0.OperationsDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CategoryFollowOperationsClientStateDeserializer extends JsonDeserializer<CategoryFollowOperationsClientState> {
    public static final CategoryFollowOperationsClientStateDeserializer INSTANCE = new CategoryFollowOperationsClientStateDeserializer();
    /**
     * The name and version identify this module to Jackson when it is registered.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.CategoryFollowInterface.v1_0.CategoryFollowOperationsClientStateDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE already exists when it is added
        // here.
        MODULE.addDeserializer(CategoryFollowOperationsClientState.class, INSTANCE);
    }

    /**
     * Private so that all callers share INSTANCE.
     */
    private CategoryFollowOperationsClientStateDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    public CategoryFollowOperationsClientState deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
        // Expects the parser to be on the value's first token, which is how Jackson calls a
        // deserializer.
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }

        // An empty object leaves the parser on END_OBJECT, so deserializeFields returns an
        // instance whose operations is null.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctx);
        }

        // "__type" is honoured only as the first field; if it appears later, it is skipped as an
        // unknown field.
        if ("__type".equals(jp.getCurrentName())) {
            // Type information is present; attempt to find a more specific deserializer.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String type = jp.getText();
            // Moves past the type value, so deserializeFields starts on the next FIELD_NAME or
            // END_OBJECT.
            jp.nextToken();

            // Only this class's own type name is accepted; any other name throws
            // UnsupportedOperationException.
            switch (type) {
                case "Podcast.CategoryFollowInterface.v1_0#CategoryFollowOperationsClientState":
                    return CategoryFollowOperationsClientStateDeserializer.INSTANCE.deserializeFields(jp, ctx);
                default:
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
        } else {
            return deserializeFields(jp, ctx);
        }
    }

    /**
     * The parser must be on a FIELD_NAME or END_OBJECT inside the object, and it is left on
     * END_OBJECT on return. If operations appears twice, the later value replaces the earlier one.
     */
    public CategoryFollowOperationsClientState deserializeFields(JsonParser jp, DeserializationContext ctx) throws IOException {
        CategoryFollowOperationsClientState result = new CategoryFollowOperationsClientState();
        // Use given parser as if it just returned START_OBJECT; Type id processing has been handled already.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {

            // Parser is in a state where it can fetch a field name. Validate and get it.
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            // Moves onto the value so that the field's deserializer starts on the value's first
            // token.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            switch (fieldName) {
                case "operations":
                    result.setOperations(OperationsDeserializer.INSTANCE.deserialize(jp, ctx));
                    break;
                default:
                    // Unknown property; ignore.
                    jp.skipChildren();
                    break;
            }
            // Steps from the last token of the value to the next field name or END_OBJECT.
            jp.nextToken();
        }

        return result;
    }
}
