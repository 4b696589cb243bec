/*
 * Reads a SaveWriteElement from JSON with a Jackson parser, one token at a time. deserialize first
 * checks the outer token. A JSON null gives null, and anything other than an object start throws.
 * A leading "__type" field is consumed and must name this exact type before field parsing begins.
 * deserializeFields then walks name/value pairs until END_OBJECT. It routes each known name to a
 * scalar reader, a nested deserializer or the Strings deserializer, and skips unknown names. The
 * static INSTANCE is placed in MODULE when the class loads, so register only has to add that
 * module to an ObjectMapper.
 */
package Podcast.SaveInterface.v1_0;

import Podcast.MidaTo.v1_0.AvailableUpsellsDeserializer;
import Podcast.MidaTo.v1_0.ContentTraitsDeserializer;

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

public class SaveWriteElementDeserializer extends JsonDeserializer<SaveWriteElement> {

    /**
     * Static fields initialize in textual order, so this instance exists before the static block
     * below adds it to MODULE.
     */
    public static final SaveWriteElementDeserializer INSTANCE = new SaveWriteElementDeserializer();
    /**
     * The module carries only this deserializer, under a fixed name and version 1.0.0, so
     * registering it binds SaveWriteElement to INSTANCE.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.SaveInterface.v1_0.SaveWriteElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(SaveWriteElement.class, INSTANCE);
    }

    /**
     * Must be called on a mapper before it reads SaveWriteElement values, or this deserializer is
     * not used.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    private SaveWriteElementDeserializer() {
    }

    @Override
    public SaveWriteElement deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException {
        // The parser must already sit on the value's first token, which is where Jackson leaves it
        // when it calls a deserializer.
        JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        // Arrays, strings and numbers are rejected here rather than skipped.
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + token,
                    jsonParser.getTokenLocation());
        }
        {
            // Steps to the first token inside the object to look for a type tag.
            token = jsonParser.nextToken();
            // An empty object {} arrives here with END_OBJECT, so deserializeFields leaves its
            // loop at once and returns an element with no field set.
            if (token != JsonToken.FIELD_NAME) {
                return deserializeFields(jsonParser, deserializationContext);
            } else if ("__type".equals(jsonParser.getCurrentName())) {
                token = jsonParser.nextToken();
                if (token == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }

                // The tag value is read as text without checking that it is a string token.
                String typeName = jsonParser.getText();
                // Steps past the tag value. For {"__type":"...#SaveWriteElement","title":"x"} the
                // parser now sits on the "title" field name, which is where deserializeFields
                // expects to start.
                jsonParser.nextToken();
                if ("Podcast.SaveInterface.v1_0#SaveWriteElement".equals(typeName)) {
                    return INSTANCE.deserializeFields(jsonParser, deserializationContext);
                } else {
                    // Any other tag value, including a misspelled one, fails the whole read
                    // instead of falling back to plain field parsing.
                    throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: " + typeName);
                }
            } else {
                return deserializeFields(jsonParser, deserializationContext);
            }

        }
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT inside the object. It returns with
     * the parser on that object's END_OBJECT, and each field absent from the input keeps the value
     * a new SaveWriteElement has.
     */
    public SaveWriteElement deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException {
        SaveWriteElement result = new SaveWriteElement();

        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                // If the input ends before the closing brace, the current token becomes null and
                // this check reports "got null" instead of looping forever.
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(),
                        jsonParser.getTokenLocation());
            }
            String fieldName = jsonParser.getCurrentName();
            // Moves onto the value so each reader below starts on its first token.
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            // Names are matched exactly and case-sensitively. A name repeated in the input calls
            // its setter again, so the last occurrence wins.
            if ("podcastShowVariantId".equals(fieldName)) {
                result.setPodcastShowVariantId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("saved".equals(fieldName)) {
                result.setSaved(SimpleDeserializers.deserializePrimitiveBoolean(jsonParser, deserializationContext));
            } else if ("description".equals(fieldName)) {
                result.setDescription(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("contentTraits".equals(fieldName)) {
                // Nested values go to their own deserializers, which consume the whole sub-object
                // or array.
                result.setContentTraits(
                        ContentTraitsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            } else if ("seasonNumber".equals(fieldName)) {
                result.setSeasonNumber(SimpleDeserializers.deserializeInteger(jsonParser, deserializationContext));
            } else if ("podcastEpisodeVariantId".equals(fieldName)) {
                result.setPodcastEpisodeVariantId(
                        SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("podcastId".equals(fieldName)) {
                result.setPodcastId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("publishDate".equals(fieldName)) {
                result.setPublishDate(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("totalDurationMilliseconds".equals(fieldName)) {
                result.setTotalDurationMilliseconds(
                        SimpleDeserializers.deserializeLong(jsonParser, deserializationContext));
            } else if ("availabilityDate".equals(fieldName)) {
                result.setAvailabilityDate(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("availableUpsells".equals(fieldName)) {
                result.setAvailableUpsells(
                        AvailableUpsellsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            } else if ("podcastImage".equals(fieldName)) {
                result.setPodcastImage(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("playbackMode".equals(fieldName)) {
                result.setPlaybackMode(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("image".equals(fieldName)) {
                result.setImage(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("authors".equals(fieldName)) {
                result.setAuthors(StringsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            } else if ("id".equals(fieldName)) {
                result.setId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("podcastTitle".equals(fieldName)) {
                result.setPodcastTitle(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("title".equals(fieldName)) {
                result.setTitle(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else {
                // Unknown fields are ignored. For an object or array value this leaves the parser
                // on its closing token; for a scalar it does nothing.
                jsonParser.skipChildren();
            }
            // Advances from the last token of the value just read to the next field name, or to
            // the END_OBJECT that ends the loop.
            jsonParser.nextToken();
        }
        return result;
    }
}
