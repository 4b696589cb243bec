/*
 * Writes an OperationElement as a JSON object with the fields condition, id and element, in that
 * order. serialize handles null values and the object braces, while serializeFields writes the
 * body. Each value goes to its matching serializer, so the output has the field names that
 * OperationElementDeserializer reads.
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

public class OperationElementSerializer extends JsonSerializer<OperationElement> {

    /**
     * Singleton instance
     */
    public static final OperationElementSerializer INSTANCE = new OperationElementSerializer();

    /**
     * Simple serialization module
     */
    public final static SimpleModule MODULE = new SimpleModule(OperationElementSerializer.class.getCanonicalName(), new Version(1,0,0,null,null,null));

    static {
        // Once MODULE is registered, an ObjectMapper uses this serializer for OperationElement
        // values.
        MODULE.addSerializer(OperationElement.class, INSTANCE);
    }

    /**
     * Private constructor
     */
    private OperationElementSerializer() {}

    /**
     * Register the serializer module
     * @param objectMapper the object mapper instance
     */
    static public void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    final
    public void serialize(final OperationElement value,
                          final JsonGenerator jgen,
                          final SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            // No "__type" field is written, and the deserializer accepts objects without one.
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * The caller must have opened the object first. Every field is written even when its value is
     * null; a null condition, for example, becomes "condition":null through
     * ConditionElementSerializer's null check.
     */
    public void serializeFields(final OperationElement value,
                                final JsonGenerator jgen,
                                final SerializerProvider provider) throws IOException {

        jgen.writeFieldName("condition");
        // A non-null condition has to be a TimeConditionElement, because any other
        // ConditionElement makes the base serializer throw partway through the object.
        ConditionElementSerializer.INSTANCE.serialize(value.getCondition(), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
        jgen.writeFieldName("element");
        WriteElementSerializer.INSTANCE.serialize(value.getElement(), jgen, provider);
    }

}
