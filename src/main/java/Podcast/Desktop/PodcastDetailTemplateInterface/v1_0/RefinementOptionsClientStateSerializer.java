/*
 * Writes a RefinementOptionsClientState as a JSON object with the fields sort, seasonNumber,
 * unplayed and download, in that order, using the SimpleSerializers helpers.
 * RefinementOptionsClientStateDeserializer reads the same field names back. Registering MODULE on
 * a mapper makes Jackson use INSTANCE for this type.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RefinementOptionsClientStateSerializer
    extends JsonSerializer<RefinementOptionsClientState>
{

    public final static RefinementOptionsClientStateSerializer INSTANCE = new RefinementOptionsClientStateSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientStateSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(RefinementOptionsClientState.class, INSTANCE);
    }

    private RefinementOptionsClientStateSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final RefinementOptionsClientState value, final JsonGenerator jgen, final SerializerProvider sp)
        throws IOException
    {
        // A null state is written as JSON null rather than as an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, sp);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes a field name for each of the four properties whatever their values; the caller must
     * already have opened the object and must pass a non-null value.
     */
    public void serializeFields(final RefinementOptionsClientState value, final JsonGenerator jgen, final SerializerProvider sp)
        throws IOException
    {
        jgen.writeFieldName("sort");
        SimpleSerializers.serializeString(value.getSort(), jgen, sp);
        jgen.writeFieldName("seasonNumber");
        SimpleSerializers.serializeString(value.getSeasonNumber(), jgen, sp);
        jgen.writeFieldName("unplayed");
        SimpleSerializers.serializeBoolean(value.isUnplayed(), jgen, sp);
        jgen.writeFieldName("download");
        SimpleSerializers.serializeBoolean(value.isDownload(), jgen, sp);
    }

}
