/*
 * Writes a BookmarksElement as a JSON object with six fields in a fixed order: id, header,
 * seeMoreText, onSeeMoreSelected, onViewed and onContentFirstViewed. The last three go through
 * MethodsSerializer. The field names match the ones BookmarksElementDeserializer recognizes, and
 * no "__type" field is written. The serializer is exposed both as a singleton and as a Jackson
 * module that register adds to a mapper.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings( { "all" } )
public  class BookmarksElementSerializer extends JsonSerializer<BookmarksElement> {

    // Private so that INSTANCE, which holds no state, is the only object of this class.
    private BookmarksElementSerializer() {
    }
    
    /**
     * The singleton instance.
     */
    public static final BookmarksElementSerializer INSTANCE = new BookmarksElementSerializer();
    
    /**
     * The module for BookmarksElement
     */
    public static final SimpleModule MODULE = 
    	new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarksElementSerializer", new Version(1, 0, 0, null, null, null)) 
    	.addSerializer(BookmarksElement.class, INSTANCE);
    
    /**
     * Registers this BookmarksElementSerializer with the given ObjectMapper.
     */
    public static void register(final ObjectMapper m) {
    	m.registerModule(MODULE);
    }

    @Override
    public final void serialize( final BookmarksElement value, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider)
            throws IOException {

        // A null element is written as JSON null instead of an object.
        if (value == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            this.serializeFields(value, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Serialize this fields of this object only without adding the start/end object tokens.
     */
    public void serializeFields( final BookmarksElement value, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider)
            throws IOException {

        // Every field name is written whatever its value, so the object always has all six keys.
        // How a null value appears is left to SimpleSerializers and MethodsSerializer.
        jsonGenerator.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jsonGenerator, serializerProvider);
        
            jsonGenerator.writeFieldName("header");
            SimpleSerializers.serializeString(value.getHeader(), jsonGenerator, serializerProvider);
            
            jsonGenerator.writeFieldName("seeMoreText");
            SimpleSerializers.serializeString(value.getSeeMoreText(), jsonGenerator, serializerProvider);
            
            jsonGenerator.writeFieldName("onSeeMoreSelected");
            MethodsSerializer.INSTANCE.serialize(value.getOnSeeMoreSelected(), jsonGenerator, serializerProvider);
            
            // onViewed and onContentFirstViewed come from inherited getters, not from fields
            // declared in BookmarksElement.
            jsonGenerator.writeFieldName("onViewed");
            MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jsonGenerator, serializerProvider);
            
            jsonGenerator.writeFieldName("onContentFirstViewed");
            MethodsSerializer.INSTANCE.serialize(value.getOnContentFirstViewed(), jsonGenerator, serializerProvider);
    }

}
