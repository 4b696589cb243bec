/*
 * Reads an AssetQuality from JSON for Jackson. The static block registers the shared INSTANCE into
 * MODULE, so an ObjectMapper that registers MODULE sends AssetQuality values here. deserialize
 * checks the opening token and an optional leading "__type" field. It then hands the parser,
 * positioned on the next field name or the closing brace, to deserializeFields, which fills rank,
 * quality and pid and skips any other field.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AssetQualityDeserializer extends JsonDeserializer<AssetQuality> {
    /**
     * The constructor is private, so this shared instance and the module registration below are
     * the only ways to reach the deserializer.
     */
    public static final AssetQualityDeserializer INSTANCE =
            new AssetQualityDeserializer();

    public static final SimpleModule MODULE =
            new SimpleModule("com.amazon.musicplayqueueservice.client.common.AssetQualityDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in source order, so INSTANCE and MODULE are both assigned by the
        // time this registration runs.
        MODULE.addDeserializer(AssetQuality.class, INSTANCE);
    }

    private AssetQualityDeserializer() {
    }

    @Override
    public AssetQuality deserialize(JsonParser jp,
                                    DeserializationContext ctxt) throws IOException {
        // Expect start of object
        JsonToken token = jp.getCurrentToken();

        // A JSON null yields a null AssetQuality rather than an empty one, and any other token
        // that is not an object start is rejected.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (JsonToken.START_OBJECT != token) {
            throw new JsonParseException(jp,
                    "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // For an empty object nextToken returns END_OBJECT, so the call at the end returns a new
        // AssetQuality with no setter applied.
        if (JsonToken.FIELD_NAME == jp.nextToken()) {
            String fName = jp.getCurrentName();

            if ("__type".equals(fName)) {
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp,
                            "Unexpected end of input", jp.getTokenLocation());
                }

                String typeId = jp.getText();
                // Steps past the type id so that deserializeFields starts on the following field
                // name or on END_OBJECT; only the exact AssetQuality id is accepted, and any other
                // id throws.
                jp.nextToken();

                if ("com.amazon.musicplayqueueservice.client.common#AssetQuality".equals(typeId)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: " + typeId);
                }
            } else {
                return deserializeFields(jp, ctxt);
            }
        }

        return deserializeFields(jp, ctxt);
    }

    public AssetQuality deserializeFields(JsonParser jp,
                                          DeserializationContext ctxt) throws IOException {
        AssetQuality structure = new AssetQuality();

        // Each pass starts on a field name and ends on that field's value; the nextToken at the
        // bottom moves to the next name or to END_OBJECT, which ends the loop and leaves the
        // closing brace current for the caller.
        while (JsonToken.END_OBJECT != jp.getCurrentToken()) {
            if (JsonToken.FIELD_NAME != jp.getCurrentToken()) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            } else {
                String fName = jp.getCurrentName();

                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp,
                            "Unexpected end of input", jp.getTokenLocation());
                }

                if ("rank".equals(fName)) {
                    structure.setRank(SimpleDeserializers.deserializePrimitiveInt(jp, ctxt));
                } else if ("quality".equals(fName)) {
                    structure.setQuality(SimpleDeserializers.deserializeString(jp, ctxt));
                } else if ("pid".equals(fName)) {
                    structure.setPid(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                    // Unknown fields are ignored: for an object or array value this moves to the
                    // matching end token, and for a scalar value the parser stays where it is.
                    jp.skipChildren();
                }
            }

            jp.nextToken();
        }

        return structure;
    }
}
