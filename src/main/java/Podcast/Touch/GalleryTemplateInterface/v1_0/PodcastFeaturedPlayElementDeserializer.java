/*
 * Reads a PodcastFeaturedPlayElement from JSON with Jackson, through one shared instance that is
 * also wrapped in a module for registering on an ObjectMapper. deserialize checks the opening
 * token and an optional leading "__type" field naming this exact type. deserializeFields then
 * walks the remaining name/value pairs, handing each known key to a string, Method-list or
 * play-element deserializer and skipping unknown keys. The accepted keys are the twelve that
 * PodcastFeaturedPlayElementSerializer writes.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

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

@SuppressWarnings("unchecked")
public class PodcastFeaturedPlayElementDeserializer extends JsonDeserializer<PodcastFeaturedPlayElement> {
    public static final PodcastFeaturedPlayElementDeserializer INSTANCE = new PodcastFeaturedPlayElementDeserializer();
    /**
     * INSTANCE is declared above MODULE and the static block, so static initialization has already
     * created it when the block adds it to the module.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElementDeserializer", new Version(1, 0, 0, (String)null, (String)null, (String)null));

    static {
        MODULE.addDeserializer(PodcastFeaturedPlayElement.class, INSTANCE);
    }

    private PodcastFeaturedPlayElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public PodcastFeaturedPlayElement deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if(token == JsonToken.VALUE_NULL) {
            return null;
        } else if(token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        } else if(parser.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(parser, context);
        } else if("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if(token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            } else {
                String subType = parser.getText();
                // Moves from the tag's value onto the next field name or END_OBJECT, the position
                // deserializeFields requires on entry.
                parser.nextToken();
                // Only the exact tag for this type is accepted. Any other tag raises
                // UnsupportedOperationException rather than a Jackson parse exception.
                if("Podcast.Touch.GalleryTemplateInterface.v1_0#PodcastFeaturedPlayElement".equals(subType)) {
                    return INSTANCE.deserializeFields(parser, context);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                }
            }
        } else {
            return this.deserializeFields(parser, context);
        }
    }

    public PodcastFeaturedPlayElement deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
        PodcastFeaturedPlayElement result = new PodcastFeaturedPlayElement();
        // At the top of each pass the parser sits on a FIELD_NAME or on this object's END_OBJECT.
        // The loop relies on each value reader leaving the parser on the value's last token, so
        // that nextToken reaches the next name. It exits on END_OBJECT, the position Jackson
        // expects after a deserializer returns.
        for (; parser.getCurrentToken() != JsonToken.END_OBJECT; parser.nextToken()) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            String key = parser.getCurrentName();
            // Advances onto the value; a null token means the input ended inside the object.
            JsonToken token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // id, onViewed and onContentFirstViewed go to setters inherited from WidgetElement. A
            // repeated key simply overwrites the earlier value, because each setter assigns.
            if ("id".equals(key)) {
                result.setId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("secondaryText".equals(key)) {
                result.setSecondaryText(SimpleDeserializers.deserializeString(parser, context));
            } else if ("tertiaryText".equals(key)) {
                result.setTertiaryText(SimpleDeserializers.deserializeString(parser, context));
            } else if ("label".equals(key)) {
                result.setLabel(SimpleDeserializers.deserializeString(parser, context));
            } else if ("primaryText".equals(key)) {
                result.setPrimaryText(SimpleDeserializers.deserializeString(parser, context));
            } else if ("title".equals(key)) {
                result.setTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("onItemSelected".equals(key)) {
                result.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("play".equals(key)) {
                result.setPlay(PodcastPlayElementDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("onViewed".equals(key)) {
                result.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("foregroundImage".equals(key)) {
                result.setForegroundImage(SimpleDeserializers.deserializeString(parser, context));
            } else if ("backgroundImage".equals(key)) {
                result.setBackgroundImage(SimpleDeserializers.deserializeString(parser, context));
            } else if ("onContentFirstViewed".equals(key)) {
                result.setOnContentFirstViewed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // skipChildren jumps to the matching end of an object or array value and does
                // nothing for a scalar. The loop's nextToken then lands on the next key, so
                // unknown keys are ignored rather than rejected.
                parser.skipChildren();
            }
        }

        return result;
    }
}
