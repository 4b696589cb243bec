/*
 * Turns a JSON object into a PillListingNavigatorElement, reading id, items, header, onViewed and
 * onContentFirstViewed and skipping any other field. deserialize checks the opening token and an
 * optional leading __type tag, then deserializeFields walks the fields until the closing brace.
 * The static MODULE is loaded with INSTANCE when the class loads, so register only needs to add it
 * to a mapper.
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

public class PillListingNavigatorElementDeserializer extends JsonDeserializer<PillListingNavigatorElement> {
    public static final PillListingNavigatorElementDeserializer INSTANCE = new PillListingNavigatorElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.PillListingNavigatorElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(PillListingNavigatorElement.class, INSTANCE);
    }

    private PillListingNavigatorElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public PillListingNavigatorElement deserialize(JsonParser jp, DeserializationContext context) throws IOException {
        // The parser must already be on the value's first token, so a JSON null gives null here
        // without reading any further.
        JsonToken tok = jp.getCurrentToken();
        if (tok == JsonToken.VALUE_NULL) {
            return null;
        }
        if (tok != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + tok, jp.getTokenLocation());
        }

        tok = jp.nextToken();

        /*
         * If __type is the first field, then continue on with the known sub-type
         * deserialization.  If it's anything else, then just process the rest of
         * the object inline below.
         */
        if (tok == JsonToken.FIELD_NAME && "__type".equals(jp.getCurrentName())) {
            tok = jp.nextToken();
            if (tok == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String typeId = jp.getText();
            // Moves past the type string so deserializeFields starts on the next field name or on
            // the closing brace.
            tok = jp.nextToken();

            if ("Podcast.Touch.GalleryTemplateInterface.v1_0#PillListingNavigatorElement".equals(typeId)) {
                return INSTANCE.deserializeFields(jp, context);
            } else {
                // Any other type tag is rejected instead of being read as this type.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeId);
            }
        }

        // An __type field that is not first reaches the field loop, where it falls into
        // skipChildren like any other unknown field.
        return deserializeFields(jp, context);
    }

    public PillListingNavigatorElement deserializeFields(JsonParser jp, DeserializationContext context) throws IOException {
        // For an empty object the loop never runs, and the result keeps every field null.
        PillListingNavigatorElement object = new PillListingNavigatorElement();
        JsonToken tok;
        // At the top of each pass the parser must sit on a field name; each field's reader leaves
        // it on the last token of its value.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String field = jp.getCurrentName();

            tok = jp.nextToken();
            if (tok == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("id".equals(field)) {
                object.setId(SimpleDeserializers.deserializeString(jp, context));
            } else if ("items".equals(field)) {
                object.setItems(PillItemElementsDeserializer.INSTANCE.deserialize(jp, context));
            } else if ("onViewed".equals(field)) {
                object.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, context));
            } else if ("header".equals(field)) {
                object.setHeader(SimpleDeserializers.deserializeString(jp, context));
            } else if ("onContentFirstViewed".equals(field)) {
                object.setOnContentFirstViewed(MethodsDeserializer.INSTANCE.deserialize(jp, context));
            } else {
                // skipChildren moves past a whole nested object or array, and leaves a scalar
                // value where it is.
                jp.skipChildren();
            }

            // Steps to the next field name or to END_OBJECT, which ends the loop.
            jp.nextToken();
        }
        return object;
    }
}
