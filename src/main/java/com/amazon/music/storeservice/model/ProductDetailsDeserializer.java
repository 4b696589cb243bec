/*
 * Turns a JSON object into a ProductDetails. deserialize accepts a JSON null or an object and
 * checks an optional leading __type marker against this one type name. deserializeFields maps each
 * of the seven known field names to its setter and skips any other. MODULE carries INSTANCE
 * registered for ProductDetails, so an ObjectMapper with the module uses it.
 */
package com.amazon.music.storeservice.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ProductDetailsDeserializer
        extends JsonDeserializer<ProductDetails>
{

    /**
     * Static initializers run in source order, so this line must stay above the block that adds
     * INSTANCE to MODULE.
     */
    public static final ProductDetailsDeserializer INSTANCE = new ProductDetailsDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.music.storeservice.model.ProductDetailsDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(ProductDetails.class, INSTANCE);
    }

    /**
     * The private constructor keeps INSTANCE as the single shared object.
     */
    private ProductDetailsDeserializer()
    {
    }

    /**
     * Called with the parser on the value's first token; a JSON null gives null rather than an
     * empty ProductDetails, and a string, number or array start raises JsonParseException.
     */
    @Override
    public ProductDetails deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken + "", jp.getTokenLocation());
        }
        // Reads the first field name; with {} the token is END_OBJECT, so the field loop never
        // runs and all seven fields stay null.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            // Empty object, return empty object.

            return deserializeFields(jp, ctxt);
        }
        // Only a __type in first position counts as a marker; anywhere else it is skipped like any
        // unknown field.
        if ("__type".equals(jp.getCurrentName()) ) {
            // A type marker is present; only this shape itself is supported

            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            String subType = jp.getText();

            // Advance past the type value
            jp.nextToken();

            // The parser is already past the marker value, so deserializeFields starts on the next
            // field name or END_OBJECT; a marker naming any other type ends in
            // UnsupportedOperationException.
            if ("com.amazon.music.storeservice.model#ProductDetails".equals(subType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    public ProductDetails deserializeFields(JsonParser jp, DeserializationContext ctxt)
            throws IOException
    {
        // Fields absent from the input remain null; a repeated field name calls its setter again,
        // and the last value wins.
        ProductDetails value = new ProductDetails();

        // Leaves the parser on this object's END_OBJECT. If input runs out, the current token is
        // null, the loop still runs, and the field-name check throws.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {

            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken() + "", jp.getTokenLocation());
            }
            String currentFieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Each branch reads one value starting at its first token; the shared nextToken after
            // the chain relies on the parser being left on that value's last token.
            if ("merchantName".equals(currentFieldName)) {
                value.setMerchantName(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("label".equals(currentFieldName)) {
                value.setLabel(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("sellerOfRecordId".equals(currentFieldName)) {
                value.setSellerOfRecordId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("merchantId".equals(currentFieldName)) {
                value.setMerchantId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("primaryGenreName".equals(currentFieldName)) {
                value.setPrimaryGenreName(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("copyright".equals(currentFieldName)) {
                value.setCopyright(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("primaryGenre".equals(currentFieldName)) {
                value.setPrimaryGenre(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Read an undefined field
                // Skip children tokens, we've just read either the FIELD_NAME field
                // or we are already positioned on the current value's first token
                jp.skipChildren();
                // jp.skipChildren() leaves on the token before the next token, so skip that one
                jp.nextToken();
                // The unknown branch has already advanced, so continue avoids the shared nextToken
                // below, which would otherwise step past the next field name.
                continue;
            }
            // After finishing a value, advance to the next token
            // which should be the next field name in the objects
            // or the END_OBJECT for the current object
            jp.nextToken();
        }

        return value;
    }
}
