/*
 * Reads a JSON object into a RibbonMessageElement for Jackson. deserialize accepts null, requires
 * an object, and consumes an optional leading "__type" field before deserializeFields sets
 * textWithLinks and text from their members in any order and skips the rest. INSTANCE is the one
 * shared reader, exposed to an ObjectMapper through MODULE and register.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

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

public class RibbonMessageElementDeserializer
    extends JsonDeserializer<RibbonMessageElement>
{

    /**
     * Initialised before the static block runs, so MODULE never registers null.
     */
    public final static RibbonMessageElementDeserializer INSTANCE = new RibbonMessageElementDeserializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonMessageElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(RibbonMessageElement.class, INSTANCE);
    }

    private RibbonMessageElementDeserializer() {
    }

    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    @Override
    public RibbonMessageElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // The parser is expected on the value's first token; a JSON null maps to a null element.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } 
        if (token!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ token), jp.getTokenLocation());
        } 
        token = jp.nextToken();
        // For {} the next token is END_OBJECT, which deserializeFields turns into an element with
        // both fields unset.
        if (token!= JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        } 
        String fieldName = jp.getCurrentName();
        // Only a leading tag is examined; a later one is skipped as an unknown field.
        if ("__type".equals(fieldName)) {
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            } 
            String typeNameValue = jp.getText();
            // Steps past the tag's value so deserializeFields starts on a field name or
            // END_OBJECT.
            token = jp.nextToken();
            if ("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonMessageElement".equals(typeNameValue)) {
                return RibbonMessageElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } 
            // Any tag other than this exact type name aborts the read.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeNameValue));
        } 
        return deserializeFields(jp, ctxt);
    }

    public RibbonMessageElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        RibbonMessageElement result = new RibbonMessageElement();
        // Ends with the parser on END_OBJECT; a field given twice keeps the last value.
        for (; jp.getCurrentToken()!= JsonToken.END_OBJECT; jp.nextToken()) {
            if (jp.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            } 
            String currentFieldName = jp.getCurrentName();
            // Moves onto the value; a value reader must stop on its last token so the loop's
            // nextToken lands on the next field name.
            JsonToken token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            } 
            if ("textWithLinks".equals(currentFieldName)) {
                // The value is handed to TextWithLinksDeserializer.INSTANCE, and the list it
                // returns is stored by reference.
                result.setTextWithLinks(TextWithLinksDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                if ("text".equals(currentFieldName)) {
                    result.setText(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                    // Unknown members are ignored; skipChildren passes over a nested object or
                    // array, and a scalar needs no skipping.
                    jp.skipChildren();
                }
            }
        }
        return result;
    }

}
