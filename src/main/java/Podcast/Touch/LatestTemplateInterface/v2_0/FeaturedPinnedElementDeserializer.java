/*
 * Reads a FeaturedPinnedElement from JSON for Jackson, and wraps this reader in a module that
 * register installs on an ObjectMapper. deserialize accepts a JSON null or an object and may check
 * a leading "__type" tag against this type's name. It then passes the parser on to
 * deserializeFields, which reads the id string and the onViewed method list and skips any other
 * keys.
 */
package Podcast.Touch.LatestTemplateInterface.v2_0;

public class FeaturedPinnedElementDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<FeaturedPinnedElement> {

    /**
     * Created before the static block runs, since static initializers execute in source order and
     * the module needs a non-null instance.
     */
    public static final FeaturedPinnedElementDeserializer INSTANCE = new FeaturedPinnedElementDeserializer();

    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule("Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedPinnedElementDeserializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(FeaturedPinnedElement.class, INSTANCE);
    }

    public static void register(com.fasterxml.jackson.databind.ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    private FeaturedPinnedElementDeserializer() {
        super();
    }

    @Override
    public FeaturedPinnedElement deserialize(com.fasterxml.jackson.core.JsonParser jsonParser, com.fasterxml.jackson.databind.DeserializationContext deserializationContext) throws java.io.IOException {
        com.fasterxml.jackson.core.JsonToken currentToken = jsonParser.getCurrentToken();
        if (currentToken == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            throw new com.fasterxml.jackson.core.JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }
        com.fasterxml.jackson.core.JsonToken nextToken = jsonParser.nextToken();
        // An empty object {} lands here with the parser on END_OBJECT, so deserializeFields
        // returns an element with no fields set.
        if (nextToken != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
            // this is not a field name so deserialize the object with all of the fields possible
            return deserializeFields(jsonParser, deserializationContext);
        }
        String fieldName = jsonParser.getCurrentName();
        // Only a tag in the first position is checked; a later "__type" key is skipped as unknown.
        if ("__type".equals(fieldName)) {
            nextToken = jsonParser.nextToken();
            if (nextToken == null) {
                throw new com.fasterxml.jackson.core.JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            String typeValue = jsonParser.getText();
            // The token after the tag value is not checked here. If the input ends at that point,
            // deserializeFields sees null and throws "Expected field name".
            nextToken = jsonParser.nextToken();
            if ("Podcast.Touch.LatestTemplateInterface.v2_0#FeaturedPinnedElement".equals(typeValue)) {
                final FeaturedPinnedElement deserializedObject = INSTANCE.deserializeFields(jsonParser, deserializationContext);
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
    public FeaturedPinnedElement deserializeFields(com.fasterxml.jackson.core.JsonParser jsonParser, com.fasterxml.jackson.databind.DeserializationContext deserializationContext) throws java.io.IOException {
        // Precondition: the parser is on a field name or on END_OBJECT. Each loop reads the name,
        // advances to the value, stores it, then advances to the next name, so a duplicated key
        // keeps its last value.
        final FeaturedPinnedElement object = new FeaturedPinnedElement();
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
            if ("id".equals(fieldName)) {
                object.setId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("onViewed".equals(fieldName)) {
                // The value token is handed over as it is, so the list deserializer must leave the
                // parser on the value's last token for the nextToken below to reach the next
                // field.
                object.setOnViewed(ZalleDor.v1_0.MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            } else {
                // we don't want to fail on unknown fields
                jsonParser.skipChildren();
            }
            token = jsonParser.nextToken();
        }
        return object;
    }

}
