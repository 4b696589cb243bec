/*
 * Writes a CompletedLastSyncTimeClientState to JSON through Jackson as an object with a single
 * lastSyncTime field, the field its deserializer reads back. One shared instance is put into a
 * SimpleModule at class load, and register installs it on a mapper; serialize writes null or the
 * braces, and serializeFields writes the body.
 */
package Podcast.CompletedInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Serializer for {@link CompletedLastSyncTimeClientState}.
 */
public class CompletedLastSyncTimeClientStateSerializer extends
        JsonSerializer<CompletedLastSyncTimeClientState> {

    /**
     * Singleton instance of this class.
     */
    public static final CompletedLastSyncTimeClientStateSerializer INSTANCE = new CompletedLastSyncTimeClientStateSerializer();

    /**
     * Jackson serialization module which registers the given
     * serializer.
     */
    public static final SimpleModule MODULE =
            new SimpleModule(
                    "Podcast.CompletedInterface.v1_0.CompletedLastSyncTimeClientStateSerializer",
                    new Version(1, 0, 0, null, null, null));
    static {
        // INSTANCE is initialized above, so it is non-null when added.
        MODULE.addSerializer(CompletedLastSyncTimeClientState.class, INSTANCE);
    }

    /**
     * Registers the jackson module with the
     * {@link CompletedLastSyncTimeClientStateSerializer} serializer
     * on the given mapper.
     */
    public static void register(ObjectMapper objectMapper) {
       // Call once per ObjectMapper that should write this type with this serializer.
       objectMapper.registerModule(MODULE);
    }

    /**
     * Private so only INSTANCE exists.
     */
    private CompletedLastSyncTimeClientStateSerializer() { }

    @Override
    public final void serialize(CompletedLastSyncTimeClientState m,
                          JsonGenerator jgen,
                          SerializerProvider ctxt) throws IOException {
        // Null maps to JSON null, which the deserializer turns back into null.
        if (m == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(m, jgen, ctxt);
            jgen.writeEndObject();
        }
    }

    /**
     * Serializes the field for the
     * {@link CompletedLastSyncTimeClientState} class.
     */
    public void serializeFields(CompletedLastSyncTimeClientState m,
                                JsonGenerator jgen,
                                SerializerProvider ctxt)
        throws IOException {
        // Only the time is written, with no __type field, so the output object has this one key.
        jgen.writeFieldName("lastSyncTime");
        SimpleSerializers.serializeLong(m.getLastSyncTime(), jgen, ctxt);
    }
}
