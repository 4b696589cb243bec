/*
 * Writes a BiteBookmarksLastSyncTimeClientState as a JSON object holding one field, lastSyncTime,
 * and writes a null object as JSON null. The output carries no "__type" tag, which the matching
 * deserializer treats as optional. MODULE and register attach the shared INSTANCE to an
 * ObjectMapper.
 */
package Podcast.BiteBookmarkInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BiteBookmarksLastSyncTimeClientStateSerializer
    extends JsonSerializer<BiteBookmarksLastSyncTimeClientState>
{

    public final static BiteBookmarksLastSyncTimeClientStateSerializer INSTANCE;
    public final static SimpleModule MODULE;

    static {
        // INSTANCE must exist before MODULE registers it.
        INSTANCE = new Podcast.BiteBookmarkInterface.v1_0.BiteBookmarksLastSyncTimeClientStateSerializer();
        MODULE = new SimpleModule(Podcast.BiteBookmarkInterface.v1_0.BiteBookmarksLastSyncTimeClientStateSerializer.class.getName(), new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(BiteBookmarksLastSyncTimeClientState.class, INSTANCE);
    }

    private BiteBookmarksLastSyncTimeClientStateSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final BiteBookmarksLastSyncTimeClientState object, final JsonGenerator jgen, final SerializerProvider ctxt)
        throws IOException
    {
        if (object == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(object, jgen, ctxt);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes the name/value pair only, so the caller must have opened an object. The name is
     * written even when the getter returns null; the form of the value is left to
     * SimpleSerializers.
     */
    public void serializeFields(final BiteBookmarksLastSyncTimeClientState object, final JsonGenerator jgen, final SerializerProvider ctxt)
        throws IOException
    {
        jgen.writeFieldName("lastSyncTime");
        final Long lastSyncTime = object.getLastSyncTime();
        SimpleSerializers.serializeLong(lastSyncTime, jgen, ctxt);
    }

}
