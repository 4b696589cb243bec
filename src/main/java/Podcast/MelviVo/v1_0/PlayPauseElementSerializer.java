/*
 * Writes a PlayPauseElement as a JSON object holding its one field, onItemSelected, and passes the
 * list to MethodsSerializer. INSTANCE is registered through MODULE and is also called directly by
 * PlaybackElementSerializer. No "__type" marker is written here, which matches the untyped path of
 * PlayPauseElementDeserializer.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PlayPauseElementSerializer
    extends JsonSerializer<PlayPauseElement>
{

    public static final PlayPauseElementSerializer INSTANCE = new PlayPauseElementSerializer();
    public static final SimpleModule MODULE =
        new SimpleModule("Podcast.MelviVo.v1_0.PlayPauseElementSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PlayPauseElement.class, INSTANCE);
    }

    private PlayPauseElementSerializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final PlayPauseElement value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
        }
        else {
            jgen.writeStartObject();
            // serializeFields writes only the field pairs, so a caller that has already opened the
            // object and added a marker can reuse it.
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(final PlayPauseElement value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        // The field name is written even when the list is null; how a null list is rendered is up
        // to MethodsSerializer.
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
    }

}
