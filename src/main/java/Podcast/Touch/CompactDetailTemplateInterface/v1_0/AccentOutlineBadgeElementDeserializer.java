/*
 * Reads an AccentOutlineBadgeElement from JSON with Jackson. deserialize checks the opening token
 * and an optional leading __type tag, then deserializeFields fills a new instance from the
 * remaining fields. BadgeElementDeserializer calls deserializeFields directly once it has consumed
 * the tag itself. deserializeFields expects the parser inside the object, on a field name or the
 * closing brace, and returns with it on END_OBJECT.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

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
 * Custom deserializer for <code>AccentOutlineBadgeElement</code>.
 */
public class AccentOutlineBadgeElementDeserializer
    extends JsonDeserializer<AccentOutlineBadgeElement>
{
    public static final AccentOutlineBadgeElementDeserializer INSTANCE = new AccentOutlineBadgeElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.AccentOutlineBadgeElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Registers INSTANCE for the class in MODULE, so register(mapper) is all a caller needs
        // for the mapper to use this reader.
        MODULE.addDeserializer(AccentOutlineBadgeElement.class, INSTANCE);
    }

    private AccentOutlineBadgeElementDeserializer() { }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public AccentOutlineBadgeElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // Looks at the first token inside the object. For {} this is END_OBJECT, and
        // deserializeFields then returns an instance with no fields set.
        token = jp.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        // The type tag is recognized only as the first field; a __type appearing later is skipped
        // like any unknown field. Any tag value other than this class's own name raises
        // UnsupportedOperationException.
        if ("__type".equals(jp.getCurrentName())) {
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            String subType = jp.getText();
            // Steps past the tag value so deserializeFields starts on the next field name or the
            // closing brace. Example: for {"__type":"...#AccentOutlineBadgeElement","text":"New"}
            // the parser now sits on the field name text.
            jp.nextToken();
            if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#AccentOutlineBadgeElement".equals(subType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
            }
        }

        // With no tag, the first field is an ordinary one, and deserializeFields starts reading at
        // it.
        return deserializeFields(jp, ctxt);
    }

    public AccentOutlineBadgeElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        AccentOutlineBadgeElement result = new AccentOutlineBadgeElement();

        // Each pass handles one name/value pair and must end with the parser on the next
        // FIELD_NAME or on END_OBJECT; any other token is rejected as a parse error. Fields may
        // arrive in any order.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();
            // Moves onto the value; a null token means the input ended in the middle of the
            // object.
            JsonToken token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("text".equals(fieldName)) {
                // The value readers must leave the parser on the value's last token, so that the
                // nextToken at the end of the pass lands on the next field.
                result.setText(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("onItemSelected".equals(fieldName)) {
                result.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Just skip unknown fields.
                jp.skipChildren();
            }
            // Advances past the value to the next field name or END_OBJECT. For a skipped object
            // or array, skipChildren has already moved to its closing token.
            jp.nextToken();
        }

        return result;
    }

}
