/*
 * Writes a FeaturedElement as a JSON object with podcastBookmark and alternate, using the field
 * names that FeaturedElementDeserializer reads and handing each value to that type's serializer.
 * INSTANCE is the shared serializer, and register installs MODULE on an ObjectMapper so that the
 * mapper uses it for FeaturedElement.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FeaturedElementSerializer
    extends JsonSerializer< FeaturedElement >
{
    final static public FeaturedElementSerializer INSTANCE =
        new FeaturedElementSerializer();
    /**
     * Declared after INSTANCE so that the static block registers an instance that already exists.
     */
    final public static SimpleModule MODULE =
        new SimpleModule(
            "Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedElementSerializer",
            new Version( 1, 0, 0, null, null, null ) );
    static
    {
        MODULE.addSerializer( FeaturedElement.class, INSTANCE );
    }
    private FeaturedElementSerializer()
    {
        super();
    }

    public static void register( final ObjectMapper mapper )
    {
        mapper.registerModule( MODULE );
    }

    @Override
    public final void serialize(
        final FeaturedElement value,
        final JsonGenerator generator,
        final SerializerProvider provider )
            throws IOException
    {
        // A null element becomes a JSON null instead of an empty object.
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

    /**
     * Needs a non-null value and an object already opened by the caller. Both fields are always
     * written, in this order, and no __type field is written, which the deserializer allows.
     */
    public void serializeFields(
        final FeaturedElement value,
        final JsonGenerator generator,
        final SerializerProvider provider )
            throws IOException
    {
        generator.writeFieldName( "podcastBookmark" );
        PodcastDetailsBookmarkElementSerializer.INSTANCE.serialize(
            value.getPodcastBookmark(),
            generator,
            provider );
        generator.writeFieldName( "alternate" );
        FeaturedSingleItemElementSerializer.INSTANCE.serialize(
            value.getAlternate(),
            generator,
            provider );
    }
}
