/*
 * Reads one JSON object into an Image for Jackson. The object may start with a "__type" field,
 * which must name the Image type; the fields "url", "width" and "height" are copied through
 * SimpleDeserializers, and any other field is skipped. deserialize checks the opening token and
 * the type tag, then hands the parser to deserializeFields, which walks the remaining fields up to
 * the closing brace. MODULE carries the single INSTANCE so that an ObjectMapper can register it.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

import static com.fasterxml.jackson.core.JsonToken.END_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

public class ImageDeserializer extends JsonDeserializer<Image> {

    /**
     * The constructor is private, so this shared instance is the only one. It keeps no per-call
     * state, because all parsing state lives in the JsonParser passed to each call.
     */
    public static final ImageDeserializer INSTANCE = new ImageDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.ImageDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // This runs after INSTANCE and MODULE are assigned, because static initializers run in
        // textual order. If it were placed above those fields, it would see them still null.
        MODULE.addDeserializer(Image.class, INSTANCE);
    }

    private ImageDeserializer() {

    }

    @Override
    public Image deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
        // Jackson calls this with the parser already on the value's first token, so a JSON null
        // yields null and anything other than "{" is rejected.
        JsonToken t = jp.getCurrentToken();
        if (t == VALUE_NULL) {
            return null;
        }
        if (t != START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }

        // Check if the object is typed
        if (jp.nextToken() != FIELD_NAME) {
            // No type information, simply deserialize all fields
            return deserializeFields(jp, ctx);
        }

        // Only a "__type" given as the very first field is checked. If it appears later,
        // deserializeFields treats it as unknown and skips it. After its value is read the parser
        // is moved on, so deserializeFields starts on the next field name or on the closing brace.
        if ("__type".equals(jp.getCurrentName())) {
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subType = jp.getText();
            t = jp.nextToken();

            // Example: {"__type":"com.amazon.musicplaylist.model#Image","width":3} passes and
            // yields width 3, height 0 and a null url. Any other tag ends in
            // UnsupportedOperationException rather than a JsonParseException.
            if ("com.amazon.musicplaylist.model#Image".equals(subType)) {
                return deserializeFields(jp, ctx);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);

            }
        }

        return deserializeFields(jp, ctx);
    }

    /**
     * Expects the parser on a field name or on the object's END_OBJECT, and returns with it on
     * END_OBJECT, which is where Jackson expects a deserializer to leave it. Fields absent from
     * the input keep the Image defaults: a null url and zero width and height.
     */
    public Image deserializeFields(JsonParser jp, DeserializationContext ctx) throws IOException {
        JsonToken t;
        // Deserialize the fields
        Image model = new Image();
        while (jp.getCurrentToken() != END_OBJECT) {
            if (jp.getCurrentToken() != FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            // A repeated key calls its setter again, so the last value wins.
            String propertyName = jp.getCurrentName();
            t = jp.nextToken();

            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("url".equals(propertyName)) {
                model.setUrl(SimpleDeserializers.deserializeString(jp, ctx));

            } else if ("width".equals(propertyName)) {
                model.setWidth(SimpleDeserializers.deserializePrimitiveInt(jp, ctx));

            } else if ("height".equals(propertyName)) {
                model.setHeight(SimpleDeserializers.deserializePrimitiveInt(jp, ctx));

            } else {
                // Unknown field, skip value
                jp.skipChildren();

            }
            // Moves past the value just consumed (for a skipped object or array, past its closing
            // token) to the next field name or END_OBJECT. If the input is cut short, the token is
            // not a field name and the check at the top of the loop throws.
            jp.nextToken(); // skip to the next field.
        }

        return model;
    }
}
