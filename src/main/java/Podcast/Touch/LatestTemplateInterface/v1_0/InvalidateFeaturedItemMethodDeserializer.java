/*
 * Turns a JSON object into an InvalidateFeaturedItemMethod using Jackson's token stream.
 * deserialize checks the opening token and consumes an optional leading "__type" discriminator. It
 * then hands the parser to deserializeFields, which walks field/value pairs up to END_OBJECT and
 * fills a new instance through its setters. The shared INSTANCE is added to MODULE in the static
 * block, and register installs that module on an ObjectMapper.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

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

public class InvalidateFeaturedItemMethodDeserializer extends JsonDeserializer<InvalidateFeaturedItemMethod> {

    /**
     * INSTANCE is declared before MODULE and the static block runs after both, so addDeserializer
     * always receives a non-null deserializer.
     */
    public static final InvalidateFeaturedItemMethodDeserializer INSTANCE = new InvalidateFeaturedItemMethodDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer",
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(InvalidateFeaturedItemMethod.class, INSTANCE);
    }

    private InvalidateFeaturedItemMethodDeserializer(){
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public InvalidateFeaturedItemMethod deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        // A JSON null maps to a Java null rather than to an empty object.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken,
                    jp.getTokenLocation());
        }

        // For an empty object "{}" this token is END_OBJECT, so deserializeFields exits its loop
        // at once and returns an instance with no fields set.
        currentToken = jp.nextToken();
        if (currentToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        String fieldName = jp.getCurrentName();
        // The discriminator is honoured only as the first field; a "__type" appearing later
        // reaches deserializeFields and is skipped like any unknown field.
        if ("__type".equals(fieldName)) {
            currentToken = jp.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input",
                        jp.getTokenLocation());
            }
            String typeName = jp.getText();

            // Stepping past the type value leaves the parser on the next field name or END_OBJECT,
            // the position deserializeFields expects.
            currentToken = jp.nextToken();
            if ("Podcast.Touch.LatestTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(typeName)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                // Any other type name fails with UnsupportedOperationException rather than
                // JsonParseException, so callers catching only parse errors will not see it.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }

    }

    public InvalidateFeaturedItemMethod deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        InvalidateFeaturedItemMethod invalidateFeaturedItemMethod = new InvalidateFeaturedItemMethod();
        // Starts from the current token without advancing, so callers must leave the parser on a
        // FIELD_NAME or END_OBJECT.
        JsonToken currentToken = jp.getCurrentToken();
        while (currentToken != JsonToken.END_OBJECT) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + currentToken,
                        jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            currentToken = jp.nextToken();

            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input",
                        jp.getTokenLocation());
            }
            if ("id".equals(fieldName)) {
                invalidateFeaturedItemMethod.setId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("queue".equals(fieldName)) {
                invalidateFeaturedItemMethod.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("forced".equals(fieldName)) {
                invalidateFeaturedItemMethod.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else {
                // skipChildren passes over a nested object or array as a whole, so the nextToken
                // below lands on the next field name; a repeated known field simply overwrites the
                // earlier value through its setter.
                jp.skipChildren();
            }
            currentToken = jp.nextToken();
        }
        return invalidateFeaturedItemMethod;
    }
}
