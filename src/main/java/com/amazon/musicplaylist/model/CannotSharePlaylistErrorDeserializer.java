/*
 * Reads a CannotSharePlaylistError from a Jackson token stream, given as either JSON null or an
 * object. deserialize checks the opening token. If the first field is __type, it consumes that
 * field, accepts only the one matching type name, and then hands off. deserializeFields walks the
 * remaining field/value pairs, keeps message and skips every other field. INSTANCE is registered
 * in MODULE when the class loads, so a mapper that adds MODULE uses INSTANCE for this class.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CannotSharePlaylistErrorDeserializer
        extends JsonDeserializer<CannotSharePlaylistError> {

    // Public static deserializer instance.
    public static final CannotSharePlaylistErrorDeserializer INSTANCE = new CannotSharePlaylistErrorDeserializer();
    // Public module instance.
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.CannotSharePlaylistErrorDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // This block runs after INSTANCE and MODULE are set, because static initializers run in
        // textual order; placed above them, it would find both still null.
        MODULE.addDeserializer(CannotSharePlaylistError.class, INSTANCE);
    }

    /**
     * Private constructor, use public static instance instead.
     */
    private CannotSharePlaylistErrorDeserializer() {
    }


    @Override()
    public CannotSharePlaylistError deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        // Jackson passes the parser sitting on the value's first token. Null maps to a null
        // result, and anything other than an object, such as a string or array, is rejected.
        final JsonToken initialToken = parser.getCurrentToken();
        if (initialToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (initialToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(
                    parser,
                    "Expected start of object, got " + initialToken,
                    parser.getTokenLocation()
            );
        }
        final JsonToken firstToken = parser.nextToken();
        // For an empty object {} this token is END_OBJECT, so deserializeFields exits at once and
        // returns an error whose message was never set. Any other non-name token makes
        // deserializeFields throw.
        if (firstToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            // __type is recognised only as the first field; appearing later, it is skipped like
            // any unknown name.
            final JsonToken typeNameToken = parser.nextToken();
            if (typeNameToken == null) {
                throw new JsonParseException(
                        parser,
                        "Unexpected end of input",
                        parser.getTokenLocation()
                );
            }
            final String typeName = parser.getText();

            // Moves past the type value so deserializeFields starts on the next field name or on
            // END_OBJECT.
            parser.nextToken();
            if ("com.amazon.musicplaylist.model#CannotSharePlaylistError".equals(typeName)) {
                return INSTANCE.deserializeFields(parser, context);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    public CannotSharePlaylistError deserializeFields(JsonParser parser, DeserializationContext context)
            throws IOException {
        final CannotSharePlaylistError output = new CannotSharePlaylistError();
        // Precondition: the parser is on a field name or on this object's END_OBJECT, and the
        // method returns with the parser on that END_OBJECT. If input ends early the current token
        // becomes null, so the check below throws.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(
                        parser,
                        "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation()
                );
            }

            final String currentName = parser.getCurrentName();
            if (parser.nextToken() == null) {
                throw new JsonParseException(
                        parser,
                        "Unexpected end of input",
                        parser.getTokenLocation()
                );
            }
            if ("message".equals(currentName)) {
                output.setMessage(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // For an object or array value this jumps to its closing token, so nested names
                // are not read as fields here; a scalar value is left in place.
                parser.skipChildren();
            }

            // Steps from the value's last token to the next field name or END_OBJECT; without it
            // the loop would land on the value itself and throw.
            parser.nextToken();
        }
        return output;
    }
}
