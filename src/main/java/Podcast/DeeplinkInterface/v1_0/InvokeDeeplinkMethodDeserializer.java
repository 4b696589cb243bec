/*
 * Reads a JSON object into an InvokeDeeplinkMethod and lets a Jackson ObjectMapper use this reader
 * through a module. deserialize accepts a JSON null or an object. If the object's first field is a
 * "__type" discriminator, it checks that discriminator. It then passes the parser to
 * deserializeFields. That method walks the field/value pairs, hands each known field to a string,
 * boolean or shared ZalleDor deserializer, and stores the result through the matching setter.
 */
package Podcast.DeeplinkInterface.v1_0;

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

/** A deserializer for method Podcast.DeeplinkInterface.v1_0#InvokeDeeplinkMethod. */
public class InvokeDeeplinkMethodDeserializer extends JsonDeserializer<InvokeDeeplinkMethod> {
    /** Instance of the deserializer. */
    public static final InvokeDeeplinkMethodDeserializer INSTANCE = new InvokeDeeplinkMethodDeserializer();
    /** Instance to register the custom deserializer. */
    public static final SimpleModule MODULE =
            new SimpleModule("Podcast.DeeplinkInterface.v1_0.InvokeDeeplinkMethodDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        // Static initializers run in textual order, so INSTANCE is already built when it is added
        // to MODULE here.
        MODULE.addDeserializer(InvokeDeeplinkMethod.class, INSTANCE);
    }

    /**
     * The private constructor makes INSTANCE the only instance.
     */
    private InvokeDeeplinkMethodDeserializer() {
    }

    /**
     * Registers this custom deserializer with ObjectMapper module.
     *
     * @param mapper ObjectMapper where we are going to register this deserializer
     */
    public static void register(final ObjectMapper mapper) {
        // After this call, the mapper routes every InvokeDeeplinkMethod value to INSTANCE.
        mapper.registerModule(MODULE);
    }

    @Override
    public InvokeDeeplinkMethod deserialize(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException {
        // The caller must leave the parser on the value's first token; a JSON null yields a null
        // result instead of an empty instance.
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        JsonToken nextToken = jp.nextToken();
        // "__type" is recognized only as the first field; anywhere later it falls to the
        // unknown-field branch and is skipped. For an empty object "{}", nextToken is END_OBJECT
        // and deserializeFields returns an empty instance.
        if (nextToken == JsonToken.FIELD_NAME && "__type".equals(jp.getCurrentName())) {
            nextToken = jp.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // getText reads the discriminator value whatever its JSON type.
            final String subType = jp.getText();
            // This step moves the parser past the discriminator value onto the next field name or
            // END_OBJECT, which is where deserializeFields must start.
            jp.nextToken();
            if ("Podcast.DeeplinkInterface.v1_0#InvokeDeeplinkMethod".equals(subType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            // Any other discriminator fails with an unchecked exception rather than a
            // JsonParseException.
            throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " + subType);
        }
        return deserializeFields(jp, ctxt);
    }

    /**
     * Deserialize the fields of type Podcast.DeeplinkInterface.v1_0#InvokeDeeplinkMethod.
     *
     * @param jp context for the deserialization which contains the content to be parsed
     * @param ctxt context for the deserialization such as the object mapper being used
     * @return the object created from deserializing the fields in the given json context
     * @throws IOException if any problem in reading the context or the required startToken
     */
    public InvokeDeeplinkMethod deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException {
        final InvokeDeeplinkMethod instance = new InvokeDeeplinkMethod();
        // The loop begins on a FIELD_NAME or END_OBJECT and stops on the closing END_OBJECT,
        // leaving the parser there for the caller.
        JsonToken token = jp.getCurrentToken();
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
            }
            final String name = jp.getCurrentName();
            // Each delegate reads the value starting at this token and finishes on the value's
            // last token, so the nextToken at the loop's end lands on the next field name.
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("target".equals(name)) {
                instance.setTarget(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("url".equals(name)) {
                instance.setUrl(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("onError".equals(name)) {
                // The onError, before, after and onSuccess fields all share MethodsDeserializer.
                instance.setOnError(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("queue".equals(name)) {
                instance.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("forced".equals(name)) {
                instance.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("backStackRequired".equals(name)) {
                instance.setBackStackRequired(SimpleDeserializers.deserializePrimitiveBoolean(jp, ctxt));
            } else if ("deeplinkUrl".equals(name)) {
                instance.setDeeplinkUrl(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("preset".equals(name)) {
                instance.setPreset(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("extra".equals(name)) {
                instance.setExtra(ExtraDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("before".equals(name)) {
                instance.setBefore(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("after".equals(name)) {
                instance.setAfter(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onSuccess".equals(name)) {
                instance.setOnSuccess(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("clientStates".equals(name)) {
                instance.setClientStates(ClientStatesListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Unknown fields are ignored: skipChildren jumps over a nested object or array and
                // does nothing for a scalar. A repeated known field calls its setter again, so the
                // last value wins.
                jp.skipChildren();
            }
            token = jp.nextToken();
        }
        return instance;
    }

}
