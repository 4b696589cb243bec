/*
 * Reads a RetrieveDeviceResponse from a JSON object with Jackson's streaming parser. deserialize
 * checks the opening token and accepts an optional leading __type field, which must name exactly
 * this type. It then hands the parser, positioned on the first real field name or on the closing
 * brace, to deserializeFields. deserializeFields walks the name/value pairs, fills the device from
 * the "device" field through DeviceDeserializer, and skips every other field. A single INSTANCE is
 * bound in MODULE, and register adds that module to an ObjectMapper.
 */
package com.amazon.stratus;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RetrieveDeviceResponseDeserializer
        extends JsonDeserializer<RetrieveDeviceResponse>
{
    public static final RetrieveDeviceResponseDeserializer INSTANCE =
            new RetrieveDeviceResponseDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.stratus.RetrieveDeviceResponseDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(RetrieveDeviceResponse.class, INSTANCE);
    }

    @Override
    public RetrieveDeviceResponse deserialize(final JsonParser parser,
                                                final DeserializationContext context)
            throws IOException
    {
        // The parser must already sit on the value's first token. JSON null gives a null result,
        // and anything other than an object start fails.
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
                // A __type is treated as a type tag only when it is the first field; one found
                // later reaches deserializeFields and is skipped like any unknown field.
                if ("__type".equals(currentFieldName)) {
                    currentToken = parser.nextToken();
                    if (currentToken == null) {
                        throw new JsonParseException(parser, "Unexpected end of input",
                                parser.getTokenLocation());
                    }
                    String discriminatingFieldValue = parser.getText();
                    // Steps past the tag's value so the parser rests on the next field name or on
                    // the closing brace, which is where deserializeFields expects to start.
                    currentToken = parser.nextToken();
                    if ("com.amazon.stratus#RetrieveDeviceResponse".equals(
                                discriminatingFieldValue)) {
                        // JsonParser already points to the first field name
                        return INSTANCE.deserializeFields(parser, context);
                    } else {
                        // Any other tag value, such as a subtype name, is rejected instead of
                        // being read as this type.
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
     * Precondition: the current token is a field name or the object's END_OBJECT. For
     * {"device":{...},"x":[1]} the loop reads device, skipChildren jumps over the array, and the
     * loop stops on the closing brace, leaving the parser there. A missing device field leaves it
     * null, and a repeated one keeps its last value.
     */
    public RetrieveDeviceResponse deserializeFields(final JsonParser parser,
                                                       final DeserializationContext context)
            throws IOException
    {
        RetrieveDeviceResponse result = new RetrieveDeviceResponse();
        JsonToken currentToken = parser.getCurrentToken();
        String currentFieldName;
        while (currentToken != JsonToken.END_OBJECT) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + currentToken,
                        parser.getTokenLocation());
            }
            currentFieldName = parser.getCurrentName();
            // Moves from the field name to the value's first token; null means the input ended
            // mid-object.
            currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }
            if ("device".equals(currentFieldName)) {
                result.setDevice(
                        DeviceDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // For an object or array value this moves to its matching end token; for a scalar
                // it stays put.
                parser.skipChildren();
            }
            // Each branch leaves the parser on the last token of the value, so one step reaches
            // the next field name or END_OBJECT.
            currentToken = parser.nextToken();
        }

        return result;
    }

    private RetrieveDeviceResponseDeserializer() {}

    public static void register(ObjectMapper mapper) {
       mapper.registerModule(MODULE);
    }

}
