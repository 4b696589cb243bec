/*
 * Reads a DownloadElement from a Jackson token stream, and offers itself as one shared instance
 * inside a SimpleModule that register installs on an ObjectMapper. deserialize validates the
 * opening token, accepts an optional leading __type field naming exactly this type, and passes
 * control to deserializeFields. deserializeFields walks name/value pairs until END_OBJECT. It
 * sends the onDownload value to MethodsDeserializer and reads id as a string. Every other field is
 * skipped, including any inherited TemplateElement property.
 */
package Podcast.Touch.VisualRowTemplateInterface.v1_0;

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

public class DownloadElementDeserializer
    extends JsonDeserializer<DownloadElement>
{

    public static final DownloadElementDeserializer INSTANCE = new DownloadElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.VisualRowTemplateInterface.v1_0.DownloadElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initialisers run in textual order, so INSTANCE is already built when this block
        // registers it with MODULE.
        MODULE.addDeserializer(DownloadElement.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only object; it has no fields, so calls share no state.
     */
    private DownloadElementDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public DownloadElement deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        JsonToken currentToken;
        // The parser must already be on this value's first token. JSON null yields a null element,
        // and any token other than START_OBJECT is a parse error.
        currentToken = jp.getCurrentToken();

        //current token should be START_OBJECT
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }
        //Check If the next token is FIELD_NAME
        currentToken = jp.nextToken();

        // Any token other than a field name here, such as the END_OBJECT of {}, goes to
        // deserializeFields, which returns an empty element.
        if (currentToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        //First field should be named __type
        if ("__type".equals(jp.getCurrentName())) {
            // __type is recognised only as the first field; if it appears later, it falls into the
            // skip branch of deserializeFields.
            currentToken = jp.nextToken();
            if ( currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            String concreteTypeName = jp.getText();
            // Moves past the type value to the next field name or END_OBJECT, which is where
            // deserializeFields expects to start.
            jp.nextToken();

            if ("Podcast.Touch.VisualRowTemplateInterface.v1_0#DownloadElement".equals(concreteTypeName)) {
                DownloadElementDeserializer delegate = INSTANCE;
                return delegate.deserializeFields(jp, ctxt);
            } else {
                // Any other type name is rejected with an unchecked exception, not a
                // JsonParseException.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + concreteTypeName);
            }

        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT of this object, and it is left on
     * that object's END_OBJECT. Example: for {"onDownload":[...],"id":"x"} it reads the name
     * onDownload and advances to the value's first token. It hands the parser to
     * MethodsDeserializer.INSTANCE, steps to the name id, reads "x", steps again and stops on
     * END_OBJECT.
     */
    public DownloadElement deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        DownloadElement downloadElement = new DownloadElement();

        //current token should be FIELD_NAME
        JsonToken currentToken = jp.getCurrentToken();
        while (currentToken != JsonToken.END_OBJECT) {

            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + currentToken, jp.getTokenLocation());
            }

            final String currentName = jp.getCurrentName();

            //Fields have not been exhausted. Have to keep processing the properties
            currentToken = jp.nextToken();
            // A null token means the input ended between a field name and its value, which is a
            // parse error.
            if ( currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }



            if ("onDownload".equals(currentName)) {
                downloadElement.setOnDownload(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("id".equals(currentName)) {
                downloadElement.setId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Unknown fields are skipped. skipChildren moves to the end of an object or array
                // value and leaves a scalar in place, so the nextToken below reaches the following
                // field name or END_OBJECT.
                jp.skipChildren();
            }

            currentToken = jp.nextToken();
        }
        return downloadElement;
    }


}
