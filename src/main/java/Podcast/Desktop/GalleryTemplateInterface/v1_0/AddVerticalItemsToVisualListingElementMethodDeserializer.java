/*
 * Reads an AddVerticalItemsToVisualListingElementMethod from a Jackson token stream, including the
 * forced and queue values it inherits from Method, and offers a module binding the type to the
 * shared INSTANCE. deserialize checks the opening token and an optional leading "__type" tag, then
 * deserializeFields walks the fields. Items go to VerticalItemsDeserializer, both method lists to
 * MethodsDeserializer, queue to QueueDeserializer and forced to the Boolean reader, and unknown
 * names are skipped. Fields may come in any order, and a list field of this class that is absent
 * stays null.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import static com.fasterxml.jackson.core.JsonToken.END_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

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

public class AddVerticalItemsToVisualListingElementMethodDeserializer extends JsonDeserializer<AddVerticalItemsToVisualListingElementMethod> 
{
    public static final AddVerticalItemsToVisualListingElementMethodDeserializer INSTANCE = new AddVerticalItemsToVisualListingElementMethodDeserializer(); 
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.AddVerticalItemsToVisualListingElementMethodDeserializer", new Version(1, 0, 0, null, null, null));
    
    static
    {
        // INSTANCE is declared above MODULE and initialised first, so a non-null reader is
        // registered here.
        MODULE.addDeserializer(AddVerticalItemsToVisualListingElementMethod.class, INSTANCE);
    }
    
    private AddVerticalItemsToVisualListingElementMethodDeserializer()
    {
    }

    public static void register(ObjectMapper mapper)
    {
        // The mapper uses this reader only after this is called; the class itself registers
        // nothing globally.
        mapper.registerModule(MODULE);
    }

    public AddVerticalItemsToVisualListingElementMethod deserialize(JsonParser parser, DeserializationContext context) throws IOException 
    {
        JsonToken token = parser.getCurrentToken();
        // A JSON null gives a null method object; anything but START_OBJECT is rejected next.
        if (token == VALUE_NULL)
        {
            return null;
        }
        if (token != START_OBJECT)
        {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
        token = parser.nextToken();
        if (token == FIELD_NAME)
        {
            // The tag is honoured only as the first field; later occurrences fall into the
            // unknown-field branch and are skipped.
            if ("__type".equals(parser.getCurrentName()))
            {
                token = parser.nextToken();
                if (token == null)
                {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                final String actualObjectType = parser.getText();
                // Steps past the tag's value so deserializeFields begins on the next field name or
                // on END_OBJECT.
                parser.nextToken();
                if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#AddVerticalItemsToVisualListingElementMethod".equals(actualObjectType))
                {
                    return INSTANCE.deserializeFields(parser, context);
                }
                
                // No sub-type dispatch exists here: any tag other than this exact type name throws
                // UnsupportedOperationException.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ actualObjectType);
            }
            else
            {                
                return deserializeFields(parser, context);
            }
        }
        // Reached for {} (token END_OBJECT), which gives an object with every list null; any other
        // token makes deserializeFields throw its field-name error.
        return deserializeFields(parser, context);
    }

    /**
     * Expects the parser on a field name or END_OBJECT and returns with it on the object's
     * END_OBJECT; input that ends early leaves a null current token, which fails the field-name
     * check.
     */
    public AddVerticalItemsToVisualListingElementMethod deserializeFields(JsonParser parser, DeserializationContext context) throws IOException 
    {
        AddVerticalItemsToVisualListingElementMethod object = new AddVerticalItemsToVisualListingElementMethod();
        while (parser.getCurrentToken() != END_OBJECT) {
            if (parser.getCurrentToken() != FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            JsonToken token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if(("items").equals(fieldName)) {
                object.setItems(VerticalItemsDeserializer.INSTANCE.deserialize(parser, context));
            }
            else if(("queue").equals(fieldName)) {
                // queue and forced are set through setters inherited from Method, so the base
                // fields are filled by this reader too.
                object.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, context));
            }
            else if(("onViewed").equals(fieldName)) {
                // onViewed and onEndOfWidget share MethodsDeserializer.INSTANCE; a repeated key
                // calls its setter again, so the last value wins.
                object.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            }
            else if(("forced").equals(fieldName)) {
                object.setForced(SimpleDeserializers.deserializeBoolean(parser, context));
            }
            else if(("onEndOfWidget").equals(fieldName)) {
                object.setOnEndOfWidget(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            }
            else { // ignore unknown fields
                // skipChildren jumps over a nested object or array and leaves a scalar in place,
                // so unknown fields of any shape are passed over.
                parser.skipChildren();
            }
            // Advances from the value's last token to the next field name or END_OBJECT; each
            // field reader above has to stop on that last token for this step to work.
            parser.nextToken();
        }
        return object;
    }

}
