/*
 * Writes a SetCategoryFollowsLastSyncTimeMethod to JSON through Jackson as one object holding
 * lastSyncTime, queue and forced, in that order. A single shared instance is built once and
 * wrapped in a SimpleModule during static initialization, and register installs that module on a
 * mapper so the mapper sends this type here. serialize handles null and the object braces, then
 * hands the body to serializeFields, so a caller that already has an object open can write just
 * the fields.
 */
package Podcast.CategoryFollowInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Serializer for {@link SetCategoryFollowsLastSyncTimeMethod}.
 */
public class SetCategoryFollowsLastSyncTimeMethodSerializer extends
        JsonSerializer<SetCategoryFollowsLastSyncTimeMethod> {

    /**
     * Singleton instance of this class.
     */
    public static final SetCategoryFollowsLastSyncTimeMethodSerializer INSTANCE = new SetCategoryFollowsLastSyncTimeMethodSerializer();

    /**
     * Jackson serialization module which registers the given
     * serializer.
     */
    public static final SimpleModule MODULE =
            new SimpleModule(
                    "Podcast.CategoryFollowInterface.v1_0.SetCategoryFollowsLastSyncTimeMethodSerializer",
                    new Version(1, 0, 0, null, null, null));
    static {
        // INSTANCE is declared above this block, and Java runs static initializers in textual
        // order, so it is already built here; declaring it after the block would hand null to the
        // module.
        MODULE.addSerializer(SetCategoryFollowsLastSyncTimeMethod.class, INSTANCE);
    }

    /**
     * Registers the jackson module with the
     * {@link SetCategoryFollowsLastSyncTimeMethodSerializer} serializer
     * on the given mapper.
     */
    public static void register(ObjectMapper objectMapper) {
       // Must be called on a mapper before it writes this type for this serializer to be used.
       objectMapper.registerModule(MODULE);
    }

    /**
     * Private so the INSTANCE held by the module is the only instance.
     */
    private SetCategoryFollowsLastSyncTimeMethodSerializer() { }

    @Override
    public final void serialize(SetCategoryFollowsLastSyncTimeMethod m,
                          JsonGenerator jgen,
                          SerializerProvider ctxt) throws IOException {
        // A null method becomes a JSON null rather than an empty object.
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
     * {@link SetCategoryFollowsLastSyncTimeMethod} class.
     */
    public void serializeFields(SetCategoryFollowsLastSyncTimeMethod m,
                                JsonGenerator jgen,
                                SerializerProvider ctxt)
        throws IOException {
        // Fields go out in a fixed order with no __type tag; the long is written through
        // SimpleSerializers and the queue through the shared QueueSerializer instance.
        jgen.writeFieldName("lastSyncTime");
        SimpleSerializers.serializeLong(m.getLastSyncTime(), jgen, ctxt);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(m.getQueue(), jgen, ctxt);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(m.isForced(), jgen, ctxt);
    }
}
