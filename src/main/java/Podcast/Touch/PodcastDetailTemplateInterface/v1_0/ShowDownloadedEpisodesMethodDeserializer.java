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
 * Responsible for deserialization of JSON blobs into the {@link ShowDownloadedEpisodesMethod} type.
 * @see com.fasterxml.jackson.databind.JsonDeserializer
 */

public class ShowDownloadedEpisodesMethodDeserializer
    extends JsonDeserializer<ShowDownloadedEpisodesMethod>
{

    /**
     * Singleton instance of ShowDownloadedEpisodesMethodDeserializer
     */
    public final static ShowDownloadedEpisodesMethodDeserializer INSTANCE = new ShowDownloadedEpisodesMethodDeserializer();
    /**
     * Singleton instance of module to contain ShowDownloadedEpisodesMethodDeserializer
     */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs once when the class loads; every register call adds the same module holding the
        // same deserializer.
        MODULE.addDeserializer(ShowDownloadedEpisodesMethod.class, INSTANCE);
    }
    private ShowDownloadedEpisodesMethodDeserializer() {
    }

    /**
     * Registers {@link ShowDownloadedEpisodesMethodDeserializer} with the given {@link ObjectMapper} instance.
     * @param mapper ObjectMapper to be updated with registration.
     */
    public static void register(ObjectMapper mapper) {
        // Registering a module whose name was already registered may be ignored by Jackson, so
        // repeat calls are harmless.
        mapper.registerModule(MODULE);
    }




    /**
     * Parse the given JSON blob as an instance of {@link ShowDownloadedEpisodesMethod}.
     * This method will automatically be invoked when given a field of this type to parse.
     * @param p the parser reader instance
     * @param ctxt deserialization context
     * @return Newly allocated {@link ShowDownloadedEpisodesMethod} instance
     * with all properties deserialized and set.
     * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(com.fasterxml.jackson.core.JsonParser, com.fasterxml.jackson.databind.DeserializationContext)
     */
    @Override
    public ShowDownloadedEpisodesMethod deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken curr = p.getCurrentToken();
        // A JSON null yields a null reference, not an empty instance.
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        }
        if (curr != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + curr, p.getTokenLocation());
        }
        // After this the parser sits on the first field name, or on END_OBJECT for "{}", which
        // deserializeFields handles by returning an empty instance.
        curr = p.nextToken();
        if (curr != JsonToken.FIELD_NAME) {
            // This object doesn't have a __type set. Just move on with the deserialization.
            return deserializeFields(p, ctxt);
        }
        // There is a possibility that the payload is actually of the sub-type and not of the declared type.
        if ("__type".equals(p.getCurrentName())) {
            curr = p.nextToken();
            if (curr == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // The type name is read from the value token, whatever its kind, before the parser
            // moves on.
            final String typeName = p.getText();
            // Gracefully ignores the field and advances to the next field in the object.
            curr = p.nextToken();
            // Only this exact type name is accepted; any other, including a subtype, throws
            // instead of being silently parsed as this type.
            if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#ShowDownloadedEpisodesMethod".equals(typeName)) {
                return ShowDownloadedEpisodesMethodDeserializer.INSTANCE.deserializeFields(p, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        }
        return deserializeFields(p, ctxt);
    }

    /**
    * Parse the given JSON blob as an instance of {@link ShowDownloadedEpisodesMethod}.
    * This may be used to allow partially-bound subclasses to invoke the actual deserializer.
    * @param p the parser reader instance
    * @param ctxt deserialization context
    * @return Newly allocated {@link ShowDownloadedEpisodesMethod} instance
    * with all properties deserialized and set.
    * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(com.fasterxml.jackson.core.JsonParser, com.fasterxml.jackson.databind.DeserializationContext)
    */
    public ShowDownloadedEpisodesMethod deserializeFields(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken curr;
        ShowDownloadedEpisodesMethod tmp;
        tmp = new ShowDownloadedEpisodesMethod();
        curr = p.getCurrentToken();
        // Precondition: the current token is a field name or END_OBJECT. On return the parser
        // rests on this object's END_OBJECT.
        while (curr != JsonToken.END_OBJECT) {
            if (curr != JsonToken.FIELD_NAME) {
                // Error state: we expect field names
                throw new JsonParseException(p, "Expected field name, got "+curr, p.getTokenLocation());
            }
            final String instanceMember = p.getCurrentName();
            curr = p.nextToken();
            // A null token means the input ended inside the object.
            if (curr == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("queue".equals(instanceMember)) {
                // Duplicate keys are allowed; the last occurrence wins.
                tmp.setQueue(QueueDeserializer.INSTANCE.deserialize(p, ctxt));
            } else
            if ("forced".equals(instanceMember)) {
                tmp.setForced(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else 
            {
                // Gracefully skips unknown field.
                p.skipChildren();
            }
            curr = p.nextToken();
        }
        return tmp;
    }
}
