/*
 * Writes RefinementOptionsClientState as a JSON object through a Jackson singleton that is
 * registered in a SimpleModule. serialize puts the braces around serializeFields, which emits the
 * four keys in a fixed order under the same names RefinementOptionsClientStateDeserializer reads
 * back.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RefinementOptionsClientStateSerializer extends JsonSerializer<RefinementOptionsClientState> {
    /**
     * Declared ahead of the static block so the serializer already exists when it is registered.
     */
    public static final RefinementOptionsClientStateSerializer INSTANCE = new RefinementOptionsClientStateSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientStateSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(RefinementOptionsClientState.class, INSTANCE);
    }

    private RefinementOptionsClientStateSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public final void serialize(RefinementOptionsClientState value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null value becomes JSON null, which the matching deserializer turns back into null.
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * All four keys are written on each call whatever their values, and no "__type" key is
     * emitted; the deserializer accepts objects without one. Inherited ClientState fields are not
     * written here.
     */
    public void serializeFields(RefinementOptionsClientState value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("unplayed");
        SimpleSerializers.serializeBoolean(value.isUnplayed(), jgen, provider);
        jgen.writeFieldName("seasonNumber");
        SimpleSerializers.serializeString(value.getSeasonNumber(), jgen, provider);
        jgen.writeFieldName("sort");
        SimpleSerializers.serializeString(value.getSort(), jgen, provider);
        jgen.writeFieldName("download");
        SimpleSerializers.serializeBoolean(value.isDownload(), jgen, provider);
    }
}
