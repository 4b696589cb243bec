/*
 * Reads a FollowsTemplate from JSON with Jackson's streaming parser. deserialize checks the
 * opening token, handles null and an optional leading "__type" marker, then hands off to
 * deserializeFields, which walks field names up to the closing brace and routes each value to a
 * string, long, method-list or nested element deserializer. The nested footer is read by
 * FooterElementDeserializer on the same parser, which leaves it on the footer's END_OBJECT so the
 * outer loop's nextToken lands on the next key. MODULE and register expose the shared INSTANCE to
 * an ObjectMapper.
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

public class FollowsTemplateDeserializer extends JsonDeserializer<FollowsTemplate> {
    /**
     * The constructor is private, so this is the only instance; it has no instance fields and can
     * be shared across parsers.
     */
    public static final FollowsTemplateDeserializer INSTANCE = new FollowsTemplateDeserializer();
    public static final SimpleModule MODULE;

    static {
        // Named after this class with version 1.0.0, the module maps FollowsTemplate.class to
        // INSTANCE.
        MODULE = new SimpleModule(FollowsTemplateDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(FollowsTemplate.class, INSTANCE);
    }

    private FollowsTemplateDeserializer() {
    }

    public static void register(final ObjectMapper OBJECT_MAPPER) {
        OBJECT_MAPPER.registerModule(MODULE);
    }

    /**
     * Expects the parser on the value's first token: JSON null yields null, and anything other
     * than '{' is a parse error.
     */
    @Override
    public FollowsTemplate deserialize(final JsonParser p, final DeserializationContext context) throws IOException {
        JsonToken currentToken = p.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + currentToken, p.getTokenLocation());
        }
        currentToken = p.nextToken();

        // An empty object lands here on END_OBJECT and yields a FollowsTemplate with every field
        // unset.
        if (currentToken != JsonToken.FIELD_NAME) {
            return deserializeFields(p, context);
        } else if ("__type".equals(p.getCurrentName())) {
            currentToken = p.nextToken(); // Read the type string
            if (currentToken == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            final String type = p.getText();
            // Steps past the type string so deserializeFields starts on the next key or on
            // END_OBJECT.
            p.nextToken();
            if ("Podcast.FollowInterface.v1_0#FollowsTemplate".equals(type)) {
                return INSTANCE.deserializeFields(p, context);
            } else {
                // Any other type name is rejected rather than read as a FollowsTemplate.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
        } else {
            // No type marker as the first field; read the fields directly
            return deserializeFields(p, context);
        }

    }

    /**
     * Precondition: the parser sits on a FIELD_NAME or on the END_OBJECT of the object being read.
     * Keys may come in any order, and a repeated key overwrites the earlier value.
     */
    public FollowsTemplate deserializeFields(final JsonParser p, final DeserializationContext context) throws IOException {
        final FollowsTemplate instance = new FollowsTemplate();
        JsonToken currentToken = p.getCurrentToken();

        while (currentToken != JsonToken.END_OBJECT) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            final String fieldName = p.getCurrentName();
            // Moves onto the value; a null token means the input ended inside the object.
            currentToken = p.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("cacheSeconds".equals(fieldName)) {
                instance.setCacheSeconds(
                        SimpleDeserializers.deserializeLong(p, context));
            } else if ("footer".equals(fieldName)) {
                instance.setFooter(
                        FooterElementDeserializer.INSTANCE.deserialize(p, context));
            } else if ("onCreated".equals(fieldName)) {
                instance.setOnCreated(
                        MethodsDeserializer.INSTANCE.deserialize(p, context));
            } else if ("header".equals(fieldName)) {
                instance.setHeader(
                        SimpleDeserializers.deserializeString(p, context));
            } else if ("backgroundImage".equals(fieldName)) {
                instance.setBackgroundImage(
                        SimpleDeserializers.deserializeString(p, context));
            } else if ("onViewed".equals(fieldName)) {
                instance.setOnViewed(
                        MethodsDeserializer.INSTANCE.deserialize(p, context));
            } else if ("refinementBar".equals(fieldName)) {
                instance.setRefinementBar(
                        RefinementBarElementDeserializer.INSTANCE.deserialize(p, context));
            } else if ("launchMode".equals(fieldName)) {
                instance.setLaunchMode(
                        SimpleDeserializers.deserializeString(p, context));
            } else if ("onBound".equals(fieldName)) {
                instance.setOnBound(
                        MethodsDeserializer.INSTANCE.deserialize(p, context));
            } else if ("onDismissed".equals(fieldName)) {
                instance.setOnDismissed(
                        MethodsDeserializer.INSTANCE.deserialize(p, context));
            } else {
                // Unknown keys are ignored: skipChildren jumps to the closing token of a nested
                // object or array and leaves a scalar where it is, so the nextToken below reaches
                // the next key in both cases.
                p.skipChildren();
            }
            currentToken = p.nextToken();
        }

        // Returns with the parser on this object's END_OBJECT, which a caller's own nextToken then
        // moves past.
        return instance;
    }

}
