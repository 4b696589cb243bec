/*
 * Reads a PTCEpisodesTemplate from JSON with Jackson's streaming parser. deserialize accepts null
 * or an object start and an optional leading __type tag, then deserializeFields walks the fields.
 * Each string or long value goes to a simple helper, and each nested value goes to the
 * deserializer for its type. Besides the five fields declared on PTCEpisodesTemplate, it fills six
 * inherited ones: cacheSeconds, launchMode and the four onX method lists.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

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
 *  Class to deserialize JSON into Java objects.
 */
public class PTCEpisodesTemplateDeserializer extends JsonDeserializer<PTCEpisodesTemplate> {

    /**
     * INSTANCE must stay above the static block, or the module would register a null deserializer.
     */
    public static final PTCEpisodesTemplateDeserializer INSTANCE = new PTCEpisodesTemplateDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.PTCEpisodesTemplateDeserializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(PTCEpisodesTemplate.class, INSTANCE);
    }

    private PTCEpisodesTemplateDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

     /**
     * Handles deserialization from a stream.<p>
     * @throws IOException if a low-level I/O problem (unexpected end-of-input, network error) occurs.
     */
    @Override
    public PTCEpisodesTemplate deserialize(JsonParser parser, DeserializationContext context)
                            throws IOException {
        // JSON null gives null, any token other than an object start throws a JsonParseException,
        // and {} yields a template with every field null.
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        } else if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String typeName = parser.getText();
            // Moves past the tag value so that deserializeFields starts on the next field name or
            // END_OBJECT.
            parser.nextToken();

            // The tag counts only as the first field and only with this exact value; any other
            // value throws UnsupportedOperationException.
            if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCEpisodesTemplate".equals(typeName)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
        }
        return deserializeFields(parser, context);
    }
    
    /**
     * Starts on a field name or END_OBJECT and leaves the parser on this object's END_OBJECT.
     * Field order in the input does not matter, missing fields stay null, and a repeated name
     * overwrites the earlier value.
     */
    public PTCEpisodesTemplate deserializeFields(JsonParser parser, DeserializationContext context)
            throws IOException {
        final PTCEpisodesTemplate pTCEpisodesTemplate = new PTCEpisodesTemplate();
        JsonToken currentToken_ = parser.getCurrentToken();
        while (currentToken_ != JsonToken.END_OBJECT) {
            if (currentToken_ != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            String propertyName = (parser.getCurrentName());
            // Moves from the field name to the value's first token; null here means the input
            // ended in the middle of the object.
            currentToken_ = parser.nextToken();
            if (currentToken_ == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("cacheSeconds".equals(propertyName)) {
                // cacheSeconds, and below onCreated, onViewed, launchMode, onBound and
                // onDismissed, are set through setters inherited from the parent class.
                pTCEpisodesTemplate.setCacheSeconds(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeLong(parser, context));
            } else if ("subtitle".equals(propertyName)) {
                pTCEpisodesTemplate.setSubtitle(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(parser, context));
            } else if ("items".equals(propertyName)) {
                // The loop needs ListItemsDeserializer to return on the array's closing token, as
                // every value deserializer called here must.
                pTCEpisodesTemplate.setItems((ListItemsDeserializer.INSTANCE.deserialize(parser, context)));
            } else if ("title".equals(propertyName)) {
                pTCEpisodesTemplate.setTitle(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(parser, context));
            } else if ("closeButton".equals(propertyName)) {
                pTCEpisodesTemplate.setCloseButton((CloseButtonElementDeserializer.INSTANCE.deserialize(parser, context)));
            } else if ("onCreated".equals(propertyName)) {
                pTCEpisodesTemplate.setOnCreated((ZalleDor.v1_0.MethodsDeserializer.INSTANCE.deserialize(parser, context)));
            } else if ("onViewed".equals(propertyName)) {
                pTCEpisodesTemplate.setOnViewed((ZalleDor.v1_0.MethodsDeserializer.INSTANCE.deserialize(parser, context)));
            } else if ("launchMode".equals(propertyName)) {
                pTCEpisodesTemplate.setLaunchMode(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(parser, context));
            } else if ("footerButton".equals(propertyName)) {
                pTCEpisodesTemplate.setFooterButton((FooterButtonElementDeserializer.INSTANCE.deserialize(parser, context)));
            } else if ("onBound".equals(propertyName)) {
                pTCEpisodesTemplate.setOnBound((ZalleDor.v1_0.MethodsDeserializer.INSTANCE.deserialize(parser, context)));
            } else if ("onDismissed".equals(propertyName)) {
                pTCEpisodesTemplate.setOnDismissed((ZalleDor.v1_0.MethodsDeserializer.INSTANCE.deserialize(parser, context)));
            } else {
                // An unknown field, or a __type that is not the first field, is skipped in full,
                // whether it holds a scalar, an object or an array.
                parser.skipChildren();
            }

            // Consume the final token of the value, so that we're ready for the next field (or end object)
            parser.nextToken();
            currentToken_ = parser.getCurrentToken();
        }
        return pTCEpisodesTemplate;
    }
}
