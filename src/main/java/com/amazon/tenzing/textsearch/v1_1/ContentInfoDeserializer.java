/*
 * Builds a ContentInfo from a Jackson token stream, following the same steps as
 * AutoCorrectionDeserializer. deserialize checks for null or an opening brace and consumes an
 * optional leading __type field, which must name the ContentInfo shape. It then passes the parser
 * to deserializeFields. That method fills the four known fields by name, skips anything else and
 * ends on the object's END_OBJECT token.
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

public class ContentInfoDeserializer extends JsonDeserializer<ContentInfo>
 {
    public static final ContentInfoDeserializer INSTANCE =
        new ContentInfoDeserializer();

    public static final SimpleModule MODULE =
        new SimpleModule("com.amazon.tenzing.textsearch.v1_1.ContentInfoDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(ContentInfo.class, INSTANCE);
    }

    private ContentInfoDeserializer () { }

    @Override
    public ContentInfo deserialize (final JsonParser p,
                                       final DeserializationContext ctxt)

        throws IOException
    {
        // A JSON null yields a null ContentInfo rather than an empty one.
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(
                p, "Expected start of object, got " + token,
                p.getTokenLocation());
        }

        token = p.nextToken();
        // For an empty object this token is END_OBJECT, and the result is a ContentInfo with every
        // field null.
        if (token != JsonToken.FIELD_NAME) {
            return this.deserializeFields(p, ctxt);
        }

        // __type is only recognised as the first field; if it appears later, it falls to the skip
        // branch in deserializeFields.
        if (!"__type".equals(p.getCurrentName())) {
            return this.deserializeFields(p, ctxt);
        }

        token = p.nextToken();
        // End of input right after the __type name is reported as a parse error, not treated as a
        // missing type.
        if (token == null) {
            throw new JsonParseException(
                p, "Unexpected end of input", p.getTokenLocation());
        }

        String subType = p.getText();
        // Advances past the type string before the check, so on success deserializeFields starts
        // on the next field or on the closing brace.
        p.nextToken();
        if (!"com.amazon.tenzing.textsearch.v1_1#ContentInfo"
            .equals(subType)) {

            throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: " + subType);
        }

        return INSTANCE.deserializeFields(p, ctxt);
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT, never on the opening brace. Calling it
     * while the parser is on START_OBJECT throws the field-name error.
     */
    public ContentInfo deserializeFields (final JsonParser p,
                                             final DeserializationContext ctxt)

        throws IOException
    {
        ContentInfo obj = new ContentInfo();
        JsonToken token;

        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(
                    p, "Expected field name, got " + p.getCurrentToken(),
                    p.getTokenLocation());
            }

            String fieldName = p.getCurrentName();
            token = p.nextToken();
            // A field name with no value after it is reported here, before any setter runs.
            if (token == null) {
                throw new JsonParseException(
                    p, "Unexpected end of input", p.getTokenLocation());
            }

            if ("rsasQueryId".equals(fieldName)) {
                obj.setRsasQueryId(SimpleDeserializers.deserializeString(p, ctxt));
            }
            else if ("contentInfoInstId".equals(fieldName)) {
                obj.setContentInfoInstId(SimpleDeserializers.deserializeString(p, ctxt));
            }
            else if ("contentSrc".equals(fieldName)) {
                obj.setContentSrc(SimpleDeserializers.deserializeString(p, ctxt));
            }
            else if ("rsasWeblabs".equals(fieldName)) {
                // The map is read by RsasWeblabsDeserializer. As with every field, if rsasWeblabs
                // appears twice, the later map replaces the earlier one.
                obj.setRsasWeblabs(RsasWeblabsDeserializer.INSTANCE.deserialize(p, ctxt));
            }

            else {
                // Unrecognised fields, including a __type that is not first, are skipped whole,
                // nested objects and arrays included.
                p.skipChildren();
            }

            // Each branch must leave the parser on its value's last token, so this step lands on
            // the next field name or END_OBJECT.
            p.nextToken();
        }

        return obj;
    }
}
