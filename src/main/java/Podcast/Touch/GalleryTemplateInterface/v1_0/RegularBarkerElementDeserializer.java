/*
 * Reads a RegularBarkerElement from JSON through Jackson, registered by a SimpleModule bound to
 * the single instance. deserialize accepts a JSON null or an object, consumes an optional leading
 * __type entry that must name exactly this type, and then passes the parser to deserializeFields.
 * That method walks the object's fields. It reads the four own properties plus id, onViewed and
 * onContentFirstViewed through the setters inherited by the element, and it skips unknown fields.
 * String values go through SimpleDeserializers and Method lists through MethodsDeserializer.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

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

public class RegularBarkerElementDeserializer
    extends JsonDeserializer<RegularBarkerElement>
{
    /**
     * The Jackson module that registers this deserializer.
     */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.RegularBarkerElementDeserializer", new Version(1, 0, 0, null, null, null));
    /**
     * The single public instance of the RegularBarkerElementDeserializer class.
     */
    public final static RegularBarkerElementDeserializer INSTANCE = new RegularBarkerElementDeserializer();

    static {
        // Static fields initialise in textual order, so INSTANCE is built before this block
        // registers it.
        MODULE.addDeserializer(RegularBarkerElement.class, INSTANCE);
    }

    /**
     * The private constructor keeps INSTANCE the only instance, so this and INSTANCE below are the
     * same object.
     */
    private RegularBarkerElementDeserializer() {
    }

    /**
     * Registers the RegularBarkerElementDeserializer's module with an {@linkplain com.fasterxml.jackson.databind.ObjectMapper}.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * A deserializer method that handles subtypes.
     * 
     * @throws IOException
     */
    @Override
    public RegularBarkerElement deserialize(JsonParser parser, DeserializationContext ctxt)
        throws IOException
    {
        final JsonToken token = parser.getCurrentToken();
        // A JSON null yields a null element, and the parser stays on the null token.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got "+ token), parser.getTokenLocation());
        }
        // An optional leading __type field names the subtype
        if ((parser.nextToken() == JsonToken.FIELD_NAME)&& "__type".equals(parser.getCurrentName())) {
            // __type needs a value; after reading it, the parser moves to the first real field or
            // END_OBJECT.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final String typeName = parser.getText();
            parser.nextToken();// advance past the type value
            if ("Podcast.Touch.GalleryTemplateInterface.v1_0#RegularBarkerElement".equals(typeName)) {
                return INSTANCE.deserializeFields(parser, ctxt);
            }
            // A different __type value throws an unchecked UnsupportedOperationException, not a
            // JsonParseException.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeName));
        }
        else {
            // The token after the opening brace was not a __type field, so the parser is on the
            // first field name or on END_OBJECT; {} yields an element with none of these
            // properties set.
            return (this.deserializeFields(parser, ctxt));
        }
    }

    /**
     * Deserializes the fields of the object up to its end.
     */
    public RegularBarkerElement deserializeFields(JsonParser parser, DeserializationContext ctxt)
        throws IOException
    {
        final RegularBarkerElement sv = new RegularBarkerElement();
        // At the top of each pass the parser is on a field name or the closing brace.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            }
            final String fieldName = parser.getCurrentName();
            // Moves onto the field's value, so an input that ends right after a field name fails
            // here.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // Names are matched exactly and case-sensitively, and a repeated name overwrites the
            // earlier value.
            if ("id".equals(fieldName)) {
                sv.setId(SimpleDeserializers.deserializeString(parser, ctxt));
            }
            else {
                if ("backgroundImageLarge".equals(fieldName)) {
                    sv.setBackgroundImageLarge(SimpleDeserializers.deserializeString(parser, ctxt));
                }
                else {
                    if ("onItemSelected".equals(fieldName)) {
                        sv.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
                    }
                    else {
                        if ("backgroundImageSmall".equals(fieldName)) {
                            sv.setBackgroundImageSmall(SimpleDeserializers.deserializeString(parser, ctxt));
                        }
                        else {
                            if ("title".equals(fieldName)) {
                                sv.setTitle(SimpleDeserializers.deserializeString(parser, ctxt));
                            }
                            else {
                                // onViewed and onContentFirstViewed use the parent type's setters
                                // and are read like onItemSelected.
                                if ("onViewed".equals(fieldName)) {
                                    sv.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
                                }
                                else {
                                    if ("onContentFirstViewed".equals(fieldName)) {
                                        sv.setOnContentFirstViewed(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
                                    }
                                    else {
                                        // For an unknown field this skips a whole nested object or
                                        // array, and for a scalar it does nothing, since the value
                                        // token is already current.
                                        parser.skipChildren();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Relies on each value reader leaving the parser on the value's last token, so this
            // step lands on the next field name or END_OBJECT.
            parser.nextToken();
        }
        return sv;
    }

}
