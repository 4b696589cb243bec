/*
 * Parses a ResumeMediaMethod from JSON using Jackson's token stream, published to mappers through
 * a SimpleModule created in the static block. deserialize returns null for JSON null, rejects
 * anything but an object, and validates an optional "__type" tag in first position. After that it
 * delegates to deserializeFields, which loops over field names until END_OBJECT, setting "queue"
 * and "forced" and ignoring the rest.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.QueueDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ResumeMediaMethodDeserializer
    extends com.fasterxml.jackson.databind.JsonDeserializer<ResumeMediaMethod>
{

    public final static ResumeMediaMethodDeserializer INSTANCE = new ResumeMediaMethodDeserializer();
    public final static SimpleModule MODULE;

    static {
        // MODULE maps ResumeMediaMethod to the shared INSTANCE; register merely installs that
        // module on the given mapper.
        MODULE = new SimpleModule("Podcast.MelviVo.v1_0.ResumeMediaMethodDeserializer",new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(ResumeMediaMethod.class, INSTANCE);
    }

    private ResumeMediaMethodDeserializer() {
        // do nothing.
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public ResumeMediaMethod deserialize(JsonParser p, DeserializationContext ctxt)
            throws IOException
    {
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t!= JsonToken.START_OBJECT) {
            throw new JsonParseException(p, ("Expected start of object, got "+ t), p.getTokenLocation());
        }
        if (p.nextToken() != JsonToken.FIELD_NAME) {
            // Reached when the object has no fields, since the current token is then END_OBJECT
            // and deserializeFields returns an empty ResumeMediaMethod.
            return deserializeFields(p, ctxt);
        }
        if ("__type".equals(p.getCurrentName())) {
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            String refType = p.getText();
            p.nextToken();
            // The tag must match this exact string; any other value raises
            // UnsupportedOperationException instead of a parse exception.
            if (!"Podcast.MelviVo.v1_0#ResumeMediaMethod".equals(refType)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ refType);
            }
            return INSTANCE.deserializeFields(p, ctxt);
        }
        return deserializeFields(p, ctxt);
    }

    public ResumeMediaMethod deserializeFields(JsonParser p, DeserializationContext ctxt)
            throws IOException
    {
        ResumeMediaMethod object = new ResumeMediaMethod();
        JsonToken t = p.getCurrentToken();
        while (t!= JsonToken.END_OBJECT) {
            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, ("Expected field name, got "+ p.getCurrentToken()), p.getTokenLocation());
            }
            String fieldName = p.getCurrentName();
            // A value token must follow each field name, otherwise the input is truncated.
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("queue".equals(fieldName)) {
                object.setQueue(QueueDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                if ("forced".equals(fieldName)) {
                    object.setForced(SimpleDeserializers.deserializeBoolean(p, ctxt));
                } else {
                    // Unknown fields are stepped over whole; skipChildren leaves scalars in place
                    // and jumps nested objects or arrays to their closing token.
                    p.skipChildren();
                }
            }
            // A repeated field is simply read again, so its last occurrence wins.
            t = p.nextToken();
        }
        return object;
    }

}
