/*
 * Reads a BarkerItemElement from JSON as a Jackson deserializer, with one shared INSTANCE and a
 * MODULE that binds the class to it so register can install it on an ObjectMapper. deserialize
 * checks the opening token and an optional leading "__type" tag, then deserializeFields walks the
 * remaining name/value pairs into a new bean. The action list goes to MethodsDeserializer and the
 * six text fields go to SimpleDeserializers. deserializeFields expects the parser to be past the
 * opening brace already, on a field name or on the closing brace.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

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
 * Deserializer for BarkerItemElement.
**/
public class BarkerItemElementDeserializer
    extends JsonDeserializer<BarkerItemElement>
{
    /**
     * instance to deserialize.
    **/
    public static final BarkerItemElementDeserializer INSTANCE = new BarkerItemElementDeserializer();
    /**
     * SimpleModule of this deserializer.
    **/
    public static final SimpleModule MODULE;
    
    static {
        // INSTANCE is declared above this block, and static initializers run in text order, so it
        // is already built when it is bound here; moving the block above that field would bind
        // null.
        MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.BarkerItemElementDeserializer", new Version(1, 0, 0, null, null, null));
        BarkerItemElementDeserializer.MODULE.addDeserializer(BarkerItemElement.class, BarkerItemElementDeserializer.INSTANCE);
    }
    
    /**
     * The constructor is private, so INSTANCE is the only object this class creates; callers use
     * INSTANCE or MODULE.
     */
    private  BarkerItemElementDeserializer() {
    }
    
    /**
     * Registers the custom deserializer.
     * 
     * @param objectMapper initializes the JSON mapper
    **/
    public static void register(final ObjectMapper objectMapper) {
        // After this call the mapper uses INSTANCE whenever it has to produce a BarkerItemElement.
        objectMapper.registerModule(MODULE);
    }
    
    /**
     * gets called on Deserialization.
     * 
     * @param jsonParser has the content to parse
     * @param deserializationContext
     * @return deserialized instance of BarkerItemElement
     * @throws IOException if the parser has an issue in reading/parsing
    **/
    @Override
    public BarkerItemElement deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext)
        throws IOException
    {
        final JsonToken currentToken = jsonParser.getCurrentToken();
        // A JSON null yields a null element rather than an empty one.
        if (currentToken == (JsonToken.VALUE_NULL)) {
            return null;
        } else {
            if (currentToken!= JsonToken.START_OBJECT) {
                throw new JsonParseException(jsonParser, "Expected start of object, got "+ currentToken, jsonParser.getTokenLocation());
            }
            // This advances past the opening brace. For {} the next token is END_OBJECT, so
            // deserializeFields returns an element with every field still null.
            if (jsonParser.nextToken()!= JsonToken.FIELD_NAME) {
                return deserializeFields(jsonParser, deserializationContext);
            }
            // The type tag is recognized only as the first entry; a "__type" found later reaches
            // the skip branch in deserializeFields.
            if ("__type".equals(jsonParser.getCurrentName())) {
                if (jsonParser.nextToken() == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }
                final String nextTypeValue = jsonParser.getText();
                // This steps past the tag's value, so deserializeFields starts on the next field
                // name or on the closing brace.
                jsonParser.nextToken();
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#BarkerItemElement".equals(nextTypeValue)) {
                    return INSTANCE.deserializeFields(jsonParser, deserializationContext);
                } else {
                    // Any other tag value, including one naming a different type, stops decoding
                    // with this exception instead of a JsonParseException.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + nextTypeValue);
                }
            } else {
                return deserializeFields(jsonParser, deserializationContext);
            }
        }
    }
    
    public BarkerItemElement deserializeFields(final JsonParser jsonParser, final DeserializationContext deserializationContext)
        throws IOException
    {
        final BarkerItemElement bean = new BarkerItemElement();
        // Each pass consumes one name and its value. If the input ends early, the current token
        // becomes null; that fails the field-name check below instead of looping.
        while (jsonParser.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, (("Expected field name, got " + jsonParser.getCurrentToken()) + ""), jsonParser.getTokenLocation());
            }
            final String propName = jsonParser.getCurrentName();
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            // A name that appears twice calls its setter twice, so the last value wins.
            if ("backgroundImageSmall".equals(propName)) {
                bean.setBackgroundImageSmall(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else {
                if ("image".equals(propName)) {
                    bean.setImage(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                } else {
                    if ("secondaryText".equals(propName)) {
                        bean.setSecondaryText(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                    } else {
                        if ("onItemSelected".equals(propName)) {
                            // MethodsDeserializer.INSTANCE reads the whole list value. The loop
                            // relies on it leaving the parser on that value's last token, so that
                            // nextToken below lands on the next name.
                            bean.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                        } else {
                            if ("backgroundImageLarge".equals(propName)) {
                                bean.setBackgroundImageLarge(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                            } else {
                                if ("label".equals(propName)) {
                                    bean.setLabel(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                                } else {
                                    if ("primaryText".equals(propName)) {
                                        bean.setPrimaryText(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                                    } else {
                                        // Unknown names are ignored. skipChildren jumps over a
                                        // nested object or array to its closing token and leaves a
                                        // scalar where it is.
                                        jsonParser.skipChildren();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // This moves from the value's last token to the next field name or to END_OBJECT. The
            // method returns with the parser still on this object's closing brace.
            jsonParser.nextToken();
        }
        return bean;
    }
    
}
