/*
 * Reads a ContentResponse from JSON using Jackson's streaming parser. deserialize checks for null
 * or the start of an object, accepts an optional leading __type field naming this exact type, and
 * hands the remaining fields to deserializeFields. deserializeFields builds the object one field
 * at a time, routing each known name to the matching value deserializer and skipping unknown ones.
 * MODULE registers the single INSTANCE with Jackson so that an ObjectMapper can use it for
 * ContentResponse.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls;

import com.amazon.amazonmusicaudiolocatorservice.model.ContentIDDeserializer;
import com.amazon.amazonmusicaudiolocatorservice.model.URLListDeserializer;
import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ContentResponseDeserializer extends JsonDeserializer<ContentResponse> {
    public static final ContentResponseDeserializer INSTANCE = new ContentResponseDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls.ContentResponseDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE and MODULE are both set by the
        // time this line runs.
        MODULE.addDeserializer(ContentResponse.class, INSTANCE);
    }

    private ContentResponseDeserializer() {
    }

    @Override
    public ContentResponse deserialize(final JsonParser parser, final DeserializationContext ctxt)
            throws IOException {
        // Expects the parser to sit on the value's first token, as Jackson does when it calls a
        // deserializer; a JSON null yields a null result rather than an empty object.
        final JsonToken currentToken = parser.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken,
                    parser.getTokenLocation());
        }

        // Advances to the first token inside the object. For {} this is END_OBJECT, which
        // deserializeFields treats as an empty object, returning a ContentResponse with every
        // field unset.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(parser, ctxt);
        }

        // __type is recognized only as the first field; a later occurrence falls into the skip
        // branch of deserializeFields.
        if ("__type".equals(parser.getCurrentName())) {

            final JsonToken nextValToken = parser.nextToken();

            if (nextValToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            final String typeID = parser.getText();
            parser.nextToken(); // end of string
            // Any other type ID raises UnsupportedOperationException rather than a
            // JsonParseException.
            if ("com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls#ContentResponse".equals(typeID)) {
                // no-op
            } else {

                throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + typeID);
            }
            return INSTANCE.deserializeFields(parser, ctxt);
        }
        final ContentResponse result = this.deserializeFields(parser, ctxt);
        return result;
    }

    /**
     * Starts on the current token, which must be FIELD_NAME or END_OBJECT, and returns with the
     * parser left on the object's END_OBJECT for the caller to advance past. Fields missing from
     * the JSON keep their defaults (0 for expiration, null for the rest), and a repeated field
     * overwrites the earlier value.
     */
    public ContentResponse deserializeFields(final JsonParser parser, final DeserializationContext ctxt)
            throws IOException {
        JsonToken currentToken;
        final ContentResponse result = new ContentResponse();
        String fieldName;

        currentToken = parser.getCurrentToken();

        while (currentToken != JsonToken.END_OBJECT) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + currentToken,
                        parser.getTokenLocation());
            }

            fieldName = parser.getCurrentName();

            // Moves onto the field's value so the value deserializer starts on that value's first
            // token.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("expiration".equals(fieldName)) {
                result.setExpiration(SimpleDeserializers.deserializePrimitiveLong(parser, ctxt));
            } else if ("statusMessage".equals(fieldName)) {
                result.setStatusMessage(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("contentId".equals(fieldName)) {
                result.setContentId(ContentIDDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("urlList".equals(fieldName)) {
                result.setUrlList(URLListDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("subStatusCodes".equals(fieldName)) {
                result.setSubStatusCodes(ContentSubStatusCodeListDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("statusCode".equals(fieldName)) {
                result.setStatusCode(SimpleDeserializers.deserializeString(parser, ctxt));
            } else {
                // Unknown fields are ignored: skipChildren jumps past a nested object or array and
                // leaves a scalar where it is.
                parser.skipChildren();
            }
            // Steps from the value's last token to the next FIELD_NAME or END_OBJECT; this relies
            // on each value deserializer stopping on the last token of its value.
            parser.nextToken();
            currentToken = parser.getCurrentToken();
        }

        return result;
    }
}
