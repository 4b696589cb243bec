/*
 * Turns a JSON object into an AbstractActionStrategy by reading an optional leading "__type" field
 * and handing the rest of the object to the deserializer named by that id. After reading the id,
 * the parser is left on the next field name or END_OBJECT, which is the position each
 * deserializeFields expects. Ids naming the abstract type itself, objects without a leading
 * "__type", and empty objects all end in this class's own deserializeFields, which throws.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AbstractActionStrategyDeserializer
        extends
        JsonDeserializer<AbstractActionStrategy> {

    /**
     * Single shared instance; the constructor is private, so callers and MODULE both use this one.
     */
    public static final AbstractActionStrategyDeserializer INSTANCE = new AbstractActionStrategyDeserializer();

    public static final SimpleModule MODULE;

    static {
        // Registering MODULE with a Jackson ObjectMapper routes every AbstractActionStrategy
        // target type through INSTANCE.
        MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.track.AbstractActionStrategyDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(AbstractActionStrategy.class, AbstractActionStrategyDeserializer.INSTANCE);
    }

    private AbstractActionStrategyDeserializer() {
    }

    @Override
    public AbstractActionStrategy deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        final JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        } else if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(parser, context);
        } else {
            final String name = parser.getCurrentName();
            // Only a "__type" that appears as the first field selects a subtype; an unknown id
            // throws UnsupportedOperationException rather than falling back to field parsing.
            if ("__type".equals(name)) {
                if (parser.nextToken() == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                } else {
                    final String typeId = parser.getText();
                    // Steps past the type id value so the chosen deserializer starts on the
                    // following field name or END_OBJECT.
                    parser.nextToken();
                    if ("com.amazon.musicplayqueueservice.client.v2.track#SkipLimitIotActionStrategy".equals(typeId)) {
                        return SkipLimitIotActionStrategyDeserializer.INSTANCE.deserializeFields(parser, context);
                    } else if ("com.amazon.musicplayqueueservice.client.v2.track#UpsellActionStrategy".equals(typeId)) {
                        return UpsellActionStrategyDeserializer.INSTANCE.deserializeFields(parser, context);
                    } else if ("com.amazon.musicplayqueueservice.client.v2.track#BooleanActionStrategy".equals(typeId)) {
                        return BooleanActionStrategyDeserializer.INSTANCE.deserializeFields(parser, context);
                    } else if  ("com.amazon.musicplayqueueservice.client.v2.track#AbstractActionStrategy".equals(typeId)) {
                        return AbstractActionStrategyDeserializer.INSTANCE.deserializeFields(parser, context);
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeId);
                    }
                }
            } else {
                return deserializeFields(parser, context);
            }
        }
    }

    /**
     * Always throws, so concrete instances come only from the subtype branches in deserialize.
     */
    public AbstractActionStrategy deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }
}
