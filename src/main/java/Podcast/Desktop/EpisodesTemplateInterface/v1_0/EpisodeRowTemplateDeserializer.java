/*
 * Reads an EpisodeRowTemplate from JSON through Jackson. deserialize accepts null or an object. If
 * the object's first key is __type, it checks the named type before reading on. deserializeFields
 * then fills a new instance key by key, sending each known name to the matching nested
 * deserializer and skipping unknown keys. The singleton is added to a SimpleModule when the class
 * loads, so register(ObjectMapper) wires it into a mapper.
 */
package Podcast.Desktop.EpisodesTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementDeserializer;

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

public class EpisodeRowTemplateDeserializer
    extends JsonDeserializer<EpisodeRowTemplate>
{

    /**
     * Singleton
     */
    public final static EpisodeRowTemplateDeserializer INSTANCE =
        new EpisodeRowTemplateDeserializer();
    /**
     * MODULE containing the Deserializer.
     */
    public final static SimpleModule MODULE =
        (new SimpleModule("Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowTemplateDeserializer",
                          new Version(1, 0, 0, null, null, null)));

    static
    {
        // Runs after INSTANCE and MODULE have been set, because static initialisation follows
        // textual order.
        MODULE.addDeserializer(EpisodeRowTemplate.class, INSTANCE);
    }

    /**
     * Specific constructor.
     *
     */
    private EpisodeRowTemplateDeserializer()
        {}

    /**
     * Registers the Deserializer into ObjectMapper.
     *
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(com.fasterxml.jackson.core.JsonParser,
     *      com.fasterxml.jackson.databind.DeserializationContext)
     */
    @Override
    public EpisodeRowTemplate deserialize(JsonParser jp,
                                          DeserializationContext ctxt)
        throws IOException
    {
        // Uses the current token without advancing, so the caller must already be on the value.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL)
        {
            return null;
        }
        if (t != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(jp,
                                         "Expected start of object, got " + t,
                                         jp.getTokenLocation());
        }

        // Steps past '{'. For an empty object {} the token is END_OBJECT, and deserializeFields
        // returns an instance with every field null. Any other non-name token makes
        // deserializeFields throw "Expected field name".
        if (jp.nextToken() != JsonToken.FIELD_NAME)
        {
            return deserializeFields(jp, ctxt);
        }
        else
        {
            String name = jp.getCurrentName();
            // __type is recognised only as the first key. Anywhere later it falls into the
            // unknown-key branch and is skipped.
            if ("__type".equals(name))
            {
                t = jp.nextToken();
                // A null token means the input ended right after the __type key.
                if (t == null)
                {
                    throw new JsonParseException(jp, "Unexpected end of input",
                                                 jp.getTokenLocation());
                }
                // getText returns the text of whatever value token is there, so a non-string value
                // is compared by its text.
                String type = jp.getText();
                // Moves onto the next key or '}', which is the position deserializeFields expects
                // to start from.
                t = jp.nextToken();
                // Only this exact type string is accepted. Any other name, including a subtype,
                // raises UnsupportedOperationException, not JsonParseException.
                if ("Podcast.Desktop.EpisodesTemplateInterface.v1_0#EpisodeRowTemplate"
                    .equals(type))
                {
                    return INSTANCE.deserializeFields(jp, ctxt);
                }
                else
                {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "
                                                                + type);
                }
            }
            else
            {
                return deserializeFields(jp, ctxt);
            }
        }
    }

    /**
     * @param jp JsonParser object to read serialized type from
     * @param ctxt Deserialization context for this instance
     *
     * Deserializes the fields for this particular data type instance
     */
    public EpisodeRowTemplate deserializeFields(JsonParser jp,
                                                DeserializationContext ctxt)
        throws IOException
    {
        // Starts with every field null; keys missing from the JSON leave their fields null.
        EpisodeRowTemplate instance = new EpisodeRowTemplate();
        // Each pass starts on a FIELD_NAME token. The loop ends on the closing '}', which is where
        // EpisodeRowItemElementsDeserializer and other callers expect the parser to be. Truncated
        // input leaves a null token, which fails the field-name check below.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT)
        {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(jp,
                                             "Expected field name, got " +
                                                 jp.getCurrentToken(),
                                             jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            // Moves onto the value, so each nested deserializer below starts on its value's first
            // token.
            JsonToken t = jp.nextToken();
            if (t == null)
            {
                throw new JsonParseException(jp, "Unexpected end of input",
                                             jp.getTokenLocation());
            }
            // The chain covers the six parent fields (cacheSeconds, launchMode and the four
            // lifecycle Method lists) as well as this class's four. A repeated key calls the
            // setter again, so the last value wins.
            if ("cacheSeconds".equals(fieldName))
            {
                instance
                    .setCacheSeconds(SimpleDeserializers
                        .deserializeLong(jp, ctxt));
            }
            else if ("metadata".equals(fieldName))
            {
                instance
                    .setMetadata(TemplateMetadataElementDeserializer.INSTANCE
                        .deserialize(jp, ctxt));
            }
            else if ("onCreated".equals(fieldName))
            {
                instance
                    .setOnCreated(MethodsDeserializer.INSTANCE
                        .deserialize(jp, ctxt));
            }
            else if ("onViewed".equals(fieldName))
            {
                instance
                    .setOnViewed(MethodsDeserializer.INSTANCE
                        .deserialize(jp, ctxt));
            }
            else if ("launchMode".equals(fieldName))
            {
                instance
                    .setLaunchMode(SimpleDeserializers
                        .deserializeString(jp, ctxt));
            }
            else if ("onEndOfList".equals(fieldName))
            {
                instance
                    .setOnEndOfList(MethodsDeserializer.INSTANCE
                        .deserialize(jp, ctxt));
            }
            else if ("header".equals(fieldName))
            {
                instance
                    .setHeader(SimpleDeserializers
                        .deserializeString(jp, ctxt));
            }
            else if ("onBound".equals(fieldName))
            {
                instance
                    .setOnBound(MethodsDeserializer.INSTANCE
                        .deserialize(jp, ctxt));
            }
            else if ("items".equals(fieldName))
            {
                // Delegates to the list deserializer, which leaves the parser on ']' so the
                // nextToken below lands on the next key.
                instance
                    .setItems(EpisodeRowItemElementsDeserializer.INSTANCE
                        .deserialize(jp, ctxt));
            }
            else if ("onDismissed".equals(fieldName))
            {
                instance
                    .setOnDismissed(MethodsDeserializer.INSTANCE
                        .deserialize(jp, ctxt));
            }
            else
            {
                // skipChildren jumps over a whole object or array value and does nothing on a
                // scalar, so unknown keys of any shape are ignored.
                jp.skipChildren();
            }
            // Moves to the next key or to '}'. Each branch above must leave the parser on its
            // value's last token for this step to line up.
            jp.nextToken();
        }
        return instance;
    }

}
