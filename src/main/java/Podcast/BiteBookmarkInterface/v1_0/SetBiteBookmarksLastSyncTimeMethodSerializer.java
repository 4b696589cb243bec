/*
 * Writes a SetBiteBookmarksLastSyncTimeMethod as JSON with Jackson. A null value becomes JSON
 * null. Otherwise serialize opens an object, serializeFields writes queue, lastSyncTime and forced
 * in that order, and serialize closes the object. The single INSTANCE is bound to the class inside
 * MODULE when the class loads, so register only has to add that module to a mapper.
 */
package Podcast.BiteBookmarkInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SetBiteBookmarksLastSyncTimeMethodSerializer extends JsonSerializer<SetBiteBookmarksLastSyncTimeMethod> {
    public static final SetBiteBookmarksLastSyncTimeMethodSerializer INSTANCE = new SetBiteBookmarksLastSyncTimeMethodSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.BiteBookmarkInterface.v1_0.SetBiteBookmarksLastSyncTimeMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE and MODULE are initialized, because both are declared above this
        // block, so the serializer added here is never null.
        MODULE.addSerializer(SetBiteBookmarksLastSyncTimeMethod.class, INSTANCE);
    }

    /**
     * With the constructor private, INSTANCE is the only instance that exists.
     */
    private SetBiteBookmarksLastSyncTimeMethodSerializer() {}

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override public final void serialize(SetBiteBookmarksLastSyncTimeMethod data, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (data == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();

            serializeFields(data, jgen, provider);

            jgen.writeEndObject();
        }
    }

    /**
     * Writes field names and values but no braces, so callers must wrap it in writeStartObject and
     * writeEndObject as serialize does. Each field name is always written, and the delegated
     * serializer decides how its value appears.
     */
    public void serializeFields(SetBiteBookmarksLastSyncTimeMethod data, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(data.getQueue(), jgen, provider);

        jgen.writeFieldName("lastSyncTime");
        SimpleSerializers.serializeLong(data.getLastSyncTime(), jgen, provider);

        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(data.isForced(), jgen, provider);
    }
}
