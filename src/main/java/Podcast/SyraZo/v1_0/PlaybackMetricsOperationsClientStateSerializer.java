/*
 * Writes a PlaybackMetricsOperationsClientState as a JSON object with a single "operations" field
 * and hands that field's value to OperationsSerializer. The static block adds the shared INSTANCE
 * to MODULE, so calling register on an ObjectMapper makes Jackson use it for this type. serialize
 * puts the object braces around serializeFields, and serializeFields writes only the field.
 */
package Podcast.SyraZo.v1_0;

import TorviLor.v1_0.OperationsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PlaybackMetricsOperationsClientStateSerializer extends JsonSerializer<PlaybackMetricsOperationsClientState> {
    
    public static final PlaybackMetricsOperationsClientStateSerializer INSTANCE = new PlaybackMetricsOperationsClientStateSerializer();
    
    public static final SimpleModule MODULE = new SimpleModule("Podcast.SyraZo.v1_0.PlaybackMetricsOperationsClientStateSerializer",
        new Version(1, 0, 0, null, null, null));
    
    static {
        // Static initializers run in textual order, so INSTANCE is already built when it is added
        // to MODULE here.
        MODULE.addSerializer(PlaybackMetricsOperationsClientState.class, INSTANCE);
    }
    
    private PlaybackMetricsOperationsClientStateSerializer() {
        
    }
    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize(final PlaybackMetricsOperationsClientState value, final JsonGenerator generator, final SerializerProvider serializerProvider) throws IOException {
        // A null state becomes JSON null, not an empty object.
        if ( value == null ) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(value, generator, serializerProvider);
            generator.writeEndObject();
        }
    }
    
    /**
     * Writes only the field name and its value with no braces, so the caller must already have an
     * object open or the output is not valid JSON.
     */
    public void serializeFields(final PlaybackMetricsOperationsClientState value, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException {
        generator.writeFieldName("operations");
        OperationsSerializer.INSTANCE.serialize(value.getOperations(), generator, serializerProvider);
    }
    
}
