/*
 * Reads a BadgeElement, or one of the badge subtypes listed in deserialize, from JSON. deserialize
 * accepts null or an object. When the object's first field is "__type", it hands the rest of the
 * object to deserializeFields of the deserializer for the named type; without a marker it reads a
 * plain BadgeElement. deserializeFields fills a new BadgeElement from the onItemSelected and text
 * keys and skips any others. A shared INSTANCE is exposed, and MODULE plus register install it on
 * an ObjectMapper for the BadgeElement class.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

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

public class BadgeElementDeserializer extends JsonDeserializer<BadgeElement> {

	public static final BadgeElementDeserializer INSTANCE = new BadgeElementDeserializer();
        
    public static final SimpleModule MODULE =
            new SimpleModule(BadgeElementDeserializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));
        
    static {
        MODULE.addDeserializer(BadgeElement.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private BadgeElementDeserializer() {
    }

    public BadgeElement deserialize(final JsonParser jp, final DeserializationContext ctx) throws IOException {
        // The parser must sit on the value's first token. JSON null returns null, and anything
        // other than an object start throws.
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }

        currentToken = jp.nextToken();
        if (currentToken == JsonToken.FIELD_NAME) {
            // The marker is honoured only as the first field. After the id is read, the parser
            // moves on so that the chosen deserializeFields starts on a field name or on the
            // closing brace.
            if ("__type".equals(jp.getCurrentName())) {
                currentToken = jp.nextToken();
                if (currentToken == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String typeId = jp.getText();
                currentToken = jp.nextToken();
                // Dispatch is an exact match on the full id string. For example, an id ending in
                // #UnborderedBadgeElement goes to UnborderedBadgeElementDeserializer, and its
                // result is returned as a BadgeElement.
                if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#BorderedBadgeElement".equals(typeId)) {
                    return BorderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctx);
                    
                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#LightUnborderedBadgeElement".equals(typeId)) {
                    return LightUnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctx);
                    
                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#UnborderedBadgeElement".equals(typeId)) {
                    return UnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctx);
                    
                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#AccentOutlineBadgeElement".equals(typeId)) {
                    return AccentOutlineBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctx);
                    
                } else if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#BadgeElement".equals(typeId)) {
                    // An id naming BadgeElement itself reads the fields here. Any id not listed
                    // throws UnsupportedOperationException rather than a parse exception.
                    return INSTANCE.deserializeFields(jp, ctx);
                    
                } else {
                	throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeId);
                }
            }
        }
        // Reached with no marker, or when the first field is something other than "__type"; the
        // parser is then on that field or on END_OBJECT, and a plain BadgeElement is built.
        return deserializeFields(jp, ctx);
    }

    public BadgeElement deserializeFields(final JsonParser jp, final DeserializationContext ctx) throws IOException {
        final BadgeElement instance = new BadgeElement();
        JsonToken currentToken;
        // Each pass reads one key and its value, then steps to the next token, so the loop ends
        // with the closing brace current. A repeated key lets its last value win.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String key = jp.getCurrentName();
            currentToken = jp.nextToken();
            // A field name followed by end of input throws here instead of looping.
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("onItemSelected".equals(key)) {
                instance.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if ("text".equals(key)) {
                instance.setText(SimpleDeserializers.deserializeString(jp, ctx));
            } else {
                // Unknown keys, including a "__type" that is not the first field, are skipped
                // along with any nested content.
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return instance;
    }
}
