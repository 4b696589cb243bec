/*
 * Turns a JSON object into a FeaturedItemWriteCacheElement for Jackson, and packages this
 * deserializer in a module that register adds to an ObjectMapper. deserialize checks the opening
 * token and may consume a leading "__type" field, which must name this exact type. It then hands
 * the parser to deserializeFields, which reads the remaining fields one by one into a new object.
 * Nested values go to the deserializers of their own types, and unknown keys are skipped, so extra
 * fields in the input do not cause a failure.
 */
package Podcast.Touch.LatestTemplateInterface.v2_0;

public class FeaturedItemWriteCacheElementDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<FeaturedItemWriteCacheElement> {

    /**
     * The constructor is private, so this is the only instance. It is declared before the static
     * block because static initializers run in source order; otherwise addDeserializer would be
     * given null.
     */
    public static final FeaturedItemWriteCacheElementDeserializer INSTANCE = new FeaturedItemWriteCacheElementDeserializer();

    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule("Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedItemWriteCacheElementDeserializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(FeaturedItemWriteCacheElement.class, INSTANCE);
    }

    public static void register(com.fasterxml.jackson.databind.ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    private FeaturedItemWriteCacheElementDeserializer() {
        super();
    }

    @Override
    public FeaturedItemWriteCacheElement deserialize(com.fasterxml.jackson.core.JsonParser jsonParser, com.fasterxml.jackson.databind.DeserializationContext deserializationContext) throws java.io.IOException {
        // A JSON null yields a null result, and any token other than an object start is rejected.
        com.fasterxml.jackson.core.JsonToken currentToken = jsonParser.getCurrentToken();
        if (currentToken == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            throw new com.fasterxml.jackson.core.JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }
        com.fasterxml.jackson.core.JsonToken nextToken = jsonParser.nextToken();
        if (nextToken != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
            // this is not a field name so deserialize the object with all of the fields possible
            return deserializeFields(jsonParser, deserializationContext);
        }
        String fieldName = jsonParser.getCurrentName();
        // Only a tag in the first position is examined; a "__type" key that appears later in the
        // object is skipped as unknown.
        if ("__type".equals(fieldName)) {
            nextToken = jsonParser.nextToken();
            if (nextToken == null) {
                throw new com.fasterxml.jackson.core.JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            String typeValue = jsonParser.getText();
            // Steps past the tag value so that deserializeFields starts on the next key. If the
            // tag was the only field, it starts on END_OBJECT instead and returns an element with
            // nothing set.
            nextToken = jsonParser.nextToken();
            if ("Podcast.Touch.LatestTemplateInterface.v2_0#FeaturedItemWriteCacheElement".equals(typeValue)) {
                final FeaturedItemWriteCacheElement deserializedObject = INSTANCE.deserializeFields(jsonParser, deserializationContext);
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
    public FeaturedItemWriteCacheElement deserializeFields(com.fasterxml.jackson.core.JsonParser jsonParser, com.fasterxml.jackson.databind.DeserializationContext deserializationContext) throws java.io.IOException {
        // Expects the parser on a field name or on END_OBJECT. Each pass reads a key, moves to its
        // value, sets the matching property and moves on. A repeated key therefore keeps its last
        // value, and an absent key leaves its property as the constructor set it.
        final FeaturedItemWriteCacheElement object = new FeaturedItemWriteCacheElement();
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
            if ("podcastId".equals(fieldName)) {
                object.setPodcastId(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else if ("onInvalidated".equals(fieldName)) {
                object.setOnInvalidated(ZalleDor.v1_0.MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            } else if ("item".equals(fieldName)) {
                object.setItem(Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            } else if ("podcastImage".equals(fieldName)) {
                object.setPodcastImage(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else {
                // we don't want to fail on unknown fields
                jsonParser.skipChildren();
            }
            token = jsonParser.nextToken();
        }
        return object;
    }

}
