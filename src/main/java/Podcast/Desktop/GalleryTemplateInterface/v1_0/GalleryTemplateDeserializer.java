/*
 * Reads a GalleryTemplate back from JSON. It accepts a null literal, an object with its fields in
 * any order, or an object whose first field is a __type tag naming this exact type. deserialize
 * checks the opening tokens and consumes the optional tag. It then hands the parser, sitting on a
 * field name or the closing brace, to deserializeFields, which fills a fresh GalleryTemplate one
 * field at a time. Nested values go to per-type deserializers, and the fields inherited from
 * Template are set in the same loop.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementDeserializer;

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

public class GalleryTemplateDeserializer extends JsonDeserializer<GalleryTemplate> {

    public static final GalleryTemplateDeserializer INSTANCE = new GalleryTemplateDeserializer();
    
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.GalleryTemplateDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(GalleryTemplate.class, INSTANCE);
    }
    
    /**
     * The private constructor leaves INSTANCE, registered in MODULE, as the only instance.
     */
    private GalleryTemplateDeserializer() {
    }
    
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
    
    @Override
    public GalleryTemplate deserialize(JsonParser jp, DeserializationContext deserializationContext) throws IOException {
        // The parser must already be on the value's first token; a JSON null yields a null
        // template instead of an empty one.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        // This moves past the opening brace. For input "{}" the token is END_OBJECT, so the loop
        // in deserializeFields exits at once and an empty template is returned. Any other
        // non-field token makes that loop throw.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            // this is an empty object!
            return deserializeFields(jp, deserializationContext);
        }
        // The tag is recognized only as the first field. A __type key that appears later falls
        // into the skip branch of deserializeFields like any unknown key.
        if ("__type".equals(jp.getCurrentName())) {
            // we have a subtype
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subtypeName = jp.getText();
            // This steps past the tag's value onto the next field name or the closing brace, which
            // is the position deserializeFields expects. Any tag other than this type's own name
            // is rejected with UnsupportedOperationException, not a parse error.
            token = jp.nextToken();
            if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#GalleryTemplate".equals(subtypeName)) {
                return INSTANCE.deserializeFields(jp, deserializationContext);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subtypeName);
        }
        return deserializeFields(jp, deserializationContext);
    }
    
    /**
     * Each pass starts on a FIELD_NAME and ends by advancing past that field's value. Fields can
     * come in any order, and a repeated key keeps its last value because each setter overwrites
     * the one before.
     */
    public GalleryTemplate deserializeFields(JsonParser jp, DeserializationContext deserializationContext) throws IOException {
        JsonToken token;
        GalleryTemplate answer = new GalleryTemplate();
        
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            token = jp.getCurrentToken();
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            // A null token means the input ended between a key and its value.
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            
            // cacheSeconds, onCreated, onViewed, launchMode, onBound and onDismissed belong to the
            // Template base and are read here alongside the gallery fields.
            if ("cacheSeconds".equals(fieldName)) {
                answer.setCacheSeconds(SimpleDeserializers.deserializeLong(jp, deserializationContext));
            } else
            
            if ("widgets".equals(fieldName)) {
                answer.setWidgets(WidgetsDeserializer.INSTANCE.deserialize(jp, deserializationContext));
            } else
            
            if ("header".equals(fieldName)) {
                answer.setHeader(SimpleDeserializers.deserializeString(jp, deserializationContext));
            } else
            
            if ("backgroundImage".equals(fieldName)) {
                answer.setBackgroundImage(SimpleDeserializers.deserializeString(jp, deserializationContext));
            } else
            
            if ("onCreated".equals(fieldName)) {
                answer.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(jp, deserializationContext));
            } else
            
            if ("about".equals(fieldName)) {
                answer.setAbout(AboutElementDeserializer.INSTANCE.deserialize(jp, deserializationContext));
            } else
            
            if ("onViewed".equals(fieldName)) {
                answer.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, deserializationContext));
            } else
            
            if ("onEndOfList".equals(fieldName)) {
                answer.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jp, deserializationContext));
            } else
            
            if ("launchMode".equals(fieldName)) {
                answer.setLaunchMode(SimpleDeserializers.deserializeString(jp, deserializationContext));
            } else
            
            if ("metadata".equals(fieldName)) {
                answer.setMetadata(TemplateMetadataElementDeserializer.INSTANCE.deserialize(jp, deserializationContext));
            } else
            
            if ("onBound".equals(fieldName)) {
                answer.setOnBound(MethodsDeserializer.INSTANCE.deserialize(jp, deserializationContext));
            } else
            
            if ("onDismissed".equals(fieldName)) {
                answer.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(jp, deserializationContext));
            } else
            
            {
                // For an unknown key, skipChildren jumps over a nested object or array. For
                // example, with "extra": {"a": [1,2]} the parser is left on the matching closing
                // brace. On a scalar it does nothing.
                jp.skipChildren();
            }
            // This relies on every value reader above leaving the parser on the value's last
            // token, so that this step lands on the next key or the object's closing brace.
            token = jp.nextToken();
        }
        return answer;
    }

}
