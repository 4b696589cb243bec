/*
 * Turns a JSON object into an AddGridElementsMethod using Jackson. deserialize handles the opening
 * token, returns null for JSON null, and consumes an optional leading "__type" tag before handing
 * the parser to deserializeFields. At that point the parser sits on the first real field name or
 * on the closing brace. deserializeFields walks the fields one by one and passes each known value
 * to the nested deserializer for its type. INSTANCE is the one shared instance, and MODULE carries
 * it into an ObjectMapper through register.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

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

public class AddGridElementsMethodDeserializer
    extends JsonDeserializer<AddGridElementsMethod>
{

    /**
     * Sole instance, since the constructor is private. It is declared before MODULE, so it is
     * already set when the static block adds it.
     */
    public final static AddGridElementsMethodDeserializer INSTANCE = new AddGridElementsMethodDeserializer();
    /**
     * Jackson module named after this class, with version 1.0.0. Its only mapping is the
     * AddGridElementsMethod one added below.
     */
    public static final SimpleModule MODULE = new SimpleModule(("Podcast.Touch.PTCTemplateInterface.v1_0.AddGridElementsMethodDeserializer"), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(AddGridElementsMethod.class, INSTANCE);
    }

    private AddGridElementsMethodDeserializer() {


    }

    /**
     * After this call, the mapper uses INSTANCE whenever it reads an AddGridElementsMethod.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @SuppressWarnings("all")
    @Override
    public AddGridElementsMethod deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // Expects the parser to already be on the value's first token, as Jackson arranges when it
        // calls a deserializer.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }

        if (t == JsonToken.START_OBJECT) {
            t = jp.nextToken();
            if (t == JsonToken.FIELD_NAME) {
                // Only a "__type" that is the object's first field is read as a type tag. One that
                // appears later is skipped like any unknown field.
                if ("__type".equals(jp.getCurrentName())) {
                    t = jp.nextToken();
                    if (t != null) {
                        String subType = jp.getText();
                        // Steps past the tag value so that deserializeFields starts on the next
                        // field name or the closing brace. For example, an object holding only the
                        // tag yields an AddGridElementsMethod with no fields set.
                        jp.nextToken();
                        if ("Podcast.Touch.PTCTemplateInterface.v1_0#AddGridElementsMethod".equals(subType)) {
                            return INSTANCE.deserializeFields(jp, ctxt);
                        } else {
                            // Any other tag value aborts with an unchecked exception, not a
                            // JsonParseException, so callers catching only IOException will not
                            // see it.
                            throw new UnsupportedOperationException((("Deserialization for the Sub-Type not supported: ")+ subType));
                        }
                    } else {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                } else {
                    // With no tag, the parser is already on the first field name, which is the
                    // position deserializeFields expects.
                    return deserializeFields(jp, ctxt);
                }
            } else {
                // Reached for an empty object {}: the token is END_OBJECT, so the loop at once
                // returns a new object with no fields set.
                return deserializeFields(jp, ctxt);
            }
        } else {
            throw new JsonParseException(jp, ("Expected start of object, got "+ t), jp.getTokenLocation());
        }
    }

    /**
     * At the top of each pass the parser is on a field name or on the closing brace. Each nested
     * deserializer must leave the parser on the last token of its value, so the nextToken after
     * the dispatch lands on the next field name or on END_OBJECT. A field that appears twice is
     * read twice, and the later value's setter call wins.
     */
    @SuppressWarnings("all")
    public AddGridElementsMethod deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t;
        AddGridElementsMethod addGridElementsMethod = new AddGridElementsMethod();
        do {
            if (jp.getCurrentToken() != JsonToken.END_OBJECT) {
                if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                    String f = jp.getCurrentName();
                    t = jp.nextToken();
                    // A null token means the input ended between a field name and its value.
                    if (t != null) {
                        if ("onEndOfList".equals(f)) {
                            addGridElementsMethod.setOnEndOfList(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                        } else {
                            if ("queue".equals(f)) {
                                addGridElementsMethod.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
                            } else {
                                if ("items".equals(f)) {
                                    addGridElementsMethod.setItems(GridElementsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                } else {
                                    if ("forced".equals(f)) {
                                        addGridElementsMethod.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                                    } else {
                                        // Unknown fields, whether scalar or nested, are passed
                                        // over whole so the loop stays aligned. On a scalar value
                                        // skipChildren does nothing.
                                        jp.skipChildren();
                                    }
                                }
                            }
                        }
                        jp.nextToken();
                    } else {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    continue;
                } else {
                    // Any other token here is malformed input, including the null token at end of
                    // input.
                    throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
                }
            } else {
                return addGridElementsMethod;
            }
        } while (true);
    }

}
