/*
 * Reads a LocalEpisodeAlreadyPlayingClientState from JSON with Jackson. deserialize checks the
 * outer token and an optional leading __type tag, then hands off to deserializeFields. The field
 * loop sets alreadyPlaying through SimpleDeserializers.deserializeBoolean and skips every other
 * field name, so only the flag is ever filled on the result. The loop returns with the parser on
 * the object's END_OBJECT. One shared INSTANCE and a module binding it to the type are exposed for
 * registration on an ObjectMapper.
 */
package Podcast.MelviVo.v1_0;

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

public class LocalEpisodeAlreadyPlayingClientStateDeserializer
    extends JsonDeserializer<LocalEpisodeAlreadyPlayingClientState>
{
    
    public final static LocalEpisodeAlreadyPlayingClientStateDeserializer INSTANCE = new LocalEpisodeAlreadyPlayingClientStateDeserializer();
    public final static SimpleModule MODULE = new SimpleModule(("Podcast.MelviVo.v1_0.LocalEpisodeAlreadyPlayingClientStateDeserializer"), new Version(1, 0, 0, null, null, null));
    
    static {
        // Runs after INSTANCE is assigned, because static initialisers execute in textual order.
        MODULE.addDeserializer(LocalEpisodeAlreadyPlayingClientState.class, INSTANCE);
    }
    
    /**
     * No public construction, so every use shares INSTANCE.
     */
    private LocalEpisodeAlreadyPlayingClientStateDeserializer() {
    }
    
    /**
     * After this call, the mapper routes every read of this type to INSTANCE.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
    
    public LocalEpisodeAlreadyPlayingClientState deserialize(JsonParser jsonParser, DeserializationContext ctxt)
        throws IOException
    {
        // The parser must already be positioned on the value's first token.
        JsonToken currentTokenId = jsonParser.getCurrentToken();
        LocalEpisodeAlreadyPlayingClientState com_amazon_podcast_melvivo_localepisodealreadyplayingclientstate = null;
        // JSON null maps to a null result rather than to an empty state.
        if (currentTokenId == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentTokenId!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, ("Expected start of object, got "+ currentTokenId), jsonParser.getTokenLocation());
        }
        // For {} this is END_OBJECT, and the field loop returns a fresh state whose flag stays
        // null.
        currentTokenId = jsonParser.nextToken();
        if (currentTokenId!= JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, ctxt);
        }
        String fieldName = jsonParser.getCurrentName();
        // The tag is honoured only as the first field. A __type found later is skipped by the
        // field loop.
        if ("__type".equals(fieldName)) {
            currentTokenId = jsonParser.nextToken();
            // nextToken returns null only at the end of input, so the object was cut off after the
            // tag's name.
            if (currentTokenId == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            String objectType = jsonParser.getText();
            // Steps past the tag value, so the field loop begins on a field name or on END_OBJECT.
            currentTokenId = jsonParser.nextToken();
            // The tag must equal this type's name exactly. Any other value, a subtype name
            // included, throws instead of being read.
            if ("Podcast.MelviVo.v1_0#LocalEpisodeAlreadyPlayingClientState".equals(objectType)) {
                com_amazon_podcast_melvivo_localepisodealreadyplayingclientstate = LocalEpisodeAlreadyPlayingClientStateDeserializer.INSTANCE.deserializeFields(jsonParser, ctxt);
                return com_amazon_podcast_melvivo_localepisodealreadyplayingclientstate;
            } else {
                throw new java.lang.UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ objectType));
            }
        } else {
            return deserializeFields(jsonParser, ctxt);
        }
        
    }
    
    /**
     * Precondition: the current token is a FIELD_NAME or the closing END_OBJECT. A new state
     * object is created on every call.
     */
    public LocalEpisodeAlreadyPlayingClientState deserializeFields(JsonParser jsonParser, DeserializationContext ctxt)
        throws IOException
    {
        LocalEpisodeAlreadyPlayingClientState com_amazon_podcast_melvivo_localepisodealreadyplayingclientstate = new LocalEpisodeAlreadyPlayingClientState();
        while (jsonParser.getCurrentToken()!= JsonToken.END_OBJECT) {
            // If input ends mid-object, the nextToken call at the loop's end returns null, and the
            // following pass fails here with "got null".
            if (jsonParser.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, ("Expected field name, got "+ jsonParser.getCurrentToken()), jsonParser.getTokenLocation());
            }
            String fieldName = jsonParser.getCurrentName();
            JsonToken currentTokenId = jsonParser.nextToken();
            if (currentTokenId == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            // Field names are matched case-sensitively. With duplicate alreadyPlaying fields, the
            // last one wins because each one calls the setter again.
            if ("alreadyPlaying".equals(fieldName)) {
                // The parser is on the value token. How JSON null or a non-boolean token is turned
                // into a Boolean is decided by deserializeBoolean.
                com_amazon_podcast_melvivo_localepisodealreadyplayingclientstate.setAlreadyPlaying(SimpleDeserializers.deserializeBoolean(jsonParser, ctxt));
            } else {
                // Skips a nested object or array whole. A scalar needs no skipping and the parser
                // stays put.
                jsonParser.skipChildren();
            }
            // Moves to the next field name or to END_OBJECT. The loop stops on END_OBJECT and
            // leaves it as the current token.
            currentTokenId = jsonParser.nextToken();
        }
        return com_amazon_podcast_melvivo_localepisodealreadyplayingclientstate;
    }
    
}
