/*
 * Reads one JSON object into an InvokeRemoteSkillMethod with Jackson, exposed as a single shared
 * instance and a SimpleModule that register attaches to an ObjectMapper. deserialize checks the
 * opening token and an optional leading __type tag, then hands off to deserializeFields. That
 * method walks the fields and passes each known key's value to a type-specific reader, including
 * the inherited queue and forced values.
 */
package PelteLix.v1_0;

import ZalleDor.v1_0.ClientStatesListDeserializer;
import ZalleDor.v1_0.ExtraDeserializer;
import ZalleDor.v1_0.MethodsDeserializer;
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

public class InvokeRemoteSkillMethodDeserializer
    extends JsonDeserializer<InvokeRemoteSkillMethod>
{

    /**
     * Created once in the static block; the private constructor keeps it the only instance, and
     * MODULE maps InvokeRemoteSkillMethod to it.
     */
    public final static InvokeRemoteSkillMethodDeserializer INSTANCE;
    public final static SimpleModule MODULE;

    static {
        INSTANCE = new InvokeRemoteSkillMethodDeserializer();
        MODULE = new SimpleModule("PelteLix.v1_0.InvokeRemoteSkillMethodDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(InvokeRemoteSkillMethod.class, INSTANCE);
    }

    private InvokeRemoteSkillMethodDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Expects the parser on the value's first token. JSON null yields a null result, and any token
     * other than an object start throws. A __type tag is honoured only as the first field: its
     * value must equal the expected type string, or an UnsupportedOperationException is thrown.
     * For {} the next token is END_OBJECT, so an object with every field unset is returned.
     */
    @Override
    public InvokeRemoteSkillMethod deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        InvokeRemoteSkillMethod result;
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) result = null;
         else if (token == JsonToken.START_OBJECT) {
            token = p.nextToken();
            if (token == JsonToken.FIELD_NAME) {
                final String fieldName = p.getCurrentName();
                if ("__type".equals(fieldName)) {
                    token = p.nextToken();
                    if (token == null) throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                    final String actualType = p.getText();
                    // Moves past the tag's value so that deserializeFields starts on the next
                    // field name or on END_OBJECT.
                    token = p.nextToken();
                    final String expectedType = "PelteLix.v1_0#InvokeRemoteSkillMethod";
                    if (expectedType.equals(actualType)) {
                        result = INSTANCE.deserializeFields(p, ctxt);
                    } else {
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ actualType));
                    }
                } else {
                    result = deserializeFields(p, ctxt);
                }
            } else {
                result = deserializeFields(p, ctxt);
            }
        } else {
            throw new JsonParseException(p, ("Expected start of object, got "+ token), p.getTokenLocation());
        }
        return result;
    }

    /**
     * Starts with the parser on a field name or END_OBJECT and returns with it on the closing
     * END_OBJECT, which it does not consume. Keys absent from the input leave the field null, and
     * a repeated key overwrites the earlier value because the setter is called again.
     */
    public InvokeRemoteSkillMethod deserializeFields(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        InvokeRemoteSkillMethod result = new InvokeRemoteSkillMethod();
        while (true) {
            JsonToken token = p.getCurrentToken();
            if (token != JsonToken.END_OBJECT) {
                String key;
                if (token == JsonToken.FIELD_NAME) {
                    key = p.getCurrentName();
                } else {
                    throw new JsonParseException(p, ("Expected field name, got "+ token), p.getTokenLocation());
                }
                // Advances to the value. Each reader below must leave the parser on the value's
                // last token so that the nextToken at the end of the loop lands on the next field
                // name or END_OBJECT.
                token = p.nextToken();
                if (token == null) throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                 else if ("url".equals(key)) {
                    result.setUrl(SimpleDeserializers.deserializeString(p, ctxt));
                } else if ("extra".equals(key)) {
                    result.setExtra(ExtraDeserializer.INSTANCE.deserialize(p, ctxt));
                } else if ("before".equals(key)) {
                    result.setBefore(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                } else if ("after".equals(key)) {
                    result.setAfter(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                } else if ("onSuccess".equals(key)) {
                    result.setOnSuccess(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                } else if ("clientStates".equals(key)) {
                    result.setClientStates(ClientStatesListDeserializer.INSTANCE.deserialize(p, ctxt));
                } else if ("target".equals(key)) {
                    result.setTarget(SimpleDeserializers.deserializeString(p, ctxt));
                } else if ("queue".equals(key)) {
                    result.setQueue(QueueDeserializer.INSTANCE.deserialize(p, ctxt));
                } else if ("preset".equals(key)) {
                    result.setPreset(SimpleDeserializers.deserializeString(p, ctxt));
                } else if ("onError".equals(key)) {
                    result.setOnError(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                } else if ("forced".equals(key)) {
                    result.setForced(SimpleDeserializers.deserializeBoolean(p, ctxt));
                } else {
                    // Unknown keys, including a __type that is not first, are skipped:
                    // skipChildren jumps over a nested object or array and does nothing for a
                    // scalar.
                    p.skipChildren();
                }
            } else {
                break;
            }
            p.nextToken();
        }
        return result;
    }

}
