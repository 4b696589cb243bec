/*
 * Reads one MediaMetadataElement from a Jackson token stream. deserialize starts on the token that
 * opens the value: a JSON null gives null, and anything other than an object start fails. It then
 * accepts an optional leading "__type" field, which must name exactly this type, before handing
 * off to deserializeFields. deserializeFields walks name/value pairs up to the closing brace,
 * setting the matching properties and skipping unknown names. MODULE binds the shared INSTANCE to
 * MediaMetadataElement, so that register makes an ObjectMapper use it.
 */
package Podcast.MelviVo.v1_0;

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

public class MediaMetadataElementDeserializer extends JsonDeserializer<MediaMetadataElement> {
    /**
     * Default instance of the MediaMetadataElementDeserializer to be used
     */
    public static final MediaMetadataElementDeserializer INSTANCE = new MediaMetadataElementDeserializer();
    /**
     * Deserialization module to be used by the MediaMetadataElementDeserializer to deserialize MediaMetadataElement
     * and inheriting classes
     */
    public static final SimpleModule MODULE;
    static {
        MODULE = new SimpleModule("Podcast.MelviVo.v1_0.MediaMetadataElementDeserializer", new Version(1, 0, 0, null, null, null));
        // INSTANCE is declared above this block, so it is already initialized when it is added
        // here and the module never holds null.
        MODULE.addDeserializer(MediaMetadataElement.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance ever created.
     */
    private MediaMetadataElementDeserializer()
    {
    }

    /**
     * Registers MediaMetadataElementDeserializer.MODULE to given ObjectMapper instance so we can deserialize MediaMetadataElement and inheriting classes.
     * @param mapper ObjectMapper to register MediaMetadataElementDeserializer.MODULE with
     */
    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    @Override
    public MediaMetadataElement deserialize(final JsonParser parser, final DeserializationContext ctx) throws IOException {
        // A JSON null returns null without advancing the parser.
        if (JsonToken.VALUE_NULL.equals(parser.getCurrentToken()))
        {
            return null;
        }
        if (!JsonToken.START_OBJECT.equals(parser.getCurrentToken())) {
            throw new JsonParseException(
                    parser,
                    "Expected start of object, got " + parser.getCurrentToken(),
                    parser.getTokenLocation());
        }
        // For "{}" the next token is END_OBJECT, so deserializeFields exits its loop at once and
        // returns an element whose properties are all null.
        if (!JsonToken.FIELD_NAME.equals(parser.nextToken())) {
            // This is either an object with no __type definition in JSON, or object's closing bracket.
            return deserializeFields(parser, ctx);
        }
        // The parser is still on this FIELD_NAME, which is the position deserializeFields expects,
        // so the first field is read normally. "__type" is only recognized as the first field;
        // later it falls into the skip branch and is ignored.
        if (!"__type".equals(parser.getCurrentName())) {
            // there are some other fields other than __type, deserialize them
            return deserializeFields(parser, ctx);
        }
        if (null == parser.nextToken()) {
            throw new JsonParseException(
                    parser,
                    "Unexpected end of input",
                    parser.getTokenLocation());
        }
        // nextToken has moved onto the type value. The next call moves on to the following field
        // name or END_OBJECT, where deserializeFields begins.
        final String typeName = parser.getText();
        // move past the type value
        parser.nextToken();
        // Only this exact name is accepted. Any other name throws UnsupportedOperationException
        // rather than JsonParseException.
        if (!"Podcast.MelviVo.v1_0#MediaMetadataElement".equals(typeName)) {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+typeName);
        }
        return INSTANCE.deserializeFields(parser, ctx);
    }

    /**
     * Deserializes just object fields.
     * @param parser parser
     * @param ctx ctx
     * @return deserialized MediaMetadataElement
     */
    public MediaMetadataElement deserializeFields(JsonParser parser, DeserializationContext ctx) throws IOException {
        // Properties absent from the JSON stay null.
        final MediaMetadataElement toRet = new MediaMetadataElement();

        // At the top of each pass the current token is a FIELD_NAME or the END_OBJECT that ends
        // this object. The method returns with the parser left on that END_OBJECT.
        while (!JsonToken.END_OBJECT.equals(parser.getCurrentToken())) {
            // If the input runs out, the current token is null, so this check also reports
            // truncated input.
            if (!JsonToken.FIELD_NAME.equals(parser.getCurrentToken())) {
                throw new JsonParseException(
                        parser,
                        "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }
            // go to value token
            final String fieldName = parser.getCurrentName();
            if (null == parser.nextToken()) {
                throw new JsonParseException(
                        parser,
                        "Unexpected end of input",
                        parser.getTokenLocation());
            }
            // Setters run once per occurrence, so a duplicated field name keeps its last value.
            if ("podcastDeeplink".equals(fieldName))
            {
                toRet.setPodcastDeeplink(SimpleDeserializers.deserializeString(parser, ctx));
            }
            else if ("description".equals(fieldName))
            {
                toRet.setDescription(SimpleDeserializers.deserializeString(parser, ctx));
            }
            else if ("logo".equals(fieldName))
            {
                toRet.setLogo(SimpleDeserializers.deserializeString(parser, ctx));
            }
            else if ("mediaId".equals(fieldName))
            {
                toRet.setMediaId(SimpleDeserializers.deserializeString(parser, ctx));
            }
            else if ("onAdditionalMetadataRequired".equals(fieldName))
            {
                // Method lists are parsed by MethodsDeserializer.INSTANCE. Like every branch, it
                // must leave the parser on the last token of its value.
                toRet.setOnAdditionalMetadataRequired(MethodsDeserializer.INSTANCE.deserialize(parser, ctx));
            }
            else if ("mediaCollectionId".equals(fieldName))
            {
                toRet.setMediaCollectionId(SimpleDeserializers.deserializeString(parser, ctx));
            }
            else if ("artwork".equals(fieldName))
            {
                toRet.setArtwork(SimpleDeserializers.deserializeString(parser, ctx));
            }
            else if ("durationSeconds".equals(fieldName))
            {
                toRet.setDurationSeconds(SimpleDeserializers.deserializeLong(parser, ctx));
            }
            else if ("subtitle".equals(fieldName))
            {
                toRet.setSubtitle(SimpleDeserializers.deserializeString(parser, ctx));
            }
            else if ("title".equals(fieldName))
            {
                toRet.setTitle(SimpleDeserializers.deserializeString(parser, ctx));
            }
            else if ("onTranscriptsRequired".equals(fieldName))
            {
                toRet.setOnTranscriptsRequired(MethodsDeserializer.INSTANCE.deserialize(parser, ctx));
            }
            else
            {
                // For an object or array this moves to the matching closing token; for a scalar it
                // stays put. Either way, the nextToken below lands on the next field.
                parser.skipChildren();
            }
            // Moves on to the next field name or to END_OBJECT.
            parser.nextToken();
        }

        return toRet;
    }

}
