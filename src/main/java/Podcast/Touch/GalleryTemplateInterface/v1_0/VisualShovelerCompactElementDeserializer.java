/*
 * Turns a JSON object into a VisualShovelerCompactElement for Jackson. deserialize checks the
 * opening token and accepts an optional leading __type field that names exactly this type. It then
 * hands the parser, positioned on the first field name, to deserializeFields, which reads fields
 * until the closing brace. One shared INSTANCE is wrapped in MODULE, and register attaches that
 * module to an ObjectMapper; the private constructor means INSTANCE is the only instance.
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

public class VisualShovelerCompactElementDeserializer
    extends JsonDeserializer<VisualShovelerCompactElement>
{

    /**
     * Static initialisation runs in textual order, so INSTANCE is already non-null when the static
     * block below adds it to MODULE.
     */
    public final static VisualShovelerCompactElementDeserializer INSTANCE = new VisualShovelerCompactElementDeserializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.VisualShovelerCompactElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(VisualShovelerCompactElement.class, INSTANCE);
    }

    private VisualShovelerCompactElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    public VisualShovelerCompactElement deserialize(JsonParser jp, DeserializationContext context)
        throws IOException
    {
        // The parser must already sit on the value's first token. A JSON null yields a null object
        // rather than an error.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ token), jp.getTokenLocation());
        }
        // Advances into the object. For an empty object {} this token is END_OBJECT, and
        // deserializeFields treats that as an immediate end and returns an instance with every
        // field null.
        token = jp.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, context);
        } else {
            String fieldName = jp.getCurrentName();
            // __type is honoured only as the first field. If it appears later, deserializeFields
            // skips it as an unknown field.
            if ("__type".equals(fieldName)) {
                token = jp.nextToken();
                if (token == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String typeId = jp.getText();
                // Moves past the type value onto the next field name or END_OBJECT, which is the
                // position deserializeFields expects.
                token = jp.nextToken();
                if ("Podcast.Touch.GalleryTemplateInterface.v1_0#VisualShovelerCompactElement".equals(typeId)) {
                    return INSTANCE.deserializeFields(jp, context);
                }
                // Any other type id is rejected rather than parsed as this type.
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeId));
            } else {
                return deserializeFields(jp, context);
            }
        }
    }

    public VisualShovelerCompactElement deserializeFields(JsonParser jp, DeserializationContext context)
        throws IOException
    {
        VisualShovelerCompactElement newObject = new VisualShovelerCompactElement();
        // On entry to each pass, the current token is a field name or the closing END_OBJECT.
        // After a value is read the parser sits on that value's last token, as Jackson
        // deserializers leave it, and the nextToken at the bottom moves on to the next field.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            String fieldName = null;
            JsonToken token = jp.getCurrentToken();
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            fieldName = jp.getCurrentName();
            token = jp.nextToken();
            // A field name with nothing after it means the input ended early.
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // If a field name repeats, the later value wins, because each setter simply replaces
            // the stored value.
            if ("id".equals(fieldName)) {
                newObject.setId(SimpleDeserializers.deserializeString(jp, context));
            } else {
                if ("items".equals(fieldName)) {
                    newObject.setItems(VerticalItemsDeserializer.INSTANCE.deserialize(jp, context));
                } else {
                    if ("seeMore".equals(fieldName)) {
                        newObject.setSeeMore(VerticalSeeMoreItemElementDeserializer.INSTANCE.deserialize(jp, context));
                    } else {
                        if ("header".equals(fieldName)) {
                            newObject.setHeader(SimpleDeserializers.deserializeString(jp, context));
                        } else {
                            if ("onViewed".equals(fieldName)) {
                                newObject.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, context));
                            } else {
                                if ("onContentFirstViewed".equals(fieldName)) {
                                    newObject.setOnContentFirstViewed(MethodsDeserializer.INSTANCE.deserialize(jp, context));
                                } else {
                                    // Unknown fields are tolerated. skipChildren jumps over a
                                    // nested object or array and leaves a scalar in place, so the
                                    // nextToken below still lands on the next field.
                                    jp.skipChildren();
                                }
                            }
                        }
                    }
                }
            }
            token = jp.nextToken();
        }
        // Fields that were absent from the JSON remain null.
        return newObject;
    }

}
