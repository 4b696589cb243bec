/*
 * Reads a WriteLocalMethod from a Jackson token stream and is reached through a singleton and a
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

public class WriteLocalMethodDeserializer extends JsonDeserializer<WriteLocalMethod> {

    public static final WriteLocalMethodDeserializer INSTANCE = new WriteLocalMethodDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("TorviLor.v1_0.WriteLocalMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs at class load, so MODULE already maps WriteLocalMethod to INSTANCE before any
        // register call.
        MODULE.addDeserializer(WriteLocalMethod.class, INSTANCE);
    }

    private WriteLocalMethodDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public WriteLocalMethod deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();
        // JSON null gives a null result rather than an empty object.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        token = jp.nextToken();
        // For well-formed JSON only END_OBJECT can reach this branch, as in {}, and
        // deserializeFields then returns an instance with no fields set.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        else if ("__type".equals(jp.getCurrentName())) {
            // The tag is honoured only as the first field; the parser moves onto its string value
            // and then past it, so {"__type":"TorviLor.v1_0#WriteLocalMethod","forced":true}
            // resumes on the forced field name.
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            final String baseType = jp.getText();
            token = jp.nextToken();
            if ("TorviLor.v1_0#WriteLocalMethod".equals(baseType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            // Any other tag value, including a type name that another deserializer accepts, is
            // rejected instead of being read as this type.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + baseType);
        }
        else {
            return deserializeFields(jp, ctxt);
        }
    }

    public WriteLocalMethod deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        WriteLocalMethod result = new WriteLocalMethod();

        // At the top of each pass the parser is on a FIELD_NAME or the closing END_OBJECT; if
        // input ends early the current token is null and the next check throws.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("condition".equals(fieldName)) {
                // Each nested deserializer must stop on the last token of its value so that the
                // nextToken at the end of the loop lands on the next field; a repeated field
                // overwrites the earlier value, and an absent one keeps the new object's default.
                result.setCondition(ConditionElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else if ("queue".equals(fieldName)) {
                result.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else if ("element".equals(fieldName)) {
                result.setElement(WriteElementsDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else if ("forced".equals(fieldName)) {
                result.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            }
            else {
                // Unknown fields are ignored: skipChildren passes over an object or array value
                // and leaves a scalar where it is, so a __type that is not first is also dropped
                // here.
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return result;
    }
}
