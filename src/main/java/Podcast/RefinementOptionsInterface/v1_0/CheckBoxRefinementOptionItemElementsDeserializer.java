/*
 * Reads a JSON array of CheckBoxRefinementOptionItemElement objects into an ArrayList, passing
 * each element to CheckBoxRefinementOptionItemElementDeserializer.INSTANCE. JSON null gives a null
 * list, while [] gives an empty list.
 */
package Podcast.RefinementOptionsInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CheckBoxRefinementOptionItemElementsDeserializer extends JsonDeserializer<List<CheckBoxRefinementOptionItemElement>>
{
    public static final JsonDeserializer<List<CheckBoxRefinementOptionItemElement>> INSTANCE = new CheckBoxRefinementOptionItemElementsDeserializer();

    private CheckBoxRefinementOptionItemElementsDeserializer() {}

    /**
     * Like the element deserializer, expects the parser on the array's first token and leaves it
     * on END_ARRAY.
     */
    public List<CheckBoxRefinementOptionItemElement> deserialize(JsonParser p, DeserializationContext ctx) throws IOException {

        // Prologue
        {
            final JsonToken token = p.getCurrentToken();
            if (token == JsonToken.VALUE_NULL)
            {
                return null;
            }
            else if (token != JsonToken.START_ARRAY)
            {
                throw new JsonParseException(p, "Expected start of array, got " + token, p.getTokenLocation());
            }
        }

        final List<CheckBoxRefinementOptionItemElement> lst = new ArrayList<CheckBoxRefinementOptionItemElement>();

        // nextToken moves to each element's first token; the element deserializer stops on that
        // element's last token, so the next call here reaches the following element or END_ARRAY.
        // A JSON null element is added to the list as null.
        while (p.nextToken() != JsonToken.END_ARRAY)
        {
            // A closed parser is reported as an unexpected end of input instead of being handed to
            // the element deserializer.
            if (p.isClosed())
            {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            final CheckBoxRefinementOptionItemElement obj = CheckBoxRefinementOptionItemElementDeserializer.INSTANCE.deserialize(p, ctx);
            lst.add(obj);
        }

        return lst;
    }
}
