/*
 * Reads a JSON object into a NavigationEntity. When the object begins with a "__type" field, it
 * reads into the subtype that name selects instead, passing the parser to that subtype's
 * deserializeFields. Without a type tag, deserializeFields fills contentType, title, id and
 * target, plus the inherited blockRef and rankedIndex, and skips any other field. INSTANCE is the
 * one object, and MODULE registers it for NavigationEntity.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class NavigationEntityDeserializer extends JsonDeserializer<NavigationEntity> {
    /**
     * The shared singleton; the static block below registers it after this field is set.
     */
    public static final NavigationEntityDeserializer INSTANCE = new NavigationEntityDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.brush.NavigationEntityDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Works only because INSTANCE is initialized earlier in source order.
        MODULE.addDeserializer(NavigationEntity.class, INSTANCE);
    }

    private NavigationEntityDeserializer() {
        //Singleton
    }

    @Override
    public NavigationEntity deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        final JsonToken token = parser.getCurrentToken();
        
        // A JSON null maps to a null result, and anything other than an object fails.
        if(token == JsonToken.VALUE_NULL) return null;
        if(token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
        
        // An empty object, {}, goes straight to deserializeFields and yields an empty
        // NavigationEntity.
        if(parser.nextToken() != JsonToken.FIELD_NAME) return  deserializeFields(parser, ctxt);
        // Only a leading "__type" picks a subtype; in any other position it is skipped as an
        // unknown field.
        if("__type".equals(parser.getCurrentName())) {
            if(parser.nextToken() == null) throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            final String concreteType = parser.getText();
            // Steps past the type value so the subtype reader starts on the next FIELD_NAME or
            // END_OBJECT.
            parser.nextToken();
            if("com.amazon.musicensembleservice.brush#Button".equals(concreteType)) {
                return ButtonDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#FeaturedBarker".equals(concreteType)) {
                return FeaturedBarkerDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#Barker".equals(concreteType)) {
                return BarkerDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#AbstractBarker".equals(concreteType)) {
                return AbstractBarkerDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            if("com.amazon.musicensembleservice.brush#NavigationEntity".equals(concreteType)) {
                // Unlisted type names fall through to the throw, which is an
                // UnsupportedOperationException rather than a parse error.
                return NavigationEntityDeserializer.INSTANCE.deserializeFields(parser, ctxt);
            }
            else throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + concreteType);
        }
        
        return deserializeFields(parser, ctxt);
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT and returns with it on END_OBJECT, which
     * keeps the outer parse aligned. For {"title":"Home","extra":[1,2]} it sets title, skips the
     * array with skipChildren, then stops at the closing brace.
     */
    public NavigationEntity deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        final NavigationEntity result = new NavigationEntity();
        while(parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if(parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
        
            final String currentFieldName = parser.getCurrentName();
            if(parser.nextToken() == null) throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        
            // A repeated field name calls the setter again, so its last value wins; rankedIndex is
            // parsed as an Integer.
            if("contentType".equals(currentFieldName)) result.setContentType(SimpleDeserializers.deserializeString(parser, ctxt));
            else if("title".equals(currentFieldName)) result.setTitle(SimpleDeserializers.deserializeString(parser, ctxt));
            else if("blockRef".equals(currentFieldName)) result.setBlockRef(SimpleDeserializers.deserializeString(parser, ctxt));
            else if("id".equals(currentFieldName)) result.setId(SimpleDeserializers.deserializeString(parser, ctxt));
            else if("rankedIndex".equals(currentFieldName)) result.setRankedIndex(SimpleDeserializers.deserializeInteger(parser, ctxt));
            else if("target".equals(currentFieldName)) result.setTarget(SimpleDeserializers.deserializeString(parser, ctxt));
            else parser.skipChildren();
            // Advances from the value to the next field or to the end of the object.
            parser.nextToken();
        }
        return result;
    }
}
