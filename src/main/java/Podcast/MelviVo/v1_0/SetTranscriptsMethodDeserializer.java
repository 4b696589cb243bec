/*
 * Turns a JSON object into a SetTranscriptsMethod for Jackson. deserialize checks the outer token
 * and accepts an optional leading "__type" field that must name exactly this type. It then hands
 * the parser, positioned on the first real field name or on END_OBJECT, to deserializeFields,
 * which reads name/value pairs until the closing brace. The shared INSTANCE is added to MODULE
 * when the class loads, and register installs that module on an ObjectMapper.
 */
package Podcast.MelviVo.v1_0;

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

/**
 *  Deserializer for Podcast.MelviVo.v1_0.SetTranscriptsMethod.
 */
public class SetTranscriptsMethodDeserializer
    extends JsonDeserializer<SetTranscriptsMethod>
{
    /**
     * Declared before MODULE and the static block, and static initializers run in textual order,
     * so the deserializer added to the module is already non-null.
     */
    public static final SetTranscriptsMethodDeserializer INSTANCE = new SetTranscriptsMethodDeserializer();

    /**
     * Module named after this class with version 1.0.0; its only content is the mapping from
     * SetTranscriptsMethod to INSTANCE.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.MelviVo.v1_0.SetTranscriptsMethodDeserializer",
                                                                new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(SetTranscriptsMethod.class,
                               INSTANCE);
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private SetTranscriptsMethodDeserializer() {
    }

    /**
     * Register a {@link com.fasterxml.jackson.databind.Module} for this deserializer.
     * @param objectMapper the ObjectMapper to register the Module with
     */
    public static void register(ObjectMapper objectMapper) {
        // Once registered, the mapper uses INSTANCE wherever it has to read a
        // SetTranscriptsMethod.
        objectMapper.registerModule(MODULE);
    }

    @Override
    public SetTranscriptsMethod deserialize(final JsonParser jp,
                                            final DeserializationContext ctxt)
        throws IOException
    {
        // A JSON null becomes a null result; any other token that is not START_OBJECT, such as an
        // array or a string, is rejected.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        } else {
            // Step onto the first token inside the object: a field name, or END_OBJECT for {}.
            token = jp.nextToken();
            if (token == JsonToken.FIELD_NAME) {
                final String fieldName = jp.getCurrentName();
                // A type tag is honoured only as the first field; a "__type" appearing later falls
                // into the unknown-field branch of deserializeFields and is skipped.
                if ("__type".equals(fieldName)) {
                    token = jp.nextToken();
                    if (token == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    } else {
                        final String typeIdentifier = jp.getText();
                        // Move past the tag value so deserializeFields starts on the next field
                        // name or on END_OBJECT, as its loop requires.
                        jp.nextToken();
                        // Only the exact identifier for this type is accepted; any other tag
                        // throws instead of being parsed.
                        if (!"Podcast.MelviVo.v1_0#SetTranscriptsMethod".equals(typeIdentifier)) {
                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeIdentifier);
                        } else {
                            // INSTANCE and this are the same object here, because the constructor
                            // is private and INSTANCE is the one instance the class creates.
                            return INSTANCE.deserializeFields(jp, ctxt);
                        }
                    }
                } else {
                    return this.deserializeFields(jp, ctxt);
                }
            } else {
                // For {} this token is END_OBJECT and an empty SetTranscriptsMethod comes back;
                // any other token makes deserializeFields throw.
                return deserializeFields(jp, ctxt);
            }
        }
    }

    /**
     * Deserialize the fields of SetTranscriptsMethod.
     * @param jp the JsonParser with last read token being the START_OBJECT token or the first field of the object
     * @param ctxt the deserialization context
     * @return the json parsed representation of a SetTranscriptsMethod
     */
    public SetTranscriptsMethod deserializeFields(final JsonParser jp,
                                                  final DeserializationContext ctxt)
        throws IOException
    {
        // Fields absent from the JSON keep whatever values a new SetTranscriptsMethod starts with.
        SetTranscriptsMethod ret = new SetTranscriptsMethod();
        JsonToken token;
        // Each pass expects the parser on a FIELD_NAME and leaves it on the next FIELD_NAME or
        // END_OBJECT; a null current token at end of input also fails the field-name check below.
        while((token = jp.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            // Advance onto the value; null here means the input ended right after a field name.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // If a field appears twice, its setter runs again and the later value wins.
            if ("transcriptsFileUrl".equals(fieldName)) {
                ret.setTranscriptsFileUrl(SimpleDeserializers.deserializeString(jp,
                                                                                ctxt));
            }
            else if ("queue".equals(fieldName)) {
                ret.setQueue(QueueDeserializer.INSTANCE.deserialize(jp,
                                                                    ctxt));
            }
            else if ("forced".equals(fieldName)) {
                ret.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            }
            else {
                // skipChildren jumps over a whole object or array value and does nothing for a
                // scalar, so the following nextToken lands on the next field in both cases.
                jp.skipChildren();
            }
            jp.nextToken(); // move to either next property or end of current object
        }
        return ret;
    }
}
