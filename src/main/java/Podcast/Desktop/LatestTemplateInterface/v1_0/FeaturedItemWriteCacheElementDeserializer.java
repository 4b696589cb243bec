/*
 * Turns a JSON object into a FeaturedItemWriteCacheElement for Jackson. deserialize checks the
 * opening token and accepts an optional leading __type field, which must name this exact type. It
 * then hands the rest of the object to deserializeFields, which walks the field-name/value pairs,
 * sends each known name to a string, boolean or nested-element deserializer, and skips the rest.
 * The shared INSTANCE is the one added to MODULE in the static block, and register attaches that
 * module to a mapper so the mapper uses this class for the type.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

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
 * Method to deserialize a JSON representation into FeaturedItemWriteCacheElement.
 */
@SuppressWarnings("unused")
public class FeaturedItemWriteCacheElementDeserializer
    extends JsonDeserializer<FeaturedItemWriteCacheElement>
{
    /** The shared instance of the deserializer. */
    public final static FeaturedItemWriteCacheElementDeserializer INSTANCE = new FeaturedItemWriteCacheElementDeserializer();

    /** The deserializer module instance to register with an ObjectMapper. */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElementDeserializer", new Version(1,0,0,null,null,null));

    /**
     * Static initializer to prepare the deserializer module.
     */
    static {
        // Static initializers run in textual order, so INSTANCE and MODULE both exist when this
        // block runs; moving the block above either field would break registration.
        MODULE.addDeserializer(FeaturedItemWriteCacheElement.class, INSTANCE);
    }

    /**
     * Class Private Constructor, instance should be retrieved via INSTANCE.
     */
    private FeaturedItemWriteCacheElementDeserializer() {
    }

    /**
     * Registers the FeaturedItemWriteCacheElement deserializer with the specified ObjectMapper.
     * @param objectMapper the ObjectMapper to register with.
     */
    public static void register(ObjectMapper objectMapper)
    {
        // Once the module is registered, the mapper calls deserialize with the parser on the
        // value's first token.
        objectMapper.registerModule(MODULE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FeaturedItemWriteCacheElement deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        // Jackson calls this with the parser already on the value's first token, so the current
        // token, not the next one, decides the case.
        final JsonToken token = parser.getCurrentToken();
        // A JSON null yields a null element rather than an empty one.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        // Any other scalar or an array is rejected; for example, a bare string "x" raises
        // JsonParseException at its location.
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                                         "Expected start of object, got " + token,
                                         parser.getTokenLocation());
        }

        // Step onto the first field; if the object is empty the token is END_OBJECT, and
        // deserializeFields returns a new element with no fields set.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }

        // A type tag is honoured only as the first field; a __type field that appears later falls
        // to the skip branch in deserializeFields.
        if ("__type".equals(parser.getCurrentName())) {
            // Move to the tag's value; a null token means the input ended right after the name.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser,
                                             "Unexpected end of input",
                                             parser.getTokenLocation());
            }
            String subType = parser.getText();
            // Advance past the tag value so that deserializeFields starts on the next field name
            // or END_OBJECT, as its loop requires.
            parser.nextToken();
            // Only the exact tag for this type is accepted; any other value, including another
            // type's name, throws instead of parsing.
            if (!"Podcast.Desktop.LatestTemplateInterface.v1_0#FeaturedItemWriteCacheElement".equals(subType)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
            }
            return INSTANCE.deserializeFields(parser, context);
        }
        else {
            // With no tag, the parser is already on the first field name, which is the state
            // deserializeFields expects.
            return deserializeFields(parser, context);
        }
    }

    /**
     * Deserializes the fields of FeaturedItemWriteCacheElement.
     * @param parser the parser to use when reading.
     * @param context the deserialization context.
     * @return the FeaturedItemWriteCacheElement represented by the node, deserialized
     * @throws IOException on error deserializing.
     */
    public FeaturedItemWriteCacheElement deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException
    {
        // deserializeFields must be entered on a FIELD_NAME or END_OBJECT token; it returns with
        // the parser on the object's END_OBJECT, where Jackson expects a deserializer to stop.
        final FeaturedItemWriteCacheElement object = new FeaturedItemWriteCacheElement();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            // After each value the loop advances one token, so anything but a field name here
            // means the input is malformed.
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            final String name = parser.getCurrentName();
            // Move onto the value so that each sub-deserializer sees its first token, matching the
            // contract of deserialize above.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // Names are matched case-sensitively and in any order; a repeated name runs its setter
            // again, so the last value wins.
            if ("isDisabled".equals(name)) {
                object.setIsDisabled(SimpleDeserializers.deserializeBoolean(parser, context));
            } else if ("bookmark".equals(name)) {
                object.setBookmark(BookmarkElementDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("onItemSelected".equals(name)) {
                object.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("onInvalidated".equals(name)) {
                object.setOnInvalidated(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("podcastId".equals(name)) {
                object.setPodcastId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("secondaryText".equals(name)) {
                object.setSecondaryText(SimpleDeserializers.deserializeString(parser, context));
            } else if ("onImageSelected".equals(name)) {
                object.setOnImageSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("label".equals(name)) {
                object.setLabel(SimpleDeserializers.deserializeString(parser, context));
            } else if ("podcastImage".equals(name)) {
                object.setPodcastImage(SimpleDeserializers.deserializeString(parser, context));
            } else if ("tertiaryText".equals(name)) {
                object.setTertiaryText(SimpleDeserializers.deserializeString(parser, context));
            } else if ("episodeOptions".equals(name)) {
                object.setEpisodeOptions(EpisodeOptionsElementDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("episodeId".equals(name)) {
                object.setEpisodeId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("download".equals(name)) {
                object.setDownload(DownloadElementDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("onPlaySelected".equals(name)) {
                object.setOnPlaySelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("primaryText".equals(name)) {
                object.setPrimaryText(SimpleDeserializers.deserializeString(parser, context));
            } else if ("image".equals(name)) {
                object.setImage(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // Unknown fields are skipped: skipChildren jumps over a whole object or array
                // value and leaves a scalar as is, so the next advance lands on the following
                // field.
                parser.skipChildren();
            }
            // Each branch leaves the parser on the last token of its value; this step moves on to
            // the next field name or the closing brace.
            parser.nextToken();
        }

        return object;
    }
}
