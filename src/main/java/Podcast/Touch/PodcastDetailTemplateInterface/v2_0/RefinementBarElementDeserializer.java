/*
 * Reads a RefinementBarElement from JSON with Jackson. deserialize checks the opening token and an
 * optional leading __type tag. deserializeFields then walks the field names, passes each known
 * value to the deserializer for its type, and stores the result through the element's setters. An
 * ObjectMapper picks up the shared INSTANCE by registering MODULE.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElementDeserializer;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElementDeserializer;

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

public class RefinementBarElementDeserializer extends JsonDeserializer<RefinementBarElement> {
    /**
     * Declared before MODULE, so the static block registers an instance that is already set.
     */
    public static final RefinementBarElementDeserializer INSTANCE = new RefinementBarElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementBarElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(RefinementBarElement.class, INSTANCE);
    }

    private RefinementBarElementDeserializer() {

    }

    /**
     * After this call, the mapper reads RefinementBarElement values through INSTANCE.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Expects the parser to be on the value's first token. JSON null yields null, and anything
     * other than an object is rejected. An empty object gives an element with all fields null,
     * because deserializeFields sees END_OBJECT at once.
     */
    @Override
    public RefinementBarElement deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken fieldToken = jp.getCurrentToken();
        if (fieldToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (fieldToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + fieldToken, jp.getTokenLocation());
        }

        fieldToken = jp.nextToken();

        if (fieldToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        String currentFieldName = jp.getCurrentName();

        // __type acts as a type tag only when it is the first field. Later in the object it is
        // treated as an unknown field and skipped. The only accepted tag names this class; any
        // other value throws UnsupportedOperationException.
        if ("__type".equals(currentFieldName)) {
            fieldToken = jp.nextToken();

            if (fieldToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            String subTypeName = jp.getText();
            // Steps past the tag's value to the next field name or the closing brace, which is
            // where deserializeFields expects to start.
            jp.nextToken();

            if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#RefinementBarElement".equals(subTypeName)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }

            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
        }

        return deserializeFields(jp, ctxt);
    }

    /**
     * Requires the parser to be on a FIELD_NAME or on the closing END_OBJECT, and returns with it
     * still on that END_OBJECT. Fields missing from the input stay null. A repeated field keeps
     * its last value, because each match calls the setter again.
     */
    public RefinementBarElement deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        RefinementBarElement result = new RefinementBarElement();

        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();
            // Moves onto the value. A null token here means the input ended inside the object.
            JsonToken fieldToken = jp.nextToken();

            if (fieldToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("clientStateName".equals(fieldName)) {
                result.setClientStateName(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("seasonOptions".equals(fieldName)) {
                result.setSeasonOptions(CheckBoxRefinementOptionElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("downloadFilter".equals(fieldName)) {
                result.setDownloadFilter(ToggleRefinementOptionElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onChangeWithDownloadFilter".equals(fieldName)) {
                result.setOnChangeWithDownloadFilter(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("unplayedFilter".equals(fieldName)) {
                result.setUnplayedFilter(ToggleRefinementOptionElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("timeout".equals(fieldName)) {
                result.setTimeout(SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("podcastId".equals(fieldName)) {
                result.setPodcastId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("sortingOptions".equals(fieldName)) {
                result.setSortingOptions(CheckBoxRefinementOptionElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("onChange".equals(fieldName)) {
                result.setOnChange(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Unknown fields are skipped. skipChildren jumps to the matching end of an object
                // or array and does nothing for a scalar, so the step below reaches the following
                // field in either case.
                jp.skipChildren();
            }

            // The loop relies on each value reader leaving the parser on the last token of its
            // value. One step then lands on the next field name or on END_OBJECT.
            jp.nextToken();
        }

        return result;

    }

}
