/*
 * Reads a download element from JSON with Jackson's streaming parser, through the single INSTANCE
 * that the static MODULE maps to the element class when register adds the module to an
 * ObjectMapper. deserialize accepts JSON null or an object, and checks for an optional leading
 * "__type" field. It then passes the parser, sitting on a field name or on the closing brace, to
 * deserializeFields. That method reads id as a string and onDownload as a list of Method entries,
 * and skips every other field.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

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

/**
 * Deserializer for {@link DownloadElement}.
 */
public class DownloadElementDeserializer extends JsonDeserializer<DownloadElement> {

    /**
     * The only instance, since the constructor is private; it is stateless and shared.
     */
    public static final DownloadElementDeserializer INSTANCE = new DownloadElementDeserializer();

    public static final SimpleModule MODULE =
            new SimpleModule(
                    "Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.DownloadElementDeserializer",
                    new Version(1, 0, 0, null, null, null)
            );

    static {
        // Runs once at class load, before register can add MODULE to a mapper.
        MODULE.addDeserializer(DownloadElement.class, INSTANCE);
    }

    private DownloadElementDeserializer() {
        // no-op
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
    
    @Override
    public DownloadElement deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken token = p.getCurrentToken();

        // Convert explicit null's to null pojo's
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        // Ensure the start of the pojo
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        }

        //  If we have an immediate field, check for __type
        token = p.nextToken();
        if (token == JsonToken.FIELD_NAME) {
            // Only a "__type" in first position is checked; one placed later is skipped like any
            // unknown field.
            if ("__type".equals(p.getCurrentName())) {
                token = p.nextToken();

                if (token == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }

                String typeString = p.getText();

                //  Skip __type
                p.nextToken();

                // An exact match on this element's type string is required; any other type string
                // throws UnsupportedOperationException.
                if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#DownloadElement".equals(typeString)) {
                    return INSTANCE.deserializeFields(p, ctxt);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeString);
                }
            } else {
                //  No type field, just deserialize fields
                return deserializeFields(p, ctxt);
            }
        } else {
            //  No fields, so no type
            return deserializeFields(p, ctxt);
        }
    }

    /**
     * An empty object returns an element with id and onDownload both null; a repeated field keeps
     * its last value.
     */
    public DownloadElement deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        DownloadElement pojo = new DownloadElement();

        JsonToken token = p.getCurrentToken();
        String fieldName;

        // Input that ends inside the object makes nextToken return null, which the field-name
        // check rejects with a parse error.
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + token, p.getTokenLocation());
            }

            fieldName = p.getCurrentName();
            token = p.nextToken();

            if (token == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            if ("id".equals(fieldName)) {
                pojo.setId(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("onDownload".equals(fieldName)) {
                // The list reader starts on the field's value token. The loop's following
                // nextToken assumes the reader leaves the parser on the last token of that value.
                pojo.setOnDownload(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                // Skips a nested object or array up to its matching end; a scalar needs no
                // skipping and is passed over by the next nextToken.
                p.skipChildren();
            }

            // Moves to the next field name, or to END_OBJECT, which ends the loop.
            token = p.nextToken();
        }

        return pojo;
    }

}
