/*
 * Writes a CompletedOperationsClientState as a JSON object with a single "operations" field and
 * hands that field's value to OperationsSerializer. MODULE binds the class to the shared INSTANCE,
 * and register adds it to an ObjectMapper.
 */
package Podcast.CompletedInterface.v1_0;

import TorviLor.v1_0.OperationsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CompletedOperationsClientStateSerializer
    extends JsonSerializer<CompletedOperationsClientState> {

    public final static CompletedOperationsClientStateSerializer INSTANCE = new CompletedOperationsClientStateSerializer();

    public final static SimpleModule MODULE = new SimpleModule("Podcast.CompletedInterface.v1_0.CompletedOperationsClientStateSerializer", new Version(1,0,0,null,null,null));

    static {
        MODULE.addSerializer(CompletedOperationsClientState.class, INSTANCE);
    }

    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    private CompletedOperationsClientStateSerializer() {
        super();
    }

    @Override
    public final void serialize(CompletedOperationsClientState value, JsonGenerator jgen,
            SerializerProvider provider) throws IOException {
        if (value == null) {
            // A null state is written as JSON null, not as an empty object.
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the field content without braces, so a caller must open and close the object
     * around it, as serialize does.
     */
    public void serializeFields(CompletedOperationsClientState value,
                                   JsonGenerator jgen, SerializerProvider provider) throws IOException {

        jgen.writeFieldName("operations");
        // The operations value is passed as is, so a null list is written in whatever form
        // OperationsSerializer uses for null.
        OperationsSerializer.INSTANCE.serialize(value.getOperations(), jgen, provider);
    }
}
