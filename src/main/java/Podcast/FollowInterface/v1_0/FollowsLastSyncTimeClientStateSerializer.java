/*
 * A singleton Jackson serializer that writes a FollowsLastSyncTimeClientState as a JSON object
 * with the single field lastSyncTime, the only field its deserializer reads; calling register adds
 * MODULE to an ObjectMapper.
 */
package Podcast.FollowInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FollowsLastSyncTimeClientStateSerializer extends JsonSerializer<FollowsLastSyncTimeClientState> {

    public static final FollowsLastSyncTimeClientStateSerializer INSTANCE = new FollowsLastSyncTimeClientStateSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.FollowInterface.v1_0.FollowsLastSyncTimeClientStateSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(FollowsLastSyncTimeClientState.class, INSTANCE);
    }

    private FollowsLastSyncTimeClientStateSerializer() {
        // Singleton
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(FollowsLastSyncTimeClientState item, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (item == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(item, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * This writes only the field pair, with no braces, so the caller must already have an object
     * open. The field is written even when lastSyncTime is null.
     */
    public void serializeFields(FollowsLastSyncTimeClientState item, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("lastSyncTime");
        Long lastSyncTimeValue = item.getLastSyncTime();
        SimpleSerializers.serializeLong(lastSyncTimeValue, jgen, provider);

    }
}
