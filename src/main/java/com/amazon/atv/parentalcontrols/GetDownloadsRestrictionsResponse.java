/*
 * Holds the result of a download-restrictions lookup and builds it from JSON. The result is an
 * optional list of restricted titles and an optional list of invalid title identifiers. The Parser
 * reads either a streaming JsonParser or a JsonNode tree, fills a Builder from the keys titles and
 * invalidTitles, and logs and skips any field whose value fails its contract. Unlike the request,
 * no field is required: a missing, null or failed field becomes Optional.absent() when the private
 * constructor wraps the Builder values.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Response having {@link DownloadRestrictedTitle download restricted titles} and invalid titles.
 *
 *
 */
public  class GetDownloadsRestrictionsResponse {

    /**
     * The download restricted titles.
     *
     */
    public final Optional<ImmutableList<DownloadRestrictedTitle>> titles;

    /**
     * A set of invalid titles were passed in the request.
     *
     */
    public final Optional<ImmutableList<InvalidTitleIdentifier>> invalidTitles;


    /**
     * Optional.fromNullable turns a null builder list into absent, so neither field is ever null.
     * An empty JSON array still gives a present, empty list.
     */
    private GetDownloadsRestrictionsResponse(Builder builder) {
        this.titles = Optional.fromNullable(builder.titles);
        this.invalidTitles = Optional.fromNullable(builder.invalidTitles);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetDownloadsRestrictionsResponse)) {
            return false;
        }
        GetDownloadsRestrictionsResponse other = (GetDownloadsRestrictionsResponse) obj;
        // Compares the Optionals themselves, so an absent list is not equal to a present empty
        // list.
        return Objects.equal(titles, other.titles)
                && Objects.equal(invalidTitles, other.invalidTitles);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(titles, invalidTitles);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("titles", titles)
                .add("invalidTitles", invalidTitles)
                .toString();
    }

    /**
     * JSON parser for {@link GetDownloadsRestrictionsResponse}.
     *
     */
    public static class Parser extends JacksonJsonParserBase<GetDownloadsRestrictionsResponse> {

        /**
         * JSON parser for a list of {@link DownloadRestrictedTitle DownloadRestrictedTitles}.
         */
        private final ListParser<DownloadRestrictedTitle> mdownloadRestrictedTitlesParser;

        /**
         * JSON parser for a list of {@link InvalidTitleIdentifier InvalidTitleIdentifier}.
         */
        private final ListParser<InvalidTitleIdentifier> minvalidTitlesListParser;

        /**
         * The element parsers are built once here with the same ObjectMapper and reused for every
         * parse. Each ListParser applies its element parser to every array entry.
         */
        public Parser (final ObjectMapper objectMapper) {
            super (objectMapper);
            mdownloadRestrictedTitlesParser =  ListParser.newParser(new DownloadRestrictedTitle.Parser(objectMapper));
            minvalidTitlesListParser = ListParser.newParser(new InvalidTitleIdentifier.Parser(objectMapper));
        }


        @Override
        public GetDownloadsRestrictionsResponse parse(JsonParser jp) throws IOException, JsonParseException,
                JsonContractException {
            ServiceTypesProxy proxy =  ServiceTypesProxy.getInstance();
            // endTrace is in finally, so the trace closes even when parsing throws.
            final Object handle = proxy.beginTrace("GetDownloadsRestrictionsResponse:Parse");
            try{
                return parseInternal(jp);
            }finally {
                proxy.endTrace(handle);
            }
        }

        /**
         * Must be called with the parser on START_OBJECT. Reads fields in any order until
         * isInsideObject reports the object is over, and a repeated key keeps its last value.
         */
        private GetDownloadsRestrictionsResponse parseInternal(final JsonParser jp) throws IOException, JsonParseException,
                JsonContractException {

            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so the catch block can skip forward until the parser is back at this object's
            // level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (true) {
                JsonToken jsonToken = jp.nextToken();
                if (!JsonValidator.isInsideObject(jsonToken)) {
                    break;
                }

                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String currentFieldName = jp.getCurrentName();
                // Steps onto the value token, which is where the switch and the list parsers start
                // reading.
                jp.nextToken();
                final JsonToken valueToken = jp.getCurrentToken();

                try {

                  /* Map the current field to its parser by name and add the parsed value to the Builder. */
                    switch (currentFieldName) {
                        case "titles": {
                            // A JSON null leaves titles null, and the constructor then turns it
                            // into absent.
                            builder.titles = valueToken != JsonToken.VALUE_NULL ?  this.mdownloadRestrictedTitlesParser.parse(jp) : null;
                            break;
                        }
                        case "invalidTitles": {
                            builder.invalidTitles = valueToken != JsonToken.VALUE_NULL ? this.minvalidTitlesListParser.parse(jp) : null;
                            break;
                        }
                        default: {
                            // Unknown keys are ignored. skipChildren jumps over a nested object or
                            // array value and does nothing for a scalar.
                            jp.skipChildren();
                            break;
                        }
                    }
                }
                catch (JsonContractException e)
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Reports the failed field and keeps going. The field stays as it was, so a
                    // list that failed to parse normally ends up absent.
                    String message = currentFieldName + " failed to parse when parsing GetDownloadsRestrictionsResponse so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e,message);
                }

            }
            // There are no required-field checks, so {} parses into a response with both fields
            // absent.
            return builder.build();
        }

        @Override
        public GetDownloadsRestrictionsResponse parse(JsonNode jtree) throws IOException, JsonContractException {
            ServiceTypesProxy proxy =  ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace("GetDownloadsRestrictionsResponse:ParseTree");
            try{
                return parseInternal(jtree);
            }finally {
                proxy.endTrace(handle);
            }
        }

        /**
         * Tree version of the same mapping. It rejects non-object nodes, visits only the keys
         * present, and needs no token skipping because the tree is already built.
         */
        private GetDownloadsRestrictionsResponse parseInternal(final JsonNode jtree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jtree,"GetDownloadsRestrictionsResponse");
            final Builder builder = new Builder();

            for(final Iterator<String> iterator = jtree.fieldNames(); iterator.hasNext();) {
                final String currentFieldName = iterator.next();
                final JsonNode childJtree = jtree.get(currentFieldName);
                try {
                    switch (currentFieldName) {
                        case "titles": {
                            // A null node stores null, which later becomes absent.
                            builder.titles = !childJtree.isNull() ? this.mdownloadRestrictedTitlesParser.parse(childJtree) : null;
                            break;
                        }
                        case "invalidTitles": {
                            builder.invalidTitles = !childJtree.isNull() ? this.minvalidTitlesListParser.parse(childJtree) : null;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                catch (JsonContractException e)
                {
                    // Same reporting as the streaming path; the loop moves on to the next key.
                    String message = currentFieldName + " failed to parse when parsing GetDownloadsRestrictionsResponse so we may drop this from the response (if field was required). Will try to continue parsing.";
                    ServiceTypesProxy.getInstance().exception(e,message);
                }
            }

            return  builder.build();
        }
    }

    /**
     * Public fields that start as null. Anything still unset when build() runs becomes absent in
     * the response.
     */
    public static class Builder
    {
        public ImmutableList<DownloadRestrictedTitle> titles;
        public ImmutableList<InvalidTitleIdentifier> invalidTitles;

        public GetDownloadsRestrictionsResponse build()
        {
            return new GetDownloadsRestrictionsResponse(this);
        }
    }
}
