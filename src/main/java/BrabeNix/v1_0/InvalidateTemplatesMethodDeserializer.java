/*
 * Reads an InvalidateTemplatesMethod from a Jackson JsonParser positioned on the value's first
 * token. deserialize accepts JSON null or an object, and lets the object's first field be a
 * "__type" discriminator naming exactly this type. deserializeFields then reads queue and forced
 * and skips every other field, so keys such as template or screenMode are ignored here. On return
 * the parser rests on the object's END_OBJECT.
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
 * Deserializer for BrabeNix.v1_0.InvalidateTemplatesMethod
 */
@SuppressWarnings("all")
public class InvalidateTemplatesMethodDeserializer extends JsonDeserializer<InvalidateTemplatesMethod> {

    public static final InvalidateTemplatesMethodDeserializer INSTANCE = new InvalidateTemplatesMethodDeserializer();

    private InvalidateTemplatesMethodDeserializer() {}

    public static final SimpleModule MODULE = new SimpleModule("BrabeNix.v1_0.InvalidateTemplatesMethodDeserializer",
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(InvalidateTemplatesMethod.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        // Until this call, the mapper does not use this deserializer for
        // InvalidateTemplatesMethod.
        mapper.registerModule(MODULE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public InvalidateTemplatesMethod deserialize(
            final JsonParser jp, final DeserializationContext ctx
    ) throws IOException {
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            // Only null or the start of an object is accepted as the current token.
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // An empty object {} reaches END_OBJECT here, and deserializeFields returns a fresh
        // instance with nothing set.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctx);
        }

        final String field = jp.getCurrentName();
        // "__type" is honoured only as the first field; later it is skipped like any unknown key.
        if ("__type".equals(field)) {
            final JsonToken ttype = jp.nextToken();
            if (ttype == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            final String type = jp.getText();
            // This moves past the type value onto the next field name or END_OBJECT, which is the
            // position deserializeFields expects.
            jp.nextToken();
            if ("BrabeNix.v1_0#InvalidateTemplatesMethod".equals(type)) {
                return INSTANCE.deserializeFields(jp, ctx);
            }
            
            // A type name other than this exact one throws UnsupportedOperationException, an
            // unchecked exception rather than a parse error.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);

        } else {
            return deserializeFields(jp, ctx);
        }
    }

    public InvalidateTemplatesMethod deserializeFields(final JsonParser jp,
            final DeserializationContext ctx) throws IOException {

        final InvalidateTemplatesMethod object = new InvalidateTemplatesMethod();
        
        // The loop ends on END_OBJECT, so the parser is left on the closing brace for the caller.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String field = jp.getCurrentName();
            // This steps onto the value; a null token means the input ended after a field name.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            
            // When a field repeats, the later value replaces the earlier one through the setter.
            if ("queue".equals(field)) {
                object.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctx));
                
            } else if ("forced".equals(field)) {
                object.setForced(SimpleDeserializers.deserializeBoolean(jp, ctx));
                
            } else {
                jp.skipChildren();
            }

            // This assumes each value deserializer stops on its value's last token.
            jp.nextToken();
        }

        return object;
    }

}
