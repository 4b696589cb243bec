/*
 * Converts JSON into a ListItemElement for Jackson. deserialize accepts JSON null or an object,
 * optionally consumes a leading "__type" field that must name this exact type, and then hands off
 * to deserializeFields. deserializeFields walks the name/value pairs up to END_OBJECT. It sends
 * the two callback lists through MethodsDeserializer and the three strings through
 * SimpleDeserializers, and it skips unknown names. One stateless shared instance is placed in a
 * SimpleModule by a static block, and register adds that module to a mapper.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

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
 * ListItemElementDeserializer
 * <p>
 * Deserializer responsible for deserializing an instance of
 * <tt>ListItemElement</tt> from a JsonParser
 * </p>
 */
public class ListItemElementDeserializer extends JsonDeserializer<ListItemElement> {
    /**
     * Static instance of the ListItemElementDeserializer class
     */
    public static final ListItemElementDeserializer INSTANCE = new ListItemElementDeserializer();

    /**
     * Module containing the <tt>ListItemElementDeserializer</tt>.  Can be added to the mapper independently
     * to add support just for this object
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.ListItemElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so this block sees INSTANCE and MODULE already
        // built; moving it above either declaration breaks the registration.
        MODULE.addDeserializer(ListItemElement.class, INSTANCE);
    }

    /**
     * The private constructor keeps INSTANCE the only instance; it holds no state, so one instance
     * serves every parse.
     */
    private ListItemElementDeserializer() {
    }

    /**
     * After this call, reading ListItemElement.class through the mapper goes through this
     * deserializer.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /** {@inheritDoc} */
    @Override
    public ListItemElement deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {

        // An optional leading "__type" field names the sub-type; only this type is supported.
        JsonToken nextToken = jsonParser.getCurrentToken();
        // JSON null yields a null element, not an empty one.
        if (nextToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (nextToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + nextToken, jsonParser.getTokenLocation());
        }
        // Steps past '{'. For "{}" this lands on END_OBJECT, and deserializeFields returns an
        // element with no fields set.
        nextToken = jsonParser.nextToken();
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, deserializationContext);
        }
        String fieldName = jsonParser.getCurrentName();
        // Only the first field is tested for "__type"; a "__type" field appearing later is skipped
        // as an unknown field.
        if ("__type".equals(fieldName)) {
            nextToken = jsonParser.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            String typeValue = jsonParser.getText();
            // Moves to the next field name or END_OBJECT, which is the position deserializeFields
            // expects to start from.
            jsonParser.nextToken();
            // A "__type" naming any other type, even a sibling element type, throws
            // UnsupportedOperationException rather than JsonParseException, so callers must catch
            // it separately.
            if (!"Podcast.Touch.PTCTemplateInterface.v1_0#ListItemElement".equals(typeValue)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeValue);
            }
            return INSTANCE.deserializeFields(jsonParser, deserializationContext);
        }
        return deserializeFields(jsonParser, deserializationContext);
    }

    /**
     * Special deserialization method for situations where the object type is known
     * and the JsonParser is positioned past the first two elements for the sub-type
     * matching.
     *
     * @return The deserialized object
     */
    public ListItemElement deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        // Fields absent from the JSON keep whatever values a new ListItemElement starts with.
        ListItemElement object = new ListItemElement();
        // Deserialize the fields
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
            String fieldName = jsonParser.getCurrentName();
            // Moves onto the value token, where the field's value reader starts reading.
            JsonToken nextToken = jsonParser.nextToken();
            if (nextToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("onImageSelected".equals(fieldName)) {

                object.setOnImageSelected(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));

            } else if ("title".equals(fieldName)) {

                object.setTitle(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));

            } else if ("subtitle".equals(fieldName)) {

                object.setSubtitle(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));

            } else if ("image".equals(fieldName)) {

                object.setImage(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));

            } else if ("onItemSelected".equals(fieldName)) {

                object.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));

            } else {
                // unknown fields are skipped
                jsonParser.skipChildren();
            }
            // Relies on each value reader, including skipChildren for unknown fields, leaving the
            // parser on the value's last token; this step then reaches the next FIELD_NAME or the
            // closing END_OBJECT. If a key repeats, its setter runs again and the last value wins.
            jsonParser.nextToken();
        }
        // The parser is left on this object's END_OBJECT; the caller advances past it.
        return object;
    }
}
