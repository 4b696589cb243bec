/*
 * Reads JSON into an AccentOutlineBadgeElement. deserialize checks the opening token, consumes an
 * optional leading "__type" field, and hands the parser to deserializeFields, which fills a new
 * bean from the remaining fields up to the closing brace. BadgeElementDeserializer also calls
 * deserializeFields directly after reading "__type", so its entry position is fixed: the parser
 * must sit on the first field name or on END_OBJECT.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/** An accent outline badge element */
public class AccentOutlineBadgeElementDeserializer
            extends com.fasterxml.jackson.databind.JsonDeserializer<AccentOutlineBadgeElement>
{

    public static final AccentOutlineBadgeElementDeserializer INSTANCE = new AccentOutlineBadgeElementDeserializer();

    public static final SimpleModule MODULE = 
            new SimpleModule("Podcast.Touch.EpisodeRowItemsInterface.v1_0.AccentOutlineBadgeElementDeserializer"
            , new Version(1,0,0,null,null,null) );

    static {
        MODULE.addDeserializer(AccentOutlineBadgeElement.class, INSTANCE);
    }

    private AccentOutlineBadgeElementDeserializer() {}

    public static void register(ObjectMapper m) {
        m.registerModule(MODULE);
    }

    public AccentOutlineBadgeElement deserialize(final JsonParser __parser,
            final DeserializationContext __context)
            throws IOException
    {
        final JsonToken __initialToken = __parser.getCurrentToken();
        // Expects the parser to already sit on the value's first token; a JSON null yields a null
        // bean.
        if (__initialToken == JsonToken.VALUE_NULL) return null;
        if (__initialToken == JsonToken.START_OBJECT) {
            final JsonToken __nextToken = __parser.nextToken();
            if (__nextToken == JsonToken.FIELD_NAME) {
                final String __currentName = __parser.getCurrentName();
                // A "__type" key is read as a type tag only when it is the first field; anywhere
                // else it counts as an unknown field and is skipped.
                if ("__type".equals(__currentName)) {
                    if (__parser.nextToken() == null) {
                        throw new JsonParseException(__parser, "Unexpected end of input", __parser.getTokenLocation());
                    }
                    final String __text = (__parser.getText());
                    // Steps past the type string, so deserializeFields starts on the next field
                    // name or on the closing brace.
                    __parser.nextToken();
                    if (("Podcast.Touch.EpisodeRowItemsInterface.v1_0#AccentOutlineBadgeElement".equals(__text)))  {
                        return INSTANCE.deserializeFields(__parser, __context);
                    }
                    // Any other tag, even one naming a sibling badge type, is refused rather than
                    // read as this type.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ __text);
                } else {
                    return deserializeFields(__parser, __context);
                }
            } else {
                // An empty object {} lands here and yields a bean with both fields null.
                return deserializeFields(__parser, __context);
            }
        }
        throw new JsonParseException(__parser, "Expected start of object, got "+ __initialToken, __parser.getTokenLocation());
    }

    public AccentOutlineBadgeElement deserializeFields(JsonParser __parser,
         DeserializationContext __ctxt)
         throws IOException
    {
        AccentOutlineBadgeElement __bean = new AccentOutlineBadgeElement();
        // Each pass starts on a FIELD_NAME and ends by moving past that field's value; the loop
        // stops on END_OBJECT and leaves the parser there. Trace for {"text":"New"}: the parser is
        // on FIELD_NAME text, nextToken gives VALUE_STRING, setText("New") runs, nextToken gives
        // END_OBJECT, and the loop ends.
        while ((__parser.getCurrentToken()) != JsonToken.END_OBJECT) {
            if ((__parser.getCurrentToken()) != JsonToken.FIELD_NAME) { 
                throw new JsonParseException(__parser, "Expected field name, got "+ __parser.getCurrentToken(), __parser.getTokenLocation());
            }
            final String __currentName = __parser.getCurrentName();
            final JsonToken __nextToken = __parser.nextToken();
            if (__nextToken == null) {
                throw new JsonParseException(__parser, "Unexpected end of input", __parser.getTokenLocation());
            }
            // The same name is tested twice; the match is exact and case-sensitive.
            if ((("onItemSelected".equals(__currentName))||(("onItemSelected".equals(__currentName))))) {
                __bean.setOnItemSelected(((java.util.List<ZalleDor.v1_0.Method>) MethodsDeserializer.INSTANCE.deserialize(__parser, __ctxt)));
                
            } else {
                if ((("text".equals(__currentName))||(("text".equals(__currentName))))) {
                    __bean.setText(((java.lang.String) SimpleDeserializers.deserializeString( __parser, __ctxt)));
                    
                } else {
                    // skip to the end of current value:
                    __parser.skipChildren();
                }
            }
            // Assumes each branch leaves the parser on the last token of its value, and moves from
            // there to the next field name or to END_OBJECT.
            __parser.nextToken();
        }
        return __bean; 
    }
}
