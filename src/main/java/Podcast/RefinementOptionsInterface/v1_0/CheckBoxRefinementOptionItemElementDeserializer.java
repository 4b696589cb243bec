/*
 * Turns a JSON object into a CheckBoxRefinementOptionItemElement using Jackson's streaming parser.
 * deserialize checks the current token, handles JSON null and an optional leading "__type" field,
 * then hands the parser to deserializeFields. deserializeFields walks field names until END_OBJECT
 * and calls the matching setter for each one. The static block registers the shared INSTANCE for
 * the type in MODULE, and register adds that module to an ObjectMapper; the list deserializer in
 * this package calls INSTANCE directly for each array element.
 */
package Podcast.RefinementOptionsInterface.v1_0;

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

public class CheckBoxRefinementOptionItemElementDeserializer extends JsonDeserializer<CheckBoxRefinementOptionItemElement>
{
    public static final CheckBoxRefinementOptionItemElementDeserializer INSTANCE = new CheckBoxRefinementOptionItemElementDeserializer();
    /**
     * Module named after this class at version 1.0.0; it starts empty and gets its one
     * deserializer in the static block below, which runs after INSTANCE exists because static
     * initializers run in textual order.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionItemElementDeserializer", new Version(1, 0, 0, null, null, null));

    static
    {
        MODULE.addDeserializer(CheckBoxRefinementOptionItemElement.class, INSTANCE);
    }

    private CheckBoxRefinementOptionItemElementDeserializer() {}

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * Expects the parser to be on the value's first token already, and leaves it on the closing
     * END_OBJECT (or on VALUE_NULL) so the caller's next nextToken moves past the value.
     */
    public CheckBoxRefinementOptionItemElement deserialize(JsonParser p, DeserializationContext ctx) throws IOException {

        // Prologue
        {
            final JsonToken token = p.getCurrentToken();
            if (token == JsonToken.VALUE_NULL)
            {
                return null;
            }
            else if (token != JsonToken.START_OBJECT)
            {
                throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
            }

            // For an empty object {} the token here is END_OBJECT; deserializeFields then sees
            // END_OBJECT at once and returns an instance with every property null.
            if (p.nextToken() != JsonToken.FIELD_NAME)
            {
                return deserializeFields(p, ctx);
            }
            else if ("__type".equals(p.getCurrentName()))
            {
                // "__type" is honoured only as the first field; if it appears later, it is treated
                // as an unknown field and skipped.
                if (p.nextToken() == null)
                {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }

                final String __type = p.getText();

                // Moves onto the next field name or END_OBJECT, the position deserializeFields
                // requires.
                p.nextToken();

                // Only this exact type tag is accepted; any other tag throws
                // UnsupportedOperationException rather than a JsonParseException.
                if ("Podcast.RefinementOptionsInterface.v1_0#CheckBoxRefinementOptionItemElement".equals(__type))
                {
                    return INSTANCE.deserializeFields(p, ctx);
                }
                else
                {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + __type);
                }
            }
            else
            {
                return deserializeFields(p, ctx);
            }
        }

    }

    /**
     * Precondition: the current token is a FIELD_NAME or END_OBJECT. A repeated field name runs
     * its setter again, so the last value wins; if input ends mid-object, the loop sees a null
     * token and throws "Expected field name, got null".
     */
    public CheckBoxRefinementOptionItemElement deserializeFields(JsonParser p, DeserializationContext ctx) throws IOException
    {
        final CheckBoxRefinementOptionItemElement object = new CheckBoxRefinementOptionItemElement();

        while (p.getCurrentToken() != JsonToken.END_OBJECT)
        {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }

            final String name = p.getCurrentName();

            if (p.nextToken() == null)
            {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            if ("accessibilityLabel".equals(name))
            {
                final String accessibilityLabel = SimpleDeserializers.deserializeString(p, ctx);
                object.setAccessibilityLabel(accessibilityLabel);
            }
            else if ("id".equals(name))
            {
                final String id = SimpleDeserializers.deserializeString(p, ctx);
                object.setId(id);
            }
            else if ("text".equals(name))
            {
                final String text = SimpleDeserializers.deserializeString(p, ctx);
                object.setText(text);
            }
            else if ("onItemSelected".equals(name))
            {
                final List<Method> onItemSelected = MethodsDeserializer.INSTANCE.deserialize(p, ctx);
                object.setOnItemSelected(onItemSelected);
            }
            else
            {
                // skipChildren moves to the matching end of a nested object or array and does
                // nothing for a scalar, so in either case the nextToken below lands on the next
                // field name.
                p.skipChildren();
            }

            // Each branch leaves the parser on the value's last token; this step moves to the next
            // field name or END_OBJECT for the loop test.
            p.nextToken();
        }

        return object;
    }
}
