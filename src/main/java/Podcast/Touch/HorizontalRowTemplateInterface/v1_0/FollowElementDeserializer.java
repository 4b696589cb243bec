package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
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
import java.util.List;

/**
 * Reads a FollowElement from a JSON object, with an optional leading "__type" discriminator that
 * must name FollowElement.
 */
public class FollowElementDeserializer extends JsonDeserializer<FollowElement> {

    public static final FollowElementDeserializer INSTANCE = new FollowElementDeserializer();

    /**
     *  Jackson2's SimpleModule for this class.
     */

    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule(
            "Podcast.Touch.HorizontalRowTemplateInterface.v1_0.FollowElementDeserializer",
            new Version(1, 0, 0, null, null, null)
        );
        // The deserializer is registered for FollowElement only.
        MODULE.addDeserializer(FollowElement.class, INSTANCE);
    }

    /**
     * Register the deserializer module with the object mapper.
     *
     * @param mapper the object mapper to register the module with
     */

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private FollowElementDeserializer() {
    }

    /**
     * Deserialize each field in a JSON text.
     *
     * @param jparser the JSON parser positioned at the value
     * @param ctxt the deserialization context
     *
     * @throws IOException if a problem occurs parsing the JSON content
     * @throws UnsupportedOperationException if the decoding for the polymorphic type is not supported.
     *
     * @return FollowElement a cloud9 Java object which represents a JSON value.
     */

    @Override
    public FollowElement deserialize(
        JsonParser jparser,
        DeserializationContext ctxt
    ) throws IOException {
        JsonToken currentToken = jparser.getCurrentToken();
        // A JSON null yields a null element rather than an empty instance.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken == JsonToken.START_OBJECT) {
            // An empty object, {}, reaches deserializeFields already at END_OBJECT and yields an
            // instance with all fields null.
            if (jparser.nextToken() != JsonToken.FIELD_NAME) {
                return deserializeFields(jparser, ctxt);
            } else if ("__type".equals(jparser.getCurrentName())) {
                if (jparser.nextToken() == null) {
                    throw new JsonParseException(
                        jparser, "Unexpected end of input", jparser.getTokenLocation()
                    );
                }
                String type = jparser.getText();
                // Moves past the type value so deserializeFields starts on the next field name or
                // on END_OBJECT.
                jparser.nextToken();

                if ("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#FollowElement".equals(type)) {
                    return INSTANCE.deserializeFields(jparser, ctxt);
                } else {
                    // Any other type name fails instead of being read as a FollowElement.
                    throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + type
                    );
                }
            } else {
                return deserializeFields(jparser, ctxt);
            }
        } else {
            // Arrays, scalars and strings are rejected; only an object or null is accepted.
            throw new JsonParseException(
                jparser,
                "Expected start of object, got " + currentToken,
                jparser.getTokenLocation()
            );
        }
    }

    /**
     * Deserialize each field in a JSON text and return a cloud9 Java object
     * which represents the JSON text.
     *
     * @param jparser the JSON parser positioned at the first field
     * @param ctxt the deserialization context
     *
     * @throws IOException if a problem occurs parsing the JSON content
     *
     * @return FollowElement a cloud9 Java object which represents a JSON value.
     */
    public FollowElement deserializeFields(
        JsonParser jparser,
        DeserializationContext ctxt
    ) throws IOException {
        FollowElement value = new FollowElement();

        // Precondition: the parser sits on a FIELD_NAME or on END_OBJECT; each pass leaves it on
        // the next one.
        while (jparser.getCurrentToken() != JsonToken.END_OBJECT) {
            JsonToken currentToken = jparser.getCurrentToken();

            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(
                    jparser,
                    "Expected field name, got " + jparser.getCurrentToken(),
                    jparser.getTokenLocation()
                );
            }
            String name = jparser.getCurrentName();

            // Input truncated after a field name fails here rather than looping.
            if (jparser.nextToken() == null) {
                throw new JsonParseException(
                        jparser, "Unexpected end of input", jparser.getTokenLocation()
                );
            }

            if ("id".equals(name)) {
                String result = null;

                result = SimpleDeserializers.deserializeString(jparser, ctxt);

                value.setId(result);
            } else if ("onFollow".equals(name)) {
                List<Method> result = null;

                result = MethodsDeserializer.INSTANCE.deserialize(jparser, ctxt);

                value.setOnFollow(result);
            } else if ("onUnFollow".equals(name)) {
                List<Method> result = null;

                result = MethodsDeserializer.INSTANCE.deserialize(jparser, ctxt);

                value.setOnUnFollow(result);
            } else {
                // Unknown fields are skipped with all their nested content, so newer payloads
                // still parse.
                jparser.skipChildren();
            }

            // Advances from the value's last token to the next field name or END_OBJECT; a
            // repeated field overwrites the earlier value.
            jparser.nextToken();
        }

        return value;
    }
}
