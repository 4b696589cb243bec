/*
 * Turns a JSON object into a VisualRowItemElement with Jackson's streaming parser, field by field.
 * deserialize checks the opening token and an optional leading "__type" tag, then hands off to
 * deserializeFields. That method loops over the fields, calls the reader for each known name and
 * skips any other. The shared INSTANCE is registered in a Jackson module that register adds to an
 * ObjectMapper.
 */
package Podcast.Touch.VisualRowTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementDeserializer;

import ZalleDor.v1_0.MethodsDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class VisualRowItemElementDeserializer extends JsonDeserializer<VisualRowItemElement> {
    
    /**
     * One stateless instance is shared by all callers. MODULE ties it to VisualRowItemElement
     * under version 1.0.0.
     */
    public static final VisualRowItemElementDeserializer INSTANCE = new VisualRowItemElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowItemElementDeserializer", new Version(1, 0, 0, null, null, null));
    
    static {
        // The static block runs when the class loads, so MODULE already holds the deserializer
        // before register can hand it to a mapper.
        MODULE.addDeserializer(VisualRowItemElement.class, INSTANCE);
    }
    
    private VisualRowItemElementDeserializer() {
        
    }
    
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public VisualRowItemElement deserialize(JsonParser parser, DeserializationContext ctx) throws IOException {
        
        // A JSON null gives null. Anything other than an object start is rejected.
        JsonToken token = parser.getCurrentToken();
        
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
        
        // This steps into the object, onto its first field name or straight onto END_OBJECT.
        token = parser.nextToken();
        
        if (token == JsonToken.FIELD_NAME) {
            
            String fieldName = parser.getCurrentName();
            
            // "__type" is only checked as the first field. Later in the object it is skipped like
            // any unknown name.
            if ("__type".equals(fieldName)) {
                
                token = parser.nextToken();
                
                if (token == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                
                String type = parser.getText();
                
                // This steps past the type value so that deserializeFields starts on the next
                // field name or END_OBJECT.
                token = parser.nextToken();
                
                // Only this exact type string is accepted. Any other value throws rather than
                // being read as this type.
                if ( "Podcast.Touch.VisualRowTemplateInterface.v1_0#VisualRowItemElement".equals(type) ) {
                    return INSTANCE.deserializeFields(parser, ctx);
                }
                else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
            }
            else {
                return this.deserializeFields(parser, ctx);
            }
            
        }
        
        // Reached for an empty object: for {} the current token is END_OBJECT, the loop never
        // runs, and an element with every field null comes back.
        return this.deserializeFields(parser, ctx);
        
    }
    
    public VisualRowItemElement deserializeFields(JsonParser parser, DeserializationContext ctx) throws IOException {
        
        VisualRowItemElement obj = new VisualRowItemElement();
        // Expects the parser on a FIELD_NAME or END_OBJECT, and returns with it on the closing
        // END_OBJECT.
        JsonToken token = parser.getCurrentToken();
        
        while (token != JsonToken.END_OBJECT) {
            
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + token, parser.getTokenLocation());
            }
            
            String fieldName = parser.getCurrentName();
            token = parser.nextToken();
            
            // The input ends right after a field name.
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            
            // If a field name repeats, the later value overwrites the earlier one.
            if ( "primaryText".equals(fieldName) ) {
                obj.setPrimaryText(SimpleDeserializers.deserializeString(parser, ctx));
            }
            else if ( "image".equals(fieldName) ) {
                obj.setImage(SimpleDeserializers.deserializeString(parser, ctx));
            }
            else if ( "isDisabled".equals(fieldName) ) {
                obj.setIsDisabled(SimpleDeserializers.deserializeBoolean(parser, ctx));
            }
            else if ( "label".equals(fieldName) ) {
                obj.setLabel(SimpleDeserializers.deserializeString(parser, ctx));
            }
            else if ( "download".equals(fieldName) ) {
                obj.setDownload(DownloadElementDeserializer.INSTANCE.deserialize(parser, ctx));
            }
            else if ( "description".equals(fieldName) ) {
                obj.setDescription(SimpleDeserializers.deserializeString(parser, ctx));
            }
            else if ( "onImageSelected".equals(fieldName) ) {
                obj.setOnImageSelected(MethodsDeserializer.INSTANCE.deserialize(parser, ctx));
            }
            else if ( "bookmark".equals(fieldName) ) {
                obj.setBookmark(BookmarkElementDeserializer.INSTANCE.deserialize(parser, ctx));
            }
            else if ( "secondaryText".equals(fieldName) ) {
                obj.setSecondaryText(SimpleDeserializers.deserializeString(parser, ctx));
            }
            else if ( "tertiaryText".equals(fieldName) ) {
                obj.setTertiaryText(SimpleDeserializers.deserializeString(parser, ctx));
            }
            else if ( "onItemSelected".equals(fieldName) ) {
                obj.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, ctx));
            }
            else if ( "episodeOptions".equals(fieldName) ) {
                obj.setEpisodeOptions(EpisodeOptionsElementDeserializer.INSTANCE.deserialize(parser, ctx));
            }
            else {
                // This skips a nested object or array for an unknown field and does nothing for a
                // scalar.
                parser.skipChildren();
            }
            
            // Each value reader must leave the parser on the last token of its value for this step
            // to land on the next name. Input that ends here gives a null token, which fails the
            // field-name check above.
            token = parser.nextToken();
        }
        
        return obj;
    }
}
