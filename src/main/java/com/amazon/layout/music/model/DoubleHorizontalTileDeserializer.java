/*
 * Reads a DoubleHorizontalTile from JSON with Jackson's streaming parser, one token at a time,
 * without data binding. deserialize checks the opening token, returns null for JSON null and
 * handles an optional leading __type field. It then hands the parser to deserializeFields, which
 * creates an empty tile and fills it through its setters, one field at a time. Nested values go to
 * the string, hint and image-map readers. One shared instance is available directly and through a
 * Jackson module that maps the tile class to it, so an ObjectMapper that registers MODULE uses
 * this reader. The parser is the only state the two methods pass between them, and each call
 * builds its own result.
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

/**
 * Has no instance fields, and every value a call produces lives in that call's locals, so a single
 * shared instance is enough.
 */
public class DoubleHorizontalTileDeserializer extends JsonDeserializer<DoubleHorizontalTile> {
    public static final DoubleHorizontalTileDeserializer INSTANCE = new DoubleHorizontalTileDeserializer();
    /**
     * The module is named after this class and fixed at version 1.0.0. The three trailing nulls
     * leave the snapshot info, group id and artifact id of Jackson's Version unset.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.DoubleHorizontalTileDeserializer", new Version(1, 0, 0, null, null, null));
    /**
     * Private, so INSTANCE stays the only instance and is the one registered in MODULE.
     */
    private DoubleHorizontalTileDeserializer() {
    }
    static {
        // Static initializers run in text order, so INSTANCE and MODULE are already set here.
        // Placed above their declarations, both would still be null and class loading would fail.
        MODULE.addDeserializer(DoubleHorizontalTile.class, INSTANCE);
    }

    /**
     * Expects the parser to sit on the value's first token, which is where Jackson positions it
     * before calling a deserializer.
     */
    @Override
    public DoubleHorizontalTile deserialize(final JsonParser __jp, final DeserializationContext __ctxt) throws IOException {
        JsonToken tkn;
        String typeValue;

        tkn = __jp.getCurrentToken();
        // A JSON null produces a null tile rather than an empty one.
        if (tkn == JsonToken.VALUE_NULL) return null;
        // Any other non-object token, such as a string or an array, raises JsonParseException at
        // that token's location.
        if (tkn != JsonToken.START_OBJECT) {
            throw new JsonParseException(__jp, "Expected start of object, got " + tkn, __jp.getTokenLocation());
        }
        // Only the first field is checked for a type tag. An empty object {} gives END_OBJECT here
        // and falls to the last branch, which yields a tile with every field unset.
        if (__jp.nextToken() == JsonToken.FIELD_NAME) {
            if ("__type".equals(__jp.getCurrentName())) {
                // Moves onto the tag's value. A null token means the input ended right after the
                // field name.
                if (__jp.nextToken() == null) {
                    throw new JsonParseException(__jp, "Unexpected end of input", __jp.getTokenLocation());
                }
                // getText returns the token's text whatever its kind, so a numeric or boolean tag
                // is compared as text.
                typeValue = __jp.getText();
                // Steps past the tag so that deserializeFields starts on the next field name or on
                // END_OBJECT, as its loop requires.
                __jp.nextToken();
                // Only this exact tag is accepted. Any other value stops parsing with
                // UnsupportedOperationException rather than a JsonParseException.
                if ("com.amazon.layout.music.model#DoubleHorizontalTile".equals(typeValue)) {
                    return INSTANCE.deserializeFields(__jp, __ctxt);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeValue);
                }
            } else {
                // The first field is an ordinary one and the parser is still on its name, so
                // deserializeFields reads it normally. A __type that appears later is skipped as
                // an unknown field.
                return deserializeFields(__jp, __ctxt);
            }
        } else {
            return deserializeFields(__jp, __ctxt);
        }
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or on the END_OBJECT that closes the object,
     * never on START_OBJECT, which the check in the loop would reject. On return the parser is
     * left on that END_OBJECT.
     */
    public DoubleHorizontalTile deserializeFields(final JsonParser __jp, final DeserializationContext __ctxt) throws IOException {
        String fieldName;
        com.amazon.layout.music.model.DoubleHorizontalTile result;
    
        result = new com.amazon.layout.music.model.DoubleHorizontalTile();
        // Loop rule: at the top of each pass the current token is a field name or the closing
        // END_OBJECT. Each value reader must stop on its value's last token so that the nextToken
        // at the bottom lands on the next field. If the input ends early, the current token
        // becomes null and the check below throws.
        while (__jp.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (__jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(__jp, "Expected field name, got " + __jp.getCurrentToken(), __jp.getTokenLocation());
            }
            fieldName = __jp.getCurrentName();
            // Moves onto the value so that the field's reader starts on the value's first token.
            if (__jp.nextToken() == null) {
                throw new JsonParseException(__jp, "Unexpected end of input", __jp.getTokenLocation());
            }
            // A repeated field calls its setter again, so the last occurrence wins. For example,
            // title2 given as "a" and then "b" ends up as "b".
            if ("title2".equals(fieldName)) {
                result.setTitle2((com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(__jp, __ctxt)));
            } else {
                if ("topicHint".equals(fieldName)) {
                    // topicHint, programHint and timerHint all go through the same hint reader,
                    // and image1, image2 and image3 all go through the same image-map reader.
                    result.setTopicHint(com.amazon.layout.music.model.HintDeserializer.INSTANCE.deserialize(__jp, __ctxt));
                } else {
                    if ("image2".equals(fieldName)) {
                        result.setImage2(com.amazon.layout.music.model.ImageMapDeserializer.INSTANCE.deserialize(__jp, __ctxt));
                    } else {
                        if ("title".equals(fieldName)) {
                            result.setTitle((com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(__jp, __ctxt)));
                        } else {
                            if ("blockRef".equals(fieldName)) {
                                result.setBlockRef((com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(__jp, __ctxt)));
                            } else {
                                if ("decorator2".equals(fieldName)) {
                                    result.setDecorator2((com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(__jp, __ctxt)));
                                } else {
                                    if ("surtitle".equals(fieldName)) {
                                        result.setSurtitle((com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(__jp, __ctxt)));
                                    } else {
                                        if ("target".equals(fieldName)) {
                                            result.setTarget((com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(__jp, __ctxt)));
                                        } else {
                                            if ("image1".equals(fieldName)) {
                                                result.setImage1(com.amazon.layout.music.model.ImageMapDeserializer.INSTANCE.deserialize(__jp, __ctxt));
                                            } else {
                                                if ("subtitle".equals(fieldName)) {
                                                    result.setSubtitle((com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(__jp, __ctxt)));
                                                } else {
                                                    if ("title1".equals(fieldName)) {
                                                        result.setTitle1((com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(__jp, __ctxt)));
                                                    } else {
                                                        if ("image3".equals(fieldName)) {
                                                            result.setImage3(com.amazon.layout.music.model.ImageMapDeserializer.INSTANCE.deserialize(__jp, __ctxt));
                                                        } else {
                                                            if ("programHint".equals(fieldName)) {
                                                                result.setProgramHint(com.amazon.layout.music.model.HintDeserializer.INSTANCE.deserialize(__jp, __ctxt));
                                                            } else {
                                                                if ("timerHint".equals(fieldName)) {
                                                                    result.setTimerHint(com.amazon.layout.music.model.HintDeserializer.INSTANCE.deserialize(__jp, __ctxt));
                                                                } else {
                                                                    if ("decorator1".equals(fieldName)) {
                                                                        result.setDecorator1((com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(__jp, __ctxt)));
                                                                    } else {
                                                                        if ("subtitleIcon".equals(fieldName)) {
                                                                            result.setSubtitleIcon((com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(__jp, __ctxt)));
                                                                        } else {
                                                                            // Unknown fields are ignored. skipChildren jumps to
                                                                            // the matching end of an object or array value and
                                                                            // does nothing for a scalar, so in every case the
                                                                            // nextToken below moves to the next field.
                                                                            __jp.skipChildren();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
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
        // Any field missing from the JSON keeps the value the no-argument constructor gave it.
        return result;
    }
}
