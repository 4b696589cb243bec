/*
 * Builds a Barker from JSON by walking Jackson tokens by hand. deserialize checks the opening
 * token and accepts an optional leading "__type" field, which must name Barker. It then passes the
 * parser, now on the first real field or on the closing brace, to deserializeFields. That method
 * fills six known properties through setters and skips everything else. The static block puts
 * INSTANCE into MODULE, and BlockContainerDeserializer and BlockDeserializer call
 * deserializeFields directly once they have read "__type" themselves.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.List;

/**
 * Jackson deserializer for Barker.
 */
public class BarkerDeserializer extends JsonDeserializer<Barker> {
    /**
     * Singleton instance of this class.
     */
    public static final BarkerDeserializer INSTANCE = new BarkerDeserializer();

    /**
     * Singleton module for this class.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.BarkerDeserializer", new Version(1, 0, 0, (String)null, (String)null, (String)null));

    static {
        // Static initializers run in textual order, so INSTANCE is already built when it is
        // registered against Barker.class.
        MODULE.addDeserializer(Barker.class, INSTANCE);
    }

    private BarkerDeserializer() {
    }

    /**
     * <p>deserialize.</p>
     *
     * @param jsonParser a {@link com.fasterxml.jackson.core.JsonParser} object.
     * @param deserializationContext a {@link com.fasterxml.jackson.databind.DeserializationContext} object.
     * @return a {@link com.amazon.layout.music.model.Barker} object.
     * @throws java.io.IOException if any.
     */
    @Override
    public Barker deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
        throws IOException
    {
        Barker result;
        JsonToken t = jsonParser.getCurrentToken();
        if ((t == JsonToken.VALUE_NULL)) {
            result = null;
        } else {
            if ((t!= JsonToken.START_OBJECT)) {
                throw new JsonParseException(jsonParser, ("Expected start of object, got "+ t), jsonParser.getTokenLocation());
            }
            // An empty object {} makes nextToken return END_OBJECT, so deserializeFields runs no
            // loop iterations and returns a Barker with no property set.
            if ((jsonParser.nextToken()!= JsonToken.FIELD_NAME)) {
                result=deserializeFields(jsonParser, deserializationContext);
            } else {
                // "__type" counts only as the first field; later in the object its name matches no
                // property in deserializeFields, so its value is skipped.
                if ("__type".equals(jsonParser.getCurrentName())) {
                    if ((jsonParser.nextToken() == null)) {
                        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                    }
                    String sub = jsonParser.getText();
                    // Steps past the type value so that deserializeFields starts on the next
                    // FIELD_NAME or on END_OBJECT, as its loop requires.
                    jsonParser.nextToken();
                    // Only the full namespaced string ending in "#Barker" matches. A bare
                    // "Barker", any other Block subtype, or a non-string value whose getText is
                    // something like "{" reaches the exception below.
                    if ("com.amazon.layout.music.model#Barker".equals(sub)) {
                        result = INSTANCE.deserializeFields(jsonParser, deserializationContext);
                    } else {
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + sub));
                    }
                } else {
                    result = deserializeFields(jsonParser, deserializationContext);
                }
            }
        }
        return result;
    }

    /**
     * <p>deserializeFields.</p>
     *
     * @param jsonParser a {@link com.fasterxml.jackson.core.JsonParser} object.
     * @param deserializationContext a {@link com.fasterxml.jackson.databind.DeserializationContext} object.
     * @return a {@link com.amazon.layout.music.model.Barker} object.
     * @throws java.io.IOException if any.
     */
    public Barker deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext)
        throws IOException
    {
        Barker result = new Barker();
        // Each pass consumes one field: its name, its value and the trailing nextToken. The loop
        // stops on this object's END_OBJECT and leaves the parser there, which is where
        // BlockListDeserializer expects an element to end.
        while (jsonParser.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, ("Expected field name, got "+ jsonParser.getCurrentToken()), jsonParser.getTokenLocation());
            }
            String propertyName = jsonParser.getCurrentName();
            if (jsonParser.nextToken()== null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("altDescription".equals(propertyName)) {
                String value;
                value = SimpleDeserializers.deserializeString(jsonParser, deserializationContext);
                result.setAltDescription(value);
            } else {
                if ("blocksTitle".equals(propertyName)) {
                    String value;
                    value = SimpleDeserializers.deserializeString(jsonParser, deserializationContext);
                    result.setBlocksTitle(value);
                } else {
                    if ("target".equals(propertyName)) {
                        String value;
                        value = SimpleDeserializers.deserializeString(jsonParser, deserializationContext);
                        result.setTarget(value);
                    } else {
                        if ("images".equals(propertyName)) {
                            List<Image> value;
                            value = ImageListDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext);
                            result.setImages(value);
                        } else {
                            if ("blockRef".equals(propertyName)) {
                                String value;
                                value = SimpleDeserializers.deserializeString(jsonParser, deserializationContext);
                                result.setBlockRef(value);
                            } else {
                                if ("blocks".equals(propertyName)) {
                                    List<Block> value;
                                    // Each array element goes through BlockDeserializer's "__type"
                                    // dispatch, so a Barker can hold further Barkers or other
                                    // blocks to any depth.
                                    value = BlockListDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext);
                                    result.setBlocks(value);
                                } else {
                                    // Unknown fields are ignored: skipChildren jumps over a nested
                                    // object or array to its closing token and leaves a scalar
                                    // where it is.
                                    jsonParser.skipChildren();
                                }
                            }
                        }
                    }
                }
            }
            // Without this step the parser would stay on the value just read, and the field-name
            // check at the top of the loop would throw.
            jsonParser.nextToken();
        }
        return result;
    }

}
