/*
 * Wraps one optional nested URLs object in an immutable response value, built through a Builder
 * and filled from JSON by the nested Parser. The Parser reads either a streaming JsonParser
 * sitting on the object's opening token or a JsonNode tree. It hands the one recognized key to a
 * child parser and ignores all other keys. A contract failure on that key is reported through
 * ServiceTypesProxy instead of thrown, which leaves the value absent. Each public parse call is
 * traced, and the trace is ended in a finally block.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * Response body holding the Sye URLs.
 */
public class GetSyeAssetsResponse
{

    /**
     * Absent when the response lacked the key, set it to null, or its contents failed to parse.
     */
    public final Optional<SyeUrls> syeUrls;

    private GetSyeAssetsResponse(@Nonnull final Builder builder)
    {
        // fromNullable turns an unset builder value into Optional.absent(), so this field itself
        // is never null.
        syeUrls = Optional.fromNullable(builder.syeUrls);
    }

    @Override
    public boolean equals(final Object obj)
    {
        final boolean result;

        if (obj == this) {
            result = true;
        } else if (obj instanceof GetSyeAssetsResponse) {
            final GetSyeAssetsResponse other = (GetSyeAssetsResponse) obj;
            // Two responses are equal when their Optionals are equal, including when both are
            // absent.
            result = (Objects.equal(syeUrls, other.syeUrls));
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(
                syeUrls);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("syeUrls", syeUrls)
                .toString();
    }

    /**
     * Mutable holder; each build() call makes a new instance from the current value.
     */
    public static class Builder
    {

        public SyeUrls syeUrls;

        @Nonnull
        public GetSyeAssetsResponse build()
        {
            return new GetSyeAssetsResponse(this);
        }
    }

    /**
     * Parses a JSON object into a {@link GetSyeAssetsResponse} instance.
     */
    public static class Parser extends JacksonJsonParserBase<GetSyeAssetsResponse>
    {

        /**
         * Built once per Parser from the caller's ObjectMapper and reused for every call.
         */
        private final SyeUrls.Parser mSyeUrlsParser;

        /**
         * Creates a new Parser using the given ObjectMapper.
         */
        public Parser(@Nonnull final ObjectMapper mapper)
        {
            super(mapper);

            mSyeUrlsParser = new SyeUrls.Parser(mapper);
        }

        /**
         * Requires the parser to be positioned on START_OBJECT. It then reads tokens until
         * JsonValidator.isInsideObject reports that the object has ended.
         */
        private GetSyeAssetsResponse parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();

            final JsonToken startObject = parser.getCurrentToken();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, startObject, parser);

            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken token = parser.getCurrentToken();
                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    // Moves from the key to its value, so the null test and the child parser start
                    // on the value's first token.
                    parser.nextToken();
                    final JsonToken fieldtoken = parser.getCurrentToken();
                    try {
                        switch (fieldName) {
                        case "syeUrls":
                            // A later duplicate of the key replaces an earlier one, and an
                            // explicit null stores null without invoking the child parser.
                            builder.syeUrls =
                            (fieldtoken == JsonToken.VALUE_NULL)
                            ? null
                            : mSyeUrlsParser.parse(parser);
                            break;
                        default:
                            // Any other key's value is skipped, including whole nested objects or
                            // arrays, so the next token read is the next key.
                            parser.skipChildren();
                            break;
                        }
                    } catch (JsonContractException jce) {
                        ServiceTypesProxy.getInstance().exception(jce, fieldName
                                + " failed to parse when parsing"
                                + " GetSyeAssetsResponse so we may drop this"
                                + " from the response (if field was required). "
                                + "Will try to continue parsing.");
                    }
                }
            }

            return builder.build();
        }

        /**
         * Tree form of the same mapping; other keys need no skipping because the tree is already
         * fully read.
         */
        private GetSyeAssetsResponse parseInternal(@Nonnull final JsonNode rootNode)
                throws IOException, JsonContractException
        {
            // Rejects a root that is not a JSON object before any field is examined.
            JsonParsingUtils.throwIfNotObject(rootNode, "GetSyeAssetsResponse");

            final Builder builder = new Builder();

            for (final Iterator<String> it = rootNode.fieldNames(); it.hasNext();) {
                final String fieldName = it.next();
                final JsonNode fieldNode = rootNode.get(fieldName);
                try {
                    switch (fieldName) {
                    case "syeUrls":
                        builder.syeUrls =
                        (fieldNode.isNull())
                        ? null
                        : mSyeUrlsParser.parse(fieldNode);
                        break;
                    default:
                        break;
                    }
                } catch (JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(jce, fieldName
                            + " failed to parse when parsing"
                            + " GetSyeAssetsResponse so we may drop this"
                            + " from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Parses the JSON in a {@code JsonParser} and construct the POJO.
         */
        @Nonnull
        @Override
        public GetSyeAssetsResponse parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            // endTrace runs in finally, so the trace is closed on both success and failure.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceToken = proxy.beginTrace("GetSyeAssetsResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        /**
         * Creates the POJO from a Jackson JsonNode tree.
         */
        @Nonnull
        @Override
        public GetSyeAssetsResponse parse(@Nonnull final JsonNode rootNode)
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses its own label, so tree parsing is told apart from streaming in traces.
            Object traceToken = proxy.beginTrace("GetSyeAssetsResponse:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

}
