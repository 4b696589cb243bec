/*
 * Writes a TimeConditionElement as a JSON object holding its updatedTime, exposed as a shared
 * instance plus a module that registers it. serialize writes the braces and delegates to
 * serializeFields, which writes only the field pair, so callers can place these fields inside an
 * object they opened themselves. No "__type" field is written; the matching deserializer treats
 * that field as optional.
 */
package TorviLor.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class  TimeConditionElementSerializer extends JsonSerializer<TimeConditionElement> {

    public static final TimeConditionElementSerializer INSTANCE = new TimeConditionElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "TorviLor.v1_0.TimeConditionElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(TimeConditionElement.class, INSTANCE);
    }

    private TimeConditionElementSerializer() {
        // Singleton
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(TimeConditionElement element, JsonGenerator jgen, SerializerProvider serializerProvider)
            throws IOException {
        // A null element becomes JSON null instead of an object.
        if (element == null) {
            jgen.writeNull();
            return;
        }

        // The object is opened here rather than in serializeFields, which must write fields only.
        jgen.writeStartObject();
        this.serializeFields(element, jgen, serializerProvider);

        jgen.writeEndObject();
    }

    public void serializeFields(TimeConditionElement element, JsonGenerator jgen, SerializerProvider serializerProvider)
            throws IOException {
        jgen.writeFieldName("updatedTime");
        // updatedTime is written as a primitive long, the form the deserializer reads back.
        SimpleSerializers.serializePrimitiveLong(element.getUpdatedTime(), jgen, serializerProvider);

    }

}
