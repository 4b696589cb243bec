/*
 * Reads an AlertTemplate from JSON one token at a time with Jackson's streaming parser. A static
 * SimpleModule holds the singleton INSTANCE, and register adds that module to an ObjectMapper.
 * deserialize accepts a JSON null or an object, optionally checks a leading "__type" field against
 * the single supported type name, then passes the parser to deserializeFields. That method fills a
 * new instance key by key, hands the nested buttons and method lists to their own deserializers,
 * and skips unknown keys.
 */
package Podcast.Desktop.AlertTemplateInterface.v1_0;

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
 * The Alert template provides a way to show an alert dialog using pre-defined text and icons
 */
public class AlertTemplateDeserializer extends JsonDeserializer<AlertTemplate> {

    /**
     * The module is named after this class and versioned 1.0.0. It is the unit that register
     * installs.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.AlertTemplateInterface.v1_0.AlertTemplateDeserializer", new Version(1, 0, 0, null, null, null));

    public static final AlertTemplateDeserializer INSTANCE = new AlertTemplateDeserializer();

    static {
        // Static initializers run in textual order, so INSTANCE is already constructed when it is
        // added to the module here.
        MODULE.addDeserializer(AlertTemplate.class, INSTANCE);
    }

    private AlertTemplateDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * The parser must sit on the value's first token. For an empty object {} the token after
     * START_OBJECT is END_OBJECT, so deserializeFields returns an instance with no field set.
     */
    @Override
    public AlertTemplate deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken curr = p.getCurrentToken();
        JsonToken next = null;

        if (curr == JsonToken.VALUE_NULL) {
            return null;
        }

        if (curr == JsonToken.START_OBJECT) {
            next = p.nextToken();
        } else {
            throw new JsonParseException(p, "Expected start of object, got " + curr, p.getTokenLocation());
        }

        if (next != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }

        /* Check if the type is explicitly specified */
        final String fieldName = p.getCurrentName();
        // "__type" is recognised only as the first key; anywhere later in the object it is skipped
        // like any unknown key. After its value is read, the parser moves to the next key or
        // END_OBJECT, which is where deserializeFields expects to start. Any other type name
        // throws UnsupportedOperationException rather than a parse exception.
        if ("__type".equals(fieldName)) {
            next = p.nextToken();
            if (next == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            final String typeName = p.getText();

            /* Fetch next token */
            p.nextToken();

            if ("Podcast.Desktop.AlertTemplateInterface.v1_0#AlertTemplate".equals(typeName)) {
                return INSTANCE.deserializeFields(p, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
        }

        /* No Type specified. Simply deserialize objects into the super type */
        return deserializeFields(p, ctxt);
    }

    /**
     * Precondition: the current token is a FIELD_NAME or the END_OBJECT of this object. On return
     * the parser is left on that END_OBJECT, so a caller reading an enclosing object advances past
     * it with its own nextToken.
     */
    public AlertTemplate deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        AlertTemplate pojo = new AlertTemplate();
        JsonToken curr = p.getCurrentToken();
        JsonToken next = null;
        String name;

        while (curr != JsonToken.END_OBJECT) {
            if (curr != JsonToken.FIELD_NAME) {
                // If input runs out mid-object, the current token is null, and the loop reports it
                // here as "Expected field name, got null".
                throw new JsonParseException(p, "Expected field name, got " + curr, p.getTokenLocation());
            } else {
                name = p.getCurrentName();
                next = p.nextToken();
                if (next == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }

                // Matching is by exact, case-sensitive key name. A repeated key is read again and
                // its later value overwrites the earlier one.
                if ("title".equals(name)) {
                    pojo.setTitle(SimpleDeserializers.deserializeString(p, ctxt));
                } else if ("negativeButton".equals(name)) {
                    pojo.setNegativeButton(NegativeButtonElementDeserializer.INSTANCE.deserialize(p, ctxt));
                } else if ("cacheSeconds".equals(name)) {
                    // Inherited Template values are read in the same loop, so one JSON object
                    // carries both the alert fields and the parent's fields.
                    pojo.setCacheSeconds(SimpleDeserializers.deserializeLong(p, ctxt));
                } else if ("positiveButton".equals(name)) {
                    pojo.setPositiveButton(PositiveButtonElementDeserializer.INSTANCE.deserialize(p, ctxt));
                } else if ("image".equals(name)) {
                    pojo.setImage(SimpleDeserializers.deserializeString(p, ctxt));
                } else if ("onCreated".equals(name)) {
                    pojo.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                } else if ("onViewed".equals(name)) {
                    pojo.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                } else if ("launchMode".equals(name)) {
                    pojo.setLaunchMode(SimpleDeserializers.deserializeString(p, ctxt));
                } else if ("onBound".equals(name)) {
                    pojo.setOnBound(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                } else if ("subtitle".equals(name)) {
                    pojo.setSubtitle(SimpleDeserializers.deserializeString(p, ctxt));
                } else if ("onDismissed".equals(name)) {
                    pojo.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
                } else {
                    // For an object or array value, skipChildren jumps to its matching end token.
                    // For a scalar value it does nothing. In both cases the nextToken below then
                    // lands on the following key.
                    p.skipChildren();
                }
                p.nextToken();
            }

            curr = p.getCurrentToken();
        }
        return pojo;
    }
}
