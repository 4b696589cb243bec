/*
 * Turns one JSON object into a ProgramMetadata and exposes that logic as a Jackson module.
 * deserialize handles a null token, rejects anything that does not open an object, and checks
 * whether the first field is "__type", which must then name exactly ProgramMetadata. It then hands
 * the parser to deserializeFields, which walks the field/value pairs up to END_OBJECT. Only
 * programId and mediaContentId are kept, and every other field is skipped. deserialize must be
 * entered with the parser on the value's first token, and deserializeFields with the parser on a
 * field name or on END_OBJECT.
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

public class ProgramMetadataDeserializer extends JsonDeserializer<ProgramMetadata> {
    /**
     * Shared stateless instance that the module registers, since the constructor is private.
     */
    public static final ProgramMetadataDeserializer INSTANCE = new ProgramMetadataDeserializer();

    private ProgramMetadataDeserializer() {
    }

    @Override
    public ProgramMetadata deserialize(JsonParser parser, DeserializationContext ctx) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token == JsonToken.START_OBJECT) {
            // An empty object lands here on END_OBJECT, so deserializeFields returns a
            // ProgramMetadata with nothing set. If input ended instead, the token is null and
            // deserializeFields throws "Expected field name".
            if (parser.nextToken() != JsonToken.FIELD_NAME) {
                return deserializeFields(parser, ctx);
            }
            // "__type" is only recognised as the first field. If it appears later,
            // deserializeFields skips it like any other unknown field.
            if ("__type".equals(parser.getCurrentName())) {
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                String subtype = parser.getText();
                // Steps past the type value so that deserializeFields starts on the next field
                // name or on END_OBJECT.
                parser.nextToken();
                if ("com.amazon.musicplayqueueservice.client.common#ProgramMetadata".equals(subtype)) {
                    return INSTANCE.deserializeFields(parser, ctx);
                }
                else {
                    // Any other type name is rejected with an unchecked exception rather than a
                    // JsonParseException.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subtype);
                }
            }
            else {
                return deserializeFields(parser, ctx);
            }
        }
        // Arrays, scalars and a missing token (null) all end here.
        throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
    }

    public ProgramMetadata deserializeFields(JsonParser parser, DeserializationContext ctx) throws IOException {
        ProgramMetadata mutable = new ProgramMetadata();
        // Each pass consumes one field and its value. The loop stops with the parser on the
        // object's END_OBJECT, which is the token the caller sees next.
        for (; parser.getCurrentToken() != JsonToken.END_OBJECT; parser.nextToken()) {
            if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String field = parser.getCurrentName();
                // After this call the parser sits on the field's value, and a null return means
                // the input ended between a name and its value.
                if (parser.nextToken() != null) {
                    if ("programId".equals(field)) {
                        mutable.setProgramId(SimpleDeserializers.deserializeString(parser, ctx));
                    }
                    else if ("mediaContentId".equals(field)) {
                        mutable.setMediaContentId(SimpleDeserializers.deserializeString(parser, ctx));
                    }
                    else {
                        // For an object or array value this jumps to its matching end token, so
                        // the loop's nextToken lands on the next field name. For a scalar it does
                        // nothing.
                        parser.skipChildren();
                    }
                }
                else {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
            }
            else {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }
        }
        return mutable;
    }

    /**
     * MODULE is declared after INSTANCE, so the static block below runs with INSTANCE already
     * built.
     */
    public static final SimpleModule MODULE = new SimpleModule(ProgramMetadataDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(ProgramMetadata.class, INSTANCE);
    }
}
