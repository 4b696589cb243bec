/*
 * Reads a JSON array into a List of CompactPillItemElement, passing each entry to
 * CompactPillItemElementDeserializer. It offers no module, so other deserializers reach it through
 * INSTANCE.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CompactPillItemsDeserializer
    extends JsonDeserializer<List<CompactPillItemElement>>
{

    /**
     * Sole instance, typed as a plain JsonDeserializer of the list, since the constructor is
     * private.
     */
    public final static JsonDeserializer<List<CompactPillItemElement>> INSTANCE = new CompactPillItemsDeserializer();

    private CompactPillItemsDeserializer() {


    }

    @SuppressWarnings("all")
    @Override
    public List<CompactPillItemElement> deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            // A JSON null becomes a null list, which is distinct from the empty list that []
            // produces.
            return null;
        }

        if (t == JsonToken.START_ARRAY) {
            ArrayList<CompactPillItemElement> ret = new ArrayList<CompactPillItemElement>();
            // Each nextToken puts the parser on an entry's first token, and the element
            // deserializer leaves it on that entry's last token. For example, [{"text":"a"},null]
            // gives a list of two, the second entry null.
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                // If the parser reports itself closed, the array was cut short, so an exception is
                // raised rather than decoding further.
                if (!jp.isClosed()) {
                    CompactPillItemElement entry = CompactPillItemElementDeserializer.INSTANCE.deserialize(jp, ctxt);
                    ret.add(entry);
                } else {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
            }
            return ret;
        } else {
            // Any non-array value, including a single object, is rejected.
            throw new JsonParseException(jp, ("Expected start of array, got "+ t), jp.getTokenLocation());
        }
    }

}
