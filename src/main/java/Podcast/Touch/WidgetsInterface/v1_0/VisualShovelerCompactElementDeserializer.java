/*
 * Turns a JSON object into a VisualShovelerCompactElement for Jackson. INSTANCE is the single
 * deserializer, attached to MODULE during class initialisation and handed to an ObjectMapper by
 * register. deserialize accepts null or an object, checks an optional leading "__type" name
 * against this type, and passes the parser to deserializeFields. That method reads each name/value
 * pair until END_OBJECT, routes seeMore, items, header and the inherited fields to nested
 * deserializers, and skips anything else.
 */
package Podcast.Touch.WidgetsInterface.v1_0;

import Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemsDeserializer;
import Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0.VerticalSeeMoreItemElementDeserializer;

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

public class VisualShovelerCompactElementDeserializer extends JsonDeserializer<VisualShovelerCompactElement> {

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElementDeserializer", new Version(1, 0, 0, null, null, null));

    public static final VisualShovelerCompactElementDeserializer INSTANCE = new VisualShovelerCompactElementDeserializer();

    static {
        // Runs after INSTANCE is assigned because static initialisers execute top to bottom;
        // moving it above would register null.
        MODULE.addDeserializer(VisualShovelerCompactElement.class, INSTANCE);
    }

    /**
     * No other instances can be created outside the class.
     */
    private VisualShovelerCompactElementDeserializer() {
    }

    @Override
    public VisualShovelerCompactElement deserialize(JsonParser jsonParser,
        DeserializationContext deserializationContext) throws IOException {
        // Requires the parser to be on the value's first token. JSON null returns null, and
        // anything other than an object start is a parse error.
        JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + token, jsonParser.getTokenLocation());
        }
        // If the object is empty, this token is END_OBJECT and deserializeFields returns a new
        // element with all fields null.
        token = jsonParser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, deserializationContext);
        }
        String fieldName = jsonParser.getCurrentName();
        // Checked only for the first field; a "__type" appearing later is treated as unknown and
        // skipped.
        if ("__type".equals(fieldName)) {
            token = jsonParser.nextToken();
            if (token == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            String subTypeName = jsonParser.getText();
            // Advances past the type value so the field loop starts on the next name or on
            // END_OBJECT.
            token = jsonParser.nextToken();
            if ("Podcast.Touch.WidgetsInterface.v1_0#VisualShovelerCompactElement".equals(subTypeName)) {
                return INSTANCE.deserializeFields(jsonParser, deserializationContext);
            }
            // An unmatched type name aborts with UnsupportedOperationException, which is not an
            // IOException, so callers handling only parse failures must catch it too.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
        }
        // The parser stays on this first field name, and the loop reads it.
        return deserializeFields(jsonParser, deserializationContext);
    }

    /**
     * Needs the parser on a FIELD_NAME or END_OBJECT and returns with it on END_OBJECT. Each
     * branch must leave the parser on the last token of its value, because the trailing nextToken
     * moves on from there. Fields may come in any order, and a name given twice keeps its last
     * value. Example: {"header":"Top","x":[1,2]} sets header from "Top", skips the array for x
     * through skipChildren, and returns with seeMore, items and id null.
     */
    public VisualShovelerCompactElement deserializeFields(JsonParser jsonParser,
        DeserializationContext deserializationContext) throws IOException {
        VisualShovelerCompactElement result = new VisualShovelerCompactElement();

        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            JsonToken token = jsonParser.getCurrentToken();
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + token, jsonParser.getTokenLocation());
            }
            String fieldName = jsonParser.getCurrentName();
            token = jsonParser.nextToken();
            // End of input between a name and its value is reported as a parse error.
            if (token == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("seeMore".equals(fieldName)) {
                result.setSeeMore(VerticalSeeMoreItemElementDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            else if ("items".equals(fieldName)) {
                result.setItems(VerticalItemsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            else if ("id".equals(fieldName)) {
                // id, onViewed and onContentFirstViewed belong to WidgetElement and are set
                // through its setters.
                result.setId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            }
            else if ("onViewed".equals(fieldName)) {
                result.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            else if ("header".equals(fieldName)) {
                result.setHeader(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            }
            else if ("onContentFirstViewed".equals(fieldName)) {
                result.setOnContentFirstViewed(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            else {
                //Ignore unknown fields
                jsonParser.skipChildren();
            }
            // Steps from the end of the value to the next field name or END_OBJECT; skipChildren
            // leaves a nested value on its closing token, so this works for skipped values too.
            jsonParser.nextToken();
        }
        return result;
    }

    /**
     * Adds MODULE so the mapper uses INSTANCE whenever VisualShovelerCompactElement is the target
     * type.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
}
