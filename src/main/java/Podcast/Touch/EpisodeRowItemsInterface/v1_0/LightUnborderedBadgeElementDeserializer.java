/*
 * Reads one LightUnborderedBadgeElement from a Jackson token stream by hand. deserialize accepts
 * JSON null or an object, consumes an optional leading "__type" marker that must name exactly this
 * badge type, then calls deserializeFields. That loop knows only two fields, "onItemSelected" as a
 * method list and "text" as a string, and skips every other name with its whole value. INSTANCE is
 * added to MODULE when the class loads, and register installs that module on a mapper.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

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

public
class
LightUnborderedBadgeElementDeserializer
    extends JsonDeserializer<LightUnborderedBadgeElement>
{

    /**
     * The class has no instance fields, so this single instance is shared by all callers.
     */
    public static final LightUnborderedBadgeElementDeserializer INSTANCE =
        new LightUnborderedBadgeElementDeserializer();

    /**
     * Module whose id is this class's full name, with its version fixed at 1.0.0.
     */
    public static final SimpleModule MODULE = new SimpleModule(
         "Podcast.Touch.EpisodeRowItemsInterface.v1_0." +
         "LightUnborderedBadgeElementDeserializer",
         new Version(1, 0, 0, null, null, null));

    static {
        // Placed after the INSTANCE field on purpose: static initializers run in order, so earlier
        // it would register null.
        MODULE.addDeserializer(LightUnborderedBadgeElement.class, INSTANCE);
    }

    private LightUnborderedBadgeElementDeserializer() {
    }

    /**
     *
     * Register this deserializer to the given object mapper.
     *
     * @param mapper ObjectMapper to register with.
     */
    public static void register(ObjectMapper mapper) {
        // After this call the mapper reads every LightUnborderedBadgeElement through INSTANCE.
        mapper.registerModule(MODULE);
    }

    @Override
    public LightUnborderedBadgeElement deserialize(JsonParser jp, DeserializationContext dc)
        throws IOException
    {
        // The parser must already be on the value's first token; JSON null gives null.
        final JsonToken initialToken = jp.getCurrentToken();
        if (initialToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (initialToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp,
                "Expected start of object, got " + initialToken,
                jp.getTokenLocation());
        }

        // For {} this is END_OBJECT, and deserializeFields returns a badge with neither field set.
        final JsonToken firstToken = jp.nextToken();
        if (firstToken != JsonToken.FIELD_NAME) {
            /* Not a sub-type */
            return deserializeFields(jp, dc);
        }
        final String fieldName = jp.getCurrentName();
        // Only a "__type" in first position is treated as a marker; a later one is skipped like
        // any unknown field.
        if (!"__type".equals(fieldName)) {
            /* Not a sub-type */
            return deserializeFields(jp, dc);
        }

        /* Sub-type */
        final JsonToken tokenAfterFieldName = jp.nextToken();
        if (tokenAfterFieldName == null) {
            throw new JsonParseException(jp,
                "Unexpected end of input",
                jp.getTokenLocation());
        }
        // Takes the marker's text, then steps onto the next field name or END_OBJECT to meet
        // deserializeFields' precondition.
        final String subClassName = jp.getText();
        jp.nextToken();

        // Only the exact name of this type is accepted; for example, a marker naming
        // UnborderedBadgeElement throws UnsupportedOperationException.
        if (!"Podcast.Touch.EpisodeRowItemsInterface.v1_0#LightUnborderedBadgeElement".equals(subClassName))
        {
            throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: " +
                    subClassName);
        }
        // End of sub-type
        return INSTANCE.deserializeFields(jp, dc);
    }

    /**
     * Precondition: the parser is on a field name or on END_OBJECT. It returns with the parser
     * left on END_OBJECT. Example: {"text":"New","extra":[1,2]} sets the text to "New" and skips
     * the array.
     */
    public
    LightUnborderedBadgeElement
    deserializeFields(JsonParser jp, DeserializationContext dc)
        throws IOException
    {
        LightUnborderedBadgeElement rval = new LightUnborderedBadgeElement();
        // At the start of each pass the parser is on a field name or on the closing brace.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp,
                    "Expected field name, got " + jp.getCurrentToken(),
                    jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            // move to field value
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp,
                    "Unexpected end of input",
                    jp.getTokenLocation());
            }
            // deserialize the value
            if ("onItemSelected".equals(fieldName)) {
                // The method-list deserializer must leave the parser on the value's last token so
                // that the advance below lands on the next field.
                rval.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, dc));
            } else if ("text".equals(fieldName)) {
                rval.setText(SimpleDeserializers.deserializeString(jp, dc));
            } else {
                // skipChildren moves past a whole object or array and leaves a scalar as it is, so
                // every branch ends on the value's last token.
                jp.skipChildren();
            }
            // move to next field name, end object
            jp.nextToken();
        }
        // The parser is still on this object's END_OBJECT.
        return rval;
    }

}
