/*
 * Turns a JSON object into a ShowDownloadedEpisodesMethod by filling its queue and forced fields,
 * and ignores other keys. deserialize accepts JSON null or an object, checks an optional leading
 * "__type" tag, and passes the parser to deserializeFields. deserializeFields reads fields until
 * END_OBJECT. The single INSTANCE is wrapped in MODULE, and register installs that module on an
 * ObjectMapper.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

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

public class ShowDownloadedEpisodesMethodDeserializer extends JsonDeserializer<ShowDownloadedEpisodesMethod> {
    
    /**
     * Must stay above MODULE so the static block registers a non-null instance.
     */
    public static final ShowDownloadedEpisodesMethodDeserializer INSTANCE = new ShowDownloadedEpisodesMethodDeserializer();
    public static final SimpleModule MODULE =
            new SimpleModule(
                    "Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethodDeserializer",
                    new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(ShowDownloadedEpisodesMethod.class, INSTANCE);
    }
    
    private ShowDownloadedEpisodesMethodDeserializer() {
        super();
    }
    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public ShowDownloadedEpisodesMethod deserialize(final JsonParser jsonParser, final DeserializationContext ctx) throws IOException {
        final JsonToken currentToken = jsonParser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(
                    jsonParser,
                    "Expected start of object, got " + currentToken,
                    jsonParser.getTokenLocation());
        }
        // For {} this is END_OBJECT, and deserializeFields then returns a new object with neither
        // setter called.
        if (jsonParser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, ctx);
        }
    
        // A leading "__type" field must name this exact type; sub-types are rejected.
        if ("__type".equals(jsonParser.getCurrentName())) {
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(
                        jsonParser,
                        "Unexpected end of input",
                        jsonParser.getTokenLocation());
            }
            
            final String derivedClass = jsonParser.getText();
            // Skips past the tag value. Only a tag in first position is checked; one placed later
            // goes to the unknown-key branch and is skipped. A first-position "__type" naming any
            // other type, such as "...v1_0#Other", throws UnsupportedOperationException.
            jsonParser.nextToken();
            if (!"Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#ShowDownloadedEpisodesMethod".equals(derivedClass)) {
                throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + derivedClass);
            }
            
            return INSTANCE.deserializeFields(jsonParser, ctx);
        } else {
            return deserializeFields(jsonParser, ctx);
        }
    }
    /**
     * Starts on a FIELD_NAME or END_OBJECT and leaves the parser on this object's END_OBJECT. On
     * truncated input the current token is null, which fails the field-name check instead of
     * looping.
     */
    public ShowDownloadedEpisodesMethod deserializeFields(final JsonParser jsonParser, final DeserializationContext ctx) throws IOException {
    
        final ShowDownloadedEpisodesMethod immutableStruct = new ShowDownloadedEpisodesMethod();
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(
                        jsonParser,
                        "Expected field name, got " + jsonParser.getCurrentToken(),
                        jsonParser.getTokenLocation());
            }
            String fieldName = jsonParser.getCurrentName();
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(
                        jsonParser,
                        "Unexpected end of input",
                        jsonParser.getTokenLocation());
            }
            if ("queue".equals(fieldName)) {
                immutableStruct.setQueue(QueueDeserializer.INSTANCE.deserialize(jsonParser, ctx));
            } else if ("forced".equals(fieldName)) {
                // Input order does not matter: {"forced":true,"queue":...} sets forced first, then
                // queue.
                immutableStruct.setForced(SimpleDeserializers.deserializeBoolean(jsonParser, ctx));
            } else {
                // Unknown keys such as "extra":{"a":1} are skipped whole; skipChildren does
                // nothing for a scalar value.
                jsonParser.skipChildren();
            }
            
            // Moves to the next field name or END_OBJECT, which relies on each branch ending on
            // its value's last token.
            jsonParser.nextToken();
        }
        
        return immutableStruct;
    }
    
}
