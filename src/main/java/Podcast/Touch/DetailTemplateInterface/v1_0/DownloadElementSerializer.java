/*
 * Writes a DownloadElement as a JSON object with onDownload and id, the same field names that
 * DownloadElementDeserializer reads. The list goes to MethodsSerializer and the string to
 * SimpleSerializers. INSTANCE is the shared serializer, and register installs MODULE on an
 * ObjectMapper so the mapper uses it for DownloadElement.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DownloadElementSerializer
    extends JsonSerializer< DownloadElement >
{
    final static public DownloadElementSerializer INSTANCE =
        new DownloadElementSerializer();
    /**
     * Declared after INSTANCE so that the static block adds an instance that already exists.
     */
    final public static SimpleModule MODULE =
        new SimpleModule(
            "Podcast.Touch.DetailTemplateInterface.v1_0.DownloadElementSerializer",
            new Version( 1, 0, 0, null, null, null ) );
    static
    {
        MODULE.addSerializer( DownloadElement.class, INSTANCE );
    }
    private DownloadElementSerializer()
    {
        super();
    }

    public static void register( final ObjectMapper mapper )
    {
        mapper.registerModule( MODULE );
    }

    @Override
    public final void serialize(
        final DownloadElement value,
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

    /**
     * Assumes value is non-null and that the caller has already opened an object. Both fields are
     * always emitted, and no __type field is written, which the deserializer accepts.
     */
    public void serializeFields(
        final DownloadElement value,
        final JsonGenerator generator,
        final SerializerProvider provider )
            throws IOException
    {
        generator.writeFieldName( "onDownload" );
        MethodsSerializer.INSTANCE.serialize(
            value.getOnDownload(),
            generator,
            provider );
        generator.writeFieldName( "id" );
        SimpleSerializers.serializeString(
            value.getId(),
            generator,
            provider );
    }
}
