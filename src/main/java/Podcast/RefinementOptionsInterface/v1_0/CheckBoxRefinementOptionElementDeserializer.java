/*
 * Reads a CheckBoxRefinementOptionElement from JSON with a Jackson parser. deserialize checks the
 * opening token and accepts an optional leading "__type" field that must name this exact type.
 * deserializeFields then walks the remaining name/value pairs, passing each known value to a
 * type-specific reader and the matching setter. One shared instance is exposed both directly and
 * through a module that can be registered on an ObjectMapper.
 */
package Podcast.RefinementOptionsInterface.v1_0;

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
 * Type safe deserializer for CheckBoxRefinementOptionElement.
 */
public class CheckBoxRefinementOptionElementDeserializer extends JsonDeserializer<CheckBoxRefinementOptionElement> {
    public static final CheckBoxRefinementOptionElementDeserializer INSTANCE = new CheckBoxRefinementOptionElementDeserializer();

    /**
     * Module holding this class's deserializer mapping; the static block below fills it once when
     * the class loads, so register only has to install it.
     */
    public static final SimpleModule MODULE =
            new SimpleModule("Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElementDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(CheckBoxRefinementOptionElement.class, INSTANCE);
    }

    /**
     * Private so the shared INSTANCE is the only instance.
     */
    private CheckBoxRefinementOptionElementDeserializer() {}

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public CheckBoxRefinementOptionElement deserialize(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        JsonToken token = parser.getCurrentToken();
        // A JSON null yields a null element; any token other than null or an object start fails
        // with a parse error.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token,
                    parser.getTokenLocation());
        }
        token = parser.nextToken();
        // For an empty object the next token is END_OBJECT, which deserializeFields accepts at
        // once, returning an element with every field null.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }

        String currentName = parser.getCurrentName();
        // The type tag is honoured only as the first field; a "__type" appearing later is treated
        // as an unknown field and skipped.
        if ("__type".equals(currentName)) {
            // Read next token.
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String typeName = parser.getText();
            // Moves onto the next field name or the closing brace so deserializeFields starts on
            // the token it expects.
            parser.nextToken();  // Advance past the type name.
            // A tag naming any other type, a subtype included, is rejected rather than read as
            // this class.
            if (!"Podcast.RefinementOptionsInterface.v1_0#CheckBoxRefinementOptionElement".equals(typeName)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);

            }

            return INSTANCE.deserializeFields(parser, context);
        }

        return deserializeFields(parser, context);
    }

    /**
     * Expects the parser on a field name or END_OBJECT and returns on reaching END_OBJECT. Fields
     * absent from the input stay null, and a field repeated in the input keeps its last value.
     */
    public CheckBoxRefinementOptionElement deserializeFields(final JsonParser parser,
            final DeserializationContext context) throws IOException {
        CheckBoxRefinementOptionElement object = new CheckBoxRefinementOptionElement();

        JsonToken token = parser.getCurrentToken();
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + token,
                        parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("options".equals(fieldName)) {
                List<CheckBoxRefinementOptionItemElement> value = CheckBoxRefinementOptionItemElementsDeserializer.INSTANCE.deserialize(parser, context);
                object.setOptions(value);
            } else if ("defaultState".equals(fieldName)) {
                String value = SimpleDeserializers.deserializeString(parser, context);
                object.setDefaultState(value);
            } else if ("id".equals(fieldName)) {
                String value = SimpleDeserializers.deserializeString(parser, context);
                object.setId(value);
            } else if ("text".equals(fieldName)) {
                String value = SimpleDeserializers.deserializeString(parser, context);
                object.setText(value);
            } else if ("accessibilityLabel".equals(fieldName)) {
                String value = SimpleDeserializers.deserializeString(parser, context);
                object.setAccessibilityLabel(value);
            } else if ("onReset".equals(fieldName)) {
                List<Method> value = MethodsDeserializer.INSTANCE.deserialize(parser, context);
                object.setOnReset(value);
            } else if ("onItemSelected".equals(fieldName)) {
                List<Method> value = MethodsDeserializer.INSTANCE.deserialize(parser, context);
                object.setOnItemSelected(value);
            } else if ("onDismiss".equals(fieldName)) {
                List<Method> value = MethodsDeserializer.INSTANCE.deserialize(parser, context);
                object.setOnDismiss(value);
            } else if ("onApply".equals(fieldName)) {
                List<Method> value = MethodsDeserializer.INSTANCE.deserialize(parser, context);
                object.setOnApply(value);
            } else {
                // Unknown names are skipped with skipChildren, which passes over a whole nested
                // object or array and leaves a scalar value as it is.
                parser.skipChildren();
            }
            // Each value reader is expected to leave the parser on the value's last token, so this
            // call moves to the next field name or the closing brace.
            token = parser.nextToken();
        }

        return object;
    }
}
