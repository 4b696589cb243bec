/*
 * Turns a JSON object into a Csrf by copying its "token", "rnd" and "ts" values through the shared
 * string helper and skipping every other key. deserialize checks the opening token and an optional
 * leading "__type" tag, then hands the parser to deserializeFields, which walks key-value pairs up
 * to the closing brace. The one shared INSTANCE is added to MODULE in the static block, and
 * register installs that module on an ObjectMapper so the mapper uses it for Csrf.
 */
package ZalleDor.v1_0;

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

public class CsrfDeserializer
    extends JsonDeserializer<Csrf>
{

    public static final CsrfDeserializer INSTANCE = new CsrfDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("ZalleDor.v1_0.CsrfDeserializer", new Version(1, 0, 0, null, null, null));

    private CsrfDeserializer()
    {
    }

    public static void register(ObjectMapper objectMapper)
    {
        objectMapper.registerModule(MODULE);
    }

    public Csrf deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // The parser must sit on the value itself: a JSON null gives null, and any token other
        // than '{' raises a parse error that carries the token's location.
        com.fasterxml.jackson.core.JsonToken t = jp.getCurrentToken();
        if (t == com.fasterxml.jackson.core.JsonToken.VALUE_NULL)
            return null;
        if (t != com.fasterxml.jackson.core.JsonToken.START_OBJECT)
            throw new JsonParseException(jp, (new StringBuilder()).append("Expected start of object, got ").append(t).toString(), jp.getTokenLocation());
        // For an empty object "{}" the next token is END_OBJECT, so deserializeFields returns a
        // Csrf with every field unset.
        if (jp.nextToken() != com.fasterxml.jackson.core.JsonToken.FIELD_NAME)
            return deserializeFields(jp, ctxt);
        // A leading "__type" field names the concrete sub-type
        if ("__type".equals(jp.getCurrentName()))
        {
            if (jp.nextToken() == null)
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            String subType = jp.getText();
            // Steps past the tag's value so that deserializeFields starts on the next key or on
            // '}'. The tag counts only as the first key; a later "__type" is skipped like any
            // unknown key.
            jp.nextToken();
            if ("ZalleDor.v1_0#Csrf".equals(subType))
                return INSTANCE.deserializeFields(jp, ctxt);
            else
                throw new UnsupportedOperationException((new StringBuilder()).append("Deserialization for the Sub-Type not supported: ").append(subType).toString());
        } else
        {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Precondition: the current token is a FIELD_NAME or the END_OBJECT of the object being read;
     * on return the parser sits on that END_OBJECT. A repeated key calls its setter again, so the
     * last occurrence wins. If input ends mid-object, nextToken yields null and the field-name
     * check throws.
     */
    public Csrf deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        Csrf value = new Csrf();
        com.fasterxml.jackson.core.JsonToken t;
        for (t = jp.getCurrentToken(); t != com.fasterxml.jackson.core.JsonToken.END_OBJECT; t = jp.nextToken())
        {
            if (jp.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.FIELD_NAME)
                throw new JsonParseException(jp, (new StringBuilder()).append("Expected field name, got ").append(jp.getCurrentToken()).toString(), jp.getTokenLocation());
            String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null)
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            if ("token".equals(fieldName))
                value.setToken(SimpleDeserializers.deserializeString(jp, ctxt));
            else
            if ("rnd".equals(fieldName))
                value.setRnd(SimpleDeserializers.deserializeString(jp, ctxt));
            else
            if ("ts".equals(fieldName))
                value.setTs(SimpleDeserializers.deserializeString(jp, ctxt));
            else
                jp.skipChildren();
        }

        return value;
    }

    static 
    {
        // Depends on INSTANCE and MODULE already being set, which holds because static
        // initialisers run in textual order and both are declared above this block.
        MODULE.addDeserializer(Csrf.class, INSTANCE);
    }
}
