/*
 * Reads a DownloadWriteElement from JSON with Jackson, in the same two steps as the other
 * deserializers here. deserialize returns null for a JSON null, rejects anything but an object,
 * and accepts an optional leading "__type" field only when it names this exact type.
 * deserializeFields then fills a new instance by matching each field name against twenty known
 * names. Scalars go through SimpleDeserializers, while upsells, content traits and authors go to
 * their own deserializers. The names read are the same ones DownloadWriteElementSerializer writes,
 * so its output can be read back here.
 */
package Podcast.DownloadInterface.v1_0;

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

public class DownloadWriteElementDeserializer
        extends JsonDeserializer<DownloadWriteElement> {

    public static final DownloadWriteElementDeserializer INSTANCE = new DownloadWriteElementDeserializer();
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.DownloadInterface.v1_0.DownloadWriteElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(DownloadWriteElement.class, INSTANCE);
    }

    private DownloadWriteElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Expects the parser on the value's first token, which is where Jackson places it before
     * calling a deserializer.
     */
    @Override
    public DownloadWriteElement deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }
        currentToken = jp.nextToken();
        // No field name here means an empty object such as {}, which yields a fresh instance on
        // which no setter is called.
        if (currentToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        String currentName = jp.getCurrentName();
        if (!"__type".equals(currentName)) {
            return deserializeFields(jp, ctxt);
        }
        currentToken = jp.nextToken();
        if (currentToken == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        String type = jp.getText();
        jp.nextToken();
        // The match is exact and case-sensitive; any other tag throws
        // UnsupportedOperationException and not a JSON parse error.
        if ("Podcast.DownloadInterface.v1_0#DownloadWriteElement".equals(type)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        }
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
    }

    public DownloadWriteElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
            throws IOException {
        DownloadWriteElement result = new DownloadWriteElement();
        // Traced on {"title":"A","extra":[1,2]}: the loop starts on "title", moves to "A" and sets
        // it, steps to "extra", skips the whole array, steps to END_OBJECT and returns with the
        // parser left on that token.
        for (;;) {
            JsonToken currentToken = jp.getCurrentToken();
            if (currentToken == JsonToken.END_OBJECT) {
                return result;
            }
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got " + jp.getCurrentToken()), jp.getTokenLocation());
            }
            String currentName = jp.getCurrentName();
            // Move onto the value so each reader below starts on its first token; a null token
            // means the input ended inside the object.
            currentToken = jp.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // Names are compared exactly and may come in any order; a field that appears twice
            // keeps the later value.
            if ("podcastTitle".equals(currentName)) {
                result.setPodcastTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("audioUri".equals(currentName)) {
                result.setAudioUri(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("availableUpsells".equals(currentName)) {
                result.setAvailableUpsells(AvailableUpsellsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("playbackMode".equals(currentName)) {
                result.setPlaybackMode(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("title".equals(currentName)) {
                result.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("podcastShowVariantId".equals(currentName)) {
                result.setPodcastShowVariantId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("image".equals(currentName)) {
                result.setImage(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("podcastImage".equals(currentName)) {
                result.setPodcastImage(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("authors".equals(currentName)) {
                result.setAuthors(StringsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("contentTraits".equals(currentName)) {
                result.setContentTraits(ContentTraitsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("description".equals(currentName)) {
                result.setDescription(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("seasonNumber".equals(currentName)) {
                // seasonNumber is read as an Integer and durationMilliseconds as a Long, while
                // dates such as availabilityDate and publishDate stay plain strings with no
                // parsing here.
                result.setSeasonNumber(SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("state".equals(currentName)) {
                result.setState(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("podcastEpisodeVariantId".equals(currentName)) {
                result.setPodcastEpisodeVariantId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("availabilityDate".equals(currentName)) {
                result.setAvailabilityDate(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("podcastId".equals(currentName)) {
                result.setPodcastId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("durationMilliseconds".equals(currentName)) {
                result.setDurationMilliseconds(SimpleDeserializers.deserializeLong(jp, ctxt));
            } else if ("id".equals(currentName)) {
                result.setId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("publishDate".equals(currentName)) {
                result.setPublishDate(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("explicit".equals(currentName)) {
                result.setExplicit(SimpleDeserializers.deserializePrimitiveBoolean(jp, ctxt));
            } else {
                // Unrecognised fields, including a "__type" that is not first, are skipped whole.
                jp.skipChildren();
            }
            // Advance to the next field name or the closing brace for the next pass.
            jp.nextToken();
        }
    }

}
