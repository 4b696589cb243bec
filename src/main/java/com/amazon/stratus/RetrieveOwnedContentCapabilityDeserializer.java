/*
 * Reads a RetrieveOwnedContentCapability from a JSON object with Jackson's streaming parser.
 * deserialize validates the opening token and accepts an optional leading __type, which must name
 * exactly this type. It then passes the parser, on the first field name or the closing brace, to
 * deserializeFields. deserializeFields reads capability as a string, maxGrantsPerCustomer as an
 * integer and validUntil as a date through SimpleDeserializers, and skips every other field. A
 * single INSTANCE is bound to the type in MODULE; this class has no register method, so callers
 * add MODULE to a mapper themselves.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RetrieveOwnedContentCapabilityDeserializer
        extends JsonDeserializer<RetrieveOwnedContentCapability>
{
    public static final RetrieveOwnedContentCapabilityDeserializer INSTANCE =
            new RetrieveOwnedContentCapabilityDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.stratus.RetrieveOwnedContentCapabilityDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(RetrieveOwnedContentCapability.class, INSTANCE);
    }

    @Override
    public RetrieveOwnedContentCapability deserialize(final JsonParser parser,
                                                final DeserializationContext context)
            throws IOException
    {
        // The parser must already be on the value's first token. A JSON null yields null, and
        // beyond that only an object start is accepted.
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (currentToken != JsonToken.START_OBJECT) {
                throw new JsonParseException(parser, "Expected start of object, got "
                        + currentToken, parser.getTokenLocation());
            }
            currentToken = parser.nextToken();
            if (currentToken == JsonToken.FIELD_NAME) {
                String currentFieldName = parser.getCurrentName();
                // A type tag is honored only as the first field; anywhere else it is skipped as an
                // unknown field.
                if ("__type".equals(currentFieldName)) {
                    currentToken = parser.nextToken();
                    if (currentToken == null) {
                        throw new JsonParseException(parser, "Unexpected end of input",
                                parser.getTokenLocation());
                    }
                    String discriminatingFieldValue = parser.getText();
                    // After reading the tag value, advances so deserializeFields begins on the
                    // next field name or on END_OBJECT.
                    currentToken = parser.nextToken();
                    if ("com.amazon.stratus#RetrieveOwnedContentCapability".equals(
                                discriminatingFieldValue)) {
                        // JsonParser already points to the first field name
                        return INSTANCE.deserializeFields(parser, context);
                    } else {
                        // A tag naming a different type is refused instead of being parsed as this
                        // one.
                        throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: "
                            + discriminatingFieldValue);
                    }
                } else {
                    // JsonParser points to the first field name
                    return deserializeFields(parser, context);
                }
            } else {
                // empty object {}
                return deserializeFields(parser, context);
            }
        }
    }

    /**
     * Starts on a field name or END_OBJECT and returns with the parser on the object's END_OBJECT.
     * For {"capability":"c","maxGrantsPerCustomer":3,"extra":{"a":1}} it sets capability to c and
     * the grant limit to 3, skips extra, and leaves validUntil unset. Fields may come in any
     * order, and a repeated field keeps its last value.
     */
    public RetrieveOwnedContentCapability deserializeFields(final JsonParser parser,
                                                       final DeserializationContext context)
            throws IOException
    {
        RetrieveOwnedContentCapability result = new RetrieveOwnedContentCapability();
        JsonToken currentToken = parser.getCurrentToken();
        String currentFieldName;
        while (currentToken != JsonToken.END_OBJECT) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + currentToken,
                        parser.getTokenLocation());
            }
            currentFieldName = parser.getCurrentName();
            // Steps onto the value; a null token means the input ended right after a field name.
            currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }
            if ("capability".equals(currentFieldName)) {
                // These setters are inherited from DeviceCapabilityDetailsBase, since this type
                // declares none.
                result.setCapability(
                        SimpleDeserializers.deserializeString(parser, context));
            } else if ("maxGrantsPerCustomer".equals(currentFieldName)) {
                result.setMaxGrantsPerCustomer(
                        SimpleDeserializers.deserializeInteger(parser, context));
            } else if ("validUntil".equals(currentFieldName)) {
                result.setValidUntil(
                        SimpleDeserializers.deserializeDate(parser, context));
            } else {
                // Moves to the end of an unknown object or array value and does nothing for a
                // scalar, so unknown fields of any shape are passed over.
                parser.skipChildren();
            }
            // Steps from the value's last token to the next field name or END_OBJECT.
            currentToken = parser.nextToken();
        }

        return result;
    }

    private RetrieveOwnedContentCapabilityDeserializer() {}

}
