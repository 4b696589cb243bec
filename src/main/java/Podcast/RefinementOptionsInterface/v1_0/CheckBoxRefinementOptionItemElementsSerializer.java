/*
 * Writes a list of CheckBoxRefinementOptionItemElement as a JSON array, one element at a time
 * through CheckBoxRefinementOptionItemElementSerializer.INSTANCE, keeping list order; a null list
 * becomes JSON null.
 */
package Podcast.RefinementOptionsInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class CheckBoxRefinementOptionItemElementsSerializer extends JsonSerializer<List<CheckBoxRefinementOptionItemElement>>
{
    public static final JsonSerializer<List<CheckBoxRefinementOptionItemElement>> INSTANCE = new CheckBoxRefinementOptionItemElementsSerializer();

    private CheckBoxRefinementOptionItemElementsSerializer() {}

    public void serialize(List<CheckBoxRefinementOptionItemElement> lst, JsonGenerator gen, SerializerProvider ctx) throws IOException {

        if (lst == null)
        {
            gen.writeNull();
        }
        else
        {
            gen.writeStartArray();

            // A null entry is written as null by the element serializer, so a list holding one
            // element and one null becomes a two-item array.
            for (CheckBoxRefinementOptionItemElement obj : lst)
            {
                CheckBoxRefinementOptionItemElementSerializer.INSTANCE.serialize(obj, gen, ctx);
            }

            gen.writeEndArray();
        }
    }
}
