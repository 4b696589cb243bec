/*
 * Writes a PlaybackSpeedElement as a one-field JSON object, passing the list to MethodsSerializer.
 * The result carries no "__type" marker, so it reads back through the untyped path of
 * PlaybackSpeedElementDeserializer. PlaybackElementSerializer reuses serializeFields inside an
 * object it has already opened and tagged.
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

public class PlaybackSpeedElementSerializer
    extends JsonSerializer<PlaybackSpeedElement>
{

    public static final PlaybackSpeedElementSerializer INSTANCE = new PlaybackSpeedElementSerializer();
    public static final SimpleModule MODULE =
        new SimpleModule("Podcast.MelviVo.v1_0.PlaybackSpeedElementSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PlaybackSpeedElement.class, INSTANCE);
    }

    private PlaybackSpeedElementSerializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final PlaybackSpeedElement value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
        }
        else {
            jgen.writeStartObject();
            // Keeping the field writing separate from the braces lets a wrapping serializer add a
            // marker before the fields.
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(final PlaybackSpeedElement value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        // Written even when the list is null; the null case is rendered by MethodsSerializer.
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
    }

}
