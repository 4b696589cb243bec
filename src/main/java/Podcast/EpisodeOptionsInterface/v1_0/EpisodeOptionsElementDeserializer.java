/*
 * Turns a JSON object into an EpisodeOptionsElement by stepping through a streaming parser token
 * by token. deserialize checks the opening token and accepts an optional leading "__type" field
 * that must name exactly this type; deserializeFields then walks the remaining fields, handing
 * each known key to the matching nested deserializer or the string helper and skipping unknown
 * ones. The shared INSTANCE is added to MODULE for the element class when the class loads, and
 * register installs that module on an ObjectMapper.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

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

public class EpisodeOptionsElementDeserializer
        extends JsonDeserializer<EpisodeOptionsElement>
{
    /**
     * Single shared instance with a private constructor; each call creates its own element, and no
     * field holds per-call state.
     */
    public static final EpisodeOptionsElementDeserializer INSTANCE = new EpisodeOptionsElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementDeserializer", new Version(1, 0, 0, null, null, null));
    
    /**
     * Runs after INSTANCE and MODULE are initialized, because static initializers execute in
     * textual order, so the deserializer added here is never null.
     */
    static
    {
        MODULE.addDeserializer(EpisodeOptionsElement.class, INSTANCE);
    }
    
    private EpisodeOptionsElementDeserializer() {}
    
    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }
    
    /**
     * Expects the parser on the value's first token: JSON null yields null, and anything other
     * than an object start throws a parse error carrying the token location.
     */
    public EpisodeOptionsElement deserialize(JsonParser p, DeserializationContext ctxt)
            throws IOException
    {
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        }
        // For an empty object {} the next token is END_OBJECT, so deserializeFields returns at
        // once with every field null; other non-field tokens are rejected there.
        if (p.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }
        String typeName;
        // Only the first field is checked for a type tag; a "__type" key appearing later is
        // skipped as unknown by deserializeFields.
        if ("__type".equals(p.getCurrentName()))
        {
            // A missing value after "__type" means truncated input and is reported as a parse
            // error instead of reading text from nothing.
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            typeName = p.getText();
            // Moves past the type value so deserializeFields starts on the next field name or on
            // END_OBJECT, as its loop requires.
            p.nextToken();
            if ("Podcast.EpisodeOptionsInterface.v1_0#EpisodeOptionsElement".equals(typeName)) {
                return INSTANCE.deserializeFields(p, ctxt);
            }
            // Any other type name throws instead of falling back to reading the fields as this
            // class.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
        }
        return deserializeFields(p, ctxt);
    }
    
    /**
     * Each loop turn starts on a FIELD_NAME or END_OBJECT and returns on END_OBJECT without
     * consuming it, leaving the parser on the object's last token. A repeated key calls the setter
     * again, so its last occurrence wins.
     */
    public EpisodeOptionsElement deserializeFields(JsonParser p, DeserializationContext ctxt)
            throws IOException
    {
        EpisodeOptionsElement obj = new EpisodeOptionsElement();
        for (;;)
        {
            if (p.getCurrentToken() == JsonToken.END_OBJECT) {
                return obj;
            }
            // A token other than a field name here means the object is malformed, and the error
            // reports the parser's location.
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            String fieldName = p.getCurrentName();
            // Moves onto the field's value; the null check turns truncated input into a parse
            // error before any value reader runs.
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("share".equals(fieldName)) {
                obj.setShare(ShareElementDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("playEpisode".equals(fieldName)) {
                obj.setPlayEpisode(PlayEpisodeElementDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("follow".equals(fieldName)) {
                obj.setFollow(FollowElementDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("subTitle".equals(fieldName)) {
                obj.setSubTitle(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("goToPodcast".equals(fieldName)) {
                obj.setGoToPodcast(GoToPodcastElementDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("image".equals(fieldName)) {
                obj.setImage(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("download".equals(fieldName)) {
                obj.setDownload(DownloadElementDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("title".equals(fieldName)) {
                obj.setTitle(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("carPreset".equals(fieldName)) {
                obj.setCarPreset(CarPresetElementDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("onEpisodeOptionsShow".equals(fieldName)) {
                // Both method-list keys use the same MethodsDeserializer instance, and the list it
                // returns is stored as the reference.
                obj.setOnEpisodeOptionsShow(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("completed".equals(fieldName)) {
                obj.setCompleted(CompletedElementDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("onEpisodeOptionsDismiss".equals(fieldName)) {
                obj.setOnEpisodeOptionsDismiss(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("save".equals(fieldName)) {
                obj.setSave(SaveElementDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                // Unknown keys are ignored: skipChildren jumps over a nested object or array and
                // does nothing for a scalar value.
                p.skipChildren();
            }
            // After the value has been read or skipped, advances to the next field name or to the
            // closing brace that ends the loop.
            p.nextToken();
        }
    }
}
