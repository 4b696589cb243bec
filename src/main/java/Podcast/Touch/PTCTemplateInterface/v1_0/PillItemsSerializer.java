package Podcast.Touch.PTCTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/** Serializer for java.util.List<PillItemElement> objects. **/
public class PillItemsSerializer extends JsonSerializer<List<PillItemElement>>
{
    /** INSTANCE of the PillItemsSerializer. **/
    public static final JsonSerializer<List<PillItemElement>> INSTANCE = new PillItemsSerializer();
    
    // Singleton instance, use INSTANCE.
    private PillItemsSerializer()
    {
        // No-op.
    }

    /**
     * Serializes the list of PillItemElements object to JSON.
     * 
     * @param object the java.util.List<PillItemElement> object to be serialized into JSON.
     * @param jGen the {@link JsonGenerator} responsible for writing the serialized JSON.
     * @param provider {@link SerializerProvider} to the object graph to serialize.
     * @throws IOException If a generator or I/O error occurs.
     */
    @Override
    public void serialize(List<PillItemElement> object, JsonGenerator jGen, SerializerProvider provider)
            throws IOException
    {
        // A null list becomes JSON null, which the deserializer maps back to null; an empty list
        // becomes an empty array, so the two stay distinct.
        if (null == object)
        {
            jGen.writeNull();
        }
        else
        {
            jGen.writeStartArray();
            final Iterator<PillItemElement> listIterator = object.iterator();
            
            while (listIterator.hasNext())
            {
                // Elements are written in iteration order, so list order is kept across a round
                // trip; null elements are passed on to the element serializer unchanged.
                PillItemElementSerializer.INSTANCE.serialize(listIterator.next(), jGen, provider);
            }
            
            jGen.writeEndArray();
        }
    }
}
