/*
 * Turns a JSON object into a CardNowPlayingTemplate, and a JSON null into null. deserialize checks
 * that the value is an object and, if the first field is "__type", checks it against the one type
 * name it accepts. deserializeFields then reads each remaining field into a new instance, handing
 * the hook and card values to the MethodsDeserializer and CardElementsDeserializer singletons. The
 * single INSTANCE keeps no state, so one copy is shared by every parse. MODULE carries that
 * instance to an ObjectMapper through register.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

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

/**
 * JSON Deserializer for {@link CardNowPlayingTemplate} object type.
 * 
 */
public class CardNowPlayingTemplateDeserializer extends JsonDeserializer<CardNowPlayingTemplate> {
    // Stateless Singleton
    public static final CardNowPlayingTemplateDeserializer INSTANCE = new CardNowPlayingTemplateDeserializer();
    /**
     * The static block that adds INSTANCE to the module must stay below the INSTANCE declaration.
     * Static fields are set in source order, so moving it higher would register a null
     * deserializer.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardNowPlayingTemplateDeserializer", new Version(1, 0, 0,
                    null, null, null));
    static {
        MODULE.addDeserializer(CardNowPlayingTemplate.class, INSTANCE);
    }

    // Force Singleton access
    private CardNowPlayingTemplateDeserializer() {
    }

    /**
     * Register this {@link CardNowPlayingTemplate} Deserializer against provided {@link ObjectMapper} instance.
     */
    public static void register(ObjectMapper atObjectMapper) {
        // Only a mapper that has been given this module uses this deserializer for
        // CardNowPlayingTemplate values.
        atObjectMapper.registerModule(MODULE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CardNowPlayingTemplate deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // The parser must already be on the value's first token. A JSON null gives null, and any
        // token other than START_OBJECT, such as an array or a string, throws JsonParseException.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        token = jp.nextToken();
        if (token == JsonToken.FIELD_NAME) {
            // Only the first field is checked as a type tag. A "__type" field that appears later
            // reaches deserializeFields as an unknown name and is skipped.
            if ("__type".equals(jp.getCurrentName())) {
                token = jp.nextToken();
                if (token == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String subtype = jp.getText();
                // This moves past the tag's value, so deserializeFields starts on the next
                // FIELD_NAME, or on END_OBJECT if the tag was the only field.
                jp.nextToken();
                if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#CardNowPlayingTemplate".equals(subtype)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    // Any other tag text throws UnsupportedOperationException, not a parse
                    // exception, so callers that catch only IOException will not see it.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subtype);
                }
            } 
            return deserializeFields(jp, ctxt);
        }
        // Reached for an empty object, when the current token is END_OBJECT. The loop below then
        // runs zero times and returns an instance with no fields set.
        return deserializeFields(jp, ctxt);
    }

    /**
     * Deserialize the fields of CardNowPlayingTemplate.
     * 
     * @param jp the parser from which we read the json content
     * @param ctxt the deserialization context
     * @return a nearly constructed {@code CardNowPlayingTemplate} instance
     * @throws IOException deserialization fails
     */
    public CardNowPlayingTemplate deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // Fields missing from the JSON are never set, so they keep whatever the no-argument
        // constructor gives them.
        CardNowPlayingTemplate instance = new CardNowPlayingTemplate();

        // Precondition: the parser is on a FIELD_NAME or on the object's END_OBJECT. Any other
        // token ends in "Expected field name".
        JsonToken token = jp.getCurrentToken();
        while (token != JsonToken.END_OBJECT) {
            if (token == JsonToken.FIELD_NAME) {
                String name = jp.getCurrentName();
                token = jp.nextToken();
                // nextToken returns null only when the input ends partway through the object, for
                // example on {"cards": at end of stream.
                if (token == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                if ("onEndOfList".equals(name)) {
                            MethodsDeserializer field = (MethodsDeserializer) MethodsDeserializer.INSTANCE;
                            instance.setOnEndOfList(field.deserialize(jp, ctxt));
                } else if ("cacheSeconds".equals(name)) {
                            instance.setCacheSeconds(SimpleDeserializers.deserializeLong(jp, ctxt));
                } else if ("cards".equals(name)) {
                            CardElementsDeserializer field = (CardElementsDeserializer) CardElementsDeserializer.INSTANCE;
                            instance.setCards(field.deserialize(jp, ctxt));
                } else if ("onCreated".equals(name)) {
                            MethodsDeserializer field = (MethodsDeserializer) MethodsDeserializer.INSTANCE;
                            instance.setOnCreated(field.deserialize(jp, ctxt));
                } else if ("onViewed".equals(name)) {
                            MethodsDeserializer field = (MethodsDeserializer) MethodsDeserializer.INSTANCE;
                            instance.setOnViewed(field.deserialize(jp, ctxt));
                } else if ("launchMode".equals(name)) {
                            instance.setLaunchMode(SimpleDeserializers.deserializeString(jp, ctxt));
                } else if ("onBound".equals(name)) {
                            MethodsDeserializer field = (MethodsDeserializer) MethodsDeserializer.INSTANCE;
                            instance.setOnBound(field.deserialize(jp, ctxt));
                } else if ("onDismissed".equals(name)) {
                            MethodsDeserializer field = (MethodsDeserializer) MethodsDeserializer.INSTANCE;
                            instance.setOnDismissed(field.deserialize(jp, ctxt));
                } else {
                    // Unknown names are ignored. For {"x":{"a":1}}, skipChildren moves from the
                    // START_OBJECT to its matching END_OBJECT, and for a scalar it leaves the
                    // token where it is.
                    jp.skipChildren();
                }
                // This steps off the value's last token onto the next FIELD_NAME or the closing
                // END_OBJECT. Without it, the loop would read the same field again.
                token = jp.nextToken();
            } else {
                throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
            }
        }
        // The parser is left on this object's END_OBJECT, which is where Jackson expects a
        // deserializer to stop.
        return instance;
    }
}
