/*
 * Reads an AddCardsMethod from a JSON object with a streaming Jackson parser, and exposes a
 * Jackson module to register it. deserialize checks the opening tokens and an optional leading
 * "__type" tag, then calls deserializeFields. That method maps each known field name to a nested
 * deserializer or SimpleDeserializers and writes the result through the matching setter. Both
 * methods rely on the parser sitting on a field name or the closing brace between values.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;
import ZalleDor.v1_0.QueueDeserializer;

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

public class AddCardsMethodDeserializer
    extends JsonDeserializer<AddCardsMethod>
{

    /**
     * Shared instance; the private constructor and the static block make it the one registered in
     * MODULE.
     */
    public final static AddCardsMethodDeserializer INSTANCE = new AddCardsMethodDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.AddCardsMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(AddCardsMethod.class, INSTANCE);
    }

    private AddCardsMethodDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public AddCardsMethod deserialize(JsonParser parser, DeserializationContext deserializationContext)
        throws IOException
    {

        // The parser must be on the value's first token; a JSON null gives a null result.
        final JsonToken firstToken = parser.getCurrentToken();
        if (firstToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (firstToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got "+ firstToken), parser.getTokenLocation());
        }
        final JsonToken secondToken = parser.nextToken();
        // An empty object "{}" arrives here on END_OBJECT and yields an AddCardsMethod with every
        // field null.
        if (secondToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, deserializationContext);
        }
        // The tag counts only as the first field; it must equal
        // "Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#AddCardsMethod", otherwise an
        // UnsupportedOperationException is thrown.
        if ("__type".equals(parser.getCurrentName())) {
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, ("Unexpected end of input"), parser.getTokenLocation());
            }
            final String type = parser.getText();
            parser.nextToken();
            if ("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#AddCardsMethod".equals(type)) {
                return (AddCardsMethodDeserializer.INSTANCE.deserializeFields(parser, deserializationContext));
            }
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ type));
        }
        return deserializeFields(parser, deserializationContext);
    }

    public AddCardsMethod deserializeFields(JsonParser parser, DeserializationContext deserializationContext)
        throws IOException
    {

        final AddCardsMethod addCardsMethod = new AddCardsMethod();
        // Ends on the closing brace, left as the current token for the caller.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            }
            final String fieldName = parser.getCurrentName();
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, ("Unexpected end of input"), parser.getTokenLocation());
            }
            // Field order in the JSON does not matter, a repeated field overwrites the earlier
            // value, and an absent field stays null; queue and forced are stored through setters
            // from the parent Method.
            if ("onViewed".equals(fieldName)) {
                addCardsMethod.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, deserializationContext));
            } else {
                if ("queue".equals(fieldName)) {
                    addCardsMethod.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, deserializationContext));
                } else {
                    if ("onEndOfList".equals(fieldName)) {
                        addCardsMethod.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(parser, deserializationContext));
                    } else {
                        if ("forced".equals(fieldName)) {
                            addCardsMethod.setForced(SimpleDeserializers.deserializeBoolean(parser, deserializationContext));
                        } else {
                            if ("cards".equals(fieldName)) {
                                addCardsMethod.setCards(CardElementsDeserializer.INSTANCE.deserialize(parser, deserializationContext));
                            } else {
                                // Unknown fields, including a "__type" that is not first, are
                                // skipped along with any nested object or array.
                                parser.skipChildren();
                            }
                        }
                    }
                }
            }
            // Moves from the end of the value to the next field name or END_OBJECT.
            parser.nextToken();
        }
        return addCardsMethod;
    }

}
