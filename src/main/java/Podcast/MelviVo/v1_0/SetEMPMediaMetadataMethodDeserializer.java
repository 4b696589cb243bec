/*
 * Reads a SetEMPMediaMetadataMethod from a Jackson token stream and offers the reader as a
 * SimpleModule for an ObjectMapper. deserialize checks the starting token and an optional leading
 * type tag. It then hands the parser to deserializeFields, which walks field names up to the
 * closing brace and fills a fresh instance. Queue and metadata values go to their own
 * deserializers.
 */
package Podcast.MelviVo.v1_0;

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

public class SetEMPMediaMetadataMethodDeserializer extends JsonDeserializer<SetEMPMediaMetadataMethod> {

    public static final SetEMPMediaMetadataMethodDeserializer INSTANCE = new SetEMPMediaMetadataMethodDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.MelviVo.v1_0.SetEMPMediaMetadataMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // This runs after INSTANCE is assigned, because static initializers execute in textual
        // order, so the module never receives a null deserializer.
        MODULE.addDeserializer(SetEMPMediaMetadataMethod.class, INSTANCE);
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Private so that INSTANCE is the only instance.
     */
    private SetEMPMediaMetadataMethodDeserializer() {

    }

    @Override
    public SetEMPMediaMetadataMethod deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {

        SetEMPMediaMetadataMethod result;

        // The parser must sit on the value itself. JSON null yields a null result rather than an
        // empty instance, and any other token except an opening brace is a parse error.
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            result = null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        } else if (jp.nextToken() != JsonToken.FIELD_NAME) {
            // Reached when the brace is followed by something other than a field name. For
            // example, {} leaves the parser on END_OBJECT, and deserializeFields returns an
            // instance with every field null.
            result = deserializeFields(jp, ctx);
        } else if ("__type".equals(jp.getCurrentName())) {

            // A __type tag counts only when it is the first field. Its value is read, and then the
            // parser steps to the next field name or closing brace, which is where
            // deserializeFields expects to start.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String objectType = jp.getText();
            jp.nextToken();

            // Only this class's exact type name is accepted; any other tag value throws, with no
            // fallback.
            if ("Podcast.MelviVo.v1_0#SetEMPMediaMetadataMethod".equals(objectType)) {
                result = INSTANCE.deserializeFields(jp, ctx);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + objectType);
            }

        } else {
            result = deserializeFields(jp, ctx);
        }

        return result;
    }

    /**
     * Must be called with the parser on a field name or on END_OBJECT, and returns with the parser
     * left on END_OBJECT. Fields that never appear stay null, and a repeated name keeps its last
     * value.
     */
    public SetEMPMediaMetadataMethod deserializeFields(JsonParser jp, DeserializationContext ctx) throws IOException {

        SetEMPMediaMetadataMethod result = new SetEMPMediaMetadataMethod();

        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {

            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String currentName = jp.getCurrentName();

            // Moves from the name to its value. Running out of input here is a parse error rather
            // than a silent stop.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("queue".equals(currentName)) {
                result.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if ("metadata".equals(currentName)) {
                result.setMetadata(EMPMediaMetadataElementDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if ("forced".equals(currentName)) {
                result.setForced(SimpleDeserializers.deserializeBoolean(jp, ctx));
            } else {
                // Unknown fields are skipped whole; for example, "extra":[1,[2]] jumps to its
                // closing bracket, so the following nextToken lands on the next name.
                jp.skipChildren();
            }

            // Steps past the value to the next field name, or to the closing brace that ends the
            // loop.
            jp.nextToken();
        }

        return result;
    }
}
