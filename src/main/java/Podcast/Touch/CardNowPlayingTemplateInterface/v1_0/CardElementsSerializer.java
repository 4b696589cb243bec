/*
 * Writes a List of CardElement as a JSON array, or as JSON null when the list is null, with each
 * element written by CardElementSerializer.INSTANCE in list order.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class CardElementsSerializer
    extends JsonSerializer<List<CardElement>>
{

    public final static JsonSerializer<List<CardElement>> INSTANCE = new CardElementsSerializer();

    private CardElementsSerializer() {
        super();
    }

    public void serialize(List<CardElement> value, JsonGenerator generator, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartArray();
            for (CardElement next: value) {
                // A null entry becomes a JSON null inside the array, matching how
                // CardElementsDeserializer reads it back.
                CardElementSerializer.INSTANCE.serialize(next, generator, provider);
            }
            generator.writeEndArray();
        }
    }

}
