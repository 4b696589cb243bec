/*
 * Turns a JSON object into a StackedButtonsAlertTemplate by walking Jackson tokens by hand.
 * deserialize checks the opening token and consumes an optional leading "__type" entry, which must
 * name this exact type. It then hands the parser, now on the first real field name or on the
 * closing brace, to deserializeFields. deserializeFields fills a fresh instance one entry at a
 * time: strings and longs go to SimpleDeserializers, the event lists to MethodsDeserializer and
 * the two buttons to their own deserializers. One shared INSTANCE is wrapped in MODULE, which
 * register adds to an ObjectMapper.
 */
package Podcast.Desktop.AlertTemplateInterface.v1_0;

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

public class StackedButtonsAlertTemplateDeserializer extends JsonDeserializer<StackedButtonsAlertTemplate> {
    /**
     * The constructor is private, so this is the only object; the class has no fields, so one
     * instance can serve every call.
     */
    public static final StackedButtonsAlertTemplateDeserializer INSTANCE = new StackedButtonsAlertTemplateDeserializer();

    /**
     * The static block below runs after both fields are initialized, so the module is given a
     * non-null INSTANCE for StackedButtonsAlertTemplate.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplateDeserializer",
                                                                                                                                               new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(StackedButtonsAlertTemplate.class, INSTANCE);
    }

    private StackedButtonsAlertTemplateDeserializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public StackedButtonsAlertTemplate deserialize(final JsonParser jsonParser,
         final DeserializationContext deserializationContext) throws IOException {
        // Jackson calls a deserializer with the parser already on the value's first token, so the
        // current token is checked, not the next one; a JSON null yields a null template.
        JsonToken jsonToken = jsonParser.getCurrentToken();
        if (jsonToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (jsonToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + jsonToken, jsonParser.getTokenLocation());
        } else {
            // Step past "{" to see whether the object opens with a type tag; for an empty object
            // "{}" this lands on END_OBJECT, and deserializeFields returns an instance with
            // nothing set.
            jsonToken = jsonParser.nextToken();
            if (jsonToken != JsonToken.FIELD_NAME) {
                return deserializeFields(jsonParser, deserializationContext);
            } else if ("__type".equals(jsonParser.getCurrentName())) {
                
                // A "__type" entry counts as a tag only when it comes first; later in the object
                // it is an unknown name and is skipped.
                jsonToken = jsonParser.nextToken();
                if (jsonToken == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                } else {
                    final String typeName = jsonParser.getText();
                    // Move past the tag's value before checking it, so deserializeFields starts on
                    // the next field name or on "}".
                    jsonToken = jsonParser.nextToken();
                            // Only this exact tag is accepted; any other name throws
                            // UnsupportedOperationException rather than a parse error.
                            if ("Podcast.Desktop.AlertTemplateInterface.v1_0#StackedButtonsAlertTemplate".equals(typeName)) {
                                // INSTANCE is this same object, so the tagged and untagged paths
                                // run the same field loop.
                                return INSTANCE.deserializeFields(jsonParser, deserializationContext);
                            } else {
                                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
                            }
                }
            } else {
                return deserializeFields(jsonParser, deserializationContext);
            }
        }
    }

    
    /**
     * The parser must be on a FIELD_NAME or on the END_OBJECT of an object whose "{" is already
     * consumed, and the method returns with the parser left on that END_OBJECT, as Jackson expects
     * of a finished value. Entries that never appear are never set, so they keep what the no-arg
     * constructor gives them.
     */
    public StackedButtonsAlertTemplate deserializeFields(final JsonParser jsonParser,
         final DeserializationContext deserializationContext) throws IOException {
        final StackedButtonsAlertTemplate deserializedInstance = new StackedButtonsAlertTemplate();

        JsonToken jsonToken = jsonParser.getCurrentToken();
        while (jsonToken != JsonToken.END_OBJECT) {
            if (jsonToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonToken, jsonParser.getTokenLocation());
            }
            final String fieldName = jsonParser.getCurrentName();

            // Move onto the value; null here means the input ended between a name and its value.
            jsonToken = jsonParser.nextToken();
            if (jsonToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            // A name seen twice reaches its setter twice, so the later value is the last one set.
            if ("subtitle".equals(fieldName)) {
                
                deserializedInstance.setSubtitle(SimpleDeserializers.deserializeString(
                 jsonParser, deserializationContext));
            } else if ("cacheSeconds".equals(fieldName)) {
                
                deserializedInstance.setCacheSeconds(SimpleDeserializers.deserializeLong(
                 jsonParser, deserializationContext));
            } else if ("image".equals(fieldName)) {
                
                deserializedInstance.setImage(SimpleDeserializers.deserializeString(
                 jsonParser, deserializationContext));
            } else if ("onDismiss".equals(fieldName)) {
                
                deserializedInstance.setOnDismiss(MethodsDeserializer.INSTANCE.deserialize(
                 jsonParser, deserializationContext));
            } else if ("negativeButton".equals(fieldName)) {
                
                deserializedInstance.setNegativeButton(NegativeButtonElementDeserializer.INSTANCE.deserialize(
                 jsonParser, deserializationContext));
            } else if ("title".equals(fieldName)) {
                
                deserializedInstance.setTitle(SimpleDeserializers.deserializeString(
                 jsonParser, deserializationContext));
            } else if ("onCreated".equals(fieldName)) {
                
                deserializedInstance.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(
                 jsonParser, deserializationContext));
            } else if ("onViewed".equals(fieldName)) {
                
                deserializedInstance.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(
                 jsonParser, deserializationContext));
            } else if ("launchMode".equals(fieldName)) {
                
                deserializedInstance.setLaunchMode(SimpleDeserializers.deserializeString(
                 jsonParser, deserializationContext));
            } else if ("positiveButton".equals(fieldName)) {
                
                deserializedInstance.setPositiveButton(PositiveButtonElementDeserializer.INSTANCE.deserialize(
                 jsonParser, deserializationContext));
            } else if ("onBound".equals(fieldName)) {
                
                deserializedInstance.setOnBound(MethodsDeserializer.INSTANCE.deserialize(
                 jsonParser, deserializationContext));
            } else if ("onDismissed".equals(fieldName)) {
                
                deserializedInstance.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(
                 jsonParser, deserializationContext));
            } else {
                
                // Unknown names are ignored: skipChildren jumps over a nested object or array and
                // leaves a scalar where it is.
                jsonParser.skipChildren();
            }

            // Advance to the next name or to "}"; if the input ends here the token is null, and
            // the next pass throws "Expected field name, got null".
            jsonToken = jsonParser.nextToken();
        }

        return deserializedInstance;
    }
}
