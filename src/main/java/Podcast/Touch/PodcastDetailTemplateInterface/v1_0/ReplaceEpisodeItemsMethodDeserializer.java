/*
 * Reads a JSON object into ReplaceEpisodeItemsMethod through a Jackson singleton that is
 * registered in a SimpleModule. deserialize handles null and the opening brace and checks an
 * optional leading "__type" field against the one accepted name. deserializeFields then walks the
 * keys up to the closing brace. The two Method lists go to MethodsDeserializer and the item list
 * to EpisodeItemsDeserializer. The inherited queue and forced fields go to QueueDeserializer and
 * SimpleDeserializers, and unknown keys are skipped.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;
import ZalleDor.v1_0.QueueDeserializer;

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

public class ReplaceEpisodeItemsMethodDeserializer extends JsonDeserializer<ReplaceEpisodeItemsMethod> {
    /**
     * INSTANCE must be declared before the static block that registers it, because static
     * initializers run in textual order.
     */
    public static final ReplaceEpisodeItemsMethodDeserializer INSTANCE = new ReplaceEpisodeItemsMethodDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeItemsMethodDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(ReplaceEpisodeItemsMethod.class, INSTANCE);
    }

    private ReplaceEpisodeItemsMethodDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public ReplaceEpisodeItemsMethod deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        // The parser arrives on the value's first token, so the current token selects null, object
        // or error.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token == JsonToken.START_OBJECT) {
            // "__type" counts only as the very first key; elsewhere it is skipped as unknown.
            // Otherwise the parser stays on the first key, or on END_OBJECT, where
            // deserializeFields returns an instance with nothing set.
            if (parser.nextToken() == JsonToken.FIELD_NAME) {
                if ("__type".equals(parser.getCurrentName())) {
                    token = parser.nextToken();
                    if (token != null) {
                        String subType = parser.getText();
                        // Steps past the type value so deserializeFields starts on a key or
                        // END_OBJECT.
                        parser.nextToken();
                        ReplaceEpisodeItemsMethod ReplaceEpisodeItems;
                        // Only this exact qualified name with its '#' separator is accepted; any
                        // other value throws.
                        if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#ReplaceEpisodeItemsMethod".equals(subType)) {
                            ReplaceEpisodeItems = INSTANCE.deserializeFields(parser, ctxt);
                            return ReplaceEpisodeItems;
                        } else {
                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                        }
                    }
                    // Reached when input ends right after the "__type" key.
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
            }
            return deserializeFields(parser, ctxt);
        }
        throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
    }

    public ReplaceEpisodeItemsMethod deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        JsonToken token;
        ReplaceEpisodeItemsMethod replaceEpisodeItem = new ReplaceEpisodeItemsMethod();
        // Each pass starts on a FIELD_NAME or END_OBJECT and ends by advancing past the value just
        // read; the method returns leaving the parser on END_OBJECT.
        while (true) {
            token = parser.getCurrentToken();
            if (token != JsonToken.END_OBJECT) {
                if (token == JsonToken.FIELD_NAME) {
                    String fieldName = parser.getCurrentName();
                    if (parser.nextToken() != null) {
                        // Each delegate is called with the parser on the value's first token, and
                        // the loop relies on it ending on that value's last token, so that
                        // nextToken below reaches the next key. A repeated key is read again and
                        // its last value wins.
                        if ("onEndOfList".equals(fieldName)) {
                            replaceEpisodeItem.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
                        } else if ("onViewed".equals(fieldName)) {
                            replaceEpisodeItem.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
                        } else if ("items".equals(fieldName)) {
                            replaceEpisodeItem.setItems(EpisodeItemsDeserializer.INSTANCE.deserialize(parser, ctxt));
                        } else if ("queue".equals(fieldName)) {
                            replaceEpisodeItem.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, ctxt));
                        } else if ("forced".equals(fieldName)) {
                            replaceEpisodeItem.setForced(SimpleDeserializers.deserializeBoolean(parser, ctxt));
                        } else {
                            // Skips a nested object or array whole; a scalar needs no skipping.
                            parser.skipChildren();
                        }
                        parser.nextToken();
                        continue;
                    } else {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                }
                // Any token other than a key or END_OBJECT in key position is rejected.
                throw new JsonParseException(parser, "Expected field name, got " + token, parser.getTokenLocation());
            }
            return replaceEpisodeItem;
        }
    }
}
