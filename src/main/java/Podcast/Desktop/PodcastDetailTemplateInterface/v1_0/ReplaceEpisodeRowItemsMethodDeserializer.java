package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;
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
 * Reads a ReplaceEpisodeRowItemsMethod from JSON, accepting null, a plain object, or an object
 * whose first field is a __type naming this exact type.
 */
public class ReplaceEpisodeRowItemsMethodDeserializer
    extends JsonDeserializer<ReplaceEpisodeRowItemsMethod>
{

    /**
     * One shared instance; the deserializer holds no state, so the module and nested calls all
     * reuse it.
     */
    public final static ReplaceEpisodeRowItemsMethodDeserializer INSTANCE = new ReplaceEpisodeRowItemsMethodDeserializer();

    /**
     * The module name is the full class name, and ObjectMapper treats a second registration of the
     * same name as a repeat.
     */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeRowItemsMethodDeserializer",  
                                                                new Version(1, 0, 0, null, null, null));

    static
    {
        // Binds the type to the instance once at class load, so register() only has to add the
        // prebuilt module.
        MODULE.addDeserializer(ReplaceEpisodeRowItemsMethod.class, INSTANCE);
    }
		
    /**
     * Private so INSTANCE stays the only instance.
     */
    private ReplaceEpisodeRowItemsMethodDeserializer() { }

    /**
     * Registers this Jackson module.
     * 
     * @param objectMapper The {@link ObjectMapper} with which the module should be registered.
     */
    public static void register(final ObjectMapper objectMapper)
    {
        objectMapper.registerModule(MODULE);
    }
    
    @Override
    public ReplaceEpisodeRowItemsMethod deserialize(
        final JsonParser jsonParser, 
        final DeserializationContext deserializationContext)
        throws IOException
    {
        // parse the initial token and handle NULL values
        final JsonToken token = jsonParser.getCurrentToken();
        // A JSON null gives a null object rather than an error.
        if (token == JsonToken.VALUE_NULL)
        {
            return null;
        }
        else if (token != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(
                jsonParser, 
                "Expected start of object, got " + token, 
                jsonParser.getTokenLocation());
        }

        // a leading __type field may select a subtype
        final JsonToken secondToken = jsonParser.nextToken();
        // An empty object lands here on END_OBJECT, which deserializeFields takes as done, giving
        // an object with all defaults.
        if(secondToken != JsonToken.FIELD_NAME)
        {
            // no field name here, so we'll just resume normal processing of this object
            return deserializeFields(jsonParser, deserializationContext);
        }
        else if("__type".equals(jsonParser.getCurrentName()))
        {
            // this is a __type field, so we need to demux based on the value for the subtype we'll delegate on to
            final JsonToken valueToken = jsonParser.nextToken();
            // Input that ends right after the __type name has no value to demux on.
            if (valueToken == null)
            {
                throw new JsonParseException(
                    jsonParser,
                    "Unexpected end of input",
                    jsonParser.getTokenLocation());
            }
			
            // The text is read before the parser moves on, since moving on would replace it.
            final String value = jsonParser.getText();
			    
            // pop over that value to the next field token (which may be the end of the object)
            jsonParser.nextToken();

            // demux on the __type value
            if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#ReplaceEpisodeRowItemsMethod".equals(value))
            {
                // the parser already points past the __type field, so read the remaining fields
                return INSTANCE.deserializeFields(jsonParser, deserializationContext);
            }
            else 
            {
                // if no valid demux type, we'll throw an exception
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + value);
            }
        }
        else
        {
            // if we do not have type field, but do have fields, we'll just assume we're doing typical JSON serialization
            return deserializeFields(jsonParser, deserializationContext);
        }
    }

    /**
     * Expects the parser on the first FIELD_NAME or on END_OBJECT, and leaves it on the END_OBJECT
     * of this object.
     */
    public ReplaceEpisodeRowItemsMethod deserializeFields(
            final JsonParser jsonParser, 
            final DeserializationContext deserializationContext)
        throws IOException
    {
        // Fields absent from the JSON keep whatever the no-arg constructor sets.
        final ReplaceEpisodeRowItemsMethod out = new ReplaceEpisodeRowItemsMethod();
        
        // Each pass must end on the next FIELD_NAME or END_OBJECT; a nested reader that stops
        // elsewhere breaks the loop's check.
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT)
        {
            
            // Anything other than a field name here means the object is malformed, for example a
            // bare value between fields.
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
            final String fieldName = jsonParser.getCurrentName();
            
            // Moves onto the value so each field reader starts on its first token.
            if (jsonParser.nextToken() == null) 
            {
                throw new JsonParseException(
                    jsonParser,
                    "Unexpected end of input",
                    jsonParser.getTokenLocation());
            }
            
            // A repeated key is read again and the later value replaces the earlier one.
            if ("items".equals(fieldName))
            {
                out.setItems(EpisodeRowItemsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            else if ("onEndOfList".equals(fieldName))
            {
                out.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            else if ("queue".equals(fieldName))
            {
                out.setQueue(QueueDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            else if ("onViewed".equals(fieldName))
            {
                out.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            else if ("forced".equals(fieldName))
            {
                out.setForced(SimpleDeserializers.deserializeBoolean(jsonParser, deserializationContext));
            }
            else
            {
                // Unknown fields are skipped, arrays and objects included, so newer senders with
                // extra fields still parse.
                jsonParser.skipChildren();
            }
            
            // step to next field (or end object)
            jsonParser.nextToken();
        }

        // A truncated stream makes nextToken return null, which stops no loop here but fails on
        // the field-name check.
        return out;
    }
	
}
