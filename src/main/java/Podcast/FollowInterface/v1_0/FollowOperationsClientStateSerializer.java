package Podcast.FollowInterface.v1_0;

import TorviLor.v1_0.OperationsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Class for serializing
 * {@code Podcast.FollowInterface.v1_0.FollowOperationsClientState}
 * 
 */
public class FollowOperationsClientStateSerializer
    extends JsonSerializer<FollowOperationsClientState>
{
    public static final FollowOperationsClientStateSerializer INSTANCE = new FollowOperationsClientStateSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.FollowInterface.v1_0.FollowOperationsClientStateSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(FollowOperationsClientState.class, INSTANCE);
    }

    private FollowOperationsClientStateSerializer() {
    }

    /**
     * Register this serializer on an ObjectMapper
     * 
     * @param objectMapper
     *     The ObjectMapper for which this module is registered.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Serializes an instance of {@code FollowOperationsClientState} with the given {@code JsonGenerator}.
     * 
     * @param jgen
     *     The {@code JsonGenerator} used to generate the JSON for this structure.
     * @param serializerProvider
     *     The {@code SerializerProvider} used for serialization.
     * @throws IOException
     *     Any exception that occurs during generation.
     */
    @Override
    public final void serialize(FollowOperationsClientState value, JsonGenerator jgen, SerializerProvider serializerProvider)
        throws IOException
    {
        // A null state is written as JSON null, not as an object with null operations.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, serializerProvider);
            jgen.writeEndObject();
        }
    }

    /**
     * Serialize the fields of FollowOperationsClientState.
     * 
     * @param jgen
     *     The {@code JsonGenerator} used to generate the JSON for this structure.
     * @param serializerProvider
     *     The {@code SerializerProvider} used for serialization.
     * @throws IOException
     *     Any exception that occurs during generation.
     */
    public void serializeFields(FollowOperationsClientState value, JsonGenerator jgen, SerializerProvider serializerProvider)
        throws IOException
    {
        jgen.writeFieldName("operations");
        // The list serializer receives the raw getter value, which can be null when operations was
        // never set. Only "operations" is written, so superclass fields are not emitted here.
        OperationsSerializer.INSTANCE.serialize(value.getOperations(), jgen, serializerProvider);
    }

}
