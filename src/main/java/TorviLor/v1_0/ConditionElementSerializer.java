/*
 * Writes a ConditionElement as a JSON object that carries a "__type" tag, in the shape
 * ConditionElementDeserializer reads. For a TimeConditionElement, serialize opens the object,
 * writes the tag and lets that subtype's serializer write the fields. Any other subclass reaches
 * the base serializeFields, which throws. MODULE holds INSTANCE so that register can add it to an
 * ObjectMapper.
 */
package TorviLor.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ConditionElementSerializer extends JsonSerializer<ConditionElement> {

    /**
     * Singleton instance
     */
    public static final ConditionElementSerializer INSTANCE = new ConditionElementSerializer();

    /**
     * Simple serialization module
     */
    public final static SimpleModule MODULE = new SimpleModule(ConditionElementSerializer.class.getCanonicalName(), new Version(1,0,0,null,null,null));

    static {
        // Registered under the abstract type, so this single serializer receives every
        // ConditionElement value.
        MODULE.addSerializer(ConditionElement.class, INSTANCE);
    }

    /**
     * Private constructor
     */
    private ConditionElementSerializer() {}

    /**
     * Register the serializer module
     * @param objectMapper the object mapper instance
     */
    static public void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    final
    public void serialize(final ConditionElement value,
                          final JsonGenerator jgen,
                          final SerializerProvider provider) throws IOException {
        // A null value is written as JSON null, which the deserializer turns back into null.
        if (value == null) {
            jgen.writeNull();
        } else {
            // The instanceof test also matches subclasses of TimeConditionElement, and all of them
            // get the same type tag.
            final boolean _instanceof_TimeConditionElement = value instanceof TimeConditionElement;
            jgen.writeStartObject();
            if (_instanceof_TimeConditionElement) {
                // The tag has to be written first because the reader looks for "__type" only as
                // the first field.
                jgen.writeFieldName("__type");
                jgen.writeString("TorviLor.v1_0#TimeConditionElement");
                TimeConditionElementSerializer.INSTANCE.serializeFields((TimeConditionElement) value, jgen, provider);
                jgen.writeEndObject();
                // Returning here keeps the object from being closed a second time below.
                return;
            }
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(final ConditionElement value,
                                final JsonGenerator jgen,
                                final SerializerProvider provider) throws IOException {
        // Reached for any ConditionElement that is not a TimeConditionElement, and by then the
        // object's opening brace has already been written.
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }
}
