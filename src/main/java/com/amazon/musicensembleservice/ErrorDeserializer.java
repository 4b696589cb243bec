package com.amazon.musicensembleservice;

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
 * Deserializer for Error shapes.
 */
public class ErrorDeserializer extends JsonDeserializer<Error> {

    /** An instance of the deserializer for this type. */
    public static final ErrorDeserializer INSTANCE = new ErrorDeserializer();

    /** The simple module to use when setting up a deserializer list. */
    public static final SimpleModule MODULE = new SimpleModule(
            ErrorDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        // Registering in a static block means any code that installs MODULE on an ObjectMapper
        // gets the singleton for Error without further setup.
        MODULE.addDeserializer(Error.class, INSTANCE);
    }

    /**
     * Singleton; private access.
     */
    private ErrorDeserializer() {
    }

    /**
     * Deserializes the provided object.
     *
     * @param jp   the Jackson parser to use
     * @param ctxt the deserialization context
     * @return the built object representing the provided JSON
     * @throws IOException if a problem occurs during deserialization
     */
    @Override
    public Error deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // The parser must already be positioned on this value's first token, as Jackson does when
        // it calls a deserializer.
        final JsonToken token = jp.getCurrentToken();

        // A JSON null maps to a null Error rather than to an empty instance.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            // Any scalar or array here is rejected, so only an object or null is accepted.
            throw new JsonParseException(jp,
                    "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // Check to see if the object has subtype information.
        // If it does, call to the correct deserializer, otherwise process the object as not having
        // subtype information.
        if (jp.nextToken() == JsonToken.FIELD_NAME) {
            // The type tag is honoured only when it is the first field; a later "__type" is
            // skipped as an unknown field.
            if ("__type".equals(jp.getCurrentName())) {
                JsonToken nextToken = jp.nextToken();

                // A null token means the input stopped right after the field name.
                if (nextToken == null) {
                    throw new JsonParseException(jp,
                            "Unexpected end of input", jp.getTokenLocation());
                }

                // The tag's value is read as text whatever its token type.
                final String typeId = jp.getText();

                // Advancing past the tag value leaves the parser on the next field name or
                // END_OBJECT, which deserializeFields expects.
                jp.nextToken();
                // Only the Error type itself is known; any other tag fails instead of silently
                // losing subtype fields.
                if ("com.amazon.musicensembleservice#Error".equals(typeId)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: " + typeId);
                }
            } else {
                // The first field is not a type tag, so the parser is already on a field name and
                // all fields are read normally.
                return deserializeFields(jp, ctxt);
            }
        } else {
            // Reached for an empty object, where the current token is END_OBJECT and the result
            // has no fields set.
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Deserializes the fields in the provided object.
     *
     * @param jp   the Jackson parser to use
     * @param ctxt the deserialization context
     * @return the built object representing the provided JSON
     * @throws IOException if a problem occurs during deserialization
     */
    public Error deserializeFields(JsonParser jp, DeserializationContext ctxt)
            throws IOException {
        // Fields missing from the input stay null on the returned instance.
        Error instance = new Error();

        JsonToken token;
        // Precondition: the parser sits on a FIELD_NAME or END_OBJECT; the loop ends on END_OBJECT
        // without consuming it.
        while ((token = jp.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp,
                        "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String name = jp.getCurrentName();

            // Moves onto the field's value so the value readers start at its first token.
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp,
                        "Unexpected end of input", jp.getTokenLocation());
            }
            
            // Field names are matched case-sensitively; a repeated name overwrites the earlier
            // value.
            if ("id".equals(name)) {
                instance.setId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("message".equals(name)) {
                instance.setMessage(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Unknown fields are skipped whole, including nested objects or arrays, so new
                // server fields do not break parsing.
                jp.skipChildren();
            }

            // After a value, this steps to the next field name or to the closing END_OBJECT.
            jp.nextToken();
        }

        return instance;
    }
}
