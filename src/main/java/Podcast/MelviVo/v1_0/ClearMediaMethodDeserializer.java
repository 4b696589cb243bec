/*
 * Turns a JSON object into a ClearMediaMethod and packages that reader as a Jackson module that
 * register adds to a mapper. deserialize checks the opening token and an optional leading type
 * tag, then deserializeFields reads the only two members this type carries, queue and forced.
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
 * Jackson deserializer for {@link ClearMediaMethod}.
 *
 */
public class ClearMediaMethodDeserializer
    extends JsonDeserializer<ClearMediaMethod>
{

    public final static ClearMediaMethodDeserializer INSTANCE = new ClearMediaMethodDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.MelviVo.v1_0.ClearMediaMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        ClearMediaMethodDeserializer.MODULE.addDeserializer(ClearMediaMethod.class, ClearMediaMethodDeserializer.INSTANCE);
    }

    /**
     * Private so INSTANCE, added to MODULE in the static block, stays the only instance.
     */
    private ClearMediaMethodDeserializer() {
    }

    /**
     * Registers a deserializer for this object with the given mapper
     * 
     * @param mapper - the mapper to register this deserializer with.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(ClearMediaMethodDeserializer.MODULE);
    }

    @Override
    public ClearMediaMethod deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // A JSON null yields null and any token other than an object start is rejected, so the
        // parser must already be on this value's first token.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ t), jp.getTokenLocation());
        }
        t = jp.nextToken();
        if (t == JsonToken.FIELD_NAME) {
            String name = jp.getCurrentName();
            if ("__type".equals(name)) {
                t = jp.nextToken();
                if (t == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String value = jp.getText();
                // Moves past the tag value so field reading starts on the next field name or on
                // END_OBJECT. Only the exact tag for this type is accepted, and only when it is
                // the first member.
                jp.nextToken();
                if ("Podcast.MelviVo.v1_0#ClearMediaMethod".equals(value)) {
                    return ClearMediaMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ value);
            } else {
                return deserializeFields(jp, ctxt);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Leaves the parser on this object's END_OBJECT for the caller. Each value reader must stop on
     * its value's last token so that the trailing nextToken reaches the next field name. For
     * example, audioUri, which belongs to the buffer method, is skipped here like any unknown
     * member. Absent members stay unset, and a repeated one keeps its last value.
     */
    public ClearMediaMethod deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        ClearMediaMethod result = new ClearMediaMethod();
        while (jp.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jp.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String name = jp.getCurrentName();
            JsonToken t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("queue".equals(name)) {
                result.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                if ("forced".equals(name)) {
                    result.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                } else {
                    jp.skipChildren();
                }
            }
            jp.nextToken();
        }
        return result;
    }

}
