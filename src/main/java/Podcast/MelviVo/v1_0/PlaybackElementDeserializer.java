/*
 * Reads any PlaybackElement from JSON by dispatching on a leading "__type" field. The type name
 * selects a concrete deserializer's INSTANCE, whose deserializeFields is called with the parser
 * already past the marker, so that deserializer sees the rest of the object as if it were untyped.
 * Without a usable marker, control falls to this class's own deserializeFields, which throws
 * because the base type is abstract.
 */
package Podcast.MelviVo.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PlaybackElementDeserializer
    extends JsonDeserializer<PlaybackElement>
{

    public static final PlaybackElementDeserializer INSTANCE = new PlaybackElementDeserializer();
    public static final SimpleModule MODULE =
        new SimpleModule("Podcast.MelviVo.v1_0.PlaybackElementDeserializer",
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(PlaybackElement.class, INSTANCE);
    }

    private PlaybackElementDeserializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public PlaybackElement deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp,
                "Expected start of object, got " + token, jp.getTokenLocation());
        }
        else if (jp.nextToken() != JsonToken.FIELD_NAME) {
            // An empty object lands here and throws UnsupportedOperationException, since the
            // abstract type has no field reader.
            return deserializeFields(jp, ctxt);
        }
        else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp,
                    "Unexpected end of input", jp.getTokenLocation());
            }
            final String name = jp.getText();
            // Steps onto the first real field or END_OBJECT before handing off.
            jp.nextToken();
            // Names are compared exactly, in full, and match the markers PlaybackElementSerializer
            // writes. For example, "Podcast.MelviVo.v1_0#RewindElement" routes to
            // RewindElementDeserializer; any difference in case or spacing falls through to the
            // exception.
            if ("Podcast.MelviVo.v1_0#MediaEventsElement".equals(name)) {
                return MediaEventsElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            else if ("Podcast.MelviVo.v1_0#EMPMediaMetadataElement".equals(name)) {
                return EMPMediaMetadataElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            else if ("Podcast.MelviVo.v1_0#MediaControlsElement".equals(name)) {
                return MediaControlsElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            else if ("Podcast.MelviVo.v1_0#SleepTimerElement".equals(name)) {
                return SleepTimerElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            else if ("Podcast.MelviVo.v1_0#MediaMetadataElement".equals(name)) {
                return MediaMetadataElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            else if ("Podcast.MelviVo.v1_0#PlaybackSpeedElement".equals(name)) {
                return PlaybackSpeedElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            else if ("Podcast.MelviVo.v1_0#MediaActionsElement".equals(name)) {
                return MediaActionsElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            else if ("Podcast.MelviVo.v1_0#RewindElement".equals(name)) {
                return RewindElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            else if ("Podcast.MelviVo.v1_0#PlayPauseElement".equals(name)) {
                return PlayPauseElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            else if ("Podcast.MelviVo.v1_0#FastForwardElement".equals(name)) {
                return FastForwardElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            else if ("Podcast.MelviVo.v1_0#PlaybackElement".equals(name)) {
                // Naming the abstract base itself passes this match but still ends in the
                // exception from deserializeFields.
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            else {
                // This is an unchecked exception rather than JsonParseException, so a caller that
                // catches only IOException will not catch it.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + name);
            }
        }
        else {
            return deserializeFields(jp, ctxt);
        }
    }

    public PlaybackElement deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        // Every path that reaches this method fails, so concrete data must arrive with a
        // recognised "__type".
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

}
