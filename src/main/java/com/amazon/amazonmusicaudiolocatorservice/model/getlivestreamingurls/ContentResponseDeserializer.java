/*
 * Reads a ContentResponse from a Jackson token stream. deserialize accepts null or an object,
 * handles an optional leading type discriminator, then hands off to deserializeFields, which loops
 * over field names and dispatches each known field to the matching scalar or list deserializer,
 * skipping the rest. The shared INSTANCE is also registered in a SimpleModule so an ObjectMapper
 * can pick it up.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls;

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

    /**
     * Module carrying this deserializer for ContentResponse; registration happens in the static
     * block below, after INSTANCE has been initialized.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls.ContentResponseDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(ContentResponse.class, INSTANCE);
    }

    private ContentResponseDeserializer() {
    }

    /**
     * Expects the parser on the value's first token; returns null for a JSON null and throws
     * JsonParseException for anything but an object.
     */
    @Override
    public ContentResponse deserialize(JsonParser p, DeserializationContext ctx)
            throws IOException {
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }

        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(p,
                    "Expected start of object, got " + t,
                    p.getTokenLocation());
        }

        // A __type field is honoured only when it is the first field; anywhere else it reaches
        // deserializeFields and is skipped as unknown.
        t = p.nextToken();
        if (t == JsonToken.FIELD_NAME) {
            if ("__type".equals(p.getCurrentName())) {
                t = p.nextToken();

                if (t == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }

                String s = p.getText();

                // Step past the type value so deserializeFields starts on the next field name or
                // END_OBJECT. Example: {"__type":"...#ContentResponse","statusCode":"OK"} is read
                // with statusCode set, while any other type name throws
                // UnsupportedOperationException.
                t = p.nextToken();

                if ("com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls#ContentResponse".equals(s)) {
                    return INSTANCE.deserializeFields(p, ctx);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + s);
                }
            }
        }

        return deserializeFields(p, ctx);
    }

    /**
     * Precondition: the current token is a FIELD_NAME or the object's closing END_OBJECT. Returns
     * with the parser on that END_OBJECT, which the list reader relies on before calling
     * nextToken. Absent fields keep their defaults: null references and 0 for the two longs.
     */
    public ContentResponse deserializeFields(JsonParser p, DeserializationContext ctx)
            throws IOException {
        ContentResponse obj = new ContentResponse();

        JsonToken t = p.getCurrentToken();
        for (; t != JsonToken.END_OBJECT; t = p.nextToken()) {

            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }

            String f = p.getCurrentName();

            // Move from the field name to its value, which each per-field deserializer expects as
            // its current token.
            t = p.nextToken();

            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            /* deserializing subStatusCodes */
            if ("subStatusCodes".equals(f)) {

                obj.setSubStatusCodes(ContentSubStatusCodeListDeserializer.INSTANCE.deserialize(p, ctx));
            } else
            /* deserializing statusMessage */
            if ("statusMessage".equals(f)) {

                obj.setStatusMessage(SimpleDeserializers.deserializeString(p, ctx));
            } else
            /* deserializing expiration */
            if ("expiration".equals(f)) {

                obj.setExpiration(SimpleDeserializers.deserializePrimitiveLong(p, ctx));
            } else
            /* deserializing statusCode */
            if ("statusCode".equals(f)) {

                obj.setStatusCode(SimpleDeserializers.deserializeString(p, ctx));
            } else
            /* deserializing contentId */
            if ("contentId".equals(f)) {

                obj.setContentId(ContentIDDeserializer.INSTANCE.deserialize(p, ctx));
            } else
            /* deserializing streamStartTime */
            if ("streamStartTime".equals(f)) {

                obj.setStreamStartTime(SimpleDeserializers.deserializePrimitiveLong(p, ctx));
            } else
            /* deserializing urlList */
            if ("urlList".equals(f)) {

                obj.setUrlList(URLListDeserializer.INSTANCE.deserialize(p, ctx));
            } else {
                // Unknown field: skipChildren jumps past a nested object or array and does nothing
                // for a scalar, so the loop's nextToken lands on the next field.
                p.skipChildren();
            }
        }

        return obj;
    }
}
