/*
 * Reads a NowPlayingTemplate from Jackson JSON through a single shared deserializer, which a
 * module binds to the type when register is called on an ObjectMapper. deserialize checks for null
 * or an opening brace and handles an optional first "__type" field that must name exactly this
 * type. It then passes control to deserializeFields with the parser on the first field name or the
 * closing brace. deserializeFields builds the template from cacheSeconds, launchMode and four
 * method lists, skips unknown keys, and stops on the closing brace.
 */
package Podcast.Touch.NowPlayingTemplateInterface.v1_0;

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

public class NowPlayingTemplateDeserializer
    extends JsonDeserializer<NowPlayingTemplate>
{

    public final static NowPlayingTemplateDeserializer INSTANCE = new NowPlayingTemplateDeserializer();
    /**
     * The name joins the package, a dot and the simple class name, at version 1.0.0.
     */
    public final static SimpleModule MODULE = new SimpleModule((("Podcast.Touch.NowPlayingTemplateInterface.v1_0"+ ".")+ NowPlayingTemplateDeserializer.class.getSimpleName()), new Version(1, 0, 0, null, null, null));

    static {
        // This runs after INSTANCE and MODULE are initialised, because static initialisers run top
        // to bottom.
        MODULE.addDeserializer(NowPlayingTemplate.class, INSTANCE);
    }

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private NowPlayingTemplateDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public NowPlayingTemplate deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // Expects the parser on the value's first token, and a JSON null returns null without
        // consuming more input.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ t), jp.getTokenLocation());
        }
        // An empty object yields END_OBJECT here, and deserializeFields then returns a template
        // with nothing set.
        t = jp.nextToken();
        if (t!= JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        String fieldName = jp.getCurrentName();
        // Only a leading "__type" is checked, and the same key later in the object falls to
        // skipChildren.
        if ("__type".equals(fieldName)) {
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subType = jp.getText();
            // Moves past the type string, so that deserializeFields begins on the following field
            // name or on the closing brace.
            jp.nextToken();
            if ("Podcast.Touch.NowPlayingTemplateInterface.v1_0#NowPlayingTemplate".equals(subType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            // A type name other than the expected one throws an unchecked exception instead of a
            // parse error.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ subType));
        }
        // The parser has not moved off this first field name, so the loop handles it like any
        // other field.
        return deserializeFields(jp, ctxt);
    }

    public NowPlayingTemplate deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t;
        NowPlayingTemplate value = new NowPlayingTemplate();
        // The loop needs a field name at the start of each pass. Each value reader must stop on
        // its value's final token so that nextToken lands on the next name or END_OBJECT.
        for (t = jp.getCurrentToken(); t!= JsonToken.END_OBJECT; t = jp.nextToken()) {
            if (t!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            // Advances onto the value, and a null token means the input stopped mid-object.
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // A repeated key overwrites the earlier value through its setter. Absent keys leave
            // the constructor defaults in place.
            if ("cacheSeconds".equals(fieldName)) {
                value.setCacheSeconds(SimpleDeserializers.deserializeLong(jp, ctxt));
            } else {
                if ("onCreated".equals(fieldName)) {
                    // onCreated, onViewed, onBound and onDismissed all go through the same
                    // method-list deserializer.
                    value.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                } else {
                    if ("onViewed".equals(fieldName)) {
                        value.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                    } else {
                        if ("launchMode".equals(fieldName)) {
                            value.setLaunchMode(SimpleDeserializers.deserializeString(jp, ctxt));
                        } else {
                            if ("onBound".equals(fieldName)) {
                                value.setOnBound(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                            } else {
                                if ("onDismissed".equals(fieldName)) {
                                    value.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                } else {
                                    // Skips an unknown field's value, jumping over a nested object
                                    // or array to its matching end and leaving a scalar in place.
                                    jp.skipChildren();
                                }
                            }
                        }
                    }
                }
            }
        }
        return value;
    }

}
