package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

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

/**
 * Responsible for deserialization of JSON blobs into the {@link AccentOutlineBadgeElement} type.
 * @see com.fasterxml.jackson.databind.JsonDeserializer
 */

public class AccentOutlineBadgeElementDeserializer
    extends JsonDeserializer<AccentOutlineBadgeElement>
{

    /**
     * Singleton instance of AccentOutlineBadgeElementDeserializer
     */
    public final static AccentOutlineBadgeElementDeserializer INSTANCE = new AccentOutlineBadgeElementDeserializer();
    /**
     * Singleton instance of module to contain AccentOutlineBadgeElementDeserializer
     */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AccentOutlineBadgeElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs once at class load; the module and deserializer are shared singletons.
        MODULE.addDeserializer(AccentOutlineBadgeElement.class, INSTANCE);
    }
    private AccentOutlineBadgeElementDeserializer() {
    }

    /**
     * Registers {@link AccentOutlineBadgeElementDeserializer} with the given {@link ObjectMapper} instance.
     * @param mapper ObjectMapper to be updated with registration.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }




    /**
     * Parse the given JSON blob as an instance of {@link AccentOutlineBadgeElement}.
     * This method will automatically be invoked when given a field of this type to parse.
     * @param p the parser reader instance
     * @param ctxt deserialization context
     * @return Newly allocated {@link AccentOutlineBadgeElement} instance
     * with all properties deserialized and set.
     * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(com.fasterxml.jackson.core.JsonParser, com.fasterxml.jackson.databind.DeserializationContext)
     */
    @Override
    public AccentOutlineBadgeElement deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken curr = p.getCurrentToken();
        // A JSON null yields a null reference.
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        }
        if (curr != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + curr, p.getTokenLocation());
        }
        // The parser now rests on the first field name, or on END_OBJECT for "{}".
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
            final String typeName = p.getText();
            // Gracefully ignores the field and advances to the next field in the object.
            curr = p.nextToken();
            // Only this exact type name is accepted; any other, such as a different badge type,
            // throws.
            if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#AccentOutlineBadgeElement".equals(typeName)) {
                return AccentOutlineBadgeElementDeserializer.INSTANCE.deserializeFields(p, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        }
        return deserializeFields(p, ctxt);
    }

    /**
    * Parse the given JSON blob as an instance of {@link AccentOutlineBadgeElement}.
    * This may be used to allow partially-bound subclasses to invoke the actual deserializer.
    * @param p the parser reader instance
    * @param ctxt deserialization context
    * @return Newly allocated {@link AccentOutlineBadgeElement} instance
    * with all properties deserialized and set.
    * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(com.fasterxml.jackson.core.JsonParser, com.fasterxml.jackson.databind.DeserializationContext)
    */
    public AccentOutlineBadgeElement deserializeFields(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken curr;
        AccentOutlineBadgeElement tmp;
        tmp = new AccentOutlineBadgeElement();
        curr = p.getCurrentToken();
        // Ends on this object's END_OBJECT. Inherited badge fields are set through the parent
        // setters.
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
            if ("onItemSelected".equals(instanceMember)) {
                // Duplicate keys overwrite earlier values.
                tmp.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else
            if ("text".equals(instanceMember)) {
                tmp.setText(SimpleDeserializers.deserializeString(p, ctxt));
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
