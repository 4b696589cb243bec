/*
 * Reads an UnborderedBadgeElement from JSON with a hand-written Jackson streaming deserializer,
 * offered both as a shared singleton and as a SimpleModule that register adds to an ObjectMapper.
 * deserialize checks the opening token and accepts an optional leading "__type" discriminator that
 * must name exactly this type. It then hands the parser, positioned on the first field name or the
 * closing brace, to deserializeFields. deserializeFields walks field-value pairs until END_OBJECT,
 * sends "onItemSelected" to MethodsDeserializer and "text" to the string helper, and skips
 * anything else, leaving the parser on the object's END_OBJECT.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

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

public class UnborderedBadgeElementDeserializer
    extends JsonDeserializer<UnborderedBadgeElement>
{

    /**
     * Module that maps UnborderedBadgeElement to INSTANCE; its name joins the package and class
     * name, and its version is fixed at 1.0.0.
     */
    public static final SimpleModule MODULE;
    public static final UnborderedBadgeElementDeserializer INSTANCE;

    static {
        // INSTANCE is assigned first so the module built below registers this same shared object.
        INSTANCE = new UnborderedBadgeElementDeserializer();
        MODULE = new SimpleModule((new StringBuilder()).append("Podcast.Touch.EpisodeRowItemsInterface.v1_0.").append("UnborderedBadgeElementDeserializer").toString(), new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(Podcast.Touch.EpisodeRowItemsInterface.v1_0.UnborderedBadgeElement.class, INSTANCE);
    }

    /**
     * Private, so callers use INSTANCE or register instead of making new deserializers.
     */
    private UnborderedBadgeElementDeserializer() {}

    /**
     * After this call the mapper uses INSTANCE wherever an UnborderedBadgeElement is read.
     */
    public static void register(ObjectMapper objectmapper) {
        objectmapper.registerModule(MODULE);
    }

    public UnborderedBadgeElement deserialize(JsonParser jsonparser, DeserializationContext deserializationcontext)
        throws IOException
    {
        // The parser must already sit on the value's first token; a JSON null yields a null
        // element rather than an empty one.
        Object token = jsonparser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL)
            return null;
        if (token != JsonToken.START_OBJECT)
            throw new JsonParseException(jsonparser, (new StringBuilder()).append("Expected start of object, got ").append(token).toString(), jsonparser.getTokenLocation());
        // This steps past START_OBJECT; for {} the next token is END_OBJECT, which
        // deserializeFields turns into an empty element, and any other non-name token makes it
        // throw.
        if (jsonparser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonparser, deserializationcontext);
        } else {
            String typeName;
            // Only a discriminator in the first position is checked; a "__type" appearing later is
            // skipped as an unknown field by deserializeFields.
            if ("__type".equals(jsonparser.getCurrentName()))
            {
                if (jsonparser.nextToken() == null)
                    throw new JsonParseException(jsonparser, "Unexpected end of input", jsonparser.getTokenLocation());
                // The discriminator's text is read, then nextToken moves onto the following field
                // name or END_OBJECT, where deserializeFields expects to start; for
                // {"__type":"Podcast.Touch.EpisodeRowItemsInterface.v1_0#UnborderedBadgeElement","text":"New"}
                // it starts on "text".
                typeName = jsonparser.getText();
                jsonparser.nextToken();
                // Only the exact name of this type is accepted; any other value, including a
                // subtype name, raises UnsupportedOperationException rather than a parse error.
                if ("Podcast.Touch.EpisodeRowItemsInterface.v1_0#UnborderedBadgeElement".equals(typeName))
                    return INSTANCE.deserializeFields(jsonparser, deserializationcontext);
                else
                    throw new UnsupportedOperationException((new StringBuilder()).append("Deserialization for the Sub-Type not supported: ").append(typeName).toString());
            } else
            {
                // With no discriminator the first field name stays current, so it is read as an
                // ordinary field.
                return deserializeFields(jsonparser, deserializationcontext);
            }
        }
    }

    /**
     * Precondition: the parser is on a field name or END_OBJECT inside the object, since
     * START_OBJECT is not consumed here.
     */
    public UnborderedBadgeElement deserializeFields(JsonParser jsonparser, DeserializationContext deserializationcontext)
        throws IOException
    {
        UnborderedBadgeElement unborderedbadgeelement = new UnborderedBadgeElement();
        // The loop's nextToken relies on each nested deserializer, and on skipChildren, leaving
        // the parser on the value's last token, so the next pass starts on a field name or
        // END_OBJECT.
        for (; jsonparser.getCurrentToken() != JsonToken.END_OBJECT; jsonparser.nextToken())
        {
            if (jsonparser.getCurrentToken() != JsonToken.FIELD_NAME)
                throw new JsonParseException(jsonparser, (new StringBuilder()).append("Expected field name, got ").append(jsonparser.getCurrentToken()).toString(), jsonparser.getTokenLocation());
            String fieldName = jsonparser.getCurrentName();
            // Moves from the name to its value; null means the input ended between a name and its
            // value.
            if (jsonparser.nextToken() == null)
                throw new JsonParseException(jsonparser, "Unexpected end of input", jsonparser.getTokenLocation());
            // A repeated key calls the setter again and overwrites the earlier value, while a
            // missing key leaves that field unset by this method.
            if ("onItemSelected".equals(fieldName))
                unborderedbadgeelement.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jsonparser, deserializationcontext));
            else
            if ("text".equals(fieldName))
                unborderedbadgeelement.setText(SimpleDeserializers.deserializeString(jsonparser, deserializationcontext));
            else
                jsonparser.skipChildren();
        }

        return unborderedbadgeelement;
    }

}
