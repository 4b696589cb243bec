/*
 * Reads a FeaturedBarker from JSON with Jackson's streaming parser. deserialize accepts JSON null
 * or an object, optionally led by a __type tag that must name FeaturedBarker. deserializeFields
 * then builds an empty FeaturedBarker and calls one setter per known field. Strings go through the
 * shared string reader, backgroundImages through the image-list reader, and blockRef through the
 * setter that FeaturedBarker inherits from Block. The single private instance is registered for
 * FeaturedBarker in MODULE, so an ObjectMapper that registers that module uses it.
 */
package com.amazon.layout.music.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FeaturedBarkerDeserializer extends JsonDeserializer<FeaturedBarker> {
    public static final FeaturedBarkerDeserializer INSTANCE = new FeaturedBarkerDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.FeaturedBarkerDeserializer", new Version(1, 0, 0, null, null, null));
    private FeaturedBarkerDeserializer() {
    }
    static {
        // Static initializers run in text order, so INSTANCE and MODULE already exist when this
        // block runs.
        MODULE.addDeserializer(FeaturedBarker.class, INSTANCE);
    }

    @Override
    public FeaturedBarker deserialize(final JsonParser __jp, final DeserializationContext __ctxt) throws IOException {
        JsonToken tkn;
        String typeValue;

        tkn = __jp.getCurrentToken();
        // A null token gives a null result. Anything other than an object, such as an array,
        // raises a JsonParseException.
        if (tkn == JsonToken.VALUE_NULL) return null;
        if (tkn != JsonToken.START_OBJECT) {
            throw new JsonParseException(__jp, "Expected start of object, got " + tkn, __jp.getTokenLocation());
        }
        // Only the first field is checked for __type, and a later __type is skipped as unknown. An
        // empty object {} yields an empty FeaturedBarker.
        if (__jp.nextToken() == JsonToken.FIELD_NAME) {
            if ("__type".equals(__jp.getCurrentName())) {
                if (__jp.nextToken() == null) {
                    throw new JsonParseException(__jp, "Unexpected end of input", __jp.getTokenLocation());
                }
                typeValue = __jp.getText();
                // Moves past the tag so that deserializeFields starts on the next field name or on
                // END_OBJECT.
                __jp.nextToken();
                // A tag naming any other type throws UnsupportedOperationException.
                if ("com.amazon.layout.music.model#FeaturedBarker".equals(typeValue)) {
                    return INSTANCE.deserializeFields(__jp, __ctxt);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeValue);
                }
            } else {
                return deserializeFields(__jp, __ctxt);
            }
        } else {
            return deserializeFields(__jp, __ctxt);
        }
    }

    /**
     * Starts on a field name or on the closing END_OBJECT and ends on that END_OBJECT. If the
     * input runs out, the null current token fails the field-name check.
     */
    public FeaturedBarker deserializeFields(final JsonParser __jp, final DeserializationContext __ctxt) throws IOException {
        String fieldName;
        com.amazon.layout.music.model.FeaturedBarker result;
    
        result = new com.amazon.layout.music.model.FeaturedBarker();
        while (__jp.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (__jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(__jp, "Expected field name, got " + __jp.getCurrentToken(), __jp.getTokenLocation());
            }
            fieldName = __jp.getCurrentName();
            if (__jp.nextToken() == null) {
                throw new JsonParseException(__jp, "Unexpected end of input", __jp.getTokenLocation());
            }
            // A repeated field calls its setter again, so the last occurrence wins.
            if ("backgroundTarget".equals(fieldName)) {
                result.setBackgroundTarget((com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(__jp, __ctxt)));
            } else {
                if ("squareImage".equals(fieldName)) {
                    result.setSquareImage((com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(__jp, __ctxt)));
                } else {
                    if ("title".equals(fieldName)) {
                        result.setTitle((com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(__jp, __ctxt)));
                    } else {
                        if ("altDescription".equals(fieldName)) {
                            result.setAltDescription((com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(__jp, __ctxt)));
                        } else {
                            if ("backgroundImages".equals(fieldName)) {
                                // The list reader must stop on the array's last token for the
                                // nextToken at the bottom of the loop to land on the next field.
                                result.setBackgroundImages(com.amazon.layout.music.model.ImageListDeserializer.INSTANCE.deserialize(__jp, __ctxt));
                            } else {
                                if ("subTitle".equals(fieldName)) {
                                    result.setSubTitle((com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(__jp, __ctxt)));
                                } else {
                                    if ("squareTarget".equals(fieldName)) {
                                        result.setSquareTarget((com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(__jp, __ctxt)));
                                    } else {
                                        // blockRef has no field in FeaturedBarker. setBlockRef is
                                        // inherited from Block, so this value feeds Block's part
                                        // of equals, hashCode and compareTo.
                                        if ("blockRef".equals(fieldName)) {
                                            result.setBlockRef((com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(__jp, __ctxt)));
                                        } else {
                                            // Unknown fields are skipped whole, including objects
                                            // and arrays, and the nextToken below then moves to
                                            // the next field.
                                            __jp.skipChildren();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Advances from the value's last token to the next field name or to END_OBJECT.
            __jp.nextToken();
        }
        return result;
    }
}
