/*
 * Writes any PlaybackElement as a JSON object tagged with a "__type" field that names its concrete
 * class, so that PlaybackElementDeserializer can pick the matching reader. serialize finds the
 * runtime type through an instanceof chain, opens the object and writes the marker. The concrete
 * serializer's serializeFields then adds the data fields, and serialize closes the object itself.
 * Types outside the chain go to this class's serializeFields, which throws.
 */
package Podcast.MelviVo.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PlaybackElementSerializer
    extends JsonSerializer<PlaybackElement>
{

    public static final PlaybackElementSerializer INSTANCE = new PlaybackElementSerializer();
    public static final SimpleModule MODULE =
        new SimpleModule("Podcast.MelviVo.v1_0.PlaybackElementSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PlaybackElement.class, INSTANCE);
    }

    private PlaybackElementSerializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final PlaybackElement value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        // A null value becomes JSON null, mirroring the VALUE_NULL case in the deserializers.
        if (value != null) {
            // The first matching instanceof wins, so if one listed type extended another, the
            // subtype would have to be tested earlier to get its own marker. A PlayPauseElement
            // comes out as
            // {"__type":"Podcast.MelviVo.v1_0#PlayPauseElement","onItemSelected":...}.
            if (value instanceof MediaEventsElement) {
                jgen.writeStartObject();
                jgen.writeFieldName("__type");
                jgen.writeString("Podcast.MelviVo.v1_0#MediaEventsElement");
                // serializeFields is called rather than serialize, because serialize would open a
                // second, nested object.
                MediaEventsElementSerializer.INSTANCE.serializeFields(((MediaEventsElement) value), jgen, provider);
            }
            else if (value instanceof EMPMediaMetadataElement) {
                jgen.writeStartObject();
                jgen.writeFieldName("__type");
                jgen.writeString("Podcast.MelviVo.v1_0#EMPMediaMetadataElement");
                EMPMediaMetadataElementSerializer.INSTANCE.serializeFields(((EMPMediaMetadataElement) value), jgen, provider);
            }
            else if (value instanceof MediaControlsElement) {
                jgen.writeStartObject();
                jgen.writeFieldName("__type");
                jgen.writeString("Podcast.MelviVo.v1_0#MediaControlsElement");
                MediaControlsElementSerializer.INSTANCE.serializeFields(((MediaControlsElement) value), jgen, provider);
            }
            else if (value instanceof SleepTimerElement) {
                jgen.writeStartObject();
                jgen.writeFieldName("__type");
                jgen.writeString("Podcast.MelviVo.v1_0#SleepTimerElement");
                SleepTimerElementSerializer.INSTANCE.serializeFields(((SleepTimerElement) value), jgen, provider);
            }
            else if (value instanceof MediaMetadataElement) {
                jgen.writeStartObject();
                jgen.writeFieldName("__type");
                jgen.writeString("Podcast.MelviVo.v1_0#MediaMetadataElement");
                MediaMetadataElementSerializer.INSTANCE.serializeFields(((MediaMetadataElement) value), jgen, provider);
            }
            else if (value instanceof PlaybackSpeedElement) {
                jgen.writeStartObject();
                jgen.writeFieldName("__type");
                jgen.writeString("Podcast.MelviVo.v1_0#PlaybackSpeedElement");
                PlaybackSpeedElementSerializer.INSTANCE.serializeFields(((PlaybackSpeedElement) value), jgen, provider);
            }
            else if (value instanceof MediaActionsElement) {
                jgen.writeStartObject();
                jgen.writeFieldName("__type");
                jgen.writeString("Podcast.MelviVo.v1_0#MediaActionsElement");
                MediaActionsElementSerializer.INSTANCE.serializeFields(((MediaActionsElement) value), jgen, provider);
            }
            else if (value instanceof RewindElement) {
                jgen.writeStartObject();
                jgen.writeFieldName("__type");
                jgen.writeString("Podcast.MelviVo.v1_0#RewindElement");
                RewindElementSerializer.INSTANCE.serializeFields(((RewindElement) value), jgen, provider);
            }
            else if (value instanceof PlayPauseElement) {
                jgen.writeStartObject();
                jgen.writeFieldName("__type");
                jgen.writeString("Podcast.MelviVo.v1_0#PlayPauseElement");
                PlayPauseElementSerializer.INSTANCE.serializeFields(((PlayPauseElement) value), jgen, provider);
            }
            else if (value instanceof FastForwardElement) {
                jgen.writeStartObject();
                jgen.writeFieldName("__type");
                jgen.writeString("Podcast.MelviVo.v1_0#FastForwardElement");
                FastForwardElementSerializer.INSTANCE.serializeFields(((FastForwardElement) value), jgen, provider);
            }
            else {
                // An element of any other concrete type gets no marker; it reaches
                // serializeFields, which throws after the object has been opened.
                jgen.writeStartObject();
                serializeFields(value, jgen, provider);
            }
            // A single close serves every branch, which is why each branch opens the object but
            // none closes it.
            jgen.writeEndObject();
        }
        else {
            jgen.writeNull();
        }
    }

    public void serializeFields(final PlaybackElement value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        // The abstract base has no fields of its own to write.
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }

}
