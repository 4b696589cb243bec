/*
 * Reads a GetSimilarityRecommendationsResponse from a Jackson token stream and packages that
 * reader in a module that register adds to an ObjectMapper. deserialize expects the parser on the
 * object's opening brace and accepts an optional leading __type entry, which must name this
 * response type. It then hands off to deserializeFields, which walks the remaining entries until
 * the closing brace, filling recommendations through RecommendationsListDeserializer and skipping
 * any other key.
 */
package com.amazon.music.storeservice.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetSimilarityRecommendationsResponseDeserializer extends JsonDeserializer<GetSimilarityRecommendationsResponse> {

    /**
     * Created before MODULE because static initializers run in textual order, so the static block
     * below adds a non-null deserializer.
     */
    public static final GetSimilarityRecommendationsResponseDeserializer INSTANCE = new GetSimilarityRecommendationsResponseDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.storeservice.model.GetSimilarityRecommendationsResponseDeserializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(GetSimilarityRecommendationsResponse.class, GetSimilarityRecommendationsResponseDeserializer.INSTANCE);
    }

    private GetSimilarityRecommendationsResponseDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public GetSimilarityRecommendationsResponse deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // The caller must leave the parser on the value's first token; a JSON null yields a null
        // response, and anything other than an object start is rejected.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        token = jp.nextToken();
        // An empty object puts END_OBJECT here, and deserializeFields then returns a response
        // whose recommendations are null.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        // Only a __type entry in first position is checked; one appearing later is skipped like
        // any unknown field.
        if ("__type".equals(jp.getCurrentName())) {
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String value = jp.getText();
            // Moves past the type value so that deserializeFields starts on the next field name or
            // on the closing brace.
            jp.nextToken();
            // A __type naming any other type fails with UnsupportedOperationException rather than
            // a JsonParseException.
            if (!"com.amazon.music.storeservice.model#GetSimilarityRecommendationsResponse".equals(value)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + value);
            }
            return INSTANCE.deserializeFields(jp, ctxt);
        } else {
			return deserializeFields(jp, ctxt);
		}
    }

    public GetSimilarityRecommendationsResponse deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        GetSimilarityRecommendationsResponse value = new GetSimilarityRecommendationsResponse();
        // Precondition: the parser is on a FIELD_NAME or the END_OBJECT of this object; on return
        // it is left on that END_OBJECT.
        JsonToken token = jp.getCurrentToken();
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            token = jp.nextToken();
            // Input that ends right after a field name is reported as a parse error here.
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
			if ("recommendations".equals(fieldName)) {
				// A repeated recommendations key is read each time, and the last one wins through
				// the setter.
				value.setRecommendations((RecommendationsListDeserializer.INSTANCE.deserialize(jp, ctxt)));
			} else {
				// skipChildren passes over a whole nested object or array and leaves a scalar
				// value in place, so the nextToken below steps past it either way.
				jp.skipChildren();
			}
			// If the input ends before the closing brace, this returns null, and the field-name
			// check at the top of the loop then throws.
			token = jp.nextToken();
		}
        return value;
    }

}
