/*
 * Turns JSON into EpisodeItemElement for Jackson. A single shared INSTANCE is registered for
 * EpisodeItemElement in MODULE when the class loads, and register adds that module to an
 * ObjectMapper. deserialize checks the opening token and an optional leading "__type" field, then
 * hands off to deserializeFields. deserializeFields reads field names one by one, routes each
 * known name to a string, boolean, method-list or nested-element reader, and fills a new instance
 * through its setters.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementDeserializer;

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

public class EpisodeItemElementDeserializer extends JsonDeserializer<EpisodeItemElement> {
    
    public static final EpisodeItemElementDeserializer INSTANCE = new EpisodeItemElementDeserializer();
    
    public static final SimpleModule MODULE =
            new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.EpisodeItemElementDeserializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(EpisodeItemElement.class, INSTANCE);
    }
    
    /**
     * Private so INSTANCE is the only instance; deserialize calls deserializeFields on it after
     * reading a type tag.
     */
    private EpisodeItemElementDeserializer() {
    }
    
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
    
    @Override
    public EpisodeItemElement deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        // Expects the parser on the value's first token: a JSON null yields a null item, and
        // anything other than an object start is rejected.
        JsonToken jsonToken = parser.getCurrentToken();
        if (jsonToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (jsonToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + jsonToken, parser.getTokenLocation());
        } else if (parser.nextToken() == JsonToken.FIELD_NAME) {
            // Reached after nextToken moved past the opening brace onto a field name; an empty
            // object skips this block, and deserializeFields then sees END_OBJECT at once and
            // returns an item with every field null.
            String fieldName = parser.getCurrentName();
            // Only a leading "__type" field counts as a type tag; the same name later in the
            // object falls to skipChildren in deserializeFields like any unknown field.
            if ("__type".equals(fieldName)) {
                if ((jsonToken = parser.nextToken()) != null) {
                    String typeName = parser.getText();
                    // Moves past the type value onto the next field name or END_OBJECT, the
                    // position deserializeFields expects.
                    parser.nextToken();
                    // Only this class's own tag is accepted; any other tag, including a subtype
                    // name, throws instead of being ignored.
                    switch (typeName) {
                      case "Podcast.Touch.PodcastDetailTemplateInterface.v1_0#EpisodeItemElement": {
                            return INSTANCE.deserializeFields(parser, context);
                        }
                      default: {
                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
                        }
                    }
                } else {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
            }
        }
        // Untagged objects arrive here with the parser on their first field name.
        return deserializeFields(parser, context);
    }
    
    /**
     * Needs the parser past START_OBJECT, on a field name or END_OBJECT, and returns with it on
     * END_OBJECT. Each value reader must leave the parser on the value's last token, because the
     * loop's nextToken then steps to the next field name.
     */
    public EpisodeItemElement deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
        EpisodeItemElement instance = new EpisodeItemElement();
        JsonToken jsonToken;
        for (jsonToken = parser.getCurrentToken();
                jsonToken != JsonToken.END_OBJECT; jsonToken = parser.nextToken()) {
            if (jsonToken == JsonToken.FIELD_NAME) {
                String fieldName = parser.getCurrentName();
                jsonToken = parser.nextToken();
                // A null token means the input ended right after a field name.
                if (jsonToken != null) {
                    // A repeated field name calls the setter again, so the last occurrence wins.
                    if ("secondaryText".equals(fieldName)) {
                        instance.setSecondaryText(SimpleDeserializers.deserializeString(parser, context));
                    } else if ("label".equals(fieldName)) {
                        instance.setLabel(SimpleDeserializers.deserializeString(parser, context));
                    } else if ("onImageSelected".equals(fieldName)) {
                        instance.setOnImageSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                    } else if ("description".equals(fieldName)) {
                        instance.setDescription(SimpleDeserializers.deserializeString(parser, context));
                    } else if ("download".equals(fieldName)) {
                        instance.setDownload(DownloadElementDeserializer.INSTANCE.deserialize(parser, context));
                    } else if ("primaryText".equals(fieldName)) {
                        instance.setPrimaryText(SimpleDeserializers.deserializeString(parser, context));
                    } else if ("image".equals(fieldName)) {
                        instance.setImage(SimpleDeserializers.deserializeString(parser, context));
                    } else if ("onItemSelected".equals(fieldName)) {
                        instance.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                    } else if ("isDisabled".equals(fieldName)) {
                        instance.setIsDisabled(SimpleDeserializers.deserializeBoolean(parser, context));
                    } else if ("bookmark".equals(fieldName)) {
                        instance.setBookmark(BookmarkElementDeserializer.INSTANCE.deserialize(parser, context));
                    } else if ("tertiaryText".equals(fieldName)) {
                        instance.setTertiaryText(SimpleDeserializers.deserializeString(parser, context));
                    } else if ("episodeOptions".equals(fieldName)) {
                        instance.setEpisodeOptions(EpisodeOptionsElementDeserializer.INSTANCE.deserialize(parser, context));
                    } else {
                        // Unknown fields are skipped: skipChildren jumps over a nested object or
                        // array and does nothing for a scalar, and the loop's nextToken then moves
                        // on.
                        parser.skipChildren();
                    }
                } else {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
            } else {
                // Also reached when the input ends inside the object, since nextToken then returns
                // null and the message reads "got null".
                throw new JsonParseException(parser, "Expected field name, got " + jsonToken, parser.getTokenLocation());
            }
        }
        return instance;
    }
    
}
