package Podcast.Desktop.GalleryTemplateInterface.v1_0;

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

/**
 * The base deserializer class for unmarshalling the JSON to interface shape,<br/>
 * BarkerItemElement.<br/>
 * <br/>
 */
public class BarkerItemElementDeserializer extends JsonDeserializer<BarkerItemElement> {

    /**
     * The static instance of this class.
     */
    public static final BarkerItemElementDeserializer INSTANCE =
            new BarkerItemElementDeserializer();

    /**
     * The module for internal use only.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.Desktop.GalleryTemplateInterface.v1_0.BarkerItemElementDeserializer"
            , new Version(1, 0, 0, null, null, null));

    static {
        // The module maps BarkerItemElement to the shared INSTANCE, so every mapper that registers
        // it uses this one stateless deserializer.
        MODULE.addDeserializer(BarkerItemElement.class, INSTANCE);
    }

    /**
     * Private so INSTANCE stays the only instance; callers go through register or MODULE.
     */
    private BarkerItemElementDeserializer() {
        // Intentionally blank
    }

    /**
     * This method can be used to register the deserializer.
     * @param mapper The mapper to which this instance of deserializer has to be registered
     */
    public static void register(final ObjectMapper mapper) {
        // Registering the same MODULE on several mappers is allowed; the module carries no
        // per-mapper state.
        mapper.registerModule(MODULE);
    }

    @Override
    public BarkerItemElement deserialize(final JsonParser parser, final DeserializationContext ctxt)
            throws IOException {
                // The parser must already sit on the value's first token; a JSON null yields a
                // null element rather than an empty one.
                JsonToken token = parser.getCurrentToken();
                if (token == JsonToken.VALUE_NULL) {
                    return null;
                } else if (token != JsonToken.START_OBJECT) {
                    throw
                    new JsonParseException(parser
                    , "Expected start of object, got " + token, parser.getTokenLocation());
                }
                // Step past START_OBJECT so the parser rests on the first field name or, for "{}",
                // on END_OBJECT.
                token = parser.nextToken();
                // If there is a possibility that a subclass is to be deserialized.
                // It's safe to call deserializeFields directly if we know for sure
                // the parent object does not have any children.
                if (token != JsonToken.FIELD_NAME) {
                    // Reached for an empty object: deserializeFields sees END_OBJECT at once and
                    // returns an element with every field null.
                    return deserializeFields(parser, ctxt);
                } else if ("__type".equals(parser.getCurrentName())) {
                    // Get the sub type information before we delegate.
                    token = parser.nextToken();
                    // A "__type" key with nothing after it means the input was cut off.
                    if (token == null) {
                        throw new
                        JsonParseException(parser, "Unexpected end of input"
                        , parser.getTokenLocation());
                    }
                    // The type name is read as text, so a non-string value is compared by its
                    // textual form and almost surely rejected below.
                    String typeInfo = parser.getText();
                    // Moving on here leaves the parser on the next field name, or on END_OBJECT if
                    // "__type" was the only key, as deserializeFields expects.
                    token = parser.nextToken();
                    // Only this exact type is supported; the parser is now on the next field.
                    if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#BarkerItemElement"
                            .equals(typeInfo)) {
                        // The type tag must match exactly, package and "#" included; any other
                        // name is refused, not parsed as a base element.
                        return INSTANCE.deserializeFields(parser, ctxt);
                    } else {
                        throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: " + typeInfo);
                    }
                } else {
                    // Without a leading "__type" the object is read as a plain BarkerItemElement;
                    // a "__type" key that comes later is skipped as unknown.
                    return deserializeFields(parser, ctxt);
                }
            }

    /**
     * This method can be used to deserialize the fields of {@link BarkerItemElement}.
     * @param parser The parser used to parse the input stream
     * @param ctxt The context for deserialization.
     * @return The deserialized  {@link BarkerItemElement} object.
     * @throws IOException
     *             Signals that an I/O exception has occurred
     */
    public BarkerItemElement deserializeFields(final JsonParser parser
            , final DeserializationContext ctxt) throws IOException {
                // Fields missing from the JSON stay null on the new element.
                BarkerItemElement object = new BarkerItemElement();
                JsonToken token;
                // Loop rule: at the top of each pass the parser is on a FIELD_NAME, or on
                // END_OBJECT to finish.
                while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
                    if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                        throw new JsonParseException(
                        parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
                    }
                    String fieldName = parser.getCurrentName();

                    // Move onto the field's value; a null token here means the input ended
                    // mid-object.
                    token = parser.nextToken();
                    if (token == null) {
                        throw
                        new JsonParseException(parser
                        , "Unexpected end of input", parser.getTokenLocation());
                    }
                    if ("label".equals(fieldName)) {
                        object.setLabel(SimpleDeserializers.deserializeString(parser, ctxt));
                    } else if ("backgroundImageSmall".equals(fieldName)) {
                        object.setBackgroundImageSmall(SimpleDeserializers.deserializeString(parser, ctxt));
                    } else if ("secondaryText".equals(fieldName)) {
                        object.setSecondaryText(SimpleDeserializers.deserializeString(parser, ctxt));
                    } else if ("image".equals(fieldName)) {
                        object.setImage(SimpleDeserializers.deserializeString(parser, ctxt));
                    } else if ("backgroundImageLarge".equals(fieldName)) {
                        object.setBackgroundImageLarge(SimpleDeserializers.deserializeString(parser, ctxt));
                    } else if ("onItemSelected".equals(fieldName)) {
                        // onItemSelected is a list of Method objects, parsed by the shared
                        // MethodsDeserializer rather than as a string.
                        object.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
                    } else if ("primaryText".equals(fieldName)) {
                        object.setPrimaryText(SimpleDeserializers.deserializeString(parser, ctxt));
                    } else {
                        // If we encounter a field that we have not yet seen, skip over
                        // it.  This allows new fields to be added in the future without
                        // breaking older clients.
                        parser.skipChildren();
                    }
                    // Step past the value's last token to the next field name or END_OBJECT,
                    // keeping the loop rule.
                    parser.nextToken();
                }
                // A duplicate key overwrites: the last value read for a field wins.
                return object;
            }


}
