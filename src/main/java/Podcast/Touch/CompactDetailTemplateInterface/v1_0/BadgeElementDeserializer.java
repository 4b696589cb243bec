/*
 * Reads any BadgeElement from JSON by dispatching on a leading __type field to the reader for the
 * named kind. register adds MODULE, with INSTANCE bound to BadgeElement, to an ObjectMapper.
 * BadgeElement is abstract and its own deserializeFields always throws. Input is therefore
 * readable only when it opens with a __type naming one of the four kinds that have their own
 * readers, which is the form BadgeElementSerializer writes.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Custom deserializer for <code>BadgeElement</code>.
 */
public class BadgeElementDeserializer
    extends JsonDeserializer<BadgeElement>
{
    public static final BadgeElementDeserializer INSTANCE = new BadgeElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.BadgeElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(BadgeElement.class, INSTANCE);
    }

    private BadgeElementDeserializer() { }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public BadgeElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // A first token other than a field name, as in {}, goes straight to deserializeFields and
        // so fails with UnsupportedOperationException.
        token = jp.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        // Only a __type in first position selects the kind. An object whose first field is, say,
        // text falls through to deserializeFields and throws.
        if ("__type".equals(jp.getCurrentName())) {
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            String subType = jp.getText();
            // Moves past the tag value so the chosen reader begins at the next field name or the
            // closing brace, the position its deserializeFields expects.
            jp.nextToken();
            // Tag strings have the form package#SimpleName and must match exactly; an unknown name
            // raises UnsupportedOperationException.
            if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#AccentOutlineBadgeElement".equals(subType)) {
                return AccentOutlineBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#BorderedBadgeElement".equals(subType)) {
                return BorderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#LightUnborderedBadgeElement".equals(subType)) {
                return LightUnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#UnborderedBadgeElement".equals(subType)) {
                return UnborderedBadgeElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#BadgeElement".equals(subType)) {
                // The tag for the abstract base itself is accepted but still ends in the throwing
                // deserializeFields below.
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
            }
        }

        return deserializeFields(jp, ctxt);
    }

    public BadgeElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

}
