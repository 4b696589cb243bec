/*
 * Writes a RefinementOptionsClientState as a JSON object with four properties: sort, download,
 * unplayed and seasonNumber, always in that order. These are the names the matching deserializer
 * reads. No other properties are written here, including any the object inherits from ClientState.
 * INSTANCE is wrapped in MODULE for registration on an ObjectMapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * type serializer for RefinementOptionsClientState
 * 
 */
public class RefinementOptionsClientStateSerializer
    extends JsonSerializer<RefinementOptionsClientState>
{

    /**
     * The only instance, as the constructor is private.
     */
    public final static RefinementOptionsClientStateSerializer INSTANCE = new RefinementOptionsClientStateSerializer();
    public final static SimpleModule MODULE;

    static {
        // INSTANCE is declared above, so it is set before this block puts it into MODULE.
        MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementOptionsClientStateSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(RefinementOptionsClientState.class, INSTANCE);
    }

    private RefinementOptionsClientStateSerializer() {
    }

    /**
     * Without this call a mapper has no mapping from RefinementOptionsClientState to this
     * serializer.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public final void serialize(RefinementOptionsClientState value, JsonGenerator gen, SerializerProvider serializerProvider)
        throws IOException
    {
        // A null state becomes JSON null, so serializeFields never gets null from here.
        if (value == null) {
            gen.writeNull();
            return;
        }
        // serializeFields writes no braces, so a caller that has already opened an object can call
        // it directly.
        gen.writeStartObject();
        serializeFields(value, gen, serializerProvider);
        gen.writeEndObject();
    }

    public void serializeFields(RefinementOptionsClientState value, JsonGenerator gen, SerializerProvider serializerProvider)
        throws IOException
    {
        // The Boolean properties go through the boolean helper and the String ones through the
        // string helper, each right after its name.
        gen.writeFieldName("sort");
        SimpleSerializers.serializeString(value.getSort(), gen, serializerProvider);
        gen.writeFieldName("download");
        SimpleSerializers.serializeBoolean(value.isDownload(), gen, serializerProvider);
        gen.writeFieldName("unplayed");
        SimpleSerializers.serializeBoolean(value.isUnplayed(), gen, serializerProvider);
        gen.writeFieldName("seasonNumber");
        SimpleSerializers.serializeString(value.getSeasonNumber(), gen, serializerProvider);
    }

}
