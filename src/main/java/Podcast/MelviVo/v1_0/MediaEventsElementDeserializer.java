package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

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
 * Jackson deserializer for MediaEventsElement that reads each known "on..." field with
 * MethodsDeserializer and skips unknown fields. It accepts an optional "__type" field, but only
 * when that field comes first in the object.
 */
public class MediaEventsElementDeserializer
        extends JsonDeserializer<MediaEventsElement> {

    /**
     * Shared stateless instance. The constructor is private, so this is the only instance, and the
     * static block registers it with MODULE.
     */
    public static final MediaEventsElementDeserializer INSTANCE = new MediaEventsElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            MediaEventsElementDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null));

    /**
     * Adds this deserializer to the module.
     */
    static {
        // This runs at class load, so MODULE already holds the deserializer before any caller can
        // pass it to register().
        MODULE.addDeserializer(MediaEventsElement.class, INSTANCE);
    }

    private MediaEventsElementDeserializer() {
        // Intentionally blank
    }

    /**
     * Registers the module holding this deserializer with an ObjectMapper.
     * 
     * @param objectMapper The ObjectMapper to register this deserializer
     *                     with.
     */
    public static void register(ObjectMapper objectMapper) {
        // Registering MODULE here also brings in the deserializer that the static block added.
        objectMapper.registerModule(MODULE);
    }

    /**
     * This method returns the deserialized object as an instance of
     * MediaEventsElement.
     */
    @Override
    public MediaEventsElement deserialize(JsonParser parser,
            DeserializationContext ctxt)
            throws IOException {

        // Get the initial start of object '{'
        JsonToken token = parser.getCurrentToken();

        // If the JSON value is null, return null
        if (token == JsonToken.VALUE_NULL) {
            // A JSON null yields a null element rather than an empty one.
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                    "Expected start of object, got " + token,
                    parser.getTokenLocation());
        }

        // Get the first token inside the object
        token = parser.nextToken();

        // If it's not a field name, just deserialize the contents as is
        if (token != JsonToken.FIELD_NAME) {
            // This covers an empty object "{}": the current token is END_OBJECT, so
            // deserializeFields returns an element with no fields set.
            return deserializeFields(parser, ctxt);
        }

        // We have a field, first check if it is a type indicator '__type'
        // indicating a subtype deserializer should be used
        String fieldName = parser.getCurrentName();
        // The type indicator is honoured only as the first field. A "__type" appearing later
        // reaches the field loop and is skipped like any unknown field.
        if ("__type".equals(fieldName)) {

            // Get the 'value' for the type indicator
            token = parser.nextToken();
            // A null token means the input ended right after the "__type" name.
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }
            // getText gives the value's text whatever its token kind, so a non-string type value
            // still gets compared.
            String typeFieldValue = parser.getText();

            // Progress to the end of the type indicator 'value'
            parser.nextToken();

            // Get the deserializer for the subType field
            if ("Podcast.MelviVo.v1_0#MediaEventsElement".equals(typeFieldValue)) {
                // Before this call the parser was advanced past the type value, so
                // deserializeFields starts on the next field name or on END_OBJECT.
                return INSTANCE.deserializeFields(parser, ctxt);
            } else {
                // Any other type name fails here, even one naming a real subtype, because no
                // subtype deserializers are wired in.
                throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: "
                                + typeFieldValue);
            }
        }

        // Current token is not a type indicator field, deserialize the
        // fields normally
        else {
            // The parser sits on the first FIELD_NAME, which is where deserializeFields expects to
            // begin.
            return deserializeFields(parser, ctxt);
        }
    }

    /**
     * This method performs the following:
     * - Create a new instance of MediaEventsElement
     * - Deserialize the JSON fields using the MediaEventsElement's fieldName
     * and deserializer to get each field's value and populate the value into
     * the MediaEventsElement instance.
     * - If a JSON field name doesn't match a MediaEventsElement field name, it
     * is skipped.
     */
    public MediaEventsElement deserializeFields(JsonParser parser,
            DeserializationContext ctxt)
            throws IOException {
        // Create the new object
        MediaEventsElement newObj = new MediaEventsElement();

        // Populate the fields of the bean
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {

            // If it's not a field name, throw an exception
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                // Precondition: every pass of the loop starts on a FIELD_NAME or on END_OBJECT. A
                // missing nextToken elsewhere would land here.
                throw new JsonParseException(parser,
                        "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }

            // Get the current field name
            String fieldName = parser.getCurrentName();

            // Get the next token (i.e. the value of the field)
            JsonToken token = parser.nextToken();
            // A null token means the input ended mid-object; without this check the loop would
            // never see END_OBJECT.
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }

            // Find the appropriate field to set
            if ("onFinished".equals(fieldName)) {
                // Each value is handed to MethodsDeserializer with the parser on the value's first
                // token. That deserializer must leave the parser on the value's last token,
                // because the nextToken at the end of the loop moves on from there.
                newObj.setOnFinished(MethodsDeserializer.INSTANCE
                        .deserialize(parser, ctxt));
            } else if ("onSleepTimerSet".equals(fieldName)) {
                newObj.setOnSleepTimerSet(MethodsDeserializer.INSTANCE
                        .deserialize(parser, ctxt));
            } else if ("onFastForward".equals(fieldName)) {
                newObj.setOnFastForward(MethodsDeserializer.INSTANCE
                        .deserialize(parser, ctxt));
            } else if ("onStopped".equals(fieldName)) {
                newObj.setOnStopped(MethodsDeserializer.INSTANCE
                        .deserialize(parser, ctxt));
            } else if ("onError".equals(fieldName)) {
                newObj.setOnError(MethodsDeserializer.INSTANCE
                        .deserialize(parser, ctxt));
            } else if ("onCompletedThresholdElapsed".equals(fieldName)) {
                newObj.setOnCompletedThresholdElapsed(
                        MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("onPlaybackSpeedModified".equals(fieldName)) {
                newObj.setOnPlaybackSpeedModified(MethodsDeserializer.INSTANCE
                        .deserialize(parser, ctxt));
            } else if ("onSleepTimerElapsed".equals(fieldName)) {
                newObj.setOnSleepTimerElapsed(MethodsDeserializer.INSTANCE
                        .deserialize(parser, ctxt));
            } else if ("onWriteFrequencyReached".equals(fieldName)) {
                newObj.setOnWriteFrequencyReached(
                        MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("onPaused".equals(fieldName)) {
                newObj.setOnPaused(
                        MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("onWriteAndReportFrequencyReached".equals(fieldName)) {
                newObj.setOnWriteAndReportFrequencyReached(
                        MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("onRewind".equals(fieldName)) {
                newObj.setOnRewind(
                        MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("onResumed".equals(fieldName)) {
                newObj.setOnResumed(
                        MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("onRebuffered".equals(fieldName)) {
                newObj.setOnRebuffered(
                        MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("onScrubbed".equals(fieldName)) {
                newObj.setOnScrubbed(
                        MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("onStarted".equals(fieldName)) {
                newObj.setOnStarted(
                        MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
            }

            // If the field is not found in this bean...skip the field
            else {
                // skipChildren moves past a nested object or array to its closing token; for a
                // scalar it leaves the parser where it is. In both cases the following nextToken
                // lands on the next field. A duplicate known field is not skipped: it overwrites
                // the earlier value.
                parser.skipChildren();
            }

            // Progress to the next field
            parser.nextToken();
        }

        // Return the newly populated object
        return newObj;
    }
}
