/*
 * Reads a FooterElement from JSON with the same token rules as FollowsTemplateDeserializer: a null
 * token gives null, and a '{' may be followed by a leading "__type" marker that must name
 * FooterElement. deserializeFields then reads "text" as a string and "onItemSelected" through
 * MethodsDeserializer, and skips any other key. FollowsTemplateDeserializer calls INSTANCE
 * directly for its footer field, while MODULE and register expose the same instance to an
 * ObjectMapper.
 */
package Podcast.FollowInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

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

public class FooterElementDeserializer extends JsonDeserializer<FooterElement> {
    public static final FooterElementDeserializer INSTANCE = new FooterElementDeserializer();
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule(FooterElementDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(FooterElement.class, INSTANCE);
    }

    private FooterElementDeserializer() {
    }

    public static void register(final ObjectMapper OBJECT_MAPPER) {
        OBJECT_MAPPER.registerModule(MODULE);
    }

    /**
     * Called with the parser on the value's first token; it reads the whole object and leaves the
     * parser on its END_OBJECT, so an enclosing loop can step to its own next key.
     */
    @Override
    public FooterElement deserialize(final JsonParser p, final DeserializationContext context) throws IOException {
        JsonToken currentToken = p.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + currentToken, p.getTokenLocation());
        }
        currentToken = p.nextToken();

        if (currentToken != JsonToken.FIELD_NAME) {
            return deserializeFields(p, context);
        } else if ("__type".equals(p.getCurrentName())) {
            currentToken = p.nextToken(); // Read the type string
            if (currentToken == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            final String type = p.getText();
            p.nextToken();
            if ("Podcast.FollowInterface.v1_0#FooterElement".equals(type)) {
                return INSTANCE.deserializeFields(p, context);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
        } else {
            // No type marker as the first field; read the fields directly
            return deserializeFields(p, context);
        }

    }

    /**
     * Starts on a FIELD_NAME or END_OBJECT; for each key it steps onto the value, reads it, then
     * steps again. A later duplicate key overwrites the earlier one, and a token that is neither a
     * key nor END_OBJECT where a key is due is a parse error.
     */
    public FooterElement deserializeFields(final JsonParser p, final DeserializationContext context) throws IOException {
        final FooterElement instance = new FooterElement();
        JsonToken currentToken = p.getCurrentToken();

        while (currentToken != JsonToken.END_OBJECT) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            final String fieldName = p.getCurrentName();
            currentToken = p.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("text".equals(fieldName)) {
                instance.setText(
                        SimpleDeserializers.deserializeString(p, context));
            } else if ("onItemSelected".equals(fieldName)) {
                instance.setOnItemSelected(
                        MethodsDeserializer.INSTANCE.deserialize(p, context));
            } else {
                // skipChildren moves to the closing token of an unknown nested object or array and
                // leaves a scalar alone, so the nextToken below reaches the next key.
                p.skipChildren();
            }
            currentToken = p.nextToken();
        }

        return instance;
    }

}
