/*
 * Turns a JSON object into a ShareElement by walking Jackson parser tokens by hand. deserialize
 * accepts a JSON null or an object, checks an optional leading "__type" discriminator against the
 * one accepted name, and hands the parser to deserializeFields, which reads name/value pairs until
 * the closing brace. The shared instance is put into a Jackson module when the class loads, so a
 * mapper only needs register to send ShareElement through this code. String fields go through
 * SimpleDeserializers and onShare goes through MethodsDeserializer.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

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

public class ShareElementDeserializer extends JsonDeserializer<ShareElement> {
    public static final ShareElementDeserializer INSTANCE = new ShareElementDeserializer();
    /**
     * Static fields initialise in textual order, so INSTANCE and MODULE are both set before the
     * static block below pairs them.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            ShareElementDeserializer.class.getCanonicalName(),
            new Version(1, 0, 0, null, null, null));

    /**
     * Add ShareElementDeserializer to the module
     */
    static {
        ShareElementDeserializer.MODULE.addDeserializer(
                ShareElement.class, ShareElementDeserializer.INSTANCE);
    }

    /**
     * Use singleton instead of creating new static instance
     */
    private ShareElementDeserializer() {
        // Do nothing
    }

    /**
     * @param objectMapper the object mapper to set the modules to
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(ShareElementDeserializer.MODULE);
    }

    @Override
    public ShareElement deserialize(
            JsonParser parser, DeserializationContext deserializationContext)
            throws IOException {
        ShareElement object;

        //
        // Get the first token and continue based upon that token
        //
        JsonToken currentToken = parser.getCurrentToken();

        //
        // For a null token return null
        //
        if (currentToken == JsonToken.VALUE_NULL) {
            // A JSON null gives a null ShareElement rather than an empty one.
            object = null;
        } else if (currentToken == JsonToken.START_OBJECT) {
            // Moves past the opening brace, so the first field name becomes current, or the
            // closing brace if the object is empty.
            currentToken = parser.nextToken();
            // When the object starts with anything other than a field name, such as the closing
            // brace of {}, deserializeFields gets that token directly; for {} its loop never runs
            // and it returns an empty ShareElement.
            if (currentToken == JsonToken.FIELD_NAME) {
                // The discriminator is recognised only as the very first field; a "__type" that
                // appears later reaches deserializeFields, which skips it as an unknown name.
                if ("__type"
                        .equals(parser.getCurrentName())) {
                    currentToken = parser.nextToken();
                    // A null token here means the input ended right after the "__type" field name.
                    if (currentToken == null) {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                    //
                    // We have found the sub-type element -
                    // lets determine which sub-type to go to
                    //
                    String subType = parser.getText();
                    // Steps past the type value, so deserializeFields starts on the next field
                    // name or on the closing brace.
                    currentToken = parser.nextToken();
                    // Only this exact string is accepted. For example,
                    // {"__type":"Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ShareElement","id":"a"}
                    // reaches deserializeFields with "id" current and comes back with id set,
                    // while any other type name throws UnsupportedOperationException.
                    if ("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ShareElement".equals(subType)) {
                        object = ShareElementDeserializer.INSTANCE.deserializeFields(parser, deserializationContext);
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                    }
                } else {
                    //
                    // This type didn't have a sub-type and we have
                    // passed the start object - just let
                    // deserializeFields deal with the field name events
                    //
                    object = deserializeFields(parser, deserializationContext);
                }
            } else {
                //
                // No field follows the start object - let
                // deserializeFields handle the current token
                //
                object = deserializeFields(parser, deserializationContext);
            }
        } else {
            //
            // Throw an exception if the current token is not the start of object
            // or a value null
            //
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }

        return object;
    }

    /**
     * Expects the parser on a field name or on the object's closing brace, and returns with it on
     * that closing brace, so the whole object has been consumed.
     */
    public ShareElement deserializeFields(
            final JsonParser p, final DeserializationContext ctx)
            throws IOException {
        // Fields missing from the JSON keep whatever value the ShareElement constructor gives
        // them.
        final ShareElement returnObject = new ShareElement();
        JsonToken currentToken = p.getCurrentToken();

        while (currentToken != JsonToken.END_OBJECT) {

            if (currentToken == JsonToken.FIELD_NAME) {
                final String fieldName = p.getCurrentName();
                // Moves onto the value, so each branch below reads it starting from the current
                // token.
                currentToken = p.nextToken();

                if (currentToken == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }

                // Names are matched case-sensitively and may arrive in any order; a name that
                // occurs twice calls its setter once per occurrence.
                if ("id".equals(fieldName)) {
                    returnObject.setId(SimpleDeserializers.deserializeString(p, ctx));
                } else if ("imageUrl".equals(fieldName)) {
                    returnObject.setImageUrl(SimpleDeserializers.deserializeString(p, ctx));
                } else if ("prompt".equals(fieldName)) {
                    returnObject.setPrompt(SimpleDeserializers.deserializeString(p, ctx));
                } else if ("title".equals(fieldName)) {
                    returnObject.setTitle(SimpleDeserializers.deserializeString(p, ctx));
                } else if ("onShare".equals(fieldName)) {
                    returnObject.setOnShare(MethodsDeserializer.INSTANCE.deserialize(p, ctx));
                } else if ("subtitle".equals(fieldName)) {
                    returnObject.setSubtitle(SimpleDeserializers.deserializeString(p, ctx));
                } else if ("deeplinkUrl".equals(fieldName)) {
                    returnObject.setDeeplinkUrl(SimpleDeserializers.deserializeString(p, ctx));
                } else if ("label".equals(fieldName)) {
                    returnObject.setLabel(SimpleDeserializers.deserializeString(p, ctx));
                } else if ("description".equals(fieldName)) {
                    returnObject.setDescription(SimpleDeserializers.deserializeString(p, ctx));
                } else if ("metricsEntityType".equals(fieldName)) {
                    returnObject.setMetricsEntityType(SimpleDeserializers.deserializeString(p, ctx));
                } else {
                    //
                    // This is unknown field name - so skip it for now
                    //
                    p.skipChildren();
                }
            } else {
                // Any token other than a field name between entries, such as a bare value, stops
                // reading and reports its location.
                throw new JsonParseException(p, "Expected field name, got " + currentToken, p.getTokenLocation());
            }

            // For an unknown object or array value, skipChildren leaves the parser on that value's
            // closing token, so this step lands on the next field name rather than inside the
            // nested value.
            currentToken = p.nextToken();
        }

        return returnObject;
    }

}
