/*
 * Turns a JSON object into a BufferMediaMethod and packages that reader as a Jackson module.
 * deserialize checks the opening token and an optional leading type tag, then hands the parser to
 * deserializeFields, which walks the remaining members and fills a new object through its setters.
 * The static block adds the shared instance to MODULE once, so register only has to add MODULE to
 * a mapper.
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
 * Jackson deserializer for {@link BufferMediaMethod}.
 *
 */
public class BufferMediaMethodDeserializer
    extends JsonDeserializer<BufferMediaMethod>
{

    public final static BufferMediaMethodDeserializer INSTANCE = new BufferMediaMethodDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.MelviVo.v1_0.BufferMediaMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        BufferMediaMethodDeserializer.MODULE.addDeserializer(BufferMediaMethod.class, BufferMediaMethodDeserializer.INSTANCE);
    }

    /**
     * Private so INSTANCE stays the only instance, which both MODULE and the type-tag branch use.
     */
    private BufferMediaMethodDeserializer() {
    }

    /**
     * Registers a deserializer for this object with the given mapper
     * 
     * @param mapper - the mapper to register this deserializer with.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(BufferMediaMethodDeserializer.MODULE);
    }

    @Override
    public BufferMediaMethod deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // The parser must already be on this value's first token: a JSON null yields null, and any
        // token other than an object start is rejected.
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
            // Only the first member is treated as a type tag; a __type member in any later
            // position falls through to deserializeFields, which skips it like any unknown name.
            if ("__type".equals(name)) {
                t = jp.nextToken();
                if (t == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String value = jp.getText();
                // Moves past the tag value so deserializeFields starts on the next field name, or
                // on END_OBJECT for an object holding only the tag. Any tag text other than this
                // type's name throws instead of reading fields.
                jp.nextToken();
                if ("Podcast.MelviVo.v1_0#BufferMediaMethod".equals(value)) {
                    return BufferMediaMethodDeserializer.INSTANCE.deserializeFields(jp, ctxt);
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
     * Expects the parser on a field name or on this object's END_OBJECT, and returns with it still
     * on that END_OBJECT. Each value reader must leave the parser on its value's last token, so
     * the nextToken at the end of the loop lands on the next field name. Members absent from the
     * input are never set, a repeated member keeps its last value, and unknown members are skipped
     * whole, nested objects and arrays included.
     */
    public BufferMediaMethod deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        BufferMediaMethod result = new BufferMediaMethod();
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
                if ("audioUri".equals(name)) {
                    result.setAudioUri(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                    if ("ignorable".equals(name)) {
                        result.setIgnorable(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                    } else {
                        if ("audioStreamFormat".equals(name)) {
                            result.setAudioStreamFormat(SimpleDeserializers.deserializeString(jp, ctxt));
                        } else {
                            if ("forced".equals(name)) {
                                result.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                            } else {
                                if ("mediaId".equals(name)) {
                                    result.setMediaId(SimpleDeserializers.deserializeString(jp, ctxt));
                                } else {
                                    jp.skipChildren();
                                }
                            }
                        }
                    }
                }
            }
            jp.nextToken();
        }
        return result;
    }

}
