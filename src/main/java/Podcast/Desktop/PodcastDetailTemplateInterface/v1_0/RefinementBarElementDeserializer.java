/*
 * Reads a RefinementBarElement from a Jackson token stream, exposing a shared instance and a
 * module that maps RefinementBarElement to it. deserialize expects the parser to sit on the
 * value's first token and accepts either null or an object. For an object it checks an optional
 * leading __type tag, then hands the remaining fields to deserializeFields. deserializeFields
 * fills a new element property by property until the closing brace, reads each value with the
 * deserializer for its type, and skips unknown fields whole.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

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
     * Shared instance, reachable only here because the constructor is private. The module and the
     * __type branch below both use it.
     */
    public static final RefinementBarElementDeserializer INSTANCE = new RefinementBarElementDeserializer();
    /**
     * The module is named after this class and versioned 1.0.0, and the deserializer is added to
     * it during class initialization.
     */
    public static final SimpleModule MODULE = new SimpleModule(RefinementBarElementDeserializer.class.getCanonicalName(),
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(RefinementBarElement.class, INSTANCE);
    }

    private RefinementBarElementDeserializer() { }

    /**
     * Installs the shared module on the given mapper.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public RefinementBarElement deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
        final Object value;
        JsonToken t;
        // Reads the current token without advancing, so the caller must already have placed the
        // parser on the start of this value.
        t = jsonParser.getCurrentToken();
        // JSON null yields null. Any token other than null or an object start, such as a string,
        // raises JsonParseException.
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t == JsonToken.START_OBJECT) {
            // Steps past the opening brace, so t becomes either the first field name or END_OBJECT
            // for an empty object.
            t = jsonParser.nextToken();
        } else {
            throw new JsonParseException(jsonParser,
                    "Expected start of object, got " + t, jsonParser.getTokenLocation());
        }
        if (t == JsonToken.FIELD_NAME) {
            // __type is recognized only as the first field. If it appears later, deserializeFields
            // skips it like any unknown field.
            if ("__type".equals(jsonParser.getCurrentName())) {
                t = jsonParser.nextToken();
                if (t == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }
                // Reads the tag's string value, then advances so the parser sits on the next field
                // name or on END_OBJECT, which is what deserializeFields expects.
                final String typeName = jsonParser.getText();
                t = jsonParser.nextToken();
                // Only the exact tag for this class is accepted. Any other tag throws
                // UnsupportedOperationException rather than a JSON parse error.
                if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#RefinementBarElement".equals(typeName)) {
                    value = INSTANCE.deserializeFields(jsonParser, deserializationContext);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
                }
            } else {
                value = deserializeFields(jsonParser, deserializationContext);
            }
        } else {
            // For an empty object t is END_OBJECT, so the result is an element with every property
            // null.
            value = deserializeFields(jsonParser, deserializationContext);
        }
        return (RefinementBarElement)value;

    }

    /**
     * Expects the current token to be a field name or END_OBJECT, and returns with the parser
     * still on END_OBJECT for the caller to move past. Properties absent from the JSON stay null.
     * A repeated field overwrites the earlier value because the setter is called again.
     */
    public RefinementBarElement deserializeFields(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
        final RefinementBarElement object = new RefinementBarElement();

        JsonToken t;
        t = jsonParser.getCurrentToken();
        for (; t != JsonToken.END_OBJECT; t = jsonParser.nextToken()) {
            if (t == JsonToken.FIELD_NAME) {
                final String fieldName = jsonParser.getCurrentName();
                // Moves onto the field's value. A null token here means the input ended inside the
                // object.
                t = jsonParser.nextToken();
                if (t == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }
                if ("podcastId".equals(fieldName)) {
                    // Each branch hands the parser over positioned on the value's first token. The
                    // loop relies on the delegate leaving it on the value's last token, so that
                    // the next nextToken lands on the following field name or END_OBJECT.
                    object.setPodcastId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                } else if ("seasonOptions".equals(fieldName)) {
                    object.setSeasonOptions(CheckBoxRefinementOptionElementDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                } else if ("downloadFilter".equals(fieldName)) {
                    object.setDownloadFilter(ToggleRefinementOptionElementDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                } else if ("onChange".equals(fieldName)) {
                    object.setOnChange(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                } else if ("clientStateName".equals(fieldName)) {
                    object.setClientStateName(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                } else if ("unplayedFilter".equals(fieldName)) {
                    object.setUnplayedFilter(ToggleRefinementOptionElementDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                } else if ("sortingOptions".equals(fieldName)) {
                    object.setSortingOptions(CheckBoxRefinementOptionElementDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                } else if ("onChangeWithDownloadFilter".equals(fieldName)) {
                    object.setOnChangeWithDownloadFilter(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                } else if ("timeout".equals(fieldName)) {
                    object.setTimeout(SimpleDeserializers.deserializeInteger(jsonParser, deserializationContext));
                } else {
                    // skipChildren moves past the whole nested object or array of an unknown
                    // field. For a scalar it leaves the parser where it is, since that token is
                    // the entire value.
                    jsonParser.skipChildren();
                }
            } else {
                // Any token other than a field name at this point, such as a bare value, means the
                // object is malformed.
                throw new JsonParseException(jsonParser, "Expected field name, got " + t, jsonParser.getTokenLocation());
            }
        }
        return object;

    }

}
