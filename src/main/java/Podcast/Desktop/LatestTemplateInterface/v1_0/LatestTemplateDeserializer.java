/*
 * Turns a JSON object into a LatestTemplate and accepts JSON null as null. An optional leading
 * __type field must name exactly this type. deserializeFields then walks the field pairs, sends
 * each known name to its nested deserializer and setter, and skips unknown fields. Fields that are
 * absent stay null. MODULE and register install INSTANCE on an ObjectMapper for LatestTemplate.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementDeserializer;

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

public  class  LatestTemplateDeserializer extends JsonDeserializer<LatestTemplate> {
    public static final  LatestTemplateDeserializer          INSTANCE = new  LatestTemplateDeserializer();
    public static final    SimpleModule MODULE   = new SimpleModule(LatestTemplateDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(LatestTemplate.class, INSTANCE);
    }

    private LatestTemplateDeserializer() {

    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public  LatestTemplate  deserialize(JsonParser jp, DeserializationContext dctx) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        // For {} the next token is END_OBJECT, so deserializeFields skips its loop and returns an
        // empty LatestTemplate.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, dctx);
        }
        String __type = "__type";
        // __type is only recognised as the first field. If it appears later, it falls to the
        // unknown-field branch and is skipped.
        if (__type.equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // Reads the type text, then advances to the next field name or END_OBJECT, which is
            // the token deserializeFields expects to start on.
            String _type = jp.getText();
            jp.nextToken();
            if (!"Podcast.Desktop.LatestTemplateInterface.v1_0#LatestTemplate".equals(_type)) {
                // Any other type id, including a subtype's, is rejected with an exception rather
                // than read as this type.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + _type);
            }
            return INSTANCE.deserializeFields(jp, dctx);
        }
        return deserializeFields(jp, dctx);
    }

    public  LatestTemplate  deserializeFields(JsonParser jp, DeserializationContext dctx) throws IOException {
        LatestTemplate obj = new LatestTemplate();
        // Loop rule: at the top of each pass the current token is a field name or END_OBJECT. The
        // method returns with the parser on END_OBJECT.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String fname = jp.getCurrentName();
            // Moves from the field name onto its value, which the chosen deserializer reads from
            // its first token.
            if(jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // If a name appears twice, the later value overwrites the earlier one through the
            // setter.
            if ("cacheSeconds".equals(fname)) {

                obj.setCacheSeconds(SimpleDeserializers.deserializeLong(jp, dctx));

            } else if("metadata".equals(fname)) {

                obj.setMetadata(TemplateMetadataElementDeserializer.INSTANCE.deserialize(jp, dctx));

            } else if("onCreated".equals(fname)) {

                obj.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(jp, dctx));

            } else if("onEndOfList".equals(fname)) {

                obj.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jp, dctx));

            } else if("onViewed".equals(fname)) {

                obj.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(jp, dctx));

            } else if("launchMode".equals(fname)) {

                obj.setLaunchMode(SimpleDeserializers.deserializeString(jp, dctx));

            } else if("header".equals(fname)) {

                obj.setHeader(SimpleDeserializers.deserializeString(jp, dctx));

            } else if("onBound".equals(fname)) {

                obj.setOnBound(MethodsDeserializer.INSTANCE.deserialize(jp, dctx));

            } else if("featuredPinnedElement".equals(fname)) {

                obj.setFeaturedPinnedElement(FeaturedPinnedElementDeserializer.INSTANCE.deserialize(jp, dctx));

            } else if("items".equals(fname)) {

                obj.setItems(LatestItemElementsDeserializer.INSTANCE.deserialize(jp, dctx));

            } else if("onDismissed".equals(fname)) {

                obj.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(jp, dctx));

            } else {
                // For an unknown field, skipChildren jumps over a nested object or array to its
                // closing token and leaves a scalar value as it is.
                jp.skipChildren();
            }
            // Steps past the value's last token to the next field name or END_OBJECT. This relies
            // on each nested deserializer stopping on that last token.
            jp.nextToken();
        }
        return obj;
    }
}
