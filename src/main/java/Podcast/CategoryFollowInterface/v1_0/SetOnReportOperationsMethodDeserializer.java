/*
 * Reads a SetOnReportOperationsMethod back from JSON through Jackson. deserialize expects the
 * parser on the object's opening brace, accepts an optional leading __type field whose value must
 * name this exact type, and hands the rest of the object to deserializeFields. That loop fills
 * onReportOperations, queue and forced through their shared deserializers and skips any other
 * field. The loop relies on each value reader stopping on the value's last token, as skipChildren
 * does, so that its own nextToken lands on the next field or the closing brace.
 */
package Podcast.CategoryFollowInterface.v1_0;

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

/**
 * Deserializer for {@link SetOnReportOperationsMethod}.
 */
public class SetOnReportOperationsMethodDeserializer extends
        JsonDeserializer<SetOnReportOperationsMethod> {

    /**
     * Singleton instance of this class.
     */
    public static final SetOnReportOperationsMethodDeserializer INSTANCE = new SetOnReportOperationsMethodDeserializer();

     /**
     * Jackson deserialization module which registers the given
     * deserializer.
     */
    public static final SimpleModule MODULE =
            new SimpleModule(
                    "Podcast.CategoryFollowInterface.v1_0.SetOnReportOperationsMethodDeserializer",
                    new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(SetOnReportOperationsMethod.class, INSTANCE);
    }

    /**
     * Registers the jackson module with the
     * {@link SetOnReportOperationsMethodDeserializer} deserializer
     * on the given mapper.
     */
    public static void register(ObjectMapper objectMapper) {
       objectMapper.registerModule(MODULE);
    }

    private SetOnReportOperationsMethodDeserializer() { }

    @Override
    public SetOnReportOperationsMethod deserialize(JsonParser jp, DeserializationContext ctxt)
          throws IOException {
        // The caller must have positioned the parser on this value's first token; Jackson does
        // this when it invokes a registered deserializer.
        JsonToken t = jp.getCurrentToken();

        if (t == JsonToken.VALUE_NULL) {
            return null;
        }

        // Any scalar or array here is an error; e.g. a bare number fails with "Expected start of
        // object, got VALUE_NUMBER_INT".
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, 
                      "Expected start of object, got " + t, jp.getTokenLocation());
        }

        // Advances the jsonParser to the next token.
        jp.nextToken();

        // For {} the current token is END_OBJECT, so deserializeFields skips its loop and returns
        // an object with no fields set.
        if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
            // No fields, process an empty object
            return deserializeFields(jp, ctxt);
        }

        String fieldName = jp.getCurrentName();
        // __type is only recognised as the first field; later in the object it reaches the default
        // branch in deserializeFields and is skipped.
        if ("__type".equals(fieldName)) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String className = jp.getText();
            // Moves past the type value so deserializeFields starts on the next field name or the
            // closing brace.
            jp.nextToken();
            // Exact match only; any other value, a subtype name included, throws
            // UnsupportedOperationException rather than a parse error.
            if (("Podcast.CategoryFollowInterface.v1_0#SetOnReportOperationsMethod").equals(className))
            {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            else
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+className);
        }
        else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Deserializes the fields for the
     * {@link SetOnReportOperationsMethod} class.
     */
    public SetOnReportOperationsMethod deserializeFields(JsonParser jp, DeserializationContext ctxt)
            throws IOException {
        // Starts from an empty object, so fields absent from the JSON keep their defaults and
        // onReportOperations stays null.
        SetOnReportOperationsMethod m = new SetOnReportOperationsMethod();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, 
                      "Expected field name, got " + jp.getCurrentToken(), 
                      jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();

            // Steps from the name onto its value; running out of input here is reported as a parse
            // error.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // A repeated field name overwrites the earlier value.
            if ("onReportOperations".equals(fieldName)) {
                m.setOnReportOperations(
                        (MethodsDeserializer.INSTANCE.deserialize(jp, ctxt)));
            } else if ("queue".equals(fieldName)) {
                m.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("forced".equals(fieldName)) {
                m.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else {
                // Unknown fields, nested objects and arrays included, are skipped whole so extra
                // fields do not break parsing.
                jp.skipChildren();
            }
            // Advances from the value's last token to the next field name or to END_OBJECT, which
            // ends the loop.
            jp.nextToken();
        }
        return m;
    }
}
