/*
 * Turns a JSON object into a ShareElement by reading nine string fields plus an onShare value, and
 * drops any unknown keys. deserialize checks the opening token, handles JSON null and an optional
 * leading "__type" tag, then hands the parser to deserializeFields. deserializeFields walks the
 * object field by field until END_OBJECT. The single INSTANCE is wrapped in MODULE, and register
 * adds that module to an ObjectMapper so Jackson uses it for ShareElement.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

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

public class ShareElementDeserializer extends JsonDeserializer<ShareElement> {
    
    /**
     * Declared before MODULE, so this is already set when the static block below runs; the private
     * constructor keeps it the only instance.
     */
    public static final ShareElementDeserializer INSTANCE = new ShareElementDeserializer();
    public static final SimpleModule MODULE =
            new SimpleModule(
                    "Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShareElementDeserializer",
                    new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(ShareElement.class, INSTANCE);
    }
    
    private ShareElementDeserializer() {
        super();
    }
    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public ShareElement deserialize(final JsonParser jsonParser, final DeserializationContext ctx) throws IOException {
        // The parser must already sit on this value's first token. A bare string such as "abc"
        // fails here with "Expected start of object, got VALUE_STRING".
        final JsonToken currentToken = jsonParser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(
                    jsonParser,
                    "Expected start of object, got " + currentToken,
                    jsonParser.getTokenLocation());
        }
        // For an empty object {} the next token is END_OBJECT, so deserializeFields returns a
        // ShareElement with no setter called.
        if (jsonParser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, ctx);
        }
    
        // A leading "__type" field must name this exact type; sub-types are rejected.
        if ("__type".equals(jsonParser.getCurrentName())) {
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(
                        jsonParser,
                        "Unexpected end of input",
                        jsonParser.getTokenLocation());
            }
            
            final String derivedClass = jsonParser.getText();
            // Advances past the tag value so deserializeFields starts on the next field name or on
            // END_OBJECT. A "__type" key that comes after another field is not checked and is
            // skipped as an unknown key.
            jsonParser.nextToken();
            if (!"Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#ShareElement".equals(derivedClass)) {
                throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + derivedClass);
            }
            
            return INSTANCE.deserializeFields(jsonParser, ctx);
        } else {
            return deserializeFields(jsonParser, ctx);
        }
    }
    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT and returns with it still on this object's
     * END_OBJECT, for the caller to step past. At end of input the current token is null, so the
     * loop throws "Expected field name, got null" instead of spinning.
     */
    public ShareElement deserializeFields(final JsonParser jsonParser, final DeserializationContext ctx) throws IOException {
    
        final ShareElement immutableStruct = new ShareElement();
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(
                        jsonParser,
                        "Expected field name, got " + jsonParser.getCurrentToken(),
                        jsonParser.getTokenLocation());
            }
            String fieldName = jsonParser.getCurrentName();
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(
                        jsonParser,
                        "Unexpected end of input",
                        jsonParser.getTokenLocation());
            }
            if ("label".equals(fieldName)) {
                immutableStruct.setLabel(SimpleDeserializers.deserializeString(jsonParser, ctx));
            } else if ("deeplinkUrl".equals(fieldName)) {
                immutableStruct.setDeeplinkUrl(SimpleDeserializers.deserializeString(jsonParser, ctx));
            } else if ("description".equals(fieldName)) {
                immutableStruct.setDescription(SimpleDeserializers.deserializeString(jsonParser, ctx));
            } else if ("subtitle".equals(fieldName)) {
                immutableStruct.setSubtitle(SimpleDeserializers.deserializeString(jsonParser, ctx));
            } else if ("prompt".equals(fieldName)) {
                immutableStruct.setPrompt(SimpleDeserializers.deserializeString(jsonParser, ctx));
            } else if ("metricsEntityType".equals(fieldName)) {
                immutableStruct.setMetricsEntityType(SimpleDeserializers.deserializeString(jsonParser, ctx));
            } else if ("id".equals(fieldName)) {
                immutableStruct.setId(SimpleDeserializers.deserializeString(jsonParser, ctx));
            } else if ("title".equals(fieldName)) {
                immutableStruct.setTitle(SimpleDeserializers.deserializeString(jsonParser, ctx));
            } else if ("imageUrl".equals(fieldName)) {
                immutableStruct.setImageUrl(SimpleDeserializers.deserializeString(jsonParser, ctx));
            } else if ("onShare".equals(fieldName)) {
                // The whole onShare value, object or null, is handed to the shared Methods
                // deserializer.
                immutableStruct.setOnShare(MethodsDeserializer.INSTANCE.deserialize(jsonParser, ctx));
            } else {
                // Unknown keys are dropped. skipChildren jumps over a nested object or array and
                // does nothing for a scalar, so {"x":[1,2],"label":"a"} still yields label "a".
                jsonParser.skipChildren();
            }
            
            // Steps from the value's last token to the next field name or END_OBJECT, which relies
            // on every branch above ending on that token. A key given twice calls its setter
            // twice.
            jsonParser.nextToken();
        }
        
        return immutableStruct;
    }
    
}
