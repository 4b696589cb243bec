/*
 * Reads a JumpBackInTemplate from a Jackson token stream and exposes a SimpleModule that registers
 * this reader on an ObjectMapper. deserialize checks the opening token and handles an optional
 * leading __type field, which must name this exact type. It then hands the parser, sitting on the
 * first field name or on the closing brace, to deserializeFields. deserializeFields walks
 * field-name and value pairs until END_OBJECT, sending known names to the matching setter and
 * skipping unknown ones, so extra fields in the input are tolerated.
 */
package Podcast.JumpBackInInterface.v1_0;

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

public class JumpBackInTemplateDeserializer extends JsonDeserializer<JumpBackInTemplate>
{
    /**
     * The deserializer keeps no fields, so this one shared object serves every mapper the module
     * is registered on.
     */
    public static final JumpBackInTemplateDeserializer INSTANCE;
    public static final SimpleModule MODULE;
    
    static {
        INSTANCE = new JumpBackInTemplateDeserializer();
        // Module named after this class, at version 1.0.0, that maps JumpBackInTemplate to
        // INSTANCE.
        MODULE = new SimpleModule("Podcast.JumpBackInInterface.v1_0.JumpBackInTemplateDeserializer", new Version(1, 0, 0, null, null, null));
        JumpBackInTemplateDeserializer.MODULE.addDeserializer(JumpBackInTemplate.class, JumpBackInTemplateDeserializer.INSTANCE);
    }
    
    private JumpBackInTemplateDeserializer() {
    }
    
    /**
     * Registering the module makes the mapper use INSTANCE whenever it reads a JumpBackInTemplate.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(JumpBackInTemplateDeserializer.MODULE);
    }
    
    /**
     * Expects the parser on START_OBJECT or VALUE_NULL. JSON null yields a null result, and any
     * other token throws JsonParseException. After stepping past the brace, an empty object {}
     * goes straight to deserializeFields, which sees END_OBJECT at once and returns an empty
     * template.
     */
    @Override
    public JumpBackInTemplate deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
        final JsonToken currentToken = jsonParser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }
        if (jsonParser.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(jsonParser, deserializationContext);
        }
        // __type is recognised only as the first field. Anywhere else it falls to the
        // unknown-field branch and is skipped.
        if ("__type".equals(jsonParser.getCurrentName())) {
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            final String text = jsonParser.getText();
            // Advances past the type value so that deserializeFields starts on the next field name
            // or on END_OBJECT.
            jsonParser.nextToken();
            // Only this exact type name is accepted. Any other value throws
            // UnsupportedOperationException rather than a parse error.
            if ("Podcast.JumpBackInInterface.v1_0#JumpBackInTemplate".equals(text)) {
                return JumpBackInTemplateDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + text);
        }
        else {
            return this.deserializeFields(jsonParser, deserializationContext);
        }
    }
    
    /**
     * Precondition: the parser sits on a FIELD_NAME or on the END_OBJECT of the current object.
     * Fields absent from the input stay null on the new template.
     */
    public JumpBackInTemplate deserializeFields(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
        final JumpBackInTemplate jumpBackInTemplate = new JumpBackInTemplate();
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
            final String currentName = jsonParser.getCurrentName();
            // Moves onto the value. A null token means the input ended in the middle of the
            // object.
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            // A field repeated in the input calls its setter again, so the last occurrence wins.
            if ("header".equals(currentName)) {
                jumpBackInTemplate.setHeader(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            }
            else if ("backgroundImage".equals(currentName)) {
                jumpBackInTemplate.setBackgroundImage(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            }
            else if ("cacheSeconds".equals(currentName)) {
                jumpBackInTemplate.setCacheSeconds(SimpleDeserializers.deserializeLong(jsonParser, deserializationContext));
            }
            else if ("onCreated".equals(currentName)) {
                jumpBackInTemplate.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            else if ("onViewed".equals(currentName)) {
                jumpBackInTemplate.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            else if ("launchMode".equals(currentName)) {
                jumpBackInTemplate.setLaunchMode(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            }
            else if ("onBound".equals(currentName)) {
                jumpBackInTemplate.setOnBound(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            else if ("onDismissed".equals(currentName)) {
                jumpBackInTemplate.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            else {
                // For an unknown field, skipChildren passes over a nested object or array and does
                // nothing on a scalar, so the nextToken below lands on the next field name.
                jsonParser.skipChildren();
            }
            // Steps from the last token of the value to the next field name or END_OBJECT. The
            // loop stops on END_OBJECT and leaves the parser on the closing brace.
            jsonParser.nextToken();
        }
        return jumpBackInTemplate;
    }
}
