/*
 * Reads a JSON object into a VisualRowTemplate. deserialize checks that the value is null or an
 * object and handles an optional leading "__type" field, then calls deserializeFields.
 * deserializeFields walks the name/value pairs and sends each known name to a setter, using
 * simple, Methods or item-list deserializers. It fills both the template's own fields and those
 * inherited from Template, and skips unknown names. The parser must start on the value's first
 * token and ends on its END_OBJECT.
 */
package Podcast.Touch.VisualRowTemplateInterface.v1_0;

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

public class VisualRowTemplateDeserializer
    extends JsonDeserializer<VisualRowTemplate>
{

    /**
     * The constructor is private, so this stateless instance is the only one the module and
     * callers share.
     */
    public final static VisualRowTemplateDeserializer INSTANCE = new VisualRowTemplateDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowTemplateDeserializer", new Version(1, 0, 0, null, null, null));
    
    static {
        // INSTANCE is initialized above this block, so it is already set when it is added to the
        // module.
        MODULE.addDeserializer(VisualRowTemplate.class, INSTANCE);
    }
    
    private VisualRowTemplateDeserializer() {
    }
    
    /**
     * After registration the mapper uses this deserializer for VisualRowTemplate targets.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public VisualRowTemplate deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        VisualRowTemplate returnValue;
        // JSON null yields a null template rather than an empty one.
        if ((jp.getCurrentToken()) == (JsonToken.VALUE_NULL)) {
            returnValue = null;
        } else {
            if ((jp.getCurrentToken())!= JsonToken.START_OBJECT) {
                throw new JsonParseException(jp, ("Expected start of object, got "+(jp.getCurrentToken())), jp.getTokenLocation());
            }
            // Moves to the first entry. For "{}" this is END_OBJECT, and deserializeFields then
            // returns an empty template at once.
            if ((jp.nextToken())!= JsonToken.FIELD_NAME) {
                returnValue = deserializeFields(jp, ctxt);
            } else {
                // Only the first field is tested as a type marker; a "__type" appearing later
                // falls to the unknown-field skip.
                if ("__type".equals(jp.getCurrentName())) {
                    if (jp.nextToken() == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    // The marker's value text is read, then the parser moves to the next field or
                    // END_OBJECT so deserializeFields starts at a field boundary.
                    String subType = jp.getText();
                    jp.nextToken();
                    // Only this exact type name is accepted; any other value throws
                    // UnsupportedOperationException, not a parse exception.
                    if ("Podcast.Touch.VisualRowTemplateInterface.v1_0#VisualRowTemplate".equals(subType)) {
                        returnValue = VisualRowTemplateDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                    } else {
                        throw new java.lang.UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ subType));
                    }
                } else {
                    returnValue = deserializeFields(jp, ctxt);
                }
            }
        }
        return returnValue;
    }

    /**
     * Expects the current token to be a FIELD_NAME or END_OBJECT and returns with END_OBJECT
     * current. Names missing from the input never reach a setter, and a repeated name overwrites
     * the earlier value because the setter runs again.
     */
    public VisualRowTemplate deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        final VisualRowTemplate result = new VisualRowTemplate();
        
        while (true) {
            if ((jp.getCurrentToken()) == (JsonToken.END_OBJECT)) {
                break;
            }
            // A bare value where a name should be, for example, fails here.
            if ((jp.getCurrentToken())!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+(jp.getCurrentToken())), jp.getTokenLocation());
            }
            String field = jp.getCurrentName();
            // Moves onto the value, so each delegate starts on its value's first token.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("cacheSeconds".equals(field)) {
                result.setCacheSeconds(SimpleDeserializers.deserializeLong(jp, ctxt));
            } else {
                if ("onCreated".equals(field)) {
                    result.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                } else {
                    if ("onEndOfList".equals(field)) {
                        result.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                    } else {
                        if ("onViewed".equals(field)) {
                            result.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                        } else {
                            if ("header".equals(field)) {
                                result.setHeader(SimpleDeserializers.deserializeString(jp, ctxt));
                            } else {
                                if ("launchMode".equals(field)) {
                                    result.setLaunchMode(SimpleDeserializers.deserializeString(jp, ctxt));
                                } else {
                                    if ("items".equals(field)) {
                                        result.setItems(VisualRowItemElementsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                    } else {
                                        if ("onBound".equals(field)) {
                                            result.setOnBound(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                        } else {
                                            if ("onDismissed".equals(field)) {
                                                result.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                            } else {
                                                // Skips a whole nested object or array under an
                                                // unknown name; for a scalar the value token is
                                                // already current, and it is passed over below.
                                                jp.skipChildren();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Steps past the value's last token. For {"header":"h"}: FIELD_NAME, then VALUE_STRING
            // goes to setHeader, then this reaches END_OBJECT and the loop breaks.
            jp.nextToken();
        }
        return result;
    }

}
