/*
 * Reads an AddEpisodeRowItemsMethod from JSON with a Jackson streaming deserializer, shared as
 * INSTANCE and as a SimpleModule that register installs. deserialize accepts null or an object and
 * optionally checks a leading "__type" that must name exactly this type. It then passes control to
 * deserializeFields, positioned on the first field name or END_OBJECT. deserializeFields fills
 * this type's three lists and the inherited queue and forced values through their own
 * deserializers, skips unknown keys and stops on END_OBJECT.
 */
package Podcast.Touch.EpisodeRowTemplateInterface.v1_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementsDeserializer;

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

public class AddEpisodeRowItemsMethodDeserializer
    extends JsonDeserializer<AddEpisodeRowItemsMethod>
{

    /**
     * Module mapping AddEpisodeRowItemsMethod to INSTANCE, named by package plus class name at
     * version 1.0.0.
     */
    public static final SimpleModule MODULE;
    public static final AddEpisodeRowItemsMethodDeserializer INSTANCE;

    static {
        // Assigned before the module is built so the module registers this same shared instance.
        INSTANCE = new AddEpisodeRowItemsMethodDeserializer();
        MODULE = new SimpleModule((new StringBuilder()).append("Podcast.Touch.EpisodeRowTemplateInterface.v1_0.").append("AddEpisodeRowItemsMethodDeserializer").toString(), new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(Podcast.Touch.EpisodeRowTemplateInterface.v1_0.AddEpisodeRowItemsMethod.class, INSTANCE);
    }

    private AddEpisodeRowItemsMethodDeserializer() {}

    public static void register(ObjectMapper objectmapper) {
        objectmapper.registerModule(MODULE);
    }

    /**
     * JSON null gives null; any token other than START_OBJECT is a parse error that names the
     * token found.
     */
    public AddEpisodeRowItemsMethod deserialize(JsonParser jsonparser, DeserializationContext deserializationcontext)
        throws IOException
    {
        Object token = jsonparser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL)
            return null;
        if (token != JsonToken.START_OBJECT)
            throw new JsonParseException(jsonparser, (new StringBuilder()).append("Expected start of object, got ").append(token).toString(), jsonparser.getTokenLocation());
        // For an empty object the next token is END_OBJECT, which deserializeFields turns into an
        // object with no fields set.
        if (jsonparser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonparser, deserializationcontext);
        } else {
            String typeName;
            // Only the first field can act as discriminator; a later "__type" is skipped as an
            // unknown key.
            if ("__type".equals(jsonparser.getCurrentName()))
            {
                if (jsonparser.nextToken() == null)
                    throw new JsonParseException(jsonparser, "Unexpected end of input", jsonparser.getTokenLocation());
                // The discriminator text is read and the parser steps past its value, so for
                // {"__type":"Podcast.Touch.EpisodeRowTemplateInterface.v1_0#AddEpisodeRowItemsMethod","items":[]}
                // deserializeFields starts on the "items" name.
                typeName = jsonparser.getText();
                jsonparser.nextToken();
                // Any other type name, including a subtype's, fails with
                // UnsupportedOperationException instead of being read.
                if ("Podcast.Touch.EpisodeRowTemplateInterface.v1_0#AddEpisodeRowItemsMethod".equals(typeName))
                    return INSTANCE.deserializeFields(jsonparser, deserializationcontext);
                else
                    throw new UnsupportedOperationException((new StringBuilder()).append("Deserialization for the Sub-Type not supported: ").append(typeName).toString());
            } else
            {
                return deserializeFields(jsonparser, deserializationcontext);
            }
        }
    }

    /**
     * Precondition: the parser is on a field name or END_OBJECT within the object, since
     * START_OBJECT is not consumed here.
     */
    public AddEpisodeRowItemsMethod deserializeFields(JsonParser jsonparser, DeserializationContext deserializationcontext)
        throws IOException
    {
        AddEpisodeRowItemsMethod addepisoderowitemsmethod = new AddEpisodeRowItemsMethod();
        // The loop's nextToken relies on each value deserializer, and skipChildren for unknown
        // keys, leaving the parser on the value's last token.
        for (; jsonparser.getCurrentToken() != JsonToken.END_OBJECT; jsonparser.nextToken())
        {
            if (jsonparser.getCurrentToken() != JsonToken.FIELD_NAME)
                throw new JsonParseException(jsonparser, (new StringBuilder()).append("Expected field name, got ").append(jsonparser.getCurrentToken()).toString(), jsonparser.getTokenLocation());
            String fieldName = jsonparser.getCurrentName();
            // A null token here means the input ended between a field name and its value.
            if (jsonparser.nextToken() == null)
                throw new JsonParseException(jsonparser, "Unexpected end of input", jsonparser.getTokenLocation());
            // Keys may come in any order; a repeated key overwrites the earlier value and a
            // missing key leaves that field untouched. "queue" and "forced" go through setters
            // this class inherits.
            if ("onViewed".equals(fieldName))
                addepisoderowitemsmethod.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jsonparser, deserializationcontext));
            else
            if ("queue".equals(fieldName))
                addepisoderowitemsmethod.setQueue(QueueDeserializer.INSTANCE.deserialize(jsonparser, deserializationcontext));
            else
            if ("items".equals(fieldName))
                addepisoderowitemsmethod.setItems(EpisodeRowItemElementsDeserializer.INSTANCE.deserialize(jsonparser, deserializationcontext));
            else
            if ("forced".equals(fieldName))
                addepisoderowitemsmethod.setForced(SimpleDeserializers.deserializeBoolean(jsonparser, deserializationcontext));
            else
            if ("onEndOfList".equals(fieldName))
                addepisoderowitemsmethod.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jsonparser, deserializationcontext));
            else
                jsonparser.skipChildren();
        }

        return addepisoderowitemsmethod;
    }

}
