/*
 * Carries a download-restrictions query and builds it from JSON. The query holds a locale, the
 * profile ACIs and the title identifiers, plus the geoToken kept in the parent builder. The nested
 * Parser reads either a streaming JsonParser or an already built JsonNode tree. Both paths fill a
 * Builder field by field, log and skip any field whose value fails its contract, and then require
 * locale, profileACIs, geoToken and identifiers before build() runs. The private constructor
 * null-checks its own three fields again, so a Builder filled by hand without them fails with a
 * NullPointerException instead of giving a partial request.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Request for download restriction info for a set of title identifiers.
 */
public class GetDownloadsRestrictionsRequest extends GeoCustomerRequest
{

    /**
     * The locale of the customer.
     *
     */
    public final String locale;

    /**
     * The profile ACIs of the customer profile(s) attempting to download any of
     * the requested titles.
     *
     */
    public final ImmutableList<String> profileACIs;

    /**
     * The requested title identifiers.
     *
     */
    public final ImmutableList<String> identifiers;

    /**
     * Reachable only through Builder.build(). Because super(builder) runs first, whatever the
     * parent constructor does with the shared builder fields happens before these three checks.
     */
    private GetDownloadsRestrictionsRequest(GetDownloadsRestrictionsRequest.Builder builder)
    {
        super(builder);
        // Preconditions.checkNotNull throws NullPointerException with the given message when the
        // builder value is null. An empty string or an empty list passes.
        this.locale = Preconditions.checkNotNull(builder.locale, "Unexpected null field: locale");
        this.profileACIs = Preconditions.checkNotNull(builder.profileACIs, "Unexpected null field: profileACIs");
        this.identifiers = Preconditions.checkNotNull(builder.identifiers, "Unexpected null field: identifiers");
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == this)
        {
            return true;
        }
        if(!(obj instanceof GetDownloadsRestrictionsRequest))
        {
            return false;
        }
        GetDownloadsRestrictionsRequest other = (GetDownloadsRestrictionsRequest)obj;
        // super.equals covers the inherited fields, and the strings and lists here are compared by
        // value. ImmutableList equality depends on order, so two requests with the same
        // identifiers in a different order are not equal.
        return super.equals(obj)
                && Objects.equal(locale, other.locale)
                && Objects.equal(profileACIs, other.profileACIs)
                && Objects.equal(identifiers, other.identifiers);
    }

    @Override
    public int hashCode() {
        // Mixes the parent's hash with the same three fields that equals compares, which keeps
        // hashCode consistent with equals.
        return Objects.hashCode(super.hashCode(), locale, profileACIs, identifiers);
    }

    @Override
    public String toString() {
        // Lists only the three fields declared in this class.
        return MoreObjects.toStringHelper(this)
                .add("locale", locale)
                .add("profileACIs", profileACIs)
                .add("identifiers", identifiers)
                .toString();
    }

    /**
     * JSON parser for {@link GetDownloadsRestrictionsRequest}.
     *
     */
    public static class Parser extends JacksonJsonParserBase<GetDownloadsRestrictionsRequest>
    {

        /**
         * JSON parser for profile ACIs.
         */
        private final ListParser<String> mprofileACIListParser =
                ListParser.newParser(SimpleParsers.StringParser.INSTANCE);

        /**
         * JSON parser for title identifiers.
         */
        private final ListParser<String> mboundedIdentifierListParser =
                ListParser.newParser(SimpleParsers.StringParser.INSTANCE);

        /**
         * JSON parser for {@link #locale}.
         */
        private final SimpleParsers.StringParser mlocaleParser =
                SimpleParsers.StringParser.INSTANCE;
        /**
         * JSON parser for the geographical location token of the user.
         */
        private final SimpleParsers.StringParser mgeoTokenParser =
                SimpleParsers.StringParser.INSTANCE;

        /**
         * The ObjectMapper is handed to the base class; the field parsers above are set up without
         * it.
         */
        public Parser(ObjectMapper objectMapper)
        {
            super(objectMapper);
        }

        /**
         * Expects the parser to sit on the object's START_OBJECT token. Fields may come in any
         * order, and a repeated key overwrites the earlier value, so {"locale":"a","locale":"b"}
         * yields locale "b".
         */
        private GetDownloadsRestrictionsRequest parseInternal(JsonParser jp)
                throws IOException, JsonParseException, JsonContractException
        {
            Builder builder = new Builder();
            // Fails at once if the current token is anything but START_OBJECT, before any field is
            // read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Remembered so the recovery loop in the catch block can tell when the parser is back
            // at this object's own nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (true) {
                JsonToken jsonToken = jp.nextToken();
                // isInsideObject decides where the object ends. Once it reports false, the loop
                // stops and the required-field checks run.
                if (!JsonValidator.isInsideObject(jsonToken)) {
                    break;
                }
                // Only a field name starts a field; any other token at this point is passed over.
                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentFieldName = jp.getCurrentName();
                // Steps onto the value so that the field parsers start at its first token.
                jp.nextToken();
                final JsonToken valueToken = jp.getCurrentToken();
                try {

                    switch (currentFieldName)
                    {
                        case "locale":
                        {
                            // A JSON null stores null instead of calling the string parser. For a
                            // required field like this one, the checkNotNull after the loop then
                            // rejects the request.
                            builder.locale =  valueToken != JsonToken.VALUE_NULL ? mlocaleParser.parse(jp)
                                    : null;
                            break;
                        }
                        case "profileACIs":
                        {
                            // The list parser reads an array of strings, so ["a","b"] becomes a
                            // two-element ImmutableList.
                            builder.profileACIs =  valueToken != JsonToken.VALUE_NULL ? mprofileACIListParser.parse(jp)
                                    : null;
                            break;
                        }
                        case "geoToken":
                        {
                            // geoToken is a field of the parent builder. It is filled here and
                            // checked with this class's own fields after the loop.
                            builder.geoToken = valueToken != JsonToken.VALUE_NULL ? mgeoTokenParser.parse(jp)
                                    : null;
                            break;
                        }
                        case "identifiers":
                        {
                            builder.identifiers =  valueToken != JsonToken.VALUE_NULL ? mboundedIdentifierListParser.parse(jp)
                                    : null;
                            break;
                        }
                        default:
                        {
                            // Unknown fields are dropped. skipChildren moves past a nested object
                            // or array value so its inner field names are not read as this
                            // object's; for a scalar it does nothing.
                            jp.skipChildren();
                            break;
                        }
                    }
                }
                catch(JsonContractException e)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is reported and parsing goes on. The field keeps whatever value
                    // it had before, normally null, so a required field that failed is caught by
                    // the checks below.
                    String message =  currentFieldName + " failed to parse when parsing GetDownloadsRestrictionsRequest so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e,message);
                }
            }
            // Required fields are checked only after the whole object has been read, so one bad
            // field does not stop the others from being parsed and logged. An input without
            // geoToken is rejected here.
            JsonParsingUtils.checkNotNull(builder.locale, this, "locale");
            JsonParsingUtils.checkNotNull(builder.profileACIs, this, "profileACIs");
            JsonParsingUtils.checkNotNull(builder.geoToken, this, "geoToken");
            JsonParsingUtils.checkNotNull(builder.identifiers, this, "identifiers");
            // build() also runs the constructor's own null checks on locale, profileACIs and
            // identifiers.
            return builder.build();
        }


        /**
         * Walks the tree's field names instead of tokens. Because the tree is already built, no
         * skipping or repositioning is needed for unknown or failed fields. A missing key is never
         * visited and stays null, and a JSON null shows up as a null node and also stores null.
         */
        private GetDownloadsRestrictionsRequest parseInternal(final JsonNode jtree)
                throws IOException, JsonContractException
        {
            // Rejects any node that is not an object, such as an array or a string, before reading
            // fields.
            JsonParsingUtils.throwIfNotObject(jtree, "GetDownloadsRestrictionsRequest");
            Builder builder = new Builder();
            JsonNode childJtree;
            for (Iterator<String> iterator = jtree.fieldNames(); iterator.hasNext();) {
                final String currentFieldName = iterator.next();
                childJtree = jtree.get(currentFieldName);
                try {

                    switch (currentFieldName)
                    {
                        case "locale":
                        {
                            builder.locale =  !childJtree.isNull() ? mlocaleParser.parse(childJtree)
                                    : null;
                            break;
                        }
                        case "profileACIs":
                        {
                            builder.profileACIs =  !childJtree.isNull() ? mprofileACIListParser.parse(childJtree)
                                    : null;
                            break;
                        }
                        case "geoToken":
                        {
                            builder.geoToken = !childJtree.isNull() ? mgeoTokenParser.parse(childJtree)
                                    : null;
                            break;
                        }
                        case "identifiers":
                        {
                            builder.identifiers =  !childJtree.isNull() ? mboundedIdentifierListParser.parse(childJtree)
                                    : null;
                            break;
                        }
                        default:
                        {
                            break;
                        }
                    }
                }
                catch(JsonContractException e)
                {
                    // Same reporting as the streaming path. The field stays unset and the loop
                    // moves on to the next name.
                    String message =  currentFieldName + " failed to parse when parsing GetDownloadsRestrictionsRequest so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e,message);
                }
            }
            // Checks the same four required fields as the streaming path.
            JsonParsingUtils.checkNotNull(builder.locale, this, "locale");
            JsonParsingUtils.checkNotNull(builder.profileACIs, this, "profileACIs");
            JsonParsingUtils.checkNotNull(builder.geoToken, this, "geoToken");
            JsonParsingUtils.checkNotNull(builder.identifiers, this, "identifiers");
            return builder.build();
        }

        @Override
        public GetDownloadsRestrictionsRequest parse(JsonParser jp) throws IOException, JsonParseException,
                JsonContractException {
            ServiceTypesProxy proxy =  ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it closes even when parsing throws. The label
            // keeps streaming parses apart from tree parses.
            final Object handle = proxy.beginTrace("GetDownloadsRestrictionsRequest:Parse");
            try{
                return parseInternal(jp);
            }finally {
                proxy.endTrace(handle);
            }
        }

        @Override
        public GetDownloadsRestrictionsRequest parse(JsonNode jtree) throws IOException, JsonContractException {
            ServiceTypesProxy proxy =  ServiceTypesProxy.getInstance();
            // Traced under its own tree label and closed the same way in finally.
            final Object handle = proxy.beginTrace("GetDownloadsRestrictionsRequest:ParseTree");
            try{
                return parseInternal(jtree);
            }finally {
                proxy.endTrace(handle);
            }
        }
    }

    /**
     * Fields are public and unchecked until build(). geoToken and any other inherited values are
     * set through the parent builder.
     */
    public static class Builder extends GeoCustomerRequest.Builder
    {
        public String locale;
        public ImmutableList<String> profileACIs;
        public ImmutableList<String> identifiers;

        public GetDownloadsRestrictionsRequest build()
        {
            return new GetDownloadsRestrictionsRequest(this);
        }
    }
}
