/*
 * Writes a CategoryFollowOperationsClientState as a JSON object with one field, operations,
 * written through OperationsSerializer. It provides a shared instance plus a SimpleModule that
 * maps the class to it for ObjectMapper registration. A null state is written as JSON null, and no
 * "__type" field is emitted.
 */
package Podcast.CategoryFollowInterface.v1_0;

import TorviLor.v1_0.OperationsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CategoryFollowOperationsClientStateSerializer extends JsonSerializer<CategoryFollowOperationsClientState> {
    public static final CategoryFollowOperationsClientStateSerializer INSTANCE = new CategoryFollowOperationsClientStateSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.CategoryFollowInterface.v1_0.CategoryFollowOperationsClientStateSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE is initialised, so the module holds the real serializer.
        MODULE.addSerializer(CategoryFollowOperationsClientState.class, INSTANCE);
    }

    /**
     * Private so that all callers share INSTANCE.
     */
    private CategoryFollowOperationsClientStateSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(CategoryFollowOperationsClientState categoryFollowOperationsClientState, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (categoryFollowOperationsClientState == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        serializeFields(categoryFollowOperationsClientState, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * Writes the field without enclosing braces, so it can fill an object the caller has already
     * opened. The field name is written even for a null list, which leaves the value to
     * OperationsSerializer.
     */
    public void serializeFields(CategoryFollowOperationsClientState categoryFollowOperationsClientState, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("operations");
        OperationsSerializer.INSTANCE.serialize(categoryFollowOperationsClientState.getOperations(), jgen, provider);
    }
}
