/*
 * Reads one JSON object into a CompletedElement, filling the onMarkPlayed and onMarkUnplayed
 * method lists and the id string. deserialize accepts JSON null or an object start and may consume
 * a leading "__type" field that names this exact type. It then hands the parser to
 * deserializeFields, which walks field/value pairs until END_OBJECT and skips names it does not
 * know. One shared INSTANCE does all the work, and register adds the static MODULE holding it to
 * an ObjectMapper.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CompletedElementDeserializer extends JsonDeserializer<CompletedElement> {

    public static final SimpleModule MODULE;

    /**
     * Must stay declared above the static block: static initializers run in textual order, so
     * moving it below would register a null deserializer in MODULE.
     */
    public static final CompletedElementDeserializer INSTANCE = new CompletedElementDeserializer();
    static {
        MODULE = new SimpleModule("Podcast.EpisodeOptionsInterface.v1_0.CompletedElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(CompletedElement.class, INSTANCE);
    }

    private CompletedElementDeserializer() {
        super();
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public CompletedElement deserialize(final com.fasterxml.jackson.core.JsonParser parser, final com.fasterxml.jackson.databind.DeserializationContext context) throws IOException {

        // The parser must already sit on the value's first token, as Jackson arranges when it
        // calls a registered deserializer.
        com.fasterxml.jackson.core.JsonToken token = parser.getCurrentToken();
        if (token == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            throw new com.fasterxml.jackson.core.JsonParseException(parser, (("Expected start of object, got " + token)), parser.getTokenLocation());
        }
        token = parser.nextToken();
        // An empty object {} reaches here on END_OBJECT, and deserializeFields then returns an
        // element with every field unset.
        if (token!= com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }
        String discriminator = parser.getCurrentName();
        // The type tag counts only as the first field; anywhere later, deserializeFields treats
        // "__type" as an unknown name and skips it.
        if (("__type").equals(discriminator)) {
            token = parser.nextToken();
            if (token==null) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final String subType = parser.getText();
            // Steps past the tag's value so deserializeFields starts on the next field name or
            // END_OBJECT, e.g. {"__type":"…#CompletedElement","id":"x"} leaves the parser on "id".
            token = parser.nextToken();
            if (("Podcast.EpisodeOptionsInterface.v1_0#CompletedElement").equals(subType)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            // Any other tag value fails here, since no subtype lookup exists.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+subType));
        }
        return deserializeFields(parser, context);
    }

    public CompletedElement deserializeFields(final com.fasterxml.jackson.core.JsonParser parser, final com.fasterxml.jackson.databind.DeserializationContext context)
        throws IOException {

        final CompletedElement mark = new CompletedElement();
        com.fasterxml.jackson.core.JsonToken token;
        // Each pass starts on a FIELD_NAME and ends one token past the value, so the loop exits
        // with the parser on this object's END_OBJECT.
        while (parser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            token = parser.getCurrentToken();
            if (token != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, (("Expected field name, got " + token)), parser.getTokenLocation());
            }
            String propName = parser.getCurrentName();
            token = parser.nextToken();
            if (token == null) {
                throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // A repeated field name is read again and overwrites the earlier value.
            if (("onMarkPlayed").equals(propName)) {
                mark.setOnMarkPlayed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if (("onMarkUnplayed").equals(propName)) {
                mark.setOnMarkUnplayed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if (("id").equals(propName)) {
                mark.setId(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // Skips a whole nested object or array; for a scalar value it does nothing and the
                // parser stays on that scalar.
                parser.skipChildren();
            }
            // The value readers leave the parser on the value's last token, so this advances to
            // the next field name or END_OBJECT.
            parser.nextToken();
        }

        return mark;
    }
}
