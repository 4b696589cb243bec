/*
 * Reads an AccentOutlineBadgeElement from JSON. deserialize accepts null or an object. If the
 * object's first field is "__type", it must name exactly this type; otherwise the object is read
 * as this type directly. deserializeFields then walks the field names up to END_OBJECT, filling
 * onItemSelected through MethodsDeserializer and text as a string, and skips any other field.
 * MODULE registers INSTANCE for AccentOutlineBadgeElement.class.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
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
import java.util.List;

public class AccentOutlineBadgeElementDeserializer extends JsonDeserializer<AccentOutlineBadgeElement> {
    /**
     * Set before the static block runs, since static initializers follow textual order, so MODULE
     * never registers null.
     */
    public static final AccentOutlineBadgeElementDeserializer INSTANCE = new AccentOutlineBadgeElementDeserializer();

    public static final SimpleModule MODULE;

    /**
     * Registers this deserializer with the provided ObjectMapper
     * @param om An ObjectMapper
     */
    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    private AccentOutlineBadgeElementDeserializer() {
        // Hide constructor
    }

    @Override
    public AccentOutlineBadgeElement deserialize(
            JsonParser jp,
            DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }

        // The parser must sit on the value's first token when this method is called.
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }

        t = jp.nextToken();
        // "__type" is recognised only as the very first field; later in the object it is treated
        // as an unknown field and skipped. For {} the next token is END_OBJECT, and an element
        // with nothing set comes back.
        if (t != JsonToken.FIELD_NAME || !"__type".equals(jp.getCurrentName())) {
            return deserializeFields(jp, ctxt);
        }

        t = jp.nextToken();
        // A null token here means the input ended right after the "__type" name.
        if (t == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        final String subType = jp.getText();
        // Steps past the type string, so deserializeFields starts on the next field name or on
        // END_OBJECT.
        jp.nextToken();

        if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#AccentOutlineBadgeElement".equals(subType)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        }

        // A "__type" naming any other type, even a related one, is refused rather than read as
        // this type.
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
    }

    /**
     * Precondition: the current token is a FIELD_NAME or the object's END_OBJECT. It returns with
     * the parser on that END_OBJECT, and fields missing from the JSON are left as the no-arg
     * constructor set them.
     */
    public AccentOutlineBadgeElement deserializeFields(
            JsonParser jp,
            DeserializationContext ctxt) throws IOException {
        AccentOutlineBadgeElement value = new AccentOutlineBadgeElement();

        JsonToken t = jp.getCurrentToken();
        while (t != JsonToken.END_OBJECT) {
            // A null token, meaning the input ran out, also ends up here and is reported as an
            // unexpected token.
            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + t, jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();

            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Field order does not matter, and a repeated field overwrites the earlier value.
            if ("onItemSelected".equals(fieldName)) {
                List<Method> fieldValue = MethodsDeserializer.INSTANCE.deserialize(jp, ctxt);
                value.setOnItemSelected(fieldValue);
            } else if ("text".equals(fieldName)) {
                String fieldValue = SimpleDeserializers.deserializeString(jp, ctxt);
                value.setText(fieldValue);
            } else {
                // For an object or array value this skips to the matching end token; for a scalar,
                // the parser already sits on the whole value.
                jp.skipChildren();
            }

            // Moves to the next field name or to the closing END_OBJECT.
            t = jp.nextToken();
        }

        return value;
    }

    static {
        MODULE = new SimpleModule("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AccentOutlineBadgeElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(AccentOutlineBadgeElement.class, INSTANCE);
    }
}
