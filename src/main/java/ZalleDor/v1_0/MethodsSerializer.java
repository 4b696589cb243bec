package ZalleDor.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * Serializes a list of Method objects as a JSON array.
 */
public class MethodsSerializer
    extends JsonSerializer<List<Method>>
{
    /**
     * A shared instance of MethodsSerializer.
     */
    public static final JsonSerializer<List<Method>> INSTANCE = 
        new MethodsSerializer();
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void serialize(List<Method> object, JsonGenerator jgen, 
        SerializerProvider provider)
        throws IOException
    {
        // null safe..get out of here if we can
        if (object == null)
        {
            // A null list is written as JSON null rather than an empty array.
            jgen.writeNull();
        }
        else
        {
            jgen.writeStartArray();
            // Elements keep list order; each is written by MethodSerializer, including null
            // elements.
            for (Method item : object)
            {
                MethodSerializer.INSTANCE.serialize(item, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }

    /**
     * Empty Constructor for Serializer
     */
    private MethodsSerializer()
    {
        // Private Constructor
    }
}
