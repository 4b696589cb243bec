/*
 * Reads a SetOnReportOperationsMethod from JSON through Jackson, the reverse of
 * SetOnReportOperationsMethodSerializer. deserialize expects the parser on the opening token,
 * checks for an optional leading "__type" tag and then calls deserializeFields. That method loops
 * over field names up to the closing brace and fills a new instance. The nested operations list is
 * handed to MethodsDeserializer and the queue to QueueDeserializer.
 */
package Podcast.CompletedInterface.v1_0;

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

    public static final SimpleModule MODULE;

    public static final SetOnReportOperationsMethodDeserializer INSTANCE;

    static {
        MODULE = new SimpleModule("Podcast.CompletedInterface.v1_0.SetOnReportOperationsMethodDeserializer", new Version(1, 0, 0, null, null, null));
        INSTANCE = new SetOnReportOperationsMethodDeserializer();
        MODULE.addDeserializer(SetOnReportOperationsMethod.class, INSTANCE);
    }

    private SetOnReportOperationsMethodDeserializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public SetOnReportOperationsMethod deserialize(final JsonParser jp, final DeserializationContext ctx) throws IOException {
        // The current token must be the value's first token. JSON null gives null, and any token
        // other than START_OBJECT, including none, is rejected.
        final JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // An empty object leaves END_OBJECT here, and deserializeFields then returns an instance
        // with no fields set.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctx);
        }

        // Only a "__type" in first position is treated as a tag; later ones are skipped as unknown
        // fields.
        if ("__type".equals(jp.getCurrentName())) {
            final JsonToken t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            final String typeName = jp.getText();
            jp.nextToken(); // move past the __type value
            // Any tag other than this exact name throws rather than being parsed as this type.
            if ("Podcast.CompletedInterface.v1_0#SetOnReportOperationsMethod".equals(typeName)) {
                return INSTANCE.deserializeFields(jp, ctx);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        } else {
            return deserializeFields(jp, ctx);
        }
    }

    /**
     * Precondition: the current token is a FIELD_NAME or this object's END_OBJECT, and on return
     * the parser sits on that END_OBJECT. For example, {"forced":true,"onReportOperations":null}
     * sets forced and passes the null token to MethodsDeserializer. A repeated key keeps its last
     * value.
     */
    public SetOnReportOperationsMethod deserializeFields(final JsonParser jp, final DeserializationContext ctx) throws IOException {
        final SetOnReportOperationsMethod target = new SetOnReportOperationsMethod();

        for (; jp.getCurrentToken() != JsonToken.END_OBJECT; jp.nextToken()) {
            JsonToken token = jp.getCurrentToken();
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();
            // Moves onto the value so each branch starts on its first token. A null token here
            // means the input ended mid-object.
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("onReportOperations".equals(fieldName)) {
                target.setOnReportOperations(MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if ("queue".equals(fieldName)) {
                target.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if ("forced".equals(fieldName)) {
                // Boolean field
                target.setForced(SimpleDeserializers.deserializeBoolean(jp, ctx));
            } else {
                // Skips a nested object or array to its matching end and does nothing for a
                // scalar, so the loop's nextToken reaches the next field name.
                jp.skipChildren();
            }
        }

        return target;
    }
}
