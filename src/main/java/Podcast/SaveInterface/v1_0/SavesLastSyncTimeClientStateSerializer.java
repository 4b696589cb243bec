/*
 * Writes a SavesLastSyncTimeClientState as a JSON object holding only a lastSyncTime field, or as
 * JSON null for a null reference. Inherited ClientState fields are not written. The static block
 * places INSTANCE in MODULE for register to add to an ObjectMapper.
 */
package Podcast.SaveInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SavesLastSyncTimeClientStateSerializer extends JsonSerializer<SavesLastSyncTimeClientState> {

    /**
     * Built before the static block adds it to MODULE, because static initializers run in textual
     * order.
     */
    public static final SavesLastSyncTimeClientStateSerializer INSTANCE = new SavesLastSyncTimeClientStateSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.SaveInterface.v1_0.SavesLastSyncTimeClientStateSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(SavesLastSyncTimeClientState.class, INSTANCE);
    }

    private SavesLastSyncTimeClientStateSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(SavesLastSyncTimeClientState savesLastSyncTimeClientState,
                                JsonGenerator jsonGenerator, SerializerProvider provider) throws IOException {
        // A null state becomes JSON null, which the matching deserializer maps back to null.
        if (savesLastSyncTimeClientState == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            this.serializeFields(savesLastSyncTimeClientState, jsonGenerator, provider);
            jsonGenerator.writeEndObject();
        }

    }

    /**
     * Writes only the name/value pair, without braces, so it must be called inside an open object.
     * The field name is written even when the value is null.
     */
    public void serializeFields(SavesLastSyncTimeClientState savesLastSyncTimeClientState,
                                JsonGenerator jsonGenerator, SerializerProvider provider)
            throws IOException {

        jsonGenerator.writeFieldName("lastSyncTime");
        SimpleSerializers.serializeLong(savesLastSyncTimeClientState.getLastSyncTime(), jsonGenerator, provider);

    }
}
