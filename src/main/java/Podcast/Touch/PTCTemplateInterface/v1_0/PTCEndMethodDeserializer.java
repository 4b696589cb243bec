/*
 * Reads a PTCEndMethod from JSON with Jackson's streaming parser, one token at a time, instead of
 * binding it through reflection. deserialize checks the opening token and an optional leading type
 * tag, then passes the parser to deserializeFields. deserializeFields walks the name/value pairs
 * and hands each known value to the deserializer for its type. Both methods keep one position
 * rule: a value deserializer starts on the value's first token and returns with the parser on its
 * last token.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 *  Class to deserialize JSON into Java objects.
 */
public class PTCEndMethodDeserializer extends JsonDeserializer<PTCEndMethod> {

    /**
     * INSTANCE must stay above the static block, because static initializers run in text order; if
     * it moved below, the module would register a null deserializer.
     */
    public static final PTCEndMethodDeserializer INSTANCE = new PTCEndMethodDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.PTCEndMethodDeserializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(PTCEndMethod.class, INSTANCE);
    }

    /**
     * The constructor is private, so INSTANCE is the only instance, and it has no fields, so that
     * one object serves every call.
     */
    private PTCEndMethodDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

     /**
     * Handles deserialization from a stream.<p>
     * @throws IOException if a low-level I/O problem (unexpected end-of-input, network error) occurs.
     */
    @Override
    public PTCEndMethod deserialize(JsonParser parser, DeserializationContext context)
                            throws IOException {
        // JSON null gives a null result, and any token other than an object start fails; for
        // example, input [] throws a JsonParseException here.
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        } else if (parser.nextToken() != JsonToken.FIELD_NAME) {
            // An object that opens with no field name, such as {}, lands here; the loop in
            // deserializeFields sees END_OBJECT at once and returns an empty PTCEndMethod.
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String typeName = parser.getText();
            // Moves past the tag value to the next field name or END_OBJECT, which is where
            // deserializeFields expects to start.
            parser.nextToken();

            // Only this exact tag is accepted, and any other tag throws
            // UnsupportedOperationException. A __type that is not the first field never reaches
            // this check and is skipped as an unknown property.
            if ("Podcast.Touch.PTCTemplateInterface.v1_0#PTCEndMethod".equals(typeName)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
        }
        return deserializeFields(parser, context);
    }
    
    /**
     * Starts on a field name or END_OBJECT and returns with the parser on this object's
     * END_OBJECT, which is the end position an enclosing parser needs. Fields missing from the
     * input keep the new object's defaults, and a repeated field overwrites the earlier value.
     */
    public PTCEndMethod deserializeFields(JsonParser parser, DeserializationContext context)
            throws IOException {
        final PTCEndMethod pTCEndMethod = new PTCEndMethod();
        JsonToken currentToken_ = parser.getCurrentToken();
        while (currentToken_ != JsonToken.END_OBJECT) {
            if (currentToken_ != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            String propertyName = (parser.getCurrentName());
            currentToken_ = parser.nextToken();
            if (currentToken_ == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("onTrailerNotPlayed".equals(propertyName)) {
                pTCEndMethod.setOnTrailerNotPlayed((ZalleDor.v1_0.MethodsDeserializer.INSTANCE.deserialize(parser, context)));
            } else if ("queue".equals(propertyName)) {
                pTCEndMethod.setQueue((ZalleDor.v1_0.QueueDeserializer.INSTANCE.deserialize(parser, context)));
            } else if ("onTrailerPlayed".equals(propertyName)) {
                pTCEndMethod.setOnTrailerPlayed((ZalleDor.v1_0.MethodsDeserializer.INSTANCE.deserialize(parser, context)));
            } else if ("forced".equals(propertyName)) {
                pTCEndMethod.setForced(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeBoolean(parser, context));
            } else {
                // Unknown fields are ignored. skipChildren jumps to the matching end of an object
                // or array and does nothing for a scalar, so the nextToken below works in every
                // case.
                parser.skipChildren();
            }

            // Consume the final token of the value, so that we're ready for the next field (or end object)
            parser.nextToken();
            currentToken_ = parser.getCurrentToken();
        }
        return pTCEndMethod;
    }
}
