/*
 * Writes a ShowErrorMessageMethod as a JSON object holding exactly two fields, queue and then
 * forced. Each value is delegated to QueueSerializer or SimpleSerializers. No "__type" field is
 * written, which the matching deserializer treats as optional. INSTANCE is installed on an
 * ObjectMapper through MODULE and register.
 */
package Podcast.Desktop.NetworkInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings("unchecked")
public class ShowErrorMessageMethodSerializer extends JsonSerializer<ShowErrorMessageMethod> {
    public static final ShowErrorMessageMethodSerializer INSTANCE = new ShowErrorMessageMethodSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.NetworkInterface.v1_0.ShowErrorMessageMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Must follow the INSTANCE and MODULE initializers, because static initialization runs in
        // textual order.
        MODULE.addSerializer(ShowErrorMessageMethod.class, INSTANCE);
    }

    private ShowErrorMessageMethodSerializer() {
        super();
    }

    public static void register(ObjectMapper m) {
        m.registerModule(MODULE);
    }

    @Override
    public final void serialize(ShowErrorMessageMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
    	// A null value becomes a JSON null, the same token the deserializer maps back to null.
    	if (value == null) {
        	jgen.writeNull();
        	return;
        }

        jgen.writeStartObject();

        serializeFields(value, jgen, provider);

        jgen.writeEndObject();
    }

    /**
     * Writes only the fields, without braces, so the caller must already have opened an object.
     * Both field names are always emitted, and how a null value is written is left to the
     * delegated serializer.
     */
    public void serializeFields(ShowErrorMessageMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
    }
}
