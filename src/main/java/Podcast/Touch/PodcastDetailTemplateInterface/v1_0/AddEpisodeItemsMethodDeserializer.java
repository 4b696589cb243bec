/*
 * Parses an AddEpisodeItemsMethod from a JSON object on a Jackson streaming parser. deserialize
 * checks the opening token and an optional leading "__type" name. deserializeFields then reads
 * onViewed and onEndOfList through MethodsDeserializer and items through EpisodeItemsDeserializer.
 * It reads the inherited queue and forced through QueueDeserializer and SimpleDeserializers. The
 * singleton INSTANCE is bound in MODULE, which register adds to an ObjectMapper.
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

public class AddEpisodeItemsMethodDeserializer extends JsonDeserializer<AddEpisodeItemsMethod> {
    public static final AddEpisodeItemsMethodDeserializer INSTANCE = new AddEpisodeItemsMethodDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AddEpisodeItemsMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(AddEpisodeItemsMethod.class, INSTANCE);
    }

    private AddEpisodeItemsMethodDeserializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * The current token must be the value's start. VALUE_NULL returns null, and any token other
     * than START_OBJECT throws JsonParseException.
     */
    public AddEpisodeItemsMethod deserialize(final JsonParser jsonParser, final DeserializationContext ctxt) throws IOException {
        JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + token, jsonParser.getTokenLocation());
        }
        token = jsonParser.nextToken();
        // No field name after START_OBJECT, as with {}, leaves the parser on END_OBJECT, so
        // deserializeFields returns an instance with every field null.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, ctxt);
        }
        String subclassName = null;
        // The discriminator counts only as the first field. After its text is read, the parser
        // moves on to the following field name or to END_OBJECT.
        if ("__type".equals(jsonParser.getCurrentName())) {
            token = jsonParser.nextToken();
            if (token == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            subclassName = jsonParser.getText();
            token = jsonParser.nextToken();
        }
        if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#AddEpisodeItemsMethod".equals(subclassName)) {
            return INSTANCE.deserializeFields(jsonParser, ctxt);
        }
        // Any other type name fails with UnsupportedOperationException instead of being read as
        // this class.
        if (subclassName != null) {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subclassName);
        }
        return deserializeFields(jsonParser, ctxt);
    }

    /**
     * At the top of each loop pass, the current token is a FIELD_NAME or the closing END_OBJECT,
     * and the parser is left on END_OBJECT when the method returns. Fields may come in any order,
     * a repeated name keeps the last value, and missing fields stay null.
     */
    public AddEpisodeItemsMethod deserializeFields(final JsonParser jsonParser, final DeserializationContext ctxt) throws IOException {
        final AddEpisodeItemsMethod instance = new AddEpisodeItemsMethod();
        JsonToken token;
        String fieldName;
        for (;;) {
            if ((token = jsonParser.getCurrentToken()) == JsonToken.END_OBJECT) {
                break;
            }
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + token, jsonParser.getTokenLocation());
            }
            fieldName = jsonParser.getCurrentName();
            token = jsonParser.nextToken();
            if (token == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("onViewed".equals(fieldName)) {
                instance.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jsonParser, ctxt));
            } else if ("onEndOfList".equals(fieldName)) {
                instance.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jsonParser, ctxt));
            } else if ("queue".equals(fieldName)) {
                instance.setQueue(QueueDeserializer.INSTANCE.deserialize(jsonParser, ctxt));
            } else if ("forced".equals(fieldName)) {
                instance.setForced(SimpleDeserializers.deserializeBoolean(jsonParser, ctxt));
            } else if ("items".equals(fieldName)) {
                instance.setItems(EpisodeItemsDeserializer.INSTANCE.deserialize(jsonParser, ctxt));
            } else {
                // Unknown names, including a "__type" that is not the first field, are skipped
                // whole. skipChildren jumps over an array or object value and leaves a scalar as
                // is.
                jsonParser.skipChildren();
            }
            // Moves from the value's last token to the next field name or END_OBJECT.
            jsonParser.nextToken();
        }
        return instance;
    }
}
