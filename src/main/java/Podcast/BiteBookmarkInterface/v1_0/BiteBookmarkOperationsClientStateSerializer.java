/*
 * Writes a BiteBookmarkOperationsClientState as a JSON object holding one "operations" field,
 * delegating the list to the operations serializer, and registers itself in a SimpleModule for an
 * ObjectMapper. No "__type" field is written; the matching deserializer treats that field as
 * optional, so its output reads back.
 */
package Podcast.BiteBookmarkInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BiteBookmarkOperationsClientStateSerializer extends JsonSerializer< BiteBookmarkOperationsClientState > {

    public static final BiteBookmarkOperationsClientStateSerializer INSTANCE = new BiteBookmarkOperationsClientStateSerializer();

    /**
     * Jackson compatible AutoRegister
     */
    public static final SimpleModule MODULE = new SimpleModule( "Podcast.BiteBookmarkInterface.v1_0.BiteBookmarkOperationsClientStateSerializer", new Version( 1, 0, 0, null, null, null ) );

    private BiteBookmarkOperationsClientStateSerializer() {
    }

    static {
        MODULE.addSerializer( BiteBookmarkOperationsClientState.class, INSTANCE );
    }

    public static void register( ObjectMapper mapper ) {
        mapper.registerModule( MODULE );
    }

    @Override
    public final void serialize( final BiteBookmarkOperationsClientState object, final JsonGenerator generator, final SerializerProvider provider)
            throws IOException {
        // A null object becomes JSON null, which the deserializer turns back into null.
        if ( object == null ) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields( object, generator, provider );
            generator.writeEndObject();
        }
    }

    /**
     * Writes only the fields, not the braces, which serialize supplies around this call. The
     * "operations" name is written even when the list is null, and the value is handed over
     * unchanged.
     */
    public void serializeFields ( final BiteBookmarkOperationsClientState object, final JsonGenerator generator, final SerializerProvider provider )
            throws IOException {
        generator.writeFieldName( "operations" );
        TorviLor.v1_0.OperationsSerializer.INSTANCE.serialize(object.getOperations(), generator, provider );
    }

}
