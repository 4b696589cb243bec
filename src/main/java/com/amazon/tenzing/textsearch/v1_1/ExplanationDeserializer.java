/*
 * Reads a JSON object into an Explanation, field by field, through a Jackson streaming parser.
 * deserialize checks the opening token and an optional leading "__type" tag, then hands off to
 * deserializeFields. deserializeFields walks the remaining field names and fills the matching
 * setters. The nested "detail" array goes through ExplanationsDeserializer, which calls back into
 * this class for each element, so the two recurse. The parser must sit on the object's first token
 * when deserialize is called, and it is left on that object's END_OBJECT afterwards.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializer for Explanation
 */
public class ExplanationDeserializer extends JsonDeserializer<Explanation> {
    public static final ExplanationDeserializer INSTANCE = new ExplanationDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.tenzing.textsearch.v1_1.ExplanationDeserializer",
        new Version(
            1,
            0,
            0,
            null,
            null,
            null));

    static {
        // INSTANCE is declared above MODULE, and static initializers run in textual order, so a
        // non-null deserializer is registered here.
        MODULE.addDeserializer(Explanation.class, INSTANCE);
    }

    /**
     * Private so INSTANCE is the only instance; the class holds no state, so one shared instance
     * serves every parse.
     */
    private ExplanationDeserializer() {}

    @Override
    public Explanation deserialize(final JsonParser parser,
                                          final DeserializationContext ctxt) throws IOException {
        // The caller must already have advanced the parser onto this value. A JSON null yields
        // null rather than an empty Explanation.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        // For {} this token is END_OBJECT, and deserializeFields then returns an empty Explanation
        // at once.
        token = parser.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        } else {
            // Only a "__type" in first position is treated as a type tag; one appearing later is
            // skipped as an unknown field.
            if ("__type".equals(parser.getCurrentName())) {
                token = parser.nextToken();
                // nextToken returns null when the input ends.
                if (token == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }

                final String type = parser.getText();
                // Advances past the tag's value so deserializeFields starts on the next field name
                // or on END_OBJECT. Example: for {"__type":<tag>,"match":true} the parser now sits
                // on the "match" field name.
                token = parser.nextToken();
                if ("com.amazon.tenzing.textsearch.v1_1#Explanation".equals(type)) {
                    return INSTANCE.deserializeFields(parser, ctxt);
                } else {
                    // Any tag other than the exact literal above fails the whole read, even if the
                    // fields would otherwise parse.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
            } else {
                return deserializeFields(parser, ctxt);
            }
        }
    }

    public Explanation deserializeFields(final JsonParser parser,
                                          final DeserializationContext ctxt) throws IOException {
        // Fields absent from the JSON keep whatever the new Explanation starts with.
        final Explanation result = new Explanation();
        // Precondition: the parser is on a field name or on this object's END_OBJECT. If the input
        // ends mid-object, the current token is null, and the field-name check below fails.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            final String fieldName = parser.getCurrentName();
            // Moves from the field name onto its value. Each value reader below expects to start
            // there and leaves the parser on the value's last token.
            JsonToken token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // A repeated field name calls the setter again, so the last value wins.
            if ("indexId".equals(fieldName)) {
                result.setIndexId(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("detail".equals(fieldName)) {
                // Recurses: the list reader calls back into ExplanationDeserializer.deserialize
                // for each array element.
                result.setDetail(com.amazon.tenzing.textsearch.v1_1.ExplanationsDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("match".equals(fieldName)) {
                result.setMatch(SimpleDeserializers.deserializeBoolean(parser, ctxt));
            } else if ("value".equals(fieldName)) {
                result.setValue(SimpleDeserializers.deserializeFloat(parser, ctxt));
            } else if ("description".equals(fieldName)) {
                result.setDescription(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("clusterId".equals(fieldName)) {
                result.setClusterId(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("query".equals(fieldName)) {
                result.setQuery(SimpleDeserializers.deserializeString(parser, ctxt));
            } else {
                // Unknown fields are ignored. For an object or array, skipChildren moves to the
                // matching end token; for a scalar it does nothing.
                parser.skipChildren();
            }

            // Steps off the value's last token onto the next field name or END_OBJECT; without
            // this the loop would reread the same value.
            parser.nextToken();
        }

        return result;
    }
}
