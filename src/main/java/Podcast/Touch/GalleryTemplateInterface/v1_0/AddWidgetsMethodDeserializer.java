/*
 * Builds an AddWidgetsMethod from JSON tokens, reading the widgets, queue, onEndOfList and forced
 * keys and skipping any other key. Its one shared instance is exposed in a SimpleModule, so
 * register makes an ObjectMapper use it for AddWidgetsMethod. deserialize checks the opening token
 * and an optional leading __type tag, then passes the parser to deserializeFields. That method
 * sets each recognised value on a new object, including queue and forced through their setters.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;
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

public class AddWidgetsMethodDeserializer
    extends JsonDeserializer<AddWidgetsMethod>
    
{

    /**
     * Declared ahead of MODULE so the instance exists when the static block adds it.
     */
    public final static AddWidgetsMethodDeserializer INSTANCE = new AddWidgetsMethodDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.AddWidgetsMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(AddWidgetsMethod.class, INSTANCE);
    }

    private AddWidgetsMethodDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * The parser must sit on the value's first token. JSON null gives null, anything other than an
     * object start throws, and on return the parser rests on the object's END_OBJECT.
     */
    public AddWidgetsMethod deserialize(JsonParser jp, DeserializationContext context)
        throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ currentToken), jp.getTokenLocation());
        }
        if (jp.nextToken() == JsonToken.FIELD_NAME) {
            // A __type tag is honoured only as the first key and must equal the AddWidgetsMethod
            // type name exactly, or UnsupportedOperationException is thrown. After reading the
            // tag, the parser moves on so the key loop starts on the next key or on END_OBJECT.
            if ("__type".equals(jp.getCurrentName())) {
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                final String runtimeType = jp.getText();
                jp.nextToken();
                if (!"Podcast.Touch.GalleryTemplateInterface.v1_0#AddWidgetsMethod".equals(runtimeType)) {
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ runtimeType));
                }
                return INSTANCE.deserializeFields(jp, context);
            }
        }
        return deserializeFields(jp, context);
    }

    public AddWidgetsMethod deserializeFields(JsonParser jp, DeserializationContext context)
        throws IOException
    {
        AddWidgetsMethod result = new AddWidgetsMethod();
        // Each pass begins on a key and ends on the next key or END_OBJECT. Keys may come in any
        // order, and a repeated key overwrites the earlier value. Input cut off mid-object leaves
        // a null token that fails the key check.
        while (jp.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jp.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("widgets".equals(fieldName)) {
                result.setWidgets(WidgetsDeserializer.INSTANCE.deserialize(jp, context));
            } else if ("queue".equals(fieldName)) {
                result.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, context));
            } else if ("onEndOfList".equals(fieldName)) {
                result.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jp, context));
            } else if ("forced".equals(fieldName)) {
                result.setForced(SimpleDeserializers.deserializeBoolean(jp, context));
            } else {
                // Skips an unknown value whole, including a nested object or array, so the
                // following nextToken lands on the next key.
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return result;
    }

}
