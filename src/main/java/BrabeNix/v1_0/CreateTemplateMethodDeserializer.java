/*
 * Reads a CreateTemplateMethod from a Jackson JsonParser positioned on the value's first token.
 * deserialize accepts JSON null or an object, and lets the object's first field be a "__type"
 * discriminator, which must name exactly this type. deserializeFields then walks the field names,
 * fills queue, screenMode, forced and template through their value deserializers, and skips any
 * other field. On return the parser sits on the object's END_OBJECT.
 */
package BrabeNix.v1_0;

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
 * Deserializer for BrabeNix.v1_0.CreateTemplateMethod
 */
@SuppressWarnings("all")
public class CreateTemplateMethodDeserializer extends JsonDeserializer<CreateTemplateMethod> {

    /**
     * This single stateless instance serves both the module and direct callers.
     */
    public static final CreateTemplateMethodDeserializer INSTANCE = new CreateTemplateMethodDeserializer();

    private CreateTemplateMethodDeserializer() {}

    public static final SimpleModule MODULE = new SimpleModule("BrabeNix.v1_0.CreateTemplateMethodDeserializer",
            new Version(1, 0, 0, null, null, null));
    static {
        // INSTANCE is assigned before this static block runs, so the registered deserializer is
        // not null.
        MODULE.addDeserializer(CreateTemplateMethod.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public CreateTemplateMethod deserialize(
            final JsonParser jp, final DeserializationContext ctx
    ) throws IOException {
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            // An array, string or any other token that is not null or an object is rejected before
            // any field is read.
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // For {} the next token is END_OBJECT, and deserializeFields returns an object with no
        // fields set. Any other token that is not a field name makes deserializeFields throw
        // "Expected field name".
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctx);
        }

        final String field = jp.getCurrentName();
        // The discriminator is only recognised as the first field. A "__type" that appears later
        // falls through to the unknown-field skip.
        if ("__type".equals(field)) {
            final JsonToken ttype = jp.nextToken();
            if (ttype == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            final String type = jp.getText();
            // Stepping past the type value leaves the parser on the next FIELD_NAME or END_OBJECT,
            // which is where deserializeFields must start. For example,
            // {"__type":"BrabeNix.v1_0#CreateTemplateMethod","screenMode":"x"} is left on
            // FIELD_NAME screenMode.
            jp.nextToken();
            if ("BrabeNix.v1_0#CreateTemplateMethod".equals(type)) {
                return INSTANCE.deserializeFields(jp, ctx);
            }
            
            // Any other type name, a subtype's included, fails with an unchecked
            // UnsupportedOperationException rather than a JsonParseException.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);

        } else {
            return deserializeFields(jp, ctx);
        }
    }

    public CreateTemplateMethod deserializeFields(final JsonParser jp,
            final DeserializationContext ctx) throws IOException {

        // A field absent from the input keeps whatever value the no-argument constructor gives it.
        final CreateTemplateMethod object = new CreateTemplateMethod();
        
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String field = jp.getCurrentName();
            // This moves onto the field's value, so each value deserializer starts on that value's
            // first token.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            
            // Fields may come in any order. If a field repeats, the last one wins because the
            // setter overwrites.
            if ("queue".equals(field)) {
                object.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctx));
                
            } else if ("screenMode".equals(field)) {
                object.setScreenMode(SimpleDeserializers.deserializeString(jp, ctx));
                
            } else if ("forced".equals(field)) {
                object.setForced(SimpleDeserializers.deserializeBoolean(jp, ctx));
                
            } else if ("template".equals(field)) {
                object.setTemplate(TemplateDeserializer.INSTANCE.deserialize(jp, ctx));
                
            } else {
                jp.skipChildren();
            }

            // This relies on the value deserializers leaving the parser on the value's last token,
            // so one step reaches the next FIELD_NAME or END_OBJECT.
            jp.nextToken();
        }

        return object;
    }

}
