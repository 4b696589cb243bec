/*
 * Reads a WriteMethod from a Jackson token stream and is reached through a singleton and a
 * SimpleModule that register adds to an ObjectMapper. deserialize checks the opening token and an
 * optional leading __type tag, then passes the remaining fields to deserializeFields, which loops
 * over them and hands each known value to the matching nested deserializer. Both expect the parser
 * on the value's first token and leave it on the closing END_OBJECT.
 */
package TorviLor.v1_0;

import ZalleDor.v1_0.QueueDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class WriteMethodDeserializer extends JsonDeserializer<WriteMethod> {

    public static final WriteMethodDeserializer INSTANCE = new WriteMethodDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("TorviLor.v1_0.WriteMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Executed at class load, so MODULE maps WriteMethod to INSTANCE before register is ever
        // called.
        MODULE.addDeserializer(WriteMethod.class, INSTANCE);
    }

    private WriteMethodDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public WriteMethod deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();
        // JSON null gives a null result rather than an empty object.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        token = jp.nextToken();
        // In well-formed JSON only END_OBJECT can reach this branch, as in {}, which produces an
        // instance with nothing set.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        else if ("__type".equals(jp.getCurrentName())) {
            // The tag counts only as the first field; the parser reads its string value and steps
            // past it, so {"__type":"TorviLor.v1_0#WriteMethod","element":[]} resumes on the
            // element field name.
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            final String baseType = jp.getText();
            token = jp.nextToken();
            if ("TorviLor.v1_0#WriteMethod".equals(baseType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            // Any other tag value is rejected instead of being read as a WriteMethod.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + baseType);
        }
        else {
            return deserializeFields(jp, ctxt);
        }
    }

    public WriteMethod deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        WriteMethod result = new WriteMethod();

        // At the top of each pass the parser is on a FIELD_NAME or END_OBJECT; truncated input
        // leaves a null token, which the next check turns into an exception.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("condition".equals(fieldName)) {
                // Each nested deserializer must end on its value's last token so the nextToken
                // after the branch reaches the next field; field order in the input does not
                // matter, a repeated field overwrites the earlier one, and a missing field keeps
                // its default.
                result.setCondition(ConditionElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else if ("queue".equals(fieldName)) {
                result.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else if ("forced".equals(fieldName)) {
                result.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            }
            else if ("element".equals(fieldName)) {
                result.setElement(WriteElementsDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else {
                // Unknown fields are ignored: skipChildren passes over object or array values and
                // leaves scalars in place, so a __type that is not first is dropped here.
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return result;
    }
}
