/*
 * Turns a JSON object into a RibbonCloseButtonElement for Jackson. deserialize checks the outer
 * tokens and an optional leading "__type" field, then hands the parser to deserializeFields, which
 * walks the remaining fields into a new element through its setters. The shared INSTANCE is
 * registered with an ObjectMapper through MODULE.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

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

public class RibbonCloseButtonElementDeserializer
    extends JsonDeserializer<RibbonCloseButtonElement>
{

    /**
     * Declared before the static block, so it is already set when MODULE registers it.
     */
    public final static RibbonCloseButtonElementDeserializer INSTANCE = new RibbonCloseButtonElementDeserializer();
    public final static SimpleModule MODULE;

    static {
        // Module named after this class with version 1.0.0; it maps RibbonCloseButtonElement to
        // INSTANCE.
        MODULE = new SimpleModule("Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonCloseButtonElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(RibbonCloseButtonElement.class, INSTANCE);
    }

    private RibbonCloseButtonElementDeserializer() {
    }

    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    @Override
    public RibbonCloseButtonElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken token = jp.getCurrentToken();
        // A JSON null yields a null element rather than an empty one.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } 
        if (token!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ token), jp.getTokenLocation());
        } 
        token = jp.nextToken();
        // An empty object arrives here on END_OBJECT, and deserializeFields then returns an
        // element with every field unset.
        if (token!= JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        } 
        String fieldName = jp.getCurrentName();
        // A type tag is honoured only as the first field; later "__type" fields fall to the skip
        // branch in deserializeFields.
        if ("__type".equals(fieldName)) {
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            } 
            String typeNameValue = jp.getText();
            // Advances past the tag's value so deserializeFields starts on the next field name or
            // END_OBJECT.
            token = jp.nextToken();
            if ("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonCloseButtonElement".equals(typeNameValue)) {
                return RibbonCloseButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } 
            // Any other tag value, a subtype name included, is rejected rather than read as this
            // type.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeNameValue));
        } 
        return deserializeFields(jp, ctxt);
    }

    public RibbonCloseButtonElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        RibbonCloseButtonElement result = new RibbonCloseButtonElement();
        // Precondition: the parser sits on a FIELD_NAME or END_OBJECT of this object; the loop
        // ends with it on END_OBJECT, fields may come in any order, and a repeated field
        // overwrites the earlier value.
        for (; jp.getCurrentToken()!= JsonToken.END_OBJECT; jp.nextToken()) {
            if (jp.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            } 
            String currentFieldName = jp.getCurrentName();
            // Moves onto the value; each value reader must leave the parser on that value's last
            // token so the loop's nextToken reaches the next field name.
            JsonToken token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            } 
            if ("onItemSelected".equals(currentFieldName)) {
                result.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                if ("icon".equals(currentFieldName)) {
                    result.setIcon(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                    if ("text".equals(currentFieldName)) {
                        result.setText(SimpleDeserializers.deserializeString(jp, ctxt));
                    } else {
                        // Unknown fields are ignored: skipChildren passes over a nested object or
                        // array, and a scalar needs no skipping.
                        jp.skipChildren();
                    }
                }
            }
        }
        return result;
    }

}
