/*
 * Builds a ContentInfo from a JSON object, filling contentSrc and contentInfoInstId from their
 * string fields and ignoring the rest. deserialize accepts null or an object and strips a leading
 * "__type" entry that must name ContentInfo exactly. It then passes the parser, on the first
 * remaining field name or the closing brace, to deserializeFields. That method loops one field at
 * a time until the object's END_OBJECT. MODULE binds ContentInfo to the single INSTANCE for use
 * with Jackson.
 */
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

public class ContentInfoDeserializer extends JsonDeserializer<ContentInfo> {
    public static final ContentInfoDeserializer INSTANCE = new ContentInfoDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.ContentInfoDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run top to bottom, so both fields above are set by this point.
        MODULE.addDeserializer(ContentInfo.class, INSTANCE);
    }

    private ContentInfoDeserializer() {
    }

    public ContentInfo deserialize(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        // A JSON null maps to a null ContentInfo, not to one with unset fields.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got "
                    + currentToken, parser.getTokenLocation());
        }
        currentToken = parser.nextToken();
        // Reached for "{}", where the token is END_OBJECT and deserializeFields returns a
        // ContentInfo with nothing set.
        if (currentToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        } else {

            // Only the first field is checked; a "__type" later in the object is skipped like any
            // unknown field.
            if ("__type".equals(parser.getCurrentName())) {
                //Handle polymorphism.
                currentToken = parser.nextToken();
                if (currentToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }

                final String subType = parser.getText();
                // Steps past the discriminator's value so that the parser rests on the next field
                // name or the closing brace.
                parser.nextToken();

                if (!"com.amazon.musicensembleservice#ContentInfo".equals(subType)) {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                }

                return INSTANCE.deserializeFields(parser, context);
            } else {
                return deserializeFields(parser, context);
            }
        }
    }

    /**
     * Requires the parser on a field name or END_OBJECT; on return it is on the object's
     * END_OBJECT.
     */
    public ContentInfo deserializeFields(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        final ContentInfo object = new ContentInfo();
        JsonToken currentToken = parser.getCurrentToken();

        // iterate over tokens.
        while (currentToken != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got "
                        + parser.getCurrentToken(), parser.getTokenLocation());
            }

            final String name = parser.getCurrentName();
            currentToken = parser.nextToken();

            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("contentSrc".equals(name)) {
                // Names match case-sensitively, and a repeated field overwrites the earlier value.
                object.setContentSrc(SimpleDeserializers.deserializeString(parser, context));
            } else if ("contentInfoInstId".equals(name)) {
                object.setContentInfoInstId(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // skipChildren consumes a nested object or array whole and does nothing for a
                // scalar.
                parser.skipChildren();
            }

            currentToken = parser.nextToken();
        }
        return object;
    }
}
