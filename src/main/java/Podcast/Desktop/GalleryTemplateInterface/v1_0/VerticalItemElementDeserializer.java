/*
 * Turns a JSON object into a VerticalItemElement by walking Jackson tokens by hand. deserialize
 * accepts null or an opening brace, optionally consumes a leading __type discriminator, and hands
 * the rest of the object to deserializeFields. deserializeFields loops over field names and passes
 * each value to the matching string, boolean, bookmark, metadata or method-list reader. The single
 * INSTANCE is exposed through MODULE, which register adds to an ObjectMapper so that mapper uses
 * it for this type.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementDeserializer;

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
 * Reads a vertical item from JSON.
 */
public class VerticalItemElementDeserializer
    extends JsonDeserializer<VerticalItemElement>
{

    /**
     * The constructor is private, so this is the only instance. It holds no fields and is reused
     * for every parse.
     */
    public final static VerticalItemElementDeserializer INSTANCE = new VerticalItemElementDeserializer();
    public final static SimpleModule MODULE;

    static {
        // The module is named after this class with version 1.0.0. Registering it binds this
        // reader to VerticalItemElement.
        MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalItemElementDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(VerticalItemElement.class, INSTANCE);
    }

    private VerticalItemElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public VerticalItemElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();
        // A JSON null yields a null element rather than an empty one.
        if (JsonToken.VALUE_NULL == currentToken) {
            return null;
        }
        if (JsonToken.START_OBJECT!= currentToken) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ currentToken), jp.getTokenLocation());
        }
        // Moves to the first token inside the braces. For an empty object {} this is END_OBJECT,
        // and deserializeFields returns an element with every field null.
        currentToken = jp.nextToken();
        if (currentToken!= JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        // The property that we care about is __type.
        if ("__type".equals(jp.getCurrentName())) {
            currentToken = jp.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String type = jp.getText();
            // Moves past the type value onto the next field name or the closing brace, which is
            // where deserializeFields expects to start.
            jp.nextToken();
            // Only this exact type name is accepted. Any other value raises
            // UnsupportedOperationException, not a JSON parse error.
            if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#VerticalItemElement".equals(type)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ type));
            }
            
        }
        // Reached when the first field is not __type, and that field is read normally. A __type
        // appearing later falls into the unknown-field branch and is skipped.
        return deserializeFields(jp, ctxt);
    }

    /**
     * Precondition: the parser sits on a field name or on the object's END_OBJECT. On return the
     * parser is still on that END_OBJECT, which lets array readers advance straight to the next
     * element.
     */
    public VerticalItemElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        VerticalItemElement object = new VerticalItemElement();
        JsonToken currentToken;
        // If input runs out, the current token becomes null. That fails the field-name check below
        // and raises a parse error instead of looping forever.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            currentToken = jp.getCurrentToken();
            if (currentToken == JsonToken.FIELD_NAME) {
                // Do nothing
            } else {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            // Advances onto the value, so each reader below starts on the value's first token.
            currentToken = jp.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // A field that appears twice is set twice, so the last value wins. Fields absent from
            // the JSON stay null.
            if ("altText".equals(fieldName)) {
                object.setAltText(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                if ("bookmark".equals(fieldName)) {
                    object.setBookmark(BookmarkElementDeserializer.INSTANCE.deserialize(jp, ctxt));
                } else {
                    if ("primaryText".equals(fieldName)) {
                        object.setPrimaryText(SimpleDeserializers.deserializeString(jp, ctxt));
                    } else {
                        if ("image".equals(fieldName)) {
                            object.setImage(SimpleDeserializers.deserializeString(jp, ctxt));
                        } else {
                            if ("secondaryText".equals(fieldName)) {
                                object.setSecondaryText(SimpleDeserializers.deserializeString(jp, ctxt));
                            } else {
                                if ("onPlaySelected".equals(fieldName)) {
                                    object.setOnPlaySelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                } else {
                                    if ("isDisabled".equals(fieldName)) {
                                        object.setIsDisabled(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                                    } else {
                                        if ("metadata".equals(fieldName)) {
                                            object.setMetadata(TemplateMetadataElementDeserializer.INSTANCE.deserialize(jp, ctxt));
                                        } else {
                                            if ("onItemSelected".equals(fieldName)) {
                                                object.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                                            } else {
                                                // Skip deserialization on unknown fields and call into JsonParser directly.
                                                jp.skipChildren();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Steps past the value just read, onto the next field name or the closing brace. This
            // relies on each reader, and on skipChildren, leaving the parser on the value's last
            // token.
            jp.nextToken();
        }
        return object;
    }

}
