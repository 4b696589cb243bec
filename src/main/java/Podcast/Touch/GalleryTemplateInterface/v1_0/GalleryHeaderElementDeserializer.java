/*
 * Reads a GalleryHeaderElement from JSON for Jackson, exposed through a SimpleModule that binds
 * the class to the shared INSTANCE. deserialize accepts null or an object start, consumes an
 * optional leading __type entry that must name this exact type, and then passes the parser to
 * deserializeFields. That method reads pageSubheader, showNavBarTextOnScroll, navBarHeader and
 * pageHeader by name and skips every other name. The result therefore carries only these four
 * values plus whatever the no-argument constructor sets.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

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

public class GalleryHeaderElementDeserializer
    extends JsonDeserializer<GalleryHeaderElement>
{

    /**
     * Single shared instance with a private constructor; it keeps no state between calls.
     */
    public final static GalleryHeaderElementDeserializer INSTANCE = new GalleryHeaderElementDeserializer();
    public final static SimpleModule MODULE;

    static {
        // Runs after INSTANCE is initialized, since static initializers run in textual order.
        MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.GalleryHeaderElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(GalleryHeaderElement.class, INSTANCE);
    }

    private GalleryHeaderElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        // After this call the mapper uses INSTANCE whenever it needs a GalleryHeaderElement.
        objectMapper.registerModule(MODULE);
    }

    @Override
    public GalleryHeaderElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // The parser must already be on the value's first token; a JSON null gives a null element.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if ( t!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ t), jp.getTokenLocation());
        }
        // Steps past '{'; for '{}' this yields END_OBJECT, and deserializeFields returns an
        // element with every field unset.
        t = jp.nextToken();
        // If this is not a field name, this might be an empty object.
        if (t!= JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        // If this is not a __type field, then short circuit to just deserializing
        // this field.
        if ("__type".equals(jp.getCurrentName())) {
            // __type is recognized only as the first field; anywhere later it reaches
            // deserializeFields and is skipped as unknown.
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // Reads the value's text, then advances so the parser rests on the next field name or
            // '}', as deserializeFields expects.
            String typeName = jp.getText();
            t = jp.nextToken();
            // Any name other than this exact type, a subtype included, fails with
            // UnsupportedOperationException instead of a parse error.
            if ("Podcast.Touch.GalleryTemplateInterface.v1_0#GalleryHeaderElement".equals(typeName)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeName));
            }
        } else {
            // The first field is a regular one.
            return deserializeFields(jp, ctxt);
        }
    }

    public GalleryHeaderElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t;
        GalleryHeaderElement value = new GalleryHeaderElement();
        // At the top of each pass the parser must be on a FIELD_NAME or END_OBJECT; any other
        // token raises a parse error.
        while (jp.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jp.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String curName = jp.getCurrentName();
            // Steps to the value token; a null token means the input ended inside the object.
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // Names match exactly and case-sensitively, and a repeated name overwrites the earlier
            // value.
            if ("pageSubheader".equals(curName)) {
                value.setPageSubheader(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                if ("showNavBarTextOnScroll".equals(curName)) {
                    // The only non-string field, read with the Boolean reader to match the field's
                    // boxed type.
                    value.setShowNavBarTextOnScroll(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeBoolean(jp, ctxt));
                } else {
                    if ("navBarHeader".equals(curName)) {
                        value.setNavBarHeader(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
                    } else {
                        if ("pageHeader".equals(curName)) {
                            value.setPageHeader(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
                        } else {
                            // Unknown name: skipChildren passes over a whole object or array value
                            // and leaves a scalar in place, so the advance below reaches the next
                            // field.
                            jp.skipChildren();
                        }
                    }
                }
            }
            // Moves past the value just read; the loop ends on END_OBJECT and leaves the parser
            // there for the caller.
            jp.nextToken();
        }
        return value;
    }

}
