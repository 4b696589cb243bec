/*
 * Writes a BookmarkOperationsClientState as a JSON object holding one "operations" key, and
 * exposes a module that plugs the writer into an ObjectMapper. serialize handles null and the
 * braces, while serializeFields writes only the list field. Inherited ClientState fields are not
 * written here.
 */
package Podcast.BookmarkInterface.v1_0;

import TorviLor.v1_0.OperationsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BookmarkOperationsClientStateSerializer extends JsonSerializer<BookmarkOperationsClientState> {
	/**
	 * Shared instance, declared before MODULE so the static block registers it non-null.
	 */
	public final static BookmarkOperationsClientStateSerializer INSTANCE = new BookmarkOperationsClientStateSerializer();

    public final static SimpleModule MODULE = new SimpleModule(BookmarkOperationsClientStateSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    private BookmarkOperationsClientStateSerializer() {
        super();
    }
    
    static {
        MODULE.addSerializer(BookmarkOperationsClientState.class, INSTANCE);
    }
    
    /**
     * Writes a BookmarkOperationsClientState as a JSON object, or a JSON null for a null value.
     */

    @Override
    public final void serialize(BookmarkOperationsClientState value, JsonGenerator jgen, SerializerProvider provider)
                throws IOException {
        if (value == null) {
            jgen.writeNull();
            return;
        } 
        // Braces stay here so serializeFields can be called inside an object opened elsewhere.
        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * Writes the fields of a BookmarkOperationsClientState into the current JSON object.
     */

    public void serializeFields(BookmarkOperationsClientState value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        
            // The key is written even when the list is null. What follows depends on
            // OperationsSerializer.
            jgen.writeFieldName("operations");
            OperationsSerializer.INSTANCE.serialize(value.getOperations(), jgen, provider);                
            
    }

}
