package Podcast.DeeplinkInterface.v1_0;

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

/** A deserializer for method Podcast.DeeplinkInterface.v1_0#NavigateToDeeplinkMethod. */
public class NavigateToDeeplinkMethodDeserializer extends JsonDeserializer<NavigateToDeeplinkMethod> {
    /** Instance of the deserializer. */
    public static final NavigateToDeeplinkMethodDeserializer INSTANCE = new NavigateToDeeplinkMethodDeserializer();
    /** Instance to register the custom deserializer. */
    public static final SimpleModule MODULE =
            new SimpleModule("Podcast.DeeplinkInterface.v1_0.NavigateToDeeplinkMethodDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        // Registered once at class load; MODULE always maps NavigateToDeeplinkMethod to this
        // INSTANCE.
        MODULE.addDeserializer(NavigateToDeeplinkMethod.class, INSTANCE);
    }

    /**
     * Private so INSTANCE stays the sole deserializer.
     */
    private NavigateToDeeplinkMethodDeserializer() {
    }

    /**
     * Registers this custom deserializer with ObjectMapper module.
     *
     * @param mapper ObjectMapper where we are going to register this deserializer
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public NavigateToDeeplinkMethod deserialize(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException {
        // The parser is expected on the value's first token; JSON null maps to a null result.
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        JsonToken nextToken = jp.nextToken();
        // Only a leading "__type" field acts as a discriminator; one appearing later is skipped as
        // unknown.
        if (nextToken == JsonToken.FIELD_NAME && "__type".equals(jp.getCurrentName())) {
            nextToken = jp.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            final String subType = jp.getText();
            // Steps past the type value so field reading starts on the next field name or
            // END_OBJECT.
            jp.nextToken();
            if ("Podcast.DeeplinkInterface.v1_0#NavigateToDeeplinkMethod".equals(subType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            // A type name other than this exact one fails instead of being read as this type.
            throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " + subType);
        }
        return deserializeFields(jp, ctxt);
    }

    /**
     * Deserialize the fields of type Podcast.DeeplinkInterface.v1_0#NavigateToDeeplinkMethod.
     *
     * @param jp context for the deserialization which contains the content to be parsed
     * @param ctxt context for the deserialization such as the object mapper being used
     * @return the object created from deserializing the fields in the given json context
     * @throws IOException if any problem in reading the context or the required startToken
     */
    public NavigateToDeeplinkMethod deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException {
        final NavigateToDeeplinkMethod instance = new NavigateToDeeplinkMethod();
        // Precondition: positioned on a FIELD_NAME or END_OBJECT; an empty object gives an
        // instance with url, queue and forced unset.
        JsonToken token = jp.getCurrentToken();
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
            }
            final String name = jp.getCurrentName();
            // Each branch must consume exactly the value so the loop's final nextToken reaches the
            // next field.
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("url".equals(name)) {
                instance.setUrl(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("queue".equals(name)) {
                instance.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("forced".equals(name)) {
                instance.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else {
                // Unknown fields, including nested objects or arrays, are skipped whole, so
                // InvokeDeeplinkMethod-only fields are ignored here.
                jp.skipChildren();
            }
            // Repeated names overwrite earlier values, so the last one wins.
            token = jp.nextToken();
        }
        return instance;
    }

}
