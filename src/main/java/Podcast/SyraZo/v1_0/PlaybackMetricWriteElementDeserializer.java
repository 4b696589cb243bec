/*
 * Turns a JSON object into a PlaybackMetricWriteElement, walking Jackson tokens by hand.
 * deserialize accepts null or an object start and may consume a leading "__type" field that must
 * name this exact type. It then passes the parser to deserializeFields, which loops field by field
 * until END_OBJECT. Each known name goes to a SimpleDeserializers reader chosen by its type
 * (string, long, integer, float or primitive boolean) and then to the setter; unknown names are
 * skipped. The singleton INSTANCE is registered in MODULE, and register installs it on an
 * ObjectMapper.
 */
package Podcast.SyraZo.v1_0;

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

public class PlaybackMetricWriteElementDeserializer
        extends JsonDeserializer<PlaybackMetricWriteElement> {
    /**
     * Stateless shared instance; the private constructor prevents others, and the static block
     * below can use it because it is initialized first.
     */
    public static final PlaybackMetricWriteElementDeserializer INSTANCE =
            new PlaybackMetricWriteElementDeserializer();

    public static final SimpleModule MODULE =
            new SimpleModule(
                    "Podcast.SyraZo.v1_0.PlaybackMetricWriteElementDeserializer",
                    new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(PlaybackMetricWriteElement.class, INSTANCE);
    }

    private PlaybackMetricWriteElementDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public PlaybackMetricWriteElement deserialize(final JsonParser parser,
            final DeserializationContext ctx) throws IOException {
        final PlaybackMetricWriteElement value;
        // Jackson calls this with the parser already on the value's first token.
        JsonToken token = parser.getCurrentToken();
        // JSON null returns null without reading further tokens.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token,
                    parser.getTokenLocation());
        }
        // Moves into the object; "{}" yields END_OBJECT here, and deserializeFields then returns
        // an empty element.
        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            value = deserializeFields(parser, ctx);
        } else {
            // A "__type" field is honoured only in first position; elsewhere it falls through to
            // skipChildren.
            if ("__type".equals(parser.getCurrentName())) {
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser, "Unexpected end of input",
                            parser.getTokenLocation());
                }
                // Reads the type name, then advances so deserializeFields starts on a field name
                // or END_OBJECT.
                String typeName = parser.getText();
                // Advance the parser
                parser.nextToken();
                // Only the exact name is accepted; any other, including another type's name,
                // raises UnsupportedOperationException.
                if ("Podcast.SyraZo.v1_0#PlaybackMetricWriteElement".equals(
                        typeName)) {
                    PlaybackMetricWriteElementDeserializer deserializer =
                            INSTANCE;
                    value = deserializer.deserializeFields(parser, ctx);
                } else {
                    throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: " + typeName);
                }
            } else {
                value = deserializeFields(parser, ctx);
            }
        }
        return value;
    }

    /**
     * Example:
     * {"__type":"Podcast.SyraZo.v1_0#PlaybackMetricWriteElement","mediaId":"m1","rebufferCount":2,"extra":[1,2]}
     * arrives here on FIELD_NAME mediaId. Then mediaId becomes "m1" and rebufferCount becomes 2.
     * For "extra", skipChildren moves to END_ARRAY, the next token is END_OBJECT, and the loop
     * ends.
     */
    public PlaybackMetricWriteElement deserializeFields(final JsonParser parser,
            final DeserializationContext ctx) throws IOException {
        JsonToken token;
        final PlaybackMetricWriteElement value = new PlaybackMetricWriteElement();
        token = parser.getCurrentToken();
        // On exit the parser rests on this object's END_OBJECT, which is where Jackson expects a
        // deserializer to leave it.
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + token,
                        parser.getTokenLocation());
            }
            // Names are matched case-sensitively with equals, so "MediaId" would be skipped, not
            // mapped.
            String name = parser.getCurrentName();
            // Moves onto the field's value; a null token means the input ended inside the object.
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }
            // The order of this chain does not affect the result, since each name matches at most
            // one branch; a repeated field calls its setter again and the last value wins.
            if ("mediaId".equals(name)) {
                value.setMediaId(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("playbackInstanceId".equals(name)) {
                value.setPlaybackInstanceId(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("podcastEpisodeVariantId".equals(name)) {
                value.setPodcastEpisodeVariantId(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("playbackSignalType".equals(name)) {
                value.setPlaybackSignalType(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("podcastShowVariantId".equals(name)) {
                value.setPodcastShowVariantId(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("initialPlaybackStartDelayMilliseconds".equals(name)) {
                // Millisecond and timestamp fields are read as long, so values beyond the int
                // range are kept whole.
                value.setInitialPlaybackStartDelayMilliseconds(
                        SimpleDeserializers.deserializeLong(parser, ctx));
            } else if ("isMediaDownloaded".equals(name)) {
                // This is the only field read through the primitive boolean reader; the others use
                // boxed or string readers.
                value.setIsMediaDownloaded(
                        SimpleDeserializers.deserializePrimitiveBoolean(parser, ctx));
            } else if ("mediaSubTitle".equals(name)) {
                value.setMediaSubTitle(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("mediaTitle".equals(name)) {
                value.setMediaTitle(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("mediaCollectionType".equals(name)) {
                value.setMediaCollectionType(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("playbackRequestedAtTimestampMilliseconds".equals(name)) {
                value.setPlaybackRequestedAtTimestampMilliseconds(
                        SimpleDeserializers.deserializeLong(parser, ctx));
            } else if ("rebufferCount".equals(name)) {
                // rebufferCount is read as an integer rather than a long, unlike the other numeric
                // fields.
                value.setRebufferCount(SimpleDeserializers.deserializeInteger(parser, ctx));
            } else if ("rebufferDurationMilliseconds".equals(name)) {
                value.setRebufferDurationMilliseconds(
                        SimpleDeserializers.deserializeLong(parser, ctx));
            } else if ("currentPlaybackSpeed".equals(name)) {
                // currentPlaybackSpeed is read as a float.
                value.setCurrentPlaybackSpeed(SimpleDeserializers.deserializeFloat(parser, ctx));
            } else if ("audioUri".equals(name)) {
                value.setAudioUri(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("currentProgressMilliseconds".equals(name)) {
                value.setCurrentProgressMilliseconds(
                        SimpleDeserializers.deserializeLong(parser, ctx));
            } else if ("playbackStartOffsetMilliseconds".equals(name)) {
                value.setPlaybackStartOffsetMilliseconds(
                        SimpleDeserializers.deserializeLong(parser, ctx));
            } else if ("playbackStartedAtTimestampMilliseconds".equals(name)) {
                value.setPlaybackStartedAtTimestampMilliseconds(
                        SimpleDeserializers.deserializeLong(parser, ctx));
            } else if ("mediaCollectionId".equals(name)) {
                value.setMediaCollectionId(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("errorException".equals(name)) {
                value.setErrorException(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("pageType".equals(name)) {
                value.setPageType(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("id".equals(name)) {
                value.setId(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("metricsPreset".equals(name)) {
                value.setMetricsPreset(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("playbackEngineType".equals(name)) {
                value.setPlaybackEngineType(SimpleDeserializers.deserializeString(parser, ctx));
            } else {
                // Unknown fields are skipped whole: a nested object or array is skipped to its
                // matching end, and a scalar stays on its own token.
                parser.skipChildren();
            }
            // Advances past the value just read, onto the next FIELD_NAME or END_OBJECT, for the
            // loop check.
            token = parser.nextToken();
        }
        return value;
    }
}
