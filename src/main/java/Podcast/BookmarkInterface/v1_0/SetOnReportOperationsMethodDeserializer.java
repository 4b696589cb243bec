/*
 * Reads a SetOnReportOperationsMethod from a Jackson token stream, and exposes a shared instance
 * plus a SimpleModule that maps the class to it for ObjectMapper registration. deserialize accepts
 * either a JSON null or an object and checks for an optional leading "__type" field naming this
 * exact type. It then passes the parser to deserializeFields, which walks field name and value
 * pairs until END_OBJECT. queue, forced and onReportOperations go to their own deserializers, and
 * any other field is skipped.
 */
package Podcast.BookmarkInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;
import ZalleDor.v1_0.QueueDeserializer;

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

public class SetOnReportOperationsMethodDeserializer extends JsonDeserializer<SetOnReportOperationsMethod> {
    public static final SetOnReportOperationsMethodDeserializer INSTANCE = new SetOnReportOperationsMethodDeserializer();
    /**
     * The name and version identify this module to Jackson when it is registered.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.BookmarkInterface.v1_0.SetOnReportOperationsMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static
    {
        // Static initializers run in textual order, so INSTANCE is already built when it is added
        // to the module.
        MODULE.addDeserializer(SetOnReportOperationsMethod.class, INSTANCE);
    }

    /**
     * Private so that all callers share INSTANCE.
     */
    private SetOnReportOperationsMethodDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    public SetOnReportOperationsMethod deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
        // Expects the parser to be positioned on the value's first token, which is how Jackson
        // calls a deserializer.
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }

        // For an empty object the next token is END_OBJECT, so deserializeFields stops at once and
        // returns an instance with no fields set.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctx);
        }

        // "__type" is recognised only as the first field; if it appears later, deserializeFields
        // skips it like any other unknown field.
        if ("__type".equals(jp.getCurrentName())) {
            // Type information is present; attempt to find a more specific deserializer.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String type = jp.getText();
            // Moves past the type value, so deserializeFields starts on the next FIELD_NAME or
            // END_OBJECT.
            jp.nextToken();

            // Only this class's own type name is accepted; any other name, including a subtype's,
            // throws.
            switch(type) {
                case "Podcast.BookmarkInterface.v1_0#SetOnReportOperationsMethod":
                    return SetOnReportOperationsMethodDeserializer.INSTANCE.deserializeFields(jp, ctx);
                default:
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
        } else {
            return deserializeFields(jp, ctx);
        }
    }

    /**
     * The parser must sit on a FIELD_NAME or END_OBJECT inside the object, and it is left on
     * END_OBJECT on return. Fields that are absent from the input keep the values a new instance
     * starts with.
     */
    public SetOnReportOperationsMethod deserializeFields(JsonParser jp, DeserializationContext ctx) throws IOException {
        SetOnReportOperationsMethod result = new SetOnReportOperationsMethod();
        // Use given parser as if it just returned START_OBJECT; Type id processing has been handled already.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {

            // Parser is in a state where it can fetch a field name. Validate and get it.
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            // Moves onto the value so that each field's deserializer starts on the value's first
            // token.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            switch (fieldName) {
                case "queue":
                    // Delegating to the shared deserializers keeps nested value parsing in one
                    // place for every type that has these fields.
                    result.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctx));
                    break;
                case "forced":
                    result.setForced(SimpleDeserializers.deserializeBoolean(jp, ctx));
                    break;
                case "onReportOperations":
                    result.setOnReportOperations(MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
                    break;
                default:
                    // Unknown property; ignore.
                    jp.skipChildren();
                    break;
            }
            // Steps from the last token of the value just read to the next field name or
            // END_OBJECT.
            jp.nextToken();
        }

        return result;
    }
}
