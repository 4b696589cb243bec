/*
 * Reads a JSON object into an AddHorizontalItemsMethod through a shared singleton that Jackson
 * uses once MODULE is registered on a mapper. deserialize accepts null or an opening brace and
 * removes an optional "__type" tag at the front. deserializeFields then walks the remaining field
 * names, passes each known value to the deserializer for its type, and skips the rest. The parser
 * must be on the object's first token when deserialize is called, and it ends on the matching
 * closing brace.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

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

public class AddHorizontalItemsMethodDeserializer
    extends JsonDeserializer<AddHorizontalItemsMethod>
{

    /**
     * INSTANCE is declared before the static block, and Java runs static initializers in textual
     * order, so MODULE registers a non-null instance.
     */
    public final static AddHorizontalItemsMethodDeserializer INSTANCE = new AddHorizontalItemsMethodDeserializer();
    public final static SimpleModule MODULE;

    static {

        MODULE = new SimpleModule("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AddHorizontalItemsMethodDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(AddHorizontalItemsMethod.class, INSTANCE);

    }

    private AddHorizontalItemsMethodDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public AddHorizontalItemsMethod deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }

        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got "+ t, jp.getTokenLocation());
        }

        // A "__type" field is treated as a tag only when it comes first. One that appears later
        // goes to the skipping branch of deserializeFields.
        t = jp.nextToken();
        if (t == JsonToken.FIELD_NAME) {
            String propName = jp.getCurrentName();
            if ("__type".equals(propName)) {
                t = jp.nextToken();
                if (t == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String subType = jp.getText();
                // Steps past the tag's value, so deserializeFields starts on the next field name,
                // or on the closing brace when the object holds only the tag.
                t = jp.nextToken();
                if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#AddHorizontalItemsMethod".equals(subType)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                }
                // Any other tag value fails with UnsupportedOperationException rather than a parse
                // error.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ subType);
            }
        }

        return deserializeFields(jp, ctxt);
    }

    /**
     * Example: for {"forced":true,"extra":[1]} the loop sets forced, skips the array and stops on
     * the closing brace. Fields may come in any order, and absent ones are never set. A current
     * token that is neither a field name nor the closing brace fails with JsonParseException.
     */
    public AddHorizontalItemsMethod deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        AddHorizontalItemsMethod obj = new AddHorizontalItemsMethod();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got "+ jp.getCurrentToken(), jp.getTokenLocation());
            }
            String propName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("onEndOfList".equals(propName)) {
                obj.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onViewed".equals(propName)) {
                obj.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("items".equals(propName)) {
                obj.setItems(HorizontalItemElementsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("queue".equals(propName)) {
                obj.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("forced".equals(propName)) {
                obj.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else {
                // skipChildren jumps over a nested object or array and does nothing for a scalar,
                // so unknown fields of any shape are ignored.
                jp.skipChildren();
            }
            // Moves to the next field name or the closing brace. This relies on the value
            // deserializer having stopped on the last token of its value.
            jp.nextToken();
        }
        return obj;
    }

}
