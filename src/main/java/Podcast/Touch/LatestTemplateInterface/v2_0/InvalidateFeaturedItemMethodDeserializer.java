/*
 * Reads an InvalidateFeaturedItemMethod from JSON for Jackson, and exposes the reader through a
 * module that register installs on an ObjectMapper. deserialize rejects anything but a null or an
 * object, checks an optional leading "__type" tag against this type's name, and hands over to
 * deserializeFields. That method fills the inherited queue and forced values along with the id,
 * each through the matching shared deserializer, and skips keys it does not know.
 */
package Podcast.Touch.LatestTemplateInterface.v2_0;

public class InvalidateFeaturedItemMethodDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<InvalidateFeaturedItemMethod> {

    /**
     * Declared ahead of the static block so that the module registers a constructed instance.
     */
    public static final InvalidateFeaturedItemMethodDeserializer INSTANCE = new InvalidateFeaturedItemMethodDeserializer();

    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule("Podcast.Touch.LatestTemplateInterface.v2_0.InvalidateFeaturedItemMethodDeserializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(InvalidateFeaturedItemMethod.class, INSTANCE);
    }

    public static void register(com.fasterxml.jackson.databind.ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    private InvalidateFeaturedItemMethodDeserializer() {
        super();
    }

    @Override
    public InvalidateFeaturedItemMethod deserialize(com.fasterxml.jackson.core.JsonParser jsonParser, com.fasterxml.jackson.databind.DeserializationContext deserializationContext) throws java.io.IOException {
        com.fasterxml.jackson.core.JsonToken currentToken = jsonParser.getCurrentToken();
        if (currentToken == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            throw new com.fasterxml.jackson.core.JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }
        com.fasterxml.jackson.core.JsonToken nextToken = jsonParser.nextToken();
        // Reached when the object is empty; deserializeFields then returns a method with nothing
        // set.
        if (nextToken != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
            // this is not a field name so deserialize the object with all of the fields possible
            return deserializeFields(jsonParser, deserializationContext);
        }
        String fieldName = jsonParser.getCurrentName();
        if ("__type".equals(fieldName)) {
            // Steps onto the tag value; running out of input here is reported as a parse error
            // rather than returning a partial object.
            nextToken = jsonParser.nextToken();
            if (nextToken == null) {
                throw new com.fasterxml.jackson.core.JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            String typeValue = jsonParser.getText();
            nextToken = jsonParser.nextToken();
            // The tag must match exactly. Any other value raises UnsupportedOperationException
            // instead of reading fields under the wrong type.
            if ("Podcast.Touch.LatestTemplateInterface.v2_0#InvalidateFeaturedItemMethod".equals(typeValue)) {
                final InvalidateFeaturedItemMethod deserializedObject = INSTANCE.deserializeFields(jsonParser, deserializationContext);
                return deserializedObject;
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeValue);
            }
        } else {
            // no type annotation so deserialize the object with all of the fields possible
            return deserializeFields(jsonParser, deserializationContext);
        }
    }

    /**
    * Actually deserialize the object.
    */
    public InvalidateFeaturedItemMethod deserializeFields(com.fasterxml.jackson.core.JsonParser jsonParser, com.fasterxml.jackson.databind.DeserializationContext deserializationContext) throws java.io.IOException {
        // Expects the parser on a field name or on END_OBJECT. Each pass reads a key, moves to its
        // value, sets the matching property and moves to the next key, so fields may come in any
        // order. A repeated key keeps its last value, and keys that never appear stay as the
        // constructor left them.
        final InvalidateFeaturedItemMethod object = new InvalidateFeaturedItemMethod();
        com.fasterxml.jackson.core.JsonToken token = jsonParser.getCurrentToken();
        while (token != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            if (token != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
                throw new com.fasterxml.jackson.core.JsonParseException(jsonParser, "Expected field name, got " + token, jsonParser.getTokenLocation());
            }
            final String fieldName = jsonParser.getCurrentName();
            token = jsonParser.nextToken();
            if (token == null) {
                throw new com.fasterxml.jackson.core.JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("queue".equals(fieldName)) {
                object.setQueue(ZalleDor.v1_0.QueueDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            } else if ("id".equals(fieldName)) {
                object.setId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("forced".equals(fieldName)) {
                object.setForced(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeBoolean(jsonParser, deserializationContext));
            } else {
                // we don't want to fail on unknown fields
                jsonParser.skipChildren();
            }
            // Advances past the value's last token to the next key, or to the closing END_OBJECT
            // that stops the loop.
            token = jsonParser.nextToken();
        }
        return object;
    }

}
