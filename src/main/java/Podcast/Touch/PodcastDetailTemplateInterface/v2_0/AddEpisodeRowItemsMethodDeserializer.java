/*
 * Reads an AddEpisodeRowItemsMethod from JSON through a single shared deserializer, which MODULE
 * and register offer to an ObjectMapper. deserialize accepts JSON null or an object and consumes
 * an optional leading "__type" field. It then hands the remaining fields to deserializeFields,
 * which fills a new instance through its setters, one key at a time.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementsDeserializer;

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

public class AddEpisodeRowItemsMethodDeserializer extends JsonDeserializer<AddEpisodeRowItemsMethod> {

	public static final AddEpisodeRowItemsMethodDeserializer INSTANCE = new AddEpisodeRowItemsMethodDeserializer();
        
    public static final SimpleModule MODULE =
            new SimpleModule(AddEpisodeRowItemsMethodDeserializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));
        
    static {
        MODULE.addDeserializer(AddEpisodeRowItemsMethod.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private AddEpisodeRowItemsMethodDeserializer() {
    }

    public AddEpisodeRowItemsMethod deserialize(final JsonParser jp, final DeserializationContext ctx) throws IOException {
        // The parser must already sit on the value's first token. JSON null yields null, and any
        // token other than an object start throws a parse exception.
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }

        // A "__type" field counts as a type marker only when it is the first field; a later
        // "__type" is skipped by deserializeFields like any unknown key.
        currentToken = jp.nextToken();
        if (currentToken == JsonToken.FIELD_NAME) {
            if ("__type".equals(jp.getCurrentName())) {
                currentToken = jp.nextToken();
                if (currentToken == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String typeId = jp.getText();
                // Steps past the type string, so the parser sits on the next field name or the
                // closing brace, which is where deserializeFields expects to start.
                currentToken = jp.nextToken();
                // Only this class's own type id is accepted; any other id throws
                // UnsupportedOperationException instead of reading fields.
                if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#AddEpisodeRowItemsMethod".equals(typeId)) {
                    return INSTANCE.deserializeFields(jp, ctx);
                    
                } else {
                	throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeId);
                }
            }
        }
        // Without a marker the parser is already on the first field name, or on END_OBJECT for {},
        // and {} gives an instance with every field unset.
        return deserializeFields(jp, ctx);
    }

    public AddEpisodeRowItemsMethod deserializeFields(final JsonParser jp, final DeserializationContext ctx) throws IOException {
        final AddEpisodeRowItemsMethod instance = new AddEpisodeRowItemsMethod();
        JsonToken currentToken;
        // Each pass starts on a FIELD_NAME and ends on the token after that field's value. The
        // loop stops with the object's closing brace as the current token.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String key = jp.getCurrentName();
            currentToken = jp.nextToken();
            // nextToken returns null at the end of input, so a field name with no value throws
            // instead of looping forever.
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // Keys may come in any order, and a repeated key overwrites the earlier value. queue
            // and forced go to setters inherited from the parent.
            if ("queue".equals(key)) {
                instance.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if ("onViewed".equals(key)) {
                instance.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if ("forced".equals(key)) {
                instance.setForced(SimpleDeserializers.deserializeBoolean(jp, ctx));
            } else if ("items".equals(key)) {
                instance.setItems(EpisodeRowItemElementsDeserializer.INSTANCE.deserialize(jp, ctx));
            } else if ("onEndOfList".equals(key)) {
                instance.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jp, ctx));
            } else {
                // Unknown keys are skipped together with any nested object or array, so extra
                // fields do not stop the read.
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return instance;
    }
}
