/*
 * Reads a JSON object into a CompletedOperationsClientState for Jackson, keeping only the
 * "operations" field and skipping any other field. MODULE maps the class to the shared INSTANCE,
 * and register adds that module to an ObjectMapper. deserialize checks the opening token and
 * consumes an optional leading "__type" entry. It then leaves the parser on the first field name
 * or the closing brace for deserializeFields, which reads name and value pairs until END_OBJECT.
 */
package Podcast.CompletedInterface.v1_0;

import TorviLor.v1_0.OperationsDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CompletedOperationsClientStateDeserializer
    extends JsonDeserializer<CompletedOperationsClientState> {

    public final static CompletedOperationsClientStateDeserializer INSTANCE = new CompletedOperationsClientStateDeserializer();

    public final static SimpleModule MODULE = new SimpleModule("Podcast.CompletedInterface.v1_0.CompletedOperationsClientStateDeserializer", new Version(1,0,0,null,null,null));

    static {
        // Static initializers run in textual order, so INSTANCE and MODULE are both set before
        // this line adds the mapping.
        MODULE.addDeserializer(CompletedOperationsClientState.class, INSTANCE);
    }

    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    private CompletedOperationsClientStateDeserializer() {
    }

    @Override
    public CompletedOperationsClientState deserialize(JsonParser jp,
                                                      DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        // A JSON null yields a null state rather than an empty one.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " +
                    currentToken, jp.getTokenLocation());
        }

        // Moves past START_OBJECT; an empty object {} lands on END_OBJECT, takes the else branch
        // and returns a state with no operations set.
        currentToken = jp.nextToken();
        // delegate to the sub-type deserializer
        if (currentToken == JsonToken.FIELD_NAME) {
            // Only a "__type" in first position is treated as a type tag; one appearing later is
            // skipped as an unknown field.
            if ("__type".equals(jp.getCurrentName())) {
                currentToken = jp.nextToken();
                if (currentToken == null) {
                    throw new JsonParseException(jp, "Unexpected end of input",
                            jp.getTokenLocation());
                }
                String type = jp.getText();
                // Steps past the type value so deserializeFields starts on the next field name or
                // on END_OBJECT.
                jp.nextToken();

                if ("Podcast.CompletedInterface.v1_0#CompletedOperationsClientState".equals(type)) {
                    return INSTANCE.deserializeFields(jp, ctxt);
                }

                // Any other type name fails here instead of being read as this class.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }

        return deserializeFields(jp, ctxt);
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT and returns with it on the object's
     * END_OBJECT; a repeated "operations" field overwrites the earlier value.
     */
    public CompletedOperationsClientState deserializeFields(JsonParser jp,
                                                     DeserializationContext ctxt) throws IOException {


        CompletedOperationsClientState state = new CompletedOperationsClientState();

        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp,
                        "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();
            JsonToken next = jp.nextToken();
            if (next == null) {
                throw new JsonParseException(jp, "Unexpected end of input",
                        jp.getTokenLocation());
            }

            if ("operations".equals(fieldName)) {
                state.setOperations(OperationsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // For an object or array value this skips to its matching end token; for a scalar
                // it does nothing, since that one token is the whole value.
                jp.skipChildren();
            }

            // Moves from the value's last token to the next field name or END_OBJECT.
            jp.nextToken();
        }

        return state;
    }
}
