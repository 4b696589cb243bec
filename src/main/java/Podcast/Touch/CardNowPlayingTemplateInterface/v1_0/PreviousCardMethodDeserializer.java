/*
 * Reads a JSON object into a PreviousCardMethod, and reads a JSON null as null. deserialize checks
 * the opening token and an optional leading "__type" tag. deserializeFields then fills "queue"
 * through the QueueDeserializer singleton and "forced" as a Boolean, and skips every other field.
 * For example, {"queue":null,"other":1} leads to setQueue with whatever QueueDeserializer returns
 * for null, while "other" is skipped. MODULE hands the shared INSTANCE to an ObjectMapper.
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
 * JSON Deserializer for {@link PreviousCardMethod} object type.
 * 
 */
public class PreviousCardMethodDeserializer
    extends JsonDeserializer<PreviousCardMethod>
{

    // Stateless Singleton
    public final static PreviousCardMethodDeserializer INSTANCE = new PreviousCardMethodDeserializer();
    /**
     * The module is named after this class, and its version is fixed at 1.0.0.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.PreviousCardMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(PreviousCardMethod.class, INSTANCE);
    }

    // Force Singleton access
    private PreviousCardMethodDeserializer() {
    }

    /**
     * Register this {@link PreviousCardMethod} Deserializer against provided {@link ObjectMapper} instance.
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
    public PreviousCardMethod deserialize(JsonParser jp, DeserializationContext ctxt)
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
            // Only the first field can act as a type tag. A later "__type" falls through to the
            // skip branch.
            if ("__type".equals(jp.getCurrentName())) {
                token = jp.nextToken();
                if ((token == null)) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String subtype = jp.getText();
                // Moves past the tag's value, onto the next FIELD_NAME or onto END_OBJECT.
                jp.nextToken();
                if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#PreviousCardMethod".equals(subtype)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    // A tag naming any other type, such as NextCardMethod, throws
                    // UnsupportedOperationException, so the two method types cannot be mixed up
                    // through this path.
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ subtype));
                }
            } else {
                return deserializeFields(jp, ctxt);
            }
        } else {
            // Reached for {}, where the loop below runs zero times.
            return deserializeFields(jp, ctxt);
        }
    }

    public PreviousCardMethod deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        PreviousCardMethod instance = new PreviousCardMethod();
        JsonToken token = jp.getCurrentToken();
        // Precondition: each pass begins on a FIELD_NAME. In {"forced":false}, the parser reads
        // the name, moves to VALUE_FALSE, sets forced, and then reaches END_OBJECT.
        while (token != JsonToken.END_OBJECT) {
            if ((token == JsonToken.FIELD_NAME)) {
                String name = jp.getCurrentName();
                token = jp.nextToken();
                // A null token means the input ended right after a field name.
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
                        // An unknown structured value is skipped up to its matching closing token.
                        // A scalar value is left as it is.
                        jp.skipChildren();
                    }
                }
                // This advances to the next field name or to the closing brace.
                token = jp.nextToken();
            } else {
                throw new JsonParseException(jp, ("Expected field name, got "+ token), jp.getTokenLocation());
            }
        }
        // The parser stops on this object's END_OBJECT, and fields that were absent stay unset.
        return instance;
    }

}
