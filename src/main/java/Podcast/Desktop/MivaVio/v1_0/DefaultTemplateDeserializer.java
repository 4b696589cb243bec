/*
 * Rebuilds a DefaultTemplate from a JSON object with a hand-written token loop. deserialize
 * accepts null, requires "{", and strips an optional leading "__type" entry, which must read
 * exactly "Podcast.Desktop.MivaVio.v1_0#DefaultTemplate". deserializeFields then sets the six
 * known entries and skips anything else. For example,
 * {"__type":"Podcast.Desktop.MivaVio.v1_0#DefaultTemplate","launchMode":"m"} passes the tag check,
 * then the loop sets launchMode to "m" and stops on "}". A shared INSTANCE is exposed through
 * MODULE and register.
 */
package Podcast.Desktop.MivaVio.v1_0;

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

public class DefaultTemplateDeserializer extends JsonDeserializer<DefaultTemplate> {
    public static final DefaultTemplateDeserializer INSTANCE = new DefaultTemplateDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.MivaVio.v1_0.DefaultTemplateDeserializer",
                                                                                                                                               new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(DefaultTemplate.class, INSTANCE);
    }

    private DefaultTemplateDeserializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public DefaultTemplate deserialize(final JsonParser jsonParser,
         final DeserializationContext deserializationContext) throws IOException {
        // Checked without advancing, because Jackson positions the parser on the value before this
        // call; anything other than null or "{", such as a string, array or number, is a parse
        // error.
        JsonToken jsonToken = jsonParser.getCurrentToken();
        if (jsonToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (jsonToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + jsonToken, jsonParser.getTokenLocation());
        } else {
            jsonToken = jsonParser.nextToken();
            // A non-name token after "{" is "}" for an empty object, which gives a DefaultTemplate
            // with nothing set; any other token is rejected inside deserializeFields.
            if (jsonToken != JsonToken.FIELD_NAME) {
                return deserializeFields(jsonParser, deserializationContext);
            } else if ("__type".equals(jsonParser.getCurrentName())) {
                
                // A null token after "__type" means the input ended before the tag's value.
                jsonToken = jsonParser.nextToken();
                if (jsonToken == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                } else {
                    final String typeName = jsonParser.getText();
                    // Skip past the tag value so the loop below starts on the next name or on "}".
                    jsonToken = jsonParser.nextToken();
                            if ("Podcast.Desktop.MivaVio.v1_0#DefaultTemplate".equals(typeName)) {
                                return INSTANCE.deserializeFields(jsonParser, deserializationContext);
                            } else {
                                // A tag that names any other type, Template included, is refused
                                // with UnsupportedOperationException instead of being read as a
                                // DefaultTemplate.
                                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
                            }
                }
            } else {
                return deserializeFields(jsonParser, deserializationContext);
            }
        }
    }

    
    /**
     * Entered with the parser on a field name or on the closing brace, and left on that closing
     * brace; entries that only richer templates carry, such as "title" or "subtitle", go to the
     * skip branch.
     */
    public DefaultTemplate deserializeFields(final JsonParser jsonParser,
         final DeserializationContext deserializationContext) throws IOException {
        final DefaultTemplate deserializedInstance = new DefaultTemplate();

        JsonToken jsonToken = jsonParser.getCurrentToken();
        while (jsonToken != JsonToken.END_OBJECT) {
            if (jsonToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonToken, jsonParser.getTokenLocation());
            }
            final String fieldName = jsonParser.getCurrentName();

            jsonToken = jsonParser.nextToken();
            if (jsonToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            // Absent entries keep the constructor's values; a repeated entry calls its setter
            // again with the later value.
            if ("cacheSeconds".equals(fieldName)) {
                
                deserializedInstance.setCacheSeconds(SimpleDeserializers.deserializeLong(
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
            } else if ("onBound".equals(fieldName)) {
                
                deserializedInstance.setOnBound(MethodsDeserializer.INSTANCE.deserialize(
                 jsonParser, deserializationContext));
            } else if ("onDismissed".equals(fieldName)) {
                
                deserializedInstance.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(
                 jsonParser, deserializationContext));
            } else {
                
                // Skips the whole value when it is an object or an array; a scalar needs no
                // skipping, because the nextToken below moves past it.
                jsonParser.skipChildren();
            }

            // Reading past the end of input gives null, which fails the FIELD_NAME check on the
            // next pass.
            jsonToken = jsonParser.nextToken();
        }

        return deserializedInstance;
    }
}
