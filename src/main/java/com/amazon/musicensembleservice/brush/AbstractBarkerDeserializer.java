/*
 * Reads an AbstractBarker, or one of its subtypes, from JSON for Jackson, through MODULE or the
 * shared INSTANCE. deserialize accepts null or an object and checks whether the first field is
 * "__type". If it is, the method sends the rest of the object to the FeaturedBarker, Barker or
 * AbstractBarker field reader that the name picks. Otherwise the base deserializeFields fills a
 * plain AbstractBarker from the inherited navigation fields plus images and altDescription,
 * skipping unknown names. Every path expects the parser on the value's first token and ends on its
 * END_OBJECT.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AbstractBarkerDeserializer
    extends JsonDeserializer<AbstractBarker> {

    public static final SimpleModule MODULE;

    public static final AbstractBarkerDeserializer INSTANCE = new AbstractBarkerDeserializer();

    static {
        MODULE = new SimpleModule("com.amazon.musicensembleservice.brush.AbstractBarkerDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(AbstractBarker.class, INSTANCE);
    }

    private AbstractBarkerDeserializer() {

    }

    @Override
    public AbstractBarker deserialize(JsonParser parser, DeserializationContext context)
        throws IOException {
        // The parser must already be on the value's first token; a JSON null yields null.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token!= JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got "+ token), parser.getTokenLocation());
        }
        // For {} this reaches END_OBJECT, and deserializeFields returns an empty AbstractBarker.
        token = parser.nextToken();
        if (token!= JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }
        // A leading "__type" field selects the subtype deserializer
        if (("__type".equals(parser.getCurrentName()))) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String typeName = parser.getText();
            // Steps past the type name so the chosen field reader starts on the next field name or
            // on END_OBJECT.
            parser.nextToken();
            // For {"__type":"com.amazon.musicensembleservice.brush#Barker","title":"x"}, the
            // Barker reader starts at "title" and its result is returned as an AbstractBarker.
            if ("com.amazon.musicensembleservice.brush#FeaturedBarker".equals(typeName)) {
                return FeaturedBarkerDeserializer.INSTANCE.deserializeFields(parser, context);
            } else {
                if ("com.amazon.musicensembleservice.brush#Barker".equals(typeName)) {
                    return BarkerDeserializer.INSTANCE.deserializeFields(parser, context);
                } else {
                    if ("com.amazon.musicensembleservice.brush#AbstractBarker".equals(typeName)) {
                        return AbstractBarkerDeserializer.INSTANCE.deserializeFields(parser, context);
                    } else {
                        // An unlisted type name throws instead of falling back to the base type.
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeName));
                    }
                }
            }
        }
        // Used when the first field is anything but "__type"; a later "__type" entry is skipped as
        // unknown.
        return deserializeFields(parser, context);
    }

    /**
     * Precondition: the current token is a FIELD_NAME or this object's END_OBJECT; the loop stops
     * on END_OBJECT without consuming it.
     */
    public AbstractBarker deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException {
        AbstractBarker value = new AbstractBarker();
        JsonToken token;
        String fieldName;
        while (parser.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (parser.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            }
            fieldName = parser.getCurrentName();
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // Names are distinct, so the order of these checks does not change the result; string
            // fields go through SimpleDeserializers.
            if ("contentType".equals(fieldName)) {
                value.setContentType(SimpleDeserializers.deserializeString(parser, context));
            } else {
                if ("title".equals(fieldName)) {
                    value.setTitle(SimpleDeserializers.deserializeString(parser, context));
                } else {
                    if ("blockRef".equals(fieldName)) {
                        value.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
                    } else {
                        if ("id".equals(fieldName)) {
                            value.setId(SimpleDeserializers.deserializeString(parser, context));
                        } else {
                            if ("images".equals(fieldName)) {
                                // The list is read by ImagesDeserializer starting on its first
                                // token; rankedIndex below is read as an integer.
                                value.setImages(ImagesDeserializer.INSTANCE.deserialize(parser, context));
                            } else {
                                if ("rankedIndex".equals(fieldName)) {
                                    value.setRankedIndex(SimpleDeserializers.deserializeInteger(parser, context));
                                } else {
                                    if ("target".equals(fieldName)) {
                                        value.setTarget(SimpleDeserializers.deserializeString(parser, context));
                                    } else {
                                        if ("altDescription".equals(fieldName)) {
                                            value.setAltDescription(SimpleDeserializers.deserializeString(parser, context));
                                        } else {
                                            // Unknown fields, nested objects and arrays included,
                                            // are passed over whole.
                                            parser.skipChildren();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Moves to the next field name or END_OBJECT; a repeated field calls its setter again,
            // so the last value wins.
            parser.nextToken();
        }
        return value;
    }
}
