/*
 * Reads a DownloadElement from JSON for Jackson. register adds MODULE to an ObjectMapper, and
 * MODULE maps DownloadElement to INSTANCE. deserialize accepts null or an object, checks an
 * optional leading "__type" against the one supported name, and then lets deserializeFields walk
 * the fields. id is read as a string, onDownload is handed to MethodsDeserializer, and other
 * fields are skipped, leaving the parser on the object's END_OBJECT.
 */
package Podcast.Desktop.EpisodesTemplateInterface.v1_0;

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
 * Custom JSON deserializer for getting data for
 * {@link DownloadElement} instances.
 *
 */
public class DownloadElementDeserializer extends JsonDeserializer<DownloadElement> {

    /**
     * Singleton instance.
     */
    public static final DownloadElementDeserializer INSTANCE = new DownloadElementDeserializer();

    /**
     * Module for this deserializer.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.EpisodesTemplateInterface.v1_0.DownloadElementDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        // INSTANCE is declared above MODULE, so it is already set when static initialization
        // reaches this line.
        MODULE.addDeserializer(DownloadElement.class, INSTANCE);
    }

    /**
     * Private constructor to prevent end users from instantiating instances.
     */
    private DownloadElementDeserializer() {
    }

    /**
     * Register the deserializer with the given {@link ObjectMapper}.
     * @param mapper the object mapper
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }


    @Override
    public DownloadElement deserialize(@SuppressWarnings("deprecation") JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            // Arrays, numbers and strings are rejected here, before any field is read.
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            // An empty object "{}" lands here on END_OBJECT, and deserializeFields returns a new
            // instance with no fields set.
            return deserializeFields(jp, ctxt);
        }
        if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            String typeName = jp.getText();
            jp.nextToken();
            if ("Podcast.Desktop.EpisodesTemplateInterface.v1_0#DownloadElement".equals(typeName)) {
                // Any other type name raises UnsupportedOperationException rather than a
                // JsonParseException, so callers catching only parse errors will not see it.
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        }

        return deserializeFields(jp, ctxt);
    }

    public DownloadElement deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        DownloadElement instance = new DownloadElement();
        //-----------------------------
        // Main Parser Loop
        //-----------------------------
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            // Starts at field name
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                // Input that ends inside the object leaves the current token null, which lands
                // here as "Expected field name, got null".
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String currentName = jp.getCurrentName();

            // Read the Value
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // A repeated known field calls its setter again, so the last occurrence wins.
            if ("id".equals(currentName)) {
                instance.setId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("onDownload".equals(currentName)) {
                // MethodsDeserializer gets the parser on the value's first token; the nextToken
                // below relies on it returning with the parser on that value's last token.
                instance.setOnDownload(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // For unknown fields, let's exhaust - instance shouldn't know about it.
                jp.skipChildren();
            }

            // Go to start of the next field
            jp.nextToken();
        }
        // Fields absent from the JSON are left unset on the new instance.
        return instance;
    }
}
