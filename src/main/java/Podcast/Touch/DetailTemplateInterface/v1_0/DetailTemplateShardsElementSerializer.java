/*
 * Writes a DetailTemplateShardsElement as a JSON object with an items field and a
 * selectedShardPosition field, handing each value to another serializer. INSTANCE is the one
 * shared serializer. MODULE wraps it in a Jackson module so that register can install it on an
 * ObjectMapper, which then uses it for this class. serialize opens and closes the object, while
 * serializeFields writes only the members, so the members can also be written into an object
 * opened elsewhere.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DetailTemplateShardsElementSerializer
    extends JsonSerializer< DetailTemplateShardsElement >
{
    final static public DetailTemplateShardsElementSerializer INSTANCE =
        new DetailTemplateShardsElementSerializer();
    /**
     * INSTANCE is declared above this module and the static block, so it already exists when the
     * block adds it; reordering them would pass the block a null reference.
     */
    final public static SimpleModule MODULE =
        new SimpleModule(
            "Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardsElementSerializer",
            new Version( 1, 0, 0, null, null, null ) );
    static
    {
        MODULE.addSerializer( DetailTemplateShardsElement.class, INSTANCE );
    }
    private DetailTemplateShardsElementSerializer()
    {
        super();
    }

    public static void register( final ObjectMapper mapper )
    {
        mapper.registerModule( MODULE );
    }

    @Override
    public final void serialize(
        final DetailTemplateShardsElement value,
        final JsonGenerator generator,
        final SerializerProvider provider )
            throws IOException
    {
        // A null element is written as a JSON null rather than as an empty object.
        if ( value != null )
        {
            generator.writeStartObject();
            serializeFields( value, generator, provider );
            generator.writeEndObject();
        }
        else
        {
            generator.writeNull();
        }
    }

    public void serializeFields(
        final DetailTemplateShardsElement value,
        final JsonGenerator generator,
        final SerializerProvider provider )
            throws IOException
    {
        // Both fields are written on every call, in this fixed order, and no __type field is
        // written; value must be non-null here because its getters are called directly.
        generator.writeFieldName( "items" );
        DetailTemplateShardElementsSerializer.INSTANCE.serialize(
            value.getItems(),
            generator,
            provider );
        generator.writeFieldName( "selectedShardPosition" );
        SimpleSerializers.serializePrimitiveInt(
            value.getSelectedShardPosition(),
            generator,
            provider );
    }
}
