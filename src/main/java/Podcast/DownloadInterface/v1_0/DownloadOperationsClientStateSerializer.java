/*
 * Writes a DownloadOperationsClientState as a JSON object whose only member is "operations", with
 * the list itself written by OperationsSerializer. serialize adds the braces, or writes null for a
 * null value, while serializeFields writes only the member, so it can also fill an object that is
 * already open. No "__type" tag is written, and the matching deserializer does not need one.
 */
package Podcast.DownloadInterface.v1_0;

import TorviLor.v1_0.OperationsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DownloadOperationsClientStateSerializer
        extends JsonSerializer<DownloadOperationsClientState> {

    public static final DownloadOperationsClientStateSerializer INSTANCE = new DownloadOperationsClientStateSerializer();
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.DownloadInterface.v1_0.DownloadOperationsClientStateSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(DownloadOperationsClientState.class, INSTANCE);
    }

    private DownloadOperationsClientStateSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(DownloadOperationsClientState value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    public void serializeFields(DownloadOperationsClientState value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        // The member is written even when the list is null; OperationsSerializer decides how that
        // value appears.
        jgen.writeFieldName("operations");
        OperationsSerializer.INSTANCE.serialize(value.getOperations(), jgen, provider);
    }

}
