/*
 * Reads a JSON object into a PodcastRowTemplate through Jackson, using a module built at class
 * load that maps the template class to the single shared instance. deserialize checks the opening
 * token and an optional leading __type field that names the concrete class. It then hands off to
 * deserializeFields, which walks the remaining name/value pairs and routes each known name to the
 * matching setter through a per-type deserializer. Known names include both this class's own
 * fields and base ones such as cacheSeconds, launchMode and the on* method lists; unknown names
 * are skipped.
 */
package Podcast.Desktop.PodcastRowTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementDeserializer;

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

public class PodcastRowTemplateDeserializer
    extends JsonDeserializer<PodcastRowTemplate> {

    public final static PodcastRowTemplateDeserializer INSTANCE = new PodcastRowTemplateDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(PodcastRowTemplateDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static
    {
        MODULE.addDeserializer(PodcastRowTemplate.class, INSTANCE);
    }

    private PodcastRowTemplateDeserializer() {
        //singleton
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public PodcastRowTemplate deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
            // The parser must already sit on the value's first token, as Jackson arranges for a
            // registered deserializer. JSON null gives a null template.
            JsonToken currentToken = parser.getCurrentToken();
            if (currentToken == JsonToken.VALUE_NULL) {
                return null;
            }
            if (currentToken != JsonToken.START_OBJECT) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, ("Expected start of object, got "+ currentToken), parser.getTokenLocation());
            }
                // Moves onto the first field name. For an empty object this is END_OBJECT, which
                // deserializeFields treats as the end, so it returns an empty template.
                currentToken = parser.nextToken();
            if (currentToken != JsonToken.FIELD_NAME) {
                return deserializeFields(parser, context);
            }
            // __type is honoured only as the first field; anywhere later in the object it falls
            // through to the skip branch in deserializeFields.
            if ("__type".equals(parser.getCurrentName())) {
                currentToken = parser.nextToken();
                if (currentToken == null) {
                    throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                String className = parser.getText();
                // Steps past the type name so that deserializeFields starts on the next field name
                // or the closing brace, as it requires.
                currentToken = parser.nextToken();
                // Only this exact name is accepted. Any other type name raises
                // UnsupportedOperationException rather than a JSON parse error.
                if ("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#PodcastRowTemplate".equals(className)) {
                    PodcastRowTemplateDeserializer subTypeDeserializer = INSTANCE;
                    return subTypeDeserializer.deserializeFields(parser, context);
                } else {
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ className));
                }
            } else {
                return deserializeFields(parser, context);
            }

    }

    /**
     * Requires the parser on a FIELD_NAME or END_OBJECT and leaves it on the END_OBJECT that
     * closes this object. Each value deserializer is expected to stop on the last token of its
     * value, so the nextToken at the bottom of the loop lands on the next field name. A repeated
     * name is simply read again, and the later value wins.
     */
    public PodcastRowTemplate deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        PodcastRowTemplate output = new PodcastRowTemplate();

        // loop the JSON for property values
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            }
            String propertyName = parser.getCurrentName();
            JsonToken currentToken = parser.nextToken();
            // A field name with no value after it means the input ended early.
            if (currentToken == null) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("items".equals(propertyName)) {
                output.setItems(PodcastRowItemElementsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("itemIndexingEnabled".equals(propertyName)) {
                output.setItemIndexingEnabled(SimpleDeserializers.deserializeBoolean(parser, context));
            } else if ("onCreated".equals(propertyName)) {
                output.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("onViewed".equals(propertyName)) {
                output.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("metadata".equals(propertyName)) {
                output.setMetadata(TemplateMetadataElementDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("onBound".equals(propertyName)) {
                output.setOnBound(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("cacheSeconds".equals(propertyName)) {
                output.setCacheSeconds(SimpleDeserializers.deserializeLong(parser, context));
            } else if ("header".equals(propertyName)) {
                output.setHeader(SimpleDeserializers.deserializeString(parser, context));
            } else if ("backgroundImage".equals(propertyName)) {
                output.setBackgroundImage(SimpleDeserializers.deserializeString(parser, context));
            } else if ("button".equals(propertyName)) {
                output.setButton(ButtonElementDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("launchMode".equals(propertyName)) {
                output.setLaunchMode(SimpleDeserializers.deserializeString(parser, context));
            } else if ("onEndOfList".equals(propertyName)) {
                output.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("onDismissed".equals(propertyName)) {
                output.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // Unknown names are ignored. skipChildren jumps over a nested object or array to
                // its closing token and does nothing for a scalar, which keeps the loop aligned on
                // field names.
                parser.skipChildren();
            }
            parser.nextToken();

        } // end of while Fields

        return output;
    }


}
