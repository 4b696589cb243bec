/*
 * Reads a VisualShovelerCompactElement from a JSON object that may start with a "__type" member,
 * which must name exactly this type. deserialize checks the opening token and the type tag, then
 * hands off to deserializeFields, which walks the remaining members and fills a new element
 * through its setters. Each member value is read by its own type's deserializer, and unknown
 * members are skipped. The parser must be on the value's first token when the call starts, and it
 * is left on the closing brace when the element is returned.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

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
 * JSON deserializer for Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualShovelerCompactElement.
 */
public class VisualShovelerCompactElementDeserializer extends JsonDeserializer<VisualShovelerCompactElement> {
    public static final VisualShovelerCompactElementDeserializer INSTANCE = new VisualShovelerCompactElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualShovelerCompactElementDeserializer", new Version(1,0,0, null, null, null));

    static {
        MODULE.addDeserializer(VisualShovelerCompactElement.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private VisualShovelerCompactElementDeserializer() {
    }

    @Override
    public VisualShovelerCompactElement deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        final JsonToken token = jp.getCurrentToken();
        // JSON null gives a null element; any other token that is not an object start, such as an
        // array start, raises JsonParseException.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        } else {
            final JsonToken nextToken = jp.nextToken();

            // An empty object {} reaches this point on END_OBJECT, and deserializeFields then
            // returns an element with every field null.
            if (nextToken != JsonToken.FIELD_NAME) {
                return deserializeFields(jp, ctxt);
            } else {
                // The type tag is honoured only as the first member; a "__type" that appears later
                // is treated as an unknown field and skipped.
                if ("__type".equals(jp.getCurrentName())) {
                    JsonToken subTypeToken = jp.nextToken();
                    if (subTypeToken != null) {
                        String subTypeName = jp.getText();
                        // Steps past the tag's value so deserializeFields starts on the next field
                        // name or on the closing brace. For example,
                        // {"__type":"...#VisualShovelerCompactElement","header":"Top"} leaves the
                        // parser on "header".
                        jp.nextToken();

                        // Only this exact type name is accepted; any other name, even another
                        // widget type, throws UnsupportedOperationException.
                        if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#VisualShovelerCompactElement".equals(subTypeName)) {
                            return INSTANCE.deserializeFields(jp, ctxt);
                        } else {
                            // Unknown type info, not supported for deserialization
                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
                        }
                    } else {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                } else {
                    return deserializeFields(jp, ctxt);
                }
            }
        }
    }

    public VisualShovelerCompactElement deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        VisualShovelerCompactElement result = new VisualShovelerCompactElement();

        // Precondition: the parser is on a field name or on the object's closing brace. Each pass
        // of the loop consumes one name/value pair.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();
            final JsonToken fieldToken = jp.nextToken();
            if (fieldToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            } else {
                if ("header".equals(fieldName)) {
                    result.setHeader(SimpleDeserializers.deserializeString(jp, ctxt));
                } else if ("seeMore".equals(fieldName)) {
                    result.setSeeMore(VerticalSeeMoreItemElementDeserializer.INSTANCE.deserialize(jp, ctxt));
                } else if ("onViewed".equals(fieldName)) {
                    result.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                } else if ("items".equals(fieldName)) {
                    result.setItems(VerticalItemsDeserializer.INSTANCE.deserialize(jp, ctxt));
                } else {
                    // skipChildren passes over the nested object or array of an unknown field. For
                    // a scalar value it does nothing, and the nextToken below moves on.
                    jp.skipChildren();
                }
            }

            // Moves from the last token of the value just read to the next field name or
            // END_OBJECT, so each nested deserializer must stop on its value's final token. A
            // repeated field is read again, and the later value replaces the earlier one.
            jp.nextToken();
        }

        return result;
    }

}
