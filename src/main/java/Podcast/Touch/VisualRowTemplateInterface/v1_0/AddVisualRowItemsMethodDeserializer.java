/*
 * Reads an AddVisualRowItemsMethod from Jackson's streaming parser, offered as a shared INSTANCE
 * and as a SimpleModule that register adds to an ObjectMapper. deserialize checks the opening
 * token and an optional leading "__type" name, then deserializeFields loops over the object's
 * fields and sets them on a new instance. Item lists go through VisualRowItemElementsDeserializer
 * and callback lists through MethodsDeserializer. queue and forced, which the class gets from
 * Method, go through QueueDeserializer and a boolean reader.
 */
package Podcast.Touch.VisualRowTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;
import ZalleDor.v1_0.QueueDeserializer;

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

public class AddVisualRowItemsMethodDeserializer extends JsonDeserializer<AddVisualRowItemsMethod> {

    /**
     * Shared singleton; the constructor is private and the static block ties it to MODULE.
     */
    public static final AddVisualRowItemsMethodDeserializer INSTANCE = new AddVisualRowItemsMethodDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.VisualRowTemplateInterface.v1_0.AddVisualRowItemsMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(AddVisualRowItemsMethod.class, INSTANCE);
    }

    private AddVisualRowItemsMethodDeserializer() {
    }

    /**
     * Adds MODULE so the mapper uses INSTANCE for this type; MODULE is static, so every mapper
     * receives the same module object.
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }


    @Override
    public AddVisualRowItemsMethod deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            // A JSON null yields a null method, not an empty one.
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        } else if (parser.nextToken() != JsonToken.FIELD_NAME) {
            // Reached for an empty object {}: the parser now sits on END_OBJECT, so the result has
            // no fields set.
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            // This is a supertype of some subtype.  Read the subtype name.
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            final String typeName = parser.getText();

            // Consume the type name from the parse stream
            parser.nextToken();

            // Only this exact type name is accepted after a leading "__type"; any other name
            // throws UnsupportedOperationException because no subtype is handled here.
            if ("Podcast.Touch.VisualRowTemplateInterface.v1_0#AddVisualRowItemsMethod".equals(typeName)) {
                return INSTANCE.deserializeFields(parser, context);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    public AddVisualRowItemsMethod deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
        final AddVisualRowItemsMethod builder = new AddVisualRowItemsMethod();

        // Stops at this object's END_OBJECT; nested objects never surface here because each value
        // is consumed whole by its reader or by skipChildren.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            final String fieldName = parser.getCurrentName();

            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            } else if ("onEndOfList".equals(fieldName)) {
                builder.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("queue".equals(fieldName)) {
                // queue and forced are set through setters the class inherits from Method; as with
                // the other fields, their position in the input does not matter.
                builder.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("items".equals(fieldName)) {
                builder.setItems(VisualRowItemElementsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("forced".equals(fieldName)) {
                builder.setForced(SimpleDeserializers.deserializeBoolean(parser, context));
            } else if ("onViewed".equals(fieldName)) {
                builder.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // Unrecognised names, including a "__type" that is not the first field, are
                // skipped together with their whole value.
                parser.skipChildren();
            }

            // Steps past the value to the next field name or to the closing END_OBJECT.
            parser.nextToken();
        }

        return builder;
    }

}
