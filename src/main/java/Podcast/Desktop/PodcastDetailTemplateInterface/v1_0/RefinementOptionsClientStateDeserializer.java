/*
 * Reads a RefinementOptionsClientState from JSON with Jackson's streaming parser. deserialize
 * accepts null or an object that may open with a "__type" field, which must then name this exact
 * type. It then hands off to deserializeFields, which walks field/value pairs up to the closing
 * brace and sets the four known properties. Fields it does not know are skipped, so extra JSON
 * fields do not fail the read.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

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

public class RefinementOptionsClientStateDeserializer
    extends JsonDeserializer<RefinementOptionsClientState>
{

    /**
     * Declared before the static block so that MODULE registers a non-null instance.
     */
    public final static RefinementOptionsClientStateDeserializer INSTANCE = new RefinementOptionsClientStateDeserializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientStateDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(RefinementOptionsClientState.class, INSTANCE);
    }

    private RefinementOptionsClientStateDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public RefinementOptionsClientState deserialize(final JsonParser jp, final DeserializationContext ctx)
        throws IOException
    {
        // Jackson calls this with the parser already on the value's first token, so null and
        // START_OBJECT are tested without advancing first.
        JsonToken curToken = jp.getCurrentToken();
        if ((curToken == JsonToken.VALUE_NULL)) {
            return null;
        }
        if ((curToken == JsonToken.START_OBJECT)) {
            curToken = jp.nextToken();
            if ((curToken == JsonToken.FIELD_NAME)) {
                if ("__type".equals(jp.getCurrentName())) {
                    curToken = jp.nextToken();
                    if ((curToken == null)) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                    final String subTypeName = jp.getText();
                    // Steps past the type name so that deserializeFields starts on the next field
                    // name or on END_OBJECT, as it requires.
                    curToken = jp.nextToken();
                    if ((("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#RefinementOptionsClientState" == subTypeName)||"Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#RefinementOptionsClientState".equals(subTypeName))) {
                        return INSTANCE.deserializeFields(jp, ctx);
                    }
                    // Any other __type value aborts the read with this exception rather than with
                    // a parse error.
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ subTypeName));
                }
            }
            // Reached when the first field is not __type, leaving the parser on that field name,
            // or when the object is empty: {} leaves the parser on END_OBJECT and yields a state
            // with all four fields null.
            return deserializeFields(jp, ctx);
        }
        throw new JsonParseException(jp, ("Expected start of object, got "+ curToken), jp.getTokenLocation());
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT inside the object, and returns with it on
     * END_OBJECT.
     */
    public RefinementOptionsClientState deserializeFields(final JsonParser jp, final DeserializationContext ctx)
        throws IOException
    {
        RefinementOptionsClientState value = new RefinementOptionsClientState();
        // If the input ends before the closing brace, the current token becomes null, fails the
        // FIELD_NAME test and raises "Expected field name, got null".
        while ((jp.getCurrentToken()!= JsonToken.END_OBJECT)) {
            if ((jp.getCurrentToken() == JsonToken.FIELD_NAME)) {
                final String field = jp.getCurrentName();
                final JsonToken curToken = jp.nextToken();
                if ((curToken == null)) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                // A repeated field calls its setter again, so the last occurrence wins.
                if (("sort".equals(field)||"sort" == field)) {
                    value.setSort(SimpleDeserializers.deserializeString(jp, ctx));
                }
                else {
                    if (("seasonNumber".equals(field)||"seasonNumber" == field)) {
                        value.setSeasonNumber(SimpleDeserializers.deserializeString(jp, ctx));
                    }
                    else {
                        if (("unplayed".equals(field)||"unplayed" == field)) {
                            value.setUnplayed(SimpleDeserializers.deserializeBoolean(jp, ctx));
                        }
                        else {
                            if (("download".equals(field)||"download" == field)) {
                                value.setDownload(SimpleDeserializers.deserializeBoolean(jp, ctx));
                            }
                            else {
                                // For an object or array value this moves to its closing token;
                                // for a scalar it does nothing, because the parser already sits on
                                // the whole value.
                                jp.skipChildren();
                            }
                        }
                    }
                }
            }
            else {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            // Each field handler must leave the parser on the last token of its value, because
            // this single step then has to land on the next field name or on END_OBJECT.
            jp.nextToken();
        }
        return value;
    }

}
