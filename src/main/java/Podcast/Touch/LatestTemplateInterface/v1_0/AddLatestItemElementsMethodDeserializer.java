/*
 * Reads an AddLatestItemElementsMethod from JSON with Jackson's streaming parser, through a
 * SimpleModule that register adds to an ObjectMapper. deserialize accepts a JSON null or an object
 * and optionally checks a leading "__type" discriminator. It then hands the parser to
 * deserializeFields, which walks field/value pairs up to the closing brace and delegates each
 * known field to its own deserializer. Unknown fields are skipped, so payloads carrying extra
 * fields still parse.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;
import ZalleDor.v1_0.QueueDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AddLatestItemElementsMethodDeserializer extends JsonDeserializer<AddLatestItemElementsMethod> {
    /**
     * The static block adds INSTANCE to this module, so registering MODULE sends every
     * AddLatestItemElementsMethod read through this class.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v1_0.AddLatestItemElementsMethodDeserializer", new Version(1, 0, 0, null, null, null));

    public static final AddLatestItemElementsMethodDeserializer INSTANCE = new AddLatestItemElementsMethodDeserializer();

    static {
        MODULE.addDeserializer(AddLatestItemElementsMethod.class, INSTANCE);
    }

    private AddLatestItemElementsMethodDeserializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(AddLatestItemElementsMethodDeserializer.MODULE);
    }

    @Override
    public AddLatestItemElementsMethod deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
        // The parser must already sit on the value's first token. A JSON null yields a null result
        // rather than an empty object.
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        // Only the first field is checked for "__type"; a discriminator placed later is treated as
        // an unknown field and skipped. Either way the parser ends up on a FIELD_NAME or
        // END_OBJECT, which is where deserializeFields expects to start.
        if (jp.nextToken() == JsonToken.FIELD_NAME) {
            final String typeFieldName = "__type";
            if (typeFieldName.equals(jp.getCurrentName())) {
                String subType = null;
                if (jp.nextToken() != null) {
                    subType = jp.getText();
                } else {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                // Steps past the type value so the field loop begins on the next field name or on
                // the closing brace.
                jp.nextToken();

                // Only this exact type name is accepted; any other value throws instead of falling
                // back to plain field reading.
                if ("Podcast.Touch.LatestTemplateInterface.v1_0#AddLatestItemElementsMethod".equals(subType)) {
                    return INSTANCE.deserializeFields(jp, ctx);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                }
            }
        }
        return deserializeFields(jp, ctx);
    }

    /**
     * The result is created empty and only the fields found are set, so absent fields keep their
     * default values. Fields may appear in any order, and a repeated name overwrites the earlier
     * value.
     */
    public AddLatestItemElementsMethod deserializeFields(JsonParser jp, DeserializationContext ctx) throws IOException {
        final AddLatestItemElementsMethod result = new AddLatestItemElementsMethod();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                final String fieldName = jp.getCurrentName();
                if (jp.nextToken() != null) {
                    if ("queue".equals(fieldName)) {
                        result.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctx));
                    } else if ("items".equals(fieldName)) {
                        result.setItems(LatestItemElementsDeserializer.INSTANCE.deserialize(jp, ctx));
                    } else if ("onViewed".equals(fieldName)) {
                        result.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
                    } else if ("forced".equals(fieldName)) {
                        result.setForced(SimpleDeserializers.deserializeBoolean(jp, ctx));
                    } else if ("onEndOfList".equals(fieldName)) {
                        result.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
                    } else {
                        // skipChildren passes over a whole nested object or array and does nothing
                        // for a scalar, which leaves the parser on the value's last token.
                        jp.skipChildren();
                    }
                } else {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
            } else {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            // Moves from the value's last token to the next field name or END_OBJECT. Each
            // delegated deserializer must leave the parser on its value's final token for this
            // step to line up.
            jp.nextToken();
        }
        return result;
    }
}
