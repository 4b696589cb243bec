/*
 * Reads an InvalidateFeaturedItemMethod from Jackson's streaming parser, token by token.
 * deserialize returns null for a JSON null, rejects anything but an object, and checks whether the
 * first key is "__type", whose value must name InvalidateFeaturedItemMethod. The loop in
 * deserializeFields then fills id, forced and queue, handing queue to QueueDeserializer's shared
 * instance and skipping unknown keys. One shared instance is wrapped in a SimpleModule, which
 * register adds to an ObjectMapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.QueueDeserializer;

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
 * Custom Json Deserializer for InvalidateFeaturedItemMethod. 
 */
public class InvalidateFeaturedItemMethodDeserializer extends JsonDeserializer<InvalidateFeaturedItemMethod> { 

   /**
    * Declared before MODULE and the static block, so it is already non-null when the block adds it
    * to the module.
    */
   public static final InvalidateFeaturedItemMethodDeserializer INSTANCE = new InvalidateFeaturedItemMethodDeserializer(); 

   public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodDeserializer", new Version(1, 0, 0, null, null, null)); 

   
   static {
        MODULE.addDeserializer(InvalidateFeaturedItemMethod.class, INSTANCE); 
   }


   private InvalidateFeaturedItemMethodDeserializer() { 
        // Singleton 
   }

   public static void register(ObjectMapper mapper) { 
        mapper.registerModule(MODULE); 
   }      
   
   @Override
   public InvalidateFeaturedItemMethod deserialize(JsonParser jp, DeserializationContext context) throws IOException { 

        final JsonToken current = jp.getCurrentToken(); 

        // Handle Nulls 
        if (current == JsonToken.VALUE_NULL) { 
            return null; 
        }
        
        // A string, number or array start here is rejected; {} passes and yields an object with no
        // fields set.
        if (current != JsonToken.START_OBJECT) { 
            throw new JsonParseException(jp, "Expected start of object, got " + current, jp.getTokenLocation()); 
        } 
        else { 
            if (jp.nextToken() != JsonToken.FIELD_NAME) { 
                // There are no fields so no type. 
                return this.deserializeFields(jp, context); 
            } 
            else { 
                // Only a __type in first position is checked; anywhere else it is treated as an
                // unknown key and skipped.
                if ("__type".equals(jp.getCurrentName())) { 
                    if (jp.nextToken() == null) { 
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation()); 
                    } 

                    final String type = jp.getText(); 
                    // Leaves the parser on the next key or END_OBJECT, as deserializeFields
                    // requires.
                    jp.nextToken(); // Move to next field, cursor is at VALUE of __type at the moment (we skip the end field) 
                    
                    
                    // Any other type name throws UnsupportedOperationException, not a
                    // JsonParseException.
                    if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(type)) { 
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
    * Precondition: the parser is on a FIELD_NAME or on the closing END_OBJECT. Keys may come in
    * any order, so the id, queue, forced order written by InvalidateFeaturedItemMethodSerializer
    * is read back the same way. setForced and setQueue are not declared on
    * InvalidateFeaturedItemMethod itself and come from its superclass chain.
    */
   public InvalidateFeaturedItemMethod deserializeFields(JsonParser jp, DeserializationContext context) throws IOException { 
        final InvalidateFeaturedItemMethod obj = new InvalidateFeaturedItemMethod(); 
        
        while ((jp.getCurrentToken() != JsonToken.END_OBJECT)) { 
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) { 
                    throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation()); 
                }

                // Deserialize Field Name 
                final String fieldname = jp.getCurrentName(); 
                // A key followed directly by end of input fails here, before any value reader
                // runs.
                if (jp.nextToken() == null) { 
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation()); 
                }
                // Deserialization 
                if ("id".equals(fieldname)) { 
                    obj.setId(SimpleDeserializers.deserializeString(jp, context));
                }
                
                else if ("forced".equals(fieldname)) { 
                    obj.setForced(SimpleDeserializers.deserializeBoolean(jp, context));
                }
                
                else if ("queue".equals(fieldname)) { 
                    // The nested reader starts on the value's first token. The single nextToken
                    // below assumes it returns with the parser on the queue value's last token,
                    // such as its END_OBJECT.
                    obj.setQueue( QueueDeserializer.INSTANCE.deserialize(jp, context));
                }
                
                
                else { 
                    // Unknown field - let's skip it over. 
                    jp.skipChildren(); 

                }
                // Moves past the value, or past the last token of a skipped object or array, onto
                // the next key or END_OBJECT. For {"id":"x"} this lands on END_OBJECT and the loop
                // ends.
                jp.nextToken(); 
        }

        return obj; 
    } 
}
