/*
 * Reads a LatestTemplate from JSON using the same steps as the item reader: null check, an
 * optional leading "__type" tag matched against this type's qualified name, then a loop over
 * fields. The loop fills both this class's fields and inherited Template fields such as
 * cacheSeconds, launchMode and the lifecycle method lists. It sends items to
 * LatestItemElementsDeserializer and featuredPinnedElement to its own reader. Unknown keys are
 * skipped, and fields absent from the input keep their defaults.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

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

public class LatestTemplateDeserializer
        extends JsonDeserializer<LatestTemplate> {
    /**
     * Holds no per-call state, so MODULE and direct callers share this single instance.
     */
    public final static LatestTemplateDeserializer INSTANCE = new LatestTemplateDeserializer();
    public final static SimpleModule MODULE;

    static {
        // The module is named after this class, carries version 1.0.0, and binds LatestTemplate to
        // INSTANCE.
        MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v1_0.LatestTemplateDeserializer",
                new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(LatestTemplate.class, INSTANCE);
    }

    private LatestTemplateDeserializer() {

    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public LatestTemplate deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        JsonToken currentJsonToken = parser.getCurrentToken();
        // JSON null gives a null template.
        if ((currentJsonToken == JsonToken.VALUE_NULL)) {
            return null;
        } else {
            if ((currentJsonToken == JsonToken.START_OBJECT)) {
                // An empty object "{}" reaches deserializeFields already on END_OBJECT and yields
                // a template with default values.
                if ((parser.nextToken() != JsonToken.FIELD_NAME)) {
                    return deserializeFields(parser, context);
                }
                // Only a first-position "__type" key counts as a type tag; later, the loop treats
                // it as an unknown key and skips it.
                if ("__type".equals(parser.getCurrentName())) {
                    currentJsonToken = parser.nextToken();
                    if ((currentJsonToken == null)) {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                    String typeName = parser.getText();
                    // Moves past the tag value so the field loop starts on a field name or on
                    // END_OBJECT.
                    parser.nextToken();
                    // Any tag other than this exact qualified name is rejected with
                    // UnsupportedOperationException.
                    if ("Podcast.Touch.LatestTemplateInterface.v1_0#LatestTemplate".equals(typeName)) {
                        return ((LatestTemplateDeserializer) INSTANCE).deserializeFields(parser, context);
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "
                                + typeName);
                    }
                } else {
                    return deserializeFields(parser, context);
                }
            } else {
                throw new JsonParseException(parser, ("Expected start of object, got "+ currentJsonToken), parser.getTokenLocation());
            }
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or on END_OBJECT and leaves it on the template's
     * END_OBJECT; a repeated key keeps its last value.
     */
    public LatestTemplate deserializeFields(JsonParser parser, DeserializationContext context)
            throws IOException {
        LatestTemplate object = new LatestTemplate();
        while ((parser.getCurrentToken()!= JsonToken.END_OBJECT)) {
            if ((parser.getCurrentToken()!= JsonToken.FIELD_NAME)) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            // A null token means the input ended before this field's value.
            JsonToken currentJsonToken = parser.nextToken();
            if ((currentJsonToken == null)) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("header".equals(fieldName)) {
                object.setHeader(SimpleDeserializers.deserializeString(parser, context));
            } else if ("onEndOfList".equals(fieldName)) {
                object.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("cacheSeconds".equals(fieldName)) {
                // cacheSeconds, launchMode and the on* method lists other than onEndOfList are
                // stored through setters inherited from Template.
                object.setCacheSeconds(SimpleDeserializers.deserializeLong(parser, context));
            } else if ("onCreated".equals(fieldName)) {
                object.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("featuredPinnedElement".equals(fieldName)) {
                object.setFeaturedPinnedElement(FeaturedPinnedElementDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("onViewed".equals(fieldName)) {
                object.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("items".equals(fieldName)) {
                // The items array is read whole; the list reader leaves the parser on END_ARRAY.
                object.setItems(LatestItemElementsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("launchMode".equals(fieldName)) {
                object.setLaunchMode(SimpleDeserializers.deserializeString(parser, context));
            } else if ("onBound".equals(fieldName)) {
                object.setOnBound(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("onDismissed".equals(fieldName)) {
                object.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // Unknown object or array values are skipped whole, and scalars need no skipping.
                parser.skipChildren();
            }
            // Moves from the end of the value to the next field name or to END_OBJECT.
            parser.nextToken();
        }
        return object;
    }

}
