/*
 * Reads a JSON object into a NextCardMethod, and reads a JSON null as null. deserialize checks the
 * opening token and an optional leading "__type" tag. deserializeFields then fills "queue" through
 * the QueueDeserializer singleton and "forced" as a Boolean, and skips every other field. For
 * example,
 * {"__type":"Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#NextCardMethod","forced":true}
 * gives an instance with only forced set. MODULE hands the shared, stateless INSTANCE to an
 * ObjectMapper.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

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
 * JSON Deserializer for {@link NextCardMethod} object type.
 * 
 */
public class NextCardMethodDeserializer
    extends JsonDeserializer<NextCardMethod>
{

    // Stateless Singleton
    public final static NextCardMethodDeserializer INSTANCE = new NextCardMethodDeserializer();
    /**
     * The module is named after this class, and its version is fixed at 1.0.0.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.NextCardMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(NextCardMethod.class, INSTANCE);
    }

    // Force Singleton access
    private NextCardMethodDeserializer() {
    }

    /**
     * Register this {@link NextCardMethod} Deserializer against provided {@link ObjectMapper} instance.
     * 
     */
    public static void register(ObjectMapper atObjectMapper) {
        atObjectMapper.registerModule(MODULE);
    }

    /**
     * Expects the parser to be on the value's first token. Null gives null, and a non-object token
     * throws JsonParseException.
     */
    @Override
    public NextCardMethod deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken token = jp.getCurrentToken();
        if ((token == JsonToken.VALUE_NULL)) {
            return null;
        }
        if ((token != JsonToken.START_OBJECT)) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ token), jp.getTokenLocation());
        }
        token = jp.nextToken();
        if ((token == JsonToken.FIELD_NAME)) {
            // Only the first field can act as a type tag. A later "__type" is skipped as an
            // unknown field.
            if ("__type".equals(jp.getCurrentName())) {
                token = jp.nextToken();
                if ((token == null)) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String subtype = jp.getText();
                // Moves past the tag's value. In the example, the parser moves onto the FIELD_NAME
                // "forced".
                jp.nextToken();
                if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#NextCardMethod".equals(subtype)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    // Any other tag text, including another method type's name, throws
                    // UnsupportedOperationException.
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ subtype));
                }
            } else {
                return deserializeFields(jp, ctxt);
            }
        } else {
            // Reached when the object is empty ({}). deserializeFields then returns an instance
            // with neither field set.
            return deserializeFields(jp, ctxt);
        }
    }

    public NextCardMethod deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        NextCardMethod instance = new NextCardMethod();
        JsonToken token = jp.getCurrentToken();
        // Each pass reads one name and one value. In the example, "forced" moves to VALUE_TRUE,
        // the setter runs, and the next token is END_OBJECT, which ends the loop.
        while (token != JsonToken.END_OBJECT) {
            if ((token == JsonToken.FIELD_NAME)) {
                String name = jp.getCurrentName();
                token = jp.nextToken();
                // A null token means the input ended after a field name.
                if ((token == null)) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                if ("queue".equals(name)) {
                    QueueDeserializer field = QueueDeserializer.INSTANCE;
                    instance.setQueue(field.deserialize(jp, ctxt));
                } else {
                    if ("forced".equals(name)) {
                        instance.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                    } else {
                        // For an unknown field such as "extra":[1,2], skipChildren moves to the
                        // matching END_ARRAY.
                        jp.skipChildren();
                    }
                }
                // This steps past the value to the next name or to the closing brace.
                token = jp.nextToken();
            } else {
                throw new JsonParseException(jp, ("Expected field name, got "+ token), jp.getTokenLocation());
            }
        }
        // The parser stops on this object's END_OBJECT.
        return instance;
    }

}
