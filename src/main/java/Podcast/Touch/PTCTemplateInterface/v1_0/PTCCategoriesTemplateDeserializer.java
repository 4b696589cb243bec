/*
 * Reads a PTCCategoriesTemplate from a JSON stream with Jackson's streaming parser, dispatching
 * each known key to the matching setter and skipping unknown keys. An optional leading "__type"
 * key selects the subtype, and only this class's own type id is accepted. A singleton INSTANCE is
 * wrapped in a SimpleModule that register installs on an ObjectMapper, and nested values are
 * handed to the deserializers of their element types.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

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

public class PTCCategoriesTemplateDeserializer
    extends JsonDeserializer<PTCCategoriesTemplate>
{
    /**
     * Declared before MODULE and the static block. Static initializers run in textual order, so
     * INSTANCE is already non-null when it is added to the module.
     */
    public static final PTCCategoriesTemplateDeserializer INSTANCE = new PTCCategoriesTemplateDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.PTCCategoriesTemplateDeserializer", new Version(1, 0, 0, null, null, null));

    static
    {
        MODULE.addDeserializer(PTCCategoriesTemplate.class, INSTANCE);
    }

    /**
     * Private constructor, so INSTANCE is the only instance.
     */
    private PTCCategoriesTemplateDeserializer()
    {
    }

    /**
     * Installs the module, so the mapper uses this deserializer whenever it needs a
     * PTCCategoriesTemplate.
     */
    public static void register(final ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    @Override
    public PTCCategoriesTemplate deserialize(final JsonParser parser, final DeserializationContext ctxt)
        throws IOException
    {
        JsonToken token = parser.getCurrentToken();
        // A JSON null yields a null template rather than an empty one.
        if (token == JsonToken.VALUE_NULL)
        {
            return null;
        }

        if (token != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        // Moves to the first key or, for {}, to END_OBJECT, which makes deserializeFields return a
        // template with no fields set.
        token = parser.nextToken();
        if (token == JsonToken.FIELD_NAME)
        {
            final String fieldName = parser.getCurrentName();
            // The type key is recognised only as the first key. A "__type" appearing later is
            // treated as an unknown field and skipped.
            if ("__type".equals(fieldName))
            {
                token = parser.nextToken();
                // Input that ends right after the "__type" key is rejected.
                if (token == null)
                {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }

                final String typeId = parser.getText();

                // Moves past the type value, so the parser sits on the next key or END_OBJECT, as
                // deserializeFields requires.
                parser.nextToken();

                // The type id must match exactly. Any other id, including one for a different
                // class, throws below rather than being read as this type.
                if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCCategoriesTemplate".equals(typeId))
                {
                    return INSTANCE.deserializeFields(parser, ctxt);
                }

                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeId);
            }
        }

        // Without a leading type key, the object is read directly as this class.
        return deserializeFields(parser, ctxt);
    }

    /**
     * The parser must be positioned on a key or on END_OBJECT. On return it sits on the object's
     * END_OBJECT token.
     */
    public PTCCategoriesTemplate deserializeFields(final JsonParser parser, final DeserializationContext ctxt)
        throws IOException
    {
        final PTCCategoriesTemplate obj = new PTCCategoriesTemplate();

        while (parser.getCurrentToken() != JsonToken.END_OBJECT)
        {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(parser, "Expected field name, got " +
                                             parser.getCurrentToken(), parser.getTokenLocation());
            }

            final String name = parser.getCurrentName();

            // Moves onto the value. Each branch below must leave the parser on that value's last
            // token, so the nextToken call at the end of the loop lands on the next key.
            final JsonToken token = parser.nextToken();
            if (token == null)
            {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // Keys may arrive in any order. A repeated key calls the setter again, and the last
            // value wins.
            if ("trailingButton".equals(name))
            {
                obj.setTrailingButton(TrailingButtonElementDeserializer.INSTANCE.deserialize(parser, ctxt));
            }
            else if ("cacheSeconds".equals(name))
            {
                obj.setCacheSeconds(SimpleDeserializers.deserializeLong(parser, ctxt));
            }
            else if ("subtitle".equals(name))
            {
                obj.setSubtitle(SimpleDeserializers.deserializeString(parser, ctxt));
            }
            else if ("onCreated".equals(name))
            {
                obj.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
            }
            else if ("onViewed".equals(name))
            {
                obj.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
            }
            else if ("leadingButton".equals(name))
            {
                obj.setLeadingButton(LeadingButtonElementDeserializer.INSTANCE.deserialize(parser, ctxt));
            }
            else if ("launchMode".equals(name))
            {
                obj.setLaunchMode(SimpleDeserializers.deserializeString(parser, ctxt));
            }
            else if ("items".equals(name))
            {
                obj.setItems(PillItemsDeserializer.INSTANCE.deserialize(parser, ctxt));
            }
            else if ("onBound".equals(name))
            {
                obj.setOnBound(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
            }
            else if ("title".equals(name))
            {
                obj.setTitle(SimpleDeserializers.deserializeString(parser, ctxt));
            }
            else if ("onDismissed".equals(name))
            {
                obj.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
            }
            else
            {
                // For an object or array value this jumps to its matching close token; for a
                // scalar it does nothing. Either way the loop stays aligned.
                parser.skipChildren();
            }
            parser.nextToken();
        }

        return obj;
    }

}
