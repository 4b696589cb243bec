/*
 * Reads a FeaturedItemWriteCacheElement from JSON through Jackson. deserialize checks the opening
 * token and accepts JSON null. It also handles an optional leading "__type" discriminator, then
 * hands the parser to deserializeFields. deserializeFields walks the field-name/value pairs until
 * END_OBJECT, sending each known key to a string, boolean or nested deserializer and skipping
 * unknown ones. One shared INSTANCE is put into a SimpleModule when the class loads, so register
 * only has to add that module to a mapper. deserializeFields expects the parser to sit on the
 * first field name or on END_OBJECT, not on START_OBJECT.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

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

/**
 * Jackson deserializer for FeaturedItemWriteCacheElement.
 */
public class FeaturedItemWriteCacheElementDeserializer extends JsonDeserializer<FeaturedItemWriteCacheElement> {

    /**
     * One stateless instance shared by all callers; the private constructor below keeps it the
     * only one.
     */
    public static final FeaturedItemWriteCacheElementDeserializer INSTANCE = new FeaturedItemWriteCacheElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0" +
            ".FeaturedItemWriteCacheElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initialisers run in textual order, so INSTANCE is already built when it is added
        // to MODULE here.
        MODULE.addDeserializer(FeaturedItemWriteCacheElement.class, INSTANCE);
    }

    private FeaturedItemWriteCacheElementDeserializer() {
    }

    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    @Override
    public FeaturedItemWriteCacheElement deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        // Jackson calls this with the parser on the value's first token, which is why the method
        // reads the current token rather than advancing.
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser
                    .getTokenLocation());
        }
        // An empty object "{}" lands here on END_OBJECT, so the field loop never runs and the
        // result is a fresh element with no setter called.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }
        // "__type" is only recognised as the first key; anywhere else deserializeFields treats it
        // as unknown and skips it.
        if ("__type".equals(parser.getCurrentName())) {
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // getText reads the discriminator value's text, whatever token type it has.
            String concreteClass = parser.getText();
            // Moves past the discriminator value so deserializeFields starts on the next field
            // name or on END_OBJECT.
            parser.nextToken();
            // Only the exact name of this type is accepted; any other discriminator throws. For
            // example,
            // {"__type":"Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#FeaturedItemWriteCacheElement","label":"x"}
            // yields an element whose label is "x".
            if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#FeaturedItemWriteCacheElement"
                    .equals(concreteClass)) {
                return INSTANCE.deserializeFields(parser, context);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " +
                        concreteClass);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    /**
     * Loop invariant: at the top of each pass the parser sits on a FIELD_NAME. Each branch leaves
     * it on the last token of that value, and the nextToken at the loop's end moves it to the next
     * name or to END_OBJECT. Keys that are absent leave their properties unset. A repeated key
     * calls its setter again, so the last value wins.
     */
    public FeaturedItemWriteCacheElement deserializeFields(JsonParser parser, DeserializationContext context)
            throws IOException {
        FeaturedItemWriteCacheElement featuredItemWriteCacheElement = new FeaturedItemWriteCacheElement();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser
                        .getTokenLocation());
            }
            String firstField = parser.getCurrentName();
            // A null token here means the input ended right after a field name, with no value.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("secondaryText".equals(firstField)) {
                featuredItemWriteCacheElement.setSecondaryText(SimpleDeserializers.deserializeString(parser,
                        context));
            } else if ("podcastImage".equals(firstField)) {
                featuredItemWriteCacheElement.setPodcastImage(SimpleDeserializers.deserializeString(parser,
                        context));
            } else if ("label".equals(firstField)) {
                featuredItemWriteCacheElement.setLabel(SimpleDeserializers.deserializeString(parser, context));
            } else if ("onPlaySelected".equals(firstField)) {
                featuredItemWriteCacheElement.setOnPlaySelected(MethodsDeserializer.INSTANCE.deserialize(parser,
                        context));
            } else if ("onImageSelected".equals(firstField)) {
                featuredItemWriteCacheElement.setOnImageSelected(MethodsDeserializer.INSTANCE.deserialize(parser,
                        context));
            } else if ("podcastId".equals(firstField)) {
                featuredItemWriteCacheElement.setPodcastId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("download".equals(firstField)) {
                featuredItemWriteCacheElement.setDownload(DownloadElementDeserializer.INSTANCE.deserialize(parser,
                        context));
            } else if ("image".equals(firstField)) {
                featuredItemWriteCacheElement.setImage(SimpleDeserializers.deserializeString(parser, context));
            } else if ("onItemSelected".equals(firstField)) {
                featuredItemWriteCacheElement.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser,
                        context));
            } else if ("bookmark".equals(firstField)) {
                featuredItemWriteCacheElement.setBookmark(BookmarkElementDeserializer.INSTANCE.deserialize(parser,
                        context));
            } else if ("onInvalidated".equals(firstField)) {
                featuredItemWriteCacheElement.setOnInvalidated(MethodsDeserializer.INSTANCE.deserialize(parser,
                        context));
            } else if ("episodeId".equals(firstField)) {
                featuredItemWriteCacheElement.setEpisodeId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("primaryText".equals(firstField)) {
                featuredItemWriteCacheElement.setPrimaryText(SimpleDeserializers.deserializeString(parser,
                        context));
            } else if ("isDisabled".equals(firstField)) {
                featuredItemWriteCacheElement.setIsDisabled(SimpleDeserializers.deserializeBoolean(parser,
                        context));
            } else if ("tertiaryText".equals(firstField)) {
                featuredItemWriteCacheElement.setTertiaryText(SimpleDeserializers.deserializeString(parser,
                        context));
            } else if ("episodeOptions".equals(firstField)) {
                featuredItemWriteCacheElement.setEpisodeOptions(EpisodeOptionsElementDeserializer.INSTANCE
                        .deserialize(parser, context));
            } else {
                // skipChildren jumps from a start token to its matching end and does nothing on a
                // scalar, so an unknown key of any shape is fully consumed.
                parser.skipChildren();
            }
            // When the loop exits, the parser is left on this object's END_OBJECT, which is where
            // Jackson expects a deserializer to stop.
            parser.nextToken();
        }
        return featuredItemWriteCacheElement;
    }
}
