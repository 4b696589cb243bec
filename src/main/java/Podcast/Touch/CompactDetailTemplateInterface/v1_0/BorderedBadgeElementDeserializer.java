/*
 * Reads JSON into BorderedBadgeElement objects through Jackson in the same two steps as
 * BookmarkElementDeserializer. deserialize checks the opening token and an optional leading __type
 * tag. deserializeFields then fills a new element from the keys text and onItemSelected, using
 * setters inherited from BadgeElement. The static block registers the single INSTANCE in a
 * SimpleModule, which register adds to an ObjectMapper.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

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

public class BorderedBadgeElementDeserializer
    extends JsonDeserializer<BorderedBadgeElement>
{

    /**
     * Must stay above the static block, which reads it during class initialisation.
     */
    public final static BorderedBadgeElementDeserializer INSTANCE = new BorderedBadgeElementDeserializer();
    public final static SimpleModule MODULE;

    private BorderedBadgeElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public BorderedBadgeElement deserialize(final JsonParser parser,
        final DeserializationContext deserializationContext)
        throws IOException
    {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token!= JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got "+ token), parser.getTokenLocation());
        }
        // For {} the next token is END_OBJECT, and an element with null text and handlers is
        // returned.
        if (parser.nextToken()!= JsonToken.FIELD_NAME) {
            return deserializeFields(parser, deserializationContext);
        }
        // Only a leading __type key is read as a tag; later in the object it is skipped as
        // unknown.
        if ("__type".equals(parser.getCurrentName())) {
            if ((token = parser.nextToken())== null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String type = parser.getText();
            token = parser.nextToken();
            if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#BorderedBadgeElement".equals(type)) {
                return INSTANCE.deserializeFields(parser, deserializationContext);
            }
            // A tag naming any other type, such as a parent or sibling badge, throws
            // UnsupportedOperationException.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ type));
        }
        return deserializeFields(parser, deserializationContext);
    }

    public BorderedBadgeElement deserializeFields(final JsonParser p, final DeserializationContext ctxt)
        throws IOException
    {
        final BorderedBadgeElement result = new BorderedBadgeElement();
        // Runs until END_OBJECT, reading each value and then stepping to the next key; a later
        // duplicate key replaces the earlier value.
        while (p.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (p.getCurrentToken() == JsonToken.FIELD_NAME) {
                final String key = p.getCurrentName();
                if (p.nextToken()== null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                if ("text".equals(key)) {
                    result.setText(SimpleDeserializers.deserializeString(p, ctxt));
                } else {
                    if ("onItemSelected".equals(key)) {
                        result.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                    } else {
                        // Skips the whole value of an unknown key so the following nextToken lands
                        // on the next key.
                        p.skipChildren();
                    }
                }
            } else {
                throw new JsonParseException(p, ("Expected field name, got "+ p.getCurrentToken()), p.getTokenLocation());
            }
            p.nextToken();
        }
        return result;
    }

    static {
        MODULE = new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.BorderedBadgeElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(BorderedBadgeElement.class, INSTANCE);
    }

}
