/*
 * Reads an EpisodeDescriptiveShovelerElement from JSON with a hand-written Jackson deserializer,
 * exposed as a singleton and as a SimpleModule that register adds to an ObjectMapper. deserialize
 * checks the opening token and an optional leading "__type" tag, then hands off to
 * deserializeFields. deserializeFields walks the field names and passes each known value to the
 * deserializer for its type. Unknown keys are skipped, so extra fields in the input are ignored
 * rather than rejected.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementsDeserializer;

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

public class EpisodeDescriptiveShovelerElementDeserializer extends JsonDeserializer<EpisodeDescriptiveShovelerElement> {
    public static final EpisodeDescriptiveShovelerElementDeserializer INSTANCE = new EpisodeDescriptiveShovelerElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElementDeserializer",
        new Version(1, 0, 0, null, null, null));


    static {
        // Static initializers run in textual order, so INSTANCE is already assigned when it is
        // added to the module.
        MODULE.addDeserializer(EpisodeDescriptiveShovelerElement.class, INSTANCE);
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    private EpisodeDescriptiveShovelerElementDeserializer() {

    }

    @Override
    public EpisodeDescriptiveShovelerElement deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
    	// JSON null yields a null element; any token other than an object start is an error.
    	JsonToken currentToken = jp.getCurrentToken();
		if (JsonToken.VALUE_NULL == currentToken) {
			return null;
		} else if (JsonToken.START_OBJECT != currentToken) {
			throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
		} else if (JsonToken.FIELD_NAME != jp.nextToken()) {
			return INSTANCE.deserializeFields(jp, ctxt);
		} else if (!"__type".equals(jp.getCurrentName())) {
			return INSTANCE.deserializeFields(jp, ctxt);
		} else if (jp.nextToken() == null) {
			throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
		} else {
			// A leading "__type" field names the concrete type; only this type is supported.
			String type = jp.getText();
			// Moves past the tag value so deserializeFields starts on the next field name or on
			// END_OBJECT.
			jp.nextToken();
			// The tag is only read when it is the first field; a "__type" that appears later falls
			// to the else branch in deserializeFields and is skipped.
			if ("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeDescriptiveShovelerElement".equals(type)) {
				return INSTANCE.deserializeFields(jp, ctxt);
			} else {
				throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
			}
		}


    }

    public EpisodeDescriptiveShovelerElement deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final EpisodeDescriptiveShovelerElement result = new EpisodeDescriptiveShovelerElement();

        // Each pass starts on a FIELD_NAME, reads its value, then advances. The loop exits on
        // END_OBJECT, leaving the parser on the object's closing token.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String name = jp.getCurrentName();

            // Moves onto the value, so each field deserializer starts at the value's first token.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("header".equals(name)) {
                result.setHeader(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("id".equals(name)) {
                result.setId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("seeMore".equals(name)) {
                result.setSeeMore(EpisodeDescriptiveSeeMoreItemElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("items".equals(name)) {
                result.setItems(EpisodeRowItemElementsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onViewed".equals(name)) {
                result.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onContentFirstViewed".equals(name)) {
                result.setOnContentFirstViewed(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // skipChildren jumps over a nested object or array so that the following nextToken
                // lands on the next field; for a scalar value it does nothing.
                jp.skipChildren();
            }

            // Runs after every field, skipped ones included, to move from the value's last token
            // to the next field name or END_OBJECT.
            jp.nextToken();
        }

        return result;
    }
}
