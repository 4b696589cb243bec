/*
 * Reads a RibbonNotificationElement from JSON with Jackson's streaming parser. deserialize accepts
 * JSON null or an object, which may open with a "__type" field that has to name this exact type,
 * and then hands off to deserializeFields. deserializeFields walks the object field by field,
 * passes each known name to the deserializer for its value type and stores the result through the
 * element's setters. The shared INSTANCE and the MODULE wrapping it are built once when the class
 * loads, and register adds that module to an ObjectMapper so the mapper uses this class for the
 * type.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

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

@SuppressWarnings(value = { "unused" })
public class RibbonNotificationElementDeserializer
    extends JsonDeserializer<RibbonNotificationElement>
{
    // Must stay above the static block, because static initializers run in text order; declared
    // below it, INSTANCE would still be null when MODULE registers it.
    public final static RibbonNotificationElementDeserializer INSTANCE = new RibbonNotificationElementDeserializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonNotificationElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(RibbonNotificationElement.class, INSTANCE);
    }

    // Private, so INSTANCE is the only instance.
    private RibbonNotificationElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public RibbonNotificationElement deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        // JSON null yields a null element, not an empty one.
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken!= JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got "+ currentToken), parser.getTokenLocation());
        }
        // Steps into the object. For {} this lands on END_OBJECT, which falls through to
        // deserializeFields and yields an element with every field null.
        currentToken = parser.nextToken();
        if (currentToken == JsonToken.FIELD_NAME) {
            // Only a leading "__type" is read as a type marker; one that appears later in the
            // object is treated as an unknown field and skipped.
            if ("__type".equals(parser.getCurrentName())) {
                currentToken = parser.nextToken();
                if (currentToken!= null) {
                    String className = parser.getText();
                    // Moves past the type name so that deserializeFields starts on the next field
                    // name or on the closing brace.
                    currentToken = parser.nextToken();
                    // Only this type's exact name is accepted; any other name throws
                    // UnsupportedOperationException, not a parse exception.
                    if ("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonNotificationElement".equals(className)) {
                        return RibbonNotificationElementDeserializer.INSTANCE.deserializeFields(parser, context);
                    }
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ className));
                }
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // The first field is an ordinary one, and the parser still sits on its FIELD_NAME,
            // which is where deserializeFields expects to begin.
            return deserializeFields(parser, context);
        }
        return deserializeFields(parser, context);
    }

    // Expects the parser on a FIELD_NAME or on END_OBJECT, and returns with it on the object's
    // END_OBJECT, which is where Jackson expects a deserializer to leave the parser. Fields can
    // come in any order.
    public RibbonNotificationElement deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        RibbonNotificationElement objectNode = new RibbonNotificationElement();
        String fieldName;
        JsonToken currentToken;
        for (JsonToken token = parser.getCurrentToken(); token!= JsonToken.END_OBJECT; token = parser.getCurrentToken()) {
            // If a name appears twice, its setter runs twice and the later value wins.
            if (token == JsonToken.FIELD_NAME) {
                fieldName = parser.getCurrentName();
                // Steps onto the value so that each value deserializer starts on the value's first
                // token.
                currentToken = parser.nextToken();
                if (currentToken!= null) {
                    if ("onViewed".equals(fieldName)) {
                        objectNode.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                    } else {
                        if ("icon".equals(fieldName)) {
                            objectNode.setIcon(SimpleDeserializers.deserializeString(parser, context));
                        } else {
                            if ("message".equals(fieldName)) {
                                objectNode.setMessage(RibbonMessageElementDeserializer.INSTANCE.deserialize(parser, context));
                            } else {
                                if ("rightButton".equals(fieldName)) {
                                    objectNode.setRightButton(RibbonPrimaryButtonElementDeserializer.INSTANCE.deserialize(parser, context));
                                } else {
                                    if ("closeButton".equals(fieldName)) {
                                        objectNode.setCloseButton(RibbonCloseButtonElementDeserializer.INSTANCE.deserialize(parser, context));
                                    } else {
                                        if ("leftButton".equals(fieldName)) {
                                            objectNode.setLeftButton(RibbonSecondaryButtonElementDeserializer.INSTANCE.deserialize(parser, context));
                                        } else {
                                            if ("timeoutSeconds".equals(fieldName)) {
                                                objectNode.setTimeoutSeconds(SimpleDeserializers.deserializeInteger(parser, context));
                                            } else {
                                                if ("id".equals(fieldName)) {
                                                    objectNode.setId(SimpleDeserializers.deserializeString(parser, context));
                                                } else {
                                                    if ("onItemSelected".equals(fieldName)) {
                                                        objectNode.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, context));
                                                    } else {
                                                        // For an unknown name, skipChildren jumps over a
                                                        // nested object or array, and a scalar needs no
                                                        // skipping, so either way the nextToken below
                                                        // reaches the next field.
                                                        parser.skipChildren();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Moves from the value's last token to the next FIELD_NAME or to END_OBJECT,
                    // which ends the loop.
                    currentToken = parser.nextToken();
                    continue;
                }
                // A name with no value after it means the input ended inside the object.
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // Any token inside the object other than a field name, such as a stray value, is
            // rejected.
            throw new JsonParseException(parser, ("Expected field name, got "+ token), parser.getTokenLocation());
        }
        return objectNode;
    }

}
