/*
 * Reads a JSON array of pill item objects into an ArrayList, handing each entry to
 * PillItemElementDeserializer.INSTANCE, and reads a JSON null as a null list.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PillItemElementsDeserializer
    extends JsonDeserializer<List<PillItemElement>>
{

    /**
     * Unlike the single-item classes, this class has no module, so callers use INSTANCE directly.
     */
    public final static JsonDeserializer<List<PillItemElement>> INSTANCE = new PillItemElementsDeserializer();

    private PillItemElementsDeserializer() {
    }

    public List<PillItemElement> deserialize(JsonParser jp, DeserializationContext ctx)
        throws IOException
    {
        List<PillItemElement> ret;
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            ret = null;
        } else {
            if (t!= JsonToken.START_ARRAY) {
                throw new JsonParseException(jp, ("Expected start of array, got "+ t), jp.getTokenLocation());
            }
            List<PillItemElement> col = new ArrayList<PillItemElement>();
            // Each nextToken lands on the next entry's first token, and the element deserializer
            // leaves the parser on that entry's closing token, so the loop moves from entry to
            // entry. An empty array yields an empty list, and a null entry adds null.
            while (jp.nextToken()!= JsonToken.END_ARRAY) {
                // When input runs out, nextToken returns null instead of END_ARRAY. This check
                // turns that case into a parse error instead of handing a missing entry on.
                if (jp.isClosed()) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                col.add(PillItemElementDeserializer.INSTANCE.deserialize(jp, ctx));
            }
            ret = col;
        }
        return ret;
    }

}
