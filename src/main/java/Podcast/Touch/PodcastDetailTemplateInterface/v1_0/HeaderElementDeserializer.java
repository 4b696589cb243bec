/*
 * Reads a HeaderElement from Jackson's streaming parser, token by token, instead of by reflection.
 * deserialize returns null for a JSON null, rejects anything but an object, and looks at the first
 * key. If that key is "__type", its value must name HeaderElement; otherwise field reading starts
 * straight away. deserializeFields then walks each key and value up to the closing brace, filling
 * the four string properties and skipping keys it does not know. One shared instance is wrapped in
 * a SimpleModule, which register adds to an ObjectMapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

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

/**
 * Custom Json Deserializer for HeaderElement. 
 */
public class HeaderElementDeserializer extends JsonDeserializer<HeaderElement> { 

   /**
    * Declared before MODULE and the static block, so under textual static initialisation order it
    * is already non-null when the block adds it to the module.
    */
   public static final HeaderElementDeserializer INSTANCE = new HeaderElementDeserializer(); 

   public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.HeaderElementDeserializer", new Version(1, 0, 0, null, null, null)); 

   
   static {
        MODULE.addDeserializer(HeaderElement.class, INSTANCE); 
   }


   private HeaderElementDeserializer() { 
        // Singleton 
   }

   public static void register(ObjectMapper mapper) { 
        mapper.registerModule(MODULE); 
   }      
   
   @Override
   public HeaderElement deserialize(JsonParser jp, DeserializationContext context) throws IOException { 

        // Jackson calls this with the parser on the value's first token, so for an object this is
        // START_OBJECT and nothing inside it has been read yet.
        final JsonToken current = jp.getCurrentToken(); 

        // Handle Nulls 
        if (current == JsonToken.VALUE_NULL) { 
            return null; 
        }
        
        // Any other opening token is rejected; for [1] the message reads "Expected start of
        // object, got START_ARRAY".
        if (current != JsonToken.START_OBJECT) { 
            throw new JsonParseException(jp, "Expected start of object, got " + current, jp.getTokenLocation()); 
        } 
        else { 
            // This moves onto the first key. For {} the token is END_OBJECT, which
            // deserializeFields treats as the end, so it returns an empty HeaderElement.
            if (jp.nextToken() != JsonToken.FIELD_NAME) { 
                // There are no fields so no type. 
                return this.deserializeFields(jp, context); 
            } 
            else { 
                // __type is only recognised as the very first key. Later in the object it falls to
                // the unknown-field branch of deserializeFields and is skipped.
                if ("__type".equals(jp.getCurrentName())) { 
                    if (jp.nextToken() == null) { 
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation()); 
                    } 

                    final String type = jp.getText(); 
                    // After this step the parser sits on the next key or END_OBJECT, the position
                    // deserializeFields requires.
                    jp.nextToken(); // Move to next field, cursor is at VALUE of __type at the moment (we skip the end field) 
                    
                    
                    // The type name must match exactly; any other value throws
                    // UnsupportedOperationException rather than a JsonParseException.
                    if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#HeaderElement".equals(type)) { 
                        return INSTANCE.deserializeFields(jp, context); 
                    } else { 
                        // No sub-types are supported. 
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type); 
                    }
                        
                } // __type 
                else { 
                    // No __type so assume it's us (so go straight through) 
                    return this.deserializeFields(jp, context); 
                }
           }
        }
   } 
   
   /**
    * Precondition: the parser is on a FIELD_NAME or on the object's END_OBJECT. Each pass reads
    * one key, moves to its value, stores or skips it, then advances once more, so the method
    * returns with the parser on END_OBJECT.
    */
   public HeaderElement deserializeFields(JsonParser jp, DeserializationContext context) throws IOException { 
        final HeaderElement obj = new HeaderElement(); 
        
        while ((jp.getCurrentToken() != JsonToken.END_OBJECT)) { 
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) { 
                    throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation()); 
                }

                // Deserialize Field Name 
                final String fieldname = jp.getCurrentName(); 
                // A null token means the input ended after a key that has no value.
                if (jp.nextToken() == null) { 
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation()); 
                }
                // Deserialization 
                if ("primaryText".equals(fieldname)) { 
                    // The parser is on the value token here. A repeated "primaryText" key calls
                    // the setter again with the later value.
                    obj.setPrimaryText(SimpleDeserializers.deserializeString(jp, context));
                }
                
                else if ("secondaryText".equals(fieldname)) { 
                    obj.setSecondaryText(SimpleDeserializers.deserializeString(jp, context));
                }
                
                else if ("image".equals(fieldname)) { 
                    obj.setImage(SimpleDeserializers.deserializeString(jp, context));
                }
                
                else if ("label".equals(fieldname)) { 
                    obj.setLabel(SimpleDeserializers.deserializeString(jp, context));
                }
                
                
                else { 
                    // Unknown field - let's skip it over. 
                    jp.skipChildren(); 

                }
                // Steps past the value just read, or past the last token of a skipped object or
                // array, onto the next key or END_OBJECT. If the input ends instead, the null
                // token fails the FIELD_NAME check at the top of the loop.
                jp.nextToken(); 
        }

        return obj; 
    } 
}
