/*
 * Reads a FeaturedPinnedElement from JSON. onViewed is the only member it takes in; every other
 * member is skipped. deserialize accepts null or an object, checks an optional leading "__type"
 * tag against this type's exact name, and hands the member walk to deserializeFields. register
 * adds MODULE, which holds the shared INSTANCE, to an ObjectMapper.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FeaturedPinnedElementDeserializer extends JsonDeserializer<FeaturedPinnedElement> {
    public static final FeaturedPinnedElementDeserializer INSTANCE = new FeaturedPinnedElementDeserializer();
    /**
     * Built after INSTANCE so the static block adds a constructed reader rather than null.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedPinnedElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(FeaturedPinnedElement.class, INSTANCE);
    }

    private FeaturedPinnedElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public FeaturedPinnedElement deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        FeaturedPinnedElement instance;

        JsonToken token = parser.getCurrentToken();
        if ( token == JsonToken.VALUE_NULL )
            return null;
        else if ( token == JsonToken.START_OBJECT ) {

            token = parser.nextToken();
            // An empty object leaves the parser on END_OBJECT, so the walk returns an element
            // whose onViewed stays null. A null token from truncated input fails the field-name
            // check with a parse error.
            if ( token != JsonToken.FIELD_NAME ) {
                instance = deserializeFields(parser, context);
                return instance;

            } else if ( "__type".equals( parser.getCurrentName() ) ) {
                // Check for a __type parameter; only this exact type is supported
                token = parser.nextToken();
                // Only the first member can act as the tag. A later "__type" is skipped as
                // unknown.
                if ( token == null )
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());

                String typeName = parser.getText();
                // Steps past the tag's value so the member walk starts at the next name or at
                // END_OBJECT.
                token = parser.nextToken();

                // Any other tag throws UnsupportedOperationException instead of being read as this
                // type.
                if ( "Podcast.Touch.LatestTemplateInterface.v1_0#FeaturedPinnedElement".equals(typeName) )
                    return INSTANCE.deserializeFields(parser, context);
                else
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            } else {
                instance = deserializeFields(parser, context);
                return instance;
            }

        } else {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
    }

    public FeaturedPinnedElement deserializeFields(JsonParser parser, DeserializationContext context) throws IOException{
        FeaturedPinnedElement instance = new FeaturedPinnedElement();

        // The loop relies on each value reader leaving the parser on the value's last token, so
        // that the increment reaches the next name. The method returns with the parser on
        // END_OBJECT.
        for (; parser.getCurrentToken() != JsonToken.END_OBJECT; parser.nextToken()) {
            if ( parser.getCurrentToken() != JsonToken.FIELD_NAME )
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            String fieldName = parser.getCurrentName();
            JsonToken token = parser.nextToken();
            if ( token == null )
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());

        // A repeated onViewed replaces the earlier list. skipChildren passes over an unknown
        // object or array as a whole; for a scalar it leaves the parser in place, which is already
        // the value's last token.
        if ( "onViewed".equals(fieldName) )
        instance.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
        else {
            // Skip unsupported members
                parser.skipChildren();
        }
        }
        return instance;
    }

}
