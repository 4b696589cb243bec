/*
 * Writes a DeeplinkClientState as a JSON object with the two keys url and backStackRequired, in
 * that order, or as JSON null for a null instance. MODULE binds the singleton INSTANCE to the
 * class, and register adds it to an ObjectMapper.
 */
package Podcast.DeeplinkInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DeeplinkClientStateSerializer extends JsonSerializer<DeeplinkClientState> {

    public static final DeeplinkClientStateSerializer INSTANCE = new DeeplinkClientStateSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.DeeplinkInterface.v1_0.DeeplinkClientStateSerializer", new Version(1, 0, 0, null,
            null, null));

    static {
        // INSTANCE is assigned before this static block runs, so the module receives a non-null
        // serializer.
        MODULE.addSerializer(DeeplinkClientState.class, INSTANCE);
    }

    private DeeplinkClientStateSerializer() {
        super();
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final DeeplinkClientState obj, final JsonGenerator gen,
            final SerializerProvider p) throws IOException {

        if (obj == null) {
            gen.writeNull();
        } else {
            gen.writeStartObject();
            this.serializeFields(obj, gen, p);
            gen.writeEndObject();
        }
    }

    /**
     * Writes the fields only, without braces, so serialize must open and close the object around
     * it; url is always written, even when null, and only these two fields are written.
     */
    public void serializeFields(final DeeplinkClientState obj, final JsonGenerator gen,
            final SerializerProvider p) throws IOException {

        gen.writeFieldName("url");
        SimpleSerializers.serializeString(obj.getUrl(), gen, p);

        gen.writeFieldName("backStackRequired");
        SimpleSerializers.serializePrimitiveBoolean(obj.isBackStackRequired(), gen, p);
    }

}
